/*
 * Drives the Heightmap plug-in through the Swing items that setMenuRef adds, on an ADT rebuilt
 * before every test. Export writes two PNGs beside the ADT's path, and import reads them back into
 * the heights of obj, which the tests change and check directly.
 */
package de.drabetix.plugins.adt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.drabetix.editor.fileMananger;
import de.drabetix.editor.openedFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Before;
import org.junit.Test;

import starlight.taliis.core.files.adt;
import starlight.taliis.core.files.wowfile;

/**
 * The plug-in joined as the editor joins it, on an ADT written to target/test.adt: a version
 * chunk, then 256 MCNK chunks, chunk i at Z = i with height k at (i + k) % 32 + 0.5.
 */
public class adtGreyScaleToolTest {

	/**
	 * The PNG names are this path plus a suffix, and Files.write in setUp needs the target folder
	 * to exist.
	 */
	static final File ADT = new File("target/test.adt");

	adtGreyScaleTool tool = new adtGreyScaleTool();
	JMenuBar bar = new JMenuBar();
	JMenu edit = new JMenu("Edit ADT");
	adt obj;

	@Before
	public void setUp() throws Exception {
		// 12 bytes of version chunk, then 256 MCNK chunks of 724 bytes each: MCVT's tag sits 136
		// bytes after the chunk's, and 136 + 8 + 145 * 4 = 724.
		ByteBuffer b = ByteBuffer.allocate(12 + 256 * 724).order(ByteOrder.LITTLE_ENDIAN);
		b.put("REVM".getBytes()).putInt(4).putInt(18);
		for (int i = 0; i < 256; i++) {
			int pos = b.position();
			b.put("KNCM".getBytes()).putInt(716);
			// Absolute puts leave the position alone; they store the MCVT offset 136 at header
			// 0x14 and Z = i at 0x70, the Z that export adds to every height.
			b.putInt(pos + 8 + 0x14, 136).putFloat(pos + 8 + 0x70, i);
			b.position(pos + 136);
			b.put("TVCM".getBytes()).putInt(580);
			// Every value is a multiple of 0.5 below 32, and below 300 once Z is added, so the
			// float sums that the asserts compare stay exact.
			for (int k = 0; k < 145; k++) {
				b.putFloat((i + k) % 32 + 0.5f);
			}
		}
		Files.write(ADT.toPath(), b.array());
		obj = new adt(b.array());
		tool.setFileManangerRef(new fileMananger(new openedFile(ADT, obj)));
		edit.setName("edit_adt");
		// Disabled here so the menu test can show that setMenuRef enables it.
		edit.setEnabled(false);
		bar.add(edit);
	}

	/** The item of the Heightmap submenu that setMenuRef added: 0 imports, 1 exports. */
	JMenuItem item(int i) {
		// Valid only after setMenuRef(bar) has filled the menu.
		return ((JMenu) edit.getItem(0)).getItem(i);
	}

	@Test
	public void dependencies() {
		assertTrue(tool.checkDependencies());
		// One missing class is enough to make the check fail.
		tool.dep = new String[]{"starlight.taliis.core.files.wowfile", "starlight.taliis.core.files.missing"};
		assertFalse(tool.checkDependencies());
	}

	@Test
	public void menu() {
		tool.setMenuRef(bar);
		assertTrue(edit.isEnabled());
		assertEquals("Heightmap", edit.getItem(0).getText());
		assertEquals("Import from png ..", item(0).getText());
		assertEquals("Export to png ..", item(1).getText());

		JMenu other = new JMenu("File");
		other.setName("file");
		JMenuBar none = new JMenuBar();
		none.add(other);
		// A bar without a menu named edit_adt gets no items at all.
		tool.setMenuRef(none);
		assertEquals(0, other.getItemCount());
	}

	@Test
	public void view() {
		JScrollPane scr = (JScrollPane) tool.createView().getComponent(0);
		Icon img = ((JLabel) ((JPanel) scr.getViewport().getView()).getComponent(0)).getIcon();
		assertEquals(144, img.getIconWidth());
		assertEquals(144, img.getIconHeight());

		tool.setFileManangerRef(new fileMananger(null));
		assertNull(tool.createView());
		// A wowfile that is not an adt gives no view, just as having no open file does.
		tool.setFileManangerRef(new fileMananger(new openedFile(ADT, new wowfile(new byte[0]))));
		assertNull(tool.createView());
	}

	@Test
	public void export() throws Exception {
		tool.setMenuRef(bar);
		// doClick(0) runs the listener on this thread without a press delay, so the PNGs exist
		// when it returns.
		item(1).doClick(0);

		// chunk 17 starts at (9, 9); column 1, row 2 is its height 2 * 17 + 1, its LOD one 2 * 17 + 9 + 1
		BufferedImage img = ImageIO.read(new File(ADT + "_Heightmap.png"));
		assertEquals(144, img.getWidth());
		assertEquals(144, img.getHeight());
		// Pixels hold the float bits of height plus chunk Z: (17 + 35) % 32 + 0.5 + 17 = 37.5, so
		// all 32 bits must survive the PNG.
		assertEquals(Float.floatToIntBits((17 + 35) % 32 + 0.5f + 17), img.getRGB(10, 11));
		BufferedImage lod = ImageIO.read(new File(ADT + "_Heightmap_LOD.png"));
		// 16 chunks of 8 inner values per side, so chunk 17 starts at (8, 8).
		assertEquals(128, lod.getWidth());
		assertEquals(128, lod.getHeight());
		assertEquals(Float.floatToIntBits((17 + 44) % 32 + 0.5f + 17), lod.getRGB(9, 10));
	}

	@Test
	public void importGivesExportedHeightsBack() {
		tool.setMenuRef(bar);
		item(1).doClick(0);
		float outer = obj.mcnk[17].mcvt.getValNoLOD(1, 2);
		float inner = obj.mcnk[255].mcvt.getValLOD(7, 7);
		obj.mcnk[17].mcvt.setValNoLOD(1, 2, -5f);
		obj.mcnk[255].mcvt.setValLOD(7, 7, 99f);

		item(0).doClick(0);
		// Export adds Z, so import has to take it off again: chunk 255's LOD value (255 + 135) %
		// 32 + 0.5 = 6.5 goes out as 261.5.
		assertEquals(outer, obj.mcnk[17].mcvt.getValNoLOD(1, 2), 0f);
		assertEquals(inner, obj.mcnk[255].mcvt.getValLOD(7, 7), 0f);
	}

	@Test
	public void missingOrUnwritablePngChangesNothing() throws Exception {
		tool.setMenuRef(bar);
		item(1).doClick(0);
		// With only the LOD PNG gone, import leaves the LOD heights as they are.
		Files.delete(new File(ADT + "_Heightmap_LOD.png").toPath());
		obj.mcnk[255].mcvt.setValLOD(7, 7, 99f);
		item(0).doClick(0);
		assertEquals(99f, obj.mcnk[255].mcvt.getValLOD(7, 7), 0f);

		// no folder target/none: neither PNG can be read or written there
		tool.setFileManangerRef(new fileMananger(new openedFile(new File("target/none/test.adt"), obj)));
		obj.mcnk[17].mcvt.setValNoLOD(1, 2, -5f);
		item(0).doClick(0);
		assertEquals(-5f, obj.mcnk[17].mcvt.getValNoLOD(1, 2), 0f);

		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said));
		try {
			item(1).doClick(0);
		} finally {
			System.setOut(out);
		}
		// Export into a missing folder must neither throw out of doClick nor print to standard
		// output.
		assertEquals("", said.toString());
	}
}
