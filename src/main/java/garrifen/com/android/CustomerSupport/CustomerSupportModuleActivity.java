package garrifen.com.android.CustomerSupport;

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
 * Fields are shared by the lifecycle callbacks, the drawer click listener and the two inner tasks.
 * For that reason idnumber, userpass, userType and currentcompanyname are re-read at several
 * points instead of being fixed once in onCreate.
 */
public class CustomerSupportModuleActivity  extends Activity{

	TextView btnhome,btnback,btnnext,btndefault;
	Button btnmanagecustomers,btnmanagesuppliers,btnmanagesite;

	TodoDBClass tododb;
	OfflineDBClass offlinedb;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	SharedPreferences prefuser;
	private Menu mainMenu;
	ArrayList<String>list_drawer_menu_logedin;
	ArrayList<String>list_drawer_menu_notloged;
	ListView mdrawerlist;
	DrawerLayout mdrawerly;
	ActionBarDrawerToggle mdrawertoggle;
	ArrayAdapter<String>add_login;
	boolean isComapnyAssigned;
	String currentcompany,currentcompanyname;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	/**
	 * Request code 20, the only code that onActivityResult acts on.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	String userpass="",vehicleid="",defaultactivity="";
	/**
	 * idnumber holds the stored userid, or the managerid when there is no userid, or null when
	 * neither is stored. The three list buttons treat null or empty as not logged in.
	 */
	String idnumber="",userType="";
	ConnectionDetector cd;
	SharedPreferences.Editor editoruser;
	OfflineDBClass db;
	String mtitle="";
	/**
	 * These are filled by inserttologinlogoutlog or onRequestPermissionsResult. Until one of them
	 * runs they keep their initial values, and deviceinfo starts as null.
	 */
	String deviceinfo,imei="",userid="";
	/**
	 * Request code 21, used to match the phone-state permission request in
	 * onRequestPermissionsResult.
	 */
	public final int REQUEST_READ_PHONE_STATE = 21;
	/**
	 * Read once from the company preferences and copied into each login/logout log row.
	 */
	String buildversion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_support_module);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
		editoruser=prefuser.edit();
		// The managerid fallback lets a manager account, which has no userid, still count as
		// logged in for the buttons below.
		idnumber=prefuser.getString("userid",null);
		if(idnumber==null)
			idnumber=prefuser.getString("managerid",null);
		userType=prefuser.getString("type",null);
		// "usercompany" holds the selected company id, its name, an assignment flag and
		// buildversion. Logout clears it, so the company name becomes null afterwards.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany=compniespreferences.getString("currentcompany",null);
		currentcompanyname=compniespreferences.getString("currentcompanyname",null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);
		buildversion=compniespreferences.getString("buildversion",null);
		offlinedb = new OfflineDBClass(CustomerSupportModuleActivity.this);
		db = new OfflineDBClass(CustomerSupportModuleActivity.this);
		btnback=findViewById(R.id.txtback);
		btnnext=findViewById(R.id.txtnext);
		btndefault=findViewById(R.id.txtdefault);
		btnhome=findViewById(R.id.txthome);
		btnmanagecustomers=findViewById(R.id.btnmanagecustomers);
		btnmanagesuppliers=findViewById(R.id.btnmanagesuppliers);
		btnmanagesite=findViewById(R.id.btnmanagesites);
		mdrawerly=findViewById(R.id.drawer_layout);
		mdrawerlist=findViewById(R.id.drawer_list);
		// "activeuser" holds the isactive flag, which logout sets to null.
		pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE); // 0 - for private mode
		editor=pref.edit();
		// setDefaultScreen must run after btndefault is found and offlinedb is created, because it
		// reads the default module from offlinedb and sets btndefault's icon.
		setDefaultScreen();
		tododb=new TodoDBClass(this);
		cd= new ConnectionDetector(CustomerSupportModuleActivity.this);
		// Invalidating the options menu on each open and close makes the framework call
		// onPrepareOptionsMenu again, so the action bar is refreshed whenever the drawer changes
		// state.
		mdrawertoggle=new ActionBarDrawerToggle(this, mdrawerly,R.drawable.toggle_icon,R.string.drawer_open,R.string.drawer_close)
		{
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
		};
		mdrawerly.setDrawerListener(mdrawertoggle);

		// These four entries only seed the adapter. invalidatedrawerlist, called right after the
		// listener is set, clears them and adds the real entries. Because the ArrayAdapter is
		// built over this list, its clear and add calls change this same list.
		list_drawer_menu_logedin=new ArrayList<String>();
		list_drawer_menu_logedin.add("LOG IN");
		list_drawer_menu_logedin.add("New User Signup");
		list_drawer_menu_logedin.add("New Biz Setup");
		list_drawer_menu_logedin.add("Device Information");
		add_login=new ArrayAdapter<String>(this, R.layout.drawer_list,list_drawer_menu_logedin);
		mdrawerlist.setAdapter(add_login);
		// Each label is tested with its own if rather than else-if, so every comparison runs on
		// each click. The labels differ, so at most one branch acts. The drawer is rebuilt at the
		// end of the handler, which shows any state change made by the action.
		mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				ref_fragmant rrr = new ref_fragmant();
				Bundle bb = new Bundle();
				mdrawerlist.getAdapter().getItem(position).toString();
				bb.putString("name", mdrawerlist.getAdapter().getItem(position).toString());
				rrr.setArguments(bb);
				FragmentManager fragmangar = getFragmentManager();
				FragmentTransaction ft = fragmangar.beginTransaction();
				ft.commit();
				// The drawer is closed before the chosen action starts, so it is already shut when
				// a new screen or dialog appears.
				mdrawerly.closeDrawer(mdrawerlist);
				// The sync service is started only if isMyServiceRunning finds no running
				// instance. down_xml then runs on THREAD_POOL_EXECUTOR, so it does not queue
				// behind other AsyncTasks on the default serial executor, and it runs only when a
				// company name is set.
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("Update (Sync)"))
				{
					if(cd.isConnectingToInternet()) {
						Toast.makeText(CustomerSupportModuleActivity.this, "Updating...",Toast.LENGTH_SHORT).show();
						boolean b=isMyServiceRunning(Service_SyncWithWebDB.class);
						if(!b) {
							startService(new Intent(CustomerSupportModuleActivity.this, Service_SyncWithWebDB.class));
						}

					}
					if (cd.isConnectingToInternet()) {
						if(currentcompanyname!=null && !currentcompanyname.equals("")){
							down_xml task = new down_xml();
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}if(mdrawerlist.getAdapter().getItem(position).toString().equals("Sync test"))
				{
					if(cd.isConnectingToInternet())
					{
						new TestSync().execute();
					}
					else
					{
						AlertDialog.Builder aa = new AlertDialog.Builder(CustomerSupportModuleActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
						aa.show();
					}
				}	 if(mdrawerlist.getAdapter().getItem(position).toString().equals("Sync (Update)"))
				{
					if(cd.isConnectingToInternet())
					{
						// FLAG_ACTIVITY_CLEAR_TOP brings an existing FullSyncActivity in the task
						// to the front and finishes the activities above it, instead of stacking a
						// second copy.
						Intent it=new Intent(CustomerSupportModuleActivity.this, FullSyncActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}
					else
					{
						AlertDialog.Builder aa = new AlertDialog.Builder(CustomerSupportModuleActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
						aa.show();
					}
				}
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("Backup DB to Server"))
				{
					if(cd.isConnectingToInternet())
					{
						Intent it=new Intent(CustomerSupportModuleActivity.this,DatabasebackActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}
					else
					{
						AlertDialog.Builder aa = new AlertDialog.Builder(CustomerSupportModuleActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Please turn on wifi/data connection");
						aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
						aa.show();
					}
				}if(mdrawerlist.getAdapter().getItem(position).toString().equals("Set Default Boot Screen"))
			{
				Intent it=new Intent(CustomerSupportModuleActivity.this, SetDefaultModuleActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("Home Screen"))
				{
					Intent it=new Intent(CustomerSupportModuleActivity.this, ModulesActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				// The order matters in logout. The log row is written first, while the "uerid"
				// preferences still hold the type and idnumber still holds the id, because
				// inserttologinlogoutlog reads both. The GCM unregister also receives idnumber
				// before it is blanked.
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(position).toString().equals("LOG OUT")){
					inserttologinlogoutlog("Logout");
					editor.putString("isactive",null);
					editor.commit();
					// This removes the stored password that onCreateOptionsMenu and
					// invalidatedrawerlist read to choose between the logged-in and logged-out
					// layouts.
					tododb.deleteUserPassword();
					prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
					editoruser = prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();//deletino of the prefrement & clear
					// This local variable hides the field of the same name, but both refer to the
					// same "usercompany" file, so clearing it empties what the field reads.
					SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
					SharedPreferences.Editor editorcompany = compniespreferences.edit();
					editorcompany.clear();
					editorcompany.commit();
					GCMClientManager pushClientManager = new GCMClientManager(CustomerSupportModuleActivity.this, "YOUR_GCM_SENDER_ID",idnumber);
					pushClientManager.UnregisterInBackground();
					idnumber="";
					userpass="";
					showdialogokmessage("Asset Impi","Log out successful");
					// Only the menu is refreshed here. The drawer is rebuilt by the
					// invalidatedrawerlist call at the end of this handler.
					invalidateOptionsMenu();
				}if(mdrawerlist.getAdapter().getItem(position).toString().equals("Sign-in"))
				{
					Intent it=new Intent(CustomerSupportModuleActivity.this, Mainlogin.class);
					it.putExtra("activity","CustomerSupportModule");
					startActivity(it);
				}
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("Device Information"))
				{
					startActivity(new Intent(CustomerSupportModuleActivity.this,DeviceManager.class));
				}
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("New User Signup"))
				{
					Intent it=new Intent(CustomerSupportModuleActivity.this, SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if(mdrawerlist.getAdapter().getItem(position).toString().equals("New Biz Setup"))
				{
					// A logged-out user goes to login tagged "org". A logged-in user needs
					// connectivity. When no type is stored, "For"="New" is passed to manageorg,
					// and otherwise manageorg opens with no extra.
					if (userpass.equals("")) {
						Intent it = new Intent(CustomerSupportModuleActivity.this, Mainlogin.class);
						it.putExtra("activity", "org");
						startActivity(it);
					} else {
						if (cd.isConnectingToInternet()) {
							if (userType != null) {
								Intent ii = new Intent(CustomerSupportModuleActivity.this, manageorg.class);
								startActivity(ii);
							} else {
								Intent ii = new Intent(CustomerSupportModuleActivity.this, manageorg.class);
								ii.putExtra("For","New");
								startActivity(ii);
							}
						} else {
							Toast.makeText(CustomerSupportModuleActivity.this, "No internet connection",Toast.LENGTH_LONG).show();
						}
					}
				}
				// The company name is re-read because the logout branch above may have cleared the
				// preferences, which leaves this null.
				currentcompanyname=compniespreferences.getString("currentcompanyname",null);
				if(currentcompanyname!=null){
					if(mdrawerlist.getAdapter().getItem(position).toString().contains(currentcompanyname+" : "+prefuser.getString("type",""))){
					}
				}invalidatedrawerlist();
			}
		});
		// Replaces the placeholder entries with the entries for the current login state.
		invalidatedrawerlist();
		btnhome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it=new Intent(CustomerSupportModuleActivity.this,CustomModulesActivity.class);

				startActivity(it);
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btndefault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The stored default module name is mapped to a screen, and any unmatched name
				// falls back to ModulesActivity. For example, "Clock Shaka" with type "Manager"
				// opens ManagerMain, and with any other or no type it opens MainActivity. "Clock
				// Task" opens ClockWithTaskActivity only when idnumber is non-null, so otherwise
				// nothing happens.
				String defaultmodule=offlinedb.getlastDefualtmodule();
				if(defaultmodule.equals("") || defaultmodule==null)
				{
					Intent it=new Intent(CustomerSupportModuleActivity.this,ModulesActivity.class);
					startActivity(it);
				}else{
					if(defaultmodule.equals("Clock Shaka")){
						if(userType!=null) {
							if (userType.equals("Manager")) {
								Intent it = new Intent(CustomerSupportModuleActivity.this, ManagerMain.class);
								startActivity(it);
							} else {
								Intent it = new Intent(CustomerSupportModuleActivity.this, MainActivity.class);
								startActivity(it);
							}
						}else{
							Intent it = new Intent(CustomerSupportModuleActivity.this, MainActivity.class);
							startActivity(it);
						}
					}else if(defaultmodule.equals("EPWP")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,EPWPModuleActivity.class);
						startActivity(it);
					}
					else if(defaultmodule.equals("Admin")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,ExpandableTodoManagerAdmin.class);
						startActivity(it);
					} else if(defaultmodule.equals("Home")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,ModulesActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Clock")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,ClockModuleActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Clock Task")){
						if(idnumber!=null) {
							Intent it = new Intent(CustomerSupportModuleActivity.this, ClockWithTaskActivity.class);
							startActivity(it);
						}
					}else if(defaultmodule.equals("Manual Clock")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,ManualClockActivity.class);
						startActivity(it);
					}
					else if(defaultmodule.equals("Barcode")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,BarcodeModuleActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Manage Admin")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,ManageAdminActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Agri")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,AgriActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Patrol")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,PatrolActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Logistics")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,LogisticsActivity.class);
						startActivity(it);
					}else if(defaultmodule.equals("Job Card")){
						Intent it=new Intent(CustomerSupportModuleActivity.this,JobCardActivity.class);
						startActivity(it);
					}else{
						Intent it=new Intent(CustomerSupportModuleActivity.this,ModulesActivity.class);
						startActivity(it);
					}
				}
			}
		});
		btnmanagecustomers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no stored user or manager id, the user is sent to Mainlogin with the extra
				// activity=CustomerSupportModule instead of to the list. The supplier and site
				// buttons below follow the same rule.
				if(idnumber!=null && !idnumber.equals("")) {
					Intent it=new Intent(CustomerSupportModuleActivity.this, CustomerList.class);
					startActivity(it);
				}else{
					Intent it = new Intent(CustomerSupportModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "CustomerSupportModule");
					startActivity(it);
				}
			}
		});
		btnmanagesuppliers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(idnumber!=null && !idnumber.equals("")) {
					Intent it=new Intent(CustomerSupportModuleActivity.this, SupplierList.class);
					startActivity(it);
				}else{
					Intent it = new Intent(CustomerSupportModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "CustomerSupportModule");
					startActivity(it);
				}
			}
		});
		btnmanagesite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(idnumber!=null && !idnumber.equals("")) {
					Intent it=new Intent(CustomerSupportModuleActivity.this, SiteList.class);
					startActivity(it);
				}else{
					Intent it = new Intent(CustomerSupportModuleActivity.this, Mainlogin.class);
					it.putExtra("activity", "CustomerSupportModule");
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Menu, drawer, idnumber and the default icon are all refreshed on return, so a login,
		// logout or default-module change made in another screen appears here.
		super.onResume();
		invalidateOptionsMenu();
		invalidatedrawerlist();
		idnumber=prefuser.getString("userid",null);
		if(idnumber==null)
			idnumber=prefuser.getString("managerid",null);
		setDefaultScreen();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only SELECT_COMPANY_RESULT_CODE is acted on. After it, the stored type is re-read, and
		// "Private User" sends the user to login tagged with this module.
		switch (requestCode) {
			case SELECT_COMPANY_RESULT_CODE:
				String isfromdefault = getIntent().getStringExtra("activity");
				userType=prefuser.getString("type",null);
				if(userType.equals("Private User"))
				{
					Intent it=new Intent(CustomerSupportModuleActivity.this,Mainlogin.class);
					it.putExtra("activity","CustomerSupportModule");
					startActivity(it);
				}
				if(requestCode==6)
				{
					Intent it=new Intent(CustomerSupportModuleActivity.this,Mainlogin.class);
					it.putExtra("activity","CustomerSupportModule");
					startActivity(it);
				}
				break;
			default:
				break;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Each case that falls through to the return true consumes the click. Unknown items go to
		// the superclass.
		switch (id) {
			case R.id.action_lastsync:
				break;
			// Logged out leads to login. Logged in and online, a Manager opens UpdateManager with
			// the "Itself" flag and any other type opens manageuserprofile. Offline, only a toast
			// is shown.
			case R.id.action_manageprofile:
				if(userpass.equals("")) {
					Intent it=new Intent(CustomerSupportModuleActivity.this,Mainlogin.class);
					it.putExtra("activity","CustomerSupportModule");
					startActivity(it);
				}else {
					if (cd.isConnectingToInternet()) {
						if(userType.equals("Manager")){
							Intent ii = new Intent(CustomerSupportModuleActivity.this, UpdateManager.class);
							ii.putExtra("Itself", "Itself");
							startActivity(ii);
						}else{
							Intent it = new Intent(CustomerSupportModuleActivity.this, manageuserprofile.class);
							it.putExtra("activity", "CustomerSupportModule");
							startActivity(it);
						}
					} else {
						Toast.makeText(CustomerSupportModuleActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
					}
				}
				break;
			// The action_refresh item is titled "LOG OUT" by onCreateOptionsMenu and runs the same
			// logout steps as the drawer entry. Here the menu is invalidated before the dialog,
			// and the drawer is rebuilt directly because no drawer handler runs afterwards.
			case R.id.action_refresh:
				inserttologinlogoutlog("Logout");
				editor.putString("isactive",null);
				editor.commit();
				tododb.deleteUserPassword();
				prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
				editoruser = prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();//deletino of the prefrement & clear
				SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();
				invalidateOptionsMenu();
				showdialogokmessage("Asset Impi","Log out successful");
				new GCMClientManager(CustomerSupportModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
				idnumber="";
				userpass="";
				invalidatedrawerlist();
				break;
			case android.R.id.home:
				// The app-icon press toggles the drawer, opening it when closed and closing it
				// when open.
				boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
				if (!isdraweropend) {
					mdrawerly.openDrawer(mdrawerlist);
				} else {
					mdrawerly.closeDrawer(mdrawerlist);
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		mainMenu=menu;
		MenuItem item1,item2;
		// userpass is refreshed here, so every menu rebuild reflects the current login. When
		// logged out, the profile item becomes "Login" and the logout item is hidden.
		userpass=tododb.getUserPassword();
		if(userpass.equals("")){
			item1 = mainMenu.findItem(R.id.action_manageprofile);
			item1.setIcon(R.drawable.login);
			item1.setTitle("Login");
			item2 = mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(false);
		}else{
			item1 = mainMenu.findItem(R.id.action_lastsync);
			item1.setVisible(false);
			// The last-sync item stays hidden unless offlinedb returns a non-empty date. For
			// example, a date string d gives the two-line title "Last sync:" followed by d.
			String lastsyncdate=offlinedb.getlastsyncdate();
			if(lastsyncdate!=null && !lastsyncdate.equals("")) {
				item1.setVisible(true);
				String str = "Last sync:\n" + lastsyncdate;
				item1.setTitle(str);
			}
			MenuItem itemprofile = mainMenu.findItem(R.id.action_manageprofile);
			itemprofile.setTitle("Manage Profile");
			item2 = mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(true);
			item2.setIcon(R.drawable.logout);
			item2.setTitle("LOG OUT");

		}
		// Any stored type makes the logout item visible even if no password is stored. An Admin
		// type also hides the profile item.
		userType=prefuser.getString("type",null);
		if(userType!=null){
			item2 = mainMenu.findItem(R.id.action_refresh);
			item2.setVisible(true);
			item2.setIcon(R.drawable.logout);
			item2.setTitle("LOG OUT");
			if(userType.equals("Admin")){//Change the menu at top
				MenuItem itemprofile = mainMenu.findItem(R.id.action_manageprofile);
				itemprofile.setVisible(false);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Shows a titled message with a single Ok button that only dismisses it.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder aa = new AlertDialog.Builder(CustomerSupportModuleActivity.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});
		aa.show();
	}
	/**
	 * The company name comes from the "appcompany" preferences. String.valueOf turns a missing
	 * name into the text "null", which is then looked up as a company name.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editapplogocompany= prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName",null);

		// escape quotes so the company name cannot break out of the SQL literal
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+String.valueOf(iconname).replace("'","''")+"'");
		// A null cursor leaves icon as "", so the check below falls back to the default toggle
		// icon.
		if(cr!=null){
			if(cr.getCount()>0) {
				cr.moveToFirst();
				if(cr.getString(0)!=null) {
					icon = cr.getString(0);
				}
			}else{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.toggle_icon);
			}
		}

		if(icon!=null) {
			// An empty or "N/A" logo column means there is no stored image. Any other value is
			// treated as Base64 image data, decoded to a Bitmap and set as the action bar icon.
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.toggle_icon);
			} else {
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				if (iconname != null && !iconname.equals("")) {
					getActionBar().setTitle("");
				}
			}
		}else{
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.toggle_icon);
		}
	}
	/**
	 * The entries built here must match the labels the click handler compares. The identity line
	 * added when logged in matches no branch, so clicking it only rebuilds the drawer.
	 */
	private void invalidatedrawerlist()
	{
		userpass=tododb.getUserPassword();
		// Logged out: five fixed entries, plus "New Biz Setup" when the type is null, "Private
		// User" or "Admin". ArrayAdapter's add and clear already notify the view by default, so
		// the explicit notify is an extra refresh.
		if(userpass.equals(""))
		{
			add_login.clear();
			add_login.add("Sign-in");
			add_login.add("New User Signup");
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if(userType!=null){
				if(userType.equals("Private User") || userType.equals("Admin")){
					add_login.add("New Biz Setup");
				}else{
				}
			}else{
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
			// The identity line joins company, type and id with " : ". For example, company Depot,
			// type Manager and managerid 12 give "Depot : Manager : 12". The managerid is used for
			// managers and the userid otherwise. With no company the line is "Manager : 12".
			currentcompanyname=compniespreferences.getString("currentcompanyname",null);
			if(currentcompanyname!=null){
				if(prefuser.getString("type","").equals("Manager")){
					add_login.add(currentcompanyname+" : "+prefuser.getString("type","")+" : "+prefuser.getString("managerid",""));
				}else {
					add_login.add(currentcompanyname+" : "+prefuser.getString("type","")+" : "+prefuser.getString("userid",""));
				}
			}else{
				add_login.add(prefuser.getString("type","")+" : "+prefuser.getString(prefuser.getString("type","").equals("Manager") ? "managerid" : "userid",""));
			}

			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			if(userType!=null){
				if(userType.equals("Private User") || userType.equals("Admin")){
					add_login.add("New Biz Setup");
				}else{
				}
			}else{
				add_login.add("New Biz Setup");
			}
			add_login.add("Backup DB to Server");
		}
	}
	/**
	 * Marks the drawer row at the given position as checked, and does nothing before the list view
	 * is found.
	 */
	private void selectItem(int position) {
		if (mdrawerlist != null) {
			mdrawerlist.setItemChecked(position, true);
		}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restore so the toggle icon matches whether the drawer is currently
		// open.
		mdrawertoggle.syncState();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The drawer's open state is read, but the menu returned is the superclass result,
		// unchanged.
		boolean isdraweropend=mdrawerly.isDrawerOpen(mdrawerlist);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * onPreExecute reads the user type on the UI thread. doInBackground posts id, type code and
	 * company name, and keeps the trimmed response body in message. onPostExecute writes that body
	 * to a file as XML and reloads GlobalData. The task's String result is unused, and data passes
	 * through the message field.
	 */
	class down_xml extends AsyncTask<Void, Void, String> {
		String message;
		String userTypeInSync="";
		public void stringtodoc() throws IOException, ParserConfigurationException,
				SAXException {
			Document d1 = null;
			DocumentBuilderFactory factory =DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				// A parse failure is logged and rethrown. onPostExecute catches it, so no file is
				// written and GlobalData is not reloaded.
				d1 = builder.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				throw e;
			}
			// Any old file at this fixed path is deleted before XmlParase writes the new document.
			File f = new File("/sdcard/FGTIT/", "userslist5.xml");
			if(f.exists()){f.delete();}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null or empty response, including one left null by a failed request, skips parsing
			// and reloading entirely.
			if (message!=null && !message.equals("")) {
				try {
					stringtodoc();
					GlobalData.CreateDir();
					GlobalData.LoadFileList();
					GlobalData.LoadUsersList();
					GlobalData.LoadRecordsList();
					String s=GlobalData.personList.size()+"";

				} catch (Exception e) {
					Log.e("Exception", "File write failed: " + e.toString());
				}
			}
		}
		@Override
		protected String doInBackground(Void... params) {

			// The endpoint is the base URL from the postreceiverurl string resource with the
			// script name appended.
			String postReceiverUrl = getText(R.string.postreceiverurl)+"sendxmldata_25_March_2016.php";
			String usertypecode="";
			// The type maps to a code: "Admin" is 4, "Manager" is 3, and any other non-null type
			// is 1. A null type leaves the code empty.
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
			// The capacity of 2 is only an initial size, and the list grows to hold the three
			// pairs.
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));
			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {
				// If encoding fails, the error is printed and the post is sent without a body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String requesturl=httpPost.getURI().toString();
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				if(resEntity!=null){
					message=EntityUtils.toString(resEntity).trim();
				}
			}catch (Exception e) {
				Log.e("error", e.getMessage());


			}
			return "";
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The type is read fresh from the "uerid" preferences instead of the field, so a type
			// changed since onCreate is used.
			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
			SharedPreferences.Editor editoruserForSync= prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type",null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both OfflineDBClass instances are closed when the activity is destroyed.
		offlinedb.close();
		db.close();
	}

	/**
	 * Compares the given class name against each running service. Integer.MAX_VALUE places no
	 * limit on how many are returned. On newer platforms getRunningServices reports only the
	 * caller's own services, which is enough for this app's own service.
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
	 * onPreExecute shows a non-cancelable progress dialog, and onPostExecute dismisses it before
	 * reporting the outcome.
	 */
	class TestSync extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;
		@Override
		protected String doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("userid",idnumber));
			nameValuePairs1.add(new BasicNameValuePair("userType",userType));
			// A missing or empty company name is sent as a single space instead of being omitted.
			if(currentcompanyname==null || currentcompanyname.equals("")){
				nameValuePairs1.add(new BasicNameValuePair("currentcompany"," "));
			}else{
				nameValuePairs1.add(new BasicNameValuePair("currentcompany",currentcompanyname));
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			String postReceiverUrl = getText(R.string.postreceiverurl_offline)+"test_sync.php";
			try {
				JSONParser jsonParser1 = new JSONParser();
				// The request goes to the offline base URL with test_sync.php appended, and the
				// "data" field of the JSON reply is kept. Any exception, including a null reply
				// object, leaves message null.
				JSONObject jsonObject1 = jsonParser1.makeHttpRequest(postReceiverUrl, "post", nameValuePairs1);
				message=jsonObject1.getString("data");

			}catch (Exception e) {
				e.printStackTrace();

			}return message;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			// null means the request or parse failed. "Success" exactly means the server accepted
			// the test. Any other text is reported as a connection failure.
			if(message==null){
				AlertDialog.Builder aa=new AlertDialog.Builder(CustomerSupportModuleActivity.this);
				aa.setTitle("Asset Impi");
				aa.setMessage("Test sync failed");
				aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}
			else if(message.equals("Success")){

				AlertDialog.Builder aa=new AlertDialog.Builder(CustomerSupportModuleActivity.this);
				aa.setTitle("Asset Impi");
				aa.setMessage("Test sync successful");
				aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}else{
				AlertDialog.Builder aa=new AlertDialog.Builder(CustomerSupportModuleActivity.this);
				aa.setTitle("Asset Impi");
				aa.setMessage("Connection failed to server");
				aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				aa.show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(CustomerSupportModuleActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_PHONE_STATE:
				// Runs only when the phone-state permission is granted. Below SDK level 29 the
				// telephony device id is used and deviceinfo becomes model@id. From 29 on,
				// ANDROID_ID is used and deviceinfo is the model alone. The log row that triggered
				// the request has already been written with the earlier values.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Build.VERSION.SDK is the API level as a string, and Integer.valueOf parses
					// it to compare with 29.
					int myversion= Integer.valueOf(android.os.Build.VERSION.SDK);
					if(myversion<29){
						TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

						if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
							imei=telephonyManager.getDeviceId();
							Log.d("device IMEI number -->", String.valueOf(imei));
							String model = android.os.Build.MODEL;
							deviceinfo=model+"@"+imei;
						}
					}else{
						String model = android.os.Build.MODEL;
						imei = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
						deviceinfo=model;
					}
				}
				return;
			default:
				break;
		}
	}
	/**
	 * Builds one login/logout row from the stored type, idnumber, the current date and time,
	 * device fields, the company's id and buildversion, then inserts it into tbl_loginlogoutlog.
	 */
	private void inserttologinlogoutlog(String status)
	{
		SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
		SharedPreferences.Editor editoruserForSync= prefuserForSync.edit();
		userType=prefuserForSync.getString("type",null);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		// The yyyy-MM-dd HH:mm:ss text has exactly one space, so the split always gives two parts:
		// the date and the time of day.
		String[] aar = strDate.split(" ");
		String cdate = aar[0];
		String ctime=aar[1];
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);
		// When the permission is missing, the request is asynchronous, and the insert below still
		// runs at once. In that case imei and deviceinfo keep their previous values.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE},
					REQUEST_READ_PHONE_STATE);
		} else {
			int myversion= Integer.valueOf(android.os.Build.VERSION.SDK);

			if(myversion<29){
				TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				imei=telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", String.valueOf(imei));
				String model = android.os.Build.MODEL;
				deviceinfo=model+"@"+imei;
			}else{
				String model = android.os.Build.MODEL;
				imei = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				deviceinfo=model;
			}

		}
		// The modified-date stamp is taken separately and can differ from statusdate/statustime by
		// the time the code between takes.
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();
		cv.put("userid",idnumber);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);
		cv.put("status",status);
		cv.put("type", userType);
		cv.put("model", deviceinfo);
		String companyid = db.getmysqlid(currentcompanyname);
		// An empty company id from getmysqlid, for example when no company is selected, is stored
		// as "0".
		if (companyid.equals("")) {
			companyid = "0";
		}
		cv.put("companyid", companyid);
		cv.put("imei", imei);
		cv.put("buildversion", buildversion);
		cv.put("sqlite_modified_date", currentDateTime);
		cv.put("flagUpdate", 1);
		offlinedb.insertintotable("tbl_loginlogoutlog",cv);
	}
	public void setDefaultScreen()
	{
		// Sets btndefault's top icon to match the stored default module. An empty name and "Home"
		// both use the home icon. A name not matched here leaves the current icon unchanged.
		String defaultmodule=offlinedb.getlastDefualtmodule();

		if(defaultmodule.equals("") || defaultmodule==null)
		{
			btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
		}else{
			if(defaultmodule.equals("Clock Shaka")){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
			}else if(defaultmodule.equals("EPWP")){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);
			}
			else if(defaultmodule.equals("Admin")){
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
			}
			else if(defaultmodule.equals("Barcode")){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);
			}else if(defaultmodule.equals("Clock Task")){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);
			}else if(defaultmodule.equals("Clock")){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);
			}else if(defaultmodule.equals("Manual Clock")){
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);
			}
		}
	}
}
