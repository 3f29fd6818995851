/*
 * Lets a user create a new project or edit an existing one in the local offline database table
 * "tbl_project". onCreate reads the manager or user id and the current company from shared
 * preferences. It fills the team-lead spinner and the staff checkbox list from the database. When
 * an "id" extra is present, it loads that project's row to prefill the form and preselect its
 * members. Staff checkboxes add and remove ids in the shared checkedValue list, and the save
 * action joins that list into a comma-separated string, runs validate, then inserts or updates the
 * row and shows a dialog that closes the screen.
 */
package garrifen.com.android.Projects;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Team.userinfo;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateProjectActivity extends Activity {

	/**
	 * listAdmin backs the staff checkbox list and is kept sorted by name; listAdmin1 is the list
	 * filled by getselecteduserlist.
	 */
	ArrayList<userinfo> listAdmin, listAdmin1;
	ListView Stafflistview;
	Spinner spinteamleader, spinstatus;
	/**
	 * Spinner items for the team lead. Position 0 is always a "Select" placeholder with number
	 * "-1", so a spinner position indexes straight into this list; validate and the save action
	 * both rely on that.
	 */
	ArrayList<UserIdAndUserNameModel> teamleaderlist;
	ArrayAdapter<String> dataAdapter2;
	MySpinnerAdapter adapter;
	OfflineDBClass db;
	List<ProjectModel> projectlist;
	EditText txtprojectname, txtprojectdetails;
	ArrayList<String> statusarray;
	ArrayList<String> selecteduserlist;
	ArrayList<UserIdAndUserNameModel> userlist;

	/**
	 * Ids of the staff members chosen for the project. The adapter's checkbox listener,
	 * checkIDexists, validate and getCheckedValues all share this list, and in edit mode it is
	 * prefilled from the project's "member" column.
	 */
	ArrayList<String> checkedValue;

	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences.Editor editoruser;

	String currentcompanyname, currentcompany;
	String companies;
	boolean isComapnyAssigned;
	/**
	 * Set from the "id" intent extra in onCreate. Null means a new project is being created;
	 * otherwise it is the key of the project being edited.
	 */
	String useridtimestamp = "";
	String userType;
	/**
	 * Saved as created_by on insert and update.
	 */
	String managerid;
	private Menu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_project);

		// Keeps the soft keyboard closed when the screen opens, even though the form has text
		// fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		spinteamleader = findViewById(R.id.spinnerteamlead);
		spinstatus = findViewById(R.id.spinstatus);
		txtprojectname = findViewById(R.id.txtprojectname);
		txtprojectdetails = findViewById(R.id.txtprojectdetails);
		Stafflistview = findViewById(R.id.stafflistview);
		Stafflistview.setHorizontalScrollBarEnabled(true);

		db = new OfflineDBClass(this);

		projectlist = new ArrayList<ProjectModel>();
		checkedValue = new ArrayList<String>();

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		statusarray = new ArrayList<String>();
		selecteduserlist = new ArrayList<String>();
		// Order matters: position 0 is the "Select" placeholder that validate rejects, and edit
		// mode selects position 1 or 2 by index.
		statusarray.add("Select");
		statusarray.add("Active");
		statusarray.add("Inactive");

		// Creating adapter for spinner
		dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, statusarray);

		// Drop down layout style - list view with radio button
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinstatus.setAdapter(dataAdapter2);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);

		// When there is no managerid, or it is empty, the logged-in user's own id is used as the
		// creator.
		if (managerid == null) {
			managerid = prefuser.getString("userid", null);
		} else {
			if (managerid.equals("")) {
				managerid = prefuser.getString("userid", null);
			}
		}
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		// The presence of this extra decides between create mode and edit mode for the whole
		// screen, including which branch the save action takes.
		useridtimestamp = getIntent().getStringExtra("id");

		listAdmin = new ArrayList<userinfo>();
		teamleaderlist = new ArrayList<UserIdAndUserNameModel>();
		teamleaderlist.clear();
		adapter = new MySpinnerAdapter(this,
				R.layout.spinnerlist_name, teamleaderlist);

		// The team-lead spinner must get its adapter before the prefill loop below searches its
		// items. The staff rows read checkedValue each time they are drawn, so members added
		// further down still appear checked.
		getTeamleaderlist();
		getUserList();
		if (useridtimestamp != null) {
			String companyid = db.getmysqlid(currentcompanyname);
			Cursor c = db.getprojectdetails(useridtimestamp, companyid);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					txtprojectname.setText(c.getString(c
							.getColumnIndex("project1")));
					txtprojectdetails.setText(c.getString(c
							.getColumnIndex("details")));
					String teamleader = c.getString(c
							.getColumnIndex("lead1"));
					// Matches the stored lead1 value against each spinner item's number. If
					// nothing matches, the spinner stays on the "Select" placeholder at position
					// 0.
					for (int i = 0; i < spinteamleader.getCount(); i++) {
						UserIdAndUserNameModel user = (UserIdAndUserNameModel) spinteamleader
								.getItemAtPosition(i);

						if (user.getnumber().equals(teamleader)) {
							spinteamleader.setSelection(i);
							break;
						}
					}

					String member = c
							.getString(c
									.getColumnIndex("member"));
					if (member != null) {
						// For example, a member value of "12,15" puts "12" and "15" into
						// checkedValue. getView then compares those strings with each userinfo id
						// to check the boxes.
						String arr[] = member.split(",");
						for (int k = 0; k < arr.length; k++) {
							checkedValue.add(arr[k]);
						}
					}
					String status = c.getString(c
							.getColumnIndex("status1"));
					// "Active", "A" or "a" select position 1 (Active); any other stored value
					// selects position 2 (Inactive).
					if (status.equals("Active") || status.equals("A")
							|| status.equals("a")) {
						spinstatus.setSelection(1);
					} else {
						spinstatus.setSelection(2);
					}
				}
				c.close();
			}
		}
		
	}

	/**
	 * Checks the fields in a fixed order: name, details, team lead, at least one member, then
	 * status. It shows a dialog only for the first failure and returns true only when every check
	 * passes. The team-lead check reads teamleaderlist at the spinner's selected position.
	 */
	public boolean validate() {
		boolean flag = false;

		if (txtprojectname.getText().toString().equals("")) {
			showdialogokmessage("Clock Shaka", "Please enter Project Name");
			txtprojectname.requestFocus();
		} else if (txtprojectdetails.getText().toString().equals("")) {
			showdialogokmessage("Clock Shaka", "Please enter Project Details");
			txtprojectdetails.requestFocus();
		} else {
			UserIdAndUserNameModel selectedteamleader = teamleaderlist.get(spinteamleader
					.getSelectedItemPosition());
			if (selectedteamleader.getname().equals("Select")) {
				showdialogokmessage("Asset Impi", "Please select Team Lead");
			} else {
				if (checkedValue.size() == 0) {
					showdialogokmessage("Asset Impi", "Please select User");
				} else {
					if (spinstatus.getSelectedItem().toString()
							.equals("Select")) {
						showdialogokmessage("Asset Impi",
								"Please select Status");
					} else {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	// This function is used to display all registered users...
	public void getUserList() {
		// Rebuilds listAdmin from every user of the current company. The id is mysql_id when
		// present, else userid_timestamp, the same rule used for team leads, so it matches the ids
		// stored in the member column.
		listAdmin.clear();
		userinfo ui = null;
		Cursor c = db.getAllUserList(currentcompanyname);
		if (c != null) {

			if (c.getCount() > 0) {
				while (c.moveToNext()) {

					ui = new userinfo();
					if (c.getString(c
							.getColumnIndex("mysql_id")) == null) {
						ui.setId(c.getString(c
								.getColumnIndex("userid_timestamp")));
					} else {
						ui.setId(c.getString(c
								.getColumnIndex("mysql_id")));
					}

					ui.setFname(c.getString(c
							.getColumnIndex("fname")));
					ui.setLname(c.getString(c
							.getColumnIndex("lname")));
					// The name used for sorting is "lname fname", so the list orders by last name.
					// The row label in getView shows first name then last name.
					ui.setName(c.getString(c
							.getColumnIndex("lname"))
							+ " "
							+ c.getString(c
									.getColumnIndex("fname")));
					ui.setProfile(c.getString(c
							.getColumnIndex("selfipicture")));
					ui.setPassport(c.getString(c
							.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c
							.getColumnIndex("date_created")));

					// Both SQL NULL and the literal text "null" become an empty string here. The
					// same rule applies to payroll_code and teamname below, while staffNumber only
					// maps NULL to "".
					if (c.getString(c
							.getColumnIndex("bio_enroll_id")) != null) {
						if (c.getString(
								c.getColumnIndex("bio_enroll_id"))
								.equals("null")) {
							ui.setBioenrollid("");
						} else {
							ui.setBioenrollid(c.getString(c
									.getColumnIndex("bio_enroll_id")));
						}
					} else {
						ui.setBioenrollid("");
					}
					if (c.getString(c
							.getColumnIndex("payroll_code")) != null) {
						if (c.getString(
								c.getColumnIndex("payroll_code"))
								.equals("null")) {
							ui.setPayrollcode("");
						} else {
							ui.setPayrollcode(c.getString(c
									.getColumnIndex("payroll_code")));
						}
					} else {
						ui.setPayrollcode("");
					}
					if (c.getString(c
							.getColumnIndex("staffNumber")) != null) {

						ui.setStaffno(c.getString(c
								.getColumnIndex("staffNumber")));
					} else {
						ui.setStaffno("");
					}

					if (c.getString(c
							.getColumnIndex("teamname")) != null) {
						if (c.getString(
								c.getColumnIndex("teamname"))
								.equals("null")) {
							ui.setTeamname("");
						} else {
							ui.setTeamname(c.getString(c
									.getColumnIndex("teamname")));
						}
					} else {
						ui.setTeamname("");
					}

					listAdmin.add(ui);
					// Sorting after each add keeps listAdmin in ALPHABETICAL_ORDER at every step;
					// the final order is the same as sorting once at the end.
					Collections.sort(listAdmin, ALPHABETICAL_ORDER);
				}
			}
			// A fresh adapter is attached on each call, so its itemChecked array is sized to the
			// current list.
			CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
			// Assign adapter to ListView
			Stafflistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}
		c.close();
	}

	/**
	 * Builds a new teamleaderlist with the "Select" placeholder first, then one entry per
	 * team-lead row. Each entry's colname records whether its number came from mysql_id or
	 * userid_timestamp. The result is attached to spinteamleader through a new MySpinnerAdapter.
	 */
	public void getTeamleaderlist() {
		Cursor c1 = db.getTeamleaderList(currentcompanyname);
		if (c1 != null) {
			teamleaderlist = new ArrayList<UserIdAndUserNameModel>();
			teamleaderlist.clear();
			if (c1.getCount() >= 0) {
				UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
				aaa.setnumber("-1");
				aaa.setname("Select");
				teamleaderlist.add(aaa);
				while (c1.moveToNext()) {
					UserIdAndUserNameModel aa = new UserIdAndUserNameModel();

					if (c1.getString(c1
							.getColumnIndex("mysql_id")) == null) {
						aa.setnumber(c1.getString(c1
								.getColumnIndex("userid_timestamp")));
						aa.setColname("userid_timestamp");
					} else {
						aa.setnumber(c1.getString(c1
								.getColumnIndex("mysql_id")));
						aa.setColname("mysql_id");
					}

					aa.setname(c1.getString(c1
							.getColumnIndex("fname"))
							+ " "
							+ c1.getString(c1.getColumnIndex("lname")));
					teamleaderlist.add(aa);

				}
				adapter = new MySpinnerAdapter(this,
						android.R.layout.simple_spinner_item, teamleaderlist);
				spinteamleader.setAdapter(adapter);
			}
		}
		c1.close();
	}

	/**
	 * Shows a one-button dialog; pressing Ok only dismisses it and leaves the screen open, so the
	 * user can correct the form.
	 */
	public void showdialogokmessage(String title, String msg) {
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(msg);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database helper opened in onCreate when the activity goes away.
		db.close();
	}

	// name order (ignore case)
	private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
		// Compares names ignoring case first, then breaks ties case-sensitively. For example,
		// "smith a" and "Smith A" are equal ignoring case, so "Smith A" sorts first because 'S'
		// comes before 's'.
		public int compare(userinfo object1, userinfo object2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getName(),
					object2.getName());
			if (res == 0) {
				res = object1.getName().compareTo(object2.getName());
			}
			return res;
		}
	};

	/**
	 * Caches a row's label and checkbox in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView lblname;
		CheckBox chkbox;
	}

	/**
	 * Shows each userinfo as a name with a checkbox. The checked state is recomputed from
	 * checkedValue every time a row is bound, so recycled views never carry a stale state.
	 * getItemId returns 0 for every row.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		List<userinfo> list = new ArrayList<userinfo>();
		boolean itemChecked[];

		public CustomListAdapter(Activity activity, List<userinfo> list) {
			super();
			this.activity = activity;
			this.list = list;
			itemChecked = new boolean[list.size()];
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public userinfo getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {

				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.layout_for_team_staff_users,
						null);
				holder = new ViewHolder();

				holder.lblname = (TextView) convertView
						.findViewById(R.id.name);

				holder.chkbox = (CheckBox) convertView
						.findViewById(R.id.checkBox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			userinfo jcm = new userinfo();
			jcm = list.get(position);
			holder.lblname.setText(jcm.getFname() + " " + jcm.getLname());
			// The box state comes from the activity's checkedValue list, not from itemChecked,
			// which is why members preloaded in edit mode show up checked.
			if (checkedValue.contains(jcm.getId())) {
				holder.chkbox.setChecked(true);

			} else {
				holder.chkbox.setChecked(false);

			}
			final ViewHolder holder1 = holder;
			// The listener is set again on every bind so it captures this row's current position.
			// Checking a box adds the id through checkIDexists, which skips duplicates; unchecking
			// removes matching ids from checkedValue.
			holder.chkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (holder1.chkbox.isChecked()) {
						userinfo user1 = getItem(position);
						itemChecked[position] = true;
						checkIDexists(user1.getId());

					} else {

						itemChecked[position] = false;
						userinfo user1 = getItem(position);
						for (int i = 0; i < checkedValue.size(); i++) {
							if (checkedValue.get(i).equals(user1.getId())) {
								checkedValue.remove(i);
							}
						}
					}
				}
			});
			return convertView;
		}

	}


	/**
	 * Adds the id only if it is not already in checkedValue. For example, with ["12"], passing
	 * "12" leaves the list unchanged, while passing "15" gives ["12","15"].
	 */
	public void checkIDexists(String id) {
		boolean isExist = false;
		if (checkedValue.size() > 0) {
			for (int k = 0; k < (checkedValue.size()); k++) {
				if ((checkedValue.get(k)).equals(id)) {
					isExist = true;
				}
			}
			if (isExist == false) {
				checkedValue.add(id);
			}
		} else {
			checkedValue.add(id);
		}

	}

	/**
	 * Joins checkedValue with commas and no trailing comma. For example, ["12","15"] gives "12,15"
	 * and an empty list gives "". This is the same format onCreate splits when loading a project.
	 */
	public String getCheckedValues() {
		String values = "";
		for (int j = 0; j < checkedValue.size(); j++) {

			if (j == (checkedValue.size() - 1)) {
				values += checkedValue.get(j);
			} else {
				values += checkedValue.get(j) + ",";
			}
		}

		return values;
	}

	/**
	 * Inflates the save menu; its action_save item drives the save branch in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.manu_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Home closes the screen without saving. Save writes only after validate passes; if it
		// fails, the screen stays open with the dialog validate showed.
		switch (id) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.action_save:

			if (validate() == true) {
				// The formatted current time is stored as datetime and sqlite_modified_date. For a
				// new project it also becomes the userid_timestamp key.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String strDate = sdf.format(c.getTime());

				String userlistseparted = getCheckedValues();

				String teamleaderid = "";
				// teamleaderid stays "" when the spinner is empty or still on the "Select"
				// placeholder, and also if reading the selection throws.
				if (spinteamleader != null && spinteamleader.getCount() != 0) {
					try {
						UserIdAndUserNameModel selectedteamleader = teamleaderlist
								.get(spinteamleader.getSelectedItemPosition());
						if (!selectedteamleader.getname().equals("Select")) {
							teamleaderid = selectedteamleader.getnumber();
						} else {
							teamleaderid = "";
						}
					} catch (Exception e) {
						e.getMessage();
					}
				} else {
					teamleaderid = "";
				}

				if (useridtimestamp == null) {
					// Maps the user type to a role id: "Private User" or "User" gives "1",
					// "Manager" gives "2", "Admin" gives "3", and "Team Lead" gives "5". Any other
					// type stores "" in created_by_type.
					String roleid = "";
					if (userType.equals("Private User")
							|| userType.equals("User")) {
						roleid = "1";
					} else if (userType.equals("Manager")) {
						roleid = "2";
					} else if (userType.equals("Admin")) {
						roleid = "3";
					} else if (userType.equals("Team Lead")) {
						roleid = "5";
					}
					ContentValues cv = new ContentValues();
					// A new project is keyed by its creation timestamp. The insert and update
					// branches write the same columns, flagUpdate = 1 included; only the insert
					// also writes this key.
					cv.put("userid_timestamp", strDate);
					cv.put("project1", txtprojectname.getText()
							.toString());
					cv.put("details", txtprojectdetails.getText()
							.toString());
					cv.put("lead1", teamleaderid);
					cv.put("status1", spinstatus.getSelectedItem()
							.toString());
					cv.put("member", userlistseparted);
					cv.put("created_by", managerid);
					String companyid = db.getmysqlid(currentcompanyname);
					cv.put("company", companyid);
					cv.put("datetime", strDate);
					cv.put("sqlite_modified_date", strDate);
					cv.put("flagUpdate", 1);
					cv.put("created_by_type", roleid);
					// Either outcome shows a dialog whose Ok button closes the activity, so the
					// user returns to the previous screen after both success and failure.
					boolean flag = db.insertintotable(
							"tbl_project", cv);
					if (flag) {
						AlertDialog.Builder aa = new AlertDialog.Builder(this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Project added successfully");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										CreateProjectActivity.this.finish();
									}
								});
						aa.show();
					} else {
						AlertDialog.Builder aa = new AlertDialog.Builder(this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Failed to add Project");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										CreateProjectActivity.this.finish();
									}
								});
						aa.show();
					}
				} else {
					String roleid = "";
					if (userType.equals("Private User")
							|| userType.equals("User")) {
						roleid = "1";
					} else if (userType.equals("Manager")) {
						roleid = "2";
					} else if (userType.equals("Admin")) {
						roleid = "3";
					} else if (userType.equals("Team Lead")) {
						roleid = "5";
					}
					// The update leaves out userid_timestamp, so the project's key does not
					// change. The row is chosen by useridtimestamp and the company id, and a
					// return value of -1 is reported as failure.
					ContentValues cv = new ContentValues();
					cv.put("project1", txtprojectname.getText()
							.toString());
					cv.put("details", txtprojectdetails.getText()
							.toString());
					cv.put("lead1", teamleaderid);
					cv.put("status1", spinstatus.getSelectedItem()
							.toString());
					cv.put("member", userlistseparted);
					cv.put("created_by", managerid);
					String companyid = db.getmysqlid(currentcompanyname);
					cv.put("company", companyid);
					cv.put("datetime", strDate);
					cv.put("sqlite_modified_date", strDate);
					cv.put("flagUpdate", 1);
					cv.put("created_by_type", roleid);
					long l = db.updateprojecttable(
							"tbl_project", cv,
							useridtimestamp, companyid);
					if (l != -1) {
						AlertDialog.Builder aa = new AlertDialog.Builder(this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Project updated successfully");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										CreateProjectActivity.this.finish();
									}
								});
						aa.show();
					} else {
						AlertDialog.Builder aa = new AlertDialog.Builder(this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Failed to update Project");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										CreateProjectActivity.this.finish();
									}
								});
						aa.show();
					}
				}

			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	
	/**
	 * Loads the team members matching chekvalues for the current company into listAdmin1, taking
	 * ids from id_Number and names in "lname fname" form. It then sorts the list and attaches a
	 * new CustomListAdapter built over listAdmin to the staff list view.
	 */
	public void getselecteduserlist(String chekvalues) {

		String companyid = db.getmysqlid(currentcompanyname);
		listAdmin1.clear();
		userinfo ui = null;
		Cursor c = db.getTeamMembers(companyid, currentcompanyname, chekvalues);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {

					ui = new userinfo();
					ui.setId(c.getString(c
							.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c
							.getColumnIndex("fname")));
					ui.setLname(c.getString(c
							.getColumnIndex("lname")));
					ui.setName(c.getString(c
							.getColumnIndex("lname"))
							+ " "
							+ c.getString(c
									.getColumnIndex("fname")));
					ui.setProfile(c.getString(c
							.getColumnIndex("selfipicture")));
					ui.setPassport(c.getString(c
							.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c
							.getColumnIndex("date_created")));
					if (c.getString(c
							.getColumnIndex("bio_enroll_id")) != null) {
						if (c.getString(
								c.getColumnIndex("bio_enroll_id"))
								.equals("null")) {
							ui.setBioenrollid("");
						} else {
							ui.setBioenrollid(c.getString(c
									.getColumnIndex("bio_enroll_id")));
						}
					} else {
						ui.setBioenrollid("");
					}
					if (c.getString(c
							.getColumnIndex("payroll_code")) != null) {
						if (c.getString(
								c.getColumnIndex("payroll_code"))
								.equals("null")) {
							ui.setPayrollcode("");
						} else {
							ui.setPayrollcode(c.getString(c
									.getColumnIndex("payroll_code")));
						}
					} else {
						ui.setPayrollcode("");
					}

					if (c.getString(c
							.getColumnIndex("staffNumber")) != null) {

						ui.setStaffno(c.getString(c
								.getColumnIndex("staffNumber")));
					} else {
						ui.setStaffno("");
					}

					listAdmin1.add(ui);
					Collections.sort(listAdmin1, ALPHABETICAL_ORDER);
				}
			}
			CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
			// Assign adapter to ListView
			Stafflistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();
		}
	}


}
