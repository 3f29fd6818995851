package garrifen.com.android.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.credit.BuyCreditForm;
import garrifen.com.android.credit.TransferCredit;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.CreateJobcard;
import garrifen.com.android.jobcard.JobcardProgress;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.printpdf.PrintPdfTodo;
import garrifen.com.android.timesheet.timesheet;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.EnrollActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.MenuActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.SignOffActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.clockwithphoto.ClockWith_Note;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.google.android.gms.appindexing.AppIndex;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import org.json.JSONException;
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

public class ManagerMain extends Activity {
    /**
     * The tag takes MainActivity's simple name, so log lines from this screen appear under that
     * class name rather than this one.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds the USB polling loop built in onCreate; each pass enables the two fingerprint buttons
     * only while at least one USB device is attached.
     */
    Thread thread;
    Button btn2, btn3;

    TextView txtLatitude;
    TextView txtLongitude;
    TextView txtLmonthCmonthLayout1;
    TextView txtcurrentjobcardsection;
    TextView txtjobcardcount;
    TextView txtmyjobcardssec;
    TextView txtcurrentclockin;
    LinearLayout Layout_DATA;
    LinearLayout LayoutClockIN_OUT;
    TextView txtLmonthCmonth;
    TextView txtClockInTIMEDATE;
    TextView txtClockOutTIMEDATE;
    TextView txtClockInToday;
    TextView txttimediff;
    String userpass;

    String currentcompanyname;
    String currentcompany;
    String companies;
    boolean isComapnyAssigned;
    String idnumber;
    Button btncreatejobcard;
    Button btnmyjobcards;
    Button btnsignjobcard;
    Button btnclockwithnote;
    TextView btnback;
    TextView btnnext;
    TextView btndefault;
    TextView btnhome;
    TextView onofflocation;
    TextView textlastjobcardcount;
    View viewline;
    String mtitle = "";


    /**
     * Location helper recreated in onCreate, onResume and the Refresh entry; Sendclocking reads
     * its latitude and longitude for every clock record it sends, and several handlers ask it for
     * a fresh Location to recentre the map.
     */
    GPSTracker gps;
    /**
     * Second OfflineDBClass instance on this activity; it serves company id lookups, job card
     * status updates, the default module and the login log, and it is the one closed in onDestroy.
     */
    OfflineDBClass db;

    Button btntodo;
    Button btnmyclockin;
    /**
     * Created near the end of onCreate, after the click listeners that use it, which is fine
     * because those listeners read it only when tapped; onCreateOptionsMenu also relies on it
     * being set by then.
     */
    TodoDBClass tododb;
    /**
     * Connectivity check consulted before every server request; it is assigned before the first
     * updateDashboard call because that method calls isConnectingToInternet straight away.
     */
    ConnectionDetector cd;
    /**
     * Device identity sent with clock records and stored in local rows: the model joined to the
     * identifier with "@" below API 29, and the model alone from API 29 on.
     */
    String deviceinfo;
    SharedPreferences.Editor editoruser;


    /**
     * Label showing elapsed time since the current clock-in; doWork rewrites it once a second
     * while the timer thread runs, and every stop path resets it to "00:00:00".
     */
    TextView txttimer;

    Thread refreshthread;

    private static final int RE_WORK0 = 0;
    private static final int RE_WORK1 = 1;
    private static final int RE_WORK2 = 2;
    /**
     * Request code for ClockWithPhoto_Main; onActivityResult answers it by re-reading the location
     * and recentring the map.
     */
    private static final int Clock_with_Photo = 3;

    ListView mdrawerlist;
    /**
     * Initial drawer labels; listModify later clears the adapter and adds a different set, and the
     * item click handler matches on whichever label text is shown.
     */
    ArrayList<String> list_drawer_menu_logedin;
    TextView callweb;
    String buildversion;
    ArrayAdapter<String> add_login;
    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;

    /**
     * Clock-in time of day in "hh:mm:ss aa" form, the value doWork subtracts from the current
     * time; "00:00:00" is the stored default meaning no clock-in is running.
     */
    String myDate;

    Button btnfingerprint;
    SharedPreferences prefuser;

    /**
     * Editor for the "activeuser" preference file; both logout paths set its "isactive" key to
     * null before leaving the screen.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;


    /**
     * OfflineDBClass instance used by updateDashboard and the job card section for clock rows, job
     * card counts and the current job card.
     */
    OfflineDBClass offlinedb;
    private SharedPreferences.Editor editorcompany;
    private SharedPreferences compniespreferences;

    LocationManager locationManager;


    /**
     * Holds at most one item, the current position: setOverlayLoc clears the list before adding,
     * and MyItemizedIconOverlay.draw paints only the item at index 0.
     */
    ArrayList<OverlayItem> overlayItemArray;
    Button manullock;
    private IMapController myMapController;
    private TextView txtView;
    private BaiduMap mBaiduMap;
    private MapView myOpenMapView;
    /**
     * Baidu location client that TimerStart's handler calls on each tick, so it has to be set
     * before TimerStart runs.
     */
    public LocationClient mLocationClient = null;
    /**
     * Baidu callback that prints the fix type, time and coordinates into txtView.
     */
    public BDLocationListener myListener = new MyLocationListener();


    /**
     * Request code passed to startResolutionForResult when the system must ask the user to change
     * location settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;


    private FusedLocationProviderClient mFusedLocationClient;


    private SettingsClient mSettingsClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Fused-location update period of 10 seconds; the fastest interval equals it, so fixes are
     * delivered no more often than every 10 seconds even when other apps request location faster.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS;


    /**
     * Last fix from the fused-location callback; updateUI copies its coordinates into lattitude
     * and logitude.
     */
    private Location mCurrentLocation;
    /**
     * Coordinates taken from the fused provider by updateUI; insertClockinsToLocal writes these
     * two fields into the local clock row, so they hold null until the first fused fix arrives.
     */
    Double lattitude;
    Double logitude;

    private Boolean mRequestingLocationUpdates = false;
    /**
     * Time of the last back press seen by exitApplication; a second press within 2000 ms of it
     * leaves the app.
     */
    private long exitTime = 0;

    private static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    /**
     * Screen-dim wake lock acquired in onCreate and released in onDestroy, keeping the screen from
     * switching fully off while this activity exists.
     */
    private PowerManager.WakeLock wakeLock;


    /**
     * Request code whose result makes onActivityResult reload the user type, refresh the dashboard
     * and resume or stop the timer.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    /**
     * The single CountDownRunner thread; each start path interrupts or drops the previous one so
     * that only one thread updates txttimer.
     */
    Thread myThread = null;

    public static final int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Device identifier: the telephony device id below API 29, otherwise the Settings.Secure
     * ANDROID_ID value.
     */
    String imei = "";
    String userid = "";
    public final int REQUEST_READ_PHONE_STATE = 21;
    /**
     * User type text such as "Manager" or "Private User", read from the "uerid" preferences and
     * reread in onResume; it picks preference file names, role codes and which queries run.
     */
    String userType;

