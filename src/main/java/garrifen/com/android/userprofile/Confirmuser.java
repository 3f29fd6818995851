/*
 * Checks an email and password against the remote login service and stores the returned id number
 * in the "confirm" preferences. It then takes one of two branches, chosen by the "status" extra
 * the screen was launched with. For "public" it posts the device's GPS position as a public
 * availability record. For any other value it opens cmplist. The two AsyncTasks are chained:
 * confirmuser's onPostExecute writes the id to preferences before it starts PublicAvailable, whose
 * onPreExecute reads the id back. On every resume the action bar shows the company logo and name
 * cached in the local database.
 */
package garrifen.com.android.userprofile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.cmplist;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Confirmuser extends Activity {
	
	/**
	 * Read once in onCreate from the launching intent. onPostExecute calls equals on it, so the
	 * intent must supply this extra.
	 */
	String status;
	TodoDBClass tododb;
	Button btnlogin,btncancel;
	EditText txtemailid,txtpassword;
	/**
	 * The "confirm" file, whose "idnumber" key is the hand-off between the login task and the
	 * availability task.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	GPSTracker gps;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		
		ActionBar ab = getActionBar(); 
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		btnlogin=findViewById(R.id.button1);
		btncancel=findViewById(R.id.button2);
		
		txtemailid=findViewById(R.id.editText1);
		txtpassword=findViewById(R.id.editText2);
		pref = getApplicationContext().getSharedPreferences("confirm", MODE_PRIVATE);
		editor = pref.edit();
		gps = new GPSTracker(Confirmuser.this);	
		
		tododb = new TodoDBClass(Confirmuser.this);
		status=getIntent().getExtras().getString("status");
		
		btnlogin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A new task instance is made on each tap, because an AsyncTask can only be
				// executed once.
				new confirmuser().execute();
			}
			
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the home button and the return item close this screen.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_reture:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		// Runs before super.onResume so the branding is refreshed each time the screen comes back
		// into view.
		setIcon();		
		super.onResume();
	}
	/**
	 * Finds the company name saved under "appComapnyName" and loads its logo row. Single quotes
	 * are doubled so a name such as O'Brien becomes O''Brien inside the SQL literal.
	 */
	private void setIcon()
	{
		String icon = "";			
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);	
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+ safeIconname + "'");
		if(cr!=null)
		{	
			// With no matching row the default title and icon are set. With a row whose logo is
			// null, icon stays "" and the bitmap branch below is skipped.
			if(cr.getCount() > 0)
			{
		
				cr.moveToFirst();	
				
					if(cr.getString(0)!=null)
					{
				  
						icon =cr.getString(0);
					}
			}
			else 
			{
				getActionBar().setTitle("");		
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}	
			// The stored logo is a Base64 encoded bitmap
			if (icon != null && !icon.equals("") && !icon.equals("N/A") ) {			
				  byte[] encodeByte =Base64.decode(icon,Base64.DEFAULT);
				  Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				  Drawable d = new BitmapDrawable(getResources(), bitmap);
				  getActionBar().setIcon(d);
				  // The title is replaced only when the name is non-empty, so a logo without a
				  // name keeps the current title.
				  if (iconname != null)
				  {
					  if (!iconname.equals("")) {	
						  getActionBar().setTitle(iconname);
					  }
				  }
			}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Result codes 0 and 1 from a child screen are passed up to this screen's caller and this
	    // screen closes. Any other code leaves it open.
	    switch (resultCode) {
	    case 0: {
			setResult(0);
			finish();
	    }
	    	break;
	    case 1: {
			setResult(1);
			finish();
	    }
	    	break;
	    }
	}
	/**
	 * The returned String is always null. The outcome travels in the message field, which
	 * onPostExecute reads on the UI thread after doInBackground has finished.
	 */
	class confirmuser extends AsyncTask<Void, Void, String> {
		
		ProgressDialog pDialog;
		
		String message;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// message is null when the request threw, returned no JSON, or had no "success" key.
			// "Invalid User" is the server's rejection, and any other value is treated as the
			// user's id number.
			if(message == null || message.equals("Invalid User"))
			{
				Toast.makeText(Confirmuser.this, "Invalid user and password try again later " , Toast.LENGTH_LONG).show();
			}
			else {
				editor.putString("idnumber", message);
				// commit is synchronous, so the id is already stored when PublicAvailable's
				// onPreExecute reads it back.
				editor.commit();
				if(status.equals("public"))
				{
					new PublicAvailable().execute();
				}
				else {
					// On this branch the id is passed both as an intent extra and through the
					// saved preferences.
					Intent it=new Intent(Confirmuser.this,cmplist.class);
					it.putExtra("idnumber", message);
					startActivity(it);
				}
				
			}							
		}		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Confirmuser.this);
			pDialog.setMessage("Please wait..");
			// Cancelling hides only the dialog. The task keeps running and onPostExecute still
			// fires.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			String emailid=txtemailid.getText().toString();
			String password=txtpassword.getText().toString();
			
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			
			nameval.add(new BasicNameValuePair("email", emailid));
			nameval.add(new BasicNameValuePair("password", password));
			
			// The postreceiverurl string resource is the base address, and the service script name
			// is appended to it.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "user_registration_login_service.php";
			try {			
				JSONObject json = new JSONParser().makeHttpRequest(postReceiverUrl,"post", nameval);
				if (json != null) {	
					JSONObject resultObj = json;
					// getString throws if the key is absent. The empty catch then leaves message
					// null, which onPostExecute reports as an invalid user.
					message = resultObj.getString("success");
					
				}
			} catch (Exception e) {
			}
			return null;
		}
	} 
	class PublicAvailable extends AsyncTask<Void, Void, String> {
		
		ProgressDialog pDialog;
		
		String message,idnumber;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// "success" gives a fixed toast, any other non-null status is shown as is, and null
			// shows nothing. The screen finishes in every case.
			if("success".equals(message))
			{
				Toast.makeText(Confirmuser.this, "send successfully." , Toast.LENGTH_LONG).show();
			}
			else if (message != null) {
				Toast.makeText(Confirmuser.this, message , Toast.LENGTH_LONG).show();
				
			}	
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Confirmuser.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			// Read here on the UI thread, from the value confirmuser committed just before
			// starting this task.
			idnumber=pref.getString("idnumber", null);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The position is whatever GPSTracker reports when the background thread runs.
			double log=gps.getLongitude();
			double lat=gps.getLatitude();

			
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			
			// String concatenation formats the double with Double.toString, so a latitude of 51.5
			// is sent as "51.5".
			nameval.add(new BasicNameValuePair("lat",""+lat)); 
			nameval.add(new BasicNameValuePair("log",""+log));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			// The availability status and company name are fixed values for this public post.
			nameval.add(new BasicNameValuePair("availablestatus","Public"));
			nameval.add(new BasicNameValuePair("companyname","N/A"));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "available_add_service.php";
			try {			
				JSONObject json = new JSONParser().makeHttpRequest(postReceiverUrl,"post", nameval);
				if (json != null) {	
					JSONObject resultObj = json;
					message = resultObj.getString("status");
					
				}
			} catch (Exception e) {
			}
			return null;
		}
	} 
}
