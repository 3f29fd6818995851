/*
 * Runs a clocking screen that records attendance events for the signed-in user and routes to
 * related screens. The user id and role are read from shared preferences; a null or empty id
 * counts as signed out, and most buttons then open the login screen. Clock-in, clock-out, break
 * and lunch taps write one row to the local offline database, using the latest fused-location fix
 * that the location callback stores in two fields. Clocking out also puts the user's first started
 * job card on hold and logs a progress row for it. The drawer and the options menu are rebuilt
 * from the stored user password, and logout clears both preference files and that password.
 */
package garrifen.com.android.Clock;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.StartedJobCardList;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.AgriActivity;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GCMClientManager;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.LoginUsingFingerPrint;
import garrifen.com.cloud.workingintime.apk.LogisticsActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ManageAdminActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.SignOffActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.clockwithphoto.ClockWith_Note;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The activity's state is shared by every listener: idnumber and userType come from the "uerid"
 * preference file, and the company name comes from "usercompany". onResume reloads these values
 * because the login screens change them, and the logout paths blank idnumber in memory.
 */
public class TeamClockActivity extends Activity {

	/**
	 * The tag is built from MainActivity's simple name, so this activity's location log lines
	 * appear under that name.
	 */
	private static final String TAG = MainActivity.class.getSimpleName() ;
	//for google api
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000; 
	/**
	 * Dividing by 1 makes the fastest interval equal to the normal one, so both are 10000 ms and
	 * fixes are not delivered more often than every 10 seconds.
	 */
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 1; 
	/**
	 * This request code is passed to startResolutionForResult. onActivityResult only switches on
	 * SELECT_COMPANY_RESULT_CODE, so returning from the system settings dialog triggers nothing
	 * here, and updates restart on the next onResume.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;

	/**
	 * createLocationRequest builds this, and it must exist before buildLocationSettingsRequest
	 * adds it to the settings check.
	 */
	private LocationRequest mLocationRequest; 

	/**
	 * Wraps mLocationRequest for the settings check in startLocationUpdates. onResume rebuilds it
	 * together with the request.
	 */
	private LocationSettingsRequest mLocationSettingsRequest; 

	// Object representing the fused location provider client, the main class
	private FusedLocationProviderClient mFusedLocationClient;

	//Object representing the settings client
	private SettingsClient mSettingsClient;

	//to know when a new location update has arrived
	private LocationCallback mLocationCallback;

	/**
	 * The only write to this flag sets it false, when location settings cannot be changed from the
	 * app.
	 */
	private Boolean mRequestingLocationUpdates = false; //indicates whether or not the user has requested location updates

	/**
	 * Holds the newest fix from the location callback and stays null until the first update
	 * arrives. updateUI copies it into lattitude and logitude.
	 */
	private Location mCurrentLocation;  //represents a geographic location.

	private static final int RE_WORK0 = 0;
	private static final int RE_WORK1 = 1;
	private static final int RE_WORK2 = 2;
	/**
	 * The photo clocking screen is started with this code (3), and the task screen uses the
	 * literal 3 as well. onActivityResult handles neither code.
	 */
	private static final int Clock_with_Photo = 3;
	
	/**
	 * Checked before the full sync, the test sync, the business setup and the profile screens.
	 */
	ConnectionDetector cd ;
	
	/**
	 * Created and shown in TestSync.onPreExecute, and dismissed in its onPostExecute.
	 */
	ProgressDialog pDialog;
	/**
	 * Local store for clocking rows, job cards, the default module name, the last sync date and
	 * name lookups. It is closed in onDestroy.
	 */
	OfflineDBClass db;
	/**
	 * Holds the stored user password. The drawer, the options menu and the business setup entry
	 * treat an empty result from getUserPassword as signed out.
	 */
	TodoDBClass  tododb;
	//GPS
	GPSTracker gps;

	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
	/**
	 * Kept from onCreateOptionsMenu so that menu items can be looked up by id while the menu is
	 * being built.
	 */
	private Menu mainMenu;
	/**
	 * The "uerid" file supplies the keys userid, managerid and type. The logout paths clear it
	 * through editoruser.
	 */
	SharedPreferences prefuser;
	/**
	 * The "activeuser" file. The logout paths set its "isactive" key to null.
	 */
	private SharedPreferences pref;
	SharedPreferences.Editor editoruser;
	SharedPreferences.Editor editor;

	ListView mdrawerlist;
	DrawerLayout mdrawerly;
	/**
	 * Drives the drawer indicator. onPostCreate syncs it with the drawer's saved state.
	 */
	ActionBarDrawerToggle mdrawertoggle;

	 /**
	  * The break, lunch, start-photo, finish-photo and sighting buttons are hidden in onCreate.
	  * Nothing in this activity makes them visible again.
	  */
	 Button btnclockin,btnclockout,btnbreakin1,btnbreakout1,btnbreakin2,btnbreakout2,btnloginout,btnclockwithnote;
     Button btnlunchin,btnlunchout,btnclockwithphoto,btnfingerprintlogin;
    Button btnfingerprintclockin;
    Button btnfingerprintclockout;
     Button btnmanualclock , btnclockwithtask , btnbeforephoto , btnafterphoto , btnsighting;

	/**
	 * Text views used as navigation: back finishes the activity, home opens the custom modules
	 * screen and finishes, and default opens the module named in the local database.
	 */
	TextView btnnext,btnhome,btndefault,btnback;

