/*
 * Lets the user pick students from the current company's user list and keeps the chosen ids in
 * checkedValue, which the activity, both adapters and every listener share. onCreate seeds
 * checkedValue from the comma-separated StudentIds extra, reads the manager id and company from
 * shared preferences, fills the two spinners and draws the full list in Stafflistview. Ticking a
 * row, the select-all box or a delete icon changes checkedValue. The ids are then quoted and
 * passed to getselecteduserlist, which reloads selectedstafflistview from the database. Saving
 * stores the ids, joined by commas, in the "uerid" preferences under StudentIds, and the activity
 * closes once the user dismisses the confirmation.
 */
package garrifen.com.android.Team;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The selection lives in activity fields rather than in the adapters, so adapters can be rebuilt
 * on every reload or search without losing ticks.
 */
public class CreateStudent extends Activity {

	 ListView Stafflistview;
	 MySpinnerAdapter adapter;
     
	Spinner spinmanager,spinteamleader;
	Button btnsave;
	 private OfflineDBClass db;
 	 private SharedPreferences compniespreferences;
     private SharedPreferences.Editor editorcompany ;
     
      ArrayList<UserIdAndUserNameModel>managerlist,teamleaderlist,userlist;
      String companies,currentcompany,currentcompanyname,managerid;
	  MySpinnerAdapter AdminListadapter;
	  EditText txtsearchview;
	  
