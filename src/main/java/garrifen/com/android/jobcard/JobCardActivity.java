/*
 * Hub screen for the job-card module: it gates each job-card action behind a stored user id, shows
 * the device position on an osmdroid map, and offers a navigation drawer for sync, logout, sign-up
 * and module switching. onCreate reads the login state from the "uerid", "usercompany" and
 * "activeuser" preference files, wires every button and the drawer, and sets up the map overlays.
 * onResume re-reads the user id and type and rebuilds the menu and drawer, so a login made
 * elsewhere shows up on return. The drawer labels built by invalidatedrawerlist must match the
 * exact strings the drawer click handler compares against. Background work runs in two AsyncTasks:
 * TestSync, which shows its reply in a dialog, and down_xml, which replaces a local users XML file
 * and reloads GlobalData.
 */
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
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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

/**
 * Uses the framework Activity and action bar, not an AppCompat base, so the drawer toggle and
 * options menu use the platform APIs throughout.
 */
public class JobCardActivity extends Activity{

    /**
     * Backed by the "usercompany" preference file, which holds the selected company, whether one
     * is assigned and the build version; both logout paths clear it completely.
     */
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String currentcompany,companies,currentcompanyname;

    GPSTracker gps;

    String idnumber,cmpname,buildversion;

    Button btncreatejobcard,btnviewalljobcards,btnmyjobcard,btnpendingjobcards
            ,btnupdatejobcard,btnsignjobcard,btncreatepdfjobcard,btnassignteamlead,btnassignteam
            ,btnassignvehicle;

    TextView btnback,btnnext,btndefault,btnhome;

    /**
     * Editor and reader for the "uerid" preference file, which holds userid, managerid, type and
     * cmpname; prefuser is reassigned during logout before the file is cleared.
     */
    SharedPreferences.Editor editoruser;
    SharedPreferences prefuser;

    ConnectionDetector cd;

    String userType;

    ArrayAdapter<String> add_login;

    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;

    /**
     * Only seeds the adapter created below; invalidatedrawerlist replaces these four entries with
     * the real logged-in or logged-out list before the screen is used.
     */
    ArrayList<String> list_drawer_menu_logedin;

    /**
     * Request code matched in onActivityResult; an activity started for a result with this code
     * triggers the post-selection checks there.
     */
    final public int SELECT_COMPANY_RESULT_CODE=20;
    boolean isComapnyAssigned;

    String userpass;

    TodoDBClass tododb;
    OfflineDBClass db;

    /**
     * Backed by the "activeuser" preference file; logout writes null into its "isactive" key.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    String deviceinfo;
    /**
     * Starts as an empty string so a logout log row still has a value when the phone-state
     * permission has not been granted yet.
     */
    String imei = "";
    String userid = "";
    private Menu mainMenu;

    /**
     * Map controller and view, with the single-marker list that setOverlayLoc fills and
     * MyItemizedIconOverlay.draw reads; the list is shared by reference between those two.
     */
    private IMapController myMapController;
    private MapView myOpenMapView;
    ArrayList<OverlayItem> overlayItemArray;

