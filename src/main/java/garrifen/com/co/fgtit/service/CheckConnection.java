package garrifen.com.co.fgtit.service;

import android.content.Context;

/**
 * The connection check in the form that the clocking and login screens call it.
 */
public class CheckConnection {

	public boolean isConnected(Context context) {
		return new ConnectionDetector(context).isConnectingToInternet();
	}
}
