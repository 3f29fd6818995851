package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends Activity {

    public Thread myThread;

    String myDate;
    Double lattitude, logitude;

    TextView txtcurrentclockin;
    TextView txttimer;
    String currentcompanyname;
    TextView btndefault;
    private static final String TAG = MainActivity.class.getSimpleName();
    String imei = "";
    String deviceinfo;
    GPSTracker gps;
    String idnumber;
    String userType;
    OfflineDBClass offlinedb;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;

    // boolean flag to toggle updates location
    private Boolean mRequestingLocationUpdates;

    public void insertClockinsToLocal(String clockStatus) {
        SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", 0); // 0 - for private mode
        prefuserForSync.edit();
        String userTypeInSync = prefuserForSync.getString("type", null);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        // The pattern has a single space, so the split yields exactly a date part and a 24-hour
        // time part.
        String[] aar = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];
        gps.getLatitude();
        gps.getLongitude();

        // numeric role code stored with the clocking
        String typeeee = "";
        // Only the listed names get their own code; any other stored type falls back to "1".
        if (userTypeInSync != null) {
            if (userTypeInSync.equals("Private Admin"))
                typeeee = "54";
            else if (userTypeInSync.equals("Private Manager"))
                typeeee = "53";
            else if (userTypeInSync.equals("Private User"))
                typeeee = "51";
            else if (userTypeInSync.equals("Admin"))
                typeeee = "4";
            else if (userTypeInSync.equals("Manager"))
                typeeee = "3";
            else if (userTypeInSync.equals("Team Lead"))
                typeeee = "5";
            else
                typeeee = "1";
        }
        // Request code 21 is answered in onRequestPermissionsResult, which fills imei and
        // deviceinfo. Clocking does not wait for that answer, so the row below carries whatever
        // imei and deviceinfo hold at this moment.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 21);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.getDeviceId();
        }

        // Stamped separately from strDate, so it can be one second later than statusdate and
        // statustime.
        String currentDate11 = "";
        String DATE_FORMAT_I = "yyyy-MM-dd HH:mm:ss";
        java.text.DateFormat dateFormat11 = new SimpleDateFormat(DATE_FORMAT_I);
        Calendar cal11 = Calendar.getInstance();
        currentDate11 = dateFormat11.format(cal11.getTime());

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", clockStatus);
        // These come from updateUI, which copies the latest fused-location fix, not from the gps
        // tracker.
        cv.put("latitude", lattitude);
        cv.put("longiude", logitude);
        cv.put("manager_id", idnumber);
        cv.put("type", Integer.parseInt(typeeee));
        cv.put("model", deviceinfo);
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        cv.put("company_id", companyid);
        cv.put("clock_type", "1");
        cv.put("imei", imei);
        cv.put("sqlite_modified_date", currentDate11);
        cv.put("flagUpdate", 1);

        // The toast, preferences, timer, location update and both async tasks run only when the
        // local insert succeeded.
        if (offlinedb.insertintotable("tbl_sessioninfo", cv)) {
            Toast.makeText(MainActivity.this, "Clocking success..", Toast.LENGTH_SHORT).show();
            Location lastLocation = gps.getLocation();
            // Stored clock-in time is 12-hour with an AM/PM marker, while the on-screen time below
            // has no marker.
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss aa");
            Date systemDate = Calendar.getInstance().getTime();
            myDate = sdf1.format(systemDate);

            DateFormat df = new SimpleDateFormat("d MMM yyyy");
            String date = df.format(Calendar.getInstance().getTime());

            DateFormat df2 = new SimpleDateFormat("hh:mm:ss");
            String date2 = df2.format(Calendar.getInstance().getTime());

            txtcurrentclockin.setText(date2 + "\n" + date);
            if (clockStatus.equals("IN")) {
                // The preference file is per user type and id; "Private User" is shortened to
                // "Private". For example, type "Manager" with id "7" gives
                // "currentclockininfoManager7". Both branches must build the same name.
                String prefname = "";
                if (userType.equals("Private User")) {
                    prefname = "currentclockininfo" + "Private" + idnumber;
                } else
                    prefname = "currentclockininfo" + userType + idnumber;

                SharedPreferences pref11 = getApplicationContext().getSharedPreferences(prefname, 0); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref11.edit();
                editor1.putString("currentclockintime", myDate);
                editor1.putString("Clockout", "false");
                editor1.putString("userid",idnumber);
                editor1.putString("company", currentcompanyname);
                editor1.putString("clockdate", date);
                editor1.putString("clocktime", date2);
                editor1.commit();

                // A fresh timer thread is started on every clock-in.
                myThread = null;
                Runnable runnable = new CountDownRunner();
                myThread = new Thread(runnable);
                myThread.start();
            } else {
                String prefname = "";
                if (userType.equals("Private User")) {
                    prefname = "currentclockininfo" + "Private" + idnumber;
                } else
                    prefname = "currentclockininfo" + userType + idnumber;
                SharedPreferences pref11 = getApplicationContext().getSharedPreferences(prefname, 0); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref11.edit();
                // Clocking out overwrites the values with placeholders and sets Clockout to "true"
                // instead of removing the file.
                editor1.putString("currentclockintime", "00:00:00");
                editor1.putString("clockdate", "00:00:00");
                editor1.putString("clocktime", "00:00:00");
                editor1.putString("userid", "0");
                editor1.putString("company", "0");
                editor1.putString("Clockout", "true");
                editor1.commit();
                // The timer is stopped and reset only if this activity started one.
                if (myThread != null) {
                    myThread.interrupt();
                    myThread = null;
                    txttimer.setText("00:00:00");
                }
            }

            if (lastLocation != null) {
                updateLoc(lastLocation);
            }

            new AsyncClockInOut().execute();
            new AsyncLastMonth().execute();

        } else {
            Toast.makeText(MainActivity.this, "Clocking failed..", Toast.LENGTH_SHORT).show();
        }
    }

    class CountDownRunner implements Runnable {
        private volatile boolean running = true;

        public void run() {
            // The outer loop runs at most once: the inner loop only ends on interrupt, and running
            // is then cleared below.
            while (running) {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // Any other exception from doWork is swallowed, so one failed tick never
                        // stops the timer.
                        doWork();
                        Thread.sleep(1000); // Pause of 1 Second
                    } catch (InterruptedException e) {
                        // Thread.sleep clears the interrupt flag when it throws, so the flag is
                        // set again here; without it the inner loop would keep ticking after an
                        // interrupt.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                    }
                }
                // an interrupted timer thread ends instead of spinning
                running = false;
            }
        }

        public void stopThread() {
            running = false;
            // Interrupts whatever thread myThread holds when called, which need not be the one
            // running this runnable.
            myThread.interrupt();
        }
    }

    public void setDefaultScreen() {
        String defaultmodule;
        defaultmodule = offlinedb.getlastDefualtmodule();
        // A null or empty module shows the home icon. An unrecognised name leaves the current icon
        // unchanged.
        if (defaultmodule != null && !defaultmodule.equals("")) {
            if (defaultmodule.equals("Clock Shaka"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clockshaka_default, 0, 0);
            else if (defaultmodule.equals("EPWP"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.moatsamlll, 0, 0);
            else if (defaultmodule.equals("Admin"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.admin_default, 0, 0);
            else if (defaultmodule.equals("Home"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
            else if (defaultmodule.equals("Manage Admin"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manageadminsmall, 0, 0);
            else if (defaultmodule.equals("Agri"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agrismall, 0, 0);
            else if (defaultmodule.equals("Patrol"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.patrolsmall, 0, 0);
            else if (defaultmodule.equals("Logistics"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logisticssmall, 0, 0);
            else if (defaultmodule.equals("Job Card"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jobcardsmall, 0, 0);
            else if (defaultmodule.equals("Barcode"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.barcodesmall, 0, 0);
            else if (defaultmodule.equals("Clock Task"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocktasksmall, 0, 0);
            else if (defaultmodule.equals("Clock"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clocksmall, 0, 0);
            else if (defaultmodule.equals("Manual Clock"))
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.manualclocksmall, 0, 0);

        } else {
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 90: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    Location lastLocation = gps.getLocation();
                    gps.getLatitude();
                    gps.getLongitude();
                    if (lastLocation != null) {
                        updateLoc(lastLocation);
                    }
                }

                return;
            }
            case 21: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted

                    int permissioncheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE);
                    // Checked again after the grant; if it is still missing, the same code 21 is
                    // requested again.
                    if (permissioncheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 21);

                    } else {
                        int sdkVersion = Build.VERSION.SDK_INT;
                        // From API 29 ordinary apps cannot read the device ID, so ANDROID_ID
                        // stands in for imei and deviceinfo holds only the model. Below 29 it is
                        // "model@imei".
                        if (sdkVersion >= 29) {
                            String devicemodel = Build.MODEL;
                            imei = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            deviceinfo = devicemodel;
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            imei = telephonyManager.getDeviceId();

                            Log.d("device IMEI number -->", imei);
                            String devicemodel = Build.MODEL;
                            deviceinfo = devicemodel + "@" + imei;
                        }

                    }

                }

                return;
            }
            // Code 99 is the location request from checkLocationPermission; only this case tells
            // the user about a denial.
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    Location lastLocation = gps.getLocation();
                    gps.getLatitude();
                    gps.getLongitude();
                    if (lastLocation != null) {
                        updateLoc(lastLocation);

                    }

                } else {
                    Toast.makeText(MainActivity.this, "permission denied", Toast.LENGTH_LONG).show();
                }

                return;
            }
        }
    }

    /**
     * Does nothing when fine location is already granted. Otherwise the explanation dialog is
     * shown first if the system asks for a rationale.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user; the permission is requested once it is confirmed.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        99);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
        }
    }

    public void updateJobcardStatus(String companyid) {
        Cursor c = offlinedb.getStartedJobCardList(idnumber, userType, currentcompanyname, companyid);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            String idtoupdate = "";
            String columntoupdate = "";
            // The row is addressed by mysql_id when it has one, otherwise by userid_timestamp; the
            // update below uses the same column.
            if (c.getString(c.getColumnIndex("mysql_id")) != null) {
                idtoupdate = c.getString(c.getColumnIndex("mysql_id"));
                columntoupdate = "mysql_id";
            } else {
                idtoupdate = c.getString(c.getColumnIndex("userid_timestamp"));
                columntoupdate = "userid_timestamp";
            }
            double finalhours = 0.0;
            double totalhours = 0;
            String finalresult = "0.00";
            String last_start = c.getString(c.getColumnIndex("last_start"));
            String actual_hours = c.getString(c.getColumnIndex("actual_hours"));
            // The all-zero timestamp marks a job card with no recorded start; actual_hours is then
            // written as "0.00".
            if (last_start != null && !last_start.equals("0000-00-00 00:00:00")) {
                if (actual_hours == null) {
                    finalhours = 0.0;

                } else if (actual_hours.equals("") || actual_hours.equals("null")) {
                    finalhours = 0.0;
                } else {
                    finalhours = Double.parseDouble(actual_hours);
                }
                Date date3 = null;
                Date date4 = null;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    date3 = format.parse(last_start);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String currentDate11 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                        .format(Calendar.getInstance().getTime());
                try {
                    date4 = format.parse(currentDate11);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Elapsed time since last_start, split into days, hours, minutes and seconds and
                // then summed back as decimal hours. Any part that is zero or negative is skipped
                // by the checks below.
                long different = date4.getTime() - date3.getTime();

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;

                long elapsedDays = different / daysInMilli;
                different = different % daysInMilli;

                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;


                long elapsedMinutes = different / minutesInMilli;
                long elapsedSeconds = different % minutesInMilli / secondsInMilli;

                if (elapsedDays > 0) {
                    totalhours = totalhours + (24 * elapsedDays);
                }

                if (elapsedHours > 0) {
                    totalhours = totalhours + elapsedHours;
                }

                if (elapsedMinutes > 0) {
                    float diff = elapsedMinutes / 60.0f;
                    totalhours = totalhours + diff;
                }

                if (elapsedSeconds > 0) {
                    float diff = elapsedSeconds / 3600.0f;
                    totalhours = totalhours + diff;
                }


                // Truncated to four characters, not rounded. For example, 2.25 stored hours plus 1
                // h 30 min 30 s elapsed (about 1.5083) gives "3.7583...", which becomes "3.75". A
                // sum of 10.999 becomes "10.9".
                finalresult = String.valueOf(finalhours + totalhours);
                if (finalresult.length() > 4) {
                    finalresult = finalresult.substring(0, 4);
                } else {
                    finalresult = finalresult.substring(0, finalresult.length());
                }
            }
            String currentDate11 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    .format(Calendar.getInstance().getTime());
            ContentValues cv = new ContentValues();
            cv.put("status", "On-Hold");
            cv.put("actual_hours", finalresult);
            cv.put("last_updated", currentDate11);
            String roleid = "";
            // Types not listed here, such as "Team Lead", pass an empty roleid to
            // getCreatedByName.
            if (userType.equals("Private User") || userType.equals("User"))
                roleid = "1";
            else if (userType.equals("Admin"))
                roleid = "3";
            else if (userType.equals("Manager"))
                roleid = "2";


            String updatedbyname = offlinedb.getCreatedByName(idnumber, roleid);
            cv.put("last_updated_by", updatedbyname);
            cv.put("last_update_by_type", userType);
            cv.put("flagUpdate", 1);
            // A progress row is added only when the job card update succeeded; the result of this
            // insert is not checked.
            if (offlinedb.updateJobcardtbl(cv, idtoupdate, columntoupdate)) {
                String currentDate = new SimpleDateFormat("yyyy-MM-dd")
                        .format(Calendar.getInstance().getTime());

                String currentTime = new SimpleDateFormat("hh:mm:ss")
                        .format(Calendar.getInstance().getTime());
                ContentValues cv1 = new ContentValues();
                cv1.put("status", "On-Hold");
                cv1.put("mainid", idtoupdate);
                cv1.put("date", currentDate);
                cv1.put("time", currentTime);
                // This local GPSTracker shadows the gps field for the rest of the block.
                GPSTracker gps = new GPSTracker(this);
                gps.getLocation(); // don't forget to call it
                double lat = gps.getLatitude();
                double log = gps.getLongitude();
                cv1.put("lat", lat);
                cv1.put("lng", log);
                cv1.put("comment", "");
                cv1.put("photo", "");
                String assigntoname = offlinedb.getApproveByName(idnumber);
                cv1.put("name", assigntoname);
                cv1.put("sqlite_modified_date", currentDate11);
                cv1.put("userid_timestamp", currentDate11);
                cv1.put("flagUpdate", 1);
                offlinedb.insertintotable("tbl_jobcardpropgress", cv1);
            }

        }
    }

    /**
     * From Android 8.0 getRunningServices returns only the calling app's own services, which still
     * covers checking a class of this app.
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

    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");

                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            // The callback runs on the looper of the calling thread; the success
                            // listener is bound to this activity and runs on the main thread.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());
                            updateUI();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Assumes every failure from checkLocationSettings is an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Request code 1 identifies the settings dialog result in
                                    // onActivityResult.
                                    rae.startResolutionForResult(MainActivity.this, 1);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                mRequestingLocationUpdates = false;
                        }

                        // Runs for every failure code, leaving the stored coordinates unchanged if
                        // no fix has arrived.
                        updateUI();
                    }
                });
    }

    /**
     * A null location keeps the previous latitude and longitude.
     */
    private void updateUI() {
        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }

    /**
     * Interval and fastest interval are both 10000 ms, so fixes are delivered at most every 10
     * seconds. This must run before buildLocationSettingsRequest, which reads mLocationRequest.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void createLocationCallback() {

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest fix of a batch is kept.
                mCurrentLocation = locationResult.getLastLocation();
                updateUI();
            }
        };
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

}
