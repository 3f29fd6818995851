/*
 * Searches the server for users by a chosen field (job type, skill or area) and scope (company or
 * public), lists the first names found, and opens Userdetails with the full record of a tapped
 * row. A search click builds a findUser task from both spinners and the text box. The reply's
 * "userinfo" array is kept in jarray, and its order matches the list rows, so a row position
 * indexes the same record. On resume the action bar shows the company logo and name from the local
 * database, looked up by the company name saved in preferences. A result code of 0 or 1 from an
 * activity started for a result is passed back to this screen's caller before the screen closes.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Managerfind extends Activity {
	Spinner sp1;
	/**
	 * Shown in sp1; the chosen text is posted unchanged as search_type.
	 */
	String[] arr={"Job Type","Skill","Area"};
	/**
	 * Shown in sppubliccpm; the chosen text is posted unchanged as avalibletype.
	 */
	String[] arr1={"Company","Public"};

	Button btnsearch;
	Button btncancel;
	ConnectionDetector cd;
	TodoDBClass tododb;
	ListView list1;
	EditText searchtext;
	Spinner sppubliccpm;
	String[] username;
	/**
	 * The stored manager id, or null when none is saved; it is posted with every search.
	 */
	String managerid;
	final ThreadLocal<JSONParser> jsonParser = new ThreadLocal<JSONParser>();	
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	/**
	 * Replaced by each reply that has a "userinfo" array; the rows of list1 map one-to-one onto
	 * its entries.
	 */
	JSONArray jarray=new JSONArray();
	
	
	@SuppressWarnings("unlikely-arg-type")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_findmanager);
		sp1=findViewById(R.id.sp1);

		sppubliccpm=findViewById(R.id.cmpsp);

		prefuser=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruser=prefuser.edit();

		managerid=prefuser.getString("managerid", null);
		tododb=new TodoDBClass(this);
		list1=findViewById(R.id.listview1);
		searchtext=findViewById(R.id.searchtext);
		btnsearch=findViewById(R.id.btnsearch);
		btncancel=findViewById(R.id.btncancel);
		cd = new ConnectionDetector(this);

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();	
			}
		});


		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String skill=sp1.getSelectedItem().toString();
				String searchval=searchtext.getText().toString();
				String publictype=sppubliccpm.getSelectedItem().toString();
				findUser fu=new findUser(skill,searchval,publictype);
				// The default serial executor runs the tasks, so repeated taps queue their
				// searches one after another.
				fu.execute();
			}
		});


		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String value;
				Intent intent=new Intent(Managerfind.this,Userdetails.class);
				// Every key below must be present in the row's object. A missing one throws, and
				// the catch then says so instead of opening Userdetails.
				try {
					// position is the list row, and it indexes jarray because the list adapter was
					// built from jarray in the same order.
					value=jarray.getJSONObject(position).getString("Fname");
					intent.putExtra("fname",value);
					value=jarray.getJSONObject(position).getString("UserID");
					intent.putExtra("UserID",value);
					value=jarray.getJSONObject(position).getString("Lname");
					intent.putExtra("lname",value);
					value=jarray.getJSONObject(position).getString("Email");
					intent.putExtra("Email",value);
					value=jarray.getJSONObject(position).getString("Mobile");
					intent.putExtra("mobile",value);
					value=jarray.getJSONObject(position).getString("Date_Of_Birth");
					intent.putExtra("dob",value);
					value=jarray.getJSONObject(position).getString("Other_Job_Type");
					intent.putExtra("otherjobtype",value);
					value=jarray.getJSONObject(position).getString("Closest_City");
					intent.putExtra("closestcity",value);
					value=jarray.getJSONObject(position).getString("Area");
					intent.putExtra("area",value);
					value=jarray.getJSONObject(position).getString("Address");
					intent.putExtra("address",value);
					value=jarray.getJSONObject(position).getString("Main_Skill");
					intent.putExtra("mainskill",value);
					value=jarray.getJSONObject(position).getString("Year_Experience_Skill");
					intent.putExtra("yearexpinskill",value);
					value=jarray.getJSONObject(position).getString("Have_Job_Now");
					intent.putExtra("havejobnow",value);
					value=jarray.getJSONObject(position).getString("Job_Looking_For");
					intent.putExtra("joblookingfor",value);
					value=jarray.getJSONObject(position).getString("Current_Job_Title");
					intent.putExtra("currentjobtitle",value);
					value=jarray.getJSONObject(position).getString("Year_In_Current_Job");
					intent.putExtra("yearsincjob",value);
					value=jarray.getJSONObject(position).getString("LastJob");
					intent.putExtra("ljob",value);
					value=jarray.getJSONObject(position).getString("LastJobYear");
					intent.putExtra("ljobyear",value);
					value=jarray.getJSONObject(position).getString("Work_History");
					intent.putExtra("workhistory",value);
					value=jarray.getJSONObject(position).getString("Experience_And_Skill");
					intent.putExtra("expandskill",value);
					value=jarray.getJSONObject(position).getString("Qualification_And_Certificates");
					intent.putExtra("qualification",value);
					value=jarray.getJSONObject(position).getString("Reference");
					intent.putExtra("referane",value);
					value=jarray.getJSONObject(position).getString("SelfiPicture");
					intent.putExtra("image",value);
					value=jarray.getJSONObject(position).getString("Latitude");
					intent.putExtra("lat",value);
					value=jarray.getJSONObject(position).getString("Longitude");
					intent.putExtra("log",value);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Managerfind.this,
							"Details not available", Toast.LENGTH_SHORT).show();
				}
			}
		});



		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp1.setAdapter(adapter);

		ArrayAdapter adapter1 = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, arr1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sppubliccpm.setAdapter(adapter1);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		switch(id)
		{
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
	protected void onResume() {
		// Runs on every resume, so a logo or company change made in another screen shows on
		// return.
		setIcon();
		super.onResume();
	}
	private void setIcon() {
		String icon="";
		SharedPreferences prefapplogocompany=getApplicationContext().getSharedPreferences("appcompany",MODE_PRIVATE);
		prefapplogocompany.edit();

		String iconname=prefapplogocompany.getString("appComapnyName", null);
		// Quotes in the company name are doubled so they stay inside the SQL literal
		String safeiconname=(iconname==null) ? null : iconname.replace("'", "''");
		// Example: a stored name Smith's Tools is queried as 'Smith''s Tools'.
		Cursor cc=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeiconname+"'");
		if(cc!=null){
			// With no matching row, the bar gets a blank title and the left drawable. A row whose
			// logo is null keeps icon empty and leaves the bar unchanged.
			if(cc.getCount()>0){
				cc.moveToFirst();
				if(cc.getString(0)!=null){
					icon=cc.getString(0);
				}
			}else{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cc.close();
		}

		// A logo is decoded from Base64 into a bitmap only when it is non-empty and not "N/A". The
		// company name becomes the title only in that case.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A")){
			byte[] encodeByte = Base64.decode(icon,Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			if(iconname!=null && !iconname.equals("")){
				getActionBar().setTitle(iconname);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes 0 and 1 are passed to this activity's caller and close it; any other code is
		// ignored and the screen stays open.
		switch (resultCode) {
		case 0:
			setResult(0);
			finish();
			break;
		case 1:
			setResult(1);
			finish();
			break;
		}
	}




	class findUser extends AsyncTask<Void, Void, JSONObject>{
		ProgressDialog pDialog;
		String searchtype;
		String searchvalue;
		String message;
		String cmppublic;
		public findUser(String val,String val1,String val2){
			searchtype=val;
			searchvalue=val1;
			cmppublic=val2;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// "No_int" marks the offline case set in doInBackground. A null result with any other
			// message shows nothing and keeps the previous list.
			if(String.valueOf(message)=="No_int"){
				Toast.makeText(Managerfind.this,"No internet connection,Record not found..", Toast.LENGTH_LONG).show();
			}else if(result!=null){
				try {
					// A reply without "userinfo", or a row without "Fname", throws JSONException
					// and ends in the invalid-response toast.
					jarray=result.getJSONArray("userinfo");
					// Sized to the array, so username[i] is the first name of jarray entry i and
					// the list rows keep that order.
					username=new String[jarray.length()];
					if(jarray.length()>0){
						for(int i=0;i<jarray.length();i++){
							String val=jarray.getJSONObject(i).getString("Fname");
							username[i]=val;
						}

						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Managerfind.this, android.R.layout.simple_list_item_1, username);
						list1.setAdapter(arrayAdapter);
					}else{
						// An empty array clears the previous results from the list.
						list1.setAdapter(null);
						Toast.makeText(Managerfind.this,"Record not found..", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Managerfind.this,
							"Invalid response from server", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Managerfind.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);

			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... args) {
			JSONObject json=null;
			String postReceiverUrl = getText(R.string.postreceiverurl)+"search_manager_data_service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("search_type", searchtype));
			nameValuePairs.add(new BasicNameValuePair("search_value", searchvalue));
			nameValuePairs.add(new BasicNameValuePair("avalibletype", cmppublic));
			nameValuePairs.add(new BasicNameValuePair("managerid", managerid));
			try{
				if (cd.isConnectingToInternet()) {
					// If this throws, the catch leaves json and message null, so onPostExecute
					// shows no toast and keeps the old list.
					json=new JSONParser().makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
					message="success";   
				}else{
					message="No_int";
				}
			}catch(Exception e){

			}
			return json;

		}

	}

}
