/*
 * Lets a user choose, for each role in the current company, which module icons that role may use,
 * and saves the chosen icon positions as one comma-separated value in a local permissions table.
 * onCreate reads the user id, user type and current company from shared preferences, fills a role
 * spinner and an icon list, and wires up the save button, the navigation buttons and a side
 * drawer. The role spinner, customlistadapter and Inserinto_tbl_custommanage share two pieces of
 * state: the itemchecked array and the checkedvalue list of position strings, which is joined when
 * the user saves. Whether a stored password exists decides which items the drawer and the options
 * menu show. Some drawer items start background tasks that post to the server: down_xml fetches an
 * XML user list and writes it to a file, and TestSync reports the result of a connectivity check.
 */
package garrifen.com.android.custom_manage;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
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

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Screen that edits role-based module permissions. Its fields are read again after login, logout
 * and resume, so idnumber, userType, userpass and currentcompanyname can change while the screen
 * is open.
 */
public class CustomManageActivity extends Activity {
    /**
     * idnumber comes from the "userid" preference, or from "managerid" when that is absent. It is
     * sent in both server requests and in the push unregistration.
     */
    String idnumber = "", userType = "";
    SharedPreferences prefuser, pref;
    String userpass = "";
    boolean isComapnyAssigned;
    TextView btnnext, btnback, btndefault, btnhome;
    ArrayAdapter<String> positionadapter;
    String currentcompany;
    String currentcompanyname;
    OfflineDBClass offlinedb;
    ConnectionDetector cd;
    TodoDBClass tododb;
    Button btnsave;
    ListView customiconlist;
    customlistadapter cadapter;
    Spinner sprole;
    ArrayList<String> role;
    ArrayList<String> checked;
    ArrayList<String> list_drawer_menu_logedin;
    DrawerLayout mdrawerly;
    ListView mdrawerlist;
    ActionBarDrawerToggle mdrawertoggle;
    /**
     * Holds one flag per icon position. The adapter constructor sizes it to the icon count, so it
     * exists before the role spinner listener runs Arrays.fill on it.
     */
    boolean[] itemchecked;
    ArrayAdapter<String> add_login;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences.Editor editor, editoruser;
    /**
     * Used as the request code that onActivityResult switches on.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    private Menu mainMenu;
    ArrayList<String> p;
    Integer position;
    /**
     * Holds the ticked icon positions as decimal strings, in the order they were ticked or loaded.
     * Inserinto_tbl_custommanage joins them into the stored value.
     */
    ArrayList<String> checkedvalue;
    /**
     * Holds drawable ids for the icon rows. An icon's index in this list is the number stored as
     * its permission, so reordering or inserting entries changes what saved values mean.
     */
    ArrayList<Integer> applist;

