package de.drabetix.editor.plugin;

import javax.swing.JPanel;

/**
 * Stand-in for the editor's interface of plug-ins that show a view of the active file.
 */
public interface PluginView {
	public JPanel createView();
}
