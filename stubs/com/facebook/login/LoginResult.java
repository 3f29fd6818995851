package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's successful sign-in (a sign-in service, not served). The
 * stand-in LoginButton signs nobody in, so none is ever made.
 */
public class LoginResult {

	private final AccessToken accessToken;

	private LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
