package com.facebook;

/**
 * Stand-in for the Facebook SDK's error (a sign-in service, not served): what the stand-in
 * LoginButton and GraphRequest report, since the service can't be reached from here.
 */
public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
