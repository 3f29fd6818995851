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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.webservice.StandInWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job cards created, edited and updated from the company's job card list (Jobcard). */
@RunWith(RobolectricTestRunner.class)
public class JobCardScreensTest {

	OfflineDBClass db;
	ActivityController<Jobcard> ctl;
	Jobcard list;

	static void row(OfflineDBClass db, String table, String... columnsAndValues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		db.insertintotable(table, cv);
	}

	/** A manager of Acme (company 7) with two workers. */
	static OfflineDBClass signIn(String userid) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", 0).edit().putString("userid", userid).putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", 0).edit().putString("currentcompanyname", "Acme")
				.putString("currentcompany", "7").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		row(db, "tbl_company", "company", "Acme", "mysql_id", "7");
		row(db, "tbl_user", "mysql_id", userid, "fname", "Mary", "lname", "Khumalo", "role_id", "2", "company_name", "Acme");
		row(db, "tbl_user", "mysql_id", "u2", "fname", "Sipho", "lname", "Dube", "role_id", "1", "company_name", "Acme",
				"id_Number", "8001");
		row(db, "tbl_user", "mysql_id", "u3", "fname", "Lindiwe", "lname", "Zulu", "role_id", "5", "company_name", "Acme",
				"id_Number", "8002");
		return db;
	}

	/** Confirms the message the screen shows last. */
	static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Names the card, assigns it to the spinner entry and saves it. */
	static void fillAndSave(NewCreateJobCard form, String name, int assignee) {
		((EditText) form.findViewById(R.id.txtjobcardname)).setText(name);
		((EditText) form.findViewById(R.id.txtdescription)).setText("Replace the pump seals");
		((Spinner) form.findViewById(R.id.spinassignto)).setSelection(assignee);
		shadowOf(form).clickMenuItem(R.id.action_save);
		confirm();
		assertTrue(form.isFinishing());
	}

	static Intent opened(Activity from, Class<?> screen) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	static View listRow(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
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
		fillAndSave(form, "Pump station", 1);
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

		Cursor c = db.getViewAllJobCardList("Acme", "7", "Manager");
		c.moveToFirst();
		assertEquals("7", c.getString(c.getColumnIndex("company")));
		assertEquals("User", c.getString(c.getColumnIndex("assign_user_type")));
		assertEquals("m1", c.getString(c.getColumnIndex("created_by_id")));
		assertEquals(1, c.getInt(c.getColumnIndex("flagUpdate")));
		c.close();
	}

	@Test
	public void editRenamesAndReassignsTheCard() {
		listRow(joblist(), 0).findViewById(R.id.btnedit).performClick();
		NewEditJobCard edit = Robolectric.buildActivity(NewEditJobCard.class, opened(list, NewEditJobCard.class))
				.setup().get();
		EditText name = (EditText) edit.findViewById(R.id.txtjobcardname);
		assertEquals("Pump station", name.getText().toString());
		assertEquals(1, ((Spinner) edit.findViewById(R.id.spinassignto)).getSelectedItemPosition());

		fillAndSave(edit, "Pump station 2", 2);
		ctl.pause().resume();
		View row = listRow(joblist(), 0);
		assertEquals("Pump station 2", text(row, R.id.title));
		assertEquals("Lindiwe Zulu", text(row, R.id.txtassinedby));
		// handed to someone else, the card waits to be accepted again
		assertEquals("Re-Assigned", text(row, R.id.txtstatus));
		assertEquals(1, joblist().getAdapter().getCount());
	}

	@Test
	public void updateRecordsProgressAndAnswersTheList() {
		listRow(joblist(), 0).findViewById(R.id.btnupdate).performClick();
		Intent it = opened(list, NewUpdateJobCard.class);
		String key = it.getStringExtra("timestamp");
		NewUpdateJobCard update = Robolectric.buildActivity(NewUpdateJobCard.class, it).setup().get();
		((EditText) update.findViewById(R.id.txtpercent)).setText("40");
		((EditText) update.findViewById(R.id.txtcomment)).setText("Half the seals done");
		update.findViewById(R.id.btnupdate).performClick();
		confirm();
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

	@Test
	public void theStartPhotoOfTheCardSyncedFromTheWorkersDeviceIsListedOnLoadMore() throws Exception {
		Cursor c = db.getViewAllJobCardList("Acme", "7", "Manager");
		c.moveToFirst();
		String card = c.getString(c.getColumnIndex("userid_timestamp"));
		c.close();
		// the worker's photos of the day (ClockWithPhoto_Main: clock type 7, IN at the start, OUT at
		// the finish) and a plain clock-in, as that device's sync uploads its tbl_sessioninfo rows
		String photo = "{\"userid\":\"u2\",\"statusdate\":\"2024-05-02\",\"company_id\":\"7\",\"type\":\"1\","
				+ "\"latitude\":\"-26.1\",\"longiude\":\"28.0\",\"picture\":\"\",\"jobcardid\":\"" + card + "\",";
		StandInWebService.start();
		try {
			post("offline_clockin_service.php", "clockin_data", photo + "\"status\":\"IN\",\"clock_type\":\"7\"}#"
					+ photo + "\"status\":\"OUT\",\"clock_type\":\"7\"}#" + photo + "\"status\":\"IN\",\"clock_type\":\"1\"}#");
			BeforeJobCardList before = Robolectric.buildActivity(BeforeJobCardList.class).setup().get();
			final ListView photos = (ListView) before.findViewById(R.id.joblistView);
			assertEquals(0, photos.getAdapter().getCount() - photos.getFooterViewsCount());
			before.btnLoadMore.performClick();
			waitFor(() -> photos.getAdapter().getCount() > photos.getFooterViewsCount());
			assertEquals(1, photos.getAdapter().getCount() - photos.getFooterViewsCount());
			View row = listRow(photos, 0);
			assertEquals("Pump station", text(row, R.id.txtjobcardname));
			assertEquals("Sipho Dube", text(row, R.id.txtusername));
			assertEquals("IN", text(row, R.id.txtstatus));
		} finally {
			StandInWebService.stop();
		}
	}

	@Test
	public void cardCreatedFromAScanIsFoundByThatCode() {
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), NewCreateJobCard.class);
		scanned.putExtra("newbarcode", "JC-778");
		fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class, scanned).setup().get(), "Gate motor", 0);
		Cursor c = db.getJobCardScanHistory("7", "JC-778");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Gate motor", c.getString(c.getColumnIndex("jobcardname")));
		c.close();
	}
}
