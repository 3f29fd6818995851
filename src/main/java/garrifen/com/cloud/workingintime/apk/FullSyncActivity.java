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

/**
 * Screen that syncs three kinds of data, "jobcard", "user" and "other", each with its own button,
 * last-sync time and check mark. Opened with the extra "sync" set to "1", it runs the getData
 * polling at once.
 */
public class FullSyncActivity extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Shared by every sync thread on this screen. Nothing here sets it back to 0; only a new
     * instance of the screen starts it at 0 again.
     */
    private int progressBarStatus = 0;
    private long fileSize = 0;
    Button btnStartProgress, btnSyncJobcard, btnSyncUsers, btnSyncSummary, btnStopSync;
    String message = "", imei = "", buildversion = "";
    ProgressDialog progressBar;
    String userid = "";
    public final int REQUEST_READ_PHONE_STATE = 21;
    TextView txt_syncdatetime, txt_user_syncdatetime, txt_jobcard_syncdatetime, txt_companyName;
    String idnumber = "", userType = "", currentRoledata = "", syncTypeflag = "", sync = "", strDate1;
    TodoDBClass tododb;
    ConnectionDetector cd;
    OfflineDBClass db;

    ImageView img_synccheck, img_user_synccheck, img_jobcard_synccheck;
    Calendar cal;
    String caldate;
    String caltime;
    String deviceinfo;

    String syncStaus = "0", currentcompany, currentcompanyname;
    boolean isComapnyAssigned;
    SharedPreferences prefcompany;
    SharedPreferences.Editor editorcompany;
    private SharedPreferences compniespreferences;
    int company, user;
    Message msg;
    String strSyncDate = "", strSyncDateTime = "";
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    boolean syncflag = false;

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_sync);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        btnStartProgress = (Button) findViewById(R.id.btnStartProgress);
        // With no extras, sync is "" and syncing waits for a button tap.
        if (getIntent().getExtras() != null) {
            sync = getIntent().getStringExtra("sync");
        } else {
            sync = "";
        }
        tododb = new TodoDBClass(FullSyncActivity.this);
        cd = new ConnectionDetector(FullSyncActivity.this);
        db = new OfflineDBClass(FullSyncActivity.this);
        tododb.getRoleSessionInfo();

        // Seeds the four roles only when the role table is empty, so reopening the screen adds no
        // duplicates.
        Cursor c1 = db.getRoleTable();
        if (c1.getCount() == 0) {
            db.insertIntotbl_role("Admin");
            db.insertIntotbl_role("Manager");
            db.insertIntotbl_role("User");
            db.insertIntotbl_role("Private User");
        }
        prefcompany = getApplicationContext().getSharedPreferences("usercompany", 0);
        editorcompany = prefcompany.edit();
        prefcompany = getApplicationContext().getSharedPreferences("usercompany", 0);
        editorcompany = prefcompany.edit();
        prefuser = getApplicationContext().getSharedPreferences("uerid", 0);
        editoruser = prefuser.edit();
        // Falls back to managerid when no userid is stored. With both missing, idnumber stays
        // null.
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }

        userType = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", 0);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        buildversion = compniespreferences.getString("buildversion", null);
        btnStartProgress = (Button) findViewById(R.id.btnStartProgress);
        btnSyncJobcard = (Button) findViewById(R.id.btnSyncJobcard);
        btnSyncUsers = (Button) findViewById(R.id.btnSyncUser);
        btnSyncSummary = (Button) findViewById(R.id.btnSyncSummary);
        btnStopSync = (Button) findViewById(R.id.btnStopSync);
        txt_syncdatetime = (TextView) findViewById(R.id.txt_syncDatetime);
        txt_user_syncdatetime = (TextView) findViewById(R.id.txt_user_syncDatetime);
        txt_jobcard_syncdatetime = (TextView) findViewById(R.id.txt_jobcard_syncDatetime);

        img_synccheck = (ImageView) findViewById(R.id.img_Synccheck);
        img_user_synccheck = (ImageView) findViewById(R.id.img_user_Synccheck);
        img_jobcard_synccheck = (ImageView) findViewById(R.id.img_jobcard_Synccheck);
        txt_companyName = (TextView) findViewById(R.id.txt_companyName);

        txt_companyName.setText(currentcompanyname);

        // Each call updates only the views of the kind stored in the matching row. A kind never
        // synced keeps its layout text and icon.
        checkSyncStatus("jobcard");
        checkSyncStatus("user");
        checkSyncStatus("other");
        // Star-separated, with a trailing star; a missing value is appended as the text "null".
        // Example: type "Manager", company "North" and id "7" give "Manager*North*7*".
        currentRoledata += userType + "*" + currentcompanyname + "*" + idnumber + "*";

        if (idnumber != null && !idnumber.equals("")) {
        }

        // A sync of "1" from the opener starts the data sync right away instead of waiting for a
        // button.
        if (sync.equals("1")) {
            progressBar = new ProgressDialog(FullSyncActivity.this);
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.setMessage("Data is syncing ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // This only closes the dialog. The polling thread keeps calling getData until it
            // returns 10 or more.
            progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Sync",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar.dismiss();
                        }
                    });
            progressBar.show();
            new Thread(new Runnable() {
                public void run() {
                    // Poll the sync step until it reports completion
                    while (progressBarStatus < 10) {
                        progressBarStatus = getData();

                        try {
                            // One-second gap between polls.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (progressBarStatus >= 100) {
                        try {
                            // Keeps the dialog on screen two more seconds after completion before
                            // closing it.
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

        addListenerOnButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After a start-up sync, going back also opens ModulesActivity, since super.onBackPressed
        // has already finished this screen.
        if (sync.equals("1")) {
            Intent it = new Intent(FullSyncActivity.this, ModulesActivity.class);
            startActivity(it);
        }
    }

    public void addListenerOnButton() {
        // Stopping first makes this a restart, so the service comes up fresh even if it was
        // already running.
        stopService(new Intent(this, VehicleSevice.class));
        startService(new Intent(this, VehicleSevice.class));


        btnSyncSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(FullSyncActivity.this, SyncSummaryActivity.class);
                startActivity(it);
            }
        });
        btnStopSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progressBar is null until a sync has been started on this screen.
                if (progressBar != null) {
                    progressBar.dismiss();
                }
                finish();
            }
        });
        btnSyncJobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the thread starts, because the stop button and the completion step
                // both read it to refresh that kind's row. It is a field, so a later tap on
                // another sync button replaces it.
                syncTypeflag = "jobcard";
                progressBar = new ProgressDialog(FullSyncActivity.this);
                progressBar.setCancelable(false);
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.setMessage("Jobcard is syncing ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Sync",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                progressBar.dismiss();
                                getStatus();
                                checkSyncStatus(syncTypeflag);
                            }
                        });
                progressBar.show();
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

                        if (progressBarStatus >= 100) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            progressBar.dismiss();
                            getStatus();
                            checkSyncStatus(syncTypeflag);
                            // Restarting with getIntent() reuses the original extras. A screen
                            // first opened with sync "1" therefore starts another full sync when
                            // it reopens. The restart also rebuilds every label from the sync
                            // table.
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }).start();

            }
        });
        btnSyncUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncTypeflag = "user";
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
                                getStatus();
                                checkSyncStatus(syncTypeflag);

                            }
                        });
                progressBar.show();
                new Thread(new Runnable() {
                    public void run() {

                        while (progressBarStatus < 10) {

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
                            progressBar.dismiss();
                            getStatus();
                            checkSyncStatus(syncTypeflag);
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }).start();
            }
        });
        btnStartProgress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                syncTypeflag = "other";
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
                                getStatus();

                            }
                        });
                progressBar.show();
                new Thread(new Runnable() {
                    public void run() {

                        while (progressBarStatus < 10) {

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
                            progressBar.dismiss();
                            getStatus();
                            checkSyncStatus(syncTypeflag);
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * One-button message dialog; "Ok" only closes it.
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
     * Only the first row is read. The row's own syncstatustype, not the argument, picks which
     * label and check mark are updated. With no row the views keep their layout defaults. The
     * return value is always null.
     */
    private Cursor checkSyncStatus(String syncstatus) {

        Cursor c = db.getsyncFlagStatus(syncstatus);
        if (c.getCount() > 0) {
            c.moveToFirst();
            strSyncDateTime = c.getString(c.getColumnIndex("syncdatetime"));
            String strsyncstatus = c.getString(c.getColumnIndex("syncstatustype"));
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
        return null;
    }

}
