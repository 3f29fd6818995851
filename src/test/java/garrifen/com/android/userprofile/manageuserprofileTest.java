/*
 * Signs up userid 8001 on StandInWebService before each test and stops the server afterwards. The
 * test opens manageuserprofile, waits for the first name to load from the server, changes the main
 * skill and saves. It then reads the profile back through get_profile_service to show the change
 * was stored.
 */
package garrifen.com.android.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The signed-in user's profile is read from the web service and saved back to it. */
@RunWith(RobolectricTestRunner.class)
public class manageuserprofileTest {

	static final String URL = "http://127.0.0.1:8765/service/";

	@Before
	public void signUp() {
		StandInWebService.start();
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("username", "sam@mail.test"));
		p.add(new BasicNameValuePair("firstname", "Sam"));
		p.add(new BasicNameValuePair("id_number", "8001"));
		new JSONParser().makeHttpRequest(URL + "garrifen_signup_service.php", "post", p);
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/**
	 * Polls at most 200 times at 50 ms, idling the main looper between checks; on timeout it
	 * returns quietly and the next assertion fails.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theProfileIsLoadedAndSavedOnTheServer() throws Exception {
		final manageuserprofile profile = Robolectric.buildActivity(manageuserprofile.class).setup().get();
		final EditText fname = profile.findViewById(R.id.txtfname);
		waitFor(() -> fname.getText().length() > 0);
		assertEquals("Sam", fname.getText().toString());

		((EditText) profile.findViewById(R.id.txtmainskill)).setText("Welding");
		profile.findViewById(R.id.btnsave).performClick();
		// While saving, the latest dialog is a ProgressDialog; waiting until it is not lets the
		// result dialog be read. A null latest dialog also ends the wait, since null is not an
		// instance of any class.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Profile updated successfully", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the success message closes the screen.
		assertTrue(profile.isFinishing());

		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("idnumber", "8001"));
		// The service answers with a userinfo array, and its first element is read as this user's
		// profile.
		assertEquals("Welding", new JSONParser().makeHttpRequest(URL + "get_profile_service.php", "post", p)
				.getJSONArray("userinfo").getJSONObject(0).getString("Main_Skill"));
	}
}
