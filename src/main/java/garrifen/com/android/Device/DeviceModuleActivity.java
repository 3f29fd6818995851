package garrifen.com.android.Device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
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
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.GCMClientManager;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

public class DeviceModuleActivity extends Activity {

	TextView btnhome, btnnext, btnback, btndefault;
	ListView mdrawerlist;
	DrawerLayout mdrawerly;
	ActionBarDrawerToggle mdrawertoggle;
	/**
	 * Starting items for the drawer; add_login is built on this same list, so invalidatedrawerlist
	 * replaces these four entries as soon as onCreate finishes.
	 */
	ArrayList<String> list_drawer_menu_logedin;
	ArrayAdapter<String> add_login;
	String userpass = "";
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	TodoDBClass tododb;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	OfflineDBClass offlinedb;
	private Menu mainMenu;

	ConnectionDetector cd;
	/**
	 * Holds userid, or managerid when no userid is stored; later used for push unregistration and
	 * posted by down_xml.
	 */
	String idnumber = "";
	String currentcompany;
	String currentcompanyname;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	/**
	 * Value of "type" in the "uerid" preferences, or null when none is stored; it decides which
	 * drawer entries, menu items and target screens appear.
	 */
	String userType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_module);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(android.R.color.transparent);
		// userid takes priority, and managerid is read only when no userid is present.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", Context.MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences
				.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);
		offlinedb = new OfflineDBClass(this);

		btnback = findViewById(R.id.txtback);
		btnnext = findViewById(R.id.txtnext);
		btndefault = findViewById(R.id.txtdefault);
		btnhome = findViewById(R.id.txthome);
		mdrawerly = findViewById(R.id.drawer_layout);
		mdrawerlist = findViewById(R.id.drawer_list);

		pref = getApplicationContext()
				.getSharedPreferences("activeuser", MODE_PRIVATE);
		editor = pref.edit();

		// Must run after offlinedb and btndefault are assigned, because it reads the saved default
		// module from one and sets the icon on the other.
		setDefaultScreen();
		// Created here, before invalidatedrawerlist and onCreateOptionsMenu, which both read the
		// stored password through it.
		tododb = new TodoDBClass(this);
		// Check if Internet present
		cd = new ConnectionDetector(this);

		// Opening or closing the drawer invalidates the options menu, so onCreateOptionsMenu
		// rebuilds the menu with the current login state.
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

		mdrawerlist.setAdapter(add_login);

		mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Dispatches on the label text at the tapped position; each label is tested with its
			// own if, so the strings here must match exactly those added in invalidatedrawerlist.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ref_fragmant rrr = new ref_fragmant();
				Bundle bb = new Bundle();
				mdrawerlist.getAdapter().getItem(arg2).toString();
				bb.putString("name",
						((mdrawerlist.getAdapter().getItem(arg2)).toString()));
				rrr.setArguments(bb);

				FragmentManager fragmangar = getFragmentManager();
				FragmentTransaction ft = fragmangar.beginTransaction();

				ft.commit();
				mdrawerly.closeDrawer(mdrawerlist);
				// The sync service is stopped before being started, so a tap always begins a fresh
				// run; nothing happens offline.
				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("Update (Sync)")) {
					if (cd.isConnectingToInternet()) {
						Toast.makeText(DeviceModuleActivity.this, "Updating...",
								Toast.LENGTH_SHORT).show();
						stopService(new Intent(DeviceModuleActivity.this,
								Service_SyncWithWebDB.class));
						startService(new Intent(DeviceModuleActivity.this,
								Service_SyncWithWebDB.class));
					}

					// The user-list download also needs a non-empty company name, as last read
					// from the "usercompany" preferences.
					if (cd.isConnectingToInternet()
							&& currentcompanyname != null
							&& !currentcompanyname.equals("")) {
						down_xml task = new down_xml();
						// Runs on the thread pool rather than the default serial executor, so it
						// does not wait behind other AsyncTasks.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("Set Default Boot Screen")) {
					Intent it = new Intent(DeviceModuleActivity.this,
							SetDefaultModuleActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("Home Screen")) {
					Intent it = new Intent(DeviceModuleActivity.this,
							ModulesActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("LOG OUT")
						|| mdrawerlist.getAdapter().getItem(arg2).toString()
								.equals("LOG OUT")) {
					// Log-out clears the active flag, deletes the stored password and wipes both
					// the "uerid" and "usercompany" files; commit writes synchronously, so
					// invalidatedrawerlist at the end of this handler sees the cleared state.
					editor.putString("isactive", null).commit();
					tododb.deleteUserPassword();
					prefuser = getApplicationContext().getSharedPreferences(
							"uerid", MODE_PRIVATE);
					editoruser = prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();

					SharedPreferences compniespreferences = getApplicationContext()
							.getSharedPreferences("usercompany",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editorcompany = compniespreferences
							.edit();
					editorcompany.clear();
					editorcompany.commit();
					// Unregisters push messages in the background using the idnumber read in
					// onCreate.
					GCMClientManager pushClientManager = new GCMClientManager(
							DeviceModuleActivity.this,
							"YOUR_GCM_SENDER_ID",
							idnumber);
					pushClientManager.UnregisterInBackground();
					showdialogokmessage("Asset Impi",
							"Log out successful");
					// Rebuilds the action-bar menu so it switches back to the signed-out Login
					// form.
					invalidateOptionsMenu();
				}

				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("Sign-in")) {
					Intent it = new Intent(DeviceModuleActivity.this,
							Mainlogin.class);
					it.putExtra("activity", "CustomerSupportModule");
					startActivity(it);
				}

				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("New User Signup")) {
					Intent it = new Intent(DeviceModuleActivity.this,
							SignUp.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("Device Information")) {
					Intent it = new Intent(DeviceModuleActivity.this,
							DeviceManager.class);
					startActivity(it);
				}
				if (mdrawerlist.getAdapter().getItem(arg2).toString()
						.equals("New Biz Setup")) {

					// Without a stored password the user is sent to log in with "org" as the
					// activity extra; otherwise an internet connection is required, and a null
					// user type adds For=New to the request.
					if (userpass.equals("")) {
						Intent it = new Intent(DeviceModuleActivity.this,
								Mainlogin.class);
						it.putExtra("activity", "org");
						startActivity(it);
					} else {
						if (cd.isConnectingToInternet()) {
							if (userType != null) {
								Intent ii = new Intent(
										DeviceModuleActivity.this,
										manageorg.class);
								startActivity(ii);
							} else {
								Intent ii = new Intent(
										DeviceModuleActivity.this,
										manageorg.class);
								ii.putExtra("For", "New");
								startActivity(ii);
							}
						} else {
							Toast.makeText(DeviceModuleActivity.this,
									"No internet connection", Toast.LENGTH_LONG)
									.show();
						}
					}
				}

				currentcompanyname = compniespreferences.getString(
						"currentcompanyname", null);
				if (currentcompanyname != null) {

					if (mdrawerlist
							.getAdapter()
							.getItem(arg2)
							.toString()
							.contains(
									currentcompanyname
											+ " : "
											+ prefuser.getString(
													"type", ""))) {

					}
				}
				// Rebuilds the drawer after every tap, so a log-out or a change of company is
				// shown straight away.
				invalidatedrawerlist();
			}
		});

		invalidatedrawerlist();

		btnhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(DeviceModuleActivity.this,
						ModulesActivity.class);
				startActivity(it);
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btndefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Routes to the saved default module: an empty value opens ModulesActivity, "Clock
				// Shaka" opens ManagerMain for a Manager and MainActivity otherwise, and any value
				// not matched here starts nothing.
				String defaultmodule = offlinedb.getlastDefualtmodule();
				if (defaultmodule.equals("") || defaultmodule == null) {
					Intent it = new Intent(DeviceModuleActivity.this,
							ModulesActivity.class);
					startActivity(it);

				} else {
					if (defaultmodule.equals("Clock Shaka")) {
						if (userType != null) {
							if (userType.equals("Manager")) {
								Intent it = new Intent(
										DeviceModuleActivity.this,
										ManagerMain.class);
								startActivity(it);
							} else {
								Intent it = new Intent(
										DeviceModuleActivity.this,
										MainActivity.class);
								startActivity(it);
							}
						} else {
							Intent it = new Intent(DeviceModuleActivity.this,
									MainActivity.class);
							startActivity(it);
						}
					} else if (defaultmodule.equals("EPWP")) {
						Intent it = new Intent(DeviceModuleActivity.this,
								EPWPModuleActivity.class);
						startActivity(it);
					} else if (defaultmodule.equals("Admin")) {
						Intent it = new Intent(DeviceModuleActivity.this,
								ExpandableTodoManagerAdmin.class);
						startActivity(it);
					} else if (defaultmodule.equals("Home")) {
						Intent it = new Intent(DeviceModuleActivity.this,
								ModulesActivity.class);
						startActivity(it);
					}

				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
		case R.id.action_lastsync:

			break;
		// Without a password this opens the login screen; when online, a Manager goes to
		// UpdateManager with the Itself extra and everyone else to manageuserprofile.
		case R.id.action_manageprofile:
			if (userpass.equals("")) {
				Intent it = new Intent(DeviceModuleActivity.this,
						Mainlogin.class);
				it.putExtra("activity", "DeviceModule");
				startActivity(it);
			} else {
				if (cd.isConnectingToInternet()) {
					if ("Manager".equals(userType)) {
						Intent ii = new Intent(DeviceModuleActivity.this,
								UpdateManager.class);
						ii.putExtra("Itself", "Itself");
						startActivity(ii);
					} else {
						Intent it = new Intent(DeviceModuleActivity.this,
								manageuserprofile.class);
						it.putExtra("activity", "DeviceModule");
						startActivity(it);
					}
				} else {
					Toast.makeText(DeviceModuleActivity.this,
							"No internet connection", Toast.LENGTH_LONG)
							.show();
				}
			}

			break;
		// This item is titled LOG OUT by onCreateOptionsMenu and clears the same state as the
		// drawer log-out, then also resets idnumber and userpass.
		case R.id.action_refresh:
			editor.putString("isactive", null).commit();
			tododb.deleteUserPassword();
			prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editoruser = prefuser.edit().clear();
			editoruser.clear();
			editoruser.commit();

			SharedPreferences compniespreferences = getApplicationContext()
					.getSharedPreferences("usercompany", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorcompany = compniespreferences.edit();
			editorcompany.clear();
			editorcompany.commit();
			invalidateOptionsMenu();
			showdialogokmessage("Asset Impi",
					"Log out successful");
			// Unregistration is started before idnumber is cleared on the next line, so it still
			// receives the logged-in id.
			new GCMClientManager(DeviceModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
			idnumber = "";
			userpass = "";
			invalidatedrawerlist();
			break;

		// The up button toggles the drawer instead of navigating back.
		case android.R.id.home:
			boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
			if (isdraweropend) {

				mdrawerly.closeDrawer(mdrawerlist);
			} else {
				mdrawerly.openDrawer(mdrawerlist);

			}
			break;
		default:
			return super.onOptionsItemSelected(item);

		}

		// True marks the item as handled here, while ids not matched above fall through to the
		// superclass.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Rebuilds the menu from current state: with no password, the profile item becomes Login
		// and the log-out item is hidden; otherwise Last sync shows only for a non-empty date.
		mainMenu = menu;
		userpass = tododb.getUserPassword();
		if (userpass.equals("")) {
			mainMenu.findItem(R.id.action_manageprofile).setIcon(
					R.drawable.login);
			mainMenu.findItem(R.id.action_manageprofile).setTitle("Login");
			mainMenu.findItem(R.id.action_refresh).setVisible(false);
		} else {
			MenuItem lastSync = mainMenu.findItem(R.id.action_lastsync);
			lastSync.setVisible(false);

			String lastsyncdate = offlinedb.getlastsyncdate();
			if (lastsyncdate != null && !lastsyncdate.equals("")) {
				lastSync.setVisible(true);
				lastSync.setTitle("Last sync:\n" + lastsyncdate);
			}
			mainMenu.findItem(R.id.action_manageprofile).setTitle(
					"Manage Profile");
			MenuItem item = mainMenu.findItem(R.id.action_refresh);
			item.setVisible(true);
			item.setIcon(R.drawable.logout);
			item.setTitle("LOG OUT");
		}

		// A non-null type forces log-out to be visible even without a password; for example, type
		// "Admin" with an empty password shows LOG OUT and hides Manage Profile.
		userType = prefuser.getString("type", null);
		if (userType != null) {
			MenuItem item = mainMenu.findItem(R.id.action_refresh);
			item.setVisible(true);
			item.setIcon(R.drawable.logout);
			item.setTitle("LOG OUT");
			if (userType.equals("Admin")) {
				mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows a dialog with a single Ok button that only dismisses it.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(
				DeviceModuleActivity.this);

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
	 * Looks up a Base64 logo for the company name stored under "appComapnyName" in the
	 * "appcompany" preferences; with no matching row, or a logo of "" or "N/A", the default toggle
	 * icon is used instead.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// Quotes in the company name are doubled so they stay inside the SQL literal
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ safeIconname + "'");

		// A null cursor leaves icon as "", which the check below turns into the default icon.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.toggle_icon);
			}
		}

		if (icon != null) {
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.toggle_icon);
			} else {
				// The stored logo text is Base64-decoded into bytes and then turned into a bitmap
				// for the action-bar icon.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);

				Drawable icondraw = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(icondraw);
				if (iconname != null && !iconname.equals("")) {
					getActionBar().setTitle("");

				}
			}

		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.toggle_icon);
		}

	}

	/**
	 * Rebuilds the drawer from the stored password: signed out shows Sign-in and the general
	 * screens, while signed in shows LOG OUT, Update (Sync) and an identity line before the same
	 * shared entries.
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
			// New Biz Setup appears when userType is null, "Private User" or "Admin"; this uses
			// the userType field and does not re-read the preferences.
			if(userType!=null)
			{
				if(userType.equals("Private User")||userType.equals("Admin"))
					add_login.add("New Biz Setup");
			}else{
				add_login.add("New Biz Setup");
				
			}
			add_login.notifyDataSetChanged();
		} else {
			add_login.clear();
			add_login.add("LOG OUT");

			add_login.add("Update (Sync)");
			// The identity line is "company : type : id", where the id is managerid for a Manager
			// and userid otherwise; for example "Depot", "Manager" and "42" give "Depot : Manager
			// : 42".
			currentcompanyname = compniespreferences.getString(
					"currentcompanyname", null);
			if (currentcompanyname != null) {
				if (prefuser.getString("type", "").equals("Manager")) {
					add_login.add(currentcompanyname
							+ " : "
							+ prefuser.getString(
									"type", "") + " : "+prefuser.getString("managerid", ""));
				} else {
					add_login.add(currentcompanyname
							+ " : "
							+ prefuser.getString(
									"type", "") + " : "+prefuser.getString("userid", ""));
				}
			} else {
				// With no company stored, only "type : id" is shown, for example "Manager : 42".
				add_login.add(prefuser.getString("type", "") + " : "
						+ prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
			}
			add_login.add("Set Default Boot Screen");
			add_login.add("Home Screen");
			add_login.add("Device Information");
			// No explicit notify call is needed in this branch, because ArrayAdapter's add and
			// clear already notify the list by default.
			if(userType!=null)
			{
				if(userType.equals("Private User")||userType.equals("Admin"))
					add_login.add("New Biz Setup");
			}else{
				add_login.add("New Biz Setup");
				
			}

		}
	}

	/**
	 * Marks the given row as checked, but only when the drawer list exists.
	 */
	private void selectItem(int position) {
		if (mdrawerlist != null)
			mdrawerlist.setItemChecked(position, true);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle icon with the drawer state after any restored instance state has been
		// applied.
		mdrawertoggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mdrawerly.isDrawerOpen(mdrawerlist);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Sets the default button's top icon from the saved default module; the mapping is the same
	 * with no activity extra or with extra "home", and any other extra leaves the icon unchanged.
	 */
	public void setDefaultScreen() {
		String homeactivity = getIntent().getStringExtra("activity");
		if (homeactivity != null) {
			if (homeactivity.equals("home")) {
				String defaultmodule = offlinedb.getlastDefualtmodule();
				if (defaultmodule.equals("") || defaultmodule == null) {
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.home, 0, 0);
				} else {
					if (defaultmodule.equals("Clock Shaka")) {
						btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.clockshaka_default, 0, 0);
					} else if (defaultmodule.equals("EPWP")) {
						btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.epwp_deafult, 0, 0);
					} else if (defaultmodule.equals("Admin")) {
						btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.admin_default, 0, 0);
					} else if (defaultmodule.equals("Home")) {
						btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.home, 0, 0);
					}
				}
			}

		} else {
			String defaultmodule = offlinedb.getlastDefualtmodule();
			if (defaultmodule.equals("") || defaultmodule == null) {
				btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.home, 0, 0);
			} else {
				if (defaultmodule.equals("Clock Shaka")) {
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.clockshaka_default, 0, 0);
				} else if (defaultmodule.equals("EPWP")) {
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.epwp_deafult, 0, 0);
				} else if (defaultmodule.equals("Admin")) {
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.admin_default, 0, 0);
				} else if (defaultmodule.equals("Home")) {
					btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.home, 0, 0);
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the offline database that was opened in onCreate.
		offlinedb.close();

	}

	// Downloads the user list XML for the current company and reloads the local data
	class down_xml extends AsyncTask<Void, Void, String> {
		/**
		 * Filled with the trimmed server reply in doInBackground and read on the main thread in
		 * onPostExecute; it stays null if the request throws or returns no entity.
		 */
		String message;
		String userTypeInSync="";
		/**
		 * Parses message into a DOM with entity expansion turned off, deletes any existing
		 * userslist5.xml under /sdcard/FGTIT/, and writes the parsed document there as UTF-8.
		 */
		public void stringtodoc() throws IOException,
				ParserConfigurationException, SAXException {
			Document doc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) {
				Log.e("Error", "XML parse failed", e);
				// The parse error is logged and rethrown, and onPostExecute then catches it
				// together with any write failure.
				throw e;
			}
			File file = new File("/sdcard/" + "FGTIT/", "userslist5.xml");
			if (file.exists()) {
				file.delete();
			}
			XmlParase.WriteXmlFile(doc, "/sdcard/" + "FGTIT/" + "userslist5"
					+ ".xml", "utf-8");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only a non-empty reply is saved, after which the directory, file, user and record
			// lists are reloaded from storage.
			if (message != null) {
				if (!message.equals("")) {
					try {
						stringtodoc();
						GlobalData.CreateDir();
						GlobalData.LoadFileList();
						GlobalData.LoadUsersList();
						GlobalData.LoadRecordsList();
						int person_count = GlobalData.personList.size();
						String count = "" + person_count;
					} catch (Exception e) {
						Log.e("Exception", "File write failed: " + e.toString());

					}
				}
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			// The target URL is the postreceiverurl string resource with the script name appended.
			String postReceiverUrl = DeviceModuleActivity.this
					.getText(R.string.postreceiverurl)
					+ "sendxmldata_25_March_2016.php";
			// Admin maps to "4", Manager to "3" and any other non-null type to "1"; a null type
			// sends an empty code.
			String usertypecode = "";
			if(userTypeInSync!=null){
				if (userTypeInSync.equals("Admin"))
					usertypecode = "4";
				else if (userTypeInSync.equals("Manager"))
					usertypecode = "3";
				else
					usertypecode = "1";
			}
			HttpClient httpClient = new DefaultHttpClient();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
			nameValuePair.add(new BasicNameValuePair("company",
					currentcompanyname));

			HttpPost httpPost = new HttpPost(postReceiverUrl);

			try {
				// The parameters are sent as a URL-encoded form body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			httpPost.getURI().toString();

			try {
				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {
					// The reply body is trimmed before being stored, so a response made only of
					// whitespace counts as empty.
					message = EntityUtils.toString(resEntity).trim();
				}
			} catch (Exception ex) {
				Log.e("error", ex.getMessage());
			}

			// The return value is not used, because onPostExecute reads the message field instead.
			return "";


		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground and re-reads the type, so a log-out
			// done after the task was created is still picked up.
			SharedPreferences prefuserForSync = getApplicationContext()
					.getSharedPreferences("uerid", MODE_PRIVATE);
			prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);
			
		}

	}

}
