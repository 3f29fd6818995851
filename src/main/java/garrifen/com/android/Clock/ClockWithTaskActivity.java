/*
 * Builds one clocking from two spinners, five text fields and the GPS position, then inserts it
 * with a submit button. onCreate reads the user and company from shared preferences, starts the
 * GPS tracker, fills both spinners from the database and shows the starting position. Both lists
 * keep a placeholder at index 0, so every spinner position matches the list entry at the same
 * index. addclockingwithtask relies on this to turn the selected positions back into models. The
 * insert reports its result in a dialog that closes the screen, and onDestroy closes the database
 * helper.
 */
package garrifen.com.android.Clock;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.UserRoles;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Clocks the user on a task ("Clock Task" of the Clock module): a task of the company (from
 * tbl_clock_with_task, kept in ClockWithTaskList), the field record it was done on (from
 * tbl_fieldrecords), the field number, status, percent, amount and a comment, with the current
 * position. The clocking is stored as a row of tbl_clock_task with flagUpdate 1, which the sync
 * service uploads. The callers open it with no extras and read no result back. The photo columns
 * of tbl_clock_task stay empty.
 */
public class ClockWithTaskActivity extends BackIconActivity {

	Spinner sptask, spfield;
	EditText txtfieldno, txtstatus, txtpercent, txtamount, txtcomment;
	TextView txtlocation;
	Button btnSubmit;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String idnumber = "", userType = "";

	OfflineDBClass offlinedb;
	GPSTracker gps;

	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String currentcompany, currentcompanyname;

