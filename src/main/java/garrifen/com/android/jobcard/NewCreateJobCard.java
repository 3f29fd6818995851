package garrifen.com.android.jobcard;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Team.CreateStudent;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.UserRoles;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.SaveFormActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Creates a job card in the offline store: one tbl_jobcard row with status "Created" and
 * flagUpdate 1, which the sync sends to offline_jobcards_service.php. The job card lists, menus
 * and modules open it with no extras; a barcode scan opens it with "newbarcode", kept as the
 * card's scan1 so that the scan history and ChooseJobCardActivity find the card by that code.
 * The card is assigned to a user or team lead of the company, or by email to another
 * organisation through SelectOrganizationforAssign. NewEditJobCard and the training screens use
 * the same form (see isTraining and loadCard/store).
 */
public class NewCreateJobCard extends SaveFormActivity {

	/** Request codes of the organisation picker and of the student picker. */
	static final int ASSIGN_ORG_REQUEST = 10;
	static final int STUDENTS_REQUEST = 11;

	/**
	 * The typed fields: the tbl_jobcard column, the EditText it is typed in and the extra under
	 * which the job card lists hand the current value to the edit screens.
	 */
	static final String[] COLUMNS = { "jobcardname", "description", "jobcardissue", "jobcardtype",
			"jobcardno", "orderno", "helpdeskno", "referenceno", "priority", "dateofcall",
			"plannedstartdate", "plannedenddate", "manhours", "issuedate", "persondays",
			"persondaystocomplete", "daystocomplete", "staffnumber", "stockitem", "stockno", "stockused" };
	static final int[] FIELD_IDS = { R.id.txtjobcardname, R.id.txtdescription, R.id.txtjobcardissue,
			R.id.txtjobcardtype, R.id.txtjobcardnumber, R.id.txtordernumber, R.id.txthelpdesknumber,
			R.id.txtreferenceno, R.id.txtpriority, R.id.txtdateofcall, R.id.txtplannedstartdate,
			R.id.txtplannedenddate, R.id.txtexpectedmanhour, R.id.txtissuedate, R.id.txtpersondays,
			R.id.txtpersondaystocomplete, R.id.txtdaystocomplete, R.id.txtstaffnumber,
			R.id.txtstockitem, R.id.txtstockno, R.id.txtstockused };
	static final String[] EXTRAS = { "title", "description", "jobcardissue", "jobcardtype",
			"jobcardnumber", "ordernumber", "helpdesknumber", "referencenumber", "priority", "dateofcall",
			"plannedstartdate", "plannedenddate", "txtexpectedmanhour", "issuedate", "persondays",
			"persondaystocomplete", "daystocomplete", "staffnumber", "stockitem", "stockno", "stockused" };

