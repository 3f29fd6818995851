/*
 * Shows the current company's stock tags from the offline database as a list, sorted by name. From
 * there the user can open a tag for editing, add a new one, or filter the list by search text.
 * Preferences supply the user id (or the manager id), the user type and the current company name.
 * onCreate and onResume load the full list through getStockTagList. The action-bar search field
 * runs getstocktListBySearchCriteria as the text changes and goes back to the full list when the
 * field is cleared. Both loaders clear and refill the shared stocktaglist and bind a new
 * CustomListAdapter over it.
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

public class ManageStockTagActivity extends Activity {
	ListView stocklistview;
	/**
	 * Shared by both loaders, the click listener and the adapter. A clicked position indexes this
	 * list directly, which works because the adapter wraps this same list object.
	 */
	ArrayList<StockModel> stocktaglist;

	// Case-insensitive ordering by name, falling back to case-sensitive on ties
	private static Comparator<StockModel> ALPHABETICAL_ORDER = new Comparator<StockModel>() {
		@Override
		public int compare(StockModel str1, StockModel str2) {
			// For example, "apple" sorts before "Banana" even though 'B' has the lower code point.
			// "abc" and "ABC" tie here, and compareTo then puts "ABC" first because uppercase
			// letters have lower code points.
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getName(), str2.getName());
			if (res == 0) {
				res = str1.getName().compareTo(str2.getName());
			}
			return res;
		}
	};
	 SharedPreferences pref;
	    SharedPreferences.Editor editor;

	    SharedPreferences prefuser;
	    SharedPreferences.Editor editoruser;
	    
	    private SharedPreferences compniespreferences;
	    private SharedPreferences.Editor editorcompany;
	    
	    String currentcompany,currentcompanyname;
	    boolean isComapnyAssigned;

	    EditText seachtextview,searchEditText;
	    MenuItem searchMenuItem;
	    public final int SELECT_COMPANY_RESULT_CODE=20;
	    String idnumber="";
	    String userType="";
	    
	    OfflineDBClass offlinedb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_stock_tag);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");

		ab.setIcon(R.drawable.left);
		
		   prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editoruser = prefuser.edit();
			
			 idnumber = prefuser.getString("userid", null);
			    // When no user id is stored, the manager id is used instead, and idnumber stays
			    // null if neither key exists.
			    if(idnumber==null)
			    {
			    	idnumber=prefuser.getString("managerid", null);
			    }
			    userType = prefuser.getString("type", null);

			    compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
				editorcompany = compniespreferences.edit();
				// The company name, not its id, is what both loaders hand to the offline database.
				// It is null if no company was ever stored.
				currentcompany = compniespreferences.getString("currentcompany", null);
				currentcompanyname = compniespreferences.getString("currentcompanyname", null);
				isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
				
		 offlinedb = new OfflineDBClass(ManageStockTagActivity.this);
		 
		stocklistview=findViewById(R.id.stocklistview);
		stocktaglist=new ArrayList<>();
		
		// onResume also calls getStockTagList, so on first launch the list is loaded twice.
		getStockTagList();
		
		stocklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
			 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			  StockModel jcm =stocktaglist.get(position);
			  
			    Intent it=new Intent(ManageStockTagActivity.this,AddStockTagActivity.class);
			    // The id together with userid_timestamp tells AddStockTagActivity which existing
			    // tag to edit, whereas the add menu item starts it with no extras.
			    it.putExtra("id", jcm.getId());
			   
			    it.putExtra("useridtimestamp", jcm.getUserid_timestamp());
			    startActivity(it);

			 }
			});
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.asset_menu, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		
		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);

		// The search field sits inside the search item's action view, so it exists only once the
		// menu is inflated.
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.assetsearchEditText);
		searchEditText.requestFocus();
		// Keeps the keyboard hidden even though the field was just given focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// The list is emptied first, and each loader then binds a fresh adapter.
				stocklistview.setAdapter(null);
				// Any non-empty text runs the search query. Deleting the last character leaves an
				// empty string, which reloads the unfiltered list.
				if (!s.toString().equals("")) {

					if (s.length() > 0) {
					getstocktListBySearchCriteria(s.toString());
					}
				} else {
					getStockTagList();

				}

			}
		});
		
		return true;
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on each resume brings in tags added or edited in AddStockTagActivity once the
		// user returns.
		getStockTagList();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		switch(id)
		{
		  case R.id.add:
			  Intent intent=new Intent(ManageStockTagActivity.this,AddStockTagActivity.class);
			  startActivityForResult(intent,12);
			  
			  break;
		case android.R.id.home:
			// The home icon, shown as a left arrow, simply finishes this activity.
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	return true;
	}
	
	public void getstocktListBySearchCriteria(String searchstring)
	{
		// Cleared first so the search results replace the current rows instead of being added to
		// them.
		stocktaglist.clear();

		Cursor c;
		String companyid="";
		
		companyid = offlinedb.getmysqlid(currentcompanyname);

		// Matches rows by company name and search text. Unlike getStockTagList, this path also
		// fills owner names, status, site, scan fields and the full name.
		c = offlinedb.getstockListBySearch(currentcompanyname,searchstring);
	
      int a= c.getCount();
		
		if (c != null) {

			if (c.getCount() > 0) {

				while (c.moveToNext()) {

					StockModel obj = new StockModel();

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
					
					stocktaglist.add(obj);

					// Sorting after every add means the whole list is in ALPHABETICAL_ORDER once
					// the loop ends.
					Collections.sort(stocktaglist, ALPHABETICAL_ORDER);
				}
			}

			c.close();
			// A new adapter is created on every load, wrapping the refilled stocktaglist.
			CustomListAdapter listadpter = new CustomListAdapter(ManageStockTagActivity.this,
					stocktaglist);	
			stocklistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();

		}
		
	}
	
	public void getStockTagList() {
		stocktaglist.clear();

		Cursor c;
		String companyid="";
		
		companyid = offlinedb.getmysqlid(currentcompanyname);
		
		// An empty id from getmysqlid becomes "0" before the query, so the lookup always gets a
		// non-empty id.
		if(companyid.equals(""))
		{
			companyid="0";
		}

		// Only id, userid_timestamp, name, make and model are read here, so tags loaded this way
		// leave the other StockModel fields unset.
		c = offlinedb.getStockTagList(companyid);
	
		if (c != null && c.getCount() > 0) {

			while (c.moveToNext()) {

				StockModel obj = new StockModel();

				obj.setId(c.getString(c.getColumnIndex("id")));
				obj.setUserid_timestamp(c.getString(c.getColumnIndex("userid_timestamp")));

				obj.setName(c.getString(c.getColumnIndex("assetname")));
				obj.setMake(c.getString(c.getColumnIndex("make")));
				obj.setModel(c.getString(c.getColumnIndex("model")));
					
				stocktaglist.add(obj);

				Collections.sort(stocktaglist, ALPHABETICAL_ORDER);
			}
		}

		c.close();
		CustomListAdapter listadpter = new CustomListAdapter(ManageStockTagActivity.this,
				stocktaglist);
		stocklistview.setAdapter(listadpter);
		listadpter.notifyDataSetChanged();

	}
	
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips findViewById. txtlist
	 * shows the make and txtmeasure the model.
	 */
	static class ViewHolder {

		TextView txtlist;
		TextView txtname;
		TextView txtmeasure;
		ImageView imgedit;

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Releases the offline database helper created in onCreate.
		offlinedb.close();
		
	}

	/**
	 * Renders one row per StockModel, showing its name, make, model and an edit pencil icon.
	 */
	public class CustomListAdapter extends BaseAdapter {
		private Activity activity;

		List<StockModel> list = new ArrayList<StockModel>();
		GPSTracker gps;

		public CustomListAdapter(Activity a, List<StockModel> list) {
			gps = new GPSTracker(a);
			activity = a;
			// Stores the caller's list reference, so count and items come straight from
			// stocktaglist.
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();

		}

		@Override
		public StockModel getItem(int index) {

			return list.get(index);

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		JSONObject job;
		String reply_url;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row is inflated and its views cached only when there is no recycled view;
			// otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_chemical, null);

				holder = new ViewHolder();
				holder.txtname = convertView.findViewById(R.id.txtchemicalname);
				
				holder.txtlist = convertView.findViewById(R.id.txtlist);
				
				holder.txtmeasure = convertView.findViewById(R.id.txtmeasure);
				
				holder.imgedit=convertView.findViewById(R.id.imgedit);
				
                StockModel jcm = new StockModel();

				holder.txtname.setText(jcm.getName());
				holder.txtlist.setText(jcm.getMake());
				holder.txtmeasure.setText(jcm.getModel());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StockModel jcm = new StockModel();
			 // Binding runs for new and recycled rows alike, so a reused view always shows the
			 // item at its current position.
			 jcm =list.get(position);
			
			holder.txtname.setText(jcm.getName());
			
			holder.txtlist.setText(jcm.getMake());
			
			holder.txtmeasure.setText(jcm.getModel());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);
			return convertView;

		}

	}
}
