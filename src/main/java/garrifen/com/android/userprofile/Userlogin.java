/*
 * Logs a user in by posting the entered email, password and current GPS coordinates to the
 * server's login service. The login button checks the fields and then starts the Login task. That
 * task sends the form and reads the JSON "success" value. When it succeeds, the value is saved
 * under "isactive" in the "activeuser" preferences and the screen closes. On resume, setIcon
 * brands the action bar from a company logo stored in the local database.
 */
package garrifen.com.android.userprofile;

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
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Userlogin extends Activity {
	EditText txtemailId, txtpassword;
	String emailid, password;
	Button btnlogin, btncalcel;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	GPSTracker gps;
	TodoDBClass tododb;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txtemailId = findViewById(R.id.edittextemaid);
		txtpassword = findViewById(R.id.edittextpassword);
		btnlogin = findViewById(R.id.btnlogin);
		btncalcel = findViewById(R.id.btncancel);
		// The editor is held in a field so that Login.onPostExecute can write the session value on
		// the UI thread.
		pref = getApplicationContext()
				.getSharedPreferences("activeuser", MODE_PRIVATE);
		editor = pref.edit();
		// Built once per activity; Login reads its latitude and longitude when the request is
		// sent.
		gps = new GPSTracker(Userlogin.this);
		tododb = new TodoDBClass(Userlogin.this);

		btnlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				emailid = txtemailId.getText().toString();
				password = txtpassword.getText().toString();

				// The request is skipped only when both fields are empty; for example, an email
				// with a blank password is still sent.
				if (emailid.equals("") && password.equals("")) {

					Toast.makeText(Userlogin.this,
							"Enter  userid and password", Toast.LENGTH_LONG)
							.show();

				} else {
					// A new task is built per click because an AsyncTask instance can run only
					// once.
					new Login().execute();
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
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
	protected void onResume() {
		// Runs each time the screen comes to the foreground, so branding changes made elsewhere
		// show on return.
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		String icon = "";

		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		// A missing name becomes the text "null" in the query via String.valueOf.
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// quotes in the company name are doubled so they stay inside the SQL literal
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ String.valueOf(iconname).replace("'", "''") + "'");
		if (cr != null) {

			// Only the first row's logo is read; with no row, the title is cleared and the default
			// left drawable is shown.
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
		// An empty or "N/A" logo keeps whatever icon is already set; otherwise the Base64 text is
		// decoded to a bitmap.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {

			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);

			getActionBar().setIcon(d);
			if (iconname != null && !iconname.equals("")) {

				getActionBar().setTitle(iconname);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK (-1) is ignored, while 0 and 1 are handed on to this screen's caller and the
		// screen closes.
		switch (resultCode) {
		case -1:
			break;
		case 0:
			setResult(0);
			finish();
			break;
		case 1:
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

	class Login extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			// Null means the request failed or the "success" key was absent; "Invalid User" is the
			// server's rejection.
			if (message == null || message.equals("Invalid User")) {
				Toast.makeText(Userlogin.this,
						"Invalid user and password try again later ",
						Toast.LENGTH_LONG).show();

			} else {
				
				// The server's "success" string itself is stored as the active-user marker; commit
				// writes it synchronously before finish closes the screen.
				editor.putString("isactive", message);
				editor.commit();
				Toast.makeText(Userlogin.this, "Login successfully ",
						Toast.LENGTH_LONG).show();
				finish();

			}

		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Userlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {
			// These locals shadow the emailid and password fields and re-read the text boxes at
			// send time.
			String emailid = txtemailId.getText().toString();
			String password = txtpassword.getText().toString();
			double log = gps.getLongitude();
			double lat = gps.getLatitude();
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("email", emailid));
			nameval.add(new BasicNameValuePair("password", password));
			nameval.add(new BasicNameValuePair("longtude", log + ""));
			nameval.add(new BasicNameValuePair("latitude", lat + ""));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "user_registration_login_service.php";
			JSONObject json;
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",
						nameval);

				// getString throws on a missing key or a null json, and the empty catch leaves
				// message null, which onPostExecute reports as a failed login.
				message = json.getString("success");
			} catch (Exception e) {
			}
			return null;

		}

	}

}
