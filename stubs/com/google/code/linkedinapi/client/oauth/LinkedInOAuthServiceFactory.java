package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for the LinkedIn API's maker of OAuth services (a sign-in service, not served): see
 * LinkedInOAuthService.
 */
public class LinkedInOAuthServiceFactory {

	private static final LinkedInOAuthServiceFactory INSTANCE = new LinkedInOAuthServiceFactory();

	public static LinkedInOAuthServiceFactory getInstance() {
		return INSTANCE;
	}

	public LinkedInOAuthService createLinkedInOAuthService(String consumerKey, String consumerSecret) {
		return new LinkedInOAuthService();
	}
}
