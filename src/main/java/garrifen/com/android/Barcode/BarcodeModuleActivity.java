/*
 * Runs a screen that starts several barcode scan flows and acts on each scanned value. Each scan
 * button sends a logged-out user to the login screen. Otherwise it opens ScanActivity with a
 * request code, and onActivityResult uses that code to pick a handler. The handlers look the value
 * up in the offline database, may write a scan-history row stamped with the current time, role and
 * GPS fix, and open the matching detail, edit or create screen. Login state lives in the stored
 * password and the "uerid" and "usercompany" preferences, and it drives both the drawer list and
 * the action-bar menu, which are rebuilt on resume and after each drawer action. A fused-location
 * callback keeps the latitude and longitude fields current while the activity is resumed. Two
 * background tasks post to the server: down_xml rewrites a local XML user list, and TestSync
 * reports whether a test call succeeded.
 */
package garrifen.com.android.Barcode;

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
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.ChooseJobCardActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.JobCardScanHistory;
import garrifen.com.android.jobcard.NewCreateJobCard;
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
import garrifen.com.cloud.workingintime.apk.EnrollActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GCMClientManager;
import garrifen.com.cloud.workingintime.apk.LogisticsActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ManageAdminActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;
import garrifen.com.cloud.workingintime.apk.ScanActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.Vehicle.CreateVehicle;
import garrifen.com.co.fgtit.Vehicle.VehicleLicenseDetailsActivity;
import garrifen.com.co.fgtit.Vehicle.VerifyRicaActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BarcodeModuleActivity extends Activity {

	/**
	 * Request code matched by the first case of onActivityResult. When it arrives, the user type
	 * is re-read and a Private User is sent to the login screen.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;

	DrawerLayout mdrawerly;
	ListView mdrawerlist;
	ActionBarDrawerToggle mdrawertoggle;
	ArrayList<String> list_drawer_menu_logedin;
	ArrayList<String> list_drawer_menu_notloged;
	private Menu mainMenu;
	/**
	 * Adapter behind the drawer list. invalidatedrawerlist clears and refills it, so the items put
	 * in it during onCreate are replaced before the screen is first shown.
	 */
	ArrayAdapter<String> add_login;
	TextView btnback, btnnext, btndefault, btnhome;

	Button btnpatrolscan, btnverifyrica, btnvehiclelicense, btnquickscan;
	Button btnbarcodetagscan, btnequipmentscan, btnjobcardscan,btnjobidcardscan;

	/**
	 * Its getUserPassword result stands for login state in this class. An empty string means
	 * logged out, and any other value means logged in.
	 */
	TodoDBClass tododb;

	/**
	 * Cached copy of the stored password. It is refreshed in onCreateOptionsMenu and
	 * invalidatedrawerlist, and an empty value sends profile and business-setup actions to the
	 * login screen.
	 */
	String userpass = "";
	/**
	 * idnumber comes from the "userid" preference, or from "managerid" when that key is missing. A
	 * null or empty value makes every scan button open the login screen instead of the scanner.
	 */
	String idnumber = "", userType = "";
	/**
	 * VRN is overwritten by each showdevicemanager call and holds the eighth %-separated field of
	 * the last parsed scan, or "" when the scan did not split into exactly 15 fields.
	 */
	String currentcompany, currentcompanyname, VRN = "";
	/**
	 * Both are separate OfflineDBClass handles on this activity. db is used only by
	 * inserttologinlogoutlog, offlinedb serves every other lookup and insert, and onDestroy closes
	 * both.
	 */
	OfflineDBClass offlinedb, db;
	SharedPreferences.Editor editor, editoruser;
	private SharedPreferences.Editor editorcompany;
	/**
	 * pref is the "activeuser" file, where logout sets "isactive" to null. prefuser is the "uerid"
	 * file holding the id keys and the user "type".
	 */
	SharedPreferences pref, prefuser;
	private SharedPreferences compniespreferences;

	/**
	 * Filled only by updateUI from the latest fix. Both stay null until the first location
	 * arrives, and scan-history rows then store null coordinates.
	 */
	Double lattitude, logitude;
	ConnectionDetector cd;
	/**
	 * imei and deviceinfo are filled when the phone-state permission is already granted at logout,
	 * or once it is granted later. Before that they are empty or null when the log row is written.
	 */
	String imei = "", userid = "", deviceinfo;
	boolean isComapnyAssigned;
	String buildversion;


	private static final String TAG = BarcodeModuleActivity.class.getSimpleName();
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 101;

	/**
	 * Both intervals are 10 000 ms, so fixes are requested every ten seconds and never delivered
	 * faster than that.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	/**
	 * Passed to startResolutionForResult when location settings need user action. onActivityResult
	 * has no case for it, so the result falls to the default branch.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;

	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	private LocationCallback mLocationCallback;
	private Location mCurrentLocation;
	/**
	 * Request code for the phone-state permission asked for by inserttologinlogoutlog.
	 * onRequestPermissionsResult handles it.
	 */
	public final int REQUEST_READ_PHONE_STATE = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_module);

		// The home-as-up button is not used for navigation. onOptionsItemSelected treats
		// android.R.id.home as a drawer toggle.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);


		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// A Manager's id sits under "managerid", as the drawer's identity line also assumes, so
		// the fallback covers both kinds of account.
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);



		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		buildversion = compniespreferences.getString("buildversion", null);

		offlinedb = new OfflineDBClass(BarcodeModuleActivity.this);
		db = new OfflineDBClass(BarcodeModuleActivity.this);


		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		// The callback is created only here, while onResume rebuilds the request and settings
		// request. The same callback object is therefore the one registered and the one removed in
		// onPause.
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();
		startLocationUpdates();


		mdrawerly = findViewById(R.id.drawer_layout);
		mdrawerlist = findViewById(R.id.drawer_list);

		btnback = findViewById(R.id.txtback);
		btnnext = findViewById(R.id.txtnext);
		btndefault = findViewById(R.id.txtdefault);
		btnhome = findViewById(R.id.txthome);

		btnbarcodetagscan = findViewById(R.id.btnbarcodetagscan);
		btnvehiclelicense = findViewById(R.id.btnvehiclelicense);
		btnpatrolscan = findViewById(R.id.btnpatrolscan);
		btnequipmentscan = findViewById(R.id.btnequipmentscan);
		btnverifyrica = findViewById(R.id.btnverifyrica);
		btnquickscan = findViewById(R.id.btnquickscan);
		btnjobcardscan = findViewById(R.id.btnjobcardscan);
		btnjobidcardscan = findViewById(R.id.btnjobidcardscan);


		// The "activeuser" file is only written on logout, where its "isactive" key is set to
		// null.
		pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
		editor = pref.edit();
		setDefaultScreen();
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);

		// Opening or closing the drawer invalidates the options menu, so onCreateOptionsMenu runs
		// again and the login and logout items re-read the stored password.
		mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly, R.drawable.toggle_icon,
				R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerOpened(View mdrawerview) {
				super.onDrawerOpened(mdrawerview);
				invalidateOptionsMenu();

			}

			public void onDrawerClosed(View mdrawerview) {
				super.onDrawerClosed(mdrawerview);
				invalidateOptionsMenu();
			}
		};
		mdrawerly.setDrawerListener(mdrawertoggle);




		// These first items are only a seed. The invalidatedrawerlist call after the listener
		// replaces them with the logged-in or logged-out list.
		list_drawer_menu_logedin = new ArrayList<String>();

		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");

		list_drawer_menu_logedin.add("Device Information");

		add_login = new ArrayAdapter<String>(this, R.layout.drawer_list, list_drawer_menu_logedin);
		mdrawerlist.setAdapter(add_login);

		// Items are dispatched by their visible label, not by position. Each equals test must
		// therefore match a string added in invalidatedrawerlist exactly, and renaming a label
		// there breaks its action here.
		mdrawerlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				ref_fragmant rrr = new ref_fragmant();
				Bundle bb = new Bundle();
				mdrawerlist.getAdapter().getItem(arg2).toString();
				bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());
				rrr.setArguments(bb);
				FragmentManager fragmangar = getFragmentManager();
				FragmentTransaction ft = fragmangar.beginTransaction();

				ft.commit();

				// The drawer closes before any action runs, so a screen or dialog started below
				// appears with the drawer already shut.
				mdrawerly.closeDrawer(mdrawerlist);


				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Update (Sync)")) {

					if (cd.isConnectingToInternet()) {
						Toast.makeText(BarcodeModuleActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
						// startService is skipped when the sync service already appears in the
						// running-service list.
						boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
						if (!b) {
							startService(new Intent(BarcodeModuleActivity.this, Service_SyncWithWebDB.class));
						}

					}
					// The XML download posts the company name, so it runs only when the device is
					// online and a non-empty company name is known.
					if (cd.isConnectingToInternet() && currentcompanyname != null && !currentcompanyname.equals("")) {
						down_xml task = new down_xml();
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				// TestSync shows a blocking progress dialog and then a result dialog. Offline, the
				// user gets a dialog asking to enable a connection instead.
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync test")) {
					if (cd.isConnectingToInternet()) {
						new TestSync().execute();
					}else
					{
						AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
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
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync (Update)")) {
					if (cd.isConnectingToInternet()) {
						Intent it = new Intent(BarcodeModuleActivity.this, FullSyncActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing FullSyncActivity in the task
						// and drops any activities above it, rather than stacking a second copy.
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}else
					{
						AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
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

				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Backup DB to Server")) {
					if (cd.isConnectingToInternet()) {
						Intent it = new Intent(BarcodeModuleActivity.this, DatabasebackActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}else
					{
						AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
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
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen")) {
						Intent it = new Intent(BarcodeModuleActivity.this, SetDefaultModuleActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
				}

				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen")) {
						Intent it = new Intent(BarcodeModuleActivity.this, ModulesActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
				}


				// Logout writes the log row first, while idnumber, userType and the company name
				// still hold the outgoing user's values. It then clears the active flag, the
				// stored password and both preference files.
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")) {
					inserttologinlogoutlog("Logout");
					editor.putString("isactive", null);
					editor.commit();
					tododb.deleteUserPassword();
					prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
					editoruser = prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();
					SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
					SharedPreferences.Editor editorcompany = compniespreferences.edit();
					editorcompany.clear();
					editorcompany.commit();

					// Push unregistration uses idnumber before it is set to null, so the outgoing
					// user's id is what gets unregistered.
					GCMClientManager pushClientManager = new GCMClientManager(BarcodeModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber);
					pushClientManager.UnregisterInBackground();
					idnumber = null;

					showdialogokmessage("Asset Impi", "Log out successful");
					invalidateOptionsMenu();
				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					// The "activity" extra tells the login screen which caller started it. Here it
					// is "BarcodeModule", while the patrol button and the profile menu use
					// "Barcode".
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information")) {

					startActivity(new Intent(BarcodeModuleActivity.this, DeviceManager.class));

				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup")) {

					Intent it = new Intent(BarcodeModuleActivity.this, SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}

				if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup")) {
					// With no stored password the user must log in first, and "org" marks that
					// caller. When logged in and online, manageorg opens, with "For"="New" added
					// only when no user type is stored.
					if (userpass.equals("")) {
						Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
						it.putExtra("activity", "org");
						startActivity(it);
					} else {
						if (cd.isConnectingToInternet()) {
							if (userType != null) {
								Intent ii = new Intent(BarcodeModuleActivity.this, manageorg.class);
								startActivity(ii);
							}else
							{
								Intent ii = new Intent(BarcodeModuleActivity.this, manageorg.class);
								ii.putExtra("For", "New");
								startActivity(ii);
							}
						}else {
							Toast.makeText(BarcodeModuleActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
						}

					}
				}


					// Re-reads the company name from preferences, which a logout in this same
					// click may have just cleared.
					currentcompanyname =  compniespreferences.getString("currentcompanyname", null);
					if ( currentcompanyname != null) {
						if (mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {

						}
					}



				// The drawer is rebuilt after every tap, so after a logout or login its items
				// match the new state at once.
				invalidatedrawerlist();

			}
		});

		invalidatedrawerlist();

		// Opens the screen named by the last saved default module. An empty name opens the module
		// list. A name that matches no branch does nothing, and "Clock Task" does nothing while
		// idnumber is null.
		btndefault.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String defaultmodule = offlinedb.getlastDefualtmodule();
				if (!defaultmodule.equals("") && defaultmodule != null) {
					if (defaultmodule.equals("Clock Shaka")) {
						// "Clock Shaka" opens ManagerMain only when the stored type is "Manager".
						// Any other type, or no type, opens MainActivity.
						if (userType != null) {
							if (userType.equals("Manager")) {
								Intent it = new Intent(BarcodeModuleActivity.this, ManagerMain.class);
								startActivity(it);
							} else {
								Intent it = new Intent(BarcodeModuleActivity.this, MainActivity.class);
								startActivity(it);
							}
						} else {
							Intent it = new Intent(BarcodeModuleActivity.this, MainActivity.class);
							startActivity(it);
						}
					} else if (defaultmodule.equals("EPWP")) {
						Intent it = new Intent(BarcodeModuleActivity.this, EPWPModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Admin")) {
						Intent it = new Intent(BarcodeModuleActivity.this, ExpandableTodoManagerAdmin.class);
						startActivity(it);
					} else if (defaultmodule.equals("Home")) {
						Intent it = new Intent(BarcodeModuleActivity.this, ModulesActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Clock")) {
						Intent it = new Intent(BarcodeModuleActivity.this, ClockModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Clock Task")) {
						if (idnumber != null) {
							Intent it = new Intent(BarcodeModuleActivity.this, ClockWithTaskActivity.class);
							startActivity(it);
						}
					} else if (defaultmodule.equals("Manual Clock")) {
						Intent it = new Intent(BarcodeModuleActivity.this, ManualClockActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Barcode")) {
						// Choosing "Barcode" starts a new copy of this same activity on top of the
						// current one.
						Intent it = new Intent(BarcodeModuleActivity.this, BarcodeModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Manage Admin")) {
						Intent it = new Intent(BarcodeModuleActivity.this, ManageAdminActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Agri")) {
						Intent it = new Intent(BarcodeModuleActivity.this, AgriActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Patrol")) {
						Intent it = new Intent(BarcodeModuleActivity.this, PatrolActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Logistics")) {
						Intent it = new Intent(BarcodeModuleActivity.this, LogisticsActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Job Card")) {
						Intent it = new Intent(BarcodeModuleActivity.this, JobCardActivity.class);
						startActivity(it);
					}
				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ModulesActivity.class);
					startActivity(it);

				}
			}

		});
		// The home button finishes this activity after starting the custom module list, so Back
		// from there does not return here.
		btnhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(BarcodeModuleActivity.this, CustomModulesActivity.class);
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

		// Each scan button passes ScanActivity its own request code, and onActivityResult keys its
		// handler on it: 25 patrol, 26 quick scan, 27 vehicle, 28 equipment, 29 general barcode,
		// 33 job card.
		btnpatrolscan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "Barcode");
					startActivity(it);

				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
					startActivityForResult(it, 25);  /// 25 for patrol tag scan
				}

			}
		});
		// Verifying RICA needs a logged-in user but no scan. It opens VerifyRicaActivity directly.
		btnverifyrica.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				} else {

					Intent it = new Intent(BarcodeModuleActivity.this, VerifyRicaActivity.class);
					startActivity(it);
				}

			}
		});
		// quickscan code
		btnquickscan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
					startActivityForResult(it, 26);  /// 26 for quick scan

				}

			}
		});
		btnvehiclelicense.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
					startActivityForResult(it, 27);  /// 27 for vehicle scan
				}

			}
		});
		btnequipmentscan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
					startActivityForResult(it, 28);  /// 28 for equipment
				}

			}
		});
		btnbarcodetagscan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
					startActivityForResult(it, 29);  /// 29 for barcode scan
				}

			}
		});
		btnjobcardscan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber == null || idnumber.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "BarcodeModule");
					startActivity(it);

				} else {
					Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
					startActivityForResult(it, 33);  /// 33 for jobcard scan
				}

			}
		});

	}

	/**
	 * android.R.id.home toggles the drawer. action_refresh is the menu's LOG OUT item and repeats
	 * the drawer logout, but it sets idnumber and userpass to "" rather than null. action_lastsync
	 * only shows the last sync date. action_manageprofile opens the login screen or a profile
	 * editor.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
				if (!isdraweropend) {
					mdrawerly.openDrawer(mdrawerlist);
				} else {
					mdrawerly.closeDrawer(mdrawerlist);
				}
				break;
			case R.id.action_refresh:
				inserttologinlogoutlog("Logout");
				editor.putString("isactive", null);
				editor.commit();
				tododb.deleteUserPassword();
				prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
				editoruser = prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();
				SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();
				invalidateOptionsMenu();
				showdialogokmessage("Asset Impi", "Log out successful");
				new GCMClientManager(BarcodeModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
				// Clearing userpass here keeps the cached value in step with the deleted password
				// before invalidatedrawerlist rebuilds the logged-out list.
				idnumber = "";
				userpass = "";
				invalidatedrawerlist();
				break;
			case R.id.action_lastsync:
				break;
			case R.id.action_manageprofile:
				if (userpass.equals("")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "Barcode");
					startActivity(it);
				} else {
					if (cd.isConnectingToInternet()) {
						// Manager accounts edit their own record through UpdateManager, marked
						// with "Itself". Any other logged-in type opens manageuserprofile.
						if(userType.equals("Manager"))
						{
							Intent ii = new Intent(BarcodeModuleActivity.this, UpdateManager.class);
							ii.putExtra("Itself", "Itself");
							startActivity(ii);
						}else {
							Intent it = new Intent(BarcodeModuleActivity.this, manageuserprofile.class);
							it.putExtra("activity", "Barcode");
							startActivity(it);
						}
					} else {
						Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();

					}

				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}


	/**
	 * Runs on every return to the screen, for example after the login screen. It rebuilds the menu
	 * and drawer, re-reads the user id and type, redraws the default-module icon and restarts
	 * location updates, which onPause removed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		invalidateOptionsMenu();
		// The drawer rebuild runs before the re-read below, so its New Biz Setup rule uses the
		// userType held before this resume.
		invalidatedrawerlist();

		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);

		setDefaultScreen();

		// The request and settings request are rebuilt, but the callback from onCreate is reused.
		// It is the same object that onPause passes to removeLocationUpdates.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		createLocationRequest();
		buildLocationSettingsRequest();
		startLocationUpdates();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes updates registered with this callback, so no fixes arrive while paused. The
		// coordinates keep their last values.
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	/**
	 * Builds the action bar from the stored state. Without a password, the profile item becomes
	 * "Login" and logout is hidden. With one, logout shows, and the last-sync item shows only when
	 * offlinedb returns a non-empty date. Any stored type then forces logout visible, and the
	 * Admin type hides the profile item.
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
			String lastsyncdate = offlinedb.getlastsyncdate();
			if (lastsyncdate != null && !lastsyncdate.equals("")) {
				item1.setVisible(true);
				// The date goes on a second line of the title, for example "Last sync:" followed
				// by the stored date string.
				item1.setTitle("Last sync:\n" + lastsyncdate);
			}

			MenuItem item3 = mainMenu.findItem(R.id.action_manageprofile);
			item3.setTitle("Manage Profile");

			MenuItem item31 = mainMenu.findItem(R.id.action_refresh);
			item31.setVisible(true);
			item31.setIcon(R.drawable.logout);
			item31.setTitle("LOG OUT");
		}
		userType = prefuser.getString("type", null);
		if (userType != null) {
			MenuItem item1 = mainMenu.findItem(R.id.action_refresh);
			item1.setVisible(true);
			item1.setIcon(R.drawable.logout);
			item1.setTitle("LOG OUT");
			if(userType.equals("Admin")) {
				MenuItem item = mainMenu.findItem(R.id.action_manageprofile);
				item.setVisible(false);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows a title and message with a single Ok button that only closes the dialog.
	 */
	public void showdialogokmessage(String title, String message) {

		AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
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
	 * Refills the drawer from scratch each call. Logged out, it has Sign-in, signup, default
	 * screen, home and device info. Logged in, it starts with LOG OUT, the two sync items and an
	 * identity line, then the same shared items plus backup. Both lists add New Biz Setup only
	 * when userType is null, "Private User" or "Admin".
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
			if(userType != null) {
				if (userType.equals("Private User") || userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			}else
			{
				add_login.add("New Biz Setup");
			}
			// ArrayAdapter's add and clear already notify the list by default, so this call only
			// repeats that notice.
			add_login.notifyDataSetChanged();
		} else {

			add_login.clear();
			add_login.add("LOG OUT");
			add_login.add("Sync (Update)");
			add_login.add("Sync test");
			currentcompanyname = compniespreferences.getString("currentcompanyname", null);
			if (currentcompanyname != null) {
				// The identity line uses "managerid" for Manager accounts and "userid" for the
				// rest. For example, company "North", type "Manager" and managerid "42" give
				// "North : Manager : 42".
				if(prefuser.getString("type", "").equals("Manager")) {
					add_login.add(  currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid", ""));
				}else {
					add_login.add(  currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));

				}
			}else {
				// Without a company the line is just type and id. For example, type "User" and
				// userid "7" give "User : 7".
				add_login.add(  prefuser.getString("type", "") + " : " + prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));

			}
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if(userType != null) {
				if (userType.equals("Private User") || userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			}else
			{
				add_login.add("New Biz Setup");
			}
			add_login.add("Backup DB to Server");
		}

	}

	/**
	 * Marks the row at position as checked in the drawer list, and does nothing when the list is
	 * not bound.
	 */
	private void selectItem(int position) {

		if (mdrawerlist != null) {
			mdrawerlist.setItemChecked(position, true);
		}

	}

	/**
	 * syncState runs after the activity's state is restored, so the toggle icon matches whether
	 * the drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mdrawertoggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		mdrawerly.isDrawerOpen(mdrawerlist);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Sets the default button's top drawable from the saved default module name. An empty name
	 * shows the home icon. A name matching no branch leaves whatever drawable the button already
	 * had.
	 */
	public void setDefaultScreen() {
		String defaultmodule = offlinedb.getlastDefualtmodule();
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
	 * Both database handles opened in onCreate are closed here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
		db.close();

	}

	/**
	 * Each scan case returns without action when data is null, for example when the scan is backed
	 * out of. resultCode is never checked, so only the presence of data matters. Request codes not
	 * listed, including the location-settings code, fall to default.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			case SELECT_COMPANY_RESULT_CODE:
				getIntent().getStringExtra("activity");
				userType = prefuser.getString("type", null);
				// The type is read fresh from preferences, since the returning screen may have
				// changed it.
				if (userType.equals("Private User")) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "Barcode");
					startActivity(it);
				}
				if (requestCode == 6) {
					Intent it = new Intent(BarcodeModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "Barcode");
					startActivity(it);
				}

				break;
			// Patrol scan: a tag found by barcode opens PatrolScanActivity with the row's fields.
			// A null cursor or empty result shows "Data not match". The cursor is closed on every
			// path once its values are copied into the intent.
			case 25:    /// for patrol tag scan
				if (data != null) {
					String barcode = data.getExtras().getString("barcode");
					Cursor c = offlinedb.getPatrolTagdetails(barcode);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();

							Intent intent = new Intent(BarcodeModuleActivity.this, PatrolScanActivity.class);
							intent.putExtra("scan1", barcode);
							intent.putExtra("patroltagname", c.getString(c.getColumnIndex("patroltagname")));
							intent.putExtra("company", c.getString(c.getColumnIndex("company")));
							intent.putExtra("site", c.getString(c.getColumnIndex("site")));
							intent.putExtra("type", c.getString(c.getColumnIndex("type")));
							intent.putExtra("supplier", c.getString(c.getColumnIndex("supplier")));
							intent.putExtra("description", c.getString(c.getColumnIndex("description")));
							// The "id" extra is the row's mysql_id when the column is non-null,
							// otherwise its userid_timestamp. The same rule picks the id in the
							// other scan handlers.
							if (c.getString(c.getColumnIndex("mysql_id")) == null) {
								intent.putExtra("id", c.getString(c.getColumnIndex("userid_timestamp")));
							} else {
								intent.putExtra("id", c.getString(c.getColumnIndex("mysql_id")));
							}

							startActivity(intent);
						} else {
							showdialogokmessage("Asset Impi", "Data not match");
						}
					} else {
						showdialogokmessage("Asset Impi", "Data not match");
					}
					if (c != null) c.close();
				}
				break;
			// Quick scan: the same lookup-and-forward pattern as the patrol scan, using
			// getQuickscandetails and QuickScanDetailsActivity with the asset-style fields.
			case 26:     // for quick scan
				if (data != null) {
					final String barcode = data.getExtras().getString("barcode");
					Cursor c = offlinedb.getQuickscandetails(barcode);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();
							Intent intent = new Intent(BarcodeModuleActivity.this, QuickScanDetailsActivity.class);
							intent.putExtra("scan1", barcode);
							intent.putExtra("name", c.getString(c.getColumnIndex("name")));
							intent.putExtra("make", c.getString(c.getColumnIndex("make")));
							intent.putExtra("type", c.getString(c.getColumnIndex("type")));
							intent.putExtra("model", c.getString(c.getColumnIndex("model")));
							intent.putExtra("company", c.getString(c.getColumnIndex("company")));
							intent.putExtra("site", c.getString(c.getColumnIndex("site")));
							intent.putExtra("status", c.getString(c.getColumnIndex("status")));
							intent.putExtra("supplier", c.getString(c.getColumnIndex("supplier")));
							intent.putExtra("description", c.getString(c.getColumnIndex("description")));
							if (c.getString(c.getColumnIndex("mysql_id")) == null) {
								intent.putExtra("id", c.getString(c.getColumnIndex("userid_timestamp")));
							} else {
								intent.putExtra("id", c.getString(c.getColumnIndex("mysql_id")));
							}

							startActivity(intent);
						} else {
							showdialogokmessage("Asset Impi", "Data not match");
						}
					} else {
						showdialogokmessage("Asset Impi", "Data not match");
					}
					if (c != null) c.close();
				}
				break;
			// Vehicle scan: showdevicemanager first sets VRN from the scanned string, then
			// checkVehicleExists is asked about that VRN for the current company. "1" opens the
			// licence details, and any other answer offers to create the vehicle from the raw
			// scan.
			case 27:     // for vehicle scan
				if (data != null) {
					final String barcode = data.getExtras().getString("barcode");
					String companyid = offlinedb.getmysqlid(currentcompanyname);
					showdevicemanager(barcode);

					String found = offlinedb.checkVehicleExists(VRN, companyid, "");

					if (found.equals("1")) {
						final Intent intent = new Intent(BarcodeModuleActivity.this, VehicleLicenseDetailsActivity.class);
						intent.putExtra("licdata", barcode);
						startActivity(intent);
					} else {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(BarcodeModuleActivity.this);
						alertDialog.setTitle("Asset Impi");
						alertDialog.setMessage("New Vehicle found. Do you want to add this Vehicle ?");
						alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent it = new Intent(BarcodeModuleActivity.this, CreateVehicle.class);
								it.putExtra("licdata", barcode);
								startActivity(it);
							}
						});

						alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
							}
						});
						alertDialog.show();
					}
				}
				break;
			// Equipment scan: a matching tag first gets a row in tbl_barcodescanhistory.
			// AddEquipmentActivity opens only if that insert reports success. The cursor stays
			// open until after the intent has read its userid_timestamp and id.
			case 28:     // for equipment scan
				if (data != null) {
					final String barcode = data.getExtras().getString("barcode");
					final String companyid = offlinedb.getmysqlid(currentcompanyname);
					final Cursor c = offlinedb.getEquipmentTagdetails(barcode);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();

							ContentValues cv = new ContentValues();
							Calendar c1 = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							// One formatted time in yyyy-MM-dd HH:mm:ss fills userid_timestamp,
							// datetime and sqlite_modified_date, so the three columns of a scan
							// row always match.
							String strDate = sdf.format(c1.getTime());
							cv.put("userid_timestamp", strDate);
							cv.put("scan1", barcode);
							cv.put("name", c.getString(c.getColumnIndex("name")));
							cv.put("make", c.getString(c.getColumnIndex("make")));
							cv.put("model", c.getString(c.getColumnIndex("model")));
							cv.put("description", c.getString(c.getColumnIndex("description")));
							cv.put("company", c.getString(c.getColumnIndex("company")));
							cv.put("site", c.getString(c.getColumnIndex("site")));
							cv.put("supplier", c.getString(c.getColumnIndex("supplier")));
							cv.put("status", c.getString(c.getColumnIndex("status")));
							cv.put("barcodetype", "Equipment");
							if (c.getString(c.getColumnIndex("mysql_id")) == null) {
								cv.put("barcodeid", c.getString(c.getColumnIndex("userid_timestamp")));
							} else {
								cv.put("barcodeid", c.getString(c.getColumnIndex("mysql_id")));

							}
							cv.put("company_id", companyid);
							cv.put("created_by", idnumber);
							// created_by_type maps the stored type to a code: "Private User" or
							// "User" give 1, "Manager" 2, "Admin" 3, "Team Lead" 5. Any other type
							// stores an empty string.
							String roleid = "";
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
							cv.put("datetime", strDate);
							// The coordinates come from the last location callback and are null
							// when no fix has arrived yet.
							cv.put("lat", lattitude);
							cv.put("lng", logitude);
							cv.put("sqlite_modified_date", strDate);
							cv.put("flagUpdate", "1");
							if(offlinedb.insertintotable("tbl_barcodescanhistory", cv)) {
								Intent it = new Intent(BarcodeModuleActivity.this, AddEquipmentActivity.class);
								it.putExtra("barcode", barcode);
								it.putExtra("useridtimestamp", c.getString(c.getColumnIndex("userid_timestamp")));


								it.putExtra("id", c.getString(c.getColumnIndex("id")));
								startActivity(it);
							}

						} else {
							showdialogokmessage("Asset Impi", "Data not match");
						}
					} else {
						showdialogokmessage("Asset Impi", "Data not match");
					}
					if (c != null) c.close();
				}
				break;
			// General barcode scan: a known barcode gets a history row whose barcodetype is the
			// stored row's type, and a successful insert then shows an action menu. An unknown
			// barcode, or a null cursor, asks whether to create one of eight tag kinds.
			case 29:     // for barcode scan
				if (data != null) {
					final String barcode = data.getExtras().getString("barcode");
					final Cursor c = offlinedb.getQuickscandetails(barcode);
					if (c != null) {
						if (c.getCount() > 0) {
							c.moveToFirst();

							final ContentValues cv = new ContentValues();
							Calendar c1 = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strDate = sdf.format(c1.getTime());
							cv.put("userid_timestamp", strDate);
							cv.put("scan1", barcode);
							cv.put("name", c.getString(c.getColumnIndex("name")));
							cv.put("make", c.getString(c.getColumnIndex("make")));
							cv.put("model", c.getString(c.getColumnIndex("model")));

							cv.put("description", c.getString(c.getColumnIndex("description")));
							cv.put("company", c.getString(c.getColumnIndex("company")));
							cv.put("site", c.getString(c.getColumnIndex("site")));

							cv.put("supplier", c.getString(c.getColumnIndex("supplier")));
							cv.put("status", c.getString(c.getColumnIndex("status")));
							cv.put("barcodetype", c.getString(c.getColumnIndex("type")));
							// barcodetype decides which editor the Update and Edit menu choices
							// open.
							String barcodetype = c.getString(c.getColumnIndex("type"));
							String barcodeuseridtimestamp;
							if (c.getString(c.getColumnIndex("mysql_id")) == null) {
								cv.put("barcodeid", c.getString(c.getColumnIndex("userid_timestamp")));
								barcodeuseridtimestamp = c.getString(c.getColumnIndex("userid_timestamp"));
							} else {
								cv.put("barcodeid", c.getString(c.getColumnIndex("mysql_id")));
								barcodeuseridtimestamp = c.getString(c.getColumnIndex("mysql_id"));
							}
							// barcodeid is the local "id" column of the matched row. Editors
							// receive it as "id", and s1 goes alongside it as "useridtimestamp".
							final String barcodeid = c.getString(c.getColumnIndex("id"));
							String companyid = offlinedb.getmysqlid(currentcompanyname);
							cv.put("company_id", companyid);
							cv.put("created_by", idnumber);
							String roleid = "";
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
							cv.put("datetime", strDate);
							cv.put("lat", lattitude);
							cv.put("lng", logitude);
							cv.put("sqlite_modified_date", strDate);
							cv.put("flagUpdate", "1");

							if (offlinedb.insertintotable("tbl_barcodescanhistory", cv)) {

								// Menu positions are fixed: 0 closes, 1 opens the editor for the
								// stored type with update "1", and 2 opens it with update "0" for
								// Admin or Manager only. Then 3 chooses a job card, 4 shows job
								// card history, 5 creates a job card for Admin, Manager or Team
								// Lead, and 6 scans again. Reordering this array changes which
								// branch each label triggers.
								final String[] valueforjobcard = {"OK", "Update", "Edit", "Choose Job Card", "View Job Card", "Create Job Card", "Scan More"};
								AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(BarcodeModuleActivity.this);

								alertdialogbuilder.setTitle("Select");
								// s1 carries the row's mysql_id, or its userid_timestamp when
								// mysql_id is null, into the listener as the "useridtimestamp"
								// extra.
								final String s1 = barcodeuseridtimestamp;
								alertdialogbuilder.setItems(valueforjobcard, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String s = Arrays.asList(valueforjobcard).get(which);


										if (which == 0) {
											dialog.cancel();
										}
										if (which == 1) {
											dialog.cancel();
											if (barcodetype.equals("Patrol")) {
												Intent it = new Intent(BarcodeModuleActivity.this, AddPatrolTagActivity.class);


												it.putExtra("useridtimestamp", s1);
												it.putExtra("id", barcodeid);
												it.putExtra("update", "1");

												startActivity(it);
											} else if (barcodetype.equals("Equipment")) {
												Intent it = new Intent(BarcodeModuleActivity.this, AddEquipmentActivity.class);
												it.putExtra("useridtimestamp", s1);
												it.putExtra("id", barcodeid);
												it.putExtra("update", "1");

												startActivity(it);

											} else if (barcodetype.equals("Asset")) {
												Intent it = new Intent(BarcodeModuleActivity.this, AddAssetTagActivity.class);
												it.putExtra("useridtimestamp", s1);
												it.putExtra("id", barcodeid);
												it.putExtra("update", "1");

												startActivity(it);

											} else if (barcodetype.equals("Job Card")) {

												Intent it = new Intent(BarcodeModuleActivity.this, ChooseJobCardActivity.class);
												it.putExtra("barcode", barcode);
												it.putExtra("update", "1");
												startActivity(it);


											} else if (barcodetype.equals("Fuel Storage")) {


												Intent it = new Intent(BarcodeModuleActivity.this, CreateStorageTankActivity.class);

												it.putExtra("useridtimestamp", s1);
												it.putExtra("id", barcodeid);
												it.putExtra("update", "1");

												startActivity(it);


											}else if (barcodetype.equals("Job ID Card")) {
												// This local idnumber hides the field. It holds the
												// id_Number of the user row linked to this barcode,
												// and EnrollActivity opens only when that value is
												// non-empty and not the text "null".
												String idnumber = "";
								 Cursor c3 = offlinedb.getUserDataByBarcode(barcode);
								if (c3 != null && c3.getCount()> 0) { c3.moveToFirst();
									 		idnumber = c3.getString(c3.getColumnIndex("id_Number")); }if (c3 != null) c3.close();

												if (idnumber != null && !idnumber.equals("") && !idnumber.equals("null")) {


													Intent it = new Intent(BarcodeModuleActivity.this, EnrollActivity.class);
													it.putExtra("idnumber", idnumber);
													startActivity(it);
												} else {
													showdialogokmessage("Asset Impi", "Data invalid");
												}
											} else if (barcodetype.equals("Vehicle")) {
												// Vehicle: the scan is parsed again for VRN, and the
												// company's vehicle row with that VRN supplies the
												// id for CreateVehicle. If no row is found, or its
												// id is empty or "null", nothing opens.
												String companyid = offlinedb.getmysqlid(currentcompanyname);
												showdevicemanager(barcode);
												String userid_timestamp = "";
												final Cursor c4 = offlinedb.getvehicleDataByBarcode(companyid, VRN);
												if (c4 != null && c4.getCount() > 0) {
													c4.moveToFirst();

													if (c4.getString(c4.getColumnIndex("mysql_id")) == null) {
														userid_timestamp = c4.getString(c4.getColumnIndex("userid_timestamp"));
													} else {
														userid_timestamp = c4.getString(c4.getColumnIndex("mysql_id"));
													}
												}
												if (c4 != null) c4.close();
												if (userid_timestamp != null && !userid_timestamp.equals("null") && !userid_timestamp.equals("")) {
													Intent it = new Intent(BarcodeModuleActivity.this, CreateVehicle.class);
													it.putExtra("vehicleid", userid_timestamp);
													startActivity(it);
												}
											} else {
												Intent it = new Intent(BarcodeModuleActivity.this, AddStockTagActivity.class);

												it.putExtra("useridtimestamp", s1);
												it.putExtra("id", barcodeid);
												it.putExtra("update", "1");

												startActivity(it);
											}
										}

										if (which == 2) {

											dialog.cancel();
											// Edit differs from Update in two ways: it passes
											// update "0", and only Admin or Manager may use it.
											// Other types get a prompt to log in as a business
											// admin or manager.
											if (userType.equals("Admin") || userType.equals("Manager")) {
												if (barcodetype.equals("Patrol")) {
													Intent it = new Intent(BarcodeModuleActivity.this, AddPatrolTagActivity.class);


													it.putExtra("useridtimestamp", s1);
													it.putExtra("id", barcodeid);
													it.putExtra("update", "0");

													startActivity(it);
												} else if (barcodetype.equals("Asset")) {
													Intent it = new Intent(BarcodeModuleActivity.this, AddAssetTagActivity.class);
													it.putExtra("useridtimestamp", s1);
													it.putExtra("id", barcodeid);
													it.putExtra("update", "0");
													startActivity(it);
												} else if (barcodetype.equals("Equipment")) {
													Intent it = new Intent(BarcodeModuleActivity.this, AddEquipmentActivity.class);
													it.putExtra("useridtimestamp", s1);
													it.putExtra("id", barcodeid);
													it.putExtra("update", "0");

													startActivity(it);

												} else if (barcodetype.equals("Job Card")) {

													Intent it = new Intent(BarcodeModuleActivity.this, ChooseJobCardActivity.class);
													it.putExtra("barcode", barcode);
													it.putExtra("update", "0");
													startActivity(it);


												} else if (barcodetype.equals("Fuel Storage")) {


													Intent it = new Intent(BarcodeModuleActivity.this, CreateStorageTankActivity.class);

													it.putExtra("useridtimestamp", s1);
													it.putExtra("id", barcodeid);
													it.putExtra("update", "0");

													startActivity(it);


												}else if (barcodetype.equals("Job ID Card")) {

													String idnumber = "";
													Cursor c3 = offlinedb.getUserDataByBarcode(barcode);
													if (c3 != null && c3.getCount() > 0) {
														c3.moveToFirst();
														idnumber = c3.getString(c3.getColumnIndex("id_Number"));
													}
													if (c3 != null) c3.close();
														if(idnumber != null && !idnumber.equals("") && !idnumber.equals("null")) {
															Intent it = new Intent(BarcodeModuleActivity.this, EnrollActivity.class);
															it.putExtra("idnumber", idnumber);
															startActivity(it);
														}else
														{
															showdialogokmessage("Asset Impi","Data invalid");
														}
												} else if (barcodetype.equals("Vehicle")) {
													String companyid = offlinedb.getmysqlid(currentcompanyname);
													showdevicemanager(barcode);
													String userid_timestamp = "";
													final Cursor c4 = offlinedb.getvehicleDataByBarcode(companyid, VRN);
													if (c4 != null && c4.getCount() > 0) {
														c4.moveToFirst();
														if (c4.getString(c4.getColumnIndex("mysql_id")) == null) {
															userid_timestamp = c4.getString(c4.getColumnIndex("userid_timestamp"));
														} else {
															userid_timestamp = c4.getString(c4.getColumnIndex("mysql_id"));
														}
													}
													if (c4 != null) c4.close();
													if (userid_timestamp != null && !userid_timestamp.equals("null") && !userid_timestamp.equals("")) {
														Intent it = new Intent(BarcodeModuleActivity.this, CreateVehicle.class);
														it.putExtra("vehicleid", userid_timestamp);
														startActivity(it);
													}
												} else {
													Intent it = new Intent(BarcodeModuleActivity.this, AddStockTagActivity.class);
													it.putExtra("useridtimestamp", s1);
													it.putExtra("id", barcodeid);
													it.putExtra("update", "0");

													startActivity(it);
												}
											} else {
												AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
												aa.setTitle("Asset Impi");
												aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
												aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												});
												aa.show();

											}

										}
										// Positions 3 to 6 call no cancel. A setItems dialog
										// already closes itself when an item is tapped.
										if (which == 3) {
											Intent it = new Intent(BarcodeModuleActivity.this, ChooseJobCardActivity.class);
											it.putExtra("barcode", barcode);
											it.putExtra("update", "1");
											startActivity(it);
										}
										if (which == 4) {
											Intent it = new Intent(BarcodeModuleActivity.this, JobCardScanHistory.class);
											it.putExtra("barcode", barcode);
											startActivity(it);
										}
										if (which == 5) {

											if (userType.equals("Admin") || userType.equals("Manager") || userType.equals("Team Lead")) {
												Intent it = new Intent(BarcodeModuleActivity.this, NewCreateJobCard.class);
												it.putExtra("newbarcode", barcode);
												startActivity(it);
											} else {
												AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
												aa.setTitle("Asset Impi");
												aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
												aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												});
												aa.show();
											}

										}

										// Scanning again reuses request code 29, so the next
										// result comes back through this same handler and menu.
										if (which == 6) {

											Intent it = new Intent(BarcodeModuleActivity.this, ScanActivity.class);
											startActivityForResult(it, 29);  /// 29 for barcode scan
										}

									}


								});
								AlertDialog dialogForselectOption = alertdialogbuilder.create();
								dialogForselectOption.show();
							}
						} else {
							// The barcode was not found. After a Yes, the chosen kind's create
							// screen gets the raw scan as "newbarcode", and "Job Id Card" at
							// position 7 goes to enrollment.
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(BarcodeModuleActivity.this);
							alertDialog.setTitle("Asset Impi");
							alertDialog.setMessage("New Barcode found. Do you want to add this barcode ?");
							alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();

									final String[] valueForcreatebarcode = {"Asset", "Stock", "Patrol", "Equipment", "Vehicle", "Job Card", "Fuel Storage","Job Id Card"};
									AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(BarcodeModuleActivity.this);

									alertdialogbuilder.setTitle("Select");
									alertdialogbuilder.setItems(valueForcreatebarcode, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											String s = Arrays.asList(valueForcreatebarcode).get(which);


											if (which == 0) {
												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, AddAssetTagActivity.class);

												it.putExtra("newbarcode", barcode);
												startActivity(it);
											}
											if (which == 1) {
												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, AddStockTagActivity.class);

												it.putExtra("newbarcode", barcode);
												startActivity(it);
											}
											if (which == 2) {
												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, AddPatrolTagActivity.class);

												it.putExtra("newbarcode", barcode);
												startActivity(it);
											}
											if (which == 3) {
												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, AddEquipmentActivity.class);

												it.putExtra("newbarcode", barcode);
												startActivity(it);
											}
											if (which == 4) {
												dialog.cancel();
												showdevicemanager(barcode);
												// A vehicle is created only when the scan split into
												// exactly 15 %-separated fields. Any other count
												// leaves VRN as "", which shows "Data invalid".
												if (!VRN.equals("") && !VRN.equals("null") && VRN != null) {
													Intent it = new Intent(BarcodeModuleActivity.this, CreateVehicle.class);
													it.putExtra("licdata", barcode);
													startActivity(it);
												} else {
													showdialogokmessage("Asset Impi", "Data invalid");
												}
											}
											if (which == 5) {
												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, NewCreateJobCard.class);
												it.putExtra("newbarcode", barcode);
												startActivity(it);

											}
											if (which == 6) {

												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, CreateStorageTankActivity.class);
												it.putExtra("newbarcode", barcode);
												startActivity(it);
											}
											if (which == 7) {

												dialog.cancel();
												Intent it = new Intent(BarcodeModuleActivity.this, EnrollActivity.class);
												it.putExtra("newbarcode", barcode);
												startActivity(it);
											}


										}
									});
									AlertDialog dialogForselectOption = alertdialogbuilder.create();
									dialogForselectOption.show();

								}
							});

							alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									dialog.cancel();
								}
							});
							alertDialog.show();
						}

					} else {
						// A null cursor is treated the same as no match and offers the same
						// eight-kind create menu.
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(BarcodeModuleActivity.this);
						alertDialog.setTitle("Asset Impi");
						alertDialog.setMessage("New Barcode found. Do you want to add this barcode ?");
						alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								String[] valueForcreatebarcode = {"Asset", "Stock", "Patrol", "Equipment", "Vehicle", "Job Card", "Fuel Storage","Job Id Card"};


								AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(BarcodeModuleActivity.this);

								alertdialogbuilder.setTitle("Select");
								alertdialogbuilder.setItems(valueForcreatebarcode, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String s = Arrays.asList(valueForcreatebarcode).get(which);


										if (which == 0) {
											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, AddAssetTagActivity.class);

											it.putExtra("newbarcode", barcode);
											startActivity(it);
										}
										if (which == 1) {
											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, AddStockTagActivity.class);

											it.putExtra("newbarcode", barcode);
											startActivity(it);
										}
										if (which == 2) {
											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, AddPatrolTagActivity.class);

											it.putExtra("newbarcode", barcode);
											startActivity(it);
										}
										if (which == 3) {
											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, AddEquipmentActivity.class);

											it.putExtra("newbarcode", barcode);
											startActivity(it);
										}

										if (which == 4) {
											dialog.cancel();
											showdevicemanager(barcode);
											if (!VRN.equals("") && !VRN.equals("null") && VRN != null) {
												Intent it = new Intent(BarcodeModuleActivity.this, CreateVehicle.class);
												it.putExtra("licdata", barcode);
												startActivity(it);
											} else {
												showdialogokmessage("Asset Impi", "Data invalid");


											}
										}

										if (which == 5) {
											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, NewCreateJobCard.class);
											it.putExtra("newbarcode", barcode);
											startActivity(it);

										}
										if (which == 6) {

											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, CreateStorageTankActivity.class);
											it.putExtra("newbarcode", barcode);
											startActivity(it);
										}
										if (which == 7) {

											dialog.cancel();
											Intent it = new Intent(BarcodeModuleActivity.this, EnrollActivity.class);
											it.putExtra("newbarcode", barcode);
											startActivity(it);
										}

									}
								});
								AlertDialog dialogForselectOption = alertdialogbuilder.create();
								dialogForselectOption.show();
							}
						});

						alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
							}
						});
						alertDialog.show();
					}

					// The cursor can be closed here even though dialogs are still open, because
					// their listeners use only strings copied from it.
					if (c != null) c.close();
				}
				break;

			// Job card scan: no lookup happens here. The scanned value goes straight to the job
			// card history screen.
			case 33:    //  for job card scan
				if (data != null) {
					String barcode = data.getExtras().getString("barcode");
					Intent it = new Intent(BarcodeModuleActivity.this, JobCardScanHistory.class);
					it.putExtra("barcode", barcode);
					startActivity(it);
				}
				break;


			default:

				break;
		}
	}

	/**
	 * Scans the running-service list and compares each service's class name with serviceClass. It
	 * returns true on the first match and false when none matches.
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
	 * Wraps the current mLocationRequest, so createLocationRequest must run before this, and this
	 * before startLocationUpdates.
	 */
	private void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * First checks that device location settings meet the request. On success it registers
	 * mLocationCallback on the calling thread's looper, which is the main thread from onCreate and
	 * onResume. On failure it either shows the system resolution dialog or a toast when settings
	 * cannot be changed here. Both outcomes then call updateUI to copy any fix already held.
	 */
	private void startLocationUpdates() {
		mSettingsClient
				.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
					@Override
					@SuppressLint("MissingPermission")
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
						// The failure is cast to ApiException to read its status code. Codes other
						// than the two handled only fall through to updateUI.
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
										"location settings ");
								try {
									// Show the dialog by calling startResolutionForResult().
									ResolvableApiException rae = (ResolvableApiException) e;
									rae.startResolutionForResult(BarcodeModuleActivity.this, REQUEST_CHECK_SETTINGS);
								} catch (IntentSender.SendIntentException sie) {
									Log.i(TAG, "PendingIntent unable to execute request.");
								}
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								String errorMessage = "Location settings are inadequate, and cannot be " +
										"fixed here. Fix in Settings.";
								Log.e(TAG, errorMessage);
								Toast.makeText(BarcodeModuleActivity.this, errorMessage, Toast.LENGTH_LONG).show();
						}

						updateUI();
					}
				});
	}

	/**
	 * Copies latitude and longitude only when a fix exists. Otherwise both fields keep their
	 * previous values, which are null before the first fix.
	 */
	private void updateUI() {
		if (mCurrentLocation != null) {
			lattitude = mCurrentLocation.getLatitude();
			logitude = mCurrentLocation.getLongitude();
		}
	}

	/**
	 * Asks for high-accuracy fixes every 10 seconds, with the same value as the fastest rate
	 * accepted.
	 */
	private void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * Stores the newest location of each delivered batch and copies it into the coordinate fields
	 * at once.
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
	 * Resets VRN to "" on every call, then splits the scan on "%". Only a result of exactly 15
	 * parts sets VRN, to index 7. For example, "a%b%c%d%e%f%g%h%i%j%k%l%m%n%o" gives VRN "h",
	 * while a 14-part string leaves it "".
	 */
	private void showdevicemanager(String encodedData) {
		VRN = "";
		if (encodedData != null && !encodedData.equals("")) {
			String[] parts = encodedData.split("%");
			if (parts.length == 15) {
				VRN = parts[7];
			}
		}
	}
	/**
	 * Handles the phone-state request made from inserttologinlogoutlog. The log row has already
	 * been written by the time this runs, so the values set here apply only to later rows. An
	 * empty grant array, which means the request was cancelled, leaves the fields unchanged.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

			case REQUEST_READ_PHONE_STATE: { // If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					String model = "";
					// Build.VERSION.SDK is a string and is parsed to compare with API level 29.
					// Below it, the telephony device id becomes imei and deviceinfo is
					// "model@imei". From 29 on, ANDROID_ID is used as imei and deviceinfo is the
					// model alone.
					if (Integer.valueOf(Build.VERSION.SDK) < 29) {
						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
						if (ActivityCompat.checkSelfPermission(BarcodeModuleActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}



							imei = telephonyManager.getDeviceId();
							Log.d("device IMEI number -->", String.valueOf(imei));
							model = android.os.Build.MODEL;
							deviceinfo = model + "@" + imei;

					} else {


							model = android.os.Build.MODEL;
							imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
							deviceinfo = model;

					}

				}

				break;
			}


		}
	}
	/**
	 * Writes one login or logout row through db. The timestamp splits at its single space into
	 * statusdate and statustime. Without the phone-state permission it requests it and writes the
	 * row anyway with whatever imei and deviceinfo already hold.
	 */
	private void inserttologinlogoutlog(final String status) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		String[] dateParts = strDate.split(" ");

		String cdate = dateParts[0];
		String ctime = dateParts[1];
		int permissionCheck = ContextCompat.checkSelfPermission(BarcodeModuleActivity.this, Manifest.permission.READ_PHONE_STATE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(BarcodeModuleActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
					REQUEST_READ_PHONE_STATE);
		} else {


			int myversion = Integer.valueOf(Build.VERSION.SDK);
			String model = "";
			if (myversion < 29) {

				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);


				imei = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", String.valueOf(imei));
				model = Build.MODEL;
				deviceinfo = model + "@" + imei;

			} else {



				model = Build.MODEL;

				imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				deviceinfo = model;

			}


		}
		Calendar c2 = Calendar.getInstance();
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateTime = sdf2.format(c2.getTime());
		ContentValues cv = new ContentValues();

		cv.put("userid", idnumber);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);

		cv.put("status", status);
		cv.put("type", userType);
		cv.put("model", deviceinfo);
		String companyid = db.getmysqlid(currentcompanyname);
		// An unknown company id is stored as "0" rather than as an empty string.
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
	 * Downloads the user list for the current company. onPreExecute reads the user type on the
	 * main thread, doInBackground posts the form and keeps the trimmed response in message, and
	 * onPostExecute writes and reloads it. The result string is unused, and message carries the
	 * data between steps.
	 */
	class down_xml extends AsyncTask<Void, Void, String> {
		String message;
		String userTypeInSync = "";


		/**
		 * Parses message into a DOM document and only then deletes the old file and writes the new
		 * one. A parse error is rethrown before the delete, so the existing file survives bad
		 * input.
		 */
		public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
			Document d1 = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// the XML comes from the network, so entity references are not expanded
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				d1 = builder.parse(new InputSource(new StringReader(message)));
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

			// message stays null when the request threw or returned no entity, and then nothing is
			// written or reloaded.
			if (message != null && !message.equals("")) {
				try {
					stringtodoc();
					// After the file is written, GlobalData recreates its directory and reloads
					// its file, user and record lists from disk.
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
		protected String doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
			String usertypecode = "";
			// Type codes sent to the server: "Admin" 4, "Manager" 3, any other non-null type 1,
			// and "" when no type is stored. These differ from the created_by_type codes written
			// with scan rows.
			if(userTypeInSync != null) {
				if (userTypeInSync.equals("Admin")) {
					usertypecode = "4";
				}else
				if (userTypeInSync.equals("Manager")) {
					usertypecode = "3";
				}else {
					{
						usertypecode = "1";
					}
				}
			}
			HttpClient httpClient = new DefaultHttpClient();

			//Post Data
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			// currentcompanyname is never empty here, because the drawer action starts this task
			// only with a non-empty company name.
			nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

			//Encoding POST data
			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			httpPost.getURI().toString();
			//making POST request.
			try {
				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {
					// The whole response body is read as text and trimmed before being parsed as
					// XML.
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
			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);


		}

	}
	/**
	 * Posts the user id, type and company to the test endpoint and shows one of three dialogs. A
	 * non-cancellable progress dialog blocks the screen until the reply or failure arrives.
	 */
	class TestSync extends AsyncTask<Void, Void, String> {

		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			pDialog = new ProgressDialog(BarcodeModuleActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();


		}

		@Override
		protected String doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs1.add(new BasicNameValuePair("userType", userType));
			// With no company name a single space is sent in its place, so the parameter is never
			// empty.
			if (currentcompanyname == null || currentcompanyname.equals(""))
				nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
			else
				nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
			new ArrayList<NameValuePair>(2);
			String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "test_sync.php";
			JSONParser jsonParser = new JSONParser();
			JSONObject jsonResponse = null;
			try {

				// Any exception, including a null response from makeHttpRequest or a reply without
				// "data", leaves message null. onPostExecute then reports "Test sync failed".
				jsonResponse = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs1);
				message = jsonResponse.getString("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return message;
		}

		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if(pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// null means the call failed, "Success" in the "data" field means it passed, and any
			// other text is reported as a server connection failure.
			if (message == null) {
				AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
				aa.setTitle("Asset Impi");
				aa.setMessage("Test sync failed");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();

			}
			else if (message.equals("Success")) {

				AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
				aa.setTitle("Asset Impi");
				aa.setMessage("Test sync successful");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			} else {
				AlertDialog.Builder aa = new AlertDialog.Builder(BarcodeModuleActivity.this);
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


}
