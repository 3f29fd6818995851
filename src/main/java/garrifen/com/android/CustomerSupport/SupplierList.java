/*
 * Lists the suppliers of the current company from the local offline database, lets the user filter
 * them through an action-bar search field, and opens AddSupplierActivity to edit a tapped row or
 * to add one. onCreate reads the user and company preferences, then loads the list and the count.
 * onResume reloads both, and the search watcher swaps between the full list and a filtered one.
 * Every loader clears and refills the shared clist and then installs a new CustomListAdapter over
 * it, so row positions in the adapter, getView and the click handler all index that same list.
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

import org.json.JSONObject;

public class SupplierList extends Activity {

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String userid,userType;
	OfflineDBClass offlinedb;
	TodoDBClass tododb;
	ConnectionDetector cd;
	/**
	 * Shared by the two loaders, the adapter and the click listener; each load clears it before
	 * refilling, so it only ever holds the most recent query's rows.
	 */
	ArrayList<CustomerModel> clist;
	ListView customerlistview;
	EditText seachtextview,searchEditText;
	TextView txt_SupplierCount;
	MenuItem searchMenuItem;


	String currentcompanyname,currentcompany,companies;

	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;

	//CONSTANT TO DETERMINE PICKING A COMPANY AS ACTIVITY RESULT
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_list);
		customerlistview = findViewById(R.id.customerlistview);
		txt_SupplierCount = findViewById(R.id.txt_SupplierCount);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		offlinedb = new OfflineDBClass(this);
		tododb = new TodoDBClass(this);

		cd = new ConnectionDetector(this);
		clist= new ArrayList<CustomerModel>();
		clist.clear();

		prefuser = getApplicationContext().getSharedPreferences("uerid",
				MODE_PRIVATE);
		editoruser = prefuser.edit();
		userid = prefuser.getString("managerid",null);
		userType= prefuser.getString("type",null);

		// The manager id takes precedence; a missing or empty "managerid" falls back to the
		// "userid" key, so with managerid "" and userid "7" the activity uses "7".
		if(userid==null){
			userid=prefuser.getString("userid",null);
		}
		else if(userid.equals("")){
			userid=prefuser.getString("userid",null);
		}

		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		companies=compniespreferences.getString("companys", null);
		currentcompany=compniespreferences.getString("currentcompany", null);
		// The company name, not the id, is kept here; both loaders turn it into a database id with
		// getmysqlid.
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

		// The list has to be filled before the click listener can index into clist.
		getSupplierList();
		getSupplierCount();

		// open the selected supplier for editing
		customerlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The position i is valid for clist because the current adapter was built over
				// that same list object.
				CustomerModel jcm = clist.get(i);
				Intent it = new Intent(SupplierList.this, AddSupplierActivity.class);
				// This id is either the row's mysql_id or, for rows without one, its
				// userid_timestamp (see getSupplierList).
				it.putExtra("id", jcm.getId());
				startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list and its count are reloaded on every resume, so changes made in
		// AddSupplierActivity appear on return. The list refreshes this way, not through the
		// request code 12 result.
		getSupplierList();
		getSupplierCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		boolean status = true;

		switch (id){
			case R.id.add :
				Intent intent = new Intent(SupplierList.this, AddSupplierActivity.class);
				// Opens the same screen as a row tap, but with no "id" extra.
				startActivityForResult(intent, 12);
				break;
			case android.R.id.home :
				finish();
				break;
			// Any item other than add and home goes to the framework, and its result is returned.
			default : status = super.onOptionsItemSelected(item);
		}
		return status;
	}

	/**
	 * Adapter over supplier rows that reuses each row view through a ViewHolder kept in the view's
	 * tag.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		List<CustomerModel> list = new ArrayList<CustomerModel>();

		JSONObject job;
		String reply_url;
		GPSTracker gps;

		public CustomListAdapter(Activity activity, List<CustomerModel> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CustomerModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row layout is inflated and its views are looked up only when no recycled view is
			// offered; afterwards the holder is fetched from the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater()
						.inflate(R.layout.layout_for_customer_list, null);

				holder = new ViewHolder();

				holder.txtcustname = convertView.findViewById(R.id.txtcustomername);
				holder.txtstreet = convertView.findViewById(R.id.txtstreet);
				holder.txtarea = convertView.findViewById(R.id.txtarea);
				holder.txttown = convertView.findViewById(R.id.txttown);
				holder.txtstate = convertView.findViewById(R.id.txtstate);
				holder.txtcontactname = convertView.findViewById(R.id.txtcontactname);
				holder.txtemail = convertView.findViewById(R.id.txtemail);
				holder.txttel = convertView.findViewById(R.id.txttel);
				holder.lblcustomername = convertView.findViewById(R.id.lblcustomername);
				holder.lblcustomername.setText("Supplier Name :");

				CustomerModel jcm = new CustomerModel();
				jcm = clist.get(position);
				holder.txtcustname.setText(jcm.getCustname());
				holder.txtstate.setText(jcm.getState());
				holder.txtarea.setText(jcm.getArea());
				holder.txttown.setText(jcm.getTown());
				holder.txtstreet.setText(jcm.getStreet());
				holder.txtcontactname.setText(jcm.getContactname());
				holder.txtemail.setText(jcm.getEmail());
				holder.txttel.setText(jcm.getPhone1());

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Rebinding on every call is required because a recycled view still shows the text of
			// whichever row it last displayed.
			holder.lblcustomername.setText("Supplier Name :");
			CustomerModel jcm = new CustomerModel();
			// Rows are read from the activity's clist, which is the same list passed to the
			// constructor by both loaders.
			jcm = clist.get(position);
			holder.txtcustname.setText(jcm.getCustname());
			holder.txtstate.setText(jcm.getState());
			holder.txtarea.setText(jcm.getArea());
			holder.txttown.setText(jcm.getTown());
			holder.txtstreet.setText(jcm.getStreet());
			holder.txtcontactname.setText(jcm.getContactname());
			holder.txtemail.setText(jcm.getEmail());
			holder.txttel.setText(jcm.getPhone1());

			return convertView;

		}

	}

	/**
	 * Caches the row's TextViews so recycled views avoid repeated findViewById lookups.
	 */
	static class ViewHolder {

		TextView txtcustname,txtstreet,txtarea,txttown,txtstate,txtcontactname,txtemail,txttel;
		TextView lblcustomername;
	}

	public void getSupplierList() {
		String companyid;
		clist.clear();
		CustomerModel cc;
		Cursor c;

		// The company id is resolved from the stored company name, and supplier rows are then
		// selected by that id and the type "supplier".
		companyid = offlinedb.getmysqlid(currentcompanyname);

		c = offlinedb.getCustomerList(companyid,"supplier");

		// A null or empty cursor leaves clist empty, but an adapter is still installed below, so
		// the list view shows no rows rather than stale ones.
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				cc = new CustomerModel();
				// Rows not yet synced have a null mysql_id; for example, a row with mysql_id null
				// and userid_timestamp "5_1700" gets id "5_1700".
				if (c.getString(c.getColumnIndex("mysql_id")) != null)
					cc.setId(c.getString(c.getColumnIndex("mysql_id")));
				else
					cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));

				cc.setStreet(c.getString(c.getColumnIndex("street")));
				cc.setArea(c.getString(c.getColumnIndex("area")));
				cc.setTown(c.getString(c.getColumnIndex("town")));
				cc.setState(c.getString(c.getColumnIndex("state")));
				cc.setCustname(c.getString(c.getColumnIndex("name")));
				cc.setEmail(c.getString(c.getColumnIndex("email")));
				cc.setPhone1(c.getString(c.getColumnIndex("phone1")));
				cc.setContactname(c.getString(c.getColumnIndex("contactname")));

				clist.add(cc);
			}
		}

		// The cursor is closed whether or not it had rows, since every value has already been
		// copied into CustomerModel objects.
		if (c != null) {
			c.close();
		}

		// A fresh adapter is attached on every reload instead of the existing one being updated.
		CustomListAdapter listadpter = new CustomListAdapter(this, clist);
		customerlistview.setAdapter(listadpter);
		listadpter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.addmenu, menu);
		// Both menu resources are inflated into the same menu, which supplies the add item and the
		// search action view.
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);

		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);


		// The search EditText lives inside the search item's custom action view, not in the
		// activity layout.
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		searchEditText.setHint("Supplier Name,Contact Name,Email,Area");

		// The soft keyboard starts hidden, even though the search field has just requested focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The adapter is detached first; if the search query returns a null cursor, no
				// adapter is set again and the list stays empty.
				customerlistview.setAdapter(null);
				// Clearing the search text restores the unfiltered list.
				if(!editable.toString().equals("")){
					if(editable.length() > 0){
						getSupplierListBySearchCriteria(editable.toString());
					}

				}else{
					getSupplierList();
				}

			}
		});
		return true;
	}

	public void getSupplierListBySearchCriteria(String searchstring) {
		String companyid;
		clist.clear();
		CustomerModel cc;
		Cursor c;

		companyid = offlinedb.getmysqlid(currentcompanyname);


		// Same row mapping as getSupplierList, but the query also receives the typed text, matched
		// by the database class.
		c=offlinedb.getCustomerListBySearch(companyid,"supplier",searchstring);
		// The adapter is replaced only when a cursor came back; with a null cursor clist is still
		// cleared above.
		if(c!=null) {
			if(c.getCount()>0){
				while (c.moveToNext()) {
					cc = new CustomerModel();
					if (c.getString(c.getColumnIndex("mysql_id")) != null)
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
					else
						cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));

					cc.setStreet(c.getString(c.getColumnIndex("street")));
					cc.setArea(c.getString(c.getColumnIndex("area")));
					cc.setTown(c.getString(c.getColumnIndex("town")));
					cc.setState(c.getString(c.getColumnIndex("state")));
					cc.setContactname(c.getString(c.getColumnIndex("contactname")));
					cc.setCustname(c.getString(c.getColumnIndex("name")));
					cc.setEmail(c.getString(c.getColumnIndex("email")));
					cc.setPhone1(c.getString(c.getColumnIndex("phone1")));
					clist.add(cc);
				}
			}


			c.close();

			CustomListAdapter listadpter=new CustomListAdapter(this, clist);
			customerlistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}

	}
	/**
	 * Writes the count into the header view and also returns it; the query receives only the type
	 * "supplier", not the company id that the list loaders use.
	 */
	public int getSupplierCount() {
		int totalusercount = 0;
		totalusercount = offlinedb
				.getCountSupplierRecords("supplier");

		txt_SupplierCount.setText(Integer
				.toString(totalusercount));

		return totalusercount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The offline database helper opened in onCreate is closed here when the activity is
		// destroyed.
		offlinedb.close();
	}

	/**
	 * Orders by name ignoring case, and breaks ties case-sensitively: "abc" and "ABC" compare
	 * equal at first, then compareTo gives 'a' minus 'A' = 32, so "ABC" sorts before "abc".
	 */
	private static Comparator<CustomerModel> ALPHABETICAL_ORDER = new Comparator<CustomerModel>() {
		public int compare(CustomerModel str1, CustomerModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getCustname(), str2.getCustname());
			if (res == 0) {
				res = str1.getCustname().compareTo(str2.getCustname());
			}
			return res;
		}
	};

}
