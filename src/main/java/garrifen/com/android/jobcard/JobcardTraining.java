package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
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
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the state that the row adapter and its dialogs read and write: the signed-in
 * ids and user type, the current company, the shared job card list, and the admin and manager id
 * strings sent when a card is finished. Its layout must contain joblistView. Its theme must
 * provide an action bar, because onCreate and setIcon use getActionBar directly.
 */
public class JobcardTraining extends Activity {

	/**
	 * userid and idnumber both hold the stored userid. managerid is the id this screen acts as: it
	 * is written into assignto and rejected_by, compared with those columns when row layouts are
	 * chosen, and passed to every name lookup. userType picks the role ids and the edit and update
	 * permissions. currentcompanyname and currentcompany filter the job card query.
	 */
	String userid, currentcompanyname,currentcompany,companies,currentuserType,userpass,userType,idnumber,managerid,mysql_id;
	/**
	 * The one list instance that getAlljobcardlist clears and refills and that each
	 * CustomListAdapter receives, so the adapter's list and this field are the same object. Click
	 * handlers index it by the row position, so a position is valid only until the next reload.
	 */
	List<jobcardModel> jobcardlist;
	/**
	 * Uses the 12-hour hh pattern with no AM/PM marker, so 14:05:00 formats as 02:05:00.
	 * sendAcceptRejectStatus and SendAccept split its output at the space into a date part and a
	 * time part.
	 */
	SimpleDateFormat sdate;
	ListView joblist;
	CustomListAdapter listAdapter;
	/**
	 * Set by getView to the userid_timestamp of the row it bound most recently.
	 */
	String timestamp;
	ConnectionDetector cd;
	JSONParser jsonParser;
	ArrayList<String> listAdmin,listmanager;
	private SharedPreferences compniespreferences;
	SharedPreferences prefuser;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences.Editor editoruser;
	boolean isComapnyAssigned;

	private EditText editText1, editText2;
	OfflineDBClass db;
	TodoDBClass tododb;
	/**
	 * Holds the rejected_by value of the most recently bound row whose status is Updated; getView
	 * compares it with managerid to hide both action layouts.
	 */
	String declinedid="";

	/**
	 * Each row handler stores its captured position here before it reads jobcardlist, so the field
	 * holds the last row acted on.
	 */
	int listrowposition=0;
	/**
	 * Formatted once, in 24-hour form, when the activity instance is constructed. The start,
	 * carry-on, hold and finish handlers format the current time for last_updated when the action
	 * happens. Accept and decline declare their own local copies instead.
	 */
	final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	JSONArray jarray = new JSONArray();
	
