package garrifen.com.co.fgtit.Vehicle;

import static garrifen.com.co.fgtit.Vehicle.VehicleScreensTest.open;
import static garrifen.com.co.fgtit.Vehicle.VehicleScreensTest.save;
import static garrifen.com.co.fgtit.Vehicle.VehicleScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import garrifen.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A vehicle created from VehicleList is listed there, opens for editing, and once clocked in is offered for clock-out. */
@RunWith(RobolectricTestRunner.class)
public class VehicleListScreensTest {

    @Test
    public void vehicleCreatedIsListedEditedAndClockedOut() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", 0).edit().putString("userid", "u1").putString("type", "Manager").commit();
        ActivityController<VehicleList> list = Robolectric.buildActivity(VehicleList.class).setup();
        shadowOf(list.get()).clickMenuItem(R.id.add);
        CreateVehicle vehicle = open(CreateVehicle.class, shadowOf(list.get()).getNextStartedActivity());
        type(vehicle, R.id.txtregno, "CA 9");
        save(vehicle);
        list.pause().resume();
        ListView rows = (ListView) list.get().findViewById(R.id.joblistView);
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CreateVehicle.class.getName(), edit.getComponent().getClassName());

        VehicleClockActivity clock = open(VehicleClockActivity.class, new Intent(app, VehicleClockActivity.class)
                .putExtra("vehicleid", edit.getStringExtra("vehicleid")).putExtra("status", "IN").putExtra("jobcardid", ""));
        type(clock, R.id.txtodometer, "10");
        save(clock);
        VehicleList out = open(VehicleList.class, new Intent(app, VehicleList.class)
                .putExtra("activity", "vehicleout").putExtra("status", "OUT").putExtra("backactivity", "VehicleModule"));
        ListView outrows = (ListView) out.findViewById(R.id.joblistView);
        assertEquals(1, outrows.getAdapter().getCount());
        shadowOf(outrows).performItemClick(0);
        assertEquals(VehicleClockActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }
}
