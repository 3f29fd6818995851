package garrifen.com.android.Team;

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
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.UpdateManager;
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
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TeamModule extends Activity {


    private Menu mainMenu;
    /**
     * Preferences file "activeuser"; logout sets its "isactive" key to null through the editor
     * below.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String userpass;
    TodoDBClass tododb;
    private SharedPreferences.Editor editorcompany;
    private SharedPreferences compniespreferences;
    boolean isComapnyAssigned;
    /**
     * Backing list handed to add_login. ArrayAdapter.clear()/add() in invalidatedrawerlist() edit
     * this same list, so its first entries are replaced before the drawer is shown.
     */
    ArrayList<String> list_drawer_menu_logedin;
    ArrayAdapter<String> add_login;
    String currentcompany,userType;
    /**
     * idnumber is the "userid" preference, or "managerid" when that is absent. It is re-read in
     * onResume so a login done in another activity takes effect here.
     */
    String idnumber, currentcompanyname;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;
    ConnectionDetector cd;
    /**
     * Request code checked in onActivityResult; no other request code is handled there.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    String buildversion;
    OfflineDBClass db;
    TextView txtlattitue,txtlogitude;
    Button btnassignteamtojobcard, btnassignteamtoteamlead,btncreateteam,btneditteam ;
    TextView btnback, btnnext, btndefault, btnhome;

    private MapView myOpenMapView;

    private IMapController myMapController;

    /**
     * Shared between setOverlayLoc(), which writes at most one item, and
     * MyItemizedIconOverlay.draw(), which reads item 0 directly from this field.
     */
    ArrayList<OverlayItem> overlayItemArray;
    public LocationClient mLocationClient = null;
    /**
     * Receives positions from a Baidu LocationClient and writes them to the latitude and longitude
     * labels.
     */
    public BDLocationListener myListener = new MyLocationListener();

    String mtitle = "";
    String imei = "", userid = "", cmpname,deviceinfo;
    //ID
    public final int REQUEST_READ_PHONE_STATE = 21;
    /**
     * Request code for ACCESS_FINE_LOCATION from checkLocationPermission(); its result refreshes
     * the map position or shows "permission denied".
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;
    /**
     * Request code for the storage permission asked in onCreate; a grant also refreshes the map
     * position if gps exists.
     */
    public static final int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
    /**
     * Timer and task are set and cancelled together; TimeStop() only checks the timer before
     * cancelling both.
     */
    private Timer startTimer;
    private TimerTask startTask;
    String companies;
    /**
     * Created in onResume only when fine location is granted; the permission callbacks use it only
     * when it is non-null.
     */
    GPSTracker gps;
    /**
     * Forwards each network-provider fix to GetLocationInfo(), which stores it in GlobalData; the
     * provider callbacks do nothing.
     */
    private LocationListener netlocationListener = new LocationListener() {

        public void onLocationChanged(Location location) {
            GetLocationInfo(location);
        }
        public void onProviderDisabled(String provider) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    };
    /**
     * Same forwarding as netlocationListener, registered on the GPS provider by GpsLocationInit().
     */
    private LocationListener gpslocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            GetLocationInfo(location);
        }
        public void onProviderDisabled(String provider) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Registered by GpsLocationInit(); every status event is matched and ignored.
     */
    private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    break;
            }
        }
    };

    /**
     * Set in onCreate; NetLocationInit() declares a local of the same name that shadows this
     * field.
     */
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_module);

        // The answer arrives in onRequestPermissionsResult under MY_WRITE_EXTERNAL_STORAGE_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(TeamModule.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_WRITE_EXTERNAL_STORAGE_CODE);
        }
        OpenStreetMapTileProviderConstants.setUserAgentValue("crewdesk.example");
        // The second setThreadPolicy call replaces the permit-all policy. The final policy only
        // logs disk and network use on the main thread, so the synchronous calls below still run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        // "uerid" holds the logged-in user's id or manager id, type and company name; logout
        // clears the whole file.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        cmpname = prefuser.getString("cmpname", null);
        userType = prefuser.getString("type", null);
        cd = new ConnectionDetector(this);

        // The home button is used to open and close the drawer, handled under android.R.id.home in
        // onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);

        tododb = new TodoDBClass(this);
        db = new OfflineDBClass(this);

        // "usercompany" holds the selected company; logout clears it, and currentcompanyname is
        // re-read from it before drawer rebuilds.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        buildversion=compniespreferences.getString("buildversion", null);

        txtlattitue=findViewById(R.id.txtLatitude);
        txtlogitude=findViewById(R.id.txtLongitude);

        btnassignteamtojobcard=findViewById(R.id.btnassignteamtojobcard);
        btnassignteamtoteamlead=findViewById(R.id.btnassignteamtoteamlaed);
        btncreateteam=findViewById(R.id.btncreateteam);
        btneditteam=findViewById(R.id.btneditteam);

        // These two buttons start disabled, and no code in this class enables them or sets their
        // listeners.
        btnassignteamtojobcard.setEnabled(false);
        btnassignteamtoteamlead.setEnabled(false);

        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);

        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
        editor = pref.edit();
        // A non-empty id opens CreateTeam. With no id, login is opened with
        // "activity"="createteam" so the login screen knows which screen sent it.
        btncreateteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idnumber!=null && !idnumber.equals("")) {
                    Intent it = new Intent(TeamModule.this, CreateTeam.class);
                    startActivity(it);

                } else {
                    Intent it = new Intent(TeamModule.this, Mainlogin.class);
                    it.putExtra("activity", "createteam");
                    startActivity(it);
                }
            }
        });
        // Same gate as create team, but opens TeamList, or login tagged "editteam".
        btneditteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idnumber!=null && !idnumber.equals("")) {
                    Intent it = new Intent(TeamModule.this, TeamList.class);
                    startActivity(it);

                } else {
                    Intent it = new Intent(TeamModule.this, Mainlogin.class);
                    it.putExtra("activity", "editteam");
                    startActivity(it);
                }
            }
        });

        /// footer button
        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault = findViewById(R.id.txtdefault);
        btnhome = findViewById(R.id.txthome);
        // Must run after btndefault is found, because it sets that view's icon from the stored
        // default module.
        setDefaultScreen();
        /*END OF FOOTER*/

        myOpenMapView = findViewById(R.id.openmapview);
        // Map taps and long clicks are disabled. The touch listener returns false, so the map
        // still gets drags and pinches for panning and zoom.
        myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
        myOpenMapView.setBuiltInZoomControls(true);
        myOpenMapView.setMultiTouchControls(true);
        myOpenMapView.setLongClickable(false);
        myOpenMapView.setClickable(false);
        myOpenMapView.setOnLongClickListener(new View.OnLongClickListener() {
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
        myMapController = myOpenMapView.getController();

        myMapController.setZoom(11);
        // Single taps on an item are consumed (true); long presses are not (false).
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
        //First Overlay
        overlayItemArray = new ArrayList<OverlayItem>();
        DefaultResourceProxyImpl defaultResourceProxyImpl = new DefaultResourceProxyImpl(this);
        // The overlay draws the marker from overlayItemArray. Changes from setOverlayLoc() appear
        // after the next invalidate().
        MyItemizedIconOverlay myItemizedIconOverlay = new MyItemizedIconOverlay(
                overlayItemArray, myOnItemGestureListener,
                defaultResourceProxyImpl);
        myOpenMapView.getOverlays().add(myItemizedIconOverlay);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Added after the marker overlay, so it follows it in the map's overlay list.
        ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
        myOpenMapView.getOverlays().add(myScaleBarOverlay);

        // Opens the activity named by the stored default module; the names here must match those
        // in setDefaultScreen(). Example: "Agri" opens AgriActivity. "Clock Shaka" opens
        // ManagerMain only for a "Manager" type, otherwise MainActivity. "Clock Task" does nothing
        // while idnumber is null. An empty or unknown name opens ModulesActivity.
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultmodule = db.getlastDefualtmodule();
                if (!defaultmodule.equals("") && defaultmodule != null) {

                    if (defaultmodule.equals("Clock Shaka")) {
                        if (userType != null) {
                            if (userType.equals("Manager")) {
                                Intent it = new Intent(TeamModule.this, ManagerMain.class);
                                startActivity(it);
                            } else {
                                Intent it = new Intent(TeamModule.this, MainActivity.class);
                                startActivity(it);
                            }
                        } else {
                            Intent it = new Intent(TeamModule.this, MainActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("EPWP")) {
                        Intent it = new Intent(TeamModule.this, EPWPModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Admin")) {
                        Intent it = new Intent(TeamModule.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Home")) {
                        Intent it = new Intent(TeamModule.this, ModulesActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock")) {
                        Intent it = new Intent(TeamModule.this, ClockModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock Task")) {
                        if (idnumber != null) {
                            Intent it = new Intent(TeamModule.this, ClockWithTaskActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("Manual Clock")) {
                        Intent it = new Intent(TeamModule.this, ManualClockActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Barcode")) {
                        Intent it = new Intent(TeamModule.this, BarcodeModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Manage Admin")) {
                        Intent it = new Intent(TeamModule.this, ManageAdminActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Agri")) {
                        Intent it = new Intent(TeamModule.this, AgriActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Patrol")) {
                        Intent it = new Intent(TeamModule.this, PatrolActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Logistics")) {
                        Intent it = new Intent(TeamModule.this, LogisticsActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Job Card")) {
                        Intent it = new Intent(TeamModule.this, JobCardActivity.class);
                        startActivity(it);
                    }
                    else {
                        Intent it = new Intent(TeamModule.this, ModulesActivity.class);
                        startActivity(it);
                    }

                } else {
                    Intent it = new Intent(TeamModule.this, ModulesActivity.class);
                    startActivity(it);
                }
            }
        });
        // finish() removes this screen from the back stack, so Back from the custom modules screen
        // does not return here.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TeamModule.this, CustomModulesActivity.class);
                it.putExtra("activity", "home");
                startActivity(it);
                finish();
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamModule.this.finish();
            }
        });

        // Each open or close invalidates the options menu so onPrepareOptionsMenu and the menu
        // items are rebuilt.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly, R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mdrawerly.setDrawerListener(mdrawertoggle);
        list_drawer_menu_logedin = new ArrayList<String>();
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");


        add_login = new ArrayAdapter<String>(this, R.layout.drawer_list, list_drawer_menu_logedin);

        mdrawerlist.setAdapter(add_login);

        // Dispatches on the clicked label's text, so each string compared here must equal one
        // added in invalidatedrawerlist(). The checks are separate ifs, not else-ifs; every branch
        // whose label matches runs. The drawer is rebuilt after any click.
        mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

                ref_fragmant rrr = new ref_fragmant();
                Bundle bb = new Bundle();
                String name = mdrawerlist.getAdapter().getItem(arg2).toString();
                bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());
                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();
                FragmentTransaction ft = fragmangar.beginTransaction();

                ft.commit();

                // Closes the drawer before any branch below starts another activity or dialog.
                mdrawerly.closeDrawer(mdrawerlist);

                // Starts the sync service only when isMyServiceRunning() does not find it already
                // running. With a company selected, down_xml is then run on THREAD_POOL_EXECUTOR,
                // so it runs alongside other AsyncTasks instead of waiting in the serial queue.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Update (Sync)")) {
                    if (cd.isConnectingToInternet()) {
                        Toast.makeText(TeamModule.this, "Updating...", Toast.LENGTH_SHORT).show();
                        boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
                        if (b) {

                        } else {
                            startService(new Intent(TeamModule.this, Service_SyncWithWebDB.class));
                        }
                    }

                    if (cd.isConnectingToInternet()) {
                        //webcall
                        if (currentcompanyname != null && !currentcompanyname.equals("")) {
                            down_xml task = new down_xml();
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }

                    }
                }

                // Needs a connection; TestSync reports its outcome in a dialog.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync test")) {
                    if (cd.isConnectingToInternet()) {

                        new TestSync().execute();
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
                        aa.setTitle("Crew Desk");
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
                // CLEAR_TOP reuses an existing FullSyncActivity in the task and removes activities
                // above it.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync (Update)")) {
                    if (cd.isConnectingToInternet()) {

                        Intent it = new Intent(TeamModule.this, FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
                        aa.setTitle("Crew Desk");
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
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Backup DB to Server")) {
                    if (cd.isConnectingToInternet()) {

                        Intent it = new Intent(TeamModule.this, DatabasebackActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
                        aa.setTitle("Crew Desk");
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

                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen")) {
                    Intent it = new Intent(TeamModule.this, SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);

                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen")) {
                    Intent it = new Intent(TeamModule.this, ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);

                }

                // The log row is written first, using the current idnumber, userType, company and
                // device fields. Then "isactive", the stored password, the user preferences and
                // the company preferences are cleared. The push client is built with idnumber
                // before anything resets that field. This path leaves idnumber set; the drawer
                // rebuild below picks up the empty password.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")) {
                    inserttologinlogoutlog("Logout");
                    editor.putString("isactive", null).commit();
                    tododb.deleteUserPassword();
                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                    editoruser = prefuser.edit().clear();
                    editoruser.clear();
                    editoruser.commit();

                    // Local variables that shadow the fields of the same names; only the
                    // preference file is cleared.
                    SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                    SharedPreferences.Editor editorcompany = compniespreferences.edit();
                    editorcompany.clear();
                    editorcompany.commit();

                    GCMClientManager pushClientManager = new GCMClientManager(TeamModule.this, "YOUR_GCM_SENDER_ID", idnumber);
                    pushClientManager.UnregisterInBackground();


                    showdialogokmessage("Crew Desk", "Log out successful");
                    invalidateOptionsMenu();
                }
                // Opens DeviceManager with no connection check.
                if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information")){
                    Intent ii=new Intent(TeamModule.this,DeviceManager.class);

                    startActivity(ii);
                }

                // Login is tagged with "TeamModule" as the screen that opened it.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in")) {
                    Intent it = new Intent(TeamModule.this, Mainlogin.class);
                    it.putExtra("activity", "TeamModule");
                    startActivity(it);

                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup")) {
                    Intent it = new Intent(TeamModule.this, SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);

                }

                // An empty password sends the user to login tagged "org". Otherwise manageorg
                // opens when online, and adds "For"="New" only when no user type is stored.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup")) {
                    if (userpass.equals("")) {
                        Intent it = new Intent(TeamModule.this, Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);

                    } else {
                        if (cd.isConnectingToInternet()) {
                            if (userType != null) {
                                Intent ii = new Intent(TeamModule.this, manageorg.class);

                                startActivity(ii);
                            } else {
                                Intent ii = new Intent(TeamModule.this, manageorg.class);
                                ii.putExtra("For", "New");
                                startActivity(ii);
                            }

                        } else {
                            Toast.makeText(TeamModule.this, "No internet connection", Toast.LENGTH_LONG).show();
                        }

                    }
                }


                // Re-read because the logout branch above may have just cleared the company
                // preferences.
                currentcompanyname = compniespreferences.getString("currentcompanyname", null);
                if (currentcompanyname != null && mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {


                }
                // Login state may have changed in a branch above, so the labels are rebuilt from
                // the current password and preferences.
                invalidatedrawerlist();

            }
        });

        // Replaces the initial entries with the list for the current login state.
        invalidatedrawerlist();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            gps = new GPSTracker(this);
            Location location = gps.getLocation();
            double alt = gps.getLatitude();
            double longi = gps.getLongitude();
            if (location != null) {
                updateLoc(location);
            }

        } else {
            checkLocationPermission();
        }


        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        invalidateOptionsMenu();
        invalidatedrawerlist();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case (SELECT_COMPANY_RESULT_CODE): {
                String activityname = getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                if (userType.equals("Private User")) {
                    Intent it = new Intent(TeamModule.this, Mainlogin.class);
                    it.putExtra("activity", "TeamModule");
                    startActivity(it);
                }


                if (resultCode == 6) {

                    Intent it = new Intent(TeamModule.this, Mainlogin.class);
                    it.putExtra("activity", "TeamModule");
                    startActivity(it);
                }
            }
            break;
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        userpass = tododb.getUserPassword();
        MenuItem item2;
        if (userpass.equals("")) {
            MenuItem item1 = mainMenu.findItem(R.id.action_manageprofile);
            item1.setIcon(R.drawable.login);
            item1.setTitle("Login");

            item2 = mainMenu.findItem(R.id.action_refresh);
            item2.setVisible(false);


        } else {
            MenuItem item1 = mainMenu.findItem(R.id.action_lastsync);
            item1.setVisible(false);
            String lastsyncdate = db.getlastsyncdate();
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                item1.setVisible(true);
                // The line break puts the date under the label, e.g. "Last sync:" then the value
                // from getlastsyncdate().
                String lastSyncTitle = "Last sync:\n" + lastsyncdate;
                item1.setTitle(lastSyncTitle);
            }


            mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");

            MenuItem item31 = mainMenu.findItem(R.id.action_refresh);
            item31.setVisible(true);
            item31.setIcon(R.drawable.logout);
            item31.setTitle("LOG OUT");

        }


        userType = prefuser.getString("type", null);
        if (userType != null) {
            item2 = mainMenu.findItem(R.id.action_refresh);
            item2.setVisible(true);
            item2.setIcon(R.drawable.logout);
            item2.setTitle("LOG OUT");

            if (userType.equals("Admin")) {
                mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds the drawer from the stored password. Logged out, it offers sign-in, signup, default
     * screen, home and device info. Logged in, it offers logout, two sync entries, an identity
     * row, default screen, home, device info and backup. "New Biz Setup" is added only for a null,
     * "Private User" or "Admin" type.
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
        } else {

            add_login.clear();
            add_login.add("LOG OUT");
            add_login.add("Sync (Update)");
            add_login.add("Sync test");
            // Read fresh because logout or company selection may have changed it since onCreate.
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);
            if (currentcompanyname != null) {
                // A manager row shows the manager id, any other type the user id. Example: company
                // "Depot1", type "Manager", managerid "42" gives "Depot1 : Manager : 42".
                if (prefuser.getString("type", "").equals("Manager")) {
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid", ""));
                } else {
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
                }
            } else {
                // Without a company the row is just "type : id", the id read as above.
                add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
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
        }
    }

    /**
     * Marks the given row checked in the drawer list, when the list exists.
     */
    private void selectItem(int position) {


        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }
    }

    /**
     * Runs after state restore, so the toggle icon matches whether the drawer is open.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mdrawertoggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mdrawerly.isDrawerOpen(mdrawerlist)) {

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        boolean isdraweropend;
        int id = item.getItemId();
        switch (id) {
            // Uses the userpass cached by the last menu or drawer rebuild. When logged in and
            // online, a "Manager" opens UpdateManager with "Itself"; others open
            // manageuserprofile. "Manager".equals avoids a null userType.
            case R.id.action_manageprofile: {
                if (userpass.equals("")) {
                    Intent it = new Intent(TeamModule.this, Mainlogin.class);
                    it.putExtra("activity", "TeamModule");
                    startActivity(it);
                } else {

                    if (cd.isConnectingToInternet()) {
                        if ("Manager".equals(userType)) {
                            Intent ii = new Intent(TeamModule.this, UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);
                        } else {
                            Intent it = new Intent(TeamModule.this, manageuserprofile.class);
                            it.putExtra("activity", "TeamModule");
                            startActivity(it);
                        }

                    } else {
                        Toast.makeText(TeamModule.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }

            break;

            // Same logout as the drawer "LOG OUT" entry, with both menus rebuilt before the
            // dialog. The push unregistration is created with idnumber before idnumber and
            // userpass are reset to "", so that order must be kept.
            case R.id.action_refresh: {
                inserttologinlogoutlog("Logout");
                editor.putString("isactive", null).commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();

                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();

                invalidatedrawerlist();
                invalidateOptionsMenu();
                showdialogokmessage("Crew Desk", "Log out successful");
                new GCMClientManager(TeamModule.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                idnumber = "";
                userpass = "";
            }
            break;

            case R.id.action_lastsync:
                break;

            // Toggles the drawer, since the action-bar home button has no other action here.
            case android.R.id.home:
                isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
                if (!isdraweropend) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;


        }
        return b;
    }

    /**
     * Shows a dialog whose single "Ok" button cancels it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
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
     * Cancels the timer and its task and clears both, so a second call does nothing.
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
     * Closes the offline database that the click handlers and menu use; nothing may touch db after
     * this.
     */
    protected void onDestroy() {
        super.onDestroy();
        db.close();
        this.finish();
    }

    /**
     * Uses GPS when that provider is enabled and the network path otherwise; a toast names the
     * choice.
     */
    private void LocationInit() {
        LocationManager lManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean flag = lManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (flag) {
            Toast.makeText(TeamModule.this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
        } else {
            Toast.makeText(TeamModule.this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
        }

    }

    /**
     * Publishes the fix through GlobalData. A null fix only clears glocal and leaves the last
     * glat/glng in place.
     */
    private void GetLocationInfo(Location location) {
        if (location != null) {
            GlobalData.glocal = true;
            GlobalData.glat = location.getLatitude();
            GlobalData.glng = location.getLongitude();

        } else {
            GlobalData.glocal = false;
        }
    }

    @SuppressLint("MissingPermission")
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

        Location currentLocation = locationManager.getLastKnownLocation(currentProvider);
        if (currentLocation == null) {
            locationManager.requestLocationUpdates(currentProvider, 5 * 1000, 0,
                    netlocationListener);
        } else {
            GetLocationInfo(currentLocation);
            locationManager.requestLocationUpdates(currentProvider, 5 * 1000, 0,
                    netlocationListener);
        }
    }

    /**
     * Asks for fine accuracy at low power, and proceeds only when fine or coarse location is
     * granted. A last known fix is stored first if present. Updates are requested with 0 ms and 0
     * m minimums, so every fix the provider delivers is passed on, and GPS status events go to
     * gpsListener.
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
        if (ActivityCompat.checkSelfPermission(TeamModule.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(TeamModule.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location gpsLocation = gpslocationManager.getLastKnownLocation(currentProvider);
            if (gpsLocation == null) {
                if (ActivityCompat.checkSelfPermission(TeamModule.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TeamModule.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                gpslocationManager.requestLocationUpdates(currentProvider, 0, 0,
                        gpslocationListener);
            } else {
                GetLocationInfo(gpsLocation);
                gpslocationManager.requestLocationUpdates(currentProvider, 0, 0,
                        gpslocationListener);
            }

            gpslocationManager.addGpsStatusListener(gpsListener);
        }

    }

    /**
     * Centres the map on the fix and writes both coordinates to the labels. setOverlayLoc() must
     * run before invalidate() so the redraw finds the new marker.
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
        Double lattitude = loc.getLatitude();
        Double logitude = loc.getLongitude();
        String lat = String.valueOf(lattitude);
        String longi = String.valueOf(logitude);
        txtlattitue.setText("Latitude : "+lat.substring(0,lat.length()));
        txtlogitude.setText("Longitude : "+longi.substring(0,longi.length()));
        setOverlayLoc(loc);

        myOpenMapView.invalidate();
    }

    /**
     * Clearing first keeps the list at one item, the current position, which draw() reads at index
     * 0.
     */
    private void setOverlayLoc(Location overlayloc) {
        GeoPoint overocGeoPoint = new GeoPoint(overlayloc);
        overlayItemArray.clear();

        OverlayItem newMyLocationItem = new OverlayItem("My Location", "My Location", overocGeoPoint);
        overlayItemArray.add(newMyLocationItem);
    }

    /**
     * Sets the footer icon for the stored default module; the names match the btndefault click
     * handler. An empty name shows the home icon. An unknown name sets nothing and leaves the
     * layout's icon.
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
            }

            else if (defaultmodule.equals("Barcode")) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_READ_PHONE_STATE:
                break;
            case MY_WRITE_EXTERNAL_STORAGE_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && gps != null) {
                    Location location = gps.getLocation();
                    double alt = gps.getLatitude();
                    double longi = gps.getLongitude();
                    if (location != null) {
                        updateLoc(location);
                    }

                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (gps != null) {
                        Location location = gps.getLocation();
                        double alt = gps.getLatitude();
                        double longi = gps.getLongitude();
                        if (location != null) {
                            updateLoc(location);
                        }
                    }
                } else {
                    Toast.makeText(TeamModule.this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default:
                return;
        }

        // Phone state and storage results both refresh the device identity
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Build.VERSION.SDK is the API level as a string. Below 29, the telephony device id is
            // read only if READ_PHONE_STATE is held, giving deviceinfo as model + "@" + id. From
            // 29 on, ANDROID_ID is stored in imei and deviceinfo is the model alone.
            int myversion = Integer.valueOf(Build.VERSION.SDK);
            if (myversion < 29) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    imei = telephonyManager.getDeviceId();
                    Log.d("device IMEI number -->", "" + imei);
                    String phoneMake = Build.MODEL;
                    deviceinfo = phoneMake + "@" + imei;
                }
            } else {
                String phoneMake = Build.MODEL;
                imei = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceinfo = phoneMake;
            }
        }
    }

    /**
     * Draws the current-position marker itself and declines every gesture (each override returns
     * false), so taps and presses pass to the map.
     */
    private class MyItemizedIconOverlay extends
            ItemizedIconOverlay<OverlayItem> {
        public MyItemizedIconOverlay(List<OverlayItem> pList,
                                     org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener,
                                     ResourceProxy pResourceProxy) {
            super(pList, pOnItemGestureListener, pResourceProxy);
        }

        @Override
        public void draw(Canvas canvas, MapView mapview, boolean arg2) {
            super.draw(canvas, mapview, arg2);
            // Skipped until setOverlayLoc() has stored a position. The bitmap is decoded again on
            // every draw.
            if (!overlayItemArray.isEmpty()) {
                IGeoPoint in = overlayItemArray.get(0).getPoint();
                Point out = new Point();
                mapview.getProjection().toPixels(in, out);

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
                // Centres the icon on the projected point: for a point at pixel (300, 500) and a
                // 40×40 icon, drawing starts at (280, 480).
                canvas.drawBitmap(bm, out.x - bm.getWidth() / 2, out.y - bm.getHeight() / 2, null);

            }
        }

        public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
            return false;
        }

        public boolean onLongPress(MotionEvent event, MapView mapView) {
            return false;
        }

        @Override
        protected boolean onLongPressHelper(int index, OverlayItem item) {
            return false;
        }
    }

    /**
     * Does nothing if fine location is already granted. When the platform says a rationale should
     * be shown, the request waits until the user presses OK; otherwise it is made at once. The
     * answer comes back under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {


                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(TeamModule.this,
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

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null)
                return;
            StringBuffer sb = new StringBuffer(256);

            // Network, GPS and offline fixes get their own label; every other type is treated as a
            // failure.
            switch (location.getLocType()) {
                case BDLocation.TypeNetWorkLocation:
                    sb.append("Network positioning");
                    break;
                case BDLocation.TypeGpsLocation:
                    sb.append("Satellite positioning");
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
            sb.append(location.getLatitude() + "                                                     ");
            sb.append("                              Longitude: ");
            sb.append(location.getLongitude());


            Double lattitude = location.getLatitude();
            Double logitude = location.getLongitude();
            String lat = String.valueOf(lattitude);
            String longi = String.valueOf(logitude);
            txtlattitue.setText("Latitude : "+lat.substring(0,lat.length()));
            txtlogitude.setText("Longitude : "+longi.substring(0,longi.length()));

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();


        }


    }


    /**
     * Matches by fully qualified class name against the services that ActivityManager reports.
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
     * Writes one row to tbl_loginlogoutlog. The "yyyy-MM-dd HH:mm:ss" stamp is split at its single
     * space into statusdate and statustime. Without READ_PHONE_STATE, the permission is requested
     * and the row still uses the current imei and deviceinfo, which start as "" and null. A
     * company with no id in db is stored as "0". flagUpdate is set to 1.
     */
    private void inserttologinlogoutlog(String status) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        String cdate = "", ctime = "";
        String[] aar = strDate.split(" ");
        cdate = aar[0];
        ctime = aar[1];

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {
            int myversion = Integer.valueOf(Build.VERSION.SDK);
            if (myversion < 29) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                imei = telephonyManager.getDeviceId();

                Log.d("device IMEI number -->", "" + imei);
                String phoneMake = Build.MODEL;

                deviceinfo = phoneMake + "@" + imei;
            } else {
                String phoneMake = Build.MODEL;

                imei = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceinfo = phoneMake;
            }
        }

        // A second clock reading, taken apart from cdate/ctime, fills sqlite_modified_date.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                format(Calendar.getInstance().getTime());
        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", status);

        cv.put("type", userType);

        cv.put("model", deviceinfo);

        String companyid = db.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }

        cv.put("companyid", companyid);

        cv.put("imei", imei);
        cv.put("buildversion", buildversion);
        cv.put("sqlite_modified_date", currentDateTime);
        cv.put("flagUpdate", Integer.valueOf(1));

//insert to sqlite
        db.insertintotable("tbl_loginlogoutlog", cv);

    }

    /**
     * Posts userid, userType and currentcompany to the offline endpoint's test_sync.php and reads
     * the "data" field. A null message, from an exception or a missing field, shows "Test sync
     * failed". "Success" shows success, and any other value shows "Connection failed to server".
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(TeamModule.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... aa) {
            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));

            // A missing or empty company is sent as a single space.
            if (currentcompanyname == null || currentcompanyname.equals("")) {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }


            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "test_sync.php";
            try {
                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser
                        .makeHttpRequest(postReceiverUrl, "post",
                                nameValuePairs1);

                String message1 = json.getString("data");
                message = message1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Stays null when the request or JSON read throws; onPostExecute reads the field,
            // which holds the same value.
            return message;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (message == null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
                aa.setTitle("Crew Desk");
                aa.setMessage("Test sync failed");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                aa.show();
            }

            else if (message.equals("Success")) {
                AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
                aa.setTitle("Crew Desk");
                aa.setMessage("Test sync successful");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                aa.show();
            } else {
                AlertDialog.Builder aa = new AlertDialog.Builder(TeamModule.this);
                aa.setTitle("Crew Desk");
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
     * Downloads the user list for the current company and id. onPreExecute reads the type on the
     * main thread, doInBackground posts and keeps the trimmed body in message, and onPostExecute
     * parses it and rewrites the users file. The GlobalData lists are reloaded only if that
     * succeeds.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        String userTypeInSync="";
        /**
         * A feature the factory rejects is logged and parsing goes on. A SAXException is rethrown,
         * so onPostExecute skips the GlobalData reloads and the old file stays.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {

            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep the parser from resolving external entities; some parsers reject these features
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                Log.e("Error", "" + e.getMessage());
            }
            DocumentBuilder builder = null;
            try {

                builder = factory.newDocumentBuilder();
                d1 = builder.parse(new InputSource(new StringReader(message)));

            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }

            // The old file is removed only after a successful parse, so the fresh download
            // replaces it and a failed parse keeps the previous copy on disk.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }

            // Serialises the parsed DOM back to the same path in UTF-8.
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (message != null && !message.equals("")) {
                try {
                    stringtodoc();
                    // Runs only after stringtodoc() returns normally, so the lists are loaded
                    // after the users file has been rewritten.
                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();
                    String s = GlobalData.personList.size() + "";
                } catch (Exception ex) {
                    Log.e("Exception", "File write failed: " + ex.toString());
                }

            }

        }

        @Override
        protected String doInBackground(Void... params) {
            // The type is turned into the code the server expects: "Admin" → "4", "Manager" → "3",
            // any other type → "1". A null type leaves the code "".
            String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
            String usertypecode = "";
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

            // Encoding POST data
            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                // If encoding fails the request is still sent, without a form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                // log exception
                e.printStackTrace();
            }
            String url = httpPost.getURI().toString();
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();

                if (resEntity != null) {
                    // Trimmed so that a whitespace-only body becomes "" and onPostExecute skips
                    // parsing.
                    message = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            // The result is ignored; onPostExecute works from the message field.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            SharedPreferences.Editor editoruser = prefuserForSync.edit();
            userTypeInSync = prefuserForSync.getString("type", null);

        }


    }


}
