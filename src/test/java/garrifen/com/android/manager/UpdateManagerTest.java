/*
 * Registers a manager on StandInWebService through add_manager_service.php, signs them in through
 * shared preferences with the id the server returns, and opens UpdateManager with the "Itself"
 * extra so it shows the manager's own profile. The form fills asynchronously, so the test waits
 * for the last name and then checks email, company, the country code spinner and the status
 * spinner against the posted values.
 */
package garrifen.com.android.manager;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.phonecontrycode.Country;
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

import java.util.ArrayList;
import java.util.List;

/** "Manage Profile": the manager's own profile form is filled from what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Before
	public void start() {
		StandInWebService.start();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void theManagersOwnProfileLoadsFromTheServer() throws Exception {
		// a manager the server holds
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// Flat key/value list: even indexes are form field names, the next index is the value; the
		// loop below pairs them up.
		String[] form = {"FirstName", "Max", "LastName", "Dube", "EmailId", "max@mail.test", "Password", "pw",
				"ContactNo", "0821234567", "Address", "1 Main Rd", "DOB", "1990-01-01", "Gender", "Male",
				"manager_type", "Manager", "status", "A", "company", "Acme", "country_code", "+27"};
		for (int i = 0; i < form.length; i += 2) {
			p.add(new BasicNameValuePair(form[i], form[i + 1]));
		}
		// The server's manager_id becomes managerid, so the screen loads this record and not
		// another.
		String id = new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/add_manager_service.php", "post", p)
				.getString("manager_id");
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("managerid", id).putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();

		final UpdateManager update = Robolectric.buildActivity(UpdateManager.class,
				new Intent().putExtra("Itself", "Itself")).setup().get();
		final EditText lname = update.findViewById(R.id.editlname);
		// Only the last name is polled; the other fields are taken to be filled in the same pass.
		waitFor(() -> lname.getText().toString().equals("Dube"));
		assertEquals("Dube", lname.getText().toString());
		assertEquals("max@mail.test", ((EditText) update.findViewById(R.id.editemail)).getText().toString());
		assertEquals("Acme", ((EditText) update.findViewById(R.id.editcompany)).getText().toString());
		// The country spinner holds Country objects, so the selection is checked by its phone
		// code, +27 as posted.
		assertEquals("+27", ((Country) ((Spinner) update.findViewById(R.id.spinnercountrycode)).getSelectedItem()).getPhoneCode());
		assertEquals("A", ((Spinner) update.findViewById(R.id.spinnerstatus)).getSelectedItem());
	}
}
