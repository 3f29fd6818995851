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
import android.view.View.OnClickListener;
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

public class ClockModuleActivity extends Activity {

	/**
	 * Request code that both the photo and the task clocking buttons pass to
	 * startActivityForResult. The onActivityResult switch has no case for it, so nothing is done
	 * when those screens return.
	 */
	private static final int Clock_with_Photo = 3;
	private static final int RE_WORK0 = 0;
	private static final int RE_WORK1 = 1;
	private static final int RE_WORK2 = 2;
	/**
	 * Recreated in every onResume. insertClockinsToLocal and updateJobcardStatus call getLocation
	 * on a tracker after their database work.
	 */
	GPSTracker gps;
	/**
	 * Read from the "usercompany" preferences and copied into every login/logout log row.
	 */
	String buildversion;
	/**
	 * Offline database used for clocking rows, job cards, the default module name and company id
	 * lookups. Opened in onCreate and closed in onDestroy.
	 */
	OfflineDBClass db;
	ListView mdrawerlist;
	DrawerLayout mdrawerly;
	ActionBarDrawerToggle mdrawertoggle;
	/**
	 * Holds the stored password. getUserPassword returning an empty string is treated as "logged
	 * out" by the drawer, the options menu and the "New Biz Setup" entry.
	 */
	TodoDBClass tododb;
	/**
	 * The "activeuser" preferences. Each logout path sets its "isactive" key to null.
	 */
	private SharedPreferences pref;
	SharedPreferences.Editor editor;
	Button btnclockin, btnclockout, btnlunchin, btnlunchout, btnmanualclock,
			btnbreakin1, btnbreakout1, btnbreakin2, btnbreakout2,
			btnclockwithphoto, btnclockwithnote, btnclockwithtask,
			btnfingerprintclockin, btnfingerprintclockout, btnloginout,
			btnfingerprintlogin, btnsighting, btnbeforephoto, btnafterphoto;
	/**
	 * The "uerid" preferences, holding "userid", "managerid" and "type". Every logout clears the
	 * whole file.
	 */
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	ConnectionDetector cd;
	/**
	 * Placeholder drawer entries. invalidatedrawerlist replaces them at the end of onCreate,
	 * before the user can open the drawer.
	 */
	ArrayList<String> list_drawer_menu_logedin;
	ArrayAdapter<String> add_login;
	/**
	 * The only request code that onActivityResult handles.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	/**
	 * Request code for READ_PHONE_STATE. insertClockinsToLocal and inserttologinlogoutlog request
	 * the permission with it, and onRequestPermissionsResult uses it to fill imei and deviceinfo.
	 */
	public final int REQUEST_READ_PHONE_STATE = 21;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String currentcompany, currentcompanyname;
	boolean isComapnyAssigned;
	TextView btnback, btnnext, btndefault, btnhome;
	/**
	 * idnumber is the "userid" preference, or "managerid" when there is no userid. A null or empty
	 * value means no one is signed in, and most clock buttons then open Mainlogin. imei and
	 * deviceinfo keep their last values, starting at "", until the READ_PHONE_STATE permission is
	 * granted.
	 */
	String imei = "", idnumber = "", userType = "", deviceinfo = "";
	/**
	 * Copy of the stored password, refreshed by invalidatedrawerlist and onCreateOptionsMenu. An
	 * empty string sends "New Biz Setup" and "Manage Profile" to the login screen.
	 */
	String userpass = "";
	private Menu mainMenu;
	/**
	 * The "clocktype" extra of the launching intent. When it is non-null, manual and fingerprint
	 * clocking also forward Clocktype "8" and the launching intent's jobcardid.
	 */
	String clocktype = "";

	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	/**
	 * Log tag for the location messages. It is taken from MainActivity's simple name, so these
	 * lines appear under that tag.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	private LocationCallback mLocationCallback;
	private Location mCurrentLocation;
	private Boolean mRequestingLocationUpdates = false;
	/**
	 * Request code for the location-settings resolution dialog. Its result reaches
	 * onActivityResult, which has no case for it, so updates start again only at the next
	 * onResume.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;

	/**
	 * The desired interval for location updates. Inexact. Updates may be more
	 * or less frequent.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

	/**
	 * The fastest rate for active location updates. Updates will never be more
	 * frequent than this value.
	 */
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 1;

	/**
	 * Coordinates from the latest fused location. They stay null until a fix arrives, so a
	 * clocking row written before then stores null latitude and longitude.
	 */
	Double lattitude, logitude;

	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

