/*
 * Lets a user edit an organization's profile, or register a new one, and sends it to a server,
 * with a local database as fallback. onCreate reads the user id, user type and current company
 * from shared preferences and wires up the form. It then uses the "For" intent extra, the user
 * type or a Yes/No dialog to decide whether the screen creates a new company or loads the current
 * one through getBasivInfo. When the name field loses focus, getiscompanyAvailable can run, and it
 * clears the name unless the server answers "Success". The save menu item runs a fixed chain of
 * field checks and, if all pass, starts updateprofile, whose outcome is kept in its message field
 * and read in onPostExecute. The shared flag iscreatingNewCompany decides both when the name check
 * runs and whether the save sends company_id "0".
 */
package garrifen.com.android.userprofile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.phonecontrycode.Country;
import garrifen.com.android.phonecontrycode.CountryAdapter;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three AsyncTask classes below are non-static inner classes, so they read and write this
 * activity's views and fields directly. Each is created fresh for every run, because an AsyncTask
 * instance can be executed only once.
 */
public class manageorg extends Activity
{

    /**
     * Connectivity is checked before a task starts and again inside each background task, so the
     * two checks can disagree if the connection changes in between.
     */
    ConnectionDetector cd;
    TodoDBClass tododb;
    /**
     * No separate model object exists: the tasks read these fields with getText when they run and
     * write server values back into them.
     */
    EditText txtorgsname, txtowner, txtphone, txtemail,
            txtscontactname, txtscontactphone, txtscontactemail, txtfcontactname, txtfcontactphone, txtfcontactemail, txtwebsite;
    EditText txtaddress, txtarea, txtcity, txtcountry,txtslogan,txtfacebooklink,txtlinkedinlink,txtprovince,txtombinedyearsexperience,txtmainservice,txtaboutcompany;
    /**
     * The details section starts hidden, and the txtdetasils button toggles it with the two slide
     * animations.
     */
    LinearLayout layoutdetails;
    Button txtdetasils,submit,btncancel;
    /**
     * idnumber ends up as the managerid preference when that is set and non-empty, otherwise
     * userid, and it is sent as the user key in server requests and local database calls.
     */
    String idnumber, userType, companies, currentcompany, currentcompanyname;
    SharedPreferences prefs;
    SharedPreferences.Editor editpref;
    boolean isComapnyAssigned;
    private SharedPreferences compniespreferences;
    OfflineDBClass offlinedb;
    /**
     * True when the screen registers a new company. It is set by the "For" extra, for Private
     * User, or by the Yes button, and it lets the name check run, makes the save send company_id
     * "0" and selects the new-business success message.
     */
    boolean iscreatingNewCompany = false;
    /**
     * All three spinners share one adapter over Country.getMasterCountries(), so a selected
     * position indexes straight into that list when the phone code is read.
     */
    Spinner spnphonecode,spnfcontactphone,spnscontactphone;
    private SharedPreferences.Editor editorcompany;
    /**
     * animationDown plays when the details section is shown and animationUp when it is hidden.
     */
    private Animation animationDown;
    private Animation animationUp;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manageorg);
        // The home icon acts as a back button through the android.R.id.home case in
        // onOptionsItemSelected; setIcon in onResume may replace it with a company logo.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);

        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        cd = new ConnectionDetector(this);
        tododb = new TodoDBClass(this);
        prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editpref = prefs.edit();
        idnumber = prefs.getString("userid", null);

        userType = prefs.getString("type", null);
        // The managerid value replaces the userid read just above, and the fallback below covers
        // both a missing and an empty managerid.
        idnumber = prefs.getString("managerid", null);
        if (idnumber == null) {
            idnumber = prefs.getString("userid", null);
        } else if (idnumber.equals("")) {
            idnumber = prefs.getString("userid", null);
        }
        userType = prefs.getString("type", null);

        // These company values feed the name check (currentcompanyname) and the getBasivInfo and
        // updateprofile requests.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        offlinedb = new OfflineDBClass(manageorg.this);

        txtorgsname = findViewById(R.id.txtorgname);
        txtowner = findViewById(R.id.txtowner);
        txtphone = findViewById(R.id.txtphonenumber);
        txtemail = findViewById(R.id.edittextemail);
        txtwebsite = findViewById(R.id.txtwebsite);
        txtfcontactname = findViewById(R.id.txtfcontactname);
        txtscontactname = findViewById(R.id.txtscontactname);
        txtslogan = findViewById(R.id.txtslogan);
        txtfcontactphone = findViewById(R.id.txtfcontactphone);
        txtscontactphone = findViewById(R.id.txtscontactphone);
        txtfcontactemail = findViewById(R.id.txtfcontactemail);
        txtscontactemail = findViewById(R.id.txtscontactemail);
        txtfacebooklink = findViewById(R.id.txtfacebooklink);
        txtlinkedinlink = findViewById(R.id.txtlinkedinlink);
        txtaddress = findViewById(R.id.txtaddress);
        txtarea = findViewById(R.id.txtarea);
        txtcity = findViewById(R.id.txtcity);
        spnphonecode = findViewById(R.id.spnphonecode);
        spnfcontactphone =findViewById(R.id.spnfcontactphone);
        spnscontactphone = findViewById(R.id.spnscontactphone);

        layoutdetails = findViewById(R.id.layoutdetails);
        txtdetasils = findViewById(R.id.txtdeatils);


        animationUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        txtprovince = findViewById(R.id.txtprovince);
        txtcountry = findViewById(R.id.txtcountry);
        txtombinedyearsexperience = findViewById(R.id.txtombinedyearsexperience);
        txtmainservice = findViewById(R.id.txtmainservice);
        txtaboutcompany = findViewById(R.id.txtaboutcompany);
        // One adapter instance backs all three spinners, so their positions all refer to the same
        // country list.
        CountryAdapter phoneadapter=new CountryAdapter(this, R.layout.row_companyandrole, Country.getMasterCountries(),this);
        spnphonecode.setAdapter(phoneadapter);
        spnscontactphone.setAdapter(phoneadapter);
        spnfcontactphone.setAdapter(phoneadapter);
        btncancel = findViewById(R.id.btncancel);
        submit = findViewById(R.id.btnsave);

        // Hidden at start, so the first tap on the toggle button shows the section.
        layoutdetails.setVisibility(View.GONE);

        // The company preferences are read again here, this time also loading companys; nothing is
        // written in between, so the other values match the earlier reads.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);

        txtdetasils.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShown is true only if this view and all its ancestors are visible, so a hidden
                // parent makes the next tap show the section.
                if (layoutdetails.isShown()) {
                    layoutdetails.setVisibility(View.GONE);

                    // The slide-up animation is started after the view is set to GONE, so the hide
                    // takes effect at once whatever the animation draws.
                    layoutdetails.startAnimation(animationUp);
                } else {
                    layoutdetails.setVisibility(View.VISIBLE);
                    layoutdetails.startAnimation(animationDown);
                }
            }
        });
        txtorgsname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when the field loses focus, not on every keystroke.
                if (!hasFocus) {

                    String orgname = txtorgsname.getText().toString();
                    if (cd.isConnectingToInternet()) {
                        // Example: with currentcompanyname "Acme" and the field still reading
                        // "Acme", no check runs unless a new company is being created. If the
                        // field is disabled (a plain User who answered No), it runs only for a new
                        // company.
                        if (currentcompanyname != null) {
                            if (txtorgsname.isEnabled() && !currentcompanyname.equals(orgname)) {

                                getiscompanyAvailable task = new manageorg.getiscompanyAvailable();
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (iscreatingNewCompany) {
                                getiscompanyAvailable task = new manageorg.getiscompanyAvailable();
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else if (iscreatingNewCompany) {
                            getiscompanyAvailable task = new manageorg.getiscompanyAvailable();
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });

        // The caller can pass "For" = "New" to skip the question and go straight to creating a
        // company.
        String forr = getIntent().getStringExtra("For");
        if (forr != null && forr.equals("New")) {
            iscreatingNewCompany = true;
        } else if (idnumber != null && userType.equals("Admin") || idnumber != null && userType.equals("Private User") || idnumber != null && userType.equals("User")) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Do you want to create your own Business");
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes leaves the form empty for new input, and no server data is
                            // loaded.
                            iscreatingNewCompany = true;

                        }
                    });

            // No keeps editing the current company; its data is loaded into the form afterwards by
            // getBasivInfo.
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    iscreatingNewCompany = false;
                    // A plain User may only view the company, so the main fields are disabled and
                    // the save button is hidden. The save action in the options menu is not
                    // affected here.
                    if (userType != null && userType.equals("User")) {
                        txtorgsname.setEnabled(false);
                        txtowner.setEnabled(false);
                        txtphone.setEnabled(false);
                        txtemail.setEnabled(false);
                        txtwebsite.setEnabled(false);
                        txtfcontactname.setEnabled(false);
                        txtscontactname.setEnabled(false);
                        txtfcontactphone.setEnabled(false);
                        txtscontactphone.setEnabled(false);
                        txtfcontactemail.setEnabled(false);
                        txtscontactemail.setEnabled(false);
                        txtaddress.setEnabled(false);
                        txtarea.setEnabled(false);
                        txtcity.setEnabled(false);
                        submit.setVisibility(View.GONE);
                    }
                    getBasivInfo task = new manageorg.getBasivInfo();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            // Private User always creates a new company without being asked. Other types see the
            // dialog, and dismissing it with Back calls neither button handler, so nothing is
            // loaded.
            if (userType != null) {
                if (userType.equals("Private User")) {
                    iscreatingNewCompany = true;
                } else {
                    alertDialog.show();
                }
            }
        }

    }
    private boolean validateemails() {
        boolean isvalid = false;
        if (!txtfcontactemail.getText().toString().trim().equals("")) {
            if (!validateEmail(txtfcontactemail.getText().toString())) {
                showdialogokmessage("Asset Impi", "Please enter valid contact 1: email");
                txtfcontactemail.requestFocus();
            } else if (!txtscontactemail.getText().toString().trim().equals("")){
                if (!validateEmail(txtscontactemail.getText().toString())) {
                    showdialogokmessage("Asset Impi", "Please enter valid contact 2: email");
                    txtscontactemail.requestFocus();
                }else{
                    isvalid = true;
                }
            }else
            {
                isvalid = true;
            }
        }
        else if (!txtscontactemail.getText().toString().trim().equals("")){
            if (!validateEmail(txtscontactemail.getText().toString())) {
                showdialogokmessage("Asset Impi", "Please enter valid contact 2: email");
                txtscontactemail.requestFocus();
            }else{
                isvalid = true;
            }

        }else
        {
            isvalid = true;
        }
        return isvalid;
    }

    /**
     * The dialog does not block, so callers continue right after show; Ok only closes it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(manageorg.this);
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
     * manu_save supplies the action_save item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.manu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_save:
                // Without a connection the form is not validated at all; only a toast is shown and
                // nothing is saved locally from this path.
                if (cd.isConnectingToInternet()) {
                    String orgname = txtorgsname.getText().toString().trim();
                    // All three phone codes are looked up before any check, by using each
                    // spinner's selected position as an index into Country.getMasterCountries().
                    // An entry with an empty phone code counts as no country chosen.
                    String country_code = Country.getMasterCountries().get(spnphonecode.getSelectedItemPosition()).getPhoneCode();
                    String country_code1 = Country.getMasterCountries().get(spnfcontactphone.getSelectedItemPosition()).getPhoneCode();
                    String country_code2 = Country.getMasterCountries().get(spnscontactphone.getSelectedItemPosition()).getPhoneCode();
                    // The checks run in a fixed order, and only the first failure shows a message
                    // and takes focus. For example, a missing name hides any phone error until the
                    // name is entered.
                    if (orgname.equals("")) {
                        showdialogokmessage("Asset Impi", "Please enter Organization Name");
                        txtorgsname.requestFocus();
                    } else if (country_code.equals("")) {
                        showdialogokmessage("Asset Impi", "Please select country code");
                        spnphonecode.requestFocus();
                    } else if (txtphone.getText().toString().trim().equals("")) {
                        showdialogokmessage("Asset Impi", "Please enter phone");
                        txtphone.requestFocus();

                    } else if (!validatephone(txtphone.getText().toString())) {
                        showdialogokmessage("Asset Impi", "Please enter valid Phone No");
                        txtphone.requestFocus();
                    } else if (txtemail.getText().toString().trim().equals("")) {
                        showdialogokmessage("Clock Shaka", "Please enter email");
                        txtemail.requestFocus();
                    } else if (!validateEmail(txtemail.getText().toString())) {
                        showdialogokmessage("Clock Shaka", "Please enter valid email");
                        txtemail.requestFocus();
                    }else if((!txtfcontactphone.getText().toString().equals(""))&&country_code1.equals("")){
                        showdialogokmessage("Clock Shaka", "Please select country code for contact number 1");
                        spnfcontactphone.requestFocus();
                    }
                    else if (!txtfcontactphone.getText().toString().equals("") && !validatephone(txtfcontactphone.getText().toString())) {
                        showdialogokmessage("Asset Impi", "Please enter valid contact number 1");
                        txtfcontactphone.requestFocus();
                    }else if((!txtscontactphone.getText().toString().equals(""))&&country_code2.equals("")){
                        showdialogokmessage("Clock Shaka", "Please select country code for contact number 2");
                        spnscontactphone.requestFocus();
                    }else if (!txtscontactphone.getText().toString().equals("") && !validatephone(txtscontactphone.getText().toString())) {
                        showdialogokmessage("Asset Impi", "Please enter valid contact number 2");
                        txtscontactphone.requestFocus();
                    }
                     else if (validateemails()) {
                        manageorg.updateprofile task = new manageorg.updateprofile();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    Toast.makeText(manageorg.this, "Please turn on wifi/data connection", Toast.LENGTH_SHORT).show();
                }
                // The item is reported as handled whether or not the save started.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // The logo and title are refreshed on every resume, so a logo stored while another screen
        // was open shows when the user returns.
        setIcon();
        super.onResume();
    }

    /**
     * Looks up the logo for the company named in the appcompany preferences and shows it as the
     * action bar icon, with the company name as the title. Otherwise it shows the default
     * left-arrow icon and an empty title.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();

        // When no name is stored, String.valueOf turns null into the text "null", so the query
        // looks for a company by that name instead of throwing.
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // quotes in the company name are doubled so the SQL literal stays intact
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''") + "'");
        if (cr != null) {
            // Only the first matching row is used; a null logo column leaves icon as "".
            if (cr.getCount() > 0) {
                cr.moveToFirst();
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
            // An empty value and the marker "N/A" both mean no logo, which falls back to the
            // default icon.
            if (!icon.equals("") && !icon.equals("N/A")) {
                // The logo column holds Base64 text, which is decoded to bytes and then to a
                // bitmap for the action bar.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                // The title is set only when a name exists; otherwise the title set earlier in
                // onCreate stays.
                if (iconname != null && !iconname.equals("")) {
                    getActionBar().setTitle(iconname);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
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
     * The result follows the regex: an optional leading + and then 9 to 13 digits. "+27821234567"
     * (11 digits) passes, "12345678" (8 digits) fails, and any space, dash or bracket makes it
     * fail.
     */
    public boolean validatephone(String phone) {
        String regexStr = "^[+]?[0-9]{9,13}$";
        return Pattern.matches(regexStr, phone) && (phone.length() >=9 || phone.length() <= 13 || phone.matches(regexStr));
    }

    /**
     * Loads the current company's details, from the server when connected and otherwise from the
     * local database, and fills the form with them.
     */
    class getBasivInfo extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Created in onPreExecute, which runs before doInBackground, so onPostExecute can rely on
         * it being non-null.
         */
        ProgressDialog pDialog;
        String message;

        @Override
        protected void onPostExecute(JSONObject result) {


            super.onPostExecute(result);
            // The dialog is cancelable, so the user may already have closed it with Back while the
            // request ran.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null result covers both no response from either source and an exception in
            // doInBackground.
            if (result == null) {

                showdialogokmessage("Asset Impi", "Please turn on wifi/data connection");

            } else {
                try {
                    // Only the first entry of userinfo is read. The keys without a has() guard are
                    // required: a missing one throws JSONException, which is caught below, so
                    // fields filled before it keep the new text and the rest keep their old text.
                    JSONArray jarray = result.getJSONArray("userinfo");
                    txtorgsname.setText(jarray.getJSONObject(0)
                            .getString("company"));
                    txtowner.setText(jarray.getJSONObject(0)
                            .getString("owner"));
                    txtphone.setText(jarray.getJSONObject(0)
                            .getString("phone"));
                    txtemail.setText(jarray.getJSONObject(0)
                            .getString("email"));
                    txtwebsite.setText(jarray.getJSONObject(0)
                            .getString("website"));
                    txtfcontactname.setText(jarray.getJSONObject(0)
                            .getString("c1_name"));
                    txtscontactname.setText(jarray.getJSONObject(0)
                            .getString("c2_name"));
                    txtfcontactphone.setText(jarray.getJSONObject(0)
                            .getString("c1_phone"));
                    txtscontactphone.setText(jarray.getJSONObject(0)
                            .getString("c2_phone"));
                    txtfcontactemail.setText(jarray.getJSONObject(0)
                            .getString("c1_email"));
                    txtscontactemail.setText(jarray.getJSONObject(0)
                            .getString("c2_email"));
                    txtaddress.setText(jarray.getJSONObject(0)
                            .getString("address"));
                    txtarea.setText(jarray.getJSONObject(0)
                            .getString("area"));
                    txtcity.setText(jarray.getJSONObject(0)
                            .getString("city"));
                    jarray.getJSONObject(0).getString("country_code");
                    // Country.getposition turns each stored phone code into a spinner position in
                    // the shared country list.
                    spnphonecode.setSelection(Country.getposition(jarray.getJSONObject(0).getString("country_code")));
                    spnfcontactphone.setSelection(Country.getposition(jarray.getJSONObject(0).getString("c1_country_code")));
                    spnscontactphone.setSelection(Country.getposition(jarray.getJSONObject(0).getString("c2_country_code")));
                    // The keys from here on are optional; each field is filled only when its key
                    // is present, otherwise it stays as it was.
                    if(jarray.getJSONObject(0).has("country")) {
                        txtcountry.setText(jarray.getJSONObject(0).getString("country"));
                    }
                    if(jarray.getJSONObject(0).has("slogan")) {
                        txtslogan.setText(jarray.getJSONObject(0).getString("slogan"));
                    }
                    if(jarray.getJSONObject(0).has("fblink")) {
                        txtfacebooklink.setText(jarray.getJSONObject(0).getString("fblink"));
                    }
                    if(jarray.getJSONObject(0).has("lnklink")) {
                        txtlinkedinlink.setText(jarray.getJSONObject(0).getString("lnklink"));
                    }
                    if(jarray.getJSONObject(0).has("province")) {
                        txtprovince.setText(jarray.getJSONObject(0).getString("province"));
                    }
                    if(jarray.getJSONObject(0).has("combined_yr_exp")){
                        txtombinedyearsexperience.setText(jarray.getJSONObject(0).getString("combined_yr_exp"));

                    }
                    if(jarray.getJSONObject(0).has("main_service")){
                        txtmainservice.setText(jarray.getJSONObject(0).getString("main_service"));
                    }
                    if(jarray.getJSONObject(0).has("about_company")){
                        txtaboutcompany.setText(jarray.getJSONObject(0).getString("about_company"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Being cancelable, Back closes the dialog but does not stop the task, and the form is
            // still filled when the result arrives.
            pDialog = new ProgressDialog(manageorg.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // The server is given the user id, user type and current company name; the local
            // fallback uses only idnumber.
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("idnumber", idnumber));
            nameval.add(new BasicNameValuePair("UserType", userType));
            nameval.add(new BasicNameValuePair("cmpname", currentcompanyname));
            // The base address comes from the postreceiverurl string resource, with the script
            // name appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "get_organization_service.php";
            try {
                if (cd.isConnectingToInternet()) {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);

                } else {
                    json = tododb.getNewUserData(idnumber);
                }

            } catch (Exception e) {
                // Any failure leaves json null, which onPostExecute reports as a connection
                // problem.
                Log.e("error", e.getMessage());
            }
            return json;
        }


    }

    /**
     * Saves the form as a new or updated organization. doInBackground always returns null and
     * leaves the outcome in message, which AsyncTask makes visible to onPostExecute on the UI
     * thread.
     */
    class updateprofile extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String message;

        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // message stays null when neither the server nor the local database gave an "update"
            // value.
            if (message == null) {

                showdialogokmessage("Asset Impi", "Organization updated failed/Internet connection failed");

            } else if (!message.equals("Success")) {
                showdialogokmessage("Asset Impi", "Organization updated failed");
            } else {
                AlertDialog.Builder aa = new AlertDialog.Builder(manageorg.this);
                aa.setTitle("Asset Impi");
                // The success text is chosen in this order: Private User first, even when a new
                // company was created, then new company, then update.
                if (userType.equals("Private User")) {
                    aa.setMessage("Please Log out and Login again with the same user name and choose your new company on the drop down 'Select Company'(not 'Private My Profile') when logging in");
                } else if (iscreatingNewCompany) {
                    aa.setMessage("New Biz added successfully");
                } else {
                    aa.setMessage("Business updated  successfully. Please Log out and Login again with the same user name and choose your updated company in the drop down");
                }
                // Pressing Ok closes the dialog and then finishes the activity, returning to the
                // previous screen.
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        String orgname = txtorgsname.getText().toString();
                        String id = tododb.getmaxidofcompany();
                        if (id != null) {
                            try {
                                int companyid = Integer.parseInt(id);

                            } catch (NumberFormatException e) {

                            }
                        }
                        finish();

                    }
                });
                aa.show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(manageorg.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject json = null;
            // All field values are read when the task starts, so edits made while it runs are not
            // sent.
            String strbusinessname = txtorgsname.getText().toString();
            // strslogan holds the owner field's text and is sent under "owner"; the slogan field's
            // text is strtxtslogan.
            String strslogan = txtowner.getText().toString();
            String strphone = txtphone.getText().toString();
            String stremail = txtemail.getText().toString();
            String strwebsite = txtwebsite.getText().toString();
            String strfcontactname = txtfcontactname.getText().toString();
            String strscontactname = txtscontactname.getText().toString();
            String strfcontactphone = txtfcontactphone.getText().toString();
            String strscontactphone = txtscontactphone.getText().toString();
            String strfcontactemail = txtfcontactemail.getText().toString();
            String strscontactemail = txtscontactemail.getText().toString();
            String straddress = txtaddress.getText().toString();
            String strarea = txtarea.getText().toString();
            String strcity = txtcity.getText().toString();
            String country_code ="";
            String strtxtcountry = txtcountry.getText().toString();
            String strtxtslogan = txtslogan.getText().toString();
            String strtxtfacebooklink = txtfacebooklink.getText().toString();
            String strtxtlinkedinlink = txtlinkedinlink.getText().toString();
            String strtxtprovince = txtprovince.getText().toString();
            String strtxtombinedyearsexperience = txtombinedyearsexperience.getText().toString();
            String strtxtmainservice = txtmainservice.getText().toString();
            String strtxtaboutcompany = txtaboutcompany.getText().toString();
            // Each phone code defaults to "" if the lookup throws, for example when the selected
            // position is outside the country list.
            try {
                country_code = Country.getMasterCountries().get(spnphonecode.getSelectedItemPosition()).getPhoneCode();
            }catch (Exception e){

            }
            String c1_country_code = "";
            try {
                c1_country_code = Country.getMasterCountries().get(spnfcontactphone.getSelectedItemPosition()).getPhoneCode();
            }catch (Exception e){
            }
            String c2_country_code = "";
            try {
                 c2_country_code = Country.getMasterCountries().get(spnscontactphone.getSelectedItemPosition()).getPhoneCode();
            }catch (Exception e){

            }
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePairs.add(new BasicNameValuePair("orgsname", strbusinessname));
            nameValuePairs.add(new BasicNameValuePair("owner", strslogan));
            nameValuePairs.add(new BasicNameValuePair("phone", strphone));
            nameValuePairs.add(new BasicNameValuePair("email", stremail));
            nameValuePairs.add(new BasicNameValuePair("website", strwebsite));
            nameValuePairs.add(new BasicNameValuePair("c1name", strfcontactname));
            nameValuePairs.add(new BasicNameValuePair("c2name", strscontactname));
            nameValuePairs.add(new BasicNameValuePair("c1phone", strfcontactphone));
            nameValuePairs.add(new BasicNameValuePair("c2phone", strscontactphone));
            nameValuePairs.add(new BasicNameValuePair("c1email", strfcontactemail));
            nameValuePairs.add(new BasicNameValuePair("c2email", strscontactemail));
            nameValuePairs.add(new BasicNameValuePair("address", straddress));
            nameValuePairs.add(new BasicNameValuePair("area", strarea));
            nameValuePairs.add(new BasicNameValuePair("city", strcity));
            nameValuePairs.add(new BasicNameValuePair("UserType", userType));
            nameValuePairs.add(new BasicNameValuePair("current_company", currentcompanyname));
            nameValuePairs.add(new BasicNameValuePair("country_code", country_code));
            nameValuePairs.add(new BasicNameValuePair("c1_country_code", c1_country_code));
            nameValuePairs.add(new BasicNameValuePair("c2_country_code", c2_country_code));
            nameValuePairs.add(new BasicNameValuePair("country", strtxtcountry));
            nameValuePairs.add(new BasicNameValuePair("slogan", strtxtslogan));
            nameValuePairs.add(new BasicNameValuePair("facebooklink", strtxtfacebooklink));
            nameValuePairs.add(new BasicNameValuePair("linkedinlink", strtxtlinkedinlink));
            nameValuePairs.add(new BasicNameValuePair("province", strtxtprovince));
            nameValuePairs.add(new BasicNameValuePair("combinedyearsexperience", strtxtombinedyearsexperience));
            nameValuePairs.add(new BasicNameValuePair("mainservice", strtxtmainservice));
            nameValuePairs.add(new BasicNameValuePair("aboutcompany", strtxtaboutcompany));
            // The server gets company_id "0" for a new company. For an update it gets the id that
            // offlinedb maps to the current company name.
            if (iscreatingNewCompany) {
                nameValuePairs.add(new BasicNameValuePair("company_id", "0"));

            } else {
                String companyid = offlinedb.getmysqlid(currentcompanyname);
                // An empty stored id also becomes "0", so the request then looks the same as one
                // for a new company.
                if (companyid.equals("")) {
                    companyid = "0";
                }
                nameValuePairs.add(new BasicNameValuePair("company_id", companyid));
            }
            // Both new and updated companies are sent to the same script; company_id tells them
            // apart.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "add_organization_service.php";
            try {
                // When connected, the server's "update" value becomes message. A null response or
                // a missing key throws, the exception is ignored, and message stays null, which
                // triggers the local save below.
                if (cd.isConnectingToInternet()) {
                    JSONParser obj = new JSONParser();

                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                    message = json.getString("update");

                } else {
                    // The local save stores only the basic fields and idnumber. Country codes,
                    // country, slogan, social links, province, experience, main service and about
                    // text are not kept offline.
                    json = tododb.addorgnization(strbusinessname, strslogan, strphone, stremail, strwebsite,
                            strfcontactname, strscontactname, strfcontactphone, strscontactphone, strfcontactemail,
                            strscontactemail, straddress, strarea, strcity, idnumber);
                    message = json.getString("update");
                }

            } catch (Exception e) {
            }

            // fall back to the local database when the server gave no result
            if (message == null) {
                json = tododb.addorgnization(strbusinessname, strslogan, strphone, stremail, strwebsite,
                        strfcontactname, strscontactname, strfcontactphone, strscontactphone, strfcontactemail,
                        strscontactemail, straddress, strarea, strcity, idnumber);
                try {
                    // If the local result also lacks "update", message stays null and
                    // onPostExecute reports the failure.
                    message = json.getString("update");
                } catch (Exception e) {
                }

            }


            // The return value is ignored; onPostExecute reads message instead.
            return null;
        }
    }

    /**
     * Checks the typed company name with the server and clears the field unless the answer is
     * "Success".
     */
    class getiscompanyAvailable extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;
        String userTypeInSync="";

        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Offline, json stays null, so getString throws a NullPointerException that is caught
            // below, and message stays null and leads here.
            if (message == null) {

                showdialogokmessage("Asset Impi", "Please turn on wifi/data connection");

            } else if (!message.equals("Success")) {
                showdialogokmessage("Asset Impi", "Selected company name is available");
                txtorgsname.setText("");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(manageorg.this);
            pDialog.setMessage("Checking Company...");
            pDialog.setCancelable(true);
            pDialog.show();
            // The user type is read fresh from the uerid preferences on the UI thread, before the
            // background work starts.
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();
            userTypeInSync = prefuserForSync.getString("type", null);
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject json = null;
            // The local variable named email holds the organization name, which is sent as
            // cmpname.
            String email = txtorgsname.getText().toString();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("cmpname", email));
            String postReceiverUrl = getText(R.string.postreceiverurl) + "check_company_service.php";
            try {
                // Only a connected device sends the request; otherwise json stays null.
                if (cd.isConnectingToInternet()) {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                }

                message = json.getString("success");

            } catch (Exception e) {
                // Failures, including having no response, are only logged here and surface as the
                // connection message in onPostExecute.
                Log.e("error", e.getMessage());
            }
            return null;
        }
    }
}
