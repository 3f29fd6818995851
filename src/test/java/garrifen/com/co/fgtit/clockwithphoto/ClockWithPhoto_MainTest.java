/*
 * Robolectric tests of the photo clocking screen. The first seeds a logged-in user, the company
 * and the matching worker row, then opens the screen as a sighting. It makes two photo clockings,
 * each by answering the camera request and confirming Next's dialog, and checks that the sighting
 * history names the worker on both rows. The second checks that a camera cancelled after a
 * confirmed clocking leads button1 to a new camera request and leaves one row in tbl_sessioninfo.
 */
package garrifen.com.co.fgtit.clockwithphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.SightingPhotoHistory;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sightings (PhotoActivity's sighting button opens ClockWithPhoto_Main with clock type 5). */
@RunWith(RobolectricTestRunner.class)
public class ClockWithPhoto_MainTest {

	/**
	 * The name can come only from the seeded tbl_user row. The logged-in userid 8001 matches that
	 * row's number, while its mysql_id is 3.
	 */
	@Test
	public void twoSightingsOfAWorkerNameTheWorkerOnTheSightingHistory() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric denies permissions that are not granted, so this is set before any screen is
		// built.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// commit writes synchronously, so the screen built below already sees user 8001 of type
		// User.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001").putString("type", "User").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		ContentValues cv = new ContentValues();
		cv.put("company", "Acme");
		cv.put("mysql_id", "7");
		// The company row's name matches currentcompanyname set above.
		db.insertintotable("tbl_company", cv);
		// the worker as the users download keeps them: the server's row id and the account number
		String[] worker = {"mysql_id", "3", "number", "8001", "fname", "Sipho", "lname", "Dube", "role_id", "1",
				"usertype", "User", "company_name", "Acme"};
		cv = new ContentValues();
		// The array is read as pairs: index i names a column and i+1 holds its value, so its
		// length must stay even (14 here, giving 7 columns).
		for (int i = 0; i < worker.length; i += 2) {
			cv.put(worker[i], worker[i + 1]);
		}
		db.insertintotable("tbl_user", cv);

		// The extras are the ones PhotoActivity's sighting button sends.
		Intent sighting = new Intent(app, ClockWithPhoto_Main.class).putExtra("clocktype", "5").putExtra("activity", "photo");
		ClockWithPhoto_Main screen = Robolectric.buildActivity(ClockWithPhoto_Main.class, sighting).setup().get();
		// This first Next has no photo yet; it only opens the camera, so the loop's first pass
		// finds a pending camera request.
		screen.findViewById(R.id.button2).performClick();
		// Each pass makes one sighting, so two passes give the two history rows asserted below.
		for (int i = 0; i < 2; i++) {
			// the camera that Next opened answers with a photo; Next keeps it and opens the camera again
			ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
			// A camera's image capture returns its thumbnail under "data"; a 4x4 bitmap keeps it
			// small.
			Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, photo);
			screen.findViewById(R.id.button2).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}

		SightingPhotoHistory history = Robolectric.buildActivity(SightingPhotoHistory.class).setup().get();
		ListView list = history.findViewById(R.id.joblistView);
		// Exactly two rows means the first Next, made before any photo, stored no sighting.
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// A null convertView makes the adapter build each row afresh.
			assertEquals("Sipho Dube", ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.txtcreatedby)).getText().toString());
		}
		db.close();
	}

	@Test
	public void cameraCancelledAfterNextTakesANewPhotoInsteadOfClockingTheLastOneAgain() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001").putString("type", "User").commit();
		// The screen is built without extras; setup alone starts the camera request read on the
		// next line.
		ClockWithPhoto_Main screen = Robolectric.buildActivity(ClockWithPhoto_Main.class).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		screen.findViewById(R.id.button2).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the confirm, so the camera is open again
		// before its result is cancelled.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

		screen.findViewById(R.id.button1).performClick();
		// button1 must start a new camera request with the first request's action.
		assertEquals(camera.intent.getAction(), shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		OfflineDBClass db = new OfflineDBClass(app);
		// A count of 1 is the confirmed clocking only; a second row would mean the cancelled
		// camera clocked the kept photo again.
		assertEquals(1, db.getReadableDatabase().compileStatement("SELECT count(*) FROM tbl_sessioninfo").simpleQueryForLong());
		db.close();
	}
}
