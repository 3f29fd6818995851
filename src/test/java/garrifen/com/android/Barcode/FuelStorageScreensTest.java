/*
 * Drives the storage-tank screens through Robolectric against the app's offline database, after
 * signing in through shared preferences. One test creates a tank from the list's add menu and then
 * taps the listed row with different extras, checking which screen starts and which extras it
 * carries. The other saves a level check and a fill-up for one tank id and reads the rows back
 * from their tables. The helpers open, type and save come from TagScreensTest, so saving here also
 * confirms the dialog that follows the save.
 */
package garrifen.com.android.Barcode;

import static garrifen.com.android.Barcode.TagScreensTest.open;
import static garrifen.com.android.Barcode.TagScreensTest.save;
import static garrifen.com.android.Barcode.TagScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.Vehicle.ChooseVehicleActivity;
import garrifen.com.co.fgtit.Vehicle.FillStorageActivity;
import garrifen.com.co.fgtit.Vehicle.StorageLevelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Storage tanks created and listed; ManageFuelStorageActivity's extras choose the tank's screen. */
@RunWith(RobolectricTestRunner.class)
public class FuelStorageScreensTest {

    /**
     * Set in signIn before each test; tap and the database reads use it as their context.
     */
    Context app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The screens read the signed-in user from the "uerid" preferences; here the user is u1
        // with type Admin. commit writes synchronously, so the values exist before any activity is
        // built.
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Admin").commit();
    }

    /** The tank list opened with the extra (or none), tapped on its first row: the screen it starts. */
    Intent tap(String extra) {
        // backactivity is always set. The optional extra carries the value "1", and the list
        // chooses its tap action from which extra is present.
        Intent it = new Intent(app, ManageFuelStorageActivity.class).putExtra("backactivity", "VehicleModule");
        if (extra != null) {
            it.putExtra(extra, "1");
        }
        ManageFuelStorageActivity list = open(ManageFuelStorageActivity.class, it);
        // Taps position 0, so a tank must already be listed; tap is only called after one has been
        // saved.
        shadowOf((ListView) list.findViewById(R.id.storagetanklistview)).performItemClick(0);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void tankCreatedIsListedAndTheExtrasChooseItsScreen() {
        ActivityController<ManageFuelStorageActivity> list = Robolectric.buildActivity(ManageFuelStorageActivity.class).setup();
        // The add item starts the create screen for a result; its intent is taken from the queue
        // of activities started for a result.
        shadowOf(list.get()).clickMenuItem(R.id.add);
        CreateStorageTankActivity tank = open(CreateStorageTankActivity.class,
                shadowOf(list.get()).getNextStartedActivityForResult().intent);
        type(tank, R.id.txtname, "Diesel 1");
        type(tank, R.id.txtvolume, "5000");
        save(tank);
        // Rows are counted only after a pause/resume cycle, which the test expects to reload the
        // list from the database.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.storagetanklistview);
        assertEquals(1, rows.getAdapter().getCount());

        // With no extra, tapping the row reopens the create screen.
        assertEquals(CreateStorageTankActivity.class.getName(), tap(null).getComponent().getClassName());
        Intent level = tap("storagelevel");
        assertEquals(StorageLevelActivity.class.getName(), level.getComponent().getClassName());
        OfflineDBClass db = new OfflineDBClass(app);
        Cursor c = db.getStorageTankList("0");
        c.moveToFirst();
        // The storage level screen gets the tank's userid_timestamp value as its id extra. The
        // value is read back through the tank list query with argument "0" and compared.
        assertEquals(c.getString(c.getColumnIndex("userid_timestamp")), level.getStringExtra("id"));
        c.close();
        db.close();

        // "fuelstorage" offers the fill-up choices first.
        ManageFuelStorageActivity fuel = open(ManageFuelStorageActivity.class,
                new Intent(app, ManageFuelStorageActivity.class).putExtra("fuelstorage", "1").putExtra("backactivity", "VehicleModule"));
        shadowOf((ListView) fuel.findViewById(R.id.storagetanklistview)).performItemClick(0);
        // The first choice of the dialog that the tap raises opens FillStorageActivity, and
        // backactivity is passed on unchanged.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent fill = shadowOf(fuel).getNextStartedActivity();
        assertEquals(FillStorageActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals("VehicleModule", fill.getStringExtra("backactivity"));
        // A second tap raises a new dialog, and getLatestAlertDialog returns that one. Its third
        // choice (index 2) opens vehicle selection with fillup set to "1".
        shadowOf((ListView) fuel.findViewById(R.id.storagetanklistview)).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent vehicle = shadowOf(fuel).getNextStartedActivity();
        assertEquals(ChooseVehicleActivity.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("1", vehicle.getStringExtra("fillup"));
    }

    @Test
    public void levelCheckAndFillUpAreRecordedForTheTank() {
        StorageLevelActivity level = open(StorageLevelActivity.class,
                new Intent(app, StorageLevelActivity.class).putExtra("id", "tank-7"));
        // The level check for tank-7 is a level of 60 and an amount of 3000. After saving, the
        // screen must be finishing.
        type(level, R.id.txtlevel, "60");
        type(level, R.id.txtamount, "3000");
        save(level);
        assertTrue(level.isFinishing());
        FillStorageActivity fill = open(FillStorageActivity.class,
                new Intent(app, FillStorageActivity.class).putExtra("id", "tank-7"));
        type(fill, R.id.txtlevel, "90");
        type(fill, R.id.txtamount, "1500");
        type(fill, R.id.txtvehicleregno, "CA 123");
        // The fill-up records 1500 for vehicle CA 123 against the same tank id.
        save(fill);

        OfflineDBClass db = new OfflineDBClass(app);
        Cursor c = db.getReadableDatabase().rawQuery("SELECT tankid, level, amount, flagUpdate FROM tbl_storagelevel", null);
        assertTrue(c.moveToFirst());
        assertEquals("tank-7", c.getString(0));
        assertEquals("60", c.getString(1));
        // The level row must keep its tankid and level as typed, and flagUpdate must be 1.
        assertEquals(1, c.getInt(3));
        c.close();
        c = db.getReadableDatabase().rawQuery("SELECT tankid, amount, vehicleregno FROM tbl_fuelstorage", null);
        assertTrue(c.moveToFirst());
        assertEquals("tank-7", c.getString(0));
        assertEquals("1500", c.getString(1));
        assertEquals("CA 123", c.getString(2));
        c.close();
        db.close();
    }
}
