/*
 * Runs a manual clocking screen on which a signed-in user picks a team or searched users, a clock
 * reason, an optional photo and a comment, and then saves one row per selected user into
 * tbl_sessioninfo with GPS coordinates and a device id. Picker activities return their choices
 * through onActivityResult, keyed by result code. getUserList or getuserlist then fill the shared
 * lists userlist, checkedValue, checkvalueid and itemChecked, and the Listadapter checkboxes edit
 * those lists until Done reads them. The signed-in id in idnumber gates every action, and onResume
 * reloads it from preferences. A navigation drawer and the action bar offer login, logout and sync
 * entries, and the activity runs fused location updates between onResume and onPause.
 */
package garrifen.com.android.Clock;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Team.ChooseTeamActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.manager.UserIdAndUserNameModel;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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

public class ManualClockActivity extends Activity{

	/**
	 * createLocationRequest applies this value and the next one. Both are 10000 ms, so updates are
	 * requested about every 10 seconds and are never delivered faster than that.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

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
	 * updateUI fills these from the latest fused fix, and they stay null until the first fix
	 * arrives. The rows saved by Done take their coordinates from gps, not from these fields.
	 */
	Double lattitude, logitude;

	/**
	 * This log tag comes from MainActivity's simple name, so the location-settings messages below
	 * are logged under that name.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * startResolutionForResult uses this request code when the location settings can be fixed by a
	 * dialog shown to the user.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;


	String userid="",userType="";
	/**
	 * onActivityResult's switch matches this against the result code, not the request code, when a
	 * company choice comes back.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	SharedPreferences.Editor editor;
	ImageView btnphototaken;
	private GoogleApiClient client;

	Button btnchooseteam,btnphoto, btndone, btnsearchperson,btnselectclockreason;
	Button btnselectedclockreason;
	TextView btnnext, btnback,btnhome,btndefault;
	GPSTracker gps;
	EditText txtcomment;
	TextView txtteamname,txtclockreasonname;

	ListView personlistview;
	String currentcompany,currentcompanyname;
	String teamid="",teamname="",teamlead="",teamleadname="";
	/**
	 * Holds the signed-in user's id from the "uerid" preferences. onResume falls back to
	 * "managerid" when "userid" is missing. Each action button checks that it is non-null and
	 * non-empty and otherwise opens Mainlogin, and both logout paths set it to "".
	 */
	String idnumber="";
	/**
	 * Read from the launching Intent's "Clocktype" extra. Any non-null value makes Done save
	 * clock_type "8" together with the job card extras. Without it Done saves clock_type "1".
	 */
	String clocktype="";
	String imei="";
	String userpass,buildversion;

	private SharedPreferences pref,compniespreferences;
	private SharedPreferences.Editor editorcompany;
	TodoDBClass tododb;
	ArrayAdapter<String> add_login;

	OfflineDBClass db;

	ConnectionDetector cd;


	private Menu mainMenu;
	String deviceinfo;

	ActionBarDrawerToggle mdrawertoggle;
	DrawerLayout mdrawerly;
	ListView mdrawerlist;
	boolean isComapnyAssigned;
	//variables for searching staff in team.
	boolean[] itemChecked;
	/**
	 * Holds the rows shown in personlistview. getUserList and getuserlist replace it with a new
	 * list each time, so each of them also builds a new Listadapter, because the old adapter still
	 * points at the old list.
	 */
	ArrayList<UserIdAndUserNameModel> userlist;
	/**
	 * Holds one entry per user that Done will clock, and Done writes one row for each entry. It is
	 * kept beside checkvalueid, and the checkboxes add to and remove from both lists together.
	 */
	ArrayList<String> checkedValue;
	/**
	 * validate requires this list to be non-empty. On the search path getuserlist fills it from
	 * every returned row, including rows that are left out of userlist.
	 */
	ArrayList<String> checkvalueid;
	ArrayList<String> list_drawer_menu_logedin;
	String IMEI_Number = "";
	/**
	 * Set to 1 once the camera returns a picture. Only then does Done encode the preview image
	 * into the saved row.
	 */
	int phototaken = 0;
	boolean issearched = false;
	/**
	 * onCreate and inserttologinlogoutlog both request READ_PHONE_STATE with this code, and
	 * onRequestPermissionsResult answers it by filling IMEI_Number and deviceinfo.
	 */
	public final int REQUEST_READ_PHONE_STATE = 21;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_manual_clock);

	// "uerid" holds the user id, type and managerid, "usercompany" holds the current company, and
	// "activeuser" holds the isactive flag. Logout clears the first two and nulls isactive.
	prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);

	editoruser = prefuser.edit();
	idnumber = prefuser.getString("userid",null);
	userType = prefuser.getString("type", null);

	compniespreferences = getApplicationContext().getSharedPreferences(
			"usercompany", MODE_PRIVATE);
	editorcompany = compniespreferences.edit();
	currentcompany = compniespreferences.getString("currentcompany", null);
	currentcompanyname = compniespreferences.getString("currentcompanyname", null);
	isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);

	buildversion = compniespreferences.getString("buildversion",null);

	pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);

	editor = pref.edit();

	// ConnectionDetector gates every network action in the drawer. GPSTracker supplies the
	// coordinates that Done saves, and onResume builds it again.
	cd = new ConnectionDetector(ManualClockActivity.this);

	gps = new GPSTracker(ManualClockActivity.this);

	mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

	mSettingsClient = LocationServices.getSettingsClient(this);


	// These calls must run in this order. buildLocationSettingsRequest reads mLocationRequest, and
	// startLocationUpdates needs both the callback and the settings request. The callback is made
	// only here, so the object that onPause removes is the same one that every start registers.
	createLocationCallback();
	createLocationRequest();
	buildLocationSettingsRequest();


	startLocationUpdates();


	//variables for searching staff in team.
	checkedValue = new ArrayList<String>();
	checkvalueid = new ArrayList<String>();


	// Stays null when the screen is opened without the extra, which selects the plain clock_type
	// "1" rows in Done.
	clocktype = getIntent().getStringExtra("Clocktype");

		ActionBar ab = getActionBar();
		// Home-as-up shows the drawer toggle icon, and its taps arrive in onOptionsItemSelected as
		// android.R.id.home.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("");
		getActionBar().setIcon(android.R.color.transparent);


userlist = new ArrayList<UserIdAndUserNameModel>();
userlist.clear();
db = new OfflineDBClass(ManualClockActivity.this);
tododb = new TodoDBClass(ManualClockActivity.this);


btnback = findViewById(R.id.txtback);
btnnext = findViewById(R.id.txtnext);
btndefault = findViewById(R.id.txtdefault);
btnhome = findViewById(R.id.txthome);

txtclockreasonname = findViewById(R.id.txtclockreasonname);
txtteamname = findViewById(R.id.txtteamname);
btnchooseteam = findViewById(R.id.btnchooseteam);
btnselectclockreason = findViewById(R.id.btnclockreason);
btnselectedclockreason = findViewById(R.id.btnselectedclockreason);
btnphoto = findViewById(R.id.btnphoto);
btnphototaken = findViewById(R.id.btnphototaken);
personlistview = findViewById(R.id.personlistview);
btndone = findViewById(R.id.btndone);
btnsearchperson = findViewById(R.id.btnsearchperson);
txtcomment = findViewById(R.id.txtcomment);

