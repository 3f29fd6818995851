package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's sign-in button (a sign-in service, not served). It is a plain
 * button, built from the layout and labelled "Log in with Facebook" when the layout gives no
 * text; a tap signs nobody in and tells the registered callback that the service is not
 * available (onError).
 */
public class LoginButton extends Button {

	private FacebookCallback<LoginResult> callback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Log in with Facebook");
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onError(new FacebookException("Facebook sign-in is not available here"));
				}
			}
		});
	}

	/** The permissions a sign-in would ask for; with no sign-in there is nothing to ask. */
	public void setReadPermissions(String... permissions) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}
}
