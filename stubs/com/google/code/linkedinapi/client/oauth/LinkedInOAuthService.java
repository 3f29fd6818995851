package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for the LinkedIn API's OAuth sign-in (a sign-in service, not served). The service
 * can't be reached from here and no application key is held, so both steps of a sign-in fail
 * with an IllegalStateException, which LinkedinDialog and Mainlogin catch.
 */
public class LinkedInOAuthService {

	LinkedInOAuthService() {
	}

	public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
		throw new IllegalStateException("LinkedIn sign-in is not available here");
	}

	public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String verifier) {
		throw new IllegalStateException("LinkedIn sign-in is not available here");
	}
}
