package garrifen.com.cloud.workingintime.apk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import garrifen.com.android.Notification.SharedPrefManager;

import java.io.IOException;

/**
 * Registers this device with the push service for the signed-in user, and unregisters it on
 * logout. The token is kept by SharedPrefManager, from where RegisterToken sends it to the web
 * service.
 */
public class GCMClientManager {

	private static final String TAG = "GCMClientManager";

	/** Told the outcome of registerIfNeeded, on the main thread. */
	public static abstract class RegistrationCompletedHandler {
		public abstract void onSuccess(String registrationId, boolean isNewRegistration);

		public void onFailure(String ex) {
			Log.e(TAG, "push registration failed: " + ex);
		}
	}

	private final Context context;
	private final String projectNumber;
	private final String idnumber;

	public GCMClientManager(Context context, String projectNumber, String idnumber) {
		this.context = context;
		this.projectNumber = projectNumber;
		this.idnumber = idnumber;
	}

	/** Uses the stored token when there is one; otherwise registers in the background. */
	public void registerIfNeeded(final RegistrationCompletedHandler handler) {
		String token = SharedPrefManager.getInstance(context).getDeviceToken();
		if (token != null && !token.equals("")) {
			handler.onSuccess(token, false);
			return;
		}
		new AsyncTask<Void, Void, String>() {
			String error;

			@Override
			protected String doInBackground(Void... params) {
				try {
					String regid = GoogleCloudMessaging.getInstance(context).register(projectNumber);
					SharedPrefManager.getInstance(context).saveDeviceToken(regid);
					return regid;
				} catch (IOException e) {
					error = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regid) {
				if (regid != null) {
					handler.onSuccess(regid, true);
				} else {
					handler.onFailure(error);
				}
			}
		}.execute();
	}

	/** Drops the registration and the stored token in the background. */
	public void UnregisterInBackground() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					GoogleCloudMessaging.getInstance(context).unregister();
					SharedPrefManager.getInstance(context).saveDeviceToken(null);
					Log.d(TAG, "push registration of user " + idnumber + " removed");
				} catch (IOException e) {
					Log.e(TAG, "unregister failed: " + e.getMessage());
				}
				return null;
			}
		}.execute();
	}
}
