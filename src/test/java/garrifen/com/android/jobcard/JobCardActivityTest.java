/*
 * Checks two drawer items of JobCardActivity against the local web service. tap builds a new
 * screen and clicks the named drawer item. answer waits for the next dialog that is not a progress
 * message and returns its text. syncTest combines the two, so each assertion sees the answer to
 * its own tap. The sync test must fail for an unknown user and pass after that user signs up. The
 * backup must open DatabasebackActivity, whose answer reports the size of the database file.
 */
package garrifen.com.android.jobcard;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.manager.ShadowZoomButtonsController;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.DatabasebackActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The module screen's drawer: "Sync test" (the server answers for a user it knows, and refuses one
 * it does not) and "Backup DB to Server".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class JobCardActivityTest {

	@Before
	public void signedIn() {
		StandInWebService.start();
		Application app = RuntimeEnvironment.getApplication();
		// User "7" gets a local login and becomes the signed-in user; the service does not know
		// this id until the signup in the first test.
		new TodoDBClass(app).addLogin("7", "pw");
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "User").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/** Taps an item of a new module screen's drawer; returns the screen. */
	static JobCardActivity tap(String name) {
		JobCardActivity screen = Robolectric.buildActivity(JobCardActivity.class).setup().get();
		ListView drawer = screen.findViewById(R.id.drawer_list);
		int item = 0;
		// Walks the drawer items until one equals name, so name must be one of the drawer's items.
		while (!drawer.getAdapter().getItem(item).equals(name)) {
			item++;
		}
		drawer.performItemClick(null, item, item);
		return screen;
	}

	/** The message of the first dialog after before that is not a "Please wait..". */
	static String answer(final AlertDialog before) throws Exception {
		// Waits both for a dialog other than the one shown before the tap and past the "Please
		// wait.." message, so the text returned is the screen's final answer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !"Please wait..".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static String syncTest() throws Exception {
		// Captured before the tap, so that a dialog left by an earlier call is not mistaken for
		// this call's answer.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap("Sync test");
		return answer(before);
	}

	@Test
	public void syncTestPassesOnceTheServerKnowsTheUser() throws Exception {
		// Before the signup the service has no user 7, so the sync test must report a failed
		// connection.
		assertEquals("Connection failed to server", syncTest());

		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("username", "ann@mail.test"));
		p.add(new BasicNameValuePair("id_number", "7"));
		// Signs up a user whose id_number is "7", the signed-in userid, on the local service at
		// port 8765.
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/garrifen_signup_service.php", "post", p);
		assertEquals("Test sync successful", syncTest());
	}

	@Test
	public void backupSendsTheDatabaseFileAndShowsTheServersAnswer() throws Exception {
		Intent opened = shadowOf(tap("Backup DB to Server")).getNextStartedActivity();
		assertEquals(DatabasebackActivity.class.getName(), opened.getComponent().getClassName());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(DatabasebackActivity.class, opened).setup();
		String answer = answer(before);
		// The expected answer must name exactly the on-device size in bytes of the database file
		// that OfflineDBClass uses.
		long size = RuntimeEnvironment.getApplication().getDatabasePath(OfflineDBClass.DATABASE_NAME).length();
		assertEquals("Backup of offline.sqlite kept: " + size + " bytes", answer);
	}
}
