/*
 * Shows a splash layout for two seconds, then opens ModulesActivity and finishes. Before that
 * delay it seeds the role table and reads the stored user and company preferences. When a user or
 * manager id is stored, it first writes an "IN" clock-in row to tbl_sessioninfo through
 * insertClockinsToLocal. That row gathers the date and time, the GPS position, numeric user-type
 * codes, the device model and a device identifier. insertClockinsToLocal relies on idnumber,
 * userType and currentcompanyname set in onCreate, so it must only run after onCreate has read
 * them.
 */
package garrifen.com.android.SplashScreen;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Splash_Screen extends Activity
{
  Calendar cal;
  String caldate,caltime;
  /**
   * Delay in milliseconds before the posted Runnable leaves the splash screen.
   */
  private static int SPLASH_TIME_OUT = 2000;
  Message msg;
  SharedPreferences pref,prefuser,prefcompany;
  SharedPreferences.Editor editor,editoruser,editorcompany;
  int company, user;
  String strDate1;
  OfflineDBClass db;
  TodoDBClass tododb;
  ConnectionDetector cd;
  GPSTracker gps;
  String idnumber = "", userType = "", message="";
  /**
   * Stays empty unless READ_PHONE_STATE is already granted when the clock-in runs.
   */
  String imei = "";
  String deviceinfo;
  String buildversion="";
  String userid = "";
  private SharedPreferences compniespreferences;
  String currentcompany;
  boolean isComapnyAssigned;
  String currentcompanyname;
    // Request code for the READ_PHONE_STATE permission
 public final int REQUEST_READ_PHONE_STATE= 21;
    String sync="";
    boolean syncflag=false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash__screen);

      // Permits all thread-policy operations, so the database and preference work below can run on
      // the main thread without StrictMode penalties.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());

    tododb= new TodoDBClass(Splash_Screen.this);
    cd = new ConnectionDetector(Splash_Screen.this);
      db = new OfflineDBClass(Splash_Screen.this);

      tododb.getRoleSessionInfo();
      Cursor c1=db.getRoleTable();
      // Seeds the four roles only when the role table is empty, so later launches do not insert
      // them again.
      if(c1.getCount()==0){
      db.insertIntotbl_role("Admin");
      db.insertIntotbl_role("Manager");
      db.insertIntotbl_role("User");
      db.insertIntotbl_role("Private User");
      }
      c1.close();

      prefcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
      editorcompany = prefcompany.edit();

      prefcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
      editorcompany = prefcompany.edit();

      prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
      editoruser = prefuser.edit();
      idnumber = prefuser.getString("userid", null);

      // Same fallback as the projects screen: a manager id is used when no user id is stored.
      if (idnumber == null)
      {
          idnumber = prefuser.getString("managerid", null);
      }

      userType = prefuser.getString("type", null);
      compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
      editorcompany =compniespreferences.edit();
      currentcompany = compniespreferences.getString("currentcompany", null);
      currentcompanyname = compniespreferences.getString("currentcompanyname",null);
      isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
      buildversion= compniespreferences.getString("buildversion", null);


    // After SPLASH_TIME_OUT the Runnable runs on the main thread. Every branch starts
    // ModulesActivity, and finish then removes the splash screen so Back does not return to it.
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if (idnumber == null)
        {
                Intent it = new Intent(Splash_Screen.this, ModulesActivity.class);
                startActivity(it);
        }
        else if (idnumber != null)
        {
           // Only launches with a stored id record a clock-in, and this happens on every such
           // launch. Connectivity does not change the destination, since both branches open
           // ModulesActivity.
           insertClockinsToLocal("IN");
           if (cd.isConnectingToInternet()) {
               Intent it = new Intent(Splash_Screen.this, ModulesActivity.class);
               startActivity(it);
           }
            else
            {
                Intent it = new Intent(Splash_Screen.this, ModulesActivity.class);
                startActivity(it);
            }
        }
        finish();
      }
    }, SPLASH_TIME_OUT);
  }


    /**
     * Builds one tbl_sessioninfo row for the given status and, if the insert succeeds, asks
     * GPSTracker for a location. The date and time come from a single timestamp formatted as
     * yyyy-MM-dd HH:mm:ss and split on the space. The user id fills userid, manager_id and
     * created_by alike.
     */
    public void insertClockinsToLocal(String status)
    {
        SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);

        prefuserForSync.edit();
        String userTypeInSync = prefuserForSync.getString("type", null);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(calendar.getTime());
        String[] dateParts = strDate.split(" ");
        String cdate = dateParts[0];
        String ctime = dateParts[1];
        gps = new GPSTracker(this);
        double lat = gps.getLatitude();
        double log = gps.getLongitude();
        String usertypecode = "";

        // Maps the stored type string to the numeric code stored in the type column; any type not
        // listed here gets "1".
        if (userTypeInSync != null) {
            if (userTypeInSync.equals("Private Admin")) {
                usertypecode = "54";
            } else if (userTypeInSync.equals("Private Manager")) {
                usertypecode = "53";
            } else if (userTypeInSync.equals("Private User")) {
                usertypecode = "51";
            } else if (userTypeInSync.equals("Admin")) {
                usertypecode = "4";
            } else if (userTypeInSync.equals("Manager")) {
                usertypecode = "3";
            } else if (userTypeInSync.equals("Team Lead")) {
                usertypecode = "5";

            } else {
                usertypecode = "1";
            }
        }

        // Without the permission, a request is started and this call carries on with imei and
        // deviceinfo unchanged. The identifiers are read only when the permission was already
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {


            int myversion = Integer.valueOf(Build.VERSION.SDK);

            // Below Android 10, the telephony device id is joined to the model as model@id. From
            // Android 10, the ANDROID_ID setting is used as the identifier and deviceinfo is the
            // model alone.
            if (myversion < Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String name = android.os.Build.MODEL;

                deviceinfo = name + "@" + imei;
            } else {
                String name = android.os.Build.MODEL;
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                imei = android_id;
                deviceinfo = name;
            }
        }

        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", status);
        cv.put("latitude", lat);
        cv.put("longiude", log);
        cv.put("manager_id", idnumber);
        cv.put("type", Integer.parseInt(usertypecode));

        cv.put("model", deviceinfo);
        cv.put("model", deviceinfo);

        // The company is stored by its mysql id, looked up from the current company name read in
        // onCreate.
        String companyid=db.getmysqlid(currentcompanyname);

        cv.put("company_id", companyid);
        cv.put("clock_type","1");
        cv.put("note","");

        cv.put("created_by", idnumber);

        // created_by_type uses its own role mapping: "User" and "Private User" share "1", and any
        // type not listed leaves it empty.
        String roleid = "";
        if (userType.equals("Private User") || userType.equals("User")) {
            roleid = "1";
        } else if (userType.equals("Manager")) {
            roleid = "2";
        } else if (userType.equals("Admin")) {
            roleid = "3";
        } else if (userType.equals("Team Lead")) {
            roleid = "5";
        }

        cv.put("created_by_type", roleid);
        cv.put("imei", imei);

        cv.put("sqlite_modified_date", currentDateTime);
        // This is the same flagUpdate value that project deletions record.
        cv.put("flagUpdate", 1);

        if (db.insertintotable("tbl_sessioninfo", cv))
        {
            gps.getLocation();
        }
    }

}
