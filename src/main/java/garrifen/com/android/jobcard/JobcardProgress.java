/*
 * Shows one job card passed in through Intent extras, turns stored ids into names through the
 * offline database, and loads the card's comment, photo and signature history into three lists.
 * The action buttons move the card between statuses. Each one updates the card row with flagUpdate
 * 1, inserts a row into tbl_jobcardpropgress with location, comment and an optional camera photo,
 * and on success returns result 5 with the item progress. Worked hours build up in actual_hours,
 * measured from the last_start stamp. An attachment can be downloaded on a worker thread into
 * external storage and opened from there.
 */
package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds the views, preference values and status state that onCreate fills and that the click
 * handlers, tasks and adapters read. currentstatus and isedit are the fields that carry decisions
 * from one handler to another.
 */
public class JobcardProgress extends Activity{
	private EditText editText1;
	private EditText editText2;
	SharedPreferences prefuser;
	String currentcompany;
	private Menu mainMenu;
	TextView txtjobcardnumber,txtorderno,txthelpdeskno,txtrefernceno,txtpriority,txtdateofcall,
	txtexpectedmanhour,txtissuedate,txtpersondaystocomplete,txtdaystocomplete,txtstaffnumber,txtsite3,txtsite2,txtsite1,
	txtplannedstartdate,txtplannedendadte,txtcreatedby,txtapprovedby,txtlastupdatedby,txtdproject,
	txtlastupdatedatetime;
	EditText txtcomment;
	/**
	 * btnplay performs Carry on and btncontinue performs the Updated action. btnstart, btnpause,
	 * btnstop and btnsignoff write Started, On-Hold, Stopped and Finished.
	 */
	Button btnstart,btnstop,btnpause,btncontinue,btnsignoff,btnplay,btnviewmap,btnattachment;
	ProgressBar pb;
	Dialog dialog;
	/**
	 * currentstatus is the card status last read, either from the offline database in onCreate or
	 * from GetStatus. The stop, update and sign-off handlers check it for On-Hold before adding
	 * elapsed time.
	 */
	String status,currentstatus;
	/**
	 * Filled by GetStatus from the comma-separated "data" value: the part before the first comma
	 * is the status and the next part is the percentage. Both stay empty strings until that task
	 * has read them.
	 */
	String statusFromserver = "";
	String perFromServer = "";
	/**
	 * managerid falls back to the user id in onCreate. Every action uses it as the key to look up
	 * the updater name and the progress-row name.
	 */
	String userid,managerid,userType;
	/**
	 * Copied from the "id" and "userid_timestamp" extras. Together they select the card's local
	 * status in onCreate.
	 */
	String id="",timestamp=""; 
	ImageView myphoto;
	ListView allitems;
	boolean isComapnyAssigned;
	ListView lview,photolistview;
	/**
	 * Job card items built in onCreate from comma-separated extras, in the order of the names.
	 * Each action joins their percentages back into one comma-separated progress string.
	 */
	List<JobCardItem> itemstolist;
	CustomJobListAdapter adapter1;
	jobCardProgressListAdapter listadpter;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String currentcompanyname;
	TodoDBClass tododb;
	OfflineDBClass offlinedb;
	GPSTracker gpstracker;
	String userpass,currentuserid;
	/**
	 * Rebuilt from itemstolist by every action before it writes. itemprogress is also what the OK
	 * button returns in the MESSAGE extra.
	 */
	String itemname = "",itemprogress="",hurs="";
	ConnectionDetector cd;
	String companies;
	GPSTracker gps;
	SharedPreferences.Editor editoruser;
	CustomphotolistAdapter adapterphotolist;
	Button btnopen;
	String mainjobcardid;
	CheckBox chkusecurrentlocation;
	JSONParser jsonParser;
	
	ListView signaturelist;
	CustomJobListAdapter_sign adaptersign;	
	EditText txtpercent;
	TextView txttitle,txtdescription,txtjobcardissue,txtjobcartype,txtsupplier,txtvehicle,txtavaialblity,
	txtstartdate,txtcustomer,txtactualend,txtjobaddress,txtpersondays,txtplannedend,txtpublicprivate;
	TextView txtjobcardname,txtassignedby,txtstatus;
	TextView lblfinishedjob;
	List<JobCardList> list = new ArrayList<JobCardList>();
	/**
	 * Set to 1 only when the camera returns a picture. Until then every progress row stores an
	 * empty photo, even though the image view still holds its default picture.
	 */
	int isPhototaken=0;
	Boolean isimage = false;
	
	/**
	 * Scales the capture to a fixed 140 by 140 square with filtering, so a non-square picture is
	 * stretched. A null bitmap leaves both the image and isimage as they were.
	 */
	public void setImage(Bitmap bitmap1) {

		if(bitmap1 != null){
			Bitmap newimage = Bitmap.createScaledBitmap(bitmap1, 140, 140, true);
			myphoto.setImageBitmap(newimage);
			isimage = true;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcardprogess);
		// The home icon is shown as a button with no title. Tapping it reaches
		// onOptionsItemSelected, which finishes without setting a result. onResume later replaces
		// the icon and title through setIcon.
		ActionBar ab = getActionBar();
	    ab.setDisplayShowHomeEnabled(true);
	    ab.setDisplayHomeAsUpEnabled(false);
	    ab.setHomeButtonEnabled(true);
	    ab.setTitle("");
	    ab.setIcon(R.drawable.left);
		
		offlinedb = new OfflineDBClass(this);
		txtjobcardname = findViewById(R.id.txttitle);
		txtassignedby = findViewById(R.id.txtassinedby);
		txtdescription = findViewById(R.id.txtdescription);
		txtjobcardissue = findViewById(R.id.txtissueproblem);
		txtjobcardnumber = findViewById(R.id.txtjobcardnumber);
		txtjobcartype = findViewById(R.id.txtjobcardtype);
		txtorderno = findViewById(R.id.txtordernumber);
		txthelpdeskno = findViewById(R.id.txthelpdesknumber);
		txtrefernceno = findViewById(R.id.txtreferenceno);
		txtpriority = findViewById(R.id.txtpriority);
		txtdateofcall = findViewById(R.id.txtdateofcall);
		txtexpectedmanhour = findViewById(R.id.txtexpectedmanhour);
		txtissuedate = findViewById(R.id.txtissuedate);
		txtpersondaystocomplete = findViewById(R.id.txtpersondaystocomplete);
		txtdaystocomplete = findViewById(R.id.txtdaystocomplete);
		txtstaffnumber = findViewById(R.id.txtstaffnumber);
		txtcustomer = findViewById(R.id.txtcustname);
		txtsite1 = findViewById(R.id.txtsite1);
		txtsite2 = findViewById(R.id.txtsite2);
		txtsite3 = findViewById(R.id.txtsite3);
		txtsupplier = findViewById(R.id.txtsupplier);
		txtvehicle = findViewById(R.id.txtvehicle);
		txtavaialblity = findViewById(R.id.txtpublicprivate);
		txtplannedstartdate = findViewById(R.id.txtstartdate);
		txtplannedendadte = findViewById(R.id.txtplannedend);
		txtlastupdatedatetime = findViewById(R.id.txtlastupdatedate);
		txtlastupdatedby = findViewById(R.id.txtlastupdateby);
		btnviewmap = findViewById(R.id.btnshowmap);
		txtcreatedby = findViewById(R.id.txtcreatedby);
		txtapprovedby = findViewById(R.id.txtapprovedby);
		txtdproject = findViewById(R.id.txtdproject);
		txtcomment = findViewById(R.id.txtcomment);
		txtstatus = findViewById(R.id.txtstatus);
		
		btnstart = findViewById(R.id.btnstart);
		btnstop = findViewById(R.id.btnstop);
		btnpause = findViewById(R.id.btnpause);
		btncontinue = findViewById(R.id.btncontinew);
		btnsignoff = findViewById(R.id.btnsignoff);
		btnplay = findViewById(R.id.btnplay);
		lblfinishedjob = findViewById(R.id.lblfinishedjob);
		btnattachment = findViewById(R.id.btnattachment);
		btnopen = findViewById(R.id.btnopen);
		
		signaturelist = findViewById(R.id.Signaturelisthistory);
		lview = findViewById(R.id.JobcardList);
		photolistview = findViewById(R.id.photolist);
		
		// The company choice lives in the "usercompany" preferences. currentcompanyname feeds the
		// id lookup below and the company field that SendStatus posts.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", Context.MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false); 
		
		// The user id, type and manager id come from the preferences file named "uerid". userType
		// must be non-null for the role mapping in every action handler, because each handler
		// calls equals on it.
		prefuser = getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE);
		editoruser = prefuser.edit();
		
		currentuserid = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		
		managerid = prefuser.getString("managerid", null);
		// An absent or empty managerid is replaced by the user id, so the later name lookups get
		// the user's own id when no manager is stored.
		if(managerid == null){
			managerid = prefuser.getString("userid", null);
		}else if(managerid.equals("")){
			managerid = prefuser.getString("userid", null);
		}
		
		// The open button stays hidden until an attachment file is found on external storage
		// below, or until a download finishes.
		btnopen.setVisibility(View.GONE);
		
		allitems = findViewById(R.id.listView);
		itemstolist = new ArrayList<JobCardItem>();
		
		// Stops the outer scroll container from taking the gesture while a finger is down on the
		// item list, and gives it back on release, so the list can scroll inside it. The event is
		// passed to the list itself and true is returned, so the touch is consumed here.
		allitems.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		        int action = event.getAction();
		        switch (action) {
		        case MotionEvent.ACTION_DOWN:
		             v.getParent().requestDisallowInterceptTouchEvent(true);
		        break;
		        case MotionEvent.ACTION_UP:
		             v.getParent().requestDisallowInterceptTouchEvent(false);
		        break;
		        }