mdrawerly = findViewById(R.id.drawer_layout);
mdrawerlist = findViewById(R.id.drawer_list);
// setDefaultScreen needs btndefault, found above, and db, built earlier in this method. Moving it
// above either of them would break it.
setDefaultScreen();


// The reason starts as "Clock IN" with its icon, so validate's reason check only fails after a
// logout has cleared the text.
txtclockreasonname.setText("Clock IN");
Drawable imgResource = getResources().getDrawable(R.drawable.clockinepwp);
imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
		imgResource.getIntrinsicHeight());
btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
		null);

// Search sets isteamselected to false, so Done looks users up with getUserID. It shares request
// code 8 with the team chooser, and onActivityResult tells the two apart by result code 3 versus
// 1.
btnsearchperson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (idnumber != null&&!idnumber.equals("")) {
					isteamselected = false;
					Intent it = new Intent(ManualClockActivity.this, SearchUseractivity.class);
					startActivityForResult(it, 8);
				}else{
					Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
					it.putExtra("activity", "ManualClockModule");
					startActivity(it);
				}
			}
		});

// Opens the activity that matches the saved default module name. These names must stay in step
// with the ones setDefaultScreen checks. "Clock Shaka" branches again on userType so that a
// Manager gets ManagerMain, and an unknown or empty name falls back to ModulesActivity.
btndefault.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		String defaultmodule = db.getlastDefualtmodule();
        if (!defaultmodule.equals("")&&defaultmodule!=null){
            if(defaultmodule.equals("Clock Shaka")){
				if (userType != null) {
					if (userType.equals("Manager")) {
						Intent it = new Intent(
								ManualClockActivity.this,
								ManagerMain.class);
						startActivity(it);
					} else {
						Intent it = new Intent(
								ManualClockActivity.this,
								MainActivity.class);
						startActivity(it);
					}
				} else {
					Intent it = new Intent(
							ManualClockActivity.this,
							MainActivity.class);
					startActivity(it);
				}
            }else if (defaultmodule.equals("EPWP")){
                Intent it = new Intent(
                        ManualClockActivity.this,
                        EPWPModuleActivity.class);
                startActivity(it);
            }else if (defaultmodule.equals("Admin")){
                    Intent it = new Intent(
                            ManualClockActivity.this,
                            ExpandableTodoManagerAdmin.class);
                    startActivity(it);
                }
            else if (defaultmodule.equals("Home")){
				Intent it = new Intent(
						ManualClockActivity.this,
						ModulesActivity.class);
				startActivity(it);
			}

            else if (defaultmodule.equals("Clock")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        ClockModuleActivity.class);
                startActivity(it);
            }
            else if (defaultmodule.equals("Clock Task")) {
				// Clock Task opens only when idnumber is non-null. Otherwise the tap does nothing.
				if (idnumber != null) {
					Intent it = new Intent(
							ManualClockActivity.this,
							ClockWithTaskActivity.class);
					startActivity(it);
				}
            }
            else if (defaultmodule.equals("Manual Clock")) {
				Intent it = new Intent(
						ManualClockActivity.this,
						ManualClockActivity.class);
				startActivity(it);
            }

            else if (defaultmodule.equals("Barcode")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        BarcodeModuleActivity.class);
                startActivity(it);
            }

            else if (defaultmodule.equals("Manage Admin")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        ManageAdminActivity.class);
                startActivity(it);
            }
            else if (defaultmodule.equals("Agri")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        AgriActivity.class);
                startActivity(it);
            }
            else if (defaultmodule.equals("Patrol")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        PatrolActivity.class);
                startActivity(it);
            }
            else if (defaultmodule.equals("Logistics")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        LogisticsActivity.class);
                startActivity(it);
            }
            else if (defaultmodule.equals("Job Card")) {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        JobCardActivity.class);
                startActivity(it);

            }else {
                Intent it = new Intent(
                        ManualClockActivity.this,
                        ModulesActivity.class);
                startActivity(it);
            }
        }else {
            Intent it = new Intent(
                    ManualClockActivity.this,
                    ModulesActivity.class);
            startActivity(it);
        }
	}
});

// Choosing a team sets isteamselected to true, so Done looks users up with getUseridtype. The
// chooser's reply arrives with result code 1.
btnchooseteam.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		if (idnumber != null&&!idnumber.equals("")) {
			isteamselected = true;
			Intent it = new Intent(ManualClockActivity.this, ChooseTeamActivity.class);
			startActivityForResult(it, 8);
		}else{
			Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
			it.putExtra("activity", "ManualClockModule");
			startActivity(it);
		}
	}
});
// The reason picker's reply arrives with result code 2 and sets both the label and its icon.
btnselectclockreason.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		if (idnumber != null&&!idnumber.equals("")) {
			Intent it = new Intent(ManualClockActivity.this, SelectClockReasonActivity.class);
			startActivityForResult(it, 10);
		}else{
			Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
			it.putExtra("activity", "ManualClockModule");
			startActivity(it);
		}
	}
});
// The camera is started with request code 7 and no output file, so only the thumbnail in the
// "data" extra comes back.
btnphoto.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		if (idnumber != null&&!idnumber.equals("")) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 7);
		}else{
			Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
			it.putExtra("activity", "ManualClockModule");
			startActivity(it);
		}
	}
});

// Back only finishes this activity and saves nothing.
btnback.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		finish();

	}

});


