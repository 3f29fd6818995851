package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's relay of sign-in results (a sign-in service, not served). The
 * stand-in LoginButton opens no sign-in screen, so no activity result is ever Facebook's:
 * onActivityResult handles none and says so.
 */
public class CallbackManager {

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
