/*
 * Tests the clock-task screens through Robolectric against the offline database. Before each test
 * a Manager user u1 is stored in preferences, with Acme as the current company, and a tbl_company
 * row links Acme to mysql_id 7. One test adds a task from the list's menu and edits it by tapping
 * its row, reading the shown name after each save. The other clocks on to an inserted task and
 * checks the stored row. The db field opened in setup is closed after each test.
 */
package garrifen.com.android.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Clock tasks: kept in ClockWithTaskList through AddClockwithtaskactivity, clocked on in ClockWithTaskActivity. */
@RunWith(RobolectricTestRunner.class)
public class ClockTasksTest {

	OfflineDBClass db;

	@Before
	public void signIn() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		db = new OfflineDBClass(app);
		ContentValues cv = new ContentValues();
		cv.put("company", "Acme");
		cv.put("mysql_id", "7");
		// The current company is named in preferences, while the stored task rows carry the
		// company's mysql_id. This row links Acme to 7.
		db.insertintotable("tbl_company", cv);
	}

	@After
	public void closeDb() {
		db.close();
	}

	/** Fills the task form that the list opened, saves it and confirms the dialog. */
	private void saveTask(Intent opened, String name, String code) {
		// The task form is built from whatever intent the list started, so the same helper covers
		// both adding and editing.
		AddClockwithtaskactivity add = Robolectric.buildActivity(AddClockwithtaskactivity.class, opened).setup().get();
		((EditText) add.findViewById(R.id.txtactivityname)).setText(name);
		((EditText) add.findViewById(R.id.txtactivitycode)).setText(code);
		shadowOf(add).clickMenuItem(R.id.action_save);
		// Saving shows a confirmation dialog. Its positive button is pressed and the looper is run
		// so the form can finish.
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isFinishing());
	}

	/**
	 * Asserts the list holds exactly one row, then renders row 0 through the adapter and reads its
	 * task name.
	 */
	private String firstRowName(ClockWithTaskList list) {
		ListView lv = list.findViewById(R.id.clockwithtasklistview);
		assertEquals(1, lv.getAdapter().getCount());
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		return ((TextView) row.findViewById(R.id.txtactivityname)).getText().toString();
	}

	@Test
	public void taskAddedAndEditedFromTheListShowsInIt() {
		ActivityController<ClockWithTaskList> ctl = Robolectric.buildActivity(ClockWithTaskList.class).setup();
		ClockWithTaskList list = ctl.get();

		shadowOf(list).clickMenuItem(R.id.add);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(AddClockwithtaskactivity.class.getName(), opened.getComponent().getClassName());
		saveTask(opened, "Weeding", "W1");
		// The pause/resume cycle makes the list reload, so the saved task appears.
		ctl.pause().resume();
		assertEquals("Weeding", firstRowName(list));

		ListView lv = list.findViewById(R.id.clockwithtasklistview);
		// Tapping row 0 opens the form for editing, with the task's activity code W1 as an extra.
		lv.performItemClick(null, 0, 0);
		opened = shadowOf(list).getNextStartedActivity();
		assertEquals("W1", opened.getStringExtra("activitycode"));
		// The name is changed but the code is kept. firstRowName still requires a single row, so
		// the edit replaced the task.
		saveTask(opened, "Weeding rows", "W1");
		ctl.pause().resume();
		assertEquals("Weeding rows", firstRowName(list));
	}

	@Test
	public void clockingOnATaskIsStoredForTheSync() {
		ContentValues task = new ContentValues();
		task.put("taskactivity", "Spraying");
		task.put("activitycode", "S9");
		task.put("company_id", "7");
		// The task's company_id 7 matches the mysql_id stored in setup for the current company,
		// Acme.
		db.insertintotable("tbl_clock_with_task", task);

		ClockWithTaskActivity clock = Robolectric.buildActivity(ClockWithTaskActivity.class).setup().get();
		// Position 1 is the entry that the assertion below ties to the Spraying task.
		clock.sptask.setSelection(1);
		((EditText) clock.findViewById(R.id.txtpercent)).setText("40");
		// The button raises a dialog; confirming it stores the clocking and finishes the screen.
		clock.findViewById(R.id.button1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clock.isFinishing());

		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT taskactivity, activitycode, percent, created_by, company_id, flagUpdate FROM tbl_clock_task", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// Each value is traced to its source: Spraying and S9 from the inserted task, 40 from the
		// percent field, u1 from the preferences, 7 from the company row, and a flagUpdate of 1 on
		// the new row.
		assertEquals("Spraying|S9|40|u1|7|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|"
				+ c.getString(3) + "|" + c.getString(4) + "|" + c.getInt(5));
		c.close();
	}
}