// Opens CustomModulesActivity with "activity" set to "home" and finishes this screen, so it does
// not stay on the back stack.
btnhome.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {

		Intent it = new Intent(ManualClockActivity.this, CustomModulesActivity.class);
		it.putExtra("activity", "home");
		startActivity(it);
		finish();

	}
});

	// Until the permission is granted, IMEI_Number stays "" and deviceinfo stays null. In that
	// case onRequestPermissionsResult fills them later, after the user answers.
	if (ContextCompat.checkSelfPermission(ManualClockActivity.this,
			Manifest.permission.READ_PHONE_STATE)
			!= PackageManager.PERMISSION_GRANTED) {



		ActivityCompat.requestPermissions(ManualClockActivity.this,
				new String[]{Manifest.permission.READ_PHONE_STATE},
				REQUEST_READ_PHONE_STATE);
	}else {
		// Build.VERSION.SDK is a string, so it is parsed to an int here. Below 29 the device id
		// comes from getDeviceId and deviceinfo becomes model + "@" + id. From 29 up, ANDROID_ID
		// is used and deviceinfo is the model alone.
		int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);

		if (myversion < 29) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(ManualClockActivity.this.TELEPHONY_SERVICE);
			IMEI_Number = telephonyManager.getDeviceId();
			Log.d("device IMEI number -->", "" + IMEI_Number);

			String model = android.os.Build.MODEL;
			deviceinfo = model + "@" + IMEI_Number;
		}else {
			String model = android.os.Build.MODEL;

			IMEI_Number = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

			deviceinfo = model;
		}
	}

	// Done requires a signed-in user and a passing validate. It then writes one tbl_sessioninfo
	// row for each entry in checkedValue and sends a signed-out user to Mainlogin instead.
	btndone.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		if ( idnumber!= null&&!idnumber.equals("")) {
			if (validate()) {

				//here firstly add the team leader userid into arraylist checkvalueid to insert into db, once
				if (!teamlead.equals("")&&teamlead != null&&!checkedValue.contains(teamlead)) {
					// The team lead is added once to both lists, and only when checkedValue does
					// not already hold that id, so the lead gets a row too. The search path sets
					// teamlead to "", so this step is skipped after a search.
					checkvalueid.add(teamlead);
					checkedValue.add(teamlead);
				}
				// A FOR LOOP WHICH INSERT records into db one by one in case of multiple selection
				for (int i = 0; i < checkedValue.size(); i++) {
					// The timestamp is read again for each user inside the loop, not once per
					// press.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());

					// The pattern has exactly one space, so aar[0] is the "yyyy-MM-dd" part and
					// aar[1] is the "HH:mm:ss" part.
					String aar[] = strDate.split(" ");
					String cdate = aar[0];
					String ctime = aar[1];
					// GPSTracker is read at save time, and every user in this press gets the
					// device's coordinates.
					double lat = gps.getLatitude();
					double log = gps.getLongitude();

					String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

					String encodedImage = "";
					// Encodes whatever btnphototaken currently shows. onActivityResult sets that
					// to an 80x80 scaled thumbnail, so the stored picture is an 80x80 PNG in
					// Base64 with flag 0, the DEFAULT flag.
					if (phototaken == 1) {

						BitmapDrawable bitmapDrawable = (BitmapDrawable) btnphototaken.getDrawable();
						if (bitmapDrawable != null) {
							Bitmap bitmap = bitmapDrawable.getBitmap();
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); //compress to which format you want.
							byte[] byte_arr = stream.toByteArray();
							encodedImage = Base64.encodeToString(byte_arr, 0);
						}

					} else {
						encodedImage = "";
					}

					// roleid is derived from the signed-in user's type: Private User or User gives
					// "1", Manager "2", Admin "3" and Team Lead "5". Any other type leaves it "".
					// It is stored as created_by_type.
					String  roleid  = "";
					if (userType.equals("Private User") || userType.equals("User")) {
						roleid = "1";
					} else if (userType.equals("Manager")) {
						roleid = "2";
					} else if (userType.equals("Admin")) {
						roleid = "3";
					} else if (userType.equals("Team Lead")){
						roleid = "5";
					}

					ContentValues cv = new ContentValues();

					// get user types from data base to insert into tbl_session as types
					String userid = "";

					String utype = "";
					// The team path and the search path use different lookups for the same local
					// id. If the cursor is empty, userid and utype stay "". Because "" is not
					// null, the mapping below then gives usertypecode "1".
					if (isteamselected) {
						Cursor c1 = db.getUseridtype(checkedValue.get(i));
						if (c1 != null && c1.getCount() > 0) {
							c1.moveToFirst();
							// The id the person signs in with, under which their own clockings go.
							userid = c1.getString(c1.getColumnIndex("signin_id"));
							utype = c1.getString(c1.getColumnIndex("usertype"));
						}
						if (c1 != null) c1.close();
					} else {
						Cursor c1 = db.getUserID(checkedValue.get(i));
						if (c1 != null && c1.getCount() > 0) {
							c1.moveToFirst();
							userid = c1.getString(c1.getColumnIndex("signin_id"));
							utype = c1.getString(c1.getColumnIndex("usertype"));
						}
						if (c1 != null) c1.close();
					}

					cv.put("userid", userid);
					cv.put("statusdate", cdate);
					// The company id is looked up by company name for each user, so every row gets
					// the company that is current when Done is pressed.
					String companyid = db.getmysqlid(ManualClockActivity.this.currentcompanyname);
					cv.put("company_id", companyid);
					cv.put("note", txtcomment.getText().toString());
					cv.put("statustime", ctime);

					cv.put("latitude", lat + "");
					cv.put("picture", encodedImage);
					cv.put("model", deviceinfo);
					cv.put("imei", IMEI_Number);
					cv.put("longiude", log + "");
					// With a clock type, the Intent's "status" extra becomes status and the chosen
					// reason goes to clockreason. Without one, the reason text itself is the
					// status.
					if (clocktype!=null) {
						cv.put("clock_type", "8");
						cv.put("jobcardid", getIntent().getStringExtra("jobcardid"));
						cv.put("status", getIntent().getStringExtra("status"));
						cv.put("clockreason", txtclockreasonname.getText().toString());
					}else {
						cv.put("clock_type", "1");
						cv.put("status", txtclockreasonname.getText().toString());
					}

					String usertypecode = "";
					// usertypecode describes the clocked user, from that user's usertype column. A null
					// usertype leaves it empty, and any type not named here maps to "1".
					if (utype != null) {

						// For example, a utype of "Private Manager" stores type "53", while "Team
						// Lead" stores "5".
						if (utype.equals("Private Admin")) {
							usertypecode = "54";
						} else if (utype.equals("Private Manager")) {
							usertypecode = "53";
						} else if (utype.equals("Private User")) {
							usertypecode = "51";
						} else if (utype.equals("Admin")) {
							usertypecode = "4";
						} else if (utype.equals("Manager")) {
							usertypecode = "3";
						} else if (utype.equals("Team Lead")) {
							usertypecode = "5";
						} else {
							usertypecode = "1";
						}
					}

					cv.put("type", usertypecode);

					cv.put("sqlite_modified_date", currentDateTime);
					cv.put("flagUpdate", 1);
					cv.put("created_by", idnumber);
					cv.put("created_by_type", roleid);
					// Each insert that returns true builds and shows its own dialog whose Ok
					// button finishes the activity. A failed insert shows nothing and the loop
					// moves on.
					if (db.insertintotable("tbl_sessioninfo", cv)) {
						AlertDialog.Builder aa = new AlertDialog.Builder(ManualClockActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Saved Sucessfully");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.cancel();
								finish();
							}
						});
						aa.show();
					}
				}
			}
		}else{
			Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
			it.putExtra("activity", "ManualClockModule");
			startActivity(it);
		}

	}
});


	//navigation drawer activity

	mdrawertoggle= new ActionBarDrawerToggle(this, mdrawerly,

			R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close) {

		// Invalidating the options menu on open and on close makes onCreateOptionsMenu run again,
		// so the menu reflects a login or logout made meanwhile.
		public void onDrawerOpened(View view) {

			super.onDrawerOpened(view);

			invalidateOptionsMenu();

		}

		public void onDrawerClosed(View view) {

			super.onDrawerClosed(view);

			invalidateOptionsMenu();

		}

	};

	mdrawerly.setDrawerListener(mdrawertoggle);

	//drawer menu when user is logedout
	list_drawer_menu_logedin = new ArrayList<>();
	// These entries only fill the list at first. invalidatedrawerlist at the end of onCreate
	// replaces them with the signed-in or signed-out set.
	list_drawer_menu_logedin.add("LOG IN");
	list_drawer_menu_logedin.add("New User Signup");
	list_drawer_menu_logedin.add("New Biz Setup");
	list_drawer_menu_logedin.add("Device Information");
	add_login = new ArrayAdapter<String>(ManualClockActivity.this,
			R.layout.drawer_list, list_drawer_menu_logedin);
	mdrawerlist.setAdapter(add_login);

	// Items are matched by their label text against the labels that invalidatedrawerlist adds. A
	// label renamed there must be renamed here too, or its branch will never fire.
	mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,

								long arg3) {

			ref_fragmant fragment = new ref_fragmant();

			Bundle args = new Bundle();

			arg0.getAdapter().getItem(arg2).toString();

			args.putString("name", arg0.getAdapter().getItem(arg2).toString());

			fragment.setArguments(args);

			FragmentManager fragmangar = getFragmentManager();

			FragmentTransaction ft = fragmangar.beginTransaction();

			ft.commit();

			mdrawerly.closeDrawer(mdrawerlist);

			// Restarts the sync service by stopping and starting it. It then downloads the users
			// XML, but only when online and a company name is known, because down_xml posts that
			// name.
			if (arg0.getAdapter().getItem(arg2).toString().equals("Update (Sync)")) {

				if(cd.isConnectingToInternet()){

					Toast.makeText(ManualClockActivity.this, "Updating...", Toast.LENGTH_SHORT).show();

					stopService(new Intent(ManualClockActivity.this,Service_SyncWithWebDB.class ));

					startService(new Intent(ManualClockActivity.this,Service_SyncWithWebDB.class ));
				}

				if (cd.isConnectingToInternet()&&currentcompanyname!=null&&!currentcompanyname.equals("")) {
					down_xml task = new down_xml();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			// Runs TestSync only when online. Otherwise it shows a message asking for a
			// connection.
			if (arg0.getAdapter().getItem(arg2).toString().equals("Sync test")) {

				if(cd.isConnectingToInternet()){
					new TestSync().execute();
				}else {
					AlertDialog.Builder aa = new AlertDialog.Builder(
							ManualClockActivity.this);
					aa.setTitle("Asset Impi");
					aa.setMessage("Please turn on wifi/data connection");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					});
					aa.show();
				}
			}

			// The full sync, backup and default-screen entries open their own activities with
			// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the target is brought forward.
			if (arg0.getAdapter().getItem(arg2).toString().equals("Sync (Update)")) {

				if(cd.isConnectingToInternet()){
					Intent it = new Intent(ManualClockActivity.this, FullSyncActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}else {
					AlertDialog.Builder aa = new AlertDialog.Builder(
							ManualClockActivity.this);
					aa.setTitle("Asset Impi");
					aa.setMessage("Please turn on wifi/data connection");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					});
					aa.show();
				}
			}

			if (arg0.getAdapter().getItem(arg2).toString().equals("Backup DB to Server")) {

				if(cd.isConnectingToInternet()){
					Intent it = new Intent(ManualClockActivity.this, DatabasebackActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}else {
					AlertDialog.Builder aa = new AlertDialog.Builder(
							ManualClockActivity.this);
					aa.setTitle("Asset Impi");
					aa.setMessage("Please turn on wifi/data connection");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					});
					aa.show();
				}
			}

			if (arg0.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen")) {

				Intent it = new Intent(ManualClockActivity.this, SetDefaultModuleActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}

			if (arg0.getAdapter().getItem(arg2).toString().equals("Device Information")) {

				startActivity(new Intent(ManualClockActivity.this, DeviceManager.class));

			}
			if (arg0.getAdapter().getItem(arg2).toString().equals("Home Screen")) {

				Intent it = new Intent(ManualClockActivity.this, ModulesActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);

			}

			// The log row is written first, while idnumber, userType and the company preferences
			// still hold the user. Preferences and the stored password are cleared next. The push
			// unregister also runs before idnumber is blanked, and then the form and all three
			// lists are reset.
			if (arg0.getAdapter().getItem(arg2).toString().equals("LOG OUT")||arg0.getAdapter().getItem(arg2).toString().equals("LOG OUT")) {

				inserttologinlogoutlog("Logout");

				// isactive is set to null in "activeuser" and committed at once, so other screens
				// reading it see the user as inactive.
				editor.putString("isactive", null);
				editor.commit();
				tododb.deleteUserPassword();

				prefuser = getApplicationContext().getSharedPreferences(
						"uerid", MODE_PRIVATE);
				editoruser = prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();

				SharedPreferences compniespreferences = getApplicationContext()
						.getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();

				GCMClientManager pushClientManager = new GCMClientManager(ManualClockActivity.this, "YOUR_GCM_SENDER_ID",idnumber);
				pushClientManager.UnregisterInBackground();
				idnumber = "";
				userpass = "";

				showdialogokmessage("Asset Impi", "Log out successful");
				invalidateOptionsMenu();
				txtteamname.setText("");
				txtclockreasonname.setText("");
				txtcomment.setText("");
				btnphototaken.setImageResource(R.drawable.emptywhite);
				Drawable imgResource = getResources().getDrawable(R.drawable.emptywhite);
				imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
						imgResource.getIntrinsicHeight());
				btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
						null);
				userlist.clear();
				checkedValue.clear();
				checkvalueid.clear();


			}

			if (arg0.getAdapter().getItem(arg2).toString().equals("Sign-in")) {

				Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
				it.putExtra("activity", "ManualClockModule");
				startActivity(it);
			}

			if (arg0.getAdapter().getItem(arg2).toString().equals("New User Signup")) {

				Intent it = new Intent(ManualClockActivity.this, SignUp.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}


			if (arg0.getAdapter().getItem(arg2).toString().equals("New Biz Setup")) {

				// Without a stored password the user is sent to login with "activity" set to
				// "org". When signed in and online, manageorg opens, and it also gets "For" =
				// "New" when userType is null.
				if (userpass.equals("")){
					Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
					it.putExtra("activity", "org");
					startActivity(it);
				}
				else{
					if (cd.isConnectingToInternet())
					{
						if (userType != null) //user
						{
							Intent ii = new Intent(ManualClockActivity.this,
									manageorg.class);
							startActivity(ii);
						}
						else
						{
							Intent ii = new Intent(ManualClockActivity.this,
									manageorg.class);
							ii.putExtra("For","New");
							startActivity(ii);
						}
					}
					else
					{
						Toast.makeText(ManualClockActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
					}
				}
			}

			// The company name is read again after any branch above, and the drawer is rebuilt, so
			// a logout switches the list to the signed-out entries at once.
			currentcompanyname = compniespreferences.getString("currentcompanyname", null);
			if (currentcompanyname!=null) {
				if (arg0.getAdapter().getItem(arg2).toString().contains(currentcompanyname + " : "+ prefuser.getString("type", ""))) {

				}
			}
			invalidatedrawerlist();
		}

	});

	invalidatedrawerlist();

	client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
}
/**
 * Set by the team button (true) and the search button (false) before they launch. Done reads it to
 * choose between getUseridtype and getUserID.
 */
