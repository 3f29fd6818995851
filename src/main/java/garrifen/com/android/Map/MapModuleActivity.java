package garrifen.com.android.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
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
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.GCMClientManager;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;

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
import java.util.ArrayList;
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

public class MapModuleActivity extends Activity {
	MyItemizedIconOverlay myItemizedIconOverlay;

	Button btnstartperimeter,btnstopperimter;
	/**
	 * Cancelled as a pair by TimeStop.
	 */
	private Timer startTimer;
	private TimerTask startTask;
	Handler startHandler;
	/**
	 * The perimeter recording thread. Start interrupts whatever is here before replacing it, and
	 * stop interrupts it and sets the field back to null, so a previous loop ends at its next
	 * sleep at the latest.
	 */
	Thread Backgroundthread;
	String currentcompany,currentcompanyname;
	String idnumber;
	private SharedPreferences.Editor editorcompany;
	private SharedPreferences compniespreferences;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	/**
	 * Session number the recording thread writes with each row. Start sets it to one past the
	 * largest stored session id before launching the thread, which reads the field afresh on every
	 * pass.
	 */
	int sessionid = 0;
	String mtitle = "";
	TextView txtlattitue,txtlogitude;
	OfflineDBClass db;

	/**
	 * Rebuilt by insertLatLng on the recording thread from all rows of the current session, one
	 * PerimeterModel per row.
	 */
	ArrayList<PerimeterModel> perimeterlist;
	ConnectionDetector cd;
	TextView btnback,btnnext,btndefault,btnhome;
	private IMapController myMapController;
	ActionBarDrawerToggle mdrawertoggle;
	DrawerLayout mdrawerly;
	ListView mdrawerlist;
	ArrayAdapter<String> add_login;
	ArrayList<String> list_drawer_menu_logedin,list_drawer_menu_notloged;
	TodoDBClass tododb;
	private Menu mainMenu;
	String userpass,userType;
	GPSTracker gps;
	String cmpname;
	LocationManager locationManager;
	/**
	 * Backing list of the map's icon overlay. setOverlayLoc replaces its content with the single
	 * "My Location" item, insertLatLng appends the session markers after it, and
	 * MyItemizedIconOverlay draws its bitmap at item 0.
	 */
	ArrayList<OverlayItem> overlayItemArray;
	/**
	 * Markers that the last insertLatLng pass added to overlayItemArray, kept so the next pass can
	 * remove exactly those before adding the new set; only changed on the UI thread.
	 */
	ArrayList<OverlayItem> perimeteritems = new ArrayList<OverlayItem>();
	ItemizedIconOverlay<OverlayItem> anotherItemizedIconOverlay;
	org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener;
	private SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Picks fine GPS tracking when the GPS provider is enabled and coarse network tracking
	 * otherwise, with a toast naming the choice. Both paths publish fixes through GetLocationInfo
	 * into GlobalData.
	 */
	private void LocationInit(){
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			Toast.makeText(this, "GPS Location", Toast.LENGTH_SHORT).show();
			GpsLocationInit();
		}else{
			Toast.makeText(this, "Net Location", Toast.LENGTH_SHORT).show();
			NetLocationInit();
		}
	}

	/**
	 * Publishes a fix into the static GlobalData fields. A null fix only clears glocal, so glat
	 * and glng keep the last good values and readers have to check glocal first.
	 */
	private void GetLocationInfo(Location locate){
		if(locate!=null){
			GlobalData.glocal=true;
			GlobalData.glat=locate.getLatitude();
			GlobalData.glng=locate.getLongitude();
		}else{
			GlobalData.glocal=false;
		}
	}
	/**
	 * Forwards each network fix to GetLocationInfo; provider and status changes are ignored.
	 */
	private LocationListener netlocationListener = new LocationListener(){
		public void onLocationChanged(Location loc) {
			GetLocationInfo(loc);
		}
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int
				status, Bundle extras) {
		}
	};

	/**
	 * Asks for the best enabled provider at coarse accuracy. When either location permission is
	 * granted, it publishes the last known fix if there is one, and in both branches registers
	 * netlocationListener for updates at most every 5000 ms with no minimum distance. Without
	 * either permission nothing is registered and GlobalData is left as it was.
	 */
	private void NetLocationInit(){
		LocationManager netlocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Criteria netcriteria = new Criteria();
		netcriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		netcriteria.setAltitudeRequired(false);
		netcriteria.setBearingRequired(false);
		netcriteria.setCostAllowed(true);
		netcriteria.setPowerRequirement(Criteria.POWER_HIGH);
		netcriteria.setSpeedRequired(false);
		String netprovider = netlocationManager.getBestProvider(netcriteria,true);

		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			Location netlocate = netlocationManager.getLastKnownLocation(netprovider);
			if(netlocate==null){
				if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					netlocationManager.requestLocationUpdates(netprovider, 5000, 0, netlocationListener);
				}
			}else{
				GetLocationInfo(netlocate);
				if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					netlocationManager.requestLocationUpdates(netprovider, 5000, 0, netlocationListener);
				}
			}
		}
	}
	/**
	 * Same forwarding as netlocationListener, for the GPS path.
	 */
	private LocationListener gpslocationListener = new LocationListener(){
		public void onLocationChanged(Location loc) {
			GetLocationInfo(loc);
		}
		public void onProviderDisabled(String provider) {

		}
		public void onProviderEnabled(String provider) {

		}
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Registered by GpsLocationInit; each of the three handled events reaches a break with no
	 * other effect.
	 */
	private GpsStatus.Listener gpsListener = new GpsStatus.Listener(){
		@Override
		public void onGpsStatusChanged(int event) {
			switch(event){
				case GpsStatus.GPS_EVENT_STARTED:
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					break;
			}
		}
	};
	/**
	 * Fine-accuracy counterpart of NetLocationInit. Updates are requested with 0 ms and 0 m
	 * minimums, so gpslocationListener receives every fix the provider delivers, and the GPS
	 * status listener is added in the same permission branch. A last known fix, when present, is
	 * published before the first update arrives.
	 */
	private void GpsLocationInit(){
		LocationManager gpslocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Criteria gpscriteria = new Criteria();
		gpscriteria.setAccuracy(Criteria.ACCURACY_FINE);
		gpscriteria.setAltitudeRequired(false);
		gpscriteria.setBearingRequired(false);
		gpscriteria.setCostAllowed(true);
		gpscriteria.setPowerRequirement(Criteria.POWER_LOW);
		String gpsprovider = gpslocationManager.getBestProvider(gpscriteria,true);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			Location gpslocate = gpslocationManager.getLastKnownLocation(gpsprovider);
			if(gpslocate==null){
				gpslocationManager.requestLocationUpdates(gpsprovider, 0, 0, gpslocationListener);
			}else{
				GetLocationInfo(gpslocate);
				gpslocationManager.requestLocationUpdates(gpsprovider, 0, 0, gpslocationListener);
			}
			gpslocationManager.addGpsStatusListener(gpsListener);
		}
	}
	String companies;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_module);
		// Sets the HTTP user agent osmdroid sends with tile downloads; it is set before the map
		// view below starts requesting tiles.
		OpenStreetMapTileProviderConstants.setUserAgentValue("garrifen.com");
		// Two thread policies are set in turn. The second replaces the permit-all one, so disk and
		// network access on the main thread is detected and logged rather than blocked.
		StrictMode.ThreadPolicy policy = new
				StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// The "uerid" file holds the signed-in user's id, company name and type; logout clears it,
		// and onResume rereads the id and type.
		prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser=prefuser.edit();
		idnumber=prefuser.getString("userid", null);
		cmpname=prefuser.getString("cmpname", null);
		userType=prefuser.getString("type", null);
		cd=new ConnectionDetector(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);
		tododb= new TodoDBClass(this);
		db=new OfflineDBClass(this);
		// The "usercompany" file holds the selected company's id and name and whether a company is
		// assigned; invalidatedrawerlist reads the name again on every rebuild.
		compniespreferences=getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany=compniespreferences.edit();
		currentcompany=compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);

		// Only "isactive" is written to this file here, set to null on logout.
		pref=getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
		editor=pref.edit();
		btnback=findViewById(R.id.txtback);
		btnnext=findViewById(R.id.txtnext);
		btndefault=findViewById(R.id.txtdefault);
		btnhome=findViewById(R.id.txthome);
		mdrawerly=findViewById(R.id.drawer_layout);
		mdrawerlist=findViewById(R.id.drawer_list);
		perimeterlist=new ArrayList<>();
		txtlattitue=findViewById(R.id.txtLatitude);
		txtlogitude=findViewById(R.id.txtLongitude);
		btnstartperimeter=findViewById(R.id.btnstartperimeter);
		btnstopperimter=findViewById(R.id.btnstopperimeter);

		//set default boot screen
		setDefaultScreen();

		// Drawer toggle that redraws the action-bar menu on open and close; onPostCreate calls
		// syncState so the icon matches the restored drawer state.
		mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly //DrawerLayout object
				, R.drawable.toggle_icon  //nav menu toggle icon
				, R.string.drawer_open, // nav drawer open - description for accessibility
				R.string.drawer_close// nav drawer close - description for accessibility
		) {
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};
		mdrawerly.setDrawerListener(mdrawertoggle);

		// Only the adapter's first content; invalidatedrawerlist at the end of onCreate clears it
		// and fills in the signed-in or signed-out list.
		list_drawer_menu_logedin=new ArrayList<>();
		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");
		list_drawer_menu_logedin.add("Device Information");

		// Shared by the click handler and invalidatedrawerlist, which clear and refill it in
		// place, so the adapter has to stay backed by a growable list.
		add_login=new ArrayAdapter<String>(this,R.layout.drawer_list,list_drawer_menu_logedin);
		mdrawerlist.setAdapter(add_login);

		// Each label is tested in its own if, and no label appears in two branches, so one action
		// runs per click. Labels no branch knows, such as the identity line, only lead to the
		// rebuild at the end.
		mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ref_fragmant rrr=new ref_fragmant();
				Bundle bb=new Bundle();
				mdrawerlist.getAdapter().getItem(arg2).toString();
				bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());
				rrr.setArguments(bb);
				FragmentManager fragmangar=getFragmentManager();
				FragmentTransaction ft;
				ft=fragmangar.beginTransaction();
				ft.commit();

				mdrawerly.closeDrawer(mdrawerlist);

				//if user select update
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Update (Sync)")){

					// Stopping and then starting Service_SyncWithWebDB restarts it even when it is
					// already running.
					if(cd.isConnectingToInternet()){
						Toast.makeText(MapModuleActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
						stopService(new Intent(MapModuleActivity.this,Service_SyncWithWebDB.class));
						startService(new Intent(MapModuleActivity.this,Service_SyncWithWebDB.class));

					}

					// The XML user list is only downloaded with a connection and a non-empty
					// company name. The thread-pool executor lets it run alongside other
					// AsyncTasks instead of queueing behind them.
					if(cd.isConnectingToInternet() && currentcompanyname!=null && !currentcompanyname.equals("")){

						down_xml task=new down_xml();
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}

				}



				//set default boot screen
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen")){

					Intent it=new Intent(MapModuleActivity.this,SetDefaultModuleActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				//home screen
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen")){

					Intent it=new Intent(MapModuleActivity.this,ModulesActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}


				//show device information

				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information")){
					startActivity(new Intent(MapModuleActivity.this,DeviceManager.class));
				}



				// Logout clears the active flag, the stored password, the user preferences and the
				// company preferences, in that order. The GCM unregister still gets the user id
				// because idnumber is a field read before the clear. The rebuild at the end of
				// this handler then finds no password and shows the signed-out list.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")){
					//perform logout operations
					editor.putString("isactive", null).commit();
					tododb.deleteUserPassword();
					prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
					editoruser=prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();

					//clear company preferences
					SharedPreferences compniespreferences=getApplicationContext().getSharedPreferences(
							"usercompany", MODE_PRIVATE);
					SharedPreferences.Editor editorcompany=compniespreferences.edit();
					editorcompany.clear();
					editorcompany.commit();

					//unregister from GCM
					GCMClientManager pushClientManager = new GCMClientManager(MapModuleActivity.this, "YOUR_GCM_SENDER_ID",idnumber);
					pushClientManager.UnregisterInBackground();

					showdialogokmessage("Asset Impi", "Log out successful");
					invalidateOptionsMenu();

				}

				// Mainlogin is told which screen sent it through the "activity" extra.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in")){

					Intent it=new Intent(MapModuleActivity.this,Mainlogin.class);
					it.putExtra("activity", "MapModule");
					startActivity(it);
				}

				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup")){
					Intent it=new Intent(MapModuleActivity.this,SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}

				// userpass is the password last read by invalidatedrawerlist or
				// onCreateOptionsMenu; an empty one sends the user to sign in with "org" as the
				// caller. When signed in and online, manageorg opens, with "For" set to "New" only
				// when no user type is stored.
				if(mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup")){

					if(userpass.equals("")){
						Intent it=new Intent(MapModuleActivity.this,Mainlogin.class);
						it.putExtra("activity", "org");
						startActivity(it);
					}else {
						if (cd.isConnectingToInternet()) {

							if(userType!=null){
								Intent ii = new Intent(MapModuleActivity.this, manageorg.class);
								startActivity(ii);
							} else {
								Intent ii = new Intent(MapModuleActivity.this, manageorg.class);
								ii.putExtra("For","New");
								startActivity(ii);
							}


						} else {
							Toast.makeText(MapModuleActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
						}
					}

				}
				// Reread because a logout above may have cleared the company preferences.
				currentcompanyname=compniespreferences.getString("currentcompanyname", null);
				if(currentcompanyname!=null && mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname+" : "+ prefuser.getString("type", ""))){
				}

				// Every click ends by rebuilding the drawer, so it reflects any login change the
				// branches made.
				invalidatedrawerlist();
			}
		});
		invalidatedrawerlist();

		//OSM
		myOpenMapView = findViewById(R.id.openmapview);
		// MAPNIK tiles, with zoom buttons and pinch zoom enabled.
		myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);

		myOpenMapView.setBuiltInZoomControls(true);
		myOpenMapView.setMultiTouchControls(true);
		myOpenMapView.setLongClickable(false);
		myOpenMapView.setClickable(false);
		// Returning true consumes a long press so nothing else reacts to it.
		myOpenMapView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Returning false leaves every touch to the map view's own handling, so panning and
		// zooming keep working.
		myOpenMapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		myMapController = myOpenMapView.getController();
		// Starting zoom; the centre stays at the map default until updateLoc moves it to a fix.
		myMapController.setZoom(11);

		overlayItemArray = new ArrayList<OverlayItem>();

		// Both callbacks return false, so taps and long presses on markers are not consumed and
		// open nothing.
		myOnItemGestureListener
				= new org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<OverlayItem>(){
			@Override
			public boolean onItemLongPress(int arg0, OverlayItem arg1) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int arg0, OverlayItem arg1) {
				return false;
			}};


		new DefaultResourceProxyImpl(this);

		// The overlay is built over overlayItemArray. insertLatLng later swaps this object for a
		// new one over the same list, removing the old one from the map first.
		anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(this, overlayItemArray, myOnItemGestureListener);
		myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);



		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


		ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView) ;
		myOpenMapView.getOverlays().add(myScaleBarOverlay) ;



		//on click listeners
		btndefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String defaultmodule="";
				defaultmodule=db.getlastDefualtmodule();
				if(!defaultmodule.equals("") && defaultmodule!=null){
					if(defaultmodule.equals("Clock Shaka")){
						Intent it=new Intent(MapModuleActivity.this,MainActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("EPWP")){
						Intent it=new Intent(MapModuleActivity.this,EPWPModuleActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Admin")){
						Intent it=new Intent(MapModuleActivity.this,ExpandableTodoManagerAdmin.class);
						startActivity(it);
					}else if(defaultmodule.equals("Home")){
						Intent it=new Intent(MapModuleActivity.this,ModulesActivity.class);
						startActivity(it);
					}
				}else {
					//no module set as default
					Intent it=new Intent(MapModuleActivity.this,ModulesActivity.class);
					startActivity(it);
				}

			}
		});
		// Unlike the drawer's Home Screen item, this finishes the map screen after opening
		// ModulesActivity with "home" as the caller.
		btnhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(MapModuleActivity.this,ModulesActivity.class);
				it.putExtra("activity", "home");
				startActivity(it);
				finish();
			}
		});

		btnstartperimeter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// a recording still running is ended first, as stop ends it
				if (Backgroundthread != null) {
					Backgroundthread.interrupt();
				}

				// One past the largest stored session: no rows gives "" and session 1, while a
				// stored maximum of "7" gives 8. A non-numeric value makes parseInt throw on the
				// UI thread.
				String maxsessionid = db.getMaxSessionID();
				if (maxsessionid.equals("")) {
					sessionid = 1;
				} else {
					sessionid = Integer.parseInt(maxsessionid) + 1;
				}

				// records the current position every 30 seconds until interrupted
				Backgroundthread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The first row is written at once. An interrupt during the sleep ends the
						// loop. An interrupt during insertLatLng leaves the interrupt flag set, so
						// the next sleep throws at once and the loop ends without another row.
						while (true) {
							insertLatLng(String.valueOf(sessionid));
							try {
								Thread.sleep(30000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return;
							}
						}
					}
				});
				Backgroundthread.start();

			}
		});
		btnstopperimter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second press finds null and does nothing.
				if (Backgroundthread != null) {
					Backgroundthread.interrupt();
					Backgroundthread = null;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new GPSTracker on every resume; insertLatLng on the recording thread reads whichever
		// instance this field holds at the time.
		gps=new GPSTracker(this);
		Location loc=gps.getLocation();
		double la=gps.getLatitude();
		double lo=gps.getLongitude();
		// With no fix yet, the map keeps its current centre and labels.
		if(loc!=null){
			updateLoc(loc);
		}
		// Falls back to the "managerid" key when no "userid" is stored. Menu and drawer are
		// rebuilt here so login changes made on other screens show on return.
		idnumber=prefuser.getString("userid", null);
		if(idnumber==null){
			idnumber=prefuser.getString("managerid", null);
		}
		userType=prefuser.getString("type", null);
		invalidateOptionsMenu();
		invalidatedrawerlist();
	}

	//ACTION BAR MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Signed out (empty stored password): the profile item becomes Login and the logout item
		// is hidden. Signed in: the last-sync item shows "Last sync:" and the date on a new line
		// only when the offline database has a non-empty date, and the refresh item becomes LOG
		// OUT.
		mainMenu=menu;
		userpass=tododb.getUserPassword();
		if(userpass.equals("")){
			MenuItem refreshItem = mainMenu.findItem(R.id.action_manageprofile);
			refreshItem.setIcon(R.drawable.login);
			refreshItem.setTitle("Login");
			refreshItem = mainMenu.findItem(R.id.action_refresh);
			refreshItem.setVisible(false);//disable logout item
		}else{
			MenuItem refreshItem = mainMenu.findItem(R.id.action_lastsync);
			refreshItem.setVisible(false);

			String lastsyncdate="";
			lastsyncdate=db.getlastsyncdate();
			if(lastsyncdate!=null && !lastsyncdate.equals("")){
				refreshItem.setVisible(true);
				String temp="Last sync:\n"+ lastsyncdate;
				refreshItem.setTitle(temp);
			}

			refreshItem = mainMenu.findItem(R.id.action_manageprofile);
			refreshItem.setTitle("Manage Profile");

			refreshItem = mainMenu.findItem(R.id.action_refresh);
			refreshItem.setVisible(true);//enable logout item
			refreshItem.setIcon(R.drawable.logout);
			refreshItem.setTitle("LOG OUT");
		}
		// A stored user type shows LOG OUT even when no password is stored, and an Admin gets no
		// profile item.
		userType=prefuser.getString("type", null);
		if(userType!=null){
			MenuItem refreshItem = mainMenu.findItem(R.id.action_refresh);
			refreshItem.setVisible(true);//enable logout item
			refreshItem.setIcon(R.drawable.logout);
			refreshItem.setTitle("LOG OUT");

			if (userType.equals("Admin")){
				MenuItem profilemenu=mainMenu.findItem(R.id.action_manageprofile);
				profilemenu.setVisible(false);

			}
		}
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id){
			// Toggles the drawer, then has no break and runs on into the action_lastsync case,
			// whose break leads to returning true.
			case android.R.id.home:
				boolean isdraweropend=mdrawerly.isDrawerOpen(mdrawerlist);
				if(!isdraweropend){
					mdrawerly.openDrawer(mdrawerlist);
				}else {
					mdrawerly.closeDrawer(mdrawerlist);
				}
			case R.id.action_lastsync:
				break;
			case R.id.action_manageprofile:
				// Same routing as the drawer: Login when signed out, the profile screen when
				// online, a toast otherwise.
				if(userpass.equals("")){
					Intent it=new Intent(MapModuleActivity.this,Mainlogin.class);
					it.putExtra("activity", "MapModule");
					startActivity(it);
				}else {
					if (cd.isConnectingToInternet()) {
						Intent it = new Intent(MapModuleActivity.this, manageuserprofile.class);
						it.putExtra("activity", "MapModule");

						startActivity(it);
					} else {
						Toast.makeText(MapModuleActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
					}
				}
				return true;
			case R.id.action_refresh:

				// Same logout steps as the drawer handler, but drawer and menu are rebuilt before
				// the dialog. GCMClientManager receives idnumber before it and userpass are
				// emptied on the following lines.
				editor.putString("isactive", null).commit();
				tododb.deleteUserPassword();
				prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
				editoruser=prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();

				//clear company preferences
				SharedPreferences compniespreferences=getApplicationContext().getSharedPreferences(
						"usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany=compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();

				invalidatedrawerlist();
				invalidateOptionsMenu();
				showdialogokmessage("Asset Impi", "Log out successful");
				new GCMClientManager(MapModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
				idnumber="";
				userpass="";
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * One-button dialog; Ok only dismisses it.
	 */
	public void showdialogokmessage(String title,String message){
		AlertDialog.Builder aa=new AlertDialog.Builder(MapModuleActivity.this);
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
	 * Cancels the timer and its task together and nulls both, so a second call does nothing.
	 */
	public void TimeStop() {
		if (startTimer != null) {
			startTimer.cancel();
			startTimer = null;
			startTask.cancel();
			startTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the recording ends with the screen
		if (Backgroundthread != null) {
			Backgroundthread.interrupt();
		}
		finish();
	}
	/**
	 * Centres the map on the fix and shows shortened coordinates. It then moves the "My Location"
	 * item and invalidates the view so the change is drawn.
	 */
	private void updateLoc(Location loc){
		GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());
		myMapController.setCenter(locGeoPoint);

		Log.e("lotitude", loc.getLatitude()+"");
		Log.e("Longitude", loc.getLongitude()+"");

		StringBuffer sb = new StringBuffer(256);
		sb.append("Latitude: ");
		sb.append(loc.getLatitude());
		sb.append("  ");
		sb.append("Longitude: ");
		sb.append(loc.getLongitude());

		Double lattitude=loc.getLatitude();
		Double logitude=loc.getLongitude();

		String lat=String.valueOf(lattitude);
		String longi= String.valueOf(logitude);

		// Keeps the first eight characters, sign and point included: -33.924869 becomes
		// "-33.9248"; a shorter text such as 12.5 is shown whole.
		txtlattitue.setText("Latitude : "+lat.substring(0, Math.min(8, lat.length())));
		txtlogitude.setText("Longitude : " + longi.substring(0, Math.min(8, longi.length())));

		setOverlayLoc(loc);
		myOpenMapView.invalidate();
	}

	/**
	 * Clearing drops every item, including session markers insertLatLng added, until its next pass
	 * puts them back. The new "My Location" item is then item 0, where MyItemizedIconOverlay draws
	 * its bitmap.
	 */
	private void setOverlayLoc(Location overlayloc){
		GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);

		overlayItemArray.clear();

		OverlayItem newMyLocationItem = new OverlayItem(
				"My Location", "My Location", overlocGeoPoint);
		overlayItemArray.add(newMyLocationItem);

	}

	/**
	 * Sets the default button's top icon from the stored default module, using the same four names
	 * as the button's click handler. Empty storage shows the home icon, and an unknown name keeps
	 * the layout's icon. Needs db and btndefault, which onCreate sets before calling it.
	 */
	public void setDefaultScreen(){
		String defaultmodule="";
		defaultmodule=db.getlastDefualtmodule();
		if(!defaultmodule.equals("") && defaultmodule!=null){
			if(defaultmodule.equals("Clock Shaka")){
				Drawable img = getResources().getDrawable( R.drawable.clockshaka_default);
				img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
			}else if(defaultmodule.equals("EPWP")){
				Drawable img = getResources().getDrawable( R.drawable.epwp_deafult);
				img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.epwp_deafult, 0, 0);
			}else if(defaultmodule.equals("Admin")){
				Drawable img = getResources().getDrawable( R.drawable.admin_default);
				img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);
			}else if(defaultmodule.equals("Home")){
				Drawable img = getResources().getDrawable( R.drawable.home);
				img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
			}
		}else {
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
		}
	}

	/**
	 * Rebuilds the drawer from the stored password. An empty one gives Sign-in, New User Signup,
	 * Set Default Boot Screen, Home Screen and Device Information. Otherwise it gives LOG OUT,
	 * Update (Sync), an identity line and the same last three. Either list ends with New Biz Setup
	 * unless a stored type other than Private User or Admin is set.
	 */
	private void invalidatedrawerlist(){
		userpass=tododb.getUserPassword();
		if(userpass.equals("")){
			//hide logout option
			add_login.clear();
			add_login.add("Sign-in");
			add_login.add("New User Signup");
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");

			if(userType!=null) {
				if (userType.equals("Private User") || userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			} else {
				add_login.add("New Biz Setup");
			}

			add_login.notifyDataSetChanged();
		}else {
			//show logout option
			add_login.clear();
			add_login.add("LOG OUT");
			add_login.add("Update (Sync)");

			//company
			currentcompanyname=compniespreferences.getString("currentcompanyname", null);
			if(currentcompanyname!=null){
				add_login.add(currentcompanyname+" : "+ prefuser.getString("type", "")+" : "+ prefuser.getString("userid", ""));
			} else {
				add_login.add(prefuser.getString("type", "")+" : "+ prefuser.getString("userid", ""));
			}

			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");

			if(userType!=null) {
				if (userType.equals("Private User") || userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			} else {
				add_login.add("New Biz Setup");
			}

			add_login.notifyDataSetChanged();
		}
	}

	/**
	 * Marks the given row checked when the drawer list exists.
	 */
	private void selectItem(int position) {
		// update selected item
		if(mdrawerlist!=null){
			mdrawerlist.setItemChecked(position, true);
		}

	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mdrawertoggle.syncState();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isdraweropend=mdrawerly.isDrawerOpen(mdrawerlist);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Runs on the background recording thread. Nothing is stored while there is no connection or
	 * no fix yet, so such intervals leave gaps in the session. Rows are written with flagUpdate 1.
	 */
	public void insertLatLng(String sessionid) {
		// The fix comes from the GPSTracker that onResume created, and the company id from the
		// offline database, looked up by the current company name.
		if (cd.isConnectingToInternet()) {
			Location loc = gps.getLocation();
			if (loc == null) {
				return;
			}
			double lat = loc.getLatitude();
			double lng = loc.getLongitude();
			ContentValues cv = new ContentValues();
			cv.put("userid", idnumber);
			cv.put("lat", String.valueOf(lat));
			Log.e("lat", String.valueOf(lat));

			cv.put("lng", String.valueOf(lng));
			String companyid = db.getmysqlid(currentcompanyname);
			cv.put("company_id", companyid);
			cv.put("sessionid", sessionid);
			cv.put("flagUpdate", 1);
			db.insertintotable("tbl_perimeterhistory", cv);

			// perimeterlist and the session's markers are rebuilt from the whole session each call;
			// on the UI thread the new markers replace the last call's in overlayItemArray.
			Cursor c = db.getPerimetrHistory(idnumber, sessionid);
			// A null cursor leaves the list and markers as they were. An empty one clears
			// perimeterlist but leaves the previous markers on the map.
			if (c != null) {
				perimeterlist.clear();
				if (c.getCount() > 0) {
					final ArrayList<OverlayItem> points = new ArrayList<OverlayItem>();
					while (c.moveToNext()) {
						PerimeterModel p = new PerimeterModel();
						p.setUsername(idnumber);
						p.setJobcardname("");
						p.setLat(c.getString(c.getColumnIndex("lat")));
						p.setLng(c.getString(c.getColumnIndex("lng")));
						perimeterlist.add(p);


						// A row whose lat or lng text does not parse still goes into perimeterlist
						// but gets no marker.
						try {double lat1 = Double.parseDouble(c.getString(c.getColumnIndex("lat")));
							double lng1 = Double.parseDouble(c.getString(c.getColumnIndex("lng")));
							points.add(new OverlayItem(idnumber,"",new GeoPoint(lat1, lng1)));
						} catch(NumberFormatException nfe) {
						}
					}
					// called from the background thread, so the overlays change on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// removeAll takes out the previous pass's markers and keeps "My
							// Location", and this pass's list becomes the one the next pass
							// removes. A new overlay over the same list then replaces the old one
							// before the redraw.
							overlayItemArray.removeAll(perimeteritems);
							perimeteritems = points;
							overlayItemArray.addAll(points);
							myOpenMapView.getOverlays().remove(anotherItemizedIconOverlay);
							anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(MapModuleActivity.this, overlayItemArray, myOnItemGestureListener);
							myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
							myOpenMapView.invalidate();
						}
					});
				}
				c.close();
			}
		}
	}

	/**
	 * Downloads the user list for the current company. onPreExecute reads the user type on the UI
	 * thread, doInBackground posts the request and keeps the trimmed reply in message, and
	 * onPostExecute writes it and reloads GlobalData on the UI thread.
	 */
	class down_xml extends AsyncTask<Void, Void, String> {
		/**
		 * Reply body; stays null when the request fails or has no entity, which onPostExecute
		 * treats as nothing to do.
		 */
		String message;
		String userTypeInSync="";
		/**
		 * Parses the downloaded text and writes it out as UTF-8. A SAX error is logged and thrown,
		 * so nothing is written and the old file stays.
		 */
		public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
			Document d1 = null;

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// keep external entities out of the downloaded document
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				d1 = builder.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				throw e;
			}
			// The old file is only deleted once parsing has succeeded, and the new document is
			// written at the same path.
			File f = new File("/sdcard/FGTIT/", "userslist5.xml");
			if (f.exists()) {
				f.delete();
			}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply skips the file write and the reload.
			if (message != null && !message.equals("")) {
				try {
					// The GlobalData reload runs only after stringtodoc returns; a parse or write
					// error is caught below, and the reload calls are then skipped.
					stringtodoc();
					GlobalData.CreateDir();
					GlobalData.LoadFileList();
					GlobalData.LoadUsersList();
					GlobalData.LoadRecordsList();
					String data = "" + GlobalData.personList.size();

				} catch (Exception e) {
					Log.e("Exception", "File write failed: " + e.toString());

				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// The endpoint is the postreceiverurl resource followed by the script name.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
			String usertypecode="";
			// Type codes sent to the server: Admin is "4", Manager "3", any other stored type "1",
			// and no stored type sends an empty code.
			if(userTypeInSync!=null){
				if (userTypeInSync.equals("Admin")) {
					usertypecode = "4";
				} else if (userTypeInSync.equals("Manager")) {
					usertypecode = "3";
				} else {
					usertypecode = "1";
				}
			}
			HttpClient httpClient = new DefaultHttpClient();

			// In a POST request, we don't pass the values in the URL.
			//Therefore we use only the web page URL as the parameter of the	HttpPost argument
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

			// Adding values to post parameters:
			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

			// Encoding the request
			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = httpPost.getURI().toString();
			try {
				// Any failure is logged and leaves message unchanged, so onPostExecute skips the
				// write; the returned string is not used.
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					message = EntityUtils.toString(resEntity).trim();
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			SharedPreferences prefuserForSync;
			prefuserForSync=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor editoruserForSync= prefuserForSync.edit();
			// Read here, on the UI thread, before doInBackground needs it.
			userTypeInSync=prefuserForSync.getString("type", null);
		}
	}

	/**
	 * Draws the locc bitmap, centred on the first item of overlayItemArray, on top of the default
	 * item drawing, and lets every tap and long press pass through.
	 */
	private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem>{
		public MyItemizedIconOverlay(List<OverlayItem> pList,
									 org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener,
									 ResourceProxy pResourceProxy) {
			super(pList, pOnItemGestureListener, pResourceProxy);
		}

		@Override
		public void draw(Canvas canvas, MapView mapview, boolean arg2) {
			super.draw(canvas, mapview, arg2);

			// While setOverlayLoc's item is in the list it is item 0, because insertLatLng only
			// appends after it.
			if(!overlayItemArray.isEmpty()){
				IGeoPoint in = overlayItemArray.get(0).getPoint();

				Point out = new Point();
				// Converts the point to screen pixels; subtracting half the bitmap size centres it
				// on the point, so a 40 by 40 bitmap at pixel (200, 300) is drawn from (180, 280).
				mapview.getProjection().toPixels(in, out);



				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
				canvas.drawBitmap(bm,
						out.x - bm.getWidth()/2,  //shift the bitmap center
						out.y - bm.getHeight()/2,  //shift the bitmap center
						null);
			}

		}

		/**
		 * Each gesture callback here returns false, leaving the event to other overlays and the
		 * map.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event, MapView mapView){
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent event, final MapView mapView){
			return false;
		}

		@Override
		public boolean onLongPress(final MotionEvent event, final MapView mapView) {
			return false;
		}

		@Override
		protected boolean onLongPressHelper(final int index, final OverlayItem item) {
			return false;
		}

	}
	public final int SELECT_COMPANY_RESULT_CODE=20;
	boolean isComapnyAssigned;
	private MapView myOpenMapView;


	//BAIDU
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored.
			if (location == null)
				return;
			StringBuffer sb = new StringBuffer(256);
			// Maps the location type to a label: GPS, offline and network types get their names,
			// and any other type is reported as a failure.
			switch (location.getLocType()) {
				case BDLocation.TypeGpsLocation:
					sb.append("Satellite positioning");
					break;
				case BDLocation.TypeOffLineLocation:
					sb.append("Offline positioning");
					break;
				case BDLocation.TypeNetWorkLocation:
					sb.append("Network positioning");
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

			// Same eight-character truncation as updateLoc.
			txtlattitue.setText("Latitude : " + lat.substring(0, Math.min(8, lat.length())));
			txtlogitude.setText("Longitude : " + longi.substring(0, Math.min(8, longi.length())));


			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

		}

	}

}
