package garrifen.com.android.todo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends one HTML mail through an SMTP relay (host and port below, this machine's by default).
 * sendMail returns true when the relay accepted the message.
 */
public class sendmail {

	public String host = "localhost";
	public int port = 25;

	public boolean sendMail(String from, String to, String subject, String body) {
		Socket socket = null;
		try {
			socket = new Socket(host, port);
			socket.setSoTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			OutputStream out = socket.getOutputStream();
			String sender = from == null || from.equals("") ? "noreply@" + host : from;
			expect(in, 220);
			command(out, in, "HELO " + host, 250);
			command(out, in, "MAIL FROM:<" + sender + ">", 250);
			command(out, in, "RCPT TO:<" + to + ">", 250);
			command(out, in, "DATA", 354);
			StringBuilder message = new StringBuilder();
			message.append("From: ").append(sender).append("\r\n");
			message.append("To: ").append(to).append("\r\n");
			message.append("Subject: ").append(subject).append("\r\n");
			message.append("MIME-Version: 1.0\r\n");
			message.append("Content-Type: text/html; charset=UTF-8\r\n\r\n");
			// a line holding a single dot would end the message early, so it is doubled
			message.append(body.replace("\n.", "\n..")).append("\r\n.");
			command(out, in, message.toString(), 250);
			command(out, in, "QUIT", 221);
			return true;
		} catch (IOException e) {
			Log.e("sendmail", "mail to " + to + " not sent: " + e.getMessage());
			return false;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void command(OutputStream out, BufferedReader in, String line, int code) throws IOException {
		out.write((line + "\r\n").getBytes("UTF-8"));
		out.flush();
		expect(in, code);
	}

	/** Reads a (possibly multi-line) reply and fails unless it has the expected code. */
	private static void expect(BufferedReader in, int code) throws IOException {
		String line;
		do {
			line = in.readLine();
			if (line == null) {
				throw new IOException("connection closed");
			}
		} while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith(String.valueOf(code))) {
			throw new IOException("server said: " + line);
		}
	}
}
