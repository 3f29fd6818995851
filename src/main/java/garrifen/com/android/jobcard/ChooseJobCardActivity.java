/*
 * Lists the job cards in the local offline database whose scan history matches a barcode sent by
 * the caller, and opens the chosen card in an edit or update screen. onCreate reads the caller's
 * extras and the user and company preferences. getBarcodeJobCardList then queries the database by
 * company and barcode, turns each row into a jobcardModel and installs a new CustomListAdapter
 * over the shared jobcardlist. onResume repeats that load, so the list shows changes made on the
 * screen the user returns from. A row tap copies the selected model's fields into Intent extras,
 * and onDestroy closes the database helper.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseJobCardActivity extends Activity {

	/**
	 * Rows from the last database load. Each getBarcodeJobCardList call clears and refills it, and
	 * a row tap indexes it by list position, so its order must match what the adapter shows.
	 */
	List<jobcardModel> jobcardlist;
	ListView joblist;
	OfflineDBClass offlinedb;
	JSONParser jsonParser;
	ConnectionDetector cd;
	private Menu mainMenu;
	String userid;
	String userpass;
	StartedJobCardList.CustomListAdapter listadpter;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	SimpleDateFormat sdate;
	/**
	 * Barcode taken from the launching Intent and used as the filter for the scan-history query.
	 * It is null if the caller sent no "barcode" extra.
	 */
	String barcode = "";
	String userType;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	/**
	 * Position of the last tapped row, sent on as a decimal string extra next to "Position".
	 */
	private int posJobcardprogress = 0;

	String companies;
	String currentcompany;
	String currentcompanyname;
	boolean isComapnyAssigned;
	/**
	 * Mode flag from the launching Intent: "1" opens the update screen and any other value opens
	 * the edit screen. onCreate replaces this default with the extra.
	 */
	String update = "";
	JSONArray jarray = new JSONArray();
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_job_card);
		joblist = findViewById(R.id.joblistView);
		jobcardlist = new ArrayList<jobcardModel>();
		ActionBar ab = getActionBar();
		// app icon acts as a back button
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setIcon(R.drawable.left);
		ab.setTitle("");
		offlinedb = new OfflineDBClass(this);
		cd = new ConnectionDetector(this);
		barcode = getIntent().getStringExtra("barcode");
		update = getIntent().getStringExtra("update");

		// get shared preffrence
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		// set the editor in to shared preffrences
		editoruser = prefuser.edit();
		// get the login user id from the shared preffrence
		userType = prefuser.getString("userid", null);
		// The id falls back from "managerid" to "userid" when the manager id is null or empty. For
		// example, managerid "" and userid "42" give userid "42".
		userid = prefuser.getString("managerid", null);
		// This overwrites the "userid" value read just above, so only the "type" preference
		// decides userType, which later selects the approver-name lookup.
		userType = prefuser.getString("type", null);
		if (userid == null)
			userid = prefuser.getString("userid", null);
		else if (userid.equals("")) {
			userid = prefuser.getString("userid", null);
		}

		// Company Preffernce
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		// The company name, not the id, is what getBarcodeJobCardList uses to find the stored
		// company id for its query.
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		// get value from shared preffrence
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		// initialize the date formatter
		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		// This is the first load. onResume runs right after onCreate and loads again, so on a
		// fresh start the query runs twice.
		getBarcodeJobCardList();

		joblist.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

				// The position indexes jobcardlist directly. This works because the adapter wraps
				// this same list and the list view has no header views.
				jobcardModel obj = jobcardlist.get(position);

				Intent it;
				// equals is called on update, so the launching Intent is expected to carry the
				// "update" extra.
				if(update.equals("1"))
				{
					it = new Intent(ChooseJobCardActivity.this, NewUpdateJobCard.class);
				}else
				{
					it = new Intent(ChooseJobCardActivity.this, NewEditJobCard.class);
				}


				// The position is sent as a String, so it must be read back as a String extra. For
				// example, row 3 is sent as "3".
				String currentpos = Integer.toString(position);
				it.putExtra("Position", currentpos);
				it.putExtra("id", obj.getId());
				it.putExtra("assigntoemail", obj.getAssignemail());
				it.putExtra("jobcardid", obj.getJobcardid());
				it.putExtra("timestamp", obj.getTimestamp());
				it.putExtra("title", obj.getJobcardname());
				it.putExtra("dateils", obj.getDescription());
				// assigndby was filled from the raw assignto column, so "person" carries that
				// column's value, not a resolved name.
				it.putExtra("person", obj.getAssigndby());
				it.putExtra("percent", obj.getPercentcompleted());
				it.putExtra("itemname", obj.getItemname());
				it.putExtra("itemprogress", obj.getItemprogress());
				it.putExtra("itemhour", obj.getItemhours());
				// The description goes out twice, under both "dateils" and "description".
				it.putExtra("description", obj.getDescription());
				it.putExtra("plannedstartdate", obj.getPlanedstartdate());
				it.putExtra("plannedenddate", obj.getPlanedenddate());
				it.putExtra("project", obj.getProject());
				it.putExtra("txtpublicprivate", obj.getAvailability());
				it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
				it.putExtra("txtcreatedby", obj.getCreatedby());

				// approvedby holds the name resolved during the load, not the approver id from the
				// row.
				it.putExtra("txtapprovedby", obj.getApprovedby());

				it.putExtra("aprrovebytype", obj.getApprovebytype());
				it.putExtra("attachment", obj.getAttachment());
				it.putExtra("attachment_name", obj.getAttachment_name());
				it.putExtra("Assignto_id", obj.getAssignto());
				it.putExtra("customer", obj.getCustomer());
				it.putExtra("Status", obj.getStatus());
				// Despite its key, this extra carries the created_by_id column.
				it.putExtra("assignedIdnumber", obj.getCreated_by_id());
				it.putExtra("needfingerprintto", obj.getNeedfingeprintto());
				it.putExtra("Lastupdateddate", obj.getLastupdateddate());
				it.putExtra("Lastupdatedby", obj.getLastupdatedby());
				it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
				it.putExtra("assignusertype", obj.getAssignusertype());
				// "assignemail" carries the model's email, taken from the assignto column, while
				// "assigntoemail" above carries the assignemail column.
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

				posJobcardprogress = position;
				it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));

				startActivity(it);

			}
		});

	}// end oncreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.skipmenu, menu);
		this.mainMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		boolean res=false;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			res= true;
			break;
		
		default:
			res=super.onOptionsItemSelected(item);
		}
		return res;
	}// end menue selected

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBarcodeJobCardList();
	}

	/**
	 * Shows a one-button alert. Ok only dismisses the dialog and takes no other action.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}

	/**
	 * Rebuilds jobcardlist from the database's scan history for the current company and barcode,
	 * resolving the approver name for each row, then attaches a new adapter.
	 */
	public void getBarcodeJobCardList() {
		// Clearing first stops a reload from appending duplicates of rows already shown.
		jobcardlist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getJobCardScanHistory(companyid, barcode);
		if (c != null) {
			// An empty cursor leaves the list empty. An empty adapter is still installed below, so
			// the list view clears.
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					jobcardModel obj = new jobcardModel();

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
					obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
					obj.setNeedfingeprintto(c.getString(c.getColumnIndex("fingerprintto")));
					// Both assigndby and email take the raw assignto column here.
					obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					obj.setEmail(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
					obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));

					// An otherorg of "1" marks an assignee from another organisation: the type is
					// forced to "other" and orgid comes from the row. Any other non-null value
					// sets orgid to "0". A null otherorg leaves orgid unset.
					if (c.getString(c.getColumnIndex("otherorg")) != null) {
						if (c.getString(c.getColumnIndex("otherorg")).equals("1")) {
							obj.setAssignusertype("other");
							obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
							obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));

						} else {
							obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							obj.setOrgid("0");
						}
					}
					// For "other" assignees, assigndby is set again from assignto, the same value
					// it already holds.
					if (c.getString(c.getColumnIndex("assign_user_type")).equals("other")) {
						obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					}

					obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
					// This stays empty when approve_by is null. The approver id is resolved
					// through a different database lookup for "Private User" logins than for all
					// other user types.
					String approvebyname = "";

					if (!userType.equals("Private User")) {
						if (c.getString(c.getColumnIndex("approve_by")) != null) {
							approvebyname = offlinedb.getApproveByName(c.getString(c.getColumnIndex("approve_by")));
						}

					} else {
						if (c.getString(c.getColumnIndex("approve_by")) != null) {
							approvebyname = offlinedb.getApproveByPrivate(c.getString(c.getColumnIndex("approve_by")));
						}

					}

					obj.setApprovedby(approvebyname);
					obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
					obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
					obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
					obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
					obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
					obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
					obj.setStockno(c.getString(c.getColumnIndex("stockno")));
					obj.setStockused(c.getString(c.getColumnIndex("stockused")));
					obj.setScan1(c.getString(c.getColumnIndex("scan1")));
					obj.setScan2(c.getString(c.getColumnIndex("scan2")));

					jobcardlist.add(obj);
				}

			}
		}

		c.close();

		// Each load creates a new adapter instead of notifying the old one. The adapter wraps
		// jobcardlist itself, so the list must change only inside this method while it is shown.
		CustomListAdapter listadpter = new CustomListAdapter(ChooseJobCardActivity.this, jobcardlist);
		joblist.setAdapter(listadpter);
	}

	/**
	 * Binds jobcardModel rows to manage_jobcard_details views with the ViewHolder pattern, looking
	 * up the assignee's display name in the offline database on each bind.
	 */
	public class CustomListAdapter extends BaseAdapter {
		private Activity activity;
		List<jobcardModel> list = new ArrayList<jobcardModel>();
		String jobcardid;
		String status;
		String userid;
		GPSTracker gps;
		String strcomment;
		String reply_url;
		JSONObject job;
		String comment_id;

		public CustomListAdapter(Activity activity, List<jobcardModel> list) {
			// A GPSTracker is created for each adapter, which means one on every list load.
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
		 * Every row reports id 0, so the rowId given to the click listener carries no meaning and
		 * rows are told apart by position.
		 */
		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.manage_jobcard_details, null);

				holder = new ViewHolder();

				holder.txttitle = convertView.findViewById(R.id.title);
				holder.txtdetails = convertView.findViewById(R.id.txtdetails);
				holder.txtassignto = convertView.findViewById(R.id.txtassinedby);
				holder.txtissue = convertView.findViewById(R.id.txtissue);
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

				holder.layoutforaccepted = convertView.findViewById(R.id.layourforaccepted);
				holder.layoutforcreated = convertView.findViewById(R.id.layourforcreated);

				// A new row is bound here once, and the shared code after the if/else binds it
				// again.
				jobcardModel jcm = new jobcardModel();
				jcm = list.get(position);
				holder.txttitle.setText(jcm.getJobcardname());
				holder.txtdetails.setText(jcm.getDescription());
				holder.txtissue.setText(jcm.getJobcardissue());
				holder.txtjobcardno.setText(jcm.getJobcardnumber());
				holder.txtjobcardtype.setText(jcm.getJobcardtype());
				holder.txtpriprity.setText(jcm.getPriority());
				holder.txtaddress.setText("");
				holder.txtpercent.setText(jcm.getPercentcompleted());
				holder.txtstatus.setText(jcm.getStatus());
				String assigneename = "";

				// A null otherorg takes the else branch. When it is "1", the row shows the stored assign email
				// instead of a name from the database.
				if ("1".equals(jcm.getAssignotherorg())) {
					assigneename = jcm.getAssignemail();
				} else {
					String roleid = "";
					// Maps the assignee type to the role id the name lookup takes: User or Private
					// User gives "1", Team Lead "5", Manager "2" and Admin "3". Any other type,
					// such as "other", passes an empty role id.
					if (jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User")) {
						roleid = "1";
					} else if (jcm.getAssignusertype().equals("Team Lead")) {
						roleid = "5";
					} else if (jcm.getAssignusertype().equals("Manager")) {
						roleid = "2";
					} else if (jcm.getAssignusertype().equals("Admin")) {
						roleid = "3";
					}

					if (jcm.getAssignto() != null) {
						assigneename = offlinedb.getAssigntoName(jcm.getAssignto(), roleid);
					}
				}

				holder.txtassignto.setText(assigneename);
				jobcardid = jcm.getJobcardid();
				status = jcm.getStatus();
				// The accept and created layouts are hidden only when a row view is first
				// inflated. Recycled views keep that state, since nothing here makes them visible.
				holder.layoutforaccepted.setVisibility(View.GONE);
				holder.layoutforcreated.setVisibility(View.GONE);

				Log.e("status", status);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			jobcardModel jcm = new jobcardModel();
			// positem records the row this view now shows, so a recycled view's holder points at
			// its new position.
			holder.positem = position;

			jcm = list.get(position);
			holder.txttitle.setText(jcm.getJobcardname());
			holder.txtdetails.setText(jcm.getDescription());
			holder.txtissue.setText(jcm.getJobcardissue());
			holder.txtjobcardno.setText(jcm.getJobcardnumber());
			holder.txtjobcardtype.setText(jcm.getJobcardtype());
			holder.txtpriprity.setText(jcm.getPriority());
			holder.txtaddress.setText("");
			holder.txtpercent.setText(jcm.getPercentcompleted());
			holder.txtstatus.setText(jcm.getStatus());
			String assigneename = "";

			// This runs on every bind, new or recycled, so a recycled row does not keep the
			// previous row's assignee name.
			if ("1".equals(jcm.getAssignotherorg())) {
				assigneename = jcm.getAssignemail();
			} else {
				String roleid = "";
				if (jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User")) {
					roleid = "1";
				} else if (jcm.getAssignusertype().equals("Team Lead")) {
					roleid = "5";
				} else if (jcm.getAssignusertype().equals("Manager")) {
					roleid = "2";
				} else if (jcm.getAssignusertype().equals("Admin")) {
					roleid = "3";
				}

				if (jcm.getAssignto() != null) {
					assigneename = offlinedb.getAssigntoName(jcm.getAssignto(), roleid);
				}
			}

			holder.txtassignto.setText(assigneename);
			// jobcardid and status belong to the adapter, so they hold the values of the most
			// recently bound row. The per-row id is kept in the holder.
			jobcardid = jcm.getJobcardid();
			status = jcm.getStatus();
			holder.jobcardidfreachrow = jcm.getJobcardid();

			return convertView;
		}
	}

	/**
	 * Cached child views of one row view, plus the position and job card id that the row last
	 * showed.
	 */
	static class ViewHolder {

		TextView txttitle;
		TextView txtdetails;
		TextView txtassignto;
		TextView txtissue;
		Button btnedit1;
		TextView txtjobcardno;
		TextView txtjobcardtype;
		TextView txtpriprity;
		TextView txtaddress;
		TextView txtpercent;
		TextView txtstatus;
		Button btnaccept;
		Button btnreject;
		Button btnedit;
		Button btndelete;

		LinearLayout layoutforaccepted;
		LinearLayout layoutforcreated;

		int positem;
		String jobcardidfreachrow;
		String timestamp;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate. The list load and the adapter's name
		// lookups both use it, so no query may run after this.
		offlinedb.close();
	}
}