    /**
     * Caches a row's child views in the row's tag, so a recycled row is rebound without calling
     * findViewById again.
     */
    static class ViewHolder {
        CheckBox checkBox;
        ImageView imgicon;
        Spinner spposition;
    }

    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_manage);
        // Home-as-up is enabled so the action bar home button can open and close the drawer (see
        // onOptionsItemSelected).
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);

        // The "uerid" preferences hold the "userid", "managerid" and "type" keys that this screen
        // reads in onCreate, onResume, the menu and the drawer.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);

        // Company preferences: the company name saved here is mapped to a database id when
        // permissions are loaded or saved.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        offlinedb = new OfflineDBClass(CustomManageActivity.this);
        cd = new ConnectionDetector(CustomManageActivity.this);
        tododb = new TodoDBClass(CustomManageActivity.this);

        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault = findViewById(R.id.txtdefault);
        btnhome = findViewById(R.id.txthome);
        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
        editor = pref.edit();
        btnsave = findViewById(R.id.btnsave);
        customiconlist = findViewById(R.id.customiconlist);
        sprole = findViewById(R.id.sprole);
        role = new ArrayList<String>();

        // The first entry is a placeholder. The save button refuses to save while it is selected.
        role.add("Select Role");
        role.add("Admin");
        role.add("Manager");
        role.add("Team Lead");
        role.add("User");
        ArrayAdapter<String> roleadapter = new ArrayAdapter<String>(CustomManageActivity.this, android.R.layout.simple_spinner_item, role);
        sprole.setAdapter(roleadapter);


        checkedvalue = new ArrayList<>();
        applist = new ArrayList<>();

        // Twelve icons, at positions 0 to 11. A stored permission "0" means the first icon, "11"
        // the last.
        applist.add(R.drawable.manage_admin);
        applist.add(R.drawable.clockshaka_new);
        applist.add(R.drawable.moat);
        applist.add(R.drawable.agri);
        applist.add(R.drawable.patrol);
        applist.add(R.drawable.logistics);
        applist.add(R.drawable.job_cards);
        applist.add(R.drawable.barcodes);
        applist.add(R.drawable.clock_task);
        applist.add(R.drawable.setdefaultmod);
        applist.add(R.drawable.clockmod);
        applist.add(R.drawable.manual_clock);


        // Creating the adapter also allocates itemchecked, sized to applist.size().
        cadapter = new customlistadapter(CustomManageActivity.this, applist);
        customiconlist.setAdapter(cadapter);


        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);

        // Sets the default-module button's icon. It must run after btndefault is found above, and
        // onResume repeats it.
        setDefaultScreen();
        customiconlist = findViewById(R.id.customerlistview);
        checked = new ArrayList<>();


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing the selected text with the placeholder stops a save for no role. Any
                // real role goes to the insert-or-update routine.
                if (sprole.getSelectedItem().toString().equals("Select Role")) {
                    AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Please select role");
                    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    aa.show();
                } else {


                    Inserinto_tbl_custommanage();
                }

            }


        });

        // On each role choice, the previous role's ticks are cleared, then the permissions stored
        // for that role in the current company are loaded and their positions ticked.
        sprole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Clearing the list and all the flags first stops ticks from the previous role
                // carrying over into the one just chosen.
                checkedvalue.clear();
                Arrays.fill(itemchecked, false);
                // Permissions are keyed by the database id of the company, looked up from the
                // company name.
                String companyid = offlinedb.getmysqlid(currentcompanyname);
                if (offlinedb.isExistapppermission(sprole.getSelectedItem().toString(), companyid).equals("found")) {
                    String appstatus = offlinedb.getapppermissionstatus(sprole.getSelectedItem().toString(), companyid);
                    if (appstatus.equals("not present")) {

                    } else {
                        // stored permissions are a comma-separated list of icon positions
                        String[] str = appstatus.split(",");
                        for (int j = 0; j < str.length; j++) {
                            // Each stored entry must parse as an integer from 0 to 11, or parseInt
                            // or the array index throws. For example, "0,3,7" ticks the first,
                            // fourth and eighth icons and leaves checkedvalue as ["0","3","7"].
                            itemchecked[Integer.parseInt(str[j])] = true;
                            checkedvalue.add(str[j]);
                        }
                    }

                }
                // Redraws the visible rows, so getView reads the new itemchecked values.
                cadapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The toggle rebuilds the options menu each time the drawer finishes opening or closing.
        mdrawertoggle = new ActionBarDrawerToggle(CustomManageActivity.this, mdrawerly,
                R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close) {


            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // Set the drawer toggle as the DrawerListener
        mdrawerly.setDrawerListener(mdrawertoggle);

        //  Drawer List
        list_drawer_menu_logedin = new ArrayList<String>();
        // These starting items are replaced by invalidatedrawerlist, which runs right after the
        // click listener is set.
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");

        add_login = new ArrayAdapter<String>(this,
                R.layout.drawer_list, list_drawer_menu_logedin);

        mdrawerlist.setAdapter(add_login);

        mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                ref_fragmant rrr = new ref_fragmant();

                Bundle bb = new Bundle();
                mdrawerlist.getAdapter().getItem(arg2).toString();
                bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());

                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();
                FragmentTransaction ft = fragmangar.beginTransaction();
                ft.commit();


                // The drawer closes before the chosen action runs. Each branch below matches the
                // tapped item by its exact label text.
                mdrawerly.closeDrawer(mdrawerlist);
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Update (Sync)")) {
                    if ((cd.isConnectingToInternet() == true)) {
                        Toast.makeText(CustomManageActivity.this, "Updating...",
                                Toast.LENGTH_SHORT).show();
                        // The sync service is started only when isMyServiceRunning finds no
                        // instance of it already running.
                        boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
                        if (b == false) {
                            startService(new Intent(CustomManageActivity.this,
                                    Service_SyncWithWebDB.class));
                        }

                    }

                    // The XML download needs a connection and a non-empty company name, because
                    // the company name is posted to the server.
                    if ((cd.isConnectingToInternet() == false) || ((currentcompanyname == null) || (currentcompanyname.equals("")))) {
                    } else {

                        down_xml task = new down_xml();
                        // Running on the thread pool lets this task run alongside other AsyncTasks
                        // instead of queuing behind them on the serial executor.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }


                }
                // The test sync needs a connection. Without one, a dialog asks the user to turn on
                // data or wifi.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync test")) {

                    if (cd.isConnectingToInternet()) {
                        new TestSync().execute();


                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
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
                // Full sync and database backup each open their own screen, but only when a
                // connection is available.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync (Update)")) {
                    if ((cd.isConnectingToInternet() == true)) {
                        Intent it = new Intent(CustomManageActivity.this, FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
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

                    if ((cd.isConnectingToInternet() == true)) {
                        Intent it = new Intent(CustomManageActivity.this, DatabasebackActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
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
                    Intent it = new Intent(CustomManageActivity.this, SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen")) {
                    Intent it = new Intent(CustomManageActivity.this, ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                // Logging out clears the "isactive" flag, the stored password, and both the user
                // and company preferences, then unregisters push in the background.
                // invalidatedrawerlist at the end of this listener then sees an empty password and
                // shows the logged-out list.
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT")) {
                    editor.putString("isactive", null).commit();
                    tododb.deleteUserPassword();
                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                    editoruser = prefuser.edit().clear();
                    editoruser.clear();
                    editoruser.commit();
                    SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
                    SharedPreferences.Editor editorcompany = compniespreferences.edit();
                    editorcompany.clear();
                    editorcompany.commit();
                    GCMClientManager pushClientManager = new GCMClientManager(CustomManageActivity.this, "YOUR_GCM_SENDER_ID",
                            idnumber);
                    pushClientManager.UnregisterInBackground();
                    showdialogokmessage("Asset Impi", "Log out successful");
                    invalidateOptionsMenu();
                }
                // Sign-in opens the login screen with "activity" set to "Module".
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in")) {

                    Intent it = new Intent(CustomManageActivity.this, Mainlogin.class);
                    it.putExtra("activity", "Module");
                    startActivity(it);
                }
                if (mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information")) {
                    startActivity(new Intent(CustomManageActivity.this, DeviceManager.class));
                }
                if ((mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup"))) {
                    Intent it = new Intent(CustomManageActivity.this, SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);

                }

                // With no stored password, the login screen opens with "org". Otherwise, when
                // online, manageorg opens, with "For"="New" added only when no user type is
                // stored.
                if ((mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup"))) {
                    if (userpass.equals("")) {
                        Intent it = new Intent(CustomManageActivity.this, Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);
                    } else {
                        if (cd.isConnectingToInternet()) {

                            if (userType != null) {
                                Intent ii = new Intent(CustomManageActivity.this, manageorg.class);
                                startActivity(ii);
                            } else {
                                Intent ii = new Intent(CustomManageActivity.this, manageorg.class);
                                ii.putExtra("For", "New");
                                startActivity(ii);
                            }

                        } else {
                            Toast.makeText(CustomManageActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // The company name is read again because the logout branch above may have cleared
                // the company preferences.
                currentcompanyname = compniespreferences.getString("currentcompanyname", null);
                if (currentcompanyname != null) {
                    if ((mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname + " : " + prefuser.getString("type", "")))) {

                    }
                }

                // The drawer is rebuilt after every tap, so it reflects any login state changed by
                // the branch that ran.
                invalidatedrawerlist();
            }
        });

        invalidatedrawerlist();
        // Opens the activity for the default module name stored in the offline database. An empty
        // or unknown name opens ModulesActivity. For "Clock Shaka" a Manager goes to ManagerMain
        // and any other or missing type goes to MainActivity. "Clock Task" opens only when
        // idnumber is non-null; otherwise the tap does nothing.
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultmodule = offlinedb.getlastDefualtmodule();
                if (!(defaultmodule.equals("")) && !(defaultmodule == null)) {
                    if (defaultmodule.equals("Clock Shaka")) {


                        if (userType != null) {
                            if (userType.equals("Manager")) {
                                Intent it = new Intent(CustomManageActivity.this, ManagerMain.class);
                                startActivity(it);
                            } else {
                                Intent it = new Intent(CustomManageActivity.this, MainActivity.class);
                                startActivity(it);
                            }
                        } else {
                            Intent it = new Intent(CustomManageActivity.this, MainActivity.class);
                            startActivity(it);
                        }


                    } else if (defaultmodule.equals("EPWP")) {

                        Intent it = new Intent(CustomManageActivity.this, EPWPModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Admin")) {


                        Intent it = new Intent(CustomManageActivity.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Home")) {

                        Intent it = new Intent(CustomManageActivity.this, ModulesActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Clock")) {


                        Intent it = new Intent(CustomManageActivity.this, ClockModuleActivity.class);

                        startActivity(it);
                    } else if (defaultmodule.equals("Clock Task")) {
                        if (!(idnumber == null)) {
                            Intent it = new Intent(CustomManageActivity.this, ClockWithTaskActivity.class);
                            startActivity(it);
                        }
                    } else if (defaultmodule.equals("Manual Clock")) {
                        Intent it = new Intent(CustomManageActivity.this, ManualClockActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Barcode")) {


                        Intent it = new Intent(CustomManageActivity.this, BarcodeModuleActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Manage Admin")) {

                        Intent it = new Intent(CustomManageActivity.this, ManageAdminActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Agri")) {

                        Intent it = new Intent(CustomManageActivity.this, AgriActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Patrol")) {

                        Intent it = new Intent(CustomManageActivity.this, PatrolActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Logistics")) {

                        Intent it = new Intent(CustomManageActivity.this, LogisticsActivity.class);
                        startActivity(it);
                    } else if (defaultmodule.equals("Job Card")) {

                        Intent it = new Intent(CustomManageActivity.this, JobCardActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(CustomManageActivity.this, ModulesActivity.class);
                        startActivity(it);
                    }
                } else {

                    Intent it = new Intent(CustomManageActivity.this, ModulesActivity.class);
                    startActivity(it);
                }
            }

        });

        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the custom modules screen with "activity"="home", and finishes this screen
                // so it leaves the back stack.
                Intent it = new Intent(CustomManageActivity.this, CustomModulesActivity.class);
                it.putExtra("activity", "home");
                startActivity(it);
                finish();

            }


        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back label only finishes this screen.
                finish();
            }
        });


    }

    /**
     * Saves the ticked positions for the selected role and company. When isExistapppermission
     * reports "found", the row is updated; otherwise a new row is inserted into tbl_custommanage.
     * Both paths write role, companyid, createdby (idnumber), flagUpdate 1 and appid, and each
     * dialog finishes the screen when dismissed, whether the save worked or failed.
     */
    public void Inserinto_tbl_custommanage() {
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        ContentValues cv = new ContentValues();
        String role = sprole.getSelectedItem().toString();

        String appid = "";

        // Both calls take the role text and the company id, the same key the role spinner uses to
        // load permissions.
        if (offlinedb.isExistapppermission(role, companyid).equals("found")) {
            String checkuserid = offlinedb.checkpermssonExists(role, companyid);
            if (!(checkuserid == "")) {
                // The join adds commas only between entries. For example, checkedvalue
                // ["2","0","5"] gives appid "2,0,5", kept in tick order and not sorted. An empty
                // list gives an empty appid.
                for (int i = 0; i < checkedvalue.size(); i++) {
                    if (i == checkedvalue.size() - 1) {
                        appid = appid + checkedvalue.get(i);
                    } else {
                        appid = appid + checkedvalue.get(i) + ",";
                    }
                }


                cv.put("role", sprole.getSelectedItem().toString());

                cv.put("companyid", companyid);
                cv.put("createdby", idnumber);
                cv.put("flagUpdate", 1);
                cv.put("appid", appid);

                // A return value of 0 from the update is treated as failure, and the failure
                // dialog is shown.
                long id = offlinedb.updatetbl_custommanage(cv, role, companyid);
                if (id != 0) {
                    AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Data Updated successfully");
                    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The screen finishes only after the user dismisses the dialog, so the
                            // result message is seen first.
                            finish();


                        }
                    });
                    aa.show();
                } else {

                    AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Fail to Update");
                    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();


                        }
                    });
                    aa.show();

                }

            }


        } else {
            // The insert path builds appid the same way as the update path.
            for (int i = 0; i < checkedvalue.size(); i++) {
                if (i == checkedvalue.size() - 1) {
                    appid = appid + checkedvalue.get(i);
                } else {
                    appid = appid + checkedvalue.get(i) + ",";
                }
            }


            cv.put("role", sprole.getSelectedItem().toString());

            cv.put("companyid", companyid);

            cv.put("createdby", idnumber);
            cv.put("flagUpdate", 1);
            cv.put("appid", appid);
            // The insert reports success as a boolean; false shows the "Fail to add data" dialog.
            boolean b = offlinedb.insertintotable("tbl_custommanage", cv);
            if (b) {
                AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Data added successfully");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();


                    }
                });
                aa.show();
            } else {

                AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Fail to add data");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();


                    }
                });
                aa.show();

            }
        }

    }


    /**
     * List adapter with one row per drawable id. It reads and writes the activity's itemchecked
     * and checkedvalue, so a tick in a row changes what the next save stores.
     */
    public class customlistadapter extends ArrayAdapter<Integer> {

        private final Activity context;
        List<Integer> list;
        ArrayList<Boolean> positionArray;
        ArrayList<String> positionlist;

        public customlistadapter(Activity context, ArrayList<Integer> applist) {
            // The superclass gets no data, so getCount and getItem are overridden to read list
            // directly.
            super(context, R.layout.layout_for_custom_manage);
            this.context = context;
            list = applist;
            // Sizes the shared flag array to the icon count (12 here), all false at first.
            itemchecked = new boolean[list.size()];

            // positionArray mirrors each checkbox's state. Saving does not read it; the save uses
            // checkedvalue.
            positionArray = new ArrayList<Boolean>(list.size());
            for (int i = 0; i < list.size(); i++) {
                positionArray.add(false);
            }
        }

        @Override
        public int getCount() {
            // The row count is the number of drawable ids passed to the constructor.
            return list.size();
        }

        @Nullable
        @Override
        public Integer getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so nothing in the list relies on item ids.
            return 0;
        }


        @Override
        public
        @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A null convertView means a new row is inflated and its holder stored in the tag.
            // Otherwise the row is recycled and its holder is read back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = context.getLayoutInflater()
                        .inflate(R.layout.layout_for_custom_manage, null);

                holder = new ViewHolder();
                holder.checkBox = convertView.findViewById(R.id.checkBox);
                holder.imgicon = convertView.findViewById(R.id.imgicon);
                holder.spposition = (Spinner) convertView
                        .findViewById(R.id.spposition);

                // The per-row position spinner is inflated but hidden, so rows show only the icon
                // and the checkbox.
                holder.spposition.setVisibility(View.GONE);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The old listener is removed before the recycled row is rebound, so the
                // setChecked calls below do not fire it with the previous row's position.
                holder.checkBox.setOnCheckedChangeListener(null);
            }
            holder.checkBox.setFocusable(false);
            holder.imgicon.setImageResource(list.get(position));
            holder.checkBox.setChecked(positionArray.get(position));
            // The itemchecked flag decides the final checkbox state and overrides the
            // positionArray value set just above. This is what lets a role change re-tick rows.
            if ((itemchecked[position])) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


            // The tag carries the row's current position, so the click handler reads the right
            // index even after the view is recycled.
            holder.checkBox.setTag(position);

            holder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {


                                positionArray.set(position, true);



                            } else {
                                {
                                    positionArray.set(position, false);
                                }
                            }

                        }
                    });

            final ViewHolder finalHolder = holder;
            holder.spposition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    p.add(i, finalHolder.spposition.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            final ViewHolder finalHolder1 = holder;
            // The shared state is updated on click, not on check change, so the programmatic
            // setChecked during binding never adds entries to checkedvalue.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int getPosition = (Integer) finalHolder1.checkBox.getTag();

                    if (finalHolder1.checkBox.isChecked()) {
                        itemchecked[getPosition] = true;
                        // Ticking records the position as a string, such as "4" for the fifth
                        // icon.
                        checkedvalue.add(String.valueOf(getPosition));

                    } else {
                        itemchecked[getPosition] = false;
                        // Unticking removes the entry that equals this position string from
                        // checkedvalue.
                        for (int i = 0; i < checkedvalue.size(); i++) {
                            if (checkedvalue.get(i).equals(String.valueOf(getPosition))) {
                                checkedvalue.remove(i);
                            }
                        }

                    }
                }
            });


            return convertView;
        }
    }

    /**
     * Handles only the result for request code 20. When the stored type is "Private User", it
     * sends the user to the login screen tagged "CustomManageModule".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (SELECT_COMPANY_RESULT_CODE): {
                getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                if (userType.equals("Private User")) {
                    Intent it = new Intent(CustomManageActivity.this, Mainlogin.class);
                    it.putExtra("activity", "CustomManageModule");
                    startActivity(it);
                }
                if (requestCode == 6) {
                    Intent it = new Intent(CustomManageActivity.this, Mainlogin.class);
                    it.putExtra("activity", "CustomManageModule");
                    startActivity(it);


                }


                break;

            }
        }
    }

    /**
     * The home button toggles the drawer. action_refresh is shown as "LOG OUT" by
     * onCreateOptionsMenu and does the same clearing as the drawer logout. It also resets idnumber
     * and userpass and rebuilds the drawer. action_manageprofile opens login when no password is
     * stored, and otherwise, when online, opens the manager or user profile screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);

                if (isdraweropend == false) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }

                break;

            case R.id.action_lastsync:

                break;
            case R.id.action_refresh:
                // The "isactive" flag is cleared first, before the stored password and preferences
                // are removed.
                editor.putString("isactive", null).commit();

                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode

                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();
                invalidateOptionsMenu();
                showdialogokmessage("Asset Impi", "Log out successful");
                new GCMClientManager(CustomManageActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                // idnumber is blanked only after it has been passed to the push unregistration on
                // the line above.
                idnumber = "";
                userpass = "";
                invalidatedrawerlist();
                break;


            case R.id.action_manageprofile:

                if (userpass.equals("")) {
                    Intent it = new Intent(CustomManageActivity.this, Mainlogin.class);
                    it.putExtra("activity", "CustomManageModule");
                    startActivity(it);
                } else {
                    if (cd.isConnectingToInternet()) {


                        // The constant is compared first, so a null userType falls to the user
                        // profile screen instead of throwing.
                        if ("Manager".equals(userType)) {


                            Intent ii = new Intent(CustomManageActivity.this, UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);

                        } else {

                            Intent it = new Intent(CustomManageActivity.this, manageuserprofile.class);
                            it.putExtra("activity", "CustomManageModule");
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(CustomManageActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            default:
                // Unhandled items go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
                break;

        }

        return handled;

    }

    /**
     * Rebuilds the menu and the drawer, reads the id and type again (a login screen may have
     * changed them), and refreshes the default-module icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This causes onCreateOptionsMenu to run again, which rereads the stored password and last
        // sync date.
        invalidateOptionsMenu();
        invalidatedrawerlist();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        setDefaultScreen();
    }


    /**
     * Sets the menu items from login state. With no stored password, the profile item reads
     * "Login" and logout is hidden. Otherwise, last sync shows only when a date is stored, the
     * profile item reads "Manage Profile" and logout is visible. It also refreshes userpass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;

        userpass = tododb.getUserPassword();
        if (userpass.equals("")) {
            MenuItem item = mainMenu.findItem(R.id.action_manageprofile);
            item.setIcon(R.drawable.login);
            item.setTitle("Login");
            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(false);


        } else {
            MenuItem item = mainMenu.findItem(R.id.action_lastsync);
            item.setVisible(false);
            String lastsyncdate = offlinedb.getlastsyncdate();
            // Last sync stays hidden for a null or empty date; otherwise its title is "Last sync:"
            // followed by the date on a new line.
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                item.setVisible(true);
                String str = "Last sync:" + "\n" + lastsyncdate;

                item.setTitle(str);
            }


            item = mainMenu.findItem(R.id.action_manageprofile);
            item.setTitle("Manage Profile");
            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");

        }
        // Any stored user type forces the logout item visible even with no password, and an
        // "Admin" type also hides the profile item.
        userType = prefuser.getString("type", null);
        if (!(userType == null)) {
            MenuItem item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");



            if (userType.equals("Admin")) {
                MenuItem item1 = mainMenu.findItem(R.id.action_manageprofile);
                item1.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows a dialog with a single Ok button that only dismisses it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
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
     * Rebuilds the drawer items from login state. Logged out: five items, plus "New Biz Setup"
     * when the type is null, "Private User" or "Admin". Logged in: logout, the two sync items, an
     * identity line, the three navigation items, the optional "New Biz Setup" and "Backup DB to
     * Server", which makes eight or nine items.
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
            if (!(userType == null)) {
                if (userType.equals("Private User") || userType.equals("Admin")) {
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


            // The field is refreshed here, and down_xml and TestSync later read it as the company
            // to post.
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);

            if (currentcompanyname != null) {
                if (prefuser.getString("type", "").equals("Manager")) {
                    // For a Manager the line reads "<company> : Manager : <managerid>"; other
                    // types show their userid instead.
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("managerid", ""));
                } else {
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
                }
            } else {
                // With no company stored, the line is just "<type> : <id>", the id read as above.
                add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
            }
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            if (!(userType == null)) {
                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            } else {
                add_login.add("New Biz Setup");
            }

            add_login.add("Backup DB to Server");
            add_login.notifyDataSetChanged();
        }
    }

    /**
     * Marks the drawer row at position as checked, and does nothing before the drawer list exists.
     */
    private void selectItem(int position) {

        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing after restore keeps the toggle icon matching whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mdrawertoggle.syncState();
    }

    /**
     * Runs after each invalidateOptionsMenu and passes the menu to the superclass unchanged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mdrawerly.isDrawerOpen(mdrawerlist);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sets the default button's top icon from the default module name stored in the offline
     * database. An empty name shows the home icon. A name with no branch here, such as "Clock
     * Shaka" it matches, but an unlisted one leaves the icon as it was.
     */
    public void setDefaultScreen() {
        String defaultmodule = offlinedb.getlastDefualtmodule();
        if (!(defaultmodule.equals("")) && !(defaultmodule == null)) {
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
     * Background download of an XML user list. onPreExecute reads the user type on the UI thread,
     * doInBackground posts the id, a type code and the company, and keeps the trimmed body in
     * message. onPostExecute parses it, writes it to a file and reloads the GlobalData lists. The
     * String result is unused; message carries the data between steps.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        String userTypeInSync = "";

        /**
         * Parses message into a DOM document and only then replaces the file. A parse error is
         * logged and rethrown before the delete, so the existing file stays as it was.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
            Document d1 = null;

            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // the XML comes from the server, so doctypes and entity expansion are refused
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // When the parser does not support the doctype feature, it leaves entity
                // references unexpanded instead.
                factory.setExpandEntityReferences(false);
            }
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                d1 = builder.parse(new org.xml.sax.InputSource(
                        new StringReader(message)));

            } catch (SAXException e) {
                // handle SAXException
                Log.e("Error", e.getMessage());
                throw e;
            }
            // The file lives at a fixed path under /sdcard/FGTIT. The earlier copy is deleted
            // before the new document is written there in UTF-8.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists())
                f.delete();
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (!(message == null) && !message.equals("")) {
                try {
                    // The old file is removed once the new response has parsed, so the file is
                    // rewritten from the new response alone.
                    stringtodoc();
                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();
                    String s1 = GlobalData.personList.size() + "";


                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            // The endpoint is the base URL from the postreceiverurl string resource with the
            // script name appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
            String usertypecode = "";
            // Maps the type to a code: "Admin" gives "4", "Manager" gives "3", any other type
            // gives "1", and a null type leaves the code "".
            if (!(userTypeInSync == null)) {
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
            // Therefore we use only the web page URL as the parameter of the HttpPost argument

            // Because of Web service we are sending the data through POST request with help of BasicNameValuePair
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            // The request posts three form fields: idnumber, UserType (the code) and company (the
            // company name).
            nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
            nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));

            HttpPost httpPost = new HttpPost(postReceiverUrl);

            // We add the content that we want to pass with the POST request to as name-value pairs
            try {
                // The fields are sent URL-encoded in the request body, not in the URL.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Making HTTP Request
            httpPost.getURI().toString();
            try {
                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity resEntity = response.getEntity();

                // A response with no entity leaves message null, and onPostExecute then skips the
                // parse.
                if (resEntity != null) {
                    message = EntityUtils.toString(resEntity)
                            .trim();

                }
            } catch (Exception e) {
                // Network and HTTP errors are logged, and message stays as it was.
                Log.e("error", e.getMessage());
            }
            // Returns an empty string, which onPostExecute ignores.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The type is read here, on the UI thread, before doInBackground uses it for the type
            // code.
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);

            prefuserForSync.edit();

            userTypeInSync = prefuserForSync.getString("type", null);

        }
    }


    /**
     * Runs a test request behind a non-cancelable progress dialog. It posts userid, userType and
     * the current company to test_sync.php and reads the "data" field of the JSON reply. "Success"
     * shows a success dialog, no value shows "Test sync failed", and any other value shows
     * "Connection failed to server".
     */
    class TestSync extends AsyncTask<Void, Void, String> {

        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CustomManageActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... Voids) {
            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));
            // A null or empty company name is sent as a single space, so the field is always
            // present.
            if (currentcompanyname == null || currentcompanyname.equals("")) {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }


            new ArrayList<NameValuePair>(2);

            // This endpoint's base URL comes from the postreceiverurl_offline resource, not the
            // one down_xml uses.
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "test_sync.php";
            JSONParser js = new JSONParser();
            try {
                // If any exception is thrown here, including a reply with no "data" field, message
                // stays null and the failure dialog follows.
                message = js.makeHttpRequest(postReceiverUrl, "post",
                        nameValuePairs1).getString("data");

            } catch (Exception e) {
                e.printStackTrace();
            }


            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before any result dialog is shown.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }


            if (message == null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync failed");


                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                aa.show();
            } else if (message.equals("Success")) {
                AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync successful");


                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                aa.show();
            } else {


                AlertDialog.Builder aa = new AlertDialog.Builder(CustomManageActivity.this);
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


    /**
     * Returns true when any running service reported by ActivityManager has the same class name as
     * serviceClass. The maximum count asks for every running service.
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


}
