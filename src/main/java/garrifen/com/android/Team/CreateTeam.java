/*
 * Provides an Android screen that creates a team in the local SQLite store through OfflineDBClass.
 * It fills a manager spinner, a team-leader spinner and a staff list from the database, all keyed
 * by the company name read from shared preferences. Ticked staff IDs collect in checkedValue, and
 * each change rebuilds a second list of selected members by quoting those IDs into a string for
 * getTeamMembers. Saving validates a name and at least one selection, inserts a tbl_team row keyed
 * by a timestamp string, then writes that same string onto every selected user. The fields
 * allchecked and iddeleted carry select-all and removal state between the checkbox listeners and
 * the adapters' getView calls.
 */
package garrifen.com.android.Team;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity hosting the create-team form; its fields are shared between the listeners set up in
 * onCreate, the list-loading methods and the two inner adapters.
 */
public class CreateTeam extends Activity {
	MySpinnerAdapter AdminListadapter; 
	/**
	 * getManagerlist rebuilds this list with a Select placeholder at index 0, and the save handler
	 * indexes it by the spinner's selected position, so list order and spinner order must stay the
	 * same.
	 */
	ArrayList<UserIdAndUserNameModel> managerlist;
	ArrayList<UserIdAndUserNameModel> userlist;
	ArrayList<UserIdAndUserNameModel> teamleaderlist;
	MySpinnerAdapter adapter; 
	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences.Editor editoruser;
	Spinner spinmanager, spinteamleader;
	EditText txtteamname;
	Button btnsave; 
	/**
	 * ID of the user most recently unticked or removed from the selection; once it is non-empty,
	 * CustomListAdapter.getView stops re-ticking rows during select-all, and confirming select-all
	 * resets it to empty.
	 */
	String companies, currentcompany, managerid, iddeleted="";
	ListView Stafflistview,selectedstafflistview;
	/**
	 * listAdmin backs the staff list (all users or search results); listAdmin1 backs the
	 * selected-members list and is read by position in the delete handler.
	 */
	ArrayList<userinfo> listAdmin, listAdmin1;
	OfflineDBClass db;
	EditText txtsearchview;
	CheckBox chkselectAll;
	/**
	 * IDs of the selected users, taken from id_Number and kept free of duplicates by
	 * checkIDexists; validate and the per-user update on save both read it.
	 */
	ArrayList<String> checkedValue;
	/**
	 * Set once select-all is confirmed so that every staff row drawn by CustomListAdapter is
	 * ticked and its ID added.
	 */
	boolean allchecked=false;
	String currentcompanyname,userType;
	boolean isComapnyAssigned;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_team);
		 // Keeps the soft keyboard closed when the screen opens, even though the form starts with
		 // text fields.
		 getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		spinmanager = findViewById(R.id.spinmanager);
		spinteamleader = findViewById(R.id.spinteamleader);
		txtteamname = findViewById(R.id.txtteamname);
		Stafflistview = findViewById(R.id.stafflistview);
		
		Stafflistview.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    // Returning false leaves the event to the ListView itself, so the list still scrolls
		    // while the enclosing scroll view is kept from taking the gesture.
		    return false;
		    }
		    });
		Stafflistview.setHorizontalScrollBarEnabled(true);
		
		selectedstafflistview = findViewById(R.id.selectedstafflistview);
		selectedstafflistview.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    return false;
		    }
		    });
		
		btnsave = findViewById(R.id.buttoncreateteam);
		
		//****sql lite db object
		db = new OfflineDBClass(this);
		
		txtsearchview = findViewById(R.id.txtsearchview);
		chkselectAll = findViewById(R.id.chkselectAll);
		checkedValue = new ArrayList<String>();
		// enabling action bar app icon and behaving it as toggle button
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		// Up navigation is off and the left drawable stands in as the back arrow;
		// onOptionsItemSelected finishes the activity when this home icon is tapped.
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		listAdmin = new ArrayList<userinfo>();
		listAdmin1 = new ArrayList<userinfo>();

		// getting user and company details from shared preferences
		prefuser = getApplicationContext().getSharedPreferences("uerid",
				MODE_PRIVATE);
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type",null);
		// A null or empty managerid falls back to the stored userid; for example a managerid of ""
		// with userid "42" leaves managerid as "42".
		if(managerid==null)
		{
			managerid = prefuser.getString("userid", null); 
		}
		/* if managerid is empty, fall back to the userid */										
		else if(managerid.equals(""))
		{
			managerid = prefuser.getString("userid", null);	
		}
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null); 
		// currentcompanyname is the key that every database call in this class passes; if the
		// preference is absent it stays null and is passed on unchanged.
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false); 
		
		managerlist = new ArrayList<UserIdAndUserNameModel>();
		managerlist.clear();

		teamleaderlist = new ArrayList<UserIdAndUserNameModel>();
		teamleaderlist.clear();

		userlist = new ArrayList<UserIdAndUserNameModel>();
		userlist.clear();
		// Initial adapters over empty lists; getManagerlist and getTeamleaderlist later build new
		// lists and adapters and attach those to the spinners.
		AdminListadapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, managerlist);

		adapter = new MySpinnerAdapter(this,
				R.layout.spinnerlist_name, teamleaderlist);
		
		
	
		// Ticking asks for confirmation before selecting everyone; the else branch only acts when
		// a confirmed select-all is being undone.
		chkselectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 // Only ticking asks for confirmation; unticking after a confirmed select-all
				 // clears the selection straight away.
				 if (isChecked) 
				 {
						AlertDialog.Builder aa = new AlertDialog.Builder(CreateTeam.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Are you sure , you want to move all users to another team ?");
						aa.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) { 
										// Confirming clears iddeleted and the selection, sets
										// allchecked so every row drawn from now on re-adds its
										// ID, then reloads listAdmin and adds every loaded ID, so
										// users not yet scrolled into view are selected as well.
										iddeleted="";
										checkedValue.clear();
										allchecked=true; 
										getUserList();
										for (int k = 0; k < listAdmin.size(); k++) {
											checkIDexists(listAdmin.get(k).getId());
										}
									}
								});
						aa.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Unticking here fires this listener again with isChecked
										// false; select-all was never confirmed, so the selection
										// stays.
										chkselectAll.setChecked(false);
									}
								});

						aa.show();
				 }
				 else if(allchecked)
				 {
					 
					 // Undoing select-all empties the selection and reloads the list with
					 // allchecked false, so every row is drawn unticked and the selected list is
					 // rebuilt from an empty ID string.
					 allchecked=false;
						checkedValue.clear();
						getUserList();
				 }
			}
		});
		
		// calling methods******
		getManagerlist(); 
		getTeamleaderlist();
		getUserList();
		
		txtsearchview.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		    	// The old adapter is dropped first; non-empty text queries getAllUserListBySearch
		    	// with that text, while clearing the field back to "" reloads the full list
		    	// through getUserList.
		    	Stafflistview.setAdapter(null);
		    	if(!s.toString().equals(""))
				{
					if(s.length() > 0)
					{
						getUserListBySearchCriteria(s.toString());
					}
				}
		    	else
		    	{
		    		getUserList();
		    	}
		    	
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    public void onTextChanged(CharSequence s, int start, int before, int count) 
		    { }

		});

		
		
		// create team button click
		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing is written unless validate passes, which guarantees a team name and at
				// least one selected user.
				if (validate()) {
					String teamName = txtteamname.getText().toString();
					String mid = "";
					String teamleaderid ="";

					// Position 0 is the Select placeholder and maps to an empty manager; any other
					// position takes that row's number, which is its mysql_id or else its
					// userid_timestamp. An exception while reading leaves mid as "".
					if (spinmanager != null && spinmanager.getCount() != 0) {
						try {
							UserIdAndUserNameModel selectedManager = managerlist
									.get(spinmanager.getSelectedItemPosition());
							if (!selectedManager.getname().equals("Select")) {
								mid = selectedManager.getnumber();
							} else {
								mid = "";
							}
						} catch (Exception e) {

							
						}

					} else {
						mid = "";
					}

					
					// Team leader is resolved the same way as the manager, from teamleaderlist by
					// spinner position, with the placeholder giving an empty ID.
					if (spinteamleader != null
							&& spinteamleader.getCount() != 0) {
						try {
							UserIdAndUserNameModel selectedTeamLeader = teamleaderlist
									.get(spinteamleader
											.getSelectedItemPosition());
							if (!selectedTeamLeader.getname().equals("Select")) {
								teamleaderid = selectedTeamLeader.getnumber();
							} else {
								teamleaderid = "";
							}
						} catch (Exception ee) {

							 ee.getMessage();
						}
					} else {
						teamleaderid = "";
					}
					
					//insert team in tbl_team
					ContentValues cv = new ContentValues();	
					// Gives a 14-digit string of day, month, four-digit year, 12-hour clock hour,
					// minute and second with no separators; it is the new team's key.
					String strDate = new SimpleDateFormat("ddMMyyyyhhmmss")
							.format(Calendar.getInstance().getTime());
					cv.put("userid_timestamp", strDate);
					// The company column holds the ID that getmysqlid looks up from the company
					// name, not the name itself.
					String companyid = db.getmysqlid(currentcompanyname);
					cv.put("company",companyid); 
					cv.put("name", teamName);
					cv.put("manager", mid);
					cv.put("status", "1");
					cv.put("teamleader", teamleaderid);
					cv.put("flagUpdate", 1);
					boolean result = db.insertintotable("tbl_team", cv); 
					// Members are only assigned and the success dialog only shown when the team
					// row was inserted; otherwise the screen stays open with no message.
					if (result == true) {
						int a;
						a=checkedValue.size();
						if(checkedValue.size()>0)
						{
							// Each selected user row is matched by its ID and gets the team
							// timestamp string as both team_id and team, along with the three flag
							// columns set to 1.
							for (int j = 0; j < checkedValue.size(); j++) 
							{
								ContentValues cv1=new ContentValues();
								cv1.put("team_id", strDate);
								cv1.put("team", strDate);
								cv1.put("flagUpdate1", 1);
								cv1.put("flagUpdate2", 1);
								cv1.put("flagUpdate3", 1);
								String s = checkedValue.get(j);
								boolean updated = db.updatetbluser_team(cv1, checkedValue.get(j));
							}
						}
						// Pressing Ok closes the dialog and finishes the activity, returning to
						// the previous screen.
						AlertDialog.Builder aa = new AlertDialog.Builder(CreateTeam.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Team added successfully");
						aa.setPositiveButton("Ok",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
										finish();
									}
								});
						aa.show();
					}
			} 

		}
	});

	}		

	// validation
	public boolean validate() {
		// Returns true only when the name field is not exactly "" and at least one user is
		// selected; otherwise it shows a dialog and returns false. A name of only spaces passes.
		boolean valid = false;

		if (txtteamname.getText().toString().equals("")) {
			showdialogokmessage("Clock Shaka", "Please enter team name");

		} 
		else if (checkedValue.size()==0) 
		{

			showdialogokmessage("Clock Shaka",
					"Please select User");
		}
		else {
			valid = true;
			return valid;
		}
		return valid;

	}

	//getting manager list for spinner
	public void getManagerlist() {

		//get all managers list under the company
		
		Cursor c1=db.getApprovedByManagerList(currentcompanyname); 
		// Builds the manager list as a Select placeholder with number "-1", followed by one row
		// per cursor row named "fname lname".
		if(c1!=null)
		{
			managerlist = new ArrayList<UserIdAndUserNameModel>();
			managerlist.clear();
			int count=c1.getCount();
			if(c1.getCount()>=0)
			{
			UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
			aaa.setnumber("-1");
			aaa.setname("Select");
			managerlist.add(aaa);
			while (c1.moveToNext()) 
			{
				UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
				// A row without mysql_id is identified by userid_timestamp instead, and setColname
				// records which column the number came from.
				if(c1.getString(c1.getColumnIndex("mysql_id"))==null)
				{
					aa.setnumber(c1.getString(c1
							.getColumnIndex("userid_timestamp")));
					aa.setColname("userid_timestamp");
				}
				else
				{
					aa.setnumber(c1.getString(c1
							.getColumnIndex("mysql_id")));
					aa.setColname("mysql_id");
				}
					
					aa.setname(c1.getString(c1.getColumnIndex("fname"))+ " "
							+ c1.getString(c1.getColumnIndex("lname")));					
				managerlist.add(aa);
			} 
			// A new adapter over the rebuilt list is attached, replacing the one made in onCreate.
			AdminListadapter = new MySpinnerAdapter(CreateTeam.this,
				android.R.layout.simple_spinner_item, managerlist);
			spinmanager.setAdapter(AdminListadapter);
		}
			else
			{
				showdialogokmessage("Asset Impi", "Data Not Available");
			}
	}
		c1.close();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the action bar shows only the home icon.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here

		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:

			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	//getting all user list of the company
	public void getUserList() {
		// Rebuilds listAdmin from getAllUserList and attaches a new CustomListAdapter; the new
		// adapter also brings a fresh itemChecked array sized to the new list.
		listAdmin.clear();
		//*****get user list

		Cursor c = db.getAllUserList(currentcompanyname);
		if (c != null) 
		{
			
			if (c.getCount() > 0) {

				while (c.moveToNext()) 
				{
					userinfo ui = new userinfo();
					ui.setId(c.getString(c
									.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c
									.getColumnIndex("fname")));
					ui.setLname(c.getString(c
									.getColumnIndex("lname")));
					// The sort key is "lname fname", so ALPHABETICAL_ORDER orders by last name,
					// while the rows themselves display first name then last name.
					ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c
							.getColumnIndex("fname")));
					ui.setProfile(c.getString(c
							.getColumnIndex("selfipicture")));						
					ui.setPassport(c.getString(c
							.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c
							.getColumnIndex("date_created")));
					// The literal text "null" is treated like a missing value for bio_enroll_id,
					// payroll_code and teamname, becoming ""; staffNumber is only checked for a
					// real null.
					if(c.getString(c.getColumnIndex("bio_enroll_id"))!=null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null"))
					{
						ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id"))); 
					}
					else
					{
						ui.setBioenrollid("");	
					}
					if(c.getString(c.getColumnIndex("payroll_code"))!=null && !c.getString(c.getColumnIndex("payroll_code")).equals("null"))
					{
						ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
					}
					else
					{
						ui.setPayrollcode(""); 
					}
					if(c.getString(c.getColumnIndex("staffNumber"))!=null)
					{
						ui.setStaffno(c.getString(c.getColumnIndex("staffNumber"))); 
					}
					else
					{ 
						ui.setStaffno("");
					}
					// An empty team name marks an unassigned user; CustomListAdapter ticks such
					// users without asking for confirmation.
					if(c.getString(c.getColumnIndex("teamname"))!=null && !c.getString(c.getColumnIndex("teamname")).equals("null"))
					{
						ui.setTeamname(c.getString(c.getColumnIndex("teamname"))); 
					}
					else
					{
						ui.setTeamname(""); 
					}
					listAdmin.add(ui);
					// Sorting after each add gives the same final order as a single sort once the
					// loop ends.
					Collections.sort(listAdmin, ALPHABETICAL_ORDER);
				}

				}

				// The adapter is attached even when the cursor has no rows, so an empty company
				// shows an empty list.
				CustomListAdapter listadpter = new CustomListAdapter(
							CreateTeam.this, listAdmin);
					Stafflistview.setAdapter(listadpter);
					listadpter.notifyDataSetChanged();
			
		}
		c.close();
	}
	
	//getting user list by search criteria
	public void getUserListBySearchCriteria(String searchstring) {
		// Maps rows exactly as getUserList does, but from getAllUserListBySearch with the typed
		// text, then attaches a new adapter.
		listAdmin.clear();

		//*****get user list
		Cursor c = db.getAllUserListBySearch(currentcompanyname,searchstring);					
					

		
		if(c!=null)
		if (c.getCount() > 0) 
		{

			while (c.moveToNext()) {
				userinfo ui = new userinfo();
				ui.setId(c
						.getString(c.getColumnIndex("id_Number")));
				ui.setFname(c
						.getString(c.getColumnIndex("fname")));
				ui.setLname(c
						.getString(c.getColumnIndex("lname")));
				ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c
						.getColumnIndex("fname")));
				ui.setProfile(c.getString(c
						.getColumnIndex("selfipicture")));

				ui.setPassport(c
						.getString(c.getColumnIndex("passportno")));
				ui.setDatecreated(c.getString(c
						.getColumnIndex("date_created")));								
				if(c.getString(c.getColumnIndex("bio_enroll_id"))!=null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null"))
				{
					ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id"))); 
				}
				else
				{
					ui.setBioenrollid(""); 
				}
				if(c.getString(c.getColumnIndex("payroll_code"))!=null && !c.getString(c.getColumnIndex("payroll_code")).equals("null"))
				{
					ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
				}
				else
				{
					ui.setPayrollcode(""); 
				}
				if(c.getString(c.getColumnIndex("staffNumber"))!=null)
				{
					ui.setStaffno(c.getString(c.getColumnIndex("staffNumber"))); 
				}
				else
				{
					ui.setStaffno("");
				}															
				if(c.getString(c.getColumnIndex("teamname"))!=null && !c.getString(c.getColumnIndex("teamname")).equals("null"))
				{
					ui.setTeamname(c.getString(c.getColumnIndex("teamname"))); 
				}
				else
				{
					ui.setTeamname(""); 
				}
				listAdmin.add(ui); 
				Collections.sort(listAdmin, ALPHABETICAL_ORDER);
			}
			
		}
		CustomListAdapter listadpter = new CustomListAdapter(CreateTeam.this, listAdmin);
		Stafflistview.setAdapter(listadpter);
		listadpter.notifyDataSetChanged();
		
		c.close();
	}
	
	/**
	 * Orders by getName ignoring case, then breaks ties with case-sensitive comparison; "Smith a"
	 * sorts before "smith a" because 'S' has a lower code point than 's'.
	 */
	private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
        public int compare(userinfo str1, userinfo str2) {
      
        userinfo ll1=str1;
        userinfo ll2=str2;
          int res = String.CASE_INSENSITIVE_ORDER.compare(ll1.getName(), ll2.getName());
          if (res == 0) {
                  res = ll1.getName().compareTo(ll2.getName());
          }
          return res;
        }
};
	
	//getting team leader
	public void getTeamleaderlist() {
		
		// Same construction as getManagerlist but over getTeamleaderList, with the Select
		// placeholder at index 0 of teamleaderlist.
		Cursor c1=db.getTeamleaderList(currentcompanyname);
		if(c1!=null)
		{
			teamleaderlist = new ArrayList<UserIdAndUserNameModel>();
			teamleaderlist.clear();
			if(c1.getCount()>=0)
			{
				UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
				aaa.setnumber("-1");
				aaa.setname("Select");
				teamleaderlist.add(aaa);

			while (c1.moveToNext()) 
			{
				UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
					if(c1.getString(c1.getColumnIndex("mysql_id"))==null)
					{
						aa.setnumber(c1.getString(c1
								.getColumnIndex("userid_timestamp")));
						aa.setColname("userid_timestamp");
					}
					else
					{
						aa.setnumber(c1.getString(c1
								.getColumnIndex("mysql_id"))); 
						aa.setColname("mysql_id");
					}
					aa.setname(c1.getString(c1.getColumnIndex("fname"))+ " "
							+ c1.getString(c1.getColumnIndex("lname")));
					teamleaderlist.add(aa);
				} 
				adapter = new MySpinnerAdapter(
					CreateTeam.this,
					android.R.layout.simple_spinner_item, teamleaderlist);
				spinteamleader.setAdapter(adapter);
			}
			
		}
		c1.close();
	}
	
	/**
	 * Cached views for one row of the selected-members list, kept in the row view's tag.
	 */
	static class ViewHolder1
	{
		TextView lblname,lblidnumber,lblbienrollid,lblpayrollcode,lblstaffno,lblteam;
		ImageView imgdelete;
		
	}
	
	/**
	 * Adapter for listAdmin1, the selected members, showing each with a delete icon that takes the
	 * user out of the selection.
	 */
	public class CustomSelectListAdapter extends BaseAdapter 
	{
	    List<userinfo> list1 = new ArrayList<userinfo>();
	    private Activity activity;
	   
	    public CustomSelectListAdapter(Activity activity, List<userinfo> list)
	    {
	        this.activity = activity;
	        this.list1 = list;
	        
	    }
	 
	    @Override
	    public int getCount() {	 
	        return list1.size();
	    }
	 
	    @Override
	    public userinfo getItem(int index) {
	        return list1.get(index);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	 
	    @Override 
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	        // A new row inflates layout_for_team_selected and caches its views in ViewHolder1;
	        // every call then binds ID, "fname lname", bio enroll ID, staff number and payroll
	        // code for the position.
	        ViewHolder1 holder = null; 
	         
	        if (convertView == null) 
	        {
	            convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team_selected, null);
	             
	            holder = new ViewHolder1();	            
				holder.lblname = convertView.findViewById(R.id.lblname);
				holder.lblbienrollid = convertView.findViewById(R.id.lblbioenrollid);
				holder.lblidnumber = convertView.findViewById(R.id.lblidnumber);
				holder.lblpayrollcode = convertView.findViewById(R.id.lblpayrollcode);
				holder.lblstaffno = convertView.findViewById(R.id.lblstaffno); 
				
				holder.imgdelete = convertView.findViewById(R.id.imgdelete);  
				holder.imgdelete.setTag(position);
				
	            userinfo jcm = new userinfo();
	            jcm = list1.get(position);
				holder.lblidnumber.setText(jcm.getId());
				holder.lblname.setText(jcm.getFname()+ " " +jcm.getLname()); 
				holder.lblbienrollid.setText(jcm.getBioenrollid());
				holder.lblstaffno.setText(jcm.getStaffno());
				holder.lblpayrollcode.setText(jcm.getPayrollcode()); 
				
	            convertView.setTag(holder);
	        }    
	        else 
	        {
	            holder = (ViewHolder1) convertView.getTag();
	        }
	         
	        userinfo jcm = new userinfo();
	        jcm = list1.get(position); 
	        
			holder.lblidnumber.setText(jcm.getId());
			holder.lblname.setText(jcm.getFname()+ " " +jcm.getLname()); 
			holder.lblbienrollid.setText(jcm.getBioenrollid());
			holder.lblstaffno.setText(jcm.getStaffno());
			holder.lblpayrollcode.setText(jcm.getPayrollcode()); 
			 
	            
	     	    final ViewHolder1 holder1=holder;  
			    // delete button listener
	     	   holder.imgdelete.setOnClickListener(new View.OnClickListener() 
				{

					@Override
					public void onClick(View v) 
		    		{	
					   
		    		 // Takes the user at this position from listAdmin1, stores its ID in
		    		 // iddeleted, drops that ID from checkedValue, then reloads the staff list.
		    		 // Redrawing the rows unticks the user and rebuilds listAdmin1 through
		    		 // getselecteduserlist.
		    		 userinfo user3 = listAdmin1.get(position); 
		    		 iddeleted = user3.getId();			    		 
					 Integer index = (Integer)holder1.imgdelete.getTag(); 	
					 list1.remove(index); 
					 for(int i=0;i<checkedValue.size();i++)
					 {
						if(checkedValue.get(i).equals(iddeleted))
						{
							checkedValue.remove(i);
						}
					 }
					 getUserList();    
		    		}
				}); 
	            
	        return convertView;
	    }
	}

	/**
	 * Cached views for one staff row, including the selection checkbox.
	 */
	static class ViewHolder 	
	{
		TextView lblname,lblidnumber,lblbienrollid,lblpayrollcode,lblstaffno,lblteam;
		CheckBox chkbox;
	}

	//load list of users	
	public class CustomListAdapter extends BaseAdapter 
	{
	    List<userinfo> list = new ArrayList<userinfo>();
	    private Activity activity;
	    /**
	     * One flag per row, sized when the adapter is built; the checkbox listener sets it, but
	     * the tick actually shown comes from checkedValue.
	     */
	    boolean itemChecked[];
	    public CustomListAdapter(Activity activity, List<userinfo> list)
	    {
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
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	    
	    	final ViewHolder holder;
	         
	        if (convertView == null) 
	        {
	            convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team, null); 
	            holder = new ViewHolder();
	            holder.lblname = convertView.findViewById(R.id.lblname);
				holder.lblbienrollid = convertView.findViewById(R.id.lblbioenrollid);
				holder.lblidnumber = convertView.findViewById(R.id.lblidnumber);
				holder.lblpayrollcode = convertView.findViewById(R.id.lblpayrollcode);
				holder.lblstaffno = convertView.findViewById(R.id.lblstaffno);
				holder.lblteam = convertView.findViewById(R.id.lblteam); 
				holder.chkbox = convertView.findViewById(R.id.checkBox);
				 
	           
	            convertView.setTag(holder);
	        }    
	        else 
	        {
	            holder = (ViewHolder) convertView.getTag();
	        }
	         
	        userinfo jcm = new userinfo();
	        jcm = list.get(position);
	 
	            
				holder.lblidnumber.setText(jcm.getId());
				holder.lblname.setText(jcm.getFname()+ " " +jcm.getLname()); 
				holder.lblbienrollid.setText(jcm.getBioenrollid());
				holder.lblstaffno.setText(jcm.getStaffno());
				holder.lblpayrollcode.setText(jcm.getPayrollcode());
				holder.lblteam.setText(jcm.getTeamname());
				
				// refresh the selected users list
				String result;
				// While select-all holds and nothing has been unticked since, each drawn row is
				// ticked and its ID added. Every draw then requeries the selected members from the
				// quoted IDs, e.g. checkedValue ["7","9"] gives "'7','9'".
				if(allchecked==true)
				{
					if(iddeleted.equals(""))
					{
						 holder.chkbox.setChecked(true); 
						 checkIDexists(jcm.getId());	
					}
					 result = getCheckedValues();
					 getselecteduserlist(result);
				}
			    else
			    {	 
					 result = getCheckedValues();
					 getselecteduserlist(result);
				}
				
				
				 // The tick is set from checkedValue on every draw, so a recycled row view never
				 // keeps another user's tick state.
				 if(checkedValue.contains(jcm.getId())){
					 holder.chkbox.setChecked(true);
				 }
				 else
				 {
					 holder.chkbox.setChecked(false);
				 }	 
				   
				   final ViewHolder holder1=holder;
			    // checkbox click listener
			    holder.chkbox.setOnClickListener(new View.OnClickListener() 
				{
					 
		    		@Override 
		    		public void onClick(View v) 
		    		{				
		    			// The click listener runs after the box has toggled, so isChecked already
		    			// reports the new state.
		    			if(holder1.chkbox.isChecked())
		    			{
		    				final userinfo user1 = getItem(position); 
		    				// A user with no team is added at once; a user already in a team needs
		    				// confirmation, and Cancel unticks the box with setChecked, which does
		    				// not fire this click listener again.
		    				if(user1.getTeamname().equals(""))
		    				{
		    					itemChecked[position] = true; 
		    					checkIDexists(user1.getId());
		    					String result = getCheckedValues();
		    					getselecteduserlist(result);
		    				}
		    				else
		    				{
		    					AlertDialog.Builder aa = new AlertDialog.Builder(CreateTeam.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Are you sure , you want to move this user to another team ?");
								aa.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												
		    				final userinfo user1 = getItem(position);
		    				itemChecked[position] = true; 	    				
		    				checkIDexists(user1.getId());	    					
		    				String result = getCheckedValues();
		    				getselecteduserlist(result);
											}
								});
								aa.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												holder1.chkbox.setChecked(false);
											}
										});

								aa.show(); 
		    				}
		    			}
		    			else
		    			{
		    				// Unticking records the ID in iddeleted, which stops later redraws
		    				// from re-ticking under select-all, then removes the ID and rebuilds
		    				// the selected list.
		    				itemChecked[position] = false;
		    				final userinfo user1 = getItem(position);		    					
		    				iddeleted = user1.getId();
		    				 
		    				for(int i=0;i<checkedValue.size();i++)
		    				 {
		    					if(checkedValue.get(i).equals(user1.getId()))
		    					{
		    						checkedValue.remove(i);
		    					}
		    				 }
		    				String result = getCheckedValues();
		    				getselecteduserlist(result);
		    			}		    			
		    		}
				}); 
	            
	        return convertView;
	    }
	}
	
	//add id to the checked values if it is not already there
	public void checkIDexists(String idnumber)
	{
		// Appends the ID only when no equal string is already present, found by a linear scan; an
		// empty list takes the ID directly.
		boolean found=false;
		if(checkedValue.size()>0)
		{
			for(int k=0;k<checkedValue.size();k++) 
			 {				
				if(checkedValue.get(k).equals(idnumber))
				{
					found=true;
				}
			 }
			if(found==false)
			{
				checkedValue.add(idnumber); 
			}
		}
		else
		{
			checkedValue.add(idnumber);  
		}
	}
	
	//getting all checked values
	public String getCheckedValues()
	{
		// Joins the IDs as single-quoted values separated by commas, e.g. ["12","34"] becomes
		// "'12','34'"; an empty selection gives "". The result is passed to getTeamMembers.
		String result ="";	
    	for (int j = 0; j < checkedValue.size(); j++) 
    	{
    		if (j == checkedValue.size() - 1) {
				result += "'"+checkedValue.get(j) + "'";
			} else  {
				result += "'"+checkedValue.get(j) +"',";
			}
    	} 
    	return result;
	}
	
	// just to show messages of alerts
			public void showdialogokmessage(String title, String message) {
				// Shows a one-button dialog; Ok only dismisses it and leaves the screen open.
				AlertDialog.Builder aa = new AlertDialog.Builder(this);
				aa.setTitle(title);
				aa.setMessage(message);
				aa.setPositiveButton("Ok",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				aa.show();
			}
	 

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate, so no query may run after this point.
		super.onDestroy();
		db.close();
	}
	
	public void getselecteduserlist(String chekvalues)
	{
		// Requeries the selected members by company ID, company name and quoted IDs, maps each row
		// as getUserList does except for team name, sorts it and attaches a new
		// CustomSelectListAdapter. It runs on every staff row draw, so each draw costs one query.
		String companyid = db.getmysqlid(currentcompanyname);
		listAdmin1.clear();

		//*****get selected team members

		Cursor c = db.getTeamMembers(companyid,currentcompanyname,chekvalues);
		
		if (c != null) 
		{
			if (c.getCount() > 0) 
			{
				while (c.moveToNext()) 
				{
					userinfo ui = new userinfo();
					ui.setId(c.getString(c
									.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c
									.getColumnIndex("fname")));
					ui.setLname(c.getString(c
									.getColumnIndex("lname")));
					ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c
							.getColumnIndex("fname")));
					ui.setProfile(c.getString(c
							.getColumnIndex("selfipicture")));						
					ui.setPassport(c.getString(c
							.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c
							.getColumnIndex("date_created")));
					if(c.getString(c.getColumnIndex("bio_enroll_id"))!=null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null"))
					{
						ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id"))); 
					}
					else
					{
						ui.setBioenrollid("");	
					}
					if(c.getString(c.getColumnIndex("payroll_code"))!=null && !c.getString(c.getColumnIndex("payroll_code")).equals("null"))
					{
						ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code"))); 
					}
					else
					{
						ui.setPayrollcode("");	
					}
					if(c.getString(c.getColumnIndex("staffNumber"))!=null)
					{
						ui.setStaffno(c.getString(c.getColumnIndex("staffNumber"))); 
					}
					else
					{
						ui.setStaffno("");	
					}
					listAdmin1.add(ui);
					Collections.sort(listAdmin1, ALPHABETICAL_ORDER);
				}

				}
				// The adapter is attached even when no rows match, so an empty selection clears
				// the selected-members list.
				CustomSelectListAdapter listadpter = new CustomSelectListAdapter(CreateTeam.this, listAdmin1);
					selectedstafflistview.setAdapter(listadpter);
					listadpter.notifyDataSetChanged();
			c.close();
		}
	}

}