	OfflineDBClass db;
	SharedPreferences prefuser;
	String userid, managerid, userType, currentcompanyname;
	EditText[] fields = new EditText[COLUMNS.length];
	EditText txtassignemail;
	TextView txtstudents;
	Spinner spinpublicprivate, spinassignto, spinapprovedby, spinproject, spincustomer, spinsupplier,
			spinsite1, spinsite2, spinsite3;
	ArrayList<UserIdAndUserNameModel> userlist, managerlist, projectlist, customerlist, supplierlist,
			sitelist;
	/** The assignment that SelectOrganizationforAssign returned; orgassignto is "" until then. */
	String orgassignto = "", orgid = "", orgusertype = "", orgemail = "";
	/** Comma-separated id numbers of a training card's students. */
	String studentids = "";
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** A training card also records its trainer and students. */
	protected boolean isTraining() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_new_create_job_card);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		db = new OfflineDBClass(this);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		userid = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		// The acting id falls back to the user's own id, as in the job card lists.
		managerid = prefuser.getString("managerid", null);
		if (managerid == null || managerid.equals("")) {
			managerid = userid;
		}
		currentcompanyname = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE)
				.getString("currentcompanyname", null);

		for (int i = 0; i < COLUMNS.length; i++) {
			fields[i] = findViewById(FIELD_IDS[i]);
		}
		txtassignemail = findViewById(R.id.txtassignemail);
		txtstudents = findViewById(R.id.txtstudents);
		spinpublicprivate = findViewById(R.id.spinpublicprivate);
		spinassignto = findViewById(R.id.spinassignto);
		spinapprovedby = findViewById(R.id.spinapprovedby);
		spinproject = findViewById(R.id.spinproject);
		spincustomer = findViewById(R.id.spincustomer);
		spinsupplier = findViewById(R.id.spinsupplier);
		spinsite1 = findViewById(R.id.spinsite1);
		spinsite2 = findViewById(R.id.spinsite2);
		spinsite3 = findViewById(R.id.spinsite3);

		ArrayAdapter<String> availability = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "Public", "Private" });
		availability.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinpublicprivate.setAdapter(availability);

		// Users and team leads of the company take the work; managers approve it.
		String companyid = db.getmysqlid(currentcompanyname);
		userlist = fillSpinner(spinassignto, "Assign to", db.getAllUserList_JobCard(currentcompanyname), true,
				"fname", "lname");
		managerlist = fillSpinner(spinapprovedby, "Approved by", db.getApprovedByManagerList(currentcompanyname),
				false, "fname", "lname");
		projectlist = fillSpinner(spinproject, "Project", db.getProjectList(), false, "project1");
		customerlist = fillSpinner(spincustomer, "Customer", db.getCustomerList(companyid, "customer"), false,
				"name");
		supplierlist = fillSpinner(spinsupplier, "Supplier", db.getCustomerList(companyid, "supplier"), false,
				"name");
		sitelist = fillSpinner(spinsite1, "Site 1", db.getSiteList(companyid), false, "sitename");
		fillSpinner(spinsite2, "Site 2", db.getSiteList(companyid), false, "sitename");
		fillSpinner(spinsite3, "Site 3", db.getSiteList(companyid), false, "sitename");

		Button btnassignorg = findViewById(R.id.btnassignorg);
		btnassignorg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = txtassignemail.getText().toString().trim();
				if (email.equals("")) {
					showdialogokmessage("Job Card", "Please enter the email to assign to");
				} else {
					Intent it = new Intent(NewCreateJobCard.this, SelectOrganizationforAssign.class);
					it.putExtra("emailToBeAssign", email);
					startActivityForResult(it, ASSIGN_ORG_REQUEST);
				}
			}
		});

		if (isTraining()) {
			Button btnselectstudents = findViewById(R.id.btnselectstudents);
			btnselectstudents.setVisibility(View.VISIBLE);
			txtstudents.setVisibility(View.VISIBLE);
			btnselectstudents.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// CreateStudent keeps its choice under "StudentIds" in these preferences;
					// the current choice is put there first, so backing out leaves it as it is.
					prefuser.edit().putString("StudentIds", studentids).commit();
					Intent it = new Intent(NewCreateJobCard.this, CreateStudent.class);
					it.putExtra("JobCardNo", jobcardnumber());
					it.putExtra("StudentIds", studentids);
					startActivityForResult(it, STUDENTS_REQUEST);
				}
			});
		}

		loadCard();
		showStudents();
	}

	/** A new card starts empty. */
	protected void loadCard() {
	}

	/** The card number the student picker is told about; a new card has none yet. */
	protected String jobcardnumber() {
		return "";
	}

	/**
	 * Fills the spinner from the rows: a first entry named by the hint stands for "none", then each
	 * row under its id (mysql_id, or userid_timestamp while unsynced) and the named columns. Users
	 * go by the account number they sign in with, once the server has given them one.
	 */
	ArrayList<UserIdAndUserNameModel> fillSpinner(Spinner spinner, String hint, Cursor c,
			boolean users, String... namecolumns) {
		ArrayList<UserIdAndUserNameModel> list = new ArrayList<UserIdAndUserNameModel>();
		UserIdAndUserNameModel none = new UserIdAndUserNameModel();
		none.setnumber("");
		none.setname(hint);
		list.add(none);
		if (c != null) {
			while (c.moveToNext()) {
				UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
				String id = c.getString(c.getColumnIndex("mysql_id"));
				if (users && !TextUtils.isEmpty(c.getString(c.getColumnIndex("number")))) {
					id = c.getString(c.getColumnIndex("number"));
				}
				if (id == null || id.equals("")) {
					aa.setnumber(c.getString(c.getColumnIndex("userid_timestamp")));
					aa.setColname("userid_timestamp");
				} else {
					aa.setnumber(id);
					aa.setColname("mysql_id");
				}
				String name = "";
				for (String column : namecolumns) {
					String part = c.getString(c.getColumnIndex(column));
					part = part == null ? "" : part;
					name = name.equals("") ? part : name + " " + part;
				}
				aa.setname(name);
				if (users) {
					aa.setType("5".equals(c.getString(c.getColumnIndex("role_id"))) ? "Team Lead" : "User");
				}
				list.add(aa);
			}
			c.close();
		}
		spinner.setAdapter(new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, list));
		return list;
	}

	/** Selects the entry with this id; an unknown or empty id leaves the "none" entry (false). */
	boolean select(Spinner spinner, ArrayList<UserIdAndUserNameModel> list, String id) {
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).getnumber() != null && list.get(i).getnumber().equals(id)) {
				spinner.setSelection(i);
				return true;
			}
		}
		return false;
	}

	/** The id of the selected entry, "" for the "none" entry. */
	String selected(Spinner spinner, ArrayList<UserIdAndUserNameModel> list) {
		int pos = spinner.getSelectedItemPosition();
		return pos <= 0 ? "" : list.get(pos).getnumber();
	}

	void showStudents() {
		txtstudents.setText(studentids.equals("") ? "No students selected" : "Students: " + studentids);
	}

	/** The values of the form, in tbl_jobcard columns. */
	ContentValues formValues() {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			cv.put(COLUMNS[i], fields[i].getText().toString().trim());
		}
		cv.put("availability", spinpublicprivate.getSelectedItem().toString());
		cv.put("approve_by", selected(spinapprovedby, managerlist));
		cv.put("approve_by_type", selected(spinapprovedby, managerlist).equals("") ? "" : "Manager");
		cv.put("project", selected(spinproject, projectlist));
		cv.put("customer", selected(spincustomer, customerlist));
		cv.put("supplier", selected(spinsupplier, supplierlist));
		cv.put("site1", selected(spinsite1, sitelist));
		cv.put("site2", selected(spinsite2, sitelist));
		cv.put("site3", selected(spinsite3, sitelist));
		// A user picked in the list wins over an organisation chosen by email.
		int pos = spinassignto.getSelectedItemPosition();
		if (pos > 0) {
			cv.put("assignto", userlist.get(pos).getnumber());
			cv.put("assign_user_type", userlist.get(pos).getType());
			cv.put("otherorg", "0");
			cv.put("orgid", "0");
			cv.put("assignemail", "");
		} else if (!orgassignto.equals("")) {
			cv.put("assignto", orgassignto);
			cv.put("assign_user_type", orgusertype);
			cv.put("otherorg", "1");
			cv.put("orgid", orgid);
			cv.put("assignemail", orgemail);
		} else {
			cv.put("assignto", "");
			cv.put("assign_user_type", "");
			cv.put("otherorg", "0");
			cv.put("orgid", "0");
			cv.put("assignemail", "");
		}
		if (isTraining()) {
			cv.put("studentids", studentids);
		}
		return cv;
	}

	/**
	 * Job cards are kept under the company's server id; a Private User's, or those of a company
	 * not yet synced, under "0" (as the job card lists read them).
	 */
	String jobcardCompany() {
		String companyid = db.getmysqlid(currentcompanyname);
		if ("Private User".equals(userType) || companyid == null || companyid.equals("")) {
			return "0";
		}
		return companyid;
	}

	/** Writes the card; true when the store took it. */
	protected boolean store(ContentValues cv, String now) {
		GPSTracker gps = new GPSTracker(this);
		String[] datetime = now.split(" ");
		// The time and the number of the row make the key of each card, even of two in one second.
		cv.put("userid_timestamp", now + (db.getjobcardcount() + 1));
		cv.put("status", "Created");
		cv.put("per_complete", "0");
		// No items yet: "", as the server gives such a card; JobcardProgress reads the item names
		// once the card has a progress.
		cv.put("item_name", "");
		// No team lead or team yet: "", as the sync stores a card without them
		cv.put("teamleader", "");
		cv.put("team", "");
		cv.put("create_by", db.getCreatedByName(managerid, UserRoles.roleid(userType)));
		cv.put("created_by_id", managerid);
		cv.put("usertype", userType);
		cv.put("company", jobcardCompany());
		cv.put("date", datetime[0]);
		cv.put("time", datetime[1]);
		cv.put("lat", String.valueOf(gps.getLatitude()));
		cv.put("lng", String.valueOf(gps.getLongitude()));
		String barcode = getIntent().getStringExtra("newbarcode");
		if (barcode != null) {
			cv.put("scan1", barcode);
		}
		if (isTraining()) {
			cv.put("trainer_Id", managerid);
		}
		return db.insertintotable("tbl_jobcard", cv);
	}

	protected String doneMessage() {
		return "Job Card created successfully";
	}

	/** Called once the user confirms the saved message. */
	protected void afterSave() {
		finish();
	}

	public void save() {
		if (fields[0].getText().toString().trim().equals("")) {
			showdialogokmessage("Job Card", "Please enter the job card name");
			return;
		}
		String now = sdf.format(Calendar.getInstance().getTime());
		ContentValues cv = formValues();
		cv.put("sqlite_modified_date", now);
		cv.put("flagUpdate", 1);
		if (store(cv, now)) {
			AlertDialog.Builder aa = new AlertDialog.Builder(this);
			aa.setTitle("Job Card");
			aa.setMessage(doneMessage());
			aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					afterSave();
				}
			});
			aa.show();
		} else {
			showdialogokmessage("Job Card", "Please try Again");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectOrganizationforAssign answers with result code 1 and the picked organisation.
		if (requestCode == ASSIGN_ORG_REQUEST && resultCode == 1 && data != null) {
			orgassignto = data.getStringExtra("userid");
			orgid = data.getStringExtra("orgid");
			orgusertype = data.getStringExtra("assignuserrole");
			orgemail = data.getStringExtra("emailToBeAssign");
			spinassignto.setSelection(0);
			showdialogokmessage("Job Card", "The job card will be assigned to " + orgemail);
		}
		if (requestCode == STUDENTS_REQUEST) {
			String ids = prefuser.getString("StudentIds", null);
			studentids = ids == null ? "" : ids;
			showStudents();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
