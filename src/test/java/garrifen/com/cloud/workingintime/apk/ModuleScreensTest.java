/*
 * Checks where module and utility screens send the user. Without a sign-in, module buttons pass
 * the module name as the activity extra; after signIn they reach the vehicle list or the patrol
 * tags, and the utilities screen opens FullSyncActivity. The manual-clock tests reach Userlogin
 * through the menu, and ShadowPausedAsyncTask.overrideExecutor lets two tests choose when each
 * AsyncTask runs. The training tests check the dashboard figures and that a clocking is stored
 * without the phone-state permission.
 */
package garrifen.com.cloud.workingintime.apk;

import static garrifen.com.cloud.workingintime.apk.ModulesActivityTest.next;
import static garrifen.com.cloud.workingintime.apk.ModulesActivityTest.signIn;
import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManagePatrolTagActivity;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.MainloginTest;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.VehicleSevice;
import garrifen.com.co.fgtit.Vehicle.VehicleList;
import garrifen.com.webservice.StandInWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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

        // Once signIn stores user 7 of Acme, the same tap starts VehicleSevice and opens
        // VehicleList for vehicles going out, with AgriModule as the screen to return to.
        signIn("7", "User", "Acme");
        agri = Robolectric.buildActivity(AgriActivity.class).setup().get();
        agri.findViewById(R.id.btnvehicleout).performClick();
        assertEquals(VehicleSevice.class.getName(), shadowOf(agri).getNextStartedService().getComponent().getClassName());
        Intent list = shadowOf(agri).getNextStartedActivity();
        assertEquals(VehicleList.class.getName(), list.getComponent().getClassName());
        assertEquals("vehicleout", list.getStringExtra("activity"));
        assertEquals("OUT", list.getStringExtra("status"));
        assertEquals("AgriModule", list.getStringExtra("backactivity"));

        // Logistics takes the same route with vehiclein and its own LogisticsModule tag.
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

    /**
     * Clicks position 6 of the menu list, builds Userlogin from the intent that click started,
     * then submits the typed user and password.
     */
    static Userlogin manualClock(String user, String password) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((ListView) menu.findViewById(R.id.listView1)).performItemClick(null, 6, 6);
        Userlogin clock = Robolectric.buildActivity(Userlogin.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) clock.findViewById(R.id.userid)).setText(user);
        ((EditText) clock.findViewById(R.id.password)).setText(password);
        clock.findViewById(R.id.button1).performClick();
        return clock;
    }

    @Test
    public void manualClockWithTheServiceDownTurnsTheSignInAway() throws Exception {
        // StandInWebService is not started in this test, so the sign-in request fails and the
        // screen shows the rejection toast.
        manualClock("ann@mail.test", "pw1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user and password try again later ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aManualClockingThatCannotBeSentIsKeptOnTheDevice() throws Exception {
        StandInWebService.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        List<Runnable> tasks = new ArrayList<Runnable>();
        try {
            MainloginTest.signUp();
            // From here each AsyncTask is queued in tasks instead of run: the sign-in task runs
            // while the service is up, and the clocking task only after it stops.
            ShadowPausedAsyncTask.overrideExecutor(tasks::add);
            manualClock("ann@mail.test", "pw1");
            tasks.remove(0).run();
        } finally {
            // the service goes down after the sign-in, before the clocking is sent
            StandInWebService.stop();
        }
        // Each idle lets the main looper handle the result of the task run before it; the second
        // task, run with the service down, must still end in a success toast.
        shadowOf(Looper.getMainLooper()).idle();
        tasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clocking Success", ShadowToast.getTextOfLatestToast());
        // the sign-in that the clocking follows keeps no password in clear
        assertNotEquals("pw1", RuntimeEnvironment.getApplication().getSharedPreferences("userId", Context.MODE_PRIVATE)
                .getString("pass", null));
        // One row in the clocking table is the clocking kept on the device.
        assertEquals(1, new TodoDBClass(RuntimeEnvironment.getApplication()).getDatabaseValuefromQuery("select * from clocking").getCount());
    }

    @Test
    public void aTrainingClockingRefreshesTheDashboardFiguresFromTheService() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // A local login for user 7, matching the signIn that follows.
        new TodoDBClass(RuntimeEnvironment.getApplication()).addLogin("7", "secret");
        signIn("7", "User", "Acme");
        StandInWebService.start();
        try {
            TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
            training.findViewById(R.id.btnLogout).performClick();
            android.widget.TextView figures = training.findViewById(R.id.txtLmonthCmonthLayout1);
            // The figures line is filled after the service answers, so the test waits for
            // non-empty text; all eight counts are zero.
            waitFor(() -> figures.getText().length() > 0);
            assertEquals("L-Mth: 0 Wk5:0 Wk4:0 Wk3:0 Wk2:0 Wk1:0 C-Wk0:0 C-Mth:0", figures.getText().toString());
        } finally {
            StandInWebService.stop();
        }
    }

    @Test
    public void aTrainingClockingWithoutThePhoneStatePermissionIsStillStored() {
        new TodoDBClass(RuntimeEnvironment.getApplication()).addLogin("7", "secret");
        signIn("7", "User", "Acme");
        // The executor drops every AsyncTask, so the toast and the stored row must come from
        // main-thread work during the tap, with READ_PHONE_STATE never granted here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        training.findViewById(R.id.btnLogout).performClick();
        assertEquals("Clocking success..", ShadowToast.getTextOfLatestToast());
        android.database.Cursor rows = new garrifen.com.android.todo.OfflineDBClass(training).getReadableDatabase()
                .rawQuery("SELECT status FROM tbl_sessioninfo", null);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
