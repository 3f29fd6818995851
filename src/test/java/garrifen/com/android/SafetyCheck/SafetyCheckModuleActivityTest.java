/*
 * Runs SafetyCheckModuleActivity for job card J1 against a seeded local store and checks the rows
 * it leaves in tbl_equipmentcheck. setUp adds company Acme with id 12, two equipment items and
 * signed-in user 7. isEquipmentcheck for that user, company and today's date turns from "0" to "1"
 * once the check is done or skipped. Done writes one row per item, marked OK or Not OK. Skip,
 * after its confirmation dialog, writes a single row flagged as skipped.
 */
package garrifen.com.android.SafetyCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The safety check writes the tbl_equipmentcheck rows that EPWPModuleActivity waits for. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCheckModuleActivityTest {

    private OfflineDBClass db;
    /**
     * Today's date as yyyy-MM-dd in the default zone, the form passed to isEquipmentcheck.
     */
    private String today;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        db = new OfflineDBClass(app);
        ContentValues company = new ContentValues();
        company.put("company", "Acme");
        company.put("mysql_id", "12");
        db.insertintotable("tbl_company", company);
        // Items belong to the company through its id 12; their local keys, local-Ladder and
        // local-Harness, later show up as equipmentid.
        for (String name : new String[]{"Ladder", "Harness"}) {
            ContentValues cv = new ContentValues();
            cv.put("assetname", name);
            cv.put("company_id", "12");
            cv.put("userid_timestamp", "local-" + name);
            db.insertintotable("tbl_equipment", cv);
        }
        // Preferences are written before any test builds the screen.
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "User").commit();
        app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
        today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    private SafetyCheckModuleActivity start() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SafetyCheckModuleActivity.class);
        it.putExtra("jobcardid", "J1");
        return Robolectric.buildActivity(SafetyCheckModuleActivity.class, it).setup().get();
    }

    @Test
    public void doneWritesOneRowPerItemAndCompletesTheEpwpStep() {
        // Before the screen runs, no check is recorded for today.
        assertEquals("0", db.isEquipmentcheck("7", "12", today, "1"));
        SafetyCheckModuleActivity check = start();
        ListView list = check.findViewById(R.id.equipmentlist);
        // Both of the company's items are listed, Ladder first and then Harness.
        assertEquals(2, list.getAdapter().getCount());
        // Only Ladder is ticked, so Harness ends up stored as Not OK.
        list.setItemChecked(0, true);
        check.findViewById(R.id.btndone).performClick();

        Cursor c = db.getReadableDatabase().rawQuery("SELECT equipmentid, status, jobcardid, skippedentry"
                + " FROM tbl_equipmentcheck ORDER BY id", null);
        // One row per listed item, ticked or not.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The ticked item is OK, tied to J1 from the intent, with skippedentry 0.
        assertEquals("local-Ladder OK J1 0", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        c.moveToNext();
        assertEquals("local-Harness Not OK", c.getString(0) + " " + c.getString(1));
        c.close();
        // Done turns today's check for user 7 at company 12 to "1" and closes the screen.
        assertEquals("1", db.isEquipmentcheck("7", "12", today, "1"));
        assertTrue(check.isFinishing());
    }

    @Test
    public void skipWritesOneSkippedRow() {
        SafetyCheckModuleActivity check = start();
        // Skipping asks for confirmation in a dialog first.
        check.findViewById(R.id.txtnext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the table is read.
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = db.getReadableDatabase().rawQuery("SELECT skippedentry FROM tbl_equipmentcheck", null);
        // Skipping writes a single row, not one per item.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // skippedentry is 1 on that row.
        assertEquals("1", c.getString(0));
        c.close();
        assertEquals("1", db.isEquipmentcheck("7", "12", today, "1"));
        assertTrue(check.isFinishing());
    }
}