    /**
     * Builds the screen: map and location setup, identity and company from preferences, every
     * button and drawer listener, timer recovery from the clock-in preferences, a first
     * updateDashboard, the 3-second refresh loop, the wake lock, and finally a jump to a
     * sub-screen named by the "activity" extra.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managermain);
        // The Baidu SDK is initialised before any of its classes are used, and osmdroid is given a
        // user agent string that it sends when it fetches map tiles.
        SDKInitializer.initialize(getApplicationContext());
        OpenStreetMapTileProviderConstants.setUserAgentValue("garrifen.com");

        offlinedb = new OfflineDBClass(this);

        db = new OfflineDBClass(ManagerMain.this);
        // Storage permission is asked for at start-up; its result lands in the
        // MY_WRITE_EXTERNAL_STORAGE_CODE case, which also refreshes the location and then falls
        // into the phone-state case.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_WRITE_EXTERNAL_STORAGE_CODE);
        }

        // getActionBar is dereferenced at once, so the activity theme must provide an action bar;
        // the title is cleared and a transparent icon replaces the app icon.
        ActionBar xx = getActionBar();
        xx.setDisplayHomeAsUpEnabled(true);
        xx.setTitle("");
        xx.setIcon(android.R.color.transparent);

        // The second setThreadPolicy call replaces the permit-all policy, so disk and network
        // access on the main thread are only logged, not blocked, which the synchronous SQLite
        // reads in updateDashboard depend on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());


        // The preference file name "uerid" is shared with every other screen that reads the login,
        // so it must not be renamed here alone; "managerid" supplies idnumber and "type" supplies
        // userType, both null when nobody is stored.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);


        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        // The company is tracked by its display name; local tables are queried with it through
        // getmysqlid, which maps the name to the server-side company id.
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        buildversion = compniespreferences.getString("buildversion", null);


        btnback = findViewById(R.id.txtback);

        btnnext = findViewById(R.id.txtnext);

        btndefault = findViewById(R.id.txtdefault);

        btnhome = findViewById(R.id.txthome);

        // Must follow the btndefault lookup above, because setDefaultScreen sets that view's top
        // icon from the stored default module.
        setDefaultScreen();


        // Order matters here: the callback must exist before startLocationUpdates hands it to the
        // fused client, and the request must exist before buildLocationSettingsRequest reads
        // mLocationRequest.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        // Without phone-state permission the request goes out and deviceinfo is left for
        // onRequestPermissionsResult or the later block in this method to fill.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {
            // From API level 29 ordinary apps can no longer read the telephony device id, so the
            // code switches to ANDROID_ID there and leaves the identifier out of deviceinfo.
            int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
            if (myversion < 29) {
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();

                Log.d("device IMEI number -->", String.valueOf(imei));

                String line_one = android.os.Build.MODEL;
                // For a model "X1" and identifier "123" this gives "X1@123".
                deviceinfo = line_one + "@" + imei;
            } else {

                String line_one = android.os.Build.MODEL;
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                deviceinfo = line_one;
            }
        }

        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);
        txttimer = findViewById(R.id.txtTimer_manager);
        txtcurrentclockin = findViewById(R.id.txtClockINToday_manager);

        // The drawer toggle invalidates the options menu on each open and close so
        // onPrepareOptionsMenu runs again with the new drawer state.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly, R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };


        LayoutClockIN_OUT = findViewById(R.id.LayoutClockIN_OUT_manager);
        Layout_DATA = findViewById(R.id.LaoutDATA_manager);
        txtLmonthCmonth = findViewById(R.id.txtlastjobcard_manager);
        txtClockInTIMEDATE = findViewById(R.id.txtClockInTIMEDATE_manager);
        txtClockOutTIMEDATE = findViewById(R.id.txtCLockOutTIMEDATE_manager);
        txtClockInToday = findViewById(R.id.txtClockINToday_manager);

        txtLatitude = findViewById(R.id.txtLatitude);
        txtLongitude = findViewById(R.id.txtLongitude);


        // All three dashboard sections are forced visible whatever the layout declares.
        LayoutClockIN_OUT.setVisibility(View.VISIBLE);
        Layout_DATA.setVisibility(View.VISIBLE);
        txtLmonthCmonth.setVisibility(View.VISIBLE);


        // Back returns to ModulesActivity with NEW_TASK and CLEAR_TOP, so any screens above an
        // existing ModulesActivity are removed, and this screen finishes.
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(ManagerMain.this, ModulesActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();

            }
        });

        txtLmonthCmonthLayout1 = findViewById(R.id.txtLmonthCmonthLayout1_manager);
        txtjobcardcount = findViewById(R.id.txttotaljobcards_manager);

        txtmyjobcardssec = findViewById(R.id.txtmyjobcards_manager);
        txtcurrentjobcardsection = findViewById(R.id.txtcurrentjobcard_manager);
        // Tapping the current job card section reloads the first local job card for this user and
        // company into obj and opens JobcardProgress with its fields as extras.
        txtcurrentjobcardsection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rebuild and navigation happen only when a stored password exists; otherwise
                // the tap does nothing.
                if (!userpass.equals("")) {

                    String companyid = "";

                    // Private users store job cards under company id "0"; everyone else uses the
                    // server id mapped from the current company name.
                    if (userType.equals("Private User")) {
                        companyid = "0";
                    } else {
                        companyid = offlinedb.getmysqlid(currentcompanyname);
                    }
                    double t = 0;
                    Cursor c = offlinedb.getJobcard(companyid, idnumber, userType);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            c.moveToFirst();


                            String pt = ("0");
                            String at = ("00");
                            int percent = 0;

                            // Empty or missing planned hours fall back to "0", which the percent
                            // step below treats as nothing to divide by.
                            if (c.getString(c.getColumnIndex("manhours")) != null && !c.getString(c.getColumnIndex("manhours")).equals("")) {
                                pt = c.getString(c.getColumnIndex("manhours"));
                            } else {
                                pt = "0";
                            }

                            if (c.getString(c.getColumnIndex("actual_hours")) != null && !c.getString(c.getColumnIndex("actual_hours")).equals("")) {
                                at = c.getString(c.getColumnIndex("actual_hours"));
                            } else {
                                at = "00";
                            }

                            // As in updateDashboard, no division happens while pt is "0". t is
                            // computed here and shown as a whole percent in the text.
                            if (!pt.equals("0")) {
                                t = (Double.parseDouble(at)
                                        / Double.parseDouble(pt)) * 100;
                            }
                            // The cast truncates rather than rounds: actual "2.5" over planned "3"
                            // gives 83.33, shown as "PT:3 AT:2.5=83%".
                            percent = (int) t;

                            if (at == null || at.equals("null")) {
                                at = "00";
                            }
                            txtcurrentjobcardsection.setText("PT:" + pt
                                    + " AT:" + at + "=" + percent + "%");


                            // obj is shared with updateDashboard and async_getjobcardstat, so
                            // whichever of them wrote last decides what a tap on this section
                            // sends.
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


                            // Assigned-by is set several times below; the final write from
                            // "create_by" near the end of this branch is the value that reaches
                            // the intent.
                            obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
                            obj.setEmail(c.getString(c.getColumnIndex("assignto")));
                            obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
                            obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));

                            // An "otherorg" value of "1" marks a card assigned to another
                            // organisation: the user type becomes "other" and its orgid is copied;
                            // any other non-null value resets orgid to "0", and null leaves orgid
                            // as it was.
                            if (c.getString(c.getColumnIndex("otherorg")) != null) {
                                if (c.getString(c.getColumnIndex("otherorg")).equals("1")) {
                                    obj.setAssignusertype("other");
                                    obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
                                    obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
                                } else {
                                    obj.setEmail(c.getString(c.getColumnIndex("assignto")));
                                    obj.setAssignusertype(c
                                            .getString(c.getColumnIndex("assign_user_type")));
                                    obj.setOrgid("0");
                                }
                            }
                            if (c.getString(c.getColumnIndex("assign_user_type"))
                                    .equals("other")) {

                                obj.setAssigndby(c.getString(c
                                        .getColumnIndex("assignto")));

                            }

                            obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
                            // Approver names come from different lookups for private users and for
                            // company users, and stay empty when "approve_by" is null.
                            String approvebyname = "";
                            if (!userType.equals("Private User")) {

                                if (c.getString(c.getColumnIndex("approve_by")) != null) {

                                    approvebyname = offlinedb.getApproveByName(c.getString(c
                                            .getColumnIndex("approve_by")));
                                }
                            } else {

                                if (c.getString(c.getColumnIndex("approve_by")) != null) {

                                    approvebyname = offlinedb.getApproveByPrivate(c.getString(c
                                            .getColumnIndex("approve_by")));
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

                        } else {
                            // With no matching card the section shows zeros and most fields are
                            // blanked; fields not listed here, such as the card number, sites and
                            // supplier, keep whatever the last loaded card left in obj.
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
                            obj.setCustomer("");
                            obj.setLastupdateddate("");
                            obj.setLastupdatedby("");
                            obj.setLastupdateusertype("");
                        }
                    }
                    c.close();
                    // The extra keys are the contract with JobcardProgress; renaming one here
                    // changes what that screen receives, so keys such as "dateils" are kept
                    // exactly as written.
                    Intent it = new Intent(ManagerMain.this,
                            JobcardProgress.class);
                    it.putExtra("id", obj.getId());
                    it.putExtra("userid_timestamp", obj.getTimestamp());
                    it.putExtra("jobcardid", obj.getJobcardid());
                    it.putExtra("title", obj.getJobcardname());
                    it.putExtra("dateils", obj.getDescription());
                    it.putExtra("person", obj.getAssigndby());
                    it.putExtra("percent", obj.getPercentcompleted());
                    it.putExtra("itemname", obj.getItemname());

                    String itemtemp = obj.getItemprogress();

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

                    it.putExtra("Lastupdateddate",
                            obj.getLastupdateddate());
                    it.putExtra("Lastupdatedby", obj.getLastupdatedby());
                    it.putExtra("Lastupdatedtype",
                            obj.getLastupdateusertype());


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

            }
        });


        txttimediff = findViewById(R.id.txtClockInHours);
        btncreatejobcard = findViewById(R.id.buttoncreateJobcard);
        btnmyjobcards = findViewById(R.id.buttonmyjobcards);
        btnsignjobcard = findViewById(R.id.buttonsignjobcard);
        btnclockwithnote = findViewById(R.id.btnclockwithnote1);


        btncreatejobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored password is reread so the dashboard's gate reflects any login change
                // made since onCreate.
                userpass = tododb.getUserPassword();
                Intent it = new Intent(ManagerMain.this,
                        NewCreateJobCard.class);
                startActivity(it);
            }
        });

        btnmyjobcards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userpass = tododb.getUserPassword();
                Intent it = new Intent(ManagerMain.this,
                        MyJobCardList.class);
                // The "manual" extra tells MyJobCardList how it was opened.
                it.putExtra("activity", "manual");
                startActivity(it);
            }
        });
        // Routes to the screen named by the stored default module; an empty value opens
        // ModulesActivity, and a non-empty name not listed here opens nothing.
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultmodule = offlinedb.getlastDefualtmodule();
                if (!defaultmodule.equals("") && defaultmodule != null) {
                    if (defaultmodule.equals("Clock Shaka")) {
                        Intent it = new Intent(ManagerMain.this, MainActivity.class);
                        startActivity(it);

                    } else if (defaultmodule.equals("EPWP")) {
                        Intent it = new Intent(ManagerMain.this, EPWPModuleActivity.class);
                        startActivity(it);

                    } else if (defaultmodule.equals("Admin")) {
                        Intent it = new Intent(ManagerMain.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Home")) {
                        Intent it = new Intent(ManagerMain.this, ModulesActivity.class);
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(ManagerMain.this, ModulesActivity.class);
                    startActivity(it);
                }
            }
        });
        // Home opens CustomModulesActivity marked with "home" and finishes this screen, so back
        // from there does not return here.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManagerMain.this, CustomModulesActivity.class);
                it.putExtra("activity", "home");
                startActivity(it);
                finish();
            }
        });

        btnsignjobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(ManagerMain.this,
                        listJobCardToUpdateDelete.class);
                startActivity(it);

            }
        });
        btnclockwithnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ManagerMain.this,
                        ClockWith_Note.class);
                startActivity(it);
            }
        });

        // The clock-in preference file name is built from type and id: "Private User" with id "7"
        // gives "currentclockininfoPrivate7", "Manager" with id "7" gives
        // "currentclockininfoManager7"; the same formula appears in several methods and must stay
        // identical in all of them.
        String prefname = "";
        if (userType.equals("Private User")) {
            prefname = "currentclockininfoPrivate" + idnumber;
        } else {
            prefname = "currentclockininfo" + userType + idnumber;
        }
        SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
        SharedPreferences.Editor editor11 = prefclockin.edit();
        // "currentclockintime" feeds the timer; "clockdate" and "clocktime" are only displayed.
        myDate = prefclockin.getString("currentclockintime", "00:00:00");

        String date1 = prefclockin.getString("clockdate", "00:00:00");
        String time = prefclockin.getString("clocktime", "00:00:00");
        String role = prefclockin.getString("userid", "0");
        String comapny = prefclockin.getString("company", "0");


        // The timer resumes only when the file says not clocked out and its stored user and
        // company match the current ones; a clock-in left by another user or company therefore
        // stops the timer instead.
        if (prefclockin != null) {
            if (prefclockin.getString("Clockout", "false").equals("false") && role.equals(idnumber) && comapny.equals(currentcompanyname)) {

                // A real saved time starts the one-second timer thread and shows the saved clock
                // time over the saved date.
                if (!myDate.equals("00:00:00")) {
                    Runnable myRunnableThread = new CountDownRunner();
                    myThread = new Thread(myRunnableThread);
                    myThread.start();
                    txtClockInToday.setText(time + "\n" + date1);
                } else if (myDate.equals("00:00:00")) {
                    txtClockInToday.setText("00:00:00"
                            + "\n" + "00:00:00");
                    txttimer.setText("00:00:00");
                }

            } else {
                if (myThread != null) {
                    myThread.interrupt();
                    myThread = null;
                    txttimer.setText("00:00:00");
                }
            }
        }

        // cd is created before updateDashboard because that method checks connectivity first; it
        // is created again later in this method.
        cd = new ConnectionDetector(ManagerMain.this);
        updateDashboard();


        // Registering the toggle as the drawer listener is what lets its open and close callbacks
        // refresh the options menu.
        mdrawerly.setDrawerListener(mdrawertoggle);
        list_drawer_menu_logedin = new ArrayList<String>();

        list_drawer_menu_logedin.add("LOG OUT");
        list_drawer_menu_logedin.add("Update (Sync)");

        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        if (currentcompanyname != null) {
            // Builds a label like "Company : Manager : 12" from the company name, the stored type
            // and the stored id.
            list_drawer_menu_logedin.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid", ""));
        } else {
            list_drawer_menu_logedin.add(prefuser.getString("type", "") + " id : " + prefuser.getString("managerid", ""));
        }

        list_drawer_menu_logedin.add("Set Default Boot Screen");
        list_drawer_menu_logedin.add("Home Screen");
        list_drawer_menu_logedin.add("Device Information");


        add_login = new ArrayAdapter<String>(this,
                R.layout.drawer_list, list_drawer_menu_logedin);
        mdrawerlist.setAdapter(add_login);
        // Every branch below compares the tapped label text, so labels and the strings tested here
        // must match character for character; each test is independent and several can run for one
        // tap only if their labels coincide.
        mdrawerlist.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                ref_fragmant rrr = new ref_fragmant();
                Bundle bb = new Bundle();

                String temptest = mdrawerlist.getAdapter().getItem(position).toString();
                bb.putString("name", mdrawerlist.getAdapter().getItem(position).toString());
                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();
                FragmentTransaction ft = fragmangar.beginTransaction();

                ft.commit();

                mdrawerly.closeDrawer(mdrawerlist);
                // The log row is written first, while idnumber, userType and currentcompanyname
                // still hold the outgoing user, and only then are the login, company and
                // role-session data cleared.
                if (temptest.equals("LOG OUT")) {
                    inserttologinlogoutlog("Logout");
                    editor.putString("isactive", null);
                    editor.commit();
                    tododb.deleteUserPassword();
                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                    editoruser = prefuser.edit().clear();
                    editoruser.commit();


                    editorcompany.clear();
                    editorcompany.commit();

                    tododb.deleteAlljobid("tblrolesession");
                    // Clearing flag ends the 3-second dashboard loop after its current sleep.
                    flag = false;

                    // userType and idnumber still hold the outgoing user here, so the file written
                    // is the one that user's clock-in was saved in.
                    String prefname = "";
                    if (userType.equals("Private User")) {
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
                    SharedPreferences.Editor editor11 = prefclockin.edit();
                    // The file is marked clocked out, so a later onCreate for the same user does
                    // not resume the timer.
                    editor11.putString("clockdate", "00:00:00");
                    editor11.putString("clocktime", "00:00:00");
                    editor11.putString("Clockout", "true");
                    editor11.commit();
                    finish();
                }
                if (temptest.equals("Set Default Boot Screen")) {
                    Intent it = new Intent(ManagerMain.this, SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                if (temptest.equals("Home Screen")) {
                    Intent it = new Intent(ManagerMain.this, ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                // Full sync needs a connection; without one only an alert is shown and nothing is
                // queued.
                if (temptest.equals("Sync (Update)")) {
                    if (cd.isConnectingToInternet()) {


                        Intent it = new Intent(ManagerMain.this, FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);

                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                ManagerMain.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Please turn on wifi/data connection");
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
                }
                // Refresh recentres the map from a new GPSTracker fix and, with a stored password,
                // starts the four dashboard requests again.
                if (temptest.equals("Refresh")) {
                    gps = new GPSTracker(ManagerMain.this);
                    Location location = gps.getLocation();
                    if (location != null) {
                        updateLoc(location);
                    }
                    if (!userpass.equals("")) {
                        new AsyncLastMonth().execute();
                        new AsyncJobCard().execute();
                        new AsyncClockInOut().execute();
                        new async_getjobcardstat().execute();
                    }
                }
                if (temptest.equals("View & Print")) {
                    Intent ii = new Intent(ManagerMain.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);
                }
                // The else-if belongs to the Device Information test, so a manual clock-in starts
                // only when the label is not Device Information.
                if (temptest.equals("Device Information")) {
                    startActivity(new Intent(ManagerMain.this, DeviceManager.class));

                } else if (temptest.equals("Cloud-Shaka Clock") || temptest.equals("Manual Clock-in")) {
                    // Both labels send an IN record through Sendclocking, which falls back to the
                    // local store when the request fails.
                    new Sendclocking("IN").execute();
                }
                if (temptest.equals("Manual Clock-out")) {
                    new Sendclocking("OUT").execute();
                }
                // A stored "mobileterminal" of null or "0" means no fingerprint terminal is
                // registered, so only an alert is shown; any other value opens SignOffActivity for
                // an IN scan with request code 2.
                if (temptest.equals("Finger Scan Clock-in")) {
                    SharedPreferences preffinger;
                    SharedPreferences.Editor editorfinger;
                    preffinger = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
                    editorfinger = preffinger.edit();
                    String mesterminal = preffinger.getString("mobileterminal", null);
                    if (mesterminal == null) {
                        showdialogmessage("Fingerprint failure",
                                "No fingerprint device detected!!!");
                    } else if (mesterminal.equals("0")) {
                        showdialogmessage("Fingerprint failure",
                                "No fingerprint device detected!!!");
                    } else {
                        Intent it = new Intent(ManagerMain.this, SignOffActivity.class);
                        it.putExtra("inout", "IN");
                        startActivityForResult(it, 2);
                    }
                }
                // Same terminal check as the clock-in entry, but the scan is for OUT.
                if (temptest.equals("Finger Scan Clock-out")) {
                    SharedPreferences preffinger;
                    SharedPreferences.Editor editorfinger;
                    preffinger = getApplicationContext().getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
                    editorfinger = preffinger.edit();
                    String mesterminal = preffinger.getString("mobileterminal", null);
                    if (mesterminal == null) {
                        showdialogmessage("Fingerprint failure",
                                "No fingerprint device detected!!!");
                    } else if (mesterminal.equals("0")) {

                        showdialogmessage("Fingerprint failure",
                                "No fingerprint device detected!!!");
                    } else {
                        Intent it = new Intent(ManagerMain.this, SignOffActivity.class);
                        it.putExtra("inout", "OUT");
                        startActivityForResult(it, 2);
                    }
                }
                if (temptest.equals("View Pricing")) {
                    Intent iiii = new Intent(ManagerMain.this, BuyCreditForm.class);
                    iiii.putExtra("For", "View");
                    startActivity(iiii);
                }
                currentcompanyname = compniespreferences.getString("currentcompanyname", null);
                if (currentcompanyname != null && temptest.contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {
                }
                // The labels are rebuilt after every tap so the company and user line follows any
                // preference change the tap made.
                listModify();
            }
        });


        txtView = findViewById(R.id.textView1);

        btntodo = findViewById(R.id.button3);
        btnmyclockin = findViewById(R.id.button2);

        tododb = new TodoDBClass(ManagerMain.this);
        cd = new ConnectionDetector(ManagerMain.this);


        // deviceinfo is set again here. Below API 29 the IMEI is read only when the phone-state
        // permission is granted; otherwise the model alone is used. IMEI_Number is a local, so the
        // imei field keeps the value from the earlier block.
        int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
        // The permission check here is what keeps getDeviceId from being called without
        // phone-state permission.
        if (myversion < 29 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String IMEI_Number = telephonyManager.getDeviceId();
            Log.d("device IMEI number -->", String.valueOf(IMEI_Number));

            String line_one = android.os.Build.MODEL;
            deviceinfo = line_one + "@" + IMEI_Number;
        } else {

            String line_one = android.os.Build.MODEL;
            String IMEI_Number = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceinfo = line_one;
        }

        // The "activeuser" editor must exist before either logout path runs, because both write
        // "isactive" through it.
        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
        editor = pref.edit();


        // userpass stays null until this line, so the listeners above that read it depend on
        // onCreate having finished before any tap.
        userpass = tododb.getUserPassword();


        btnmyclockin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Writes an IN row straight into the local session table without contacting the
                // server.
                insertClockinsToLocal("IN");
            }
        });

        byn4 = findViewById(R.id.byn4);
        byn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // After the local OUT row, the first started job card for this user and company is
                // put on hold with its elapsed hours added.
                insertClockinsToLocal("OUT");

                String companyid = db.getmysqlid(currentcompanyname);
                updateJobcardStatus(companyid);
            }
        });
        btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(ManagerMain.this, ClockWithPhoto_Main.class);
                // The result comes back under Clock_with_Photo, where the map is recentred.
                startActivityForResult(it, Clock_with_Photo);
            }
        });

        btnfingerprint = findViewById(R.id.button4);
        // Both fingerprint buttons open SignOffActivity with request code 2 and pass idnumber;
        // they differ only in the "inout" extra.
        btnfingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerMain.this, SignOffActivity.class);
                intent.putExtra("inout", "IN");
                intent.putExtra("userid", idnumber);
                startActivityForResult(intent, 2);
            }
        });

        btn3 = findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerMain.this, SignOffActivity.class);
                intent.putExtra("inout", "OUT");
                intent.putExtra("userid", idnumber);
                startActivityForResult(intent, 2);
            }
        });


        myOpenMapView = findViewById(R.id.openmapview);
        // MAPNIK is the standard OpenStreetMap tile style; zoom controls and pinch zoom are both
        // enabled.
        myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);

        myOpenMapView.setBuiltInZoomControls(true);
        myOpenMapView.setMultiTouchControls(true);
        manullock = findViewById(R.id.buttonclock);
        btntodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ManagerMain.this,
                        ExpandableTodoManager.class);
                startActivity(it);
            }
        });

        myMapController = myOpenMapView.getController();
        // Zoom level 11 is the starting scale before updateLoc recentres on the device.
        myMapController.setZoom(11);

        // The list must exist before the overlay is built on it and before updateLoc runs, since
        // setOverlayLoc clears and refills this same list.
        overlayItemArray = new ArrayList<OverlayItem>();


        DefaultResourceProxyImpl defaultResourceProxyImpl
                = new DefaultResourceProxyImpl(this);
        // A null gesture listener is passed because the subclass overrides the tap handlers
        // itself.
        MyItemizedIconOverlay myItemizedIconOverlay
                = new MyItemizedIconOverlay(overlayItemArray, null, defaultResourceProxyImpl);
        myOpenMapView.getOverlays().add(myItemizedIconOverlay);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The first position comes from GPSTracker; fused updates started earlier only fill the
        // lattitude and logitude fields and do not move the map.
        gps = new GPSTracker(ManagerMain.this);
        Location location = gps.getLocation();
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();

        if (location != null) {
            updateLoc(location);
        }

        // Posts updateDashboard to mHandler1 every 3000 ms, so it always runs on the main thread.
        // The loop runs while flag is true and ignores every exception, interrupts included. With a
        // connection, each run starts AsyncJobCard and AsyncLastMonth, which is 40 server requests
        // a minute.
        new Thread(new Runnable() {
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(3000);
                        mHandler1.post(new Runnable() {
                            public void run() {
                                updateDashboard();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();

        // The loop only wakes every 5000 ms and posts its USB check to mHandler, so the buttons
        // are changed on the main thread.
        thread = new Thread(new Runnable() {
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(5000);
                        mHandler.post(new Runnable() {
                            public void run() {
                                UsbManager usbman;

                                usbman = (UsbManager) getSystemService(Context.USB_SERVICE);


                                // No USB service disables both fingerprint buttons.
                                if (usbman == null) {
                                    btnfingerprint.setEnabled(false);
                                    btn3.setEnabled(false);
                                } else {
                                    HashMap<String, UsbDevice> devlist = usbman.getDeviceList();


                                    // An empty device list disables the buttons; any attached
                                    // device enables them, whatever its class, since the loop only
                                    // walks the list.
                                    if (devlist.size() == 0) {
                                        btnfingerprint.setEnabled(false);
                                        btn3.setEnabled(false);
                                    } else {

                                        UsbDevice tmpusbdev = null;
                                        Iterator<UsbDevice> deviter = devlist.values().iterator();
                                        while (deviter.hasNext()) {
                                            tmpusbdev = deviter.next();

                                            tmpusbdev.getDeviceClass();
                                        }

                                        btnfingerprint.setEnabled(true);
                                        btn3.setEnabled(true);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });


        // A scale bar is added after the position overlay, so it draws above the marker.
        ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
        myOpenMapView.getOverlays().add(myScaleBarOverlay);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed if needed, until onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "sc");
        wakeLock.acquire();
        // The "activity" extra lets the caller open a sub-screen right after the dashboard; each
        // value is tested on its own and unknown values open nothing.
        String activity = getIntent().getStringExtra("activity");
        if (activity != null) {
            if (activity.equals("timesheetmanger")) {
                Intent it = new Intent(ManagerMain.this, timesheet.class);
                startActivity(it);
            }
            if (activity.equals("enrollmanger")) {
                Intent it = new Intent(ManagerMain.this, EnrollActivity.class);
                it.putExtra("isappopen", "yes");
                startActivity(it);
            }
            if (activity.equals("adminmanager")) {
                Intent it = new Intent(ManagerMain.this, MenuActivity.class);
                startActivity(it);
            }
            if (activity.equals("clockonmapmanger")) {
                Intent it = new Intent(ManagerMain.this, ClockinsOnmap.class);
                startActivity(it);
            }
            if (activity.equals("createjobcard")) {
                Intent it = new Intent(ManagerMain.this, CreateJobcard.class);
                startActivity(it);
            }
            if (activity.equals("buycredit")) {
                Intent it = new Intent(ManagerMain.this, BuyCredit.class);
                startActivity(it);
            }
            if (activity.equals("transfercredit")) {
                Intent it = new Intent(ManagerMain.this, TransferCredit.class);
                startActivity(it);
            }
            if (activity.equals("historyreport")) {
                Intent it = new Intent(ManagerMain.this, HistoryReport.class);
                startActivity(it);
            }

            // "manual" and "manualout" send a clock record straight away instead of opening a
            // screen.
            if (activity.equals("manual")) {
                new Sendclocking("IN").execute();
            }
            if (activity.equals("manualout")) {
                new Sendclocking("OUT").execute();
            }
        }


        // The client is built with the App Indexing API but not connected here.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Both handlers are created when the activity object is constructed on the main thread, so
     * anything posted to them runs on the main thread.
     */
    Handler mHandler = new Handler();
    Handler mHandler1 = new Handler();
    /**
     * Shared stop signal for the background loops; logout, the options-menu logout and onDestroy
     * clear it.
     */
    boolean flag = true;
    /**
     * Single job card model shared by updateDashboard, the job card section tap and
     * async_getjobcardstat.
     */
    jobcardModel obj = new jobcardModel();


