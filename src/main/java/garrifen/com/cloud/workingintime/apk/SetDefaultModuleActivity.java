/*
 * Lets the user choose which module screen opens by default, saves that choice in the local
 * offline database, and then opens the chosen module. onCreate reads the user id, role and company
 * from two shared preference files and wires each button to call setactivitydefault with a fixed
 * label before starting that module's activity. setactivitydefault inserts the first stored module
 * and updates it on later choices, then shows a confirmation dialog. The database helper is opened
 * in onCreate and closed in onDestroy. TestSync posts to an offline project service in the
 * background and reports the returned "data" field in a dialog.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SetDefaultModuleActivity extends Activity {

    /**
     * One button per selectable screen; each is bound in onCreate by its layout id and gets its
     * own click listener.
     */
    Button btnadmin,btnmoat,btnclockshaka,btnmanageadmin,btnagri,btnpatrol,btnlogistics,btnjobcard,btnbarcode,btnclocktask,btnclock,btnmanualclock,btnhome;
    SharedPreferences.Editor editor;
    SharedPreferences pref, prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    /**
     * Holds the label last passed to setactivitydefault, and that label is what is written to the
     * Module column.
     */
    String defaultactivity = "";
    /**
     * Opened in onCreate and closed in onDestroy; every call to setactivitydefault reads and
     * writes through it.
     */
    OfflineDBClass db;

    /**
     * Variables under here
     * ------------------------------------------------------------------------
     */
    String idnumber="";
    /**
     * userType chooses the Clock Shaka destination; the company values are read from preferences
     * but are not used on this screen.
     */
    String userType="", currentcompany,currentcompanyname;
    boolean isComapnyAssigned;
    private SharedPreferences compniespreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_module);

        /**
         * Initializing the user id and the roles - into play
         * ----------------------------------------------------------------------------
         */
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
        // mode
        editoruser = prefuser.edit();
        // A stored user id wins; a manager id is used only when no user id is stored. If both are
        // missing, idnumber stays null, and the Clock Task button treats null as not logged in.
        idnumber = prefuser.getString("userid", null);
        if (idnumber==null)
        {
            idnumber = prefuser.getString("managerid", null);
        }
        // May be null when no type was saved; the Clock Shaka listener checks for null before
        // calling equals.
        userType = prefuser.getString("type", null);


        /**
         * Initializing the companies entity
         * --------------------------------------------------------------------------
         */
        compniespreferences = getApplicationContext()
                .getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
        editorcompany = compniespreferences.edit();
        // Missing keys give null for the two strings and false for the assigned flag.
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean(
                "isComapnyAssigned", false);

        /**
         * Initializing of the view into play
         * -----------------------------------------------------------------------
         */
        btnhome = findViewById(R.id.btnhome);
        btnadmin = findViewById(R.id.btnadmin);
        btnmoat=findViewById(R.id.btnmoat);
        btnclockshaka=findViewById(R.id.btnclockshaka);
        btnmanageadmin=findViewById(R.id.btnmanageadmin);
        btnagri=findViewById(R.id.btnagri);
        btnpatrol=findViewById(R.id.btnpatrol);
        btnlogistics=findViewById(R.id.btnlogistics);
        btnjobcard=findViewById(R.id.btnjobcard);
        btnbarcode=findViewById(R.id.btnbarcode);
        btnclocktask=findViewById(R.id.btnclocktask);
        btnclock=findViewById(R.id.btnclock);
        btnmanualclock=findViewById(R.id.btnmanualclock);


        // Must be created before any click can reach setactivitydefault, which dereferences db.
        db = new OfflineDBClass(this);
        /*
         * ACTION BAR MENU HOME
		 */
        ActionBar ab = getActionBar();
        // The home icon shows the left drawable and no up arrow. Tapping it reaches
        // onOptionsItemSelected as android.R.id.home, which closes this screen.
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);



        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before navigating, so the stored default changes even if the
                // started activity fails to open.
                setactivitydefault("Home");
                Intent it= new Intent(SetDefaultModuleActivity.this,ModulesActivity.class);
                startActivity(it);
                // Finishing removes this screen from the back stack, so pressing back from the
                // module does not return here; most listeners below follow this pattern.
                finish();
            }
        });

        btnadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setactivitydefault("Admin");

                Intent it= new Intent(SetDefaultModuleActivity.this,ExpandableTodoManagerAdmin.class);
                startActivity(it);
                finish();

            }
        });


        btnmoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setactivitydefault("EPWP");
                Intent it=new Intent(SetDefaultModuleActivity.this,EPWPModuleActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnclockshaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setactivitydefault("Clock Shaka");
                // A Manager goes to ManagerMain without finishing, so back returns to this screen.
                // Any other type, and a null type, goes to MainActivity and this screen is
                // finished.
                if (userType!=null){
                    if (userType.equals("Manager")) {
                        Intent it = new Intent(SetDefaultModuleActivity.this,
                                ManagerMain.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(SetDefaultModuleActivity.this,
                                MainActivity.class);
                        startActivity(it);
                        finish();
                    }
                }
                else
                {
                    Intent it = new Intent(SetDefaultModuleActivity.this,
                            MainActivity.class);
                    startActivity(it);
                    finish();
                }

            }
        });

        btnmanageadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Manage Admin");
                Intent it=new Intent(SetDefaultModuleActivity.this,ManageAdminActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnagri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Agri");
                Intent it=new Intent(SetDefaultModuleActivity.this,AgriActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnpatrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Patrol");
                Intent it=new Intent(SetDefaultModuleActivity.this,PatrolActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnlogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Logistics");
                Intent it=new Intent(SetDefaultModuleActivity.this,LogisticsActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnjobcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Job Card");
                Intent it=new Intent(SetDefaultModuleActivity.this,JobCardActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Barcode");
                Intent it=new Intent(SetDefaultModuleActivity.this,BarcodeModuleActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnclocktask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Clock Task");

                // The default has already been stored by the line above this check, so it is
                // recorded even without an id. Only the navigation is blocked, and a dialog is
                // shown in its place.
                if (idnumber==null)
                {
                    showdialogokmessage("Asset Impi","Please login first to move default screen");
                }
                else
                {
                    Intent it=new Intent(SetDefaultModuleActivity.this,ClockWithTaskActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        });

        btnclock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Clock");
                Intent it=new Intent(SetDefaultModuleActivity.this,ClockModuleActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnmanualclock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setactivitydefault("Manual Clock");
                Intent it=new Intent(SetDefaultModuleActivity.this,ManualClockActivity.class);
                startActivity(it);
                finish();
            }
        });
    }

    /**
     * Works as an upsert on a single stored module. For example, if nothing is stored, choosing
     * "Agri" inserts it; choosing "Patrol" later updates that stored value to "Patrol". A
     * confirmation dialog follows in both cases.
     */
    public void setactivitydefault(String activity){

        defaultactivity = activity;

        String lastdefaultmodule = db.getlastDefualtmodule();

        // A null or empty result means no module is stored yet, so a row is inserted; any other
        // value means a row exists and is updated.
        if(lastdefaultmodule == null || lastdefaultmodule.equals("")){

            ContentValues cv = new ContentValues();
            // The column name "Module" must match the table used by the database helper for both
            // the insert and the update.
            cv.put("Module", defaultactivity);
            db.insertinto_defaultmodule(cv);

        }
        else{

            ContentValues cv = new ContentValues();
            cv.put("Module", defaultactivity);
            db.update_tbl_module(cv);

        }


        // Shown right before each caller starts the next activity, and in most cases finishes this
        // one.
        showdialogokmessage("Asset Impi","Default Screen set");

    }

    /**
     * Builds a one-button alert. Ok only cancels the dialog and triggers no further action.
     */
    public void showdialogokmessage(String title,String message){
        AlertDialog.Builder aa = new AlertDialog.Builder(SetDefaultModuleActivity.this);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar has no items, though the home
        // icon still works.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        switch (id) {
            // Matches the home icon enabled in onCreate and closes this screen without saving a
            // default.
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the helper opened in onCreate; db is not used after this point.
        db.close();

    }

    /**
     * Runs a test request off the UI thread. A progress dialog appears before the request, and the
     * result dialog appears after it, both on the UI thread.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        /**
         * Set in doInBackground and read in onPostExecute. It stays null if the request or the
         * JSON read throws.
         */
        String message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(SetDefaultModuleActivity.this);
            pDialog.setMessage("Please wait..");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // null shows the failure dialog and "success" shows the success dialog; any other
            // string only dismisses the progress dialog. Both dialogs finish the activity when Ok
            // is pressed.
            if (message==null){
                AlertDialog.Builder aa = new AlertDialog.Builder(
                        SetDefaultModuleActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync failed");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });
                aa.show();
            }
            else if (message.equals("success")){
                AlertDialog.Builder aa = new AlertDialog.Builder(
                        SetDefaultModuleActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync successful");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });
                aa.show();
            }
        }


        @Override
        protected String doInBackground(Void... voids) {
            JSONParser jParser = new JSONParser();
            // The list stays empty, so the post carries no parameters; 2 is only the initial
            // capacity.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // The service address is the offline base URL string resource with the script name
            // appended.
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "offline_project_service.php";
            JSONObject json;
            try {
                json = jParser.makeHttpRequest(postReceiverUrl, "post",nameValuePairs);
                // Any exception, including one from reading a missing "data" key, skips this
                // assignment and leaves message null, which leads to the failure dialog.
                message = json.getString("data");

            } catch (Exception e) {
                e.printStackTrace();
            }


            // onPostExecute reads the message field rather than its parameter, but both hold the
            // same value.
            return message;
        }
    }
}
