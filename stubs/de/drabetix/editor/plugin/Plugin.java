package de.drabetix.editor.plugin;

import de.drabetix.editor.configMananger;
import de.drabetix.editor.fileMananger;

import java.net.URLClassLoader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

/**
 * Stand-in for the editor's plug-in interface: the references the editor hands a plug-in.
 */
public interface Plugin {
	public boolean checkDependencies();
	public String[] neededDependencies();
	public ImageIcon getIcon();
	public int getPluginType();
	public String[] getSupportedDataTypes();
	public void setClassLoaderRef(URLClassLoader ref);
	public void setConfigManangerRef(configMananger ref);
	public void setEventServer(eventServer ref);
	public void setFileManangerRef(fileMananger ref);
	public void setMenuRef(JMenuBar ref);
	public void setPluginPool(Vector<Plugin> ref);
	public void unload();
}
