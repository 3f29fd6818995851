/*
 * Shows the signed-in user's job cards from the local offline database and lets the user accept,
 * decline, start, hold, carry on, finish, edit or delete each card. onCreate reads the user and
 * company from shared preferences, and the list queries are filtered by those values.
 * getMyjobCardList rebuilds the shared jobcardlist, CustomListAdapter draws it, and onResume
 * reloads it each time the screen returns. The accept, decline, start, hold, carry-on and finish
 * actions update the card row keyed by its userid_timestamp, then append a row with time and GPS
 * position to tbl_jobcardpropgress. Screens opened from a row report back through onActivityResult
 * under request code 5.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared by the activity and its row handlers. listrowposition and
 * posJobcardprogress are written by a click handler just before it reads a card or opens another
 * screen, and the user and company fields are read by every database query and written only in
 * onCreate.
 */
public class MyJobCardList extends Activity {

	/**
	 * Filled in onCreate from the uerid and usercompany preferences. userType and currentuserType
	 * both receive the same stored type, and userType is the one the role checks and queries read.
	 */
	String userid, managerid, userType, companies, currentcompany,
			currentcompanyname, currentuserType;
	boolean isComapnyAssigned;

	private Menu mainMenu;
	SimpleDateFormat dateFormat;
	ListView joblist;
	TextView txt_jobcardCount;
	private SharedPreferences.Editor editorcompany;
	private SharedPreferences compniespreferences;
	private EditText editText1;
	private EditText editText2;
	/**
	 * Overwritten by getView for each row whose status is Updated, with that row's rejected_by
	 * value. It is compared with managerid so that a card this user declined shows neither action
	 * layout.
	 */
	String declinedid = "";
	/**
	 * Set by the pause/play, done, accept and decline handlers to the clicked position, right
	 * before they fetch that card from jobcardlist.
	 */
	int listrowposition = 0;
	NewEditJobCard newEditJobCard = new NewEditJobCard();
	JSONArray jarray = new JSONArray();

	OfflineDBClass offlinedb;

	/**
	 * Formatted once, when the activity object is built, so it holds the construction time and
	 * never advances. The handlers format their own fresh time strings instead.
	 */
	final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(Calendar.getInstance().getTime());
	/**
	 * Receives the value returned by activitySignJob.dialog_action when the done button is
	 * pressed.
	 */
	int val = 0;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String createdby;
	String mysql_id;
	String timestamp;
	ArrayList<String> listAdmin, listmanager;
	/**
	 * Index of the card whose screen was last opened with request code 5. onActivityResult writes
	 * the returned progress text into the card at this index, so it must be set before
	 * startActivityForResult.
	 */
	private int posJobcardprogress = 0;
	/**
	 * When an activity result arrives with this request code, onActivityResult rebuilds the
	 * options menu.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	/**
	 * Built in a field initializer with this activity, so it exists before onCreate runs and is
	 * shared by every row's done button.
	 */
	ActivitySignJob activitySignJob = new ActivitySignJob(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards);

		Intent intent = getIntent();
		if (intent != null) {
			hide = intent.getIntExtra("hide", 0);
		}

		joblist = findViewById(R.id.joblistView);
		txt_jobcardCount = findViewById(R.id.txt_jobcardCount);

		// This single list object is handed to every adapter the activity creates, so clearing or
		// refilling it changes what the current adapter shows.
		jobcardlist = new ArrayList<jobcardModel>();
		jobcardlist.clear();
		listAdapter = new CustomListAdapter(this, jobcardlist);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		offlinedb = new OfflineDBClass(MyJobCardList.this);
		listAdmin = new ArrayList<String>();
		listmanager = new ArrayList<String>();
		tododb = new TodoDBClass(MyJobCardList.this);
		cd = new ConnectionDetector(MyJobCardList.this);

		// managerid falls back to userid when the managerid preference is missing or empty. For
		// example, userid 42 with an empty managerid gives managerid 42. managerid is then the id
		// used for the list queries and written as assignto and rejected_by.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		userid = prefuser.getString("userid", null);
		managerid = prefuser.getString("managerid", null);
		if (managerid == null) {
			managerid = prefuser.getString("userid", null);
		} else if (managerid.equals("")) {
			managerid = prefuser.getString("userid", null);
		}
		userType = prefuser.getString("type", null);
		currentuserType = prefuser.getString("type", null);

		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		// Uses hh, the 12-hour field, so 15:05 is formatted as 03:05. SendAccept splits this
		// format on its single space to get a date part and a time part.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		// The count and the list are loaded here. onResume also calls getMyjobCardList, so the
		// list is loaded again right after creation. The admin and manager id strings are built
		// only here, and Notification posts them later.
		getJobcardCount();
		getMyjobCardList();
		getAdminList();
		getManagerList();

		// A tap on a row opens JobcardProgress with request code 5, passing the tapped card's
		// fields as string extras. rowId is always 0 because getItemId returns 0, so only position
		// identifies the card.
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				jobcardModel obj = jobcardlist.get(position);
				String status = obj.getStatus();
				{
					Intent it = new Intent(MyJobCardList.this,
							JobcardProgress.class);
					it.putExtra("id", obj.getId());
					it.putExtra("userid_timestamp", obj.getTimestamp());

					// The jobcardidno extra carries the userid_timestamp, and txttickitno carries
					// the mysql_id, not the card's own jobcardidno and txttickitno columns.
					it.putExtra("jobcardid", obj.getJobcardid());
					it.putExtra("jobcardidno", obj.getTimestamp());
					it.putExtra("txttickitno", obj.getJobcardid());

					it.putExtra("title", obj.getJobcardname());
					it.putExtra("dateils", obj.getDescription());
					it.putExtra("person", obj.getAssigndby());
					it.putExtra("percent", obj.getPercentcompleted());

					it.putExtra("itemname", obj.getItemname());
					String itemprogress = obj.getItemprogress();
					it.putExtra("itemprogress", obj.getItemprogress());
					it.putExtra("itemhour", obj.getItemhours());
					it.putExtra("description", obj.getDescription());
					it.putExtra("plannedstartdate", obj.getPlanedstartdate());
					it.putExtra("plannedenddate", obj.getPlanedenddate());
					it.putExtra("project", obj.getProject());
					it.putExtra("txtpublicprivate", obj.getAvailability());
					it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());

					it.putExtra("txtcreatedby", obj.getCreatedby());
					it.putExtra("txtapprovedby", obj.getApprovedby());
					it.putExtra("approvebytype", obj.getApprovebytype());

					it.putExtra("attachment", obj.getAttachment());
					
					it.putExtra("Status", obj.getStatus());
					it.putExtra("customer", obj.getCustomer());

					it.putExtra("Lastupdateddate", obj.getLastupdateddate());
					it.putExtra("Lastupdatedby", obj.getLastupdatedby());
					it.putExtra("Lastupdatedtype",
							obj.getLastupdateusertype());

					it.putExtra("jobcardissue", obj.getJobcardissue());
					it.putExtra("jobcardnumber", obj.getJobcardnumber());
					it.putExtra("ordernumber", obj.getOrdernumber());
					it.putExtra("helpdesknumber", obj.getHelpdesknumber());
					it.putExtra("jobcardtype", obj.getJobcardtype());
					it.putExtra("referencenumber", obj.getReferencenumber());
					it.putExtra("dateofcall", obj.getDateofcall());
					it.putExtra("priority", obj.getPriority());
					it.putExtra("supplier", obj.getSupplier());
					it.putExtra("site1", obj.getSite1());
					it.putExtra("site2", obj.getSite2());
					it.putExtra("site3", obj.getSite3());
					it.putExtra("vehicleid", obj.getVehicleid());
					it.putExtra("persondays", obj.getPersondays());
					it.putExtra("issuedate", obj.getIssuedate());
					it.putExtra("persondaystocomplete",
							obj.getPersondaystocomplete());
					it.putExtra("staffnumber", obj.getStaffnumber());
					it.putExtra("daystocomplete", obj.getDaystocomplete());
					it.putExtra("scan1", obj.getScan1());
					it.putExtra("scan2", obj.getScan2());

