package garrifen.com.android.todo;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.custom_manage.PrivateUserActivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign up on SignUp, then sign in on Mainlogin: SelectCompany lists the roles and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainloginTest {

	@Before
	public void start() {
		StandInWebService.start();
		// Mainlogin joins its sign-up and forgot-password buttons only when the phone state may be read
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static Mainlogin login(String activity) {
		Intent it = new Intent().putExtra("activity", activity);
		return Robolectric.buildActivity(Mainlogin.class, it).setup().get();
	}

	/** Signs in on the screen and returns the SelectCompany that it opens for a result. */
	public static SelectCompany signIn(final Mainlogin login, String user, String password) throws Exception {
		type(login, R.id.editText1, user);
		type(login, R.id.editText2, password);
		login.findViewById(R.id.loginUserName).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> {
			ShadowActivity.IntentForResult r;
			while ((r = shadowOf(login).getNextStartedActivityForResult()) != null) {
				next[0] = r.requestCode < 0 ? next[0] : r.intent;
			}
			return next[0] != null;
		});
		return Robolectric.buildActivity(SelectCompany.class, next[0]).setup().get();
	}

	/** Picks a row of SelectCompany and hands its result back to Mainlogin; returns the screen opened. */
	public static String pick(Mainlogin login, SelectCompany select, int row) {
		ListView list = (ListView) select.findViewById(R.id.spinner1);
		list.performItemClick(null, row, row);
		assertTrue(select.isFinishing());
		shadowOf(login).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	static String role(SelectCompany select, int row) {
		ListView list = (ListView) select.findViewById(R.id.spinner1);
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.txtcompany)).getText() + ":"
				+ ((TextView) v.findViewById(R.id.txtrole)).getText();
	}

	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Signs Ann up on SignUp, opened from the login screen, as a User of the business Acme. */
	static void signUp(Mainlogin login) throws Exception {
		login.findViewById(R.id.textuserreg).performClick();
		Intent toSignUp = shadowOf(login).getNextStartedActivity();
		assertEquals(SignUp.class.getName(), toSignUp.getComponent().getClassName());
		final SignUp signup = Robolectric.buildActivity(SignUp.class, toSignUp).setup().get();
		type(signup, R.id.firstname, "Ann");
		type(signup, R.id.lastname, "Dube");
		signup.findViewById(R.id.username).requestFocus();
		type(signup, R.id.username, "ann@mail.test");
		signup.findViewById(R.id.firstname).requestFocus();
		// leaving the email field checks it; a free one opens the business field, given the email
		waitFor(() -> signup.findViewById(R.id.layoutbusiness).getVisibility() == View.VISIBLE);
		assertEquals("ann@mail.test", ((EditText) signup.findViewById(R.id.businessname)).getText().toString());
		type(signup, R.id.businessname, "Acme");
		type(signup, R.id.phoneno, "0821234567");
		type(signup, R.id.edittextdob, "1/1/1990");
		type(signup, R.id.password, "pw1");
		type(signup, R.id.ver_password, "pw1");
		type(signup, R.id.edtIdNumber, "8001015009087");
		signup.findViewById(R.id.chkusecurrentlocation).performClick();
		signup.findViewById(R.id.register).performClick();
		waitFor(() -> signup.isFinishing());
		assertTrue(signup.isFinishing());
	}

	@Test
	public void aRegisteredUserSignsInAndEachRoleOpensItsScreen() throws Exception {
		Mainlogin login = login("login");
		signUp(login);

		SelectCompany select = signIn(login, "ann@mail.test", "pw1");
		assertEquals(2, ((ListView) select.findViewById(R.id.spinner1)).getAdapter().getCount());
		assertEquals("Acme:Profile", role(select, 0));
		assertEquals("Acme:User", role(select, 1));
		assertEquals(MainActivity.class.getName(), pick(login, select, 1));
		assertEquals("8001015009087", login.getSharedPreferences("uerid", 0).getString("userid", null));

		Mainlogin again = login("login");
		assertEquals(PrivateUserActivity.class.getName(), pick(again, signIn(again, "ann@mail.test", "pw1"), 0));
	}

	@Test
	public void onAFreshStartSignUpAndForgotPasswordWorkOnceThePhoneStateMayBeRead() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Mainlogin login = login("login");
		ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		login.findViewById(R.id.textuserreg).performClick();
		assertEquals(SignUp.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.textforgatpass).performClick();
		assertEquals(Forgotpassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineSignInGivesTheIdThatOnlineSignInGave() throws Exception {
		Mainlogin login = login("login");
		signUp(login);
		pick(login, signIn(login, "ann@mail.test", "pw1"), 1);
		String online = login.getSharedPreferences("uerid", 0).getString("userid", null);
		// the user sync brings Ann's account to this device
		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		sync.findViewById(R.id.btnSyncUser).performClick();
		waitFor(() -> sync.isFinishing());
		assertEquals("found", new OfflineDBClass(login).getUser("ann@mail.test", "pw1"));

		login.getSharedPreferences("uerid", 0).edit().remove("userid").commit();
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Mainlogin offline = login("login");
		SelectCompany select = signIn(offline, "ann@mail.test", "pw1");
		assertEquals("Acme:User", role(select, 0));
		pick(offline, select, 0);
		assertEquals(online, login.getSharedPreferences("uerid", 0).getString("userid", null));
	}

	@Test
	public void aManagerTheServerHoldsLandsOnManagerMain() throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		String[] form = {"FirstName", "Max", "EmailId", "max@mail.test", "Password", "pw2", "company", "Acme"};
		for (int i = 0; i < form.length; i += 2) {
			p.add(new BasicNameValuePair(form[i], form[i + 1]));
		}
		Mainlogin login = login("login");
		new JSONParser().makeHttpRequest(login.getString(R.string.postreceiverurl) + "add_manager_service.php", "post", p);
		SelectCompany select = signIn(login, "max@mail.test", "pw2");
		assertEquals("Acme:Manager", role(select, 0));
		assertEquals(ManagerMain.class.getName(), pick(login, select, 0));
	}

	@Test
	public void anUnregisteredUserIsRefused() throws Exception {
		final Mainlogin login = login("login");
		type(login, R.id.editText1, "nobody@mail.test");
		type(login, R.id.editText2, "pw");
		login.findViewById(R.id.loginUserName).performClick();
		waitFor(() -> "Invalid username & password".equals(message()));
		assertEquals("Invalid username & password", message());
		assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
	}
}
