/*
 * Lists the current company's fuel storage tanks from the local database. A tap on a tank leads to
 * one of several screens, picked by the extras this screen was started with. onCreate reads the
 * user and company from shared preferences, and each load turns the company name into an id.
 * getStorageTankList and getFuelBySearchCriteria both refill the one shared list that a new row
 * adapter wraps, and the action-bar search box switches between them. A total tank count is shown
 * once, at start.
 */
package garrifen.com.android.Barcode;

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
import garrifen.com.co.fgtit.Vehicle.ChooseVehicleActivity;
import garrifen.com.co.fgtit.Vehicle.FillStorageActivity;
import garrifen.com.co.fgtit.Vehicle.StorageLevelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ManageFuelStorageActivity extends Activity {
	ListView storagetanklistview;
	/**
	 * Both loaders fill this list in place and hand it to each new adapter, so a click position
	 * indexes the same rows the adapter shows.
	 */
	ArrayList<AssetModel> storagetanklist;
	OfflineDBClass offlinedb;
	MenuItem searchMenuItem;
	EditText searchEditText;
	EditText seachtextview;
	TextView txt_fuelCount;
	private SharedPreferences compniespreferences;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editoruser;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences prefuser;
	String idnumber = "";
	String userType = "";
	/**
	 * storagelevel and fuelstorage come from the starting intent and stay null when those extras
	 * are absent; together they pick what a tap does.
	 */
	String storagelevel = "";
	String fuelstorage = "";
	String currentcompany;
	String currentcompanyname;
	boolean isComapnyAssigned;
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_fuel_storage);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		// The user id falls back to the manager id when no user id is stored, and both may be
		// null.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);
		storagelevel = getIntent().getStringExtra("storagelevel");
		fuelstorage = getIntent().getStringExtra("fuelstorage");
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",
				null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		offlinedb = new OfflineDBClass(this);
		storagetanklistview = findViewById(R.id.storagetanklistview);
		txt_fuelCount = findViewById(R.id.txt_fuelCount);
		storagetanklist = new ArrayList<AssetModel>();
		// This is the first load, and onResume loads again right after it, so on first start the
		// query runs twice.
		getStorageTankList();
		getStorageTankCount();
		// The extras this screen was started with decide whether a tap edits the tank,
		// opens its level screen or offers the fill-up options
		storagetanklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final AssetModel jcm = storagetanklist.get(position);
				// With neither extra, the tank opens for editing, with both its local id and its
				// user-id timestamp passed on.
				if (storagelevel == null && fuelstorage == null) {
					Intent it = new Intent(ManageFuelStorageActivity.this,
							CreateStorageTankActivity.class);
					it.putExtra("id", jcm.getId());
					it.putExtra("useridtimestamp", jcm.getUserid_timestamp());
					startActivity(it);
				} else if (storagelevel != null) {
					if(!storagelevel.equals("")){
		
							Intent it = new Intent(ManageFuelStorageActivity.this,StorageLevelActivity.class);
							// A tank with no server id is sent by its user-id timestamp instead,
							// so the level screen always gets one id, whichever exists.
							if (jcm.getMysql_id() == null) {
								it.putExtra("id", jcm.getUserid_timestamp());
							} else {
								it.putExtra("id", jcm.getMysql_id());
							}
							startActivity(it);
						}
					
						
					
				} else {
					
					// Only fuelstorage is set here, so the three actions are offered; the handler
					// below acts on the chosen index 0, 1 or 2, in this array's order.
					final String[] valueForcreatestoragelevel = new String[] {
							"Fill up Storage Tank ", "Check Level",
							"Fill up Vehicle" };

					AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(
							ManageFuelStorageActivity.this);
					alertdialogbuilder.setTitle("Select");
					alertdialogbuilder.setItems(valueForcreatestoragelevel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									String s = Arrays.asList(
											valueForcreatestoragelevel).get(which).toString();
									// Index 0 fills the tank. It uses the same id fallback as the
									// level screen and passes the caller's backactivity extra on.
									if (which == 0) {
										dialog.cancel();
										Intent it = new Intent(
												ManageFuelStorageActivity.this,
												FillStorageActivity.class);
										if (jcm.getMysql_id() == null) {
											it.putExtra("id",jcm.getUserid_timestamp());
										} else {
											it.putExtra("id", jcm.getMysql_id());
										}
										it.putExtra("backactivity", getIntent().getStringExtra("backactivity"));
										startActivity(it);
									}

									// Index 1, Check Level, only closes the dialog.
									if (which == 1) {
										dialog.cancel();
									}
									// Index 2 picks a vehicle to fill up. It passes "fillup" as
									// "1" and sends the caller's backactivity under the key
									// "activity".
									if (which == 2) {
										dialog.cancel();
										Intent it = new Intent(ManageFuelStorageActivity.this, ChooseVehicleActivity.class);
										it.putExtra("fillup", "1");
										it.putExtra("activity", getIntent().getStringExtra("backactivity"));
										startActivity(it);
									}

								}
							});
					AlertDialog dialogForselectOption = alertdialogbuilder
							.create();
					dialogForselectOption.show();
				}
			}

		});

	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads so tanks added or edited in CreateStorageTankActivity appear when the user comes
		// back.
		getStorageTankList();
	}





	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The left-arrow icon, set as the home icon in onCreate, closes this screen.
		case android.R.id.home:
			finish();
			break;
		case R.id.add:
			Intent intent = new Intent(ManageFuelStorageActivity.this,
					CreateStorageTankActivity.class);
			// Request code 12 opens a blank create form, and onResume refreshes the list on
			// return.
			startActivityForResult(intent, 12);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	public void getStorageTankList() {
		// The same list object is reused, so clearing it first keeps rows from an earlier load or
		// search from doubling up.
		storagetanklist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		// When no id is found for the company name, "0" is passed on as the company id.
		if (companyid.equals("")) {
			companyid = "0";
		}
		Cursor c = offlinedb.getStorageTankList(companyid);
		// With a null cursor the list stays empty, and an empty adapter is still attached below.
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					AssetModel obj = new AssetModel();
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setMysql_id(c.getString(c.getColumnIndex("mysql_id")));
					obj.setUserid_timestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setName(c.getString(c.getColumnIndex("tankname")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));
					storagetanklist.add(obj);
				}
			}
			c.close();
		}
		// A fresh adapter over the same list replaces whatever the search box left, including the
		// null adapter it sets while typing.
		CustomListAdapter listadpter = new CustomListAdapter(
				ManageFuelStorageActivity.this, storagetanklist);
		storagetanklistview.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		JSONObject job;
		String reply_url;
		/**
		 * Holds a reference to the list it was given, so clearing the activity's list empties this
		 * adapter too.
		 */
		List<AssetModel> list = new ArrayList<AssetModel>();
		GPSTracker gps;

		public CustomListAdapter(Activity activity, List<AssetModel> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public AssetModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row layout is inflated and its child views are looked up only when no recycled
			// view is offered; the holder is kept in the view's tag for reuse.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_for_chemical, null);
				holder = new ViewHolder();

				holder.txtname = (TextView) convertView
						.findViewById(R.id.txtchemicalname);

				holder.txtlist = (TextView) convertView
						.findViewById(R.id.txtlist);

				holder.txtmeasure = (TextView) convertView
						.findViewById(R.id.txtmeasure);

				holder.imgedit = (ImageView) convertView
						.findViewById(R.id.imgedit);

				// The texts set from this empty model are overwritten below on every call.
				AssetModel jcm = new AssetModel();
				holder.txtname.setText(jcm.getName());
				holder.txtlist.setText(jcm.getMake());
				holder.txtmeasure.setText(jcm.getModel());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AssetModel jcm = new AssetModel();
			AssetModel jcms = list.get(position);

			// Every call, for a new or a recycled view, rebinds name, make and model from the row
			// at this position.
			holder.txtname.setText(jcms.getName());
			holder.txtlist.setText(jcms.getMake());
			holder.txtmeasure.setText(jcms.getModel());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);
			return convertView;
		}

		class ViewHolder {
			TextView txtname, txtlist, txtmeasure;
			ImageView imgedit;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addmenu, menu);
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);

		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.searchEditText);

		searchEditText.requestFocus();
		searchEditText.setHint("Name, Make, Model");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Each edit detaches the list's adapter first. An empty box then restores the full list,
		// and any other text runs a filtered query.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				storagetanklistview.setAdapter(null);
				if (!s.toString().equals("")) {
					if (s.length() > 0) {
						getFuelBySearchCriteria(s.toString());
					}
				} else {
					getStorageTankList();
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
	 * Uses the same company-id rule and column mapping as getStorageTankList, but the rows come
	 * from getFuelStorageListBySearch with the typed text. Unlike the full load, it attaches the
	 * adapter only for a non-null cursor, so a null cursor leaves the view blank after the search
	 * box has cleared its adapter.
	 */
	public void getFuelBySearchCriteria(String searchstring) {
		storagetanklist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if (companyid.equals("")) {
			companyid = "0";
		}
		Cursor c = offlinedb.getFuelStorageListBySearch(companyid, searchstring);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					AssetModel obj = new AssetModel();
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setMysql_id(c.getString(c.getColumnIndex("mysql_id")));
					obj.setUserid_timestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setName(c.getString(c.getColumnIndex("tankname")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));

					storagetanklist.add(obj);
				}

			}
			CustomListAdapter listadpter = new CustomListAdapter(this,
					storagetanklist);
			storagetanklistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
			c.close();
		}
	}

	
	/**
	 * Shows the total from getCountFuelRecords, which takes no company id. It is called only from
	 * onCreate, so neither a reload nor a search updates the number.
	 */
	public int getStorageTankCount() {
		int totalusercount = offlinedb.getCountFuelRecords();
		txt_fuelCount.setText(Integer.toString(totalusercount));
		return totalusercount;
	}
	/**
	 * Orders by name ignoring case, then breaks ties case-sensitively: "tank" and "Tank" tie at
	 * first, and then "Tank" sorts first because 'T' (84) is below 't' (116).
	 */
	private static Comparator<AssetModel> ALPHABETICAL_ORDER = new Comparator<AssetModel>() {
		public int compare(AssetModel str1, AssetModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getName(), str2.getName());
			if (res == 0) {
			res = str1.getName().compareTo(str2.getName());
			}
			return res;
			}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate; the loaders must not run after this.
		offlinedb.close();
	}
}
