/*
 * Checks that ChooseTeamActivity rebuilds its team list when it comes back to the foreground. A
 * company and one of its teams are written to OfflineDBClass, and the list shows that team. The
 * team row is then deleted, and after a pause and resume the list must be empty.
 */
package garrifen.com.android.Team;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The team picker lists the company's teams as they stand each time it comes back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTeamActivityTest {

	@Test
	public void aTeamDeletedWhileAwayIsNoLongerOffered() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("type", "Admin").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		ContentValues company = new ContentValues();
		company.put("company", "Acme");
		company.put("mysql_id", "12");
		db.insertintotable("tbl_company", company);
		ContentValues team = new ContentValues();
		team.put("mysql_id", "41");
		team.put("name", "Alpha");
		// The team points at its company by the company's mysql_id "12", while the preferences
		// name the company "Acme"; both are set so that the team belongs to the current company.
		team.put("company", "12");
		team.put("manager", "");
		team.put("teamleader", "");
		db.insertintotable("tbl_team", team);

		ActivityController<ChooseTeamActivity> picker = Robolectric.buildActivity(ChooseTeamActivity.class).setup();
		ListView list = picker.get().findViewById(R.id.teamlistview);
		assertEquals(1, list.getAdapter().getCount());
		// the sync removes the team the server deleted while the picker is in the background
		db.deleteData("tbl_team", "41");
		// The pause and resume are what must make the activity query again; list.getAdapter() is
		// read after the resume, so the count reflects the refreshed data.
		picker.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
		db.close();
	}
}
