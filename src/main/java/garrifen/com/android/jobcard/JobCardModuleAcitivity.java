package garrifen.com.android.jobcard;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.os.StrictMode;
import android.provider.Settings;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.printpdf.SeletUserManager;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.AgriActivity;
import garrifen.com.cloud.workingintime.apk.DatabasebackActivity;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GCMClientManager;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.LogisticsActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ManageAdminActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.Vehicle.VehicleToJobCardActivity;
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

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JobCardModuleAcitivity extends Activity {

    /**
     * "activeuser" preferences; the only key this screen writes is "isactive", which is set to
     * null on logout.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * "uerid" preferences hold userid, managerid, type and cmpname; logout clears the whole file.
     */
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    /**
     * "usercompany" preferences hold currentcompany, currentcompanyname, isComapnyAssigned and
     * buildversion; logout clears the whole file.
     */
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    private Menu mainMenu;
    OfflineDBClass db;
    TodoDBClass tododb;
    String mtitle = "";
    String userpass;
    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    ArrayList<String> list_drawer_menu_logedin;
    ArrayAdapter<String> add_login;
    ActionBarDrawerToggle mdrawertoggle;
    GPSTracker gps;
    /**
     * Request code checked in onActivityResult.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    String currentcompany;
    String currentcompanyname;
    String companies;
    boolean isComapnyAssigned;
    Button btncreatejobcard, btnviewalljobcards, btnmyjobcard,
            btnpendingjobcards, btnupdatejobcard, btnsignjobcard,
            btncreatepdfjobcard, btnassignteamlead,btnassignteam, btnassign,btnassignvehicle;
    TextView btnback, btnnext, btndefault, btnhome;
    String cmpname;
    /**
     * A null or empty idnumber means no signed-in user, and every job-card button then opens
     * Mainlogin instead of its own screen. onResume falls back to the stored managerid when userid
     * is absent.
     */
    String idnumber, userType;
    public LocationClient mLocationClient = null;
    /**
     * Created together with the activity; MyLocationListener writes each received position into
     * the latitude and longitude text views.
     */
    public BDLocationListener myListener = new MyLocationListener();
    String deviceinfo;
    String buildversion;
    String imei = "", userid = "";
    /**
     * Requested from inserttologinlogoutlog. Its result leaves the switch in
     * onRequestPermissionsResult with break, so a grant reaches the device-identifier block.
     */
    public final int REQUEST_READ_PHONE_STATE = 21;
    LocationManager locationManager;
    private MapView myOpenMapView;
    private IMapController myMapController;
    /**
     * Holds at most one item, the current position, because setOverlayLoc clears it before adding.
     * MyItemizedIconOverlay.draw reads this same field through get(0).
     */
    ArrayList<OverlayItem> overlayItemArray;
    TextView txtlattitue, txtlogitude;
    /**
     * The codes 90 and 99 tell the storage and location grants apart in
     * onRequestPermissionsResult.
     */
    public final static int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
    public final static int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Checked before each network action; when there is no connection, the drawer and menu actions
     * show a dialog or a toast instead.
     */
    ConnectionDetector cd;
    /**
     * The timer and its task are cancelled together by TimeStop.
     */
    private TimerTask startTask;
    private Timer startTimer;
    //Location
    private LocationListener netlocationListener = new LocationListener() {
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
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }
    };

    /**
     * Registered by GpsLocationInit with no minimum time or distance, so each GPS fix reaches
     * GetLocationInfo.
     */
    private LocationListener gpslocationListener = new LocationListener() {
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
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }
    };

    /**
     * Added together with the GPS updates; every status event is matched and then ignored.
     */
    private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
        @Override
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
    //Baidu
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_card_module_acitivity);
        // The storage grant is handled under MY_WRITE_EXTERNAL_STORAGE_CODE. That case recentres
        // the map if a tracker exists and then reads the device identifiers when allowed.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is requested only when it is not yet granted. The answer arrives later,
        // asynchronously, in onRequestPermissionsResult.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_WRITE_EXTERNAL_STORAGE_CODE);
        }
        // osmdroid sends this value as the HTTP User-Agent when it downloads map tiles.
        OpenStreetMapTileProviderConstants.setUserAgentValue("garrifen.com");
        // permitAll lifts every main-thread restriction, but the call just below replaces this
        // policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // setThreadPolicy replaces the permit-all policy, so the policy in force detects disk
        // reads, disk writes and network use on the main thread and only logs them, with no
        // exception thrown.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());


        //Shared to check if someone is logged in
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // May be null when nobody is signed in; onResume reloads it and also tries managerid.
        idnumber = prefuser.getString("userid", null);
        cmpname = prefuser.getString("cmpname", null);
        userType = prefuser.getString("type", null);
        cd = new ConnectionDetector(this);

        //To display action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);

        tododb = new TodoDBClass(this);
        db = new OfflineDBClass(this);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        // These values are read once here. invalidatedrawerlist and the drawer click handler read
        // currentcompanyname again later, because logout can clear it.
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        buildversion = compniespreferences.getString("buildversion", null);

        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
        editor = pref.edit();


        btncreatejobcard = findViewById(R.id.btncreatejobcardm);
        btnviewalljobcards = findViewById(R.id.btnviewalljobcardsm);
        btnmyjobcard = findViewById(R.id.btnmyjobcardsm);
        btnpendingjobcards = findViewById(R.id.btnpendingjobcardsm);
        btnupdatejobcard = findViewById(R.id.btnupdatejobcardm);
        btnsignjobcard = findViewById(R.id.btnsignjobcardm);
        btncreatepdfjobcard = findViewById(R.id.btnprintjobcardm);

        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault = findViewById(R.id.txtdefault);
        btnhome = findViewById(R.id.txthome);

        btnassignteamlead = findViewById(R.id.btnassigntoteamlead);
        btnassignteam = findViewById(R.id.btnassignteam);
        btnassignvehicle = findViewById(R.id.btnassignvehicle);
        btnassign = findViewById(R.id.btnassign);
        // btnassign starts disabled and gets no click listener in this class.
        btnassign.setEnabled(false);

        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);
        txtlattitue = findViewById(R.id.txtLatitude);
        txtlogitude = findViewById(R.id.txtLongitude);

        // Must run after btndefault has been found and db has been created, because it reads the
        // default module from db and sets that button's icon.
        setDefaultScreen();
        // Opening or closing the drawer invalidates the options menu, so onPrepareOptionsMenu runs
        // again for the new drawer state.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly,
                R.drawable.toggle_icon, R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };

        mdrawerly.setDrawerListener(mdrawertoggle);

        // These four starting labels are replaced at once by invalidatedrawerlist a few lines
        // below, so the labels the user actually sees come from that method.
        list_drawer_menu_logedin = new ArrayList<String>();
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");
        //Create adapter for drawer layout
        add_login = new ArrayAdapter<String>(this, R.layout.drawer_list,
                list_drawer_menu_logedin);
        mdrawerlist.setAdapter(add_login);
        mdrawerlist.setOnItemClickListener(new DrawerItemClickListener());
        invalidatedrawerlist();

        myOpenMapView = findViewById(R.id.openmapview);
        // MAPNIK is osmdroid's standard OpenStreetMap tile source.
        myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
        myOpenMapView.setBuiltInZoomControls(true);
        myOpenMapView.setMultiTouchControls(true);

        // The long-click listener returns true and so consumes long clicks. The touch listener
        // returns false for every action, so drags and pinches still reach the map for panning and
        // zooming.
        myOpenMapView.setLongClickable(false);
        myOpenMapView.setClickable(false);
        myOpenMapView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        myOpenMapView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }
                else
                {
                    return false;
                }
            }
        });
        myMapController = myOpenMapView.getController();
        // Zoom level 11 is kept until updateLoc centres the map on a fix; updateLoc does not
        // change the zoom.
        myMapController.setZoom(11);
        //----- Create OnItemGestureListner
        OnItemGestureListener<OverlayItem> myOnItemGestureListener
                = new OnItemGestureListener<OverlayItem>() {
            @Override
            public boolean onItemLongPress(int arg0, OverlayItem arg1) {
                return false;
            }

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                return true;
            }
        };
        // The list starts empty, so the overlay draws no marker until setOverlayLoc adds a
        // position.
        overlayItemArray = new ArrayList<OverlayItem>();
        DefaultResourceProxyImpl defaultResourceProxyImpl = new DefaultResourceProxyImpl(this);
        MyItemizedIconOverlay myItemizedIconOverlay
                = new MyItemizedIconOverlay(overlayItemArray, myOnItemGestureListener, defaultResourceProxyImpl);
        myOpenMapView.getOverlays().add(myItemizedIconOverlay);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //Setting up scale bar
        ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
        myOpenMapView.getOverlays().add(myScaleBarOverlay);
        // A "Private User" cannot open the team and team-lead assignment screens. Any other stored
        // type enables them, and a null type leaves both buttons as the layout defines them.
        if (userType != null) {
            if (userType.equals("Private User")) {
                btnassignteamlead.setEnabled(false);
                btnassignteam.setEnabled(false);
            } else {
                btnassignteamlead.setEnabled(true);
                btnassignteam.setEnabled(true);
            }
        }
        // Each of the ten job-card buttons uses the same guard: a null or empty idnumber opens
        // Mainlogin with "activity" set to "JobCardModule", otherwise the button's own screen
        // opens.
        btncreatejobcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                NewCreateJobCard.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnviewalljobcards.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Jobcard.class);
                        // Jobcard and MyJobCardList both receive "activity" set to "manual"; what
                        // the value selects is decided in those screens.
                        it.putExtra("activity", "manual");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnmyjobcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                MyJobCardList.class);
                        it.putExtra("activity", "manual");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnpendingjobcards.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                PendingJobCardList.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnupdatejobcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        // "Team Lead" and "User" only see a refusal dialog; any other type,
                        // Manager included, opens listJobCardToUpdateDelete.
                        if (userType.equals("Team Lead")
                                || userType.equals("User")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(
                                    JobCardModuleAcitivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager to update a Jobcard");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(JobCardModuleAcitivity.this,
                                    listJobCardToUpdateDelete.class);
                            startActivity(it);
                        }
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnsignjobcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        // Uses the same type gate as the update button and opens the same
                        // listJobCardToUpdateDelete screen.
                        if (userType.equals("Team Lead")
                                || userType.equals("User")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(
                                    JobCardModuleAcitivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager to update a Jobcard");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(JobCardModuleAcitivity.this,
                                    listJobCardToUpdateDelete.class);
                            startActivity(it);
                        }
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btndefault.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the screen named by the stored default module. For example, "Clock Shaka"
                // with stored type "Manager" opens ManagerMain, while any other type, or none,
                // opens MainActivity.
                String defaultmodule = db.getlastDefualtmodule();
                if (!defaultmodule.equals("") && defaultmodule != null) {

                    if (defaultmodule.equals("Clock Shaka")) {
                        if (userType != null) {
                            if (userType.equals("Manager")) {
                                Intent it = new Intent(
                                        JobCardModuleAcitivity.this,
                                        ManagerMain.class);
                                startActivity(it);
                            } else {
                                Intent it = new Intent(
                                        JobCardModuleAcitivity.this,
                                        MainActivity.class);
                                startActivity(it);
                            }
                        } else {
                            Intent it = new Intent(
                                    JobCardModuleAcitivity.this,
                                    MainActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("EPWP")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                EPWPModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Admin")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Home")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                ModulesActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                ClockModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock Task")) {
                        if (idnumber != null) {
                            Intent it = new Intent(JobCardModuleAcitivity.this,
                                    ClockWithTaskActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("Manual Clock")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                ManualClockActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Barcode")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                BarcodeModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Manage Admin")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                ManageAdminActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Agri")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                AgriActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Patrol")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                PatrolActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Logistics")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                LogisticsActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Job Card")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                JobCardActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                ModulesActivity.class);
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            ModulesActivity.class);
                    startActivity(it);
                }
            }
        });
        btnhome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens CustomModulesActivity with "activity" set to "home" and then finishes, so
                // pressing back there does not return here.
                Intent it = new Intent(JobCardModuleAcitivity.this,
                        CustomModulesActivity.class);
                it.putExtra("activity", "home");
                startActivity(it);
                finish();
            }
        });
        btnback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btncreatepdfjobcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {

                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                SeletUserManager.class);
                        // "PdfFor" set to "job_card_user" tells SeletUserManager which kind of PDF
                        // the user is picking for.
                        it.putExtra("PdfFor", "job_card_user");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnassignteamlead.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                JobCardToTeamLeadAcivity.class);

                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });
        btnassignteam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                JobCardToTeamActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
            }
        });

        // Uses the same id guard as the other job-card buttons and opens VehicleToJobCardActivity.
        btnassignvehicle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idnumber != null) {
                    if (!idnumber.equals("")) {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                VehicleToJobCardActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(JobCardModuleAcitivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "JobCardModule");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        // Only fine location is checked. Without it, checkLocationPermission asks, and the grant
        // is handled under MY_PERMISSIONS_REQUEST_LOCATION.
        permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // gps is created only here and in the location-grant handler; the storage-grant
            // handler checks gps for null before it uses it.
            gps = new GPSTracker(this);
            Location testloc = gps.getLocation();
            double latit = gps.getLatitude();
            double longi = gps.getLongitude();
            if (testloc != null) {
                // The map is recentred only when the tracker returns a location; a null location
                // leaves the map and the text views unchanged.
                updateLoc(testloc);
            }
        } else {
            checkLocationPermission();
        }
        // A manager's id is stored under "managerid", as invalidatedrawerlist also shows. For
        // example, with no "userid" and a managerid of "M7", idnumber becomes "M7".
        idnumber = prefuser.getString("userid", null);
        if(idnumber==null){
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        // Invalidation makes the system call onCreateOptionsMenu again, which re-reads the
        // password and type, so a login made in another screen shows up on return.
        invalidateOptionsMenu();
        invalidatedrawerlist();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so the item lookups below work on the menu that was just inflated.
        mainMenu = menu;
        //Hide and display based on userpass
        userpass = tododb.getUserPassword();

        //If password doesnt exist then needs to login
        if (userpass.equals("")) {
            // An empty password means signed out: the profile item becomes a "Login" entry and the
            // logout item is hidden.
            MenuItem profileItem = mainMenu.findItem(R.id.action_manageprofile);
            profileItem.setIcon(R.drawable.login);
            profileItem.setTitle("Login");
            MenuItem refreshItem = mainMenu.findItem(R.id.action_refresh);
            refreshItem.setVisible(false);
        } else {
            // The last-sync item stays hidden unless db returns a non-empty date.
            MenuItem lastSyncItem = mainMenu.findItem(R.id.action_lastsync);
            lastSyncItem.setVisible(false);
            //To update the last syncdate
            String lastsyncdate = db.getlastsyncdate();
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                lastSyncItem.setVisible(true);
                // The title has two lines: "Last sync:" and then the date string exactly as db
                // returns it.
                String lastSyncText = "Last sync:" + "\n" + lastsyncdate;
                lastSyncItem.setTitle(lastSyncText);
            }
            mainMenu.findItem(R.id.action_manageprofile).setTitle(
                    "Manage Profile");
            MenuItem refreshItem = mainMenu.findItem(R.id.action_refresh);
            refreshItem.setVisible(true);
            refreshItem.setIcon(R.drawable.logout);
            refreshItem.setTitle("LOG OUT");
        }
        // A stored type alone also shows LOG OUT, even when the password check above found no
        // password.
        userType = prefuser.getString("type", null);
        if (userType != null) {
            MenuItem refreshItem = mainMenu.findItem(R.id.action_refresh);
            refreshItem.setVisible(true);
            refreshItem.setIcon(R.drawable.logout);
            refreshItem.setTitle("LOG OUT");

            // Admin users get no manage-profile item.
            if (userType.equals("Admin")) {
                mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_manageprofile:
                // userpass holds the value from the most recent onCreateOptionsMenu or
                // invalidatedrawerlist call.
                if (userpass.equals("")) {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                } else {
                    if (cd.isConnectingToInternet()) {
                        // With a connection, a Manager opens UpdateManager with "Itself" and every
                        // other type opens manageuserprofile. Without a connection only a toast is
                        // shown.
                        if (userType.equals("Manager")) {
                            Intent ii = new Intent(
                                    JobCardModuleAcitivity.this,
                                    UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);
                        } else {
                            Intent it = new Intent(
                                    JobCardModuleAcitivity.this,
                                    manageuserprofile.class);
                            it.putExtra("activity", "JobCardModule");
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(JobCardModuleAcitivity.this,
                                "No internet connection", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                return true;
            case R.id.action_refresh:
                // The log row is written first, while idnumber, userType and currentcompanyname
                // still hold the departing user's values.
                inserttologinlogoutlog("Logout");
                editor.putString("isactive", null);
                editor.commit();
                // After the password is deleted, getUserPassword returns empty, so the rebuilt
                // drawer and menu show the signed-out set.
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences(
                        "uerid", MODE_PRIVATE);
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();
                // Rebuilds the drawer at once; invalidateOptionsMenu rebuilds the menu through
                // onCreateOptionsMenu.
                invalidatedrawerlist();
                invalidateOptionsMenu();
                showdialogokmessage("Asset Impi", "Log out successful");
                // The push unregistration receives idnumber before the next line blanks it.
                new GCMClientManager(JobCardModuleAcitivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                idnumber = "";
                userpass = "";
                return true;
            case R.id.action_lastsync:
                return true;
            case android.R.id.home:
                // The action-bar home button opens the drawer when it is closed and closes it when
                // it is open.
                boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
                if (!isdraweropend) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a simple dialog with an Ok button.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(
                JobCardModuleAcitivity.this);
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
        finish();

        // Closes the OfflineDBClass connection opened in onCreate.
        db.close();
    }
    /**
     * Cancels the timer and its task only when startTimer is set, then nulls both so a second call
     * does nothing.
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
     * Uses GPS updates when the GPS provider is enabled and network updates otherwise, and shows a
     * short toast naming the source it chose.
     */
    private void LocationInit() {
        LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        if (manager.isProviderEnabled(  LocationManager.GPS_PROVIDER))
        {
            Toast.makeText(this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
        }else{
            Toast.makeText(this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
        }
    }

    /**
     * A null location sets GlobalData.glocal to false and leaves glat and glng at their earlier
     * values.
     */
    private void GetLocationInfo(Location value){
        if(value != null){
            GlobalData.glocal=true;
            GlobalData.glat = value.getLatitude();
            GlobalData.glng = value.getLongitude();
        }else{
            GlobalData.glocal=false;
        }

    }

    /**
     * Asks for a coarse, high-power provider among the enabled ones. A last known location is
     * pushed at once when there is one, and in both cases updates are requested every 5000 ms with
     * no distance threshold.
     */
    @SuppressLint("MissingPermission")
    private void NetLocationInit(){
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(false);
        String currentProvider = locationManager.getBestProvider(criteria, true);
        Location currentLocation = locationManager.getLastKnownLocation(currentProvider);

        if (currentLocation == null) {
            locationManager.requestLocationUpdates(currentProvider,
                    5000, 0, netlocationListener);
        } else {
            GetLocationInfo(currentLocation);
            locationManager.requestLocationUpdates(currentProvider,
                    5000, 0, netlocationListener);
        }
    }

    /**
     * Asks for a fine-accuracy, low-power provider, requests updates with no minimum time or
     * distance, and also attaches the GPS status listener.
     */
    @SuppressLint("MissingPermission")
    private void GpsLocationInit(){
        LocationManager gpslocationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String currentProvider = gpslocationManager.getBestProvider(criteria, true);
        Location gpsLocation = gpslocationManager.getLastKnownLocation(currentProvider);

        if (gpsLocation == null) {
            gpslocationManager.requestLocationUpdates(currentProvider,
                    0, 0, gpslocationListener);
        } else {
            GetLocationInfo(gpsLocation);
            gpslocationManager.requestLocationUpdates(currentProvider,
                    0, 0, gpslocationListener);
        }
        gpslocationManager.addGpsStatusListener(gpsListener);
    }

    /**
     * Centres and animates the map to the fix, writes the full Double text into both labels (for
     * example "Latitude : -26.2"), replaces the marker, and invalidates the map so it redraws.
     */
    private void updateLoc(Location loc) {
        GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());
		myMapController.setCenter(locGeoPoint);
		myMapController.animateTo(locGeoPoint);
        StringBuffer sb = new StringBuffer(256);
        sb.append("Latitude: ");
        sb.append(loc.getLatitude());
        sb.append("  Longitude: ");
        sb.append(loc.getLongitude());

        Double lattitude = loc.getLatitude();
        Double logitude = loc.getLongitude();
        String lat = String.valueOf(lattitude);
        String longi = String.valueOf(logitude);

        txtlattitue.setText("Latitude : " + lat.substring(0, lat.length()));
        txtlogitude.setText("Longitude : " + longi.substring(0, longi.length()));
        // The marker must be in place before the redraw that invalidate triggers on the next line.
        setOverlayLoc(loc);
		myOpenMapView.invalidate();
    }

    /**
     * Clearing before adding keeps the list at one item, which MyItemizedIconOverlay.draw relies
     * on when it reads index 0.
     */
    private void setOverlayLoc(Location overlayloc){
        GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
        overlayItemArray.clear();
        OverlayItem newMyLocationItem = new OverlayItem("My Location", "My Location", overlocGeoPoint);
        overlayItemArray.add(newMyLocationItem);
    }

    /**
     * Draws a custom bitmap at the single stored position on top of the standard item drawing, and
     * lets every gesture pass on to the map.
     */
    private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem>{

        public MyItemizedIconOverlay(
                List<OverlayItem> pList,
                OnItemGestureListener<OverlayItem> pOnItemGestureListener,
                ResourceProxy pResourceProxy) {
            super(pList, pOnItemGestureListener, pResourceProxy);
        }
        /**
         * Projects the stored point to screen pixels and draws the bitmap centred on it. For
         * example, a point at pixel (200, 300) with a 40×60 bitmap puts the bitmap's top-left
         * corner at (180, 270).
         */
        @Override
        public void draw(Canvas canvas, MapView mapview, boolean shadow){
            super.draw(canvas, mapview, shadow);

            if(!overlayItemArray.isEmpty()){
                //overlayItemArray holds only one element, so get(0) is used
                IGeoPoint in = overlayItemArray.get(0).getPoint();

                Point out = new Point();
                mapview.getProjection().toPixels(in, out);

                // The bitmap is decoded again on every draw call.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
                canvas.drawBitmap(bm,
                        out.x - bm.getWidth()/2,  //shift the bitmap center
                        out.y - bm.getHeight()/2,  //shift the bitmap center
                        null);
            }
        }
        /**
         * Returning false for taps and long presses leaves these events unhandled, so the map
         * keeps its default behaviour.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
            //return true = processed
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
     * Receives positions from the Baidu location client and writes latitude and longitude into the
     * same text views that updateLoc uses.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {


                StringBuffer sb = new StringBuffer(256);
                sb.append("");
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
                sb.append(location.getLatitude()+"                                                     ");
                sb.append("                              Longitude: ");
                sb.append(location.getLongitude());

                Double lattitude = location.getLatitude();
                Double logitude = location.getLongitude();
                String lat = String.valueOf(lattitude);
                String longi = String.valueOf(logitude);
                // The labels are the full Double text, in the same format that updateLoc uses.
                txtlattitue.setText("Latitude : " + lat.substring(0, lat.length()));
                txtlogitude.setText("Longitude : " + longi.substring(0, longi.length()));
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
            }
        }

    }
    /**
     * Checks the same thirteen module labels as the btndefault click handler. A non-empty label
     * that matches none of them leaves the button icon as it is, and an empty one shows the home
     * icon.
     */
    public void setDefaultScreen() {
        String defaultmodule = db.getlastDefualtmodule();
        if (!defaultmodule.equals("") && defaultmodule != null) {
            if (defaultmodule.equals("Clock Shaka")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.clockshaka_default, 0, 0);
            } else if (defaultmodule.equals("EPWP")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.moatsamlll, 0, 0);
            } else if (defaultmodule.equals("Admin")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.admin_default, 0, 0);
            } else if (defaultmodule.equals("Home")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.home, 0, 0);
            } else if (defaultmodule.equals("Manage Admin")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.manageadminsmall, 0, 0);
            } else if (defaultmodule.equals("Agri")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.agrismall, 0, 0);
            } else if (defaultmodule.equals("Patrol")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.patrolsmall, 0, 0);
            } else if (defaultmodule.equals("Logistics")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.logisticssmall, 0, 0);
            } else if (defaultmodule.equals("Job Card")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.jobcardsmall, 0, 0);
            } else if (defaultmodule.equals("Barcode")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.barcodesmall, 0, 0);
            } else if (defaultmodule.equals("Clock Task")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.clocktasksmall, 0, 0);
            } else if (defaultmodule.equals("Clock")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.clocksmall, 0, 0);
            } else if (defaultmodule.equals("Manual Clock")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.manualclocksmall, 0, 0);
            }
        } else {
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.home, 0, 0);
        }
    }

    /*
             *
             * This method will set the drawerlist name based on user activity
             */
    private void invalidatedrawerlist() {
        //To retrieve details from preference
        userpass = tododb.getUserPassword();
        // Signed out: sign-in, signup, default boot screen, home screen and device information,
        // plus "New Biz Setup" when the type is null, "Private User" or "Admin".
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
        } else {
            // Signed in: logout and the two sync entries come first, then a line with the company,
            // type and id, then the shared navigation entries, and "Backup DB to Server" last.
            add_login.clear();
            add_login.add("LOG OUT");
            add_login.add("Sync (Update)");
            add_login.add("Sync test");
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);
            if (currentcompanyname != null) {
                // A Manager's line shows managerid and everyone else's shows userid. For example,
                // company "Depot" with a manager id of "M7" gives "Depot : Manager : M7".
                if (prefuser.getString("type", "").equals("Manager")) {
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid", ""));
                } else {
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
                }
            } else {
                // Without a current company the identity line is only "type : id", the id read as above.
                add_login.add(prefuser.getString("type", "") + " : " +
                        prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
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

            // The backup entry appears only in the signed-in set.
            add_login.add("Backup DB to Server");
            add_login.notifyDataSetChanged();
        }
    }

    /**
     * Only marks the row at position as checked in the drawer list; no action is started.
     */
    private void selectItem(int position) {
        if (mdrawerlist != null)
            // Highlight the selected item
            mdrawerlist.setItemChecked(position, true);

    }
 /*
     * This class will define actions to be perform when clicked on menu item in drawer layout
     */

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        /**
         * Each branch compares the tapped label with the exact strings that invalidatedrawerlist
         * adds, so renaming an entry there means changing the matching string here as well.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The tapped label is passed to ref_fragmant under "name".
            ref_fragmant rrr = new ref_fragmant();
            // create a new Bundle and set it's arguments
            Bundle bb = new Bundle();
            mdrawerlist.getAdapter().getItem(position).toString();
            bb.putString("name",
                    mdrawerlist.getAdapter().getItem(position).toString());
            rrr.setArguments(bb);
            FragmentManager fragmangar = getFragmentManager();
            FragmentTransaction ft = fragmangar.beginTransaction();
            ft.commit();
            // The drawer is closed before the chosen action starts.
            mdrawerly.closeDrawer(mdrawerlist);
            // Picking items in the list
            if (mdrawerlist.getAdapter().getItem(position).toString().equals("Update (Sync)")) {
                // With a connection, starts Service_SyncWithWebDB only when isMyServiceRunning
                // reports it is not already running. down_xml then runs only when a company name
                // is also set.
                if (cd.isConnectingToInternet()) {
                    Toast.makeText(JobCardModuleAcitivity.this, "Updating...", Toast.LENGTH_SHORT).show();
                    boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
                    if (!b) {
                        Intent ii = new Intent(JobCardModuleAcitivity.this, Service_SyncWithWebDB.class);
                        startService(ii);
                    }
                }

                if (cd.isConnectingToInternet() && currentcompanyname != null && !currentcompanyname.equals("")) {
                    down_xml task = new down_xml();
                    // THREAD_POOL_EXECUTOR lets this download run in parallel with other
                    // AsyncTasks instead of waiting in the default serial queue.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Sync test")) {
                if (cd.isConnectingToInternet()) {
                    // With a connection TestSync runs; without one a dialog asks the user to turn
                    // on a connection.
                    new TestSync().execute();
                } else {
                    AlertDialog.Builder aa = new AlertDialog.Builder(
                            JobCardModuleAcitivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Please turn on wifi/data connection");
                    aa.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    aa.show();
                }
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Sync (Update)")) {
                if (cd.isConnectingToInternet()) {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            FullSyncActivity.class);
                    // CLEAR_TOP closes any activities stacked above an existing FullSyncActivity
                    // instead of adding a second copy.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                } else {
                    AlertDialog.Builder aa = new AlertDialog.Builder(
                            JobCardModuleAcitivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Please turn on wifi/data connection");
                    aa.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    aa.show();
                }
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Backup DB to Server")) {
                if (cd.isConnectingToInternet()) {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            DatabasebackActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                } else {
                    AlertDialog.Builder aa = new AlertDialog.Builder(
                            JobCardModuleAcitivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Please turn on wifi/data connection");
                    aa.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    aa.show();
                }
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Set Default Boot Screen")) {
                Intent it = new Intent(JobCardModuleAcitivity.this,
                        SetDefaultModuleActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Home Screen")) {
                Intent it = new Intent(JobCardModuleAcitivity.this,
                        ModulesActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("LOG OUT")
                    || mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("LOG OUT")) {
                // Runs the same steps in the same order as the menu logout, but also nulls
                // userType. The drawer is rebuilt by the invalidatedrawerlist call at the end of
                // onItemClick.
                inserttologinlogoutlog("Logout");
                editor.putString("isactive", null);
                editor.commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences(
                        "uerid", MODE_PRIVATE);
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();
                // The unregistration uses the departing user's id, so it must be built before
                // idnumber is blanked.
                GCMClientManager pushClientManager = new GCMClientManager(
                        JobCardModuleAcitivity.this, "YOUR_GCM_SENDER_ID",
                        idnumber);
                pushClientManager.UnregisterInBackground();
                idnumber = "";
                userType = null;
                showdialogokmessage("Asset Impi", "Log out successful");
                invalidateOptionsMenu();
            }

            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Sign-in")) {
                Intent it = new Intent(JobCardModuleAcitivity.this,
                        Mainlogin.class);
                it.putExtra("activity", "JobCardModule");
                startActivity(it);
            }
            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("Device Information")) {
                startActivity(new Intent(JobCardModuleAcitivity.this,
                        DeviceManager.class));
            }
            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("New User Signup")) {
                Intent it = new Intent(JobCardModuleAcitivity.this,
                        SignUp.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
            if (mdrawerlist.getAdapter().getItem(position).toString()
                    .equals("New Biz Setup")) {
                // When signed out this opens Mainlogin with "org". When signed in and online it
                // opens manageorg, adding "For" = "New" only when no type is stored.
                if (userpass.equals("")) {
                    Intent it = new Intent(JobCardModuleAcitivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "org");
                    startActivity(it);
                } else {
                    if (cd.isConnectingToInternet()) {
                        if (userType != null) {
                            Intent ii = new Intent(
                                    JobCardModuleAcitivity.this,
                                    manageorg.class);
                            startActivity(ii);
                        } else {
                            Intent ii = new Intent(
                                    JobCardModuleAcitivity.this,
                                    manageorg.class);
                            ii.putExtra("For", "New");
                            startActivity(ii);
                        }
                    } else {
                        Toast.makeText(JobCardModuleAcitivity.this,
                                "No internet connection", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }


            // Re-read because a logout earlier in this same click may have cleared the company
            // preferences.
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);
            if (currentcompanyname != null) {
                if (mdrawerlist.getAdapter().getItem(position).toString().contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {

                }
            }
            // Rebuilt after every tap, so an entry that changes state, such as logout, at once
            // swaps the list to the other set.
            invalidatedrawerlist();
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Brings the toggle icon in line with the drawer's restored open or closed state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mdrawertoggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isdraweropen = mdrawerly.isDrawerOpen(mdrawerlist);
        return super.onPrepareOptionsMenu(menu);
    }
    /*
     * This method will check the location permission
     */
    private void  checkLocationPermission(){
        // When the rationale is due, a dialog explains the request first and its OK button asks
        // for the permission. Otherwise the permission is requested directly. Both paths report
        // under MY_PERMISSIONS_REQUEST_LOCATION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(JobCardModuleAcitivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Only the phone-state and storage codes leave this switch with break and reach the
        // device-identifier block below. The location case and unknown codes return before it, so
        // a storage grant also runs the identifier read when phone state may be read.
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                break;

            case MY_WRITE_EXTERNAL_STORAGE_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // the tracker only exists once the location permission was granted
                    if (gps != null) {
                        Location testloc = gps.getLocation();
                        double latit = gps.getLatitude();
                        double longi = gps.getLongitude();
                        if (testloc != null) {
                            updateLoc(testloc);
                        }
                    }
                }
                break;
            // On a grant the tracker is created and the map recentred; a denial only shows a
            // toast. In both cases the method returns here.
            case MY_PERMISSIONS_REQUEST_LOCATION:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(this);
                    Location testloc = gps.getLocation();
                    double latit = gps.getLatitude();
                    double longi = gps.getLongitude();
                    if (testloc != null) {
                        updateLoc(testloc);
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG)
                            .show();

                }

                return;

            default:
                return;
        }
        // Read the device identifiers once the permission was granted
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            // Build.VERSION.SDK is the API level as a string, so it is parsed before the numeric
            // comparison.
            int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);

            // Below API 29 the telephony device id is read, and deviceinfo becomes "model@id". For
            // example, model "X1" with id "123" gives "X1@123".
            if (myversion < 29) {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                imei = mTelephonyMgr.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String model = Build.MODEL;
                deviceinfo=model + "@" + imei;
            } else {
                // From API 29 on, the Settings.Secure ANDROID_ID is used, and deviceinfo holds
                // only the model.
                String model = Build.MODEL;
                imei = android.provider.Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceinfo=model;
            }
        }
    }

    /**
     * This method will check the service is running or not
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Scans the running services reported by ActivityManager and matches on the fully
        // qualified class name.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * This method will insert data to login logout log table
     * @param status
     */
    private void inserttologinlogoutlog(String status) {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());

        // The pattern has a single space, so the split gives exactly two parts: the "yyyy-MM-dd"
        // date and the "HH:mm:ss" time.
        String[] aar = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // Without the permission it is only requested, and the row is still written with the
        // current imei and deviceinfo fields: imei starts as "" and deviceinfo as null until an
        // identifier read sets them.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {

            int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);

            if (myversion < 29) {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                imei = mTelephonyMgr.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String model = Build.MODEL;
                deviceinfo=model + "@" + imei;
            } else {

                String model = Build.MODEL;
                imei = android.provider.Settings.Secure.getString(this.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                deviceinfo=model;
            }
        }
        // A second, full timestamp stored as sqlite_modified_date.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        ContentValues cv = new ContentValues();

        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", status);
        cv.put("type", userType);
        cv.put("model", deviceinfo);

        // An empty id from db is stored as "0".
        String companyid = db.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }
        cv.put("companyid", companyid);
        cv.put("imei", imei);
        cv.put("buildversion", buildversion);
        cv.put("sqlite_modified_date", currentDateTime);
        cv.put("flagUpdate", 1);
        // The row goes into tbl_loginlogoutlog through OfflineDBClass.
        db.insertintotable("tbl_loginlogoutlog", cv);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case SELECT_COMPANY_RESULT_CODE:
                String mobiletype = this.getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                // After the company selection returns, a "Private User" is sent to Mainlogin with
                // "activity" set to "JobCardModule".
                if (userType.equals("Private User")) {
                    Intent it = new Intent(JobCardModuleAcitivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }

                if (requestCode == 6) {

                    Intent it = new Intent(JobCardModuleAcitivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Posts the user id, type and company to the server's test_sync.php behind a non-cancelable
     * progress dialog, then reports the outcome in a dialog.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String message;

        @Override
        protected String doInBackground(Void... params) {

            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            // When no company name is set, a single space is sent as currentcompany instead.
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));

            if (currentcompanyname == null || currentcompanyname.equals("")) {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }
            new ArrayList<NameValuePair>(2);

            String postReceiverUrl = getText(R.string.postreceiverurl_offline)
                    + "test_sync.php";
            try {
                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser.makeHttpRequest(postReceiverUrl,
                        "post", nameValuePairs1);
                // message is set only when the request succeeds and the JSON has "data"; any
                // exception leaves it null.
                message = json.getString("data");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(JobCardModuleAcitivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A null message means the test failed, "Success" means it passed, and any other text
            // is reported as a failed connection to the server.
            if (message == null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(JobCardModuleAcitivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync failed");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();
            } else if (message.equals("Success")) {
                AlertDialog.Builder aa = new AlertDialog.Builder(JobCardModuleAcitivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync successful");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();
            } else {
                AlertDialog.Builder aa = new AlertDialog.Builder(JobCardModuleAcitivity.this);
                aa.setTitle("Asset Impi");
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
     * Downloads the user list as XML text in the background, then on the main thread parses it,
     * saves it to a file and reloads the GlobalData lists.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        String userTypeInSync = "";

        /**
         * Parses message into a DOM and writes it to userslist5.xml with XmlParase.WriteXmlFile,
         * deleting any earlier copy first.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {

            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // Do not resolve external entities in the server response
            try {
                // A parser that lacks these features throws ParserConfigurationException, which is
                // caught, and parsing goes ahead.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();

                d1 = builder.parse(new InputSource(new StringReader(message)));

            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }

            // A parse error is passed to the caller, so the old file is neither deleted nor
            // overwritten.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            // The earlier file is deleted only after the new text has parsed, just before the new
            // one is written.
            if (f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            // Nothing happens when the download gave no text. The old file is deleted only once the
            // new one has parsed.
            if (message != null && !message.equals("")) {
                // CreateDir runs before the Load calls, so the directory exists before the files
                // are read.
                try {
                    stringtodoc();
                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();
                    String s1 = GlobalData.personList.size() + "";
                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            // The URL is the postreceiverurl string resource followed by the script name.
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "sendxmldata_25_March_2016.php";

            String usertypecode = "";
            // The type read in onPreExecute maps to a code: "Admin" gives "4", "Manager" gives
            // "3", any other type gives "1", and a null type sends "".
            if (userTypeInSync != null) {
                if (userTypeInSync.equals("Admin")) {
                    usertypecode = "4";
                } else if (userTypeInSync.equals("Manager")) {
                    usertypecode = "3";
                } else {
                    usertypecode = "1";//User
                }
            }

            HttpClient httpClient = new DefaultHttpClient();

            // Three fields are posted: the id, the type code and the current company name.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
            nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

            // Encoding POST data
            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                // If encoding fails, the exception is only printed, and the request is sent
                // without the form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                // log exception
                e.printStackTrace();
            }

            String urll = httpPost.getURI().toString();
            try {
                HttpResponse rsp = httpClient.execute(httpPost);
                HttpEntity resEntity = rsp.getEntity();
                if (resEntity != null) {
                    // The trimmed response body becomes message; a null entity or any failure
                    // leaves message null, so onPostExecute does nothing.
                    message = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception ex) {
                Log.e("error", ex.getMessage());
            }
            // The return value is always ""; onPostExecute reads message instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The type is read on the main thread before doInBackground starts, so the background
            // code needs no preference access.
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            SharedPreferences.Editor editorincompany = prefuserForSync.edit();
            userTypeInSync = prefuserForSync.getString("type", null);
        }
    }
}