	/**
	 * Request code 20 is the only one onActivityResult acts on. Code 21 matches the
	 * READ_PHONE_STATE permission request in insertClockinsToLocal and onRequestPermissionsResult.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	public final int REQUEST_READ_PHONE_STATE=21;
    /**
     * The "usercompany" preference file. currentcompanyname is re-read from it whenever the drawer
     * is rebuilt.
     */
    private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	/**
	 * Boxed values that stay null until updateUI sees a fix. insertClockinsToLocal puts them into
	 * the row as they are.
	 */
	Double lattitude,logitude;
	String currentcompany;
	String currentcompanyname;
	boolean isComapnyAssigned;
	/**
	 * imei and deviceinfo stay empty until READ_PHONE_STATE is granted. userpass is refreshed by
	 * invalidatedrawerlist and onCreateOptionsMenu, and the logout paths blank idnumber and
	 * userpass.
	 */
	String imei="",idnumber="",userType="",deviceinfo="",userpass="";
	/**
	 * Backs the drawer list. invalidatedrawerlist clears and refills it, so its contents follow
	 * the stored password and not the initial list.
	 */
	ArrayAdapter<String> add_login ;
	ArrayList<String> list_drawer_menu_logedin;
	/**
	 * Set from the launching intent. When it is non-null, the manual and fingerprint clocking
	 * screens get Clocktype "8" and the caller's jobcardid.
	 */
	String clocktype="";
	/**
	 * Order matters here. The preferences are read first because idnumber chooses the login icon,
	 * the databases are opened before setDefaultScreen queries one, and the location callback and
	 * request are built before startLocationUpdates uses them. All button listeners are attached
	 * at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_clock);

		prefuser=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruser=prefuser.edit();
		// A manager's id is stored under "managerid", so it is used only when "userid" is absent.
		idnumber = prefuser.getString("userid", null);
		if(idnumber == null){
			idnumber = prefuser.getString("managerid", null);
		}
		// A null type is tolerated here. The clocking paths call equals on userType and need it
		// set.
		userType=prefuser.getString("type", null);
		
		compniespreferences=getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
		editorcompany=compniespreferences.edit();		

		// currentcompanyname is the key used to look up the company's database id through
		// db.getmysqlid.
		currentcompany=compniespreferences.getString("currentcompany",null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);

		db = new OfflineDBClass(TeamClockActivity.this);
		tododb = new TodoDBClass(TeamClockActivity.this);

		btnback=findViewById(R.id.txtback);
		btnnext=findViewById(R.id.txtnext);
		btndefault=findViewById(R.id.txtdefault);
		btnhome=findViewById(R.id.txthome);

		cd=new ConnectionDetector(TeamClockActivity.this);

		 // Null when the activity is opened without a job card context. The manual and fingerprint
		 // listeners read the job card extras only when this is non-null.
		 clocktype = getIntent().getStringExtra("clocktype");
		
		ActionBar ab=getActionBar();
		// Turns the home icon into the drawer button. onOptionsItemSelected handles
		// android.R.id.home by opening or closing the drawer.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("");
		getActionBar().setIcon(android.R.color.transparent);

		mdrawerly=findViewById(R.id.drawer_layout);
		mdrawerlist=findViewById(R.id.drawer_list);

		btnclockin=findViewById(R.id.btnclockin);
		btnclockout=findViewById(R.id.btnclockout);
		btnfingerprintclockin=findViewById(R.id.btnfingerprintclockin);
		btnfingerprintclockout=findViewById(R.id.btnfingerprintclockout);
		btnloginout=findViewById(R.id.btnlogin);
		btnfingerprintlogin=findViewById(R.id.btnfingerprintlogin);
	    btnmanualclock= findViewById(R.id.btnmanualclock);
		btnbreakin1= findViewById(R.id.btnbreakin1);
		btnbreakout1=findViewById(R.id.btnbreakout1);
		btnbreakin2=findViewById(R.id.btnbreakin2);
		btnbreakout2=findViewById(R.id.btnbreakout2);
		btnlunchin=findViewById(R.id.btnlunchin);
		btnlunchout=findViewById(R.id.btnlunchout);
	    btnclockwithnote = findViewById(R.id.btnclockwithnote);
		btnclockwithphoto = findViewById(R.id.btnclockwithphoto);
		btnsighting = findViewById(R.id.btnsighting);
		btnbeforephoto = findViewById(R.id.btnstartphoto);
		btnafterphoto = findViewById(R.id.btnfinishphoto);
	    btnclockwithtask = findViewById(R.id.btnclocktask);
        // Hiding these buttons does not detach their listeners; the listeners below still write
        // "Break IN", "Break OUT", "Lunch IN" and "Lunch OUT" rows if the buttons are shown.
        btnbreakin1.setVisibility(View.GONE);
        btnbreakin2.setVisibility(View.GONE);
        btnbreakout1.setVisibility(View.GONE);
        btnbreakout2.setVisibility(View.GONE);
        btnlunchin.setVisibility(View.GONE);
        btnlunchout.setVisibility(View.GONE);
		btnbeforephoto.setVisibility(View.GONE);
		btnafterphoto.setVisibility(View.GONE);
		btnsighting.setVisibility(View.GONE);

		// This tracker is replaced in onResume. Clocking rows take their coordinates from the
		// fused-location fields, not from this object.
		gps=new GPSTracker(TeamClockActivity.this);

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		// The callback must exist before startLocationUpdates registers it, and
		// buildLocationSettingsRequest reads mLocationRequest, so these three calls must run in
		// this order.
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();

		// Asynchronous. It runs a settings check first, so the first fix, and therefore lattitude
		// and logitude, may arrive well after onCreate returns.
		startLocationUpdates(); 
		
		// Depends on db having been created above, because it reads the default module name from
		// it.
		setDefaultScreen ();
		
		// A null or empty id shows the register/login icon and enables fingerprint login. Any
		// other id shows the logout icon and disables fingerprint login. For example, a "uerid"
		// file holding only managerid takes the logout branch.
		if(idnumber !=null)
		{
			if(idnumber.equals(""))
			{
				Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
				imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
				btnloginout.setCompoundDrawables(null, imgResource, null, null);
				btnfingerprintlogin.setEnabled( true );
			}
			else
			{
				Drawable imgResource = getResources().getDrawable(R.drawable.logout_new);
		        imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		        btnloginout.setCompoundDrawables(null, imgResource, null, null);
		        btnfingerprintlogin.setEnabled( false );
			}
		}
		else
		{
			Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
			btnloginout.setCompoundDrawables(null, imgResource, null, null);
			btnfingerprintlogin.setEnabled( true );
		}
		

		pref=getApplicationContext().getSharedPreferences("activeuser",MODE_PRIVATE);
		editor=pref.edit();

		// Both drawer callbacks invalidate the options menu, which causes it to be rebuilt as the
		// drawer opens or closes.
		mdrawertoggle=new ActionBarDrawerToggle(this,mdrawerly,R.drawable.toggle_icon,R.string.drawer_open, R.string.drawer_close){

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				invalidateOptionsMenu();
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
		};
		mdrawerly.setDrawerListener(mdrawertoggle);

		// These four entries are replaced by invalidatedrawerlist at the end of onCreate, so the
		// list the user sees depends on the stored password.
		list_drawer_menu_logedin = new ArrayList<String>();
		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");
		list_drawer_menu_logedin.add("Device Information");
		add_login = new ArrayAdapter<String>(TeamClockActivity.this,  R.layout.drawer_list,list_drawer_menu_logedin);

		mdrawerlist.setAdapter(add_login);

		// Entries are matched by their exact text, so renaming a label in invalidatedrawerlist
		// needs the matching test here changed too. Each test is a separate if, and every click
		// ends by rebuilding the drawer.
		mdrawerlist.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {

				ref_fragmant rrr = new ref_fragmant();
				Bundle bb = new Bundle();
				String fullname = mdrawerlist.getAdapter().getItem(arg2).toString();
				bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());
				rrr.setArguments(bb);
				FragmentManager fragmangar = getFragmentManager();
				FragmentTransaction ft = fragmangar.beginTransaction();
				ft.commit();
				// The drawer is closed before the chosen action starts a screen or shows a dialog.
				mdrawerly.closeDrawer(mdrawerlist);

				// A full sync opens only with a connection. Otherwise an OK dialog asks for wifi
				// or data.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync (Update)"))
				{
					if (cd.isConnectingToInternet()) {
						Intent it=new Intent(TeamClockActivity.this,FullSyncActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
				 	}
					else{
						AlertDialog.Builder aa=new AlertDialog.Builder(TeamClockActivity.this); 
						aa.setTitle("Team Clock");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();

					}
				}	
				// Runs TestSync, which posts to the server and reports the outcome in a dialog.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync test"))
				{
					if (cd.isConnectingToInternet()) {
						new TestSync().execute();
				 	}
					else{
						AlertDialog.Builder aa=new AlertDialog.Builder(TeamClockActivity.this); 
						aa.setTitle("Team Clock");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();

					}
				}
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information"))
				{
					startActivity(new Intent(TeamClockActivity.this, DeviceManager.class));

				}
				
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen"))
				{
					Intent it= new Intent(TeamClockActivity.this,SetDefaultModuleActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
		        }
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen"))
				{
					Intent it= new Intent(TeamClockActivity.this,ModulesActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
		        }
				
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")||mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")){

					editor.putString("isactive", null).commit();
					tododb.deleteUserPassword();
					
					prefuser=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
					editoruser=prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();

					SharedPreferences compniespreferences;
					SharedPreferences.Editor editorcompany;
					compniespreferences=getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
					editorcompany=compniespreferences.edit();
					editorcompany.clear();
					editorcompany.commit();

					// Must run before idnumber is blanked below, because the unregister call is
					// built with the departing user's id.
					GCMClientManager pushClientManager = new GCMClientManager(TeamClockActivity.this, "YOUR_GCM_SENDER_ID",idnumber);
					pushClientManager.UnregisterInBackground();
					idnumber="";

					showdialogokmessage("Team Clock", "Log out successful");

					invalidateOptionsMenu();
					
					Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					btnloginout.setCompoundDrawables(null, imgResource, null, null);
					
					btnfingerprintlogin.setEnabled( true );

		        }

				// The "activity" extra tells the login screen which screen opened it.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in"))
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup"))
				{
					Intent it= new Intent(TeamClockActivity.this,SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				// Without a stored password the login screen opens with "org". With a password and
				// a connection, manageorg opens; the "For"="New" extra is added only when userType
				// is null.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup"))
				{
					if (userpass.equals("")) {
						Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
						it.putExtra("activity","org");
						startActivity(it);
					}
					else{
						if (cd.isConnectingToInternet()) {

							if (userType!=null) {
								Intent ii= new Intent(TeamClockActivity.this,manageorg.class);
								startActivity(ii);
							}
							else{
								Intent ii= new Intent(TeamClockActivity.this,manageorg.class);
								ii.putExtra("For","New");
								startActivity(ii);
							}
						}
						else{
							Toast.makeText(TeamClockActivity.this,"No internet connection", Toast.LENGTH_LONG).show();
						}
					}
				}

				// Re-reads the company name into the field before the drawer is rebuilt, so a
				// logout or company change above is reflected.
				currentcompanyname=compniespreferences.getString("currentcompanyname",null);

				if(currentcompanyname != null){
					if(
					mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname+" : "+prefuser.getString("type", ""))
					){
					}
				}
				// Rebuilding after every click is what swaps the signed-in entries for the
				// signed-out ones after a logout.
				invalidatedrawerlist();
			}
		});
		
		invalidatedrawerlist();


		// Every clocking button follows the same pattern: with a non-empty id it writes one
		// tbl_sessioninfo row whose status is the given text, and otherwise it opens the login
		// screen tagged with this activity. Both break-in buttons write "Break IN".
		btnbreakin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){


					insertClockinsToLocal("Break IN");

				}else{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}


			}
		});

		btnbreakin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){


					insertClockinsToLocal("Break IN");

				}else{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}


			}
		});

		btnbreakout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){


					insertClockinsToLocal("Break OUT");

				}else{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}


			}
		});

		btnbreakout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){


					insertClockinsToLocal("Break OUT");

				}else{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}


			}
		});

		btnlunchin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){

					insertClockinsToLocal("Lunch IN");

				}else{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}


			}
		});

		btnlunchout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){


					insertClockinsToLocal("Lunch OUT");

				}else{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}


			}
		});

		// Manual clocking opens without any sign-in check. Only the job card extras depend on
		// clocktype.
		btnmanualclock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(TeamClockActivity.this,ManualClockActivity.class);

				if (clocktype!=null){
					it.putExtra("Clocktype","8");
					it.putExtra("jobcardid",getIntent().getStringExtra("jobcardid"));
					it.putExtra("status",getIntent().getStringExtra("status"));

				}

				startActivity(it);
			}
		});

		// The photo screen is started for a result with code 3, which onActivityResult does not
		// handle.
		btnclockwithphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){

					Intent it = new Intent(TeamClockActivity.this,ClockWithPhoto_Main.class);
					startActivityForResult(it,Clock_with_Photo);
				}else {
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}
			}
		});

		// Started with the same code 3 as the photo screen, so a result handler would have to tell
		// the two apart by other means.
		btnclockwithtask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(idnumber != null && !idnumber.equals(""))
				{

					Intent it= new Intent(TeamClockActivity.this,ClockWithTaskActivity.class);
					startActivityForResult(it, 3);

				}
				else
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}
			}
		});

		btnclockwithnote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){

					Intent it= new Intent(TeamClockActivity.this,ClockWith_Note.class);
					startActivity(it);
				}
				else
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}



			}
		});
		
		// Start and finish photos open the started job card list with status "IN" or "OUT",
		// activity "clock" and type "7".
		btnbeforephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){

					Intent it= new Intent(TeamClockActivity.this,StartedJobCardList.class);
					it.putExtra("status","IN");
					it.putExtra("activity","clock");
					it.putExtra("type","7");
					startActivity(it);
				}
				else
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}



			}
		});
		
		btnafterphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){

					Intent it= new Intent(TeamClockActivity.this,StartedJobCardList.class);
					it.putExtra("status","OUT");
					it.putExtra("activity","clock");
					it.putExtra("type","7");
					startActivity(it);
				}
				else
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}



			}
		});
		
		// Sighting reuses the photo clocking screen with clocktype "5".
		btnsighting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(idnumber != null && !idnumber.equals("")){

					Intent it= new Intent(TeamClockActivity.this,ClockWithPhoto_Main.class);
					it.putExtra("clocktype","5");
					it.putExtra("activity","clock");
					startActivity(it);
				}
				else
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}



			}
		});


		// With an id present this logs out in the same way as the drawer entry, except that push
		// is not unregistered. Otherwise it opens login. The dialog does not block, so idnumber
		// and userpass are blanked while it is showing.
		btnloginout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(idnumber!=null && !idnumber.equals(""))              // Log out  event
				{
					editor.putString("isactive", null).commit();
					tododb.deleteUserPassword();
					
					prefuser=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
					editoruser=prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();

					SharedPreferences compniespreferences;
					SharedPreferences.Editor editorcompany;
					compniespreferences=getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
					editorcompany=compniespreferences.edit();
					editorcompany.clear();
					editorcompany.commit();

					invalidatedrawerlist();
					invalidateOptionsMenu();
					
					showdialogokmessage("Team Clock","Log out successful");
					
					idnumber="";
					userpass="";
			
					Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					btnloginout.setCompoundDrawables(null, imgResource, null, null);
					btnfingerprintlogin.setEnabled( true );
				}
				else
				{
					Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
					it.putExtra("activity","TeamClockActivity");
					startActivity(it);
				}

			}
		});


		// Fingerprint clock-in passes "IN" and the current idnumber, which may be null or empty
		// because no sign-in check is made, and uses request code 2.
		btnfingerprintclockin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeamClockActivity.this, SignOffActivity.class);

				if (clocktype!=null){
					intent.putExtra("Clocktype","8");
					intent.putExtra("jobcardid",getIntent().getStringExtra("jobcardid"));

				}

				intent.putExtra("inout","IN");
				intent.putExtra("userid",idnumber );
				startActivityForResult(intent, 2);

			}
		});

		// Same as fingerprint clock-in, with "OUT".
		btnfingerprintclockout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeamClockActivity.this, SignOffActivity.class);
				if (clocktype!=null){

					intent.putExtra("Clocktype","8");
					intent.putExtra("jobcardid",getIntent().getStringExtra("jobcardid"));

				}
				intent.putExtra("inout","OUT");
				intent.putExtra("userid", idnumber);
				startActivityForResult(intent,2);

			}
		});

		// Opens fingerprint login with activity "login" and request code 2. The "mobileterminal"
		// value read above is not passed on.
		btnfingerprintlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences prefforfinger;
        		SharedPreferences.Editor editorforfinger;
				prefforfinger=getApplicationContext().getSharedPreferences("finger_device_cloud",MODE_PRIVATE);
	            editorforfinger=prefforfinger.edit();
	            String mobileterminal=prefforfinger.getString("mobileterminal",null);
	            
	            Intent intent = new Intent(TeamClockActivity.this, LoginUsingFingerPrint.class);
	            intent.putExtra("activity","login");
	            startActivityForResult(intent,2);
			}
		});

		// Maps the module name stored in the local database to a screen. "Clock Shaka" sends the
		// Manager role to ManagerMain and every other or missing role to MainActivity. "Clock
		// Task" opens only when idnumber is non-null, and any unknown name falls back to
		// ModulesActivity. The names must match those in setDefaultScreen.
		btndefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String defaultmodule = db.getlastDefualtmodule();
				if(defaultmodule.equals("") || defaultmodule == null)
				{
					Intent it= new Intent(TeamClockActivity.this,ModulesActivity.class);
					startActivity(it);
				}
				else
				{
					if (defaultmodule.equals("Clock Shaka")) 
					{
						if (userType != null) {
							if(userType.equals("Manager")){
								Intent it= new Intent(TeamClockActivity.this,ManagerMain.class);
								startActivity(it);
							}
							else{
								Intent it= new Intent(TeamClockActivity.this,MainActivity.class);
								startActivity(it);
							}
						}
						else{
							Intent it= new Intent(TeamClockActivity.this,MainActivity.class);
							startActivity(it);
						}
					}
					else if (defaultmodule.equals("EPWP")) {
						Intent it= new Intent(TeamClockActivity.this,EPWPModuleActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Admin")) {
						Intent it= new Intent(TeamClockActivity.this,ExpandableTodoManagerAdmin.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Home")) {
						Intent it= new Intent(TeamClockActivity.this,ModulesActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Clock")) {
						Intent it= new Intent(TeamClockActivity.this,ClockModuleActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Clock Task")) {
						if(idnumber!=null){
							Intent it= new Intent(TeamClockActivity.this,ClockWithTaskActivity.class);
							startActivity(it);
						}

					}
					else if (defaultmodule.equals("Manual Clock")) {
						Intent it= new Intent(TeamClockActivity.this,ManualClockActivity.class);
						startActivity(it);
					} 
					else if (defaultmodule.equals("Barcode")) {
						Intent it= new Intent(TeamClockActivity.this,BarcodeModuleActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Manage Admin")) {
						Intent it= new Intent(TeamClockActivity.this,ManageAdminActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Agri")) {
						Intent it= new Intent(TeamClockActivity.this,AgriActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Patrol")) {
						Intent it= new Intent(TeamClockActivity.this,PatrolActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Logistics")) {
						Intent it= new Intent(TeamClockActivity.this,LogisticsActivity.class);
						startActivity(it);
					}
					else if (defaultmodule.equals("Job Card")) {
						Intent it= new Intent(TeamClockActivity.this,JobCardActivity.class);
						startActivity(it);
					}
					else 
					{
						Intent it= new Intent(TeamClockActivity.this,ModulesActivity.class);
						startActivity(it);
					}
				}
				
			}
		});
		
		// Opens the custom modules screen as "home" and finishes this activity, so Back does not
		// return here.
		btnhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it= new Intent(TeamClockActivity.this,CustomModulesActivity.class);
				it.putExtra("activity","home");
				startActivity(it);
				finish();
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				finish();
			}
		});

		// Clock in writes an "IN" row for the current user.
		btnclockin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					if(idnumber != null && !idnumber.equals(""))
					{
						insertClockinsToLocal("IN");
					}
					else
					{
						Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
						it.putExtra("activity","TeamClockActivity");
						startActivity(it);
					}
				
			}
		});

		// Clock out writes an "OUT" row first, then resolves the company's database id from its
		// name and puts the user's first started job card on hold.
		btnclockout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					if(idnumber != null && !idnumber.equals(""))
					{

						insertClockinsToLocal("OUT");

						String companyid = db.getmysqlid(currentcompanyname);
						updateJobcardStatus(companyid);

					}
					else
					{
						Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
						it.putExtra("activity","TeamClockActivity");
						startActivity(it);
					}

			}
		});
	}

	/**
	 * Takes the first started job card for this user, role and company, adds the time since its
	 * last start to its recorded hours, and marks it On-Hold. Only when that update succeeds does
	 * it log a progress row with GPS coordinates. With no matching card nothing is written.
	 */
	public void updateJobcardStatus(String companyid) {

		Cursor c = db.getStartedJobCardList(idnumber,userType,currentcompanyname,companyid);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			String currentDate;
			String currentTime;
			String idtoupdate;
			String columntoupdate;
			// The server id is preferred as the row key. When mysql_id is null, the local
			// userid_timestamp is used instead, and columntoupdate tells updateJobcardtbl which
			// column to match.
			if(c.getString(c.getColumnIndex("mysql_id"))!=null){
				idtoupdate =  c.getString(c.getColumnIndex("mysql_id"));
				columntoupdate = "mysql_id";
			}else{
				idtoupdate =  c.getString(c.getColumnIndex("userid_timestamp"));
				columntoupdate = "userid_timestamp";
			}

			// finalresult stays "0.00" when the card has no usable last_start, and that value is
			// still written to actual_hours below.
			double finalhours = 0,totalhours = 0;
			String finalresult = "0.00";

			String last_start = c.getString(c.getColumnIndex("last_start"));
			String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
			// A missing or all-zero start timestamp skips the elapsed-time calculation.
			if(last_start == null || last_start.equals("0000-00-00 00:00:00")){

			}else{

				// A null, empty or "null" stored value counts as zero hours. Any other text is
				// parsed, and a non-numeric value throws NumberFormatException.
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
				long different = 0;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				try {
					date3 = format.parse(last_start);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The current time is formatted and parsed with the same pattern as last_start, so
				// both dates lose their milliseconds and subtract cleanly.
				String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

				Date date4 = null;

				try {
					date4 = format.parse(currentDateTime);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// If either parse failed, the elapsed time is taken as zero and only the stored
				// hours remain.
				different = (date3 != null && date4 != null) ? date4.getTime() - date3.getTime() : 0;

				// The difference is split into days, hours, minutes and seconds. For example,
				// 95436000 ms gives 1 day, 2 hours, 30 minutes and 36 seconds, which adds up to 24
				// + 2 + 0.5 + 0.01, or about 26.51 hours.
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
				// Each part is added only when positive, so a start time in the future yields
				// negative parts that are all skipped, giving zero elapsed hours.
				if (elapsedDays > 0) {
					long totalhoursADMN = 24 * elapsedDays;
					totalhours = totalhours + totalhoursADMN;
				}
				if (elapsedHours > 0) {
					totalhours = totalhours + elapsedHours;
				}
				if (elapsedMinutes > 0) {
					float diff1 = (float) elapsedMinutes / 60;
					totalhours = totalhours + diff1;
				}
				if (elapsedSeconds > 0) {
					float diff1 = (float) elapsedSeconds / 3600;
					totalhours = totalhours + diff1;
				}

				// The text is cut to four characters, not rounded. For example, 12.5 stored plus
				// 0.25 elapsed gives "12.75", which becomes "12.7", and 123.5 becomes "123.".
				double finaladdresult = finalhours + totalhours;
				finalresult = BigDecimal.valueOf(finaladdresult).toPlainString();
				if (finalresult.length() > 4) {
					finalresult = finalresult.substring(0, 4);
				} else {
					finalresult = finalresult.substring(0, finalresult.length());
				}

			}
			String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
			ContentValues cv = new ContentValues();
			cv.put("status", "On-Hold");
			cv.put("actual_hours", finalresult);
			cv.put("last_updated", currentDateTime);
			// Role ids here are User or Private User 1, Admin 3 and Manager 2, and any other type
			// leaves it empty. userType must be non-null, or equals throws NullPointerException.
			String roleid ="";
			if(userType.equals("Private User") || userType.equals("User")){
				roleid = "1";
			}else if(userType.equals("Admin")){
				roleid = "3";

			}else if(userType.equals("Manager")){
				roleid = "2";
			}
			// The updater's display name is looked up by user id and role id.
			String updatedbyname = db.getCreatedByName(idnumber,roleid);
			cv.put("last_updated_by", updatedbyname);
			cv.put("last_update_by_type", userType);
			cv.put("flagUpdate", 1);
			boolean success = db.updateJobcardtbl(cv,idtoupdate,columntoupdate);
			// mainid links the progress row to the job card using the same key value that was used
			// for the update.
			if(success){

				currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
				currentTime = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());

				ContentValues cv1 = new ContentValues();
				cv1.put("status", "On-Hold");
				cv1.put("mainid", idtoupdate);
				cv1.put("date", currentDate);
				cv1.put("time", currentTime);

				// A fresh tracker is created here, so the progress row's coordinates come from
				// GPSTracker rather than from the fused-location fields.
				GPSTracker gps = new GPSTracker(TeamClockActivity.this);
				gps.getLocation();
				double lat = gps.getLatitude();
				double log = gps.getLongitude();

				cv1.put("lat", lat);
				cv1.put("lng", log);
				cv1.put("comment", "");
				cv1.put("photo", "");
				String assigntoname = db.getApproveByName(idnumber);
				cv1.put("name", assigntoname);
				cv1.put("sqlite_modified_date", currentDateTime);
				cv1.put("userid_timestamp", currentDateTime);
				cv1.put("flagUpdate", 1);
				db.insertintotable("tbl_jobcardpropgress", cv1);
			}
		}
		c.close();
	}

