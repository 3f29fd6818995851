/*
 * Checks the finished-job-card list and the rating screen it opens, against a local store seeded
 * by finishedCard(). The first test follows the list click into ReviewAndRatingActivity, saves
 * once without stars and once with four, and reads tbl_jobcardrating back. The second shows that a
 * card lacking assign_user_type is still listed and still passes its assignee on.
 */
package garrifen.com.android.JobCardRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.RatingBar;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A finished job card rated from JobCardFinishedActivity: the rating waits in tbl_jobcardrating for the sync. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndRatingActivityTest {

	/** Mary, a manager of Acme, and her finished card "Roof repair" for u2, with the given further columns. */
	static OfflineDBClass finishedCard(String[][] more) {
		Context app = RuntimeEnvironment.getApplication();
		// Mary's session: userid m1 with type Manager, matching the card's created_by_id.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "m1").putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		ContentValues cv = new ContentValues();
		cv.put("company", "Acme");
		cv.put("mysql_id", "7");
		db.insertintotable("tbl_company", cv);
		cv = new ContentValues();
		// Base columns of the card: local key t1, server id 41, company 7 (Acme), status Finished,
		// assigned to u2.
		for (String[] kv : new String[][] { { "userid_timestamp", "t1" }, { "mysql_id", "41" }, { "company", "7" },
				{ "jobcardname", "Roof repair" }, { "status", "Finished" }, { "assignto", "u2" }, { "created_by_id", "m1" } }) {
			cv.put(kv[0], kv[1]);
		}
		// Extra pairs are put after the base ones, so a repeated column name overrides its base
		// value.
		for (String[] kv : more) {
			cv.put(kv[0], kv[1]);
		}
		db.insertintotable("tbl_jobcard", cv);
		return db;
	}

	@Test
	public void finishedCardIsRatedOnceStarsAreGiven() {
		OfflineDBClass db = finishedCard(new String[][] { { "assign_user_type", "User" }, { "otherorg", "0" },
				{ "create_by", "Mary" } });

		JobCardFinishedActivity finished = Robolectric.buildActivity(JobCardFinishedActivity.class).setup().get();
		ListView lv = finished.findViewById(R.id.finishjoblistView);
		// Clicks row 0, the only card, which starts the rating screen; that intent is then used to
		// build it.
		lv.performItemClick(null, 0, 0);
		Intent it = shadowOf(finished).getNextStartedActivity();
		ReviewAndRatingActivity rate = Robolectric.buildActivity(ReviewAndRatingActivity.class, it).setup().get();

		// no stars, no rating
		shadowOf(rate).clickMenuItem(R.id.action_save);
		// Saving with no stars writes no row and leaves the screen open.
		assertEquals(0, db.getWritableDatabase().rawQuery("SELECT * FROM tbl_jobcardrating", null).getCount());
		assertFalse(rate.isFinishing());

		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) rate.findViewById(R.id.txtreview)).setText("Neat work");
		shadowOf(rate).clickMenuItem(R.id.action_save);
		// A save with stars shows a dialog, and the screen is finishing only after its positive
		// button's posted work has run.
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rate.isFinishing());

		Cursor c = db.getWritableDatabase().rawQuery("SELECT * FROM tbl_jobcardrating", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The rating points at the card's server id 41, not its local key t1.
		assertEquals("41", c.getString(c.getColumnIndex("jobcardid")));
		assertEquals("4", c.getString(c.getColumnIndex("rating")));
		assertEquals("Neat work", c.getString(c.getColumnIndex("review")));
		assertEquals("u2", c.getString(c.getColumnIndex("assignto")));
		// flagUpdate is stored as 1 on the new row.
		assertEquals(1, c.getInt(c.getColumnIndex("flagUpdate")));
		c.close();
		db.close();
	}

	@Test
	public void finishedCardWithoutAssigneeTypeIsListed() {
		// No extra columns, so assign_user_type, otherorg and create_by are all absent.
		OfflineDBClass db = finishedCard(new String[0][]);

		JobCardFinishedActivity finished = Robolectric.buildActivity(JobCardFinishedActivity.class).setup().get();
		ListView lv = finished.findViewById(R.id.finishjoblistView);
		assertEquals(1, lv.getAdapter().getCount());
		// Builds row 0's view once, which must not fail on the missing columns.
		lv.getAdapter().getView(0, null, lv);
		lv.performItemClick(null, 0, 0);
		// The assignee u2 still reaches the next screen as assigntoid.
		assertEquals("u2", shadowOf(finished).getNextStartedActivity().getStringExtra("assigntoid"));
		db.close();
	}
}
