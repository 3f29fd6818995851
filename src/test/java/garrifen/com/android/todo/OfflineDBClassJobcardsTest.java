/*
 * Robolectric tests of OfflineDBClass's queries over job cards, teams, users and projects. Each
 * test inserts raw rows through the store's writable database and checks what the query and update
 * methods return. setUp adds two companies whose mysql_id values, 7 and 8, are what job cards and
 * teams carry in their company column, while the queries take a company name, so each query maps
 * the name to its id. row inserts column/value pairs, card adds one job card with a fixed creator,
 * and names joins one cursor column into a comma list and closes the cursor. The store is closed
 * after each test.
 */
package garrifen.com.android.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline store's job card, team and project rules: the status lists and counts scoped by
 * company and user, the search filters, the accepted/started flags and the sync updates.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDBClassJobcardsTest {

    /**
     * A fresh store is created for each test on the application, which Robolectric resets between
     * tests.
     */
    private OfflineDBClass db;

    @Before
    public void setUp() {
        db = new OfflineDBClass(RuntimeEnvironment.getApplication());
        row("tbl_company", "company", "Acme", "mysql_id", "7");
        row("tbl_company", "company", "Other", "mysql_id", "8");
    }

    @After
    public void tearDown() {
        db.close();
    }

    /** Inserts one row given as column, value, column, value... */
    private void row(String table, String... columnsAndValues) {
        // Arguments are read as column, value pairs, and an odd count throws at the last column. A
        // null value, such as card t9's mysql_id, is stored as SQL NULL.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // insert returns -1 on failure, and that result is ignored here.
        db.getWritableDatabase().insert(table, null, cv);
    }

    /** A job card of a company, assigned to (assignto, type), in a status. */
    private void card(String ts, String mysqlid, String company, String assignto, String type, String status,
                      String name) {
        // created_by_id is the same for every card, so no assertion depends on it.
        row("tbl_jobcard", "userid_timestamp", ts, "mysql_id", mysqlid, "company", company, "assignto", assignto,
                "assign_user_type", type, "status", status, "jobcardname", name, "created_by_id", "m1");
    }

    private static String names(Cursor c, String column) {
        StringBuilder sb = new StringBuilder();
        // Values are joined in cursor order, so each expected string also fixes a query's
        // ordering, as "Roof,Pipe,Pump" does.
        while (c.moveToNext()) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex(column)));
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void statusListsAndCountsAreScopedByCompanyAndAssignee() {
        // Company 7 holds t1 to t5 and t8, t6 belongs to company 8, and t7 is a private card under
        // company 0.
        card("t1", "1", "7", "u1", "User", "Created", "Pump");
        card("t2", "2", "7", "u1", "User", "Started", "Pipe");
        card("t3", "3", "7", "u1", "User", "Finished", "Roof");
        card("t4", "4", "7", "u2", "User", "Re-Assigned", "Gate");
        card("t5", "5", "7", "", "", "Created", "Wall");
        card("t6", "6", "8", "u1", "User", "Created", "Elsewhere");
        card("t7", "7", "0", "u1", "Private User", "Carry on", "Own");
        // the same id under another user type is another person
        card("t8", "8", "7", "u1", "Manager", "Created", "Manager's");

        // Only Created cards assigned to u1 as User count here: the unassigned card, u2's card and
        // the Manager-typed card are all excluded.
        assertEquals("Pump", names(db.getPendingJobCardList("u1", "User", "0", "Acme"), "jobcardname"));
        assertEquals("Pipe", names(db.getAllStartedJobCardList("u1", "User", "Acme", "0"), "jobcardname"));
        // All three of u1's User cards come back, in the reverse of their insertion order.
        assertEquals("Roof,Pipe,Pump", names(db.getAllMyJoBCards("u1", "User", "Acme", "0"), "jobcardname"));
        assertEquals(3, db.getmyjobcardcount("u1", "User", "Acme"));
        assertEquals(1, db.getpendingjobcardcount("u1", "User", "Acme"));
        // The unassigned count is 1, from the single card with an empty assignee.
        assertEquals(1, db.getunassignedjobcardcount("u1", "User", "Acme"));
        // Six cards belong to company 7 (t1 to t5 and t8); t6 and t7 fall outside it.
        assertEquals(6, db.getalljobcardcount("u1", "User", "Acme"));
        assertEquals(6, db.getJobcardRecords("0", "Acme"));
        // This count ignores company and assignee, so all eight cards are counted.
        assertEquals(8, db.getjobcardcount());
        // a Private User's cards live under company "0", whatever company name is current
        assertEquals("Own", names(db.getAllStartedJobCardList("u1", "Private User", "Acme", "0"), "jobcardname"));
        // the running card is named by its server id, an unsynced one by its local key
        assertEquals("2", db.getStartedJobCard("u1", "7", "User"));
        // A null mysql_id marks a card that has no server id yet.
        card("t9", null, "7", "u3", "User", "Started", "New");
        assertEquals("t9", db.getStartedJobCard("u3", "7", "User"));
        // u2 has no Started card, so the result is an empty string, not null.
        assertEquals("", db.getStartedJobCard("u2", "7", "User"));

        // finished and updatable cards: managers see the company, users only their own
        assertEquals("Roof", names(db.getFinishJobCardList("Acme", "0", "User", "u1"), "jobcardname"));
        // u2 has no Finished card.
        assertEquals("", names(db.getFinishJobCardList("Acme", "0", "User", "u2"), "jobcardname"));
        assertEquals("Roof", names(db.getFinishJobCardList("Acme", "0", "Manager", "m9"), "jobcardname"));
        // As a Manager, all six company cards are updatable; u2 as a User gets only the one card
        // assigned to u2.
        assertEquals(6, db.getUpdateJobcardRecords("m9", "Manager", "Acme", "0"));
        assertEquals(1, db.getUpdateJobcardRecords("u2", "User", "Acme", "0"));
    }

    @Test
    public void searchesFilterByTheTypedTextWithinTheScope() {
        card("t1", "1", "7", "u1", "User", "Created", "Pump room");
        // This card has no mysql_id but has a job card number, so it can be matched on that
        // number.
        row("tbl_jobcard", "userid_timestamp", "t2", "company", "7", "jobcardname", "Gate", "jobcardno", "JC-42",
                "assignto", "u2", "assign_user_type", "User", "status", "Started");
        card("t3", "3", "8", "u1", "User", "Created", "Pump house");

        // The search ignores case, and it stays within company 7, so the matching card of company
        // 8 is left out.
        assertEquals("Pump room", names(db.getJobcardListBySearch("Acme", "Admin", "0", "pump"), "jobcardname"));
        // A part of the job card number is enough: "jc-4" matches "JC-42".
        assertEquals("Gate", names(db.getJobcardListBySearch("Acme", "Admin", "0", "jc-4"), "jobcardname"));
        // The status text is searched too.
        assertEquals("Gate", names(db.getJobcardListBySearch("Acme", "Admin", "0", "started"), "jobcardname"));
        // The user-scoped search does not reach a card assigned to u2.
        assertEquals("", names(db.getMyJobcardListBySearch("u1", "User", "Acme", "0", "gate"), "jobcardname"));
        // the text is a value, not SQL
        assertEquals("", names(db.getJobcardListBySearch("Acme", "Admin", "0", "x' OR '1'='1"), "jobcardname"));

        row("tbl_team", "userid_timestamp", "tm1", "name", "Diggers", "company", "7", "teamleader", "L1");
        row("tbl_team", "userid_timestamp", "tm2", "name", "Painters", "company", "7", "teamleader", "");
        row("tbl_user", "mysql_id", "L1", "fname", "Thabo", "lname", "Mokoena", "role_id", "5");
        // The team is found through its leader's first name in tbl_user, joined on teamleader =
        // mysql_id.
        assertEquals("Diggers", names(db.getTeamListBySearch("Acme", "thabo"), "name"));
        assertEquals("Painters", names(db.getTeamListBySearch("Acme", "paint"), "name"));
        // Both the id and the role value must match, so the same id with role "2" returns an empty
        // string.
        assertEquals("Thabo Mokoena", db.getCreateByName("L1", "5"));
        assertEquals("", db.getCreateByName("L1", "2"));

        row("tbl_project", "userid_timestamp", "p1", "project1", "Dam", "details", "north wall");
        row("tbl_project", "userid_timestamp", "p2", "project1", "Road", "details", "tar");
        // Project search also covers details and ignores case, so "NORTH" finds the "north wall"
        // project.
        assertEquals("Dam", names(db.getProjectSearchList("NORTH"), "project1"));
    }

    @Test
    public void acceptedAndStartedFlagsComeFromTheProgressRows() {
        card("t1", "1", "7", "u1", "User", "Updated", "Pump");
        // With no progress rows yet, the card reads as not accepted.
        assertEquals("0", db.isAcceptedJobcard("1", "t1"));
        // progress rows point at the card by server id, or by local key while it has none
        row("tbl_jobcardpropgress", "mainid", "1", "status", "Accepted");
        row("tbl_jobcardpropgress", "mainid", "t1", "status", "Started");
        // The Accepted row is found by server id 1, and the Started row by local key t1, with no
        // server id given.
        assertEquals("1", db.isAcceptedJobcard("1", "t1"));
        assertEquals("1", db.isStartedJobCard(null, "t1"));
        // A card that neither key points to reads as not started.
        assertEquals("0", db.isStartedJobCard("2", "t2"));
        // With a null server id, the status is found by the local key alone.
        assertEquals("Updated", db.getJobcardStatus(null, "t1"));
    }

    @Test
    public void writesReachOnlyTheAddressedRowsAndKeepTheSyncFlag() {
        card("t1", "1", "7", "u1", "User", "Created", "Pump");
        card("t2", null, "7", "u1", "User", "Created", "Pipe");

        ContentValues cv = new ContentValues();
        cv.put("status", "Accepted");
        cv.put("flagUpdate", 1);
        // The local edit is keyed by userid_timestamp, so it reaches only t2 and sets flagUpdate
        // to 1.
        assertTrue(db.updateJobcardtbl(cv, "t2", "userid_timestamp"));
        ContentValues fromServer = new ContentValues();
        fromServer.put("status", "Finished");
        fromServer.put("flagUpdate", 0);
        // The server-side update addresses t1 and sets flagUpdate to 0.
        assertTrue(db.updateJobcardtblsync(fromServer, "t1"));
        // No row has the id "nope", so the update reports false.
        assertEquals(false, db.updateJobcardtblsyncid(fromServer, "nope"));

        Cursor c = db.getWritableDatabase().rawQuery(
                "SELECT status,flagUpdate FROM tbl_jobcard ORDER BY userid_timestamp", null);
        c.moveToFirst();
        assertEquals("Finished 0", c.getString(0) + " " + c.getInt(1));
        c.moveToNext();
        assertEquals("Accepted 1", c.getString(0) + " " + c.getInt(1));
        c.close();
    }

    @Test
    public void teamMembersRoundTripThroughTheQuotedIdList() {
        row("tbl_user", "mysql_id", "10", "id_Number", "800101", "fname", "Ann", "company_name", "Acme",
                "role_id", "1", "team_id", "tm1");
        row("tbl_user", "mysql_id", "11", "id_Number", "O'Neil", "fname", "Bob", "company_name", "Acme",
                "role_id", "1", "team_id", "tm1");
        row("tbl_user", "mysql_id", "12", "id_Number", "800103", "fname", "Cat", "company_name", "Acme",
                "role_id", "1", "team_id", "");
        row("tbl_team", "userid_timestamp", "tm1", "name", "Diggers", "company", "7");

        // The members' id numbers are quoted and comma-joined, with an embedded quote doubled,
        // which is the form getTeamMembers takes back.
        String members = db.getSelectedTeammemberlist("tm1", "Acme");
        assertEquals("'800101','O''Neil'", members);
        // Passed back in, the list selects exactly the two members of tm1.
        assertEquals("Ann,Bob", names(db.getTeamMembers("7", "Acme", members), "fname"));
        // Each member row carries its team's name in the teamname column.
        assertEquals("Diggers", names(db.getTeamMembers("7", "Acme", "'800101'"), "teamname"));
        // Given "1,3", the method returns the first and third users, whatever their team.
        assertEquals("Ann,Cat", names(db.getselectedTeamMembers("7", "Acme", "1,3"), "fname"));

        ContentValues leave = new ContentValues();
        leave.put("team_id", "");
        // Clearing team_id for everyone in tm1 leaves it with no members, which reads back as an
        // empty string.
        db.updatetbluser_teambyid(leave, "tm1");
        assertEquals("", db.getSelectedTeammemberlist("tm1", "Acme"));
    }
}
