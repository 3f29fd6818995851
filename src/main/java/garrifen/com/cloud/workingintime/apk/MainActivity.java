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
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Main screen holding the clock-in/out and job card views, a map, and location sources from the
 * Baidu client, the Google fused provider and the platform LocationManager.
 */
public class MainActivity extends Activity {

    LinearLayout LayoutClockIN_OUT, Layout_DATA;
    TextView txtLatitude, txtLongitude, txtcurrentclockin,txtjobcardcount,callweb;
    private BaiduMap mBaiduMap;
    private MapView myOpenMapView;
    private IMapController myMapController;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Menu mainMenu;
    ArrayList<OverlayItem> overlayItemArray;
    String imei = "";
    /**
     * Request codes 21, 20, 34, 1, 90, 99 and 3 are matched against results returned to this
     * activity, so each must stay distinct from the others.
     */
    public final int REQUEST_READ_PHONE_STATE = 21;
    String DefaultAcivity = "";
    boolean islogin = false;
    ConnectionDetector cd;
    private TextView txtView;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;
    private String btAddress = "";
    private long exitTime = 0;
    String myDate = "";
    String idnumber = "";
    String userType = "";
    TodoDBClass tododb;
    OfflineDBClass offlinedb;
    private boolean soundflag=false;
    TextView txttimer,txttimediff;
    Button btnclockwithnote, btnmyjobcards, btnsignjobcard,btncreatejobcard;
    Thread datetimeseterthread;
    private Button scanvehicledisk, btn3,btnmyclockinsec;
    private Button btn01,btn02,btn03;
    private Button loginwithfinger;
    private static final int Clock_with_Photo = 3;
    TextView btnhome,btnnext,btnback,btndefault;
    View viewline;
    String userpass;
    TextView txtmyjobcardssec,txtcurrentjobcardsection;
    Intent offlineactivity;
    Button manullock;
    ArrayAdapter<String> add_login;
    String companies;
    String currentcompany,currentcompanyname;
    boolean isComapnyAssigned;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    ArrayList<String> list_drawer_menu_logedin;
    ArrayList<String> list_drawer_menu_notloged;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * A no-arg Handler binds to the looper of the thread that creates it; field initializers run
     * while the activity is constructed on the main thread, so posted work runs on the UI thread.
     */
    Handler mHandler = new Handler();
    Handler mHandler1 = new Handler();
    private Location mCurrentLocation;
    boolean flag = true;
    private TimerTask startTask;
    private Timer startTimer;
    Handler startHandler;
    Thread getdatathred;
    Thread thread;
    Thread refreshthread;
    String mtitle="";
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final String TAG = MainActivity.class.getSimpleName();
    private FusedLocationProviderClient mFusedLocationClient;
    private PowerManager.WakeLock wakeLock;
    TextView onofflocation;
    Location clocation;
    Double logitude;
    Double lattitude;
    String deviceinfo;
    TextView txtClockInToday, txtLmonthCmonth, txtLmonthCmonthLayout1,txtClockInTIMEDATE,txtClockOutTIMEDATE;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Both intervals are 10000 ms (10 s), so fused updates are requested every 10 s and never
     * delivered faster than that.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final int RE_WORK0 = 0;
    private static final int RE_WORK1 = 1;
    private static final int RE_WORK2 = 2;
    /**
     * Equals Integer.MIN_VALUE, so only the top bit (0x80000000) is set; it reads as negative
     * because Java ints are signed, and combining it with other flags by OR keeps that single bit.
     */
    private static final int FLAG_HOMEKEY_DISPATCHED = -2147483648;

    private SoundPool soundPool;
    private int soundIda;
    private int soundIdb;
    public Thread myThread=null;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Starts as false rather than null, so unboxing it in a condition cannot throw.
     */
    private Boolean mRequestingLocationUpdates = false;
    GPSTracker gps;
    private static final int REQUEST_CHECK_SETTINGS = 1;

    LocationManager locationManager;
    public static final int MY_WRITE_EXTERNAL_STORAGE_CODE = 90;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    jobcardModel obj = new jobcardModel();
    String buildversion = "";

    /**
     * Network and GPS fixes both go through GetLocationInfo, so a change there affects fixes from
     * either provider.
     */
    private LocationListener netlocationListener =new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            GetLocationInfo(location);
        }
        // Provider on/off changes are ignored; only new fixes are acted on.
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
    private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                default:
                    return;
            }
        }
    };

}
