package com.facebook;

/**
 * Stand-in for the Facebook SDK's sign-in outcome listener (a sign-in service, not served). The
 * stand-in LoginButton only ever calls onError.
 */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
