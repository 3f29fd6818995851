/*
 * Walks one vehicle through VehicleList. The add menu opens CreateVehicle, the saved vehicle then
 * appears in the list, and a tap opens it for editing. After a clock-in through
 * VehicleClockActivity, it appears in the clock-out list. Filling forms, saving and building
 * screens reuse the static helpers of VehicleScreensTest. A second test confirms the skip action
 * and checks the session row it writes.
 */
package garrifen.com.co.fgtit.Vehicle;

import static garrifen.com.co.fgtit.Vehicle.VehicleScreensTest.open;
import static garrifen.com.co.fgtit.Vehicle.VehicleScreensTest.save;
import static garrifen.com.co.fgtit.Vehicle.VehicleScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A vehicle created from VehicleList is listed there, opens for editing, and once clocked in is offered for clock-out. */
@RunWith(RobolectricTestRunner.class)
public class VehicleListScreensTest {

    @Test
    public void vehicleCreatedIsListedEditedAndClockedOut() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
        // The controller is kept, not just the activity, so the list can be paused and resumed
        // after the save.
        ActivityController<VehicleList> list = Robolectric.buildActivity(VehicleList.class).setup();
        shadowOf(list.get()).clickMenuItem(R.id.add);
        // The add menu item started CreateVehicle, and open builds that screen from the same
        // intent.
        CreateVehicle vehicle = open(CreateVehicle.class, shadowOf(list.get()).getNextStartedActivity());
        type(vehicle, R.id.txtregno, "CA 9");
        save(vehicle);
        // Pausing and resuming makes the list reload, so the vehicle saved after the list was
        // first shown now counts as one row.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.joblistView);
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        // The row tap opens CreateVehicle with the vehicle's key in "vehicleid", which the
        // clock-in below reuses.
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CreateVehicle.class.getName(), edit.getComponent().getClassName());

        // Clock-in uses status "IN" with jobcardid present as an empty string.
        VehicleClockActivity clock = open(VehicleClockActivity.class, new Intent(app, VehicleClockActivity.class)
                .putExtra("vehicleid", edit.getStringExtra("vehicleid")).putExtra("status", "IN").putExtra("jobcardid", ""));
        type(clock, R.id.txtodometer, "10");
        save(clock);
        // In "vehicleout" mode with status "OUT", the list shows the clocked-in vehicle as its one
        // row, and a tap opens the clock screen.
        VehicleList out = open(VehicleList.class, new Intent(app, VehicleList.class)
                .putExtra("activity", "vehicleout").putExtra("status", "OUT").putExtra("backactivity", "VehicleModule"));
        ListView outrows = out.findViewById(R.id.joblistView);
        assertEquals(1, outrows.getAdapter().getCount());
        shadowOf(outrows).performItemClick(0);
        assertEquals(VehicleClockActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipConfirmedOnTheVehicleListStoresASkippedEntry() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
        VehicleList list = Robolectric.buildActivity(VehicleList.class).setup().get();
        // The next menu item asks for confirmation. The first idle lets the dialog appear, and the
        // second runs what the positive button posts.
        shadowOf(list).clickMenuItem(R.id.next);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        OfflineDBClass db = new OfflineDBClass(app);
        // simpleQueryForString throws when no row matches, so this line also asserts that a
        // skipped entry was written.
        assertEquals("SKIP", db.getReadableDatabase().compileStatement(
                "SELECT status FROM tbl_sessioninfo WHERE skippedentry = '1'").simpleQueryForString());
        db.close();
    }
}
