/*
 * Runs manager and admin clock-in screens against StandInWebService on the local port. Before each
 * test, seed starts the service with company Acme holding credit, posts two Acme users and four
 * clock-ins through the app's sync scripts, and signs in manager m1 under Acme through shared
 * preferences; after each test the service is stopped. The screens load through AsyncTasks, so
 * each test polls with waitFor, which also idles the main looper so their callbacks run. Other
 * test classes reuse startWithCredit, post and waitFor.
 */
package garrifen.com.android.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.admin.AdminClockinsonMap;
import garrifen.com.android.admin.Admintimesheet;
import garrifen.com.android.timesheet.timesheet;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The manager sees the clock-ins of the current company: in the time sheet report, and those of the chosen user on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class ClockinsOnmapTest {

	/**
	 * Test-only: the company has bought credit (the billing stand-in sells none), by starting the
	 * stand-in web service on a store that holds the company with credit.
	 */
	public static void startWithCredit(String company) throws Exception {
		// A temp file per call keeps each run's store apart; deleteOnExit removes it when the JVM
		// ends.
		java.io.File store = java.io.File.createTempFile("standin", ".json");
		store.deleteOnExit();
		java.nio.file.Files.write(store.toPath(), ("{\"company\":[{\"id\":\"1\",\"company\":\"" + company
				+ "\",\"credit_limit\":\"100\"}]}").getBytes("UTF-8"));
		// The store path goes in through this system property, which is cleared in finally even if
		// start throws, so a later start in another test does not reuse this file.
		System.setProperty("standin.store", store.getPath());
		try {
			StandInWebService.start();
		} finally {
			System.clearProperty("standin.store");
		}
	}

	@Before
	public void seed() throws Exception {
		startWithCredit("Acme");
		// Ann (u1) and Ben (u2) are both in Acme, so the manager's user spinner ends with three
		// entries: one at position 0, then Ann at 1 and Ben at 2.
		post("offline_users_service.php", "[{\"Number\":\"u1\",\"Fname\":\"Ann\",\"companyname\":\"Acme\"},"
				+ "{\"Number\":\"u2\",\"Fname\":\"Ben\",\"companyname\":\"Acme\"}]");
		// Four clock-ins: u1 twice and u2 once under company 1 (Acme), u1 once under company 2;
		// Ann's Acme search therefore expects 2 markers, the first at -26.1, and the admin test
		// expects 2 for Ann and 1 for Ben.
		post("offline_clockin_service.php", "["
				+ clock("u1", "1", "-26.1") + "," + clock("u1", "1", "-26.2") + ","
				+ clock("u2", "1", "-26.3") + "," + clock("u1", "2", "-26.4") + "]");
		Context app = RuntimeEnvironment.getApplication();
		// The "uerid" preferences mark the signed-in user as manager m1; "usercompany" makes Acme
		// the current company the screens filter by.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("managerid", "m1").putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/** A tbl_sessioninfo row as the sync sends it: the company by its id (Acme's is 1). */
	static String clock(String number, String companyId, String lat) {
		// Only userid, company_id and latitude vary; every row shares the date 2024-03-05, time
		// 08:00:00, status IN and longitude 28.0.
		return "{\"userid\":\"" + number + "\",\"company_id\":\"" + companyId + "\",\"statusdate\":\"2024-03-05\","
				+ "\"statustime\":\"08:00:00\",\"status\":\"IN\",\"latitude\":\"" + lat + "\",\"longiude\":\"28.0\"}";
	}

	static void post(String script, String rows) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// All rows travel as one JSON array in the single form field "data".
		p.add(new BasicNameValuePair("data", rows));
		// The service's JSON reply is ignored; the seeded rows are checked only through the
		// screens.
		new JSONParser().makeHttpRequest("http://127.0.0.1:" + StandInWebService.PORT + "/service/" + script, "post", p);
	}

	/** Runs posted work until the condition holds (the AsyncTasks answer from another thread). */
	public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 200 polls 50 ms apart, about 10 seconds; when time runs out the loop just ends
		// and the next assertion reports the failure.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			// Idling runs whatever the AsyncTasks posted back to the main looper, such as
			// onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theTimeSheetReportListsTheCompanysDaysAtFirst() throws Exception {
		timesheet sheet = Robolectric.buildActivity(timesheet.class).setup().get();
		final ListView days = sheet.findViewById(R.id.listView1);
		// The list has no adapter until the report's load has come back.
		waitFor(() -> days.getAdapter() != null);
		assertEquals(2, days.getAdapter().getCount());
	}

	@Test
	public void clockinsOfTheChosenUserShowOnTheMap() throws Exception {
		final ClockinsOnmap map = Robolectric.buildActivity(ClockinsOnmap.class).setup().get();
		// Waiting for exactly 3 entries means the two Acme users have been added after position 0.
		waitFor(() -> map.spusername.getCount() == 3);
		assertEquals("Ann", map.spusername.getItemAtPosition(1));

		map.spusername.setSelection(1);
		map.findViewById(R.id.button1).performClick();
		// Ann's third clock-in is under company 2, so only 2 of her 3 appear, the first at
		// latitude -26.1.
		waitFor(() -> map.overlayItemArray.size() > 0);
		assertEquals(2, map.overlayItemArray.size());
		assertEquals(-26.1, map.overlayItemArray.get(0).getPoint().getLatitude(), 1e-6);
	}

	@Test
	public void theAdminsTimeSheetStaysOpenWhenTheCompaniesCannotBeLoaded() throws Exception {
		// With the service down the company load fails; once its progress dialog closes, the
		// button click must not finish the activity.
		StandInWebService.stop();
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("adminid", "a1").commit();
		Admintimesheet sheet = Robolectric.buildActivity(Admintimesheet.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		sheet.findViewById(R.id.button1).performClick();
		assertEquals(false, sheet.isFinishing());
	}

	@Test
	public void anAdminsSecondSearchReplacesTheMarkersOfTheFirst() throws Exception {
		// Registers admin a1 (Ada) in Acme, so the admin's company spinner offers Acme after the
		// entry at position 0.
		post("offline_admin_service.php", "[{\"Number\":\"a1\",\"Fname\":\"Ada\",\"companyname\":\"Acme\"}]");
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("adminid", "a1").commit();
		AdminClockinsonMap map = Robolectric.buildActivity(AdminClockinsonMap.class).setup().get();
		final Spinner companies = map.findViewById(R.id.cmpspinner), users = map.findViewById(R.id.userspinner);
		waitFor(() -> companies.getCount() == 2);
		companies.setSelection(1);
		waitFor(() -> users.getCount() == 3);
		MapView view = map.findViewById(R.id.openmapview);
		// Expected markers per search: user 1 (Ann) 2, user 2 (Ben) 1; had the second search added
		// to the first, the count would be 3.
		int[] found = {2, 1};
		for (int user = 1; user <= 2; user++) {
			users.setSelection(user);
			map.findViewById(R.id.button1).performClick();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			int markers = 0;
			// Markers are counted across every ItemizedIconOverlay on the map, so leftover
			// overlays from the first search would show up in the total.
			for (Overlay o : view.getOverlays()) {
				markers += o instanceof ItemizedIconOverlay ? ((ItemizedIconOverlay<?>) o).size() : 0;
			}
			assertEquals(found[user - 1], markers);
		}
	}
}
