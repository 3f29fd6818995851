/*
 * Exercises the job card screens end to end against OfflineDBClass. setUp signs in manager m1 of
 * Acme, company 7, with two workers. It then creates "Pump station" for Sipho from the Jobcard
 * list and reloads the list, so every test starts from that one card. Tests switch the "uerid"
 * preferences to another user where needed and drive the screens by clicks and by confirming the
 * latest dialog. They then check list rows, progress history and tbl_jobcard columns. Some start
 * the local web service to sync, or to read back what the service holds.
 */
package garrifen.com.android.jobcard;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static garrifen.com.android.todo.ExapandableTodoTest.post;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import java.util.ArrayList;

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

/** Job cards created, edited and updated from the company's job card list (Jobcard), and started by their assignee. */
@RunWith(RobolectricTestRunner.class)
public class JobCardScreensTest {

	/**
	 * Set in setUp: the open database, and the controller of the Jobcard list together with its
	 * activity. The controller is kept so tests can pause and resume the list to make it reload.
	 */
	OfflineDBClass db;
	ActivityController<Jobcard> ctl;
	Jobcard list;

	/**
	 * Takes alternating column names and values: ("company","Acme","mysql_id","7") puts
	 * company=Acme and mysql_id=7. An odd count throws ArrayIndexOutOfBoundsException at the last
	 * name.
	 */
	static void row(OfflineDBClass db, String table, String... columnsAndValues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		db.insertintotable(table, cv);
	}

