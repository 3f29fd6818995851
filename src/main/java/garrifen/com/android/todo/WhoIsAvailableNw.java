/*
 * Lets the user search for other users by free text, filtered by two profile checkboxes, and lists
 * the first names the server returns; tapping a row opens Userdetails with that person's fields. A
 * search click checks connectivity and input, clears the list, and starts a findUser task. The
 * task posts the flags, the text and the stored user id, then stores the "userinfo" array in
 * jarray and builds the list from it in the same order. The row click listener reads jarray by
 * list position, so the two stay aligned. Each resume reloads the action bar logo from the local
 * database and clears the list.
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
import android.widget.TextView;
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

public class WhoIsAvailableNw extends Activity {
	/**
	 * Latest "userinfo" array from the server; row i of the list shows element i, which the item
	 * click listener relies on.
	 */
	JSONArray jarray = new JSONArray();
	JSONParser jsonParser;
	CheckBox chkbizProfile, chkMyProfile;
	EditText searchtext;
	TextView txttype, txtsearchtext;
	Button btnsearch, btncancel;
	ListView list1;
	/**
	 * First names only, parallel to jarray, used as the list adapter's data.
	 */
	String[] username;
	ConnectionDetector cd;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private EditText editText1, editText2;
	TodoDBClass tododb;
	String idnumber;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whoisavialablenow);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
																				// -
																				// for
																				// private
																				// mode
		editoruser = prefuser.edit();
		// Null when nothing is stored under "userid"; it is sent unchanged as the userid field of
		// every search.
		idnumber = prefuser.getString("userid", null);

		tododb = new TodoDBClass(this);
		list1 = findViewById(R.id.listview1);
		searchtext = findViewById(R.id.searchtext);
		txttype = findViewById(R.id.search);
		txtsearchtext = findViewById(R.id.txtsearch);
		chkbizProfile = findViewById(R.id.chkbybizprofile);
		chkMyProfile = findViewById(R.id.chkbymyprfile);
		cd = new ConnectionDetector(this);
		btnsearch = findViewById(R.id.btnsearch);
		btncancel = findViewById(R.id.btncancel);

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline clicks only show a toast and never start a request.
				if (cd.isConnectingToInternet()) {

					try {
						String chkbiz;
						String chkmy;
						// Each checkbox is sent as the string "1" or "0", giving the server's
						// "biz" and "my" fields.
						if (chkbizProfile.isChecked())
							chkbiz = "1";
						else
							chkbiz = "0";
						if (chkMyProfile.isChecked())
							chkmy = "1";
						else
							chkmy = "0";

						// At least one of the two profiles must be checked before anything else is
						// done.
						if (!(chkbizProfile.isChecked())
								&& !(chkMyProfile.isChecked())) {
							Toast.makeText(
									WhoIsAvailableNw.this,
									"Please check any ne profile to search",
									Toast.LENGTH_SHORT).show();
						} else {
							// Cleared before the request, so an empty, failed or unreadable search
							// leaves a blank list rather than the previous results.
							list1.setAdapter(null);
							// Only an exact empty string is rejected, so whitespace-only text
							// still starts a search.
							String txtsearch = txtsearchtext.getText()
									.toString();
							if (!txtsearch.equals("")) {

								// A new task per click, since an AsyncTask instance can be
								// executed only once.
								findUser cl = new findUser(chkbiz, chkmy,
										txtsearch);
								cl.execute();
							} else {
								Toast.makeText(WhoIsAvailableNw.this,
										"Please fill searh text",
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(WhoIsAvailableNw.this,
							"Connect to internet", Toast.LENGTH_LONG).show();
				}
			}
		});

		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each screen field comes from one JSON key of the tapped record, for example
				// "Fname" becomes the "fname" extra.
				Intent it = new Intent(WhoIsAvailableNw.this,
						Userdetails.class);
				try {

					// getString throws JSONException when a key is absent, so one missing field
					// means no details screen opens, only a message.
					String name = jarray.getJSONObject(position).getString("Fname");
					it.putExtra("fname", name);
					it.putExtra("UserID", jarray.getJSONObject(position)
							.getString("UserID"));
					it.putExtra("lname", jarray.getJSONObject(position).getString(
							"Lname"));
					it.putExtra("Email", jarray.getJSONObject(position).getString(
							"Email"));
					it.putExtra("mobile", jarray.getJSONObject(position).getString(
							"Mobile"));
					it.putExtra("dob", jarray.getJSONObject(position).getString(
							"Date_Of_Birth"));
					it.putExtra("otherjobtype", jarray.getJSONObject(position)
							.getString("Other_Job_Type"));
					it.putExtra("closestcity", jarray.getJSONObject(position)
							.getString("Closest_City"));
					it.putExtra("area", jarray.getJSONObject(position).getString(
							"Area"));
					it.putExtra("address", jarray.getJSONObject(position).getString(
							"Address"));
					it.putExtra("mainskill", jarray.getJSONObject(position)
							.getString("Main_Skill"));
					it.putExtra("yearexpinskill", jarray.getJSONObject(position)
							.getString("Year_Experience_Skill"));
					it.putExtra("havejobnow", jarray.getJSONObject(position)
							.getString("Have_Job_Now"));
					it.putExtra("joblookingfor", jarray.getJSONObject(position)
							.getString("Job_Looking_For"));
					it.putExtra("currentjobtitle", jarray.getJSONObject(position)
							.getString("Current_Job_Title"));
					it.putExtra("yearsincjob", jarray.getJSONObject(position)
							.getString("Year_In_Current_Job"));
					it.putExtra("ljob", jarray.getJSONObject(position).getString(
							"LastJob"));
					it.putExtra("ljobyear", jarray.getJSONObject(position)
							.getString("LastJobYear"));
					it.putExtra("workhistory", jarray.getJSONObject(position)
							.getString("Work_History"));
					it.putExtra("expandskill", jarray.getJSONObject(position)
							.getString("Experience_And_Skill"));
					it.putExtra("qualification", jarray.getJSONObject(position)
							.getString("Qualification_And_Certificates"));
					it.putExtra("referane", jarray.getJSONObject(position)
							.getString("Reference"));
					// The picture travels as the raw string from the server, not as decoded image
					// data.
					it.putExtra("image", jarray.getJSONObject(position).getString(
							"SelfiPicture"));

					it.putExtra("lat", jarray.getJSONObject(position).getString(
							"Latitude"));
					it.putExtra("log", jarray.getJSONObject(position).getString(
							"Longitude"));

					startActivity(it);
				} catch (Exception e) {
					Toast.makeText(WhoIsAvailableNw.this,
							"Details not available", Toast.LENGTH_SHORT).show();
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
		// Both the home arrow and the menu's action_reture item simply close the screen.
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

		// resultCode 0 (RESULT_CANCELED) and 1 are passed back to whoever started this screen,
		// which then closes; any other code, including RESULT_OK (-1), keeps it open.
		switch (resultCode) {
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
	 * Runs one search: onPreExecute shows a progress dialog on the UI thread, doInBackground posts
	 * the request off it, and onPostExecute fills the list back on the UI thread.
	 */
	class findUser extends AsyncTask<Void, Void, JSONObject> {

		String searchvalue;
		ProgressDialog pDialog;
		String message;
		String chkbiz;
		String chkmy;

		public findUser(String chkbiz, String chkmy, String searchvalue) {
			this.chkbiz = chkbiz;
			this.chkmy = chkmy;
			this.searchvalue = searchvalue;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user may already have dismissed it; dismissing it
			// does not cancel the task, and the result is still applied.
			if (pDialog.isShowing())
				pDialog.dismiss();
			// no response from the server
			if (result == null)
				return;
			try {
				// A response without "userinfo" throws here and leaves the list empty, since it
				// was cleared when the search started, with a message.
				jarray = result.getJSONArray("userinfo");
				// One slot per returned record, for example three records give three rows.
				username = new String[jarray.length()];

				// An empty array shows "Record not found.." and the list stays blank.
				if (jarray.length() > 0) {
					for (int i = 0; i < jarray.length(); i++) {

						String fname = jarray.getJSONObject(i).getString(
								"Fname");
						username[i] = fname;
					}

					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
							WhoIsAvailableNw.this,
							android.R.layout.simple_list_item_1, username);
					list1.setAdapter(arrayAdapter);
				} else
					Toast.makeText(WhoIsAvailableNw.this,
							"Record not found..", Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(WhoIsAvailableNw.this,
						"Invalid response from server", Toast.LENGTH_LONG).show();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(WhoIsAvailableNw.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;
			// The endpoint is the postreceiverurl string resource with ".php" appended.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ ".php";
			List<NameValuePair> nameValuePairs;
			nameValuePairs = new ArrayList<NameValuePair>();
			// Four form fields are posted: biz, my, search_value and userid.
			nameValuePairs.add(new BasicNameValuePair("biz", chkbiz));
			nameValuePairs.add(new BasicNameValuePair("my", chkmy));
			nameValuePairs
					.add(new BasicNameValuePair("search_value", searchvalue));
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			// Any exception leaves json null, and onPostExecute then returns without a message.
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);
			} catch (Exception e) {
			}
			return json;
		}

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the logo follows whatever company name is currently stored.
		setIcon();
		super.onResume();
		// Returning from the details screen shows an empty list; jarray still holds the old
		// records, but there are no rows to tap until the next search.
		list1.setAdapter(null);
	};

	/**
	 * Looks up the logo for the company name stored in the "appcompany" preferences and shows it,
	 * Base64-decoded, as the action bar icon.
	 */
	private void setIcon() {

		String icon = "";

		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE); // 0 - for private
														// mode
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// quotes in the company name are escaped for the SQL literal
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ (iconname == null ? null : iconname.replace("'", "''")) + "'");

		// With no matching row, the title is blanked and the default left drawable is used; a
		// matching row with a null logo leaves icon empty, so the bar is not changed.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (!(cr.getString(0) == null))
					icon = cr.getString(0);
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}

		// "N/A" is treated like an empty logo, so the action bar is left as it is.
		if ((icon != null && !icon.equals("")) && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);

			getActionBar().setIcon(d);

			// title
			if (iconname != null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the list after the default back handling has begun finishing the activity.
		super.onBackPressed();
		list1.setAdapter(null);

	}

}
