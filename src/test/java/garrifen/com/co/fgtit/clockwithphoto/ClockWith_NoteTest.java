/*
 * Robolectric tests of the note clocking screen. Each test logs in user 8001 of company Acme,
 * types a note and taps button1. The first test starts no web service and reads the stored row
 * back from tbl_sessioninfo. The second starts StandInWebService and polls its session download
 * until the note arrives, then compares the note's company_id with the id the service gives the
 * company.
 */
package garrifen.com.co.fgtit.clockwithphoto;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.todo.MainloginTest;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A clocking with a note, sent to the web service, or kept for the sync when the web service cannot take it. */
@RunWith(RobolectricTestRunner.class)
public class ClockWith_NoteTest {

	@Test
	public void noteClockingIsKeptAsEveryClockingIsWithItsTypeAndCreator() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001").putString("type", "User").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		ClockWith_Note screen = Robolectric.buildActivity(ClockWith_Note.class).setup().get();
		((EditText) screen.findViewById(R.id.txtnote)).setText("Gate locked");
		screen.findViewById(R.id.button1).performClick();

		final OfflineDBClass db = new OfflineDBClass(app);
		// performClick may return before the save, so waitFor polls until sendClockinDataToWeb
		// gives a non-empty string.
		waitFor(() -> !db.sendClockinDataToWeb().equals(""));
		Cursor c = db.getReadableDatabase().rawQuery("SELECT note, clock_type, manager_id, created_by, created_by_type"
				+ " FROM tbl_sessioninfo WHERE flagUpdate=1", null);
		c.moveToFirst();
		// The five columns are joined with spaces so that one assertion shows them all. The
		// expected values are clock_type 4 for a note, 8001 as both manager and creator, and
		// created_by_type 1 for the preference type User.
		assertEquals("Gate locked 4 8001 8001 1",
				c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
		c.close();
		db.close();
	}

	@Test
	public void noteClockingReachesTheServerAsANoteOfItsCompanyByItsUser() throws Exception {
		// The service is started before the screen so the tap can reach it; finally stops it even
		// when an assertion fails.
		StandInWebService.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
			// signUp runs while the service is up; the preferences committed after it decide the
			// user and company the screen uses.
			MainloginTest.signUp();
			app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001").putString("type", "User").commit();
			app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
			ClockWith_Note screen = Robolectric.buildActivity(ClockWith_Note.class).setup().get();
			((EditText) screen.findViewById(R.id.txtnote)).setText("Gate locked");
			screen.findViewById(R.id.button1).performClick();

			String url = "http://127.0.0.1:" + StandInWebService.PORT + "/service/";
			// A one-element array lets the lambda hand out the last reply, since captured locals
			// must be effectively final.
			final JSONArray[] down = new JSONArray[1];
			// Each poll posts with no parameters and ends once sessioninfodata holds an entry.
			waitFor(() -> (down[0] = new JSONParser().makeHttpRequest(url + "send_sessioninfo_data_service.php", "post",
					new ArrayList<NameValuePair>()).getJSONArray("sessioninfodata")).length() > 0);
			JSONObject note = down[0].getJSONObject(0);
			// The first company in the download is taken as Acme.
			JSONObject acme = new JSONParser().makeHttpRequest(url + "send_company_data_service.php", "post",
					new ArrayList<NameValuePair>()).getJSONArray("company").getJSONObject(0);
			// optString yields an empty string, not an exception, when manager_id is missing, so
			// the assertion shows the difference.
			assertEquals("4 " + acme.getString("id") + " 8001",
					note.getString("clock_type") + " " + note.getString("company_id") + " " + note.optString("manager_id"));
		} finally {
			StandInWebService.stop();
		}
	}
}
