/*
 * Shows the current company's sites from the local offline database in a list, with a live search
 * box and a count label. Both loaders, getSiteList and getSiteListBySearchCriteria, clear the
 * shared clist and refill it from a cursor. They filter by the company id found for the stored
 * company name, then bind a new CustomListAdapter. Tapping a row or the add action opens
 * AddSiteActivity, and onResume reloads the full list and count when the user returns. The search
 * box's text watcher picks one of the two loaders on each edit.
 */
package garrifen.com.android.CustomerSupport;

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
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SiteList extends Activity {

	private SharedPreferences.Editor editorcompany;

	ListView sitelistview;

	/**
	 * Holds the rows now on screen: both loaders refill it in place, the adapter's getView reads
	 * it, and the click handler indexes it by position, so all three must see this same list
	 * object.
	 */
	ArrayList<SiteModel> clist;

	TextView txt_siteCount;

	TodoDBClass tododb;

	OfflineDBClass offlinedb;

	ConnectionDetector cd;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	/**
	 * Filled in onCreate from the uerid and usercompany preference files; currentcompanyname is
	 * the value the loaders pass to getmysqlid to find the company id for each query.
	 */
	String userid, userType, companies, currentcompany, currentcompanyname;
	private SharedPreferences compniespreferences;
	boolean isComapnyAssigned;

	MenuItem searchMenuItem;
	EditText searchEditText;
	EditText seachtextview;

	final public int SELECT_COMPANY_RESULT_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_list);

		sitelistview = findViewById(R.id.sitelistview);
		txt_siteCount = findViewById(R.id.txt_siteCount);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		offlinedb = new OfflineDBClass(SiteList.this);
		tododb = new TodoDBClass(SiteList.this);
		cd = new ConnectionDetector(this);

		clist = new ArrayList<SiteModel>();
		clist.clear();

		userid = null;
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();

		// The manager id takes precedence; the plain userid key is read only when managerid is
		// missing or an empty string.
		userid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);

		if (userid == null) {
			userid = prefuser.getString("userid", null);
		} else if (userid.equals("")) {
			userid = prefuser.getString("userid", null);
		}

		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",
				null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		// Runs after the preferences are read because getSiteList derives the company id from
		// currentcompanyname; with a null name the lookup gets null.
		getSiteList();

		// The count is set here and on resume, not while searching; getCountSiteRecords takes no
		// company or search argument.
		getSiteCount();

		sitelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Indexes clist by position rather than using the id argument, because getItemId
				// gives 0 for every row; after a search clist holds the filtered rows, so
				// positions match what is displayed.
				SiteModel jcm = clist.get(position);

				Intent it = new Intent(SiteList.this, AddSiteActivity.class);
				it.putExtra("id", jcm.getId());
				startActivity(it);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs right after onCreate, so the list is loaded twice on first start; it
		// also refreshes the list and its count after returning from AddSiteActivity.
		getSiteList();
		getSiteCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean retval = true;
		switch (id) {

			case android.R.id.home:
				finish();
				break;

			case R.id.add: {
				Intent intent = new Intent(SiteList.this,
						AddSiteActivity.class);
				// Request code 12; when the add screen closes, onResume reloads the list and
				// count.
				startActivityForResult(intent, 12);
			}
			break;

			default:
				retval = super.onOptionsItemSelected(item);
				break;
		}

		return retval;
	}

	/*
	 * custom class for binding data with the listview
	 */
	public class CustomListAdapter extends BaseAdapter {

		List<SiteModel> list = new ArrayList<SiteModel>();
		private Activity activity;

		GPSTracker gps;

		/**
		 * Keeps the given list, which both loaders pass as clist, so getCount and getItem see the
		 * same rows that getView reads through clist.
		 */
		public CustomListAdapter(Activity activity, List<SiteModel> list) {

			gps = new GPSTracker(activity);

			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SiteModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling has to go by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row is inflated once, and its eight TextViews are looked up and stored in a
			// ViewHolder set as the view's tag; a recycled row gets them back from the tag without
			// further lookups.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_site_list, null);

				holder = new ViewHolder();
				holder.txtcustname = convertView.findViewById(R.id.txtcustomername);
				holder.txtaddress = convertView.findViewById(R.id.txtaddress);
				holder.txtcontactname = convertView.findViewById(R.id.txtcontactname);
				holder.txtemail = convertView.findViewById(R.id.txtemail);
				holder.txttel = convertView.findViewById(R.id.txttel);
				holder.txtsitename = convertView.findViewById(R.id.txtsitename);
				holder.txtdescription = convertView.findViewById(R.id.txtdescription);
				holder.txtsite = convertView.findViewById(R.id.txtsitecode);

				SiteModel jcm = new SiteModel();
				jcm = clist.get(position);

				holder.txtcustname.setText(jcm.getCustomername());
				holder.txtaddress.setText(jcm.getAddress());
				holder.txtcontactname.setText(jcm.getContactname());
				holder.txtemail.setText(jcm.getEmail());
				holder.txttel.setText(jcm.getPhone1());
				holder.txtsitename.setText(jcm.getSitename());
				holder.txtdescription.setText(jcm.getDescription());
				holder.txtsite.setText(jcm.getSitecode());

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rebinding runs for new and recycled rows alike, because a recycled view still shows
			// the text of whichever position it held before.
			SiteModel jcm = new SiteModel();
			jcm = clist.get(position);

			holder.txtcustname.setText(jcm.getCustomername());
			holder.txtaddress.setText(jcm.getAddress());
			holder.txtcontactname.setText(jcm.getContactname());
			holder.txtemail.setText(jcm.getEmail());
			holder.txttel.setText(jcm.getPhone1());
			holder.txtsitename.setText(jcm.getSitename());
			holder.txtdescription.setText(jcm.getDescription());
			holder.txtsite.setText(jcm.getSitecode());

			return convertView;
		}

	}

	// it is for caching Views of the UI Components so they do not need to be
	// looked up
	static class ViewHolder {
		TextView txtcontactname, txttel, txtemail, txtcustname, txtaddress, txtsitename, txtdescription, txtsite;
	}

	public void getSiteList() {

		clist.clear();
		// Sites are filtered by the id that getmysqlid returns for the stored company name, not by
		// the currentcompany preference.
		String companyid = offlinedb.getmysqlid(currentcompanyname);

		Cursor c = offlinedb.getSiteList(companyid);
		if (c != null && c.getCount() > 0) {

			while (c.moveToNext()) {
				SiteModel cc = new SiteModel();

				// Rows whose mysql_id is null fall back to userid_timestamp, so each item carries
				// some id for the click handler to pass as the id extra.
				if (c.getString(c.getColumnIndex("mysql_id")) != null) {
					cc.setId(c.getString(c.getColumnIndex("mysql_id")));
				} else {
					cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));
				}

				// The customer column's value is passed to getCustomerName with the same company
				// id, one lookup per row, to get the display name.
				String custname = offlinedb.getCustomerName(c.getString(c.getColumnIndex("customer")), companyid, "customer");
				cc.setCustomername(custname);

				cc.setSitename(c.getString(c.getColumnIndex("sitename")));
				cc.setDescription(c.getString(c.getColumnIndex("description")));

				// The four address parts are joined with single spaces; Java string concatenation
				// writes a null part as the text null, so street 1 Main St, town Leeds, area null,
				// state X gives 1 Main St Leeds null X.
				cc.setAddress(c.getString(c.getColumnIndex("street")) + " "
						+ c.getString(c.getColumnIndex("town")) + " " +
						c.getString(c.getColumnIndex("area")) + " " +
						c.getString(c.getColumnIndex("state")));

				cc.setEmail(c.getString(c.getColumnIndex("email")));
				cc.setPhone1(c.getString(c.getColumnIndex("phone1")));
				cc.setContactname(c.getString(c.getColumnIndex("contactname")));
				cc.setSitecode(c.getString(c.getColumnIndex("sitecode")));

				clist.add(cc);

			}

		}
		c.close();

		// A fresh adapter is set on every reload, so the list view always draws from clist as just
		// refilled.
		CustomListAdapter listadpter = new CustomListAdapter(SiteList.this, clist);
		sitelistview.setAdapter(listadpter);
		listadpter.notifyDataSetChanged();
	}

	private static Comparator<SiteModel> ALPHABETICAL_ORDER = new Comparator<SiteModel>() {

		@Override
		public int compare(SiteModel strObjA, SiteModel strObjB) {
			// Orders by site name ignoring case, then breaks ties case-sensitively; for example
			// ABC and abc tie first, then ABC sorts first because 'A' (65) is less than 'a' (97).
			int res = String.CASE_INSENSITIVE_ORDER.compare(
					strObjA.getSitename(), strObjB.getSitename());
			if (res == 0) {
				res = strObjA.getSitename().compareTo(strObjB.getSitename());
			}
			return res;
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addmenu, menu);

		// Both menu resources inflate into the same menu, so the add and search items appear
		// together and the findItem calls below can find both.
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);

		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);

		searchEditText = (EditText) MenuItemCompat
				.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		searchEditText
				.setHint("Site Name,sitecode,Contact Name,Phone,Email,Area");
		// Keeps the keyboard hidden when the screen opens even though the search box has just
		// requested focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The old adapter is removed first; if the search cursor is null,
				// getSiteListBySearchCriteria sets no new adapter, so the list then shows nothing.
				sitelistview.setAdapter(null);

				if (!((s.toString()).equals(""))) {

					if (s.length() > 0) {

						getSiteListBySearchCriteria(s.toString());

					}
				} else {

					// Clearing the box restores the full list for the company.
					getSiteList();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

		return true;
	}

	/**
	 * Builds rows exactly as getSiteList does, passing the search text through to
	 * getSiteListBySearch; which columns it matches is decided there.
	 */
	public void getSiteListBySearchCriteria(String searchstring) {
		clist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c;
		c = offlinedb.getSiteListBySearch(companyid, searchstring);

		if (c != null) {
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					SiteModel cc = new SiteModel();

					if (c.getString(c.getColumnIndex("mysql_id")) != null) {
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
					} else {
						cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					}

					String custname = offlinedb.getCustomerName(c.getString(c.getColumnIndex("customer")), companyid, "customer");
					cc.setCustomername(custname);

					cc.setSitename(c.getString(c.getColumnIndex("sitename")));
					cc.setDescription(c.getString(c.getColumnIndex("description")));

					cc.setAddress(c.getString(c.getColumnIndex("street")) + " "
							+ c.getString(c.getColumnIndex("town")) + " " +
							c.getString(c.getColumnIndex("area")) + " " +
							c.getString(c.getColumnIndex("state")));

					cc.setEmail(c.getString(c.getColumnIndex("email")));
					cc.setPhone1(c.getString(c.getColumnIndex("phone1")));
					cc.setContactname(c.getString(c.getColumnIndex("contactname")));
					cc.setSitecode(c.getString(c.getColumnIndex("sitecode")));

					clist.add(cc);

				}

			}

			c.close();

			CustomListAdapter listadpter = new CustomListAdapter(SiteList.this, clist);
			sitelistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();

		}

	}

	public int getSiteCount() {

		int totalusercount;

		// Whatever getCountSiteRecords returns is shown as is and also returned; the callers in
		// this class ignore the return value.
		totalusercount = offlinedb.getCountSiteRecords();
		txt_siteCount.setText(Integer.toString(totalusercount));

		return totalusercount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The offline database helper opened in onCreate is closed here, after the last reload of
		// this activity can run.
		offlinedb.close();
	}
}
