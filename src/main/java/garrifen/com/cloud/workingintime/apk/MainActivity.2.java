package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.credit.BuyCreditForm;
import garrifen.com.android.eventindaba.TodoIndaba;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.jobcard.JobIdCards;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.jobcard.JobcardProgress;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.manager.ExpandableTodoManager;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.printpdf.PrintPdfTodo;
import garrifen.com.android.printpdf.SeletUserManager;
import garrifen.com.android.taxi.TodoTaxi;
import garrifen.com.android.todo.ExapandableTodo;
import garrifen.com.android.todo.FindAvailable;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.offlinebackground;
import garrifen.com.android.todo.signupone;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.clockwithphoto.ClockWith_Note;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;

public class MainActivity extends Activity {
    private Button btn01, btn02, btn03,btnmyclockinsec, btn3, scanvehicledisk;

    ArrayList<OverlayItem> overlayItemArray;
    TextView txtLmonthCmonth,txtClockInTIMEDATE,txtClockOutTIMEDATE,txtClockInToday,txtLatitude,txtLongitude,txttimediff,txttimer,txtcurrentclockin,txtmyjobcardssec,txtcurrentjobcardsection;
    Button btncreatejobcard,manullock,btnmyjobcards,btnsignjobcard,btnclockwithnote;
	LinearLayout LayoutClockIN_OUT,Layout_DATA;
	ConnectionDetector cd;
	private Menu mainMenu;
	OfflineDBClass offlinedb;
	/**
	 * myDate holds the clock-in time restored from preferences; "00:00:00" means there is none.
	 */
	String userType,idnumber,imei="",myDate;
    View viewline;
    private SoundPool soundPool;
    private  int soundIda,soundIdb;
    private boolean soundflag;

	String currentcompany,currentcompanyname;
	TextView txtLmonthCmonthLayout1,txtjobcardcount;

	GPSTracker gps;

	public Thread myThread;

	Handler mHandler,mHandler1;
	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;

    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    TextView btnback,btndefault,btnhome,btnnext;
    String buildversion;
    LocationManager locationManager;
	Thread thread,getdatathred,datetimeseterthread;
    /**
     * The USB and offline-upload loops keep running only while flag is true.
     */
    boolean flag,isComapnyAssigned;
    ArrayAdapter<String> add_login;
   	ArrayList<String> list_drawer_menu_logedin;

   	ActionBarDrawerToggle mdrawertoggle;
   	SharedPreferences.Editor editoruser,editor;
   	private SharedPreferences.Editor editorcompany;
   	private SharedPreferences compniespreferences;
   	SharedPreferences pref,prefuser;
   	private PowerManager.WakeLock wakeLock;
   	TodoDBClass tododb;
   	String userpass,deviceinfo;
   	private Button loginwithfinger;
   	private IMapController myMapController;
   	private MapView myOpenMapView;
   	/**
   	 * obj holds the job card last loaded by a tap on the current job card line.
   	 */
   	jobcardModel obj;

	// Runs doWork() once a second until stopped.
	class CountDownRunner implements Runnable {
		private volatile boolean running = true;

