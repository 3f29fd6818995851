/*
 * Builds the navigation shell shared by module screens: the constructor wires the action bar,
 * three preference files, two local databases and the header views, then fills the drawer.
 * readUser copies the stored ids into fields, invalidatedrawerlist rebuilds the drawer labels from
 * the stored password, and onDrawerItem turns a tapped label into a screen, a test sync or a
 * logout. Sign-in happens on other screens, so onResume rereads the user and rebuilds the drawer,
 * the menu and the default icon. The host must call setContentView before constructing this,
 * because every view is looked up in the constructor.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parts that every module screen carries, as CustomManageActivity and ClockModuleActivity
 * carry them: the navigation drawer (sign-in or log-out, sync, sync test, backup, default boot
 * screen, home screen, device information, new biz setup), the header buttons (txtback, txthome,
 * txtdefault; txtnext is left to the screen) and the options menu R.menu.main. The module screens
 * (ModulesActivity, CustomModulesActivity, the Agri, Patrol, Logistics, Vehicle and Safety Check
 * modules) build one of these after setContentView;
 * ModuleDrawerActivity, which they extend, hands it their lifecycle and menu calls. loginTag is the "activity" extra Mainlogin gets, which
 * Mainlogin reads to come back to the screen after sign-in.
 */
public class ModuleDrawer {

    final Activity activity;
    final String loginTag;
    /**
     * Source of the stored default module and last sync date; close() closes it when the host is
     * destroyed.
     */
    public OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ConnectionDetector cd;
    /**
     * prefuser holds userid, managerid and type; pref is only touched on logout;
     * compniespreferences holds currentcompanyname.
     */
    SharedPreferences prefuser, pref, compniespreferences;
    public String idnumber, userType, currentcompanyname;
    String userpass = "";
    public TextView btnback, btnnext, btndefault, btnhome;
    DrawerLayout mdrawerly;
    ListView mdrawerlist;
    ActionBarDrawerToggle mdrawertoggle;
    /**
     * Holds the drawer labels; clicks are dispatched by label text, so each label added in
     * invalidatedrawerlist must match a string in onDrawerItem exactly.
     */
    ArrayAdapter<String> add_login;
    private Menu mainMenu;

    public ModuleDrawer(Activity activity, String loginTag) {
        this.activity = activity;
        this.loginTag = loginTag;
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, where it
        // opens or closes the drawer.
        ActionBar ab = activity.getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        ab.setIcon(android.R.color.transparent);

        prefuser = activity.getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE);
        pref = activity.getApplicationContext().getSharedPreferences("activeuser", Context.MODE_PRIVATE);
        compniespreferences = activity.getApplicationContext().getSharedPreferences("usercompany", Context.MODE_PRIVATE);
        // Only reads preferences, so it can run before the databases exist.
        readUser();
        offlinedb = new OfflineDBClass(activity);
        tododb = new TodoDBClass(activity);
        cd = new ConnectionDetector(activity);

        btnback = activity.findViewById(R.id.txtback);
        btnnext = activity.findViewById(R.id.txtnext);
        btndefault = activity.findViewById(R.id.txtdefault);
        btnhome = activity.findViewById(R.id.txthome);
        mdrawerly = activity.findViewById(R.id.drawer_layout);
        mdrawerlist = activity.findViewById(R.id.drawer_list);
        // Must follow the creation of offlinedb and the lookup of btndefault, since it uses both.
        setDefaultScreen();

