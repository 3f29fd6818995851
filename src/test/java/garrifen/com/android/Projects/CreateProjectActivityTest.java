/*
 * Checks that a user made team lead on AddRole is still counted once in the staff lists of
 * CreateProjectActivity and NewCreateJobCard and in the student picker of
 * NewCreateJobCard_Training. Two users of Acme are seeded, and the promotion goes through
 * AddRole's spinners and save button. Each list's adapter count is then compared with the two
 * people.
 */
package garrifen.com.android.Projects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.Team.CreateStudent;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.NewCreateJobCard_Training;
import garrifen.com.android.manager.AddRole;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The staff that a project, a job card's Assign to and a training's students are made of: the company's people,
 * each once.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectActivityTest {

	@Test
	public void aUserMadeTeamLeadOnAddRoleIsListedOnce() {
		Context app = RuntimeEnvironment.getApplication();
		// Signed in as manager m1 of type Manager; no userid key is written.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("managerid", "m1").putString("type", "Manager").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		String[][] people = {{"u2", "Sipho", "Dube"}, {"u4", "Thandi", "Nkosi"}};
		for (String[] p : people) {
			ContentValues cv = new ContentValues();
			cv.put("mysql_id", p[0]);
			cv.put("fname", p[1]);
			cv.put("lname", p[2]);
			// name holds the full name, beside fname and lname.
			cv.put("name", p[1] + " " + p[2]);
			cv.put("role_id", 1);
			cv.put("company_name", "Acme");
			db.insertintotable("tbl_user", cv);
		}
		// Spinner positions 1, 3 and 1 pick a user, a role and a status; the check after save
		// shows exactly one team lead came of it.
		AddRole role = Robolectric.buildActivity(AddRole.class).setup().get();
		((Spinner) role.findViewById(R.id.spinnerusername)).setSelection(1);
		((Spinner) role.findViewById(R.id.spinnerrole)).setSelection(3);
		((Spinner) role.findViewById(R.id.spinnerstatus)).setSelection(1);
		role.findViewById(R.id.btnsave).performClick();
		Cursor leads = db.getTeamleaderList("Acme");
		assertEquals(1, leads.getCount());
		leads.close();

		CreateProjectActivity project = Robolectric.buildActivity(CreateProjectActivity.class).setup().get();
		// Two rows, so the new team lead is not listed a second time.
		assertEquals(2, ((ListView) project.findViewById(R.id.stafflistview)).getAdapter().getCount());
		// "Assign to" first, then the two people
		NewCreateJobCard card = Robolectric.buildActivity(NewCreateJobCard.class).setup().get();
		assertEquals(3, ((Spinner) card.findViewById(R.id.spinassignto)).getAdapter().getCount());
		// The training screen is held as a NewCreateJobCard, which it therefore extends.
		NewCreateJobCard training = Robolectric.buildActivity(NewCreateJobCard_Training.class).setup().get();
		training.findViewById(R.id.btnselectstudents).performClick();
		// The student picker is built from the intent the training screen started.
		CreateStudent students = Robolectric.buildActivity(CreateStudent.class,
				shadowOf(training).getNextStartedActivity()).setup().get();
		assertEquals(2, ((ListView) students.findViewById(R.id.stafflistview)).getAdapter().getCount());
		db.close();
	}
}
