/*
 * Synchronises the app's offline SQLite data with a set of PHP web services in three passes:
 * general data through getData, users through getUserSyncData and jobcards through getSyncJobcard.
 * Each sync button resets the shared progressBarStatus and fileSize, shows a spinner and starts a
 * thread. The pass runs its body once and returns 100, then the UI thread stores the sync time
 * through saveSyncStatus and checkSyncStatus, and the activity relaunches itself. An upload clears
 * a table's flag columns only when the reply's data field contains Success, so rows that fail are
 * sent again next time. Downloads insert or update rows by a timestamp-based key.
 */
package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.VehicleSevice;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import java.util.Calendar;
import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import garrifen.com.co.fgtit.service.JSONParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import android.widget.Toast;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MenuItem;
import garrifen.com.android.Notification.SharedPrefManager;


/**
 * Activity behind the manual sync screen. Its fields hold session details that onCreate reads once
 * from preferences: user id, user type, company and build version. Every pass puts these into its
 * requests. The fields also hold per-pass state that the worker threads and the UI thread both
 * touch: progressBarStatus, fileSize, syncTypeflag and progressBar. Starting a second pass while
 * one is running resets those same fields and replaces progressBar. The first thread's completion
 * code then dismisses the newer dialog and records the newer type.
 */
