/*
 * Runs a clocking and job-card dashboard. onCreate loads the user id, role and company from shared
 * preferences, wires the buttons and a drawer whose tapped item text picks the action, and starts
 * threads that rerun updateDashboard every three seconds and upload queued offline records every
 * minute. insertClockinsToLocal writes each clocking to the local session table and to a per-user
 * clock preferences file; onCreate and onActivityResult read that file back to resume a
 * CountDownRunner timer that calls doWork. Fused location fills lattitude and logitude for stored
 * clockings, while GPSTracker fixes reach the osmdroid map through updateLoc. An empty userpass
 * counts as signed out.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AdapterView;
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
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.manager.ExpandableTodoManager;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.printpdf.PrintPdfTodo;
import garrifen.com.android.printpdf.SeletUserManager;
import garrifen.com.android.taxi.TodoTaxi;
import garrifen.com.android.todo.ExapandableTodo;
import garrifen.com.android.todo.FindAvailable;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.offlinebackground;
import garrifen.com.android.todo.signupone;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.clockwithphoto.ClockWith_Note;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.service.JSONParser;
import com.google.android.gms.location.LocationServices;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Base64;
import android.view.MenuItem;
import android.location.Criteria;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.osmdroid.util.GeoPoint;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.IntentSender;
import android.os.Looper;
import android.support.annotation.NonNull;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import android.app.ProgressDialog;
import org.json.JSONArray;
import org.json.JSONException;
import android.graphics.Canvas;
import android.graphics.Point;
import garrifen.com.co.fgtit.data.XmlParase;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MainActivity extends Activity {

    /**
     * Clock-in/out panel and data panel; onCreate makes both visible only when a stored password
     * exists.
     */
    LinearLayout LayoutClockIN_OUT, Layout_DATA;
    TextView txtLatitude, txtLongitude, txtcurrentclockin,txtjobcardcount,callweb;
    private BaiduMap mBaiduMap;
    private MapView myOpenMapView;
    private IMapController myMapController;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Menu mainMenu;
    ArrayList<OverlayItem> overlayItemArray;
    /**
     * Device identifier stored with each local clocking. It is the telephony device id below
     * Android Q and the secure ANDROID_ID from Q on, and it stays empty until READ_PHONE_STATE has
     * been granted.
     */
    String imei = "";
    public final int REQUEST_READ_PHONE_STATE = 21;
    String DefaultAcivity = "";
    /**
     * Set true in onActivityResult after a return with a stored user id, and false by the menu log
     * out.
     */
    boolean islogin = false;
    /**
     * Connectivity checker. It is created in onCreate after the click listeners are registered,
     * which is enough because the listeners only run once onCreate has returned.
     */
    ConnectionDetector cd;
    private TextView txtView;

    /**
     * The "activeuser" preferences; both log-out paths use its editor to set "isactive" to null.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * The "uerid" preferences file holding "userid" and "type". Both log-out paths clear it, after
     * which idnumber and userType read back as null.
     */
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;
    private String btAddress = "";
    /**
     * Time of the last exit request in exitApplication, in epoch milliseconds. It starts at 0, so
     * the first request always falls outside the two-second window.
     */
    private long exitTime = 0;
    /**
     * Clock-in time of day in "hh:mm:ss aa" form, which doWork measures against; "00:00:00" stands
     * for no running clock-in.
     */
    String myDate = "";
    /**
     * Signed-in user id from the "userid" preference. It is null when signed out and set to "" by
     * the menu log out.
     */
    String idnumber = "";
    /**
     * Role label such as "Admin", "Manager" or "Private User". It selects the numeric role code,
     * the per-user clock preference file name and several menu and button variants.
     */
    String userType = "";
    /**
     * Local store for the saved password, queued offline data and login rows; getUserPassword
     * returning "" is read as signed out.
     */
    TodoDBClass tododb;
    /**
     * Local store for clockings, job cards and company ids; it is closed in onDestroy.
     */
    OfflineDBClass offlinedb;
    /**
     * Set true when SoundPool reports a finished sample load.
     */
    private boolean soundflag=false;
    TextView txttimer,txttimediff;
    Button btnclockwithnote, btnmyjobcards, btnsignjobcard,btncreatejobcard;
    Thread datetimeseterthread;
    private Button scanvehicledisk, btnfingerclockout,btnmyclockinsec;
    private Button btnclockin,btnfingerclockin,btntodolist;
    private Button loginwithfinger;
    /**
     * Request code for ClockWithPhoto_Main; onActivityResult refreshes the map location when that
     * screen returns.
     */
    private static final int Clock_with_Photo = 3;
    TextView btnhome,btnnext,btnback,btndefault;
    View viewline;
    String userpass;
    TextView txtmyjobcardssec,txtcurrentjobcardsection;
    Intent offlineactivity;
    Button manullock;
    /**
     * Adapter behind the drawer list. Each item's text doubles as the command that the drawer
     * click handler matches.
     */
    ArrayAdapter<String> add_login;
    String companies;
    String currentcompany,currentcompanyname;
    boolean isComapnyAssigned;
    /**
     * The "usercompany" preferences holding the current company name; cleared on log out.
     */
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    ArrayList<String> list_drawer_menu_logedin;
    ArrayList<String> list_drawer_menu_notloged;
    public LocationClient mLocationClient = null;
    /**
     * Location listener instance that writes the received coordinates into the latitude and
     * longitude labels.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Created on the thread that constructs the activity, which is the main thread, so runnables
     * posted here from background loops run on the UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * Same kind of UI-thread handler; only the three-second dashboard refresh loop uses it.
     */
    Handler mHandler1 = new Handler();
    /**
     * Latest fix from the fused provider callback; updateUI copies it into lattitude and logitude.
     */
    private Location mCurrentLocation;
    /**
     * Loop guard for the background threads. It is volatile so that a clear in onDestroy or
     * exitApplication is seen by each loop on its next check.
     */
    volatile boolean flag = true;
    /**
     * Task and timer pair started by TimerStart and cancelled by TimeStop; both are null when no
     * timer is running.
     */
    private TimerTask startTask;
    private Timer startTimer;
    Handler startHandler;
    Thread getdatathred;
    Thread thread;
    Thread refreshthread;
    String mtitle="";
    /**
     * Request code 20, handled in onActivityResult to reload the user, role and clock timer after
     * a return.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final String TAG = MainActivity.class.getSimpleName();
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Screen-dim wake lock acquired near the end of onCreate and released in onDestroy if still
     * held.
     */
    private PowerManager.WakeLock wakeLock;
    TextView onofflocation;
    Location clocation;
    /**
     * Coordinates copied from mCurrentLocation by updateUI and stored with each local clocking;
     * they stay null until the first fused fix arrives.
     */
    Double logitude;
    Double lattitude;
    /**
     * Device model, with "@" and the device id appended below Android Q. Sendclocking sends it as
     * "Status", and the local row stores it as "model".
     */
    String deviceinfo;
    TextView txtClockInToday, txtLmonthCmonth, txtLmonthCmonthLayout1,txtClockInTIMEDATE,txtClockOutTIMEDATE;
    /**
     * Callback and request for fused location updates. Both are built in onCreate, and onResume
     * rebuilds only the request.
     */
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Ten seconds for both the normal and the fastest interval, so fused updates arrive at most
     * every ten seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final int RE_WORK0 = 0;
    private static final int RE_WORK1 = 1;
    private static final int RE_WORK2 = 2;
    private static final int FLAG_HOMEKEY_DISPATCHED = -2147483648;

    private SoundPool soundPool;
    private int soundIda;
    private int soundIdb;
    public Thread myThread=null;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Cleared when the settings check fails with a change that cannot be made from this screen.
     */
    private Boolean mRequestingLocationUpdates = false;
    /**
     * Location helper; several paths replace it with a fresh instance before reading a fix.
     */
    GPSTracker gps;
    /**
     * Request code passed to the location settings resolution dialog in startLocationUpdates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    LocationManager locationManager;
    /**
     * Request codes for storage and location permission, both handled in
     * onRequestPermissionsResult.
     */
    public static final int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Job card shown in the current-job-card summary. updateDashboard, the summary click and
     * async_getjobcardstat fill it, and the summary click reads it when it opens JobcardProgress.
     */
    jobcardModel obj = new jobcardModel();
    String buildversion = "";

    /**
     * Network provider listener registered by NetLocationInit; each fix goes to GetLocationInfo
     * and other provider events are ignored.
     */
    private LocationListener netlocationListener =new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            GetLocationInfo(location);
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * GPS provider listener registered by GpsLocationInit; it forwards fixes the same way.
     */
    private LocationListener gpslocationListener =new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            GetLocationInfo(location);
        }
        @Override
        public void onProviderDisabled(String provider) {

        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * GPS status listener added by GpsLocationInit; every event falls to the default case and
     * returns.
     */
    private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                default:
                    return;
            }
        }
    };

	// Runs doWork() once a second until stopped.
    class CountDownRunner implements Runnable {
        /**
         * Outer loop flag. stopThread clears it, and run also clears it once the inner loop has
         * ended.
         */
        private volatile boolean running = true;

        public void run() {
            while (running) {
                // The inner loop only ends on an interrupt, so interrupting myThread is what stops
                // the timer.
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // doWork only posts to the UI thread, so each tick costs one post. Any
                        // exception other than an interrupt is swallowed and the loop keeps
                        // ticking.
                        doWork();
                        Thread.sleep(1000); // Pause of 1 Second
                    } catch (InterruptedException e) {
                        // sleep clears the interrupt status when it throws, so setting it again
                        // here lets the inner loop condition see the interrupt and exit.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                    }
                }
                // an interrupted timer thread ends instead of spinning
                running = false;
            }
        }

        /**
         * Interrupts whatever thread myThread holds at the time of the call, which is this timer
         * only while the field has not been replaced.
         */
        public void stopThread() {
            running = false;
            myThread.interrupt();
        }
    }

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Asks for external storage access when it is not yet granted; the grant handler then
		// recentres the map on the last GPS fix.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.
					requestPermissions(this,
							new String[]
									{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							MY_WRITE_EXTERNAL_STORAGE_CODE);
		// osmdroid sends this value as the user agent on tile downloads.
		OpenStreetMapTileProviderConstants
				.setUserAgentValue("garrifen.com");

		// Created before any listener is registered, since the drawer, clock and result handlers
		// read fixes from it.
		gps = new GPSTracker(MainActivity.this);
		offlinedb=new OfflineDBClass(MainActivity.this);
		// Shows the up arrow, which onOptionsItemSelected turns into a drawer open or close.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);

		// This permissive policy is replaced two statements later by the logging policy, so only
		// the second one takes effect.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Detects disk reads, disk writes and network use on the main thread and only logs them,
		// so such calls inside handlers posted to the UI thread are reported rather than stopped.
		StrictMode.ThreadPolicy logPolicy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build();
		StrictMode.setThreadPolicy(logPolicy);

		// The file name "uerid" must match the name used in the log-out paths,
		// insertClockinsToLocal, Sendclocking and down_xml, which all read or clear the same
		// preferences.
		prefuser= getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		// Company selection lives in its own file, so log out clears it separately from the user
		// file.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		buildversion= compniespreferences.getString("buildversion", null);


		btnback = findViewById(R.id.txtback);
		 btnnext = findViewById(R.id.txtnext);
		btndefault = findViewById(R.id.txtdefault);
		btnhome = findViewById(R.id.txthome);



		// The callback and request must exist before buildLocationSettingsRequest adds the request
		// to the settings check, and startLocationUpdates needs that settings request, so this
		// order is required.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();
		startLocationUpdates();

		manullock = findViewById(R.id.buttonclock);
// A Private User gets the add-business icon on the manual lock button and any other known role
// gets the admin icon. With no role stored, the layout's own icon stays.
if (userType != null) {
	if ((userType.equals("Private User"))) {
		  Drawable imgResource = getResources().getDrawable(R.drawable.add_business);
	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
	  manullock = findViewById(R.id.buttonclock);
	  manullock.setCompoundDrawables(null, imgResource, null, null);
  } else {
	  Drawable imgResource = getResources().getDrawable(R.drawable.adminmod);
	  imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
	  manullock = findViewById(R.id.buttonclock);
	  manullock.setCompoundDrawables(null, imgResource, null, null);
  }
	}
		mdrawerly=findViewById(R.id.drawer_layout);
		mdrawerlist=findViewById(R.id.drawer_list);
		viewline=findViewById(R.id.viewline);
btncreatejobcard=findViewById(R.id.buttoncreateJobcard);
	btnmyjobcards=findViewById(R.id.buttonmyjobcards);
	btnsignjobcard=findViewById(R.id.buttonsignjobcard);
	btnclockwithnote=findViewById(R.id.buttonclockwithnote);
	// Every job card button follows the same rule. With no stored password it opens Mainlogin with
	// an "activity" extra naming the intended destination; otherwise it opens that destination
	// directly.
	btncreatejobcard.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
		// Opens the module saved as the default boot screen. "Clock Shaka" opens ManagerMain for a
		// Manager and another MainActivity otherwise, and each other known label opens its own
		// screen. "Clock Task" only opens when a user id is stored, and an unknown label or empty
		// value opens ModulesActivity.
		btndefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String defaultmodule=offlinedb.getlastDefualtmodule();
				if (!defaultmodule.equals("")&&defaultmodule!=null){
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
		// Opens the module list marked as coming from home and closes this screen so it is not
		// left underneath.
		btnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainActivity.this,ModulesActivity.class);
				it.putExtra("activity","home");
				startActivity(it);
				MainActivity.this.finish();
			}
		});
		// Back from the top bar just finishes this activity.
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.this.finish();

			}
		});

