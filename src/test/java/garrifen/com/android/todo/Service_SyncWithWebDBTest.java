/*
 * Runs Service_SyncWithWebDB under Robolectric against a local web service that is started before
 * each test and stopped after it. The checks confirm that one pass sends what waits in
 * OfflineDBClass and stores what the server holds from elsewhere. The later tests drive the
 * signed-in screens through the MainloginTest and ExapandableTodoTest helpers (sign up, sign in,
 * clock, sync) and then read the dashboard, search and role screens or the server's own answers.
 * The service works in the background, so each check first waits with waitFor for the state to
 * appear. stop destroys the service controller so that no pass runs on into the next test.
 */
package garrifen.com.android.todo;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Clock.SearchUseractivity;
import garrifen.com.android.manager.AddRole;
import garrifen.com.android.manager.ShadowZoomButtonsController;
import garrifen.com.cloud.workingintime.apk.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The background sync that "Update (Sync)" and sign-in start: up what waits, down what others sent, as
 * the signed-in screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class Service_SyncWithWebDBTest {

	/**
	 * Kept in a field so that stop can destroy whichever service a test started; it is null when a
	 * test starts none.
	 */
	ServiceController<Service_SyncWithWebDB> service;

	@Before
	public void start() {
		StandInWebService.start();
		// Granted up front so that the sync path can hold READ_PHONE_STATE.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		StandInWebService.stop();
	}

	/**
	 * A project is posted as if from another device, and one OUT clocking is queued locally. A
	 * single pass must then bring the project down and send the clocking, after which the server
	 * returns the clocking's status as OUT.
	 */
	@Test
	public void theStartedServiceSendsTheWaitingClockingAndBringsDownAnotherDevicesProject() throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("project_data", "[{\"userid_timestamp\":\"9-2024\",\"project\":\"Bridge\"}]"));
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/offline_project_service.php", "post", p);
		Application app = RuntimeEnvironment.getApplication();
		final OfflineDBClass db = new OfflineDBClass(app);
		db.addclockingWithNote("7", "-26.1", "28.0", "1", "phone", "0", "OUT", "", "", 1);

		service = Robolectric.buildService(Service_SyncWithWebDB.class).create().startCommand(0, 1);
		// The pass counts as done only when the project has arrived and a last sync date is set.
		// Asserting earlier would race the service's background work.
		waitFor(() -> db.getCountProjectRecords() == 1 && !db.getlastsyncdate().equals(""));
		assertEquals(1, db.getCountProjectRecords());
		assertEquals("", db.sendClockinDataToWeb());
		String down = new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/send_sessioninfo_data_service.php",
				"post", new ArrayList<NameValuePair>()).getJSONArray("sessioninfodata").getJSONObject(0).getString("Status");
		assertEquals("OUT", down);
	}

	/**
	 * With the server down, the pass still ends and records a sync date, but the worker's
	 * flagUpdate1 stays raised. A second start, after the server is back, sends the worker and
	 * clears the flag.
	 */
	@Test
	public void aPassWithTheServerDownEndsAndTheNextStartSendsTheWaitingWorker() throws Exception {
		final OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
		ContentValues worker = new ContentValues();
		worker.put("userid_timestamp", "2024-05-01 08:00:00");
		worker.put("fname", "Bob");
		worker.put("role_id", 1);
		worker.put("flagUpdate1", 1);
		db.insertAdminUser(worker);
		StandInWebService.stop();
		service = Robolectric.buildService(Service_SyncWithWebDB.class).create().startCommand(0, 1);
		waitFor(() -> !db.getlastsyncdate().equals(""));
		assertTrue(!db.getlastsyncdate().equals(""));
		assertEquals(1, db.senduserbasicdataJSONDatatoweb("tbl_user").length());
		StandInWebService.start();
		// A new start id on the same controller runs another pass.
		service.startCommand(0, 2);
		waitFor(() -> db.senduserbasicdataJSONDatatoweb("tbl_user").length() == 0);
		assertEquals(0, db.senduserbasicdataJSONDatatoweb("tbl_user").length());
	}

	/**
	 * The test signs up, signs in with role 1, clocks in from the clock module, syncs and then
	 * opens the dashboard. The week and month counters must each show one clocking.
	 */
	@Test
	@Config(shadows = ShadowZoomButtonsController.class)
	public void aClockModuleClockingShowsOnTheDashboardAfterTheSync() throws Exception {
		MainloginTest.signUp();
		Mainlogin login = MainloginTest.signedIn("ann@mail.test", "pw1", 1);
		Robolectric.buildActivity(ClockModuleActivity.class).setup().get().findViewById(R.id.btnclockin).performClick();
		MainloginTest.sync(login);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		// The button labels confirm that the dashboard loaded in its signed-in worker form before
		// the counters are read.
		assertEquals("Clock in", ((TextView) main.findViewById(R.id.button1)).getText().toString());
		assertEquals("Fingerprint in", ((TextView) main.findViewById(R.id.button2)).getText().toString());
		assertEquals("Update job card", ((TextView) main.findViewById(R.id.buttonsignjobcard)).getText().toString());
		final TextView line = main.findViewById(R.id.txtLmonthCmonthLayout1);
		// The counters fill in after the screen starts, so the text is awaited before the
		// assertion.
		waitFor(() -> line.getText().toString().contains("C-Wk0:1"));
		assertTrue(line.getText().toString(), line.getText().toString().contains("C-Wk0:1 C-Mth:1"));
		// closing the screen ends its dashboard refresh, which would run on into the next tests
		screen.destroy();
	}

	/**
	 * After syncing, a manager of the same business sees the worker who signed up under that
	 * business name. The worker appears first in the person search and at position 1 of the role
	 * screen's user spinner.
	 */
	@Test
	public void theSyncBringsAManagerTheWorkerWhoSignedUpWithTheBusinessByName() throws Exception {
		MainloginTest.signUp();
		MainloginTest.managerMax();
		MainloginTest.sync(MainloginTest.signedIn("max@mail.test", "pw2", 0));
		ManualClockActivity manual = Robolectric.buildActivity(ManualClockActivity.class).setup().get();
		manual.findViewById(R.id.btnsearchperson).performClick();
		SearchUseractivity search = Robolectric.buildActivity(SearchUseractivity.class,
				shadowOf(manual).getNextStartedActivityForResult().intent).setup().get();
		ListView people = search.findViewById(R.id.userlist);
		View ann = people.getAdapter().getView(0, null, people);
		assertEquals("Ann Dube", ((TextView) ann.findViewById(R.id.lblname)).getText().toString());
		AddRole roles = Robolectric.buildActivity(AddRole.class).setup().get();
		assertEquals("Ann Dube", ((Spinner) roles.findViewById(R.id.spinnerusername)).getItemAtPosition(1));
	}

	@Test
	public void aManualClockInOfTwoWorkersShowsOnEachWorkersDashboard() throws Exception {
		// the server also holds people of other companies, so its ids are not the device's row ids
		ExapandableTodoTest.post("garrifen_signup_service.php", "username", "cy@mail.test", "password", "pw",
				"firstname", "Cy", "lastname", "Moyo", "id_number", "7001015009080", "orgsname", "Beta");
		MainloginTest.signUp();
		ExapandableTodoTest.post("garrifen_signup_service.php", "username", "bob@mail.test", "password", "pw",
				"firstname", "Bob", "lastname", "Zulu", "id_number", "8002025009088", "orgsname", "Acme");
		MainloginTest.managerMax();
		MainloginTest.sync(MainloginTest.signedIn("max@mail.test", "pw2", 0));
		ManualClockActivity manual = Robolectric.buildActivity(ManualClockActivity.class).setup().get();
		manual.findViewById(R.id.btnsearchperson).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(manual).getNextStartedActivityForResult();
		SearchUseractivity search = Robolectric.buildActivity(SearchUseractivity.class, asked.intent).setup().get();
		ListView people = search.findViewById(R.id.userlist);
		// Only the two workers of the manager's business are listed; the worker who signed up with
		// another business is not.
		assertEquals(2, people.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			people.getAdapter().getView(i, null, people).findViewById(R.id.checkBox).performClick();
		}
		// Done hands the chosen people back as the search screen's result. The manual clock screen
		// then receives that result as though the search had returned.
		shadowOf(search).clickMenuItem(R.id.action_done);
		shadowOf(manual).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// the reason stays the screen's first, "Clock IN"
		((EditText) manual.findViewById(R.id.txtcomment)).setText("On site");
		manual.findViewById(R.id.btndone).performClick();

		final OfflineDBClass db = new OfflineDBClass(manual);
		service = Robolectric.buildService(Service_SyncWithWebDB.class).create().startCommand(0, 1);
		// The pass counts as finished once no clocking waits to be sent.
		waitFor(() -> db.sendClockinDataToWeb().equals(""));
		// Locale.ROOT keeps the formatted date free of locale-specific digits.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
		// Each worker's dashboard is asked for by the user id posted here, and its last clock-in
		// date must be today.
		for (String worker : new String[]{"8001015009087", "8002025009088"}) {
			List<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("userid", worker));
			assertEquals(worker, today, new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/"
					+ "dashboard_clockins.php", "post", p).getJSONObject("clockins").getString("LastClockinDate"));
		}
	}
}
