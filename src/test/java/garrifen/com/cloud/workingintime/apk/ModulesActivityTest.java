package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.CustomerSupport.CustomerSupportModuleActivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.ShadowZoomButtonsController;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen: its twelve module icons, its default button and the drawer of every module screen. */
@RunWith(RobolectricTestRunner.class)
public class ModulesActivityTest {

    /**
     * Writes the user id and type into "uerid" and the company into "usercompany". commit() writes
     * synchronously, so an activity built on the next line already sees the signed-in state.
     */
    static void signIn(String id, String type, String company) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", id).putString("type", type).commit();
        app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", company).commit();
    }

    /**
     * Pops the next started intent off the activity's shadow queue and returns its class name.
     * Each call consumes one intent, and it throws if nothing was started.
     */
    static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Clicks a grid cell with no view and passes the adapter's own item id, so a listener that
     * reads the id gets the value a real tap would give.
     */
    static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void showsTheTwelveModulesInCustomManageOrderAndATapOpensEach() {
        ModulesActivity home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.modulegrid);
        // names and opens are parallel arrays indexed by grid position; for example, position 6 is
        // "Job Card" and must start JobCardActivity.
        String[] names = {"Manage Admin", "Clock Shaka", "EPWP", "Agri", "Patrol", "Logistics", "Job Card",
                "Barcode", "Clock Task", "Set Default Boot Screen", "Clock", "Manual Clock"};
        // Signed out: Clock Shaka is MainActivity, and Clock Task asks to sign in first.
        Class<?>[] opens = {ManageAdminActivity.class, MainActivity.class, EPWPModuleActivity.class,
                AgriActivity.class, PatrolActivity.class, LogisticsActivity.class, JobCardActivity.class,
                BarcodeModuleActivity.class, Mainlogin.class, SetDefaultModuleActivity.class,
                ClockModuleActivity.class, ManualClockActivity.class};
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(names[i], grid.getAdapter().getItem(i));
            tap(grid, i);
            // Reading the queue right after each tap keeps it in step with the loop. A tap that
            // started nothing leaves null here, and the next line fails.
            Intent it = shadowOf(home).getNextStartedActivity();
            // The item name is the assertion message, so a failure names the grid cell.
            assertEquals(names[i], opens[i].getName(), it.getComponent().getClassName());
            // Position 8 is Clock Task; when signed out, it sends Mainlogin an "activity" extra of
            // "Module".
            if (i == 8) {
                assertEquals("Module", it.getStringExtra("activity"));
            }
        }
    }

    @Test
    public void aManagerGetsManagerMainAndASignedInUserClockTask() {
        // A "Manager" type changes two cells: position 1 opens ManagerMain instead of
        // MainActivity, and position 8 opens ClockWithTaskActivity instead of asking the user to
        // sign in.
        signIn("7", "Manager", "Acme");
        ModulesActivity home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.modulegrid);
        tap(grid, 1);
        assertEquals(ManagerMain.class.getName(), next(home));
        tap(grid, 8);
        assertEquals(ClockWithTaskActivity.class.getName(), next(home));
    }

    @Test
    public void defaultButtonOpensTheModuleSetDefaultModuleStored() {
        ModulesActivity home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        // With no default stored yet, the default button reopens ModulesActivity itself.
        home.findViewById(R.id.txtdefault).performClick();
        assertEquals(ModulesActivity.class.getName(), next(home));

        SetDefaultModuleActivity set = Robolectric.buildActivity(SetDefaultModuleActivity.class).setup().get();
        // Choosing logistics starts LogisticsActivity and also stores it as the default, as the
        // last step shows.
        set.findViewById(R.id.btnlogistics).performClick();
        assertEquals(LogisticsActivity.class.getName(), next(set));

        // A freshly built home screen reads the stored default, so the same button now opens
        // LogisticsActivity.
        home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        home.findViewById(R.id.txtdefault).performClick();
        assertEquals(LogisticsActivity.class.getName(), next(home));
    }

    @Test
    public void drawerSignsInAndLogsOut() {
        ModulesActivity home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Item 0 toggles between sign-in and log-out. When signed out it reads "Sign-in" and opens
        // Mainlogin tagged with "activity" = "Module".
        assertEquals("Sign-in", drawer.getAdapter().getItem(0));
        drawer.performItemClick(null, 0, 0);
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(Mainlogin.class.getName(), it.getComponent().getClassName());
        assertEquals("Module", it.getStringExtra("activity"));

        // What Mainlogin leaves behind: the stored password and the "uerid" and company preferences.
        TodoDBClass tododb = new TodoDBClass(home);
        // A stored password plus the "uerid" and company preferences is the state the drawer shows
        // as signed in. A new activity is built so that its setup reads this state.
        tododb.addLogin("7", "secret");
        signIn("7", "User", "Acme");
        home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        drawer = home.findViewById(R.id.drawer_list);
        assertEquals("LOG OUT", drawer.getAdapter().getItem(0));
        // Item 3 joins company, type and user id with " : ", giving "Acme : User : 7" here.
        assertEquals("Acme : User : 7", drawer.getAdapter().getItem(3));
        // Logging out empties the stored password and every "uerid" entry. It also relabels item 0
        // on the same adapter without rebuilding the activity.
        drawer.performItemClick(null, 0, 0);
        assertEquals("", tododb.getUserPassword());
        assertTrue(home.getSharedPreferences("uerid", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("Sign-in", drawer.getAdapter().getItem(0));
    }

    @Test
    @Config(shadows = ShadowZoomButtonsController.class)
    public void epwpClockInAfterTheDrawerLogOutAsksToSignInAndRecordsNothing() {
        // Runs with the ShadowZoomButtonsController shadow installed. A stored password and
        // preferences make the EPWP drawer offer log-out.
        new TodoDBClass(RuntimeEnvironment.getApplication()).addLogin("7", "secret");
        signIn("7", "User", "Acme");
        EPWPModuleActivity epwp = Robolectric.buildActivity(EPWPModuleActivity.class).setup().get();
        ListView drawer = epwp.findViewById(R.id.drawer_list);
        assertEquals("LOG OUT", drawer.getAdapter().getItem(0));
        drawer.performItemClick(null, 0, 0);
        // After log-out, the clock-in button must send the user to Mainlogin and leave
        // tbl_sessioninfo empty, so clocking in needs a fresh sign-in.
        epwp.findViewById(R.id.btnclockinepwp).performClick();
        assertEquals(Mainlogin.class.getName(), next(epwp));
        Cursor rows = new OfflineDBClass(epwp).getReadableDatabase().rawQuery("SELECT * FROM tbl_sessioninfo", null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void theDrawerShowsASignedInManagerWithoutACompanyByTheManagerId() {
        new TodoDBClass(RuntimeEnvironment.getApplication()).addLogin("7", "secret");
        // Only "managerid" and "type" are set, with no "userid" and no company, so item 3 reads
        // "type : managerid", giving "Manager : 7".
        RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit()
                .putString("managerid", "7").putString("type", "Manager").commit();
        ModulesActivity home = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        assertEquals("Manager : 7", drawer.getAdapter().getItem(3));
    }

    @Test
    public void customerSupportDrawerLogsOutTheUserItLogs() {
        new TodoDBClass(RuntimeEnvironment.getApplication()).addLogin("7", "secret");
        signIn("7", "User", "Acme");
        CustomerSupportModuleActivity support = Robolectric.buildActivity(CustomerSupportModuleActivity.class).setup().get();
        ListView drawer = support.findViewById(R.id.drawer_list);
        assertEquals("LOG OUT", drawer.getAdapter().getItem(0));
        drawer.performItemClick(null, 0, 0);
        // After log-out from customer support, the manage-customers button asks the user to sign
        // in again.
        support.findViewById(R.id.btnmanagecustomers).performClick();
        assertEquals(Mainlogin.class.getName(), next(support));
        // tbl_loginlogoutlog must hold a row whose first userid is "7", the user who was signed in
        // before the preferences were cleared.
        Cursor log = new OfflineDBClass(support).getReadableDatabase().rawQuery("SELECT userid FROM tbl_loginlogoutlog", null);
        assertTrue(log.moveToFirst());
        assertEquals("7", log.getString(0));
        log.close();
    }

    @Test
    public void manageAdminDrawerLogOutSendsTheAssetButtonToSignIn() {
        new TodoDBClass(RuntimeEnvironment.getApplication()).addLogin("7", "secret");
        // Repeats the log-out check for an "Admin" on ManageAdminActivity, using the assets button
        // as the action that needs a signed-in user.
        signIn("7", "Admin", "Acme");
        ManageAdminActivity admin = Robolectric.buildActivity(ManageAdminActivity.class).setup().get();
        ListView drawer = admin.findViewById(R.id.drawer_list);
        assertEquals("LOG OUT", drawer.getAdapter().getItem(0));
        drawer.performItemClick(null, 0, 0);
        admin.findViewById(R.id.btnmanageassets).performClick();
        assertEquals(Mainlogin.class.getName(), next(admin));
    }

    @Test
    @Config(shadows = ShadowZoomButtonsController.class)
    public void epwpClockInStoresThePositionTheDeviceLastKnew() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location, enables the GPS provider and feeds one fix. That fix becomes the
        // provider's last known position, which clock-in is expected to store.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-26.2041028);
        here.setLongitude(28.0473051);
        here.setTime(1000);
        shadowOf(lm).simulateLocation(here);
        new TodoDBClass(app).addLogin("7", "secret");
        signIn("7", "User", "Acme");
        EPWPModuleActivity epwp = Robolectric.buildActivity(EPWPModuleActivity.class).setup().get();
        epwp.findViewById(R.id.btnclockinepwp).performClick();
        // The coordinates are read back as strings and must match the fix's decimals exactly, for
        // example -26.2041028. "longiude" is the column name as the table has it.
        Cursor rows = new OfflineDBClass(epwp).getReadableDatabase().rawQuery("SELECT latitude, longiude FROM tbl_sessioninfo", null);
        assertTrue(rows.moveToFirst());
        assertEquals("-26.2041028", rows.getString(0));
        assertEquals("28.0473051", rows.getString(1));
        rows.close();
    }
}