	/**
	 * Builds the screen in a fixed order: the layout and list view first, then the preference
	 * values into fields, then the three loads. getAlljobcardlist needs currentcompanyname,
	 * currentcompany, userType and managerid already read, and the admin and manager loads need
	 * currentcompanyname. Moving the preference reads below the loads would run those queries with
	 * nulls.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards_training);
		
		joblist = findViewById(R.id.joblistView);
		
		// This first adapter is built over the empty list but never attached. getAlljobcardlist
		// builds and attaches the adapter the user sees, and it does so only when the query
		// returns rows.
		jobcardlist = new ArrayList<jobcardModel>();
		jobcardlist.clear();
		listAdapter = new CustomListAdapter(this, jobcardlist);
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		db = new OfflineDBClass(this);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		
		// Resolves managerid: a stored managerid that is null or empty is replaced by the stored
		// userid. For example, managerid "" with userid "17" gives "17", and managerid "9" stays
		// "9". It stays null only when neither key is stored.
		managerid =  prefuser.getString("managerid",null);
		if(managerid==null){
			managerid =  prefuser.getString("userid",null);
		}else if(managerid.equals("")){
			managerid =  prefuser.getString("userid",null);
		}
		
		
		userid = prefuser.getString("userid", null);
		currentuserType = prefuser.getString("type", null);
		// Log.e throws on a null message, so this line needs managerid to have resolved to a
		// non-null value, which means at least one of the managerid and userid keys must be
		// stored.
		Log.e("useriiiiiiid",managerid);
		userType = prefuser.getString("type", null);
		// The usercompany file supplies the current company name and id used by the job card,
		// admin and manager queries.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");


		listAdmin = new ArrayList<String>();
		listmanager = new ArrayList<String>();
		// Loads the card list first, then the admin and manager ids. The admin and manager loads
		// append to listAdmin and listmanager and leave the comma-joined results in admin and
		// manager, which the Notification task posts when a card is finished.
		getAlljobcardlist();
		getAdminList();
		getManagerList();
		// tapping a row opens the job card details
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Opens ShowJobCardDetails with the card's fields as extras. The description is sent
			// under both dateils and description. This uses startActivity, so no result comes back
			// through onActivityResult, although posJobcardprogress is still set to the tapped
			// row.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				jobcardModel obj = jobcardlist.get(position);
				listrowposition = position;
				obj.getStatus();
					Intent it = new Intent(JobcardTraining.this,
							ShowJobCardDetails.class);
					it.putExtra("jobcardid", obj.getJobcardid());
					it.putExtra("userid_timestamp", obj.getTimestamp());
					it.putExtra("title", obj.getJobcardname());
					it.putExtra("dateils", obj.getDescription());
					it.putExtra("person", obj.getAssigndby());
					it.putExtra("percent", obj.getPercentcompleted());
					it.putExtra("itemname", obj.getItemname());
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
					it.putExtra("Status", obj.getStatus());
					it.putExtra("attachment", obj.getAttachment());
					it.putExtra("attachment_name", obj.getAttachment_name());
					it.putExtra("customer", obj.getCustomer());
					it.putExtra("Lastupdateddate", obj.getLastupdateddate());
					it.putExtra("Lastupdatedby", obj.getLastupdatedby());
					it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
					it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
					it.putExtra("staffnumber", obj.getStaffnumber());
					it.putExtra("daystocomplete", obj.getDaystocomplete());
					
					
					it.putExtra("scan1", obj.getScan1());
					it.putExtra("scan2", obj.getScan2());


					posJobcardprogress=position;
					JobcardTraining.this.startActivity(it);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addmenu, menu);
		return true;
	}

	
	/**
	 * Home closes the screen. The add case has neither return nor break, so after it starts
	 * NewCreateJobCard_Training it runs into default and returns whatever the superclass returns
	 * for that item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.add:
			Intent intent = new Intent(JobcardTraining.this, NewCreateJobCard_Training.class);
			startActivity(intent);
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Compared with the request code in onActivityResult; on a match the options menu is rebuilt.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	/**
	 * Request code 5 is used by the edit, update and vehicle screens started from the rows. When
	 * one of them returns result code 5 with a MESSAGE extra, that text replaces the in-memory
	 * progress of the card at posJobcardprogress, which is the row the launching handler recorded.
	 * data must be non-null for that result pair.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		default:
			break;
		}
		if(requestCode==5 && resultCode==5){
			String message = data.getStringExtra("MESSAGE");
			if(message != null)
			{
				jobcardModel obj = jobcardlist.get(posJobcardprogress); 
				obj.setItemprogress(message);
			}	
		}
		if (requestCode == SELECT_COMPANY_RESULT_CODE) {
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The company icon is applied and the list is reloaded every time the screen returns to the
	 * foreground. This includes the call right after onCreate, so on first launch the job card
	 * query runs twice.
	 */
	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
		getAlljobcardlist();
	}

	/**
	 * Shows the company logo and name in the action bar. The name comes from the appcompany
	 * preferences, the logo is looked up by that name in tblcompanylogoname, and a stored logo
	 * string is Base64-decoded into a bitmap. When there is no matching row, or the logo is null,
	 * empty or N/A, the title is cleared and the left drawable is shown instead.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes are doubled so the name stays a single SQL literal
		String safeiconname = iconname == null ? null : iconname.replace("'", "''");

		// When no name is stored, the concatenation writes the text null between the quotes, so
		// the lookup then matches a company literally named null.
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ safeiconname + "'");
		if (cr != null) {

			if (cr.getCount() > 0) {
				cr.moveToFirst();
				// Column 0 is logo. A null logo leaves icon as the empty string, which takes the
				// fallback branch below.
				if(cr.getString(0) != null){
				icon = cr.getString(0);}
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		if (icon != null) {
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			} else {
				// The title is set to the company name only when a non-empty name is stored;
				// otherwise the title from onCreate stays.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				if (iconname != null) {
					if (!iconname.equals("")) {
						getActionBar().setTitle(iconname);
					}
				}
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}

	}
	
	/**
	 * Shows a message with a single Ok button that only closes it. The accept, decline,
	 * unstarted-finish and SendAccept paths report their outcome through it.
	 */
	public void showdialogokmessage(final String title, final String subject) {
		AlertDialog.Builder aa = new AlertDialog.Builder(JobcardTraining.this);
		aa.setTitle(title);
		aa.setMessage(subject);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		aa.show();
	}
	
	/**
	 * Rebuilds jobcardlist from getViewAllJobCardList_Training for the current company, user type
	 * and managerid. Each cursor row becomes a jobcardModel, copied column by column, so the
	 * column names here and the query's columns must change together. The shared list is cleared
	 * first, so on an empty result it stays empty and only a toast is shown; the adapter already
	 * attached is not replaced.
	 */
	public void getAlljobcardlist() {
		jobcardlist.clear();
		
		Cursor c = db.getViewAllJobCardList_Training(currentcompanyname, currentcompany, userType,managerid);
		
		if (c != null) {
			if (c.getCount() > 0) {
				// moveToNext, starting from the cursor's initial position before the first row,
				// visits every row once.
				while (c.moveToNext()) {
					jobcardModel obj = new jobcardModel();
					// assignemail is set here for every row, and set again from the same column
					// below when otherorg is 1.
					obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
					obj.setJobcardissue(c.getString(c.getColumnIndex("jobcardissue")));
					obj.setDescription(c.getString(c.getColumnIndex("description")));
					obj.setJobcardtype(c.getString(c.getColumnIndex("jobcardtype")));
					obj.setJobcardnumber(c.getString(c.getColumnIndex("jobcardno")));
					obj.setOrdernumber(c.getString(c.getColumnIndex("orderno")));
					obj.setHelpdesknumber(c.getString(c.getColumnIndex("helpdeskno")));
					obj.setReferencenumber(c.getString(c.getColumnIndex("referenceno")));
					obj.setPriority(c.getString(c.getColumnIndex("priority")));
					obj.setDateofcall(c.getString(c.getColumnIndex("dateofcall")));
					obj.setStatus(c.getString(c.getColumnIndex("status")));
					obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
					obj.setPercentcompleted(c.getString(c.getColumnIndex("per_complete")));
					obj.setItemname(c.getString(c.getColumnIndex("item_name")));
					obj.setItemprogress(c.getString(c.getColumnIndex("progress")));
					obj.setItemhours(c.getString(c.getColumnIndex("hours")));
					obj.setPlanedstartdate(c.getString(c.getColumnIndex("plannedstartdate")));
					obj.setPlanedenddate(c.getString(c.getColumnIndex("plannedenddate")));
					obj.setProject(c.getString(c.getColumnIndex("project")));
					obj.setAvailability(c.getString(c.getColumnIndex("availability")));
					obj.setExpectedmanhours(c.getString(c.getColumnIndex("manhours")));
					obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
					obj.setCustomer(c.getString(c.getColumnIndex("customer")));
					obj.setSite1(c.getString(c.getColumnIndex("site1")));
					obj.setSite2(c.getString(c.getColumnIndex("site2")));
					obj.setSite3(c.getString(c.getColumnIndex("site3")));
					obj.setSupplier(c.getString(c.getColumnIndex("supplier")));
					obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
					obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));
					obj.setTeam(c.getString(c.getColumnIndex("team")));
					obj.setCreated_by_id(c.getString(c.getColumnIndex("created_by_id")));
					obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
					obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
					obj.setLastupdateusertype(c.getString(c
							.getColumnIndex("last_update_by_type")));
					obj.setNeedfingeprintto(c.getString(c.getColumnIndex("fingerprintto")));
// assigndby and email both take the assignto column. assigndby is shown as the person on the
// detail screen, and email is sent as assignemail to the edit, update and vehicle screens.
obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));

					obj.setEmail(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
					obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
					
					
					// otherorg decides the assignee kind. A value of "1" marks an assignee from
					// another organisation: the assign user type is forced to other and orgid is
					// read. Any other non-null value keeps assign_user_type and sets orgid to "0".
					// A null otherorg leaves orgid unset. For example, otherorg "1" with
					// assign_user_type "User" ends with assign user type "other".
					if (c.getString(c.getColumnIndex("otherorg")) != null) {
						if (c.getString(c.getColumnIndex("otherorg")).equals("1")){ 
						{
							obj.setAssignusertype("other");
							obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
							obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
						}
						} else {
							obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							obj.setOrgid("0");
						}
						}
					
					// Reads assign_user_type straight from the cursor rather than from the model,
					// so the override made above for otherorg "1" does not affect this test. The
					// column must be non-null because equals is called on it.
					if(c.getString(c.getColumnIndex("assign_user_type")).equals("other"))
					{
						obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					}
					obj.setApprovedby(c.getString(c.getColumnIndex("approve_by")));
					obj.setApprovebytype(c.getString(c.getColumnIndex("approve_by_type")));
					obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
					obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
					obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
					obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
					obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
					obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
					obj.setStockno(c.getString(c.getColumnIndex("stockno")));
					obj.setStockused(c.getString(c.getColumnIndex("stockused")));
					obj.setRejectedby(c.getString(c.getColumnIndex("rejected_by")));
					obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
					obj.setAttachment_name(c.getString(c.getColumnIndex("attachment_name")));
					obj.setScan1(c.getString(c.getColumnIndex("scan1")));
					obj.setScan2(c.getString(c.getColumnIndex("scan2")));
					// Every loaded card gets group edit, which the edit and update screens receive
					// as the group extra.
					obj.setgroup("edit");
					jobcardlist.add(obj);
				}

				// A new adapter is made and attached on every non-empty load. All visible rows are
				// therefore rebound, and their handlers capture positions against the refreshed
				// list.
				listAdapter = new CustomListAdapter(this, jobcardlist);

				joblist.setAdapter(listAdapter);

				listAdapter.notifyDataSetChanged();
			} else {

				
				Toast.makeText(JobcardTraining.this,
						" No Job Card found", Toast.LENGTH_SHORT).show();
			}
		}

		
		c.close();
	}
	
	/**
	 * Collects the admin ids of the current company, using the company id that getmysqlid returns
	 * for the company name. A row with a null mysql_id contributes its userid_timestamp instead.
	 * The ids are joined with commas into admin: for example, ids 12 and 40 give "12,40", and no
	 * rows give the empty string. listAdmin is only appended to, and onCreate creates it fresh
	 * before this runs.
	 */
	public void getAdminList() {
		String companyid= db.getmysqlid(currentcompanyname);
		Cursor c = db.getAdminList(companyid,currentcompanyname);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					String id = c.getString(c.getColumnIndex("mysql_id"));
					if (id == null) {
						id = c.getString(c.getColumnIndex("userid_timestamp"));
					}

					listAdmin.add(id);
				}
			}

		}
		admin = StringUtils.join(listAdmin, ",");
		c.close();
	}
	
	/**
	 * The same collection for managers, queried by company name only; the joined result lands in
	 * manager.
	 */
	public void getManagerList() {
		Cursor c = db.getManagerList(currentcompanyname);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					String id = c.getString(c.getColumnIndex("mysql_id"));
					if (id == null) {
						id = c.getString(c.getColumnIndex("userid_timestamp"));
					}
					listmanager.add(id);
				}
			}
		}
		
		 manager= StringUtils.join(listmanager, ",");

		c.close();
	}
	
	/**
	 * View references cached on a recycled row view, so that getView does not look them up again.
	 * positem and jobcardidfreachrow are rewritten on every bind. The accept and reject handlers
	 * read jobcardidfreachrow through the holder they captured at bind time.
	 */
	static class ViewHolder {
		int positem;
		TextView txttitle;
		TextView txtdetails;
		TextView txtassignto;
		TextView txtissue;
		TextView txtjobcardno;
		TextView txtjobcardtype;
		TextView txtpriprity;
		TextView txtaddress;
		TextView txtpercent;
		TextView txtstatus;
		Button btnedit, btnreject, btnaccept, btnedit1, btndone,
		btndelete,btnpauseplay,btnupdate;
		String timestamp,jobcardidfreachrow;
		LinearLayout layoutforaccepted, layoutforcreated;

	}
	
	/**
	 * Binds a jobcardModel to manage_jobcard_details and attaches a fresh set of click listeners
	 * on every bind. Its count and items come from list, but the listeners read the activity's
	 * jobcardlist; both are the same object when getAlljobcardlist constructs the adapter. status
	 * and isStarted are adapter fields shared by every row and handler, so they hold whatever
	 * value was set last.
	 */
	public class CustomListAdapter extends BaseAdapter {
		private Activity activity;
		List<jobcardModel> list = new ArrayList<jobcardModel>();
		/**
		 * Overwritten by each bind and by the accept and reject handlers. sendAcceptRejectStatus
		 * and SendAccept send whatever value it holds when they run.
		 */
		String jobcardid;
		GPSTracker gps;
		JSONObject job;

		public CustomListAdapter(Activity activity, List<jobcardModel> list) {
			// SendAccept reads the tracker created here; the row handlers create their own.
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public jobcardModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. onItemClick ignores the id argument and uses the position.
			return 0;
		}
		String status,isStarted,strcomment,comment_id,reply_url;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.manage_jobcard_details, null);
				holder = new ViewHolder();
				holder.txttitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.txtdetails = (TextView) convertView
						.findViewById(R.id.txtdetails);
				holder.txtassignto = (TextView) convertView
						.findViewById(R.id.txtassinedby);

				holder.txtissue = (TextView) convertView
						.findViewById(R.id.txtissue);
				holder.btnedit1 = convertView.findViewById(R.id.btnedit1);
				holder.txtjobcardno = convertView.findViewById(R.id.txtjobcardno);
				holder.txtjobcardtype = convertView.findViewById(R.id.txtjobcardtype);
				holder.txtpriprity = convertView.findViewById(R.id.txtpriority);
				holder.txtaddress = convertView.findViewById(R.id.txtaddress);
				holder.txtpercent = convertView.findViewById(R.id.txtpercent);
				holder.txtstatus = convertView.findViewById(R.id.txtstatus);
				holder.btnaccept = convertView.findViewById(R.id.btnaccept);
				holder.btnreject = convertView.findViewById(R.id.btnregect);
				
				holder.btnedit = convertView.findViewById(R.id.btnedit);
				holder.btndelete = convertView.findViewById(R.id.btndelete);
				// The tag is set only when the view is inflated, so on a recycled view it keeps
				// the position of the row it was first created for. The delete handler uses the
				// captured position instead.
				holder.btndelete.setTag(Integer.valueOf(position));
			
					holder.btndone = convertView.findViewById(R.id.btndone);
					holder.btnpauseplay = convertView.findViewById(R.id.btnplaypause);
					holder.btnupdate = convertView.findViewById(R.id.btnupdate);
				
				holder.layoutforaccepted = convertView.findViewById(R.id.layourforaccepted);
				holder.layoutforcreated = convertView.findViewById(R.id.layourforcreated);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			jobcardModel jcm = new jobcardModel();
			jcm = list.get(position);

			holder.txttitle.setText(jcm.getJobcardname());
			holder.txtdetails.setText(jcm.getDescription());
			holder.txtstatus.setText(jcm.getStatus());
			holder.txtissue.setText(jcm.getJobcardissue());
			holder.txtjobcardno.setText(jcm.getJobcardnumber());
			holder.txtjobcardtype.setText(jcm.getJobcardtype());
			holder.txtpercent.setText(jcm.getPercentcompleted());
			holder.txtpriprity.setText(jcm.getPriority());

			// Assignee label. For another organisation it is the assign email. Otherwise it is the
			// name found for assignto under a role id: User and Private User "1", Team Lead "5",
			// Manager "2", Admin "3", and an empty id for any other type.
			String assigneename = "";
			if ("1".equals(jcm.getAssignotherorg())){
				assigneename = jcm.getAssignemail();
			} else {
				String roleid = "";
 				  // When otherorg is not 1, the assign user type must be non-null. An unknown type
 				  // gives an empty role id, which is still passed to getAssigntoName.
 				  if (jcm.getAssignusertype().equals("User")||jcm.getAssignusertype().equals("Private User")){
				roleid = "1";
			}else if (jcm.assignusertype.equals("Team Lead"))
			{
				roleid = "5";
			} else if(jcm.getAssignusertype().equals("Manager")){
				roleid = "2";
			} else if(jcm.getAssignusertype().equals("Admin")){
				roleid = "3";
			}
 				  if(jcm.getAssignto()!=null){
			 assigneename = db.getAssigntoName(jcm.getAssignto(), roleid);
  				  }
			}
			holder.txtassignto.setText(assigneename);

			jobcardid = jcm.getJobcardid();
			status = jcm.getStatus();

			// Row layout by status. Created and Re-Assigned show the created layout. Declined and
			// Finished hide both layouts. Updated shows the accepted layout when isAcceptedJobcard
			// returns "1" and the created layout otherwise, but hides both when rejected_by equals
			// managerid.
			if (status.equals("Created") || status.equals("Re-Assigned")) {
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if (status.equals("Declined")) {
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if(status.equals("Finished")){
					holder.layoutforcreated.setVisibility(View.GONE);
					holder.layoutforaccepted.setVisibility(View.GONE);
			}else if(status.equals("Updated")){
				if (db.isAcceptedJobcard(jcm.getJobcardid(),jcm.getTimestamp()).equals("1")) {
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					holder.layoutforcreated.setVisibility(View.GONE);
					isStarted = db.isStartedJobCard(jcm.getJobcardid(),jcm.getTimestamp());
					if (isStarted.equals("1")) {
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						holder.layoutforcreated.setVisibility(View.GONE);
					}

				} else {
					holder.layoutforcreated.setVisibility(View.VISIBLE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}
				
				declinedid = jcm.getRejectedby();
				if(declinedid!=null){
				if(declinedid.equals(managerid)&& status.equals("Updated")){
					holder.layoutforcreated.setVisibility(View.GONE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}
				}
				
			}else {
				// Any other status, such as Accepted, Started, Carry on or On-Hold, reaches this
				// branch. Both inner branches settle on the accepted layout when isAcceptedJobcard
				// returns "1" and on the created layout otherwise. assignto must be non-null here
				// because equals is called on it.
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.VISIBLE);
				if(!jcm.getAssignto().equals(managerid)){
					holder.layoutforaccepted.setVisibility(View.GONE);
					if (db.isAcceptedJobcard(jcm.getJobcardid(),jcm.getTimestamp()).equals("1")) {
						holder.layoutforcreated.setVisibility(View.GONE);
						holder.layoutforaccepted.setVisibility(View.VISIBLE);

					} else {
						holder.layoutforcreated.setVisibility(View.VISIBLE);
						holder.layoutforaccepted.setVisibility(View.GONE);
					}}else{
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						if (db.isAcceptedJobcard(jcm.getJobcardid(),jcm.getTimestamp()).equals("1")) {
							holder.layoutforcreated.setVisibility(View.GONE);
							holder.layoutforaccepted.setVisibility(View.VISIBLE);

						} else {
							holder.layoutforcreated.setVisibility(View.VISIBLE);
							holder.layoutforaccepted.setVisibility(View.GONE);
						}
					}

			}
			// The play/pause button shows the pause image only when isStartedJobCard returns "1"
			// and the status is Carry on or Started; every other combination shows play.
			isStarted = db.isStartedJobCard(jcm.getJobcardid(),jcm.getTimestamp());
			if (isStarted.equals("1")) {
				if (status.equals("On-Hold")||status.equals("Updated")) {
					// setCompoundDrawables draws a drawable within the bounds it already has, so
					// each image is given its intrinsic size first.
					Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
					imgResource.setBounds(0, 0,
							imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null,
							imgResource, null, null);
				}else if(status.equals("Carry on")||status.equals("Started")){
					Drawable imgResource1 = getResources().getDrawable(R.drawable.pause_new);
					imgResource1.setBounds(0, 0,
							imgResource1.getIntrinsicWidth(), imgResource1.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null,
							imgResource1, null, null);
				}else{
					Drawable ds = getResources().getDrawable(R.drawable.play_new);
					ds.setBounds(0, 0,
							ds.getIntrinsicWidth(), ds.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null,
							ds, null, null);
				}
			}else{
				Drawable d = getResources().getDrawable(R.drawable.play_new);
				d.setBounds(0, 0,
						d.getIntrinsicWidth(), d.getIntrinsicHeight());
				holder.btnpauseplay.setCompoundDrawables(null,
						d, null, null);
			}

			
			Log.e("status",status);
			// Final copy so that the dialog callbacks below can change this row's views after the
			// click.
			final ViewHolder rowHolder = holder;
			// Chooses the action from the database's started flag and the card's status at click
			// time. A started card that is On-Hold or Updated is offered carry on; a started card
			// that is Carry on or Started is offered On-Hold; a card not yet started is offered
			// start. A started card with any other status gets no dialog. Before carry on and
			// start, the card's vehicle is checked, and if it is in use the user is offered the
			// vehicle chooser instead.
			holder.btnpauseplay.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {

		
					// Only the date part, cdate, is used below: it is the day passed to
					// vehiclestatus.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String[] aar = sdf.format(c.getTime()).split(" ");
					String cdate = aar[0];
					String s = aar[1];
					listrowposition = position;
					final jobcardModel obj = jobcardlist.get(listrowposition);
					isStarted = db.isStartedJobCard(obj.getJobcardid(),obj.getTimestamp());
					if (isStarted.equals("1")) {
						String jobcardstatus = obj.getStatus();
						if (jobcardstatus.equals("On-Hold")||jobcardstatus.equals("Updated")) {
							// vehiclestatus receives the vehicle id as both of its first two
							// arguments, plus today's date. "0" is treated as free; any other
							// value is an id, and the name found for it is shown as the current
							// user of the vehicle.
							String assignto = db.vehiclestatus(obj.getVehicleid(), obj.getVehicleid(), cdate);
							if(!assignto.equals("0")){
								String assignedname = db.getAssignedUserName(assignto);
								AlertDialog.Builder aa = new AlertDialog.Builder(JobcardTraining.this);
								aa.setTitle("Fieldwork Hub");
								aa.setMessage("Vehicle in use by:"+assignedname+"\n Do you want to choose another vehicle for the jobcard?");
								aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										// Yes opens ChooseJobcardVehicleActivity for a result with
										// request code 5, passing the row position and the whole
										// card as extras, so that onActivityResult can update this
										// row's progress on return.
										Intent it = new Intent(JobcardTraining.this,
												ChooseJobcardVehicleActivity.class);
										String currentpos = Integer.toString(position);
										it.putExtra("Position", currentpos);
										
										it.putExtra("id", obj.getId());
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
										it.putExtra("plannedstartdate", obj.getPlanedstartdate());
										it.putExtra("plannedenddate", obj.getPlanedenddate());
										it.putExtra("project", obj.getProject());
										it.putExtra("txtpublicprivate", obj.getAvailability());
										it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
										it.putExtra("txtcreatedby", obj.getCreatedby());
										it.putExtra("txtapprovedby", obj.getApprovedby());
										it.putExtra("aprrovebytype", obj.getApprovebytype());
										it.putExtra("attachment", obj.getAttachment());
										it.putExtra("attachment_name", obj.getAttachment_name());
										it.putExtra("Assignto_id", obj.getAssignto());
										it.putExtra("customer", obj.getCustomer());
										it.putExtra("Status", obj.getStatus());
										it.putExtra("assignedIdnumber", obj.getCreated_by_id());
										it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
										it.putExtra("Lastupdateddate", obj.getLastupdateddate());
										it.putExtra("Lastupdatedby", obj.getLastupdatedby());
										it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
										it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
										it.putExtra("staffnumber", obj.getStaffnumber());
										it.putExtra("daystocomplete", obj.getDaystocomplete());
										it.putExtra("stockitem", obj.getStockitem());
										it.putExtra("stockno", obj.getStockno());
										it.putExtra("stockused", obj.getStockused());
										
										it.putExtra("scan1", obj.getScan1());
										it.putExtra("scan2", obj.getScan2());

										posJobcardprogress=position;
										it.putExtra("posJobcardprogress",
												Integer.toString(posJobcardprogress));
										startActivityForResult(it, 5);
									}
								});
								aa.setNegativeButton("No", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

									}
								});
								aa.show();
							}else{
								
							// The vehicle is free, so the user is asked to confirm before the card
							// moves to Carry on.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									JobcardTraining.this);

							alertDialogBuilder.setMessage("Do you want to Carry on the job?");
							alertDialogBuilder.setTitle("Fieldwork Hub");

							alertDialogBuilder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {

									// last_start is written with the 24-hour "HH" pattern. The
									// On-Hold and finish handlers parse it with the same pattern,
									// so both sides must change together.
									String startDateTime = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss").format(Calendar
													.getInstance().getTime());
									// The userid_timestamp value keys the job card update. It also
									// becomes the progress row's mainid when the card has no
									// mysql_id.
									final String id = obj.getTimestamp();
									

									ContentValues cv = new ContentValues();
									cv.put("status", "Carry on");
									cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
									// Role id for the current user: User and Private User "1",
									// Admin "3", Manager "2", Team Lead "5". Any other type passes an
									// empty id.
									String roleid = "";
	  				if (userType.equals("Private User")||userType.equals("User")){
									  roleid = "1";
								} else if(userType.equals("Admin")){
									roleid = "3";
								} else if(userType.equals("Manager")){
									roleid = "2";
								} else if(userType.equals("Team Lead")){
									roleid = "5";
								}
	  				// The updater's display name is looked up from managerid with the role id
	  				// above. last_updated_by therefore holds a name, while last_update_by_type
	  				// holds the raw user type.
	  				String updatedbyname = db.getCreatedByName(managerid,roleid);
	  			
									cv.put("last_updated_by", updatedbyname);
									cv.put("last_update_by_type", userType);
									cv.put("status", "Carry on");
									// Writing last_start here begins a new timing span, which the
									// On-Hold and finish handlers measure later; actual_hours is
									// left as it is.
									cv.put("last_start", startDateTime);
									cv.put("flagUpdate", 1);
									boolean flag = db.updateJobcardtblsyncid(cv,id);
									// The progress row is written only when updateJobcardtblsyncid
									// reports success, and the confirmation dialog appears only
									// when that insert also succeeds; a failure in either step
									// shows nothing.
									if (flag) {
										String currentDate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Calendar
														.getInstance().getTime());
										// The time column is written with the 12-hour hh pattern
										// here and in the start, hold and finish handlers, while
										// accept and decline write it with HH. For example,
										// 14:05:00 is stored as 02:05:00 by this path and as
										// 14:05:00 by those two.
										String currentTime = new SimpleDateFormat(
												"hh:mm:ss").format(Calendar
														.getInstance().getTime());

										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "Carry on");
										// mainid uses the card's mysql_id when present, and falls
										// back to userid_timestamp for a card without one.
										if (obj.getJobcardid() == null) {
											progressValues.put("mainid", id);
										} else {
											progressValues.put("mainid",
													obj.getJobcardid());
										}
										progressValues.put("date", currentDate);
										progressValues.put("time", currentTime);
										// A new GPSTracker is made for each action, and
										// getLocation is called before latitude and longitude are
										// read; both are stored as doubles on the progress row.
										GPSTracker gps = new GPSTracker(JobcardTraining.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										progressValues.put("lat", lat);
										progressValues.put("lng", log);
										
										// This local, formatted with hh, shadows the activity's
										// field of the same name. It stamps sqlite_modified_date
										// and also serves as the progress row's userid_timestamp,
										// so two progress rows written in the same second get the
										// same value.
										String currentDateTime = new SimpleDateFormat(
												"yyyy-MM-dd hh:mm:ss").format(Calendar
														.getInstance().getTime());
										progressValues.put("comment", "");
										progressValues.put("photo", "");
										// getApproveByName turns managerid into the name stored on
										// the progress row.
										String assigntoname = db.getApproveByName(managerid);
										progressValues.put("name", assigntoname);
										progressValues.put("sqlite_modified_date",currentDateTime);
										progressValues.put("userid_timestamp",currentDateTime);
										progressValues.put("flagUpdate", 1);

										boolean result1 = db
												.insertintotable(
														"tbl_jobcardpropgress",
														progressValues);

										if (result1) {
											AlertDialog.Builder aa = new AlertDialog.Builder(
													JobcardTraining.this);
											aa.setTitle("Punch Pad");
											aa.setMessage("Job has been Carried on successfully ");
											aa.setPositiveButton(
													"Ok",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.cancel();

															// Reloads the list from the database, then sets the
															// pause image on the captured holder.
															// getAlljobcardlist attaches a new adapter, whose
															// bind also chooses the image from the saved status.
															getAlljobcardlist();
															notifyDataSetChanged();

															Drawable imgResource1 = getResources().getDrawable(R.drawable.pause_new);
															imgResource1.setBounds(0, 0, imgResource1.getIntrinsicWidth(), imgResource1.getIntrinsicHeight());
															rowHolder.btnpauseplay.setCompoundDrawables(null,imgResource1, null, null );
														}
													});
											aa.show();
										}
									}
								}
							});
							alertDialogBuilder.setNegativeButton(
									"No",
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

						}else if(jobcardstatus.equals("Carry on")||jobcardstatus.equals("Started")){
							// The card is started or carrying on, so the user is asked to confirm
							// putting it On-Hold, which adds the time since last_start to
							// actual_hours.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JobcardTraining.this);

							alertDialogBuilder.setMessage("Do you want to On-Hold the job?");
							alertDialogBuilder.setTitle("Fieldwork Hub");
							alertDialogBuilder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {

									String id = obj.getTimestamp();
									
									// finalresult stays "0.00" when getDashboardChange returns no
									// row, or when last_start is null or the zero date.
									double totalhours = 0.00;
									double finalhours = 0.0;
									String finalresult = "0.00";
									Date date4 = null;
									Cursor c = db.getDashboardChange(id);
									if(c!=null){
										if(c.getCount() > 0){
											c.moveToFirst();
											// The card's stored last_start and actual_hours are
											// read from the first row that getDashboardChange
											// returns.
											String last_start = c.getString(c.getColumnIndex("last_start"));
											String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
											if (last_start != null) {
												if (!last_start.equals("0000-00-00 00:00:00")) {
													// An actual_hours value that is null, empty or the
													// text null counts as 0. Any other value must parse
													// as a double, or parseDouble throws.
													if (actual_hours == null) {
														finalhours = 0.0;
													} else if (actual_hours.equals("") || actual_hours.equals("null")) {
														finalhours = 0.0;
													} else {
														finalhours = Double.parseDouble(actual_hours);
													}

													SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
													Date date3 = null;
													// A last_start that does not match this pattern
													// leaves date3 null, and the subtraction below then
													// fails, so last_start must be written with the same
													// pattern.
													try {
														date3 = format.parse(last_start);
													} catch (ParseException e) {
														e.printStackTrace();
													}
													// The current time is formatted and parsed back
													// rather than used directly. This drops the
													// milliseconds, so both ends of the span are whole
													// seconds.
													String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
													try {
														date4 = format.parse(currentDateTime);
													} catch (ParseException e) {
														e.printStackTrace();
													}
													// Elapsed milliseconds between last_start and now,
													// both read back through the same 24-hour pattern.
													long different = date4.getTime() - date3.getTime();

													// The span is split into whole days, hours, minutes
													// and seconds and then recombined as hours. For
													// example, 09:15:00 to 11:45:30 on the same day is 0
													// days, 2 h, 30 min and 30 s, giving 2 + 0.5 +
													// 0.0083 = 2.5083 hours. With a stored actual_hours
													// of 1.25, the total written below is 3.76.
													long secondsInMilli = 1000;
													long minutesInMilli = secondsInMilli * 60;
													long hoursInMilli = minutesInMilli * 60;
													long daysInMilli = hoursInMilli * 24;

													long elapsedDays = different / daysInMilli;
													different = different % daysInMilli;

													long elapsedHours = different / hoursInMilli;
													different = different % hoursInMilli;

													long elapsedMinutes = different / minutesInMilli;
													different = different % minutesInMilli;

													long elapsedSeconds = different / secondsInMilli;

													
													// Parts of zero or less are skipped. A last_start
													// later than now yields parts that are all zero or
													// negative, so nothing is added. Minutes and seconds
													// are divided as floats, so 20 minutes adds about
													// 0.33333334 rather than an exact third.
													if(elapsedDays > 0){
														totalhours = totalhours + (24 * Double.valueOf(elapsedDays));
													}
													if(elapsedHours > 0){
														totalhours = totalhours + Double.valueOf(elapsedHours);
													}
													if(elapsedMinutes > 0){
														totalhours = totalhours + (elapsedMinutes / 60.0f);
													}
													if(elapsedSeconds > 0){
														totalhours = totalhours + (elapsedSeconds / 3600.0f);
													}

													// The sum is written with two decimals. For example,
													// 1.5 + 2.25 gives "3.75", 10 h 20 min gives "10.33",
													// and 125.5 gives "125.50".
													finalresult = String.format(Locale.US, "%.2f", finalhours + totalhours);
												}
											} 
										}
									}
									
									

									if (c != null) {
										c.close();
									}
									// Putting the card On-Hold writes the status, actual_hours and
									// the last-updated fields; last_start keeps its value.
									ContentValues cv = new ContentValues();
									cv.put("status", "On-Hold");
									cv.put("actual_hours", finalresult);
									cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
									
									// The same role mapping as in the carry-on handler, used only
									// for the updater-name lookup.
									String roleid = "";
	  				if (userType.equals("Private User")||userType.equals("User")){
									  roleid = "1";
								} else if(userType.equals("Admin")){
									roleid = "3";
								} else if(userType.equals("Manager")){
									roleid = "2";
								} else if(userType.equals("Team Lead")){
									roleid = "5";
								}
	  				String updatedbyname = db.getCreatedByName(managerid,roleid);

									cv.put("last_updated_by", updatedbyname);
									cv.put("last_update_by_type", userType);
									cv.put("flagUpdate", 1);
									boolean flag = db.updateJobcardtblsyncid(cv,id);
									if (flag) {
										String currentDate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Calendar
														.getInstance().getTime());
										String currentTime = new SimpleDateFormat(
												"hh:mm:ss").format(Calendar
														.getInstance().getTime());

										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "On-Hold");
										
										if (obj.getJobcardid() == null) {
											progressValues.put("mainid", id);
										} else {
											progressValues.put("mainid",obj.getJobcardid());
										}
										progressValues.put("date", currentDate);
										progressValues.put("time", currentTime);
										GPSTracker gps = new GPSTracker(JobcardTraining.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										progressValues.put("lat", lat);
										progressValues.put("lng", log);
										
										String currentDateTime = new SimpleDateFormat(
												"yyyy-MM-dd hh:mm:ss").format(Calendar
														.getInstance().getTime());
										progressValues.put("comment", "");
										progressValues.put("photo", "");
										// The progress row is written only after the card update
										// succeeds, with the same column set as the carry-on row.
										String assigntoname = db.getApproveByName(managerid);
										progressValues.put("name", assigntoname);
										progressValues.put("sqlite_modified_date",currentDateTime);
										progressValues.put("userid_timestamp",currentDateTime);
										progressValues.put("flagUpdate", 1);
										
										
										boolean result1 = db
												.insertintotable(
														"tbl_jobcardpropgress",
														progressValues);

										if (result1) {
											AlertDialog.Builder aa = new AlertDialog.Builder(
													JobcardTraining.this);
											aa.setTitle("Fieldwork Hub");
											aa.setMessage("Job has been On-Hold successfully ");
											aa.setPositiveButton(
													"Ok",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.cancel();

															// After the reload, the play image is set on the
															// captured holder, which matches what a rebind shows
															// for On-Hold.
															getAlljobcardlist();
															notifyDataSetChanged();

															Drawable ds = getResources().getDrawable(R.drawable.play_new);
															ds.setBounds(0, 0, ds.getIntrinsicWidth(), ds.getIntrinsicHeight());
															rowHolder.btnpauseplay.setCompoundDrawables(null,ds, null, null);
														}
													});
											aa.show();
										}
									}
								}
							});
							alertDialogBuilder.setNegativeButton(
									"No",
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
					}else{
						// The card is not started: the same vehicle check as for carry on runs
						// first, then the start confirmation.
						String assignto = db.vehiclestatus(obj.getVehicleid(), obj.getVehicleid(), cdate);
						if(!assignto.equals("0")){
							String assignedname = db.getAssignedUserName(assignto);
							AlertDialog.Builder aa = new AlertDialog.Builder(JobcardTraining.this);
							aa.setTitle("Fieldwork Hub");
							aa.setMessage("Vehicle in use by:"+assignedname+"\n Do you want to choose another vehicle for the jobcard?");
							aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									Intent it = new Intent(JobcardTraining.this,
											ChooseJobcardVehicleActivity.class);
									String currentpos = Integer.toString(position);
									it.putExtra("Position", currentpos);
									
									it.putExtra("id", obj.getId());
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
									it.putExtra("plannedstartdate", obj.getPlanedstartdate());
									it.putExtra("plannedenddate", obj.getPlanedenddate());
									it.putExtra("project", obj.getProject());
									it.putExtra("txtpublicprivate", obj.getAvailability());
									it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
									it.putExtra("txtcreatedby", obj.getCreatedby());
									it.putExtra("txtapprovedby", obj.getApprovedby());
									it.putExtra("aprrovebytype", obj.getApprovebytype());
									it.putExtra("attachment", obj.getAttachment());
									it.putExtra("attachment_name", obj.getAttachment_name());
									it.putExtra("Assignto_id", obj.getAssignto());
									it.putExtra("customer", obj.getCustomer());
									it.putExtra("Status", obj.getStatus());
									it.putExtra("assignedIdnumber", obj.getCreated_by_id());
									it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
									it.putExtra("Lastupdateddate", obj.getLastupdateddate());
									it.putExtra("Lastupdatedby", obj.getLastupdatedby());
									it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
									it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
									it.putExtra("staffnumber", obj.getStaffnumber());
									it.putExtra("daystocomplete", obj.getDaystocomplete());
									
									it.putExtra("stockitem", obj.getStockitem());
									it.putExtra("stockno", obj.getStockno());
									it.putExtra("stockused", obj.getStockused());
									
									it.putExtra("scan1", obj.getScan1());
									it.putExtra("scan2", obj.getScan2());

									posJobcardprogress=position;
									it.putExtra("posJobcardprogress",
											Integer.toString(posJobcardprogress));
									startActivityForResult(it, 5);
								}
							});
							aa.setNegativeButton("No", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();

								}
							});
							aa.show();
						}else{
							
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								JobcardTraining.this);

						alertDialogBuilder.setMessage("Do you want to start job?");
						alertDialogBuilder.setTitle("Fieldwork Hub");

						alertDialogBuilder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface arg0,
									int arg1) {

								// Start writes last_start in the same 24-hour form that the hold
								// and finish handlers parse.
								String startDateTime = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss").format(Calendar
												.getInstance().getTime());
								final String id = obj.getTimestamp();
								

								ContentValues cv = new ContentValues();
								cv.put("status", "Started");
								cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
								String roleid = "";
  				if (userType.equals("Private User")||userType.equals("User")){
								  roleid = "1";
							} else if(userType.equals("Admin")){
								roleid = "3";
							} else if(userType.equals("Manager")){
								roleid = "2";
							} else if(userType.equals("Team Lead")){
								roleid = "5";
							}
  				String updatedbyname = db.getCreatedByName(managerid,roleid);
  			
								cv.put("last_updated_by", updatedbyname);
								cv.put("last_update_by_type", userType);
								cv.put("flagUpdate", 1);
								// Unlike carry on, this path sets the status to Started; both
								// paths write a fresh last_start.
								cv.put("last_start", startDateTime);
								boolean flag = db.updateJobcardtblsyncid(cv,id);
								if (flag) {
									String currentDate = new SimpleDateFormat(
											"yyyy-MM-dd").format(Calendar
													.getInstance().getTime());
									String currentTime = new SimpleDateFormat(
											"hh:mm:ss").format(Calendar
													.getInstance().getTime());

									ContentValues progressValues = new ContentValues();
									progressValues.put("status", "Started");
									if (obj.getJobcardid() == null) {
										progressValues.put("mainid", id);
									} else {
										progressValues.put("mainid",
												obj.getJobcardid());
									}
									progressValues.put("date", currentDate);
									progressValues.put("time", currentTime);
									GPSTracker gps = new GPSTracker(JobcardTraining.this);
									gps.getLocation();
									double lat = gps.getLatitude();
									double log = gps.getLongitude();
									progressValues.put("lat", lat);
									progressValues.put("lng", log);
									
									String currentDateTime = new SimpleDateFormat(
											"yyyy-MM-dd hh:mm:ss").format(Calendar
													.getInstance().getTime());
									progressValues.put("comment", "");
									progressValues.put("photo", "");
									String assigntoname = db.getApproveByName(managerid);
									progressValues.put("name", assigntoname);
									// per_complete is written empty on the start, accept and
									// decline progress rows, and as 100 on the finish row.
									progressValues.put("per_complete", "");
									progressValues.put("sqlite_modified_date",currentDateTime);
									progressValues.put("userid_timestamp",currentDateTime);
									progressValues.put("flagUpdate", 1);

									boolean result1 = db
											.insertintotable(
													"tbl_jobcardpropgress",
													progressValues);

									if (result1) {
										AlertDialog.Builder aa = new AlertDialog.Builder(
												JobcardTraining.this);
										aa.setTitle("Fieldwork Hub");
										aa.setMessage("Job has started successfully ");
										aa.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();

														getAlljobcardlist();
														notifyDataSetChanged();

														Drawable imgResource1 = getResources().getDrawable(R.drawable.pause_new);
														imgResource1.setBounds(0, 0, imgResource1.getIntrinsicWidth(), imgResource1.getIntrinsicHeight());
														rowHolder.btnpauseplay.setCompoundDrawables(null,imgResource1, null, null );
													}
												});
										aa.show();
									}
								}
							}
						});
						alertDialogBuilder.setNegativeButton(
								"No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								});

						AlertDialog alertDialog = alertDialogBuilder
								.create();

						alertDialog.show();}


					}

				}});
	

			// Finishing asks for confirmation, then reads the database's started flag again; a
			// card that was never started only gets a message. For a started card, the time since
			// last_start is added to actual_hours, or nothing is added when the card is On-Hold,
			// and the card becomes Finished.
			holder.btndone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder aa = new AlertDialog.Builder(
							JobcardTraining.this);
					aa.setTitle("Shift Desk");
					aa.setMessage("Do you want to finish job card?");
					aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The completion notification is sent below, once the card has been
							// marked Finished.
							
							listrowposition = position;
							final jobcardModel obj = jobcardlist.get(listrowposition);
							isStarted = db.isStartedJobCard(obj.getJobcardid(),obj.getTimestamp());
							if (isStarted.equals("1")) {
							
							String id = obj.getTimestamp();
							
							double totalhours = 0.00;
							double finalhours = 0.0;
							Date date4 = null;
							// The same hours calculation as in the On-Hold path, with the total
							// kept in finalhours. For example, actual_hours 1.25 plus a running
							// span of 2.5083 hours gives 3.7583.
							Cursor c = db.getDashboardChange(id);
							if(c!=null){
								if(c.getCount() > 0){
									c.moveToFirst();
									String last_start = c.getString(c.getColumnIndex("last_start"));
									String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
									if (last_start != null) {
										if (!last_start.equals("0000-00-00 00:00:00")) {
											if (actual_hours == null) {
												finalhours = 0.0;
											} else if (actual_hours.equals("") || actual_hours.equals("null")) {
												finalhours = 0.0;
											} else {
												finalhours = Double.parseDouble(actual_hours);
											}

											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											Date date3 = null;
											try {
												date3 = format.parse(last_start);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
											try {
												date4 = format.parse(currentDateTime);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											// The same whole-second difference as in the On-Hold
											// path; a parse failure above leaves a date null and
											// makes this line fail.
											long different = date4.getTime() - date3.getTime();
											// An On-Hold card's time up to the hold is already in
											// actual_hours, so no further span is added.
											if ("On-Hold".equals(obj.getStatus())) {
												different = 0;
											}

											long secondsInMilli = 1000;
											long minutesInMilli = secondsInMilli * 60;
											long hoursInMilli = minutesInMilli * 60;
											long daysInMilli = hoursInMilli * 24;

											long elapsedDays = different / daysInMilli;
											different = different % daysInMilli;

											long elapsedHours = different / hoursInMilli;
											different = different % hoursInMilli;

											long elapsedMinutes = different / minutesInMilli;
											different = different % minutesInMilli;

											long elapsedSeconds = different / secondsInMilli;

											
											if(elapsedDays > 0){
												totalhours = totalhours + (24 * Double.valueOf(elapsedDays));
											}
											if(elapsedHours > 0){
												totalhours = totalhours + Double.valueOf(elapsedHours);
											}
											if(elapsedMinutes > 0){
												totalhours = totalhours + (elapsedMinutes / 60.0f);
											}
											if(elapsedSeconds > 0){
												totalhours = totalhours + (elapsedSeconds / 3600.0f);
											}

											finalhours = finalhours + totalhours;
											
											String finalresult = String.valueOf(finalhours);
											if(finalresult.length() > 4){
												finalresult.substring(0, 4);	
											}
										}
									} 
								}
							}
							
							

							if (c != null) {
								c.close();
							}
							ContentValues cv = new ContentValues();
							// Here actual_hours is stored as the full double, unlike the
							// On-Hold path, which stores a string with two decimals.
							// With no usable last_start the stored value is 0.0.
							cv.put("actual_hours", finalhours);
							cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
							
							String roleid = "";
	  				if (userType.equals("Private User")||userType.equals("User")){
							  roleid = "1";
						} else if(userType.equals("Admin")){
							roleid = "3";
						} else if(userType.equals("Manager")){
							roleid = "2";
						} else if(userType.equals("Team Lead")){
							roleid = "5";
						}
	  				String updatedbyname = db.getCreatedByName(managerid,roleid);
	  			
							cv.put("last_updated_by", updatedbyname);
							cv.put("last_update_by_type", userType);
							cv.put("flagUpdate", 1);
							cv.put("status", "Finished");
							// The Finished status and the hours go in a single update keyed by
							// userid_timestamp.
							boolean flag = db.updateJobcardtblsyncid(cv,id);
							if (flag) {
								// The Notification task runs on its own thread and posts only when
								// the device reports a connection. Its outcome has no effect on
								// the progress row written next.
								new Notification().execute();
								String currentDate = new SimpleDateFormat(
										"yyyy-MM-dd").format(Calendar
												.getInstance().getTime());
								String currentTime = new SimpleDateFormat(
										"hh:mm:ss").format(Calendar
												.getInstance().getTime());

								ContentValues progressValues = new ContentValues();
								progressValues.put("status", "Finished");
								if (obj.getJobcardid() == null) {
									progressValues.put("mainid", id);
								} else {
									progressValues.put("mainid",obj.getJobcardid());
								}
								progressValues.put("date", currentDate);
								progressValues.put("time", currentTime);
								GPSTracker gps = new GPSTracker(JobcardTraining.this);
								gps.getLocation();
								double lat = gps.getLatitude();
								double log = gps.getLongitude();
								progressValues.put("lat", lat);
								progressValues.put("lng", log);
								
								String currentDateTime = new SimpleDateFormat(
										"yyyy-MM-dd hh:mm:ss").format(Calendar
												.getInstance().getTime());
								progressValues.put("comment", "");
								progressValues.put("photo", "");
								progressValues.put("per_complete", "100");
								String assigntoname = db.getApproveByName(managerid);
								progressValues.put("name", assigntoname);
								progressValues.put("sqlite_modified_date",currentDateTime);
								progressValues.put("userid_timestamp",currentDateTime);
								progressValues.put("flagUpdate", 1);

								boolean result1 = db
										.insertintotable(
												"tbl_jobcardpropgress",
												progressValues);

								if (result1) {
									AlertDialog.Builder aa = new AlertDialog.Builder(
											JobcardTraining.this);
									aa.setTitle("Punch Pad");
									aa.setMessage("Job has Finished successfully ");
									aa.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();

													getAlljobcardlist();
													notifyDataSetChanged();

													// The accepted layout is hidden on the captured
													// holder, which matches the rebind rule that hides
													// both layouts for Finished.
													rowHolder.layoutforaccepted.setVisibility(View.GONE);
												}
											});
									aa.show();
								}
							}
						}else{
							showdialogokmessage("Fieldwork Hub","Please start Job Card");
						}}
					});
					aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					aa.show();

				}
			});
			
			// Deletion asks for confirmation, then removes the card from tbl_jobcard,
			// tbl_jobcardpropgress and tbl_jobcardsignatures by one id, and records that id with
			// type jobcard through insertintotbldeleteddata. The id is the mysql_id when present
			// and userid_timestamp otherwise: a card with mysql_id 55 deletes and records 55,
			// while a card without one uses its timestamp.
			holder.btndelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder aa = new AlertDialog.Builder(
							JobcardTraining.this);
					aa.setTitle("Shift Desk");
					aa.setMessage("Do you want to delete job card?");
					aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							
							listrowposition = position;
							final jobcardModel obj = jobcardlist.get(listrowposition);
							
							
							
							String iddata = obj.getJobcardid();
							String selectedcolumn = "mysql_id";
							if (iddata == null) {
								iddata = obj.getTimestamp();
								selectedcolumn = "userid_timestamp";
							}

							
							db.deleteData("tbl_jobcard",iddata);
							db.deleteData("tbl_jobcardpropgress",iddata);
							db.deleteData("tbl_jobcardsignatures",iddata);
							
							// selectedcolumn only chooses the branch; both branches record the
							// same value that was passed to deleteData.
							if (selectedcolumn.equals("mysql_id")) {
								ContentValues cv = new ContentValues();
								cv.put("table_id", obj.getJobcardid());
								cv.put("type", "jobcard");
								cv.put("flagUpdate", 1);
								db.insertintotbldeleteddata(cv);
							} else {
								ContentValues cv = new ContentValues();
								cv.put("table_id", obj.getTimestamp());
								cv.put("type", "jobcard");
								cv.put("flagUpdate", 1);
								db.insertintotbldeleteddata(cv);

							}
							
							// intValue makes this call remove(int), which removes by index rather
							// than by object. The activity's adapter is then notified without a
							// reload from the database.
							Integer index = Integer.valueOf(position);
							jobcardlist.remove(index.intValue());
							
							listAdapter.notifyDataSetChanged();

							dialog.cancel();
							Toast.makeText(JobcardTraining.this,
									"Job card deleted successfully",
									Toast.LENGTH_SHORT).show();
						
						}
					});
					aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					aa.show();

				}
			});
			
			// Accepting takes the card over: the status becomes Accepted, assignto becomes
			// managerid and assign_user_type becomes the current user type, so later binds compare
			// assignto with managerid. On success the row switches to the accepted layout at once,
			// the list reloads, and a progress row stamped with the local 24-hour timestamp is
			// inserted. A failed update shows a retry message.
			holder.btnaccept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Takes the card's local id, which the second bind pass stored on the holder.
					// The adapter field is read by sendAcceptRejectStatus and SendAccept.
					jobcardid = rowHolder.jobcardidfreachrow;
					
					// Local 24-hour timestamp that shadows the field, both for last_updated and to
					// date the progress row.
					final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

					listrowposition = position;
					final jobcardModel obj = jobcardlist.get(listrowposition);
					
					final String id = obj.getTimestamp();
					 ContentValues cv = new ContentValues();
			            cv.put("status", "Accepted");
			            // Writing managerid into assignto is what later binds compare against when
			            // they choose between the accepted and created layouts.
			            cv.put("assignto", managerid);
			            cv.put("last_updated", currentDateTime);
			            
			            String roleid = "";
	  				if (userType.equals("Private User")||userType.equals("User")){
						  roleid = "1";
					} else if(userType.equals("Admin")){
						roleid = "3";
					} else if(userType.equals("Manager")){
						roleid = "2";
					} else if(userType.equals("Team Lead")){
						roleid = "5";
					}
	  				String updatedbyname = db.getCreatedByName(managerid,roleid);
	  			
			            cv.put("last_updated_by", updatedbyname);
			            cv.put("last_update_by_type", userType);
			            // assign_user_type must stay non-null, because getAlljobcardlist and
			            // getView call equals on it.
			            cv.put("assign_user_type", userType);
			            cv.put("flagUpdate", 1);
			        
			           boolean flag = db.updateJobcardtblsyncid(cv,id);
			           
			          if (flag) {
			        	  showdialogokmessage("Punch Pad",
									"Your Request is Accepted");
			        	  rowHolder.btnaccept.setVisibility(View.GONE);
							rowHolder.btnreject.setVisibility(View.GONE);
							rowHolder.layoutforcreated.setVisibility(View.GONE);
							rowHolder.layoutforaccepted.setVisibility(View.VISIBLE);
			        	   getAlljobcardlist();
			        	  
			        	   notifyDataSetChanged();
			        	  
			        	   ContentValues progressValues = new ContentValues();
							progressValues.put("status", "Accepted");	
							if (obj.getJobcardid() == null) {
								progressValues.put("mainid", id);
							} else {
								progressValues.put("mainid",obj.getJobcardid());
							}
			        	  
							SimpleDateFormat crdate = new SimpleDateFormat("yyyy-MM-dd");
							String currentDate = crdate.format(Calendar.getInstance().getTime());

							SimpleDateFormat crtime = new SimpleDateFormat("HH:mm:ss");
							String currentTime = crtime.format(Calendar.getInstance().getTime());			        	  
			        	  
							progressValues.put("date", currentDate);
							progressValues.put("time", currentTime);
							GPSTracker gps = new GPSTracker(JobcardTraining.this);
							gps.getLocation();
							double lat = gps.getLatitude();
							double log = gps.getLongitude();
							progressValues.put("lat", lat);
							progressValues.put("lng", log);
							
							progressValues.put("comment", "");
							progressValues.put("photo", "");
							String assigntoname = db.getApproveByName(managerid);
							progressValues.put("name", assigntoname);
			        	  progressValues.put("per_complete", "");
			        	  progressValues.put("sqlite_modified_date",currentDateTime);
			        	  progressValues.put("userid_timestamp",currentDateTime);
			             	progressValues.put("flagUpdate", 1);
			        	   db.insertintotable(
										"tbl_jobcardpropgress",
										progressValues);
			           }else{
			        	   showdialogokmessage("Punch Pad",
									"Please try Again");
			           }
			            
				}
			});
			
			// Edit permission: a Team Lead, Private User or User may open NewEditJobCard_Training
			// only for cards whose created_by_id equals their userid, and otherwise sees a refusal
			// message. Every other user type opens the screen directly. Both paths pass the whole
			// card plus Position, posJobcardprogress and group, and use request code 5.
			holder.btnedit1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jobcardModel obj = jobcardlist.get(position);
					
					if(userType.equals("Team Lead") ||userType.equals("Private User")||userType.equals("User"))
					{
						if(userid.equals(obj.getCreated_by_id())){
							Intent it = new Intent(JobcardTraining.this,
									NewEditJobCard_Training.class);
							String currentpos = Integer.toString(position);
							it.putExtra("Position", currentpos);
							it.putExtra("id", obj.getId());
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
							it.putExtra("plannedstartdate", obj.getPlanedstartdate());
							it.putExtra("plannedenddate", obj.getPlanedenddate());
							it.putExtra("project", obj.getProject());
							it.putExtra("txtpublicprivate", obj.getAvailability());
							it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
							it.putExtra("txtcreatedby", obj.getCreatedby());
							it.putExtra("txtapprovedby", obj.getApprovedby());
							it.putExtra("aprrovebytype", obj.getApprovebytype());
							it.putExtra("attachment", obj.getAttachment());
							it.putExtra("attachment_name", obj.getAttachment_name());
							it.putExtra("Assignto_id", obj.getAssignto());
							it.putExtra("customer", obj.getCustomer());
							it.putExtra("Status", obj.getStatus());
							it.putExtra("assignedIdnumber", obj.getCreated_by_id());
							it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
							it.putExtra("Lastupdateddate", obj.getLastupdateddate());
							it.putExtra("Lastupdatedby", obj.getLastupdatedby());
							it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
							it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
							it.putExtra("staffnumber", obj.getStaffnumber());
							it.putExtra("daystocomplete", obj.getDaystocomplete());
							
							it.putExtra("stockitem", obj.getStockitem());
							it.putExtra("stockno", obj.getStockno());
							it.putExtra("stockused", obj.getStockused());
							
							it.putExtra("scan1", obj.getScan1());
							it.putExtra("scan2", obj.getScan2());
							
							
							posJobcardprogress=position;
							it.putExtra("posJobcardprogress",
									Integer.toString(posJobcardprogress));
							it.putExtra("group",obj.getgroup());
							
							startActivityForResult(it, 5);
						}else{
							final AlertDialog.Builder aa = new AlertDialog.Builder(JobcardTraining.this);
						aa.setTitle("Fieldwork Hub");
						aa.setMessage("Please Login as a Business Admin / Manager to edit a Jobcard");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();
						}
					} else {
						Intent it = new Intent(JobcardTraining.this,
								NewEditJobCard_Training.class);
						String currentpos = Integer.toString(position);
						it.putExtra("Position", currentpos);
						it.putExtra("id", obj.getId());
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
						it.putExtra("plannedstartdate", obj.getPlanedstartdate());
						it.putExtra("plannedenddate", obj.getPlanedenddate());
						it.putExtra("project", obj.getProject());
						it.putExtra("txtpublicprivate", obj.getAvailability());
						it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
						it.putExtra("txtcreatedby", obj.getCreatedby());
						it.putExtra("txtapprovedby", obj.getApprovedby());
						it.putExtra("aprrovebytype", obj.getApprovebytype());
						it.putExtra("attachment", obj.getAttachment());
						it.putExtra("attachment_name", obj.getAttachment_name());
						it.putExtra("Assignto_id", obj.getAssignto());
						it.putExtra("customer", obj.getCustomer());
						it.putExtra("Status", obj.getStatus());
						it.putExtra("assignedIdnumber", obj.getCreated_by_id());
						it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
						it.putExtra("Lastupdateddate", obj.getLastupdateddate());
						it.putExtra("Lastupdatedby", obj.getLastupdatedby());
						it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
						it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
						it.putExtra("staffnumber", obj.getStaffnumber());
						it.putExtra("daystocomplete", obj.getDaystocomplete());
						
						it.putExtra("stockitem", obj.getStockitem());
						it.putExtra("stockno", obj.getStockno());
						it.putExtra("stockused", obj.getStockused());
						
						it.putExtra("scan1", obj.getScan1());
						it.putExtra("scan2", obj.getScan2());
						
						
						posJobcardprogress=position;
						it.putExtra("posJobcardprogress",
								Integer.toString(posJobcardprogress));
						it.putExtra("group",obj.getgroup());
						startActivityForResult(it, 5);
					}
					
				}
			});
			
			// The same rule for NewUpdateJobCard_Training, except that only Team Lead and User are
			// restricted; a Private User goes straight to the update screen.
			holder.btnupdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jobcardModel obj = jobcardlist.get(position);
					
					if(userType.equals("Team Lead")||userType.equals("User"))
					{
						if(userid.equals(obj.getCreated_by_id())){
							Intent it = new Intent(JobcardTraining.this,
									NewUpdateJobCard_Training.class);
							String currentpos = Integer.toString(position);
							it.putExtra("Position", currentpos);
							it.putExtra("id", obj.getId());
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
							it.putExtra("plannedstartdate", obj.getPlanedstartdate());
							it.putExtra("plannedenddate", obj.getPlanedenddate());
							it.putExtra("project", obj.getProject());
							it.putExtra("txtpublicprivate", obj.getAvailability());
							it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
							it.putExtra("txtcreatedby", obj.getCreatedby());
							it.putExtra("txtapprovedby", obj.getApprovedby());
							it.putExtra("aprrovebytype", obj.getApprovebytype());
							it.putExtra("attachment", obj.getAttachment());
							it.putExtra("attachment_name", obj.getAttachment_name());
							it.putExtra("Assignto_id", obj.getAssignto());
							it.putExtra("customer", obj.getCustomer());
							it.putExtra("Status", obj.getStatus());
							it.putExtra("assignedIdnumber", obj.getCreated_by_id());
							it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
							it.putExtra("Lastupdateddate", obj.getLastupdateddate());
							it.putExtra("Lastupdatedby", obj.getLastupdatedby());
							it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
							it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
							it.putExtra("staffnumber", obj.getStaffnumber());
							it.putExtra("daystocomplete", obj.getDaystocomplete());
							
							it.putExtra("stockitem", obj.getStockitem());
							it.putExtra("stockno", obj.getStockno());
							it.putExtra("stockused", obj.getStockused());
							
							it.putExtra("scan1", obj.getScan1());
							it.putExtra("scan2", obj.getScan2());
							
							
							posJobcardprogress=position;
							it.putExtra("posJobcardprogress",
									Integer.toString(posJobcardprogress));
							it.putExtra("group",obj.getgroup());
							
							startActivityForResult(it, 5);
						}else{
							final AlertDialog.Builder aa = new AlertDialog.Builder(JobcardTraining.this);
						aa.setTitle("Fieldwork Hub");
						aa.setMessage("Please Login as a Business Admin / Manager to update a Jobcard");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();
						}
					}else
					{
						Intent it = new Intent(JobcardTraining.this,
								NewUpdateJobCard_Training.class);
						String currentpos = Integer.toString(position);
						it.putExtra("Position", currentpos);
						it.putExtra("id", obj.getId());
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
						it.putExtra("plannedstartdate", obj.getPlanedstartdate());
						it.putExtra("plannedenddate", obj.getPlanedenddate());
						it.putExtra("project", obj.getProject());
						it.putExtra("txtpublicprivate", obj.getAvailability());
						it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
						it.putExtra("txtcreatedby", obj.getCreatedby());
						it.putExtra("txtapprovedby", obj.getApprovedby());
						it.putExtra("aprrovebytype", obj.getApprovebytype());
						it.putExtra("attachment", obj.getAttachment());
						it.putExtra("attachment_name", obj.getAttachment_name());
						it.putExtra("Assignto_id", obj.getAssignto());
						it.putExtra("customer", obj.getCustomer());
						it.putExtra("Status", obj.getStatus());
						it.putExtra("assignedIdnumber", obj.getCreated_by_id());
						it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
						it.putExtra("Lastupdateddate", obj.getLastupdateddate());
						it.putExtra("Lastupdatedby", obj.getLastupdatedby());
						it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
						it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
						it.putExtra("staffnumber", obj.getStaffnumber());
						it.putExtra("daystocomplete", obj.getDaystocomplete());
						
						it.putExtra("stockitem", obj.getStockitem());
						it.putExtra("stockno", obj.getStockno());
						it.putExtra("stockused", obj.getStockused());
						
						it.putExtra("scan1", obj.getScan1());
						it.putExtra("scan2", obj.getScan2());
						
						
						posJobcardprogress=position;
						it.putExtra("posJobcardprogress",
								Integer.toString(posJobcardprogress));
						it.putExtra("group",obj.getgroup());
						startActivityForResult(it, 5);
					}		
				}
			});
			
			// Behaves like btnedit1: both buttons open NewEditJobCard_Training under the same
			// creator check.
			holder.btnedit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					jobcardModel obj = jobcardlist.get(position);
					
					if(userType.equals("Team Lead") ||userType.equals("Private User")||userType.equals("User"))
					{
						if(userid.equals(obj.getCreated_by_id())){
							Intent it = new Intent(JobcardTraining.this,
									NewEditJobCard_Training.class);
							String currentpos = Integer.toString(position);
							it.putExtra("Position", currentpos);
							it.putExtra("id", obj.getId());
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
							it.putExtra("plannedstartdate", obj.getPlanedstartdate());
							it.putExtra("plannedenddate", obj.getPlanedenddate());
							it.putExtra("project", obj.getProject());
							it.putExtra("txtpublicprivate", obj.getAvailability());
							it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
							it.putExtra("txtcreatedby", obj.getCreatedby());
							it.putExtra("txtapprovedby", obj.getApprovedby());
							it.putExtra("aprrovebytype", obj.getApprovebytype());
							it.putExtra("attachment", obj.getAttachment());
							it.putExtra("attachment_name", obj.getAttachment_name());
							it.putExtra("Assignto_id", obj.getAssignto());
							it.putExtra("customer", obj.getCustomer());
							it.putExtra("Status", obj.getStatus());
							it.putExtra("assignedIdnumber", obj.getCreated_by_id());
							it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
							it.putExtra("Lastupdateddate", obj.getLastupdateddate());
							it.putExtra("Lastupdatedby", obj.getLastupdatedby());
							it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
							it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
							it.putExtra("staffnumber", obj.getStaffnumber());
							it.putExtra("daystocomplete", obj.getDaystocomplete());
							
							it.putExtra("stockitem", obj.getStockitem());
							it.putExtra("stockno", obj.getStockno());
							it.putExtra("stockused", obj.getStockused());
							
							it.putExtra("scan1", obj.getScan1());
							it.putExtra("scan2", obj.getScan2());
							
							
							posJobcardprogress=position;
							it.putExtra("posJobcardprogress",
									Integer.toString(posJobcardprogress));
							it.putExtra("group",obj.getgroup());
							
							startActivityForResult(it, 5);
						}else{
							final AlertDialog.Builder aa = new AlertDialog.Builder(JobcardTraining.this);
						aa.setTitle("Fieldwork Hub");
						aa.setMessage("Please Login as a Business Admin / Manager to edit a Jobcard");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();
						}
					} else {
						Intent it = new Intent(JobcardTraining.this,
								NewEditJobCard_Training.class);
						String currentpos = Integer.toString(position);
						it.putExtra("Position", currentpos);
						it.putExtra("id", obj.getId());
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
						it.putExtra("plannedstartdate", obj.getPlanedstartdate());
						it.putExtra("plannedenddate", obj.getPlanedenddate());
						it.putExtra("project", obj.getProject());
						it.putExtra("txtpublicprivate", obj.getAvailability());
						it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
						it.putExtra("txtcreatedby", obj.getCreatedby());
						it.putExtra("txtapprovedby", obj.getApprovedby());
						it.putExtra("aprrovebytype", obj.getApprovebytype());
						it.putExtra("attachment", obj.getAttachment());
						it.putExtra("attachment_name", obj.getAttachment_name());
						it.putExtra("Assignto_id", obj.getAssignto());
						it.putExtra("customer", obj.getCustomer());
						it.putExtra("Status", obj.getStatus());
						it.putExtra("assignedIdnumber", obj.getCreated_by_id());
						it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
						it.putExtra("Lastupdateddate", obj.getLastupdateddate());
						it.putExtra("Lastupdatedby", obj.getLastupdatedby());
						it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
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
						it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
						it.putExtra("staffnumber", obj.getStaffnumber());
						it.putExtra("daystocomplete", obj.getDaystocomplete());
						
						it.putExtra("stockitem", obj.getStockitem());
						it.putExtra("stockno", obj.getStockno());
						it.putExtra("stockused", obj.getStockused());
						
						it.putExtra("scan1", obj.getScan1());
						it.putExtra("scan2", obj.getScan2());
						
						
						posJobcardprogress=position;
						it.putExtra("posJobcardprogress",
								Integer.toString(posJobcardprogress));
						it.putExtra("group",obj.getgroup());
						startActivityForResult(it, 5);
					}
					
				}
			});

			// Declining marks the card Declined, sets rejected_by to managerid, and hides both
			// layouts on the captured holder, which matches the rebind rule for Declined. The
			// progress row written next has no name column, unlike the other actions' rows, and
			// the list reloads afterwards.
			holder.btnreject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					jobcardid = rowHolder.jobcardidfreachrow;
					// The dialog is built on the adapter's activity, which is this activity when
					// getAlljobcardlist creates the adapter.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							activity);

					alertDialogBuilder.setMessage("Do you want to declined this job card?");
					alertDialogBuilder.setTitle("Punch Pad");

					alertDialogBuilder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {
									

									final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
									ContentValues cv = new ContentValues();
									listrowposition = position;
									final jobcardModel obj = jobcardlist.get(listrowposition);
									final String id = obj.getTimestamp();
									
									cv.put("status", "Declined");
									// rejected_by is later compared with managerid in getView when
									// the card's status is Updated.
									cv.put("rejected_by", managerid);
									cv.put("last_updated", currentDateTime);

									String roleid = "";
									if (userType.equals("Private User")||userType.equals("User")){
									  roleid = "1";
								} else if(userType.equals("Admin")){
									roleid = "3";
								} else if(userType.equals("Manager")){
									roleid = "2";
								} else if(userType.equals("Team Lead")){
									roleid = "5";
								}
		
								String updatedbyname = db.getCreatedByName(managerid,roleid);
	
									cv.put("last_updated_by", updatedbyname);
									cv.put("last_update_by_type", userType);
									cv.put("flagUpdate", 1);
									boolean	flag = db.updateJobcardtblsyncid(cv,id);
									if (flag) {
									 showdialogokmessage("Punch Pad","Your Request is Accepted");
								     rowHolder.btnaccept.setVisibility(View.GONE);
								     rowHolder.btnreject.setVisibility(View.GONE);
								     rowHolder.layoutforcreated.setVisibility(View.GONE);
								     rowHolder.layoutforaccepted.setVisibility(View.GONE);
									
								     ContentValues progressValues = new ContentValues();
										progressValues.put("status", "Declined");	
										if (obj.getJobcardid() == null) {
											progressValues.put("mainid", id);
										} else {
											progressValues.put("mainid",obj.getJobcardid());
										}
										String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
										String currentTime = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());			        	  
						        	  
										progressValues.put("date", currentDate);
										progressValues.put("time", currentTime);
										GPSTracker gps = new GPSTracker(JobcardTraining.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										progressValues.put("lat", lat);
										progressValues.put("lng", log);
										
										progressValues.put("comment", "");
										progressValues.put("photo", "");
										progressValues.put("per_complete", "");
										progressValues.put("sqlite_modified_date",currentDateTime);
										progressValues.put("userid_timestamp",currentDateTime);
										progressValues.put("flagUpdate", 1);
										db.insertintotable("tbl_jobcardpropgress",progressValues);
								     getAlljobcardlist();
								     notifyDataSetChanged();
									}else{
									 showdialogokmessage("Punch Pad","Please try Again");
									}
								}
							});

							alertDialogBuilder.setNegativeButton(
									"No",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});

							AlertDialog alertDialog = alertDialogBuilder
									.create();

							alertDialog.show();}
				});
			// Second binding pass. jcm1 and jcm are the same list element, so the texts and
			// layouts come out as in the first pass.
			jobcardModel jcm1 = new jobcardModel();

			holder.positem = position;
			jcm1 = list.get(position);

			holder.txttitle.setText(jcm1.getJobcardname());
			holder.txtdetails.setText(jcm1.getDescription());
			holder.txtstatus.setText(jcm1.getStatus());
			holder.txtissue.setText(jcm1.getJobcardissue());
			holder.txtjobcardno.setText(jcm1.getJobcardnumber());
			holder.txtjobcardtype.setText(jcm1.getJobcardtype());
			holder.txtpercent.setText(jcm1.getPercentcompleted());
			holder.txtpriprity.setText(jcm1.getPriority());

			
			String assigneename1 = "";
			if ("1".equals(jcm.getAssignotherorg())){
				assigneename1 = jcm.getAssignemail();
			} else {
				String roleid = "";
 				  if (jcm.getAssignusertype().equals("User")||jcm.getAssignusertype().equals("Private User")){
				roleid = "1";
			}else if (jcm.assignusertype.equals("Team Lead"))
			{
				roleid = "5";
			} else if(jcm.getAssignusertype().equals("Manager")){
				roleid = "2";
			} else if(jcm.getAssignusertype().equals("Admin")){
				roleid = "3";
			}
 				  if(jcm.getAssignto()!=null){
			 assigneename1 = db.getAssigntoName(jcm.getAssignto(), roleid);
  				  }
 				 
			}
			holder.txtassignto.setText(assigneename1);

			jobcardid = jcm1.getJobcardid();
			
			// The activity's timestamp field ends up holding the userid_timestamp of the row bound
			// last.
			timestamp = jcm1.getTimestamp();
			status = jcm1.getStatus();
			
			// Stores the card's local id column, which the accept and reject handlers read back
			// through the captured holder.
			holder.jobcardidfreachrow = jcm1.getId();
			if (status.equals("Created") || status.equals("Re-Assigned")) {
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}  else if (status.equals("Declined")) {
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}else if(status.equals("Finished")){
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}else if(status.equals("Updated")){
				if (db.isAcceptedJobcard(jcm1.getJobcardid(),jcm1.getTimestamp()).equals("1")) {
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					holder.layoutforcreated.setVisibility(View.GONE);
					isStarted = db.isStartedJobCard(jcm1.getJobcardid(),jcm1.getTimestamp());
					if (isStarted.equals("1")) {
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						holder.layoutforcreated.setVisibility(View.GONE);
					}

				} else {
					holder.layoutforcreated.setVisibility(View.VISIBLE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}
				
				declinedid = jcm.getRejectedby();
				if(declinedid!=null){
				if(declinedid.equals(managerid)&& status.equals("Updated")){
					holder.layoutforcreated.setVisibility(View.GONE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}
				}
				
			} else {
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.VISIBLE);
				
				if(!jcm.getAssignto().equals(managerid)){
					holder.layoutforaccepted.setVisibility(View.GONE);
					if (db.isAcceptedJobcard(jcm1.getJobcardid(),jcm1.getTimestamp()).equals("1")) {
						holder.layoutforcreated.setVisibility(View.GONE);
						holder.layoutforaccepted.setVisibility(View.VISIBLE);

					} else {
						holder.layoutforcreated.setVisibility(View.VISIBLE);
						holder.layoutforaccepted.setVisibility(View.GONE);
					}}else{
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						if (db.isAcceptedJobcard(jcm1.getJobcardid(),jcm1.getTimestamp()).equals("1")) {
							holder.layoutforcreated.setVisibility(View.GONE);
							holder.layoutforaccepted.setVisibility(View.VISIBLE);

						} else {
							holder.layoutforcreated.setVisibility(View.VISIBLE);
							holder.layoutforaccepted.setVisibility(View.GONE);
						}
					}

			}
			// Chooses the same play or pause image as the first pass, again from the started flag
			// and the status.
			isStarted = db.isStartedJobCard(jcm.getJobcardid(),jcm.getTimestamp());
			if (isStarted.equals("1")) {
				if (status.equals("On-Hold")||status.equals("Updated")) {
					Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
					imgResource.setBounds(0, 0,
							imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null,
							imgResource, null, null);
				}else if(status.equals("Carry on")||status.equals("Started")){
					Drawable imgResource = getResources().getDrawable(R.drawable.pause_new);
					imgResource.setBounds(0, 0,
							imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null,
							imgResource, null, null);
				}else{
					Drawable ds = getResources().getDrawable(R.drawable.play_new);
					ds.setBounds(0, 0,
							ds.getIntrinsicWidth(), ds.getIntrinsicHeight());
					holder.btnpauseplay.setCompoundDrawables(null,
							ds, null, null);
				}
			}else{
				Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
				imgResource.setBounds(0, 0,
						imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
				holder.btnpauseplay.setCompoundDrawables(null,
						imgResource, null, null);
			}

			
			return convertView;
		}

		/**
		 * Writes the status through updateJobcardAcceptedRejectedStatus for the adapter's current
		 * jobcardid and adds a progress row with the GPS position. It then reruns onCreate with a
		 * null bundle, which resets the content view, rereads the preferences and rebuilds the
		 * lists.
		 */
		public void sendAcceptRejectStatus(String status) {
			GPSTracker gps = new GPSTracker(JobcardTraining.this);

			double lat = gps.getLatitude();
			double lng = gps.getLongitude();
			Calendar c = Calendar.getInstance();
			// Date and time come from sdate, so the time is 12-hour with no marker; strDate uses
			// the same hh pattern.
			String stime = sdate.format(c.getTime());
			String[] curr_time = stime.split(" ");
			String cdate = curr_time[0];
			String ctime = curr_time[1];
			
			Calendar clr = Calendar.getInstance();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	        String strDate = sdf.format(clr.getTime());

			ContentValues statusvalues = new ContentValues();
			statusvalues.put("status", status);
			statusvalues.put("sqlite_modified_date", strDate);
			statusvalues.put("flagUpdate", 1);

			
			db.updateJobcardAcceptedRejectedStatus(statusvalues,
					jobcardid);

			ContentValues progressValues = new ContentValues();

			progressValues.put("status", status);
			progressValues.put("sqlite_modified_date", strDate);
			progressValues.put("lat", lat);
			progressValues.put("lng", lng);
			progressValues.put("date", cdate);
			progressValues.put("time", ctime);
			progressValues.put("mainid", jobcardid);
			progressValues.put("flagUpdate", 1);
			db.insertintotable("tbl_jobcardpropgress", progressValues);

			onCreate(null);
		}

		/**
		 * Posts the accept or reject status for the adapter's jobcardid to
		 * accept_reject_job_card_service.php under the postreceiverurl base, along with today's
		 * date and time, the GPS position, managerid and the user type. AsyncTask runs
		 * onPreExecute first, which creates the pDialog that onPostExecute dismisses. The data
		 * field of the JSON reply chooses the message, and onCreate(null) rebuilds the screen
		 * whatever the outcome.
		 */
		class SendAccept extends AsyncTask<Void, Void, String> {
			ProgressDialog pDialog;
			String message, status;

			public SendAccept(String arg) {
				this.status = arg;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// A null result shows the no-connection toast; success and Error each show a
				// dialog; any other text shows nothing.
				if (result == null) {
					Toast.makeText(JobcardTraining.this,
							"No internet connection", Toast.LENGTH_LONG).show();
				} else if ("success".equals(result)) {
					showdialogokmessage("Job Card", "Your Request is Accepted");
				} else if ("Error".equals(result)) {
					showdialogokmessage("Job Card", "Please try Again");
				}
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
				double lat, lng;
				lat = gps.getLatitude();
				lng = gps.getLongitude();
				Calendar c = Calendar.getInstance();
				
				// Reads the adapter's jobcardid on the background thread at the moment the request
				// is built.
				String[] curr_time = sdate.format(c.getTime()).split(" ");
				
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
					JSONObject json = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameval);
					// Any failure, including a reply with no data field, is swallowed and leaves
					// message null, which onPostExecute reports as no connection.
					message = json.getString("data");
				} catch (Exception e) {
				}
				return message;
			}
		}
		
	}
	
	/**
	 * Closes the OfflineDBClass opened in onCreate, after the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
		
	}
	
	/**
	 * Posts the fixed completion text, together with the admin and manager id lists, to
	 * send_notification.php, but only when ConnectionDetector reports an internet connection. The
	 * reply is ignored and errors are logged. admin and manager must already have been filled by
	 * getAdminList and getManagerList; otherwise empty strings are sent.
	 */
	class Notification extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		String message,notification  = "Job card is completed";
		
		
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
			

			String postReceiverUrl = getText(R.string.postreceiverurl)+ "send_notification.php";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair("message", notification));
			nameValuePairs.add(new BasicNameValuePair("admin", admin));
			nameValuePairs.add(new BasicNameValuePair("manager", manager));
			
			try
			{
				if(cd.isConnectingToInternet()) {
					new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				}
			}
			catch(Exception e){
				Log.e("error",e.getMessage());
				
			}
			
			return null;
		}
		
	}
	/**
	 * Start empty; StringUtils.join also gives the empty string when the admin or manager query
	 * returns no rows.
	 */
	String admin = "", manager = "", jobcardname = "";
	/**
	 * Row position recorded by each handler that launches another screen. onActivityResult reads
	 * it to find the card whose progress the returning screen reports.
	 */
	private int posJobcardprogress=0;
	
}