boolean isteamselected = false;
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request 7 with RESULT_OK is the camera. Its bitmap is shown scaled, and phototaken marks
	// that Done should encode it.
	if (requestCode == 7 && resultCode == RESULT_OK) {
		Bitmap bp = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		Base64.encodeToString(b, 0);
		// Scales to exactly 80x80 with filtering, whatever the thumbnail's aspect ratio, and this
		// scaled bitmap is the one Done later saves.
		Bitmap localBitmap = Bitmap.createScaledBitmap(bp, 80, 80, true);
		btnphototaken.setImageBitmap(localBitmap);
		phototaken = 1;

	}
	// The switch is on resultCode, so each picker's own result code picks the branch. The camera's
	// RESULT_OK (-1) matches none of the cases.
	switch (resultCode)
	{
		case 1:

			// A new team replaces any earlier selection. All three lists are cleared before
			// getUserList refills them with every member checked.
			teamid = data.getStringExtra("teamid");
			teamname = data.getStringExtra("name");
			teamlead = data.getStringExtra("teamleader");
			teamleadname = data.getStringExtra("teamleadname");
			txtteamname.setText("Team : " + teamname);
			userlist.clear();
			checkvalueid.clear();
			checkedValue.clear();
			getUserList();

			break;

		case 2:

			// The label always takes the returned reason. The icon changes only for the names
			// matched below, and any other reason keeps the previous icon.
			String clockreason = data.getStringExtra("reason");

			if (clockreason!=null) {
				txtclockreasonname.setText(clockreason);
				if (clockreason.equals("Off Sick")){
					Drawable imgResource = getResources().getDrawable(R.drawable.off_sick);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);
				}else if (clockreason.equals("On Training")){

					Drawable imgResource = getResources().getDrawable(R.drawable.trainingepwp);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);
				}else if (clockreason.equals("Injured")){

					Drawable imgResource = getResources().getDrawable(R.drawable.injured);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}else if (clockreason.equals("Rainy Day")){

					Drawable imgResource = getResources().getDrawable(R.drawable.rainydayepwp);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}else if (clockreason.equals("ToolBox Talk")){

					Drawable imgResource = getResources().getDrawable(R.drawable.toolbox_talk);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}else if (clockreason.equals("Visitor")){

					Drawable imgResource = getResources().getDrawable(R.drawable.visitor);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}else if (clockreason.equals("Clock IN")){

					Drawable imgResource = getResources().getDrawable(R.drawable.clockinepwp);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);
				}
				else if (clockreason.equals("On Tea (OUT)")){

					Drawable imgResource = getResources().getDrawable(R.drawable.break_out);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}
				else if (clockreason.equals("Finished Tea (IN)")){

					Drawable imgResource = getResources().getDrawable(R.drawable.break_in);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);
				}
				else if (clockreason.equals("On Lunch (OUT)")){

					Drawable imgResource = getResources().getDrawable(R.drawable.lunch_out);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}
				else if (clockreason.equals("Finished Lunch (IN)")){

					Drawable imgResource = getResources().getDrawable(R.drawable.lunch_in);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}
				else if (clockreason.equals("Clock OUT")){

					Drawable imgResource = getResources().getDrawable(R.drawable.clockoutepwp);
					imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
							imgResource.getIntrinsicHeight());
					btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
							null);

				}
			}
			break;

		case 3:
			// case for searching user
			String checkedvalues = data.getStringExtra("checkedvalue");

			// The returned size is a string. "1" shows that user's name from db, and any other
			// value shows a count, for example "3" shows "3 selected".
			String size= data.getStringExtra("size");
			if (size.equals("1")){
				String name = db.getUserName(checkedvalues);
				txtteamname.setText(name);
			}else {
				txtteamname.setText(size + " selected");
			}
			// For the search path, checkedValue comes from the returned string, sorted.
			// checkvalueid is rebuilt separately by getuserlist from the database rows; both
			// hold the users' local ids.
			checkedValue = new ArrayList<String>(Arrays.asList(checkedvalues.split(",")));
			// The searched users replace the chosen team, its lead included.
			teamlead = "";

			// The sort compares strings, so ids are ordered as text, for example "10" before "9".
			Collections.sort(checkedValue);

			checkvalueid.clear();
			userlist.clear();

			// getuserlist receives the original comma-joined string, unsorted.
			getuserlist(checkedvalues);
			break;
		case SELECT_COMPANY_RESULT_CODE:
			getIntent().getStringExtra("activity");
			userType = prefuser.getString("type", null);

			// A company choice sends a Private User back to login, and so does a reply to request
			// code 6, whatever the user type.
			if (userType.equals("Private User")) {
				Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
				it.putExtra("activity", "ManualClockModule");
				startActivity(it);
			}
			if (requestCode == 6) {
				Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
				it.putExtra("activity", "ManualClockModule");
				startActivity(it);
			}
		break;
	}

}

