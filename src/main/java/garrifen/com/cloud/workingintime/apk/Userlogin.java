package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.PasswordHash;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Userlogin extends Activity {

	EditText userid, password;
	Button login;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String idnumber;
	ConnectionDetector cd;
	GPSTracker gps;
	TodoDBClass tododb;
	String deviceinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);

		ActionBar ab = getActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);

		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		login = findViewById(R.id.button1);
		userid = findViewById(R.id.userid);
		password = findViewById(R.id.password);
		gps = new GPSTracker(Userlogin.this);
		cd = new ConnectionDetector(Userlogin.this);
		tododb = new TodoDBClass(Userlogin.this);

		// Below API 29 the device text is model@IMEI when the phone-state permission is held.
		// Without it, the permission is requested and this run uses only the model. From API 29
		// on, only the model is used.
		if(Integer.valueOf(Build.VERSION.SDK)<29){
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (ActivityCompat.checkSelfPermission(Userlogin.this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
		
			ActivityCompat.requestPermissions(Userlogin.this,
					new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
			deviceinfo = android.os.Build.MODEL;
		} else {
		String IMEI_Number = telephonyManager.getDeviceId();

		Log.d("device IMEI number -->", String.valueOf(IMEI_Number));
		String deviceName = android.os.Build.MODEL;
		deviceinfo = deviceName + "@" + IMEI_Number;
		}
		}else{
			String deviceName = android.os.Build.MODEL;
			String androidID = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			deviceinfo = deviceName;
		}
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor is assigned here, before the task starts, because UserLogin's
				// onPostExecute writes the login result through it.
				pref = getApplicationContext().getSharedPreferences("userId",
						Context.MODE_PRIVATE);
				editor = pref.edit();
				String user = userid.getText().toString();
				String pass = password.getText().toString();

				// Empty fields stop here with a toast, so the task never sends a blank id or
				// password.
				if (user.equals("") || pass.equals("")) {
					Toast.makeText(Userlogin.this, "Enter UserId and Password",
							Toast.LENGTH_LONG).show();
				} else {
					new UserLogin().execute();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Refreshes the company branding each time the screen comes back.
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany",
						Context.MODE_PRIVATE);
		prefapplogocompany.edit();
		// With no stored name, the query below compares against the text null.
		String iconname = prefapplogocompany.getString(
				"appComapnyName", null);
		// single quotes are doubled so the company name cannot break the query
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ (iconname == null ? null : iconname.replace("'", "''")) + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}

		// Only a logo that is non-empty and not N/A is Base64-decoded into the icon. An empty
		// result set has already reset the title and icon to their defaults.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);

			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);

			if (iconname != null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
		}
	}

	/**
	 * Records one clocking for the given id, with the status text passed as inout (the login
	 * passes IN). The outcome is left in the message field, not in the return value.
	 */
	class Sendclocking extends AsyncTask<Void, Void, String> {
		String message;

		ProgressDialog pDialog;
		String idnum, currentcompanyname;
		String inout = "";
		String userTypeInSync="";

		public Sendclocking(String id, String inout) {
			this.idnum = id;
			this.inout = inout;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Only the exact text Success counts; null or any other value shows the error toast.
			if ("Success".equals(message)) {
				Toast.makeText(Userlogin.this, "Clocking Success",
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(Userlogin.this, "Clocking Error",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Userlogin.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();
			// The company and user type are read on the UI thread before the background work runs.
			// Either may be null if it was never stored.
			SharedPreferences compniespreferences = Userlogin.this
					.getApplicationContext().getSharedPreferences("usercompany",
							Context.MODE_PRIVATE);
			compniespreferences.edit();

			currentcompanyname = compniespreferences.getString(
					"currentcompanyname", null);
			
			
			SharedPreferences prefuserForSync = Userlogin.this
					.getApplicationContext().getSharedPreferences("uerid",
							Context.MODE_PRIVATE);
			prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);
		}

		@Override
		protected String doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "user_att_service.php";
			Calendar c = Calendar.getInstance();
			// The timestamp is formatted once and split at its single space, so cdate is the
			// yyyy-MM-dd part and ctime the HH:mm:ss part of the same instant.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];

			// Known type names map to fixed codes, any other non-null name maps to 1, and a null
			// type leaves the code empty. For example, Private Manager gives 53.
			String usertypecode = "";
			if(userTypeInSync!=null){
			if(userTypeInSync.equals("Private Admin")){
				usertypecode = "54";
				}else  if(userTypeInSync.equals("Private Manager")){
					usertypecode="53";
				}else
					if(userTypeInSync.equals("Private User")){
					usertypecode = "51";	
						}else  if(userTypeInSync.equals("Admin")){
							usertypecode="4";
						}else
			 if(userTypeInSync.equals("Manager")){
				usertypecode = "3";
			}else{
				usertypecode = "1";
			}}

			double lat = gps.getLatitude();
			double log = gps.getLongitude();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("UserId", idnum));
			nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("Latitude", "" + lat));
			nameValuePairs.add(new BasicNameValuePair("Longiude", "" + log));
			nameValuePairs.add(new BasicNameValuePair("type", usertypecode));
			nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime", ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus", inout));
			nameValuePairs.add(new BasicNameValuePair("company",
					currentcompanyname));
			try {

				// Offline, the clocking is stored through addclocking instead, and its JSON
				// success field becomes the message.
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					JSONObject json = obj.makeHttpRequest(postReceiverUrl,
							"post", nameValuePairs);
					message = json.getString("success");
				} else {
					message = tododb.addclocking(idnum, "" + lat, "" + log,
							usertypecode, deviceinfo, currentcompanyname, inout).getString("success");
				}
			} catch (Exception e) {
				// Any failure, including a reply without a success field, retries by saving the
				// clocking locally. If that also fails, message stays null and onPostExecute shows
				// the error toast.
				try {
					message = tododb.addclocking(idnum, "" + lat, "" + log,
							usertypecode, deviceinfo, currentcompanyname, inout).getString("success");
				} catch (Exception e2) {
					Log.e("error", "" + e2.getMessage());
				}
				Log.e("error", "" + e.getMessage());
			}
			return null;
		}
	}

	class UserLogin extends AsyncTask<Void, Void, String> {
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// A null message means the request threw or returned nothing usable, and it is treated
			// the same as an explicit Invalid User reply.
			if (message == null || message.equals("Invalid User")) {
				Toast.makeText(Userlogin.this,
						"Invalid user and password try again later ",
						Toast.LENGTH_LONG).show();
			} else {
				EditText useri = findViewById(R.id.userid);
				String user = useri.getText().toString();
				String pass = password.getText().toString();
				// The password is stored only as its PasswordHash.hash value. The login's returned
				// value is stored under Nubmer and is also used as the id for the clock-in below.
				editor.putString("userid", user);
				editor.putString("pass", PasswordHash.hash(pass));
				editor.putString("Nubmer", message);
				editor.commit();
				idnumber = message;
				new Sendclocking(message, "IN").execute();
				
			}
		}

		/**
		 * Created in onPreExecute, which AsyncTask runs before onPostExecute, so the dismiss above
		 * has a dialog to check.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Userlogin.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			EditText useri = findViewById(R.id.userid);
			String user = useri.getText().toString();
			String pass = password.getText().toString();
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "company_user_login_service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("number", user));
			nameValuePairs.add(new BasicNameValuePair("password", pass));
			try {
				JSONParser obj = new JSONParser();
				JSONObject json;
				// Online and offline replies use different keys: the server's success_msg versus
				// the local store's success.
				if (cd.isConnectingToInternet()) {
					json = obj.makeHttpRequest(postReceiverUrl, "post",
							nameValuePairs);
					message = json.getString("success_msg");
				} else {
					json = tododb.companyLogin(user, pass);
					message = json.getString("success");
				}
			} catch (Exception e) {
				// On failure message stays null, which onPostExecute reports as an invalid login.
				Log.e("error", e.getMessage());
			}
			return null;
		}
	}

	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
}
