package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start-up call (a sign-in service, not served). There is no
 * application id or service to set up, so this does nothing; LoginButton never signs anyone in.
 */
public class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
