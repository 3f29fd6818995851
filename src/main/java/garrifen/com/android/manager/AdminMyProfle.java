/*
 * Screen for creating, editing or viewing a company admin profile. onCreate reads the session user
 * and company from two SharedPreferences files and fills the status and country-code spinners. The
 * "CreateNewAdmin" extra then picks the mode: "0" gives a blank form, "1" fills the form from
 * intent extras, and anything else loads the profile from the server through getBasivInfo. The
 * Register button checks the fields in a fixed order, writes to the local offline database (a user
 * row plus a role row on insert, or an update of the row keyed by idnumber), then returns the
 * entered values through setResult and finishes. When the email field changes focus, ChckNumber
 * runs and clears the email if the server reports it is taken.
 */
package garrifen.com.android.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.phonecontrycode.Country;
import garrifen.com.android.phonecontrycode.CountryAdapter;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminMyProfle extends Activity {
    /**
     * Form widgets bound in onCreate; the click handler, the dialogs and the background tasks all
     * read their current text.
     */
    EditText username, password, firstname, phoneno, ver_password;
    TextView companyname;
    Button register;
    Spinner spbiztype;
    /**
     * Filled by the Register click handler once validation passes, then read by the result intents
     * and by the registration task; strlastname holds the status code "A" or "I", not a last name.
     */
    String strpassword, strusername;
    String strfirstname, strlastname, companies;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    /**
     * idnumber selects insert or update: an empty string means insert. onCreate may overwrite the
     * value taken from preferences, depending on the launch mode.
     */
    String idnumber, userType;
    SharedPreferences prefs;
    SharedPreferences.Editor editpref;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String currentcompany;
    ConnectionDetector cd;
    Spinner spnmobno;
    int month;
    int cyear, cmonth, cday;
    /**
     * When true, an insert stores an empty password and flagNewUser 0 in place of the typed
     * password and 1.
     */
    boolean isexisteduser = false;
    String currentcompanyname;
    boolean isComapnyAssigned;
    /**
     * Filled from the "Position" extra in edit mode and sent back unchanged as "Pos" after an
     * update.
     */
    String position = "";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminmyprfile);
        offlinedb = new OfflineDBClass(this);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        ver_password = findViewById(R.id.ver_password);
        firstname = findViewById(R.id.firstname);
        companyname = findViewById(R.id.txtcmp);
        register = findViewById(R.id.register);
        phoneno = findViewById(R.id.phoneno);
        spbiztype = findViewById(R.id.spbiztype);
        LinearLayout layout = findViewById(R.id.lindob);
        // The "uerid" preferences file holds the session's "userid" and "type"; a missing key
        // yields null.
        prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editpref = prefs.edit();
        idnumber = prefs.getString("userid", null);
        userType = prefs.getString("type", null);
        // The "usercompany" preferences file holds the selected company; currentcompanyname is the
        // value written into role rows, result intents and server requests.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        // The list order matters: the click handler maps index 0 to status "A" and any other index
        // to "I", and the load paths map them back the same way.
        ArrayList<String> bussinesstype = new ArrayList<String>();
        bussinesstype.clear();
        bussinesstype.add("Active");
        bussinesstype.add("Inactive");
        ArrayAdapter<String> adspbusinesstype = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, bussinesstype);
        spbiztype.setAdapter(adspbusinesstype);
        spnmobno = findViewById(R.id.spnmobno);
        // The spinner shows Country.getMasterCountries(), and the click handler indexes that same
        // list by the selected position, so both must use the same order.
        CountryAdapter phoneadapter = new CountryAdapter(this,
                R.layout.row_companyandrole, Country.getMasterCountries(), this);
        spnmobno.setAdapter(phoneadapter);
        // Runs on every focus change, gaining or losing focus, and only when the email field is
        // non-empty; each such change can start a new server check.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (!username.getText().toString().equals("")) {
                    // The server check runs only when online; offline, a dialog tells the user the
                    // duplicate check cannot be done, and entry is not blocked.
                    if (cd.isConnectingToInternet()) {
                        ChckNumber task = new ChckNumber();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AlertDialog.Builder aa = new AlertDialog.Builder(
                                AdminMyProfle.this);
                        aa.setTitle("Cloud shaka");
                        aa.setMessage("Please go online to check your email id is already exists or not");
                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                });
                        aa.show();
                    }
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code is read before validation so it can be checked in the chain
                // below.
                String country_code = Country.getMasterCountries().get(
                        spnmobno.getSelectedItemPosition()).getPhoneCode();
                // Validation stops at the first failing rule, shows its message and focuses that
                // field. The order is name, email present, email format, password, verify
                // password, passwords equal, country code, phone present, phone format.
                if (firstname.getText().toString().equals("")) {
                    showdialog1("", "Please Enter First Name");
                    firstname.requestFocus();
                } else if (username.getText().toString().equals("")) {
                    showdialog1("", "Please Enter email");
                    username.requestFocus();
                } else if (!validateEmail(username.getText().toString())) {
                    showdialog1("", "Enter valid Email");
                    username.requestFocus();
                } else if (password.getText().toString().equals("")) {
                    showdialog1("", "Please Enter Password");
                    password.requestFocus();
                } else if (ver_password.getText().toString().equals("")) {
                    showdialog1("", "Please Enter Verify Password");
                    ver_password.requestFocus();
                } else if (!(ver_password.getText().toString().equals(""))
                        && !ver_password.getText()
                        .toString()
                        .equals(password.getText().toString())) {
                    showdialog1("", "Please Re-Enter Password");
                    ver_password.requestFocus();
                } else if (country_code.equals("")) {
                    showdialog1("", "Please Enter country code");
                    spnmobno.requestFocus();
                } else if (phoneno.getText().toString().trim().equals("")) {
                    showdialog1("", "Please Enter phone no");
                    phoneno.requestFocus();
                } else if (!validatephone(phoneno.getText().toString().trim())) {
                    showdialog1("", "Please Enter valid phone no");
                    phoneno.requestFocus();
                } else {
                    // Copied into fields so the dialog callbacks created below can still read them
                    // after this handler returns.
                    strusername = username.getText().toString();
                    strpassword = password.getText().toString();
                    strfirstname = firstname.getText().toString();
                    // The status spinner: first entry is Active ("A"), otherwise Inactive ("I")
                    if (spbiztype.getSelectedItemPosition() == 0) {
                        strlastname = "A";
                    } else {
                        strlastname = "I";
                    }
                    final String phone = phoneno.getText().toString();
                    String country_code1 = "";
                    // Second lookup of the same code; if it throws, country_code1 stays "" and
                    // that empty value is stored.
                    try {
                        country_code1 = Country.getMasterCountries()
                                .get(spnmobno.getSelectedItemPosition())
                                .getPhoneCode();
                    } catch (Exception e) {
                    }
                    // Final copy so the anonymous dialog listeners can capture it.
                    final String c1 = country_code1;
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = sdf.format(c.getTime());
                    // The digit 1 is appended to the formatted "yyyy-MM-dd HH:mm:ss" time. The
                    // result becomes userid_timestamp and links the user row to the role row
                    // created below.
                    strDate = strDate + String.valueOf(1);
                    // An empty idnumber means insert mode, set by the "0" launch mode.
                    if (idnumber.equals("")) {
                        ContentValues cv = new ContentValues();
                        cv.put("userid_timestamp", strDate);
                        cv.put("name", strfirstname);
                        cv.put("fname", strfirstname);
                        cv.put("mobile", phone);
                        cv.put("country_code", country_code1);
                        cv.put("email", strusername);
                        cv.put("usertype", "Admin");
                        if (isexisteduser) {
                            cv.put("password", "");
                        } else {
                            cv.put("password", strpassword);
                        }
                        // The company column gets the id that offlinedb.getmysqlid returns for the
                        // company name, not the name itself; the role row below stores the name.
                        String companyid = offlinedb
                                .getmysqlid(currentcompanyname);
                        cv.put("company_name", companyid);
                        cv.put("status", strlastname);
                        cv.put("flagUpdate1", 1);
                        cv.put("flagUpdate2", 1);
                        cv.put("flagUpdate3", 1);
                        if (isexisteduser) {
                            cv.put("flagNewUser", 0);
                        } else {
                            cv.put("flagNewUser", 1);
                        }
                        // role_id is 3 on both insert and update.
                        cv.put("role_id", 3);
                        boolean flag = offlinedb.insertAdminUser(cv);
                        // Read right after the insert, whether or not it succeeded, and sent back
                        // as "id" in the result.
                        String maxid = offlinedb.getMaxIDFromtbluser();
                        // If the insert fails, no message is shown and the screen stays open.
                        if (flag) {
                            ContentValues cv1 = new ContentValues();
                            SimpleDateFormat sqldf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar cldr = Calendar.getInstance();
                            String currentDateTime = sqldf.format(cldr
                                    .getTime());
                            // The same appended timestamp fills userid, userid_timestamp and
                            // role_id, so the role row can be matched to the user row inserted
                            // above.
                            cv1.put("userid", strDate);
                            cv1.put("type", "companyadmin");
                            cv1.put("userid_timestamp", strDate);
                            cv1.put("company", currentcompanyname);
                            cv1.put("role", "companyadmin");
                            cv1.put("role_id", strDate);
                            cv1.put("sqlite_modified_date", currentDateTime);
                            cv1.put("flagUpdate", 1);
                            boolean inserted = offlinedb.insertIntotbl_roleinfo(cv1);
                            // The success dialog appears only when both inserts succeeded; the
                            // result is returned only when Ok is pressed.
                            if (inserted) {
                                AlertDialog.Builder aa = new AlertDialog.Builder(
                                        AdminMyProfle.this);
                                aa.setTitle("Cloud shaka");
                                aa.setMessage("Admin added successfully");
                                aa.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.cancel();
                                                Intent intent = new Intent();
                                                intent.putExtra("id", maxid);
                                                intent.putExtra("Firstname", strfirstname);
                                                intent.putExtra("Email", strusername);
                                                intent.putExtra("Status", strlastname);
                                                intent.putExtra("Company", currentcompanyname);
                                                intent.putExtra("Password", strpassword);
                                                intent.putExtra("ContactNo", phone);
                                                intent.putExtra("CountryCode", c1);
                                                // Result code 1 reports a new admin; the update path
                                                // uses 2, so the caller can tell them apart.
                                                setResult(1, intent);
                                                finish();
                                            }
                                        });
                                aa.show();
                            }
                        }
                    } else {
                        // The update leaves out userid_timestamp and company, so those columns
                        // keep their stored values for the row matched by idnumber.
                        ContentValues cv = new ContentValues();
                        cv.put("name", strfirstname);
                        cv.put("fname", strfirstname);
                        cv.put("email", strusername);
                        cv.put("mobile", phone);
                        cv.put("country_code", country_code1);
                        cv.put("password", strpassword);
                        cv.put("status", strlastname);
                        cv.put("role_id", 3);
                        cv.put("flagUpdate1", 1);
                        cv.put("flagUpdate2", 1);
                        cv.put("flagUpdate3", 1);
                        // If the update fails, nothing is shown and the screen stays open.
                        boolean flag = offlinedb.updateAdminUser(cv, idnumber);
                        if (flag) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(
                                    AdminMyProfle.this);
                            aa.setTitle("Cloud shaka");
                            aa.setMessage("Admin updated successfully");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            Intent intent = new Intent();
                                            // idnumber and position are returned so the caller can
                                            // find and refresh the edited entry.
                                            intent.putExtra("id", idnumber);
                                            intent.putExtra("Pos", position);
                                            intent.putExtra("Firstname", strfirstname);
                                            intent.putExtra("Email", strusername);
                                            intent.putExtra("Status", strlastname);
                                            intent.putExtra("Company", currentcompanyname);
                                            intent.putExtra("Password", strpassword);
                                            intent.putExtra("ContactNo", phone);
                                            intent.putExtra("CountryCode", c1);
                                            setResult(2, intent);
                                            finish();
                                        }
                                    });
                            aa.show();
                        }
                    }
                }
            }
        });
        // Focus goes to the first name before the mode setup below, which may disable fields.
        firstname.requestFocus();

        // "0" opens a blank form for a new admin, "1" edits the admin described by the extras, and
        // a missing or other value loads the profile from the server.
        final String CreateNewAdmin = getIntent().getStringExtra("CreateNewAdmin");
        if (CreateNewAdmin != null && CreateNewAdmin.equals("0")) {
            // Clearing idnumber forces the insert branch of the click handler, whatever the
            // preferences held.
            idnumber = "";
            companyname.setText(currentcompanyname);
            username.setEnabled(true);
        } else if (CreateNewAdmin != null && CreateNewAdmin.equals("1")) {
            getIntent().getExtras();
            // From here idnumber is the id from the extras, so Register takes the update branch
            // for that admin.
            idnumber = getIntent().getStringExtra("id");
            position = getIntent().getStringExtra("Position");
            username.setText(getIntent().getStringExtra("email"));
            username.setEnabled(false);
            firstname.setText(getIntent().getStringExtra("name"));
            phoneno.setText(getIntent().getStringExtra("mobile"));
            companyname.setText(getIntent().getStringExtra("companyname"));
            password.setText(getIntent().getStringExtra("password"));
            ver_password.setText(getIntent().getStringExtra("password"));
            // Country.getposition turns the stored code into the spinner index, matching the list
            // given to the adapter.
            spnmobno.setSelection(Country.getposition(getIntent().getStringExtra("country_code")));
            // Any status other than exactly "A" shows as Inactive.
            if (getIntent().getStringExtra("status").equals("A")) {
                spbiztype.setSelection(0);
            } else {
                spbiztype.setSelection(1);
            }
            // A "Manager" session gets a read-only view with Register hidden. Other users can edit
            // every field except the email, which stays fixed as the record's identity.
            if (userType.equals("Manager")) {
                username.setEnabled(false);
                firstname.setEnabled(false);
                phoneno.setEnabled(false);
                companyname.setEnabled(false);
                password.setEnabled(false);
                ver_password.setEnabled(false);
                spnmobno.setEnabled(false);
                spbiztype.setEnabled(false);
                register.setVisibility(View.GONE);
            } else {
                username.setEnabled(false);
                firstname.setEnabled(true);
                phoneno.setEnabled(true);
                companyname.setEnabled(true);
                password.setEnabled(true);
                ver_password.setEnabled(true);
                spnmobno.setEnabled(true);
                spbiztype.setEnabled(true);
                register.setVisibility(View.VISIBLE);
            }
        } else {
            // Profile mode: the server is asked for the user whose id came from preferences; the
            // form stays empty until the task finishes.
            getBasivInfo task = new getBasivInfo();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * The pattern decides the result: an optional leading plus followed by 9 to 13 digits. For
     * example, "123456789" passes, "12345678" fails, and "+1234567890123" passes because the plus
     * is not one of the 13 digits.
     */
    public boolean validatephone(String phone) {
        String regexStr = "^[+]?[0-9]{9,13}$";
        return Pattern.matches(regexStr, phone)
                && (phone.length() >= 9 || phone.length() <= 13 || phone
                .matches(regexStr));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home icon acts like the Back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The icon is refreshed on every resume so a logo change made elsewhere shows when
        // returning here.
        setIcon();
        super.onResume();
    }

    /**
     * Looks up the app company name in the local tblcompanylogoname table and shows its Base64
     * logo as the action bar icon, with the name as the title. If there is no matching row, or the
     * logo is empty or "N/A", the left-arrow drawable and a blank title are used.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext()
                .getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // Quotes in the company name are doubled so they stay inside the SQL literal
        String escapedName = iconname == null ? null : iconname.replace("'", "''");

        Cursor cr = tododb
                .getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + escapedName + "'");
        // A null cursor skips the lookup, and icon keeps its initial "", which leads to the
        // default icon below.
        if (cr != null) {
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                // A null logo column leaves icon as "", so the fallback branch below handles it.
                if (cr.getString(0) != null) {
                    icon = cr.getString(0);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
            cr.close();
        }
        if (icon != null) {
            if (icon.equals("") || icon.equals("N/A")) {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            } else {
                // The stored logo is Base64 text; it is decoded into image bytes and then into a
                // bitmap for the action bar.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                // The title is set only for a non-empty name; otherwise the earlier title stays.
                if (iconname != null) {
                    if (!iconname.equals("")) {
                        getActionBar().setTitle(iconname);
                    }
                }
            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.left);
        }
    }

    public boolean validateEmail(String email) {
        String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The OK button cancels the dialog; used for the validation messages.
     */
    public void showdialog1(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * The OK listener does nothing itself; the dialog closes through AlertDialog's own handling of
     * button presses.
     */
    public void showdialog(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Posts the form fields to the add or update admin service chosen by idnumber, and stores the
     * response's "data" value in message for onPostExecute to interpret.
     */
    class registration extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // message stays null when the request was not made or its response could not be read,
            // and that case is reported as no connection.
            if (message == null) {
                showdialog1("","No internet connection");
            } else if (message.equals("dup")) {
                showdialog1("","Email already exist");

            } else if (message.equals("success")) {
                // On success, only insert mode shows a toast and closes the screen; an update
                // success shows nothing.
                if(idnumber.equals("")) {
                    Toast.makeText(AdminMyProfle.this, "Record inserted successfully", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                if (idnumber.equals("")) {
                    Toast.makeText(AdminMyProfle.this, "Insertion failed unexpectedly", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AdminMyProfle.this, "updation failed unexpectedly", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdminMyProfle.this);
            pDialog.setMessage("updating user...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String postReceiverUrl;
            // The endpoint is the base URL from the postreceiverurl string resource plus the
            // service script, chosen by insert or update mode.
            if (idnumber.equals("")){
                postReceiverUrl = getText(R.string.postreceiverurl)
                        + "add_admin_service.php";
            } else {
                postReceiverUrl = getText(R.string.postreceiverurl)
                        + "update_admin_profile_service.php";
            }
            final String phone = phoneno.getText().toString();
            String country_code = "";
            try {
                country_code = Country.getMasterCountries().get(
                        spnmobno.getSelectedItemPosition()).getPhoneCode();
            } catch (Exception e) {
            }
            // The 2 is only ArrayList's initial capacity; the list grows to hold all eight pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    2);
            nameValuePairs.add(new BasicNameValuePair("name", strfirstname));
            nameValuePairs.add(new BasicNameValuePair("email", strusername));
            nameValuePairs.add(new BasicNameValuePair("mobile", phone));
            nameValuePairs.add(new BasicNameValuePair("password", strpassword));
            nameValuePairs.add(new BasicNameValuePair("status", strlastname));
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("company",
                    currentcompanyname));
            nameValuePairs.add(new BasicNameValuePair("country_code",
                    country_code));
            JSONObject json = null;
            try {
                // When offline, json stays null, so reading "data" throws; the catch logs it and
                // message stays null.
                if (cd.isConnectingToInternet()) {
                    JSONParser jp = new JSONParser();
                    json = jp.makeHttpRequest(postReceiverUrl, "post",
                            nameValuePairs);
                }
                message = json.getString("data");
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            // Always returns null; the outcome reaches onPostExecute only through the message
            // field.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
        tododb.close();
    }

    class ChckNumber extends AsyncTask<Void, Void, JSONObject> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A status of "0" means the email is free. Any other status clears the field and
            // refocuses it, while a null status from a failed check lets the email stand.
            if (message != null && !message.equals("0")) {
                // If the user cleared the field while the check ran, no toast is shown.
                if (!username.getText().toString().equals("")) {
                    Toast.makeText(AdminMyProfle.this, "already exists",
                            Toast.LENGTH_LONG).show();
                    username.requestFocus();
                    username.setText("");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdminMyProfle.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            JSONObject json1 = null;
            String num = username.getText().toString();
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("Number", num));
            nameval.add(new BasicNameValuePair("role", "companyadmin"));
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "check_number.php";
            try {
                // Both branches put the reply's "status" into message; any exception leaves
                // message null.
                if (cd.isConnectingToInternet()) {
                    JSONParser jp = new JSONParser();
                    json1 = jp.makeHttpRequest(postReceiverUrl, "post",
                            nameval);
                    message = json1.getString("status");
                } else {
                    json1 = tododb.checkEmail(num);
                    message = json1.getString("status");
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            // The JSON is returned, but onPostExecute decides only from message.
            return json1;
        }
    }

    /**
     * Fetches the profile for idnumber, userType and the current company from
     * get_admin_profile_service.php and fills the form from the first entry of the reply's "data"
     * array.
     */
    class getBasivInfo extends AsyncTask<Void, Void, JSONObject> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // A null result covers both offline and a request that threw, and both show the same
            // no-connection dialog.
            if (result == null) {
                showdialog("Connection failed", "No internet connection");
            } else {
                try {
                    // Fields are filled in order; a missing key throws JSONException, which stops
                    // filling and leaves earlier fields set.
                    JSONArray jarray = result.getJSONArray("data");
                    username.setText(jarray.getJSONObject(0).getString("email"));
                    // The loaded email is locked, as in edit mode, so the record's identity cannot
                    // change.
                    username.setEnabled(false);
                    firstname.setText(jarray.getJSONObject(0).getString("name"));
                    phoneno.setText(jarray.getJSONObject(0).getString("mobile"));
                    companyname.setText(jarray.getJSONObject(0)
                            .getString("companyname"));
                    password.setText(jarray.getJSONObject(0).getString(
                            "password"));
                    ver_password.setText(jarray.getJSONObject(0).getString(
                            "password"));
                    spnmobno.setSelection(Country.getposition(jarray
                            .getJSONObject(0).getString("country_code")));
                    // Only an exact "A" selects Active; any other status selects Inactive.
                    if (jarray.getJSONObject(0).getString("status").equals("A")) {
                        spbiztype.setSelection(0);
                    } else {
                        spbiztype.setSelection(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdminMyProfle.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("userid", idnumber));
            nameval.add(new BasicNameValuePair("UserType", userType));
            nameval.add(new BasicNameValuePair("cmpname", currentcompanyname));
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "get_admin_profile_service.php";
            try {
                // Offline, no request is made and json stays null.
                if (cd.isConnectingToInternet()) {
                    json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
                }

            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            // Returns null when offline or when the request threw, and onPostExecute treats that
            // as no connection.
            return json;
        }
    }
}
