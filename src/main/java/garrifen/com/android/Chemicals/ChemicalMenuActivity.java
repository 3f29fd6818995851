package garrifen.com.android.Chemicals;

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
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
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
 * Most fields are copies of preference values taken in onCreate and refreshed in onResume or a
 * click handler. They are not live, so each reader re-reads the preferences where freshness
 * matters, as the drawer handler does for currentcompanyname.
 */
public class ChemicalMenuActivity extends Activity {
    /**
     * Bottom-bar text views used as buttons: back finishes this screen, home opens
     * CustomModulesActivity, and default opens whichever module is stored as the default boot
     * screen.
     */
    TextView btnback, btndefault, btnnext, btnhome;
    Button btnmanagechemicals, btnmanagecontainers, btnmixchemicals;
    /**
     * deviceinfo is filled only by the phone-state reads. Below API level 29 it is "model@imei";
     * from 29 on it is the model alone. buildversion comes from the "usercompany" preferences and
     * is copied into each log row.
     */
    String deviceinfo, buildversion;
    /**
     * Handle on the "uerid" preference file, which holds the keys userid, managerid and type.
     * Logout clears every key in it.
     */
    SharedPreferences prefuser;
    /**
     * db is used for the company-id lookup and the log insert, while offlinedb serves the default
     * module, the last sync date and is the one closed in onDestroy. The two are separate
     * instances of the same class.
     */
    OfflineDBClass db;
    String currentcompany, currentcompanyname;
    Editor editoruser;
    TodoDBClass tododb;
    ConnectionDetector cd;
    private Menu mainMenu;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    ListView mdrawerlist;
    /**
     * Request code checked in onActivityResult; it differs from REQUEST_READ_PHONE_STATE (21) so
     * the two callbacks never share a code.
     */
    final public int SELECT_COMPANY_RESULT_CODE = 20;
    ActionBarDrawerToggle mdrawertoggle;
    DrawerLayout mdrawerly;
    String userpass = "", idnumber = "", userType = "", mtitle = "";
    SharedPreferences pref;
    Editor editor;
    /**
     * imei and userid start empty; imei is filled by inserttologinlogoutlog or by the permission
     * callback once READ_PHONE_STATE is granted.
     */
    String imei = "", userid = "";
    OfflineDBClass offlinedb;

