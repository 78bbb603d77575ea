/*
 * Converts the active ADT file's terrain heights to and from PNG images and shows a greyscale
 * preview of them. A menu added to the edit_adt menu sends its Import and Export items to
 * actionPerformed, which reads or writes two images named after the open file: a 144x144 grid of
 * 16x16 chunks of 9x9 heights, and a 128x128 grid of 8x8 LOD heights. Each height has its chunk's
 * Z position added before export and subtracted on import. Its bits go into one pixel through
 * Float.floatToIntBits. The file manager, set through setFileManangerRef, must be set before any
 * of these run.
 */
package de.drabetix.plugins.adt;

import de.drabetix.editor.configMananger;
import de.drabetix.editor.fileMananger;
import de.drabetix.editor.openedFile;
import de.drabetix.editor.plugin.Plugin;
import de.drabetix.editor.plugin.PluginView;
import de.drabetix.editor.plugin.eventServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import starlight.taliis.core.files.adt;

public class adtGreyScaleTool implements Plugin,PluginView,ActionListener {

	fileMananger fm;
	configMananger cm;
	ImageIcon icon = null;
	
	JMenu mGrey;
	JMenuItem mImport;
	JMenuItem mExport;
	
	/**
	 * checkDependencies loads these class names in order, and neededDependencies returns the same
	 * array.
	 */
	String dep[] = {
		"starlight.taliis.core.files.wowfile",
		"starlight.taliis.core.files.adt",	
	};

