package garrifen.com.android.Photo;

import android.Manifest;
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import garrifen.com.cloud.workingintime.apk.LogisticsActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ManageAdminActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.clockwithphoto.ClockWith_Note;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * Sign-in state lives in plain fields (idnumber, userType, userpass, currentcompanyname). These
 * are refreshed from preferences and the local databases in onCreate, onResume, menu creation and
 * drawer rebuilds, and read by the click handlers and both AsyncTasks.
 */
public class PhotoActivity extends Activity {

	/**
	 * btndefault gets its top icon from setDefaultScreen, and its click target comes from the same
	 * saved module name.
	 */
	TextView btnhome,btnback,btnnext,btndefault;
	Button  btnclockwithnote,btnclockwithphoto,btnstartphoto,btnfinishphoto,btnsighting;
	/**
	 * Request code for the photo clock screen; the onActivityResult switch has only case 20, so a
	 * result with code 3 falls through with no action.
	 */
	private static final int Clock_with_Photo = 3;

	//Adapter - Array
	ArrayAdapter<String> add_login;
	/**
	 * add_login wraps list_drawer_menu_logedin, so clear and add on the adapter change this list
	 * too; it holds the drawer labels currently shown.
	 */
	ArrayList <String> list_drawer_menu_logedin,
			list_drawer_menu_notloged;
	/**
	 * The "activeuser" preferences; logout sets "isactive" there to null.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	//Local database
	OfflineDBClass offlinedb;
	private static final int RE_WORK0=0;
	private static final int RE_WORK1=1;
	private static final int RE_WORK2=2;
	//Drawerviews
	ListView mdrawerlist;
	DrawerLayout mdrawerly;
	TodoDBClass tododb;
	ConnectionDetector cd;
	private Menu mainMenu;
	/**
	 * Request code matched in onActivityResult, whose case sends a Private User to Mainlogin.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=  20;
	/**
	 * A second OfflineDBClass handle, used by inserttologinlogoutlog for the company id lookup and
	 * the log insert.
	 */
	OfflineDBClass db;
	//Action bar draweres toggle
	ActionBarDrawerToggle mdrawertoggle;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	SharedPreferences.Editor editorcompany;
	private SharedPreferences compniespreferences;
	String userpass="",buildversion,currentcompany,currentcompanyname,vehicleid="",defaultactivity="",idnumber="" ;
	String userType="",mtitle="";
	String imei="",userid="",deviceinfo;
	/**
	 * Request code for the READ_PHONE_STATE prompt made in inserttologinlogoutlog;
	 * onRequestPermissionsResult matches it.
	 */
	public final int REQUEST_READ_PHONE_STATE = 21;
	boolean isComapnyAssigned;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// Home-as-up makes a tap on the action bar icon deliver android.R.id.home to
		// onOptionsItemSelected, which opens or closes the drawer.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);

		// Preferences for user
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
		// - for
		// private
		// mode
		editoruser = prefuser.edit();
		// The id comes from userid, with managerid as the fallback. With neither key stored
		// idnumber stays null, and the action buttons treat null or empty as signed out.
		idnumber=prefuser.getString("userid",null);
		if (idnumber==null)
		{
			idnumber=prefuser.getString("managerid", null);
		}
		userType=prefuser.getString("type",null);
		// compniespreferences is kept as a field so that invalidatedrawerlist and the drawer
		// handler can re-read currentcompanyname after logout clears the file.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany=compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
		buildversion=compniespreferences.getString("buildversion", null);

		// offlinedb must exist before setDefaultScreen runs below, since that method reads the
		// saved default module name from it.
		offlinedb = new OfflineDBClass(this);
		db = new OfflineDBClass(this);
		btnback = findViewById(R.id.txtback);
		btnnext = findViewById(R.id.txtnext);
		btndefault = findViewById(R.id.txtdefault);
		btnhome = findViewById(R.id.txthome);


		btnclockwithnote = findViewById(R.id.btnclockwithnote);
		btnclockwithphoto = findViewById(R.id.btnclockwithphoto);
		btnstartphoto = findViewById(R.id.btnstartphoto);
		btnfinishphoto = findViewById(R.id.btnfinishphoto);
		btnsighting = findViewById(R.id.btnsighting);

