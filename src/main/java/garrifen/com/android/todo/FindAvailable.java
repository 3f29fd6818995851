/*
 * Lets a user search a remote service for people by business type, job type, free text or profile
 * flags, and opens a details screen for a chosen result. On creation it wires the views, starts
 * two background requests that fill the business and job type lists, and sets listeners that
 * switch which inputs are visible. The search button picks one of two background tasks from the
 * selected public type; each posts the form values, the GPS position and the stored user id, then
 * stores the returned rows in the shared jarray and shows them. The row click listener reads that
 * same jarray by row index, so the list and jarray must come from one response. The action bar
 * logo and title come from a Base64 image in a local table, reloaded on every resume.
 */
package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindAvailable extends Activity {

	/**
	 * Result list; its adapter is set to null before each search, on resume and after back, so old
	 * rows are not left on screen.
	 */
	ListView list1;
	/**
	 * Display names, first and last name joined by one space, one per row of the last response and
	 * in the same order as jarray.
	 */
	String[] username;
	/**
	 * Row models built from the last response; cleared at the start of each parse, so a parse that
	 * stops part way leaves only the rows read before the stop.
	 */
	List<WhoIsAvl_model> list_whoIsavaible;
	ArrayAdapter aa;
	ArrayAdapter businessadapter;
	ArrayAdapter jobadapter;
	Spinner sp1,sppubliccpm;
	RadioGroup Rgrp;
	EditText searchtext;
	private EditText editText1,editText2;
	ConnectionDetector cd;
	TextView txttitle,txttype,txtsearchtext;
	Button  btnsearch,btncancel;
	/**
	 * Entries of the default sp1 adapter used for All and any other non-Business type; in All mode
	 * sp1 is hidden, so a search sends the entry it last held, usually the first one, Job Type.
	 */
	String[] arr = {"Job Type", "Skill", "Area"};
	/**
	 * Filled by getbusinesstype and shown through businessadapter, which wraps this same list
	 * object.
	 */
	ArrayList<String> businessType;
	/**
	 * Filled by getjobtype and shown through jobadapter, which wraps this same list object.
	 */
	ArrayList<String> jobType;
	/**
	 * Rows of the last "userinfo" array that parsed; written by both search tasks and read by
	 * index in the row click listener.
	 */
	JSONArray jarray = new JSONArray();
	CheckBox chkbizProfile,chkMyProfile;
	/**
	 * Choices for the public type spinner; the search button and the spinner listener both branch
	 * on these exact strings.
	 */
	String[] arr1 = {"All","Business", "Profile"};
	String idnumber;
	GPSTracker gps;
	TodoDBClass tododb;
	private Menu mainMenu;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String companies,currentcompany;
	boolean isComapnyAssigned;

	/**
	 * Compared with requestCode in onActivityResult; a result for this request rebuilds the
	 * options menu.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20 ;
	
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_findavailbal);

		sp1 = findViewById(R.id.sp1);
		sppubliccpm = findViewById(R.id.cmpsp);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		//Get User Id
		prefuser = getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruser = prefuser.edit();
		// Sent as userid with every search; null when nothing was stored under this key.
		idnumber = prefuser.getString("userid",null);
				
		//get companies
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
				
		list_whoIsavaible  = new ArrayList<WhoIsAvl_model>();		
		gps = new GPSTracker(this);	
		tododb=new TodoDBClass(this);	
		list1=findViewById(R.id.listview1);
		searchtext=findViewById(R.id.searchtext);
		txttype=findViewById(R.id.search);
		txtsearchtext=findViewById(R.id.txtsearch);		
		chkbizProfile=findViewById(R.id.chkbybizprofile);
		chkMyProfile=findViewById(R.id.chkbymyprfile);		
		txttitle=findViewById(R.id.textView4);
		cd = new ConnectionDetector(this);
		
		Rgrp= findViewById(R.id.rgaearchavavaible);
		btnsearch=findViewById(R.id.btnsearch);		
		btncancel=findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{				
				finish();
			}			
		});
		businessType=new ArrayList<String>();
		jobType=new ArrayList<String>();
		// Both requests run in the background and apply their results in onPostExecute on the main
		// thread, which runs after onCreate returns, so the adapters created further down already
		// exist when the lists are refilled.
		new getjobtype().execute();
		new getbusinesstype().execute();

		// Builds the request from the public type and the radio choice. Example: Business with
		// radio1 checked sends search_type JobType with sp1's selected job type; Profile with only
		// the business box checked and some text entered sends biz 1, my 0 and that text.
		btnsearch.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String skill ="",searchval="",publictype="",chkbiz="",chkmy="";
				if(cd.isConnectingToInternet())
				{
					// If a spinner has nothing selected, getSelectedItem returns null and toString
					// throws; the empty catch keeps whatever values were set before the throw, and
					// all of them start as empty strings.
					try {						
						publictype = sppubliccpm.getSelectedItem().toString();
						if(publictype.equals("Business"))
						{
							// These radio ids must match the ones the radio listener uses to pick
							// sp1's adapter, so sp1's selection is a business type for radio0 and
							// a job type for radio1.
							if(Rgrp.getCheckedRadioButtonId() == R.id.radio0)
							{
								skill="BusinessType";
								searchval = sp1.getSelectedItem().toString();
							}
							else if(Rgrp.getCheckedRadioButtonId() == R.id.radio1)
							{
								skill="JobType";
								searchval = sp1.getSelectedItem().toString();
							}
							else if(Rgrp.getCheckedRadioButtonId() == R.id.radio2)
							{
								skill="SearchByText";
								searchval = searchtext.getText().toString();
							}
						}
						else if(publictype.equals("Profile"))
						{
							// The profile service receives each box as the string 1 or 0.
							if(chkbizProfile.isChecked()){
								chkbiz="1";
							}else{	chkbiz="0";}
							if(chkMyProfile.isChecked()){
								chkmy="1";
							}else{chkmy="0";}
						}else
						{
							// All and any other type: skill is whatever sp1 holds, an entry of
							// arr, since the spinner listener gives sp1 that adapter for these
							// types.
							searchval =searchtext.getText().toString();
							publictype = sppubliccpm.getSelectedItem().toString();
							skill = sp1.getSelectedItem().toString();
						}
					} catch (Exception e) {
					}
					list1.setAdapter(null);
					// Profile searches need at least one box checked and a non-empty text; failing
					// either shows a message and sends nothing.
					if(publictype.equals("Profile"))
					{
						if(!chkbizProfile.isChecked() && !chkMyProfile.isChecked())
						{
							Toast.makeText(FindAvailable.this, "Please check any profile to search", Toast.LENGTH_SHORT).show();
						}
						else
						{
							list1.setAdapter(null);
							String txtsearch=searchtext.getText().toString();
							if(!txtsearch.equals(""))						
							new findprofile(chkbiz,chkmy,txtsearch).execute();
							else						
								Toast.makeText(FindAvailable.this, "Please fill search text", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						list1.setAdapter(null);
						// Business and All both go through findUser; only the search type, value
						// and public type differ.
						new findUser(skill,searchval,publictype).execute();
					}
				}else
				{Toast.makeText(FindAvailable.this, "Connect to internet", Toast.LENGTH_LONG).show();}
			}
		});
		// Row i maps to jarray entry i, so the adapter rows must keep the order of the last
		// response's "userinfo" array. If any key below is missing, getString throws and the catch
		// says so instead of opening the details screen.
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {				
				Intent it=new Intent(FindAvailable.this, Userdetails.class);					
					try {
					String name=jarray.getJSONObject(index).getString("Fname");
					it.putExtra("fname", name);
					it.putExtra("UserID", jarray.getJSONObject(index).getString("UserID"));
					it.putExtra("lname", jarray.getJSONObject(index).getString("Lname"));					
					it.putExtra("Email", jarray.getJSONObject(index).getString("Email"));					
				    it.putExtra("mobile", jarray.getJSONObject(index).getString("Mobile"));
				    it.putExtra("dob", jarray.getJSONObject(index).getString("Date_Of_Birth"));
				    it.putExtra("otherjobtype", jarray.getJSONObject(index).getString("Other_Job_Type"));				    
				    it.putExtra("closestcity", jarray.getJSONObject(index).getString("Closest_City"));				    
				    it.putExtra("area", jarray.getJSONObject(index).getString("Area"));
				    it.putExtra("address", jarray.getJSONObject(index).getString("Address"));
				    it.putExtra("mainskill", jarray.getJSONObject(index).getString("Main_Skill"));
				    it.putExtra("yearexpinskill", jarray.getJSONObject(index).getString("Year_Experience_Skill"));				    
				    it.putExtra("havejobnow", jarray.getJSONObject(index).getString("Have_Job_Now"));				    
				    it.putExtra("joblookingfor", jarray.getJSONObject(index).getString("Job_Looking_For"));				    
				    it.putExtra("currentjobtitle", jarray.getJSONObject(index).getString("Current_Job_Title"));				    
				    it.putExtra("yearsincjob", jarray.getJSONObject(index).getString("Year_In_Current_Job"));
				    it.putExtra("ljob", jarray.getJSONObject(index).getString("LastJob"));				    
				    it.putExtra("ljobyear", jarray.getJSONObject(index).getString("LastJobYear"));				    
				    it.putExtra("workhistory", jarray.getJSONObject(index).getString("Work_History"));
				    it.putExtra("expandskill", jarray.getJSONObject(index).getString("Experience_And_Skill"));				    
				    it.putExtra("qualification", jarray.getJSONObject(index).getString("Qualification_And_Certificates"));				    
				    it.putExtra("referane", jarray.getJSONObject(index).getString("Reference"));				    
				    it.putExtra("image", jarray.getJSONObject(index).getString("SelfiPicture"));				    
				    it.putExtra("lat", jarray.getJSONObject(index).getString("Latitude"));				    
				    it.putExtra("log", jarray.getJSONObject(index).getString("Longitude"));					
				    startActivity(it);
				    } catch (Exception e) {
						Toast.makeText(FindAvailable.this,
								"Details not available", Toast.LENGTH_SHORT).show();
				}
			}	
		});
		ArrayAdapter aa1 = new ArrayAdapter(this,android.R.layout.simple_spinner_item,arr1);
		aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sppubliccpm.setAdapter(aa1);
		// These two adapters wrap the lists the type tasks refill, so notifyDataSetChanged there
		// updates the spinner without building a new adapter.
		businessadapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,businessType);
		businessadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jobadapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,jobType);
		jobadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// sp1 starts with the arr entries until a radio button or the public type swaps its
		// adapter.
		aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,arr);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(aa);
	
		// Switches sp1 between the business and job type lists, or hides it in favour of the text
		// field; picking either list clears the text so leftover text is not sent with the spinner
		// value.
		Rgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					if(group.getCheckedRadioButtonId()==R.id.radio0)
					{
						searchtext.setText("");
						sp1.setVisibility(View.VISIBLE);		
						txttype.setVisibility(View.VISIBLE);
						txtsearchtext.setVisibility(View.GONE);
						searchtext.setVisibility(View.GONE);
						sp1.setAdapter(businessadapter);					
					}
					else if(group.getCheckedRadioButtonId()==R.id.radio1)
					{
						searchtext.setText("");
						sp1.setVisibility(View.VISIBLE);	
						txttype.setVisibility(View.VISIBLE);
						txtsearchtext.setVisibility(View.GONE);
						searchtext.setVisibility(View.GONE);
						sp1.setAdapter(jobadapter);					
					}
					else if(group.getCheckedRadioButtonId()==R.id.radio2)
					{
						sp1.setVisibility(View.GONE);
						txttype.setVisibility(View.GONE);
						txtsearchtext.setVisibility(View.VISIBLE);
						searchtext.setVisibility(View.VISIBLE);				
					}				 
			}
		});
	
		// Sets which inputs are visible for each public type. Each branch first checks radio0,
		// which may run the radio listener; the lines after it then override the adapter and
		// visibility that listener set, so this order matters.
		sppubliccpm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> p, View view,
					int pos, long id) {
				// Business shows the radio group and starts on the business type list with the
				// text field hidden.
				if(p.getSelectedItem().toString()=="Business")
				{
					Rgrp.check(R.id.radio0);		
					Rgrp.setVisibility(View.VISIBLE);
					searchtext.setText("");	
					txtsearchtext.setVisibility(View.GONE);
					searchtext.setVisibility(View.GONE);
					sp1.setAdapter(businessadapter);
					chkbizProfile.setVisibility(View.GONE);
					chkMyProfile.setVisibility(View.GONE);
					sp1.setVisibility(View.VISIBLE);
					txttype.setVisibility(View.VISIBLE);			
				}				
				else if(p.getSelectedItem().toString()=="Profile")
				{
					Rgrp.check(R.id.radio0);		
					Rgrp.setVisibility(View.GONE);
					sp1.setAdapter(aa);	
					txtsearchtext.setVisibility(View.VISIBLE);
					searchtext.setVisibility(View.VISIBLE);
					chkbizProfile.setVisibility(View.VISIBLE);
					chkMyProfile.setVisibility(View.VISIBLE);
					sp1.setVisibility(View.GONE);			
					txttype.setVisibility(View.GONE);	
				}
				else if(p.getSelectedItem().toString()=="All")
				{
					Rgrp.check(R.id.radio0);		
					Rgrp.setVisibility(View.GONE);
					sp1.setAdapter(aa);	
					txtsearchtext.setVisibility(View.GONE);
					searchtext.setVisibility(View.GONE);
					chkbizProfile.setVisibility(View.GONE);
					chkMyProfile.setVisibility(View.GONE);
					sp1.setVisibility(View.GONE);			
					txttype.setVisibility(View.GONE);				
				}
				else
				{	
					Rgrp.check(R.id.radio0);		
					Rgrp.setVisibility(View.GONE);
					sp1.setAdapter(aa);	
					txtsearchtext.setVisibility(View.VISIBLE);
					searchtext.setVisibility(View.VISIBLE);
					chkbizProfile.setVisibility(View.GONE);
					chkMyProfile.setVisibility(View.GONE);
					sp1.setVisibility(View.VISIBLE);			
					txttype.setVisibility(View.VISIBLE);	
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		}) ;
	}
	/**
	 * Fetches job type names by posting type=job and replaces jobType with them; a null result
	 * means no request ran or it failed.
	 */
	class getjobtype extends AsyncTask<Void, Void, JSONObject>
	{
		ProgressDialog pDialog;
		JSONArray jsonarray ;
		String message,type;
		public getjobtype() {
			jsonarray = new JSONArray();
		}		
		/**
		 * Only "&amp;" is turned back into "&". For example, "Tiling &amp; Paving" becomes "Tiling
		 * & Paving". Other entities stay as they are.
		 */
		private String decode(String text)  
		{
		   return text.replace("&amp;","&");
		}
		/**
		 * Expects a "data" array of strings. An empty array keeps the previous list and shows a
		 * message; a missing key only prints the exception.
		 */
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);
			if(result!=null)
			{
				try {				
					jsonarray=result.getJSONArray("data");
					if(jsonarray.length()>0)
					{
						jobType.clear();
						for (int i = 0; i < jsonarray.length(); i++) 
						{
							jobType.add(decode(jsonarray.getString(i)));
						}
						jobadapter.notifyDataSetChanged();
					}else
					{
						Toast.makeText(FindAvailable.this, "No job type", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else
			{
				Toast.makeText(FindAvailable.this, "No internet", Toast.LENGTH_SHORT).show();
			}
		}
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected JSONObject doInBackground(Void... params)
		{
			JSONObject json=null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("type", "job"));
			// The service address is the postreceiverurl string resource with the script name
			// appended.
			String postReceiverUrl =  getText(R.string.postreceiverurl) +"send_type_service.php";
			try {
				// Without a connection no request is made and null is returned, which
				// onPostExecute reports as no internet.
				if(cd.isConnectingToInternet())
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",nameval);
			} catch (Exception e) {}
			return json;
		}
	}
	/**
	 * Same flow as getjobtype, but posts type=business and refills businessType through
	 * businessadapter.
	 */
	class getbusinesstype extends AsyncTask<Void, Void, JSONObject>
	{
		ProgressDialog pDialog;
		JSONArray jsonarray ;
		String message,type;
		public getbusinesstype() {
			jsonarray = new JSONArray();
		}		
		/**
		 * Same replacement as in getjobtype: only &amp; becomes &.
		 */
		private String decode(String text)  
		{
		   return text.replace("&amp;","&");
		}
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);
			if(result!=null)
			{
				try {				
					jsonarray=result.getJSONArray("data");
					if(jsonarray.length()>0)
					{
						businessType.clear();
						for (int i = 0; i < jsonarray.length(); i++) 
						{
							businessType.add(decode(jsonarray.getString(i)));
						}
						businessadapter.notifyDataSetChanged();
					}else
					{
						Toast.makeText(FindAvailable.this, "No bussiness type", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else
			{
				Toast.makeText(FindAvailable.this, "No internet", Toast.LENGTH_SHORT).show();
			}
		}
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected JSONObject doInBackground(Void... params)
		{
			JSONObject json=null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("type", "business"));
			String postReceiverUrl =  getText(R.string.postreceiverurl) +"send_type_service.php";
			try {
				if(cd.isConnectingToInternet())
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",nameval);
			} catch (Exception e) {}
			return json;
		}
	}
	
	/**
	 * No items are added; returning true still lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Up navigation closes this screen; any other item gets the default handling and its
		// result.
		boolean rcode=true;
		int id = item.getItemId();		
		switch (id) {			
			case android.R.id.home:
				finish();
				break;
			default:
				rcode=super.onOptionsItemSelected(item);
				break;
			}
			return rcode;
		}
		
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Only a result for SELECT_COMPANY_RESULT_CODE rebuilds the menu; the result code and data
		// are not read.
		switch(requestCode)
		{	
			case SELECT_COMPANY_RESULT_CODE:	            
	            invalidateOptionsMenu();
	            break;
	        default:
	        	break;
		}
	}
		
		/**
		 * Refreshes the action bar logo on each resume and drops the shown results; jarray keeps
		 * the last rows, but no list rows remain to reach them.
		 */
		@Override
		protected void onResume() {
			setIcon();
			super.onResume();
			list1.setAdapter(null);
		}

		
		/**
		 * Looks up the logo stored for the saved company name in the local tblcompanylogoname
		 * table and puts it in the action bar.
		 */
		private void setIcon(){
			String icon="", iconname;
			SharedPreferences prefapplogocompany;
			SharedPreferences.Editor editorapplogocompany ;

			prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
			editorapplogocompany = prefapplogocompany.edit();
			iconname = prefapplogocompany.getString("appComapnyName", null);
			// single quotes are doubled so the name cannot break out of the SQL literal
			String escapedname = iconname != null ? iconname.replace("'", "''") : null;
			// With no saved name, the concatenation compares cmpname with the text null, as in
			// where cmpname = 'null'.
			Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+escapedname+"'");	
			if(cr!=null)
			{
				// No matching row clears the title and sets the left drawable as icon; a row whose
				// logo is null leaves icon empty, so neither branch below changes the action bar.
				if(cr.getCount()>0)
				{
					cr.moveToFirst();	
					if(cr.getString(0)!=null)
					{
						icon=cr.getString(0);
					}
				}
				else
				{
					getActionBar().setTitle("");
					getActionBar().setIcon(R.drawable.left);
				}
				cr.close();
			}
			// Empty and N/A mean no logo. Any other value is decoded from Base64 into a bitmap for
			// the icon, and the saved name becomes the title when it is not empty.
			if(icon!=null && !icon.equals("") && !icon.equals("N/A"))
			{
				byte[] encodeByte=Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d=new BitmapDrawable(getResources(),bitmap);
				getActionBar().setIcon(d);
				if(iconname!=null && !iconname.equals(""))
				getActionBar().setTitle(iconname);	
				
			}
		}	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		list1.setAdapter(null);
	}
	/**
	 * Posts a business or general search with the GPS position and user id to
	 * search_data_service.php and shows the rows through WhoIsAval_adapter.
	 */
	class findUser extends AsyncTask<Void, Void, JSONObject>
	{
			ProgressDialog pDialog;
			String message,searchtype,searchvalue,cmppublic;			
			
			public findUser(String type,String value,String publicType) {
					searchtype=type;
					searchvalue=value;	
					cmppublic=publicType;
			}
	
			protected void onPostExecute(JSONObject result) 
			{
				super.onPostExecute(result);		
				// The dialog is cancelable, so the user may have closed it before the result
				// arrives.
				if (pDialog.isShowing())	
				pDialog.dismiss();
				if (result == null)
				{
					Toast.makeText(FindAvailable.this, "No internet", Toast.LENGTH_SHORT).show();
					return;
				}
					try {
						// A response without "userinfo" throws JSONException. The list then stays
						// cleared, jarray keeps the previous rows and a message says so.
						jarray=result.getJSONArray("userinfo");
						list_whoIsavaible.clear();
						// username gets one slot per row, filled in the same loop as the models.
						username = new String[jarray.length()];
						if(jarray.length()>0)
						{
							// A missing key in any row throws JSONException here: jarray already
							// holds the new rows, the models hold only the rows before it, the
							// list stays empty and the invalid response message shows.
							for (int i = 0; i < jarray.length(); i++) 
							{								
								WhoIsAvl_model obj = new WhoIsAvl_model();
								obj.setFname(jarray.getJSONObject(i).getString("Fname"));
								obj.setUserID(jarray.getJSONObject(i).getString("UserID"));
								obj.setLname(jarray.getJSONObject(i).getString("Lname"));
							    obj.setEmail(jarray.getJSONObject(i).getString("Email"));
							    obj.setMobile(jarray.getJSONObject(i).getString("Mobile"));
							    obj.setDob(jarray.getJSONObject(i).getString("Date_Of_Birth"));
							    obj.setOtherjobtype(jarray.getJSONObject(i).getString("Other_Job_Type"));
							    obj.setClosestcity(jarray.getJSONObject(i).getString("Closest_City"));
							    obj.setArea(jarray.getJSONObject(i).getString("Area"));
							    obj.setAddress(jarray.getJSONObject(i).getString("Address"));
							    obj.setMainskill(jarray.getJSONObject(i).getString("Main_Skill"));
							    obj.setYearexpinskill(jarray.getJSONObject(i).getString("Year_Experience_Skill"));
							    obj.setHavejobnow(jarray.getJSONObject(i).getString("Have_Job_Now"));
							    obj.setJoblookingfor(jarray.getJSONObject(i).getString("Job_Looking_For"));
							    obj.setCurrentjobtitle(jarray.getJSONObject(i).getString("Current_Job_Title"));
							    obj.setYearsincjob(jarray.getJSONObject(i).getString("Year_In_Current_Job"));
							    obj.setLjob(jarray.getJSONObject(i).getString("LastJob"));
							    obj.setLjobyear(jarray.getJSONObject(i).getString("LastJobYear"));
							    obj.setWorkhistory(jarray.getJSONObject(i).getString("Work_History"));
							    obj.setExpandskill(jarray.getJSONObject(i).getString("Experience_And_Skill"));
							    obj.setQualification(jarray.getJSONObject(i).getString("Qualification_And_Certificates"));
							    obj.setReferane(jarray.getJSONObject(i).getString("Reference"));
							    obj.setImage(jarray.getJSONObject(i).getString("SelfiPicture"));
							    obj.setLat(jarray.getJSONObject(i).getString("Latitude"));
							    obj.setLog(jarray.getJSONObject(i).getString("Longitude"));
							    	// Distance and time are set blank; none of the keys read here
							    	// supply them.
							    	obj.setDistance("");obj.setTime("");
							    	
							    	
							    String fname=jarray.getJSONObject(i).getString("Fname")+" "+jarray.getJSONObject(i).getString("Lname");
								username[i]=fname;
								list_whoIsavaible.add(obj);
							}
							// The column header is shown only when at least one row came back.
							txttitle.setText("NAME          TYPE              DISTNANCE         TIME    ");
							txttitle.setVisibility(View.VISIBLE);
							ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindAvailable.this, android.R.layout.simple_list_item_1, username);
							WhoIsAval_adapter whoadapter = new WhoIsAval_adapter(FindAvailable.this, list_whoIsavaible);
							// The adapter's rows come from list_whoIsavaible, built in jarray
							// order, which keeps each row index valid for the click listener.
							list1.setAdapter(whoadapter);
						}
						else
						{
							Toast.makeText(FindAvailable.this, "Record not found..", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(FindAvailable.this,
								"Invalid response from server", Toast.LENGTH_LONG).show();
					}		
				
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(FindAvailable.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json=null;			
			// The position is read on the background thread when the task runs; a double such as
			// -33.9 is sent as the text -33.9.
			double longitude = gps.getLongitude();
            double latitude = gps.getLatitude();
            
            String postReceiverUrl = getText(R.string.postreceiverurl) +"search_data_service.php";
            
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();			
			nameValuePairs.add(new BasicNameValuePair("search_type", searchtype));
			nameValuePairs.add(new BasicNameValuePair("search_value", searchvalue));
			nameValuePairs.add(new BasicNameValuePair("avalibletype", cmppublic));
			nameValuePairs.add(new BasicNameValuePair("lng", longitude + ""));
			nameValuePairs.add(new BasicNameValuePair("lat", latitude + ""));
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			
			try {
				// Any exception from the request leaves json null, which onPostExecute reports as
				// no internet.
				json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",nameValuePairs);
			} catch (Exception e) {}
			return json;
		}
	}
	/**
	 * Posts a profile search with the two box flags, the search text, the GPS position and the
	 * user id to search_profile_service.php.
	 */
	class findprofile extends AsyncTask<Void, Void, JSONObject>
	{
			ProgressDialog pDialog;
			String message,chkbiz,chkmy,searchvalue;
			public findprofile(String biz,String my,String value) 
			{
				chkbiz=biz;
				chkmy=my;
				searchvalue=value;
			}
	
			protected void onPostExecute(JSONObject result) 
			{
				super.onPostExecute(result);		
				if (pDialog.isShowing())	
				pDialog.dismiss();
				if (result == null)
				{
					Toast.makeText(FindAvailable.this, "No internet", Toast.LENGTH_SHORT).show();
					return;
				}
					try {
						// A missing userinfo array or a missing key in any row throws
						// JSONException and shows the invalid response message, leaving the list
						// empty as in findUser.
						jarray=result.getJSONArray("userinfo");
						list_whoIsavaible.clear();
						username = new String[jarray.length()];
						if(jarray.length()>0)
						{
							for (int i = 0; i < jarray.length(); i++) 
							{									
								String fname=jarray.getJSONObject(i).getString("Fname")+" "+jarray.getJSONObject(i).getString("Lname");
								username[i]=fname;
								WhoIsAvl_model obj = new WhoIsAvl_model();
								obj.setFname(jarray.getJSONObject(i).getString("Fname"));
								obj.setUserID(jarray.getJSONObject(i).getString("UserID"));
								obj.setLname(jarray.getJSONObject(i).getString("Lname"));
							    obj.setEmail(jarray.getJSONObject(i).getString("Email"));
							    obj.setMobile(jarray.getJSONObject(i).getString("Mobile"));
							    obj.setDob(jarray.getJSONObject(i).getString("Date_Of_Birth"));
							    obj.setOtherjobtype(jarray.getJSONObject(i).getString("Other_Job_Type"));
							    obj.setClosestcity(jarray.getJSONObject(i).getString("Closest_City"));
							    obj.setArea(jarray.getJSONObject(i).getString("Area"));
							    obj.setAddress(jarray.getJSONObject(i).getString("Address"));
							    obj.setMainskill(jarray.getJSONObject(i).getString("Main_Skill"));
							    obj.setYearexpinskill(jarray.getJSONObject(i).getString("Year_Experience_Skill"));
							    obj.setHavejobnow(jarray.getJSONObject(i).getString("Have_Job_Now"));
							    obj.setJoblookingfor(jarray.getJSONObject(i).getString("Job_Looking_For"));
							    obj.setCurrentjobtitle(jarray.getJSONObject(i).getString("Current_Job_Title"));
							    obj.setYearsincjob(jarray.getJSONObject(i).getString("Year_In_Current_Job"));
							    obj.setLjob(jarray.getJSONObject(i).getString("LastJob"));
							    obj.setLjobyear(jarray.getJSONObject(i).getString("LastJobYear"));
							    obj.setWorkhistory(jarray.getJSONObject(i).getString("Work_History"));
							    obj.setExpandskill(jarray.getJSONObject(i).getString("Experience_And_Skill"));
							    obj.setQualification(jarray.getJSONObject(i).getString("Qualification_And_Certificates"));
							    obj.setReferane(jarray.getJSONObject(i).getString("Reference"));
							    obj.setImage(jarray.getJSONObject(i).getString("SelfiPicture"));
							    obj.setLat(jarray.getJSONObject(i).getString("Latitude"));
							    obj.setLog(jarray.getJSONObject(i).getString("Longitude"));
						    	obj.setDistance("");obj.setTime("");
						    	
								list_whoIsavaible.add(obj);
							}						
							txttitle.setText("NAME          TYPE              DISTNANCE         TIME    ");
							txttitle.setVisibility(View.VISIBLE);
							ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FindAvailable.this, android.R.layout.simple_list_item_1, username);
							WhoIsAval_adapter whoadapter = new WhoIsAval_adapter(FindAvailable.this, list_whoIsavaible);
							// This list shows the plain name strings, one per row in jarray order,
							// so a click still reaches the matching jarray entry.
							list1.setAdapter(arrayAdapter);
						}
						else
						{
							Toast.makeText(FindAvailable.this, "Record not found..", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(FindAvailable.this,
								"Invalid response from server", Toast.LENGTH_LONG).show();
					}		
				
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(FindAvailable.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json=null;			
			double longitude = gps.getLongitude();
            double latitude = gps.getLatitude();
            
            String postReceiverUrl = getText(R.string.postreceiverurl) +"search_profile_service.php";
            
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();			
			// biz and my carry the 1 or 0 flags taken from the two check boxes on the search
			// button.
			nameValuePairs.add(new BasicNameValuePair("biz", chkbiz));
			nameValuePairs.add(new BasicNameValuePair("my", chkmy));
			nameValuePairs.add(new BasicNameValuePair("search_value", searchvalue));
			nameValuePairs.add(new BasicNameValuePair("lng", longitude + ""));
			nameValuePairs.add(new BasicNameValuePair("lat", latitude + ""));
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",nameValuePairs);
			} catch (Exception e) {}
			return json;
		}
	}
}
