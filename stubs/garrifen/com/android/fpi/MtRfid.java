package garrifen.com.android.fpi;

import android.content.Context;

/**
 * Stand-in for the driver of the device's RFID card reader (a device, not here). It behaves as a
 * reader that is not connected: every card operation returns NO_READER, never 0 (the success the
 * screens test for), so their polling finds no card. The two array conversions are plain
 * helpers and do their work: each int keeps one byte (its low 8 bits), each byte becomes 0-255.
 */
public class MtRfid {

	static final int NO_READER = -1;

	private static MtRfid instance;

	public static synchronized MtRfid getInstance() {
		if (instance == null) {
			instance = new MtRfid();
		}
		return instance;
	}

	public void RfidInit() {
	}

	public void SetContext(Context context) {
	}

	public void RfidClose() {
	}

	/** Reads the serial number of the card in the field into sn. */
	public int RfidGetSn(int[] sn) {
		return NO_READER;
	}

	public int RfidReadFullCard(int[] sn, int[] data, int length) {
		return NO_READER;
	}

	public int RfidWriteFullCard(int[] sn, int[] data, int length) {
		return NO_READER;
	}

	public byte[] IntArrayToByteArray(int[] data, int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++) {
			b[i] = (byte) data[i];
		}
		return b;
	}

	public int[] ByteArrayToIntArray(byte[] data, int length) {
		int[] v = new int[length];
		for (int i = 0; i < length; i++) {
			v[i] = data[i] & 0xff;
		}
		return v;
	}
}
