/*
 * Keeps all offline data in one SQLite file. onCreate builds every table and seeds the permission
 * names, and onUpgrade changes nothing. Every query binds its values through params, args or
 * keyArgs, which turn null into an empty string. Server rows are named by userid_timestamp or
 * mysql_id (keyWhere picks whichever the table has), and local rows also by their integer id.
 * Uploads run in a fixed order: flagged rows are read as "#"-separated JSON text or as a
 * JSONArray, posted by a service, then have their flags cleared. The stored sync and deletion
 * dates bound the next download. Returned Cursors are left open for the caller to close.
 */
package garrifen.com.android.todo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline SQLite store that the screens and the sync services use: users, roles, company,
 * sessions and clockings, permissions, sync dates and deleted rows; job cards with their progress,
 * signatures and photos, teams and projects; vehicles, fuel, asset/stock/patrol tags, equipment,
 * chemicals, customers, sites, field records and clock tasks. The sync services read the flagUpdate
 * columns to know what to send, and clear them once the web service has taken the rows.
 */
public class OfflineDBClass extends SQLiteOpenHelper {
    /**
     * The file sits under the app's database directory. A different name here would open a new,
     * empty store.
     */
    public static final String DATABASE_NAME = "offline.sqlite";
    /**
     * onCreate runs only when the file is new, and onUpgrade is empty. A schema change therefore
     * reaches only installs that create the file afresh.
     */
    private static final int VERSION = 1;
    /**
     * Used to read the "uerid" preferences when a clocking with a note is stored.
     */
    Context myContext;

    /**
     * flagUpdate1, flagUpdate2 and flagUpdate3 mark the basic, additional and photo parts of a
     * user row for upload. Each part is read and sent on its own. flagNewUser is part of the basic
     * columns and of the manager and admin uploads.
     */
    String TBL_CREATE_USER = "CREATE TABLE tbl_user(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "number TEXT,userid_timestamp TEXT,fname TEXT,lname TEXT,status TEXT,email TEXT,"
            + "emailid TEXT,password TEXT,address TEXT,date_of_birth TEXT,mobile TEXT,country_code TEXT,"
            + "name TEXT,role_id INTEGER,active TEXT,company_name TEXT,usertype TEXT,type TEXT,"
            + "manager_type TEXT,sqlite_modified_date TEXT,gender TEXT,mysql_id TEXT,id_Number TEXT,"
            + "managerid TEXT,passportno TEXT,staffNumber TEXT,pictureid TEXT,lastjob TEXT,"
            + "lastjobemployer TEXT,lastjobyear TEXT,linkedin TEXT,selfipicture TEXT,"
            + "picturepassport TEXT,picturedriverlicense TEXT,otherpicture TEXT,fingerprint TEXT,"
            + "identity TEXT,org_email TEXT,job_type TEXT,other_job_type TEXT,closest_city TEXT,"
            + "area TEXT,main_skill TEXT,year_experience_skill TEXT,have_job_now TEXT,"
            + "job_looking_for TEXT,current_job_title TEXT,year_in_current_job TEXT,work_history TEXT,"
            + "experience_and_skill TEXT,qualification_and_certificates TEXT,reference TEXT,"
            + "fullName TEXT,last_Job TEXT,year_in_last_job TEXT,send_online TEXT,added_by TEXT,"
            + "add_admin TEXT,employee_code TEXT,pay_point_code TEXT,blacklisted TEXT,deleted TEXT,"
            + "medical_type TEXT,medical_number TEXT,medical_expiry TEXT,availability TEXT,contract TEXT,"
            + "face TEXT,agent_verified TEXT,fully_verified TEXT,uploaded TEXT,passport TEXT,"
            + "bank_name TEXT,account_number TEXT,tradev TEXT,certificate TEXT,safety_check TEXT,"
            + "work_permit TEXT,work_children TEXT,medical_check TEXT,criminal_check TEXT,"
            + "driving_license TEXT,fingerprint_auth TEXT,office_address TEXT,updated TEXT,exp TEXT,"
            + "year TEXT,cert TEXT,points TEXT,spec TEXT,level TEXT,job_role TEXT,top_image TEXT,"
            + "side_image TEXT,full_image TEXT,shift TEXT,country TEXT,province TEXT,suburbTown TEXT,"
            + "medicalcompny TEXT,otherskill TEXT,expotherskill TEXT,licencepermits TEXT,ratings TEXT,"
            + "highestqualification TEXT,iddocument TEXT,currentemployer TEXT,DeviceToken TEXT,"
            + "role1 TEXT,role2 TEXT,ph_complex_name TEXT,ph_street_name TEXT,ph_suburb TEXT,"
            + "ph_province TEXT,ph_code TEXT,postal1 TEXT,postal2 TEXT,postal_suburb TEXT,"
            + "postal_province TEXT,postal_code TEXT,emg_contact1_name TEXT,emg_contact1_email TEXT,"
            + "emg_contact1_phone TEXT,emg_contact2_name TEXT,emg_contact2_email TEXT,"
            + "emg_contact2_phone TEXT,policy_name1 TEXT,policy_number1 TEXT,policy_name2 TEXT,"
            + "policy_number2 TEXT,policy_name3 TEXT,policy_number3 TEXT,division TEXT,team TEXT,"
            + "team_id TEXT,date_created TEXT,surname TEXT,fingerprint1 TEXT,barcode1d TEXT,"
            + "barcode2d TEXT,card TEXT,fingerid TEXT,bfingerprint TEXT,bfingerprint1 TEXT,"
            + "fingerprint2 TEXT,fingerprint3 TEXT,fingerprint4 TEXT,fingerprint5 TEXT,fingerprint6 TEXT,"
            + "fingerprint7 TEXT,fingerprint8 TEXT,fingerprint9 TEXT,fingerprint1Image TEXT,"
            + "fingerprint2Image TEXT,fingerprint3Image TEXT,fingerprint4Image TEXT,"
            + "fingerprint5Image TEXT,fingerprint6Image TEXT,fingerprint7Image TEXT,"
            + "fingerprint8Image TEXT,fingerprint9Image TEXT,fingerprintImage TEXT,"
            + "mysql_modified_date TEXT,nickname TEXT,company_id TEXT,employee_key TEXT,"
            + "import_from_canepro TEXT,bio_enroll_id TEXT,payroll_code TEXT,emp_start_date TEXT,"
            + "manager_fname TEXT,manager_lname TEXT,manager_id_no TEXT,initials TEXT,disability TEXT,"
            + "department TEXT,groupname TEXT,job_title TEXT,default_activity TEXT,site_id TEXT,"
            + "site_name TEXT,vehicle_reg_no TEXT,gove_grant TEXT,first_lang TEXT,other_lang1 TEXT,"
            + "other_lang2 TEXT,high_education TEXT,district TEXT,village TEXT,ward_no TEXT,"
            + "nationality TEXT,househole_people TEXT,dependent_people TEXT,childerns TEXT,utype TEXT,"
            + "registrationdate TEXT,handler TEXT,comission TEXT,preassess_photo TEXT,"
            + "postassess_photo TEXT,jobcardid TEXT,lattitude TEXT,logitude TEXT,"
            + "flagUpdate1 INTEGER DEFAULT 0,flagUpdate2 INTEGER DEFAULT 0,flagUpdate3 INTEGER DEFAULT 0,"
            + "flagNewUser INTEGER DEFAULT 0)";

    /**
     * mysql_id here is the server id that getmysqlid returns for a company name. Job cards, teams
     * and admins are stored under that id.
     */
    String TBL_CREATE_COMPANY = "CREATE TABLE tbl_company(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "mysql_id TEXT,company TEXT,address TEXT,status TEXT,added_by TEXT,added_under TEXT,"
            + "owner TEXT,phone TEXT,email TEXT,website TEXT,c1_name TEXT,c1_email TEXT,c1_phone TEXT,"
            + "c2_name TEXT,c2_email TEXT,c2_phone TEXT,area TEXT,city TEXT,distributor TEXT,"
            + "country_code TEXT,c1_country_code TEXT,c2_country_code TEXT,fblink TEXT,lnklink TEXT,"
            + "province TEXT,country TEXT,combined_yr_exp TEXT,main_service TEXT,service_offered TEXT,"
            + "about_company TEXT,slogan TEXT,credit_limit TEXT,suburbTown TEXT,references1 TEXT,"
            + "ratings TEXT,showonexport TEXT,mysql_modified_date TEXT,activation_key TEXT,"
            + "sqlite_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * Every kind of clocking lands here, told apart by clock_type: 4 is a note, 5 a sighting, 6 a
     * skipped vehicle step, 7 a work photo and 8 a team clocking. Rows with a vehicleid are
     * vehicle clockings. The longitude column is named longiude, and writes must use that name.
     */
    String TBL_CREATE_SESSIONINFO = "CREATE TABLE tbl_sessioninfo(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid TEXT,statusdate TEXT,statustime TEXT,status TEXT,vehicleid TEXT,jobcardid TEXT,"
            + "latitude TEXT,longiude TEXT,company_id TEXT,odometerimg TEXT,odometer TEXT,"
            + "manager_id TEXT,type TEXT,model TEXT,imei TEXT,clock_type TEXT,created_by TEXT,"
            + "created_by_type TEXT,sqlite_modified_date TEXT,skippedentry TEXT,picture TEXT,note TEXT,"
            + "epwp_flag TEXT,clockreason TEXT,number TEXT,driver TEXT,drivertype TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * Log-in and log-out rows wait at flagUpdate 1 until login_logout_service.php has taken them.
     */
    String TBL_CREATE_LOGINLOGOUTLOG = "CREATE TABLE tbl_loginlogoutlog(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid TEXT,statusdate TEXT,statustime TEXT,status TEXT,type TEXT,model TEXT,"
            + "companyid TEXT,imei TEXT,buildversion TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * One row per sync, with the counts of what it moved, sent while flagUpdate is 1.
     */
    String TBL_CREATE_SYNCLOG = "CREATE TABLE tbl_synclog(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid TEXT,type TEXT,syncstartdate TEXT,syncstarttime TEXT,syncenddate TEXT,"
            + "syncendtime TEXT,dataspeed TEXT,model TEXT,imei TEXT,companyid TEXT,buildversion TEXT,"
            + "sqlite_modified_date TEXT,user_cnt TEXT,jobcard_cnt TEXT,clockins_cnt TEXT,"
            + "vehicle_cnt TEXT,chemical_cnt TEXT,site_cnt TEXT,customer_cnt TEXT,equipment_cnt TEXT,"
            + "asset_cnt TEXT,patrol_cnt TEXT,stock_cnt TEXT,clocktask_cnt TEXT,team_cnt TEXT,"
            + "stockequipcnt TEXT,mysql_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * onCreate does not seed this table; rows arrive one role name at a time through
     * insertIntotbl_role.
     */
    String TBL_CREATE_ROLE = "CREATE TABLE tbl_role(role_id INTEGER PRIMARY KEY AUTOINCREMENT,role TEXT)";

    /**
     * Holds the roles that insertIntotbl_user_role stores. The queries in this class read
     * tbl_user.role_id and tbl_user_roleinfo instead.
     */
    String TBL_CREATE_USER_ROLE = "CREATE TABLE tbl_user_role(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid TEXT,role_id INTEGER,companyname TEXT,mysql_userid TEXT)";

    // role_id holds the userid_timestamp key of the role row, not a tbl_role id (see AddRole).
    String TBL_CREATE_USER_ROLEINFO = "CREATE TABLE tbl_user_roleinfo(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "webid TEXT,userid TEXT,userid_timestamp TEXT,type TEXT,company TEXT,role TEXT,role_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    // permission holds the id of a tbl_permission row; teamlead and user are "1" (granted) or "0".
    String TBL_CREATE_COMPANYPERMISSION = "CREATE TABLE tbl_companypermission(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,company TEXT,permission TEXT,teamlead TEXT,user TEXT,"
            + "createdby_id TEXT,lastupdated TEXT,mysql_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * Seeded in onCreate from PERMISSION_NAMES. Because the table starts empty with AUTOINCREMENT,
     * "People Manage" gets id 1 and "Jobcard Manage" id 5. tbl_companypermission refers to these
     * ids.
     */
    String TBL_CREATE_PERMISSION = "CREATE TABLE tbl_permission(id INTEGER PRIMARY KEY AUTOINCREMENT,permission TEXT)";

    /** The permissions that ManageAdminActivity asks for, listed on PermissionActivity. */
    static final String[] PERMISSION_NAMES = {"People Manage", "Add Business", "Team Manage", "Admin",
            "Jobcard Manage"};

