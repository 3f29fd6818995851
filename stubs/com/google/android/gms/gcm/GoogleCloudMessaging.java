package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the Google Cloud Messaging client of play-services-gcm (a push messaging service,
 * not served). It answers as a device without that service does: register fails with
 * SERVICE_NOT_AVAILABLE, so no token is handed out and no message is ever pushed.
 */
public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}

	public void unregister() throws IOException {
	}
}
