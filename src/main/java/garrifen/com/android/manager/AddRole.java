/*
 * Lets the user pick someone from the current company's local user list, choose a role and a
 * status, and save that choice to the offline database. onCreate reads the current company from
 * shared preferences, fills the role and status spinners with fixed lists, and calls getUserList
 * to load users into listAdmin and the name spinner. The Save handler validates the three spinners
 * and maps the role text to a role name and id. It then checks for an existing role, copies the
 * chosen user's stored details into a new tbl_user row, and adds a matching tbl_roleinfo row.
 * listAdmin and nameuser are shared state and must keep the same order, with nameuser one longer
 * because of its leading "Select". Two AsyncTask classes post a role to, or fetch users from, an
 * HTTP service, and onResume swaps the action-bar icon for a stored company logo.
 */
package garrifen.com.android.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRole extends Activity {

	/**
	 * Filled by the Save handler and also read by AddRoleAsync.doInBackground as POST parameters,
	 * so the handler must run before that task.
	 */
	String userid,role,status;
	TextView textusername,textcompanyname,textcompanynameval,textrole,textstatus;
	Spinner spinnerusername,spinnerrole,spinnerstatus;
	Button btnsave,btncancel;
	ArrayAdapter<String> dataAdapter1,dataAdapter3,dataAdapter2;
	/**
	 * Entry k matches spinner position k+1, because nameuser starts with "Select"; both lists are
	 * rebuilt together and sorted before nameuser is filled.
	 */
	ArrayList<userinfo> listAdmin;
	private SimpleAdapter adapter;
	private List<Map<String,Object>> mData;
	OfflineDBClass offlinedb;				
	private SharedPreferences compniespreferences;
	SharedPreferences prefs;
	String idnumber, userType,companies,currentcompany,currentcompanyname,userspinname,userfname,userlname;
	private SharedPreferences.Editor editorcompany;	
	SharedPreferences.Editor editpref;
	boolean isComapnyAssigned;
	ConnectionDetector cd;
	ArrayList<String> rolearray,statusarray,nameuser;
	String[] splitnameuser;
	TodoDBClass tododb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrole);
		tododb =new TodoDBClass(this);
		offlinedb = new OfflineDBClass(this);
		// Preference file names such as "uerid" are keys and must match the names used where the
		// preferences are written.
		prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editpref = prefs.edit();
		idnumber = prefs.getString("userid",null);
		userType=prefs.getString("type", null);
		cd=new ConnectionDetector(this);
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies=compniespreferences.getString("companys", null);
		currentcompany=compniespreferences.getString("currentcompany", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
		// currentcompanyname is the key for the user query, the duplicate-role check and the
		// company stored on the new rows.
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		listAdmin=new ArrayList<userinfo>();
		rolearray=new ArrayList<String>();
		statusarray=new ArrayList<String>();
		nameuser=new ArrayList<String>();
		ActionBar ab =getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		// Index 0 of both lists is the "Select" placeholder, which the Save handler rejects, so no
		// default choice is ever saved.
		rolearray.add("Select");
		rolearray.add("Admin");
		rolearray.add("Manager");
		rolearray.add("Team Lead");
		statusarray.add("Select");
		statusarray.add("Active");
		statusarray.add("Inactive");

		textusername = findViewById(R.id.textusername);
		textcompanyname = findViewById(R.id.textcompanyname);		
		textcompanynameval=findViewById(R.id.textcompanynameval);
		textrole=findViewById(R.id.textrole);
		textstatus=findViewById(R.id.textstatus);
		spinnerusername=findViewById(R.id.spinnerusername);		
		spinnerrole=findViewById(R.id.spinnerrole);	
		spinnerstatus=findViewById(R.id.spinnerstatus);	
		btnsave=findViewById(R.id.btnsave);		
		btncancel=findViewById(R.id.btncancel);
		dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, rolearray);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerrole.setAdapter(dataAdapter1);
		dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, statusarray);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerstatus.setAdapter(dataAdapter2);
		// A null company name from preferences leaves this label empty.
		textcompanynameval.setText(currentcompanyname);
		// Loads the user spinner synchronously from the local database; if no users are found, the
		// spinner gets no adapter.
		getUserList();
		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {	
				// getSelectedItem() is null when getUserList found no rows and never set an
				// adapter, so this null test must come before any toString().
				if(spinnerusername.getSelectedItem()==null||spinnerusername.getSelectedItem().toString().equals("Select")){
					Toast.makeText(getApplicationContext(), "Please Select Username", Toast.LENGTH_SHORT).show();
				}else if(spinnerusername.getSelectedItem().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please Select Username", Toast.LENGTH_SHORT).show();
				}else if(spinnerrole.getSelectedItem().toString().equals("Select")){
					Toast.makeText(getApplicationContext(), "Please Select Role", Toast.LENGTH_SHORT).show();
				}else if(spinnerstatus.getSelectedItem().toString().equals("Select")){
					Toast.makeText(getApplicationContext(), "Please Select Status", Toast.LENGTH_SHORT).show();
				}else{
					boolean flag=false;
					userspinname=spinnerusername.getSelectedItem().toString();
					// Splits on single spaces: "X Y Z" gives fname X and lname Y, dropping Z, and
					// "X" alone gives fname X and an empty lname.
					splitnameuser=userspinname.split(" ");
					int role_id=3;
					if(splitnameuser.length>1){
						userfname=splitnameuser[0];userlname=splitnameuser[1];
					}
					else if(splitnameuser.length>0){
						userfname=splitnameuser[0];userlname="";
					}else{userfname=spinnerusername.getSelectedItem().toString();}
					role=spinnerrole.getSelectedItem().toString();
					// Maps the shown role text to the stored role string and id: Admin gives
					// companyadmin/3, Team Lead gives team leader/5, and anything else (Manager)
					// gives manager/2.
					if(role.equals("Admin")){
						role="companyadmin";role_id=3;
					}else if(role.equals("Team Lead")){
						role="team leader";role_id=5;
					}else{role="manager";role_id=2;}
					// Any status other than "Inactive" is saved as "A", since "Select" has already
					// been rejected.
					if(spinnerstatus.getSelectedItem().toString().equals("Inactive"))status="I";
					else status="A";
					// spinner position 0 is the "Select" entry
					int i=spinnerusername.getSelectedItemPosition();
					   // The getColname value says whether getNumber holds a mysql_id or a
					   // userid_timestamp, and getUserdetails uses it as the lookup column.
					   userid=listAdmin.get(i-1).getNumber();
					   String column=listAdmin.get(i-1).getColname();
					   // The duplicate check compares user, mapped role string and company name,
					   // and only the exact text "found" blocks the insert.
					   String isExistsRole=offlinedb.isExistsRole(userid, role,currentcompanyname);
					   if(isExistsRole.equals("found")){
						   showdialogokmessage("Cloud shaka", "Role already assigned");
					   }
					   else{
				       ContentValues cv=new ContentValues();
				       Calendar c = Calendar.getInstance(); 
				       // strDate is the local time in 24-hour "yyyy-MM-dd HH:mm:ss" form with the
				       // digit 1 appended; it becomes the new row's userid_timestamp and the
				       // roleinfo keys.
				       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				       String strDate = sdf.format(c.getTime());
				       strDate=strDate+String.valueOf(1);
					   // Details start as empty strings but can become null when the cursor's
					   // columns are null, which is why each one is null-checked before it is put.
					   String email="",password="",company_name="",address="",dob="",contact="",country_code="",manager_type="";
					   Cursor c1=offlinedb.getUserdetails(userid, column);
						if (c1 != null && c1.getCount() > 0) {
							c1.moveToFirst();
								 email=c1.getString(c1.getColumnIndex("email"));
								 password=c1.getString(c1.getColumnIndex("password"));
								 company_name=c1.getString(c1.getColumnIndex("company_name"));
								 address=c1.getString(c1.getColumnIndex("address"));
								 dob=c1.getString(c1.getColumnIndex("date_of_birth"));
								 contact=c1.getString(c1.getColumnIndex("mobile"));
								 country_code=c1.getString(c1.getColumnIndex("country_code"));
								 manager_type=c1.getString(c1.getColumnIndex("manager_type"));
							 }
						if (c1 != null) c1.close();
				       // The number key has one-second resolution ("ddMMyyyyHHmmss"), so two saves
				       // within the same second produce the same value.
				       cv.put("number",new SimpleDateFormat("ddMMyyyyHHmmss").format(Calendar.getInstance().getTime()));
				       cv.put("userid_timestamp", strDate);
				       cv.put("fname", userfname);
				       cv.put("lname", userlname);
				       cv.put("status", status);		
				       if(email!=null){
				    	   cv.put("email",email );
				    	   cv.put("emailid",email );
				    	   }
				    else{
				    		   cv.put("email", "");
				    		   cv.put("emailid", "");
				    	   }
				       // Company admins are always stored with an empty password, whatever the
				       // source row held.
				       if(role.equals("companyadmin")){
				    	   cv.put("password", ""); 
				       }else{
				       if(password!=null){
				    	   cv.put("password", password); 
				       }else{cv.put("password", "");}
				       }
				       if(address!=null){
				    	   cv.put("address", address); 
				    	   }
				    else{cv.put("address", "");}
				       if(dob!=null){
				    	   cv.put("date_of_birth", dob); 
				    	   }
				    else{cv.put("date_of_birth", "");}
				       if(contact!=null){
				    	   cv.put("mobile", contact); 
				    	   }
				    else{cv.put("mobile", "");}
				       if(country_code!=null){
				    	   cv.put("country_code", country_code); 
				    	   }
				    else{cv.put("country_code", "");}
				       cv.put("name",userfname+" "+userlname);
				       cv.put("role_id", role_id);
				       cv.put("active", "1");
				       // Admins store the id returned by getmysqlid for the company, while team
				       // leads and managers store the company name itself.
				       if(role_id==3){

				    	   String compnayid=offlinedb.getmysqlid(currentcompanyname);
					       cv.put("company_name", compnayid);
					       cv.put("usertype", "Admin");
					       cv.put("type", "Admin");
				    	    }
					    else if(role_id==5){

					       cv.put("usertype", "Team Lead");
					    	   cv.put("type", "team leader");
					       cv.put("company_name", currentcompanyname);
					    	}
					    else{
					       cv.put("manager_type", "Manager");
					       cv.put("company_name", currentcompanyname);
					       cv.put("usertype", "Manager");
					       cv.put("type", "Manager");
					    	   }
					       cv.put("flagUpdate1",1);
					       cv.put("flagUpdate2",1);
					       cv.put("flagUpdate3",1);
					       cv.put("flagNewUser",0);
					       // This stamp uses "HH" (24-hour), like strDate.
					       String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
					       cv.put("sqlite_modified_date", currentDateTime);
				       // Only a non-negative insert id allows the roleinfo row to be written; on
				       // -1 nothing is inserted there and no message is shown.
				       long a=offlinedb.insertIntotbl_user(cv);
				       if(a!=-1){
				       ContentValues cv1=new ContentValues();
				       cv1.put("userid", userid);
				       cv1.put("userid_timestamp", strDate);				      
				       cv1.put("type", "user");
				       cv1.put("company", currentcompanyname);
				       cv1.put("role",role);
				       // role_id here holds strDate, the same value as userid_timestamp, not the
				       // numeric role id put on the tbl_user row.
				       cv1.put("role_id", strDate);
				       cv1.put("sqlite_modified_date", currentDateTime);
				       cv1.put("flagUpdate", 1);
				       flag=offlinedb.insertIntotbl_roleinfo(cv1);
				       // The success dialog closes the activity when Ok is pressed; if the
				       // roleinfo insert returns false, the screen stays open with no message.
				       if(flag){
				   		AlertDialog.Builder aa = new AlertDialog.Builder(AddRole.this);
				   		aa.setTitle("Cloud shaka");
				   		aa.setMessage("Role Added For User successfully");
				   		 aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				   			 
				   	           @Override
				   	           public void onClick(DialogInterface arg0, int arg1) {
				   	                 arg0.cancel();
				   	                 finish();
				   	               
				   	           }
				   	       });
				  		aa.show();
				  		}
				       }
					}
				}
				}
			
		});
			btncancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Leaves without saving anything.
					finish();
					
				}
			});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home icon, set up in onCreate, acts as the back button.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sorts listAdmin case-insensitively by "fname lname"; a null part is joined as the text
	 * "null", so a null fname sorts as if it began with "null".
	 */
	void sortFunction(){
		Collections.sort(listAdmin, new Comparator<userinfo>() {
	        @Override
	        public int compare(userinfo  s1, userinfo s2) {
	        	 String name1 = s1.getFname()+" "+s1.getLname();
	        	 String name2= s2.getFname()+ " " +s2.getLname();
	            return name1.compareToIgnoreCase(name2);

	        }
	    });	
	}
	
	/**
	 * Reads users for the current company and rebuilds both lists and the spinner adapter; an
	 * empty or null cursor leaves the spinner as it was.
	 */
	public void getUserList() {
		Cursor c = offlinedb.getUserList(currentcompanyname);
		
		if (c != null && c.getCount() == 0) {
			c.close();
		} else if (c != null && c.getCount() > 0) {
		 listAdmin.clear();
		 nameuser.clear();
		 nameuser.add("Select");
				while (c.moveToNext()) {
					userinfo ui = new userinfo();
					// Users without a mysql_id fall back to userid_timestamp as their id, and the
					// column name is stored so that later lookups query the matching column.
					if(c.getString(c.getColumnIndex("mysql_id"))==null)
					{
						ui.setNumber(c.getString(c.getColumnIndex("userid_timestamp")));
						ui.setColname("userid_timestamp");
					}
					else{
					ui.setNumber(c.getString(c.getColumnIndex("mysql_id")));
						ui.setColname("mysql_id");
						}
					ui.setFname(c.getString(c.getColumnIndex("fname")));
					ui.setLname(c.getString(c.getColumnIndex("lname")));	
					ui.setName(c.getString(c.getColumnIndex("name")));
					listAdmin.add(ui);
				}
				c.close();
				// Sorting must happen before nameuser is filled so that spinner positions line up
				// with listAdmin indexes.
				sortFunction();
				for(int i=0;i<listAdmin.size();i++){
					// The list is sorted by fname and lname but displays the name column, so the
					// shown order can look unsorted if the two disagree.
					if(listAdmin.get(i).getName()!=null&&!listAdmin.get(i).getName().equals("null"))
						nameuser.add(listAdmin.get(i).getName());
					else
						nameuser.add("");
				}
				dataAdapter3 = new ArrayAdapter<String>(AddRole.this,android.R.layout.simple_spinner_item, nameuser);
				dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerusername.setAdapter(dataAdapter3);
			
		}
	
	}

	/**
	 * Holds one row for the user spinner: an id value, the column it came from, and the name
	 * fields used for sorting and display.
	 */
	public class userinfo {
		String number,name,fname,lname,colname;

		public String getNumber() {
			return number;
		}

		public String getName() {
			return name;
		}

		public String getColname() {
			return colname;
		}
		

		public void setColname(String colname) {
			this.colname = colname;
		}
		public void setName(String name) {
			this.name = name;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getFname() {
			return fname;
		}

		public void setFname(String fname) {
			this.fname = fname;
		}

		public String getLname() {
			return lname;
		}

		public void setLname(String lname) {
			this.lname = lname;
		}

	}
	/**
	 * Shows a dialog whose only Ok button closes it and leaves the activity open.
	 */
	public void showdialogokmessage(String title,String message){
   		AlertDialog.Builder aa = new AlertDialog.Builder(AddRole.this);
   		aa.setTitle(title);
   		aa.setMessage(message);
   		 aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
   			 
   	           @Override
   	           public void onClick(DialogInterface arg0, int arg1) {
   	                arg0.cancel();
   	                                  	               
   	           }
   	       });
  		aa.show();
	}
	@Override
	protected void onResume() {
		
		// Runs on every resume, so a logo changed while the screen was hidden is picked up on
		// return.
		setIcon();
		super.onResume();
		
	}
	private void setIcon(){
		String icon="";		
		// The logo is looked up by the company name stored under "appComapnyName" in the
		// "appcompany" preferences, not by currentcompanyname.
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapp=prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName",null);
		// escape single quotes so the name can't break out of the SQL literal
		String escapedIconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+escapedIconname+"'");
		// icon stays "" when the cursor is null, has no rows, or holds a null logo, and each of
		// these cases ends with the default icon and an empty title.
		if(cr!= null){
			if(cr.getCount() > 0){
			cr.moveToFirst();
		    if(cr.getString(0)!= null)
		    	icon=cr.getString(0);
		    
			}else{getActionBar().setTitle("");getActionBar().setIcon(R.drawable.left);}
			cr.close();
	    }
		if (icon!= null) {
			// "" and the text "N/A" both mean that no logo is stored.
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			} else {
				// logo is stored as a Base64-encoded image
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
				Drawable d=new BitmapDrawable(getResources(), bitmap); 
				getActionBar().setIcon(d);
				// The company name becomes the title only when a logo was decoded and the name is
				// non-empty; otherwise the title set earlier stays.
				if(iconname!=null&&!iconname.equals(""))
				getActionBar().setTitle(iconname);
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
		
	}
	/**
	 * Posts the chosen user, names, company, role and status to the role service; the outcome
	 * travels through the message field, because doInBackground always returns null.
	 */
	public class AddRoleAsync extends AsyncTask<Void, Void, String> {

		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// message is still null when there was no connection, the request threw, or the
			// response had no "success" key, and all three cases show "Connection failed".
			if (message == null)
				Toast.makeText(getApplicationContext(),
						"Connection failed", Toast.LENGTH_SHORT).show();
			else if (message.equals("success")) {
		   		// Unlike the local save, this success dialog does not finish the activity.
		   		AlertDialog.Builder aa = new AlertDialog.Builder(AddRole.this);
		   		aa.setTitle("Cloud shaka");
		   		aa.setMessage("Role Added For User successfully");
		   		 aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		   			 
		   	           @Override
		   	           public void onClick(DialogInterface arg0, int arg1) {
		   	                 arg0.cancel();
		   	           }
		   	       });
		  		aa.show();
			} 
			else if(message.equals("already")){
				showdialogokmessage("Cloud shaka", "Role already assigned");
			}
			else{
				Toast.makeText(getApplicationContext(),
						"failed, unknown error", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddRole.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			nameValuePairs.add(new BasicNameValuePair("fname", userfname));	
			nameValuePairs.add(new BasicNameValuePair("lname", userlname));			
			// The company is read from the label text, which onCreate set to currentcompanyname.
			nameValuePairs.add(new BasicNameValuePair("company", textcompanynameval.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("role", role));
			nameValuePairs.add(new BasicNameValuePair("status", status));
			String postReceiverUrl = getText(R.string.postreceiverurl)+"add_role_service.php";
			try {
				if (cd.isConnectingToInternet()) {
					// getString throws when the key is missing, and the catch below then leaves
					// message null.
					message = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameValuePairs).getString("success");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;

		}

	}
	
	/**
	 * Fetches the company's users from the web service and rebuilds listAdmin, nameuser and the
	 * spinner from the returned "data" array, keeping the same "Select" offset as getUserList.
	 */
	public class getUserInfo extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;

		/**
		 * Same ordering as the activity's sortFunction, declared again inside this task, where it
		 * hides the outer one.
		 */
		void sortFunction(){
			Collections.sort(listAdmin, new Comparator<userinfo>() {
		        @Override
		        public int compare(userinfo  s1, userinfo s2) {
		        	 String name1 = s1.getFname()+" "+s1.getLname();
		        	 String name2= s2.getFname()+ " " +s2.getLname();
		            return name1.compareToIgnoreCase(name2);

		        }
		    });	
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// result is null both when there is no connection and when the request threw, so both
			// cases show the same toast.
			if (result == null) {
				Toast.makeText(getApplicationContext(),
						"Connection failed. No internet connection",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					listAdmin.clear();
					nameuser.clear();
					nameuser.add("Select");
					JSONArray jarray = result.getJSONArray("data");
					for (int i = 0; i < jarray.length(); i++) {
						userinfo ui = new userinfo();
						// Rows built here set no colname, so getColname returns null for them.
						ui.setNumber(jarray.getJSONObject(i).getString("Number"));						
						ui.setFname(jarray.getJSONObject(i).getString("Fname"));
						ui.setLname(jarray.getJSONObject(i).getString("Lname"));
						listAdmin.add(ui);
					}
					sortFunction();
					for(int i=0;i<listAdmin.size();i++){
						// Spinner text here is "Fname Lname", where getUserList uses the name
						// column instead.
						nameuser.add(listAdmin.get(i).getFname()+" "+listAdmin.get(i).getLname());
						}
					dataAdapter3 = new ArrayAdapter<String>(AddRole.this,android.R.layout.simple_spinner_item, nameuser);
					dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerusername.setAdapter(dataAdapter3);
					} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddRole.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String postReceiverUrl;
			JSONObject json = null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("company", currentcompanyname));
			// Sends role "1" as a fixed request parameter together with the company name.
			nameval.add(new BasicNameValuePair("role", "1"));
			postReceiverUrl = getText(R.string.postreceiverurl)+"get_user_from_company_job_card.php";
			try {
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
				}
			} catch (Exception e) {
				// Log.e is given e.getMessage(), which can be null for some exceptions.
				Log.e("error", e.getMessage());
			}

			return json;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the databases opened in onCreate.
		offlinedb.close();
		tododb.close();
	}

}