	  /**
	   * Compares names ignoring case first, then breaks ties case-sensitively to give a fixed
	   * order; for "abc" against "ABC" the first step gives 0 and compareTo puts "ABC" first,
	   * because 'A' (65) sorts before 'a' (97).
	   */
	  private static final Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
		    public int compare(userinfo str1, userinfo str2) {
		        int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getName(), str2.getName());
		        if (res == 0) {
		            res = str1.getName().compareTo(str2.getName());
		        }
		        return res;
		    }
		};

		EditText txtteamname;
		/**
		 * listAdmin backs the full or searched list in Stafflistview; listAdmin1 backs the
		 * selected list in selectedstafflistview.
		 */
		ArrayList<userinfo> listAdmin,listAdmin1;
		/**
		 * Id last removed with a delete icon; while it is non-empty, drawing a row no longer
		 * forces its box on during select-all.
		 */
		String iddeleted = "";
		boolean isComapnyAssigned;
		String userType;
		
		SharedPreferences prefuser;
		SharedPreferences.Editor editoruser; 
		boolean allchecked = false; //by default , no ids are selected
		
		/**
		 * Selected ids in the order they were added; checkIDexists keeps them unique, and the
		 * ticks, the selected list and the saved string are all derived from it.
		 */
		ArrayList<String> checkedValue;
		ListView selectedstafflistview;
		
		
		/**
		 * Starts as the raw extra, then is overwritten with the quoted list from getCheckedValues
		 * each time a row is drawn or toggled.
		 */
		String StudentIds;
		/**
		 * Quoted, comma-joined form of the incoming ids: "12,34" becomes '12','34'.
		 */
		String StudentIdsNew;
		String[] separatedStudentIds;
		
		String JobCardNo;
		CheckBox chkselectAll;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_create_students);
			
			
			JobCardNo = getIntent().getStringExtra("JobCardNo");
			
			StudentIds = getIntent().getStringExtra("StudentIds");
			StudentIdsNew = "";
			checkedValue = new ArrayList<>();
			
			/*split the studentids , that is passed*/
			if(!StudentIds.equals("")  && !StudentIds.equals("0")){
				 //split and convert to arraylist
				  separatedStudentIds = StudentIds.split(",");
				  // An empty string and "0" both mean no earlier selection, so checkedValue starts
				  // empty; otherwise each part becomes a selected id.
				  for(String item : separatedStudentIds)
				  {
					  StudentIdsNew += DatabaseUtils.sqlEscapeString(item)+",";
					  checkedValue.add(item);
				  }
				  // Drops the comma left after the last item, so "'12','34'," becomes "'12','34'".
				  StudentIdsNew = StudentIdsNew.substring(0, StudentIdsNew.length() - 1);
			   }
			
			  // Keeps the keyboard closed on entry even though the screen has text fields.
			  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
			spinmanager=findViewById(R.id.spinmanager);
			spinteamleader=findViewById(R.id.spinteamleader);
			txtteamname=findViewById(R.id.txtteamname);
			Stafflistview=findViewById(R.id.stafflistview);
			
			
			  // Stops an enclosing scroll container from taking the gesture so the list itself can
			  // scroll; returning false lets the list handle the touch as usual.
			  Stafflistview.setOnTouchListener(new View.OnTouchListener() {
			        // Setting on Touch Listener for handling the touch inside ScrollView
			        @Override
			        public boolean onTouch(View v, MotionEvent event) {
			        // Disallow the touch request for parent scroll on touch of child view
			            v.getParent().requestDisallowInterceptTouchEvent(true);
			            return false;
			        }
			    });
			  
			
			  Stafflistview.setHorizontalScrollBarEnabled(true);
			 
			  selectedstafflistview=findViewById(R.id.selectedstafflistview);
			
			  // Same touch handling as the staff list, for the selected list.
			  selectedstafflistview.setOnTouchListener(new View.OnTouchListener() {
			        // Setting on Touch Listener for handling the touch inside ScrollView
			        @Override
			        public boolean onTouch(View v, MotionEvent event) {
			        // Disallow the touch request for parent scroll on touch of child view
			            v.getParent().requestDisallowInterceptTouchEvent(true);
			            return false;
			        }
			    });
			
			
				
			
			btnsave=findViewById(R.id.buttoncreateteam);
			
			
			db=new OfflineDBClass(this);
			
			txtsearchview=findViewById(R.id.txtsearchview);
			
			chkselectAll=findViewById(R.id.chkselectAll);
			
			// The home icon shows the left-arrow drawable, and onOptionsItemSelected turns a tap
			// on it into finish().
			ActionBar ab =getActionBar();
		    ab.setDisplayShowHomeEnabled(true);
		    ab.setDisplayHomeAsUpEnabled(false);
		    ab.setHomeButtonEnabled(true);
		    ab.setTitle("");
		    ab.setIcon(R.drawable.left);
		    
			listAdmin =new ArrayList<userinfo>();
			listAdmin1 =new ArrayList<userinfo>();
			
			// The "uerid" file holds the logged-in user's data; the save button later writes
			// StudentIds into this same file.
			prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editoruser=prefuser.edit();
			
			//get user id from preference
			managerid=prefuser.getString("managerid",null);
			
			userType=prefuser.getString("type",null);
			
			// Falls back to the user's own id when no manager id is stored or the stored one is
			// empty.
			if(managerid==null){
				managerid=prefuser.getString("userid",null);
			}else if(managerid.equals("")){
				managerid=prefuser.getString("userid",null);
			}
			// currentcompanyname is the key passed to every list query in this class.
			compniespreferences=getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
			editorcompany =compniespreferences.edit();
			currentcompany=compniespreferences.getString("currentcompany",null);
			currentcompanyname=compniespreferences.getString("currentcompanyname",null);
			
			
			isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
			
			managerlist=new ArrayList<UserIdAndUserNameModel>();
			managerlist.clear();
						
			teamleaderlist=new ArrayList<UserIdAndUserNameModel>();
			teamleaderlist.clear();			
			
			userlist=new ArrayList<UserIdAndUserNameModel>();
			userlist.clear();
			
	 		// Placeholder adapters; getManagerlist and getTeamleaderlist replace both when their
	 		// cursors are non-null.
	 		AdminListadapter=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,managerlist);
	 						
	 		adapter=new MySpinnerAdapter(this, R.layout.spinnerlist_name,teamleaderlist);
	 		
	 		
	 		
	 		 // Fires for both taps and setChecked calls. On true it asks before selecting; on
	 		 // false it acts only if a select-all had been confirmed.
	 		 chkselectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	         {
	              @Override
	              public void onCheckedChanged(CompoundButton compoundButton, boolean b) 
	              {
	            	  if (b) 
	            	  {
	            		  //ask for confirmation before selecting all students
	            		  AlertDialog.Builder aa = new AlertDialog.Builder(CreateStudent.this);
	    				  aa.setTitle("Asset Impi");
	    				  aa.setMessage("Are you sure , you want to select all students ?");
	    				  aa.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							// Clears any earlier removal and starts checkedValue empty, then
	    							// adds every loaded student, drawn on screen or not.
	    							iddeleted="";
	    							checkedValue.clear();
	    							allchecked=true;
	    							// Reloads listAdmin from the unfiltered query, so the loop
	    							// below adds every student even when a search had narrowed the
	    							// list.
	    							getUserList();
	    							for(userinfo ui : listAdmin){
	    								checkIDexists(ui.getId());
	    							}
	    							
	    						}
	    				  });
	    				  aa.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							// setChecked(false) re-enters this listener with b false;
	    							// select-all was never confirmed, so the selection stays.
	    							chkselectAll.setChecked(false);
	    						}
	    				  });
	    				  aa.show();
	            	  }
	            	  else if(allchecked){
	            		  // Unticking after a confirmed select-all drops every id and reloads the
	            		  // list, so all rows redraw with empty boxes.
	            		  allchecked=false;
	            		  checkedValue.clear();
	            		  getUserList();
	            	  }
	              }
	          });
	 		
	 		// Spinners are filled first, then the full student list is drawn; all three read
	 		// currentcompanyname set above.
	 		getManagerlist();
	 		getTeamleaderlist();
			getUserList();
			
	 		
	 		
	 		
             txtsearchview.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						// Detaching the adapter empties the list before the new query. Empty text
						// restores the full list; any other text runs the filtered query. Ticks
						// survive because they are kept in checkedValue, not in the adapter.
						Stafflistview.setAdapter(null);
						if(s.toString().equals(""))
						{
							 getUserList();
						}
						else
						{
							if(s.length()>0)
								getUserListBySearchCriteria(s.toString());
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
					}
				});
         // validate shows a message when nothing is picked, so the body below runs only with at
         // least one id.
         btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {               
				 if(validate())
		          {
					txtteamname.getText().toString();
					
					String StudentIds = "";
					
					   /*check for the selected Staff*/
					  if(checkedValue.size()>0){
						  
						  // Joins raw ids without quotes: ["12","34"] gives "12,34", the same form
						  // onCreate splits when reading the StudentIds extra.
						  for (int j = 0; j < checkedValue.size(); j++) {
							  
							  if(StudentIds.equals(""))
									StudentIds = checkedValue.get(j);
								else
									StudentIds = StudentIds + ","+checkedValue.get(j);
						   }
						 
						  
						  
						  // commit writes synchronously, so the value is stored before the Ok
						  // button calls finish().
						  SharedPreferences test=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
					      SharedPreferences.Editor editor1=test.edit();
						  editor1.putString("StudentIds", StudentIds);
						  editor1.commit();
				    	 
						  AlertDialog.Builder aa = new AlertDialog.Builder(CreateStudent.this);
						  aa.setTitle("Asset Impi");
						  aa.setMessage("Students selected successfully");
						  // The activity closes only after the user presses Ok, not when the
						  // dialog appears.
						  aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									 finish();
								}
						  });
						  aa.show();
					  }
				   } // validate  	
			   }
		});
		}
		
		
		//validate function
			public boolean validate()
			{
				// Returns false and shows a message when checkedValue is empty; otherwise returns
				// true.
				boolean flag=true;
			 if(checkedValue.size()==0)
			  {
				   	showdialogokmessage("Clock Shaka" , "Please select students");
				   	flag=false;
			  }
			 return flag;
			}
				
		/*Method to get list of managers*/
		public void getManagerlist(){
		    
		// Builds spinner entries, starting with a "Select" placeholder numbered -1 at position 0.
		Cursor c1 = db.getApprovedByManagerList(currentcompanyname);
		
		if(c1!=null){
			managerlist=new ArrayList<UserIdAndUserNameModel>();
			managerlist.clear();
			c1.getCount();
		
		if(c1.getCount()>=0){
		 UserIdAndUserNameModel aaa=new UserIdAndUserNameModel();
	 	 aaa.setnumber("-1");
		 aaa.setname("Select");
		 managerlist.add(aaa);
			
			 // A fresh cursor sits before its first row, so moveToNext visits each row once.
			 while (c1.moveToNext()) {
				     UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
			
				     // Keys each entry by mysql_id, or by userid_timestamp when mysql_id is NULL,
				     // and stores the column used via setColname.
				     if(c1.getString(c1.getColumnIndex("mysql_id"))==null){
				    	 aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
				    	 aa.setColname("userid_timestamp");
				   }else{
					   aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
					   aa.setColname("mysql_id");
				   }
				     // Spinner names read first name then last, unlike the student lists, which
				     // build "last first" for sorting.
				     aa.setname(c1.getString(c1.getColumnIndex("fname"))+" "+ c1.getString(c1.getColumnIndex("lname")));
				     managerlist.add(aa);
			 }
			AdminListadapter=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,managerlist);
		     
			spinmanager.setAdapter(AdminListadapter);
		}
		else {
	      	   showdialogokmessage("Asset Impi","Data Not Available");
		} 
		}
		c1.close();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Returns true without inflating anything, so no options appear beyond the home icon.
			return true;
		}
		
		 @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        int id = item.getItemId();
		        switch (id) {
		            case android.R.id.home:
		                finish();
		                return true;
		        }

		        return super.onOptionsItemSelected(item);
		    }
		 
		 
        /*Method to get list of users*/		 
		 public void getUserList() 
		 {
				// Clears and refills listAdmin in place, then attaches a new adapter whose
				// itemChecked array is sized to the new row count.
				listAdmin.clear();
				
				Cursor c = db.getAllUserList_JobCard(currentcompanyname);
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
								// Name is "lname fname" and is used only for sorting; rows display
								// first name then last name.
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
								
							// The text "null" is treated like SQL NULL and shown as empty;
							// staffNumber is checked only for SQL NULL.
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
							   if(c.getString(c.getColumnIndex("staffNumber"))!=null )
							   {
								   ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
							   }
							   else
							   {
								   ui.setStaffno("");
							   }
							   // Rows from this query get an empty team name, which the row
							   // checkbox treats as free to select without a prompt.
							   ui.setTeamname("");
								   	listAdmin.add(ui);
								   	// Sorting after each add gives the same final order as a
								   	// single sort at the end.
								   	Collections.sort(listAdmin, ALPHABETICAL_ORDER);
					 		 }
					 }
				
					CustomListAdapter listadpter=new CustomListAdapter(this,listAdmin);
					Stafflistview.setAdapter(listadpter);
					listadpter.notifyDataSetChanged();
				}
				c.close();
		 }
		 	 
		 
		 /*Method to get list of users matching the search text*/
		 public void getUserListBySearchCriteria(String searchstring) {
				listAdmin.clear();
				Cursor c = db.getAllUserListBySearch_JobCard(currentcompanyname,searchstring);
				   if (c != null) {
						if (c.getCount() > 0) {
							while (c.moveToNext()) {
								userinfo ui = new userinfo();
				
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
							   if(c.getString(c.getColumnIndex("staffNumber"))!=null )
							   {
								   ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
							   }
							   else
							   {
								   ui.setStaffno("");
							   }
								   	listAdmin.add(ui);
								   	Collections.sort(listAdmin, ALPHABETICAL_ORDER);
					 		 }
					 }
				}
				
					CustomListAdapter listadpter=new CustomListAdapter(this,listAdmin);
					Stafflistview.setAdapter(listadpter);
					listadpter.notifyDataSetChanged();
				c.close();
		 }
		 	 
		 
		 
		 /*Method to get list of teamleader*/
		 public void getTeamleaderlist(){
		    
		Cursor c1 = db.getTeamleaderList(currentcompanyname);
		
		if(c1!=null){
			teamleaderlist=new ArrayList<UserIdAndUserNameModel>();
			teamleaderlist.clear();
		
		if(c1.getCount()>=0){
		 UserIdAndUserNameModel aaa=new UserIdAndUserNameModel();
	 	 aaa.setnumber("-1");
		 aaa.setname("Select");
		 teamleaderlist.add(aaa);
			
			 while (c1.moveToNext()) {
				     UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
				  
				     if(c1.getString(c1.getColumnIndex("mysql_id"))==null){
				    	 aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
				    	 aa.setColname("userid_timestamp");
				   }else{
					   aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
					   aa.setColname("mysql_id");
				   }
				     aa.setname(c1.getString(c1.getColumnIndex("fname"))+" "+ c1.getString(c1.getColumnIndex("lname")));
				     teamleaderlist.add(aa);
			 }
			 
			adapter=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,teamleaderlist);


			spinteamleader.setAdapter(adapter);
		}
		 
		}
		c1.close();
		}
	 
        /*Shows a message dialog with an Ok button*/
		 public void showdialogokmessage(String title,String message){
				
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
	 
		 
		 /*Destroy function*/
		    @Override
			protected void onDestroy() {
				super.onDestroy();
				// Closes the database helper opened in onCreate.
				db.close();
			}
			
			/*Loads the selected students into the selected list*/
			public void getselecteduserlist(String chekvalues){
				// chekvalues is the quoted list from getCheckedValues, for example '12','34', or
				// "" when nothing is picked. The matching rows are loaded into listAdmin1 and
				// shown in sorted order.
				String companyid=db.getmysqlid(currentcompanyname);
				listAdmin1.clear();
				Cursor c = db.getTeamMembers_TriaingJob(companyid,currentcompanyname,chekvalues);
				   if (c != null) {
						if (c.getCount() > 0) {
							while (c.moveToNext()) {
								userinfo ui = new userinfo();
				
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
							   if(c.getString(c.getColumnIndex("staffNumber"))!=null )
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
				
				       
						// A new adapter is attached over the refilled listAdmin1, but only when
						// the cursor is non-null.
						CustomSelectListAdapter listadpter=new CustomSelectListAdapter(this,listAdmin1);
						selectedstafflistview.setAdapter(listadpter);
						listadpter.notifyDataSetChanged();
	
						c.close();
				}
			}
			
			/*Adds the id to the checked list if it is not there yet*/
			public void checkIDexists(String idnumber)
			{
					// Scans the whole list and adds the id only if it is absent: ["12"] stays
					// ["12"] for "12" and becomes ["12","34"] for "34".
					boolean found = false;
					//Check whether Checked list contains the value in the list
					if (checkedValue.size() > 0) {
						for (int k = 0; k < checkedValue.size(); k++) {
							if (checkedValue.get(k).equals(idnumber)) {
								found = true;
							}
						}

						if (!found)
						{
							checkedValue.add(idnumber);
						}
					} else {
						checkedValue.add(idnumber);
					}
					
			}
			
			// function to get al the check values.
			public String getCheckedValues() {
				// Quotes each id with sqlEscapeString and puts commas only between items:
				// ["12","34"] gives "'12','34'", and an empty list gives "".
				String result = "";
				for (int j = 0; j < checkedValue.size(); j++) {
					if (j == checkedValue.size() - 1) {
						result = result + DatabaseUtils.sqlEscapeString(checkedValue.get(j));
					} else {
						result = result + DatabaseUtils.sqlEscapeString(checkedValue.get(j)) + ",";
					}
				}

				return result;
			}
			
			

			/**
			 * Caches a row's views so findViewById runs only when a row is first inflated, not
			 * each time it is recycled.
			 */
			static class ViewHolder {

				TextView lblname,lblbienrollid,lblidnumber,lblpayrollcode,lblstaffno,lblteam;
				CheckBox chkbox;

			}
			
			/*Custom List Adapter*/
			
             public class CustomListAdapter extends BaseAdapter {
				     
            	 List<userinfo> list = new ArrayList<userinfo>();
            	 
            	
				private Activity activity;
				 /**
				  * Holds one flag per row, sized when the adapter is built; the click handler
				  * updates it along with checkedValue.
				  */
				 boolean[] itemChecked; //default are unselected when the list is loaded
				
					public CustomListAdapter(Activity activity, List<userinfo> list) {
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
					// Every row reports id 0, so rows are identified only by position.
					return 0;
				}
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					
					// A null convertView means a new row must be inflated; otherwise the recycled
					// row's holder comes back from its tag.
					if (convertView == null) {
						convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team,
								null);
						holder = new ViewHolder();
						
						holder.lblname = (TextView) convertView
								.findViewById(R.id.lblname);
						holder.lblbienrollid = (TextView) convertView
								.findViewById(R.id.lblbioenrollid);
						holder.lblidnumber = (TextView) convertView
								.findViewById(R.id.lblidnumber);
						holder.lblpayrollcode = (TextView) convertView
								.findViewById(R.id.lblpayrollcode);
						holder.lblstaffno = (TextView) convertView
								.findViewById(R.id.lblstaffno);
						holder.lblteam = (TextView) convertView
								.findViewById(R.id.lblteam);
						
						holder.chkbox = (CheckBox) convertView
								.findViewById(R.id.checkBox);
						
						
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					userinfo jcm = new userinfo();
					jcm = list.get(position);
				
					holder.lblidnumber.setText(jcm.getId());
					holder.lblname.setText(jcm.getFname()+" "+jcm.getLname());
					holder.lblbienrollid.setText(jcm.getBioenrollid());
					holder.lblstaffno.setText(jcm.getStaffno());
					holder.lblpayrollcode.setText(jcm.getPayrollcode());
					holder.lblteam.setText(jcm.getTeamname());
					
					// While select-all is on, all ids were added to checkedValue at once in the
					// dialog handler, so rows drawn here take their tick from checkedValue and a
					// row the user unticked stays unticked.
					if(allchecked == true){
						
						if(iddeleted.equals("")){
							holder.chkbox.setChecked(true);
						}
						
						// Drawing any row reloads the selected list from the database. result and
						// StudentIds hold the same string, so either branch passes the current
						// quoted ids.
						String result = getCheckedValues();
						StudentIds = getCheckedValues();
						if(StudentIds.equals("")){
							getselecteduserlist(result);
						}else{
							getselecteduserlist(StudentIds);
						}
				
					}else{
						String result = getCheckedValues();
						StudentIds = getCheckedValues();
						if(StudentIds.equals("")){
							getselecteduserlist(result);
						}else{
							getselecteduserlist(StudentIds);
						}
					}
					
					//if id is already in list
					if(checkedValue.contains(jcm.getId())){
							holder.chkbox.setChecked(true);
					}else{
							holder.chkbox.setChecked(false);
					}
					
					
					 // Copied to a final local so the click listener below can read the box.
					 final ViewHolder holder1=holder;
					// A click listener, unlike a checked-change listener, does not fire on the
					// setChecked calls above, and isChecked already shows the new state when it
					// runs.
					holder.chkbox.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 
	                   if(holder1.chkbox.isChecked()){
	                	   
	                	      userinfo user = getItem(position);
	                	   
	                	       // A row with an empty team name is selected at once; otherwise the
	                	       // user must confirm, and Cancel unticks the box.
	                	       if(user.getTeamname().equals("")){
	                	    	   itemChecked[position] = true;
								   checkIDexists(user.getId());
	                	    	   String result = getCheckedValues();
	                				StudentIds = getCheckedValues();
	                				if(StudentIds.equals("")){
	                					getselecteduserlist(result);
	               				    }else{
	                					getselecteduserlist(StudentIds);
	               				}
								}else{
	                	    	
	                	    	 //show dialog 
	                	    	   AlertDialog.Builder aa = new AlertDialog.Builder(CreateStudent.this);
	              				   aa.setTitle("Asset Impi");
	              				   aa.setMessage("Are you sure , you want to select all students ?");
	              				   aa.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	              						@Override
	              						public void onClick(DialogInterface dialog, int which) {
	              							
	              							userinfo user = getItem(position);
	              							
	              							// Runs only on Yes, so a row with a team name joins
	              							// checkedValue only after confirmation.
	              							itemChecked[position] = true;
	              							
	              							checkIDexists(user.getId());
								    		
											String result = getCheckedValues();
							 				StudentIds = getCheckedValues();
							 				if(StudentIds.equals("")){
							 					getselecteduserlist(result);
				                     		}else{
				 								getselecteduserlist(StudentIds);
				                     	    }

	              						}
	              				   });
	              				   aa.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	              						@Override
	              						public void onClick(DialogInterface dialog, int which) {
	              							holder1.chkbox.setChecked(false);
	              						}
	              				   });
	              				   	aa.show();
						
							   }
							}
                			else{
                				// Unticking removes the row's id from checkedValue and then
                				// refreshes the selected list from the remaining ids.
                				itemChecked[position] = false;
			                	    userinfo user = getItem(position);
			                	
			                	    // checkIDexists keeps ids unique, so at most one entry matches
			                	    // here.
			                	    for (int i = 0; i < checkedValue.size(); i++) {
	                				  	if (checkedValue.get(i).equals(user.getId())) {
			                				  		checkedValue.remove(i);
			                				 }
			                		}
			                	
			                	    String result = getCheckedValues();
			                	     StudentIds = getCheckedValues();
			                	     
						    		if(StudentIds.equals("")){
						    			getselecteduserlist(result);
			                		}else{
						    			getselecteduserlist(StudentIds);
			                	    }
			                	

                			}

                		}
					   });

					return convertView;
				}
			 }
			
			/**
			 * Row views for the selected list, including the delete icon.
			 */
			static class ViewHolder1 {

				TextView lblname,lblbienrollid,lblidnumber,lblpayrollcode,lblstaffno,lblteam;
			ImageView imgdelete;

			}
					
			/**
			 * Shows listAdmin1, the students currently picked, each with a delete icon that
			 * removes that student from the selection.
			 */
			public class CustomSelectListAdapter extends BaseAdapter {
                  
				 List<userinfo> list1 = new ArrayList<userinfo>();
                 private Activity activity;

			public CustomSelectListAdapter(Activity activity, List<userinfo> list1) {
				this.activity = activity;
				this.list1=list1;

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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1;
				
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team_selected,
							null);
					holder1 = new ViewHolder1();
					
					holder1.lblname = (TextView) convertView
							.findViewById(R.id.lblname);
					holder1.lblbienrollid = (TextView) convertView
							.findViewById(R.id.lblbioenrollid);
					holder1.lblidnumber = (TextView) convertView
							.findViewById(R.id.lblidnumber);
					holder1.lblpayrollcode = (TextView) convertView
							.findViewById(R.id.lblpayrollcode);
					holder1.lblstaffno = (TextView) convertView
							.findViewById(R.id.lblstaffno);
					
					 holder1.imgdelete=convertView.findViewById(R.id.imgdelete);	 
					 
					   holder1.imgdelete.setTag(position);
					  
						convertView.setTag(holder1);
					
				} else {
					holder1 = (ViewHolder1) convertView.getTag();
				}

				userinfo jcm = new userinfo();
				jcm = list1.get(position);
			    holder1.lblidnumber.setText(jcm.getId());
				holder1.lblname.setText(jcm.getFname()+" "+jcm.getLname());
				holder1.lblbienrollid.setText(jcm.getBioenrollid());
				holder1.lblstaffno.setText(jcm.getStaffno());
				holder1.lblpayrollcode.setText(jcm.getPayrollcode());
				
			
		  		 final ViewHolder1 holder=holder1;
	   			   holder1.imgdelete.setOnClickListener(new View.OnClickListener() {
	   					
	   				@Override
	   				public void onClick(View v) {
	   					userinfo user1 = new userinfo();
	   					
	   					user1=listAdmin1.get(position);
	   					
	   					// Setting iddeleted stops select-all from forcing boxes on when rows are
	   					// drawn again, so the removed student stays unticked.
	   					iddeleted=user1.getId();
	   					
	   					Integer index=(Integer)holder.imgdelete.getTag();
	   					list1.remove(index);
	   					
	   					   // Removes the id from the shared selection; at most one entry matches
	   					   // because ids are kept unique.
	   					   for(int i=0;i<checkedValue.size();i++){
	   						  if(checkedValue.get(i).equals(iddeleted)){
	   							checkedValue.remove(i);
	   						  }
	   					   }
	   					   
	   					  // Redrawing the full list runs getView, which calls getselecteduserlist
	   					  // with the reduced ids and rebuilds this list without the removed
	   					  // student.
	   					  getUserList(); 

	   					
	   				 	}
	   				});
			
			return convertView;
		}
	}
	
}
