/*
 * Exercises the tag and equipment screens through Robolectric with a Manager user signed in. Each
 * test drives a list or form screen by its menu items, rows and dialogs, then checks what the list
 * shows or what the offline database holds. The static helpers type, save and open are shared with
 * FuelStorageScreensTest. save relies on a confirmation dialog following every successful save.
 */
package garrifen.com.android.Barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.ScanActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tags and equipment added, edited and deleted in their screens, as their managing lists show them. */
@RunWith(RobolectricTestRunner.class)
public class TagScreensTest {

    Context app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The screens read the current user and its type from these preferences. commit stores
        // them before any screen is built.
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
    }

    static void type(Activity a, int view, String text) {
        ((EditText) a.findViewById(view)).setText(text);
    }

    /** Saves the form and confirms the dialog that follows. */
    static void save(Activity a) {
        // Click save, then run the main looper so the confirmation dialog is shown. Press its
        // positive button, then run the looper again so the work queued by that click completes
        // before the caller asserts.
        shadowOf(a).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs the full create/start/resume sequence, so the returned screen is resumed and its
     * views are populated from the intent.
     */
    static <T extends Activity> T open(Class<T> screen, Intent it) {
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    @Test
    public void assetTagAddedIsListedAndKnownAsAnAsset() {
        ActivityController<ManageAssetTagActivity> list = Robolectric.buildActivity(ManageAssetTagActivity.class).setup();
        shadowOf(list.get()).clickMenuItem(R.id.add);
        // The add menu starts the form for a result; the test reads the queued intent and confirms
        // its target class before opening it.
        Intent add = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(AddAssetTagActivity.class.getName(), add.getComponent().getClassName());

        AddAssetTagActivity tag = open(AddAssetTagActivity.class, add);
        type(tag, R.id.txtbarcode, "A-100");
        type(tag, R.id.txtname, "Pump");
        type(tag, R.id.txtmake, "Grundfos");
        save(tag);
        // A saved and confirmed form finishes itself.
        assertTrue(tag.isFinishing());

        // The list is paused and resumed so it reloads; it must then show exactly the one saved
        // asset, named Pump.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.assetlistview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Pump", ((AssetModel) rows.getAdapter().getItem(0)).getName());
        // BarcodeModuleActivity chooses the screen of a scanned barcode by this type.
        OfflineDBClass db = new OfflineDBClass(app);
        // The saved barcode A-100 must also be found through the quick-scan lookup, with type
        // "Asset".
        Cursor c = db.getQuickscandetails("A-100");
        assertTrue(c.moveToFirst());
        assertEquals("Asset", c.getString(c.getColumnIndex("type")));
        c.close();
        db.close();
    }

    @Test
    public void nameIsNeededAndNothingIsSavedWithoutIt() {
        AddPatrolTagActivity tag = open(AddPatrolTagActivity.class, new Intent(app, AddPatrolTagActivity.class)
                .putExtra("newbarcode", "P-9"));
        assertEquals("P-9", ((EditText) tag.findViewById(R.id.txtbarcode)).getText().toString());
        // Save is clicked directly instead of through the save helper, because no confirmation
        // dialog is expected when the name is missing.
        shadowOf(tag).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tag.isFinishing());
        OfflineDBClass db = new OfflineDBClass(app);
        // The screen stays open and no patrol tag row exists, so the empty name blocked the
        // insert.
        Cursor left = db.getPatrolTagList("0");
        assertEquals(0, left.getCount());
        left.close();
        db.close();
    }

    @Test
    public void stockTagTappedInItsListIsEdited() {
        ActivityController<ManageStockTagActivity> list = Robolectric.buildActivity(ManageStockTagActivity.class).setup();
        shadowOf(list.get()).clickMenuItem(R.id.add);
        AddStockTagActivity tag = open(AddStockTagActivity.class, shadowOf(list.get()).getNextStartedActivityForResult().intent);
        type(tag, R.id.txtname, "Cable");
        type(tag, R.id.txtordernumber, "PO-1");
        save(tag);
        list.pause().resume();

        ListView rows = list.get().findViewById(R.id.stocklistview);
        // Tapping the saved row starts the form again. The form must show the stored order number
        // PO-1, which proves it loaded the existing tag.
        shadowOf(rows).performItemClick(0);
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        AddStockTagActivity again = open(AddStockTagActivity.class, edit);
        assertEquals("PO-1", ((EditText) again.findViewById(R.id.txtordernumber)).getText().toString());
        type(again, R.id.txtname, "Cable 2mm");
        save(again);
        list.pause().resume();
        // After the edit the list still has one row, carrying the new name. This shows the edit
        // updated the tag rather than adding a second one.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Cable 2mm", ((StockModel) rows.getAdapter().getItem(0)).getName());
    }

    @Test
    public void updateFromTheScanMenuChangesOnlyTheStateOfEquipment() {
        ContentValues cv = new ContentValues();
        cv.put("userid_timestamp", "t1");
        cv.put("assetname", "Mower");
        cv.put("company_id", "0");
        OfflineDBClass db = new OfflineDBClass(app);
        // The equipment row is inserted straight into the table. Its generated id column is read
        // back for the intent.
        db.insertintotable("tbl_equipment", cv);
        Cursor c = db.getEquipmentList("0");
        c.moveToFirst();
        String id = c.getString(c.getColumnIndex("id"));
        c.close();

        AddEquipmentActivity screen = open(AddEquipmentActivity.class, new Intent(app, AddEquipmentActivity.class)
                .putExtra("id", id).putExtra("useridtimestamp", "t1").putExtra("update", "1"));
        assertFalse(screen.findViewById(R.id.txtname).isEnabled());
        type(screen, R.id.txtstatus, "Broken");
        save(screen);
        c = db.getEquipmentList("0");
        c.moveToFirst();
        // Only status changes to Broken; assetname stays Mower from the inserted row.
        assertEquals("Broken", c.getString(c.getColumnIndex("status")));
        assertEquals("Mower", c.getString(c.getColumnIndex("assetname")));
        c.close();
        db.close();
    }

    @Test
    public void patrolTagDeletedIsGoneAndRecordedForTheSync() {
        ContentValues cv = new ContentValues();
        cv.put("userid_timestamp", "p1");
        cv.put("patroltagname", "Gate");
        cv.put("company_id", "0");
        OfflineDBClass db = new OfflineDBClass(app);
        // A patrol tag inserted with userid_timestamp p1 becomes the list's only row, so tapping
        // position 0 opens it.
        db.insertintotable("tbl_patroltags", cv);
        ActivityController<ManagePatrolTagActivity> list = Robolectric.buildActivity(ManagePatrolTagActivity.class).setup();
        ListView rows = list.get().findViewById(R.id.patrollistview);
        shadowOf(rows).performItemClick(0);
        AddPatrolTagActivity tag = open(AddPatrolTagActivity.class, shadowOf(list.get()).getNextStartedActivity());
        shadowOf(tag).clickMenuItem(R.id.action_delete);
        // The delete confirmation is shown once the looper runs; its positive button performs the
        // delete.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tag.isFinishing());
        Cursor left = db.getPatrolTagList("0");
        assertEquals(0, left.getCount());
        left.close();
        // The deletion is logged in tbl_deleted_data under the tag's userid_timestamp (p1) with
        // type "patroltag".
        Cursor deleted = db.getReadableDatabase().rawQuery("SELECT table_id, type FROM tbl_deleted_data", null);
        assertTrue(deleted.moveToFirst());
        assertEquals("p1", deleted.getString(0));
        assertEquals("patroltag", deleted.getString(1));
        deleted.close();
        db.close();
    }

    @Test
    public void nextScanTakenAfterThreeSecondsLoadsTheNextEquipmentIntoTheDetails() {
        ContentValues cv = new ContentValues();
        cv.put("userid_timestamp", "t2");
        cv.put("scan1", "E-2");
        cv.put("assetname", "Drill");
        cv.put("company_id", "0");
        OfflineDBClass db = new OfflineDBClass(app);
        db.insertintotable("tbl_equipment", cv);
        db.close();
        QuickScanDetailsActivity details = open(QuickScanDetailsActivity.class, new Intent(app, QuickScanDetailsActivity.class)
                .putExtra("scan1", "E-1").putExtra("name", "Mower").putExtra("flagnfc", ""));
        // The next-scan button must start the scan screen for a result with request code 26.
        details.findViewById(R.id.btnnextscan).performClick();
        ShadowActivity.IntentForResult next = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(26, next.requestCode);
        ScanActivity scan = open(ScanActivity.class, next.intent);
        // The clock is advanced four seconds, which is past the three seconds in the test's name,
        // before the barcode is typed and scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        type(scan, R.id.txtbarcode, "E-2");
        scan.findViewById(R.id.btnscan).performClick();
        // The scan result is routed back by hand: receiveResult passes the scan screen's result
        // code and intent to the details screen. The details screen must still be open to take it.
        assertFalse(details.isFinishing());
        shadowOf(details).receiveResult(next.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The details now show E-2 and Drill, which come from the equipment row inserted with
        // scan1 E-2, and no longer show the starting E-1 and Mower.
        assertEquals("E-2", ((EditText) details.findViewById(R.id.txtbarcodenumber)).getText().toString());
        assertEquals("Drill", ((EditText) details.findViewById(R.id.txtbarcodename)).getText().toString());
    }
}
