/*
 * Checks the two screens that link vehicles to job cards. vehicle inserts tbl_vehicle rows keyed
 * by userid_timestamp. ChooseJobcardVehicleActivity, opened for a card whose vehicle is used by
 * another user's card started today, must offer only the free vehicle and store that vehicle's key
 * on the card. VehicleToJobCardActivity must refuse to save once the selected card's vehicle is
 * not among the vehicles offered.
 */
package garrifen.com.android.jobcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.Vehicle.VehicleToJobCardActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A job card whose vehicle is in use gets another, free vehicle. */
@RunWith(RobolectricTestRunner.class)
public class ChooseJobcardVehicleActivityTest {

    /**
     * Job cards refer to a vehicle by its userid_timestamp, not by regno; company_id "0" is the
     * company both tests work in.
     */
    static void vehicle(OfflineDBClass db, String key, String regno) {
        ContentValues cv = new ContentValues();
        cv.put("userid_timestamp", key);
        cv.put("regno", regno);
        cv.put("company_id", "0");
        db.insertintotable("tbl_vehicle", cv);
    }

    @Test
    public void freeVehicleChosenReplacesTheOneInUse() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
        OfflineDBClass db = new OfflineDBClass(app);
        vehicle(db, "busy", "CA 1");
        vehicle(db, "free", "CA 2");
        // Today's date in yyyy-MM-dd, so j0's last_start falls on the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // j0 belongs to another user, is Started and uses "busy"; this card is what puts "busy" in
        // use today.
        ContentValues other = new ContentValues();
        other.put("mysql_id", "j0");
        other.put("vehicleid", "busy");
        other.put("status", "Started");
        other.put("assignto", "u2");
        other.put("last_start", today + " 08:00:00");
        db.insertintotable("tbl_jobcard", other);
        ContentValues card = new ContentValues();
        card.put("mysql_id", "j1");
        card.put("vehicleid", "busy");
        db.insertintotable("tbl_jobcard", card);

        // Opened for card j1, whose vehicle is still "busy"; the list must offer one row, the free
        // vehicle with registration "CA 2".
        ChooseJobcardVehicleActivity choose = Robolectric.buildActivity(ChooseJobcardVehicleActivity.class,
                new Intent(app, ChooseJobcardVehicleActivity.class).putExtra("jobcardid", "j1")
                        .putExtra("vehicleid", "busy")).setup().get();
        ListView rows = choose.findViewById(R.id.joblistView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("CA 2", rows.getAdapter().getItem(0));
        shadowOf(rows).performItemClick(0);
        // Idling after the click shows the confirmation dialog, and idling after the positive
        // button lets the save run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choose.isFinishing());

        Cursor c = db.getReadableDatabase().rawQuery("SELECT vehicleid FROM tbl_jobcard WHERE mysql_id = 'j1'", null);
        assertTrue(c.moveToFirst());
        // The chosen vehicle is stored by its key "free", not by its registration.
        assertEquals("free", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void jobCardWhoseVehicleIsNotOfferedSavesNoHiddenVehicle() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
        OfflineDBClass db = new OfflineDBClass(app);
        ContentValues van = new ContentValues();
        van.put("userid_timestamp", "van");
        van.put("regno", "CA 3");
        van.put("make", "Ford");
        van.put("usertype", "2");
        van.put("company_id", "0");
        db.insertintotable("tbl_vehicle", van);
        // j1 points at the "van" row and j2 at "sold", a key that has no tbl_vehicle row.
        for (String[] linked : new String[][]{{"j1", "van"}, {"j2", "sold"}}) {
            ContentValues card = new ContentValues();
            card.put("mysql_id", linked[0]);
            card.put("jobcardname", "Card " + linked[0]);
            card.put("vehicleid", linked[1]);
            card.put("company", "0");
            db.insertintotable("tbl_jobcard", card);
        }

        VehicleToJobCardActivity assign = Robolectric.buildActivity(VehicleToJobCardActivity.class).setup().get();
        Spinner cards = assign.findViewById(R.id.spinnerjobcard);
        // Picks spinner entry 2 and then entry 1, idling after each so that every selection
        // handler runs in turn. The save must then find no vehicle picked and answer "Please
        // select Vehicle", without keeping a vehicle from the earlier pick.
        for (int card = 2; card >= 1; card--) {
            cards.setSelection(card);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assign.findViewById(R.id.btnsave).performClick();
        assertEquals("Please select Vehicle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        db.close();
    }
}
