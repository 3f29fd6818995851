/*
 * Shows the details of a scanned patrol tag, saves one row per scan to the local
 * tbl_barcodescanhistory table with the current time and the last known coordinates, and can chain
 * straight to another scan. onCreate reads the user and company from shared preferences, fills the
 * form from the launching intent, and starts fused location updates whose callback copies latitude
 * and longitude into fields that both save handlers read. "Ok" saves and then closes after a
 * confirmation dialog. "Next scan" saves and opens ScanActivity with request code 26;
 * onActivityResult looks the returned barcode up in the local database and refills the form and
 * the intent's site and supplier extras for the next save. Location updates start in onCreate and
 * in every onResume, and are removed in onPause.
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
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class PatrolScanActivity extends Activity {
    /**
     * Local database used for the company, site, supplier and patrol-tag lookups and for the
     * scan-history insert.
     */
    OfflineDBClass db;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    /**
     * Stored as created_by on every saved row; filled from "userid", or from "managerid" when no
     * user id is stored.
     */
    String idnumber = "";
    /**
     * Read with a null default and mapped to a numeric role id in both save handlers.
     */
    String userType = "";
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String currentcompany;
    String currentcompanyname;
    boolean isComapnyAssigned;
    /**
     * Saved as barcodetype by the "Next scan" handler; comes from the intent at first and is
     * replaced by the looked-up tag's type in onActivityResult.
     */
    String type = "";
    String status = "";
    Button btnok, btnnextscan;
    /**
     * Boxed so they stay null until updateUI gets a fix; a save made before any fix stores null
     * lat/lng.
     */
    Double lattitude, logitude;
    /**
     * Saved as barcodeid; comes from the "id" extra at first, then from the looked-up tag's
     * mysql_id or userid_timestamp.
     */
    String id = "";
    /**
     * Company id resolved from the current company name; it scopes the site and supplier name
     * lookups and is saved as company_id.
     */
    String companyid = "";
    EditText txtbarcodenumber, txtbarcodename, txtdescription, txtcompany, txtsite, txtsupplier, txtdatetime;

    private final static String TAG = PatrolScanActivity.class.getSimpleName();

    /**
     * Request code used when asking the user to resolve the location settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;


    // location updates interval - 10sec
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    // fastest updates interval - 10 sec
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;


    // fused location provider client
    private FusedLocationProviderClient mFusedLocationClient;

    // Stores parameters for requests to the FusedLocationProviderApi.
    private LocationRequest mLocationRequest;

    // Stores the types of location services the client is interested in using. Used for checking
    // settings to determine if the device has optimal location settings.
    private LocationSettingsRequest mLocationSettingsRequest;

    // Callback for Location events.
    private LocationCallback mLocationCallback;

    // Represents a geographical location.
    private Location mCurrentLocation;

    // Used to check device settings prior to starting location updates
    private SettingsClient mSettingsClient;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_scan);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        // The user id and role are kept in the "uerid" preferences file, and the selected company
        // in "usercompany".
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
        db = new OfflineDBClass(this);
        txtbarcodenumber = findViewById(R.id.txtbarcodenumber);
        txtbarcodename = findViewById(R.id.txtbarcodename);
        txtdescription = findViewById(R.id.txtdescription);
        txtsite = findViewById(R.id.txtsite);
        txtsupplier = findViewById(R.id.txtsupplier);
        txtcompany = findViewById(R.id.txtcompany);
        txtdatetime = findViewById(R.id.txtdatetime);
        btnok = findViewById(R.id.btnok);
        btnnextscan = findViewById(R.id.btnnextscan);
        // The order matters: the callback and request must exist before
        // buildLocationSettingsRequest reads mLocationRequest and startLocationUpdates passes both
        // to the fused client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        // The company is looked up by its name, not by the stored currentcompany value.
        companyid = db.getmysqlid(currentcompanyname);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        txtbarcodenumber.setText(getIntent().getStringExtra("scan1"));
        txtbarcodename.setText(getIntent().getStringExtra("patroltagname"));
        txtdescription.setText(getIntent().getStringExtra("description"));
        // The site and supplier extras hold ids; only the resolved names are shown, while the raw
        // ids stay in the intent for the "Ok" save.
        String sitename = db.getSitename(getIntent().getStringExtra("site"), companyid);
        txtsite.setText(sitename);
        String suppliername = db.getsuppliername(getIntent().getStringExtra("supplier"), companyid);
        txtsupplier.setText(suppliername);
        txtcompany.setText(getIntent().getStringExtra("company"));
        Calendar c = Calendar.getInstance();
        // The zero-padded 24-hour pattern yields fixed-width local-time strings that sort in time
        // order as plain text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        // The field shows the time the screen opened; each save takes a fresh timestamp when the
        // button is clicked.
        txtdatetime.setText(strDate);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one scan-history row from the form, the intent and the current
                // coordinates.
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                // The same click-time string is written to userid_timestamp, datetime and
                // sqlite_modified_date.
                cv.put("userid_timestamp", strDate);
                cv.put("scan1", txtbarcodenumber.getText().toString());
                cv.put("name", txtbarcodename.getText().toString());
                cv.put("make", "");
                cv.put("model", "");
                cv.put("description", txtdescription.getText().toString());
                cv.put("company", txtcompany.getText().toString());
                // Unlike "Next scan", this handler saves the site and supplier ids taken from the
                // intent rather than the names shown in the fields.
                cv.put("site", getIntent().getStringExtra("site"));
                cv.put("supplier", getIntent().getStringExtra("supplier"));
                cv.put("status", "");
                // The type is fixed to "Patrol" here, whereas "Next scan" saves the type field.
                cv.put("barcodetype", "Patrol");
                cv.put("barcodeid", id);
                cv.put("company_id", companyid);
                cv.put("created_by", idnumber);
                // Maps the stored role name to an id: "Private User" or "User" gives "1",
                // "Manager" "2", "Admin" "3" and "Team Lead" "5"; any other name leaves the id
                // empty. For example, "Team Lead" is saved as created_by_type "5".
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
                cv.put("datetime", strDate);
                // These hold the last fix copied by updateUI, which may be several seconds old, or
                // null if none has arrived yet.
                cv.put("lat", lattitude);
                cv.put("lng", logitude);
                cv.put("sqlite_modified_date", strDate);
                cv.put("flagUpdate", "1");
                // On a failed insert nothing is shown and the screen stays open with its data.
                boolean b = db.insertintotable("tbl_barcodescanhistory", cv);
                if (b == true) {
                    AlertDialog.Builder aa = new AlertDialog.Builder(PatrolScanActivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Data added successfully");
                    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // Closes the screen only after the user acknowledges the success
                            // dialog.
                            finish();


                        }
                    });

                    aa.show();
                }

            }
        });
        btnnextscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("userid_timestamp", strDate);
                cv.put("scan1", txtbarcodenumber.getText().toString());
                cv.put("name", txtbarcodename.getText().toString());
                cv.put("make", "");
                cv.put("model", "");
                cv.put("description", txtdescription.getText().toString());
                cv.put("company", txtcompany.getText().toString());
                // This handler saves the displayed site and supplier names rather than their ids.
                cv.put("site", txtsite.getText().toString());
                cv.put("supplier", txtsupplier.getText().toString());
                cv.put("status", "");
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

                } else if (userType.equals("Team Lead")) {
                    roleid = "5";

                }
                cv.put("created_by_type", roleid);
                cv.put("datetime", strDate);
                cv.put("lat", lattitude);
                cv.put("lng", logitude);
                cv.put("sqlite_modified_date", strDate);
                cv.put("flagUpdate", "1");
                boolean b = db.insertintotable("tbl_barcodescanhistory", cv);
                // The save must succeed before the scanner opens; this screen stays underneath and
                // is refilled in onActivityResult with request code 26.
                if (b == true) {
                    Intent it = new Intent(PatrolScanActivity.this, ScanActivity.class);
                    startActivityForResult(it, 26);


                }

            }
        });
    }

    /**
     * Builds the location settings request from the current location request.
     */

    private void buildLocationSettingsRequest() {
        // Wraps the current mLocationRequest, so it must be rebuilt after createLocationRequest,
        // as both onCreate and onResume do.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Checks the location settings and starts receiving location updates
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Updates are delivered on the calling thread's looper, here the main
                        // thread, so the callback can write fields that the click handlers read
                        // without synchronisation.
                        Log.i(TAG, "All location settings are satisfied.");

                        //noinspection MissingPermission
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        // At this point no callback may have run yet, so updateUI often leaves the
                        // coordinates as they were.
                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure's status code decides whether the user can be asked to
                        // change the location settings.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // Shows the system dialog; its result arrives with
                            // REQUEST_CHECK_SETTINGS, which onActivityResult does not handle, but
                            // onResume runs again when the dialog closes and restarts the check.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(PatrolScanActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // Settings that cannot be changed from here only produce a toast; any
                            // other status code goes straight to updateUI.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(PatrolScanActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        updateUI();
                    }
                });
    }

    /**
     * Copies coordinates only when a location is known, so a null location keeps the previous
     * values instead of clearing them.
     */
    private void updateUI() {
        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }

    /**
     * Asks for high-accuracy fixes every 10 seconds, with the fastest rate also capped at 10
     * seconds.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Keeps only the newest location in the batch; earlier ones in the same result are
                // dropped.
                mCurrentLocation = locationResult.getLastLocation();

                updateUI();
            }
        };
    }

    /**
     * Rebuilds the client and request and restarts updates with the callback from onCreate each
     * time the screen returns to the foreground. This includes returning from ScanActivity or the
     * settings dialog; onPause removes that callback again.
     */
    @Override
    protected void onResume() {

        super.onResume();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationRequest();
        buildLocationSettingsRequest();
        // On first launch both onCreate and onResume start updates with the same callback; asking
        // again with the same callback replaces its earlier request rather than adding a second
        // one.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while paused, including while ScanActivity is in front, so coordinates
        // saved right after returning may come from before the scan.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the scanner's request code 26 is handled; other results, such as the location
        // settings dialog, are ignored here.
        switch (requestCode) {

            case 26:
                // A scan that returns no data leaves the form and its ids unchanged.
                if (data != null) {
                    String barcode = data.getExtras().getString("barcode");
                    // A null cursor or one with no rows both end in the same "Data not match"
                    // dialog, and the form keeps the previous tag.
                    Cursor c = db.getPatrolTagdetails(barcode);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            Intent it = new Intent(this, QuickScanDetailsActivity.class);
                            txtbarcodenumber.setText(barcode);
                            txtbarcodename.setText(c.getString(c.getColumnIndex("patroltagname")));
                            type = c.getString(c.getColumnIndex("type"));
                            txtcompany.setText(c.getString(c.getColumnIndex("company")));
                            // Writes the new tag's site and supplier ids back into this activity's
                            // own intent, because the "Ok" handler reads those extras when saving.
                            getIntent().putExtra("site", c.getString(c.getColumnIndex("site")));
                            getIntent().putExtra("supplier", c.getString(c.getColumnIndex("supplier")));
                            String sitename = db.getSitename(c.getString(c.getColumnIndex("site")), companyid);
                            txtsite.setText(sitename);
                            String suppliername = db.getsuppliername(c.getString(c.getColumnIndex("supplier")), companyid);
                            txtsupplier.setText(suppliername);
                            status = "";
                            txtdescription.setText(c.getString(c.getColumnIndex("description")));
                            // A tag with no mysql_id is identified by its userid_timestamp
                            // instead, so barcodeid can hold either kind of value.
                            if (c.getString(c.getColumnIndex("mysql_id")) == null) {
                                id = c.getString(c.getColumnIndex("userid_timestamp"));
                            } else {
                                id = c.getString(c.getColumnIndex("mysql_id"));
                            }

                        } else {
                            showdialogokmessage("Asset Impi", "Data not match");
                        }
                        // Closed only on the non-null path, after all columns have been read.
                        c.close();
                    } else {
                        showdialogokmessage("Asset Impi", "Data not match");
                    }
                }
                break;

        }


    }

    /**
     * Shows a message with a single Ok button that only dismisses the dialog and, unlike the save
     * dialog, leaves the screen open.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();


            }
        });

        aa.show();
    }
}
