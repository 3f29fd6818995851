/*
 * Shows the consumables stored in the local offline database for the current company as a
 * searchable list with a total count, and opens the edit screen for a new or tapped entry.
 * onCreate reads the user and company from shared preferences, creates the OfflineDBClass and
 * loads the list, and onResume reloads it whenever the screen returns. Both loaders clear the
 * shared chemicallist, fill it from a cursor and attach a fresh CustomListAdapter over that same
 * list, so click positions match the drawn rows. Typing in the action-bar search box switches
 * between the full list and a search query, and onDestroy closes the database.
 */
package garrifen.com.android.Chemicals;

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
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ManageChemicalActivity extends Activity  {
	ListView chemicallistview;
	List<ChemicalModel> chemicallist;
	OfflineDBClass offlinedb;
	private EditText editText1,editText2;
	SharedPreferences pref,prefuser;
	SharedPreferences.Editor editor,editoruser;
	MenuItem searchMenuItem;
	public final int SELECT_COMPANY_RESULT_CODE=20;

	private SharedPreferences compniespreferences;
	TextView txt_consumableCount;
	EditText searchEditText;
	EditText seachtextview;
	String idnumber="";
	String currentcompany,currentcompanyname;
    String userType="";
    private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;

	/**
	 * Orders by name ignoring case first, then breaks ties case-sensitively: "acid" and "Acid" tie
	 * at first, then compareTo puts "Acid" first because 'A' (65) sorts before 'a' (97).
	 */
	private final static Comparator<ChemicalModel> ALPHABETICAL_ORDER = new Comparator<ChemicalModel>() {
		public int compare(ChemicalModel object1, ChemicalModel object2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getChemicalname(),object2.getChemicalname());
			if (res == 0) {
				res = object1.getChemicalname().compareTo(object2.getChemicalname());
			}
			return res;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_manage_chemical);

		ActionBar ab = getActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		// When no userid is stored, the manager id is used instead; idnumber stays null if neither
		// key exists.
		prefuser = getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber  = prefuser.getString("userid", null);
        if(idnumber==null)
	   		idnumber  = prefuser.getString("managerid", null);

	    userType  = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        // Of these values, only currentcompanyname is used by the loaders below, which turn it
        // into a database company id.
        currentcompany  = compniespreferences.getString("currentcompany", null);
		currentcompanyname  = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);

		offlinedb = new OfflineDBClass(ManageChemicalActivity.this);
		chemicallistview = findViewById(R.id.chemicallistview);
		chemicallist = new ArrayList<ChemicalModel>();
		txt_consumableCount = findViewById(R.id.txt_consumableCount);

		getChemicalList();
		getCousumableCount();

	     chemicallistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position,
	                    long id) {

	                // The position indexes chemicallist directly because both loaders build the
	                // adapter over this same list. The id extra is mysql_id, or userid_timestamp
	                // when mysql_id is null.
	                final ChemicalModel jcm = chemicallist.get(position);
	                Intent it = new Intent(ManageChemicalActivity.this,CreateChemicalActivity.class);
					it.putExtra("id",jcm.getId());
	                startActivity(it);

	        }
	      });

	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs after onCreate and each time the user comes back, for example from
		// CreateChemicalActivity, so saved changes appear in both the list and the count.
		getChemicalList();
		getCousumableCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

			case android.R.id.home:
				finish();
				break;
			case R.id.add:
				Intent intent = new Intent(ManageChemicalActivity.this,CreateChemicalActivity.class);
				// The editor is started without an id extra, with request code 12; the list
				// refreshes through onResume on return.
				startActivityForResult(intent,12);
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void getChemicalList() {
		chemicallist.clear();
		// getmysqlid maps the company name to a stored company id; an empty result is replaced by
		// "0", so the query always gets a value.
		String companyid=offlinedb.getmysqlid(currentcompanyname);

		if(companyid.equals(""))
			companyid="0";

			Cursor c = offlinedb.getChemicalList(companyid);

			if (c != null)
			{
				if (c.getCount() > 0)
				{
					while (c.moveToNext()) {
						final ChemicalModel obj = new ChemicalModel();
						obj.setChemicalname(c.getString(c.getColumnIndex("name")));
						obj.setList(c.getString(c.getColumnIndex("list")));
						obj.setMeasure(c.getString(c.getColumnIndex("measure")));
						obj.setMixture(c.getString(c.getColumnIndex("mixture")));
						// Rows that carry a server mysql_id use it as their id; rows without one
						// fall back to userid_timestamp.
						if(c.getString(c.getColumnIndex("mysql_id"))!= null)
						{
							obj.setId(c.getString(c.getColumnIndex("mysql_id")));
						}	else
						{
							obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
						}
						chemicallist.add(obj);
					}

				}

			}
			c.close();
			// A new adapter is built over the refilled list on every load instead of the old one
			// being reused.
			CustomListAdapter listadpter=new CustomListAdapter(ManageChemicalActivity.this,chemicallist);
			chemicallistview.setAdapter(listadpter);
			listadpter.notifyDataSetInvalidated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		getMenuInflater().inflate(R.menu.addmenu, menu);
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);

		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);
		// The search box lives inside the search item's action view, so onCreateOptionsMenu must
		// run before searchEditText is set.
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		searchEditText.setHint("Consumable Name,List,Measure");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The adapter is removed before reloading, and each loader attaches a new one once
				// it has a cursor.
				chemicallistview.setAdapter(null);
				// Clearing the box restores the full list. Any other text runs the search query
				// after every keystroke; typing "ac" queries with "ac".
				if(s.toString().equals("")){
					getChemicalList();

				}else {
					int textlength = s.length();

					if(textlength>0){
						getChemicalListBySearchCriteria(s.toString());
					}
				}

			}
		});
		return true;
	}

	public void getChemicalListBySearchCriteria(String searchstring) {
		chemicallist.clear();
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals(""))
			companyid="0";

		Cursor c = offlinedb.getChemicalListBySearch(companyid,searchstring);

		if(c!=null) {
			if(c.getCount()>0) {

				while (c.moveToNext()) {
					final ChemicalModel obj = new ChemicalModel();
					obj.setChemicalname(c.getString(c.getColumnIndex("name")));
					obj.setList(c.getString(c.getColumnIndex("list")));
					obj.setMeasure(c.getString(c.getColumnIndex("measure")));
					obj.setMixture(c.getString(c.getColumnIndex("mixture")));

					if(c.getString(c.getColumnIndex("mysql_id"))!= null)
					{
						obj.setId(c.getString(c.getColumnIndex("mysql_id")));
					}	else
					{
						obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					}
					chemicallist.add(obj);

				}
			}
			// Unlike getChemicalList, a null cursor here skips the adapter step, so the view stays
			// without an adapter after the setAdapter(null) above.
			c.close();
				CustomListAdapter listadpter=new CustomListAdapter(ManageChemicalActivity.this,chemicallist);
				chemicallistview.setAdapter(listadpter);
				listadpter.notifyDataSetChanged();
		}
	}

	public int getCousumableCount() {
		// The count comes from a call that takes no company id or search text, so it does not
		// change as the user types.
		int totalusercount = offlinedb.getCountConsumableRecords();
		txt_consumableCount.setText(Integer.toString(totalusercount));

		return totalusercount;
	}



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database helper is closed only here, after the last loader call this activity can
        // make.
        offlinedb.close();
    }

	public class CustomListAdapter extends BaseAdapter {
		List<ChemicalModel> list=new ArrayList<>();
		JSONObject job;
		String reply_url;
		private Activity activity;

		GPSTracker gps;

		/**
		 * The adapter keeps the caller's list reference rather than a copy, so the activity's
		 * clear and refill show through it. A GPSTracker is created for every adapter, which means
		 * on every reload.
		 */
		public CustomListAdapter(Activity a,List<ChemicalModel> chemicallist) {
			gps=new GPSTracker(a);
			activity = a;
			this.list = chemicallist;
		}

		
		public int getCount() {
			return list.size();
		}


		public ChemicalModel getItem(int arg0) {
			return list.get(arg0);
		}

		/**
		 * Every row reports id 0; the click listener looks rows up by position instead.
		 */
		public long getItemId(int arg0) {
			return 0;
		}



		   class ViewHolder {
			   TextView txtname,txtlist,txtmeasure;
			   ImageView imgedit;

		}

			

			public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Reuse the old view if possible, as this is faster.
			if (convertView == null) {

				convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_chemical, null);
				holder = new ViewHolder();
				holder.txtname = convertView.findViewById(R.id.txtchemicalname);
				holder.txtlist = convertView.findViewById(R.id.txtlist);
				holder.txtmeasure = (TextView) convertView
						.findViewById(R.id.txtmeasure);
				holder.imgedit = convertView.findViewById(R.id.imgedit);
				
				// A freshly inflated row first gets the empty values of a blank model; the real
				// texts are set below for both new and reused rows.
				ChemicalModel jcm = new ChemicalModel();
				holder.txtname.setText(jcm.getChemicalname());
				holder.txtlist.setText(jcm.getList());
				holder.txtmeasure.setText(jcm.getMeasure());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Name, list and measure are copied from the row's model into a fresh model and bound
			// from it; mixture and id are not shown.
			final ChemicalModel jcm =new ChemicalModel();
			jcm.setChemicalname(list.get(position).getChemicalname());
			jcm.setList(list.get(position).getList());
			jcm.setMeasure(list.get(position).getMeasure());

			holder.txtname.setText(jcm.getChemicalname());
			holder.txtlist.setText(jcm.getList());
			holder.txtmeasure.setText(jcm.getMeasure());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);


			return convertView;
		}
	}
}
