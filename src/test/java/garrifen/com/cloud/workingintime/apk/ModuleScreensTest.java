package garrifen.com.cloud.workingintime.apk;

import static garrifen.com.cloud.workingintime.apk.ModulesActivityTest.next;
import static garrifen.com.cloud.workingintime.apk.ModulesActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManagePatrolTagActivity;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.VehicleSevice;
import garrifen.com.co.fgtit.Vehicle.VehicleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Agri, Logistics and Patrol modules and the data-transmission screen. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {

    @Test
    public void agriAndLogisticsClockVehiclesUnderTheirOwnTag() {
        AgriActivity agri = Robolectric.buildActivity(AgriActivity.class).setup().get();
        agri.findViewById(R.id.btnvehicleout).performClick();
        Intent login = shadowOf(agri).getNextStartedActivity();
        assertEquals(Mainlogin.class.getName(), login.getComponent().getClassName());
        assertEquals("AgriModule", login.getStringExtra("activity"));

        signIn("7", "User", "Acme");
        agri = Robolectric.buildActivity(AgriActivity.class).setup().get();
        agri.findViewById(R.id.btnvehicleout).performClick();
        assertEquals(VehicleSevice.class.getName(), shadowOf(agri).getNextStartedService().getComponent().getClassName());
        Intent list = shadowOf(agri).getNextStartedActivity();
        assertEquals(VehicleList.class.getName(), list.getComponent().getClassName());
        assertEquals("vehicleout", list.getStringExtra("activity"));
        assertEquals("OUT", list.getStringExtra("status"));
        assertEquals("AgriModule", list.getStringExtra("backactivity"));

        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        logistics.findViewById(R.id.btnvehiclein).performClick();
        list = shadowOf(logistics).getNextStartedActivity();
        assertEquals("vehiclein", list.getStringExtra("activity"));
        assertEquals("LogisticsModule", list.getStringExtra("backactivity"));
    }

    @Test
    public void patrolOpensItsTagsForASignedInUser() {
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        patrol.findViewById(R.id.btnmanagepatroltags).performClick();
        assertEquals("PatrolModule", shadowOf(patrol).getNextStartedActivity().getStringExtra("activity"));

        signIn("7", "User", "Acme");
        patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        patrol.findViewById(R.id.btnmanagepatroltags).performClick();
        assertEquals(ManagePatrolTagActivity.class.getName(), next(patrol));
    }

    @Test
    public void dataTransmissionOpensTheFullSync() {
        UtilitiesActivity utilities = Robolectric.buildActivity(UtilitiesActivity.class).setup().get();
        utilities.findViewById(R.id.btnsync).performClick();
        assertEquals(FullSyncActivity.class.getName(), next(utilities));
    }
}