// With a stored password, lists the user's job cards in "manual" mode; otherwise login is asked to
// continue to "jobcard".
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
	// Opens the job card list for update or delete after the password check; without a password
	// login continues to "login".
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
	// ClockWith_Note is started for result with request code 4, and onActivityResult recentres the
	// map when it returns.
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

				startActivityForResult(it, 4);
			}

		}
	});

   		// Invalidating the options menu on every drawer open or close makes the framework call
   		// onPrepareOptionsMenu again.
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

		// Starting drawer items. The end of onCreate and invalidatedrawerlist replace them with
		// the items for the actual sign-in state.
		list_drawer_menu_logedin=new ArrayList<String>();
		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");
		list_drawer_menu_logedin.add("Device Information");
		list_drawer_menu_logedin.add("Refresh");

		add_login = new ArrayAdapter<String>(this,R.layout.drawer_list,list_drawer_menu_logedin);
		mdrawerlist.setAdapter(add_login);
		// Each tap is dispatched purely by the tapped item's text, so every label put into
		// add_login must equal one of the strings tested below character for character. After the
		// matching branch runs, invalidatedrawerlist rebuilds the list.
		mdrawerlist.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				ref_fragmant rrr = new ref_fragmant();
				Bundle bb = new Bundle();
				arg0.getAdapter().getItem(arg2).toString();
				bb.putString("name", arg0.getAdapter().getItem(arg2).toString());
				rrr.setArguments(bb);		FragmentManager fragmangar = getFragmentManager();
				FragmentTransaction ft = fragmangar.beginTransaction();

				ft.commit();
				// The drawer closes before any new screen starts.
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

				// Starts the sync service only when online and not already running, and moves the
				// map to the last GPS fix. It downloads the fingerprint user XML only when online
				// and a company is selected.
				if (arg0.getAdapter().getItem(arg2).toString().equals("Update (Sync)")) {
					if (cd.isConnectingToInternet()) {
						Toast.makeText(MainActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
						// isMyServiceRunning scans the running services, so a second start is
						// avoided.
						if (!isMyServiceRunning(Service_SyncWithWebDB.class)) {
							startService(new Intent(MainActivity.this, Service_SyncWithWebDB.class));
						}

					}

					Location lastLocation = gps.getLocation();
					if (lastLocation != null) {
						updateLoc(lastLocation);
					}
					boolean isConnectingToInternet = cd.isConnectingToInternet();
					// True only for a non-null, non-empty company name, which down_xml posts as
					// "company".
					boolean isYes = (currentcompanyname != null) &&
							!currentcompanyname.equals("");
					if (isConnectingToInternet && isYes) {
						new down_xml().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				// Runs the server round-trip test when online; offline it shows a one-button
				// notice instead.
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
				// Full sync and database backup each open their own screen, but only while a
				// connection is available.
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

				// Logs out locally. It clears "isactive", the stored password and both the user
				// and company preference files, asks GCMClientManager to unregister the old id in
				// the background, resets every dashboard label to zeros and marks the clock
				// preference as clocked out. idnumber and userType still hold the old user's
				// values here, because only the stored copies were cleared.
				if(arg0.getAdapter().getItem(arg2).toString().equals("LOG OUT")){
					editor.putString("isactive", null).commit();
					tododb.deleteUserPassword();
					prefuser= getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
					editoruser = prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();
					SharedPreferences.Editor companyprefuser = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE).edit();
					companyprefuser.clear();
					companyprefuser.commit();
					new GCMClientManager(MainActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
					showdialogokmessage("Cloud shaka", "Log out successful");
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
					String prefname = "currentClockinfo" + userType + idnumber;
					SharedPreferences pref121 = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
					SharedPreferences.Editor editor11 = pref121.edit();
					editor11.putString("clockdate", "00:00:00");
					editor11.putString("clocktime", "00:00:00");
					editor11.putString("Clockout", isclockout);
					editor11.commit();
					// After the reset the menu is rebuilt, and the manual lock and finger login
					// buttons are enabled again for a signed-out user.
					invalidateOptionsMenu();
					manullock.setVisibility(View.VISIBLE);
					Drawable imgResource = getResources().getDrawable(R.drawable.adminmod);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(), imgResource.getIntrinsicHeight());
					manullock.setCompoundDrawables(null, imgResource, null, null);
					manullock.setEnabled(true);
					loginwithfinger.setEnabled(true);
					loginwithfinger.setVisibility(View.VISIBLE);

				}
				// Both labels send an IN clocking to the server through Sendclocking, which falls
				// back to the local store when the server gives no answer. Without a password,
				// login is asked to continue to "manual".
				if (arg0.getAdapter().getItem(arg2).toString().equals("Cloud-Shaka Clock") || arg0.getAdapter().getItem(arg2).toString().equals("Manual Clock-in")){
					userpass = tododb.getUserPassword();
					if (userpass.equals("")){
						Intent it;
							it = new Intent(MainActivity.this, Mainlogin.class);
							it.putExtra("activity","manual");

						startActivity(it);
				}else{
						new Sendclocking("IN").execute();
					}
				}
				// Same as the clock-in items, with an OUT clocking and "manualout" as the login
				// destination.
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
				// Opens FindAvailable with "status" set to "company" once a password is stored.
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
				// Uses userpass as last refreshed, not a fresh read. An Admin is sent to
				// SeletUserManager to pick a user for job card PDFs; other roles go to the Jobcard
				// screen.
				if (arg0.getAdapter().getItem(arg2).toString().equals("Job Cards")||arg0.getAdapter().getItem(arg2).toString().equals("Job Card")){

					if (userpass.equals("")){
						Intent it = (new Intent(MainActivity.this,Mainlogin.class));
						it.putExtra("activity","jobcard");
						startActivity(it);

					} else{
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
				// Job ID card printing needs a password and a connection, and passes the current
				// user id as "useridfrm".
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
				// Profile editing needs both a stored password and a connection; otherwise login
				// or a no-connection dialog is shown.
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
				// Biz profile needs only a stored password.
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
				// The three finger scan items only report a failure, and only when
				// "mobileterminal" is absent or "0"; with any other value nothing happens.
				// onCreate stores "1" there on each launch.
				if (arg0.getAdapter().getItem(arg2).toString().equals("Finger Scan")){
					SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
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
				if (arg0.getAdapter().getItem(arg2).toString().equals("Finger Scan Clock-in")){
					SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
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
					SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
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
				// Opens login and resets the shared "currentClockinfo" preferences to zero times
				// with "Clockout" set to "false".
				if (arg0.getAdapter().getItem(arg2).toString().equals("Sign-in")){

					Intent it = (new Intent(MainActivity.this,Mainlogin.class));
					it.putExtra("activity","login");
					startActivity(it);
					String isclockout="false";
					SharedPreferences pref1 = getApplicationContext().getSharedPreferences("currentClockinfo", MODE_PRIVATE);
					SharedPreferences.Editor editor1= pref1.edit();
					editor1.putString("clockdate", "00:00:00");
					editor1.putString("clocktime", "00:00:00");
					editor1.putString("Clockout", isclockout);
					editor1.commit();
				}
				if (arg0.getAdapter().getItem(arg2).toString().equals("Eye Scan")){
					showdialogokmessage("CloudShaka", "Coming soon");
				}
				// Both sign-up items use FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the
				// task is brought forward and the activities above it are finished.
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
				// "Business Setup" opens manageorg as is, while "New Biz Setup" adds "For" =
				// "New"; both need a password and a connection.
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
				// Builds a fresh GPSTracker and recentres the map on its fix when one exists. The
				// dashboard is reloaded only while signed in.
				if (arg0.getAdapter().getItem(arg2).toString().equals("Refresh")){

					gps = new GPSTracker(MainActivity.this);

					Location lastLocation = gps.getLocation();
					if (lastLocation != null) {
						updateLoc(lastLocation);
					}

					if (!userpass.equals("")){
						updateDashboard();
					}
				}
				// Opens the pricing form in view mode without any sign-in check.
				if (arg0.getAdapter().getItem(arg2).toString().equals("View Pricing")){

							Intent iiii = new Intent(MainActivity.this,BuyCreditForm.class);
							iiii.putExtra("For", "View");
							startActivity(iiii);

				}

				// Reloads the company name so the rebuilt list shows the current selection.
				currentcompanyname = compniespreferences.getString("currentcompanyname", null);
				if (currentcompanyname != null) {
					if (arg0.getAdapter().getItem(arg2).toString().contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {
					}
				}
			// Rebuilding after every tap makes the list follow any change a branch made, such as a
			// log out.
			invalidatedrawerlist();

			}
		});


		// The local stores are created here, after the listeners above that use them; this works
		// because no listener can run before onCreate returns.
		tododb = new TodoDBClass(MainActivity.this);
		cd = new ConnectionDetector(MainActivity.this);

		// This loop posts updateDashboard to mHandler1 every 3 seconds until flag is cleared at
		// destroy. mHandler1 must be set before the first post; any exception, including a failed
		// post, is swallowed and the loop tries again on the next tick.
		new Thread(new Runnable() {
			public void run() {
				while (flag) {
					try {
						Thread.sleep(3000);
						mHandler1.post(new Runnable() {
							@Override
							public void run() {
								// Checked again on the UI thread, because the post can run after
								// onDestroy has cleared the flag.
								if (flag) {
									updateDashboard();
								}

							}
						});
					} catch (Exception e) {
					}
				}
			}
		}).start();


			// With READ_PHONE_STATE granted, the device id is read now. Otherwise the permission
			// result handler fills imei and deviceinfo later, and until then imei is "" and
			// deviceinfo is null.
			int permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE);

			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				// Build.VERSION.SDK is the API level as a string, so this yields the same number
				// as SDK_INT.
				int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
				// Below Android Q the telephony device id is used and appended to the model,
				// giving deviceinfo of the form "model@id". From Q on the ANDROID_ID is used and
				// deviceinfo is the model alone.
				if (myversion < Build.VERSION_CODES.Q) {
					final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					imei = tm.getDeviceId();
					Log.d("device IMEI number -->", String.valueOf(imei));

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
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);

			}

		// Editor for the "activeuser" preferences, kept in the field that the log-out paths use.
		pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
		editor = pref.edit();
		LayoutClockIN_OUT = findViewById(R.id.LayoutClockIN_OUT);
		Layout_DATA = findViewById(R.id.LaoutDATA);
		txtLmonthCmonth = findViewById(R.id.txtLmonthCmonth);
		txtClockInTIMEDATE = findViewById(R.id.txtClockInTIMEDATE);
		txtClockOutTIMEDATE = findViewById(R.id.txtCLockOutTIMEDATE);
		txtClockInToday = findViewById(R.id.txtClockINToday);
		txtLatitude = findViewById(R.id.txtLatitude);
		txtLongitude = findViewById(R.id.txtLongitude);
		txttimediff = findViewById(R.id.txtClockInHours);
		txttimer = findViewById(R.id.txtTimer);
		// txtClockInToday and txtcurrentclockin are bound to the same view id, so both names write
		// the same TextView and the later write wins.
		txtcurrentclockin = findViewById(R.id.txtClockINToday);
		txtLmonthCmonthLayout1 = findViewById(R.id.txtLmonthCmonthLayout1);
		txtjobcardcount = findViewById(R.id.txttotaljobcards);
		txtmyjobcardssec = findViewById(R.id.txtmyjobcards);
		txtcurrentjobcardsection = findViewById(R.id.txtCurrentJobcardCompleted);
		// Refreshes the current job card from the local store and opens JobcardProgress with it.
		// When no password is stored the lookup is skipped and the screen opens with whatever obj
		// already holds.
		txtcurrentjobcardsection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!userpass.equals("")) {
					String companyid;
					// A Private User's job cards are stored under company id "0"; other roles look
					// up the company's remote id by name.
					if (userType.equals("Private User")) {
						companyid = "0";
					} else {
						companyid = offlinedb.getmysqlid(currentcompanyname);
					}
					Cursor c = offlinedb.getJobcard(companyid, idnumber, userType);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();
							// Computes the percentage of planned hours used. With manhours "8" and
							// actual_hours "2", 2 / 8 * 100 = 25 and the label reads "PT:8
							// AT:2=25%". A planned value of "0" skips the division and leaves 0,
							// and any text parseDouble cannot read throws.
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
								t = Double.parseDouble(at) / Double.parseDouble(pt) * 100.0;
							}
							// The cast truncates toward zero, so 2 of 3 hours, 66.67 percent,
							// shows as 66.
							int percent = (int) t;
							if (at == null || at.equals("null")) {
								at = "00";
							}
							txtcurrentjobcardsection.setText("PT:" + pt + " AT:" + at + "=" + percent + "%");
							// Copies the row into obj column by column; these column names must
							// match the job card table in the local store.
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
							// Expected man hours come from the same "manhours" column as the
							// planned figure.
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
							// Assigner and email start as "assignto". Later writes below override
							// them depending on the other-organisation flag, and the final
							// assigner write uses "create_by".
							obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
							obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
							// An "otherorg" value of "1" marks a card assigned outside the
							// company: the assign type becomes "other" and the org id comes from
							// the row. Any other non-null value sets org id "0", and a null flag
							// leaves both as already set.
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
							// The approver name is looked up by id in the company table for
							// company roles and in the private table for a Private User; a null
							// approver leaves the name empty.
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
							// This last write means obj's assigner is always the creator for a
							// local row, whatever was set above.
							obj.setAssigndby(c.getString(c.getColumnIndex("create_by")));
						} else {
							// With no started job card, the label shows zeros and the listed
							// fields are blanked. Fields not listed here, such as job card number
							// or priority, keep the values from an earlier card.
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
				// These extra keys are what JobcardProgress is handed. Both "dateils" and
				// "description" carry the description, and "person" carries the assigner.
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
			// The file name joins role and id, so role "Manager" and id "42" give
			// "currentclockininfoManager42"; a Private User gets "Private" in place of the role.
			// insertClockinsToLocal and doWork build the same name.
			String prefname;
			if (userType.equals("Private User")) {
				prefname = "currentclockininfoPrivate" + idnumber;
			} else {
				prefname = "currentclockininfo" + userType + idnumber;
			}
			SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
			prefclockin.edit();
			if (prefclockin != null) {
				myDate = prefclockin.getString("currentclockintime", "00:00:00");
				String date1 = prefclockin.getString("clockdate", "00:00:00");
				String time = prefclockin.getString("clocktime", "00:00:00");
				String role = prefclockin.getString("userid", "0");
				String comapny = prefclockin.getString("company", "0");
				// The timer resumes only if the stored state says clocked in, the stored user id
				// equals the current one and the stored company equals the current company. A
				// clock-out stores user "0" and company "0", and a null current company never
				// equals the stored name, so in either case nothing resumes.
				if (prefclockin.getString("Clockout", "false").equals("false") && role.equals(idnumber)
						&& comapny.equals(currentcompanyname)) {
					if (!myDate.equals("00:00:00")) {
						// A new CountDownRunner thread starts ticking from the stored clock-in
						// time in myDate.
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
		// Panels and monthly summary lines are shown only when a password is stored. The dashboard
		// is filled once at once instead of waiting for the three-second loop.
		userpass = tododb.getUserPassword();
		if (!userpass.equals("")) {
			LayoutClockIN_OUT.setVisibility(View.VISIBLE);
			Layout_DATA.setVisibility(View.VISIBLE);
			txtLmonthCmonth.setVisibility(View.VISIBLE);
			viewline.setVisibility(View.VISIBLE);
			txtLmonthCmonthLayout1.setVisibility(View.VISIBLE);
			updateDashboard();
		}
		// The map shows MAPNIK tiles with zoom buttons, and multi-touch and click handling are
		// turned off.
		myOpenMapView = findViewById(R.id.openmapview);
		myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
		myOpenMapView.setBuiltInZoomControls(true);
		myOpenMapView.setMultiTouchControls(false);
		manullock = findViewById(R.id.buttonclock);
		myOpenMapView.setLongClickable(false);
		myOpenMapView.setClickable(false);
		// Long clicks are consumed so nothing else reacts to them; plain touches are passed on.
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
		// The manual lock button opens organisation management for a Private User, and the manager
		// task screen for every other role or when no role is stored.
		manullock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// Zoom level 11 holds until updateLoc recentres the map on a fix.
		myMapController.setZoom(11);
		// Single taps on items are reported as handled and long presses are not.
		ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
			@Override
			public boolean onItemLongPress(int index, OverlayItem item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				return true;
			}
		};
		// This list is shared: setOverlayLoc replaces its contents and MyItemizedIconOverlay draws
		// its first entry.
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
			// The settings intent is built once and reused; FLAG_ACTIVITY_NEW_TASK lets it start
			// from this non-UI thread.
			Intent inTime=new Intent(Settings.ACTION_DATE_SETTINGS);
			inTime.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			while (true) {
				// Each pass also asks the GPS helper for a fix, then waits five seconds before
				// reading the automatic time setting.
				gps.getLocation();

				try {
					Thread.sleep(5000);

					// AUTO_TIME is 0 when network-provided time is off, and the date settings
					// screen opens on every five-second pass for as long as it stays off.
					int nAutoTimeStatus = Settings.System.getInt(getContentResolver(),
							Settings.Global.AUTO_TIME, 0);

							if (nAutoTimeStatus==0) {
								inTime.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivityForResult(inTime, 1);
							}
				} catch (Exception e) {
				}
			}}
		});

		// Each second, checks attached USB devices on the UI thread. With no USB service or no
		// devices, the two finger clock buttons and finger login are disabled. With any device,
		// both clock buttons are enabled, and finger login is enabled only while signed out.
		thread = new Thread(new Runnable() {
			public void run() {
				while (flag == true) {
					try {
						Thread.sleep(1000);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								UsbManager usbman = (UsbManager) getSystemService(USB_SERVICE);

								if (usbman == null) {
									btnfingerclockin.setEnabled(false);
									btnfingerclockout.setEnabled(false);
									loginwithfinger.setEnabled(false);

								} else {
									HashMap<String, UsbDevice> devlist = usbman.getDeviceList();
									if (devlist.size() == 0) {
										btnfingerclockin.setEnabled(false);
										btnfingerclockout.setEnabled(false);
										loginwithfinger.setEnabled(false);

									} else {
										// The device class is read for each device but does not
										// affect the result; any attached device counts.
										Iterator<UsbDevice> deviter = devlist.values().iterator();
										while (deviter.hasNext()) {
											UsbDevice tmpusbdev = deviter.next();
											tmpusbdev.getDeviceClass();
										}
										btnfingerclockin.setEnabled(true);
										btnfingerclockout.setEnabled(true);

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
		// Starts the offline background service and submits any queued business profile before the
		// upload loop begins.
		startService(new Intent(MainActivity.this,offlinebackground.class));
		tododb.sendOfflinebizprofile();
		// Every minute, uploads data stored offline while a connection is available.
		getdatathred = new Thread(new Runnable() {
			public void run() {
				while (flag == true) {
					try {
						Thread.sleep(60000);
					// The upload work is posted to the UI handler, so every HTTP request below
					// runs on the main thread.
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (cd.isConnectingToInternet()) {
									// Refreshes the local login table from the server before the
									// queued uploads.
									new Getuserdata().execute();
									String datago = tododb.sendOfflineJobcardProgress();
									if (!datago.equals("")) {
										// The script name is appended to the base address held in
										// the postreceiverurl string resource.
										String posturl = getText(R.string.postreceiverurl) + "offline_jobcard_progress_service.php";
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("jobcard", datago));
										try {
											String Servermessage = "";
											JSONObject json = new JSONParser().makeHttpRequest(posturl, "post", params);
											Servermessage = json.getString("data");

											tododb.deleteSyncJobcardprogress();
											Log.d("offline : ", Servermessage + " completed");

										} catch (Exception e) {
											Log.e("offline : ", "Failed jobcard");
										}
									}

									// Clockings are sent under "clock" to the offline clocking
									// script and then cleared with deleteAllClock.
									String offlinelocindata = tododb.sendOfflineClocking();
									if (!offlinelocindata.equals("")) {
										String posturl = getText(R.string.postreceiverurl) + "offline_clocking_data.php";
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
									// Enrolments go under "enroll", profiles under "profile" and
									// availability under "availabledata", in that order, after job
									// card progress and clockings.
									String sendoffline = tododb.sendOfflineEnrolluser();
									if (!sendoffline.equals("")) {
										String posturl = getText(R.string.postreceiverurl) + "offline_enroll_service.php";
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
										String posturl = getText(R.string.postreceiverurl) + "offline_manage_profile_service.php";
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
										String posturl = getText(R.string.postreceiverurl) + "offline_availability_service.php";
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
		getdatathred.start();
		// The scale bar overlay is added after the location overlay, so it is drawn on top.
		ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
		myOpenMapView.getOverlays().add(myScaleBarOverlay);
		// Clocks in to the local store when signed in; otherwise login is asked to continue to
		// "manual". The menu title is then updated, which needs mainMenu to have been set by
		// onCreateOptionsMenu.
		btnclockin = findViewById(R.id.button1);
		btnclockin.setOnClickListener(new View.OnClickListener() {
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


		// Clocks out locally, then puts the user's started job card in the current company on hold
		// through updateJobcardStatus.
		btnmyclockinsec=findViewById(R.id.btnmyclockinsec);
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

					updateJobcardStatus(companyid);
            }
			}
		});
		// Opens clocking with photo for result with request code 3 once a password is stored.
		scanvehicledisk=findViewById(R.id.scanvehicledisk) ;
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
					startActivityForResult(it, Clock_with_Photo);
				}
			}
		});
		// Finger clock in and out both open SignOffActivity with "inout" and the user id. Request
		// code 2 has no case in onActivityResult, so the result is ignored.
		btnfingerclockin = findViewById(R.id.button2);
		btnfingerclockin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
				pref.edit();
				pref.getString("mobileterminal", null);


				Intent iOpenFP = new Intent(MainActivity.this,
						SignOffActivity.class);
				iOpenFP.putExtra("inout", "IN");
				iOpenFP.putExtra("userid", idnumber);
				startActivityForResult(iOpenFP, 2);

			}
		});
		btnfingerclockout = findViewById(R.id.btn3);
		btnfingerclockout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
				pref.edit();
				pref.getString("mobileterminal", null);
				Intent iOpenFP = new Intent(MainActivity.this,
						SignOffActivity.class);
				iOpenFP.putExtra("inout", "OUT");
				iOpenFP.putExtra("userid", idnumber);
				startActivityForResult(iOpenFP, 2);

			}
		});
		// Finger login uses the same request code 2 and its result is likewise ignored.
		loginwithfinger = findViewById(R.id.loginwithfinger);
		loginwithfinger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences pref = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
				pref.edit();
				pref.getString("mobileterminal", null);
				Intent iOpenFP = new Intent(MainActivity.this,
						LoginUsingFingerPrint.class);
				iOpenFP.putExtra("activity", "login");
				startActivityForResult(iOpenFP, 2);

			}
		});
		// Opens the task list without a sign-in check.
		btntodolist = findViewById(R.id.button3);
		btntodolist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ExapandableTodo.class);
				startActivity(intent);
			}
		});
		// SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, from here until onDestroy releases it.
		PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "sc");
		wakeLock.acquire();

		// Prepares the fingerprint data folder and loads the file, user and record lists into
		// GlobalData; down_xml runs these again after writing a new user list.
		GlobalData.CreateDir();
		GlobalData.LoadFileList();
		GlobalData.LoadUsersList();
		GlobalData.LoadRecordsList();

		// Allows up to two simultaneous streams on the music channel; the two sample ids are kept
		// for playback.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIda = soundPool.load(this, R.raw.start, 1);
		soundIdb = soundPool.load(this, R.raw.stop, 1);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundflag = true;
			}
		});


		// Writes "1" to "mobileterminal" on every launch, so the finger scan drawer checks find a
		// non-zero value.
		SharedPreferences pref1 = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
		SharedPreferences.Editor editor11= pref1.edit();
		editor11.putString("mobileterminal", "1");
		editor11.commit();


		// With a stored user id, checks the medical expiry date and appends the signed-in items.
		// The list is not cleared first, so these items follow the starting items until onResume
		// rebuilds the list through invalidatedrawerlist.
		if (idnumber!=null){
			new getmedicalexpirytdate().execute();
			// The manual lock is disabled for signed-in users, except an Admin, who gets it shown
			// and enabled.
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
					// The identity line reads "company : role : id", or "role : id" when no
					// company is stored.
					add_login.add(currentcompanyname+" : "+prefuser.getString("type", "")+" : "+prefuser.getString("userid", ""));
				}else{
					add_login.add(prefuser.getString("type", "")+" : "+prefuser.getString("userid", ""));
				}
					add_login.add("Refresh");
			add_login.notifyDataSetChanged();
		}
