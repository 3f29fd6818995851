package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import com.baidu.location.LocationClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
    String userType;
    String currentcompanyname;
    public LocationClient mLocationClient;
    SharedPreferences.Editor editoruser;
    String userpass;
    SharedPreferences prefuser;
    private Menu mainMenu;
    SharedPreferences.Editor editor;
    String idnumber;
    ConnectionDetector cd;
    GPSTracker gps;

    TextView txtClockInTIMEDATE;
    TextView txtClockInToday;
    TextView txtClockOutTIMEDATE;
    TextView txtLmonthCmonth;
    TextView txtLmonthCmonthLayout1;
    TextView txtcurrentclockin;
    TextView txtcurrentjobcardsection;
    TextView txtjobcardcount;
    TextView txtmyjobcardssec;
    TextView txttimediff;
    TextView txttimer;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    String myDate;
    Button manullock;
    private Button loginwithfinger;
    public Thread myThread;

    /**
     * Ticks once per second on its own thread, calling doWork and then sleeping 1000 ms, until
     * stopThread is called. Any exception other than an interrupt is swallowed, so one failed tick
     * does not end the clock.
     */
    class CountDownRunner implements Runnable {
        private volatile boolean running = true;

        @Override
        public void run() {
            while (running) {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        doWork();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag is what ends the inner loop, because sleep
                        // clears the flag when it throws.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Clears running before interrupting so the outer loop also exits once the inner one ends.
         * It interrupts whatever thread the myThread field holds at call time, so that field must
         * still point at this runner's thread.
         */
        public void stopThread() {
            running = false;
            myThread.interrupt();
        }
    }

    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;

    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ArrayAdapter<String> add_login;

    DrawerLayout mdrawerly;
    ActionBarDrawerToggle mdrawertoggle;

    boolean islogin;

    ListView mdrawerlist;

    private void selectItem(int position) {
        if (mdrawerlist != null) {
            mdrawerlist.setItemChecked(position, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // offlinedb is closed here, so it must not be used after destroy.
        offlinedb.close();
        flag = false;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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

    private void setIcon() {
        String icon = "";
        String iconname = null;

        SharedPreferences prefapplogocompany;
        prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", 0);
        prefapplogocompany.edit();

        iconname = prefapplogocompany.getString("appComapnyName", null);

        // Escape quotes so the company name cannot break out of the SQL literal
        String safeIconname = iconname == null ? null : iconname.replace("'", "''");
        // A company name such as Joe's is sent as Joe''s.
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeIconname + "'");

        // With no matching row, the default icon and blank title are set here and icon stays "",
        // so the check below sets the same defaults again.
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

        // The logo is stored as Base64 text, and both "" and "N/A" mean no logo and fall back to
        // the default icon. The company name becomes the title only when a logo is shown.
        if (icon != null) {
            if (icon.equals("") || icon.equals("N/A")) {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);
            } else {

                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                if (iconname != null && !iconname.equals("")) {
                    getActionBar().setTitle(iconname);
                }
            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.toggle_icon);
        }

    }

    /**
     * TimerStart always creates the timer and the task together, so checking only startTimer is
     * enough to cancel both.
     */
    public void TimeStop() {
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;

            startTask.cancel();
            startTask = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        setDefaultScreen();
        // userType here still holds the value from the previous read; it is refreshed from
        // prefuser a few lines below.
        if (userType != null) {
            Drawable imgResource;
            if (userType.equals("Private User")) {
                imgResource = getResources().getDrawable(R.drawable.add_business);
                imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                        imgResource.getIntrinsicHeight());
                manullock = (Button) findViewById(R.id.buttonclock);
                manullock.setCompoundDrawables(null, imgResource, null, null);
            } else {
                imgResource = getResources().getDrawable(R.drawable.adminmod);
                imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                        imgResource.getIntrinsicHeight());
                manullock = (Button) findViewById(R.id.buttonclock);
                manullock.setCompoundDrawables(null, imgResource, null, null);
            }

        }

        // Stopping before starting makes each resume restart the sync service rather than leave an
        // earlier instance running. This happens only while a connection is available.
        if (cd.isConnectingToInternet()) {
            stopService(new Intent(this, Service_SyncWithWebDB.class));
            startService(new Intent(this, Service_SyncWithWebDB.class));
        }
        String tempstr = prefuser.getString("type", null);
        idnumber = prefuser.getString("userid", null);
        userType = prefuser.getString("type", null);
        invalidateOptionsMenu();

        if (idnumber != null && !idnumber.equals("")) {
            updateDashboard();
        }
        invalidatedrawerlist();
        if (tempstr != null && !tempstr.equals("")) {
            if (tempstr.equals("Manager")) {
            }
        }

        if (mdrawerlist != null) {
            mdrawerlist.setSelection(0);
        }


        // Push registration happens only for signed-in "User" and "Private User" roles; other
        // roles skip it.
        if (idnumber != null && !idnumber.equals("") && userType != null && (userType.equals("User") || userType.equals("Private User"))) {
            GCMClientManager pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID", idnumber);
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration) {
                    Log.d("Registration id", registrationId);
                }

                @Override
                public void onFailure(String ex) {
                    super.onFailure(ex);
                }
            });
        }
        // Takes one immediate fix from GPSTracker when fine location is already granted; otherwise
        // permission is requested instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            gps = new GPSTracker(this);
            Location location = gps.getLocation();
            gps.getLatitude();
            gps.getLongitude();
            if (location != null) {
                updateLoc(location);
            }
        } else {
            checkLocationPermission();
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();

        startLocationUpdates();
    }

    /**
     * Rebuilds the drawer entries from the stored password, where an empty one means signed out.
     * The order of the entries sets each item's list position.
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
            if (userType != null) {
                if (userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            } else {
                add_login.add("New Biz Setup");
            }
            add_login.notifyDataSetChanged();

            add_login.notifyDataSetChanged();
            manullock.setVisibility(View.VISIBLE);
            manullock.setEnabled(true);
            loginwithfinger.setEnabled(true);
            loginwithfinger.setVisibility(View.VISIBLE);
        } else {
            add_login.clear();
            add_login.add("LOG OUT");
            add_login.add("Sync (Update)");
            add_login.add("Sync test");
            currentcompanyname = compniespreferences.getString("currentcompanyname", null);
            if (currentcompanyname != null) {
                add_login.add(currentcompanyname + " : " + prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
            } else {
                add_login.add(prefuser.getString("type", "") + " : " + prefuser.getString("userid", ""));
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
            add_login.add("Backup DB to Server");
            add_login.notifyDataSetChanged();

            // Signed-in users lose both sign-in buttons. Only Admin and Private User get the clock
            // button back, and the fingerprint button stays disabled.
            manullock.setEnabled(false);
            loginwithfinger.setEnabled(false);

            if (userType != null) {
                if (userType.equals("Admin")) {
                    manullock.setVisibility(View.VISIBLE);
                    manullock.setEnabled(true);
                } else if (userType.equals("Private User")) {
                    manullock.setVisibility(View.VISIBLE);
                    manullock.setEnabled(true);
                }
            }
        }
    }

    boolean flag;
    private long exitTime;
    Handler startHandler;
    private Timer startTimer;
    private TimerTask startTask;

    public void TimerStart() {
        startTimer = new Timer();
        // The Handler binds to the looper of the thread calling TimerStart, so the location
        // request runs there rather than on the Timer's background thread. Call this from a thread
        // that has a Looper.
        startHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(android.os.Message msg) {
                mLocationClient.requestLocation();
                super.handleMessage(msg);
            }
        };
        startTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                startHandler.sendMessage(message);
            }
        };
        // First run comes after 5000 ms, then every 5000 ms until TimeStop cancels it.
        startTimer.schedule(startTask, 5000, 5000);    //定时器开启
    }

    public void exitApplication() {
        // The first press, or any press more than 2000 ms after the previous one, only shows a
        // toast and records the time. A second press within 2000 ms ends the process. exitTime
        // starts at 0, so the very first press always shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "Press again to exit",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            flag = false;
            finish();
            System.exit(0);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        // The password read here is cached in userpass, which onOptionsItemSelected uses to choose
        // between the login and profile screens.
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
            if (lastsyncdate != null && !lastsyncdate.equals("")) {
                item.setVisible(true);
                String str = "Last sync:\n" + lastsyncdate;
                item.setTitle(str);
            }
            item = mainMenu.findItem(R.id.action_manageprofile);
            item.setTitle("Manage Profile");

            item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");
        }
        userType = prefuser.getString("type", null);
        // Any stored role shows LOG OUT, even when the password check above hid it. Admin also
        // loses Manage Profile.
        if (userType != null) {
            MenuItem item = mainMenu.findItem(R.id.action_refresh);
            item.setVisible(true);
            item.setIcon(R.drawable.logout);
            item.setTitle("LOG OUT");
            if (userType.equals("Admin")) {
                item = mainMenu.findItem(R.id.action_manageprofile);
                item.setVisible(false);
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnval = true;
        int id = item.getItemId();
        boolean drawerOpen = false;
        switch (id) {
            case android.R.id.home:
                drawerOpen = mdrawerly.isDrawerOpen(mdrawerlist);

                if (!drawerOpen) {
                    mdrawerly.openDrawer(mdrawerlist);
                } else {
                    mdrawerly.closeDrawer(mdrawerlist);
                }

                break;

            case R.id.action_manageprofile:
                if (userpass.equals("")) {

                    Intent it = new Intent(MainActivity.this, Mainlogin.class);
                    it.putExtra("activity", "login");

                    SharedPreferences prefclockin1 = getApplicationContext().getSharedPreferences("currentClockinfo", 0);
                    SharedPreferences.Editor editor = prefclockin1.edit();

                    // Resets the shared clock-in record before login and leaves Clockout as
                    // "false".
                    editor.putString("clockdate", "00:00:00");
                    editor.putString("clocktime", "00:00:00");
                    editor.putString("Clockout", "false");
                    editor.commit();

                    startActivity(it);
                } else {
                    // Profile management needs a connection; offline it only shows a toast.
                    if (cd.isConnectingToInternet()) {
                        Intent it = new Intent(MainActivity.this, manageuserprofile.class);
                        it.putExtra("activity", "login");
                        startActivity(it);
                    } else {
                        Toast.makeText(MainActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.action_refresh:
                this.editor.putString("isactive", null);
                // Deleting the stored password first makes invalidatedrawerlist below read an
                // empty password and build the signed-out list.
                tododb.deleteUserPassword();
                // From here on prefuser points at the "uerid" file, so every later read of type
                // and userid in this activity uses that file.
                prefuser = getApplicationContext().getSharedPreferences("uerid", 0);
                editoruser = prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                // These locals shadow the compniespreferences and editorcompany fields. Only the
                // "usercompany" file is cleared; the fields keep their previous values.
                SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", 0);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();

                // Unregistration runs while idnumber still holds the signed-in id. It is cleared
                // to "" a few lines below, so this call must stay before that.
                GCMClientManager pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID", idnumber);
                pushClientManager.UnregisterInBackground();

                showdialogokmessage("Clock shaka", "Log out successful");
                islogin = false;
                idnumber = "";
                userpass = "";
                invalidateOptionsMenu();
                invalidatedrawerlist();
                Drawable imgResource;
                manullock.setVisibility(View.VISIBLE);
                imgResource = getResources().getDrawable(R.drawable.adminmod);
                imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                        imgResource.getIntrinsicHeight());

                manullock.setCompoundDrawables(null, imgResource, null, null);

                txtClockInTIMEDATE.setText("00:00:00");
                txtClockOutTIMEDATE.setText("00:00:00");
                txtClockInToday.setText("00:00:00");
                txtLmonthCmonthLayout1.setText("L-Mth: 00 Wk5:00 Wk4: 00 Wk3: 00 Wk2: 00 Wk1: 00 C-Wk0: 00 C-mth: 000");
                txtLmonthCmonth.setText("L-Mth: 00 Wk5:00 Wk4: 00 Wk3: 00 Wk2: 00 Wk1: 00 C-Wk0: 00 C-mth: 000");
                txttimediff.setText("00:00:00");
                txttimer.setText("00:00:00");
                txtcurrentclockin.setText("00:00:00\n00:00:00");
                txtjobcardcount.setText("00");
                txtmyjobcardssec.setText("UA: 00 P: 00 A:00");
                txtcurrentjobcardsection.setText("PT:0 AT:0 = 00%");

                SharedPreferences prefclockin = getApplicationContext().getSharedPreferences("currentClockinfo", 0);
                SharedPreferences.Editor editor11 = prefclockin.edit();

                editor11.putString("clockdate", "00:00:00");
                editor11.putString("clocktime", "00:00:00");
                editor11.putString("clocktime", "00:00:00");
                // Logout marks the clock as stopped with Clockout "true", while opening the login
                // screen writes "false".
                editor11.putString("Clockout", "true");
                editor11.commit();
                manullock.setEnabled(true);
                loginwithfinger.setEnabled(true);
                loginwithfinger.setVisibility(View.VISIBLE);
                break;

            default:
                returnval = super.onOptionsItemSelected(item);
                break;

        }
        return returnval;
    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Location location;
        switch (requestCode) {
            // Codes 3 and 4 both take a fresh GPS fix and handle it the same way.
            case 3:
                gps = new GPSTracker(this);
                location = gps.getLocation();
                if (location != null) {
                    updateLoc(location);
                }
                break;
            case 4:
                gps = new GPSTracker(this);
                location = gps.getLocation();
                if (location != null) {
                    updateLoc(location);
                }
                break;
            case 5:
                final async_getjobcardstat mgetjobcardstat = new async_getjobcardstat();
                mgetjobcardstat.execute();
                break;
            // 20 is the return from sign-in. It rereads the user id and role, then restores the
            // dashboard and any running clock.
            case 20:
                invalidatedrawerlist();
                invalidateOptionsMenu();
                idnumber = prefuser.getString("userid", null);
                userType = prefuser.getString("type", null);
                getIntent().getStringExtra("activity");
                userType = prefuser.getString("type", null);
                if (userType.equals("Private User")) {
                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "login");
                    startActivity(it);
                }
                if (requestCode == 6) {
                    Intent it = new Intent(this, Mainlogin.class);
                    it.putExtra("activity", "login");
                    startActivity(it);
                }
                Drawable imgResource;
                if (userType.equals("Private User")) {
                    imgResource = getResources().getDrawable(R.drawable.add_business);
                    imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                            imgResource.getIntrinsicHeight());
                    manullock.setCompoundDrawables(null, imgResource, null, null);
                } else {
                    imgResource = getResources().getDrawable(R.drawable.adminmod);
                    imgResource.setBounds(0, 0, imgResource.getIntrinsicWidth(),
                            imgResource.getIntrinsicHeight());
                    manullock.setCompoundDrawables(null, imgResource, null, null);

                }
                if (idnumber != null && !idnumber.equals("")) {
                    islogin = true;
                    updateDashboard();
                    String prefname;
                    if (userType.equals("Private User")) {
                        // Private users get one file per id, other roles one per role and id. For
                        // example, type "User" with id "42" gives "currentclockininfoUser42".
                        prefname = "currentclockininfoPrivate" + idnumber;
                    } else {
                        prefname = "currentclockininfo" + userType + idnumber;
                    }
                    SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, 0);
                    prefclockin.edit();
                    if (prefclockin != null) {
                        myDate = prefclockin.getString("currentclockintime", "00:00:00");
                        String date1 = prefclockin.getString("clockdate", "00:00:00");
                        String time = prefclockin.getString("clocktime", "00:00:00");
                        String role = prefclockin.getString("userid", "0");
                        String comapny = prefclockin.getString("company", "0");

                        // The running clock resumes only when the saved state is not clocked out
                        // and was written for this same user id and the current company. Any
                        // mismatch stops an existing ticker instead.
                        if (prefclockin.getString("Clockout", "false").equals("false") && role.equals(idnumber) && comapny.equals(currentcompanyname)) {
                            // "00:00:00" is the stored marker for no active clock-in, so only a
                            // real time starts the ticker.
                            if (!myDate.equals("00:00:00")) {

                                myThread = null;

                                Runnable runnable = new CountDownRunner();
                                myThread = new Thread(runnable);
                                myThread.start();
                                txtcurrentclockin.setText(time + "\n" + date1);

                            } else if (myDate.equals("00:00:00")) {
                                txtcurrentclockin.setText("00:00:00\n00:00:00");
                                txttimer.setText("00:00:00");
                            }

                        } else {
                            if (myThread != null) {
                                myThread.interrupt();
                                myThread = null;
                                txttimer.setText("00:00:00");
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Uses GPS when that provider is on, otherwise falls back to network location.
     */
    private void LocationInit() {
        // 获取LocationManager
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            Toast.makeText(MainActivity.this, "GPS Location", Toast.LENGTH_SHORT).show();
            GpsLocationInit();
        } else {
            Toast.makeText(MainActivity.this, "Net Location", Toast.LENGTH_SHORT).show();
            NetLocationInit();
        }


    }

}
