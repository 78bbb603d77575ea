package starlight.taliis.core.files;

import java.nio.ByteBuffer;

/**
 * Stand-in for the file library's MCNK chunk at pos: its Z position and its MCVT heights, both
 * found through its header, which follows the tag and size.
 */
public class mcnk {
	ByteBuffer buff;
	int pos;
	public mcvt mcvt;

	public mcnk(ByteBuffer buff, int pos) {
		this.buff = buff;
		this.pos = pos;
		// the header's offset of MCVT counts from the chunk's tag; its floats follow its own tag and size
		mcvt = new mcvt(buff, pos + buff.getInt(pos + 8 + 0x14) + 8);
	}

	public float getPosZ() {
		return buff.getFloat(pos + 8 + 0x70);
	}
}