	/**
	 * Reads identity and company from preferences, binds the views, starts location updates, sets
	 * the login button icon, builds the drawer and wires every button. The location callback and
	 * request must exist before startLocationUpdates runs. add_login must be created before the
	 * final invalidatedrawerlist call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_clock_module);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// Falls back to managerid when there is no userid. If neither key exists, idnumber stays
		// null.
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}


		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",
				null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);
		// Only this copy of buildversion is ever read, so a value written to preferences later is
		// picked up only when the activity is created again.
		buildversion = compniespreferences.getString("buildversion", null);
		db = new OfflineDBClass(this);
		tododb = new TodoDBClass(this);
		btnback = findViewById(R.id.txtback);
		btnnext = findViewById(R.id.txtnext);
		btndefault = findViewById(R.id.txtdefault);
		btnhome = findViewById(R.id.txthome);
		cd = new ConnectionDetector(this);
		Intent tt = getIntent();
		// Null when the activity is launched without a "clocktype" extra. Manual and fingerprint
		// clocking then send no job-card extras.
		clocktype = tt.getStringExtra("clocktype");

		// Needs a theme that provides an action bar, because ab is used without a null check.
		ActionBar ab = this.getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("");

		getActionBar().setIcon(android.R.color.transparent);

		mdrawerly = findViewById(R.id.drawer_layout);
		mdrawerlist = findViewById(R.id.drawer_list);

		btnclockin = findViewById(R.id.btnclockin);
		btnclockout = findViewById(R.id.btnclockout);
		btnfingerprintclockin = findViewById(R.id.btnfingerprintclockin);
		btnfingerprintclockout = findViewById(R.id.btnfingerprintclockout);
		btnloginout = findViewById(R.id.btnlogin);
		btnfingerprintlogin = findViewById(R.id.btnfingerprintlogin);
		btnmanualclock = findViewById(R.id.btnmanualclock);
		btnbreakin1 = findViewById(R.id.btnbreakin1);
		btnbreakout1 = findViewById(R.id.btnbreakout1);
		btnbreakin2 = findViewById(R.id.btnbreakin2);
		btnbreakout2 = findViewById(R.id.btnbreakout2);
		btnlunchin = findViewById(R.id.btnlunchin);
		btnlunchout = findViewById(R.id.btnlunchout);
		btnclockwithnote = findViewById(R.id.btnclockwithnote);
		btnclockwithphoto = findViewById(R.id.btnclockwithphoto);
		btnsighting = findViewById(R.id.btnsighting);
		btnbeforephoto = findViewById(R.id.btnstartphoto);
		btnafterphoto = findViewById(R.id.btnfinishphoto);
		btnclockwithtask = findViewById(R.id.btnclocktask);

		gps = new GPSTracker(this);


		// The fused client and the settings client are created again in onResume, so these first
		// instances are replaced after the first resume.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		mSettingsClient = LocationServices.getSettingsClient(this);

		// The callback must exist before startLocationUpdates, and buildLocationSettingsRequest
		// reads mLocationRequest, so these three calls must run in this order.
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();

		startLocationUpdates();

		// Needs db and btndefault, both assigned above.
		setDefaultScreen();
		// A null or empty id shows the register icon and enables fingerprint login. Any other id
		// shows the logout icon and disables fingerprint login.
		if (idnumber != null) {
			if (idnumber.equals("")) {
				Drawable imgResource = getResources().getDrawable(
						R.drawable.register_login);
				imgResource.setBounds(0, 0,
						imgResource.getIntrinsicWidth(),
						imgResource.getIntrinsicHeight());
				btnloginout.setCompoundDrawables(null, imgResource, null, null);
				btnfingerprintlogin.setEnabled(true);
			} else {
				Drawable imgResource = getResources().getDrawable(
						R.drawable.logout_new);
				imgResource.setBounds(0, 0,
						imgResource.getIntrinsicWidth(),
						imgResource.getIntrinsicHeight());
				btnloginout.setCompoundDrawables(null, imgResource, null, null);
				btnfingerprintlogin.setEnabled(false);
			}
		} else {
			Drawable imgResource = getResources().getDrawable(
					R.drawable.register_login);
			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
					imgResource.getIntrinsicHeight());
			btnloginout.setCompoundDrawables(null, imgResource, null, null);
			btnfingerprintlogin.setEnabled(true);
		}

		pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
		editor = pref.edit();


		// Opening or closing the drawer invalidates the options menu, which makes the framework
		// call onPrepareOptionsMenu again.
		mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly,
				R.drawable.toggle_icon, R.string.drawer_open,
				R.string.drawer_close) {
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

		list_drawer_menu_logedin = new ArrayList<String>();
		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");
		list_drawer_menu_logedin.add("Device Information");

		add_login = new ArrayAdapter<String>(this, R.layout.drawer_list,
				list_drawer_menu_logedin);
		// Set the adapter to the listview
		mdrawerlist.setAdapter(add_login);

		// The click handler compares the tapped item's text with fixed labels, so these labels
		// must match exactly the strings added in invalidatedrawerlist. The labels are all
		// different, so at most one branch runs for a tap. The drawer is rebuilt after every tap.
		mdrawerlist
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						ref_fragmant fragment = new ref_fragmant();
						Bundle b = new Bundle();
						String getname = mdrawerlist.getAdapter()
								.getItem(position).toString();

						b.putString("name",
								mdrawerlist.getAdapter().getItem(position)
										.toString());
						fragment.setArguments(b);
						FragmentManager fragmangar = getFragmentManager();
						FragmentTransaction ft;
						ft = fragmangar.beginTransaction();
						ft.commit();
						mdrawerly.closeDrawer(mdrawerlist);

						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Update (Sync)")) {
							// Starts Service_SyncWithWebDB only if isMyServiceRunning does not
							// find it already running, so repeated taps do not start a second
							// instance.
							if (cd.isConnectingToInternet()) {
								Toast.makeText(ClockModuleActivity.this,
										"Updating...", Toast.LENGTH_SHORT).show();


								boolean isRunning = isMyServiceRunning(Service_SyncWithWebDB.class);
								if (isRunning == false) {
									startService(new Intent(
											ClockModuleActivity.this,
											Service_SyncWithWebDB.class));
								}
							}
							if (cd.isConnectingToInternet()) {
								if (currentcompanyname != null
										&& !currentcompanyname.equals("")) {

									// Runs on the thread-pool executor, so this download does not
									// wait behind tasks queued on the default serial executor,
									// such as TestSync.
									ClockModuleActivity.down_xml task = new ClockModuleActivity.down_xml();
									task.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								}

							}
						}
						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Sync test")) {
							if (cd.isConnectingToInternet()) {
								// TestSync runs on the default serial executor. The connectivity
								// check only decides whether a request is attempted; a server
								// failure is reported in TestSync.onPostExecute.
								new TestSync().execute();

							} else {
								AlertDialog.Builder aa = new AlertDialog.Builder(
										ClockModuleActivity.this);
								aa.setTitle("Field Clock");
								aa.setMessage("Please turn on wifi/data connection");
								aa.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								aa.show();
							}

						}

						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Sync (Update)")) {

							if (cd.isConnectingToInternet()) {

								Intent it = new Intent(ClockModuleActivity.this,
										FullSyncActivity.class);
								// With CLEAR_TOP, an instance of the target already in this task
								// is brought forward and the activities above it are closed.
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							} else {

								AlertDialog.Builder aa = new AlertDialog.Builder(
										ClockModuleActivity.this);
								aa.setTitle("Field Clock");
								aa.setMessage("Please turn on wifi/data connection");
								aa.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								aa.show();
							}
						}


						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Backup DB to Server")) {

							if (cd.isConnectingToInternet()) {

								Intent it = new Intent(ClockModuleActivity.this,
										DatabasebackActivity.class);
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							} else {

								AlertDialog.Builder aa = new AlertDialog.Builder(
										ClockModuleActivity.this);
								aa.setTitle("Field Clock");
								aa.setMessage("Please turn on wifi/data connection");
								aa.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								aa.show();
							}
						}

						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Device Information")) {
							Intent ii = new Intent(ClockModuleActivity.this,
									DeviceManager.class);
							startActivity(ii);

						}



						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Set Default Boot Screen")) {
							Intent it = new Intent(ClockModuleActivity.this,
									SetDefaultModuleActivity.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
						}
						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Home Screen")) {
							Intent it = new Intent(ClockModuleActivity.this,
									ModulesActivity.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
						}

						// The log row is written first, while idnumber, userType and the company
						// preferences still hold the departing user's values. Next the active
						// flag, stored password, "uerid" file and "usercompany" file are cleared.
						// The push unregistration is built before idnumber is blanked, so it
						// receives the old id.
						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("LOG OUT")
								|| mdrawerlist.getAdapter().getItem(position)
										.toString().equals("LOG OUT")) {

							inserttologinlogoutlog("Logout");

							editor.putString("isactive", null).commit();
							tododb.deleteUserPassword();
							prefuser = getApplicationContext()
									.getSharedPreferences("uerid", MODE_PRIVATE);
							// commit writes synchronously, so the cleared "uerid" file is in place
							// before the dialog appears and before anything reads it again.
							editoruser = prefuser.edit().clear();
							editoruser.clear();
							editoruser.commit();

							SharedPreferences.Editor editorcompany = getApplicationContext()
									.getSharedPreferences("usercompany", MODE_PRIVATE)
									.edit();
							editorcompany.clear();
							editorcompany.commit();
							new GCMClientManager(ClockModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
							idnumber = "";
							userpass = "";
							showdialogokmessage("Field Clock",
									"Log out successful");

							// Makes the framework rebuild the menu through onCreateOptionsMenu,
							// which swaps the logout item for the login one once the stored
							// password is gone.
							invalidateOptionsMenu();
							Drawable imgResource = getResources().getDrawable(
									R.drawable.register_login);
							imgResource.setBounds(0, 0,
									imgResource.getIntrinsicWidth(),
									imgResource.getIntrinsicHeight());
							btnloginout.setCompoundDrawables(null,
									imgResource, null, null);
							btnfingerprintlogin.setEnabled(true);

						}

						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("Sign-in")) {
							Intent it = new Intent(ClockModuleActivity.this,
									Mainlogin.class);
							it.putExtra("activity", "ClockModule");
							startActivity(it);
						}

						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("New User Signup")) {
							Intent it = new Intent(ClockModuleActivity.this,
									SignUp.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
						}

						if (mdrawerlist.getAdapter().getItem(position)
								.toString().equals("New Biz Setup")) {
							// With no stored password, the user first goes to Mainlogin with
							// activity "org". Otherwise the manageorg screen opens, but only when
							// online.
							if (userpass.equals("")) {
								Intent it = new Intent(ClockModuleActivity.this,
										Mainlogin.class);
								it.putExtra("activity", "org");
								startActivity(it);
							} else {
								if (cd.isConnectingToInternet()) {

									// A known user type opens manageorg without extras. A null
									// type adds "For"="New".
									if (userType != null) {
										Intent ii = new Intent(
												ClockModuleActivity.this,
												manageorg.class);
										startActivity(ii);
									} else {
										Intent ii = new Intent(
												ClockModuleActivity.this,
												manageorg.class);
										ii.putExtra("For", "New");
										startActivity(ii);
									}
								} else {
									Toast.makeText(ClockModuleActivity.this,
											"No internet connection",
											Toast.LENGTH_LONG).show();
								}
							}

						}


						// Read again because a login or logout elsewhere may have changed the
						// company name since onCreate.
						currentcompanyname = compniespreferences.getString(
								"currentcompanyname", null);
						if (currentcompanyname != null) {
							if (mdrawerlist
									.getAdapter()
									.getItem(position)
									.toString()
									.contains(
											currentcompanyname
													+ " : "
													+ prefuser.getString(
															"type", ""))) {

							}
						}
						// Rebuilt after every tap so that a logout or login done by the chosen
						// entry shows in the labels right away.
						invalidatedrawerlist();
					}
				});
		invalidatedrawerlist();

		// Both break-in buttons write the same "Break IN" status, and both break-out buttons write
		// "Break OUT". Like the lunch buttons, they need a non-empty idnumber and otherwise open
		// Mainlogin with activity "ClockModule".
		btnbreakin1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					insertClockinsToLocal("Break IN");
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});
		btnbreakin2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					insertClockinsToLocal("Break IN");
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		btnbreakout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					insertClockinsToLocal("Break OUT");
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}
			}
		});
		btnbreakout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					insertClockinsToLocal("Break OUT");
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}
			}
		});
		btnlunchin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					insertClockinsToLocal("Lunch IN");
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}
			}
		});
		btnlunchout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					insertClockinsToLocal("Lunch OUT");
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}
			}
		});

		// manual clock in / out
		btnmanualclock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Manual clocking opens without any login check, unlike the other clock buttons.
				Intent it = new Intent(ClockModuleActivity.this,
						ManualClockActivity.class);
				if (clocktype != null) {
					it.putExtra("Clocktype", "8");
					it.putExtra("jobcardid",
							getIntent().getStringExtra("jobcardid"));
					it.putExtra("status", getIntent().getStringExtra("status"));
				}
				startActivity(it);
			}
		});

		// Clock With photo
		btnclockwithphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					Intent it = new Intent(ClockModuleActivity.this,
							ClockWithPhoto_Main.class);
					// Photo and task clocking share request code 3.
					startActivityForResult(it, Clock_with_Photo);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		// clock with task
		btnclockwithtask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					Intent it = new Intent(ClockModuleActivity.this,
							ClockWithTaskActivity.class);
					startActivityForResult(it, Clock_with_Photo);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		// clock with note
		btnclockwithnote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					Intent it = new Intent(ClockModuleActivity.this,
							ClockWith_Note.class);
					startActivity(it);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		btnbeforephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					// Opens the job card list with status "IN" and type "7". The after-photo
					// button sends the same extras with status "OUT".
					Intent it = new Intent(ClockModuleActivity.this,
							StartedJobCardList.class);// go to jobcard console
					it.putExtra("status", "IN");
					it.putExtra("activity", "clock");

					it.putExtra("type", "7"); // clockwithphoto
					it.putExtra("flag", "photo");
					startActivity(it);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		btnafterphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					Intent it = new Intent(ClockModuleActivity.this,
							StartedJobCardList.class);// go to jobcard console
					it.putExtra("status", "OUT");
					it.putExtra("activity", "clock");

					it.putExtra("type", "7"); // clockwithphoto
					it.putExtra("flag", "photo");
					startActivity(it);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		btnsighting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					Intent it = new Intent(ClockModuleActivity.this,
							ClockWithPhoto_Main.class);
					// Sighting reuses the photo clock screen with clocktype "5" and activity
					// "clock".
					it.putExtra("clocktype", "5");
					it.putExtra("activity", "clock");
					startActivity(it);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

		// Works as a toggle: with a signed-in id it logs out, otherwise it opens Mainlogin. Unlike
		// the drawer and menu logout paths, this one does not unregister from push messaging.
		btnloginout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					inserttologinlogoutlog("Logout");

					editor.putString("isactive", null).commit();
					tododb.deleteUserPassword();
					prefuser = getApplicationContext().getSharedPreferences(
							"uerid", MODE_PRIVATE);
					editoruser = prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();

					// This local shadows the field, but both point to the "usercompany" file.
					// After the clear, later reads through the field see the keys as missing.
					SharedPreferences compniespreferences = getApplicationContext()
							.getSharedPreferences("usercompany", MODE_PRIVATE);
					SharedPreferences.Editor editorcompany = compniespreferences
							.edit();
					editorcompany.clear();
					editorcompany.commit();

					invalidatedrawerlist();

					invalidateOptionsMenu();

					showdialogokmessage("Field Clock", "Log out successful");

					idnumber = "";
					userpass = "";
					Drawable imgResource = getResources().getDrawable(
							R.drawable.register_login);
					imgResource.setBounds(0, 0,
							imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnloginout.setCompoundDrawables(null, imgResource, null,
							null);
					btnfingerprintlogin.setEnabled(true);

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}
			}
		});

		// Fingerprint clocking goes to SignOffActivity with "inout" set to IN or OUT and request
		// code 2. idnumber is passed as it is, even when null.
		btnfingerprintclockin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClockModuleActivity.this,
						SignOffActivity.class);
				if (clocktype != null) {
					intent.putExtra("Clocktype", "8");
					intent.putExtra("jobcardid",
							getIntent().getStringExtra("jobcardid"));
				}
				intent.putExtra("inout", "IN");
				intent.putExtra("userid", idnumber);
				startActivityForResult(intent, 2);

			}
		});
		btnfingerprintclockout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClockModuleActivity.this,
						SignOffActivity.class);
				if (clocktype != null) {
					intent.putExtra("Clocktype", "8");
					intent.putExtra("jobcardid",
							getIntent().getStringExtra("jobcardid"));
				}

				intent.putExtra("inout", "OUT");
				intent.putExtra("userid", idnumber);
				startActivityForResult(intent, 2);

			}
		});

		// Opens the fingerprint login screen with activity "login" and request code 2.
		btnfingerprintlogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences prefforfinger = getApplicationContext()
						.getSharedPreferences("finger_device_cloud", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefforfinger.edit();
				String mobiletermnal = prefforfinger.getString(
						"mobileterminal", null);
				Intent intent = new Intent(ClockModuleActivity.this,
						LoginUsingFingerPrint.class);
				intent.putExtra("activity", "login");
				startActivityForResult(intent, 2);
			}
		});

		btndefault.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Maps the stored default module name to an activity. An empty name or an
				// unrecognised name opens ModulesActivity. getlastDefualtmodule must return
				// non-null, because equals is called on the result before the null test.
				String defaultmodule = db.getlastDefualtmodule();
				if (!defaultmodule.equals("") && defaultmodule != null) {

					// For "Clock Shaka", the Manager type opens ManagerMain; any other type, or no
					// type, opens MainActivity.
					if (defaultmodule.equals("Clock Shaka")) {

						if (userType != null) {
							if (userType.equals("Manager")) {
								Intent it = new Intent(ClockModuleActivity.this,
										ManagerMain.class);
								startActivity(it);
							} else {
								Intent it = new Intent(ClockModuleActivity.this,
										MainActivity.class);
								startActivity(it);
							}

						} else {
							Intent it = new Intent(ClockModuleActivity.this,
									MainActivity.class);
							startActivity(it);
						}
					} else if (defaultmodule.equals("EPWP")) {

						Intent it = new Intent(ClockModuleActivity.this,
								EPWPModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Admin")) {

						Intent it = new Intent(ClockModuleActivity.this,
								ExpandableTodoManagerAdmin.class);
						startActivity(it);
					} else if (defaultmodule.equals("Home")) {

						Intent it = new Intent(ClockModuleActivity.this,
								ModulesActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Clock")) {

						// Starts a new instance of this same activity on top of the current one.
						Intent it = new Intent(ClockModuleActivity.this,
								ClockModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Clock Task")) {

						// "Clock Task" opens nothing when idnumber is null. An empty id still
						// opens the task screen.
						if (idnumber != null) {
							Intent it = new Intent(ClockModuleActivity.this,
									ClockWithTaskActivity.class);
							startActivity(it);
						}
					} else if (defaultmodule.equals("Manual Clock")) {

						Intent it = new Intent(ClockModuleActivity.this,
								ManualClockActivity.class);
						startActivity(it);


					} else if (defaultmodule.equals("Barcode")) {

						Intent it = new Intent(ClockModuleActivity.this,
								BarcodeModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Manage Admin")) {

						Intent it = new Intent(ClockModuleActivity.this,
								ManageAdminActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Agri")) {

						Intent it = new Intent(ClockModuleActivity.this,
								AgriActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Patrol")) {

						Intent it = new Intent(ClockModuleActivity.this,
								PatrolActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Logistics")) {

						Intent it = new Intent(ClockModuleActivity.this,
								LogisticsActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Job Card")) {

						Intent it = new Intent(ClockModuleActivity.this,
								JobCardActivity.class);
						startActivity(it);
					} else {
						Intent it = new Intent(ClockModuleActivity.this,
								ModulesActivity.class);
						startActivity(it);
					}

				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							ModulesActivity.class);
					startActivity(it);
				}

			}
		});

		btnhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The home button opens the custom module list and finishes this activity, so Back
				// does not return here. The back button only finishes.
				Intent it = new Intent(ClockModuleActivity.this,
						CustomModulesActivity.class);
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

		btnclockin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {

					insertClockinsToLocal("IN");


				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});
		btnclockout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (idnumber != null && !idnumber.equals("")) {
					// Clocking out writes the OUT row and then puts the user's started job card on
					// hold. The company id is looked up from the current company name.
					insertClockinsToLocal("OUT");

					String companyid = db.getmysqlid(currentcompanyname);
					updateJobcardStatus(companyid);
				} else {
					Intent it = new Intent(ClockModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "ClockModule");
					startActivity(it);
				}

			}
		});

	}

	/**
	 * Sets the first started job card returned for this user and company to "On-Hold" and adds the
	 * time since its last start to actual_hours. If the update succeeds, it also inserts a
	 * progress row with a fresh GPS position. Nothing is written when the cursor is empty.
	 */
	public void updateJobcardStatus(String companyid) {
		Cursor c = db.getStartedJobCardList(idnumber, userType,
				currentcompanyname, companyid);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			double finalhours = 0, totalhours = 0;
			String idtoupdate = "", columntoupdate = "";
			// The server id is preferred as the row key when it is present. Rows not yet synced
			// fall back to their local userid_timestamp key. columntoupdate tells updateJobcardtbl
			// which column to match.
			if (c.getString(c.getColumnIndex("mysql_id")) != null) {
				idtoupdate = c.getString(c.getColumnIndex("mysql_id"));
				columntoupdate = "mysql_id";
			} else {
				idtoupdate = c.getString(c.getColumnIndex("userid_timestamp"));
				columntoupdate = "userid_timestamp";
			}

			// Written as actual_hours when last_start is null or the all-zero date string, so such
			// a card ends with "0.00" hours.
			String finalresult = "0.00";
			String last_start = c.getString(c.getColumnIndex("last_start"));
			String actual_hours = c.getString(c.getColumnIndex("actual_hours"));

			if (last_start != null && !last_start.equals("0000-00-00 00:00:00")) {
				// A null, empty or literal "null" value counts as zero stored hours. Any other
				// non-numeric text makes Double.parseDouble throw.
				if (actual_hours == null) {
					finalhours = 0.00;
				} else if (actual_hours.equals("")
						|| actual_hours.equals("null")) {
					finalhours = 0.00;
				} else {
					finalhours = Double.parseDouble(actual_hours);
				}

				// getting existing and linux stamp difference
				Date date3 = null, date4 = null;
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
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

				// If either date fails to parse, the difference is 0. If last_start lies in the
				// future, the difference is negative, every part below comes out zero or negative,
				// the > 0 guards skip them all, and nothing is added.
				long different = (date3 != null && date4 != null) ? date4.getTime() - date3.getTime() : 0;

				long secondsInMilli = 1000;
				long minutesInMilli = secondsInMilli * 60;
				long hoursInMilli = minutesInMilli * 60;
				long daysInMilli = hoursInMilli * 24;
				// Splits the milliseconds into days, hours, minutes and seconds, then converts
				// them back to decimal hours. For example, 2 days, 3 h, 30 min and 36 s give 48 +
				// 3 + 0.5 + 36/3600 as a float, which is about 51.51.
				long elapsedDays = different / daysInMilli;

				different = different % daysInMilli;
				long elapsedHours = different / hoursInMilli;
				different = different % hoursInMilli;
				long elapsedMinutes = different / minutesInMilli;
				different = different % minutesInMilli;
				long elapsedSeconds = different / secondsInMilli;

				if (elapsedDays > 0) {
					totalhours += elapsedDays * 24;
				}
				if (elapsedHours > 0) {
					totalhours += elapsedHours;
				}
				if (elapsedMinutes > 0) {
					// The division is done in float, so the added fraction carries float rounding.
					// For example, 36/3600 becomes 0.0099999998 rather than 0.01.
					float diff = (float) elapsedMinutes / 60;
					totalhours += diff;
				}
				if (elapsedSeconds > 0) {
					float diff = (float) elapsedSeconds / 3600;

					totalhours += diff;

				}

				// Adds the stored hours to the elapsed hours. For example, stored "1.5" plus
				// 51.5099999998 gives 53.0099999998, and BigDecimal.valueOf turns that into the
				// plain string "53.0099999998".
				finalresult = BigDecimal.valueOf(finalhours + totalhours).toPlainString();

				// Truncates to four characters without rounding. "53.0099999998" becomes "53.0",
				// "9.99" stays "9.99", and 123.45 would become "123.". Strings of four characters
				// or fewer pass through unchanged.
				if (finalresult.length() > 4) {
					finalresult = finalresult.substring(0, 4);
				} else {
					finalresult = finalresult.substring(0,
							finalresult.length());
				}
			}

			// update main job card table
			String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Calendar.getInstance().getTime());
			ContentValues cv = new ContentValues();
			cv.put("status", "On-Hold");
			cv.put("actual_hours", finalresult);
			cv.put("last_updated", currentDateTime);

