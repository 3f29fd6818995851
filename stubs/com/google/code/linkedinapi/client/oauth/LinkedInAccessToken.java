package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for the LinkedIn API's OAuth access token (a sign-in service, not served). The
 * stand-in service signs nobody in, so none is ever issued.
 */
public final class LinkedInAccessToken {

	private LinkedInAccessToken() {
	}
}
