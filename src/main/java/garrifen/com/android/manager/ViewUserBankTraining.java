/*
 * Lists the trainees stored in the offline database for the current company and logged-in user,
 * optionally narrowed to one job card, sorted by name and drawn through CustomListAdapter.
 * onCreate reads the user and company preferences and the intent extras, then loads the list;
 * onResume reloads it, and typing in the action-bar search box swaps in a filtered query.
 * listAdmin is the shared state: the loaders refill it, the adapter draws it and the row-click
 * handler indexes it by position to open EnrollActivityBankTraining. The getBasivInfo task can
 * instead fill listAdmin from a server reply and render it through addWegit.
 */
package garrifen.com.android.manager;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.EnrollActivityBankTraining;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewUserBankTraining extends Activity {

	/**
	 * JobCardNo comes from the launching intent; an empty string selects the queries for all
	 * company trainees, any other value selects the job-card queries.
	 */
	String companies, currentcompanyname, currentcompany, idnumber, userType,JobCardNo;
	SharedPreferences prefs;
	private SharedPreferences compniespreferences;
	SharedPreferences.Editor editpref;
	private SharedPreferences.Editor editorcompany;
	ConnectionDetector cd;
	boolean isComapnyAssigned;
	/**
	 * Rows currently shown. The adapter holds this same list object, so row position p in the
	 * ListView is listAdmin.get(p), which the click handler relies on.
	 */
	ArrayList<userinfo> listAdmin;
	private ListView listView;
	public String calledFrom;
	OfflineDBClass offlinedb;
	EditText searchEditText,seachtextview;
	MenuItem searchMenuItem;
	ImageButton closeSearchViewImageButton;
	TodoDBClass tododb;
	/**
	 * One person row. name is built by the loaders as "lname fname" and is the sort key, while the
	 * list rows display fname then lname.
	 */
	public class userinfo {
		String id, fname, lname, name, profile, fingerprint, staffno, payrollcode, bioenrollid, passport, datecreated;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFname() {
			return fname;
		}

		public void setFname(String fname) {
			this.fname = fname;
		}

		public String getLname() {
			return lname;
		}

		public void setLname(String lname) {
			this.lname = lname;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProfile() {
			return profile;
		}

		public void setProfile(String profile) {
			this.profile = profile;
		}

		public String getFingerprint() {
			return fingerprint;
		}

		public void setFingerprint(String fingerprint) {
			this.fingerprint = fingerprint;
		}
		
		public String getPassport() {
			return passport;
		}

		public void setPassport(String passport) {
			this.passport = passport;
		}
		
		public String getDatecreated() {
			return datecreated;
		}

		public void setDatecreated(String datecreated) {
			this.datecreated = datecreated;
		}


	}

	private List<Map<String, Object>> mData;
	private SimpleAdapter adapter;
	/**
	 * Stored as the row view's tag so recycled rows skip the findViewById lookups; getView fills
	 * only the id, name, first name, last name, picture and fingerprint fields.
	 */
	static class ViewHolder {
		TextView txtid;
		TextView txtfirstname, txtlastname;
		TextView txtname;
		ImageView imguser, imgfingerprint, imgedit;
		TextView txtpayrollcode, txtbioenrollid, txtstaffno
		,txtpassport,txtdatecreated;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewuser_banktraining);
		tododb=new TodoDBClass(this);
		
		offlinedb=new OfflineDBClass(this);
		// The "uerid" preferences hold the logged-in user's id and type; idnumber is passed into
		// every offline query below.
		prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editpref = prefs.edit();
		idnumber = prefs.getString("userid", null);
		userType = prefs.getString("type", null);

		cd = new ConnectionDetector(this);

		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		currentcompanyname = compniespreferences.getString("currentcompanyname",null);
		listAdmin = new ArrayList<userinfo>();
		
		// getUserList calls equals on JobCardNo at once, so the launching intent is expected to
		// supply this extra, even as an empty string.
		JobCardNo= getIntent().getStringExtra("JobCardNo");
		calledFrom= getIntent().getStringExtra("calledfrom");
		// The home button shows the left-arrow icon without the up indicator; pressing it finishes
		// the activity in onOptionsItemSelected.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		listView = findViewById(R.id.listViewusers);
		getUserList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Opens enrollment for the tapped person, passing the id and the position as a
				// string, e.g. the third row sends "2".
				if (listAdmin.size() > 0) {
					Intent it = new Intent(ViewUserBankTraining.this, EnrollActivityBankTraining.class);
					it.putExtra("idnumber", listAdmin.get(pos).getId());
					
					String currentpos=Integer.toString(pos);
					it.putExtra("Position", currentpos);
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads so changes made in EnrollActivityBankTraining show up when the user comes back.
		getUserList();
	}

	
	
	/**
	 * Reads the company name stored under "appComapnyName", looks up its Base64 logo in
	 * tblcompanylogoname and shows it with that name as title. No matching row, an empty logo or
	 * "N/A" falls back to the left icon and an empty title. If the preference is missing,
	 * String.valueOf turns null into the text "null", which is then the name searched for.
	 */
	private void setIcon() {
		// setting up application logo

		SharedPreferences compniespreferences;
		String icon = "";
		compniespreferences = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorcompany = compniespreferences.edit();
		String iconname = compniespreferences.getString("appComapnyName", null);
		// quotes are doubled so the name cannot break out of the SQL literal
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''") + "'");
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
		}
		if (icon != null) {
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			} else {
				// The stored logo is Base64 text using the DEFAULT alphabet.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				if (iconname != null && !iconname.equals("")) {
					getActionBar().setTitle(iconname);
				}
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}

	/**
	 * A dialog whose only button, OK, just closes it; getBasivInfo uses it to report a failed
	 * connection.
	 */
	public void showdialog(String title, String message) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewUserBankTraining.this);
		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Rebuilds mData from listAdmin as maps with keys "title" (name), "info" (id) and "img". An
	 * empty listAdmin yields one placeholder row with the guest image. The loop runs i from 1 to n
	 * and reads index i - 1, so it covers indices 0 to n-1.
	 */
	public void addWegit(int tp) {
		mData.clear();
		adapter.notifyDataSetChanged();

		int n = listAdmin.size();
		if (n < 1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "No registered user");
			map.put("info", "Please register users");
			map.put("img", R.drawable.guest);
			mData.add(map);
		} else {
			for (int i = 1; i <= n; i++) {
				userinfo person = listAdmin.get(i - 1);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", person.getName());
				map.put("info", person.getId());
				// An empty profile string goes straight to the guest image without decoding.
				if (!person.getProfile().equals(""))// only if a profile picture
													// exists, will a bitmap be
													// created for it
				{
					try {
						// The URL_SAFE and NO_WRAP flags differ from the DEFAULT flags
						// used by CustomListAdapter. Malformed input throws
						// IllegalArgumentException and the row falls back to the guest image.
						// Decoded pictures are scaled to 140x140.
						byte[] encodeByte = Base64.decode(person.getProfile(), Base64.URL_SAFE | Base64.NO_WRAP);
						Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
						if (bitmap!=null) {
							Bitmap localBitmap = Bitmap.createScaledBitmap(bitmap, 140, 140, true);
							map.put("img", localBitmap);
						} else {
							map.put("img", ExtApi.LoadBitmap(this.getResources(), R.drawable.guest));
						}
					} catch (IllegalArgumentException e) {
						map.put("img", ExtApi.LoadBitmap(this.getResources(), R.drawable.guest));
					}
				} else {
					map.put("img", ExtApi.LoadBitmap(this.getResources(), R.drawable.guest));
				}
				mData.add(map);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns null for a zero-length array instead of handing it to the decoder.
	 */
	private Bitmap Bytes2Bimap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	/**
	 * Draws each userinfo into layout_for_userlist_training. The constructor keeps the caller's
	 * list reference, so changes to listAdmin are what the adapter shows after
	 * notifyDataSetChanged.
	 */
	public class CustomListAdapter extends BaseAdapter {
		List<userinfo> list = new ArrayList<userinfo>();
		final ThreadLocal<GPSTracker> gps = new ThreadLocal<GPSTracker>();

		JSONObject job;

		String reply_url;

		private Activity activity;

		public CustomListAdapter(Activity activity, List<userinfo> list) {

			// The GPSTracker is stored in a ThreadLocal on the thread that builds the adapter, so
			// only that thread can read it back.
			gps.set(new GPSTracker(activity));
			this.activity = activity;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public userinfo getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_userlist_training, null);
				holder = new ViewHolder();
				holder.txtid = convertView.findViewById(R.id.txtid);
				holder.txtfirstname = convertView.findViewById(R.id.txtfirstname);
				holder.txtlastname = convertView.findViewById(R.id.txtlastname);
				
				holder.txtname = convertView.findViewById(R.id.txtusername);
				holder.imguser = convertView.findViewById(R.id.imgUser);
				holder.imgfingerprint = convertView.findViewById(R.id.imgfingerprint);
				holder.imgedit = convertView.findViewById(R.id.imgedit);
				// A freshly inflated row is bound here and then bound again by the block after the
				// if/else, which runs for new and recycled rows alike.
				userinfo jcm = new userinfo();
				jcm = list.get(position);
				holder.txtid.setText(jcm.getId());
				holder.txtname.setText(jcm.getFname() + " " + jcm.getLname());
				holder.txtfirstname.setText(jcm.getFname() );
				holder.txtlastname.setText(jcm.getLname());

				// setting user profile picture

				try {
					// The profile column can hold the literal text "null" as well as a Java null;
					// both skip decoding.
					if (jcm.getProfile() != null && !jcm.getProfile().equals("null")) {
						byte[] encodeByte = Base64.decode(jcm.getProfile(), Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
						if (bitmap != null) {
							holder.imguser.setImageBitmap(bitmap);
						} else {
							holder.imguser.setImageResource(R.drawable.guest);
						}

					}
				} catch (IllegalArgumentException exception) {
				}
				// A fingerprint value of "1" shows the thumbprint icon; any other value shows
				// empty_green. A null value throws here, so the column must hold text.
				if (jcm.getFingerprint().equals("1")) {
					holder.imgfingerprint.setImageResource(R.drawable.thumbprint);
				} else {
					holder.imgfingerprint.setImageResource(R.drawable.empty_green);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rebinds on every call because a recycled view still carries the data of whatever
			// position it showed before.
			userinfo jcm = new userinfo();
			jcm = list.get(position);
			holder.txtid.setText(jcm.getId());
			holder.txtname.setText(jcm.getName());
			// This overrides the previous line: fname "first" and lname "last" display as "first
			// last", while the sort key name is "last first".
			holder.txtname.setText(jcm.getFname() + " " + jcm.getLname());
			holder.txtfirstname.setText(jcm.getFname() );
			holder.txtlastname.setText(jcm.getLname());

			// setting user profile picture
			try {
				if (jcm.getProfile() != null && !jcm.getProfile().equals("null")) {
					byte[] encodeByte = Base64.decode(jcm.getProfile(), Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					
					if (bitmap != null) {
						holder.imguser.setImageBitmap(bitmap);
					} else {
						holder.imguser.setImageResource(R.drawable.guest);
					}

				} else {
					holder.imguser.setImageResource(R.drawable.guest);
				}
			} catch (IllegalArgumentException exception) {
			}
			if (jcm.getFingerprint().equals("1")) {
				holder.imgfingerprint.setImageResource(R.drawable.thumbprint);
			} else {
				holder.imgfingerprint.setImageResource(R.drawable.empty_green);
			}

			return convertView;
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Same column mapping as getUserList, but the search text is passed to the query. Note the
	 * branch order: a non-empty JobCardNo selects the job-card search here.
	 */
	public void getUserListBySearchCriteria(String searchstring) {
		listAdmin.clear();
		Cursor c;
		if( !JobCardNo.equals(""))
		{
			 c = offlinedb.getUserListBySearch_TrainingJob(currentcompanyname,searchstring,idnumber,JobCardNo);
		}else
		{
			 c = offlinedb.getUserListBySearch_Training(currentcompanyname,searchstring,idnumber);
		}
		
		c.getCount();
		userinfo ui;
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					ui = new userinfo();
					ui.setId(c.getString(c.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c.getColumnIndex("fname")));
					ui.setLname(c.getString(c.getColumnIndex("lname")));
					// Built by string concatenation, so null columns become the text "null" and
					// name itself is never null for cursor rows.
					ui.setName(c.getString(c.getColumnIndex("lname")) +" "+c.getString(c.getColumnIndex("fname")));
					ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
					ui.setPassport(c.getString(c.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
					ui.setFingerprint(c.getString(c.getColumnIndex("fingerprint")));
					listAdmin.add(ui);
					// For Users ordered alphabetically by name.
					Collections.sort(listAdmin, ALPHABETICAL_ORDER);
				}
			}
			// A new adapter is bound to listAdmin on each search and the cursor is closed
			// afterwards.
			CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
			listView.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();
		}
	}
	/**
	 * Called from onCreate, from onResume and when the search text is cleared. An empty JobCardNo
	 * lists every company trainee for this user; otherwise only that job card's trainees are
	 * listed.
	 */
	public void getUserList() {
		listAdmin.clear();
		Cursor c;
		if( JobCardNo.equals(""))
		{
			 c = offlinedb.getAllCompanyUserList_Training(currentcompanyname,idnumber);
		}else
		{
			 c = offlinedb.getAllCompanyUserList_TrainingJob(currentcompanyname,idnumber,JobCardNo);
		}
		
		c.getCount();
		userinfo ui;
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					ui = new userinfo();
					ui.setId(c.getString(c.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c.getColumnIndex("fname")));
					ui.setLname(c.getString(c.getColumnIndex("lname")));
					ui.setName(c.getString(c.getColumnIndex("lname")) +" "+c.getString(c.getColumnIndex("fname")));
					ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
					ui.setPassport(c.getString(c.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
					ui.setFingerprint(c.getString(c.getColumnIndex("fingerprint")));
					listAdmin.add(ui);
					// For Users ordered alphabetically by name.
					Collections.sort(listAdmin, ALPHABETICAL_ORDER);
				}
			}
			CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
			listView.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}
		c.close();
	}
	/**
	 * Compares names case-insensitively first, then breaks ties case-sensitively so the order is
	 * fixed. Example: "bell ann" and "Bell ann" tie at first; compareTo then puts "Bell ann" first
	 * because 'B' (66) is less than 'b' (98).
	 */
	private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
		public int compare(userinfo object1, userinfo object2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getName(), object2.getName());
			if (res == 0) {
				res = object1.getName().compareTo(object2.getName());
			}
			return res;
		}
	};
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add_search provides a search item whose action view holds searchEditText, and the add
		// item.
		getMenuInflater().inflate(R.menu.add_search, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);

		// Set event for the search edit text on menu
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		// Hides the soft keyboard even though the search box was just given focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The adapter is removed before each reload. Every change to the text runs a fresh
				// database query, and an empty box restores the full list.
				listView.setAdapter(null);

				if (!s.toString().equals("")) {

					if (s.length() > 0) {
						getUserListBySearchCriteria(s.toString());
           }
				} else {
					getUserList();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// Starts enrollment with isappopen "yes" and the current job card number.
		case R.id.add:
			Intent it = new Intent(ViewUserBankTraining.this, EnrollActivityBankTraining.class);
			it.putExtra("isappopen", "yes");
			it.putExtra("JobCardNo", JobCardNo);
			startActivity(it);
			return true;

		case android.R.id.home:
			finish();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the offline database opened in onCreate.
		offlinedb.close();

	}

	/**
	 * Posts the company name and role "1" to the server and, on a reply, fills listAdmin with
	 * Number, Fname and Lname, then renders it through addWegit. Rows built here carry no name,
	 * profile or fingerprint. A null result covers both no connection and a failed request, and it
	 * is reported as a connection failure.
	 */
	class getBasivInfo extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;

		String message;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (result == null) // No network connection
			{
				showdialog("Connection failed", "No internet connection");
			} else {
				try {

					listAdmin.clear();
					// The reply must contain a "data" array; if it is missing, a JSONException is
					// printed and listAdmin stays empty because it was cleared just above.
					JSONArray jarray = result.getJSONArray("data");
					for (int i = 0; i < jarray.length(); i++) {
						userinfo ui = new userinfo();
						ui.setId(jarray.getJSONObject(i).getString("Number"));
						ui.setFname(jarray.getJSONObject(i).getString("Fname"));
						ui.setLname(jarray.getJSONObject(i).getString("Lname"));
						listAdmin.add(ui);
					}
					try {

						// Any exception from addWegit is swallowed, so the task ends without
						// changing the screen.
						addWegit(1);
					} catch (Exception ex) {

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is cancelable, so the user can dismiss it before the request finishes;
			// onPostExecute only dismisses it if it is still showing.
			pDialog = new ProgressDialog(ViewUserBankTraining.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("company", currentcompanyname));
			nameval.add(new BasicNameValuePair("role", "1"));
			// The endpoint is the postreceiverurl string resource with the script name appended.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "get_user_from_company_job_card.php";

			try {
				// With no connection, no request is made and json stays null.
				if (cd.isConnectingToInternet()) {
					JSONParser jParser = new JSONParser();
					json = jParser.makeHttpRequest(postReceiverUrl, "post", nameval);
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}

			return json;
		}
	}
}
