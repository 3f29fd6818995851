package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.schema.Person;

import java.util.Set;

/**
 * Stand-in for the LinkedIn API client (a sign-in service, not served): reads the signed-in
 * person's profile. The service can't be reached from here, so the read fails with an
 * IllegalStateException, which Mainlogin catches.
 */
public class LinkedInApiClient {

	LinkedInApiClient() {
	}

	public Person getProfileForCurrentUser(Set<ProfileField> profileFields) {
		throw new IllegalStateException("LinkedIn is not available here");
	}
}
