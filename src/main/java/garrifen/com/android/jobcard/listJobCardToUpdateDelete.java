/*
 * Shows the job cards the current user may update, read from an offline database and filtered by
 * user id, user type and current company taken from shared preferences. onCreate loads those
 * settings, fills the count label and loads the full list into a CustomListAdapter. A search box
 * in the action bar reloads the list through a search query on every edit, or reloads the full
 * list when the box is cleared. Tapping a row either blocks a Team Lead who did not create the
 * card or opens NewUpdateJobCard with the card's fields as extras. onActivityResult removes or
 * patches rows by the position sent back. jobcardlist is shared by the loaders, the adapter and
 * the result handler, so every position passed out and back is an index into it.
 */
package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class listJobCardToUpdateDelete extends Activity {
	/**
	 * The one list instance used for the whole activity. The loaders clear and refill it, and each
	 * adapter holds a reference to this same list, so a ListView position is also an index here.
	 */
	List<jobcardModel> jobcardlist;
	ListView joblist;
	TextView txt_jobcardCount;
	SimpleDateFormat sdate;
	CustomListAdapter listadpter;
	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	 SharedPreferences.Editor editoruser;
	 private SharedPreferences.Editor editorcompany;
	 /**
	  * userType ends up holding the stored "type" value, because the later read in onCreate
	  * replaces the first one. userid holds the stored "managerid", or "userid" when that is null
	  * or empty.
	  */
	 String userType;
	 String userid;
	 /**
	  * Sorts by job card name without regard to case. Ties are then broken with a case-sensitive
	  * compareTo, which gives names such as "ABC" and "abc" a fixed order: "ABC" comes first
	  * because 'A' (65) sorts below 'a' (97). Both names must be non-null, since the
	  * case-insensitive comparator throws on null.
	  */
	 private static Comparator<jobcardModel> ALPHABETICAL_ORDER = new Comparator<jobcardModel>() {
		    public int compare(jobcardModel str1, jobcardModel str2) {
		        int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getJobcardname(), str2.getJobcardname());
		        if (res == 0) {
		            res = str1.getJobcardname().compareTo(str2.getJobcardname());
		        }
		        return res;
		    }
		};
		
		ConnectionDetector cd;
		OfflineDBClass offlinedb,db;
		TodoDBClass tododb;
		JSONParser jsonParser;
		String companies,currentcompany,currentcompanyname;
		boolean isComapnyAssigned;
		Cursor cursordb=null;	
		JSONArray jarray=new JSONArray();
	public listJobCardToUpdateDelete() {
			super();
		}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards);
		joblist=findViewById(R.id.joblistView);
		txt_jobcardCount=findViewById(R.id.txt_jobcardCount);
		
		jobcardlist=new ArrayList<jobcardModel>();
		// The left drawable and the empty title are only placeholders. setIcon, which runs from
		// onResume, replaces them with the company logo and name when one is stored.
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);		
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		 offlinedb = new OfflineDBClass(this);
		 tododb=new TodoDBClass(this);
			cd=new ConnectionDetector(this);
		// Preferences are read from the file named "uerid". Both database loaders take their
		// filters from these values, so all of them must be set before getJobcardCount and
		// getupdatejobcardlist run.
		prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser=prefuser.edit();
		userType=prefuser.getString("userid",null);
		userid=prefuser.getString("managerid",null);
		userType=prefuser.getString("type",null);
		// The stored "userid" is the fallback for userid. For example, a managerid of "" or a
		// missing managerid leaves userid equal to the stored "userid" value.
		if(userid==null)
		{
			userid=prefuser.getString("userid",null);
		}
		else if(userid.equals(""))
		{
			userid=prefuser.getString("userid",null);
		}
		 // user holds the logged-in id. The click handler compares it with each card's creator id.
		 user=prefuser.getString("userid",null);
		 // currentcompany and currentcompanyname are passed to every list and count query.
		 // companies and isComapnyAssigned are read here but are not used in this class.
		 compniespreferences=getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		  editorcompany=compniespreferences.edit();
		  companies=compniespreferences.getString("companys",null);
		  currentcompany=compniespreferences.getString("currentcompany",null);
		  currentcompanyname=compniespreferences.getString("currentcompanyname",null);
		  isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
		  
			
		// The count and the list are loaded only after the preference fields are set, because both
		// queries take those fields as filters.
		getJobcardCount();
		getupdatejobcardlist();
		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes jobcardlist directly. This holds because the adapter on screen
				// wraps this same list.
				jobcardModel obj=jobcardlist.get(position);
			
				
				// A Team Lead may open only the cards whose created_by_id equals their own id, and
				// any other card shows a dialog instead. userType and user must be non-null here,
				// or equals throws. Other user types open every card.
				if(userType.equals("Team Lead") && !user.equals(obj.getCreated_by_id()))
				{
					final AlertDialog.Builder aa=new AlertDialog.Builder(listJobCardToUpdateDelete.this);
					aa.setTitle("Asset Impi");
					aa.setMessage("Please Login as a Business Admin / Manager or update a Jobcard");
					aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					aa.show();
				}
				else
				{
				// Each card field travels as a String extra. Some keys differ from their model
				// names: "person" carries assigndby, which the loaders fill from the assignto
				// column. "assignedIdnumber" carries the creator id. "dateils" and "description"
				// both carry the description.
				Intent it=new Intent(listJobCardToUpdateDelete.this, NewUpdateJobCard.class);
				String currentpos=Integer.toString(position) ;
				it.putExtra("Position", currentpos);
				it.putExtra("id", obj.getId());
				 it.putExtra("jobcardidno", obj.getJobcardidno());
				 it.putExtra("txttickitno", obj.getJobcardtickitno());
				 it.putExtra("assigntoemail", obj.getAssignemail());
				 it.putExtra("jobcardid", obj.getJobcardid());
				 it.putExtra("timestamp", obj.getTimestamp());
				 it.putExtra("title", obj.getJobcardname());
				 it.putExtra("dateils", obj.getDescription());
				 it.putExtra("person", obj.getAssigndby());
				 it.putExtra("percent", obj.getPercentcompleted());
				 it.putExtra("itemname",obj.getItemname());
				 it.putExtra("itemprogress",obj.getItemprogress());
				 it.putExtra("itemhour",obj.getItemhours());
				 it.putExtra("description",obj.getDescription());
				 it.putExtra("plannedstartdate",obj.getPlanedstartdate());
				 it.putExtra("plannedenddate",obj.getPlanedenddate());
				 it.putExtra("project",obj.getProject());
				 it.putExtra("txtpublicprivate",obj.getAvailability());
				 it.putExtra("txtexpectedmanhour",obj.getExpectedmanhours());
				 it.putExtra("txtcreatedby",obj.getCreatedby());
				 it.putExtra("txtapprovedby",obj.getApprovedby());
				 it.putExtra("aprrovebytype",obj.getApprovebytype());
				 it.putExtra("attachment",obj.getAttachment());
				 it.putExtra("attachment_name",obj.getAttachment_name());
				 it.putExtra("Assignto_id",obj.getAssignto());
				 it.putExtra("customer",obj.getCustomer());
				 it.putExtra("Status",obj.getStatus());
				 it.putExtra("assignedIdnumber",obj.getCreated_by_id());
				 it.putExtra("needfingerprintto",obj.getNeedfingeprintto());
				 it.putExtra("Lastupdateddate",obj.getLastupdateddate());
				 it.putExtra("Lastupdatedby",obj.getLastupdatedby());
				 it.putExtra("Lastupdatedtype",obj.getLastupdateusertype());
				 it.putExtra("assignusertype",obj.getAssignusertype());
				 it.putExtra("assignemail",obj.getEmail());
				 it.putExtra("orgid",obj.getOrgid());
				 it.putExtra("otherorg",obj.getAssignotherorg());
				 it.putExtra("jobcardissue",obj.getJobcardissue());
				 it.putExtra("jobcardnumber",obj.getJobcardnumber());
				 it.putExtra("ordernumber",obj.getOrdernumber());
				 it.putExtra("helpdesknumber",obj.getHelpdesknumber());
				 it.putExtra("jobcardtype",obj.getJobcardtype());
				 it.putExtra("referencenumber",obj.getReferencenumber());
				 it.putExtra("dateofcall",obj.getDateofcall());
				 it.putExtra("priority",obj.getPriority());
				 it.putExtra("supplier",obj.getSupplier());
				 it.putExtra("site1",obj.getSite1());
				 it.putExtra("site2",obj.getSite2());
				 it.putExtra("site3",obj.getSite3());
				 it.putExtra("team",obj.getTeam());
				 it.putExtra("teamleader",obj.getTeamlead());
				 it.putExtra("vehicleid",obj.getVehicleid());
				 it.putExtra("persondays",obj.getPersondays());
				 it.putExtra("issuedate",obj.getIssuedate());
				 it.putExtra("persondaystocomplete",obj.getPersondaystocomplete());
				 it.putExtra("staffnumber",obj.getStaffnumber());
				 it.putExtra("daystocomplete",obj.getDaystocomplete());
				 
				 it.putExtra("stockitem",obj.getStockitem());
				 it.putExtra("stockno",obj.getStockno());
				 it.putExtra("stockused",obj.getStockused());
				 it.putExtra("scan1",obj.getScan1());
				 it.putExtra("scan2",obj.getScan2());
				 
					 // The clicked row index is kept and sent as "posJobcardprogress". A result
					 // with code 80 returns it to pick the row to patch.
					 posJobcardprogress=position;
					 it.putExtra("posJobcardprogress", Integer.toString(posJobcardprogress));
				// Request code 5 makes onActivityResult finish this activity once the edit screen
				// returns, whatever result it sends.
				startActivityForResult(it,5);
				}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addmenu, menu);
		// Two menu resources are inflated into the same Menu. The add and search items are forced
		// visible after inflation.
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		
		searchMenuItem.setVisible(true);
		MenuItem addMenuItem= menu.findItem(R.id.add);
		addMenuItem.setVisible(true);
		// The search EditText lives inside the action view of the search item. The soft keyboard
		// is kept hidden even though the field requests focus.
		searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);		
		searchEditText.requestFocus();	
		searchEditText.setHint("Jobcard Name, Number, Type, Description, Status ");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			
			}
			
			// The adapter is detached first, and a new one is built by whichever loader runs next.
			// Every edit triggers a database query. For example, typing "pu" runs searches for "p"
			// and then "pu", and deleting back to "" reloads the full list.
			@Override
			public void afterTextChanged(Editable s) {
				joblist.setAdapter(null);
				if(!s.toString().equals("")){
					if(s.length()>0) 
					{
						getUpdateJobcardListBySearchCriteria(s.toString());
					}
				}else{getupdatejobcardlist();}					

		 }
		});
		return true;
	}
	/**
	 * The add case has no break or return, so after it starts NewCreateJobCard, execution
	 * continues into the home case. That case finishes this list and returns true. Home alone also
	 * just finishes. Any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.add:
	    {
			Intent intent=new Intent(listJobCardToUpdateDelete.this,NewCreateJobCard.class);
    	     startActivity(intent);
    	     // falls through to the default handling
	    }
		case android.R.id.home:{
               finish();
                 return true;
            }
         
			default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Index of the last row opened for editing. It is sent out as an extra and read back from
	 * result code 80.
	 */
	private int posJobcardprogress=0;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    switch (resultCode) {
    // data must be non-null and carry a numeric "Position", or parseInt throws. For example, "3"
    // removes the fourth row, and later rows shift up one index. A new adapter is then set so the
    // list redraws.
    case 1:String posi=data.getStringExtra("Position");
    	jobcardlist.remove(Integer.parseInt(posi));
    	listadpter=new CustomListAdapter(this, jobcardlist);
		 joblist.setAdapter(listadpter);
    	break;

    default:break;
    	
    }
    // Request code 5 is the edit screen, so any return from it closes this list, including returns
    // that were just applied to the list above.
    if (requestCode == 5) {
    	finish();
    }
    if(resultCode==80)
    {
    	// The row is patched in place. Because the adapter wraps the same list,
    	// notifyDataSetChanged redraws it. The description is set three times, and the
    	// "description" extra wins. The customer is set twice, and "customer_name" wins over
    	// "txtcustomer".
    	String pp=data.getStringExtra("posJobcardprogress");
    	int pos=Integer.parseInt(pp);
    	 jobcardlist.get(pos).setJobcardid(data.getStringExtra("jobcardid"));
    	 jobcardlist.get(pos).setJobcardname(data.getStringExtra("title"));
    	 jobcardlist.get(pos).setDescription(data.getStringExtra("dateils"));
    	 jobcardlist.get(pos).setDescription(data.getStringExtra("dateils"));
    	 jobcardlist.get(pos).setAssigndby(data.getStringExtra("Assignto"));
    	 jobcardlist.get(pos).setPercentcompleted(data.getStringExtra("percent"));
    	 jobcardlist.get(pos).setItemname(data.getStringExtra("itemname"));
    	 jobcardlist.get(pos).setItemprogress(data.getStringExtra("itemprogress"));
    	 jobcardlist.get(pos).setItemhours(data.getStringExtra("itemhour"));
    	 jobcardlist.get(pos).setDescription(data.getStringExtra("description"));
    	 jobcardlist.get(pos).setPlanedstartdate(data.getStringExtra("plannedstartdate"));
    	 jobcardlist.get(pos).setPlanedenddate(data.getStringExtra("plannedenddate"));
    	 jobcardlist.get(pos).setProject(data.getStringExtra("project"));
    	 jobcardlist.get(pos).setAvailability(data.getStringExtra("txtpublicprivate"));
    	 jobcardlist.get(pos).setExpectedmanhours(data.getStringExtra("txtexpectedmanhour"));
    	 jobcardlist.get(pos).setCreatedby(data.getStringExtra("txtcreatedby"));
    	 jobcardlist.get(pos).setApprovedby(data.getStringExtra("txtapprovedby"));
    	 jobcardlist.get(pos).setCustomer(data.getStringExtra("txtcustomer"));
    	 jobcardlist.get(pos).setAssignto(data.getStringExtra("Assignto_id"));
    	 jobcardlist.get(pos).setAttachment(data.getStringExtra("attachment"));
    	 jobcardlist.get(pos).setCustomer(data.getStringExtra("customer_name"));
    	 
    	 // listadpter is non-null here because a loader already assigned it in onCreate.
    	 joblist.setAdapter(listadpter);
    	 listadpter.notifyDataSetChanged();
    }
    // 20 equals SELECT_COMPANY_RESULT_CODE. invalidateOptionsMenu runs onCreateOptionsMenu again,
    // which rebuilds the search box and attaches a new listener to it.
    if(requestCode==20)
    {
    	invalidateOptionsMenu();
    }
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		
	}
	/**
	 * Builds a dialog with a single Ok button that only cancels it, using the given title and
	 * message.
	 */
	public void showdialogokmessage(String messagetitle,String message)
	{
		AlertDialog.Builder aa=new AlertDialog.Builder(this);
		aa.setTitle(messagetitle);
		aa.setMessage(message);
		aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}

	/**
	 * Holds the row views, looked up once per inflated row and stored as the view's tag, so
	 * recycled rows skip findViewById. positem and jobcardidfreachrow record which card the row
	 * currently shows.
	 */
	static class ViewHolder {
		TextView txttitle; 
		TextView txtassignto; 
		String jobcardidfreachrow;
		TextView txtissue; 
		TextView txtdetails;
		TextView txtjobcardno;
		TextView txtjobcardtype;
		TextView txtaddress;
		TextView txtpriprity;
		TextView txtstatus;
		TextView txtpercent;
		Button btnaccept,btnreject,btnedit,btnedit1,btndelete;
		LinearLayout layoutforaccepted,layoutforcreated;
		TextView txtjobcariddno; 
		int positem;
		String timestamp;
	}
	/**
	 * A non-static inner class, so getView can use the activity's offlinedb to resolve assignee
	 * names. It keeps a reference to the list it is given rather than a copy.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private Activity activity;
		String comment_id;

		List<jobcardModel> list = new ArrayList<jobcardModel>();
		String jobcardid;
		String reply_url;
		JSONObject job;
		String userid;
		String status;
		GPSTracker gps;
		String strcomment;
		
		
		public CustomListAdapter(Activity activity,
				List<jobcardModel> list) {
			// A new GPSTracker is built each time an adapter is built, and that happens on every
			// list load.
			gps=new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
			
		}

		@Override	
		public int getCount() {
			return list.size();
		}

		@Override
		public jobcardModel getItem(int index) {
			return list.get(index);
		}
		@Override
		public long getItemId(int position) {
			// Returns 0 for every row. The click handler uses the position, not this id.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.manage_jobcard_details, null);

				holder = new ViewHolder();

				holder.txttitle = convertView.findViewById(R.id.title);
				holder.txtjobcariddno = convertView.findViewById(R.id.txtjobcaridno);
				holder.txtdetails = convertView.findViewById(R.id.txtdetails);
				holder.txtassignto = convertView.findViewById(R.id.txtassinedby);
				holder.txtissue = convertView.findViewById(R.id.txtissue);
				holder.btnedit1=convertView.findViewById(R.id.btnedit1);
				holder.txtjobcardno=convertView.findViewById(R.id.txtjobcardno);
				holder.txtjobcardtype = convertView.findViewById(R.id.txtjobcardtype);
				holder.txtpriprity=convertView.findViewById(R.id.txtpriority);
				holder.txtaddress=convertView.findViewById(R.id.txtaddress);
				holder.txtpercent=convertView.findViewById(R.id.txtpercent);
				holder.txtstatus=convertView.findViewById(R.id.txtstatus);
				holder.btnaccept=convertView.findViewById(R.id.btnaccept);
				holder.btnreject=convertView.findViewById(R.id.btnregect);
				holder.btnedit=convertView.findViewById(R.id.btnedit);
				holder.btndelete=convertView.findViewById(R.id.btndelete);
				holder.layoutforaccepted=convertView.findViewById(R.id.layourforaccepted);
				holder.layoutforcreated=convertView.findViewById(R.id.layourforcreated);
				jobcardModel jcm = new jobcardModel();
				jcm = list.get(position);
				holder.txttitle.setText(jcm.getJobcardname());
				holder.txtjobcariddno.setText(jcm.getJobcardidno());
				holder.txtdetails.setText(jcm.getDescription());
				holder.txtstatus.setText(jcm.getStatus());
				holder.txtissue.setText(jcm.getJobcardissue());
				holder.txtjobcardno.setText(jcm.getJobcardnumber());
				holder.txtjobcardtype.setText(jcm.getJobcardtype());
				holder.txtpercent.setText(jcm.getPercentcompleted());
				holder.txtpriprity.setText(jcm.getPriority());
				String assigneename1="";
				// A row assigned to another organisation shows its assign email. Other rows look
				// up a name by assignto and a role id. The assign user type must be non-null.
				if("1".equals(jcm.getAssignotherorg()))
				{
					assigneename1=jcm.getAssignemail();
				}
				else
				{
					// Maps the assign user type to a role id: User or Private User to "1", Team
					// Lead to "5", Manager to "2", Admin to "3". Any other type keeps "". For
					// example, type "Manager" with assignto "17" calls getAssigntoName("17", "2").
					String roleid="";
					if(jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User"))
					{
						roleid="1";
					}
					else if( jcm.assignusertype.equals("Team Lead"))
					{
						roleid="5";
					}
					else if(jcm.getAssignusertype().equals("Manager") )
					{
						roleid="2";
					}
					else if(jcm.getAssignusertype().equals("Admin"))
					{
						roleid="3";
					}
					 // With a null assignto the name stays empty, and no lookup is made.
					 if(jcm.getAssignto()!=null)
						assigneename1 = offlinedb.getAssigntoName(jcm.getAssignto(),roleid);
				 }
				
				 holder.txtassignto.setText(assigneename1);
				 
				jobcardid=jcm.getJobcardid();
				status=jcm.getStatus();
				
				 // Both action layouts are hidden, so none of the accept, reject, edit or delete
				 // buttons show on any row.
				 holder.layoutforcreated.setVisibility(View.GONE);
				 holder.layoutforaccepted.setVisibility(View.GONE);
					 Log.e("status", status);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			jobcardModel jcm = new jobcardModel();
			// Recorded on every bind, because a recycled holder may now show a different card than
			// before.
			holder.positem=position;
			jcm = list.get(position);
			holder.txttitle.setText(jcm.getJobcardname());
			holder.txtjobcariddno.setText(jcm.getJobcardidno());
			holder.txtdetails.setText(jcm.getDescription());
			holder.txtstatus.setText(jcm.getStatus());
			holder.txtissue.setText(jcm.getJobcardissue());
			holder.txtjobcardno.setText(jcm.getJobcardnumber());
			holder.txtjobcardtype.setText(jcm.getJobcardtype());
			holder.txtpercent.setText(jcm.getPercentcompleted());
			holder.txtpriprity.setText(jcm.getPriority());
			String assigneename1="";
			// In rows that offlinedb loaded by search, assignemail is never set from the cursor. A
			// row with otherorg "1" therefore shows whatever value the model holds by default.
			if("1".equals(jcm.getAssignotherorg()))
			{
				assigneename1=jcm.getAssignemail();
			}
			else
			{
				String roleid="";
				if(jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User"))
				{
					roleid="1";
				}
				else if( jcm.assignusertype.equals("Team Lead"))
				{
					roleid="5";
				}
				else if(jcm.getAssignusertype().equals("Manager") )
				{
					roleid="2";
				}
				else if(jcm.getAssignusertype().equals("Admin"))
				{
					roleid="3";
				}
				 if(jcm.getAssignto()!=null)
				assigneename1 = offlinedb.getAssigntoName(jcm.getAssignto(),roleid);
			}
			
			 holder.txtassignto.setText(assigneename1);
			
			
			// These adapter fields are overwritten on each bind, so they hold the values of the
			// row drawn most recently, not of any particular row.
			jobcardid=jcm.getJobcardid();
			status=jcm.getStatus();
			holder.jobcardidfreachrow=jcm.getJobcardid();

			return convertView;
		}

	

	}

	private EditText editText1, editText2;
	String user="";
	/**
	 * Same number that onActivityResult checks as a request code to rebuild the menu.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	
	@Override
	protected void onResume() {
		// Runs on every resume, so a logo or company name stored while the activity was away is
		// picked up when it returns.
		setIcon();
		super.onResume();
	}

	/**
	 * Looks up the logo for the stored "appComapnyName" in tblcompanylogoname and uses only the
	 * first matching row. The logo is decoded from Base64 into the action bar icon, and the
	 * company name becomes the title. With no matching row, an empty logo or "N/A", the title is
	 * set to "" and the left drawable is used. A null company name becomes the text null in the
	 * query, so the query then matches only rows whose cmpname is the literal text "null".
	 */
	private void setIcon() {
		String icon="";
		SharedPreferences prefapplogocompany;
        
        prefapplogocompany=getApplicationContext().getSharedPreferences("appcompany",MODE_PRIVATE);
        prefapplogocompany.edit();
        String iconname=prefapplogocompany.getString("appComapnyName", null);
        
		// single quotes are doubled so the company name cannot break out of the SQL literal
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + (iconname != null ? iconname.replace("'", "''") : null) + "'");
		if(cr!=null)
		{
			if(cr.getCount()>0)
			{
				cr.moveToFirst();
				if(cr.getString(0)!=null) 
					icon=cr.getString(0);
			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		 if(icon!=null)
		 {
		if(!icon.equals("") && !icon.equals("N/A")){
			
			// BitmapFactory.decodeByteArray returns null when the bytes are not an image the
			// platform can decode.
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(),bitmap);

				getActionBar().setIcon(d);
				if(iconname!=null && !iconname.equals(""))
				{
					getActionBar().setTitle(iconname);
				}
				
		}
		else
		{
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}
		 else
		 {
			 getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
		 }
		
	}

	/**
	 * Clears the shared list, queries the cards the user can update, maps each cursor row to a
	 * jobcardModel in the order the cursor returns them, and sets a new adapter. Unlike the search
	 * loader, it does not sort the list.
	 */
	public void getupdatejobcardlist()
	{
		 jobcardlist.clear();
		 Cursor c=offlinedb.getAllUpdateJobCardList(userid, userType,currentcompanyname, currentcompany);
		if (c != null) {
			c.getCount();
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					jobcardModel obj=new jobcardModel();
					
						// getColumnIndex returns -1 for a missing column, and getString(-1) then
						// throws. The query result must therefore contain every column read here.
						obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
						obj.setId(c.getString(c.getColumnIndex("id")));
						  obj.setJobcardidno(c.getString(c.getColumnIndex("jobcardidno")));
						  obj.setJobcardtickitno(c.getString(c.getColumnIndex("txttickitno")));
						  obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
						 obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
						  obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
						  obj.setJobcardissue(c.getString(c.getColumnIndex("jobcardissue")));
						  obj.setDescription(c.getString(c.getColumnIndex("description")));
						  obj.setJobcardtype(c.getString(c.getColumnIndex("jobcardtype")));
						  obj.setJobcardnumber(c.getString(c.getColumnIndex("jobcardno")));
						  obj.setOrdernumber(c.getString(c.getColumnIndex("orderno")));
						  obj.setHelpdesknumber(c.getString(c.getColumnIndex("helpdeskno")));
						  obj.setReferencenumber(c.getString(c.getColumnIndex("referenceno")));
						  obj.setPriority(c.getString(c.getColumnIndex("priority")));
						  obj.setDateofcall(c.getString(c.getColumnIndex("dateofcall")));
					
						  obj.setStatus(c.getString(c.getColumnIndex("status")));
						  obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
						  obj.setPercentcompleted(c.getString(c.getColumnIndex("per_complete")));
						  obj.setItemname(c.getString(c.getColumnIndex("item_name")));
						  obj.setItemprogress(c.getString(c.getColumnIndex("progress")));
						  obj.setItemhours(c.getString(c.getColumnIndex("hours")));
						  obj.setDescription(c.getString(c.getColumnIndex("description")));
						  obj.setPlanedstartdate(c.getString(c.getColumnIndex("plannedstartdate")));
						  obj.setPlanedenddate(c.getString(c.getColumnIndex("plannedenddate")));
						  obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
						  obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
						  obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
						  obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
						  obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
						  
						  
						  obj.setProject(c.getString(c.getColumnIndex("project")));
						  obj.setAvailability(c.getString(c.getColumnIndex("availability")));
						  obj.setExpectedmanhours(c.getString(c.getColumnIndex("manhours")));
						  obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
						  obj.setCustomer(c.getString(c.getColumnIndex("customer")));
						  obj.setSite1(c.getString(c.getColumnIndex("site1")));
						  obj.setSite2(c.getString(c.getColumnIndex("site2")));
						  obj.setSite3(c.getString(c.getColumnIndex("site3")));
						  obj.setSupplier(c.getString(c.getColumnIndex("supplier")));
						  obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
						  obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));
						  obj.setTeam(c.getString(c.getColumnIndex("team")));
						  obj.setCreated_by_id(c.getString(c.getColumnIndex("created_by_id")));
						  obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
						  obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
						  obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
						  obj.setNeedfingeprintto(c.getString(c.getColumnIndex("fingerprintto")));
						  // assigndby and email both receive the raw assignto value, which is an
						  // id. The adapter resolves that id to a name through getAssigntoName.
						  obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
						  obj.setEmail(c.getString(c.getColumnIndex("assignto")));
						  obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
						  obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
						  
						  // When otherorg is "1", the type is forced to "other" and orgid and
						  // assignemail come from the row. Any other non-null value sets orgid to
						  // "0". A null otherorg leaves orgid unset.
						  if(c.getString(c.getColumnIndex("otherorg"))!=null)
						  {
							  if(c.getString(c.getColumnIndex("otherorg")).equals("1"))
							  {
								  obj.setAssignusertype("other");
								  obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
								  obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
							  }
							  else
							  {
								  obj.setEmail(c.getString(c.getColumnIndex("assignto")));
								  obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
								  obj.setOrgid("0");
							  }
						  }
						 
						  // This tests the stored column, not the type just overridden, so it only
						  // applies when the database itself holds "other". assign_user_type must
						  // be non-null, or equals throws.
						  if(c.getString(c.getColumnIndex("assign_user_type")).equals("other"))
						  {
							  obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
						  }
						  obj.setApprovedby(c.getString(c.getColumnIndex("approve_by")));
						  obj.setApprovebytype(c.getString(c.getColumnIndex("approve_by_type")));
						  
						  obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
						  obj.setStockno(c.getString(c.getColumnIndex("stockno")));
						  obj.setStockused(c.getString(c.getColumnIndex("stockused")));
						  obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
						  obj.setAttachment_name(c.getString(c.getColumnIndex("attachment_name")));
						  obj.setScan1(c.getString(c.getColumnIndex("scan1")));
						  obj.setScan2(c.getString(c.getColumnIndex("scan2")));
						  
					// Rows are appended to jobcardlist, which this method clears before the
					// query runs.
					jobcardlist.add(obj);
							}
			}
	
	}
		c.close();
		
		
	 listadpter = new CustomListAdapter(this, jobcardlist);
		 joblist.setAdapter(listadpter);
	}
	
	/**
	 * Loads cards that match the search text. It maps fewer columns than getupdatejobcardlist:
	 * assignemail, orgid, approver, stock, attachment, scan, issue date, person days and staff
	 * number are not read. Rows opened from a search therefore pass those extras as whatever the
	 * model holds by default.
	 */
	public void getUpdateJobcardListBySearchCriteria(String searchstring)
	{
		jobcardlist.clear();
	  	Cursor c=offlinedb.getUpdateJobcardListBySearch(userid, userType,currentcompanyname, currentcompany,searchstring);
	  	
	  	   c.getCount();
	  	 if (c != null) {
				
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						jobcardModel obj=new jobcardModel();
						
							obj.setId(c.getString(c.getColumnIndex("id")));
							  obj.setJobcardidno(c.getString(c.getColumnIndex("jobcardidno")));
							  obj.setJobcardtickitno(c.getString(c.getColumnIndex("txttickitno")));
							  obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
							 obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
							  obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
							  obj.setJobcardissue(c.getString(c.getColumnIndex("jobcardissue")));
							  obj.setDescription(c.getString(c.getColumnIndex("description")));
							  obj.setJobcardtype(c.getString(c.getColumnIndex("jobcardtype")));
							  obj.setJobcardnumber(c.getString(c.getColumnIndex("jobcardno")));
							  obj.setOrdernumber(c.getString(c.getColumnIndex("orderno")));
							  obj.setHelpdesknumber(c.getString(c.getColumnIndex("helpdeskno")));
							  obj.setReferencenumber(c.getString(c.getColumnIndex("referenceno")));
							  obj.setPriority(c.getString(c.getColumnIndex("priority")));
							  obj.setDateofcall(c.getString(c.getColumnIndex("dateofcall")));
						
							  obj.setStatus(c.getString(c.getColumnIndex("status")));
							  obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
							  obj.setPercentcompleted(c.getString(c.getColumnIndex("per_complete")));
							  obj.setItemname(c.getString(c.getColumnIndex("item_name")));
							  obj.setItemprogress(c.getString(c.getColumnIndex("progress")));
							  obj.setItemhours(c.getString(c.getColumnIndex("hours")));
							  obj.setPlanedstartdate(c.getString(c.getColumnIndex("plannedstartdate")));
							  obj.setPlanedenddate(c.getString(c.getColumnIndex("plannedenddate")));
							  obj.setProject(c.getString(c.getColumnIndex("project")));
							  obj.setAvailability(c.getString(c.getColumnIndex("availability")));
							  obj.setExpectedmanhours(c.getString(c.getColumnIndex("manhours")));
							  obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
							  obj.setCustomer(c.getString(c.getColumnIndex("customer")));
							  obj.setSite1(c.getString(c.getColumnIndex("site1")));
							  obj.setSite2(c.getString(c.getColumnIndex("site2")));
							  obj.setSite3(c.getString(c.getColumnIndex("site3")));
							  obj.setSupplier(c.getString(c.getColumnIndex("supplier")));
							  obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
							  obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));
							  obj.setTeam(c.getString(c.getColumnIndex("team")));
							  obj.setCreated_by_id(c.getString(c.getColumnIndex("created_by_id")));
							  obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
							  obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
							  obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
							  obj.setNeedfingeprintto(c.getString(c.getColumnIndex("fingerprintto")));
							  obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
							  obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							  obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							  obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
							  
							
						jobcardlist.add(obj);
						// The list is re-sorted after every row is added. The final order is the
						// same as sorting once at the end: by name under ALPHABETICAL_ORDER.
						Collections.sort(jobcardlist, ALPHABETICAL_ORDER);
							}
				}
				// Closing the cursor and setting the adapter happen only inside the null check. An
				// empty result still sets an adapter, which shows an empty list.
				c.close();
				listadpter = new CustomListAdapter(this, jobcardlist);
				 joblist.setAdapter(listadpter);
				 listadpter.notifyDataSetChanged();
			}
	}
	
	MenuItem searchMenuItem;
	EditText searchEditText,seachtextview;

	/**
	 * Counts the updatable cards with the same four filters as the list. It is called only from
	 * onCreate, so the label keeps that figure after a search or a removal. onCreate ignores the
	 * returned value.
	 */
	public int getJobcardCount()
	{
		int totalusercount=0;
		totalusercount=offlinedb.getUpdateJobcardRecords(userid, userType,currentcompanyname, currentcompany);
		txt_jobcardCount.setText("Total Update Job cards Count : "+Integer.toString(totalusercount));
		return totalusercount;
	}

	
	/**
	 * offlinedb is closed only when the activity is destroyed, because getView calls
	 * getAssigntoName on it each time a row is drawn.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
		
	}

}
