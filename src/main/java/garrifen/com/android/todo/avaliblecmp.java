package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Available for company" (Todo, and Mainlogin or LoginUsingFingerPrint after sign-in for
 * "company"): the user picks one of their companies and is set available to it, as Todo sets a
 * public availability: posted to available_add_service.php with availablestatus "Company" and the
 * company's name, or kept in the local availability table (sent by the next sync) without a
 * connection. TransferCredit borrows this screen's layout and its company list.
 */
public class avaliblecmp extends Activity {

	Button btnsend, btncancel;
	Spinner txtcmpname;
	ConnectionDetector cd;
	TodoDBClass tododb;
	GPSTracker gps;
	/**
	 * idnumber is set once in onCreate and read by both tasks; userType may be null when no "type"
	 * is stored, which CompanyAvailable turns into an empty code.
	 */
	String idnumber, userType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avaliblecmp);
		setTitle("Available for company");

		cd = new ConnectionDetector(this);
		tododb = new TodoDBClass(this);
		gps = new GPSTracker(this);
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		userType = prefs.getString("type", null);
		// userId() is called through any override, so cmplist fills idnumber from its intent extra
		// instead; it must run before the tasks start, as they read the field.
		idnumber = userId();

		// The amount field is TransferCredit's; it shows it.
		findViewById(R.id.editText1).setVisibility(View.GONE);
		findViewById(R.id.textView1).setVisibility(View.GONE);
		btnsend = findViewById(R.id.btnsend);
		btncancel = findViewById(R.id.btncancel);
		txtcmpname = findViewById(R.id.txtcmpname);

		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is null when no adapter was ever set, because the load failed or
				// found no company, so this check also covers an empty spinner.
				Object cmpname = txtcmpname.getSelectedItem();
				if (cmpname == null || cmpname.toString().equals("Select")) {
					showdialogokmessage("Cloud Shaka", "Please select company");
					return;
				}
				new CompanyAvailable(cmpname.toString()).execute();
			}
		});
		// The list starts loading at once; a tap on send before it arrives finds a null selection
		// and is refused above.
		new GercmpList().execute();
	}

	/** The person set available: the signed-in user. */
	String userId() {
		return getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE).getString("userid", null);
	}

	public void showdialogokmessage(String title, String message) {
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

	/** Fills the spinner with "Select" and the user's companies. */
	class GercmpList extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(avaliblecmp.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("userid", idnumber));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "send_company_service.php";
			JSONObject json = null;
			try {
				// Without a connection json stays null, as it does when the request throws;
				// onPostExecute reports both cases as "No internet connection".
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
				}
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (result == null) {
				showdialogokmessage("Connection failed", "No internet connection");
				return;
			}
			try {
				JSONArray jarray = result.getJSONArray("data");
				if (jarray.length() == 0) {
					showdialogokmessage("Cloud Shaka", "No company assigned");
					return;
				}
				ArrayList<String> companies = new ArrayList<String>();
				// "Select" takes position 0 so the spinner opens on an entry that the send check
				// rejects; two companies A and B give [Select, A, B].
				companies.add("Select");
				for (int i = 0; i < jarray.length(); i++) {
					companies.add(jarray.getJSONObject(i).getString("company"));
				}
				ArrayAdapter<String> aaa = new ArrayAdapter<String>(avaliblecmp.this,
						android.R.layout.simple_spinner_item, companies);
				aaa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				txtcmpname.setAdapter(aaa);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class CompanyAvailable extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;
		final String company;

		CompanyAvailable(String company) {
			this.company = company;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(avaliblecmp.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			double log = gps.getLongitude();
			double lat = gps.getLatitude();
			// The timestamp is split at its space: element 0 is the "yyyy-MM-dd" date and element
			// 1 the "HH:mm:ss" time, sent as separate date and time values.
			String[] aar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()).split(" ");
			String usertypecode = "";
			if (userType != null) {
				// Admin maps to "4", Manager to "3", and any other non-null type to "1"; "Team
				// Lead", for example, yields "1".
				usertypecode = userType.equals("Admin") ? "4" : userType.equals("Manager") ? "3" : "1";
			}
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat", lat + ""));
			nameval.add(new BasicNameValuePair("log", log + ""));
			nameval.add(new BasicNameValuePair("idnumber", idnumber));
			nameval.add(new BasicNameValuePair("availablestatus", "Company"));
			nameval.add(new BasicNameValuePair("companyname", company));
			nameval.add(new BasicNameValuePair("flag", "A"));
			nameval.add(new BasicNameValuePair("UserType", usertypecode));
			nameval.add(new BasicNameValuePair("date", aar[0]));
			nameval.add(new BasicNameValuePair("time", aar[1]));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "available_add_service.php";
			try {
				JSONObject json;
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
				} else {
					// The local record takes the same values but no UserType code.
					json = tododb.addavailable(idnumber, lat + "", log + "", "Company", company, "A", aar[0], aar[1]);
				}
				// message stays null if json is null or has no "status" (getString throws and is
				// caught), which onPostExecute reports as a failed send.
				message = json.getString("status");
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (message == null) {
				showdialogokmessage("Connection failed", "Data sent to server failed");
			} else if (message.equals("success")) {
				Toast.makeText(avaliblecmp.this, "You are now available for " + company, Toast.LENGTH_LONG).show();
				finish();
			} else {
				showdialogokmessage("Cloud Shaka", message);
			}
		}
	}
}
