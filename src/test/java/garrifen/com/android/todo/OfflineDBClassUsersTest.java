/*
 * Checks OfflineDBClass's user, role, company, login and sync-flag methods. Each test writes rows
 * through insertintotable, asserting that every insert reports success. It then reads them back
 * through the lists, counts, login checks and the string or JSON exports that the sync services
 * send. The sync test follows the order those services need: read the rows whose flag is raised,
 * clear the flag by table, by id or by type, and read again to see that nothing still waits.
 */
package garrifen.com.android.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline store's users, roles, company and sync rules: role seeding, company scoping, the
 * search filters, the offline login and the sync flags that the services read and clear.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDBClassUsersTest {

    /**
     * Replaced in setUp for every test and closed in tearDown.
     */
    private OfflineDBClass db;

    @Before
    public void setUp() {
        db = new OfflineDBClass(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    /** Inserts one row given as column, value, column, value... */
    private void row(String table, String... columnsAndValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Inserts go through the class's own insertintotable, and each must return true, so a
        // rejected row fails the test at the point of insertion.
        assertTrue(db.insertintotable(table, cv));
    }

    private int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Runs the splash screen's seeding check twice. The second pass sees four roles and inserts
     * none. role_id follows insertion order, so the third role, "User", gets id 3.
     */
    @Test
    public void rolesAreSeededOnceInSplashOrder() {
        for (int launch = 0; launch < 2; launch++) {
            Cursor c1 = db.getRoleTable();
            if (c1.getCount() == 0) {
                db.insertIntotbl_role("Admin");
                db.insertIntotbl_role("Manager");
                db.insertIntotbl_role("User");
                db.insertIntotbl_role("Private User");
            }
            c1.close();
        }
        Cursor c = db.getRoleTable();
        assertEquals(4, c.getCount());
        c.moveToPosition(2);
        assertEquals(3, c.getInt(c.getColumnIndex("role_id")));
        assertEquals("User", c.getString(c.getColumnIndex("role")));
        c.close();
    }

    @Test
    public void userListsKeepToTheCompanyAndTheSearchText() {
        row("tbl_company", "mysql_id", "7", "company", "Acme");
        row("tbl_team", "mysql_id", "40", "name", "Night shift");
        row("tbl_user", "fname", "Ann", "lname", "Dube", "role_id", "1", "company_name", "Acme", "team_id", "40");
        row("tbl_user", "fname", "Bob", "lname", "Zulu", "role_id", "5", "company_name", "Acme");
        row("tbl_user", "fname", "Ann", "lname", "Other", "role_id", "1", "company_name", "Beta");
        row("tbl_user", "name", "Carl", "role_id", "2", "usertype", "Manager", "company_name", "Acme");
        // AdminMyProfle stores an admin under the company's id, AddRole under the name
        row("tbl_user", "name", "Dee", "usertype", "Admin", "role_id", "3", "company_name", "7");
        // An admin of another company, which must stay out of every admin count and search.
        row("tbl_user", "name", "Eve", "usertype", "Admin", "role_id", "3", "company_name", "Beta");

        // getmysqlid maps a company name to its server id and returns "" for an unknown name.
        assertEquals("7", db.getmysqlid("Acme"));
        assertEquals("", db.getmysqlid("Nowhere"));
        // Of the three rows stored under the company name, the list and the count both give two.
        assertEquals(2, count(db.getAllUserList("Acme")));
        assertEquals(2, db.getCountUserRecords("Acme", "0"));
        // The text "an" matches one first name without regard to case. The row also carries the
        // team's name, joined from tbl_team through team_id 40.
        Cursor c = db.getAllUserListBySearch("Acme", "an");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Dube", c.getString(c.getColumnIndex("lname")));
        assertEquals("Night shift", c.getString(c.getColumnIndex("teamname")));
        c.close();
        // Only the admin stored under the company id exists for this company, and the one under
        // another company stays out, so each admin query gives 1 or 0.
        assertEquals(1, count(db.getAdminList("7", "Acme")));
        assertEquals(1, db.getCountAdminRecords("Acme"));
        assertEquals(1, count(db.getAdminListBySearch("Acme", "De")));
        assertEquals(0, count(db.getAdminListBySearch("Acme", "Eve")));
        // Taking both the id and the name, this list gives four rows: the three stored under the
        // name plus the admin stored under the id.
        assertEquals(4, count(db.getAlluserlist("7", "Acme")));
    }

    /**
     * Two rows share an email and password under different companies. getUser answers "found" or
     * "not found". getRoledata gives a #-separated string with an empty first field, then one
     * company???id entry per matching row. It has at least six fields, and the sixth is empty.
     */
    @Test
    public void offlineLoginGivesTheCompaniesInTheOnlineForm() {
        row("tbl_user", "email", "a@b.c", "password", "pw", "mysql_id", "11", "usertype", "User",
                "company_name", "Acme");
        row("tbl_user", "email", "a@b.c", "password", "pw", "mysql_id", "12", "usertype", "Manager",
                "company_name", "Beta");

        assertEquals("found", db.getUser("a@b.c", "pw"));
        assertEquals("not found", db.getUser("a@b.c", "wrong"));
        String[] roles = db.getRoledata("a@b.c", "pw").split("#");
        assertTrue(roles.length >= 6);
        assertEquals("", roles[0]);
        assertEquals("Acme???11", roles[1]);
        assertEquals("Beta???12", roles[2]);
        assertEquals("", roles[5]);
    }

    @Test
    public void syncFlagsAreReadAndClearedAfterSuccess() {
        row("tbl_custommanage", "role", "User", "companyid", "7", "appid", "1,3", "flagUpdate", "1");
        row("tbl_custommanage", "role", "Admin", "companyid", "7", "appid", "2", "flagUpdate", "0");
        // Only the row with flagUpdate 1 is returned, one entry per #.
        String waiting = db.sendData("tbl_custommanage");
        assertEquals(1, waiting.split("#").length);
        assertTrue(waiting.contains("1,3"));
        // Service_SyncWithWebDB clears tbl_companypermission with an empty set of values
        db.updatetableforFlagUpdate("tbl_custommanage", new ContentValues());
        assertEquals("", db.sendData("tbl_custommanage"));

        // The worker has flagUpdate1 and flagUpdate3 raised, and the manager only flagUpdate1. The
        // basic export returns just the worker and leaves the photo column out.
        row("tbl_user", "fname", "Ann", "role_id", "1", "selfipicture", "p.jpg", "flagUpdate1", "1", "flagUpdate3", "1");
        row("tbl_user", "name", "Carl", "usertype", "Manager", "role_id", "2", "flagUpdate1", "1");
        JSONArray basic = db.senduserbasicdataJSONDatatoweb("tbl_user");
        assertEquals(1, basic.length());
        assertTrue(basic.optJSONObject(0).has("fname"));
        assertTrue(!basic.optJSONObject(0).has("selfipicture"));
        JSONArray ids = new JSONArray().put(basic.optJSONObject(0).optString("id"));
        ContentValues cv = new ContentValues();
        cv.put("flagUpdate1", 0);
        // Clearing flagUpdate1 for the exported id ends the basic export, but the photo export
        // still returns the worker.
        db.updatetableforFlagUpdateidwise("tbl_user", cv, ids, "basic");
        assertEquals(0, db.senduserbasicdataJSONDatatoweb("tbl_user").length());
        assertEquals(1, db.senduserphotodataJSONDatatoweb("tbl_user").length());

        // The manager waits separately, exported as JSON text that begins with its id "2". The
        // manager-typed clear empties that export.
        assertTrue(db.sendManagerDataToWeb().startsWith("{\"id\":\"2\""));
        db.updatetableforFlagUpdateTypewise("tbl_user", cv, "manager");
        assertEquals("", db.sendManagerDataToWeb());

        ContentValues deleted = new ContentValues();
        deleted.put("table_id", "55");
        deleted.put("type", "team");
        deleted.put("flagUpdate", 1);
        // Deleted records are queued with their table id and type. delete_tbl_deleted_alldata then
        // empties the queue completely.
        assertTrue(db.insertintotbldeleteddata(deleted));
        assertTrue(db.sendData("tbl_deleted_data").contains("\"table_id\":\"55\",\"type\":\"team\""));
        db.delete_tbl_deleted_alldata();
        assertEquals("", db.sendData("tbl_deleted_data"));
    }

    @Test
    public void downloadedRowsAreMatchedOnTheKeyTheServerSends() {
        row("tbl_company", "mysql_id", "7", "company", "Acme", "mysql_modified_date", "2024-01-02");
        row("tbl_company", "mysql_id", "8", "company", "Beta", "mysql_modified_date", "2024-03-04");
        // For tbl_company, a downloaded row is matched on mysql_id.
        assertEquals("found", db.isExistUseridtimestamp("tbl_company", "7"));
        assertEquals("not found", db.isExistUseridtimestamp("tbl_company", "9"));
        // getMysqlModifiedDate gives the newest server date in a table and "" for an empty table.
        assertEquals("2024-03-04", db.getMysqlModifiedDate("tbl_company"));
        assertEquals("", db.getMysqlModifiedDate("tbl_user_roleinfo"));

        // clockings have no server key: FullSyncActivity matches them on the server's modified_date
        row("tbl_sessioninfo", "userid", "11", "sqlite_modified_date", "2024-05-06 07:08:09");
        assertEquals("found", db.isExistUseridtimestamp("tbl_sessioninfo", "2024-05-06 07:08:09"));

        ContentValues cv = new ContentValues();
        cv.put("address", "Main Rd");
        // Updating by the server key changes one row. deleteData removes only the row with that
        // key.
        assertEquals(1, db.updatetblbyuseridstamp("tbl_company", cv, "8"));
        db.deleteData("tbl_company", "7");
        assertEquals("not found", db.isExistUseridtimestamp("tbl_company", "7"));
        assertEquals("found", db.isExistUseridtimestamp("tbl_company", "8"));
    }

    @Test
    public void clockingsAreReadPerUserTypeAndCompany() {
        row("tbl_sessioninfo", "userid", "11", "type", "4", "company_id", "7", "status", "IN",
                "statusdate", "2020-01-01", "statustime", "08:00:00");
        row("tbl_sessioninfo", "userid", "11", "type", "4", "company_id", "7", "status", "OUT",
                "statusdate", "2020-01-01", "statustime", "17:00:00");
        row("tbl_sessioninfo", "userid", "11", "type", "4", "company_id", "8", "status", "IN",
                "statusdate", "2020-01-02", "statustime", "08:00:00");

        // getClockins filters on user, type and company. Company 8's row is left out, and the
        // first row is the morning IN.
        Cursor c = db.getClockins("11", "4", "7");
        assertTrue(c.moveToFirst());
        assertEquals("08:00:00", c.getString(c.getColumnIndex("statustime")));
        assertEquals("2020-01-01", c.getString(c.getColumnIndex("statusdate")));
        c.close();
        // isUserClokedIn gives "0" for a day whose clockings end OUT and "1" for a day whose only
        // clocking is IN.
        assertEquals("0", db.isUserClokedIn("11", "7", "2020-01-01"));
        assertEquals("1", db.isUserClokedIn("11", "8", "2020-01-02"));
    }
}
