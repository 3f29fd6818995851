package garrifen.com.android.Notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps this device's push registration token, which the login and sync screens send to the
 * web service.
 */
public class SharedPrefManager {

	private static final String PREFS = "pushtoken";
	private static final String KEY_TOKEN = "token";
	private static SharedPrefManager instance;
	private final Context context;

	private SharedPrefManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SharedPrefManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPrefManager(context);
		}
		return instance;
	}

	/** Stores the token; null removes it. */
	public void saveDeviceToken(String token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (token == null) {
			editor.remove(KEY_TOKEN);
		} else {
			editor.putString(KEY_TOKEN, token);
		}
		editor.commit();
	}

	/** The stored token, or null while the device is not registered. */
	public String getDeviceToken() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
	}
}
