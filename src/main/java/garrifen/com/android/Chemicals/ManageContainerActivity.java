/*
 * Shows the containers stored in the local offline database for the current company as a
 * searchable list with a total count, and opens the edit screen for a new or tapped container.
 * onCreate reads the user and company from shared preferences, creates the OfflineDBClass and
 * loads the list, and onResume reloads it each time the screen returns. Both loaders clear
 * continerlist, turn each row's comma-separated size field into a short display string, and attach
 * a new CustomListAdapter over that same list. Text typed in the action-bar search box chooses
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
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ManageContainerActivity extends Activity  {
	ListView containerlistview;
	List<ContainerModel> continerlist;
	OfflineDBClass offlinedb;
	private EditText editText1,editText2;
	SharedPreferences pref,prefuser;
	SharedPreferences.Editor editor,editoruser;
	MenuItem searchMenuItem;
	ConnectionDetector cd;
	public final int SELECT_COMPANY_RESULT_CODE=20;

	private SharedPreferences compniespreferences;
	TextView txt_containerCount;
	EditText searchEditText;
	EditText seachtextview;
	String idnumber="";
	String currentcompany,currentcompanyname;
	private Menu mainMenu;
    String userType="";
    private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;

	/**
	 * Orders by container type ignoring case, then breaks ties case-sensitively; "Drum" and "drum"
	 * tie at first, then "Drum" comes first because 'D' (68) sorts before 'd' (100).
	 */
	private final static Comparator<ContainerModel> ALPHABETICAL_ORDER = new Comparator<ContainerModel>() {
		public int compare(ContainerModel object1, ContainerModel object2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getType(),object2.getType());
			if (res == 0) {
				res = object1.getType().compareTo(object2.getType());
			}
			return res;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_manage_container);

		ActionBar ab = getActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		// When no userid is stored, the manager id is used; idnumber stays null if neither key
		// exists.
		prefuser = getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber  = prefuser.getString("userid", null);
		if(idnumber==null)
		    idnumber  = prefuser.getString("managerid", null);

	    userType  = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany  = compniespreferences.getString("currentcompany", null);
		// Only currentcompanyname feeds the loaders, which convert it to a database company id.
		currentcompanyname  = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);

		offlinedb = new OfflineDBClass(ManageContainerActivity.this);
		containerlistview = findViewById(R.id.containerlistview);
		txt_containerCount= findViewById(R.id.txt_containerCount);
		continerlist = new ArrayList<ContainerModel>();

		getContainerList();
		getContainerCount();

	     containerlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {

	                // The position maps straight into continerlist because both loaders bind the
	                // adapter to that list. The id extra is mysql_id, or userid_timestamp when
	                // mysql_id is null.
	                final ContainerModel jcm = continerlist.get(position);
                    Intent it = new Intent(ManageContainerActivity.this,CreateContainerActivity.class);
					it.putExtra("id",jcm.getId());
		            startActivity(it);

                }
	      });

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onCreate and on every return, for example from CreateContainerActivity, so
		// new or edited containers show up along with an updated count.
		getContainerList();
		getContainerCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

			case android.R.id.home:
				finish();
				break;
			case R.id.add:
            	Intent intent = new Intent(ManageContainerActivity.this,CreateContainerActivity.class);
				// The editor is started without an id extra and without a result request; the
				// refresh happens in onResume.
				startActivity(intent);
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void getContainerList() {
		continerlist.clear();

		// An empty company id from getmysqlid becomes "0", so the container query always receives
		// a value.
		String companyid=offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals(""))
			companyid="0";
		Cursor c = offlinedb.getContainerList(companyid);

		if (c != null)
		{
			if (c.getCount() > 0)
			{
				while (c.moveToNext()){

					final ContainerModel obj = new ContainerModel();
					obj.setType(c.getString(c.getColumnIndex("type")));
					String sizestr="";
					// The size column is split on commas and each piece is parsed as an int, so a
					// piece that is not a plain integer makes parseInt throw
					// NumberFormatException, which is not caught here.
					String[] sizes=c.getString(c.getColumnIndex("size")).split(",");
					// Each stored size is shown minus one, at most three of them
					ArrayList<String> ContArray=new ArrayList<String>();
					for(int i=0;i<sizes.length;i++)
					{
						int value = Integer.parseInt(sizes[i]);
						value=value-1;
						ContArray.add(String.valueOf(value));
					}

					// Example: stored "5,10,15,20" has four parts and becomes "4,9,14..."; stored
					// "3,7" has two parts and becomes "2,6", with commas only between items.
					if(sizes.length>3)
					{
						sizestr=ContArray.get(0)+","+ContArray.get(1)+","+ContArray.get(2)+"...";
						obj.setSize(sizestr);
					}
					else
					{
						sizestr="";
						for(int j=0;j<sizes.length;j++)
						{

							if(j==sizes.length-1){
								sizestr+=ContArray.get(j);}
							else
								sizestr+=ContArray.get(j)+",";
						}

						obj.setSize(sizestr);
					}

					// A row without a server mysql_id falls back to userid_timestamp, which the
					// click listener then sends to the editor.
					if(c.getString(c.getColumnIndex("mysql_id"))!= null)
					{
						obj.setId(c.getString(c.getColumnIndex("mysql_id")));
					}	else
					{
						obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					}
					continerlist.add(obj);

				}

			}

		}
		// The cursor is closed only when it exists; a null cursor still leads to an adapter over
		// the cleared, empty list.
		if (c != null)
			c.close();
		CustomListAdapter listadpter=new CustomListAdapter(ManageContainerActivity.this,continerlist);
		containerlistview.setAdapter(listadpter);
		// A new adapter is built on every load rather than the old one being refreshed.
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
		// searchEditText is taken from the search item's action view, so it is only set once
		// onCreateOptionsMenu has run.
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
		searchEditText.requestFocus();
		searchEditText.setHint("Container Size, Type");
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

				// The current adapter is dropped first, and the chosen loader attaches a new one
				// when it gets a cursor.
				containerlistview.setAdapter(null);
				// Empty text brings back the full list; anything else queries by the typed text
				// after each keystroke, so typing "dr" searches with "dr".
				if(s.toString().equals("")){
					getContainerList();

				}else {
					int textlength = s.length();

					if(textlength>0){
						getContainerListBySearchCriteria(s.toString());
					}
				}

			}
		});
		return true;
	}

	public void getContainerListBySearchCriteria(String searchstring) {
		continerlist.clear();
		String companyid=offlinedb.getmysqlid(currentcompanyname);
		if(companyid.equals(""))
			companyid="0";
		Cursor c = offlinedb.getContainerListBySearch(companyid,searchstring);

		if(c!=null ) {
			if(c.getCount()>0)
			{
				while (c.moveToNext()){

					final ContainerModel obj = new ContainerModel();
					obj.setType(c.getString(c.getColumnIndex("type")));

					String sizestr="";
					// This applies the same size formatting as getContainerList: "2,4" shows as
					// "1,3", and "2,4,6,8,10" shows as "1,3,5...".
					String[] sizes=c.getString(c.getColumnIndex("size")).split(",");
					// Each stored size is shown minus one, at most three of them
					ArrayList<String> ContArray=new ArrayList<String>();
					for(int i=0;i<sizes.length;i++)
					{
						int value = Integer.parseInt(sizes[i]);
						value=value-1;
						ContArray.add(String.valueOf(value));
					}

					if(sizes.length>3)
					{
						sizestr=ContArray.get(0)+","+ContArray.get(1)+","+ContArray.get(2)+"...";
						obj.setSize(sizestr);
					}
					else
					{
						sizestr="";
						for(int j=0;j<sizes.length;j++)
						{

							if(j==sizes.length-1){
								sizestr+=ContArray.get(j);}
							else
								sizestr+=ContArray.get(j)+",";
						}

						obj.setSize(sizestr);
					}
					if(c.getString(c.getColumnIndex("mysql_id"))!= null)
					{
						obj.setId(c.getString(c.getColumnIndex("mysql_id")));
					}	else
					{
						obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					}
					continerlist.add(obj);
				}
			}

			// Here the close and the adapter step sit inside the null check, so a null cursor
			// leaves the view without an adapter after the setAdapter(null) above.
			c.close();
			CustomListAdapter listadpter=new CustomListAdapter(ManageContainerActivity.this,continerlist);
			containerlistview.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}
	}
	public int getContainerCount() {
		// The count call takes no company id or search text, so the number does not follow the
		// search filter.
		int totalusercount = offlinedb.getCountContainerRecords();
		txt_containerCount.setText(Integer.toString(totalusercount));

		return totalusercount;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database helper is closed only when the activity is destroyed.
        offlinedb.close();
    }

	public class CustomListAdapter extends BaseAdapter {
		List<ContainerModel> list=new ArrayList<>();
		JSONObject job;
		String reply_url;
		private Activity activity;

		GPSTracker gps;
		/**
		 * The adapter holds the activity's list itself, not a copy, so clearing and refilling
		 * continerlist shows through it. A GPSTracker is built with each adapter, which means on
		 * every reload.
		 */
		public CustomListAdapter(Activity a,List<ContainerModel> containerlist) {
			gps = new GPSTracker(a);
			activity = a;
			this.list = containerlist;
		}

		
		public int getCount() {
			return list.size();
		}


		public ContainerModel getItem(int arg0) {
			return list.get(arg0);
		}

		/**
		 * Every row reports id 0; clicks are resolved by position instead.
		 */
		public long getItemId(int arg0) {
			return 0;
		}



		   class ViewHolder {
			   TextView txttype,txtsize;
			   ImageView imgedit;

		}

			

			public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Reuse the old view if possible, as this is faster.
			if (convertView == null) {

				convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_container, null);
				holder = new ViewHolder();
				holder.txttype = convertView.findViewById(R.id.txttype);
				holder.txtsize = convertView.findViewById(R.id.txtsize);
				holder.imgedit = convertView.findViewById(R.id.imgedit);
				
				// A new row first shows a blank model's empty type and size; the real values are
				// bound below for both new and reused rows.
				ContainerModel jcm = new ContainerModel();
				holder.txttype.setText(jcm.getType());
				holder.txtsize.setText(jcm.getSize());
				holder.imgedit.setImageResource(R.drawable.edit_pencil);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Type and size are copied from the row's model into a fresh model and shown from it;
			// size is already the formatted string built by the loader.
			final ContainerModel jcm =new ContainerModel();
			jcm.setType(list.get(position).getType());
			jcm.setSize(list.get(position).getSize());

			holder.txttype.setText(jcm.getType());
			holder.txtsize.setText(jcm.getSize());
			holder.imgedit.setImageResource(R.drawable.edit_pencil);


			return convertView;
		}
	}
}
