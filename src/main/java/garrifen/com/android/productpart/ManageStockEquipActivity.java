/*
 * Lists the stock parts and equipment for the current company from the local offline database,
 * shows a record count, and lets the user search, add or open an item. onCreate reads the user and
 * company from shared preferences, opens OfflineDBClass, then loads the list and count. onResume
 * reloads both, so edits made in AddStockEquipmentPartActivity show up on return. Typing in the
 * action bar search box re-queries or restores the full list. The loaders, the adapter and the
 * click listener all share one stocklist object, and the database is closed in onDestroy.
 */
package garrifen.com.android.productpart;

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
import garrifen.com.android.jobcard.StockItem;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ManageStockEquipActivity extends Activity{

	private EditText editText1,editText2;
	/**
	 * idnumber holds the "userid" preference, or "managerid" when no user id is stored; userType
	 * holds the "type" preference.
	 */
	String idnumber="",userType="";
	ListView stockequipmentlist;
	TextView txt_partsProductCount;
	MenuItem searchMenuItem;
	EditText searchEditText,seachtextview;
	OfflineDBClass offlinedb;
	List<StockItem> stocklist;
	public final int SELECT_COMPANY_RESULT_CODE=20;
	/**
	 * Orders items by name ignoring case, and breaks ties with a case-sensitive compare so
	 * equal-ignoring-case names still get a fixed order. For example, "Bolt" vs "bolt" gives 0 at
	 * first, then compareTo gives 'B'(66) minus 'b'(98), which is negative, so "Bolt" sorts first.
	 */
	private static Comparator<StockItem> ALPHABETICAL_ORDER = new Comparator<StockItem>() {
	    public int compare(StockItem object1, StockItem object2) {
	        int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getStockitem(), object2.getStockitem());
	        if (res == 0) {
	            res = (object1.getStockitem()).compareTo(object2.getStockitem());
	        }
	        return res;
	    }
	};
	SharedPreferences pref;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String currentcompany,currentcompanyname;
	boolean isComapnyAssigned;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_stock_equip);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);    
		ab.setHomeButtonEnabled(true);
		ab.setTitle(""); 
		ab.setIcon(R.drawable.left);
		
		// The preference file is opened by the name "uerid" exactly as written, and the same name
		// is used by the taxi screen, so it must not be renamed on one side only.
		prefuser =getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
		editoruser=prefuser.edit();
        
		idnumber=prefuser.getString("userid", null);
		if(idnumber==null){
			idnumber=prefuser.getString("managerid", null);
		}
		userType=prefuser.getString("type", null);
		compniespreferences=getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
		editorcompany=compniespreferences.edit();
		// Only currentcompanyname is used below; it is mapped to a database company id each time
		// the list is loaded.
		currentcompany=compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
		
		offlinedb=new OfflineDBClass(this);
		stockequipmentlist=findViewById(R.id.stocklistview);
		txt_partsProductCount=findViewById(R.id.txt_partsProductCount);
		
		stocklist=new ArrayList<StockItem>();
		getStockEquipmentList();
		getpartsProductCount();
		// The position indexes stocklist directly; this is correct because every adapter set on
		// the list view wraps that same list object. The item's userid_timestamp value is passed
		// as "id" to the edit screen.
		stockequipmentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				StockItem jcm =stocklist.get(position);
				Intent it =new Intent(ManageStockEquipActivity.this,AddStockEquipmentPartActivity.class);
				it.putExtra("id", jcm.getId());
				startActivity(it);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first start this runs right after onCreate, so the list and count are queried once in
		// each method.
		getStockEquipmentList();
		getpartsProductCount();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.add:
			Intent intent=new Intent(this,AddStockEquipmentPartActivity.class);
			// Opens the add screen; the list is refreshed by onResume when the user comes back.
			startActivityForResult(intent, 12);
			return true;
		case android.R.id.home:
			// The home icon is enabled with a left-arrow drawable and no up indicator, so tapping
			// it just closes this screen.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}



	public void getStockEquipmentList(){
		stocklist.clear();
		// getmysqlid turns the company name into the id used by the stock table; an empty result
		// becomes "0" so the query still runs with a valid value.
		String companyid=offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals("")){
			companyid="0";
		}
		Cursor c=offlinedb.getStockEquipmentList(companyid);
		// With a null cursor the list stays empty, but a new empty adapter is still set below, so
		// the old rows disappear.
		if(c!=null){
			if(c.getCount()>0){
				while(c.moveToNext()){
					StockItem obj=new StockItem();
					// Column mapping: name goes to the item name, item to the number, quantity to
					// the used number, and userid_timestamp to the id used when opening the edit
					// screen.
					obj.setStockitem(c.getString(c.getColumnIndex("name")));
					obj.setNumber(c.getString(c.getColumnIndex("item")));
					obj.setUsednumber(c.getString(c.getColumnIndex("quantity")));
					obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					stocklist.add(obj);
				}
			}
			c.close();
		}
		// A new adapter is built on every load, but it wraps the same stocklist, so the click
		// listener's positions still match what is shown.
		CustomListAdapter listadpter=new CustomListAdapter(this, stocklist);
		stockequipmentlist.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();

	}

	/*****
	 * Activate the actionbar search EditText
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu resources are inflated into the same menu; the add item comes from one and
		// action_search from the other.
		getMenuInflater().inflate(R.menu.addmenu, menu);
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);

		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem item3=menu.findItem(R.id.add);
		item3.setVisible(true);

		// The search field lives inside the search item's action view. The keyboard is kept hidden
		// on entry even though the field requests focus.
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		searchEditText.setHint("Product Name, Code, Price");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		searchEditText.addTextChangedListener(new TextWatcher() {


			@Override
			public void afterTextChanged(Editable s) {

				// The adapter is cleared before every reload. Without this, a search that gets a
				// null cursor would leave the old rows showing, because the search loader sets no
				// adapter in that case.
				stockequipmentlist.setAdapter(null); 

				// Any non-empty text runs a filtered query. Clearing the box reloads the full
				// list, so deleting the search text restores every item.
				if(!s.toString().equals("")){
					if(s.length() > 0){
						getStockListBySearchCriteria(s.toString());
					}
				}else if(s.toString().equals("")){

					getStockEquipmentList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		return true;
	}

	/**
	 * Works like getStockEquipmentList, but the cursor comes from getStockListBySearch, which gets
	 * the raw search text and the same company id, with empty mapped to "0".
	 */
	public void getStockListBySearchCriteria(String searchstring){
		stocklist.clear();
		String companyid=offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals("")){
			companyid="0";
		}
		Cursor c=offlinedb.getStockListBySearch(companyid,searchstring);
		if(c!=null){
			if(c.getCount()>0){
				while(c.moveToNext()){
					StockItem obj=new StockItem();
					obj.setStockitem(c.getString(c.getColumnIndex("name")));
					obj.setNumber(c.getString(c.getColumnIndex("item")));
					obj.setUsednumber(c.getString(c.getColumnIndex("quantity")));
					obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					stocklist.add(obj);
				}
			}
			c.close();
			// Unlike the full loader, the adapter is only attached when a cursor came back. On
			// null the list view keeps the null adapter set by the text watcher.
			CustomListAdapter listadpter=new CustomListAdapter(this, stocklist);
			stockequipmentlist.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}

	}



	/**** 
	 * Custom List Adapter for listing the stock items
	 * 
	 */
	public class CustomListAdapter extends BaseAdapter {

		List<StockItem> list = new ArrayList<StockItem>();
		private Activity activity;
		JSONObject job;
		String reply_url;
		GPSTracker gps;
		/**
		 * this.list stores a reference to the caller's list, not a copy, so clear() and add() in
		 * the loaders change what this adapter reports.
		 */
		public CustomListAdapter(Activity activity, List<StockItem> list) {
			super();
			gps=new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public StockItem getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener works from the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are looked up once, when the layout is first inflated, and cached in the
			// view's tag; recycled rows reuse that ViewHolder.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_stock_activity, null);
				holder = new ViewHolder();
				holder.txtstockname= convertView.findViewById(R.id.txtstockname);
				holder.txtitem=convertView.findViewById(R.id.txtitems);
				holder.txtquanity=convertView.findViewById(R.id.txtquantity);
				holder.imgedit=convertView.findViewById(R.id.imgedit);

				// Add data to the views..
				StockItem jcm =new StockItem();
				holder.txtstockname.setText(jcm.getStockitem());
				holder.txtitem.setText(jcm.getNumber());
				holder.txtquanity.setText(jcm.getUsednumber());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			// Runs for new and recycled rows alike, so a reused view always shows the item now at
			// this position.
			StockItem jcm =new StockItem();
			jcm =list.get(position);
			holder.txtstockname.setText(jcm.getStockitem());
			holder.txtitem.setText(jcm.getNumber());
			holder.txtquanity.setText(jcm.getUsednumber());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);
			return convertView;
		}

	}
	
	static class ViewHolder {
		TextView txtstockname;
		TextView txtitem;
		TextView txtquanity;
		ImageView imgedit;
	}
	
	
	
	
	/**
	 * Shows the total from getCountPartsProducteRecords, which takes no company argument, and also
	 * returns it; it is called after each full reload but not after a search.
	 */
	public int getpartsProductCount(){
		int totalusercount= offlinedb.getCountPartsProducteRecords();
		txt_partsProductCount.setText(Integer.toString(totalusercount));
		return totalusercount;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		offlinedb.close();
	}
	
	
}
