/*
 * Shows the equipment records from the local offline database for the current company, sorted by
 * name, with an action bar search that swaps in matching records. Shared preferences supply the
 * user and company, OfflineDBClass supplies cursors, and the inner adapter renders each record in
 * the same row layout as the asset tag screen. The list is reloaded on every onResume, so records
 * saved in AddEquipmentActivity appear on return. Tapping a row opens AddEquipmentActivity with
 * that record's id and userid timestamp; the add menu item opens it with neither.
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

public class ManageEquipmentActivity extends Activity {
	private SharedPreferences compniespreferences;
	boolean isComapnyAssigned ;
	String currentcompanyname,currentcompany;
	SharedPreferences.Editor editor; 
	private SharedPreferences.Editor editorcompany;
	
	/**
	 * Shared by the adapter and the click listener; both the search and the full reload clear and
	 * refill this same instance, so the listener's positions follow whatever is displayed.
	 */
	ArrayList<AssetModel> equipmentlist;
	ListView equipmentlistview;
	OfflineDBClass offlinedb;
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	SharedPreferences pref;

	MenuItem searchMenuItem;
    EditText searchEditText ;
	EditText seachtextview;

	public final int SELECT_COMPANY_RESULT_CODE=20;
	String idnumber="",userType="";
	/**
	 * Same ordering as the asset tag screen: case-insensitive by name with a case-sensitive
	 * tiebreak, so "Drill" comes before "drill" because 'D' (68) is less than 'd' (100). Null
	 * names throw.
	 */
	private static Comparator<AssetModel> ALPHABETICAL_ORDER = new Comparator<AssetModel>() {
		public int compare(AssetModel object1, AssetModel object2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getName(), object2.getName());
			if (res == 0) {
				res = object1.getName().compareTo(object2.getName());
			}
			return res;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_equipment);  
		//ACTION BAR
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		// userid is read first, with managerid as the fallback when it is absent.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);

		}
		userType= prefuser.getString("type", null);

		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany",null);
		// currentcompanyname drives both the company id lookup and the search query.
		currentcompanyname = compniespreferences.getString("currentcompanyname",null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		offlinedb=new OfflineDBClass(this);

		equipmentlistview=findViewById(R.id.equipmentlistview);

		equipmentlist=new ArrayList<AssetModel>();
		// Loaded here and again in onResume, which runs right after onCreate.
		getEquipmentList();

		// The position indexes equipmentlist; the adapter reports id 0 for every row.
		equipmentlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AssetModel jcm=equipmentlist.get(position);
				Intent it=new Intent(ManageEquipmentActivity.this, AddEquipmentActivity.class);
				it.putExtra("id", jcm.getId());
				it.putExtra("useridtimestamp", jcm.getUserid_timestamp());

				ManageEquipmentActivity.this.startActivity(it);

			}
		});



	}
	/**
	 * Reuses the asset_menu resource and its assetsearchEditText view; unlike the asset tag
	 * screen, no hint text is set here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.asset_menu, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);
		searchEditText = (EditText)MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.assetsearchEditText) ;
		searchEditText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {

			// Detaches the adapter, then searches on non-empty text or reloads the full list on
			// empty text, so clearing the box restores every record.
			@Override
			public void afterTextChanged(Editable text) {

				equipmentlistview.setAdapter(null);
				if(!text.toString().equals("")){

					if (text.length() > 0) {
						getEquipmentListBySearchCriteria(text.toString());}
				}else{
					getEquipmentList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {


			}
		});

		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Runs on first start and after returning from AddEquipmentActivity.
		 getEquipmentList();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// Opens AddEquipmentActivity with no id extra, so no existing record is passed in.
		case R.id.add:
			Intent intent = new Intent(this, AddEquipmentActivity.class);
			startActivityForResult(intent, 12);
			return true;
		// The home icon closes this screen.
		case android.R.id.home:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Queries getequipmentListBySearch with the company name and the raw text, maps the display
	 * columns plus the person, status, site, scan and full-name columns into AssetModel objects,
	 * sorts them by name and installs a new adapter. With no matches the adapter wraps an empty
	 * list, so the ListView shows nothing.
	 */
	public void getEquipmentListBySearchCriteria(String searchstring) {

		equipmentlist.clear();
		offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getequipmentListBySearch(
				currentcompanyname, searchstring );
		c.getCount();
		if (c != null ) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					AssetModel obj = new AssetModel();
					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setUserid_timestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setName(c.getString(c.getColumnIndex("assetname")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));
					obj.setFname(c.getString(c.getColumnIndex("fname")));
					obj.setLname(c.getString(c.getColumnIndex("lname")));
					obj.setStatus(c.getString(c.getColumnIndex("status")));
					obj.setSite(c.getString(c.getColumnIndex("site")));
					obj.setScan1(c.getString(c.getColumnIndex("scan1")));
					obj.setScan2(c.getString(c.getColumnIndex("scan2")));
					obj.setScan3(c.getString(c.getColumnIndex("scan3")));
					obj.setScan4(c.getString(c.getColumnIndex("scan4")));
					obj.setScan5(c.getString(c.getColumnIndex("scan5")));
					obj.setFullname(c.getString(c.getColumnIndex("name")));
					equipmentlist.add(obj);
					Collections.sort(equipmentlist, ALPHABETICAL_ORDER);
				}

			}
			// The cursor is closed before the adapter is built; each AssetModel already holds the
			// strings read from it.
			c.close();
			CustomListAdapter listadpter = new CustomListAdapter(this,
					equipmentlist);
			equipmentlistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}

	}

	
	/**
	 * Full reload: resolves the company name to an id through getmysqlid, falling back to "0" when
	 * it is empty, queries getEquipmentList, maps id, userid timestamp, name, make and model,
	 * sorts by name and installs a new adapter.
	 */
	public void getEquipmentList() {
		equipmentlist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals("")){
			companyid="0";
		}
		
		Cursor c = offlinedb.getEquipmentList(companyid);

		if(c!=null && c.getCount()>0)
		{
			while (c.moveToNext()) {
				AssetModel obj = new AssetModel();
				obj.setId(c.getString(c.getColumnIndex("id")));
				obj.setUserid_timestamp(c.getString(c.getColumnIndex("userid_timestamp")));
				obj.setName(c.getString(c.getColumnIndex("assetname")));
				obj.setMake(c.getString(c.getColumnIndex("make")));
				obj.setModel(c.getString(c.getColumnIndex("model")));
				equipmentlist.add(obj);
			}
			Collections.sort(equipmentlist, ALPHABETICAL_ORDER);
		}
		c.close();
		CustomListAdapter listadpter=new CustomListAdapter(this, equipmentlist);
		equipmentlistview.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		offlinedb.close();
	}


	/**
	 * Same adapter shape as in ManageAssetTagActivity: it holds the given list by reference and
	 * shows name, make and model per row.
	 */
	public class CustomListAdapter extends BaseAdapter{

		List<AssetModel> list = new ArrayList<AssetModel>();
		private Activity activity;
		JSONObject job;
		String reply_url;
		GPSTracker gps;
		public CustomListAdapter(Activity activity,List<AssetModel> list) {
			gps=new GPSTracker(activity);
			this.activity=activity;
			this.list=list;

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
			// The holder type comes from ManageAssetTagActivity; both screens inflate
			// layout_for_chemical with the same view ids.
			ManageAssetTagActivity.ViewHolder holder;
			// First use inflates the row and tags it with a holder; recycled rows reuse the cached
			// holder before being filled from list.get(position).
			if (convertView == null) {
				convertView=activity.getLayoutInflater().inflate(R.layout.layout_for_chemical, null);
				holder=new ManageAssetTagActivity.ViewHolder();
				holder.txtname=convertView.findViewById(R.id.txtchemicalname);
				holder.txtlist=convertView.findViewById(R.id.txtlist);
				holder.txtmeasure=convertView.findViewById(R.id.txtmeasure);
				holder.imgedit=convertView.findViewById(R.id.imgedit);
				AssetModel jcm=new AssetModel();
				holder.txtname.setText(jcm.getName());
				holder.txtlist.setText(jcm.getMake());
				holder.txtmeasure.setText(jcm.getModel());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);
				convertView.setTag(holder);
			}else{
				holder=(ManageAssetTagActivity.ViewHolder)convertView.getTag();
			}
			AssetModel jcm = new AssetModel();
			jcm=list.get(position);
			holder.txtname.setText(jcm.getName());
			holder.txtlist.setText(jcm.getMake());
			holder.txtmeasure.setText(jcm.getModel());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);
			return convertView;
		}
	}
	static class ViewHolder {
		TextView txtname;
		TextView txtlist;
		TextView txtmeasure;
		ImageView imgedit;
	}

	
}
