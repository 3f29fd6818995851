package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for the LinkedIn API's OAuth request token (a sign-in service, not served): it would
 * name the page where a person grants access. The stand-in service issues none.
 */
public class LinkedInRequestToken {

	private final String authorizationUrl;

	private LinkedInRequestToken(String authorizationUrl) {
		this.authorizationUrl = authorizationUrl;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
