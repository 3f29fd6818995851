package garrifen.com.cloud.workingintime.apk;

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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeActivity;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Barcode.ManageAssetTagActivity;
import garrifen.com.android.Barcode.ManageFuelStorageActivity;
import garrifen.com.android.Chemicals.ChemicalMenuActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ClockWithTaskList;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.CustomerSupport.CustomerSupportModuleActivity;
import garrifen.com.android.Map.GoogleMapActivity;
import garrifen.com.android.Photo.PhotoActivity;
import garrifen.com.android.SafetyCheck.SafetyCheckModuleActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.Team.TeamModule;
import garrifen.com.android.custom_manage.CustomManageActivity;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.JobCardModuleAcitivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.manager.ViewUser;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.VehicleSevice;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.Vehicle.VehicleModuleActivity;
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

public class ManageAdminActivity extends Activity {

    /**
     * Module tiles, bound in onCreate. Team, people and add-business are enabled or disabled by
     * user type in both onCreate and onResume, and the onResume rules also disable team and people
     * for "User".
     */
    Button btnadmin, btnaddbusiness, btnpeople, btnteam, btncustsuppp, btnjobcard, btnchemicals,
            btnequipment, btnphoto, btnvehicle, btnbarcodetags, btnwalkperimeter, btncloudserver,
            btncustommanage, btnManageTask, btnmanagefuelstorage, btnmanageasset;
    /**
     * Backing adapter of the drawer. invalidatedrawerlist clears and refills it, so its items
     * always reflect the current sign-in state rather than the list it was built with.
     */
    ArrayAdapter<String> add_login;
    ArrayList<String> list_drawer_menu_notloged;
    ArrayList<String> list_drawer_menu_logedin;
    ListView mdrawerlist;
    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;
    /**
     * The "usercompany" preferences hold the current company id and name, the company-assigned
     * flag and the build version. Both logout paths clear this file.
     */
    private SharedPreferences compniespreferences;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    /**
     * currentcompany is the key used for permission lookups. currentcompanyname is re-read from
     * preferences before the drawer uses it and is also posted by both server tasks.
     */
    String currentcompany, buildversion, currentcompanyname;
    /**
     * Used for the default module, permission flags and the last sync date. The second instance
     * below, db, is used for company id lookup and for the log insert.
     */
    OfflineDBClass offlinedb;
    TextView btnback, btnnext, btnhome;
    boolean isComapnyAssigned;
    OfflineDBClass db;
    SharedPreferences.Editor editor;
    TextView btndefault;
    /**
     * The "activeuser" preferences. Logout sets "isactive" to null there.
     */
    SharedPreferences pref;
    private Menu mainMenu;
    /**
     * Holds the stored password. An empty result from getUserPassword is taken as signed out by
     * the menu, the drawer and the profile action.
     */
    TodoDBClass tododb;
    ConnectionDetector cd;
    /**
     * Request code matched in onActivityResult. It is a result code only by name.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    /**
     * idnumber holds "userid", or "managerid" when no user id is stored. It is null or "" when
     * signed out, which every login-gated button checks. permissionflag holds the getpermission
     * result: "", "1" or "0". imei and deviceinfo are filled by the permission callback or by the
     * log insert.
     */
    String userpass = "", idnumber = "", userType = "", mtitle = "",
            permissionflag = "", permission, imei = "", deviceinfo, userid = "";
    /**
     * Request codes. Storage and phone-state results share one branch in
     * onRequestPermissionsResult, while location uses 101.
     */
    public final int MY_WRITE_EXTERNAL_STORAGE_CODE = 23;
    public final int REQUEST_READ_PHONE_STATE = 21;
    SharedPreferences prefuser;
    GPSTracker gps;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_admin);
        btnadmin = findViewById(R.id.btnadmin);
        btnaddbusiness = findViewById(R.id.btnaddbusiness);
        btnpeople = findViewById(R.id.btnpeople);
        btnteam = findViewById(R.id.btnteam);
        btncustsuppp = findViewById(R.id.btncustomersupport);
        btnjobcard = findViewById(R.id.btnjobcard);
        btnvehicle = findViewById(R.id.btnvehicle);
        btnbarcodetags = findViewById(R.id.btnbarcodeandtags);
        btnchemicals = findViewById(R.id.btnchemicals);
        btnequipment = findViewById(R.id.btnequipment);
        btnphoto = findViewById(R.id.btnphoto);
        btnwalkperimeter = findViewById(R.id.btnwalkperimeter);
        btnManageTask = findViewById(R.id.btnManageTask);
        btncloudserver = findViewById(R.id.btncloudserver);
        btncustommanage = findViewById(R.id.btncustommanage);
        btnmanagefuelstorage = findViewById(R.id.btnmanagefuelstorage);
        btnmanageasset = findViewById(R.id.btnmanageassets);

        // Starts disabled regardless of user type. Its handler below still checks for "Admin" when
        // it runs.
        btncustommanage.setEnabled(false);

        // Missing permissions are collected first so that camera and storage can go out in one
        // request. When both are already granted, no request is made.
        List<String> neededPermissions = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Camera and storage are asked in one request with code 5, which is handled together
            // with the storage and phone-state codes in onRequestPermissionsResult.
            neededPermissions.add(Manifest.permission.CAMERA);
        }
        // READ_EXTERNAL_STORAGE is checked at runtime only from Android M, since earlier versions
        // grant it at install.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!neededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    neededPermissions.toArray(new String[neededPermissions.size()]),
                    5);
        }

        // With location granted, a tracker is created and a fix is requested; the latitude and
        // longitude values are not kept here. Otherwise checkLocationPermission asks for it, and
        // the answer arrives under code 101.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            gps = new GPSTracker(this);
            gps.getLocation();
            gps.getLatitude();
            gps.getLongitude();
        } else {
            checkLocationPermission();
        }


        // Enabling home-as-up makes the action bar deliver android.R.id.home, which
        // onOptionsItemSelected uses to open or close the drawer.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);

        // The id falls back to "managerid" because managers are stored under that key. When both
        // keys are missing, idnumber stays null and the gated buttons send the user to Mainlogin.
        prefuser = this.getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null); // getting String
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null); // getting String
        compniespreferences = getApplicationContext().getSharedPreferences(
                "usercompany", MODE_PRIVATE); // 0 - for private mode
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        buildversion = compniespreferences.getString("buildversion", null);
        offlinedb = new OfflineDBClass(ManageAdminActivity.this);
        db = new OfflineDBClass(this);
        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault = findViewById(R.id.txtdefault);
        btnhome = findViewById(R.id.txthome);
        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);
        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
        editor = pref.edit();
        // Needs offlinedb and btndefault, both assigned above, to pick the icon of the
        // default-screen button.
        setDefaultScreen();

        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);

        // Opening or closing the drawer calls invalidateOptionsMenu, so the menu is rebuilt with
        // the current login state each time.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly,
                R.drawable.toggle_icon, R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerOpened(View drawerVieww) {
                super.onDrawerOpened(drawerVieww);
                invalidateOptionsMenu();

            }

            // Called when a drawer has settled in a completely closed state.
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();

            }

        };

        mdrawerly.setDrawerListener(mdrawertoggle);

        // These starting items are replaced as soon as invalidatedrawerlist runs at the end of
        // onCreate.
        list_drawer_menu_logedin = new ArrayList<String>();
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");


        add_login = new ArrayAdapter<String>(this,
                R.layout.drawer_list, list_drawer_menu_logedin);

        mdrawerlist.setAdapter(add_login);
        // Each tap reads the entry's text, closes the drawer and compares that text against fixed
        // labels, so a label changed in invalidatedrawerlist must be changed here too. After the
        // matching action runs, the list is rebuilt, which shows the effect of a logout at once.
        mdrawerlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ref_fragmant rrr = new ref_fragmant();

                Bundle bb = new Bundle();
                mdrawerlist.getAdapter().getItem(position).toString();
                bb.putString("name", mdrawerlist
                        .getAdapter().getItem(position).toString());
                rrr.setArguments(bb);

                FragmentManager fragmangar = getFragmentManager();
                FragmentTransaction ft = fragmangar.beginTransaction();

                ft.commit();
                mdrawerly.closeDrawer(mdrawerlist);

                // The sync service is started only if no instance is running. The XML download
                // also needs a connection and a non-empty company name, because that name is
                // posted as "company".
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Update (Sync)")) {
                    if (cd.isConnectingToInternet() == true) {
                        Toast.makeText(ManageAdminActivity.this, "Updating...",
                                Toast.LENGTH_SHORT).show();
                        boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
                        if (b == false) {
                            startService(new Intent(
                                    ManageAdminActivity.this,
                                    Service_SyncWithWebDB.class));
                        }
                    }
                    if (cd.isConnectingToInternet() == true
                            && currentcompanyname != null
                            && !currentcompanyname.equals("")) {
                        down_xml task = new down_xml();
                        task.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }
                // Offline, this shows a dialog instead of starting the test task.
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Sync test")) {

                    if (cd.isConnectingToInternet() == true) {
                        new TestSync().execute();
                    } else {

                        AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                        aa.setTitle("Asset Impi");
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
                // FLAG_ACTIVITY_CLEAR_TOP makes a running instance of the target come forward with
                // the activities above it closed, instead of stacking a duplicate.
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Sync (Update)")) {
                    if (cd.isConnectingToInternet() == true) {
                        Intent it = new Intent(ManageAdminActivity.this, FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {

                        AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                        aa.setTitle("Asset Impi");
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

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Backup DB to Server")) {
                    if (cd.isConnectingToInternet() == true) {
                        Intent it = new Intent(ManageAdminActivity.this, DatabasebackActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {

                        AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                        aa.setTitle("Asset Impi");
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

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Set Default Boot Screen")) {
                    Intent it = new Intent(ManageAdminActivity.this, SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Home Screen")) {
                    Intent it = new Intent(ManageAdminActivity.this, ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                // The log insert reads idnumber, userType and currentcompanyname, so it has to run
                // before the preferences and fields are cleared below.
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("LOG OUT")) {
                    inserttologinlogoutlog("Logout");
                    editor.putString("isactive", null).commit();
                    // With the password removed, getUserPassword returns "" and the rebuild after
                    // this handler shows the signed-out entries.
                    tododb.deleteUserPassword();
                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                    editoruser = prefuser.edit().clear();
                    editoruser.clear();
                    editoruser.commit();
                    SharedPreferences compniespreferences5 = getApplicationContext()
                            .getSharedPreferences("usercompany", MODE_PRIVATE);
                    SharedPreferences.Editor editorcompany5 = compniespreferences5.edit();
                    editorcompany5.clear();
                    editorcompany5.commit();
                    // Push unregistration uses idnumber. That field is cleared only after this
                    // call, so it still holds the id of the user logging out.
                    GCMClientManager pushClientManager = new GCMClientManager(ManageAdminActivity.this, "YOUR_GCM_SENDER_ID", idnumber);
                    pushClientManager.UnregisterInBackground();
                    // An empty id makes every login-gated button route to Mainlogin until onResume
                    // reads a new id.
                    idnumber = "";
                    userType = null;

                    showdialogokmessage("Asset Impi", "Log out successful");
                    // Recreates the options menu, which then shows the Login item and hides
                    // logout.
                    invalidateOptionsMenu();


                }
                // The "activity" extra tells Mainlogin which screen asked for the login.
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Sign-in")) {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(position).toString().equals("Device Information")) {
                    Intent it = new Intent(ManageAdminActivity.this, DeviceManager.class);
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("New User Signup")) {
                    Intent it = new Intent(ManageAdminActivity.this, SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                // When signed out, this goes to login with "org". Online with a known type, it
                // opens manageorg as is; with no type, it adds "For"="New". Offline, it only shows
                // a toast.
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("New Biz Setup")) {
                    if (userpass.equals("")) {
                        Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);
                    } else {
                        if (cd.isConnectingToInternet() == true) {
                            if (userType != null) {
                                Intent ii = new Intent(ManageAdminActivity.this,
                                        manageorg.class);
                                startActivity(ii);
                            } else {
                                Intent ii = new Intent(ManageAdminActivity.this,
                                        manageorg.class);
                                ii.putExtra("For", "New");
                                startActivity(ii);
                            }
                        } else {
                            Toast.makeText(ManageAdminActivity.this,
                                    "No internet connection",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                }
                // Re-read because a login started from here may have changed the company. The
                // company entry has the form "name : type : id", so the contains test matches it,
                // and nothing is done for it.
                currentcompanyname = compniespreferences.getString(
                        "currentcompanyname", null);
                if (currentcompanyname != null) {

                    if (mdrawerlist.getAdapter().getItem(position).toString().contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {
                        // selecting the company entry needs no action
                    }
                }

                invalidatedrawerlist();
            }
        });

        invalidatedrawerlist();

        // Private User and Team Lead cannot open team or people management. When userType is null,
        // both buttons keep their layout state.
        if (userType != null) {
            if (userType.equals("Private User") || userType.equals("Team Lead")) {
                btnteam.setEnabled(false);
                btnpeople.setEnabled(false);
            } else {
                btnteam.setEnabled(true);
                btnpeople.setEnabled(true);
            }
        }

        // Only types other than Team Lead, User and Manager, such as Admin or Private User, keep
        // add-business enabled.
        if (userType != null) {
            if (userType.equals("Team Lead") || userType.equals("User") || userType.equals("Manager")) {
                btnaddbusiness.setEnabled(false);
            } else {
                btnaddbusiness.setEnabled(true);
            }
        }


        // When signed in, only Manager and Admin reach the user list; other types get a dialog.
        // When signed out, login opens, tagged with "ManageAdminModule".
        btnpeople.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permission = "People Manage";

                if (idnumber != null && !idnumber.equals("")) {
                    if (userType.equals("Manager") || userType.equals("Admin")) {
                        Intent it = new Intent(ManageAdminActivity.this, ViewUser.class);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Please Login as a Business Admin / Manager or Create a New Business");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();
                    }
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }
            }
        });

        btnphoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageAdminActivity.this, PhotoActivity.class);
                startActivity(it);
            }
        });


        // Gated on the id, not the type. When signed out, login opens, tagged with
        // "ManageAssetTag".
        btnmanageasset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (idnumber != null && !idnumber.equals("")) {
                    Intent it = new Intent(ManageAdminActivity.this, ManageAssetTagActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAssetTag");
                    startActivity(it);
                }

            }
        });

        // Gated on userType rather than idnumber, and the login it opens has no "activity" extra.
        btncustsuppp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType != null && !userType.equals("")) {
                    Intent it = new Intent(ManageAdminActivity.this, CustomerSupportModuleActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    startActivity(it);
                }
            }
        });

        btnequipment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageAdminActivity.this, SafetyCheckModuleActivity.class);
                startActivity(it);
            }
        });

        // The vehicle service is stopped before being started, so each tap gives a fresh service
        // start before the module opens.
        btnvehicle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(ManageAdminActivity.this, VehicleSevice.class));
                startService(new Intent(ManageAdminActivity.this, VehicleSevice.class));
                Intent it = new Intent(ManageAdminActivity.this, VehicleModuleActivity.class);
                startActivity(it);
            }
        });

        btnchemicals.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageAdminActivity.this, ChemicalMenuActivity.class);
                startActivity(it);
            }
        });

        // Only Private User and Admin may add a business. When signed out, login opens with "org",
        // the same tag used by the drawer's business setup.
        btnaddbusiness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permission = "Add Business";

                if (idnumber != null && !idnumber.equals("")) {
                    if (userType.equals("Private User") || userType.equals("Admin")) {
                        Intent it = new Intent(ManageAdminActivity.this, manageorg.class);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Please Login as a Business Admin or Create a New Business");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();
                    }
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "org");
                    startActivity(it);
                }

            }
        });

        // Opens the portal address in whatever app handles ACTION_VIEW for that URI, usually a
        // browser.
        btncloudserver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cloudportal.example"));
                startActivity(i);
            }
        });

        // Starts a new copy of this screen, then reads the stored default module name and starts
        // the matching screen on top of it. An unknown non-empty name opens ModulesActivity. For
        // the first name, managers get ManagerMain and everyone else MainActivity. "Clock Task"
        // opens only when idnumber is not null.
        btndefault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageAdminActivity.this, ManageAdminActivity.class);
                startActivity(intent);
                String defaultmodule = offlinedb.getlastDefualtmodule();
                if (defaultmodule.equals("") == false && defaultmodule != null) {
                    if (defaultmodule.equals("Clock Shaka")) {
                        if (userType != null) {
                            if (userType.equals("Manager")) {
                                Intent it = new Intent(ManageAdminActivity.this, ManagerMain.class);
                                startActivity(it);
                            } else {
                                Intent it = new Intent(ManageAdminActivity.this, MainActivity.class);
                                startActivity(it);
                            }
                        } else {
                            Intent it = new Intent(ManageAdminActivity.this, MainActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("EPWP")) {
                        Intent it = new Intent(ManageAdminActivity.this, EPWPModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Admin")) {
                        Intent it = new Intent(ManageAdminActivity.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Home")) {
                        Intent it = new Intent(ManageAdminActivity.this, ModulesActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock")) {
                        Intent it = new Intent(ManageAdminActivity.this, ClockModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock Task")) {
                        if (idnumber != null) {
                            Intent it = new Intent(ManageAdminActivity.this, ClockWithTaskActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("Manual Clock")) {
                        Intent it = new Intent(ManageAdminActivity.this, ManualClockActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Barcode")) {
                        Intent it = new Intent(ManageAdminActivity.this, BarcodeModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Manage Admin")) {
                        Intent it = new Intent(ManageAdminActivity.this, ManageAdminActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Agri")) {
                        Intent it = new Intent(ManageAdminActivity.this, AgriActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Patrol")) {
                        Intent it = new Intent(ManageAdminActivity.this, PatrolActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Logistics")) {
                        Intent it = new Intent(ManageAdminActivity.this, LogisticsActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Job Card")) {
                        Intent it = new Intent(ManageAdminActivity.this, JobCardActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ManageAdminActivity.this, ModulesActivity.class);
                        startActivity(it);
                    }
                }
            }
        });

        btnback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // finish removes this screen, so back from the custom modules screen does not return here.
        btnhome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageAdminActivity.this, CustomModulesActivity.class);
                it.putExtra("activity", "home");
                startActivity(it);
                finish();
            }
        });

        // Same gating as people management: Manager or Admin when signed in, otherwise a dialog,
        // and login when signed out.
        btnteam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                permission = "Team Manage";

                if (idnumber != null && !idnumber.equals("")) {
                    if (userType.equals("Manager") || userType.equals("Admin")) {
                        Intent it = new Intent(ManageAdminActivity.this, TeamModule.class);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Please Login as a Business Admin or Create a New Business");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();
                    }
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }

            }
        });

        // For User and Team Lead, access depends on the per-company flag for "Admin": "" or "1"
        // opens the admin manager, "0" shows a dialog, and any other value does nothing. All other
        // types go straight in. Example: a User whose flag is "0" sees the dialog, while one with
        // "1" gets ExpandableTodoManagerAdmin with activity=admin.
        btnadmin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permission = "Admin";

                if (idnumber != null && !idnumber.equals("")) {
                    if (userType.equals("User")) {

                        permissionflag = offlinedb.getpermission(
                                currentcompany, permission, userType);
                        if (permissionflag.equals("")) {
                            Intent it = new Intent(ManageAdminActivity.this, ExpandableTodoManagerAdmin.class);
                            it.putExtra("activity", "admin");
                            startActivity(it);
                        } else if (permissionflag.equals("1")) {
                            Intent it = new Intent(ManageAdminActivity.this, ExpandableTodoManagerAdmin.class);
                            it.putExtra("activity", "admin");
                            startActivity(it);
                        } else if (permissionflag.equals("0")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        }

                    } else if (userType.equals("Team Lead")) {
                        permissionflag = offlinedb.getpermission(
                                currentcompany, permission, userType);

                        if (permissionflag.equals("")) {
                            Intent it = new Intent(ManageAdminActivity.this, ExpandableTodoManagerAdmin.class);
                            it.putExtra("activity", "admin");
                            startActivity(it);
                        } else if (permissionflag.equals("1")) {
                            Intent it = new Intent(ManageAdminActivity.this, ExpandableTodoManagerAdmin.class);
                            it.putExtra("activity", "admin");
                            startActivity(it);
                        } else if (permissionflag.equals("0")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        }

                    } else {
                        Intent it = new Intent(ManageAdminActivity.this, ExpandableTodoManagerAdmin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }

            }
        });

        // Same flag rules as admin, using "Jobcard Manage", but gated on userType instead of
        // idnumber. Without a type, login opens, tagged with "JobCardModule".
        btnjobcard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                permission = "Jobcard Manage";

                if (userType != null && !userType.equals("")) {
                    if (userType.equals("User")) {
                        permissionflag = offlinedb.getpermission(currentcompany, permission, userType);
                        if (permissionflag.equals("")) {
                            Intent it = new Intent(ManageAdminActivity.this, JobCardModuleAcitivity.class);
                            startActivity(it);
                        } else if (permissionflag.equals("1")) {
                            Intent it = new Intent(ManageAdminActivity.this, JobCardModuleAcitivity.class);
                            startActivity(it);
                        } else if (permissionflag.equals("0")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        }
                    } else if (userType.equals("Team Lead")) {
                        permissionflag = offlinedb.getpermission(currentcompany, permission, userType);

                        if (permissionflag.equals("")) {
                            Intent it = new Intent(ManageAdminActivity.this, JobCardModuleAcitivity.class);
                            startActivity(it);
                        } else if (permissionflag.equals("1")) {
                            Intent it = new Intent(ManageAdminActivity.this, JobCardModuleAcitivity.class);
                            startActivity(it);
                        } else if (permissionflag.equals("0")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        }

                    } else {
                        Intent it = new Intent(ManageAdminActivity.this, JobCardModuleAcitivity.class);
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "JobCardModule");
                    startActivity(it);

                }
            }
        });


        btnwalkperimeter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ManageAdminActivity.this, GoogleMapActivity.class);
                startActivity(it);
            }
        });

        // Needs only a signed-in id and does no permission lookup before opening the task list.
        btnManageTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                permission = "People Manage";

                if (idnumber != null && !idnumber.equals("")) {
                    Intent newintent = new Intent(ManageAdminActivity.this, ClockWithTaskList.class);
                    startActivity(newintent);
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }

            }
        });

        btnbarcodetags.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(ManageAdminActivity.this, BarcodeActivity.class);
                startActivity(it);

            }
        });

        // Only "Admin" may open custom management; every other type gets a dialog.
        btncustommanage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userType.equals("Admin")) {
                    Intent it = new Intent(ManageAdminActivity.this, CustomManageActivity.class);
                    startActivity(it);
                } else {
                    AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Only Admin can access Custom Manage.");
                    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    aa.show();
                }
            }


        });

        // When signed out, login opens, tagged with "ManageAdminModule".
        btnmanagefuelstorage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (idnumber != null && !idnumber.equals("")) {
                    Intent it = new Intent(ManageAdminActivity.this, ManageFuelStorageActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }
            }
        });

    }


    /**
     * Only the company-selection code is handled. It re-reads the type, and a Private User is sent
     * back to login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (SELECT_COMPANY_RESULT_CODE): {
                getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null); // getting String
                if (userType.equals("Private User")) {

                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }
                if (requestCode == 6) {

                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                }


            }
            break;
        }
    }


    /**
     * Home toggles the drawer. The profile item logs in when the stored password is empty. Online,
     * it opens UpdateManager with "Itself" for managers and manageuserprofile for everyone else.
     * The last-sync item does nothing when tapped. The refresh item is the menu logout. Handled
     * ids return true; others go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
                if (!isdraweropend) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else mdrawerly.closeDrawer(mdrawerlist);
                break;
            case R.id.action_manageprofile:
                if (userpass.equals("")) {
                    Intent it = new Intent(ManageAdminActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ManageAdminModule");
                    startActivity(it);
                } else {
                    if (cd.isConnectingToInternet() == true) {
                        if ("Manager".equals(userType)) {
                            Intent ii = new Intent(ManageAdminActivity.this,
                                    UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);
                        } else {
                            Intent it = new Intent(ManageAdminActivity.this, manageuserprofile.class);
                            it.putExtra("activity", "ManageAdminModule");
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(ManageAdminActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.action_lastsync:

                break;

            case R.id.action_refresh:
                // This logout also resets userpass and rebuilds the drawer directly. The log row
                // is written first, while the id, type and company are still set.
                inserttologinlogoutlog("Logout");
                // The push registration belongs to the id that was signed in.
                new GCMClientManager(ManageAdminActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                editor.putString("isactive", null).commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences(
                        "uerid", MODE_PRIVATE); // 0 - for private mode
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                SharedPreferences compniespreferences6 = getApplicationContext()
                        .getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private


                SharedPreferences.Editor editorcompany = compniespreferences6.edit();
                editorcompany.clear();
                editorcompany.commit();

                // Recreating the menu re-reads the type from the now-cleared preferences, so the
                // logout item hides again.
                invalidateOptionsMenu();
                showdialogokmessage("Asset Impi", "Log out successful");

                idnumber = "";
                userpass = "";
                invalidatedrawerlist();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Re-reads the identity because login or profile screens opened from here may have changed it.
     * It then rebuilds drawer and menu, re-applies the button rules, retries location and
     * refreshes the default-screen icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        idnumber = prefuser.getString("userid", null); // getting String
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null); // getting String
        invalidatedrawerlist();

        if (userType != null) {
            if (userType != null) {
                // Stricter than onCreate: "User" also loses team and people management here.
                if (userType.equals("Private User") || userType.equals("Team Lead") || userType.equals("User")) {
                    btnteam.setEnabled(false);
                    btnpeople.setEnabled(false);
                } else {
                    btnteam.setEnabled(true);
                    btnpeople.setEnabled(true);
                }
            }

            if (userType != null) {
                if (userType.equals("Team Lead") || userType.equals("User") || userType.equals("Manager")) {
                    btnaddbusiness.setEnabled(false);
                } else {
                    btnaddbusiness.setEnabled(true);
                }
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            gps = new GPSTracker(this);
            gps.getLocation();
            gps.getLatitude();
            gps.getLongitude();
        } else {
            checkLocationPermission();
        }

        setDefaultScreen();
    }


    /**
     * Keeps the menu in mainMenu and sets it by the stored password. With no password, the profile
     * item becomes "Login" and logout is hidden. With one, the last-sync item shows when a date
     * exists, for example "Last sync:\n" followed by the stored date, and logout is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;

        userpass = tododb.getUserPassword();
        MenuItem item;
        if (userpass.equals("")) {

            item = mainMenu.findItem(R.id.action_manageprofile);
            item.setIcon(R.drawable.login);
            item.setTitle("Login");
            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(false);

        } else {
            item = mainMenu
                    .findItem(R.id.action_lastsync);
            item.setVisible(false);
            String lastsyncdate = offlinedb.getlastsyncdate();
            if (lastsyncdate != null && lastsyncdate.equals("") == false) {
                item.setVisible(true);
                lastsyncdate = "Last sync:\n" + lastsyncdate;
                item.setTitle(lastsyncdate);
            }
            mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");
        }

        // Any stored type shows logout even without a password. An Admin has no profile item.
        userType = prefuser.getString("type", null); // getting String

        if (userType != null) {

            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");
            if(userType.equals("Admin")){
                mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Shows a dialog with one "Ok" button that only closes it.
     */
    public void showdialogokmessage(String title, String message) {

        android.app.AlertDialog.Builder aa = new android.app.AlertDialog.Builder(
                ManageAdminActivity.this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        aa.show();
    }

    /**
     * Looks up the logo of the company named under "appComapnyName" in tblcompanylogoname and
     * shows it as the action bar icon. The logo is stored Base64 encoded. An empty result, "N/A"
     * or a missing row falls back to toggle_icon. When no name is stored, the concatenation puts
     * the text null into the literal.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext()
                .getSharedPreferences("appcompany", MODE_PRIVATE);

        prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // quotes are doubled so the company name cannot break out of the SQL literal
        Cursor cr = tododb
                .getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
                        + (iconname == null ? null : iconname.replace("'", "''")) + "'");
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
            if (icon.equals("") == false && icon.equals("N/A") == false) {
                // Flag 0 is Base64.DEFAULT. The decoded bytes go to BitmapFactory as a complete
                // image file.
                byte[] encodeByte = Base64.decode(icon, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);

                Drawable d = new BitmapDrawable(getResources(), bitmap);

                getActionBar().setIcon(d);
                if (iconname != null && iconname.equals("") == false) {
                    getActionBar().setTitle("");
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);
            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.toggle_icon);
        }

    }

    /**
     * Fills the drawer by sign-in state. Signed out, it shows sign-in, signup and navigation
     * entries. Signed in, it shows logout, sync, an identity entry, navigation and backup. "New
     * Biz Setup" appears only for Private User, Admin or an unknown type. ArrayAdapter's clear and
     * add notify the list by default, so the signed-in branch needs no explicit notify.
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
            if(userType != null){
                if(userType.equals("Private User") || userType.equals("Admin")){
                    add_login.add("New Biz Setup");
                }
            }else{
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

                  // Managers show their manager id, others their user id. For example, company
                  // "Depot", type "Manager" and managerid "12" give "Depot : Manager : 12". The
                  // drawer handler's contains test relies on this prefix.
                  if(prefuser.getString("type","").equals("Manager")) {
                      add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid", ""));

                  }else{
                      add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));

                  }

            } else {
                // Without a current company, the entry is only "type : id", the id read as above.
                // With an empty type this reads " : ".
                add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
            }

            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            if(userType != null){
                if(userType.equals("Private User") || userType.equals("Admin")){
                    add_login.add("New Biz Setup");
                }
            }else{
                add_login.add("New Biz Setup");
            }

            add_login.add("Backup DB to Server");
        }

    }

    /**
     * Downloads the user list for the current company. onPreExecute reads the type on the UI
     * thread. doInBackground posts id, type code and company and keeps the reply in message.
     * onPostExecute parses that reply, writes it as userslist5.xml and reloads the global lists.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        /**
         * Type codes sent to the server: Admin is "4", Manager "3" and any other non-null type
         * "1". A null type leaves the code "".
         */
        String userTypeInSync = "";

        /**
         * Parses message into a DOM, which throws on malformed text. Only then is any previous
         * file deleted and the document written, so the old file survives a parse failure.
         */
        public void stringtodoc() throws IOException,
                ParserConfigurationException, SAXException {
            Document d1 = null;

            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // keep external entities in the server response from being resolved
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // the parser does not offer these features
            }
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();

                // A malformed reply is logged and thrown, so the old file stays.
                d1 = builder.parse(new InputSource(new StringReader(message)));
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1,
                    "/sdcard/FGTIT/userslist5.xml", "utf-8");

        }

        /**
         * Runs on the UI thread. Nothing happens when the reply is null or empty. Write and reload
         * failures are only logged.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (message != null && !message.equals("")) {
                try {
                    stringtodoc();
                    GlobalData.CreateDir();
                    // Loads the file list, then the users and then the records from storage, which
                    // pick up the file just written.
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();
                    String s = "" + GlobalData.personList.size();

                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());

                }
            }

        }

        /**
         * The endpoint is the postreceiverurl string resource with the script name appended.
         * Network errors are only logged, so message stays null. The return value is always "",
         * and the reply travels in the message field.
         */
        @Override
        protected String doInBackground(Void... params) {
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "sendxmldata_25_March_2016.php";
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
            nameValuePair.add(new BasicNameValuePair("company",
                    currentcompanyname));
            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.getURI().toString();

            try {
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

        /**
         * Reads the type from preferences rather than from the activity field, so a logout that
         * nulls userType does not affect the code sent.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuserForSync = ManageAdminActivity.this.getApplicationContext()
                    .getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();
            userTypeInSync = prefuserForSync.getString("type", null); // getting String

        }

    }

    /**
     * Code 5 falls through with the storage and phone-state codes, and code 101 is handled
     * separately.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // camera and storage grants also refresh the device information
            case 5:
            // Camera (request code 5), storage and phone-state grants all lead here. Each grant
            // recomputes the device identity used by the login/logout log, provided phone state
            // is readable below Android Q.
            case MY_WRITE_EXTERNAL_STORAGE_CODE:
            case REQUEST_READ_PHONE_STATE:
                // Only the first result is checked. For code 5 that is CAMERA when camera was
                // missing, since it is added to the request first, and storage otherwise.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    // Build.VERSION.SDK is the API level as a string, for example "28", which
                    // parses to 28. Below Q (29) the telephony device id is used and deviceinfo is
                    // "MODEL@id". From Q on, ANDROID_ID goes into imei and deviceinfo is the model
                    // alone.
                    int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
                    if (myversion < android.os.Build.VERSION_CODES.Q) {
                        TelephonyManager telephonyManager = (TelephonyManager) this
                                .getSystemService(Context.TELEPHONY_SERVICE);

                        imei = telephonyManager
                                .getDeviceId();
                        Log.d("device IMEI number -->", String.valueOf(imei));
                        String devicename = android.os.Build.MODEL;

                        deviceinfo = devicename + "@" + imei;
                    } else {
                        String devicename = android.os.Build.MODEL;
                        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                        deviceinfo = devicename;
                    }

                }
                break;
            // A grant creates a tracker and requests a fix. A refusal shows only a toast, and
            // onResume asks again through checkLocationPermission.
            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    gps = new GPSTracker(this);
                    if (gps != null) {
                        gps.getLocation();
                        gps.getLatitude();
                        gps.getLongitude();

                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;

        }
    }

    /**
     * Syncs the drawer indicator with the drawer state after restoration, which can only be known
     * once onCreate has finished.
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
     * Marks the row at the position as checked when the list exists.
     */
    private void selectItem(int position) {
        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }


    }

    /**
     * Shows the stored default module's icon on the default button. An empty name shows
     * manage_admin. A non-empty name not listed here leaves the icon as it was.
     */
    public void setDefaultScreen() {
        String defaultmodule = offlinedb.getlastDefualtmodule();
        if (defaultmodule.equals("") == false && defaultmodule != null) {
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
                        R.drawable.manage_admin, 0, 0);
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
        }else
        {
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.manage_admin, 0, 0);
        }
    }

    /**
     * Checks server reachability. A non-cancelable progress dialog blocks the screen while the
     * request runs. The reply's "data" field decides which dialog appears: null means failure,
     * "Success" means success, and any other text means the connection failed.
     */
    class TestSync extends AsyncTask<Void, Void, String> {

        ProgressDialog pDialog;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ManageAdminActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));
            // A single space is sent as the company when none is set.
            if (currentcompanyname == null || currentcompanyname.equals("")) {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }

            new ArrayList<NameValuePair>(2);
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "test_sync.php";

            try {

                // A network or JSON error, or a reply without "data", leaves message null, which
                // onPostExecute reports as failure.
                JSONObject json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameValuePairs1);
                message = json.getString("data");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (message == null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync failed");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();
            } else if (message.equals("Success")) {
                AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync successful");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();
            } else {
                AlertDialog.Builder aa = new AlertDialog.Builder(ManageAdminActivity.this);
                aa.setTitle("Asset Impi");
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
     * Asks for fine location under code 101. After an earlier refusal, an explanatory dialog comes
     * first and its OK button sends the request. Nothing happens when the permission is already
     * granted.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(ManageAdminActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Compares the class name of each running service with the given class. From Android O,
     * getRunningServices lists only the caller's own services, which covers the sync service
     * started here.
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
     * Writes one row to tbl_loginlogoutlog with id, type, device, company and time. The timestamp
     * "yyyy-MM-dd HH:mm:ss" is split at the space into date and time.
     */
    private void inserttologinlogoutlog(String status) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        String aar[] = strDate.split(" ");
        String cdate = aar[0], ctime = aar[1];

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        // Without phone-state permission, it only requests it, and this row is still written with
        // whatever imei and deviceinfo already hold, "" and null at first. The grant callback
        // fills them for later rows.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        } else {

            int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
            if (myversion < android.os.Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);

                imei = telephonyManager
                        .getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String devicename = android.os.Build.MODEL;

                deviceinfo = devicename + "@" + imei;
            } else {
                String devicename = android.os.Build.MODEL;
                imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                deviceinfo = devicename;
            }
        }

        String sd2 = "yyyy-MM-dd HH:mm:ss";
        String currentDateTime = new SimpleDateFormat(sd2).format(Calendar
                .getInstance().getTime());

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", status);
        cv.put("type", userType);
        cv.put("model", deviceinfo);
        // getmysqlid maps the company name to its server id; an empty result is stored as "0".
        String companyid = db.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }
        cv.put("companyid", companyid);
        cv.put("imei", imei);
        cv.put("buildversion", buildversion);
        // Taken from a second clock read in the same format as the date and time above.
        cv.put("sqlite_modified_date", currentDateTime);
        cv.put("flagUpdate", 1);
        db.insertintotable("tbl_loginlogoutlog", cv);
    }
}
