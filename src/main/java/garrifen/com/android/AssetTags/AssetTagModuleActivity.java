package garrifen.com.android.AssetTags;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

public class AssetTagModuleActivity extends Activity {
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    DrawerLayout mdrawerly;
    ListView mdrawerlist;
    ArrayList<String> list_drawer_menu_logedin;
    ArrayAdapter<String> add_login;
    ActionBarDrawerToggle mdrawertoggle;
    TextView btnback,btnhome,btndefault;
    TextView btnnext;
    SharedPreferences pref,prefuser;
    SharedPreferences.Editor editor,editoruser;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    private Menu mainMenu;
    ConnectionDetector cd;
    String currentcompany;
    String currentcompanyname;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    boolean isComapnyAssigned;
    /**
     * userpass stays "" until onCreateOptionsMenu or invalidatedrawerlist reads the stored
     * password, and an empty value is treated everywhere as signed out.
     */
    String userpass = "",idnumber="";
    /**
     * Holds the "type" preference; null means no type is stored, while "Manager", "Admin" and
     * "Private User" change which screens and items appear.
     */
    String userType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_tag_module);
        // The up arrow opens the drawer, because onOptionsItemSelected handles android.R.id.home
        // by toggling it.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setIcon(android.R.color.transparent);

        // "uerid" holds userid or managerid and the user type, and both log-out paths clear this
        // file.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();

        // A manager has no "userid" entry, so idnumber falls back to "managerid"; down_xml sends
        // this id to the server, and push unregistering uses it too.
        idnumber = prefuser.getString("userid", null);
        if (idnumber==null){
            idnumber=prefuser.getString("managerid",null);
        }
        userType=prefuser.getString("type", null);


        // "usercompany" holds the selected company id and name; isComapnyAssigned reads as false
        // when it was never stored.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany= compniespreferences.edit();
        currentcompany = this.compniespreferences.getString("currentcompany", null);
        currentcompanyname=this.compniespreferences.getString("currentcompanyname", null);

        isComapnyAssigned=this.compniespreferences.getBoolean("isComapnyAssigned",false);

        offlinedb = new OfflineDBClass(this);
        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault=findViewById(R.id.txtdefault);
        btnhome=findViewById(R.id.txthome);

        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);

        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE);
        editor = pref.edit();

        // setDefaultScreen must run after btndefault is found and offlinedb is created, since it
        // reads the default module and sets the button's icon.
        setDefaultScreen();

        tododb=new TodoDBClass(this);

        cd=new ConnectionDetector(this);

        // The toggle refreshes the options menu whenever the drawer settles open or closed.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly,R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close) {
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };
        mdrawerly.setDrawerListener(mdrawertoggle);

        // These starting labels do not last: invalidatedrawerlist, called once the click listener
        // is set, clears the adapter and adds the labels for the current login state.
        list_drawer_menu_logedin = new ArrayList<String>();
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");
        add_login = new ArrayAdapter<String>(this,R.layout.drawer_list,  list_drawer_menu_logedin );
        mdrawerlist.setAdapter(add_login);

        mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                ref_fragmant rrr = new ref_fragmant();
                Bundle bb = new Bundle();
                mdrawerlist.getAdapter().getItem(position).toString();
                bb.putString("name", mdrawerlist.getAdapter().getItem(position).toString());
                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();

                android.app.FragmentTransaction ft = fragmangar.beginTransaction();
                ft.commit();

                mdrawerly.closeDrawer(mdrawerlist);

                // Sync runs two independent steps, each needing a connection: the background
                // service starts only if it is not already running, and down_xml runs only when a
                // company name is known, because the company is posted to the server.
                if (mdrawerlist.getAdapter().getItem(position).toString().equals("Update (Sync)")) {
                    if (cd.isConnectingToInternet()) {
                        Toast.makeText(AssetTagModuleActivity.this, "Updating...", Toast.LENGTH_SHORT).show();
                        boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
                        if (!b) {
                            startService(new Intent(AssetTagModuleActivity.this, Service_SyncWithWebDB.class));
                        }
                    }

                    if (cd.isConnectingToInternet()&&currentcompanyname!=null&&!currentcompanyname.equals("")) {
                        down_xml task = new down_xml();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                if (mdrawerlist.getAdapter().getItem(position).toString().equals("Set Default Boot Screen"))
                {
                    // "Set Default Boot Screen" and "Home Screen" use FLAG_ACTIVITY_CLEAR_TOP, so
                    // an existing instance in the task is brought forward and the activities above
                    // it are finished.
                    Intent it=new Intent(AssetTagModuleActivity.this,SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }



                if (mdrawerlist.getAdapter().getItem(position).toString().equals("Home Screen"))
                {
                    Intent it=new Intent(AssetTagModuleActivity.this,ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                // Log out clears "isactive", the stored password and both the user and company
                // preference files, then unregisters push messages for the id read at startup.
                if (mdrawerlist.getAdapter().getItem(position).toString().equals("LOG OUT")
                        ||mdrawerlist.getAdapter().getItem(position).toString().equals("LOG OUT")) {
                    editor.putString("isactive",null).commit();
                    tododb.deleteUserPassword();



                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                    editoruser = prefuser.edit().clear();
                    editoruser.clear();
                    editoruser.commit();


                    // This local shadows the field but opens the same "usercompany" preferences,
                    // so the field sees the cleared values afterwards, including when the company
                    // name is re-read below.
                    SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                    SharedPreferences.Editor editorcompany = compniespreferences.edit();
                    editorcompany.clear();
                    editorcompany.commit();

                    // Unregistering uses idnumber as read in onCreate; this path leaves idnumber
                    // set, and userpass is refreshed only when the drawer is rebuilt at the end of
                    // the click.
                    GCMClientManager pushClientManager = new GCMClientManager(AssetTagModuleActivity.this, "YOUR_GCM_SENDER_ID",idnumber);
                    pushClientManager.UnregisterInBackground();

                    showdialogokmessage("Asset Impi","Log out successful");

                    // Rebuilding the menu makes onCreateOptionsMenu see the deleted password and
                    // switch the profile item back to "Login".
                    invalidateOptionsMenu();

                }

                // Device Information opens DeviceManager whether or not the user is signed in.
                if (mdrawerlist.getAdapter().getItem(position).toString().equals("Device Information"))
                {
                    startActivity(new Intent(AssetTagModuleActivity.this,DeviceManager.class));
                }


                // Opens Mainlogin with "activity" set to "AssetTagModule"; the signed-in drawer
                // shows "LOG OUT" in place of this item.
                if (mdrawerlist.getAdapter().getItem(position).toString().equals("Sign-in")) {
                    Intent it=new Intent(AssetTagModuleActivity.this,Mainlogin.class);
                    it.putExtra("activity","AssetTagModule");
                    startActivity(it);
                }


                // Signup is listed in the signed-out drawer only, so this branch runs only when no
                // password is stored.
                if (mdrawerlist.getAdapter().getItem(position).toString().equals("New User Signup")) {
                    Intent it=new Intent(AssetTagModuleActivity.this,SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                // Without a stored password the user is sent to log in with "activity" set to
                // "org"; when signed in and online, manageorg opens, with "For" set to "New" only
                // when no user type is stored.
                if (mdrawerlist.getAdapter().getItem(position).toString().equals("New Biz Setup")) {
                    if(userpass.equals("")){
                        Intent it=new Intent(AssetTagModuleActivity.this,Mainlogin.class);
                        it.putExtra("activity","org");
                        startActivity(it);
                    }
                    else{

                        if(cd.isConnectingToInternet()){

                            if (userType!=null){
                                Intent ii=new Intent(AssetTagModuleActivity.this,manageorg.class);
                                startActivity(ii);
                            }
                            else {
                                Intent ii = new Intent(AssetTagModuleActivity.this, manageorg.class);
                                ii.putExtra("For", "New");
                                startActivity(ii);
                            }

                        }
                        else{
                            Toast.makeText(AssetTagModuleActivity.this,"No internet connection",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // The company name is re-read after every click because log out may have cleared
                // it, and the drawer is then rebuilt so its labels match the new login state.
                currentcompanyname=compniespreferences.getString("currentcompanyname",null);
                if (currentcompanyname != null
                        && mdrawerlist.getAdapter().getItem(position).toString()
                        .contains(currentcompanyname + " : " + prefuser.getString("type", ""))) {
                }
                invalidatedrawerlist();

            }
        });
        invalidatedrawerlist();


        // Home opens ModulesActivity as a new entry, without the clear-top flag that the drawer's
        // "Home Screen" item uses.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(AssetTagModuleActivity.this,ModulesActivity.class);
                startActivity(it);

            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Setting a second listener replaces the one set just above, so back finishes this
        // activity.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the module saved in offlinedb: "Clock Shaka" opens ManagerMain for a "Manager" and
        // MainActivity otherwise, "EPWP", "Admin" and "Home" open their own screens, an empty name
        // opens ModulesActivity, and any other name does nothing.
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String defaultmodule=offlinedb.getlastDefualtmodule();
                if (!defaultmodule.equals("")&&defaultmodule!=null){
                    if (defaultmodule.equals("Clock Shaka")){

                        if (userType!=null){
                            if (userType.equals("Manager")){
                                Intent it=new Intent(AssetTagModuleActivity.this,ManagerMain.class);
                                startActivity(it);
                            }else {
                                Intent it= new Intent(AssetTagModuleActivity.this,MainActivity.class);
                                startActivity(it);
                            }
                        }else {
                            Intent it= new Intent(AssetTagModuleActivity.this,MainActivity.class);
                            startActivity(it);
                        }

                    }else if(defaultmodule.equals("EPWP")){
                        Intent it=new Intent(AssetTagModuleActivity.this,EPWPModuleActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Admin")){
                        Intent it=new Intent(AssetTagModuleActivity.this,ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Home")){
                        Intent it=new Intent(AssetTagModuleActivity.this,ModulesActivity.class);
                        startActivity(it);
                    }
                }
                else {
                    Intent it=new Intent(AssetTagModuleActivity.this,ModulesActivity.class);
                    startActivity(it);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here fall through to return true so the event is consumed; unknown ids go
        // to the superclass.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:

                // The drawer is toggled by hand here rather than through mdrawertoggle, so the up
                // arrow both opens and closes it.
                boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);

                if (!isdraweropend) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }
                break;
            // The last-sync item only displays the date set in onCreateOptionsMenu, so a tap on it
            // is consumed with no action.
            case R.id.action_lastsync:

                break;

            case R.id.action_manageprofile:

                // When signed out, this item is titled "Login" and opens Mainlogin; when signed in
                // and online, a "Manager" edits their own record in UpdateManager with "Itself"
                // set, and any other type opens manageuserprofile.
                if(userpass.equals("")){
                    Intent it=new Intent(AssetTagModuleActivity.this,Mainlogin.class);
                    it.putExtra("activity","AssetTagModule");
                    startActivity(it);
                }else{
                    if(cd.isConnectingToInternet()){

                        if ("Manager".equals(userType)){
                            Intent ii=new Intent(AssetTagModuleActivity.this, UpdateManager.class);
                            ii.putExtra("Itself","Itself");
                            startActivity(ii);

                        }else {
                            Intent it=new Intent(AssetTagModuleActivity.this,manageuserprofile.class);
                            it.putExtra("activity","AssetTagModule");
                            startActivity(it);
                        }

                    }else{
                        Toast.makeText(AssetTagModuleActivity.this,"No internet connection",Toast.LENGTH_LONG).show();
                    }


                }

                break;

            // When signed in, this item is titled "LOG OUT" in onCreateOptionsMenu. It clears the
            // same preferences as the drawer's LOG OUT and unregisters push messages too. It
            // also resets idnumber and userpass here.
            case R.id.action_refresh:

                editor.putString("isactive",null).commit();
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

                showdialogokmessage("Asset Impi","Log out successful");
                new GCMClientManager(AssetTagModuleActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                idnumber="";
                userpass="";
                invalidatedrawerlist();


                break;
            default:

                return super.onOptionsItemSelected(item);
        }

        return true; // return true if the event was handled
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main,
                menu);
        mainMenu = menu;

        // The menu is rebuilt from the stored password each time: an empty password means signed
        // out, so manage profile becomes "Login" and the log-out item is hidden.
        userpass = tododb.getUserPassword();

        if (userpass.equals("")) {
            MenuItem item1=mainMenu.findItem(R.id.action_manageprofile);
            item1.setIcon(R.drawable.login);
            item1.setTitle("Login");
            MenuItem item=mainMenu.findItem(R.id.action_refresh);
            item.setVisible(false);
        } else {


            // The last-sync item stays hidden unless offlinedb has a non-empty date; when one
            // exists, it is shown as "Last sync:" with the date on the next line.
            MenuItem item1=mainMenu.findItem(R.id.action_lastsync);
            item1.setVisible(false);
            String lastsyncdate=offlinedb.getlastsyncdate();
            if (lastsyncdate!=null&&!lastsyncdate.equals("")){
                item1.setVisible(true);
                String str="Last sync:"+"\n"+lastsyncdate;
                item1.setTitle(str);
            }

            mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
            MenuItem item3=mainMenu.findItem(R.id.action_refresh);
            item3.setVisible(true);
            item3.setIcon(R.drawable.logout);
            item3.setTitle("LOG OUT");
        }

        // A stored user type also shows the log-out item, even with no saved password, and an
        // "Admin" loses the manage profile item.
        userType=prefuser.getString("type", null);
        if (userType!=null){
            MenuItem item2=mainMenu.findItem(R.id.action_refresh);
            item2.setVisible(true);
            item2.setIcon(R.drawable.logout);
            item2.setTitle("LOG OUT");

            if(userType.equals("Admin")){
                mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows a dialog whose single "Ok" button only dismisses it; the call does not block, so code
     * after it runs at once.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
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
     * Looks up the company logo by the name stored under "appComapnyName" in "appcompany" and sets
     * it as the action bar icon; the first column of the matching row holds the logo as Base64
     * text.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // Escape single quotes so the stored name cannot alter the query
        String safeIconname = iconname != null ? iconname.replace("'", "''") : null;
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeIconname+"'");

        // A null cursor or a null logo leaves icon as "", so the fallback below shows toggle_icon;
        // a missing row sets that same fallback here.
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

            if (!icon.equals("") && !icon.equals("N/A")) {
                // The logo is Base64-decoded to bytes and then to a Bitmap; "" and "N/A" both mean
                // no logo and fall back to toggle_icon.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);


                getActionBar().setIcon(d);

                if (iconname != null && !iconname.equals("")) {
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
     * Rebuilds the drawer labels from the stored password; onItemClick dispatches on these exact
     * strings, so a renamed label needs the same change there.
     */
    private void invalidatedrawerlist() {
        userpass=tododb.getUserPassword();
        // Signed out, the list is Sign-in, New User Signup, Set Default Boot Screen, Home Screen
        // and Device Information; "New Biz Setup" is added when no type is stored or the type is
        // "Private User" or "Admin".
        if (userpass.equals("")) {
            add_login.clear();
            add_login.add("Sign-in");
            add_login.add("New User Signup");
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            if(userType!=null){
                if(userType.equals("Private User")||userType.equals("Admin")){
                    add_login.add("New Biz Setup");
                }
            }
            else {
                add_login.add("New Biz Setup");
            }
            add_login.notifyDataSetChanged();
        }else{
            // Signed in, log out and sync come first, then the identity row, then the same
            // navigation items under the same "New Biz Setup" rule.
            add_login.clear();
            add_login.add("LOG OUT");
            add_login.add("Update (Sync)");

            // The identity row has the form "company : type : id", for example "Acme : Manager :
            // 42". Managers show managerid and everyone else shows userid. Without a current
            // company the row is just "type : id".
            currentcompanyname = this.compniespreferences.getString("currentcompanyname", null);

            if (currentcompanyname != null) {
                if(prefuser.getString("type", "").equals("Manager")){
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") +" : "+prefuser.getString("managerid", ""));
                }
                else
                {
                    add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") +" : "+prefuser.getString("userid", ""));
                }
            } else {
                add_login.add(prefuser.getString("type", "") +" : "+prefuser.getString(prefuser.getString("type", "").equals("Manager") ? "managerid" : "userid", ""));
            }
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            if (userType!=null) {
                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            }
            else {
                add_login.add("New Biz Setup");
            }
        }
    }

    /**
     * Marks the drawer row at position as checked and does nothing before the list exists.
     */
    private void selectItem(int position) {

        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mdrawertoggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mdrawerly.isDrawerOpen(mdrawerlist);

        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Sets the default button's top icon from the default module in offlinedb; when no module is
     * saved, the home icon is shown.
     */
    public void setDefaultScreen() {
        String homeactivity = getIntent().getStringExtra("activity");
        // With the "activity" extra set to "home", EPWP uses moatsamlll, and with no extra it uses
        // epwp_deafult; any other extra value leaves the icon from the layout.
        if (homeactivity != null) {
            if (homeactivity.equals("home")) {
                String defaultmodule=offlinedb.getlastDefualtmodule();
                if (!defaultmodule.equals("")&&defaultmodule!=null){
                    if (defaultmodule.equals("Clock Shaka")){
                        btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.clockshaka_default, 0, 0);
                    }
                    else if (defaultmodule.equals("EPWP")){
                        btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.moatsamlll, 0, 0);
                    }
                    else if (defaultmodule.equals("Admin")){
                        btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.admin_default, 0, 0);
                    }
                    else if (defaultmodule.equals("Home")){
                        btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.home, 0, 0);
                    }
                }else {
                    btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.home, 0, 0);
                }
            }
        }else {
            String defaultmodule=offlinedb.getlastDefualtmodule();
            if (!defaultmodule.equals("")&&defaultmodule!=null){
                if (defaultmodule.equals("Clock Shaka")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.clockshaka_default, 0, 0);
                }
                else if (defaultmodule.equals("EPWP")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.epwp_deafult, 0, 0);
                }
                else if (defaultmodule.equals("Admin")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.admin_default, 0, 0);
                }
                else if (defaultmodule.equals("Home")){
                    btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.home, 0, 0);
                }
            }else {
                btndefault.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.home, 0, 0);
            }
        }
    }

    /**
     * Downloads the user XML for the current company in three steps: onPreExecute reads the user
     * type on the UI thread, doInBackground posts the request and keeps the reply in message, and
     * onPostExecute saves the reply and reloads from it on the UI thread.
     */
    class down_xml extends AsyncTask<Void, Void, String> {

        /**
         * Written by doInBackground and read by onPostExecute; it stays null when the request
         * fails or the reply has no body.
         */
        String message;
        String userTypeInSync="";

        public void stringtodoc() throws IOException,
                ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // Keep external entities out of the downloaded document where the parser allows it
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                Log.e("Error", "XML feature not supported: " + e.toString());
            }

            DocumentBuilder builder;
            try {
                builder = factory.newDocumentBuilder();
                // A parse failure is logged and then thrown out of this method.
                d1 = builder.parse(new InputSource(new StringReader(message)));
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }
            // The parsed document replaces the file at this path, and XmlParase writes it as
            // UTF-8.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }

            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml",
                    "utf-8");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs only for a non-empty response. The old userslist5.xml is deleted once the new
            // one has parsed, before it is written. The GlobalData lists are then reloaded from the
            // files. Any failure along the way is logged, and the remaining loads are skipped.
            if (message != null&&!message.equals("")) {
                try {
                    stringtodoc();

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
            // The URL is the postreceiverurl string resource with the script name appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
            String usertypecode = "";
            // The type maps to a server code: "Admin" sends "4", "Manager" sends "3", and any
            // other type, such as "Private User", sends "1"; with no stored type the code stays
            // "".
            if (userTypeInSync!=null) {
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
            //Therefore we use only the web page URL as the parameter of the
            // HttpPost argument
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
                    2);

            // The three form fields are the id read in onCreate, the type code and the company
            // name; the list grows past its initial capacity of 2.
            nameValuePair.add(new BasicNameValuePair("idnumber",
                    idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType",
                    (usertypecode)));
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

                // A failed request is only logged, so message keeps its old value and, when that
                // is null, onPostExecute skips the file update.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // Trimming keeps surrounding whitespace out of the parser and makes a
                    // whitespace-only reply count as empty in onPostExecute.
                    message = EntityUtils.toString(resEntity).trim();

                }

            } catch (Exception e) {

                Log.e("error", e.getMessage());
            }


            // The returned result is always empty; onPostExecute reads the reply from message
            // instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The type is read fresh here, rather than taken from the activity's userType, so a
            // sign-in or log out since startup is reflected in the request.
            SharedPreferences prefuserForSync=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();
            userTypeInSync=prefuserForSync.getString("type", null);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The offline database opened in onCreate is closed together with the activity.
        offlinedb.close();
    }
    /**
     * Scans every running service that ActivityManager reports and compares fully qualified class
     * names, returning true on the first match and false if none matches.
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
}