    /**
     * Calls doWork about once a second until its thread is interrupted; the catch re-sets the
     * interrupt flag because sleep clears it when it throws, and without that the while test would
     * keep looping.
     */
    class CountDownRunner implements Runnable {
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Posts one timer update to the UI thread: both times are parsed with the same "hh:mm:ss aa"
     * pattern, so only the time of day counts, and the absolute difference is split into hours,
     * minutes and seconds.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "hh:mm:ss aa");
                    Date systemDate = Calendar.getInstance()
                            .getTime();
                    String myDate1 = sdf.format(systemDate);
                    Date Date1 = sdf.parse(myDate1);
                    Date Date2 = sdf.parse(myDate);
                    long mills = Math.abs(Date1.getTime() - Date2.getTime());
                    // With myDate "09:15:00 AM" and now "11:20:30 AM" the difference is 7,530,000
                    // ms, giving 2 hours, 5 minutes and 30 seconds, shown unpadded as "2:5:30".
                    int Hours = (int) (mills / (1000 * 60 * 60));
                    int Mins = (int) (mills / (1000 * 60)) % 60;
                    long Secs = ((int) (mills / 1000)) % 60;
                    String diff = Hours + ":" + Mins + ":"
                            + Secs;
                    String prefname = "";
                    if (userType.equals("Private User")) {
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
                    SharedPreferences.Editor editor11 = prefclockin.edit();
                    String Clockoutdone = prefclockin.getString("Clockout", "false");
                    // The label only changes while the file says not clocked out; the default here
                    // is "true", so a missing file leaves the label alone, and a myDate of
                    // "00:00:00" has no AM/PM marker, so its parse throws and the catch leaves the
                    // text unchanged.
                    if (prefclockin.getString("Clockout", "true").equals("false")) {
                        txttimer.setText(diff);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Schedules a task that, after 5000 ms and then every 5000 ms, sends a message to
     * startHandler, which asks mLocationClient for a location on the looper of the thread that
     * called TimerStart.
     */
    public void TimerStart() {

        startTimer = new Timer();
        // A Handler built with no arguments binds to the calling thread's looper, so TimerStart
        // must be called from a thread that has one, such as the main thread.
        startHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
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

        startTimer.schedule(startTask, 5000, 5000);
    }

    /**
     * Cancels the timer and its task and drops both references; the null check makes a second call
     * do nothing.
     */
    public void TimeStop() {
        if (startTimer != null) {

            startTimer.cancel();
            startTimer = null;
            startTask.cancel();
            startTask = null;
        }

    }

    Handler startHandler;
    private TimerTask startTask;
    private Timer startTimer;

    /**
     * Clearing flag lets both loops exit after their current sleep, the timer thread is
     * interrupted, and the wake lock from onCreate is released before the database is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        flag = false;
        if (myThread != null) {
            myThread.interrupt();
        }
        wakeLock.release();

        db.close();
        finish();


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Fused updates stop while the screen is hidden; onResume rebuilds the request and starts
        // them again with the same callback object.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; ModulesActivity is then started with
        // NEW_TASK and CLEAR_TOP.
        super.onBackPressed();
        Intent it = new Intent(this, ModulesActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    /**
     * Shows the company logo stored as Base64 text in tblcompanylogoname for the company name in
     * the "appcompany" preferences, or the default toggle icon when there is no row, no logo, an
     * empty logo or "N/A".
     */
    private void setIcon() {
        String icon = "";

        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        SharedPreferences.Editor editorapplogocompany = prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // quotes are doubled so the name stays a plain SQL string literal
        String quotedIconname = iconname == null ? null : iconname.replace("'", "''");
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + quotedIconname + "'");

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
            if (!icon.equals("") && !icon.equals("N/A")) {
                // The Base64 text is decoded to image bytes and then to a Bitmap; the company name
                // becomes the action bar title only when it is non-empty.
                byte[] encodeByte = Base64
                        .decode(icon, Base64.DEFAULT);

                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);

                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                if (iconname != null && !iconname.equals("")) {
                    getActionBar().setTitle(iconname);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);

            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.toggle_icon);

        }
    }

    /**
     * idnumber and userType are reread before anything else so that a login change made on another
     * screen is used by the dashboard refresh below.
     */
    @Override
    protected void onResume() {
        idnumber = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        super.onResume();

        // With fine location granted the map is recentred from a new GPSTracker fix; without it,
        // checkLocationPermission asks and the result comes back through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            gps = new GPSTracker(ManagerMain.this);
            Location location = gps.getLocation();
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            if (location != null) {
                updateLoc(location);
            }
        } else {
            checkLocationPermission();
        }

        listModify();
        // The dashboard is refreshed only when a user id is stored.
        if (idnumber != null) {
            updateDashboard();

        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // createLocationCallback is not called again, so the callback built in onCreate is the one
        // reused, which also keeps onPause's removeLocationUpdates call matched to it.
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        String typeofuserlogin = prefuser.getString("type", null);
        listModify();
        // The screen finishes for "User", "Admin", "Private Admin", "Private Manager" and "Private
        // User"; any other type, such as "Manager", or no type at all keeps it open.
        if (typeofuserlogin != null) {
            if (typeofuserlogin.equals("User") || typeofuserlogin.equals("Admin")) {


                finish();
            } else if (typeofuserlogin.equals("Private Admin") || typeofuserlogin.equals("Private Manager") || typeofuserlogin.equals("Private User")) {


                finish();
            }
        }
    }

    /**
     * First press shows a toast and records the time; a second press within 2000 ms finishes and
     * moves the task back. Presses at 10,000 ms and 11,500 ms exit; presses at 10,000 ms and
     * 12,500 ms only show the toast again.
     */
    public void exitApplication() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "Press again to exit",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            moveTaskToBack(true);
        }
    }

    private Menu mainMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manager_menu, menu);
        mainMenu = menu;
        userpass = tododb.getUserPassword();
        // The menu is adjusted only when a password is stored: the last-sync entry shows only with
        // a recorded sync date, and a "Manager" sees the refresh entry titled "Manage Profile".
        if (!userpass.equals("")) {
            MenuItem item1 = mainMenu.findItem(R.id.action_lastsync);
            item1.setVisible(false);
            String lastsyncdate = offlinedb.getlastsyncdate();
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                item1.setVisible(true);
                String str = "Last sync date:\n" + lastsyncdate;
                item1.setTitle(str);
            }

            if (userType != null) {
                if (userType.equals("Manager")) {
                    MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
                    item2.setTitle("Manage Profile");
                }
            }
            MenuItem item3 = mainMenu.findItem(R.id.action_logout);
            item3.setVisible(true);
            item3.setIcon(R.drawable.logout);
            item3.setTitle("LOG OUT");
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // syncState aligns the drawer indicator with the drawer's restored open or closed state
        // once the activity is created.
        mdrawertoggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button toggles the drawer rather than navigating up.
        if (item.getItemId() == android.R.id.home) {

            boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
            if (!isdraweropend) {
                mdrawerly.openDrawer(mdrawerlist);
            } else {

                mdrawerly.closeDrawer(mdrawerlist);

            }
            return true;
        }
        switch (item.getItemId()) {
            // Menu logout writes the log row, clears the login and company preferences, settles
            // the "currentClockinfomanager" clock-in file, stops the loops and opens MainActivity
            // as a new task.
            case R.id.action_logout:
                inserttologinlogoutlog("Logout");
                editor.putString("isactive", null);
                editor.commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                editoruser = prefuser.edit().clear();
                editoruser.commit();


                SharedPreferences.Editor editorcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE).edit();
                editorcompany.clear();
                editorcompany.commit();

                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "hh:mm:ss aa");
                Date systemDate = Calendar.getInstance()
                        .getTime();
                myDate = sdf1.format(systemDate);
                listModify();
                DateFormat df = new SimpleDateFormat("d MMM yyyy");
                String date = df.format(Calendar.getInstance().getTime());
                DateFormat df2 = new SimpleDateFormat("hh:mm:ss");
                String date2 = df2.format(Calendar.getInstance().getTime());
                SharedPreferences prefclockin = getApplicationContext().getSharedPreferences("currentClockinfomanager", MODE_PRIVATE);
                SharedPreferences.Editor editor11 = prefclockin.edit();


                myDate = prefclockin.getString("currentclockintime", "00:00:00");
                String date1 = prefclockin.getString("clockdate", "00:00:00");
                String time = prefclockin.getString("clocktime", "00:00:00");

                String clockedin = prefclockin.getString("Clockout", "false");
                // When that file says not clocked out, the current time is shown as the clock-in
                // label and the timer thread is stopped; otherwise the file is reset to defaults
                // with "Clockout" "true".
                if (clockedin.equals("false")) {

                    SharedPreferences.Editor editor12;

                    SimpleDateFormat sdf2 = new SimpleDateFormat(
                            "hh:mm:ss aa");
                    Date systemDate2 = Calendar.getInstance()
                            .getTime();
                    myDate = sdf2.format(systemDate);
                    DateFormat df21 = new SimpleDateFormat("d MMM yyyy");
                    String date12 = df21.format(Calendar.getInstance().getTime());
                    DateFormat df23 = new SimpleDateFormat("hh:mm:ss");
                    String date21 = df23.format(Calendar.getInstance().getTime());

                    txtcurrentclockin.setText(date21
                            + "\n" + date12);


                    prefclockin = getApplicationContext().getSharedPreferences("currentClockinfomanager", MODE_PRIVATE);

                    editor12 = prefclockin.edit();
                    editor12.putString("currentclockintime",
                            myDate);
                    editor12.putString("Clockout", "false");
                    editor12.putString("clockdate",
                            date);
                    editor12.putString("clocktime",
                            date2);

                    editor11.commit();
                    if (myThread != null) {
                        myThread.interrupt();
                        myThread = null;
                        txttimer.setText("00:00:00");
                    }
                } else {

                    prefclockin = getApplicationContext().getSharedPreferences("currentClockinfomanager", MODE_PRIVATE);

                    SharedPreferences.Editor editor12 = prefclockin.edit();
                    editor12.putString("currentclockintime",
                            "00:00:00");
                    editor12.putString("Clockout", "true");
                    editor12.putString("clockdate",
                            "00:00:00");
                    editor12.putString("clocktime",
                            "00:00:00");

                    editor12.commit();
                    if (myThread != null) {
                        myThread.interrupt();
                        myThread = null;
                        txttimer.setText("00:00:00");
                    }
                }

                // flag is cleared before finishing so both background loops end after their
                // current sleep.
                flag = false;
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.action_refresh:
                // Managers go to UpdateManager marked with "Itself"; other types only recentre the
                // map from the current GPSTracker fix.
                if (userType.equals("Manager")) {

                    Intent ii = new Intent(ManagerMain.this, UpdateManager.class);
                    ii.putExtra("Itself", "Itself");
                    startActivity(ii);
                } else {
                    Location location = gps.getLocation();

                    if (location != null) {
                        updateLoc(location);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * Rebuilds the drawer labels in place on the shared adapter; this set, not the one built in
     * onCreate, is what the drawer shows once onResume has run.
     */
    private void listModify() {
        add_login.clear();
        add_login.add("LOG OUT");
        add_login.add("Sync (Update)");
        add_login.add("Sync test");


        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        if (currentcompanyname != null) {
            String userinfo = prefuser.getString("type", "");
            // This label uses the "userid" preference where onCreate's version used "managerid",
            // so the number shown can differ between the two.
            add_login.add(currentcompanyname + " : " + userinfo + " : " + prefuser.getString("userid", ""));
        } else {
            add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
        }
        add_login.add("Set Default Boot Screen");
        add_login.add("Home Screen");
        add_login.add("Device Information");

        // "New Biz Setup" is added for "Private User", for "Admin", and when no type is stored.
        if (userType != null) {
            if (userType.equals("Private User") || userType.equals("Admin")) {
                add_login.add("New Biz Setup");
            }
        } else {
            add_login.add("New Biz Setup");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only two request codes are handled; results for other codes, such as the fingerprint
        // scans under code 2, fall through without action.
        switch (requestCode) {

            case SELECT_COMPANY_RESULT_CODE:
                String modName = getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                // After a company choice a private user is sent on to Mainlogin with the
                // "activity" extra set.
                if (userType.equals("Private User")) {
                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "ClockShakaMlodule");
                    startActivity(it);
                }

                if (requestCode == 6) {
                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "ClockShakaMlodule");
                    startActivity(it);
                }

                updateDashboard();
                if (idnumber != null && userType != null) {

                    String prefname = "";
                    if (userType.equals("Private User")) {
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
                    SharedPreferences.Editor editor11 = prefclockin.edit();

                    myDate = prefclockin.getString("currentclockintime", "00:00:00");
                    String date1 = prefclockin.getString("clockdate", "00:00:00");
                    String time = prefclockin.getString("clocktime", "00:00:00");
                    String role = prefclockin.getString("userid", "0");
                    String comapny = prefclockin.getString("company", "0");

                    if (prefclockin != null) {
                        // Same resume rule as in onCreate, except that an existing timer thread is
                        // interrupted before a new one starts, so two threads never update the
                        // label.
                        if (prefclockin.getString("Clockout", "false").equals("false") && role.equals(idnumber) && comapny.equals(currentcompanyname)) {
                            if (!myDate.equals("00:00:00")) {
                                if (myThread != null) {
                                    myThread.interrupt();
                                }
                                Runnable myRunnableThread = new CountDownRunner();
                                myThread = new Thread(myRunnableThread);
                                myThread.start();
                                txtClockInToday.setText(time + "\n" + date1);
                            } else if (myDate.equals("00:00:00")) {
                                txtClockInToday.setText("00:00:00" + "\n" + "00:00:00");
                                txttimer.setText("00:00:00");
                            }
                        } else {

                            if (myThread != null) {
                                myThread.interrupt();
                                myThread = null;
                                txttimer.setText("00:00:00");
                            }
                        }
                    }

                }
                listModify();
                break;

            case Clock_with_Photo:
                // Returning from the photo clock recentres the map on a fresh fix.
                Location location = gps.getLocation();
                if (location != null) {
                    updateLoc(location);
                }
                break;

        }
    }

    /**
     * Chooses the location source: GPS when its provider is enabled, network otherwise, with a
     * toast naming the choice.
     */
    private void LocationInit() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (statusOfGPS) {
            Toast.makeText(this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
        } else {
            Toast.makeText(this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
        }
    }

    /**
     * Publishes the fix through the static GlobalData fields glocal, glat and glng for other
     * screens, and shows it in txtView; the label reads "Net Location" for both providers.
     */
    private void GetLocationInfo(Location location) {
        if (location != null) {
            GlobalData.glocal = true;
            GlobalData.glat = location.getLatitude();
            GlobalData.glng = location.getLongitude();
            txtView.setText("Net Location :  " + String.valueOf(location.getLatitude())
                    + "," + String.valueOf(location.getLongitude()));
        } else {
            GlobalData.glocal = false;
            txtView.setText("No location found");
        }
    }

    /**
     * Picks the best enabled provider for coarse accuracy, shows its last known fix at once when
     * there is one, and asks for updates every 5000 ms with no minimum distance.
     */
    private void NetLocationInit() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(false);
        String currentProvider = locationManager.getBestProvider(criteria, true);

        // getLastKnownLocation and requestLocationUpdates throw SecurityException without a
        // location permission, so both calls sit inside the permission checks.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location currentLocation = locationManager
                    .getLastKnownLocation(currentProvider);
            if (currentLocation == null) {
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                        (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                        (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    locationManager.requestLocationUpdates(currentProvider, 5000, 0, netlocationListener);
                }

            } else {
                GetLocationInfo(currentLocation);
                locationManager.requestLocationUpdates(currentProvider, 5000, 0, netlocationListener);
            }
        }
    }

    /**
     * Like NetLocationInit but for fine accuracy, with a 0 ms interval and 0 m distance so every
     * fix is delivered, and it also registers the GPS status listener.
     */
    private void GpsLocationInit() {
        LocationManager gpslocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String currentProvider = gpslocationManager.getBestProvider(criteria, true);

        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location gpsLocation = gpslocationManager.getLastKnownLocation(currentProvider);
            if (gpsLocation == null) {
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    gpslocationManager.requestLocationUpdates(currentProvider, 0, 0, gpslocationListener);

                }

            } else {
                GetLocationInfo(gpsLocation);
                gpslocationManager.requestLocationUpdates(currentProvider, 0, 0, gpslocationListener);
            }
            gpslocationManager.addGpsStatusListener(gpsListener);
        }
    }

    /**
     * Both listeners route every fix to GetLocationInfo; provider and status changes are ignored.
     */
    private LocationListener netlocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            GetLocationInfo(location);
        }

        public void onProviderDisabled(String arg0) {

        }

        public void onProviderEnabled(String arg0) {


        }

        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }
    };
    private LocationListener gpslocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            GetLocationInfo(location);
        }

        public void onProviderDisabled(String arg0) {

        }


        public void onProviderEnabled(String arg0) {


        }

        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }
    };


    /**
     * Receives GPS engine events; each case ends without action.
     */
    private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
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

    /**
     * Recentres the map on the fix, writes the coordinates to the two labels, replaces the marker
     * and invalidates the map so it redraws with the new marker.
     */
    private void updateLoc(Location loc) {
        GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(),
                loc.getLongitude());
        myMapController.setCenter(locGeoPoint);
        Log.e("lotitude", "" + loc.getLatitude());
        Log.e("Longitude", "" + loc.getLongitude());
        StringBuffer sb = new StringBuffer(256);

        sb.append("Latitude: ");
        sb.append(loc.getLatitude());
        sb.append("  Longitude: ");
        sb.append(loc.getLongitude());
        // These locals shadow the fields of the same names, so the fused-location fields used for
        // local clock rows are left untouched here.
        Double lattitude = loc.getLatitude();
        Double logitude = loc.getLongitude();
        String lat = String.valueOf(lattitude);
        String longi = String.valueOf(logitude);

        // substring from 0 to the full length returns the whole string, so the full double text is
        // shown.
        txtLatitude.setText("Latitude : " + lat.substring(0, lat.length()));
        txtLongitude.setText("Longitude : " + longi.substring(0, longi.length()));

        setOverlayLoc(loc);
        myOpenMapView.invalidate();
    }

    /**
     * Clearing before adding keeps exactly one item, the newest position, in the list the overlay
     * reads.
     */
    private void setOverlayLoc(Location overlayloc) {
        GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
        overlayItemArray.clear();

        OverlayItem newMyLocationItem = new OverlayItem("My Location", "My Location", overlocGeoPoint);
        overlayItemArray.add(newMyLocationItem);
    }

    /**
     * Builds a one-block summary of a Baidu fix: the fix type label, then time, latitude and
     * longitude, written to txtView.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer(256);

                switch (location.getLocType()) {
                    case BDLocation.TypeNetWorkLocation:
                        sb.append("Network positioning");
                        break;
                    case BDLocation.TypeOffLineLocation:
                        sb.append("Offline positioning");
                        break;
                    case BDLocation.TypeGpsLocation:
                        sb.append("Satellite positioning");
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

                txtView.setText(sb.toString());

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
            }

        }

    }

    /**
     * Overlay whose tap and long-press handlers all return false, so those gestures pass through
     * to the map, and whose draw call paints the locc bitmap at the first item's position.
     */
    private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem> {

        public MyItemizedIconOverlay(List<OverlayItem> pList,
                                     OnItemGestureListener<OverlayItem> pOnItemGestureListener,
                                     ResourceProxy pResourceProxy) {
            super(pList, pOnItemGestureListener, pResourceProxy);
        }

        @Override
        public boolean onLongPress(final MotionEvent event, final MapView mapView) {
            return false;

        }

        @Override
        public boolean onSingleTapUp(final MotionEvent event, final MapView mapView) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event, final MapView mapView) {
            return false;
        }

        @Override
        protected boolean onLongPressHelper(int index, OverlayItem item) {
            return false;
        }

        @Override
        public void draw(Canvas canvas, MapView mapview, boolean shadow) {
            super.draw(canvas, mapview, shadow);

            if (!overlayItemArray.isEmpty()) {

                IGeoPoint in = overlayItemArray.get(0).getPoint();

                Point out = new Point();
                // toPixels converts the item's geo point to screen pixels for the map's current
                // projection, which changes with every pan and zoom.
                mapview.getProjection().toPixels(in, out);

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
                // marker centred on the location
                canvas.drawBitmap(bm, out.x - bm.getWidth() / 2, out.y - bm.getHeight() / 2, null);

            }

        }
    }

    /**
     * Simple alert with one Ok button that cancels the dialog.
     */
    public void showdialogmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(ManagerMain.this);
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


    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * The callback keeps only the last location of each delivered batch and copies it through
     * updateUI.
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
     * Copies the latest fused fix into lattitude and logitude; with no fix yet both keep their
     * previous values.
     */
    private void updateUI() {

        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();

            logitude = mCurrentLocation.getLongitude();


        }
    }

    /**
     * High-accuracy priority with the 10-second interval and the same fastest interval.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Checks the device's location settings first; on success the fused client starts updates on
     * the calling thread's looper, which is the main looper from onCreate and onResume.
     */
    private void startLocationUpdates() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");


                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status code;
                        // RESOLUTION_REQUIRED opens the system dialog under
                        // REQUEST_CHECK_SETTINGS, SETTINGS_CHANGE_UNAVAILABLE shows a long toast.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(ManagerMain.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(ManagerMain.this, errorMessage, Toast.LENGTH_LONG).show();
                                mRequestingLocationUpdates = false;
                        }

                        updateUI();
                    }
                });
    }

    /**
     * Assigned by createLocationCallback before startLocationUpdates or onPause can hand it to the
     * fused client.
     */
    private LocationCallback mLocationCallback;


    /**
     * Refreshes the dashboard from local data on the main thread, every 3 seconds from the loop
     * and on resume: last clock-in, last clock-out, the latest clock-in label, hours between the
     * first two, job card counts and the current job card copied into obj.
     */
    public void updateDashboard() {
        // With a connection the server totals are requested in the background; the local work
        // below runs immediately either way.
        if (cd.isConnectingToInternet()) {
            new AsyncJobCard().execute();
            new AsyncLastMonth().execute();
        }

        String role = "";
        // The type text maps to the role code the local clock queries use: "Private Admin" "54",
        // "Private Manager" "53", "Private User" "51", "Admin" "4", "Manager" "3", any other type
        // "1"; with no type the role stays "".
        if (userType != null) {

            if (userType.equals("Private Admin")) {
                role = "54";
            } else if (userType.equals("Private Manager")) {
                role = "53";
            } else if (userType.equals("Private User")) {
                role = "51";
            } else if (userType.equals("Admin")) {
                role = "4";
            } else if (userType.equals("Manager")) {
                role = "3";
            } else {
                role = "1";
            }
        }

        String companyid = offlinedb.getmysqlid(currentcompanyname);

        Cursor c1 = offlinedb.getClockins(idnumber, role, companyid);
        String time1 = "";
        String time2 = "";
        // Each label is reset to the default before its query, so a missing or empty cursor leaves
        // "00:00:00" rather than stale text.
        txtClockInTIMEDATE.setText("00:00:00");

        if (c1 != null) {
            if (c1.getCount() > 0) {
                c1.moveToFirst();
                time1 = c1.getString(c1.getColumnIndex("statustime"));
                String date7 = c1.getString(c1.getColumnIndex("statusdate"));
                // Only when both time and date are null does the label keep the default; otherwise
                // the stored yyyy-MM-dd date is reformatted to dd MMM yyyy, day, short month name
                // and year, under the time.
                if (time1 == null && date7 == null) {

                    txtClockInTIMEDATE.setText("00:00:00");
                } else {
                    java.util.Date date11 = null;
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
            } else {
                txtClockInTIMEDATE.setText("00:00:00");
            }
            c1.close();

        } else {
            txtClockInTIMEDATE.setText("00:00:00");
        }

        txtClockOutTIMEDATE.setText("00:00:00");
        Cursor c2 = offlinedb.getClockout(idnumber, role, companyid);
        if (c2 != null) {

            if (c2.getCount() > 0) {
                c2.moveToFirst();

                time2 = c2.getString(c2.getColumnIndex("statustime"));

                String date8 = c2.getString(c2.getColumnIndex("statusdate"));
                if (time2 == null && date8 == null) {

                    txtClockOutTIMEDATE.setText("00:00:00");
                } else {
                    java.util.Date date11 = null;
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
            } else {
                txtClockOutTIMEDATE.setText("00:00:00");
            }
            c2.close();


        } else {
            txtClockOutTIMEDATE.setText("00:00:00");
        }

        txtClockInToday.setText("00:00:00");
        Cursor c3 = offlinedb.getlastClockins(idnumber, role, companyid);
        if (c3 != null) {

            if (c3.getCount() > 0) {
                c3.moveToFirst();
                String time3 = c3.getString(c3.getColumnIndex("statustime"));
                String date9 = c3.getString(c3.getColumnIndex("statusdate"));
                if (time3 == null && date9 == null) {
                    txtClockInToday.setText("00:00:00");

                } else {
                    java.util.Date date11 = null;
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

            } else {
                txtClockInToday.setText("00:00:00");
            }
            c3.close();

        } else {
            txtClockInToday.setText("00:00:00");
        }

        // time1 and time2 start as "", so when either query found no row the parse throws
        // ParseException, the catch only logs it, and the label keeps "00:00".
        txttimediff.setText("00:00");
        if (time1 != null && time2 != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            try {
                Date date3 = format.parse(time1);
                Date date4 = format.parse(time2);
                // With clock-in "08:00:00" and clock-out "16:45:00" the difference is 31,500,000
                // ms: 0 days, 8 hours and 45 minutes, shown as "8:45".
                long difference = date4.getTime() - date3.getTime();
                int days = (int) (difference / (1000 * 60 * 60 * 24));
                int hours1 = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours1)) / (1000 * 60);
                String hrs = String.valueOf(hours1);
                // Each part is cut to at most two characters before display.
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


        offlinedb.getjobcardcount();
        // Counts are shown as "UA:3  P:1 A:2" for 3 unassigned, 1 pending and 2 assigned cards,
        // with the total in its own label.
        int myjobcardcount = offlinedb.getmyjobcardcount(idnumber, userType, currentcompanyname);
        int alljobcardcount = offlinedb.getalljobcardcount(idnumber, userType, currentcompanyname);
        txtjobcardcount.setText(String.valueOf(alljobcardcount));
        int unassignedjobcardcount = offlinedb.getunassignedjobcardcount(idnumber, userType, currentcompanyname);
        int pendingjobcardcount = offlinedb.getpendingjobcardcount(idnumber, userType, currentcompanyname);
        txtmyjobcardssec.setText("UA:" + String.valueOf(unassignedjobcardcount) + "  P:" + String.valueOf(pendingjobcardcount) + " A:" + String.valueOf(myjobcardcount));


        // Private users' job cards sit under company id "0", matching the job card section tap.
        if (userType.equals("Private User")) {
            companyid = "0";
        } else {
            companyid = offlinedb.getmysqlid(currentcompanyname);
        }

        double t = 0;
        Cursor c = offlinedb.getJobcard(companyid, idnumber, userType);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();


                String pt = "0";
                String at = "00";
                int percent = 0;

                if (c.getString(c.getColumnIndex("manhours")) != null && !c.getString(c.getColumnIndex("manhours")).equals("")) {
                    pt = c.getString(c.getColumnIndex("manhours"));
                } else {
                    pt = "0";
                }

                if (c.getString(c.getColumnIndex("actual_hours")) != null && !c.getString(c.getColumnIndex("actual_hours")).equals("")) {
                    at = c.getString(c.getColumnIndex("actual_hours"));
                } else {
                    at = "00";
                }

                // The text "null" is treated like a missing value and shown as "00".
                if (at == null || at.equals("null")) {
                    at = "00";
                }
                // The division runs only when planned hours are not "0": actual "6" over planned
                // "8" gives 75.0, shown as "PT:8 AT:6=75%".
                if (!pt.equals("0")) {
                    t = (Double.parseDouble(at)
                            / Double.parseDouble(pt)) * 100;
                }

                percent = (int) t;
                txtcurrentjobcardsection.setText("PT:" + pt
                        + " AT:" + at + "=" + percent + "%");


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

                if (c.getString(c.getColumnIndex("otherorg")) != null) {
                    if (c.getString(c.getColumnIndex("otherorg")).equals("1")) {
                        obj.setAssignusertype("other");
                        obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
                        obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
                    } else {
                        obj.setEmail(c.getString(c.getColumnIndex("assignto")));
                        obj.setAssignusertype(c
                                .getString(c.getColumnIndex("assign_user_type")));
                        obj.setOrgid("0");
                    }
                }
                if (c.getString(c.getColumnIndex("assign_user_type"))
                        .equals("other")) {
                    obj.setAssigndby(c.getString(c
                            .getColumnIndex("assignto")));
                }


                obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
                String approvebyname = "";
                if (!userType.equals("Private User")) {

                    if (c.getString(c.getColumnIndex("approve_by")) != null) {

                        approvebyname = offlinedb.getApproveByName(c.getString(c
                                .getColumnIndex("approve_by")));
                    }
                } else {

                    if (c.getString(c.getColumnIndex("approve_by")) != null) {

                        approvebyname = offlinedb.getApproveByPrivate(c.getString(c
                                .getColumnIndex("approve_by")));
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
                // The last write wins, so assigned-by ends up holding the creator name from
                // "create_by".
                obj.setAssigndby(c.getString(c.getColumnIndex("create_by")));
            } else {
                // With no matching card the fields listed are blanked; fields not listed keep
                // their earlier values in obj.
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
            c.close();
        }
    }

    /**
     * Posts userid and the UserType text to dashboard_finished_jobcards.php and shows the returned
     * week and month totals in txtLmonthCmonth; any failure yields null and leaves the label
     * unchanged.
     */
    public class AsyncJobCard extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {


            JSONObject json;
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "dashboard_finished_jobcards.php?";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("UserType", userType));

            try {

                // Connectivity is checked again on the worker thread, since it may have changed
                // after updateDashboard checked it.
                if (cd.isConnectingToInternet()) {

                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                    return json;
                }
            } catch (Exception ex) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (result != null) {
                try {

                    // Every key must be present; one missing key throws JSONException and the
                    // whole label keeps its previous text.
                    txtLmonthCmonth.setText("L-Mth: " + result.getString("last_month") + " Wk5:" + result.getString("week5") +
                            " Wk4:" + result.getString("week4") + " Wk3:" + result.getString("week3") + " Wk2:" + result.getString("week2")
                            + " Wk1:" + result.getString("week1") + " C-Wk0:" + result.getString("current_week") + " C-Mth:" + result.getString("current_month"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same request and display as AsyncJobCard: dashboard_finished_jobcards.php into
     * txtLmonthCmonth.
     */
    public class AsyncLastJobcard extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {


            JSONObject json;
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "dashboard_finished_jobcards.php?";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("UserType", userType));


            if (cd.isConnectingToInternet()) {
                try {

                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                    return json;
                } catch (Exception ex) {

                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (result != null) {
                try {

                    txtLmonthCmonth.setText("L-Mth: " + result.getString("last_month") + " Wk5:" + result.getString("week5") +
                            " Wk4:" + result.getString("week4") + " Wk3:" + result.getString("week3") + " Wk2:" + result.getString("week2")
                            + " Wk1:" + result.getString("week1") + " C-Wk0:" + result.getString("current_week") + " C-Mth:" + result.getString("current_month"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the same two fields to dashboard_timesheet.php and shows the returned totals in
     * txtLmonthCmonthLayout1; UserType is sent as the type text, not the numeric code Sendclocking
     * uses.
     */
    public class AsyncLastMonth extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {


            JSONObject json;
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "dashboard_timesheet.php?";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("UserType", userType));

            if (cd.isConnectingToInternet()) {
                try {
                    JSONParser obj = new JSONParser();

                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                    return json;
                } catch (Exception ex) {

                }
            }
            return null;


        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (result != null) {
                try {
                    txtLmonthCmonthLayout1.setText("L-Mth: " + result.getString("last_month") + " Wk5:" + result.getString("week5") +
                            " Wk4:" + result.getString("week4") + " Wk3:" + result.getString("week3") + " Wk2:" + result.getString("week2")
                            + " Wk1:" + result.getString("week1") + " C-Wk0:" + result.getString("current_week") + " C-Mth:" + result.getString("current_month"));
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    Button byn4;

    /**
     * Fetches the server's last clock-in, last clock-out and hours and writes them over the local
     * values; the next updateDashboard pass, at most 3 seconds later, rewrites those labels from
     * the local tables.
     */
    public class AsyncClockInOut extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {


            JSONObject json = null;
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "dashboard_clockins.php";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("UserType", userType));


            if (cd.isConnectingToInternet()) {
                try {

                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);


                } catch (Exception ex) {

                }
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {


            if (result != null) {
                JSONObject json;
                try {
                    // The reply must hold a "clockins" object; without it, or without any of its
                    // five keys, the labels keep their previous text.
                    json = result.getJSONObject("clockins");
                    txtClockInTIMEDATE.setText(json.getString("LastClockinTime") + "\n" + json.getString("LastClockinDate"));
                    txtClockOutTIMEDATE.setText(json.getString("LastClockoutTime") + "\n" + json.getString("LastClockoutDate"));
                    txttimediff.setText(json.getString("ClockinTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    class Sendclocking extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String message;
        String userTypeInSync = "";
        String inout = "";

        Sendclocking(String inout) {
            this.inout = inout;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is cancelable, so the user can dismiss it while the request
            // continues.
            pDialog = new ProgressDialog(ManagerMain.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();

            SharedPreferences prefuserForSync;
            SharedPreferences.Editor editoruserForSync;
            prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            editoruserForSync = prefuserForSync.edit();
            // The type is read from preferences on the main thread before doInBackground starts,
            // rather than from the userType field.
            userTypeInSync = prefuserForSync.getString("type", null);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // message stays null only when both the server request and the local fallback gave no
            // "success" value; the exact text "Success" counts as success and anything else is
            // reported as a failed clock-in.
            if (message == null) {
                showdialogmessage("Connection failed",
                        "No internet connection");
                Toast.makeText(ManagerMain.this, "Please check your net connection...", Toast.LENGTH_LONG).show();
            } else if (message.equals("Success")) {

                Toast.makeText(ManagerMain.this, "Clocking Success..", Toast.LENGTH_LONG).show();
                Location location = gps.getLocation();


                // For IN, myDate takes the current time in the timer's format and the today label
                // shows time over date.
                if (inout.equals("IN")) {

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "hh:mm:ss aa");
                    Date systemDate = Calendar.getInstance()
                            .getTime();
                    myDate = sdf.format(systemDate);
                    DateFormat df = new SimpleDateFormat("d MMM yyyy");
                    String date = df.format(Calendar.getInstance().getTime());
                    DateFormat df2 = new SimpleDateFormat("hh:mm:ss");
                    String date2 = df2.format(Calendar.getInstance().getTime());

                    txtClockInToday.setText(date2
                            + "\n" + date);
                }
                if (location != null) {
                    updateLoc(location);
                }
                // After a successful clocking the server clock summary and timesheet totals are
                // requested again.
                new AsyncClockInOut().execute();
                new AsyncLastMonth().execute();
            } else {
                showdialogmessage("Failed", "clock in failed");
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {

            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "user_att_service.php";
            // The one formatted string is split on its single space, so index 0 is the yyyy-MM-dd
            // date and index 1 the HH:mm:ss time.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());
            String aar[] = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            double lat = gps.getLatitude();
            double log = gps.getLongitude();

            String usertypecode = "";
            // With no stored type, usertypecode is sent as "".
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
                } else {
                    usertypecode = "1";
                }
            }
            // The 2 is only an initial capacity; the list grows to hold all nine pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            // Key names go out exactly as written, including "Longiude", so renaming one changes
            // the request.
            nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
            nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
            nameValuePairs.add(new BasicNameValuePair("Latitude", "" + lat));
            nameValuePairs.add(new BasicNameValuePair("Longiude", ""
                    + log));
            nameValuePairs.add(new BasicNameValuePair("type", usertypecode));
            nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
            nameValuePairs.add(new BasicNameValuePair("ctime", ctime));
            nameValuePairs.add(new BasicNameValuePair("clockstatus", inout));
            // The company is sent by display name, not by id.
            nameValuePairs.add(new BasicNameValuePair("company", currentcompanyname));

            JSONObject json;
            try {

                if (cd.isConnectingToInternet()) {

                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                } else {
                    json = tododb.addclocking(idnumber, "" + lat, ""
                            + log, usertypecode, deviceinfo, currentcompanyname, inout);

                }
                // If the request throws or returns null, the exception is logged and message stays
                // null, which triggers the local fallback below, so a failed upload is still kept
                // on the device.
                message = json.getString("success");
            } catch (Exception ex) {
                Log.e("error", ex.getMessage());
            }
            if (message == null) {
                json = tododb.addclocking(idnumber, "" + lat, ""
                        + log, usertypecode, deviceinfo, currentcompanyname, inout);
                try {
                    message = json.getString("success");
                } catch (Exception ex) {
                    Log.e("error", ex.getMessage());
                }
            }
            // The result is carried in the message field rather than the return value.
            return null;

        }
    }

    /**
     * Writes one clock row into tbl_sessioninfo for this user and company; on success it also
     * updates the per-user clock-in preferences and starts or stops the timer.
     */
    public void insertClockinsToLocal(String status) {

        SharedPreferences.Editor editor1;

        SharedPreferences prefuserForSync;
        SharedPreferences.Editor editoruserForSync;
        prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruserForSync = prefuserForSync.edit();
        String userTypeInSync = prefuserForSync.getString("type", null);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        String aar[] = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];


        double lat = gps.getLatitude();
        double log = gps.getLongitude();
        String usertypecode = "";
        // Unlike the other mappings in this file, "Team Lead" gets code "5" here.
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

        TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission nothing is written and no message is shown.
        if ((ActivityCompat.checkSelfPermission(ManagerMain.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(ManagerMain.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            String imei = mngr.getDeviceId();
            String currentDateTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance()
                    .getTime());
            ContentValues cv = new ContentValues();
            cv.put("userid", idnumber);
            cv.put("statusdate", cdate);
            cv.put("statustime", ctime);
            cv.put("status", status);
            // Latitude and longitude come from the fused-location fields set by updateUI.
            cv.put("latitude", lattitude);
            cv.put("manager_id", idnumber);
            cv.put("longiude", logitude);
            cv.put("clock_type", "1");
            // A stored type is needed here. With none, usertypecode stays "" and Integer.parseInt("")
            // throws NumberFormatException.
            cv.put("type", Integer.parseInt(usertypecode));
            cv.put("sqlite_modified_date", currentDateTime);
            // company_id is the server id mapped from the company name, the same lookup the
            // dashboard uses.
            String companyid = db.getmysqlid(currentcompanyname);
            cv.put("company_id", companyid);
            cv.put("model", deviceinfo);
            cv.put("imei", imei);
            cv.put("flagUpdate", 1);


            // insertintotable reports success as a boolean; only then are the toast, the
            // preferences and the timer changed.
            if (offlinedb.insertintotable("tbl_sessioninfo", cv)) {
                Toast.makeText(this, "Clocking success..", Toast.LENGTH_SHORT).show();
                Location location = gps.getLocation();

                if (status.equals("IN")) {
                    SimpleDateFormat sdf1 = new SimpleDateFormat(
                            "hh:mm:ss aa");
                    Date systemDate = Calendar.getInstance()
                            .getTime();
                    myDate = sdf1.format(systemDate);
                    DateFormat df = new SimpleDateFormat("d MMM yyyy");
                    String date = df.format(Calendar.getInstance().getTime());
                    DateFormat df2 = new SimpleDateFormat("hh:mm:ss");
                    String date2 = df2.format(Calendar.getInstance().getTime());

                    txtClockInToday.setText(date2
                            + "\n" + date);

                    String prefname = "";
                    if (userType.equals("Private User")) {
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
                    editor1 = prefclockin.edit();
                    // Together these keys are what onCreate and onActivityResult check to resume
                    // the timer: clock-in time, user id, company name and "Clockout" "false".
                    editor1.putString("currentclockintime", myDate);
                    editor1.putString("userid", idnumber);
                    editor1.putString("company", currentcompanyname);
                    editor1.putString("Clockout", "false");
                    editor1.putString("clockdate", date);
                    editor1.putString("clocktime", date2);
                    editor1.commit();
                    // Any running timer thread is interrupted before the new one starts, so the
                    // label has a single writer.
                    if (myThread != null) {
                        myThread.interrupt();
                    }
                    Runnable myRunnableThread = new CountDownRunner();
                    myThread = new Thread(myRunnableThread);
                    myThread.start();
                } else {

                    String prefname = "";
                    if (userType.equals("Private User")) {
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, MODE_PRIVATE);
                    editor1 = prefclockin.edit();
                    editor1.putString("currentclockintime", "00:00:00");
                    // Resetting userid and company to "0" makes the resume check fail for the
                    // current user, which is what keeps the timer stopped after OUT.
                    editor1.putString("userid", "0");
                    editor1.putString("company", "0");
                    editor1.putString("Clockout", "true");
                    editor1.putString("clockdate", "00:00:00");
                    editor1.putString("clocktime", "00:00:00");
                    editor1.commit();

                    if (myThread != null) {
                        myThread.interrupt();
                        myThread = null;
                        txttimer.setText("00:00:00");
                    }
                }

                // The map is recentred after the row is written, whichever way the clock went.
                if (location != null) {
                    updateLoc(location);
                }
            } else {
                Toast.makeText(this, "Clocking failed..",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles the three permission requests made by this screen; only the first grant result is
     * checked in each case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Location location = gps.getLocation();
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    if (location != null) {
                        updateLoc(location);
                    }
                } else {

                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                // Returning here keeps the location case from running the cases below it.
                return;
            }
            case MY_WRITE_EXTERNAL_STORAGE_CODE: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    Location location = gps.getLocation();
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    if (location != null) {
                        updateLoc(location);
                    }
                }
                // falls through: the device info is refreshed as well
            }
            case REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
                    if (myversion < 29) {
                        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                        if ((ActivityCompat.checkSelfPermission(ManagerMain.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                                && (ActivityCompat.checkSelfPermission(ManagerMain.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                                && (ActivityCompat.checkSelfPermission(ManagerMain.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                            // The identifier and deviceinfo are filled here when the earlier
                            // request in onCreate or inserttologinlogoutlog had to wait for this
                            // grant.
                            imei = telephonyManager.getDeviceId();

                            Log.d("device IMEI number -->", String.valueOf(imei));

                            String line_one = android.os.Build.MODEL;
                            deviceinfo = line_one + "@" + imei;
                        }
                    } else {

                        String line_one = android.os.Build.MODEL;
                        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        deviceinfo = line_one;
                    }

                }


            }
        }
    }

    /**
     * Asks for fine location, first showing an explanation dialog when the system says a rationale
     * is due; the answer arrives under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {


                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(ManagerMain.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            }


        }
    }

    /**
     * Puts the first started job card for this user and company on hold: the hours since its last
     * start are added to its stored actual hours, the card row is updated, and a progress row with
     * the position and the user's name is appended.
     */
    public void updateJobcardStatus(String companyid) {

        Cursor c = db.getStartedJobCardList(idnumber, userType, currentcompanyname, companyid);
        if (c != null) {

            if (c.getCount() > 0) {
                c.moveToFirst();
                String idtoupdate;
                String columntoupdate;
                // Cards already on the server are matched by mysql_id; cards created only on the
                // device fall back to their userid_timestamp.
                if (c.getString(c.getColumnIndex("mysql_id")) != null) {
                    idtoupdate = c.getString(c.getColumnIndex("mysql_id"));
                    columntoupdate = "mysql_id";
                } else {
                    idtoupdate = c.getString(c.getColumnIndex("userid_timestamp"));
                    columntoupdate = "userid_timestamp";
                }
                // When last_start is missing or the all-zero timestamp, finalresult stays "0.00"
                // and that value is what gets written to actual_hours.
                String finalresult = "0.00";
                double finalhours = 0;
                double totalhours = 0;
                String last_start = c.getString(c.getColumnIndex("last_start"));
                String actual_hours = c.getString(c.getColumnIndex("actual_hours"));

                if ((last_start != null) && (!last_start.equals("0000-00-00 00:00:00"))) {
                    if (actual_hours != null) {
                        if (!actual_hours.equals("") && !actual_hours.equals("null")) {
                            finalhours = Double.parseDouble(actual_hours);
                        }
                    } else {
                        finalhours = 0;
                    }
                    java.util.Date date3 = null;
                    java.util.Date date4 = null;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        date3 = format.parse(last_start);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                    String currentDateTime = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance()
                            .getTime());
                    try {
                        date4 = format.parse(currentDateTime);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                    // A failed parse of either time counts as zero elapsed time instead of
                    // throwing.
                    long different = (date3 != null && date4 != null) ? date4.getTime() - date3.getTime() : 0;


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

                    // Elapsed time is turned into decimal hours: 2 hours 15 minutes 0 seconds
                    // gives 2 + 15/60 = 2.25.
                    if (elapsedDays > 0) {
                        totalhours = totalhours + (24 * elapsedDays);
                    }

                    if (elapsedHours > 0) {
                        totalhours = totalhours + (elapsedHours);
                    }
                    if (elapsedMinutes > 0) {
                        float diff = elapsedMinutes / 60f;
                        totalhours = totalhours + (diff);
                    }
                    if (elapsedSeconds > 0) {
                        float diff = elapsedSeconds / 3600f;
                        totalhours = totalhours + (diff);
                    }
                    // BigDecimal.valueOf uses the double's shortest text form and the result is
                    // then cut to 4 characters, not rounded: stored 1.5 plus 2.25 gives "3.75",
                    // while 12.5 plus 0.75 gives "13.25", cut to "13.2".
                    finalresult = BigDecimal.valueOf(finalhours + totalhours).toPlainString();
                    if (finalresult.length() > 4) {
                        finalresult = finalresult.substring(0, 4);
                    } else {

                        finalresult = finalresult.substring(0, (finalresult.length()));
                    }
                }

                String currentDateTime = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance()
                        .getTime());
                ContentValues cv = new ContentValues();
                cv.put("status", "On-Hold");
                cv.put("actual_hours", finalresult);
                cv.put("last_updated", currentDateTime);
                // This role mapping differs from updateDashboard's: "User" and "Private User" "1",
                // "Admin" "3", "Manager" "2", and any other type leaves "".
                String roleid = "";
                if (userType.equals("Private User") || userType.equals("User")) {
                    roleid = "1";
                } else if (userType.equals("Admin")) {
                    roleid = "3";
                } else if (userType.equals("Manager")) {
                    roleid = "2";
                }
                String updatedbyname = db.getCreatedByName(idnumber, roleid);
                cv.put("last_updated_by", updatedbyname);
                cv.put("last_update_by_type", userType);
                cv.put("flagUpdate", 1);

                // The progress row is added only after the job card row was updated.
                if (db.updateJobcardtbl(cv, idtoupdate, columntoupdate)) {
                    String currentDate = new SimpleDateFormat(
                            "yyyy-MM-dd").format(Calendar.getInstance()
                            .getTime());
                    String currentTime = new SimpleDateFormat(
                            "hh:mm:ss").format(Calendar.getInstance()
                            .getTime());
                    ContentValues cv1 = new ContentValues();
                    cv1.put("status", "On-Hold");
                    cv1.put("mainid", idtoupdate);
                    cv1.put("date", currentDate);
                    cv1.put("time", currentTime);
                    // A new GPSTracker is made here, shadowing the field, so the position is taken
                    // fresh for the progress row.
                    GPSTracker gps = new GPSTracker(ManagerMain.this);

                    Location loc = gps.getLocation();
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
        }
    }

    /**
     * Posts the user id, a role code and the company name, keeps the trimmed reply text in
     * message, and on return parses it as XML, writes it to the fingerprint data file and reloads
     * the GlobalData lists.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        String userTypeInSync = "";

        @Override
        protected String doInBackground(Void... arg0) {

            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "sendxmldata_25_March_2016.php";

            String usertypecode = "";
            // Only three codes exist here: "Admin" "4", "Manager" "3", any other type "1"; with no
            // type the code is "".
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
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url_toget = httpPost.getURI().toString();
            HttpResponse response;
            try {
                // Any failure, including a network error, is logged and leaves message null, which
                // onPostExecute reports as a connection failure.
                response = httpClient.execute(httpPost);

                HttpEntity resEntity = response.getEntity();

                if (resEntity != null) {
                    this.message = EntityUtils.toString(resEntity).trim();

                }

            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return "";

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // A null reply shows the failure dialog, an empty reply does nothing, and any other
            // reply is parsed and saved.
            if (message == null) {

                showdialogmessage("Connection failed",
                        "Connection failed,please try again later");
            } else if (!message.equals("")) {

                try {
                    // stringtodoc runs first so the new file is in place before the GlobalData
                    // calls, and any exception from the whole sequence is logged in one place.
                    stringtodoc();

                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();

                    String s = "" + GlobalData.personList.size();

                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences prefuserForSync;
            SharedPreferences.Editor editoruserForSync;
            prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            editoruserForSync = prefuserForSync.edit();
            // The type is read on the main thread before the background request builds its code
            // from it.
            userTypeInSync = prefuserForSync.getString("type", null);


        }

        public void stringtodoc() throws IOException,
                ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // Entity references are kept as reference nodes in the parsed document rather than
            // replaced by their text.
            factory.setExpandEntityReferences(false);

            try {
                DocumentBuilder builder;

                builder = factory.newDocumentBuilder();
                d1 = builder.parse(new InputSource(new StringReader(message)));

            } catch (SAXException e) {

                Log.e("Error", e.getMessage());
                throw e;
            }

            // The old file is deleted only once the reply has parsed, before the new one is written.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml",
                    "utf-8");
        }

    }

    /**
     * Returns true when any running service has the given class's name; Integer.MAX_VALUE asks for
     * the whole running-service list.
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

    private GoogleApiClient client;


    Thread getdatathred;


    /**
     * Posts userid and type to dashboard_jobcards_stats.php and writes the returned counts and
     * current job card over the local values; the next updateDashboard pass repaints them from the
     * local tables.
     */
    public class async_getjobcardstat extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {


            JSONObject json = null;
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "dashboard_jobcards_stats.php";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("UserType", userType));
            if (cd.isConnectingToInternet()) {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {

                    txtjobcardcount.setText(result.getString("total"));
                    // The counts come out without spaces, as "UA:3P:1A:2", unlike the local "UA:3
                    // P:1 A:2" format.
                    txtmyjobcardssec.setText("UA:" + result.getString("unassigned") + "P:" + result.getString("pending") + "A:" + result.getString("assigned"));
                    JSONObject currentjobcarddata = result.getJSONObject("current_jobcard_data");
                    if (currentjobcarddata != null) {

                        txtcurrentjobcardsection.setText("PT:" + currentjobcarddata.getString("manhours")
                                + " AT:" + currentjobcarddata.getString("actual_hours") + "=" + currentjobcarddata.getString("percent_complete") + "%");
                        // Job card fields are copied from "current_jobcard_data" into the shared
                        // obj, so the next tap on the section opens this server card until
                        // updateDashboard replaces it.
                        obj.setJobcardid(currentjobcarddata.getString("mainid"));
                        obj.setTimestamp(currentjobcarddata.getString("userid_timestamp"));
                        obj.setJobcardname(currentjobcarddata.getString("jobcardname"));
                        obj.setDescription(currentjobcarddata.getString("description"));

                        String fname = currentjobcarddata.getString("FirstName");
                        String lname = currentjobcarddata.getString("LastName");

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

                        // "attachment" may be missing from the reply; then obj keeps its previous
                        // attachment.
                        try {

                            obj.setAttachment(currentjobcarddata.getString("attachment"));
                        } catch (JSONException e) {


                        }
                        // Assigned-by is built from the "FirstName" and "LastName" values joined
                        // by a space.
                        obj.setAssigndby(fname + " " + lname);

                    } else {
                        txtcurrentjobcardsection.setText("PT:0 AT:0=0%");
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
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the top icon of the default-module button from the stored default module name; an empty
     * value shows the home icon and an unmatched name leaves the icon from the layout.
     */
    public void setDefaultScreen() {
        String defaultmodule = db.getlastDefualtmodule();
        if (!defaultmodule.equals("") && defaultmodule != null) {
            if (defaultmodule.equals("Clock Shaka")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);

            } else if (defaultmodule.equals("EPWP")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);

            } else if (defaultmodule.equals("Admin")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);
            } else if (defaultmodule.equals("Home")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
            } else if (defaultmodule.equals("Manage Admin")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manageadminsmall, 0, 0);
            } else if (defaultmodule.equals("Agri")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agrismall, 0, 0);
            } else if (defaultmodule.equals("Patrol")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.patrolsmall, 0, 0);
            } else if (defaultmodule.equals("Logistics")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logisticssmall, 0, 0);
            } else if (defaultmodule.equals("Job Card")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jobcardsmall, 0, 0);
            } else if (defaultmodule.equals("Barcode")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);
            } else if (defaultmodule.equals("Clock Task")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);
            } else if (defaultmodule.equals("Clock")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);
            } else if (defaultmodule.equals("Manual Clock")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);
            }

        } else {
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
        }
    }

    /**
     * Appends one row to tbl_loginlogoutlog for the outgoing user, as the module screens do:
     * idnumber, userType, the company and the device identity.
     */
    private void inserttologinlogoutlog(String status) {
        // The current time is formatted once and split on the space into date and time parts for
        // the row.
        String[] aar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()).split(" ");
        // Without phone-state permission the permission is requested and the row is still written
        // with the identifier and device info already held in the fields.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else if (Integer.valueOf(Build.VERSION.SDK) < 29) {
            imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            deviceinfo = Build.MODEL + "@" + imei;
        } else {
            imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceinfo = Build.MODEL;
        }
        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", aar[0]);
        cv.put("statustime", aar[1]);
        cv.put("status", status);
        cv.put("type", userType);
        cv.put("model", deviceinfo);
        String companyid = db.getmysqlid(currentcompanyname);
        // An empty company id is stored as "0".
        cv.put("companyid", companyid.equals("") ? "0" : companyid);
        cv.put("imei", imei);
        cv.put("buildversion", buildversion);
        cv.put("sqlite_modified_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        cv.put("flagUpdate", Integer.valueOf(1));
        db.insertintotable("tbl_loginlogoutlog", cv);
    }
}