					// Records the index so that onActivityResult can find this card when
					// JobcardProgress returns.
					posJobcardprogress = position;
					startActivityForResult(it, 5);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu resources are inflated into the same menu, so it gets the add item from one
		// and the search action view from the other.
		getMenuInflater().inflate(R.menu.addmenu, menu);

		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem addItem = menu.findItem(R.id.add);
		addItem.setVisible(true);
		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.searchEditText);
		// The search field asks for focus, and the soft input mode set next keeps the keyboard
		// hidden when the screen opens.
		searchEditText.requestFocus();

		searchEditText
				.setHint("Jobcard Name, Number, Type, Description, Status ");

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The list is detached before every text change. getMyjobCardList attaches a new
				// adapter only when it finds rows, and the search attaches one whenever its cursor
				// is not null.
				joblist.setAdapter(null);

				// Any non-empty text runs a search. Clearing the field reloads the full list.
				if (!s.toString().equals("")) {
					if (s.length() > 0) {
						getJobcardListBySearchCriteria(s.toString());
					}
				} else {
					getMyjobCardList();
				}
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home closes the screen. Add opens the create screen with no result expected; a new card
		// shows up because onResume reloads the list when this screen returns.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.add:
			Intent intent = new Intent(MyJobCardList.this,
					NewCreateJobCard.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5) {
			if (resultCode == 5) {
				String message = data.getStringExtra("MESSAGE");
				if (message != null) {
					jobcardModel obj = jobcardlist
							.get(posJobcardprogress);
					obj.setItemprogress(message);
				}
			}
		}

		if (requestCode == SELECT_COMPANY_RESULT_CODE) {
			invalidateOptionsMenu();
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
		getMyjobCardList();
	}

	/**
	 * Reads the company name saved under appComapnyName, looks up its logo in tblcompanylogoname
	 * and shows the Base64-decoded image as the action bar icon, with the name as the title. When
	 * no row is found, or the logo is empty or N/A, the title is blank and the left drawable is
	 * shown instead.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editornamecompany = prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes are doubled so the company name cannot break out of the SQL literal
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ (iconname != null ? iconname.replace("'", "''") : null) + "'");

		// cr.getString(0) is the logo column, the first column in the select list. A null logo
		// leaves icon as the empty string, which leads to the default icon below.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}

			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}

		if (icon != null) {
			if (!icon.equals("") && !icon.equals("N/A")) {
				// The logo column holds Base64 text. It is decoded to bytes, and those bytes are
				// decoded into a bitmap for the action bar.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);

				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				if (iconname != null && !iconname.equals("")) {
					getActionBar().setTitle(iconname);
				}
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}

	/**
	 * Shows a single-button alert whose Ok only closes it. It reports the results of accept,
	 * decline and SendAccept, and the not-started case of finish.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(MyJobCardList.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		aa.show();
	}

	CustomListAdapter listAdapter;
	TodoDBClass tododb;
	List<jobcardModel> jobcardlist;
	String userpass;
	/**
	 * Checked by Notification before it posts to the server.
	 */
	ConnectionDetector cd;

	JSONParser jsonParser;

	/**
	 * Empties jobcardlist, queries offlinedb with the current user, type and company, copies each
	 * column of every row into a jobcardModel, then installs a new adapter over the same list.
	 * With zero rows it only shows a toast, and no new adapter is attached.
	 */
	public void getMyjobCardList() {
		jobcardlist.clear();
		Cursor c = offlinedb.getAllMyJoBCards(managerid, userType,
				currentcompanyname, currentcompany);

		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					jobcardModel obj = new jobcardModel();

					obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setJobcardidno(c.getString(c.getColumnIndex("jobcardidno")));
					obj.setJobcardtickitno(c.getString(c.getColumnIndex("txttickitno")));
					obj.setTimestamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					// jobcardid comes from mysql_id and can be null. The handlers then fall back
					// to userid_timestamp, both as mainid of the progress row and as the delete
					// key.
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname((c.getString(c
							.getColumnIndex("jobcardname"))));
					obj.setJobcardissue((c.getString(c.getColumnIndex("jobcardissue"))));
					obj.setDescription((c.getString(c.getColumnIndex("description"))));
					obj.setJobcardtype((c.getString(c.getColumnIndex("jobcardtype"))));
					obj.setJobcardnumber((c.getString(c.getColumnIndex("jobcardno"))));
					obj.setOrdernumber((c.getString(c.getColumnIndex("orderno"))));
					obj.setHelpdesknumber((c.getString(c.getColumnIndex("helpdeskno"))));
					obj.setReferencenumber((c.getString(c
							.getColumnIndex("referenceno"))));
					obj.setPriority((c.getString(c.getColumnIndex("priority"))));
					obj.setDateofcall((c.getString(c.getColumnIndex("dateofcall"))));

					obj.setStatus((c.getString(c.getColumnIndex("status"))));
					obj.setAssignto((c.getString(c.getColumnIndex("assignto"))));
					obj.setPercentcompleted((c.getString(c
							.getColumnIndex("per_complete"))));

					obj.setItemname((c.getString(c.getColumnIndex("item_name"))));
					obj.setItemprogress((c.getString(c
							.getColumnIndex("progress"))));
					obj.setItemhours((c.getString(c.getColumnIndex("hours"))));

					obj.setPlanedstartdate((c.getString(c
							.getColumnIndex("plannedstartdate"))));
					obj.setPlanedenddate((c.getString(c
							.getColumnIndex("plannedenddate"))));
					obj.setStockitem((c.getString(c.getColumnIndex("stockitem"))));
					obj.setStockno((c.getString(c.getColumnIndex("stockno"))));
					obj.setStockused((c.getString(c.getColumnIndex("stockused"))));

					obj.setProject((c.getString(c.getColumnIndex("project"))));
					obj.setAvailability((c.getString(c
							.getColumnIndex("availability"))));
					obj.setExpectedmanhours((c.getString(c
							.getColumnIndex("manhours"))));
					obj.setCreatedby((c.getString(c.getColumnIndex("create_by"))));
					obj.setCustomer((c.getString(c.getColumnIndex("customer"))));
					obj.setSite1((c.getString(c.getColumnIndex("site1"))));
					obj.setSite2((c.getString(c.getColumnIndex("site2"))));
					obj.setSite3((c.getString(c.getColumnIndex("site3"))));
					obj.setSupplier((c.getString(c.getColumnIndex("supplier"))));
					obj.setVehicleid((c.getString(c.getColumnIndex("vehicleid"))));
					obj.setTeamlead((c.getString(c.getColumnIndex("teamleader"))));
					obj.setTeam((c.getString(c.getColumnIndex("team"))));
					obj.setCreated_by_id((c.getString(c
							.getColumnIndex("created_by_id"))));
					obj.setLastupdateddate((c.getString(c
							.getColumnIndex("last_updated"))));
					obj.setLastupdatedby((c.getString(c
							.getColumnIndex("last_updated_by"))));
					obj.setLastupdateusertype((c.getString(c
							.getColumnIndex("last_update_by_type"))));
					obj.setNeedfingeprintto((c.getString(c
							.getColumnIndex("fingerprintto"))));

					// assigndby is set here from assignto and may be set again below. The value
					// that remains is create_by, which is assigned last in the loop.
					obj.setAssigndby((c.getString(c.getColumnIndex("assignto"))));
					obj.setEmail((c.getString(c.getColumnIndex("assignto"))));
					obj.setAssignusertype((c.getString(c
							.getColumnIndex("assign_user_type"))));
					obj.setAssignotherorg((c.getString(c
							.getColumnIndex("otherorg"))));

					// When otherorg is 1, the card is for another organisation: the assign user
					// type becomes other and the org id and email come from the row. For any other
					// non-null value, the org id is the string 0. A null otherorg leaves orgid
					// unset.
					if (c.getString(c.getColumnIndex("otherorg")) != null) {
						if (c.getString(c.getColumnIndex("otherorg")).equals(
								"1")) {
							obj.setAssignusertype("other");
							obj.setOrgid((c.getString(c.getColumnIndex("orgid"))));
							obj.setAssignemail((c.getString(c.getColumnIndex("assignemail"))));
						} else {
							obj.setEmail((c.getString(c.getColumnIndex("assignto"))));
							obj.setAssignusertype((c.getString(c
									.getColumnIndex("assign_user_type"))));
							obj.setOrgid((0 + ""));
						}
					}
					if (c.getString(c.getColumnIndex("assign_user_type"))
							.equals("other")) {
						obj.setAssigndby((c.getString(c
								.getColumnIndex("assignto"))));
					}

					obj.setApprovedby((c.getString(c.getColumnIndex("approve_by"))));
					obj.setApprovebytype((c.getString(c
							.getColumnIndex("approve_by_type"))));
					obj.setIssuedate((c.getString(c.getColumnIndex("issuedate"))));
					obj.setPersondays((c.getString(c.getColumnIndex("persondays"))));
					obj.setPersondaystocomplete((c.getString(c
							.getColumnIndex("persondaystocomplete"))));
					obj.setDaystocomplete((c.getString(c
							.getColumnIndex("daystocomplete"))));
					obj.setStaffnumber((c.getString(c
							.getColumnIndex("staffnumber"))));
	
					// These overwrite the last-updated values set a few lines above. A null
					// last_updated_by or last_update_by_type becomes an empty string, so later
					// screens receive "" instead of null.
					obj.setLastupdateddate((c.getString(c.getColumnIndex("last_updated"))));
					if (c.getString(c.getColumnIndex("last_updated_by")) != null) {
						obj.setLastupdatedby((c.getString(c.getColumnIndex("last_updated_by"))));
					} else {
						obj.setLastupdatedby((""));
					}
					if (c.getString(c.getColumnIndex("last_update_by_type")) != null) {
						obj.setLastupdateusertype((c.getString(c.getColumnIndex("last_update_by_type"))));
					} else {
						obj.setLastupdateusertype((""));
					}

					obj.setAssigndby((c.getString(c.getColumnIndex("create_by"))));
					obj.setAttachment((c.getString(c.getColumnIndex("attachment"))));
					obj.setAttachment_name((c.getString(c
							.getColumnIndex("attachment_name"))));
					obj.setRejectedby((c.getString(c.getColumnIndex("rejected_by"))));
					
					// scan1 and scan2 are copied only in this loader. Rows built by the search
					// keep them null.
					obj.setScan1((c.getString(c.getColumnIndex("scan1"))));
					obj.setScan2((c.getString(c.getColumnIndex("scan2"))));
					
					jobcardlist.add(obj);

				}
				// A new adapter over the same list object replaces the one attached to the
				// ListView.
				listAdapter = new CustomListAdapter(this, jobcardlist);
				joblist.setAdapter(listAdapter);

			} else {
				Toast.makeText(MyJobCardList.this, " No Job Card found",
						Toast.LENGTH_SHORT).show();
			}
		}
		c.close();

	}

	/**
	 * Looks up the company's mysql id by name, then collects each admin's id. The mysql_id is
	 * used, or userid_timestamp when it is null. The ids are joined with commas, so ids 12 and 15
	 * become "12,15", and no rows give "". It appends to listAdmin without clearing it, and
	 * onCreate is its only caller.
	 */
	public void getAdminList() {
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb
				.getAdminList(companyid, currentcompanyname);
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("mysql_id"));
				if (id == null) {
					id = c.getString(c.getColumnIndex("userid_timestamp"));
				}
				listAdmin.add(id);
			}
		}
		admin = StringUtils.join(listAdmin, ",");
		c.close();
	}

	/**
	 * Comma-joined id lists built once in onCreate. Notification posts them as the admin and
	 * manager parameters.
	 */
	String admin = "", manager = "";

	/**
	 * Same as getAdminList, for managers: it queries by company name only, uses the same id
	 * fallback, and joins the ids into manager.
	 */
	public void getManagerList() {
		Cursor c = offlinedb.getManagerList(currentcompanyname);
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("mysql_id"));
				if (id == null) {
					id = c.getString(c.getColumnIndex("userid_timestamp"));
				}
				listmanager.add(id);
			}
		}
		manager = StringUtils.join(listmanager, ",");
		c.close();
	}

	/**
	 * Posts the fixed completion text, together with the admin and manager id lists, to
	 * send_notification.php under the postreceiverurl string resource. The done handler starts it
	 * after a card is marked Finished. The response object is not read, and onPostExecute adds
	 * nothing beyond the base class.
	 */
	class Notification extends AsyncTask<Void, Void, String> {

		String notification = "Job card is completed", message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "send_notification.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("message", notification));
			nameValuePairs.add(new BasicNameValuePair("admin", admin));
			nameValuePairs.add(new BasicNameValuePair("manager", manager));
			try {
				// Nothing is sent while the device is offline. Any exception during the request is
				// logged, and the task returns null.
				if (cd.isConnectingToInternet()) {
					JSONObject object = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs);

					return message;
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return null;
		}

	}

	/**
	 * Works like getMyjobCardList but passes the search text to getMyJobcardListBySearch and
	 * copies fewer columns. Searched rows carry null for approve_by, attachment, issuedate, person
	 * days, staff number, scan1, scan2, stock and rejected_by, so screens opened from them receive
	 * null for those extras.
	 */
	public void getJobcardListBySearchCriteria(String searchstring) {
		jobcardlist.clear();
		Cursor c = offlinedb.getMyJobcardListBySearch(managerid, userType,
				currentcompanyname, currentcompany, searchstring);
		int count = c != null ? c.getCount() : 0;
		// getCount is called just above only when the cursor is not null.
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					jobcardModel obj = new jobcardModel();

					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setJobcardidno(c.getString(c.getColumnIndex("jobcardidno")));
					obj.setJobcardtickitno(c.getString(c
							.getColumnIndex("txttickitno")));
					obj.setTimestamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname((c.getString(c
							.getColumnIndex("jobcardname"))));
					obj.setJobcardissue((c.getString(c.getColumnIndex("jobcardissue"))));
					obj.setDescription((c.getString(c.getColumnIndex("description"))));
					obj.setJobcardtype((c.getString(c.getColumnIndex("jobcardtype"))));
					obj.setJobcardnumber((c.getString(c.getColumnIndex("jobcardno"))));
					obj.setOrdernumber((c.getString(c.getColumnIndex("orderno"))));
					obj.setHelpdesknumber((c.getString(c.getColumnIndex("helpdeskno"))));
					obj.setReferencenumber((c.getString(c
							.getColumnIndex("referenceno"))));
					obj.setPriority((c.getString(c.getColumnIndex("priority"))));
					obj.setDateofcall((c.getString(c.getColumnIndex("dateofcall"))));

					obj.setStatus((c.getString(c.getColumnIndex("status"))));
					obj.setAssignto((c.getString(c.getColumnIndex("assignto"))));
					obj.setPercentcompleted((c.getString(c
							.getColumnIndex("per_complete"))));

					obj.setItemname((c.getString(c.getColumnIndex("item_name"))));
					obj.setItemprogress((c.getString(c
							.getColumnIndex("progress"))));
					obj.setItemhours((c.getString(c.getColumnIndex("hours"))));

					obj.setPlanedstartdate((c.getString(c
							.getColumnIndex("plannedstartdate"))));
					obj.setPlanedenddate((c.getString(c
							.getColumnIndex("plannedenddate"))));

					obj.setProject((c.getString(c.getColumnIndex("project"))));
					obj.setAvailability((c.getString(c
							.getColumnIndex("availability"))));
					obj.setExpectedmanhours((c.getString(c
							.getColumnIndex("manhours"))));
					obj.setCreatedby((c.getString(c.getColumnIndex("create_by"))));
					obj.setCustomer((c.getString(c.getColumnIndex("customer"))));
					obj.setSite1((c.getString(c.getColumnIndex("site1"))));
					obj.setSite2((c.getString(c.getColumnIndex("site2"))));
					obj.setSite3((c.getString(c.getColumnIndex("site3"))));
					obj.setSupplier((c.getString(c.getColumnIndex("supplier"))));
					obj.setVehicleid((c.getString(c.getColumnIndex("vehicleid"))));
					obj.setTeamlead((c.getString(c.getColumnIndex("teamleader"))));
					obj.setTeam((c.getString(c.getColumnIndex("team"))));
					obj.setCreated_by_id((c.getString(c
							.getColumnIndex("created_by_id"))));
					obj.setLastupdateddate((c.getString(c
							.getColumnIndex("last_updated"))));
					obj.setLastupdatedby((c.getString(c
							.getColumnIndex("last_updated_by"))));
					obj.setLastupdateusertype((c.getString(c
							.getColumnIndex("last_update_by_type"))));
					obj.setNeedfingeprintto((c.getString(c
							.getColumnIndex("fingerprintto"))));

					obj.setAssigndby((c.getString(c.getColumnIndex("assignto"))));
					obj.setEmail((c.getString(c.getColumnIndex("assignto"))));
					obj.setAssignusertype((c.getString(c
							.getColumnIndex("assign_user_type"))));
					// This loader does not apply the otherorg handling, so orgid stays unset and
					// the assign user type keeps the raw column value.
					obj.setAssignotherorg((c.getString(c
							.getColumnIndex("otherorg"))));
					jobcardlist.add(obj);

					// Sorting runs after each add, so the list is fully sorted by card name once
					// the loop ends. Unlike the full list, search results are therefore shown in
					// name order.
					Collections.sort(jobcardlist, ALPHABETICAL_ORDER);

				}
			}
			// A new adapter is attached even when the search matched nothing, so the list view
			// shows as empty instead of keeping the old rows.
			CustomListAdapter listadpter = new CustomListAdapter(this,
					jobcardlist);
			joblist.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();

		}
	}

	/**
	 * Counts the cards for the same user, type and company and shows the total in the header. Only
	 * onCreate calls it, so the count is not refreshed when the list reloads on resume or after an
	 * action.
	 */
	public int getJobcardCount() {
		int totalusercount = 0;
		totalusercount = offlinedb.getMyJobcardRecords(managerid, userType,
				currentcompanyname, currentcompany);
		txt_jobcardCount.setText("Total My Job cards Count : "
				+ Integer.toString(totalusercount));
		return totalusercount;

	}

	/**
	 * Holds the views of one row layout so that getView looks them up once per inflated view.
	 * jobcardidfreachrow keeps the id column of the card last bound to the row, and accept and
	 * decline read it into the adapter's jobcardid.
	 */
	static class ViewHolder {
		public int positem;
		public TextView txttitle, txtjobcariddno, txtdetails, txtassignto,
				txtstatus, txtissue, txtjobcardno, txtjobcardtype,
				txtpriprity, txtaddress, txtpercent;

		Button btnpauseplay, btnupdate, btndone, btnreject, btnaccept,
				btnedit1, btnedit, btndelete;

		public LinearLayout layoutforcreated, layoutforaccepted;

		String jobcardidfreachrow, timestamp;
	}

	/**
	 * Draws each jobcardModel with its status text, assignee name and a set of action buttons. The
	 * click handlers capture the row position and write the changes through offlinedb. The list it
	 * is given is the activity's jobcardlist.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		List<jobcardModel> list = new ArrayList<jobcardModel>();
		JSONObject job;
		String jobcardid, status, strcomment, reply_url, comment_id;
		String isStarted = "";
		/**
		 * Created from the adapter's activity in the constructor. Only SendAccept reads its
		 * latitude and longitude; the row actions make their own tracker.
		 */
		GPSTracker gps;

		public CustomListAdapter(Activity activity, List<jobcardModel> list) {
			super();
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public jobcardModel getItem(int index) {
			return list.get(index);
		}

		/**
		 * Every row reports id 0, so callers go by position.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Inflates and caches the row views on first use, then sets the text, the visible action
		 * layout and the play or pause icon from the card at this position, and attaches fresh
		 * click handlers each time the row is bound.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.manage_jobcard_details, null);

				final ViewHolder holder = new ViewHolder();
				holder.txttitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.txtjobcariddno = (TextView) convertView
						.findViewById(R.id.txtjobcaridno);
				holder.txtdetails = (TextView) convertView
						.findViewById(R.id.txtdetails);
				holder.txtassignto = (TextView) convertView
						.findViewById(R.id.txtassinedby);
				holder.txtissue = (TextView) convertView
						.findViewById(R.id.txtissue);

				holder.btnedit1 = (Button) convertView
						.findViewById(R.id.btnedit1);

				holder.txtjobcardno = (TextView) convertView
						.findViewById(R.id.txtjobcardno);
				holder.txtjobcardtype = (TextView) convertView
						.findViewById(R.id.txtjobcardtype);
				holder.txtpriprity = (TextView) convertView
						.findViewById(R.id.txtpriority);
				holder.txtaddress = (TextView) convertView
						.findViewById(R.id.txtaddress);
				holder.txtpercent = (TextView) convertView
						.findViewById(R.id.txtpercent);
				holder.txtstatus = (TextView) convertView
						.findViewById(R.id.txtstatus);
				holder.btnaccept = (Button) convertView
						.findViewById(R.id.btnaccept);
				holder.btnreject = (Button) convertView
						.findViewById(R.id.btnregect);
				holder.btnedit = (Button) convertView
						.findViewById(R.id.btnedit);

				holder.btndelete = (Button) convertView
						.findViewById(R.id.btndelete);
				// The tag holds the list position this view was inflated for. The delete handler
				// removes the row at the position it was bound with.
				holder.btndelete.setTag(position);
				holder.btndone = (Button) convertView
						.findViewById(R.id.btndone);
				holder.btnpauseplay = (Button) convertView
						.findViewById(R.id.btnplaypause);
				holder.btnupdate = (Button) convertView
						.findViewById(R.id.btnupdate);

				holder.layoutforaccepted = (LinearLayout) convertView
						.findViewById(R.id.layourforaccepted);

				holder.layoutforcreated = (LinearLayout) convertView
						.findViewById(R.id.layourforcreated);

				convertView.setTag(holder);

			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// The new jobcardModel is replaced at once by the card stored at this position.
			jobcardModel obj = new jobcardModel();
			obj = list.get(position);

			holder.txttitle.setText(obj.getJobcardname());
			holder.txtjobcariddno.setText(obj.getJobcardidno());

			holder.txtdetails.setText(obj.getDescription());

			holder.txtstatus.setText(obj.getStatus());

			holder.txtissue.setText(obj.getJobcardissue());

			holder.txtjobcardno.setText(obj.getJobcardnumber());
			holder.txtjobcardtype.setText(obj.getJobcardtype());
			holder.txtpercent.setText(obj.getPercentcompleted());
			holder.txtpriprity.setText(obj.getPriority());

			TextView txtassignto = holder.txtassignto;
			String assigneename = "";

			// For another organisation (otherorg 1), the assignee's email is shown. Otherwise the
			// assign user type maps to a role id: User or Private User gives 1, Manager 2, Admin
			// 3, Team Lead 5, and any other type gives "". That role id and assignto are passed to
			// getAssigntoName.
			if ("1".equals(obj.getAssignotherorg())) {
				assigneename = obj.getAssignemail();

			} else {
				String roleid = "";
				if (obj.getAssignusertype().equals("User")
						|| obj.getAssignusertype().equals("Private User")) {
					roleid = "1";

				} else if (obj.assignusertype.equals("Team Lead")) {
					roleid = "5";

				} else if (obj.getAssignusertype().equals("Manager")) {
					roleid = "2";

				} else if (obj.getAssignusertype().equals("Admin")) {
					roleid = "3";

				}

				if (obj.getAssignto() != null) {
					assigneename = offlinedb.getAssigntoName(
							obj.getAssignto(), roleid);
				}
			}

			txtassignto.setText(assigneename);

			// Records which list position this holder was last bound to.
			holder.positem = position;

			jobcardModel jcmAtPosition = list.get(position);

			holder.txttitle.setText(obj.getJobcardname());
			holder.txtjobcariddno.setText(obj.getJobcardidno());

			holder.txtissue.setText(obj.getJobcardissue());

			holder.txtdetails.setText(obj.getDescription());

			holder.txtstatus.setText(obj.getStatus());
			holder.txtjobcardno.setText(obj.getJobcardnumber());
			holder.txtjobcardtype.setText(obj.getJobcardtype());
			holder.txtpercent.setText(obj.getPercentcompleted());
			holder.txtpriprity.setText(obj.getPriority());

			TextView txtassignto1 = holder.txtassignto;
			String assigneename1 = "";

			if ("1".equals(obj.getAssignotherorg())) {
				assigneename1 = obj.getAssignemail();

			} else {
				String roleid = "";
				if (obj.getAssignusertype().equals("User")
						|| obj.getAssignusertype().equals("Private User")) {
					roleid = "1";

				} else if (obj.assignusertype.equals("Team Lead")) {
					roleid = "5";

				} else if (obj.getAssignusertype().equals("Manager")) {
					roleid = "2";

				} else if (obj.getAssignusertype().equals("Admin")) {
					roleid = "3";

				}

				if (obj.getAssignto() != null) {
					assigneename1 = offlinedb.getAssigntoName(
							obj.getAssignto(), roleid);
				}
			}

			txtassignto1.setText(assigneename1);

			// These adapter fields, and the activity's timestamp field, are overwritten with the
			// card being drawn. They hold whichever row was drawn last, so the handlers read their
			// card from jobcardlist by position instead.
			jobcardid = jcmAtPosition.getJobcardid();
			status = jcmAtPosition.getStatus();
			timestamp = jcmAtPosition.getTimestamp();

			holder.jobcardidfreachrow = jcmAtPosition.getId();

			// Accepted, Started, On-Hold and Carry on show the working layout. Created and
			// Re-Assigned show the accept/decline layout. Updated depends on the database, and any
			// other status, for example Finished or Declined, hides both layouts.
			if (status.equals("Accepted") || status.equals("Started")
					|| status.equals("On-Hold") || status.equals("Carry on")) {
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.VISIBLE);

			} else if (status.equals("Created")
					|| status.equals("Re-Assigned")) {
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if (status.equals("Updated")) {
				// An Updated card shows the working layout only when isAcceptedJobcard returns 1.
				// Otherwise it shows accept/decline again, unless this user declined it, in which
				// case the check below hides both layouts.
				if (offlinedb.isAcceptedJobcard(
						jcmAtPosition.getJobcardid(),
						jcmAtPosition.getTimestamp()).equals("1")) {
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					holder.layoutforcreated.setVisibility(View.GONE);
					isStarted = offlinedb.isStartedJobCard(
							jcmAtPosition.getJobcardid(),
							jcmAtPosition.getTimestamp());

					if (isStarted.equals("1")) {
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						holder.layoutforcreated.setVisibility(View.GONE);
					}
				} else {
					holder.layoutforcreated.setVisibility(View.VISIBLE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}

				declinedid = jcmAtPosition.getRejectedby();

				if (declinedid != null) {
					if (declinedid.equals(managerid)) {
						holder.layoutforcreated.setVisibility(View.GONE);
						holder.layoutforaccepted.setVisibility(View.GONE);

					}
				}

			} else {
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}

			// The started flag is read again for every row. Only a started card with status Carry
			// on or Started gets the pause icon; every other case shows play.
			isStarted = offlinedb.isStartedJobCard(jcmAtPosition.getJobcardid(),
					jcmAtPosition.getTimestamp());

			if (isStarted.equals("1")) {
				if (status.equals("On-Hold") || status.equals("Updated")) {
					Drawable playIcon = getResources().getDrawable(
							R.drawable.play_new);
					// setCompoundDrawables draws nothing unless bounds are set, so each icon is
					// given its intrinsic size first.
					playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(),
							playIcon.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null, playIcon,
							null, null);

				} else if (status.equals("Carry on")
						|| status.equals("Started")) {
					Drawable pauseIcon = getResources().getDrawable(
							R.drawable.pause_new);
					pauseIcon.setBounds(0, 0, pauseIcon.getIntrinsicWidth(),
							pauseIcon.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null, pauseIcon,
							null, null);

				} else {
					Drawable playIcon = getResources().getDrawable(
							R.drawable.play_new);
					playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(),
							playIcon.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null, playIcon,
							null, null);
				}
			} else {
				Drawable playIcon = getResources().getDrawable(
						R.drawable.play_new);
				playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(),
						playIcon.getIntrinsicHeight());
				holder.btnpauseplay.setCompoundDrawables(null, playIcon, null,
						null);
			}

			Log.e("status", status);

			// rowHolder is a final reference that the anonymous handlers below capture, so they
			// can change this row's buttons after an action.
			final ViewHolder rowHolder = holder;

			// Reads the started flag from the database at click time. A started card that is
			// On-Hold or Updated is offered carry-on, and one that is Carry on or Started is
			// offered hold. A card that was never started is offered start. A started card with
			// any other status does nothing.
			holder.btnpauseplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The pattern has one space, so the split gives the date in aar[0] and the
					// time in aar[1]. The date is what vehiclestatus is checked against.
					String[] aar = sdf.format(c.getTime()).split(" ");
					String cdate = aar[0];
					String s = aar[1];

					listrowposition = position;
					final jobcardModel obj = jobcardlist
							.get(listrowposition);

					isStarted = offlinedb.isStartedJobCard(
							obj.getJobcardid(), obj.getTimestamp());

					if (isStarted.equals("1")) {
						String jobcardstatus = obj.getStatus();

						if (jobcardstatus.equals("On-Hold")
								|| jobcardstatus.equals("Updated")) {
							// The card's vehicle id is passed twice, with today's date. A result
							// of 0 lets the action go ahead. Any other result is treated as the id
							// of the user holding the vehicle and is shown by name, with the offer
							// to pick another vehicle.
							String assignto = offlinedb.vehiclestatus(
									obj.getVehicleid(), obj.getVehicleid(),
									cdate);
							if (assignto.equals("0")) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										MyJobCardList.this);
								alertDialogBuilder
										.setMessage("Do you want to Carry on the job?");
								alertDialogBuilder.setTitle("Asset Impi");
								alertDialogBuilder.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface confirmDialog,
													int choice) {
												// One time string, taken when Yes is pressed, serves
												// as both last_updated and last_start, so the next
												// hold measures from this moment.
												String startDateTime = new SimpleDateFormat(
														"yyyy-MM-dd HH:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());

												String id1 = obj.getTimestamp();
												ContentValues cv = new ContentValues();
												cv.put("status", "Carry on");
												// last_updated gets the time of this confirmation,
												// the same value as last_start below.
												cv.put("last_updated",
														startDateTime);
												// Maps the signed-in type to a role id: User or
												// Private User gives 1, Admin 3, Manager 2, Team
												// Lead 5, and any other type leaves "". The same
												// mapping appears in each action below.
												String roleid = "";
												if (userType
														.equals("Private User")
														|| userType
																.equals("User")) {
													roleid = "1";
												} else if (userType
														.equals("Admin")) {
													roleid = "3";
												} else if (userType
														.equals("Manager")) {
													roleid = "2";
												} else if (userType.equals("Team Lead")) {
													roleid = "5";
												}
												String updatedbyname = offlinedb
														.getCreatedByName(
																managerid,
																roleid);
												cv.put("last_updated_by",
														updatedbyname);
												cv.put("last_update_by_type",
														userType);
												cv.put("last_start",
														startDateTime);
												cv.put("flagUpdate", 1);

												// The card is matched by its userid_timestamp. The
												// progress row and the success dialog follow only
												// when this update reports true.
												boolean flag = offlinedb
														.updateJobcardtblsyncid(
																cv, id1);
												if (flag) {

													String currentDate = new SimpleDateFormat(
															"yyyy-MM-dd")
															.format(Calendar
																	.getInstance()
																	.getTime());
													String currentTime = new SimpleDateFormat(
															"HH:mm:ss")
															.format(Calendar
																	.getInstance()
																	.getTime());

													ContentValues progressValues = new ContentValues();
													progressValues.put("status",
															"Carry on");
													// The progress row points at the card's mysql id
													// when it has one, otherwise at its
													// userid_timestamp, so cards never synced still get
													// a history.
													if (obj.getJobcardid() == null) {
														progressValues.put("mainid", id1);
													} else {
														progressValues.put("mainid",
																obj.getJobcardid());
													}
													progressValues.put("date", currentDate);
													progressValues.put("time", currentTime);

													// Each action makes its own tracker and asks for a
													// fix before reading the coordinates stored with the
													// progress row.
													GPSTracker gps = new GPSTracker(
															MyJobCardList.this);
													gps.getLocation();
													double lat = gps
															.getLatitude();
													double log = gps
															.getLongitude();

													progressValues.put("lat", lat);
													progressValues.put("lng", log);

													// Uses hh, the 12-hour field. A confirmation at
													// 15:05 gives 03:05 in sqlite_modified_date and
													// userid_timestamp, while date and time above use
													// the 24-hour HH.
													String currentDateTime = new SimpleDateFormat(
															"yyyy-MM-dd hh:mm:ss")
															.format(Calendar
																	.getInstance()
																	.getTime());
													progressValues.put("comment", "");
													progressValues.put("photo", "");
													// The acting user's display name for the progress
													// row, looked up from managerid.
													String assigntoname = offlinedb
															.getApproveByName(managerid);

													progressValues.put("name",
															assigntoname);

													progressValues.put(
															"sqlite_modified_date",
															currentDateTime);
													progressValues.put(
															"userid_timestamp",
															currentDateTime);

													progressValues.put("flagUpdate", 1);

													boolean result = offlinedb
															.insertintotable(
																	"tbl_jobcardpropgress",
																	progressValues);
													// The success dialog appears only when the progress
													// insert worked. If the insert fails, nothing is
													// shown, although the card row has already changed.
													if (result) {
														AlertDialog.Builder aa = new AlertDialog.Builder(
																MyJobCardList.this
																		);
														aa.setTitle("Clock Shaka");

														aa.setMessage("Job has been Carried on successfully ");

														aa.setPositiveButton(
																"Ok",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.cancel();
																		// The Ok handler reloads the list from the database,
																		// then sets the pause icon on the captured row
																		// views.
																		getMyjobCardList();
																		CustomListAdapter.this
																				.notifyDataSetChanged();
																		Drawable pauseIcon = getResources()
																				.getDrawable(
																						R.drawable.pause_new);
																		pauseIcon
																				.setBounds(
																						0,
																						0,
																						pauseIcon
																								.getIntrinsicWidth(),
																						pauseIcon
																								.getIntrinsicHeight());
																		rowHolder.btnpauseplay
																				.setCompoundDrawables(
																						null,
																						pauseIcon,
																						null,
																						null);

																		// When this screen was opened with module set to
																		// epwp, it returns result code 6 with the card's
																		// jobcardid and timestamp, then closes.
																		if (getIntent()
																				.getStringExtra(
																						"module") != null
																				&& getIntent()
																						.getStringExtra(
																								"module")
																						.equals("epwp")) {
																			Intent it = new Intent();
																			it.putExtra(
																					"jobcardid",
																					obj.getJobcardid());
																			it.putExtra(
																					"timestamp",
																					obj.getTimestamp());
																			setResult(
																					6,
																					it);
																			finish();
																		}
																	}
																});

														aa.show();
													}
												}
											}
										});

								// No closes the dialog, since alert buttons dismiss it by default,
								// and nothing changes.
								alertDialogBuilder.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							} else {
								// The vehicle is taken. Yes opens ChooseJobcardVehicleActivity
								// with request code 5 and the card's fields as extras, with
								// Position and posJobcardprogress as strings.
								AlertDialog.Builder aa = new AlertDialog.Builder(
										MyJobCardList.this);
								aa.setTitle("Asset Impi");
								String assignedname = offlinedb
										.getAssignedUserName(assignto);
								aa.setMessage("Vehicle in use by:"
										+ assignedname
										+ "\n Do you want to choose another vehicle for the jobcard?");
								aa.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent it = new Intent(
														MyJobCardList.this,
														ChooseJobcardVehicleActivity.class);
												String currentpos = Integer
														.toString(position);
												it.putExtra("Position",
														currentpos);
												it.putExtra("id", obj.getId());
												it.putExtra("jobcardidno",
														obj.getJobcardidno());
												it.putExtra("txttickitno",
														obj.getJobcardtickitno());
												it.putExtra("assigntoemail",
														obj.getAssignemail());
												it.putExtra("jobcardid",
														obj.getJobcardid());
												it.putExtra("timestamp",
														obj.getTimestamp());
												it.putExtra("title",
														obj.getJobcardname());
												it.putExtra("dateils",
														obj.getDescription());
												it.putExtra("person",
														obj.getAssigndby());
												it.putExtra("percent",
														obj.getPercentcompleted());
												it.putExtra("itemname",
														obj.getItemname());
												it.putExtra("itemprogress",
														obj.getItemprogress());
												it.putExtra("itemhour",
														obj.getItemhours());
												it.putExtra("description",
														obj.getDescription());
												it.putExtra(	
														"plannedstartdate",
														obj.getPlanedstartdate());
												it.putExtra("plannedenddate",
														obj.getPlanedenddate());
												it.putExtra("project",
														obj.getProject());
												it.putExtra("txtpublicprivate",
														obj.getAvailability());
												it.putExtra("txtexpectedmanhour",
														obj.getExpectedmanhours());
												it.putExtra("txtcreatedby",
														obj.getCreatedby());
												it.putExtra("txtapprovedby",
														obj.getApprovedby());
												it.putExtra("aprrovebytype",
														obj.getApprovebytype());
												it.putExtra("attachment",
														obj.getAttachment());
												it.putExtra("attachment_name",
														obj.getAttachment_name());
												it.putExtra("Assignto_id",
														obj.getAssignto());
												it.putExtra("customer",
														obj.getCustomer());
												it.putExtra("Status",
														obj.getStatus());
												it.putExtra("assignedIdnumber",
														obj.getCreated_by_id());
												it.putExtra(	
														"needfingerprintto",
														obj.getNeedfingeprintto());

												it.putExtra("Lastupdateddate",
														obj.getLastupdateddate());
												it.putExtra("Lastupdatedby",
														obj.getLastupdatedby());
												it.putExtra(
														"Lastupdatedtype",
														obj.getLastupdateusertype());
												it.putExtra(
														"assignusertype",
														obj.getAssignusertype());
												it.putExtra("assignemail",
														obj.getEmail());
												it.putExtra("orgid",
														obj.getOrgid());
												it.putExtra("otherorg",
														obj.getAssignotherorg());

												it.putExtra("jobcardissue",
														obj.getJobcardissue());
												it.putExtra("jobcardnumber",
														obj.getJobcardnumber());
												it.putExtra("ordernumber",
														obj.getOrdernumber());
												it.putExtra("helpdesknumber",
														obj.getHelpdesknumber());
												it.putExtra("jobcardtype",
														obj.getJobcardtype());
												it.putExtra("referencenumber",
														obj.getReferencenumber());
												it.putExtra("dateofcall",
														obj.getDateofcall());
												it.putExtra("priority",
														obj.getPriority());
												it.putExtra("supplier",
														obj.getSupplier());
												it.putExtra("site1",
														obj.getSite1());
												it.putExtra("site2",
														obj.getSite2());
												it.putExtra("site3",
														obj.getSite3());
												it.putExtra("team",
														obj.getTeam());
												it.putExtra("teamleader",
														obj.getTeamlead());

												it.putExtra("vehicleid",
														obj.getVehicleid());
												it.putExtra("persondays",
														obj.getPersondays());
												it.putExtra("issuedate",
														obj.getIssuedate());
												it.putExtra("persondaystocomplete",
														obj.getPersondaystocomplete());
												it.putExtra("staffnumber",
														obj.getStaffnumber());
												it.putExtra(
														"daystocomplete",obj.getDaystocomplete());
												it.putExtra(
														"stockitem",
														obj.getStockitem());
												it.putExtra(
														"stockno",
														obj.getStockno());
												it.putExtra(
														"stockused",
														obj.getStockused());

												it.putExtra("scan1",obj.getScan1());
												it.putExtra("scan2",obj.getScan2());

												// Saved so that onActivityResult can find this card
												// again when the vehicle screen returns.
												posJobcardprogress = position;
												it.putExtra(
														"posJobcardprogress",
														Integer.toString(posJobcardprogress));

												startActivityForResult(it, 5);
											}

										});
								aa.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								aa.show();
							}
						} else if (jobcardstatus.equals("Carry on")
								|| jobcardstatus.equals("Started")) {
							// Hold ends the current work span. The hours since last_start are
							// added to actual_hours, and the status becomes On-Hold.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									MyJobCardList.this);
							alertDialogBuilder
									.setMessage("Do you want to On-Hold the job?");
							alertDialogBuilder.setTitle("Asset Impi");
							alertDialogBuilder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface confirmDialog,
												int choice) {

											String id1 = obj.getTimestamp();
											double finalhours = 0.00;
											double totalhours = 0.00;
											String finalresult="0.00";

											// Reads the card's last_start and stored actual_hours
											// through its userid_timestamp.
											Cursor c = offlinedb
													.getDashboardChange(id1);
											if (c != null && c.getCount() > 0) {
												c.moveToFirst();
												String last_start = c.getString(c
														.getColumnIndex("last_start"));
												String actual_hours = c.getString(c
														.getColumnIndex("actual_hours"));
												// Hours are added only when last_start is present
												// and not the zero-date text. Otherwise finalresult
												// stays "0.00", and that value is what gets written
												// to actual_hours.
												if (last_start != null
														&& !last_start
																.equals("0000-00-00 00:00:00")) {

													// A null actual_hours and the texts "" or "null" all
													// count as 0. Any other value must parse as a
													// double.
													if (actual_hours == null) {
														finalhours = 0.0;
													} else if (!actual_hours
															.equals("")
															&& !actual_hours
																	.equals("null")) {
														finalhours = Double
																.parseDouble(actual_hours);
													}

													Date date3 = null;
													Date date4 = null;
													long different = 0;

													SimpleDateFormat format = new SimpleDateFormat(
															"yyyy-MM-dd HH:mm:ss");
													try {
														date3 = format
																.parse(last_start);
													} catch (ParseException e) {
														e.printStackTrace();
													}

													String currentDateTime = new SimpleDateFormat(
															"yyyy-MM-dd HH:mm:ss")
															.format(Calendar
																	.getInstance()
																	.getTime());

													try {
														date4 = format
																.parse(currentDateTime);
													} catch (ParseException e) {
														e.printStackTrace();
													}
													// The span is taken from two strings parsed with the
													// same pattern, so both sides are at whole-second
													// precision.
													different = date4.getTime()
															- date3.getTime();

													// The span is split into whole days, hours, minutes
													// and seconds, each step keeping the remainder. For
													// example, 9,036,000 ms is 0 days, 2 hours, 30
													// minutes and 36 seconds, which adds up below to 2 +
													// 0.5 + 0.01 = 2.51 hours.
													long secondsInMilli = 1000;
													long minutesInMilli = secondsInMilli * 60;
													long hoursInMilli = minutesInMilli * 60;
													long daysInMilli = hoursInMilli * 24;

													long elapsedDays = different
															/ daysInMilli;
													different = different
															% daysInMilli;

													long elapsedHours = different
															/ hoursInMilli;
													different = different
															% hoursInMilli;

													long elapsedMinutes = different
															/ minutesInMilli;
													different = different
															% minutesInMilli;

													long elapsedSeconds = different
															/ secondsInMilli;

													// Each part is converted to hours and summed.
													// Minutes divide by 60 and seconds by 3600 in float,
													// so totalhours is a fraction of an hour, not a
													// clock reading.
													if (elapsedDays > 0) {
														totalhours = totalhours + (elapsedDays * 24);
													}

													if (elapsedHours > 0) {
														totalhours = totalhours+elapsedHours;
													}

													if (elapsedMinutes > 0) {
														totalhours = totalhours + (elapsedMinutes / 60.0f);
													}

													if (elapsedSeconds > 0) {
														totalhours = totalhours + (elapsedSeconds / 3600.0f);
													}

													// The hours already stored in actual_hours are added
													// to the new span, and the sum is written with two
													// decimals. 1.5 + 26.51 is stored as "28.01". 0.25
													// stays "0.25". 123.45 stays "123.45".
													finalresult = String.format(Locale.US,
															"%.2f", finalhours + totalhours);
												}
											}
											if (c != null)
												c.close();

											// The card is updated even when no hours were
											// computed, so actual_hours is then set to "0.00".
											ContentValues cv = new ContentValues();
											cv.put("status", "On-Hold");
											cv.put("actual_hours", finalresult);
											// last_updated is formatted at the moment of this
											// click. The local currentDateTime above exists only
											// inside the if block.
											cv.put("last_updated", new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss").format(Calendar
													.getInstance().getTime()));
											String roleid = "";
											if (userType.equals("Private User")
													|| userType.equals("User")) {
												roleid = "1";
											} else if (userType.equals("Admin")) {
												roleid = "3";
											} else if (userType
													.equals("Manager")) {
												roleid = "2";
											} else if (userType.equals("Team Lead")) {
												roleid = "5";
											}
											String updatedbyname = offlinedb
													.getCreatedByName(managerid,
															roleid);
											cv.put("last_updated_by",
													updatedbyname);
											cv.put("last_update_by_type",
													userType);
											cv.put("flagUpdate", 1);

											boolean flag = offlinedb
													.updateJobcardtblsyncid(cv,
															id1);
											if (flag) {
												String currentDate = new SimpleDateFormat(
														"yyyy-MM-dd")
														.format(Calendar
																.getInstance()
																.getTime());
												String currentTime = new SimpleDateFormat(
														"HH:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());

												ContentValues progressValues = new ContentValues();
												progressValues.put("status", "On-Hold");
												if (obj.getJobcardid() == null) {
													progressValues.put("mainid", id1);
												} else {
													progressValues.put("mainid",
															obj.getJobcardid());
												}
												progressValues.put("date", currentDate);
												progressValues.put("time", currentTime);

												GPSTracker gps = new GPSTracker(
														MyJobCardList.this);
												gps.getLocation();
												double lat = gps.getLatitude();
												double log = gps.getLongitude();
												progressValues.put("lat", lat);
												progressValues.put("lng", log);

												String currentDateTime = new SimpleDateFormat(
														"yyyy-MM-dd hh:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());
												progressValues.put("comment", "");
												progressValues.put("photo", "");
												String assigntoname = offlinedb
														.getApproveByName(managerid);

												progressValues.put("name", assigntoname);

												progressValues.put("sqlite_modified_date",
														currentDateTime);
												progressValues.put("userid_timestamp",
														currentDateTime);

												progressValues.put("flagUpdate", 1);

												boolean result = offlinedb
														.insertintotable(
																"tbl_jobcardpropgress",
																progressValues);
												// The dialog shows only after both the card update
												// and the progress insert succeeded. Its Ok reloads
												// the list and sets this row's icon back to play.
												if (result) {
													AlertDialog.Builder aa = new AlertDialog.Builder(
															MyJobCardList.this);
													aa.setTitle("Asset Impi");
													aa.setMessage("Job has been On-Hold successfully ");
													aa.setPositiveButton("Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.cancel();
																	getMyjobCardList();
																	CustomListAdapter.this
																			.notifyDataSetChanged();
																	Drawable playIcon = getResources()
																			.getDrawable(
																					R.drawable.play_new);
																	playIcon.setBounds(
																			0,
																			0,
																			playIcon.getIntrinsicWidth(),
																			playIcon.getIntrinsicHeight());
																	rowHolder.btnpauseplay
																			.setCompoundDrawables(
																					null,
																					playIcon,
																					null,
																					null);

																}
															});
													aa.show();
												}
											}
										}
									});
							alertDialogBuilder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						}
					} else {
						// The card was never started. Start is offered only if the vehicle is free
						// on today's date.
						String assignto = offlinedb.vehiclestatus(
								obj.getVehicleid(), obj.getVehicleid(),
								cdate);
						if (assignto.equals("0")) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									MyJobCardList.this);
							alertDialogBuilder
									.setMessage("Do you want to start job?");
							alertDialogBuilder.setTitle("Asset Impi");
							alertDialogBuilder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface confirmDialog,
												int choice) {

											String startDateTime = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss")
													.format(Calendar
															.getInstance()
															.getTime());

											String id1 = obj.getTimestamp();
											ContentValues cv = new ContentValues();
											cv.put("status", "Started");
											// last_updated gets the time of this click, the same
											// value as last_start below.
											cv.put("last_updated",
													startDateTime);
											String roleid = "";
											if (userType
													.equals("Private User")
													|| userType
															.equals("User")) {
												roleid = "1";
											} else if (userType
													.equals("Admin")) {
												roleid = "3";
											} else if (userType
													.equals("Manager")) {
												roleid = "2";
											} else if (userType.equals("Team Lead")) {
												roleid = "5";
											}
											String updatedbyname = offlinedb
													.getCreatedByName(
															managerid,
															roleid);
											cv.put("last_updated_by",
													updatedbyname);
											cv.put("last_update_by_type",
													userType);
											cv.put("flagUpdate", 1);
											cv.put("last_start",
													startDateTime);
											boolean flag = offlinedb
													.updateJobcardtblsyncid(
															cv, id1);
											if (flag) {

												String currentDate = new SimpleDateFormat(
														"yyyy-MM-dd")
														.format(Calendar
																.getInstance()
																.getTime());
												String currentTime = new SimpleDateFormat(
														"HH:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());

												ContentValues progressValues = new ContentValues();
												progressValues.put("status", "Started");

												if (obj.getJobcardid() == null) {
													progressValues.put("mainid", id1);
												} else {
													progressValues.put("mainid",
															obj.getJobcardid());
												}

												progressValues.put("date", currentDate);
												progressValues.put("time", currentTime);

												GPSTracker gps = new GPSTracker(
														MyJobCardList.this);
												gps.getLocation();
												double lat = gps
														.getLatitude();
												double log = gps
														.getLongitude();
												progressValues.put("lat", lat);
												progressValues.put("lng", log);

												String currentDateTime = new SimpleDateFormat(
														"yyyy-MM-dd hh:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());
												progressValues.put("comment", "");
												progressValues.put("photo", "");
												String assigntoname = offlinedb
														.getApproveByName(managerid);

												progressValues.put("name",
														assigntoname);
												// The start progress row sends an empty
												// per_complete, while the finish row sends 100.
												progressValues.put("per_complete", "");

												progressValues.put(
														"sqlite_modified_date",
														currentDateTime);
												progressValues.put(
														"userid_timestamp",
														currentDateTime);

												progressValues.put("flagUpdate", 1);

												boolean result = offlinedb
														.insertintotable(
																"tbl_jobcardpropgress",
																progressValues);
												if (result) {
													AlertDialog.Builder aa = new AlertDialog.Builder(
															MyJobCardList.this);
													aa.setTitle("Asset Impi");
													aa.setMessage("Job has started successfully ");
													aa.setPositiveButton(
															"Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.cancel();
																	getMyjobCardList();
																	CustomListAdapter.this
																			.notifyDataSetChanged();
																	Drawable pauseIcon = getResources()
																			.getDrawable(
																					R.drawable.pause_new);
																	pauseIcon
																			.setBounds(
																					0,
																					0,
																					pauseIcon
																							.getIntrinsicWidth(),
																					pauseIcon
																							.getIntrinsicHeight());
																	rowHolder.btnpauseplay
																			.setCompoundDrawables(
																					null,
																					pauseIcon,
																					null,
																					null);

																	// As with carry-on, an epwp caller receives result
																	// code 6 with the card ids, and this screen closes.
																	if (getIntent()
																			.getStringExtra(
																					"module") != null
																			&& getIntent()
																					.getStringExtra(
																							"module")
																					.equals("epwp")) {

																		Intent it = new Intent();
																		it.putExtra(
																				"jobcardid",
																				obj.getJobcardid());
																		it.putExtra(
																				"timestamp",
																				obj.getTimestamp());
																		setResult(
																				6,
																				it);
																		finish();
																	}
																}
															});
													aa.show();

												}
											}
										}
									});

							alertDialogBuilder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						} else {
							// Same busy-vehicle path as carry-on: Yes opens the vehicle chooser
							// with request code 5.
							AlertDialog.Builder aa = new AlertDialog.Builder(
									MyJobCardList.this);
							aa.setTitle("Asset Impi");
							String assignedname = offlinedb
									.getAssignedUserName(assignto);
							aa.setMessage("Vehicle in use by:"
									+ assignedname
									+ "\n Do you want to choose another vehicle for the jobcard?");
							aa.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent it = new Intent(
													MyJobCardList.this,
													ChooseJobcardVehicleActivity.class);
											String currentpos = Integer
													.toString(position);
											it.putExtra("Position",
													currentpos);
											it.putExtra("id", obj.getId());
											it.putExtra("jobcardidno",
													obj.getJobcardidno());
											it.putExtra("txttickitno",
													obj.getJobcardtickitno());
											it.putExtra("assigntoemail",
													obj.getAssignemail());
											it.putExtra("jobcardid",
													obj.getJobcardid());
											it.putExtra("timestamp",
													obj.getTimestamp());
											it.putExtra("title",
													obj.getJobcardname());
											it.putExtra("dateils",
													obj.getDescription());
											it.putExtra("person",
													obj.getAssigndby());
											it.putExtra("percent",
													obj.getPercentcompleted());
											it.putExtra("itemname",
													obj.getItemname());
											it.putExtra("itemprogress",
													obj.getItemprogress());
											it.putExtra("itemhour",
													obj.getItemhours());
											it.putExtra("description",
													obj.getDescription());
											it.putExtra(
													"plannedstartdate",
													obj.getPlanedstartdate());
											it.putExtra("plannedenddate",
													obj.getPlanedenddate());
											it.putExtra("project",
													obj.getProject());
											it.putExtra("txtpublicprivate",
													obj.getAvailability());
											it.putExtra("txtexpectedmanhour",
													obj.getExpectedmanhours());
											it.putExtra("txtcreatedby",
													obj.getCreatedby());
											it.putExtra("txtapprovedby",
													obj.getApprovedby());
											it.putExtra("aprrovebytype",
													obj.getApprovebytype());
											it.putExtra("attachment",
													obj.getAttachment());
											it.putExtra("attachment_name",
													obj.getAttachment_name());
											it.putExtra("Assignto_id",
													obj.getAssignto());
											it.putExtra("customer",
													obj.getCustomer());
											it.putExtra("Status",
													obj.getStatus());
											it.putExtra("assignedIdnumber",
													obj.getCreated_by_id());
											it.putExtra(
													"needfingerprintto",
													obj.getNeedfingeprintto());

											it.putExtra("Lastupdateddate",
													obj.getLastupdateddate());
											it.putExtra("Lastupdatedby",
													obj.getLastupdatedby());
											it.putExtra(
													"Lastupdatedtype",
													obj.getLastupdateusertype());
											it.putExtra("assignusertype",
													obj.getAssignusertype());
											it.putExtra("assignemail",
													obj.getEmail());
											it.putExtra("orgid",
													obj.getOrgid());
											it.putExtra("otherorg",
													obj.getAssignotherorg());

											it.putExtra("jobcardissue",
													obj.getJobcardissue());
											it.putExtra("jobcardnumber",
													obj.getJobcardnumber());
											it.putExtra("ordernumber",
													obj.getOrdernumber());
											it.putExtra("helpdesknumber",
													obj.getHelpdesknumber());
											it.putExtra("jobcardtype",
													obj.getJobcardtype());
											it.putExtra("referencenumber",
													obj.getReferencenumber());
											it.putExtra("dateofcall",
													obj.getDateofcall());
											it.putExtra("priority",
													obj.getPriority());
											it.putExtra("supplier",
													obj.getSupplier());
											it.putExtra("site1",
													obj.getSite1());
											it.putExtra("site2",
													obj.getSite2());
											it.putExtra("site3",
													obj.getSite3());
											it.putExtra("team",
													obj.getTeam());
											it.putExtra("teamleader",
													obj.getTeamlead());

											it.putExtra("vehicleid",
													obj.getVehicleid());
											it.putExtra("persondays",
													obj.getPersondays());
											it.putExtra("issuedate",
													obj.getIssuedate());
											it.putExtra(
													"persondaystocomplete",
													obj.getPersondaystocomplete());
											it.putExtra("staffnumber",
													obj.getStaffnumber());
											it.putExtra(
													"daystocomplete",
													obj.getDaystocomplete());
											it.putExtra("stockitem",
													obj.getStockitem());
											it.putExtra("stockno",
													obj.getStockno());
											it.putExtra("stockused",
													obj.getStockused());

											it.putExtra("scan1",
													obj.getScan1());
											it.putExtra("scan2",
													obj.getScan2());

											posJobcardprogress = position;
											it.putExtra(
													"posJobcardprogress",
													Integer.toString(posJobcardprogress));

											startActivityForResult(it, 5);
										}
									});
							aa.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							aa.show();
						}
					}
				}
			});

			// Finishing first goes through activitySignJob's dialog. The finish confirmation
			// appears only when its callback reports 1. Confirming then needs the card to be
			// started, adds the open span to actual_hours, marks it Finished, sends Notification
			// and logs a progress row at 100 percent.
			holder.btndone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					
					// The card is looked up when the button is pressed and handed to the sign
					// dialog. Its return value is kept in the activity's val field.
					val = activitySignJob.dialog_action(jobcardlist.get(position), new ActivitySignJob.onDialogClick() {
						
						@Override
						public void onclick(int val) {
							System.out.println("Valueeeeeee:::1 "+val);
							if(val == 1){
								System.out.println("Valueeeeeee:::6 "+val);

								AlertDialog.Builder aa = new AlertDialog.Builder(MyJobCardList.this);
								aa.setTitle("Woking In Time");
								aa.setMessage("Do you want to finish job card?");
								aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										 // The card is looked up again when Yes is pressed, from
										 // the same captured position.
										 listrowposition = position;
										final jobcardModel obj = jobcardlist
												.get(listrowposition);
										// Keeps the card's name in the activity's jobcardname
										// field.
										jobcardname = obj.getJobcardname();
										
										isStarted = offlinedb
												.isStartedJobCard(
														obj.getJobcardid(),
														obj.getTimestamp());
									
									// Only a card the database reports as started can be finished.
									// Otherwise a message asks the user to start it.
									if (isStarted.equals("1")) {
											String id1 = obj.getTimestamp();
											double finalhours = 0.00;
											double totalhours = 0.00;

											Cursor c = offlinedb
													.getDashboardChange(id1);
											if (c != null && c.getCount() > 0) {
												c.moveToFirst();
												String last_start = c.getString(c
														.getColumnIndex("last_start"));
												String actual_hours = c.getString(c
														.getColumnIndex("actual_hours"));
												if (last_start != null
														&& !last_start
																.equals("0000-00-00 00:00:00")) {

													if (actual_hours == null) {
														finalhours = 0.0;
													} else if (!actual_hours
															.equals("")
															&& !actual_hours
																	.equals("null")) {
														finalhours = Double
																.parseDouble(actual_hours);
													}

													Date date3 = null;
													Date date4 = null;
													long different = 0;

													SimpleDateFormat format = new SimpleDateFormat(
															"yyyy-MM-dd HH:mm:ss");
													try {
														date3 = format
																.parse(last_start);
													} catch (ParseException e) {
														e.printStackTrace();
													}

													String currentDateTime = new SimpleDateFormat(
															"yyyy-MM-dd HH:mm:ss")
															.format(Calendar
																	.getInstance()
																	.getTime());

													try {
														date4 = format
																.parse(currentDateTime);
													} catch (ParseException e) {
														e.printStackTrace();
													}
													// A span of 9,036,000 ms gives 2.51 hours through
													// the same breakdown as in hold. An On-Hold card's
													// span is forced to 0 below.
													different = date4.getTime()
															- date3.getTime();
													// An On-Hold card's time up to the hold is already
													// in actual_hours, so no further span is added.
													if ("On-Hold".equals(obj.getStatus())) {
														different = 0;
													}

													long secondsInMilli = 1000;
													long minutesInMilli = secondsInMilli * 60;
													long hoursInMilli = minutesInMilli * 60;
													long daysInMilli = hoursInMilli * 24;

													long elapsedDays = different
															/ daysInMilli;
													different = different
															% daysInMilli;

													long elapsedHours = different
															/ hoursInMilli;
													different = different
															% hoursInMilli;

													long elapsedMinutes = different
															/ minutesInMilli;
													different = different
															% minutesInMilli;

													long elapsedSeconds = different
															/ secondsInMilli;

													if (elapsedDays > 0) {
														totalhours = totalhours + (elapsedDays * 24);
													}

													if (elapsedHours > 0) {
														totalhours = totalhours
																+ elapsedHours;
													}

													if (elapsedMinutes > 0) {
														totalhours = totalhours + (elapsedMinutes / 60.0f);
													}

													if (elapsedSeconds > 0) {
														totalhours = totalhours + (elapsedSeconds / 3600.0f);
													}

													// The sum finalhours, a double, is what goes into
													// actual_hours below. For example, stored 1.5 plus a
													// span of 2.51 gives about 4.01. If last_start is
													// missing or the zero-date text, finalhours stays
													// 0.00 and that is written.
													finalhours = finalhours
															+ totalhours;
													String finalresult = String
															.valueOf(finalhours);
													finalresult
															.substring(0, Math.min(4, finalresult.length()));
												}
											}
											if (c != null)
												c.close();

											ContentValues cv = new ContentValues();
											// actual_hours gets the double directly, with no fixed
											// number of decimals, unlike the hold path, which
											// writes a two-decimal string.
											cv.put("actual_hours", finalhours);
											// last_updated is formatted at the moment of this
											// click. The local inside the duration block above
											// is out of scope here.
											cv.put("last_updated", new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss").format(Calendar
													.getInstance().getTime()));
											String roleid = "";
											if (userType.equals("Private User")
													|| userType.equals("User")) {
												roleid = "1";
											} else if (userType.equals("Admin")) {
												roleid = "3";
											} else if (userType
													.equals("Manager")) {
												roleid = "2";
											} else if (userType.equals("Team Lead")) {
												roleid = "5";
											}
											String updatedbyname = offlinedb
													.getCreatedByName(managerid,
															roleid);
											cv.put("last_updated_by",
													updatedbyname);
											cv.put("last_update_by_type",
													userType);
											cv.put("flagUpdate", 1);
											// Finished falls into getView's last branch, so after
											// the reload the row shows neither action layout.
											cv.put("status", "Finished");

											boolean flag = offlinedb
													.updateJobcardtblsyncid(cv,
															id1);
											if (flag) {
												String currentDate = new SimpleDateFormat(
														"yyyy-MM-dd")
														.format(Calendar
																.getInstance()
																.getTime());
												String currentTime = new SimpleDateFormat(
														"HH:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());

												// The server notification is started as soon as the
												// card update succeeds, before the progress row is
												// inserted, and whatever that insert returns.
												Notification notification = new Notification();
												notification.execute();

												ContentValues progressValues = new ContentValues();
												progressValues.put("status", "Finished");
												if (obj.getJobcardid() == null) {
													progressValues.put("mainid", id1);
												} else {
													progressValues.put("mainid",
															obj.getJobcardid());
												}
												progressValues.put("date", currentDate);
												progressValues.put("time", currentTime);

												GPSTracker gps = new GPSTracker(
														MyJobCardList.this);
												gps.getLocation();
												double lat = gps.getLatitude();
												double log = gps.getLongitude();
												progressValues.put("lat", lat);
												progressValues.put("lng", log);

												String currentDateTime = new SimpleDateFormat(
														"yyyy-MM-dd hh:mm:ss")
														.format(Calendar
																.getInstance()
																.getTime());
												progressValues.put("comment", "");
												progressValues.put("photo", "");
												// The finish progress row records completion as 100.
												progressValues.put("per_complete", "100");
												String assigntoname = offlinedb
														.getApproveByName(managerid);

												progressValues.put("name", assigntoname);

												progressValues.put("sqlite_modified_date",
														currentDateTime);
												progressValues.put("userid_timestamp",
														currentDateTime);
												progressValues.put("flagUpdate", 1);

												boolean result = offlinedb
														.insertintotable(
																"tbl_jobcardpropgress",
																progressValues);
												if (result) {

													AlertDialog.Builder aa = new AlertDialog.Builder(MyJobCardList.this);
													aa.setTitle("Asset Impi");
													aa.setMessage("Job has Finished successfully ");
													// The adapter is notified before the dialog opens.
													// The Ok handler then reloads from the database and
													// hides this row's working layout.
													CustomListAdapter.this.notifyDataSetChanged();
													
													aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,	int which) {
															dialog.cancel();
															getMyjobCardList();
															CustomListAdapter.this.notifyDataSetChanged();
															rowHolder.layoutforaccepted.setVisibility(View.GONE);
														}
													});
													aa.show();
													
												}
											}
										} else {
											showdialogokmessage("Asset Impi",
													"Please start Job Card");
										}

									}
									});
								aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										
									}
								});
							
							aa.show();
							
							}
						}
					});

				}
			});

			// After confirmation, deletes the card and its progress and signature rows locally,
			// records the removal in the deleted-data table, and drops the card from the in-memory
			// list without a database reload.
			holder.btndelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder aa = new AlertDialog.Builder(
							MyJobCardList.this);
					aa.setTitle("Woking In Time");
					aa.setMessage("Do you want to delete job card?");
					aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The key is the card's mysql_id when present, otherwise its
							// userid_timestamp. The same value is passed for all three tables.
							jobcardModel obj = jobcardlist.get(position);
							String str = obj.getJobcardid();
							String selectedcolumn = "mysql_id";
							if (str == null) {
								str = obj.getTimestamp();
								selectedcolumn = "userid_timestamp";
							}

							offlinedb.deleteData("tbl_jobcard", str);
							offlinedb.deleteData("tbl_jobcardpropgress", str);
							offlinedb.deleteData("tbl_jobcardsignatures", str);
							
							// The deleted-data row stores the same key with type jobcard and
							// flagUpdate 1, so the removal of a synced card and of a local-only
							// card are both recorded.
							if(selectedcolumn.equals("mysql_id")){
								ContentValues cv = new ContentValues();
								cv.put("table_id", obj.getJobcardid());
								cv.put("type","jobcard");
								cv.put("flagUpdate", 1);
								offlinedb.insertintotbldeleteddata(cv);
							}else{
								ContentValues cv = new ContentValues();
								cv.put("table_id", obj.getTimestamp());
								cv.put("type","jobcard");
								cv.put("flagUpdate", 1);
								offlinedb.insertintotbldeleteddata(cv);	
							}
							
							// The row index is the position this row was bound with.
							Integer index = position;
							jobcardlist.remove(index.intValue());
							// The list is notified through the activity's listAdapter field, which
							// wraps the same jobcardlist.
							listAdapter.notifyDataSetChanged();
							
							dialog.cancel();

							Toast.makeText(MyJobCardList.this,
									"Job card deleted successfully",
									Toast.LENGTH_SHORT).show();
						}
					});
					aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					aa.show();
				}
			});

			// Accept takes the card for the signed-in user: it sets status Accepted, assignto to
			// managerid and assign_user_type to userType. On success it hides the accept and
			// decline buttons, reloads the list and appends an Accepted progress row.
			holder.btnaccept.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					// The adapter's jobcardid is set from this row's id column. SendAccept reads
					// that field as mainid.
					jobcardid = rowHolder.jobcardidfreachrow;
					listrowposition = position;

					final jobcardModel obj = jobcardlist
							.get(listrowposition);
					String id1 = obj.getTimestamp();

					String currentDateTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(Calendar
							.getInstance().getTime());

					ContentValues cv = new ContentValues();
					cv.put("status", "Accepted");
					cv.put("assignto", managerid);
					cv.put("last_updated", currentDateTime);

					String roleid = "";
					if (userType.equals("Private User")
							|| userType.equals("User")) {
						roleid = "1";
					} else if (userType.equals("Admin")) {
						roleid = "3";
					} else if (userType.equals("Manager")) {
						roleid = "2";
					} else if (userType.equals("Team Lead")) {
						roleid = "5";
					}
					String updatedbyname = offlinedb.getCreatedByName(
							managerid, roleid);
					cv.put("last_updated_by", updatedbyname);
					cv.put("last_update_by_type", userType);
					cv.put("assign_user_type", userType);
					cv.put("flagUpdate", 1);

					boolean flag = offlinedb.updateJobcardtblsyncid(cv, id1);
					// The confirmation dialog and the list reload happen before the progress row
					// is written, and the result of that insert is not checked.
					if (flag) {
						showdialogokmessage("Clock Shaka",
								"Your Request is Accepted");

						rowHolder.btnaccept.setVisibility(View.GONE);
						rowHolder.btnreject.setVisibility(View.GONE);
						getMyjobCardList();
						CustomListAdapter.this.notifyDataSetChanged();

						// Unlike the start and finish rows, this row gets its date and time just
						// now, while sqlite_modified_date and userid_timestamp reuse the 24-hour
						// string taken at the click.
						ContentValues progressValues = new ContentValues();
						progressValues.put("status", "Accepted");
						if (obj.getJobcardid() == null) {
							progressValues.put("mainid", id1);
						} else {
							progressValues.put("mainid", obj.getJobcardid());
						}
						String currentDate = new SimpleDateFormat("yyyy-MM-dd")
								.format(Calendar.getInstance().getTime());
						String currentTime = new SimpleDateFormat("HH:mm:ss")
								.format(Calendar.getInstance().getTime());
						progressValues.put("date", currentDate);
						progressValues.put("time", currentTime);

						GPSTracker gps = new GPSTracker(MyJobCardList.this);
						gps.getLocation();
						double lat = gps.getLatitude();
						double log = gps.getLongitude();
						progressValues.put("lat", lat);
						progressValues.put("lng", log);
						progressValues.put("comment", "");
						progressValues.put("photo", "");
						String assigntoname = offlinedb
								.getApproveByName(managerid);

						progressValues.put("name", assigntoname);
						progressValues.put("per_complete", "");
						progressValues.put("sqlite_modified_date", currentDateTime);
						progressValues.put("userid_timestamp", currentDateTime);
						progressValues.put("flagUpdate", 1);

						offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);

					} else {
						showdialogokmessage("Clock Shaka",
								"Please try Again");
					}
				}
			});

			// Decline asks for confirmation, then sets status Declined with rejected_by set to
			// managerid, hides both action layouts of the row, reloads the list and appends a
			// Declined progress row.
			holder.btnreject.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					jobcardid = rowHolder.jobcardidfreachrow;

					// The dialog is built on the adapter's activity, which is this activity.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							activity);
					alertDialogBuilder
							.setMessage("Do you want to declined this job card?");
					alertDialogBuilder.setTitle("Clock Shaka");
					alertDialogBuilder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface confirmDialog,
										int choice) {

									String currentDateTime = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss").format(Calendar
											.getInstance().getTime());

									ContentValues cv = new ContentValues();
									listrowposition = position;
									final jobcardModel obj = jobcardlist
											.get(listrowposition);
									String id1 = obj.getTimestamp();

									cv.put("status", "Declined");
									// rejected_by is what getView compares with managerid to keep
									// a declined Updated card from offering actions again to the
									// same user.
									cv.put("rejected_by", managerid);
									cv.put("last_updated", currentDateTime);

									String roleid = "";
									if (userType.equals("Private User")
											|| userType.equals("User")) {
										roleid = "1";
									} else if (userType.equals("Admin")) {
										roleid = "3";
									} else if (userType.equals("Manager")) {
										roleid = "2";
									} else if (userType.equals("Team Lead")) {
										roleid = "5";
									}
									String updatedbyname = offlinedb
											.getCreatedByName(managerid, roleid);
									cv.put("last_updated_by", updatedbyname);
									cv.put("last_update_by_type", userType);
									cv.put("flagUpdate", 1);

									boolean flag = offlinedb
											.updateJobcardtblsyncid(cv, id1);
									if (flag) {
										showdialogokmessage("Job Card",
												"Your Request is Accepted");
										rowHolder.btnaccept.setVisibility(View.GONE);
										rowHolder.btnreject.setVisibility(View.GONE);
										rowHolder.layoutforcreated
												.setVisibility(View.GONE);
										rowHolder.layoutforaccepted
												.setVisibility(View.GONE);
										getMyjobCardList();
										CustomListAdapter.this.notifyDataSetChanged();

										// The declined progress row carries no name, unlike the
										// other actions.
										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "Declined");
										if (obj.getJobcardid() == null) {
											progressValues.put("mainid", id1);
										} else {
											progressValues.put("mainid",
													obj.getJobcardid());
										}
										String currentDate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Calendar
												.getInstance().getTime());
										String currentTime = new SimpleDateFormat(
												"HH:mm:ss").format(Calendar
												.getInstance().getTime());
										progressValues.put("date", currentDate);
										progressValues.put("time", currentTime);

										GPSTracker gps = new GPSTracker(
												MyJobCardList.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										progressValues.put("lat", lat);
										progressValues.put("lng", log);
										progressValues.put("comment", "");
										progressValues.put("photo", "");

										progressValues.put("per_complete", "");
										progressValues.put("sqlite_modified_date",
												currentDateTime);
										progressValues.put("userid_timestamp",
												currentDateTime);
										progressValues.put("flagUpdate", 1);

										offlinedb.insertintotable(
												"tbl_jobcardpropgress",
												progressValues);

									} else {
										showdialogokmessage("Clock Shaka",
												"Please try Again");
									}

								}
							});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});

			// Update opens NewUpdateJobCard with request code 5 and the card's fields as extras,
			// with no role check.
			holder.btnupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					jobcardModel obj = jobcardlist.get(position);

					{
						{
							Intent it = new Intent(MyJobCardList.this,
									NewUpdateJobCard.class);
							String currentpos = Integer.toString(position);
							it.putExtra("Position", currentpos);
							it.putExtra("id", obj.getId());
							it.putExtra("jobcardidno", obj.getJobcardidno());
							it.putExtra("txttickitno", obj.getJobcardtickitno());
							it.putExtra("assigntoemail", obj.getAssignemail());
							it.putExtra("jobcardid", obj.getJobcardid());
							it.putExtra("timestamp", obj.getTimestamp());
							it.putExtra("title", obj.getJobcardname());
							it.putExtra("dateils", obj.getDescription());
							it.putExtra("person", obj.getAssigndby());
							it.putExtra("percent", obj.getPercentcompleted());
							it.putExtra("itemname", obj.getItemname());
							it.putExtra("itemprogress", obj.getItemprogress());
							it.putExtra("itemhour", obj.getItemhours());
							it.putExtra("description", obj.getDescription());
							it.putExtra("plannedstartdate",
									obj.getPlanedstartdate());
							it.putExtra("plannedenddate",
									obj.getPlanedenddate());
							it.putExtra("project", obj.getProject());
							it.putExtra("txtpublicprivate",
									obj.getAvailability());
							it.putExtra("txtexpectedmanhour",
									obj.getExpectedmanhours());
							it.putExtra("txtcreatedby", obj.getCreatedby());
							it.putExtra("txtapprovedby", obj.getApprovedby());
							it.putExtra("aprrovebytype",
									obj.getApprovebytype());
							it.putExtra("attachment", obj.getAttachment());
							it.putExtra("attachment_name",
									obj.getAttachment_name());
							it.putExtra("Assignto_id", obj.getAssignto());
							it.putExtra("customer", obj.getCustomer());
							it.putExtra("Status", obj.getStatus());
							it.putExtra("assignedIdnumber",
									obj.getCreated_by_id());
							it.putExtra("needfingerprintto",
									obj.getNeedfingeprintto());

							it.putExtra("Lastupdateddate",
									obj.getLastupdateddate());
							it.putExtra("Lastupdatedby", obj.getLastupdatedby());
							it.putExtra("Lastupdatedtype",
									obj.getLastupdateusertype());
							it.putExtra("assignusertype",
									obj.getAssignusertype());
							it.putExtra("assignemail", obj.getEmail());
							it.putExtra("orgid", obj.getOrgid());
							it.putExtra("otherorg", obj.getAssignotherorg());

							it.putExtra("jobcardissue", obj.getJobcardissue());
							it.putExtra("jobcardnumber",
									obj.getJobcardnumber());
							it.putExtra("ordernumber", obj.getOrdernumber());
							it.putExtra("helpdesknumber",
									obj.getHelpdesknumber());
							it.putExtra("jobcardtype", obj.getJobcardtype());
							it.putExtra("referencenumber",
									obj.getReferencenumber());
							it.putExtra("dateofcall", obj.getDateofcall());
							it.putExtra("priority", obj.getPriority());
							it.putExtra("supplier", obj.getSupplier());
							it.putExtra("site1", obj.getSite1());
							it.putExtra("site2", obj.getSite2());
							it.putExtra("site3", obj.getSite3());
							it.putExtra("team", obj.getTeam());
							it.putExtra("teamleader", obj.getTeamlead());

							it.putExtra("vehicleid", obj.getVehicleid());
							it.putExtra("persondays", obj.getPersondays());
							it.putExtra("issuedate", obj.getIssuedate());
							it.putExtra("persondaystocomplete",
									obj.getPersondaystocomplete());
							it.putExtra("staffnumber", obj.getStaffnumber());
							it.putExtra("daystocomplete",
									obj.getDaystocomplete());
							it.putExtra("stockitem", obj.getStockitem());
							it.putExtra("stockno", obj.getStockno());
							it.putExtra("stockused", obj.getStockused());
							
							it.putExtra("scan1",obj.getScan1());
							it.putExtra("scan2",obj.getScan2());

							posJobcardprogress = position;
							it.putExtra("posJobcardprogress",
									Integer.toString(posJobcardprogress));

							startActivityForResult(it, 5);
						}
					}
				}
			});

			// Edit is allowed for Admin, Manager and any other type. Team Lead, Private User and
			// User may edit only cards they created. For example, a Team Lead with userid 9 is
			// blocked on a card whose created_by_id is 7 and sees a message asking for an admin or
			// manager login.
			holder.btnedit1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jobcardModel obj = jobcardlist.get(position);
					if ((userType.equals("Team Lead")
							|| userType.equals("Private User")			
							|| userType.equals("User"))				
							&& !userid.equals(obj.getCreated_by_id())) {
						AlertDialog.Builder aa = new AlertDialog.Builder(
								MyJobCardList.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please Login as a Business Admin / Manager to edit a Jobcard");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						aa.show();
					} else {

						// Opens NewEditJobCard with request code 5. The extras match the update
						// screen's, including Position and posJobcardprogress as strings.
						Intent it = new Intent(MyJobCardList.this,
								NewEditJobCard.class);
						String currentpos = Integer.toString(position);
						it.putExtra("Position", currentpos);
						it.putExtra("id", obj.getId());
						it.putExtra("jobcardidno", obj.getJobcardidno());
						it.putExtra("txttickitno", obj.getJobcardtickitno());
						it.putExtra("assigntoemail", obj.getAssignemail());
						it.putExtra("jobcardid", obj.getJobcardid());
						it.putExtra("timestamp", obj.getTimestamp());
						it.putExtra("title", obj.getJobcardname());
						it.putExtra("dateils", obj.getDescription());
						it.putExtra("person", obj.getAssigndby());
						it.putExtra("percent", obj.getPercentcompleted());
						it.putExtra("itemname", obj.getItemname());
						it.putExtra("itemprogress", obj.getItemprogress());
						it.putExtra("itemhour", obj.getItemhours());
						it.putExtra("description", obj.getDescription());
						it.putExtra("plannedstartdate",
								obj.getPlanedstartdate());
						it.putExtra("plannedenddate", obj.getPlanedenddate());
						it.putExtra("project", obj.getProject());
						it.putExtra("txtpublicprivate", obj.getAvailability());
						it.putExtra("txtexpectedmanhour",
								obj.getExpectedmanhours());
						it.putExtra("txtcreatedby", obj.getCreatedby());
						it.putExtra("txtapprovedby", obj.getApprovedby());
						it.putExtra("aprrovebytype", obj.getApprovebytype());
						it.putExtra("attachment", obj.getAttachment());
						it.putExtra("attachment_name", obj.getAttachment_name());
						it.putExtra("Assignto_id", obj.getAssignto());
						it.putExtra("customer", obj.getCustomer());
						it.putExtra("Status", obj.getStatus());
						it.putExtra("assignedIdnumber", obj.getCreated_by_id());
						it.putExtra("needfingerprintto",
								obj.getNeedfingeprintto());

						it.putExtra("Lastupdateddate",
								obj.getLastupdateddate());
						it.putExtra("Lastupdatedby", obj.getLastupdatedby());
						it.putExtra("Lastupdatedtype",
								obj.getLastupdateusertype());
						it.putExtra("assignusertype", obj.getAssignusertype());
						it.putExtra("assignemail", obj.getEmail());
						it.putExtra("orgid", obj.getOrgid());
						it.putExtra("otherorg", obj.getAssignotherorg());

						it.putExtra("jobcardissue", obj.getJobcardissue());
						it.putExtra("jobcardnumber", obj.getJobcardnumber());
						it.putExtra("ordernumber", obj.getOrdernumber());
						it.putExtra("helpdesknumber", obj.getHelpdesknumber());
						it.putExtra("jobcardtype", obj.getJobcardtype());
						it.putExtra("referencenumber", obj.getReferencenumber());
						it.putExtra("dateofcall", obj.getDateofcall());
						it.putExtra("priority", obj.getPriority());
						it.putExtra("supplier", obj.getSupplier());
						it.putExtra("site1", obj.getSite1());
						it.putExtra("site2", obj.getSite2());
						it.putExtra("site3", obj.getSite3());
						it.putExtra("team", obj.getTeam());
						it.putExtra("teamleader", obj.getTeamlead());

						it.putExtra("vehicleid", obj.getVehicleid());
						it.putExtra("persondays", obj.getPersondays());
						it.putExtra("issuedate", obj.getIssuedate());
						it.putExtra("persondaystocomplete",
								obj.getPersondaystocomplete());
						it.putExtra("staffnumber", obj.getStaffnumber());
						it.putExtra("daystocomplete", obj.getDaystocomplete());
						it.putExtra("stockitem", obj.getStockitem());
						it.putExtra("stockno", obj.getStockno());
						it.putExtra("stockused", obj.getStockused());
						
						it.putExtra("scan1",obj.getScan1());
						it.putExtra("scan2",obj.getScan2());

						posJobcardprogress = position;
						it.putExtra("posJobcardprogress",
								Integer.toString(posJobcardprogress));

						startActivityForResult(it, 5);
					}
				}
			});

			// This second edit button applies the same role check and opens the same edit screen
			// with the same extras as btnedit1.
			holder.btnedit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jobcardModel obj = jobcardlist.get(position);

					if ((userType.equals("Team Lead")
							|| userType.equals("Private User")		
							|| userType.equals("User"))				
							&& !userid.equals(obj.getCreated_by_id())) {
						AlertDialog.Builder aa = new AlertDialog.Builder(
								MyJobCardList.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please Login as a Business Admin / Manager to edit a Jobcard");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						aa.show();
					} else {

						Intent it = new Intent(MyJobCardList.this,
								NewEditJobCard.class);
						String currentpos = Integer.toString(position);
						it.putExtra("Position", currentpos);
						it.putExtra("id", obj.getId());
						it.putExtra("jobcardidno", obj.getJobcardidno());
						it.putExtra("txttickitno", obj.getJobcardtickitno());
						it.putExtra("assigntoemail", obj.getAssignemail());
						it.putExtra("jobcardid", obj.getJobcardid());
						it.putExtra("timestamp", obj.getTimestamp());
						it.putExtra("title", obj.getJobcardname());
						it.putExtra("dateils", obj.getDescription());
						it.putExtra("person", obj.getAssigndby());
						it.putExtra("percent", obj.getPercentcompleted());
						it.putExtra("itemname", obj.getItemname());
						it.putExtra("itemprogress", obj.getItemprogress());
						it.putExtra("itemhour", obj.getItemhours());
						it.putExtra("description", obj.getDescription());
						it.putExtra("plannedstartdate",
								obj.getPlanedstartdate());
						it.putExtra("plannedenddate", obj.getPlanedenddate());
						it.putExtra("project", obj.getProject());
						it.putExtra("txtpublicprivate", obj.getAvailability());
						it.putExtra("txtexpectedmanhour",
								obj.getExpectedmanhours());
						it.putExtra("txtcreatedby", obj.getCreatedby());
						it.putExtra("txtapprovedby", obj.getApprovedby());
						it.putExtra("aprrovebytype", obj.getApprovebytype());
						it.putExtra("attachment", obj.getAttachment());
						it.putExtra("attachment_name", obj.getAttachment_name());
						it.putExtra("Assignto_id", obj.getAssignto());
						it.putExtra("customer", obj.getCustomer());
						it.putExtra("Status", obj.getStatus());
						it.putExtra("assignedIdnumber", obj.getCreated_by_id());
						it.putExtra("needfingerprintto",
								obj.getNeedfingeprintto());

						it.putExtra("Lastupdateddate",
								obj.getLastupdateddate());
						it.putExtra("Lastupdatedby", obj.getLastupdatedby());
						it.putExtra("Lastupdatedtype",
								obj.getLastupdateusertype());
						it.putExtra("assignusertype", obj.getAssignusertype());
						it.putExtra("assignemail", obj.getEmail());
						it.putExtra("orgid", obj.getOrgid());
						it.putExtra("otherorg", obj.getAssignotherorg());

						it.putExtra("jobcardissue", obj.getJobcardissue());
						it.putExtra("jobcardnumber", obj.getJobcardnumber());
						it.putExtra("ordernumber", obj.getOrdernumber());
						it.putExtra("helpdesknumber", obj.getHelpdesknumber());
						it.putExtra("jobcardtype", obj.getJobcardtype());
						it.putExtra("referencenumber", obj.getReferencenumber());
						it.putExtra("dateofcall", obj.getDateofcall());
						it.putExtra("priority", obj.getPriority());
						it.putExtra("supplier", obj.getSupplier());
						it.putExtra("site1", obj.getSite1());
						it.putExtra("site2", obj.getSite2());
						it.putExtra("site3", obj.getSite3());
						it.putExtra("team", obj.getTeam());
						it.putExtra("teamleader", obj.getTeamlead());

						it.putExtra("vehicleid", obj.getVehicleid());
						it.putExtra("persondays", obj.getPersondays());
						it.putExtra("issuedate", obj.getIssuedate());
						it.putExtra("persondaystocomplete",
								obj.getPersondaystocomplete());
						it.putExtra("staffnumber", obj.getStaffnumber());
						it.putExtra("daystocomplete", obj.getDaystocomplete());
						it.putExtra("stockitem", obj.getStockitem());
						it.putExtra("stockno", obj.getStockno());
						it.putExtra("stockused", obj.getStockused());
						
						it.putExtra("scan1",obj.getScan1());
						it.putExtra("scan2",obj.getScan2());

						posJobcardprogress = position;
						it.putExtra("posJobcardprogress",
								Integer.toString(posJobcardprogress));

						startActivityForResult(it, 5);

					}

				}
			});

			return convertView;

		}

		/**
		 * Posts an accept or reject for the adapter's current jobcardid to
		 * accept_reject_job_card_service.php, with location, date, time, user id and type. It
		 * shows a progress dialog while it runs, then reports the server's data field.
		 */
		class SendAccept extends AsyncTask<Void, Void, String> {

			String message, status;
			ProgressDialog pDialog;

			/**
			 * The status text to send, passed in by whoever starts the task.
			 */
			public SendAccept(String arg) {
				status = arg;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// The dialog created in onPreExecute is dismissed before any result is reported.
				if (pDialog.isShowing())
					pDialog.dismiss();
				// A null result, from any exception or a missing data field, is reported as no
				// internet connection. success and Error get their own dialogs, and any other text
				// shows nothing.
				if (result == null) {
					Toast.makeText(MyJobCardList.this,
							"No internet connection", Toast.LENGTH_LONG).show();
				} else if (result.equals("success")) {
					showdialogokmessage("Job Card",
							"Your Request is Accepted");

				} else if (result.equals("Error")) {
					showdialogokmessage("Job Card",
							"Please try Again");

				}
				// onCreate is run again on this activity with no saved state, which repeats the
				// preference reads and the list, admin and manager loads.
				onCreate(null);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(activity);
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(true);
				pDialog.show();

			}

			@Override
			protected String doInBackground(Void... params) {

				// Uses the tracker made in the adapter's constructor. No getLocation call is made
				// here, unlike the row actions.
				double lat = gps.getLatitude();
				double lng = gps.getLongitude();
				Calendar c = Calendar.getInstance();
				// dateFormat has one space, so the split gives the date and the 12-hour time.
				String[] curr_time = dateFormat.format(c.getTime()).split(" ");
				String cdate = curr_time[0];
				String ctime = curr_time[1];

				List<NameValuePair> nameval = new ArrayList<NameValuePair>();
				nameval.add(new BasicNameValuePair("mainid", jobcardid));
				nameval.add(new BasicNameValuePair("status", status));
				nameval.add(new BasicNameValuePair("lat", lat + ""));
				nameval.add(new BasicNameValuePair("cdate", cdate));
				nameval.add(new BasicNameValuePair("ctime", ctime));
				nameval.add(new BasicNameValuePair("lng", lng + ""));
				nameval.add(new BasicNameValuePair("userid", managerid));
				nameval.add(new BasicNameValuePair("usertype", userType));
				String postReceiverUrl = getText(R.string.postreceiverurl)
						+ "accept_reject_job_card_service.php";
				try {
					JSONObject object = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameval);
					// The server's reply field data becomes the task result. An exception leaves
					// message null, which onPostExecute reports as no connection.
					message = object.getString("data");

				} catch (Exception e) {
				}
				return message;
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the offline database is closed here.
		offlinedb.close();
	}

	/**
	 * Orders cards by name ignoring case, then breaks ties with the case-sensitive order. Apple
	 * and apple tie at first, then Apple comes first because A sorts before a.
	 */
	private static Comparator<jobcardModel> ALPHABETICAL_ORDER = new Comparator<jobcardModel>() {

		@Override
		public int compare(jobcardModel str1, jobcardModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getJobcardname(),
					str2.getJobcardname());
			if (res == 0) {
				res = str1.getJobcardname().compareTo(str2.getJobcardname());
			}
			return res;
		}

	};

	/**
	 * Set in onCreateOptionsMenu, where its action view supplies the search field.
	 */
	MenuItem searchMenuItem;

	EditText seachtextview;

	/**
	 * The search field inside the menu's action view. Its text watcher drives the search and the
	 * full-list reload.
	 */
	EditText searchEditText;

	EPWPModuleActivity epwpModuleActivity = new EPWPModuleActivity();
	
	/**
	 * Set to the card's name when a finish is confirmed.
	 */
	String jobcardname = "";
	
	/**
	 * Read in onCreate from the hide extra, with 0 when the extra is absent.
	 */
	int hide=0;

}
