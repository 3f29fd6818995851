/*
 * Lists the asset tags stored in the local offline database for the user's current company, sorted
 * by name, with a live search field in the action bar and a record count. onCreate reads the user
 * and company from shared preferences, opens OfflineDBClass and loads the list. onResume reloads
 * the list and count, so changes made in AddAssetTagActivity show up on return. Typing in the
 * search field swaps the list for search results, and clearing the field restores the full list.
 * Tapping a row opens AddAssetTagActivity with that row's id and userid timestamp; the add menu
 * item opens it with neither.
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

public class ManageAssetTagActivity extends Activity {

	private SharedPreferences compniespreferences;
	boolean isComapnyAssigned ;
	String currentcompanyname,currentcompany;
	SharedPreferences.Editor editor; 
	private SharedPreferences.Editor editorcompany;
	/**
	 * Orders assets by name ignoring case, then breaks ties case-sensitively; for "apple" and
	 * "Apple" the first compare gives 0, then compareTo gives 97 - 65 = 32, so "Apple" sorts
	 * first. Names must be non-null or the compare throws.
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
	/**
	 * Shows the number returned by getAssetTagCount.
	 */
	TextView txt_assetTagCount;
	/**
	 * Backing list for both the adapter and the click listener; rows are looked up by position
	 * here, so it must match what the ListView currently shows.
	 */
	ArrayList<AssetModel> assettaglist;
	ListView assetlistview;
	OfflineDBClass offlinedb;
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	
	MenuItem searchMenuItem;

	SharedPreferences pref;
	public final int SELECT_COMPANY_RESULT_CODE=20;
	String idnumber="",userType="";
    EditText searchEditText ;
	EditText seachtextview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_asset_tag);
		//ACTION BAR
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		// When no userid entry exists, the managerid entry is used instead, so idnumber stays null
		// only if neither is stored.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);

		}
		userType= prefuser.getString("type", null);

		// currentcompanyname from these preferences is the value passed to every database lookup
		// below.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany",null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		// One database helper per activity instance, closed in onDestroy.
		offlinedb=new OfflineDBClass(this);

		assetlistview=findViewById(R.id.assetlistview);

		txt_assetTagCount=findViewById(R.id.txt_assetTagCount);

		assettaglist=new ArrayList<AssetModel>();
		// The count is read here; onResume reloads both the list and this count.
		getAssetTagList();
		getAssetTagCount();

		// The position indexes assettaglist directly; the adapter's getItemId returns 0 for every
		// row, so the id argument carries nothing.
		assetlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AssetModel jcm=assettaglist.get(position);
				Intent it=new Intent(ManageAssetTagActivity.this, AddAssetTagActivity.class);
				it.putExtra("id", jcm.getId());
				it.putExtra("useridtimestamp", jcm.getUserid_timestamp());

				ManageAssetTagActivity.this.startActivity(it);

			}
		});



	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.asset_menu, menu);
		// The search field lives inside the search item's action view; SOFT_INPUT_STATE_HIDDEN
		// keeps the keyboard closed even though the field requests focus.
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);
		searchEditText = (EditText)MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.assetsearchEditText) ;
		searchEditText.requestFocus();
		searchEditText.setHint("Asset Name, Model, Make");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {

			// Runs after each edit: the adapter is detached first, then non-empty text triggers a
			// search and empty text reloads the full company list, so deleting the last character
			// of "ab" brings back every tag.
			@Override
			public void afterTextChanged(Editable text) {

				assetlistview.setAdapter(null);
				if(!text.toString().equals("")){

					if (text.length() > 0) {
						getAssetListBySearchCriteria(text.toString());}
				}else{
					getAssetTagList();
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
		// onResume also runs right after onCreate and whenever the user comes back from
		// AddAssetTagActivity, so reloading here shows added or edited tags.
		getAssetTagList();
		getAssetTagCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// Starts AddAssetTagActivity without an id extra, unlike a row tap, so no existing tag is
		// passed in.
		case R.id.add:
			Intent intent = new Intent(this, AddAssetTagActivity.class);
			startActivityForResult(intent, 12);
			return true;
		// The home icon, drawn as a left arrow, closes this screen.
		case android.R.id.home:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * Rebuilds the full list: resolves the company name to its database id, queries tags for that
	 * id, copies the five display columns into AssetModel objects, sorts them by name and installs
	 * a new adapter. An empty id lookup falls back to "0".
	 */
	public void getAssetTagList() {
		assettaglist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals("")){
			companyid="0";
		}
		
		Cursor c = offlinedb.getAssetTagList(companyid);

		// With no rows the list stays empty and the new adapter shows nothing.
		if(c!=null && c.getCount()>0)
		{
			while (c.moveToNext()) {
				AssetModel obj = new AssetModel();
				obj.setId(c.getString(c.getColumnIndex("id")));
				obj.setUserid_timestamp(c.getString(c.getColumnIndex("userid_timestamp")));
				obj.setName(c.getString(c.getColumnIndex("assetname")));
				obj.setMake(c.getString(c.getColumnIndex("make")));
				obj.setModel(c.getString(c.getColumnIndex("model")));
				assettaglist.add(obj);
			}
			Collections.sort(assettaglist, ALPHABETICAL_ORDER);
		}
		c.close();
		CustomListAdapter listadpter=new CustomListAdapter(this, assettaglist);
		assetlistview.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	/**
	 * Search variant: passes the company name and the raw search text to getAssetListBySearch and
	 * also reads the person, status, site, scan and full-name columns. assettaglist is replaced by
	 * a new ArrayList, and because the click listener reads the field, tapped positions index into
	 * the search results.
	 */
	public void getAssetListBySearchCriteria(String searchstring) {

		assettaglist = new ArrayList<AssetModel>();
		assettaglist.clear();
		offlinedb.getmysqlid(currentcompanyname);
		Cursor c = offlinedb.getAssetListBySearch(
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
					assettaglist.add(obj);
					Collections.sort(assettaglist, ALPHABETICAL_ORDER);
				}

			}
			CustomListAdapter listadpter = new CustomListAdapter(this,
					assettaglist);
			assetlistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}

		c.close();
	}

	/**
	 * Reads the record count without passing any company, shows it in txt_assetTagCount and also
	 * returns it.
	 */
	public int getAssetTagCount(){
		int totalusercount=offlinedb.getCountAssetTagRecords();

		txt_assetTagCount.setText(Integer.toString(totalusercount));

		return totalusercount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database helper opened in onCreate.
		offlinedb.close();
	}


	/**
	 * Adapter over the list it is given, keeping the reference rather than a copy, rendering each
	 * asset's name, make and model in the layout_for_chemical row with an edit pencil icon.
	 */
	public class CustomListAdapter extends BaseAdapter{

		List<AssetModel> list = new ArrayList<AssetModel>();
		private Activity activity;
		JSONObject job;
		String reply_url;
		GPSTracker gps;
		public CustomListAdapter(Activity activity,List<AssetModel> list) {
			// Each new adapter creates its own GPSTracker bound to the activity.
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
			ViewHolder holder;
			// New rows inflate the layout and cache their views in a ViewHolder stored as the tag;
			// recycled rows reuse that tag, and both paths then fill the row from
			// list.get(position).
			if (convertView == null) {
				convertView=activity.getLayoutInflater().inflate(R.layout.layout_for_chemical, null);
				holder=new ViewHolder();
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
				holder=(ViewHolder)convertView.getTag();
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
	/**
	 * Caches a row's three text views and edit icon; ManageEquipmentActivity's adapter uses this
	 * class as well.
	 */
	static class ViewHolder {
		TextView txtname;
		TextView txtlist;
		TextView txtmeasure;
		ImageView imgedit;
	}
}
