/*
 * Drives the clock screens and the team editors end to end under Robolectric against the app's
 * local SQLite store, then reads the tables back to check what was written. Each test first writes
 * the signed-in user and company into the "uerid" and "usercompany" preferences and seeds rows
 * through row(), all before any screen is built. The manual-clock tests open ManualClockActivity,
 * fill it through choose() or a returned search result, and press Done. They then compare the
 * userid column of tbl_sessioninfo, which holds each person's account number. The other tests
 * cover job-card hours on clock-out and the select-all dialog of CreateTeam and EditTeam.
 */
package garrifen.com.android.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.Team.ChooseTeamActivity;
import garrifen.com.android.Team.CreateTeam;
import garrifen.com.android.Team.EditTeam;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** EPWP's team clock-in: the manual clock of a chosen team clocks each of its members in, under their own id. */
@RunWith(RobolectricTestRunner.class)
public class TeamClockActivityTest {

	/**
	 * Takes alternating column names and values, and every value is stored as a string. For
	 * example, row(db, "tbl_company", "company", "Acme", "mysql_id", "12") writes one row with two
	 * columns. An odd-length list makes the last read run past the array and throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static void row(OfflineDBClass db, String table, String... columnsAndValues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		db.insertintotable(table, cv);
	}

	/** Starts the screen for a result and hands back what the chooser it opens answers on its first row. */
	static void choose(Activity screen, int button, Class<? extends Activity> chooser, int list) {
		// If this click starts no activity for a result, asked is null and the next line throws.
		screen.findViewById(button).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		// The chooser is built from the very intent the screen sent, so every extra the screen
		// passed reaches it.
		Activity picker = Robolectric.buildActivity(chooser, asked.intent).setup().get();
		// Picking row 0 makes the chooser set its result code and data, which are read back on the
		// next line.
		shadowOf((ListView) picker.findViewById(list)).performItemClick(0);
		// Hands that result to the screen as if the chooser had finished, matched to the screen's
		// own request by the intent.
		shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Members point at the team through its local key (userid_timestamp) while the team row also
	 * carries the server mysql_id 41. Both members must still be found and clocked.
	 */
	@Test
	public void manualClockOfASyncedTeamClocksInEachMember() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("managerid", "A1")
				.putString("type", "Admin").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		// Maps the company name Acme, as held in preferences, to id 12, which the team row carries
		// in its company column.
		row(db, "tbl_company", "company", "Acme", "mysql_id", "12");
		// CreateTeam gave the members the team's local key; the sync has since given the team its server id
		row(db, "tbl_team", "userid_timestamp", "0105202408000", "mysql_id", "41", "name", "Alpha", "company", "12",
				"manager", "", "teamleader", "");
		// the users download keeps each member's server row id and the account number they sign in with
		row(db, "tbl_user", "mysql_id", "u2", "number", "8001", "fname", "Sipho", "lname", "Dube", "role_id", "1",
				"usertype", "User", "company_name", "Acme", "team_id", "0105202408000");
		row(db, "tbl_user", "mysql_id", "u4", "number", "8002", "fname", "Thandi", "lname", "Nkosi", "role_id", "1",
				"usertype", "User", "company_name", "Acme", "team_id", "0105202408000");

		// Starts the team clock with clocktype team, job card J1 and status IN; J1 and IN are also
		// the values the final query filters on.
		Intent fromEpwp = new Intent(app, TeamClockActivity.class).putExtra("clocktype", "team")
				.putExtra("jobcardid", "J1").putExtra("status", "IN");
		TeamClockActivity team = Robolectric.buildActivity(TeamClockActivity.class, fromEpwp).setup().get();
		team.findViewById(R.id.btnmanualclock).performClick();
		// ManualClockActivity is built from the intent the team screen started, so it receives
		// that screen's extras.
		ManualClockActivity manual = Robolectric.buildActivity(ManualClockActivity.class,
				shadowOf(team).getNextStartedActivity()).setup().get();
		choose(manual, R.id.btnchooseteam, ChooseTeamActivity.class, R.id.teamlistview);
		// A clock reason is also taken from the first row of SelectClockReasonActivity before
		// Done.
		choose(manual, R.id.btnclockreason, SelectClockReasonActivity.class, R.id.clockreasonlist);
		((EditText) manual.findViewById(R.id.txtcomment)).setText("On site");
		manual.findViewById(R.id.btndone).performClick();

		// Counts only rows with clock_type 8, status IN and job card J1; ordering by userid makes
		// the joined string fixed.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT userid FROM tbl_sessioninfo WHERE clock_type='8' "
				+ "AND status='IN' AND jobcardid='J1' ORDER BY userid", null);
		String clocked = "";
		while (c.moveToNext()) {
			clocked += c.getString(0) + " ";
		}
		c.close();
		// Both members come back by account number, 8001 and 8002, not by their server ids u2 and
		// u4.
		assertEquals("8001 8002 ", clocked);
		db.close();
	}

	/** A searched user unticked before Done is not clocked; the other one is. */
	@Test
	public void manualClockOfSearchedUsersLeavesOutTheUntickedOne() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("type", "Admin").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		row(db, "tbl_company", "company", "Acme", "mysql_id", "12");
		row(db, "tbl_user", "mysql_id", "u2", "number", "8001", "fname", "Sipho", "lname", "Dube", "role_id", "1",
				"usertype", "User", "company_name", "Acme");
		row(db, "tbl_user", "mysql_id", "u4", "number", "8002", "fname", "Thandi", "lname", "Nkosi", "role_id", "1",
				"usertype", "User", "company_name", "Acme");

		// Built with no intent, so no team, job card or status extras are present.
		ManualClockActivity manual = Robolectric.buildActivity(ManualClockActivity.class).setup().get();
		manual.findViewById(R.id.btnsearchperson).performClick();
		// the search hands back the local ids of the users ticked there
		shadowOf(manual).receiveResult(shadowOf(manual).getNextStartedActivityForResult().intent, 3,
				new Intent().putExtra("checkedvalue", "1,2").putExtra("size", "2"));
		// Row 0, whose box is clicked next, is Sipho (8001); the click unticks him, leaving
		// Thandi.
		ListView people = manual.findViewById(R.id.personlistview);
		((CheckBox) people.getAdapter().getView(0, null, people).findViewById(R.id.checkBox)).performClick();
		((EditText) manual.findViewById(R.id.txtcomment)).setText("On site");
		manual.findViewById(R.id.btndone).performClick();

		Cursor c = db.getReadableDatabase().rawQuery("SELECT userid FROM tbl_sessioninfo", null);
		String clocked = "";
		while (c.moveToNext()) {
			clocked += c.getString(0) + " ";
		}
		c.close();
		// There is no filter on the query, so the table must hold exactly one session, Thandi's.
		assertEquals("8002 ", clocked);
		db.close();
	}

	/** The manual clock of Acme, with team Alpha led by Lindiwe (8005), after Done on the chosen team or on users searched after it. */
	static String clockedByManualClock(boolean searchAfterTheTeam) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("type", "Admin").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		row(db, "tbl_company", "company", "Acme", "mysql_id", "12");
		// Alpha's teamleader is u5, Lindiwe's server id. She has no team_id herself, so only this
		// column ties her to the team.
		row(db, "tbl_team", "userid_timestamp", "T1", "mysql_id", "41", "name", "Alpha", "company", "12", "manager", "",
				"teamleader", "u5");
		// Sipho belongs to Alpha through its local key T1.
		row(db, "tbl_user", "mysql_id", "u2", "number", "8001", "fname", "Sipho", "lname", "Dube", "role_id", "1",
				"usertype", "User", "company_name", "Acme", "team_id", "T1");
		row(db, "tbl_user", "mysql_id", "u5", "number", "8005", "fname", "Lindiwe", "lname", "Zulu", "role_id", "5",
				"usertype", "Team Lead", "company_name", "Acme");

		ManualClockActivity manual = Robolectric.buildActivity(ManualClockActivity.class).setup().get();
		choose(manual, R.id.btnchooseteam, ChooseTeamActivity.class, R.id.teamlistview);
		// When true, a search result naming local id 1 arrives after the team was chosen.
		if (searchAfterTheTeam) {
			manual.findViewById(R.id.btnsearchperson).performClick();
			shadowOf(manual).receiveResult(shadowOf(manual).getNextStartedActivityForResult().intent, 3,
					new Intent().putExtra("checkedvalue", "1").putExtra("size", "1"));
		}
		((EditText) manual.findViewById(R.id.txtcomment)).setText("On site");
		manual.findViewById(R.id.btndone).performClick();

		// Every session row is read unfiltered, so an extra or duplicate row shows up in the
		// returned string.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT userid FROM tbl_sessioninfo ORDER BY userid", null);
		String clocked = "";
		while (c.moveToNext()) {
			clocked += c.getString(0) + " ";
		}
		c.close();
		// The database is closed before returning, so callers only get the string.
		db.close();
		return clocked;
	}

	@Test
	public void manualClockOfATeamClocksItsLeadOnce() {
		// 8005 appears exactly once, although Lindiwe is reached only through the team's
		// teamleader column.
		assertEquals("8001 8005 ", clockedByManualClock(false));
	}

	@Test
	public void manualClockOfUsersSearchedAfterATeamLeavesOutThatTeamsLead() {
		// The later search decides what is clocked: only Sipho is, and Lindiwe, who came in with
		// the team, is left out.
		assertEquals("8001 ", clockedByManualClock(true));
	}

	/** Clocking out at 15:00 adds the two hours since the job card started at 13:00, and no more after a few seconds. */
	@Test
	public void clockOutAddsTheTimeSinceTheJobCardStarted() {
		// The default zone is kept so the finally block can restore it.
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Sets a fixed offset that puts the local hour at 15 now. For example, at 09:xx UTC the
		// offset is (15 - 9) h = 21,600,000 ms, and at 20:xx UTC it is -5 h.
		TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "Afternoon"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("type", "Admin").commit();
			app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
			OfflineDBClass db = new OfflineDBClass(app);
			// The screen is built before either job card exists, so its start-up runs on an empty
			// tbl_jobcard.
			TeamClockActivity team = Robolectric.buildActivity(TeamClockActivity.class).setup().get();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// last_start is formatted in local time 7,200,000 ms (two hours) earlier, so it reads
			// 13:xx. The card is assigned to A1, the signed-in Admin.
			row(db, "tbl_jobcard", "userid_timestamp", "J1", "company", "12", "assignto", "A1", "assign_user_type",
					"Admin", "status", "Started", "last_start", format.format(new Date(System.currentTimeMillis() - 7200000)));
			// Called with J1's company id 12. J2 is inserted only after this call, so this call
			// cannot touch it.
			team.updateJobcardStatus("12");
			// J2 started one second ago under company 13, with its own update call.
			row(db, "tbl_jobcard", "userid_timestamp", "J2", "company", "13", "assignto", "A1", "assign_user_type",
					"Admin", "status", "Started", "last_start", format.format(new Date(System.currentTimeMillis() - 1000)));
			team.updateJobcardStatus("13");

			Cursor c = db.getReadableDatabase().rawQuery(
					"SELECT actual_hours FROM tbl_jobcard ORDER BY userid_timestamp", null);
			c.moveToNext();
			// startsWith allows for the few seconds the test itself takes. Two hours read as 2.0…,
			// while one second is far below 0.1 hours and reads as 0.0…; the value is the failure
			// message.
			assertTrue(c.getString(0), c.getString(0).startsWith("2.0"));
			c.moveToNext();
			assertTrue(c.getString(0), c.getString(0).startsWith("0.0"));
			c.close();
			db.close();
		} finally {
			// Runs even when an assertion fails, so the faked zone never reaches later tests.
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Ticking Select all on CreateTeam raises a confirmation dialog. Accepting it and pressing
	 * create must put all 30 seeded users into team Bravo.
	 */
	@Test
	public void selectAllOnCreateTeamPutsEveryListedUserInTheTeam() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("type", "Admin").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		row(db, "tbl_company", "company", "Acme", "mysql_id", "12");
		// i runs from 10 to 39, giving 30 users with id_Number 8010 to 8039.
		for (int i = 10; i < 40; i++) {
			row(db, "tbl_user", "id_Number", "80" + i, "fname", "F" + i, "lname", "L" + i, "role_id", "1",
					"usertype", "User", "company_name", "Acme");
		}
		CreateTeam create = Robolectric.buildActivity(CreateTeam.class).setup().get();
		((EditText) create.findViewById(R.id.txtteamname)).setText("Bravo");
		((CheckBox) create.findViewById(R.id.chkselectAll)).setChecked(true);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog button posted to the main thread before the create button is
		// pressed.
		shadowOf(Looper.getMainLooper()).idle();
		create.findViewById(R.id.buttoncreateteam).performClick();

		// Counts the users whose team_id equals the new team's local key, found by its name Bravo.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM tbl_user WHERE team_id="
				+ "(SELECT userid_timestamp FROM tbl_team WHERE name='Bravo')", null);
		c.moveToFirst();
		assertEquals(30, c.getInt(0));
		c.close();
		db.close();
	}

	@Test
	public void cancellingSelectAllOnEditTeamKeepsTheMembers() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("type", "Admin").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		row(db, "tbl_company", "company", "Acme", "mysql_id", "12");
		// T1 is active (status 1). Sipho and Thandi are in it; Ann, added below, has no team.
		row(db, "tbl_team", "userid_timestamp", "T1", "name", "Alpha", "company", "12", "status", "1");
		row(db, "tbl_user", "id_Number", "8001", "fname", "Sipho", "lname", "Dube", "role_id", "1",
				"usertype", "User", "company_name", "Acme", "team_id", "T1");
		row(db, "tbl_user", "id_Number", "8002", "fname", "Thandi", "lname", "Nkosi", "role_id", "1",
				"usertype", "User", "company_name", "Acme", "team_id", "T1");
		row(db, "tbl_user", "id_Number", "8003", "fname", "Ann", "lname", "Abel", "role_id", "1",
				"usertype", "User", "company_name", "Acme");
		// EditTeam receives the team's id, status, manager, leader, name and list position as
		// extras.
		Intent fromList = new Intent(app, EditTeam.class).putExtra("teamid", "T1").putExtra("status", "1")
				.putExtra("manager", "").putExtra("teamleader", "").putExtra("teamname", "Alpha").putExtra("position", "0");
		EditTeam edit = Robolectric.buildActivity(EditTeam.class, fromList).setup().get();
		((CheckBox) edit.findViewById(R.id.chkselectAll)).setChecked(true);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the negative button's posted work finish, so the list is in its after-cancel state
		// before a row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Ann Abel, first by last name, joins the team
		ListView staff = edit.findViewById(R.id.stafflistview);
		// Ticks Ann's box. Sipho and Thandi end up in the team only if the cancel kept them
		// ticked.
		staff.getAdapter().getView(0, null, staff).findViewById(R.id.checkBox).performClick();
		edit.findViewById(R.id.buttoncreateteam).performClick();

		Cursor c = db.getReadableDatabase().rawQuery("SELECT id_Number FROM tbl_user WHERE team_id='T1' ORDER BY id_Number", null);
		String members = "";
		while (c.moveToNext()) {
			members += c.getString(0) + " ";
		}
		c.close();
		// All three come back by id_Number: the two existing members survived the cancelled
		// select-all, and Ann was added.
		assertEquals("8001 8002 8003 ", members);
		db.close();
	}
}