	/** A manager of Acme (company 7) with two workers, kept as the user download keeps them. */
	static OfflineDBClass signIn(String userid) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", userid).putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme")
				.putString("currentcompany", "7").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		row(db, "tbl_company", "company", "Acme", "mysql_id", "7");
		// m1 is the manager with role_id 2. Workers u2 (Sipho, role_id 1) and u3 (Lindiwe, role_id
		// 5) also carry an account number, 8001 and 8002, in id_Number and number. Later tests
		// sign Sipho in with 8001, not with u2.
		row(db, "tbl_user", "mysql_id", userid, "fname", "Mary", "lname", "Khumalo", "role_id", "2", "company_name", "Acme");
		row(db, "tbl_user", "mysql_id", "u2", "fname", "Sipho", "lname", "Dube", "role_id", "1", "company_name", "Acme",
				"id_Number", "8001", "number", "8001");
		row(db, "tbl_user", "mysql_id", "u3", "fname", "Lindiwe", "lname", "Zulu", "role_id", "5", "company_name", "Acme",
				"id_Number", "8002", "number", "8002");
		return db;
	}

	/** Confirms the message the screen shows last. */
	static void confirm() {
		// Takes the latest dialog of any kind, clicks its positive button and idles the looper.
		// Work posted by the click, such as the next dialog in a chain, then runs before the test
		// goes on.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Names the card, assigns it to the spinner entry and saves it. */
	public static void fillAndSave(NewCreateJobCard form, String name, int assignee) {
		((EditText) form.findViewById(R.id.txtjobcardname)).setText(name);
		((EditText) form.findViewById(R.id.txtdescription)).setText("Replace the pump seals");
		((Spinner) form.findViewById(R.id.spinassignto)).setSelection(assignee);
		// Saving goes through the action_save menu item and asks for confirmation; the form must
		// be finishing once that is confirmed.
		shadowOf(form).clickMenuItem(R.id.action_save);
		confirm();
		assertTrue(form.isFinishing());
	}

	/**
	 * getNextStartedActivity takes the intent off the activity's queue of started intents, so each
	 * call checks the next one. The intent is returned so the opened screen can be built with its
	 * extras.
	 */
	static Intent opened(Activity from, Class<?> screen) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	/**
	 * Builds a new row view with nothing to recycle, so it shows the adapter's data as it stands
	 * now; tests take a fresh row after every change.
	 */
	static View listRow(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps "Sync jobcard" on FullSyncActivity and waits for the sync to end. */
	public static void syncJobcards() throws Exception {
		// READ_PHONE_STATE is granted before the sync screen is created. The screen finishing is
		// taken as the end of the sync.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		sync.findViewById(R.id.btnSyncJobcard).performClick();
		waitFor(() -> sync.isFinishing());
	}

	@Before
	public void setUp() {
		db = signIn("m1");
		ctl = Robolectric.buildActivity(Jobcard.class).setup();
		list = ctl.get();
		// the list's add button opens the create screen
		shadowOf(list).clickMenuItem(R.id.add);
		NewCreateJobCard form = Robolectric.buildActivity(NewCreateJobCard.class, opened(list, NewCreateJobCard.class))
				.setup().get();
		// Assignee entry 1 is Sipho Dube, the worker later signed in as 8001.
		fillAndSave(form, "Pump station", 1);
		// Reloads the list so that it shows the card just saved.
		ctl.pause().resume();
	}

	@After
	public void tearDown() {
		db.close();
	}

	ListView joblist() {
		return (ListView) list.findViewById(R.id.joblistView);
	}

	@Test
	public void createdCardIsListedForItsCompanyAndAssignee() {
		assertEquals(1, joblist().getAdapter().getCount());
		View row = listRow(joblist(), 0);
		assertEquals("Pump station", text(row, R.id.title));
		assertEquals("Sipho Dube", text(row, R.id.txtassinedby));
		assertEquals("Created", text(row, R.id.txtstatus));

		// Read back as the manager's list sees it: the card's company is the id 7, not the name,
		// the assignee type is User, m1 is recorded as creator and flagUpdate is 1.
		Cursor c = db.getViewAllJobCardList("Acme", "7", "Manager");
		c.moveToFirst();
		assertEquals("7", c.getString(c.getColumnIndex("company")));
		assertEquals("User", c.getString(c.getColumnIndex("assign_user_type")));
		assertEquals("m1", c.getString(c.getColumnIndex("created_by_id")));
		assertEquals(1, c.getInt(c.getColumnIndex("flagUpdate")));
		c.close();
	}

	@Test
	public void theAssigneeAcceptsStartsAndFinishesTheCardOnMyJobCards() {
		// Sipho signs in, as online sign-in keeps a user: by the account number
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().clear()
				.putString("userid", "8001").putString("type", "User").commit();
		MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
		assertEquals("Total My Job cards Count : 1",
				((TextView) mine.findViewById(R.id.txt_jobcardCount)).getText().toString());
		ListView cards = mine.findViewById(R.id.joblistView);
		assertEquals("Sipho Dube", text(listRow(cards, 0), R.id.txtassinedby));

		listRow(cards, 0).findViewById(R.id.btnaccept).performClick();
		confirm();
		// start: "Do you want to start job?", then "Job has started successfully"
		listRow(cards, 0).findViewById(R.id.btnplaypause).performClick();
		confirm();
		confirm();
		// finish: sign on the pad, "Do you want to finish job card?", then "Job has Finished successfully"
		listRow(cards, 0).findViewById(R.id.btndone).performClick();
		signThePad();
		// The first confirm saves the pad dialog itself; the next two answer the question and the
		// success message named above.
		confirm();
		confirm();
		confirm();
		assertEquals("Finished", text(listRow(cards, 0), R.id.txtstatus));

		Cursor c = db.getAllMyJoBCards("8001", "User", "Acme", "7");
		c.moveToFirst();
		Cursor steps = db.getCommentHistory(c.getString(c.getColumnIndex("userid_timestamp")));
		c.close();
		String done = "";
		while (steps.moveToNext()) {
			done += steps.getString(steps.getColumnIndex("status")) + " ";
		}
		steps.close();
		// The history comes back newest first, with each status followed by a space.
		assertEquals("Finished Started Accepted ", done);
	}

	/** Draws a stroke on the signature pad of the finish dialog. */
	static void signThePad() {
		View pad = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
		// One stroke from (5,5) to (40,30), ten milliseconds apart, so the pad holds a drawing
		// when it is confirmed.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
	}

	/** Sipho's My Job Cards, with the card accepted. */
	static ListView mineAccepted() {
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().clear()
				.putString("userid", "8001").putString("type", "User").commit();
		MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
		ListView cards = mine.findViewById(R.id.joblistView);
		// Accepting takes a single confirmation; the returned list is the one the card was
		// accepted on.
		listRow(cards, 0).findViewById(R.id.btnaccept).performClick();
		confirm();
		return cards;
	}

	@Test
	public void finishingACardOnHoldAddsNoPausedTime() {
		ListView cards = mineAccepted();
		// Start and hold each take two confirmations, the question and then its answer.
		listRow(cards, 0).findViewById(R.id.btnplaypause).performClick(); // start
		confirm();
		confirm();
		listRow(cards, 0).findViewById(R.id.btnplaypause).performClick(); // hold
		confirm();
		confirm();
		// started three hours ago, held after one hour
		ContentValues cv = new ContentValues();
		cv.put("last_start", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new java.util.Date(System.currentTimeMillis() - 3 * 3600000L)));
		cv.put("actual_hours", "1.00");
		// With no where clause every row changes, and here there is one card. last_start is three
		// hours back and one hour is already banked, so finishing from hold must keep 1.00 and not
		// add the three hours since last_start.
		db.getWritableDatabase().update("tbl_jobcard", cv, null, null);
		listRow(cards, 0).findViewById(R.id.btndone).performClick();
		signThePad();
		confirm();
		confirm();
		Cursor c = db.getReadableDatabase().rawQuery("SELECT status, actual_hours FROM tbl_jobcard", null);
		c.moveToFirst();
		assertEquals("Finished", c.getString(0));
		assertEquals(1.0, c.getDouble(1), 0.01);
		c.close();
	}

	@Test
	public void deleteRemovesTheTappedCardOfANullOtherorgList() {
		// A second card, "Gate", also for Sipho, gives his list two rows.
		fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class).setup().get(), "Gate", 1);
		ContentValues cv = new ContentValues();
		// otherorg becomes SQL NULL on both cards; the list must still load them and delete the
		// right one.
		cv.putNull("otherorg");
		db.getWritableDatabase().update("tbl_jobcard", cv, null, null);
		ListView cards = mineAccepted();
		String kept = text(listRow(cards, 0), R.id.title);
		// Deleting row 1 must remove only that card, leaving the one whose title was read from row
		// 0.
		listRow(cards, 1).findViewById(R.id.btndelete).performClick();
		confirm();
		Cursor c = db.getReadableDatabase().rawQuery("SELECT jobcardname FROM tbl_jobcard", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(kept, c.getString(0));
		c.close();
	}

	@Test
	public void theAssigneeAcceptsOneCardAndDeclinesAnotherOnThePendingList() {
		fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class).setup().get(), "Gate", 1);
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().clear()
				.putString("userid", "8001").putString("type", "User").commit();
		PendingJobCardList pending = Robolectric.buildActivity(PendingJobCardList.class).setup().get();
		ListView cards = pending.findViewById(R.id.joblistView);
		assertEquals(2, cards.getAdapter().getCount());
		String accepted = text(listRow(cards, 0), R.id.title);
		// An accepted card leaves the pending list. Row 0 after the accept is therefore the other
		// card, which is then declined, and the list ends empty.
		listRow(cards, 0).findViewById(R.id.btnaccept).performClick();
		confirm();
		// decline: "Do you want to declined this job card?", then the answer
		listRow(cards, 0).findViewById(R.id.btnregect).performClick();
		confirm();
		confirm();
		assertEquals(0, cards.getAdapter().getCount());
		ctl.pause().resume();
		for (int i = 0; i < 2; i++) {
			View row = listRow(joblist(), i);
			// Back on the manager's reloaded list, each card must show Accepted or Declined
			// according to its title.
			assertEquals(text(row, R.id.title).equals(accepted) ? "Accepted" : "Declined", text(row, R.id.txtstatus));
		}
	}

	@Test
	public void aTeamLeadIsAssignedToTheCardNotYetSynced() {
		JobCardToTeamLeadAcivity assign = Robolectric.buildActivity(JobCardToTeamLeadAcivity.class).setup().get();
		((Spinner) assign.findViewById(R.id.spinnerjobcard)).setSelection(1);
		// Idling after each spinner choice lets its listener run; entry 1 of the team lead spinner
		// is u3, as the teamleader check below requires.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) assign.findViewById(R.id.spinnerteamlead)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assign.findViewById(R.id.btnsave).performClick();
		confirm();
		assertTrue(assign.isFinishing());
		Cursor c = db.getViewAllJobCardList("Acme", "7", "Manager");
		c.moveToFirst();
		assertEquals("u3", c.getString(c.getColumnIndex("teamleader")));
		c.close();
	}

	@Test
	public void aTeamLeadIsAssignedToACardDownloadedWithoutOne() {
		// The same assignment must also work when teamleader starts out NULL on the card.
		db.getWritableDatabase().execSQL("UPDATE tbl_jobcard SET teamleader=NULL");
		aTeamLeadIsAssignedToTheCardNotYetSynced();
	}

	@Test
	public void anAcceptedCardWithoutAnAssigneeIsListed() {
		// A card that is Accepted with a NULL assignto must still produce a row once the list
		// reloads.
		db.getWritableDatabase().execSQL("UPDATE tbl_jobcard SET status='Accepted', assignto=NULL");
		ctl.pause().resume();
		assertEquals("Accepted", text(listRow(joblist(), 0), R.id.txtstatus));
	}

	@Test
	public void twoCardsSavedInOneSecondBothOutliveTheSync() throws Exception {
		NewCreateJobCard first = Robolectric.buildActivity(NewCreateJobCard.class).setup().get();
		NewCreateJobCard second = Robolectric.buildActivity(NewCreateJobCard.class).setup().get();
		// both are saved at the start of one second
		while (System.currentTimeMillis() % 1000 > 100) {
			// The loop sleeps 5 ms at a time until the clock is within the first 100 ms of a
			// second, so the two saves below most likely land in the same wall-clock second.
			Thread.sleep(5);
		}
		fillAndSave(first, "Gate", 0);
		fillAndSave(second, "Roof", 0);

		StandInWebService.start();
		try {
			// After the sync all three cards must remain, sorted by name, so two cards saved in
			// one second must stay separate.
			syncJobcards();
		} finally {
			StandInWebService.stop();
		}
		Cursor c = db.getReadableDatabase().rawQuery("SELECT jobcardname FROM tbl_jobcard ORDER BY jobcardname", null);
		String names = "";
		while (c.moveToNext()) {
			names += c.getString(0) + " ";
		}
		c.close();
		assertEquals("Gate Pump station Roof ", names);
	}

	@Test
	public void editRenamesAndReassignsTheCard() {
		listRow(joblist(), 0).findViewById(R.id.btnedit).performClick();
		NewEditJobCard edit = Robolectric.buildActivity(NewEditJobCard.class, opened(list, NewEditJobCard.class))
				.setup().get();
		EditText name = edit.findViewById(R.id.txtjobcardname);
		assertEquals("Pump station", name.getText().toString());
		// The edit screen opens with the card's current name and assignee entry 1, Sipho, already
		// set.
		assertEquals(1, ((Spinner) edit.findViewById(R.id.spinassignto)).getSelectedItemPosition());

		// Renames the card and moves it to entry 2, Lindiwe Zulu.
		fillAndSave(edit, "Pump station 2", 2);
		ctl.pause().resume();
		View row = listRow(joblist(), 0);
		assertEquals("Pump station 2", text(row, R.id.title));
		assertEquals("Lindiwe Zulu", text(row, R.id.txtassinedby));
		// handed to someone else, the card waits to be accepted again
		assertEquals("Re-Assigned", text(row, R.id.txtstatus));
		// Still one row, so the edit changed the card instead of adding another.
		assertEquals(1, joblist().getAdapter().getCount());
	}

	@Test
	public void updateRecordsProgressAndAnswersTheList() {
		listRow(joblist(), 0).findViewById(R.id.btnupdate).performClick();
		Intent it = opened(list, NewUpdateJobCard.class);
		// The "timestamp" extra is the card's key, used below to read its progress history.
		String key = it.getStringExtra("timestamp");
		NewUpdateJobCard update = Robolectric.buildActivity(NewUpdateJobCard.class, it).setup().get();
		((EditText) update.findViewById(R.id.txtpercent)).setText("40");
		((EditText) update.findViewById(R.id.txtcomment)).setText("Half the seals done");
		update.findViewById(R.id.btnupdate).performClick();
		confirm();
		// The update screen must set result code 5 for the list that opened it.
		assertEquals(5, shadowOf(update).getResultCode());

		Cursor steps = db.getCommentHistory(key);
		assertEquals(1, steps.getCount());
		steps.moveToFirst();
		assertEquals("Updated", steps.getString(steps.getColumnIndex("status")));
		assertEquals("Half the seals done", steps.getString(steps.getColumnIndex("comment")));
		assertEquals("40", steps.getString(steps.getColumnIndex("per_complete")));
		steps.close();

		ctl.pause().resume();
		View row = listRow(joblist(), 0);
		assertEquals("Updated", text(row, R.id.txtstatus));
		assertEquals("40", text(row, R.id.txtpercent));
	}

	/** Opens the first of the signed-in user's cards on JobcardProgress, from a new My Job Cards. */
	static JobcardProgress openMyFirstCard() {
		// Uses whichever user is in the preferences now. Clicking row 0 of a fresh list starts
		// JobcardProgress, which is built with that intent.
		MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
		((ListView) mine.findViewById(R.id.joblistView)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(JobcardProgress.class, opened(mine, JobcardProgress.class)).setup().get();
	}

	@Test
	public void theAssigneeStartsAndThenPausesTheCardWithoutAPhoto() {
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001")
				.putString("type", "User").commit();
		MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
		ListView cards = mine.findViewById(R.id.joblistView);
		listRow(cards, 0).findViewById(R.id.btnaccept).performClick();
		openMyFirstCard().findViewById(R.id.btnstart).performClick();
		confirm();
		// The success message ends with a space and must match exactly.
		assertEquals("Job has Started successfully ",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// the started card, made on this device, opens again and pauses
		openMyFirstCard().findViewById(R.id.btnpause).performClick();
		confirm();
		// The manager's list is reloaded and must show the card as held.
		ctl.pause().resume();
		assertEquals("On-Hold", text(listRow(joblist(), 0), R.id.txtstatus));
	}

	/**
	 * actual_hours is read as stored text, e.g. "2.00", from the manager's view of the first card.
	 */
	String hoursOfTheCard() {
		Cursor c = db.getViewAllJobCardList("Acme", "7", "Manager");
		c.moveToFirst();
		String hours = c.getString(c.getColumnIndex("actual_hours"));
		c.close();
		return hours;
	}

	@Test
	public void aCardHeldRightAfterItsStartKeepsNoHours() {
		listRow(joblist(), 0).findViewById(R.id.btnaccept).performClick();
		confirm();
		// m1 accepts and starts the card on the manager's list. The hold follows right after a
		// reload, so almost no time passes and the hours must stay "0.00".
		listRow(joblist(), 0).findViewById(R.id.btnplaypause).performClick();
		confirm();
		confirm();
		ctl.pause().resume();
		// "Do you want to On-Hold the job?", then "Job has been On-Hold successfully"
		listRow(joblist(), 0).findViewById(R.id.btnplaypause).performClick();
		confirm();
		confirm();
		assertEquals("0.00", hoursOfTheCard());
	}

	/** Sipho accepts and starts his card on JobcardProgress; the start is then put two hours back. */
	void startMyCardTwoHoursAgo() {
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001")
				.putString("type", "User").commit();
		MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
		listRow((ListView) mine.findViewById(R.id.joblistView), 0).findViewById(R.id.btnaccept).performClick();
		openMyFirstCard().findViewById(R.id.btnstart).performClick();
		confirm();
		// Moving last_start two hours back after the start makes the next pause, stop or update
		// count about two hours.
		startedAgo(2);
	}

	/** Puts the card's last_start the given hours back. */
	void startedAgo(int hours) {
		ContentValues cv = new ContentValues();
		// hours * 3600 * 1000 is int arithmetic and fits only for hours up to 596; for 2 it is
		// 7200000 ms.
		cv.put("last_start", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new java.util.Date(System.currentTimeMillis() - hours * 3600 * 1000)));
		db.getWritableDatabase().update("tbl_jobcard", cv, null, null);
	}

	@Test
	public void aCardHeldAndThenStoppedCountsTheHoursUpToTheHoldOnce() {
		startMyCardTwoHoursAgo();
		// The hold adds the two hours since last_start, and the stop made from hold must not add
		// them again.
		openMyFirstCard().findViewById(R.id.btnpause).performClick();
		confirm();
		assertEquals("2.00", hoursOfTheCard());
		openMyFirstCard().findViewById(R.id.btnstop).performClick();
		confirm();
		assertEquals("2.00", hoursOfTheCard());
	}

	@Test
	public void aCardHeldAnHourAgoAndThenUpdatedKeepsTheHoursUpToTheHold() {
		startMyCardTwoHoursAgo();
		openMyFirstCard().findViewById(R.id.btnpause).performClick();
		confirm();
		// While the card is held, last_start is moved an hour back; the update must not count that
		// hour and must leave 2.00.
		startedAgo(1);
		openMyFirstCard().findViewById(R.id.btncontinew).performClick();
		assertEquals("2.00", hoursOfTheCard());
	}

	@Test
	public void aCardUpdatedAndThenStoppedCountsItsHoursOnce() {
		startMyCardTwoHoursAgo();
		JobcardProgress progress = openMyFirstCard();
		// The update (btncontinew) adds the two hours; the later stop on the same screen must not
		// add the same two hours a second time.
		progress.findViewById(R.id.btncontinew).performClick();
		assertEquals("2.00", hoursOfTheCard());
		// "Job has Updated successfully" is put away with back, and the job is stopped on the same screen
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		progress.findViewById(R.id.btnstop).performClick();
		confirm();
		assertEquals("2.00", hoursOfTheCard());
	}

	@Test
	public void theHistoryShowsAnAfternoonStartAsAnAfternoonTime() {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		int utcHour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
		// Shifts the default zone so the local clock reads 15 o'clock. At 09 UTC the offset is +6
		// hours, 09+6 = 15; at 20 UTC it is -5 hours. The old zone is put back in finally, so
		// later tests are not affected.
		java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((15 - utcHour) * 3600000, "Afternoon"));
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001")
					.putString("type", "User").commit();
			MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
			listRow((ListView) mine.findViewById(R.id.joblistView), 0).findViewById(R.id.btnaccept).performClick();
			JobcardProgress progress = openMyFirstCard();
			((EditText) progress.findViewById(R.id.txtcomment)).setText("Seals ordered");
			progress.findViewById(R.id.btnstart).performClick();
			confirm();
			// The history list of a freshly opened JobcardProgress must show " 15:", so the time
			// is in 24-hour form.
			String shown = text(listRow((ListView) openMyFirstCard().findViewById(R.id.JobcardList), 0), R.id.txtDate);
			assertTrue(shown, shown.contains(" 15:"));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aStartFromMyListInTheAfternoonIsStoredAsAnAfternoonTime() {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		int utcHour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
		java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((15 - utcHour) * 3600000, "Afternoon"));
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001")
					.putString("type", "User").commit();
			MyJobCardList mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
			listRow((ListView) mine.findViewById(R.id.joblistView), 0).findViewById(R.id.btnaccept).performClick();
			// A fresh list is built so that row 0 reflects the accept before the start is tapped.
			mine = Robolectric.buildActivity(MyJobCardList.class).setup().get();
			listRow((ListView) mine.findViewById(R.id.joblistView), 0).findViewById(R.id.btnplaypause).performClick();
			confirm();
			// The Started row of tbl_jobcardpropgress keeps its time as text beginning with the
			// hour, which must be "15:".
			Cursor c = db.getReadableDatabase().rawQuery("SELECT time FROM tbl_jobcardpropgress WHERE status='Started'", null);
			c.moveToFirst();
			String stored = c.getString(0);
			c.close();
			assertTrue(stored, stored.startsWith("15:"));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theStartPhotoOfTheCardSyncedFromTheWorkersDeviceIsListedOnLoadMore() throws Exception {
		Cursor c = db.getViewAllJobCardList("Acme", "7", "Manager");
		c.moveToFirst();
		// This key is the jobcardid that the posted clock rows refer to.
		String card = c.getString(c.getColumnIndex("userid_timestamp"));
		c.close();
		// the worker's photos of the day (ClockWithPhoto_Main: clock type 7, IN at the start, OUT at
		// the finish) and a plain clock-in, as that device's sync uploads its tbl_sessioninfo rows
		String photo = "{\"userid\":\"u2\",\"statusdate\":\"2024-05-02\",\"company_id\":\"7\",\"type\":\"1\","
				+ "\"latitude\":\"-26.1\",\"longiude\":\"28.0\",\"picture\":\"\",\"jobcardid\":\"" + card + "\",";
		StandInWebService.start();
		try {
			// Three records, each ending in "}#": IN with clock_type 7, OUT with clock_type 7, and
			// IN with clock_type 1. Only one row is expected on the list.
			post("offline_clockin_service.php", "clockin_data", photo + "\"status\":\"IN\",\"clock_type\":\"7\"}#"
					+ photo + "\"status\":\"OUT\",\"clock_type\":\"7\"}#" + photo + "\"status\":\"IN\",\"clock_type\":\"1\"}#");
			BeforeJobCardList before = Robolectric.buildActivity(BeforeJobCardList.class).setup().get();
			final ListView photos = before.findViewById(R.id.joblistView);
			// Footer views count in the adapter, so they are subtracted; nothing is listed until
			// Load More is tapped.
			assertEquals(0, photos.getAdapter().getCount() - photos.getFooterViewsCount());
			before.btnLoadMore.performClick();
			waitFor(() -> photos.getAdapter().getCount() > photos.getFooterViewsCount());
			assertEquals(1, photos.getAdapter().getCount() - photos.getFooterViewsCount());
			View row = listRow(photos, 0);
			assertEquals("Pump station", text(row, R.id.txtjobcardname));
			assertEquals("Sipho Dube", text(row, R.id.txtusername));
			// The row shows the card's local name together with u2's name, Sipho Dube.
			assertEquals("IN", text(row, R.id.txtstatus));
		} finally {
			StandInWebService.stop();
		}
	}

	@Test
	public void cardCreatedFromAScanIsFoundByThatCode() {
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), NewCreateJobCard.class);
		// The scanned code comes in as the "newbarcode" extra and must be kept on the card, so
		// that getJobCardScanHistory for company 7 finds it.
		scanned.putExtra("newbarcode", "JC-778");
		fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class, scanned).setup().get(), "Gate motor", 0);
		Cursor c = db.getJobCardScanHistory("7", "JC-778");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Gate motor", c.getString(c.getColumnIndex("jobcardname")));
		c.close();
	}

	@Test
	public void scanHistoryShowsACardDownloadedWithoutOtherorg() {
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), NewCreateJobCard.class);
		scanned.putExtra("newbarcode", "JC-778");
		fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class, scanned).setup().get(), "Gate motor", 1);
		// otherorg is nulled after the save; the scan history, opened with the "barcode" extra,
		// must still list the card.
		db.getWritableDatabase().execSQL("UPDATE tbl_jobcard SET otherorg=NULL");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), JobCardScanHistory.class).putExtra("barcode", "JC-778");
		JobCardScanHistory history = Robolectric.buildActivity(JobCardScanHistory.class, it).setup().get();
		ListView rows = history.findViewById(R.id.scanhistorylistview);
		assertEquals("Gate motor", text(listRow(rows, 0), R.id.title));
	}

	@Test
	public void signedCardShowsItsSignatureAndTheSyncSendsItUp() throws Exception {
		// m1 accepts the card on the manager's list; Done then opens the signature dialog, whose
		// view is the pad.
		listRow(joblist(), 0).findViewById(R.id.btnaccept).performClick();
		confirm();
		listRow(joblist(), 0).findViewById(R.id.btndone).performClick();
		AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
		View pad = shadowOf(sign).getView();
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 40, 0));
		confirm();

		shadowOf(joblist()).performItemClick(0);
		Intent it = opened(list, ShowJobCardDetails.class);
		ShowJobCardDetails details = Robolectric.buildActivity(ShowJobCardDetails.class, it).setup().get();
		ListView signs = details.findViewById(R.id.Signaturelisthistory);
		assertEquals(1, signs.getAdapter().getCount());
		// The signature row must carry the signed-in manager's name, Mary Khumalo.
		assertEquals("Mary Khumalo", text(listRow(signs, 0), R.id.txtFName));

		StandInWebService.start();
		try {
			syncJobcards();
			ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
			// After the sync, the service is asked for the signatures of the card key taken from
			// the details intent, and must return exactly one.
			p.add(new BasicNameValuePair("jobcardid", it.getStringExtra("userid_timestamp")));
			assertEquals(1, new JSONParser().makeHttpRequest(details.getString(R.string.postreceiverurl)
					+ "send_jobcard_signatures.php", "post", p).getJSONArray("jobcard_signs").length());
		} finally {
			StandInWebService.stop();
		}
	}
}
