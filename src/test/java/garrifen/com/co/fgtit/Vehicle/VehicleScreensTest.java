/*
 * Exercises the vehicle screens end to end. CreateVehicle makes a vehicle from scanned licence
 * disk data, and ChooseVehicleActivity picks that vehicle in a mode. The inspection, service,
 * issue, approved litres, fill-up, clock and RICA screens then record against it in OfflineDBClass
 * tables. Every test starts signed in as manager "u1" of company "Acme", whose tbl_company row has
 * mysql_id "12", the company id the lookups are queried with. Forms are filled with type and saved
 * with save, which confirms the dialog each save raises. VehicleListScreensTest reuses the static
 * helpers.
 */
package garrifen.com.co.fgtit.Vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.VehicleInspectionList;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.ScanActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Vehicles created and the records kept of them, through the screens that open each other. */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreensTest {

    /**
     * '%'-separated licence disk data. The tests expect "CA 123" to be stored as the registration
     * and "Toyota" as the make.
     */
    static final String DISK = "a%b%c%d%e%DISK1%LIC1%CA 123%Bakkie%Toyota%Hilux%White%VIN1%ENG1%2030-01-31";
    Context app;
    OfflineDBClass db;

    @Before
    public void signIn() {
        // Runs before each test, so every screen sees a signed-in manager and a company with a
        // server id.
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "Manager").commit();
        app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
        db = new OfflineDBClass(app);
        ContentValues company = new ContentValues();
        company.put("company", "Acme");
        company.put("mysql_id", "12");
        // The mysql_id "12" is the company value passed to getActiveVehicleList,
        // getvehicleDataByBarcode and getVehicleinspectionList below.
        db.insertintotable("tbl_company", company);
    }

    @After
    public void close() {
        // Closes the helper connection opened in signIn after each test.
        db.close();
    }

    static void type(Activity a, int view, String text) {
        ((EditText) a.findViewById(view)).setText(text);
    }

    /** Saves the form and confirms the dialog that follows. */
    static void save(Activity a) {
        shadowOf(a).clickMenuItem(R.id.action_save);
        // The menu click only posts the confirmation, and idling the main looper makes it the
        // latest dialog. The second idle runs what the positive button posts, so the row is stored
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent it) {
        // setup runs create, start and resume, so the screen has read its intent before it is
        // returned.
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    /**
     * Saves a vehicle from DISK through the real form, leaving one active vehicle for company 12.
     */
    CreateVehicle createVehicle() {
        CreateVehicle vehicle = open(CreateVehicle.class, new Intent(app, CreateVehicle.class).putExtra("licdata", DISK));
        save(vehicle);
        return vehicle;
    }

    String vehicleKey() {
        // Reads the key of the first active vehicle of company 12 from its userid_timestamp
        // column. With no vehicle, moveToFirst returns false and getString throws.
        Cursor c = db.getActiveVehicleList("12");
        c.moveToFirst();
        String key = c.getString(c.getColumnIndex("userid_timestamp"));
        c.close();
        return key;
    }

    /** ChooseVehicleActivity in the mode, tapped on its first vehicle: the screen it opens. */
    Intent choose(String mode) {
        return choose(mode, 0);
    }

    Intent choose(String mode, int position) {
        ChooseVehicleActivity list = open(ChooseVehicleActivity.class,
                new Intent(app, ChooseVehicleActivity.class).putExtra(mode, "1"));
        // Taps the row at position and returns the intent it started, or null if none.
        shadowOf((ListView) list.findViewById(R.id.joblistView)).performItemClick(position);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void scannedLicenceDiskMakesOneVehicleOfItsRegistration() {
        CreateVehicle vehicle = createVehicle();
        // A saved vehicle finishes its screen, and the row found by registration CA 123 has make
        // Toyota and active "S".
        assertTrue(vehicle.isFinishing());
        Cursor c = db.getvehicleDataByBarcode("12", "CA 123");
        assertTrue(c.moveToFirst());
        assertEquals("Toyota", c.getString(c.getColumnIndex("make")));
        assertEquals("S", c.getString(c.getColumnIndex("active")));
        c.close();

        CreateVehicle again = open(CreateVehicle.class, new Intent(app, CreateVehicle.class).putExtra("licdata", DISK));
        // Saving the same disk again must neither finish the screen nor add a row. No confirmation
        // is clicked, and the count stays 1.
        shadowOf(again).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
        assertEquals(1, db.getCountVehicleRecords());
    }

    @Test
    public void vehicleEditedKeepsItsRow() {
        createVehicle();
        // Opening with vehicleid and col loads the existing row into the form, so the save updates
        // that row instead of adding one.
        CreateVehicle edit = open(CreateVehicle.class, new Intent(app, CreateVehicle.class)
                .putExtra("vehicleid", vehicleKey()).putExtra("col", "userid_timestamp"));
        assertEquals("CA 123", ((EditText) edit.findViewById(R.id.txtregno)).getText().toString());
        type(edit, R.id.txtodometer, "1200");
        save(edit);
        assertEquals(1, db.getCountVehicleRecords());
        Cursor c = db.getVehicleDetails(vehicleKey());
        c.moveToFirst();
        assertEquals("1200", c.getString(c.getColumnIndex("odometer")));
        c.close();
    }

    @Test
    public void inspectionOfTheChosenVehicleIsShownInItsDetail() {
        createVehicle();
        // In "chooseflag" mode, the chosen vehicle opens CreateVehicleInspection.
        Intent inspect = choose("chooseflag");
        assertEquals(CreateVehicleInspection.class.getName(), inspect.getComponent().getClassName());
        CreateVehicleInspection inspection = open(CreateVehicleInspection.class, inspect);
        type(inspection, R.id.txtodometer, "5400");
        save(inspection);

        // The saved inspection is found under company 12 and user u1. Its userid_timestamp key
        // opens the detail, which must show the vehicle's registration and the typed odometer of
        // 5400.
        Cursor c = db.getVehicleinspectionList("12", "u1", null);
        assertTrue(c.moveToFirst());
        String id = c.getString(c.getColumnIndex("userid_timestamp"));
        c.close();
        VehicleInspectionDetailActivity detail = open(VehicleInspectionDetailActivity.class,
                new Intent(app, VehicleInspectionDetailActivity.class).putExtra("id", id));
        assertEquals("CA 123", ((TextView) detail.findViewById(R.id.txtregno)).getText().toString());
        assertEquals("5400", ((TextView) detail.findViewById(R.id.txtododmeter)).getText().toString());
    }

    @Test
    public void twoVehiclesSavedInOneSecondKeepTheirOwnInspections() throws Exception {
        CreateVehicle first = open(CreateVehicle.class, new Intent(app, CreateVehicle.class).putExtra("licdata", DISK));
        CreateVehicle second = open(CreateVehicle.class, new Intent(app, CreateVehicle.class)
                .putExtra("licdata", DISK.replace("CA 123", "CA 456")));
        // Waits until the clock is at most 100 ms into a second, so both saves that follow fall in
        // the same second; for example, 50 ms in, the saves have 950 ms left.
        while (Calendar.getInstance().get(Calendar.MILLISECOND) > 100) {
            Thread.sleep(5);
        }
        save(first);
        save(second);
        // Inspects the vehicles at list positions 0 and 1, with odometers "5400" and "5401".
        for (int i = 0; i < 2; i++) {
            CreateVehicleInspection inspection = open(CreateVehicleInspection.class, choose("chooseflag", i));
            type(inspection, R.id.txtodometer, "540" + i);
            save(inspection);
        }
        Set<String> inspected = new HashSet<String>();
        Cursor c = db.getVehicleinspectionList("12", "u1", null);
        while (c.moveToNext()) {
            inspected.add(c.getString(c.getColumnIndex("regno")));
        }
        c.close();
        // A count of 1 would mean both inspections landed on the same vehicle.
        assertEquals(2, inspected.size());
    }

    @Test
    public void inspectionListNamesTheBusinessAdminWhoMadeIt() {
        // signed in as SelectCompany keeps an Admin; of them only their own account came down
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "A1").putString("managerid", "A1")
                .putString("type", "Admin").commit();
        // The tbl_user row gives number A1 the name Ann Dube. The key/value pairs in account are
        // copied two at a time, five columns in all.
        ContentValues own = new ContentValues();
        String[] account = {"mysql_id", "1", "number", "A1", "fname", "Ann", "lname", "Dube", "role_id", "1"};
        for (int i = 0; i < account.length; i += 2) {
            own.put(account[i], account[i + 1]);
        }
        db.insertintotable("tbl_user", own);
        CreateVehicleInspection inspection = open(CreateVehicleInspection.class,
                new Intent(app, CreateVehicleInspection.class).putExtra("vehicleid", "v1"));
        type(inspection, R.id.txtodometer, "5400");
        save(inspection);

        ListView rows = (ListView) open(VehicleInspectionList.class, new Intent(app, VehicleInspectionList.class))
                .findViewById(R.id.joblistView);
        // Builds the first list row through the adapter. The creator must show as first and last
        // name, "Ann Dube", for the signed-in id A1.
        TextView by = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtcreatedby);
        assertEquals("Ann Dube", by.getText().toString());
    }

    @Test
    public void serviceAddedIsListedByTheServices() {
        ActivityController<VehicleServicesActivity> list = Robolectric.buildActivity(VehicleServicesActivity.class,
                new Intent(app, VehicleServicesActivity.class).putExtra("vehicleid", "v1")).setup();
        // The add menu starts CreateVehicleService for a result, carrying the list's vehicle v1.
        shadowOf(list.get()).clickMenuItem(R.id.add);
        CreateVehicleService service = open(CreateVehicleService.class,
                shadowOf(list.get()).getNextStartedActivityForResult().intent);
        type(service, R.id.txtodometer, "8000");
        save(service);
        // a service of another vehicle is not listed under this one
        CreateVehicleService other = open(CreateVehicleService.class,
                new Intent(app, CreateVehicleService.class).putExtra("vehicleid", "v2"));
        type(other, R.id.txtodometer, "9000");
        save(other);
        // Resuming reloads the list, which must count only the v1 service and not the one for v2.
        list.pause().resume();
        assertEquals(1, ((ListView) list.get().findViewById(R.id.vehicleservicelistview)).getAdapter().getCount());
    }

    @Test
    public void serviceUnderTheLocalKeyIsListedOnceTheSyncGivesTheVehicleItsServerId() {
        createVehicle();
        CreateVehicleService service = open(CreateVehicleService.class,
                new Intent(app, CreateVehicleService.class).putExtra("vehicleid", vehicleKey()));
        type(service, R.id.txtodometer, "8000");
        save(service);
        // Gives the vehicle server id 77 while the service stays stored under the local
        // userid_timestamp key. The list opened through choose must still find that one service.
        ContentValues synced = new ContentValues();
        synced.put("mysql_id", "77");
        db.updatetbl_vehiclesync(synced, vehicleKey());
        VehicleServicesActivity list = open(VehicleServicesActivity.class, choose("service"));
        assertEquals(1, ((ListView) list.findViewById(R.id.vehicleservicelistview)).getAdapter().getCount());
    }

    @Test
    public void issueApprovedLitresAndFillUpAreKeptForTheChosenVehicle() {
        createVehicle();
        String key = vehicleKey();
        // Each of the issue, approved and fillup modes opens its own screen for the chosen
        // vehicle.
        VehicleIssueActivity issue = open(VehicleIssueActivity.class, choose("issue"));
        type(issue, R.id.txtissue, "Flat tyre");
        save(issue);
        VehicleApprovedLitresActivity approved = open(VehicleApprovedLitresActivity.class, choose("approved"));
        type(approved, R.id.txtapprovedlitres, "200");
        save(approved);
        VehicleFillUpActivity fillup = open(VehicleFillUpActivity.class, choose("fillup"));
        type(fillup, R.id.txtlitres, "60");
        type(fillup, R.id.txtodometer, "8100");
        save(fillup);
        for (String table : new String[]{"tbl_vehicleissue", "tbl_vehicleapprovedlitres", "tbl_vehiclefillup"}) {
            // The table name comes from the fixed array above. Each table's first row must hold
            // the vehicle's local key and flagUpdate 1, and the table name is the failure message.
            Cursor c = db.getReadableDatabase().rawQuery("SELECT vehicleid, flagUpdate FROM " + table, null);
            assertTrue(table, c.moveToFirst());
            assertEquals(table, key, c.getString(0));
            assertEquals(table, 1, c.getInt(1));
            c.close();
        }
    }

    @Test
    public void vehicleClockedInIsInUseByTheUserUntilClockedOut() {
        // Vehicle v1 is clocked in with status IN, keyed by userid_timestamp and an empty
        // jobcardid.
        Intent in = new Intent(app, VehicleClockActivity.class).putExtra("vehicleid", "v1")
                .putExtra("col", "userid_timestamp").putExtra("status", "IN").putExtra("jobcardid", "");
        VehicleClockActivity clock = open(VehicleClockActivity.class, in);
        type(clock, R.id.txtodometer, "100");
        save(clock);
        // While in use, v1 maps to user u1, and u1 maps back to v1.
        assertEquals("u1", db.getVehicleusestatus("v1", null));
        assertEquals("v1", db.getVehicleoutstatus("u1"));

        // Copies the clock-in intent and changes only its status, so the clock-out targets the
        // same vehicle. Afterwards, the use status must be "0".
        VehicleClockActivity out = open(VehicleClockActivity.class, new Intent(in).putExtra("status", "OUT"));
        type(out, R.id.txtodometer, "180");
        save(out);
        assertEquals("0", db.getVehicleusestatus("v1", null));
    }

    @Test
    public void ricaOfAScannedCodeIsKept() {
        VerifyRicaActivity rica = open(VerifyRicaActivity.class, new Intent(app, VerifyRicaActivity.class));
        // The scan button asks ScanActivity for a result, and the code SIM-1 is handed back by
        // hand.
        rica.findViewById(R.id.btnscan).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(rica).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(rica).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", "SIM-1"));
        type(rica, R.id.txtidnumber, "8001015009087");
        save(rica);
        // The saved tbl_rica row must keep the scanned code in scan1.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT scan1, idnumber FROM tbl_rica", null);
        assertTrue(c.moveToFirst());
        assertEquals("SIM-1", c.getString(0));
        c.close();
    }
}
