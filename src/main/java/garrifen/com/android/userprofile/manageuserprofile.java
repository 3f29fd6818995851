/*
 * Binds 24 profile fields to views through the parallel KEYS and VIEWS arrays. It fills them from
 * a "userinfo" row on load and posts them back under the same keys on save. Save tries the server
 * first and falls back to the local store whenever no "update" value came back, whether offline or
 * from a failed request. The outcome shown depends only on that value: exactly "Success" closes
 * the screen, anything else keeps it open. The stored picture is read on load only so that a local
 * save can pass it back unchanged.
 */
package garrifen.com.android.userprofile;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's own profile (CV summary), opened by "My Profile" and "Manage Profile" of the
 * menus for every type but Manager (UpdateManager) and Admin (AdminMyProfle). As manageorg does for
 * the organisation, the details are loaded from the server, or from the local USERREGISTRATION row
 * (TodoDBClass.getNewUserData) without a connection, and saved to the server, or locally with
 * TodoDBClass.manageProfile, which the next sync sends to offline_manage_profile_service.php.
 */
public class manageuserprofile extends BackIconActivity {

	/** The server's name of each field, in TodoDBClass.manageProfile's order, and its view. */
	static final String[] KEYS = { "Fname", "Lname", "FullName", "Email", "Mobile", "Date_Of_Birth",
			"Job_Type", "Other_Job_Type", "Closest_City", "Area", "Address", "Main_Skill", "Have_Job_Now",
			"Job_Looking_For", "Current_Job_Title", "Last_Job", "Year_In_Last_job", "Work_History",
			"Experience_And_Skill", "Qualification_And_Certificates", "Reference", "Medical_Type",
			"Medical_Number", "Medical_Expiry" };
	/**
	 * VIEWS matches KEYS index for index; adding a field means adding to both arrays and to the
	 * argument list of the manageProfile call below.
	 */
	static final int[] VIEWS = { R.id.txtfname, R.id.txtlname, R.id.txtfullname, R.id.txtemail, R.id.txtphone,
			R.id.txtdob, R.id.txtjobtype, R.id.txtotherjobtype, R.id.txtclosestcity, R.id.txtarea,
			R.id.txtaddress, R.id.txtmainskill, R.id.txtjobnow, R.id.txtjoblooking, R.id.txtcurrentjob,
			R.id.txtlastjob, R.id.txtyearsinlastjob, R.id.txtworkhistory, R.id.txtexpandskill,
			R.id.txtqualification, R.id.txtreference, R.id.txtmedicaltype, R.id.txtmedicalnumber,
			R.id.txtmedicalexpiry };

	/**
	 * Sized from KEYS and filled by index in onCreate, so fields[i] is the view for KEYS[i].
	 */
	EditText[] fields = new EditText[KEYS.length];
	Button btnsave, btncancel;
	ConnectionDetector cd;
	TodoDBClass tododb;
	String idnumber;
	/** The stored picture, kept as it is when the profile is saved. */
	String photo = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_manageuserprofile);

		cd = new ConnectionDetector(this);
		tododb = new TodoDBClass(this);
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		idnumber = prefs.getString("userid", null);

		for (int i = 0; i < KEYS.length; i++) {
			fields[i] = findViewById(VIEWS[i]);
		}
		btnsave = findViewById(R.id.btnsave);
		btncancel = findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first name (index 0, "Fname") is required; the trim means a blank made
				// of spaces is refused too.
				if (fields[0].getText().toString().trim().equals("")) {
					showdialogokmessage("Asset Impi", "Please enter first name");
					fields[0].requestFocus();
				} else {
					// THREAD_POOL_EXECUTOR runs the task on the shared pool instead of AsyncTask's
					// default serial queue, so it does not wait behind other queued tasks.
					new updateprofile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		new getBasivInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The trimmed text of field i, indexed as KEYS; both the post and the local save read values
	 * through it.
	 */
	String text(int i) {
		return fields[i].getText().toString().trim();
	}

	/** Loads the profile; keys that the answer lacks leave their fields empty. */
	class getBasivInfo extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(manageuserprofile.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("idnumber", idnumber));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "get_profile_service.php";
			try {
				// Without a connection the local USERREGISTRATION row is read; any exception
				// leaves json null.
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
				} else {
					json = tododb.getNewUserData(idnumber);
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
			// A null answer or a missing or empty "userinfo" array leaves every field as it was.
			JSONArray rows = result == null ? null : result.optJSONArray("userinfo");
			if (rows == null || rows.length() == 0) {
				return;
			}
			JSONObject row = rows.optJSONObject(0);
			for (int i = 0; i < KEYS.length; i++) {
				// optString gives "" for a missing key and the text "null" for a JSON null; the
				// latter is cleared so it never shows in a field.
				String value = row.optString(KEYS[i]);
				fields[i].setText(value.equals("null") ? "" : value);
			}
			// photo becomes "" when the row has no SelfiPicture.
			photo = row.optString("SelfiPicture");
		}
	}

	/** Saves the profile; the outcome is the "update" value of the answer. */
	class updateprofile extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(manageuserprofile.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("idnumber", idnumber));
			// All 24 values are posted under their KEYS names beside idnumber.
			for (int i = 0; i < KEYS.length; i++) {
				nameval.add(new BasicNameValuePair(KEYS[i], text(i)));
			}
			String postReceiverUrl = getText(R.string.postreceiverurl) + "manage_profile_service.php";
			try {
				if (cd.isConnectingToInternet()) {
					// message stays null offline, and also when the request fails or the answer
					// lacks "update", since getString throws and is caught.
					message = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval).getString("update");
				}
			} catch (Exception e) {
			}
			// Offline, or with no answer, the profile is kept locally for the sync to send.
			if (message == null) {
				try {
					// The arguments are fields 0 to 20, then photo and idnumber, then the three
					// medical fields 21 to 23, so the order is not KEYS order throughout.
					message = tododb.manageProfile(text(0), text(1), text(2), text(3), text(4), text(5), text(6),
							text(7), text(8), text(9), text(10), text(11), text(12), text(13), text(14), text(15),
							text(16), text(17), text(18), text(19), text(20), photo, idnumber, text(21), text(22),
							text(23)).getString("update");
				} catch (Exception e) {
				}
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
				showdialogokmessage("Asset Impi", "Profile update failed/Internet connection failed");
			} else if (!message.equals("Success")) {
				showdialogokmessage("Asset Impi", "Profile update failed");
			} else {
				showdialogandfinish("Asset Impi", "Profile updated successfully");
			}
		}
	}
}
