package garrifen.com.co.fgtit.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the driver of the Bluetooth fingerprint reader (a device, not here). It behaves as
 * a reader that is not connected, telling the screens' handler so through the messages they
 * read: what 1 is the connection state in arg1 (0 not connected, 2 connecting), and 7, 8 and 9
 * are the enrol, capture and match results, which fail (arg1 0). No reader is ever reached.
 */
public class BluetoothReader {

	static final int MESSAGE_STATE = 1;
	static final int STATE_NONE = 0;
	static final int STATE_CONNECTING = 2;
	static final int MESSAGE_ENROL = 7;
	static final int MESSAGE_CAPTURE = 8;
	static final int MESSAGE_MATCH = 9;
	static final int FAILED = 0;

	private Handler handler;

	public void SetMessageHandler(Handler handler) {
		this.handler = handler;
	}

	/** Nothing to set up: there is no reader to talk to. */
	public void Setup(Context context) {
	}

	/** Starts the session; with no reader it stays not connected. */
	public void Start() {
		send(MESSAGE_STATE, STATE_NONE);
	}

	/** Tries the reader at that device; it does not answer. */
	public void connect(BluetoothDevice device) {
		send(MESSAGE_STATE, STATE_CONNECTING);
		send(MESSAGE_STATE, STATE_NONE);
	}

	public void EnrolHost() {
		send(MESSAGE_ENROL, FAILED);
	}

	public void CaptureHost() {
		send(MESSAGE_CAPTURE, FAILED);
	}

	public void matchdata() {
		send(MESSAGE_MATCH, FAILED);
	}

	private void send(int what, int arg1) {
		if (handler != null) {
			handler.obtainMessage(what, arg1, -1).sendToTarget();
		}
	}
}
