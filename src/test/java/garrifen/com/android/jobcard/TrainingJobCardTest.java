/*
 * Drives a manager's training job card through creation, editing and its group photo. Setup signs
 * in through JobCardScreensTest.signIn and keeps only a managerid in the preferences. It opens
 * JobcardTraining and adds a card through NewCreateJobCard_Training, with student 8001 picked in
 * CreateStudent, saved as "First aid course". Each test starts from that one stored card. One test
 * reads the card back from OfflineDBClass and edits it through NewEditJobCard_Training. The other
 * attaches a camera picture through JobcardTrainingGroupPhoto and checks the stored group_photo
 * and flagUpdate.
 */
package garrifen.com.android.jobcard;

import static garrifen.com.android.jobcard.JobCardScreensTest.confirm;
import static garrifen.com.android.jobcard.JobCardScreensTest.fillAndSave;
import static garrifen.com.android.jobcard.JobCardScreensTest.listRow;
import static garrifen.com.android.jobcard.JobCardScreensTest.opened;
import static garrifen.com.android.jobcard.JobCardScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Team.CreateStudent;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A manager's training job cards: made with their students on JobcardTraining, edited there, and their group photo. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobCardTest {

	/**
	 * Database handle from signIn; tests query it to check what the screens stored, and tearDown
	 * closes it.
	 */
	OfflineDBClass db;
	/**
	 * Kept so that tests can pause and resume the list after a save, after which it shows the
	 * stored cards.
	 */
	ActivityController<JobcardTraining> ctl;
	JobcardTraining list;

	@Before
	public void setUp() {
		db = JobCardScreensTest.signIn("t1");
		// a manager, as SelectCompany keeps one: by the managerid alone
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().remove("userid")
				.putString("managerid", "t1").commit();
		ctl = Robolectric.buildActivity(JobcardTraining.class).setup();
		list = ctl.get();
		// The add menu item starts NewCreateJobCard_Training, and opened() gives back the intent
		// it started so the form can be built from it.
		shadowOf(list).clickMenuItem(R.id.add);
		NewCreateJobCard_Training form = Robolectric
				.buildActivity(NewCreateJobCard_Training.class, opened(list, NewCreateJobCard_Training.class)).setup().get();

		// the students are picked in CreateStudent
		form.findViewById(R.id.btnselectstudents).performClick();
		Intent pick = opened(form, CreateStudent.class);
		CreateStudent students = Robolectric.buildActivity(CreateStudent.class, pick).setup().get();
		ListView staff = students.findViewById(R.id.stafflistview);
		// Each adapter row is built with getView and checked for the id number 8001, so only that
		// staff row's checkbox is ticked.
		for (int i = 0; i < staff.getAdapter().getCount(); i++) {
			android.view.View row = staff.getAdapter().getView(i, null, staff);
			if (text(row, R.id.lblidnumber).equals("8001")) {
				row.findViewById(R.id.checkBox).performClick();
			}
		}
		students.findViewById(R.id.buttoncreateteam).performClick();
		confirm();
		// The form gets RESULT_CANCELED with no data, yet the assertion shows student 8001. So the
		// picked students do not travel in the result intent.
		shadowOf(form).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("Students: 8001", ((TextView) form.findViewById(R.id.txtstudents)).getText().toString());

		fillAndSave(form, "First aid course", 0);
		// Pausing and resuming the list makes it show the newly saved card before either test
		// runs.
		ctl.pause().resume();
	}

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void trainingCardKeepsTrainerAndStudentsAndIsListedForTheTrainer() {
		ListView joblist = list.findViewById(R.id.joblistView);
		assertEquals(1, joblist.getAdapter().getCount());
		assertEquals("First aid course", text(listRow(joblist, 0), R.id.title));
		// The last argument is t1, the same id kept as managerid, and the row holds the picked
		// student and the creator id from the sign-in.
		Cursor c = db.getViewAllJobCardList_Training("Acme", "7", "Manager", "t1");
		c.moveToFirst();
		assertEquals("8001", c.getString(c.getColumnIndex("studentids")));
		assertEquals("t1", c.getString(c.getColumnIndex("created_by_id")));
		c.close();

		// The edit button on the first row starts NewEditJobCard_Training, which shows the stored
		// students before the title is changed.
		listRow(joblist, 0).findViewById(R.id.btnedit).performClick();
		NewEditJobCard_Training edit = Robolectric
				.buildActivity(NewEditJobCard_Training.class, opened(list, NewEditJobCard_Training.class)).setup().get();
		assertEquals("Students: 8001", ((TextView) edit.findViewById(R.id.txtstudents)).getText().toString());
		fillAndSave(edit, "First aid refresher", 0);
		// After another pause and resume, row 0 shows the edited title.
		ctl.pause().resume();
		assertEquals("First aid refresher", text(listRow(joblist, 0), R.id.title));
	}

	@Test
	public void groupPhotoIsKeptOnTheChosenTrainingCard() {
		JobcardTrainingGroupPhoto photo = Robolectric.buildActivity(JobcardTrainingGroupPhoto.class).setup().get();
		Spinner cards = photo.findViewById(R.id.spinjobcard);
		// The spinner has two entries while one card is stored, and the test chooses entry 1.
		assertEquals(2, cards.getCount());
		cards.setSelection(1);
		// getDrivingImg is called directly with a null view, as a click handler would be, and it
		// starts the camera intent.
		photo.getDrivingImg(null);
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent shot = new Intent();
		// The camera result carries a 20 x 20 bitmap in the "data" extra.
		shot.putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, shot);
		// Saving and confirming finishes the screen. The stored row then has a non-empty
		// group_photo and a flagUpdate of 1.
		shadowOf(photo).clickMenuItem(R.id.action_save);
		confirm();
		assertTrue(photo.isFinishing());

		Cursor c = db.getViewAllJobCardList_Training("Acme", "7", "Manager", "t1");
		c.moveToFirst();
		assertTrue(c.getString(c.getColumnIndex("group_photo")).length() > 0);
		assertEquals(1, c.getInt(c.getColumnIndex("flagUpdate")));
		c.close();
	}
}
