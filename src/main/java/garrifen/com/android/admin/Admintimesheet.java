/*
 * Lets an admin look up timesheet entries by company, user and date range. onCreate reads the
 * admin id from preferences and starts getCompanyName, which posts it to the server and fills the
 * company spinner. Picking a company starts GetUsrName to fill the user spinner. The search button
 * starts GetTimeSheet, which posts company, user and both dates and shows the returned rows in the
 * list view. The date fields are filled through two date picker dialogs. On each resume the action
 * bar shows a company logo stored as Base64 in the local database.
 */
package garrifen.com.android.admin;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.timesheet.TimesheetCustomListAdpter;
import garrifen.com.android.timesheet.TimesheetModel;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admintimesheet extends Activity {
	
	ConnectionDetector cd;
	
	
	JSONParser jsonParser;
	
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String userpass;
	String adminid;
	
	/**
	 * Replaced by a new list on every search result, so rows from an earlier search never mix with
	 * new ones.
	 */
	List<TimesheetModel> usertimesheetlist;
	
	Calendar calendar;
	/**
	 * month is kept 1-based (January is 1), unlike Calendar and DatePicker, which count from 0.
	 */
	int year,month,day;
	
	JSONObject jsonobj=new JSONObject();
	/**
	 * Rows of the latest timesheet search.
	 */
	JSONArray jsonarry=new JSONArray();
	/**
	 * User rows of the company chosen last, written by GetUsrName.
	 */
	JSONArray jsonarray=new JSONArray();
	
	JSONObject jsonobjectadmindata=new JSONObject();
	/**
	 * Company rows from getCompanyName; row i matches company spinner position i+1 because
	 * position 0 holds the hint.
	 */
	JSONArray jarray=new JSONArray();
	
	EditText txtfdate,txttodate;
	Spinner spusername,spcmpname;
	ListView userTimesheetlistview;
	Button btnsearch,btncancel;
	
	String []  username={"Alice","Bob","Carol"};
	/**
	 * User spinner entries, with the hint text at index 0 and users from index 1.
	 */
	String[] cname;
	
	
	
	private EditText editText1;
	private EditText editText2;
	TextView txttitle;
	
	TodoDBClass tododb;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admintimesheet);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
	
		 
		 spcmpname=findViewById(R.id.cmpspinner);
	     spusername=findViewById(R.id.spinner1);
	     userTimesheetlistview=findViewById(R.id.listView1);
	     
	     txtfdate=findViewById(R.id.txtfdate);
	     txttodate=findViewById(R.id.txttodate);
	 
	     txttitle=findViewById(R.id.textView4);
	     btnsearch=findViewById(R.id.button1);
	     btncancel=findViewById(R.id.button2);
	     
	     tododb=new TodoDBClass(Admintimesheet.this);
		
		 prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
	      editoruser=prefuser.edit();
		 
	    // getString returns null when the key is absent, and that null is sent as the adminid
	    // parameter.
	    adminid=prefuser.getString("adminid", null);
	    Log.e("mnagerid", String.valueOf(adminid));
	    
	    // onPostExecute runs on the main thread, so it cannot fire before onCreate returns, and
	    // the listeners set below are in place when the company list arrives.
	    new getCompanyName(adminid).execute();
	   
	    calendar = Calendar.getInstance();
	    year = calendar.get(Calendar.YEAR);
	    // The +1 makes month 1-based, so January is stored as 1.
	    month = calendar.get(Calendar.MONTH)+1;
	    day = calendar.get(Calendar.DAY_OF_MONTH);
	    
	    String today=day+"/"+month+"/"+year;
	    
	    usertimesheetlist=new ArrayList<TimesheetModel>();
	   
	    spcmpname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Position 0 is the hint, so selecting it, including the spinner's first automatic
				// selection, sends no request; position 3 reads jarray row 2. Any parse error is
				// swallowed and the user spinner keeps its old contents.
				if(arg2>=1){
					try{
						// spinner position 0 is the "Select Company Name" hint
						String name=jarray.getJSONObject(arg2-1).getString("company");
						new GetUsrName(name).execute();
					}catch (Exception e) {
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	    
	    
	    btnsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Object cmpitem=spcmpname.getSelectedItem();
				Object useritem=spusername.getSelectedItem();
				// getSelectedItem is null while the company spinner has no adapter, which is the
				// case when no companies were loaded, so search does nothing then.
				if(cmpitem==null){
					return;
				}
				String cmpname=cmpitem.toString();
				String uname=useritem==null ? "" : useritem.toString();
				// The dates go out as shown, in year/month/day form from showDate, or empty if
				// never picked.
				String sdate=txtfdate.getText().toString();
				String edate=txttodate.getText().toString();
				
				// The user hint is sent as an empty username rather than as its text.
				if(uname.equals("Select user name")){
					uname="";
				}
				
				new GetTimeSheet(cmpname,uname, sdate, edate).execute();
				 
			}
		});
	    
	    btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	      
	    Log.e("mmmmid", String.valueOf(adminid));
	    
	  txtfdate.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			// showDialog builds the dialog through onCreateDialog only the first time for this id
			// and reuses it after that, so it opens on today's date only once.
			showDialog(999);
		}
	});
	  
	  txttodate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(998);
			}
		});
	}
	
	/**
	 * Id 999 opens the start date picker and 998 the end date picker; any other id gets no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// month is stored 1-based, the dialog expects it 0-based
		if (id == 999) {
			// A stored month of 5 is passed as 4, because the dialog counts months from 0.
			return new DatePickerDialog(this, myDateListener, year, month-1,
					day);
		}else if (id == 998) {
		return new DatePickerDialog(this, myDateListener1, year, month-1,
				day);
	}
	return null;
	}
	
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// DatePicker gives a 0-based month, so month index 2 becomes 3 before the text is
			// built.
			showDate(arg1, arg2+1, arg3);
		}
	};
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate1(arg1, arg2+1, arg3);
		}
	};
	/**
	 * Writes year/month/day with no zero padding, so month 3 and day 7 appear as "/3/7".
	 */
	private void showDate(int year, int month, int day) {
		txtfdate.setText(new StringBuilder().append(year).append("/")
				.append( month).append("/").append(day));
	}
	
	