    // id is the server's id of the row; appid the comma-separated icon positions shown to the role.
    String TBL_CREATE_CUSTOMMANAGE = "CREATE TABLE tbl_custommanage(id TEXT,appid TEXT,role TEXT,"
            + "companyid TEXT,createdby TEXT,mysql_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * Only the newest row is read, and update_tbl_module rewrites every row at once.
     */
    String TBL_CREATE_DEFAULTMODULE = "CREATE TABLE tbl_defaultmodule(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "Module TEXT)";

    /**
     * getlastsyncdate reads the row with the highest id, and updatetbl_syncdate rewrites every
     * row.
     */
    String TBL_CREATE_LASTSYNCDATE = "CREATE TABLE tbl_lastsyncdate(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "datetime TEXT)";

    // The modified_date of the newest server deletion applied here (send_deleted_data.php).
    String TBL_CREATE_MAXDATE = "CREATE TABLE tbl_maxdate(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "modifieddate TEXT)";

    /**
     * Rows are found and updated only through syncstatustype. The status column is spelled
     * syncstaus.
     */
    String TBL_CREATE_SYNCSTATUS = "CREATE TABLE tbl_syncstatus(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "syncstaus TEXT,syncdatetime TEXT,syncstatustype TEXT)";

    /**
     * rows with flagUpdate 1 are the ones delete_tbl_deleted_alldata removes once they have been
     * reported.
     */
    String TBL_CREATE_DELETED_DATA = "CREATE TABLE tbl_deleted_data(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "table_id TEXT,type TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * Only deleted_id is kept. The whole table is emptied by delete_tbl_deleted_manager.
     */
    String TBL_CREATE_DELETED_MANAGER = "CREATE TABLE tbl_deleted_manager(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "deleted_id TEXT)";

    /**
     * The same shape as tbl_deleted_manager, emptied as a whole by delete_tbl_deleted_user.
     */
    String TBL_CREATE_DELETED_USER = "CREATE TABLE tbl_deleted_user(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "deleted_id TEXT)";

    /** Users and team leads; managers have role 2 and admins role 3. */
    static final String USER_ROWS = " role_id IN (1,5) ";

    /** Name shown for a tbl_user row: its name, else first and last name. */
    static final String USER_NAME = "CASE WHEN name IS NOT NULL AND name<>'' AND name<>'null' THEN name "
            + "ELSE IFNULL(fname,'') || ' ' || IFNULL(lname,'') END";

    /** A user row's list columns plus the name of the team its team_id points at. */
    static final String USER_WITH_TEAM = "SELECT u.*,(SELECT t.name FROM tbl_team t WHERE t.mysql_id=u.team_id "
            + "OR t.userid_timestamp=u.team_id LIMIT 1) AS teamname FROM tbl_user u WHERE";

    /**
     * Five placeholders, one per column. Callers bind the same "%text%" to each, after the values
     * of the clause it follows.
     */
    static final String USER_SEARCH = " AND (u.fname LIKE ? OR u.lname LIKE ? OR u.name LIKE ? OR u.id_Number LIKE ?"
            + " OR u.staffNumber LIKE ?)";

    /** A company's rows may hold its name or, as AdminMyProfle and AddRole store admins, its id. */
    static final String COMPANY_NAME_OR_ID = " (company_name=? OR company_name=(SELECT c.mysql_id FROM tbl_company c "
            + "WHERE c.company=? LIMIT 1)) ";

    /**
     * The "basic" upload part. isUserColumnOf treats every column that is in neither this list nor
     * USER_PHOTO_COLUMNS, and does not start with "flag", as "additional".
     */
    static final String[] USER_BASIC_COLUMNS = {"id", "userid_timestamp", "mysql_id", "number", "id_Number", "name",
            "fname", "lname", "surname", "email", "emailid", "password", "mobile", "country_code", "address",
            "date_of_birth", "gender", "status", "active", "role_id", "usertype", "type", "company_name",
            "company_id", "managerid", "staffNumber", "passportno", "team", "team_id", "flagNewUser",
            "sqlite_modified_date"};

    /**
     * The "photo" upload part, read while flagUpdate3 is 1. It holds picture and fingerprint
     * columns, and every row sent still carries the three key columns.
     */
    static final String[] USER_PHOTO_COLUMNS = {"selfipicture", "picturepassport", "picturedriverlicense",
            "otherpicture", "pictureid", "face", "top_image", "side_image", "full_image", "preassess_photo",
            "postassess_photo", "fingerprint", "fingerprint1", "fingerprint2", "fingerprint3", "fingerprint4",
            "fingerprint5", "fingerprint6", "fingerprint7", "fingerprint8", "fingerprint9", "bfingerprint",
            "bfingerprint1", "fingerprintImage", "fingerprint1Image", "fingerprint2Image", "fingerprint3Image",
            "fingerprint4Image", "fingerprint5Image", "fingerprint6Image", "fingerprint7Image",
            "fingerprint8Image", "fingerprint9Image"};

    /** The columns that name a user row in each of the three user uploads. */
    static final String[] USER_KEY_COLUMNS = {"id", "userid_timestamp", "mysql_id"};

    /**
     * Nothing is opened here. The file is created, and onCreate run, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public OfflineDBClass(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once for a new file, inside the helper's transaction. A statement that throws rolls
        // back the whole schema.
        db.execSQL(TBL_CREATE_USER);
        db.execSQL(TBL_CREATE_ROLE);
        db.execSQL(TBL_CREATE_USER_ROLE);
        db.execSQL(TBL_CREATE_USER_ROLEINFO);
        db.execSQL(TBL_CREATE_COMPANY);
        db.execSQL(TBL_CREATE_COMPANYPERMISSION);
        db.execSQL(TBL_CREATE_PERMISSION);
        db.execSQL(TBL_CREATE_CUSTOMMANAGE);
        db.execSQL(TBL_CREATE_SESSIONINFO);
        db.execSQL(TBL_CREATE_LOGINLOGOUTLOG);
        db.execSQL(TBL_CREATE_DEFAULTMODULE);
        db.execSQL(TBL_CREATE_LASTSYNCDATE);
        db.execSQL(TBL_CREATE_MAXDATE);
        db.execSQL(TBL_CREATE_SYNCSTATUS);
        db.execSQL(TBL_CREATE_SYNCLOG);
        db.execSQL(TBL_CREATE_DELETED_DATA);
        db.execSQL(TBL_CREATE_DELETED_MANAGER);
        db.execSQL(TBL_CREATE_DELETED_USER);
        // The seeding sits between the CREATE statements. That is harmless, because no table
        // declares a foreign key and tbl_permission already exists by then.
        for (String permission : PERMISSION_NAMES) {
            ContentValues cv = new ContentValues();
            cv.put("permission", permission);
            db.insert("tbl_permission", null, cv);
        }
        // These table strings are instance fields declared further down. Field initializers run
        // when the object is constructed, and onCreate only runs on a later open, so the strings
        // are always set by then.
        db.execSQL(TBL_CREATE_JOBCARD);
        db.execSQL(TBL_CREATE_JOBCARDPROGRESS);
        db.execSQL(TBL_CREATE_JOBCARDSIGNATURES);
        db.execSQL(TBL_CREATE_JOBCARDRATING);
        db.execSQL(TBL_CREATE_JOBCARD_DELETE_SKIP);
        db.execSQL(TBL_CREATE_TEAM);
        db.execSQL(TBL_CREATE_PROJECT);
        db.execSQL(TBL_CREATE_PERIMETERHISTORY);
        db.execSQL(TBL_CREATE_AREAHISTORY);
        // Two tables built from one column list, so a column added to JC_SCANHISTORY_COLUMNS
        // reaches both.
        db.execSQL("CREATE TABLE tbl_barcodescanhistory" + JC_SCANHISTORY_COLUMNS);
        db.execSQL("CREATE TABLE tbl_nfcscanhistory" + JC_SCANHISTORY_COLUMNS);
        db.execSQL(TBL_CREATE_VEHICLE);
        db.execSQL(TBL_CREATE_VEHICLEINOUT);
        db.execSQL(TBL_CREATE_VEHICLE_LICENSEDISK);
        db.execSQL(TBL_CREATE_VEHICLEINSPECTION);
        db.execSQL(TBL_CREATE_VEHICLESERVICE);
        db.execSQL(TBL_CREATE_VEHICLEISSUE);
        db.execSQL(TBL_CREATE_VEHICLEAPPROVEDLITRES);
        db.execSQL(TBL_CREATE_VEHICLEFILLUP);
        db.execSQL(TBL_CREATE_RICA);
        db.execSQL(TBL_CREATE_STORAGETANK);
        db.execSQL(TBL_CREATE_STORAGELEVEL);
        db.execSQL(TBL_CREATE_FUELSTORAGE);
        db.execSQL(TBL_CREATE_ASSETTAGS);
        db.execSQL(TBL_CREATE_STOCKTAGS);
        db.execSQL(TBL_CREATE_PATROLTAGS);
        db.execSQL(TBL_CREATE_EQUIPMENT);
        db.execSQL(TBL_CREATE_EQUIPMENTCHECK);
        db.execSQL(TBL_CREATE_STOCKEQUIPMENT);
        db.execSQL(TBL_CREATE_CHEMICAL);
        db.execSQL(TBL_CREATE_MIX_CHEMICAL);
        db.execSQL(TBL_CREATE_CONTAINER);
        db.execSQL(TBL_CREATE_CUSTOMER);
        db.execSQL(TBL_CREATE_SITE);
        db.execSQL(TBL_CREATE_FIELDRECORDS);
        db.execSQL(TBL_CREATE_CLOCK_TASK);
        db.execSQL(TBL_CREATE_CLOCK_WITH_TASK);
    }

    /**
     * Does nothing. An install that already holds version 1 keeps its tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- shared helpers

    /** The first column of the first row, or ifNone when there is no row or it is null. */
    String firstValue(String sql, String[] selectionArgs, String ifNone) {
        // Opens the database through the helper on each call. SQLiteOpenHelper keeps the
        // connection open after the first call, so later calls reuse it.
        Cursor c = this.getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            // isNull(0) turns an SQL NULL into ifNone. max() over an empty table gives NULL, so
            // the caller receives its default, such as "", instead of null.
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return ifNone;
        } finally {
            // In finally, so the cursor is closed even when reading it throws.
            c.close();
        }
    }

    /**
     * Any non-null first column counts as a hit. A query whose first column is NULL reads as "not
     * found".
     */
    String foundOrNot(String sql, String[] selectionArgs) {
        return firstValue(sql, selectionArgs, null) == null ? "not found" : "found";
    }

    int rowCount(String sql, String[] selectionArgs) {
        // The first column must be an integer in text form, since Integer.parseInt throws
        // otherwise. count(*) always yields a row, so the "0" default only applies to queries that
        // return none.
        return Integer.parseInt(firstValue(sql, selectionArgs, "0"));
    }

    /** SQLite binds no null; a missing value then matches nothing. */
    static String[] params(String... values) {
        // Same length and order as the values, so each one maps to its ? by position. For example,
        // params(null, "5") gives {"", "5"}.
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null becomes "", so it only matches rows whose column is the empty string.
            out[i] = values[i] == null ? "" : values[i];
        }
        return out;
    }

    static String contains(String text) {
        // Wraps the text for LIKE. null gives "%%", which matches every non-null value. A % or _
        // typed by the user keeps its LIKE meaning.
        return "%" + (text == null ? "" : text) + "%";
    }

    List<String> columnsOf(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        return columns;
    }

    /**
     * Where clause for the row(s) that a key names: a server row's userid_timestamp or its
     * mysql_id, whichever the table has. tbl_sessioninfo has neither; its downloaded rows are
     * told apart by the server's modified_date, kept in sqlite_modified_date.
     */
    String keyWhere(SQLiteDatabase db, String table) {
        // For tbl_company, which has mysql_id but no userid_timestamp, this gives "(mysql_id=?)".
        // For tbl_jobcard, which has both, it gives "(userid_timestamp=? OR mysql_id=?)".
        List<String> columns = columnsOf(db, table);
        List<String> keys = new ArrayList<String>();
        // Checked in this order. When a table has both columns, either a local key or a server id
        // finds the row.
        for (String key : new String[]{"userid_timestamp", "mysql_id"}) {
            if (columns.contains(key)) {
                keys.add(key + "=?");
            }
        }
        if (keys.isEmpty()) {
            keys.add("sqlite_modified_date=?");
        }
        // The parentheses let callers append " AND company_id=?" without the OR swallowing it.
        return "(" + android.text.TextUtils.join(" OR ", keys) + ")";
    }

    /** As many copies of id as keyWhere has placeholders. */
    static String[] keyArgs(String where, String id, String... more) {
        // Counts the ? marks by splitting with limit -1, which keeps empty trailing pieces. "(a=?
        // OR b=?)" splits into three pieces, so n is 2. The clause must contain no ? other than
        // placeholders.
        int n = where.split("\\?", -1).length - 1;
        String[] out = new String[n + more.length];
        for (int i = 0; i < n; i++) {
            // The id fills every key placeholder and the extra values follow in order. For
            // example, keyArgs("(a=? OR b=?)", "7", "c1") gives {"7", "7", "c1"}.
            out[i] = id == null ? "" : id;
        }
        // Extra values are cleaned just as params cleans them, so a null company id binds as "".
        for (int i = 0; i < more.length; i++) {
            out[n + i] = more[i] == null ? "" : more[i];
        }
        return out;
    }

    /**
     * Every row as a JSON object keyed by column name, each followed by "#" (the callers count
     * the rows by "#"; a "#" in a value is written as its JSON unicode escape).
     */
    String rowsAsText(String sql, String[] selectionArgs) {
        // An empty result gives "", with no "#" at all.
        StringBuilder finaldata = new StringBuilder();
        JSONArray rows = rowsAsJson(sql, selectionArgs, null);
        for (int i = 0; i < rows.length(); i++) {
            finaldata.append(rows.optJSONObject(i).toString().replace("#", "\\u0023")).append("#");
        }
        return finaldata.toString();
    }

    /**
     * Every row as a JSON object keyed by column name. With a part ("basic", "additional" or
     * "photo") a tbl_user row gives only that part's columns, always with its keys.
     */
    JSONArray rowsAsJson(String sql, String[] selectionArgs, String part) {
        // Each value is read with getString or given as JSON null, so numbers come out as strings.
        // An id of 12 is sent as "12".
        JSONArray rows = new JSONArray();
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    // With part null every column is kept. With a part, isUserColumnOf decides
                    // column by column, and the same rule holds for every row.
                    if (part == null || isUserColumnOf(part, name)) {
                        row.put(name, cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                    }
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            Log.e("OfflineDB", e.getMessage());
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * For "basic", only the basic list counts. For "photo", the keys plus the photo list. For any
     * other part, the keys plus every column that is neither basic nor photo and does not start
     * with "flag". So "id" appears in every part, "email" only in basic, "lattitude" only in
     * additional, and "flagUpdate1" in none.
     */
    static boolean isUserColumnOf(String part, String name) {
        List<String> basic = Arrays.asList(USER_BASIC_COLUMNS);
        List<String> photo = Arrays.asList(USER_PHOTO_COLUMNS);
        if (part.equals("basic")) {
            return basic.contains(name);
        }
        if (Arrays.asList(USER_KEY_COLUMNS).contains(name)) {
            return true;
        }
        if (part.equals("photo")) {
            return photo.contains(name);
        }
        return !basic.contains(name) && !photo.contains(name) && !name.startsWith("flag");
    }

    // ---------------------------------------------------------------- any table

    public boolean insertintotable(String table, ContentValues cv) {
        // Every insert passes through quotedDesc, so a "desc" key lands in the quoted column.
        // insert returns -1 on failure, for example for an unknown column, which gives false here.
        return this.getWritableDatabase().insert(table, null, quotedDesc(cv)) != -1;
    }

    /** Updates the row named by its key (userid_timestamp or mysql_id) in one company. */
    public long updatetable(String table, ContentValues cv, String id, String companyid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // company_id is required as well as the key, so the table must have a company_id column.
        String key = keyWhere(db, table);
        // keyArgs puts the id in every key placeholder and the company id last, which matches the
        // order of the clause.
        return db.update(table, cv, key + " AND company_id=?", keyArgs(key, id, companyid));
    }

    /** Rows as the server sent them, matched on the key the server sent (see keyWhere). */
    public int updatetblbyuseridstamp(String table, ContentValues cv, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = keyWhere(db, table);
        // There is no company filter, so every row that carries the key in either column is
        // updated. Returns the number of rows changed.
        return db.update(table, cv, where, keyArgs(where, id));
    }

    /** "found" when the table holds the row that the key names (see keyWhere), else "not found". */
    public String isExistUseridtimestamp(String table, String id) {
        String where = keyWhere(this.getReadableDatabase(), table);
        // SELECT 1 gives a non-null first column, so foundOrNot reads any matching row as "found".
        return foundOrNot("SELECT 1 FROM " + table + " WHERE " + where, keyArgs(where, id));
    }

    /**
     * Deletes the row that the id names. Job card progress and signatures go with their job
     * card: the id is then the card's, kept in mainid and jobcardid.
     */
    public void deleteData(String table, String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String where;
            // Only these two tables go by the card's id. Every other table, tbl_jobcardrating
            // included, goes by its own key. The table names must match the schema spelling
            // exactly.
            if (table.equals("tbl_jobcardpropgress")) {
                where = "mainid=?";
            } else if (table.equals("tbl_jobcardsignatures")) {
                where = "jobcardid=?";
            } else {
                where = keyWhere(db, table);
            }
            // Deletes every matching row. A null id binds as "", which matches only rows whose key
            // is empty.
            db.delete(table, where, keyArgs(where, id));
        } catch (Exception e) {
            // Errors, such as an unknown table, are logged and swallowed, so the caller cannot
            // tell a failure from a miss.
            Log.e("OfflineDB", "deleteData " + table + ": " + e.getMessage());
        }
    }

    public void deleteDatabycompanyid(String table, String id, String companyid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String key = keyWhere(db, table);
        // The row must match both the key and the company, as in updatetable.
        db.delete(table, key + " AND company_id=?", keyArgs(key, id, companyid));
    }

    /** The rows waiting for the server, as "#"-separated text; "" when none (or no such table). */
    public String sendData(String table) {
        try {
            // The table must have a flagUpdate column. Otherwise rawQuery throws and the catch
            // returns "".
            return rowsAsText("SELECT * FROM " + table + " WHERE flagUpdate=1", null);
        } catch (Exception e) {
            Log.e("OfflineDB", "sendData " + table + ": " + e.getMessage());
            return "";
        }
    }

    /** The rows waiting for the server, as JSON objects keyed by column name. */
    public JSONArray sendJSONDatatoweb(String table) {
        // Nothing is caught here. A table without flagUpdate makes rawQuery throw to the caller,
        // because rowsAsJson only catches JSONException.
        return rowsAsJson("SELECT * FROM " + table + " WHERE flagUpdate=1", null, null);
    }

    /**
     * After a "Success" reply: sets the values (flagUpdate 0; an empty set means just that) on
     * the rows that were waiting.
     */
    public int updatetableforFlagUpdate(String table, ContentValues cv) {
        // An empty set changes the caller's own ContentValues, adding flagUpdate 0 to it.
        if (cv.size() == 0) {
            cv.put("flagUpdate", 0);
        }
        // Only rows still at flagUpdate 1 are changed. Returns how many changed, which is 0 when
        // nothing was waiting.
        return this.getWritableDatabase().update(table, cv, "flagUpdate=1", null);
    }

    /** As updatetableforFlagUpdate, for the rows of one user type ("manager", "admin"). */
    public int updatetableforFlagUpdateTypewise(String table, ContentValues cv, String type) {
        // lower() on both sides makes "manager" match "Manager". There is no flag test, so every
        // row of that type gets the values.
        return this.getWritableDatabase().update(table, cv, "lower(usertype)=lower(?)", params(type));
    }

    /** As updatetableforFlagUpdate, for the rows whose local ids were sent (part: basic, additional, photo). */
    public int updatetableforFlagUpdateidwise(String table, ContentValues cv, JSONArray ids, String part) {
        SQLiteDatabase db = this.getWritableDatabase();
        int updated = 0;
        for (int i = 0; i < ids.length(); i++) {
            // ids holds the local ids taken from the rows that were sent, and each one runs its
            // own update. optString gives "" for a missing entry, which matches no integer id.
            updated += db.update(table, cv, "id=?", params(ids.optString(i)));
        }
        return updated;
    }

    public int updatesynctable(String table, ContentValues cv, String syncstatustype) {
        // Matches the row or rows by sync kind. Returns the number changed.
        return this.getWritableDatabase().update(table, cv, "syncstatustype=?", params(syncstatustype));
    }

    /** The tbl_syncstatus rows of one sync kind ("other", "jobcard", "user"), the newest first. */
    public Cursor getsyncFlagStatus(String syncstatustype) {
        // ORDER BY id DESC puts the row written last first.
        return this.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_syncstatus WHERE syncstatustype=? ORDER BY id DESC", params(syncstatustype));
    }

    // ---------------------------------------------------------------- sync dates

    /** The newest server modified_date among a table's downloaded rows; "" asks for every row. */
    public String getMysqlModifiedDate(String table) {
        // Dates compare as text here, so they must be stored in a sortable form such as yyyy-MM-dd
        // HH:mm:ss. max() over no rows gives NULL, which firstValue turns into "".
        return firstValue("SELECT max(mysql_modified_date) FROM " + table, null, "");
    }

    public String getMysqlModifiedDatebyusers(String table, String usertype) {
        // The usertype comparison is exact here, unlike the lower() comparison in
        // updatetableforFlagUpdateTypewise. So "Manager" and "manager" count as different types.
        return firstValue("SELECT max(mysql_modified_date) FROM " + table + " WHERE usertype=?",
                params(usertype), "");
    }

    public String getlastsyncdate() {
        // Picks the newest row by insertion order, not by datetime value.
        return firstValue("SELECT datetime FROM tbl_lastsyncdate ORDER BY id DESC LIMIT 1", null, "");
    }

    public void insertinto_lastsyncdate(ContentValues cv) {
        // Adds a row each time. getlastsyncdate reads the newest.
        this.getWritableDatabase().insert("tbl_lastsyncdate", null, cv);
    }

    public void updatetbl_syncdate(ContentValues cv) {
        // There is no where clause, so every row takes the new values.
        this.getWritableDatabase().update("tbl_lastsyncdate", cv, null, null);
    }

    /** The modified_date of the newest server deletion applied, sent as deleted_date. */
    public String getmaxdate() {
        // max() reads the largest stored date, while getlastmodifieddate reads the row inserted
        // last. The two differ only when a smaller date was inserted later.
        return firstValue("SELECT max(modifieddate) FROM tbl_maxdate", null, "");
    }

    public String getlastmodifieddate() {
        // Picks the newest row by id, whatever its date.
        return firstValue("SELECT modifieddate FROM tbl_maxdate ORDER BY id DESC LIMIT 1", null, "");
    }

    public void insertinto_max_date(ContentValues cv) {
        this.getWritableDatabase().insert("tbl_maxdate", null, cv);
    }

    public void updatetbl_maxdate(ContentValues cv) {
        // Rewrites every row, as updatetbl_syncdate does for the sync dates.
        this.getWritableDatabase().update("tbl_maxdate", cv, null, null);
    }

    // ---------------------------------------------------------------- deleted rows

    /** Records a local deletion (table_id, type, flagUpdate 1) for offline_deleted_data.php. */
    public boolean insertintotbldeleteddata(ContentValues cv) {
        // true when SQLite gives back a row id, and false on -1.
        return this.getWritableDatabase().insert("tbl_deleted_data", null, cv) != -1;
    }

    public void delete_tbl_deleted_alldata() {
        // Removes only the rows already marked for sending, with flagUpdate 1.
        this.getWritableDatabase().delete("tbl_deleted_data", "flagUpdate=1", null);
    }

    public void insertdeleted_manager(ContentValues cv) {
        this.getWritableDatabase().insert("tbl_deleted_manager", null, cv);
    }

    /** The deleted managers' ids, each followed by "#". */
    public String senddeletemanagerToWeb() {
        // Each id is its own JSON object, for example {"deleted_id":"42"}#.
        return rowsAsText("SELECT deleted_id FROM tbl_deleted_manager", null);
    }

    public void delete_tbl_deleted_manager() {
        // Empties the table once the ids have been sent.
        this.getWritableDatabase().delete("tbl_deleted_manager", null, null);
    }

    public String senddeleteuserToWeb() {
        return rowsAsText("SELECT deleted_id FROM tbl_deleted_user", null);
    }

    public void delete_tbl_deleted_user() {
        this.getWritableDatabase().delete("tbl_deleted_user", null, null);
    }

    /** Removes a user, manager or admin row, named by its server id or its userid_timestamp. */
    public void deleteManagerUser(String id) {
        // Removes every row carrying the id in either column, across all companies and user types.
        this.getWritableDatabase().delete("tbl_user", "mysql_id=? OR userid_timestamp=?", params(id, id));
    }

    // ---------------------------------------------------------------- users, managers, admins

    /** The new row's id, or -1. */
    public long insertIntotbl_user(ContentValues cv) {
        // Returns the new row's id, or -1, which lets the caller tell a failed insert from a
        // success.
        return this.getWritableDatabase().insert("tbl_user", null, cv);
    }

    public boolean insertAdminUser(ContentValues cv) {
        return this.getWritableDatabase().insert("tbl_user", null, cv) != -1;
    }

    /** The local id of the newest tbl_user row. */
    public String getMaxIDFromtbluser() {
        // id is an INTEGER column but comes back as text, for example "57". The result is "" when
        // the table is empty.
        return firstValue("SELECT max(id) FROM tbl_user", null, "");
    }

    public int updatetbl_usersync(ContentValues cv, String useridtimestamp) {
        // Every row with that key is updated, whatever its company or type.
        return this.getWritableDatabase().update("tbl_user", cv, "userid_timestamp=?", params(useridtimestamp));
    }

    /** The admin named by its local id (the offline list) or its server id (the online list). */
    public boolean updateAdminUser(ContentValues cv, String id) {
        // The literal 'Admin' is compared exactly. The id is tried against all three keys, and the
        // method gives true when at least one row changed.
        return this.getWritableDatabase().update("tbl_user", cv,
                "usertype='Admin' AND (id=? OR mysql_id=? OR userid_timestamp=?)", params(id, id, id)) > 0;
    }

    /** The manager picked from a list: its server id or userid_timestamp. */
    public boolean updateManagerUser(ContentValues cv, String id) {
        // There is no user-type filter, so any tbl_user row with that key is changed.
        return this.getWritableDatabase().update("tbl_user", cv, "mysql_id=? OR userid_timestamp=?",
                params(id, id)) > 0;
    }

    /** The signed-in manager, by the managerid kept in the "uerid" preferences. */
    public boolean updateManagerUserID(ContentValues cv, String managerid) {
        // Tries the id both as managerid and as mysql_id.
        return this.getWritableDatabase().update("tbl_user", cv, "managerid=? OR mysql_id=?",
                params(managerid, managerid)) > 0;
    }

    public String isExistManagerMysqlid(String useridtimestamp, String companyname, String usertype) {
        // Key, company name and type must all match. The same key under another company or type is
        // a different row.
        return foundOrNot("SELECT 1 FROM tbl_user WHERE userid_timestamp=? AND company_name=? AND usertype=?",
                params(useridtimestamp, companyname, usertype));
    }

    public int updatetbl_managersync(ContentValues cv, String useridtimestamp, String companyname, String usertype) {
        // Uses the same three-part match as isExistManagerMysqlid.
        return this.getWritableDatabase().update("tbl_user", cv, "userid_timestamp=? AND company_name=? AND usertype=?",
                params(useridtimestamp, companyname, usertype));
    }

    /**
     * Six placeholders: the login is tried as email, emailid, mobile, number and id_Number, and
     * the last one is the password, compared as stored text.
     */
    static final String LOGIN_MATCH = " (email=? OR emailid=? OR mobile=? OR number=? OR id_Number=?) AND password=? ";

    /** Offline login: "found" when a stored user, manager or admin has this login and password. */
    public String getUser(String username, String password) {
        // The username is bound five times, once for each login column, then the password.
        return foundOrNot("SELECT 1 FROM tbl_user WHERE" + LOGIN_MATCH,
                params(username, username, username, username, username, password));
    }

    /**
     * The offline login's companies, in the form the online login sends them, joined by "#":
     * the private user ("id,Private User,company"), then the user, manager, admin, agent and
     * team lead companies, each "company???id" and several joined by ",". The id is the account
     * number that online sign-in gives, else the row's key. A last field keeps String.split from
     * dropping empty roles at the end.
     */
    public String getRoledata(String username, String password) {
        // For a login that is a Private User of A, a User of B and a Manager of B and C, the
        // result is "k1,Private User,A#B???k2#B???k3,C???k4####end", where each k is that row's
        // SIGNIN_ID. The four "#" before end are the empty Admin, Agent and Team Lead lists
        // followed by the "#end" marker.
        String privateUser = "";
        List<List<String>> roles = new ArrayList<List<String>>();
        // Positions in this array give the order of the "#" fields in the result.
        String[] types = {"User", "Manager", "Admin", "Agent", "Team Lead"};
        for (int i = 0; i < types.length; i++) {
            roles.add(new ArrayList<String>());
        }
        // company_name holds a name or, for admins, a company id. The subquery turns an id into
        // the company name, and IFNULL keeps the stored value when no company matches.
        Cursor c = this.getReadableDatabase().rawQuery("SELECT " + SIGNIN_ID + ",u.usertype,"
                + "IFNULL((SELECT co.company FROM tbl_company co WHERE co.mysql_id=u.company_name LIMIT 1),u.company_name) "
                + "FROM tbl_user u WHERE" + LOGIN_MATCH + "ORDER BY u.id",
                params(username, username, username, username, username, password));
        while (c.moveToNext()) {
            String id = c.getString(0), usertype = c.getString(1), company = c.getString(2);
            // A later Private User row replaces an earlier one. With the rows ordered by id, the
            // last one stored wins.
            if ("Private User".equals(usertype)) {
                privateUser = id + ",Private User," + company;
            } else if (Arrays.asList(types).contains(usertype)) {
                roles.get(Arrays.asList(types).indexOf(usertype)).add(company + "???" + id);
            }
        }
        c.close();
        // With no Private User row the result starts directly with "#".
        StringBuilder data = new StringBuilder(privateUser);
        for (List<String> companies : roles) {
            data.append("#").append(android.text.TextUtils.join(",", companies));
        }
        return data.append("#end").toString();
    }

    public Cursor getAdminList(String companyid, String companyname) {
        // Both the company id and the name are bound, since admin rows may hold either in
        // company_name.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE usertype='Admin' "
                + "AND (company_name=? OR company_name=?) ORDER BY name", params(companyid, companyname));
    }

    /** The company's admins whose name, email, mobile or id holds the text. */
    public Cursor getAdminListBySearch(String companyname, String searchstring) {
        String text = contains(searchstring);
        // COMPANY_NAME_OR_ID takes the company name twice: once to compare directly and once to
        // look up its server id. The search text follows, four times.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE usertype='Admin' AND"
                + COMPANY_NAME_OR_ID + "AND (name LIKE ? OR email LIKE ? OR mobile LIKE ? OR mysql_id LIKE ?) "
                + "ORDER BY name", params(companyname, companyname, text, text, text, text));
    }

    public int getCountAdminRecords(String companyname) {
        // Uses the same company test as getAdminListBySearch, so the count matches that list when
        // the search is empty.
        return rowCount("SELECT count(*) FROM tbl_user WHERE usertype='Admin' AND" + COMPANY_NAME_OR_ID,
                params(companyname, companyname));
    }

    public Cursor getManagerList(String companyname) {
        // Matches company_name exactly as given.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE usertype='Manager' "
                + "AND company_name=?", params(companyname));
    }

    /** The company's users and team leads (AddRole's people), each under the name the row holds. */
    public Cursor getUserList(String companyname) {
        // USER_NAME falls back to first and last name. For example, name "null" with fname "Ann"
        // and lname NULL gives "Ann " with a trailing space.
        return this.getReadableDatabase().rawQuery("SELECT id,mysql_id,userid_timestamp,fname,lname," + USER_NAME
                + " AS name FROM tbl_user WHERE" + USER_ROWS + "AND company_name=? ORDER BY fname",
                params(companyname));
    }

    public Cursor getUserListBySearch(String companyname, String searchstring) {
        String text = contains(searchstring);
        // USER_ROWS.trim() gives "role_id IN (1,5)", and prefixing it with "u." ties it to the
        // outer tbl_user row. The company name is bound first, then the five search values.
        return this.getReadableDatabase().rawQuery(USER_WITH_TEAM + " u." + USER_ROWS.trim()
                + " AND u.company_name=?" + USER_SEARCH, params(companyname, text, text, text, text, text));
    }

    public int getCountUserRecords(String companyname, String companyid) {
        // Counts the rows that hold the company either by name or in company_id.
        return rowCount("SELECT count(*) FROM tbl_user WHERE" + USER_ROWS + "AND (company_name=? OR company_id=?)",
                params(companyname, companyid));
    }

    /** Leaves out a role row that AddRole added for a person listed under their own row. */
    static final String AND_NOT_A_ROLE_ROW = " AND NOT EXISTS (SELECT 1 FROM tbl_user_roleinfo r JOIN tbl_user p"
            + " ON r.userid IN (p.mysql_id, p.userid_timestamp) WHERE r.role_id=u.userid_timestamp"
            + " AND p.id<>u.id AND p.company_name=u.company_name AND p.role_id IN (1,5))";

    /** The company's people, each once: a role row that AddRole added for a listed person is left out. */
    public Cursor getAllUserList(String companyname) {
        // AND_NOT_A_ROLE_ROW hides a row whose userid_timestamp is some tbl_user_roleinfo role_id,
        // when the person that role belongs to has their own user or team lead row in the same
        // company. Such a person is therefore listed once.
        return this.getReadableDatabase().rawQuery(USER_WITH_TEAM + " u." + USER_ROWS.trim()
                + " AND u.company_name=?" + AND_NOT_A_ROLE_ROW + " ORDER BY u.lname", params(companyname));
    }

    public Cursor getAllUserListBySearch(String companyname, String searchstring) {
        String text = contains(searchstring);
        return this.getReadableDatabase().rawQuery(USER_WITH_TEAM + " u." + USER_ROWS.trim()
                + " AND u.company_name=?" + USER_SEARCH + " ORDER BY u.lname",
                params(companyname, text, text, text, text, text));
    }

    public Cursor getAlluserlistManualClock(String companyid, String companyname) {
        // Unlike getAllUserList, role rows are not left out, and the company is matched by name or
        // by company_id.
        return this.getReadableDatabase().rawQuery(USER_WITH_TEAM + " u." + USER_ROWS.trim()
                + " AND (u.company_name=? OR u.company_id=?) ORDER BY u.lname", params(companyname, companyid));
    }

    public Cursor getAllUserListBySearchManualClock(String companyid, String companyname, String searchstring) {
        String text = contains(searchstring);
        // The company name and id are bound first, then the five search values, in the order of
        // the SQL.
        return this.getReadableDatabase().rawQuery(USER_WITH_TEAM + " u." + USER_ROWS.trim()
                + " AND (u.company_name=? OR u.company_id=?)" + USER_SEARCH + " ORDER BY u.lname",
                params(companyname, companyid, text, text, text, text, text));
    }

    /** Everyone of the company, users, managers and admins (admins may hold the company id). */
    public Cursor getAlluserlist(String companyid, String companyname) {
        // There is no role filter, so users, managers, admins and any other type all come back.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE company_name=? "
                + "OR company_name=? OR company_id=?", params(companyname, companyid, companyid));
    }

    /** The row whose mysql_id or userid_timestamp (the column named) is the id. */
    public Cursor getUserdetails(String id, String column) {
        // Any value other than "userid_timestamp", null included, selects mysql_id.
        String key = "userid_timestamp".equals(column) ? "userid_timestamp" : "mysql_id";
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE " + key + "=?", params(id));
    }

    /** A person's id as they sign in with it (getRoledata gives it): account number, else server id, else key. */
    static final String SIGNIN_ID = "COALESCE(NULLIF(number,''),mysql_id,userid_timestamp) AS signin_id";

    /** The row with this local id (SearchUseractivity returns local ids), with its SIGNIN_ID. */
    public Cursor getUserID(String id) {
        // The id here is the local integer id. SIGNIN_ID adds the id the person signs in with, as
        // signin_id.
        return this.getReadableDatabase().rawQuery("SELECT *," + SIGNIN_ID + " FROM tbl_user WHERE id=?", params(id));
    }

    /** The row named by its server id or userid_timestamp (team member ids), with its SIGNIN_ID. */
    public Cursor getUseridtype(String id) {
        // SIGNIN_ID prefers the account number, then the server id, then the local key, so a row
        // without a number still yields an id.
        return this.getReadableDatabase().rawQuery("SELECT *," + SIGNIN_ID + " FROM tbl_user WHERE mysql_id=? "
                + "OR userid_timestamp=?", params(id, id));
    }

    public String getUserName(String id) {
        // Looks up the local id. The result is "" when no row has it or the name works out to
        // NULL.
        return firstValue("SELECT " + USER_NAME + " FROM tbl_user WHERE id=?", params(id), "");
    }

    /** The name of the user with this id, preferring the row of the role code given ("1", "2", "3", "5"). */
    public String getUserNameDetails(String id, String roleid) {
        // ORDER BY role_id=? DESC puts rows of that role first, since the comparison is 1 for them
        // and 0 for others. With no row of that role, another matching row gives the name.
        return firstValue("SELECT " + USER_NAME + " FROM tbl_user WHERE mysql_id=? OR userid_timestamp=? OR number=? "
                + "ORDER BY role_id=? DESC", params(id, id, id, roleid), "");
    }

    /** The name of the company's user with this id, preferring the row of the user type given. */
    public String getusernamebyid(String id, String usertype, String companyid, String companyname) {
        // The id is tried as server id, key and account number, and the company as name or id.
        // Rows of the given user type come first.
        return firstValue("SELECT " + USER_NAME + " FROM tbl_user WHERE (mysql_id=? OR userid_timestamp=? OR number=?) "
                + "AND (company_name=? OR company_name=? OR company_id=?) ORDER BY usertype=? DESC",
                params(id, id, id, companyname, companyid, companyid, usertype), "");
    }

    /** Users whose basic fields wait for offline_users_service.php, keyed by column; "id" is the local id. */
    public JSONArray senduserbasicdataJSONDatatoweb(String table) {
        // The SQL selects whole rows, and the "basic" part keeps only USER_BASIC_COLUMNS. table
        // must be tbl_user, since flagUpdate1 and role_id have to exist in it.
        return rowsAsJson("SELECT * FROM " + table + " WHERE flagUpdate1=1 AND" + USER_ROWS, null, "basic");
    }

    public JSONArray senduseradditionaldatadataJSONDatatoweb(String table) {
        // Rows waiting with flagUpdate2. The "additional" part keeps the keys and every non-basic,
        // non-photo, non-flag column.
        return rowsAsJson("SELECT * FROM " + table + " WHERE flagUpdate2=1 AND" + USER_ROWS, null, "additional");
    }

    public JSONArray senduserphotodataJSONDatatoweb(String table) {
        // Rows waiting with flagUpdate3. The "photo" part keeps the keys and the picture and
        // fingerprint columns.
        return rowsAsJson("SELECT * FROM " + table + " WHERE flagUpdate3=1 AND" + USER_ROWS, null, "photo");
    }

    /**
     * A manager or admin row waits when any of the three part flags is set, and all its parts go
     * in one upload.
     */
    static final String USER_FLAGGED = " (flagUpdate1=1 OR flagUpdate2=1 OR flagUpdate3=1) ";

    /** Managers waiting for offline_manager_service.php, "#"-separated, under the names the manager download gives. */
    public String sendManagerDataToWeb() {
        // The aliases rename columns, for example fname to FirstName, email to EmailId and mobile
        // to ContactNo. The local id goes along so the reply can be matched back.
        return rowsAsText("SELECT id,userid_timestamp,mysql_id,managerid,number,fname AS FirstName,lname AS LastName,"
                + "email AS EmailId,password,status,address,date_of_birth AS DOB,gender,mobile AS ContactNo,"
                + "country_code,company_name,manager_type,usertype,registrationdate,flagNewUser FROM tbl_user "
                + "WHERE usertype='Manager' AND" + USER_FLAGGED, null);
    }

    /** Admins waiting for offline_admin_service.php, as sendManagerDataToWeb. */
    public String sendAdminDataToWeb() {
        // A smaller column set than the manager upload, with the same key columns and flagNewUser.
        return rowsAsText("SELECT id,userid_timestamp,mysql_id,name,email,mobile,country_code,password,"
                + "company_name,status,flagNewUser FROM tbl_user WHERE usertype='Admin' AND" + USER_FLAGGED, null);
    }

    // ---------------------------------------------------------------- roles

    public Cursor getRoleTable() {
        // Every role row, in SQLite's order.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_role", null);
    }

    public void insertIntotbl_role(String role) {
        ContentValues cv = new ContentValues();
        cv.put("role", role);
        // The role name is stored as given, with no check for duplicates.
        this.getWritableDatabase().insert("tbl_role", null, cv);
    }

    public boolean insertIntotbl_user_role(ContentValues cv) {
        // true when SQLite gives back a row id.
        return this.getWritableDatabase().insert("tbl_user_role", null, cv) != -1;
    }

    public boolean insertIntotbl_roleinfo(ContentValues cv) {
        return this.getWritableDatabase().insert("tbl_user_roleinfo", null, cv) != -1;
    }

    public int updatetbl_userroleinfo(ContentValues cv, String useridtimestamp) {
        // Matches only on the role row's userid_timestamp.
        return this.getWritableDatabase().update("tbl_user_roleinfo", cv, "userid_timestamp=?",
                params(useridtimestamp));
    }

    /** "found" when the user already has this role in the company. */
    public String isExistsRole(String userid, String role, String companyname) {
        // userid, role and company must all match. Call this before inserting to avoid a second
        // row for the same role.
        return foundOrNot("SELECT 1 FROM tbl_user_roleinfo WHERE userid=? AND role=? AND company=?",
                params(userid, role, companyname));
    }

    // ---------------------------------------------------------------- company, permissions, modules

    /** The company's server id, or "" when the company is not stored. */
    public String getmysqlid(String companyname) {
        // ORDER BY id DESC: when several rows share the name, the one stored last gives the id.
        return firstValue("SELECT mysql_id FROM tbl_company WHERE company=? ORDER BY id DESC", params(companyname), "");
    }

    public int updatetbl_company(ContentValues cv, String mysqlid) {
        // Matches the company by its server id.
        return this.getWritableDatabase().update("tbl_company", cv, "mysql_id=?", params(mysqlid));
    }

    /**
     * The company's flag for one permission and user type: the teamlead column for "Team Lead",
     * the user column otherwise; "" when the company stored no rule.
     */
    public String getpermission(String company, String permission, String usertype) {
        // Any usertype other than "Team Lead", null included, reads the user column.
        String column = "Team Lead".equals(usertype) ? "cp.teamlead" : "cp.user";
        // cp.permission holds the id as text, and SQLite converts it to match the integer p.id, so
        // "3" joins to id 3. The permission is then picked by its name.
        return firstValue("SELECT " + column + " FROM tbl_companypermission cp JOIN tbl_permission p "
                + "ON p.id=cp.permission WHERE cp.company=? AND p.permission=?", params(company, permission), "");
    }

    public Cursor getpermissionlist(String companyid) {
        // LEFT JOIN keeps a rule whose permission id has no tbl_permission row, with
        // permissionname null.
        return this.getReadableDatabase().rawQuery("SELECT cp.userid_timestamp,cp.permission AS permissionid,"
                + "p.permission AS permissionname,cp.teamlead,cp.user FROM tbl_companypermission cp "
                + "LEFT JOIN tbl_permission p ON p.id=cp.permission WHERE cp.company=? ORDER BY cp.permission",
                params(companyid));
    }

    /** The permissions a company can set (id, permission). */
    public Cursor getpermissionname() {
        // Ordered by id, which is the order of PERMISSION_NAMES in onCreate.
        return this.getReadableDatabase().rawQuery("SELECT id,permission FROM tbl_permission ORDER BY id", null);
    }

    public boolean update_tbl_companypermission(ContentValues cv, String useridtimestamp) {
        // true when at least one row changed.
        return this.getWritableDatabase().update("tbl_companypermission", cv, "userid_timestamp=?",
                params(useridtimestamp)) > 0;
    }

    public String isExistapppermission(String role, String companyid) {
        // role and company id must both match.
        return foundOrNot("SELECT 1 FROM tbl_custommanage WHERE role=? AND companyid=?", params(role, companyid));
    }

    /** The role's icon positions ("2,5,7"), or "not present" when none are stored. */
    public String getapppermissionstatus(String role, String companyid) {
        String appid = firstValue("SELECT appid FROM tbl_custommanage WHERE role=? AND companyid=?",
                params(role, companyid), "");
        // A stored empty appid also reads as "not present".
        return appid.equals("") ? "not present" : appid;
    }

    /** Who stored the role's modules, or "" (the literal: the caller compares with ==). */
    public String checkpermssonExists(String role, String companyid) {
        String createdby = firstValue("SELECT createdby FROM tbl_custommanage WHERE role=? AND companyid=?",
                params(role, companyid), "");
        return createdby.equals("") ? "" : createdby;
    }

    public long updatetbl_custommanage(ContentValues cv, String role, String companyid) {
        // Returns the number of rows changed. 0 tells the caller to insert instead.
        return this.getWritableDatabase().update("tbl_custommanage", cv, "role=? AND companyid=?",
                params(role, companyid));
    }

    /** The module picked as the default screen, or "". */
    public String getlastDefualtmodule() {
        // Picks the newest row by id.
        return firstValue("SELECT Module FROM tbl_defaultmodule ORDER BY id DESC LIMIT 1", null, "");
    }

    public void insertinto_defaultmodule(ContentValues cv) {
        // Adds a row each time. Only the newest one is read.
        this.getWritableDatabase().insert("tbl_defaultmodule", null, cv);
    }

    public void update_tbl_module(ContentValues cv) {
        // There is no where clause, so every row gets the module.
        this.getWritableDatabase().update("tbl_defaultmodule", cv, null, null);
    }

    // ---------------------------------------------------------------- clockings and sessions

    /** A person's own clockings: vehicle in/out rows carry a vehicleid. */
    static final String OWN_CLOCKING = " userid=? AND type=? AND company_id=? AND IFNULL(vehicleid,'')='' ";

    /**
     * statusdate and statustime compare as text, so they must use the yyyy-MM-dd and HH:mm:ss
     * forms to order in time. id breaks ties within the same second.
     */
    static final String NEWEST = " ORDER BY statusdate DESC, statustime DESC, id DESC LIMIT 1";

    /** The user's latest clock-in. */
    public Cursor getClockins(String userid, String type, String companyid) {
        // OWN_CLOCKING binds user, type and company in that order, and vehicle rows are left out.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_sessioninfo WHERE" + OWN_CLOCKING
                + "AND status='IN'" + NEWEST, params(userid, type, companyid));
    }

    public Cursor getClockout(String userid, String type, String companyid) {
        // The same scope as getClockins, picking the newest OUT row.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_sessioninfo WHERE" + OWN_CLOCKING
                + "AND status='OUT'" + NEWEST, params(userid, type, companyid));
    }

    /** The user's latest clock-in of an earlier day (the dashboard's "last day in"). */
    public Cursor getlastClockins(String userid, String type, String companyid) {
        // date('now','localtime') is the device's date as yyyy-MM-dd, so only rows dated before
        // today count.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_sessioninfo WHERE" + OWN_CLOCKING
                + "AND status='IN' AND statusdate<date('now','localtime')" + NEWEST, params(userid, type, companyid));
    }

    /** "1" when the user's last clocking of that day is a clock-in, else "0". */
    public String isUserClokedIn(String userid, String companyid, String date) {
        // Only IN and OUT rows without a vehicle count, and the type is not checked. For example,
        // IN at 08:00 then OUT at 17:00 on the date gives "0", and a lone IN gives "1".
        String status = firstValue("SELECT status FROM tbl_sessioninfo WHERE userid=? AND company_id=? "
                + "AND statusdate=? AND status IN ('IN','OUT') AND IFNULL(vehicleid,'')=''" + NEWEST,
                params(userid, companyid, date), "");
        return status.equals("IN") ? "1" : "0";
    }

    /**
     * Stores a clocking with a note (clock_type 4), by and for the user, under the signed-in
     * user type's role; flagUpdate 1 when it still has to be posted. Answers
     * {"success":"Success"} or {"success":"Failed"}.
     */
    public JSONObject addclockingWithNote(String userid, String latitude, String longitude, String type,
                                          String model, String companyid, String status, String note,
                                          String imei, int flagUpdate) {
        // Formatted once, so the date, the time and sqlite_modified_date all come from the same
        // instant.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        // The format holds exactly one space, so index 0 is the yyyy-MM-dd date and index 1 the
        // HH:mm:ss time.
        cv.put("statusdate", now.split(" ")[0]);
        cv.put("statustime", now.split(" ")[1]);
        cv.put("status", status);
        cv.put("latitude", latitude);
        // The column is named longiude in the table, so the key must be spelled the same.
        cv.put("longiude", longitude);
        cv.put("type", type);
        cv.put("model", model);
        cv.put("company_id", companyid);
        cv.put("note", note);
        cv.put("imei", imei);
        cv.put("created_by", userid);
        cv.put("clock_type", "4");
        // The user is recorded as creator and as manager of their own clocking.
        cv.put("manager_id", userid);
        // The type is read from the "uerid" preferences on every call. getString gives null when
        // none was saved.
        cv.put("created_by_type",
                UserRoles.roleid(myContext.getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("type", null)));
        cv.put("sqlite_modified_date", now);
        cv.put("flagUpdate", flagUpdate);
        JSONObject json = new JSONObject();
        try {
            // The answer is built even when the insert fails, so callers read the "success" value
            // rather than catching an exception.
            json.put("success", insertintotable("tbl_sessioninfo", cv) ? "Success" : "Failed");
        } catch (JSONException e) {
            Log.e("OfflineDB", e.getMessage());
        }
        return json;
    }

    /** Clocks out (the values given) each vehicle whose latest in/out row still has this status. */
    public boolean updatesessioninfotbl(ContentValues cv, String status) {
        // The subquery takes each vehicle's highest-id IN or OUT row, and only those still at the
        // given status change. For example, vehicle A has IN with id 3 then OUT with id 7, and
        // vehicle B has IN with id 9. With status "IN", only row 9 is updated. "Latest" here goes
        // by id, not by date and time.
        return this.getWritableDatabase().update("tbl_sessioninfo", cv, "status=? AND id IN (SELECT max(id) "
                + "FROM tbl_sessioninfo WHERE IFNULL(vehicleid,'')<>'' AND status IN ('IN','OUT') GROUP BY vehicleid)",
                params(status)) > 0;
    }

    /** Drops the photos of sent clockings older than the given "yyyy-MM-dd HH:mm:ss". */
    public void deleteClockWithPhoto(String datetime) {
        ContentValues cv = new ContentValues();
        // Clears only the picture column. The rest of the clocking stays.
        cv.putNull("picture");
        // statusdate || ' ' || statustime rebuilds "yyyy-MM-dd HH:mm:ss", which compares as text
        // with the cut-off. Rows still waiting to be sent keep their photo.
        this.getWritableDatabase().update("tbl_sessioninfo", cv, "picture IS NOT NULL AND flagUpdate=0 "
                + "AND statusdate || ' ' || statustime < ?", params(datetime));
    }

    /** The highest walk session id of the map screen, or "". */
    public String getMaxSessionID() {
        // CAST makes the comparison numeric, so "10" ranks above "9". Compared as text, max would
        // pick "9".
        return firstValue("SELECT max(CAST(sessionid AS INTEGER)) FROM tbl_perimeterhistory", null, "");
    }

    /** Clockings waiting for offline_clockin_service.php, "#"-separated. */
    public String sendClockinDataToWeb() {
        // Every waiting clocking, of every kind and every user.
        return rowsAsText("SELECT * FROM tbl_sessioninfo WHERE flagUpdate=1", null);
    }

    /** Log-ins and log-outs waiting for login_logout_service.php. */
    public String sendLoginDataToWeb() {
        // The table is read in full while flagUpdate is 1.
        return rowsAsText("SELECT * FROM tbl_loginlogoutlog WHERE flagUpdate=1", null);
    }

    /** Sync log rows waiting for sync_log_service.php. */
    public String sendSyncDataToWeb() {
        // The rows are cleared by the generic flag update after a "Success" reply.
        return rowsAsText("SELECT * FROM tbl_synclog WHERE flagUpdate=1", null);
    }

    /**
     * company holds the id from jobcardCompanyId, which is "0" for private users, not the company
     * name. assignto together with assign_user_type names who works on the card.
     */
    String TBL_CREATE_JOBCARD = "CREATE TABLE tbl_jobcard(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,jobcardname TEXT,name TEXT,description TEXT,"
            + "jobcardissue TEXT,jobcardtype TEXT,jobcardno TEXT,jobcardidno TEXT,txttickitno TEXT,"
            + "orderno TEXT,helpdeskno TEXT,dateofcall TEXT,referenceno TEXT,priority TEXT,"
            + "attachment TEXT,attachment_name TEXT,availability TEXT,assignto TEXT,assignemail TEXT,"
            + "assign_user_type TEXT,plannedstartdate TEXT,plannedenddate TEXT,actualenddate TEXT,"
            + "per_complete TEXT,manhours TEXT,create_by TEXT,created_by_id TEXT,approve_by TEXT,"
            + "approve_by_type TEXT,project TEXT,customer TEXT,customer_name TEXT,"
            + "customer_company_name TEXT,customer_phone_num TEXT,customer_email TEXT,"
            + "customer_unit_num TEXT,customer_complex TEXT,customer_street_num TEXT,"
            + "customer_street_name TEXT,customer_suburb TEXT,customer_province TEXT,"
            + "customer_state TEXT,cust_notification TEXT,frombiz TEXT,jobaddress TEXT,"
            + "site1 TEXT,site2 TEXT,site3 TEXT,supplier TEXT,vehicleid TEXT,teamleader TEXT,team TEXT,"
            + "issuedate TEXT,persondays TEXT,persondaystocomplete TEXT,staffnumber TEXT,"
            + "daystocomplete TEXT,stockitem TEXT,stockno TEXT,stockused TEXT,item_name TEXT,"
            + "progress TEXT,hours TEXT,status TEXT,date TEXT,time TEXT,lat TEXT,lng TEXT,"
            + "fingerprintto TEXT,usertype TEXT,company TEXT,rejected_by TEXT,last_updated TEXT,"
            + "last_updated_by TEXT,last_update_by_type TEXT,signature TEXT,otherorg TEXT,orgid TEXT,"
            + "last_start TEXT,actual_hours TEXT,scan1 TEXT,scan2 TEXT,trainer_Id TEXT,studentids TEXT,"
            + "studattend_photo TEXT,group_photo TEXT,other_photo1 TEXT,other_photo2 TEXT,"
            + "mysql_modified_date TEXT,sqlite_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * mainid holds the card's id. The queries test it against both the card's server id and its
     * local key.
     */
    String TBL_CREATE_JOBCARDPROGRESS = "CREATE TABLE tbl_jobcardpropgress(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,mainid TEXT,status TEXT,date TEXT,time TEXT,"
            + "lat TEXT,lng TEXT,comment TEXT,photo TEXT,name TEXT,per_complete TEXT,"
            + "mysql_modified_date TEXT,sqlite_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * jobcardid holds the card's id, and deleteData removes a card's signatures through it.
     */
    String TBL_CREATE_JOBCARDSIGNATURES = "CREATE TABLE tbl_jobcardsignatures(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,jobcardid TEXT,name TEXT,signature TEXT,"
            + "datetime TEXT,type TEXT,mysql_modified_date TEXT,sqlite_modified_date TEXT,"
            + "flagUpdate INTEGER DEFAULT 0)";

    /**
     * One rating per row, with the rated person in assignto and assigntotype.
     */
    String TBL_CREATE_JOBCARDRATING = "CREATE TABLE tbl_jobcardrating(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,jobcardid TEXT,jobcardname TEXT,rating TEXT,"
            + "review TEXT,assignto TEXT,assigntotype TEXT,createdby TEXT,createdbyid TEXT,"
            + "rated_by TEXT,rated_by_type TEXT,company_id TEXT,datetime TEXT,"
            + "mysql_modified_date TEXT,sqlite_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    /**
     * getSkipStartedJobCard reads the newest row of a user, company and type.
     */
    String TBL_CREATE_JOBCARD_DELETE_SKIP = "CREATE TABLE tbl_jobcard_delete_skip(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,jobcardid TEXT,userid TEXT,usertype TEXT,"
            + "company_id TEXT,status TEXT,datetime TEXT,sqlite_modified_date TEXT,"
            + "flagUpdate INTEGER DEFAULT 0)";

    /**
     * company holds the id from jobcardCompanyId. teamleader and manager may hold a server id or a
     * local key.
     */
    String TBL_CREATE_TEAM = "CREATE TABLE tbl_team(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,name TEXT,manager TEXT,teamleader TEXT,"
            + "company TEXT,status TEXT,mysql_modified_date TEXT,sqlite_modified_date TEXT,"
            + "flagUpdate INTEGER DEFAULT 0)";

    /**
     * company holds a company id, matched together with the project's key in getprojectdetails.
     */
    String TBL_CREATE_PROJECT = "CREATE TABLE tbl_project(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,project1 TEXT,details TEXT,lead1 TEXT,member TEXT,"
            + "status1 TEXT,company TEXT,created_by TEXT,created_by_type TEXT,datetime TEXT,"
            + "mysql_modified_date TEXT,sqlite_modified_date TEXT,flagUpdate INTEGER DEFAULT 0)";

    // The map screen stores points without a date; the default dates them, so the day's walk
    // shows up in isWalkPerimeter.
    String TBL_CREATE_PERIMETERHISTORY = "CREATE TABLE tbl_perimeterhistory(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,sessionid TEXT,userid TEXT,jobcardid TEXT,"
            + "lat TEXT,lng TEXT,distance TEXT,date TEXT DEFAULT (date('now','localtime')),time TEXT,"
            + "usertype TEXT,company_id TEXT,mysql_modified_date TEXT,sqlite_modified_date TEXT,"
            + "flagUpdate INTEGER DEFAULT 0)";

    /**
     * The same layout as tbl_perimeterhistory, with area in place of distance.
     */
    String TBL_CREATE_AREAHISTORY = "CREATE TABLE tbl_areahistory(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,sessionid TEXT,userid TEXT,jobcardid TEXT,"
            + "lat TEXT,lng TEXT,area TEXT,date TEXT DEFAULT (date('now','localtime')),time TEXT,"
            + "usertype TEXT,company_id TEXT,mysql_modified_date TEXT,sqlite_modified_date TEXT,"
            + "flagUpdate INTEGER DEFAULT 0)";

    /**
     * A column list only. onCreate prefixes it with a table name.
     */
    String JC_SCANHISTORY_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,mysql_id TEXT,scan1 TEXT,barcodeid TEXT,barcodetype TEXT,"
            + "name TEXT,make TEXT,model TEXT,description TEXT,company TEXT,company_id TEXT,site TEXT,"
            + "supplier TEXT,status TEXT,created_by TEXT,created_by_type TEXT,datetime TEXT,"
            + "lat TEXT,lng TEXT,mysql_modified_date TEXT,sqlite_modified_date TEXT,"
            + "flagUpdate INTEGER DEFAULT 0)";

    /** The states in which a job card counts as running (started and not on hold). */
    static final String JC_STARTED_STATUSES = "('Started','Carry on')";

    /** Users and team leads of a company, each once, the people that teams, job cards and trainings are made of. */
    static final String JC_USER_LIST_SELECT = USER_WITH_TEAM + " u.company_name=? AND u.role_id IN (1,5)"
            + AND_NOT_A_ROLE_ROW;

    /**
     * Five placeholders, bound after the scope values by jcSearchArgs.
     */
    static final String JC_JOBCARD_SEARCH = " AND (jobcardname LIKE ? OR jobcardno LIKE ?"
            + " OR jobcardtype LIKE ? OR description LIKE ? OR status LIKE ?)";

    // ---------------------------------------------------------------- small helpers

    /** SQLite refuses null bind values; a missing id then simply matches nothing. */
    static String jcNz(String value) {
        // Used by args and jcConcat so that no null reaches a bind.
        return value == null ? "" : value;
    }

    /** like() and args() serve the other parts of the store as well. */
    static String like(String text) {
        // The same as contains: null gives "%%".
        return "%" + jcNz(text) + "%";
    }

    /**
     * Works like params: same length and order, with null turned into "".
     */
    static String[] args(String... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = jcNz(values[i]);
        }
        return out;
    }

    /**
     * The first array is copied unchanged, as args has already cleaned it, and only the extra
     * values go through jcNz.
     */
    static String[] jcConcat(String[] first, String... more) {
        String[] out = new String[first.length + more.length];
        System.arraycopy(first, 0, out, 0, first.length);
        for (int i = 0; i < more.length; i++) {
            out[first.length + i] = jcNz(more[i]);
        }
        return out;
    }

    /**
     * Splits an id list as the screens build it ("'12','34'" or "12,34") into bare ids.
     */
    static List<String> jcSplitIds(String ids) {
        // "'12','34'" gives [12, 34], "12, ,34" gives [12, 34] because the blank piece is dropped,
        // and "'O''Brien'" gives [O'Brien]. A quoted value that contains a comma would be split in
        // two.
        List<String> list = new ArrayList<String>();
        if (ids == null) {
            return list;
        }
        // null gives an empty list, which jcPlaceholders turns into no placeholders at all.
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            if (!id.equals("")) {
                list.add(id);
            }
        }
        return list;
    }

    /**
     * jcPlaceholders(3) is "?,?,?". A count of 0 gives "", so the SQL reads "IN ()", which SQLite
     * accepts and which matches nothing.
     */
    static String jcPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * The company id that job cards, teams and projects are stored under: the company's mysql_id,
     * "0" for a Private User or a company that has no server id.
     */
    String jobcardCompanyId(String companyname, String usertype) {
        // "Private User" gives "0" at once. A company named "Acme" stored with mysql_id "14" gives
        // "14". An unknown name makes getmysqlid return "", and the result is "0".
        String companyid = "Private User".equals(usertype) ? "0" : jcNz(getmysqlid(companyname));
        return companyid.equals("") ? "0" : companyid;
    }

    /**
     * Like firstValue, but any exception returns ifNone, so a failing query reads as no row.
     */
    String jcFirstString(String query, String[] selectionArgs, String ifNone) {
        String result = ifNone;
        try {
            Cursor c = getReadableDatabase().rawQuery(query, selectionArgs);
            if (c.moveToFirst() && c.getString(0) != null) {
                result = c.getString(0);
            }
            c.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Any error gives 0, so a failing count reads as no rows.
     */
    int jcCount(String query, String[] selectionArgs) {
        int total = 0;
        try {
            Cursor c = getReadableDatabase().rawQuery(query, selectionArgs);
            if (c.moveToFirst()) {
                total = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
        }
        return total;
    }

    String jcExists(String query, String[] selectionArgs) {
        return jcCount(query, selectionArgs) > 0 ? "1" : "0";
    }

    /**
     * -1 on any failure. Callers that test > 0 treat an error the same as no match.
     */
    int jcUpdate(String table, ContentValues cv, String where, String[] whereArgs) {
        try {
            return getWritableDatabase().update(table, cv, where, whereArgs);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Name of the tbl_user row with this id (server id, local key or account number) and role. */
    String jcUserNameByRole(String id, String roleid) {
        // The role must match exactly here. Unlike getUserNameDetails, there is no fallback to
        // another role's row.
        return jcFirstString("SELECT " + USER_NAME + " FROM tbl_user WHERE "
                + "(mysql_id=? OR userid_timestamp=? OR number=?) AND role_id=?", args(id, id, id, roleid), "");
    }

    // ---------------------------------------------------------------- job card scopes

    /** Rows of one company, with "Private User" cards under company "0". */
    static final String JC_WHERE_COMPANY = " WHERE company=?";
    /** The job cards assigned to the acting user under the acting user type. */
    static final String JC_AND_MINE = " AND assignto=? AND assign_user_type=?";
    /** Admins and managers see the whole company; every other type only its own cards. */
    static final String JC_AND_MINE_UNLESS_MANAGER = " AND (? IN ('Admin','Manager') OR "
            + "(assignto=? AND assign_user_type=?) OR created_by_id=?)";
    /**
     * The card states in which the assignee has not yet accepted or declined.
     */
    static final String JC_AND_PENDING = " AND status IN ('Created','Re-Assigned')";
    /**
     * An unassigned card may hold null, "" or "0" in assignto.
     */
    static final String JC_AND_UNASSIGNED = " AND (assignto IS NULL OR assignto='' OR assignto='0')";
    static final String JC_ORDER_NEWEST = " ORDER BY id DESC";

    /**
     * where must start with a space, such as " WHERE...". An empty where returns every card on the
     * device.
     */
    Cursor jcJobcards(String where, String[] selectionArgs) {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_jobcard" + where, selectionArgs);
    }

    int jcCountJobcards(String where, String[] selectionArgs) {
        return jcCount("SELECT COUNT(*) FROM tbl_jobcard" + where, selectionArgs);
    }

    /**
     * The values follow JC_WHERE_COMPANY + JC_AND_MINE: company, then assignto, then
     * assign_user_type.
     */
    String[] jcMine(String companyid, String userid, String usertype) {
        return args(companyid, userid, usertype);
    }

    String[] jcMineUnlessManager(String companyid, String userid, String usertype) {
        // Five values in the order of JC_WHERE_COMPANY + JC_AND_MINE_UNLESS_MANAGER: company, the
        // type tested against Admin/Manager, assignto, assign_user_type and created_by_id. For
        // ("14", "u7", "User") it gives {"14", "User", "u7", "User", "u7"}.
        return args(companyid, usertype, userid, usertype, userid);
    }

    String[] jcSearchArgs(String[] scope, String search) {
        // The same "%text%" is appended five times after the scope values, so JC_JOBCARD_SEARCH
        // must come after the scope in the SQL.
        String s = like(search);
        return jcConcat(scope, s, s, s, s, s);
    }

    // ---------------------------------------------------------------- job card lists

    public Cursor getViewAllJobCardList(String companyname, String currentcompany, String usertype) {
        // The whole company's cards, newest first, for any user type.
        return jcJobcards(JC_WHERE_COMPANY + JC_ORDER_NEWEST, args(jobcardCompanyId(companyname, usertype)));
    }

    public Cursor getJobcardListBySearch(String companyname, String usertype, String currentcompany,
                                         String search) {
        // The search values follow the single company value.
        return jcJobcards(JC_WHERE_COMPANY + JC_JOBCARD_SEARCH + JC_ORDER_NEWEST,
                jcSearchArgs(args(jobcardCompanyId(companyname, usertype)), search));
    }

    public int getJobcardRecords(String currentcompany, String companyname) {
        // A null usertype is never private, so the count is of the company's mysql_id, or of "0".
        return jcCountJobcards(JC_WHERE_COMPANY, args(jobcardCompanyId(companyname, null)));
    }

    /** Training job cards of the company that the given trainer runs. */
    public Cursor getViewAllJobCardList_Training(String companyname, String currentcompany,
                                                 String usertype, String trainerid) {
        // The trainer is bound after the company.
        return jcJobcards(JC_WHERE_COMPANY + " AND trainer_Id=?" + JC_ORDER_NEWEST,
                args(jobcardCompanyId(companyname, usertype), trainerid));
    }

    /** Every job card of the company, for the assign-to-team/vehicle pickers. */
    public Cursor getAllJobCardList(String companyname, String currentcompany, String usertype) {
        // The same query as getViewAllJobCardList.
        return jcJobcards(JC_WHERE_COMPANY + JC_ORDER_NEWEST, args(jobcardCompanyId(companyname, usertype)));
    }

    public Cursor getAllMyJoBCards(String userid, String usertype, String companyname,
                                   String currentcompany) {
        // Only the cards assigned to this user under this user type.
        return jcJobcards(JC_WHERE_COMPANY + JC_AND_MINE + JC_ORDER_NEWEST,
                jcMine(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    public Cursor getMyJobcardListBySearch(String userid, String usertype, String companyname,
                                           String currentcompany, String search) {
        // The scope first, then the five search values.
        return jcJobcards(JC_WHERE_COMPANY + JC_AND_MINE + JC_JOBCARD_SEARCH + JC_ORDER_NEWEST,
                jcSearchArgs(jcMine(jobcardCompanyId(companyname, usertype), userid, usertype), search));
    }

    public int getMyJobcardRecords(String userid, String usertype, String companyname,
                                   String currentcompany) {
        // Counts the cards that getAllMyJoBCards lists.
        return jcCountJobcards(JC_WHERE_COMPANY + JC_AND_MINE,
                jcMine(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    /** The acting user's running cards (Started or Carry on). */
    public Cursor getAllStartedJobCardList(String userid, String usertype, String companyname,
                                           String currentcompany) {
        // JC_STARTED_STATUSES is a literal list, so nothing extra is bound for it.
        return jcJobcards(JC_WHERE_COMPANY + JC_AND_MINE + " AND status IN " + JC_STARTED_STATUSES + JC_ORDER_NEWEST,
                jcMine(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    /** As getAllStartedJobCardList, for a company id the caller already looked up. */
    public Cursor getStartedJobCardList(String userid, String usertype, String companyname,
                                        String companyid) {
        // companyid is used as given, not looked up. Ordering by last_start puts the card started
        // most recently first.
        return jcJobcards(JC_WHERE_COMPANY + JC_AND_MINE + " AND status IN " + JC_STARTED_STATUSES
                + " ORDER BY last_start DESC", jcMine(companyid, userid, usertype));
    }

    /** The user's current (running) job card, most recently started first. */
    public Cursor getJobcard(String companyid, String userid, String usertype) {
        // Forwards with the company id last, in the order getStartedJobCardList takes its
        // arguments.
        return getStartedJobCardList(userid, usertype, null, companyid);
    }

    /** The id (mysql_id, else userid_timestamp) of the user's running job card, or "". */
    public String getStartedJobCard(String userid, String companyid, String usertype) {
        // IFNULL gives the server id once the card has one, and the local key before that. The
        // first row is the card started most recently.
        return jcFirstString("SELECT IFNULL(mysql_id,userid_timestamp) FROM tbl_jobcard"
                + JC_WHERE_COMPANY + JC_AND_MINE + " AND status IN " + JC_STARTED_STATUSES
                + " ORDER BY last_start DESC", jcMine(companyid, userid, usertype), "");
    }

    /** The job card the user skipped to, from tbl_jobcard_delete_skip, or null. */
    public String getSkipStartedJobCard(String userid, String companyid, String usertype) {
        // ORDER BY id DESC takes the newest skip. null when there is none.
        return jcFirstString("SELECT jobcardid FROM tbl_jobcard_delete_skip WHERE userid=? "
                + "AND company_id=? AND usertype=? ORDER BY id DESC", args(userid, companyid, usertype), null);
    }

    /** Cards the user may update: not finished, and for other types than Admin/Manager their own. */
    public Cursor getAllUpdateJobCardList(String userid, String usertype, String companyname,
                                          String currentcompany) {
        // IFNULL keeps cards with no status. A plain status<>'Finished' would drop them, because a
        // comparison with NULL is never true.
        return jcJobcards(JC_WHERE_COMPANY + " AND IFNULL(status,'')<>'Finished'" + JC_AND_MINE_UNLESS_MANAGER
                + JC_ORDER_NEWEST, jcMineUnlessManager(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    public Cursor getUpdateJobcardListBySearch(String userid, String usertype, String companyname,
                                               String currentcompany, String search) {
        // The scope values come first, then the search values, in the order of the clauses.
        return jcJobcards(JC_WHERE_COMPANY + " AND IFNULL(status,'')<>'Finished'" + JC_AND_MINE_UNLESS_MANAGER
                + JC_JOBCARD_SEARCH + JC_ORDER_NEWEST, jcSearchArgs(
                jcMineUnlessManager(jobcardCompanyId(companyname, usertype), userid, usertype), search));
    }

    public int getUpdateJobcardRecords(String userid, String usertype, String companyname,
                                       String currentcompany) {
        // Counts the cards that getAllUpdateJobCardList lists.
        return jcCountJobcards(JC_WHERE_COMPANY + " AND IFNULL(status,'')<>'Finished'" + JC_AND_MINE_UNLESS_MANAGER,
                jcMineUnlessManager(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    public Cursor getFinishJobCardList(String companyname, String currentcompany, String usertype,
                                       String userid) {
        // Finished cards, narrowed to the user's own unless the type is Admin or Manager.
        return jcJobcards(JC_WHERE_COMPANY + " AND status='Finished'" + JC_AND_MINE_UNLESS_MANAGER + JC_ORDER_NEWEST,
                jcMineUnlessManager(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    /** Cards assigned to the user that still wait for accept or decline. */
    public Cursor getPendingJobCardList(String userid, String usertype, String currentcompany,
                                        String companyname) {
        // JC_AND_PENDING adds no placeholder, so only the three scope values are bound.
        return jcJobcards(JC_WHERE_COMPANY + JC_AND_MINE + JC_AND_PENDING + JC_ORDER_NEWEST,
                jcMine(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    // ---------------------------------------------------------------- dashboard counts

    public int getjobcardcount() {
        // Every card on the device, of every company.
        return jcCountJobcards("", new String[0]);
    }

    public int getalljobcardcount(String userid, String usertype, String companyname) {
        // The whole company's cards, whatever the user.
        return jcCountJobcards(JC_WHERE_COMPANY, args(jobcardCompanyId(companyname, usertype)));
    }

    public int getmyjobcardcount(String userid, String usertype, String companyname) {
        // The same count as getMyJobcardRecords.
        return jcCountJobcards(JC_WHERE_COMPANY + JC_AND_MINE,
                jcMine(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    public int getpendingjobcardcount(String userid, String usertype, String companyname) {
        // The same scope as getPendingJobCardList, counted.
        return jcCountJobcards(JC_WHERE_COMPANY + JC_AND_MINE + JC_AND_PENDING,
                jcMine(jobcardCompanyId(companyname, usertype), userid, usertype));
    }

    public int getunassignedjobcardcount(String userid, String usertype, String companyname) {
        // JC_AND_UNASSIGNED adds no placeholder, so only the company is bound.
        return jcCountJobcards(JC_WHERE_COMPANY + JC_AND_UNASSIGNED, args(jobcardCompanyId(companyname, usertype)));
    }

    // ---------------------------------------------------------------- one job card

    public Cursor getDashboardChange(String useridtimestamp) {
        // Matches the local key only, so a card known only by its server id is not found.
        return jcJobcards(" WHERE userid_timestamp=?", args(useridtimestamp));
    }

    public String getJobcardStatus(String mysqlid, String useridtimestamp) {
        // Either id may match. When several rows do, the first in SQLite's order gives the status.
        return jcFirstString("SELECT status FROM tbl_jobcard WHERE mysql_id=? OR userid_timestamp=?",
                args(mysqlid, useridtimestamp), "");
    }

    public String getJobcardname(String jobcardid) {
        // The same id is tried as server id and as local key.
        return jcFirstString("SELECT jobcardname FROM tbl_jobcard WHERE mysql_id=? OR userid_timestamp=?",
                args(jobcardid, jobcardid), "");
    }

    /** The team and team leader of a job card. */
    public Cursor getTeam(String jobcardid) {
        // Returns only team and teamleader, which may hold either form of id.
        return getReadableDatabase().rawQuery("SELECT team,teamleader FROM tbl_jobcard "
                + "WHERE mysql_id=? OR userid_timestamp=?", args(jobcardid, jobcardid));
    }

    /** The company's job cards tied to a scanned barcode. */
    public Cursor getJobCardScanHistory(String companyid, String barcode) {
        // The barcode is checked against both scan columns.
        return jcJobcards(JC_WHERE_COMPANY + " AND (scan1=? OR scan2=?)" + JC_ORDER_NEWEST,
                args(companyid, barcode, barcode));
    }

    /** "1" when the vehicle's running job card is assigned to this user, else "0". */
    public String getJobcardassignedto(String vehicletimestamp, String vehiclemysqlid, String userid,
                                       String usertype) {
        // The vehicle is matched by its local key or its server id, whichever the card holds.
        return jcExists("SELECT COUNT(*) FROM tbl_jobcard WHERE (vehicleid=? OR vehicleid=?) AND status IN "
                        + JC_STARTED_STATUSES + JC_AND_MINE,
                args(vehicletimestamp, vehiclemysqlid, userid, usertype));
    }

    /** "1" once the card has an Accepted progress row (by server id or local key). */
    public String isAcceptedJobcard(String mysqlid, String useridtimestamp) {
        // mainid is tried against both ids, so progress written before or after the card's sync is
        // found.
        return jcExists("SELECT COUNT(*) FROM tbl_jobcardpropgress WHERE (mainid=? OR mainid=?) "
                + "AND status='Accepted'", args(mysqlid, useridtimestamp));
    }

    /** "1" once the card has a Started progress row (by server id or local key). */
    public String isStartedJobCard(String mysqlid, String useridtimestamp) {
        // The same test as isAcceptedJobcard, for the Started status.
        return jcExists("SELECT COUNT(*) FROM tbl_jobcardpropgress WHERE (mainid=? OR mainid=?) "
                + "AND status='Started'", args(mysqlid, useridtimestamp));
    }

    // ---------------------------------------------------------------- job card writes

    /** Updates the card whose given id column (id, mysql_id or userid_timestamp) holds idvalue. */
    public boolean updateJobcardtbl(ContentValues cv, String idvalue, String idcolumn) {
        // idcolumn goes into the SQL as given, and must be id, mysql_id or userid_timestamp.
        return jcUpdate("tbl_jobcard", cv, idcolumn + "=?", args(idvalue)) > 0;
    }

    public boolean updateJobcardtblsyncid(ContentValues cv, String useridtimestamp) {
        // Matches the local key only. The result is true when a row changed.
        return jcUpdate("tbl_jobcard", cv, "userid_timestamp=?", args(useridtimestamp)) > 0;
    }

    public boolean updateJobcardtblsync(ContentValues cv, String useridtimestamp) {
        // The same update as updateJobcardtblsyncid.
        return jcUpdate("tbl_jobcard", cv, "userid_timestamp=?", args(useridtimestamp)) > 0;
    }

    public boolean updateJobcardAcceptedRejectedStatus(ContentValues cv, String jobcardid) {
        // The card may be named by either of its ids.
        return jcUpdate("tbl_jobcard", cv, "mysql_id=? OR userid_timestamp=?", args(jobcardid, jobcardid)) > 0;
    }

    public boolean update_tbljobcardprogress(ContentValues cv, String useridtimestamp) {
        // Matches the progress row's own key, not its card.
        return jcUpdate("tbl_jobcardpropgress", cv, "userid_timestamp=?", args(useridtimestamp)) > 0;
    }

    public boolean update_tbljobcardsignatures(ContentValues cv, String useridtimestamp) {
        // Matches the signature row's own key.
        return jcUpdate("tbl_jobcardsignatures", cv, "userid_timestamp=?", args(useridtimestamp)) > 0;
    }

    // ---------------------------------------------------------------- progress, photos, history

    public Cursor getCommentHistory(String jobcardid) {
        // Newest first. Photos live in these same rows, so getPhotoHistory returns this query.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_jobcardpropgress WHERE mainid=? "
                + "ORDER BY id DESC", args(jobcardid));
    }

    public Cursor getPhotoHistory(String jobcardid) {
        // The same cursor as getCommentHistory.
        return getCommentHistory(jobcardid);
    }

    public Cursor getSignatureList(String jobcardid) {
        // Newest first, found through the card id in jobcardid.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_jobcardsignatures WHERE jobcardid=? "
                + "ORDER BY id DESC", args(jobcardid));
    }

    /** Before (clock_type 7, IN) or after (OUT) work photos of the company, with card and user names. */
    Cursor jcWorkPhotos(String companyid, String status) {
        // status is bound before the company, matching the order of the clause.
        return jcPhotos("s.clock_type='7' AND s.status=? AND s.company_id=?", args(status, companyid));
    }

    /** The company's sighting photos (clock_type 5, as PhotoActivity's sighting button takes them). */
    public Cursor getSightingPhotoList(String companyid, String companyname, String usertype) {
        // The company is matched on company_id in tbl_sessioninfo.
        return jcPhotos("s.clock_type='5' AND s.company_id=?", args(companyid));
    }

    /** Photo clockings of tbl_sessioninfo matching where, newest first, with card and user names (by either id). */
    Cursor jcPhotos(String where, String[] whereArgs) {
        // Each name is its own subquery with LIMIT 1, so a clocking appears once even when several
        // users match. s.userid is compared with a user's server id or account number, not their
        // local key.
        return getReadableDatabase().rawQuery("SELECT s.*,"
                + "(SELECT j.jobcardname FROM tbl_jobcard j WHERE j.mysql_id=s.jobcardid "
                + "OR j.userid_timestamp=s.jobcardid LIMIT 1) AS JobcardName,"
                + "(SELECT u.name FROM tbl_user u WHERE s.userid IN (u.mysql_id, u.number) LIMIT 1) AS name,"
                + "(SELECT u.fname FROM tbl_user u WHERE s.userid IN (u.mysql_id, u.number) LIMIT 1) AS fname,"
                + "(SELECT u.lname FROM tbl_user u WHERE s.userid IN (u.mysql_id, u.number) LIMIT 1) AS lname "
                + "FROM tbl_sessioninfo s WHERE " + where + " ORDER BY s.sqlite_modified_date DESC", whereArgs);
    }

    public Cursor getBeforePhotoList(String companyid, String companyname, String typecode,
                                     String usertype) {
        // Work-photo rows with status IN.
        return jcWorkPhotos(companyid, "IN");
    }

    public Cursor getAfterPhotoList(String companyid, String companyname, String typecode,
                                    String usertype) {
        // Work-photo rows with status OUT.
        return jcWorkPhotos(companyid, "OUT");
    }

    /** "1" when the user took today's start (IN) or finish (OUT) work photo. */
    public String isStartfinishphoto(String userid, String companyid, String date, String typecode,
                                     String status) {
        // The type must match too, so each type's photo counts on its own.
        return jcExists("SELECT COUNT(*) FROM tbl_sessioninfo WHERE userid=? AND company_id=? "
                        + "AND statusdate=? AND type=? AND clock_type='7' AND status=?",
                args(userid, companyid, date, typecode, status));
    }

    /** "1" when the user clocked a team in (IN) or out (OUT) for a job card today. */
    public String isTeamclockinout(String userid, String companyid, String date, String roleid,
                                   String status) {
        // created_by is matched rather than userid, so this finds clockings the user made for a
        // team.
        return jcExists("SELECT COUNT(*) FROM tbl_sessioninfo WHERE created_by=? AND company_id=? "
                        + "AND statusdate=? AND created_by_type=? AND clock_type='8' AND status=?",
                args(userid, companyid, date, roleid, status));
    }

    /** "1" when the user walked a perimeter today (the stored points carry no role). */
    public String isWalkPerimeter(String userid, String companyid, String date, String roleid) {
        // Matches only user, company and date, since tbl_perimeterhistory has no role column.
        return jcExists("SELECT COUNT(*) FROM tbl_perimeterhistory WHERE userid=? AND company_id=? "
                + "AND date=?", args(userid, companyid, date));
    }

    public Cursor getPerimetrHistory(String userid, String sessionid) {
        // Ordered by id, which is the order the points were stored in.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_perimeterhistory WHERE userid=? "
                + "AND sessionid=? ORDER BY id", args(userid, sessionid));
    }

    /** The tag (asset, stock or equipment) that carries the scanned barcode. */
    public Cursor getQuickscandetails(String barcode) {
        // The three tables share these column names, so UNION ALL lines them up, with assetname
        // shown as name. A barcode on several tags gives several rows.
        String columns = "id,assetname AS name,make,type,model,company,site,status,supplier,"
                + "description,mysql_id,userid_timestamp";
        return getReadableDatabase().rawQuery(
                "SELECT " + columns + " FROM tbl_assettags WHERE scan1=? UNION ALL "
                        + "SELECT " + columns + " FROM tbl_stocktags WHERE scan1=? UNION ALL "
                        + "SELECT " + columns + " FROM tbl_equipment WHERE scan1=?",
                args(barcode, barcode, barcode));
    }

    // ---------------------------------------------------------------- names on job cards

    public String getApproveByName(String id) {
        // Managers and admins (role 2 or 3) come first. When the id belongs to several rows, the
        // approving role's row gives the name.
        return jcFirstString("SELECT " + USER_NAME + " FROM tbl_user WHERE (mysql_id=? OR number=?) "
                + "ORDER BY CASE WHEN role_id IN (2,3) THEN 0 ELSE 1 END", args(id, id), "");
    }

    public String getApproveByPrivate(String id) {
        // Only Private User rows count here.
        return jcFirstString("SELECT " + USER_NAME + " FROM tbl_user WHERE (mysql_id=? OR number=?) "
                + "AND usertype='Private User'", args(id, id), "");
    }

    public String getAssignedUserName(String id) {
        // With several rows, the first in SQLite's order gives the name.
        return jcFirstString("SELECT " + USER_NAME + " FROM tbl_user WHERE mysql_id=? "
                + "OR userid_timestamp=? OR number=?", args(id, id, id), "");
    }

    public String getAssigntoName(String id, String roleid) {
        // Goes through jcUserNameByRole, so the role must match exactly.
        return jcUserNameByRole(id, roleid);
    }

    public String getCreatedByName(String id, String roleid) {
        return jcUserNameByRole(id, roleid);
    }

    public String getCreateByName(String id, String roleid) {
        return jcUserNameByRole(id, roleid);
    }

    // ---------------------------------------------------------------- teams

    public Cursor getTeamList(String companyid) {
        // company holds the company id for teams.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_team WHERE company=? ORDER BY name",
                args(companyid));
    }

    /** Teams whose name, or whose lead's or manager's name, holds the text. */
    public Cursor getTeamListBySearch(String companyname, String search) {
        // Used twice: for the team name and for the person's name.
        String s = like(search);
        // EXISTS matches the leader or manager by either key, and their name through USER_NAME, so
        // typing a leader's first name finds their team.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_team t WHERE t.company=? AND "
                + "(t.name LIKE ? OR EXISTS (SELECT 1 FROM tbl_user u WHERE "
                + "(u.mysql_id=t.teamleader OR u.mysql_id=t.manager OR u.userid_timestamp=t.teamleader "
                + "OR u.userid_timestamp=t.manager) AND (" + USER_NAME + ") LIKE ?)) ORDER BY t.name",
                args(jobcardCompanyId(companyname, null), s, s));
    }

    /** The company's teams, only those led by teamlead when one is given. */
    public Cursor getContractorTeamList(String companyid, String teamlead) {
        // An empty teamlead makes ?='' true and lists every team. null does the same, because args
        // turns it into "".
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_team WHERE company=? AND "
                + "(?='' OR teamleader=?) ORDER BY name", args(companyid, teamlead, teamlead));
    }

    /** All the company's teams for searchType "All", else the teams of that leader. */
    public Cursor getTeamListByTeamLeader(String companyid, String teamleader, String searchType) {
        // Any other searchType, null included, filters by leader.
        if ("All".equals(searchType)) {
            return getTeamList(companyid);
        }
        // IFNULL lets an empty teamleader find the teams that have none.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_team WHERE company=? AND "
                + "IFNULL(teamleader,'')=? ORDER BY name", args(companyid, teamleader));
    }

    public int getCountTeamRecords() {
        // Every team on the device.
        return jcCount("SELECT COUNT(*) FROM tbl_team", new String[0]);
    }

    public long update_tblteam(ContentValues cv, String mysqlid, String useridtimestamp) {
        // Returns the rows changed, or -1 on failure.
        return jcUpdate("tbl_team", cv, "mysql_id=? OR userid_timestamp=?", args(mysqlid, useridtimestamp));
    }

    public boolean updatetbl_teamsync(ContentValues cv, String useridtimestamp) {
        // Matches the local key only.
        return jcUpdate("tbl_team", cv, "userid_timestamp=?", args(useridtimestamp)) > 0;
    }

    public Cursor getTeamleaderList(String companyname) {
        // role_id 5 marks team leads.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE company_name=? "
                + "AND role_id=5 ORDER BY fname", args(companyname));
    }

    public Cursor getApprovedByManagerList(String companyname) {
        // role_id 2 marks managers.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE company_name=? "
                + "AND role_id=2 ORDER BY fname", args(companyname));
    }

    /** The company's users whose id number is in the list ("'a','b'"). */
    public Cursor getTeamMembers(String companyid, String companyname, String idnumbers) {
        List<String> ids = jcSplitIds(idnumbers);
        // One ? per id number, bound after the company name. For example, "'a','b'" gives " AND
        // u.id_Number IN (?,?)" with the values {company, "a", "b"}.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + " AND u.id_Number IN ("
                + jcPlaceholders(ids.size()) + ")", jcConcat(args(companyname), ids.toArray(new String[0])));
    }

    public Cursor getTeamMembers_TriaingJob(String companyid, String companyname, String idnumbers) {
        // The same query as getTeamMembers.
        return getTeamMembers(companyid, companyname, idnumbers);
    }

    /** The quoted id numbers ("'a','b'") of the team's members, as getTeamMembers takes them. */
    public String getSelectedTeammemberlist(String teamid, String companyname) {
        // Builds "'a','b'" with each embedded quote doubled, which is the form jcSplitIds undoes.
        // Rows with a null id number are skipped.
        StringBuilder sb = new StringBuilder();
        Cursor c = getReadableDatabase().rawQuery("SELECT id_Number FROM tbl_user WHERE team_id=? "
                + "AND company_name=?", args(teamid, companyname));
        while (c.moveToNext()) {
            if (c.getString(0) != null) {
                // The comma goes before every value except the first.
                sb.append(sb.length() == 0 ? "" : ",").append("'")
                        .append(c.getString(0).replace("'", "''")).append("'");
            }
        }
        c.close();
        return sb.toString();
    }

    /** The company's users whose row id (the id SearchUseractivity hands back for each one ticked) is in the list. */
    public Cursor getselectedTeamMembers(String companyid, String companyname, String ids) {
        // The ids are local integer ids, bound as text.
        String[] values = jcSplitIds(ids).toArray(new String[0]);
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE company_name=? AND id IN ("
                + jcPlaceholders(values.length) + ")", jcConcat(args(companyname), values));
    }

    /** A team's members, under either key of the team, together with its leader. */
    public Cursor getTeamMemberslist(String companyname, String teamid, String teamlead) {
        // Three ways in: team_id equal to the given id; team_id equal to either key of the team
        // that the given id names; or the leader's own row, with role 5, when teamlead is not
        // empty.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE company_name=? AND "
                        + "(team_id=? OR EXISTS (SELECT 1 FROM tbl_team t WHERE ? IN (t.mysql_id, t.userid_timestamp) "
                        + "AND team_id IN (t.mysql_id, t.userid_timestamp)) "
                        + "OR (role_id=5 AND ?<>'' AND (mysql_id=? OR userid_timestamp=?)))",
                args(companyname, teamid, teamid, teamlead, teamlead, teamlead));
    }

    public Cursor getTeammemberlist(String teamid, String companyid, String companyname,
                                    String teamleaderid) {
        // Forwards with the arguments reordered. The company id is not passed on.
        return getTeamMemberslist(companyname, teamid, teamleaderid);
    }

    /** Puts the user with this id number into a team (or takes them out). */
    public boolean updatetbluser_team(ContentValues cv, String idnumber) {
        // Every user with that id number is updated, across companies.
        return jcUpdate("tbl_user", cv, "id_Number=?", args(idnumber)) > 0;
    }

    /** Updates every member of the team, e.g. to clear their team when it is remade or deleted. */
    public boolean updatetbluser_teambyid(ContentValues cv, String teamid) {
        // Returns true even when no member matched (0 rows). Only a failure (-1) gives false.
        return jcUpdate("tbl_user", cv, "team_id=?", args(teamid)) >= 0;
    }

    // ---------------------------------------------------------------- users for job cards and training

    public Cursor getAllUserList_JobCard(String companyname) {
        // Users and team leads, each once, by last name.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + " ORDER BY u.lname", args(companyname));
    }

    public Cursor getAllUserListBySearch_JobCard(String companyname, String search) {
        String s = like(search);
        // The company name first, then the five search values.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + USER_SEARCH + " ORDER BY u.lname",
                args(companyname, s, s, s, s, s));
    }

    public Cursor getAllCompanyUserList(String companyname) {
        // The same list as getAllUserList_JobCard.
        return getAllUserList_JobCard(companyname);
    }

    /** The company's users that the trainer added. */
    public Cursor getAllCompanyUserList_Training(String companyname, String trainerid) {
        // added_by must be the trainer's id.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + " AND u.added_by=? ORDER BY u.lname",
                args(companyname, trainerid));
    }

    public Cursor getUserListBySearch_Training(String companyname, String search, String trainerid) {
        String s = like(search);
        // The trainer comes before the search values, matching the SQL.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + " AND u.added_by=?" + USER_SEARCH
                + " ORDER BY u.lname", args(companyname, trainerid, s, s, s, s, s));
    }

    /**
     * Wrapping studentids and the id number in commas makes LIKE match whole ids: ",12,34,"
     * contains ",34," but not ",3,".
     */
    static final String JC_AND_STUDENT_OF_JOBCARD = " AND EXISTS (SELECT 1 FROM tbl_jobcard j WHERE "
            + "j.jobcardidno=? AND j.trainer_Id=? AND (',' || j.studentids || ',') LIKE "
            + "('%,' || u.id_Number || ',%'))";

    /** The students listed on the trainer's job card with this number. */
    public Cursor getAllCompanyUserList_TrainingJob(String companyname, String trainerid, String jobcardno) {
        // The values follow the SQL: company name first, then the card number and trainer for the
        // EXISTS.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + JC_AND_STUDENT_OF_JOBCARD + " ORDER BY u.lname",
                args(companyname, jobcardno, trainerid));
    }

    public Cursor getUserListBySearch_TrainingJob(String companyname, String search, String trainerid,
                                                  String jobcardno) {
        String s = like(search);
        // The EXISTS values come before the search values, in the order of the clauses.
        return getReadableDatabase().rawQuery(JC_USER_LIST_SELECT + JC_AND_STUDENT_OF_JOBCARD + USER_SEARCH
                + " ORDER BY u.lname", args(companyname, jobcardno, trainerid, s, s, s, s, s));
    }

    // ---------------------------------------------------------------- projects

    public Cursor getProjectList() {
        // Every project on the device, of every company.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_project ORDER BY project1", null);
    }

    public Cursor getProjectSearchList(String search) {
        String s = like(search);
        // The same text is searched in the name and in the details.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_project WHERE project1 LIKE ? "
                + "OR details LIKE ? ORDER BY project1", args(s, s));
    }

    public int getCountProjectRecords() {
        // Every project row on the device.
        return jcCount("SELECT COUNT(*) FROM tbl_project", new String[0]);
    }

    public Cursor getprojectdetails(String projectid, String companyid) {
        // Either id finds the project, within the given company.
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_project WHERE (mysql_id=? OR "
                + "userid_timestamp=?) AND company=?", args(projectid, projectid, companyid));
    }

    public String getProjectName(String projectid) {
        // Either id finds the project, without a company filter.
        return jcFirstString("SELECT project1 FROM tbl_project WHERE mysql_id=? OR userid_timestamp=?",
                args(projectid, projectid), "");
    }

    /** Updates the company's project with this id; the rows changed, or -1 on failure. */
    public long updateprojecttable(String table, ContentValues cv, String projectid, String companyid) {
        // table is a parameter, so the same key rule serves any table with mysql_id,
        // userid_timestamp and company.
        return jcUpdate(table, cv, "(mysql_id=? OR userid_timestamp=?) AND company=?",
                args(projectid, projectid, companyid));
    }

    public boolean updatetbl_projectsync(ContentValues cv, String useridtimestamp) {
        // Matches the local key only.
        return jcUpdate("tbl_project", cv, "userid_timestamp=?", args(useridtimestamp)) > 0;
    }

    /**
     * flagUpdate has no default here, unlike in the earlier tables. An insert must set it to 1 for
     * the row to be picked up by sendData.
     */
    String TBL_CREATE_VEHICLE = "CREATE TABLE tbl_vehicle(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,licensediskno TEXT,licenseno TEXT,model TEXT,type TEXT,make TEXT,"
            + "color TEXT,expirydate TEXT,vin TEXT,engineno TEXT,regno TEXT,lat TEXT,lng TEXT,"
            + "frontimage TEXT,backimage TEXT,licensediskimage TEXT,driverlicenseimage TEXT,"
            + "odometerimage TEXT,odometer TEXT,dateoflastservice TEXT,serviceinterval TEXT,"
            + "created_by TEXT,company_id TEXT,status TEXT,datetime TEXT,usertype TEXT,driver TEXT,"
            + "drivertype TEXT,totalapprovedlitres TEXT,remaininglitres TEXT,active TEXT,mysql_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * Has no key columns. It is read newest-first and rewritten as a whole.
     */
    String TBL_CREATE_VEHICLEINOUT = "CREATE TABLE tbl_vehicleinout(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "inout TEXT,date TEXT)";
    String TBL_CREATE_VEHICLE_LICENSEDISK = "CREATE TABLE tbl_vehicle_licensedisk(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,licensediskno TEXT,lincenseno TEXT,model TEXT,description TEXT,"
            + "make TEXT,color TEXT,expirydate TEXT,vehicleregno TEXT,vin TEXT,engineno TEXT,date TEXT,"
            + "time TEXT,lat TEXT,lng TEXT,created_by TEXT,company_id TEXT,created_by_type TEXT,"
            + "mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * `desc` is quoted because DESC is an SQL keyword. Writes go through quotedDesc.
     */
    String TBL_CREATE_VEHICLEINSPECTION = "CREATE TABLE tbl_vehicleinspection(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,vehicleid TEXT,wheel1 TEXT,wheel2 TEXT,wheel3 TEXT,wheel4 TEXT,"
            + "lat TEXT,lng TEXT,wheel5 TEXT,licensediskimage TEXT,driverlicenseimage TEXT,"
            + "odometerimage TEXT,odometer TEXT,lastinspectiondate TEXT,created_by TEXT,"
            + "company_id TEXT,datetime TEXT,usertype TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,"
            + "picture4 TEXT,picture5 TEXT,picture6 TEXT,picture7 TEXT,picture8 TEXT,picture9 TEXT,"
            + "picture10 TEXT,`desc` TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * jobcardid ties a service to a card, and getVehicleServiceList resolves the card's name and
     * number from it.
     */
    String TBL_CREATE_VEHICLESERVICE = "CREATE TABLE tbl_vehicleservice(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,vehicleid TEXT,jobcardid TEXT,date TEXT,time TEXT,odometer TEXT,"
            + "lat TEXT,lng TEXT,created_by TEXT,created_by_type TEXT,company_id TEXT,mysql_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_VEHICLEISSUE = "CREATE TABLE tbl_vehicleissue(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,picture4 TEXT,"
            + "picture5 TEXT,issue TEXT,issuedesc TEXT,lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,"
            + "created_by_type TEXT,company_id TEXT,vehicleid TEXT,mysql_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_VEHICLEAPPROVEDLITRES = "CREATE TABLE tbl_vehicleapprovedlitres(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,vehicleid TEXT,approvedlitres TEXT,datetime TEXT,created_by TEXT,"
            + "created_by_type TEXT,company_id TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_VEHICLEFILLUP = "CREATE TABLE tbl_vehiclefillup(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,vehicleid TEXT,driver TEXT,drivertype TEXT,litres TEXT,"
            + "odometer TEXT,picture1 TEXT,lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,"
            + "created_by_type TEXT,company_id TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * From here on, each table keeps userid_timestamp and mysql_id, so keyWhere can name its rows.
     */
    String TBL_CREATE_RICA = "CREATE TABLE tbl_rica(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,scan1 TEXT,idnumber TEXT,name TEXT,lat TEXT,lng TEXT,"
            + "datetime TEXT,created_by TEXT,created_by_type TEXT,company_id TEXT,mysql_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * scan1 to scan3 hold the codes scanned onto the tank.
     */
    String TBL_CREATE_STORAGETANK = "CREATE TABLE tbl_storagetank(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,scan1 TEXT,scan2 TEXT,scan3 TEXT,tankname TEXT,volume TEXT,"
            + "make TEXT,model TEXT,description TEXT,type TEXT,datepurchased TEXT,dateinstalled TEXT,"
            + "warrentyperiod TEXT,warrentyend TEXT,site TEXT,supplier TEXT,level TEXT,amount TEXT,"
            + "comment TEXT,lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,created_by_type TEXT,"
            + "company_id TEXT,mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,"
            + "flagUpdate INTEGER)";
    String TBL_CREATE_STORAGELEVEL = "CREATE TABLE tbl_storagelevel(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,tankid TEXT,amount TEXT,level TEXT,picture1 TEXT,picture2 TEXT,"
            + "lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,created_by_type TEXT,company_id TEXT,"
            + "mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_FUELSTORAGE = "CREATE TABLE tbl_fuelstorage(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,tankid TEXT,amount TEXT,level TEXT,vehicleregno TEXT,"
            + "picture1 TEXT,picture2 TEXT,lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,"
            + "created_by_type TEXT,company_id TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * Asset, stock and equipment tags share scan1, assetname, make, model and the other columns
     * that getQuickscandetails joins with UNION ALL.
     */
    String TBL_CREATE_ASSETTAGS = "CREATE TABLE tbl_assettags(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,scan1 TEXT,scan2 TEXT,scan3 TEXT,scan4 TEXT,scan5 TEXT,"
            + "assetname TEXT,make TEXT,model TEXT,description TEXT,type TEXT,status TEXT,"
            + "datepurchased TEXT,dateinstalled TEXT,color TEXT,ipaddress TEXT,company TEXT,site TEXT,"
            + "supplier TEXT,comment TEXT,lat TEXT,lng TEXT,warrentyperiod TEXT,warrentyend TEXT,"
            + "datetime TEXT,created_by TEXT,created_by_type TEXT,company_id TEXT,username TEXT,"
            + "password TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,picture4 TEXT,usedby TEXT,"
            + "belongsto TEXT,barcodedesc1 TEXT,barcodedesc2 TEXT,barcodedesc3 TEXT,barcodedesc4 TEXT,"
            + "mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_STOCKTAGS = "CREATE TABLE tbl_stocktags(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,scan1 TEXT,scan2 TEXT,scan3 TEXT,scan4 TEXT,scan5 TEXT,"
            + "assetname TEXT,make TEXT,model TEXT,description TEXT,type TEXT,status TEXT,"
            + "datepurchased TEXT,dateinstalled TEXT,color TEXT,ipaddress TEXT,ordernumber TEXT,"
            + "deliverynumber TEXT,signoffdate TEXT,invoicenumber TEXT,company TEXT,site TEXT,"
            + "supplier TEXT,comment TEXT,warrentyperiod TEXT,warrentyend TEXT,lat TEXT,lng TEXT,"
            + "datetime TEXT,created_by TEXT,created_by_type TEXT,company_id TEXT,username TEXT,"
            + "password TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,picture4 TEXT,usedby TEXT,"
            + "belongsto TEXT,barcodedesc1 TEXT,barcodedesc2 TEXT,barcodedesc3 TEXT,barcodedesc4 TEXT,"
            + "mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * Patrol tags carry scan1 and scan2 only, which is what getPatrolTagdetails matches.
     */
    String TBL_CREATE_PATROLTAGS = "CREATE TABLE tbl_patroltags(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,scan1 TEXT,patroltagname TEXT,description TEXT,company TEXT,"
            + "site TEXT,supplier TEXT,lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,"
            + "created_by_type TEXT,company_id TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,"
            + "picture4 TEXT,scan2 TEXT,type TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_EQUIPMENT = "CREATE TABLE tbl_equipment(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,scan1 TEXT,scan2 TEXT,scan3 TEXT,scan4 TEXT,scan5 TEXT,"
            + "assetname TEXT,make TEXT,model TEXT,description TEXT,type TEXT,status TEXT,"
            + "datepurchased TEXT,dateinstalled TEXT,color TEXT,ipaddress TEXT,company TEXT,site TEXT,"
            + "supplier TEXT,temprature TEXT,level TEXT,amount TEXT,comment TEXT,lat TEXT,lng TEXT,"
            + "warrentyperiod TEXT,warrentyend TEXT,datetime TEXT,created_by TEXT,created_by_type TEXT,"
            + "company_id TEXT,username TEXT,password TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,"
            + "picture4 TEXT,usedby TEXT,belongsto TEXT,barcodedesc1 TEXT,barcodedesc2 TEXT,"
            + "barcodedesc3 TEXT,barcodedesc4 TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * A skipped check is still a row, so isEquipmentcheck counts it.
     */
    String TBL_CREATE_EQUIPMENTCHECK = "CREATE TABLE tbl_equipmentcheck(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,jobcardid TEXT,equipmentid TEXT,status TEXT,comment TEXT,"
            + "picture1 TEXT,lat TEXT,lng TEXT,datetime TEXT,created_by TEXT,usertype TEXT,"
            + "company_id TEXT,skippedentry TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_STOCKEQUIPMENT = "CREATE TABLE tbl_stockequipment(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,name TEXT,item TEXT,quantity TEXT,company_id TEXT,created_by TEXT,"
            + "datetime TEXT,mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,"
            + "flagUpdate INTEGER)";
    String TBL_CREATE_CHEMICAL = "CREATE TABLE tbl_chemical(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,name TEXT,list TEXT,measure TEXT,mixture TEXT,company_id TEXT,"
            + "created_by TEXT,datetime TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * skippedentry '1' marks a skipped mix. getMixChemicalDetails leaves those rows out, while
     * isMixedChemical counts them.
     */
    String TBL_CREATE_MIX_CHEMICAL = "CREATE TABLE tbl_mix_chemical(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,containersize TEXT,noofcontiners TEXT,totalsize TEXT,"
            + "chemical1 TEXT,sizeofchemical1 TEXT,totalchemical1 TEXT,chemical2 TEXT,"
            + "sizeofchemical2 TEXT,totalchemical2 TEXT,chemical3 TEXT,sizeofchemical3 TEXT,"
            + "totalchemical3 TEXT,picture TEXT,userid TEXT,company_id TEXT,created_by TEXT,"
            + "datetime TEXT,lat TEXT,lng TEXT,jobcardid TEXT,skippedentry TEXT,usertype TEXT,"
            + "type TEXT,mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,"
            + "flagUpdate INTEGER)";
    String TBL_CREATE_CONTAINER = "CREATE TABLE tbl_container(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,size TEXT,type TEXT,container TEXT,datetime TEXT,company_id TEXT,"
            + "created_by TEXT,mysql_id TEXT,sqlite_modified_date TEXT,mysql_modified_date TEXT,"
            + "flagUpdate INTEGER)";
    /**
     * Customers and suppliers share this table, told apart by type, "customer" or "supplier".
     */
    String TBL_CREATE_CUSTOMER = "CREATE TABLE tbl_customer(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,name TEXT,street TEXT,area TEXT,town TEXT,state TEXT,"
            + "contactname TEXT,phone1 TEXT,phone2 TEXT,email TEXT,created_by TEXT,type TEXT,"
            + "company_id TEXT,datetime TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * Sites are looked up by key and company.
     */
    String TBL_CREATE_SITE = "CREATE TABLE tbl_site(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,customer TEXT,sitename TEXT,street TEXT,town TEXT,state TEXT,"
            + "zone TEXT,size TEXT,contactname TEXT,phone1 TEXT,phone2 TEXT,email TEXT,"
            + "description TEXT,sitecode TEXT,fieldno TEXT,area TEXT,created_by TEXT,lat TEXT,lng TEXT,"
            + "company_id TEXT,datetime TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * A field record is one name and key pair per company, as checkFieldExists tests.
     */
    String TBL_CREATE_FIELDRECORDS = "CREATE TABLE tbl_fieldrecords(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,fieldname TEXT,fieldkey TEXT,fielddescription TEXT,site TEXT,"
            + "created_by TEXT,company_id TEXT,datetime TEXT,usertype TEXT,mysql_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    /**
     * The clock-task screens read tbl_clock_with_task, not this table.
     */
    String TBL_CREATE_CLOCK_TASK = "CREATE TABLE tbl_clock_task(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,taskactivity TEXT,activitycode TEXT,usertype TEXT,fieldname TEXT,"
            + "fieldcode TEXT,status TEXT,photo1 TEXT,datetime TEXT,percent TEXT,site TEXT,"
            + "fieldno TEXT,comment TEXT,photo TEXT,lat TEXT,lng TEXT,amount TEXT,created_by TEXT,"
            + "company_id TEXT,picture1 TEXT,picture2 TEXT,picture3 TEXT,picture4 TEXT,picture5 TEXT,"
            + "picture6 TEXT,picture7 TEXT,picture8 TEXT,picture9 TEXT,picture10 TEXT,mysql_id TEXT,"
            + "sqlite_modified_date TEXT,mysql_modified_date TEXT,flagUpdate INTEGER)";
    String TBL_CREATE_CLOCK_WITH_TASK = "CREATE TABLE tbl_clock_with_task(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid_timestamp TEXT,taskactivity TEXT,activitycode TEXT,description TEXT,"
            + "usertype TEXT,created_by TEXT,company_id TEXT,mysql_id TEXT,sqlite_modified_date TEXT,"
            + "mysql_modified_date TEXT,flagUpdate INTEGER)";

    // ------------------------------------------ helpers (beside firstValue, rowCount, params, contains)

    /** "1" when the count query finds a row, else "0". */
    private String existsFlag(String sql, String[] args) {
        // Any positive count gives "1".
        return rowCount(sql, args) > 0 ? "1" : "0";
    }

    /**
     * Columns name, fname, lname of the creator of a row: the tbl_user row of the creator's server
     * id or account number, the row of the creator's role first (a business admin has none; their
     * own user row names them).
     */
    private static String creatorColumns(String alias, String typeColumn) {
        // For alias v and column usertype, each subquery takes a user whose server id or account
        // number is v.created_by and whose role_id equals v.usertype. When that person has no row
        // of that role, any of their rows is taken.
        String type = alias + "." + typeColumn;
        String person = alias + ".created_by IN (u.mysql_id, u.number)";
        // Inside NOT EXISTS the name u refers to the inner tbl_user, so the same person test is
        // checked against every row of that person.
        String from = " FROM tbl_user u WHERE " + person + " AND (u.role_id = " + type + " OR NOT EXISTS"
                + " (SELECT 1 FROM tbl_user u WHERE " + person + " AND u.role_id = " + type + ")) LIMIT 1)";
        // The text ends without a comma, so a caller can append " FROM ..." directly.
        return "(SELECT u.name" + from + " AS name, (SELECT u.fname" + from + " AS fname, (SELECT u.lname"
                + from + " AS lname";
    }

    /** Company scope for the searches that are handed the company name instead of its id. */
    private static final String COMPANY_BY_NAME =
            " company_id = ifnull((SELECT c.mysql_id FROM tbl_company c WHERE c.company = ? LIMIT 1), '0') ";

    /** A row keyed by either its server id or its local userid_timestamp key. */
    private static final String ROW_BY_ID = " (mysql_id = ? OR userid_timestamp = ?) ";

    /** Leaves out the row being edited, if any, from a duplicate check. */
    private static String exceptRow(String id) {
        // A row is left out when either its server id or its local key equals id. ifnull keeps
        // rows with a null key in the check, because a comparison with NULL would drop them.
        return (id == null || id.equals("")) ? "" : " AND ifnull(mysql_id, '') <> ? AND ifnull(userid_timestamp, '') <> ?";
    }

    /**
     * Adds the id twice, once for each of exceptRow's placeholders. Both methods test the same id,
     * so the values always line up with the placeholders.
     */
    private static String[] withRow(String[] args, String id) {
        if (id == null || id.equals("")) {
            return args;
        }
        String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = id;
        all[args.length + 1] = id;
        return all;
    }

    // ---------------------------------------------------------------- vehicles

    /**
     * Vehicle clock rows are the tbl_sessioninfo rows that carry a vehicleid and the status IN or
     * OUT; the latest one of a vehicle (or of a user) tells whether it is clocked in.
     */
    private static final String VEHICLE_SESSION = " s.vehicleid IS NOT NULL AND s.vehicleid <> ''"
            + " AND s.status IN ('IN', 'OUT') ";
    /**
     * rowid is the INTEGER PRIMARY KEY id here, and breaks ties within the same second.
     */
    private static final String LATEST = " ORDER BY s.statusdate DESC, s.statustime DESC, s.rowid DESC LIMIT 1";

    private static String latestVehicleStatus(boolean today) {
        // Tied to the outer v, so each vehicle gets its own latest status. With today set, the
        // cdate value is bound after the company id.
        return "(SELECT s.status FROM tbl_sessioninfo s WHERE" + VEHICLE_SESSION
                + " AND s.vehicleid IN (v.userid_timestamp, v.mysql_id)"
                + (today ? " AND s.statusdate = ?" : "") + LATEST + ")";
    }

    private static String vehicleSelect() {
        // The company id is the first bound value for every vehicle list.
        return "SELECT v.*, " + creatorColumns("v", "usertype") + " FROM tbl_vehicle v WHERE v.company_id = ?";
    }

    /** Every vehicle of the company, for the manage and choose screens. */
    public Cursor getVehicleList(String companyid, String userid, String roleid, String companyname,
                                 String userType) {
        return this.getReadableDatabase().rawQuery(vehicleSelect() + " ORDER BY v.regno", params(companyid));
    }

    public Cursor getVehicleListBySearch(String companyid, String userid, String roleid, String companyname,
                                         String userType, String searchstring) {
        // The search value is repeated for regno, make and model.
        String sql = vehicleSelect() + " AND (v.regno LIKE ? OR v.make LIKE ? OR v.model LIKE ?) ORDER BY v.regno";
        String s = contains(searchstring);
        return this.getReadableDatabase().rawQuery(sql, params(companyid, s, s, s));
    }

    /** Vehicles offered for clock-in: those not clocked in on cdate. */
    public Cursor getinVehicleList(String companyid, String userid, String roleid, String companyname,
                                   String userType, String cdate) {
        // A vehicle with no clock row that day gives NULL, which ifnull reads as OUT, so it is
        // offered. A vehicle whose latest row that day is OUT is offered too.
        String sql = vehicleSelect() + " AND ifnull(" + latestVehicleStatus(true) + ", 'OUT') <> 'IN' ORDER BY v.regno";
        return this.getReadableDatabase().rawQuery(sql, params(companyid, cdate));
    }

    /** Vehicles offered for clock-out: those whose latest clock row is IN. */
    public Cursor getoutVehicleList(String companyid, String userid, String roleid, String companyname,
                                    String userType) {
        // A vehicle that was never clocked gives NULL, and NULL = 'IN' is not true, so it is left
        // out.
        String sql = vehicleSelect() + " AND " + latestVehicleStatus(false) + " = 'IN' ORDER BY v.regno";
        return this.getReadableDatabase().rawQuery(sql, params(companyid));
    }

    public Cursor getActiveVehicleList(String companyid) {
        // Every vehicle of the company, whatever its status or active flag.
        return this.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_vehicle WHERE company_id = ? ORDER BY regno", params(companyid));
    }

    /** The company's vehicles created by this user under this role. */
    public Cursor getActiveVehicleListforuser(String companyid, String idnumber, String roleid) {
        // All three must match: company, creator and the role stored in usertype.
        return this.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_vehicle WHERE company_id = ? AND created_by = ? AND usertype = ? ORDER BY regno",
                params(companyid, idnumber, roleid));
    }

    public int getCountVehicleRecords() {
        // Every vehicle on the device.
        return rowCount("SELECT count(*) FROM tbl_vehicle", null);
    }

    /**
     * The user holding the vehicle through a job card started on cdate (status Started or Carry
     * on, last_start on that day), or "0" when the vehicle is free that day.
     */
    public String vehiclestatus(String useridtimestamp, String mysqlid, String cdate) {
        // vehicleid <> '' keeps an empty bound id, from a null argument, from matching cards
        // without a vehicle. last_start LIKE 'cdate%' takes any time on that day.
        String sql = "SELECT ifnull(assignto, '') FROM tbl_jobcard WHERE vehicleid <> '' AND vehicleid IN (?, ?)"
                + " AND status IN ('Started', 'Carry on') AND last_start LIKE ? ORDER BY last_start DESC LIMIT 1";
        return firstValue(sql, params(useridtimestamp, mysqlid, cdate + "%"), "0");
    }

    /** The user who has the vehicle clocked in, or "0" when nobody has. */
    public String getVehicleusestatus(String useridtimestamp, String mysqlid) {
        String sql = "SELECT s.status, s.userid FROM tbl_sessioninfo s WHERE" + VEHICLE_SESSION
                + " AND s.vehicleid IN (?, ?)" + LATEST;
        Cursor c = this.getReadableDatabase().rawQuery(sql, params(useridtimestamp, mysqlid));
        String usedby = "0";
        // Only a latest row with status IN holds the vehicle. A latest OUT, or no row at all,
        // leaves "0".
        if (c.moveToFirst() && "IN".equals(c.getString(0)) && c.getString(1) != null) {
            usedby = c.getString(1);
        }
        c.close();
        return usedby;
    }

    /** The vehicle id (mysql_id or userid_timestamp) the user has clocked in, or "". */
    public String getVehicleoutstatus(String userid) {
        String sql = "SELECT s.status, s.vehicleid FROM tbl_sessioninfo s WHERE" + VEHICLE_SESSION
                + " AND s.userid = ?" + LATEST;
        Cursor c = this.getReadableDatabase().rawQuery(sql, params(userid));
        String vehicleid = "";
        // Only the user's latest vehicle row counts, so after an OUT the user holds no vehicle.
        if (c.moveToFirst() && "IN".equals(c.getString(0))) {
            vehicleid = c.getString(1);
        }
        c.close();
        return vehicleid;
    }

    /** "not present" when the user holds no vehicle, else "present". */
    public String getVehicleinstatus(String userid) {
        // Any non-empty vehicle id means "present".
        return getVehicleoutstatus(userid).equals("") ? "not present" : "present";
    }

    public String getRegistrationNo(String vehicleid) {
        // Either id finds the vehicle, without a company filter.
        return firstValue("SELECT regno FROM tbl_vehicle WHERE" + ROW_BY_ID + "LIMIT 1",
                params(vehicleid, vehicleid), "");
    }

    /** "regno make model" of the vehicle, or "" when it is unknown. */
    public String getVehiclename(String vehicleid, String companyid) {
        // || gives NULL when any part is NULL, so a vehicle missing its make or model reads as "".
        return firstValue("SELECT regno || ' ' || make || ' ' || model FROM tbl_vehicle WHERE" + ROW_BY_ID
                + "AND company_id = ? LIMIT 1", params(vehicleid, vehicleid, companyid), "");
    }

    /** The users assigned to job cards that use the vehicle. */
    public Cursor getvehicleassignedUserList(String useridtimestamp, String mysqlid) {
        // Only users whose server id is in assignto. GROUP BY lists each user once when they are
        // on several cards.
        String sql = "SELECT u.name, u.fname, u.lname FROM tbl_user u WHERE u.mysql_id IN (SELECT j.assignto"
                + " FROM tbl_jobcard j WHERE j.vehicleid <> '' AND j.vehicleid IN (?, ?)) GROUP BY u.mysql_id";
        return this.getReadableDatabase().rawQuery(sql, params(useridtimestamp, mysqlid));
    }

    /** The company's vehicle clock-ins and clock-outs, newest first. */
    public Cursor getVehicleHistory(String companyid) {
        // The vehicle joins on either of its ids. The card name comes from a subquery that skips
        // rows without a card.
        String sql = "SELECT s.statusdate || ' ' || s.statustime AS datetime, ifnull(s.created_by, s.userid) AS created_by,"
                + " s.created_by_type, s.status AS type, v.regno, v.make, v.model,"
                + " (SELECT j.jobcardname FROM tbl_jobcard j WHERE s.jobcardid <> ''"
                + " AND s.jobcardid IN (j.userid_timestamp, j.mysql_id) LIMIT 1) AS jobcardname"
                + " FROM tbl_sessioninfo s JOIN tbl_vehicle v ON s.vehicleid IN (v.userid_timestamp, v.mysql_id)"
                + " WHERE" + VEHICLE_SESSION + " AND s.company_id = ? ORDER BY s.statusdate DESC, s.statustime DESC";
        return this.getReadableDatabase().rawQuery(sql, params(companyid));
    }

    /** The inspections this user made in the company, with the vehicle's registration number. */
    public Cursor getVehicleinspectionList(String companyid, String userid, String companyname) {
        // Only inspections created by this user, newest first.
        String sql = "SELECT i.*, (SELECT v.regno FROM tbl_vehicle v WHERE i.vehicleid IN (v.userid_timestamp,"
                + " v.mysql_id) LIMIT 1) AS regno, " + creatorColumns("i", "usertype")
                + " FROM tbl_vehicleinspection i WHERE i.company_id = ? AND i.created_by = ? ORDER BY i.datetime DESC";
        return this.getReadableDatabase().rawQuery(sql, params(companyid, userid));
    }

    public Cursor getVehicleinspectionDetail(String companyid, String idnumber, String companyname, String id) {
        // LEFT JOIN keeps an inspection whose vehicle is missing, with null vehicle columns.
        String sql = "SELECT i.*, v.regno, v.make, v.model, v.color FROM tbl_vehicleinspection i"
                + " LEFT JOIN tbl_vehicle v ON i.vehicleid IN (v.userid_timestamp, v.mysql_id)"
                + " WHERE (i.mysql_id = ? OR i.userid_timestamp = ?) AND i.company_id = ? LIMIT 1";
        return this.getReadableDatabase().rawQuery(sql, params(id, id, companyid));
    }

    /** One vehicle's services, by either of its ids: those kept under its local id before the sync too. */
    public Cursor getVehicleServiceList(String companyid, String vehicleid) {
        // Rows stored under the given id are listed, and so are rows under the local key of the
        // vehicle whose server id it is. Services recorded before the vehicle's sync therefore
        // still show.
        String job = " FROM tbl_jobcard j WHERE s.jobcardid <> '' AND s.jobcardid IN (j.userid_timestamp, j.mysql_id) LIMIT 1)";
        String sql = "SELECT s.*, (SELECT j.jobcardname" + job + " AS jobcardname, (SELECT j.jobcardno" + job
                + " AS jobcardno FROM tbl_vehicleservice s WHERE s.company_id = ? AND s.vehicleid IN (?,"
                + " (SELECT v.userid_timestamp FROM tbl_vehicle v WHERE v.mysql_id = ? LIMIT 1))"
                + " ORDER BY s.date DESC, s.time DESC";
        return this.getReadableDatabase().rawQuery(sql, params(companyid, vehicleid, vehicleid));
    }

    /** "1" when the company has a licence disk for this registration number. */
    public String checkVehicleisExists(String regno, String companyid) {
        // This checks licence disks, not tbl_vehicle.
        return existsFlag("SELECT count(*) FROM tbl_vehicle_licensedisk WHERE vehicleregno = ? AND company_id = ?",
                params(regno, companyid));
    }

    /** "1" when the company has a vehicle with this registration number other than vehicleid. */
    public String checkVehicleExists(String regno, String companyid, String vehicleid) {
        // exceptRow lets an edited vehicle keep its own registration number.
        return existsFlag("SELECT count(*) FROM tbl_vehicle WHERE regno = ? AND company_id = ?" + exceptRow(vehicleid),
                withRow(params(regno, companyid), vehicleid));
    }

    public Cursor getvehicleDataByBarcode(String companyid, String regno) {
        // The registration number is matched exactly.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_vehicle WHERE company_id = ? AND regno = ?",
                params(companyid, regno));
    }

    public long updatevehiceldisktable(String table, ContentValues cv, String regno, String companyid) {
        // table is a parameter, and the row is matched by vehicleregno and company.
        return this.getWritableDatabase().update(table, cv, "vehicleregno = ? AND company_id = ?",
                params(regno, companyid));
    }

    public int updatetbl_vehiclebyregno(ContentValues cv, String regno) {
        // Matches on regno across all companies.
        return this.getWritableDatabase().update("tbl_vehicle", cv, "regno = ?", params(regno));
    }

    public int updatetbl_vehiclesync(ContentValues cv, String useridtimestamp) {
        // Matches the local key only.
        return this.getWritableDatabase().update("tbl_vehicle", cv, "userid_timestamp = ?", params(useridtimestamp));
    }

    public int updatetbl_vehicleinspectionsync(ContentValues cv, String useridtimestamp) {
        // Goes through quotedDesc, as inspections may carry a desc value.
        return this.getWritableDatabase().update("tbl_vehicleinspection", quotedDesc(cv), "userid_timestamp = ?",
                params(useridtimestamp));
    }

    /** "desc" (a vehicle inspection's column) is an SQL keyword: the column has to be named quoted. */
    static ContentValues quotedDesc(ContentValues cv) {
        // Works on a copy, so the caller's values keep their "desc" key. The other keys pass
        // through unchanged.
        ContentValues values = new ContentValues(cv);
        if (values.containsKey("desc")) {
            // The backquoted key appears as `desc` in the generated SQL, which SQLite reads as the
            // column name.
            values.put("`desc`", values.getAsString("desc"));
            values.remove("desc");
        }
        return values;
    }

    /** The day of the vehicle in/out row that VehicleSevice keeps, or "0" when there is none. */
    public String getvehicleoutstatus() {
        // The newest row by id.
        return firstValue("SELECT date FROM tbl_vehicleinout ORDER BY id DESC LIMIT 1", null, "0");
    }

    public boolean insertinto_tbl_vehicleinout(ContentValues cv) {
        // true when SQLite gives back a row id.
        return this.getWritableDatabase().insert("tbl_vehicleinout", null, cv) != -1;
    }

    public int updatetbl_vehicleinout(ContentValues cv) {
        // There is no where clause, so every row is rewritten.
        return this.getWritableDatabase().update("tbl_vehicleinout", cv, null, null);
    }

    /** "1" when the user clocked a vehicle in (inout "IN") or out ("OUT") on cdate, else "0". */
    public String isVehivleinout(String idnumber, String companyid, String cdate, String roleid, String inout) {
        // Only vehicle rows with IN or OUT count, matched on date, role and direction.
        String sql = "SELECT count(*) FROM tbl_sessioninfo s WHERE" + VEHICLE_SESSION + " AND s.userid = ?"
                + " AND s.company_id = ? AND s.statusdate = ? AND s.created_by_type = ? AND s.status = ?";
        return existsFlag(sql, params(idnumber, companyid, cdate, roleid, inout));
    }

    /**
     * "1" when the user skipped the vehicle step on cdate. VehicleList records a skip of the
     * clock-in and of the clock-out alike (status SKIP, clock_type 6), so inout does not narrow it.
     */
    public String isSkipVehivleinout(String idnumber, String companyid, String cdate, String roleid, String inout) {
        // The status, clock_type and skippedentry literals must all match what the skip writes.
        String sql = "SELECT count(*) FROM tbl_sessioninfo WHERE userid = ? AND company_id = ? AND statusdate = ?"
                + " AND created_by_type = ? AND status = 'SKIP' AND clock_type = '6' AND skippedentry = '1'";
        return existsFlag(sql, params(idnumber, companyid, cdate, roleid));
    }

    // ---------------------------------------------------------------- fuel

    public Cursor getStorageTankList(String companyid) {
        // Every storage tank of the company, in SQLite's order.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_storagetank WHERE company_id = ?",
                params(companyid));
    }

    public Cursor getFuelStorageListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // The search value is repeated for tankname, make and model.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_storagetank WHERE company_id = ?"
                + " AND (tankname LIKE ? OR make LIKE ? OR model LIKE ?)", params(companyid, s, s, s));
    }

    public int getCountFuelRecords() {
        // Every tank on the device.
        return rowCount("SELECT count(*) FROM tbl_storagetank", null);
    }

    // ---------------------------------------------------------------- asset, stock and patrol tags, equipment

    private Cursor tagsByCompany(String table, String companyid) {
        // table goes into the SQL as given, so it must be one of the tag tables with a company_id
        // column.
        return this.getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE company_id = ?",
                params(companyid));
    }

    /** Tags of the named company whose name, make or model holds the typed text. */
    private Cursor tagsBySearch(String table, String companyname, String searchstring) {
        // The company name for COMPANY_BY_NAME is bound first, then the three search values. An
        // unknown company looks up company_id '0'.
        String sql = "SELECT t.*, " + creatorColumns("t", "created_by_type") + " FROM " + table + " t WHERE"
                + COMPANY_BY_NAME + "AND (t.assetname LIKE ? OR t.make LIKE ? OR t.model LIKE ?)";
        String s = contains(searchstring);
        return this.getReadableDatabase().rawQuery(sql, params(companyname, s, s, s));
    }

    public Cursor getAssetTagList(String companyid) {
        // Scoped by company id, not by name as the search is.
        return tagsByCompany("tbl_assettags", companyid);
    }

    public Cursor getAssetListBySearch(String companyname, String searchstring) {
        return tagsBySearch("tbl_assettags", companyname, searchstring);
    }

    public int getCountAssetTagRecords() {
        // Every asset tag on the device.
        return rowCount("SELECT count(*) FROM tbl_assettags", null);
    }

    public Cursor getStockTagList(String companyid) {
        return tagsByCompany("tbl_stocktags", companyid);
    }

    public Cursor getstockListBySearch(String companyname, String searchstring) {
        return tagsBySearch("tbl_stocktags", companyname, searchstring);
    }

    public Cursor getEquipmentList(String companyid) {
        return tagsByCompany("tbl_equipment", companyid);
    }

    public Cursor getequipmentListBySearch(String companyname, String searchstring) {
        return tagsBySearch("tbl_equipment", companyname, searchstring);
    }

    /** The equipment whose scan codes hold the barcode; assetname also comes as name. */
    public Cursor getEquipmentTagdetails(String barcode) {
        // The bound code is compared with each of the five scan columns.
        return this.getReadableDatabase().rawQuery("SELECT *, assetname AS name FROM tbl_equipment"
                + " WHERE ? IN (scan1, scan2, scan3, scan4, scan5)", params(barcode));
    }

    public Cursor getPatrolTagList(String companyid) {
        return tagsByCompany("tbl_patroltags", companyid);
    }

    public Cursor getpatrolListBySearch(String companyname, String searchstring) {
        String sql = "SELECT t.*, " + creatorColumns("t", "created_by_type") + " FROM tbl_patroltags t WHERE"
                + COMPANY_BY_NAME + "AND (t.patroltagname LIKE ? OR t.description LIKE ? OR t.scan1 LIKE ?)";
        String s = contains(searchstring);
        // The same company rule as tagsBySearch, with patrol tag columns to search.
        return this.getReadableDatabase().rawQuery(sql, params(companyname, s, s, s));
    }

    public Cursor getPatrolTagdetails(String barcode) {
        // Checks both scan columns.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_patroltags WHERE scan1 = ? OR scan2 = ?",
                params(barcode, barcode));
    }

    /** "1" when the user recorded (or skipped) the equipment check on cdate, else "0". */
    public String isEquipmentcheck(String idnumber, String companyid, String cdate, String roleid) {
        // datetime LIKE 'cdate%' takes any time on that day, and role and company must match too.
        return existsFlag("SELECT count(*) FROM tbl_equipmentcheck WHERE created_by = ? AND company_id = ?"
                + " AND datetime LIKE ? AND usertype = ?", params(idnumber, companyid, cdate + "%", roleid));
    }

    /** The user whose ID card carries the barcode. */
    public Cursor getUserDataByBarcode(String barcode) {
        // The code is tried as a 1D barcode, a 2D barcode and a card number.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE barcode1d = ? OR barcode2d = ?"
                + " OR card = ?", params(barcode, barcode, barcode));
    }

    // ---------------------------------------------------------------- parts, products and consumables stock

    public Cursor getStockEquipmentList(String companyid) {
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_stockequipment WHERE company_id = ?",
                params(companyid));
    }

    public Cursor getStockListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // The search value is repeated for name, item and quantity.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_stockequipment WHERE company_id = ?"
                + " AND (name LIKE ? OR item LIKE ? OR quantity LIKE ?)", params(companyid, s, s, s));
    }

    public Cursor getStockEquipmentDetails(String id, String companyid) {
        // Either id finds the row, within the company.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_stockequipment WHERE" + ROW_BY_ID
                + "AND company_id = ?", params(id, id, companyid));
    }

    /** Other products with this code (the row being edited, useridtimestamp, left out). */
    public Cursor getproductName(String code, String useridtimestamp) {
        // exceptRow leaves out the row being edited, so saving a product does not clash with
        // itself.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_stockequipment WHERE item = ?"
                + exceptRow(useridtimestamp), withRow(params(code), useridtimestamp));
    }

    public int getCountPartsProducteRecords() {
        // Every product row on the device.
        return rowCount("SELECT count(*) FROM tbl_stockequipment", null);
    }

    public int updatetbl_stockequipsync(ContentValues cv, String useridtimestamp) {
        // Matches the local key only.
        return this.getWritableDatabase().update("tbl_stockequipment", cv, "userid_timestamp = ?",
                params(useridtimestamp));
    }

    // ---------------------------------------------------------------- chemicals and containers

    public Cursor getChemicalList(String companyid) {
        // Every chemical of the company.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_chemical WHERE company_id = ?",
                params(companyid));
    }

    public Cursor getChemicalListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // The same search value for name, list and measure.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_chemical WHERE company_id = ?"
                + " AND (name LIKE ? OR list LIKE ? OR measure LIKE ?)", params(companyid, s, s, s));
    }

    /** The chemicals of list 1, 2 or 3, with those kept on every list ("All"). */
    public Cursor getChemicalListbyList(String companyid, String list) {
        // 'All' rows join every list.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_chemical WHERE company_id = ?"
                + " AND (list = ? OR list = 'All')", params(companyid, list));
    }

    public Cursor getChemicalDetails(String id, String companyid) {
        // Either id finds the chemical, within the company.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_chemical WHERE" + ROW_BY_ID
                + "AND company_id = ?", params(id, id, companyid));
    }

    /** "1" when another consumable of the company has this name, list and measure. */
    public String checkChemicalExists(String name, String list, String measure, String mixture, String companyid,
                                      String id) {
        // name, list and measure decide the clash, and exceptRow lets an edit keep its own values.
        return existsFlag("SELECT count(*) FROM tbl_chemical WHERE company_id = ? AND name = ? AND list = ?"
                + " AND measure = ?" + exceptRow(id), withRow(params(companyid, name, list, measure), id));
    }

    public String getMixture(String name, String companyid) {
        // With several chemicals of the same name, the first in SQLite's order gives the mixture.
        return firstValue("SELECT mixture FROM tbl_chemical WHERE name = ? AND company_id = ? LIMIT 1",
                params(name, companyid), "");
    }

    public String getChemicalname(String id, String companyid) {
        // "" when no chemical of the company has the id.
        return firstValue("SELECT name FROM tbl_chemical WHERE" + ROW_BY_ID + "AND company_id = ? LIMIT 1",
                params(id, id, companyid), "");
    }

    /** The company's chemical mixes, newest first; skipped entries are no mixes. */
    public Cursor getMixChemicalDetails(String companyid) {
        // ifnull treats a missing skippedentry as not skipped.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_mix_chemical WHERE company_id = ?"
                + " AND ifnull(skippedentry, '0') <> '1' ORDER BY datetime DESC", params(companyid));
    }

    /** "1" when the user mixed (or skipped mixing) chemicals on cdate, else "0". */
    public String isMixedChemical(String idnumber, String companyid, String cdate, String roleid) {
        // Skipped mixes are rows too, so they count for the day.
        return existsFlag("SELECT count(*) FROM tbl_mix_chemical WHERE created_by = ? AND company_id = ?"
                + " AND datetime LIKE ? AND usertype = ?", params(idnumber, companyid, cdate + "%", roleid));
    }

    public int getCountConsumableRecords() {
        // Every chemical on the device.
        return rowCount("SELECT count(*) FROM tbl_chemical", null);
    }

    public Cursor getContainerList(String companyid) {
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_container WHERE company_id = ?",
                params(companyid));
    }

    public Cursor getContainerListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // The search value is repeated for size and type.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_container WHERE company_id = ?"
                + " AND (size LIKE ? OR type LIKE ?)", params(companyid, s, s));
    }

    public Cursor getContainerDeatails(String id, String companyid) {
        // Either id finds the container, within the company.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_container WHERE" + ROW_BY_ID
                + "AND company_id = ?", params(id, id, companyid));
    }

    /** The company's containers of this type, into whose row new sizes are merged. */
    public Cursor checkContainerExists(String type, String companyid) {
        // Every container of the type. The caller works with the matching rows.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_container WHERE type = ? AND company_id = ?",
                params(type, companyid));
    }

    /** "1" when another container of the company has this type and size. */
    public String checkContainerExist(String size, String type, String companyid, String id) {
        // exceptRow leaves out the container being edited.
        return existsFlag("SELECT count(*) FROM tbl_container WHERE company_id = ? AND type = ? AND size = ?"
                + exceptRow(id), withRow(params(companyid, type, size), id));
    }

    public int getCountContainerRecords() {
        return rowCount("SELECT count(*) FROM tbl_container", null);
    }

    // ---------------------------------------------------------------- customers and suppliers (type)

    public Cursor getCustomerList(String companyid, String type) {
        // type must be "customer" or "supplier", compared exactly.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_customer WHERE company_id = ? AND type = ?"
                + " ORDER BY name", params(companyid, type));
    }

    public Cursor getCustomerListBySearch(String companyid, String type, String searchstring) {
        String s = contains(searchstring);
        // Four search columns, each bound to the same value.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_customer WHERE company_id = ? AND type = ?"
                + " AND (name LIKE ? OR contactname LIKE ? OR email LIKE ? OR area LIKE ?) ORDER BY name",
                params(companyid, type, s, s, s, s));
    }

    public Cursor getCustomerDetails(String id, String companyid, String type) {
        // Key, company and type must all match.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_customer WHERE" + ROW_BY_ID
                + "AND company_id = ? AND type = ?", params(id, id, companyid, type));
    }

    public String getCustomerName(String id, String companyid, String type) {
        // "" when no row of that type matches.
        return firstValue("SELECT name FROM tbl_customer WHERE" + ROW_BY_ID + "AND company_id = ?"
                + " AND type = ? LIMIT 1", params(id, id, companyid, type), "");
    }

    public String getsuppliername(String id, String companyid) {
        // Suppliers are tbl_customer rows of type "supplier".
        return getCustomerName(id, companyid, "supplier");
    }

    /** "1" when another customer (or supplier) of the company has this email address. */
    public String checkCustomerSupplierExists(String name, String email, String companyid, String id, String type) {
        // Only the email decides, within the company and type.
        return existsFlag("SELECT count(*) FROM tbl_customer WHERE company_id = ? AND type = ? AND email = ?"
                + exceptRow(id), withRow(params(companyid, type, email), id));
    }

    public int deleteCustomer(String id, String companyid, String type) {
        // Returns the number of rows removed.
        return this.getWritableDatabase().delete("tbl_customer", ROW_BY_ID + "AND company_id = ? AND type = ?",
                params(id, id, companyid, type));
    }

    public int updatetblcustomer(ContentValues cv, String id, String companyid) {
        // The type is fixed in the SQL, so a supplier's id changes nothing here.
        return this.getWritableDatabase().update("tbl_customer", cv, ROW_BY_ID + "AND company_id = ?"
                + " AND type = 'customer'", params(id, id, companyid));
    }

    public int updatetblsupplier(ContentValues cv, String id, String companyid) {
        // The same as updatetblcustomer for type 'supplier'.
        return this.getWritableDatabase().update("tbl_customer", cv, ROW_BY_ID + "AND company_id = ?"
                + " AND type = 'supplier'", params(id, id, companyid));
    }

    public int getCountCustomerRecords(String type) {
        // Counts the given type across every company.
        return rowCount("SELECT count(*) FROM tbl_customer WHERE type = ?", params(type));
    }

    public int getCountSupplierRecords(String type) {
        // The same query as getCountCustomerRecords. The type passed in decides which kind is
        // counted.
        return rowCount("SELECT count(*) FROM tbl_customer WHERE type = ?", params(type));
    }

    // ---------------------------------------------------------------- sites

    public Cursor getSiteList(String companyid) {
        // Ordered by site name.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_site WHERE company_id = ? ORDER BY sitename",
                params(companyid));
    }

    public Cursor getSiteListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // Six search columns, each bound to the same value.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_site WHERE company_id = ? AND (sitename LIKE ?"
                + " OR sitecode LIKE ? OR contactname LIKE ? OR phone1 LIKE ? OR email LIKE ? OR area LIKE ?)"
                + " ORDER BY sitename", params(companyid, s, s, s, s, s, s));
    }

    public Cursor getSiteDetails(String id, String companyid) {
        // Either id finds the site, within the company.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_site WHERE" + ROW_BY_ID + "AND company_id = ?",
                params(id, id, companyid));
    }

    public String getSitename(String id, String companyid) {
        // "" when the site is unknown.
        return firstValue("SELECT sitename FROM tbl_site WHERE" + ROW_BY_ID + "AND company_id = ? LIMIT 1",
                params(id, id, companyid), "");
    }

    public int getCountSiteRecords() {
        // Every site on the device.
        return rowCount("SELECT count(*) FROM tbl_site", null);
    }

    // ---------------------------------------------------------------- field records and clock tasks

    public Cursor getFieldRecordList(String companyid) {
        // Every field record of the company.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_fieldrecords WHERE company_id = ?",
                params(companyid));
    }

    public Cursor getFieldTaskListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // Four search columns, each bound to the same value.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_fieldrecords WHERE company_id = ?"
                + " AND (fieldname LIKE ? OR fieldkey LIKE ? OR site LIKE ? OR fielddescription LIKE ?)",
                params(companyid, s, s, s, s));
    }

    /** "1" when another field record of the company has this name and key. */
    public String checkFieldExists(String fieldname, String fieldkey, String companyid, String id, String colname) {
        // fieldname and fieldkey decide the clash, and exceptRow leaves out the record being
        // edited.
        return existsFlag("SELECT count(*) FROM tbl_fieldrecords WHERE company_id = ? AND fieldname = ?"
                + " AND fieldkey = ?" + exceptRow(id), withRow(params(companyid, fieldname, fieldkey), id));
    }

    public int getCountFieldsRecords() {
        // Every field record on the device.
        return rowCount("SELECT count(*) FROM tbl_fieldrecords", null);
    }

    public Cursor getClockwithTaskList(String companyid) {
        // Reads tbl_clock_with_task, not tbl_clock_task.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_clock_with_task WHERE company_id = ?",
                params(companyid));
    }

    public Cursor getClockTaskListBySearch(String companyid, String searchstring) {
        String s = contains(searchstring);
        // The search value is repeated for three columns.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_clock_with_task WHERE company_id = ?"
                + " AND (taskactivity LIKE ? OR activitycode LIKE ? OR description LIKE ?)", params(companyid, s, s, s));
    }

    public int getCountTaskRecords() {
        // Every task row on the device, from tbl_clock_with_task.
        return rowCount("SELECT count(*) FROM tbl_clock_with_task", null);
    }

    // ---------------------------------------------------------------- (helper screens-10) rows of the add/edit screens

    /** AddAssetTagActivity, AddStockTagActivity, AddPatrolTagActivity, AddEquipmentActivity and
     *  CreateStorageTankActivity: the row that their callers name by its local id. */
    public Cursor getTagDetails(String table, String id) {
        // The table goes into the SQL as given. id is the local integer id, bound as text, which
        // SQLite matches against the integer key.
        return this.getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE id = ?", params(id));
    }

    /** CreateVehicle: the vehicle that a server id or a local userid_timestamp names. */
    public Cursor getVehicleDetails(String vehicleid) {
        // LIMIT 1 returns one row even if both of the vehicle's ids match different rows.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_vehicle WHERE" + ROW_BY_ID + "LIMIT 1",
                params(vehicleid, vehicleid));
    }

    // ---------------------------------------------------------------- (helper screens-13) EnrollActivity

    /** The users with this ID number, the current company's row first. */
    public Cursor getUserByIdNumber(String idnumber, String companyname) {
        // company_name = ? is 1 for the current company's rows, so DESC lists them first.
        return this.getReadableDatabase().rawQuery("SELECT * FROM tbl_user WHERE id_Number = ?"
                + " ORDER BY company_name = ? DESC", params(idnumber, companyname));
    }
}
