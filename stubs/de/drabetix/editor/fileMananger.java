package de.drabetix.editor;

/**
 * Stand-in for the editor's file manager: holds the active file, or null when none is open.
 */
public class fileMananger {
	openedFile active;

	public fileMananger(openedFile active) {
		this.active = active;
	}

	public openedFile getActiveFile() {
		return active;
	}
}
