package com.google.code.linkedinapi.client.enumeration;

/**
 * Stand-in for the LinkedIn API's profile fields (a sign-in service, not served): the fields
 * Mainlogin asks for.
 */
public enum ProfileField {
	ID, FIRST_NAME, LAST_NAME, HEADLINE, INDUSTRY, PICTURE_URL, PHONE_NUMBERS, DATE_OF_BIRTH,
	LOCATION_NAME, LOCATION_COUNTRY, MAIN_ADDRESS, EMAIL_ADDRESS
}