/**
 * Rebuilds the drawer entries from the stored password. Empty means signed out and adds Sign-in
 * and signup entries. Otherwise it adds LOG OUT, the sync entries and an identity label.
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
		// "New Biz Setup" is offered only to a Private User or an Admin, or when no user type is
		// stored.
		if (userType!=null){
			if (userType.equals("Private User")||userType.equals("Admin")){
				add_login.add("New Biz Setup");
			}
		}else {
			add_login.add("New Biz Setup");
		}
		add_login.notifyDataSetChanged();
	}else{
		add_login.clear();
		add_login.add("LOG OUT");
		add_login.add("Sync (Update)");
		add_login.add("Sync test");
		currentcompanyname = compniespreferences.getString("currentcompanyname",null);
		if (currentcompanyname!=null){
			if (prefuser.getString("type","").equals("Manager")) {
				// Builds the identity label as company, type and id joined with " : ". A Manager
				// shows managerid and others show userid, and without a company the label starts
				// at the type.
				add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid",""));
			}else{
				add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid",""));
			}
		}else{
			add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString(prefuser.getString("type","").equals("Manager") ? "managerid" : "userid",""));
		}
		add_login.add("Set Default Boot Screen");
		add_login.add("Home Screen");
		add_login.add("Device Information");
		if (userType!=null){
			if (userType.equals("Private User")||userType.equals("Admin")){
				add_login.add("New Biz Setup");
			}
		}else {
			add_login.add("New Biz Setup");
		}
		add_login.add("Backup DB to Server");
		add_login.notifyDataSetChanged();
	}
}

/**
 * Only marks the given drawer row as checked and does nothing when the list is not set up.
 */
private void selectItem(int position) {



	if (mdrawerlist != null) {

		mdrawerlist.setItemChecked(position, true);
	}

}

@Override
protected void onPostCreate(Bundle savedInstanceState) {
	super.onPostCreate(savedInstanceState);
	// Calling syncState after the state restore lets the toggle icon match whether the drawer was
	// left open.
	mdrawertoggle.syncState();
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
	mdrawerly.isDrawerOpen(mdrawerlist);
	return super.onPrepareOptionsMenu(menu);
}

/**
 * Runs its checks in order: team label, reason label, a non-empty checkvalueid, then comment. The
 * first check that fails shows its own message and returns false, so only one message appears per
 * press.
 */
public boolean validate() {
	if (txtteamname.getText().toString().equals("")) {

		showdialogokmessage("Asset Impi", "Please select team ");

	} else if (txtclockreasonname.getText().toString().equals("")) {

		showdialogokmessage("Asset Impi", "Please select clock reason ");

	}  else if (checkvalueid.size() == 0) {
		showdialogokmessage("Asset Impi", "Please select user ");

	} else if (txtcomment.getText().toString().equals("")) {

		showdialogokmessage("Asset Impi", "Please enter comment ");

	} else {
		return true;
	}
	return false;
}

@Override
protected void onResume() {
	super.onResume();
	// Identity is reloaded here because the login screens started above change the "uerid"
	// preferences while this activity is paused.
	idnumber = prefuser.getString("userid", null);
	if (idnumber==null){
		idnumber = prefuser.getString("managerid", null);
	}
	userType = prefuser.getString("type", null);
	invalidateOptionsMenu();
	invalidatedrawerlist();
	setDefaultScreen();
	// A new GPSTracker and a new location request are built on each resume. mLocationCallback is
	// reused from onCreate, so onPause removes exactly the callback started here.
	gps = new GPSTracker(ManualClockActivity.this);



	mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

	mSettingsClient = LocationServices.getSettingsClient(ManualClockActivity.this);


	createLocationRequest();
	buildLocationSettingsRequest();


	startLocationUpdates();
}

