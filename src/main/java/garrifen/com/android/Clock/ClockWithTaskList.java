/*
 * Shows the clock-with-task records kept in the local offline database for the current company as
 * a searchable list, with a task count beside it. onCreate reads the user and company from shared
 * preferences, then getClockWithTaskList fills clist from a cursor and binds a new
 * CustomListAdapter. onResume repeats that load so records added or edited elsewhere appear on
 * return. The action-bar search box switches between a filtered query and the full list as its
 * text changes. Tapping a row opens AddClockwithtaskactivity with that row's fields as extras, and
 * the add item opens it with none. clist is shared by both loaders, the adapter and the click
 * handler, so a list position always indexes the same record in each.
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
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ClockWithTaskList extends Activity {
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String userid, companies, currentcompany,currentcompanyname, userType;
	ConnectionDetector cd;
	/**
	 * Rows currently on screen; both loaders clear and refill it, and the adapter and click
	 * handler read it by position.
	 */
	ArrayList<ClockWithtaskModel> clist;
	OfflineDBClass offlinedb;
	ListView clockwithtasklistview;
	TextView txt_taskCount;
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
		setContentView(R.layout.activity_clock_with_task_list);
		clockwithtasklistview = findViewById(R.id.clockwithtasklistview);
		txt_taskCount = findViewById(R.id.txt_taskCount);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		offlinedb = new OfflineDBClass(this);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		clist = new ArrayList<ClockWithtaskModel>();
		clist.clear();

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// managerid takes priority; when it is null or an empty string the plain userid key is
		// read instead, so managerid "" with userid "7" gives userid "7".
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
		// The loaders turn this company name into a database id through getmysqlid, so the list
		// follows whichever company is current in preferences when the load runs.
		currentcompanyname = compniespreferences.getString("currentcompanyname",null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
		// The list is loaded here and again in onResume, so on first start the query runs twice.
		// The count below is set here and refreshed again in onResume.
		getClockWithTaskList();
		getTaskCount();
		clockwithtasklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position indexes clist directly, which matches the screen because every
					// adapter bound here is built over clist itself.
					ClockWithtaskModel jcm = clist.get(position);
					Intent it = new Intent(ClockWithTaskList.this,
							AddClockwithtaskactivity.class);
					it.putExtra("id", jcm.getId());
					it.putExtra("activityname", jcm.getActivityname());
					it.putExtra("activitycode", jcm.getActivitycode());
					// colname tells the edit screen whether the id is a mysql_id or a
					// userid_timestamp value.
					it.putExtra("colname", jcm.getColname());
					it.putExtra("description", jcm.getDescription());
					startActivity(it);

				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getClockWithTaskList();
		getTaskCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		// No extras are passed here, so AddClockwithtaskactivity gets no id on this path.
		case R.id.add:
		    Intent intent = new Intent(ClockWithTaskList.this, AddClockwithtaskactivity.class);
		    startActivity(intent);        
		    return true;         
		   
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Rebuilds clist from the offline rows for the current company and binds a new adapter over
	 * it. A null or empty cursor leaves clist empty, and the adapter is still bound, so the list
	 * shows no rows.
	 */
	public void getClockWithTaskList() {
		clist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getClockwithTaskList(companyid);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					ClockWithtaskModel cc = new ClockWithtaskModel();
					// A row with a mysql_id is keyed by it; a row whose mysql_id is null is keyed
					// by userid_timestamp, and colname records which of the two columns was used.
					if (c.getString(c.getColumnIndex("mysql_id")) != null) {
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
						cc.setColname("mysql_id");
					} else {
						cc.setId(c.getString(c
								.getColumnIndex("userid_timestamp")));
						cc.setColname("userid_timestamp");
					}

					cc.setActivityname(c.getString(c
							.getColumnIndex("taskactivity")));
					cc.setActivitycode(c.getString(c
							.getColumnIndex("activitycode")));
					cc.setDescription(c.getString(c
							.getColumnIndex("description")));
					clist.add(cc);
				}
			}
			// Each model already holds its own strings, so the cursor can be closed before the
			// adapter is built.
			c.close();
		}
		CustomListAdapter listadpter = new CustomListAdapter(this, clist);
		clockwithtasklistview.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menus are inflated into the same menu, and the search and add items they hold are
		// looked up and dereferenced below, so each must exist.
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
		searchEditText.setHint("Activity Name, Code, Description");
		// SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed even though the search field has just
		// requested focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The adapter is removed before either loader runs. If the search cursor is null,
				// no adapter is bound again and the list stays empty instead of showing old rows.
				// Clearing the text reloads the full list.
				clockwithtasklistview.setAdapter(null);
				if (!s.toString().equals("")) {
					if (s.length() > 0) {
						getClocktaskListBySearchCriteria(s.toString());

					}
				} else {
					getClockWithTaskList();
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
	 * Maps rows the same way as getClockWithTaskList but from the query filtered by searchstring.
	 * It binds an adapter only when the cursor is not null.
	 */
	public void getClocktaskListBySearchCriteria(String searchstring) {
		clist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getClockTaskListBySearch(companyid,searchstring);
		if (c!= null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					ClockWithtaskModel cc = new ClockWithtaskModel();
					if (c.getString(c.getColumnIndex("mysql_id")) != null) {
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
						cc.setColname("mysql_id");
					} else {
						cc.setId(c.getString(c
								.getColumnIndex("userid_timestamp")));
						cc.setColname("userid_timestamp");
					}

					cc.setActivityname(c.getString(c
							.getColumnIndex("taskactivity")));
					cc.setActivitycode(c.getString(c
							.getColumnIndex("activitycode")));
					cc.setDescription(c.getString(c
							.getColumnIndex("description")));
					clist.add(cc);
				}
			}
			c.close();
			CustomListAdapter listadpter = new CustomListAdapter(this, clist);
			clockwithtasklistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}
	}
	/**
	 * Caches a row's three TextViews in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {

		TextView txtactivityname;
		TextView txtactivitycode;
		TextView txtdescription;

	}

	/**
	 * Puts the number from getCountTaskRecords in txt_taskCount and returns it. No company id is
	 * passed, unlike the list query, so the figure comes from that call alone.
	 */
	public int getTaskCount() {
		int totalusercount = offlinedb.getCountTaskRecords();
		txt_taskCount.setText(Integer.toString(totalusercount));
		return totalusercount;
	}

	/**
	 * Orders by activity name ignoring case, then breaks ties case-sensitively. For example,
	 * "Apple" and "apple" tie at first, and compareTo then puts "Apple" first because 'A' (65)
	 * sorts before 'a' (97).
	 */
	private static Comparator<ClockWithtaskModel> ALPHABETICAL_ORDER = new Comparator<ClockWithtaskModel>() {
		public int compare(ClockWithtaskModel str1, ClockWithtaskModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(
					str1.getActivityname(), str2.getActivityname());
			if (res == 0) {
				res = str1.getActivityname().compareTo(str2.getActivityname());
			}
			return res;
		}
	};

	public class CustomListAdapter extends BaseAdapter {
		List<ClockWithtaskModel> list = new ArrayList<ClockWithtaskModel>();
		private Activity activity;
		GPSTracker gps;

		public CustomListAdapter(Activity activity,
				List<ClockWithtaskModel> list) {
			// A GPSTracker is built each time an adapter is made, which happens on every load and
			// search.
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public ClockWithtaskModel getItem(int index) {
			return list.get(index);
		}

		/**
		 * Every row reports id 0, so the click handler relies on position rather than the id
		 * argument.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row layout is inflated only when no recycled view is offered, and its holder is kept
		 * as the tag. Every call then rebinds the three texts from clist at this position, so a
		 * recycled row shows the current record.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				LayoutInflater inflator = activity.getLayoutInflater();
				view = inflator.inflate(R.layout.layout_for_clocktasklist, null);
				holder = new ViewHolder();
				holder.txtactivityname = view.findViewById(R.id.txtactivityname);
				holder.txtactivitycode = view.findViewById(R.id.txtactivitycode);
				holder.txtdescription = view.findViewById(R.id.txtactivitydescription);
				
				ClockWithtaskModel jcm = new ClockWithtaskModel();
				jcm = clist.get(position);
				holder.txtactivityname.setText(jcm.getActivityname());
				holder.txtactivitycode.setText(jcm.getActivitycode());
				holder.txtdescription.setText(jcm.getDescription());
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ClockWithtaskModel jcm = new ClockWithtaskModel();
			jcm = clist.get(position);
			holder.txtactivityname.setText(jcm.getActivityname());
			holder.txtactivitycode.setText(jcm.getActivitycode());
			holder.txtdescription.setText(jcm.getDescription());
			return view;
		}

	}

	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The offline database helper opened in onCreate is closed when the activity is destroyed.
		offlinedb.close();
	}

}
