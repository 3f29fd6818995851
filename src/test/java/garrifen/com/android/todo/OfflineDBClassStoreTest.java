/*
 * Checks OfflineDBClass's store queries for vehicles, stock, chemicals, customers, asset tags and
 * job cards. Each test writes raw rows straight into the writable database, calls the class's
 * list, search, duplicate-check, in/out or sync-update methods, and compares the names or counts
 * it reads back. The helpers keep the tests short: row builds ContentValues from alternating
 * column and value strings, while names and count read a cursor and close it. setUp gives each
 * test a new OfflineDBClass on the application context, and tearDown closes it after the test.
 */
package garrifen.com.android.todo;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline store's vehicle, stock, chemical, customer and site rules: company scoping, the
 * search filters, the duplicate checks, the vehicle in/out state and the sync updates.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDBClassStoreTest {

    /**
     * Replaced in setUp for every test; every helper and assertion goes through this instance.
     */
    private OfflineDBClass db;

    @Before
    public void setUp() {
        db = new OfflineDBClass(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closed after each test, so no test's instance is still open when the next setUp builds
        // another.
        db.close();
    }

    /** Inserts one row given as column, value, column, value... */
    private void row(String table, String... columnsAndValues) {
        ContentValues cv = new ContentValues();
        // Pairs are read two at a time, so an odd count would index past the end and throw
        // ArrayIndexOutOfBoundsException. Every value goes in as a String, so columns such as
        // company_id hold text like "7".
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Inserts through SQLiteDatabase directly rather than through OfflineDBClass's own insert
        // methods. The -1 that insert returns on failure is ignored here, so a bad column shows up
        // only as a later assertion failure.
        db.getWritableDatabase().insert(table, null, cv);
    }

    /**
     * Walks the cursor from before its first row and joins the chosen column with commas in cursor
     * order. An empty cursor gives "", and the expected strings therefore also fix each query's
     * row order. The cursor is closed before returning, so callers must not reuse it.
     */
    private static String names(Cursor c, String column) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex(column)));
        }
        c.close();
        return sb.toString();
    }

    /**
     * Returns getCount and closes the cursor, so the caller cannot read its rows afterwards.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Company 7 holds two customers and one supplier, and company 8 holds one customer. Lists and
     * searches must keep to both company and type. The search matches the typed text without
     * regard to case, against the name ("acm") and against the area text.
     */
    @Test
    public void customersAreScopedByCompanyAndTypeAndSearchedByTypedText() {
        row("tbl_customer", "userid_timestamp", "t1", "name", "Acme", "email", "a@acme.co", "area", "Soweto",
                "company_id", "7", "type", "customer");
        row("tbl_customer", "userid_timestamp", "t2", "mysql_id", "40", "name", "Bolt", "email", "b@bolt.co",
                "company_id", "7", "type", "customer");
        row("tbl_customer", "userid_timestamp", "t3", "name", "Acme Supplies", "company_id", "7", "type", "supplier");
        row("tbl_customer", "userid_timestamp", "t4", "name", "Other", "company_id", "8", "type", "customer");

        assertEquals("Acme,Bolt", names(db.getCustomerList("7", "customer"), "name"));
        assertEquals("Acme Supplies", names(db.getCustomerList("7", "supplier"), "name"));
        assertEquals("Acme", names(db.getCustomerListBySearch("7", "customer", "acm"), "name"));
        assertEquals("Acme", names(db.getCustomerListBySearch("7", "customer", "soweto"), "name"));
        assertEquals("", names(db.getCustomerListBySearch("7", "customer", "Other"), "name"));
        // The count takes only the type, so it covers company 8's customer too: t1, t2 and t4 give
        // 3.
        assertEquals(3, db.getCountCustomerRecords("customer"));
        // a customer is named by its server id or its local key, only within its company and type
        assertEquals("Bolt", db.getCustomerName("40", "7", "customer"));
        assertEquals("Acme", db.getCustomerName("t1", "7", "customer"));
        // The same key under another type finds nothing. The lookup then returns "" rather than
        // null, and it does the same for a null key.
        assertEquals("", db.getCustomerName("t1", "7", "supplier"));
        assertEquals("", db.getCustomerName(null, "7", "customer"));
    }

    /**
     * Each check answers "1" when another row in the same company, and for customers the same
     * type, clashes with the new values. It answers "0" when the only clash is the row whose key
     * is passed as the one being edited.
     */
    @Test
    public void duplicateChecksLeaveOutTheRowBeingEdited() {
        row("tbl_customer", "userid_timestamp", "t1", "name", "Acme", "email", "a@acme.co", "company_id", "7",
                "type", "customer");
        // The key is null and the name differs, yet the shared email alone already makes a
        // duplicate.
        assertEquals("1", db.checkCustomerSupplierExists("New", "a@acme.co", "7", null, "customer"));
        assertEquals("0", db.checkCustomerSupplierExists("Acme", "a@acme.co", "7", "t1", "customer"));
        assertEquals("0", db.checkCustomerSupplierExists("New", "a@acme.co", "8", null, "customer"));
        assertEquals("0", db.checkCustomerSupplierExists("New", "a@acme.co", "7", null, "supplier"));

        row("tbl_stockequipment", "userid_timestamp", "s1", "name", "Bolt", "item", "B-1", "company_id", "7");
        // getproductName matches the item code; its cursor loses the clash once s1 is named as the
        // row being edited.
        assertEquals(1, count(db.getproductName("B-1", null)));
        assertEquals(0, count(db.getproductName("B-1", "s1")));

        row("tbl_chemical", "userid_timestamp", "c1", "mysql_id", "5", "name", "Roundup", "list", "1",
                "measure", "L (Litres)", "mixture", "6,11", "company_id", "7");
        // For chemicals the edited row is named by its mysql_id (5), not its local key. Changing
        // the list from 1 to 2 also clears the match, so the list is part of the check.
        assertEquals("1", db.checkChemicalExists("Roundup", "1", "L (Litres)", "2 Selected", "7", null));
        assertEquals("0", db.checkChemicalExists("Roundup", "1", "L (Litres)", "2 Selected", "7", "5"));
        assertEquals("0", db.checkChemicalExists("Roundup", "2", "L (Litres)", "2 Selected", "7", null));
    }

    /**
     * A chemical whose list is "All" joins every list's result. Company 8's list-1 row never does.
     */
    @Test
    public void chemicalListsIncludeTheChemicalsKeptOnAllLists() {
        row("tbl_chemical", "userid_timestamp", "c1", "name", "A", "list", "1", "company_id", "7");
        row("tbl_chemical", "userid_timestamp", "c2", "name", "B", "list", "2", "company_id", "7");
        row("tbl_chemical", "userid_timestamp", "c3", "name", "C", "list", "All", "company_id", "7");
        row("tbl_chemical", "userid_timestamp", "c4", "name", "D", "list", "1", "company_id", "8");
        assertEquals("A,C", names(db.getChemicalListbyList("7", "1"), "name"));
        assertEquals("B,C", names(db.getChemicalListbyList("7", "2"), "name"));
    }

    /**
     * vehiclestatus returns the assigned user of a Started job card. The card's vehicleid must
     * equal the vehicle's server id and its last_start must fall on the given day; otherwise the
     * result is "0".
     */
    @Test
    public void vehicleIsInUseWhileAJobCardWithItRunsThatDay() {
        row("tbl_vehicle", "userid_timestamp", "v1", "mysql_id", "9", "regno", "CA 1", "company_id", "7");
        row("tbl_jobcard", "userid_timestamp", "j1", "vehicleid", "9", "assignto", "11", "status", "Started",
                "last_start", "2024-05-02 08:00:00");
        assertEquals("11", db.vehiclestatus("v1", "9", "2024-05-02"));
        assertEquals("0", db.vehiclestatus("v1", "9", "2024-05-03"));
        ContentValues hold = new ContentValues();
        hold.put("status", "On-Hold");
        // A null where clause puts every job card On-Hold, which shows that only a Started card
        // holds the vehicle.
        db.getWritableDatabase().update("tbl_jobcard", hold, null, null);
        assertEquals("0", db.vehiclestatus("v1", "9", "2024-05-02"));
        // an unsynced vehicle (no mysql_id) does not match other rows' empty vehicle ids
        row("tbl_jobcard", "userid_timestamp", "j2", "vehicleid", "", "assignto", "12", "status", "Started",
                "last_start", "2024-05-02 09:00:00");
        assertEquals("0", db.vehiclestatus("v2", null, "2024-05-02"));
    }

    /**
     * isMixedChemical answers "1" only when user, company, day and usertype all match a mix row.
     * Changing the day, the user or the usertype each gives "0", even though the row is marked
     * skipped.
     */
    @Test
    public void epwpStepsCountOnlyTheUsersRowsOfThatDayAndRole() {
        row("tbl_mix_chemical", "userid_timestamp", "m1", "created_by", "11", "company_id", "7",
                "datetime", "2024-05-02 10:00:00", "usertype", "1", "skippedentry", "1");
        assertEquals("1", db.isMixedChemical("11", "7", "2024-05-02", "1"));
        assertEquals("0", db.isMixedChemical("11", "7", "2024-05-03", "1"));
        assertEquals("0", db.isMixedChemical("12", "7", "2024-05-02", "1"));
        assertEquals("0", db.isMixedChemical("11", "7", "2024-05-02", "5"));
        // a skipped mix is no mix to list
        assertEquals(0, count(db.getMixChemicalDetails("7")));
    }

    /**
     * The sync update matches on userid_timestamp and returns the number of rows changed: 1 for
     * i1, 0 for an unknown key.
     */
    @Test
    public void syncUpdatesMatchTheLocalKeyAndClearTheFlag() {
        row("tbl_vehicleinspection", "userid_timestamp", "i1", "odometer", "100", "flagUpdate", "1");
        ContentValues fromServer = new ContentValues();
        fromServer.put("mysql_id", "77");
        fromServer.put("odometer", "150");
        fromServer.put("desc", "cracked windscreen");
        fromServer.put("flagUpdate", 0);
        assertEquals(1, db.updatetbl_vehicleinspectionsync(fromServer, "i1"));
        // desc is an SQL keyword, hence the backticks in this read-back query.
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT mysql_id, odometer, `desc`, flagUpdate FROM tbl_vehicleinspection", null);
        c.moveToFirst();
        // Server id, odometer and description all land on the row, and flagUpdate drops from 1 to
        // 0.
        assertEquals("77 150 cracked windscreen 0",
                c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3));
        c.close();
        assertEquals(0, db.updatetbl_vehicleinspectionsync(fromServer, "other"));
    }

    /**
     * v1 has server id 9 and an IN clocking by user 11. v2 has no server id. v3 belongs to company
     * 8 and appears in no list.
     */
    @Test
    public void vehicleInOutFollowsItsLatestClockRow() {
        row("tbl_vehicle", "userid_timestamp", "v1", "mysql_id", "9", "regno", "CA 1", "company_id", "7");
        row("tbl_vehicle", "userid_timestamp", "v2", "regno", "CA 2", "company_id", "7");
        row("tbl_vehicle", "userid_timestamp", "v3", "regno", "GP 3", "company_id", "8");
        row("tbl_sessioninfo", "userid", "11", "vehicleid", "9", "status", "IN", "statusdate", "2024-05-02",
                "statustime", "08:00:00", "company_id", "7", "created_by_type", "1");
        // a skipped step carries no vehicle and holds none
        row("tbl_sessioninfo", "userid", "12", "vehicleid", "", "status", "SKIP", "statusdate", "2024-05-02",
                "statustime", "08:05:00", "company_id", "7", "created_by_type", "1", "clock_type", "6",
                "skippedentry", "1");

        // The full list keeps to company 7 whatever the clock state. getoutVehicleList holds the
        // vehicles whose latest clocking is IN. getinVehicleList holds the others for the given
        // day, and on a day with no clocking it holds both vehicles.
        assertEquals("CA 1,CA 2", names(db.getVehicleList("7", "11", "1", "Acme", "User"), "regno"));
        assertEquals("CA 1", names(db.getoutVehicleList("7", "11", "1", "Acme", "User"), "regno"));
        assertEquals("CA 2", names(db.getinVehicleList("7", "11", "1", "Acme", "User", "2024-05-02"), "regno"));
        assertEquals("CA 1,CA 2", names(db.getinVehicleList("7", "11", "1", "Acme", "User", "2024-05-03"), "regno"));
        // getVehicleusestatus gives the id of the user holding the vehicle, or "0". A vehicle with
        // no server id is free.
        assertEquals("11", db.getVehicleusestatus("v1", "9"));
        assertEquals("0", db.getVehicleusestatus("v2", null));
        // User 11 holds a vehicle, and getRegistrationNo resolves the value from
        // getVehicleoutstatus to its registration. User 12's skipped row holds nothing.
        assertEquals("present", db.getVehicleinstatus("11"));
        assertEquals("CA 1", db.getRegistrationNo(db.getVehicleoutstatus("11")));
        assertEquals("not present", db.getVehicleinstatus("12"));
        // isVehivleinout matches user, company, day, creator type and status. isSkipVehivleinout
        // counts only skipped entries, so user 12 answers "1" there and user 11 answers "0".
        assertEquals("1", db.isVehivleinout("11", "7", "2024-05-02", "1", "IN"));
        assertEquals("0", db.isVehivleinout("11", "7", "2024-05-02", "1", "OUT"));
        assertEquals("0", db.isVehivleinout("12", "7", "2024-05-02", "1", "IN"));
        assertEquals("1", db.isSkipVehivleinout("12", "7", "2024-05-02", "1", "IN"));
        assertEquals("0", db.isSkipVehivleinout("11", "7", "2024-05-02", "1", "IN"));

        // A later OUT by the same user for the same vehicle frees it. The out list empties, the
        // use status drops to "0" and the user is no longer present.
        row("tbl_sessioninfo", "userid", "11", "vehicleid", "9", "status", "OUT", "statusdate", "2024-05-02",
                "statustime", "17:00:00", "company_id", "7", "created_by_type", "1");
        assertEquals("", names(db.getoutVehicleList("7", "11", "1", "Acme", "User"), "regno"));
        assertEquals("0", db.getVehicleusestatus("v1", "9"));
        assertEquals("not present", db.getVehicleinstatus("11"));
        // Both clockings stay in the history. historyOf reverses cursor order, so the query itself
        // yields OUT before IN.
        assertEquals("CA 1 IN,CA 1 OUT", historyOf("7"));
    }

    /**
     * Each row is inserted at the front, so the string reads in reverse cursor order. The comma is
     * prefixed to every row except the cursor's last, and after the reversal it falls between
     * entries. With OUT then IN, this gives ",CA 1 OUT" and then "CA 1 IN,CA 1 OUT".
     */
    private String historyOf(String companyid) {
        Cursor c = db.getVehicleHistory(companyid);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.insert(0, (c.isLast() ? "" : ",") + c.getString(c.getColumnIndex("regno")) + " "
                    + c.getString(c.getColumnIndex("type")));
        }
        c.close();
        return sb.toString();
    }

    /**
     * After vehiclestatus runs, getvehicleoutstatus returns today's date. The vehicle left IN from
     * an earlier day is then free and off the out list.
     */
    @Test
    public void vehicleServiceClocksOutTheVehiclesLeftInOnANewDay() {
        row("tbl_vehicle", "userid_timestamp", "v1", "mysql_id", "9", "regno", "CA 1", "company_id", "7");
        row("tbl_sessioninfo", "userid", "11", "vehicleid", "9", "status", "IN", "statusdate", "2024-05-02",
                "statustime", "08:00:00", "company_id", "7");
        VehicleSevice service = Robolectric.buildService(VehicleSevice.class).create().get();
        service.vehiclestatus();
        // The date pattern the service's recorded date is compared against, formatted in the
        // default locale.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today, db.getvehicleoutstatus());
        assertEquals("0", db.getVehicleusestatus("v1", "9"));
        assertEquals("", names(db.getoutVehicleList("7", "11", "1", "Acme", "User"), "regno"));
    }

    /**
     * The search is scoped by company name, which tbl_company maps to id 7, and it matches the
     * make without regard to case. Company 8's tag is left out. The creator's first and last names
     * come from the tbl_user row whose mysql_id equals created_by.
     */
    @Test
    public void tagSearchesScopeByTheCompanyName() {
        row("tbl_company", "mysql_id", "7", "company", "Acme");
        row("tbl_user", "mysql_id", "11", "fname", "Ann", "lname", "Lee", "role_id", "1");
        row("tbl_assettags", "userid_timestamp", "a1", "assetname", "Drill", "make", "Bosch", "company_id", "7",
                "created_by", "11", "created_by_type", "1");
        row("tbl_assettags", "userid_timestamp", "a2", "assetname", "Saw", "make", "Bosch", "company_id", "8");
        Cursor c = db.getAssetListBySearch("Acme", "bosch");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Drill Ann Lee", c.getString(c.getColumnIndex("assetname")) + " "
                + c.getString(c.getColumnIndex("fname")) + " " + c.getString(c.getColumnIndex("lname")));
        c.close();
        // The plain tag list takes the company id instead of the name.
        assertEquals("Drill", names(db.getAssetTagList("7"), "assetname"));
    }
}
