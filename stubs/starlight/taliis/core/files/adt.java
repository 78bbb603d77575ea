package starlight.taliis.core.files;

/**
 * Stand-in for the file library's ADT file: walks the chunks (a reversed four-letter tag and a
 * size each) and keeps the first 256 MCNK ones.
 */
public class adt extends wowfile {
	public mcnk mcnk[] = new mcnk[256];

	public adt(byte[] data) {
		super(data);
		int n = 0;
		for (int pos = 0; pos + 8 <= data.length && n < 256; pos += 8 + buff.getInt(pos + 4)) {
			if (new String(data, pos, 4).equals("KNCM"))
				mcnk[n++] = new mcnk(buff, pos);
		}
	}
}
