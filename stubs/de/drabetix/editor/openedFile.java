package de.drabetix.editor;

import java.io.File;

import starlight.taliis.core.files.wowfile;

/**
 * Stand-in for the editor's opened file: the file on disk and its parsed content.
 */
public class openedFile {
	public File f;
	public wowfile obj;

	public openedFile(File f, wowfile obj) {
		this.f = f;
		this.obj = obj;
	}
}
