/*
 * Shows the users of the current company from the local offline database in a ListView, with a
 * live search box, a total count, and links to EnrollActivity for adding or opening a user.
 * onCreate reads the user and company preferences, loads the list and the count, and wires row
 * clicks, while onResume reloads the list after returning from another screen. getUserList and
 * getUserListBySearchCriteria both refill the shared listAdmin, sort it by name and bind it
 * through a new CustomListAdapter that holds that same list, so a clicked position indexes
 * listAdmin directly. An AsyncTask can also fetch users from a remote endpoint into listAdmin and
 * render them through addWegit.
 */
package garrifen.com.android.manager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import garrifen.com.cloud.workingintime.apk.EnrollActivity;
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

/**
 * The activity holds one listAdmin that the loaders, the adapter and the row click listener all
 * share.
 */
public class ViewUser extends Activity {

	/**
	 * Both values come from SharedPreferences in onCreate and stay null when the key was never
	 * stored.
	 */
	String userType, companies;
	/**
	 * Set once in onCreate on the thread that runs it; cd.get() returns a value only on that same
	 * thread.
	 */
	final ThreadLocal<ConnectionDetector> cd = new ThreadLocal<ConnectionDetector>();
	private ListView listView;
	/**
	 * Rows for the SimpleAdapter path in addWegit, one map per user with the keys title, info and
	 * img.
	 */
	private List<Map<String, Object>> mData;
	private SimpleAdapter adapter;
	/**
	 * Backing list for whichever adapter is currently bound; cleared and refilled on every load or
	 * search.
	 */
	ArrayList<userinfo> listAdmin;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	/**
	 * currentcompanyname is the filter passed to the offline queries and the remote request;
	 * currentcompany is passed only to the count query.
	 */
	String currentcompany, currentcompanyname;
	/**
	 * Read from preferences in onCreate; no other shown code uses it.
	 */
	boolean isComapnyAssigned = false;
	String idnumber = "";
	SharedPreferences prefs;
	SharedPreferences.Editor editpref;
	ImageButton closeSearchViewImageButton;
	EditText seachtextview;
	TodoDBClass tododb;
	EditText searchEditText;
	MenuItem searchMenuItem;
	OfflineDBClass offlinedb;
	/**
	 * Shows the number returned by getUserCount, filled once in onCreate.
	 */
	TextView txt_userCount;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewuser);
		tododb = new TodoDBClass(this);
		offlinedb = new OfflineDBClass(this);
		// The file name "uerid" and the keys "userid" and "type" must match what other screens
		// write; a missing key yields null.
		prefs = this.getApplicationContext().getSharedPreferences("uerid",
				Context.MODE_PRIVATE);
		editpref = prefs.edit();
		idnumber = prefs.getString("userid", null);
		userType = prefs.getString("type", null);
		// Created on the UI thread so doInBackground reaches it through cd.get().
		cd.set(new ConnectionDetector(this));
		this.compniespreferences = this.getApplicationContext()
				.getSharedPreferences("usercompany", Context.MODE_PRIVATE);
		this.editorcompany = this.compniespreferences.edit();
		companies = this.compniespreferences.getString("companys", null);
		currentcompany = this.compniespreferences.getString("currentcompany",
				null);
		isComapnyAssigned = this.compniespreferences.getBoolean(
				"isComapnyAssigned", false);
		currentcompanyname = this.compniespreferences.getString(
				"currentcompanyname", null);
		listAdmin = new ArrayList<userinfo>();
		// The home icon is the left drawable and is made clickable; onOptionsItemSelected finishes
		// the activity when android.R.id.home arrives.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		listView = findViewById(R.id.listViewusers);
		txt_userCount = findViewById(R.id.txt_userCount);
		// The count is loaded only here, so it is not refreshed by onResume or by searches.
		getUserList();
		getUserCount();
		// Positions come from the bound adapter, whose list is listAdmin itself, so after a search
		// pos indexes the filtered results.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Guards the empty list; an empty cursor leaves listAdmin with no entries, so
				// there is nothing to open.
				if (listAdmin.size() > 0) {
					Intent it = new Intent(ViewUser.this, EnrollActivity.class);
					it.putExtra("idnumber", listAdmin.get(pos).getId());

					// The position travels as a String, so the receiving screen must parse it back
					// to a number.
					String currentpos = Integer.toString(pos);
					it.putExtra("Position", currentpos);
					startActivity(it);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes fall through with no action; results from started activities are
		// ignored.
		switch (resultCode) {
		case 0:
			break;

		case -1:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from the offline database each time the screen returns to the foreground, which
		// picks up users added or edited in EnrollActivity; onCreate also loads once before the
		// first onResume.
		getUserList();

	}

	/**
	 * Looks up the logo stored for the company name saved under appComapnyName and shows it with
	 * that name in the action bar, falling back to the left drawable and an empty title.
	 */
	private void setIcon() {

		String icon = "";
		SharedPreferences prefapplogocompany = this
				.getApplicationContext().getSharedPreferences("appcompany",
						Context.MODE_PRIVATE);
		// edit() is called but its editor is not kept, so nothing is written back.
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes are doubled so the name cannot break out of the SQL literal
		String safeiconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ safeiconname + "'");
		// No matching row resets the bar, but icon stays "", so the else branch below resets it
		// again.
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
		// icon starts as "" and is only replaced by a non-null string, so this check never fails;
		// the real test is the empty and "N/A" check below.
		if (icon != null) {
			if (!icon.equals("") && !icon.equals("N/A")) {
				// The logo text is standard Base64 (DEFAULT flags); invalid input makes decode
				// throw IllegalArgumentException, which is not caught here.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);// set your icon

				// The company name is shown as the title only when a logo was found and the name
				// is non-empty.
				if (iconname != null) {
					if (!iconname.equals(""))
						getActionBar().setTitle(iconname);
				}

			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}

	/**
	 * Plain informational dialog whose OK button only closes it.
	 */
	public void showdialog(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Rebuilds the SimpleAdapter rows from listAdmin; tp is not read. It clears and notifies
	 * first, then notifies again after refilling.
	 */
	public void addWegit(int tp) {
		mData.clear();
		adapter.notifyDataSetChanged();
		int n = listAdmin.size();
		// An empty list yields one placeholder row with the guest image instead of an empty view.
		if (n < 1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "No registered user");
			map.put("info", "Please register users");
			map.put("img", R.drawable.guest);
			mData.add(map);

		} else {

			for (int i = 0; i < n; i++) {

				userinfo person = listAdmin.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", person.getName());
				map.put("info", person.getId());
				// An empty profile string skips decoding and uses the guest bitmap.
				if (!person.getProfile().equals("")) {
					try {
						// The URL_SAFE and NO_WRAP flags differ from the DEFAULT decoding
						// used in the adapter.
						byte[] encodeByte = Base64.decode(person.getProfile(),
								Base64.URL_SAFE | Base64.NO_WRAP);

						// decodeByteArray returns null when the bytes are not an image, which is
						// handled below.
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								encodeByte, 0, encodeByte.length);
						if (bitmap != null) {
							// Every decoded picture is scaled to 140 by 140 pixels with filtering
							// before it goes into the row map.
							Bitmap localBitmap = Bitmap.createScaledBitmap(
									bitmap, 140, 140, true);
							map.put("img", localBitmap);

						} else {
							map.put("img", ExtApi.LoadBitmap(getResources(),
									R.drawable.guest));
						}
					} catch (IllegalArgumentException e) {
						// Malformed Base64 throws IllegalArgumentException; the row still gets the
						// guest image so every user keeps a row.
						map.put("img", ExtApi.LoadBitmap(getResources(),
								R.drawable.guest));

					}
				} else {
					map.put("img", ExtApi.LoadBitmap(getResources(),
							R.drawable.guest));

				}

				mData.add(map);
			}

		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns null for a zero-length array instead of asking BitmapFactory to decode nothing.
	 */
	private Bitmap Bytes2Bimap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	/**
	 * Plain holder for one user row; every field is a String and stays null until its setter is
	 * called.
	 */
	public class userinfo {
		/**
		 * name holds the display text built by the loaders as "lname fname"; the comparator and
		 * the title cell read it.
		 */
		String id,fname,lname,passport,profile,fingerprint,name,bioenrollid,staffno,payrollcode,datecreated;

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}


		public String getBioenrollid() {
			return bioenrollid;
		}


		public void setBioenrollid(String bioenrollid) {
			this.bioenrollid = bioenrollid;
		}


		public String getStaffno() {
			return staffno;
		}


		public void setStaffno(String staffno) {
			this.staffno = staffno;
		}


		public String getPayrollcode() {
			return payrollcode;
		}


		public void setPayrollcode(String payrollcode) {
			this.payrollcode = payrollcode;
		}


		/**
		 * @param id
		 *            the id to set
		 */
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

	/**
	 * Posts the current company name with role "1" to the remote user endpoint, shows a progress
	 * dialog while waiting, and on success replaces listAdmin with the returned users and renders
	 * them through addWegit.
	 */
	class getBasivInfo extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// pDialog is created in onPreExecute, which always runs first on the UI thread, so it
			// is not null here.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A null result means no connection, a request error or a null reply from the parser,
			// and all of these get the same message.
			if (result == null) {
				ViewUser.this.showdialog("Connection failed",
						"No internet connection");
			} else {
				try {

					// The old list is cleared only after a reply arrives, so a failed request
					// keeps the current rows.
					listAdmin.clear();
					// Expects {"data":[{"Number":..,"Fname":..,"Lname":..}]}; a missing key throws
					// JSONException and the partly filled list stays as is.
					JSONArray jarray = result.getJSONArray("data");
					for (int i = 0; i < jarray.length(); i++) {
						userinfo ui = new userinfo();
						// Only id, first and last name come from the server; name and profile stay
						// null on these entries.
						ui.setId(jarray.getJSONObject(i).getString("Number"));
						ui.setFname(jarray.getJSONObject(i).getString("Fname"));
						ui.setLname(jarray.getJSONObject(i).getString("Lname"));
						listAdmin.add(ui);
					}


					// Any exception while rendering is swallowed, so the list may simply not
					// update.
					try {

						addWegit(1);
					} catch (Exception e) {
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can dismiss the dialog by pressing back while the request is
			// still running.
			pDialog = new ProgressDialog(ViewUser.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONParser jParser;
			JSONObject json = null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("company", currentcompanyname));
			nameval.add(new BasicNameValuePair("role", "1"));
			// The base URL comes from the string resource postreceiverurl, with the script name
			// appended.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_user_from_company_job_card.php";

			try {
				// When offline no request is made and json stays null, which onPostExecute reports
				// as a connection failure.
				if (cd.get().isConnectingToInternet()) {
					jParser = new JSONParser();

					json = jParser.makeHttpRequest(postReceiverUrl, "post",
							nameval);

				}

			} catch (Exception e) {
				Log.e("error", e.getMessage());

			}
			// Returns null on any failure; only the message is logged.
			return json;
		}

	}

	/**
	 * Same mapping as getUserList, but rows come from the offline search query for the current
	 * company and the typed text.
	 */
	public void getUserListBySearchCriteria(String searchstring) {

		listAdmin.clear();
		Cursor c = offlinedb.getUserListBySearch(currentcompanyname,
				searchstring);
		c.getCount();
		if (c != null) {
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					userinfo ui = new userinfo();
					ui.setId(c.getString(c.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c.getColumnIndex("fname")));
					ui.setLname(c.getString(c.getColumnIndex("lname")));
					// Display name is last name, a space, then first name, e.g. "Smith John"; the
					// comparator sorts by this string.
					ui.setName(c.getString(c.getColumnIndex("lname")) + " "
							+ c.getString(c.getColumnIndex("fname")));
					ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
					ui.setPassport(c.getString(c.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
					ui.setFingerprint(c
							.getString(c.getColumnIndex("fingerprint")));
					// Both null and the literal text "null" become "", so the row shows blank
					// instead of the word null.
					if (c.getString(c.getColumnIndex("bio_enroll_id")) != null &&
							!c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")) {
						ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
					}
					else
					{
						ui.setBioenrollid("");
					}
					
					if (c.getString(c.getColumnIndex("payroll_code")) != null &&
							!c.getString(c.getColumnIndex("payroll_code")).equals("null")) {
						ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
					}
					else
					{
						ui.setPayrollcode("");
					}
					
					// Staff number is checked for null only; the text "null" is shown as is.
					if (c.getString(c.getColumnIndex("staffNumber")) != null) {
						ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
					}
					else
					{
						ui.setStaffno("");
					}
					listAdmin.add(ui);
					// Re-sorting after each add keeps listAdmin ordered by display name at the end
					// of the loop.
					Collections.sort(listAdmin, ALPHABETICAL_ORDER);
				}
			}

			// A new adapter wraps listAdmin itself, so later clears and refills change what this
			// adapter shows.
			CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
			listView.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}
		c.close();
	}

	/**
	 * Orders by display name ignoring case, then breaks ties case-sensitively: "smith a" and
	 * "Smith a" tie first, then 'S' (83) sorts before 's' (115), so "Smith a" comes first.
	 */
	private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
		public int compare(userinfo downloadObjectA,
				userinfo downloadObjectB) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(
					downloadObjectA.getName(), downloadObjectB.getName());
			if (res == 0) {
				res = downloadObjectA.getName().compareTo(
						downloadObjectB.getName());
			}
			return res;
		}
	};

	/**
	 * Loads every user of the current company from the offline database into listAdmin, sorted by
	 * name, and binds a new CustomListAdapter; with no rows the list is left empty.
	 */
	public void getUserList() {
		listAdmin.clear();
		// The company name alone selects the rows; a null name from preferences is passed through
		// unchanged.
		Cursor c = offlinedb.getAllCompanyUserList(currentcompanyname);
		c.getCount();
		if (c != null) {
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					userinfo ui = new userinfo();
					ui.setId(c.getString(c.getColumnIndex("id_Number")));
					ui.setFname(c.getString(c.getColumnIndex("fname")));
					ui.setLname(c.getString(c.getColumnIndex("lname")));
					ui.setName(c.getString(c.getColumnIndex("lname")) + " "
							+ c.getString(c.getColumnIndex("fname")));
					ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
					ui.setPassport(c.getString(c.getColumnIndex("passportno")));
					ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
					ui.setFingerprint(c
							.getString(c.getColumnIndex("fingerprint")));
					// Values missing in the table or stored as the text "null" are shown as empty
					// cells.
					if (c.getString(c.getColumnIndex("bio_enroll_id")) != null &&
							!c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")) {
						ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
					}
					else
					{
						ui.setBioenrollid("");
					}
					
					
					if (c.getString(c.getColumnIndex("payroll_code")) != null &&
							!c.getString(c.getColumnIndex("payroll_code")).equals("null")) {
						ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
					}
					else
					{
						ui.setPayrollcode("");
					}
					
					if (c.getString(c.getColumnIndex("staffNumber")) != null) {
						ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
					}
					else
					{
						ui.setStaffno("");
					}
					
					listAdmin.add(ui);
					Collections.sort(listAdmin, ALPHABETICAL_ORDER);
				}
			}

			// Binding happens even when the cursor has no rows, which replaces any old adapter
			// with an empty one.
			CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
			listView.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}
		c.close();
	}

	/**
	 * Inflates the add and search actions and attaches a text watcher that re-queries the list on
	 * every edit.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_search, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);
		// The search field lives inside the action view of the search item, so it is found through
		// that view rather than the activity layout.
		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		// Keeps the keyboard hidden when the screen opens even though the field asked for focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Unbinding first means a query that fails leaves the list empty rather than
				// stale.
				listView.setAdapter(null);
				// Non-empty text runs the search; clearing the box restores the full company list.
				if (!s.toString().equals("")) {
					if (s.length() > 0) {
						getUserListBySearchCriteria(s.toString());
					}
				} else {
					getUserList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		return true;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView txtid,txtname,txtfirstname,txtlastname,txtbioenrollid,txtpayrollcode,txtstaffno;
		ImageView imguser, imgfingerprint, imgedit;
	}

	/**
	 * "add" opens a blank enrolment with isappopen "yes"; the home icon closes this screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		case R.id.add:
			Intent it = new Intent(this, EnrollActivity.class);
			it.putExtra("isappopen", "yes");
			startActivity(it);
			return true;
		case android.R.id.home:
			// app icon in action bar clicked; close this screen
			finish();
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Passes both the company name and the company value to the count query, shows the result and
	 * returns it.
	 */
	public int getUserCount() {
		int totalusercount = offlinedb.getCountUserRecords(currentcompanyname, currentcompany);
		txt_userCount.setText(Integer.toString(totalusercount));
		return totalusercount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
	}

	/**
	 * Binds userinfo entries to rows of layout_for_userlist, showing ids, names, codes, the
	 * profile picture and a fingerprint marker.
	 */
	public class CustomListAdapter extends BaseAdapter {
		private Activity activity;
		JSONObject job;
		String reply_url;
		/**
		 * Replaced in the constructor by the caller's list, so the adapter shares listAdmin
		 * instead of copying it.
		 */
		List<userinfo> list = new ArrayList<userinfo>();
		GPSTracker gps;

		@SuppressLint("InflateParams")
		public CustomListAdapter(Activity activity, List<userinfo> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener in onCreate uses the position instead.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_for_userlist, null);
				holder = new ViewHolder();

				holder.txtid = convertView.findViewById(R.id.txtid);
				holder.txtfirstname = (TextView) convertView
						.findViewById(R.id.txtfirstname);
				holder.txtlastname = (TextView) convertView
						.findViewById(R.id.txtlastname);
				holder.txtname = (TextView) convertView
						.findViewById(R.id.txtusername);

				holder.txtbioenrollid = (TextView) convertView
						.findViewById(R.id.txtbioenrollid);
				holder.txtpayrollcode = (TextView) convertView
						.findViewById(R.id.txtpayrollcode);
				holder.txtstaffno = (TextView) convertView
						.findViewById(R.id.txtstaffno);

				holder.imguser = (ImageView) convertView
						.findViewById(R.id.imgUser);
				holder.imgfingerprint = (ImageView) convertView
						.findViewById(R.id.imgfingerprint);
				holder.imgedit = (ImageView) convertView
						.findViewById(R.id.imgedit);

				// This first binding covers only newly inflated rows; the same data is set again
				// after the if-else.
				userinfo jcm = new userinfo();
				jcm = list.get(position);

				holder.txtid.setText(jcm.getId());
				holder.txtname.setText(jcm.getName());
				holder.txtfirstname.setText(jcm.getFname());
				holder.txtlastname.setText(jcm.getLname());

				holder.txtbioenrollid.setText(jcm.getBioenrollid());
				holder.txtstaffno.setText(jcm.getStaffno());
				holder.txtpayrollcode.setText(jcm.getPayrollcode());
				try {
					// A null or "null" profile skips decoding here and leaves the image as in the
					// layout.
					if (jcm.getProfile() != null && !jcm.getProfile().equals("null")) {
						byte[] encodeByte = Base64.decode(
								jcm.getProfile(),
								Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
								encodeByte.length);

						if (bitmap != null) {

							holder.imguser
									.setImageBitmap(bitmap);

						} else {
							holder.imguser.setImageResource(R.drawable.guest);

						}
					}
				} catch (IllegalArgumentException e) {
				}

				// A fingerprint value of exactly "1" shows the thumbprint icon; any other value
				// shows the empty marker.
				if (jcm.getFingerprint().equals("1")) {
					holder.imgfingerprint
							.setImageResource(R.drawable.thumbprint);
				} else {
					holder.imgfingerprint
							.setImageResource(R.drawable.empty_green);
				}

				// Stores the holder so the recycled branch can retrieve it with getTag.
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Rebinds every field for the current position, which overwrites values left from the
			// row's previous user.
			userinfo jcm = new userinfo();
			jcm = list.get(position);

			holder.txtid.setText(jcm.getId());
			holder.txtname.setText(jcm.getName());
			holder.txtfirstname.setText(jcm.getFname());
			holder.txtlastname.setText(jcm.getLname());

			holder.txtbioenrollid.setText(jcm.getBioenrollid());
			holder.txtstaffno.setText(jcm.getStaffno());
			holder.txtpayrollcode.setText(jcm.getPayrollcode());
			try {
				// Profiles are decoded with DEFAULT flags here, unlike the URL_SAFE and NO_WRAP
				// flags in addWegit.
				if (jcm.getProfile() != null && !jcm.getProfile().equals("null")) {
					byte[] encodeByte = Base64.decode(
							jcm.getProfile(),
							Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
							encodeByte.length);

					if (bitmap != null) {

						holder.imguser
								.setImageBitmap(bitmap);

					} else {
						holder.imguser.setImageResource(R.drawable.guest);

					}
				} else {
					// recycled rows must not keep the previous user's picture
					holder.imguser.setImageResource(R.drawable.guest);
				}
			} catch (IllegalArgumentException e) {
			}

			// Set on every call so a recycled row never keeps the previous user's fingerprint
			// marker.
			if (jcm.getFingerprint().equals("1")) {
				holder.imgfingerprint.setImageResource(R.drawable.thumbprint);
			} else {
				holder.imgfingerprint.setImageResource(R.drawable.empty_green);
			}
			return convertView;
		}

		@Override
		public userinfo getItem(int index) {
			// Returns the userinfo at index from the shared list.
			return list.get(index);
		}
	}

}
