/*
 * Signs in manager m1 of Acme, with a local login row and shared preferences, against
 * StandInWebService, then checks ManagerMain's dashboard. One test pushes a job card assigned to
 * m1 and a Finished progress step dated today through the sync scripts, then waits for the
 * dashboard line to count it in both week and month; the other checks that the last-sync menu item
 * stays hidden on a fresh app. Polling and posting come from ClockinsOnmapTest.
 */
package garrifen.com.android.manager;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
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
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

/** The manager's dashboard counts, from the server, the job cards the manager finished this week. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class ManagerMainTest {

	@Before
	public void signedIn() {
		StandInWebService.start();
		Application app = RuntimeEnvironment.getApplication();
		// The local login row for m1 is what the dashboard treats as the signed-in account.
		new TodoDBClass(app).addLogin("m1", "pw");
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("managerid", "m1").putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void theDashboardCountsTheJobCardFinishedThisWeek() throws Exception {
		// Today's date, so the finished step falls in the current week and month whenever the test
		// runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// what a job card sync sends up: the card and its finishing step
		ClockinsOnmapTest.post("offline_jobcards_service.php",
				"[{\"userid_timestamp\":\"m1-1\",\"jobcardname\":\"Fix pump\",\"assignto\":\"m1\"}]");
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// the card is the server's first row: id 1
		p.add(new BasicNameValuePair("jobcardprogress_data", "{\"mainid\":\"1\",\"status\":\"Finished\",\"date\":\"" + today + "\"}#"));
		// The reply is not checked; the dashboard's counts show whether both rows were stored.
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/offline_jobcard_progress_service.php", "post", p);

		final ManagerMain main = Robolectric.buildActivity(ManagerMain.class).setup().get();
		assertEquals("Clock out", ((TextView) main.findViewById(R.id.byn4)).getText().toString());
		assertEquals("Update job card", ((TextView) main.findViewById(R.id.buttonsignjobcard)).getText().toString());
		// A manager's dashboard relabels these buttons and hides the clock button.
		assertEquals(View.GONE, main.findViewById(R.id.buttonclock).getVisibility());
		final TextView line = main.findViewById(R.id.txtlastjobcard_manager);
		// The wait ends as soon as the week count reads 1; the assertion then also requires a
		// month count of 1 and prints the actual line on failure.
		waitFor(() -> line.getText().toString().contains("C-Wk0:1"));
		assertTrue(line.getText().toString(), line.getText().toString().contains("C-Wk0:1 C-Mth:1"));
	}

	@Test
	public void noLastSyncDateIsOfferedBeforeTheFirstSync() {
		ManagerMain main = Robolectric.buildActivity(ManagerMain.class).setup().get();
		// No sync has run in this fresh app, so action_lastsync must be hidden.
		assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.action_lastsync).isVisible());
	}
}
