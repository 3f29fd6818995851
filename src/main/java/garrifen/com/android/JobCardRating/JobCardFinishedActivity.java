/*
 * Lists finished job cards from the local offline database for the current company and user, and
 * opens a rating screen for a tapped card. onCreate reads user and company settings from two
 * preference files and chooses a manager id, falling back to the user's own id. It then calls
 * getFinishjobcardlist, which turns each cursor row into a jobcardModel in the shared jobcardlist
 * and binds a CustomListAdapter over that same list. The adapter and the item click listener both
 * read jobcardlist by position. The listener resolves the assignee's display name and passes the
 * card's ids and names to ReviewAndRatingActivity.
 */
package garrifen.com.android.JobCardRating;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JobCardFinishedActivity extends Activity {
	ListView finishjoblistView;
	CustomListAdapter listAdapter;
	/**
	 * Rows loaded by getFinishjobcardlist; list positions match list view positions, which both
	 * getView and the click listener rely on.
	 */
	List<jobcardModel> jobcardlist;
	TodoDBClass tododb;
	Button btnlogin;
	private Menu mainMenu;
	private SharedPreferences compniespreferences;
	SharedPreferences prefuser;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences.Editor editoruser;
	String currentcompany, currentcompanyname, userid, userpass;
	String idnumber;
	ConnectionDetector cd;
	String deviceinfo;
	String currentuserType, userType;
	String companies;
	boolean isComapnyAssigned;
	private boolean calledFromButtonClick;
	String buildversion = "";
	OfflineDBClass offlinedb;
	/**
	 * Id passed to the finished-list query: the stored manager id, or the user's own id when that
	 * is missing or empty.
	 */
	String managerid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_card_finished);
		// Expects the activity theme to provide an action bar; the home icon becomes the left
		// drawable and is handled in onOptionsItemSelected as a way back.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		calledFromButtonClick = false;
		// Preference file "uerid" as named; it supplies managerid, userid and type.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);

		// Fall back to the user's own id when no manager is stored
		if (managerid == null) {
			managerid = prefuser.getString("userid", null);
		} else if (managerid.equals("")) {
			// An empty stored manager id is treated like a missing one; if userid is also absent,
			// managerid stays null.
			managerid = prefuser.getString("userid", null);
		}
		userid = prefuser.getString("userid", null);
		currentuserType = prefuser.getString("type", null);
		Log.e("useriiiiiiid", managerid);
		userType = prefuser.getString("type", null);
		// Company settings; only currentcompany and currentcompanyname feed the query below.
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",
				null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);
		buildversion = compniespreferences.getString("buildversion", null);

		
		// Must exist before getFinishjobcardlist runs and before any row is bound, since both the
		// query and the assignee-name lookups go through it.
		offlinedb = new OfflineDBClass(JobCardFinishedActivity.this);

		finishjoblistView = findViewById(R.id.finishjoblistView);
		jobcardlist = new ArrayList<jobcardModel>();
		jobcardlist.clear();
		// This adapter is never set on the list view; getFinishjobcardlist builds and attaches its
		// own only when rows exist, so with no rows the list view has no adapter.
		listAdapter = new CustomListAdapter(this, jobcardlist);
		
		// Runs the database query synchronously while the screen is being created.
		getFinishjobcardlist();

		finishjoblistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {

				// pos indexes jobcardlist directly, which works because the attached adapter wraps
				// this same list object.
				jobcardModel jm = jobcardlist.get(pos);
				String assigneename = "";
				// Cards for another organization (otherorg "1") show the assignee email; otherwise
				// the user type maps to a role id for an offline name lookup. Example: type "Team
				// Lead" with assignto set gives roleid "5" and getAssigntoName(assignto, "5"). An
				// unlisted type yields roleid "", and a null assignto leaves the name "".
				if ("1".equals(jm.getAssignotherorg())) {
					assigneename = jm.getAssignemail();
				} else {
					String roleid = "";
					if ("User".equals(jm.getAssignusertype())
							|| "Private User".equals(jm.getAssignusertype())) {
						roleid = "1";
					} else if ("Team Lead".equals(jm.getAssignusertype())) {
						roleid = "5";
					} else if ("Manager".equals(jm.getAssignusertype())) {
						roleid = "2";
					} else if ("Admin".equals(jm.getAssignusertype())) {
						roleid = "3";
					}

					if (jm.getAssignto() != null) {
						assigneename = offlinedb.getAssigntoName(
								jm.getAssignto(), roleid);
					}
				}

			
				// assignto carries the resolved display name, while assigntoid carries the raw id
				// from the row.
				Intent it = new Intent(JobCardFinishedActivity.this,
						ReviewAndRatingActivity.class);
				
				it.putExtra("jobcardid", jm.getJobcardid());
				it.putExtra("jobcardname", jm.getJobcardname());
				it.putExtra("assignto", assigneename);
				it.putExtra("assigntoid", jm.getAssignto());
				it.putExtra("assigntotype", jm.getAssignusertype());
				it.putExtra("createdby", jm.getCreatedby());
				it.putExtra("createdbyid", jm.getCreated_by_id());
				startActivity(it);
				
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The home icon closes this screen; other items fall through to the default handling.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Renders each jobcardModel into layout_for_finish_jobcard, caching each row's child views in
	 * a ViewHolder stored as the view tag.
	 */
	public class CustomListAdapter extends BaseAdapter {
		private Activity activity;
		String strcomment;
		String comment_id;
		String jobcardid, reply_url;
		String status;
		List<jobcardModel> list = new ArrayList<jobcardModel>();
		GPSTracker gps;
		String isStarted = "";
		JSONObject job;

		public CustomListAdapter(Activity activity, List<jobcardModel> list) {
			// A GPSTracker is created per adapter, and getFinishjobcardlist creates a new adapter
			// on each load that finds rows.
			gps = new GPSTracker(activity);
			this.activity = activity;
			// Keeps the caller's list reference rather than a copy, so later changes to
			// jobcardlist show after notifyDataSetChanged.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public jobcardModel getItem(int location) {
			return list.get(location);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick's id argument carries nothing; the listener
			// uses the position instead.
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			
			// Views are inflated and looked up only for new rows; recycled rows reuse the cached
			// holder, so every field must be reset from the model below to avoid showing a
			// previous card's data.
			if (convertView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(
						R.layout.layout_for_finish_jobcard, null);
				holder = new ViewHolder();
				holder.txttitle = (TextView) convertView
						.findViewById(R.id.title);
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

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			jobcardModel objbean = new jobcardModel();

			final jobcardModel jcm = list.get(position);
			holder.txttitle.setText(jcm.getJobcardname());
			holder.txtdetails.setText(jcm.getDescription());
			holder.txtstatus.setText(jcm.getStatus());
			holder.txtissue.setText(jcm.getJobcardissue());

			holder.txtjobcardno.setText(jcm.getJobcardnumber());
			holder.txtjobcardtype.setText(jcm.getJobcardtype());
			holder.txtpercent.setText(jcm.getPercentcompleted());
			holder.txtpriprity.setText(jcm.getPriority());

			// Same otherorg and user-type to role-id mapping as the click listener, so the row and
			// the rating screen show the same assignee name.
			String assigneename = "";
			if ("1".equals(jcm.getAssignotherorg())) {
				assigneename = jcm.getAssignemail();
			} else {
				String roleid = "";
				if ("User".equals(jcm.getAssignusertype())
						|| "Private User".equals(jcm.getAssignusertype())) {
					roleid = "1";
				} else if ("Team Lead".equals(jcm.getAssignusertype())) {
					roleid = "5";
				} else if ("Manager".equals(jcm.getAssignusertype())) {
					roleid = "2";
				} else if ("Admin".equals(jcm.getAssignusertype())) {
					roleid = "3";
				}

				if (jcm.getAssignto() != null) {
					assigneename = offlinedb.getAssigntoName(jcm.getAssignto(),
							roleid);
				}
			}

			holder.txtassignto.setText(assigneename);

			// These adapter fields are overwritten on every bind, so they hold the most recently
			// bound row's values, not any fixed row's.
			jobcardid = jcm.getJobcardid();
			status = jcm.getStatus();

			jobcardModel frachrow = new jobcardModel();

			holder.positem = position;

			// frachrow is the same list element as jcm, so the texts set below match those set
			// above.
			frachrow = list.get(position);

			holder.txttitle.setText(frachrow.getJobcardname());
			holder.txtissue.setText(frachrow.getJobcardissue());
			holder.txtdetails.setText(frachrow.getDescription());
			holder.txtstatus.setText(frachrow.getStatus());

			holder.txtjobcardno.setText(frachrow.getJobcardnumber());
			holder.txtjobcardtype.setText(frachrow.getJobcardtype());
			holder.txtpercent.setText(frachrow.getPercentcompleted());
			holder.txtpriprity.setText(frachrow.getPriority());

			String assigneename1 = "";
			if ("1".equals(jcm.getAssignotherorg())) {
				assigneename1 = jcm.getAssignemail();
			} else {
				String roleid = "";
				if ("User".equals(jcm.getAssignusertype())
						|| "Private User".equals(jcm.getAssignusertype())) {
					roleid = "1";
				} else if ("Team Lead".equals(jcm.getAssignusertype())) {
					roleid = "5";
				} else if ("Manager".equals(jcm.getAssignusertype())) {
					roleid = "2";
				} else if ("Admin".equals(jcm.getAssignusertype())) {
					roleid = "3";
				}

				if (jcm.getAssignto() != null) {
					assigneename1 = offlinedb.getAssigntoName(jcm.getAssignto(),
							roleid);
				}
			}

			holder.txtassignto.setText(assigneename1);

			jobcardid = frachrow.getJobcardid();
			status = frachrow.getStatus();
			// Keeps the local row id (column "id"), which differs from jobcardid, taken from
			// mysql_id.
			holder.jobcardidfreachrow = frachrow.getId();

			return convertView;
		}

		/**
		 * Caches one row's views; only the fields assigned in getView are set, the rest stay null.
		 */
		class ViewHolder {
			Button btnedit, btnreject, btnaccept, btnupdate, btnpauseplay,
					btndelete, btndone, btnedit1;
			int positem;
			TextView txtaddress, txtdetails, txtissue, txttitle, txtassignto,
					txtpriprity, txtpercent, txtjobcardno, txtjobcardtype,
					txtstatus;
			LinearLayout layoutforaccepted, layoutforcreated;
			String timestamp;
			String jobcardidfreachrow;
		}
	}

	/**
	 * Rebuilds jobcardlist from getFinishJobCardList using the company name, company id, user type
	 * and managerid. A null cursor changes nothing on screen; an empty one shows a toast and
	 * leaves the list empty; a non-empty cursor is closed after every row is copied.
	 */
	public void getFinishjobcardlist() {
		jobcardlist.clear();
		Cursor c = offlinedb.getFinishJobCardList(currentcompanyname,
				currentcompany,userType, managerid);
		if (c != null) {
			if (c.getCount() > 0) {
				// The cursor starts before the first row, so moveToNext visits each row once.
				while (c.moveToNext()) {
					jobcardModel obj = new jobcardModel();
					// Columns are looked up by name, so the query must return each column read
					// here.
					obj.setAssignemail(c.getString(c
							.getColumnIndex("assignemail")));
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setTimestamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					// jobcardid holds the mysql_id column and is what the rating screen receives
					// as "jobcardid".
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname(c.getString(c
							.getColumnIndex("jobcardname")));
					obj.setJobcardissue(c.getString(c
							.getColumnIndex("jobcardissue")));
					obj.setDescription(c.getString(c
							.getColumnIndex("description")));
					obj.setJobcardtype(c.getString(c
							.getColumnIndex("jobcardtype")));
					obj.setJobcardnumber(c.getString(c
							.getColumnIndex("jobcardno")));
					obj.setOrdernumber(c.getString(c.getColumnIndex("orderno")));
					obj.setHelpdesknumber(c.getString(c
							.getColumnIndex("helpdeskno")));
					obj.setReferencenumber(c.getString(c
							.getColumnIndex("referenceno")));
					obj.setPriority(c.getString(c.getColumnIndex("priority")));
					obj.setDateofcall(c.getString(c
							.getColumnIndex("dateofcall")));
					obj.setStatus(c.getString(c.getColumnIndex("status")));
					obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
					obj.setPercentcompleted(c.getString(c
							.getColumnIndex("per_complete")));
					obj.setItemname(c.getString(c.getColumnIndex("item_name")));
					obj.setItemprogress(c.getString(c
							.getColumnIndex("progress")));
					obj.setItemhours(c.getString(c.getColumnIndex("hours")));
					obj.setPlanedstartdate(c.getString(c
							.getColumnIndex("plannedstartdate")));
					obj.setPlanedenddate(c.getString(c
							.getColumnIndex("plannedenddate")));
					obj.setProject(c.getString(c.getColumnIndex("project")));
					obj.setAvailability(c.getString(c
							.getColumnIndex("availability")));
					obj.setExpectedmanhours(c.getString(c
							.getColumnIndex("manhours")));
					obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
					obj.setCustomer(c.getString(c.getColumnIndex("customer")));
					obj.setSite1(c.getString(c.getColumnIndex("site1")));
					obj.setSite2(c.getString(c.getColumnIndex("site2")));
					obj.setSite3(c.getString(c.getColumnIndex("site3")));
					obj.setSupplier(c.getString(c.getColumnIndex("supplier")));
					obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
					obj.setTeamlead(c.getString(c
							.getColumnIndex("teamleader")));
					obj.setTeam(c.getString(c.getColumnIndex("team")));
					obj.setCreated_by_id(c.getString(c
							.getColumnIndex("created_by_id")));
					obj.setLastupdateddate(c.getString(c
							.getColumnIndex("last_updated")));
					obj.setLastupdatedby(c.getString(c
							.getColumnIndex("last_updated_by")));
					obj.setLastupdateusertype(c.getString(c
							.getColumnIndex("last_update_by_type")));
					obj.setNeedfingeprintto(c.getString(c
							.getColumnIndex("fingerprintto")));
					// Both assigndby and email take the assignto column.
					obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					obj.setEmail(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c
							.getColumnIndex("assign_user_type")));
					obj.setAssignotherorg(c.getString(c
							.getColumnIndex("otherorg")));
					// otherorg "1" replaces the user type with "other" and copies orgid and email;
					// any other non-null value keeps assign_user_type and sets orgid "0"; null
					// leaves orgid unset. Example: otherorg "1", assign_user_type "Manager" gives
					// assignusertype "other", and the list shows assignemail.
					if (c.getString(c.getColumnIndex("otherorg")) != null) {
						if (c.getString(c.getColumnIndex("otherorg")).equals(
								"1")) {
							obj.setAssignusertype("other");
							obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
							obj.setAssignemail(c.getString(c
									.getColumnIndex("assignemail")));
						} else {
							obj.setEmail(c.getString(c
									.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c
									.getColumnIndex("assign_user_type")));
							obj.setOrgid("0");
						}
					}
					// Tests the raw column, not the model, so rows switched to "other" just above
					// match only if the stored type is also "other".
					if ("other".equals(c.getString(c.getColumnIndex("assign_user_type")))) {
						obj.setAssigndby(c.getString(c
								.getColumnIndex("assignto")));
					}
					obj.setApprovedby(c.getString(c
							.getColumnIndex("approve_by")));
					obj.setApprovebytype(c.getString(c
							.getColumnIndex("approve_by_type")));
					obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
					obj.setPersondays(c.getString(c
							.getColumnIndex("persondays")));
					obj.setPersondaystocomplete(c.getString(c
							.getColumnIndex("persondaystocomplete")));
					obj.setDaystocomplete(c.getString(c
							.getColumnIndex("daystocomplete")));
					obj.setStaffnumber(c.getString(c
							.getColumnIndex("staffnumber")));
					obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
					obj.setStockno(c.getString(c.getColumnIndex("stockno")));
					obj.setStockused(c.getString(c.getColumnIndex("stockused")));
					obj.setRejectedby(c.getString(c
							.getColumnIndex("rejected_by")));
					obj.setAttachment(c.getString(c
							.getColumnIndex("attachment")));
					obj.setAttachment_name(c.getString(c
							.getColumnIndex("attachment_name")));
					obj.setScan1(c.getString(c.getColumnIndex("scan1")));
					obj.setScan2(c.getString(c.getColumnIndex("scan2")));
					jobcardlist.add(obj);
				}
				// A fresh adapter wraps the same jobcardlist on every load that finds rows.
				listAdapter = new CustomListAdapter(this, jobcardlist);
				finishjoblistView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(JobCardFinishedActivity.this,
						" No Job Card found", Toast.LENGTH_SHORT).show();
			}
			c.close();
		}
	}
}
