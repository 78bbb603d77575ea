package starlight.taliis.core.files;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the file library's base of the file types: a file's bytes, read little-endian.
 */
public class wowfile {
	public ByteBuffer buff;

	public wowfile(byte[] data) {
		buff = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}
}
