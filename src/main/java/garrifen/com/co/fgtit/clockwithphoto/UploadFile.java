/*
 * Runs one upload off the UI thread. onPreExecute may show a non-cancellable progress dialog,
 * doInBackground writes the multipart body by hand and reads the reply, and onPostExecute
 * dismisses the dialog and hands the result to the callback on the UI thread. A bad URL, an
 * unreadable file, an HTTP error status or a reply without "data" all end as null. The same pairs
 * are sent in the body and handed back to the callback, so the caller can act on the clocking it
 * sent.
 */
package garrifen.com.co.fgtit.clockwithphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

/**
 * Uploads a clocking photo: a multipart POST to url + params (the query string the screen
 * built), with the photo in the part "uploaded_file" and every pair as a form field. The server
 * answers a JSON object whose "data" is "Success" when the clocking was taken; that value, or
 * null when the upload failed, goes to the callback together with the pairs.
 */
public class UploadFile extends AsyncTask<Void, Void, String> {

	public interface UploadTaskCompleted {
		void uploadCompleted(String message, List<NameValuePair> nameValuePairs);
	}

	/**
	 * Each part begins with "--" plus this boundary, and the body ends with the boundary followed
	 * by "--", as multipart/form-data requires.
	 */
	private static final String BOUNDARY = "----UploadFileBoundary7d93b2";

	private final String filePath;
	private final Activity activity;
	private final String url;
	private final String params;
	private final List<NameValuePair> nameValuePairs;
	private final boolean showProgress;
	private final UploadTaskCompleted callback;
	private ProgressDialog pDialog;

	public UploadFile(String filePath, Activity activity, String url, String params,
			List<NameValuePair> nameValuePairs, boolean showProgress, UploadTaskCompleted callback) {
		this.filePath = filePath;
		this.activity = activity;
		this.url = url;
		this.params = params;
		this.nameValuePairs = nameValuePairs;
		this.showProgress = showProgress;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Uploading photo..");
			pDialog.setCancelable(false);
			pDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection conn = null;
		try {
			// the screen joins the values unencoded, so characters such as spaces are quoted here
			URL u = new URL(url + params);
			// For example, a query "name=John Smith" goes out as "name=John%20Smith", while host,
			// port and path are kept as URL parsed them.
			URL target = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
					u.getPath(), u.getQuery(), null).toURL();
			conn = (HttpURLConnection) target.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Text fields come first, each in its own part with a blank line before the value. A
			// null value is sent as an empty field. Values are written as UTF-8 bytes, because
			// writeBytes would keep only each char's low byte.
			for (NameValuePair pair : nameValuePairs) {
				out.writeBytes("--" + BOUNDARY + "\r\n");
				out.writeBytes("Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n");
				out.write((pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
				out.writeBytes("\r\n");
			}
			File file = new File(filePath);
			out.writeBytes("--" + BOUNDARY + "\r\n");
			// Only the file's base name is sent as the filename; for example, a path ending in
			// /photos/p.jpg is sent as p.jpg.
			out.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + file.getName() + "\"\r\n");
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The closing boundary starts on a new line after the file bytes and ends with "--",
			// so no part follows.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();

			// getInputStream throws for an HTTP error status, so such replies land in the catch
			// and give null.
			InputStream reply = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = reply.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			reply.close();
			// The whole reply is read before parsing. A body {"data":"Success"} gives "Success",
			// while a body that is not JSON or lacks "data" throws and gives null.
			return new JSONObject(body.toString("UTF-8").trim()).getString("data");
		} catch (Exception e) {
			Log.e("UploadFile", "upload of " + filePath + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String message) {
		super.onPostExecute(message);
		// The dialog exists only when showProgress was set, and it is dismissed before the
		// callback runs.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		callback.uploadCompleted(message, nameValuePairs);
	}
}