		@Override
		public void run() {
			while (running) {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						// Any other exception from doWork is swallowed, so one failing tick does
						// not stop the timer.
						doWork();
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// Restoring the interrupt flag is what ends the inner loop; without it the
						// timer would keep ticking after stopThread. After that, only the running
						// check decides whether the runner ends, so stopping needs both steps.
						Thread.currentThread().interrupt();
					} catch (Exception e) {
					}
				}
			}
		}

		public void stopThread() {
			running = false;
			// This interrupts whatever thread myThread holds at the time, so myThread must still
			// point at the thread running this runner.
			myThread.interrupt();
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Request code 90. The request does not block, so onCreate carries on before the user
		// answers.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.
					requestPermissions(this,
							new String[]
									{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							90);
		// This is set before the map's tile source is assigned further down, so tile downloads
		// send this user agent.
		OpenStreetMapTileProviderConstants
				.setUserAgentValue("garrifen.com");

		gps = new GPSTracker(MainActivity.this);
		offlinedb=new OfflineDBClass(MainActivity.this);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Only the last setThreadPolicy call is in force, so the permitAll policy above is
		// replaced at once. This policy detects disk and network use on the calling thread but
		// only logs it; such calls still go ahead.
		StrictMode.ThreadPolicy policy123 = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build();
		StrictMode.setThreadPolicy(policy123);

		// With no stored userid, idnumber and userType stay null, and the signed-out drawer is
		// built at the end of onCreate.
		prefuser= getApplicationContext().getSharedPreferences("uerid", 0);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", 0);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		buildversion= compniespreferences.getString("buildversion", null);


		btnback = (TextView) findViewById(R.id.txtback);
		 btnnext = (TextView) findViewById(R.id.txtnext);
		btndefault = (TextView) findViewById(R.id.txtdefault);
		btnhome = (TextView) findViewById(R.id.txthome);



		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();
		startLocationUpdates();

		manullock = (Button) findViewById(R.id.buttonclock);
// Private users get the business icon on the clock button; every other known type gets the admin
// icon. The click handler further down follows the same split.
if (userType != null) {
	if ((userType.equals("Private User"))) {
		  Drawable imgResource = getResources().getDrawable(R.drawable.add_business);
	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
	  manullock = (Button) findViewById(R.id.buttonclock);
	  manullock.setCompoundDrawables(null, imgResource, null, null);
  } else {
	  Drawable imgResource = getResources().getDrawable(R.drawable.adminmod);
	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
	  manullock = (Button) findViewById(R.id.buttonclock);
	  manullock.setCompoundDrawables(null, imgResource, null, null);
  }
	}
		mdrawerly=(DrawerLayout)findViewById(R.id.drawer_layout);
		mdrawerlist=(ListView)findViewById(R.id.drawer_list);
		viewline=(View)findViewById(R.id.viewline);
btncreatejobcard=(Button)findViewById(R.id.buttoncreateJobcard);
	btnmyjobcards=(Button)findViewById(R.id.buttonmyjobcards);
	btnsignjobcard=(Button)findViewById(R.id.buttonsignjobcard);
	btnclockwithnote=(Button)findViewById(R.id.buttonclockwithnote);
	btncreatejobcard.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A stored password is the signed-in test. Without one, Mainlogin opens with an
			// "activity" extra naming the screen that was asked for.
			userpass = tododb.getUserPassword();
			if (userpass.equals("")){
				Intent it;
				it = new Intent(MainActivity.this, Mainlogin.class);
				it.putExtra("activity","createjobcard");

				startActivity(it);
			}else{
				Intent it;
				it = new Intent(MainActivity.this, NewCreateJobCard.class);

				startActivity(it);
			}
		}
	});
		btndefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This maps the saved default module name to its screen. Names must match exactly.
				// An empty or unknown name opens ModulesActivity, and "Clock Task" does nothing
				// while no userid is stored.
				String defaultmodule=offlinedb.getlastDefualtmodule();
				if (!defaultmodule.equals("")&&defaultmodule!=null){
					// For this module only a Manager goes to ManagerMain. Everyone else, including
					// a null userType, gets a new MainActivity on top of this one.
					if (defaultmodule.equals("Clock Shaka")){
						if (userType !=null){
							if (userType.equals("Manager")){
								Intent it = new Intent(MainActivity.this,ManagerMain.class);
								startActivity(it);
							}else{
								Intent it = new Intent(MainActivity.this,MainActivity.class);
								startActivity(it);
							}
						}else{
							Intent it = new Intent(MainActivity.this,MainActivity.class);
							startActivity(it);
						}
					}else if (defaultmodule.equals("EPWP")){
						Intent it = new Intent(MainActivity.this,EPWPModuleActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Admin")){
						Intent it = new Intent(MainActivity.this,ExpandableTodoManagerAdmin.class);
						startActivity(it);
					} else if(defaultmodule.equals("Home")){
						Intent it = new Intent(MainActivity.this,ModulesActivity.class);
						startActivity(it);
					} else if(defaultmodule.equals("Clock")){
						Intent it = new Intent(MainActivity.this,ClockModuleActivity.class);
						startActivity(it);
					} else if(defaultmodule.equals("Clock Task")){
						if (idnumber!=null){
							Intent it = new Intent(MainActivity.this,ClockWithTaskActivity.class);
							startActivity(it);
						}
					} else if(defaultmodule.equals("Manual Clock")){
						Intent it = new Intent(MainActivity.this,ManualClockActivity.class);
						startActivity(it);
					} else if(defaultmodule.equals("Barcode")){
						Intent it = new Intent(MainActivity.this,BarcodeModuleActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Manage Admin")){
						Intent it = new Intent(MainActivity.this,ManageAdminActivity.class);
						startActivity(it);
					} else if(defaultmodule.equals("Agri")){
						Intent it = new Intent(MainActivity.this,AgriActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Patrol")){
						Intent it = new Intent(MainActivity.this,PatrolActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Logistics")){
						Intent it = new Intent(MainActivity.this,LogisticsActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Job Card")){
						Intent it = new Intent(MainActivity.this,JobCardActivity.class);
						startActivity(it);
					}else {
						Intent it = new Intent(MainActivity.this,ModulesActivity.class);
						startActivity(it);
					}
				} else {
					Intent it = new Intent(MainActivity.this,ModulesActivity.class);
					startActivity(it);
				}
			}
		});
		btnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainActivity.this,ModulesActivity.class);
				it.putExtra("activity","home");
				startActivity(it);
				// Finishing here keeps this screen off the back stack once home is opened.
				MainActivity.this.finish();
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.this.finish();

			}
		});

