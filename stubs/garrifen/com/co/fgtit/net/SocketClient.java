package garrifen.com.co.fgtit.net;

import android.os.Handler;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the fingerprint reader vendor's network client (SignRemoteActivity's), whose remote
 * sign-in server is not here; it does the client's work against the server the settings name, and
 * where none answers it reports the failed exchange. Each command opens a connection to
 * ServerIP:ServerPort and sends one frame: command, parameter, the 4-byte device serial, then the
 * two data blocks, each after its length (2 bytes, low byte first). The server answers command,
 * result, a length and the data; that reply reaches the handler as what = command, arg1 = result,
 * obj = data. A failed exchange is reported as what = 0x03, arg1 = 0x02, arg2 = the command.
 */
public class SocketClient {

	public String ServerIP = "";
	public int ServerPort = 0;
	public byte[] devsn = new byte[4];

	private Handler msgHandler;
	private Socket socket;
	private volatile boolean stopped = false;

	public void SetMsgHandler(Handler handler) {
		this.msgHandler = handler;
	}

	public void SendCommand(final byte cmd, final byte param, final byte[] data1, final int len1,
			final byte[] data2, final int len2) {
		stopped = false;
		new Thread(new Runnable() {
			public void run() {
				exchange(cmd, param, data1, len1, data2, len2);
			}
		}).start();
	}

	/** Closes the open connection; a reply still on its way is dropped. */
	public synchronized void Stop() {
		stopped = true;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}

	private void exchange(byte cmd, byte param, byte[] data1, int len1, byte[] data2, int len2) {
		Socket s = new Socket();
		synchronized (this) {
			socket = s;
		}
		try {
			s.connect(new InetSocketAddress(ServerIP, ServerPort), 5000);
			s.setSoTimeout(10000);
			OutputStream out = s.getOutputStream();
			out.write(new byte[] { cmd, param });
			out.write(devsn, 0, 4);
			writeBlock(out, data1, len1);
			writeBlock(out, data2, len2);
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			int replyCmd = in.readUnsignedByte();
			int result = in.readUnsignedByte();
			int len = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
			byte[] data = new byte[len];
			in.readFully(data);
			if (!stopped && msgHandler != null) {
				msgHandler.obtainMessage(replyCmd, result, 0, data).sendToTarget();
			}
		} catch (IOException e) {
			Log.e("SocketClient", "command " + cmd + ": " + e.getMessage());
			if (!stopped && msgHandler != null) {
				msgHandler.obtainMessage(0x03, 0x02, cmd).sendToTarget();
			}
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private static void writeBlock(OutputStream out, byte[] data, int len) throws IOException {
		if (data == null) {
			len = 0;
		}
		out.write(new byte[] { (byte) len, (byte) (len >> 8) });
		if (len > 0) {
			out.write(data, 0, len);
		}
	}
}
