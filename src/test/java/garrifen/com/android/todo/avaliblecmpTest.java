/*
 * Checks the availability screens against the web service started before each test. avaliblecmp
 * sets the signed-in user available to a company chosen from a spinner. cmplist lists the
 * companies of the person Confirmuser confirms, and Confirmuser shows a toast and starts nothing
 * when the server cannot be reached. Setup posts one role for each of two userids, each in its own
 * company, and signs in as the first; teardown stops the server.
 */
package garrifen.com.android.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.userprofile.Confirmuser;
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
import org.robolectric.shadows.ShadowToast;

/** A person is set available to one of their companies; cmplist does it for Confirmuser's person. */
@RunWith(RobolectricTestRunner.class)
public class avaliblecmpTest {

	/**
	 * Base address of the service scripts; each request appends a script name to it.
	 */
	static final String URL = "http://127.0.0.1:8765/service/";

	@Before
	public void giveRoles() {
		StandInWebService.start();
		for (String user : new String[] { "8001", "9002" }) {
			List<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("userid", user));
			// Each userid gets a different company, so each spinner should show only its own
			// user's company.
			p.add(new BasicNameValuePair("company", user.equals("8001") ? "Acme" : "Bolt"));
			p.add(new BasicNameValuePair("role", "user"));
			new JSONParser().makeHttpRequest(URL + "add_role_service.php", "post", p);
		}
		// Signing in as 8001 decides whose companies avaliblecmp loads; the cmplist test gets its
		// person from the intent Confirmuser starts instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/**
	 * Polls at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
	 * time so posted results run. The condition is checked before each sleep, so a true condition
	 * returns at once. On timeout it returns quietly, and the assertion that follows fails.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theUserIsSetAvailableToTheChosenCompany() throws Exception {
		final avaliblecmp screen = Robolectric.buildActivity(avaliblecmp.class).setup().get();
		final Spinner companies = screen.findViewById(R.id.txtcmpname);
		// A count of 2 means one company after the entry at position 0, which is why the company
		// is read at position 1.
		waitFor(() -> companies.getCount() == 2);
		assertEquals("Acme", companies.getItemAtPosition(1));

		// Pressing send while position 0 is still selected must not finish the screen; only
		// choosing a company does.
		screen.findViewById(R.id.btnsend).performClick();
		assertTrue(!screen.isFinishing());
		companies.setSelection(1);
		screen.findViewById(R.id.btnsend).performClick();
		// The screen finishes only after the background request, so finishing is waited on rather
		// than asserted at once.
		waitFor(() -> screen.isFinishing());
		assertEquals("You are now available for Acme", ShadowToast.getTextOfLatestToast());

		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("idnumber", "8001"));
		p.add(new BasicNameValuePair("availablestatus", "Public"));
		// A second request to set the same user available is refused, which shows the first one
		// reached the server.
		assertEquals("You have already set your availability Company",
				new JSONParser().makeHttpRequest(URL + "available_add_service.php", "post", p).getString("status"));
	}

	@Test
	public void cmplistListsTheCompaniesOfThePersonConfirmuserConfirms() throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("username", "bo@mail.test"));
		p.add(new BasicNameValuePair("password", "pw"));
		p.add(new BasicNameValuePair("id_number", "9002"));
		// The person signs up with id number 9002, so the role posted in setup belongs to them.
		new JSONParser().makeHttpRequest(URL + "garrifen_signup_service.php", "post", p);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Confirmuser.class).putExtra("status", "company");
		final Confirmuser confirm = Robolectric.buildActivity(Confirmuser.class, start).setup().get();
		((EditText) confirm.findViewById(R.id.editText1)).setText("bo@mail.test");
		((EditText) confirm.findViewById(R.id.editText2)).setText("pw");
		confirm.findViewById(R.id.button1).performClick();
		// A one-element array lets the lambda keep the intent it finds, since a lambda cannot
		// assign a local variable.
		final Intent[] confirmed = new Intent[1];
		waitFor(() -> (confirmed[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		cmplist screen = Robolectric.buildActivity(cmplist.class, confirmed[0]).setup().get();
		final Spinner companies = screen.findViewById(R.id.txtcmpname);
		waitFor(() -> companies.getCount() == 2);
		assertEquals("Bolt", companies.getItemAtPosition(1));
	}

	@Test
	public void confirmuserTellsTheUserToTryAgainWhenTheServerCannotBeReached() throws Exception {
		// With the server stopped, the login request fails, and the test expects the same toast as
		// for wrong credentials.
		StandInWebService.stop();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Confirmuser.class).putExtra("status", "company");
		final Confirmuser confirm = Robolectric.buildActivity(Confirmuser.class, start).setup().get();
		((EditText) confirm.findViewById(R.id.editText1)).setText("bo@mail.test");
		((EditText) confirm.findViewById(R.id.editText2)).setText("pw");
		confirm.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Invalid user and password try again later ", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());
	}
}
