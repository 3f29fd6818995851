/*
 * Fetches a company's data from a server on its own thread and passes the result to a listener.
 * The constructor stores the URL, the company value and the connection detector, and creates
 * iconThread. The listener must be set through setoOnCallMethods before iconThread starts, because
 * run calls it directly and on the worker thread.
 */
package garrifen.com.android.todo;

import android.util.Log;

import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MethodsTocallBack {
	private String postReceiverUrl,companyname;
	public IconThread iconThread;
	ConnectionDetector cd;

	onCallMethods callback;

	MethodsTocallBack(String link,String cmpno, ConnectionDetector c) {
		this.postReceiverUrl = link;
		this.companyname = cmpno;
		this.cd = c;
		iconThread = new IconThread();
	}

	public void setoOnCallMethods(onCallMethods methods) {
		this.callback = methods;
	}

	public interface onCallMethods {
		void iconChanged(String value);
	}

	/**
	 * Posts the company only when a connection is detected; offline it does nothing. The "data"
	 * string goes to the callback, and any exception is logged without calling back.
	 */
	public class IconThread extends Thread {
		@Override
		public void run() {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("company",companyname));
			JSONObject json;
			try {
				if (cd.isConnectingToInternet()) {
					
					JSONParser obj=new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
					String mess = json.getString("data");
					callback.iconChanged(mess);

				}
			} catch (Exception e) {
				Log.e("error",String.valueOf(e.getMessage()),e);
			}

		}
	}
}
