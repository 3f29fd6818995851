/*
 * Checks which screen each VehicleModuleActivity button starts and the extras that select its
 * mode. start builds the module signed in or out, and click presses one button and pops the intent
 * it started, so each check sees its own intent. When signed in, vehicle-in also starts
 * VehicleSevice.
 */
package garrifen.com.co.fgtit.Vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManageFuelStorageActivity;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.VehicleSevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vehicle module opens the vehicle screens in the modes their code reads. */
@RunWith(RobolectricTestRunner.class)
public class VehicleModuleActivityTest {

    private VehicleModuleActivity start(boolean signedIn) {
        // Signed out means no "uerid" preferences are written at all. Signed in writes user "7" of
        // type "User" before setup reads them.
        if (signedIn) {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "User").commit();
        }
        return Robolectric.buildActivity(VehicleModuleActivity.class).setup().get();
    }

    private Intent click(VehicleModuleActivity module, int button) {
        module.findViewById(button).performClick();
        // Returns null if the button started nothing, and the caller's getComponent then fails.
        return shadowOf(module).getNextStartedActivity();
    }

    @Test
    public void vehicleInClocksThroughVehicleListAfterSignIn() {
        // When signed out, vehicle-in asks for sign-in and tags the request with "activity" =
        // "VehicleModule".
        Intent login = click(start(false), R.id.btnvehiclein);
        assertEquals(Mainlogin.class.getName(), login.getComponent().getClassName());
        assertEquals("VehicleModule", login.getStringExtra("activity"));

        VehicleModuleActivity module = start(true);
        // When signed in, the same button opens VehicleList in "vehiclein" mode with status "IN"
        // and "VehicleModule" as its back target.
        Intent list = click(module, R.id.btnvehiclein);
        assertEquals(VehicleList.class.getName(), list.getComponent().getClassName());
        assertEquals("vehiclein", list.getStringExtra("activity"));
        assertEquals("IN", list.getStringExtra("status"));
        assertEquals("VehicleModule", list.getStringExtra("backactivity"));
        assertEquals(VehicleSevice.class.getName(), shadowOf(module).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void opensEachVehicleScreenInItsMode() {
        VehicleModuleActivity module = start(true);
        // buttons and modes are parallel arrays. Each button opens ChooseVehicleActivity with its
        // mode extra set to "1"; for example, the service button sets "service".
        int[] buttons = {R.id.btninspection, R.id.btnissue, R.id.btnapprovedlitres, R.id.btnservice};
        String[] modes = {"chooseflag", "issue", "approved", "service"};
        for (int i = 0; i < buttons.length; i++) {
            Intent it = click(module, buttons[i]);
            assertEquals(ChooseVehicleActivity.class.getName(), it.getComponent().getClassName());
            // The mode name is the failure message, so a mismatch names the button.
            assertEquals(modes[i], "1", it.getStringExtra(modes[i]));
        }
        assertEquals(VehicleHistory.class.getName(), click(module, R.id.btnvehiclehistory).getComponent().getClassName());
        Intent fuel = click(module, R.id.btnfuelstorage);
        assertEquals(ManageFuelStorageActivity.class.getName(), fuel.getComponent().getClassName());
        assertEquals("1", fuel.getStringExtra("fuelstorage"));
        assertEquals("VehicleModule", fuel.getStringExtra("backactivity"));
        // The storage level button is checked only by its "storagelevel" extra, not by its target
        // class.
        assertEquals("1", click(module, R.id.btnstoragelevel).getStringExtra("storagelevel"));
    }
}
