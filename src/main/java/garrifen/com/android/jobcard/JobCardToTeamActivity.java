/*
 * Lets the user reassign a stored job card to a team lead and a team, then writes both ids back to
 * the local database. onCreate fills three spinners from OfflineDBClass cursors, each list
 * starting with a "Select" placeholder row. Choosing a job card selects its saved team lead, which
 * reloads that lead's teams and selects the saved team. The lead and team ids chosen at that point
 * feed the button handler. CheckInput gates the update, and the database opened in onCreate is
 * closed in onDestroy.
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
import garrifen.com.android.Team.MyTeamSpinnerAdapter;
import garrifen.com.android.Team.TeamModel;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.Vehicle.MyVehicleSpinnerAdapter;
import garrifen.com.co.fgtit.Vehicle.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobCardToTeamActivity extends Activity{
	
	//UI
	Spinner spinnerassignto,spinnerjobcard,spinnerteam,spinnerteamlead;
	Button btnassign;
	//List
	List<jobcardModel> jobcardlist;
	ArrayList<UserIdAndUserNameModel> teamleaderlist;
	List<UserIdAndUserNameModel> userlist;
	ArrayList<TeamModel> tlist;
	 //adapter
	 SpinnerAdapter spadapter;
	 MySpinnerAdapter adapter3,teamleaderadapter;
	 MyVehicleSpinnerAdapter adapter4;
	 MyTeamSpinnerAdapter teamadapter;
	 //DB
	 OfflineDBClass db;
	 //SharedPreferences
	  private SharedPreferences compniespreferences;
	  SharedPreferences.Editor editor;
	  private SharedPreferences.Editor editorcompany;
	  SharedPreferences pref;
	  
	 String currentcompany,currentcompanyname;
	 boolean isComapnyAssigned;
	 String companyid="";
	 String teamid="";
	 String teamleaderid="";
	 /**
	  * Key of the chosen job card; it is read together with selectedcolumn, which names the column
	  * the key belongs to, and an empty value means nothing is chosen.
	  */
	 String jobcardid="";
	 String selectedcolumn="";
	 /**
	  * Team lead and team already saved on the chosen job card, used to preselect the lead and
	  * team spinners.
	  */
	 String existingteamlead="";
	 String existingteam="";
	 String existingassignto="";
	 String existingassignusertype="";
	 String assignto="";
	 String assignusertype="";
	 //SharedPref
	 SharedPreferences.Editor editoruser;
	 SharedPreferences prefuser;
	 String idnumber="";
	 String userType="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_job_card_to_team);
			
			ActionBar ab = getActionBar();
			ab.setDisplayShowHomeEnabled(true);
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setHomeButtonEnabled(true);
			ab.setTitle("");
			ab.setIcon(R.drawable.left);
			
			//Sharedpref manager
			prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editoruser = prefuser.edit();
			// The user id falls back to the manager id when no user id is stored.
			idnumber = prefuser.getString("userid", null);
			if(idnumber==null)
			{
				idnumber = prefuser.getString("managerid", null);
			}
			
			userType=prefuser.getString("type", null);
			
			//Shared pref company
			 compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
			 editorcompany = compniespreferences.edit();
			 currentcompany=compniespreferences.getString("currentcompany", null);
			 currentcompanyname=compniespreferences.getString("currentcompanyname",null);
			 isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
			//init UI
			 spinnerjobcard=findViewById(R.id.spinnerjobcard);
			 spinnerteamlead=findViewById(R.id.spinnerteamlead);
			 spinnerteam=findViewById(R.id.spinnerteam);
			 btnassign=findViewById(R.id.btnsave);
			 
			 //DB
			 db=new OfflineDBClass(this);
			 
			 //List
			 jobcardlist=new ArrayList<jobcardModel>();
			 jobcardlist.clear();
			 
			 tlist=new ArrayList<TeamModel>();
			 teamadapter = new MyTeamSpinnerAdapter(JobCardToTeamActivity.this, R.layout.spinnerlist_name, tlist);
		     
			 teamleaderlist=new ArrayList<UserIdAndUserNameModel>();
			 teamleaderlist.clear();
			 
			 userlist=new ArrayList<UserIdAndUserNameModel>();
			
			 
			//call all function here
			getTeamList("","All");
			getTeamleaderlist();
			getAllJobcardList();
			
		//click events spinner here
			spinnerjobcard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					try{
						// Index 0 of jobcardlist is the "Select" placeholder, so list positions
						// match spinner positions one to one.
						jobcardModel tempnumber=jobcardlist.get(spinnerjobcard.getSelectedItemPosition());
						if(!tempnumber.getJobcardname().equals("Select"))
						{
							// Job cards with no server id are keyed by their timestamp instead,
							// and the update later matches on the column named in selectedcolumn.
							if(tempnumber.getJobcardid()==null)
							{
								jobcardid=tempnumber.getTimestamp();
								selectedcolumn="userid_timestamp";
							}
							else
							{
								jobcardid=tempnumber.getJobcardid();
								selectedcolumn="mysql_id";
							}
							
							
							existingteamlead=tempnumber.getTeamlead(); // userid
							existingteam=tempnumber.getTeam(); // teamid
							existingassignto=tempnumber.getAssignto();
							existingassignusertype=tempnumber.getAssignusertype();
							
							
							
							
							int j=teamleaderlist.size();
							if(existingteamlead!="" && existingteamlead!=null)
							{
							// Finds the saved lead by id, for example lists [Select, id 7, id 12]
							// with saved lead "12" select position 2; when the position changes,
							// the team-lead listener runs and reloads the teams.
							for(int i=0;i<j;i++)
							{
								String id1 = teamleaderlist.get(i).getnumber();
								if(id1!=null){
									if(id1.equals(existingteamlead))
									{
										spinnerteamlead.setSelection(i);
										break;
									}
								}
							}
							
							}
							else
							{
								spinnerteamlead.setSelection(0);
							}
							
						}
						else
						{
							// Falling back to the placeholder also clears jobcardid, so CheckInput
							// rejects a save until a real job card is picked.
							spinnerteamlead.setSelection(0);
							jobcardid="";
							existingteamlead="";
						}
						}
			 catch (Exception e) {
				 
			 }
			}@Override
				public void onNothingSelected(AdapterView<?> parent) {
			}
				});
			
			
			spinnerteamlead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					UserIdAndUserNameModel tempnumber=teamleaderlist.get(spinnerteamlead.getSelectedItemPosition());
					if(!tempnumber.getname().equals("Select"))
					{
						// A real lead loads only that lead's teams and tries to preselect the job
						// card's saved team.
						teamleaderid=tempnumber.getnumber();
						getTeamList_Update(teamleaderid,"");
					}
					else
					{
						teamleaderid="";
						// The placeholder lead reloads teams with the "teamlead" search type and
						// an empty lead id.
						getTeamList(teamleaderid,"teamlead");
					}
				}
			@Override
				public void onNothingSelected(AdapterView<?> parent) {
			}
				});
			
			spinnerteam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					TeamModel tempnumber=tlist.get(spinnerteam.getSelectedItemPosition());
					// The team placeholder gives teamid "", which CheckInput treats as no team
					// chosen.
					if(!tempnumber.getTeamname().equals("Select"))
					{
						teamid=tempnumber.getNumber();
					}
					else
					{
						teamid="";
					}
				}@Override
				public void onNothingSelected(AdapterView<?> parent) {
			}
			});
			
			btnassign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(CheckInput())
					{
	
						// Only the teamleader and team columns are written; other job card fields
						// are left as they are.
						ContentValues cv = new ContentValues();
						cv.put("teamleader", teamleaderid);
						cv.put("team", teamid);
						
						// The row is matched on selectedcolumn, so the key must come from the same
						// job card selection as the column name.
						boolean result=db.updateJobcardtbl(cv,jobcardid,selectedcolumn);
						
						// When the update returns false no message is shown and the screen stays
						// open.
						if(result){
							
							AlertDialog.Builder aa=new AlertDialog.Builder(JobCardToTeamActivity.this);
							aa.setTitle("Asset Impi");
							aa.setMessage("Job Card updated successfully");
							aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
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


	/**
	 * Builds the team lead list from the current company name, taking each id from mysql_id or,
	 * when that is null, from userid_timestamp, and records which column was used.
	 */
	public void getTeamleaderlist()
	 {
	 	Cursor c1=db.getTeamleaderList(currentcompanyname);
	 	if(c1!=null)
	 	{
	 		teamleaderlist=new ArrayList<UserIdAndUserNameModel>();
	 		teamleaderlist.clear();
	 		
	 		UserIdAndUserNameModel aaa=new UserIdAndUserNameModel();
	 		// The placeholder id "-1" never matches a real lead, so the lookup loop in the job
	 		// card listener skips it.
	 		aaa.setnumber("-1");
	 		aaa.setname("Select");
	 		teamleaderlist.add(aaa);
	 		
	 		if(c1.getCount()==0)
	 		{}
	 		else
	 		{
	 			while(c1.moveToNext())
	 			{
	 				UserIdAndUserNameModel aa=new UserIdAndUserNameModel();
	 				if(c1.getString(c1.getColumnIndex("mysql_id"))==null)
					{
						aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
						aa.setColname("userid_timestamp");
					}
					else
					{
						aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
						aa.setColname("mysql_id");
					}
	 				aa.setname(c1.getString(c1.getColumnIndex("fname"))+" "+c1.getString(c1.getColumnIndex("lname")));
	 				teamleaderlist.add(aa);
	 			}
	 			// The adapter is set only when the cursor has rows, so with no leads the spinner
	 			// is given no adapter.
	 			teamleaderadapter=new MySpinnerAdapter(JobCardToTeamActivity.this, android.R.layout.simple_spinner_item, teamleaderlist);
	 			spinnerteamlead.setAdapter(teamleaderadapter);
	 
	 		}
	 	}
	 	c1.close();
	 }
	/**
	 * Reloads every job card for the current company and user type into jobcardlist and rebinds
	 * the job card spinner.
	 */
	public void getAllJobcardList()
	{
		companyid=db.getmysqlid(currentcompanyname);
		if(companyid.equals(""))
		{
			// An empty company id becomes "0".
			companyid="0";
		}
		jobcardlist.clear();
		Cursor c=db.getAllJobCardList(currentcompanyname,currentcompany,userType);

		if(c!=null)
		{
			
			// The placeholder carries empty strings rather than nulls, so the string checks made
			// after a selection have values to compare.
			jobcardModel obj1=new jobcardModel();
			obj1.setTimestamp("");
			obj1.setJobcardid("");
			obj1.setJobcardname("Select");
			obj1.setTeamlead("");
			obj1.setTeam("");
			obj1.setAssignto("");
			obj1.setAssignusertype("");
			
			jobcardlist.add(obj1);
			if(c.getCount()>0)
			{
				while(c.moveToNext())
				{
					jobcardModel obj=new jobcardModel();
					obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
					obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
					obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));
					obj.setTeam(c.getString(c.getColumnIndex("team")));
					obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
					jobcardlist.add(obj);
				}
			
			}
			spadapter=new SpinnerAdapter(JobCardToTeamActivity.this, R.layout.spinnerlist_name, jobcardlist);
			spinnerjobcard.setAdapter(spadapter);
		}
		c.close();
	}
	
	/**
	 * Shows a one-button alert; the button only closes it.
	 */
	public void showdialogokmessage(String title,String message)

	{

		AlertDialog.Builder aa=new AlertDialog.Builder(JobCardToTeamActivity.this);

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
	 * Checks job card, then lead, then team, and shows a message for the first one missing only,
	 * so at most one dialog appears per click.
	 */
	public boolean CheckInput()
	{
		boolean valid = false;
		
		if(jobcardid.equals(""))
		{
			showdialogokmessage("Asset Impi", "Please select Job Card");
		}
		else if(teamleaderid.equals(""))
		{
			showdialogokmessage("Asset Impi", "Please select Team Lead");
		}
		else if(teamid.equals(""))
		{
			showdialogokmessage("Asset Impi", "Please select Team");
		}
		
		else
		{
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
		int id = item.getItemId();
		// The action bar home icon (set up in onCreate) closes the screen.
		if(id==android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Rebuilds the team list for a lead and search type, always putting a "Select" row first whose
	 * id is the empty string.
	 */
	public void getTeamList(String teamleader,String searchType)
	{
		
		String companyid=db.getmysqlid(currentcompanyname);
		Cursor c1=db.getTeamListByTeamLeader(companyid,teamleader,searchType);
		
		tlist.clear();
			if(c1!=null)
			{
				// tlist is replaced rather than reused, and teamadapter is rebuilt on the new list,
				// so the adapter and tlist stay the same object.
				tlist=new ArrayList<TeamModel>();
				
				// With no teams the spinner still gets an adapter holding only the placeholder.
				if(c1.getCount()==0)
				{
					TeamModel cc=new TeamModel();
					cc.setNumber("");
					cc.setManager("");
					cc.setTeamname("Select");
					cc.setStatus("");
					cc.setTeamleader("");
					tlist.add(cc);
					teamadapter = new MyTeamSpinnerAdapter(JobCardToTeamActivity.this, android.R.layout.simple_spinner_item, tlist);
					spinnerteam.setAdapter(teamadapter);
				}
				else
				{
				TeamModel cc=new TeamModel();
				cc.setNumber("");
				cc.setManager("");
				cc.setTeamname("Select");
				cc.setStatus("");
				cc.setTeamleader("");
				tlist.add(cc);
				
				while(c1.moveToNext())
				{
					TeamModel aa=new TeamModel();
					// Teams, like leads and job cards, use mysql_id when present and
					// userid_timestamp otherwise.
					if(c1.getString(c1.getColumnIndex("mysql_id"))==null)
					{
						aa.setNumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
					}
					else
					{
						aa.setNumber(c1.getString(c1.getColumnIndex("mysql_id")));
					}
					aa.setTeamname(c1.getString(c1.getColumnIndex("name")));
					tlist.add(aa);
				}
				
				teamadapter = new MyTeamSpinnerAdapter(JobCardToTeamActivity.this, android.R.layout.simple_spinner_item, tlist);
			    spinnerteam.setAdapter(teamadapter);
			  
			    
			    
				}
				}
			c1.close();
	}
	
	/**
	 * Refreshes the team spinner for the chosen lead and then selects the job card's saved team if
	 * it is in the new list.
	 */
	public void getTeamList_Update(String teamleader,String searchType)
	{
		
		String companyid=db.getmysqlid(currentcompanyname);
		Cursor c1=db.getTeamListByTeamLeader(companyid,teamleader,searchType);
			if(c1!=null)
			{
				// Unlike getTeamList, this clears and refills the existing tlist object, and the
				// placeholder id is "-1" instead of "".
				tlist.clear();
				TeamModel aaa=new TeamModel();
				aaa.setNumber("-1");
				aaa.setTeamname("Select");
				tlist.add(aaa);
				if(c1.getCount()==0)
				{
					// With no teams for this lead the adapter is not rebuilt; only the selection
					// is reset to the placeholder.
					spinnerteam.setSelection(0);
				}
				else
				{
				while(c1.moveToNext())
				{
					TeamModel aa=new TeamModel();
					if(c1.getString(c1.getColumnIndex("mysql_id"))==null)
					{
						aa.setNumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
					}
					else
					{
						aa.setNumber(c1.getString(c1.getColumnIndex("mysql_id")));
					}
					aa.setTeamname(c1.getString(c1.getColumnIndex("name")));
					tlist.add(aa);
				}
				
				teamadapter = new MyTeamSpinnerAdapter(JobCardToTeamActivity.this, android.R.layout.simple_spinner_item, tlist);
			    spinnerteam.setAdapter(teamadapter);
				// The count now includes the placeholder, so a list of two teams gives 3.
				int j=spinnerteam.getCount();
				
				if(existingteam!="")
				{
				for(int i=0;i<j;i++)
				{
					// Items are read back through the spinner's adapter, which was just built on
					// tlist.
					TeamModel user=(TeamModel) spinnerteam.getItemAtPosition(i);
					
					// When the saved team is not in this lead's list, no match is found and the
					// spinner keeps whatever position it already had.
					if(user.getNumber().equals(existingteam))
					{
						spinnerteam.setSelection(i);
						break;
					}
				}
				}
				else{
					spinnerteam.setSelection(0);
				}
				}
			}
			c1.close();
	}

		


	@Override
	 protected void onDestroy() {
		 super.onDestroy();
		 // Closes the database opened in onCreate, after which the load and update methods can no
		 // longer use it.
		 db.close();
	 }
}
