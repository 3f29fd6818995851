package com.facebook;

import android.os.Bundle;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API request (a sign-in service, not served): asks for the
 * signed-in person's profile. The service can't be reached from here, so executeAsync fails with
 * a FacebookException; it is reached only after a sign-in, which the stand-in never grants.
 */
public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		throw new FacebookException("The Facebook Graph API is not available here");
	}
}