else{
			// Signed out: sign-in, sign-up and setup items, with the manual lock and finger login
			// enabled.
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

    /**
     * Marks the given drawer row as checked.
     */
    private void selectItem(int position) {
        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears flag so the background loops stop after their current sleep, releases a held wake
     * lock and interrupts the timer thread. offlinedb is closed first, so no later path may use
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
        flag = false;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (myThread != null) {
            myThread.interrupt();
        }
        finish();
    }

    /**
     * Stops fused updates while paused; onResume requests them again through startLocationUpdates.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * finish is called as well, after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mdrawertoggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mdrawerly.isDrawerOpen(mdrawerlist);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the company logo and name in the action bar. The name comes from the "appComapnyName"
     * preference and the logo from the Base64 text in the local logo table. No row, an empty logo
     * or "N/A" restores the default toggle icon and an empty title.
     */
    private void setIcon() {
        String icon = "";
        String iconname = null;

        SharedPreferences prefapplogocompany;
        prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();

        iconname = prefapplogocompany.getString("appComapnyName", null);

        // Escape quotes so the company name cannot break out of the SQL literal
        String safeIconname = iconname == null ? null : iconname.replace("'", "''");
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeIconname + "'");

        // With a null cursor, icon stays "", so the default icon is set further down.
        if (cr != null) {
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                if (cr.getString(0) != null) {
                    icon = cr.getString(0);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);
            }
        }

        if (icon != null) {
            if (icon.equals("") || icon.equals("N/A")) {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);
            } else {

                // Decodes the stored Base64 text into bytes and then into a bitmap for the icon.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                if (iconname != null && !iconname.equals("")) {
                    getActionBar().setTitle(iconname);
                }
            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.toggle_icon);
        }

    }

    /**
     * Cancels the timer and its task and nulls both, so TimerStart can create a fresh pair; with
     * no timer running it does nothing.
     */
    public void TimeStop() {
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;

            startTask.cancel();
            startTask = null;
        }
    }
    /**
     * Refreshes everything that may have changed on another screen: default module icon, manual
     * lock icon, sync service, user and role, menu, dashboard, drawer, push registration, map
     * location and fused updates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDefaultScreen();
        if (userType != null) {
            Drawable imgResource;
            if (userType.equals("Private User")) {
                imgResource = getResources().getDrawable(R.drawable.add_business);
                imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                        imgResource.getIntrinsicHeight());
                manullock = findViewById(R.id.buttonclock);
                manullock.setCompoundDrawables(null, imgResource, null, null);
            } else {
                imgResource = getResources().getDrawable(R.drawable.adminmod);
                imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                        imgResource.getIntrinsicHeight());
                manullock = findViewById(R.id.buttonclock);
                manullock.setCompoundDrawables(null, imgResource, null, null);
            }

        }

        if (cd.isConnectingToInternet()) {
            // Stopping before starting restarts the sync service each time the screen resumes
            // while online.
            stopService(new Intent(this, Service_SyncWithWebDB.class));
            startService(new Intent(this, Service_SyncWithWebDB.class));
        }
        // The role and id are read again because login or log out may have happened on another
        // screen.
        String tempstr = prefuser.getString("type", null);
        idnumber = prefuser.getString("userid", null);
        userType = prefuser.getString("type", null);
        invalidateOptionsMenu();

        if (idnumber != null && !idnumber.equals("")) {
            updateDashboard();
        }
        invalidatedrawerlist();
        if (tempstr != null && !tempstr.equals("")) {
            if (tempstr.equals("Manager")) {
            }
        }

        if (mdrawerlist != null) {
            mdrawerlist.setSelection(0);
        }


        // Push registration runs only for the "User" and "Private User" roles with a stored id.
        if (idnumber != null && !idnumber.equals("") && userType != null && (userType.equals("User") || userType.equals("Private User"))) {
            GCMClientManager pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID", idnumber);
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration) {
                    Log.d("Registration id", registrationId);
                }

                @Override
                public void onFailure(String ex) {
                    super.onFailure(ex);
                }
            });
        }
        // With fine location granted, the map recentres on a fresh GPS fix. Otherwise the
        // permission is requested, and the grant handler does the recentring.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            gps = new GPSTracker(this);
            Location location = gps.getLocation();
            gps.getLatitude();
            gps.getLongitude();
            if (location != null) {
                updateLoc(location);
            }
        } else {
            checkLocationPermission();
        }

        // New clients replace the ones from onCreate. The callback is reused, so
        // startLocationUpdates registers the same callback instance that onPause removed.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationRequest and LocationSettingsRequest
        // objects; the callback from onCreate is reused.
        createLocationRequest();
        buildLocationSettingsRequest();

        startLocationUpdates();
    }

    /**
     * Rebuilds the drawer items from the stored password. Signed out lists sign-in, sign-up and
     * device items; signed in lists log out, sync, the identity line, device items and backup.
     * "New Biz Setup" appears only for a Private User, an Admin or an unknown role, and the manual
     * lock and finger login are enabled or disabled to match.
     */
    private void invalidatedrawerlist() {
        userpass = tododb.getUserPassword();
        if (userpass.equals("")) {
            add_login.clear();
            add_login.add("Sign-in");
            add_login.add("New User Signup");
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            if (userType != null) {
                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            } else {
                add_login.add("New Biz Setup");
            }
            add_login.notifyDataSetChanged();

            add_login.notifyDataSetChanged();
            manullock.setVisibility(View.VISIBLE);
            manullock.setEnabled(true);
            loginwithfinger.setEnabled(true);
            loginwithfinger.setVisibility(View.VISIBLE);
        } else {
            add_login.clear();
            add_login.add("LOG OUT");
            add_login.add("Sync (Update)");
            add_login.add("Sync test");
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);
            if (currentcompanyname != null) {
                add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
            } else {
                add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
            }
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            if (userType != null) {
                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            } else {
                add_login.add("New Biz Setup");
            }
            add_login.add("Backup DB to Server");
            add_login.notifyDataSetChanged();

            // Signed in, the manual lock and finger login start disabled, and only an Admin or
            // Private User gets the lock back.
            manullock.setEnabled(false);
            loginwithfinger.setEnabled(false);

            if (userType != null) {
                if (userType.equals("Admin")) {
                    manullock.setVisibility(View.VISIBLE);
                    manullock.setEnabled(true);
                } else if (userType.equals("Private User")) {
                    manullock.setVisibility(View.VISIBLE);
                    manullock.setEnabled(true);
                }
            }
        }
    }

    /**
     * Every five seconds, after a five-second delay, the timer task sends a message to a handler
     * bound to the calling thread's looper, which then asks mLocationClient for a location. It
     * must be called from a thread that has a looper, such as the UI thread.
     */
    public void TimerStart() {
        startTimer = new Timer();
        startHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(android.os.Message msg) {
                mLocationClient.requestLocation();
                super.handleMessage(msg);
            }
        };
        startTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                startHandler.sendMessage(message);
            }
        };
        startTimer.schedule(startTask, 5000, 5000);    //定时器开启
    }

    /**
     * Exits only on a second request within two seconds. A first call at 10,000 ms shows the hint
     * and stores that time; a second call at 11,500 ms is 1,500 ms later, so it stops the loops,
     * finishes and ends the process. A second call at 12,500 ms would only show the hint again.
     */
    public void exitApplication() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "Press again to exit",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            flag = false;
            finish();
            System.exit(0);
        }
    }


    /**
     * Signed out, the profile item reads "Login" and the log-out item is hidden. Signed in, the
     * last sync time shows when known and the log-out item appears. Any stored role also shows the
     * log-out item, and an Admin never sees the profile item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        userpass = tododb.getUserPassword();

        if (userpass.equals("")) {
            MenuItem item = mainMenu.findItem(R.id.action_manageprofile);
            item.setIcon(R.drawable.login);
            item.setTitle("Login");

            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(false);
        } else {
            MenuItem item = mainMenu.findItem(R.id.action_lastsync);
            item.setVisible(false);
            // The last sync item is hidden first and shown only with a non-empty date from the
            // local store.
            String lastsyncdate = offlinedb.getlastsyncdate();
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                item.setVisible(true);
                String str = "Last sync:\n" + lastsyncdate;
                item.setTitle(str);
            }
            item = mainMenu.findItem(R.id.action_manageprofile);
            item.setTitle("Manage Profile");

            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");
        }
        userType = prefuser.getString("type", null);
        if (userType != null) {
            MenuItem item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");
            if (userType.equals("Admin")) {
                item = mainMenu.findItem(R.id.action_manageprofile);
                item.setVisible(false);
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button toggles the drawer. The profile item either resets the shared clock state
     * and opens login, or opens profile editing when online. The log-out item signs out locally.
     * Every id except those passed to the superclass is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnval = true;
        int id = item.getItemId();
        boolean drawerOpen = false;
        switch (id) {
            case android.R.id.home:
                drawerOpen = mdrawerly.isDrawerOpen(mdrawerlist);

                if (!drawerOpen) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }

                break;

            case R.id.action_manageprofile:
                if (userpass.equals("")) {

                    Intent it = new Intent(MainActivity.this, Mainlogin.class);
                    it.putExtra("activity", "login");

                    SharedPreferences prefclockin1 = getApplicationContext().getSharedPreferences("currentClockinfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefclockin1.edit();

                    editor.putString("clockdate", "00:00:00");
                    editor.putString("clocktime", "00:00:00");
                    editor.putString("Clockout", "false");
                    editor.commit();

                    startActivity(it);
                } else {
                    if (cd.isConnectingToInternet()) {
                        Intent it = new Intent(MainActivity.this, manageuserprofile.class);
                        it.putExtra("activity", "login");
                        startActivity(it);
                    } else {
                        Toast.makeText(MainActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.action_refresh:
                // this.editor is the "activeuser" editor field.
                this.editor.putString("isactive", null).commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                // These local names shadow the fields, but both point at the same "usercompany"
                // file, so later reads through the field see it cleared.
                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();

                GCMClientManager pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID", idnumber);
                pushClientManager.UnregisterInBackground();

                showdialogokmessage("Clock shaka", "Log out successful");
                // Unlike the drawer log out, this one also clears the in-memory id and password
                // and rebuilds the drawer right away.
                islogin = false;
                idnumber = "";
                userpass = "";
                invalidateOptionsMenu();
                invalidatedrawerlist();
                Drawable imgResource;
                manullock.setVisibility(View.VISIBLE);
                imgResource = getResources().getDrawable(R.drawable.adminmod);
                imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                        imgResource.getIntrinsicHeight());

                manullock.setCompoundDrawables(null, imgResource, null, null);

                txtClockInTIMEDATE.setText("00:00:00");
                txtClockOutTIMEDATE.setText("00:00:00");
                txtClockInToday.setText("00:00:00");
                txtLmonthCmonthLayout1.setText("L-Mth: 00 Wk5:00 Wk4: 00 Wk3: 00 Wk2: 00 Wk1: 00 C-Wk0: 00 C-mth: 000");
                txtLmonthCmonth.setText("L-Mth: 00 Wk5:00 Wk4: 00 Wk3: 00 Wk2: 00 Wk1: 00 C-Wk0: 00 C-mth: 000");
                txttimediff.setText("00:00:00");
                txttimer.setText("00:00:00");
                txtcurrentclockin.setText("00:00:00\n00:00:00");
                txtjobcardcount.setText("00");
                txtmyjobcardssec.setText("UA: 00 P: 00 A:00");
                txtcurrentjobcardsection.setText("PT:0 AT:0 = 00%");

                SharedPreferences prefclockin = getApplicationContext().getSharedPreferences("currentClockinfo", MODE_PRIVATE);
                SharedPreferences.Editor editor11 = prefclockin.edit();

                editor11.putString("clockdate", "00:00:00");
                editor11.putString("clocktime", "00:00:00");
                editor11.putString("clocktime", "00:00:00");
                editor11.putString("Clockout", "true");
                editor11.commit();
                manullock.setEnabled(true);
                loginwithfinger.setEnabled(true);
                loginwithfinger.setVisibility(View.VISIBLE);
                break;

            default:
                returnval = super.onOptionsItemSelected(item);
                break;

        }
        return returnval;
    }

    /**
     * Shows a dialog with one "Ok" button that only closes it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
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
     * Dispatches on the request code only. resultCode is not checked, so a cancelled child screen
     * triggers the same work as a completed one. Photo and note clocking recentre the map, code 5
     * reloads job card stats, and code 20 reloads the user and the clock timer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Location location;
        switch (requestCode) {
            case Clock_with_Photo:
                gps = new GPSTracker(this);
                location = gps.getLocation();
                if (location != null) {
                    updateLoc(location);
                }
                break;
            case 4:
                gps = new GPSTracker(this);
                location = gps.getLocation();
                if (location != null) {
                    updateLoc(location);
                }
                break;
            case 5:
                final async_getjobcardstat mgetjobcardstat = new async_getjobcardstat();
                mgetjobcardstat.execute();
                break;
            // Reloads id and role from the preferences. A Private User is sent to login straight
            // away, and the manual lock icon is set for the role.
            case 20:
                invalidatedrawerlist();
                invalidateOptionsMenu();
                idnumber = prefuser.getString("userid", null);
                userType = prefuser.getString("type", null);
                getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                if (userType.equals("Private User")) {
                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "login");
                    startActivity(it);
                }
                if (requestCode == 6) {
                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "login");
                    startActivity(it);
                }
                Drawable imgResource;
                if (userType.equals("Private User")) {
                    imgResource = getResources().getDrawable(R.drawable.add_business);
                    imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                            imgResource.getIntrinsicHeight());
                    manullock.setCompoundDrawables(null, imgResource, null, null);
                } else {
                    imgResource = getResources().getDrawable(R.drawable.adminmod);
                    imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                            imgResource.getIntrinsicHeight());
                    manullock.setCompoundDrawables(null, imgResource, null, null);

                }
                // For a stored id, marks the session signed in, refreshes the dashboard and then
                // resumes or stops the timer by the same rules onCreate uses.
                if (idnumber != null && !idnumber.equals("")) {
                    islogin = true;
                    updateDashboard();
                    String prefname;
                    if (userType.equals("Private User")) {
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
                    prefclockin.edit();
                    if (prefclockin != null) {
                        myDate = prefclockin.getString("currentclockintime", "00:00:00");
                        String date1 = prefclockin.getString("clockdate", "00:00:00");
                        String time = prefclockin.getString("clocktime", "00:00:00");
                        String role = prefclockin.getString("userid", "0");
                        String comapny = prefclockin.getString("company", "0");

                        if (prefclockin.getString("Clockout", "false").equals("false") && role.equals(idnumber) && comapny.equals(currentcompanyname)) {
                            if (!myDate.equals("00:00:00")) {

                                myThread = null;

                                Runnable runnable = new CountDownRunner();
                                myThread = new Thread(runnable);
                                myThread.start();
                                txtcurrentclockin.setText(time + "\n" + date1);

                            } else if (myDate.equals("00:00:00")) {
                                txtcurrentclockin.setText("00:00:00\n00:00:00");
                                txttimer.setText("00:00:00");
                            }

                        } else {
                            // A clock-in that no longer matches this user or company stops the
                            // running timer and zeroes its label.
                            if (myThread != null) {
                                myThread.interrupt();
                                myThread = null;
                                txttimer.setText("00:00:00");
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Uses GPS when that provider is enabled and the network provider otherwise, with a toast
     * saying which one.
     */
    private void LocationInit() {
        // 获取LocationManager
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            Toast.makeText(MainActivity.this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
        } else {
            Toast.makeText(MainActivity.this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
        }


    }
	/**
	 * Stores the fix in GlobalData, with glocal telling whether one exists, and shows it in
	 * txtView.
	 */
	private void GetLocationInfo(android.location.Location location) {
		if (location != null) {
			GlobalData.glocal=true;
			GlobalData.glat=location.getLatitude();
			GlobalData.glng=location.getLongitude();

			txtView.setText("Net Location :  " + String.valueOf(location.getLatitude()) + ","
					+ String.valueOf(location.getLongitude()));

		} else {
			GlobalData.glocal=false;
			txtView.setText("No location found");

		}
	}
	/**
	 * Picks the best enabled provider for a coarse fix and shows the last known fix at once when
	 * there is one. It then asks for updates every five seconds with no distance filter. Without
	 * either location permission nothing is registered.
	 */
	private void NetLocationInit() {
		android.location.LocationManager locationManager =(android.location.LocationManager)getSystemService(Context.LOCATION_SERVICE);

		Criteria myCriteria = new Criteria();
		myCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		myCriteria.setAltitudeRequired(false);
		myCriteria.setBearingRequired(false);
		myCriteria.setCostAllowed(true);
		myCriteria.setPowerRequirement(Criteria.POWER_HIGH);
		myCriteria.setSpeedRequired(false);

		String provider =locationManager.getBestProvider(myCriteria, true);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			android.location.Location mylocation = locationManager.getLastKnownLocation(provider);

			if (mylocation == null) {
				locationManager.requestLocationUpdates(provider, 5000, 0, netlocationListener);
			} else {
				GetLocationInfo(mylocation);
				locationManager.requestLocationUpdates(provider, 5000, 0, netlocationListener);
			}
		}

	}


	/**
	 * Same as NetLocationInit, but with fine accuracy and no minimum time between updates; it also
	 * adds the GPS status listener.
	 */
	private void GpsLocationInit() {
		android.location.LocationManager gpslocationManager =(android.location.LocationManager)getSystemService(Context.LOCATION_SERVICE);

		Criteria myCriteria = new Criteria();
		myCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		myCriteria.setAltitudeRequired(false);
		myCriteria.setBearingRequired(false);
		myCriteria.setCostAllowed(true);
		myCriteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider =gpslocationManager.getBestProvider(myCriteria, true);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			android.location.Location mylocation = gpslocationManager.getLastKnownLocation(provider);

			if (mylocation == null) {
				gpslocationManager.requestLocationUpdates(provider, 0, 0, gpslocationListener);
			} else {
				GetLocationInfo(mylocation);
				gpslocationManager.requestLocationUpdates(provider, 0, 0, gpslocationListener);
			}

			gpslocationManager.addGpsStatusListener(gpsListener);
		}
	}


	/**
	 * Fills the dashboard: server summaries when online; then clock-in, clock-out and last
	 * clock-in from the local store; the worked time between them; and job card counts and the
	 * current job card when a role and company are known. The refresh loop runs it on the UI
	 * thread every three seconds, so any slow work here delays the UI.
	 */
	public void updateDashboard() {
		if (cd.isConnectingToInternet())
		{
			new AsyncLastMonth().execute(new Void[0]);
			new AsyncJobCard().execute(new Void[0]);
		}

		// Role codes are Private Admin 54, Private Manager 53, Private User 51, Admin 4, Manager
		// 3, Team Lead 5 and 1 for any other label; for example "Team Lead" gives "5". With no
		// role the code stays "".
		String usertypecode = "";
		if (userType != null) {
			if (userType.equals("Private Admin")) {
				usertypecode = "54";
			} else if (userType.equals("Private Manager")) {
				usertypecode = "53";
			} else if (userType.equals("Private User")) {

				usertypecode = "51";
			} else if (userType.equals("Admin")) {

				usertypecode = "4";
			} else if (userType.equals("Manager")) {
				usertypecode = "3";
			} else if (userType.equals("Team Lead")) {
				usertypecode = "5";
			} else {
				usertypecode = "1";
			}

		}
		// Company rows are keyed by the remote id looked up from the company name.
		String companyid =offlinedb.getmysqlid(currentcompanyname);
////////////CLOCK INS
		String time1 = "";
		String time2 = "";
		txtClockInTIMEDATE.setText("00:00:00");
		Cursor c1 = offlinedb.getClockins(idnumber, usertypecode, companyid);
		if (c1 != null && c1.getCount() > 0) {
			c1.moveToFirst();
			time1 = c1.getString(c1.getColumnIndex("statustime"));
			String date7 = c1.getString(c1.getColumnIndex("statusdate"));
			// Stored dates in "yyyy-MM-dd" are shown as "dd MMM yyyy" under the time; a date that
			// does not parse leaves date11 null.
			if (time1 == null && date7 == null) {
				txtClockInTIMEDATE.setText("00:00:00");
			} else {
				Date date11 = null;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date11 = format.parse(date7);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				DateFormat df2 = new SimpleDateFormat("dd MMM yyyy");

				String startDateString2 = df2.format(date11);
				txtClockInTIMEDATE.setText(c1.getString(c1.getColumnIndex("statustime")) + "\n" + startDateString2);
			}
		}
		if (c1 != null) {
			c1.close();
		}

///////Clockins OUT
		txtClockOutTIMEDATE.setText("00:00:00");
		Cursor c2 = offlinedb.getClockout(idnumber, usertypecode, companyid);
		if (c2 != null && c2.getCount() > 0) {

			c2.moveToFirst();
			time2 = c2.getString(c2.getColumnIndex("statustime"));
			String date8 = c2.getString(c2.getColumnIndex("statusdate"));
			if (time2 == null && date8 == null) {
				txtClockOutTIMEDATE.setText("00:00:00");
			} else {
				Date date11 = null;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date11 = format.parse(date8);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				DateFormat df2 = new SimpleDateFormat("dd MMM yyyy");

				String startDateString2 = df2.format(date11);
				txtClockOutTIMEDATE.setText(c2.getString(c2.getColumnIndex("statustime")) + "\n" + startDateString2);
			}
		}
		if (c2 != null) {
			c2.close();
		}

		/////LAST DAY IN
		txtClockInToday.setText("00:00:00");
		Cursor c3 = offlinedb.getlastClockins(idnumber, usertypecode, companyid);
		if (c3 != null && c3.getCount() > 0) {

			c3.moveToFirst();
			String time3 = c3.getString(c3.getColumnIndex("statustime"));
			String date9 = c3.getString(c3.getColumnIndex("statusdate"));
			if (time3 == null && date9 == null) {
				txtClockInToday.setText("00:00:00");
			} else {
				Date date11 = null;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date11 = format.parse(date9);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				DateFormat df2 = new SimpleDateFormat("dd MMM yyyy");

				String startDateString2 = df2.format(date11);
				txtClockInToday.setText(c3.getString(c3.getColumnIndex("statustime")) + "\n" + startDateString2);

			}
		}
		if (c3 != null) {
			c3.close();
		}
		///////
		txttimediff.setText("00:00");
		// Computes worked time from the last clock-in to the last clock-out, both "HH:mm:ss". In
		// "08:15:00" and out "17:45:30" give 34,230,000 ms, that is 9 hours and 30 minutes, shown
		// as "9:30". Minutes are not padded, so 9 hours 5 minutes shows "9:5", and an out time
		// earlier than the in time gives negative parts. If either time stayed "", the parse
		// throws and the label keeps "00:00".
		if (time1 != null && time2 != null) {

			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			try {
				Date date3 = format.parse(time1);
				Date date4 = format.parse(time2);
				long difference = date4.getTime() - date3.getTime();
				// Whole days are removed first so that hours and minutes stay within one day.
				int days = (int) (difference / (1000 * 60 * 60 * 24));
				int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
				int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
				String hrs = String.valueOf(hours);
				// Each part is cut to two characters, which leaves values from 0 to 99 unchanged.
				if (hrs.length() > 1) {
					hrs = hrs.substring(0, 2);
				}
				String minutes = String.valueOf(min);
				if (minutes.length() > 1) {
					minutes = minutes.substring(0, 2);
				}
				String diff = hrs + ":" + minutes;
				txttimediff.setText(diff);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		/////JOB CARDS
		if (userType != null&&currentcompanyname!=null) {
			/////////COUNT

			offlinedb.getjobcardcount();

			// The counts come from the local store for this user, role and company. They fill
			// "UA:unassigned  P:pending A:mine", and the total is shown separately.
			int myjobcardcount = offlinedb.getmyjobcardcount(idnumber,userType,currentcompanyname);
			int alljobcardcount = offlinedb.getalljobcardcount(idnumber,userType,currentcompanyname);
			txtjobcardcount.setText(String.valueOf(alljobcardcount));
			int unassignedjobcardcount = offlinedb.getunassignedjobcardcount(idnumber,userType,currentcompanyname);
			int pendingjobcardcount = offlinedb.getpendingjobcardcount(idnumber,userType,currentcompanyname);

			txtmyjobcardssec.setText("UA:"+String.valueOf(unassignedjobcardcount)+"  P:"+String.valueOf(pendingjobcardcount)+" A:"+String.valueOf(myjobcardcount));


			// The current job card is read and copied into obj the same way as in the summary
			// click handler.
			if (userType.equals("Private User")) {
				companyid = "0";
			} else {
				companyid =offlinedb.getmysqlid(currentcompanyname);
			}

			Cursor c = offlinedb.getJobcard(companyid, idnumber, userType);

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					String pt ;
					if(c.getString(c.getColumnIndex("manhours"))!=null&&!c.getString(c.getColumnIndex("manhours")).equals("")){
						pt=( c.getString(c.getColumnIndex("manhours")));
					}else{

						pt="0";
					}
					String at ;
					if(c.getString(c.getColumnIndex("actual_hours"))!=null&&!c.getString(c.getColumnIndex("actual_hours")).equals("")){
						at=( c.getString(c.getColumnIndex("actual_hours")));
					}else{
						at="00";
					}

					if(at.equals("null")||at==null){
						at="00";
					}



					// For example, manhours "10" and actual_hours "4.5" give 45 percent and the
					// label "PT:10 AT:4.5=45%".
					double t = 0;
					if(!pt.equals("0")) {
						t= ((Double.parseDouble(at) / Double.parseDouble(pt)) * 100);
					}
					int percent = (int)t;

					txtcurrentjobcardsection .setText("PT:"+pt+" AT:"+at+"="+percent+"%");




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
					if(c.getString(c.getColumnIndex("otherorg"))!=null){
						if(c.getString(c.getColumnIndex("otherorg")).equals("1")){
							obj.setAssignusertype("other");
							obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
							obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));

						}else{
							obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							obj.setOrgid("0");
						}
					}
					if(c.getString(c.getColumnIndex("assign_user_type")).equals("other")){
						obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					}


					obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
					String approvebyname = "";
					if (!userType.equals("Private User")) {
						if (c.getString(c.getColumnIndex("approve_by")) != null) {
							approvebyname = offlinedb.getApproveByName(c.getString(c.getColumnIndex("approve_by")));
						}
					} else {
						if (c.getString(c.getColumnIndex("approve_by")) != null) {
							approvebyname = offlinedb.getApproveByPrivate(c.getString(c.getColumnIndex("approve_by")));
						}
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
					obj.setAssigndby(c.getString(c.getColumnIndex("create_by")));




				}else{

					// With no started job card, the label shows zeros and the common fields are
					// blank, so a later summary click passes blank values for these keys.
					txtcurrentjobcardsection .setText("PT:00 AT:00 = 00%");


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




				// The cursor is closed only after both branches are done with it.
				c.close();
			}


		}
	}

	/**
	 * Recentres the map on the fix, shows latitude and longitude in full, replaces the single
	 * location marker and redraws the map.
	 */
	private void updateLoc(Location loc) {
		GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());
		myMapController.setCenter(locGeoPoint);
		Log.e("lotitude", ""+loc.getLatitude());
		Log.e("Longitude", ""+loc.getLongitude());

		StringBuffer sb = new StringBuffer(256);
		sb.append("Latitude: ");
		sb.append( loc.getLatitude());
		sb.append( "  Longitude: ");
		sb.append( loc.getLongitude());


		Double lattitude=loc.getLatitude();
		Double logitude=  loc.getLongitude();
		String lat=String.valueOf(lattitude);
		String longi=String.valueOf(logitude);
		txtLatitude.setText("Latitude : "+lat.substring(0,lat.length()));
		txtLongitude.setText("Longitude : "+longi.substring(0,longi.length()));
          /* Add Location Marker on the Current Location */
		setOverlayLoc(loc);

          /* Invalidate View */
		myOpenMapView.invalidate();
	}
	/**
	 * Replaces whatever was in the list with one "My Location" item at the given fix, so only the
	 * newest location is drawn.
	 */
	private void setOverlayLoc(Location overlayloc){

		GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
		/* Clear all the existing OverlayItem */
		overlayItemArray.clear();

          /* Create a New OverlayItem with current Lat and Lon */
		OverlayItem newMyLocationItem = new OverlayItem("My Location",
				"My Location", overlocGeoPoint);

          /* Add the new OverlayItem */
		overlayItemArray.add(newMyLocationItem);
	}


	/**
	 * Runs on the UI thread and shows how long ago myDate was, but only while the clock file says
	 * clocked in. Both times use "hh:mm:ss aa", so only the time of day is compared and the
	 * absolute difference is taken. In "09:00:00 PM" and now "11:30:15 PM" give 9,015,000 ms,
	 * shown as "2:30:15". Across midnight, in "11:00:00 PM" and now "01:00:00 AM" give 22 hours.
	 * Parts are not padded, so 2 h 5 min 9 s reads "2:5:9".
	 */
	public void doWork() {
		runOnUiThread(new Runnable()  {
			@Override
			public void run()
			{
				// A null userType, an unparseable myDate or any other error is swallowed, and this
				// tick leaves the label unchanged.
				try{
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
					Date systemDate = Calendar.getInstance().getTime();
					String myDate1 = sdf.format(systemDate);
					Date Date1 = sdf.parse(myDate1);
					Date Date2 = sdf.parse(myDate);
					long mills = Math.abs(Date1.getTime() - Date2.getTime());
					int Hours = (int) (mills/(1000 * 60 * 60));
					int Mins = (int) (mills/(1000*60)) % 60;
					long Secs = (int) (mills / 1000) % 60;
					String diff = Hours + ":" + Mins + ":" + Secs;
					String prefname="";
					// The file name must be built the same way as in insertClockinsToLocal, or the
					// check below reads a different file.
					if(userType.equals("Private User")){
						prefname="currentclockininfoPrivate"+idnumber;
					}else{
						prefname="currentclockininfo"+userType+idnumber;
					}
					final SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
					prefclockin.edit();
					prefclockin.getString("Clockout", "false");
					// the timer only runs while the user is clocked in
					String pre = prefclockin.getString("Clockout", "true");
					if (pre.equals("false")) {
						txttimer .setText(diff);
					}

				} catch (Exception e){ }
			}
		});
	}

    /**
     * Records a clocking with status "IN" or "OUT" in the local session table, then updates the
     * clock file and the timer and asks the server for fresh summaries. A role must be stored:
     * with none, the role code stays "" and Integer.parseInt throws before anything is written.
     */
    public void insertClockinsToLocal(String clockStatus) {
        SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
        prefuserForSync.edit();
        String userTypeInSync = prefuserForSync.getString("type", null);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        // The formatted text "yyyy-MM-dd HH:mm:ss" splits at its one space into the date and the
        // 24-hour time.
        String[] aar = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];
        gps.getLatitude();
        gps.getLongitude();

        // numeric role code stored with the clocking
        String usertypecode = "";
        if (userTypeInSync != null) {
            if (userTypeInSync.equals("Private Admin"))
                usertypecode = "54";
            else if (userTypeInSync.equals("Private Manager"))
                usertypecode = "53";
            else if (userTypeInSync.equals("Private User"))
                usertypecode = "51";
            else if (userTypeInSync.equals("Admin"))
                usertypecode = "4";
            else if (userTypeInSync.equals("Manager"))
                usertypecode = "3";
            else if (userTypeInSync.equals("Team Lead"))
                usertypecode = "5";
            else
                usertypecode = "1";
        }
        // Only asks for phone state permission when it is missing. The device id read here is
        // discarded, and the row uses the imei field filled earlier.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.getDeviceId();
        }

        String currentDateTime = "";
        String DATE_FORMAT_I = "yyyy-MM-dd HH:mm:ss";
        java.text.DateFormat dateFormat11 = new SimpleDateFormat(DATE_FORMAT_I);
        Calendar cal11 = Calendar.getInstance();
        currentDateTime = dateFormat11.format(cal11.getTime());

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", clockStatus);
        // Coordinates come from the last fused fix copied by updateUI, not from the GPS helper.
        cv.put("latitude", lattitude);
        cv.put("longiude", logitude);
        cv.put("manager_id", idnumber);
        cv.put("type", Integer.parseInt(usertypecode));
        cv.put("model", deviceinfo);
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        cv.put("company_id", companyid);
        cv.put("clock_type", "1");
        cv.put("imei", imei);
        cv.put("sqlite_modified_date", currentDateTime);
        cv.put("flagUpdate", 1);

        // A failed insert shows "Clocking failed.." and changes nothing else.
        if (offlinedb.insertintotable("tbl_sessioninfo", cv)) {
            Toast.makeText(MainActivity.this, "Clocking success..", Toast.LENGTH_SHORT).show();
            Location lastLocation = gps.getLocation();
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss aa");
            Date systemDate = Calendar.getInstance().getTime();
            // myDate becomes the clock time in "hh:mm:ss aa" form, the format that doWork parses.
            myDate = sdf1.format(systemDate);

            DateFormat df = new SimpleDateFormat("d MMM yyyy");
            String date = df.format(Calendar.getInstance().getTime());

            DateFormat df2 = new SimpleDateFormat("hh:mm:ss");
            String date2 = df2.format(Calendar.getInstance().getTime());

            // The label shows a 12-hour time without AM or PM above a "d MMM yyyy" date.
            txtcurrentclockin.setText(date2 + "\n" + date);
            if (clockStatus.equals("IN")) {
                String prefname = "";
                if (userType.equals("Private User")) {
                    prefname = "currentclockininfo" + "Private" + idnumber;
                } else
                    prefname = "currentclockininfo" + userType + idnumber;

                SharedPreferences pref11 = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref11.edit();
                // The clock file stores the time, user, company and display date, so onCreate and
                // onActivityResult can resume the timer after a restart.
                editor1.putString("currentclockintime", myDate);
                editor1.putString("Clockout", "false");
                editor1.putString("userid",idnumber);
                editor1.putString("company", currentcompanyname);
                editor1.putString("clockdate", date);
                editor1.putString("clocktime", date2);
                editor1.commit();

                // A fresh timer thread is started on every clock-in, replacing any earlier one.
                if (myThread != null) {
                    myThread.interrupt();
                }
                myThread = null;
                Runnable runnable = new CountDownRunner();
                myThread = new Thread(runnable);
                myThread.start();
            } else {
                String prefname = "";
                if (userType.equals("Private User")) {
                    prefname = "currentclockininfo" + "Private" + idnumber;
                } else
                    prefname = "currentclockininfo" + userType + idnumber;
                SharedPreferences pref11 = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref11.edit();
                // Clock-out stores zeros, user "0" and company "0", so the resume checks fail
                // until the next clock-in.
                editor1.putString("currentclockintime", "00:00:00");
                editor1.putString("clockdate", "00:00:00");
                editor1.putString("clocktime", "00:00:00");
                editor1.putString("userid", "0");
                editor1.putString("company", "0");
                editor1.putString("Clockout", "true");
                editor1.commit();
                // The timer is stopped and its label zeroed only if one is running.
                if (myThread != null) {
                    myThread.interrupt();
                    myThread = null;
                    txttimer.setText("00:00:00");
                }
            }

            if (lastLocation != null) {
                updateLoc(lastLocation);
            }

            // Both tasks check the connection themselves and return nothing when offline.
            new AsyncClockInOut().execute();
            new AsyncLastMonth().execute();

        } else {
            Toast.makeText(MainActivity.this, "Clocking failed..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the default button's top icon for the saved default module. An unknown non-empty label
     * keeps the current icon, and an empty or missing value shows the home icon.
     */
    public void setDefaultScreen() {
        String defaultmodule;
        defaultmodule = offlinedb.getlastDefualtmodule();
        if (defaultmodule != null && !defaultmodule.equals("")) {
            if (defaultmodule.equals("Clock Shaka"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
            else if (defaultmodule.equals("EPWP"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);
            else if (defaultmodule.equals("Admin"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);
            else if (defaultmodule.equals("Home"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
            else if (defaultmodule.equals("Manage Admin"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manageadminsmall, 0, 0);
            else if (defaultmodule.equals("Agri"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agrismall, 0, 0);
            else if (defaultmodule.equals("Patrol"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.patrolsmall, 0, 0);
            else if (defaultmodule.equals("Logistics"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logisticssmall, 0, 0);
            else if (defaultmodule.equals("Job Card"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jobcardsmall, 0, 0);
            else if (defaultmodule.equals("Barcode"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);
            else if (defaultmodule.equals("Clock Task"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);
            else if (defaultmodule.equals("Clock"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);
            else if (defaultmodule.equals("Manual Clock"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);

        } else {
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
        }

    }

    /**
     * Handles three request codes. Storage and location grants recentre the map on the last GPS
     * fix, and a phone state grant fills imei and deviceinfo. A denied location request shows a
     * toast; other denials do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_WRITE_EXTERNAL_STORAGE_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    Location lastLocation = gps.getLocation();
                    gps.getLatitude();
                    gps.getLongitude();
                    if (lastLocation != null) {
                        updateLoc(lastLocation);
                    }
                }

                return;
            }
            case REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted

                    int permissioncheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE);
                    if (permissioncheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);

                    } else {
                        int sdkVersion = Build.VERSION.SDK_INT;
                        // From API 29 the ANDROID_ID replaces the device id and deviceinfo is the
                        // model alone, matching onCreate.
                        if (sdkVersion >= 29) {
                            String devicemodel = Build.MODEL;
                            imei = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            deviceinfo = devicemodel;
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            imei = telephonyManager.getDeviceId();

                            Log.d("device IMEI number -->", String.valueOf(imei));
                            String devicemodel = Build.MODEL;
                            deviceinfo = devicemodel + "@" + imei;
                        }

                    }

                }

                return;
            }
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    Location lastLocation = gps.getLocation();
                    gps.getLatitude();
                    gps.getLongitude();
                    if (lastLocation != null) {
                        updateLoc(lastLocation);

                    }

                } else {
                    Toast.makeText(MainActivity.this, "permission denied", Toast.LENGTH_LONG).show();
                }

                return;
            }
        }
    }

    /**
     * Asks for fine location only when it is not yet granted. When the system says a rationale
     * should be shown, an explanation dialog comes first. The answer arrives with
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user; the permission is requested once it is confirmed.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Puts the user's first started job card on hold. It adds the hours since "last_start" to
     * "actual_hours" and stores the result with status "On-Hold", the update time and the
     * updater's name. On success it adds an "On-Hold" progress row with the current GPS position.
     * With no started card nothing happens.
     */
    public void updateJobcardStatus(String companyid) {
        Cursor c = offlinedb.getStartedJobCardList(idnumber, userType, currentcompanyname, companyid);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            String idtoupdate = "";
            String columntoupdate = "";
            // Rows already on the server are matched by "mysql_id"; rows created only locally are
            // matched by "userid_timestamp".
            if (c.getString(c.getColumnIndex("mysql_id")) != null) {
                idtoupdate = c.getString(c.getColumnIndex("mysql_id"));
                columntoupdate = "mysql_id";
            } else {
                idtoupdate = c.getString(c.getColumnIndex("userid_timestamp"));
                columntoupdate = "userid_timestamp";
            }
            double finalhours = 0.0;
            double totalhours = 0;
            String finalresult = "0.00";
            String last_start = c.getString(c.getColumnIndex("last_start"));
            String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
            // A null or all-zero start time keeps the hours at "0.00" instead of measuring.
            if (last_start != null && !last_start.equals("0000-00-00 00:00:00")) {
                // A null, empty or "null" actual_hours counts as 0; any other text must parse as a
                // number.
                if (actual_hours == null) {
                    finalhours = 0.0;

                } else if (actual_hours.equals("") || actual_hours.equals("null")) {
                    finalhours = 0.0;
                } else {
                    finalhours = Double.parseDouble(actual_hours);
                }
                Date date3 = null;
                Date date4 = null;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    date3 = format.parse(last_start);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Calendar.getInstance().getTime());
                try {
                    date4 = format.parse(currentDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // If either time failed to parse, no elapsed time is added.
                long different = (date3 != null && date4 != null) ? date4.getTime() - date3.getTime() : 0;

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;

                // The elapsed time is split into days, hours, minutes and seconds and added back
                // as hours, so 1 h 30 min becomes 1 + 30 / 60 = 1.5.
                long elapsedDays = different / daysInMilli;
                different = different % daysInMilli;

                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;


                long elapsedMinutes = different / minutesInMilli;
                long elapsedSeconds = different % minutesInMilli / secondsInMilli;

                if (elapsedDays > 0) {
                    totalhours = totalhours + (24 * elapsedDays);
                }

                if (elapsedHours > 0) {
                    totalhours = totalhours + elapsedHours;
                }

                if (elapsedMinutes > 0) {
                    float diff = elapsedMinutes / 60.0f;
                    totalhours = totalhours + diff;
                }

                if (elapsedSeconds > 0) {
                    float diff = elapsedSeconds / 3600.0f;
                    totalhours = totalhours + diff;
                }


                // The sum is cut to its first four characters, not rounded. "10.125" plus one hour
                // gives 11.125, which is stored as "11.1", and a value of 1234.5 would become
                // "1234".
                finalresult = BigDecimal.valueOf(finalhours + totalhours).toPlainString();
                if (finalresult.length() > 4) {
                    finalresult = finalresult.substring(0, 4);
                } else {
                    finalresult = finalresult.substring(0, finalresult.length());
                }
            }
            // This timestamp uses the 12-hour "hh" pattern.
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    .format(Calendar.getInstance().getTime());
            ContentValues cv = new ContentValues();
            cv.put("status", "On-Hold");
            cv.put("actual_hours", finalresult);
            cv.put("last_updated", currentDateTime);
            // Role id for the updater lookup: User or Private User 1, Manager 2, Admin 3, and ""
            // for any other role.
            String roleid = "";
            if (userType.equals("Private User") || userType.equals("User"))
                roleid = "1";
            else if (userType.equals("Admin"))
                roleid = "3";
            else if (userType.equals("Manager"))
                roleid = "2";


            String updatedbyname = offlinedb.getCreatedByName(idnumber, roleid);
            cv.put("last_updated_by", updatedbyname);
            cv.put("last_update_by_type", userType);
            cv.put("flagUpdate", 1);
            if (offlinedb.updateJobcardtbl(cv, idtoupdate, columntoupdate)) {
                String currentDate = new SimpleDateFormat("yyyy-MM-dd")
                        .format(Calendar.getInstance().getTime());

                String currentTime = new SimpleDateFormat("hh:mm:ss")
                        .format(Calendar.getInstance().getTime());
                ContentValues cv1 = new ContentValues();
                cv1.put("status", "On-Hold");
                cv1.put("mainid", idtoupdate);
                cv1.put("date", currentDate);
                cv1.put("time", currentTime);
                // A separate GPS helper supplies the position stored with the progress row.
                GPSTracker gps = new GPSTracker(this);
                gps.getLocation(); // don't forget to call it
                double lat = gps.getLatitude();
                double log = gps.getLongitude();
                cv1.put("lat", lat);
                cv1.put("lng", log);
                cv1.put("comment", "");
                cv1.put("photo", "");
                String assigntoname = offlinedb.getApproveByName(idnumber);
                cv1.put("name", assigntoname);
                cv1.put("sqlite_modified_date", currentDateTime);
                cv1.put("userid_timestamp", currentDateTime);
                cv1.put("flagUpdate", 1);
                offlinedb.insertintotable("tbl_jobcardpropgress", cv1);
            }

        }
    }

    /**
     * Compares the class names of all running services with the given class.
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
     * Checks the device location settings against mLocationSettingsRequest. On success, with
     * either location permission, it requests fused updates on the calling thread's looper, which
     * is the UI thread here. If the settings need a change the user can make, the system dialog
     * opens with REQUEST_CHECK_SETTINGS; if they cannot be changed here, a toast says so.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");

                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());
                            updateUI();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status code, so only
                        // that kind of failure is expected here.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                mRequestingLocationUpdates = false;
                        }

                        updateUI();
                    }
                });
    }

    /**
     * Copies the last fused fix into lattitude and logitude; with no fix yet they keep their
     * current values.
     */
    private void updateUI() {
        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }

    /**
     * Requests high accuracy at most every ten seconds, using the interval constants.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Each result keeps only the newest location in the batch.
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

    /**
     * Wraps the single location request for the settings check.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Posts the user, role and company to the test sync script behind a non-cancelable progress
     * dialog and reports the answer. "Success" in "data" means success, no answer means failure,
     * and any other text means a server connection failure.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("userType", userType));
            // an empty or missing company name is sent as a single space
            if (currentcompanyname == null || currentcompanyname.equals("")) {
                params1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                params1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }

            // This test uses the offline base address resource, unlike the other requests.
            String url_test_sync = getText(R.string.postreceiverurl_offline) + "test_sync.php";

            try {
                // Any failure leaves message null, which onPostExecute treats as a failed test.
                message = new JSONParser().makeHttpRequest(url_test_sync, "post", params1).getString("data");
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
            if (message == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Asset Impi");
                builder.setMessage("Test sync failed");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (message.equals("Success")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Asset Impi");
                builder.setMessage("Test sync successful");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Asset Impi");
                builder.setMessage("Connection failed to server");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Fetches the last clock-in and clock-out times and dates and the worked time for the user and
     * role. When the server answers, these overwrite the locally computed labels.
     */
    public class AsyncClockInOut extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getuserclockins = getText(R.string.postreceiverurl) + "dashboard_clockins.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            try {
                if (cd.isConnectingToInternet()) {
                    jsonObject = jobcardParser.makeHttpRequest(url_getuserclockins, "post", params1);
                }
            } catch (Exception e) {
            }
            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            if (jsonObject != null) {

                try {

                    // Labels are set one by one, so a missing key leaves the labels after it
                    // unchanged.
                    JSONObject clocks = jsonObject.getJSONObject("clockins");
                    txtClockInTIMEDATE.setText(clocks.getString("LastClockinTime") + "\n" + clocks.getString("LastClockinDate"));
                    txtClockOutTIMEDATE.setText(clocks.getString("LastClockoutTime") + "\n" + clocks.getString("LastClockoutDate"));
                    txttimediff.setText(clocks.getString("ClockinTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Fetches timesheet totals for last month, weeks five to one, the current week and the current
     * month, and writes them into the first summary line.
     */
    public class AsyncLastMonth extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            // The address ends in "?", while the parameters still travel as posted form fields.
            String url_getlastmonth = getText(R.string.postreceiverurl) + "dashboard_timesheet.php?";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            try {
                if (cd.isConnectingToInternet()) {
                    jsonObject = jobcardParser.makeHttpRequest(url_getlastmonth, "post", params1);
                }
            } catch (Exception e) {
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            if (jsonObject != null) {

                try {

                    txtLmonthCmonthLayout1.setText("L-Mth: " + jsonObject.getString("last_month") + " Wk5:" + jsonObject.getString("week5") + " Wk4:" + jsonObject.getString("week4") + " Wk3:" + jsonObject.getString("week3") + " Wk2:" + jsonObject.getString("week2") + " Wk1:" + jsonObject.getString("week1") + " C-Wk0:" + jsonObject.getString("current_week") + " C-Mth:" + jsonObject.getString("current_month"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(jsonObject);

        }

    }

    /**
     * Fetches finished job card totals per period from its own script and writes them into the
     * second summary line in the same layout.
     */
    public class AsyncJobCard extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getallmanagers = getText(R.string.postreceiverurl) + "dashboard_finished_jobcards.php?";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            try {
                if (cd.isConnectingToInternet()) {
                    jsonObject = jobcardParser.makeHttpRequest(url_getallmanagers, "post", params1);
                }
            } catch (Exception e) {
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            if (jsonObject != null) {

                try {

                    txtLmonthCmonth.setText("L-Mth: " + jsonObject.getString("last_month") + " Wk5:" + jsonObject.getString("week5") + " Wk4:" + jsonObject.getString("week4") + " Wk3:" + jsonObject.getString("week3") + " Wk2:" + jsonObject.getString("week2") + " Wk1:" + jsonObject.getString("week1") + " C-Wk0:" + jsonObject.getString("current_week") + " C-Mth:" + jsonObject.getString("current_month"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(jsonObject);

        }

    }

    /**
     * Loads job card counts and the current job card from the server, and fills the count labels
     * and obj. The current card's label uses the server's "percent_complete" instead of computing
     * it.
     */
    public class async_getjobcardstat extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getallmanagersmain = getText(R.string.postreceiverurl) + "dashboard_jobcards_stats.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            // Offline it returns null without making a request, and nothing changes.
            if (cd.isConnectingToInternet()) {
                jsonObject = jobcardParser.makeHttpRequest(url_getallmanagersmain, "post", params1);
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {

                if (jsonObject != null) {

                    txtjobcardcount.setText(jsonObject.getString("total"));
                    txtmyjobcardssec.setText("UA:" + jsonObject.getString("unassigned") + "  P:" + jsonObject.getString("pending") + " A:" + jsonObject.getString("assigned"));
                    // A missing "current_jobcard_data" key throws; the outer catch logs it after
                    // the counts are already shown.
                    JSONObject currentjobcarddata = jsonObject.getJSONObject("current_jobcard_data");
                    if (currentjobcarddata != null) {
                        txtcurrentjobcardsection.setText("PT:" + currentjobcarddata.getString("manhours") + " AT:" + currentjobcarddata.getString("actual_hours") + "=" + currentjobcarddata.getString("percent_complete") + "%");

                        obj.setJobcardid(currentjobcarddata.getString("mainid"));
                        String userid_timestamp = currentjobcarddata.getString("userid_timestamp");
                        obj.setTimestamp(currentjobcarddata.getString("userid_timestamp"));
                        obj.setJobcardname(currentjobcarddata.getString("jobcardname"));
                        obj.setDescription(currentjobcarddata.getString("description"));
                        // These hold the assigner's first and last name, which are joined below
                        // into the assigner text.
                        String Assignedby_id = currentjobcarddata.getString("FirstName");
                        String Assignedby_name = currentjobcarddata.getString("LastName");
                        obj.setStatus(currentjobcarddata.getString("status"));
                        obj.setPercentcompleted(currentjobcarddata.getString("per_complete"));
                        obj.setItemname(currentjobcarddata.getString("item_name"));
                        obj.setItemprogress(currentjobcarddata.getString("progress"));
                        obj.setItemhours(currentjobcarddata.getString("hours"));
                        obj.setDescription(currentjobcarddata.getString("description"));
                        obj.setPlanedstartdate(currentjobcarddata.getString("plannedstartdate"));
                        obj.setPlanedenddate(currentjobcarddata.getString("plannedenddate"));
                        obj.setProject(currentjobcarddata.getString("project"));
                        obj.setAvailability(currentjobcarddata.getString("availability"));
                        obj.setExpectedmanhours(currentjobcarddata.getString("manhours"));
                        obj.setCreatedby(currentjobcarddata.getString("create_by"));
                        obj.setApprovedby(currentjobcarddata.getString("ApproveBy"));
                        obj.setCustomer(currentjobcarddata.getString("customer"));
                        obj.setLastupdateddate(currentjobcarddata.getString("last_updated"));
                        obj.setLastupdatedby(currentjobcarddata.getString("last_updated_by"));
                        obj.setLastupdateusertype(currentjobcarddata.getString("last_update_by_type"));

                        // The attachment key is optional; when it is missing, the previous
                        // attachment stays.
                        try {

                            obj.setAttachment(currentjobcarddata.getString("attachment"));
                        } catch (
                                JSONException e
                                )

                        {

                        }

                        obj.setAssigndby(Assignedby_id + " " + Assignedby_name);

                    } else {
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
                }//jsonObject != null
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } //onPostExecute

    }


    /**
     * Posts the user id to the medical info script. If the returned "data" equals today's date as
     * "MM/dd/yyyy", a non-cancelable dialog says the medical expires today.
     */
    public class getmedicalexpirytdate extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String jobcareddate, message;

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (message != null) {
                if (!message.equals("")) {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String strDate = sdf.format(c.getTime());
                    if (strDate.equals(message)) {
                        String dialogmesg = "Today is you last day of medical expiry";
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(dialogmesg)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    } // onClick
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_create_project = getText(R.string.postreceiverurl) + "send_medical_info_service.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("userid", idnumber));
            try {
                jsonObject = jobcardParser.makeHttpRequest(url_create_project, "post", params1);

                // A failed request leaves message null, and no dialog appears.
                message = jsonObject.getString("data");
            } catch (Exception e) {

            }

            return jsonObject;

        }


    }


    /**
     * Sends queued job card progress text under "jobcard" and clears the local progress queue once
     * a "data" key comes back.
     */
    public class SendofflinejobcardProgress extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String jobcareddate, message;

        public SendofflinejobcardProgress(String jobcardprogress) {
            this.jobcareddate = jobcardprogress;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_update_jobcard_progress = getText(R.string.postreceiverurl) + "offline_jobcard_progress_service.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("jobcard", jobcareddate));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_update_jobcard_progress, "post", params1);

                message = jsonObject.getString("data");
                tododb.deleteSyncJobcardprogress();
            } catch (Exception e) {

            }

            return jsonObject;
        }
    }


    /**
     * Sends the given profile text under "profile" to the online data script and clears the local
     * profile queue once "data" is returned.
     */
    public class SendofflineProfile extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String message, clockdata;

        public SendofflineProfile(String clock) {
            this.clockdata = clock;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_clock_online = getText(R.string.postreceiverurl) + "send_online_data.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("profile", clockdata));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_clock_online, "post", params1);

                message = jsonObject.getString("data");
                tododb.deleteUserProfile();
            } catch (Exception e) {

            }


            return jsonObject;

        }


    }

    /**
     * Same pattern for enrolment data under "enroll", clearing the enrolment queue.
     */
    public class Sendofflinecenroll extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String message, clockdata;

        public Sendofflinecenroll(String clock) {
            this.clockdata = clock;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_clock_online = getText(R.string.postreceiverurl) + "send_online_data.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("enroll", clockdata));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_clock_online, "post", params1);

                message = jsonObject.getString("data");
                tododb.deleteAllenroll();
            } catch (Exception e) {

            }


            return jsonObject;

        }


    }

    /**
     * Same pattern for availability data under "availabledata", sent to the offline availability
     * script.
     */
    public class Sendofflineavailability extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String message, availabledata;

        public Sendofflineavailability(String clock) {
            this.availabledata = clock;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_send_offline_availabilty = getText(R.string.postreceiverurl) + "offline_availability_service.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("availabledata", availabledata));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_send_offline_availabilty, "post", params1);

                message = jsonObject.getString("data");
                tododb.deleteAllAvailability();
            } catch (Exception e) {

            }


            return jsonObject;

        }


    }

    /**
     * Same pattern for clocking data under "clock", clearing all local clockings.
     */
    public class Sendofflineclocking extends AsyncTask<Void, Void, JSONObject>
    {
        ProgressDialog pDialog;
        JSONArray jarray = new JSONArray();
        String searchtype,searchvalue;
        String clockdata;
        String message;

        public Sendofflineclocking(String clock) {
            clockdata=clock;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser();

            JSONObject json=null;
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "send_online_data.php";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clock", clockdata));

            try {

                json= jsonParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
                message= json.getString("data");

                // Reached only when the response had a "data" key, so a failed send keeps the
                // rows.
                tododb.deleteAllClock();

            } catch (Exception e) {
            }
            return json;

        }
    }

    /**
     * Downloads login rows without parameters. If the "data" array has any rows, the whole local
     * login table is replaced with them; an empty array keeps the old rows, and a null response is
     * logged.
     */
    class Getuserdata extends AsyncTask<Void, Void, JSONObject>
    {
        JSONArray jarray = new JSONArray();
        String searchtype,searchvalue;
        String message;


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if(result != null)
            {
                JSONObject jsonObject1=result;
                try
                {
                    jarray=jsonObject1.getJSONArray("data");
                    if(jarray.length()>0)
                    {
                        // The table is wiped only after a non-empty array has arrived. A row
                        // missing any key throws JSONException, and the rows before it have
                        // already been added.
                        tododb.deleteAlluserpass();
                        for(int i=0;i<jarray.length();i++)
                        {
                            tododb.addAlllogindata(jarray.getJSONObject(i).getString("UserID"),jarray.getJSONObject(i).getString("Email"),
                                    jarray.getJSONObject(i).getString("Mobile"),jarray.getJSONObject(i).getString("type"),jarray.getJSONObject(i).getString("Password"),jarray.getJSONObject(i).getString("Number"),
                                    jarray.getJSONObject(i).getString("Company"),jarray.getJSONObject(i).getString("userrole"),jarray.getJSONObject(i).getString("managerrole"),jarray.getJSONObject(i).getString("adminrole"));
                        }
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.e("failed","user login data updation failed");
            }
            Log.e("completed","user login data updation");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser();

            JSONObject json=null;
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "send_online_data_role";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            try {

                json= jsonParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);

            } catch (Exception e) {
            }
            return json;

        }
    }

    /**
     * Posts the user id to the reset availability script and shows the returned "status" in a
     * toast.
     */
    class Resetavilable extends AsyncTask<Void, Void, String>
    {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            Toast.makeText(MainActivity.this,message, Toast.LENGTH_LONG).show();
        } @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            JSONParser jsonParser = new JSONParser();
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("userid",idnumber));
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "reset_available.php";
            try
            {
                json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                message = json.getString("status");
            }
            catch(Exception e){
            }
            return message;
        }
    }
    /**
     * Posts the GPS position, user id and a "Public" status. "success" in "status" shows a toast,
     * and any other message offers a reset through Resetavilable.
     */
    class PublicAvailable extends AsyncTask<Void, Void, String>
    {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            if (message.equals("success"))
            {
                Toast.makeText(MainActivity.this, "Send successfully.", Toast.LENGTH_LONG).show();
            }
            else
            {
                AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setMessage(message+"\nyou want to reset");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                new Resetavilable().execute();
                            }
                        });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        } @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            double log = gps.getLongitude();
            double lat = gps.getLatitude();

            JSONParser jsonParser = new JSONParser();
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("lat",""+lat));
            nameval.add(new BasicNameValuePair("log",""+log));
            nameval.add(new BasicNameValuePair("idnumber",idnumber));
            nameval.add(new BasicNameValuePair("availablestatus","Public"));
            nameval.add(new BasicNameValuePair("companyname","N/A"));

            String postReceiverUrl =  getText(R.string.postreceiverurl) + "available_add_service.php";
            try{
                json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                message = json.getString("status");

            }
            catch(Exception e){
            }
            return null;
        }
    }
    class Sendclocking extends AsyncTask<Void, Void, String>
    {
        String message;
        ProgressDialog pDialog;
        String userTypeInSync = "";
        String inout = "";

        Sendclocking(String inout)
        {
            this.inout = inout;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            if(message == null)
            {
                Toast.makeText(MainActivity.this,"Please check your internet connection..",Toast.LENGTH_LONG).show();
            }
            else if(message.equals("Success"))
            {
                Toast.makeText(MainActivity.this,"Clocking Success..",Toast.LENGTH_LONG).show();

                Location lastLocation = gps.getLocation();
                if(lastLocation != null)
                {
                    updateLoc(lastLocation);
                }
            }
            else
            {
                Toast.makeText(MainActivity.this,"Clocking Error",Toast.LENGTH_LONG).show();

            }
            userpass = tododb.getUserPassword();
            if (userpass.equals("")) {
                mainMenu.findItem(R.id.action_manageprofile).setTitle("Login");
                invalidateOptionsMenu();

            }
            else
            {

                mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
                invalidateOptionsMenu();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();

            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();
            // The role is read on the UI thread before the background work starts.
            userTypeInSync 	= prefuserForSync.getString("type",null);
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject json = null;

            String postReceiverUrl =  getText(R.string.postreceiverurl) + "user_att_service.php";

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());

            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            double lat = gps.getLatitude();
            double log = gps.getLongitude();
            String usertypecode = "";

            // Uses the same codes as updateDashboard, except that "Team Lead" falls into the
            // default code 1.
            if(userTypeInSync != null)
            {
                if(userTypeInSync.equals("Private Admin"))
                {
                    usertypecode = "54";
                }
                else if(userTypeInSync.equals("Private Manager"))
                {
                    usertypecode = "53";
                }
                else if(userTypeInSync.equals("Private User"))
                {
                    usertypecode = "51";
                }
                else if(userTypeInSync.equals("Admin"))
                {
                    usertypecode = "4";
                }
                else if(userTypeInSync.equals("Manager"))
                {
                    usertypecode ="3";

                }
                else
                {
                    usertypecode = "1";

                }
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
            // The "Status" field carries the device text, and the direction is sent as
            // "clockstatus".
            nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
            nameValuePairs.add(new BasicNameValuePair("Latitude",""+lat));
            nameValuePairs.add(new BasicNameValuePair("Longiude",""+log));
            nameValuePairs.add(new BasicNameValuePair("type",usertypecode));
            nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
            nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
            nameValuePairs.add(new BasicNameValuePair("company",currentcompanyname));
            nameValuePairs.add(new BasicNameValuePair("clockstatus",inout));

            try {
                if(cd.isConnectingToInternet())
                {
                    JSONParser obj=new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
                }
                else
                {
                    json = tododb.addclocking(idnumber,""+lat,""+log,usertypecode,deviceinfo,currentcompanyname,inout);
                }

            } catch (Exception e) {
                Log.e("error",e.getMessage());
            }
            try {
                message = json.getString("success");
            }
            catch (Exception e)
            {
            }
            // no answer from the server: store the clocking locally
            if(message == null)
            {
                json = tododb.addclocking(idnumber,""+lat,""+log,usertypecode,deviceinfo,currentcompanyname,inout);
                try {
                    message = json.getString("success");
                }
                catch (Exception e)
                {

                }
            }
            return null;
        }
    }

    /**
     * Downloads the user list XML for the current user, role and company. Then, on the UI thread,
     * it parses the XML, replaces the user list file on storage and reloads GlobalData.
     */
    class down_xml extends AsyncTask<Void, Void, String>
    {
        String message;
        String userTypeInSync = "";
        /**
         * Parses message into a DOM document and writes it to the user list file, deleting any
         * earlier file first; a parse error is logged and rethrown.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuses DOCTYPE declarations; a parser without that feature falls back to not
                // expanding entity references.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder builder;
            try {
                builder = factory.newDocumentBuilder();
                d1 = builder.parse( new InputSource( new StringReader(  message ) ) );
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }
            File f= new File("/sdcard/FGTIT/","userslist5.xml");
            if(f.exists()==true)
            {
                f.delete();
            }
            // XmlParase writes the document in UTF-8 to the same path the delete above checks.
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Nothing is written when the response was empty or missing.
            if(message != null && !message.equals(""))
            {
                try {
                    stringtodoc();

                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();

                    String s=""+GlobalData.personList.size();
                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
            String usertypecode = "";

            // Only Admin 4, Manager 3 and 1 for other roles are distinguished here; with no role
            // the code is "".
            if(userTypeInSync != null)
            {
                if(userTypeInSync.equals("Admin"))
                {
                    usertypecode = "4";
                }
                else if(userTypeInSync.equals("Manager"))
                {
                    usertypecode ="3";
                }
                else
                {
                    usertypecode = "1";
                }
            }

            // The raw response body is kept as trimmed text, since it is parsed as XML rather than
            // JSON.
            HttpClient httpClient = new DefaultHttpClient();

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

            nameValuePair.add(new BasicNameValuePair("idnumber",idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType",usertypecode));
            nameValuePair.add(new BasicNameValuePair("company",currentcompanyname));

            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.getURI().toString();
            try {
                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity resEntity = response.getEntity();

                if (resEntity != null) {
                    message = EntityUtils.toString(resEntity).trim();

                }
            } catch (Exception e)
            {
                Log.e("error",e.getMessage());
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();
            userTypeInSync 	= prefuserForSync.getString("type",null);
        }
    }

    /**
     * Overlay that ignores taps and long presses and draws its own marker bitmap centred on the
     * first stored location.
     */
    private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem>
    {
        public MyItemizedIconOverlay(
                List<OverlayItem> pList,
                ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener,
                ResourceProxy pResourceProxy){
            super(pList, pOnItemGestureListener, pResourceProxy);
        }
        @Override
        public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
            return false;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
            return false;
        }
        @Override
        public boolean onLongPress(MotionEvent event, MapView mapView) {
            return false;
        }
        @Override
        protected boolean onLongPressHelper(int index,OverlayItem item) {
            return false;
        }
        @Override
        public void draw(Canvas canvas, MapView mapview, boolean shadow) {
            super.draw(canvas, mapview, shadow);
            // With an empty list, only the default overlay drawing happens.
            if(!overlayItemArray.isEmpty()){

                // only the first item is drawn
                IGeoPoint in = overlayItemArray.get(0).getPoint();

                Point out = new Point();
                // Projects the geographic point to screen pixels and offsets by half the bitmap
                // size, so the marker's centre sits on the spot; the bitmap is decoded again on
                // every draw.
                mapview.getProjection().toPixels(in, out);

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
                canvas.drawBitmap(bm,
                        out.x - bm.getWidth()/2,  //shift the bitmap center
                        out.y - bm.getHeight()/2,  //shift the bitmap center
                        null);
            }
        }
    }
    /**
     * Receives location results, ignores null ones and writes the latitude and longitude into
     * their labels.
     */
    public  class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                return;
            } else {
                StringBuffer sb = new StringBuffer(256);

                switch (location.getLocType()) {
                    case BDLocation.TypeGpsLocation:
                        sb.append("Satellite positioning");
                        break;
                    case BDLocation.TypeNetWorkLocation:
                        sb.append("Network positioning");
                        break;
                    case BDLocation.TypeOffLineLocation:
                        sb.append("Offline positioning");
                        break;
                    default:
                        sb.append("Positioning failure");
                        break;
                }

                sb.append("  Time: ");
                sb.append(location.getTime());
                sb.append("\nLatitude: ");
                sb.append(location.getLatitude());
                sb.append("  Longitude: ");
                sb.append(location.getLongitude());
                Double lattitude=location.getLatitude();
                Double logitude=location.getLongitude();
                String lat = String.valueOf(lattitude);
                String longi=String.valueOf(logitude);
                txtLatitude.setText("Latitude : " + lat.substring(0,lat.length()));
                txtLongitude.setText("Longitude : " + longi.substring(0,longi.length()));

                new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

            }
        }
    }
}
