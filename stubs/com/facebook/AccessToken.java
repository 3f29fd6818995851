package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token (a sign-in service, not served): the type that
 * LoginResult hands to GraphRequest. Nobody is signed in here, so none is ever issued.
 */
public final class AccessToken {

	private AccessToken() {
	}
}
