package de.drabetix.editor;

import de.drabetix.editor.plugin.Plugin;
import de.drabetix.editor.plugin.PluginView;
import de.drabetix.editor.plugin.eventServer;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import starlight.taliis.core.files.adt;

/**
 * Stand-in for the editor: opens the ADT named by args[0], loads the Heightmap plug-in as the
 * editor loads its plug-ins, and shows its menu and its view.
 */
public class editor {

	public static void main(String[] args) throws Exception {
		File f = new File(args[0]);
		fileMananger fm = new fileMananger(new openedFile(f, new adt(Files.readAllBytes(f.toPath()))));

		JMenuBar bar = new JMenuBar();
		JMenu edit = new JMenu("Edit ADT");
		edit.setName("edit_adt");
		edit.setEnabled(false);
		bar.add(edit);

		URL classes = editor.class.getProtectionDomain().getCodeSource().getLocation();
		URLClassLoader loader = new URLClassLoader(new URL[]{classes});
		Plugin p = (Plugin) loader.loadClass("de.drabetix.plugins.adt.adtGreyScaleTool").newInstance();
		if (!p.checkDependencies()) {
			return;
		}
		p.setClassLoaderRef(loader);
		p.setConfigManangerRef(new configMananger());
		p.setEventServer(new eventServer());
		p.setFileManangerRef(fm);
		Vector<Plugin> pool = new Vector<Plugin>();
		pool.add(p);
		p.setPluginPool(pool);
		p.setMenuRef(bar);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(p.toString(), p.getIcon(), ((PluginView) p).createView());
		JFrame w = new JFrame("ADT Editor");
		w.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		w.setJMenuBar(bar);
		w.add(tabs);
		w.pack();
		w.setVisible(true);
	}
}
