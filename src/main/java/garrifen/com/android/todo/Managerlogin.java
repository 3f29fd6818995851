/*
 * Signs a manager in and, when the server accepts, posts a request carrying the device's location.
 * The login button checks both fields first. When online it runs loginManager, whose onPostExecute
 * stores the server's "success" value in requsendrid and then starts SendRequest. SendRequest
 * posts that value as sender_id, the "userid" intent extra as rec_id, and the GPS coordinates.
 * When offline the input is checked against the "Manager" preferences instead, and a match opens
 * MenuActivity for a result. On each resume the action bar takes the company logo and name from
 * the local database.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.MenuActivity;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Managerlogin extends Activity {

	/**
	 * editText1 holds the user or email id and editText2 the password; both are read in the click
	 * handler and again inside loginManager.doInBackground.
	 */
	private EditText editText1;
	private EditText editText2;
	TodoDBClass tododb;
	ConnectionDetector cd;
	JSONParser jsonParser;
	/**
	 * useridNumber comes from the "userid" intent extra and is sent as rec_id; requsendrid is set
	 * only from the login response and is sent as sender_id.
	 */
	String useridNumber,requsendrid;
	GPSTracker gps;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainlogin);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		cd= new ConnectionDetector(this);
		jsonParser = new JSONParser();
		// The offline branch reads "userid" and "pass" from these "Manager" preferences; this
		// activity does not write them.
		pref = getApplicationContext().getSharedPreferences("Manager", MODE_PRIVATE);
		editor = pref.edit();
		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);
		tododb = new TodoDBClass(this);
		useridNumber = getIntent().getStringExtra("userid");
		gps = new GPSTracker(this);
		final Button btnlogin = findViewById(R.id.button1);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = editText1.getText().toString();
				String pass = editText2.getText().toString();
				// Blank fields are rejected before connectivity is checked, so an empty entry
				// never reaches the server or the stored credentials.
				if(user.equals("") || pass.equals("")){
					Toast.makeText(Managerlogin.this, "Enter UserId and Password", Toast.LENGTH_LONG).show();
				}
				else if(cd.isConnectingToInternet()){

					// Login runs off the UI thread; SendRequest is chained from its onPostExecute,
					// so the request is only sent after a successful login.
					new loginManager().execute();

				}

				else{
					// offline: fall back to the credentials stored on the device
					String use = pref.getString("userid", null);
					String savedpass=pref.getString("pass", null);

					// A null or empty stored id means no offline credentials exist, so the user is
					// asked to connect instead of being told the login is invalid.
					if(use != null && !use.equals("")){

						// The id must match exactly, including case; the password goes through
						// PasswordHash.matches against the stored "pass" value.
						if(use.equals(user)&& PasswordHash.matches(pass, savedpass)){

							Intent	intent = new Intent(Managerlogin.this,MenuActivity.class);
							// onActivityResult switches on the result code the menu returns, which
							// decides whether this screen also closes.
							startActivityForResult(intent, 0);


						}
						else{
							Toast.makeText(Managerlogin.this, "Invalid Emailid and Password", Toast.LENGTH_LONG).show();

						}

					}
					else{
						Toast.makeText(Managerlogin.this, "Please connect to internate", Toast.LENGTH_LONG).show();

					}
				}

			}
		});

		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_reture:
			finish();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		// setIcon runs on every resume, so a logo stored while another screen was open shows on
		// return.
		setIcon();
		super.onResume();
	}

	/**
	 * Looks up the logo for the name saved under "appComapnyName". With no matching row, the title
	 * is cleared and the default drawable is shown. A row whose logo is Base64 text other than
	 * "N/A" is decoded to a bitmap and set as the icon, with the company name as the title.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname =prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the company name cannot break out of the SQL literal
		String safeName = iconname == null ? null : iconname.replace("'", "''");
		// With no stored name, concatenation puts the text null inside the quotes, so the query
		// looks for a company literally named null.
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeName+"'");
		if(cr!=null){
			if(cr.getCount() > 0){
				cr.moveToFirst();
				if(cr.getString(0)!=null)
					icon = cr.getString(0);				
			}else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// A row with a null, empty or "N/A" logo leaves the current icon and title as they are,
		// unlike the no-row case.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A")){
			byte[] encodeByte=Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap); 
			getActionBar().setIcon(drawable);
			if(iconname!=null && !iconname.equals("")){
				getActionBar().setTitle(iconname);	
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The switch uses resultCode, not requestCode. 0 is also RESULT_CANCELED, so backing out
		// of the menu closes this screen too. Codes such as RESULT_OK (-1) leave it open.
		switch(resultCode)
		{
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


	/**
	 * Posts rec_id, sender_id, lat and lng to send_request_service.php and keeps the response's
	 * "status". A null status or "Invalid User" is reported as an error.
	 */
	class SendRequest extends AsyncTask<Void, Void,String>{

		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			if(message == null || message.equals("Invalid User")){
				Toast.makeText(Managerlogin.this, "request send error..", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(Managerlogin.this, "Request send successfully..", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Managerlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl)+"send_request_service.php";
			// The coordinates are read when the task runs and sent as decimal text via
			// concatenation, e.g. 12.5 becomes "12.5".
			double lat =gps.getLatitude();
			double lng = gps.getLongitude();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("rec_id", useridNumber)); 
			nameValuePairs.add(new BasicNameValuePair("sender_id",requsendrid)); 
			nameValuePairs.add(new BasicNameValuePair("lat",lat+""));
			nameValuePairs.add(new BasicNameValuePair("lng",lng+""));
			JSONObject json;
			try{
				JSONParser obj=new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				// If the request throws or has no "status", message stays null, which
				// onPostExecute shows as a send error.
				message = json.getString("status");


			}catch(Exception e){

			}
			return null;
		}

	}


	/**
	 * Posts emailId and password to service.php and keeps the response's "success" value. On the
	 * UI thread it then shows a failure toast or starts SendRequest.
	 */
	class loginManager extends AsyncTask<Void, Void,String>{

		ProgressDialog pDialog;
		String message;
		/**
		 * failed separates an exception during the request from a rejected login, so the two cases
		 * get different toasts.
		 */
		boolean failed;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			if(failed){
				Toast.makeText(Managerlogin.this, "Login request failed, try again later", Toast.LENGTH_LONG).show();
			}else if(message == null || message.equals("Invalid User")){
				Toast.makeText(Managerlogin.this, "Invalid user and password try again later ", Toast.LENGTH_LONG).show();
			}else{
				// The accepted login's value becomes sender_id for the request that follows.
				requsendrid= message;
				new SendRequest().execute();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Managerlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The fields are read again here on the worker thread, so the values sent are whatever
			// the fields hold when the task runs.
			String user = editText1.getText().toString();
			String pass = editText2.getText().toString();
			String postReceiverUrl = getText(R.string.postreceiverurl)+"service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("emailId", user)); 
			nameValuePairs.add(new BasicNameValuePair("password",pass)); 
			JSONObject json;
			try{
				JSONParser obj=new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				message = json.getString("success");

			}

			catch(Exception e){
				failed = true;
			}
			return null;
		}

	}

}
