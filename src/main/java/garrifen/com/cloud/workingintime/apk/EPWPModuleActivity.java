/*
 * Runs a staged field-work day screen: it shows the device position on an OpenStreetMap view, lets
 * a signed-in user clock in and out into a local SQLite table, and unlocks a chain of step buttons
 * (job card, vehicle in, team clock-in, safety check, chemicals, before and after photos,
 * perimeter walk, equipment, team and vehicle out) from records already stored for today. onCreate
 * wires preferences, views, location clients, map and listeners, while onResume reloads the user
 * id and type, rebuilds the drawer and menu, and calls BFMSFlow to recompute which step buttons
 * are enabled. A fused-location callback keeps the newest fix in lattitude and logitude for clock
 * rows, while GPSTracker fixes recentre the map. Clocking out also puts the started job card
 * On-Hold with its accumulated hours. Drawer and action-bar entries handle login and logout, a
 * background sync service, a test sync request and an XML user-list download saved to external
 * storage.
 */
package garrifen.com.cloud.workingintime.apk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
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
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Chemicals.ChemicalActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Clock.TeamClockActivity;
import garrifen.com.android.Map.GoogleMapActivity;
import garrifen.com.android.SafetyCheck.SafetyCheckModuleActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.StartedJobCardList;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.VehicleSevice;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.Vehicle.VehicleList;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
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
import java.util.Timer;
import java.util.TimerTask;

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
import org.json.JSONObject;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EPWPModuleActivity  extends Activity{
	  
	
	/**
	 * Filled from the system location service in onCreate; LocationInit, NetLocationInit and
	 * GpsLocationInit fetch their own local managers instead of using this field.
	 */
	LocationManager locationManager;
	private MapView myOpenMapView;

	private IMapController myMapController;

	/**
	 * Backing list shared by reference with the map overlay built in onCreate; setOverlayLoc keeps
	 * it at zero or one item, and the custom draw in MyItemizedIconOverlay reads index 0 only.
	 */
	ArrayList<OverlayItem> overlayItemArray;
	
	TextView txtlattitue;
	TextView txtlogitude;
	Button btnclockin,btnclockout,btnjobcards,btnvehilein,btnteamclockin,
	btnsafetycheck,btnchemicals,btnbeforework, btnwalkperimeter,
	btnafterwork,btnequipment, btnteamclockout,btnvehicleout,btntraining,btnrainyday,btnlateclock,btnhira,btnorderequipment,btnplantid;
	/**
	 * Compared with the result code, not the request code, in onActivityResult; a child screen
	 * must call setResult with 20 to reach the login relaunch there.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	Button btnsignting;
	/**
	 * Id of today's started job card, set by BFMSFlow on each resume and passed as the jobcardid
	 * extra to the step screens; it is empty until BFMSFlow runs and can be null or empty when no
	 * card is started.
	 */
	String jobcardid="";
	/**
	 * Released through TimeStop, which expects startTask to be non-null whenever startTimer is.
	 */
	private Timer startTimer;
	private TimerTask startTask;
	Handler startHandler;
	/**
	 * Replaced with a fresh GPSTracker in onResume and in insertClockinsToLocal;
	 * onRequestPermissionsResult reads whichever instance is current at that moment.
	 */
	GPSTracker gps;
	/**
	 * Boxed coordinates written by the fused-location callback through updateUI and by
	 * insertClockinsToLocal; they stay null until a first fix arrives, and a clock row stores
	 * whatever they hold at that time.
	 */
	Double lattitude;
	Double logitude;
	boolean doubleBackToExitPressedOnce =false;
	OfflineDBClass db ;
	TodoDBClass tododb;
	String currentcompany,currentcompanyname,deviceinfo,userpass="",mtitle="",idnumber="",buildversion;
	SharedPreferences prefuser ;
	SharedPreferences.Editor editoruser;
	SharedPreferences.Editor editor;
	ActionBarDrawerToggle mdrawertoggle; 
	ListView mdrawerlist;
	DrawerLayout mdrawerly;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private BaiduMap mBaiduMap;
	private Menu mainMenu;
	/**
	 * Role name from the "type" key of the "uerid" preferences; it selects the drawer identity
	 * line, the role ids and type codes used in BFMSFlow and clock rows, and which menu items
	 * show.
	 */
	String userType="";
	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	ArrayList<String> list_drawer_menu_logedin;
	ArrayList<String> list_drawer_menu_notloged;
	ArrayAdapter<String> add_login;
	private SharedPreferences pref;
	
	private SharedPreferences compniespreferences;
	private Editor editorcompany;
	boolean isComapnyAssigned;
	/**
	 * Bottom navigation labels used as buttons: back finishes, home opens the custom module list,
	 * and default opens whichever module db records as the default.
	 */
	TextView btndefault,btnback,btnhome,btnnext;
	ConnectionDetector cd ;
	private GoogleApiClient googleApiClient;
	private Location mylocation;
	/**
	 * Read from the hideJob extra and printed; it is zero when the extra is absent.
	 */
	int hideCard=0;
	String androidId=null;
	
	
	protected static final String TAG = "MainActivity";
    /**
     * Request code handed to startResolutionForResult when location settings need changing;
     * REQUEST_CHECK_SETTINGS_GPS shares the value 1, and onActivityResult switches on result codes
     * rather than on this value.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int RE_WORK0 = 0;
    private static final int RE_WORK1 = 1;
    private static final int RE_WORK2 = 2;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    protected final static String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    protected final static String KEY_LOCATION = "location";
    protected final static String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;

    /**
     * Tracks whether location updates are requested.
     */
    private Boolean mRequestingLocationUpdates = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Builds the screen in a fixed order: storage permission, preferences and views first, then
	 * location clients, the map, the button listeners and finally the drawer; the step buttons are
	 * left disabled for BFMSFlow in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epwpmodule);

		// permitAll turns off the main-thread StrictMode checks, so the SQLite lookups made
		// directly in click handlers and lifecycle methods run on the UI thread without policy
		// penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		
		// An empty VmPolicy replaces any VM-wide detections set earlier in the process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
	 	// Runtime storage permission exists from API 23; the answer is handled under
	 	// MY_WRITE_EXTERNAL_STORAGE_CODE, whose grant branch refreshes the map from GPSTracker,
	 	// and down_xml later writes under /sdcard/FGTIT.
	 	if (Build.VERSION.SDK_INT >= 23) {
	        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
	                != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(this,
	                    new String[]{WRITE_EXTERNAL_STORAGE},
	                    MY_WRITE_EXTERNAL_STORAGE_CODE);
	        }
	    }
        // osmdroid sends this value as the HTTP user agent for tile downloads, so it is set before
        // the map view is looked up and starts loading tiles.
        OpenStreetMapTileProviderConstants.setUserAgentValue("fieldworksuite.example");
		
		// The up arrow is repurposed: onOptionsItemSelected treats android.R.id.home as the drawer
		// toggle, and the transparent icon with an empty title leaves only that arrow.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);
		
		  // Both database helpers exist before any lookup below; db is closed again in onDestroy.
		  tododb=new TodoDBClass(this);
		db=new OfflineDBClass(this);

		  Bundle bundle = getIntent().getExtras();
	        if(bundle!=null)
	        {
	        	hideCard=bundle.getInt("hideJob");
	        System.out.println("butonnnn:1"+hideCard);
	        }
	        
			// The "uerid" file holds the login fields userid, managerid and type; both logout
			// paths clear it, so later reads from it can return null.
			prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editoruser = prefuser.edit();
			
			idnumber=prefuser.getString("userid", null);
			
			userType=prefuser.getString("type", null);
			
			// The "usercompany" file holds the selected company; its name is turned into a server
			// id by db.getmysqlid wherever records are written.
			compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
			editorcompany = compniespreferences.edit();
			currentcompany=compniespreferences.getString("currentcompany", null);
			currentcompanyname=compniespreferences.getString("currentcompanyname", null);
			isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
			buildversion=compniespreferences.getString("buildversion", null);

		btnclockin=findViewById(R.id.btnclockinepwp);
		btnjobcards=findViewById(R.id.btnjobcards);
		btnvehilein=findViewById(R.id.btnvehilein);
		btnteamclockin=findViewById(R.id.btnteamclockin);
		btnsafetycheck=findViewById(R.id.btnsafetycheck);
		btnchemicals=findViewById(R.id.btnchemicals);
		btnbeforework=findViewById(R.id.btnbeforework);
		btnwalkperimeter=findViewById(R.id.btnwalkperimeter);
		btnafterwork=findViewById(R.id.btnafterwork);
		btnequipment=findViewById(R.id.btnequipment);
		btnteamclockout=findViewById(R.id.btnteamclockout);
		btnvehicleout=findViewById(R.id.btnvehicleout);
		btnclockout=findViewById(R.id.btnclockout);
		btntraining=findViewById(R.id.btntraining);
		
		btnrainyday=findViewById(R.id.btnrainyday);
		btnlateclock=findViewById(R.id.btnlateclock);
		btnhira=findViewById(R.id.btnhira);
		btnorderequipment=findViewById(R.id.btnordereqipment);
		btnplantid=findViewById(R.id.btnplantid);
		btnsignting=findViewById(R.id.btnsighting);

		// Without READ_PHONE_STATE the permission is requested and imei and deviceinfo are filled
		// later under REQUEST_READ_PHONE_STATE; with it, below API 29 the telephony device id is
		// used and deviceinfo becomes model + "@" + id (model X and id 77 give "X@77"), while from
		// API 29 the ANDROID_ID is used and deviceinfo is the model alone.
		int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
     	if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }else {
            int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
            if (myversion < 29) {
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String myVersion = android.os.Build.MODEL;
                deviceinfo = myVersion + "@" + imei;
            } else {
                String myVersion = android.os.Build.MODEL;
                String id = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                imei = id;
                deviceinfo = myVersion;
            }
        }
		txtlattitue = findViewById(R.id.txtLatitude);
		txtlogitude = findViewById(R.id.txtLongitude);

		// The eleven step buttons start disabled; BFMSFlow, called from onResume, re-enables them
		// from today's stored records.
		btnjobcards.setEnabled(false);
		btnvehilein.setEnabled(false);
		btnteamclockin.setEnabled(false);
		btnsafetycheck.setEnabled(false);
		btnchemicals.setEnabled(false);
		btnbeforework.setEnabled(false);
		btnwalkperimeter.setEnabled(false);
		btnafterwork.setEnabled(false);
		btnequipment.setEnabled(false);
		btnteamclockout.setEnabled(false);
		btnvehicleout.setEnabled(false);

		// Order matters: createLocationCallback and createLocationRequest must run before
		// buildLocationSettingsRequest, which reads mLocationRequest, and before
		// startLocationUpdates, which passes both the request and the callback to the fused
		// client.
		gps =new GPSTracker(this);
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
		
		 createLocationCallback();
	        createLocationRequest();
		   buildLocationSettingsRequest();
        startLocationUpdates();

	  // The "activeuser" file carries the isactive flag that both logout paths set to null.
	  pref=getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE); 
	  editor = pref.edit();
        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);   
        btnback=findViewById(R.id.txtback);
         btnnext=findViewById(R.id.txtnext);
        btndefault=findViewById(R.id.txtdefault);
        btnhome=findViewById(R.id.txthome);
        // Network check consulted before sync, test sync, profile and business setup actions.
        cd= new ConnectionDetector(this);
        
        
	     //---------------------------------------------------------------openmapview initilization---------------------------------------------------------------
        
      	myOpenMapView = findViewById(R.id.openmapview);
	// MAPNIK is the standard OpenStreetMap tile set; built-in zoom buttons and pinch zoom are both
	// on.
	myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
	myOpenMapView.setBuiltInZoomControls(true);
	
	myOpenMapView.setMultiTouchControls(true);
	
	// Long presses are swallowed by the listener below returning true, while the touch listener
	// returns false so drag and pinch gestures still reach the map.
	myOpenMapView.setLongClickable(false);
	myOpenMapView.setClickable(false);
	
	myOpenMapView.setOnLongClickListener(new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			return true;
		}
	});
	
	myOpenMapView.setOnTouchListener(new OnTouchListener() {
		
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return false;
		}
	});
	
	myMapController = myOpenMapView.getController();
	// Zoom 11 is kept afterwards; updateLoc moves the centre without changing the zoom.
	myMapController.setZoom(11);
	
	// The gesture listener claims single taps on items and declines long presses, while the
	// overlay subclass's own tap and long-press overrides return false.
	ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener
	 = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

	@Override
	public boolean onItemLongPress(int arg0, OverlayItem arg1) {
		return false;
	}

	@Override
	public boolean onItemSingleTapUp(int index, OverlayItem item) {

	return true;
	}
	
	};
	
	overlayItemArray = new ArrayList<OverlayItem>();
	
	DefaultResourceProxyImpl defaultResourceProxyImpl = new DefaultResourceProxyImpl(this);
	// The overlay is given overlayItemArray itself, so changes made by setOverlayLoc appear on the
	// next redraw, which updateLoc triggers with invalidate.
	MyItemizedIconOverlay myItemizedIconOverlay
	 = new MyItemizedIconOverlay(overlayItemArray, myOnItemGestureListener, defaultResourceProxyImpl);
	
	myOpenMapView.getOverlays().add(myItemizedIconOverlay);
	
	locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	
	
	 // Sets the default button's icon from the last default module name stored in db.
	 setDefaultScreen();
	 // The scale bar is added after the location overlay, so osmdroid draws it on top.
	 ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
	 myOpenMapView.getOverlays().add(myScaleBarOverlay);
		
 	 // Team clock in and out open the same screen with today's job card id, differing only in the
 	 // status extra IN or OUT.
 	 btnteamclockin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(EPWPModuleActivity.this, TeamClockActivity.class);
				it.putExtra("clocktype", "team");
				it.putExtra("jobcardid", jobcardid);
				it.putExtra("status", "IN");
				startActivity(it);
			}
		});

 	 btnteamclockout.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent it=new Intent(EPWPModuleActivity.this, TeamClockActivity.class);
 				it.putExtra("clocktype", "team");
 				it.putExtra("jobcardid", jobcardid);
 				it.putExtra("status", "OUT");
 				startActivity(it);
 			}
 		});
		// Training and rainy day both open ManualClockActivity with no extras.
		btntraining.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(EPWPModuleActivity.this, ManualClockActivity.class);
				startActivity(it);
			}
		});
		btnrainyday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(EPWPModuleActivity.this, ManualClockActivity.class);
				startActivity(it);
			}
		});
		// Late clock opens the general clock module with no extras.
		btnlateclock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(EPWPModuleActivity.this, ClockModuleActivity.class);
				startActivity(it);
			}
		});
	  
	 // Stopping then starting VehicleSevice restarts it on every press; the list screen then gets
	 // mode vehiclein, status IN, the job card id and EPWPModule as backactivity.
	 btnvehilein.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				stopService(new Intent(EPWPModuleActivity.this,VehicleSevice.class));
				startService(new Intent(EPWPModuleActivity.this,VehicleSevice.class));

				Intent it=new Intent(EPWPModuleActivity.this, VehicleList.class);
				it.putExtra("activity","vehiclein");
				it.putExtra("status","IN");
				it.putExtra("jobcardid",jobcardid);
				it.putExtra("backactivity", "EPWPModule");
				startActivity(it);
			}
		});
		
		// Same service restart and list screen as vehicle in, with mode vehicleout and status OUT.
		btnvehicleout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopService(new Intent(EPWPModuleActivity.this,VehicleSevice.class));
				startService(new Intent(EPWPModuleActivity.this,VehicleSevice.class));
				Intent it=new Intent(EPWPModuleActivity.this, VehicleList.class);
				it.putExtra("activity","vehicleout");
				it.putExtra("status","OUT");
				it.putExtra("jobcardid", jobcardid);
				it.putExtra("backactivity", "EPWPModule");
				startActivity(it);
			}
		});
		
		// A non-empty idnumber counts as signed in; otherwise the login screen opens with activity
		// EPWP. Before work lists started job cards with status IN and flag photo.
		btnbeforework.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(idnumber!=null && !idnumber.equals("")){
					Intent it=new Intent(EPWPModuleActivity.this, StartedJobCardList.class);
					it.putExtra("status", "IN");
					it.putExtra("activity", "epwp");
					 it.putExtra("jobcardid", jobcardid);
					 it.putExtra("type","7"); //type=7 beforework..7
					 it.putExtra("flag", "photo");
					startActivity(it);
					

				}
				else{

				    Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
		  		  	it.putExtra("activity", "EPWP");
		  			startActivity(it);
				}
			}
		});
		
		
		btnsignting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(idnumber!=null && !idnumber.equals("")){

					Intent it=new Intent(EPWPModuleActivity.this, ClockWithPhoto_Main.class);
					it.putExtra("clocktype", "5"); //for sigting
					it.putExtra("activity", "epwp");
					it.putExtra("jobcardid", jobcardid);
					startActivity(it);
			
				}

		else{
		    
		  Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
		  it.putExtra("activity", "EPWP");
		startActivity(it);
		}			}
		});
		
		btnchemicals.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(EPWPModuleActivity.this, ChemicalActivity.class);
				it.putExtra("jobcardid", jobcardid);
				startActivity(it);
			}
		});
		// After work mirrors before work, with status OUT and the same type 7.
		btnafterwork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(idnumber!=null && !idnumber.equals("")){
					Intent it=new Intent(EPWPModuleActivity.this, StartedJobCardList.class);
					it.putExtra("status", "OUT");
					it.putExtra("activity", "epwp");
					 it.putExtra("jobcardid", jobcardid);
					 it.putExtra("type","7");
					 it.putExtra("flag", "photo");
					startActivity(it);
				}
				else{
				    
				  Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
				  	  it.putExtra("activity", "EPWP");
				startActivity(it);
				}
				}
		});
	  
		// Opened for result with request code 9; onActivityResult acts on the result code alone,
		// so a return with code 20 runs its login logic whatever the request code.
		btnjobcards.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it=new Intent(EPWPModuleActivity.this, MyJobCardList.class);
				it.putExtra("module", "epwp");
				it.putExtra("hide",1);

				startActivityForResult(it, 9);	
			}
		});
		
	btnsafetycheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(EPWPModuleActivity.this, SafetyCheckModuleActivity.class);
				it.putExtra("jobcardid", jobcardid);
				startActivity(it);
			}
		});
		
	btnwalkperimeter.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent it=new Intent(EPWPModuleActivity.this, GoogleMapActivity.class);
			it.putExtra("jobcardid", jobcardid);
			startActivity(it);
		}
	});
	
	btnequipment.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Equipment opens the same safety check screen, with the same extra, as the safety
			// check button.
			Intent it=new Intent(EPWPModuleActivity.this, SafetyCheckModuleActivity.class);
			it.putExtra("jobcardid", jobcardid);
			startActivity(it);
		}
	});

	
	// Opens the module named by db.getlastDefualtmodule: an empty or unrecognised name goes to
	// ModulesActivity, Clock Shaka goes to ManagerMain for type Manager and to MainActivity
	// otherwise, and Clock Task does nothing while idnumber is null.
	btndefault.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String defaultmodule=db.getlastDefualtmodule();
			if(defaultmodule.equals("") || defaultmodule==null){
			

				Intent it=new Intent(EPWPModuleActivity.this, ModulesActivity.class);
				startActivity(it);
			}
			else{
				if(defaultmodule.equals("Clock Shaka")){
					if(userType!=null){
					if(userType.equals("Manager")){
						Intent it=new Intent(EPWPModuleActivity.this, ManagerMain.class);
						startActivity(it);	
					}else{
						Intent it=new Intent(EPWPModuleActivity.this, MainActivity.class);
						startActivity(it);
					}
				}else{
					Intent it=new Intent(EPWPModuleActivity.this, MainActivity.class);
    				startActivity(it);
				}
			}else if (defaultmodule.equals("EPWP")){

				// EPWP starts another instance of this activity on top of the current one.
				Intent it=new Intent(EPWPModuleActivity.this, EPWPModuleActivity.class);
				startActivity(it);
			}
			else if (defaultmodule.equals("Admin")){
				
				Intent it=new Intent(EPWPModuleActivity.this, ExpandableTodoManagerAdmin.class);
				startActivity(it);
			}
			else if  ( defaultmodule.equals("Home")){
				
				Intent it=new Intent(EPWPModuleActivity.this, ModulesActivity.class);
				startActivity(it);
			}else if (defaultmodule.equals("Clock")){
				
				Intent it=new Intent(EPWPModuleActivity.this, ClockModuleActivity.class);
				startActivity(it);
			}
			
			else if  ( defaultmodule.equals("Clock Task")){
				if( idnumber!=null){
					Intent it=new Intent(EPWPModuleActivity.this, ClockWithTaskActivity.class);
					startActivity(it);
				}
			}
			else if  ( defaultmodule.equals("Manual Clock")){
				Intent it=new Intent(EPWPModuleActivity.this, ManualClockActivity.class);
				startActivity(it);
			}
			else if(defaultmodule.equals("Barcode") ){
				Intent it=new Intent(EPWPModuleActivity.this, BarcodeModuleActivity.class);
				startActivity(it);
			}
			else if(defaultmodule.equals("Manage Admin") ){
				Intent it=new Intent(EPWPModuleActivity.this, ManageAdminActivity.class);
				startActivity(it);
			}
			else if(defaultmodule.equals("Agri") ){
				Intent it=new Intent(EPWPModuleActivity.this, AgriActivity.class);
				startActivity(it);
			}
else if(defaultmodule.equals("Patrol") ){
				
				Intent it=new Intent(EPWPModuleActivity.this, PatrolActivity.class);
				startActivity(it);
			}
else if(defaultmodule.equals("Logistics") ){
	
	Intent it=new Intent(EPWPModuleActivity.this, LogisticsActivity.class);
	startActivity(it);
}
else if(defaultmodule.equals("Job Card") ){
	
	Intent it=new Intent(EPWPModuleActivity.this, JobCardActivity.class);
	startActivity(it);
}
			else{

				Intent it=new Intent(EPWPModuleActivity.this, ModulesActivity.class);
				startActivity(it);
			}
		  }
		}
	});
	
	// Finishing right after starting the home list keeps this screen out of the back stack.
	btnhome.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			Intent it=new Intent(EPWPModuleActivity.this, CustomModulesActivity.class);
			it.putExtra("activity", "home");
			startActivity(it);
		
			finish();
		}
	});
	
	btnback.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	
	
	// When signed in an IN session row is written locally; otherwise the login screen opens.
	btnclockin.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(idnumber!=null && !idnumber.equals("")){
				insertClockinsToLocal("IN");
			}
			else{
			    
			  Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
			  it.putExtra("activity", "EPWP");
			startActivity(it);
			}
			
		}
	});
	
	btnclockout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(idnumber!=null && !idnumber.equals("")){
				// The OUT row is written first, then the started job card is put On-Hold with its
				// accumulated hours; both steps use the company id resolved from
				// currentcompanyname.
				insertClockinsToLocal("OUT");
				
				String companyid=db.getmysqlid(currentcompanyname);
				updateJobcardStatus(companyid);
		     
		
			}
         else{
			    
			  Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
			  it.putExtra("activity", "EPWP");
			startActivity(it);
			}
		}
	});	
	
	
	
	    // Opening or closing the drawer invalidates the options menu so it is rebuilt.
	    mdrawertoggle = new ActionBarDrawerToggle(this,mdrawerly,R.drawable.toggle_icon,R.string.drawer_open,R.string.drawer_close)
	    { 
	   	@Override 
	        public void onDrawerOpened(View drawerView){ 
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
		    // These starting entries are replaced by invalidatedrawerlist at the end of onCreate,
		    // because clearing the adapter also clears this backing list.
		    list_drawer_menu_logedin = new ArrayList<String>();
		    list_drawer_menu_logedin.add("LOG IN");
		    list_drawer_menu_logedin.add("New User Signup");
		    list_drawer_menu_logedin.add("New Biz Setup");
		    list_drawer_menu_logedin.add("Device Information");
		    add_login = new ArrayAdapter<String>(this,R.layout.drawer_list,list_drawer_menu_logedin);
		    mdrawerlist.setAdapter(add_login);
		    // Dispatches on the clicked entry's text; the checks are independent ifs, and the
		    // drawer is rebuilt after every click so its entries match the new login state.
		    mdrawerlist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					ref_fragmant rrr=new ref_fragmant();
					Bundle bb=new Bundle();
					mdrawerlist.getAdapter().getItem(arg2).toString();
					bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());
					rrr.setArguments(bb);
					FragmentManager fragmangar= getFragmentManager();
	    			 FragmentTransaction ft = fragmangar.beginTransaction();
	    			 ft.commit();
	    			 
					mdrawerly.closeDrawer(mdrawerlist);
					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Update (Sync)")){
						
						// Starts the sync service unless isMyServiceRunning finds it already
						// running; then, with a company set, downloads the user list XML on the
						// thread-pool executor so it can run alongside other AsyncTasks instead of
						// queueing on the serial default.
						if(cd.isConnectingToInternet()){
							Toast.makeText(EPWPModuleActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
							boolean isrunning=isMyServiceRunning(Service_SyncWithWebDB.class);
							if(!isrunning)
							{
							startService(new Intent(EPWPModuleActivity.this, Service_SyncWithWebDB.class));
							}
						}
						
						if(cd.isConnectingToInternet() && currentcompanyname!=null && !currentcompanyname.equals("")) {
								
					    	down_xml task = new down_xml();
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}

					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync test")){
						
						if(cd.isConnectingToInternet()){
									
							 // TestSync shows a blocking progress dialog and reports the server
							 // reply in a dialog.
							 new TestSync().execute();
							 
						}else{
							AlertDialog.Builder aa = new AlertDialog.Builder(EPWPModuleActivity.this);
							aa.setTitle("Fieldwork Suite");
							aa.setMessage("Please turn on wifi/data connection");
							aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							aa.show();
						}
					}
					
					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync (Update)")){
						if(cd.isConnectingToInternet() ){
			
							 
							// CLEAR_TOP removes any activities above an existing FullSyncActivity
							// in the task before that instance receives the intent.
							Intent it=new Intent(EPWPModuleActivity.this, FullSyncActivity.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							startActivity(it);
						}else{
							AlertDialog.Builder aa = new AlertDialog.Builder(EPWPModuleActivity.this);
							aa.setTitle("Fieldwork Suite");
							aa.setMessage("Please turn on wifi/data connection");
							aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							aa.show();
						}
					}
					
					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen")){
						 Intent it=new Intent(EPWPModuleActivity.this, SetDefaultModuleActivity.class);
						 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(it);
					}

					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information")){
                        startActivity(new Intent(EPWPModuleActivity.this, DeviceManager.class));
					}

					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen")){
						 Intent it=new Intent(EPWPModuleActivity.this, ModulesActivity.class);
						 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(it);
					}
					
					if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")){
						editor.putString("isactive",null).commit();
			    		tododb.deleteUserPassword();
			    		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			    		editoruser = prefuser.edit().clear();
			    		editoruser.clear(); 
			    		editoruser.commit();
			    		
			    		 SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
			    		 Editor editorcompany = compniespreferences.edit();
			    		 editorcompany.clear(); 
			    		 editorcompany.commit();
			 			GCMClientManager pushClientManager;
			 			pushClientManager = new GCMClientManager(EPWPModuleActivity.this,
								"YOUR_GCM_SENDER_ID",idnumber);
			 			pushClientManager.UnregisterInBackground();
			    		
			    		showdialogokmessage("Fieldwork Suite", "Log out successful");
			    		invalidateOptionsMenu();
			    		idnumber="";
			    		btnjobcards.setEnabled(true);
			    		btnvehilein.setEnabled(true);
			    		btnteamclockin.setEnabled(true);
			    		btnsafetycheck.setEnabled(true);
			    		btnchemicals.setEnabled(true);
			    		btnbeforework.setEnabled(true);
			    		btnwalkperimeter.setEnabled(true);
			    		btnafterwork.setEnabled(true);
			    		btnequipment.setEnabled(true);
			    		btnteamclockout.setEnabled(true);
			    		btnvehicleout .setEnabled(true);
						
					}
					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in")){
					
					    // Sign-in passes EPWPModule as the activity extra, while the button
					    // handlers pass EPWP.
					    Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
					    it.putExtra("activity","EPWPModule");
					   startActivity(it);
					}
					
					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup")){
						Intent it=new Intent(EPWPModuleActivity.this, SignUp.class);
						 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(it);
					}
					if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup")){
						 // With no stored password the user goes to login with activity org;
						 // online, a known type opens manageorg directly and a null type adds
						 // For=New; offline only a toast is shown.
						 if(userpass.equals("")){
	
						    Intent inti=new Intent(EPWPModuleActivity.this, Mainlogin.class);
						    inti.putExtra("activity", "org");
						    startActivity(inti);
				    	 }else if(cd.isConnectingToInternet()) {
				    			if (userType != null) {
				    				Intent i=new Intent(EPWPModuleActivity.this, manageorg.class);
									startActivity(i);
								} else {
				    				Intent i=new Intent(EPWPModuleActivity.this, manageorg.class);
									i.putExtra("For", "New");
									startActivity(i);
								}
				    	 }else{
				    		 Toast.makeText(EPWPModuleActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
				    	 }
					}
					// Re-read because a logout branch above may have cleared the company
					// preferences.
					currentcompanyname=compniespreferences.getString("currentcompanyname", null);
					if(currentcompanyname!=null)
					{
						if( (mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname+" : " +prefuser.getString("type", "")))){
						}
					}
					invalidatedrawerlist();
				}
		    });

			
		  	invalidatedrawerlist();
		  	
	}//----------- end of create------------------------
	
	private void invalidatedrawerlist()
	{
     	userpass=tododb.getUserPassword();
     	if(userpass.equals(""))
     	{
     		add_login.clear();
     		add_login.add("Sign-in");
     		add_login.add("New User Signup");
     		add_login.add("Set Default Boot Screen");
     		add_login.add("Home Screen");
     		add_login.add("Device Information");
     		if(userType!=null)
     		{
     			if(userType.equals("Private User") ||userType.equals("Admin"))
     			{
     				add_login.add("New Biz Setup");
     			}
     		}else{
     			add_login.add("New Biz Setup");
     		}
     		add_login.notifyDataSetChanged();
     	}
     	else
     	{
     		add_login.clear();
     		add_login.add("LOG OUT");
     		add_login.add("Sync (Update)");
     		add_login.add("Sync test");
     		// The identity line joins company, type and id with " : "; a Manager in company Site A
     		// with managerid 12 gives "Site A : Manager : 12", and with no company it is "Manager
     		// : 12".
     		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
     		if(currentcompanyname!=null)
     		{
     			if(prefuser.getString("type", "").equals("Manager")){
     				add_login.add(currentcompanyname+ " : " +prefuser.getString("type", "")+" : "+prefuser.getString("managerid", ""));
     			}else{
     				add_login.add(currentcompanyname+ " : " +prefuser.getString("type", "")+" : "+prefuser.getString("userid", ""));
     			}
     		}else{
     			// The ternary chooses the preference key: managerid for type Manager, userid for
     			// any other type.
     			add_login.add(prefuser.getString("type", "")+" : "+prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
     		}
     		add_login.add("Set Default Boot Screen");
     		add_login.add("Home Screen");
     		add_login.add("Device Information");
     		if(userType!=null)
     		{
     			if(userType.equals("Private User") ||userType.equals("Admin"))
     			{
     				add_login.add("New Biz Setup");
     			}
     		}else{
     			add_login.add("New Biz Setup");
     		}
     		add_login.notifyDataSetChanged();
     	}
	
	}
	
	/**
	 * Switches on resultCode only; for result 20 it re-reads the type, opens login for Private
	 * User, and also opens login when the request code was 6.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case SELECT_COMPANY_RESULT_CODE:

			String operation = getIntent().getStringExtra("activity");
			userType=prefuser.getString("type", null);
			if(userType.equals("Private User")){
				Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
				it.putExtra("activity", "EPWP");
				startActivity(it);	
			}
			if (requestCode == 6) {
				Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
				it.putExtra("activity", "EPWP");
				startActivity(it);			}
			break;
		default:
			break;
		}
	}
	
	  /**
	   * Marks the drawer row at position as checked when the list exists.
	   */
	  private void selectItem(int position) {
	      if (mdrawerlist != null) {
	         mdrawerlist.setItemChecked(position, true);
	      }
	   }
		/**
		 * syncState after restoration lets the toggle icon match whether the drawer was left open.
		 */
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
		   super.onPostCreate(savedInstanceState);
		   mdrawertoggle.syncState();
		}
		
		public boolean onPrepareOptionsMenu(Menu menu) {

			boolean isdrawerpend=mdrawerly.isDrawerOpen(mdrawerlist);
			return super.onPrepareOptionsMenu(menu);
			}
		
		/**
		 * Runs on each return to the screen: rebuild the drawer, refresh the map from GPSTracker
		 * or ask for location permission, reload idnumber and type, rebuild the menu, then
		 * BFMSFlow, which must follow the reload because its queries use idnumber and userType.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			invalidatedrawerlist();
			gps=new GPSTracker(this);
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				 gps=new GPSTracker(this);
				 
				Location lastLocation=gps.getLocation();
				 gps.getLatitude();
				 gps.getLongitude();
				 if(lastLocation!=null){
					updateLoc(lastLocation);
					}	 
			} else {
				checkLocationPermission();
			}
			 
			// userid wins when both exist; managerid is the fallback.
			idnumber=prefuser.getString("userid", null);
			if(idnumber==null){
				idnumber=prefuser.getString("managerid", null);
			}
			userType=prefuser.getString("type", null);
		invalidateOptionsMenu();
				BFMSFlow();


		     // Fused updates are requested again because onPause removes them; the callback from
		     // onCreate is reused, and it is that same object onPause passes to
		     // removeLocationUpdates.
		     mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		        mSettingsClient = LocationServices.getSettingsClient(this);
				
			        createLocationRequest();
				   buildLocationSettingsRequest();
		        startLocationUpdates();
	
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Stops fused updates while the screen is hidden; onResume requests them again.
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
//-------------------------Action bar items--------------------------
		 @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        // Inflate the menu; this adds items to the action bar if it is present.
		        getMenuInflater().inflate(R.menu.main, menu);
		        mainMenu=menu;
		    	userpass=tododb.getUserPassword();
		    	if(userpass.equals(""))
		    	{
			    	MenuItem item1=mainMenu.findItem(R.id.action_manageprofile);
			    	item1.setIcon(R.drawable.login);
			    	item1.setTitle("Login");
			    	
			    	MenuItem item2=mainMenu.findItem(R.id.action_refresh);
			    	item2.setVisible(false);
		    	}
		    	else
		    	{
		    		MenuItem item1=mainMenu.findItem(R.id.action_lastsync);
		    		item1.setVisible(false);
		    		String lastsyncdate=db.getlastsyncdate();
		    		if( lastsyncdate!=null && !lastsyncdate.equals("")){
			    		item1.setVisible(true);
			    		// Two-line title: "Last sync:" followed by the stored date text.
			    		String str="Last sync:"+"\n"+lastsyncdate;
			    		item1.setTitle(str);
		    		}
		    		
		    		MenuItem item=mainMenu.findItem(R.id.action_manageprofile);
		    		item.setTitle("Manage Profile");
		    		
		    		MenuItem item3=mainMenu.findItem(R.id.action_refresh);
		    		item3.setVisible(true);
		    		item3.setIcon(R.drawable.logout);
		    		item3.setTitle("LOG OUT");
		    	}
		    	// A stored type shows LOG OUT even when no password is stored, and type Admin
		    	// hides the profile item.
		    	userType=prefuser.getString("type", null);
		    	if(userType!=null)
		    	{
		    		MenuItem item2=mainMenu.findItem(R.id.action_refresh);
		    		item2.setVisible(true);
		    		item2.setIcon(R.drawable.logout);
		    		item2.setTitle("LOG OUT");
		    		if(userType.equals("Admin"))
		    		{
		    			mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
		    		}
		    	}

		        return super.onCreateOptionsMenu(menu);
		    }
		 
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        // value stays true for handled items; unknown ids fall through to the framework.
		        int id = item.getItemId();
		        boolean value=true;
		        switch(id)
		        {
		        // The home arrow opens the drawer when it is closed and closes it when it is open.
		        case android.R.id.home:
		        	boolean isdraweropend=mdrawerly.isDrawerOpen(mdrawerlist);
		        	if(!isdraweropend)
		        	{
		        		mdrawerly.openDrawer(mdrawerlist);
		        	}
		        	else
		        	{
		        		mdrawerly.closeDrawer(mdrawerlist);
		        	}
		            break;
		     	case R.id.action_lastsync:
		    
		            break;
		        // Signed out opens login; online, Managers edit their own record in UpdateManager
		        // with the Itself extra and others open manageuserprofile; offline shows a toast.
		        // userpass is the value last read by the menu or drawer.
		        case R.id.action_manageprofile:
		    		if(userpass.equals("")){

					    Intent it=new Intent(EPWPModuleActivity.this, Mainlogin.class);
					    it.putExtra("activity", "EPWP");
					   startActivity(it);
		    		}else if(cd.isConnectingToInternet()) {
			    		if("Manager".equals(userType))
			    		{
			    			Intent ii=new Intent(this, UpdateManager.class);
			    			ii.putExtra("Itself", "Itself");
			    			startActivity(ii);
			    		}else{
					    	Intent it=new Intent(EPWPModuleActivity.this, manageuserprofile.class);
			      			 it.putExtra("activity", "EPWP");
			      			startActivity(it); 
			    			}
		    	    }else{
		    			Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
		    	    }
					
		            break;
		        
		        case R.id.action_refresh:
			    		
		        	// The Logout log row is written first, while idnumber and the stored user data
		        	// are still present; the clears below remove them.
		        	inserttologinlogoutlog("Logout");
					editor.putString("isactive",null).commit();
		    		tododb.deleteUserPassword();
		    		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		    		editoruser = prefuser.edit().clear();
		    		editoruser.clear(); 
		    		editoruser.commit();
		    		
		    		SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		    		Editor editorcompany = compniespreferences.edit();
		    		editorcompany.clear(); 
		    		editorcompany.commit();
		    		
		    		invalidateOptionsMenu();
		    		showdialogokmessage("Fieldwork Suite", "Log out successful");
		    		// Push unregistration also needs the old idnumber, so it precedes the reset on
		    		// the next line.
		    		new GCMClientManager(EPWPModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
					idnumber="";
					userpass="";
					// With userpass blank and the stored password deleted, the drawer switches to
					// its signed-out entries.
					invalidatedrawerlist();
		    		btnjobcards.setEnabled(true);
		    		btnvehilein.setEnabled(true);
		    		btnteamclockin.setEnabled(true);
		    		btnsafetycheck.setEnabled(true);
		    		btnchemicals.setEnabled(true);
		    		btnbeforework.setEnabled(true);
		    		btnwalkperimeter.setEnabled(true);
		    		btnafterwork.setEnabled(true);
		    		btnequipment.setEnabled(true);
		    		btnteamclockout.setEnabled(true);
		    		btnvehicleout .setEnabled(true);
		        	
		        	  break;
		        default:
		        	value=super.onOptionsItemSelected(item);
		        	break;
		        }
		        return value;
		    }
		   
		    /**
		     * Shows a one-button dialog whose Ok just cancels it.
		     */
		    public void showdialogokmessage(String title,String message)
			{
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
		    
/**
 * Cancels and drops the timer and its task; does nothing when no timer is set.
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
	 * Closes the OfflineDBClass helper opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        db.close();
        finish();
	}
	
	/**
	 * Takes the GPS path when that provider is enabled and the network path otherwise, with a
	 * toast naming the choice.
	 */
	private void LocationInit() {
		LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
		    Toast.makeText(this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
		}
		else
		{
		    Toast.makeText(this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
		}
	}

    /**
     * 获得所在位置
     */
	private void GetLocationInfo(Location location)
	{
		 // Publishes a fix to the static GlobalData fields; a null fix only clears glocal and
		 // leaves the previous glat and glng in place.
		 if(location!=null)
		 {
			 GlobalData.glocal = true;
			 GlobalData.glat = location.getLatitude();
			 GlobalData.glng = location.getLongitude();

		 }
		 else
		 {
			 GlobalData.glocal = false;
		 }
	}

	/**
	 * Both platform listeners forward every fix to GetLocationInfo and ignore provider and status
	 * changes.
	 */
	private LocationListener netlocationListener=new LocationListener(){

		@Override
		public void onLocationChanged(Location location) {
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
	  
	private LocationListener gpslocationListener=new LocationListener(){

		@Override
		public void onLocationChanged(Location location) {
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
     * Every GPS status event is accepted and ignored.
     */
    private GpsStatus.Listener gpsListener=new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch(event)
            {
                case GpsStatus.GPS_EVENT_STARTED:
                   
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                   
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                   
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    break;
            }
        }
    };

	private void NetLocationInit()
	{
		Location location;
			LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
			
			// Coarse accuracy with cost allowed; getBestProvider with enabledOnly true picks among
			// providers currently switched on.
			Criteria criteria = new Criteria();
			
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);	
			criteria.setSpeedRequired(false);
			String currentProvider =locationManager.getBestProvider(criteria, true);
			if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
		             (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
		    {	
	    		
		    // A cached last-known fix is published at once when present; in both branches updates
		    // are then requested every 5000 ms with no minimum distance.
		    location = locationManager.getLastKnownLocation(currentProvider);		
			if(location==null){
				locationManager.requestLocationUpdates(currentProvider, 5000, 0, netlocationListener);
			}else{
                GetLocationInfo(location);
            
		    	locationManager.requestLocationUpdates(currentProvider, 5000, 0, netlocationListener);
        }
		    }
    }
	
	private void GpsLocationInit()
	{
        Location location;
		LocationManager gpslocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		// Fine accuracy with low power; updates use 0 ms and 0 m minimums, so every fix the
		// provider produces is delivered.
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String currentProvider =gpslocationManager.getBestProvider(criteria, true);
		
		 if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
	             (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
			location = gpslocationManager.getLastKnownLocation(currentProvider);

			if(location==null){
				if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
			             (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
					return;
				}
				gpslocationManager.requestLocationUpdates(currentProvider, 0, 0,gpslocationListener);
			}else {
                GetLocationInfo(location);
				gpslocationManager.requestLocationUpdates(currentProvider, 0, 0, gpslocationListener);
			}
			// A GPS status listener is attached alongside the location updates.
			gpslocationManager.addGpsStatusListener(gpsListener);
		}
	}
	
	
	 /**
	  * Moves the map centre to the fix, writes the coordinates to the two text views, replaces the
	  * overlay marker and redraws; a fix at 12.5, -3.25 shows "Latitude : 12.5" and "Longitude :
	  * -3.25".
	  */
	 private void updateLoc(Location loc){

		 
			GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());	 
			myMapController.setCenter(locGeoPoint);
			
			Log.e("lotitude", ""+loc.getLatitude());
			Log.e("Longitude", ""+loc.getLongitude());
		
		StringBuffer sb = new StringBuffer(256);
		sb.append("Latitude: ");
		sb.append(loc.getLatitude());
		sb.append("  Longitude: ");
		sb.append(loc.getLongitude());
		
		
		 Double lattitude = loc.getLatitude();
         Double logitude = loc.getLongitude();
        
         String lat = String.valueOf(lattitude);
         String longi = String.valueOf(logitude);
         
         txtlattitue.setText("Latitude : " + lat.substring(0, (lat.length())));
         txtlogitude.setText("Longitude : " + longi.substring(0, (longi.length())));
		
		setOverlayLoc(loc);
		// invalidate makes the overlay's draw run again with the updated marker list.
		myOpenMapView.invalidate();
		}

		/**
		 * Clearing before adding keeps the list at exactly one item, the current position.
		 */
		private void setOverlayLoc(Location overlayloc){
			GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
			overlayItemArray.clear();
			
			OverlayItem newMyLocationItem = new OverlayItem("My Location", "My Location", overlocGeoPoint);
			overlayItemArray.add(newMyLocationItem);
		}
	
		/**
		 * Overlay that draws the locc bitmap centred on the first list item and lets taps and long
		 * presses pass through by returning false.
		 */
		private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem>{

			public MyItemizedIconOverlay(List<OverlayItem> pList,
					org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener,
					ResourceProxy pResourceProxy) {
				super(pList, pOnItemGestureListener, pResourceProxy);
			}
			
			@Override
			public void draw(Canvas canvas, MapView mapview, boolean arg2) {
				// The base drawing runs first, so the custom bitmap lands over the default item
				// marker.
				super.draw(canvas, mapview, arg2);
				
				if(!overlayItemArray.isEmpty()){
	
					//overlayItemArray have only ONE element only, so I hard code to get(0)
					IGeoPoint in = overlayItemArray.get(0).getPoint();
					
					Point out = new Point();
					// The projection turns the geo point into screen pixels; with the point at
					// (300, 400) and a 40 by 40 bitmap, drawing starts at (280, 380) so the
					// bitmap's centre sits on the point.
					mapview.getProjection().toPixels(in, out);
					
					// The bitmap is decoded from resources on every draw call.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
					canvas.drawBitmap(bm,
							out.x - bm.getWidth()/2,  //shift the bitmap center
							out.y - bm.getHeight()/2,  //shift the bitmap center
							null);
				}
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
			protected boolean onLongPressHelper(int index, OverlayItem item) {
				return false;
			}
			
						
		}

		/**
		 * Chooses the default button's top icon from the stored default module name; an empty name
		 * shows the home icon, and a name with no branch keeps the icon from the layout.
		 */
		public void setDefaultScreen(){
			
			String defaultmodule=db.getlastDefualtmodule();
			if(defaultmodule.equals("") || defaultmodule==null){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
			}
			else{
				
				if(defaultmodule.equals("Clock Shaka")){
					
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
				}
				else if (defaultmodule.equals("EPWP")){
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);
					
				}
				else if (defaultmodule.equals("Admin")){
					
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);
				}
				
				else if  ( defaultmodule.equals("Home")){
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
					
					
				}else if(defaultmodule.equals("Manage Admin")){
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manageadminsmall, 0, 0);
					
				}else if(defaultmodule.equals("Agri")){
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agrismall, 0, 0);
					
				}
				else if(defaultmodule.equals("Patrol")){
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.patrolsmall, 0, 0);
					
				}
                else if(defaultmodule.equals("Logistics")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logisticssmall, 0, 0);

                }
				else if(defaultmodule.equals("Job Card")){
	btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jobcardsmall, 0, 0);
					
				}
				else if(defaultmodule.equals("Barcode")){
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);
					
				}
                else if(defaultmodule.equals("Clock Task")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);

                }
				else if(defaultmodule.equals("Clock")){
				    btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);

                }
				else if(defaultmodule.equals("Manual Clock")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);

                }
			}
		}
		/**
		 * Writes one clock row to tbl_sessioninfo with the current date and time, the position,
		 * device details and type code, then updates the buttons: IN enables the job card button,
		 * OUT disables all eleven step buttons.
		 */
		public void insertClockinsToLocal(String str){
			SharedPreferences prefuserForSync;
		    prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
	        Editor  editoruserForSync;
	        editoruserForSync = prefuserForSync.edit();
	        String userTypeInSync=prefuserForSync.getString("type", null);
		  Calendar c = Calendar.getInstance();
		        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String strDate = sdf.format(c.getTime()); 
		        // The formatted timestamp splits on its single space into the date part and the
		        // time part.
		        String[] aar=strDate.split(" ");
		        String cdate=aar[0];
		        String ctime=aar[1];
		        
		        // A fresh tracker overwrites the coordinates only when it has a location;
		        // otherwise the values last copied by updateUI are stored.
		        gps=new GPSTracker(this);
		        if (gps.getLocation() != null) {
		        	lattitude = gps.getLatitude();
		        	logitude = gps.getLongitude();
		        }
		        
		        // Role names map to type codes: Private Admin 54, Private Manager 53, Private User
		        // 51, Admin 4, Manager 3, Team Lead 5, any other name 1; a null type leaves the
		        // code empty.
		        String usertypecode="";
				if (userTypeInSync != null) {
					if (userTypeInSync.equals("Private Admin")) {
						usertypecode = "54";
					} else if (userTypeInSync.equals("Private Manager")) {
						usertypecode = "53";
					} else if (userTypeInSync.equals("Private User")) {
						usertypecode = "51";
					} else if (userTypeInSync.equals("Admin")) {
						usertypecode = "4";
					} else if (userTypeInSync.equals("Manager")) {
						usertypecode = "3";
					} else if (userTypeInSync.equals("Team Lead")) {
						usertypecode = "5";
					} else {
						usertypecode = "1";
					}
				}
				String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
				ContentValues cv = new ContentValues();
				// idnumber is written both as userid and as manager_id; the longitude column is
				// named longiude.
				cv.put("userid", idnumber);
				cv.put("statusdate", cdate);
				cv.put("statustime", ctime);
				cv.put("status", str);
				cv.put("latitude", lattitude);
				cv.put("longiude", logitude);
				cv.put("manager_id", idnumber);
				cv.put("type", Integer.parseInt(usertypecode));
				cv.put("model", deviceinfo);
				cv.put("clock_type", "1");
				cv.put("imei", imei);
				cv.put("sqlite_modified_date", currentDateTime);
				// flagUpdate is set to 1 on every row this activity writes.
				cv.put("flagUpdate", 1);
				String companyid=db.getmysqlid(currentcompanyname);
				cv.put("company_id", companyid);
				// The button changes, the success toast and the map refresh happen only when the
				// insert reports success.
				if (db.insertintotable("tbl_sessioninfo", cv)) {

					if (str.equals("IN")) {
						btnjobcards.setEnabled(true);

					} else {
						btnjobcards.setEnabled(false);
				btnvehilein.setEnabled(false);
				btnteamclockin.setEnabled(false);
				btnsafetycheck.setEnabled(false);
				btnchemicals.setEnabled(false);
				btnbeforework.setEnabled(false);
				btnwalkperimeter.setEnabled(false);
				btnafterwork.setEnabled(false);
				btnequipment.setEnabled(false);
				btnteamclockout.setEnabled(false);
				btnvehicleout.setEnabled(false);
					}

					Toast.makeText(this, "Clocking success..", Toast.LENGTH_SHORT)
							.show();

					Location lastLocation = gps.getLocation();
					if (lastLocation != null) {
						updateLoc(lastLocation);
					}
				} else {
					Toast.makeText(this, "Clocking failed..", Toast.LENGTH_SHORT)
							.show();
				}

	        }
	

	/**
	 * Request codes for the storage (90) and location (99) permission prompts, matched in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	/**
	 * Handles three prompts: storage and location grants refresh the map from the current
	 * GPSTracker, a location denial shows a toast, and a phone-state grant fills imei and
	 * deviceinfo with the same API 29 split used in onCreate.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	    	case MY_WRITE_EXTERNAL_STORAGE_CODE: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Location lastLocation=gps.getLocation();
							 gps.getLatitude();
							 		 gps.getLongitude();
							
							 if(lastLocation!=null){
								
								updateLoc(lastLocation);
							}

	            }
	            break;
	        }
	    	case MY_PERMISSIONS_REQUEST_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Location lastLocation=gps.getLocation();
							 gps.getLatitude();
							 		 gps.getLongitude();
							
							 if(lastLocation!=null){
								
								updateLoc(lastLocation);
							}

				} else {

					// permission denied
					Toast.makeText(this,"permission denied",Toast.LENGTH_LONG).show();
				}
				break;
			}
			case REQUEST_READ_PHONE_STATE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
                    if (version >= 29) {
							String myVersion = Build.MODEL;
							String id = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
							imei = id;
						deviceinfo = myVersion;
							System.out.println("IDDDDDD:::1 "+myVersion);
							System.out.println("IDDDDDD:::2 "+id);
                    }else {
                        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

                        // The permission is checked again right before getDeviceId, which requires
                        // READ_PHONE_STATE.
                        if (ActivityCompat.checkSelfPermission(this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                            imei = telephonyManager.getDeviceId();
                            Log.d("device IMEI number -->", String.valueOf(imei));
                            String myVersion = android.os.Build.MODEL;
                            deviceinfo = myVersion + "@" + imei;

                        }
                    }
				}
			}
	    }
	}
	/**
	 * Asks for fine location only when it is not yet granted; if the user refused before, an
	 * explanation dialog comes first and its OK button sends the request, whose answer arrives
	 * under MY_PERMISSIONS_REQUEST_LOCATION.
	 */
	private void checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {


			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.ACCESS_FINE_LOCATION)) {

				new AlertDialog.Builder(this)
						.setTitle("Location Permission Needed")
						.setMessage("This app needs the Location permission, please accept to use location functionality")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								//Prompt the user once explanation has been shown
								ActivityCompat.requestPermissions(EPWPModuleActivity.this,
										new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
										MY_PERMISSIONS_REQUEST_LOCATION);
							}
						})
						.create()
						.show();


			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
		}
	}
	/**
	 * Recomputes the step buttons from today's local records for this user and company: all eleven
	 * start disabled, then each stage whose db check returns "1" enables its own button and the
	 * next one. Enabling is additive, so a record for a later stage unlocks its buttons even when
	 * earlier stages have none.
	 */
	public void BFMSFlow(){
		String companyid=db.getmysqlid(currentcompanyname);
		Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime()); 
        String[] aar=strDate.split(" ");
        String cdate=aar[0];
        String s=aar[1];
        
		btnjobcards.setEnabled(false);
		btnvehilein.setEnabled(false);
		btnteamclockin.setEnabled(false);
		btnsafetycheck.setEnabled(false);
		btnchemicals.setEnabled(false);
		btnbeforework.setEnabled(false);
		btnwalkperimeter.setEnabled(false);
		btnafterwork.setEnabled(false);
		btnequipment.setEnabled(false);
		btnteamclockout.setEnabled(false);
		btnvehicleout.setEnabled(false);

		//Step1:job card
		String isuserclockedin=db.isUserClokedIn(idnumber,companyid,cdate);
		// Being clocked in today unlocks the job card list.
		if(isuserclockedin.equals("1")){
			btnjobcards.setEnabled(true);
		}
		//--------enable or disable jobcard 
		jobcardid=db.getStartedJobCard(idnumber,companyid,userType);
		// Sets the shared jobcardid used by the step buttons; a started card enables job cards and
		// vehicle in.
		if(jobcardid!=null && !jobcardid.equals("")){
			btnjobcards.setEnabled(true);
			btnvehilein.setEnabled(true);
		}
		
		// These nine were already disabled above, so after this block only the job card and
		// vehicle in buttons can be on.
		btnteamclockin.setEnabled(false);
		btnsafetycheck.setEnabled(false);
		btnchemicals.setEnabled(false);
		btnbeforework.setEnabled(false);
		btnwalkperimeter.setEnabled(false);
		btnafterwork.setEnabled(false);
		btnequipment.setEnabled(false);
		btnteamclockout.setEnabled(false);
		btnvehicleout.setEnabled(false);
		
		// Any non-null result counts here, including an empty string, unlike the started-card
		// check above.
		String jobskipjobcardid = db.getSkipStartedJobCard(idnumber,companyid,userType);
		if(jobskipjobcardid!=null){
			btnjobcards.setEnabled(true);
			btnvehilein.setEnabled(true);
			System.out.println("Statussss::skip ");
		}

		// Role ids for the daily checks: Private User or User 1, Manager 2, Admin 3, Team Lead 5;
		// any other or a null type leaves it empty.
		String roleid="";
		if(!(userType==null)){
			if(userType.equals("Private User") || userType.equals("User")){
				roleid="1";
			}else {
				if(userType.equals("Manager")){
					roleid="2";
				}
				else if(userType.equals("Admin")){
					roleid="3";
				}
			else if(userType.equals("Team Lead")){
					roleid="5";
				}
			}
		}

		//Step2:vehicle clockin
		String isvehiclein=db.isVehivleinout(idnumber,companyid,cdate,roleid,"IN");
		// Example trace: clocked in today, a started job card and a vehicle IN record leave job
		// cards, vehicle in and team clock-in enabled and the rest disabled, until a team clock-in
		// record also unlocks safety check.
		if(isvehiclein.equals("1")){
			btnvehilein.setEnabled(true);
			btnteamclockin.setEnabled(true);
			System.out.println("Statussss::1 ");
		}
		
		
		
		 isvehiclein=db.isSkipVehivleinout(idnumber,companyid,cdate,roleid,"IN");
		if(isvehiclein.equals("1")){
			btnvehilein.setEnabled(true);
			btnteamclockin.setEnabled(true);
			System.out.println("Statussss::2 ");
		}
		
		//Step2:team clockin
		String isTeamclockin=db.isTeamclockinout(idnumber,companyid,cdate,roleid,"IN");
		if(isTeamclockin.equals("1")){
			btnteamclockin.setEnabled(true);
			btnsafetycheck.setEnabled(true);
			System.out.println("Statussss::3 ");
		}
		
		//teamclockout & equipmentr back-y
	    String isteamclockout=db.isEquipmentcheck(idnumber,companyid,cdate,roleid);
		// An equipment check record enables equipment, safety check, chemicals and team clock-out
		// together.
		if(isteamclockout.equals("1")){
			btnequipment.setEnabled(true);
			btnsafetycheck.setEnabled(true);
			btnchemicals.setEnabled(true);
			btnteamclockout.setEnabled(true);
		}
		
		//chemical check
		
		 String isMixedchemical=db.isMixedChemical(idnumber,companyid,cdate,roleid);
		 if(isMixedchemical.equals("1")){
		 	btnchemicals.setEnabled(true);
		 	btnbeforework.setEnabled(true);
		 }
		 
		//Step3: start photo
		
		 String usertypecode = "";
			// The photo checks use the same type codes as insertClockinsToLocal, not the role ids
			// above.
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
		 
			 // A start photo (IN) unlocks before work and walk perimeter; the finish photo (OUT)
			 // below unlocks after work and equipment.
			 String isstartPhoto=db.isStartfinishphoto(idnumber,companyid,cdate,usertypecode,"IN");
				if(isstartPhoto.equals("1")){
					btnbeforework.setEnabled(true);
					btnwalkperimeter.setEnabled(true);
				}
				
				
				
		//Step4: walk perimeter
				 String isWalkPerimeterphoto=db.isWalkPerimeter(idnumber,companyid,cdate,roleid);
					if(isWalkPerimeterphoto.equals("1")){
						btnwalkperimeter.setEnabled(true);
						btnafterwork.setEnabled(true);
					}
		
			//Step4: finish photo
					 String isfinishphoto=db.isStartfinishphoto(idnumber,companyid,cdate,usertypecode,"OUT");
						if(isfinishphoto.equals("1")){
							btnafterwork.setEnabled(true);
							btnequipment.setEnabled(true);
						}
						
					//Step5: team clock out
						 String isTeamclockout=db.isTeamclockinout(idnumber,companyid,cdate,roleid,"OUT");
							// Team clock-out unlocks vehicle out; vehicle out records, normal or
							// skipped, keep that button on.
							if(isTeamclockout.equals("1")){
								btnteamclockout.setEnabled(true);
								btnvehicleout.setEnabled(true);
							}
			
							
							
							String isvehicleout=db.isVehivleinout(idnumber,companyid,cdate,roleid,"OUT");
							if(isvehicleout.equals("1")){
								btnvehicleout.setEnabled(true);
							}
							
							 isvehicleout=db.isSkipVehivleinout(idnumber,companyid,cdate,roleid,"OUT");
								if(isvehicleout.equals("1")){
									btnvehicleout.setEnabled(true);
								}
							
							
	}
	/**
	 * Puts the first started job card On-Hold: clears skip rows, adds the time since last_start to
	 * the stored actual_hours, updates the card row and, when that update succeeds, logs an
	 * On-Hold progress row with the current position.
	 */
	public void updateJobcardStatus(String companyid){
		String idtoupdate;
		String columntoupdate;
		db.deleteData("tbl_jobcard_delete_skip","skip");
		Cursor c=db.getStartedJobCardList(idnumber, userType ,currentcompanyname,companyid);
		if(c!=null && c.getCount()>0){
			c.moveToFirst();
		// Rows with a server id are updated by mysql_id, others by their userid_timestamp key.
		if( c.getString(c.getColumnIndex("mysql_id"))!=null){
			 idtoupdate=c.getString(c.getColumnIndex("mysql_id"));
			columntoupdate="mysql_id";
		}
		else{
			 idtoupdate=c.getString(c.getColumnIndex("userid_timestamp"));
			columntoupdate="userid_timestamp";
		}
		double finalhours=0.00,totalhours=0.00;
		 String finalresult="0.00";
		String last_start=c.getString(c.getColumnIndex("last_start"));
		String actual_hours=c.getString(c.getColumnIndex("actual_hours"));
		// Hours are recomputed only when last_start is set and not the all-zero datetime;
		// otherwise finalresult stays "0.00" and that is what gets written.
		if( last_start!=null && !last_start.equals("0000-00-00 00:00:00")){
			// A null stored value counts as zero hours, and so do an empty string and "null",
			// which skip the parse.
			if(actual_hours==null){
				finalhours=0.00;
			}else if(!actual_hours.equals("") && !actual_hours.equals("null")){
				finalhours=Double.parseDouble(actual_hours);
			}
		    
			 Date date3 = null;
			 Date date4 = null;
			
         	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date3 = format.parse(last_start);
				 
			} catch (ParseException e) {
				e.printStackTrace();
			}
         	String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

			try {
				
				date4 = format.parse(currentDateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
				// If either timestamp fails to parse, the elapsed time is taken as 0.
				long different = (date3 != null && date4 != null) ? date4.getTime() - date3.getTime() : 0;
	    		
	    		long secondsInMilli = 1000;
	            long minutesInMilli = secondsInMilli * 60;
	            long hoursInMilli = minutesInMilli * 60;
	            long daysInMilli = hoursInMilli * 24;

	            // Splits the milliseconds into whole units: 9,015,000 ms gives 0 days, 2 hours, 30
	            // minutes and 15 seconds, which add up to 2 + 0.5 + 15/3600, about 2.504 hours.
	            long elapsedDays = different / daysInMilli;
	            different = different % daysInMilli;
	 
	            long elapsedHours = different / hoursInMilli;
	            different = different % hoursInMilli;
	 
	            long elapsedMinutes = different / minutesInMilli;
	            different = different % minutesInMilli;
	 
	            long elapsedSeconds = different / secondsInMilli;
	           
	            if(elapsedDays>0){
	            	totalhours+=((double)elapsedDays*24);
	            	
	            }
	    		if(elapsedHours>0){
	    			totalhours+=elapsedHours;
	    			
	    		}
	    		if(elapsedMinutes>0){
	    			float diff=(float)elapsedMinutes/(float)60;
	    			totalhours+=diff;
					
				
				}
	    		if(elapsedSeconds>0){
	    			float diff=(float)elapsedSeconds/(float)3600;
	    			
                        totalhours+=diff;
					
				}
	    		
// Continuing the example, a stored 1.5 gives about 4.004, and BigDecimal.valueOf prints the
// double's shortest decimal form.
finalresult=BigDecimal.valueOf(finalhours+totalhours).toPlainString();
					
				
			
				// Keeps the first four characters, truncating rather than rounding: 4.004166
				// becomes "4.00", 3.999 becomes "3.99" and 12.345 becomes "12.3".
				if(finalresult.length()>4) {
					 finalresult = finalresult.substring(0, 4);
				}else{
					 finalresult = finalresult.substring(0, finalresult.length());
				
				}


				
		}
		
		// The update timestamp uses the hh pattern, which gives hours on a 12-hour clock with no
		// AM/PM marker.
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());

		ContentValues cv=new ContentValues();
		cv.put("status", "On-Hold");
		cv.put("actual_hours",finalresult);
		
		 cv.put("last_updated",currentDateTime);
		 // Role ids here cover only User or Private User 1, Admin 3 and Manager 2; other types
		 // pass an empty role to getCreatedByName.
		 String roleid="";
			if(userType.equals("Private User") || userType.equals("User")){
				roleid="1";
			}else{
				if(userType.equals("Admin")){
					roleid="3";
				}
				else if(userType.equals("Manager")){
					roleid="2";
				}
			}
		 String updatedbyname=  db.getCreatedByName(idnumber, roleid);
		 cv.put("last_updated_by",updatedbyname);
		 cv.put("last_update_by_type",userType);
        cv.put("flagUpdate", 1);
		
	// The progress row is added only after the job card update succeeds, and it refers to the card
	// by the same id used for that update.
	if(db.updateJobcardtbl(cv,idtoupdate,columntoupdate)){

		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		String currentTime = new SimpleDateFormat("hh:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues cv1=new ContentValues();
		cv1.put("status", "On-Hold");
		cv1.put("mainid", idtoupdate);
		cv1.put("date", currentDate);
		cv1.put("time", currentTime);
		// A separate GPSTracker supplies the progress row's coordinates.
		GPSTracker gps = new GPSTracker(this);
		Location location = gps.getLocation();
		Double lat = gps.getLatitude();
		Double log = gps.getLongitude();
		cv1.put("lat", lat);
		cv1.put("lng", log);
		cv1.put("comment", "");
		cv1.put("photo", "");
		String assigntoname=  db.getApproveByName(idnumber);
		cv1.put("name", assigntoname);
		 cv1.put("sqlite_modified_date",currentDateTime);
	      cv1.put("userid_timestamp",currentDateTime);
	      cv1.put("flagUpdate",1);
		db.insertintotable("tbl_jobcardpropgress", cv1);
		
	}
		}
		// The cursor is closed whether or not a row was found.
		if(c!=null){
			c.close();
		}
	}
	
	/**
	 * Scans the running services for a matching class name; from API 26 getRunningServices lists
	 * only the caller's own services, which covers the sync service this activity starts.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}


	/**
	 * Must run after createLocationRequest, since it captures mLocationRequest into the settings
	 * request.
	 */
	private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

	/**
	 * Checks device location settings first; on success it requests fused updates on the calling
	 * thread's looper, and on failure it either opens the system resolution dialog or shows a
	 * toast.
	 */
	private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");

                        //noinspection MissingPermission
                        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                                (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            // The success listener runs on the main thread, so Looper.myLooper()
                            // delivers location callbacks on the main looper.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());


                            updateUI();
                        }

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status code; only the
                        // two listed codes are acted on before updateUI runs.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(EPWPModuleActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(EPWPModuleActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                mRequestingLocationUpdates = false;
                        }

                        updateUI();
                    }
                });
    }

    /**
     * Copies the newest fused fix into lattitude and logitude for the next clock row; without a
     * fix the fields keep their old values.
     */
    private void updateUI() {

        if (mCurrentLocation != null) {
            lattitude =mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }

    /**
     * 10,000 ms desired interval, 5,000 ms fastest interval, high-accuracy priority.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void createLocationCallback() {
        // Keeps only the newest location of each delivered batch in mCurrentLocation.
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
	 * Appends a login or logout row to tbl_loginlogoutlog; the Logout call runs before the logout
	 * clears user data.
	 */
	private void inserttologinlogoutlog(String str)
	{
		  Calendar c = Calendar.getInstance();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String strDate = sdf.format(c.getTime()); 
	        String[] aar=strDate.split(" ");
	        String cdate=aar[0];
	        String ctime=aar[1];
	        int permissionCheck = ContextCompat.checkSelfPermission(this,
	                Manifest.permission.READ_PHONE_STATE);
	         	 
	         	// Without phone-state permission it asks again and writes the row with the imei
	         	// and deviceinfo already held; with it, both are refreshed using the API 29 split.
	         	if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
	                ActivityCompat.requestPermissions(this,
	                        new String[]{Manifest.permission.READ_PHONE_STATE},
	                        REQUEST_READ_PHONE_STATE);
	            }else {
	        
	                int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
	                if (myversion < 29) {
	                	
	                TelephonyManager telephonyManager=(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	                        imei = telephonyManager.getDeviceId();
	                        Log.d("device IMEI number -->",String.valueOf(imei));
	                        String myVersion = android.os.Build.MODEL;
	                        deviceinfo =myVersion+"@"+imei;
	                }else{
	                    String myVersion = android.os.Build.MODEL;
	                    String id = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	                    imei = id;
	                    deviceinfo = myVersion;
	                    System.out.println("IDDDDDD:::1 "+myVersion);
	                    System.out.println("IDDDDDD:::2 "+id);
	                }
	 
	            }
	         	
	        	String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
				ContentValues cv=new ContentValues();
				cv.put("userid", idnumber);
				cv.put("statusdate", cdate);
				cv.put("statustime", ctime);
				cv.put("status", str);
				// Unlike clock rows, type is stored here as the role name rather than a numeric
				// code.
				cv.put("type", userType);
				cv.put("model", deviceinfo);
				String companyid=db.getmysqlid(currentcompanyname);
				// A company name with no local id is stored as company 0.
				if(companyid.equals("")){
					companyid="0";
				}
				cv.put("companyid", companyid);
				cv.put("imei", imei);
				cv.put("buildversion", buildversion);
				cv.put("sqlite_modified_date",currentDateTime);
			      cv.put("flagUpdate",1);
			     db.insertintotable("tbl_loginlogoutlog", cv);
	}
	/**
	 * imei starts empty and stays empty until the phone-state code fills it.
	 */
	String imei="",userid="";
	/**
	 * A final field with a constant value, so it can serve as a switch case label.
	 */
	public final int REQUEST_READ_PHONE_STATE = 21;
	 
    /**
     * Posts user id, type and company to test_sync.php under the offline base URL and shows one of
     * three dialogs based on the reply's data field.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EPWPModuleActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
        
            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));
            // A missing or empty company name is sent as a single space.
            if (currentcompanyname == null || currentcompanyname.equals("")) {
            	nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
            	nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }

            JSONObject json = null;
            List<NameValuePair> params1 = new ArrayList<NameValuePair>(2);
            String postReceiverUrl= getText(R.string.postreceiverurl_offline)+"test_sync.php";
             try {
                  JSONParser jsonParser = new JSONParser();
                  json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs1);
                  // Any failure, including a null json or a missing data key, leaves message null.
                  message=json.getString("data");
             } catch (Exception e) {
                  e.printStackTrace();
             }
            
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog.isShowing())
                pDialog.dismiss();
            
             // null shows Test sync failed, exactly Success shows a success dialog, and any other
             // text shows Connection failed to server.
             if (message == null) {
            	 AlertDialog.Builder aa = new AlertDialog.Builder(EPWPModuleActivity.this);
					aa.setTitle("Fieldwork Suite");
					aa.setMessage("Test sync failed");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					aa.show();
            }
             else if(message.equals("Success")){
            	 AlertDialog.Builder aa = new AlertDialog.Builder(EPWPModuleActivity.this);
					aa.setTitle("Fieldwork Suite");
					aa.setMessage("Test sync successful");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					aa.show();
             }else{
            	 AlertDialog.Builder aa = new AlertDialog.Builder(EPWPModuleActivity.this);
					aa.setTitle("Fieldwork Suite");
					aa.setMessage("Connection failed to server");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					aa.show();
             }
             
            
        }
   }
	/**
	 * Downloads the company's user list XML, saves it as userslist5.xml and reloads the GlobalData
	 * lists; onPreExecute reads the type on the UI thread before the request runs.
	 */
	class down_xml extends AsyncTask<Void, Void, String>
	{
		 String message;
		 String userTypeInSync= "";
		/**
		 * Parses message as XML and replaces any earlier copy of the file; a parse error is logged
		 * and rethrown to the catch in onPostExecute.
		 */
		public void stringtodoc() throws IOException, ParserConfigurationException, SAXException{

			Document d1 = null;
			DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
			// do not expand entity references from the downloaded document
			factory.setExpandEntityReferences(false);
			
			try {
				DocumentBuilder builder=factory.newDocumentBuilder();
				String mainString = message;
				d1= builder.parse(new InputSource(new StringReader(mainString)));
				
			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				throw e;
			}
			File f = new File("/sdcard/FGTIT/", "userslist5.xml");
			if (f.exists()) {
				f.delete();
			}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");

		}
		@Override
	protected void onPostExecute(String result) {
			super.onPostExecute(result);
				 // The result argument is ignored; the response held in message decides whether to
				 // save, and any failure while saving or loading is logged.
				 if (message != null && !message.equals("")) {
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

			String postReceiverUrl= getText(R.string.postreceiverurl)+"sendxmldata_25_March_2016.php";
			String usertypecode = "";
			// Type codes for this request: Admin 4, Manager 3, any other name 1; a null type sends
			// an empty UserType.
			if (userTypeInSync != null) {
				if (userTypeInSync.equals("Admin")) {
					usertypecode = "4";
				} else if (userTypeInSync.equals("Manager")) {
					usertypecode = "3";
				} else {
					usertypecode = "1";
				}
			}
			HttpClient httpClient = new DefaultHttpClient();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));
			
		        HttpPost httpPost = new HttpPost(postReceiverUrl);
		         
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
			}
			String adres = httpPost.getURI().toString();
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					// The trimmed body is kept in message; a network error leaves message null, so
					// nothing is saved.
					message = EntityUtils.toString(resEntity).trim();
				}
			}
			catch (Exception e) {
				Log.e("error",e.getMessage());
			}
			return "";
			
		}
		

		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			SharedPreferences prefuserForSync;
		    prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
	        Editor  editoruserForSync;
	        editoruserForSync = prefuserForSync.edit();
	        userTypeInSync=prefuserForSync.getString("type", null);
		}
		
	}
	/**
	 * Baidu location listener that ignores null fixes and writes latitude and longitude to the
	 * same text views updateLoc uses; the location type only picks a label in a local buffer.
	 */
	public  class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			
			if (location == null)
				return;

			StringBuffer sb = new StringBuffer(256);
			switch (location.getLocType()) {	
				// GPS定位
			case BDLocation.TypeGpsLocation:
				sb.append("Satellite positioning");
				break;
			// 网络定位
			case BDLocation.TypeNetWorkLocation:
				sb.append("Network positioning");
				break;
			// 离线定位
			case BDLocation.TypeOffLineLocation:
				sb.append("Offline positioning");
				break;
			// 出错
			default:
				sb.append("Positioning failure");
				break;
			}
			sb.append("  Time: ");
			sb.append(location.getTime());
			sb.append("\nLatitude: ");
			sb.append(location.getLatitude()+"                                                     ");
			sb.append("                              Longitude: ");
			sb.append(location.getLongitude());
			
			 Double lattitude = location.getLatitude();
	         Double logitude = location.getLongitude();
	        
	         String lat = String.valueOf(lattitude);
	         String longi = String.valueOf(logitude);
	         
	         txtlattitue.setText("Latitude : " + lat.substring(0, (lat.length())));
	         txtlogitude.setText("Longitude : " + longi.substring(0, (longi.length())));

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
		}
	}
}