public class FullSyncActivity extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Shared by every sync thread on this screen. Each sync button sets it back to 0 before its
     * thread starts.
     */
    private int progressBarStatus = 0;
    /**
     * Loop guard shared by getData, getUserSyncData and getSyncJobcard. It is a long compared with
     * 100. The value 1000 written at the end of a pass is simply a number at or above 100, and any
     * such value would end the loop the same way. The automatic pass started from onCreate depends
     * on the initial value of 0, because that path does not reset the field before it starts its
     * thread.
     */
    private long fileSize = 0;
    Button btnStartProgress, btnSyncJobcard, btnSyncUsers, btnSyncSummary, btnStopSync;
    /**
     * imei and deviceinfo are filled by whichever pass, or inserttosynclog, first runs with
     * READ_PHONE_STATE granted. Below API level 29, deviceinfo becomes model@IMEI. From level 29
     * on, imei holds the Android ID and deviceinfo holds only the model. If the permission is
     * missing, both keep their earlier values, so the log can carry an empty imei and a null
     * deviceinfo. buildversion comes from the usercompany preferences and may be null. The upload
     * blocks declare local variables named message that hide this field.
     */
    String message = "", imei = "", buildversion = "";
    ProgressDialog progressBar;
    String userid = "";
    /**
     * Request code passed to ActivityCompat.requestPermissions when READ_PHONE_STATE is missing.
     * Every pass checks the permission again when it starts. Once the user grants it, the next
     * pass reads the device identifiers, and the pass that asked goes on without them.
     */
    public final int REQUEST_READ_PHONE_STATE = 21;
    TextView txt_syncdatetime, txt_user_syncdatetime, txt_jobcard_syncdatetime, txt_companyName;
    /**
     * currentRoledata is built once in onCreate as type*company*id*, for example Manager*X*12*,
     * and most download requests send it as role_data. syncTypeflag names the pass started last:
     * "other", "user" or "jobcard". It picks the row that saveSyncStatus writes and the label that
     * checkSyncStatus refreshes. sync is the launching intent's "sync" extra. The value "1" starts
     * the general pass at once and makes back navigation open ModulesActivity.
     */
    String idnumber = "", userType = "", currentRoledata = "", syncTypeflag = "", sync = "", strDate1;
    TodoDBClass tododb;
    ConnectionDetector cd;
    OfflineDBClass db;

    ImageView img_synccheck, img_user_synccheck, img_jobcard_synccheck;
    Calendar cal;
    String caldate;
    String caltime;
    String deviceinfo;

    /**
     * syncStaus is set to "1" by saveSyncStatus just before it inserts a status row.
     * currentcompanyname is shown in the header and placed inside currentRoledata. It is also used
     * to look up the company's web id for the sync log row.
     */
    String syncStaus = "0", currentcompany, currentcompanyname;
    boolean isComapnyAssigned;
    SharedPreferences prefcompany;
    SharedPreferences.Editor editorcompany;
    private SharedPreferences compniespreferences;
    int company, user;
    Message msg;
    /**
     * strSyncDate keeps the time last written by saveSyncStatus, in dd-MM-yyyy hh:mm:ss aa form.
     * strSyncDateTime keeps the value checkSyncStatus read last, whichever of the three sync types
     * that read was for.
     */
    String strSyncDate = "", strSyncDateTime = "";
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    boolean syncflag = false;

    /**
     * Reads session data from preferences, seeds the role table, binds the views and shows the
     * stored sync times. It then either starts the general pass at once, when the sync extra is
     * "1", or only wires the buttons. The order matters: db and the label views must exist before
     * checkSyncStatus runs. currentRoledata must be built before any pass starts, because every
     * pass reads it as it goes.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_sync);

        // The action bar shows only the left-arrow icon and no title. The home button is enabled
        // so that onOptionsItemSelected can treat a tap on the icon as back. setIcon sets the same
        // look again on every onResume.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        btnStartProgress = findViewById(R.id.btnStartProgress);
        // sync becomes "" when the intent carries no extras, so only an explicit "1" extra starts
        // the automatic pass and changes what back does.
        if (getIntent().getExtras() != null) {
            sync = getIntent().getStringExtra("sync");
        } else {
            sync = "";
        }
        // The three helpers are created before anything reads them. The string returned by this
        // first getRoleSessionInfo call is not kept; each pass calls the method again when it
        // needs the session string.
        tododb = new TodoDBClass(FullSyncActivity.this);
        cd = new ConnectionDetector(FullSyncActivity.this);
        db = new OfflineDBClass(FullSyncActivity.this);
        tododb.getRoleSessionInfo();

        // Seeds tbl_role with four role names when the table is empty, so a fresh install has the
        // Admin, Manager, User and Private User rows before any data is synced. The cursor is only
        // used for the count and is closed right after.
        Cursor c1 = db.getRoleTable();
        if (c1.getCount() == 0) {
            db.insertIntotbl_role("Admin");
            db.insertIntotbl_role("Manager");
            db.insertIntotbl_role("User");
            db.insertIntotbl_role("Private User");
        }
        c1.close();
        // prefcompany, editorcompany and compniespreferences all point at the same usercompany
        // preferences file, and editorcompany ends up as the editor of compniespreferences. The
        // current company, its name, the company-assigned flag and the build version are all read
        // from this file below.
        prefcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = prefcompany.edit();
        prefcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = prefcompany.edit();
        // The user's identity comes from the uerid preferences file. userid is preferred, and
        // managerid is used when no userid is stored, so a manager session still gets an id. Both
        // can be absent, leaving idnumber null. A null id then appears as the text null in
        // currentRoledata and as a null userid in the sync log row.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }

        userType = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        buildversion = compniespreferences.getString("buildversion", null);
        // The view lookups must finish before checkSyncStatus runs, because that method writes
        // into the three date labels and their check icons.
        btnStartProgress = findViewById(R.id.btnStartProgress);
        btnSyncJobcard = findViewById(R.id.btnSyncJobcard);
        btnSyncUsers = findViewById(R.id.btnSyncUser);
        btnSyncSummary = findViewById(R.id.btnSyncSummary);
        btnStopSync = findViewById(R.id.btnStopSync);
        txt_syncdatetime = findViewById(R.id.txt_syncDatetime);
        txt_user_syncdatetime = findViewById(R.id.txt_user_syncDatetime);
        txt_jobcard_syncdatetime = findViewById(R.id.txt_jobcard_syncDatetime);

        img_synccheck = findViewById(R.id.img_Synccheck);
        img_user_synccheck = findViewById(R.id.img_user_Synccheck);
        img_jobcard_synccheck = findViewById(R.id.img_jobcard_Synccheck);
        txt_companyName = findViewById(R.id.txt_companyName);

        txt_companyName.setText(currentcompanyname);

        // Fills each type's date label and check icon from tbl_syncstatus. A type with no stored
        // row keeps whatever text the layout gives its label. validate later reads an empty label
        // as a sign that the type has never been synced, and that decides whether saveSyncStatus
        // inserts a row or updates one.
        checkSyncStatus("jobcard");
        checkSyncStatus("user");
        checkSyncStatus("other");
        // Uses += on a field that starts as "", so the field ends up holding exactly one copy of
        // the joined string, for example Manager*X*12*. A null user type, company name or id turns
        // into the literal text null inside the string.
        currentRoledata += userType + "*" + currentcompanyname + "*" + idnumber + "*";

        if (idnumber != null && !idnumber.equals("")) {
        }

        // Automatic general pass for launches that carry sync="1". Unlike the button version, it
        // only dismisses the dialog when it finishes. It does not save a sync status and does not
        // relaunch the activity. Its Stop Sync button only hides the dialog, and the thread keeps
        // running getData to the end.
        if (sync.equals("1")) {
            progressBar = new ProgressDialog(FullSyncActivity.this);
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.setMessage("Data is syncing ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Sync",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar.dismiss();
                        }
                    });
            progressBar.show();
            // getData runs off the UI thread because it makes many blocking HTTP requests and
            // database writes. Running it on the main thread would freeze the screen for the whole
            // pass.
            new Thread(new Runnable() {
                public void run() {
                    // Poll the sync step until it reports completion
                    while (progressBarStatus < 10) {
                        // getData returns 100 after one pass, so this loop calls it once and then
                        // sleeps one second before it re-checks the condition and exits.
                        progressBarStatus = getData();

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The condition holds whenever the loop ends, since getData only returns 100.
                    // The two-second pause keeps the spinner visible briefly before it is
                    // dismissed.
                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressBar.dismiss();
                    }
                }
            }).start();
        } else {
            addListenerOnButton();
        }

        // Attaches the button handlers after the automatic pass thread has started, so the buttons
        // stay usable while that pass runs in the background.
        addListenerOnButton();
    }

    /**
     * super.onBackPressed finishes the activity first. When the screen was opened for an automatic
     * sync, ModulesActivity is started next, so back leads to the modules screen and not to
     * whatever screen launched this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (sync.equals("1")) {
            Intent it = new Intent(FullSyncActivity.this, ModulesActivity.class);
            startActivity(it);
        }
    }

    /**
     * Restarts VehicleSevice, then attaches five button handlers. The three sync handlers share
     * one pattern. Each sets syncTypeflag, resets progressBarStatus and fileSize, shows a spinner
     * that cannot be cancelled by touch or back, and runs its pass on a new thread. When the pass
     * finishes, the UI thread dismisses the spinner and saves the status, then the activity
     * finishes and starts again with its own intent.
     */
    public void addListenerOnButton() {
        // Stopping the service before starting it makes it go through a fresh start every time the
        // handlers are attached. It is not left running on from an earlier start.
        stopService(new Intent(this, VehicleSevice.class));
        startService(new Intent(this, VehicleSevice.class));


        // Opens SyncSummaryActivity and leaves all sync state as it is.
        btnSyncSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(FullSyncActivity.this, SyncSummaryActivity.class);
                startActivity(it);
            }
        });
        // Hides the current dialog, if one was created, and closes the screen. It does not
        // interrupt a pass thread that is already running; that thread carries on with its HTTP
        // work after the activity finishes.
        btnStopSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }
                finish();
            }
        });
        // Jobcard pass. syncTypeflag "jobcard" makes saveSyncStatus write the jobcard status row
        // and makes checkSyncStatus refresh the jobcard label.
        btnSyncJobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                syncTypeflag = "jobcard";
                // Both resets are needed before each run. progressBarStatus must be below 10 for
                // the poll loop to call the pass at all. fileSize must be below 100, or the pass
                // skips every step and returns at once.
                progressBarStatus = 0;
                fileSize = 0;
                // A new dialog is built on every tap and stored in the field. The completion code
                // and the Stop Sync handler therefore act on the most recent dialog.
                progressBar = new ProgressDialog(FullSyncActivity.this);
                progressBar.setCancelable(false);
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.setMessage("Jobcard is syncing ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Stop Sync dismisses the dialog and records a sync time for the jobcard type at
                // once. The background thread keeps running getSyncJobcard to the end, and its
                // completion path records the time again and relaunches the screen.
                progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Sync",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                progressBar.dismiss();
                                saveSyncStatus();
                                checkSyncStatus(syncTypeflag);
                            }
                        });
                progressBar.show();
                // Worker thread for the jobcard pass. Because getSyncJobcard returns 100, the poll
                // loop calls it only once.
                new Thread(new Runnable() {
                    public void run() {

                        while (progressBarStatus < 10) {

                            progressBarStatus = getSyncJobcard();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached after every pass, because the loop exits only once
                        // getSyncJobcard has returned 100.
                        if (progressBarStatus >= 100) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // the dialog and the sync date labels belong to the UI thread
                            runOnUiThread(new Runnable() { public void run() {
                                progressBar.dismiss();
                                saveSyncStatus();
                                checkSyncStatus(syncTypeflag);
                            } });
                            // finish and startActivity(getIntent()) run on the worker thread right
                            // after the UI task is posted. The relaunch rebuilds the screen, and
                            // its labels are read again from tbl_syncstatus. The intent keeps its
                            // original extras, so a screen first opened with sync="1" runs the
                            // automatic general pass again after the relaunch.
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }).start();

            }
        });
        // User pass. It follows the jobcard pattern with syncTypeflag "user" and getUserSyncData.
        btnSyncUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set first so that a Stop Sync tap or the completion code records the
                // user status row and not the row of an earlier pass.
                syncTypeflag = "user";
                progressBarStatus = 0;
                fileSize = 0;
                progressBar = new ProgressDialog(FullSyncActivity.this);
                progressBar.setCancelable(false);
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.setMessage("User is syncing ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Sync ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar.dismiss();
                                saveSyncStatus();
                                checkSyncStatus(syncTypeflag);

                            }
                        });
                progressBar.show();
                new Thread(new Runnable() {
                    public void run() {

                        while (progressBarStatus < 10) {

                            // getUserSyncData returns 100 after its single pass, which ends this
                            // loop after the first call and its one-second sleep.
                            progressBarStatus = getUserSyncData();

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (progressBarStatus >= 100) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // the dialog and the sync date labels belong to the UI thread
                            runOnUiThread(new Runnable() { public void run() {
                                progressBar.dismiss();
                                saveSyncStatus();
                                checkSyncStatus(syncTypeflag);
                            } });
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }).start();
            }
        });
        // General pass, recorded under type "other". Its Stop Sync handler calls only
        // saveSyncStatus, which refreshes the labels itself by calling checkSyncStatus as its last
        // step.
        btnStartProgress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                syncTypeflag = "other";
                progressBarStatus = 0;
                fileSize = 0;
                progressBar = new ProgressDialog(FullSyncActivity.this);
                progressBar.setCancelable(false);
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.setMessage("Data is syncing ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Sync",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar.dismiss();
                                saveSyncStatus();

                            }
                        });
                progressBar.show();
                new Thread(new Runnable() {
                    public void run() {

                        while (progressBarStatus < 10) {

                            // The same getData that the automatic pass uses. Here, finishing also
                            // stores the sync status and relaunches the screen.
                            progressBarStatus = getData();

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (progressBarStatus >= 100) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // the dialog and the sync date labels belong to the UI thread
                            runOnUiThread(new Runnable() { public void run() {
                                progressBar.dismiss();
                                saveSyncStatus();
                                checkSyncStatus(syncTypeflag);
                            } });
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Shows a modal message with one Ok button that closes it. It builds and shows a dialog, so it
     * has to be called on the UI thread.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(FullSyncActivity.this);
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
     * Reads the stored sync time for one type from tbl_syncstatus and shows it with a check icon.
     * Only the first row of the cursor is used. The stored syncstatustype of that row, not the
     * argument, chooses which label is filled; a query for "user" whose row says user fills the
     * user label. The method returns null on every path.
     */
    private Cursor checkSyncStatus(String syncstatus) {

        // The cursor is closed at the end on every path, including when it is empty and no label
        // changes.
        Cursor c = db.getsyncFlagStatus(syncstatus);
        if (c.getCount() > 0) {
            c.moveToFirst();
            strSyncDateTime = c.getString(c.getColumnIndex("syncdatetime"));
            String strsyncstatus = c.getString(c.getColumnIndex("syncstatustype"));
            // Each view update sits in its own try block. A failure on one label is printed and
            // does not stop the cursor from being closed.
            if (strsyncstatus.equals("other")) {
                try {
                    txt_syncdatetime.setText(strSyncDateTime);
                    img_synccheck.setImageResource(R.drawable.ic_check_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (strsyncstatus.equals("jobcard")) {
                try {
                    txt_jobcard_syncdatetime.setText(strSyncDateTime);
                    img_jobcard_synccheck.setImageResource(R.drawable.ic_check_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (strsyncstatus.equals("user")) {
                try {
                    txt_user_syncdatetime.setText(strSyncDateTime);
                    img_user_synccheck.setImageResource(R.drawable.ic_check_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        c.close();
        return null;
    }

    
    /**
     * One general sync pass, run on a worker thread. The steps run in this order: server deletions
     * are applied locally, local deletions are uploaded, every flagged table is uploaded, then
     * session records, app permissions, companies, roles, vehicles, managers, admins and a
     * combined batch of the other tables are downloaded. Finally it records the sync date, writes
     * a tbl_synclog row and posts pending logs. HTTP failures are swallowed so later steps still
     * run.
     */
    private int getData() {
        // The body runs once per reset of fileSize, because the last statement of the body sets
        // fileSize to 1000.
        while (fileSize < 100) {

            JSONObject json = null;
            // Per-table counters written to the sync log
            int user_cnt = 0, jobcard_cnt = 0, clockins_cnt = 0, vehicle_cnt = 0, chenical_cnt = 0, site_cnt = 0, customer_cnt = 0;
            // Only some upload blocks set these counters. Each one records how many '#'-separated
            // pieces were sent, not how many the server accepted. No block in this method raises
            // user_cnt or jobcard_cnt, so the log row carries 0 for both.
            int equipment_cnt = 0, asset_cnt = 0, patrol_cnt = 0, stock_cnt = 0, clocktask_cnt = 0, team_cnt = 0, stockequipcnt = 0;

            // Running totals for this pass. App-to-web counts come from the number of pieces in
            // each upload string or the length of a JSON array. Web-to-app counts add the lengths
            // of the downloaded arrays.
            int totaldatasendfromapptoweb = 0;
            int totaldatasendfromwebtoapp = 0;
            // Start time of the pass, split on the single space of the yyyy-MM-dd HH:mm:ss pattern
            // into caldate and caltime. These become syncstartdate and syncstarttime in the log
            // row. strDate1 is a field, so it keeps the start time of the last pass.
            cal = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              strDate1 = sdf1.format(cal.getTime());
            String[] aa = strDate1.split(" ");
            caldate = aa[0];
            caltime = aa[1];

            // The connection type is captured before the uploads so the log row can describe it.
            // On Wi-Fi the link speed is stored; on mobile data an estimate from getNetworkClass
            // is stored. With no active network both flags stay false and no dataspeed value is
            // written.
            WifiManager wifiManger=(WifiManager) getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            }
            boolean isWiFi;
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isWiFi = true;
            } else {
                isWiFi = false;
            }

            boolean ismobiledata;
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                ismobiledata = true;
            } else {
                ismobiledata = false;
            }

            // The link speed is read from WifiManager on any connection, but it is used only when
            // isWiFi is true. A link speed of 72, for example, is logged as "72 mbps".
            WifiInfo wifiInfo = wifiManger.getConnectionInfo();
            String speedMbps = String.valueOf(wifiInfo.getLinkSpeed());

            // The permission request is made from this worker thread, and the pass does not wait
            // for the answer. It carries on with imei and deviceinfo unchanged, and the first pass
            // after the user grants the permission reads the identifiers.
            if (ContextCompat.checkSelfPermission(FullSyncActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FullSyncActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            } else {
                // Build.VERSION.SDK is the API level as a string and is parsed here. From level 29
                // on, this code uses Settings.Secure.ANDROID_ID in place of the TelephonyManager
                // device id and keeps deviceinfo to the model name alone.
                int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
                if (myversion < 29) {
                    TelephonyManager telephonyManager = (TelephonyManager)
                            this.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                    Log.d("device IMEI number -->", String.valueOf(imei));
                    String devicemodel = android.os.Build.MODEL;
                    deviceinfo = devicemodel + "@" + imei;
                } else {
                    String devicemodel = android.os.Build.MODEL;
                    imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    deviceinfo = devicemodel;
                }
            }
            // Time stamp written as sqlite_modified_date on this pass's log row. It is taken
            // before any network work, so it is close to the start time and not the end time.
            SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateTime = sdf11.format(Calendar.getInstance().getTime());


            // Step one, server deletions. The request asks for deletions after the date from
            // db.getmaxdate, and the reply is applied to local rows. An exception or an
            // OutOfMemoryError during the request leaves json null, and the whole step is skipped.
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "send_deleted_data.php";
            String deleted_max_date = db.getmaxdate();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("deleted_date", deleted_max_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {

                    // A reply without a deleted_data array throws a JSONException, which is caught
                    // below, so no deletions are applied. A malformed entry part way through stops
                    // the loop at that entry, and the earlier deletions stay applied.
                    JSONArray jArray_deleteddata = json.getJSONArray("deleted_data");
                    if (jArray_deleteddata.length() > 0) {
                        for (int i = 0; i < jArray_deleteddata.length(); i++) {
                            ContentValues deletedvalues = new ContentValues();
                            // Maps each deletion's type to local tables using its table_id. User,
                            // manager and admin entries go through deleteManagerUser. A jobcard
                            // entry removes the card, its progress rows and its signatures. Each
                            // of the other listed types removes a row from one table. An unknown
                            // type deletes nothing, but its date is still stored below.
                            if (jArray_deleteddata.getJSONObject(i).getString("type").equals("user") || jArray_deleteddata.getJSONObject(i).getString("type").equals("manager") || jArray_deleteddata.getJSONObject(i).getString("type").equals("admin")) {
                                db.deleteManagerUser(jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("jobcard")) {
                                db.deleteData("tbl_jobcard", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                                db.deleteData("tbl_jobcardpropgress", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                                db.deleteData("tbl_jobcardsignatures", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("company")) {
                                db.deleteData("tbl_company", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("project")) {
                                db.deleteData("tbl_project", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("assettag")) {
                                db.deleteData("tbl_assettags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("stocktag")) {
                                db.deleteData("tbl_stocktags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("patroltag")) {
                                db.deleteData("tbl_patroltags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("equipment")) {
                                db.deleteData("tbl_equipment", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("team")) {
                                db.deleteData("tbl_team", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            }
                            // After each entry, that entry's modified_date is stored as the
                            // maximum date, either by updating the existing row or by inserting
                            // the first one. The value left after the loop is therefore the date
                            // of the last entry in the array, whatever its position in time.
                            String lastmodifieddate = db.getlastmodifieddate();
                            if (!lastmodifieddate.equals("") && lastmodifieddate != null) {
                                deletedvalues.put("modifieddate", jArray_deleteddata.getJSONObject(i).getString("modified_date"));
                                db.updatetbl_maxdate(deletedvalues);
                            } else {
                                deletedvalues.put("modifieddate", jArray_deleteddata.getJSONObject(i).getString("modified_date"));
                                db.insertinto_max_date(deletedvalues);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Step two, local deletions. Pending rows of tbl_deleted_data are posted, and the
            // table is emptied only when the reply's data field contains Success. After a null
            // reply, a reply with no data key or any other message, the rows stay and are sent
            // again on the next pass. Every upload block below follows this accept-then-clear
            // rule.
            String sendalldeleteddata = db.sendData("tbl_deleted_data");
            String[] deleteddata = sendalldeleteddata.split("#");
            // The count is the number of '#'-separated pieces. String.split on "" returns one
            // empty element, so an empty payload still adds 1; a payload with three pieces adds 3.
            int deleteddatafromapp = deleteddata.length;
            if (!sendalldeleteddata.equals("")) {

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_deleted_data.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                Log.e("deleteddata", sendalldeleteddata);
                nameValuePairs1.add(new BasicNameValuePair("deleted_data", sendalldeleteddata));
                json = null;
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            db.delete_tbl_deleted_alldata();
                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Deleted managers are sent on their own. On Success, db.delete_tbl_deleted_manager
            // clears them. Their piece count is added to the local deletion tally in the same way
            // as above, including the 1 for an empty string.
            String senddeletemanagerdata = db.senddeletemanagerToWeb();
            String[] deletemanager = senddeletemanagerdata.split("#");
            deleteddatafromapp = deleteddatafromapp + deletemanager.length;
            if (!senddeletemanagerdata.equals("")) {

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_delete_manager.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("manager_data", senddeletemanagerdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            db.delete_tbl_deleted_manager();
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Deleted users take the same path: they are posted under user_data and cleared with
            // db.delete_tbl_deleted_user only after a Success reply.
            String senddeleteuserdata = db.senddeleteuserToWeb();
            String[] deleteuser = senddeleteuserdata.split("#");
            deleteddatafromapp = deleteddatafromapp + deleteuser.length;
            if (!senddeleteuserdata.equals("")) {

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_delete_user.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("user_data", senddeleteuserdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            db.delete_tbl_deleted_user();
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Step three, uploads. Company permissions go first and add to no counter. On Success,
            // updatetableforFlagUpdate is called for the whole tbl_companypermission with
            // flagUpdate 0, which marks the pending permission rows as sent.
            String sendpermissiondata = db.sendData("tbl_companypermission");
            if (!sendpermissiondata.equals("")) {
                Log.e("fetching", "sendpermissiondata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_companypermission_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("companypermission_data", sendpermissiondata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_companypermission", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Team rows. This block assigns totaldatasendfromapptoweb instead of adding to it, and
            // sets team_cnt to the piece count. A non-empty payload with three pieces gives a
            // total of 3 here.
            String sendteamdata = db.sendData("tbl_team");
            String[] teamddata = sendteamdata.split("#");
            if (!sendteamdata.equals("")) {
                totaldatasendfromapptoweb = teamddata.length;
                team_cnt = teamddata.length;
                Log.e("fetching", "sendteamdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_team_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("team_data", sendteamdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }
                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_team", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Stock equipment rows. The total is assigned again, so after this block it equals the
            // stock equipment count. For example, it is 2 even when three team rows were sent just
            // before. stockequipcnt takes the same value.
            String sendstockeuipdata = db.sendData("tbl_stockequipment");
            String[] stockequipdata = sendstockeuipdata.split("#");
            if (!sendstockeuipdata.equals("")) {
                totaldatasendfromapptoweb = stockequipdata.length;
                stockequipcnt = stockequipdata.length;
                Log.e("fetching", "sendstockequipdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_stockequipment_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("stockequipment_data", sendstockeuipdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }
                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_stockequipment", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Custom manage rows are posted under the key app_data and also assign the total. From
            // the manager block onward the blocks add to the total.
            String sendcustomdata = db.sendData("tbl_custommanage");
            String[] customdata = sendcustomdata.split("#");
            if (!sendcustomdata.equals("")) {
                totaldatasendfromapptoweb = customdata.length;
                Log.e("fetching", "sendcustomdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_custommanage_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("app_data", sendcustomdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_custommanage", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Managers are posted to offline_manager_service. On Success the three user flag
            // columns are reset only for rows of type manager, so users and admins keep their
            // pending flags.
            String sendmanagerData = db.sendManagerDataToWeb();
            String[] managerdata = sendmanagerData.split("#");

            if (!sendmanagerData.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + managerdata.length;
                Log.e("checking", "Managerdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_manager_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("user_data", sendmanagerData));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate1", 0);
                            cv.put("flagUpdate2", 0);
                            cv.put("flagUpdate3", 0);
                            // All three flag columns are cleared together, so the basic,
                            // additional and photo data of managers count as sent after one
                            // successful post.
                            db.updatetableforFlagUpdateTypewise("tbl_user", cv, "manager");
                        }

                    } catch (JSONException e) {
                    }
                }
            }

            // Admins use the same user_data key and the same three-flag reset, limited to rows of
            // type admin.
            String sendadminData = db.sendAdminDataToWeb();
            String[] admindata = sendadminData.split("#");

            if (!sendadminData.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + admindata.length;
                Log.e("checking", "Admindata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_admin_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("user_data", sendadminData));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate1", 0);
                            cv.put("flagUpdate2", 0);
                            cv.put("flagUpdate3", 0);
                            db.updatetableforFlagUpdateTypewise("tbl_user", cv, "admin");
                        }

                    } catch (JSONException e) {
                    }
                }
            }

            // Vehicles are read as a JSONArray and sent as its JSON text, so the count is the
            // array length and not the result of a '#' split. An empty array skips the request
            // altogether and sets no counter.
            JSONArray d2 = new JSONArray();
            d2 = db.sendJSONDatatoweb("tbl_vehicle");
            if (d2.length() != 0) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + d2.length();
                vehicle_cnt = d2.length();
                Log.e("fetching", "sendvehicledata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicle_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicle_data", d2.toString()));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicle", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Vehicle inspections are sent as JSON in the same way. They add to the total but have
            // no per-table counter in the log row.
            JSONArray d3 = new JSONArray();
            d3 = db.sendJSONDatatoweb("tbl_vehicleinspection");
            if (d3.length() != 0) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + d3.length();
                Log.e("fetching", "sendvehicleinspectiondata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleinspection_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleinspection_data", d3.toString()));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleinspection", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Customer rows set customer_cnt. The full payload is also written to the error log
            // under the tag fetching.
            String Sendcustomerdata = db.sendData("tbl_customer");
            String[] tbl_customerdata = Sendcustomerdata.split("#");
            if (!Sendcustomerdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_customerdata.length;
                customer_cnt = tbl_customerdata.length;
                Log.e("checking", "Sendcustomerdata");
                Log.e("fetching", Sendcustomerdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_customer_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("customer_data", Sendcustomerdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_customer", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Site rows set site_cnt. On Success every tbl_site flag is reset to 0.
            String sendsitedata = db.sendData("tbl_site");
            String[] tbl_sitedata = sendsitedata.split("#");
            if (!sendsitedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_sitedata.length;
                site_cnt = tbl_sitedata.length;
                Log.e("checking", "sendsitedata");
                Log.e("fetching", sendsitedata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_site_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("site_data", sendsitedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_site", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Role info rows. On Success updatetableforFlagUpdate clears the flags of
            // tbl_user_roleinfo, so the same roles are not posted again by the jobcard pass, which
            // uploads this table too.
            String sendroledata = db.sendData("tbl_user_roleinfo");
            String[] tbl_user_roleinfodata = sendroledata.split("#");
            if (!sendroledata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_user_roleinfodata.length;
                Log.e("fetching", "roledata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_role_service.php";
                Log.e("checking", sendroledata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("role_data", sendroledata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_user_roleinfo", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Login and logout entries come from their own query, sendLoginDataToWeb. On Success
            // their flags are cleared in tbl_loginlogoutlog.
            String sendLogindata = db.sendLoginDataToWeb();
            String[] Logindata = sendLogindata.split("#");
            if (!sendLogindata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + Logindata.length;
                Log.e("checking", "logindata");
                Log.e("checking", sendLogindata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "login_logout_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("login_data", sendLogindata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_loginlogoutlog", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Clock-ins come from sendClockinDataToWeb and set clockins_cnt. On Success the flags
            // in tbl_sessioninfo are cleared, and then old clock-in photos are purged.
            String sendClockindata = db.sendClockinDataToWeb();
            String[] Clockindata = sendClockindata.split("#");
            if (!sendClockindata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + Clockindata.length;
                clockins_cnt = Clockindata.length;
                Log.e("checking", "clockindata");
                Log.e("checking", sendClockindata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_clockin_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("clockin_data", sendClockindata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_sessioninfo", cv);
                            // Clock-ins older than 30 days have their photos removed
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar calReturn = Calendar.getInstance();
                            calReturn.add(Calendar.DATE, -30);
                            // The cut-off is written as text in the same yyyy-MM-dd HH:mm:ss
                            // pattern used for the other times in this pass, and that text is what
                            // deleteClockWithPhoto receives. The purge runs only after a
                            // successful clock-in upload.
                            String str = sdf.format(calReturn.getTime());

                            db.deleteClockWithPhoto(str);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Equipment check rows. They add to the total but have no counter of their own, and
            // their payload is logged before the request.
            String sendequipmentcheckdata = db.sendData("tbl_equipmentcheck");
            String[] equipmentcheckdata = sendequipmentcheckdata.split("#");
            if (!sendequipmentcheckdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + equipmentcheckdata.length;
                Log.e("fetching", "sendequipmentcheckdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_equipmentcheck_service.php";
                Log.e("checking", sendequipmentcheckdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("equipmentcheck_data", sendequipmentcheckdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_equipmentcheck", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Chemical rows set chenical_cnt, which is written to the log under the column
            // chemical_cnt.
            String sendchemicaldata = db.sendData("tbl_chemical");
            String[] chemicaldata = sendchemicaldata.split("#");
            if (!sendchemicaldata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + chemicaldata.length;
                chenical_cnt = chemicaldata.length;
                Log.e("fetching", "sendchemicaldata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_chemical_service.php";
                Log.e("checking", sendchemicaldata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("chemical_data", sendchemicaldata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_chemical", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Container rows. On Success updatetableforFlagUpdate clears every flag in
            // tbl_container.
            String sendcontainerdata = db.sendData("tbl_container");
            String[] containerdata = sendcontainerdata.split("#");
            if (!sendcontainerdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + containerdata.length;
                Log.e("fetching", "sendcontainerdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_container_service.php";
                Log.e("checking", sendcontainerdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("container_data", sendcontainerdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_container", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Mixed chemical rows are posted under mix_chemical_data and add only to the total.
            String sendmixchemicaldata = db.sendData("tbl_mix_chemical");
            String[] tbl_mix_chemicaldata = sendmixchemicaldata.split("#");

            if (!sendmixchemicaldata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_mix_chemicaldata.length;
                Log.e("fetching", "sendmixchemicaldata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_mix_chemical_service.php";
                Log.e("checking", sendmixchemicaldata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("mix_chemical_data", sendmixchemicaldata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_mix_chemical", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Clock-with-task rows. These are the task definitions; the task activities held in
            // tbl_clock_task are sent further down.
            String sendclockwithtaskdata = db.sendData("tbl_clock_with_task");
            String[] clockwithtaskdata = sendclockwithtaskdata.split("#");

            if (!sendclockwithtaskdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + clockwithtaskdata.length;
                Log.e("checking", "sendclockwithtaskdata");
                Log.e("fetching", sendclockwithtaskdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_clockwithtask_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("clockwithtask_data", sendclockwithtaskdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_clock_with_task", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Vehicle fill-up rows are posted under vehiclefillup_data, and their payload is
            // logged first.
            String sendvehiclefillupdata = db.sendData("tbl_vehiclefillup");
            String[] tbl_vehiclefillupdata = sendvehiclefillupdata.split("#");

            if (!sendvehiclefillupdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehiclefillupdata.length;
                Log.e("checking", "sendvehiclefillupdata");
                Log.e("fetching", sendvehiclefillupdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehiclefillup_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehiclefillup_data", sendvehiclefillupdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehiclefillup", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Perimeter history rows. On Success their flags are reset, so the next pass does not
            // send them again.
            String sendperimeterhistorydata = db.sendData("tbl_perimeterhistory");
            String[] tbl_perimeterhistorydata = sendperimeterhistorydata.split("#");

            if (!sendperimeterhistorydata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_perimeterhistorydata.length;
                Log.e("checking", "sendperimeterhistorydata");
                Log.e("fetching", sendperimeterhistorydata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_perimeterhistory_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("perimeterhistory_data", sendperimeterhistorydata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_perimeterhistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }





            // Area history rows, with the same accept-then-clear handling as the blocks above.
            String sendpeareahistorydata = db.sendData("tbl_areahistory");
            String[] tbl_areahistorydata = sendpeareahistorydata.split("#");

            if (!sendpeareahistorydata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_areahistorydata.length;
                Log.e("checking", "sendpeareahistorydata");
                Log.e("fetching", sendpeareahistorydata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_areahistory_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("areahistory_data", sendpeareahistorydata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_areahistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Task activities from tbl_clock_task go to the clockwithtask activity endpoint and
            // set clocktask_cnt.
            String sendclocktaskdata = db.sendData("tbl_clock_task");
            String[] tbl_clock_taskdata = sendclocktaskdata.split("#");
            if (!sendclocktaskdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_clock_taskdata.length;
                clocktask_cnt = tbl_clock_taskdata.length;
                Log.e("checking", "sendclocktaskdata");
                Log.e("fetching", sendclocktaskdata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_clockwithtask_activity_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("clockwithtask_activity_data", sendclocktaskdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_clock_task", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Field record rows are posted under fieldrecord_data.
            String sendfieldrecorddata = db.sendData("tbl_fieldrecords");
            String[] tbl_fieldrecordsdata = sendfieldrecorddata.split("#");
            if (!sendfieldrecorddata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_fieldrecordsdata.length;
                Log.e("checking", "sendfieldrecorddata");
                Log.e("fetching", sendfieldrecorddata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_fieldrecord_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("fieldrecord_data", sendfieldrecorddata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_fieldrecords", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Patrol tag rows set patrol_cnt.
            String sendpatrotagdata = db.sendData("tbl_patroltags");
            String[] tbl_patroltagsdata = sendpatrotagdata.split("#");
            if (!sendpatrotagdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_patroltagsdata.length;
                patrol_cnt = tbl_patroltagsdata.length;
                Log.e("checking", "sendpatrotagdata");
                Log.e("fetching", sendpatrotagdata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_patroltags_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("patroltag_data", sendpatrotagdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_patroltags", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Asset tag rows set asset_cnt.
            String sendassetdata = db.sendData("tbl_assettags");
            String[] tbl_assettagsdata = sendassetdata.split("#");
            if (!sendassetdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_assettagsdata.length;
                asset_cnt = tbl_assettagsdata.length;
                Log.e("fetching", "sendassetdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_assettags_service.php";
                Log.e("checking", sendassetdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("assettag_data", sendassetdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_assettags", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Stock tag rows set stock_cnt.
            String sendstockdata = db.sendData("tbl_stocktags");
            String[] tbl_stocktagsdata = sendstockdata.split("#");
            if (!sendstockdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_stocktagsdata.length;
                stock_cnt = tbl_stocktagsdata.length;
                Log.e("fetching", "sendstockdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_stocktags_service.php";
                Log.e("checking", sendstockdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("stocktag_data", sendstockdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_stocktags", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Equipment rows set equipment_cnt.
            String sendequipmentdata = db.sendData("tbl_equipment");
            String[] tbl_equipmentdata = sendequipmentdata.split("#");
            if (!sendequipmentdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_equipmentdata.length;
                equipment_cnt = tbl_equipmentdata.length;
                Log.e("fetching", "sendequipmentdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_equipment_service.php";
                Log.e("checking", sendequipmentdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("equipment_data", sendequipmentdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_equipment", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Vehicle license disk rows go to the license disk endpoint under
            // vehiclelicensedisk_data.
            String sendvehiclelicensediskdata = db.sendData("tbl_vehicle_licensedisk");
            String[] tbl_vehicle_licensediskdata = sendvehiclelicensediskdata.split("#");
            if (!sendvehiclelicensediskdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicle_licensediskdata.length;
                Log.e("fetching", "sendvehiclelicensediskdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehiclelicensedisk_service.php";
                Log.e("checking", sendvehiclelicensediskdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehiclelicensedisk_data", sendvehiclelicensediskdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicle_licensedisk", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Vehicle issue rows are posted under vehicleissue_data.
            String sendvehicleissuedata = db.sendData("tbl_vehicleissue");
            String[] tbl_vehicleissuedata = sendvehicleissuedata.split("#");
            if (!sendvehicleissuedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicleissuedata.length;
                Log.e("fetching", "sendvehicleissuedata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleissue_service.php";
                Log.e("checking", sendvehicleissuedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleissue_data", sendvehicleissuedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleissue", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Approved-litre rows for vehicles are posted under vehicleapprovedlitres_data.
            String sendvehicleapprovelitresdata = db.sendData("tbl_vehicleapprovedlitres");
            String[] tbl_vehicleapprovedlitresdata = sendvehicleapprovelitresdata.split("#");
            if (!sendvehicleapprovelitresdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicleapprovedlitresdata.length;
                Log.e("fetching", "sendvehicleapprovelitresdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleapprovedlitres_service.php";
                Log.e("checking", sendvehicleapprovelitresdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleapprovedlitres_data", sendvehicleapprovelitresdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleapprovedlitres", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // tbl_rica rows are posted under rica_data, with the same Success rule.
            String sendricadata = db.sendData("tbl_rica");
            String[] tbl_ricadata = sendricadata.split("#");
            if (!sendricadata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_ricadata.length;
                Log.e("fetching", "sendricadata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_rica_service.php";
                Log.e("checking", sendricadata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("rica_data", sendricadata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_rica", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Barcode scan history rows are posted under barcodescanhistory_data.
            String sendbarcodescandata = db.sendData("tbl_barcodescanhistory");
            String[] tbl_barcodescanhistorydata = sendbarcodescandata.split("#");
            if (!sendbarcodescandata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_barcodescanhistorydata.length;
                Log.e("fetching", "sendbarcodescandata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_barcodehistory_service.php";
                Log.e("checking", sendbarcodescandata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("barcodescanhistory_data", sendbarcodescandata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_barcodescanhistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Storage tank rows. The tank records are sent here, before the level readings and
            // fuel storage entries that follow.
            String sendstoragetankdata = db.sendData("tbl_storagetank");
            String[] tbl_storagetankdata = sendstoragetankdata.split("#");
            if (!sendstoragetankdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_storagetankdata.length;
                Log.e("fetching", "sendstoragetankdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_storagetank_service.php";
                Log.e("checking", sendstoragetankdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("storagetank_data", sendstoragetankdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_storagetank", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            // Storage level readings are posted under storagelevel_data. Their flags are cleared
            // only on Success.
            String sendstorageleveldata = db.sendData("tbl_storagelevel");
            String[] tbl_storageleveldata = sendstorageleveldata.split("#");
            if (!sendstorageleveldata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_storageleveldata.length;
                Log.e("fetching", "sendstorageleveldata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_storagelevel_service.php";
                Log.e("checking", sendstoragetankdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("storagelevel_data", sendstorageleveldata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_storagelevel", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Fuel storage entries are posted under fuelstorage_data.
            String sendfuelstoragedata = db.sendData("tbl_fuelstorage");
            String[] tbl_fuelstoragedata = sendfuelstoragedata.split("#");
            if (!sendfuelstoragedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_fuelstoragedata.length;
                Log.e("fetching", "sendfuelstoragedata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_fuelstorage_service.php";
                Log.e("checking", sendfuelstoragedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("fuelstorage_data", sendfuelstoragedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_fuelstorage", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // tbl_vehicle_licensedisk is read a second time and posted to a different endpoint
            // under the key vehiclelicense_data, with the same flag reset on Success.
            String sendvehiclelicensedata = db.sendData("tbl_vehicle_licensedisk");
            String[] tbl_vehiclelicensediskdata = sendvehiclelicensedata.split("#");
            if (!sendvehiclelicensedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehiclelicensediskdata.length;
                Log.e("fetching", "sendvehiclelicensedata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehiclelicense_service.php";
                Log.e("checking", sendvehiclelicensedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehiclelicense_data", sendvehiclelicensedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicle_licensedisk", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Vehicle service rows are posted under vehicleservice_data.
            String sendvehicleservicedata = db.sendData("tbl_vehicleservice");
            String[] tbl_vehicleservicedata = sendvehicleservicedata.split("#");
            if (!sendvehicleservicedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicleservicedata.length;
                Log.e("fetching", "sendvehicleservicedata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleservice_service.php";
                Log.e("checking", sendvehicleservicedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleservice_data", sendvehicleservicedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleservice", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            // Project rows are posted under project_data. Their flags are cleared on Success, as
            // for the other tables.
            String sendprojectdata = db.sendData("tbl_project");
            String[] tbl_projectdata = sendprojectdata.split("#");
            if (!sendprojectdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_projectdata.length;
                Log.e("fetching", "sendprojectdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_project_service.php";
                Log.e("checking", sendprojectdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("project_data", sendprojectdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_project", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }



            // NFC scan history rows are the last upload before the downloads begin.
            String sendnfcscandata = db.sendData("tbl_nfcscanhistory");
            String[] tbl_nfcscanhistorydata = sendnfcscandata.split("#");
            if (!sendnfcscandata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_nfcscanhistorydata.length;
                Log.e("fetching", "sendnfcscandata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_nfchistory_service.php";
                Log.e("checking", sendnfcscandata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("nfcscanhistory_data", sendnfcscandata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_nfcscanhistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }
            // Fetching the session info data from the web into SQLite

            String postReceiverUrlsessioninfo = getText(R.string.postreceiverurl_offline) + "send_sessioninfo_data_service.php";
            // Step four, downloads, starting with session records. The request sends
            // currentRoledata as role_data. datasessioninfo is only written to the log.
            String datasessioninfo = tododb.getRoleSessionInfo();
            Log.e("data", datasessioninfo);

            db.getMysqlModifiedDate("tbl_sessioninfo");

            List<NameValuePair> nameValuePairssession = new ArrayList<NameValuePair>();

            // The pair list made here is reused by the custom manage request below, which adds
            // companyid to it.
            nameValuePairssession.add(new BasicNameValuePair("role_data", currentRoledata));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlsessioninfo, "post", nameValuePairssession);
                Log.e("namevale", nameValuePairssession.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            try {

                // A null json, left by a failed request, becomes an empty array, so the loop is
                // skipped without an exception.
                JSONArray jArray_session = json != null ? json.getJSONArray("sessioninfodata") : new JSONArray();
                if (jArray_session.length() > 0) {

                    Log.e("Checking", "sessioninfodata");

                    for (int i = 0; i < jArray_session.length(); i++) {

                        ContentValues sessionValues = new ContentValues();
                        sessionValues.put("userid", jArray_session.getJSONObject(i).getString("UserID"));
                        sessionValues.put("number", jArray_session.getJSONObject(i).getString("Number"));
                        sessionValues.put("statusdate", jArray_session.getJSONObject(i).getString("StatusDate"));
                        sessionValues.put("statustime", jArray_session.getJSONObject(i).getString("StatusTime"));
                        sessionValues.put("status", jArray_session.getJSONObject(i).getString("Status"));
                        sessionValues.put("type", jArray_session.getJSONObject(i).getString("Type"));
                        sessionValues.put("clock_type", jArray_session.getJSONObject(i).getString("clock_type"));
                        sessionValues.put("company_id", jArray_session.getJSONObject(i).getString("company_id"));
                        sessionValues.put("sqlite_modified_date", jArray_session.getJSONObject(i).getString("modified_date"));
                        sessionValues.put("jobcardid", jArray_session.getJSONObject(i).getString("jobcard_id"));
                        sessionValues.put("vehicleid", jArray_session.getJSONObject(i).getString("vehicle_id"));
                        sessionValues.put("odometer", jArray_session.getJSONObject(i).getString("odometer"));
                        sessionValues.put("created_by", jArray_session.getJSONObject(i).getString("created_by"));
                        sessionValues.put("created_by_type", jArray_session.getJSONObject(i).getString("created_by_type"));
                        sessionValues.put("clockreason", jArray_session.getJSONObject(i).getString("clockreason"));
                        sessionValues.put("driver", jArray_session.getJSONObject(i).getString("driver"));
                        sessionValues.put("drivertype", jArray_session.getJSONObject(i).getString("drivertype"));

                        sessionValues.put("flagUpdate", 0);
                        // Session rows are matched on their modified_date. A row whose date is
                        // already stored is skipped, and any other row is inserted. Existing
                        // session rows are not updated in this step, so later changes that keep
                        // the same modified_date do not reach the device.
                        String inserted = db.isExistUseridtimestamp("tbl_sessioninfo", (jArray_session.getJSONObject(i).getString("modified_date")));

                        if (!inserted.equals("found")) {

                            db.insertintotable("tbl_sessioninfo", sessionValues);

                        }


                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

            // Fetching the custom manage data from the web into SQLite
            String postReceiverUrlcustommanage = getText(R.string.postreceiverurl_offline) + "send_custommanage_data_service.php";
            String datacustommanage = tododb.getCompanyname();
            Log.e("data", datacustommanage);

            // Adding to the session list means this request carries both role_data and companyid.
            nameValuePairssession.add(new BasicNameValuePair("companyid", datacustommanage));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlcustommanage, "post", nameValuePairssession);
                Log.e("namevale", nameValuePairssession.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            try {

                // A failed request leaves json as it was, and the ternary turns only a null json
                // into an empty array.
                JSONArray jArray_apppermission = json != null ? json.getJSONArray("custommanage_data") : new JSONArray();
                if (jArray_apppermission.length() > 0) {

                    Log.e("checking", "apppermission");

                    for (int i = 0; i < jArray_apppermission.length(); i++) {
                        ContentValues apppermissionvalue = new ContentValues();
                        apppermissionvalue.put("id", jArray_apppermission.getJSONObject(i).getString("id"));
                        apppermissionvalue.put("appid", jArray_apppermission.getJSONObject(i).getString("appid"));
                        apppermissionvalue.put("role", jArray_apppermission.getJSONObject(i).getString("role"));
                        apppermissionvalue.put("companyid", jArray_apppermission.getJSONObject(i).getString("companyid"));
                        apppermissionvalue.put("createdby", jArray_apppermission.getJSONObject(i).getString("createdby"));
                        apppermissionvalue.put("flagUpdate", 0);

                        // Permission rows are keyed by role plus companyid. An existing pair is
                        // updated in place, and a new pair is inserted.
                        String inserted = db.isExistapppermission(jArray_apppermission.getJSONObject(i).getString("role"), jArray_apppermission.getJSONObject(i).getString("companyid"));
                        if (inserted.equals("found")) {
                            Log.e("checking", "tbl_custommanage");
                            db.updatetbl_custommanage(apppermissionvalue, jArray_apppermission.getJSONObject(i).getString("role"), jArray_apppermission.getJSONObject(i).getString("companyid"));


                        } else {
                            db.insertintotable("tbl_custommanage", apppermissionvalue);
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

            // Fetching the company data from the web into SQLite
            String postReceiverUrlcompany = getText(R.string.postreceiverurl_offline) + "send_company_data_service.php";
            String datacompany = tododb.getRoleSessionInfo();
            Log.e("data", datacompany);
            String datausers = tododb.getRoleSessionInfo();
            Log.e("data", datausers);

            // company_date is whatever getMysqlModifiedDate gives for tbl_company. It is sent next
            // to role_data.
            String company_date = db.getMysqlModifiedDate("tbl_company");

            List<NameValuePair> nameValuePairscompany = new ArrayList<NameValuePair>();

            nameValuePairscompany.add(new BasicNameValuePair("role_data", datausers));
            nameValuePairscompany.add(new BasicNameValuePair("company_date", company_date));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlcompany, "post", nameValuePairscompany);
                Log.e("namevale", nameValuePairscompany.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            try {

                // A null json gives an empty array. Any other reply without a company array throws
                // a JSONException, which is caught below.
                JSONArray jArray_company = json != null ? json.getJSONArray("company") : new JSONArray();
                if (jArray_company.length() > 0) {

                    Log.e("Checking", "companydata");
                    totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_company.length();

                    for (int i = 0; i < jArray_company.length(); i++) {
                        ContentValues companyValues = new ContentValues();

                        companyValues.put("mysql_id", jArray_company.getJSONObject(i).getString("id"));
                        companyValues.put("company", jArray_company.getJSONObject(i).getString("company"));
                        companyValues.put("address", jArray_company.getJSONObject(i).getString("address"));
                        companyValues.put("status", jArray_company.getJSONObject(i).getString("status"));
                        companyValues.put("added_by", jArray_company.getJSONObject(i).getString("added_by"));
                        companyValues.put("added_under", jArray_company.getJSONObject(i).getString("added_under"));
                        companyValues.put("owner", jArray_company.getJSONObject(i).getString("owner"));
                        companyValues.put("phone", jArray_company.getJSONObject(i).getString("phone"));
                        companyValues.put("email", jArray_company.getJSONObject(i).getString("email"));
                        companyValues.put("website", jArray_company.getJSONObject(i).getString("website"));
                        companyValues.put("c1_name", jArray_company.getJSONObject(i).getString("c1_name"));
                        companyValues.put("c1_email", jArray_company.getJSONObject(i).getString("c1_email"));
                        companyValues.put("c1_phone", jArray_company.getJSONObject(i).getString("c1_phone"));
                        companyValues.put("c2_name", jArray_company.getJSONObject(i).getString("c2_name"));
                        companyValues.put("c2_email", jArray_company.getJSONObject(i).getString("c2_email"));
                        companyValues.put("c2_phone", jArray_company.getJSONObject(i).getString("c2_phone"));
                        companyValues.put("area", jArray_company.getJSONObject(i).getString("area"));
                        companyValues.put("city", jArray_company.getJSONObject(i).getString("city"));
                        companyValues.put("distributor", jArray_company.getJSONObject(i).getString("distributor"));
                        companyValues.put("country_code", jArray_company.getJSONObject(i).getString("country_code"));
                        companyValues.put("c1_country_code", jArray_company.getJSONObject(i).getString("c1_country_code"));
                        companyValues.put("c2_country_code", jArray_company.getJSONObject(i).getString("c2_country_code"));
                        companyValues.put("fblink", jArray_company.getJSONObject(i).getString("fblink"));
                        companyValues.put("lnklink", jArray_company.getJSONObject(i).getString("lnklink"));
                        companyValues.put("province", jArray_company.getJSONObject(i).getString("province"));
                        companyValues.put("country", jArray_company.getJSONObject(i).getString("country"));
                        companyValues.put("combined_yr_exp", jArray_company.getJSONObject(i).getString("combined_yr_exp"));
                        companyValues.put("main_service", jArray_company.getJSONObject(i).getString("main_service"));
                        companyValues.put("service_offered", jArray_company.getJSONObject(i).getString("service_offered"));
                        companyValues.put("about_company", jArray_company.getJSONObject(i).getString("about_company"));
                        companyValues.put("slogan", jArray_company.getJSONObject(i).getString("slogan"));
                        companyValues.put("credit_limit", jArray_company.getJSONObject(i).getString("credit_limit"));
                        companyValues.put("suburbTown", jArray_company.getJSONObject(i).getString("suburbTown"));
                        companyValues.put("references1", jArray_company.getJSONObject(i).getString("references"));
                        companyValues.put("ratings", jArray_company.getJSONObject(i).getString("ratings"));
                        companyValues.put("showonexport", jArray_company.getJSONObject(i).getString("showonexport"));
                        companyValues.put("mysql_modified_date", jArray_company.getJSONObject(i).getString("modified_date"));
                        companyValues.put("activation_key", jArray_company.getJSONObject(i).getString("activation_key"));
                        companyValues.put("flagUpdate", 0);

                        // Companies are matched on their web id through isExistUseridtimestamp,
                        // then updated by that id or inserted. The server's references field is
                        // stored in the column references1.
                        String inserted = db.isExistUseridtimestamp("tbl_company", jArray_company.getJSONObject(i).getString("id"));
                        if (inserted.equals("found")) {
                            db.updatetbl_company(companyValues, jArray_company.getJSONObject(i).getString("id"));

                        } else {

                            db.insertintotable("tbl_company", companyValues);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

            String postReceiverUrlusers = getText(R.string.postreceiverurl_offline) + "send_user_data_service_04-Oct-21.php";
            Log.e("data", datausers);

            // user_date is the value getMysqlModifiedDatebyusers gives for type User. It is sent
            // with currentRoledata, and the reply's role_data array updates tbl_user_roleinfo.
            String user_date = db.getMysqlModifiedDatebyusers("tbl_user", "User");


            List<NameValuePair> nameValuePairsuser = new ArrayList<NameValuePair>();
            String delimiter1 = "@";
            // One request is made for each '@'-separated part of the session string. A string with
            // no '@' gives one part and so one request.
            String[] separated = datausers.split(delimiter1);
            for (int usercount = 0; usercount < separated.length; usercount++) {

                separated[usercount] = separated[usercount].trim();


                // The list is cleared and refilled with role_data and user_date for each part, so
                // pairs do not pile up across the requests.
                nameValuePairsuser.clear();

                nameValuePairsuser.add(new BasicNameValuePair("role_data", currentRoledata));
                nameValuePairsuser.add(new BasicNameValuePair("user_date", user_date));


                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrlusers, "post", nameValuePairsuser);
                    Log.e("namevale", nameValuePairsuser.toString());
                } catch (Exception ex) {
                    Log.e("error", "error");
                } catch (OutOfMemoryError ex) {
                    Log.e("outofmemoryerror", "Out of memory error");
                }

                if (json != null) {
                    try {

                        // A reply without role_data throws a JSONException, which is printed, and
                        // the loop goes on to the next part. Each request adds its array length to
                        // the web-to-app total.
                        JSONArray jArray_roles = json.getJSONArray("role_data");
                        if (jArray_roles.length() > 0) {
                            Log.e("checking", "roles");
                            totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_roles.length();
                            for (int i = 0; i < jArray_roles.length(); i++) {

                                ContentValues roleValues = new ContentValues();
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String strDate = sdf.format(c.getTime());

                                roleValues.put("webid", jArray_roles.getJSONObject(i).getString("id"));
                                roleValues.put("userid", jArray_roles.getJSONObject(i).getString("userid"));
                                roleValues.put("userid_timestamp", jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));
                                roleValues.put("type", jArray_roles.getJSONObject(i).getString("type"));
                                roleValues.put("company", jArray_roles.getJSONObject(i).getString("company"));
                                roleValues.put("role", jArray_roles.getJSONObject(i).getString("role"));
                                roleValues.put("role_id", jArray_roles.getJSONObject(i).getString("role_id"));
                                roleValues.put("mysql_modified_date", jArray_roles.getJSONObject(i).getString("modified_date"));
                                roleValues.put("flagUpdate", 0);


                                // Roles are keyed by UserId_Timestamp. A row that is found is
                                // updated through updatetbl_userroleinfo, and any other row is
                                // inserted with flagUpdate 0 so it is not sent back.
                                String inserted = db.isExistUseridtimestamp("tbl_user_roleinfo", jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));
                                if (inserted.equals("found")) {
                                    db.updatetbl_userroleinfo(roleValues, jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));

                                } else {

                                    db.insertintotable("tbl_user_roleinfo", roleValues);
                                }


                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

            }


            // Vehicles and their inspections come from one request, with a separate date for each
            // table.
            String postReceiverUrlvehicle = getText(R.string.postreceiverurl_offline) + "send_vehicle_data_service.php";
            String datavehicle = tododb.getRoleSessionInfo();
            Log.e("data", datavehicle);

            // The two dates come from getMysqlModifiedDate for each table and are sent as
            // vehicle_date and vehicle_inspection_date.
            String vehicle_date = db.getMysqlModifiedDate("tbl_vehicle");
            String vehicle_inspection_date = db.getMysqlModifiedDate("tbl_vehicleinspection");

            List<NameValuePair> nameValuePairsvehicle = new ArrayList<NameValuePair>();

            nameValuePairsvehicle.add(new BasicNameValuePair("role_data", currentRoledata));
            nameValuePairsvehicle.add(new BasicNameValuePair("vehicle_date", vehicle_date));
            nameValuePairsvehicle.add(new BasicNameValuePair("vehicle_inspection_date", vehicle_inspection_date));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlvehicle, "post", nameValuePairsvehicle);
                Log.e("namevale", nameValuePairsvehicle.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            // Both arrays are read inside one try block. A missing vehicle_data key throws before
            // the inspections are read, so neither table is updated.
            if (json != null) {
                try {
                    JSONArray jArray_vehicle = json.getJSONArray("vehicle_data");
                    if (jArray_vehicle.length() > 0) {
                        Log.e("checking", "vehicle");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicle.length();
                        for (int i = 0; i < jArray_vehicle.length(); i++) {
                            ContentValues vehicleValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            vehicleValues.put("mysql_id", jArray_vehicle.getJSONObject(i).getString("id"));
                            vehicleValues.put("userid_timestamp", jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));
                            vehicleValues.put("regno", jArray_vehicle.getJSONObject(i).getString("regno"));
                            vehicleValues.put("make", jArray_vehicle.getJSONObject(i).getString("make"));
                            vehicleValues.put("model", jArray_vehicle.getJSONObject(i).getString("model"));
                            vehicleValues.put("color", jArray_vehicle.getJSONObject(i).getString("color"));
                            vehicleValues.put("lat", jArray_vehicle.getJSONObject(i).getString("lat"));
                            vehicleValues.put("lng", jArray_vehicle.getJSONObject(i).getString("lng"));
                            vehicleValues.put("frontimage", jArray_vehicle.getJSONObject(i).getString("frontimage"));
                            vehicleValues.put("backimage", jArray_vehicle.getJSONObject(i).getString("backimage"));
                            vehicleValues.put("licensediskimage", jArray_vehicle.getJSONObject(i).getString("licensediskimage"));
                            vehicleValues.put("driverlicenseimage", jArray_vehicle.getJSONObject(i).getString("driverlicenseimage"));
                            vehicleValues.put("odometerimage", jArray_vehicle.getJSONObject(i).getString("odometerimage"));
                            vehicleValues.put("odometer", jArray_vehicle.getJSONObject(i).getString("odometer"));
                            vehicleValues.put("dateoflastservice", jArray_vehicle.getJSONObject(i).getString("dateoflastservice"));
                            vehicleValues.put("serviceinterval", jArray_vehicle.getJSONObject(i).getString("serviceinterval"));
                            vehicleValues.put("created_by", jArray_vehicle.getJSONObject(i).getString("created_by"));
                            vehicleValues.put("company_id", jArray_vehicle.getJSONObject(i).getString("company_id"));
                            vehicleValues.put("status", jArray_vehicle.getJSONObject(i).getString("status"));
                            vehicleValues.put("datetime", jArray_vehicle.getJSONObject(i).getString("datetime"));
                            vehicleValues.put("usertype", jArray_vehicle.getJSONObject(i).getString("usertype"));
                            vehicleValues.put("driver", jArray_vehicle.getJSONObject(i).getString("driver"));
                            vehicleValues.put("drivertype", jArray_vehicle.getJSONObject(i).getString("drivertype"));
                            vehicleValues.put("totalapprovedlitres", jArray_vehicle.getJSONObject(i).getString("totalapprovedlitres"));
                            vehicleValues.put("remaininglitres", jArray_vehicle.getJSONObject(i).getString("remaininglitres"));
                            vehicleValues.put("licensediskno", jArray_vehicle.getJSONObject(i).getString("licensediskno"));
                            vehicleValues.put("licenseno", jArray_vehicle.getJSONObject(i).getString("licenseno"));
                            vehicleValues.put("type", jArray_vehicle.getJSONObject(i).getString("type"));
                            vehicleValues.put("vin", jArray_vehicle.getJSONObject(i).getString("vin"));
                            vehicleValues.put("engineno", jArray_vehicle.getJSONObject(i).getString("engineno"));
                            vehicleValues.put("expirydate", jArray_vehicle.getJSONObject(i).getString("expirydate"));
                            vehicleValues.put("mysql_modified_date", jArray_vehicle.getJSONObject(i).getString("modified_date"));
                            vehicleValues.put("active", jArray_vehicle.getJSONObject(i).getString("active"));

                            vehicleValues.put("flagUpdate", 0);
                            // Vehicles are inserted or updated by userid_timestamp; the update
                            // goes through updatetbl_vehiclesync.
                            String inserted = db.isExistUseridtimestamp("tbl_vehicle", jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_vehiclesync(vehicleValues, jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_vehicle", vehicleValues);
                            }
                        }
                    }


                    // Inspections store up to ten pictures and a description. They are inserted or
                    // updated by userid_timestamp through updatetbl_vehicleinspectionsync.
                    JSONArray jArray_vehicleinspection = json.getJSONArray("vehicleinspection_data");
                    if (jArray_vehicleinspection.length() > 0) {
                        Log.e("checking", "vehicleinspection");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicleinspection.length();
                        for (int i = 0; i < jArray_vehicleinspection.length(); i++) {
                            ContentValues vehicleinspectionValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            vehicleinspectionValues.put("mysql_id", jArray_vehicleinspection.getJSONObject(i).getString("id"));
                            vehicleinspectionValues.put("userid_timestamp", jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));
                            vehicleinspectionValues.put("vehicleid", jArray_vehicleinspection.getJSONObject(i).getString("vehicleid"));
                            vehicleinspectionValues.put("wheel1", jArray_vehicleinspection.getJSONObject(i).getString("wheel1"));
                            vehicleinspectionValues.put("wheel2", jArray_vehicleinspection.getJSONObject(i).getString("wheel2"));
                            vehicleinspectionValues.put("wheel3", jArray_vehicleinspection.getJSONObject(i).getString("wheel3"));
                            vehicleinspectionValues.put("wheel4", jArray_vehicleinspection.getJSONObject(i).getString("wheel4"));
                            vehicleinspectionValues.put("lat", jArray_vehicleinspection.getJSONObject(i).getString("lat"));
                            vehicleinspectionValues.put("lng", jArray_vehicleinspection.getJSONObject(i).getString("lng"));
                            vehicleinspectionValues.put("wheel5", jArray_vehicleinspection.getJSONObject(i).getString("wheel5"));
                            vehicleinspectionValues.put("licensediskimage", jArray_vehicleinspection.getJSONObject(i).getString("licensediskimage"));
                            vehicleinspectionValues.put("driverlicenseimage", jArray_vehicleinspection.getJSONObject(i).getString("driverlicenseimage"));
                            vehicleinspectionValues.put("odometerimage", jArray_vehicleinspection.getJSONObject(i).getString("odometerimage"));
                            vehicleinspectionValues.put("odometer", jArray_vehicleinspection.getJSONObject(i).getString("odometer"));
                            vehicleinspectionValues.put("lastinspectiondate", jArray_vehicleinspection.getJSONObject(i).getString("lastinspectiondate"));
                            vehicleinspectionValues.put("created_by", jArray_vehicleinspection.getJSONObject(i).getString("created_by"));
                            vehicleinspectionValues.put("company_id", jArray_vehicleinspection.getJSONObject(i).getString("company_id"));
                            vehicleinspectionValues.put("datetime", jArray_vehicleinspection.getJSONObject(i).getString("datetime"));
                            vehicleinspectionValues.put("usertype", jArray_vehicleinspection.getJSONObject(i).getString("usertype"));
                            vehicleinspectionValues.put("mysql_modified_date", jArray_vehicleinspection.getJSONObject(i).getString("modified_date"));
                            vehicleinspectionValues.put("picture1", jArray_vehicleinspection.getJSONObject(i).getString("picture1"));
                            vehicleinspectionValues.put("picture2", jArray_vehicleinspection.getJSONObject(i).getString("picture2"));
                            vehicleinspectionValues.put("picture3", jArray_vehicleinspection.getJSONObject(i).getString("picture3"));
                            vehicleinspectionValues.put("picture4", jArray_vehicleinspection.getJSONObject(i).getString("picture4"));
                            vehicleinspectionValues.put("picture5", jArray_vehicleinspection.getJSONObject(i).getString("picture5"));
                            vehicleinspectionValues.put("picture6", jArray_vehicleinspection.getJSONObject(i).getString("picture6"));
                            vehicleinspectionValues.put("picture7", jArray_vehicleinspection.getJSONObject(i).getString("picture7"));
                            vehicleinspectionValues.put("picture8", jArray_vehicleinspection.getJSONObject(i).getString("picture8"));
                            vehicleinspectionValues.put("picture9", jArray_vehicleinspection.getJSONObject(i).getString("picture9"));
                            vehicleinspectionValues.put("picture10", jArray_vehicleinspection.getJSONObject(i).getString("picture10"));
                            vehicleinspectionValues.put("desc", jArray_vehicleinspection.getJSONObject(i).getString("desc"));

                            vehicleinspectionValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleinspection", jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_vehicleinspectionsync(vehicleinspectionValues, jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_vehicleinspection", vehicleinspectionValues);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Managers. The request carries only role_data, built from currentRoledata.
            String postReceiverUrlmanager = getText(R.string.postreceiverurl_offline) + "send_manager_data_service.php";
            String datamanager = tododb.getRoleSessionInfo();
            Log.e("data", datamanager);

            db.getMysqlModifiedDatebyusers("tbl_user", "Manager");

            List<NameValuePair> nameValuePairsmanager = new ArrayList<NameValuePair>();

            nameValuePairsmanager.add(new BasicNameValuePair("role_data", currentRoledata));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlmanager, "post", nameValuePairsmanager);
                Log.e("namevale", nameValuePairsmanager.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            if (json != null) {
                try {

                    // A reply without a managers array throws a JSONException, which is caught
                    // below, and no manager is stored.
                    JSONArray jArray_managers = json.getJSONArray("managers");
                    if (jArray_managers.length() > 0) {

                        Log.e("Checking", "managerdata");

                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_managers.length();
                        for (int i = 0; i < jArray_managers.length(); i++) {
                            ContentValues managerssvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            managerssvalues.put("userid_timestamp", jArray_managers.getJSONObject(i).getString("UserId_Timestamp"));
                            managerssvalues.put("mysql_id", jArray_managers.getJSONObject(i).getString("ManagerId"));
                            managerssvalues.put("managerid", jArray_managers.getJSONObject(i).getString("ManagerId"));
                            managerssvalues.put("number", jArray_managers.getJSONObject(i).getString("Number"));
                            managerssvalues.put("fname", jArray_managers.getJSONObject(i).getString("FirstName"));
                            managerssvalues.put("lname", jArray_managers.getJSONObject(i).getString("LastName"));
                            managerssvalues.put("email", jArray_managers.getJSONObject(i).getString("EmailId"));
                            managerssvalues.put("password", jArray_managers.getJSONObject(i).getString("Password"));
                            managerssvalues.put("status", jArray_managers.getJSONObject(i).getString("Status"));
                            managerssvalues.put("address", jArray_managers.getJSONObject(i).getString("Address"));
                            managerssvalues.put("date_of_birth", jArray_managers.getJSONObject(i).getString("DOB"));
                            managerssvalues.put("gender", jArray_managers.getJSONObject(i).getString("Gender"));
                            // Managers are always stored with usertype Manager and role_id 2,
                            // whatever the reply says. Their three flag columns start at 0, so the
                            // user pass does not upload them back.
                            managerssvalues.put("usertype", "Manager");
                            managerssvalues.put("registrationdate", jArray_managers.getJSONObject(i).getString("RegistrationDate"));
                            managerssvalues.put("mobile", jArray_managers.getJSONObject(i).getString("ContactNo"));
                            managerssvalues.put("company_name", jArray_managers.getJSONObject(i).getString("companyname"));
                            managerssvalues.put("send_online", jArray_managers.getJSONObject(i).getString("send_online"));
                            managerssvalues.put("added_by", jArray_managers.getJSONObject(i).getString("added_by"));
                            managerssvalues.put("manager_type", jArray_managers.getJSONObject(i).getString("manager_type"));
                            managerssvalues.put("handler", jArray_managers.getJSONObject(i).getString("handler"));
                            managerssvalues.put("comission", jArray_managers.getJSONObject(i).getString("comission"));
                            managerssvalues.put("country_code", jArray_managers.getJSONObject(i).getString("country_code"));
                            managerssvalues.put("mysql_modified_date", jArray_managers.getJSONObject(i).getString("modified_date"));
                            managerssvalues.put("flagUpdate1", 0);
                            managerssvalues.put("flagUpdate2", 0);
                            managerssvalues.put("flagUpdate3", 0);
                            managerssvalues.put("role_id", 2);
                            // Existence is checked on UserId_Timestamp, company name and type
                            // together, so the same person under two companies gives two local
                            // rows.
                            String inserted = db.isExistManagerMysqlid(jArray_managers.getJSONObject(i).getString("UserId_Timestamp"), jArray_managers.getJSONObject(i).getString("companyname"), "Manager");
                            if (inserted.equals("found")) {
                                Log.e("Checking", "updtaed");
                                db.updatetbl_managersync(managerssvalues, jArray_managers.getJSONObject(i).getString("UserId_Timestamp"), jArray_managers.getJSONObject(i).getString("companyname"), "Manager");

                            } else {
                                Log.e("Checking", "inserted");

                                // A new manager row also gets a tbl_user_role link that uses the
                                // local row id returned by insertIntotbl_user. The code treats -1
                                // as a failed insert and then adds no link.
                                long success = db.insertIntotbl_user(managerssvalues);
                                if (success != -1) {
                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", success);
                                    user_role_values.put("role_id", 2);
                                    user_role_values.put("companyname", jArray_managers.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_managers.getJSONObject(i).getString("ManagerId"));
                                    db.insertIntotbl_user_role(user_role_values);
                                }


                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Admins mirror managers, with usertype Admin and role_id 3, and the request again
            // carries only role_data.
            String postReceiverUrladmin = getText(R.string.postreceiverurl_offline) + "send_admin_data_service.php";
            String dataadmin = tododb.getRoleSessionInfo();
            Log.e("data", dataadmin);

            db.getMysqlModifiedDatebyusers("tbl_user", "Admin");

            List<NameValuePair> nameValuePairsadmin = new ArrayList<NameValuePair>();

            nameValuePairsadmin.add(new BasicNameValuePair("role_data", currentRoledata));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrladmin, "post", nameValuePairsadmin);
                Log.e("namevale", nameValuePairsadmin.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            if (json != null) {
                try {

                    // A reply without an admins array throws a JSONException, which is caught
                    // below, and no admin is stored.
                    JSONArray jArray_admins = json.getJSONArray("admins");

                    if (jArray_admins.length() > 0) {

                        Log.e("Checking", "admindata");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_admins.length();

                        for (int i = 0; i < jArray_admins.length(); i++) {
                            ContentValues adminsValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            adminsValues.put("userid_timestamp", jArray_admins.getJSONObject(i).getString("UserId_Timestamp"));
                            adminsValues.put("mysql_id", jArray_admins.getJSONObject(i).getString("id"));
                            adminsValues.put("name", jArray_admins.getJSONObject(i).getString("name"));
                            adminsValues.put("email", jArray_admins.getJSONObject(i).getString("email"));
                            adminsValues.put("mobile", jArray_admins.getJSONObject(i).getString("mobile"));
                            adminsValues.put("password", jArray_admins.getJSONObject(i).getString("password"));
                            adminsValues.put("company_name", jArray_admins.getJSONObject(i).getString("companyname"));
                            adminsValues.put("usertype", "Admin");
                            adminsValues.put("status", jArray_admins.getJSONObject(i).getString("status"));
                            adminsValues.put("country_code", jArray_admins.getJSONObject(i).getString("country_code"));
                            adminsValues.put("mysql_modified_date", jArray_admins.getJSONObject(i).getString("modified_date"));
                            adminsValues.put("flagUpdate1", 0);
                            adminsValues.put("flagUpdate2", 0);
                            adminsValues.put("flagUpdate3", 0);
                            // role_id 3 is written both on the user row and on its role link
                            // below, so the two agree.
                            adminsValues.put("role_id", 3);

                            String inserted = db.isExistManagerMysqlid(jArray_admins.getJSONObject(i).getString("UserId_Timestamp"), jArray_admins.getJSONObject(i).getString("companyname"), "Admin");
                            if (inserted.equals("found")) {
                                Log.e("Checking", "updtaed");
                                db.updatetbl_managersync(adminsValues, jArray_admins.getJSONObject(i).getString("UserId_Timestamp"), jArray_admins.getJSONObject(i).getString("companyname"), "Admin");

                            } else {
                                // The role link for a new admin is written with insertintotable on
                                // tbl_user_role, and it is skipped when the insert returns -1.
                                long success = db.insertIntotbl_user(adminsValues);
                                if (success != -1) {
                                    Log.e("Checking", "inserted");

                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", success);
                                    user_role_values.put("role_id", 3);
                                    user_role_values.put("companyname", jArray_admins.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_admins.getJSONObject(i).getString("id"));
                                    db.insertintotable("tbl_user_role", user_role_values);
                                }


                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Combined download. One request carries a date for each remaining table, and the
            // reply's arrays are applied in a fixed order inside one try block. A key missing from
            // the reply throws a JSONException and skips every later array in the block, including
            // company permissions at the end.
            String postReceiverUrl1 = getText(R.string.postreceiverurl_offline) + "send_all_data_service.php";

            String data = tododb.getRoleSessionInfo();
            Log.e("data", data);
            // Each date comes from getMysqlModifiedDate for its table and is sent under the
            // matching name.
            String sessioninfo_date = db.getMysqlModifiedDate("tbl_sessioninfo");
            String project_date = db.getMysqlModifiedDate("tbl_project");
            String roleinfo_date = db.getMysqlModifiedDate("tbl_user_roleinfo");
            String chemical_date = db.getMysqlModifiedDate("tbl_chemical");
            String container_date = db.getMysqlModifiedDate("tbl_container");
            String customer_date = db.getMysqlModifiedDate("tbl_customer");
            String perimeterhistory_date = db.getMysqlModifiedDate("tbl_perimeterhistory");
            String clocktask_date = db.getMysqlModifiedDate("tbl_clock_task");
            String fieldrecord_date = db.getMysqlModifiedDate("tbl_fieldrecords");
            String assettag_date = db.getMysqlModifiedDate("tbl_assettags");
            String stocktag_date = db.getMysqlModifiedDate("tbl_stocktags");
            String patroltag_date = db.getMysqlModifiedDate("tbl_patroltags");
            String equipment_date = db.getMysqlModifiedDate("tbl_equipment");
            String vehicleissue_date = db.getMysqlModifiedDate("tbl_vehicleissue");
            String vehicleapprovedate = db.getMysqlModifiedDate("tbl_vehicleapprovedlitres");
            String storagetank_date = db.getMysqlModifiedDate("tbl_storagetank");
            String fuelstorage_date = db.getMysqlModifiedDate("tbl_fuelstorage");
            String stockequipment_date = db.getMysqlModifiedDate("tbl_stockequipment");

            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

            // role_data plus eighteen date pairs. No date is sent for the team or storage level
            // tables, although the reply is read for team_data and storagelevel_data.
            nameValuePairs1.add(new BasicNameValuePair("role_data", currentRoledata));
            nameValuePairs1.add(new BasicNameValuePair("sessioninfo_date", sessioninfo_date));
            nameValuePairs1.add(new BasicNameValuePair("project_date", project_date));
            nameValuePairs1.add(new BasicNameValuePair("roleinfo_date", roleinfo_date));
            nameValuePairs1.add(new BasicNameValuePair("stockequipment_date", stockequipment_date));
            nameValuePairs1.add(new BasicNameValuePair("chemical_date", chemical_date));
            nameValuePairs1.add(new BasicNameValuePair("container_date", container_date));
            nameValuePairs1.add(new BasicNameValuePair("customer_date", customer_date));
            nameValuePairs1.add(new BasicNameValuePair("perimeterhistory_date", perimeterhistory_date));
            nameValuePairs1.add(new BasicNameValuePair("clockwithtaskactivity_date", clocktask_date));
            nameValuePairs1.add(new BasicNameValuePair("fieldrecord_date", fieldrecord_date));
            nameValuePairs1.add(new BasicNameValuePair("assettag_date", assettag_date));
            nameValuePairs1.add(new BasicNameValuePair("stocktag_date", stocktag_date));
            nameValuePairs1.add(new BasicNameValuePair("patroltag_date", patroltag_date));
            nameValuePairs1.add(new BasicNameValuePair("equipment_date", equipment_date));
            nameValuePairs1.add(new BasicNameValuePair("vehicleissue_date", vehicleissue_date));
            nameValuePairs1.add(new BasicNameValuePair("vehicleapprove_date", vehicleapprovedate));
            nameValuePairs1.add(new BasicNameValuePair("storagetank_date", storagetank_date));
            nameValuePairs1.add(new BasicNameValuePair("fuelstorage_date", fuelstorage_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrl1, "post", nameValuePairs1);
                Log.e("namevale", nameValuePairs1.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            // A null json skips every array below, and the local tables stay as they are.
            if (json != null) {
                try {
                    // Asset tags are inserted or updated by userid_timestamp through the generic
                    // updatetblbyuseridstamp. flagUpdate 0 stops them from being uploaded again.
                    JSONArray jArray_assettags = json.getJSONArray("assettag_data");
                    if (jArray_assettags.length() > 0) {
                        Log.e("checking", "assettags");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_assettags.length();

                        for (int i = 0; i < jArray_assettags.length(); i++) {
                            ContentValues assettagvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            assettagvalues.put("mysql_id", jArray_assettags.getJSONObject(i).getString("id"));
                            assettagvalues.put("userid_timestamp", jArray_assettags.getJSONObject(i).getString("userid_timestamp"));
                            assettagvalues.put("scan1", jArray_assettags.getJSONObject(i).getString("scan1"));
                            assettagvalues.put("scan2", jArray_assettags.getJSONObject(i).getString("scan2"));
                            assettagvalues.put("scan3", jArray_assettags.getJSONObject(i).getString("scan3"));
                            assettagvalues.put("scan4", jArray_assettags.getJSONObject(i).getString("scan4"));
                            assettagvalues.put("scan5", jArray_assettags.getJSONObject(i).getString("scan5"));
                            assettagvalues.put("assetname", jArray_assettags.getJSONObject(i).getString("assetname"));
                            assettagvalues.put("make", jArray_assettags.getJSONObject(i).getString("make"));
                            assettagvalues.put("model", jArray_assettags.getJSONObject(i).getString("model"));
                            assettagvalues.put("description", jArray_assettags.getJSONObject(i).getString("description"));
                            assettagvalues.put("type", jArray_assettags.getJSONObject(i).getString("type"));
                            assettagvalues.put("status", jArray_assettags.getJSONObject(i).getString("status"));
                            assettagvalues.put("datepurchased", jArray_assettags.getJSONObject(i).getString("datepurchased"));
                            assettagvalues.put("dateinstalled", jArray_assettags.getJSONObject(i).getString("dateinstalled"));
                            assettagvalues.put("color", jArray_assettags.getJSONObject(i).getString("color"));
                            assettagvalues.put("ipaddress", jArray_assettags.getJSONObject(i).getString("ipaddress"));
                            assettagvalues.put("company", jArray_assettags.getJSONObject(i).getString("company"));
                            assettagvalues.put("site", jArray_assettags.getJSONObject(i).getString("site"));
                            assettagvalues.put("supplier", jArray_assettags.getJSONObject(i).getString("supplier"));
                            assettagvalues.put("comment", jArray_assettags.getJSONObject(i).getString("comment"));
                            assettagvalues.put("lat", jArray_assettags.getJSONObject(i).getString("lat"));
                            assettagvalues.put("lng", jArray_assettags.getJSONObject(i).getString("lng"));
                            assettagvalues.put("warrentyperiod", jArray_assettags.getJSONObject(i).getString("warrentyperiod"));
                            assettagvalues.put("warrentyend", jArray_assettags.getJSONObject(i).getString("warrentyend"));
                            assettagvalues.put("datetime", jArray_assettags.getJSONObject(i).getString("datetime"));
                            assettagvalues.put("created_by", jArray_assettags.getJSONObject(i).getString("created_by"));
                            assettagvalues.put("created_by_type", jArray_assettags.getJSONObject(i).getString("created_by_type"));
                            assettagvalues.put("company_id", jArray_assettags.getJSONObject(i).getString("company_id"));
                            assettagvalues.put("mysql_modified_date", jArray_assettags.getJSONObject(i).getString("modified_date"));
                            assettagvalues.put("username", jArray_assettags.getJSONObject(i).getString("username"));
                            assettagvalues.put("password", jArray_assettags.getJSONObject(i).getString("password"));
                            assettagvalues.put("picture1", jArray_assettags.getJSONObject(i).getString("picture1"));
                            assettagvalues.put("picture2", jArray_assettags.getJSONObject(i).getString("picture2"));
                            assettagvalues.put("picture3", jArray_assettags.getJSONObject(i).getString("picture3"));
                            assettagvalues.put("picture4", jArray_assettags.getJSONObject(i).getString("picture4"));
                            assettagvalues.put("usedby", jArray_assettags.getJSONObject(i).getString("usedby"));
                            assettagvalues.put("belongsto", jArray_assettags.getJSONObject(i).getString("belongsto"));
                            assettagvalues.put("barcodedesc1", jArray_assettags.getJSONObject(i).getString("barcodedesc1"));
                            assettagvalues.put("barcodedesc2", jArray_assettags.getJSONObject(i).getString("barcodedesc2"));
                            assettagvalues.put("barcodedesc3", jArray_assettags.getJSONObject(i).getString("barcodedesc3"));
                            assettagvalues.put("barcodedesc4", jArray_assettags.getJSONObject(i).getString("barcodedesc4"));
                            assettagvalues.put("flagUpdate", 0);

                            // The same values are used for the update and the insert, so an
                            // updated row gets every column from the reply.
                            String inserted = db.isExistUseridtimestamp("tbl_assettags", jArray_assettags.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "assettag");
                                db.updatetblbyuseridstamp("tbl_assettags", assettagvalues, jArray_assettags.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_assettags", assettagvalues);
                            }

                        }
                    }
                    // Teams are updated through updatetbl_teamsync, and the server's lead field is
                    // stored as teamleader.
                    JSONArray jArray_team = json.getJSONArray("team_data");
                    if (jArray_team.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_team.length();
                        Log.e("checking", "team");

                        for (int i = 0; i < jArray_team.length(); i++) {
                            ContentValues teamValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            teamValues.put("mysql_id", jArray_team.getJSONObject(i).getString("id"));
                            teamValues.put("userid_timestamp", jArray_team.getJSONObject(i).getString("userid_timestamp"));
                            teamValues.put("name", jArray_team.getJSONObject(i).getString("name"));
                            teamValues.put("manager", jArray_team.getJSONObject(i).getString("manager"));
                            teamValues.put("teamleader", jArray_team.getJSONObject(i).getString("lead"));
                            teamValues.put("company", jArray_team.getJSONObject(i).getString("company"));
                            teamValues.put("status", jArray_team.getJSONObject(i).getString("status"));
                            teamValues.put("mysql_modified_date", jArray_team.getJSONObject(i).getString("modified_date"));

                            teamValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_team", jArray_team.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_teamsync(teamValues, jArray_team.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_team", teamValues);
                            }
                        }
                    }

                    // Projects are stored in the renamed columns project1, lead1 and status1. No
                    // flagUpdate value is put for them.
                    JSONArray jArray_projects = json.getJSONArray("projects");
                    if (jArray_projects.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_projects.length();
                        Log.e("Checking", "projectdata");

                        for (int i = 0; i < jArray_projects.length(); i++) {
                            ContentValues projectsValues = new ContentValues();
                            projectsValues.put("mysql_id", jArray_projects.getJSONObject(i).getString("id"));
                            projectsValues.put("userid_timestamp", jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            projectsValues.put("project1", jArray_projects.getJSONObject(i).getString("project"));
                            projectsValues.put("details", jArray_projects.getJSONObject(i).getString("details"));
                            projectsValues.put("lead1", jArray_projects.getJSONObject(i).getString("lead"));
                            projectsValues.put("status1", jArray_projects.getJSONObject(i).getString("status"));
                            projectsValues.put("company", jArray_projects.getJSONObject(i).getString("company"));
                            projectsValues.put("mysql_modified_date", jArray_projects.getJSONObject(i).getString("modified_date"));

                            // Projects go through their own updatetbl_projectsync, matched on
                            // userid_timestamp.
                            String inserted = db.isExistUseridtimestamp("tbl_project", jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_projectsync(projectsValues, jArray_projects.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_project", projectsValues);
                            }
                        }
                    }

                    // Stock equipment is inserted or updated by userid_timestamp through
                    // updatetbl_stockequipsync.
                    JSONArray jArray_stockequip = json.getJSONArray("stockequipment_data");
                    if (jArray_stockequip.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_stockequip.length();
                        Log.e("checking", "stock_equip");

                        for (int i = 0; i < jArray_stockequip.length(); i++) {
                            ContentValues stockValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());


                            stockValues.put("mysql_id", jArray_stockequip.getJSONObject(i).getString("id"));
                            stockValues.put("userid_timestamp", jArray_stockequip.getJSONObject(i).getString("userid_timestamp"));
                            stockValues.put("name", jArray_stockequip.getJSONObject(i).getString("name"));
                            stockValues.put("created_by", jArray_stockequip.getJSONObject(i).getString("created_by"));
                            stockValues.put("item", jArray_stockequip.getJSONObject(i).getString("item"));
                            stockValues.put("quantity", jArray_stockequip.getJSONObject(i).getString("quantity"));
                            stockValues.put("company_id", jArray_stockequip.getJSONObject(i).getString("company_id"));
                            stockValues.put("datetime", jArray_stockequip.getJSONObject(i).getString("datetime"));
                            stockValues.put("mysql_modified_date", jArray_stockequip.getJSONObject(i).getString("modified_date"));
                            stockValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_stockequipment", jArray_stockequip.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_stockequipsync(stockValues, jArray_stockequip.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_stockequipment", stockValues);
                            }
                        }
                    }

                    // Chemicals are matched on userid_timestamp and updated through
                    // updatetblbyuseridstamp when found.
                    JSONArray jArray_chemical = json.getJSONArray("chemical_data");
                    if (jArray_chemical.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_chemical.length();
                        Log.e("checking", "chemical");

                        for (int i = 0; i < jArray_chemical.length(); i++) {
                            ContentValues chemicalvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            chemicalvalues.put("mysql_id", jArray_chemical.getJSONObject(i).getString("id"));
                            chemicalvalues.put("userid_timestamp", jArray_chemical.getJSONObject(i).getString("userid_timestamp"));
                            chemicalvalues.put("name", jArray_chemical.getJSONObject(i).getString("name"));
                            chemicalvalues.put("list", jArray_chemical.getJSONObject(i).getString("list"));
                            chemicalvalues.put("measure", jArray_chemical.getJSONObject(i).getString("measure"));
                            chemicalvalues.put("mixture", jArray_chemical.getJSONObject(i).getString("mixture"));
                            chemicalvalues.put("created_by", jArray_chemical.getJSONObject(i).getString("created_by"));
                            chemicalvalues.put("company_id", jArray_chemical.getJSONObject(i).getString("company_id"));
                            chemicalvalues.put("mysql_modified_date", jArray_chemical.getJSONObject(i).getString("modified_date"));
                            chemicalvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_chemical", jArray_chemical.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_chemical", chemicalvalues, jArray_chemical.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_chemical", chemicalvalues);
                            }

                        }
                    }

                    // Containers take their container column from the reply's container_size
                    // field.
                    JSONArray jArray_container = json.getJSONArray("container_data");
                    if (jArray_container.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_container.length();
                        Log.e("checking", "container");

                        for (int i = 0; i < jArray_container.length(); i++) {
                            ContentValues continaervalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            continaervalues.put("mysql_id", jArray_container.getJSONObject(i).getString("id"));
                            continaervalues.put("userid_timestamp", jArray_container.getJSONObject(i).getString("userid_timestamp"));
                            continaervalues.put("size", jArray_container.getJSONObject(i).getString("size"));
                            continaervalues.put("type", jArray_container.getJSONObject(i).getString("type"));
                            // container gets container_size, and size and type are copied under
                            // their own names.
                            continaervalues.put("container", jArray_container.getJSONObject(i).getString("container_size"));
                            continaervalues.put("created_by", jArray_container.getJSONObject(i).getString("created_by"));
                            continaervalues.put("company_id", jArray_container.getJSONObject(i).getString("company_id"));
                            continaervalues.put("mysql_modified_date", jArray_container.getJSONObject(i).getString("modified_date"));
                            continaervalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_container", jArray_container.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_container", continaervalues, jArray_container.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_container", continaervalues);
                            }

                        }
                    }

                    // Customers, sites, clock-with-task entries and perimeter history use the key
                    // useridtimestamp, with no underscore, for both the stored value and the
                    // lookup.
                    JSONArray jArray_customer = json.getJSONArray("customer_data");
                    if (jArray_customer.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_customer.length();
                        Log.e("checking", "customer");

                        for (int i = 0; i < jArray_customer.length(); i++) {
                            ContentValues customervalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            customervalues.put("mysql_id", jArray_customer.getJSONObject(i).getString("id"));
                            // The stored column is still userid_timestamp, so local lookups stay
                            // the same across tables.
                            customervalues.put("userid_timestamp", jArray_customer.getJSONObject(i).getString("useridtimestamp"));
                            customervalues.put("name", jArray_customer.getJSONObject(i).getString("name"));
                            customervalues.put("street", jArray_customer.getJSONObject(i).getString("street"));
                            customervalues.put("area", jArray_customer.getJSONObject(i).getString("area"));
                            customervalues.put("town", jArray_customer.getJSONObject(i).getString("town"));
                            customervalues.put("state", jArray_customer.getJSONObject(i).getString("state"));
                            customervalues.put("contactname", jArray_customer.getJSONObject(i).getString("contactname"));
                            customervalues.put("phone1", jArray_customer.getJSONObject(i).getString("phone1"));
                            customervalues.put("phone2", jArray_customer.getJSONObject(i).getString("phone2"));
                            customervalues.put("email", jArray_customer.getJSONObject(i).getString("email"));
                            customervalues.put("type", jArray_customer.getJSONObject(i).getString("type"));
                            customervalues.put("company_id", jArray_customer.getJSONObject(i).getString("company_id"));
                            customervalues.put("mysql_modified_date", jArray_customer.getJSONObject(i).getString("modified_date"));
                            customervalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_customer", jArray_customer.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_customer", customervalues, jArray_customer.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_customer", customervalues);
                            }

                        }
                    }

                    // Sites are inserted or updated through updatetblbyuseridstamp on
                    // useridtimestamp.
                    JSONArray jArray_site = json.getJSONArray("site_data");
                    if (jArray_site.length() > 0) {
                        Log.e("checking", "site");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_site.length();
                        for (int i = 0; i < jArray_site.length(); i++) {
                            ContentValues sitevalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            sitevalues.put("mysql_id", jArray_site.getJSONObject(i).getString("id"));
                            sitevalues.put("userid_timestamp", jArray_site.getJSONObject(i).getString("useridtimestamp"));
                            sitevalues.put("sitename", jArray_site.getJSONObject(i).getString("sitename"));
                            sitevalues.put("description", jArray_site.getJSONObject(i).getString("description"));
                            sitevalues.put("street", jArray_site.getJSONObject(i).getString("street"));
                            sitevalues.put("town", jArray_site.getJSONObject(i).getString("town"));
                            sitevalues.put("area", jArray_site.getJSONObject(i).getString("area"));
                            sitevalues.put("state", jArray_site.getJSONObject(i).getString("state"));
                            sitevalues.put("customer", jArray_site.getJSONObject(i).getString("customer"));
                            sitevalues.put("contactname", jArray_site.getJSONObject(i).getString("contactname"));
                            sitevalues.put("phone1", jArray_site.getJSONObject(i).getString("phone1"));
                            sitevalues.put("phone2", jArray_site.getJSONObject(i).getString("phone2"));
                            sitevalues.put("email", jArray_site.getJSONObject(i).getString("email"));
                            sitevalues.put("sitecode", jArray_site.getJSONObject(i).getString("sitecode"));
                            sitevalues.put("fieldno", jArray_site.getJSONObject(i).getString("fieldno"));
                            sitevalues.put("zone", jArray_site.getJSONObject(i).getString("zone"));
                            sitevalues.put("size", jArray_site.getJSONObject(i).getString("size"));
                            sitevalues.put("lat", jArray_site.getJSONObject(i).getString("lat"));
                            sitevalues.put("lng", jArray_site.getJSONObject(i).getString("lng"));
                            sitevalues.put("created_by", jArray_site.getJSONObject(i).getString("created_by"));
                            sitevalues.put("company_id", jArray_site.getJSONObject(i).getString("company_id"));
                            sitevalues.put("mysql_modified_date", jArray_site.getJSONObject(i).getString("modified_date"));
                            sitevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_site", jArray_site.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_site", sitevalues, jArray_site.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_site", sitevalues);
                            }

                        }
                    }


                    // Clock-with-task definitions are matched on useridtimestamp.
                    JSONArray jArray_clockwithtask = json.getJSONArray("clockwithtask_data");
                    if (jArray_clockwithtask.length() > 0) {
                        Log.e("checking", "clockwithtask");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_clockwithtask.length();
                        for (int i = 0; i < jArray_clockwithtask.length(); i++) {
                            ContentValues clockwithtaskvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            clockwithtaskvalues.put("mysql_id", jArray_clockwithtask.getJSONObject(i).getString("id"));
                            clockwithtaskvalues.put("userid_timestamp", jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));
                            clockwithtaskvalues.put("taskactivity", jArray_clockwithtask.getJSONObject(i).getString("taskactivity"));
                            clockwithtaskvalues.put("activitycode", jArray_clockwithtask.getJSONObject(i).getString("activitycode"));
                            clockwithtaskvalues.put("description", jArray_clockwithtask.getJSONObject(i).getString("description"));
                            clockwithtaskvalues.put("usertype", jArray_clockwithtask.getJSONObject(i).getString("usertype"));
                            clockwithtaskvalues.put("created_by", jArray_clockwithtask.getJSONObject(i).getString("created_by"));
                            clockwithtaskvalues.put("company_id", jArray_clockwithtask.getJSONObject(i).getString("company_id"));
                            clockwithtaskvalues.put("mysql_modified_date", jArray_clockwithtask.getJSONObject(i).getString("modified_date"));
                            clockwithtaskvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_clock_with_task", jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_clock_with_task", clockwithtaskvalues, jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_clock_with_task", clockwithtaskvalues);
                            }


                        }
                    }

                    // Perimeter history rows are matched on useridtimestamp.
                    JSONArray jArray_perimeterhistory = json.getJSONArray("perimeterhistory_data");
                    if (jArray_perimeterhistory.length() > 0) {
                        Log.e("checking", "perimeterhistory_data");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_perimeterhistory.length();
                        for (int i = 0; i < jArray_perimeterhistory.length(); i++) {
                            ContentValues perimeterhistoryvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            perimeterhistoryvalues.put("mysql_id", jArray_perimeterhistory.getJSONObject(i).getString("id"));
                            perimeterhistoryvalues.put("userid_timestamp", jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));
                            perimeterhistoryvalues.put("sessionid", jArray_perimeterhistory.getJSONObject(i).getString("sessionid"));
                            perimeterhistoryvalues.put("userid", jArray_perimeterhistory.getJSONObject(i).getString("userid"));
                            perimeterhistoryvalues.put("jobcardid", jArray_perimeterhistory.getJSONObject(i).getString("jobcardid"));
                            perimeterhistoryvalues.put("lat", jArray_perimeterhistory.getJSONObject(i).getString("lat"));
                            perimeterhistoryvalues.put("lng", jArray_perimeterhistory.getJSONObject(i).getString("lng"));
                            perimeterhistoryvalues.put("distance", jArray_perimeterhistory.getJSONObject(i).getString("distance"));
                            perimeterhistoryvalues.put("date", jArray_perimeterhistory.getJSONObject(i).getString("date"));
                            perimeterhistoryvalues.put("time", jArray_perimeterhistory.getJSONObject(i).getString("time"));
                            perimeterhistoryvalues.put("usertype", jArray_perimeterhistory.getJSONObject(i).getString("usertype"));
                            perimeterhistoryvalues.put("company_id", jArray_perimeterhistory.getJSONObject(i).getString("company_id"));
                            perimeterhistoryvalues.put("mysql_modified_date", jArray_perimeterhistory.getJSONObject(i).getString("modified_date"));
                            perimeterhistoryvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_perimeterhistory", jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_perimeterhistory", perimeterhistoryvalues, jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_perimeterhistory", perimeterhistoryvalues);
                            }


                        }
                    }

                    // Task activities use userid_timestamp with an underscore, and read createdby
                    // and companyid without underscores for their created_by and company_id
                    // columns.
                    JSONArray jArray_clockwithtaskactivity = json.getJSONArray("clockwithtaskactivity_data");
                    if (jArray_clockwithtaskactivity.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_clockwithtaskactivity.length();
                        Log.e("checking", "clockwithtaskactivity");

                        for (int i = 0; i < jArray_clockwithtaskactivity.length(); i++) {
                            ContentValues clockwithtaskactivityvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            clockwithtaskactivityvalues.put("mysql_id", jArray_clockwithtaskactivity.getJSONObject(i).getString("id"));
                            clockwithtaskactivityvalues.put("userid_timestamp", jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));
                            clockwithtaskactivityvalues.put("taskactivity", jArray_clockwithtaskactivity.getJSONObject(i).getString("taskactivity"));
                            clockwithtaskactivityvalues.put("activitycode", jArray_clockwithtaskactivity.getJSONObject(i).getString("activitycode"));
                            clockwithtaskactivityvalues.put("usertype", jArray_clockwithtaskactivity.getJSONObject(i).getString("usertype"));
                            clockwithtaskactivityvalues.put("fieldname", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldname"));
                            clockwithtaskactivityvalues.put("fieldcode", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldcode"));
                            clockwithtaskactivityvalues.put("status", jArray_clockwithtaskactivity.getJSONObject(i).getString("status"));
                            clockwithtaskactivityvalues.put("photo1", jArray_clockwithtaskactivity.getJSONObject(i).getString("photo1"));
                            clockwithtaskactivityvalues.put("datetime", jArray_clockwithtaskactivity.getJSONObject(i).getString("datetime"));
                            clockwithtaskactivityvalues.put("percent", jArray_clockwithtaskactivity.getJSONObject(i).getString("percent"));
                            clockwithtaskactivityvalues.put("site", jArray_clockwithtaskactivity.getJSONObject(i).getString("site"));
                            clockwithtaskactivityvalues.put("fieldno", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldno"));
                            clockwithtaskactivityvalues.put("comment", jArray_clockwithtaskactivity.getJSONObject(i).getString("comment"));
                            clockwithtaskactivityvalues.put("photo", jArray_clockwithtaskactivity.getJSONObject(i).getString("photo"));
                            clockwithtaskactivityvalues.put("lat", jArray_clockwithtaskactivity.getJSONObject(i).getString("lat"));
                            clockwithtaskactivityvalues.put("lng", jArray_clockwithtaskactivity.getJSONObject(i).getString("lng"));
                            clockwithtaskactivityvalues.put("amount", jArray_clockwithtaskactivity.getJSONObject(i).getString("amount"));
                            // created_by and company_id are filled from createdby and companyid,
                            // the key names this array uses.
                            clockwithtaskactivityvalues.put("created_by", jArray_clockwithtaskactivity.getJSONObject(i).getString("createdby"));
                            clockwithtaskactivityvalues.put("company_id", jArray_clockwithtaskactivity.getJSONObject(i).getString("companyid"));
                            clockwithtaskactivityvalues.put("mysql_modified_date", jArray_clockwithtaskactivity.getJSONObject(i).getString("modified_date"));
                            clockwithtaskactivityvalues.put("picture1", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture1"));
                            clockwithtaskactivityvalues.put("picture2", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture2"));
                            clockwithtaskactivityvalues.put("picture3", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture3"));
                            clockwithtaskactivityvalues.put("picture4", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture4"));
                            clockwithtaskactivityvalues.put("picture5", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture5"));
                            clockwithtaskactivityvalues.put("picture6", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture6"));
                            clockwithtaskactivityvalues.put("picture7", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture7"));
                            clockwithtaskactivityvalues.put("picture8", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture8"));
                            clockwithtaskactivityvalues.put("picture9", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture9"));
                            clockwithtaskactivityvalues.put("picture10", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture10"));


                            clockwithtaskactivityvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_clock_task", jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_clock_task", clockwithtaskactivityvalues, jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_clock_task", clockwithtaskactivityvalues);
                            }
                        }
                    }

                    // Field records are matched on userid_timestamp.
                    JSONArray jArray_fieldrecordactivity = json.getJSONArray("fieldrecord_data");
                    if (jArray_fieldrecordactivity.length() > 0) {
                        Log.e("checking", "fieldrecordactivity");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_fieldrecordactivity.length();
                        for (int i = 0; i < jArray_fieldrecordactivity.length(); i++) {
                            ContentValues fieldrecordactivityvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            fieldrecordactivityvalues.put("mysql_id", jArray_fieldrecordactivity.getJSONObject(i).getString("id"));
                            fieldrecordactivityvalues.put("userid_timestamp", jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));
                            fieldrecordactivityvalues.put("fieldname", jArray_fieldrecordactivity.getJSONObject(i).getString("fieldname"));
                            fieldrecordactivityvalues.put("fieldkey", jArray_fieldrecordactivity.getJSONObject(i).getString("fieldkey"));
                            fieldrecordactivityvalues.put("fielddescription", jArray_fieldrecordactivity.getJSONObject(i).getString("fielddescription"));
                            fieldrecordactivityvalues.put("site", jArray_fieldrecordactivity.getJSONObject(i).getString("site"));
                            fieldrecordactivityvalues.put("usertype", jArray_fieldrecordactivity.getJSONObject(i).getString("usertype"));
                            fieldrecordactivityvalues.put("datetime", jArray_fieldrecordactivity.getJSONObject(i).getString("datetime"));
                            fieldrecordactivityvalues.put("created_by", jArray_fieldrecordactivity.getJSONObject(i).getString("created_by"));
                            fieldrecordactivityvalues.put("company_id", jArray_fieldrecordactivity.getJSONObject(i).getString("company_id"));
                            fieldrecordactivityvalues.put("mysql_modified_date", jArray_fieldrecordactivity.getJSONObject(i).getString("modified_date"));

                            fieldrecordactivityvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_fieldrecords", jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "fieldrecordactivity");
                                db.updatetblbyuseridstamp("tbl_fieldrecords", fieldrecordactivityvalues, jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_fieldrecords", fieldrecordactivityvalues);
                            }


                        }
                    }

                    // Stock tags are inserted or updated through updatetblbyuseridstamp.
                    JSONArray jArray_stocktabs = json.getJSONArray("stocktag_data");
                    if (jArray_stocktabs.length() > 0) {

                        Log.e("checking", "stocktags");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_stocktabs.length();
                        for (int i = 0; i < jArray_stocktabs.length(); i++) {
                            ContentValues stocktagvalues = new ContentValues();
                            stocktagvalues.put("mysql_id", jArray_stocktabs.getJSONObject(i).getString("id"));
                            stocktagvalues.put("userid_timestamp", jArray_stocktabs.getJSONObject(i).getString("userid_timestamp"));
                            stocktagvalues.put("scan1", jArray_stocktabs.getJSONObject(i).getString("scan1"));
                            stocktagvalues.put("scan2", jArray_stocktabs.getJSONObject(i).getString("scan2"));
                            stocktagvalues.put("scan3", jArray_stocktabs.getJSONObject(i).getString("scan3"));
                            stocktagvalues.put("scan4", jArray_stocktabs.getJSONObject(i).getString("scan4"));
                            stocktagvalues.put("scan5", jArray_stocktabs.getJSONObject(i).getString("scan5"));
                            stocktagvalues.put("assetname", jArray_stocktabs.getJSONObject(i).getString("assetname"));
                            stocktagvalues.put("make", jArray_stocktabs.getJSONObject(i).getString("make"));
                            stocktagvalues.put("model", jArray_stocktabs.getJSONObject(i).getString("model"));
                            stocktagvalues.put("description", jArray_stocktabs.getJSONObject(i).getString("description"));
                            stocktagvalues.put("type", jArray_stocktabs.getJSONObject(i).getString("type"));
                            stocktagvalues.put("status", jArray_stocktabs.getJSONObject(i).getString("status"));
                            stocktagvalues.put("datepurchased", jArray_stocktabs.getJSONObject(i).getString("datepurchased"));
                            stocktagvalues.put("dateinstalled", jArray_stocktabs.getJSONObject(i).getString("dateinstalled"));
                            stocktagvalues.put("color", jArray_stocktabs.getJSONObject(i).getString("color"));
                            stocktagvalues.put("ipaddress", jArray_stocktabs.getJSONObject(i).getString("ipaddress"));
                            stocktagvalues.put("ordernumber", jArray_stocktabs.getJSONObject(i).getString("ordernumber"));
                            stocktagvalues.put("deliverynumber", jArray_stocktabs.getJSONObject(i).getString("deliverynumber"));
                            stocktagvalues.put("signoffdate", jArray_stocktabs.getJSONObject(i).getString("signoffdate"));
                            stocktagvalues.put("invoicenumber", jArray_stocktabs.getJSONObject(i).getString("invoicenumber"));
                            stocktagvalues.put("company", jArray_stocktabs.getJSONObject(i).getString("company"));
                            stocktagvalues.put("site", jArray_stocktabs.getJSONObject(i).getString("site"));
                            stocktagvalues.put("supplier", jArray_stocktabs.getJSONObject(i).getString("supplier"));
                            stocktagvalues.put("comment", jArray_stocktabs.getJSONObject(i).getString("comment"));
                            stocktagvalues.put("warrentyperiod", jArray_stocktabs.getJSONObject(i).getString("warrentyperiod"));
                            stocktagvalues.put("warrentyend", jArray_stocktabs.getJSONObject(i).getString("warrentyend"));
                            stocktagvalues.put("lat", jArray_stocktabs.getJSONObject(i).getString("lat"));
                            stocktagvalues.put("lng", jArray_stocktabs.getJSONObject(i).getString("lng"));
                            stocktagvalues.put("datetime", jArray_stocktabs.getJSONObject(i).getString("datetime"));
                            stocktagvalues.put("created_by", jArray_stocktabs.getJSONObject(i).getString("created_by"));
                            stocktagvalues.put("created_by_type", jArray_stocktabs.getJSONObject(i).getString("created_by_type"));
                            stocktagvalues.put("company_id", jArray_stocktabs.getJSONObject(i).getString("company_id"));
                            stocktagvalues.put("mysql_modified_date", jArray_stocktabs.getJSONObject(i).getString("modified_date"));
                            stocktagvalues.put("username", jArray_stocktabs.getJSONObject(i).getString("username"));
                            stocktagvalues.put("password", jArray_stocktabs.getJSONObject(i).getString("password"));
                            stocktagvalues.put("picture1", jArray_stocktabs.getJSONObject(i).getString("picture1"));
                            stocktagvalues.put("picture2", jArray_stocktabs.getJSONObject(i).getString("picture2"));
                            stocktagvalues.put("picture3", jArray_stocktabs.getJSONObject(i).getString("picture3"));
                            stocktagvalues.put("picture4", jArray_stocktabs.getJSONObject(i).getString("picture4"));
                            stocktagvalues.put("usedby", jArray_stocktabs.getJSONObject(i).getString("usedby"));
                            stocktagvalues.put("belongsto", jArray_stocktabs.getJSONObject(i).getString("belongsto"));
                            stocktagvalues.put("barcodedesc1", jArray_stocktabs.getJSONObject(i).getString("barcodedesc1"));
                            stocktagvalues.put("barcodedesc2", jArray_stocktabs.getJSONObject(i).getString("barcodedesc2"));
                            stocktagvalues.put("barcodedesc3", jArray_stocktabs.getJSONObject(i).getString("barcodedesc3"));
                            stocktagvalues.put("barcodedesc4", jArray_stocktabs.getJSONObject(i).getString("barcodedesc4"));
                            stocktagvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_stocktags", jArray_stocktabs.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "stocktag");
                                db.updatetblbyuseridstamp("tbl_stocktags", stocktagvalues, jArray_stocktabs.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_stocktags", stocktagvalues);
                            }


                        }
                    }

                    // Patrol tags keep up to four pictures.
                    JSONArray jArray_patroltags = json.getJSONArray("patroltag_data");
                    if (jArray_patroltags.length() > 0) {
                        Log.e("checking", "patroltag");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_patroltags.length();
                        for (int i = 0; i < jArray_patroltags.length(); i++) {
                            ContentValues patroltagvalues = new ContentValues();
                            patroltagvalues.put("mysql_id", jArray_patroltags.getJSONObject(i).getString("id"));
                            patroltagvalues.put("userid_timestamp", jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));
                            patroltagvalues.put("scan1", jArray_patroltags.getJSONObject(i).getString("scan1"));
                            patroltagvalues.put("patroltagname", jArray_patroltags.getJSONObject(i).getString("patroltagname"));
                            patroltagvalues.put("description", jArray_patroltags.getJSONObject(i).getString("description"));
                            patroltagvalues.put("company", jArray_patroltags.getJSONObject(i).getString("company"));
                            patroltagvalues.put("site", jArray_patroltags.getJSONObject(i).getString("site"));
                            patroltagvalues.put("supplier", jArray_patroltags.getJSONObject(i).getString("supplier"));
                            patroltagvalues.put("lat", jArray_patroltags.getJSONObject(i).getString("lat"));
                            patroltagvalues.put("lng", jArray_patroltags.getJSONObject(i).getString("lng"));
                            patroltagvalues.put("datetime", jArray_patroltags.getJSONObject(i).getString("datetime"));
                            patroltagvalues.put("created_by", jArray_patroltags.getJSONObject(i).getString("created_by"));
                            patroltagvalues.put("created_by_type", jArray_patroltags.getJSONObject(i).getString("created_by_type"));
                            patroltagvalues.put("company_id", jArray_patroltags.getJSONObject(i).getString("company_id"));
                            patroltagvalues.put("mysql_modified_date", jArray_patroltags.getJSONObject(i).getString("modified_date"));
                            patroltagvalues.put("picture1", jArray_patroltags.getJSONObject(i).getString("picture1"));
                            patroltagvalues.put("picture2", jArray_patroltags.getJSONObject(i).getString("picture2"));
                            patroltagvalues.put("picture3", jArray_patroltags.getJSONObject(i).getString("picture3"));
                            patroltagvalues.put("picture4", jArray_patroltags.getJSONObject(i).getString("picture4"));
                            patroltagvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_patroltags", jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "patroltags");
                                db.updatetblbyuseridstamp("tbl_patroltags", patroltagvalues, jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_patroltags", patroltagvalues);
                            }

                        }
                    }

                    // Equipment rows carry temprature, level and amount in addition to the fields
                    // that asset tags have.
                    JSONArray jArray_equipment = json.getJSONArray("equipment_data");
                    if (jArray_equipment.length() > 0) {
                        Log.e("checking", "equipment");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_equipment.length();
                        for (int i = 0; i < jArray_equipment.length(); i++) {
                            ContentValues equipmentvalues = new ContentValues();
                            equipmentvalues.put("mysql_id", jArray_equipment.getJSONObject(i).getString("id"));
                            equipmentvalues.put("userid_timestamp", jArray_equipment.getJSONObject(i).getString("userid_timestamp"));
                            equipmentvalues.put("scan1", jArray_equipment.getJSONObject(i).getString("scan1"));
                            equipmentvalues.put("scan2", jArray_equipment.getJSONObject(i).getString("scan2"));
                            equipmentvalues.put("scan3", jArray_equipment.getJSONObject(i).getString("scan3"));
                            equipmentvalues.put("scan4", jArray_equipment.getJSONObject(i).getString("scan4"));
                            equipmentvalues.put("scan5", jArray_equipment.getJSONObject(i).getString("scan5"));
                            equipmentvalues.put("assetname", jArray_equipment.getJSONObject(i).getString("assetname"));
                            equipmentvalues.put("make", jArray_equipment.getJSONObject(i).getString("make"));
                            equipmentvalues.put("model", jArray_equipment.getJSONObject(i).getString("model"));
                            equipmentvalues.put("description", jArray_equipment.getJSONObject(i).getString("description"));
                            equipmentvalues.put("type", jArray_equipment.getJSONObject(i).getString("type"));
                            equipmentvalues.put("status", jArray_equipment.getJSONObject(i).getString("status"));
                            equipmentvalues.put("datepurchased", jArray_equipment.getJSONObject(i).getString("datepurchased"));
                            equipmentvalues.put("dateinstalled", jArray_equipment.getJSONObject(i).getString("dateinstalled"));
                            equipmentvalues.put("color", jArray_equipment.getJSONObject(i).getString("color"));
                            equipmentvalues.put("ipaddress", jArray_equipment.getJSONObject(i).getString("ipaddress"));
                            equipmentvalues.put("company", jArray_equipment.getJSONObject(i).getString("company"));
                            equipmentvalues.put("site", jArray_equipment.getJSONObject(i).getString("site"));
                            equipmentvalues.put("supplier", jArray_equipment.getJSONObject(i).getString("supplier"));
                            equipmentvalues.put("temprature", jArray_equipment.getJSONObject(i).getString("temprature"));
                            equipmentvalues.put("level", jArray_equipment.getJSONObject(i).getString("level"));
                            equipmentvalues.put("amount", jArray_equipment.getJSONObject(i).getString("amount"));
                            equipmentvalues.put("comment", jArray_equipment.getJSONObject(i).getString("comment"));
                            equipmentvalues.put("lat", jArray_equipment.getJSONObject(i).getString("lat"));
                            equipmentvalues.put("lng", jArray_equipment.getJSONObject(i).getString("lng"));
                            equipmentvalues.put("warrentyperiod", jArray_equipment.getJSONObject(i).getString("warrentyperiod"));
                            equipmentvalues.put("warrentyend", jArray_equipment.getJSONObject(i).getString("warrentyend"));
                            equipmentvalues.put("datetime", jArray_equipment.getJSONObject(i).getString("datetime"));
                            equipmentvalues.put("created_by", jArray_equipment.getJSONObject(i).getString("created_by"));
                            equipmentvalues.put("created_by_type", jArray_equipment.getJSONObject(i).getString("created_by_type"));
                            equipmentvalues.put("company_id", jArray_equipment.getJSONObject(i).getString("company_id"));
                            equipmentvalues.put("mysql_modified_date", jArray_equipment.getJSONObject(i).getString("modified_date"));
                            equipmentvalues.put("username", jArray_equipment.getJSONObject(i).getString("username"));
                            equipmentvalues.put("password", jArray_equipment.getJSONObject(i).getString("password"));
                            equipmentvalues.put("picture1", jArray_equipment.getJSONObject(i).getString("picture1"));
                            equipmentvalues.put("picture2", jArray_equipment.getJSONObject(i).getString("picture2"));
                            equipmentvalues.put("picture3", jArray_equipment.getJSONObject(i).getString("picture3"));
                            equipmentvalues.put("picture4", jArray_equipment.getJSONObject(i).getString("picture4"));
                            equipmentvalues.put("usedby", jArray_equipment.getJSONObject(i).getString("usedby"));
                            equipmentvalues.put("belongsto", jArray_equipment.getJSONObject(i).getString("belongsto"));
                            equipmentvalues.put("barcodedesc1", jArray_equipment.getJSONObject(i).getString("barcodedesc1"));
                            equipmentvalues.put("barcodedesc2", jArray_equipment.getJSONObject(i).getString("barcodedesc2"));
                            equipmentvalues.put("barcodedesc3", jArray_equipment.getJSONObject(i).getString("barcodedesc3"));
                            equipmentvalues.put("barcodedesc4", jArray_equipment.getJSONObject(i).getString("barcodedesc4"));
                            equipmentvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_equipment", jArray_equipment.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "equipment");
                                db.updatetblbyuseridstamp("tbl_equipment", equipmentvalues, jArray_equipment.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_equipment", equipmentvalues);
                            }


                        }

                    }


                    // Storage tanks carry volume, level and amount and are inserted or updated by
                    // userid_timestamp.
                    JSONArray jArray_storagetank = json.getJSONArray("storagetank_data");
                    if (jArray_storagetank.length() > 0) {
                        Log.e("checking", "storage tank");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_storagetank.length();
                        for (int i = 0; i < jArray_storagetank.length(); i++) {
                            ContentValues storagetankvalues = new ContentValues();
                            storagetankvalues.put("mysql_id", jArray_storagetank.getJSONObject(i).getString("id"));
                            storagetankvalues.put("userid_timestamp", jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));
                            storagetankvalues.put("scan1", jArray_storagetank.getJSONObject(i).getString("scan1"));
                            storagetankvalues.put("scan2", jArray_storagetank.getJSONObject(i).getString("scan2"));
                            storagetankvalues.put("scan3", jArray_storagetank.getJSONObject(i).getString("scan3"));
                            storagetankvalues.put("tankname", jArray_storagetank.getJSONObject(i).getString("tankname"));
                            storagetankvalues.put("volume", jArray_storagetank.getJSONObject(i).getString("volume"));
                            storagetankvalues.put("make", jArray_storagetank.getJSONObject(i).getString("make"));
                            storagetankvalues.put("model", jArray_storagetank.getJSONObject(i).getString("model"));
                            storagetankvalues.put("description", jArray_storagetank.getJSONObject(i).getString("description"));
                            storagetankvalues.put("type", jArray_storagetank.getJSONObject(i).getString("type"));
                            storagetankvalues.put("datepurchased", jArray_storagetank.getJSONObject(i).getString("datepurchased"));
                            storagetankvalues.put("dateinstalled", jArray_storagetank.getJSONObject(i).getString("dateinstalled"));
                            storagetankvalues.put("warrentyperiod", jArray_storagetank.getJSONObject(i).getString("warrentyperiod"));
                            storagetankvalues.put("warrentyend", jArray_storagetank.getJSONObject(i).getString("warrentyend"));
                            storagetankvalues.put("site", jArray_storagetank.getJSONObject(i).getString("site"));
                            storagetankvalues.put("supplier", jArray_storagetank.getJSONObject(i).getString("supplier"));
                            storagetankvalues.put("level", jArray_storagetank.getJSONObject(i).getString("level"));
                            storagetankvalues.put("amount", jArray_storagetank.getJSONObject(i).getString("amount"));
                            storagetankvalues.put("comment", jArray_storagetank.getJSONObject(i).getString("comment"));
                            storagetankvalues.put("lat", jArray_storagetank.getJSONObject(i).getString("lat"));
                            storagetankvalues.put("lng", jArray_storagetank.getJSONObject(i).getString("lng"));

                            storagetankvalues.put("datetime", jArray_storagetank.getJSONObject(i).getString("datetime"));
                            storagetankvalues.put("created_by", jArray_storagetank.getJSONObject(i).getString("created_by"));
                            storagetankvalues.put("created_by_type", jArray_storagetank.getJSONObject(i).getString("created_by_type"));
                            storagetankvalues.put("company_id", jArray_storagetank.getJSONObject(i).getString("company_id"));
                            storagetankvalues.put("mysql_modified_date", jArray_storagetank.getJSONObject(i).getString("modified_date"));
                            storagetankvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_storagetank", jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "storage tank");
                                db.updatetblbyuseridstamp("tbl_storagetank", storagetankvalues, jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_storagetank", storagetankvalues);
                            }


                        }
                    }

                    // Fuel storage entries link to a tank through tankid and record the vehicle
                    // registration.
                    JSONArray jArray_fuelstorage = json.getJSONArray("fuelstorage_data");
                    if (jArray_fuelstorage.length() > 0) {
                        Log.e("checking", "fuel storage");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_fuelstorage.length();
                        for (int i = 0; i < jArray_fuelstorage.length(); i++) {
                            ContentValues fuelstoragevalues = new ContentValues();
                            fuelstoragevalues.put("mysql_id", jArray_fuelstorage.getJSONObject(i).getString("id"));
                            fuelstoragevalues.put("userid_timestamp", jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));
                            fuelstoragevalues.put("tankid", jArray_fuelstorage.getJSONObject(i).getString("tankid"));
                            fuelstoragevalues.put("amount", jArray_fuelstorage.getJSONObject(i).getString("amount"));
                            fuelstoragevalues.put("level", jArray_fuelstorage.getJSONObject(i).getString("level"));
                            fuelstoragevalues.put("vehicleregno", jArray_fuelstorage.getJSONObject(i).getString("vehicleregno"));
                            fuelstoragevalues.put("picture1", jArray_fuelstorage.getJSONObject(i).getString("picture1"));
                            fuelstoragevalues.put("picture2", jArray_fuelstorage.getJSONObject(i).getString("picture2"));
                            fuelstoragevalues.put("lat", jArray_fuelstorage.getJSONObject(i).getString("lat"));
                            fuelstoragevalues.put("lng", jArray_fuelstorage.getJSONObject(i).getString("lng"));
                            fuelstoragevalues.put("datetime", jArray_fuelstorage.getJSONObject(i).getString("datetime"));
                            fuelstoragevalues.put("created_by", jArray_fuelstorage.getJSONObject(i).getString("created_by"));
                            fuelstoragevalues.put("created_by_type", jArray_fuelstorage.getJSONObject(i).getString("created_by_type"));
                            fuelstoragevalues.put("company_id", jArray_fuelstorage.getJSONObject(i).getString("company_id"));
                            fuelstoragevalues.put("mysql_modified_date", jArray_fuelstorage.getJSONObject(i).getString("modified_date"));
                            fuelstoragevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_fuelstorage", jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "fuel storage");
                                db.updatetblbyuseridstamp("tbl_fuelstorage", fuelstoragevalues, jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_fuelstorage", fuelstoragevalues);
                            }


                        }
                    }

                    // Storage level readings link to a tank through tankid.
                    JSONArray jArray_storagelevel = json.getJSONArray("storagelevel_data");
                    if (jArray_storagelevel.length() > 0) {
                        Log.e("checking", " storage level");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_storagelevel.length();
                        for (int i = 0; i < jArray_storagelevel.length(); i++) {
                            ContentValues storagelevelvalues = new ContentValues();
                            storagelevelvalues.put("mysql_id", jArray_storagelevel.getJSONObject(i).getString("id"));
                            storagelevelvalues.put("userid_timestamp", jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));
                            storagelevelvalues.put("tankid", jArray_storagelevel.getJSONObject(i).getString("tankid"));
                            storagelevelvalues.put("amount", jArray_storagelevel.getJSONObject(i).getString("amount"));
                            storagelevelvalues.put("level", jArray_storagelevel.getJSONObject(i).getString("level"));
                            storagelevelvalues.put("picture1", jArray_storagelevel.getJSONObject(i).getString("picture1"));
                            storagelevelvalues.put("picture2", jArray_storagelevel.getJSONObject(i).getString("picture2"));
                            storagelevelvalues.put("lat", jArray_storagelevel.getJSONObject(i).getString("lat"));
                            storagelevelvalues.put("lng", jArray_storagelevel.getJSONObject(i).getString("lng"));
                            storagelevelvalues.put("datetime", jArray_storagelevel.getJSONObject(i).getString("datetime"));
                            storagelevelvalues.put("created_by", jArray_storagelevel.getJSONObject(i).getString("created_by"));
                            storagelevelvalues.put("created_by_type", jArray_storagelevel.getJSONObject(i).getString("created_by_type"));
                            storagelevelvalues.put("company_id", jArray_storagelevel.getJSONObject(i).getString("company_id"));
                            storagelevelvalues.put("mysql_modified_date", jArray_storagelevel.getJSONObject(i).getString("modified_date"));
                            storagelevelvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_storagelevel", jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "storagelevel");
                                db.updatetblbyuseridstamp("tbl_storagelevel", storagelevelvalues, jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_storagelevel", storagelevelvalues);
                            }


                        }
                    }

                    // Vehicle issues carry up to five pictures and a description.
                    JSONArray jArray_vehicleissue = json.getJSONArray("vehicleissue_data");
                    if (jArray_vehicleissue.length() > 0) {
                        Log.e("checking", "vehicleissue");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicleissue.length();
                        for (int i = 0; i < jArray_vehicleissue.length(); i++) {
                            ContentValues vehicleissuevalues = new ContentValues();
                            vehicleissuevalues.put("mysql_id", jArray_vehicleissue.getJSONObject(i).getString("id"));
                            vehicleissuevalues.put("userid_timestamp", jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));
                            vehicleissuevalues.put("picture1", jArray_vehicleissue.getJSONObject(i).getString("picture1"));
                            vehicleissuevalues.put("picture2", jArray_vehicleissue.getJSONObject(i).getString("picture2"));
                            vehicleissuevalues.put("picture3", jArray_vehicleissue.getJSONObject(i).getString("picture3"));
                            vehicleissuevalues.put("picture4", jArray_vehicleissue.getJSONObject(i).getString("picture4"));
                            vehicleissuevalues.put("picture5", jArray_vehicleissue.getJSONObject(i).getString("picture5"));
                            vehicleissuevalues.put("issue", jArray_vehicleissue.getJSONObject(i).getString("issue"));
                            vehicleissuevalues.put("issuedesc", jArray_vehicleissue.getJSONObject(i).getString("issuedesc"));
                            vehicleissuevalues.put("lat", jArray_vehicleissue.getJSONObject(i).getString("lat"));
                            vehicleissuevalues.put("lng", jArray_vehicleissue.getJSONObject(i).getString("lng"));
                            vehicleissuevalues.put("datetime", jArray_vehicleissue.getJSONObject(i).getString("datetime"));
                            vehicleissuevalues.put("created_by", jArray_vehicleissue.getJSONObject(i).getString("created_by"));
                            vehicleissuevalues.put("created_by_type", jArray_vehicleissue.getJSONObject(i).getString("created_by_type"));
                            vehicleissuevalues.put("company_id", jArray_vehicleissue.getJSONObject(i).getString("company_id"));
                            vehicleissuevalues.put("mysql_modified_date", jArray_vehicleissue.getJSONObject(i).getString("modified_date"));
                            vehicleissuevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleissue", jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "equipment");
                                db.updatetblbyuseridstamp("tbl_vehicleissue", vehicleissuevalues, jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_vehicleissue", vehicleissuevalues);
                            }

                        }

                    }

                    // Approved litres per vehicle are inserted or updated by userid_timestamp.
                    JSONArray jArray_vehicleapprove = json.getJSONArray("vehicleapprove_data");
                    if (jArray_vehicleapprove.length() > 0) {
                        Log.e("checking", "vehicleissue");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicleapprove.length();
                        for (int i = 0; i < jArray_vehicleapprove.length(); i++) {
                            ContentValues vehicleapprovevalues = new ContentValues();
                            vehicleapprovevalues.put("mysql_id", jArray_vehicleapprove.getJSONObject(i).getString("id"));
                            vehicleapprovevalues.put("userid_timestamp", jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));
                            vehicleapprovevalues.put("vehicleid", jArray_vehicleapprove.getJSONObject(i).getString("vehicleid"));
                            vehicleapprovevalues.put("approvedlitres", jArray_vehicleapprove.getJSONObject(i).getString("approvedlitres"));
                            vehicleapprovevalues.put("datetime", jArray_vehicleapprove.getJSONObject(i).getString("datetime"));
                            vehicleapprovevalues.put("created_by", jArray_vehicleapprove.getJSONObject(i).getString("created_by"));
                            vehicleapprovevalues.put("created_by_type", jArray_vehicleapprove.getJSONObject(i).getString("created_by_type"));
                            vehicleapprovevalues.put("company_id", jArray_vehicleapprove.getJSONObject(i).getString("company_id"));
                            vehicleapprovevalues.put("mysql_modified_date", jArray_vehicleapprove.getJSONObject(i).getString("modified_date"));
                            vehicleapprovevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleapprovedlitres", jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "tbl_vehicleapprovedlitres");
                                db.updatetblbyuseridstamp("tbl_vehicleapprovedlitres", vehicleapprovevalues, jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_vehicleapprovedlitres", vehicleapprovevalues);
                            }

                        }

                    }
                    // Company permissions come last in the block and add nothing to the web-to-app
                    // total.
                    JSONArray jArray_permission = json.getJSONArray("companypermission_data");
                    if (jArray_permission.length() > 0) {
                        Log.e("checking", "permission");

                        for (int i = 0; i < jArray_permission.length(); i++) {
                            ContentValues permissionvalue = new ContentValues();
                            permissionvalue.put("userid_timestamp", jArray_permission.getJSONObject(i).getString("userid_timestamp"));
                            permissionvalue.put("mysql_id", jArray_permission.getJSONObject(i).getString("id"));
                            permissionvalue.put("company", jArray_permission.getJSONObject(i).getString("company"));
                            permissionvalue.put("permission", jArray_permission.getJSONObject(i).getString("permission"));
                            permissionvalue.put("teamlead", jArray_permission.getJSONObject(i).getString("teamlead"));
                            permissionvalue.put("user", jArray_permission.getJSONObject(i).getString("user"));
                            permissionvalue.put("createdby_id", jArray_permission.getJSONObject(i).getString("createdby_id"));
                            permissionvalue.put("lastupdated", jArray_permission.getJSONObject(i).getString("lastupdated"));
                            permissionvalue.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_companypermission", jArray_permission.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "tbl_companypermission");
                                db.updatetblbyuseridstamp("tbl_companypermission", permissionvalue, jArray_permission.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_companypermission", permissionvalue);
                            }


                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Stores the end time of the pass in the last-sync table, updating the existing time
            // or inserting the first one. The value is read back just below to fill the end date
            // and time.
            String lastsyncdate = db.getlastsyncdate();
            if (!lastsyncdate.equals("") && lastsyncdate != null) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("datetime", strDate);
                db.updatetbl_syncdate(cv);

            } else {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("datetime", strDate);
                db.insertinto_lastsyncdate(cv);
            }

            // The log row for this pass: who synced, when, over which connection, on which device
            // and how many rows each counter saw.
            ContentValues cv = new ContentValues();
            String count = String.valueOf(totaldatasendfromwebtoapp);
            String count1 = String.valueOf(totaldatasendfromapptoweb);
            cv.put("userid", idnumber);
            cv.put("type", userType);
            cv.put("syncstartdate", caldate);
            cv.put("syncstarttime", caltime);
            // The stored value is split on a space into a date and a time. It needs the yyyy-MM-dd
            // HH:mm:ss form written just above, because aar[1] only exists when the value contains
            // a space.
            String lastsyncdateupdate = db.getlastsyncdate();
            String aar[] = lastsyncdateupdate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            cv.put("syncenddate", cdate);
            cv.put("syncendtime", ctime);

            // Wi-Fi speed is stored as the link speed followed by " mbps".
            if (isWiFi) {
                String speed = speedMbps + " mbps";
                cv.put("dataspeed", speed);
            }
            // Only classes 1 to 5 map to a speed string, and class 0 leaves dataspeed unset. The
            // local table in getNetworkClass produces only 0 to 3, so 4 and 5 can come only from
            // the reflective call.
            if (ismobiledata) {
                // Network class 1..5 mapped to an estimated mobile data speed
                int networkClass = getNetworkClass(getNetworkType(FullSyncActivity.this));
                if (networkClass == 1) {
                    cv.put("dataspeed", "50 kbps");

                } if (networkClass == 2) {
                    cv.put("dataspeed", "150 kbps");
                } if (networkClass == 3) {
                    cv.put("dataspeed", "550 kbps");
                } if (networkClass == 4) {
                    cv.put("dataspeed", "2000 kbps");
                } if (networkClass == 5) {
                    cv.put("dataspeed", "3000 kbps");
                }
            }

            // The device fields hold whatever the permission check at the start of this pass, or
            // an earlier pass, left in them.
            cv.put("model", deviceinfo);
            cv.put("imei", imei);
            // companyid is the web id that getmysqlid finds for the company name. This method
            // stores it as returned, even when it is empty.
            String companyid = db.getmysqlid(currentcompanyname);
            cv.put("companyid", companyid);
            cv.put("buildversion", buildversion);

            cv.put("sqlite_modified_date", currentDateTime);
            // flagUpdate 1 marks this row for upload. It is reset to 0 only after a Success reply
            // to the log post below.
            cv.put("flagUpdate", 1);
            cv.put("user_cnt", user_cnt);
            cv.put("jobcard_cnt", jobcard_cnt);
            cv.put("clockins_cnt", clockins_cnt);
            cv.put("vehicle_cnt", vehicle_cnt);
            cv.put("chemical_cnt", chenical_cnt);
            cv.put("site_cnt", site_cnt);
            cv.put("customer_cnt", customer_cnt);
            cv.put("equipment_cnt", equipment_cnt);
            cv.put("asset_cnt", asset_cnt);
            cv.put("patrol_cnt", patrol_cnt);
            cv.put("stock_cnt", stock_cnt);
            cv.put("clocktask_cnt", clocktask_cnt);
            cv.put("team_cnt", team_cnt);
            cv.put("stockequipcnt", stockequipcnt);

            // The result of the insert is not acted on, and the pass goes on to post pending logs
            // either way.
            boolean inserted = db.insertintotable("tbl_synclog", cv);
            if (inserted) {

            }


            // Pending log rows are posted. On Success their flags are reset and the modules screen
            // opens. If the post fails, the user stays on this screen and the rows wait for the
            // next pass.
            String sendsyncdata = db.sendSyncDataToWeb();
            if (!sendsyncdata.equals("")) {
                Log.e("checking", "syncdata");
                Log.e("checking", sendsyncdata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "sync_log_service.php";
                List<NameValuePair> syncvaluepair = new ArrayList<NameValuePair>();

                syncvaluepair.add(new BasicNameValuePair("sync_data", sendsyncdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", syncvaluepair);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv1 = new ContentValues();
                            cv1.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_synclog", cv1);
                            // getData runs on the sync thread; the toast and the next screen need the UI thread
                            runOnUiThread(new Runnable() { public void run() { goNextPage(); } });

                        }

                    } catch (JSONException e) {
                    }
                }
            }

                // Ends the single pass. Any value of 100 or more would end the loop.
                fileSize = 1000;


}
// Fixed result; every poll loop on this screen treats 100 as completion.
return 100;
    }

    /**
     * Shows a completion toast and opens ModulesActivity without finishing this activity. It
     * touches the UI, so callers post it to the UI thread.
     */
    private void goNextPage() {
        Toast.makeText(this, "Sync completed", Toast.LENGTH_LONG).show();
        Intent it = new Intent(this, ModulesActivity.class);
        startActivity(it);
    }
    /**
     * Builds a tbl_synclog row from the given start date and time, the stored last-sync end time
     * and the current device and network details, then inserts it and shows a toast with the
     * result. Unlike getData it sets appcount and webcount to 1, puts "0" in place of an empty
     * company id and writes some speeds without a space. It shows toasts, so it has to run on the
     * UI thread.
     */
    private void inserttosynclog(String startdate, String starttime)
    {
       // The end time comes from the stored last-sync value, which must contain a space so that
       // aar[1] exists.
       String mysqldate=  db.getlastsyncdate();
       String [] aar=mysqldate.split(" ");
        String cdate=aar[0];
        String ctime=aar[1];

        // Both flags start false, so a device with no active network writes no dataspeed.
        boolean isWiFi=false,ismobiledata=false;
        WifiManager wifiManger = (WifiManager)  getSystemService(WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // connected to the internet
        }
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            isWiFi=true;
        }
        if (activeNetwork != null && activeNetwork.getType()== ConnectivityManager.TYPE_MOBILE) {
            ismobiledata=true;
        }
        // Wi-Fi link speed is read even on mobile data but only stored when isWiFi is true.
        WifiInfo wifiInfo = wifiManger.getConnectionInfo();
        String speedMbps = String.valueOf(wifiInfo.getLinkSpeed());

        // With the permission missing, the request is shown and the row is still written, using
        // whatever imei and deviceinfo already hold.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        } else {
            int myversion = Integer.valueOf(Build.VERSION.SDK);
            if(myversion<29)
            {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String devicename = Build.MODEL;
                deviceinfo = devicename + "@" + imei;
            }
            else {
                // Android 10+ no longer exposes the IMEI, so the Android ID is used instead
                String devicename = Build.MODEL;
                imei= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);;
                deviceinfo = devicename;
            }
        }
        // sqlite_modified_date records when the row was built, in the same pattern as the start
        // and end values.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String currentDate = "";
        currentDate = dateFormat.format(Calendar.getInstance().getTime());


        String tablename = "tbl_synclog";
        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("type", userType);
        cv.put("syncstartdate", startdate);
        cv.put("syncstarttime", starttime);
        cv.put("syncenddate", cdate);
        cv.put("syncendtime", ctime);

        // Stored as the link speed followed by "mbps" with no space, for example 72mbps.
        if (isWiFi) {
            String speed=speedMbps+"mbps";
            cv.put("dataspeed", speed);
        }
        // The network class maps to a fixed speed label, and class 0 leaves dataspeed unset.
        if (ismobiledata)
        {
            int type=getNetworkType(this);
            int networkClass=getNetworkClass(type);
            if (networkClass==1)
            {
                String speed="50kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==2)
            {
                String speed="150 kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==3)
            {
                String speed="550 kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==4)
            {
                String speed="2000 kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==5)
            {
                String speed="3000kbps";
                cv.put("dataspeed",speed);
            }
        }
        cv.put("model", deviceinfo);
        cv.put("imei", imei);
        // An empty web id is stored as "0" so the companyid column always has a number.
        String companyid=  db.getmysqlid(currentcompanyname);
        if (companyid.equals(""))
        {
            companyid="0";
        }
        cv.put("companyid", companyid);
        cv.put("buildversion", buildversion);

        cv.put("sqlite_modified_date", currentDate);
        cv.put("flagUpdate", 1);
        // appcount and webcount are fixed at 1 here instead of being counted.
        cv.put("appcount", 1);
        cv.put("webcount", 1);

        // The toast tells the user whether the insert succeeded; there is no retry.
        boolean isinserted = db.insertintotable(tablename, cv);
            if (isinserted == true) {
                Toast.makeText(FullSyncActivity.this, "data inserted ..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FullSyncActivity.this, "data inserting failed..", Toast.LENGTH_SHORT).show();
            }


    }
    /**
     * Maps a TelephonyManager network type to a class number. It first tries the hidden framework
     * method through reflection and, if that throws, uses its own table. In the local table LTE
     * gives 3, UMTS gives 2 and EDGE gives 1, and any unlisted type gives 0.
     */
    public int getNetworkClass(int networkType) {
        int ret;
        try {
            ret = getNetworkClassReflect(networkType);
        }catch(Exception ex) {
            // hidden framework method unavailable: map the network type locally (1 = 2G, 2 = 3G, 3 = 4G)
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case 11: // NETWORK_TYPE_IDEN
                case 16: // NETWORK_TYPE_GSM
                    ret = 1; break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case 12: // NETWORK_TYPE_EVDO_B
                case 14: // NETWORK_TYPE_EHRPD
                case 15: // NETWORK_TYPE_HSPAP
                case 17: // NETWORK_TYPE_TD_SCDMA
                    ret = 2; break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 18: // NETWORK_TYPE_IWLAN
                    ret = 3; break;
                default:
                    ret= 0; break;

            }
        }
        // ret is assigned on both paths: by the reflective call or by the switch's default.
        return ret;
    }
    /**
     * Finds TelephonyManager.getNetworkClass(int) with getDeclaredMethod, makes it accessible and
     * calls it with a null receiver, which works only for a static method. A missing method, a
     * refused access or a failure inside the call is thrown to getNetworkClass, which then uses
     * its own table.
     */
    private int getNetworkClassReflect(int networkType) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // getDeclaredMethod also finds non-public methods, which is why setAccessible follows.
        Method getNetworkClass = TelephonyManager.class.getDeclaredMethod("getNetworkClass", int.class);

        if(!getNetworkClass.isAccessible()){
            getNetworkClass.setAccessible(true);
        }
        // invoke returns an Integer, and the cast unboxes it to int.
        return (int)getNetworkClass.invoke(null, networkType);
    }

    /**
     * Static helper that returns the current data network type code from TelephonyManager. Here it
     * only feeds getNetworkClass when the active network is mobile.
     */
    public static int getNetworkType(Context context) {
        TelephonyManager telMan = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telMan.getNetworkType();
    }

	/**
	 * User pass, run on a worker thread. It first uploads pending user rows in three phases
	 * (basic, additional and photo), each in batches of at most two. It then downloads users for
	 * the session and inserts or updates them, adding a role link for new ones. Device details are
	 * read as in getData, but no log row is written, and the method returns 100.
	 */
	public int getUserSyncData() {
		JSONObject json = null;
		int totaldatasendfromapptoweb = 0;
		int totaldatasendfromwebtoapp = 0;
		int user_cnt = 0;

		// The connection checks here mirror getData. This pass writes no log row, so their values
		// are not stored anywhere.
		WifiManager wifiManger = (WifiManager) getSystemService(WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
		}

		if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
		}
		WifiInfo wifiInfo = wifiManger.getConnectionInfo();
		int linkSpeed = wifiInfo.getLinkSpeed(); // measured using WifiInfo.LINK_SPEED_UNITS
		String speed = String.valueOf(linkSpeed);
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);
		// As in getData, the permission is requested without waiting, and the pass carries on.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							REQUEST_READ_PHONE_STATE);
		} else {
			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if(myversion<29){
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				imei = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", String.valueOf(imei));
				String devicename = Build.MODEL;
				deviceinfo=devicename+"@"+imei;
			}
			else{
				String devicename = Build.MODEL;
				imei = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
				deviceinfo=devicename;
			}
		}
		// Time of this pass in yyyy-MM-dd HH:mm:ss form.
		String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		// user_date and datausers are filled during the download step of the loop below.
		String user_date = "";
		String datausers = null;
		List<NameValuePair> nameValuePairs1 = null;

		// send user data to web

		while (fileSize < 100) {
			// Basic phase. The query runs again after each successful batch so that cleared rows
			// drop out. The loop ends when nothing is pending or a batch fails.
			JSONArray Userdata1 = new JSONArray();
			Userdata1 = db.senduserbasicdataJSONDatatoweb("tbl_user");
			// The length test on the query result is the only exit besides a failed batch.
			while (Userdata1.length() > 0) {
				boolean sent = false;

				if (Userdata1.length() != 0) {
					// Adds the whole pending count each round, not the batch size. With 5 pending
					// rows the rounds add 5, 3 and 1.
					totaldatasendfromapptoweb += Userdata1.length();
					Log.e("checking", "Userdata1");
					Log.e("checking", Userdata1.toString());
					JSONArray receivedjsonarruserUserIdTimestamp = new JSONArray();
					JSONArray received1jsonarruser = new JSONArray();
					// Builds a batch from the first two pending rows. The test i <= length lets i
					// reach 1 when only one row is pending; getJSONObject(1) then throws, the
					// exception is printed, and the batch holds one row. The ids go into a
					// separate array used to clear the flags.
					for (int i = 0; i < 2; i++) {
						if (i <= Userdata1.length()) {
							try {

								receivedjsonarruserUserIdTimestamp
										.put(Userdata1.getJSONObject(i)
												.getString("id"));
								received1jsonarruser.put(Userdata1
										.getJSONObject(i));
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

					}
					// All three phases post to offline_users_service under the key user_data. Only
					// the flag column reset on Success differs between them.
					String postsenduserdataurl  = (String) getText(R.string.postreceiverurl_offline);
					postsenduserdataurl=postsenduserdataurl+"offline_users_service.php";
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("user_data",
							received1jsonarruser.toString()));
					try {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postsenduserdataurl, "post",
								nameValuePairs);

					} catch (Exception e) {
					}
					// A null reply leaves sent false, which ends the phase below.
					if (json != null) {
						try {
							String resultjson3 = json.getString("data");
							if (resultjson3.contains("Success")) {

								// user_cnt grows by the size of each accepted batch, and only in
								// the basic phase.
								user_cnt += received1jsonarruser.length();

								ContentValues cv9 = new ContentValues();
								sent = true;
								cv9.put("flagUpdate1", 0);
								// flagUpdate1 is reset only for the ids in this batch, with
								// "basic" passed as the phase tag. Rows that were not sent stay
								// pending.
								db.updatetableforFlagUpdateidwise("tbl_user",
										cv9,
										receivedjsonarruserUserIdTimestamp,
										"basic");

							}
						} catch (JSONException e1) {
							Log.e("error", e1.getMessage());
						}
					}

				}
				// Without this exit a failing server would keep the loop resending the same rows,
				// because the query would keep returning them.
				if (!sent) {
					break;
				}
				// Fresh query so the next batch starts from the rows that are still pending.
				Userdata1 = db.senduserbasicdataJSONDatatoweb("tbl_user");

			}

			// Additional phase, run after the basic one has finished or failed.
			JSONArray Userdata2 = new JSONArray();

			Userdata2 = db
					.senduseradditionaldatadataJSONDatatoweb("tbl_user");
			// Same batching and exit rules as the basic phase, reading from
			// senduseradditionaldatadataJSONDatatoweb.
			while (Userdata2.length() > 0) {
				boolean sent = false;

				if (Userdata2.length() != 0) {
					totaldatasendfromapptoweb += Userdata2.length();

					Log.e("checking", "Userdata2");
					Log.e("checking", Userdata2.toString());
					JSONArray receivedjsonarruserUserIdTimestamp2 = new JSONArray();
					JSONArray received1jsonarruser = new JSONArray();
					for (int i = 0; i < 2; i++) {
						if (i <= Userdata2.length()) {
							try {
								receivedjsonarruserUserIdTimestamp2
										.put(Userdata2.getJSONObject(i)
												.getString("id"));
								received1jsonarruser.put(Userdata2
										.getJSONObject(i));
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

					}
					String postsenduserdataurl  = (String) getText(R.string.postreceiverurl_offline);
					postsenduserdataurl=postsenduserdataurl+"offline_users_service.php";
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("user_data",
							received1jsonarruser.toString()));
					try {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postsenduserdataurl, "post",
								nameValuePairs);

					} catch (Exception e) {
					}

					if (json != null) {
						try {

							String resultjson3 = json.getString("data");

							if (resultjson3.contains("Success")) {
								ContentValues cv9 = new ContentValues();
								sent = true;
								// flagUpdate2 is reset for this batch's ids with the phase tag
								// "additional".
								cv9.put("flagUpdate2", 0);
								db.updatetableforFlagUpdateidwise("tbl_user",
										cv9,
										receivedjsonarruserUserIdTimestamp2,
										"additional");

							}
						} catch (JSONException e1) {
							Log.e("error", e1.getMessage());
						}
					}

				}
				if (!sent) {
					break;
				}
				Userdata2 = db
						.senduseradditionaldatadataJSONDatatoweb("tbl_user");
			}
			// Photo phase, run after the other two.
			JSONArray Userdata3 = new JSONArray();
			Userdata3 = db.senduserphotodataJSONDatatoweb("tbl_user");
			// Same batching and exit rules, reading from senduserphotodataJSONDatatoweb.
			while (Userdata3.length() > 0) {
				boolean sent = false;
				if (Userdata3.length() != 0) {
					totaldatasendfromapptoweb += Userdata3.length();
					Log.e("checking", "Userdata3");
					Log.e("checking", Userdata3.toString());
					JSONArray receivedjsonarruserUserIdTimestamp3 = new JSONArray();
					JSONArray received1jsonarruser = new JSONArray();
					for (int i = 0; i < 2; i++) {
						if (i <= Userdata3.length()) {
							try {
								receivedjsonarruserUserIdTimestamp3
										.put(Userdata3.getJSONObject(i)
												.getString("id"));
								received1jsonarruser.put(Userdata3
										.getJSONObject(i));
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

					}
					String postsenduserdataurl  = (String) getText(R.string.postreceiverurl_offline);
					postsenduserdataurl=postsenduserdataurl+"offline_users_service.php";
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("user_data",
							received1jsonarruser.toString()));
					try {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postsenduserdataurl, "post",
								nameValuePairs);

					} catch (Exception e) {
					}
					if (json != null) {
						try {

							String resultjson3 = json.getString("data");

							if (resultjson3.contains("Success")) {
								ContentValues cv9 = new ContentValues();
								sent = true;
								// flagUpdate3 is reset for this batch's ids with the phase tag
								// "photo".
								cv9.put("flagUpdate3", 0);
								db.updatetableforFlagUpdateidwise("tbl_user",
										cv9,
										receivedjsonarruserUserIdTimestamp3,
										"photo");

							}
						} catch (JSONException e1) {
							Log.e("error", e1.getMessage());
						}
					}

				}
				if (!sent) {
					break;
				}
				Userdata3 = db.senduserphotodataJSONDatatoweb("tbl_user");
			}

			// get users
			String postReceiverUrlusers  = (String) getText(R.string.postreceiverurl_offline);
			// Downloads start once all three upload phases have ended.
			postReceiverUrlusers=postReceiverUrlusers+"send_user_data_service_04-Oct-21.php";
			// The session string decides how many download requests are made: one for each
			// '@'-separated part.
			datausers = tododb.getRoleSessionInfo(); 
			Log.e("data", datausers);
			user_date = db.getMysqlModifiedDatebyusers("tbl_user", "User");
			nameValuePairs1 = new ArrayList<NameValuePair>();
			JSONArray jsonDataUsers = null;
			// A string with no '@' gives one part and so one request.
			String users[] = datausers.split("@");
			for (int usercount = 0; usercount < users.length; usercount++) {
				String user = users[usercount].trim();
				// Cleared each time so the request does not carry pairs from earlier parts.
				nameValuePairs1.clear();
				nameValuePairs1.add(new BasicNameValuePair("role_data",currentRoledata));
				nameValuePairs1.add(new BasicNameValuePair("user_date", user_date));

				try {
					JSONParser obj = new JSONParser(); // Send request and
														// get response
					json = obj.makeHttpRequest(postReceiverUrlusers,"post", nameValuePairs1);
					Log.e("namevale", nameValuePairs1.toString());
				} catch (Exception e) {
					Log.e("error", "error");
				} catch (OutOfMemoryError e) {
					Log.e("outofmemoryerror", "Out of memory error");
				}

				// A null reply skips this part, and the loop goes on to the next one.
				if (json != null) // Received result from web service
				{
					try {

						jsonDataUsers = null;
						// A reply without a users array throws a JSONException, caught at the end
						// of the loop body, and that request's users are skipped.
						jsonDataUsers = json.getJSONArray("users");

						if (jsonDataUsers.length() > 0) {
							Log.e("Checking", "users1");
							Log.e("userdatatt",String.valueOf(jsonDataUsers.length()));
							// Each request adds its full array length to the web-to-app total.
							totaldatasendfromwebtoapp += jsonDataUsers.length();
							int inc = 1;
							for (int i = 0; i < jsonDataUsers.length(); i++) {
								ContentValues userValues = new ContentValues();
								Calendar c = Calendar.getInstance();
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String strDate = sdf.format(c.getTime());
								String useridtimestamp_web = strDate
										+ String.valueOf(inc);
								inc++;
								// Most fields are copied one to one into lower-case or renamed
								// columns.
								userValues.put("userid_timestamp", jsonDataUsers.getJSONObject(i).getString("UserId_Timestamp"));
								userValues.put("mysql_id", jsonDataUsers.getJSONObject(i).getString("UserID"));
								userValues.put("number", jsonDataUsers.getJSONObject(i).getString("Number"));
								userValues.put("id_Number", jsonDataUsers.getJSONObject(i).getString("Id_Number"));
								userValues.put("name", jsonDataUsers.getJSONObject(i).getString("Name"));
								userValues.put("managerid", jsonDataUsers.getJSONObject(i).getString("ManagerId"));
								userValues.put("password", jsonDataUsers.getJSONObject(i).getString("Password"));
								userValues.put("mobile", jsonDataUsers.getJSONObject(i).getString("Mobile"));
								userValues.put("passportno", jsonDataUsers.getJSONObject(i).getString("PassportNo"));
								userValues.put("staffNumber", jsonDataUsers.getJSONObject(i).getString("StaffNumber"));
								userValues.put("pictureid", jsonDataUsers.getJSONObject(i).getString("PictureID"));
								userValues.put("lastjob", jsonDataUsers.getJSONObject(i).getString("LastJob"));
								userValues.put("lastjobemployer", jsonDataUsers.getJSONObject(i).getString("LastJobEmployer"));
								userValues.put("lastjobyear", jsonDataUsers.getJSONObject(i).getString("LastJobYear"));
								userValues.put("linkedin", jsonDataUsers.getJSONObject(i).getString("Linkedin"));
								userValues.put("selfipicture", jsonDataUsers.getJSONObject(i).getString("SelfiPicture"));
								userValues.put("picturepassport", jsonDataUsers.getJSONObject(i).getString("PicturePassport"));
								userValues.put("picturedriverlicense", jsonDataUsers.getJSONObject(i).getString("PictureDriverLicense"));
								userValues.put("otherpicture", jsonDataUsers.getJSONObject(i).getString("OtherPicture"));
								userValues.put("preassess_photo", jsonDataUsers.getJSONObject(i).getString("preassess_photo"));
								userValues.put("postassess_photo", jsonDataUsers.getJSONObject(i).getString("postassess_photo"));
								userValues.put("jobcardid", jsonDataUsers.getJSONObject(i).getString("jobcardid"));
								// lat and lng go into the columns lattitude and logitude.
								userValues.put("lattitude", jsonDataUsers.getJSONObject(i).getString("lat"));
								userValues.put("logitude", jsonDataUsers.getJSONObject(i).getString("lng"));
								userValues.put("fingerprint", jsonDataUsers.getJSONObject(i).getString("fingerPrint"));
								userValues.put("identity", jsonDataUsers.getJSONObject(i).getString("Identity"));
								userValues.put("emailid", jsonDataUsers.getJSONObject(i).getString("EmailId"));
								userValues.put("fname", jsonDataUsers.getJSONObject(i).getString("Fname"));
								userValues.put("lname", jsonDataUsers.getJSONObject(i).getString("Lname"));
								userValues.put("email", jsonDataUsers.getJSONObject(i).getString("Email"));
								userValues.put("org_email", jsonDataUsers.getJSONObject(i).getString("org_email"));
								userValues.put("date_of_birth", jsonDataUsers.getJSONObject(i).getString("Date_Of_Birth"));
								userValues.put("job_type", jsonDataUsers.getJSONObject(i).getString("Job_Type"));
								userValues.put("other_job_type", jsonDataUsers.getJSONObject(i).getString("Other_Job_Type"));
								userValues.put("closest_city", jsonDataUsers.getJSONObject(i).getString("Closest_City"));
								userValues.put("area", jsonDataUsers.getJSONObject(i).getString("Area"));
								userValues.put("address", jsonDataUsers.getJSONObject(i).getString("Address"));
								userValues.put("main_skill", jsonDataUsers.getJSONObject(i).getString("Main_Skill"));
								userValues.put("year_experience_skill",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"Year_Experience_Skill"));
								userValues.put("have_job_now", jsonDataUsers
										.getJSONObject(i).getString(
												"Have_Job_Now"));
								userValues.put("job_looking_for",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"Job_Looking_For"));
								userValues.put("current_job_title",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"Current_Job_Title"));
								userValues.put("year_in_current_job",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"Year_In_Current_Job"));
								userValues.put("work_history", jsonDataUsers
										.getJSONObject(i).getString(
												"Work_History"));
								userValues.put("experience_and_skill",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"Experience_And_Skill"));
								userValues.put(
										"qualification_and_certificates",
										jsonDataUsers
												.getJSONObject(i)
												.getString(
														"Qualification_And_Certificates"));
								userValues.put("reference", jsonDataUsers
										.getJSONObject(i).getString(
												"Reference"));
								userValues.put("fullName", jsonDataUsers
										.getJSONObject(i).getString(
												"FullName"));
								userValues.put("last_Job", jsonDataUsers
										.getJSONObject(i).getString(
												"Last_Job"));
								userValues.put("year_in_last_job",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"Year_In_Last_job"));
								userValues.put("send_online", jsonDataUsers
										.getJSONObject(i).getString(
												"send_online"));
								userValues.put("added_by", jsonDataUsers
										.getJSONObject(i).getString(
												"added_by"));
								userValues.put("add_admin", jsonDataUsers
										.getJSONObject(i).getString(
												"add_admin"));
								userValues.put("employee_code", jsonDataUsers
										.getJSONObject(i).getString(
												"employee_code"));
								userValues.put("pay_point_code", jsonDataUsers
										.getJSONObject(i).getString(
												"pay_point_code"));
								userValues.put("blacklisted", jsonDataUsers
										.getJSONObject(i).getString(
												"blacklisted"));
								userValues.put("deleted", jsonDataUsers
										.getJSONObject(i).getString(
												"deleted"));
								userValues.put("active", jsonDataUsers
										.getJSONObject(i).getString(
												"active"));
								userValues.put("medical_type", jsonDataUsers
										.getJSONObject(i).getString(
												"Medical_Type"));
								userValues.put("medical_number", jsonDataUsers
										.getJSONObject(i).getString(
												"Medical_Number"));
								userValues.put("medical_expiry", jsonDataUsers
										.getJSONObject(i)
										.getString("Medical_Expiry"));
								userValues.put("availability", jsonDataUsers
										.getJSONObject(i).getString(
												"availability"));
								userValues.put("contract", jsonDataUsers
										.getJSONObject(i).getString(
												"contract"));
								userValues.put("gender", jsonDataUsers
										.getJSONObject(i).getString(
												"gender"));
								userValues.put("face", jsonDataUsers
										.getJSONObject(i).getString("face"));
								userValues.put("agent_verified", jsonDataUsers
										.getJSONObject(i).getString(
												"agent_verified"));
								userValues.put("fully_verified", jsonDataUsers
										.getJSONObject(i).getString(
												"fully_verified"));
								userValues.put("uploaded", jsonDataUsers
										.getJSONObject(i).getString(
												"uploaded"));
								userValues.put("passport", jsonDataUsers
										.getJSONObject(i).getString(
												"passport"));
								userValues.put("bank_name", jsonDataUsers
										.getJSONObject(i).getString(
												"bank_name"));
								userValues.put("account_number",
										jsonDataUsers.getJSONObject(i)
												.getString("account_number"));
								userValues.put(
										"tradev",
										jsonDataUsers.getJSONObject(i)
												.getString("tradev"));
								userValues.put(
										"certificate",
										jsonDataUsers.getJSONObject(i)
												.getString("certificate"));
								userValues.put(
										"safety_check",
										jsonDataUsers.getJSONObject(i)
												.getString("safety_check"));
								userValues.put(
										"work_permit",
										jsonDataUsers.getJSONObject(i)
												.getString("work_permit"));
								userValues.put(
										"work_children",
										jsonDataUsers.getJSONObject(i)
												.getString("work_children"));
								userValues.put(
										"medical_check",
										jsonDataUsers.getJSONObject(i)
												.getString("medical_check"));
								userValues.put(
										"criminal_check",
										jsonDataUsers.getJSONObject(i)
												.getString("criminal_check"));
								userValues.put(
										"driving_license",
										jsonDataUsers.getJSONObject(i)
												.getString("driving_license"));
								userValues.put("fingerprint_auth",
										jsonDataUsers.getJSONObject(i)
												.getString("fingerprint_auth"));
								userValues.put("office_address",
										jsonDataUsers.getJSONObject(i)
												.getString("office_address"));
								userValues.put(
										"updated",
										jsonDataUsers.getJSONObject(i)
												.getString("updated"));
								userValues.put("exp", jsonDataUsers
										.getJSONObject(i).getString("exp"));
								userValues
										.put("year", jsonDataUsers
												.getJSONObject(i).getString(
														"year"));
								userValues
										.put("cert", jsonDataUsers
												.getJSONObject(i).getString(
														"cert"));
								userValues.put(
										"points",
										jsonDataUsers.getJSONObject(i)
												.getString("points"));
								userValues.put(
										"spec",
										jsonDataUsers.getJSONObject(i)
												.getString("spec"));
								userValues.put(
										"level",
										jsonDataUsers.getJSONObject(i)
												.getString("level"));
								userValues.put(
										"job_role",
										jsonDataUsers.getJSONObject(i)
												.getString("job_role"));
								userValues.put("top_image", jsonDataUsers
										.getJSONObject(i).getString(
												"top_image"));
								userValues.put("side_image", jsonDataUsers
										.getJSONObject(i).getString(
												"side_image"));
								userValues.put("full_image", jsonDataUsers
										.getJSONObject(i).getString(
												"full_image"));
								userValues
										.put("country_code",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"country_code"));
								userValues.put(
										"shift",
										jsonDataUsers.getJSONObject(i)
												.getString("shift"));
								userValues.put(
										"status",
										jsonDataUsers.getJSONObject(i)
												.getString("status"));
								userValues
										.put("country",
												jsonDataUsers
														.getJSONObject(i)
														.getString("country"));
								userValues
										.put("province",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"province"));
								userValues.put(
										"suburbTown",
										jsonDataUsers.getJSONObject(i)
												.getString("suburbTown"));
								userValues.put(
										"medicalcompny",
										jsonDataUsers.getJSONObject(i)
												.getString("medicalcompny"));
								userValues.put(
										"otherskill",
										jsonDataUsers.getJSONObject(i)
												.getString("otherskill"));
								userValues.put(
										"expotherskill",
										jsonDataUsers.getJSONObject(i)
												.getString("expotherskill"));
								userValues.put(
										"licencepermits",
										jsonDataUsers.getJSONObject(i)
												.getString("licencepermits"));
								userValues.put(
										"ratings",
										jsonDataUsers.getJSONObject(i)
												.getString("ratings"));
								userValues.put(
										"highestqualification",
										jsonDataUsers.getJSONObject(i)
												.getString(
														"highestqualification"));
								userValues
										.put("division",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"division"));
								userValues.put("team", jsonDataUsers
										.getJSONObject(i).getString("team"));
								userValues.put("team_id", jsonDataUsers
										.getJSONObject(i).getString(
												"teamid"));
								userValues.put("date_created", jsonDataUsers
										.getJSONObject(i).getString(
												"date_created"));
								userValues.put("card", jsonDataUsers
										.getJSONObject(i).getString("card"));
								// mysql_modified_date is first taken from updated. The later put
								// of modified_date replaces it, because ContentValues keeps the
								// last value for a key.
								userValues.put("mysql_modified_date",
										jsonDataUsers.getJSONObject(i)
												.getString("updated"));

								userValues
										.put("company_name",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"companyname"));
								userValues
										.put("type",
												jsonDataUsers
														.getJSONObject(i)
														.getString("type"));
								userValues.put(
										"nickname",
										jsonDataUsers.getJSONObject(i)
												.getString("nickname"));
								userValues
										.put("company_id",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"company_id"));
								userValues
										.put("employee_key",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"employee_key"));
								userValues
										.put("import_from_canepro", jsonDataUsers
														.getJSONObject(i)
														.getString(
																"import_from_canepro"));
								// type decides the role. user gives role_id 1 with usertype User,
								// or Private User when the company name is Private. Any other type
								// gives role_id 5 and Team Lead.
								if (jsonDataUsers.getJSONObject(i)
										.getString("type").equals("user")) {
									userValues.put("role_id", 1);
									if (jsonDataUsers
											.getJSONObject(i)
											.getString("companyname")
											.equals("Private")) {
										userValues.put("usertype",
												"Private User");
									} else {
										userValues.put("usertype", "User");
									}
									Log.e("type",
											jsonDataUsers.getJSONObject(i)
													.getString("type"));
								} else {
									Log.e("type", jsonDataUsers
											.getJSONObject(i).getString(
													"type"));
									userValues.put("role_id", 5);// 5 is
																	// for
																	// team
																	// lead
									userValues.put("usertype", "Team Lead");
								}
								// This put replaces the earlier value from updated.
								userValues.put(
										"mysql_modified_date",
										jsonDataUsers.getJSONObject(i)
												.getString("modified_date"));
								// All three flag columns start at 0, so the next user pass does
								// not upload the downloaded user back.
								userValues.put("flagUpdate1", 0);
								userValues.put("flagUpdate2", 0);
								userValues.put("flagUpdate3", 0);
								userValues
										.put("iddocument",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"iddocument"));
								userValues
										.put("currentemployer",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"currentemployer"));
								userValues
										.put("DeviceToken",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"DeviceToken"));
								userValues.put("role1", jsonDataUsers
										.getJSONObject(i)
										.getString("role1"));
								userValues.put("role2", jsonDataUsers
										.getJSONObject(i)
										.getString("role2"));
								userValues.put(
										"ph_complex_name",
										jsonDataUsers.getJSONObject(i)
												.getString("ph_complex_name"));
								userValues.put(
										"ph_street_name",
										jsonDataUsers.getJSONObject(i)
												.getString("ph_street_name"));
								userValues
										.put("ph_suburb",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"ph_suburb"));
								userValues
										.put("ph_province",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"ph_province"));
								userValues
										.put("ph_code",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"ph_code"));
								userValues
										.put("postal1",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"postal1"));
								userValues
										.put("postal2",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"postal2"));
								userValues
										.put("postal_suburb",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"postal_suburb"));
								userValues
										.put("postal_province",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"postal_province"));
								userValues
										.put("postal_code",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"postal_code"));
								userValues
										.put("emg_contact1_name",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"emg_contact1_name"));
								userValues
										.put("emg_contact1_email",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"emg_contact1_email"));
								userValues
										.put("emg_contact1_phone",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"emg_contact1_phone"));
								userValues
										.put("emg_contact2_name",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"emg_contact2_name"));
								userValues
										.put("emg_contact2_email",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"emg_contact2_email"));
								userValues
										.put("emg_contact2_phone",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"emg_contact2_phone"));
								userValues
										.put("policy_name1",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"policy_name1"));
								userValues
										.put("policy_number1",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"policy_number1"));
								userValues
										.put("policy_name2",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"policy_name2"));
								userValues
										.put("policy_number2",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"policy_number2"));
								userValues
										.put("policy_name3",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"policy_name3"));
								userValues
										.put("policy_number3",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"policy_number3"));
								userValues
										.put("department",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"department"));
								userValues.put("utype", jsonDataUsers
										.getJSONObject(i).getString("utype"));
								// Existence is checked on UserId_Timestamp, which is also the key
								// for the update.
								String inserted = db
										.isExistUseridtimestamp(
												"tbl_user",
												jsonDataUsers
														.getJSONObject(i)
														.getString(
																"UserId_Timestamp"));
								// Found rows are replaced through updatetbl_usersync.
								if (inserted.equals("found")) {
									Log.e("Checking", "updated");
									Log.e("userid", jsonDataUsers
											.getJSONObject(i).getString(
													"UserId_Timestamp"));
									db.updatetbl_usersync(
											userValues,
											jsonDataUsers
													.getJSONObject(i)
													.getString(
															"UserId_Timestamp"));
								} else {
									Log.e("Checking", "inserted");
									Log.e("userid", jsonDataUsers
											.getJSONObject(i).getString(
													"UserId_Timestamp"));
									// For a new row, the returned local id links the user to role
									// 1 and to its web UserID in tbl_user_role. The code treats -1
									// as a failed insert.
									long success = db
											.insertIntotbl_user(userValues);
									if (success != -1) {
										ContentValues user_role_values = new ContentValues();
										user_role_values.put("userid",
												success);
										user_role_values.put("role_id", 1);
										user_role_values
												.put("companyname",
														jsonDataUsers
																.getJSONObject(
																		i)
																.getString(
																		"companyname"));
										user_role_values
												.put("mysql_userid",
														jsonDataUsers
																.getJSONObject(
																		i)
																.getString(
																		"UserID"));
										db.insertIntotbl_user_role(user_role_values);
									}
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			// Ends the single pass.
			fileSize = 1000;
		}
		// Fixed result that the poll loop reads as completion.
		return 100;
	}

    /**
     * Jobcard pass, run on a worker thread. It uploads pending jobcards, ratings, progress
     * entries, signatures and role info. It then downloads companies and the jobcards, progress
     * rows and signatures after the stored dates, inserting or updating each by its timestamp key.
     * Network errors are swallowed, and the method returns 100.
     */
    public int getSyncJobcard() {

        int totaldatasendfromapptoweb = 0;
        int totaldatasendfromwebtoapp = 0;
        JSONObject json = null;

        // The loop body runs at most once per reset. fileSize is set to 0 by each sync button and
        // to 1000 at the end of the first pass, so a second call without a reset skips every step
        // and still returns 100.
        while (fileSize < 100) {


            /**        **********Jobcard Start**********      **/
            String sendJobcarddata = db.sendData("tbl_jobcard");

            // The piece count feeds the app-to-web total.
            String[] tbl_jobcarddata = sendJobcarddata.split("#");

            // An empty result means no jobcard is pending and no request is made.
            if (!sendJobcarddata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_jobcarddata.length;
                int length = tbl_jobcarddata.length;
                Log.e("checking", "jobcarddata");
                Log.e("fetching", sendJobcarddata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_jobcards_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("jobcards_data", sendJobcarddata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");


                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcard", cv);
                        }


                    } catch (JSONException e) {

                    }
                }

            }

            /**        **********Jobcard End**********      **/


            /**        **********Jobcard rating Start**********      **/
            String sendjobcardratingdata = db.sendData("tbl_jobcardrating");

            // Ratings go to add_rating.php under rating_data. They are not counted in the total,
            // and their flags are reset on Success.
            sendjobcardratingdata.split("#");

            if (!sendjobcardratingdata.equals("")) {

                Log.e("fetching", "sendjobcardratingdata");

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "add_rating.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("rating_data", sendjobcardratingdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcardrating", cv);
                        }


                    } catch (JSONException e) {

                    }
                }

            }

            /**        **********Jobcard rating End**********      **/


            /**        **********Jobcard Progress Start**********      **/
            String sendJobcardprogressdata = db.sendData("tbl_jobcardpropgress");

            // Progress entries are counted and posted under jobcardprogress_data.
            String[] tbl_jobcardpropgressdata = sendJobcardprogressdata.split("#");


            if (!sendJobcardprogressdata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_jobcardpropgressdata.length;
                Log.e("checking", "jobcardprogressdata");
                Log.e("checking", sendJobcardprogressdata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_jobcard_progress_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("jobcardprogress_data", sendJobcardprogressdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");


                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcardpropgress", cv);
                        }


                    } catch (JSONException e) {

                    }
                }
            }


            /**        **********Jobcard Progress End**********      **/


            /**        **********Jobcard Signature Start**********      **/
            String sendJobcardsignaturedata = db.sendData("tbl_jobcardsignatures");

            // Signatures are counted and posted under jobcardsignature_data.
            String[] tbl_jobcardsignaturesdata = sendJobcardsignaturedata.split("#");

            if (!sendJobcardsignaturedata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_jobcardsignaturesdata.length;
                Log.e("checking", "jobcardsignaturedata");
                Log.e("checking", sendJobcardsignaturedata);

                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_jobcard_signature_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("jobcardsignature_data", sendJobcardsignaturedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {

                }
                if (json != null) {
                    try {
                        String message = json.getString("data");


                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcardsignatures", cv);
                        }


                    } catch (JSONException e) {

                    }
                }
            }
            /**        **********Jobcard Signature End**********      **/

            /**        **********Role Start**********      **/
            String sendroledata = db.sendData("tbl_user_roleinfo");

            // Role info is uploaded here as well, so this pass also clears its flags on Success.
            String[] tbl_user_roleinfodata = sendroledata.split("#");
            if (!sendroledata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_user_roleinfodata.length;
                Log.e("fetching", "roledata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_role_service.php";
                Log.e("checking", sendroledata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("role_data", sendroledata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_user_roleinfo", cv);
                        }


                    } catch (JSONException e) {

                    }
                }


            }
            /**        **********Role END**********      **/




            /**        **********Company Start*****************      **/

            String postReceiverUrlcompany = getText(R.string.postreceiverurl_offline) + "send_company_data_service.php";

            // The same company download as in getData, with the raw session string sent as
            // role_data.
            String datacompany = tododb.getRoleSessionInfo();

            Log.e("data", datacompany);

            String datausers = tododb.getRoleSessionInfo();
            Log.e("data", datausers);

            // company_date is the value getMysqlModifiedDate gives for tbl_company.
            String company_date = db.getMysqlModifiedDate("tbl_company");
            List<NameValuePair> nameValuePairscompany = new ArrayList<NameValuePair>();
            nameValuePairscompany.add(new BasicNameValuePair("role_data", datausers));
            nameValuePairscompany.add(new BasicNameValuePair("company_date", company_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlcompany, "post", nameValuePairscompany);
                Log.e("namevale", nameValuePairscompany.toString());
            } catch (Exception e) {

                Log.e("error", "error");

            } catch (OutOfMemoryError e) {

                Log.e("outofmemoryerror", "Out of memory error");

            }
            if (json != null) {
                try {


                    // A reply without a company array throws a JSONException, caught below, and
                    // the jobcard download still runs.
                    JSONArray jArray_company = json.getJSONArray("company");

                    if (jArray_company.length() > 0) {

                        Log.e("Checking", "companydata");


                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_company.length();
                        for (int i = 0; i < jArray_company.length(); i++) {

                            ContentValues companyValues = new ContentValues();


                            companyValues.put("mysql_id", jArray_company.getJSONObject(i).getString("id"));
                            companyValues.put("company", jArray_company.getJSONObject(i).getString("company"));
                            companyValues.put("address", jArray_company.getJSONObject(i).getString("address"));
                            companyValues.put("status", jArray_company.getJSONObject(i).getString("status"));
                            companyValues.put("added_by", jArray_company.getJSONObject(i).getString("added_by"));
                            companyValues.put("added_under", jArray_company.getJSONObject(i).getString("added_under"));
                            companyValues.put("owner", jArray_company.getJSONObject(i).getString("owner"));
                            companyValues.put("phone", jArray_company.getJSONObject(i).getString("phone"));
                            companyValues.put("email", jArray_company.getJSONObject(i).getString("email"));
                            companyValues.put("website", jArray_company.getJSONObject(i).getString("website"));
                            companyValues.put("c1_name", jArray_company.getJSONObject(i).getString("c1_name"));
                            companyValues.put("c1_email", jArray_company.getJSONObject(i).getString("c1_email"));
                            companyValues.put("c1_phone", jArray_company.getJSONObject(i).getString("c1_phone"));
                            companyValues.put("c2_name", jArray_company.getJSONObject(i).getString("c2_name"));
                            companyValues.put("c2_email", jArray_company.getJSONObject(i).getString("c2_email"));
                            companyValues.put("c2_phone", jArray_company.getJSONObject(i).getString("c2_phone"));
                            companyValues.put("area", jArray_company.getJSONObject(i).getString("area"));
                            companyValues.put("city", jArray_company.getJSONObject(i).getString("city"));
                            companyValues.put("distributor", jArray_company.getJSONObject(i).getString("distributor"));
                            companyValues.put("country_code", jArray_company.getJSONObject(i).getString("country_code"));
                            companyValues.put("c1_country_code", jArray_company.getJSONObject(i).getString("c1_country_code"));
                            companyValues.put("c2_country_code", jArray_company.getJSONObject(i).getString("c2_country_code"));
                            companyValues.put("fblink", jArray_company.getJSONObject(i).getString("fblink"));
                            companyValues.put("lnklink", jArray_company.getJSONObject(i).getString("lnklink"));
                            companyValues.put("province", jArray_company.getJSONObject(i).getString("province"));
                            companyValues.put("country", jArray_company.getJSONObject(i).getString("country"));
                            companyValues.put("combined_yr_exp", jArray_company.getJSONObject(i).getString("combined_yr_exp"));
                            companyValues.put("main_service", jArray_company.getJSONObject(i).getString("main_service"));
                            companyValues.put("service_offered", jArray_company.getJSONObject(i).getString("service_offered"));
                            companyValues.put("about_company", jArray_company.getJSONObject(i).getString("about_company"));
                            companyValues.put("slogan", jArray_company.getJSONObject(i).getString("slogan"));
                            companyValues.put("credit_limit", jArray_company.getJSONObject(i).getString("credit_limit"));
                            companyValues.put("suburbTown", jArray_company.getJSONObject(i).getString("suburbTown"));

                            companyValues.put("references1", jArray_company.getJSONObject(i).getString("references"));
                            companyValues.put("ratings", jArray_company.getJSONObject(i).getString("ratings"));
                            companyValues.put("showonexport", jArray_company.getJSONObject(i).getString("showonexport"));
                            companyValues.put("mysql_modified_date", jArray_company.getJSONObject(i).getString("modified_date"));
                            companyValues.put("activation_key", jArray_company.getJSONObject(i).getString("activation_key"));


                            companyValues.put("flagUpdate", 0);

                            // Companies are matched on their web id and updated through
                            // updatetbl_company.
                            String inserted = db.isExistUseridtimestamp("tbl_company", jArray_company.getJSONObject(i).getString("id"));

                            if (inserted.equals("found")) {
                                db.updatetbl_company(companyValues, jArray_company.getJSONObject(i).getString("id"));
                            } else {

                                db.insertintotable("tbl_company", companyValues);
                            }


                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            /**        **********Company End**********      **/



            /**        **********Jobcard Start**********      **/

            String postReceiverUrljobcard = getText(R.string.postreceiverurl_offline) + "send_jobcard_data_service.php";

            // datajobcard is only written to the log, and the request sends currentRoledata.
            String datajobcard = tododb.getRoleSessionInfo();

            Log.e("data", datajobcard);

            // Three dates from getMysqlModifiedDate, one for each jobcard table, are sent along
            // with currentRoledata.
            String jobcard_date = db.getMysqlModifiedDate("tbl_jobcard");

            String jobcardprogress_date = db.getMysqlModifiedDate("tbl_jobcardpropgress");


            String jobcardsignature_date = db.getMysqlModifiedDate("tbl_jobcardsignatures");


            List<NameValuePair> nameValuePairsjobacrd = new ArrayList<NameValuePair>();
            // The same role string sent by the other download requests.
            nameValuePairsjobacrd.add(new BasicNameValuePair("role_data", currentRoledata));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcard_date", jobcard_date));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcardprogress_date", jobcardprogress_date));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcardsignature_date", jobcardsignature_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrljobcard, "post", nameValuePairsjobacrd);
                Log.e("namevale", nameValuePairsjobacrd.toString());
            } catch (Exception e) {

                Log.e("error", "error");

            } catch (OutOfMemoryError e) {

                Log.e("outofmemoryerror", "Out of memory error");

            }
            // A null json skips the jobcard download, and the pass still ends normally.
            if (json != null) {
                try {
                    JSONArray jArray_ForJobcard = json.getJSONArray("jobcards");


                    if (jArray_ForJobcard.length() > 0) {
                        // Jobcards have their own try block, so a failure on one jobcard skips
                        // only the jobcards after it. Progress and signatures are still read
                        // afterwards.
                        try {

                            totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_ForJobcard.length();
                            Log.e("Checking", "jobcarddata");

                            // inc and getid build a time-based string that is not stored in the
                            // row.
                            int inc = 1;
                            for (int i = 0; i < jArray_ForJobcard.length(); i++) {

                                ContentValues jobcardvalues = new ContentValues();
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String strDate = sdf.format(c.getTime());
                                String getid = strDate + String.valueOf(inc);
                                inc = inc + 1;
                                jobcardvalues.put("userid_timestamp", jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));
                                jobcardvalues.put("mysql_id", jArray_ForJobcard.getJSONObject(i).getString("id"));
                                jobcardvalues.put("jobcardname", jArray_ForJobcard.getJSONObject(i).getString("jobcardname"));
                                jobcardvalues.put("description", jArray_ForJobcard.getJSONObject(i).getString("description"));
                                jobcardvalues.put("jobcardissue", jArray_ForJobcard.getJSONObject(i).getString("jobcardissue"));
                                jobcardvalues.put("jobcardtype", jArray_ForJobcard.getJSONObject(i).getString("jobcardtype"));
                                jobcardvalues.put("jobcardno", jArray_ForJobcard.getJSONObject(i).getString("jobcardno"));
                                jobcardvalues.put("orderno", jArray_ForJobcard.getJSONObject(i).getString("orderno"));
                                jobcardvalues.put("helpdeskno", jArray_ForJobcard.getJSONObject(i).getString("helpdeskno"));
                                jobcardvalues.put("dateofcall", jArray_ForJobcard.getJSONObject(i).getString("dateofcall"));
                                jobcardvalues.put("referenceno", jArray_ForJobcard.getJSONObject(i).getString("referenceno"));
                                jobcardvalues.put("priority", jArray_ForJobcard.getJSONObject(i).getString("priority"));
                                jobcardvalues.put("attachment", jArray_ForJobcard.getJSONObject(i).getString("attachment"));
                                jobcardvalues.put("availability", jArray_ForJobcard.getJSONObject(i).getString("availability"));
                                jobcardvalues.put("assignto", jArray_ForJobcard.getJSONObject(i).getString("assignto"));
                                jobcardvalues.put("plannedstartdate", jArray_ForJobcard.getJSONObject(i).getString("plannedstartdate"));
                                jobcardvalues.put("plannedenddate", jArray_ForJobcard.getJSONObject(i).getString("plannedenddate"));
                                jobcardvalues.put("per_complete", jArray_ForJobcard.getJSONObject(i).getString("per_complete"));
                                jobcardvalues.put("manhours", jArray_ForJobcard.getJSONObject(i).getString("manhours"));
                                // Several keys are renamed: creatby becomes create_by, issueupdate
                                // becomes issuedate, and last_update_by becomes last_updated_by.
                                jobcardvalues.put("create_by", jArray_ForJobcard.getJSONObject(i).getString("creatby"));
                                jobcardvalues.put("approve_by", jArray_ForJobcard.getJSONObject(i).getString("approve_by"));
                                jobcardvalues.put("project", jArray_ForJobcard.getJSONObject(i).getString("project"));
                                jobcardvalues.put("customer", jArray_ForJobcard.getJSONObject(i).getString("customer"));
                                jobcardvalues.put("site1", jArray_ForJobcard.getJSONObject(i).getString("site1"));
                                jobcardvalues.put("site2", jArray_ForJobcard.getJSONObject(i).getString("site2"));
                                jobcardvalues.put("site3", jArray_ForJobcard.getJSONObject(i).getString("site3"));
                                jobcardvalues.put("supplier", jArray_ForJobcard.getJSONObject(i).getString("supplier"));
                                jobcardvalues.put("vehicleid", jArray_ForJobcard.getJSONObject(i).getString("vehicleid"));
                                jobcardvalues.put("teamleader", jArray_ForJobcard.getJSONObject(i).getString("teamleader"));
                                jobcardvalues.put("team", jArray_ForJobcard.getJSONObject(i).getString("team"));
                                // The column issuedate is filled from the reply's issueupdate
                                // field.
                                jobcardvalues.put("issuedate", jArray_ForJobcard.getJSONObject(i).getString("issueupdate"));
                                jobcardvalues.put("persondays", jArray_ForJobcard.getJSONObject(i).getString("persondays"));
                                jobcardvalues.put("persondaystocomplete", jArray_ForJobcard.getJSONObject(i).getString("persondaystocomplete"));
                                jobcardvalues.put("staffnumber", jArray_ForJobcard.getJSONObject(i).getString("staffnumber"));
                                jobcardvalues.put("daystocomplete", jArray_ForJobcard.getJSONObject(i).getString("daystocomplete"));
                                jobcardvalues.put("stockitem", jArray_ForJobcard.getJSONObject(i).getString("stockitem"));
                                jobcardvalues.put("stockno", jArray_ForJobcard.getJSONObject(i).getString("stockno"));
                                jobcardvalues.put("stockused", jArray_ForJobcard.getJSONObject(i).getString("stockused"));
                                jobcardvalues.put("item_name", jArray_ForJobcard.getJSONObject(i).getString("item_name"));


                                jobcardvalues.put("progress", jArray_ForJobcard.getJSONObject(i).getString("progress"));
                                jobcardvalues.put("hours", jArray_ForJobcard.getJSONObject(i).getString("hours"));
                                jobcardvalues.put("status", jArray_ForJobcard.getJSONObject(i).getString("status"));
                                jobcardvalues.put("date", jArray_ForJobcard.getJSONObject(i).getString("date"));
                                jobcardvalues.put("time", jArray_ForJobcard.getJSONObject(i).getString("time"));
                                jobcardvalues.put("lat", jArray_ForJobcard.getJSONObject(i).getString("lat"));
                                jobcardvalues.put("lng", jArray_ForJobcard.getJSONObject(i).getString("lng"));
                                jobcardvalues.put("fingerprintto", jArray_ForJobcard.getJSONObject(i).getString("fingerprintto"));
                                jobcardvalues.put("usertype", jArray_ForJobcard.getJSONObject(i).getString("usertype"));
                                jobcardvalues.put("company", jArray_ForJobcard.getJSONObject(i).getString("company"));

                                jobcardvalues.put("created_by_id", jArray_ForJobcard.getJSONObject(i).getString("created_by_id"));
                                jobcardvalues.put("mysql_modified_date", jArray_ForJobcard.getJSONObject(i).getString("modified_date"));
                                jobcardvalues.put("rejected_by", jArray_ForJobcard.getJSONObject(i).getString("rejected_by"));
                                jobcardvalues.put("last_updated", jArray_ForJobcard.getJSONObject(i).getString("last_updated"));
                                jobcardvalues.put("last_updated_by", jArray_ForJobcard.getJSONObject(i).getString("last_update_by"));
                                jobcardvalues.put("last_update_by_type", jArray_ForJobcard.getJSONObject(i).getString("last_update_by_type"));
                                jobcardvalues.put("assign_user_type", jArray_ForJobcard.getJSONObject(i).getString("assign_user_type"));


                                jobcardvalues.put("signature", jArray_ForJobcard.getJSONObject(i).getString("signature"));


                                jobcardvalues.put("otherorg", jArray_ForJobcard.getJSONObject(i).getString("otherorg"));


                                // assignemail is stored only when otherorg is "1". For any other
                                // value the column is left out of the values.
                                if (jArray_ForJobcard.getJSONObject(i).getString("otherorg").equals("1")) {
                                    jobcardvalues.put("assignemail", jArray_ForJobcard.getJSONObject(i).getString("assignemail"));
                                }

                                jobcardvalues.put("orgid", jArray_ForJobcard.getJSONObject(i).getString("orgid"));


                                jobcardvalues.put("last_start", jArray_ForJobcard.getJSONObject(i).getString("last_start"));


                                jobcardvalues.put("actual_hours", jArray_ForJobcard.getJSONObject(i).getString("actual_hours"));


                                jobcardvalues.put("trainer_Id", jArray_ForJobcard.getJSONObject(i).getString("trainer_Id"));


                                jobcardvalues.put("studentids", jArray_ForJobcard.getJSONObject(i).getString("studentids"));

                                jobcardvalues.put("group_photo", jArray_ForJobcard.getJSONObject(i).getString("group_photo"));
                                jobcardvalues.put("studattend_photo", jArray_ForJobcard.getJSONObject(i).getString("studattend_photo"));
                                jobcardvalues.put("other_photo1", jArray_ForJobcard.getJSONObject(i).getString("other_photo1"));
                                jobcardvalues.put("other_photo2", jArray_ForJobcard.getJSONObject(i).getString("other_photo2"));
                                // jobcard_no and ticket_no are stored as jobcardidno and
                                // txttickitno.
                                jobcardvalues.put("jobcardidno", jArray_ForJobcard.getJSONObject(i).getString("jobcard_no"));
                                jobcardvalues.put("txttickitno", jArray_ForJobcard.getJSONObject(i).getString("ticket_no"));


                                jobcardvalues.put("flagUpdate", 0);

                                // Jobcards are matched on useridtimestamp and updated through
                                // updateJobcardtblsync.
                                String inserted = db.isExistUseridtimestamp("tbl_jobcard", jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));

                                Log.e("inserted", inserted);
                                if (inserted.equals("found")) {
                                    db.updateJobcardtblsync(jobcardvalues, jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));
                                    Log.e("Checking", "updated jobcard");
                                } else {

                                    db.insertintotable("tbl_jobcard", jobcardvalues);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A missing jobcardprogress key throws and is caught by the outer catch, which
                    // also skips the signatures array.
                    JSONArray jArray_JobcardProgress = json.getJSONArray("jobcardprogress");

                    if (jArray_JobcardProgress.length() > 0) {
                        Log.e("Checking", "jobcardprogress1");

                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_JobcardProgress.length();


                        for (int i = 0; i < jArray_JobcardProgress.length(); i++) {

                            ContentValues jobcardprogressvalues = new ContentValues();


                            jobcardprogressvalues.put("mysql_id", jArray_JobcardProgress.getJSONObject(i).getString("id"));

                            jobcardprogressvalues.put("userid_timestamp", jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));

                            jobcardprogressvalues.put("mainid", jArray_JobcardProgress.getJSONObject(i).getString("mainid"));

                            jobcardprogressvalues.put("status", jArray_JobcardProgress.getJSONObject(i).getString("status"));

                            jobcardprogressvalues.put("date", jArray_JobcardProgress.getJSONObject(i).getString("date"));

                            jobcardprogressvalues.put("time", jArray_JobcardProgress.getJSONObject(i).getString("time"));


                            jobcardprogressvalues.put("lat", jArray_JobcardProgress.getJSONObject(i).getString("lat"));


                            jobcardprogressvalues.put("lng", jArray_JobcardProgress.getJSONObject(i).getString("lng"));


                            jobcardprogressvalues.put("mysql_modified_date", jArray_JobcardProgress.getJSONObject(i).getString("modified_date"));

                            jobcardprogressvalues.put("comment", jArray_JobcardProgress.getJSONObject(i).getString("comment"));

                            jobcardprogressvalues.put("photo", jArray_JobcardProgress.getJSONObject(i).getString("photo"));


                            jobcardprogressvalues.put("flagUpdate", 0);

                            // Progress rows are matched on userid_timestamp and updated through
                            // update_tbljobcardprogress.
                            String inserted = db.isExistUseridtimestamp("tbl_jobcardpropgress", jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.update_tbljobcardprogress(jobcardprogressvalues, jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));
                            } else {

                                db.insertintotable("tbl_jobcardpropgress", jobcardprogressvalues);
                            }


                        }

                    }


                    // Signatures are read only when the progress step completed without an
                    // exception.
                    JSONArray jArray_JobcardSignature = json.getJSONArray("jobcardsignatures");

                    if (jArray_JobcardSignature.length() > 0) {
                        Log.e("Checking", "jobcardsignatures1");

                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_JobcardSignature.length();


                        for (int i = 0; i < jArray_JobcardSignature.length(); i++) {

                            ContentValues jobcardsignvalues = new ContentValues();


                            jobcardsignvalues.put("mysql_id", jArray_JobcardSignature.getJSONObject(i).getString("id"));

                            jobcardsignvalues.put("userid_timestamp", jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));

                            jobcardsignvalues.put("jobcardid", jArray_JobcardSignature.getJSONObject(i).getString("jobcardid"));

                            jobcardsignvalues.put("name", jArray_JobcardSignature.getJSONObject(i).getString("name"));

                            jobcardsignvalues.put("signature", jArray_JobcardSignature.getJSONObject(i).getString("signature"));

                            jobcardsignvalues.put("datetime", jArray_JobcardSignature.getJSONObject(i).getString("datetime"));

                            jobcardsignvalues.put("type", jArray_JobcardSignature.getJSONObject(i).getString("type"));

                            jobcardsignvalues.put("mysql_modified_date", jArray_JobcardSignature.getJSONObject(i).getString("modified_date"));


                            jobcardsignvalues.put("flagUpdate", 0);

                            // Signatures are matched on userid_timestamp and updated through
                            // update_tbljobcardsignatures.
                            String inserted = db.isExistUseridtimestamp("tbl_jobcardsignatures", jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.update_tbljobcardsignatures(jobcardsignvalues, jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));
                            } else {

                                db.insertintotable("tbl_jobcardsignatures", jobcardsignvalues);
                            }


                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**        **********Jobcard End**********      **/
            fileSize = 1000;

        }
        // Fixed result that the poll loop reads as completion.
        return 100;


    }

	/**
	 * Stores the current time for the pass named by syncTypeflag in tbl_syncstatus and refreshes
	 * its label. When validate reports any empty label it inserts a row with status "1"; otherwise
	 * it updates the existing row for that type. The time uses dd-MM-yyyy hh:mm:ss aa, a 12-hour
	 * clock with an AM/PM marker, which differs from the log tables. It reads and writes views, so
	 * it has to run on the UI thread.
	 */
	@SuppressLint("SimpleDateFormat")
	public void saveSyncStatus() {
		// Set before the branch, though only the insert path stores it.
		syncStaus = "1";
		
		// validate looks at all three labels, not only this type's. While any type has never been
		// synced, each save inserts a new row.
		if (validate()) {
			Calendar c = Calendar.getInstance();
			// 12-hour time with AM/PM, the form shown in the labels.
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
			strSyncDate = df.format(c.getTime());
			ContentValues cv = new ContentValues();

			cv.put("syncstaus", syncStaus);
			cv.put("syncdatetime", strSyncDate);
			cv.put("syncstatustype", syncTypeflag);
			db.insertintotable("tbl_syncstatus", cv);
		} else {
			// The update path writes only the time and leaves the stored status as it is.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
			strSyncDate = df.format(c.getTime());
			ContentValues cv = new ContentValues();
			cv.put("syncdatetime", strSyncDate);
			// updatesynctable picks the row by syncTypeflag.
			db.updatesynctable("tbl_syncstatus", cv, syncTypeflag);
		}
		// Reloads the label and icon from the row just written.
		checkSyncStatus(syncTypeflag);
	}

	/**
	 * Returns true when at least one of the three sync-date labels is empty. With the general and
	 * user labels filled and the jobcard label empty, the result is true even when the user type
	 * is being saved.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean validate() {
		boolean validate = false;
		// Label text is the only record this check uses; it does not query the database.
		String strsync = txt_syncdatetime.getText().toString();
		String strsyncjobcard = txt_jobcard_syncdatetime.getText().toString();
		String strsyncuser =txt_user_syncdatetime.getText().toString();

		if (strsync.equals(""))
			validate = true;
		if (strsyncjobcard.equalsIgnoreCase(""))
			validate = true;
		if (strsyncuser.equalsIgnoreCase(""))
			validate = true;
		return validate;

	}

	/**
	 * setIcon runs before super.onResume and only touches the action bar.
	 */
	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	/**
	 * Sets the action bar icon and title. icon and iconname are local empty strings, so the first
	 * branch runs: an empty title and the left-arrow icon.
	 */
	private void setIcon() {
		Drawable d;
		String icon = "";
		String iconname = "";
		
		// The other branch would decode a Base64 image into a drawable and use iconname as the
		// title.
		if (icon != null) {
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			} else {
				// Base64.DEFAULT decoding, then BitmapFactory builds the bitmap from the decoded
				// bytes.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				d = new BitmapDrawable(getResources(), bmp);
				getActionBar().setIcon(d);
				if(iconname!=null){
					if(!iconname.equals("")){
						getActionBar().setTitle(iconname);
					}
				}
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}

	/**
	 * The home icon, enabled in onCreate, closes the screen like back, but without the
	 * ModulesActivity launch that onBackPressed adds.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Background task that posts the device's push token, with idnumber and userType, to
	 * register_device_service under the non-offline base URL. The token is read once, when the
	 * task is created, and the reply's data field ends up in message.
	 */
	class RegisterToken extends AsyncTask<Void, Void, String> {
		final String token;
		String message;
		ProgressDialog pDialog;

		/**
		 * The token is read on the thread that creates the task, before execute.
		 */
		RegisterToken() {
			token = SharedPrefManager.getInstance(FullSyncActivity.this).getDeviceToken();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the UI thread after doInBackground and dismisses the progress dialog when one is
		 * set and showing.
		 */
		@Override
		protected void onPostExecute(String stream) {
			super.onPostExecute(stream);

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if ("Success".equals(message)) {
			}

		}

		/**
		 * Runs off the UI thread, so the blocking HTTP request does not freeze the screen.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<>();
			// When no token is stored, the request is still sent, with no pairs.
			if (token != null) {
				nameval.add(new BasicNameValuePair("regId", token));
				nameval.add(new BasicNameValuePair("idnumber", idnumber));
				nameval.add(new BasicNameValuePair("usertype", userType));
			}

			// Uses postreceiverurl, not the offline base URL used by the sync passes.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "register_device_service.php";

			try {
				// Posts only when ConnectionDetector reports a connection; otherwise message stays
				// null. Any exception, including one from a null reply, is swallowed.
				if (cd.isConnectingToInternet()) {
					JSONParser n = new JSONParser();
					JSONObject json = n.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					
					message = json.getString("data");
				}
			} catch (Exception e) {
			}

			// Returns the data field of the reply, or null when nothing was received.
			return message;
		}

	}
}