	// Entry 0 of each list is the "Select" placeholder of its spinner.
	ArrayList<ClockWithtaskModel> tasklist;
	ArrayList<FieldRecordModel> fieldlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_clock_with_task);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// When no "userid" is stored, the manager id is used instead, so created_by holds
		// whichever of the two is present.
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);

		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		offlinedb = new OfflineDBClass(ClockWithTaskActivity.this);
		// The tracker is created once here; it labels the screen now and is read again when the
		// clocking is saved.
		gps = new GPSTracker(this);

		sptask = findViewById(R.id.sptask);
		spfield = findViewById(R.id.spfield);
		txtfieldno = findViewById(R.id.txtfieldno);
		txtstatus = findViewById(R.id.txtstatus);
		txtpercent = findViewById(R.id.txtpercent);
		txtamount = findViewById(R.id.txtamount);
		txtcomment = findViewById(R.id.txtcomment);
		txtlocation = findViewById(R.id.txtlocation);
		btnSubmit = findViewById(R.id.button1);

		getTaskList();
		getFieldList();
		// The label shows the position known at creation and is not updated afterwards.
		txtlocation.setText("Latitude: " + gps.getLatitude() + "  Longitude: " + gps.getLongitude());

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the placeholder, and a negative position means nothing is
				// selected, so both block the save.
				if (sptask.getSelectedItemPosition() <= 0) {
					showdialogokmessage("ClockShaka", "Please select a Task");
				} else {
					addclockingwithtask();
				}
			}
		});
	}

	/** The company's tasks, behind a "Select" placeholder. */
	public void getTaskList() {
		// Both lists are rebuilt from scratch, so a second call replaces the spinner contents
		// instead of appending to them.
		tasklist = new ArrayList<ClockWithtaskModel>();
		ArrayList<String> names = new ArrayList<String>();
		ClockWithtaskModel select = new ClockWithtaskModel();
		select.setActivityname("Select");
		select.setActivitycode("");
		tasklist.add(select);
		names.add("Select");

		String companyid = offlinedb.getmysqlid(currentcompanyname);
		// A null or empty cursor leaves only the placeholder, so no task can be picked and every
		// submit shows the message.
		Cursor c = offlinedb.getClockwithTaskList(companyid);
		if (c != null) {
			while (c.moveToNext()) {
				ClockWithtaskModel cc = new ClockWithtaskModel();
				cc.setActivityname(c.getString(c.getColumnIndex("taskactivity")));
				cc.setActivitycode(c.getString(c.getColumnIndex("activitycode")));
				tasklist.add(cc);
				// Labels read as name (code); for example, a task Weeding with code W1 shows as
				// Weeding (W1). names and tasklist grow together, so spinner position i is
				// tasklist entry i.
				names.add(cc.getActivityname() + " (" + cc.getActivitycode() + ")");
			}
			c.close();
		}
		sptask.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
	}

	/** The company's field records, behind a "Select" placeholder that stands for no field. */
	public void getFieldList() {
		fieldlist = new ArrayList<FieldRecordModel>();
		ArrayList<String> names = new ArrayList<String>();
		// The field placeholder carries empty name, key and site, so choosing no field stores
		// empty strings rather than null.
		FieldRecordModel select = new FieldRecordModel();
		select.setFieldname("");
		select.setFieldkey("");
		select.setFieldsite("");
		fieldlist.add(select);
		names.add("Select");

		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getFieldRecordList(companyid);
		if (c != null) {
			while (c.moveToNext()) {
				FieldRecordModel f = new FieldRecordModel();
				f.setFieldname(c.getString(c.getColumnIndex("fieldname")));
				f.setFieldkey(c.getString(c.getColumnIndex("fieldkey")));
				f.setFieldsite(c.getString(c.getColumnIndex("site")));
				fieldlist.add(f);
				// Labels read as name (key), and fieldlist is kept in step with names.
				names.add(f.getFieldname() + " (" + f.getFieldkey() + ")");
			}
			c.close();
		}
		spfield.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
	}

	/** Stores the clocking for the sync service and closes the screen once the user confirms. */
	public void addclockingwithtask() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());

		// UserRoles.roleid gives the usertype column value for the signed-in user's type.
		String roleid = UserRoles.roleid(userType);

		// getLocation is called just before lat and lng are read into the row.
		gps.getLocation();
		ClockWithtaskModel task = tasklist.get(sptask.getSelectedItemPosition());
		// The field is optional: a negative position (nothing selected) is clamped to 0, which
		// picks the placeholder with its empty values.
		FieldRecordModel field = fieldlist.get(Math.max(spfield.getSelectedItemPosition(), 0));

		ContentValues cv = new ContentValues();
		// The one save time is the row key, the clocking time and the modified date.
		cv.put("userid_timestamp", strDate);
		cv.put("taskactivity", task.getActivityname());
		cv.put("activitycode", task.getActivitycode());
		cv.put("usertype", roleid);
		cv.put("fieldname", field.getFieldname());
		cv.put("fieldcode", field.getFieldkey());
		cv.put("site", field.getFieldsite());
		// Field number, status, percent and amount are stored as typed text, unchecked and
		// possibly empty.
		cv.put("fieldno", txtfieldno.getText().toString());
		cv.put("status", txtstatus.getText().toString());
		cv.put("percent", txtpercent.getText().toString());
		cv.put("amount", txtamount.getText().toString());
		cv.put("comment", txtcomment.getText().toString());
		cv.put("datetime", strDate);
		// The coordinates are stored as text through String.valueOf.
		cv.put("lat", String.valueOf(gps.getLatitude()));
		cv.put("lng", String.valueOf(gps.getLongitude()));
		cv.put("created_by", idnumber);
		cv.put("company_id", offlinedb.getmysqlid(currentcompanyname));
		cv.put("sqlite_modified_date", strDate);
		// flagUpdate 1 marks the row as waiting for upload.
		cv.put("flagUpdate", 1);

		boolean flag = offlinedb.insertintotable("tbl_clock_task", cv);
		showdialogandfinish("ClockShaka", flag ? "Clocking with task successful" : "Failed to clock with task");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the helper here pairs with its creation in onCreate.
		offlinedb.close();
	}
}