    /**
     * Timer pair that TimeStop cancels; TimeStop expects startTask to be set whenever startTimer
     * is.
     */
    private TimerTask startTask;
    private Timer startTimer;
    TextView txtlattitue,txtlogitude;
    LocationManager locationManager;
    /**
     * Permission request codes; onRequestPermissionsResult uses these values to tell phone-state,
     * storage and location replies apart.
     */
    final public int REQUEST_READ_PHONE_STATE = 21;
    public static final int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Order matters here: preferences and databases are loaded before setDefaultScreen and
     * invalidatedrawerlist, which read them, and the drawer adapter must exist before
     * invalidatedrawerlist fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_card);

        // Asks for external storage write access up front; the reply arrives in
        // onRequestPermissionsResult under MY_WRITE_EXTERNAL_STORAGE_CODE, where the map is
        // refreshed if a GPS tracker already exists.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , MY_WRITE_EXTERNAL_STORAGE_CODE);
        }
        OpenStreetMapTileProviderConstants.setUserAgentValue("fieldsuite.example");
        // Permit-all thread policy so network and disk calls made on the main thread do not throw.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Setting a second policy replaces the permit-all one; with only penaltyLog, main-thread
        // disk and network access is written to the log instead of being blocked.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        // Session data for the signed-in user; a null userid here means the job-card buttons send
        // the user to the login screen.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
        editoruser = prefuser.edit();

        idnumber=prefuser.getString("userid", null);
        cmpname=prefuser.getString("cmpname", null);
        userType=prefuser.getString("type",null);

        cd=new ConnectionDetector(this);

        // Shows the home-as-up affordance, which onOptionsItemSelected uses to open and close the
        // drawer; the transparent icon hides the app icon next to the empty title.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);

        tododb=new TodoDBClass(this);
        db=new OfflineDBClass(this);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();

        // Cached company fields; currentcompanyname is read again before each drawer rebuild and
        // drawer click, since another screen can change it.
        currentcompany=compniespreferences.getString("currentcompany", null);
        currentcompanyname=compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);
        buildversion=compniespreferences.getString("buildversion",null);


        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        btncreatejobcard=findViewById(R.id.btncreatejobcardm);
        btnviewalljobcards=findViewById(R.id.btnviewalljobcardsm);
        btnmyjobcard=findViewById(R.id.btnmyjobcardsm);
        btnpendingjobcards=findViewById(R.id.btnpendingjobcardsm);
        btnupdatejobcard=findViewById(R.id.btnupdatejobcardm);
        btnsignjobcard=findViewById(R.id.btnsignjobcardm);
        btncreatepdfjobcard=findViewById(R.id.btnprintjobcardm);
        btnback=findViewById(R.id.txtback);
        btnnext=findViewById(R.id.txtnext);
        btndefault=findViewById(R.id.txtdefault);
        btnhome=findViewById(R.id.txthome);
        btnassignteamlead=findViewById(R.id.btnassigntoteamlead);
        btnassignteam=findViewById(R.id.btnassignteam);
        btnassignvehicle=findViewById(R.id.btnassignvehicle);


        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);

        txtlattitue=findViewById(R.id.txtLatitude);
        txtlogitude=findViewById(R.id.txtLongitude);

        // Picks the default-module button icon from the last default module stored in the offline
        // database.
        setDefaultScreen();

        // Drawer toggle that invalidates the options menu on every open and close, which makes the
        // framework call onPrepareOptionsMenu again.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly, R.drawable.toggle_icon,
                R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };

        mdrawerly.setDrawerListener(mdrawertoggle);

        // Seed entries only; the drawer contents are rebuilt by invalidatedrawerlist once the
        // listener is in place.
        list_drawer_menu_logedin = new ArrayList<String>();
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");


        // The adapter wraps list_drawer_menu_logedin directly, so clear and add on add_login
        // change that list as well.
        add_login = new ArrayAdapter<String>(this, R.layout.drawer_list, list_drawer_menu_logedin);
        mdrawerlist.setAdapter(add_login);
        // Handles every drawer entry by comparing its label text with fixed strings, so a label
        // renamed in invalidatedrawerlist stops working here unless changed in both places. The
        // drawer closes first, and the list is rebuilt at the end so a logout or sign-in is shown
        // at once.
        mdrawerlist.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Builds a fragment bundle carrying the tapped label; the transaction is committed
                // with no operations added.
                ref_fragmant rrr = new ref_fragmant();
                Bundle bb = new Bundle();
                mdrawerlist.getAdapter().getItem(arg2).toString();

                bb.putString("name", mdrawerlist.getAdapter().getItem(arg2)
                        .toString());

                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();
                FragmentTransaction ft = fragmangar.beginTransaction();

                ft.commit();

                mdrawerly.closeDrawer(mdrawerlist);

                // If this entry is chosen with a connection, the sync service is started only when
                // it is not already running, and the XML user list is downloaded only when a
                // company name is known.
                if (mdrawerlist
                        .getAdapter()
                        .getItem(arg2)
                        .toString()
                        .equals("Update (Sync)")) {
                    if (cd.isConnectingToInternet()) {
                        Toast.makeText(JobCardActivity.this, "Updating...",
                                Toast.LENGTH_SHORT).show();
                        // Checks the running-service list first so a second tap does not start a
                        // second sync while one is in progress.
                        if (!isMyServiceRunning(Service_SyncWithWebDB.class)) {
                            Intent it2 = new Intent(JobCardActivity.this,
                                    Service_SyncWithWebDB.class);
                            startService(it2);
                        }
                    }

                    // down_xml posts the company name, so it only runs with a non-empty name; it
                    // uses the thread-pool executor so it can run alongside other AsyncTasks
                    // instead of queueing behind them.
                    if (cd.isConnectingToInternet() && currentcompanyname != null
                            && !currentcompanyname.equals("")) {
                        down_xml task = new down_xml();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                // Runs the server round trip in TestSync when online; when offline it only shows
                // an alert asking for a data connection.
                if (mdrawerlist
                        .getAdapter()
                        .getItem(arg2)
                        .toString()
                        .equals("Sync test")) {
                    if (cd.isConnectingToInternet()) {
                        new TestSync().execute();
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                JobCardActivity.this);
                        aa.setTitle("Field Suite");
                        aa.setMessage("Please turn on wifi/data connection");

                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });

                        aa.show();
                    }
                }

                // Full sync happens in FullSyncActivity; CLEAR_TOP brings an existing instance
                // forward instead of stacking a new one.
                if (mdrawerlist
                        .getAdapter()
                        .getItem(arg2)
                        .toString()
                        .equals("Sync (Update)")) {
                    if (cd.isConnectingToInternet()) {
                        Intent it=new Intent(JobCardActivity.this, FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                JobCardActivity.this);
                        aa.setTitle("Field Suite");
                        aa.setMessage("Please turn on wifi/data connection");

                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });

                        aa.show();
                    }
                }

                // Database backup runs in its own screen and, like the other server actions, needs
                // a connection first.
                if (mdrawerlist
                        .getAdapter()
                        .getItem(arg2)
                        .toString()
                        .equals("Backup DB to Server")) {
                    if (cd.isConnectingToInternet()) {

                        Intent it=new Intent(JobCardActivity.this, DatabasebackActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                JobCardActivity.this);
                        aa.setTitle("Field Suite");
                        aa.setMessage("Please turn on wifi/data connection");

                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });

                        aa.show();
                    }
                }

                // Boot screen and home screen entries need no login or connection and just open
                // the matching screen.
                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("Set Default Boot Screen")) {
                    Intent it = new Intent(JobCardActivity.this, SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("Home Screen")) {
                    Intent it = new Intent(JobCardActivity.this, ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                // Logout from the drawer; it follows the same steps as the LOG OUT menu item in
                // onOptionsItemSelected.
                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("LOG OUT")||mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("LOG OUT")) {

                    // Must run before the preferences are cleared, because the log row reads
                    // idnumber, userType and currentcompanyname from fields loaded from them.
                    inserttologinlogoutlog("Logout");

                    editor.putString("isactive", null);
                    editor.commit();

                    // Deleting the stored password is what makes invalidatedrawerlist and
                    // onCreateOptionsMenu switch to their logged-out layouts.
                    tododb.deleteUserPassword();
                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode

                    editoruser = prefuser.edit().clear();

                    editoruser.clear();
                    editoruser.commit();

                    // Clears the "usercompany" file through fresh local handles; the fields
                    // currentcompany and currentcompanyname still hold their old values until they
                    // are read again.
                    SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                    SharedPreferences.Editor editorcompany = compniespreferences.edit();

                    editorcompany.clear();
                    editorcompany.commit();

                    // Push unregistration is handed idnumber before the field is blanked on the
                    // next line.
                    GCMClientManager pushClientManager = new GCMClientManager(JobCardActivity.this, "YOUR_GCM_SENDER_ID", idnumber);
                    pushClientManager.UnregisterInBackground();
                    idnumber = "";
                    userType = null;

                    showdialogokmessage("Field Suite", "Log out successful");
                    invalidateOptionsMenu();
                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("Sign-in")) {
                    Intent it = new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("Device Information")) {
                    startActivity(new Intent(JobCardActivity.this,
                            DeviceManager.class));
                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("New User Signup")) {
                    Intent it = new Intent(JobCardActivity.this, SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                // Without a saved password the user is sent to login first; with one and a
                // connection, manageorg opens, and the "For" = "New" extra is added only when no
                // user type is stored.
                if (mdrawerlist.getAdapter().getItem(arg2).toString()
                        .equals("New Biz Setup")) {
                    if (userpass.equals("")) {
                        Intent it = new Intent(JobCardActivity.this,
                                Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);
                    } else if (cd.isConnectingToInternet()) {
                        if (userType != null) {
                            Intent ii = new Intent(JobCardActivity.this,
                                    manageorg.class);
                            startActivity(ii);
                        } else {
                            Intent ii = new Intent(JobCardActivity.this,
                                    manageorg.class);
                            ii.putExtra("For", "New");
                            startActivity(ii);
                        }
                    } else {
                        Toast.makeText(JobCardActivity.this,
                                "No internet connection", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                // Reloads the company name after the action above, since logout may have cleared
                // the preferences.
                currentcompanyname = compniespreferences.getString("currentcompanyname", null);
                if (currentcompanyname != null) {
                    if (mdrawerlist
                            .getAdapter()
                            .getItem(arg2)
                            .toString()
                            .contains(
                                    currentcompanyname
                                            + " : "
                                            + prefuser
                                            .getString(
                                                    "type",
                                                    ""))) {
                    }
                }
                // Rebuilds the drawer after every entry, so the labels reflect any login, logout
                // or company change the action caused.
                invalidatedrawerlist();
            }

        });

        // Initial fill; this also sets userpass, which the New Biz Setup entry and the options
        // menu depend on.
        invalidatedrawerlist();

        // MAPNIK tiles from OpenStreetMap, which is why a user agent value is set earlier in
        // onCreate.
        myOpenMapView = findViewById(R.id.openmapview);
        myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
        myOpenMapView.setBuiltInZoomControls(true);
        myOpenMapView.setMultiTouchControls(true);
        // The map view ignores clicks and long clicks; the long-click listener below returns true
        // to consume them.
        myOpenMapView.setLongClickable(false);
        myOpenMapView.setClickable(false);

        myOpenMapView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Returning false leaves touch handling to the map itself, so pinch zoom and panning still
        // work.
        myOpenMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        myMapController = myOpenMapView.getController();
        // Starting zoom level 11; updateLoc later recenters without changing the zoom.
        myMapController.setZoom(11);

        //overlay
        ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener
                = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
            // Item gestures are declined on long press and marked handled on single tap, so
            // tapping the marker does nothing else.
            @Override
            public boolean onItemLongPress(int arg0, OverlayItem arg1) {
                return false;
            }

            @Override
            public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                return true; // We 'handled' this event.
            }
        };

        // Holds at most one item, the current position, filled by setOverlayLoc.
        overlayItemArray = new ArrayList<OverlayItem>();

        DefaultResourceProxyImpl defaultResourceProxyImpl = new DefaultResourceProxyImpl(JobCardActivity.this);
        // The overlay gets the same list object that setOverlayLoc edits, so changes show up on
        // the next redraw without re-adding the overlay.
        MyItemizedIconOverlay myItemizedIconOverlay
                = new MyItemizedIconOverlay(overlayItemArray, myOnItemGestureListener, defaultResourceProxyImpl);
        myOpenMapView.getOverlays().add(myItemizedIconOverlay);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        //scale

        ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);

        // Scale bar is added after the position overlay, so it is drawn on top of it.
        myOpenMapView.getOverlays().add(myScaleBarOverlay);


        // Each job-card button below first checks idnumber; null or empty sends the user to
        // Mainlogin with an "activity" extra, otherwise the target screen opens.
        btncreatejobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "createjobcardm");
                    startActivity(it);
                }
                else {
                    Intent it = new Intent(JobCardActivity.this, NewCreateJobCard.class);
                    startActivity(it);
                }
            }
        });

        // View-all and my-job-card screens both receive "activity" = "manual" as an extra.
        btnviewalljobcards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                else {
                    Intent it = new Intent(JobCardActivity.this, Jobcard.class);
                    it.putExtra("activity", "manual");
                    startActivity(it);
                }
            }
        });

        btnmyjobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                else {
                    Intent it = new Intent(JobCardActivity.this, MyJobCardList.class);
                    it.putExtra("activity", "manual");
                    startActivity(it);
                }
            }
        });

        btnpendingjobcards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                else {
                    Intent it = new Intent(JobCardActivity.this, PendingJobCardList.class);
                    startActivity(it);
                }
            }
        });

        btnupdatejobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                else {

                    // Team Lead and User types get a refusal dialog; any other type opens the
                    // update/delete list. userType is expected to be set whenever idnumber is.
                    if(userType.equals("Team Lead") || userType.equals("User")){
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                JobCardActivity.this);
                        aa.setTitle("Field Suite");
                        aa.setMessage("Please Login as a Business Admin / Manager to update a Jobcard");

                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });

                        aa.show();
                    }else {

                        Intent it = new Intent(JobCardActivity.this, listJobCardToUpdateDelete.class);
                        startActivity(it);
                    }
                }
            }
        });

        // Signing uses the same role check and the same update/delete list screen as the update
        // button.
        btnsignjobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                else {
                    if(userType.equals("Team Lead") || userType.equals("User")){
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                JobCardActivity.this);
                        aa.setTitle("Field Suite");
                        aa.setMessage("Please Login as a Business Admin / Manager to update a Jobcard");

                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });

                        aa.show();
                    }else {

                        Intent it = new Intent(JobCardActivity.this, listJobCardToUpdateDelete.class);
                        startActivity(it);
                    }
                }
            }
        });

        // Launches whichever module is stored as the default; empty maps to the module list and
        // any unknown name falls through to ModulesActivity at the end of the chain.
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String defaultmodule=JobCardActivity.this.db.getlastDefualtmodule();
                if(defaultmodule.equals("")||defaultmodule==null){
                    Intent it = new Intent(JobCardActivity.this,
                            ModulesActivity.class);
                    startActivity(it);
                }else {
                    // "Clock Shaka" opens ManagerMain only for a Manager and MainActivity for any
                    // other type, including a missing one.
                    if (defaultmodule.equals("Clock Shaka")) {
                        if(userType!=null) {
                            if ((userType != null) && userType.equals("Manager")) {
                                Intent it = new Intent(JobCardActivity.this, ManagerMain.class);
                                startActivity(it);
                            } else {
                                Intent it = new Intent(JobCardActivity.this, MainActivity.class);
                                startActivity(it);
                            }
                        }else {
                            Intent it = new Intent(JobCardActivity.this, MainActivity.class);
                            startActivity(it);
                        }
                    }

                    else if (defaultmodule.equals("EPWP")) {
                        Intent it = new Intent(JobCardActivity.this, EPWPModuleActivity.class);
                        startActivity(it);
                    }

                    else if (defaultmodule.equals("Admin")) {
                        Intent it = new Intent(JobCardActivity.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    }


                    else if (defaultmodule.equals("Home")) {
                        Intent it = new Intent(JobCardActivity.this,
                                ModulesActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock")) {
                        Intent it = new Intent(JobCardActivity.this, ClockModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock Task")) {
                        // Clock Task opens only with a user id; without one the tap does nothing.
                        if(idnumber!=null) {
                            Intent it = new Intent(JobCardActivity.this, ClockWithTaskActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("Manual Clock")) {
                        Intent it = new Intent(JobCardActivity.this, ManualClockActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Barcode")) {
                        Intent it = new Intent(JobCardActivity.this, BarcodeModuleActivity.class);
                        startActivity(it);
                    }

                    else if (defaultmodule.equals("Manage Admin")) {
                        Intent it = new Intent(JobCardActivity.this, ManageAdminActivity.class);
                        startActivity(it);
                    }

                    else if (defaultmodule.equals("Agri")) {
                        Intent it = new Intent(JobCardActivity.this, AgriActivity.class);
                        startActivity(it);
                    }

                    else if (defaultmodule.equals("Patrol")) {
                        Intent it = new Intent(JobCardActivity.this, PatrolActivity.class);
                        startActivity(it);
                    }

                    else if (defaultmodule.equals("Logistics")) {
                        Intent it = new Intent(JobCardActivity.this, LogisticsActivity.class);
                        startActivity(it);
                    }

                    else if (defaultmodule.equals("Job Card")) {
                        // Choosing Job Card as default starts a new copy of this same screen.
                        Intent it = new Intent(JobCardActivity.this, JobCardActivity.class);
                        startActivity(it);
                    }
                    else {
                        Intent it = new Intent(JobCardActivity.this, ModulesActivity.class);
                        startActivity(it);
                    }
                }
            }
        });

        // Opens the custom module list and finishes this screen so it is not left behind it.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it=new Intent(JobCardActivity.this, CustomModulesActivity.class);
                it.putExtra("activity","home");
                startActivity(it);
                finish();
            }
        });

        // Back just closes this screen and returns to whatever started it.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // PDF creation goes through user selection with "PdfFor" set to "job_card_user".
        btncreatepdfjobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idnumber==null||idnumber.equals("")){
                    Intent it=new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                else {
                    Intent it=new Intent(JobCardActivity.this, SeletUserManager.class);
                    it.putExtra("PdfFor","job_card_user");
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Location is read only when fine location is already granted; otherwise the permission flow
     * starts and the map is updated from onRequestPermissionsResult once granted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {

            gps = new GPSTracker(JobCardActivity.this);
            Location loc= gps.getLocation();
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            // getLocation can return null before any fix, in which case the map keeps its previous
            // center and marker.
            if (loc!=null){
                updateLoc(loc);
            }

        } else {
            // Show rationale and request permission.
            checkLocationPermission();
        }

        // Falls back to managerid when userid is missing, so a manager login still counts as
        // signed in for the job-card buttons.
        idnumber=prefuser.getString("userid", null);
        if(idnumber==null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType=prefuser.getString("type",null);
        // Both refreshes run on each resume so a login or logout done on another screen is
        // reflected here.
        invalidateOptionsMenu();
        invalidatedrawerlist();
    }

    /**
     * Builds the menu from the password and user type: no password shows a Login item and hides
     * logout; with one, the last sync time appears only when the database has a non-empty value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;

        MenuItem item;
        // Refreshes userpass here as well, since the menu can be rebuilt after
        // invalidateOptionsMenu without a drawer rebuild.
        userpass=tododb.getUserPassword();
        if (userpass.equals("")) {

            item = mainMenu.findItem(R.id.action_manageprofile);
            item.setIcon(R.drawable.login);
            item.setTitle("Login");

            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(false);

        } else {

            item = mainMenu.findItem(R.id.action_lastsync);
            item.setVisible(false);
            String lastsyncdate=db.getlastsyncdate();
            if(lastsyncdate!=null && !lastsyncdate.equals("")) {
                item.setVisible(true);
                // The title puts "Last sync:" and the stored date on two lines via the newline.
                String str="Last sync:\n"+lastsyncdate;
                item.setTitle(str);
            }
            item = mainMenu.findItem(R.id.action_manageprofile);
            item.setTitle("Manage Profile");

            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");

        }
        // A stored user type forces LOG OUT visible even without a saved password, and an Admin
        // never sees Manage Profile.
        userType=prefuser.getString("type",null);
        if(userType!=null){
            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");

            if(userType.equals("Admin")){
                item = mainMenu.findItem(R.id.action_manageprofile);
                item.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The action_refresh item is labelled LOG OUT when shown, and performs a full logout; every
     * handled item returns true, and unhandled ones go to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            // The up button toggles the drawer instead of navigating up.
            case android.R.id.home:{
                boolean isdraweropend=mdrawerly.isDrawerOpen(mdrawerlist);
                if(!isdraweropend) {
                    mdrawerly.openDrawer(mdrawerlist);
                }else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }
                break;
            }
            // Managers edit their profile in UpdateManager with "Itself" set, other users in
            // manageuserprofile; both need a connection.
            case R.id.action_manageprofile :{
                if (userpass.equals("")) {
                    Intent it = new Intent(JobCardActivity.this,
                            Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                } else {
                    if (cd.isConnectingToInternet()) {
                        if(userType.equals("Manager")) {
                            Intent ii = new Intent(JobCardActivity.this,
                                    UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);
                        }else{
                            Intent it = new Intent(JobCardActivity.this,
                                    manageuserprofile.class);
                            it.putExtra("activity", "JobcardActivity");
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(JobCardActivity.this,
                                "No internet connection", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            }
            case R.id.action_refresh :{

                // Same order as the drawer logout: the log row is written while session fields are
                // still set, then the stored state is cleared.
                inserttologinlogoutlog("Logout");

                editor.putString("isactive", null);
                editor.commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences(
                        "uerid", MODE_PRIVATE); // 0 - for private mode
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();

                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();

                // Rebuilds the drawer and menu before the dialog so both show the logged-out state
                // behind it.
                invalidatedrawerlist();
                invalidateOptionsMenu();

                showdialogokmessage("Field Suite","Log out successful");

                // Unregistration uses idnumber before it is blanked; userpass is blanked so the
                // Manage Profile item now leads to login.
                new GCMClientManager(JobCardActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                idnumber="";
                userpass="";

                break;
            }
            // The last sync item only shows information, so selecting it does nothing.
            case R.id.action_lastsync :{

                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shared helper for a titled message with a single Ok button that dismisses it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(JobCardActivity.this);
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
     * Cancels and drops both timer objects; it does nothing when no timer is set, so calling it
     * twice is harmless.
     */
    public void TimeStop(){
        if(startTimer!=null) {
            startTimer.cancel();
            startTimer = null;
            startTask.cancel();
            startTask = null;
        }
    }

    /**
     * Closes the offline database on the way out.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        db.close();
    }

    /**
     * Chooses GPS tracking when the GPS provider is enabled and network-based tracking otherwise,
     * with a toast naming the choice.
     */
    private void LocationInit() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(JobCardActivity.this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
        } else {
            Toast.makeText(JobCardActivity.this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
        }
    }

    /**
     * Publishes the latest fix through GlobalData; a null location clears glocal but leaves the
     * last stored coordinates in place.
     */
    private void GetLocationInfo(Location location) {
        if (location != null) {
            GlobalData.glocal = true;
            GlobalData.glat = location.getLatitude();
            GlobalData.glng = location.getLongitude();
        }else {
            GlobalData.glocal = false;
        }
    }

    /**
     * Network-grade tracking: coarse accuracy with enabledOnly set to true, so only a currently
     * enabled provider is picked.
     */
    private void NetLocationInit() {

        String contextvar= Context.LOCATION_SERVICE;
        LocationManager locationManager = (LocationManager) getSystemService(contextvar);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(false);

        String currentProvider = locationManager.getBestProvider(criteria, true);
        Location currentLocation;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Uses the last known fix right away when there is one, then subscribes either way;
            // updates arrive at most every 5000 ms with no minimum distance.
            currentLocation = locationManager
                    .getLastKnownLocation(currentProvider);

            if (currentLocation == null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(currentProvider, 5000, 0, netlocationListener);
                }
            } else {
                GetLocationInfo(currentLocation);
                locationManager.requestLocationUpdates(currentProvider, 5000, 0,
                        netlocationListener);
            }
        }

    }

    /**
     * Listener for Baidu location callbacks that writes the reported latitude and longitude into
     * the two text views; the summary text and MyLocationData it builds are not passed on.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                StringBuffer sb = new StringBuffer(256);
                // Three location types get a named label; any other value is labelled as a
                // failure.
                switch (location.getLocType()) {
                    case 61:
                        sb.append("Satellite positioning");
                        break;
                    case 161:
                        sb.append("Network positioning");
                        break;
                    case 66:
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
                Double lattitude =location.getLatitude();
                Double logitude =location.getLongitude();
                String lat = String.valueOf(lattitude);
                String longi = String.valueOf(logitude);
                txtlattitue.setText("Latitude : "+ lat.substring(0, lat.length()));
                txtlogitude.setText("Longitude : "+ longi.substring(0, longi.length()));
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
            }
        }
    }

    /**
     * GPS tracking with fine accuracy; the missing-permission lint warning is suppressed here and
     * no permission check is made before the calls.
     */
    @SuppressLint("MissingPermission")
    private void GpsLocationInit() {

        String contextvar= Context.LOCATION_SERVICE;
        LocationManager gpslocationManager = (LocationManager) getSystemService(contextvar);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String currentProvider = gpslocationManager.getBestProvider(criteria, true);
        Location gpsLocation = gpslocationManager
                .getLastKnownLocation(currentProvider);

        // With no last known fix, only the subscription is made; otherwise the cached fix is
        // published first. Zero time and distance ask for every update the provider sends.
        if (gpsLocation == null) {
            gpslocationManager.requestLocationUpdates(
                    currentProvider, 0, 0, gpslocationListener);
        }else {
            GetLocationInfo(gpsLocation);
            gpslocationManager.requestLocationUpdates(currentProvider, 0, 0,
                    gpslocationListener);
        }
        // Registers the GPS status listener, whose cases below take no action.
        gpslocationManager.addGpsStatusListener(gpsListener);

    }

    /**
     * Both location listeners pass every new fix to GetLocationInfo and ignore provider enable,
     * disable and status changes.
     */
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
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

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
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    };

    private GpsStatus.Listener gpsListener =  new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    break;
            }
        }
    };

    /**
     * Posts the user id, type and company to the offline test endpoint and reports the reply in a
     * dialog; the progress dialog cannot be cancelled while it runs.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(JobCardActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("userType", userType));
            // A missing or empty company name is sent as a single space instead.
            if (currentcompanyname == null
                    || currentcompanyname.equals("")) {
                nameValuePairs.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                nameValuePairs.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "test_sync.php";

            JSONParser jsonParser = new JSONParser();
            try {
                // Reads the "data" field of the JSON reply; any failure, including a null reply,
                // leaves message null, which onPostExecute treats as a failed test.
                JSONObject jsonObject = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                message=jsonObject.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Reply handling: null shows "Test sync failed", exactly "Success" shows success, and
            // any other text shows "Connection failed to server".
            if (message==null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(JobCardActivity.this);
                aa.setTitle("Field Suite");
                aa.setMessage("Test sync failed");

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

            else if (message.equals("Success")) {
                AlertDialog.Builder aa = new AlertDialog.Builder(JobCardActivity.this);
                aa.setTitle("Field Suite");
                aa.setMessage("Test sync successful");

                aa.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                aa.show();

            } else {
                AlertDialog.Builder aa = new AlertDialog.Builder(JobCardActivity.this);
                aa.setTitle("Field Suite");
                aa.setMessage("Connection failed to server");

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

    }
    /**
     * Downloads the user list XML for the current company and, on the UI thread afterwards, writes
     * it to a local file and reloads the GlobalData lists. The reply travels in the message field,
     * not the task result.
     */
    class down_xml extends AsyncTask<Void,Void, String>{

        String message;
        /**
         * Filled in onPreExecute from the "uerid" file on the UI thread, then read in
         * doInBackground to pick the numeric user type code.
         */
        String userTypeInSync="";

        /**
         * Parses message as XML; a parse error is logged and rethrown, so the old file is left in
         * place when the reply is not valid XML.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException{
            Document d1=null;
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();
            // Entity references are not expanded while the server reply is parsed.
            factory.setExpandEntityReferences(false);
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                d1 = builder.parse(new InputSource(new StringReader(message)));
            } catch (org.xml.sax.SAXException e) {
                Log.e("Error",e.getMessage());
                throw e;
            }
            // The old file is removed only once the reply has parsed, before the new document is
            // written under the same name.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1,"/sdcard/FGTIT/userslist5.xml","utf-8");
        }

        /**
         * Runs only with a non-empty reply. After the file is written, GlobalData creates its
         * directory and reloads files, users and records in that order; any exception in these
         * steps is logged and the remaining loads are skipped.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if((message!=null)&&(!message.equals(""))){
                try {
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
        protected java.lang.String doInBackground(Void... arg0) {

            String postReceiverUrl = getText(R.string.postreceiverurl)+"sendxmldata_25_March_2016.php";
            String usertypecode = "";

            // Maps the stored type to a code: "Admin" gives 4, "Manager" gives 3, any other
            // non-null type gives 1, and a null type sends an empty code.
            if(userTypeInSync!=null) {
                if (userTypeInSync.equals("Admin")) {
                    usertypecode = "4";
                } else if (userTypeInSync.equals("Manager")) {
                    usertypecode = "3";
                } else{
                    usertypecode="1";
                }
            }
            // Create a new HttpClient and Post Header
            HttpClient httpClient = new DefaultHttpClient();

            // Sends idnumber, the type code and the company name as a URL-encoded form post.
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

            String uri = httpPost.getURI().toString();

            // A network failure is only logged, leaving message null so onPostExecute skips the
            // file update.
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {

                    // The reply body is trimmed before it is stored, which is the text stringtodoc
                    // later parses.
                    message = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception ex) {
                Log.e("error", ex.getMessage());
            }

            // Always returns an empty string; the useful result is the message field.
            return "";
        }

        /**
         * Reads the user type fresh on the UI thread just before the background step starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            SharedPreferences.Editor editoruserForSync = prefuserForSync.edit();
            userTypeInSync=prefuserForSync.getString("type",null);
        }
    }

    //overlay

    private void updateLoc(Location loc){

        // Centers the map on the fix, shows both coordinates in the text views, then replaces the
        // marker and forces a redraw so the new marker shows.
        GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());
        myMapController.setCenter(locGeoPoint);
        myMapController.animateTo(locGeoPoint);

        StringBuffer sb = new StringBuffer(256);
        sb.append("Latitude: ");
        sb.append(loc.getLatitude());
        sb.append("  Longitude: ");
        sb.append(loc.getLongitude());

        Double lattitude =loc.getLatitude();
        Double logitude =loc.getLongitude();
        String lat = String.valueOf(lattitude);
        String longi = String.valueOf(logitude);
        txtlattitue.setText("Latitude : "+ lat.substring(0, lat.length()));
        txtlogitude.setText("Longitude : "+ longi.substring(0, longi.length()));



        // The overlay list must be updated before invalidate, since draw reads it.
        setOverlayLoc(loc);
        myOpenMapView.invalidate();

    }

    /**
     * Replaces the marker list with a single "My Location" item, so repeated fixes never add a
     * second marker.
     */
    private void setOverlayLoc(Location overlayloc){
        GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
        overlayItemArray.clear();

        OverlayItem newMyLocationItem = new OverlayItem("My Location", "My Location", overlocGeoPoint);
        overlayItemArray.add(newMyLocationItem);

    }

    /**
     * Draws the current position itself as a bitmap centered on the first overlay item, and
     * declines every tap and long press so they reach the map.
     */
    private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem>{

        public MyItemizedIconOverlay(List<OverlayItem> pList, OnItemGestureListener<OverlayItem> pOnItemGestureListener, ResourceProxy pResourceProxy){super(pList, pOnItemGestureListener, pResourceProxy);}

        @Override
        public void draw(Canvas canvas, MapView mapview, boolean arg2) {
            super.draw(canvas, mapview, arg2);

            // With no fix yet the list is empty and only the base overlay drawing happens.
            if (!overlayItemArray.isEmpty()){

                IGeoPoint in = overlayItemArray.get(0).getPoint();

                Point out = new Point();
                // Projects the geographic point to screen pixels for the current zoom and scroll.
                mapview.getProjection().toPixels(in, out);

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
                // Offsets by half the bitmap size so the image is centered on the point; for a 48
                // pixel wide bitmap at x 200, the left edge lands at 176.
                canvas.drawBitmap(bm,
                        out.x - bm.getWidth()/2, //shift the bitmap center
                        out.y - bm.getHeight()/2, //shift the bitmap center
                        null);
            }

        }

        @Override
        protected boolean onLongPressHelper(int index, OverlayItem item) {
            return false;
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
    }

    /**
     * Sets the default-module button icon from the stored module name; a name with no matching
     * case keeps the icon the layout already set.
     */
    public void setDefaultScreen(){
        String defaultmodule=db.getlastDefualtmodule();
        if(defaultmodule.equals("")||defaultmodule==null){
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);

        }else {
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
        }
    }

    /**
     * Rebuilds the drawer entries from the saved password: an empty password gives the signed-out
     * set, anything else the signed-in set with sync, backup and an identity line. It also
     * refreshes userpass for the rest of the class.
     */
    private void invalidatedrawerlist(){
        userpass = tododb.getUserPassword();

        if (userpass.equals("")) {
            add_login.clear();
            add_login.add("Sign-in");
            add_login.add("New User Signup");
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");

            add_login.add("Device Information");

            // New Biz Setup is offered only to Private User and Admin types, or when no type is
            // stored at all.
            if(userType != null){
                if(userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            }
            else {
                add_login.add("New Biz Setup");
            }
            add_login.notifyDataSetChanged();
        } else {
            add_login.clear();
            add_login.add("LOG OUT");


            add_login.add("Sync (Update)");
            add_login.add("Sync test");

            // The identity line joins company, type and id with " : "; a Manager shows managerid
            // and other types show userid, so company North, type Manager and managerid 17 gives
            // "North : Manager : 17".
            currentcompanyname=compniespreferences.getString("currentcompanyname",null);
            if(currentcompanyname!=null) {
                if(prefuser.getString("type", "").equals("Manager")){
                    add_login.add(currentcompanyname+ " : "
                            + prefuser.getString("type", "")
                            +" : "+ prefuser.getString("managerid", ""));
                }
                else {
                    add_login.add(currentcompanyname + " : "
                            + prefuser.getString("type", "")
                            + " : " + prefuser.getString("userid", ""));
                }
            }
            else{
                // Without a company the line is just type and id, and the same manager rule picks
                // which id key is read.
                add_login.add(prefuser.getString("type", "")
                        + " : "+ prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
            }

            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");

            if(userType != null){
                if(userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }

            }
            else {
                add_login.add("New Biz Setup");
            }
            // Backup is offered only when signed in, and always as the last entry.
            add_login.add("Backup DB to Server");
            // notifyDataSetChanged makes the list view redraw with the replaced entries.
            add_login.notifyDataSetChanged();
        }
    }

    /**
     * Marks the given drawer row as checked when the list exists.
     */
    private void selectItem(int position) {
        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }
    }

    /**
     * Syncs the toggle icon with the drawer's actual open or closed state once the view state is
     * restored.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mdrawertoggle.syncState();
    }

    /**
     * Reads the drawer state, but the menu is returned unchanged from the framework call.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawer_open = mdrawerly.isDrawerOpen(mdrawerlist);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles replies to the three permission requests; each acts only when the first grant result
     * is present and granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE://imei
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Build.VERSION.SDK is a string and is parsed here; below API level 29 the
                    // telephony device id is used and the device info becomes model@id, otherwise
                    // ANDROID_ID is used and the device info is just the model.
                    int version = Integer.valueOf(Build.VERSION.SDK);
                    if (version < 29) {
                        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                        if (ActivityCompat.checkSelfPermission(JobCardActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            imei = telephonyManager.getDeviceId();
                            Log.d("device IMEI number -->", String.valueOf(imei));
                            String model = android.os.Build.MODEL;
                            deviceinfo = model+ "@" + imei;
                        }
                    } else {
                        String model = android.os.Build.MODEL;
                        imei = Settings.Secure.getString(JobCardActivity.this.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        deviceinfo = model;
                    }
                }
                break;
            }
            // Location grant: updates the map immediately instead of waiting for the next
            // onResume; a denial only shows a toast.
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // the tracker is only created in onResume once the permission is held
                    if (gps == null) {
                        // Creates the tracker here when onResume never did, since the permission
                        // was missing then.
                        gps = new GPSTracker(JobCardActivity.this);
                    }
                    Location loc = gps.getLocation();
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    if (loc != null) {
                        updateLoc(loc);
                    }

                } else {

                    Toast.makeText(JobCardActivity.this, "permission denied",
                            Toast.LENGTH_LONG).show();
                }
                break;
            // Storage grant only refreshes the map when a GPS tracker already exists from an
            // earlier location grant.
            case MY_WRITE_EXTERNAL_STORAGE_CODE:
                if (gps != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Location loc= gps.getLocation();
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    if (loc!=null){
                        updateLoc(loc);
                    }

                }
                return;
        }
    }

    /**
     * Requests fine location, showing an explanation dialog first when the system says one is due;
     * the answer comes back through onRequestPermissionsResult under
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(JobCardActivity.this,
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
                        MY_PERMISSIONS_REQUEST_LOCATION
                );
            }
        }
    }

    /**
     * Looks through every running service for one whose class name equals the given class's name.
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
     * Writes one row to tbl_loginlogoutlog with the user, date, time, status, device and company,
     * marked with flagUpdate 1.
     */
    private void inserttologinlogoutlog(String str){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        // Splits the "yyyy-MM-dd HH:mm:ss" text at its single space, so index 0 is the date part
        // and index 1 the time part.
        String aar[] = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];

        // Without phone-state permission the request is only started; this row is still written
        // with whatever imei and deviceinfo already hold, and the reply fills them in for later
        // calls.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        } else {
            // Same device-id rule as the phone-state permission reply: the telephony id below API
            // level 29, ANDROID_ID otherwise.
            int myversion = Integer.valueOf(Build.VERSION.SDK);
            if (myversion < 29) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String model = android.os.Build.MODEL;
                deviceinfo = model + "@" + imei;
            } else {
                String model = android.os.Build.MODEL;
                imei = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceinfo = model;
            }
        }

        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", str);
        cv.put("type", userType);
        cv.put("model", deviceinfo);
        // Looks up the company id by name; an empty result is stored as "0".
        String companyid = db.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }
        cv.put("companyid", companyid);
        cv.put("imei", imei);
        cv.put("buildversion", buildversion);
        cv.put("sqlite_modified_date", currentDateTime);
        cv.put("flagUpdate", 1);

        db.insertintotable("tbl_loginlogoutlog", cv);
    }

    /**
     * After a company-selection result, a Private User is sent back to login with this screen
     * named in the "activity" extra; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case SELECT_COMPANY_RESULT_CODE:
            {
                String comingfromactivity=getIntent().getStringExtra("activity");
                // Reloads the type from preferences because the started activity may have changed
                // it.
                userType=prefuser.getString("type",null);
                if(userType.equals("Private User")) {
                    Intent it = new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
                if(requestCode==6){
                    Intent it = new Intent(JobCardActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobcardActivity");
                    startActivity(it);
                }
            }
            break;
            default:
                break;
        }
    }
}
