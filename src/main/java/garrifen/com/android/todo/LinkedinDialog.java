/*
 * Runs the first leg of a LinkedIn OAuth sign-in inside a dialog. onCreate builds the OAuth
 * service and the API client factory, asks for a request token tied to the callback address, and
 * opens the token's authorization page in a WebView. When that page redirects to the callback, the
 * dialog closes and passes the oauth_verifier value to the listener. The three static fields carry
 * the service, factory and token forward to whoever handles the verifier.
 */
package garrifen.com.android.todo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * The LinkedIn sign-in page in a dialog. It asks the OAuth service for a request token, shows its
 * authorization page, and when the page goes back to the callback address hands the verifier to
 * the listener, which then fetches the access token through oAuthService, liToken and factory.
 */
public class LinkedinDialog extends Dialog {

	/**
	 * A redirect whose URL starts with this prefix ends the flow. The same value is sent with the
	 * request-token call, so the redirect the page makes and the prefix tested here always agree.
	 */
	public static final String OAUTH_CALLBACK_URL = "x-oauthflow-linkedin://" + Mainlogin.OAUTH_CALLBACK_HOST;

	/**
	 * Static, so they can still be reached after the dialog is dismissed. Each onCreate replaces
	 * all three.
	 */
	public static LinkedInApiClientFactory factory;
	public static LinkedInOAuthService oAuthService;
	public static LinkedInRequestToken liToken;

	public interface OnVerifyListener {
		void onVerify(String verifier);
	}

	private final ProgressDialog progressDialog;
	private OnVerifyListener listener;

	public LinkedinDialog(Context context, ProgressDialog progressDialog) {
		super(context);
		this.progressDialog = progressDialog;
	}

	/**
	 * Must be set before the callback arrives. If no listener is set then, the verifier is
	 * dropped.
	 */
	public void setVerifierListener(OnVerifyListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		setContentView(webView);
		try {
			oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(
					Config.LINKEDIN_CONSUMER_KEY, Config.LINKEDIN_CONSUMER_SECRET);
			factory = LinkedInApiClientFactory.newInstance(Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);
			// On success, liToken holds the authorization URL loaded below. Any exception from the
			// service lands in the catch.
			liToken = oAuthService.getOAuthRequestToken(OAUTH_CALLBACK_URL);
		} catch (Exception e) {
			// On failure both dialogs close and no page is loaded, so the listener is never
			// called.
			Log.e("LinkedinDialog", "no request token: " + e.getMessage());
			progressDialog.dismiss();
			dismiss();
			return;
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(OAUTH_CALLBACK_URL)) {
					// getQueryParameter gives null when the callback carries no oauth_verifier,
					// and the listener then receives that null.
					String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					dismiss();
					if (listener != null) {
						listener.onVerify(verifier);
					}
					// Returning true keeps the WebView from trying to load the custom-scheme
					// callback address itself.
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page that finishes loading. The first call hides the caller's
				// progress dialog.
				progressDialog.dismiss();
			}
		});
		// The client is attached before this load, so the very first redirect is already
		// intercepted.
		webView.loadUrl(liToken.getAuthorizationUrl());
	}
}
