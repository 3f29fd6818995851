/*
 * Lists the signed-in user's job cards and opens a detail screen for the one tapped. onCreate
 * reads the user id from shared preferences and starts getjobcardDetails. That task posts the id
 * to the server when online, or reads the local database when offline. Its onPostExecute turns
 * each entry of the "data" array into an IndabaModel in jobcardlist and binds a CustomListAdapter
 * over that same list. The click handler indexes jobcardlist and passes the card's fields to
 * JobRoleCardProgress as intent extras. onResume swaps the action bar icon and title for the
 * stored company's logo when the local database has one.
 */
package garrifen.com.android.eventindaba;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobRoleCardProgress;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndabaJobCard extends Activity {

	
	
	String userid, userpass, companies, currentcompany;

	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	SharedPreferences.Editor editoruser;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;


	SimpleDateFormat sdate;
	private int posJobcardprogress = 0;

	TodoDBClass tododb;
	JSONParser jsonParser;
	ListView joblist;
	/**
	 * Replaced by the response's "data" array in onPostExecute.
	 */
	JSONArray jarray = new JSONArray();
	/**
	 * Shared by the adapter and the click handler, so a list position always maps to the same card
	 * in both.
	 */
	List<IndabaModel> jobcardlist;
	ConnectionDetector cd;

	/**
	 * Compared against the request code, not the result code, in onActivityResult.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards);

		joblist = findViewById(R.id.joblistView);

		jobcardlist = new ArrayList<IndabaModel>();

		android.app.ActionBar ab = getActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		// Default look, which setIcon may replace in onResume when a company logo is stored.
		ab.setIcon(R.drawable.left);

		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);

		// sharedpreference
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// Must be read before the task starts, because doInBackground posts this field as
		// "userid"; a missing preference sends null.
		userid = prefuser.getString("userid", null);
		new getjobcardDetails().execute();

		Log.e("useriiiiiiid", String.valueOf(userid));

		// The company values are read after the task has started, but the task uses only userid,
		// so the order does not matter to it.
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany",
				null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// position indexes jobcardlist directly because the adapter was built on that
				// list.
				IndabaModel obj = jobcardlist.get(position);
				Intent it = new Intent(IndabaJobCard.this,
						JobRoleCardProgress.class);
				it.putExtra("name", obj.getname());
				it.putExtra("desc", obj.getdiscription());
				it.putExtra("plannedstartdate", obj.getplannedstartdate());
				it.putExtra("plannedenddate", obj.getplannedenddate());
				it.putExtra("createdby", obj.getplannedstarttime());
				it.putExtra("startdate", obj.getplannedendtime());
				it.putExtra("address", obj.getaddress());
				it.putExtra("type", obj.gettype());
				it.putExtra("publicprivate", obj.getpublicprivate());
				it.putExtra("city", obj.getcity());

				posJobcardprogress = position;
				startActivity(it);
			}
		});
	}

	/**
	 * This is the adapter class for listing the job card details
	 */
	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		List<IndabaModel> list = new ArrayList<IndabaModel>();
		String jobcardid, status, userid, comment_id, strcomment, reply_url;
		JSONObject job;
		GPSTracker gps;

		public CustomListAdapter(Activity activity,
				List<IndabaModel> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;

		}

		@Override
		public int getCount() {
			// The row count follows the shared list, since the constructor keeps the caller's list
			// reference rather than a copy.
			return list.size();
		}

		@Override
		public IndabaModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0, so the click handler relies on position, not the id
			// argument.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the list has no recycled row to reuse; every view below is reset
			// on each call, so recycled rows show no stale data.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.manage_jobcard_details, null);
			}

			TextView title = convertView.findViewById(R.id.title);
			TextView deteils = (TextView) convertView
					.findViewById(R.id.txtdetails);

			TextView view = (TextView) convertView
					.findViewById(R.id.txtassinedby);

			TextView lblreportingperson = (TextView) convertView
					.findViewById(R.id.lblreportingperson);

			TextView lbldetails = (TextView) convertView
					.findViewById(R.id.lbldetails);
			TextView lbltitle = (TextView) convertView
					.findViewById(R.id.lbltitle);

			Button btnaccept = convertView.findViewById(R.id.btnaccept);
			Button btnregec = convertView.findViewById(R.id.btnregect);
			// The accept and reject buttons are hidden on every row.
			btnaccept.setVisibility(View.GONE);
			btnregec.setVisibility(View.GONE);

			lblreportingperson.setText("Address :- ");
			lbldetails.setText("Details :- ");
			lbltitle.setText("Title :- ");

			IndabaModel jcm = new IndabaModel();
			jcm = list.get(position);

		
		
			title.setText(jcm.getname());
			deteils.setText(jcm.getdiscription());

		
			// Both branches set a colour because a recycled row keeps its old background; rows 0,
			// 2, 4 get the opaque lilac-grey and rows 1, 3, 5 stay transparent.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.argb(255, 181, 172, 189));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}

	}

	class getjobcardDetails extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();

			// A null result covers both a failed request and a missing local result. A failed
			// request shows its message; otherwise the user is told there is no internet connection.
			if (result == null) {
				
			
				showdialogokmessage("Connection failed", message != null ? message : "No internet connection");
				

			} else {

				try {

					// A missing "data" key throws JSONException, which the catch below turns into
					// a "Could not read job cards" toast.
					jarray = result.getJSONArray("data");

					if (jarray.length() > 0) {

					for (int i = 0; i < jarray.length(); i++) {

					IndabaModel obj = new IndabaModel();
					obj.setname(jarray.getJSONObject(i).getString("name"));
					// optString yields an empty string when "plannedenddate" is absent; every
					// other key uses getString and throws if absent.
					obj.setplannedenddate(jarray.getJSONObject(i).optString("plannedenddate"));
					obj.setdiscription(jarray.getJSONObject(i).getString("description"));
					obj.setplannedstartdate(jarray.getJSONObject(i).getString("plannedstartdate"));
					obj.setplannedstarttime(jarray.getJSONObject(i).getString("plannedstarttime"));		
					obj.setplannedendtime(jarray.getJSONObject(i).getString("plannedendtime"));
					obj.setaddress(jarray.getJSONObject(i).getString("address"));
					obj.settype(jarray.getJSONObject(i).getString("type"));
					obj.setpreregistrationrequired(jarray.getJSONObject(i).getString("preregistrationrequired"));
					obj.setpublicprivate(jarray.getJSONObject(i).getString("publicprivate"));
					obj.setcity(jarray.getJSONObject(i).getString("city"));
					obj.setlat(jarray.getJSONObject(i).getString("lat"));
					obj.setlag(jarray.getJSONObject(i).getString("lag"));
								
					jobcardlist.add(obj);

					}

					// The adapter is set only after the loop and only when at least one card was
					// read; an empty array shows the "No job card" toast instead.
					CustomListAdapter listadpter = new CustomListAdapter(IndabaJobCard.this, jobcardlist);
					joblist.setAdapter(listadpter);

				} else {
				Toast.makeText(IndabaJobCard.this, "No job card", Toast.LENGTH_SHORT).show();
				}

			
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(IndabaJobCard.this, "Could not read job cards", Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(IndabaJobCard.this);
			pDialog.setMessage("Please wait..");
			// Cancelling the dialog only hides it; the task keeps running and onPostExecute still
			// fills the list.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		
		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("userid", userid));

			// The endpoint is the string resource with ".php" appended.
			String postReceiverUrl = getText(R.string.postreceiverurl) + ".php";
			
			// Any exception here leaves json null and sets message. onPostExecute then shows the
			// connection-failed dialog with that message.
			try 
			{


				if (cd.isConnectingToInternet()) {
					
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);

					} else {
							// offline mode
							json = tododb.getjobcard();
					}
			} catch (Exception e) {
				e.printStackTrace();
				message = "Could not load job cards";

			}
				return json;

			}

	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without adding items, so the menu is shown with nothing in it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

		// The home icon enabled in onCreate closes this screen instead of navigating up.
		case android.R.id.home:

			finish();
			return true;

		default:
			{
			}break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		default: {
				if (requestCode == 5 && resultCode == 5) {
					String message = data.getStringExtra("MESSAGE");
				}
			}
			break;
		}

		// Coming back from a request made with code 20 rebuilds the options menu.
		if (requestCode == SELECT_COMPANY_RESULT_CODE) {
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so a company logo saved while away shows on return.
		setIcon();
		super.onResume();
	}

	// setIcon
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes doubled so the name stays inside the SQL literal
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");

		// With no stored company name, safeIconname is null and string concatenation writes the
		// text null, so the query looks for a company literally named null.
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from "
						+ "`tblcompanylogoname`" + "  where " + "`cmpname`"
						+ " = '" + safeIconname + "'");
				// A null cursor skips both the logo and the reset; only a non-null cursor is
				// closed.
				if (cr != null) {
					if (cr.getCount() > 0) {
					cr.moveToFirst();
					if (cr.getString(0) != null) // logo column
						icon = cr.getString(0);
				} else {
					// No matching company row puts back the default blank title and left-arrow
					// icon.
					getActionBar().setTitle("");
					getActionBar().setIcon(R.drawable.left);
				}
				cr.close();
			}
		// An empty logo or the marker "N/A" leaves the current icon; otherwise the column holds
		// Base64 text that is decoded into a bitmap.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			// The company name becomes the title only when a logo was also found.
			if (iconname != null && !iconname.equals("")) {
				getActionBar().setTitle(iconname);
			}
		}
	}

	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(IndabaJobCard.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes the dialog with no further action.
				dialog.cancel();

			}
		});
		aa.show();

	}

}