		        v.onTouchEvent(event);
		        return true;
		    }
		});
		
		
		// Sign-off and the finished label start hidden. The percent watcher shows sign-off, and
		// the status block shows the label.
		btnsignoff.setVisibility(View.GONE);
		lblfinishedjob.setVisibility(View.GONE);
		
		txtpercent = findViewById(R.id.txtpercent);
		// Limits typed text to whole numbers from 0 to 100. InputFilterMinMax describes how
		// partial input is judged.
		txtpercent.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "100")});
		myphoto = findViewById(R.id.imageView1);
		// mainjobcardid may be null. In that case the history key and the progress rows fall back
		// to userid_timestamp.
		mainjobcardid = getIntent().getStringExtra("jobcardid");
		id = getIntent().getStringExtra("id");
		timestamp = getIntent().getStringExtra("userid_timestamp");
		txtjobcardname.setText(getIntent().getStringExtra("title"));
		
		getIntent().getStringExtra("title");
		// A missing or empty title makes the screen read-only. The status branches further down
		// run afterwards and can make some buttons visible again, but the comment field and the
		// photo stay disabled.
		if(getIntent().getStringExtra("title") == null || getIntent().getStringExtra("title").equals("")){
			btnstart.setVisibility(View.INVISIBLE);
			btnplay.setVisibility(View.INVISIBLE);
			btncontinue.setVisibility(View.INVISIBLE);
			btnpause.setVisibility(View.INVISIBLE);
			btnstop.setVisibility(View.INVISIBLE);
			txtpercent.setEnabled(false);
			txtcomment.setEnabled(false);
			myphoto.setEnabled(false);
		}
		
		txtdescription.setText(getIntent().getStringExtra("description"));
		txtjobcardissue.setText(getIntent().getStringExtra("jobcardissue"));
		txtjobcartype.setText(getIntent().getStringExtra("jobcardtype"));
		txtjobcardnumber.setText(getIntent().getStringExtra("jobcardnumber"));
		txtorderno.setText(getIntent().getStringExtra("ordernumber"));
		txthelpdeskno.setText(getIntent().getStringExtra("helpdesknumber"));
		txtrefernceno.setText(getIntent().getStringExtra("referencenumber"));
		txtpriority.setText(getIntent().getStringExtra("priority"));
		txtavaialblity.setText(getIntent().getStringExtra("txtpublicprivate"));
		
		// The company id is found from the company name. The customer lookup runs before the
		// empty-to-"0" substitution below, so it is the only lookup that receives the
		// unsubstituted id.
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		
		String customername = offlinedb.getCustomerName(getIntent().getStringExtra("customer"), companyid,"customer");
		txtcustomer.setText(customername);
		
		
		
		txtdateofcall.setText(getIntent().getStringExtra("dateofcall"));
		txtdaystocomplete.setText(getIntent().getStringExtra("daystocomplete"));
		txtpersondaystocomplete.setText(getIntent().getStringExtra("persondaystocomplete"));
		txtissuedate.setText(getIntent().getStringExtra("issuedate"));
		// From here on, an empty company id is sent as "0" to the vehicle, supplier and site
		// lookups.
		if(companyid.equals("")){
			companyid = "0";
		}
		String vehiclename = offlinedb.getVehiclename(getIntent().getStringExtra("vehicleid"), companyid);
		txtvehicle.setText(vehiclename);
		
		// Suppliers use the same lookup as customers; only the last argument picks the kind of
		// record.
		String suppliername = offlinedb.getCustomerName(getIntent().getStringExtra("supplier"), companyid,"supplier");
		txtsupplier.setText(suppliername);
		
		txtstaffnumber.setText(getIntent().getStringExtra("staffnumber"));
		
		 String site3 = offlinedb.getSitename(getIntent().getStringExtra("site3"), companyid);
		 String site2 = offlinedb.getSitename(getIntent().getStringExtra("site2"), companyid);
		 String site1 = offlinedb.getSitename(getIntent().getStringExtra("site1"), companyid);
		
		txtsite3.setText(site3);
		txtsite2.setText(site2);
		txtsite1.setText(site1);
		
		txtassignedby.setText(getIntent().getStringExtra("person"));
		txtpercent.setText(getIntent().getStringExtra("percent"));
		txtplannedstartdate.setText(getIntent().getStringExtra("plannedstartdate"));
		txtplannedendadte.setText(getIntent().getStringExtra("plannedenddate"));
		txtexpectedmanhour.setText(getIntent().getStringExtra("txtexpectedmanhour"));
		
		// The created-by field is left as laid out when the extra is null or is the literal text
		// "null".
		if(getIntent().getStringExtra("txtcreatedby") == null || getIntent().getStringExtra("txtcreatedby").equals("null")){
			
		}else{
			txtcreatedby.setText(getIntent().getStringExtra("txtcreatedby"));
		}
		
		String roleid = "";
		
		// Turns the approver's type into the role id that the name lookup expects: Admin is 3,
		// Private User is 1, any other non-null type is 2, and a null type gives an empty id. The
		// action handlers map the current user the same way, except that User also means 1 and
		// unknown types give an empty id.
		if(getIntent().getStringExtra("approvebytype") == null){
			roleid = "";
		}else if(getIntent().getStringExtra("approvebytype").equals("Admin")){
			roleid = "3";
		}else if(getIntent().getStringExtra("approvebytype").equals("Private User")){
			roleid = "1";
		}else{
			roleid = "2";
		}
		
		
		String approvebyname = offlinedb.getAssigntoName(getIntent().getStringExtra("txtapprovedby"), roleid);
		
		txtapprovedby.setText(approvebyname);
		
		// The extra key is read as "prweoject", so a sender must use that exact spelling.
		String projectname = offlinedb.getProjectName(getIntent().getStringExtra("prweoject"));
		txtdproject.setText(projectname);
		
		txtlastupdatedatetime.setText(getIntent().getStringExtra("Lastupdateddate"));
		String lastupdateby = getIntent().getStringExtra("Lastupdatedby");
		String lastupdtaetype = getIntent().getStringExtra("Lastupdatedtype");
		// The field is blank when both parts are null or both are the text "null". Otherwise the
		// name is followed by the type in brackets, so a name and Manager give "name (Manager)".
		if(lastupdateby == null && lastupdtaetype == null){
			txtlastupdatedby.setText("");
		}else if(lastupdateby.equals("null") && lastupdtaetype.equals("null")){
			txtlastupdatedby.setText("");
		}else{
			txtlastupdatedby.setText(getIntent().getStringExtra("Lastupdatedby") + " (" + getIntent().getStringExtra("Lastupdatedtype") + ")");
		}
		
		// Sign-off is offered only while the field holds exactly "100". Text set before this
		// watcher was added does not trigger it, so a card that opens at 100 keeps sign-off hidden
		// until the field changes.
		txtpercent.addTextChangedListener(new TextWatcher() {

	         @Override
	         public void onTextChanged(CharSequence arg0, int arg1, int arg2,
	                     int arg3) {

	         }

	         @Override
	         public void beforeTextChanged(CharSequence arg0, int arg1,
	                     int arg2, int arg3) {

	         }

	         @Override
	         public void afterTextChanged(Editable arg0) {
	        	 
	        	 if(arg0.toString().equals("100")){
	        		 btnsignoff.setVisibility(View.VISIBLE);
	        	 }else{
	        		 btnsignoff.setVisibility(View.GONE);
	        	 }
	        	 
	         }
	  });
		
		// A blank or "null" percent becomes "0". The watcher above sees this change and keeps
		// sign-off hidden.
		if(txtpercent.getText().toString().equals("") || txtpercent.getText().toString().equals("null")){
			txtpercent.setText("0");
		}
	
		tododb = new TodoDBClass(this);
		gps = new GPSTracker(this);
		cd = new ConnectionDetector(this);
		
		
		// The progress listener passed here does nothing. The adapter is given the shared
		// itemstolist, which the action handlers later join into the progress string.
		listadpter = new jobCardProgressListAdapter(JobcardProgress.this, itemstolist, new jobCardProgressListener() {
							@Override
							public void onpercentChanged() {

							}
						},"");
		
		// This local copy of userid_timestamp hides the field of the same name inside onCreate.
		// Both hold the same extra.
		String timestamp = getIntent().getStringExtra("userid_timestamp");

		// An empty status from the local table skips the whole block, leaving every button as the
		// layout and the title check left it.
		String jobcardstatus = offlinedb.getJobcardStatus(id,timestamp);
		
		if(!jobcardstatus.equals("")){
			
			currentstatus = jobcardstatus;
			listadpter.setstatus(jobcardstatus);
			
			txtstatus.setText(jobcardstatus);
			
			// Created and Re-Assigned hide every action button and freeze the percent field.
			if(jobcardstatus.equals("Created")  || jobcardstatus.equals("Re-Assigned")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			// Started offers on-hold, stop and update. Start is also made unclickable, on top of
			// being hidden.
			if(jobcardstatus.equals("Started")){
				btnpause.setVisibility(View.VISIBLE);
				btnstop.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.VISIBLE);
				btnplay.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				btnstart.setClickable(false);
			}
			
			// On-Hold offers stop, carry on and update, and freezes the percent field.
			if(jobcardstatus.equals("On-Hold")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.VISIBLE);
				btnplay.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.VISIBLE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
			}
			
			// Carry on shows on-hold and stop and hides start and carry on. It leaves update and
			// the percent field as earlier steps set them.
			if(jobcardstatus.equals("Carry on")){
				btnpause.setVisibility(View.VISIBLE);
				btnstop.setVisibility(View.VISIBLE);
				btnplay.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
			}
			
			// For Updated, the offline started flag decides: "1" leaves only carry on, and
			// anything else makes the screen read-only. GetStatus handles Updated without this
			// check.
			if(jobcardstatus.equals("Updated")){
				
				String isStarted = offlinedb.isStartedJobCard(mainjobcardid, timestamp);
				
				if(isStarted.equals("1")){
					btnpause.setBackgroundResource(R.drawable.pausered);
					btnpause.setVisibility(View.GONE);
					btnstop.setVisibility(View.GONE);
					btnplay.setVisibility(View.VISIBLE);
					btncontinue.setVisibility(View.GONE);
					btnstart.setVisibility(View.GONE);
					txtpercent.setEnabled(false);
				}else{
					btnstart.setVisibility(View.INVISIBLE);
					btnplay.setVisibility(View.INVISIBLE);
					btncontinue.setVisibility(View.INVISIBLE);
					btnpause.setVisibility(View.INVISIBLE);
					btnstop.setVisibility(View.INVISIBLE);
					txtpercent.setEnabled(false);
					txtcomment.setEnabled(false);
					myphoto.setEnabled(false);
				}
				
				listadpter.notifyDataSetChanged();
			}
			
			// Finished disables every action and input and shows the finished label.
			if(jobcardstatus.equals("Finished")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				txtcomment.setEnabled(false);
				myphoto.setEnabled(false);
				lblfinishedjob.setVisibility(View.VISIBLE);
				lblfinishedjob.setText("This Job has been finished");
			}
			
			// A stopped card can still be carried on, so btnplay stays visible next to the stopped
			// label.
			if(jobcardstatus.equals("Stopped")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				lblfinishedjob.setVisibility(View.VISIBLE);
				lblfinishedjob.setText("This Job has been Stopped");
			}
			
			if(jobcardstatus.equals("Declined")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				lblfinishedjob.setVisibility(View.VISIBLE);
				lblfinishedjob.setText("This Job has been Declined");
			}
			
			// Accepted, the text "null" and the empty status all lead to a card that can only be
			// started.
			if(jobcardstatus.equals("") || jobcardstatus.equals("null") || jobcardstatus.equals("Accepted")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.VISIBLE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			// Re-Opened is treated like Accepted: only start is offered.
			if(jobcardstatus.equals("Re-Opened")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.VISIBLE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			
			listadpter.notifyDataSetChanged();
		}
		
		// Item names, percentages and hours arrive as parallel comma-separated extras. split drops
		// trailing empty parts, so "A,B," gives two items.
		String itemnames = getIntent().getStringExtra("itemname");
		itemprogress = getIntent().getStringExtra("itemprogress");
		String itemhours = getIntent().getStringExtra("itemhour");
		
		if(itemnames != null){
			if (itemnames.contains(",")) {
				String[] itemnamelist = itemnames.split(",");
				for (int i = 0; i < itemnamelist.length; i++) {
					JobCardItem jtest = new JobCardItem();
					jtest.setname(itemnamelist[i]);
					itemstolist.add(jtest);
				}
			} else {
				if (!itemnames.equals("")) {
					JobCardItem jtest = new JobCardItem();
					jtest.setname(itemnames);
					itemstolist.add(jtest);
				}
			}
		}
		
		// Percentages are paired with items by position only when both counts match. Items A,B
		// with "50,20" give A 50 and B 20, while "50,20,10" leaves both unset. A value with no
		// comma goes to the first item.
		if(itemprogress != null){
			if (itemprogress.contains(",")) {
				String[] itemnamelist = itemprogress.split(",");
				for (int i = 0; i < itemnamelist.length; i++) {
					
					if(itemstolist.size() == itemnamelist.length){
						JobCardItem jtest = itemstolist.get(i);
						jtest.setpercent(itemnamelist[i]);
					}
					
				}
			} else {
				// This branch needs item names to be present, because it reads itemnames and the
				// first item.
				if (!itemnames.equals("")) {
					JobCardItem jtest = itemstolist.get(0);
					jtest.setpercent(itemprogress);
				}
			}
		}
		
		// Hours follow the same pairing rule as percentages.
		if(itemhours != null){
			if (itemhours.contains(",")) {
				String[] itemnamelist = itemhours.split(",");
				for (int i = 0; i < itemnamelist.length; i++) {
					
					if(itemstolist.size() == itemnamelist.length){
						JobCardItem jtest = itemstolist.get(i);
						jtest.sethours(itemnamelist[i]);
					}
					
				}
			} else {
				if (!itemnames.equals("")) {
					JobCardItem jtest = itemstolist.get(0);
					jtest.sethours(itemhours);
				}
			}
		}
		
		allitems.setAdapter(listadpter);
		
		
		
		
		// The histories are keyed by jobcardid, or by userid_timestamp when that extra is absent.
		// The action handlers use the same fallback for mainid, so the rows they insert are found
		// here on the next visit.
		String jobcardid = getIntent().getStringExtra("jobcardid");
		
		if(jobcardid == null){
			jobcardid = getIntent().getStringExtra("userid_timestamp");
		}
		
		list.clear();
		
		// The comment history keeps only rows with a real comment; null, empty and "null" comments
		// are skipped. Each row shows the name and "date time", and the adapter hides its photo.
		Cursor c = offlinedb.getCommentHistory(jobcardid);
		if (c != null) {
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					final JobCardList jobCard = new JobCardList();
					
					String comment = c.getString(c.getColumnIndex("comment"));

				      if (comment == null || comment.equals("null") || comment.equals("")) {
				        
				      }else{

						jobCard.setPhoto(c.getString(c.getColumnIndex("photo")));
						jobCard.setComment(c.getString(c.getColumnIndex("comment")));
						jobCard.setfName(c.getString(c.getColumnIndex("name")));
						jobCard.setlName("");
						jobCard.setDateTime(c.getString(c.getColumnIndex("date"))
								+ " "
								+ c.getString(c.getColumnIndex("time")));
						list.add(jobCard);
				      }

				}

			}
		}
		
		
		if (c != null) {
			c.close();
		}
		adapter1 = new CustomJobListAdapter(getApplicationContext(), list);
		lview.setAdapter(adapter1);
		
		final List<JobCardList> photos = new ArrayList<JobCardList>();
		photos.clear();
		// The photo history keeps only rows whose photo text is longer than 1000 characters.
		// Shorter or empty values are skipped before CustomphotolistAdapter decodes them.
		Cursor c1 = offlinedb.getPhotoHistory(jobcardid);
		if (c1 != null) {
			if (c1.getCount() > 0) {

				while (c1.moveToNext()) {
					final JobCardList jobCard = new JobCardList();
					
					if (c1.getString(c1.getColumnIndex("photo")) == null || c1.getString(c1.getColumnIndex("photo")).equals("") || c1.getString(c1.getColumnIndex("photo")).length() <= 1000 ) {
					        
				    } else {

						jobCard.setPhoto(c1.getString(c1.getColumnIndex("photo")));
						jobCard.setComment(c1.getString(c1.getColumnIndex("comment")));
						jobCard.setfName(c1.getString(c1.getColumnIndex("name")));
						jobCard.setlName("");
						jobCard.setDateTime(c1.getString(c1.getColumnIndex("date"))+ " "+ c1.getString(c1.getColumnIndex("time")));
						photos.add(jobCard);
					}
				}

			}
		}
		
		
		if (c1 != null) {
			c1.close();
		}
		adapterphotolist = new CustomphotolistAdapter(getApplicationContext(), photos);
		photolistview.setAdapter(adapterphotolist);
		
		
		final List<SignatureHistory> signatures = new ArrayList<SignatureHistory>();
		signatures.clear();
		// Signatures are listed without any filter, one per row, in cursor order.
		Cursor c3 = offlinedb.getSignatureList(jobcardid);
		if (c3 != null) {
			if (c3.getCount() > 0) {

				while (c3.moveToNext()) {
					String name = c3.getString(c3.getColumnIndex("name"));
					String photo = c3.getString(c3.getColumnIndex("signature"));
					String dateTime = c3.getString(c3.getColumnIndex("datetime"));

					final SignatureHistory jobCard = new SignatureHistory();

					jobCard.setSign_img(photo);
					jobCard.setName(name);
					jobCard.setDatetime(dateTime);

					signatures.add(jobCard);

				}
				
			}
		}
		
		if (c3 != null) {
			c3.close();
		}
		adaptersign = new CustomJobListAdapter_sign(getApplicationContext(), signatures);
		signaturelist.setAdapter(adaptersign);
		

		// Opens the camera with request code 0. onActivityResult treats every code except 10 as a
		// capture.
		myphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	              startActivityForResult(i, 0);
			}
		});
		
		// When an attachment name is present, the URL is the string resource plus "attachment/"
		// plus that name. The progress dialog is built here on the UI thread before the worker
		// starts, because downloadattachment uses its bar and label from the first chunk on.
		btnattachment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(getIntent().getStringExtra("attachment") != null && !getIntent().getStringExtra("attachment").equals("")){
					dwnload_file_path = getText(R.string.postreceiverurlwithoutfolder)+"attachment/" + getIntent().getStringExtra("attachment");
					showProgress(dwnload_file_path);
					
					// start the downloading thread
					new Thread(new Runnable() {
						public void run() {
							downloadattachment();
						}
					}).start();
				}else{
					showdialogokmessage("Information","No attachment for this job card");
				}
			
			}
		});
		
		// An attachment already saved under the external storage root enables the open button at
		// once, without a download.
		if(getIntent().getStringExtra("attachment") != null){
			File file = new File(Environment.getExternalStorageDirectory(), getIntent().getStringExtra("attachment"));
			if(file.isFile() == true){
				btnopen.setVisibility(View.VISIBLE);
				
				btnopen.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						File file = new File(Environment.getExternalStorageDirectory(), getIntent().getStringExtra("attachment"));
						
						String extension = getIntent().getStringExtra("attachment").substring(getIntent().getStringExtra("attachment").lastIndexOf(".") + 1);

						String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

						Intent myIntent = new Intent();
						myIntent.setAction(android.content.Intent.ACTION_VIEW);
						myIntent.setDataAndType(Uri.fromFile(file), "*/*");
						
						try {
						    startActivity(myIntent);
						} catch (ActivityNotFoundException e) {
						    Toast.makeText(getApplicationContext(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}
		
		
		// Sign-off writes Finished without a confirmation prompt. Its elapsed-time steps match the
		// stop handler, but the result is stored as a number rather than as two-decimal text.
		btnsignoff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isedit = false;
				// The card row is keyed by the userid_timestamp extra, not by the "id" extra held
				// in the field of that name, which this local hides.
				String id = getIntent().getStringExtra("userid_timestamp");
				double finalhours = 0;
				double totalhours = 0;
				
				// Reads the card row by userid_timestamp. Only last_start and actual_hours are
				// taken from its first row.
				Cursor c = offlinedb.getDashboardChange(id);
				if(c != null){
					if(c.getCount() > 0){
						c.moveToFirst();
						
						String last_start = c.getString(c.getColumnIndex("last_start"));
						String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
						
						// A null or all-zero last_start means no session is open, so no time is
						// added and the stored hours become 0.
						if(last_start == null || last_start.equals("0000-00-00 00:00:00")){
							
						}else{
							
							if(actual_hours == null){
								finalhours = 0;
							}else if(actual_hours.equals("") || actual_hours.equals("null")){
								finalhours = 0;
							}else{
								finalhours = Double.parseDouble(actual_hours);
							}
							
							Date date3 = null;
							Date date4 = null;
						 
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							try {
								date3 = format.parse(last_start);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							// The current time is formatted and then parsed with the same pattern,
							// so both ends are whole seconds and the difference has no millisecond
							// part.
							final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
						      
							
							try {
								date4 = format.parse(currentDateTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							long different = date4.getTime() - date3.getTime();
							// An On-Hold card's time up to the hold is already in actual_hours.
							if ("On-Hold".equals(currentstatus)) {
								different = 0;
							}
							
							long secondsInMilli = 1000;
							long minutesInMilli = secondsInMilli * 60;
							long hoursInMilli = minutesInMilli * 60;
							long daysInMilli = hoursInMilli * 24;

							// Integer division peels off whole units: 95,436,000 ms gives 1 day, 2
							// h, 30 min and 36 s, which is rebuilt below as 24 + 2 + 0.5 + 0.01 =
							// 26.51 hours.
							long elapsedDays = different / daysInMilli;
							different = different % daysInMilli;

							long elapsedHours = different / hoursInMilli;
							different = different % hoursInMilli;

							long elapsedMinutes = different / minutesInMilli;
							different = different % minutesInMilli;

							long elapsedSeconds = different / secondsInMilli;
							
							// A negative difference, from a last_start later than now, makes every
							// part negative, so all four guards fail and nothing is added.
							if (elapsedDays > 0) {
								
								totalhours = totalhours + (24 * elapsedDays);
							}

							if (elapsedHours > 0) {
								totalhours = totalhours + elapsedHours;
							}

							if (elapsedMinutes > 0) {
								float minutes = elapsedMinutes / (float) 60;
								totalhours = totalhours + minutes;
							}

							if (elapsedSeconds > 0) {
								float seconds = elapsedSeconds / (float) 3600;
								totalhours = totalhours + seconds;
								
							}
							
							finalhours = finalhours + totalhours;
							
							String finalresult = String.valueOf(finalhours);
							
							finalresult = finalresult.substring(0, Math.min(4, finalresult.length()));
						}
					}
					c.close();
				}
				
				
				ContentValues cv=new ContentValues();
				
				// per_complete takes the percent field text as typed, which the filter keeps
				// within 0 to 100 or empty.
				cv.put("per_complete", txtpercent.getText().toString());
				// Sign-off stores the full double finalhours, while stop and on-hold store the
				// two-decimal finalresult text. When last_start is unset this value is 0.
				cv.put("actual_hours", finalhours);
				cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
				
				String roleid = "";
				
				// Private User and User map to 1, Admin to 3 and Manager to 2. Any other type
				// leaves an empty role id for the name lookup.
				if(userType.equals("Private User") || userType.equals("User")){
					roleid = "1";
				}else if(userType.equals("Admin")){
					roleid = "3";
				}else if(userType.equals("Manager")){
					roleid = "2";
				}
				
				itemname = "";
				itemprogress = "";
				String comment = txtcomment.getText().toString();
				String percent = txtpercent.getText().toString();
				// Joins the item values in list order, so percentages 40 and 60 become "40,60".
				// The joined progress goes to the card row, and later to the MESSAGE extra.
				for (int i = 0; i < itemstolist.size(); i++) {
					JobCardItem jm = itemstolist.get(i);
					if (itemname.equals("")) {
						itemname = jm.getname();
					} else {
						itemname = itemname + "," + jm.getname();
					}

					if (itemprogress.equals("")) {
						itemprogress = jm.getpercent();
					} else {
						itemprogress = itemprogress + "," + jm.getpercent();
					}

				}
				
				// The updater name comes from the manager id and role id. The same manager id
				// gives the progress row its name through getApproveByName.
				String updatedbyname = offlinedb.getCreatedByName(managerid,roleid);
				cv.put("last_updated_by",updatedbyname);
				cv.put("last_update_by_type", userType);
				cv.put("progress", itemprogress);
				// flagUpdate 1 marks both the card row and the new progress row as changed
				// locally.
				cv.put("flagUpdate", 1);
				cv.put("status", "Finished");
				
				// The card row is matched by userid_timestamp. When the update reports false, no
				// progress row is written and no dialog appears.
				boolean flag = offlinedb.updateJobcardtblsyncid(cv, id);
				
				if(flag){
				
					// The image view's drawable must be a BitmapDrawable for this cast, and that
					// includes the layout's default picture.
					BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto.getDrawable());
					Bitmap bitmap = bitmapDrawable .getBitmap();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
					
					
					
					// ** getting current date and time
					Calendar c1 = Calendar.getInstance();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
					String cdate = sdf1.format(c1.getTime());    
					
					Calendar c2 = Calendar.getInstance();
					SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
					String ctime = sdf2.format(c2.getTime());
					
					ContentValues progressValues = new ContentValues();
					progressValues.put("status", "Finished");
					// mainid follows the same jobcardid-or-userid_timestamp rule as the history
					// queries in onCreate.
					if(getIntent().getStringExtra("jobcardid") == null){
						progressValues.put("mainid", id);
					}else{
						progressValues.put("mainid", getIntent().getStringExtra("jobcardid"));
					}
					progressValues.put("date", cdate);
					progressValues.put("time", ctime);
					
					// A new location helper is made for each action and asked for a location
					// before latitude and longitude are read.
					GPSTracker gps = new GPSTracker(JobcardProgress.this);
					gps.getLocation();
					double lat = gps.getLatitude();
					double log = gps.getLongitude();
					
					progressValues.put("lat", lat);
					progressValues.put("lng", log);
					
					final String progressDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
					progressValues.put("comment", comment);
					
					// The encoded PNG is built on every action, but it is stored only when the
					// camera returned a picture. Otherwise the column holds an empty string.
					if(isPhototaken == 1){
						progressValues.put("photo", encodedImage);
					}else{
						progressValues.put("photo", "");
					}

					progressValues.put("per_complete", percent);

					String assigntoname = offlinedb.getApproveByName(managerid);
					progressValues.put("name", assigntoname);

					progressValues.put("sqlite_modified_date", progressDateTime);
					progressValues.put("userid_timestamp", progressDateTime);
					progressValues.put("flagUpdate", 1);

					// The dialog needs both writes to succeed. A failed insert leaves the card row
					// already changed.
					boolean flag1 = offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
					
					if(flag1){
						AlertDialog.Builder aa =new AlertDialog.Builder(JobcardProgress.this);
						aa.setTitle("Clock Shaka");
						
						 // isedit is false here and the other tests compare two fixed words, so
						 // the final message, "Job has Finished successfully", is the one shown.
						 if(isedit){
						  aa.setMessage("Job has Updated successfully ");
						 }else if("Finished".equals("Updated")){
						  aa.setMessage("Job has Updated successfully ");
						 }else if("Finished".equals("Complete")){
						  aa.setMessage("Job has Completed successfully ");
						 }else if("Finished".equals("On-Hold")){
						  aa.setMessage("Job has been On-Hold successfully ");
						 }else if("Finished".equals("Carry on")){
						  aa.setMessage("Job has been Carried on successfully ");
						 }else{
						  aa.setMessage("Job has Finished successfully ");
						 }
						
						// OK returns result code 5 with itemprogress in the MESSAGE extra and
						// closes the screen. The back key returns 6 instead.
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
						            dialog.cancel();
						            
						            Intent intent = new Intent();
									intent.putExtra("MESSAGE",itemprogress);
									setResult(5,intent);
									finish();
									
						        }
						    });
						
						aa.show();
					}
				
				}
			}
		});
		

		// Asks for confirmation, then writes Started and opens a timed session. No hours are
		// computed, because nothing has been timed yet.
		btnstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isedit = false;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						JobcardProgress.this);

				// set message
				alertDialogBuilder.setMessage("Do you want to start job?");
				alertDialogBuilder.setTitle("Clock Shaka");
				alertDialogBuilder.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
								// Same "yyyy-MM-dd HH:mm:ss" pattern the elapsed-time code uses to
								// parse last_start. The two patterns must stay in step or the
								// parse fails.
								final String startDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
								
								String id = getIntent().getStringExtra("userid_timestamp");
								
								ContentValues cv=new ContentValues();
								cv.put("status", "Started");
								// The current percent is stored unchanged with the new status.
								cv.put("per_complete", txtpercent.getText().toString());
								cv.put("last_updated",startDateTime);
								
								String roleid = "";
								
								if(userType.equals("Private User") || userType.equals("User")){
									roleid = "1";
								}else if(userType.equals("Admin")){
									roleid = "3";
								}else if(userType.equals("Manager")){
									roleid = "2";
								}
								
								itemname = "";
								itemprogress = "";
								String comment = txtcomment.getText().toString();
								String percent = txtpercent.getText().toString();
								for (int i = 0; i < itemstolist.size(); i++) {
									JobCardItem jm = itemstolist.get(i);
									if (itemname.equals("")) {
										itemname = jm.getname();
									} else {
										itemname = itemname + "," + jm.getname();
									}

									if (itemprogress.equals("")) {
										itemprogress = jm.getpercent();
									} else {
										itemprogress = itemprogress + "," + jm.getpercent();
									}

								}
								
								String updatedbyname = offlinedb.getCreatedByName(managerid,roleid);
								cv.put("last_updated_by",updatedbyname);
								cv.put("last_update_by_type", userType);
								cv.put("progress", itemprogress);
								cv.put("flagUpdate", 1);
								// last_start opens a timed session. Stop, on-hold, update and
								// sign-off measure elapsed time from it. Start, carry on, update
								// and on-hold set it.
								cv.put("last_start", startDateTime);
								
								// A progress row is written only when the card row update
								// succeeds.
								boolean flag = offlinedb.updateJobcardtblsyncid(cv, id);
								
								if(flag){
								
									  // Getting the Bitmap from the photo view
									  BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto
											    .getDrawable());
									  Bitmap bitmap = bitmapDrawable .getBitmap();
									  // Converting it to String
									  ByteArrayOutputStream stream = new ByteArrayOutputStream();
									  bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
									  byte[] byteArray = stream.toByteArray();
									  String encodedImage = Base64.encodeToString(byteArray,
											    Base64.DEFAULT);
									  
									  // ** getting current date and time
										Calendar c = Calendar.getInstance();
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										String cdate = sdf.format(c.getTime());
										// The date and the time come from two Calendar readings,
										// and each is formatted separately.
										Calendar c1 = Calendar.getInstance();
										SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
										String ctime = sdf1.format(c1.getTime());
										
										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "Started");
										if(getIntent().getStringExtra("jobcardid") == null){
											progressValues.put("mainid", id);
										}else{
											progressValues.put("mainid", getIntent().getStringExtra("jobcardid"));
										}
										progressValues.put("date", cdate);
										progressValues.put("time", ctime);
										
										GPSTracker gps = new GPSTracker(JobcardProgress.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										
										progressValues.put("lat", lat);
										progressValues.put("lng", log);

										final String progressDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
										
										progressValues.put("comment", comment);
										if(isPhototaken == 1){
											progressValues.put("photo", encodedImage);
										}else{
											progressValues.put("photo", "");
										}

										String assigntoname = offlinedb.getApproveByName(managerid);
										progressValues.put("name", assigntoname);
										progressValues.put("per_complete", percent);
										progressValues.put("sqlite_modified_date", progressDateTime);
										progressValues.put("userid_timestamp", progressDateTime);
										progressValues.put("flagUpdate", 1);

										boolean flag1 = offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
										
										if(flag1){
											AlertDialog.Builder aa =new AlertDialog.Builder(JobcardProgress.this);
											aa.setTitle("Clock Shaka");
											
											 // With isedit false, the chain falls through to "Job
											 // has Started successfully".
											 if(isedit){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("Started".equals("Updated")){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("Started".equals("Complete")){
											  aa.setMessage("Job has Completed successfully ");
											 }else if("Started".equals("On-Hold")){
											  aa.setMessage("Job has been On-Hold successfully ");
											 }else if("Started".equals("Carry on")){
											  aa.setMessage("Job has been Carried on successfully ");
											 }else{
											  aa.setMessage("Job has Started successfully ");
											 }
											
											aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											        @Override
											        public void onClick(DialogInterface dialog, int which) {
											            dialog.cancel();
											            
											            Intent intent = new Intent();
														intent.putExtra("MESSAGE",itemprogress);
														setResult(5,intent);
														finish();
														
											        }
											    });
											
											aa.show();
										}
									  
									}
							}
						});
				// No closes the prompt and changes nothing.
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
		
		
		
		// Asks for confirmation, adds the open session to actual_hours and writes Stopped.
		// last_start is left as it was, so a later carry on replaces it.
		btnstop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isedit = false;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JobcardProgress.this);

				// set message
				alertDialogBuilder.setMessage("Do you want to stop and finish job?");
				alertDialogBuilder.setTitle("Clock Shaka");
				alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
								String id = getIntent().getStringExtra("userid_timestamp");
								
								double finalhours = 0;
								double totalhours = 0;
								// Stays "0.00" when there is no row or no open session, and that
								// text is then written as actual_hours.
								String finalresult = "0.00";
								
								Cursor c = offlinedb.getDashboardChange(id);
								if(c != null){
									if(c.getCount() > 0){
										c.moveToFirst();
										
										String last_start = c.getString(c.getColumnIndex("last_start"));
										String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
										
										if(last_start == null || last_start.equals("0000-00-00 00:00:00")){
											
										}else{
											
											// An absent, empty or "null" actual_hours counts as 0
											// hours. Any other text must parse as a double.
											if(actual_hours == null){
												finalhours = 0;
											}else{
												if(actual_hours.equals("") || actual_hours.equals("null")){
													finalhours = 0;
												}else{
													finalhours = Double.parseDouble(actual_hours);
												}
											}
											
											Date date3 = null;
											Date date4 = null;
										 
											SimpleDateFormat format = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss");
											try {
												date3 = format.parse(last_start);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											
											final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
										      
											try {
												date4 = format.parse(currentDateTime);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											
											long different = date4.getTime() - date3.getTime();
											// An On-Hold card's time up to the hold is already in actual_hours.
											if ("On-Hold".equals(currentstatus)) {
												different = 0;
											}
											
											long secondsInMilli = 1000;
											long minutesInMilli = secondsInMilli * 60;
											long hoursInMilli = minutesInMilli * 60;
											long daysInMilli = hoursInMilli * 24;

											// Each division keeps the whole units, and each
											// remainder carries the rest on to the next smaller
											// unit.
											long elapsedDays = different / daysInMilli;
											different = different % daysInMilli;

											long elapsedHours = different / hoursInMilli;
											different = different % hoursInMilli;

											long elapsedMinutes = different / minutesInMilli;
											different = different % minutesInMilli;

											long elapsedSeconds = different / secondsInMilli;
											
											if (elapsedDays > 0) {
												
												totalhours = totalhours + (24 * elapsedDays);
											}

											if (elapsedHours > 0) {
												totalhours = totalhours + elapsedHours;
											}

											if (elapsedMinutes > 0) {
												float minutes = elapsedMinutes / (float) 60;
												totalhours = totalhours + minutes;
											}

											if (elapsedSeconds > 0) {
												float seconds = elapsedSeconds / (float) 3600;
												totalhours = totalhours + seconds;
												
											}
										
											finalhours = finalhours + totalhours;
											
											// Locale.US keeps a dot as the decimal mark, so
											// Double.parseDouble can read the value back in the
											// next session. For example, 26.5149 becomes "26.51".
											finalresult = String.format(Locale.US, "%.2f", finalhours);
										}
									}
									c.close();
								}
								
								itemname = "";
								itemprogress = "";
								String comment = txtcomment.getText().toString();
								String percent = txtpercent.getText().toString();
								for (int i = 0; i < itemstolist.size(); i++) {
									JobCardItem jm = itemstolist.get(i);
									if (itemname.equals("")) {
										itemname = jm.getname();
									} else {
										itemname = itemname + "," + jm.getname();
									}

									if (itemprogress.equals("")) {
										itemprogress = jm.getpercent();
									} else {
										itemprogress = itemprogress + "," + jm.getpercent();
									}
								}
								
								ContentValues cv=new ContentValues();
								// Stop writes the status and actual_hours together, after the
								// hours were read from the same row.
								cv.put("status", "Stopped");
								cv.put("per_complete",txtpercent.getText().toString());
								cv.put("actual_hours", finalresult);
								cv.put("progress", itemprogress);
								cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
								
								String roleid = "";
								
								if(userType.equals("Private User") || userType.equals("User")){
									roleid = "1";
								}else if(userType.equals("Admin")){
									roleid = "3";
								}else if(userType.equals("Manager")){
									roleid = "2";
								}
								
								String updatedbyname = offlinedb.getCreatedByName(managerid,roleid);
								cv.put("last_updated_by",updatedbyname);
								cv.put("last_update_by_type", userType);
								cv.put("flagUpdate", 1);
								
								boolean flag = offlinedb.updateJobcardtblsyncid(cv, id);
								
								if(flag){
								
									  // Getting the Bitmap from the photo view
									  BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto
											    .getDrawable());
									  Bitmap bitmap = bitmapDrawable .getBitmap();
									  // Converting it to String
									  ByteArrayOutputStream stream = new ByteArrayOutputStream();
									  bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
									  byte[] byteArray = stream.toByteArray();
									  String encodedImage = Base64.encodeToString(byteArray,
											    Base64.DEFAULT);
									  
									  // ** getting current date and time
										Calendar c3 = Calendar.getInstance();
										SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
										String cdate = sdf3.format(c3.getTime());
										Calendar c4= Calendar.getInstance();
										SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm:ss");
										String ctime = sdf4.format(c4.getTime());
										
										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "Stopped");
										if(getIntent().getStringExtra("jobcardid") == null){
											progressValues.put("mainid", id);
										}else{
											progressValues.put("mainid", getIntent().getStringExtra("jobcardid"));
										}
										progressValues.put("date", cdate);
										progressValues.put("time", ctime);
										
										GPSTracker gps = new GPSTracker(JobcardProgress.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										
										progressValues.put("lat", lat);
										progressValues.put("lng", log);

										final String progressDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
										
										progressValues.put("comment", comment);
										if(isPhototaken == 1){
											progressValues.put("photo", encodedImage);
										}else{
											progressValues.put("photo", "");
										}

										progressValues.put("per_complete", percent);
										
										String assigntoname = offlinedb.getApproveByName(managerid);
										progressValues.put("name", assigntoname);
										progressValues.put("sqlite_modified_date", progressDateTime);
										progressValues.put("userid_timestamp", progressDateTime);
										progressValues.put("flagUpdate", 1);

										boolean flag1 = offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
										
										if(flag1){
											AlertDialog.Builder aa =new AlertDialog.Builder(JobcardProgress.this);
											aa.setTitle("Clock Shaka");
											
											 if(isedit){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("Stopped".equals("Updated")){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("Stopped".equals("Complete")){
											  aa.setMessage("Job has Completed successfully ");
											 }else if("Stopped".equals("On-Hold")){
											  aa.setMessage("Job has been On-Hold successfully ");
											 }else if("Stopped".equals("Carry on")){
											  aa.setMessage("Job has been Carried on successfully ");
											 }else{
											  // With isedit false and the earlier tests comparing
											  // fixed words, this is the message shown for a stop.
											  aa.setMessage("Job has Stopped successfully ");
											 }
											
											aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											        @Override
											        public void onClick(DialogInterface dialog, int which) {
											            dialog.cancel();
											            
											            Intent intent = new Intent();
														intent.putExtra("MESSAGE",itemprogress);
														setResult(5,intent);
														finish();
														
											        }
											    });
											
											aa.show();
										}
								}
							}
						});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
		
		
		// Asks for confirmation, then writes Carry on with last_start set to now. Like start, it
		// adds no hours.
		btnplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isedit = false;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						JobcardProgress.this);

				// set message
				alertDialogBuilder.setMessage("Do you want to Carry on the job?");
				alertDialogBuilder.setTitle("Clock Shaka");
				alertDialogBuilder.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
								final String startDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
								
								String id = getIntent().getStringExtra("userid_timestamp");
								
								ContentValues cv=new ContentValues();
								cv.put("status", "Carry on");
								cv.put("per_complete", txtpercent.getText().toString());
								cv.put("last_updated", startDateTime);
								
								String roleid = "";
								
								if(userType.equals("Private User") || userType.equals("User")){
									roleid = "1";
								}else if(userType.equals("Admin")){
									roleid = "3";
								}else if(userType.equals("Manager")){
									roleid = "2";
								}
								
								itemname = "";
								itemprogress = "";
								String comment = txtcomment.getText().toString();
								String percent = txtpercent.getText().toString();
								for (int i = 0; i < itemstolist.size(); i++) {
									JobCardItem jm = itemstolist.get(i);
									if (itemname.equals("")) {
										itemname = jm.getname();
									} else {
										itemname = itemname + "," + jm.getname();
									}

									if (itemprogress.equals("")) {
										itemprogress = jm.getpercent();
									} else {
										itemprogress = itemprogress + "," + jm.getpercent();
									}

								}
								
								String updatedbyname = offlinedb.getCreatedByName(managerid,roleid);
								cv.put("last_updated_by",updatedbyname);
								cv.put("last_update_by_type", userType);
								cv.put("progress", itemprogress);
								// Carry on restarts the session clock at now. On-hold moves
								// last_start to the hold time and this moves it again, so the time
								// spent on hold is not added when the next session is measured.
								cv.put("last_start", startDateTime);
								cv.put("flagUpdate", 1);
								
								boolean flag = offlinedb.updateJobcardtblsyncid(cv, id);
								
								if(flag){
								
									  // Getting the Bitmap from the photo view
									  BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto
											    .getDrawable());
									  Bitmap bitmap = bitmapDrawable .getBitmap();
									  // Converting it to String
									  ByteArrayOutputStream stream = new ByteArrayOutputStream();
									  bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
									  byte[] byteArray = stream.toByteArray();
									  String encodedImage = Base64.encodeToString(byteArray,
											    Base64.DEFAULT);
									  
									  // ** getting current date and time
										Calendar c = Calendar.getInstance();
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										String cdate = sdf.format(c.getTime());
										Calendar c1 = Calendar.getInstance();
										SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
										String ctime = sdf1.format(c1.getTime());
										
										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "Carry on");
										if(getIntent().getStringExtra("jobcardid") == null){
											progressValues.put("mainid", id);
										}else{
											progressValues.put("mainid", getIntent().getStringExtra("jobcardid"));
										}
										progressValues.put("date", cdate);
										progressValues.put("time", ctime);
										
										GPSTracker gps = new GPSTracker(JobcardProgress.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										
										progressValues.put("lat", lat);
										progressValues.put("lng", log);

										final String progressDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
										
										progressValues.put("comment", comment);
										if(isPhototaken == 1){
											progressValues.put("photo", encodedImage);
										}else{
											progressValues.put("photo", "");
										}

										String assigntoname = offlinedb.getApproveByName(managerid);
										progressValues.put("name", assigntoname);
										progressValues.put("per_complete", percent);
										progressValues.put("sqlite_modified_date", progressDateTime);
										progressValues.put("userid_timestamp", progressDateTime);
										progressValues.put("flagUpdate", 1);

										boolean flag1 = offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
										
										if(flag1){
											AlertDialog.Builder aa =new AlertDialog.Builder(JobcardProgress.this);
											aa.setTitle("Clock Shaka");
											
											 if(isedit){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("Carry on".equals("Updated")){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("Carry on".equals("Complete")){
											  aa.setMessage("Job has Completed successfully ");
											 }else if("Carry on".equals("On-Hold")){
											  aa.setMessage("Job has been On-Hold successfully ");
											 }else if("Carry on".equals("Carry on")){
											  // This test compares "Carry on" with itself, so "Job
											  // has been Carried on successfully" is the message.
											  aa.setMessage("Job has been Carried on successfully ");
											 }else{
											  aa.setMessage("Job has Carry on successfully ");
											 }
											
											aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											        @Override
											        public void onClick(DialogInterface dialog, int which) {
											            dialog.cancel();
											            
											            Intent intent = new Intent();
														intent.putExtra("MESSAGE",itemprogress);
														setResult(5,intent);
														finish();
														
											        }
											    });
											
											aa.show();
										}
									  
									}
							}
						});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
		
  
		
		
		// Asks for confirmation, adds the running session to actual_hours, then writes On-Hold and
		// moves last_start to now.
		btnpause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isedit = false;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JobcardProgress.this);

				// set message
				alertDialogBuilder.setMessage("Do you want to On-Hold the job?");
				alertDialogBuilder.setTitle("Clock Shaka");
				alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
								String id = getIntent().getStringExtra("userid_timestamp");
								
								double finalhours = 0;
								double totalhours = 0;
								String finalresult = "0.00";
								
								Cursor c = offlinedb.getDashboardChange(id);
								if(c != null){
									if(c.getCount() > 0){
										c.moveToFirst();
										
										String last_start = c.getString(c.getColumnIndex("last_start"));
										String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
										
										if(last_start == null || last_start.equals("0000-00-00 00:00:00")){
											
										}else{
											
											if(actual_hours == null){
												finalhours = 0;
											}else{
												if(actual_hours.equals("") || actual_hours.equals("null")){
													finalhours = 0;
												}else{
													finalhours = Double.parseDouble(actual_hours);
												}
											}
											
											Date date3 = null;
											Date date4 = null;
										 
											SimpleDateFormat format = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss");
											try {
												date3 = format.parse(last_start);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											
											final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
										      
											try {
												date4 = format.parse(currentDateTime);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											
											// Unlike stop, update and sign-off, there is no
											// On-Hold check here, so the full time since
											// last_start is added.
											long different = date4.getTime() - date3.getTime();
											
											long secondsInMilli = 1000;
											long minutesInMilli = secondsInMilli * 60;
											long hoursInMilli = minutesInMilli * 60;
											long daysInMilli = hoursInMilli * 24;

											long elapsedDays = different / daysInMilli;
											different = different % daysInMilli;

											long elapsedHours = different / hoursInMilli;
											different = different % hoursInMilli;

											long elapsedMinutes = different / minutesInMilli;
											different = different % minutesInMilli;

											long elapsedSeconds = different / secondsInMilli;
											
											if (elapsedDays > 0) {
												
												totalhours = totalhours + (24 * elapsedDays);
											}

											if (elapsedHours > 0) {
												totalhours = totalhours + elapsedHours;
											}

											if (elapsedMinutes > 0) {
												float minutes = elapsedMinutes / (float) 60;
												totalhours = totalhours + minutes;
											}

											if (elapsedSeconds > 0) {
												float seconds = elapsedSeconds / (float) 3600;
												totalhours = totalhours + seconds;
												
											}
										
											finalhours = finalhours + totalhours;
											
											finalresult = String.format(Locale.US, "%.2f", finalhours);
										}
									}
									c.close();
								}
								
								itemname = "";
								itemprogress = "";
								String comment = txtcomment.getText().toString();
								String percent = txtpercent.getText().toString();
								for (int i = 0; i < itemstolist.size(); i++) {
									JobCardItem jm = itemstolist.get(i);
									if (itemname.equals("")) {
										itemname = jm.getname();
									} else {
										itemname = itemname + "," + jm.getname();
									}

									if (itemprogress.equals("")) {
										itemprogress = jm.getpercent();
									} else {
										itemprogress = itemprogress + "," + jm.getpercent();
									}
								}
								
								ContentValues cv=new ContentValues();
								cv.put("status", "On-Hold");
								// last_start is set to the hold time. Stop, update and sign-off
								// then add nothing while the loaded status is still On-Hold.
								cv.put("last_start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
								cv.put("per_complete",txtpercent.getText().toString());
								// actual_hours now holds all the time up to the hold, as
								// two-decimal text.
								cv.put("actual_hours", finalresult);
								cv.put("progress", itemprogress);
								cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
								
								String roleid = "";
								
								if(userType.equals("Private User") || userType.equals("User")){
									roleid = "1";
								}else if(userType.equals("Admin")){
									roleid = "3";
								}else if(userType.equals("Manager")){
									roleid = "2";
								}
								
								String updatedbyname = offlinedb.getCreatedByName(managerid,roleid);
								cv.put("last_updated_by",updatedbyname);
								cv.put("last_update_by_type", userType);
								cv.put("flagUpdate", 1);
								
								boolean flag = offlinedb.updateJobcardtblsyncid(cv, id);
								
								if(flag){
								
									  // Getting the Bitmap from the photo view
									  BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto
											    .getDrawable());
									  Bitmap bitmap = bitmapDrawable .getBitmap();
									  // Converting it to String
									  ByteArrayOutputStream stream = new ByteArrayOutputStream();
									  bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
									  byte[] byteArray = stream.toByteArray();
									  String encodedImage = Base64.encodeToString(byteArray,
											    Base64.DEFAULT);
									  
									  // ** getting current date and time
										Calendar c3 = Calendar.getInstance();
										SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
										String cdate = sdf3.format(c3.getTime());
										Calendar c4= Calendar.getInstance();
										SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm:ss");
										String ctime = sdf4.format(c4.getTime());
										
										ContentValues progressValues = new ContentValues();
										progressValues.put("status", "On-Hold");
										if(getIntent().getStringExtra("jobcardid") == null){
											progressValues.put("mainid", id);
										}else{
											progressValues.put("mainid", getIntent().getStringExtra("jobcardid"));
										}
										progressValues.put("date", cdate);
										progressValues.put("time", ctime);
										
										GPSTracker gps = new GPSTracker(JobcardProgress.this);
										gps.getLocation();
										double lat = gps.getLatitude();
										double log = gps.getLongitude();
										
										progressValues.put("lat", lat);
										progressValues.put("lng", log);

										final String progressDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
										progressValues.put("comment", comment);
										
										if(isPhototaken == 1){
											progressValues.put("photo", encodedImage);
										}else{
											progressValues.put("photo", "");
										}

										String assigntoname = offlinedb.getApproveByName(managerid);
										progressValues.put("name", assigntoname);
										progressValues.put("per_complete", percent);
										progressValues.put("sqlite_modified_date", progressDateTime);
										progressValues.put("userid_timestamp", progressDateTime);
										progressValues.put("flagUpdate", 1);

										boolean flag1 = offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);
										
										if(flag1){
											AlertDialog.Builder aa =new AlertDialog.Builder(JobcardProgress.this);
											aa.setTitle("Clock Shaka");
											
											 if(isedit){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("On-Hold".equals("Updated")){
											  aa.setMessage("Job has Updated successfully ");
											 }else if("On-Hold".equals("Complete")){
											  aa.setMessage("Job has Completed successfully ");
											 }else if("On-Hold".equals("On-Hold")){
											  // Only the On-Hold test matches, so the dialog reads
											  // "Job has been On-Hold successfully".
											  aa.setMessage("Job has been On-Hold successfully ");
											 }else if("On-Hold".equals("Carry on")){
											  aa.setMessage("Job has been Carried on successfully ");
											 }else{
											  aa.setMessage("Job has On-Hold successfully ");
											 }
											
											aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											        @Override
											        public void onClick(DialogInterface dialog, int which) {
											            dialog.cancel();
											            
											            Intent intent = new Intent();
														intent.putExtra("MESSAGE",itemprogress);
														setResult(5,intent);
														finish();
														
											        }
											    });
											
											aa.show();
										}
								}
							}
						});
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
				
		
		// Records an Updated row with the current comment, percent and photo, and adds the running
		// session to actual_hours.
		btncontinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				String status = "Updated";
				
				// isedit true makes the confirmation read "Job has Updated successfully". Unlike
				// start, stop, carry on and on-hold, this action has no yes/no prompt.
				isedit = true;
				String id = getIntent().getStringExtra("userid_timestamp");
				
				double finalhours = 0;
				double totalhours = 0;
				// Stays empty when no session is open. actual_hours is then written as an empty
				// string and last_start is left alone.
				String finalresult = "";
				
				Cursor c = offlinedb.getDashboardChange(id);
				if(c != null){
					if(c.getCount() > 0){
						c.moveToFirst();
						
						String last_start = c.getString(c.getColumnIndex("last_start"));
						String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
						
						if(last_start == null || last_start.equals("0000-00-00 00:00:00")){
							
						}else{
							
							if(actual_hours == null){
								finalhours = 0;
							}else if(actual_hours.equals("") || actual_hours.equals("null")){
								finalhours = 0;
							}else{
								finalhours = Double.parseDouble(actual_hours);
							}
							
							Date date3 = null;
							Date date4 = null;
						 
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							try {
								date3 = format.parse(last_start);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							final String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
						      
							try {
								date4 = format.parse(currentDateTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							long different = date4.getTime() - date3.getTime();
							// An On-Hold card's time up to the hold is already in actual_hours.
							if ("On-Hold".equals(currentstatus)) {
								different = 0;
							}
							
							long secondsInMilli = 1000;
							long minutesInMilli = secondsInMilli * 60;
							long hoursInMilli = minutesInMilli * 60;
							long daysInMilli = hoursInMilli * 24;

							long elapsedDays = different / daysInMilli;
							different = different % daysInMilli;

							long elapsedHours = different / hoursInMilli;
							different = different % hoursInMilli;

							long elapsedMinutes = different / minutesInMilli;
							different = different % minutesInMilli;

							long elapsedSeconds = different / secondsInMilli;
							
							if (elapsedDays > 0) {
								
								totalhours = totalhours + (24 * elapsedDays);
							}

							if (elapsedHours > 0) {
								totalhours = totalhours + elapsedHours;
							}

							if (elapsedMinutes > 0) {
								float minutes = elapsedMinutes / (float) 60;
								totalhours = totalhours + minutes;
							}

							if (elapsedSeconds > 0) {
								float seconds = elapsedSeconds / (float) 3600;
								totalhours = totalhours + seconds;
								
							}
						
							finalhours = finalhours + totalhours;
							
							// Two decimals in US format, the same text form that stop and on-hold
							// write.
							finalresult = String.format(Locale.US, "%.2f", finalhours);
						}
					}
					c.close();
				}
				
				ContentValues cv=new ContentValues();
				// status is the fixed local "Updated", which also drives the progress row and the
				// message chain.
				cv.put("status", status);
				cv.put("actual_hours", finalresult);
				// The hours up to now are in actual_hours, so a measured session goes on from now.
				if(!finalresult.equals("")){
					cv.put("last_start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
				}
				cv.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));

				String roleid = "";

				if (userType.equals("Private User") || userType.equals("User")) {
					roleid = "1";
				} else if (userType.equals("Admin")) {
					roleid = "3";
				} else if (userType.equals("Manager")) {
					roleid = "2";
				}

				itemname = "";
				itemprogress = "";
				String comment = txtcomment.getText().toString();
				String percent = txtpercent.getText().toString();
				for (int i = 0; i < itemstolist.size(); i++) {
					JobCardItem jm = itemstolist.get(i);
					if (itemname.equals("")) {
						itemname = jm.getname();
					} else {
						itemname = itemname + "," + jm.getname();
					}

					if (itemprogress.equals("")) {
						itemprogress = jm.getpercent();
					} else {
						itemprogress = itemprogress + "," + jm.getpercent();
					}

				}

				String updatedbyname = offlinedb.getCreatedByName(managerid,
						roleid);
				cv.put("last_updated_by", updatedbyname);
				cv.put("last_update_by_type", userType);
				cv.put("progress", itemprogress);
				cv.put("flagUpdate", 1);
				cv.put("per_complete", txtpercent.getText().toString());

				boolean flag = offlinedb.updateJobcardtblsyncid(cv, id);

				if (flag) {

					// Getting the Bitmap from the photo view
					BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto.getDrawable());
					Bitmap bitmap = bitmapDrawable.getBitmap();
					// Converting it to String
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					String encodedImage = Base64.encodeToString(byteArray,
							Base64.DEFAULT);

					// ** getting current date and time
					Calendar c1 = Calendar.getInstance();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
					String cdate = sdf1.format(c1.getTime());
					Calendar c2 = Calendar.getInstance();
					SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
					String ctime = sdf2.format(c2.getTime());

					ContentValues progressValues = new ContentValues();
					progressValues.put("status", status);
					if (getIntent().getStringExtra("jobcardid") == null) {
						progressValues.put("mainid", id);
					} else {
						progressValues.put("mainid", getIntent().getStringExtra("jobcardid"));
					}
					progressValues.put("date", cdate);
					progressValues.put("time", ctime);

					GPSTracker gps = new GPSTracker(JobcardProgress.this);
					gps.getLocation();
					double lat = gps.getLatitude();
					double log = gps.getLongitude();

					progressValues.put("lat", lat);
					progressValues.put("lng", log);

					final String progressDateTime = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss").format(Calendar
							.getInstance().getTime());
					progressValues.put("comment", comment);

					if (isPhototaken == 1) {
						progressValues.put("photo", encodedImage);
					} else {
						progressValues.put("photo", "");
					}

					String assigntoname = offlinedb.getApproveByName(managerid);
					progressValues.put("name", assigntoname);
					progressValues.put("per_complete", percent);
					progressValues.put("sqlite_modified_date", progressDateTime);
					progressValues.put("userid_timestamp", progressDateTime);
					progressValues.put("flagUpdate", 1);

					boolean flag1 = offlinedb.insertintotable("tbl_jobcardpropgress", progressValues);

					if (flag1) {
						AlertDialog.Builder aa = new AlertDialog.Builder(
								JobcardProgress.this);
						aa.setTitle("Clock Shaka");

						// isedit was set true at the top of this handler, so the first branch
						// gives the Updated message.
						if (isedit) {
							aa.setMessage("Job has Updated successfully ");
						} else if (status.equals("Updated")) {
							aa.setMessage("Job has Updated successfully ");
						} else if (status.equals("Complete")) {
							aa.setMessage("Job has Completed successfully ");
						} else if (status.equals("On-Hold")) {
							aa.setMessage("Job has been On-Hold successfully ");
						} else if (status.equals("Carry on")) {
							aa.setMessage("Job has been Carried on successfully ");
						} else {
							aa.setMessage("Job has " + status + " successfully ");
						}

						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();


										Intent intent = new Intent();
										intent.putExtra("MESSAGE", itemprogress);
										setResult(5, intent);
										finish();
									}
								});

						aa.show();
					}

				}
			}
		});
	
	
	}
	
	

	/**
	 * Set by the attachment button before the worker thread starts. The download methods rewrite
	 * spaces in it as %20.
	 */
	String dwnload_file_path = "";
	/**
	 * Byte counters shared by the download thread and the UI runnables it posts. Each runnable
	 * reads them when it runs, so the figures shown can be ahead of the chunk that posted them.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	/**
	 * The label inside the progress dialog. showProgress must assign it before a download posts
	 * its first update.
	 */
	TextView cur_val;
	/**
	 * Builds and shows a borderless progress dialog, then finds its bar after showing it. dialog,
	 * pb and cur_val are the fields the download methods update, so this must run first, on the UI
	 * thread.
	 */
	void showProgress(String file_path) {
		dialog = new Dialog(JobcardProgress.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.setTitle("Download Progress");

		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading file from ... " + file_path);
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(getResources().getDrawable(
				R.drawable.green_progress));

	}

	/**
	 * Resolves name under base and rejects any name whose canonical path leaves base. With base
	 * /sdcard, "docs/a.pdf" is accepted, while "../a.pdf" throws IOException. The separator is
	 * added before the prefix test, so a sibling such as /sdcard2 does not pass as a child of
	 * /sdcard.
	 */
	private File attachmentFile(File base, String name) throws IOException {
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		if (!file.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			throw new IOException("Invalid attachment name: " + name);
		}
		return file;
	}

	/**
	 * Streams the URL in dwnload_file_path into the attachment file under external storage and
	 * posts progress to the dialog after every chunk. It then closes the dialog and wires the open
	 * button to a view intent.
	 */
	void downloadFile() {

		try {
			
			// Only spaces are encoded, so "my file.pdf" becomes "my%20file.pdf". Other characters
			// pass through unchanged.
			dwnload_file_path = dwnload_file_path.replace(" ", "%20");
			URL url = new URL(dwnload_file_path);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);

			// connect
			urlConnection.connect();

			File SDCardRoot = Environment
					.getExternalStorageDirectory();
			// The target name comes from the attachment extra and must stay under the storage
			// root. Otherwise attachmentFile throws, and the IOException branch reports it.
			File file = attachmentFile(SDCardRoot,getIntent().getStringExtra("attachment"));
			
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();
			
			// getContentLength returns -1 when the server sends no length. The bar's maximum and
			// the percentage then come out negative.
			totalSize = urlConnection.getContentLength();

			runOnUiThread(new Runnable() {
				public void run() {
					// The bar's maximum is set on the UI thread before any progress is posted.
					pb.setMax(totalSize);

				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which ends the loop. Each chunk is up to 1024
			// bytes.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						float per = ((float)downloadedSize/totalSize) * 100;
						// These figures are byte counts; downloadattachment divides them by 1024
						// before showing them.
						cur_val.setText("Downloaded " + downloadedSize + "KB / " + totalSize + "KB (" + (int)per + "%)" );
					}
				});
			}
			// close the output stream when complete //
			fileOutput.close();
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.cancel();
					btnopen.setVisibility(View.VISIBLE);
					// The scan is requested for the storage root path rather than for the saved
					// file, and the callback only logs.
					MediaScannerConnection.scanFile(JobcardProgress.this, new String[] { Environment.getExternalStorageDirectory().toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path + ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
					});
					
					btnopen.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							File file = new File(Environment.getExternalStorageDirectory(), getIntent().getStringExtra("attachment"));
							String extension = getIntent().getStringExtra("attachment").substring(getIntent().getStringExtra("attachment").lastIndexOf("."));

							String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

							Intent myIntent = new Intent();
							myIntent.setAction(android.content.Intent.ACTION_VIEW);
							myIntent.setDataAndType(Uri.fromFile(file), "*/*");
							
							try {
							    startActivity(myIntent);
							} catch (ActivityNotFoundException e) {
							    Toast.makeText(getApplicationContext(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
							}
						}
					});
				
				}
			});

		} catch (MalformedURLException e) {
			// Each failure toasts its message on the UI thread and closes the progress dialog. The
			// last branch catches everything else, such as a null attachment name passed to the
			// File constructor.
			showError("Error : MalformedURLException " + e);
			dialog.cancel();
			e.printStackTrace();
		} catch (IOException e) {
			showError("Error : IOException " + e);
			dialog.cancel();
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection</span> "
					+ e);
			dialog.cancel();
		}

	}

	/**
	 * Toasts err from any thread by posting it to the UI thread.
	 */
	void showError(final String err) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(JobcardProgress.this, err, Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	
	public void openDocument(String file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file2 = new File(file);
        String type2= null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file2).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
           
        if(!extension.equalsIgnoreCase("") && mimetype != null)
        {
        	  type2 = mimetype;
              intent.setDataAndType(Uri.fromFile(file2), type2);
        }
        else
        {
           type2="text/*";
           intent.setDataAndType(Uri.fromFile(file2), type2);
        }
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }
	
	/**
	 * Downloads the attachment like downloadFile, but resets the byte counter first. It closes the
	 * file, the stream and the connection in finally, even when reading fails, and wires the open
	 * button to openDocument.
	 */
	void downloadattachment() {

		try {
			
			dwnload_file_path = dwnload_file_path.replace(" ", "%20");
			URL url = new URL(dwnload_file_path);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			// No request body is sent, so the GET only reads.
			urlConnection.setDoOutput(false);

			// connect
			urlConnection.connect();

			File SDCardRoot = Environment
					.getExternalStorageDirectory();
			File file = attachmentFile(SDCardRoot,getIntent().getStringExtra("attachment"));
			
			// The file is created or emptied before the response is read.
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = null;
			try {
			inputStream = urlConnection.getInputStream();
			
			totalSize = urlConnection.getContentLength();

			runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);

				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// Reset for each download, so the bar starts at 0 on a second attempt.
			downloadedSize = 0;

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						float per = ((float)downloadedSize/totalSize) * 100;
						// Sizes are shown in whole KB by integer division, and the percent is
						// taken from bytes, so 102400 of 409600 bytes reads "100KB / 400KB (25%)".
						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int)per + "%)" );
					}
				});
			}
			} finally {
			// close the output stream when complete //
			fileOutput.close();
			// The stream is null when getInputStream itself failed, so only an opened stream is
			// closed.
			if (inputStream != null) {
				inputStream.close();
			}
			urlConnection.disconnect();
			}
			// These UI steps run only after a complete read. A failure leaves the open button as
			// it was.
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.cancel();

					MediaScannerConnection.scanFile(JobcardProgress.this, new String[] { Environment.getExternalStorageDirectory().toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path + ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
					});
					
					btnopen.setVisibility(View.VISIBLE);

					btnopen.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							File file = new File(
									Environment.getExternalStorageDirectory(),
									getIntent().getStringExtra("attachment"));
							Uri uri = Uri.fromFile(file);
							// openDocument receives the plain file path and picks the type from
							// its extension.
							openDocument(uri.getPath());
						}
					});

				}
			});

		} catch (MalformedURLException e) {
			showError("Error : MalformedURLException " + e);
			dialog.cancel();
			e.printStackTrace();
		} catch (IOException e) {
			showError("Error : IOException " + e);
			dialog.cancel();
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection</span> "
					+ e);
			dialog.cancel();
		}

	}
	
	/**
	 * Sends the card's status, comment, photo, location and item progress to the server, or stores
	 * them locally when offline, and then shows a confirmation dialog like the action handlers do.
	 */
	class SendStatus extends AsyncTask<Void, Void, String>{
		String message;
		ProgressDialog pDialog;
		
		String jobstatus;
		/**
		 * These fields hide the activity's fields of the same names. Inside this task,
		 * itemprogress is the list joined by doInBackground, and it is the value returned in
		 * MESSAGE.
		 */
		String itemname = "",itemprogress="",hurs="";
		public SendStatus(String status){
			super();
			jobstatus = status;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if it is still showing, since the user may have
			// cancelled it.
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			// Only a "data" value of "success" leads to the dialog. Any other text gives the error
			// toast.
			if(message.equals("success")) {
				 AlertDialog.Builder aa =new AlertDialog.Builder(JobcardProgress.this);
				 aa.setTitle("Cloud Shaka");
				 
				 if(isedit){
					 aa.setMessage("Job has Updated successfully ");
				 }else if(jobstatus.equals("Updated")){
					 aa.setMessage("Job has Updated successfully ");
				 }else if(jobstatus.equals("Complete")){
					 aa.setMessage("Job has Completed successfully ");
				 }else if(jobstatus.equals("On-Hold")){
					 aa.setMessage("Job has been On-Hold successfully ");
				 }else if(jobstatus.equals("Carry on")){
					 aa.setMessage("Job has been Carried on successfully ");
				 }else{
					 // A status outside the named ones is put into the text, so Started gives "Job
					 // has Started successfully".
					 aa.setMessage("Job has " +jobstatus+ " successfully ");
				 }
				 
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            dialog.cancel();
					            
					            Intent intent = new Intent();
								intent.putExtra("MESSAGE",itemprogress);
								setResult(5,intent);
								finish();
					            
					        }
					 });
					aa.show();
				}
			else{
				Toast.makeText(JobcardProgress.this, "Sending Error", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog can be cancelled, which dismisses it without stopping the task.
			pDialog = new ProgressDialog(JobcardProgress.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
		    pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			JSONParser obj = null;
			JSONObject json;
			// The location comes from the GPSTracker made in onCreate, read at the moment the task
			// runs.
			double lat = gps.getLatitude();
			double lng = gps.getLongitude();
			String comment = txtcomment.getText().toString();
			String percent = txtpercent.getText().toString();
			
			// A new task starts with empty join fields, so the join here begins fresh each time.
			for(int i = 0 ; i < itemstolist.size(); i++){
				JobCardItem jm = itemstolist.get(i);
				if(itemname.equals("")){
					itemname = jm.getname();
				}else{
					itemname = itemname + "," + jm.getname();
				}
				
				if(itemprogress.equals("")){
					itemprogress = jm.getpercent();
				}else{
					itemprogress = itemprogress + "," + jm.getpercent();
				}
			}
			
			// ** getting current date and time
			Calendar c = Calendar.getInstance();
			// The 12-hour stamp is split at its only space into a date part and a time part.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) myphoto.getDrawable());
			Bitmap bitmap = bitmapDrawable.getBitmap();
			// Converting it to String
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			String encodedImage = Base64.encodeToString(byteArray,Base64.DEFAULT);
		
			// mainid is the jobcardid extra as sent. lastupdatedby carries the manager id rather
			// than a name.
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add( new BasicNameValuePair("mainid",mainjobcardid));
			nameval.add(new BasicNameValuePair("comment", comment));
			nameval.add(new BasicNameValuePair("status", jobstatus));
			nameval.add(new BasicNameValuePair("lat", lat + ""));
			nameval.add(new BasicNameValuePair("lng", lng + ""));
			nameval.add(new BasicNameValuePair("cdate", cdate));
			nameval.add(new BasicNameValuePair("ctime",ctime));
			nameval.add(new BasicNameValuePair("photo",encodedImage));
			nameval.add(new BasicNameValuePair("progress",itemprogress));
			nameval.add(new BasicNameValuePair("percent",percent));
			nameval.add(new BasicNameValuePair("company",currentcompanyname));
			nameval.add(new BasicNameValuePair("lastupdatedby",managerid));
			nameval.add(new BasicNameValuePair("usertype",userType));
			
			String postReceiverUrl = getText(R.string.postreceiverurl) + "job_card_progress_service.php";
			
			try {
				// When online, the server's "data" field is the result. When offline, a detail row
				// and a sync row are written locally, and the result is read from the JSON that
				// the local insert returns. An exception before message is set leaves it null.
				if (cd.isConnectingToInternet()) {
					obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					json.getString("data");
					
					message  = json.getString("data");
				} else {
					json = tododb.insertintoJobcarddetails(mainjobcardid, lat + "",
							lng + "", comment, jobstatus, encodedImage, percent);
					message  = json.getString("data");
					tododb.insertintosynkJobcarddetails(mainjobcardid, lat + "",lng+"", cdate, ctime, comment, jobstatus, encodedImage,percent);
				}
			} catch (Exception e) {
				
			}
		
			return message;
		}
		
	}
	
	/**
	 * Fetches the card's current status and percentage for mainid, from the server when online or
	 * from the local copy otherwise, and applies the status to the buttons much as onCreate does.
	 */
	class GetStatus extends AsyncTask<Void, Void, String>{
		String message;
		ProgressDialog pDialog;
		String mainid;
		
		public GetStatus(String mainid){
			super();
			this.mainid = mainid;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			
			
			// The status passed in is statusFromserver. It is an empty string if nothing has been
			// fetched yet, which lands in the start-only branch below.
			String status = result;
			
			currentstatus = status;
			
			listadpter.setstatus(status);
			
			txtstatus.setText(status);
			
			// Each branch below is a separate if, and a status string matches at most one of them,
			// so the order of the checks does not change the outcome.
			if(status.equals("Created")  || status.equals("Re-Assigned")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			if(status.equals("Started")){
				btnpause.setVisibility(View.VISIBLE);
				btnstop.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.VISIBLE);
				btnplay.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				btnstart.setClickable(false);
			}
			
			if(status.equals("On-Hold")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.VISIBLE);
				btnplay.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.VISIBLE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
			}
			
			if(status.equals("Carry on")){
				btnpause.setVisibility(View.VISIBLE);
				btnstop.setVisibility(View.VISIBLE);
				btnplay.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
			}
			
			// Unlike onCreate, Updated here leaves only carry on, without checking the offline
			// started flag.
			if(status.equals("Updated")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			if(status.equals("Finished")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				lblfinishedjob.setVisibility(View.VISIBLE);
				lblfinishedjob.setText("This Job has been finished");
			}
			
			if(status.equals("Stopped")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.VISIBLE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				lblfinishedjob.setVisibility(View.VISIBLE);
				lblfinishedjob.setText("This Job has been Stopped");
			}
			
			if(status.equals("Declined")){
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.GONE);
				txtpercent.setEnabled(false);
				lblfinishedjob.setVisibility(View.VISIBLE);
				lblfinishedjob.setText("This Job has been Declined");
			}
			
			if(status.equals("") || status.equals("null") || status.equals("Accepted")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.VISIBLE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			if(status.equals("Re-Opened")){
				btnpause.setBackgroundResource(R.drawable.pausered);
				btnpause.setVisibility(View.GONE);
				btnstop.setVisibility(View.GONE);
				btnplay.setVisibility(View.GONE);
				btncontinue.setVisibility(View.GONE);
				btnstart.setVisibility(View.VISIBLE);
				txtpercent.setEnabled(false);
				listadpter.notifyDataSetChanged();
			}
			
			listadpter.notifyDataSetChanged();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(JobcardProgress.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
		    pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("mainid", mainid));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "job_card_status_service.php";
			
			try{
				if(cd.isConnectingToInternet()){
					JSONObject json  =new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
					message = json.getString("data");
					
					// The "data" text is split at commas, so "Started,40" gives status Started and
					// percent 40. With no comma, str[1] throws after the status has been set, so
					// the status is still used but the local copy is not replaced.
					String[] str = message.split(",");
					
					statusFromserver = str[0];
					perFromServer = str[1];
					
					// The local details are cleared and replaced by one row holding the fetched
					// status and percent.
					tododb.deletejobcardDetails();
					tododb.insertintoJobcarddetails(mainid, "", "", "", statusFromserver , "",perFromServer);
				}else{
					// When offline, the same "status,percent" form is read from the local copy.
					JSONObject json =tododb.getStatus(mainid);
					message = json.getString("data");
					String[] str = message.split(",");
					
					statusFromserver = str[0];
					perFromServer = str[1];
				}
			}catch(Exception e){
				
			}
			
			// The returned status is the field, which keeps its earlier value when this call fails
			// before setting it.
			return statusFromserver;
		}
		
	}
	

 /**
  * Lists job card items with an editable percentage on each row. Edits are written straight into
  * the items of the given list.
  */
 public class CustomListAdapter extends BaseAdapter{
		
		
		private Activity activity;
		List<JobCardItem> list = new ArrayList<JobCardItem>();
		JSONObject job;
		String userid,reply_url,comment_id,status,strcomment,jobcardid;
		GPSTracker gps;
		
		
		public CustomListAdapter(Activity activity,List<JobCardItem> list) {
			super();
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public JobCardItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none is passed in for reuse.
			if (convertView == null)
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_jobcardprogress,null);
			
			TextView name = convertView.findViewById(R.id.txtdetails);
			EditText txtperc = convertView.findViewById(R.id.txtpercentitem);
			TextView hours = convertView.findViewById(R.id.txthours);
			txtperc.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "100")});
			
			// Writes each change into the item at this row's position. An emptied field is stored
			// as "0", while the field itself stays empty.
			txtperc.addTextChangedListener(new TextWatcher() {

	             @Override
	             public void onTextChanged(CharSequence arg0, int arg1, int arg2,
	                         int arg3) {

	             }

	             @Override
	             public void beforeTextChanged(CharSequence arg0, int arg1,
	                         int arg2, int arg3) {

	             }

	             @Override
	             public void afterTextChanged(Editable arg0) {
	                 String percentagess = arg0.toString();

	                 JobCardItem jcm = new JobCardItem();
	                 jcm = list.get(position);
	                 
	                 if(percentagess.equals("")){
	                	 jcm.setpercent("0");
	                 }else{
	                	 jcm.setpercent(percentagess);
	                 }
	                 
	             }
	         });
			
			JobCardItem jcm = new JobCardItem();

			jcm = list.get(position);
			name.setText(jcm.getname());
			// Setting the text fires the watcher just added, which writes the same value back. An
			// item with no percentage gets "0" this way.
			txtperc.setText(jcm.getpercent());
			hours.setText(jcm.gethours());
			
			return convertView; 
		
		}
		
	}
	
 /**
  * An input filter that keeps an integer field within a range by testing the text as it would be
  * after each edit.
  */
 public class InputFilterMinMax implements InputFilter {

     private int min, max;

     public InputFilterMinMax(int min, int max) {
         this.min = min;
         this.max = max;
     }

     /**
      * Bounds given as text are parsed once here. Text that is not an integer throws
      * NumberFormatException at construction.
      */
     public InputFilterMinMax(String min, String max) {
         this.min = Integer.parseInt(min);
         this.max = Integer.parseInt(max);
     }

     /**
      * Returning null accepts the edit, and returning "" replaces the incoming characters with
      * nothing. Text that does not parse, such as "-", is refused for insertions. A deletion has
      * no incoming characters and always goes through, so the field can still be emptied.
      */
     @Override
     public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
         try {
             // The candidate is the existing text with the new characters put in place of the
             // range dstart to dend. With "10" present, typing "0" at the end gives 100 and is
             // kept, while typing "5" gives 105 and is dropped.
             int input = Integer.parseInt(dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend));
             if (isInRange(min, max, input))
                 return null;
         } catch (NumberFormatException nfe) { }
         return "";
     }

     /**
      * Accepts the bounds in either order: (0, 100) and (100, 0) both accept 0 through 100
      * inclusive.
      */
     private boolean isInRange(int a, int b, int c) {
         return b > a ? c >= a && c <= b : c >= b && c <= a;
     }
 }
 
 
 /**
  * Shows comment history rows with the photo view hidden. Each row is inflated fresh, and the view
  * passed in for reuse is ignored.
  */
 public class CustomJobListAdapter extends BaseAdapter {
		Context context1;

		List<JobCardList> JobCardList = new ArrayList<JobCardList>();
		LayoutInflater inflater1;

		public CustomJobListAdapter(Context context, List<JobCardList> results) {
			context1 = context;
			JobCardList = results;
			inflater1 = (LayoutInflater) context1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return JobCardList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return JobCardList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;

		}

		/**
		 * Groups a row's views for one getView call; it is not stored on the row.
		 */
		public class Holder {
			ImageView photo;
			TextView fName, lName, DateTime, Comment;

		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			Holder holder = new Holder();
			View rowView;
			rowView = inflater1.inflate(R.layout.layout_jobcard_list, null);
			holder.photo = rowView.findViewById(R.id.photoJobCard);
			holder.fName = rowView.findViewById(R.id.txtFName);
			holder.lName = rowView.findViewById(R.id.txtLName);
			holder.Comment = rowView.findViewById(R.id.txtComment);
			holder.DateTime = rowView.findViewById(R.id.txtDate);
			holder.photo.setVisibility(View.GONE);
			holder.Comment.setVisibility(View.VISIBLE);
			
			  // A photo that cannot be decoded, including a missing one, is caught and logged, and
			  // the image view stays as inflated. It is hidden either way.
			  Bitmap bitmap1 = null;
			  try {
				  byte[] decodedString = Base64.decode(JobCardList.get(arg0).getPhoto(), Base64.DEFAULT);
				  bitmap1 = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
			  
			  if(bitmap1 != null){
			   holder.photo.setImageBitmap(bitmap1);
			  }
			
			holder.fName.setText(JobCardList.get(arg0).getfName());
			holder.lName.setText(JobCardList.get(arg0).getlName());
			holder.Comment.setText(JobCardList.get(arg0).getComment());
			holder.DateTime.setText(JobCardList.get(arg0).getDateTime());
			return rowView;
		}

	}
 
 
	/**
	 * Shows signature rows: the image is the decoded signature, the name and date fill the text
	 * fields, and the last-name and comment fields are blanked.
	 */
	public class CustomJobListAdapter_sign extends BaseAdapter {
		Context context1;

		List<SignatureHistory> signatures = new ArrayList<SignatureHistory>();
		LayoutInflater inflater1;

		public CustomJobListAdapter_sign(Context context,
				List<SignatureHistory> results) {
			context1 = context;
			signatures = results;
			inflater1 = (LayoutInflater) context1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return signatures.size();
		}

		@Override
		public Object getItem(int arg0) {
			return signatures.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;

		}

		public class Holder {
			ImageView photo;
			TextView fName, lName, DateTime, Comment;

		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			Holder holder = new Holder();
			View rowView;
			rowView = inflater1.inflate(R.layout.layout_jobcard_list, null);
			holder.photo = rowView.findViewById(R.id.photoJobCard);
			holder.fName = rowView.findViewById(R.id.txtFName);
			holder.lName = rowView.findViewById(R.id.txtLName);
			holder.Comment = rowView.findViewById(R.id.txtComment);
			holder.DateTime = rowView.findViewById(R.id.txtDate);
			holder.photo.setVisibility(View.VISIBLE);
			holder.Comment.setVisibility(View.VISIBLE);
			

			// Decode failures are caught, leaving the row without an image.
			Bitmap bitmap1 = null;
			try {
				byte[] decodedString = Base64
						.decode(signatures.get(arg0).getSign_img(),
								Base64.DEFAULT);
				bitmap1 = BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bitmap1 != null) {
				holder.photo.setImageBitmap(bitmap1);
			}

			holder.fName.setText(signatures.get(arg0).getName());
			holder.lName.setText("");
			holder.Comment.setText("");
			holder.DateTime.setText(signatures.get(arg0).getDatetime());
			return rowView;
		}

	}

	
	 /**
	  * Uses the login menu resource; its return item is handled in onOptionsItemSelected.
	  */
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
             getMenuInflater().inflate(R.menu.login, menu);
             return true;
     }
     
     /**
      * Back sets result 6 before finishing, which the caller can tell apart from the 5 returned
      * after a recorded action. Home and the return menu item finish without setting a result, so
      * the caller gets RESULT_CANCELED.
      */
     public void onBackPressed() {
    	 	setResult(6);
             super.onBackPressed();
     }
             
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
             boolean result = true;
             int id = item.getItemId();
             switch (id)
             {
                     
             case android.R.id.home:
            	 finish();
                     break;
             case R.id.action_reture:
            	 finish();
                     break;
             default:
                     result = super.onOptionsItemSelected(item);
                     break;
             }
             return result;
     }
     
     /**
      * The icon is refreshed on every resume, so a changed logo or company name shows on return.
      */
     protected void onResume() {
 		setIcon();
  		super.onResume();
  		
  	}
     
     /**
      * Looks up the logo saved for the company name in the "appcompany" preferences. A stored
      * Base64 logo becomes the action bar icon, and a non-empty name becomes the title. No row, a
      * blank logo or "N/A" restores the default arrow icon and an empty title.
      */
     private void setIcon(){
 		String Uname = "";
 		
 		final SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", Context.MODE_PRIVATE);
 		prefapplogocompany.edit();

 		String iconname = prefapplogocompany.getString("appComapnyName", null);
 		
 		// Quotes in the company name are doubled so they stay inside the SQL string literal
 		String safeiconname = iconname == null ? null : iconname.replace("'", "''");
 		// A null company name is concatenated as the text null, so the query then looks for a
 		// company named "null".
 		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeiconname+"'");
 		if(cr != null){
 			if(cr.getCount() > 0){
 				cr.moveToFirst();
 				if(cr.getString(0) != null ){
 					Uname = cr.getString(0);
 				}
 			}else{
 				getActionBar().setTitle("");
 				getActionBar().setIcon(R.drawable.left);
 			}
 			cr.close();
 		}
 		
 		
 		
 		if(Uname != null){
	  		if(Uname.equals("") || Uname.equals("N/A")){
	  			getActionBar().setTitle("");
	  			getActionBar().setIcon(R.drawable.left);
	  		}else{
	  			byte[] encodeByte = Base64.decode(Uname, Base64.DEFAULT);
	  			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	  			Drawable d = new BitmapDrawable(getResources(), bitmap);
	  			getActionBar().setIcon(d);
	  			// The title is set only for a non-empty name; otherwise the title set earlier
	  			// stays.
	  			if(iconname != null){
	  				if(!iconname.equals("")){
	  					getActionBar().setTitle(iconname);
	  				}
	  			}
	  		}
 		}else{
 			getActionBar().setTitle("");
 			getActionBar().setIcon(R.drawable.left);
 		}
  	}
	
     /**
      * Request code 10 is ignored. Any other code is treated as the camera call from the photo
      * view.
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      
                switch (requestCode) {
                case 10:
                      break;
                default:
                      if (resultCode == RESULT_OK) {
                            // Camera thumbnail is returned in the "data" extra
                    	  	  Bitmap bp = (Bitmap) data.getExtras().get("data");
                            // isPhototaken is set before the image, so the next action stores the
                            // photo. A null thumbnail still sets the flag but leaves the old image
                            // in place.
                            isPhototaken = 1;
                            setImage(bp);
                            
                      } else if (resultCode == RESULT_CANCELED) {
                            Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
                      } else {
                            Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                      }
                }
     } 
     

     /**
      * A plain information dialog whose only button closes it.
      */
     public void showdialogokmessage(String heading,String message){
     	                                                                            
 		AlertDialog.Builder aa =new AlertDialog.Builder(this);
 		aa.setTitle(heading);
 		aa.setMessage(message);
 		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
 		        @Override
 		        public void onClick(DialogInterface dialog, int which) {
 		            dialog.cancel();
 		        }
 		    });
 		
 		aa.show();
     }
     
     
     /**
      * Shows photo history rows with the comment hidden. The photo is decoded with no try block;
      * onCreate passes this adapter only rows whose photo text is longer than 1000 characters.
      */
     public class CustomphotolistAdapter extends BaseAdapter {
 		Context context1;

 		List<JobCardList> JobCardList = new ArrayList<JobCardList>();
 		LayoutInflater inflater1;

 		public CustomphotolistAdapter(Context context, List<JobCardList> results) {
 			context1 = context;
 			JobCardList = results;
 			inflater1 = (LayoutInflater) context1
 					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

 		}

 		@Override
 		public int getCount() {
 			return JobCardList.size();
 		}

 		@Override
 		public Object getItem(int arg0) {
 			return JobCardList.get(arg0);
 		}

 		@Override
 		public long getItemId(int arg0) {
 			return arg0;

 		}

 		public class Holder {
 			ImageView photo;
 			TextView fName, lName, DateTime, Comment;

 		}

 		@Override
 		public View getView(int arg0, View arg1, ViewGroup arg2) {
 			Holder holder = new Holder();
 			View rowView;
 			rowView = inflater1.inflate(R.layout.layout_jobcard_list, null);
 			holder.photo = rowView.findViewById(R.id.photoJobCard);
 			holder.fName = rowView.findViewById(R.id.txtFName);
 			holder.lName = rowView.findViewById(R.id.txtLName);
 			holder.Comment = rowView.findViewById(R.id.txtComment);
 			holder.DateTime = rowView.findViewById(R.id.txtDate);
 			holder.photo.setVisibility(View.VISIBLE);
 			holder.Comment.setVisibility(View.GONE);
 			
 			 // Converting Base64 to Image
 			  byte[] decodedString = Base64.decode(JobCardList.get(arg0).getPhoto(), Base64.DEFAULT);
 			  Bitmap bitmap1 = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
 			  holder.photo.setImageBitmap(bitmap1);
 		
 			
 			
 			holder.fName.setText(JobCardList.get(arg0).getfName());
 			holder.lName.setText(JobCardList.get(arg0).getlName());
 			holder.Comment.setText(JobCardList.get(arg0).getComment());
 			holder.DateTime.setText(JobCardList.get(arg0).getDateTime());
 			return rowView;
 		}

 	}
     
     /**
      * Set false by every prompted action and true by the update. The message chains and
      * SendStatus read it to choose the Updated wording.
      */
     boolean isedit = false;
     
    	/**
    	 * Closes the offline database opened in onCreate once the activity is torn down.
    	 */
    	@Override
    	protected void onDestroy() {
    		super.onDestroy();
    		offlinedb.close();
    	}
     
 }
