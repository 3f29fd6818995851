/*
 * Lists the teams of the current company, shows a team count, lets the user search and opens
 * EditTeam for a tapped team. onCreate reads the stored user and company settings, loads teams
 * through getTeamList and fills txt_teamCount. onResume reloads the list each time the screen
 * returns. The search field in the action bar calls getTeamListBySearchCriteria as text changes
 * and getTeamList when it is cleared. Both loaders refill the one teamlist that the tap handler
 * and onActivityResult index by position, and one OfflineDBClass opened in onCreate serves every
 * query until onDestroy.
 */
package garrifen.com.android.Team;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamList extends Activity {

	public final int SELECT_COMPANY_RESULT_CODE = 20;
	ListView teamlistview;
	/**
	 * One list instance serves the whole activity: loaders clear and refill it rather than replace
	 * it, so the adapters, the tap handler and onActivityResult all read the same rows.
	 */
	List<TeamModel> teamlist;
	String companies, currentcompany, currentuserType, userid, userType,
			currentcompanyname;
	private SharedPreferences compniespreferences;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;
	CustomListAdapter listadpter;

	String managerid;

	OfflineDBClass db;

	@Override
	protected void onResume() {
		super.onResume();

		getTeamList();

	}

	TextView txt_teamCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_list);

		teamlistview = findViewById(R.id.teamlistview);
		txt_teamCount = findViewById(R.id.txt_teamCount);
		teamlist = new ArrayList<TeamModel>();

		db = new OfflineDBClass(TeamList.this);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		prefuser = getApplicationContext().getSharedPreferences("uerid",
				Activity.MODE_PRIVATE);
		editoruser = prefuser.edit();

		// An empty or missing managerid falls back to the stored userid.
		managerid = prefuser.getString("managerid", null);
		if (managerid == null) {
			managerid = prefuser.getString("userid", null);
		} else if (managerid.equals("")) {
			managerid = prefuser.getString("userid", null);
		}
		userid = prefuser.getString("userid", null);
		currentuserType = prefuser.getString("type", null);
		Log.e("useriiiiiiid", managerid);

		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", Activity.MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		companies = compniespreferences.getString("companys", null);

		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		// The list loads here and again in onResume, which Android calls right after onCreate. The
		// count is set only here, so searches and removals do not change it.
		getTeamList();
		getTeamCount();

		teamlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// teamlist holds whatever the last load or search put there, so tapping a search
				// result opens that result.
				TeamModel obj = teamlist.get(position);

				Intent it = new Intent(TeamList.this, EditTeam.class);
				// The position is sent as a string and comes back under the key "Pos" when
				// EditTeam returns result code 1. Manager and leader are sent as resolved names,
				// not ids.
				String currentpos = Integer.toString(position);
				it.putExtra("position", currentpos);
				it.putExtra("teamname", obj.getTeamname());
				it.putExtra("manager", obj.getManager());
				it.putExtra("teamleader", obj.getTeamleader());
				it.putExtra("teamid", obj.getNumber());
				it.putExtra("status", obj.getStatus());
				startActivityForResult(it, 10);

			}
		});
	}

	/**
	 * Only resultCode is checked. On 1, the returned position, for example "3", is parsed and row
	 * 3 is removed from teamlist. Android calls this just before onResume, which then reloads the
	 * list from the database.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			String posi = data.getStringExtra("Pos");
			teamlist.remove(Integer.parseInt(posi));
			listadpter.notifyDataSetChanged();
		
			break;
		}

	}

	public void getTeamList() {

		// Converts the stored company name to an id, then queries the teams for that id.
		String companyid = db.getmysqlid(currentcompanyname);
		Cursor c1 = db.getTeamList(companyid);
		if (c1 != null) {

			// Clearing in place keeps the list object that adapters hold. On a null cursor nothing
			// is cleared, so the previous rows remain.
			teamlist.clear();
			if (c1.getCount() != 0) {
				while (c1.moveToNext()) {

					TeamModel aa = new TeamModel();
					// The number is mysql_id, or userid_timestamp when mysql_id is null.
					if ((c1.getString(c1.getColumnIndex("mysql_id")) == null))
						aa.setNumber(c1.getString(c1
								.getColumnIndex("userid_timestamp")));
					else
						aa.setNumber(c1.getString(c1.getColumnIndex("mysql_id")));

					// A manager of "0" or "" gives an empty name; otherwise the name comes from
					// getCreateByName with role id "2".
					if (c1.getString(c1.getColumnIndex("manager")).equals("0")
							|| c1.getString(c1.getColumnIndex("manager"))
									.equals("")) {
						aa.setManager("");
					} else {
						String roleid = "2";

						String managername = db.getCreateByName(c1
								.getString(c1.getColumnIndex("manager")),
								roleid);
						aa.setManager(managername);
					}
					// The leader uses role id "5". Unlike ChooseTeamActivity, setTeamlead is not
					// called here, so only the leader's name is kept.
					if (c1.getString(c1.getColumnIndex("teamleader")).equals(
							"0")
							|| c1.getString(c1.getColumnIndex("teamleader"))
									.equals("")) {
						aa.setTeamleader("");
					} else {
						String roleid = "5";
						String teamleadername = db.getCreateByName(
								c1.getString(c1.getColumnIndex("teamleader")),
								roleid);
						aa.setTeamleader(teamleadername);
					}
					aa.setTeamname(c1.getString(c1.getColumnIndex("name")));
					aa.setStatus(c1.getString(c1.getColumnIndex("status")));

					teamlist.add(aa);
				

				}

			
			}
		} else {
			showdialogokmessage("Asset Impi", "Data Not Available");
		}
		// The adapter is rebuilt and set even after a null cursor, so the screen shows whatever
		// teamlist holds at that point.
		listadpter = new CustomListAdapter(TeamList.this, teamlist);
		teamlistview.setAdapter(listadpter);
		listadpter.notifyDataSetChanged();
		if (c1 != null) {
			c1.close();
		}
	}

	/**
	 * Holds one row's TextViews. It is stored in the view's tag so a recycled row reuses them.
	 */
	static class ViewHolder {
		int positem;
		TextView teamname;
		TextView teamleader;
		TextView manager;
	}

	/**
	 * Wraps the list by reference, so changes made to teamlist show up after notifyDataSetChanged.
	 * getItemId returns 0 for every row.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		List<TeamModel> list = new ArrayList<TeamModel>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public TeamModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public CustomListAdapter(Activity activity, List<TeamModel> list) {
			this.activity = activity;
			this.list = list;
		}

		String reply_url = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_for_teamlist, null);
				holder = new ViewHolder();
				holder.teamname = (TextView) convertView
						.findViewById(R.id.teamname);
				holder.teamleader = (TextView) convertView
						.findViewById(R.id.txtteamleader);
				holder.manager = (TextView) convertView
						.findViewById(R.id.txtmanager);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row shows the team name, leader name and manager name of the TeamModel at
			// position.
			TeamModel jcm = new TeamModel();
			jcm = list.get(position);

			holder.teamname.setText(jcm.getTeamname());
			holder.teamleader.setText(jcm.getTeamleader());
			holder.manager.setText(jcm.getManager());

			jcm = new TeamModel();
			holder.positem = position;

			jcm = list.get(position);

			holder.teamname.setText(jcm.getTeamname());
			holder.teamleader.setText(jcm.getTeamleader());
			holder.manager.setText(jcm.getManager());

			return convertView;
		}

	}

	/**
	 * Builds a one-button dialog whose Ok handler only cancels it.
	 */
	public void showdialogokmessage(String title, String message) {

		AlertDialog.Builder aa = new AlertDialog.Builder(TeamList.this);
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The home icon, drawn as R.drawable.left, closes this screen.
		case android.R.id.home:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	

	/**
	 * Compares team names ignoring case first and breaks ties with a case-sensitive compareTo. For
	 * example, "alpha" and "Alpha" tie ignoring case, and then 'A' (65) is less than 'a' (97), so
	 * "Alpha" sorts first.
	 */
	private static Comparator<TeamModel> ALPHABETICAL_ORDER = new Comparator<TeamModel>() {
		public int compare(TeamModel str1, TeamModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getTeamname(),
					str2.getTeamname());
			if (res == 0) {
				res = str1.getTeamname().compareTo(str2.getTeamname());
			}
			return res;
		}
	};

	MenuItem searchMenuItem;
	
	/**
	 * Inflates the add menu and the search menu into the same bar, then finds the EditText inside
	 * the search item's action view. SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden when the
	 * window opens.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar.

		this.getMenuInflater().inflate(R.menu.addmenu, menu);
		this.getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);
		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		searchEditText.setHint("Team Name, Lead, Manager");
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
		
				// Detaching the adapter blanks the list before reloading. Any non-empty text runs
				// a search, and clearing the field restores the full list through getTeamList.
				teamlistview.setAdapter(null);
				if (!s.toString().equals("")) {
					if (s.length() > 0) {

						getTeamListBySearchCriteria(s.toString());

					}
				} else {
					getTeamList();
				}

			}
		});

		return true;
	}


	/**
	 * Queries with the stored company name itself, whereas getTeamList first converts the name to
	 * an id.
	 */
	public void getTeamListBySearchCriteria(String searchstring) {
	
		// The list is emptied before the query runs.
		teamlist.clear();
		Cursor c1 = db.getTeamListBySearch(currentcompanyname, searchstring);
		c1.getCount();
		if (c1 != null) {
			teamlist.clear();
			if (c1.getCount() != 0) {

				while (c1.moveToNext()) {

					TeamModel aa = new TeamModel();
					if ((c1.getString(c1.getColumnIndex("mysql_id")) == null))
						aa.setNumber(c1.getString(c1
								.getColumnIndex("userid_timestamp")));
					else
						aa.setNumber(c1.getString(c1.getColumnIndex("mysql_id")));

					if (c1.getString(c1.getColumnIndex("manager")).equals("0")
							|| c1.getString(c1.getColumnIndex("manager"))
									.equals("")) {
						aa.setManager("");
					} else {
						String roleid = "2";

						String managername = db.getCreateByName(c1
								.getString(c1.getColumnIndex("manager")),
								roleid);
						aa.setManager(managername);
					}
					if (c1.getString(c1.getColumnIndex("teamleader")).equals(
							"0")
							|| c1.getString(c1.getColumnIndex("teamleader"))
									.equals("")) {
						aa.setTeamleader("");
					} else {
						String roleid = "5";
						String teamleadername = db.getCreateByName(
								c1.getString(c1.getColumnIndex("teamleader")),
								roleid);
						aa.setTeamleader(teamleadername);
					}
					aa.setTeamname(c1.getString(c1.getColumnIndex("name")));
					aa.setStatus(c1.getString(c1.getColumnIndex("status")));

					teamlist.add(aa);
					// Sorting after each add leaves the results in ALPHABETICAL_ORDER by team
					// name, while the full list from getTeamList keeps the order the query
					// returns.
					Collections.sort(teamlist, ALPHABETICAL_ORDER);

				}
			}

			// A local adapter is set on the ListView here, and the listadpter field is left
			// pointing at the one from getTeamList.
			CustomListAdapter listadpter = new CustomListAdapter(this, teamlist);
			teamlistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c1.close();

		}
	}
	
	
	private EditText editText1, editText2;
	EditText searchEditText;

	
	EditText seachtextview;
	
	
	/**
	 * The count comes from its own query, getCountTeamRecords, not from teamlist.size(). It is
	 * written to txt_teamCount as decimal text and then returned.
	 */
	public int getTeamCount() {
		int totalusercount = db.getCountTeamRecords();

		txt_teamCount.setText(Integer.toString(totalusercount));

		return totalusercount;

	}

	protected void onDestroy() {
		super.onDestroy();
		// Closes the database handle shared by every query in this activity.
		db.close();
	}
}