	/**
	 * Rebuilds the drawer from the stored password. Without one, it shows sign-in, signup and
	 * navigation entries. With one, it shows logout, both syncs and an identity line. "New Biz
	 * Setup" is added in both cases when the role is null, Private User or Admin.
	 */
	private void invalidatedrawerlist() {

		userpass = tododb.getUserPassword();
		if(userpass.equals("")){
			add_login.clear();
			add_login.add("Sign-in");
			add_login.add("New User Signup");
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if(userType != null){
				if(userType.equals("Private User") || userType.equals("Admin"))
				{
					add_login.add("New Biz Setup");
				}
			}else{
				add_login.add("New Biz Setup");
			}
			add_login.notifyDataSetChanged();
		}else{
			
			add_login.clear();
			add_login.add("LOG OUT");
			add_login.add("Sync (Update)");
			add_login.add("Sync test");
			
			
			// The company name is re-read from preferences, so a company cleared by logout drops
			// the company prefix from the identity line.
			currentcompanyname=compniespreferences.getString("currentcompanyname", null);
            if (currentcompanyname!=null) {
    			
            	// A Manager's id is stored under managerid, and every other role's under userid.
            	// For example, a Manager yields "company : Manager : id".
            	if(prefuser.getString("type", "").equals("Manager")){
            		add_login.add(currentcompanyname+" : "+prefuser.getString("type", "") +" : "+ prefuser.getString("managerid", ""));
            	}
            	else{
            		add_login.add(currentcompanyname+" : "+prefuser.getString("type", "") +" : "+prefuser.getString("userid", ""));
            	}
			}
            else{
            	// Without a company, the identity line is just "type : id", choosing the id key
            	// the same way as above.
            	add_login.add(prefuser.getString("type", "")+" : "+prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
			}
			
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			
			if(userType != null){
				if(userType.equals("Private User") || userType.equals("Admin"))
				{
					add_login.add("New Biz Setup");
				}
			}else{
				add_login.add("New Biz Setup");
			}

			add_login.notifyDataSetChanged();
		}
	}

	private void selectItem(int position){

		if(mdrawerlist != null ){

			mdrawerlist.setItemChecked(position, true);
		}

	}

	/**
	 * Syncing after the activity state is restored makes the drawer indicator match whether the
	 * drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mdrawertoggle.syncState();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Picks the default button's icon from the stored module name. Names without a case here, such
	 * as "Home" variants not listed, keep the icon from the layout. The names must match the
	 * btndefault listener's mapping.
	 */
	public void setDefaultScreen ()
	{
		String defaultmodule = db.getlastDefualtmodule();
		
		if(defaultmodule.equals("") || defaultmodule == null)
		{
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
		}
		else
		{
			if (defaultmodule.equals("Clock Shaka")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
			}
			else if (defaultmodule.equals("EPWP")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);				
			}
			else if (defaultmodule.equals("Admin")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);				
			}
			else if (defaultmodule.equals("Home")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);				
			}
			else if (defaultmodule.equals("Manage Admin")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manageadminsmall, 0, 0);				
			}
			else if (defaultmodule.equals("Agri")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agrismall, 0, 0);				
			}
			else if (defaultmodule.equals("Patrol")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.patrolsmall, 0, 0);				
			}
			else if (defaultmodule.equals("Logistics")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logisticssmall, 0, 0);				
			}
			else if (defaultmodule.equals("Job Card")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jobcardsmall, 0, 0);				
			}
			else if (defaultmodule.equals("Barcode")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);				
			}
			else if (defaultmodule.equals("Clock Task")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);				
			}
			else if (defaultmodule.equals("Clock")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);				
			}
			else if (defaultmodule.equals("Manual Clock")) 
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);				
			}
		}
	}
	
	/**
	 * Writes one tbl_sessioninfo row with the given status text, the current date and time, the
	 * fused-location coordinates, a role code, the device details, the company id and flagUpdate
	 * 1. A success or failure toast follows.
	 */
	public void insertClockinsToLocal(String str){
		
		SharedPreferences prefuserForSync;
		SharedPreferences.Editor editoruserForSync;
		prefuserForSync=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruserForSync=prefuserForSync.edit();
		
		String userTypeInSync=prefuserForSync.getString("type", null);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		// The timestamp is formatted once and split on its single space, so the date and time
		// columns come from the same instant.
		String[] aar = strDate.split(" ");
		
		String cdate = aar[0];
		String ctime = aar[1];
		
		// These return values are not stored. The row's coordinates come from lattitude and
		// logitude.
		gps.getLatitude();
		gps.getLongitude();
		
		// Role codes: Private Admin 54, Private Manager 53, Private User 51, Admin 4, Manager 3,
		// Team Lead 5, and any other type 1. A null type leaves the code empty, and
		// Integer.parseInt below then throws NumberFormatException.
		String	usertypecode ="";
		if(userTypeInSync != null){
			if(userTypeInSync.equals("Private Admin")){
				usertypecode ="54";
			}else if(userTypeInSync.equals("Private Manager")){
				usertypecode ="53";
			}else if(userTypeInSync.equals("Private User")){
				usertypecode ="51";
			}else if(userTypeInSync.equals("Admin")){
				usertypecode ="4";
			}else if(userTypeInSync.equals("Manager")){
				usertypecode ="3";
			}else if(userTypeInSync.equals("Team Lead")){
				usertypecode ="5";
			}else{
				usertypecode ="1";
			}
		}
		
		// When the permission is missing it is requested, and the row is still written with
		// whatever imei and deviceinfo held before, which are empty on the first run.
		// onRequestPermissionsResult fills them for later rows.
		if (ContextCompat.checkSelfPermission(TeamClockActivity.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(TeamClockActivity.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_READ_PHONE_STATE);
		}
		else{
			
			int myversion = Build.VERSION.SDK_INT;
			
			// the device id is only readable below API 29; newer devices use the Android ID
			if (myversion < 29 ) {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();

			Log.d("device IMEI number -->",""+imei);
			
			// Below API 29 deviceinfo is "model@deviceId". On newer versions it is the model only,
			// and the imei column receives the ANDROID_ID instead.
			deviceinfo=Build.MODEL+"@"+imei;
		}
			else{
				imei = Settings.Secure.getString(getContentResolver(),
		                Settings.Secure.ANDROID_ID);
				deviceinfo=Build.MODEL;
			}
		}
		
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();
		cv.put("userid",idnumber);
		cv.put("statusdate",cdate);
		cv.put("statustime",ctime);
		cv.put("status",str);
		cv.put("latitude",lattitude);
		cv.put("longiude",logitude);
		// The same id fills userid, manager_id and created_by.
		cv.put("manager_id",idnumber);
		cv.put("type",Integer.parseInt(usertypecode));
		cv.put("model",deviceinfo);
		String companyid = db.getmysqlid(currentcompanyname);
		cv.put("company_id",companyid);
        cv.put("clock_type","1");
        cv.put("note","");
        cv.put("created_by",idnumber);
		// This role id mapping adds Team Lead as 5 and differs from the usertypecode above.
		// userType must be non-null, or equals throws.
		String roleid ="";
		if(userType.equals("Private User") || userType.equals("User")){
			roleid = "1";
		}else if(userType.equals("Manager")){
			roleid = "2";
		}else if(userType.equals("Admin")){
			roleid = "3";
		}else if(userType.equals("Team Lead")){
			roleid = "5";
		}
		cv.put("created_by_type",roleid);
		cv.put("imei",imei);
		cv.put("sqlite_modified_date",currentDateTime);
		cv.put("flagUpdate",1);
		// After a successful insert the GPS tracker is asked for a new location. A failed insert
		// only shows a toast.
		if(db.insertintotable("tbl_sessioninfo", cv)){
			Toast.makeText(TeamClockActivity.this,"Clocking success..", Toast.LENGTH_SHORT).show();
			gps.getLocation();
		}else{
			Toast.makeText(TeamClockActivity.this,"Clocking failed..", Toast.LENGTH_SHORT).show();
		}
				
	}

	
	/**
	 * The menu follows the stored password first: without one it shows a Login item and hides
	 * logout; with one it shows the last sync date when it exists. A stored role then forces
	 * logout visible and hides profile management for Admin, even when no password is stored.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		mainMenu = menu;

		 userpass = tododb.getUserPassword();

		if (userpass.equals("")) {
			MenuItem item = mainMenu.findItem(R.id.action_manageprofile);
			item.setIcon(R.drawable.login);
			item.setTitle("Login");
			
			MenuItem item_logout = mainMenu.findItem(R.id.action_refresh);
			item_logout.setVisible(false);
		}
		else{
			MenuItem action_lastsync = mainMenu.findItem(R.id.action_lastsync);
			action_lastsync.setVisible(false);
			// The last sync item stays hidden when the date is null or empty. Otherwise its title
			// shows the date on a second line.
			String lastsyncdate = db.getlastsyncdate();
			if(lastsyncdate != null && !lastsyncdate.equals("")){
				action_lastsync.setVisible(true);
				action_lastsync.setTitle("Last sync:\n" + lastsyncdate);
			}
			
			MenuItem item = mainMenu.findItem(R.id.action_manageprofile);
			item.setTitle("Manage Profile");
			
			
			MenuItem item_logout = mainMenu.findItem(R.id.action_refresh);
			item_logout.setVisible(true);
			item_logout.setIcon(R.drawable.logout);
			item_logout.setTitle("LOG OUT");
		}
		
		userType=prefuser.getString("type", null);
		
		if(userType != null){
			
			MenuItem item_logout = mainMenu.findItem(R.id.action_refresh);
			item_logout.setVisible(true);
			item_logout.setIcon(R.drawable.logout);
			item_logout.setTitle("LOG OUT");
			if (userType.equals("Admin")) 
			{
				MenuItem item = mainMenu.findItem(R.id.action_manageprofile);
				item.setVisible(false);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home toggles the drawer, the profile item opens login or the role's profile screen, and
	 * action_refresh performs the full logout, including push unregistration. Unhandled ids go to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		int id = menuitem.getItemId();
		switch(id)
		{
		case android.R.id.home:
				boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
				if (!isdraweropend) {
					mdrawerly.openDrawer(mdrawerlist);
				}else {
					mdrawerly.closeDrawer(mdrawerlist);

				}
			break;
		case R.id.action_lastsync:
			break;
		case R.id.action_manageprofile:

			if(userpass.equals(""))
			{
				Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
				it.putExtra("activity","TeamClockActivity");
				startActivity(it);
			}
			else
			{
				if (cd.isConnectingToInternet()) {

						// userType must be non-null here. Managers get UpdateManager for
						// themselves, and every other role gets manageuserprofile.
						if (userType.equals("Manager")) {
								Intent ii= new Intent(TeamClockActivity.this,UpdateManager.class);
								ii.putExtra("Itself","Itself");
								startActivity(ii);
						}
						else{
							Intent it= new Intent(TeamClockActivity.this,manageuserprofile.class);
							it.putExtra("activity","TeamClockActivity");
							startActivity(it);
						}
				}
				else {
					Toast.makeText(TeamClockActivity.this,"No internet connection", Toast.LENGTH_LONG).show();
				}
			}
			return true;
		case R.id.action_refresh:

			editor.putString("isactive", null).commit();
			tododb.deleteUserPassword();
			
			prefuser=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
			editoruser=prefuser.edit().clear();
			editoruser.clear();
			editoruser.commit();

			SharedPreferences compniespreferences;
			SharedPreferences.Editor editorcompany;
			compniespreferences=getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
			editorcompany=compniespreferences.edit();
			editorcompany.clear();
			editorcompany.commit();

			invalidateOptionsMenu();
			
			invalidatedrawerlist();
			
			showdialogokmessage("Team Clock", "Log out successful");
			
			// Runs before idnumber is blanked, because the unregister call needs the departing
			// user's id.
			new GCMClientManager(TeamClockActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
			idnumber="";
			userpass="";
			
			Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
			btnloginout.setCompoundDrawables(null, imgResource, null, null);
			
			btnfingerprintlogin.setEnabled( true );
			break;
		default:
			return super.onOptionsItemSelected(menuitem);

		}
		return true;
		
	}
	
	/**
	 * The dialog is non-blocking: show returns at once, and the caller's following statements run
	 * while it is visible.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder aa=new AlertDialog.Builder(TeamClockActivity.this); 
		aa.setTitle(title);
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
	 * Re-reads identity and role because login and logout screens change the preferences. It
	 * refreshes the icons and drawer, then recreates the location clients and restarts the updates
	 * that onPause removed. The callback created in onCreate is reused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		invalidateOptionsMenu();
		// A new tracker replaces the one from onCreate on every resume.
		gps=new GPSTracker(TeamClockActivity.this);
		gps.getLocation();
		gps.getLatitude();
		gps.getLongitude();

		idnumber = prefuser.getString("userid", null);

		if(idnumber == null){
			
			idnumber = prefuser.getString("managerid", null);
		}
		
		// Same icon rule as onCreate, except that fingerprint login is not enabled or disabled
		// here.
		if(idnumber !=null)
		{
			if(idnumber.equals(""))
			{
				Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
				imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
				btnloginout.setCompoundDrawables(null, imgResource, null, null);
			}
			else
			{
				Drawable imgResource = getResources().getDrawable(R.drawable.logout_new);
		        imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
		        btnloginout.setCompoundDrawables(null, imgResource, null, null);
			}
		}
		else
		{
			Drawable imgResource = getResources().getDrawable(R.drawable.register_login);
			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
			btnloginout.setCompoundDrawables(null, imgResource, null, null);
		}
		
		idnumber = prefuser.getString("userid", null);
		
		if(idnumber == null){
			
			idnumber = prefuser.getString("managerid", null);
		}
		
		userType=prefuser.getString("type", null);
		
		setDefaultScreen ();
		invalidatedrawerlist();
		
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		createLocationRequest();
		buildLocationSettingsRequest();

		startLocationUpdates(); 
	}
	
	/**
	 * Only request code 20 is acted on. It re-reads the role, and a Private User is sent to login.
	 * The role must be non-null, or equals throws.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECT_COMPANY_RESULT_CODE:
			String fromwhere=getIntent().getStringExtra("activity");
			userType=prefuser.getString("type", null);
			
			if(userType.equals("Private User")){
				Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
				it.putExtra("activity","TeamClockActivity");
				startActivity(it);
			}
			
			if (requestCode==6) {

				Intent it= new Intent(TeamClockActivity.this,Mainlogin.class);
				it.putExtra("activity","TeamClockActivity");
				startActivity(it);
			}		
			break;
		}
	}

	/**
	 * On grant, this fills imei and deviceinfo the same way insertClockinsToLocal does. The
	 * clocking that triggered the request has already saved its row without them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		int myversion;
		switch (requestCode) {
			case REQUEST_READ_PHONE_STATE:
				if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

		 myversion = Build.VERSION.SDK_INT;

			if (myversion < 29 ) {
				TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
						ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					imei = telephonyManager.getDeviceId();

					Log.d("device IMEI number -->",""+imei);

					deviceinfo=Build.MODEL+"@"+imei;
				}
			}
			else{
				imei = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				deviceinfo=Build.MODEL;
				
			}

				}
				
				break;
		}
	}
	
	/**
	 * Posts the user id, role and company name to test_sync.php under the offline base URL, and
	 * reads the "data" field of the JSON reply. An exception or a missing field leaves message
	 * null, which is shown as "Test sync failed".
	 */
	class TestSync extends AsyncTask<Void,Void,String>
	{
		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(TeamClockActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... voids) {

			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("userid",idnumber));
			nameValuePairs1.add(new BasicNameValuePair("userType",userType));
			// A missing or empty company is sent as a single space.
			if(currentcompanyname == null || currentcompanyname.equals("")){
				nameValuePairs1.add(new BasicNameValuePair("currentcompany"," "));
			}else{
				nameValuePairs1.add(new BasicNameValuePair("currentcompany",currentcompanyname));
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			String postReceiverUrl = getText(R.string.postreceiverurl_offline) +"test_sync.php";

			try {
				JSONParser jsonparser = new JSONParser();
				message = jsonparser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs1).getString("data");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return message;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Three outcomes: null means the request failed, "Success" means it passed, and any
			// other text is reported as a server connection failure.
			if(message == null){
				AlertDialog.Builder aa=new AlertDialog.Builder(TeamClockActivity.this);
				aa.setTitle("Team Clock");
				aa.setMessage("Test sync failed");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}
			else if(message.equals("Success")){
				AlertDialog.Builder aa=new AlertDialog.Builder(TeamClockActivity.this);
				aa.setTitle("Team Clock");
				aa.setMessage("Test sync successful");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}else{
				AlertDialog.Builder aa=new AlertDialog.Builder(TeamClockActivity.this);
				aa.setTitle("Team Clock");
				aa.setMessage("Connection failed to server");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}
		}
	}

	/**
	 * Downloads an XML users list for the current user, role code and company, and replaces a file
	 * on external storage with it. onPreExecute loads the role, doInBackground stores the trimmed
	 * reply in message and returns an empty string, and onPostExecute parses the field, not its
	 * result argument.
	 */
	class down_xml extends AsyncTask<Void,Void,String>
	{
		String message;
		String userTypeInSync="";
		/**
		 * Parses message as XML before touching the file, so a SAX error is logged and rethrown
		 * with the old file still in place. Only after a successful parse is the old file deleted
		 * and the new document written as UTF-8.
		 */
		public void stringtodoc()throws IOException, ParserConfigurationException, SAXException
		{
			Document d1=null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				d1 = builder.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				throw e;
			}
			File f = new File("/sdcard/FGTIT/","userslist5.xml");
			if (f.exists()) {
				f.delete();
			}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/"+"userslist5.xml", "utf-8");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);			
			try {
				// A null or empty response leaves the existing XML file in place. Otherwise the
				// reply is parsed, the old file replaced by it, and only then are the GlobalData
				// lists reloaded from it.
				if(message == null || message.equals("")){

				}else{

					stringtodoc();
					GlobalData.CreateDir();
					GlobalData.LoadFileList();
					GlobalData.LoadUsersList();
					GlobalData.LoadRecordsList();
					
					String s = GlobalData.personList.size()+"";
					
				}
			 } catch (Exception e) {
				
				Log.e("Exception", "File write failed: " + e.toString());
				} 
			
		}

		@Override
		protected String doInBackground(Void... params) {		        		

			String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
			HttpClient httpClient = new DefaultHttpClient();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			
			String	usertypecode ="";
			// Codes here are Admin 4, Manager 3 and any other role 1. A null role, when the "type"
			// key is absent, sends an empty code.
			if(userTypeInSync != null){
				if(userTypeInSync.equals("Admin")){
					usertypecode ="4";
				}else if(userTypeInSync.equals("Manager")){
					usertypecode ="3";
				}else{
					usertypecode ="1";
				}
			}

			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String str=httpPost.getURI().toString();
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					// The reply body is trimmed and stored in the field, which onPostExecute reads
					// on the main thread.
					message = EntityUtils.toString(resEntity).trim();

				}
			}
			catch (Exception e)
			{
				Log.e("error", e.getMessage());
			}
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			SharedPreferences prefuserForSync;
			SharedPreferences.Editor editoruserForSync;
			prefuserForSync=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
			editoruserForSync=prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);
		}
	}

	/**
	 * Removing updates here pairs with startLocationUpdates in onResume, so the callback is
	 * registered only while the activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mFusedLocationClient != null && mLocationCallback != null) {
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		db.close();
	}

	/**
	 * Scans the running services for one whose class name equals the given class's name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Must run after createLocationRequest, because it adds the current mLocationRequest to the
	 * settings check.
	 */
	private void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Checks the device's location settings first. On success it registers the callback only when
	 * fine or coarse location is granted; no permission is requested here. On failure it either
	 * shows the system dialog to change settings or, when that is unavailable, a toast.
	 */
	private void startLocationUpdates() { 
		mSettingsClient.checkLocationSettings(mLocationSettingsRequest) 
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
					@Override 
					public void onSuccess(LocationSettingsResponse locationSettingsResponse) { 
						Log.i(TAG, "All location settings are satisfied."); 
						if (ActivityCompat.checkSelfPermission(getApplicationContext(), 
								Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
								|| ActivityCompat.checkSelfPermission(getApplicationContext(), 
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
							// Updates are delivered on the calling thread's looper. The success
							// listener is registered with this activity, so they arrive on the
							// main thread.
							mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper()); 
							// Called right after registering, it usually finds mCurrentLocation
							// still null and leaves the coordinates unchanged.
							updateUI();
						}
					} 
				}) 
				.addOnFailureListener(this, new OnFailureListener() { 
					@Override 
					public void onFailure(@NonNull Exception e) {
						// The failure is cast to ApiException to read its status code, and the
						// resolvable case is cast again to start the system dialog.
						int statusCode = ((ApiException) e).getStatusCode(); 
						switch (statusCode) { 
						case CommonStatusCodes.RESOLUTION_REQUIRED: 
							Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " + 
									"location settings ");
							try { 
								ResolvableApiException rae = (ResolvableApiException) e; 
								rae.startResolutionForResult(TeamClockActivity.this, REQUEST_CHECK_SETTINGS); 
							} catch (IntentSender.SendIntentException sie) { 
								Log.i(TAG, "PendingIntent unable to execute request."); 
							} 
							break; 
						case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: 
							String errorMessage = "Location settings are inadequate, and cannot be " + 
									"fixed here. Fix in Settings."; 
							Log.e(TAG, errorMessage); 

							Toast.makeText(TeamClockActivity.this, errorMessage, Toast.LENGTH_LONG).show(); 
							mRequestingLocationUpdates = false; 
						} 

						updateUI(); 
					} 
				}); 
	}

	/**
	 * Copies the newest fix into the fields used for clocking rows. When no fix exists yet, the
	 * previous values, possibly null, are kept.
	 */
	private void updateUI() { 

		if (mCurrentLocation != null) {
			lattitude=mCurrentLocation.getLatitude();
			logitude=mCurrentLocation.getLongitude();
		}
	}

	/**
	 * Requests high-accuracy fixes every 10 seconds, and no faster than every 10 seconds.
	 */
	private void createLocationRequest() { 
		mLocationRequest = new LocationRequest(); 

		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS); 

		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * Each batch of results is reduced to its last location, which becomes mCurrentLocation and is
	 * copied into the coordinate fields.
	 */
	private void createLocationCallback() {

		mLocationCallback = new LocationCallback() {

			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);
				mCurrentLocation = locationResult.getLastLocation();
				updateUI();
			}
		};
	}



}