@Override
protected void onPause() {
	super.onPause();
	// Stops fused updates while the screen is not in front. onResume starts them again.
	mFusedLocationClient.removeLocationUpdates(mLocationCallback);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	mainMenu = menu;

	// The stored password decides the first layout. With none, the profile item reads Login and
	// the logout item is hidden. Otherwise the last-sync item shows only when db has a non-empty
	// date.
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
		String lastsyncdate = db.getlastsyncdate();
		if (lastsyncdate!=null&&!lastsyncdate.equals("")) {
			item1.setVisible(true);

			item1.setTitle("Last sync:\n" + lastsyncdate);
		}
		MenuItem item21 = mainMenu.findItem(R.id.action_manageprofile);
		item21.setTitle("Manage Profile");

		MenuItem item31 = mainMenu.findItem(R.id.action_refresh);

		item31.setVisible(true);
		item31.setIcon(R.drawable.logout);
		item31.setTitle("LOG OUT");
	}
	userType = prefuser.getString("type", null);
	// A stored user type shows LOG OUT even when no password is stored, and an Admin also loses
	// the profile item.
	if (userType!=null){
		MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
		item2.setVisible(true);
		item2.setIcon(R.drawable.logout);
		item2.setTitle("LOG OUT");
		if (userType.equals("Admin")){
			MenuItem itemm1 = mainMenu.findItem(R.id.action_manageprofile);
			itemm1.setVisible(false);
		}
	}

	return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	switch (item.getItemId()) {
		// The up button opens the drawer when it is closed and closes it otherwise.
		case android.R.id.home:
			// toggle the navigation drawer
			if (!mdrawerly.isDrawerOpen(mdrawerlist)) {
				mdrawerly.openDrawer(mdrawerlist);
			} else {
				mdrawerly.closeDrawer(mdrawerlist);
			}
			return true;

		case R.id.action_lastsync:
			return true;

		case R.id.action_manageprofile:

			// Signed out leads to login. Signed in needs a connection, and then a Manager goes to
			// UpdateManager and everyone else goes to manageuserprofile.
			if (userpass.equals("")) {
				Intent it = new Intent(ManualClockActivity.this, Mainlogin.class);
				it.putExtra("activity", "ManualClockModule");
				startActivity(it);
			} else {
				if (cd.isConnectingToInternet()) {
					if (userType.equals("Manager")) {
						Intent ii = new Intent(ManualClockActivity.this, UpdateManager.class);
						ii.putExtra("Itself", "Itself");
						startActivity(ii);
					} else {
						Intent it = new Intent(ManualClockActivity.this, manageuserprofile.class);
						it.putExtra("activity", "ManualClockModule");
						startActivity(it);
					}
				} else {
					Toast.makeText(ManualClockActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
				}
			}
			return true;


		// Logout from the action bar follows the drawer path: it blanks idnumber and userpass,
		// so the buttons send the user to login straight away.
		case R.id.action_refresh:
				inserttologinlogoutlog("Logout");

				editor.putString("isactive", null);
				editor.commit();
				tododb.deleteUserPassword();

				prefuser = getApplicationContext().getSharedPreferences(
						"uerid", MODE_PRIVATE);
				editoruser = prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();

				SharedPreferences compniespreferences = getApplicationContext()
						.getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();

				// This path redraws the menus before it blanks idnumber and userpass, unlike the
				// drawer path, which rebuilds the drawer at the end of its click handler.
				invalidateOptionsMenu();
				invalidatedrawerlist();

				showdialogokmessage("Asset Impi", "Log out successful");
				// idnumber still holds the user's id at this point, and it is blanked only on the
				// next line.
				new GCMClientManager(ManualClockActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
				idnumber = "";
				userpass = "";
				txtteamname.setText("");
				txtclockreasonname.setText("");
				txtcomment.setText("");
				btnphototaken.setImageResource(R.drawable.emptywhite);
				Drawable imgResource = getResources().getDrawable(R.drawable.emptywhite);
				imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
						imgResource.getIntrinsicHeight());
				btnselectedclockreason.setCompoundDrawables(null, imgResource, null,
						null);
				userlist.clear();
				checkedValue.clear();
				checkvalueid.clear();

		return true;

		default:
			return super.onOptionsItemSelected(item);
	}
}


/**
 * Shows a single-button dialog that only dismisses itself, and it is used for validation and
 * status messages.
 */
public void showdialogokmessage(String title, String message) {

	AlertDialog.Builder aa = new AlertDialog.Builder(ManualClockActivity.this);
	aa.setTitle(title);
	aa.setMessage(message);
	aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.cancel();

		}
	});
	aa.show();

}
/**
 * Sets the default button's top icon from the saved default module name. An empty name shows the
 * home icon, and an unlisted name leaves the icon as it was.
 */
public void setDefaultScreen(){

	String defaultmodule = db.getlastDefualtmodule();
	if (!defaultmodule.equals("")&&defaultmodule!=null){
		if(defaultmodule.equals("Clock Shaka")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
		}else if (defaultmodule.equals("EPWP")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);
		}else if(defaultmodule.equals("Admin")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);
		}else if(defaultmodule.equals("Home")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
		}else if(defaultmodule.equals("Manage Admin")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manageadminsmall, 0, 0);
		}else if(defaultmodule.equals("Agri")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agrismall, 0, 0);
		}else if(defaultmodule.equals("Patrol")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.patrolsmall, 0, 0);
		}else if(defaultmodule.equals("Logistics")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logisticssmall, 0, 0);
		}else if(defaultmodule.equals("Job Card")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jobcardsmall, 0, 0);
		}else if(defaultmodule.equals("Barcode")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);
		}else if(defaultmodule.equals("Clock Task")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);
		}
		else if(defaultmodule.equals("Clock")){
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);
		}
        else if(defaultmodule.equals("Manual Clock")){
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);
        }

	}else {
		btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
	}
}