btnmyjobcards.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {

		userpass = tododb.getUserPassword();
		if (userpass.equals("")){
			Intent it;
					it = new Intent(MainActivity.this, Mainlogin.class);
					it.putExtra("activity","jobcard");

					startActivity(it);
				}else{	Intent it;
			it = new Intent(MainActivity.this, MyJobCardList.class);
			it.putExtra("activity", "manual");

			startActivity(it);
		}

	}
});
	btnsignjobcard.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			userpass = tododb.getUserPassword();
			if (userpass.equals("")){
				Intent it;
				it = new Intent(MainActivity.this, Mainlogin.class);
				it.putExtra("activity","login");

				startActivity(it);
			}else{	Intent it;
				it = new Intent(MainActivity.this, listJobCardToUpdateDelete.class);

				startActivity(it);
			}

		}
	});
	btnclockwithnote.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			userpass = tododb.getUserPassword();
			if (userpass.equals("")){
				Intent it;
				it = new Intent(MainActivity.this, Mainlogin.class);
				it.putExtra("activity","login");

				startActivity(it);
			}else{	Intent it;
				it = new Intent(MainActivity.this, ClockWith_Note.class);

				// Request code 4 marks the note clock result; 3 is the photo clock, 2 the
				// fingerprint screens and 1 the date settings.
				startActivityForResult(it, 4);
			}

		}
	});

   		mdrawertoggle=new ActionBarDrawerToggle(this,mdrawerly,R.drawable.toggle_icon,R.string.drawer_open,R.string.drawer_close){
   			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
   			@Override
   			public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
   			}
   		};
   		mdrawerly.setDrawerListener(mdrawertoggle);

		list_drawer_menu_logedin=new ArrayList<String>();
		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");
		list_drawer_menu_logedin.add("Device Information");
		list_drawer_menu_logedin.add("Refresh");

		add_login = new ArrayAdapter<String>(this,R.layout.drawer_list,list_drawer_menu_logedin);
		mdrawerlist.setAdapter(add_login);
		mdrawerlist.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Items are dispatched on their displayed text. Each label tested below must match
				// the text put into add_login exactly, and a label with no matching branch only
				// closes the drawer and rebuilds the list.
				ref_fragmant rrr = new ref_fragmant();
				Bundle bb = new Bundle();
				arg0.getAdapter().getItem(arg2).toString();
				bb.putString("name", arg0.getAdapter().getItem(arg2).toString());
				rrr.setArguments(bb);		FragmentManager fragmangar = getFragmentManager();
				FragmentTransaction ft = fragmangar.beginTransaction();

				ft.commit();
				mdrawerly.closeDrawer(mdrawerlist);

				if(arg0.getAdapter().getItem(arg2).toString().equals("Sign Up")){
					Intent it = new Intent(MainActivity.this,SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen")){
					Intent it = new Intent(MainActivity.this,SetDefaultModuleActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}

				if(arg0.getAdapter().getItem(arg2).toString().equals("Home Screen")){
					Intent it = new Intent(MainActivity.this,ModulesActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}

				if (arg0.getAdapter().getItem(arg2).toString().equals("Update (Sync)")) {
					if (cd.isConnectingToInternet()) {
						Toast.makeText(MainActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
						// The service is started only when it is not already running, so repeated
						// taps do not send it another start command.
						if (!isMyServiceRunning(Service_SyncWithWebDB.class)) {
							startService(new Intent(MainActivity.this, Service_SyncWithWebDB.class));
						}

					}

					// The location update runs even offline; only the sync service and the
					// download need a connection.
					Location lastLocation = gps.getLocation();
					if (lastLocation != null) {
						updateLoc(lastLocation);
					}
					boolean isConnectingToInternet = cd.isConnectingToInternet();
					boolean isYes = (currentcompanyname != null) &&
							!currentcompanyname.equals("");
					// The download needs both a connection and a non-empty company name. It runs
					// on the thread pool, so it does not queue behind AsyncTasks started with
					// execute().
					if (isConnectingToInternet && isYes) {
						new down_xml().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Sync test")){

					if (cd.isConnectingToInternet()){
						new TestSync().execute();
					}else {
						AlertDialog.Builder aa = new AlertDialog.Builder(MainActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Sync (Update)")) {
					if (cd.isConnectingToInternet()) {
						Intent it = new Intent(MainActivity.this, FullSyncActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);

					} else {
						AlertDialog.Builder aa = new AlertDialog.Builder(MainActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Backup DB to Server")) {
					if (cd.isConnectingToInternet()) {
						Intent it = new Intent(MainActivity.this, DatabasebackActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);

					} else {
						AlertDialog.Builder aa = new AlertDialog.Builder(MainActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						aa.show();
					}
				}

				if(arg0.getAdapter().getItem(arg2).toString().equals("LOG OUT")){
					editor.putString("isactive", null);
					tododb.deleteUserPassword();
					prefuser= getApplicationContext().getSharedPreferences("uerid", 0);
					editoruser = prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();
					SharedPreferences.Editor companyprefuser = getApplicationContext().getSharedPreferences("usercompany", 0).edit();
					companyprefuser.clear();
					companyprefuser.commit();
					new GCMClientManager(MainActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
					showdialogokmessage("Cloud shaka", "Log out successful");
					// This resets the visible dashboard to its zero placeholders for the
					// signed-out state.
					txtClockInTIMEDATE.setText("00:00:00");
					txtClockOutTIMEDATE.setText("00:00:00");
					txtClockInToday.setText("00:00:00");
					txtLmonthCmonthLayout1.setText("L-Mth: 00 Wk5:00 Wk4: 00 Wk3: 00 Wk2: 00 Wk1: 00 C-Wk0: 00 C-mth: 000");
					txtLmonthCmonth.setText("L-Mth: 00 Wk5:00 Wk4: 00 Wk3: 00 Wk2: 00 Wk1: 00 C-Wk0: 00 C-mth: 000");
					txttimediff.setText("00:00:00");
					txttimer.setText("00:00:00");
					txtcurrentclockin.setText("00:00:00" + "\n" + "00:00:00");
					txtjobcardcount.setText("00");
					txtmyjobcardssec.setText("UA: 00" + " P: 00" + " A:" + "00");
					txtcurrentjobcardsection.setText("PT:" + "0" + " AT:" + "0" + " = 00" + "%");
					String isclockout = "true";
					// userType and idnumber still hold the values of the user who is logging out,
					// because clearing the preferences above does not touch these fields.
					String prefname = "currentClockinfo" + userType + idnumber;
					SharedPreferences pref121 = getApplicationContext().getSharedPreferences(prefname, 0);
					SharedPreferences.Editor editor11 = pref121.edit();
					editor11.putString("clockdate", "00:00:00");
					editor11.putString("clocktime", "00:00:00");
					editor11.putString("Clockout", isclockout);
					editor11.commit();
					invalidateOptionsMenu();
					manullock.setVisibility(View.VISIBLE);
					Drawable imgResource = getResources().getDrawable(R.drawable.adminmod);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					manullock.setCompoundDrawables(null, imgResource, null, null);
					manullock.setEnabled(true);
					loginwithfinger.setEnabled(true);
					loginwithfinger.setVisibility(View.VISIBLE);

				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Cloud-Shaka Clock") || arg0.getAdapter().getItem(arg2).toString().equals("Manual Clock-in")){
					userpass = tododb.getUserPassword();
					if (userpass.equals("")){
						Intent it;
							it = new Intent(MainActivity.this, Mainlogin.class);
							it.putExtra("activity","manual");

						startActivity(it);
				}else{
						// Sendclocking takes "IN" or "OUT"; the cloud and manual entries share it.
						new Sendclocking("IN").execute();
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Cloud-Shaka Clock-out") ||
						arg0.getAdapter().getItem(arg2).toString().equals("Manual Clock-out")){
					userpass = tododb.getUserPassword();
					if (userpass.equals("")){
						Intent it;
							it = new Intent(MainActivity.this, Mainlogin.class);
							it.putExtra("activity","manualout");

						 startActivity(it);

					}else {
						new Sendclocking("OUT").execute();

					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Find available")){
					userpass = tododb.getUserPassword();
					if (userpass.equals("")){
						Intent it ;
							it = new Intent(MainActivity.this, Mainlogin.class);
							it.putExtra("activity","find");

						startActivity(it);
					}else{
						Intent  it = new Intent(MainActivity.this,FindAvailable.class);
						it.putExtra("status", "company");
						startActivity(it);

					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Job Cards")||arg0.getAdapter().getItem(arg2).toString().equals("Job Card")){

					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","jobcard");
						startActivity(it);

					} else{
						// Admins pick a user first through SeletUserManager; other types open
						// their own job cards.
						if (userType.equals("Admin")){
							Intent it =new Intent(MainActivity.this,SeletUserManager.class);
							it.putExtra("PdfFor", "job_card_user");
							startActivity(it);
						}else{
							Intent it = (new Intent(MainActivity.this,Jobcard.class));
							startActivity(it);
						}

					}

				}

				if (arg0.getAdapter().getItem(arg2).toString().equals("Print Jobcards")){
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Print Job ID cards")){
					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","login");
						startActivity(it);

					}
					else if (cd.isConnectingToInternet()){
							Intent it =new Intent(MainActivity.this,JobIdCard.class);
							it.putExtra("useridfrm", idnumber);
							startActivity(it);
					}else{
						showdialogokmessage("Cloud shaka", "No internet connection");
							}

				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Device Information")){
					Intent it =new Intent(MainActivity.this,DeviceManager.class);
					startActivity(it);

				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("My Profile")){
					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","myprofile");
						startActivity(it);

					}
					else if (cd.isConnectingToInternet()){
						Intent it =new Intent(MainActivity.this,manageuserprofile.class);
						it.putExtra("activity","login");
						startActivity(it);
					}else{
						showdialogokmessage("Cloud shaka", "No internet connection");
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Biz Profile")){


							if (userpass.equals("")){
								Intent it; it = new Intent(MainActivity.this, Mainlogin.class);
								it.putExtra("activity","biz");
								startActivity(it);
							}else{
								Intent it = new Intent(MainActivity.this, bizprofile.class);
								it.putExtra("status", "bizprofile");
								startActivity(it);
						}

				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("View & Print")){
					if(userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity", "login");
						startActivity(it);
					}else{
						Intent it = (new Intent(MainActivity.this,PrintPdfTodo.class));
						startActivity(it);
					}
				}

				if (arg0.getAdapter().getItem(arg2).toString().equals("Shaka Taxi")){
							Intent it = (new Intent(MainActivity.this,TodoTaxi.class));
							startActivity(it);
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("My Indaba (Event)")){
							Intent it = (new Intent(MainActivity.this,TodoIndaba.class));
							startActivity(it);
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Finger Scan")){
					SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
					pref.edit();
					String devtyp  = pref.getString("mobileterminal", null);
					if (devtyp != null) {
						// A missing value and "0" both mean no device; any other value shows
						// nothing. onCreate writes "1" on every start, so after that the message
						// appears only if the value is changed to "0" or removed.
						if (devtyp.equals("0")) {
							showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
						}
					} else {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Finger Scan Clock-in")){
					SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
					pref.edit();
					String devtyp  = pref.getString("mobileterminal", null);
					if (devtyp != null) {
						if (devtyp.equals("0")) {
							showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
						}
					} else {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Finger Scan Clock-out")){
					SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
					pref.edit();
					String devtyp  = pref.getString("mobileterminal", null);
					if (devtyp != null) {
						if (devtyp.equals("0")) {
							showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
						}
					} else {
						showdialogokmessage("Fingerprint failure", "No fingerprint device detected!!!");
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Job ID Card")){
					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","login");
						startActivity(it);

					}else{
						Intent it =new Intent(MainActivity.this,JobIdCards.class);
						startActivity(it);}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Drivers Licence Scan (PDF 417)")){

					showdialogokmessage("CloudShaka", "Coming soon");

				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Sign-in")){

					Intent it = (new Intent(MainActivity.this,Mainlogin.class));
					it.putExtra("activity","login");
					startActivity(it);
					String isclockout="false";
					// This writes to the shared "currentClockinfo" file, not the per-user file
					// written on log out, and marks the clock as not clocked out.
					SharedPreferences pref1 = getApplicationContext().getSharedPreferences("currentClockinfo", 0);
					SharedPreferences.Editor editor1= pref1.edit();
					editor1.putString("clockdate", "00:00:00");
					editor1.putString("clocktime", "00:00:00");
					editor1.putString("Clockout", isclockout);
					editor1.commit();
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Eye Scan")){
					showdialogokmessage("CloudShaka", "Coming soon");
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Sign-up (me)")){
					Intent it = new Intent(MainActivity.this,signupone.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("New User Signup")){
					Intent it = new Intent(MainActivity.this,SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if(arg0.getAdapter().getItem(arg2).toString().equals("Business Setup")){

					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","org");
						startActivity(it);

					}
					else if(cd.isConnectingToInternet()){
						startActivity(new Intent(MainActivity.this,manageorg.class));
					}else{
						Toast.makeText(MainActivity.this, "No internet connection",Toast.LENGTH_LONG).show();
					}
				}

				if(arg0.getAdapter().getItem(arg2).toString().equals("New Biz Setup")){

					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","org");
						startActivity(it);

					}else if(cd.isConnectingToInternet()){
						Intent ii = new Intent(MainActivity.this,manageorg.class);
						ii.putExtra("For","New");

						startActivity(ii);

					} else{
						Toast.makeText(MainActivity.this, "No internet connection",Toast.LENGTH_LONG).show();
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Refresh")){

					// A new GPSTracker replaces the one from onCreate before the location is read.
					gps = new GPSTracker(MainActivity.this);

					Location lastLocation = gps.getLocation();
					if (lastLocation != null) {
						updateLoc(lastLocation);
					}

					// The dashboard is refreshed only when a password is stored.
					if (!userpass.equals("")){
						updateDashboard();
					}
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("View Pricing")){

							Intent iiii = new Intent(MainActivity.this,BuyCreditForm.class);
							iiii.putExtra("For", "View");
							startActivity(iiii);

				}

				currentcompanyname = compniespreferences.getString("currentcompanyname", null);
				if (currentcompanyname != null) {
					if (arg0.getAdapter().getItem(arg2).toString().contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {
					}
				}
			// The drawer list is rebuilt after every tap, whatever item it was.
			invalidatedrawerlist();

			}
		});


		tododb = new TodoDBClass(MainActivity.this);
		cd = new ConnectionDetector(MainActivity.this);

		// This loop posts updateDashboard to mHandler1 every 3 seconds and has no exit. mHandler1
		// must be set before the first post; any exception, including a failed post, is swallowed
		// and the loop tries again on the next tick.
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(3000);
						mHandler1.post(new Runnable() {
							@Override
							public void run() {
								updateDashboard();

							}
						});
					} catch (Exception e) {
					}
				}
			}
		}).start();


			int permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE);

			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
				// Below Android 10 the telephony device id is read, and deviceinfo becomes
				// "model@id". From Android 10 on, ANDROID_ID is used instead, and deviceinfo is
				// the model alone.
				if (myversion < Build.VERSION_CODES.Q) {
					final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					imei = tm.getDeviceId();
					Log.d("device IMEI number -->", imei);

					String str1 = Build.MODEL;
					deviceinfo = str1 + "@" + imei;
				}
				else {
					String str1 = Build.MODEL;
					imei = android.provider.Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
					deviceinfo = str1;
				}

			} else {
				// Request code 21. If the permission is not granted, imei keeps "" and deviceinfo
				// stays null.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 21);

			}

		pref = getApplicationContext().getSharedPreferences("activeuser", 0);
		editor = pref.edit();
		LayoutClockIN_OUT = (LinearLayout) findViewById(R.id.LayoutClockIN_OUT);
		Layout_DATA = (LinearLayout) findViewById(R.id.LaoutDATA);
		txtLmonthCmonth = (TextView) findViewById(R.id.txtLmonthCmonth);
		txtClockInTIMEDATE = (TextView) findViewById(R.id.txtClockInTIMEDATE);
		txtClockOutTIMEDATE = (TextView) findViewById(R.id.txtCLockOutTIMEDATE);
		txtClockInToday = (TextView) findViewById(R.id.txtClockINToday);
		txtLatitude = (TextView) findViewById(R.id.txtLatitude);
		txtLongitude = (TextView) findViewById(R.id.txtLongitude);
		txttimediff = (TextView) findViewById(R.id.txtClockInHours);
		txttimer = (TextView) findViewById(R.id.txtTimer);
		txtcurrentclockin = (TextView) findViewById(R.id.txtClockINToday);
		txtLmonthCmonthLayout1 = (TextView) findViewById(R.id.txtLmonthCmonthLayout1);
		txtjobcardcount = (TextView) findViewById(R.id.txttotaljobcards);
		txtmyjobcardssec = (TextView) findViewById(R.id.txtmyjobcards);
		txtcurrentjobcardsection = (TextView) findViewById(R.id.txtCurrentJobcardCompleted);
		txtcurrentjobcardsection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on this line loads the first job card row for this user and company and
				// fills obj from it. Private users always use company id "0".
				if (!userpass.equals("")) {
					String companyid;
					if (userType.equals("Private User")) {
						companyid = "0";
					} else {
						companyid = offlinedb.getmysqlid(currentcompanyname);
					}
					Cursor c = offlinedb.getJobcard(companyid, idnumber, userType);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();
							double t = 0.0;
							String pt;
							if (c.getString(c.getColumnIndex("manhours")) != null
									&& !c.getString(c.getColumnIndex("manhours")).equals("")) {
								pt = c.getString(c.getColumnIndex("manhours"));
							} else {
								pt = "0";
							}
							String at;
							if (c.getString(c.getColumnIndex("actual_hours")) != null
									&& !c.getString(c.getColumnIndex("actual_hours")).equals("")) {
								at = c.getString(c.getColumnIndex("actual_hours"));
							} else {
								at = "00";
							}
							if (!pt.equals("0")) {
								// The percentage is actual hours over planned hours, truncated to
								// a whole number: pt "8" and at "6" give 6 / 8 * 100 = 75. A pt of
								// "0", or an empty one, skips the division and leaves it at 0.
								t = Double.parseDouble(at) / Double.parseDouble(pt) * 100.0;
							}
							int percent = (int) t;
							if (at == null || at.equals("null")) {
								at = "00";
							}
							txtcurrentjobcardsection.setText("PT:" + pt + " AT:" + at + "=" + percent + "%");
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
							obj.setPlanedstartdate(c.getString(c.getColumnIndex("plannedstartdate")));
							obj.setPlanedenddate(c.getString(c.getColumnIndex("plannedenddate")));
							obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
							obj.setStockno(c.getString(c.getColumnIndex("stockno")));
							obj.setStockused(c.getString(c.getColumnIndex("stockused")));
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
							// An otherorg of "1" marks a card assigned to another organisation:
							// the assign type becomes "other" and orgid comes from the row. Any
							// other non-null value sets orgid to "0". A null otherorg leaves orgid
							// as it was.
							if (c.getString(c.getColumnIndex("otherorg")) != null) {
								if (c.getString(c.getColumnIndex("otherorg")).equals("1")) {
									obj.setAssignusertype("other");
									obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
									obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
								} else {
									obj.setEmail(c.getString(c.getColumnIndex("assignto")));
									obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
									obj.setOrgid("0");
								}
							}
							if (c.getString(c.getColumnIndex("assign_user_type")).equals("other")) {
								obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
							}
							obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
							String approvebyname = "";
							if (!userType.equals("Private User")) {
								if (c.getString(c.getColumnIndex("approve_by")) != null) {
									approvebyname = offlinedb.getApproveByName(c.getString(c.getColumnIndex("approve_by")));
								}
							} else if (c.getString(c.getColumnIndex("approve_by")) != null) {
								approvebyname = offlinedb.getApproveByPrivate(c.getString(c.getColumnIndex("approve_by")));
							}
							obj.setApprovedby(approvebyname);
							obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
							obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
							obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
							obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
							obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
							obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
							if (c.getString(c.getColumnIndex("last_updated_by")) != null) {
								obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
							} else {
								obj.setLastupdatedby("");
							}
							if (c.getString(c.getColumnIndex("last_update_by_type")) != null) {
								obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
							} else {
								obj.setLastupdateusertype("");
							}
							obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
							// This last setAssigndby wins over the assignto values set above, so
							// for a found row the "person" extra carries create_by.
							obj.setAssigndby(c.getString(c.getColumnIndex("create_by")));
						} else {
							// With no row the main fields are blanked. Fields not listed here keep
							// whatever obj held before.
							txtcurrentjobcardsection.setText("PT:00 AT:00 = 00%");
							obj.setTimestamp("");
							obj.setJobcardid("");
							obj.setId("");
							obj.setJobcardname("");
							obj.setDescription("");
							obj.setStatus("");
							obj.setPercentcompleted("");
							obj.setItemname("");
							obj.setItemprogress("");
							obj.setItemhours("");
							obj.setDescription("");
							obj.setPlanedstartdate("");
							obj.setPlanedenddate("");
							obj.setProject("");
							obj.setAvailability("");
							obj.setExpectedmanhours("");
							obj.setCreatedby("");
							obj.setApprovedby("");
							obj.setCustomer("");
							obj.setLastupdateddate("");
							obj.setLastupdatedby("");
							obj.setLastupdateusertype("");
						}
					}
				}
				// The progress screen opens on every tap, including with no stored password or no
				// cursor, and carries whatever obj holds at that moment.
				Intent it = new Intent(MainActivity.this, JobcardProgress.class);
				it.putExtra("jobcardid", obj.getJobcardid());
				it.putExtra("userid_timestamp", obj.getTimestamp());
				it.putExtra("id", obj.getId());
				it.putExtra("title", obj.getJobcardname());
				it.putExtra("dateils", obj.getDescription());
				it.putExtra("person", obj.getAssigndby());
				it.putExtra("percent", obj.getPercentcompleted());
				it.putExtra("itemname", obj.getItemname());
				it.putExtra("itemprogress", obj.getItemprogress());
				it.putExtra("itemhour", obj.getItemhours());
				it.putExtra("description", obj.getDescription());
				it.putExtra("plannedstartdate", obj.getPlanedstartdate());
				it.putExtra("plannedenddate", obj.getPlanedenddate());
				it.putExtra("project", obj.getProject());
				it.putExtra("txtpublicprivate", obj.getAvailability());
				it.putExtra("txtexpectedmanhour", obj.getExpectedmanhours());
				it.putExtra("txtcreatedby", obj.getCreatedby());
				it.putExtra("txtapprovedby", obj.getApprovedby());
				it.putExtra("attachment", obj.getAttachment());
				it.putExtra("Status", obj.getStatus());
				it.putExtra("customer", obj.getCustomer());
				it.putExtra("Lastupdateddate", obj.getLastupdateddate());
				it.putExtra("Lastupdatedby", obj.getLastupdatedby());
				it.putExtra("Lastupdatedtype", obj.getLastupdateusertype());
				it.putExtra("jobcardissue", obj.getJobcardissue());
				it.putExtra("jobcardnumber", obj.getJobcardnumber());
				it.putExtra("ordernumber", obj.getOrdernumber());
				it.putExtra("helpdesknumber", obj.getHelpdesknumber());
				it.putExtra("jobcardtype", obj.getJobcardtype());
				it.putExtra("referencenumber", obj.getReferencenumber());
				it.putExtra("dateofcall", obj.getDateofcall());
				it.putExtra("priority", obj.getPriority());
				it.putExtra("supplier", obj.getSupplier());
				it.putExtra("site1", obj.getSite1());
				it.putExtra("site2", obj.getSite2());
				it.putExtra("site3", obj.getSite3());
				it.putExtra("vehicleid", obj.getVehicleid());
				it.putExtra("persondays", obj.getPersondays());
				it.putExtra("issuedate", obj.getIssuedate());
				it.putExtra("persondaystocomplete", obj.getPersondaystocomplete());
				it.putExtra("staffnumber", obj.getStaffnumber());
				it.putExtra("daystocomplete", obj.getDaystocomplete());
				startActivity(it);
			}
		});

		// Restore the running clock-in timer for the current user and company.
		if (userType != null && idnumber != null) {
			String prefname;
			if (userType.equals("Private User")) {
				// Private users have one record per userid, while other types are keyed by type
				// and userid. A user whose type changes therefore reads a different record.
				prefname = "currentclockininfoPrivate" + idnumber;
			} else {
				prefname = "currentclockininfo" + userType + idnumber;
			}
			SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, 0);
			prefclockin.edit();
			if (prefclockin != null) {
				myDate = prefclockin.getString("currentclockintime", "00:00:00");
				String date1 = prefclockin.getString("clockdate", "00:00:00");
				String time = prefclockin.getString("clocktime", "00:00:00");
				String role = prefclockin.getString("userid", "0");
				String comapny = prefclockin.getString("company", "0");
				// The timer resumes only if the stored state is not clocked out and belongs to the
				// same userid and company name as now. Otherwise the views keep their layout text.
				if (prefclockin.getString("Clockout", "false").equals("false") && role.equals(idnumber)
						&& comapny.equals(currentcompanyname)) {
					// "00:00:00" is the stored placeholder for no clock-in time.
					if (!myDate.equals("00:00:00")) {
						myThread = null;
						Runnable myRunnableThread = new CountDownRunner();
						myThread = new Thread(myRunnableThread);
						myThread.start();
						txtcurrentclockin.setText(time + "\n" + date1);
					} else if (myDate.equals("00:00:00")) {
						txtcurrentclockin.setText("00:00:00\n00:00:00");
						txttimer.setText("00:00:00");
					}
				}
			}
		}
		// The dashboard panels are shown and filled only once a password is stored.
		userpass = tododb.getUserPassword();
		if (!userpass.equals("")) {
			LayoutClockIN_OUT.setVisibility(View.VISIBLE);
			Layout_DATA.setVisibility(View.VISIBLE);
			txtLmonthCmonth.setVisibility(View.VISIBLE);
			viewline.setVisibility(View.VISIBLE);
			txtLmonthCmonthLayout1.setVisibility(View.VISIBLE);
			updateDashboard();
		}
		myOpenMapView = (MapView) findViewById(R.id.openmapview);
		// MAPNIK tiles are requested with the user agent set at the top of onCreate.
		myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
		myOpenMapView.setBuiltInZoomControls(true);
		myOpenMapView.setMultiTouchControls(false);
		manullock = (Button) findViewById(R.id.buttonclock);
		// Long presses are consumed and multi-touch is off. The touch listener returns false, so
		// the map still handles plain touches and its zoom buttons.
		myOpenMapView.setLongClickable(false);
		myOpenMapView.setClickable(false);
		myOpenMapView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		myOpenMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		manullock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Private users open organisation management from this button; any other type, or
				// a null one, opens the manager view.
				if (userType != null) {
					if (userType.equals("Private User")) {
						Intent it = new Intent(MainActivity.this, manageorg.class);
						startActivity(it);
					} else {
						Intent it = new Intent(MainActivity.this, ExpandableTodoManager.class);
						startActivity(it);
					}
				} else {
					Intent it = new Intent(MainActivity.this, ExpandableTodoManager.class);
					startActivity(it);
				}
			}
		});
		myMapController = myOpenMapView.getController();
		// This is zoom level 11; higher values zoom in further.
		myMapController.setZoom(11);
		ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
			@Override
			public boolean onItemLongPress(int index, OverlayItem item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				// Returning true marks marker taps as handled.
				return true;
			}
		};
		overlayItemArray = new ArrayList<OverlayItem>();
		DefaultResourceProxyImpl defaultResourceProxyImpl = new DefaultResourceProxyImpl(this);
		MyItemizedIconOverlay myItemizedIconOverlay = new MyItemizedIconOverlay(overlayItemArray,
				myOnItemGestureListener, defaultResourceProxyImpl);
		myOpenMapView.getOverlays().add(myItemizedIconOverlay);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Opens the date settings whenever automatic time is switched off.
		datetimeseterthread =   new Thread(new Runnable() {
		long	curTime;
			@Override
			public void run() {
			Intent inTime=new Intent(Settings.ACTION_DATE_SETTINGS);
			inTime.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			while (true) {
				// Location is polled on each pass as well, once every 5 seconds.
				gps.getLocation();

				try {
					Thread.sleep(5000);

					// AUTO_TIME is read through Settings.System with the Global key. A value of 0,
					// which is also the default when the key is missing, means automatic time is
					// off.
					int nAutoTimeStatus = Settings.System.getInt(getContentResolver(),
							Settings.Global.AUTO_TIME, 0);

							if (nAutoTimeStatus==0) {
								inTime.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// This reopens date settings every 5 seconds while automatic time
								// stays off. Because of FLAG_ACTIVITY_NEW_TASK, a cancelled result
								// for request code 1 comes back at once rather than when the user
								// leaves settings.
								startActivityForResult(inTime, 1);
							}
				} catch (Exception e) {
				}
			}}
		});

		thread = new Thread(new Runnable() {
			public void run() {
				// flag is checked once per second; once it is false the loop ends and the thread
				// finishes.
				while (flag == true) {
					try {
						Thread.sleep(1000);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								UsbManager usbman = (UsbManager) getSystemService(USB_SERVICE);

								if (usbman == null) {
									btn02.setEnabled(false);
									btn3.setEnabled(false);
									loginwithfinger.setEnabled(false);

								} else {
									HashMap<String, UsbDevice> devlist = usbman.getDeviceList();
									// Any attached USB device enables the fingerprint buttons; the
									// device class read below does not change that.
									if (devlist.size() == 0) {
										btn02.setEnabled(false);
										btn3.setEnabled(false);
										loginwithfinger.setEnabled(false);

									} else {
										Iterator<UsbDevice> deviter = devlist.values().iterator();
										while (deviter.hasNext()) {
											UsbDevice tmpusbdev = deviter.next();
											tmpusbdev.getDeviceClass();
										}
										btn02.setEnabled(true);
										btn3.setEnabled(true);

										// Finger login is offered only while no password is
										// stored.
										if (userpass.equals("")) {
											loginwithfinger.setEnabled(true);
										}else{
											loginwithfinger.setEnabled(false);
										}
									}
								}
							}
						});
					} catch (Exception e) {
					}
				}
			}
		});
		startService(new Intent(MainActivity.this,offlinebackground.class));
		tododb.sendOfflinebizprofile();
		// Every minute, uploads data stored offline while a connection is available.
		getdatathred = new Thread(new Runnable() {
			public void run() {
				while (flag == true) {
					try {
						// The upload runs one pass per minute, and the loop stops once flag turns
						// false.
						Thread.sleep(60000);
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Without a connection nothing is sent, and queued data waits for
								// the next pass.
								if (cd.isConnectingToInternet()) {
									new Getuserdata().execute();
									String datago = tododb.sendOfflineJobcardProgress();
									// An empty string means nothing of this kind is queued, so no
									// request is made.
									if (!datago.equals("")) {
										String posturl = (String)getText(R.string.postreceiverurl) + "offline_jobcard_progress_service.php";
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("jobcard", datago));
										try {
											String Servermessage = "";
											JSONObject json = new JSONParser().makeHttpRequest(posturl, "post", params);
											Servermessage = json.getString("data");

											// The local queue is deleted only after the reply
											// parses and holds "data". Any failure leaves it for
											// the next minute. The same rule holds for each upload
											// below, and each kind succeeds or fails on its own.
											tododb.deleteSyncJobcardprogress();
											Log.d("offline : ", Servermessage + " completed");

										} catch (Exception e) {
											Log.e("offline : ", "Failed jobcard");
										}
									}

									String offlinelocindata = tododb.sendOfflineClocking();
									if (!offlinelocindata.equals("")) {
										String posturl = (String)getText(R.string.postreceiverurl) + "offline_clocking_data.php";
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("clock", offlinelocindata));
										try {
											String Servermessage = "";
											JSONObject json = new JSONParser().makeHttpRequest(posturl, "post", params);
											Servermessage = json.getString("data");

											tododb.deleteAllClock();
											Log.d("offline : ", Servermessage + ", clocking  completed");

										} catch (Exception e) {
											Log.e("offline : ", "Failed clocking");
										}
									}
									String sendoffline = tododb.sendOfflineEnrolluser();
									if (!sendoffline.equals("")) {
										String posturl = (String)getText(R.string.postreceiverurl) + "offline_enroll_service.php";
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("enroll", sendoffline));
										try {
											String Servermessage = "";
											JSONObject json = new JSONParser().makeHttpRequest(posturl, "post", params);
											Servermessage = json.getString("data");

											tododb.deleteAllenroll();
											Log.d("offline : ", Servermessage + ", enroll  completed");

										} catch (Exception e) {
											Log.e("offline : ", "Failed enroll");
										}
									}
									String offlineprofile = tododb.sendOfflineProfile();
									Log.e("offlineProfile", offlineprofile);
									if (!offlineprofile.equals("")) {
										String posturl = (String)getText(R.string.postreceiverurl) + "offline_manage_profile_service.php";
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("profile", offlineprofile));

										try {
											String Servermessage = "";
											JSONObject json = new JSONParser().makeHttpRequest(posturl, "post", params);
											Servermessage = json.getString("data");

											tododb.deleteUserProfile();
											Log.d("offline : ", Servermessage + ", profile  completed");

										} catch (Exception e) {
											Log.e("offline : ", "Failed profile");

										}
									}
									String offlineavailableTime = tododb.sendOfflineAvailability();
									if (!offlineavailableTime.equals("")) {
										String posturl = (String)getText(R.string.postreceiverurl) + "offline_availability_service.php";
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("availabledata", offlineavailableTime));

										try {
											String Servermessage = "";
											JSONObject json = new JSONParser().makeHttpRequest(posturl, "post", params);
											Servermessage = json.getString("data");

											tododb.deleteAllAvailability();
											Log.d("offline : ", Servermessage + ", availability  completed");

										} catch (Exception e) {
											Log.e("offline : ", "Failed availability");

										}
									}

									Log.e("sendoffline data", "send offline datajkjkj");
								}
							}
						});

					} catch (Exception e) {
					}
				}
			}
		});
		ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(this);
		myOpenMapView.getOverlays().add(myScaleBarOverlay);
		btn01 = (Button) findViewById(R.id.button1);
		btn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userpass = tododb.getUserPassword();
				if (userpass.equals("")){
					Intent it;

					it = new Intent(MainActivity.this, Mainlogin.class);
					it.putExtra("activity","manual");

					startActivity(it);
			}
				else{
					// Clocking in is stored locally. The menu title is then set to match the login
					// state.
					insertClockinsToLocal("IN");

				}
				if (userpass.equals("")){
			mainMenu.findItem(R.id.action_manageprofile).setTitle("Login");
			invalidateOptionsMenu();
		}else{
			mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
					invalidateOptionsMenu();
		}
			}
		});


		btnmyclockinsec=(Button) findViewById(R.id.btnmyclockinsec);
		btnmyclockinsec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userpass = tododb.getUserPassword();
				if (userpass.equals("")){
					Intent it;
					it = new Intent(MainActivity.this, Mainlogin.class);
					it.putExtra("activity","manualout");

					startActivity(it);

				}
				else{

					insertClockinsToLocal("OUT");
					String companyid=offlinedb.getmysqlid(currentcompanyname);

					// The company id comes from the company name read at start. Clocking out also
					// updates job card status for that company.
					updateJobcardStatus(companyid);
            }
			}
		});
		scanvehicledisk=(Button)findViewById(R.id.scanvehicledisk) ;
		scanvehicledisk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userpass = tododb.getUserPassword();
				if (userpass.equals("")){
					Intent it;
					it = new Intent(MainActivity.this, Mainlogin.class);
					it.putExtra("activity","login");

					startActivity(it);
				}else{
					Intent it = new Intent(MainActivity.this, ClockWithPhoto_Main.class);
					startActivityForResult(it, 3);
				}
			}
		});
		btn02 = (Button) findViewById(R.id.button2);
		btn02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
				pref.edit();
				pref.getString("mobileterminal", null);


				Intent iOpenFP = new Intent(MainActivity.this,
						SignOffActivity.class);
				// The fingerprint screens share request code 2. "inout" tells SignOffActivity
				// which direction to clock, while the login screen gets "activity" instead.
				iOpenFP.putExtra("inout", "IN");
				iOpenFP.putExtra("userid", idnumber);
				startActivityForResult(iOpenFP, 2);

			}
		});
		btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
				pref.edit();
				pref.getString("mobileterminal", null);
				Intent iOpenFP = new Intent(MainActivity.this,
						SignOffActivity.class);
				iOpenFP.putExtra("inout", "OUT");
				iOpenFP.putExtra("userid", idnumber);
				startActivityForResult(iOpenFP, 2);

			}
		});
		loginwithfinger = (Button) findViewById(R.id.loginwithfinger);
		loginwithfinger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
				pref.edit();
				pref.getString("mobileterminal", null);
				Intent iOpenFP = new Intent(MainActivity.this,
						LoginUsingFingerPrint.class);
				iOpenFP.putExtra("activity", "login");
				startActivityForResult(iOpenFP, 2);

			}
		});
		btn03 = (Button) findViewById(R.id.button3);
		btn03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ExapandableTodo.class);
				startActivity(intent);
			}
		});
		PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		// A SCREEN_DIM wake lock keeps the screen on, dimmed, while it is held.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "sc");
		wakeLock.acquire();

		GlobalData.CreateDir();
		GlobalData.LoadFileList();
		GlobalData.LoadUsersList();
		GlobalData.LoadRecordsList();

		// At most 2 streams play at once.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIda = soundPool.load(this, R.raw.start, 1);
		soundIdb = soundPool.load(this, R.raw.stop, 1);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// soundflag is set on the first completed load, whatever its status. It can
				// therefore be true while the second sound is still loading or after a load has
				// failed.
				soundflag = true;
			}
		});


		SharedPreferences pref1 = getApplicationContext().getSharedPreferences("finger_device_cloud", 0);
		SharedPreferences.Editor editor11= pref1.edit();
		// This is written on every start, so "mobileterminal" reads "1" after onCreate; the
		// drawer's fingerprint entries check this value.
		editor11.putString("mobileterminal", "1");
		editor11.commit();


		// A stored userid selects the signed-in drawer. The five starting items stay in place, and
		// these entries are added after them.
		if (idnumber!=null){
			new getmedicalexpirytdate().execute();
			// For signed-in users the clock button is disabled unless their type is Admin.
			manullock.setEnabled(false);
			if (userType!=null){
				if (userType.equals("Admin")) {
					manullock.setVisibility(View.VISIBLE);
					manullock.setEnabled(true);
				}}
				add_login.add("LOG OUT");
			add_login.add("New Biz Setup");
				currentcompanyname =compniespreferences.getString("currentcompanyname", null);
				if (currentcompanyname != null) {
					// The account line reads "company : type : userid", or "type : userid" when no
					// company is stored.
					add_login.add(currentcompanyname+" : "+prefuser.getString("type", "")+" : "+prefuser.getString("userid", ""));
				}else{
					add_login.add(prefuser.getString("type", "")+" : "+prefuser.getString("userid", ""));
				}
					add_login.add("Refresh");
			add_login.notifyDataSetChanged();
		}
else{
			// For the signed-out state the list is cleared and rebuilt with Sign-in first, and
			// both fingerprint login and the clock button are made available.
			add_login.clear();
			add_login.add("Sign-in");
			add_login.add("New User Signup");

			add_login.add("New Biz Setup");
			add_login.add("Refresh");
			add_login.notifyDataSetChanged();
			manullock.setVisibility(View.VISIBLE);
			manullock.setEnabled(true);
			loginwithfinger.setEnabled(true);
			loginwithfinger.setVisibility(View.VISIBLE);
		}


	}

}
