/*
 * Lets the user pick one team and hands it back to the screen that opened this one. onCreate reads
 * the user and company settings from two preference files and works out a team-lead filter. It
 * then calls getTeamList, which queries OfflineDBClass, turns each row into a TeamModel and binds
 * the list to CustomListAdapter. onResume repeats the load, so the list is rebuilt whenever the
 * screen returns. Tapping a row puts that team's id, name, leader id and leader name into a result
 * Intent with code 1 and finishes; the db opened in onCreate serves every query until onDestroy
 * closes it.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamActivity extends Activity {

	ListView teamlistview;
	/**
	 * Each successful load replaces this with a new list and binds a new adapter to it, so tapped
	 * positions index the same list the adapter was last given.
	 */
	List<TeamModel> teamlist;
    String currentcompany,currentcompanyname,companies,currentuserType, userid, userType, managerid;
    SharedPreferences prefuser;
    private SharedPreferences compniespreferences;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    OfflineDBClass db;
    public final int SELECT_COMPANY_RESULT_CODE = 20;

    boolean isComapnyAssigned;
    
	CustomListAdapter listadpter;
	/**
	 * Team-lead filter passed to getContractorTeamList: the user's own id when the stored type is
	 * exactly "Team Lead", otherwise the empty string.
	 */
	String teamlead="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_team);
		
		teamlistview= findViewById(R.id.teamlistview);
		teamlist= new ArrayList<TeamModel>();
		
		db = new OfflineDBClass(ChooseTeamActivity.this);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		 prefuser = getApplicationContext().getSharedPreferences("uerid",
		            Activity.MODE_PRIVATE);
		    editoruser = prefuser.edit();
		    
		 // When managerid is missing or empty, the stored userid is used instead, so a user with
		 // no manager set falls back to their own id.
		 managerid = prefuser.getString("managerid", null);
		 if(managerid==null)
		 {
			 managerid= prefuser.getString("userid", null);
		 }
		 else if(managerid.equals(""))
		 {
			 managerid= prefuser.getString("userid", null);
		 }
		 userid = prefuser.getString("userid", null);
		 currentuserType= prefuser.getString("type", null);
		 Log.e("useriiiiiiid", managerid);
		 
		    userType =prefuser.getString("type",null);
			    compniespreferences = getApplicationContext().getSharedPreferences("usercompany",
				            Activity.MODE_PRIVATE);
				    editorcompany = compniespreferences.edit();
				    
				 companies= compniespreferences.getString("companys",null);
					    	
					    	currentcompany= compniespreferences.getString("currentcompany",null);
				    	    currentcompanyname= compniespreferences.getString("currentcompanyname",null);
				 isComapnyAssigned= compniespreferences.getBoolean("isComapnyAssigned",false);
				    	
		 
		 if(userType.equals("Team Lead"))
		 {
			 teamlead=userid ;
		 }
	
		
		getTeamList();

		teamlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position is the row index in the ListView, which matches teamlist because the
				// adapter was built from that same list.
				TeamModel obj=teamlist.get(position);
				
				Intent intent1=new Intent();
				intent1.putExtra("teamid", obj.getNumber());
				intent1.putExtra("name", obj.getTeamname());
				intent1.putExtra("teamleader", obj.getTeamlead());
				intent1.putExtra("teamleadname", obj.getTeamleader());
				// The caller receives result code 1. teamleader carries the raw leader id from the
				// row and teamleadname the name looked up from it; both are empty when the row had
				// no leader.
				setResult(1, intent1);
				finish();
				
			}
		});
}
	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume right after onCreate, so on first start the list is loaded twice
		// and the second load replaces the first.
		getTeamList();
	}

		
	public void getTeamList() {
	
		// The query takes the company id looked up from the stored company name, not the stored
		// currentcompany value.
		String companyid= db.getmysqlid(currentcompanyname);
		Cursor c1 = db.getContractorTeamList(companyid, teamlead);
			if(c1!=null){
				teamlist=new ArrayList<TeamModel>();
				teamlist.clear();
				{
					if(c1.getCount()!=0){
			        while(c1.moveToNext()){
			        	
					TeamModel aa= new TeamModel();
						// A row's number is its mysql_id, or its userid_timestamp when mysql_id is
						// null.
						if (c1.getString(c1.getColumnIndex("mysql_id")) == null)
							aa.setNumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
						else
							aa.setNumber(c1.getString(c1.getColumnIndex("mysql_id")));
					
					// A manager of "0" or "" means none and gives an empty name. Any other value
					// is turned into a display name through getCreateByName with role id "2".
					if(c1.getString(c1.getColumnIndex("manager")).equals("0") || c1.getString(c1.getColumnIndex("manager")).equals("")	)
					{
						aa.setManager("");
					}
					else
					{
						String roleid= "2";
						
						String	managername= db.getCreateByName(c1.getString(c1.getColumnIndex("manager")), roleid);
						aa.setManager(managername);
					}
					// The leader works the same way with role id "5", but the raw leader id is
					// also kept through setTeamlead so the click handler can return it.
					if(c1.getString(c1.getColumnIndex("teamleader")).equals("0") || c1.getString(c1.getColumnIndex("teamleader")).equals("")	)
					{
						aa.setTeamleader("");
						aa.setTeamlead("");
					}
					else
					{
						String roleid= "5";
						aa.setTeamlead(c1.getString(c1.getColumnIndex("teamleader")));
						String	teamleadername= db.getCreateByName(c1.getString(c1.getColumnIndex("teamleader")), roleid);
						aa.setTeamleader(teamleadername);
					}
					aa.setTeamname(c1.getString(c1.getColumnIndex("name")));
					aa.setStatus(c1.getString(c1.getColumnIndex("status")));
				
					teamlist.add(aa);
					
			        }
				
					}
					  // A new adapter is set after every non-null cursor, including one with no
					  // rows, which leaves an empty list on screen.
					  listadpter= new CustomListAdapter(ChooseTeamActivity.this, teamlist);
					  teamlistview.setAdapter(listadpter);
			
			}}
			else 
			{
				// The dialog appears only for a null cursor. An empty cursor shows an empty list.
				showdialogokmessage("Asset Impi", "Data Not Available");
			}
			
			// The cursor is closed only after its rows have been copied into TeamModel objects.
			if (c1 != null) {
				c1.close();
			}
	}
		/**
		 * Caches the three TextViews of one row layout and is stored as the row view's tag, so
		 * recycled rows skip findViewById.
		 */
		static class ViewHolder {
			int positem;
			TextView teamname;
			TextView teamleader;
			TextView manager;
		}

		/**
		 * Shows the list it was given, by reference. getItemId returns 0 for every row, so callers
		 * go by position.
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
				// A row is inflated only when Android passes no recycled view; otherwise the
				// holder is read back from the view's tag.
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
				

				// Row texts come from the TeamModel at position: the team name, the resolved
				// leader name and the resolved manager name.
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
		 * Shows a title and message with one Ok button whose handler only cancels the dialog.
		 */
		public void showdialogokmessage(String title,String message)
		{

			 AlertDialog.Builder aa= new AlertDialog.Builder(ChooseTeamActivity.this);
		      aa.setTitle(title);
		      aa.setMessage(message);
		      aa.setPositiveButton("Ok",
	                new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface dialog,
	                            int which) {
	                  dialog.cancel();
	                    }
	                });
				  				
			      aa.show();	
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Returns true without inflating any menu, so the action bar has only the home icon
			// set in onCreate.
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			switch (id) {
			// The home icon closes the screen without calling setResult, so the caller gets no
			// team back.
			case android.R.id.home:
				finish();
				return true;

			}
			return super.onOptionsItemSelected(item);
		}
		
		protected void onDestroy() {
		    super.onDestroy();
		    // Closes the database handle that every query in this activity used.
		    db.close();
		  }
		
}