			String roleid = "";
			// userType must be non-null here. The Team Lead type has no case in this mapping, so
			// its roleid stays "".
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
			// The progress row is inserted only when the main job card update reports success, and
			// it points back at the card through mainid.
			if (db.updateJobcardtbl(cv, idtoupdate, columntoupdate)) {

				String currentDate = new SimpleDateFormat("yyyy-MM-dd")
						.format(Calendar.getInstance().getTime());

				String currentTime = new SimpleDateFormat("HH:mm:ss")
						.format(Calendar.getInstance().getTime());

				// insert into progress table

				ContentValues cv1 = new ContentValues();
				cv1.put("status", "On-Hold");
				cv1.put("mainid", idtoupdate);
				cv1.put("date", currentDate);
				cv1.put("time", currentTime);

				// A new tracker local to this method, shadowing the field, so the field's state is
				// not touched here.
				GPSTracker gps = new GPSTracker(this);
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
	 * Rebuilds the drawer labels from the stored password. An empty password gives the signed-out
	 * list; any other value gives the signed-in list with LOG OUT, the sync entries, an identity
	 * line and "Backup DB to Server". "New Biz Setup" appears only for Private User, Admin or an
	 * unknown type. The click handler depends on these exact strings.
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
				if (userType.equals("Private User")
						|| userType.equals("Admin")) {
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

			currentcompanyname = compniespreferences.getString(
					"currentcompanyname", null);
			if (currentcompanyname != null) {

				// The identity line shows the company, the type and the relevant id. For example,
				// company C, type Manager and managerid 7 give "C : Manager : 7". Other types show
				// their userid instead.
				if (prefuser.getString("type", "").equals("Manager")) {
					add_login.add(currentcompanyname
							+ " : "
							+ prefuser.getString("type", "")
							+ " : "
							+ prefuser.getString(
									"managerid",
									""));
				} else {

					add_login.add(currentcompanyname + " : "
							+ prefuser.getString("type", "") + " : "
							+ prefuser.getString("userid", ""));
				}
			} else {
				add_login.add(prefuser.getString("type", "") + " : "
						+ prefuser.getString("userid", ""));
			}

			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if (userType != null) {
				if (userType.equals("Private User")
						|| userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			} else {
				add_login.add("New Biz Setup");
			}

			add_login.add("Backup DB to Server");

			add_login.notifyDataSetChanged();
		}
	}

	private void selectItem(int position) {
		if (mdrawerlist != null) {
			mdrawerlist.setItemChecked(position, true);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Brings the toggle icon in line with the drawer's state once the activity's state has
		// been restored.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mdrawertoggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Sets the default button's icon for the stored default module name. An empty name shows the
	 * home icon. A non-empty name with no case here leaves the icon the layout gave the button.
	 * getlastDefualtmodule must return non-null.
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

	// insert clocking here

	public void insertClockinsToLocal(String status) {

		// Writes one tbl_sessioninfo row for the given status, stamped with the current time, the
		// user, the company, the device details and the last fused location. A toast reports
		// whether the insert succeeded. The user type is read fresh from preferences here, while
		// the role mapping further down uses the userType field.
		SharedPreferences prefuserForSync = getApplicationContext()
				.getSharedPreferences("uerid", MODE_PRIVATE);
		SharedPreferences.Editor editoruserForSync = prefuserForSync.edit();
		String userTypeInSync = prefuserForSync.getString("type", null);

		Calendar c = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());

		// Date and time are split from one formatted instant, so the two columns always come from
		// the same moment.
		String[] aar = strDate.split(" ");
		String cdate = aar[0];
		String ctime = aar[1];

		double latitude = gps.getLatitude();
		double longitude = gps.getLongitude();
		String usertypecode = "";

		// Turns the stored type text into the numeric code written to the "type" column. For
		// example, "Private User" gives 51 and "Manager" gives 3. Any other non-null type gives 1.
		// A null type leaves the code empty, which makes Integer.parseInt below throw
		// NumberFormatException.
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

		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);

		// Without the permission, the request is shown and the row is still written straight away,
		// using whatever imei and deviceinfo already hold (initially "").
		// onRequestPermissionsResult fills them in for later rows.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_PHONE_STATE },
					REQUEST_READ_PHONE_STATE);

		} else {

			// Below API 29 the telephony device id is used and deviceinfo becomes model@id. From
			// API 29 on, the ANDROID_ID setting is used instead, and deviceinfo is the model
			// alone.
			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (myversion < 29) {

				TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
				imei = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", "" + imei);
				String model = android.os.Build.MODEL;
				deviceinfo = model + "@" + imei;
			} else {
				String model = android.os.Build.MODEL;
				imei = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				deviceinfo = model;
			}

		}

		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());

		ContentValues cv = new ContentValues();
		cv.put("userid", idnumber);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);
		cv.put("status", status);
		// These come from the fused location callback, not from the GPS tracker read above, and
		// are null before the first fix.
		cv.put("latitude", lattitude);
		cv.put("longiude", logitude);
		// manager_id and created_by both receive the signed-in id.
		cv.put("manager_id", idnumber);
		cv.put("type", Integer.parseInt(usertypecode));
		cv.put("model", deviceinfo);
		String companyid = db.getmysqlid(currentcompanyname);

		cv.put("company_id", companyid);
		cv.put("clock_type", "1");
		cv.put("note", "");
		cv.put("created_by", idnumber);

		String roleid = "";
		// created_by_type uses a separate role mapping. For example, a Manager is stored with type
		// 3 and created_by_type "2". Types not listed here leave roleid as "". userType must be
		// non-null.
		if (userType.equals("Private User") || userType.equals("User")) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}

		cv.put("created_by_type", roleid);
		cv.put("imei", imei);

		cv.put("sqlite_modified_date", currentDateTime);
		cv.put("flagUpdate", 1);

		// flagUpdate 1 is set on the row before this insert.
		if (db.insertintotable("tbl_sessioninfo", cv)) {

			Toast.makeText(ClockModuleActivity.this, "Clocking success..",
							Toast.LENGTH_SHORT).show();
			// Asks the tracker for a fresh position after the insert; this row has already been
			// written with the fused coordinates.
			gps.getLocation();


		} else {
			Toast.makeText(ClockModuleActivity.this, "Clocking failed..",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Adjusts the menu for the login state. With no stored password, the profile item becomes
	 * Login and the refresh item is hidden. With a password, the last sync date is shown when
	 * known and the refresh item becomes LOG OUT. Any non-null user type then makes LOG OUT
	 * visible again, and the Admin type hides the profile item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		mainMenu = menu;

		userpass = tododb.getUserPassword();
		if (userpass.equals("")) {
			MenuItem item1 = mainMenu.findItem(R.id.action_manageprofile);
			item1.setIcon(R.drawable.login);
			item1.setTitle("Login");
			MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(false);

		} else {
			MenuItem item1 = mainMenu.findItem(R.id.action_lastsync);
			item1.setVisible(false);
			// The last-sync item stays hidden unless the database returns a non-empty date.
			String lastsyncdate = db.getlastsyncdate();
			if (lastsyncdate != null && !lastsyncdate.equals("")) {
				item1.setVisible(true);
				item1.setTitle("Last sync:\n" + lastsyncdate);
			}
			mainMenu.findItem(R.id.action_manageprofile).setTitle(
					"Manage Profile");

			MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(true);
			item2.setIcon(R.drawable.logout);
			item2.setTitle("LOG OUT");

		}

		userType = prefuser.getString("type", null);
		if (userType != null) {

			MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(true);
			item2.setIcon(R.drawable.logout);
			item2.setTitle("LOG OUT");

			if (userType.equals("Admin")) {
				MenuItem item1 = mainMenu.findItem(R.id.action_manageprofile);
				item1.setVisible(false);
			}

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's home button toggles the drawer open or closed.
			boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
			if (!isdraweropend) {
				mdrawerly.openDrawer(mdrawerlist);
			} else
				mdrawerly.closeDrawer(mdrawerlist);
			break;
		case R.id.action_lastsync:

			break;

		case R.id.action_manageprofile:

			// Uses userpass as last set by onCreateOptionsMenu or invalidatedrawerlist. Managers
			// who are online get UpdateManager with "Itself"; other types get manageuserprofile.
			if (userpass.equals("")) {
				Intent it = new Intent(ClockModuleActivity.this, Mainlogin.class);
				it.putExtra("activity", "ClockModule");
				startActivity(it);
			} else {
				if (cd.isConnectingToInternet()) {

					if (userType.equals("Manager")) {
						Intent ii = new Intent(ClockModuleActivity.this,
								UpdateManager.class);
						ii.putExtra("Itself", "Itself");
						startActivity(ii);
					} else {
						Intent it = new Intent(ClockModuleActivity.this,
								manageuserprofile.class);
						it.putExtra("activity", "ClockModule");
						startActivity(it);
					}

				} else {
					Toast.makeText(ClockModuleActivity.this,
							"No internet connection", Toast.LENGTH_LONG)
							.show();
				}
			}

			break;

		// The refresh item is the menu's logout. Unlike the drawer path, it rebuilds the drawer
		// before the success dialog and unregisters from push after the preferences are cleared.
		// idnumber is blanked only afterwards, so the old id is still passed.
		case R.id.action_refresh:

			inserttologinlogoutlog("Logout");

			editor.putString("isactive", null).commit();
			tododb.deleteUserPassword();
			prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editoruser = prefuser.edit().clear();
			editoruser.clear();
			editoruser.commit();

			SharedPreferences compniespreferences = getApplicationContext()
					.getSharedPreferences("usercompany", MODE_PRIVATE);
			SharedPreferences.Editor editorcompany = compniespreferences.edit();
			editorcompany.clear();
			editorcompany.commit();

			invalidateOptionsMenu();
			invalidatedrawerlist();

			showdialogokmessage("Field Clock", "Log out successful");

			new GCMClientManager(ClockModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
			idnumber = "";
			userpass = "";
			Drawable imgResource = getResources().getDrawable(
					R.drawable.register_login);
			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
					imgResource.getIntrinsicHeight());
			btnloginout.setCompoundDrawables(null, imgResource, null, null);
			btnfingerprintlogin.setEnabled(true);

			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Shows a titled message with one Ok button that only dismisses it.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(ClockModuleActivity.this);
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
	 * Refreshes everything that may have changed on another screen: the options menu, the GPS
	 * tracker, the login icon, idnumber, userType, the default icon and the drawer. Unlike
	 * onCreate, it leaves btnfingerprintlogin's enabled state unchanged. It then rebuilds the
	 * location clients and restarts updates, which onPause stopped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		invalidateOptionsMenu();
		gps = new GPSTracker(this);
		gps.getLocation();

		double lat = gps.getLatitude();
		double lng = gps.getLongitude();

		// Same userid-then-managerid fallback as onCreate, so a login done on another screen is
		// picked up here.
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		if (idnumber != null) {
			if (idnumber.equals("")) {
				Drawable imgResource = getResources().getDrawable(
						R.drawable.register_login);
				imgResource.setBounds(0, 0,
						imgResource.getIntrinsicWidth(),
						imgResource.getIntrinsicHeight());
				btnloginout.setCompoundDrawables(null, imgResource, null, null);
			} else {
				Drawable imgResource = getResources().getDrawable(
						R.drawable.logout_new);
				imgResource.setBounds(0, 0,
						imgResource.getIntrinsicWidth(),
						imgResource.getIntrinsicHeight());
				btnloginout.setCompoundDrawables(null, imgResource, null, null);
			}
		} else {
			Drawable imgResource = getResources().getDrawable(
					R.drawable.register_login);
			imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
					imgResource.getIntrinsicHeight());
			btnloginout.setCompoundDrawables(null, imgResource, null, null);
		}

		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);
		setDefaultScreen();

		invalidatedrawerlist();
		// The location clients are rebuilt and updates restarted on each resume, with the callback from onCreate.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		createLocationRequest();
		buildLocationSettingsRequest();

		startLocationUpdates();
	}



	/**
	 * Posts the user id, the type and the company name to test_sync.php under the offline receiver
	 * URL, and reads the "data" field of the JSON reply. "Success" shows a success dialog. Any
	 * other text shows a connection failure. A null value, from an exception or a missing field,
	 * shows "Test sync failed".
	 */
	class TestSync extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(ClockModuleActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs1.add(new BasicNameValuePair("userType", userType));
			if (currentcompanyname == null
					|| currentcompanyname.equals("")) {
				// A single space is sent when there is no company name, rather than an empty
				// value.
				nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
			} else {
				nameValuePairs1.add(new BasicNameValuePair("currentcompany",
						currentcompanyname));
			}
			List<NameValuePair> data = new ArrayList<NameValuePair>(2);
			String postReceiverUrl = getText(R.string.postreceiverurl_offline)
					+ "test_sync.php";
			JSONParser jsonParser = new JSONParser();

			try {
				message = jsonParser.makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs1).getString("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the message field. onPostExecute tests the field itself, not its argument,
			// and both hold the same value.
			return message;
		}

		@Override
		protected void onPostExecute(String resultText) {
			super.onPostExecute(resultText);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (message == null) {
				AlertDialog.Builder aa = new AlertDialog.Builder(
						ClockModuleActivity.this);
				aa.setTitle("Field Clock");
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
			} else if (message.equals("Success")) {

				AlertDialog.Builder aa = new AlertDialog.Builder(
						ClockModuleActivity.this);
				aa.setTitle("Field Clock");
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
				AlertDialog.Builder aa = new AlertDialog.Builder(
						ClockModuleActivity.this);
				aa.setTitle("Field Clock");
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
	// end testsync

	class down_xml extends AsyncTask<Void, Void, String> {
		/**
		 * The trimmed reply body. doInBackground sets it and onPostExecute reads it on the UI
		 * thread. It stays null when the request throws or the response has no entity.
		 */
		String message;
		/**
		 * Set from the "uerid" preferences in onPreExecute, on the UI thread, before
		 * doInBackground reads it.
		 */
		String userTypeInSync = "";

		/**
		 * Parses message into a DOM document and writes it to userslist5.xml, first deleting any
		 * existing file. A parse error is logged and rethrown before anything is deleted.
		 */
		public void stringtodoc() throws IOException,
				ParserConfigurationException, SAXException {
			Document document = null;

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// do not resolve external entities in the server response
			try {
				// Both features are set in one try block, so if the factory rejects the first one
				// the second is skipped. setExpandEntityReferences(false) below still runs.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				Log.e("Error", "External entity features not supported");
			}
			factory.setExpandEntityReferences(false);
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();

				document = builder.parse(new InputSource(new StringReader(
						message)));
			} catch (SAXException e) {

				Log.e("Error", e.getMessage());
				throw e;
			}

			File f = new File("/sdcard/FGTIT/", "userslist5.xml");
			if (f.exists()) {
				f.delete();
			}
			XmlParase.WriteXmlFile(document, "/sdcard/FGTIT/userslist5.xml",
					"utf-8");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// An empty or failed download leaves the existing file and lists untouched. Otherwise
			// the old file is replaced only once the reply has parsed, and any error is only
			// logged.
			if (message != null && !message.equals("")) {

				try {

					stringtodoc();

					// The file is rewritten first and the GlobalData lists are loaded afterwards,
					// so the lists reflect the new download.
					GlobalData.CreateDir();
					GlobalData.LoadFileList();
					GlobalData.LoadUsersList();
					GlobalData.LoadRecordsList();
					String size = GlobalData.personList.size() + "";

				} catch (Exception e) {
					Log.e("Exception", "File write failed: " + e.toString());
				}

			}
		}

		@Override
		protected String doInBackground(Void... voids) {

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "sendxmldata_25_March_2016.php";

			String usertypecode = "";

			// Type codes sent here: Admin gives 4, Manager gives 3, and any other type gives 1. A
			// null type sends an empty code. This is a shorter mapping than the one in
			// insertClockinsToLocal, which gives separate codes to the Private types.
			if (userTypeInSync != null) {

				if (userTypeInSync.equals("Admin")) {

					usertypecode = "4";
				} else if (userTypeInSync.equals("Manager")) {
					usertypecode = "3";
				} else {
					usertypecode = "1";
				}

			}

			// Sends the id, the type code and the company name as a form-encoded POST.
			HttpClient httpClient = new DefaultHttpClient();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));

			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company",
					currentcompanyname));
			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			httpPost.getURI().toString();
			HttpResponse response;
			try {
				response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {

					message = EntityUtils.toString(resEntity).trim();

				}
			} catch (Exception e) {

				Log.e("error", e.getMessage());
			}
			// The return value is always empty; the reply travels to onPostExecute through the
			// message field.
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			SharedPreferences prefuserForSync = getApplicationContext()
					.getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor editoruserForSync = prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);
		}
	}

	/**
	 * Only results for SELECT_COMPANY_RESULT_CODE are handled. There, a "Private User" type is
	 * sent to Mainlogin. The type must be non-null, because equals is called on it directly.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case SELECT_COMPANY_RESULT_CODE:
			String activity = getIntent().getStringExtra("activity");
			userType = prefuser.getString("type", null);
			if (userType.equals("Private User")) {
				Intent it = new Intent(ClockModuleActivity.this, Mainlogin.class);
				it.putExtra("activity", "ClockModule");
				startActivity(it);

			}

			if (requestCode == 6) {

				Intent it = new Intent(ClockModuleActivity.this, Mainlogin.class);
				it.putExtra("activity", "ClockModule");
				startActivity(it);
			}

			break;

		}

	}

	/**
	 * When the phone-state permission has been granted, fills imei and deviceinfo the same way
	 * insertClockinsToLocal does. The row whose insert triggered the request has already been
	 * written with the older values. The case falls through to default, which only breaks.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {

		case REQUEST_READ_PHONE_STATE:

			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);

				if (myversion < 29) {

					TelephonyManager telephonyManager = ((TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE));

					// The permission is checked again right before getDeviceId, which needs it.
					int permissionCheckReadPhoneState = ActivityCompat
							.checkSelfPermission(this,
									Manifest.permission.READ_PHONE_STATE);
					if (permissionCheckReadPhoneState == PackageManager.PERMISSION_GRANTED) {
						imei = telephonyManager.getDeviceId();
						Log.d("device IMEI number -->", "" + imei);
						String model = android.os.Build.MODEL;
						deviceinfo = model + "@" + imei;


					}

				} else {
					String model = android.os.Build.MODEL;
					imei = Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
					deviceinfo = model;


				}
			}

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates are restarted in onResume, with the same callback.
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate. An AsyncTask still running from this activity
		// may use db afterwards.
		db.close();
	}

	/**
	 * Looks for the service among the running services by its fully qualified class name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps mLocationRequest so its needs can be checked against the device settings.
	 * createLocationRequest must run first.
	 */
	private void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Checks the device location settings and, if they are satisfied and either location
	 * permission is granted, requests updates. Without a permission, no updates start and no
	 * permission is requested here. A settings failure either shows the resolution dialog or shows
	 * a toast.
	 */
	@SuppressWarnings("MissingPermission")
	private void startLocationUpdates(){
		mSettingsClient
				.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
					@Override
					public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
						Log.i(TAG, "All location settings are satisfied.");

						if (ActivityCompat.checkSelfPermission(ClockModuleActivity.this.getApplicationContext(),
								android.Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_GRANTED ||
								ActivityCompat.checkSelfPermission(ClockModuleActivity.this.getApplicationContext(),
										android.Manifest.permission.ACCESS_COARSE_LOCATION)
										== PackageManager.PERMISSION_GRANTED)
						{
							// The success listener is tied to this activity and runs on the main
							// thread, so Looper.myLooper() makes the location callbacks run on the
							// main thread too.
							mFusedLocationClient.requestLocationUpdates(mLocationRequest,
									mLocationCallback, Looper.myLooper());
							updateUI();
						}
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						// The failure is cast to ApiException without a type check. Status codes
						// other than the two handled cases only reach updateUI.
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
										"location settings ");
								try {
									// Show the dialog by calling startResolutionForResult().
									ResolvableApiException rae = (ResolvableApiException) e;
									rae.startResolutionForResult(ClockModuleActivity.this, REQUEST_CHECK_SETTINGS);
								} catch (IntentSender.SendIntentException sie) {
									Log.i(TAG, "PendingIntent unable to execute request.");
								}
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								String errorMessage = "Location settings are inadequate, and cannot be " +
										"fixed here. Fix in Settings.";
								Log.e(TAG, errorMessage);
								Toast.makeText(ClockModuleActivity.this, errorMessage, Toast.LENGTH_LONG).show();
								mRequestingLocationUpdates = false;
						}

						updateUI();
					}
				});
	}

	/**
	 * Copies the latest location into lattitude and logitude. With no location yet, the previous
	 * values are kept.
	 */
	private void updateUI() {

		if (mCurrentLocation != null) {
			lattitude = mCurrentLocation.getLatitude();
			logitude = mCurrentLocation.getLongitude();
		}
	}



	/**
	 * Sets up the location request with a 10 second update interval and high
	 * accuracy priority.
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

	/**
	 * Creates a callback for receiving location events.
	 */
	private void createLocationCallback() {
		// Keeps only the newest location of each batch delivered, then copies it into the
		// coordinate fields.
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
	 * Writes one tbl_loginlogoutlog row for a login or logout. It stores the user type as text,
	 * unlike the numeric code used in tbl_sessioninfo, and uses the same permission and device-id
	 * steps as insertClockinsToLocal. Callers must run it before clearing the user's preferences,
	 * because it reads idnumber, userType and currentcompanyname.
	 */
	private void inserttologinlogoutlog(String loginlogout) {

		Calendar c = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());

		String[] aar = strDate.split(" ");
		String cdate = aar[0];
		String ctime = aar[1];

		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE},
					REQUEST_READ_PHONE_STATE);

		} else {

			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (myversion < 29) {

				TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
				imei = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", "" + imei);
				String model = android.os.Build.MODEL;
				deviceinfo = model + "@" + imei;
			} else {
				String model = android.os.Build.MODEL;
				imei = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				deviceinfo = model;

			}

		}
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();

		cv.put("userid", idnumber);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);
		cv.put("status", loginlogout);
		cv.put("type", userType);
		cv.put("model", deviceinfo);

		String companyid = db.getmysqlid(currentcompanyname);
		// An empty company id from the lookup is stored as "0". getmysqlid must return non-null,
		// since equals is called on the result.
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
}