		mdrawerly = findViewById(R.id.drawer_layout);
		mdrawerlist = findViewById(R.id.drawer_list);
		pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE); // 0
		// - for
		// private
		// mode
		editor = pref.edit();
		// Runs after btndefault is bound, because it sets that view's top drawable.
		setDefaultScreen();

		tododb = new TodoDBClass(PhotoActivity.this);
		cd = new ConnectionDetector(PhotoActivity.this);
		// DrawerToggle
				mdrawertoggle=new ActionBarDrawerToggle(PhotoActivity.this, mdrawerly, R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close){
					// Opening or closing the drawer calls invalidateOptionsMenu, so the framework
					// rebuilds the menu through onCreateOptionsMenu and onPrepareOptionsMenu.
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
				// Registers the toggle so it gets the drawer's slide, open and close events and
				// keeps the home icon in step.
				mdrawerly.setDrawerListener(mdrawertoggle);
				// Drawer Menu List
				list_drawer_menu_logedin = new ArrayList<String>();
				// These four starter labels are replaced when invalidatedrawerlist runs at the end
				// of onCreate, before the drawer can be opened.
				list_drawer_menu_logedin.add("LOG IN");
				list_drawer_menu_logedin.add("New User Signup");
				list_drawer_menu_logedin.add("New Biz Setup");
				list_drawer_menu_logedin.add("Device Information");
				add_login = new ArrayAdapter<String>(PhotoActivity.this, R.layout.drawer_list,
						list_drawer_menu_logedin);
				mdrawerlist.setAdapter(add_login);
				// Drawer Menu Item Click.
				mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The tapped label is bundled under "name" for a ref_fragmant; the
						// transaction is committed without adding it.
						ref_fragmant rrr=new ref_fragmant();
						Bundle bb=new Bundle();

						// Every branch below reads the label again from the adapter and compares
						// it with a fixed string, so a label renamed in invalidatedrawerlist must
						// be renamed here too.
						String txt=mdrawerlist.getAdapter().getItem(position).toString();
						bb.putString("name", mdrawerlist.getAdapter().getItem(position).toString());
						rrr.setArguments(bb);
						FragmentManager fragmangar =getFragmentManager();
						FragmentTransaction ft = fragmangar.beginTransaction();
						ft.commit();

						// The drawer closes first, before any branch starts an activity or shows a
						// dialog.
						mdrawerly.closeDrawer(mdrawerlist);

						// When online, the sync service starts only if isMyServiceRunning finds no
						// running instance; down_xml then runs only if a non-empty company name is
						// stored. THREAD_POOL_EXECUTOR lets it run in parallel instead of queueing
						// behind other AsyncTasks on the default serial executor.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Update (Sync)"))
						{
							if (cd.isConnectingToInternet()) {
								Toast.makeText(PhotoActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
								boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
								if (!b) {
									// start the sync service if it is not already running
									Intent it_sync = new Intent(PhotoActivity.this, Service_SyncWithWebDB.class);
									startService(it_sync);
								}
							}
							if (cd.isConnectingToInternet() && currentcompanyname
									!= null && !currentcompanyname.equals("")) {
								down_xml task = new down_xml();
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}

						// TestSync needs a connection; when offline, an OK dialog asks for wifi or
						// data instead.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Sync test"))
						{
							if (cd.isConnectingToInternet()) {
								new TestSync().execute();
							}
							else
							{
								AlertDialog.Builder aa = new AlertDialog.Builder(PhotoActivity.this);
								aa.setTitle("Example App");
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

						// Opens FullSyncActivity only when online; with CLEAR_TOP, an instance
						// already in the task is brought forward and the activities above it are
						// finished.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Sync (Update)"))
						{
							if (cd.isConnectingToInternet())
							{
								Intent it = new Intent(PhotoActivity.this, FullSyncActivity.class);
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							}
							else
							{
								AlertDialog.Builder aa =new AlertDialog.Builder(PhotoActivity.this);
								aa.setTitle("Example App");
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
						// Uses the same online check as the sync item, opening
						// DatabasebackActivity.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Backup DB to Server"))
						{
							if (cd.isConnectingToInternet()) {
								Intent it = new Intent(PhotoActivity.this, DatabasebackActivity.class);

								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							}
							else {
								AlertDialog.Builder aa =new AlertDialog.Builder(PhotoActivity.this);
								aa.setTitle("Example App");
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
						// Device Information opens DeviceManager with no connection or sign-in
						// check; the label is in both drawer sets.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Device Information"))
						{

							Intent it = new Intent(PhotoActivity.this, DeviceManager.class);
							startActivity(it);
						}
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Set Default Boot Screen"))
						{
							Intent it = new Intent(PhotoActivity.this, SetDefaultModuleActivity.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
						}
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("Home Screen"))
						{
							Intent it = new Intent(PhotoActivity.this, ModulesActivity.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(it);
						}
						// The log row is written first because inserttologinlogoutlog reads
						// idnumber, currentcompanyname and the "type" preference, which the later
						// steps clear. The stored password is deleted next, so
						// invalidatedrawerlist at the end of this handler builds the signed-out
						// list.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("LOG OUT")||mdrawerlist.getAdapter().getItem(position).toString().equals("LOG OUT")) {
							inserttologinlogoutlog("Logout");
							editor.putString("isactive", null).commit();
							tododb.deleteUserPassword();
							prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
							editoruser=prefuser.edit().clear();
							editoruser.clear();
							editoruser.commit();
							// These locals hide the fields of the same name; getSharedPreferences
							// returns one shared instance per file name, so the field
							// compniespreferences sees the cleared "usercompany" data too.
							SharedPreferences compniespreferences;
							SharedPreferences.Editor editorcompany;
							compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
							editorcompany = compniespreferences.edit();
							editorcompany.clear();
							editorcompany.commit();
							// Unregistration gets idnumber before the next line resets it to "".
							GCMClientManager pushClientManager=new GCMClientManager(PhotoActivity.this,"YOUR_GCM_SENDER_ID",idnumber);
							pushClientManager.UnregisterInBackground();
							idnumber = "";

							showdialogokmessage("Example App", "Log out successful");
							invalidateOptionsMenu();
						}
						// Sign-in opens Mainlogin with extra activity set to "PhotoModule", the
						// same value the action buttons pass when no id is stored.
						if(mdrawerlist.getAdapter().getItem(position).toString().equals("Sign-in")) 
						{
							Intent it = new Intent(PhotoActivity.this,
									Mainlogin.class);
							it.putExtra("activity", "PhotoModule");
							startActivity(it);
						}
						if(mdrawerlist.getAdapter().getItem(position).toString().equals("New User Signup")) 
						{
							Intent it = new Intent(PhotoActivity.this,
									SignUp.class);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
						}
						// When signed out, New Biz Setup goes to Mainlogin with activity "org".
						// When signed in it needs a connection, and manageorg gets "For" = "New"
						// only when no user type is stored.
						if (mdrawerlist.getAdapter().getItem(position).toString().equals("New Biz Setup")) {

							if (userpass.equals("")) {
								Intent it = new Intent(PhotoActivity.this,
										Mainlogin.class);
								it.putExtra("activity", "org");
								startActivity(it);
							} else {

								if (cd.isConnectingToInternet()) {
									if (userType != null) {
										Intent ii = new Intent(PhotoActivity.this, manageorg.class);
										startActivity(ii);
									} else {
										Intent ii = new Intent(PhotoActivity.this, manageorg.class);
										ii.putExtra("For","New");
										startActivity(ii);
									}
								} else {
									Toast.makeText(PhotoActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
								}
							}
						}
						// Re-read because the logout branch above may have cleared the company
						// file; the check that follows compares the label with the identity line
						// built in invalidatedrawerlist.
						currentcompanyname = compniespreferences.getString("currentcompanyname", null);
						if (currentcompanyname!=null && mdrawerlist.getAdapter().getItem(position).toString().contains(currentcompanyname+" : "+prefuser.getString("type",""))) {
						}
						// Rebuilding after every click makes changes such as logout show at once.
						invalidatedrawerlist();
					}
				});
				
		// First real build of the drawer labels from the stored password and userType.
		invalidatedrawerlist();

		// Home opens CustomModulesActivity without a sign-in check.
		btnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(PhotoActivity.this,
						CustomModulesActivity.class);
				startActivity(it);
			}

		});
		
		// Back only finishes this activity.
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		// Each action button below opens its screen only when idnumber is non-null and non-empty.
		// Otherwise Mainlogin opens with activity "PhotoModule", and onResume reloads idnumber
		// when the user comes back.
		btnclockwithphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber!=null && !idnumber.equals("")) {
				Intent it = new Intent(PhotoActivity.this,
						ClockWithPhoto_Main.class);
				// Started for a result with request code 3, the Clock_with_Photo constant.
				startActivityForResult(it, Clock_with_Photo);
				}
				else
				{
					Intent it = new Intent(PhotoActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}

			}

		});
		
		btnclockwithnote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber!=null && !idnumber.equals("")) {
				Intent it = new Intent(PhotoActivity.this,
						ClockWith_Note.class);
				startActivity(it);
				}
				else
				{
					Intent it = new Intent(PhotoActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}

			}

		});
		
		// Start and finish open the same job card list and differ only in status: "IN" here and
		// "OUT" on the finish button. Type "7" and the "photo" activity and flag extras are
		// shared.
		btnstartphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber!=null && !idnumber.equals("")) {
				Intent it = new Intent(PhotoActivity.this,
						StartedJobCardList.class);
				
				it.putExtra("status", "IN");
				it.putExtra("type", "7");
				it.putExtra("activity", "photo");
				it.putExtra("flag", "photo");
				startActivity(it);
				}
				else
				{
					Intent it = new Intent(PhotoActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}
			}

		});
		
		btnfinishphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber!=null && !idnumber.equals("")) {
				Intent it = new Intent(PhotoActivity.this,
						StartedJobCardList.class);
				
				it.putExtra("status", "OUT");
				it.putExtra("type", "7");
				it.putExtra("activity","photo");
				it.putExtra("flag", "photo");
				startActivity(it);
				}
				else
				{
					Intent it = new Intent(PhotoActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}
			}

		});
		
		// Sighting reuses ClockWithPhoto_Main with clocktype "5" and, unlike the photo clock
		// button, is not started for a result.
		btnsighting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idnumber!=null && !idnumber.equals("")) {
				Intent it = new Intent(PhotoActivity.this,
						ClockWithPhoto_Main.class);
				it.putExtra("clocktype", "5");
				it.putExtra("activity", "photo");

				startActivity(it);
				}
				else
				{
					Intent it = new Intent(PhotoActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}
			}

		});

		// The saved default module name is read on each tap, so a new choice takes effect without
		// restarting this screen. A null, empty or unlisted name opens ModulesActivity. The names
		// here must match those in setDefaultScreen so the icon and the destination agree.
		btndefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String defualtmodule=offlinedb.getlastDefualtmodule();
				if (defualtmodule!=null && !defualtmodule.equals("")) {
					// "Clock Shaka" splits on userType: "Manager" opens ManagerMain, and any other
					// or null type opens MainActivity.
					if (defualtmodule.equals("Clock Shaka")) {
						if(userType!=null) {
							if(userType.equals("Manager")){
								Intent it = new Intent(PhotoActivity.this, ManagerMain.class);
								startActivity(it);
							}else {
								Intent it = new Intent(PhotoActivity.this, MainActivity.class);
								startActivity(it);
							}
						}else {
							Intent it = new Intent(PhotoActivity.this, MainActivity.class);
							startActivity(it);
						}
					}else if (defualtmodule.equals("EPWP")) {
						Intent it = new Intent(PhotoActivity.this, EPWPModuleActivity.class);
						startActivity(it);
					} else if (defualtmodule.equals("Admin")) {
						Intent it = new Intent(PhotoActivity.this, ExpandableTodoManagerAdmin.class);
						startActivity(it);
					}else if (defualtmodule.equals("Home"))
					{
						Intent it = new Intent(PhotoActivity.this, ModulesActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Clock"))
					{
						Intent it = new Intent(PhotoActivity.this, ClockModuleActivity.class);
						startActivity(it);
					} else if (defualtmodule.equals("Clock Task"))
					{
						// Only null blocks this route. With a null id the tap does nothing, while
						// the empty idnumber left by logout still opens ClockWithTaskActivity.
						if (idnumber!=null) {
							Intent it = new Intent(PhotoActivity.this, ClockWithTaskActivity.class);
							startActivity(it);
						}
					}else if (defualtmodule.equals("Manual Clock"))
					{
						Intent it = new Intent(PhotoActivity.this, ManualClockActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Barcode"))
					{
						Intent it = new Intent(PhotoActivity.this, BarcodeModuleActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Manage Admin"))
					{
						Intent it = new Intent(PhotoActivity.this, ManageAdminActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Agri"))
					{
						Intent it = new Intent(PhotoActivity.this, AgriActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Patrol"))
					{
						Intent it = new Intent(PhotoActivity.this, PatrolActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Logistics"))
					{
						Intent it = new Intent(PhotoActivity.this, LogisticsActivity.class);
						startActivity(it);
					}
					else if (defualtmodule.equals("Job Card"))
					{
						Intent it = new Intent(PhotoActivity.this, JobCardActivity.class);
						startActivity(it);
					}

					else
					{
						Intent it = new Intent(PhotoActivity.this, ModulesActivity.class);
						startActivity(it);
					}

				}
				else
				{
					Intent it = new Intent(PhotoActivity.this, ModulesActivity.class);
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Returning from login or another module refreshes the menu, the drawer, idnumber and the
		// default icon, since any of them may have changed while this screen was stopped.
		super.onResume();

		invalidateOptionsMenu();

		invalidatedrawerlist();

		// Same userid-then-managerid fallback as in onCreate, read again so that values committed
		// to "uerid" while away are picked up here.
		idnumber=prefuser.getString("userid",null);
		if (idnumber==null)
		{
			idnumber=prefuser.getString("managerid", null);
		}

		setDefaultScreen();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id)
		{
			// Manage profile shows as "Login" when no password is stored and leads to Mainlogin.
			// When signed in it needs a connection, and opens UpdateManager with "Itself" for a
			// Manager or manageuserprofile for any other type.
			case R.id.action_manageprofile:
			{
				if(userpass.equals(""))
				{
					Intent it = new Intent(PhotoActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}
				else
				{
					if (cd.isConnectingToInternet()) {
						if ("Manager".equals(userType)) {
							Intent ii = new Intent(PhotoActivity.this, UpdateManager.class);
							ii.putExtra("Itself", "Itself");
							startActivity(ii);

						}
						else {
							Intent it = new Intent(PhotoActivity.this, manageuserprofile.class);
							it.putExtra("activity", "PhotoModule");
							startActivity(it);
						}
					}
					else
					{
						Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// action_refresh is titled "LOG OUT". It does the same logout steps as the drawer item
			// and also clears userpass, then rebuilds the drawer so the signed-out labels appear.
			case R.id.action_refresh:
			{
				inserttologinlogoutlog("Logout");
				editor.putString("isactive", null).commit();
				tododb.deleteUserPassword();
				prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
				editoruser = prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();
				SharedPreferences compniespreferences;
				SharedPreferences.Editor editorcompany;
				compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
				editorcompany = compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();

				invalidateOptionsMenu();
				showdialogokmessage("Example App", "Log out successful");
				// The GCM call takes idnumber before the next line empties it.
				new GCMClientManager(PhotoActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
				idnumber = "";
				userpass = "";
				invalidatedrawerlist();
				break;
			}
			// Consumes a tap on the last-sync item, which only displays the date.
			case R.id.action_lastsync:
			{
				break;
			}
			case android.R.id.home:
			{
				boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
				if (isdraweropend == false)
					mdrawerly.openDrawer(mdrawerlist);
				else
					mdrawerly.closeDrawer(mdrawerlist);
				break;
			}
			// Unhandled ids go to the framework; the handled ones return true below.
			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The menu is kept in mainMenu. This method reruns after each invalidateOptionsMenu call,
		// so the items start again from the inflated defaults every time.
		mainMenu=menu;
		// getUserPassword must return a non-null string, since equals is called on it directly; an
		// empty result means signed out.
		userpass=tododb.getUserPassword();
		MenuItem item1;
		MenuItem item2;
		if(userpass.equals(""))
		{
			item1=mainMenu.findItem(R.id.action_manageprofile);
			item1.setIcon(R.drawable.login);
			item1.setTitle("Login");
			item2=mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(false);
		}
		else
		{
			// The last-sync item stays hidden unless the offline database holds a non-empty sync
			// date, which is then shown on a second title line.
			item1=mainMenu.findItem(R.id.action_lastsync);
			item1.setVisible(false);
			String lastsyncdate = offlinedb.getlastsyncdate();
			if (lastsyncdate != null && !lastsyncdate.equals("")) {
				item1.setVisible(true);
				String lastSyncTitle = "Last sync:" + "\n" + lastsyncdate;
				item1.setTitle(lastSyncTitle);
			}

			mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
			MenuItem item3=mainMenu.findItem(R.id.action_refresh);
			item3.setVisible(true);
			item3.setIcon(R.drawable.logout);
			item3.setTitle("LOG OUT");
		}
		// A stored type shows LOG OUT even when the password is empty, and for "Admin" the manage
		// profile item is hidden.
		userType=prefuser.getString("type",null);
		if (userType!=null) {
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
	 * Shows a dialog with one OK button that cancels it; the logout paths use it for their
	 * confirmation.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder aa = new AlertDialog.Builder(PhotoActivity.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}

	/**
	 * Looks up a base64 logo by the company name saved under "appComapnyName" in "appcompany" and
	 * puts it on the action bar, falling back to toggle_icon. A null name is concatenated as the
	 * text null, so it matches no row unless a company has that name. A stored logo of "" or "N/A"
	 * also gives the fallback icon.
	 */
	private void setIcon()
	{
		String icon="";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapplogocompany = prefapplogocompany.edit();

		String iconname = prefapplogocompany.getString("appComapnyName", null);



		// quotes in the company name are doubled so they stay inside the SQL literal
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+(iconname != null ? iconname.replace("'", "''") : iconname)+"'");
		if (cr!=null)
		{
			// With no matching row the fallback icon is set here; icon stays "", so the later
			// branch sets the same fallback again.
			if (cr.getCount()>0)
			{
				cr.moveToFirst();
				if(cr.getString(0)!=null){
					icon=cr.getString(0);
				}


			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.toggle_icon);
			}

		}

		if (icon!=null) {
			if (!icon.equals("") && !icon.equals("N/A")) {
				byte[] encodeByte= Base64.decode(icon,Base64.DEFAULT);
				// The decoded bytes become a Bitmap, which is wrapped in a BitmapDrawable with
				// this activity's resources for the action bar.
				Bitmap bitmap= BitmapFactory.decodeByteArray(encodeByte,0,encodeByte.length);
				Drawable d= new BitmapDrawable(getResources(), bitmap);

				getActionBar().setIcon(d);
				if (iconname!=null && !iconname.equals(""))
					getActionBar().setTitle("");

			}else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.toggle_icon);
			}

		}
		else
		{
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.toggle_icon);
		}
	}





	//Drawer list items
	private void invalidatedrawerlist() {
		// Builds one of two label sets, chosen by the stored password. Signed out: Sign-in, New
		// User Signup, Set Default Boot Screen, Home Screen, Device Information. Signed in: LOG
		// OUT, Sync (Update), Sync test, an identity line, the same three navigation items and
		// Backup DB to Server. In both sets, New Biz Setup is added when userType is null,
		// "Private User" or "Admin".
		userpass=tododb.getUserPassword();
		if(userpass.equals(""))
		{
			add_login.clear();
			add_login.add("Sign-in");
			add_login.add("New User Signup");
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if (userType!=null) {
				if (userType.equals("Private User") || userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			}
			else
			{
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
			// Re-read on every rebuild because logout clears the company file while this activity
			// is alive.
			currentcompanyname = compniespreferences.getString("currentcompanyname", null);
			if (currentcompanyname!=null) {

				if (prefuser.getString("type", "").equals("Manager")) {
					// A Manager's identity line uses managerid and other types use userid: company
					// "Depot", type "Manager" and managerid "42" give "Depot : Manager : 42".
					add_login.add(currentcompanyname + " : " + prefuser.getString("type", "")+" : "+prefuser.getString("managerid",""));
				} else {
					add_login.add(currentcompanyname + " : " + prefuser.getString("type", "")+" : "+prefuser.getString("userid",""));
				}
			}
			else
			{
				// Without a company the label drops the company part; for example type "Private
				// User" with userid "17" gives "Private User : 17".
				add_login.add(prefuser.getString("type","")+" : "+prefuser.getString(prefuser.getString("type","").equals("Manager") ? "managerid" : "userid",""));
			}

			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if (userType!=null) {
				if (userType.equals("Private User") || userType.equals("Admin")) {
					add_login.add("New Biz Setup");
				}
			}
			else
			{
				add_login.add("New Biz Setup");
			}

			add_login.add("Backup DB to Server");

		}
	}
	/**
	 * Marks a drawer row as checked; the null check covers a call made before the list is bound.
	 */
	private void selectItem(int position) {
		if (mdrawerlist != null)
			mdrawerlist.setItemChecked(position, true);

	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mdrawertoggle.syncState();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isdrawerlistopen = mdrawerly.isDrawerOpen(mdrawerlist);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Sets btndefault's top icon from the saved default module name. A null or empty name shows
	 * the home icon, and a name not in the chain keeps the icon the view already has, since no
	 * branch runs.
	 */
	public void setDefaultScreen()
	{
		String defualtmodule=offlinedb.getlastDefualtmodule();
		if (defualtmodule!=null && !defualtmodule.equals("")) {
			if (defualtmodule.equals("Clock Shaka")) {
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clockshaka_default, 0, 0);

			}else if (defualtmodule.equals("EPWP")) {
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.moatsamlll, 0, 0);

			} else if (defualtmodule.equals("Admin")) {
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.admin_default, 0, 0);
			}else if (defualtmodule.equals("Home"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home, 0, 0);
			}
			else if (defualtmodule.equals("Manage Admin"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.manageadminsmall, 0, 0);
			}
			else if (defualtmodule.equals("Agri"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.agrismall, 0, 0);
			}else if (defualtmodule.equals("Patrol"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.patrolsmall, 0, 0);
			}else if (defualtmodule.equals("Logistics"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.logisticssmall, 0, 0);
			}else if (defualtmodule.equals("Job Card"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.jobcardsmall, 0, 0);
			} else if (defualtmodule.equals("Barcode"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.barcodesmall, 0, 0);
			}else if (defualtmodule.equals("Clock Task"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clocktasksmall, 0, 0);
			}else if (defualtmodule.equals("Clock"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clocksmall, 0, 0);
			}else if (defualtmodule.equals("Manual Clock"))
			{
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.manualclocksmall, 0, 0);
			}

		}
		else {

			btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home, 0, 0);
		}
	}



	/**
	 * Only request code 20 is handled; resultCode and data are not read. The case calls equals on
	 * the "type" preference, so that preference must be set when this result arrives; a "Private
	 * User" is sent to Mainlogin.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
		{
			case SELECT_COMPANY_RESULT_CODE: {
				String type = getIntent().getStringExtra("activity");
				userType = prefuser.getString("type", null);
				if (userType.equals("Private User")) {
					Intent it = new Intent(PhotoActivity.this, Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}

				if (requestCode == 6) {
					Intent it = new Intent(PhotoActivity.this, Mainlogin.class);
					it.putExtra("activity", "PhotoModule");
					startActivity(it);
				}
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the local database handle that onCreate opened as offlinedb.
		offlinedb.close();
	}
	/**
	 * Compares serviceClass's name with the component class name of each running service,
	 * returning true on the first match and false if none match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs after the prompt from inserttologinlogoutlog is answered. The log row was already
	 * written before this callback, so a grant fills imei and deviceinfo only for later rows. A
	 * denial or an empty result array leaves them unchanged.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {

			case REQUEST_READ_PHONE_STATE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Build.VERSION.SDK is a numeric string, parsed here to compare with the Q
					// version code.
					int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
					// Before Q, the telephony device id is read and deviceinfo becomes model + "@"
					// + id, for example "M1@3579". From Q on, imei holds ANDROID_ID and deviceinfo
					// is the model alone.
					if (myversion < Build.VERSION_CODES.Q) {
						TelephonyManager telephonyManager = (TelephonyManager) this
								.getSystemService(Context.TELEPHONY_SERVICE);
						int permissionCheck = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
						if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
							imei = telephonyManager.getDeviceId();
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
				return;

		}
	}

	/**
	 * Builds and inserts one tbl_loginlogoutlog row for the given status from idnumber, the stored
	 * type, the device data, the company id and buildversion. It must run before logout clears
	 * those values.
	 */
	private void inserttologinlogoutlog(String status)
	{
		SharedPreferences prefuserForSync;
		SharedPreferences.Editor editoruserForSync;
		prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
		// - for
		// private
		// mode
		editoruserForSync = prefuserForSync.edit();
		userType = prefuserForSync.getString("type", null);


		// Fetch current Date in Calendar format
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		// The "yyyy-MM-dd HH:mm:ss" text holds a single space, so the split puts the date part at
		// index 0 and the time part at index 1.
		String[] aar = strDate.split(" ");
		String cdate = aar[0];
		String ctime = aar[1];


		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);

		// requestPermissions returns at once, so the row below is written with the current imei
		// and deviceinfo fields, which start as "" and null on a first run.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							REQUEST_READ_PHONE_STATE);

		} else {
			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (myversion < Build.VERSION_CODES.Q) {
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telephonyManager.getDeviceId();
				String model = android.os.Build.MODEL;
				deviceinfo = model + "@" + imei;
			} else {
				String model = android.os.Build.MODEL;
				imei = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				deviceinfo = model;
			}
		}

		// A second clock read for sqlite_modified_date; it can fall on a later second than
		// statusdate and statustime taken above.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateTime = fmt.format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();
		cv.put("userid", idnumber);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);
		cv.put("status", status);
		cv.put("type", userType);
		cv.put("model", deviceinfo);
		// getmysqlid's result must be non-null because equals is called on it; an empty id is
		// stored as "0".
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
	 * Shows a progress dialog the user cannot cancel and posts userid, userType and currentcompany
	 * to test_sync.php under the offline base URL. It then reports the reply's "data" field in a
	 * dialog.
	 */
	class TestSync extends AsyncTask<Void, Void,String> {
		ProgressDialog pDialog;

		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PhotoActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... voids) {
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

			// Passing user id
			nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
			// Passing user type
			nameValuePairs1.add(new BasicNameValuePair("userType",
					userType));
			if(currentcompanyname == null || currentcompanyname.equals(""))
			{
				// A null or empty company is sent as a single space instead of being left out.
				nameValuePairs1.add(new BasicNameValuePair("currentcompany"," "));
			}
			else
			{
				nameValuePairs1.add(new BasicNameValuePair(
						"currentcompany",
						currentcompanyname));
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			String postReceiverUrl = "";
			postReceiverUrl = getText(R.string.postreceiverurl_offline)
					+ "test_sync.php";

			try {
				JSONParser jsonParser=new JSONParser();
				JSONObject json = jsonParser
						.makeHttpRequest(postReceiverUrl,
								"post", nameValuePairs1);

				// A failed request, a null reply or a missing "data" key throws inside the try,
				// which leaves message null.
				message = json.getString("data");

			} catch (Exception e) {
				e.printStackTrace();

			}



			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The progress dialog is dismissed before the result dialog is shown.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// null gives "Test sync failed", "Success" gives the success message, and any other
			// text gives "Connection failed to server". The field message is read here; it holds
			// the same value doInBackground returned.
			if (message==null){

				AlertDialog.Builder aa = new AlertDialog.Builder(PhotoActivity.this);
				aa.setTitle("Example App");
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
				AlertDialog.Builder aa = new AlertDialog.Builder(PhotoActivity.this);
				aa.setTitle("Example App");
				aa.setMessage("Test sync successful");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}

			else {
				AlertDialog.Builder aa = new AlertDialog.Builder(PhotoActivity.this);
				aa.setTitle("Example App");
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

	//update data from service
	class down_xml extends AsyncTask<Void, Void, String> {

		/**
		 * Raw server reply, trimmed. It is null when the request fails or the response has no
		 * entity, and onPostExecute then skips the file update.
		 */
		String message;
		String userTypeInSync="";
		/**
		 * Parses message into a DOM and replaces /sdcard/FGTIT/userslist5.xml with it. Parser
		 * setup errors, IOException from the write and any other exception go to the caller.
		 */
		public void stringtodoc() throws IOException,
				ParserConfigurationException, SAXException {
			Document d1 = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so the server response cannot pull in external entities
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// A factory that does not support the feature falls back to not expanding entity
				// references.
				factory.setExpandEntityReferences(false);
			}
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();

				// The server reply is parsed from memory. A SAXException is logged and rethrown, so
				// the previous copy stays.
				d1 = builder.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				throw e;
			}
			// The old file is deleted only after parsing succeeded, just before the new document
			// is written.
			File f = new File("/sdcard/FGTIT/", "userslist5.xml");
			if (f.exists()) {
				f.delete();
			}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Runs on the UI thread, so parsing, the file write and the GlobalData reloads all
			// happen there. A null or empty reply leaves the file and the lists as they were, and
			// any exception below is only logged.
			if (message != null && !message.equals("")) {

				try {

					// The GlobalData reloads below run only if stringtodoc did not throw.
					stringtodoc();


					// Reload order after the new users file is written: directory, file list,
					// users list, then records list.
					GlobalData.CreateDir();
					GlobalData.LoadFileList();
					GlobalData.LoadUsersList();
					GlobalData.LoadRecordsList();

					String personCount="" + GlobalData.personList.size();

				} catch (Exception e) {
					Log.e("Exception",
							"File write failed: " + e.toString());
				}
			}


		}

		/**
		 * Posts idnumber, a user type code and the company name. The reply goes into message and
		 * the return value is always "", so onPostExecute reads the field instead. Type mapping:
		 * "Admin" gives "4", "Manager" gives "3", any other non-null type gives "1", and a null
		 * type sends "".
		 */
		@Override
		protected String doInBackground(Void... params) {
			String postReceiverUrl = "";
			postReceiverUrl = getText(R.string.postreceiverurl)
					+ "sendxmldata_25_March_2016.php";


			String usertypecode="";
			if(userTypeInSync!=null) {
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
				// An encoding failure only prints the stack trace, and the request is then sent
				// without a form body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}


			String url = httpPost.getURI().toString();
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				// A response without an entity leaves message null.
				if (resEntity != null)

					message = EntityUtils.toString(resEntity).trim();

			}

			catch (Exception e) {

				Log.e("error", e.getMessage());



			}

			return "";
		}

		/**
		 * The type is read on the UI thread before doInBackground starts, so userTypeInSync is set
		 * in time for the code mapping; a missing key makes it null.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences prefuserForSync;
			SharedPreferences.Editor editoruserForSync;
			prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
			// - for
			// private
			// mode
			editoruserForSync = prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);




		}
	}

}