private void showDate1(int year, int month, int day) {
	txttodate.setText(new StringBuilder().append(year).append("/")
			.append( month).append("/").append(day));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Both the home icon and the action_reture item just close the screen; other items go to
		// the default handling.
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_reture:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: result 0 or 1 from any started activity is
		// passed back to this screen's caller, and this screen then closes.
		switch (resultCode) {
		case 0:
			this.setResult(0);
			finish();
			break;
		case 1:
			this.setResult(1);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so a logo changed elsewhere is shown when the user returns.
		setIcon();
		super.onResume();
	}
	
	private void setIcon(){
		  String icon="";
			SharedPreferences prefapplogocompany = getApplicationContext()
					.getSharedPreferences("appcompany", MODE_PRIVATE);
				prefapplogocompany.edit();
				String iconname = prefapplogocompany.getString("appComapnyName", null);
				
			// Single quotes in the name are doubled so it stays inside the SQL literal; a'b
			// becomes a''b. A null name is looked up as the text "null".
			Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+String.valueOf(iconname).replace("'", "''")+"'");
			// With no matching row the title is cleared and the default icon set; the cursor is
			// closed whether or not a row was found.
			if(cr != null){
			  if(cr.getCount()>0){
				  cr.moveToFirst();
				  // Column 0 is logo, as listed first in the query.
				  if(cr.getString(0)!=null){
				  icon=cr.getString(0);
				  }
			  }
			
				else{
					getActionBar().setTitle("");
                    getActionBar().setIcon(
                    		R.drawable.left);
				}
				cr.close();
					}
		
				// Empty or "N/A" logo values are skipped; otherwise the Base64 text is decoded to
				// bitmap bytes for the icon, and the title shows the company name only when that
				// name is non-empty.
				if(icon!=null && !icon.equals("") && !icon.equals("N/A")){
					byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT); 
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					Drawable icondrawable=new BitmapDrawable(getResources(),bitmap);
					getActionBar().setIcon(icondrawable);
					if(iconname!=null && !iconname.equals("")){
					getActionBar().setTitle(iconname);
					}
			  } 
	}
	/**
	 * Fetches the users of one company and rebuilds the user spinner from them.
	 */
	class GetUsrName extends AsyncTask<Void,Void,JSONObject>{
		String message;
		ProgressDialog pDialog;
		String cmpname;
		public GetUsrName(String companyName) {
			cmpname=companyName;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// pDialog is created in onPreExecute, which runs before this method.
			if (pDialog.isShowing())
				pDialog.dismiss();
			try{
				// A null result or missing "data" throws here, and the catch below leaves only the
				// hint and shows a toast. Two users give a cname of length 3: the hint, then the
				// two names.
				jsonarray=result.getJSONArray("data");
				cname=new String[jsonarray.length()+1];
				cname[0]="Select user name";
				String nnn;
				for(int i=0;i<jsonarray.length();i++){
					nnn=jsonarray.getJSONObject(i).getString("Name");
					cname[i+1]=nnn;
				}
				ArrayAdapter<String> adp=new ArrayAdapter<String>(Admintimesheet.this,android.R.layout.simple_spinner_item,cname);
			    spusername.setAdapter(adp);
				
			}catch (Exception e) {
				cname=new String[]{"Select user name"};
				spusername.setAdapter(new ArrayAdapter<String>(Admintimesheet.this,android.R.layout.simple_spinner_item,cname));
				Toast.makeText(Admintimesheet.this, "No Users", Toast.LENGTH_SHORT).show();
			}
			}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Every service URL is the base address from the postreceiverurl string resource
			// followed by the script name.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "get_company_users_service.php";
			JSONObject json=null;
			  try {  
				  List<NameValuePair> nameval=new ArrayList<NameValuePair>();
		            
				  nameval.add(new BasicNameValuePair("company",cmpname));
				  
				  json=new JSONParser().makeHttpRequest(postReceiverUrl,"post",nameval);
				  // The result is unused; this throws when "data" is missing so the error is
				  // logged, though json is still returned and onPostExecute sees the failure
				  // again.
				  json.getJSONArray("data");
				  
			  }catch (Exception e) {  
		            Log.e("error", e.getMessage());  
		        }
			return json;
		}
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			pDialog=new ProgressDialog(Admintimesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
	}

	/**
	 * Runs one search with the fields captured at click time, so later edits do not change a
	 * request already running.
	 */
	class GetTimeSheet extends AsyncTask<Void,Void,JSONObject>{
		
		String uname,sdate,edate;
		String message;
		ProgressDialog pDialog;
		String cmpname;
		
		String status;
		
		
		public GetTimeSheet(String cmpname,String username, String sdate,
				String edate) {
			super();
			this.uname = username;
			this.sdate = sdate;
			this.edate = edate;
			this.cmpname=cmpname;
					}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			usertimesheetlist=new ArrayList<TimesheetModel>();
			try {
				// A null result, which means the request threw, returns with no message and leaves
				// the list view as it was.
				if(result==null){
					return;
				}
				// Each row must have all six keys, read exactly as written including "Longiude"; a
				// missing key throws, stops the loop and leaves the list view unchanged.
				jsonarry=result.getJSONArray("data");
				 if(jsonarry.length()>0){
				 for(int i=0;i<jsonarry.length();i++){
					 TimesheetModel obj=new TimesheetModel();
					 obj.setName(jsonarry.getJSONObject(i).getString("Name"));
					 obj.setIdnumber(jsonarry.getJSONObject(i).getString("Number"));
					 obj.setDate(jsonarry.getJSONObject(i).getString("StatusDate"));
					 obj.setTime(jsonarry.getJSONObject(i).getString("StatusTime"));
					 obj.setLat(jsonarry.getJSONObject(i).getString("Latitude"));
					 obj.setLng(jsonarry.getJSONObject(i).getString("Longiude"));
				 
					 usertimesheetlist.add(obj);

				 }
				
				 // The heading and list appear only when rows exist; an empty "data" hides both
				 // and shows a toast.
				 txttitle.setVisibility(View.VISIBLE);
				 userTimesheetlistview.setVisibility(View.VISIBLE);
				 TimesheetCustomListAdpter adpter=new TimesheetCustomListAdpter(Admintimesheet.this,usertimesheetlist);
				userTimesheetlistview.setAdapter(adpter);
				}
				 else{
					 Toast.makeText(Admintimesheet.this, "NO Data", Toast.LENGTH_LONG).show();
					 txttitle.setVisibility(View.INVISIBLE);
					 userTimesheetlistview.setVisibility(View.INVISIBLE);
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(Admintimesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval=new ArrayList<NameValuePair>();
            
			  nameval.add(new BasicNameValuePair("company",cmpname));
			  nameval.add(new BasicNameValuePair("username",uname));
			  nameval.add(new BasicNameValuePair("startdate",sdate));
			  nameval.add(new BasicNameValuePair("enddate",edate));
			  
			  
			String postReceiverUrl = getText(R.string.postreceiverurl) + "search_adminuser_service.php";
			JSONObject json=null;
			 try {  
					 // Any request failure is swallowed, so json stays null and onPostExecute
					 // returns early.
					 json=new JSONParser().makeHttpRequest(postReceiverUrl,"post",nameval);
				  
			}catch (Exception e) {  
			}
			return json;
		}
		
	}
	
	
	/**
	 * Fetches the companies tied to the admin id and fills the company spinner.
	 */
	class getCompanyName extends AsyncTask<Void,Void,JSONObject>{
		String message;
		ProgressDialog pDialog;
		String aid;
		
	 public getCompanyName(String adminId) {
		 aid=adminId;
	}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			try {
				if(result==null){
					return;
				}
				// Kept in the field so the company spinner listener can map a position back to its
				// row.
				jarray=result.getJSONArray("data");
				// Two companies give an array of length 3: the hint, then both names.
				String name[]=new String[jarray.length()+1];
				name[0]="Select Company Name";
				 if(jarray.length()>0){
				 for(int i=0;i<jarray.length();i++){
					 name[i+1]=jarray.getJSONObject(i).getString("company");
				 }
				 ArrayAdapter<String> adapter=new ArrayAdapter<String>(Admintimesheet.this,android.R.layout.simple_spinner_item,name);
				 spcmpname.setAdapter(adapter);
				}
				else{
					 // With no companies the spinner gets no adapter, so the search button stays
					 // inert.
					 Toast.makeText(Admintimesheet.this, "No Users", Toast.LENGTH_SHORT).show();
				 }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(Admintimesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		
		@Override
		protected JSONObject doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl) + "get_admin_service.php";
			JSONObject json=null;
			
			  List<NameValuePair> nameval=new ArrayList<NameValuePair>();
              
			  nameval.add(new BasicNameValuePair("adminid",aid));
			 
			  try {  
				  json=new JSONParser().makeHttpRequest(postReceiverUrl,"post",nameval);
				  
				  // Thrown only to log a missing "data" array; json is returned either way.
				  json.getJSONArray("data");
				  
			  }catch (Exception e) {  
		            Log.e("error", e.getMessage());  
		        }
			return json;
		}

	}

	
}
