/*
 * Checks manageorg for two kinds of signed-in user. A Private User saves a new business and is
 * then offered it, as Admin, by SelectOrganizationforAssign. A User sees their current company
 * loaded into disabled fields, with the save button hidden. Each test starts StandInWebService and
 * signs up userid 7 on it first, and stops it afterwards.
 */
package garrifen.com.android.userprofile;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.jobcard.SelectOrganizationforAssign;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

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

import java.util.ArrayList;
import java.util.List;

/** A private user sets up a business; assigning work then offers that business, with the user as its admin. */
@RunWith(RobolectricTestRunner.class)
public class manageorgTest {

	@Before
	public void signedUp() {
		StandInWebService.start();
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("username", "ann@mail.test"));
		p.add(new BasicNameValuePair("id_number", "7"));
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/garrifen_signup_service.php", "post", p);
		Application app = RuntimeEnvironment.getApplication();
		// The second test overwrites only the type, so userid 7 stays.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "Private User").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void aNewBusinessIsOfferedForAssigningWithItsCreatorAsAdmin() throws Exception {
		final manageorg org = Robolectric.buildActivity(manageorg.class).setup().get();
		((EditText) org.findViewById(R.id.txtorgname)).setText("Acme Biz");
		((Spinner) org.findViewById(R.id.spnphonecode)).setSelection(1);
		((EditText) org.findViewById(R.id.txtphonenumber)).setText("0821234567");
		((EditText) org.findViewById(R.id.edittextemail)).setText("biz@mail.test");
		// Saving goes through the options menu item rather than a button.
		shadowOf(org).clickMenuItem(R.id.action_save);
		// Other dialogs may come first, so the wait checks the message too; String.valueOf turns a
		// null message into the text null instead of throwing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Please Log out"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click's effect before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(org.isFinishing());

		// The extra carries the email signed up in setup, the person to be assigned.
		Intent it = new Intent().putExtra("emailToBeAssign", "ann@mail.test");
		final SelectOrganizationforAssign select = Robolectric.buildActivity(SelectOrganizationforAssign.class, it).setup().get();
		waitFor(() -> ((Spinner) select.findViewById(R.id.spinorg)).getCount() > 0);
		select.findViewById(R.id.btnokk).performClick();
		// Result code 1, which is not RESULT_OK, together with role Admin and userid 7, is what
		// the screen returns for the creator's own business.
		assertEquals(1, shadowOf(select).getResultCode());
		assertEquals("Admin", shadowOf(select).getResultIntent().getStringExtra("assignuserrole"));
		assertEquals("7", shadowOf(select).getResultIntent().getStringExtra("userid"));
	}

	@Test
	public void aUserSeesTheBusinessLoadedAndReadOnly() throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("orgsname", "Acme Biz"));
		p.add(new BasicNameValuePair("phone", "0821234567"));
		// The business is created directly on the server under the name the current-company
		// preference gives below.
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/add_organization_service.php", "post", p);
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("type", "User").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme Biz").commit();

		// The screen opens with a dialog that must be answered before any company is loaded.
		manageorg org = Robolectric.buildActivity(manageorg.class).setup().get();
		// No: not a business of their own, so the company's details are shown
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final EditText name = org.findViewById(R.id.txtorgname);
		// The company details arrive in the background, so the name is awaited before it is
		// checked.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("Acme Biz", name.getText().toString());
		assertFalse(name.isEnabled());
		// GONE, not just INVISIBLE: the button is hidden and takes up no space.
		assertEquals(View.GONE, org.findViewById(R.id.btnsave).getVisibility());
	}
}
