/*
 * Keeps the app's offline data in one local SQLite file through Android's SQLiteOpenHelper.
 * onCreate builds every table from the schema strings held in the fields, and onUpgrade drops them
 * all and rebuilds them when VERSION rises. Callers record clockings, enrolments, profiles,
 * availability, job card progress and per-job-card documents through insert and upsert methods,
 * most of which report a small JSONObject flag and swallow exceptions instead of throwing. Sync
 * code reads pending rows back through the send* methods, which flatten a table into '*'-separated
 * fields with '#'- or '@'-ended records, or into model objects, and then clears tables with the
 * delete* methods. Most methods reopen the database, store the handle in the shared myDataBase
 * field and often close it before returning.
 */
package garrifen.com.android.todo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No open or init call is needed before use: every public method obtains its own connection
 * through getReadableDatabase or getWritableDatabase, and the helper creates or upgrades the file
 * on the first such call.
 */
public class TodoDBClass extends SQLiteOpenHelper {
    /**
     * File name the helper opens or creates in the app's private database directory; a different
     * name would start a fresh, empty database instead of reusing this one.
     */
    public static final String DATABASE_NAME = "todo.sqlite";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value makes it
     * run onUpgrade, which here drops and recreates every table, so raising it throws away all
     * unsent local rows on the device.
     */
    private static final int VERSION = 35;
    /**
     * Shared handle that most methods overwrite with the connection they just opened, and many
     * close before returning, so its value between calls reflects only the latest method that ran.
     */
    private SQLiteDatabase myDataBase;
    Context myContext;

