/*
 * Checks EnrollActivity against the OfflineDBClass database for a signed-in Manager of the current
 * company. A user added from ViewUser is saved with the company, the adder's id, no fingerprint
 * and the sync flag set, and is then listed. A repeated ID number in the same company is refused.
 * A manager who signed in through Mainlogin is recorded as the adder, and an existing row is
 * edited in place. The training variant adds a student to its own list. The database opened in
 * @Before is closed in @After.
 */
package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.ViewUser;
import garrifen.com.android.manager.ViewUserBankTraining;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.MainloginTest;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Enrolment keeps a company's users in the offline database, flagged for the sync, where the user
 * lists find them; a change keeps the user's row; the fingerprint reader is not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollActivityTest {

	private OfflineDBClass db;

	@Before
	public void signIn() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		db = new OfflineDBClass(app);
	}

	@After
	public void close() {
		db.close();
	}

	private void fill(EnrollActivity enroll, int view, String text) {
		((EditText) enroll.findViewById(view)).setText(text);
	}

	/**
	 * Clicks save, returns the message of the latest dialog and confirms it. The looper is idled
	 * so that any finish after confirming has happened before the caller checks isFinishing.
	 */
	private String save(EnrollActivity enroll) {
		enroll.findViewById(R.id.btnsave).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/**
	 * Looks up the user by ID number within the company and fails the test at once if no row
	 * exists; the caller must close the cursor.
	 */
	private Cursor user(String idnumber) {
		Cursor c = db.getUserByIdNumber(idnumber, "Acme");
		assertTrue(c.moveToFirst());
		return c;
	}

	@Test
	public void aUserAddedFromViewUserIsListedAndFlaggedForTheSync() {
		ActivityController<ViewUser> list = Robolectric.buildActivity(ViewUser.class).setup();
		shadowOf(list.get()).clickMenuItem(R.id.add);
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class, add).setup().get();

		enroll.findViewById(R.id.btncapture).performClick();
		// Two seconds of main-looper time pass so the capture attempt can report back; with no
		// reader connected, it asks for another press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("No finger read, please press Capture again",
				((TextView) enroll.findViewById(R.id.txtfpstatus)).getText().toString());

		fill(enroll, R.id.txtidnumber, "8001015009087");
		fill(enroll, R.id.txtfname, "Sam");
		fill(enroll, R.id.txtlname, "Dube");
		assertEquals("User enrolled successfully", save(enroll));
		assertTrue(enroll.isFinishing());

		Cursor c = user("8001015009087");
		assertEquals("Acme", c.getString(c.getColumnIndex("company_name")));
		assertEquals("7", c.getString(c.getColumnIndex("added_by")));
		// Fingerprint holds 0 because no finger was read.
		assertEquals("0", c.getString(c.getColumnIndex("fingerprint")));
		// A flagUpdate1 of 1 marks the row for the sync.
		assertEquals(1, c.getInt(c.getColumnIndex("flagUpdate1")));
		c.close();
		// Pausing and resuming makes the list show the new row before its count is checked.
		list.pause().resume();
		assertEquals(1, ((ListView) list.get().findViewById(R.id.listViewusers)).getAdapter().getCount());

		// The same ID number again in the same company is refused.
		EnrollActivity again = Robolectric.buildActivity(EnrollActivity.class, add).setup().get();
		fill(again, R.id.txtidnumber, "8001015009087");
		fill(again, R.id.txtfname, "Sam");
		fill(again, R.id.txtlname, "Dube");
		assertEquals("A user with this ID number is already enrolled", save(again));
		// A refused save leaves the screen open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void aUserThatASignedInManagerEnrolsIsAddedByTheManager() throws Exception {
		StandInWebService.start();
		try {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
			List<NameValuePair> p = new ArrayList<NameValuePair>();
			String[] form = {"FirstName", "Max", "EmailId", "max@mail.test", "Password", "pw2", "company", "Acme"};
			// The form array holds key and value pairs, so it is walked two at a time; an odd
			// length would throw ArrayIndexOutOfBoundsException.
			for (int i = 0; i < form.length; i += 2) {
				p.add(new BasicNameValuePair(form[i], form[i + 1]));
			}
			Mainlogin login = MainloginTest.login("login");
			new JSONParser().makeHttpRequest(login.getString(R.string.postreceiverurl) + "add_manager_service.php", "post", p);
			MainloginTest.pick(login, MainloginTest.signIn(login, "max@mail.test", "pw2"), 0);
		} finally {
			// The server is stopped in finally so a failed sign-in cannot leave it running; the
			// enrolment below runs with no server.
			StandInWebService.stop();
		}
		String managerid = RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("managerid", null);
		assertNotNull(managerid);

		ViewUser list = Robolectric.buildActivity(ViewUser.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.add);
		EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		fill(enroll, R.id.txtidnumber, "7706");
		fill(enroll, R.id.txtfname, "Bo");
		fill(enroll, R.id.txtlname, "Ndlovu");
		save(enroll);
		Cursor c = user("7706");
		// added_by holds the manager's id, not the userid 7 written in setup.
		assertEquals(managerid, c.getString(c.getColumnIndex("added_by")));
		c.close();
	}

	@Test
	public void aSyncedUserIsChangedInItsOwnRow() {
		// A row with a server id and a timestamp, as a synced user would have, is inserted
		// directly.
		ContentValues cv = new ContentValues();
		cv.put("mysql_id", "55");
		cv.put("userid_timestamp", "2024-01-01 10:00:00");
		cv.put("id_Number", "7705");
		cv.put("fname", "Lu");
		cv.put("lname", "Ngo");
		cv.put("mobile", "0820000000");
		cv.put("company_name", "Acme");
		cv.put("role_id", 1);
		db.insertIntotbl_user(cv);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), EnrollActivity.class).putExtra("idnumber", "7705");
		EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class, open).setup().get();
		assertEquals("Lu", ((EditText) enroll.findViewById(R.id.txtfname)).getText().toString());
		// Opened with the idnumber extra, the screen loads that user, and the ID number field
		// cannot be edited.
		assertFalse(enroll.findViewById(R.id.txtidnumber).isEnabled());
		fill(enroll, R.id.txtmobile, "0831111111");
		assertEquals("User updated successfully", save(enroll));

		Cursor c = user("7705");
		assertEquals("0831111111", c.getString(c.getColumnIndex("mobile")));
		// The flag is raised again, and a count of 1 shows the save changed the existing row
		// rather than adding a second.
		assertEquals(1, c.getInt(c.getColumnIndex("flagUpdate1")));
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void aTrainersNewStudentShowsInTheTrainersList() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ViewUserBankTraining.class)
				.putExtra("calledfrom", "main").putExtra("JobCardNo", "");
		ActivityController<ViewUserBankTraining> list = Robolectric.buildActivity(ViewUserBankTraining.class, start).setup();
		shadowOf(list.get()).clickMenuItem(R.id.add);
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		// The add item of the training list opens EnrollActivityBankTraining rather than
		// EnrollActivity.
		assertEquals(EnrollActivityBankTraining.class.getName(), add.getComponent().getClassName());

		// EnrollActivityBankTraining is assigned to an EnrollActivity, so fill and save work on it
		// unchanged.
		EnrollActivity enroll = Robolectric.buildActivity(EnrollActivityBankTraining.class, add).setup().get();
		fill(enroll, R.id.txtidnumber, "9102");
		fill(enroll, R.id.txtfname, "Zi");
		fill(enroll, R.id.txtlname, "Mo");
		save(enroll);
		// Pausing and resuming makes the trainer's list show the new student before its count is
		// checked.
		list.pause().resume();
		assertEquals(1, ((ListView) list.get().findViewById(R.id.listViewusers)).getAdapter().getCount());
	}
}
