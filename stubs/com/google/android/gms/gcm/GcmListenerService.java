package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the Google Cloud Messaging receiver service of play-services-gcm (a push
 * messaging service, not served). A subclass such as PushNotification overrides onMessageReceived;
 * no push connection exists here, so nothing ever calls it, and nothing binds to the service.
 */
public abstract class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
