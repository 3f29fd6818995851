/*
 * Shows a form for creating, editing or deleting one site record in the local offline database,
 * scoped to the company whose name is stored in shared preferences. onCreate reads the user and
 * company preferences, starts fused location updates, fills the customer spinner and, when the
 * launching intent carries an "id" extra, loads that site into the form, which also shows the
 * delete menu item. Location callbacks keep lattitude and logitude current through updateUI, while
 * the checkbox uses GPSTracker and a background geocoding task to fill the address fields. Saving
 * validates the input and then inserts a row keyed by a timestamp or updates the existing row;
 * deleting removes the row and records it in a deleted-data table. Location updates are started
 * again in onResume and removed in onPause.
 */
package garrifen.com.android.CustomerSupport;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSiteActivity extends Activity {

    /**
     * Key of the site being edited, taken from the "id" intent extra; null means a new site is
     * being added, and that choice drives both the menu items and the save branch.
     */
    String useridtimestamp = "", currentcompany;
    Spinner custlist;
    TextView txtlocation, txtmsg;
    EditText txtaddress, txtzone, txtcontactname, txtphone1, txtphone2, txtemail, txtdescription, txtarea, txtsitecode,
            txtsitename, txtstreet, txtprovince, txtsize, txttown, txtfieldno;
    private Menu mainMenu;
    private SharedPreferences.Editor editorcompany;
    String idnumber = "", userType = "";
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences compniespreferences;
    Geocoder geocoder;
    GPSTracker gpstracker;
    MyCustomerSpinnerAdapter adapter;
    String currentcompanyname;
    CheckBox chkusecurrentloaction;
    /**
     * Written only by updateUI from fused location results, so both stay null until the first fix
     * arrives; the insert path stores them as the lat and lng columns.
     */
    Double logitude, lattitude;
    ArrayList<CustomerModel> clist;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;
    private Location mCurrentLocation;
    private SettingsClient mSettingsClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private static final String TAG = AddSiteActivity.class.getSimpleName();
    /**
     * Desired update interval of 10,000 ms; FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS divides it by
     * 1, so the fastest rate is also 10,000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Request code passed to startResolutionForResult when the location settings check can be
     * resolved by a system dialog.
     */
    private final static int REQUEST_CHECK_SETTINGS = 1;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 1;
    boolean isComapnyAssigned;
    OfflineDBClass offlinedb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_site);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        // The user key is "userid", or "managerid" when that is absent; the result becomes
        // created_by on every save.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        // currentcompanyname from this file is what every database call turns into a company id
        // through getmysqlid, so all reads and writes here are limited to that company.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();

        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);
        offlinedb = new OfflineDBClass(AddSiteActivity.this);
        Intent i = getIntent();
        useridtimestamp = i.getStringExtra("id");
        gpstracker = new GPSTracker(AddSiteActivity.this);
        // The callback and request have to exist before buildLocationSettingsRequest reads
        // mLocationRequest and before startLocationUpdates passes both to the client, so these
        // four calls must stay in this order.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        geocoder = new Geocoder(this, Locale.getDefault());

        custlist = findViewById(R.id.spinnercustomername);
        txtaddress = findViewById(R.id.txtaddress);
        txtphone1 = findViewById(R.id.txtphone1);
        txtphone2 = findViewById(R.id.txtphone2);
        txtcontactname = findViewById(R.id.txtcontactname);
        txtlocation = findViewById(R.id.txtlatlong);
        txtmsg = findViewById(R.id.txtmessage);
        txtemail = findViewById(R.id.txtemail);
        txtdescription = findViewById(R.id.txtdescription);
        txtarea = findViewById(R.id.txtarea);
        txtsitecode = findViewById(R.id.txtsitecode);
        txtsitename = findViewById(R.id.txtsitename);
        txtstreet = findViewById(R.id.txtstreetno);
        txtzone = findViewById(R.id.txtareazone);
        chkusecurrentloaction = findViewById(R.id.chkusecurrentlocation);
        chkusecurrentloaction.setChecked(false);
        txtprovince = findViewById(R.id.txtprovince);
        txtsize = findViewById(R.id.txtsize);
        txttown = findViewById(R.id.txttown);
        txtfieldno = findViewById(R.id.txtfieldno);
        useridtimestamp = getIntent().getStringExtra("id");
        clist = new ArrayList<>();
        // Placeholder adapter; getCustomerlist replaces it with a new adapter over clist and
        // attaches that one to the spinner.
        adapter = new MyCustomerSpinnerAdapter(AddSiteActivity.this, R.layout.spinnerlist_name, clist);
        // The spinner must be filled before getSiteDetails runs, because getSiteDetails picks the
        // saved customer by scanning the spinner's items.
        getCustomerlist();
        if (useridtimestamp != null) {
            getSiteDetails(useridtimestamp);
        }
    }

    /**
     * Checking the box reads a location from GPSTracker, shows it as text and starts GetAddress to
     * geocode it; unchecking clears the location text and the street, area, town and province
     * fields but leaves lattitude and logitude as they are.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch (view.getId()) {
            case R.id.chkusecurrentlocation:
                if (checked) {
                    Location lastLocation = gpstracker.getLocation();
                    if (lastLocation!= null) {
                        StringBuffer sb = new StringBuffer(256);
                        sb.append("Latitude: ");
                        sb.append(lastLocation.getLatitude());
                        sb.append("  Longitude: ");
                        sb.append(lastLocation.getLongitude());
                        txtlocation.setText(sb.toString());
                        GetAddress task = new GetAddress();
                        // executeOnExecutor with the thread pool lets this task run alongside
                        // other AsyncTasks instead of waiting in the default serial queue.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                        Toast.makeText(AddSiteActivity.this,"Latitude and Longitude not found",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    txtstreet.setText("");
                    txtlocation.setText("");
                    txtarea.setText("");
                    txttown.setText("");
                    txtprovince.setText("");
                }
                break;
        }
    }

    /**
     * Reads the first row matching the site key and company id and copies its columns into the
     * form, with the "state" column going to the province field.
     */
    public void getSiteDetails(String useridtimestamp) {
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c = offlinedb.getSiteDetails(useridtimestamp, companyid);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            txtsitename.setText(c.getString(c.getColumnIndex("sitename")));
            txtphone1.setText(c.getString(c.getColumnIndex("phone1")));
            txtcontactname.setText(c.getString(c.getColumnIndex("contactname")));
            txtemail.setText(c.getString(c.getColumnIndex("email")));
            txtphone2.setText(c.getString(c.getColumnIndex("phone2")));
            txtdescription.setText(c.getString(c.getColumnIndex("description")));
            txtstreet.setText(c.getString(c.getColumnIndex("street")));
            txttown.setText(c.getString(c.getColumnIndex("town")));
            txtarea.setText(c.getString(c.getColumnIndex("area")));
            txtprovince.setText(c.getString(c.getColumnIndex("state")));
            txtsize.setText(c.getString(c.getColumnIndex("size")));
            txtzone.setText(c.getString(c.getColumnIndex("zone")));
            txtsitecode.setText(c.getString(c.getColumnIndex("sitecode")));
            txtfieldno.setText(c.getString(c.getColumnIndex("fieldno")));
            // Selects the first spinner item whose id equals the row's customer column; for
            // example, with customer "42" at index 3, setSelection(3) is called. With no match the
            // spinner stays at index 0, the "Select" placeholder.
            for (int j = 0; j < custlist.getCount(); j++) {
                CustomerModel user = (CustomerModel) custlist.getItemAtPosition(j);
                if (user.getId().equals(c.getString(c.getColumnIndex("customer")))) {
                    custlist.setSelection(j);
                    break;
                }
            }
        }
        c.close();
    }

    /**
     * Rebuilds clist from the customer rows of the current company and attaches a new adapter to
     * the spinner; when the cursor is empty, clist stays empty and no placeholder is added.
     */
    public void getCustomerlist() {
        clist.clear();
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c = offlinedb.getCustomerList(companyid, "customer");
        if (c != null && c.getCount() > 0) {
            // Index 0 holds the "Select" placeholder with an empty id, so spinner position n maps
            // to clist index n; the save path recognises it by its name and stores an empty
            // customer.
            CustomerModel ccc = new CustomerModel();
            ccc.setId("");
            ccc.setStreet("");
            ccc.setArea("");
            ccc.setTown("");
            ccc.setState("");
            ccc.setCustname("Select");
            ccc.setEmail("");
            ccc.setPhone1("");
            clist.add(ccc);
            while (c.moveToNext()) {
                CustomerModel cc = new CustomerModel();
                // A customer's id is its mysql_id when that column is set, otherwise its
                // userid_timestamp, so a customer that has no mysql_id is still matched through
                // its local key.
                if (c.getString(c.getColumnIndex("mysql_id")) != null) {
                    cc.setId(c.getString(c.getColumnIndex("mysql_id")));
                } else {
                    cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));
                }
                cc.setStreet(c.getString(c.getColumnIndex("street")));
                cc.setArea(c.getString(c.getColumnIndex("area")));
                cc.setTown(c.getString(c.getColumnIndex("town")));
                cc.setState(c.getString(c.getColumnIndex("state")));
                cc.setCustname(c.getString(c.getColumnIndex("name")));
                cc.setEmail(c.getString(c.getColumnIndex("email")));
                cc.setPhone1(c.getString(c.getColumnIndex("phone1")));
                clist.add(cc);
            }
        }
        c.close();
        adapter = new MyCustomerSpinnerAdapter(AddSiteActivity.this, R.layout.spinnerlist_name, clist);
        custlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The save item is always shown; delete is shown only when a site key was passed in, meaning
     * an existing site is open.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.savemenu, menu);
        mainMenu = menu;
        if (useridtimestamp != null) {
            MenuItem item2 = mainMenu.findItem(R.id.action_save);
            item2.setVisible(true);
            MenuItem item3 = mainMenu.findItem(R.id.action_delete);
            item3.setVisible(true);
        } else {
            MenuItem item2 = mainMenu.findItem(R.id.action_save);
            item2.setVisible(true);
            mainMenu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    /**
     * Home closes the screen. Save runs checkinputdata first and does nothing further if it fails,
     * then inserts or updates depending on whether useridtimestamp is null. Delete asks for
     * confirmation first.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                if (checkinputdata()) {
                    if (useridtimestamp == null) {
                        Calendar c = Calendar.getInstance();
                        // The "yyyy-MM-dd HH:mm:ss" timestamp becomes the new row's key in
                        // userid_timestamp and is also stored in datetime and
                        // sqlite_modified_date, so all three hold the same value.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        cv.put("userid_timestamp", strDate);
                        String custid = "";
                        if (custlist != null && custlist.getCount() != 0) {
                            try {
                                // The spinner's selected position indexes clist directly because
                                // the adapter is built over clist. The placeholder gives an empty
                                // customer id, and any exception here leaves custid as "".
                                CustomerModel tempnumber = clist.get(custlist.getSelectedItemPosition());
                                if (!tempnumber.getCustname().equals("Select")) {
                                    custid = tempnumber.getId();
                                } else {
                                    custid = "";
                                }
                            } catch (Exception e) {
                            }
                        }
                        cv.put("customer", custid);
                        cv.put("sitename", txtsitename.getText().toString());
                        cv.put("street", txtstreet.getText().toString());
                        cv.put("town", txttown.getText().toString());
                        cv.put("state", txtprovince.getText().toString());
                        cv.put("zone", txtzone.getText().toString());
                        cv.put("size", txtsize.getText().toString());
                        cv.put("contactname", txtcontactname.getText().toString());
                        cv.put("phone1", txtphone1.getText().toString());
                        cv.put("phone2", txtphone2.getText().toString());
                        cv.put("email", txtemail.getText().toString());
                        cv.put("description", txtdescription.getText().toString());
                        cv.put("sitecode", txtsitecode.getText().toString());
                        cv.put("fieldno", txtfieldno.getText().toString());
                        cv.put("area", txtarea.getText().toString());
                        cv.put("created_by", idnumber);
                        // These come from the fused location fields; if no fix has arrived since
                        // the activity started, both are null and the lat and lng columns get
                        // null.
                        cv.put("lat", lattitude);
                        cv.put("lng", logitude);
                        String companyid = offlinedb.getmysqlid(currentcompanyname);
                        cv.put("company_id", companyid);
                        cv.put("datetime", strDate);
                        cv.put("sqlite_modified_date", strDate);
                        // flagUpdate is set to 1 on every insert, update and deletion record this
                        // activity writes.
                        cv.put("flagUpdate", 1);
                        // Whether the insert succeeds or fails, the dialog's Ok button closes the
                        // activity.
                        boolean b = offlinedb.insertintotable("tbl_site", cv);
                        if (b) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddSiteActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Site added successfully");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }

                            });
                            aa.show();
                        }else{
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddSiteActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Failed to add Site");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }

                            });
                            aa.show();
                        }
                    } else {
                        // The update keeps the existing key, so userid_timestamp is not put here,
                        // while datetime and sqlite_modified_date are both overwritten with the
                        // current time.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        String custid = "";
                        if (custlist != null && custlist.getCount() != 0) {
                            try {
                                CustomerModel tempnumber = clist.get(custlist.getSelectedItemPosition());
                                if (!tempnumber.getCustname().equals("Select")) {
                                    custid = tempnumber.getId();
                                } else {
                                    custid = "";
                                }
                            } catch (Exception e) {
                            }
                        }
                        cv.put("customer", custid);
                        cv.put("sitename", txtsitename.getText().toString());
                        cv.put("street", txtstreet.getText().toString());
                        cv.put("town", txttown.getText().toString());
                        cv.put("state", txtprovince.getText().toString());
                        cv.put("zone", txtzone.getText().toString());
                        cv.put("size", txtsize.getText().toString());
                        cv.put("contactname", txtcontactname.getText().toString());
                        cv.put("phone1", txtphone1.getText().toString());
                        cv.put("phone2", txtphone2.getText().toString());
                        cv.put("fieldno", txtfieldno.getText().toString());
                        cv.put("email", txtemail.getText().toString());
                        cv.put("description", txtdescription.getText().toString());
                        cv.put("sitecode", txtsitecode.getText().toString());
                        cv.put("area", txtarea.getText().toString());
                        cv.put("created_by", idnumber);
                        // In this branch the coordinates come from a newly created GPSTracker, not
                        // from the fused-location fields used by the insert path.
                        gpstracker = new GPSTracker(AddSiteActivity.this);
                        double lat = gpstracker.getLatitude();
                        double lng = gpstracker.getLongitude();
                        String companyid = offlinedb.getmysqlid(currentcompanyname);
                        cv.put("company_id", companyid);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("datetime", strDate);
                        cv.put("sqlite_modified_date", strDate);
                        cv.put("flagUpdate", 1);
                        // updatetable returns a count, and any value above zero is treated as
                        // success; either way the Ok button closes the activity.
                        long k = offlinedb.updatetable("tbl_site", cv, useridtimestamp, companyid);
                        if (k > 0) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddSiteActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Site updated successfully");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }

                            });
                            aa.show();
                        }else{
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddSiteActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Failed to update Site");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }

                            });
                            aa.show();
                        }
                    }
                }

                return true;
            case R.id.action_delete:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddSiteActivity.this);
                alertDialog.setTitle("Asset Impi");
                alertDialog.setMessage("Do you want to delete Site ?");
                // On Yes, the row is deleted by key and company, then a record with the same key
                // and type "site" is added to the deleted-data table. The toast and finish happen
                // only if that insert succeeds; otherwise the activity stays open.
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        String companyid = offlinedb.getmysqlid(currentcompanyname);
                        offlinedb.deleteDatabycompanyid("tbl_site", useridtimestamp, companyid);
                        ContentValues cv = new ContentValues();
                        cv.put("table_id", useridtimestamp);
                        cv.put("type", "site");
                        cv.put("flagUpdate", 1);
                        boolean b = offlinedb.insertintotbldeleteddata(cv);
                        if (b) {
                            Toast.makeText(AddSiteActivity.this, "Site deleted successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean validateEmail(String email) {
        String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public boolean validatephone(String phone) {
        // Accepts an optional leading "+" followed by 9 to 13 digits: "+27123456789" (11 digits)
        // passes, while "12345678" (8 digits) and numbers with spaces or dashes fail.
        String regexStr = "^[+]?[0-9]{9,13}$";
        return Pattern.matches(regexStr, phone) && (phone.length() >= 9 || phone.length() <= 13 || phone.matches(regexStr));
    }

    /**
     * Checks run in order and stop at the first failure, which shows a dialog and focuses the
     * offending field. Only the site name is required; the phones and email are checked only when
     * they are non-empty after trimming.
     */
    public boolean checkinputdata() {
        if (txtsitename.getText().toString().trim().equals("")) {
            showdialogokmessage("Asset Impi", "Please enter Site Name");
            txtsitename.requestFocus();
            return false;
        } else if (!txtphone1.getText().toString().trim().equals("") && !validatephone(txtphone1.getText().toString().trim())) {
            showdialogokmessage("Asset Impi", "Please enter valid Phone 1");
            txtphone1.requestFocus();
            return false;
        } else if (!txtphone2.getText().toString().trim().equals("") && !validatephone(txtphone2.getText().toString().trim())) {
            showdialogokmessage("Asset Impi", "Please enter valid Phone 2");
            txtphone2.requestFocus();
            return false;
        } else if (!txtemail.getText().toString().trim().equals("") && !validateEmail(txtemail.getText().toString().trim())) {
            showdialogokmessage("Asset Impi", "Please enter valid Email");
            txtemail.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Shows a message with one Ok button that only dismisses it, leaving the activity open so the
     * user can correct the field.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(AddSiteActivity.this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Closes the OfflineDBClass opened in onCreate; it is shared by every lookup and write in this
     * activity, so it must stay open until here.
     */
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
    }

    /**
     * Reverse-geocodes the GPSTracker location off the main thread. doInBackground fills city,
     * streetname, locality and addressline, and onPostExecute copies them into the form on the
     * main thread.
     */
    class GetAddress extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String message;
        String city = null;
        String streetname = null;
        String locality = null;
        String addressline = null;

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                txtmsg
                        .setText("No address found");
            } else if (!result.equals("")) {
                txtmsg
                        .setText("Address could not be created from GPS coordinates");
            }
            txtstreet
                    .setText(result);
            // Street gets the premises, area gets the first address line, town gets the locality
            // and province gets the admin area; the geocoder may leave any of these null, which
            // shows as an empty field.
            txtstreet.setText(streetname);
            txtarea.setText(addressline);
            txttown.setText(locality);
            txtprovince.setText(city);

        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns "" when an address was found, otherwise a short message. The geocoder is asked
         * for at most one result, and an IOException (service unavailable) or
         * IllegalArgumentException (coordinates out of range) is caught and logged.
         */
        protected String doInBackground(Void... params) {
            String errorMessage = "";
            Location location = gpstracker.getLocation();
            String customeraddress = null;
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1);
            } catch (IOException ioException) {
                customeraddress = "Service not available";
                Log.e("Parsing lat long", errorMessage, ioException);
            } catch (IllegalArgumentException illegalArgumentException) {
                customeraddress = "Invalid latitude or longitude used";
                Log.e("Parsing lat long", errorMessage +
                        ". " +
                        "Latitude = " + location.getLatitude() +
                        ", Longitude = " +
                        location.getLongitude(), illegalArgumentException);
            }
            // When the lookup returns nothing, the message becomes "Address not found" because
            // errorMessage is never changed from "".
            if (addresses == null || addresses.size() == 0) {
                if (errorMessage.isEmpty()) {
                    customeraddress = "Address not found";
                    Log.e("Parsing lat long", errorMessage);
                }
            } else {
                // The empty string marks success for onPostExecute, and only the first address is
                // used.
                customeraddress = "";
                Address address = addresses.get(0);
                city = address.getAdminArea();
                streetname = address.getPremises();
                locality = address.getLocality();
                addressline = address.getAddressLine(0);
            }
            return customeraddress;
        }
    }

    /**
     * Recreates the clients and the request and starts updates again, pairing with onPause, which
     * removes the callback; mLocationCallback itself is created only once, in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location delivery while the activity is not in the foreground; this needs the same
        // callback instance that was registered.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Wraps mLocationRequest for the settings check, so it must run after createLocationRequest.
     */
    private void buildLocationSettingsRequest() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The settings check is asynchronous. On success, updates are requested; on failure, the
     * status code decides whether to show the system resolution dialog or just log and toast. Both
     * paths finish by calling updateUI.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    // Suppresses lint's missing-permission warning for requestLocationUpdates; the
                    // call still needs a location permission granted at runtime.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");

                        // Looper.myLooper() is the looper of the thread running this listener,
                        // which is registered with the activity, so location results arrive on the
                        // main thread.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status code; codes other
                        // than the two handled below fall through and only reach updateUI.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(AddSiteActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(AddSiteActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        updateUI();
                    }
                });
    }

    /**
     * Copies the latest fused fix into lattitude and logitude; before any fix has arrived it
     * changes nothing, so both stay null.
     */
    private void updateUI() {
        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();

        }

    }

    /**
     * High-accuracy updates about every 10 seconds, with the fastest interval equal to the normal
     * one.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Each result batch stores its most recent location and passes it on through updateUI, so the
     * save path always reads the newest fix received.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                mCurrentLocation = locationResult.getLastLocation();
                updateUI();
            }
        };
    }
}