        // Invalidating the options menu on open and close makes onCreateOptionsMenu rebuild it
        // from the current sign-in state.
        mdrawertoggle = new ActionBarDrawerToggle(activity, mdrawerly, R.drawable.toggle_icon,
                R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ModuleDrawer.this.activity.invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                ModuleDrawer.this.activity.invalidateOptionsMenu();
            }
        };
        mdrawerly.setDrawerListener(mdrawertoggle);
        // Starts empty; invalidatedrawerlist fills it a few lines below.
        add_login = new ArrayAdapter<String>(activity, R.layout.drawer_list, new ArrayList<String>());
        mdrawerlist.setAdapter(add_login);
        mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mdrawerly.closeDrawer(mdrawerlist);
                onDrawerItem(add_login.getItem(position));
                // The action may have changed the sign-in state.
                invalidatedrawerlist();
            }
        });
        invalidatedrawerlist();

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleDrawer.this.activity.finish();
            }
        });
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the drawer's "Home Screen", this opens CustomModulesActivity and finishes
                // the current screen, so back does not return here.
                Intent it = new Intent(ModuleDrawer.this.activity, CustomModulesActivity.class);
                it.putExtra("activity", "home");
                ModuleDrawer.this.activity.startActivity(it);
                ModuleDrawer.this.activity.finish();
            }
        });
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or unknown stored name opens ModulesActivity; "Clock Task" without an
                // id does nothing.
                Intent it = ModulesActivity.moduleIntent(ModuleDrawer.this.activity,
                        offlinedb.getlastDefualtmodule(), userType, idnumber);
                // moduleIntent returns null only for "Clock Task" when no id is stored.
                if (it != null) {
                    ModuleDrawer.this.activity.startActivity(it);
                }
            }
        });
    }

    /** userid wins, managerid is the fallback; both null means nobody is signed in. */
    void readUser() {
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
    }

    public boolean isSignedIn() {
        // Goes by the stored id alone, while the drawer and menu go by the stored password, so the
        // two can disagree.
        return idnumber != null && !idnumber.equals("");
    }

    /** Opens Mainlogin, which comes back to this screen through loginTag. */
    public void signIn() {
        Intent it = new Intent(activity, Mainlogin.class);
        it.putExtra("activity", loginTag);
        activity.startActivity(it);
    }

    /**
     * Matches the exact label text. The identity row and any unmatched label do nothing: tapping
     * "North : Manager : 7" falls through every branch.
     */
    void onDrawerItem(String item) {
        if (item.equals("Sync (Update)")) {
            startIfConnected(FullSyncActivity.class);
        } else if (item.equals("Sync test")) {
            if (cd.isConnectingToInternet()) {
                // An AsyncTask runs only once, so each tap builds a new one.
                new TestSync().execute();
            } else {
                showdialogokmessage("Asset Impi", "Please turn on wifi/data connection");
            }
        } else if (item.equals("Backup DB to Server")) {
            startIfConnected(DatabasebackActivity.class);
        } else if (item.equals("Set Default Boot Screen")) {
            Intent it = new Intent(activity, SetDefaultModuleActivity.class);
            // If the target is already in the task, the activities above it are finished instead
            // of a second copy being stacked.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
        } else if (item.equals("Home Screen")) {
            Intent it = new Intent(activity, ModulesActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
        } else if (item.equals("LOG OUT")) {
            // The push registration belongs to the id that was signed in.
            new GCMClientManager(activity, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
            logout();
        } else if (item.equals("Sign-in")) {
            signIn();
        } else if (item.equals("Device Information")) {
            activity.startActivity(new Intent(activity, DeviceManager.class));
        } else if (item.equals("New User Signup")) {
            Intent it = new Intent(activity, SignUp.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
        } else if (item.equals("New Biz Setup")) {
            // userpass is the value from the last drawer or menu refresh; when signed out,
            // Mainlogin gets "org" so it can continue to organisation setup.
            if (userpass.equals("")) {
                Intent it = new Intent(activity, Mainlogin.class);
                it.putExtra("activity", "org");
                activity.startActivity(it);
            } else if (cd.isConnectingToInternet()) {
                // With no stored user type, manageorg opens in "New" mode.
                Intent ii = new Intent(activity, manageorg.class);
                if (userType == null) {
                    ii.putExtra("For", "New");
                }
                activity.startActivity(ii);
            } else {
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shared by Sync and Backup; offline, it shows the connection dialog and starts nothing.
     */
    void startIfConnected(Class<?> screen) {
        if (cd.isConnectingToInternet()) {
            Intent it = new Intent(activity, screen);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
        } else {
            showdialogokmessage("Asset Impi", "Please turn on wifi/data connection");
        }
    }

    /** Drops the stored password and the "uerid" and "usercompany" preferences. */
    void logout() {
        // Putting null removes the key from the preference file.
        pref.edit().putString("isactive", null).commit();
        tododb.deleteUserPassword();
        // Removes userid, managerid and type, so the readUser call below sets idnumber, userType
        // and currentcompanyname to null.
        prefuser.edit().clear().commit();
        compniespreferences.edit().clear().commit();
        // The password was already deleted above, so the rebuilt menu shows Login and hides LOG
        // OUT unless a type is still stored.
        activity.invalidateOptionsMenu();
        showdialogokmessage("Asset Impi", "Log out successful");
        // Must run before invalidatedrawerlist, which reads currentcompanyname and userType from
        // the fields.
        readUser();
        invalidatedrawerlist();
    }

    /**
     * Signed out (no stored password): sign-in entries. Signed in: log out, sync, sync test, an
     * identity row "<company> : <type> : <id>" (a Manager's id is managerid) and backup. New Biz
     * Setup is offered to Private User, Admin or no stored type.
     */
    void invalidatedrawerlist() {
        // The password, not idnumber, decides which entries appear.
        userpass = tododb.getUserPassword();
        add_login.clear();
        if (userpass.equals("")) {
            add_login.add("Sign-in");
            add_login.add("New User Signup");
        } else {
            add_login.add("LOG OUT");
            add_login.add("Sync (Update)");
            add_login.add("Sync test");
            // Reads the preferences directly rather than the fields. With type "Manager" the id
            // comes from managerid: company North, type Manager and managerid 7 give "North :
            // Manager : 7".
            String type = prefuser.getString("type", "");
            String id = prefuser.getString(type.equals("Manager") ? "managerid" : "userid", "");
            if (currentcompanyname != null) {
                add_login.add(currentcompanyname + " : " + type + " : " + id);
            } else {
                add_login.add(type + " : " + id);
            }
        }
        add_login.add("Set Default Boot Screen");
        add_login.add("Home Screen");
        add_login.add("Device Information");
        // Uses the field from the last readUser, so a signed-out user, whose type is null, is
        // offered New Biz Setup.
        if (userType == null || userType.equals("Private User") || userType.equals("Admin")) {
            add_login.add("New Biz Setup");
        }
        if (!userpass.equals("")) {
            add_login.add("Backup DB to Server");
        }
        add_login.notifyDataSetChanged();
    }

    /** The stored default module's small icon on txtdefault; the home icon when none is stored. */
    public void setDefaultScreen() {
        String defaultmodule = offlinedb.getlastDefualtmodule();
        // names and icons are parallel arrays of thirteen entries each. A null or unlisted stored
        // name matches nothing and keeps the home icon; the names are distinct, so at most one
        // index matches.
        String[] names = {"Clock Shaka", "EPWP", "Admin", "Home", "Manage Admin", "Agri", "Patrol",
                "Logistics", "Job Card", "Barcode", "Clock Task", "Clock", "Manual Clock"};
        int[] icons = {R.drawable.clockshaka_default, R.drawable.moatsamlll, R.drawable.admin_default,
                R.drawable.home, R.drawable.manageadminsmall, R.drawable.agrismall, R.drawable.patrolsmall,
                R.drawable.logisticssmall, R.drawable.jobcardsmall, R.drawable.barcodesmall,
                R.drawable.clocktasksmall, R.drawable.clocksmall, R.drawable.manualclocksmall};
        int icon = R.drawable.home;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(defaultmodule)) {
                icon = icons[i];
            }
        }
        // Draws the icon above the button's text.
        btndefault.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    public void onPostCreate() {
        // Aligns the toggle indicator with the drawer's current open or closed state; the host
        // calls this once its state is restored.
        mdrawertoggle.syncState();
    }

    /** Login item when signed out; last sync, profile and LOG OUT when signed in. */
    public void onCreateOptionsMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        // Read again here because the menu can be rebuilt after a sign-in that happened elsewhere.
        userpass = tododb.getUserPassword();
        MenuItem lastsync = mainMenu.findItem(R.id.action_lastsync);
        MenuItem profile = mainMenu.findItem(R.id.action_manageprofile);
        MenuItem logoutitem = mainMenu.findItem(R.id.action_refresh);
        if (userpass.equals("")) {
            profile.setIcon(R.drawable.login);
            profile.setTitle("Login");
            logoutitem.setVisible(false);
        } else {
            // Hidden first, so the item shows only when a non-empty date is stored.
            lastsync.setVisible(false);
            String lastsyncdate = offlinedb.getlastsyncdate();
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                lastsync.setVisible(true);
                lastsync.setTitle("Last sync:" + "\n" + lastsyncdate);
            }
            profile.setTitle("Manage Profile");
        }
        // Any stored user type shows LOG OUT; an Admin never sees the profile item.
        userType = prefuser.getString("type", null);
        // A stored type with no password still shows LOG OUT.
        if (!userpass.equals("") || userType != null) {
            logoutitem.setVisible(true);
            logoutitem.setIcon(R.drawable.logout);
            logoutitem.setTitle("LOG OUT");
        }
        if ("Admin".equals(userType)) {
            profile.setVisible(false);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button toggles the drawer.
            if (mdrawerly.isDrawerOpen(mdrawerlist)) {
                mdrawerly.closeDrawer(mdrawerlist);
            } else {
                mdrawerly.openDrawer(mdrawerlist);
            }
        } else if (id == R.id.action_refresh) {
            // The push registration belongs to the id that was signed in.
            new GCMClientManager(activity, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
            logout();
        } else if (id == R.id.action_manageprofile) {
            // userpass comes from the last menu or drawer refresh. A Manager edits their profile
            // through UpdateManager, and anyone else through manageuserprofile.
            if (userpass.equals("")) {
                signIn();
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            } else if ("Manager".equals(userType)) {
                Intent ii = new Intent(activity, UpdateManager.class);
                ii.putExtra("Itself", "Itself");
                activity.startActivity(ii);
            } else {
                Intent it = new Intent(activity, manageuserprofile.class);
                it.putExtra("activity", loginTag);
                activity.startActivity(it);
            }
        } else if (id != R.id.action_lastsync) {
            return false;
        }
        return true;
    }

    /** Sign-in happens on other screens, so the user is read again on every resume. */
    public void onResume() {
        // readUser must run before invalidatedrawerlist, which builds the identity row and the New
        // Biz Setup check from the fields it sets.
        activity.invalidateOptionsMenu();
        readUser();
        invalidatedrawerlist();
        setDefaultScreen();
    }

    public void close() {
        offlinedb.close();
    }

    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(activity);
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
     * Posts the id, user type and company (a single space when none) to test_sync.php and reports
     * its "data": "Success" passes, no reply fails, anything else is a connection failure.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait..");
            // Not cancelable, so the user waits for the reply before doing anything else.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));
            nameValuePairs1.add(new BasicNameValuePair("currentcompany",
                    currentcompanyname == null || currentcompanyname.equals("") ? " " : currentcompanyname));
            // The base address is the postreceiverurl_offline string resource.
            String postReceiverUrl = activity.getText(R.string.postreceiverurl_offline) + "test_sync.php";
            try {
                // Any exception while requesting or reading the reply ends as null, which
                // onPostExecute reports as a failed test.
                return new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameValuePairs1).getString("data");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Checked before dismissing, because the dialog may already be gone by the time the
            // result arrives.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (message == null) {
                showdialogokmessage("Asset Impi", "Test sync failed");
            } else if (message.equals("Success")) {
                showdialogokmessage("Asset Impi", "Test sync successful");
            } else {
                showdialogokmessage("Asset Impi", "Connection failed to server");
            }
        }
    }
}