    /**
     * Plain list of company names, written by insertCmpName, read by getAllRecords and emptied by
     * deleteAllRecord.
     */
    String TBL_CREATE_COMPANY = "CREATE TABLE company(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "cmpname TEXT )";

    /**
     * One row per addLogin call; getUserPassword walks all rows and ends up returning the last one
     * it reads.
     */
    String TBL_CREATE_LOGIN = "CREATE TABLE Login(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid TEXT,password text)";

    /**
     * Account rows searched at sign-in: ckecklogin and companyLogin accept email, idnumber or
     * cellno as the same user identifier, and the three role columns are handed back separately by
     * ckecklogin.
     */
    String TBL_CREATE_LOGINDATA = "CREATE TABLE Logindata(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "allid TEXT,"
            + "email TEXT,"
            + "cellno TEXT,"
            + "idnumber TEXT,"
            + "type TEXT,"
            + "cmpname TEXT,"
            + "password text,userrole TEXT,managerrole TEXT,adminrole TEXT)";
    /**
     * The log column holds the longitude passed as lng, issynk receives addclocking's deviceinfo
     * argument, and date and time are split out of one timestamp taken when the row is inserted.
     */
    String TBL_CREATE_CLOCKING = "CREATE TABLE clocking(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "idnumber TEXT,"
            + "lat TEXT,"
            + "log TEXT,"
            + "date TEXT,"
            + "time TEXT,"
            + "status TEXT,"
            + "issynk TEXT,cmpname TEXT,"
            + "inout TEXT)";
    /**
     * Same layout as clocking plus imagepath and note; rows leave through sendofflineClockWithPhot
     * and are removed one at a time by deleteClockWithPhoto using this ID.
     */
    String TBL_CREATE_CLOCKING_WITH_IMAGE = "CREATE TABLE clocking_image(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "idnumber TEXT,"
            + "lat TEXT,"
            + "log TEXT,"
            + "date TEXT,"
            + "time TEXT,"
            + "status TEXT,"
            + "issynk TEXT,cmpname TEXT,"
            + "inout TEXT,imagepath TEXT,note TEXT)";
    /**
     * Written only by addclockingWithNote, which fills clock_type and flagUpdate with fixed values
     * alongside the clocking fields.
     */
    String TBL_CREATE_SESSIONINFO = "CREATE TABLE tbl_sessioninfo(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "idnumber TEXT,"
            + "lat TEXT,"
            + "log TEXT,"
            + "date TEXT,"
            + "time TEXT,"
            + "status TEXT,"
            + "issynk TEXT,cmpname TEXT,clock_type TEXT,"
            + "inout TEXT,note TEXT,flagUpdate INTEGER)";


    /**
     * Column order matters here: sendOfflineEnrolluser reads this table with select * and picks
     * columns by position, so ID is index 0, emailid is 1 and managerid is 26; adding or
     * reordering columns shifts that output.
     */
    String TBL_CREATE_ENROLLUSER = "CREATE TABLE ENROLLUSER(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "emailid TEXT,"
            + "number TEXT,"
            + "name TEXT,"
            + "surname TEXT,"
            + "type TEXT,"
            + "identity TEXT,"
            + "mobileno TEXT,"
            + "passportno TEXT,"
            + "company TEXT,"
            + "staffno TEXT,"
            + "pictureid TEXT,"
            + "lastjob TEXT,"
            + "lastjobemployer TEXT,"
            + "lastjobyear TEXT,"
            + "linkedin TEXT,"
            + "password TEXT,photo TEXT,passportpic TEXT,drivinglicepic TEXT,otherpic TEXT,fingerprintone TEXT,fingerprinttwo TEXT,oneDbarcode TEXT,twoDbarcode TEXT,card TEXT,managerid TEXT)";
    /**
     * ID is a plain INTEGER rather than a primary key, so newUserregistration can store its random
     * number in it and nothing in the schema rejects two rows with the same ID; manageProfile and
     * getNewUserData both locate rows by this column.
     */
    String TBL_CREATE_USERREGISTRATION = "CREATE TABLE USERREGISTRATION(ID INTEGER,"
            + "Idnumber TEXT,"
            + "fname TEXT,"
            + "surname TEXT,"
            + "fullname TEXT,"
            + "email TEXT,"
            + "phone TEXT,"
            + "dob TEXT,"
            + "password TEXT,"
            + "jobtype TEXT,"
            + "otherjobtype TEXT,"
            + "closestcity TEXT,"
            + "area TEXT,"
            + "address TEXT,"
            + "mainskill TEXT,"
            + "jobnow TEXT,"
            + "joblooking TEXT,"
            + "currentjob TEXT,"
            + "lastjob TEXT,"
            + "yearsinlastjob TEXT,"
            + "workhistory TEXT,"
            + "espandskill TEXT,"
            + "qualification TEXT,"
            + "referenceses TEXT,photo TEXT,medical_type TEXT,medical_number TEXT,medical_expiry TEXT)";

    /**
     * ID is TEXT and is filled with the caller's idnumber by addNewEnroll, so it is not generated
     * by SQLite and may repeat.
     */
    String TBL_NEWENROLL = "CREATE TABLE NewEnroll(ID TEXT,"
            + "name TEXT,"
            + "type TEXT,"
            + "ident TEXT,"
            + "phone TEXT,"
            + "templateone TEXT,"
            + "templatetwo TEXT,"
            + "photo TEXT,"
            + "fingeridone TEXT,"
            + "fingeridtwo TEXT)";


    /**
     * No ID column, so getjobcard's select * sees mainid at index 0 through status at index 5.
     */
    String CREATE_TBL_JOBCARD = "create table jobcard(mainid TEXT,title TEXT,details TEXT,fname TEXT,lname TEXT,status TEXT)";
    /**
     * The AUTOINCREMENT ID grows with each insert; getStatus relies on that to treat the highest
     * ID for a mainid as the newest progress entry.
     */
    String CREATE_TBL_JOBCARD_DETAILS = "create table jobcarddetails(ID INTEGER PRIMARY KEY AUTOINCREMENT,mainid TEXT,date TEXT,time TEXT,lat TEXT,lng TEXT,comment TEXT,status TEXT,image TEXT,percent TEXT)";
    /**
     * Same shape as jobcarddetails; holds progress rows queued by insertintosynkJobcarddetails
     * until sendOfflineJobcardProgress reads them and deleteSyncJobcardprogress empties the table.
     */
    String CREATE_TBL_SYNKDATA_JOBCARD_DETAILS = "create table synkjobcarddetails(ID INTEGER PRIMARY KEY AUTOINCREMENT,mainid TEXT,date TEXT,time TEXT,lat TEXT,lng TEXT,comment TEXT,status TEXT,image TEXT,percent TEXT)";


    String TBL_CREATE_ENROLL_DEMO = "CREATE TABLE demoenroll(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name TEXT,"
            + "finger text)";

    /**
     * Can hold several rows per Number: updateavailable marks the older ones with flag "I" and
     * appends a new one, and sendOfflineAvailability sends them all.
     */
    String TBL_CREATE_TBLOFFLINEAVAILABLE = "CREATE TABLE tblofflineavailable(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "Number TEXT,lat TEXT,log TEXT, availablestatus TEXT,company TEXT,flag TEXT,date TEXT,time TEXT)";
    String TBL_CREATE_TBLBIZPROFILE = "CREATE TABLE tblbizprofile(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "idnumber TEXT,businessname TEXT,slogan TEXT, phone TEXT,email TEXT,website TEXT, fcontactname TEXT,scontactname TEXT,fcontactphone TEXT,"
            + "scontactphone TEXT,fcontactemail TEXT,scontactemail TEXT,facebooklink TEXT,tlinkedinlink TEXT,serviceorder TEXT,businessdescription TEXT,address TEXT,"
            + "area TEXT,city TEXT,youremail TEXT,businesstype TEXT,image TEXT)";
    String TBL_CREATE_TBLMANGEORG = "CREATE TABLE tblorgnizatin(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "idnumber TEXT,orgname TEXT,owner TEXT, phone TEXT,email TEXT,website TEXT, fcontactname TEXT,scontactname TEXT,fcontactphone TEXT,"
            + "scontactphone TEXT,fcontactemail TEXT,scontactemail TEXT,address TEXT,area TEXT,city TEXT)";

    /**
     * The document tables from here down share one pattern: `jobcardid` is the key the addupdate*
     * methods upsert on and that setTransmitted and deletepassportid select by, and `transmitted`
     * is set back to "N" on every write.
     */
    String TBL_CREATE_TBLIDPASSPORT = "CREATE TABLE `tbl_passport` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`passportorid` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";


    String TBL_CREATE_TBLHOMEADDRESS = "CREATE TABLE `tbl_homwaddress` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`closest_town` TEXT,"
            + "`area` TEXT,"
            + "`address` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";


    String TBL_CREATE_TBLOFFICEADDRESS = "CREATE TABLE `tbl_officeaddress` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`closest_town` TEXT,"
            + "`area` TEXT,"
            + "`address` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLPERSONPHOTO = "CREATE TABLE `tbl_personalphoto` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`title` TEXT,"
            + "`islike` TEXT,"
            + "`memorablenote` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLBANK = "CREATE TABLE `tbl_bank` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`branchcode` TEXT,"
            + "`accno` TEXT,"
            + "`proofofacc` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLREFERANCE = "CREATE TABLE `tbl_refernce` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`docorpic` TEXT,"
            + "`name` TEXT,"
            + "`descontent` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLCERTIFICATE = "CREATE TABLE `tbl_certificate` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`doctype` TEXT,"
            + "`name` TEXT,"
            + "`descontent` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";
    String TBL_CREATE_TBLCRIMINALCHECK = "CREATE TABLE `tbl_criminalcheck` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`doctype` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLDRIVINGLICENCE = "CREATE TABLE `tbl_driveinglicence` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`typeoflic` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLSAFTYCHECK = "CREATE TABLE `tbl_saftycheck` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`typeofdoc` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLWORKPERMIT = "CREATE TABLE `tbl_workpermit` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`typeofdoc` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";


    String TBL_CREATE_TBLCHILDRENCHECK = "CREATE TABLE `tbl_schildrencheck` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`typeofdoc` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLMEDICALCHECK = "CREATE TABLE `tbl_medicalcheck` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`typeofdoc` TEXT,"
            + "`number` TEXT,"
            + "`expiry_date` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    /**
     * Widest of the document tables; addupdatetradeuser fills every column except the shared
     * `server` column.
     */
    String TBL_CREATE_TBLTRADEUSER = "CREATE TABLE `tbl_tradeuser` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`trade` TEXT,"
            + "`company` TEXT,"
            + "`emplyeer` TEXT,"
            + "`employeephone` TEXT,"
            + "`locatin` TEXT,"
            + "`desctrade` TEXT,"
            + "`startdate` TEXT,"
            + "`enddate` TEXT,"
            + "`typeofwork` TEXT,"
            + "`whatdat` TEXT,"
            + "`starttime` TEXT,"
            + "`endtime` TEXT,"
            + "`titlepsition` TEXT,"
            + "`descwhat` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    /**
     * The `wherefor` column receives addupdateskill's where parameter; the other columns keep the
     * parameter names.
     */
    String TBL_CREATE_TBLSKILL = "CREATE TABLE `tbl_skill` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobcardid` INTEGER,"
            + "`UserID` TEXT,"
            + "`dowell` TEXT,"
            + "`trained` TEXT,"
            + "`useful` TEXT,"
            + "`hours` TEXT,"
            + "`describeskill` TEXT,"
            + "`isalwaysgood` TEXT,"
            + "`developskill` TEXT,"
            + "`why` TEXT,"
            + "`wherefor` TEXT,"
            + "`image` TEXT ,"
            + "`file` TEXT,"
            + "`type` TEXT,"
            + "`date` TEXT,"
            + "`time` TEXT,"
            + "`transmitted` TEXT,"
            + "`server` TEXT"
            + ")";

    String TBL_CREATE_TBLDELETEJOBCARDOFFLINE = "CREATE TABLE `tblofflinedelete` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `tblname` INTEGER,"
            + "`jobid` TEXT,"
            + "`transmitted` TEXT"
            + ")";


    String TBL_CREATE_TBLMANGERUSERS = "CREATE TABLE `tblmangerusers` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `number` text,"
            + "`name` TEXT"
            + ")";

    String TBL_CREATE_TBLJOBTYPE = "CREATE TABLE `tbljobtype` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `jobtype` TEXT)";

    String TBL_CREATE_TBLBIZTYPE = "CREATE TABLE `tblbiztype` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `biztype` TEXT)";

    /**
     * ID has no primary key or autoincrement; addcompany supplies it and getmaxidofcompany reads
     * the largest, while getRoleSessionInfo and getCompanyname read the other three columns.
     */
    String TBL_CREATE_ROLECOMPANYSESSION = "CREATE TABLE tblrolesession(ID INTEGER ,"
            + "cmpname TEXT,role text,idnumber TEXT)";

    /**
     * Kept at one row per cmpname by addcompnaylogodata, which updates an existing row instead of
     * inserting a second.
     */
    String TBL_CREATE_COMPANYLOGONAME = "CREATE TABLE tblcompanylogoname(ID INTEGER ,"
            + "cmpname TEXT,logo text,name TEXT,modifiedtimestamp TEXT)";

    String TBL_CREATE_REQUESTCOMPANYLOGONAME = "CREATE TABLE tblrequestcompanylogoname(ID INTEGER ,"
            + "cmpname TEXT)";

    /**
     * Source of useridread's suggestions; the only writer here, addusernametoautosuggestion, fills
     * username and leaves password empty.
     */
    String TBL_CREATE_AUTOSUGGESTIONUSERNAME = "CREATE TABLE tblusernameforsuggestion(ID INTEGER ,"
            + "username TEXT,password TEXT)";

    /**
     * Nothing is opened here: the file is created, or upgraded through onUpgrade, only when a
     * method first calls getReadableDatabase or getWritableDatabase.
     */
    public TodoDBClass(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        myContext = context;
    }

    /**
     * Appends one row and closes the connection at once; the insert result is not returned, so a
     * failed insert is silent to the caller.
     */
    public void insertintoDemoEnroll(String name, String img) {
        myDataBase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("finger", img);
        myDataBase.insert("demoenroll", null, cv);
        myDataBase.close();
    }

    /**
     * Returns {"data": [...]} with one object per jobcard row, renaming columns on the way:
     * details becomes "work", fname "FirstName", lname "LastName"; an empty table gives {} with no
     * "data" key.
     */
    public JSONObject getjobcard() {
        JSONObject finaldata = new JSONObject();

        JSONArray req = new JSONArray();

        try {
            String query = "select *  from jobcard ";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        JSONObject obj = new JSONObject();
                        obj.put("mainid", cursor.getString(0));
                        obj.put("title", cursor.getString(1));
                        obj.put("work", cursor.getString(2));
                        obj.put("FirstName", cursor.getString(3));
                        obj.put("LastName", cursor.getString(4));
                        obj.put("status", cursor.getString(5));

                        req.put(obj);

                    } while (cursor.moveToNext());
                    // The array is attached only after the loop, so callers must check for the
                    // "data" key rather than for an empty array.
                    finaldata.put("data", req);


                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    public String getRoleSessionInfo() {
        String finaldata = "";
        try {

            String query = "select role,cmpname,idnumber from tblrolesession";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // String concatenation turns a NULL column into the text "null", so a row
                        // with no idnumber produces "admin*C1*null*@".
                        finaldata += cursor.getString(0) + "*" + cursor.getString(1) + "*" + cursor.getString(2) + "*@";

                    } while (cursor.moveToNext());


                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Returns cmpname from the first row the query yields, or null when tblrolesession is empty;
     * only SQLiteCantOpenDatabaseException is caught, so other errors reach the caller.
     */
    public String getCompanyname() {
        String sql = "select cmpname from tblrolesession";
        String returncompany = null;
        myDataBase = this.getReadableDatabase();
        try {
            Cursor c = myDataBase.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                returncompany = c.getString(c.getColumnIndex("cmpname"));
            }
            c.close();
        } catch (SQLiteCantOpenDatabaseException ex) {
        }
        return returncompany;
    }

    /**
     * No uniqueness on mainid, so inserting the same job card twice leaves two rows and getjobcard
     * returns both; deletejobcard clears the whole table.
     */
    public void insertintoJobcard(String mainid, String title, String details, String fname, String lname, String status) {
        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mainid", mainid);
        cv.put("title", title);
        cv.put("details", details);
        cv.put("fname", fname);
        cv.put("lname", lname);
        cv.put("status", status);
        myDataBase.insert("jobcard", null, cv);
        myDataBase.close();
    }

    /**
     * Stamps a progress entry with the current date and time and reports {"data":"success"} when
     * SQLite returns a row id, {"data":"error"} when insert returns -1, and {} if anything throws.
     */
    public JSONObject insertintoJobcarddetails(String mainid, String lat, String lng,
                                               String comment, String status, String img, String percent) {
        JSONObject json = new JSONObject();
        try {
            Calendar c = Calendar.getInstance();
            // One format call supplies both fields: the pattern has exactly one space, so
            // splitting on it gives the yyyy-MM-dd part in aar[0] and the HH:mm:ss part in aar[1].
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());
            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("mainid", mainid);
            cv.put("date", cdate);
            cv.put("time", ctime);
            cv.put("lat", lat);
            cv.put("lng", lng);
            cv.put("comment", comment);
            cv.put("status", status);
            cv.put("image", img);
            cv.put("percent", percent);
            long i = myDataBase.insert("jobcarddetails", null, cv);
            myDataBase.close();
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so this test is
            // what tells the caller the row was stored.
            if (i > 0) {
                json.put("data", "success");
            } else {
                json.put("data", "error");
            }
        } catch (Exception error) {
        }
        return json;
    }

    /**
     * Unlike insertintoJobcarddetails, the caller supplies date and time, so a queued entry keeps
     * the moment it was originally recorded.
     */
    public void insertintosynkJobcarddetails(String mainid, String lat, String lng, String cdate, String ctime, String comment, String status, String img, String percent) {
        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mainid", mainid);
        cv.put("date", cdate);
        cv.put("time", ctime);
        cv.put("lat", lat);
        cv.put("lng", lng);
        cv.put("comment", comment);
        cv.put("status", status);
        cv.put("image", img);
        cv.put("percent", percent);
        myDataBase.insert("synkjobcarddetails", null, cv);
        myDataBase.close();
    }

    /**
     * Stores one enrolment keyed by the caller's idnumber in the TEXT ID column; the row id from
     * insert is not checked, so "success" is set once insert returns without throwing.
     */
    public JSONObject addNewEnroll(String idnumber, String name, String type, String ident, String phone, String templateone, String templatetwo, String photo, String fingeridone, String fingeridtwo) {
        JSONObject json = new JSONObject();
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ID", idnumber);
            cv.put("name", name);
            cv.put("type", type);
            cv.put("ident", ident);
            cv.put("phone", phone);
            cv.put("templateone", templateone);
            cv.put("templatetwo", templatetwo);
            cv.put("photo", photo);
            cv.put("fingeridone", fingeridone);
            cv.put("fingeridtwo", fingeridtwo);
            myDataBase.insert("NewEnroll", null, cv);
            myDataBase.close();
            json.put("success", "Success");
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Overwrites every profile field of the USERREGISTRATION row whose ID equals id, using bound
     * arguments; an id that matches no row changes nothing and still reports {"update":"Success"}.
     */
    public JSONObject manageProfile(String fname, String surname, String fullname, String email, String phone, String dob,
                                    String jobtype, String otherjobtype, String closestcity, String area, String address, String mainskill,
                                    String jobnow, String joblooking, String currentjob, String lastjob, String yearsinlastjob,
                                    String workhistory, String expandskill, String qualification, String referance, String photo, String id, String medicaltype,
                                    String medicalnumber, String medicalexpiry) {
        String query = "Update USERREGISTRATION set fname=?,surname=?,fullname=?,"
                + "email=?,phone=?,dob=?,jobtype=?,otherjobtype=?,"
                + "closestcity=?,area=?,address=?,mainskill=?,"
                + "jobnow=?,joblooking=?,currentjob=?,lastjob=?,yearsinlastjob=?,"
                + "workhistory=?,espandskill=?,qualification=?,referenceses=?,"
                + "photo=?,medical_type=?,medical_number=?,medical_expiry=?"
                + " where ID=?";
        // The array order must match the placeholders: the 25 SET values in column order, then id
        // last for the WHERE clause; inserting a field in one list but not the other shifts every
        // later value into the wrong column.
        Object[] args = new Object[]{fname, surname, fullname, email, phone, dob, jobtype, otherjobtype,
                closestcity, area, address, mainskill, jobnow, joblooking, currentjob, lastjob, yearsinlastjob,
                workhistory, expandskill, qualification, referance, photo, medicaltype, medicalnumber, medicalexpiry, id};
        JSONObject json = new JSONObject();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query, args);
            json.put("update", "Success");
            json.getString("update");
        } catch (Exception ex) {
            // Errors are logged and not rethrown, so on failure the caller receives {} with no
            // "update" key.
            Log.e("eeeeeee", ex.getMessage());
        }
        return json;
    }

    /**
     * Inserts a new business profile row on each call, with strlinkedinlink stored in the
     * tlinkedinlink column; "update" is set only when insert returns without throwing, and
     * sendOfflinebizprofile later reads these rows.
     */
    public JSONObject addbizprofile(String strbusinessname, String strslogan, String strphone, String stremail, String strwebsite, String strfcontactname, String strscontactname, String strfcontactphone, String strscontactphone, String strfcontactemail, String strscontactemail, String strfacebooklink, String strlinkedinlink, String strserviceorder, String strbusinessdescription,
                                    String straddress, String strarea, String strcity, String stryouremail, String strbusinesstype, String idnumber, String encodedImage) {
        JSONObject json = new JSONObject();
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("idnumber", idnumber);
            cv.put("businessname", strbusinessname);
            cv.put("slogan", strslogan);
            cv.put("phone", strphone);
            cv.put("email", stremail);
            cv.put("website", strwebsite);
            cv.put("fcontactname", strfcontactname);
            cv.put("scontactname", strscontactname);
            cv.put("fcontactphone", strfcontactphone);
            cv.put("scontactphone", strscontactphone);
            cv.put("fcontactemail", strfcontactemail);
            cv.put("scontactemail", strscontactemail);
            cv.put("facebooklink", strfacebooklink);
            cv.put("tlinkedinlink", strlinkedinlink);
            cv.put("serviceorder", strserviceorder);
            cv.put("businessdescription", strbusinessdescription);
            cv.put("address", straddress);
            cv.put("area", strarea);
            cv.put("city", strcity);
            cv.put("youremail", stryouremail);
            cv.put("businesstype", strbusinesstype);
            cv.put("image", encodedImage);
            myDataBase.insert("tblbizprofile", null, cv);
            json.put("update", "Success");
            myDataBase.close();
        } catch (Exception ex) {
            Log.e("eeeeeee", ex.getMessage());
        }
        return json;
    }


    /**
     * Inserts a new organisation row each call; strbusinessname and strslogan feed the orgname and
     * owner columns, and sendofflineorg later reads these rows back.
     */
    public JSONObject addorgnization(String strbusinessname, String strslogan, String strphone, String stremail, String strwebsite, String strfcontactname, String strscontactname, String strfcontactphone, String strscontactphone, String strfcontactemail, String strscontactemail, String straddress, String strarea, String strcity, String idnumber) {
        JSONObject jsn = new JSONObject();

        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("idnumber", idnumber);
            cv.put("orgname", strbusinessname);
            cv.put("owner", strslogan);

            cv.put("phone", strphone);
            cv.put("email", stremail);
            cv.put("website", strwebsite);
            cv.put("fcontactname", strfcontactname);
            cv.put("scontactname", strscontactname);
            cv.put("fcontactphone", strfcontactphone);
            cv.put("scontactphone", strscontactphone);
            cv.put("fcontactemail", strfcontactemail);
            cv.put("scontactemail", strscontactemail);
            cv.put("address", straddress);
            cv.put("area", strarea);
            cv.put("city", strcity);
            myDataBase.insert("tblorgnizatin", null, cv);
            jsn.put("update", "Success");
        } catch (Exception ex) {
            Log.e("eeeeeee", ex.getMessage());
        }
        return jsn;

    }

    /**
     * Adds username to the suggestion list unless an identical value is already there, so repeated
     * logins with the same name leave one row; SQLite's default = comparison is case-sensitive, so
     * "Sam" and "sam" are kept as two rows.
     */
    public void addusernametoautosuggestion(String username) {

        JSONObject json = new JSONObject();
        boolean recordExists = false;
        try {
            String selectQuery = "SELECT username FROM tblusernameforsuggestion WHERE username = ?";
            myDataBase = this.getWritableDatabase();
            Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(username)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    recordExists = true;
                }
                cursor.close();
            }
            // Insert runs on the same open handle as the lookup and both happen before the single
            // close below.
            if (recordExists == false) {
                ContentValues cv = new ContentValues();
                cv.put("username", username);
                myDataBase.insert("tblusernameforsuggestion", null, cv);
            }
            myDataBase.close();
        } catch (Exception ex) {
            Log.e("eeeeeee", ex.getMessage());
        }

    }

    /**
     * Returns up to five stored usernames containing searchTerm, in descending order; an empty
     * table or no match gives an empty array, never null.
     */
    public String[] useridread(String searchTerm) {
        String sql = "";
        sql += "SELECT * FROM tblusernameforsuggestion ";
        sql += " WHERE  username  LIKE ?";
        sql += " ORDER BY  username  DESC";
        sql += " LIMIT 0,5";
        SQLiteDatabase db = getWritableDatabase();
        // The term is wrapped as %term%, so "an" matches "dan" and "anna"; SQLite LIKE ignores
        // ASCII case by default, and any % or _ typed by the user acts as a wildcard.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + searchTerm + "%"});
        // Sized from the cursor count, which LIMIT 0,5 caps at five, so the loop below cannot
        // index past the array.
        String[] ObjectItemData = new String[cursor.getCount()];
        int x = 0;
        if (cursor.moveToFirst()) {
            do {
                String myObject = cursor.getString(cursor.getColumnIndex("username"));

                ObjectItemData[x] = myObject;
                x++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return ObjectItemData;
    }

    /**
     * Reports {"status":"1"} when any Logindata row has this cellno and {"status":"0"} otherwise;
     * an error leaves the object empty.
     */
    public JSONObject checkContact(String cellno) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from Logindata where cellno=?";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(cellno)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    json.put("status", "1");
                } else {
                    json.put("status", "0");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Returns {"data":"status,percent"} from the newest jobcarddetails row for mainid, or
     * {"data":","} when the job card has no progress yet.
     */
    public JSONObject getStatus(String mainid) {
        JSONObject json = new JSONObject();
        try {
            // The subquery picks the largest ID for mainid, which with AUTOINCREMENT is the latest
            // insert: for rows ID 3 (mainid 7, Open, 10) and ID 9 (mainid 7, Done, 100), mainid 7
            // yields "Done,100"; an unknown mainid makes max() NULL and matches no row.
            String query = "select status,percent from jobcarddetails where ID=(select max(ID) from jobcarddetails where mainid=?)";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(mainid)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String status = cursor.getString(0);
                    json.put("data", cursor.getString(0) + "," + cursor.getString(1));
                } else {
                    json.put("data", ",");
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("eeeeeeeee", e.getMessage());
        }
        return json;
    }

    /**
     * Reports {"status":"1"} if the named table has at least one row, else {"status":"0"}; the
     * name is concatenated into the SQL, so it must be a real table name, and an unknown one
     * throws and returns {}.
     */
    public JSONObject checkTableContaint(String tblname) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from " + tblname;
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    json.put("status", "1");
                } else {
                    json.put("status", "0");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Same contract as checkContact but matched on email.
     */
    public JSONObject checkEmail(String email) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from Logindata where email=?";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(email)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    json.put("status", "1");
                } else {
                    json.put("status", "0");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Same contract as checkContact but matched on idnumber.
     */
    public JSONObject checkIDnumber(String idnumber) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from Logindata where idnumber=?";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(idnumber)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    json.put("status", "1");
                } else {
                    json.put("status", "0");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Creates a registration row with a random ID and returns it as {"userid":"<id>"}, or
     * {"userid":"failed"} when insert returns -1; getNewUserData and manageProfile later find the
     * row by that ID.
     */
    public JSONObject newUserregistration(String fname, String surname, String fullname, String email, String phone, String dob, String password) {
        // nextInt(99999999) yields 0 to 99999998, and since ID is not unique in the schema a
        // repeated draw simply creates a second row with the same ID.
        int randomId = new Random().nextInt(99999999);
        JSONObject json = new JSONObject();
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("fname", fname);
            cv.put("surname", surname);
            cv.put("fullname", fullname);
            cv.put("email", email);
            cv.put("phone", phone);
            cv.put("dob", dob);
            cv.put("password", password);
            // The same number goes into both Idnumber and ID; Idnumber is TEXT, so SQLite stores
            // it as text, while ID keeps it as an integer.
            cv.put("Idnumber", randomId);
            cv.put("ID", randomId);
            long i = myDataBase.insert("USERREGISTRATION", null, cv);
            myDataBase.close();
            // i is SQLite's internal rowid, not randomId, so this tests only whether the insert
            // succeeded.
            if (i > 0) {
                json.put("userid", randomId + "");
            } else {
                json.put("userid", "failed");
            }
        } catch (Exception ex) {
            Log.e("eeeee", ex.getMessage());
        }
        return json;
    }

    /**
     * Returns {"userinfo":[...]} for the registration with this ID, or {} if none; the string
     * argument is converted by the INTEGER affinity of ID, so "1234" matches a stored 1234.
     */
    public JSONObject getNewUserData(String userid) {
        JSONObject finaldata = new JSONObject();
        JSONArray req = new JSONArray();
        try {
            String query = "select fname,surname,fullname,email,phone,dob,idnumber from USERREGISTRATION where ID=?";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(userid)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        JSONObject obj = new JSONObject();
                        obj.put("Fname", cursor.getString(0));
                        obj.put("Lname", cursor.getString(1));
                        obj.put("FullName", cursor.getString(2));
                        obj.put("Email", cursor.getString(3));
                        obj.put("Mobile", cursor.getString(4));
                        obj.put("Date_Of_Birth", cursor.getString(5));
                        // Number is sent as an empty string regardless of the row's contents.
                        obj.put("Number", "");
                        req.put(obj);
                    } while (cursor.moveToNext());
                    finaldata.put("userinfo", req);
                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Appends a company name; duplicates are not checked, so getAllRecords returns each copy.
     */
    public void insertCmpName(String cmpname) {
        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cmpname", cmpname);
        myDataBase.insert("company", null, cv);
        myDataBase.close();
    }

    /**
     * Records one clocking stamped with the current date and time and returns
     * {"success":"Success"} once insert returns without throwing, or {} on an exception;
     * sendOfflineClocking later reads the row.
     */
    public JSONObject addclocking(String idnumber, String lat, String lng, String status, String deviceinfo, String cmpname, String inout) {
        JSONObject json = new JSONObject();

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());
            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("idnumber", idnumber);
            cv.put("lat", lat);
            cv.put("log", lng);
            cv.put("date", cdate);
            cv.put("time", ctime);
            cv.put("status", status);
            // deviceinfo is stored in the issynk column, which sendOfflineClocking sends back as
            // the eighth field.
            cv.put("issynk", deviceinfo);
            cv.put("cmpname", cmpname);
            cv.put("inout", inout);
            myDataBase.insert("clocking", null, cv);
            myDataBase.close();
            json.put("success", "Success");
        } catch (Exception ex) {

        }
        return json;
    }

    /**
     * Like addclocking but into clocking_image with an image path and note; the result
     * distinguishes "Success" from "Error" by insert's return value.
     */
    public JSONObject addclockingImage(String idnumber, String lat, String lng, String status, String deviceinfo, String cmpname, String inout, String imagepath, String note) {
        JSONObject json = new JSONObject();

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());
            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("idnumber", idnumber);
            cv.put("lat", lat);
            cv.put("log", lng);
            cv.put("date", cdate);
            cv.put("time", ctime);
            cv.put("status", status);
            cv.put("issynk", deviceinfo);
            cv.put("cmpname", cmpname);
            cv.put("inout", inout);
            cv.put("imagepath", imagepath);
            cv.put("note", note);
            long i = myDataBase.insert("clocking_image", null, cv);
            myDataBase.close();
            // insert returns -1 on failure, so any non-negative row id counts as stored.
            if (i >= 0) {
                json.put("success", "Success");
            } else {
                json.put("success", "Error");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Records a clocking with a note in tbl_sessioninfo, setting clock_type "4" and flagUpdate 1
     * on every row it writes, and reports "Success" or "Error" from insert's return value.
     */
    public JSONObject addclockingWithNote(String idnumber, String lat, String lng, String status, String deviceinfo, String cmpname, String inout, String note) {
        JSONObject json = new JSONObject();

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());
            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("idnumber", idnumber);
            cv.put("lat", lat);
            cv.put("log", lng);
            cv.put("date", cdate);
            cv.put("time", ctime);
            cv.put("status", status);
            cv.put("issynk", deviceinfo);
            cv.put("cmpname", cmpname);
            cv.put("clock_type", "4");
            cv.put("inout", inout);
            cv.put("note", note);
            cv.put("flagUpdate", 1);
            long i = myDataBase.insert("tbl_sessioninfo", null, cv);
            myDataBase.close();
            if (i >= 0) {
                json.put("success", "Success");
            } else {
                json.put("success", "Error");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Inserts one enrolment with all 26 fields; sendOfflineEnrolluser later sends these rows in
     * column order, so the put keys must keep matching the ENROLLUSER column names.
     */
    public JSONObject enrollUser(String emailid, String number, String name, String surname, String type, String identity, String mobileno, String passportno,
                                 String company, String staffno, String pictureid, String lastjob,
                                 String lastjobemployer, String lastjobyear, String linkedin,
                                 String password, String photo, String passportpic, String drivinglicepic, String otherpic, String fingerprintone, String fingerprinttwo, String oneDbarcode, String twoDbarcode, String card, String managerid) {
        JSONObject json = new JSONObject();
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("emailid", emailid);
            cv.put("number", number);
            cv.put("name", name);
            cv.put("surname", surname);
            cv.put("type", type);
            cv.put("identity", identity);
            cv.put("mobileno", mobileno);
            cv.put("passportno", passportno);
            cv.put("company", company);
            cv.put("staffno", staffno);
            cv.put("pictureid", pictureid);
            cv.put("lastjob", lastjob);
            cv.put("lastjobemployer", lastjobemployer);
            cv.put("lastjobyear", lastjobyear);
            cv.put("linkedin", linkedin);
            cv.put("password", password);
            cv.put("photo", photo);
            cv.put("passportpic", passportpic);
            cv.put("drivinglicepic", drivinglicepic);
            cv.put("otherpic", otherpic);
            cv.put("fingerprintone", fingerprintone);
            cv.put("fingerprinttwo", fingerprinttwo);
            cv.put("oneDbarcode", oneDbarcode);
            cv.put("twoDbarcode", twoDbarcode);
            cv.put("card", card);
            cv.put("managerid", managerid);
            myDataBase.insert("ENROLLUSER", null, cv);
            myDataBase.close();

            json.put("success", "Success");
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the passport or ID document for jobcardid: an existing row is overwritten, otherwise
     * one is inserted; both paths set transmitted to "N" and return {"success":"Success"}, and any
     * exception returns {}.
     */
    public JSONObject addupdatepassportid(int jobcardid, String UserID, String passportorid, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            // jobcardid is an int, so the quoted literal is just its digits, such as '12', and the
            // INTEGER affinity of the column turns it back into 12 for the comparison.
            String query = "select * from tbl_passport where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("passportorid", passportorid);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    // Resetting transmitted to "N" marks the edited row as not yet sent, even if
                    // setTransmitted had marked it earlier.
                    cv.put("transmitted", "N");
                    // Every row with this jobcardid is updated, so if duplicates exist they all
                    // receive the same values; getReadableDatabase normally returns the same
                    // writable connection, which is why update works on this handle.
                    long l = myDataBase.update("tbl_passport", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");

                } else {
                    // The lookup found nothing, so a writable handle is taken before the first
                    // insert for this job card.
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("passportorid", passportorid);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_passport", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Same upsert-by-jobcardid contract as addupdatepassportid, for the home address table; the
     * closest_toen argument fills the closest_town column.
     */
    public JSONObject addupdatehomeaddress(int jobcardid, String UserID, String closest_toen, String area, String address, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_homwaddress where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("closest_town", closest_toen);
                    cv.put("area", area);
                    cv.put("address", address);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_homwaddress", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("closest_town", closest_toen);
                    cv.put("area", area);
                    cv.put("address", address);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_homwaddress", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Same upsert-by-jobcardid contract as addupdatehomeaddress, writing the office address table
     * instead.
     */
    public JSONObject addupdateofficeaddress(int jobcardid, String UserID, String closest_toen, String area, String address, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_officeaddress where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("closest_town", closest_toen);
                    cv.put("area", area);
                    cv.put("address", address);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_officeaddress", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("closest_town", closest_toen);
                    cv.put("area", area);
                    cv.put("address", address);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_officeaddress", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Upserts the personal photo entry for jobcardid with title, islike and memorablenote,
     * resetting transmitted to "N" on both the update and insert paths.
     */
    public JSONObject addupdatepersonalphoto(int jobcardid, String UserID, String title, String islike, String memorablenote, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_personalphoto where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("title", title);
                    cv.put("islike", islike);
                    cv.put("memorablenote", memorablenote);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_personalphoto", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("title", title);
                    cv.put("islike", islike);
                    cv.put("memorablenote", memorablenote);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_personalphoto", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Upserts the bank details for jobcardid; branchcode, accno and proofofacc are stored as given
     * and transmitted is reset to "N".
     */
    public JSONObject addupdatebank(int jobcardid, String UserID, String branchcode, String accno, String proofofacc, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_bank where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("branchcode", branchcode);
                    cv.put("accno", accno);
                    cv.put("proofofacc", proofofacc);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_bank", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("branchcode", branchcode);
                    cv.put("accno", accno);
                    cv.put("proofofacc", proofofacc);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_bank", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the certificate entry for jobcardid, following the same read-then-update-or-insert
     * steps as the other document methods.
     */
    public JSONObject addupdatecertificate(int jobcardid, String UserID, String doctype, String name, String descontent, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_certificate where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("doctype", doctype);
                    cv.put("name", name);
                    cv.put("descontent", descontent);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_certificate", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("doctype", doctype);
                    cv.put("name", name);
                    cv.put("descontent", descontent);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_certificate", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the reference entry for jobcardid; docorpic, name and descontent go to columns of
     * the same names.
     */
    public JSONObject addupdatereferance(int jobcardid, String UserID, String docorpic, String name, String descontent, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_refernce where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("docorpic", docorpic);
                    cv.put("name", name);
                    cv.put("descontent", descontent);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_refernce", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("docorpic", docorpic);
                    cv.put("name", name);
                    cv.put("descontent", descontent);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_refernce", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the driving licence entry for jobcardid; typeoflic goes to the typeoflic column,
     * unlike the check methods below.
     */
    public JSONObject addupdatedrivinglicens(int jobcardid, String UserID, String typeoflic, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_driveinglicence where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeoflic", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_driveinglicence", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeoflic", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_driveinglicence", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the safety check entry for jobcardid; the typeoflic parameter is stored in the
     * typeofdoc column.
     */
    public JSONObject addupdatesftycheck(int jobcardid, String UserID, String typeoflic, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_saftycheck where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_saftycheck", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_saftycheck", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Upserts the work permit entry for jobcardid; typeoflic again fills typeofdoc.
     */
    public JSONObject addupdateworkpermit(int jobcardid, String UserID, String typeoflic, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_workpermit where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_workpermit", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_workpermit", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the medical check entry for jobcardid with the same column mapping as the work
     * permit method.
     */
    public JSONObject addupdatemedicalcheck(int jobcardid, String UserID, String typeoflic, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_medicalcheck where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_medicalcheck", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_medicalcheck", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the children check entry for jobcardid; the table name in the query and the write is
     * tbl_schildrencheck.
     */
    public JSONObject addupdatechildrencheck(int jobcardid, String UserID, String typeoflic, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_schildrencheck where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_schildrencheck", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("typeofdoc", typeoflic);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_schildrencheck", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Upserts the trade entry for jobcardid; argument order differs from the column order, with
     * employeephone passed after descwhat, so callers must follow this signature rather than the
     * table layout.
     */
    public JSONObject addupdatetradeuser(int jobcardid, String UserID, String trade, String company, String emplyeer, String locatin, String desctrade,
                                         String startdate, String enddate, String typeofwork, String whatdat, String starttime, String endtime, String titlepsition,
                                         String descwhat, String employeephone, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_tradeuser where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("trade", trade);
                    cv.put("company", company);
                    cv.put("emplyeer", emplyeer);
                    cv.put("employeephone", employeephone);
                    cv.put("locatin", locatin);
                    cv.put("desctrade", desctrade);
                    cv.put("startdate", startdate);
                    cv.put("enddate", enddate);
                    cv.put("typeofwork", typeofwork);
                    cv.put("whatdat", whatdat);
                    cv.put("starttime", starttime);
                    cv.put("endtime", endtime);
                    cv.put("titlepsition", titlepsition);
                    cv.put("descwhat", descwhat);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_tradeuser", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("trade", trade);
                    cv.put("company", company);
                    cv.put("emplyeer", emplyeer);
                    cv.put("employeephone", employeephone);
                    cv.put("locatin", locatin);
                    cv.put("desctrade", desctrade);
                    cv.put("startdate", startdate);
                    cv.put("enddate", enddate);
                    cv.put("typeofwork", typeofwork);
                    cv.put("whatdat", whatdat);
                    cv.put("starttime", starttime);
                    cv.put("endtime", endtime);
                    // ContentValues keeps one value per key, so putting whatdat again leaves the
                    // same single value.
                    cv.put("whatdat", whatdat);
                    cv.put("titlepsition", titlepsition);
                    cv.put("descwhat", descwhat);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_tradeuser", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the criminal check entry for jobcardid; doctype, number and expiry_date go to
     * columns of the same names.
     */
    public JSONObject addupdatecriminalcheck(int jobcardid, String UserID, String doctype, String number, String expiry_date, String image, String file, String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_criminalcheck where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("doctype", doctype);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_criminalcheck", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("doctype", doctype);
                    cv.put("number", number);
                    cv.put("expiry_date", expiry_date);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_criminalcheck", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Upserts the skill entry for jobcardid; the where parameter is stored in the wherefor column.
     */
    public JSONObject addupdateskill(int jobcardid,
                                     String UserID,
                                     String dowell, String trained, String useful, String hours, String describeskill, String isalwaysgood, String developskill, String why, String where, String image, String file,
                                     String type, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select * from tbl_skill where jobcardid = '" + jobcardid + "'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("dowell", dowell);
                    cv.put("trained", trained);
                    cv.put("useful", useful);
                    cv.put("hours", hours);
                    cv.put("describeskill", describeskill);
                    cv.put("isalwaysgood", isalwaysgood);
                    cv.put("developskill", developskill);
                    cv.put("why", why);
                    cv.put("wherefor", where);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    long l = myDataBase.update("tbl_skill", cv, "`jobcardid` = '" + jobcardid + "'", null);
                    myDataBase.close();
                    json.put("success", "Success");
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("jobcardid", jobcardid);
                    cv.put("UserID", UserID);
                    cv.put("dowell", dowell);
                    cv.put("trained", trained);
                    cv.put("useful", useful);
                    cv.put("hours", hours);
                    cv.put("describeskill", describeskill);
                    cv.put("isalwaysgood", isalwaysgood);
                    cv.put("developskill", developskill);
                    cv.put("why", why);
                    cv.put("wherefor", where);
                    cv.put("image", image);
                    cv.put("file", file);
                    cv.put("type", type);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("transmitted", "N");
                    myDataBase.insert("tbl_skill", null, cv);
                    myDataBase.close();
                    json.put("success", "Success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Runs any raw SELECT and hands back the open cursor; the caller owns it and must close it,
     * and the database is left open so the cursor can still be read.
     */
    public Cursor getDatabaseValuefromQuery(String query) {
        myDataBase = this.getReadableDatabase();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor == null) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Deletes every row of the named table whose jobcardid matches; only jobcardid is bound, so
     * table must be one of the document tables with that column.
     */
    public JSONObject deletepassportid(String jobcardid, String table) {
        JSONObject json = new JSONObject();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "delete from " + table + " where `jobcardid`=?";
            db.execSQL(query, new Object[]{jobcardid});
            db.close();
            json.put("success", "Success");
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Sets transmitted to transmitvalue on every row of tblname with this jobcardid; a jobcardid
     * with no rows changes nothing and still reports "Success".
     */
    public JSONObject setTransmitted(String tblname, String transmitvalue, String jobcardid) {
        JSONObject json = new JSONObject();
        try {
            myDataBase = this.getReadableDatabase();
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("transmitted", transmitvalue);
            long l = myDataBase.update(tblname, cv, "`jobcardid` = ?", new String[]{String.valueOf(jobcardid)});
            myDataBase.close();
            json.put("success", "Success");
        } catch (Exception ex) {
        }
        return json;
    }


    /**
     * Returns the photo of the ENROLLUSER row whose number is '0003', "" when there is none, or
     * null when that row's photo is NULL.
     */
    public String getImage() {
        String img = "";
        String query = "select photo from ENROLLUSER where number='0003'";
        Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
        if (cursor != null) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                img = cursor.getString(0);
            }
            cursor.close();
        }
        return img;
    }

    /**
     * Stores availability only if this Number has none yet; otherwise nothing is written and the
     * status text reports the stored value, such as "You have already set your availability yes".
     */
    public JSONObject addavailable(String idnumber, String lat, String lng, String status, String company, String flag, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            String query = "select Number,lat,log,availablestatus from tblofflineavailable where Number = ?";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(idnumber)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    // The message uses the last row the query returns, because updateavailable can
                    // leave several rows for one Number.
                    cursor.moveToLast();
                    String currentstatus = cursor.getString(3);
                    json.put("status", "You have already set your availability " + currentstatus);
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("Number", idnumber);
                    cv.put("lat", lat);
                    cv.put("log", lng);
                    cv.put("availablestatus", status);
                    cv.put("company", company);
                    cv.put("flag", flag);
                    cv.put("date", date);
                    cv.put("time", time);
                    myDataBase.insert("tblofflineavailable", null, cv);
                    myDataBase.close();
                    json.put("status", "success");
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Replaces the current availability by flagging all existing rows for idnumber with "I" and
     * then appending the new row; there is no prior-row check, unlike addavailable.
     */
    public JSONObject updateavailable(String idnumber, String lat, String lng, String status, String company, String flag, String date, String time) {
        JSONObject json = new JSONObject();
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // The flag update runs before the insert so that only the older rows become "I"; if
            // the order were swapped, the new row would be flagged too.
            cv.put("flag", "I");
            long l = myDataBase.update("tblofflineavailable", cv, "Number = ?", new String[]{String.valueOf(idnumber)});
            ContentValues cvv = new ContentValues();
            cvv.put("Number", idnumber);
            cvv.put("lat", lat);
            cvv.put("log", lng);
            cvv.put("availablestatus", status);
            cvv.put("company", company);
            cvv.put("flag", flag);
            cvv.put("date", date);
            cvv.put("time", time);
            myDataBase.insert("tblofflineavailable", null, cvv);
            myDataBase.close();
            json.put("status", "success");
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Serialises every availability row as eight '*'-joined fields plus "*#"; a row (55, 1.5, 2.5,
     * yes, C1, A, D, T) becomes "55*1.5*2.5*yes*C1*A*D*T*#", and an empty table gives "".
     */
    public String sendOfflineAvailability() {
        String finaldata = "";
        try {
            String query = "select Number,lat,log,availablestatus,company,flag,date,time from tblofflineavailable";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // There is no escaping, so the record keeps its shape only while no field
                        // contains '*' or '#'; NULL fields appear as the text "null".
                        finaldata += cursor.getString(0) + "*" + cursor.getString(1) + "*" + cursor.getString(2) + "*" + cursor.getString(3) + "*" + cursor.getString(4) + "*" + cursor.getString(5) + "*" + cursor.getString(6) + "*" + cursor.getString(7) + "*#";

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }


        } catch (Exception error) {
        }
        return finaldata;
    }


    /**
     * Serialises every business profile as 22 '*'-joined fields ending in "#", with no trailing
     * '*' before it, unlike the availability format; the image text is included as stored.
     */
    public String sendOfflinebizprofile() {
        String finaldata = "";
        try {
            String query = "select idnumber ,businessname ,slogan , phone ,email ,website , fcontactname ,scontactname ,fcontactphone ,"
                    + "scontactphone ,fcontactemail ,scontactemail ,facebooklink ,tlinkedinlink ,serviceorder ,businessdescription ,address ,"
                    + "area ,city ,youremail ,businesstype ,image from tblbizprofile";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        finaldata += cursor.getString(0) + "*" + cursor.getString(1) + "*" + cursor.getString(2) + "*" + cursor.getString(3) + "*" + cursor.getString(4) + "*" + cursor.getString(5) + "*" + cursor.getString(6) + "*"
                                + cursor.getString(7) + "*" + cursor.getString(8) + "*" + cursor.getString(9) + "*" + cursor.getString(10) + "*" + cursor.getString(11) + "*" + cursor.getString(12) + "*" + cursor.getString(13) + "*"
                                + cursor.getString(14) + "*" + cursor.getString(15) + "*" + cursor.getString(16) + "*" + cursor.getString(17) + "*" + cursor.getString(18) + "*" + cursor.getString(19) + "*" + cursor.getString(20) + "*" + cursor.getString(21) + "#";

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }


    /**
     * Serialises every organisation row as 14 '*'-joined fields ending in "#"; the address column
     * is not among them.
     */
    public String sendofflineorg() {
        String finaldata = "";
        try {
            String query = "select idnumber,orgname,owner,phone,email,website,fcontactname,scontactname,fcontactphone,scontactphone,fcontactemail,scontactemail,area,city from tblorgnizatin";
            myDataBase = this.getReadableDatabase();
            Cursor cs = this.getReadableDatabase().rawQuery(query, null);
            if (cs != null) {
                // moveToFirst returns false on an empty cursor and the count check right after
                // keeps the loop from reading it.
                cs.moveToFirst();
                if (cs.getCount() > 0) {
                    do {
                        finaldata += cs.getString(0) + "*" + cs.getString(1) + "*" + cs.getString(2) + "*" + cs.getString(3) + "*" + cs.getString(4) + "*" + cs.getString(5) + "*" + cs.getString(6) + "*"
                                + cs.getString(7) + "*" + cs.getString(8) + "*" + cs.getString(9) + "*" + cs.getString(10) + "*" + cs.getString(11) + "*" + cs.getString(12) + "*" + cs.getString(13) + "#";

                    } while (cs.moveToNext());
                }
                cs.close();
            }
        } catch (Exception ex) {

        }
        return finaldata;
    }

    /**
     * Serialises every registration row as 25 '*'-joined fields ending in "*#", in the select's
     * order, which ends with Idnumber then ID; the medical columns are not included.
     */
    public String sendOfflineProfile() {
        String finaldata = "";
        try {
            String query = "select fname,surname,fullname,email,phone,dob,password,jobtype,otherjobtype,closestcity,area,address,mainskill,jobnow,joblooking,currentjob,lastjob,yearsinlastjob,workhistory,espandskill,qualification,referenceses,photo,Idnumber,ID from USERREGISTRATION";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        finaldata += cursor.getString(0) + "*" + cursor.getString(1) + "*" + cursor.getString(2) + "*" + cursor.getString(3) + "*" + cursor.getString(4) + "*" + cursor.getString(5) + "*" + cursor.getString(6) + "*"
                                + cursor.getString(7) + "*" + cursor.getString(8) + "*" + cursor.getString(9) + "*" + cursor.getString(10) + "*" + cursor.getString(11) + "*" + cursor.getString(12) + "*" + cursor.getString(13) + "*"
                                + cursor.getString(14) + "*" + cursor.getString(15) + "*" + cursor.getString(16) + "*" + cursor.getString(17) + "*" + cursor.getString(18) + "*" + cursor.getString(19) + "*" + cursor.getString(20) + "*" + cursor.getString(21) + "*"
                                + cursor.getString(22) + "*" + cursor.getString(23) + "*" + cursor.getString(24) + "*#";

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Serialises every ENROLLUSER row by column position, sending indexes 1 through 26 (emailid
     * through managerid) and then ID from index 0 last, each followed by '*' and the record by
     * "#".
     */
    public String sendOfflineEnrolluser() {
        String finaldata = "";
        try {
            String query = "select * from ENROLLUSER";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        finaldata += cursor.getString(1) + "*" + cursor.getString(2) + "*" + cursor.getString(3) + "*"
                                + cursor.getString(4) + "*" + cursor.getString(5) + "*" + cursor.getString(6) + "*"
                                + cursor.getString(7) + "*" + cursor.getString(8) + "*" + cursor.getString(9) + "*"
                                + cursor.getString(10) + "*" + cursor.getString(11) + "*" + cursor.getString(12) + "*"
                                + cursor.getString(13) + "*" + cursor.getString(14) + "*" + cursor.getString(15) + "*"
                                + cursor.getString(16) + "*" + cursor.getString(17) + "*" + cursor.getString(18) + "*"
                                + cursor.getString(19) + "*" + cursor.getString(20) + "*" + cursor.getString(21) + "*"
                                + cursor.getString(22) + "*" + cursor.getString(23) + "*" + cursor.getString(24) + "*"
                                + cursor.getString(25) + "*" + cursor.getString(26) + "*" + cursor.getString(0) + "*#";

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Serialises every clocking row as ten '*'-joined fields with ID first, ending each record
     * with "#"; an error leaves whatever was built so far.
     */
    public String sendOfflineClocking() {
        String finaldata = "";
        try {
            String query = "select ID,idnumber,lat,log,date,time,status,issynk,cmpname,inout from clocking";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                // nothing to send: return without logging
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return finaldata;
                }
                cursor.moveToFirst();
                do {
                    finaldata += cursor.getString(0) + "*" + cursor.getString(1) + "*" + cursor.getString(2) + "*" + cursor.getString(3) + "*" + cursor.getString(4) + "*" + cursor.getString(5) + "*" + cursor.getString(6) + "*" + cursor.getString(7) + "*" + cursor.getString(8) + "*" + cursor.getString(9) + "#";

                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception error) {
        }
        // Reached with the full string when rows exist, or with "" after an error.
        Log.e("Clock in", finaldata);
        return finaldata;
    }

    /**
     * Serialises the queued progress rows as nine '*'-joined fields per "#"-ended record, without
     * the ID column.
     */
    public String sendOfflineJobcardProgress() {
        String finaldata = "";
        try {
            String query = "select mainid,date,time,lat,lng,comment,status,image,percent from synkjobcarddetails";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        finaldata += cursor.getString(0) + "*" + cursor.getString(1) + "*" + cursor.getString(2) + "*" + cursor.getString(3) + "*" + cursor.getString(4) + "*" + cursor.getString(5) + "*" + cursor.getString(6) + "*" + cursor.getString(7) + "*" + cursor.getString(8) + "#";

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Reads every clocking_image row into a ClockWithPhoto_Model, keeping ID so each sent row can
     * be removed with deleteClockWithPhoto; an empty table or an error gives an empty list, not
     * null.
     */
    public ArrayList<ClockWithPhoto_Model> sendofflineClockWithPhot() {
        ArrayList<ClockWithPhoto_Model> list = new ArrayList<ClockWithPhoto_Model>();
        ClockWithPhoto_Model temp;
        try {
            String query = "select ID,idnumber,lat,log,date,time,status,issynk,cmpname,inout,imagepath,note from clocking_image ";
            myDataBase = this.getReadableDatabase();
            Cursor cs = this.getReadableDatabase().rawQuery(query, null);
            if (cs != null) {
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    do {

                        temp = new ClockWithPhoto_Model();
                        temp.setId(cs.getString(0));
                        temp.setIdnumber(cs.getString(1));
                        temp.setLat(cs.getString(2));
                        temp.setLog(cs.getString(3));
                        temp.setDate(cs.getString(4));
                        temp.setTime(cs.getString(5));
                        temp.setStatus(cs.getString(6));
                        temp.setIssynk(cs.getString(7));
                        temp.setCmpname(cs.getString(8));
                        temp.setInout(cs.getString(9));
                        temp.setImagepath(cs.getString(10));
                        temp.setNote(cs.getString(11));
                        list.add(temp);
                        // A fresh model is created each pass, so every list entry is a separate
                        // object.
                        temp = null;
                    } while (cs.moveToNext());
                }

                cs.close();
            }
        } catch (Exception error) {

        }
        return list;
    }

    /**
     * Inserts one account row for the sign-in lookups; idnaumder fills the idnumber column, and
     * errors are swallowed without any result for the caller.
     */
    public void addAlllogindata(String allid, String email, String cellno, String type, String password, String idnaumder, String cmpname, String userrole, String managerrole, String adminrole) {
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("allid", allid);
            cv.put("email", email);
            cv.put("cellno", cellno);
            cv.put("idnumber", idnaumder);
            cv.put("type", type);
            cv.put("cmpname", cmpname);
            cv.put("password", password);
            cv.put("userrole", userrole);
            cv.put("managerrole", managerrole);
            cv.put("adminrole", adminrole);
            myDataBase.insert("Logindata", null, cv);
            myDataBase.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Keeps one logo row per cmpname: updates the existing row when the name is found, inserts
     * otherwise, and swallows any error.
     */
    public void addcompnaylogodata(String cmpname, String logo, String name, String modifiedtimestamp) {
        try {
            String query = "select * from tblcompanylogoname where cmpname = ?";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(cmpname)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("cmpname", cmpname);
                    cv.put("logo", logo);
                    cv.put("name", name);
                    cv.put("modifiedtimestamp", modifiedtimestamp);
                    long l = myDataBase.update("tblcompanylogoname", cv, "cmpname = ?", new String[]{String.valueOf(cmpname)});
                    myDataBase.close();
                } else {
                    myDataBase = this.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("cmpname", cmpname);
                    cv.put("logo", logo);
                    cv.put("name", name);
                    cv.put("modifiedtimestamp", modifiedtimestamp);
                    myDataBase.insert("tblcompanylogoname", null, cv);
                    myDataBase.close();
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Inserts a role-session row with the caller's ID; since ID is not a key, calling twice with
     * the same values stores two rows.
     */
    public void addcompany(String id, String company, String role, String idnumber) {
        try {
            myDataBase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ID", id);
            cv.put("cmpname", company);
            cv.put("role", role);
            cv.put("idnumber", idnumber);
            myDataBase.insert("tblrolesession", null, cv);
            myDataBase.close();
        } catch (Exception ex) {
        }

    }

    /**
     * Returns the largest ID in tblrolesession as text; max() always yields one row, so on an
     * empty table that row holds NULL and the method returns null rather than "".
     */
    public String getmaxidofcompany() {
        String aa = "";
        try {
            String query = "select max(ID) from tblrolesession";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    aa = cursor.getString(0);
                    myDataBase.close();
                } else {
                    aa = "";
                }
                cursor.close();
            } else {
                aa = "";
            }
        } catch (Exception ex) {

        }
        return aa;
    }

    /**
     * Appends a company name to the logo request list; duplicates are kept.
     */
    public void addrequestcompanylogo(String cmpname) {
        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cmpname", cmpname);
        myDataBase.insert("tblrequestcompanylogoname", null, cv);
        myDataBase.close();
    }

    /**
     * Appends a Login row holding userid and, when a password is given, the value
     * PasswordHash.hash returns for it.
     */
    public void addLogin(String userid, String password) {
        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        // the fingerprint sign-in (LoginUsingFingerPrint) gives no password
        cv.put("password", password == null ? null : PasswordHash.hash(password));
        myDataBase.insert("Login", null, cv);
        myDataBase.close();
    }

    /**
     * Returns {"cpmname":[{"cmpname":...},...]} for every company row; the key is spelled
     * "cpmname", and an empty table gives {}.
     */
    public JSONObject getAllRecords() {
        JSONObject finaldata = new JSONObject();
        JSONArray req = new JSONArray();
        try {
            String query = "select cmpname from company";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        JSONObject obj = new JSONObject();
                        String str = cursor.getString(0);
                        obj.put("cmpname", str);
                        req.put(obj);

                    } while (cursor.moveToNext());
                    finaldata.put("cpmname", req);


                }
                cursor.close();
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Signs in against Logindata by email, idnumber or cellno plus password: on a match "success"
     * holds "allid,type,cmpname" and user, manager and Admin hold the three role columns;
     * otherwise "success" is "Invalid User".
     */
    public JSONObject ckecklogin(String userid, String password) {
        JSONObject finaldata = new JSONObject();
        JSONArray req = new JSONArray();
        try {
            String query = "select allid,type,cmpname,userrole,managerrole,adminrole  from Logindata where (email=? or idnumber=? or  cellno=?) and password=? ";
            myDataBase = this.getReadableDatabase();
            // The one userid is bound three times because each OR branch needs its own
            // placeholder.
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(userid), String.valueOf(userid), String.valueOf(userid), String.valueOf(password)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first matching row is used, so if two accounts share an identifier
                    // and password the first one returned wins.
                    cursor.moveToFirst();
                    String str = cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2);
                    finaldata.put("success", str);
                    finaldata.put("user", cursor.getString(3));
                    finaldata.put("manager", cursor.getString(4));
                    finaldata.put("Admin", cursor.getString(5));
                } else {
                    finaldata.put("success", "Invalid User");
                }
                cursor.close();
            } else {
                finaldata.put("success", "Invalid User");
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Looks up a Logindata row whose idnumber equals the argument named password and whose type is
     * exactly 'User', returning "allid,type,cmpname" or "Invalid User".
     */
    public JSONObject ckeckloginFromFinger(String password) {
        JSONObject finaldata = new JSONObject();
        JSONArray req = new JSONArray();
        try {
            String query = "select allid,type,cmpname from Logindata where idnumber=? and type='User'";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(password)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String str = cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2);
                    finaldata.put("success", str);
                } else {
                    finaldata.put("success", "Invalid User");
                }
                cursor.close();
            } else {
                finaldata.put("success", "Invalid User");
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Same match as ckecklogin but returns only the account's idnumber in "success", or "Invalid
     * User".
     */
    public JSONObject companyLogin(String userid, String password) {
        JSONObject finaldata = new JSONObject();
        JSONArray req = new JSONArray();
        try {
            String query = "select idnumber from Logindata where (email=? or idnumber=? or "
                    + "cellno=?) and password=? ";

            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(userid), String.valueOf(userid), String.valueOf(userid), String.valueOf(password)});
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String str = cursor.getString(0);
                    finaldata.put("success", str);


                } else {
                    finaldata.put("success", "Invalid User");
                }
                cursor.close();
            } else {
                finaldata.put("success", "Invalid User");
            }
        } catch (Exception error) {
        }
        return finaldata;
    }

    /**
     * Deletes every queued progress row; the table stays, and AUTOINCREMENT keeps counting above
     * the old IDs.
     */
    public void deleteSyncJobcardprogress() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from synkjobcarddetails";
        db.execSQL(query);
        Log.e("delete all Record", "delete all synkjobcarddetails");
    }

    /**
     * Deletes every clocking row, keeping the table and its AUTOINCREMENT counter.
     */
    public void deleteAllClock() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from clocking";
        db.execSQL(query);
        Log.e("delete all Record", "delete all clocking");
    }

    /**
     * Deletes every registration row, so IDs held by callers no longer match anything.
     */
    public void deleteUserProfile() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from USERREGISTRATION";
        db.execSQL(query);
        Log.e("delete all USERREGISTRATION", "delete all USERREGISTRATION");
    }

    /**
     * Deletes every enrolment row.
     */
    public void deleteAllenroll() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from ENROLLUSER";
        db.execSQL(query);
        Log.e("delete all ENROLLUSER", "delete all ENROLLUSER");
    }

    /**
     * Deletes every account row, after which every sign-in lookup returns "Invalid User".
     */
    public void deleteAlluserpass() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from Logindata";
        db.execSQL(query);
        Log.e("delete all Logindata", "delete all Logindata");
    }

    /**
     * Deletes all availability rows, so the next addavailable for any Number inserts instead of
     * reporting the old status.
     */
    public void deleteAllAvailability() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from tblofflineavailable";
        db.execSQL(query);
        Log.e("delete all tblofflineavailable", "delete all tblofflineavailable");
    }

    /**
     * Deletes every business profile row.
     */
    public void deleteAllbizprofile() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from tblbizprofile";
        db.execSQL(query);
        Log.e("delete all tblbizprofile", "delete all tblbizprofile");
    }

    /**
     * Deletes every organisation row.
     */
    public void deleteAllorg() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from tblorgnizatin";
        db.execSQL(query);
        Log.e("delete all tblorgnizatin", "delete all tblorgnizatin");
    }

    /**
     * Returns "userid,password" from the Login table; the loop overwrites userpass on each row, so
     * the last row read is returned, and an empty table gives "".
     */
    public String getUserPassword() {
        String userpass = "";
        try {

            String query = "select userid,password from Login";
            myDataBase = this.getReadableDatabase();
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        userpass = cursor.getString(0) + "," + cursor.getString(1);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return userpass;
    }

    /**
     * Deletes every company name.
     */
    public void deleteAllRecord() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from company";
        db.execSQL(query);
        Log.e("delete all company", "delete all company");
    }

    /**
     * Deletes every Login row, after which getUserPassword returns "".
     */
    public void deleteUserPassword() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from Login";
        db.execSQL(query);
        Log.e("delete all Login", "delete all Login");
    }


    /**
     * Deletes all progress history, so getStatus then returns "," for every job card.
     */
    public void deletejobcardDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from jobcarddetails";
        db.execSQL(query);
        Log.e("delete all Record", "delete all jobcarddetails");
    }

    /**
     * Deletes every job card, after which getjobcard returns {}.
     */
    public void deletejobcard() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from jobcard";
        db.execSQL(query);
        Log.e("delete all Record", "delete all jobcard");
    }


    /**
     * Deletes every passport or ID entry regardless of jobcardid.
     */
    public void deleteAllPassportId() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from `tbl_passport`";
        db.execSQL(query);
        Log.e("delete all tbl_passport", "delete all tbl_passport");
    }


    /**
     * Removes one clocking_image row by its ID, as carried in the models from
     * sendofflineClockWithPhot; an unknown ID deletes nothing.
     */
    public void deleteClockWithPhoto(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from clocking_image where ID=?";
        db.execSQL(query, new Object[]{String.valueOf(id)});
        Log.e("delete all clocking_image", "delete " + id);
    }


    /**
     * Deletes every row of the named table; the name is concatenated into the SQL, so it must be
     * an existing table or execSQL throws to the caller.
     */
    public void deleteAlljobid(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + table;
        db.execSQL(query);
        Log.e("delete all " + table, "delete all " + table);
    }

    /**
     * Runs once, on the first open of a missing file and again after onUpgrade's drops; a table
     * added to the schema must be created here and dropped in onUpgrade, or the next upgrade fails
     * with a table-already-exists error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TBL_CREATE_COMPANY);
        db.execSQL(TBL_CREATE_LOGIN);
        db.execSQL(TBL_CREATE_LOGINDATA);
        db.execSQL(TBL_CREATE_CLOCKING);
        db.execSQL(TBL_CREATE_CLOCKING_WITH_IMAGE);
        db.execSQL(TBL_CREATE_SESSIONINFO);
        db.execSQL(TBL_CREATE_ENROLLUSER);
        db.execSQL(TBL_CREATE_USERREGISTRATION);
        db.execSQL(TBL_NEWENROLL);
        db.execSQL(CREATE_TBL_JOBCARD);
        db.execSQL(CREATE_TBL_JOBCARD_DETAILS);
        db.execSQL(CREATE_TBL_SYNKDATA_JOBCARD_DETAILS);
        db.execSQL(TBL_CREATE_ENROLL_DEMO);
        db.execSQL(TBL_CREATE_TBLOFFLINEAVAILABLE);

        db.execSQL(TBL_CREATE_TBLBIZPROFILE);
        db.execSQL(TBL_CREATE_TBLMANGEORG);

        db.execSQL(TBL_CREATE_TBLIDPASSPORT);
        db.execSQL(TBL_CREATE_TBLHOMEADDRESS);
        db.execSQL(TBL_CREATE_TBLDELETEJOBCARDOFFLINE);
        db.execSQL(TBL_CREATE_TBLSKILL);
        db.execSQL(TBL_CREATE_TBLBANK);
        db.execSQL(TBL_CREATE_TBLREFERANCE);
        db.execSQL(TBL_CREATE_TBLCERTIFICATE);
        db.execSQL(TBL_CREATE_TBLCRIMINALCHECK);
        db.execSQL(TBL_CREATE_TBLTRADEUSER);
        db.execSQL(TBL_CREATE_TBLDRIVINGLICENCE);
        db.execSQL(TBL_CREATE_TBLOFFICEADDRESS);
        db.execSQL(TBL_CREATE_TBLPERSONPHOTO);
        db.execSQL(TBL_CREATE_TBLSAFTYCHECK);
        db.execSQL(TBL_CREATE_TBLWORKPERMIT);
        db.execSQL(TBL_CREATE_TBLMEDICALCHECK);
        db.execSQL(TBL_CREATE_TBLCHILDRENCHECK);
        db.execSQL(TBL_CREATE_ROLECOMPANYSESSION);
        db.execSQL(TBL_CREATE_COMPANYLOGONAME);
        db.execSQL(TBL_CREATE_REQUESTCOMPANYLOGONAME);
        db.execSQL(TBL_CREATE_TBLJOBTYPE);
        db.execSQL(TBL_CREATE_TBLBIZTYPE);
        db.execSQL(TBL_CREATE_AUTOSUGGESTIONUSERNAME);
    }

    /**
     * Drops every table onCreate creates and rebuilds them empty, whatever the old and new
     * versions are, so any VERSION increase discards all local data including unsent rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS company");
        db.execSQL("DROP TABLE IF EXISTS Login");
        db.execSQL("DROP TABLE IF EXISTS Logindata");
        db.execSQL("DROP TABLE IF EXISTS clocking");
        db.execSQL("DROP TABLE IF EXISTS ENROLLUSER");
        db.execSQL("DROP TABLE IF EXISTS USERREGISTRATION");
        db.execSQL("DROP TABLE IF EXISTS NewEnroll");
        db.execSQL("DROP TABLE IF EXISTS jobcard");
        db.execSQL("DROP TABLE IF EXISTS jobcarddetails");
        db.execSQL("DROP TABLE IF EXISTS synkjobcarddetails");
        db.execSQL("DROP TABLE IF EXISTS demoenroll");
        db.execSQL("DROP TABLE IF EXISTS tblofflineavailable");
        db.execSQL("DROP TABLE IF EXISTS tblbizprofile");
        db.execSQL("DROP TABLE IF EXISTS tblorgnizatin");
        db.execSQL("DROP TABLE IF EXISTS `tbl_passport`");
        db.execSQL("DROP TABLE IF EXISTS `tblofflinedelete`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_homwaddress`");

        db.execSQL("DROP TABLE IF EXISTS `tbl_skill`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_bank`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_refernce`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_certificate`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_criminalcheck`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_tradeuser`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_driveinglicence`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_officeaddress`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_personalphoto`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_saftycheck`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_workpermit`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_schildrencheck`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_medicalcheck`");
        db.execSQL("DROP TABLE IF EXISTS `tblrolesession`");
        db.execSQL("DROP TABLE IF EXISTS `tblcompanylogoname`");
        db.execSQL("DROP TABLE IF EXISTS `tblrequestcompanylogoname`");
        db.execSQL("DROP TABLE IF EXISTS `tbljobtype`");
        db.execSQL("DROP TABLE IF EXISTS `tblbiztype`");
        db.execSQL("DROP TABLE IF EXISTS `tblusernameforsuggestion`");
        db.execSQL("DROP TABLE IF EXISTS `clocking_image`");
        db.execSQL("DROP TABLE IF EXISTS `tbl_sessioninfo`");
        // Recreating right after the drops leaves the schema matching the current CREATE strings
        // exactly.
        onCreate(db);

    }


}
