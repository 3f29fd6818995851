/*
 * Lists the current company's patrol tags from the local database, sorted by tag name. A tapped
 * tag opens in AddPatrolTagActivity for editing, and the add menu item opens the same screen to
 * create one. onCreate reads the user and company from shared preferences, and the company name
 * drives both the full list and the search. getPatrolTagList and getPatrolListBySearchCriteria
 * refill one shared list that each new row adapter wraps, and the action-bar search box switches
 * between them. The list reloads on every resume, so edits show when the user returns.
 */
package garrifen.com.android.Barcode;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ManagePatrolTagActivity extends Activity {
	EditText searchEditText;
	ListView patrollistview;
	OfflineDBClass offlinedb;
	/**
	 * Both loaders refill this list in place, and tap positions index it directly, so it must
	 * match what the adapter shows.
	 */
	ArrayList<PatrolModel> patroltaglist;
	EditText seachtextview;
	MenuItem searchMenuItem;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editoruser;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	String idnumber = "";
	String userType = "";
	String currentcompany;
	String currentcompanyname;
	boolean isComapnyAssigned;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_patrol_tag);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		// Falls back to the manager id when no user id is stored.
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",
				null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		offlinedb = new OfflineDBClass(this);
		patrollistview = findViewById(R.id.patrollistview);
		
		patroltaglist = new ArrayList<PatrolModel>();
		// This is the first load, and onResume loads again straight after it on first start.
		getPatrolTagList();
		patrollistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is passed to the edit screen by both its local id and its user-id
				// timestamp.
				PatrolModel jcm = patroltaglist.get(position);
				Intent it = new Intent(ManagePatrolTagActivity.this,
						AddPatrolTagActivity.class);
				it.putExtra("id", jcm.getId());
				it.putExtra("useridtimestamp",
						jcm.getUserid_timestamp());
				startActivity(it);
			}

		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.asset_menu, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);

		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.assetsearchEditText);

		searchEditText.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Each edit detaches the adapter. An empty box then restores the full list, and any other
		// text runs a filtered query.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				patrollistview.setAdapter(null);

				if (!s.toString().equals("")) {

					if (s.length() > 0) {
						getPatrolListBySearchCriteria(s.toString());
					}
				} else {
					getPatrolTagList();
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

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads so tags added or edited in AddPatrolTagActivity show on return.
		getPatrolTagList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.add:
			// No extras are passed, so the add screen starts empty; it uses request code 12, and
			// onResume reloads the list on return.
			Intent intent = new Intent(this, AddPatrolTagActivity.class);
			startActivityForResult(intent, 12);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	public void getPatrolListBySearchCriteria(String searchstring) {

		patroltaglist.clear();
		String getmysqlcode = offlinedb.getmysqlid(currentcompanyname);
		// The search is keyed by the company name itself, while getPatrolTagList passes the id
		// looked up from that name.
		Cursor c = offlinedb.getpatrolListBySearch(currentcompanyname,
				searchstring);
		if (c.getCount() > 0) {
		}
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					PatrolModel obj = new PatrolModel();
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setUserid_timestamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					obj.setName(c.getString(c.getColumnIndex("patroltagname")));
					obj.setFname(c.getString(c.getColumnIndex("fname")));
					obj.setLname(c.getString(c.getColumnIndex("lname")));
					// The raw site value is stored here, whereas the full list stores the name
					// from getSitename, so the site column shows different text in search results.
					obj.setSite(c.getString(c.getColumnIndex("site")));
					obj.setScan1(c.getString(c.getColumnIndex("scan1")));
					obj.setScan2(c.getString(c.getColumnIndex("scan2")));
					obj.setFullname(c.getString(c.getColumnIndex("name")));

					patroltaglist.add(obj);

					// The list is sorted after each added row, so it is in name order once the
					// loop ends.
					Collections.sort(patroltaglist, ALPHABETICAL_ORDER);

				}

			}

			// The adapter is attached only for a non-null cursor; otherwise the view stays blank
			// after the search box has cleared it.
			CustomListAdapter listadpter = new CustomListAdapter(
					ManagePatrolTagActivity.this, patroltaglist);
			patrollistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();
		}
	}
	
	/**
	 * "alpha" and "Alpha" tie when case is ignored, and then compareTo puts "Alpha" first because
	 * 'A' (65) is below 'a' (97).
	 */
	private static Comparator<PatrolModel> ALPHABETICAL_ORDER = new Comparator<PatrolModel>() {
		public int compare(PatrolModel str1, PatrolModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getName(), str2.getName());
			if (res == 0) {
			res = str1.getName().compareTo(str2.getName());
			}
			return res;
			}
	};
	public void getPatrolTagList() {
		patroltaglist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		// When no id is found for the company name, "0" is used as the company id.
		if (companyid.equals("")) {
			companyid = "0";
		}
		Cursor c = offlinedb.getPatrolTagList(companyid);
		if (c != null && c.getCount() > 0) {

			while (c.moveToNext()) {
				PatrolModel obj = new PatrolModel();
				obj.setId(c.getString(c.getColumnIndex("id")));
				obj.setUserid_timestamp(c.getString(c
						.getColumnIndex("userid_timestamp")));
				obj.setName(c.getString(c.getColumnIndex("patroltagname")));
				// Each row's stored site value is turned into a site name for the same company id,
				// with one lookup per row.
				String sitename = offlinedb.getSitename(
						c.getString(c.getColumnIndex("site")), companyid);
				obj.setSite(sitename);
				obj.setDescription(c.getString(c.getColumnIndex("description")));

				patroltaglist.add(obj);
			}
			// Sorted once after all rows are read, so tap positions follow name order, not query
			// order.
			Collections.sort(patroltaglist, ALPHABETICAL_ORDER);

		}
		c.close();

		// A new adapter is attached even when no rows came back, which shows an empty list.
		CustomListAdapter listadpter = new CustomListAdapter(
				ManagePatrolTagActivity.this, patroltaglist);
		patrollistview.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		JSONObject job;
		String reply_url;
		/**
		 * Keeps the caller's list object, so later clears and refills in the activity change what
		 * this adapter reports.
		 */
		List<PatrolModel> list = new ArrayList<PatrolModel>();
		GPSTracker gps;

		public CustomListAdapter(Activity activity, List<PatrolModel> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public PatrolModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the layout and looks up child views only for a new row view, caching them
			// in the view's tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_for_patrollist, null);
				holder = new ViewHolder();
				holder.txtname = (TextView) convertView
						.findViewById(R.id.txtchemicalname);
				holder.txtlist = (TextView) convertView
						.findViewById(R.id.txtlist);
				holder.txtmeasure = (TextView) convertView
						.findViewById(R.id.txtmeasure);
				holder.imgedit = (ImageView) convertView
						.findViewById(R.id.imgedit);
				PatrolModel jcm = new PatrolModel();
				holder.txtname.setText(jcm.getName());
				holder.txtlist.setText(jcm.getSite());
				holder.txtmeasure.setText(jcm.getDescription());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PatrolModel jcm = new PatrolModel();
			PatrolModel jcms = list.get(position);

			// Each row shows the tag name, site and description, rebound on every call, including
			// for recycled views.
			holder.txtname.setText(jcms.getName());
			holder.txtlist.setText(jcms.getSite());
			holder.txtmeasure.setText(jcms.getDescription());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);
			return convertView;
		}

		class ViewHolder {
			TextView txtname, txtlist, txtmeasure;
			ImageView imgedit;

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate; no load may run after this.
		offlinedb.close();
	}
}
