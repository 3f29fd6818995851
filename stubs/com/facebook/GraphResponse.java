package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph API reply (a sign-in service, not served). No request is
 * ever answered here, so none is made.
 */
public class GraphResponse {

	private GraphResponse() {
	}
}
