/*
 * Lists the field records for the current company from the local offline database. It has a search
 * box and shows a field count. onCreate reads the user and company from shared preferences, then
 * getFieldRecordList fills flist from a cursor and binds a new CustomListAdapter. onResume runs
 * that load again so changes made elsewhere show on return. Text typed in the action-bar search
 * box switches the list between a filtered query and the full list. A row tap opens
 * AddFieldRecordActivity with the record's fields, and the add item opens it empty. flist is
 * shared by the loaders, the adapter and the click handler, so a position means the same record in
 * each.
 */
package garrifen.com.android.Clock;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import garrifen.com.android.Chemicals.ChemicalModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ManageFieldActivity extends Activity {
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String userid, companies, currentcompany,currentcompanyname, userType;
	ConnectionDetector cd;
	/**
	 * Records currently on screen; cleared and refilled by both loaders and read by position in
	 * the adapter and click handler.
	 */
	ArrayList<FieldRecordModel> flist;
	OfflineDBClass offlinedb;
	ListView Fieldrecordlistview;
	TextView txt_FieldCount;
	MenuItem searchMenuItem;
	EditText searchEditText;
	EditText seachtextview;
	TodoDBClass tododb;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	private EditText editText1, editText2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_field);
		Fieldrecordlistview = findViewById(R.id.fieldrecordlistview);
		txt_FieldCount = findViewById(R.id.txt_FieldCount);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		// The left icon stands in for the home button; a tap on it arrives as android.R.id.home
		// and finishes the activity.
		ab.setIcon(R.drawable.left);

		offlinedb = new OfflineDBClass(this);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		flist = new ArrayList<FieldRecordModel>();
		flist.clear();

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// managerid wins when it holds text; when it is null or "" the userid key is read instead,
		// so managerid null with userid "7" gives "7".
		userid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);
		if(userid==null)
		{
			userid = prefuser.getString("userid", null);
		}else if(userid.equals(""))
		{
			userid = prefuser.getString("userid", null);
		}
		/**
		 * Get company list
		 */
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		// getmysqlid turns this name into the company id passed to every list query.
		currentcompanyname = compniespreferences.getString("currentcompanyname",null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
		// The list is loaded here and again in onResume, so on first start the query runs twice.
		// The count below is set here and refreshed again on resume.
		getFieldRecordList();
		getFieldCount();
		Fieldrecordlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position indexes flist directly, which lines up with the screen because
					// each bound adapter wraps flist itself.
					FieldRecordModel jcm = flist.get(position);
					Intent it = new Intent(ManageFieldActivity.this,AddFieldRecordActivity.class);
					it.putExtra("id", jcm.getId());
					it.putExtra("fieldname", jcm.getFieldname());
					it.putExtra("fieldkey", jcm.getFieldkey());
					// The site value goes out under the extra key "site", and the id column name
					// goes under "colname".
					it.putExtra("site", jcm.getFieldsite());
					it.putExtra("colname", jcm.getColname());
					it.putExtra("fielddescription", jcm.getFeilddescription());
					startActivity(it);

				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getFieldRecordList();
		getFieldCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		// With no extras, AddFieldRecordActivity receives no id and no colname on this path.
		case R.id.add:
		    Intent intent = new Intent(ManageFieldActivity.this, AddFieldRecordActivity.class);
		    startActivity(intent);        
		    return true;         
		   
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Reloads flist with the current company's field records and binds a new adapter. A null or
	 * empty cursor still ends with an adapter bound, showing no rows.
	 */
	public void getFieldRecordList() {
		flist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getFieldRecordList(companyid);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					FieldRecordModel cc = new FieldRecordModel();
					// Records that carry a mysql_id use it as their key. When mysql_id is null,
					// userid_timestamp is used instead, and colname notes which column the key
					// came from.
					if (c.getString(c.getColumnIndex("mysql_id")) != null) {
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
						cc.setColname("mysql_id");
					} else {
						cc.setId(c.getString(c
								.getColumnIndex("userid_timestamp")));
						cc.setColname("userid_timestamp");
					}

					cc.setFieldname(c.getString(c
							.getColumnIndex("fieldname")));
					cc.setFieldkey(c.getString(c
							.getColumnIndex("fieldkey")));
					cc.setFieldsite(c.getString(c
							.getColumnIndex("site")));
					cc.setFeilddescription(c.getString(c
							.getColumnIndex("fielddescription")));
					flist.add(cc);
				}
			}
			c.close();
		}
		CustomListAdapter listadpter = new CustomListAdapter(this, flist);
		Fieldrecordlistview.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add and search items come from these two menus and are dereferenced below, so both
		// must be present.
		getMenuInflater().inflate(R.menu.addmenu, menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);

		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		// SOFT_INPUT_STATE_HIDDEN below keeps the keyboard down even though the search field
		// requests focus first.
		searchEditText.setHint("Field Name, Key, Site,Description");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The old adapter is dropped first, so a null search cursor leaves an empty list
				// rather than stale rows. Empty text restores the full list.
				Fieldrecordlistview.setAdapter(null);
				if (!s.toString().equals("")) {
					if (s.length() > 0) {
						getFieldListBySearchCriteria(s.toString());
					}
				} else {
					getFieldRecordList();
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
	 * Same row mapping as getFieldRecordList, but over the query filtered by searchstring. An
	 * adapter is bound only when the cursor is not null.
	 */
	public void getFieldListBySearchCriteria(String searchstring) {
		flist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getFieldTaskListBySearch(companyid, searchstring);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					FieldRecordModel cc = new FieldRecordModel();
					if (c.getString(c.getColumnIndex("mysql_id")) != null) {
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
						cc.setColname("mysql_id");
					} else {
						cc.setId(c.getString(c
								.getColumnIndex("userid_timestamp")));
						cc.setColname("userid_timestamp");
					}

					cc.setFieldname(c.getString(c
							.getColumnIndex("fieldname")));
					cc.setFieldkey(c.getString(c
							.getColumnIndex("fieldkey")));
					cc.setFieldsite(c.getString(c
							.getColumnIndex("site")));
					cc.setFeilddescription(c.getString(c
							.getColumnIndex("fielddescription")));
					flist.add(cc);
				}
			}
			// The models already hold their own strings, so binding before the cursor closes reads
			// nothing from the cursor.
			CustomListAdapter listadpter = new CustomListAdapter(this, flist);
			Fieldrecordlistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();
		}
	}
	/**
	 * Keeps a row's four TextViews in the view's tag, so recycled rows reuse them without new
	 * lookups.
	 */
	static class ViewHolder {

		TextView txtfieldname;
		TextView txtfieldkey;
		TextView txtfielddescription;
		TextView txtsite;

	}

	/**
	 * Shows the result of getCountFieldsRecords in txt_FieldCount and returns it. That call takes
	 * no company id, so the figure need not equal the rows listed.
	 */
	public int getFieldCount() {
		int totalusercount = offlinedb.getCountFieldsRecords();
		txt_FieldCount.setText(Integer.toString(totalusercount));
		return totalusercount;
	}


	public class CustomListAdapter extends BaseAdapter {
		List<FieldRecordModel> list = new ArrayList<FieldRecordModel>();
		private Activity activity;
		GPSTracker gps;
		String reply_url;
		JSONObject job;

		public CustomListAdapter(Activity activity,
				List<FieldRecordModel> list) {
			// Each adapter builds its own GPSTracker, and a new adapter is made on every load and
			// search.
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public FieldRecordModel getItem(int index) {
			return list.get(index);
		}

		/**
		 * All rows report id 0; the click handler works from position instead.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row layout is inflated and given a holder only when no recycled view arrives. Every
		 * call then rebinds all four texts from flist at this position.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				LayoutInflater inflator = activity.getLayoutInflater();
				view = inflator.inflate(R.layout.layout_fieldrecord_list, null);
				holder = new ViewHolder();
				holder.txtfieldname = view.findViewById(R.id.txtfieldname);
				holder.txtfieldkey = view.findViewById(R.id.txtfieldkey);
				holder.txtfielddescription = view.findViewById(R.id.txtfielddescription);
				holder.txtsite = view.findViewById(R.id.txtfieldsite);
				
				FieldRecordModel jcm = new FieldRecordModel();
				jcm = flist.get(position);
				holder.txtfieldname.setText(jcm.getFieldname());
				holder.txtfieldkey.setText(jcm.getFieldkey());
				holder.txtfielddescription.setText(jcm.getFeilddescription());
				holder.txtsite.setText(jcm.getFieldsite());
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			FieldRecordModel jcm = new FieldRecordModel();
			jcm = flist.get(position);
			holder.txtfieldname.setText(jcm.getFieldname());
			holder.txtfieldkey.setText(jcm.getFieldkey());
			holder.txtfielddescription.setText(jcm.getFeilddescription());
			holder.txtsite.setText(jcm.getFieldsite());
			
			return view;
		}

	}

	/**
	 * Compares chemical names ignoring case and breaks ties case-sensitively. For example, "Zinc"
	 * vs "zinc" tie at first, and then "Zinc" comes first because 'Z' (90) sorts before 'z' (122).
	 */
	private static Comparator<ChemicalModel> ALPHABETICAL_ORDER = new Comparator<ChemicalModel>() {
		public int compare(ChemicalModel str1, ChemicalModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(
					str1.getChemicalname(), str2.getChemicalname());
			if (res == 0) {
				res = str1.getChemicalname().compareTo(str2.getChemicalname());
			}
			return res;
		}
	};
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Closes the offline database helper that onCreate opened.
		offlinedb.close();
	}
}