    /**
     * Initial drawer entries; invalidatedrawerlist clears the adapter built from this list and
     * refills it, so these labels only show until that first rebuild in onCreate.
     */
    ArrayList<String> list_drawer_menu_logedin;
    ArrayAdapter<String> add_login;
    boolean isComapnyAssigned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or every view lookup would
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chemical_menu);

        // The up arrow doubles as the drawer toggle; android.R.id.home is handled in
        // onOptionsItemSelected to open or close the drawer.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // A manager login stores managerid instead of userid, so idnumber falls back to it; if
        // both are absent idnumber stays null and the chemical buttons route to login.
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);

        // The "usercompany" file holds the selected company's id and name; getSharedPreferences
        // returns the same instance for the same name, so the local editors used at logout clear
        // what this field reads.
        compniespreferences = getApplicationContext().getSharedPreferences(
                "usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname",
                null);
        isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);
        buildversion = compniespreferences.getString("buildversion", null);

        // setDefaultScreen below reads offlinedb and writes to btndefault, so both must exist
        // before it is called at this point.
        offlinedb = new OfflineDBClass(ChemicalMenuActivity.this);
        db = new OfflineDBClass(ChemicalMenuActivity.this);
        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault = findViewById(R.id.txtdefault);
        btnhome = findViewById(R.id.txthome);

        btnmanagechemicals = findViewById(R.id.btnmanagechemicals);
        btnmanagecontainers = findViewById(R.id.btnmanagecontainers);
        btnmixchemicals = findViewById(R.id.btnmixchemicals);

        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);


        // The "activeuser" file tracks the active-session flag; logout writes null to its
        // "isactive" key.
        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();


        setDefaultScreen();

        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);

        // The toggle ties the drawer to the action-bar icon; invalidating the options menu on open
        // and close makes Android call onPrepareOptionsMenu again.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly,

                R.drawable.toggle_icon,


                R.string.drawer_open,

                R.string.drawer_close) {

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu(Menu)
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu(Menu)
            }
        };
        mdrawerly.setDrawerListener(mdrawertoggle);


        list_drawer_menu_logedin = new ArrayList<String>();

        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");
        // add_login must be created before invalidatedrawerlist is first called, since that method
        // clears and refills this adapter directly.
        add_login = new ArrayAdapter<String>(this,
                R.layout.drawer_list, list_drawer_menu_logedin);
        mdrawerlist.setAdapter(add_login);

        // Each branch below compares the clicked label with a fixed string, so labels here must
        // match, character for character, the strings added in invalidatedrawerlist or the click
        // does nothing.
        mdrawerlist.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                ref_fragmant rrr = new ref_fragmant();
                Bundle bb = new Bundle();
                String hi = mdrawerlist.getAdapter().getItem(position)
                        .toString();
                bb.putString("name", mdrawerlist.getAdapter()
                        .getItem(position).toString());

                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();

                FragmentTransaction ft = fragmangar
                        .beginTransaction();

                ft.commit();
                // The drawer is closed before any navigation so it is not left open when the user
                // returns to this screen.
                mdrawerly.closeDrawer(mdrawerlist);

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Update (Sync)")) {

                    // The sync service is started only when isMyServiceRunning finds no running
                    // instance, so repeated taps do not queue duplicate starts.
                    if (cd.isConnectingToInternet()) {
                        Toast.makeText(ChemicalMenuActivity.this,
                                "Updating...", Toast.LENGTH_SHORT).show();


                        boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);

                        if (!b) {// if the service is not running

                            startService(new Intent(ChemicalMenuActivity.this,
                                    Service_SyncWithWebDB.class));
                        }
                    }

                    // update and download xml data


                    if (cd.isConnectingToInternet() && currentcompanyname != null && !(currentcompanyname.equals(""))) {

                        down_xml task = new down_xml();
                        // executeOnExecutor with the thread pool lets this download run alongside
                        // other AsyncTasks instead of waiting in the default serial queue.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }


                }


                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Sync test")) {
                    // TestSync shows its own progress dialog and result message; offline, the user
                    // gets the connection prompt instead.
                    if (cd.isConnectingToInternet()) {

                        new TestSync().execute();
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                ChemicalMenuActivity.this);
                        aa.setTitle("Fieldbase");
                        aa.setMessage("Please turn on wifi/data connection");
                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        aa.show();
                    }

                }

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Sync (Update)")) {

                    if (cd.isConnectingToInternet()) {

                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing FullSyncActivity in the task
                        // and drops activities above it, instead of stacking a second copy.
                        Intent it = new Intent(ChemicalMenuActivity.this,
                                FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);

                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                ChemicalMenuActivity.this);
                        aa.setTitle("Fieldbase");
                        aa.setMessage("Please turn on wifi/data connection");
                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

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

                    if (cd.isConnectingToInternet()) {

                        Intent it = new Intent(ChemicalMenuActivity.this,
                                DatabasebackActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);

                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalMenuActivity.this);
                        aa.setTitle("Fieldbase");
                        aa.setMessage("Please turn on wifi/data connection");
                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        aa.show();
                    }
                }
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Device Information")) {

                    startActivity(new Intent(ChemicalMenuActivity.this,
                            DeviceManager.class));

                }

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Set Default Boot Screen")) {

                    Intent it = new Intent(ChemicalMenuActivity.this, SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);

                }
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Home Screen")) {

                    Intent it = new Intent(ChemicalMenuActivity.this, ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);

                }
                // Logout order matters: the log row is written first, while idnumber, userType and
                // currentcompanyname still hold the session's values, and the push unregistration
                // receives idnumber before it is blanked.
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("LOG OUT")
                        || mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("LOG OUT")) {

                    inserttologinlogoutlog("Logout");
                    // The session flag in "activeuser" is set to null rather than removed, so
                    // readers of "isactive" see null either way.
                    editor.putString("isactive", null);
                    editor.commit();
                    // After the password is deleted, the invalidatedrawerlist call at the end of
                    // this handler sees the logged-out state and shows the Sign-in list.
                    tododb.deleteUserPassword();

                    // Every key in "uerid" is cleared, so later reads of userid, managerid and
                    // type return their defaults and onResume will leave idnumber null.
                    prefuser = getApplicationContext().getSharedPreferences(
                            "uerid", MODE_PRIVATE);
                    editoruser = prefuser.edit().clear();
                    editoruser.clear();
                    editoruser.commit();

                    // These locals shadow the fields but open the same "usercompany" file, so the
                    // read of currentcompanyname further down in this handler returns null after
                    // this clear.
                    SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences(
                            "usercompany", MODE_PRIVATE);
                    SharedPreferences.Editor editorcompany = compniespreferences.edit();
                    editorcompany.clear();
                    editorcompany.commit();

                    // The push client is given the id of the user being logged out; idnumber is
                    // blanked only after this call.
                    GCMClientManager pushClientManager = new GCMClientManager(ChemicalMenuActivity.this, "YOUR_GCM_SENDER_ID", idnumber);

                    pushClientManager.UnregisterInBackground();
                    idnumber = "";

                    showdialogokmessage("Fieldbase", "Log out successful");

                    // Redrawing the options menu switches the LOG OUT item back to Login, because
                    // onCreateOptionsMenu re-reads the now empty password.
                    invalidateOptionsMenu();
                }

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("Sign-in")) {

                    // The "activity" extra tells Mainlogin which screen started it;
                    // "ChemicalMenuModule" is the tag used throughout this screen.
                    Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ChemicalMenuModule");
                    startActivity(it);


                }
                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("New User Signup")) {
                    Intent it = new Intent(ChemicalMenuActivity.this,
                            SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(position).toString()
                        .equals("New Biz Setup")) {
                    // Without a stored password, New Biz Setup first goes to login tagged "org";
                    // with one, it needs a connection and opens manageorg with For=New.
                    if (userpass.equals("")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);

                    } else {

                        if (cd.isConnectingToInternet()) {
                            Intent ii = new Intent(ChemicalMenuActivity.this, manageorg.class);
                            ii.putExtra("For", "New");
                            startActivity(ii);
                        } else {
                            Toast.makeText(ChemicalMenuActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                        }


                    }

                }


                // Re-read because a logout earlier in this handler may have cleared the company
                // preferences.
                currentcompanyname = compniespreferences.getString("currentcompanyname",
                        null);


                if (currentcompanyname != null) {
                    if (mdrawerlist.getAdapter().getItem(position).toString()
                            .contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {
                    }
                }
                // Rebuilding after every click keeps the drawer in step with any login-state
                // change the clicked action made.
                invalidatedrawerlist();
            }
        });

        invalidatedrawerlist();

        btnhome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(ChemicalMenuActivity.this, CustomModulesActivity.class);
                startActivity(it);
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Maps the stored default-module name to a screen. For example, "Clock Shaka" opens
        // ManagerMain for type "Manager" and MainActivity for any other type or none. "Clock Task"
        // opens nothing when idnumber is null. An unknown or empty name opens ModulesActivity.
        btndefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String defaultmodule = offlinedb.getlastDefualtmodule();
                if (!defaultmodule.equals("") && defaultmodule != null) {
                    if (defaultmodule.equals("Clock Shaka")) {
                        if (userType != null) {
                            if (userType.equals("Manager")) {
                                Intent it = new Intent(ChemicalMenuActivity.this, ManagerMain.class);

                                startActivity(it);
                            } else {
                                Intent it = new Intent(ChemicalMenuActivity.this, MainActivity.class);

                                startActivity(it);
                            }
                        } else {
                            Intent it = new Intent(ChemicalMenuActivity.this, MainActivity.class);

                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("EPWP")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, EPWPModuleActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Admin")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, ExpandableTodoManagerAdmin.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Home")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, ModulesActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Clock")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, ClockModuleActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Clock Task")) {
                        if (idnumber != null) {
                            Intent it = new Intent(ChemicalMenuActivity.this, ClockWithTaskActivity.class);

                            startActivity(it);
                        }

                    } else if (defaultmodule.equals("Manual Clock")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, ManualClockActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Barcode")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, BarcodeModuleActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Manage Admin")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, ManageAdminActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Agri")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, AgriActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Patrol")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, PatrolActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Logistics")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, LogisticsActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Job Card")) {
                        Intent it = new Intent(ChemicalMenuActivity.this, JobCardActivity.class);

                        startActivity(it);
                    } else {
                        Intent it = new Intent(ChemicalMenuActivity.this, ModulesActivity.class);

                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(ChemicalMenuActivity.this, ModulesActivity.class);

                    startActivity(it);
                }
            }
        });

        btnmanagechemicals.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each of the three module buttons needs a non-empty idnumber; otherwise it opens
                // login with the "ChemicalMenuModule" tag, and onResume picks up the new id after
                // login returns.
                if (idnumber != null && !(idnumber.equals(""))) {
                    Intent it = new Intent(ChemicalMenuActivity.this, ManageChemicalActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ChemicalMenuModule");
                    startActivity(it);
                }


            }
        });
        btnmanagecontainers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (idnumber != null && !(idnumber.equals(""))) {
                    Intent it = new Intent(ChemicalMenuActivity.this, ManageContainerActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ChemicalMenuModule");
                    startActivity(it);
                }

            }
        });

        btnmixchemicals.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (idnumber != null && !(idnumber.equals(""))) {
                    Intent it = new Intent(ChemicalMenuActivity.this, ChemicalActivity.class);
                    // Passes on whatever job card id this screen was started with; if none was
                    // given, ChemicalActivity receives a null extra.
                    it.putExtra("jobcardid", getIntent().getStringExtra("jobcardid"));
                    startActivity(it);
                } else {
                    Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ChemicalMenuModule");
                    startActivity(it);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SELECT_COMPANY_RESULT_CODE is handled; a stored type of "Private User" then sends
        // the user back to login.
        switch (requestCode) {
            case SELECT_COMPANY_RESULT_CODE:
                String activity = getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                if (userType.equals("Private User")) {
                    Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ChemicalMenuModule");
                    startActivity(it);
                }

                if (requestCode == 6) {

                    {
                        Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                        it.putExtra("activity", "ChemicalMenuModule");
                        startActivity(it);
                    }


                }

                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // This item is titled LOG OUT when logged in. It repeats the drawer's logout steps,
            // and also clears userpass and rebuilds the drawer itself, since no drawer click
            // follows here.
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

                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences(
                        "usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();

                invalidateOptionsMenu();
                showdialogokmessage("Fieldbase", "Log out successful");
                // idnumber is still the departing user's id here; it is cleared on the next line.
                new GCMClientManager(ChemicalMenuActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                idnumber = "";
                userpass = "";
                invalidatedrawerlist();

                return true;
            case R.id.action_manageprofile:
                // Without a stored password this item is titled Login and opens the login screen;
                // with one, a manager gets UpdateManager with "Itself" and other types get
                // manageuserprofile, provided there is a connection.
                if (userpass.equals("")) {
                    Intent it = new Intent(ChemicalMenuActivity.this, Mainlogin.class);
                    it.putExtra("activity", "ChemicalMenuModule");
                    startActivity(it);

                } else {
                    if (cd.isConnectingToInternet()) {
                        if ("Manager".equals(userType)) {

                            Intent ii = new Intent(ChemicalMenuActivity.this, UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);
                        } else {
                            Intent it = new Intent(ChemicalMenuActivity.this, manageuserprofile.class);
                            it.putExtra("activity", "ChemicalMenuModule");
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(ChemicalMenuActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            // The last-sync item only displays the date, so selecting it is consumed without
            // action.
            case R.id.action_lastsync:

                return true;

            case android.R.id.home:
                // Toggles the drawer from the up arrow, matching setDisplayHomeAsUpEnabled in
                // onCreate.
                boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
                if (!isdraweropend) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        // The password is re-read every time the menu is built, so invalidateOptionsMenu after
        // login or logout is enough to refresh the items.
        userpass = tododb.getUserPassword();
        if (userpass.equals("")) {
            MenuItem item1 = mainMenu.findItem(R.id.action_manageprofile);
            item1.setIcon(R.drawable.login);
            item1.setTitle("Login");

            MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
            item2.setVisible(false);

        } else {
            // The last-sync item stays hidden unless the offline database returns a non-empty
            // date; its title puts the date on a second line.
            MenuItem item1 = mainMenu.findItem(R.id.action_lastsync);
            item1.setVisible(false);
            String lastsyncdate = offlinedb.getlastsyncdate();
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                item1.setVisible(true);
                item1.setTitle("Last sync:\n" + lastsyncdate);
            }
            mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");

            MenuItem item31 = mainMenu.findItem(R.id.action_refresh);
            item31.setVisible(true);
            item31.setIcon(R.drawable.logout);
            item31.setTitle("LOG OUT");

        }


        // This check runs after the password branch and overrides it: any stored type makes LOG
        // OUT visible even without a password. For example, type "Admin" with no password leaves
        // LOG OUT shown and the profile item hidden.
        userType = prefuser.getString("type", null);
        if (userType != null) {

            MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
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
     * Shared helper for one-button informational dialogs; "Ok" only dismisses.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalMenuActivity.this);
        aa.setTitle(title);
        aa.setMessage(message);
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

    /**
     * Rebuilds the drawer entries in place from the stored password and user type; the click
     * handler in onCreate reacts to these exact labels.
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
            // New Biz Setup is offered when no type is stored or the type is "Private User" or
            // "Admin"; a "Manager" or any other type does not get it.
            if (userType != null) {


                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }

            } else {
                add_login.add("New Biz Setup");
            }
            add_login.notifyDataSetChanged();


        } else {
            // ArrayAdapter's clear and add notify the list by default, so this branch relies on
            // that instead of an explicit notifyDataSetChanged.
            add_login.clear();

            add_login.add("LOG OUT");

            add_login.add("Sync (Update)");
            add_login.add("Sync test");
            // The identity row reads "company : type : id", using managerid for managers and
            // userid otherwise. For example, company "Farm A", type "Manager" and managerid "12"
            // give "Farm A : Manager : 12"; with no company it is just "Manager : 12".
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);

            if (currentcompanyname != null) {
                if(prefuser.getString("type", "").equals("Manager")){
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "")
                            + " : " + prefuser.getString("managerid", ""));
                }else {

                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "")
                            + " : " + prefuser.getString("userid", ""));
                }
            } else {
                add_login.add(prefuser.getString("type", "")
                        + " : " + prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
            }
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");

            if (userType != null) {

                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }

            } else {
                add_login.add("New Biz Setup");
            }

            // Server backup is listed only for a logged-in user, and DatabasebackActivity is
            // opened from the drawer handler only when online.
            add_login.add("Backup DB to Server");

        }
    }

    /**
     * Marks the given drawer row as checked when the list exists.
     */
    private void selectItem(int position) {

        // mark the item as selected in the drawer
        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login and setup screens started from here may have changed the stored identity or
        // default module, so everything derived from them is reloaded on each return.
        invalidateOptionsMenu();
        // Same userid-then-managerid fallback as onCreate, so a manager login is recognised.
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        setDefaultScreen();
        invalidatedrawerlist();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState must run after the drawer's state is restored so the toggle icon matches
        // whether the drawer is open.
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
     * Picks the default button's icon from the stored module name. A name with no matching branch
     * leaves the current icon, while an empty name shows the home icon; the click handler sends
     * both of those cases to ModulesActivity.
     */
    public void setDefaultScreen() {
        String defaultmodule = offlinedb.getlastDefualtmodule();

        if (!defaultmodule.equals("") && defaultmodule != null) {
            if (defaultmodule.equals("Clock Shaka")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.clockshaka_default, 0, 0);
            } else if (defaultmodule.equals("EPWP")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.moatsamlll, 0, 0);
            } else if (defaultmodule.equals("Admin")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.admin_default, 0, 0);
            } else if (defaultmodule.equals("Home")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.home, 0, 0);
            } else if (defaultmodule.equals("Manage Admin")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.manageadminsmall, 0, 0);
            } else if (defaultmodule.equals("Agri")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.agrismall, 0, 0);
            } else if (defaultmodule.equals("Patrol")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.patrolsmall, 0, 0);
            } else if (defaultmodule.equals("Logistics")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.logisticssmall, 0, 0);

            } else if (defaultmodule.equals("Job Card")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.jobcardsmall, 0, 0);


            } else if (defaultmodule.equals("Barcode")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.barcodesmall, 0, 0);

            } else if (defaultmodule.equals("Clock Task")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.clocktasksmall, 0, 0);

            } else if (defaultmodule.equals("Clock")) {

                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.clocksmall, 0, 0);

            } else if (defaultmodule.equals("Manual Clock")) {
                btndefault.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.manualclocksmall, 0, 0);

            }

        } else {
            btndefault.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.home, 0, 0);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only offlinedb is closed; db is a separate OfflineDBClass instance.
        offlinedb.close();

    }

    /**
     * Posts userid, userType and the company name to test_sync.php and reads the "data" field of
     * the JSON reply. "Success" shows success, any other value shows a connection failure, and no
     * value at all shows "Test sync failed".
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ChemicalMenuActivity.this);
            pDialog.setMessage("Please wait..");

            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {


            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));

            nameValuePairs1.add(new BasicNameValuePair("userType", userType));
            // With no company selected, a single space is sent instead of an empty value.
            if (currentcompanyname == null || currentcompanyname.equals("")) {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }

            JSONObject json;

            List<NameValuePair> nameValuePairs;

            nameValuePairs = new ArrayList<NameValuePair>(2);

            String POST_RECEIVER_URL = getText(R.string.postreceiverurl_offline) + "test_sync.php";
            try {
                // Create object of JSONParser class
                JSONParser jsonParser = new JSONParser();

                // get back the json object
                json = jsonParser.makeHttpRequest(POST_RECEIVER_URL, "post",
                        nameValuePairs1);

                // Any exception, including a reply without a "data" key, skips this assignment and
                // leaves message null, which onPostExecute reports as a failed test.
                message = json.getString("data");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The field message is read here rather than result; both hold the same value, because
            // doInBackground returns message.
            if (message == null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(
                        ChemicalMenuActivity.this);
                aa.setTitle("Fieldbase");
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
                        ChemicalMenuActivity.this);
                aa.setTitle("Fieldbase");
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
                        ChemicalMenuActivity.this);
                aa.setTitle("Fieldbase");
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
     * Downloads a user list as XML for the current company, saves it as userslist5.xml and reloads
     * GlobalData's lists from disk. The user type is read on the UI thread in onPreExecute, the
     * POST runs in doInBackground, and parsing and the reload happen back on the UI thread.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        String userTypeInSync = "";

        /**
         * Parses the downloaded text into a DOM document and rewrites userslist5.xml with it in
         * UTF-8; a parse failure is logged and rethrown, so the existing file is kept.
         */
        public void stringtodoc() throws IOException,
                ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // do not expand entity references from the downloaded document
            factory.setExpandEntityReferences(false);
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                d1 = builder.parse(new InputSource(new StringReader(message)));
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }
            // An existing copy is deleted before writing, so the file holds only the latest
            // download.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null message (network failure) or an empty reply leaves the file and GlobalData
            // untouched.
            if (message != null) {
                if (!message.equals("")) {
                    try {

                        stringtodoc();

                        // These loads run only after stringtodoc succeeds, because any exception
                        // from it jumps to the catch and skips them.
                        GlobalData.CreateDir();
                        GlobalData.LoadFileList();
                        GlobalData.LoadUsersList();
                        GlobalData.LoadRecordsList();

                        String s = GlobalData.personList.size() + "";


                    } catch (Exception e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                    }
                }


            }


        }

        @Override
        protected String doInBackground(Void... params) {


            String POST_RECEIVER_URL = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";

            // map the user type to the server's numeric type code
            String usertypecode = "";
            // For example, "Admin" sends "4", "Manager" sends "3", and "Private User" or any other
            // non-null type sends "1"; a null type leaves the code empty.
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

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
                    2);
            // Fields read here are the activity's, taken when the task runs; idnumber and
            // currentcompanyname may change if the user acts while the request is in flight.
            nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
            nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

            // Issue HTTP POST request.

            // Encode POST data
            HttpPost httpPost = new HttpPost(POST_RECEIVER_URL);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url1 = httpPost.getURI().toString();

            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // The body is trimmed so surrounding whitespace does not reach the XML parser;
                    // only the field message is used afterwards, and the returned "" is ignored.
                    message = EntityUtils.toString(resEntity).trim();
                }

            } catch (Exception e) {
                // On a failed request message keeps its previous value, which is null for a fresh
                // task, so onPostExecute does nothing.
                Log.e("error", e.getMessage());
            }
            return "";

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuser.edit();
            // The type is captured before the background thread starts and is used only for the
            // server's type code.
            userTypeInSync = prefuser.getString("type", null);


        }


    }

    /**
     * Scans the services reported by ActivityManager and matches on fully qualified class name;
     * the first match returns true.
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
     * Request code for the READ_PHONE_STATE prompt raised from inserttologinlogoutlog; it is
     * matched in onRequestPermissionsResult.
     */
    public final int REQUEST_READ_PHONE_STATE = 21;

    /**
     * Once the permission is granted, fills imei and deviceinfo the same way
     * inserttologinlogoutlog does. The log row written when the prompt appeared is not rewritten;
     * the new values are used by later rows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Build.VERSION.SDK is the API level as a string, so for example "28" parses
                    // to 28 and takes the telephony branch.
                    int myversion = Integer.valueOf(Build.VERSION.SDK);
                    if (myversion < 29) {
                        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

                        // The permission is checked again right before getDeviceId because that
                        // call requires it.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            imei = telephonyManager.getDeviceId();
                            Log.d("device IMEI number -->", String.valueOf(imei));
                            String model = Build.MODEL;
                            deviceinfo = model + "@" + imei;

                        }
                    } else {
                        String model = Build.MODEL;
                        // From API level 29 the Settings ANDROID_ID value is stored in the imei
                        // field, and deviceinfo holds only the model.
                        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        deviceinfo = model;

                    }


                }
            }
        }
    }

    /**
     * Builds one tbl_loginlogoutlog row with the user, type, device, company and build version,
     * plus the given status (the callers here pass "Logout"). The device fields are refreshed
     * first when the phone-state permission is already held.
     */
    private void inserttologinlogoutlog(String status) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        // Splitting the "yyyy-MM-dd HH:mm:ss" string on its single space gives the date part and
        // the time part as two separate columns.
        String[] aar = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);

        // The permission request returns at once, so this row uses whatever imei and deviceinfo
        // already hold, which is "" and null if they were never set.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {


            int myversion = Integer.valueOf(Build.VERSION.SDK);
            if (myversion < 29) {
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String model = Build.MODEL;
                deviceinfo = model + "@" + imei;

            } else {
                String model = Build.MODEL;
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                deviceinfo = model;

            }

        }

        // A second timestamp, taken separately, fills sqlite_modified_date with the full date and
        // time.
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateTime = df.format(c1.getTime());

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", status);
        cv.put("type", userType);
        cv.put("model", deviceinfo);
        // The company's id is looked up by name; an empty result is stored as "0".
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

}
