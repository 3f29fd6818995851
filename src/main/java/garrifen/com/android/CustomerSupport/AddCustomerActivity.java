/*
 * Shows a form for creating, editing or deleting one customer record in a local database reached
 * through OfflineDBClass. onCreate reads the user id from one SharedPreferences file and the
 * current company name from another. If the launching Intent carries an "id" extra, onCreate loads
 * that customer into the fields, and the same extra decides whether the menu shows Delete and
 * whether Save inserts or updates. Save runs checkinputdata first, which validates the name,
 * phones and email and then asks the database whether the email is already used. Ticking the
 * location checkbox reads a GPS fix and starts GetAddress, which reverse-geocodes it off the main
 * thread and fills the address fields. The database helper opened in onCreate is closed in
 * onDestroy.
 */
package garrifen.com.android.CustomerSupport;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCustomerActivity extends Activity {
    OfflineDBClass offlinedb;
    EditText txtcustname,txtstreet,txtarea,txtprovince,txtphone1,txttown,txtphone2,txtcontactname,txtemail;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    /**
     * Written into created_by on save; taken from "userid", or from "managerid" when "userid" is
     * absent, so it stays null if neither key is stored.
     */
    String idnumber="";
    String currentcompany;
    String currentcompanyname;
    boolean isComapnyAssigned;
    TextView txtlocation,txtmsg;
    GPSTracker gpstracker;
    CheckBox chkusecurrentloaction;
    Geocoder geocoder;
    String userType = "";
    /**
     * Key of the customer being edited, read from the "id" extra; null means a new customer. A new
     * record gets its creation time, formatted yyyy-MM-dd HH:mm:ss, as this key.
     */
    String useridtimestamp="";
     /**
      * Kept so the Save and Delete items can be looked up after inflation.
      */
     private Menu mainMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        // The preference file name "uerid" must match whatever code writes the login keys, or
        // idnumber and userType come back null.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
           userType = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences(
                "usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        // Opened here and closed in onDestroy; every lookup, insert, update and delete below goes
        // through this one instance.
        offlinedb = new OfflineDBClass(this);
        useridtimestamp=getIntent().getStringExtra("id");
        gpstracker = new GPSTracker(AddCustomerActivity.this);
        geocoder = new Geocoder(this, Locale.getDefault());
        txtcustname=findViewById(R.id.txtcustname);
        txtstreet=findViewById(R.id.txtstreetno);
        txtarea=findViewById(R.id.txtarea);
        txtprovince=findViewById(R.id.txtprovince);
        txtphone1=findViewById(R.id.txtphone1);
        txttown=findViewById(R.id.txttown);
        txtphone2=findViewById(R.id.txtphone2);
        txtcontactname=findViewById(R.id.txtcontactname);
        txtemail=findViewById(R.id.txtemail);
        chkusecurrentloaction=findViewById(R.id.chkusecurrentlocation);
        // Starts unchecked, so the address fields are filled only after the user ticks the box.
        chkusecurrentloaction.setChecked(false);
        txtlocation=findViewById(R.id.txtlatlong);
        txtmsg=findViewById(R.id.txtmessage);
        // Only in edit mode are the fields prefilled; a new customer starts with an empty form.
        if(useridtimestamp!=null)
        {
            getCustomerDetails(useridtimestamp);
        }
    }
    // If use checked checkbox then get current location from gps and display on edittext
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch(view.getId()) {
            case R.id.chkusecurrentlocation:
                if (checked) {
                    // Replaces the tracker made in onCreate; GetAddress reads the gpstracker
                    // field, so it queries this new tracker.
                    gpstracker = new GPSTracker(this);
                    // With no fix the user only gets a toast and no geocoding starts.
                    Location lastLocation = gpstracker.getLocation();
                    if(lastLocation!=null)
                    {
                        // Builds a label such as "Latitude: 12.5  Longitude: 40.25" with two
                        // spaces between the parts.
                        StringBuffer sb = new StringBuffer(256);
                        sb.append("Latitude: ");
                        sb.append(lastLocation.getLatitude());
                        sb.append("  Longitude: ");
                        sb.append(lastLocation.getLongitude());
                        txtlocation.setText(sb.toString());
                        GetAddress task = new GetAddress();
                        // Runs on the thread pool rather than the default serial executor, so the
                        // lookup does not wait behind other AsyncTasks.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else{
                        Toast.makeText(this,"Latitude and Longitude not found",Toast.LENGTH_SHORT).show();
                    }
                }  else{
                    // Unticking clears exactly the fields GetAddress fills, plus the coordinates
                    // label; the status message in txtmsg is left as it was.
                    txtstreet.setText("");
                    txtlocation.setText("");
                    txtarea.setText("");
                    txttown.setText("");
                    txtprovince.setText("");
                }
                break;
        }
    }
    // get customer details which is selected from list and display details in all textboxes to edit customer detail
    public void getCustomerDetails(String useridtimestamp)
    {
        // The company id is resolved from the company name; save, delete and the duplicate check
        // use the same lookup, so records are scoped per company.
        String companyid=offlinedb.getmysqlid(currentcompanyname);
        Cursor c=offlinedb.getCustomerDetails(useridtimestamp, companyid, "customer");
        // When no row matches, every field keeps its empty layout value.
        if(c!=null && c.getCount()>0)
        {
            // Only the first row is used even if several match.
            c.moveToFirst();
            txtcustname.setText(c.getString(c.getColumnIndex("name")));
            txtphone1.setText(c.getString(c.getColumnIndex("phone1")));
            txtcontactname.setText(c.getString(c.getColumnIndex("contactname")));
            txtstreet.setText(c.getString(c.getColumnIndex("street")));
            txttown.setText(c.getString(c.getColumnIndex("town")));
            txtarea.setText(c.getString(c.getColumnIndex("area")));
            txtprovince.setText(c.getString(c.getColumnIndex("state")));
            txtemail.setText(c.getString(c.getColumnIndex("email")));
            txtphone2.setText(c.getString(c.getColumnIndex("phone2")));
        }
        c.close();

    }
    /**
     * One-button alert used by validation; OK only dismisses it, so the activity stays open for
     * the user to correct the field.
     */
    public void showdialogokmessage(String title,String message) {

        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }});
        aa.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.savemenu, menu);
        mainMenu=menu;
        // Delete appears only in edit mode, because there is no stored record to remove for a new
        // customer; Save is visible in both modes.
        if(useridtimestamp!=null) {
            MenuItem item8 = mainMenu.findItem(R.id.action_save);
            item8.setVisible(true);
            MenuItem items = mainMenu.findItem(R.id.action_delete);
            items.setVisible(true);
        }
        else{
            MenuItem item8 = mainMenu.findItem(R.id.action_save);
            item8.setVisible(true);
            MenuItem items = mainMenu.findItem(R.id.action_delete);
            items.setVisible(false);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                // checkinputdata shows its own message on failure, so a failed check simply ends
                // the Save handling here.
                if(checkinputdata()) {
                    if (useridtimestamp == null) {
                        // One second-resolution timestamp string becomes the record key
                        // userid_timestamp and both date columns, so all three hold the same
                        // value.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        cv.put("userid_timestamp", strDate);
                        cv.put("name", txtcustname.getText().toString());
                        cv.put("street", txtstreet.getText().toString());
                        cv.put("area", txtarea.getText().toString());
                        cv.put("town", txttown.getText().toString());
                        cv.put("state", txtprovince.getText().toString());
                        cv.put("contactname", txtcontactname.getText().toString());
                        cv.put("phone1", txtphone1.getText().toString());
                        cv.put("phone2", txtphone2.getText().toString());
                        cv.put("email", txtemail.getText().toString());
                        cv.put("created_by", idnumber);
                        cv.put("type", "customer");
                        String companyid=offlinedb.getmysqlid(currentcompanyname);
                        cv.put("company_id", companyid);
                        cv.put("datetime", strDate);
                        cv.put("sqlite_modified_date", strDate);
                        // flagUpdate is set to 1 on every insert, update and deleted-data row
                        // written by this screen.
                        cv.put("flagUpdate", 1);
                        // insertintotable reports success as a boolean; either outcome shows a
                        // dialog and then closes the screen.
                        boolean flag = offlinedb.insertintotable("tbl_customer", cv);
                        if (flag) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddCustomerActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Customer added successfully");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            aa.show();
                        }
                        else{
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddCustomerActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Failed to add customer");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            aa.show();
                        }
                    }
                    else {
                        // The update branch leaves userid_timestamp out of the values, so the
                        // existing key is kept while datetime and sqlite_modified_date are
                        // refreshed.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        cv.put("name", txtcustname.getText().toString());
                        cv.put("street", txtstreet.getText().toString());
                        cv.put("area", txtarea.getText().toString());
                        cv.put("town", txttown.getText().toString());
                        cv.put("state", txtprovince.getText().toString());
                        cv.put("contactname", txtcontactname.getText().toString());
                        cv.put("phone1", txtphone1.getText().toString());
                        cv.put("phone2", txtphone2.getText().toString());
                        cv.put("email", txtemail.getText().toString());
                        cv.put("created_by", idnumber);
                        cv.put("type", "customer");
                        String companyid=offlinedb.getmysqlid(currentcompanyname);
                        cv.put("company_id", companyid);
                        cv.put("datetime", strDate);
                        cv.put("sqlite_modified_date", strDate);
                        cv.put("flagUpdate", 1);
                        // Counts as success only when at least one row was changed for this key
                        // and company.
                        boolean flag =(offlinedb.updatetblcustomer(cv, useridtimestamp, companyid)>0);
                        if (flag) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddCustomerActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Customer updated successfully");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            aa.show();
                        }
                        else{
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddCustomerActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Failed to update Customer");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the other outcomes, a failed update only dismisses
                                    // the dialog, leaving the form open so the user can try again.
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        }

                    }
                }
                break;
            // The home icon enabled in onCreate acts as a back button and closes the screen
            // without saving.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete:
                // Deletion happens only after the user confirms with Yes.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Asset Impi");
                alertDialog.setMessage("Do you want to delete Customer ?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                        String companyid = offlinedb.getmysqlid(currentcompanyname);
                        // The return value of deleteCustomer is not checked; a row with table_id
                        // set to the deleted key is then written to the deleted-data table.
                        offlinedb.deleteCustomer(useridtimestamp,companyid,"customer");
                        ContentValues cv1=new ContentValues();
                        cv1.put("table_id", useridtimestamp);
                        cv1.put("type", "customer");
                        cv1.put("flagUpdate", 1);
                        boolean flag = offlinedb.insertintotbldeleteddata(cv1);
                        // Only when that deleted-data row is stored does the user see the toast
                        // and the screen close; otherwise the dialog closes and the form stays
                        // open.
                        if (flag) {
                            Toast.makeText(AddCustomerActivity.this, "Customer deleted successfully",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                break;
            default:
                // Unhandled items go to the framework so its default result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public boolean validateEmail(String email)
    {
        final String EMAIL_PATTERN="^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern pattern=Pattern.compile(EMAIL_PATTERN);
        Matcher matcher=pattern.matcher(email);
        return matcher.matches();
    }
    public boolean validatephone(String phone)
    {
        // Accepts an optional leading plus and then 9 to 13 digits only, so "+27821234567" (11
        // digits) passes, while "12345678" (8 digits) and numbers with spaces or dashes fail.
        String regexStr = "^[+]?[0-9]{9,13}$";
        boolean validphone=Pattern.matches(regexStr, phone);
        if(validphone && (phone.length() >= 9 ||phone.length() <= 13||phone.matches(regexStr))){
            return true;
        }else{
            return false;
        }
    }
    public boolean checkinputdata()
    {
        boolean flagcheckdata;
        // Checks run in the order name, phone 1, phone 2, email; the first failure shows its
        // message, focuses that field and stops the rest of the chain. Values are trimmed first,
        // so a field holding only spaces counts as empty.
        if (txtcustname.getText().toString().trim().equals("")) {
            showdialogokmessage("Asset Impi", "Please enter Customer Name");
            txtcustname.requestFocus();
            flagcheckdata = false;
        }
        else if(!txtphone1.getText().toString().trim().equals("")){
            if(!validatephone(txtphone1.getText().toString().trim())) {
                showdialogokmessage("Asset Impi", "Please enter valid Phone 1");
                txtphone1.requestFocus();
                flagcheckdata = false;
            }
            else if(!txtphone2.getText().toString().trim().equals("")){
                if(!validatephone(txtphone2.getText().toString().trim())) {
                    showdialogokmessage("Asset Impi", "Please enter valid Phone 2");
                    txtphone2.requestFocus();
                    flagcheckdata = false;
                }
                else if(!txtemail.getText().toString().trim().equals("") && !validateEmail(txtemail.getText().toString().trim())){
                    showdialogokmessage("Asset Impi","Please enter valid Email");
                    txtemail.requestFocus();
                    flagcheckdata=false;
                }
                else
                    flagcheckdata =true;
            }
            else if(!txtemail.getText().toString().trim().equals("") && !validateEmail(txtemail.getText().toString().trim())){
                showdialogokmessage("Asset Impi","Please enter valid Email");
                txtemail.requestFocus();
                flagcheckdata=false;
            }
            else
                flagcheckdata =true;
        }
        else if(!txtphone2.getText().toString().trim().equals("")){
            if(!validatephone(txtphone2.getText().toString().trim())) {
                showdialogokmessage("Asset Impi", "Please enter valid Phone 2");
                txtphone2.requestFocus();
                flagcheckdata = false;
            }
            else if(!txtemail.getText().toString().trim().equals("") && !validateEmail(txtemail.getText().toString().trim())){
                showdialogokmessage("Asset Impi","Please enter valid Email");
                txtemail.requestFocus();
                flagcheckdata=false;
            }
            else
                flagcheckdata =true;
        }
        else if(!txtemail.getText().toString().trim().equals("") && !validateEmail(txtemail.getText().toString().trim())){
            showdialogokmessage("Asset Impi","Please enter valid Email");
            txtemail.requestFocus();
            flagcheckdata=false;
        }
        else
            flagcheckdata =true;
        // The duplicate email check runs only after all field validations passed
        if(flagcheckdata && useridtimestamp!=null){
            String companyid = offlinedb.getmysqlid(currentcompanyname);
            // The duplicate lookup is skipped when the email is empty, so customers without an
            // email are never blocked.
            if (!txtemail.getText().toString().trim().equals("")) {
                // The untrimmed name and email are passed here, although validation above used
                // trimmed values; useridtimestamp is the current key in edit mode and null for a
                // new customer.
                String customerCount = offlinedb.checkCustomerSupplierExists(txtcustname.getText().toString(), txtemail.getText().toString(), companyid, useridtimestamp, "customer");
                // Only a returned "1" blocks the save; any other string lets it pass.
                if (customerCount.equals("1")) {
                    showdialogokmessage("Asset Impi", "Customer with same  email address is already exists. Please change email address  or update existing customer details.");
                    flagcheckdata = false;
                }
            }
        }
        else if (flagcheckdata) {
            // Same lookup as the edit branch, reached when creating a new customer, with
            // useridtimestamp null.
            String companyid = offlinedb.getmysqlid(currentcompanyname);
            if (!txtemail.getText().toString().trim().equals("")) {
                String customerCount = offlinedb.checkCustomerSupplierExists(txtcustname.getText().toString(), txtemail.getText().toString(), companyid, useridtimestamp, "customer");
                if (customerCount.equals("1")) {
                    showdialogokmessage("Asset Impi", "Customer with same  email address is already exists. Please change email address  or update existing customer details.");
                    flagcheckdata = false;
                }
            }
        }
        return flagcheckdata;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate, after which no callback on this screen can use the
        // database.
        offlinedb.close();
    }
    /**
     * Runs the blocking Geocoder call in doInBackground and copies the parts it finds into the
     * form in onPostExecute on the main thread.
     */
    class GetAddress extends AsyncTask <Void, Void, String> {
        ProgressDialog pDialog;
        String message;
        /**
         * Set only when the geocoder returns an address; otherwise they stay null, and
         * setText(null) in onPostExecute shows the matching fields as empty.
         */
        String city=null,streetname=null,locality=null,addressline=null;

        @Override
        protected void onPostExecute(String result)
        {
           super.onPostExecute(result);
            // doInBackground returns "" after a match and a non-empty message otherwise, so the
            // second branch sets this status text on each failed lookup; txtmsg is not reset when
            // a lookup succeeds.
            if (result == null) {
                txtmsg.setText("No address found");
            }
            else if (!result.equals(""))
                txtmsg.setText("Address could not be created from GPS coordinates");


            // The final street text is the premises value; area gets the first address line, town
            // the locality and province the admin area.
            txtstreet.setText(result);
            txtstreet.setText(streetname);
            txtarea.setText(addressline);
            txttown.setText(locality);
            txtprovince.setText(city);

        }




        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override

        protected String doInBackground(Void... params) {
            String errorMessage = "";
            // Asks the tracker again instead of reusing the fix shown on screen, so the
            // coordinates geocoded can differ slightly from the label.
            Location location = gpstracker.getLocation();
            String customeraddress = null;
            List<Address> addresses = null;
            try {
                // Geocoder may block on network I/O, which is why this runs off the main thread;
                // at most one result is requested.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        // Get just a single address.
                        1);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
                customeraddress = "Service not available";
                // errorMessage is still empty here, so the log line carries only the exception.
                Log.e("Parsing lat long", errorMessage, ioException);
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
                customeraddress = "Invalid latitude or longitude used";
                Log.e("Parsing lat long", errorMessage + ". Latitude = " + location.getLatitude() +
                        ", Longitude = " +
                        location.getLongitude(), illegalArgumentException);
            }
            // Handle case where no address was found.
            if (addresses == null || addresses.size() == 0) {
                // errorMessage is never assigned, so this branch runs for every empty or missing
                // result, and after an exception "Address not found" replaces the message set in
                // the catch block.
                if (errorMessage.isEmpty()) {
                    customeraddress = "Address not found";
                    Log.e("Parsing lat long", errorMessage);
                }
            } else {
                // An empty string is the success signal that onPostExecute checks.
                customeraddress = "";
                Address address = addresses.get(0);

                city = address.getAdminArea();
                // getPremises is often null for ordinary street addresses, which leaves the street
                // field empty.
                streetname = address.getPremises();
                locality = address.getLocality();
                addressline = address.getAddressLine(0);

            }
            return customeraddress;

        }


    }
}
