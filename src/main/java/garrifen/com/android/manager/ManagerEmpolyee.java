package garrifen.com.android.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;
import garrifen.com.co.fgtit.data.ImageSimpleAdapter;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The managers of the current company, as AdminEmpolyee lists its admins: read from the offline
 * database, a row opens UpdateManager with the extras it reads, Add opens AddManager. Both answer
 * with a result (1 added, 2 updated, 3 deleted) after changing the database, so the list is read
 * again on every return.
 */
public class ManagerEmpolyee extends BackIconActivity {

	private ListView listView;
	private List<Map<String, Object>> mData;
	private SimpleAdapter adapter;
	TextView txt_managerCount;
	String currentcompanyname;
	OfflineDBClass offlinedb;
	ArrayList<Map<String, String>> listManager;

	/** The tbl_user columns handed to UpdateManager, under its extra names. */
	static final String[][] EXTRAS = { { "Email", "email" }, { "DOB", "date_of_birth" },
			{ "Address", "address" }, { "UserType", "usertype" }, { "Gender", "gender" },
			{ "Password", "password" }, { "ContactNo", "mobile" }, { "CountryCode", "country_code" },
			{ "Status", "status" } };

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_manager_empolyee);

		offlinedb = new OfflineDBClass(this);
		SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		txt_managerCount = findViewById(R.id.txt_totalmanager_Count);
		listView = findViewById(R.id.listView1);
		listManager = new ArrayList<Map<String, String>>();
		mData = new ArrayList<Map<String, Object>>();
		adapter = new ImageSimpleAdapter(this, mData, R.layout.listview_personitem,
				new String[] { "title", "info", "img" }, new int[] { R.id.title, R.id.info, R.id.img });
		listView.setAdapter(adapter);
		getManagerList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listManager.size() > 0) {
					Map<String, String> manager = listManager.get(position);
					Intent intent = new Intent(ManagerEmpolyee.this, UpdateManager.class);
					intent.putExtra("Position", Integer.toString(position));
					intent.putExtra("Name", manager.get("fname") + " " + manager.get("lname"));
					for (String[] extra : EXTRAS) {
						intent.putExtra(extra[0], manager.get(extra[1]));
					}
					intent.putExtra("Company", currentcompanyname);
					// UpdateManager updates and deletes the row by its server id, or by its
					// userid_timestamp while it has none.
					intent.putExtra("ManagerId", manager.get("id"));
					intent.putExtra("mid", manager.get("id"));
					startActivityForResult(intent, 10);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getManagerList();
	}

	public void getManagerList() {
		listManager.clear();
		Cursor c = offlinedb.getManagerList(currentcompanyname);
		while (c.moveToNext()) {
			Map<String, String> manager = new HashMap<String, String>();
			// UpdateManager compares several of these values, so a missing one is passed as "".
			for (String column : c.getColumnNames()) {
				String value = c.getString(c.getColumnIndex(column));
				manager.put(column, value == null ? "" : value);
			}
			String mysqlid = manager.get("mysql_id");
			manager.put("id", !mysqlid.equals("") ? mysqlid : manager.get("userid_timestamp"));
			listManager.add(manager);
		}
		c.close();
		addWegit();
	}

	public void addWegit() {
		mData.clear();
		if (listManager.size() < 1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "Not registered manager");
			map.put("info", "Please add managers");
			map.put("img", R.drawable.guest);
			mData.add(map);
		} else {
			for (Map<String, String> manager : listManager) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", manager.get("fname") + " " + manager.get("lname"));
				map.put("info", manager.get("email"));
				map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
				mData.add(map);
			}
		}
		txt_managerCount.setText("Total Manager Count : " + listManager.size());
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			Intent intent = new Intent(ManagerEmpolyee.this, AddManager.class);
			intent.putExtra("Company", currentcompanyname);
			startActivityForResult(intent, 10);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
	}
}
