package garrifen.com.android.todo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.eventindaba.CreateMyIndaba;
import garrifen.com.android.eventindaba.IndabaSearchOnMap;
import garrifen.com.android.eventindaba.TodoIndaba;
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.jobcard.JobIdCards;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.jobidcards.ScanQRandBarcode;
import garrifen.com.android.manager.AdminMyProfle;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.printpdf.SeletUserManager;
import garrifen.com.android.taxi.ListOfTaxi;
import garrifen.com.android.taxi.SearchTaxiOnMap;
import garrifen.com.android.taxi.TodoTaxi;
import garrifen.com.android.userprofile.Last_Completed_Job_Cards;
import garrifen.com.android.userprofile.My_Clockins_On_Map;
import garrifen.com.android.userprofile.My_History;
import garrifen.com.android.userprofile.My_Summary;
import garrifen.com.android.userprofile.My_Timesheet;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.cloud.workingintime.apk.SignOffActivity;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ExapandableTodo extends Activity
{
	
	/**
	 * Built once in onCreate over the very list and map objects that prepareListData later clears
	 * and refills, so a rebuild reaches the screen through notifyDataSetInvalidated rather than
	 * through a new adapter.
	 */
	ExpandableListAdapter listAdapter; 
	ExpandableListView expListView;
	/**
	 * Ordered group titles; prepareListData attaches children by index into this list, so header
	 * order and the index-based puts must change together.
	 */
	List<String> listDataHeader;
	/**
	 * Keyed by header title; a header that gets no put has no entry here, and the click listener
	 * looks children up by title, then by child index.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * Local store that supplies the saved password and receives clock and availability records
	 * when no server status is obtained.
	 */
	TodoDBClass tododb;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	/**
	 * User id from the "uerid" preferences key "userid"; null until a login stores one, and sent
	 * as the user field with every request below.
	 */
	String idnumber;
	/**
	 * Role string from the "uerid" preferences key "type"; prepareListData and the click handler
	 * branch on its exact text, and null is handled as its own case there.
	 */
	String userType;
	ConnectionDetector cd;
	MethodsTocallBack md;
	GPSTracker gps;
	/**
	 * Device model name, optionally followed by "@" and the telephony device id; sent as the
	 * "Status" field of a clock event.
	 */
	String deviceinfo;
	/**
	 * Saved password; an empty value is treated as "not logged in" by almost every menu entry,
	 * which then opens Mainlogin instead of the target.
	 */
	String userpass;
	Button btnlogin;
	/**
	 * Set to true just before several login redirects (job cards, profile, job ID card update).
	 */
	private boolean calledFromButtonClick;
	/**
	 * The "usercompany" preferences: holds the chosen company id and name, whether the user has
	 * companies assigned, and a build version string passed on to SelectCompany.
	 */
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String currentcompany;
	String currentcompanyname;
	/**
	 * True when the user has companies to choose from; together with a null currentcompany it
	 * makes setCompany open SelectCompany.
	 */
	boolean isComapnyAssigned;
	/**
	 * Kept from onCreateOptionsMenu so that onPrepareOptionsMenu and onActivityResult can reach
	 * the company item; null until the framework has created the menu.
	 */
	private Menu mainMenu;
	String companies;
	/**
	 * Request code passed to startActivityForResult for SelectCompany and matched in
	 * onActivityResult.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	/**
	 * Sets up the action bar, loads company and user state, builds the menu data and adapter, then
	 * wires the listeners; prepareListData must run after userpass and userType are read because
	 * it branches on both.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todoexpandable);
		ActionBar actionBar = getActionBar();
		// Home is shown as a clickable icon rather than an up arrow; onOptionsItemSelected
		// finishes the activity when it is tapped.
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("");
		actionBar.setIcon(R.drawable.left);
		calledFromButtonClick=false;
		// Company fields are read here for the first menu build and read again in setCompany on
		// every resume, so changes made in SelectCompany are picked up.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		// Field initializers run when the object is constructed, before onCreate, so this stored
		// value replaces the initial "" of buildversion, and it becomes null when nothing is
		// stored.
		buildversion = compniespreferences.getString("buildversion", null);
		expListView = findViewById(R.id.lvExp);
		// These helpers must exist before any AsyncTask below runs, since the tasks read location,
		// connectivity and the local store through them.
		gps = new GPSTracker(ExapandableTodo.this);
		tododb = new TodoDBClass(ExapandableTodo.this);
		cd = new ConnectionDetector(this);

		// The device id can only be read below Android 10
		if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// Without READ_PHONE_STATE granted, getDeviceId is not called and deviceinfo is the
			// model name alone.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				deviceinfo = android.os.Build.MODEL;
			} else {
			String IMEI_Number = telephonyManager.getDeviceId();
			Log.d("device IMEI number -->", String.valueOf(IMEI_Number));

			String mod = android.os.Build.MODEL;
			// For example a model "X1" and device id "123" give deviceinfo "X1@123".
			deviceinfo = mod + "@" + IMEI_Number;
			}
		}
		else {
			String mod = android.os.Build.MODEL;
			Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// On Android 10 and later deviceinfo holds only the model name; the ANDROID_ID lookup
			// above does not feed into it.
			deviceinfo = mod;
		}

		// userpass is compared with equals right away, so this call has to return a non-null
		// string; an empty one means no stored login.
		userpass = tododb.getUserPassword();
		if (!userpass.equals(""))
		{
		}

		// Logs only whether a password is present, never its value.
		Log.e("userass", userpass.equals("") ? "no password" : "password set");
		// The same "uerid" preferences file is read again in each AsyncTask's onPreExecute to get
		// the role at send time.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		userType= prefuser.getString("type", null);

		// preparing list data
		prepareListData();
       
		// The adapter shares listDataHeader and listDataChild with prepareListData, which mutates
		// them in place on later calls.
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Keeps at most one group open: expanding group 2 while group 0 is open collapses 0
			// and stores 2 here; re-expanding the same group skips the collapse.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem)
					expListView.collapseGroup(previousItem);
				previousItem = groupPosition;

			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// Fetches the tapped label through its header title and child index, then runs every
			// if-block whose label matches; the blocks are independent, not else-if, so order
			// among them only matters when a label appears twice. Returning false leaves the click
			// unconsumed.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Most entries follow one pattern: an empty userpass opens Mainlogin with an
				// "activity" extra naming where to go, otherwise the target screen opens or a task
				// runs directly.
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Manual Clock-in"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "manual");
						startActivity(it);
					}
					else
					{
						// Clock-in passes "" and clock-out below passes "OUT"; Sendclocking sends
						// this value as the "clockstatus" field.
						new Sendclocking("").execute();
					}


				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Manual Clock-out"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "manualout");
						startActivity(it);
					}
					else
					{
						new Sendclocking("OUT").execute();
					}


				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Fingerprint Clock-in (Scan)"))
				{


					// The "finger_device_cloud" preferences key "mobileterminal" decides the
					// outcome: missing or "0" shows a failure dialog, any other value opens
					// SignOffActivity.
					SharedPreferences prefforfinger = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
					SharedPreferences.Editor editorfinger = prefforfinger.edit();

					String mesterminal = prefforfinger.getString("mobileterminal", null);
					if (mesterminal == null) {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");

					} else if (mesterminal.equals("0")) {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
					} else {


						Intent it = new Intent(ExapandableTodo.this, SignOffActivity.class);
						startActivity(it);

					}
				}
				// Same check as the clock-in entry; both entries open SignOffActivity with no
				// extra telling it the direction.
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Fingerprint Clock-out (Scan)"))
				{


					SharedPreferences prefforfinger = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
					SharedPreferences.Editor editorfinger = prefforfinger.edit();

					String mesterminal = prefforfinger.getString("mobileterminal", null);
					if (mesterminal == null) {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");

					} else if (mesterminal.equals("0")) {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
					} else {


						Intent it = new Intent(ExapandableTodo.this, SignOffActivity.class);
						startActivity(it);

					}
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View All Job Cards"))
				{
					if(userpass.equals(""))
					{
						// calledFromButtonClick is set before going to the login screen with the
						// "jobcard" target, as in the other profile and job-card redirects.
						calledFromButtonClick=true;
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "jobcard");
						startActivity(it);
					}
					else
					{
						// The logged-in path opens Jobcard carrying "activity" = "manual", the
						// same extra value the manual clock-in login path uses.
						Intent it=new Intent(ExapandableTodo.this,Jobcard.class);
						it.putExtra("activity", "manual");
						startActivity(it);
					}


				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View My Job Cards"))
				{
					if(userpass.equals(""))
					{
						calledFromButtonClick=true;
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "jobcard");
						startActivity(it);
					}
					else
					{
						Intent it=new Intent(ExapandableTodo.this,MyJobCardList.class);
						it.putExtra("activity", "manual");
						startActivity(it);
					}


				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Show request"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "show");
						startActivity(it);
					}
					else
					{
						Intent it=new Intent(ExapandableTodo.this,ShowRequest.class);
						startActivity(it);
					}


				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create a PDF Job Card"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else
					{
						Intent it=new Intent(ExapandableTodo.this,SeletUserManager.class);
						it.putExtra("PdfFor", "job_card_user");
						startActivity(it);
					}


				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create a Job Card"))
				{
					// This entry tests idnumber rather than userpass, and after opening Mainlogin
					// it calls finish(), so this activity leaves the back stack and a fresh
					// instance must be started to come back.
					if(idnumber==null)
					{
						Intent it = new Intent(ExapandableTodo.this, Mainlogin.class);
						it.putExtra("activity", "createjobcard");
						startActivity(it);
						finish();
					}
					else
					{
						Intent it = new Intent(ExapandableTodo.this, NewCreateJobCard.class);
						startActivity(it);
					}
				}

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Update Job Card"))
                {
                    if(userpass.equals(""))
                    {
                        Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
                        it.putExtra("activity", "login");
                        startActivity(it);
                    }
                    else
                    {
                        Intent it=new Intent(ExapandableTodo.this,listJobCardToUpdateDelete.class);
                        startActivity(it);
                    }


                }

				// Sign-up needs no login; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
				// existing signupone instance in the task instead of stacking another.
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Sign-up (me)"))
				{
					Intent it = new Intent(ExapandableTodo.this,signupone.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Profile (CV Summary)"))
				{
					if(userpass.equals(""))
					{
						calledFromButtonClick=true;
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "myprofile");
						startActivity(it);
					}
					else{
						if(cd.isConnectingToInternet()){
							// Online only: role "Admin" opens AdminMyProfle, every other role
							// opens manageuserprofile, both with "activity" = "login".
							if (userType.equals("Admin")) {
								Intent it = new Intent(ExapandableTodo.this,AdminMyProfle.class);
								it.putExtra("activity", "login");
								startActivity(it);
							}
							else {
								Intent it = new Intent(ExapandableTodo.this,manageuserprofile.class);
								it.putExtra("activity", "login");
								startActivity(it);
							}

						}
						else{
							Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
						}

					}
				}
				// This is the profile label that prepareListData actually puts in the My
				// Information group; routing matches the entry above, with a null check on
				// userType before the role comparison.
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Information (CV Summary)"))
				{
					if(userpass.equals(""))
					{
						calledFromButtonClick=true;
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "myprofile");
						startActivity(it);
					}
					else{
						if(cd.isConnectingToInternet()){
							if (userType != null && userType.equals("Admin")) {
								Intent it = new Intent(ExapandableTodo.this,AdminMyProfle.class);
								it.putExtra("activity", "login");
								startActivity(it);
							}
							else {
								Intent it = new Intent(ExapandableTodo.this,manageuserprofile.class);
								it.putExtra("activity", "login");
								startActivity(it);
							}

						}
						else{
							Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
						}

					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print My CV (Profile)"))
				{
					// The CV print and layout entries all open the same informational dialog
					// through showdialogokmessage.
					showdialogokmessage("CloudShaka", "Coming soon");
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Choose CV Layout"))
				{
					showdialogokmessage("CloudShaka", "Coming soon");
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Preview"))
				{
					showdialogokmessage("CloudShaka", "Coming soon");
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print CV (PDF)"))
				{
					showdialogokmessage("CloudShaka", "Coming soon");
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Job ID Card"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else
					{
						Intent it = new Intent(ExapandableTodo.this, JobIdCards.class);
						startActivity(it);
					}
				}



				// Opens manageuserprofile for every role once online; offline only a toast is
				// shown.
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Update Job ID Card from CV"))
				{
					if(userpass.equals(""))
					{
						calledFromButtonClick=true;
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "myprofile");
						startActivity(it);
					}
					else{
						if(cd.isConnectingToInternet()){
							Intent it=new Intent(ExapandableTodo.this,manageuserprofile.class);
							it.putExtra("activity", "login");
							startActivity(it);
						}
						else{
							Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
						}

					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View My Job ID Card"))
				{
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print My Job ID Card"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else{
						// Offline here shows a dialog instead of the toast the other online-only
						// entries use; online, JobIdCard receives the user id as "useridfrm".
						if(cd.isConnectingToInternet()){
							Intent it=new Intent(ExapandableTodo.this,JobIdCard.class);
							it.putExtra("useridfrm", idnumber);
							startActivity(it);
						}
						else{
							showdialogokmessage("Cloud shaka","No internet connection");
						}

					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("PDF 417 Barcode"))
				{
					// Both scan entries open the same ScanQRandBarcode screen without any extra
					// telling it which code type was chosen.
					Intent it = new Intent(ExapandableTodo.this, ScanQRandBarcode.class);
					startActivity(it);
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("QR Code"))
				{
					Intent it = new Intent(ExapandableTodo.this, ScanQRandBarcode.class);
					startActivity(it);
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Sign-up (me)"))
				{
					Intent it = new Intent(ExapandableTodo.this, signupone.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Business Setup"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity","org");
						startActivity(it);

					}
					else{
						if(cd.isConnectingToInternet()){
							// Business setup opens manageorg with no extras; the "New Biz Setup"
							// entry below opens the same screen with "For" = "New".
							Intent it=new Intent(ExapandableTodo.this,manageorg.class);
							startActivity(it);
						}
						else{
							Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
						}

					}


				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Business Profile"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity","");
						startActivity(it);

					}
					else{
						if(cd.isConnectingToInternet()){
							Intent it=new Intent(ExapandableTodo.this,bizprofile.class);
							it.putExtra("status", "bizprofile");
							startActivity(it);
						}
						else{
							Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
						}

					}

				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print Business Profile"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else{
						// Reuses JobIdCard, with "PdfFor" = "print_biz_profiles" selecting
						// business-profile output; unlike the card print entry there is no
						// connectivity check first.
						Intent it=new Intent(ExapandableTodo.this,JobIdCard.class);
						it.putExtra("useridfrm", idnumber);
						it.putExtra("PdfFor", "print_biz_profiles");
						startActivity(it);

					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Who is Available"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "find");
						startActivity(it);
					}
					else
					{
						// FindAvailable is started with "status" = "company".
						Intent it=new Intent(ExapandableTodo.this,FindAvailable.class);
						it.putExtra("status", "company");
						startActivity(it);
					}


				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("I am Available (me)"))
				{

					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "");
						startActivity(it);
					}
					else{

						// Admins get the informational dialog; other roles run PublicAvailable
						// with "", which its doInBackground turns into "Public" before sending.
						if (userType != null && userType.equals("Admin")) {
							showdialogokmessage("CloudShaka", "Coming soon");
						} else {
							new PublicAvailable("").execute();
						}
					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("I & Biz are Busy (Unavailable)"))
				{

					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "unavailable");
						startActivity(it);
					}
					else{

						if (userType != null && userType.equals("Admin")) {
							showdialogokmessage("CloudShaka", "Coming soon");
						} else {
							// Resetavilable marks the user unavailable on the server, or in the
							// local store when offline or when the server gave no status.
							new Resetavilable().execute();
						}
					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Biz is Available"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "Business");
						startActivity(it);
					}
					else{
						if (userType != null && userType.equals("Admin")) {
							showdialogokmessage("CloudShaka", "Coming soon");
						} else {
							// Same flow as the personal entry, but availableFor stays "Business",
							// which both the request and the result messages use.
							new PublicAvailable("Business").execute();
						}
					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Check My Balance"))
				{

				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Buy Credits"))
				{

				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Transfer Credits"))
				{

				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(""))
				{
					Intent it=new Intent(ExapandableTodo.this,IndabaSearchOnMap.class);
					startActivity(it);
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(""))
				{
					Intent it=new Intent(ExapandableTodo.this,TodoIndaba.class);
					startActivity(it);
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create an Indaba (Event)"))
				{
					// Reads the password fresh from the database rather than using the cached
					// userpass field.
					if(tododb.getUserPassword().equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "createmyindaba");
						startActivity(it);
					}
					else
					{
						Intent it=new Intent(ExapandableTodo.this,CreateMyIndaba.class);
						startActivity(it);
					}
				}
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create Indaba Groups"))
				{
					showdialogokmessage("CloudShaka", "Coming soon");
				}



				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Cloud Shaka Platform Web Login"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
					startActivity(intent);
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Biz Shaka Platform Web Login"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
					startActivity(intent);
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Summary"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {
						// The report entries from here on share one gate: no stored password opens
						// Mainlogin with "activity" = "login", otherwise the report screen opens
						// with no extras.
						Intent it = new Intent(ExapandableTodo.this, My_Summary.class);
						startActivity(it);
					}

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Timesheet"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {
						Intent it = new Intent(ExapandableTodo.this, My_Timesheet.class);
						startActivity(it);
					}

				}


				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Clockins On Map"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {
						Intent it = new Intent(ExapandableTodo.this, My_Clockins_On_Map.class);
						startActivity(it);
					}

				}


				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My History"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {
						Intent it = new Intent(ExapandableTodo.this, My_History.class);
						startActivity(it);
					}

				}


				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Last Completed Job Cards"))
				{

					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {
						Intent it = new Intent(ExapandableTodo.this, Last_Completed_Job_Cards.class);
						startActivity(it);
					}

				}


				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Biz Shaka Platform Web Login"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
					startActivity(intent);
				}

				// ShakaTaxi
				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Find a Taxi (List)"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {

						Intent it = new Intent(ExapandableTodo.this, ListOfTaxi.class);
						// The taxi list receives the user id as "useridfrm", like the job ID card
						// print screen.
						it.putExtra("useridfrm", idnumber);
						startActivity(it);
					}

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Find a Taxi by Map"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						// Login here carries a dedicated "searchTaxiOnMap" target rather than the
						// generic "login".
						it.putExtra("activity", "searchTaxiOnMap");
						startActivity(it);
					}
					else {
						Intent it = new Intent(ExapandableTodo.this, SearchTaxiOnMap.class);
						startActivity(it);
					}

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Order a Taxi"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else {
						Intent newintent = new Intent(ExapandableTodo.this, TodoTaxi.class);
						startActivity(newintent);
					}
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Bookmark a Favourite Taxi"))
				{
					showdialogokmessage("CloudShaka", "Coming soon");

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(""))
				{
					showdialogokmessage("CloudShaka", "Coming soon");

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(""))
				{
					showdialogokmessage("CloudShaka", "Coming soon");

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(""))
				{
					showdialogokmessage("CloudShaka", "Coming soon");

				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Invite New User to Cloud Shaka"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "invitecloud");
						startActivity(it);
					}
					else {
						// Both invite labels open InvitebyEmail with "sendtype" = "cloud"; only
						// the second label is placed in the Invite groups by prepareListData.
						Intent newintent = new Intent(ExapandableTodo.this, InvitebyEmail.class);
						newintent.putExtra("sendtype", "cloud");
						startActivity(newintent);
					}
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Invite New User to Clock Shaka"))
				{
					if(userpass.equals(""))
					{
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity", "invitecloud");
						startActivity(it);
					}
					else {
						Intent newintent = new Intent(ExapandableTodo.this, InvitebyEmail.class);
						newintent.putExtra("sendtype", "cloud");
						startActivity(newintent);
					}
				}

				if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("New Biz Setup"))
				{
					if(userpass.equals(""))
					{
						// Passes the role on to Mainlogin as "type" and calls finish(), so this
						// screen is rebuilt from scratch after login.
						Intent it=new Intent(ExapandableTodo.this,Mainlogin.class);
						it.putExtra("activity","org");
						it.putExtra("type",userType);
						startActivity(it);
						finish();
					}
					else{
						// Online only; the "For" = "New" extra is what separates this entry from
						// "Business Setup", which opens manageorg without it.
						if(cd.isConnectingToInternet()) {
							Intent intent = new Intent(ExapandableTodo.this, manageorg.class);
							intent.putExtra("For", "New");
							startActivity(intent);
						}
						else{
							Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
						}
					}

				}

				return false;
			}
		});

	}

	/**
	 * Looks up a stored logo for the company name kept in the "appcompany" preferences and shows
	 * it as the action bar icon, with the name as title; when no row or logo is found the title is
	 * cleared and the default icon restored.
	 */
	private void setIcon() {


		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapplogocompany = prefapplogocompany.edit();


		// The key is spelled "appComapnyName" and must match the writer of this preference
		// exactly.
		String iconname = prefapplogocompany.getString("appComapnyName", null);


		// Single quotes are doubled so a name such as O'Neil becomes O''Neil inside the SQL
		// literal; when no name is stored, String.valueOf(null) makes the query look for the text
		// "null".
		Cursor cursor = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''") + "'");


		if (cursor != null) {
			// Only the first matching row is used; a stored null logo leaves icon as "" and leads
			// to the default icon below.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (cursor.getString(0) != null) {
					icon = cursor.getString(0);
				}


			} else {


				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			// The cursor is closed in both branches before icon is used.
			cursor.close();
		}
		if(icon!=null)
		{
			if(!icon.equals("") && !icon.equals("")) {
				// The logo is stored as Base64 text; it is decoded to bytes and then to a Bitmap
				// that is wrapped for the action bar.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(drawable);
				// The title is changed only when a non-empty company name is stored, so otherwise
				// the title set earlier remains.
				if (iconname!=null && !iconname.equals(""))
					getActionBar().setTitle(iconname);
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
		}else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}

	}
	
	/**
	 * Refills the header list and child map in place: an empty userpass gives a fixed six-group
	 * layout, otherwise the groups depend on userType. Children are attached by header index, so
	 * each branch's header order and its puts must line up, and only lists passed to
	 * listDataChild.put reach the screen.
	 */
	private void prepareListData()
	{
		if(userpass.equals(""))
		{
			// The first call, from onCreate, creates the containers; later calls from onResume
			// reuse and clear them because the adapter holds these same objects.
			if(listDataHeader==null) listDataHeader = new ArrayList<String>();
			if(listDataChild==null) listDataChild = new HashMap<String, List<String>>();
			listDataHeader.clear();
			listDataChild.clear();
			listDataHeader.add("My Information");
			listDataHeader.add("Job Cards");
			listDataHeader.add("Business");
			listDataHeader.add("Backend Management and Reports");
			listDataHeader.add("Invite");
			listDataHeader.add("My Job ID Card");
           

			// Adding child data

			List<String> Clock = new ArrayList<String>();
			Clock.add("Manual Clock-in");
			Clock.add("Manual Clock-out");
			Clock.add("Fingerprint Clock-in (Scan)");
			Clock.add("Fingerprint Clock-out (Scan)");

			
			List<String> Job_Cards = new ArrayList<String>();
			Job_Cards.add("Create a Job Card");
			Job_Cards.add("View All Job Cards");
			Job_Cards.add("View My Job Cards");
			Job_Cards.add("Show request");
			Job_Cards.add("Update Job Card");
			Job_Cards.add("Create a PDF Job Card");

			List<String> My_Stuff = new ArrayList<String>();
			My_Stuff.add("My Information (CV Summary)");
			My_Stuff.add("Job ID Card");
			

			List<String> My_Job_ID_Card = new ArrayList<String>();
			My_Job_ID_Card.add("Print My Job ID Card");

			List<String> Scan_Job_ID_Card = new ArrayList<String>();
			Scan_Job_ID_Card.add("PDF 417 Barcode");
			Scan_Job_ID_Card.add("QR Code");
			
			List<String> Business=new ArrayList<String>();
			Business.add("Business Setup");
			Business.add("Business Profile");
			Business.add("Print Business Profile");
			
			List<String> Available_for_Work_Business=new ArrayList<String>();
			Available_for_Work_Business.add("Who is Available");
			Available_for_Work_Business.add("I am Available (me)");
			Available_for_Work_Business.add("I & Biz are Busy (Unavailable)");
			Available_for_Work_Business.add("My Biz is Available");
			
			List<String> My_Shaka_Wallet=new ArrayList<String>();
			My_Shaka_Wallet.add("Check My Balance");
			My_Shaka_Wallet.add("Buy Credits");
			My_Shaka_Wallet.add("Transfer Credits");

			List<String> My_Indaba=new ArrayList<String>();
			My_Indaba.add("");
			My_Indaba.add("");
			My_Indaba.add("Create an Indaba (Event)");
			My_Indaba.add("Create Indaba Groups");

            List<String> Full_Web_System = new ArrayList<String>();;
            Full_Web_System.add("My Summary");
            Full_Web_System.add("My Timesheet");
            Full_Web_System.add("My Clockins On Map");
            Full_Web_System.add("My History");
            Full_Web_System.add("Last Completed Job Cards");
            Full_Web_System.add("Cloud Shaka Platform Web Login");

            List<String> Shaka_Taxi = new ArrayList<String>();
            Shaka_Taxi.add("Find a Taxi (List)");
            Shaka_Taxi.add("Find a Taxi by Map");
            Shaka_Taxi.add("Order a Taxi");
            Shaka_Taxi.add("Bookmark a Favourite Taxi");
            Shaka_Taxi.add("");
            Shaka_Taxi.add("");
            Shaka_Taxi.add("");

            List<String> Invite = new ArrayList<String>();
            Invite.add("Invite New User to Clock Shaka");

			// Logged-out layout by index: 0 My Information, 1 Job Cards, 2 Business with the
			// single "New Biz Setup" entry, 3 the report list, 4 Invite, 5 My Job ID Card.
			listDataChild.put(listDataHeader.get(0), My_Stuff); // Header, Child data
			listDataChild.put(listDataHeader.get(1), Job_Cards);
			List<String> businessmenu=new ArrayList<String>();
			businessmenu.add("New Biz Setup");
			listDataChild.put(listDataHeader.get(2), businessmenu);

			listDataChild.put(listDataHeader.get(3), Full_Web_System);
            listDataChild.put(listDataHeader.get(4), Invite);
            listDataChild.put(listDataHeader.get(5),My_Job_ID_Card );
		}
		else{
			if(listDataHeader==null) listDataHeader = new ArrayList<String>();
			if(listDataChild==null) listDataChild = new HashMap<String, List<String>>();
			listDataHeader.clear();
			listDataChild.clear();
			listDataHeader.add("My Information");
			// Resulting logged-in headers: "User" and "Team Lead" get My Information, Job Cards,
			// Reports, Invite, My Job ID Card; "Admin" gets My Information, Business, Reports,
			// Invite; any other non-null role gets all six; a null role gets My Information,
			// Business, Reports, Invite, My Job ID Card.
			if(userType!=null) {
				if (!userType.equals("Admin")) {
					listDataHeader.add("Job Cards");
				}
			}
			if(userType!=null) {
				if (!userType.equals("User") && !userType.equals("Team Lead")) {
					listDataHeader.add("Business");
				}
			}else{
				listDataHeader.add("Business");
			}
			listDataHeader.add("Reports");
			listDataHeader.add("Invite");
			if(userType!=null){
				if(!userType.equals("Admin")) {
					listDataHeader.add("My Job ID Card");
				}
			}else{
				listDataHeader.add("My Job ID Card");
			}


			// Adding child data

			List<String> Clock = new ArrayList<String>();
			Clock.add("Manual Clock-in");
			Clock.add("Manual Clock-out");
			Clock.add("Fingerprint Clock-in (Scan)");
			Clock.add("Fingerprint Clock-out (Scan)");


			// Admins get an empty job-card list, and no put attaches it for them, since their
			// header list has no Job Cards group.
			List<String> Job_Cards = new ArrayList<String>();
			if(userType!=null){
				if(!userType.equals("Admin")) {
					Job_Cards.add("Create a Job Card");
					Job_Cards.add("View All Job Cards");
					Job_Cards.add("View My Job Cards");
					Job_Cards.add("Show request");
					Job_Cards.add("Update Job Card");
					Job_Cards.add("Create a PDF Job Card");
				}
			}else
			{
				Job_Cards.add("Create a Job Card");
				Job_Cards.add("View All Job Cards");
				Job_Cards.add("View My Job Cards");
				Job_Cards.add("Show request");
				Job_Cards.add("Update Job Card");
				Job_Cards.add("Create a PDF Job Card");
			}

			List<String> My_Stuff = new ArrayList<String>();
			My_Stuff.add("My Information (CV Summary)");
			My_Stuff.add("Job ID Card");


			List<String> My_Job_ID_Card = new ArrayList<String>();
			if(userType!=null){
				if(!userType.equals("Admin")) {
					My_Job_ID_Card.add("Print My Job ID Card");
				}
			}else{
				My_Job_ID_Card.add("Print My Job ID Card");
			}

			List<String> Scan_Job_ID_Card = new ArrayList<String>();
			Scan_Job_ID_Card.add("PDF 417 Barcode");
			Scan_Job_ID_Card.add("QR Code");

			// The Business header is filled with businessmenu in the puts below, not with this
			// list.
			List<String> Business=new ArrayList<String>();
			Business.add("Business Setup");
			if(userType!=null){
				if(!userType.equals("Admin")) {
					Business.add("Business Profile");
				}else{
					Business.add("Print Business Profile");
				}
			}
			else{
				Business.add("Business Profile");
				Business.add("Print Business Profile");
			}

			List<String> Available_for_Work_Business=new ArrayList<String>();
			Available_for_Work_Business.add("Who is Available");
			if(userType != null) {
				Available_for_Work_Business.add("I am Available (me)");
				Available_for_Work_Business.add("I & Biz are Busy (Unavailable)");
				Available_for_Work_Business.add("My Biz is Available");
			}else{
				Available_for_Work_Business.add("I am Available (me)");
				Available_for_Work_Business.add("I & Biz are Busy (Unavailable)");
				Available_for_Work_Business.add("My Biz is Available");
			}

			List<String> My_Indaba=new ArrayList<String>();
			My_Indaba.add("");
			My_Indaba.add("");
			My_Indaba.add("Create an Indaba (Event)");
			My_Indaba.add("Create Indaba Groups");

			List<String> Shaka_Taxi = new ArrayList<String>();
			Shaka_Taxi.add("Find a Taxi (List)");
			Shaka_Taxi.add("Find a Taxi by Map");
			Shaka_Taxi.add("Order a Taxi");
			Shaka_Taxi.add("Bookmark a Favourite Taxi");
			Shaka_Taxi.add("");
			Shaka_Taxi.add("");
			Shaka_Taxi.add("");

			// Compared with the logged-out report list, this one has no "Last Completed Job Cards"
			// entry.
			List<String> Full_Web_System = new ArrayList<String>();;
			Full_Web_System.add("My Summary");
			Full_Web_System.add("My Timesheet");
			Full_Web_System.add("My Clockins On Map");
			Full_Web_System.add("My History");
			Full_Web_System.add("Cloud Shaka Platform Web Login");

			List<String> Invite = new ArrayList<String>();
			Invite.add("Invite New User to Clock Shaka");

			listDataChild.put(listDataHeader.get(0), My_Stuff); // Header, Child data
			List<String> businessmenu=new ArrayList<String>();
			businessmenu.add("New Biz Setup");
			// Each branch's puts must match the header list built above for the same role; for
			// example "User" has Reports at index 2, so Full_Web_System goes to index 2 there.
			if(userType!=null){
				if(!userType.equals("Admin")) {
					if(userType.equals("User")){
						listDataChild.put(listDataHeader.get(1), Job_Cards);
						listDataChild.put(listDataHeader.get(2), Full_Web_System);
						listDataChild.put(listDataHeader.get(3), Invite);
						listDataChild.put(listDataHeader.get(4), My_Job_ID_Card);

					}
					else if(!userType.equals("Team Lead")){ // Private User, Manager, Agent and the other types with all six headers
						listDataChild.put(listDataHeader.get(1), Job_Cards);
						listDataChild.put(listDataHeader.get(2), businessmenu);
						listDataChild.put(listDataHeader.get(3), Full_Web_System);
						listDataChild.put(listDataHeader.get(4), Invite);
						listDataChild.put(listDataHeader.get(5), My_Job_ID_Card);
					}
					else if(userType.equals("Team Lead")){
						listDataChild.put(listDataHeader.get(1), Job_Cards);
						listDataChild.put(listDataHeader.get(2), Full_Web_System);
						listDataChild.put(listDataHeader.get(3), Invite);
						listDataChild.put(listDataHeader.get(4), My_Job_ID_Card);
					}
				}else{
					// Admin has four headers (My Information, Business, Reports, Invite), so
					// indices 1 to 3 are filled and nothing is put at 4.
					listDataChild.put(listDataHeader.get(2), Full_Web_System);
					listDataChild.put(listDataHeader.get(3), Invite);
					listDataChild.put(listDataHeader.get(1), businessmenu);
				}
			}else{
				// A null role has Business at index 1 and My Job ID Card at index 4, matching the
				// header branches that add both when userType is null.
				listDataChild.put(listDataHeader.get(2), Full_Web_System);
				listDataChild.put(listDataHeader.get(3), Invite);

				listDataChild.put(listDataHeader.get(1), businessmenu);
				listDataChild.put(listDataHeader.get(4), My_Job_ID_Card);
			}

		}

	}


	/**
	 * Runs on first start and on every return, for example from Mainlogin, so a login or role
	 * change made elsewhere rebuilds the menu here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userpass = tododb.getUserPassword();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		if (!userpass.equals(""))
		{
		}
		if(userType != null) {
			if (!userType.equals("Admin")) {
			}
		}
		prepareListData();
		// Redraws the list from the rebuilt groups; the adapter object itself is not replaced.
		listAdapter.notifyDataSetInvalidated();

		// Company state is checked after the list refresh, and may open SelectCompany.
		setCompany();
	}
	/**
	 * Re-reads the company preferences; when the user has companies assigned but none chosen,
	 * SelectCompany opens for a result. invalidateOptionsMenu then makes onPrepareOptionsMenu
	 * refresh the company item.
	 */
	private void setCompany() {
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		if(currentcompany==null && isComapnyAssigned)
		{
			Intent intent=new Intent(ExapandableTodo.this,SelectCompany.class);
			startActivityForResult(intent, SELECT_COMPANY_RESULT_CODE);
		}
		invalidateOptionsMenu();
	}

	/**
	 * Works on mainMenu rather than the menu argument; the item is hidden while currentcompany is
	 * null and otherwise titled with the freshly read company name.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item1 = mainMenu.findItem(R.id.select_company);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		// currentcompany is not re-read here, so visibility follows the value loaded by onCreate
		// or the last setCompany call.
		if(currentcompany==null)
		{
			item1.setVisible(false);
		}else {
			item1.setTitle(currentcompanyname);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Inflates the menu, keeps it in mainMenu, applies the same visibility rule as
	 * onPrepareOptionsMenu, then loads the action bar logo.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_selectcompany, menu);
		mainMenu = menu;
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		MenuItem item1 = mainMenu.findItem(R.id.select_company);
		if(currentcompany==null)
		{
			item1.setVisible(false);
		}else {
			item1.setTitle(currentcompanyname);
		}
		// setIcon runs when the menu is created, so the logo appears once the action bar menu
		// exists.
		setIcon();
		return true;
	}

	/**
	 * Initial value only; onCreate overwrites it from the company preferences before any menu
	 * click can read it.
	 */
	String buildversion="";
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		int id = item.getItemId();
		switch (id) {
			// The home icon, enabled in onCreate, closes this screen.
			case android.R.id.home:
				finish();
				break;
			case R.id.select_company:
				Intent it=new Intent(ExapandableTodo.this,SelectCompany.class);
				// SelectCompany receives buildversion as the "buildversion" extra; the result
				// returns through onActivityResult.
				it.putExtra("buildversion",buildversion);
				startActivityForResult(it, SELECT_COMPANY_RESULT_CODE);
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	/**
	 * Handles the return from SelectCompany whatever the result code; any other request code is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case SELECT_COMPANY_RESULT_CODE:
				if (mainMenu != null) {
					MenuItem item1 = mainMenu.findItem(R.id.select_company);
					// Uses the currentcompanyname field as it was before the selection;
					// invalidateOptionsMenu then lets onPrepareOptionsMenu apply the freshly
					// stored name.
					item1.setTitle(currentcompanyname);
				}
				invalidateOptionsMenu();

				// Role and id are re-read because SelectCompany may have changed them in the
				// "uerid" preferences.
				String typeofuserlogin=prefuser.getString("type", null);
				idnumber = prefuser.getString("userid", null);
				userType = prefuser.getString("type", null);

				if(typeofuserlogin!=null) {
					if (typeofuserlogin.equals("Manager")) {
						Intent it = new Intent(ExapandableTodo.this, ManagerMain.class);
						startActivity(it);
					}
				}
				// finish() runs for every role, so this screen always closes after company
				// selection; a "Manager" is first sent to ManagerMain.
				finish();
				if (currentcompanyname == null) {
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Shows a simple alert with the given title and message; its only button cancels the dialog
	 * and nothing else runs.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ExapandableTodo.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	/**
	 * Records a clock event: the location, the date and time, the user, a device string and the
	 * company are posted to the attendance endpoint, or stored locally. The outcome travels in the
	 * message field, not the return value, and onPostExecute turns it into a toast.
	 */
	class Sendclocking extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pDialog;
		String message;
		String userTypeInSync="";
		/**
		 * "" for clock-in and "OUT" for clock-out, sent as "clockstatus" and passed to the local
		 * store.
		 */
		String inout="";

		Sendclocking (String inout)
		{
			this.inout=inout;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			// null means neither the server nor the local store produced a "success" value; only
			// the exact text "Success" with a capital S counts as success here.
			if(message==null)
			{
				Toast.makeText(ExapandableTodo.this, "No internet connection Please try again", Toast.LENGTH_LONG).show();
			}
			else if(message.equals("Success"))
			{
				Toast.makeText(ExapandableTodo.this, "clocking Successfully..", Toast.LENGTH_LONG).show();

			}
			else
			{
				Toast.makeText(ExapandableTodo.this, "clocking Error", Toast.LENGTH_LONG).show();
			}

		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created and shown on the UI thread before the background work
			// starts, and is dismissed in onPostExecute if still showing.
			pDialog = new ProgressDialog(ExapandableTodo.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();

			// The role is read on the UI thread at send time, so it reflects any login done after
			// onCreate.
			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor edituserForSync=prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);


		}

		protected String doInBackground(Void... arg0)
		{

			// The endpoint is the base URL from the string resource with the script name appended.
			String postReceiverUrl=getText(R.string.postreceiverurl)+"user_att_service.php";
			Calendar c = Calendar.getInstance();
			// The pattern yyyy-MM-dd HH:mm:ss holds exactly one space, so the split yields two
			// parts: the date and the time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String aar[]=strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];

			// Role text maps to the code sent as "type": "Private Admin" gives "54", "Private
			// Manager" "53", "Private User" "51", "Admin" "4", "Manager" "3", any other role "1";
			// a null role leaves "". The other tasks use only the last three cases, so there a
			// "Private Admin" sends "1".
			String usertypecode="";
			if(userTypeInSync!=null){
				if(userTypeInSync.equals("Private Admin"))
				{
					usertypecode="54";
				}
				else if(userTypeInSync.equals("Private Manager"))
				{
					usertypecode="53";
				}
				else if(userTypeInSync.equals("Private User"))
				{
					usertypecode="51";
				}
				else if(userTypeInSync.equals("Admin"))
				{
					usertypecode="4";
				}
				else if(userTypeInSync.equals("Manager"))
				{
					usertypecode="3";
				}
				else
				{
					usertypecode="1";
				}
			}
			double lat=gps.getLatitude();
			double log=gps.getLongitude();
			// The 2 is only an initial capacity; the list grows to nine pairs, and each key is
			// sent exactly as written.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("UserId",idnumber));
			nameValuePairs.add(new BasicNameValuePair("Status",deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("type",usertypecode));
			nameValuePairs.add(new BasicNameValuePair("Latitude",lat+""));
			nameValuePairs.add(new BasicNameValuePair("Longiude",log+""));
			nameValuePairs.add(new BasicNameValuePair("cdate",cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus", inout));
			nameValuePairs.add(new BasicNameValuePair("company",currentcompanyname));

			try
			{
				JSONObject json = null;
				if(cd.isConnectingToInternet())
				{
					JSONParser obj=new JSONParser();
					json=obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				}
				else
				{
					json=tododb.addclocking(idnumber, lat+"", log+"",usertypecode,deviceinfo,currentcompanyname,inout);
				}
				// A null reply or a reply without "success" throws inside the try, which is caught
				// and leaves message null.
				message=json.getString("success");
			}
			catch(Exception e)
			{
				Log.e("error", String.valueOf(e.getMessage()));
			}
			// When no status was obtained, the event is written to the local store, so a failed
			// post still leaves a local record; if that also yields nothing, onPostExecute shows
			// the connection toast.
			if(message==null)
			{
				try
				{
					message=tododb.addclocking(idnumber, lat+"", log+"",usertypecode,deviceinfo,currentcompanyname,inout).getString("success");
				}
				catch(Exception e)
				{
					Log.e("error", String.valueOf(e.getMessage()));
				}
			}

			return null;

		}

	}
	/**
	 * Posts a "Company" availability with location, date and time to the availability endpoint, or
	 * writes it locally through addavailable when offline; onPostExecute shows "send
	 * successfully." for "success" and otherwise the status text itself.
	 */
	class CompanyAvailable extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}

			if(message.equals("success"))
			{
				Toast.makeText(ExapandableTodo.this, "send successfully.", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(ExapandableTodo.this, message, Toast.LENGTH_LONG).show();
			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ExapandableTodo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		protected String doInBackground(Void... arg0)
		{

			double log=gps.getLongitude();
			double lat=gps.getLatitude();

			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String aar[]=strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];
			List<NameValuePair> nameval=new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("lat",lat+""));
			nameval.add(new BasicNameValuePair("log",log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus","Company"));
			// The company name field is sent empty, while the status field carries the literal
			// "Company".
			nameval.add(new BasicNameValuePair("companyname",""));
			nameval.add(new BasicNameValuePair("date",cdate));
			nameval.add(new BasicNameValuePair("time",ctime));
			String postReceiverUrl=getText(R.string.postreceiverurl)+"available_add_service.php";

			try
			{
				if(cd.isConnectingToInternet())
				{
					JSONParser obj=new JSONParser();
					JSONObject object= obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					// Any failure, including a null reply, is caught silently and leaves message
					// unchanged.
					message=object.getString("status");
				}
				else
				{
					JSONObject object=tododb.addavailable(idnumber, lat+"", log+"","Company","","",cdate,ctime);
					message=object.getString("status");
				}
			}
			catch(Exception e)
			{

			}

			return null;

		}

	}
	/**
	 * Marks the user unavailable: online it posts the user id and role code to the reset endpoint,
	 * otherwise or on failure it updates the local record to "Unavailable". doInBackground returns
	 * message and onPostExecute shows it directly as a toast.
	 */
	class Resetavilable extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pDialog;
		String message;
		String userTypeInSync="";

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			Toast.makeText(ExapandableTodo.this, message, Toast.LENGTH_LONG).show();

		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ExapandableTodo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor edituserForSync=prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);

		}
		protected String doInBackground(Void... arg0)
		{

			// Three-way role code: "Admin" gives "4", "Manager" "3", any other role "1", null
			// leaves "".
			String usertypecode="";
			if(userTypeInSync!=null){

				if(userTypeInSync.equals("Admin"))
				{
					usertypecode="4";
				}
				else if(userTypeInSync.equals("Manager"))
				{
					usertypecode="3";
				}
				else
				{
					usertypecode="1";
				}
			}

			List<NameValuePair> nameval=new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("userid",idnumber));
			nameval.add(new BasicNameValuePair("UserType",usertypecode));
			String postReceiverUrl=getText(R.string.postreceiverurl)+"reset_available.php";

			// Location and timestamp are used only for the local record; the server request
			// carries just the user id and role code.
			double log=gps.getLongitude();
			double lat=gps.getLatitude();

			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String aar[]=strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];

			try
			{
				if(cd.isConnectingToInternet())
				{
					JSONParser obj=new JSONParser();
					JSONObject object= obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message=object.getString("status");
				}
				else
				{
					JSONObject object=tododb.updateavailable(idnumber,lat+"",log+"","Unavailable","","",cdate,ctime);
					message=object.getString("status");
				}
			}
			catch(Exception e)
			{

			}

			// No status from either path leads to one more local update, so a failed post is still
			// stored as "Unavailable" locally.
			if(message==null)
			{
				JSONObject object=tododb.updateavailable(idnumber,lat+"",log+"","Unavailable","","",cdate,ctime);
				try
				{
					message=object.getString("status");
				}
				catch(Exception e)
				{

				}
			}

			return message;

		}

	}
	/**
	 * Switches an existing availability to availableFor by posting to the change endpoint with
	 * location, date, time and role code; started from the confirmation dialog in PublicAvailable
	 * with the same availableFor value.
	 */
	class ResetAvailableToAnotherFor extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pDialog;
		String message;
		String userTypeInSync="";
		String availableFor = "Public";

		ResetAvailableToAnotherFor() {
		}

		/**
		 * The value given here is what gets sent, unless doInBackground replaces it with "Public".
		 */
		ResetAvailableToAnotherFor(String availableFor) {
			this.availableFor = availableFor;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
			{
				pDialog.dismiss();
			}

			// Three outcomes: "No_net" gives the connection toast, "success" a toast chosen by
			// availableFor, anything else a generic failure toast.
			if (message.equals("No_net"))
			{
				Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
			}
			else if (message.equals("success"))
			{
				if (availableFor.equals("Business"))
				{
					Toast.makeText(ExapandableTodo.this, "Your business is now available", Toast.LENGTH_LONG).show();
				}
				else if (availableFor.equals(""))
				{
					Toast.makeText(ExapandableTodo.this, "You are now available.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(ExapandableTodo.this, "You have set your availability to " + availableFor + ".", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(ExapandableTodo.this, "Process failed to set your availability.", Toast.LENGTH_LONG).show();
			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ExapandableTodo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor edituserForSync=prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);

		}
		protected String doInBackground(Void... arg0)
		{

			double log=gps.getLongitude();
			double lat=gps.getLatitude();

			// A reference comparison: a literal "" passed by the caller is the same interned
			// object, so it matches and the field becomes "Public" before the request is built.
			if(availableFor=="")
			{
				availableFor = "Public";
			}

			String usertypecode="";
			if(userTypeInSync!=null){

				if(userTypeInSync.equals("Admin"))
				{
					usertypecode="4";
				}
				else if(userTypeInSync.equals("Manager"))
				{
					usertypecode="3";
				}
				else
				{
					usertypecode="1";
				}
			}

			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String aar[]=strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];
			List<NameValuePair> nameval=new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("lat",lat+""));
			nameval.add(new BasicNameValuePair("log",log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus",availableFor));
			nameval.add(new BasicNameValuePair("companyname",""));
			// Unlike CompanyAvailable, this request sends an empty "flag" and the role code
			// besides location, status, date and time.
			nameval.add(new BasicNameValuePair("flag",""));
			nameval.add(new BasicNameValuePair("date",cdate));
			nameval.add(new BasicNameValuePair("time",ctime));
			nameval.add(new BasicNameValuePair("UserType",usertypecode));
			String postReceiverUrl=getText(R.string.postreceiverurl)+"change_available.php";

			try
			{
				if(cd.isConnectingToInternet())
				{
					JSONParser obj=new JSONParser();
					JSONObject object= obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message=object.getString("status");
				}
				else
				{
					// Offline the local record is updated with the same status the server request
					// would carry.
					JSONObject object=tododb.updateavailable(idnumber, lat + "", log + "", availableFor, "", "", cdate, ctime);
					message=object.getString("status");
				}
			}
			catch(Exception e)
			{

			}

			// No status from either path leads to one more local update, mirroring Resetavilable.
			if(message==null)
			{
				JSONObject object=tododb.updateavailable(idnumber, lat + "", log + "", availableFor, "", "", cdate, ctime);
				try
				{
					message=object.getString("status");
				}
				catch(Exception e)
				{

				}
			}
			return null;
		}

	}
	/**
	 * Sets the user's availability, personal or "Business", by posting to the availability
	 * endpoint, or adding it locally when offline. onPostExecute reports success, repeats the two
	 * known "already set" replies, and for any other reply offers a reset that starts
	 * ResetAvailableToAnotherFor.
	 */
	class PublicAvailable extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pDialog;
		String message;
		String userTypeInSync="";
		/**
		 * Defaults to "Public"; the click handler passes "" for personal and "Business" for
		 * business availability.
		 */
		String availableFor = "Public";

		PublicAvailable() {
		}

		PublicAvailable(String availableFor) {
			this.availableFor = availableFor;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			// Checked before any equals call, since message stays null when both the post and the
			// local write failed.
			if(message==null)
			{
				showdialogokmessage("Connection failed", "Data sent to server failed");
				return;
			}
			if (message.equals("No_net"))
			{
				Toast.makeText(ExapandableTodo.this, "No internet connection", Toast.LENGTH_LONG).show();
			}
			else if (message.equals("success"))
			{
				if (availableFor.equals("Business"))
				{
					Toast.makeText(ExapandableTodo.this, "Your business is now available", Toast.LENGTH_LONG).show();
				}
				else if (availableFor.equals(""))
				{
					Toast.makeText(ExapandableTodo.this, "You are now available.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(ExapandableTodo.this, "You have set your availability to " + availableFor + ".", Toast.LENGTH_LONG).show();
				}
			}
			else if (availableFor.equals("") && message.equals("You have already set your availability as Personal"))
			{
				showdialogokmessage("CloudShaka", message);
			}
			else if (availableFor.equals("Business") && message.equals("You have already set your availability for Business"))
			{
				showdialogokmessage("CloudShaka", message);
			}
			else
			{
				// Copied into a final local so the dialog text can be built from it; any other
				// reply text is shown followed by the reset question.
				final String finalmessage = message;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExapandableTodo.this);

				alertDialogBuilder.setMessage(finalmessage + "\nyou want to reset");
				alertDialogBuilder.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// By now doInBackground has already run, so a personal request
								// reaches the reset task as "Public" rather than "".
								new ResetAvailableToAnotherFor(availableFor).execute();

							}
						});

				// The negative button has an empty handler; tapping it just closes the dialog.
				alertDialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ExapandableTodo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor edituserForSync=prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);

		}
		protected String doInBackground(Void... arg0)
		{

			double log=gps.getLongitude();
			double lat=gps.getLatitude();

			// Same reference comparison as in ResetAvailableToAnotherFor: the literal "" from the
			// click handler becomes "Public" before it is sent or stored.
			if(availableFor=="")
			{
				availableFor = "Public";
			}

			String usertypecode="";
			if(userTypeInSync!=null){

				if(userTypeInSync.equals("Admin"))
				{
					usertypecode="4";
				}
				else if(userTypeInSync.equals("Manager"))
				{
					usertypecode="3";
				}
				else
				{
					usertypecode="1";
				}
			}

			// The server request carries no date or time; those are built only for the local
			// record.
			List<NameValuePair> nameval=new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("lat",lat+""));
			nameval.add(new BasicNameValuePair("log",log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus",availableFor));
			nameval.add(new BasicNameValuePair("companyname",""));
			nameval.add(new BasicNameValuePair("flag",""));
			nameval.add(new BasicNameValuePair("UserType",usertypecode));
			String postReceiverUrl=getText(R.string.postreceiverurl)+"available_add_service.php";

			try
			{
				if(cd.isConnectingToInternet())
				{
					JSONParser obj=new JSONParser();
					JSONObject object= obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message=object.getString("status");
				}
				else
				{


					// The timestamp is computed only on the offline path and again in the fallback
					// below.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					String aar[]=strDate.split(" ");
					String cdate=aar[0];
					String ctime=aar[1];

					JSONObject object=tododb.addavailable(idnumber, lat + "", log + "", availableFor, "", "", cdate, ctime);
					message=object.getString("status");
				}
			}
			catch(Exception e)
			{

			}
			// No status from either path leads to one more local add, so the availability is still
			// recorded on the device.
			if(message==null)
			{


				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strDate = sdf.format(c.getTime());
				String aar[]=strDate.split(" ");
				String cdate=aar[0];
				String ctime=aar[1];

				JSONObject object=tododb.addavailable(idnumber, lat + "", log + "", availableFor, "", "", cdate, ctime);
				try
				{
					message=object.getString("status");
				}
				catch(Exception e)
				{

				}
			}
			// The result reaches onPostExecute through the message field; the return value is
			// always null.
			return null;

		}

	}

}