	/**
	 * The first name that fails to load is printed, and false is returned without trying the rest.
	 */
	public boolean checkDependencies() {
		String now = "";
		try {
			for (String s : dep) {
				now = s;
				Class.forName(s);
			}
			return true;
		} catch (Exception ex) {
			System.err.println("Class \"" + now + "\" not found.");
			return false;
		}
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public int getPluginType() {
		return 1;
	}

	public String[] getSupportedDataTypes() {
		return new String[]{"adt"};
	}

	public String[] neededDependencies() {
		return dep;
	}

	/**
	 * If the icon resource is missing, the null URL makes ImageIcon throw, and icon stays null.
	 */
	public void setClassLoaderRef(URLClassLoader ref) {
		try {
			URL u = ref.getResource("icons/page_white_world.png");
			icon = new ImageIcon(u);
		} catch (NullPointerException ex) {
		}
	}

	public void setConfigManangerRef(configMananger ref) {
		cm = ref;
	}

	public void setEventServer(eventServer ref) {
	}

	public void setFileManangerRef(fileMananger ref) {
		fm = ref;
	}

	/**
	 * Reads icon, so the menu shows an image only when setClassLoaderRef ran first.
	 */
	public void setMenuRef(JMenuBar ref) {
		
		mGrey = new JMenu("Heightmap");
		mGrey.setIcon(icon);
		
		mImport = new JMenuItem("Import from png ..");
		mImport.addActionListener(this);

		mExport = new JMenuItem("Export to png ..");
		mExport.addActionListener(this);
		
		mGrey.add(mImport);
		mGrey.add(mExport);

		// Only the first menu named edit_adt is enabled and gets the submenu; if none matches, the
		// message below is printed and nothing is added.
		for (int c = 0; c < ref.getMenuCount(); c++) {
			JMenu menu = ref.getMenu(c);
			if (menu.getName().compareTo("edit_adt") == 0) {
				menu.setEnabled(true);
				menu.add(mGrey);
				return;
			}
		}

		System.err.println("No ADT Menu found o.O");
	}

	public void setPluginPool(Vector<Plugin> ref) {
	}

	public void unload() {
	}

	/**
	 * Returns null when no file is active or the active file is not an ADT.
	 */
	public JPanel createView() {
		
		openedFile of = fm.getActiveFile();
		if (of != null) {
			if (of.obj instanceof adt) {
				adt obj = (adt) of.obj;
				
				BufferedImage img;
				
				// A grey image converts each packed pixel to one shade and drops its alpha, so
				// this view is only a preview and is never read back.
				img = new BufferedImage(144,144, BufferedImage.TYPE_BYTE_GRAY);
				
				for (int x=0;x<16;x++) {
					for (int y=0;y<16;y++) {
						
						int data[] = new int[81];
						
						for (int u=0;u<9;u++) {
							for (int c=0;c<9;c++) {
								// Chunk (x,y) is mcnk[x*16+y], and its value at (u,c) goes to
								// data[u+c*9]: for x=1, y=2 that is mcnk[18], and (3,4) lands at
								// data[39].
								data[u+(c*9)] = Float.floatToIntBits(obj.mcnk[(x*16)+y].mcvt.getValNoLOD(u,c)+obj.mcnk[(x*16)+y].getPosZ());
							}
						}

						for (int c=0;c<9;c++) {
							// Copies row c of the chunk to image row x*9+c from column y*9, so
							// chunk x=1, y=2 fills pixels from column 18, row 9 rightward and
							// downward.
							img.setRGB(y*9, (x*9)+c, 9, 1, data, c*9, 9);
						}
					}
				}
				
				JLabel label = new JLabel(new ImageIcon(img));
				label.setMinimumSize(new Dimension(144,144));
				
		    	JPanel f = new JPanel();
		    	f.add(label);
		    	JScrollPane scr = new JScrollPane(f,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		    	scr.setPreferredSize(new Dimension(144, 144));

		    	JPanel r = new JPanel();
		    	r.setLayout(new BorderLayout());
		    	r.add(scr, BorderLayout.CENTER);
				
				return r;
			}
		}
		return null;
	}
	
	private void Import() {
		
		openedFile of = fm.getActiveFile();
		if (of != null) {
			if (of.obj instanceof adt) {
				adt obj = (adt) of.obj;
				
				BufferedImage img;
				
				// Both input names are built from the open file's absolute path, the same names
				// Export writes.
				String filename = of.f.getAbsolutePath();
				File f = new File(filename+"_Heightmap"+".png");
				
				// If reading throws, the import stops and no height is changed.
				try {
					img = ImageIO.read(f);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				
				for (int x=0;x<16;x++) {
					for (int y=0;y<16;y++) {
						
						int data[] = new int[81];
						
						for (int c=0;c<9;c++) {
							img.getRGB((y*9), (x*9)+c, 9, 1, data, c*9, 9);
						}
						
						for (int u=0;u<9;u++) {
							for (int c=0;c<9;c++) {
								// Uses the index layout Export wrote, c*9+u, and subtracts the
								// chunk's current Z so the stored value is relative again.
								obj.mcnk[(x*16)+y].mcvt.setValNoLOD(u,c, Float.intBitsToFloat(data[c*9+u])-obj.mcnk[(x*16)+y].getPosZ());
							}
						}

					}
				}
				
				 // If this second read fails, the non-LOD heights set above are already changed.
				 f = new File(filename+"_Heightmap_LOD"+".png");
				
				try {
					img = ImageIO.read(f);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				
				// The LOD pass uses 8x8 tiles, so chunk (x,y) starts at column y*8, row x*8 of the
				// 128x128 image.
				for (int x=0;x<16;x++) {
					for (int y=0;y<16;y++) {
						
						int data[] = new int[64];
						
						for (int c=0;c<8;c++) {
							img.getRGB((y*8), (x*8)+c, 8, 1, data, c*8, 8);
						}
						
						for (int u=0;u<8;u++) {
							for (int c=0;c<8;c++) {
								obj.mcnk[(x*16)+y].mcvt.setValLOD(u,c, Float.intBitsToFloat(data[c*8+u])-obj.mcnk[(x*16)+y].getPosZ());
							}
						}
					}
				}
				
				System.out.println("Importet Layer: ");
			}
		}
	}
	
	
	private void Export() {
		
		openedFile of = fm.getActiveFile();
		if (of != null) {
			if (of.obj instanceof adt) {
				adt obj = (adt) of.obj;
				
				BufferedImage img;
				
				// ARGB is used so each pixel's four channels hold every bit of the float from
				// floatToIntBits.
				img = new BufferedImage(144,144, BufferedImage.TYPE_INT_ARGB);
				
				for (int x=0;x<16;x++) {
					for (int y=0;y<16;y++) {
						
						int data[] = new int[81];
						
						for (int u=0;u<9;u++) {
							for (int c=0;c<9;c++) {
								data[u+(c*9)] = Float.floatToIntBits(obj.mcnk[(x*16)+y].mcvt.getValNoLOD(u,c)+obj.mcnk[(x*16)+y].getPosZ());
							}
						}

						for (int c=0;c<9;c++) {
							img.setRGB(y*9, (x*9)+c, 9, 1, data, c*9, 9);
						}
					}
				}
				
				String filename = of.f.getAbsolutePath();
				File file = new File(filename+"_Heightmap"+".png");

				// A failed write is printed and stops the export.
				try {
					ImageIO.write(img, "png", file);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

					
					// The LOD image is only written after the first write has worked.
					img = new BufferedImage(128,128, BufferedImage.TYPE_INT_ARGB);
					
					for (int x=0;x<16;x++) {
						for (int y=0;y<16;y++) {
							
							int data[] = new int[64];
							
							for (int u=0;u<8;u++) {
								for (int c=0;c<8;c++) {
									// Same packing as above with 8x8 LOD values, indexed u+c*8.
									data[u+(c*8)] = Float.floatToIntBits(obj.mcnk[(x*16)+y].mcvt.getValLOD(u,c)+obj.mcnk[(x*16)+y].getPosZ());
								}
							}

							for (int c=0;c<8;c++) {
								img.setRGB(y*8, (x*8)+c, 8, 1, data, c*8, 8);
							}
						}
					}
					
					 file = new File(filename+"_Heightmap_LOD"+".png");
					
					try {
						ImageIO.write(img, "png", file);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

				System.out.println("Alpha layer successfull exported to: " + ".png");
			}
		}
	}
	
	public String toString() {
		return "Heightmap";
	}

	/**
	 * Dispatches on the menu item's identity; other sources are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == mImport) {
			Import();
		} else if (e.getSource() == mExport) {
			Export();
		}
	}
	
}
