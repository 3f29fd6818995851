/*
 * Keeps a local SQLite database with two tables, one of time-in/time-out entries and one of user
 * registrations. Each insert method opens a writable database, adds one row from ContentValues,
 * closes the database and reports "Success" or "error". getAllRecords turns every time entry into
 * one delimited string, and deleteAllRecord empties that table. Raising VERSION makes onUpgrade
 * drop both tables and create them again empty, so every stored row is lost.
 */
package garrifen.com.android.offline.synk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBClass extends SQLiteOpenHelper {
	/**
	 * Increasing this number makes SQLiteOpenHelper call onUpgrade on devices that already have
	 * the file, which wipes both tables.
	 */
	private static final int VERSION = 6;
	public static final String DATABASE_NAME = "new.sqlite";
	private SQLiteDatabase myDataBase;
	Context myContext;
	/**
	 * These column names must match the keys in insertTimeinTimeout and the select in
	 * getAllRecords.
	 */
	String TBL_CREATE_TIMEIN_TIMEOUT = "CREATE TABLE TIMEINTIMEOUT(ID INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,date date,Time TEXT,status TEXT,latitude TEXT,longitude TEXT )";
	/**
	 * Every key put in createUser must name a column here, or the insert fails and returns -1.
	 */
	String TBL_CREATE_USER_REG = "CREATE TABLE USERREGISTRATION(ID INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,managerId TEXT,password TEXT,mobileno TEXT,passportno TEXT,company TEXT,staffnumber TEXT,pictureId TEXT,latjob TEXT,lastjobEmployer TEXT,lastjobyear TEXT,linkedin TEXT,selfipicture TEXT,passportpic TEXT,drivinglicencepic TEXT,otherpic TEXT,fingerprint TEXT,usertype TEXT,identity TEXT,emailid TEXT" +" )";
	
	public DBClass(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		this.myContext = context;
	}
	
	public String createUser(String name,String managerId,String password,String mobileno,String passportno,String company,String staffnumber,String pictureId,
			String latjob,String lastjobEmployer,String lastjobyear,String linkedin,String selfipicture,String passportpic,String drivinglicencepic,
			String otherpic,String fingerprint,String usertype,String identity,String emailid){
		myDataBase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", name);		
		cv.put("managerId", managerId);		
		cv.put("password", password);
		cv.put("mobileno", mobileno);
		cv.put("passportno", passportno);
		cv.put("company", company);
		cv.put("staffnumber", staffnumber);
		cv.put("pictureId", pictureId);
		cv.put("latjob", latjob);
		cv.put("lastjobEmployer", lastjobEmployer);
		cv.put("lastjobyear", lastjobyear);
		cv.put("linkedin", linkedin);
		cv.put("selfipicture", selfipicture);
		cv.put("passportpic", passportpic);
		cv.put("drivinglicencepic", drivinglicencepic);
		cv.put("otherpic", otherpic);
		cv.put("fingerprint", fingerprint);
		cv.put("usertype", usertype);
		cv.put("identity", identity);
		cv.put("emailid", emailid);
		// insert returns the new row ID, or -1 on failure; IDs from AUTOINCREMENT start at 1, so
		// any stored row gives i > 0.
		long i = myDataBase.insert("USERREGISTRATION", null, cv);
		// The database is closed after each insert, so the next call opens it again through
		// getWritableDatabase.
		myDataBase.close();
		String msg = "";
		if (i > 0) {
			msg = "Success";
			
		} else {
			msg = "error";
		}
		return msg;
	}

	public String insertTimeinTimeout(String userid, String timeinout,
			String time, String status, String latitude, String longitude) {
		myDataBase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userId", userid);
		// The timeinout argument is stored in the date column.
		cv.put("date", timeinout);
		cv.put("Time", time);
		cv.put("status", status);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);

		long i = myDataBase.insert("TIMEINTIMEOUT", null, cv);
		myDataBase.close();
		String msg = "";
		if (i > 0) {
			msg = "Success";

		} else {
			msg = "error";
		}
		return msg;
	}

	// Records are joined with '*' between fields and '#' after each row
	public String getAllRecords() {
		String Result = "";
		String selectQuery = "select userId,date,Time,status,latitude,longitude from TIMEINTIMEOUT";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
		// The count check keeps the do-while from reading the first row of an empty cursor; an
		// empty table returns "".
		if (cursor != null && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			do {
				// Example: a row with userId "7", date "d", Time "t", status "in", latitude "1.5"
				// and longitude "2.5" appends "7*d*t*in*1.5*2.5#".
				Result = Result + cursor.getString(0) + "*" + cursor.getString(1)
						+ "*" + cursor.getString(2) + "*" + cursor.getString(3)
						+ "*" + cursor.getString(4) + "*" + cursor.getString(5)+ "#";
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return Result;
	}

	public void deleteAllRecord() {
		SQLiteDatabase db = this.getWritableDatabase();
		String DELETE_QUERY = "delete from TIMEINTIMEOUT";
		// Only rows are removed: the table stays, and SQLite keeps the AUTOINCREMENT counter, so
		// new IDs continue from the old highest.
		db.execSQL(DELETE_QUERY);
		Log.e("delete all Record", "delete all Record");

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called only when the database file is first created.
		db.execSQL(TBL_CREATE_TIMEIN_TIMEOUT);
		db.execSQL(TBL_CREATE_USER_REG);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Both tables are dropped whatever oldVersion is, then recreated empty by onCreate.
		db.execSQL("DROP TABLE IF EXISTS TIMEINTIMEOUT");
		db.execSQL("DROP TABLE IF EXISTS USERREGISTRATION");
		onCreate(db);
		
	}

}