//for searching user in a team.
public void getuserlist(String chekvalues) {
	// Loads the users chosen on the search screen. Each row's local id becomes both the model
	// number and a checkvalueid entry, and every shown row starts checked.
	UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
	String companyid =  db.getmysqlid(ManualClockActivity.this.currentcompanyname);
	Cursor c1 = db.getselectedTeamMembers(companyid, ManualClockActivity.this.currentcompanyname,chekvalues);
	if (c1 != null) {
		userlist = new ArrayList<UserIdAndUserNameModel>();
		userlist.clear();
		if (c1.getCount() != 0) {
			while (c1.moveToNext()) {
				aa = new UserIdAndUserNameModel();
				// Keyed by the local id, as the search returned it into checkedValue.
				aa.setnumber(c1.getString(c1.getColumnIndex("id")));
				// Every row's id is added before the name test below, so a row with no name and an
				// incomplete first or last name lands in checkvalueid but not in userlist.
				checkvalueid.add(c1.getString(c1.getColumnIndex("id")));
				if (c1.getString(c1.getColumnIndex("name")) != null) {
					aa.setname(c1.getString(c1.getColumnIndex("name")));
				} else {
					// Falls back to the first and last name joined with a space when name is null.
					aa.setname(c1.getString(c1.getColumnIndex("fname")) + " " + c1.getString(c1.getColumnIndex("lname")));
				}
				if (c1.getString(c1.getColumnIndex("name")) != null || (c1.getString(c1.getColumnIndex("fname")) != null && c1.getString(c1.getColumnIndex("lname")) != null)) {
					userlist.add(aa);
				}

			}

			// itemChecked must match userlist in length, because getView indexes it by list
			// position.
			itemChecked = new boolean[userlist.size()];
			for (int i = 0; i < userlist.size(); i++) {
				itemChecked[i] = true;

			}
		}
	} else {
		showdialogokmessage("No data", "Data Not Available");
	}

	// The adapter is set on every path, so a null cursor still shows the current list after the
	// "Data Not Available" dialog.
	Listadapter listadapter = new Listadapter(ManualClockActivity.this, userlist);
	personlistview.setAdapter(listadapter);
	if (c1 != null) c1.close();

}
public void getUserList() {

	UserIdAndUserNameModel aa = new UserIdAndUserNameModel();

	// Loads the chosen team's members. Each row is keyed by mysql_id when present, or otherwise by
	// userid_timestamp. For example, a row with a null mysql_id and a userid_timestamp value is
	// keyed by that timestamp, with colname "userid_timestamp".
	Cursor c1 = db.getTeamMemberslist(currentcompanyname, teamid,teamlead);
	if (c1 != null) {
		userlist = new ArrayList<UserIdAndUserNameModel>();
		userlist.clear();
		if (c1.getCount() != 0) {

			while (c1.moveToNext()) {
				aa = new UserIdAndUserNameModel();
				if (c1.getString(c1.getColumnIndex("mysql_id")) == null) {
					aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
					aa.setColname("userid_timestamp");
					checkvalueid.add(c1.getString(c1.getColumnIndex("userid_timestamp")));
					checkedValue.add(c1.getString(c1.getColumnIndex("userid_timestamp")));
				} else {
					aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
					aa.setColname("mysql_id");
					checkvalueid.add(c1.getString(c1.getColumnIndex("mysql_id")));
					checkedValue.add(c1.getString(c1.getColumnIndex("mysql_id")));
				}
				aa.setname(c1.getString(c1.getColumnIndex("fname")) + " " + c1.getString(c1.getColumnIndex("lname")));

				userlist.add(aa);
			}

			// All members start checked, matching the ids just added to both lists.
			itemChecked = new boolean[userlist.size()];
			for (int i = 0; i < userlist.size(); i++) {
				itemChecked[i] = true;
			}

			Listadapter listadapter = new Listadapter(ManualClockActivity.this, userlist);
			personlistview.setAdapter(listadapter);

		}


	} else {
		showdialogokmessage("No data", "Data Not Available");

	}

	// Runs whatever the cursor held, so an empty or null result still replaces the list view's
	// content.
	Listadapter listadapter = new Listadapter(ManualClockActivity.this, userlist);
	personlistview.setAdapter(listadapter);
	if (c1 != null) c1.close();

}

//list view class

public class Listadapter extends BaseAdapter{
	/**
	 * Keeps the list passed in. Because the outer userlist field is replaced with a new object on
	 * each reload, each reload needs a new adapter.
	 */
	ArrayList<UserIdAndUserNameModel> userlist;

	Activity context;

	public Listadapter(Activity context, ArrayList<UserIdAndUserNameModel> userlist ) {
		this.context = context;
		this.userlist = userlist;

	}

	@Override
	public int getCount() {
		return userlist.size();
	}

	@Override
	public Object getItem(int position) {
		return userlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses rows through the ViewHolder tag. Each bind sets the checkbox from
	 * itemChecked[position] and attaches a new listener for that position, so a recycled row never
	 * keeps an old position's state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder  holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.layout_for_team_staff_users,null);
			holder = new ViewHolder();
			holder.username = convertView.findViewById(R.id.name);
			holder.ck1 = convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}
		else
		{

			holder = (ViewHolder)convertView.getTag();
		}

		final UserIdAndUserNameModel user1 = (UserIdAndUserNameModel) getItem(position);


		holder.username.setText(user1.getname());
		holder.ck1.setChecked(false);
		if (itemChecked[position]) {
			holder.ck1.setChecked(true);
		}else{
			holder.ck1.setChecked(false);
		}

		final ViewHolder finalHolder = holder;
		holder.ck1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking appends the user's number to both lists. Unchecking removes that
				// number from both, each list matched by value.
				if (finalHolder.ck1.isChecked()) {
					itemChecked[position] = true;
					final UserIdAndUserNameModel user1 = (UserIdAndUserNameModel) getItem(position);
					checkedValue.add(user1.getnumber());
					checkvalueid.add(user1.getnumber());
				} else {
					itemChecked[position] = false;
					final UserIdAndUserNameModel user1 = (UserIdAndUserNameModel) getItem(position);
					// Walks checkvalueid backwards so removals do not shift indexes still to be
					// visited. For example, with checkvalueid ["7","9","7"], unchecking "7"
					// removes index 2 and then index 0, and checkedValue loses one "7" for each
					// match.
					for (int i = checkvalueid.size() - 1; i >= 0; i--) {
						if (checkvalueid.get(i).equals(user1.getnumber())) {
							checkedValue.remove(user1.getnumber());
							checkvalueid.remove(i);
						}
					}
				}
			}
		});



		return convertView;
	}

	private class ViewHolder{
		TextView username;
		CheckBox ck1;

	}

}


/**
 * Posts the user id, type and company to test_sync.php and reports success, failure or a
 * connection error from the "data" field of the JSON reply.
 */
class TestSync extends AsyncTask<Void, Void, String> {
	String message;
	ProgressDialog pDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(ManualClockActivity.this);
		pDialog.setMessage("Please wait..");
		// The progress dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
		pDialog.setCancelable(false);
		pDialog.show();

	}

	@Override
	protected String doInBackground(Void... params) {

		List<NameValuePair> nameValuePairs1 = new ArrayList<>();
		nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
		nameValuePairs1.add(new BasicNameValuePair("userType", userType));

		// A missing or empty company is sent as a single space, not as an empty value.
		if (currentcompanyname == null || currentcompanyname.equals("")) {
			nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
		} else {

			nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
		}

		ArrayList<NameValuePair> arraylistnameValuePairs1 = new ArrayList<>(2);



		String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "test_sync.php";

		try {
			// Any exception, including a missing "data" field, leaves message null, which
			// onPostExecute reports as a failed test.
			message = new JSONParser().makeHttpRequest(
					postReceiverUrl, "post", nameValuePairs1).getString("data");

		}catch(Exception e){
			e.printStackTrace();
		}
		return message;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(pDialog.isShowing()){
			pDialog.dismiss();
		}
		// A null message means the request failed. "Success" means the test passed, and any other
		// text is shown as a server connection failure.
		if(message==null){
			AlertDialog.Builder aa = new AlertDialog.Builder(
					ManualClockActivity.this);
			aa.setTitle("Asset Impi");
			aa.setMessage("Test sync failed");
			aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
				}
			});
			aa.show();
		}
		else if (message.equals("Success")){
			AlertDialog.Builder aa = new AlertDialog.Builder(
					ManualClockActivity.this);
			aa.setTitle("Asset Impi");
			aa.setMessage("Test sync successful");
			aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
				}
			});
			aa.show();

		}else {
			AlertDialog.Builder aa = new AlertDialog.Builder(
					ManualClockActivity.this);
			aa.setTitle("Asset Impi");
			aa.setMessage("Connection failed to server");
			aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
				}
			});
			aa.show();
		}

	}

}



