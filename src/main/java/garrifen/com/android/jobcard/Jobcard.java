/*
 * Lists the current company's job cards from the local offline database and lets the user open,
 * search, start, hold, carry on, finish, accept, decline, edit, update and delete them. onCreate
 * reads the user and company from shared preferences, then loads the list, the admin and manager
 * id strings and the count; onResume reloads the list. Each status button writes the card row
 * keyed by its userid_timestamp and, on success, a progress row with date, time, GPS position and
 * flagUpdate 1. The adapter and the activity share fields such as listrowposition and
 * posJobcardprogress, and screens started with request code 5 report back through
 * onActivityResult.
 */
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
 * Activity for the job card list. It owns the list data, its adapter and the database helpers, and
 * the inner adapter's click handlers reach back into these fields directly. State set by one
 * handler, such as listrowposition, is therefore visible to the other handlers and to
 * onActivityResult.
 */
public class Jobcard extends Activity{
	/**
	 * Offline database helper used for every job card query, update, insert and delete on this
	 * screen; created in onCreate and closed in onDestroy.
	 */
	OfflineDBClass db;
	/**
	 * Second helper, used here only by setIcon to read the company logo table.
	 */
	TodoDBClass tododb;
	/**
	 * Backing list shared with every adapter built on this screen. getAlljobcardlist and
	 * getJobcardListBySearchCriteria clear and refill this same object, and click handlers index
	 * it by row position, so a position stays valid only until the next reload.
	 */
	ArrayList<jobcardModel> jobcardlist;
	ListView joblist;
	/**
	 * Adapter from the last full load. The delete handler notifies this one; a search binds its
	 * own adapter, but both wrap jobcardlist.
	 */
	CustomListAdapter listAdapter;
	SharedPreferences prefuser;
	private SharedPreferences.Editor editorcompany;
	private SharedPreferences compniespreferences;
	String mysql_id,userpass,currentcompanyname,currentcompany,companies;
	ConnectionDetector cd;
	boolean isComapnyAssigned;
	SharedPreferences.Editor editoruser;
	/**
	 * Orders cards by name ignoring case first, then by plain compareTo, so names that differ only
	 * in case still get a fixed order. "apple" and "Apple" tie when case is ignored, and compareTo
	 * then puts "Apple" first because 'A' (65) sorts before 'a' (97). Names must be non-null,
	 * since both comparisons dereference them. Only the search load uses it.
	 */
	private static Comparator<jobcardModel> ALPHABETICAL_ORDER =new Comparator<jobcardModel>() {public int compare(jobcardModel jobcardlist, jobcardModel jobcardlist1) {
								        int res = String.CASE_INSENSITIVE_ORDER.compare(jobcardlist.getJobcardname(),jobcardlist1.getJobcardname());
								        if (res == 0) 
								        res = jobcardlist.getJobcardname().compareTo(jobcardlist1.getJobcardname());
								        
								        return res;
	    				        }
	    };
	private EditText editText1,editText2;
	JSONParser jsonParser;
	/**
	 * Scratch value holding the rejected_by id of the row being bound; it is compared with
	 * managerid to hide both button groups.
	 */
	String declinedid ="";
	/**
	 * managerid is the id the status changes act as: accept writes it to assignto, decline writes
	 * it to rejected_by, and every change looks up the updater's name from it. userType picks the
	 * role id for those name lookups and gates the edit and update buttons.
	 */
	String currentuserType,managerid,userid, userType;
	/**
	 * Set to the last bound row's userid_timestamp in getView.
	 */
	String timestamp;
	/**
	 * Position of the row whose button was pressed last; each handler sets it from its own
	 * captured position before reading jobcardlist.
	 */
	int listrowposition = 0;
	/**
	 * 12-hour pattern with no AM/PM field, so a time of 14:05:09 is formatted as "02:05:09".
	 * sendAcceptRejectStatus and SendAccept split its output on the space into a date part and a
	 * time part.
	 */
	SimpleDateFormat sdate;
	/**
	 * Formatted once when the activity is constructed, in 24-hour form. The start, resume, hold
	 * and finish updates format the current time for last_updated instead.
	 */
	final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance()
			.getTime());
	JSONArray jarray = new JSONArray();
	/**
	 * Row whose item progress onActivityResult updates when a request-5 screen returns a MESSAGE;
	 * set by the item click and by every button that starts such a screen.
	 */
	private  int posJobcardprogress = 0;
	/**
	 * Holds what dialog_action returned for the last done-button press.
	 */
	int val = 0;
	/**
	 * Compared with the request code, not the result code, in onActivityResult; a match only
	 * rebuilds the options menu.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	/**
	 * Built in the constructor with this activity; the done button hands it the row model and gets
	 * the user's choice back through onDialogClick.
	 */
	ActivitySignJob activitySignJob;
	EditText searchEditText;
	MenuItem searchMenuItem;
	/**
	 * Ids of the company's admins and managers, each a mysql_id or, when that is null, a
	 * userid_timestamp; filled in onCreate.
	 */
	ArrayList<String> listAdmin;
	ArrayList<String> listmanager;
    /**
     * admin and manager hold the comma-joined forms of listAdmin and listmanager and are sent by
     * Notification.
     */
    String admin ="",manager="",jobcardname="";
	/**
	 * Shows the total from getJobcardCount.
	 */
	TextView txt_jobcardCount;
	EditText seachtextview;
	
	
	/**
	 * Creates the ActivitySignJob helper once per activity instance, before onCreate runs.
	 */
	public Jobcard() {
		super();
		 activitySignJob = new ActivitySignJob(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards);
		joblist = findViewById(R.id.joblistView);
		txt_jobcardCount = findViewById(R.id.txt_jobcardCount);
		jobcardlist = new ArrayList<jobcardModel>();
		listAdapter = new CustomListAdapter(this, jobcardlist);
		
		// The action bar starts blank with the left-arrow icon; setIcon may replace both in
		// onResume.
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		db = new OfflineDBClass(Jobcard.this);
		tododb = new TodoDBClass(Jobcard.this);
		cd = new ConnectionDetector(this);
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);
		// A null or empty stored manager id falls back to the user id, so comparisons against
		// assignto and rejected_by, and the ids written on status changes, use the signed-in user.
		// For example, managerid "" and userid "42" give managerid "42".
		if(managerid==null){
			managerid = prefuser.getString("userid", null);
		} else if(managerid.equals("")){
			managerid = prefuser.getString("userid", null);
		}
		// userType and currentuserType read the same "type" key; userType is the one the handlers
		// below read.
		userid = prefuser.getString("userid", null);
		currentuserType = prefuser.getString("type", null);
		Log.e("useriiiiiiid", managerid);
		userType = prefuser.getString("type", null);
		
		// currentcompany and currentcompanyname scope the job card, admin, manager and count
		// queries.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned =compniespreferences.getBoolean("isComapnyAssigned",false);//To know existing user have company assigned or not
		
		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		listAdmin = new ArrayList<String>();
		listmanager = new ArrayList<String>();
		// All four loads run here; only the list load is repeated later, in onResume and after
		// actions, so the count and the admin and manager ids keep their values from creation.
		getAlljobcardlist();
		getAdminList();
		getManagerList();
		getJobcardCount();
		
		// Opening a row hands its fields to ShowJobCardDetails as extras. The position indexes
		// jobcardlist directly, which matches what the list shows because every adapter here wraps
		// that same list.
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				jobcardModel obj = jobcardlist.get(position);
				listrowposition = position;
		
				Intent it = new Intent(Jobcard.this, ShowJobCardDetails.class);
				it.putExtra("jobcardid", obj.getJobcardid());
				// The local userid_timestamp key travels with the mysql_id, since cards without a
				// mysql_id are found by that timestamp elsewhere on this screen.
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
				// The position is stored before the details screen opens; that screen is started
				// without a request code, so it reports nothing back to onActivityResult.
				posJobcardprogress = position;
				startActivity(it);
            }
		});
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addmenu, menu);
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		
		
		MenuItem addItem = menu.findItem(R.id.add);
		addItem.setVisible(true);
		
		
		
	    searchEditText = (EditText) MenuItemCompat
	            .getActionView(searchMenuItem).findViewById(
	            		R.id.searchEditText);
	
	 searchEditText.requestFocus();
	
	    searchEditText.setHint("Jobcard Name, Number, Type, Description, Status ");
	    // Keeps the soft keyboard hidden when the screen opens even though the search field was
	    // given focus.
	    getWindow().setSoftInputMode(
	            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	   
	    searchEditText.addTextChangedListener(new TextWatcher() {

	     public void afterTextChanged(Editable s) {
	    	 // Clearing the adapter first means an empty result leaves the list blank: the search
	    	 // load binds a new adapter even with no rows, while the full load binds one only when
	    	 // rows exist and otherwise just shows a toast.
	    	 joblist.setAdapter(null);
             if (s.toString().equals("")) {
        
       
            	 // Empty text restores the full list in query order, without sorting.
            	 getAlljobcardlist();
             } else {
            	 if (s.length() > 0) {
            		 
            		 // Any other text runs the search load, which sorts its results by name.
            		 getJobcardListBySearchCriteria(s.toString());
                     
            	 }
             }
             
		  
	     }

	     public void beforeTextChanged(CharSequence s, int start, int count,
	             int after) {

	     }

	     public void onTextChanged(CharSequence s, int start, int before,
	             int count) {
	     }
	    });
	    
		
		
		
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent intent; 
		switch (id) {
		case android.R.id.home:
			finish();
			return true;

		case R.id.add:
      	    intent = new Intent(this, NewCreateJobCard.class);
      	    startActivity(intent);
      	    // the item is then also passed on to the default handling
		}
		
		
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		default:
			if (requestCode == 5 && resultCode == 5) {
				String message = data.getStringExtra("MESSAGE");
				if (message != null) {
					jobcardModel obj = jobcardlist.get(posJobcardprogress);
					obj.setItemprogress(message);
				}
			}
		
		      // Rebuilding the options menu reruns onCreateOptionsMenu, which recreates the search
		      // field and its listener.
		      if (requestCode == SELECT_COMPANY_RESULT_CODE) {
		    	  invalidateOptionsMenu(); 
		      }
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		setIcon();
		
		super.onResume();
		getAlljobcardlist();
	}

	public void doneJob() {
	}

	/**
	 * Sets the action bar icon and title from a company logo stored as Base64 text. It reads the
	 * company name from the "appcompany" preferences and looks it up in tblcompanylogoname. It
	 * falls back to the left-arrow icon with a blank title when there is no row, or when the logo
	 * is null, empty or the text "N/A".
	 */
	private void setIcon() {
		String icon = "";
    	SharedPreferences prefapplogocompany = getApplicationContext()
                .getSharedPreferences("appcompany",
                                MODE_PRIVATE);
        SharedPreferences.Editor  editor = prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString(
                "appComapnyName", null);
        // Single quotes in the name are doubled so it stays one SQL string literal: A'B becomes
        // 'A''B'. String.valueOf turns a missing name into the text "null", which is then looked
        // up as a company name.
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''")+ "'");
	
		
		if(cr !=null){
			// Only the first matching row is read; a row whose logo is null leaves icon as "" and
			// so takes the fallback below.
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0)!=null){
					
		                       		icon  = cr.getString(0);
		               
		              
					}

			} else {
				// With no matching row, the default icon and blank title are set, and icon stays
				// "", so the checks below set the same default again.
				getActionBar().setTitle("");
				getActionBar().setIcon(
						R.drawable.left);
				

			}
			
		}
     
        
        // The cursor is closed before the logo is decoded, since only the string is needed
        // afterwards.
        if(cr != null) {
        	cr.close();
        }
        if(icon!=null){
        	
        	if(icon.equals("")||icon.equals("N/A")){
        		getActionBar().setTitle("");
        		getActionBar().setIcon(
						R.drawable.left);
        	} else {
        	
	        	 // Base64.decode throws IllegalArgumentException on text that is not valid Base64,
	        	 // and BitmapFactory.decodeByteArray returns null for bytes that are not an image.
	        	 byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
	        	 Bitmap bitmap1 = BitmapFactory.decodeByteArray(
	        			 encodeByte, 0, encodeByte.length);
	        	 Drawable d = new BitmapDrawable(this.getResources(),
	        		bitmap1);
	        	 getActionBar().setIcon(d);	
        	
	        // The title becomes the company name only when a logo was decoded and the name is
	        // non-empty; otherwise it stays as set before.
	        if(iconname!=null){
		        	if(!iconname.equals(""))
						getActionBar().setTitle(iconname);
	    
        		} 
	        }
        	} else {
        		getActionBar().setTitle("");
        		getActionBar().setIcon(
						R.drawable.left);
        }
        	
        	
	}
	
	
	/**
	 * Shows a one-button dialog whose Ok only dismisses it; the accept, decline and finish
	 * handlers use it to report results.
	 */
	public void showdialogokmessage(String tittle,String message){
		AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
		aa.setTitle(tittle);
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
	 * Rebuilds jobcardlist from getViewAllJobCardList for the current company name, company id and
	 * user type, one model per row holding every column the row screens pass on. With rows it
	 * binds a fresh adapter to the list; with none it shows a toast and leaves the list's current
	 * adapter in place.
	 */
	public void getAlljobcardlist() {
		jobcardlist.clear();
		
		
		Cursor c = db.getViewAllJobCardList(currentcompanyname, currentcompany,userType);
		// A null cursor skips the mapping entirely.
		if (c != null) {
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					jobcardModel obj = new jobcardModel();
					// assignemail is set here for every row and set again below for
					// other-organisation rows.
					obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setJobcardidno(c.getString(c.getColumnIndex("jobcardidno")));
					obj.setJobcardtickitno(c.getString(c.getColumnIndex("txttickitno")));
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
					// assigndby and email both take the assignto column; the assignee's display
					// name is looked up later, in getView.
					obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					obj.setEmail(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
					obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
					
					// otherorg "1" marks a card assigned outside the company: the assign type
					// becomes "other", and orgid and assignemail are taken from the row. Any other
					// non-null value sets orgid to "0"; a null otherorg leaves orgid unset.
					if(c.getString(c.getColumnIndex("otherorg")) != null) {
						
						if(c.getString(c.getColumnIndex("otherorg")).equals("1")) {
							obj.setAssignusertype("other");
							obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
							obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
						}
						
						else {
						
							obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							obj.setOrgid("0");
								
						}
					}
					
					// The raw assign_user_type column is compared by calling equals on it, so it
					// must be non-null for every row.
					if(c.getString(c.getColumnIndex("assign_user_type")).equals("other"))	{
						obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
						
					}
					// Approver, issue, person-day, stock, rejection, attachment and scan fields
					// are mapped only in this load, not in the search load.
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
					
					
					// No sort here: rows stay in the order the query returns them.
					jobcardlist.add(obj);
					
				
				}

				// A new adapter is bound on every non-empty load and stored in listAdapter, which
				// the delete handler notifies.
				listAdapter = new CustomListAdapter(this, jobcardlist);
				joblist.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				
			} else {
				Toast.makeText(this, " No Job Card found", Toast.LENGTH_SHORT).show();

			}
		}
		c.close();
	}
	
	
	
	
	/**
	 * Collects the company's admin ids for the completion notification. The company's mysql id
	 * comes from getmysqlid by name. Each row gives its mysql_id, or its userid_timestamp when
	 * mysql_id is null, and the ids are joined with commas, so ["12", "ts9"] gives "12,ts9" and no
	 * rows give "".
	 */
	public void getAdminList() {
		String companyid = db.getmysqlid(currentcompanyname);
		Cursor c = db.getAdminList(companyid,currentcompanyname);
		
		
		
		if (c != null) {
			
			if (c.getCount() > 0) {
				
				while (c.moveToNext()) {
	        		String id = c.getString(c.getColumnIndex("mysql_id")); 
	        		if(id == null) {
		    			 id = c.getString(c.getColumnIndex("userid_timestamp")); 
		    		}
					// listAdmin is not cleared first, so a second call would append the same ids
					// again; onCreate is the only caller in this class.
					listAdmin.add(id);
					
				}
			}
				
		}
	
       admin = StringUtils.join( listAdmin , ","  );
		c.close();
	}
	
	/**
	 * Same as getAdminList, but for managers and queried by company name only; the joined string
	 * goes into manager.
	 */
	public void getManagerList() {
		Cursor c = db.getManagerList(currentcompanyname);
		
		if (c != null) {
			
			if (c.getCount() > 0) {
				
				while (c.moveToNext()) {
					String id = c.getString(c.getColumnIndex("mysql_id")); 
		    		if(id == null) {
		    			 id = c.getString(c.getColumnIndex("userid_timestamp")); 
		    		}
					listmanager.add(id);
					
				}
			}
				
		}
        manager = StringUtils.join( listmanager , ","  );
		c.close();
	}
	
	
	/**
	 * Loads the cards matching the search text and shows them sorted by name. Compared with
	 * getAlljobcardlist it maps fewer columns (no approver, issue date, stock, attachments, scans,
	 * orgid, assignemail or rejected_by), so those fields are null on search results and in the
	 * extras built from them. It also applies no other-organisation handling.
	 */
	public void getJobcardListBySearchCriteria(String searchstring) {
		jobcardlist.clear();

		Cursor c = db.getJobcardListBySearch(currentcompanyname,userType, currentcompany,searchstring);

		c.getCount();
		
		if (c != null) {
			
			if (c.getCount() > 0) {
				
				while(c.moveToNext()) {
					jobcardModel obj = new jobcardModel();
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setJobcardidno(c.getString(c.getColumnIndex("jobcardidno")));
					obj.setJobcardtickitno(c.getString(c.getColumnIndex("txttickitno")));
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
					obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					obj.setEmail(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
					obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));	
					jobcardlist.add(obj);
					// Sorting after each add leaves the list in name order once the loop ends; the
					// comparator needs non-null names.
					Collections.sort(jobcardlist, ALPHABETICAL_ORDER);
				}
			}
			// Unlike the full load, a new adapter is bound even with no matches and no toast is
			// shown, so an empty search shows an empty list.
			CustomListAdapter listadpter = new CustomListAdapter(this,
					jobcardlist);
			joblist.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();
		}
	}

	/**
	 * Counts the company's job cards with getJobcardRecords and writes the label. onCreate is the
	 * only caller, so deletes and reloads do not change the number shown.
	 */
	public int getJobcardCount() {

		int totalusercount = db.getJobcardRecords(currentcompany,currentcompanyname);
	

		// The label is built by concatenation, so 7 cards show as "View All Job cards Count : 7".
		txt_jobcardCount.setText("View All Job cards Count : " + Integer.toString(totalusercount));
		return totalusercount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the offline helper is closed here.
		db.close();
	}
	
	/**
	 * Cached row views, kept as the row view's tag so a recycled row skips the view lookups.
	 * jobcardidfreachrow holds the bound model's local id, which the accept and decline handlers
	 * copy into jobcardid.
	 */
	static class ViewHolder {
		Button btnaccept, btnreject, btndelete, btnedit,btnedit1,btndone,btnpauseplay,btnupdate;
		TextView txttitle, txtjobcariddno, txtdetails, txtassignto, txtissue,
				 txtjobcardno, txtjobcardtype, txtpriprity, txtaddress,txtpercent,txtstatus;
		LinearLayout layoutforaccepted,layoutforcreated;
		String jobcardidfreachrow,timestamp;
		
		int positem;
	}

	/**
	 * Binds job card models to rows and wires each row's buttons. The fields status, jobcardid and
	 * isStarted are overwritten on every bind, so they describe the last row bound, not the one
	 * clicked. The click handlers therefore fetch the model again from jobcardlist by their
	 * captured position.
	 */
	public class CustomListAdapter extends BaseAdapter {

		JSONObject job;
		private Activity activity;
		String status, jobcardid;
		String comment_id, strcomment;
		String reply_url;
		String isStarted;

		List<jobcardModel> list = new ArrayList<jobcardModel>();
		GPSTracker gps;

		public CustomListAdapter(Activity activity, List<jobcardModel> list) {
			// Built once per adapter and read by SendAccept; the button handlers make their own
			// trackers.
			gps=new GPSTracker(activity);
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
		public jobcardModel getItem(int location) {
			return list.get(location);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the item click works from the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new view is inflated only when none is given for reuse; otherwise the holder is
			// read back from its tag.
			if (convertView == null) {

				convertView = activity.getLayoutInflater().inflate(
						R.layout.manage_jobcard_details, null);

				holder = new ViewHolder();
				holder.txttitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.txtjobcariddno = convertView.findViewById(R.id.txtjobcaridno);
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
				holder.txtaddress= (TextView) convertView
						.findViewById(R.id.txtaddress);
				holder.txtpercent =(TextView) convertView
						.findViewById(R.id.txtpercent);
				holder.txtstatus =(TextView) convertView
						.findViewById(R.id.txtstatus);
			

				holder.btnaccept = (Button) convertView
						.findViewById(R.id.btnaccept);
				holder.btnreject  = (Button) convertView
						.findViewById(R.id.btnregect);
				holder.btnedit = convertView.findViewById(R.id.btnedit);
				holder.btndelete = (Button) convertView
						.findViewById(R.id.btndelete);
				
				holder.btndelete.setTag(position);
				
				holder.btndone = (Button) convertView
						.findViewById(R.id.btndone);
				
				holder.btnpauseplay = convertView.findViewById(R.id.btnplaypause);
				holder.btnupdate = convertView.findViewById(R.id.btnupdate);
				
				holder.layoutforaccepted = (LinearLayout) convertView
						.findViewById(R.id.layourforaccepted);
				
				holder.layoutforcreated = (LinearLayout) convertView
						.findViewById(R.id.layourforcreated);


				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			jobcardModel jcm = new jobcardModel();
			jcm = list.get(position);
			holder.txttitle.setText(jcm.getJobcardname());
			holder.txtjobcariddno.setText((jcm.getJobcardidno()));
			holder.txtdetails.setText((jcm.getDescription()));
			holder.txtstatus.setText((jcm.getStatus()));
			holder.txtissue.setText((jcm.getJobcardissue()));
			holder.txtjobcardno.setText((jcm.getJobcardnumber()));
			holder.txtjobcardtype.setText((jcm.getJobcardtype()));
			holder.txtpercent.setText((jcm.getPercentcompleted()));
			holder.txtpriprity.setText((jcm.getPriority()));
			
		
			String assigneename="";
			
			// For other-organisation cards the assignee shown is the email. Otherwise the assign
			// type maps to a role id (User and Private User 1, Team Lead 5, Manager 2, Admin 3,
			// anything else "") and getAssigntoName resolves assignto with it. A null assignto
			// leaves the name empty, and getAssignusertype must be non-null here.
			if("1".equals(jcm.getAssignotherorg())) { 
				assigneename= (jcm.getAssignemail());
				
			}	else { 
				
				String roleid ="";
			
			
			if  (jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User"))  
			{ roleid ="1";}
	        else if(jcm.assignusertype.equals("Team Lead")) { roleid ="5";}
	        else if(jcm.getAssignusertype().equals("Manager")) { roleid ="2";}
	        else if(jcm.getAssignusertype().equals("Admin")) { roleid ="3";}
			if(jcm.getAssignto()!=null){
	    	assigneename= db.getAssigntoName(jcm.getAssignto(), roleid);
	    	}
			}
			
			// An empty string also clears any name left on a recycled row.
			holder.txtassignto.setText((assigneename));
			
			jobcardid = jcm.getJobcardid();
			status = jcm.getStatus();
			// Picks which of the two button groups shows. Created and Re-Assigned show the created
			// group; Declined and Finished show neither. Updated shows the accepted group when
			// isAcceptedJobcard returns "1", the created group otherwise, and neither when
			// rejected_by equals managerid. Any other status ends, in both sub-branches, with the
			// accepted group on "1" and the created group otherwise. status must be non-null.
			if(status.equals("Created") || status.equals("Re-Assigned")){
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}
			else if(status.equals("Declined")){
				
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if(status.equals("Finished")){
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if(status.equals("Updated")){
				if(db.isAcceptedJobcard(jcm.getJobcardid(), jcm.getTimestamp()).equals("1")) {
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					holder.layoutforcreated.setVisibility(View.GONE);
					isStarted = db.isStartedJobCard(jcm.getJobcardid(), jcm.getTimestamp());
					if(isStarted.equals("1")) {
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						holder.layoutforcreated.setVisibility(View.GONE);
					}
				} else {
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}
				declinedid= jcm.getRejectedby();
				// rejected_by may be null; the null check comes first, so equals is called only on
				// a real id.
				if(declinedid!=null&&declinedid.equals(managerid) ) {
					holder.layoutforcreated.setVisibility(View.GONE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}
				
			}
			
			else{

				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.VISIBLE);
				
				// assignto equal to managerid marks a card assigned to the signed-in user; in
				// either sub-branch isAcceptedJobcard decides the group.
				if(jcm.getAssignto()!=null && jcm.getAssignto().equals(managerid)){
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					if (db.isAcceptedJobcard(jcm.getJobcardid(), jcm.getTimestamp()).equals("1")) {
						holder.layoutforcreated.setVisibility(View.GONE);
					
						
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
					} else {
						holder.layoutforcreated.setVisibility(View.VISIBLE);
						holder.layoutforaccepted.setVisibility(View.GONE);
					
					}
				}
				else{
					holder.layoutforaccepted.setVisibility(View.GONE);
					if (db.isAcceptedJobcard(jcm.getJobcardid(), jcm.getTimestamp()).equals("1")) {
						holder.layoutforcreated.setVisibility(View.GONE);
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
					} else {
						holder.layoutforcreated.setVisibility(View.VISIBLE);
						holder.layoutforaccepted.setVisibility(View.GONE);
					}
				}
			}
			
			  // A started card whose status is Carry on or Started gets the pause icon; every
			  // other case gets the play icon, including a started card that is On-Hold or Updated
			  // and any card not started. Bounds are set to the intrinsic size because
			  // setCompoundDrawables, unlike its WithIntrinsicBounds variant, needs them already
			  // set.
			  isStarted = db.isStartedJobCard(jcm.getJobcardid(), jcm.getTimestamp());
		      if(isStarted.equals("1")) {
		    	  if((status.equals("On-Hold") || status.equals("Updated")) ) {
		  			Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
		  			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		  			holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
		  			
		  		} 
		  		else if((status.equals("Carry on")  || status.equals("Started") )) {
		  			Drawable imgResource = getResources().getDrawable(R.drawable.pause_new);
		  			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		  			holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
		  		}	
		    	  
		    	  else {
		  	    	  Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
		  	    	 imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		  	    	  holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
		    	  }
		  	}
		      else {
	    	  Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
	    	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
	    	  holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
	      }
		  
		      Log.e("status",status);
			
			// Toggles work on the row. A started card that is On-Hold or Updated can carry on, and
			// a started card that is Carry on or Started can be put on hold. A started card in any
			// other status does nothing, and a card not started can be started. Carry on and start
			// check the vehicle first.
			holder.btnpauseplay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					final String currentDate = sdf.format(c.getTime());
					// The 24-hour pattern has exactly one space, so splitting gives the date at
					// index 0 and a time such as "14:05:09" at index 1.
					String[] aar = currentDate.split(" ");
					final String cdate = aar[0];
					final String s = aar[1];
					listrowposition = position;
					jobcardModel obj = jobcardlist.get(listrowposition);
					
					// Started state is read fresh from the database at click time rather than
					// taken from the isStarted value left by binding.
					isStarted = db.isStartedJobCard(obj.getJobcardid(), obj.getTimestamp());
					if(isStarted.equals("1")) {
					
					final String jobcardstatus = obj.getStatus();
						
							if((jobcardstatus.equals("On-Hold") || jobcardstatus.equals("Updated"))){
								
								
								// The vehicle id is passed twice along with today's date. Any
								// result other than "0" is treated as the id of the user holding
								// the vehicle and named in the prompt; "0" goes straight to the
								// confirm dialog.
								String assignto = db.vehiclestatus(obj.getVehicleid(), obj.getVehicleid(), cdate);
								if(!assignto.equals("0")){
								String assignedname = db.getAssignedUserName(assignto);
								AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
								
								aa.setTitle("Asset Impi");
								aa.setMessage("Vehicle in use by:"+assignedname+"\n Do you want to choose another vehicle for the jobcard?");
						        aa.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,int which) {
												// Yes opens ChooseJobcardVehicleActivity with the
												// whole row and its position under request code 5,
												// so its result comes back through onActivityResult.
												// The approver type goes under key "aprrovebytype"
												// here, not the "approvebytype" key sent to the
												// details screen.
												Intent it = new Intent(Jobcard.this, ChooseJobcardVehicleActivity.class);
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
										posJobcardprogress = position;
										it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));
										startActivityForResult(it, 5);
										}
									});

								// No leaves the card unchanged and closes the prompt.
								aa.setNegativeButton("No",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.cancel();
												
												
											}
										});
								aa.show();
								
							} else{
							
								// With the vehicle free, the user confirms carrying on.
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Jobcard.this);
								alertDialogBuilder.setMessage("Do you want to Carry on the job?");
				 				alertDialogBuilder.setTitle("Asset Impi");
								alertDialogBuilder.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0,
													int arg1) {
											
												// Carry on rewrites status and last_updated and
												// resets last_start to now, so the next hold
												// measures only from this moment; actual_hours keeps
												// the total saved at the last hold.
												final String startDateTime = new SimpleDateFormat(
														"yyyy-MM-dd HH:mm:ss").format(Calendar
														.getInstance().getTime());
												final String id = obj.getTimestamp();
												final ContentValues cv = new ContentValues();
												cv.put("status", "Carry on");
												cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
												
												// Maps the signed-in type to the role id given to
												// getCreatedByName: User and Private User give 1,
												// Manager 2, Admin 3, Team Lead 5. Any other type
												// passes an empty id.
												String roleid ="";
												if  (userType.equals("Private User") || userType.equals("User"))  
												{ roleid ="1";}
										
										        else if(userType.equals("Admin")) { roleid ="3";}
										        else if(userType.equals("Team Lead")) { roleid ="5";}
										        else if(userType.equals("Manager")) { roleid ="2";}
												String updatedbyname = db.getCreatedByName(managerid,roleid);
												
												cv.put("last_updated_by", updatedbyname);
												cv.put("last_update_by_type", userType);
												cv.put("status", "Carry on");
												cv.put("last_start", startDateTime);
												cv.put("flagUpdate", 1);
										        // The update is keyed by the row's userid_timestamp.
										        // The progress row and the success dialog follow
										        // only a successful update, so a failed update shows
										        // nothing.
										        boolean flag= db.updateJobcardtblsyncid(cv, id);
										    	
										    	if(flag) {
										    		final String currentDate = new SimpleDateFormat(
															"yyyy-MM-dd").format(Calendar
															.getInstance().getTime());
													final String currentTime  = new SimpleDateFormat(
															"HH:mm:ss").format(Calendar
															.getInstance().getTime());		
										    			ContentValues progressValues=new ContentValues();
										    			progressValues.put("status", "Carry on");
										    			// The progress row links to the card by mysql_id, or
										    			// by the local timestamp key when the card has no
										    			// mysql_id.
										    			if(obj.getJobcardid()==null){
								        				progressValues.put("mainid", id);
										    			} else {
										    				progressValues.put("mainid", obj.getJobcardid());
										    			}
								        				progressValues.put("date", currentDate);
								        				progressValues.put("time", currentTime);
								        				// A new tracker is made for each action and asked
								        				// for a location; the coordinates it returns are
								        				// stored as given.
								        				GPSTracker gps = new GPSTracker(Jobcard.this);
								        				gps.getLocation();
														double lat = gps.getLatitude();
												        double log = gps.getLongitude();
														        				
								        				progressValues.put("lat", lat);
								        				progressValues.put("lng",log);
								        				// These two stamps use the 12-hour "hh" pattern with
								        				// no AM/PM field, so 14:05:09 is stored as
								        				// "02:05:09", while the date and time fields above
								        				// use 24-hour patterns.
								        				final String currentDateTime = new SimpleDateFormat(
																"yyyy-MM-dd hh:mm:ss").format(Calendar
																.getInstance().getTime());
								        				progressValues.put("comment", "");
								        				progressValues.put("photo", "");
								        				// The progress row's name is the signed-in user's
								        				// name from getApproveByName.
								        				String assigntoname = db.getApproveByName(managerid);
								        				progressValues.put( "name", assigntoname);
								        				progressValues.put("sqlite_modified_date", currentDateTime);
								        				progressValues.put("userid_timestamp", currentDateTime);
								        				progressValues.put("flagUpdate", 1);
								        				boolean result = db.insertintotable("tbl_jobcardpropgress", progressValues);
										    		// Ok reloads the list from the database, so every
										    		// row, this one included, is rebound with its new
										    		// status and icon.
										    		if(result){
										    			AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
														aa.setTitle("Clock Shaka");
														aa.setMessage("Job has been Carried on successfully ");
														aa.setPositiveButton("Ok",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(DialogInterface dialog,
																			int which) {
																		dialog.cancel();
																		getAlljobcardlist();
																		notifyDataSetChanged();
																		Drawable imgResource = getResources().getDrawable(R.drawable.pause_new);
																  		imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
																  	  	holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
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
											public void onClick(DialogInterface dialog,
													int which) {
												
											}
											
										});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
					
							}
						
						} else if(jobcardstatus.equals("Carry on") || jobcardstatus.equals("Started")) {
							
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Jobcard.this);
							alertDialogBuilder.setMessage("Do you want to On-Hold the job?");
							alertDialogBuilder.setTitle("Asset Impi");
							alertDialogBuilder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											// Hold adds the time since last_start to actual_hours
											// and writes the sum with On-Hold. The row from
											// getDashboardChange supplies both values; without a
											// row or a usable last_start, finalresult stays "0.00"
											// and that value is written.
											String id1 = obj.getTimestamp();
											double finalhours=0.00,totalhours=0.00;
											String finalresult = "0.00";
											Cursor c = db.getDashboardChange(id1);
											
											if(c != null && c.getCount() > 0) {
							        			c.moveToFirst();
							        			String last_start = c.getString(c.getColumnIndex("last_start")); 
							        			String actual_hours = c.getString(c.getColumnIndex("actual_hours")); 
							        			// "0000-00-00 00:00:00" is treated the same as a
							        			// missing start.
							        			if(last_start != null && !last_start.equals("0000-00-00 00:00:00")) {
							        				
							        				// A null, empty or "null" actual_hours counts as 0;
							        				// any other text must parse as a number, or
							        				// Double.parseDouble throws NumberFormatException.
							        				if(actual_hours == null) {
							        					finalhours=0;
							        				} else if (!actual_hours.equals("") && !actual_hours.equals("null")) {
							        					finalhours = Double.parseDouble(actual_hours);
							        				}
							        				
							        				Date date3 = null ,date4 = null;
						        					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							        			
							        				 try {
							 							date3 =  format.parse(last_start);
							 						} catch (ParseException e) {
							 							e.printStackTrace();
							 						}
							    
							        				 // The current time is formatted and parsed with the
							        				 // same whole-second pattern as last_start, so the
							        				 // difference is in whole seconds.
							        				 String currentDateTime = new SimpleDateFormat(
							 								"yyyy-MM-dd HH:mm:ss").format(Calendar
							 								.getInstance().getTime());
						        					
						        					try {
						        						date4 = format.parse(currentDateTime);
						        					
						        					} catch (ParseException e) {
						        						e.printStackTrace();
						        					}
						        					
						        					// The span is split into days, hours, minutes and
						        					// seconds and summed back as hours. For 2 h 30 min
						        					// 36 s, 9,036,000 ms gives 0 days, 2 hours, 30
						        					// minutes and 36 seconds, so totalhours is 2 + 30/60
						        					// + 36/3600 = 2.51. A negative span, from a clock
						        					// set back, fails every "> 0" test and adds nothing.
						        					long different = date4.getTime() - date3.getTime();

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

						        					if(elapsedDays > 0) {
						        						totalhours = totalhours +( 24 * elapsedDays);
						        					}
						        					if(elapsedHours > 0) {
						        						totalhours = totalhours +( elapsedHours);
						        					}
						        					if(elapsedMinutes > 0) {
						        						// The float constants make these divisions
						        						// fractional; integer division would drop any part
						        						// smaller than a whole hour.
						        						totalhours = totalhours +( elapsedMinutes/60.0F);
						        					}
						        					if(elapsedSeconds > 0) {
						        						totalhours = totalhours +( elapsedSeconds/3600.0F);
						        					}
						        					
						        					// The new total is the stored actual_hours plus this
						        					// session. With 1.25 stored and 2.51 just worked,
						        					// the sum is 3.76. The sum is kept to two
						        					// decimals, so "3.7600000000000002" is saved
						        					// as "3.76".
						        					finalresult = String.format(Locale.US, "%.2f", finalhours+totalhours);
							        			}
											}
											if(c != null) {
												c.close();
											}
											// On-Hold leaves last_start as it is; carry on and
											// start reset it.
											ContentValues cv = new ContentValues();
											cv.put("status", "On-Hold");
											cv.put("actual_hours", finalresult);
											cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
											
											String roleid ="";
											if  (userType.equals("Private User") || userType.equals("User"))  
											{ roleid ="1";}
									
									        else if(userType.equals("Admin")) { roleid ="3";}
									        else if(userType.equals("Team Lead")) { roleid ="5";}
									        else if(userType.equals("Manager")) { roleid ="2";}
											String updatedbyname = db.getCreatedByName(managerid,roleid);
											
											cv.put("last_updated_by", updatedbyname);
											cv.put("last_update_by_type", userType);
											cv.put("flagUpdate", 1);
											
											// As with carry on, the progress row and the dialog
											// follow only a successful update.
											if(db.updateJobcardtblsyncid(cv, id1)) {
												final String currentDate = new SimpleDateFormat(
														"yyyy-MM-dd").format(Calendar
														.getInstance().getTime());
												final String currentTime  = new SimpleDateFormat(
														"HH:mm:ss").format(Calendar
														.getInstance().getTime());		
								    			ContentValues progressValues=new ContentValues();
								    			progressValues.put("status", "On-Hold");
								    			if(obj.getJobcardid()==null){
						        				progressValues.put("mainid", id1);
								    			} else {
								    				progressValues.put("mainid", obj.getJobcardid());
								    			}
						        				progressValues.put("date", currentDate);
						        				progressValues.put("time", currentTime);
						        				GPSTracker gps = new GPSTracker(Jobcard.this);
						        				gps.getLocation();
												double lat = gps.getLatitude();
										        double log = gps.getLongitude();
						        				progressValues.put("lat", lat);
						        				progressValues.put("lng",log);
						        				final String currentDateTime = new SimpleDateFormat(
														"yyyy-MM-dd hh:mm:ss").format(Calendar
														.getInstance().getTime());
						        				progressValues.put("comment", "");
						        				progressValues.put("photo", "");
						        				String assigntoname = db.getApproveByName(managerid);
						        				progressValues.put( "name", assigntoname);
						        				progressValues.put("sqlite_modified_date", currentDateTime);
						        				progressValues.put("userid_timestamp", currentDateTime);
						        				progressValues.put("flagUpdate", 1);
						        				// Progress rows for hold and carry on carry no
						        				// per_complete value; start, accept and decline send
						        				// "", and finish sends "100".
						        				if(db.insertintotable("tbl_jobcardpropgress", progressValues)){
						        					AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
													aa.setTitle("Asset Impi");
													aa.setMessage("Job has been On-Hold successfully ");
													aa.setPositiveButton("Ok",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(DialogInterface dialog,
																		int which) {
																	dialog.cancel();
																	getAlljobcardlist();
																	notifyDataSetChanged();
																	Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
															  		imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
															  	  	holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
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
										public void onClick(DialogInterface dialog,
												int which) {
											
										}
										
									});
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					
					} else {
							
							// A card not started goes through the same vehicle check as carry on
							// before it can start.
							String assignto = db.vehiclestatus(obj.getVehicleid(), obj.getVehicleid(), cdate);
							if(!assignto.equals("0")){
							String assignedname = db.getAssignedUserName(assignto);
							AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
							
							aa.setTitle("Asset Impi");
							aa.setMessage("Vehicle in use by:"+assignedname+"\n Do you want to choose another vehicle for the jobcard?");
					        aa.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											Intent it = new Intent(Jobcard.this, ChooseJobcardVehicleActivity.class);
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
									posJobcardprogress = position;
									it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));
									startActivityForResult(it, 5);
									}
								});

							aa.setNegativeButton("No",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.cancel();
											
											
										}
									});
							aa.show();
							
						} 
						else{
				
					 	// With the vehicle free, the user confirms the start.
					 	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Jobcard.this);
						alertDialogBuilder.setMessage("Do you want to start job?");
						alertDialogBuilder.setTitle("Asset Impi");
						alertDialogBuilder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Start sets status Started and records last_start, the
										// moment the next hold or finish measures from.
										final String startDateTime = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss").format(Calendar
												.getInstance().getTime());
										final String id = obj.getTimestamp();
										final ContentValues cv = new ContentValues();
										cv.put("status", "Started");
										cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
										
										String roleid ="";
										if  (userType.equals("Private User") || userType.equals("User"))  
										{ roleid ="1";}
								
								        else if(userType.equals("Admin")) { roleid ="3";}
								        else if(userType.equals("Team Lead")) { roleid ="5";}
								        else if(userType.equals("Manager")) { roleid ="2";}
										String updatedbyname = db.getCreatedByName(managerid,roleid);
										
										cv.put("last_updated_by", updatedbyname);
										cv.put("last_update_by_type", userType);
										cv.put("flagUpdate", 1);
										cv.put("last_start", startDateTime);
										boolean flag= db.updateJobcardtblsyncid(cv, id);
								        			    		
									    final String currentDate = new SimpleDateFormat(
													"yyyy-MM-dd").format(Calendar
													.getInstance().getTime());
											final String currentTime  = new SimpleDateFormat(
													"HH:mm:ss").format(Calendar
													.getInstance().getTime());		
								    	    // The progress row and the success dialog follow only
								    	    // a successful update.
								    	    if(flag) {
								    			ContentValues progressValues=new ContentValues();
								    			progressValues.put("status", "Started");
								    			if(obj.getJobcardid()==null){
						        				progressValues.put("mainid", id);
								    			} else {
								    				progressValues.put("mainid", obj.getJobcardid());
								    			}
						        				progressValues.put("date", currentDate);
						        				progressValues.put("time", currentTime);
						        				GPSTracker gps = new GPSTracker(Jobcard.this);
						        				gps.getLocation();
												double lat = gps.getLatitude();
										        double log = gps.getLongitude();
												        				
						        				progressValues.put("lat", lat);
						        				progressValues.put("lng",log);
						        				final String currentDateTime = new SimpleDateFormat(
														"yyyy-MM-dd hh:mm:ss").format(Calendar
														.getInstance().getTime());
						        				progressValues.put("comment", "");
						        				progressValues.put("photo", "");
						        				String assigntoname = db.getApproveByName(managerid);
						        				progressValues.put( "name", assigntoname);
						        				progressValues.put("per_complete", "");
						        				progressValues.put("sqlite_modified_date", currentDateTime);
						        				progressValues.put("userid_timestamp", currentDateTime);
						        				progressValues.put("flagUpdate", 1);
						        				boolean result = db.insertintotable("tbl_jobcardpropgress", progressValues);
						        				if(result){
								    		AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
												aa.setTitle("Asset Impi");
												aa.setMessage("Job has started successfully ");
												aa.setPositiveButton("Ok",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
																dialog.cancel();
																getAlljobcardlist();
																notifyDataSetChanged();
																Drawable imgResource = getResources().getDrawable(R.drawable.pause_new);
														  	    	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
														  	    	  holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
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
									public void onClick(DialogInterface dialog,
											int which) {
																				
									}
									
								});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						
						}
					} 
				}
			});
			
			
			
			// Finishing goes through ActivitySignJob.dialog_action with the row's model; its
			// callback with 1 opens the finish confirmation, and any other value does nothing
			// here.
			holder.btndone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					val = activitySignJob.dialog_action(jobcardlist.get(position), new ActivitySignJob.onDialogClick() {
						
						@Override
						public void onclick(int val) {
							
							
							System.out.println("Valueeeeeee:::2 "+val);
						if(val==1) {
							System.out.println("Valueeeeeee:::7 "+val);
							  
							  AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
								aa.setTitle("Woking In Time");
								aa.setMessage("Do you want to finish job card?");
								
							
								aa.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
			
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// The completion notification is queued once the
												// started check below passes.
												listrowposition = position;
												jobcardModel obj = jobcardlist.get(listrowposition);
												// Only a started card can be finished; any other
												// card gets a prompt to start it first.
												isStarted = db.isStartedJobCard(obj.getJobcardid(), obj.getTimestamp());
												if(isStarted.equals("1")) {
												// The notification runs on its own thread and is
												// sent before the database update below, whether or
												// not that update succeeds.
												new Notification().execute();
												String id1 = obj.getTimestamp();
												 double finalhours=0.00,totalhours=0.00;
												 String finalresult = "0.00";
												 // Same hours computation as hold, apart from the
												 // On-Hold case below; a card with no usable
												 // last_start is finished with actual_hours 0.
												 Cursor c = db.getDashboardChange(id1);
												 
												 if(c != null ) {
										        		
										        		if(c.getCount() > 0) {
										        			c.moveToFirst();
										        			String last_start = c.getString(c.getColumnIndex("last_start")); 
										        			String actual_hours = c.getString(c.getColumnIndex("actual_hours")); 
										        			if(last_start != null && !last_start.equals("0000-00-00 00:00:00")) {
										        				
										        				if(actual_hours == null) {
										        					finalhours=0;
										        				} else if (!actual_hours.equals("") && !actual_hours.equals("null")) {
										        					finalhours = Double.parseDouble(actual_hours);
										        				}
										        				
										        				Date date3 = null ,date4 = null;
									        					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						
									        			
										        				 try {
										 							date3 =  format.parse(last_start);
										 						} catch (ParseException e) {
										 							e.printStackTrace();
										 						}
										    
										        				 String currentDateTime = new SimpleDateFormat(
										 								"yyyy-MM-dd HH:mm:ss").format(Calendar
										 								.getInstance().getTime());
									        					
									        					try {
									        						date4 = format.parse(currentDateTime);
									        					
									        					} catch (ParseException e) {
									        						e.printStackTrace();
									        					}
								        					
									        					// different is the time since last_start in whole
									        					// seconds, as in hold.
									        					long different = date4.getTime() - date3.getTime();
									        					// An On-Hold card's time up to the hold is already
									        					// in actual_hours, so no further span is added.
									        					if("On-Hold".equals(obj.getStatus())) {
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

									        					if(elapsedDays > 0) {
									        						totalhours = totalhours +( 24 * elapsedDays);
									        					}
									        					if(elapsedHours > 0) {
									        						totalhours = totalhours +( elapsedHours);
									        					}
									        					if(elapsedMinutes > 0) {
									        						totalhours = totalhours +( elapsedMinutes/60.0F);
									        					}
									        					if(elapsedSeconds > 0) {
									        						totalhours = totalhours +( elapsedSeconds/3600.0F);
									        					}
									        				
								        					finalhours = finalhours+totalhours;
								        					finalresult = String.format(Locale.US, "%.2f", finalhours);
										        			}
										        			
										        		}
													c.close();
												 }
												 // Finish writes Finished, actual_hours, last_updated
												 // and the updater fields in one update keyed by the
												 // row's userid_timestamp.
												 ContentValues cv = new ContentValues();
													cv.put("actual_hours",finalhours);
													cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
													
													String roleid ="";
													if  (userType.equals("Private User") || userType.equals("User"))  
													{ roleid ="1";}
											
											        else if(userType.equals("Admin")) { roleid ="3";}
											        else if(userType.equals("Team Lead")) { roleid ="5";}
											        else if(userType.equals("Manager")) { roleid ="2";}
													String updatedbyname = db.getCreatedByName(managerid,roleid);
													
													cv.put("last_updated_by", updatedbyname);
													cv.put("last_update_by_type", userType);
													cv.put("flagUpdate", 1);
													  cv.put("status","Finished");
													   boolean flag = db.updateJobcardtblsyncid(cv,id1);
													   
													   if(flag) {
														   final String currentDate = new SimpleDateFormat(
																	"yyyy-MM-dd").format(Calendar
																	.getInstance().getTime());
															final String currentTime  = new SimpleDateFormat(
																	"HH:mm:ss").format(Calendar
																	.getInstance().getTime());		
												    			ContentValues progressValues=new ContentValues();
												    			progressValues.put("status", "Finished");
												    			if(obj.getJobcardid()==null){
										        				progressValues.put("mainid", id1);
												    			} else {
												    				progressValues.put("mainid", obj.getJobcardid());
												    			}
										        				progressValues.put("date", currentDate);
										        				progressValues.put("time", currentTime);
										        				GPSTracker gps = new GPSTracker(Jobcard.this);
										        				gps.getLocation();
																double lat = gps.getLatitude();
														        double log = gps.getLongitude();
																        				
										        				progressValues.put("lat", lat);
										        				progressValues.put("lng",log);
										        				final String currentDateTime = new SimpleDateFormat(
																		"yyyy-MM-dd hh:mm:ss").format(Calendar
																		.getInstance().getTime());
										        				progressValues.put("comment", "");
										        				progressValues.put("photo", "");
										        				// Finish is the only action that marks its progress
										        				// row 100 per cent complete.
										        				progressValues.put("per_complete", "100");
										        				String assigntoname = db.getApproveByName(managerid);
										        				progressValues.put( "name", assigntoname);
										        				progressValues.put("sqlite_modified_date", currentDateTime);
										        				progressValues.put("userid_timestamp", currentDateTime);
										        				progressValues.put("flagUpdate", 1);
										        				
										        				boolean result = db.insertintotable("tbl_jobcardpropgress", progressValues);
										        				// Ok on the success dialog reloads the list.
										        				if(result){
												    		AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
																aa.setTitle("Clock Shaka");
																aa.setMessage("Job has Finished successfully ");
																aa.setPositiveButton("Ok",
																		new DialogInterface.OnClickListener() {
			
																			@Override
																			public void onClick(DialogInterface dialog,
																					int which) {
																				dialog.cancel();
																				getAlljobcardlist();
																				notifyDataSetChanged();
																				// Hides the accepted group on the captured holder;
																				// the reload just before also rebinds every row from
																				// the database.
																				holder.layoutforaccepted.setVisibility(View.GONE);
																				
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
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							aa.show();
							  
							
						}
							
					}});
				}
			});
			
			
			// Delete asks for confirmation, then removes the card locally and records the removal
			// for sync.
			holder.btndelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
					aa.setTitle("Woking In Time");
					aa.setMessage("Do you want to delete job card?");
					
				
					aa.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,	int which) {
									
									listrowposition = position;
									jobcardModel obj = jobcardlist.get(listrowposition);
									// mysql_id is preferred; a card without one is keyed by its
									// local timestamp, and selectedcolumn records which was used.
									// The same key deletes from the card, progress and signature
									// tables.
									String iddata = obj.getJobcardid();
									String selectedcolumn="mysql_id";
									if(iddata == null){
										iddata = obj.getTimestamp();
										selectedcolumn="userid_timestamp";
									}
									db.deleteData("tbl_jobcard", iddata);
									db.deleteData("tbl_jobcardpropgress", iddata);
									db.deleteData("tbl_jobcardsignatures", iddata);
									// Both branches record the key chosen above in the
									// deleted-data table with type "jobcard" and flagUpdate 1;
									// only the getter differs.
									if(selectedcolumn.equals("mysql_id")){
						    			ContentValues cv = new ContentValues();
						    			cv.put("table_id",obj.getJobcardid());
						    			cv.put("type","jobcard");
						    			cv.put("flagUpdate", 1);
						    			db.insertintotbldeleteddata(cv);
									}
									else{
										ContentValues cv = new ContentValues();
										cv.put("table_id",obj.getTimestamp());
										cv.put("type","jobcard");
										cv.put("flagUpdate", 1);
										db.insertintotbldeleteddata(cv);
									}
									
									 // Boxing the position and calling intValue selects
									 // List.remove(int), which removes by index; passing the
									 // Integer itself would call remove(Object) and search for an
									 // equal element instead.
									 Integer index  = position; 
					                    jobcardlist.remove(index.intValue());
									// Only the in-memory row is removed here; the list is not
									// reloaded and the count label is unchanged.
									listAdapter.notifyDataSetChanged();
									dialog.cancel();
									
									Toast.makeText(Jobcard.this, "Job card deleted successfully", Toast.LENGTH_SHORT).show();
								}
							});

					aa.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,	int which) {
							dialog.cancel();
						}
					});
					aa.show();
				
				}
			});
			
			// Accept assigns the card to the signed-in user: status Accepted, assignto managerid,
			// assign_user_type userType and the updater fields, keyed by userid_timestamp. On
			// success the buttons switch at once, the list reloads, and then an Accepted progress
			// row is inserted.
			holder.btnaccept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// jobcardidfreachrow is set at the end of getView, after this listener is
					// attached, but it is read only when the button is pressed, so by then it
					// holds this row's local id.
					jobcardid = holder.jobcardidfreachrow;
					
					final String currentDateTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(Calendar
							.getInstance().getTime());
					listrowposition = position;
					jobcardModel obj = jobcardlist.get(listrowposition);
					final String id = obj.getTimestamp();
					final ContentValues cv = new ContentValues();
					cv.put("status", "Accepted");
					cv.put("assignto", managerid);
					cv.put("last_updated", currentDateTime);
					
					String roleid ="";
					if  (userType.equals("Private User") || userType.equals("User"))  
					{ roleid ="1";}
			
			        else if(userType.equals("Admin")) { roleid ="3";}
			        else if(userType.equals("Team Lead")) { roleid ="5";}
			        else if(userType.equals("Manager")) { roleid ="2";}
					String updatedbyname = db.getCreatedByName(managerid,roleid);
					
					cv.put("last_updated_by", updatedbyname);
					cv.put("last_update_by_type", userType);
					cv.put("assign_user_type", userType);
					cv.put("flagUpdate", 1);
			        boolean flag= db.updateJobcardtblsyncid(cv, id);
					
					if(flag) {
						showdialogokmessage("Clock Shaka", "Your Request is Accepted");
						
						// Hiding the buttons right away shows the change before the reload rebinds
						// the row.
						holder.btnaccept.setVisibility(View.GONE);
						holder.btnreject.setVisibility(View.GONE);
						holder.layoutforcreated.setVisibility(View.GONE);
						holder.layoutforaccepted.setVisibility(View.VISIBLE);   
						
						getAlljobcardlist();
			              notifyDataSetChanged();
			              
			              ContentValues progressValues=new ContentValues();
			              progressValues.put("status", "Accepted");
			              if(obj.getJobcardid()==null){
		        				progressValues.put("mainid", id);
				    			} else {
				    				progressValues.put("mainid", obj.getJobcardid());
				    			}
		    				final String currentDate = new SimpleDateFormat(
									"yyyy-MM-dd").format(Calendar
									.getInstance().getTime());
							final String currentTime  = new SimpleDateFormat(
									"HH:mm:ss").format(Calendar
									.getInstance().getTime());
		    				progressValues.put("date", currentDate);
		    				progressValues.put("time", currentTime);
		    				GPSTracker gps = new GPSTracker(Jobcard.this);
		    				gps.getLocation();
							double lat = gps.getLatitude();
					        double log = gps.getLongitude();
							progressValues.put("lat", lat);
		    				progressValues.put("lng", log);
		    				progressValues.put("comment", "");
		    				progressValues.put("photo", "");
		    				String assigntoname = db.getApproveByName(managerid);
		    				progressValues.put( "name", assigntoname);
			    				progressValues.put("per_complete", "");
		    				// Here both stamps use the 24-hour time taken at the top of the
		    				// handler, as in decline, whereas start, hold, carry on and finish use
		    				// the 12-hour pattern.
		    				progressValues.put("sqlite_modified_date", currentDateTime);
			    				progressValues.put("userid_timestamp", currentDateTime);
		    				progressValues.put("flagUpdate", 1);
		    				db.insertintotable("tbl_jobcardpropgress", progressValues);
			              
			              
					} 
					else {
						showdialogokmessage("Clock Shaka","Please try Again");
					}
					}
			});
			
			
			// Team Leads, Private Users and Users may edit only cards whose created_by_id equals
			// their userid; any other type, such as Admin or Manager, may edit every card. Allowed
			// edits open NewEditJobCard under request code 5.
			holder.btnedit1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					jobcardModel obj = jobcardlist.get(position);
					if ((userType.equals("Team Lead") || userType.equals("Private User") || userType.equals("User") )&& !userid.equals(obj.getCreated_by_id())) {

						AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please Login as a Business Admin / Manager to edit a Jobcard");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
						});
						aa.show();
				} else {
					Intent it = new Intent(Jobcard.this, NewEditJobCard.class);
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
					posJobcardprogress = position;
		    		it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));
					startActivityForResult(it, 5);
					
				}
				}	
			});
			
			
			// Same permission rule and extras as btnedit1.
			holder.btnedit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					jobcardModel obj = jobcardlist.get(position);
			
			
					if ((userType.equals("Team Lead") || userType.equals("Private User") || userType.equals("User"))&& !userid.equals(obj.getCreated_by_id())) {

					AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
					aa.setTitle("Asset Impi");
					aa.setMessage("Please Login as a Business Admin / Manager to edit a Jobcard");
					aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
					});
					aa.show();
				} else {
					Intent it = new Intent(Jobcard.this, NewEditJobCard.class);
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
					posJobcardprogress = position;
		    		it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));
					startActivityForResult(it, 5);
					
				}
				}	
			});
			
			

				holder.btnupdate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						jobcardModel obj = jobcardlist.get(position);
				
				
						// Unlike the edit buttons, this check lets Private Users through for any
						// card; only Team Leads and Users are limited to their own cards. Allowed
						// updates open NewUpdateJobCard under request code 5.
						if ((userType.equals("Team Lead")|| userType.equals("User")) && !userid.equals(obj.getCreated_by_id())) {

						AlertDialog.Builder aa = new AlertDialog.Builder(Jobcard.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please Login as a Business Admin / Manager to update a Jobcard");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
						});
						aa.show();
					} else {
						Intent it = new Intent(Jobcard.this, NewUpdateJobCard.class);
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
						posJobcardprogress = position;
			    		it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));
						startActivityForResult(it, 5);
						
					}
					}	
				});
			
			// Decline marks the card Declined with rejected_by set to managerid, which getView
			// later uses to hide both button groups from this user when the card comes back as
			// Updated. On success both groups are hidden, a Declined progress row is written and
			// the list reloads.
			holder.btnreject.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jobcardid = holder.jobcardidfreachrow;
					// activity is this adapter's Jobcard, so the dialog belongs to the same screen
					// as the others.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setMessage("Do you want to declined this job card?");
					alertDialogBuilder.setTitle("Clock Shaka");
					alertDialogBuilder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									final String currentDateTime = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss").format(Calendar
											.getInstance().getTime());
									ContentValues cv = new ContentValues();
									listrowposition = position;
									jobcardModel obj = jobcardlist.get(listrowposition);
									final String id = obj.getTimestamp();
									cv.put("status", "Declined");
									cv.put("rejected_by", managerid);
									cv.put("last_updated", currentDateTime);
									
									String roleid ="";
									if  (userType.equals("Private User") || userType.equals("User"))  
									{ roleid ="1";}
							
							        else if(userType.equals("Admin")) { roleid ="3";}
							        else if(userType.equals("Team Lead")) { roleid ="5";}
							        else if(userType.equals("Manager")) { roleid ="2";}
									String updatedbyname = db.getCreatedByName(managerid,roleid);
									
									cv.put("last_updated_by", updatedbyname);
									cv.put("last_update_by_type", userType);
									cv.put("flagUpdate", 1);
							        boolean flag= db.updateJobcardtblsyncid(cv, id);
									
									if(flag) {
										showdialogokmessage("Clock Shaka", "Your Request is Accepted");
										
										holder.btnaccept.setVisibility(View.GONE);
										holder.btnreject.setVisibility(View.GONE);
										holder.layoutforcreated.setVisibility(View.GONE);
										holder.layoutforaccepted.setVisibility(View.GONE);
										
										ContentValues progressValues=new ContentValues();
										progressValues.put("status", "Declined");
										if(obj.getJobcardid()==null){
											progressValues.put("mainid", id);
										} else {
											progressValues.put("mainid", obj.getJobcardid());
										}
										final String currentDate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Calendar
												.getInstance().getTime());
										final String currentTime  = new SimpleDateFormat(
												"HH:mm:ss").format(Calendar
												.getInstance().getTime());
										progressValues.put("date", currentDate);
										progressValues.put("time", currentTime);
										GPSTracker gps = new GPSTracker(Jobcard.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										progressValues.put("lat", lat);
										progressValues.put("lng", log);
										progressValues.put("comment", "");
										progressValues.put("photo", "");
										progressValues.put("per_complete", "");
										progressValues.put("sqlite_modified_date", currentDateTime);
										progressValues.put("userid_timestamp", currentDateTime);
										progressValues.put("flagUpdate", 1);
										db.insertintotable("tbl_jobcardpropgress", progressValues);
										// The reload follows the progress insert, so the rebinding
										// sees the new status.
										getAlljobcardlist();
										notifyDataSetChanged();
									} 
									else {
										showdialogokmessage("Clock Shaka","Please try Again");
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
			
			// set the data in model
			new jobcardModel();
			holder.positem = position;
			jobcardModel jcm2 = list.get(position);
			holder.txttitle.setText(jcm2.getJobcardname());
			// jcm and jcm2 are both list.get(position), the same model, so mixing them still binds
			// one row's values.
			holder.txtjobcariddno.setText((jcm.getJobcardidno()));
			holder.txtdetails.setText((jcm2.getDescription()));
			holder.txtstatus.setText((jcm2.getStatus()));
			holder.txtissue.setText((jcm2.getJobcardissue()));
			holder.txtjobcardno.setText((jcm2.getJobcardnumber()));
			holder.txtjobcardtype.setText((jcm2.getJobcardtype()));
			holder.txtpercent.setText((jcm2.getPercentcompleted()));
			holder.txtpriprity.setText((jcm2.getPriority()));
			
		
			String assigneename1="";
			
			if("1".equals(jcm.getAssignotherorg())) { 
				assigneename1= (jcm.getAssignemail());
				
			}	else { 
				
				String roleid ="";
			
			
			if  (jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User"))  
			{ roleid ="1";}
	        else if(jcm.assignusertype.equals("Team Lead")) { roleid ="5";}
	        else if(jcm.getAssignusertype().equals("Manager")) { roleid ="2";}
	        else if(jcm.getAssignusertype().equals("Admin")) { roleid ="3";}
			if(jcm.getAssignto()!=null){
	    	assigneename1= db.getAssigntoName(jcm.getAssignto(), roleid);
	    	}
			}
			holder.txtassignto.setText((assigneename1));
			jobcardid = jcm2.getJobcardid();
			timestamp = jcm2.getTimestamp();
			status = jcm2.getStatus();
			// jobcardidfreachrow is set only here.
			holder.jobcardidfreachrow = jcm2.getId();
			// Same visibility rules as the first pass, so the result matches it.
			if(status.equals("Created") || status.equals("Re-Assigned")){
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}
			else if(status.equals("Declined")){
				
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if(status.equals("Finished")){
				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			} else if(status.equals("Updated")){
				if(db.isAcceptedJobcard(jcm2.getJobcardid(), jcm2.getTimestamp()).equals("1")) {
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					holder.layoutforcreated.setVisibility(View.GONE);
					
					isStarted = db.isStartedJobCard(jcm2.getJobcardid(), jcm2.getTimestamp());
					if(isStarted.equals("1")) {
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
						holder.layoutforcreated.setVisibility(View.GONE);
					}
					
				} else {
				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);
			}
				declinedid= jcm.getRejectedby();
				if(declinedid!=null&&declinedid.equals(managerid) ) {
					holder.layoutforcreated.setVisibility(View.GONE);
					holder.layoutforaccepted.setVisibility(View.GONE);
				}
				
			}
			
			else{

				holder.layoutforcreated.setVisibility(View.GONE);
				holder.layoutforaccepted.setVisibility(View.VISIBLE);
				if(jcm.getAssignto()!=null && jcm.getAssignto().equals(managerid)){
					holder.layoutforaccepted.setVisibility(View.VISIBLE);
					if (db.isAcceptedJobcard(jcm2.getJobcardid(), jcm2.getTimestamp()).equals("1")) {
						holder.layoutforcreated.setVisibility(View.GONE);
						
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
					} else {
						holder.layoutforcreated.setVisibility(View.VISIBLE);
						holder.layoutforaccepted.setVisibility(View.GONE);
					}
				}
				else{
					holder.layoutforaccepted.setVisibility(View.GONE);
					
					if (db.isAcceptedJobcard(jcm2.getJobcardid(), jcm2.getTimestamp()).equals("1")) {
						holder.layoutforcreated.setVisibility(View.GONE);
						holder.layoutforaccepted.setVisibility(View.VISIBLE);
					} else {
						holder.layoutforcreated.setVisibility(View.VISIBLE);
						holder.layoutforaccepted.setVisibility(View.GONE);
					}
				}
			}
			
			// Same icon rule as the first pass.
			isStarted = db.isStartedJobCard(jcm.getJobcardid(), jcm.getTimestamp());
		      if(isStarted.equals("1")) {
		    	  if((status.equals("On-Hold") || status.equals("Updated")) ) {
		    		
		  			Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
		  			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		  			holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
		  			
		  		} 
		  		else if((status.equals("Carry on")  || status.equals("Started") )) {
		  	  	
		  			Drawable imgResource = getResources().getDrawable(R.drawable.pause_new);
		  			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		  			holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
		  		}	
		    	  
		    	  else {
		    		  
		  	    	 Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
		  	    	 imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		  	    	  holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
		    	  }
		  	}
		      else {
		   
	    	  Drawable imgResource = getResources().getDrawable(R.drawable.play_new);
	    	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
	    	  holder.btnpauseplay.setCompoundDrawables(null, imgResource, null, null);
	      }
			
			return convertView;
		}
		
	
	
		//accept
	public void sendAcceptRejectStatus(String status){
		GPSTracker gps = new GPSTracker(Jobcard.this);
		// The tracker is asked for coordinates without getLocation being called first, unlike in
		// the button handlers.
		double lat = gps.getLatitude();
		double lng = gps.getLongitude();
		Calendar c=Calendar.getInstance();
		String stime=sdate.format(c.getTime());
		// sdate's 12-hour output is split into a date part and a time part such as "02:05:09".
		String[] curr_time=stime.split(" ");
		String cdate=curr_time[0];
		String ctime=curr_time[1];
		Calendar clr=Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String strDate=sdf.format(clr.getTime());
		ContentValues statusvalues=new ContentValues();
		statusvalues.put("status", status);
		statusvalues.put("sqlite_modified_date", strDate);
		statusvalues.put("flagUpdate",1);
		db.updateJobcardAcceptedRejectedStatus(statusvalues, jobcardid);
		ContentValues progressValues=new ContentValues();
		progressValues.put("status", status);
		progressValues.put("sqlite_modified_date",strDate);
		progressValues.put("lat", lat);
		progressValues.put("lng", lng);
		progressValues.put("date",cdate);
		progressValues.put("time",ctime);
		progressValues.put("mainid",jobcardid);
		progressValues.put("flagUpdate",1);
		db.insertintotable("tbl_jobcardpropgress", progressValues);
		// onCreate(null) reruns the full setup, including setContentView and all four loads, so
		// the screen is rebuilt from the database.
		onCreate(null);
	}
	
	
	/**
	 * Sends an accept or reject status to the server in the background. doInBackground posts the
	 * card id, status, position, date, time, user id and user type to the accept/reject service
	 * under the postreceiverurl resource and returns the response's "data" field. onPostExecute
	 * dismisses the progress dialog and reports null as no connection, "success" as accepted and
	 * "Error" as a retry prompt. It then rebuilds the screen with onCreate(null).
	 */
	class SendAccept extends AsyncTask<Void, Void, String> {


		ProgressDialog pDialog;
		String message;
		String status;
		public SendAccept(String arg){
			status=arg;
		}

		@Override
		protected void onPostExecute(String result) {

			
			super.onPostExecute(result);
if(pDialog.isShowing()){
				
				pDialog.dismiss();
			}
			// Any other non-null text gets no message.
			if(result	==	null){
				Toast.makeText(Jobcard.this, "No internet connection", Toast.LENGTH_LONG).show();
			}
					else if("success".equals(result)){
			showdialogokmessage("Job Card", "Your Request is Accepted");	}
					else if("Error".equals(result)){
				showdialogokmessage("Job Card", "Please try Again");
			}

			// This runs for every result, including null, so the screen is rebuilt even when the
			// request failed.
			onCreate(null);
			
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is created before the request starts and dismissed in onPostExecute; it
			// is cancelable, so the user can close it early.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			double lat=gps.getLatitude();
			double lng=gps.getLongitude();
			Calendar c= Calendar.getInstance();
			String stime=sdate.format(c.getTime());
			String[] curr_time=stime.split(" ");
			String cdate=curr_time[0];
			String ctime=curr_time[1];
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("mainid", jobcardid));
			nameval.add(new BasicNameValuePair("status", status));
			nameval.add(new BasicNameValuePair("lat", lat+""));
			nameval.add(new BasicNameValuePair("cdate", cdate));
			nameval.add(new BasicNameValuePair("ctime", ctime));
			nameval.add(new BasicNameValuePair("lng", lng+""));
			nameval.add(new BasicNameValuePair("userid", managerid));
			nameval.add(new BasicNameValuePair("usertype", userType));
			
			// getText returns the resource as a CharSequence, and string concatenation joins it
			// with the service path into one String.
			String postReceiverUrl = getText(R.string.postreceiverurl)+"accept_reject_job_card_service.php";
			try {

				JSONObject jObj = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
				// Any failure in the request or in reading "data" is caught silently and leaves
				// message null, which onPostExecute reports as no internet connection.
				message=  jObj.getString("data");
       } catch (Exception e) {
			
            
			}
						
			return message;
		}

	}
	
	}
	

	/**
	 * Sends the fixed completion message to the company's admins and managers in the background;
	 * the finish handler starts it. The admin and manager values are the comma-joined id strings
	 * built in onCreate. The request is skipped when ConnectionDetector reports no connection, and
	 * its response is not read.
	 */
	class Notification extends AsyncTask<Void, Void, String> {

	    String notification = "Job card is completed";

	    ProgressDialog pDialog;

	    @Override
	    protected void onPostExecute(String result) {

	        super.onPostExecute(result);

	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();

	    }
	    String message;
	    @Override
	    protected String doInBackground(Void... params) {

	        // The service path is appended to the same postreceiverurl resource that SendAccept
	        // uses.
	        String postReceiverUrl = getText(R.string.postreceiverurl)+"send_notification.php";
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("message", notification));
	        nameValuePairs.add(new BasicNameValuePair("admin", admin));
	        nameValuePairs.add(new BasicNameValuePair("manager", manager));

	        try {
	        	// The connection check runs on the background thread just before the request.
	        	if (cd.isConnectingToInternet()  == true) {
	            JSONParser jsonparser = new JSONParser();
	            jsonparser.makeHttpRequest(postReceiverUrl,"post",nameValuePairs);

	        	}

	        } catch (Exception e) {

	        	// Exceptions are logged by message and go no further; doInBackground returns null
	        	// in every case.
	        	Log.e("error", e.getMessage());
	        }

	        return null;
	    }
	 
}
}
