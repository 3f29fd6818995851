/*
 * Loads the list of users visible to the signed-in account from the server and shows them in a
 * spinner, then opens JobIdCard for the chosen user. onCreate reads the ids from private
 * preferences and starts a getUsersName task, which posts them in the background. The task then
 * fills userlist and the spinner on the UI thread. The search handler depends on userlist and the
 * spinner adapter holding the same entries in the same order.
 */
package garrifen.com.android.jobidcards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchuserJobId extends Activity{

	Spinner spusername;
	Button btnsearch, btncancel;

	JSONArray jarray = new JSONArray();
	ConnectionDetector cd;
	SharedPreferences prefuser;
	String[] username = { "" };
	JSONArray jsonarry = new JSONArray();
	MySpinnerAdapter adapter;
	/**
	 * Filled by onPostExecute and read by the search handler by spinner position, so its order
	 * must match the adapter built from it.
	 */
	List<UserIdAndUserNameModel> userlist;
	String managerid,userType;
	SharedPreferences.Editor editoruser;
	String userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchuser);

		cd = new ConnectionDetector(SearchuserJobId.this);
		spusername = findViewById(R.id.spinner1);
		btnsearch = findViewById(R.id.btnsearch);
		btncancel = findViewById(R.id.btncancel);

		// Both values come back null when their keys are absent, because null is passed as the
		// default to getString.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
																				// -
																				// for
																				// private
																				// mode
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);

		userlist = new ArrayList<UserIdAndUserNameModel>();
		userlist.clear();

		// This adapter wraps the still-empty list and is never attached here; the spinner gets its
		// first adapter in onPostExecute.
		adapter = new MySpinnerAdapter(SearchuserJobId.this, R.layout.spinnerlist_name, (ArrayList) userlist);

		// A missing extra posts the stored managerid, and "job_id_card" may swap in userid. Any
		// other non-null value starts no task, so the spinner stays empty.
		String PdfForjobcard = getIntent().getStringExtra("PdfFor");

		if (PdfForjobcard != null) {

			// In this mode a "User" account swaps managerid for its own userid before
			// fetching the list.
			if (PdfForjobcard.equals("job_id_card")) {
				if(userType.equals("User")) {
					managerid = prefuser.getString("userid", null);
					// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
					// of queuing on the default serial executor.
					getUsersName task = new getUsersName(managerid,userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					getUsersName task = new getUsersName(managerid,userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					setTitle("Job Id card");
				}
				setTitle("Job Id card");
			}
		} else {
			getUsersName task = new getUsersName(managerid,userType);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// With nothing loaded, getSelectedItem returns null, so toString throws and
					// the empty catch leaves the screen as it is.
					String selectedvalue = spusername.getSelectedItem().toString();
					int selected_postion = spusername.getSelectedItemPosition();

					// The spinner position indexes userlist directly, so picking the third row
					// gives position 2 and sends userlist.get(2)'s number as "useridfrm".
					UserIdAndUserNameModel tempnumber =  userlist.get(selected_postion);

					Intent it = new Intent(SearchuserJobId.this, JobIdCard.class);
					it.putExtra("useridfrm", tempnumber.getnumber());
					it.putExtra("PdfFor", "JobID");
					startActivity(it);
					// Finishing here means pressing back in JobIdCard skips this screen.
					finish();

				} catch (Exception ex) {

				}
			}
		});

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows a simple alert whose only "Ok" button closes it without any other action.
	 */
	public void showdialogmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(SearchuserJobId.this);
		aa.setTitle(title);
		aa.setMessage(message);

		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		aa.show();
	}

	/**
	 * Posts mid and usertypecode to the manager service off the UI thread. onPreExecute shows
	 * progress, doInBackground fetches, and onPostExecute rebuilds userlist and the spinner.
	 */
	class getUsersName extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;

		String message;


		String mid,usertypecode;


		public  getUsersName(String arg,String usertypecode) {
			this.mid=arg;
			this.usertypecode = usertypecode;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user may already have dismissed it before the
			// result arrives.
			if (pDialog.isShowing())
				pDialog.dismiss();
			try {
				if (result != null) {
					// Each "data" entry must have "Number" and "name". A missing key throws, and
					// the catch below clears the spinner and tells the user.
					jarray = result.getJSONArray("data");
					String vv[] = new String[jarray.length()];

					// Clearing first keeps a second run from appending duplicates to the list the
					// search handler indexes.
					userlist.clear();
					if (jarray.length() > 0) {

						for (int i = 0; i < jarray.length(); i++) {

							UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
							aa.setnumber(jarray.getJSONObject(i).getString("Number"));
							aa.setname(jarray.getJSONObject(i).getString("name"));
							userlist.add(aa);
						}
						// A reply with two "data" entries yields two rows, at positions 0 and 1,
						// matching userlist indexes 0 and 1.
						adapter = new MySpinnerAdapter(SearchuserJobId.this, R.layout.spinnerlist_name, userlist);
						spusername.setAdapter(adapter);

					} else {

						Toast.makeText(SearchuserJobId.this, "No Users", Toast.LENGTH_SHORT).show();
					}

				} else {// if json is null
					// A null result means no connection was detected or the request threw before
					// json was assigned; the spinner is emptied so no old user can be chosen.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchuserJobId.this, android.R.layout.simple_spinner_item, new String[] {});
					spusername.setAdapter(adapter);

					showdialogmessage("Connection Failed", "No internet connection");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				userlist.clear();
				spusername.setAdapter(new ArrayAdapter<String>(SearchuserJobId.this, android.R.layout.simple_spinner_item, new String[] {}));
				showdialogmessage("Error", "Could not load users");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchuserJobId.this);
			pDialog.setMessage("Please wait..");
			// Cancelable lets the user dismiss the wait dialog, but the background request keeps
			// running.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("managerid", mid));
			nameval.add(new BasicNameValuePair("UserType", usertypecode));

			// The endpoint is the base address from the postreceiverurl string resource with the
			// script name appended.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "get_manager_service.php";
			try {

				// When offline, json stays null, and onPostExecute reports that as a failed
				// connection.
				if (cd.isConnectingToInternet()) {
					JSONParser jsonParser = new JSONParser();
					json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);

					// json is assigned before this check, so a reply without "data" is still
					// returned. onPostExecute then hits the same JSONException and shows a message.
					json.getJSONArray("data");

				}
			} catch (Exception ex) {

				Log.e("error", ex.getMessage());
			}

			// Returns null when offline or when the request itself threw, and otherwise returns
			// the parsed reply.
			return json;
		}

	}
}
