/*
 * Runs the sync screen end to end against StandInWebService on a local port. Each test seeds the
 * device store, the server or both, taps one sync button and waits for the screen to finish. It
 * then reads the outcome back through the same store methods, the service's endpoints or other
 * screens. start() brings the service up before each test and stores a signed-in user 7 of Acme;
 * stop() takes the service down after it.
 */
package garrifen.com.cloud.workingintime.apk;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Barcode.AddAssetTagActivity;
import garrifen.com.android.Barcode.AssetModel;
import garrifen.com.android.Barcode.ManageAssetTagActivity;
import garrifen.com.android.manager.VehicleInspectionList;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.MainloginTest;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.Vehicle.CreateVehicleInspection;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/** "Sync data" sends what waits in the local store, gets it back, and brings down what others sent; the summary counts it. */
@RunWith(RobolectricTestRunner.class)
public class FullSyncActivityTest {

	/**
	 * Every endpoint address below is this loopback base plus a .php name.
	 */
	static final String URL = "http://127.0.0.1:" + StandInWebService.PORT + "/service/";

	@Before
	public void start() {
		StandInWebService.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// commit() writes synchronously, so user 7, type User and company Acme are in place before
		// any activity reads them; the last test reads the same "uerid" file back.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "User").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/**
	 * Turns alternating column and value arguments into one row, e.g. values("fname", "Max",
	 * "lname", "Dube") gives fname=Max and lname=Dube; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last column.
	 */
	static ContentValues values(String... columnsAndValues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return cv;
	}

	@Test
	public void syncSendsWhatWaitsGetsItBackAndBringsDownWhatOthersSent() throws Exception {
		// another device synced a project; this one clocked in offline
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		// This project reaches the server without passing through this device, so only the sync's
		// download can bring it here; with the local Dam project it makes the 2 checked on the
		// summary screen.
		p.add(new BasicNameValuePair("project_data", "[{\"userid_timestamp\":\"9-2024\",\"project\":\"Bridge\"}]"));
		new JSONParser().makeHttpRequest(URL + "offline_project_service.php", "post", p);
		OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
		// With the OUT row below there are two clockings, and the count after the round trip must
		// still be two.
		db.addclockingWithNote("7", "-26.1", "28.0", "1", "phone", "0", "IN", "gate", "", 1);
		// and out, the day before, as ClockModuleActivity stores a clocking
		db.insertintotable("tbl_sessioninfo", values("userid", "7", "statusdate", "2024-05-01", "statustime", "17:00:00",
				"status", "OUT", "company_id", "0", "clock_type", "1", "sqlite_modified_date", "2024-05-01 17:00:00",
				"flagUpdate", "1"));
		// and added a manager, as AddManager stores one
		db.insertAdminUser(values("userid_timestamp", "2024-05-01 08:00:00", "fname", "Max", "lname", "Dube", "email",
				"max@mail.test", "usertype", "Manager", "company_name", "Acme", "flagUpdate1", "1"));
		// and a project, as CreateProjectActivity saves one
		db.insertintotable("tbl_project", values("userid_timestamp", "2024-05-01 09:00:00", "project1", "Dam",
				"details", "Raise the wall", "lead1", "u5", "member", "u6", "status1", "Active", "company", "3",
				"flagUpdate", "1"));
		// and gave a worker a role, as AddRole stores one
		db.insertIntotbl_roleinfo(values("userid", "u5", "userid_timestamp", "2024-05-01 10:00:00", "type", "user",
				"company", "Acme", "role", "Supervisor", "role_id", "2024-05-01 10:00:00", "flagUpdate", "1"));
		// and two asset tags, saved in one second
		String[][] tags = {{"A-300", "Compressor"}, {"A-400", "Welder"}};
		AddAssetTagActivity[] tag = new AddAssetTagActivity[2];
		for (int i = 0; i < 2; i++) {
			tag[i] = Robolectric.buildActivity(AddAssetTagActivity.class).setup().get();
			((EditText) tag[i].findViewById(R.id.txtbarcode)).setText(tags[i][0]);
			((EditText) tag[i].findViewById(R.id.txtname)).setText(tags[i][1]);
		}
		// Spins until the clock is within the first 100 ms of a second, so the two saves that
		// follow almost surely share one second.
		while (Calendar.getInstance().get(Calendar.MILLISECOND) > 100) {
			Thread.sleep(5);
		}
		shadowOf(tag[0]).clickMenuItem(R.id.action_save);
		shadowOf(tag[1]).clickMenuItem(R.id.action_save);

		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		sync.findViewById(R.id.btnStartProgress).performClick();
		waitFor(() -> sync.isFinishing());
		assertTrue(sync.isFinishing());
		// the sync date and its check mark are set on the UI thread, so the screen lays them out
		final View check = sync.findViewById(R.id.img_Synccheck);
		// Waiting for the check mark's layout to settle keeps the date read from racing the
		// UI-thread update; first is kept to compare with the second sync.
		waitFor(() -> !check.isLayoutRequested());
		assertFalse(check.isLayoutRequested());
		String first = ((TextView) sync.findViewById(R.id.txt_syncDatetime)).getText().toString();
		assertTrue(first.length() > 0);
		// both tags went up and came back down under their own names
		ListView tagrows = (ListView) Robolectric.buildActivity(ManageAssetTagActivity.class).setup().get()
				.findViewById(R.id.assetlistview);
		// A freshly built manage screen shows only what was kept, so two rows mean the downloaded
		// copies neither doubled nor overwrote the tags.
		assertEquals(2, tagrows.getAdapter().getCount());
		assertEquals("Compressor Welder", ((AssetModel) tagrows.getAdapter().getItem(0)).getName() + " "
				+ ((AssetModel) tagrows.getAdapter().getItem(1)).getName());

		// An empty string from sendClockinDataToWeb is taken as no clocking left waiting after the
		// sync.
		assertEquals("", db.sendClockinDataToWeb());
		// the role went up as it was given
		assertEquals("", db.sendData("tbl_user_roleinfo"));
		p.clear();
		// The query joins the type, company and user id set in start() with asterisks; the reply
		// must hold the Supervisor role given to u5 here.
		p.add(new BasicNameValuePair("role_data", "User*Acme*7*"));
		String roles = new JSONParser().makeHttpRequest(URL + "send_user_data_service.php", "post", p)
				.getJSONArray("role_data").toString();
		assertTrue(roles, roles.contains("\"role\":\"Supervisor\"") && roles.contains("\"userid\":\"u5\""));
		// the clockings that came back down are known as the device's own, by the time each was made
		Cursor clockings = db.getReadableDatabase().rawQuery("SELECT id FROM tbl_sessioninfo", null);
		// The two rows are the IN and OUT clockings made here; a downloaded copy stored as a new
		// row would raise the count.
		assertEquals(2, clockings.getCount());
		clockings.close();
		// the manager went up and came back down under the same names
		Cursor back = db.getManagerList("Acme");
		assertEquals(1, back.getCount());
		back.moveToFirst();
		assertEquals("Max", back.getString(back.getColumnIndex("fname")));
		assertEquals("max@mail.test", back.getString(back.getColumnIndex("email")));
		// the project came back with its name, team lead and status
		Cursor project = db.getprojectdetails("2024-05-01 09:00:00", "3");
		project.moveToFirst();
		assertEquals("Dam u5 Active", project.getString(project.getColumnIndex("project1")) + " "
				+ project.getString(project.getColumnIndex("lead1")) + " " + project.getString(project.getColumnIndex("status1")));
		// An empty post fetches the session records the server holds, which must include user 7's
		// IN clocking and the OUT clocking's modified date.
		String down = new JSONParser().makeHttpRequest(URL + "send_sessioninfo_data_service.php",
				"post", new ArrayList<NameValuePair>()).getJSONArray("sessioninfodata").toString();
		assertTrue(down, down.contains("\"UserID\":\"7\"") && down.contains("\"Status\":\"IN\"")
				&& down.contains("\"modified_date\":\"2024-05-01 17:00:00\""));
		// the sync log went up too, and the screen reports the end on the home screen
		String opened = "";
		// Drains, in order, every activity the sync screen started into a space-separated list, so
		// the assert message shows them all.
		for (Intent it; (it = shadowOf(sync).getNextStartedActivity()) != null; ) {
			opened += it.getComponent().getShortClassName() + " ";
		}
		assertTrue(opened, opened.contains(".ModulesActivity"));

		sync.findViewById(R.id.btnSyncSummary).performClick();
		Intent summary = shadowOf(sync).getNextStartedActivity();
		assertEquals(SyncSummaryActivity.class.getName(), summary.getComponent().getClassName());
		// Building the summary from the intent the button started gives it whatever that intent
		// carries; the 2 projects are Bridge from the server and Dam from this device.
		SyncSummaryActivity counts = Robolectric.buildActivity(SyncSummaryActivity.class, summary).setup().get();
		assertEquals("2", ((TextView) counts.findViewById(R.id.txt_projectCount)).getText().toString());

		// a second sync, a second later: the screen shows its time
		Thread.sleep(1000);
		final FullSyncActivity again = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		again.findViewById(R.id.btnStartProgress).performClick();
		waitFor(() -> again.isFinishing());
		// The time is read from yet another new screen, so it must come from what the second sync
		// stored.
		String shown = ((TextView) Robolectric.buildActivity(FullSyncActivity.class).setup().get()
				.findViewById(R.id.txt_syncDatetime)).getText().toString();
		assertTrue(shown, shown.length() > 0 && !shown.equals(first));
	}

	@Test
	public void syncJobcardSendsTheRolesGivenOnThisDevice() throws Exception {
		OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
		db.insertIntotbl_roleinfo(values("userid", "u5", "userid_timestamp", "2024-05-01 10:00:00", "type", "user",
				"company", "Acme", "role", "Supervisor", "role_id", "2024-05-01 10:00:00", "flagUpdate", "1"));
		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		// Only the job-card button is tapped, so an empty sendData result afterwards means that
		// sync sent the role.
		sync.findViewById(R.id.btnSyncJobcard).performClick();
		waitFor(() -> sync.isFinishing());
		assertEquals("", db.sendData("tbl_user_roleinfo"));
	}

	@Test
	public void aSyncTappedAfterTheAutomaticOneSendsWhatWaits() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The sync=1 extra starts a sync when the screen is built; waiting for its dialog to close
		// puts the clocking and the tap below in a second, separate sync.
		FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class,
				new Intent(app, FullSyncActivity.class).putExtra("sync", "1")).setup().get();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> !dialog.isShowing());
		waitFor(() -> !dialog.isShowing());
		assertFalse(dialog.isShowing());
		final OfflineDBClass db = new OfflineDBClass(app);
		db.addclockingWithNote("7", "-26.1", "28.0", "1", "phone", "0", "IN", "gate", "", 1);
		sync.findViewById(R.id.btnStartProgress).performClick();
		waitFor(() -> db.sendClockinDataToWeb().equals(""));
		assertEquals("", db.sendClockinDataToWeb());
	}

	@Test
	public void bothSyncsWithoutANetworkEndAndCloseTheScreen() throws Exception {
		// The service is stopped and no network is active, yet each button, on its own fresh
		// screen, must still end the sync; the admin row with flagUpdate1 1 leaves data waiting.
		StandInWebService.stop();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new OfflineDBClass(app).insertAdminUser(values("userid_timestamp", "2024-05-01 08:00:00", "fname", "Bob",
				"role_id", "1", "flagUpdate1", "1"));
		for (int button : new int[]{R.id.btnStartProgress, R.id.btnSyncUser}) {
			final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
			sync.findViewById(button).performClick();
			waitFor(() -> sync.isFinishing());
			assertTrue(sync.isFinishing());
		}
	}

	@Test
	public void syncUsersKeepsTheManagersOwnRowAndBringsDownTheWorkerWhoSignedUpWithTheBusiness() throws Exception {
		MainloginTest.signUp();
		MainloginTest.managerMax();
		Mainlogin max = MainloginTest.signedIn("max@mail.test", "pw2", 0);
		MainloginTest.addManagerZoe();
		MainloginTest.sync(max);
		MainloginTest.signedIn("zoe@mail.test", "pw3", 0);
		OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
		Cursor managers = db.getManagerList("Acme");
		String zoe = "";
		// Keeps the userid_timestamp of the last Acme manager named Zoe; it stays empty if there
		// is none.
		while (managers.moveToNext()) {
			zoe = "Zoe".equals(managers.getString(managers.getColumnIndex("fname")))
					? managers.getString(managers.getColumnIndex("userid_timestamp")) : zoe;
		}
		// a device of another business synced a worker it enrolled in the second that Zoe was added
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		// The Beta worker carries Zoe's userid_timestamp, so the user sync receives two people of
		// different businesses under one key.
		p.add(new BasicNameValuePair("user_data", "[{\"userid_timestamp\":\"" + zoe
				+ "\",\"fname\":\"Bob\",\"company_name\":\"Beta\",\"type\":\"user\"}]"));
		new JSONParser().makeHttpRequest(URL + "offline_users_service.php", "post", p);

		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		sync.findViewById(R.id.btnSyncUser).performClick();
		waitFor(() -> sync.isFinishing());
		// Two Acme managers and Ann first on the staff list show the Beta worker neither replaced
		// Zoe nor joined Acme.
		assertEquals(2, db.getManagerList("Acme").getCount());
		Cursor staff = db.getAllUserList("Acme");
		assertTrue(staff.moveToFirst());
		assertEquals("Ann", staff.getString(staff.getColumnIndex("fname")));
	}

	@Test
	public void syncUsersBringsDownTheBusinessAdminSoTheInspectionListNamesHer() throws Exception {
		MainloginTest.signUp();
		// Ann sets up the business Beta, as manageorg adds one
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("orgsname", "Beta"));
		p.add(new BasicNameValuePair("added_by", "8001015009087"));
		new JSONParser().makeHttpRequest(URL + "add_organization_service.php", "post", p);
		MainloginTest.signedIn("ann@mail.test", "pw1", 2);
		assertEquals("Admin", RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("type", null));
		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		sync.findViewById(R.id.btnSyncUser).performClick();
		waitFor(() -> sync.isFinishing());

		Application app = RuntimeEnvironment.getApplication();
		CreateVehicleInspection inspection = Robolectric.buildActivity(CreateVehicleInspection.class,
				new Intent(app, CreateVehicleInspection.class).putExtra("vehicleid", "v1")).setup().get();
		((EditText) inspection.findViewById(R.id.txtodometer)).setText("5400");
		shadowOf(inspection).clickMenuItem(R.id.action_save);
		ListView rows = (ListView) Robolectric.buildActivity(VehicleInspectionList.class).setup().get()
				.findViewById(R.id.joblistView);
		// The created-by text is Ann's full name, which the list can show once the user sync has
		// stored her row.
		assertEquals("Ann Dube", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtcreatedby))
				.getText().toString());
	}
}
