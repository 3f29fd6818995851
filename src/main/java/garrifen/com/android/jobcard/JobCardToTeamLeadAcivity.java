/*
 * Lets the user assign a team lead to a job card stored in the local offline database. onCreate
 * reads the logged-in user and current company from shared preferences. It then fills two spinners
 * from OfflineDBClass cursors, and each list starts with a "Select" placeholder. Choosing a job
 * card records its key and key column and preselects the lead already saved on it, while choosing
 * a lead records that lead's id. The assign button validates both choices, writes the new lead
 * through updateJobcardtbl and closes the screen after a confirmation dialog.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.Vehicle.MyVehicleSpinnerAdapter;
import garrifen.com.co.fgtit.Vehicle.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobCardToTeamLeadAcivity extends Activity {
	Spinner spinnerjobcard, spinnerteamlead;
	Button btnassign;
	OfflineDBClass db;

	/**
	 * jobcardid and teamleaderid stay empty while a "Select" placeholder is chosen, and CheckInput
	 * depends on that to block saving.
	 */
	String companyid = "", teamleaderid = "", jobcardid = "";
	MySpinnerAdapter teamleaderadapter;
	ArrayList<UserIdAndUserNameModel> teamleaderlist;
	/**
	 * selectedcolumn names the column jobcardid is matched on, either "mysql_id" or
	 * "userid_timestamp"; existingteamlead is the lead already stored on the chosen card.
	 */
	String currentcompany,selectedcolumn = "",existingteamlead = "";
	SharedPreferences.Editor editor, editoruser;
	SharedPreferences pref, prefuser;
	private SharedPreferences.Editor editorcompany;
	private SharedPreferences compniespreferences;
	String currentcompanyname,idnumber="",userType="";
	boolean isComapnyAssigned;
	MyVehicleSpinnerAdapter adapter4;
	SpinnerAdapter spadapter;
	List<jobcardModel> jobcardlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_card_to_team_lead_acivity);
		 ActionBar ab = getActionBar();
		   ab.setDisplayShowHomeEnabled(true);
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setHomeButtonEnabled(true);
			 ab.setTitle("");
			 ab.setIcon(R.drawable.left);


			prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); //0 for private mode
			editoruser = prefuser.edit();

			// Falls back to managerid when no userid was stored, so idnumber can still end up
			// null.
			idnumber = prefuser.getString("userid", null);
			if(idnumber == null)
			{
				idnumber = prefuser.getString("managerid", null);
			}
			userType = prefuser.getString("type", null);

			compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 for private mode
			editorcompany = compniespreferences.edit();
			currentcompany = compniespreferences.getString("currentcompany", null);
			currentcompanyname = compniespreferences.getString("currentcompanyname", null);
			isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		spinnerjobcard= findViewById(R.id.spinnerjobcard);
		spinnerteamlead = findViewById(R.id.spinnerteamlead);
		btnassign = findViewById(R.id.btnsave);

		db = new OfflineDBClass(this);
		jobcardlist = new ArrayList<jobcardModel>();
		jobcardlist.clear();
		// teamleaderlist must exist before the job-card listener runs, because that listener
		// searches it for the card's current lead.
		getTeamleaderlist();
		getAllJobcardList();

		spinnerjobcard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
				// Spinner positions index straight into jobcardlist, since the adapter was built
				// from that list with the placeholder at index 0.
				jobcardModel tempnumber = jobcardlist.get(spinnerjobcard.getSelectedItemPosition());
				if (!tempnumber.getJobcardname().equals("Select")) {
					// Job cards not yet synced have no mysql_id and are keyed by their local timestamp
					if(tempnumber.getJobcardid() == null) {
						jobcardid = tempnumber.getTimestamp();
						selectedcolumn = "userid_timestamp";
						}
					else {
						jobcardid = tempnumber.getJobcardid();
						selectedcolumn = "mysql_id";	
					}
					
					existingteamlead = tempnumber.getTeamlead();
					int j = teamleaderlist.size();
				    if(existingteamlead != null && !existingteamlead.equals("")) {
					// Linear search for the lead whose id equals the stored one; e.g. stored "42"
					// matching the entry at index 3 selects position 3, and with no match the lead
					// spinner keeps its current selection.
					for (int i=0;i<j;i++){
						
						String id1 =  teamleaderlist.get(i).getnumber();
						if(id1 != null) {
							if(id1.equals(existingteamlead)) {
								spinnerteamlead.setSelection(i);
								break;
							}
						}
						
					}
				    }else {
						spinnerteamlead.setSelection(0);
				    }
				} else {
					spinnerteamlead.setSelection(0);
					jobcardid = "";
					existingteamlead = "";
				}
				}catch (Exception ex) {
					
				}
			}

			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
	
			}
		});	



		

		spinnerteamlead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Index 0 is the "Select" entry with number "-1"; choosing it clears teamleaderid
				// so CheckInput rejects the save.
				UserIdAndUserNameModel tempnumber = teamleaderlist.get(spinnerteamlead.getSelectedItemPosition());
				if (!tempnumber.getname().equals("Select")) {
					teamleaderid = tempnumber.getnumber();
				} else {
					teamleaderid = "";
				}
			}

			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
	
			}
		});	
		btnassign.setOnClickListener(new View.OnClickListener(){

		@Override
			public void onClick(View v) {
				
				if(CheckInput()) {
					ContentValues cv = new ContentValues();
					cv.put("teamleader", teamleaderid);
					// A new team lead means the previously assigned team no longer applies
					if(!teamleaderid.equals(existingteamlead)) {
						cv.put("team", "");
					}
							

					// The row is matched on jobcardid in selectedcolumn, so a card with no
					// mysql_id is updated by its timestamp; a false result shows no message.
					boolean result = db.updateJobcardtbl(cv, jobcardid, selectedcolumn);
					if(result) {
						
						AlertDialog.Builder aa = new AlertDialog.Builder(JobCardToTeamLeadAcivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Job Card updated successfully");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							
								dialog.cancel();
								// The screen closes only after the user confirms the success
								// dialog.
								JobCardToTeamLeadAcivity.this.finish();
							}
						});

						aa.show();
					}
					
				}
				
				
			}
		});
	}

	
	/**
	 * Builds teamleaderlist from the current company's team-lead rows, with the placeholder first.
	 * Each lead is keyed by mysql_id, or by userid_timestamp when mysql_id is null, and colname
	 * records which. The display name is "fname lname". The adapter is only set when the cursor
	 * has rows, so with no leads the spinner gets no adapter.
	 */
	public void getTeamleaderlist()
	{
		
		Cursor c1 = db.getTeamleaderList(currentcompanyname);
				
		if (c1 != null)
		{
			teamleaderlist = new ArrayList<UserIdAndUserNameModel>();
			teamleaderlist.clear();
			
			UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
			aaa.setnumber("-1");
			aaa.setname("Select");
			teamleaderlist.add(aaa);
			
			if (c1.getCount() != 0){
				while (c1.moveToNext()) 
				{
					UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
					if(c1.getString(c1.getColumnIndex("mysql_id")) == null) {
						aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
						aa.setColname("userid_timestamp");
					}else {
						aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
						aa.setColname("mysql_id");
					}
					
					aa.setname(c1.getString(c1.getColumnIndex("fname")) + " "+ c1.getString(c1.getColumnIndex("lname")));
					teamleaderlist.add(aa);
					
					
				}
				teamleaderadapter = new MySpinnerAdapter(JobCardToTeamLeadAcivity.this, android.R.layout.simple_spinner_item, teamleaderlist);
				spinnerteamlead.setAdapter(teamleaderadapter);

			
			}

		}

		c1.close();


	}
	
	/**
	 * companyid falls back to "0" when the lookup returns an empty string. The placeholder carries
	 * empty ids and an empty teamlead, so selecting it resets the form. Each row copies timestamp,
	 * mysql_id, name, vehicleid and teamleader. Unlike the lead spinner, the adapter is set even
	 * when there are no rows, which leaves only "Select" in the list.
	 */
	public void getAllJobcardList()
	{
		companyid = db.getmysqlid(currentcompanyname);
		if(companyid.equals("")) {
			companyid = "0";
		}
		jobcardlist.clear();
		
		Cursor c = db.getAllJobCardList(currentcompanyname,  currentcompany, userType);
		
		if(c!=null)
		{
			
			jobcardModel obj1=new jobcardModel();
			obj1.setTimestamp("");
			obj1.setJobcardid("");
			obj1.setJobcardname("Select");
			obj1.setTeamlead("");
			
			jobcardlist.add(obj1);
			if (c.getCount()> 0)
			{
				while (c.moveToNext()) 
				{

				jobcardModel obj=new jobcardModel();
					obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
					obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
					obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));

					jobcardlist.add(obj);
					
				}
				
			}
			spadapter = new SpinnerAdapter(JobCardToTeamLeadAcivity.this, R.layout.spinnerlist_name, jobcardlist);
			spinnerjobcard.setAdapter(spadapter);

		}
		c.close();

	}
					 	 
					    
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(
				JobCardToTeamLeadAcivity.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});

		aa.show();

	}

	/**
	 * Checks the job card before the team lead and shows a dialog for only the first missing
	 * choice, returning false in that case.
	 */
	public boolean CheckInput()
	{
		boolean valid;
		if (jobcardid.equals("")){
			showdialogokmessage("Asset Impi", "Please select Job Card");
			valid = false;

		}else if (teamleaderid.equals("")){
			showdialogokmessage("Asset Impi", "Please select Team Lead");
			valid = false;

		}else{

			valid = true;
		}
		return valid;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();{
		switch(id)
		{
		// The action bar home icon closes the screen.
		case android.R.id.home: this.finish(); return true;

		default:
			return super.onOptionsItemSelected(item);
		}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper that onCreate opened.
		db.close();

	}
}
