package de.drabetix.editor;

/**
 * Stand-in for the editor's configuration manager; the plug-in calls nothing on it.
 */
public class configMananger {
}