@Override
@SuppressLint("MissingPermission")
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	switch (requestCode) {
		case REQUEST_READ_PHONE_STATE:{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);

				if (myversion < 29) {
					TelephonyManager telephonyManager = (TelephonyManager) this
							.getSystemService(ManualClockActivity.this.TELEPHONY_SERVICE);
					IMEI_Number = telephonyManager.getDeviceId();
					Log.d("device IMEI number -->", "" + IMEI_Number);

					String model = android.os.Build.MODEL;
					deviceinfo = model + "@" + IMEI_Number;
				}else {
					String model = android.os.Build.MODEL;

					IMEI_Number = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

					deviceinfo = model;
				}
			}
		}
	}
}

	/**
	 * Downloads the users XML for the current company. onPreExecute reads the user type,
	 * doInBackground posts and keeps the response body in message, and onPostExecute saves that
	 * body as a file and reloads GlobalData.
	 */
	class down_xml extends AsyncTask<Void, Void, String> {

		String message;
		String userTypeInSync = "";

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Proceeds only with a non-empty body. A parse or write failure is caught and logged,
			// and GlobalData is not reloaded.
			if (message!=null&&!message.equals("")) {
				try {
					stringtodoc();

					GlobalData.CreateDir();
					GlobalData.LoadFileList();
					GlobalData.LoadUsersList();
					GlobalData.LoadRecordsList();
					String count = GlobalData.personList.size() + "";

				} catch (Exception e) {
					Log.e("Exception", "File write failed: " + e.toString());

				}
			}
		}

		/**
		 * Parses message into a DOM document and writes it to the users XML file under
		 * /sdcard/FGTIT, replacing any earlier copy.
		 */
		public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
			Document d1 = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// refuse external entities where the parser supports it
			try {
				// Turns off external general and parameter entities. A parser that rejects these
				// features only logs it, and parsing continues.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				Log.e("Error", e.getMessage());
			}
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				d1 = builder.parse(new InputSource(new StringReader(message)));

			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				// A parse error is logged and rethrown, so onPostExecute skips the file write and
				// the GlobalData reload.
				throw e;
			}
			File f = new File("/sdcard/FGTIT/",
					"userslist5.xml");
			// An existing file is deleted first, so the write starts from an empty path.
			if (f.exists()) {
				f.delete();
			}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
		}

		@Override
		protected String doInBackground(Void... params) {

			String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
			String usertypecode="";
			// Maps the stored type to a code: Admin gives "4", Manager gives "3", and any other
			// type gives "1". A null type sends an empty UserType.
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

			List<NameValuePair> nameValuePair = new ArrayList<>(2);

			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			httpPost.getURI().toString();
			try {
				// The body is trimmed before it is stored. A failed request only logs, leaving
				// message null, and the method always returns "", so onPostExecute relies on the
				// message field, not on its result.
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
			// Reads the user type from the "uerid" preferences on the UI thread before the
			// background post runs.
			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);

			prefuserForSync.edit();

			userTypeInSync = prefuserForSync.getString("type", null);

		}

	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();


		// Closes the offline database when the activity is destroyed.
		db.close();

	}

	/**
	 * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
	 * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
	 * if a device has the needed location settings.
	 */
	private void buildLocationSettingsRequest() {
		// Builds the settings check from mLocationRequest, so createLocationRequest must run
		// first.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();

	}


	/**
	 * Checks that the device settings allow the high-accuracy request before it registers for
	 * updates. Both listeners are tied to this activity, so they are dropped when it stops.
	 */
	@SuppressLint({"RestrictedApi", "MissingPermission"})
	private void startLocationUpdates() {
		// Begin by checking if the device has the necessary location settings.
		mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
					@Override
					public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
						Log.i(TAG, "All location settings are satisfied.");

						// Updates are delivered on the calling thread's looper. The success
						// listener runs on the main thread, so the callback runs there too.
						mFusedLocationClient.requestLocationUpdates(mLocationRequest,
								mLocationCallback, Looper.myLooper());

						updateUI();
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						// The failure is read as an ApiException to get its status code.
						// RESOLUTION_REQUIRED shows the settings dialog with
						// REQUEST_CHECK_SETTINGS, and SETTINGS_CHANGE_UNAVAILABLE only logs and
						// shows a toast.
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
										"location settings ");
								try {
									// Show the dialog by calling startResolutionForResult(), and check the
									// result in onActivityResult().
									ResolvableApiException rae = (ResolvableApiException) e;
									rae.startResolutionForResult(ManualClockActivity.this, REQUEST_CHECK_SETTINGS);
								} catch (IntentSender.SendIntentException sie) {
									Log.i(TAG, "PendingIntent unable to execute request.");
								}
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								String errorMessage = "Location settings are inadequate, and cannot be " +
										"fixed here. Fix in Settings.";
								Log.e(TAG, errorMessage);

								Toast.makeText(ManualClockActivity.this, errorMessage, Toast.LENGTH_LONG).show();
						}

						// Copies the last known fix whatever the status, and does nothing while no
						// fix has arrived yet.
						updateUI();
					}


				});
	}


	/**
	 * Copies mCurrentLocation into lattitude and logitude, and leaves them unchanged while no
	 * location is known.
	 */
	private void updateUI() {
		if (mCurrentLocation != null) {
			lattitude =  mCurrentLocation.getLatitude();
			logitude = mCurrentLocation.getLongitude();



		}
	}



	/**
	 * Sets up the location request with high accuracy priority.
	 */
	private void createLocationRequest() {
		// Uses high-accuracy priority with the interval constants defined at the top of the class.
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
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);

				// Keeps only the newest location from each batch before it refreshes the cached
				// coordinates.
				mCurrentLocation = locationResult.getLastLocation();
				updateUI();
			}
		};

	}

	/**
	 * Scans the running services the ActivityManager reports and matches on the class name. It
	 * returns true at the first match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Writes one tbl_loginlogoutlog row for the current user with date, time, status, device id
	 * and build version. Callers must run it before they clear identity, because it reads
	 * idnumber, userType and currentcompanyname.
	 */
	private void inserttologinlogoutlog(String status) {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());

		// The single space in the pattern splits the timestamp into its date part and its time
		// part.
		String aar[] = strDate.split(" ");
		String cdate = aar[0];
		String ctime = aar[1];



		//get imei number or android id
		if (ContextCompat.checkSelfPermission(ManualClockActivity.this,
				Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {

				// Asking for permission here does not wait for an answer, so this row is saved
				// with whatever IMEI_Number and deviceinfo already hold.
				ActivityCompat.requestPermissions(ManualClockActivity.this,
						new String[]{Manifest.permission.READ_PHONE_STATE},
						REQUEST_READ_PHONE_STATE);
		}else {
			//=================== gets device name ================
			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);

			if (myversion < 29) {
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(ManualClockActivity.this.TELEPHONY_SERVICE);
				IMEI_Number = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", "" + IMEI_Number);

				String model = android.os.Build.MODEL;
				deviceinfo = model + "@" + IMEI_Number;
			}else {
				String model = android.os.Build.MODEL;

				IMEI_Number = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

				deviceinfo = model;
			}

		}
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();

		cv.put("userid", idnumber);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);
		cv.put("status", status);
		cv.put("type", userType);
		cv.put("model", deviceinfo);
		String companyid =  db.getmysqlid(currentcompanyname);
		// An empty company lookup is saved as "0", so signed-in users without a company still log
		// a company id.
		if (companyid.equals("")){
			companyid = "0";
		}
		cv.put("companyid", companyid);
		cv.put("imei", IMEI_Number);
		cv.put("buildversion", buildversion);
		cv.put("sqlite_modified_date", currentDateTime);
		cv.put("flagUpdate", 1);
		db.insertintotable("tbl_loginlogoutlog",cv);

	}

}
