/*
 * Adds a task or edits an existing one, using three text fields and a single save action in the
 * options menu. onCreate reads the user id, user type and current company name from shared
 * preferences, and prefills the fields from the intent when the task is being edited. Saving first
 * validates the input, then builds one set of column values that both branches share. It then
 * either inserts a new row, adding the creation columns, or updates the existing one. A dialog
 * reports the outcome and closes the screen.
 */
package garrifen.com.android.Clock;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds or edits one clock task (a row of tbl_clock_with_task: activity name, activity code and
 * description) for the current company. ClockWithTaskList opens it with no extras to add, or with
 * the task's "id", "activityname", "activitycode", "description" and "colname" to edit; the sync
 * service uploads the rows saved here (flagUpdate 1).
 */
public class AddClockwithtaskactivity extends BackIconActivity {

	EditText txtactivityname, txtactivitycode, txtdescription;

	private Menu mainMenu;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	String idnumber = "", userType = "";

	//**Database**
	OfflineDBClass offlinedb;
	String useridtimestamp = "";

	//**Company Section**
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;

	String currentcompany, currentcompanyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_add_clockwithtask);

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

		offlinedb = new OfflineDBClass(AddClockwithtaskactivity.this);
		// A null "id" extra means a new task, a non-null one editing that task.
		useridtimestamp = getIntent().getStringExtra("id");

		txtactivityname = findViewById(R.id.txtactivityname);
		txtactivitycode = findViewById(R.id.txtactivitycode);
		txtdescription = findViewById(R.id.txtactivitydescription);

		if (useridtimestamp != null) {
			txtactivityname.setText(getIntent().getStringExtra("activityname"));
			txtactivitycode.setText(getIntent().getStringExtra("activitycode"));
			txtdescription.setText(getIntent().getStringExtra("description"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only save is shown; the delete item of the shared save menu is hidden, and no case below
		// handles it.
		getMenuInflater().inflate(R.menu.savemenu, menu);
		mainMenu = menu;
		MenuItem item2 = mainMenu.findItem(R.id.action_save);
		item2.setVisible(true);
		MenuItem item3 = mainMenu.findItem(R.id.action_delete);
		item3.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.action_save:
			if (checkinputdata()) {
				// The same formatted local time is the modified date, and for a new row it is also
				// the userid_timestamp key.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strDate = sdf.format(c.getTime());
				// The row stores the company id that the helper looks up from the company name,
				// not the name itself.
				String companyid = offlinedb.getmysqlid(currentcompanyname);

				ContentValues cv = new ContentValues();
				cv.put("taskactivity", txtactivityname.getText().toString());
				cv.put("activitycode", txtactivitycode.getText().toString());
				cv.put("description", txtdescription.getText().toString());
				cv.put("sqlite_modified_date", strDate);
				// flagUpdate 1 marks the row as waiting for upload after an insert and after an
				// update alike.
				cv.put("flagUpdate", 1);

				if (useridtimestamp == null) {
					String roleid = "";
					// The user type maps to a role code: User and Private User give 1, Manager 2,
					// Admin 3 and Team Lead 5; any other type leaves the code empty.
					if (userType.equals("Private User") || userType.equals("User")) {
						roleid = "1";
					} else if (userType.equals("Manager")) {
						roleid = "2";
					} else if (userType.equals("Admin")) {
						roleid = "3";
					} else if (userType.equals("Team Lead")) {
						roleid = "5";
					}
					cv.put("userid_timestamp", strDate);
					cv.put("created_by", idnumber);
					cv.put("company_id", companyid);
					cv.put("usertype", roleid);

					boolean flag = offlinedb.insertintotable("tbl_clock_with_task", cv);
					showdialogandfinish("Asset Impi", flag ? "Task added successfully" : "Failed to add Task");
				} else {
					// The row is found by its id within the company; -1 alone counts as failure.
					long flag = offlinedb.updatetable("tbl_clock_with_task", cv, useridtimestamp, companyid);
					showdialogandfinish("Asset Impi", flag != -1 ? "Task updated successfully" : "Failed to update Task");
				}
			}
			// The save item is consumed even when validation fails, so the screen stays open
			// behind the message dialog.
			return true;

		default:
			break;
		}

		// Any other item falls through to the base class.
		return super.onOptionsItemSelected(item);
	}

	/** Activity name and code must both be non-blank; the first missing one is reported. */
	public boolean checkinputdata() {
		boolean flag = true;
		// Blank means empty after trimming, so a name of only spaces fails, and focus moves to the
		// field that failed.
		if (txtactivityname.getText().toString().trim().equals("")) {
			showdialogokmessage("Asset Impi", "Please enter Activity Name");
			txtactivityname.requestFocus();
			flag = false;
		} else if (txtactivitycode.getText().toString().trim().equals("")) {
			showdialogokmessage("Asset Impi", "Please enter Activity Code");
			txtactivitycode.requestFocus();
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the helper here pairs with its creation in onCreate.
		offlinedb.close();
	}
}
