package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class PendingJobCardList extends Activity {
	String mysql_id,timestamp;
	SimpleDateFormat sdate;
	OfflineDBClass offlinedb;
	CustomListAdapter listAdapter;
	TodoDBClass tododb;
	List<jobcardModel> jobcardlist;
	ListView joblist;
	JSONArray jarray = new JSONArray();
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String userid,userType,managerid;
	String userpass;
	String currentuserType;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String companies,currentcompany,currentcompanyname;
	boolean isComapnyAssigned;
	@Override
	protected void onCreate(Bundle savedInstanceState) {             
		super.onCreate(savedInstanceState);  
		setContentView(R.layout. activity_pending_job_card_list);   
		tododb=new TodoDBClass(this);
		offlinedb=new OfflineDBClass(this);
		joblist=findViewById(R.id.joblistView);

		jobcardlist =new ArrayList<jobcardModel>();
		jobcardlist.clear();
		listAdapter=new CustomListAdapter(this, jobcardlist);
		
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		 ab.setDisplayHomeAsUpEnabled(false);
		    ab.setHomeButtonEnabled(true);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
		editoruser=prefuser.edit();
		userid=prefuser.getString("userid", null);
		managerid=prefuser.getString("managerid", null);
		if(managerid==null)
			managerid=prefuser.getString("userid", null);
		else if(managerid.equals(""))
			managerid=prefuser.getString("userid", null);
		Log.e("useriiiiiiid",managerid);
		userType=prefuser.getString("type", null);
		currentuserType=prefuser.getString("type", null);
		
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
		editorcompany=compniespreferences.edit();
		companies=compniespreferences.getString("companys", null);
		currentcompany=compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		
		getPendingJobCardList();
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long id) {

				jobcardModel obj = jobcardlist.get(pos);
				String status=obj.getStatus();	
				Intent it=new Intent(PendingJobCardList.this,ShowJobCardDetails.class);
				it.putExtra("jobcardid",obj.getJobcardid());
				it.putExtra("userid_timestamp",obj.getTimestamp());
				it.putExtra("title",obj.getJobcardname());
				it.putExtra("dateils",obj.getDescription() );
				it.putExtra("person",obj.getAssigndby());
				it.putExtra("percent",obj.getPercentcompleted());
				it.putExtra("itemname",obj.getItemname());
				it.putExtra("itemprogress",obj.getItemprogress());
				it.putExtra("itemhour",obj.getItemhours() );
				it.putExtra("description",obj.getDescription());
				it.putExtra("plannedstartdate",obj.getPlanedstartdate() );
				it.putExtra("plannedenddate",obj.getPlanedenddate());

				it.putExtra("project",obj.getProject());
				it.putExtra("txtpublicprivate",obj.getAvailability() );
				it.putExtra("txtexpectedmanhour",obj.getExpectedmanhours());

				it.putExtra("txtcreatedby",obj.getCreatedby());
				it.putExtra("txtapprovedby",obj.getApprovedby() );
				it.putExtra("approvebytype",obj.getApprovebytype());
				it.putExtra("Status",obj.getStatus());
				it.putExtra("attachment",obj.getAttachment());

				it.putExtra("customer",obj.getCustomer());

				it.putExtra("Lastupdateddate",obj.getLastupdateddate());
				it.putExtra("Lastupdatedby",obj.getLastupdatedby() );
				it.putExtra("Lastupdatedtype",obj.getLastupdateusertype());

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

				it.putExtra("vehicleid",obj.getVehicleid());
				it.putExtra("persondays",obj.getPersondays());
				it.putExtra("issuedate",obj.getIssuedate());
				it.putExtra("persondaystocomplete",obj.getPersondaystocomplete());
				it.putExtra("staffnumber",obj.getStaffnumber());
				it.putExtra("daystocomplete",obj.getDaystocomplete());
				it.putExtra("scan1",obj.getScan1());
				it.putExtra("scan2",obj.getScan2());
				posJobcardprogress=pos;
				startActivity(it);

			}
		});
	}
	public final int SELECT_COMPANY_RESULT_CODE=20;
	public void getPendingJobCardList()
	{
		jobcardlist.clear();
		Cursor c =offlinedb.getPendingJobCardList(managerid,userType,currentcompany,currentcompanyname);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					//SET DATA IN JOBCARD modAL
					jobcardModel obj = new jobcardModel();
					obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
					obj.setId(c.getString(c.getColumnIndex("id")));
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
					if(c.getString(c.getColumnIndex("assign_user_type")).equals("other"))
					{

						obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					}
					obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
					obj.setApprovedby(c.getString(c.getColumnIndex("approve_by")));
					obj.setApprovebytype(c.getString(c.getColumnIndex("approve_by_type")));
					obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
					obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
					obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
					obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
					obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
					obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
					obj.setStockno(c.getString(c.getColumnIndex("stockno")));
					obj.setStockused(c.getString(c.getColumnIndex("stockused")));
					obj.setAttachment(c.getString(c.getColumnIndex("attachment")));

					obj.setAttachment_name(c.getString(c.getColumnIndex("attachment_name")));
					obj.setScan1(c.getString(c.getColumnIndex("scan1")));
					obj.setScan2(c.getString(c.getColumnIndex("scan2")));
					jobcardlist.add(obj);

				}

				// Attach a fresh adapter so the list view renders the updated data
				listAdapter=new CustomListAdapter(this, jobcardlist);
				joblist.setAdapter(listAdapter);
			}
			else
			{
				Toast.makeText(PendingJobCardList.this," No Job Card found",Toast.LENGTH_SHORT).show();
			}

			c.close();
		}
	}
	static class ViewHolder {                       
		TextView txttitle, txtdetails, txtassignto,txtissue,txtjobcardno,txtjobcardtype,txtpriprity;
		TextView txtaddress,txtpercent,txtstatus;
		Button btnedit1,btnaccept,btnreject,btndelete;	
		Button btnedit;
		LinearLayout layoutforaccepted,layoutforcreated;
		int positem;
		String timestamp;
		String jobcardidfreachrow;
	}       
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {               
		getMenuInflater().inflate(R.menu.addmenu, menu);
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {                 
		// Handle action bar item clicks here
		int id = item.getItemId();                     
		//respond to menu item selection
		switch (id) {
		case R.id.add:
			Intent intent = new Intent(this,NewCreateJobCard.class);  
			startActivity(intent);
			return super.onOptionsItemSelected(item);
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}               	
	}     
	public class CustomListAdapter extends BaseAdapter 
	{                                
		String status,jobcardid;
		List<jobcardModel> list = new ArrayList<jobcardModel>();
		GPSTracker gps;
		
		private Activity activity;
		public CustomListAdapter(Activity activity, List<jobcardModel> list) {
			gps=new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}                    		                 

	
		@Override                      
		public int getCount() {                            
			return list.size();                      
		}
		
		@Override
		public jobcardModel getItem(int index){
			return list.get(index);
		}                       
		@Override                       
		public long getItemId(int position) {       
			return 0;
		}                     
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {                               
			final ViewHolder holder;                                    
			if (convertView == null) { 
				
				convertView = activity.getLayoutInflater().inflate(R.layout.manage_jobcard_details, null);                                        
				holder= new ViewHolder();                                        
				holder.txttitle = convertView.findViewById(R.id.title);                                        
				holder.txtdetails = convertView.findViewById(R.id.txtdetails);                                            
				holder.txtassignto = convertView.findViewById(R.id.txtassinedby);
				holder.txtissue = convertView.findViewById(R.id.txtissue);
				holder.btnedit1 = convertView.findViewById(R.id.btnedit1);
				holder.txtjobcardno = convertView.findViewById(R.id.txtjobcardno);
				holder.txtjobcardtype = convertView.findViewById(R.id.txtjobcardtype);
				holder.txtpriprity = convertView.findViewById(R.id.txtpriority);
				holder.txtaddress = convertView.findViewById(R.id.txtaddress);
				holder.txtpercent = convertView.findViewById(R.id.txtpercent);
				holder.txtstatus = convertView.findViewById(R.id.txtstatus);

				holder.btnaccept = convertView.findViewById(R.id.btnaccept);
				holder.btnreject = convertView.findViewById(R.id.btnregect);
				holder.btnedit= convertView.findViewById(R.id.btnedit);
				holder.btndelete= convertView.findViewById(R.id.btndelete);
				holder.layoutforaccepted = convertView.findViewById(R.id.layourforaccepted);
				holder.layoutforcreated = convertView.findViewById(R.id.layourforcreated);
				
				
				convertView.setTag(holder);                              
			}                                        
			else {
				
				holder = (ViewHolder) convertView.getTag();                                   
			}                                      
			// Row position is refreshed on every bind since views are recycled
			holder.btnaccept.setTag(Integer.valueOf(position));
			holder.btndelete.setTag(Integer.valueOf(position));
			holder.btnreject.setTag(Integer.valueOf(position));
			jobcardModel obj = new jobcardModel();                               
			obj = list.get(position);

			//set title
			holder.txttitle.setText(obj.getJobcardname());                                  
			//Set message
			holder.txtdetails.setText(obj.getDescription());
			holder.txtstatus.setText(obj.getStatus());
			holder.txtissue.setText(obj.getJobcardissue());
			holder.txtjobcardno.setText(obj.getJobcardnumber());
			holder.txtjobcardtype.setText(obj.getJobcardtype());                                            
			//Set Percentage                        
			holder.txtpercent.setText(obj.getPercentcompleted());
			//Set priority
			holder.txtpriprity.setText(obj.getPriority());

			//Set Assigned to
			String assigneename="";
			String roleid="";
			if("1".equals(obj.getAssignotherorg()))
			{

				assigneename=obj.getAssignemail();

			}
			else
			{
				if(obj.getAssignusertype().equals("User")||obj.getAssignusertype().equals("Private User"))
					roleid="1";
				else if(obj.assignusertype.equals("Team Lead"))
					roleid="5";
				else if(obj.getAssignusertype().equals("Manager"))
					roleid="2";
				else if(obj.getAssignusertype().equals("Admin"))
					roleid="3";
				if(obj.getAssignto()!=null)
					assigneename=offlinedb.getAssigntoName(obj.getAssignto(),roleid);
			}
			holder.txtassignto.setText(assigneename);                                        
			jobcardid=obj.getJobcardid();
			status=obj.getStatus();
			if(status.equals("Created")||status.equals("Re-Assigned"))
			{

				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);	
			}
				
			else
			{

			holder.layoutforcreated.setVisibility(View.GONE);
			holder.layoutforaccepted.setVisibility(View.GONE);
			}
			Log.e("status",""+status);
			final ViewHolder holder1=holder;
			holder.btndelete.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)
				{
					 AlertDialog.Builder aa = new AlertDialog.Builder(PendingJobCardList.this);
					 aa.setTitle("Woking In Time");
					 aa.setMessage("Do you want to delete job card?");
					 aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	
		                    	jobcardModel obj = list.get(position);
		                    	
		                    	String iddata=obj.getJobcardid();
		                    	String selectedcolumn="mysql_id";
		                    	if(iddata==null)
		                    	{
		                    		iddata=obj.getTimestamp();
		                    		selectedcolumn="userid_timestamp";
		                    	}
		                    	offlinedb.deleteData("tbl_jobcard", iddata);
		                    	offlinedb.deleteData("tbl_jobcardpropgress", iddata);
		                    	offlinedb.deleteData("tbl_jobcardsignatures", iddata);
		                    	
		                    	if(selectedcolumn.equals("mysql_id"))
		                    	{
		                    		ContentValues cv=new ContentValues();
		                      		cv.put("table_id",obj.getJobcardid());
		                      		cv.put("type","jobcard");
		                      		cv.put("flagUpdate",1);
		                      		offlinedb.insertintotbldeleteddata(cv);
		                    	}
		                    	else
		                    	{
	
		                    		ContentValues cv=new ContentValues();
		                      		cv.put("table_id",obj.getTimestamp());
		                      		cv.put("type","jobcard");
		                      		cv.put("flagUpdate",1);
		                      		offlinedb.insertintotbldeleteddata(cv);
		                    	}
		                    	Integer index = (Integer) holder1.btndelete.getTag();
		                    	 // remove the row from the arraylist
		                    	list.remove(index.intValue());
		                    	listAdapter.notifyDataSetChanged();
		                        dialog.cancel();
		                        Toast.makeText(PendingJobCardList.this, "Job card deleted successfully", Toast.LENGTH_SHORT).show();
		                    }
		                });
		                aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.cancel();
		                    }
		                });
		                aa.show();
					
				}});
			
			holder.btnedit.setOnClickListener(new View.OnClickListener() {                                 
				@Override        
				public void onClick(View v) {                   
					jobcardModel obj = list.get(position);
					
					if(userType.equals("Team Lead")||userType.equals("Private User")||userType.equals("User"))
					{
						if(userid.equals(obj.getCreated_by_id()))
						{
							// the creator of the job card may edit it
						}
						else
						{
		             		AlertDialog.Builder aa = new AlertDialog.Builder(PendingJobCardList.this);
		                    aa.setTitle("Asset Impi");
		                    aa.setMessage("Please Login as a Business Admin / Manager or edit a Jobcard");
		                    		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                    			public void onClick(DialogInterface dialog, int which) {
		                    				dialog.cancel();
		                    			}
		                    		});
		                   	 aa.show();
		                   	return;
						}
					}
					Intent it=new Intent(PendingJobCardList.this,NewEditJobCard.class);
					it.putExtra("Position",  Integer.toString(position));
					it.putExtra("id",obj.getId());
					it.putExtra("assigntoemail",obj.getAssignemail());
					it.putExtra("jobcardid",obj.getJobcardid());
					it.putExtra("timestamp",obj.getTimestamp());
					it.putExtra("title",obj.getJobcardname());
					it.putExtra("dateils",obj.getDescription() );
					it.putExtra("person",obj.getAssigndby());
					it.putExtra("percent",obj.getPercentcompleted());
					it.putExtra("itemname",obj.getItemname());
					it.putExtra("itemprogress",obj.getItemprogress());
					it.putExtra("itemhour",obj.getItemhours() );
					it.putExtra("description",obj.getDescription());
					it.putExtra("plannedstartdate",obj.getPlanedstartdate() );
					it.putExtra("plannedenddate",obj.getPlanedenddate());

					it.putExtra("project",obj.getProject());
					it.putExtra("txtpublicprivate",obj.getAvailability() );
					it.putExtra("txtexpectedmanhour",obj.getExpectedmanhours());

					it.putExtra("txtcreatedby",obj.getCreatedby());
					it.putExtra("txtapprovedby",obj.getApprovedby() );
					it.putExtra("aprrovebytype",obj.getApprovebytype());
					it.putExtra("attachment",obj.getAttachment());
					it.putExtra("attachment_name",obj.getAttachment_name());
					it.putExtra("Assignto_id",obj.getAssignto());

					it.putExtra("customer",obj.getCustomer());

					it.putExtra("Status",obj.getStatus());
					it.putExtra("assignedIdnumber",obj.getCreated_by_id());
					it.putExtra("needfingerprintto",obj.getNeedfingeprintto());
					it.putExtra("Lastupdateddate",obj.getLastupdateddate());
					it.putExtra("Lastupdatedby",obj.getLastupdatedby() );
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
					posJobcardprogress=position;
			        it.putExtra("posJobcardprogress",  Integer.toString(posJobcardprogress));
					startActivityForResult(it, 5);	 
				}
			});  
			holder.btnaccept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jobcardid=holder1.jobcardidfreachrow;
					String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar
							.getInstance().getTime());
					ContentValues cv=new ContentValues();
					cv.put("status","Accepted");
					cv.put("assignto",managerid);
					cv.put("last_updated",currentDateTime);
					String roleid="";
					if(userType.equals("Private User")||userType.equals("User"))
						roleid="1";
					else if(userType.equals("Team Lead"))
						roleid="5";
					else if(userType.equals("Admin"))
						roleid="3";
					else if(userType.equals("Manager"))
						roleid="2";
					String updatedbyname=offlinedb.getCreatedByName(managerid,roleid);
					cv.put("last_updated_by",updatedbyname);
					cv.put("last_update_by_type",userType);
					cv.put("assign_user_type",userType);
					cv.put("flagUpdate",1);
					boolean flag=offlinedb.updateJobcardtbl(cv,jobcardid,"id");
					if(flag)
					{
						showdialogokmessage("Clock Shaka","Your Request is Accepted");
						holder1.btnaccept.setVisibility(View.GONE);
						holder1.btnreject.setVisibility(View.GONE);
						
						ContentValues progressValues=new ContentValues();
						progressValues.put("status","Accepted");
						progressValues.put("mainid",holder1.timestamp);
						String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar
								.getInstance().getTime());
					
						String currentTime = new SimpleDateFormat("HH:mm:ss").format(Calendar
								.getInstance().getTime());
						progressValues.put("date",currentDate);
						progressValues.put("time",currentTime);
						GPSTracker gps=new GPSTracker(PendingJobCardList.this);
						gps.getLocation();
						double lat=gps.getLatitude();
						double log=gps.getLongitude();
						progressValues.put("lat",lat);
						progressValues.put("lng",log);
						progressValues.put("comment","");
						progressValues.put("photo","");
						String assigntoname=offlinedb.getApproveByName(managerid);
						progressValues.put("name",assigntoname);
						progressValues.put("per_complete","");
						progressValues.put("sqlite_modified_date",currentDateTime);
						progressValues.put("userid_timestamp",currentDateTime);
						progressValues.put("flagUpdate",1);
						offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
						
						Integer index = (Integer) holder1.btnaccept.getTag();
				    	 // remove the row from the arraylist
				    	list.remove(index.intValue());
				    	listAdapter.notifyDataSetChanged();
					}
					else
					{
						showdialogokmessage("Clock Shaka","Please try Again");
					}
				}
			});
			holder.btnreject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jobcardid=holder1.jobcardidfreachrow;
					// Creating an Alert dialog to confirm declining
					final Activity act=activity;
					AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(act);
				 	 
					alertDialogBuilder.setMessage("Do you want to declined this job card?");
					alertDialogBuilder.setTitle("Clock Shaka");
				
					// set positive button: Yes message
					alertDialogBuilder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar
									.getInstance().getTime());
							ContentValues cv=new ContentValues();
							cv.put("status","Declined");
							cv.put("rejected_by",managerid);
							cv.put("last_updated",currentDateTime);
							String roleid="";
							if(userType.equals("Private User")||userType.equals("User"))
								roleid="1";
							else if(userType.equals("Team Lead"))
								roleid="5";
							else if(userType.equals("Admin"))
								roleid="3";
							else if(userType.equals("Manager"))
								roleid="2";
							String updatedbyname=offlinedb.getCreatedByName(managerid,roleid);
							cv.put("last_updated_by",updatedbyname);
							cv.put("last_update_by_type",userType);
							cv.put("flagUpdate",1);
							boolean flag=offlinedb.updateJobcardtbl(cv,jobcardid,"id");
							if(flag)
							{
								showdialogokmessage("Clock Shaka","Your Request is Accepted");
								holder1.btnaccept.setVisibility(View.GONE);
								holder1.btnreject.setVisibility(View.GONE);
								
								ContentValues progressValues=new ContentValues();
								progressValues.put("status","Declined");
								progressValues.put("mainid",holder1.timestamp);
								String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar
										.getInstance().getTime());
							
								String currentTime = new SimpleDateFormat("HH:mm:ss").format(Calendar
										.getInstance().getTime());
								progressValues.put("date",currentDate);
								progressValues.put("time",currentTime);
								GPSTracker gps=new GPSTracker(PendingJobCardList.this);
								gps.getLocation();
								double lat=gps.getLatitude();
								double log=gps.getLongitude();
								progressValues.put("lat",lat);
								progressValues.put("lng",log);
								progressValues.put("comment","");
								progressValues.put("photo","");
								progressValues.put("per_complete","");
								progressValues.put("sqlite_modified_date",currentDateTime);
								progressValues.put("userid_timestamp",currentDateTime);
								progressValues.put("flagUpdate",1);
								offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
								Integer index = (Integer) holder1.btnreject.getTag();
						    	 // remove the row from the arraylist
						    	list.remove(index.intValue());
						    	listAdapter.notifyDataSetChanged();	
							}
							else
							{
								showdialogokmessage("Clock Shaka","Please try Again");
							}
						}
					});
					alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					
				}
			});
			jobcardModel obj1 = new jobcardModel();
			holder.positem=position;
			obj1 = list.get(position);

			//set title
			holder.txttitle.setText(obj1.getJobcardname());                                  
			//Set message
			holder.txtdetails.setText(obj1.getDescription());
			holder.txtstatus.setText(obj1.getStatus());
			holder.txtissue.setText(obj1.getJobcardissue());
			holder.txtjobcardno.setText(obj1.getJobcardnumber());
			holder.txtjobcardtype.setText(obj1.getJobcardtype());                                            
			//Set Percentage                        
			holder.txtpercent.setText(obj1.getPercentcompleted());
			//Set priority
			holder.txtpriprity.setText(obj1.getPriority());

			//Set Assigned to
			assigneename="";
			roleid="";
			if("1".equals(obj1.getAssignotherorg()))
			{
				
				assigneename=obj1.getAssignemail();
				
			}
			else
			{
				if(obj1.getAssignusertype().equals("User")||obj1.getAssignusertype().equals("Private User"))
					roleid="1";
				else if(obj1.assignusertype.equals("Team Lead"))
					roleid="5";
				else if(obj1.getAssignusertype().equals("Manager"))
					roleid="2";
				else if(obj1.getAssignusertype().equals("Admin"))
					roleid="3";
				if(obj1.getAssignto()!=null)
					assigneename=offlinedb.getAssigntoName(obj1.getAssignto(),roleid);
			}
			holder.txtassignto.setText(assigneename);                                        
			jobcardid=obj1.getJobcardid();
			timestamp=obj1.getTimestamp();
			holder.timestamp=obj1.getTimestamp();
			status=obj1.getStatus();
			holder.jobcardidfreachrow=obj1.getId();
			if(status.equals("Created")||status.equals("Re-Assigned"))
			{

				holder.layoutforcreated.setVisibility(View.VISIBLE);
				holder.layoutforaccepted.setVisibility(View.GONE);	
			}
			else
			{
			holder.layoutforcreated.setVisibility(View.GONE);
			holder.layoutforaccepted.setVisibility(View.GONE);
			}
			return convertView;                     
		} 
		


	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		switch (resultCode)
		{
		default:break;
		}
		if(requestCode==5&&resultCode==5)
		{
			String message=data.getStringExtra("MESSAGE");
			if(message!=null)
			{
				jobcardModel obj = jobcardlist.get(posJobcardprogress);
            	obj.setItemprogress(message);
			}
		}
		if (requestCode == SELECT_COMPANY_RESULT_CODE) {
			invalidateOptionsMenu();
		}
	}
	private int posJobcardprogress=0;
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	@Override
	protected void onResume() 
	{
		setIcon();
		super.onResume();
		getPendingJobCardList();
	}
	private void setIcon()
	{
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE); // 0 - for private mode
		SharedPreferences.Editor editorapplogocompany = prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);
		String icon="";
		// quotes in the company name are doubled so they stay inside the SQL literal
		String escapedname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+escapedname+"'");
		 if (cr != null) 
		 {
			 if (cr.getCount() > 0) { 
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
			 if(icon.equals("")||icon.equals("N/A"))
			 {
				 getActionBar().setTitle(""); 
				 getActionBar().setIcon(R.drawable.left);
			 }
			 else
			 {

				 byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				 Bitmap bitmap =  BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				 Drawable d = new BitmapDrawable(getResources(), bitmap);
				 getActionBar().setIcon(d);
				 if (iconname != null)
				 {
					 if(!iconname.equals(""))
						 getActionBar().setTitle(iconname);
				 }

			 }
		 }
		 else
		 {
			 getActionBar().setTitle(""); 
			 getActionBar().setIcon(R.drawable.left);
		 }
	}
	public void showdialogokmessage(String title,String message)
	{
		//Creating alert dialog and displaying message
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close(); 
	}
}
