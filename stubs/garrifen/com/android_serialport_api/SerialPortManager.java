package garrifen.com.android_serialport_api;

/**
 * Stand-in for the driver of the device's serial port, to which the built-in fingerprint module
 * is wired (a device, not here). It hands out fingerprint drivers for that port; the module
 * behind it is not connected, so every command they send fails (see AsyncFingerprint).
 * closeSerialPort stops them: their pending replies are dropped and later commands ignored.
 */
public class SerialPortManager {

	private static SerialPortManager instance;
	private AsyncFingerprint fingerprint;

	public static synchronized SerialPortManager getInstance() {
		if (instance == null) {
			instance = new SerialPortManager();
		}
		return instance;
	}

	public synchronized AsyncFingerprint getNewAsyncFingerprint() {
		if (fingerprint != null) {
			fingerprint.close();
		}
		fingerprint = new AsyncFingerprint();
		return fingerprint;
	}

	public synchronized void closeSerialPort() {
		if (fingerprint != null) {
			fingerprint.close();
			fingerprint = null;
		}
	}
}
