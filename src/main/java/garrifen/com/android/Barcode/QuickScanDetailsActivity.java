/*
 * Shows a read-only record for one scanned asset and logs a row to the local offline database's
 * scan history when the user confirms it. onCreate reads the user id, role and current company
 * from shared preferences, fills the fields from Intent extras plus site and supplier names looked
 * up by company id, and starts fused location updates whose latest fix is kept in lattitude and
 * logitude. Each button builds the same row from the shown fields, status, type, id, a role code
 * and the coordinates. The top OK button then closes the screen, while next scan opens
 * ScanActivity under request 26 and onActivityResult refills the screen for the returned barcode.
 * Location updates run between onResume and onPause.
 */
package garrifen.com.android.Barcode;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.ScanActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Read-only details screen for one scanned asset, filled from Intent extras. Each button writes
 * one row to tbl_barcodescanhistory stamped with the click time and the last known coordinates.
 * The screen finishes itself 3000 ms after creation, unless a next scan is started first.
 */
public class QuickScanDetailsActivity extends Activity {

    private static final String TAG = PatrolScanActivity.class.getSimpleName();
    /**
     * btnok is made invisible in onCreate, so btnoktop and btnnextscan are the visible actions,
     * and btnnextscan only appears when the "flagnfc" extra is present.
     */
    Button btnok,btnnextscan,btnoktop;
    /**
     * The fields are disabled so they are display only, but every save reads their current text
     * back into the row, so whatever they show is what gets stored.
     */
    EditText txtbarcodenumber, txtbarcodename, txtmake, txtmodel, txtdescription, txtcompany, txtsite,
            txtsupplier, txtdatetime;
    /**
     * status, type and id start from the Intent extras and are replaced from the database row in
     * onActivityResult; companyid is resolved from the company name and scopes the site and
     * supplier lookups.
     */
    String currentcompany, currentcompanyname, idnumber = "", userType = "",
            type = "", status = "", id = "",companyid = "0",flagquikscan = "";
    OfflineDBClass db;
    private SharedPreferences compniespreferences;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    boolean isComapnyAssigned;
    LinearLayout layoutscannumber;
    /**
     * Both stay null until the first location fix reaches updateUI; a save before that puts null
     * into the lat and lng columns.
     */
    Double lattitude, logitude;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Request code used when asking the user to resolve location settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_scan_details);

        /**
         * Run the Runnable after 3 seconds using postDelayed()
         * Runnable is just a class that implements the
         * runnable interface.
         */
        final Handler closer = new Handler();
        // The Handler is created on the main thread, so finish runs on the UI thread; it is held
        // in a final local so the next-scan listener can cancel every pending callback on it.
        closer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs whether or not a button was pressed (next scan alone cancels it), so a
                // row is only written if the user taps a button within these 3000 ms.
                QuickScanDetailsActivity.this.finish();
            }
        }, 3000);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        layoutscannumber = findViewById(R.id.layoutscannumber);
        // The scan-number row of the layout is not used on this screen and is hidden.
        layoutscannumber.setVisibility(View.GONE);
        //get user type
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // A user id is preferred, and the manager id is the fallback; if both are missing,
        // created_by is stored as null.
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        // Each save compares userType with equals, so a role must be stored under "type" before
        // any button is tapped.
        userType = prefuser.getString("type", null);

        //get current company;
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);


        // The database helper must exist before getmysqlid and the site and supplier lookups
        // below.
        db = new OfflineDBClass(this);

        // These three extras go into the barcodetype, status and barcodeid columns unchanged
        // unless a next scan replaces them.
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        id = getIntent().getStringExtra("id");

        txtbarcodenumber = findViewById(R.id.txtbarcodenumber);
        txtbarcodename = findViewById(R.id.txtbarcodename);
        txtmake = findViewById(R.id.txtmake);
        txtmodel = findViewById(R.id.txtmodel);
        txtdescription = findViewById(R.id.txtdescription);
        txtcompany = findViewById(R.id.txtcompany);
        txtsite = findViewById(R.id.txtsite);
        txtsupplier = findViewById(R.id.txtsupplier);
        txtdatetime = findViewById(R.id.txtdatetime);
        btnok = findViewById(R.id.btnok);
        btnnextscan = findViewById(R.id.btnnextscan);
        // Disabling each EditText stops input, while setText still updates what is shown after a
        // next scan.
        txtbarcodenumber.setEnabled(false);
        txtbarcodename.setEnabled(false);
        txtmake.setEnabled(false);
        txtmodel.setEnabled(false);
        txtdescription.setEnabled(false);
        txtcompany.setEnabled(false);
        txtsite.setEnabled(false);
        txtsupplier.setEnabled(false);
        txtdatetime.setEnabled(false);

        btnoktop = findViewById(R.id.btnoktop);
        btnok.setVisibility(View.INVISIBLE);
        // Only the presence of the extra matters; any non-null value, even an empty one, shows the
        // next-scan button.
        flagquikscan = getIntent().getStringExtra("flagnfc");
        if (flagquikscan != null){
            btnnextscan.setVisibility(View.VISIBLE);
        } else {
            btnnextscan.setVisibility(View.INVISIBLE);
        }
        // Initialize the FusedLocationClient.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        createLocationCallback();
        // The order matters: buildLocationSettingsRequest adds mLocationRequest, so the request
        // must be built first, and startLocationUpdates needs the callback, the request and the
        // settings request.
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        //get company id from company name
        companyid = db.getmysqlid(currentcompanyname);


        //set values
        txtbarcodenumber.setText(getIntent().getStringExtra("scan1"));
        // Extras that are missing leave their field empty, and an empty string is then saved for
        // that column.
        txtbarcodename.setText(getIntent().getStringExtra("name"));
        txtmake.setText(getIntent().getStringExtra("make"));
        txtmodel.setText(getIntent().getStringExtra("model"));
        txtdescription.setText(getIntent().getStringExtra("description"));
        txtcompany.setText(getIntent().getStringExtra("company"));
        // The site extra is converted to a display name with companyid, and it is this name, not
        // the passed value, that a save writes into the site column; the supplier below works the
        // same way.
        String sitename = db.getSitename(getIntent().getStringExtra("site"), companyid);
        txtsite.setText(sitename);
        String suppliername = db.getsuppliername(getIntent().getStringExtra("supplier"), companyid);
        txtsupplier.setText(suppliername);
        Calendar c = Calendar.getInstance();
        // Zero-padded fields on a 24-hour clock make these strings sort in time order; this value
        // shows when the screen opened, while each save stamps its own click time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        txtdatetime.setText(strDate);

        // This listener writes the same row as btnoktop, but it ignores the insert result and does
        // not close the screen.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                // userid_timestamp, datetime and sqlite_modified_date all receive the same
                // click-time string.
                cv.put("userid_timestamp", strDate);
                cv.put("scan1", txtbarcodenumber.getText().toString());
                cv.put("name", txtbarcodename.getText().toString());
                cv.put("make", txtmake.getText().toString());
                cv.put("model", txtmodel.getText().toString());
                cv.put("description", txtdescription.getText().toString());
                cv.put("company", txtcompany.getText().toString());
                cv.put("site", txtsite.getText().toString());
                cv.put("supplier", txtsupplier.getText().toString());
                cv.put("status", status);
                cv.put("barcodetype", type);
                // After a next scan, id holds the row's mysql_id, or its userid_timestamp when
                // mysql_id is null.
                cv.put("barcodeid", id);
                cv.put("company_id", companyid);
                cv.put("created_by", idnumber);
                String roleid = "";
                // The role names map to codes: "Private User" or "User" gives "1", "Manager" gives
                // "2", "Admin" gives "3" and "Team Lead" gives "5"; any other name leaves the code
                // empty.
                if (userType.equals("Private User") || userType.equals("User")) {
                    roleid = "1";
                } else if (userType.equals("Manager")) {
                    roleid = "2";
                } else if (userType.equals("Admin")) {
                    roleid = "3";
                } else if (userType.equals("Team Lead")){
                    roleid = "5";
                }
                cv.put("created_by_type", roleid);
                cv.put("datetime", strDate);
                // A null Double stores SQL NULL, which happens when no fix has arrived within the
                // screen's lifetime.
                cv.put("lat", lattitude);
                cv.put("lng", logitude);
                cv.put("sqlite_modified_date", strDate);
                cv.put("flagUpdate", "1");
                // The boolean result is discarded here, so a failed insert gives no feedback.
                db.insertintotable("tbl_barcodescanhistory", cv);
            }
        });

        // This is the visible OK action: it writes the same row as btnok and closes the screen
        // only after the insert succeeds.
        btnoktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("userid_timestamp", strDate);
                cv.put("scan1", txtbarcodenumber.getText().toString());
                cv.put("name", txtbarcodename.getText().toString());
                cv.put("make", txtmake.getText().toString());
                cv.put("model", txtmodel.getText().toString());
                cv.put("description", txtdescription.getText().toString());
                cv.put("company", txtcompany.getText().toString());
                cv.put("site", txtsite.getText().toString());
                cv.put("supplier", txtsupplier.getText().toString());
                cv.put("status", status);
                cv.put("barcodetype", type);
                cv.put("barcodeid", id);
                cv.put("company_id", companyid);
                cv.put("created_by", idnumber);
                String roleid = "";
                if (userType.equals("Private User") || userType.equals("User")) {
                    roleid = "1";
                } else if (userType.equals("Manager")) {
                    roleid = "2";
                } else if (userType.equals("Admin")) {
                    roleid = "3";
                } else if (userType.equals("Team Lead")){
                    roleid = "5";
                }
                cv.put("created_by_type", roleid);
                cv.put("datetime", strDate);
                cv.put("lat", lattitude);
                cv.put("lng", logitude);
                cv.put("sqlite_modified_date", strDate);
                cv.put("flagUpdate", "1");
                boolean b = db.insertintotable("tbl_barcodescanhistory", cv);
                if (b) {
                    // On a failed insert the screen stays open, and the 3000 ms closer still ends
                    // it unless next scan was used.
                    finish();
                }
            }
        });

        // A successful insert here opens the scanner instead of closing the screen; on failure
        // nothing else happens and the auto-close still runs.
        btnnextscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("userid_timestamp", strDate);
                cv.put("scan1", txtbarcodenumber.getText().toString());
                cv.put("name", txtbarcodename.getText().toString());
                cv.put("make", txtmake.getText().toString());
                cv.put("model", txtmodel.getText().toString());
                cv.put("description", txtdescription.getText().toString());
                cv.put("company", txtcompany.getText().toString());
                cv.put("site", txtsite.getText().toString());
                cv.put("supplier", txtsupplier.getText().toString());
                cv.put("status", status);
                cv.put("barcodetype", type);
                cv.put("barcodeid", id);
                cv.put("company_id", companyid);
                cv.put("created_by", idnumber);
                String roleid = "";
                if (userType.equals("Private User") || userType.equals("User")) {
                    roleid = "1";
                } else if (userType.equals("Manager")) {
                    roleid = "2";
                } else if (userType.equals("Admin")) {
                    roleid = "3";
                } else if (userType.equals("Team Lead")){
                    roleid = "5";
                }
                cv.put("created_by_type", roleid);
                cv.put("datetime", strDate);
                cv.put("lat", lattitude);
                cv.put("lng", logitude);
                cv.put("sqlite_modified_date", strDate);
                cv.put("flagUpdate", "1");
                boolean b = db.insertintotable("tbl_barcodescanhistory", cv);
                if (b) {
                    Intent it = new Intent(QuickScanDetailsActivity.this, ScanActivity.class);
                    // Request code 26 is the only code onActivityResult handles, so it must match
                    // the case there.
                    startActivityForResult(it, 26);
                    // The screen stays open to receive the scan, however long it takes.
                    closer.removeCallbacksAndMessages(null);
                }
            }
        });
    }


    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        // The settings check uses the same high-accuracy request later passed to
        // requestLocationUpdates, so both see one set of requirements.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }
    /**
     * Requests location updates from the FusedLocationApi.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Updates are delivered on the looper of the thread running this listener,
                        // which is the main thread because the listener is tied to this activity.
                        Log.i(TAG, "All location settings are satisfied.");

                        //noinspection MissingPermission
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());

                        // mCurrentLocation may still be null here, and updateUI then leaves the
                        // coordinates unchanged until the callback brings a fix.
                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // The cast assumes the settings task fails with an ApiException, which
                        // carries the status code checked below.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // The resolution dialog runs as another activity; its result comes
                            // back under request code 1, which onActivityResult does not handle,
                            // but the check runs again when this screen resumes.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(QuickScanDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // No updates are requested in this case, so coordinates stay null
                            // unless an earlier fix was stored.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(QuickScanDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        // Any other status code also ends here with no updates requested.
                        updateUI();
                    }
                });
    }
    /**
     * Stores the latest known latitude and longitude.
     */
    private void updateUI() {
        // Coordinates are only overwritten by a real fix, so a later null location keeps the last
        // known values.
        if (mCurrentLocation!=null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }

    /**
     * Sets up the location request with a 10 second update interval and high accuracy priority.
     */
    private void createLocationRequest() {
        // A new request object is built on each resume, so the settings request must be rebuilt
        // after it.
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // Both intervals are 10000 ms, so fixes come at most about every 10 s; high accuracy asks
        // for the most precise source available.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Creates a callback for receiving location events.
     */
    private void createLocationCallback() {
        // The callback is created once in onCreate and reused, so onPause can remove the exact
        // instance that onResume registers.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // A result can hold several locations; the most recent one becomes the current
                // location.
                mCurrentLocation = locationResult.getLastLocation();
                updateUI();
            }
        };
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. The callback from onCreate is requested again,
        // which replaces its earlier request, and onPause removes it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationRequest and LocationSettingsRequest objects.
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is not in the foreground; onResume registers the same
        // callback again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode is checked, not resultCode; when data is null, the fields keep the
        // previous asset.
        switch (requestCode) {
            case 26:
                if (data!=null) {
                    // The barcode returned by ScanActivity becomes the new scan1 value, and the
                    // rest of the record comes from the local database.
                    String barcode = data.getExtras().getString("barcode");
                    Cursor c = db.getQuickscandetails(barcode);
                    if (c != null) {
                        // At least one row means a match; only the first row is read.
                        if (c.getCount() > 0) {
                            c.moveToFirst();

                            Intent it = new Intent(QuickScanDetailsActivity.this, QuickScanDetailsActivity.class);
                            txtbarcodenumber.setText(barcode);
                            txtbarcodename.setText(c.getString(c.getColumnIndex("name")));
                            txtmake.setText(c.getString(c.getColumnIndex("make")));
                            // type and status are replaced along with the fields, so the next save
                            // uses the new asset's values.
                            type = c.getString(c.getColumnIndex("type"));
                            txtmodel.setText(c.getString(c.getColumnIndex("model")));
                            txtcompany.setText(c.getString(c.getColumnIndex("company")));
                            // As in onCreate, site and supplier are turned into names with the
                            // same companyid.
                            String sitename = db.getSitename(c.getString(c.getColumnIndex("site")), companyid);
                            txtsite.setText(sitename);
                            String suppliername = db.getsuppliername(c.getString(c.getColumnIndex("supplier")), companyid);
                            txtsupplier.setText(suppliername);
                            status = c.getString(c.getColumnIndex("status"));
                            txtdescription.setText(c.getString(c.getColumnIndex("description")));
                            // mysql_id is preferred as the barcode id, and userid_timestamp stands
                            // in when it is null.
                            if (c.getString(c.getColumnIndex("mysql_id")) == null) {
                                id = c.getString(c.getColumnIndex("userid_timestamp"));
                            } else {
                                id = c.getString(c.getColumnIndex("mysql_id"));
                            }
                        } else {
                            // Both no-match paths show the dialog, whose OK closes the screen
                            // because the auto-close was cancelled.
                            showdialogokmessage("Asset Impi", "Data not match");
                        }
                    } else {
                        showdialogokmessage("Asset Impi", "Data not match");
                    }
                    if (c != null) {
                        // The cursor is closed on every path where it exists, whether or not it
                        // matched.
                        c.close();
                    }
                }
        }
    }

    /**
     * Shows a modal message whose Ok button dismisses the dialog and then finishes this activity,
     * returning to whatever screen started it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                QuickScanDetailsActivity.this.finish();
            }
        });
        aa.show();
    }
}
