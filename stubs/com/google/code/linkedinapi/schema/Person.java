package com.google.code.linkedinapi.schema;

/**
 * Stand-in for the LinkedIn API's profile of a person (a sign-in service, not served). Nobody is
 * signed in here, so no profile is ever fetched.
 */
public class Person {

	String firstName, lastName, emailAddress;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}
}
