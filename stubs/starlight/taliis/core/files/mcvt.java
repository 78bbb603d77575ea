package starlight.taliis.core.files;

import java.nio.ByteBuffer;

/**
 * Stand-in for the file library's MCVT heights at pos, read and written in place: 145 floats in
 * 17 rows, alternately 9 outer and 8 inner (LOD) values. u is the column, c the row.
 */
public class mcvt {
	ByteBuffer buff;
	int pos;

	public mcvt(ByteBuffer buff, int pos) {
		this.buff = buff;
		this.pos = pos;
	}

	public float getValNoLOD(int u, int c) {
		return buff.getFloat(pos + 4 * (c * 17 + u));
	}

	public void setValNoLOD(int u, int c, float val) {
		buff.putFloat(pos + 4 * (c * 17 + u), val);
	}

	public float getValLOD(int u, int c) {
		return buff.getFloat(pos + 4 * (c * 17 + 9 + u));
	}

	public void setValLOD(int u, int c, float val) {
		buff.putFloat(pos + 4 * (c * 17 + 9 + u), val);
	}
}
