package de.drabetix.editor.plugin;

/**
 * Stand-in for the editor's event server; the plug-in calls nothing on it.
 */
public class eventServer {
}
