/*
 * Shows a registration form and posts its contents to the server's general-user registration
 * service. The save button starts RegistrationNormaluser, which reads the six text fields off the
 * UI thread and posts them as form pairs to the base URL resource plus the script name. It keeps
 * the JSON "status" value in its message field, and onPostExecute turns that into a toast. On each
 * resume, setIcon brands the action bar from a logo row in the local database, chosen by the
 * company name kept in the "appcompany" preferences. SendRequest posts receiver and sender ids
 * with a location, reading the gps, useridNumber and requsendrid fields.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NormalUserregistration extends Activity {
	JSONParser jsonParser;
	EditText txtname, txtlname, txtaddress, txtcontctno, txtemail, txtpass;
	String useridNumber;
	Button btnsave, btncancel;
	SharedPreferences.Editor editor;
	ConnectionDetector cd;
	SharedPreferences pref;
	TodoDBClass tododb;
	String requsendrid;
	GPSTracker gps;
	Spinner type;
	String[] arr = { "User","Manager","Normal user"};
	private EditText editText1;
	private EditText editText2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normaluser);
		txtname = findViewById(R.id.txtfname);
		txtlname = findViewById(R.id.txtlname);
		txtaddress = findViewById(R.id.txtaddress);
		txtcontctno = findViewById(R.id.txtcontact);
		txtemail = findViewById(R.id.editText4);

		txtpass = findViewById(R.id.txtpassword);

		btnsave = findViewById(R.id.btnsave);
		btncancel = findViewById(R.id.btncancel);
		tododb = new TodoDBClass(NormalUserregistration.this);
		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh task is built on every click because an AsyncTask instance can be
				// executed only once.
				new RegistrationNormaluser().execute();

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
		// Both the home arrow and action_reture close the screen and report the item as handled;
		// any other id is left to the superclass.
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
		// Runs on every return to the foreground, so a changed company name or logo shows without
		// recreating the activity.
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		String icon = "";

		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		// Null when no company name was stored; String.valueOf then turns it into the text "null"
		// inside the query.
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// quotes in the company name are doubled so they stay inside the SQL literal
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ String.valueOf(iconname).replace("'", "''") + "'");
		// Only the first row's logo column is used. With no matching row, the title is blanked and
		// the bundled left drawable is shown instead.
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
		// icon stays "" when there is no row or the column is null, and "N/A" also counts as no
		// logo. Otherwise the Base64 text is decoded to a bitmap, and the title is replaced only
		// by a non-empty company name.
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
		// -1 is RESULT_OK and is ignored; 0 (RESULT_CANCELED) and 1 (RESULT_FIRST_USER) are passed
		// back to this activity's caller, which then closes.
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

	/**
	 * Sends the form to the registration endpoint; the outcome travels through the message field,
	 * not through the String result.
	 */
	class RegistrationNormaluser extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// pDialog is always set, because onPreExecute runs before this on the UI thread.
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			// message is null when the request or the JSON lookup threw, or "Invalid User" when
			// the server rejected it; any other status counts as success.
			if (message == null || message.equals("Invalid User")) {
				Toast.makeText(NormalUserregistration.this,
						"Registrarion error ", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(NormalUserregistration.this,
						"Registration successfully ", Toast.LENGTH_LONG).show();
				
			}

		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NormalUserregistration.this);
			pDialog.setMessage("Please wait..");
			// Cancelling only dismisses the dialog; the request keeps running and its toast still
			// appears.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			String fname = txtname.getText().toString();
			String lname = txtlname.getText().toString();
			String address = txtaddress.getText().toString();
			String contactno = txtcontctno.getText().toString();
			String emaiilid = txtemail.getText().toString();
			
			String password = txtpass.getText().toString();
			
			// The endpoint is the postreceiverurl string resource with the script name appended,
			// so that resource has to end with a path separator.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "add_general_user_service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("fname", fname));
			nameValuePairs.add(new BasicNameValuePair("lname", lname));
			nameValuePairs.add(new BasicNameValuePair("address", address));
			nameValuePairs.add(new BasicNameValuePair("contact", contactno));
			nameValuePairs.add(new BasicNameValuePair("email", emaiilid));
			
			nameValuePairs.add(new BasicNameValuePair("password", password));

			JSONObject json;
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);

				// getString throws when "status" is absent, and a null json throws too; both land
				// in the catch and leave message null.
				message = json.getString("status");
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}

			// Always null; onPostExecute reads message instead.
			return null;
		}

	}

	/**
	 * Posts a request between two user ids along with the device's current coordinates, then
	 * toasts success or failure from the returned "status".
	 */
	class SendRequest extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			if (message == null || message.equals("Invalid User")) {
				Toast.makeText(NormalUserregistration.this,
						"request send error..", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(NormalUserregistration.this,
						"Request send successfully..", Toast.LENGTH_LONG)
						.show();
			}

		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NormalUserregistration.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "send_request_service.php";
			double lat = gps.getLatitude();

			double lng = gps.getLongitude();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("rec_id", useridNumber));
			nameValuePairs.add(new BasicNameValuePair("sender_id", requsendrid));
			// Coordinates go as decimal text through string concatenation, e.g. 12.5 becomes
			// "12.5".
			nameValuePairs.add(new BasicNameValuePair("lat", lat + ""));
			nameValuePairs.add(new BasicNameValuePair("lng", lng + ""));
			JSONObject json;
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);

				// Any failure here is swallowed, leaving message null, which onPostExecute shows
				// as an error.
				message = json.getString("status");
			} catch (Exception e) {
			}

			return null;
		}

	}

}
