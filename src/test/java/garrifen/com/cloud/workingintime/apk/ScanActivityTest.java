/*
 * Checks the round trip between PatrolScanActivity and ScanActivity. The patrol screen asks
 * ScanActivity for a code, the returned code is looked up in tbl_patroltags, and OK writes the
 * scans to tbl_barcodescanhistory. Results are handed between the separately built activities with
 * receiveResult.
 */
package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.Barcode.PatrolScanActivity;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A screen that asks ScanActivity for a code gets the code entered there back. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	@Test
	public void codeEnteredGoesBackToThePatrolScan() {
		Context app = RuntimeEnvironment.getApplication();
		// The patrol screen needs a signed-in user, which the "uerid" preferences provide.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
		ContentValues tag = new ContentValues();
		tag.put("scan1", "P-2");
		tag.put("patroltagname", "North gate");
		OfflineDBClass db = new OfflineDBClass(app);
		// The tag P-2, named "North gate", is the row the returned code must be resolved to. The
		// connection is closed before the activities open their own.
		db.insertintotable("tbl_patroltags", tag);
		db.close();

		// The current tag, P-1 "Gate", arrives through the intent extras.
		PatrolScanActivity patrol = Robolectric.buildActivity(PatrolScanActivity.class,
				new Intent(app, PatrolScanActivity.class).putExtra("scan1", "P-1").putExtra("patroltagname", "Gate"))
				.setup().get();
		patrol.findViewById(R.id.btnnextscan).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(patrol).getNextStartedActivityForResult();
		assertEquals(ScanActivity.class.getName(), asked.intent.getComponent().getClassName());

		// ScanActivity is built from the exact intent the patrol screen asked with.
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, asked.intent).setup().get();
		((EditText) scan.findViewById(R.id.txtbarcode)).setText("P-2");
		scan.findViewById(R.id.btnscan).performClick();
		// The scan button must both finish the screen and set RESULT_OK.
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

		// Delivering the result makes the patrol screen look up "P-2" and show its name, "North
		// gate", in place of "Gate".
		shadowOf(patrol).receiveResult(asked.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("North gate", ((EditText) patrol.findViewById(R.id.txtbarcodename)).getText().toString());
	}

	@Test
	public void nextScanAndOkSaveTheTagOnScreen() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
		ContentValues tag = new ContentValues();
		tag.put("scan1", "P-2");
		tag.put("site", "S2");
		OfflineDBClass db = new OfflineDBClass(app);
		// db stays open here because the same connection is queried after OK.
		db.insertintotable("tbl_patroltags", tag);

		PatrolScanActivity patrol = Robolectric.buildActivity(PatrolScanActivity.class, new Intent(app, PatrolScanActivity.class)
				.putExtra("scan1", "P-1").putExtra("site", "S1").putExtra("id", "7")).setup().get();
		patrol.findViewById(R.id.btnnextscan).performClick();
		// Skips ScanActivity and returns a "barcode" extra of "P-2" directly.
		shadowOf(patrol).receiveResult(shadowOf(patrol).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("barcode", "P-2"));
		patrol.findViewById(R.id.btnok).performClick();
		// Ordered by id, the first stored row carries barcodeid "7" from the starting intent's
		// "id" extra. A second row carries site "S2" from the scanned tag, not "S1".
		Cursor rows = db.getReadableDatabase().rawQuery("SELECT barcodeid, site FROM tbl_barcodescanhistory ORDER BY id", null);
		assertTrue(rows.moveToFirst());
		assertEquals("7", rows.getString(0));
		assertTrue(rows.moveToNext());
		assertEquals("S2", rows.getString(1));
		rows.close();
		db.close();
	}
}
