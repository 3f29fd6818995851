/*
 * Shows a screen of events (indaba) for the signed-in user and lets them register for one. On
 * resume, setIcon looks up a stored company name in a local database and decodes its Base64 logo
 * into the action bar. BookIndabaThread posts an event address, GPS coordinates, the current date
 * and time, and the user id, then reports the reply in a dialog. filllistthread posts the user id
 * and turns the reply's "data" array into IndabaModel objects. CustomListAdapter binds each
 * model's name, date range and address into a row. The user id and GPSTracker are set in onCreate
 * before either task reads them.
 */
package garrifen.com.android.eventindaba;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfIndaba extends Activity {
	ListView joblist;
	List<IndabaModel> jobcardlist;
	JSONParser jsonParser;
	JSONArray jarray=new JSONArray();
	ConnectionDetector cd;
	SimpleDateFormat sdate;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	GPSTracker gps;
	/**
	 * Read once in onCreate and sent as "userid" by both tasks; it is null when the preference has
	 * no such key.
	 */
	String idnumber;
	TodoDBClass tododb;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards);
		joblist = findViewById(R.id.joblistView);
		jobcardlist = new ArrayList<IndabaModel>();
		// Enabling the home button with the left-arrow icon makes taps reach the android.R.id.home
		// case in onOptionsItemSelected.
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		prefuser = getApplicationContext().getSharedPreferences("uerid",
				MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		gps=new GPSTracker(this);
		tododb=new TodoDBClass(this);
		cd=new ConnectionDetector(this);
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Home acts exactly like the back button, so the activity closes instead of navigating to
		// a parent screen.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so the action bar shows the currently stored company logo and name
		// whenever the screen returns to the front.
		setIcon();
		super.onResume();
	}
	/**
	 * Looks up the company name saved under "appComapnyName", fetches its logo from
	 * tblcompanylogoname, and replaces the action bar icon and title only if that logo decodes.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany",
				MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes are doubled so the name stays inside the SQL string literal
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		// The logo is the first selected column, which is why getString(0) reads it below.
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+ safeIconname +"'");
		if(cr!=null){
			if(cr.getCount()>0){
				cr.moveToFirst();
				if(cr.getString(0)!=null){
					icon=cr.getString(0);
				}
			}else{
				// With no matching company row, the title and icon go back to the defaults set in
				// onCreate.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// The empty default and the "N/A" value both skip decoding, so the icon already set stays.
		if(icon!=null){
			if(!icon.equals("")){
				if(!icon.equals("N/A")){
		        byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(),bitmap);
			    getActionBar().setIcon(d);
			    // The company name becomes the title only after a logo was applied and only if the
			    // name is non-empty.
			    if(iconname!=null){
			    	if(!iconname.equals("")){
					    getActionBar().setTitle(iconname);
			    	}
		    	}
		    }
		}
	}
}
	/**
	 * Modal message whose single Ok button just closes the dialog.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(ListOfIndaba.this);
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
	/**
	 * Posts a registration for one event (bk) and shows whether the server accepted it.
	 */
	class BookIndabaThread extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;
		IndabaModel bk;
		public BookIndabaThread(IndabaModel bk) {
			this.bk=bk;
		}

		String message;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user may already have closed it; dismissing only
			// while it shows avoids acting on a closed dialog.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// message stays null when the request throws or the reply lacks "data", because
			// doInBackground swallows the exception; all of these are reported as no connection.
			if(message==null){
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}else{
				// Any "data" text containing "success" counts as success; pressing Ok then
				// finishes this activity.
				if(message.contains("success")){
					AlertDialog.Builder aa = new AlertDialog.Builder(ListOfIndaba.this);
					aa.setTitle("Cloud shaka");
					aa.setMessage("Registered successfully");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
					aa.show();
				}else{
					showdialogokmessage("CLoud-shaka", "Failed to store");
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ListOfIndaba.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			// Both tasks post to the same URL, the string resource plus ".php"; only the
			// parameters sent differ.
			String postReceiverUrl = getText(
					R.string.postreceiverurl) + ".php";

			// Coordinates are read when the request is built, from the GPSTracker created in
			// onCreate.
			double log = gps.getLongitude();
			double lat = gps.getLatitude();

			Calendar c = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			// The pattern puts one space between the date part and the time part, so splitting on
			// that space gives the date at index 0 and the time at index 1. Locale.US keeps the
			// digits ASCII.
			String[] aar = sdf.format(c.getTime()).split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs
					.add(new BasicNameValuePair("address", bk.getaddress()));
			// Appending "" turns the double into its decimal string form.
			nameValuePairs.add(new BasicNameValuePair("lat", lat + ""));
			nameValuePairs.add(new BasicNameValuePair("log", log + ""));
			nameValuePairs.add(new BasicNameValuePair("date", cdate));
			nameValuePairs.add(new BasicNameValuePair("time", ctime));
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
		
			try {
				JSONParser obj = new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);
				// A null json makes this line throw, and the catch below handles it, leaving
				// message null.
				message = json.getString("data");
			} catch (Exception e) {

			}

			return json;
		}

	}
	/**
	 * Requests the event list for the current user and builds an IndabaModel from each element of
	 * the reply's "data" array.
	 */
	class filllistthread extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;

		String message;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A null result means makeHttpRequest failed or threw in doInBackground.
			if(result==null){
				showdialogokmessage("CLoud-shaka", "No internet connection");
			}else{
				try {
					// Every element must carry all thirteen keys. getString throws JSONException
					// on a missing one, which ends the loop and skips every later element.
					JSONArray jarray=result.getJSONArray("data");
					for (int i=0;i<jarray.length();i++)
					{
						IndabaModel im=new IndabaModel();
						im.setname(jarray.getJSONObject(i).getString("name"));
						im.setdiscription(jarray.getJSONObject(i).getString("description"));
						im.setplannedstartdate(jarray.getJSONObject(i).getString("plannedstartdate"));
						im.setplannedenddate(jarray.getJSONObject(i).getString("plannedenddate"));
						im.setplannedstarttime(jarray.getJSONObject(i).getString("plannedstarttime"));
						im.setplannedendtime(jarray.getJSONObject(i).getString("plannedendtime"));
						im.setaddress(jarray.getJSONObject(i).getString("address"));
						im.settype(jarray.getJSONObject(i).getString("type"));
						im.setcity(jarray.getJSONObject(i).getString("city"));
						im.setpreregistrationrequired(jarray.getJSONObject(i).getString("preregistrationrequired"));
						im.setpublicprivate(jarray.getJSONObject(i).getString("publicprivate"));
						im.setlag(jarray.getJSONObject(i).getString("lag"));
						im.setlat(jarray.getJSONObject(i).getString("lat"));
					}
					
				}catch (JSONException e) {
					
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ListOfIndaba.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(
					R.string.postreceiverurl) + ".php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
		    
			try {
				JSONParser obj = new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);
			} catch (Exception e) {

			}
			return json;
		}

	}
	
	
	/**
	 * Binds a list of IndabaModel objects into rows of the manage_jobcard_details layout.
	 */
	public class CustomListAdapter extends BaseAdapter {
		GPSTracker gps;
		private Activity activity;
		List<IndabaModel> list = new ArrayList<IndabaModel>();
		String userid;
		String status;
		String reply_url;
		String comment_id;
		String strcomment;
		String jobcardid;
		JSONObject job;

		public CustomListAdapter(Activity a, List<IndabaModel> d) {
			gps=new GPSTracker(a);
			activity = a;
			list = d;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public IndabaModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows can only be told apart by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			// A recycled row is reused as it is; the layout is inflated only when there is none to
			// reuse.
			if (convertView == null) {
				vi = activity.getLayoutInflater().inflate(R.layout.manage_jobcard_details, null);
			}
			TextView title = vi.findViewById(R.id.title); // title
			TextView deteils = vi.findViewById(R.id.txtdetails);
			TextView txtassin = vi.findViewById(R.id.txtassinedby);
			TextView lblreportingperson = (TextView) vi
					.findViewById(R.id.lblreportingperson);
			TextView lbldetails = vi.findViewById(R.id.lbldetails);
			TextView lbltitle = vi.findViewById(R.id.lbltitle);
			Button btnaccept = vi.findViewById(R.id.btnaccept);
			Button btnregec = vi.findViewById(R.id.btnregect);

			// The layout's accept and reject buttons are hidden, so rows here only display text.
			btnaccept.setVisibility(View.GONE);
			btnregec.setVisibility(View.GONE);

			lblreportingperson.setText("Address :- ");
			lbldetails.setText("Event at :- ");
			lbltitle.setText("Title :- ");

			IndabaModel jcm = new IndabaModel();
			jcm = list.get(position);
			title.setText(jcm.getname());
			// Shows the event's start and end dates as one range, such as "start to end".
			deteils.setText(jcm.getplannedstartdate() + " to "+ jcm.getplannedenddate());
			txtassin.setText(jcm.getaddress());
			

			// The colour is set in both branches because a recycled row keeps the background from
			// its previous position. Even positions are shaded and odd ones transparent.
			if (position % 2 == 0) {
				vi.setBackgroundColor(Color.argb(255, 181, 172, 189));
			} else {
				vi.setBackgroundColor(Color.TRANSPARENT);
			}
			return vi;
		}
	}
}
