/*
 * Supplies the API key that a GoogleApiClient is built with. Its client never connects: connect at
 * once reports SERVICE_MISSING to the progress callbacks and isConnected stays false, where the
 * library's client binds to Google Play services.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for Google's app indexing API of play-services-appindexing (a Google service, not
 * served). The screens add AppIndex.API to a GoogleApiClient (the served play-services-base) and
 * build it; the client that the API brings has no service behind it: it is never connected, and
 * an attempt to connect reports SERVICE_MISSING.
 */
public final class AppIndex {

	public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>(
			"AppIndex.API", new ClientBuilder(), new Api.ClientKey<Client>());

	private AppIndex() {
	}

	static class ClientBuilder extends Api.AbstractClientBuilder<Client, Api.ApiOptions.NoOptions> {
		@Override
		public Client buildClient(Context context, Looper looper, ClientSettings settings,
				Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
				GoogleApiClient.OnConnectionFailedListener listener) {
			return new Client();
		}
	}

	/** The app indexing client: no service answers it. */
	static class Client implements Api.Client {
		public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
			callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
		}

		public void disconnect() {
		}

		public void disconnect(String reason) {
		}

		public boolean isConnected() {
			return false;
		}

		public boolean isConnecting() {
			return false;
		}

		public int getMinApkVersion() {
			return 0;
		}

		public Intent getSignInIntent() {
			return null;
		}

		public IBinder getServiceBrokerBinder() {
			return null;
		}

		public String getEndpointPackageName() {
			return null;
		}

		public String getLastDisconnectMessage() {
			return null;
		}

		public Set<Scope> getScopesForConnectionlessNonSignIn() {
			return Collections.emptySet();
		}

		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
		}

		public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
			callbacks.onSignOutComplete();
		}

		public boolean providesSignIn() {
			return false;
		}

		public boolean requiresAccount() {
			return false;
		}

		public boolean requiresGooglePlayServices() {
			return false;
		}

		public boolean requiresSignIn() {
			return false;
		}

		public Feature[] getAvailableFeatures() {
			return new Feature[0];
		}

		public Feature[] getRequiredFeatures() {
			return new Feature[0];
		}
	}
}
