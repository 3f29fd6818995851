package garrifen.com.android.admin;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.AdminMyProfle;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.EmployeeActivity;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.ImageSimpleAdapter;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AdminEmpolyee extends Activity {

    /**
     * Label views that onCreate hides; SetTvStyle marks one of the three as selected.
     */
    private TextView tv1, tv2, tv3;
    TextView txt_managerCount;
    /**
     * Paints taken from the three labels, so SetTvStyle can toggle fake bold without changing each
     * label's typeface.
     */
    private TextPaint tp1, tp2, tp3;
    /**
     * Rows bound by the adapter; each map uses the keys title, info and img, matching the
     * adapter's from array.
     */
    private List<Map<String, Object>> mData;
    SharedPreferences prefs;
    private ListView listView;
    String idnumber;
    private SimpleAdapter adapter;
    String userType;
    String currentcompany;
    String currentcompanyname;
    String companies;
    boolean isComapnyAssigned;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences.Editor editpref;
    private SharedPreferences compniespreferences;
    /**
     * Admins in list order; the row click handler uses the clicked position directly as an index
     * into this list.
     */
    ArrayList<adminList> listAdmin;
    TodoDBClass tododb;
    OfflineDBClass offlinedb;
    ConnectionDetector cd;
    MenuItem searchMenuItem;
    EditText searchEditText;
    EditText seachtextview;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employees);

        offlinedb = new OfflineDBClass(this);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);


        cd = new ConnectionDetector(this);
        tododb = new TodoDBClass(this);


        // The "uerid" file holds the signed-in user's id and type under the keys userid and type.
        prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editpref = prefs.edit();
        idnumber = prefs.getString("userid", null);
        userType = prefs.getString("type", null);
        // The company name read below scopes the admin queries, the count, the search and the
        // server request.
        compniespreferences = getApplicationContext()
                .getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences
                .getString("companys", null);
        currentcompany = compniespreferences.getString(
                "currentcompany", null);
        isComapnyAssigned = compniespreferences.getBoolean(
                "isComapnyAssigned", false);
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);

        tv1 = findViewById(R.id.textView1);
        tv2 = findViewById(R.id.textView2);
        tv3 = findViewById(R.id.textView3);
        txt_managerCount = findViewById(R.id.txt_totalmanager_Count);
        tp1 = tv1.getPaint();
        tp2 = tv2.getPaint();
        tp3 = tv3.getPaint();

        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);

        // Each label click highlights that label and rebuilds the rows; addWegit does not read the
        // number it is given.
        tv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetTvStyle(1);
                addWegit(1);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetTvStyle(2);
                addWegit(2);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetTvStyle(3);
                addWegit(3);
            }
        });

        listAdmin = new ArrayList<>();
        listView = findViewById(R.id.listView1);
        mData = new ArrayList<Map<String, Object>>();

        // The img key receives a resource id for the placeholder row and a Bitmap for admin rows.
        adapter = new ImageSimpleAdapter(this, mData,
                R.layout.listview_personitem, new String[] { "title", "info",
                "img" }, new int[] { R.id.title, R.id.info, R.id.img });
        listView.setAdapter(adapter);
        // Called after setAdapter, so the notifyDataSetChanged calls inside addWegit reach the
        // attached list.
        getAdminList();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                    // The row's extras go in a Bundle together with its position as a string; on
                    // result code 2, onActivityResult reads a position back from the "Pos" extra.
                    final int pos = position;

                    // With no admins the only row is the placeholder, so tapping it opens nothing.
                    if (listAdmin.size() > 0) {
                        Intent intent = new Intent(AdminEmpolyee.this,
                                AdminMyProfle.class);

                        Bundle bundle = new Bundle();

                        adminList aa = listAdmin.get(pos);
                        String currentpos = Integer.toString(pos);
                        bundle.putString("Position", currentpos);

                        bundle.putString("id", aa.getId());
                        bundle.putString("email", aa.getEmail());
                        bundle.putString("name", aa.getName());
                        bundle.putString("mobile", aa.getMobile());
                        bundle.putString("companyname", currentcompanyname);
                        bundle.putString("password", aa.getPassword());
                        bundle.putString("status", aa.getStatus());
                        bundle.putString("country_code", aa.getCountry_code());
                        intent.putExtras(bundle);
                        // "1" opens the profile for an existing admin; the add menu item passes
                        // "0" for a new one.
                        intent.putExtra("CreateNewAdmin", "1");
                        startActivityForResult(intent, 10);
                    }
                    switch (position) {
                        default:
                            return;
                    }
                }
        });

        // Selects the first label at start, matching the addWegit(1) calls made elsewhere.
        SetTvStyle(1);
    }

    /**
     * Branches on resultCode, not requestCode, so any activity started here that returns 0, 1 or 2
     * takes these paths. Result 0 equals Activity.RESULT_CANCELED, the code returned after
     * pressing back, so coming back that way rebuilds the rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 0:
                SetTvStyle(1);
                addWegit(1);
                break;
            // Builds a new entry from the returned extras and appends it, so a newly created admin
            // appears as the last row.
            case 1: {
                String id = data.getStringExtra("id");
                String fname = data.getStringExtra("Firstname");
                String emailid = data.getStringExtra("Email");
                String status = data.getStringExtra("Status");
                String company = data.getStringExtra("Company");
                String pass = data.getStringExtra("Password");
                String contact = data.getStringExtra("ContactNo");
                String countryc = data.getStringExtra("CountryCode");
                adminList aa = new adminList();
                aa.setId(id);
                aa.setName(fname);
                aa.setEmail(emailid);
                aa.setMobile(contact);
                aa.setPassword(pass);
                aa.setStatus(status);
                aa.setCountry_code(countryc);
                listAdmin.add(aa);
                // An exception while rebuilding is caught here, so listAdmin already holds the new
                // entry even if the rows were not refreshed.
                try {
                    addWegit(1);
                }catch(Exception e){

                }
                break;
            }


            case 2: {

                String posi = data.getStringExtra("Pos");
                String id = data.getStringExtra("id");
                String fname = data.getStringExtra("Firstname");
                String emailid = data.getStringExtra("Email");
                String status = data.getStringExtra("Status");
                String company = data.getStringExtra("Company");
                String pass = data.getStringExtra("Password");
                String contact = data.getStringExtra("ContactNo");
                String countryc = data.getStringExtra("CountryCode");


                // "Pos" must be a numeric string that is a valid index into listAdmin; otherwise
                // parseInt or get throws, and nothing catches it here.
                int position = Integer.parseInt(posi);

                // Updates the existing entry in place, so the edited admin keeps its row position.
                listAdmin.get(position).setId(id);
                listAdmin.get(position).setName(fname);
                listAdmin.get(position).setStatus(status);
                listAdmin.get(position).setEmail(emailid);
                listAdmin.get(position).setPassword(pass);
                listAdmin.get(position).setMobile(contact);
                listAdmin.get(position).setCountry_code(countryc);
                try {

                    addWegit(1);
                }catch(Exception e){

                }
                break;
            }
        }
    }


    /**
     * Values 1 to 3 colour that label red and bold and the other two black and plain; any other
     * value leaves the styling as it was.
     */
    private void SetTvStyle(int i) {
        switch (i) {
            case 1:
                tv1.setTextColor(Color.RED);
                tp1.setFakeBoldText(true);
                tv2.setTextColor(Color.BLACK);
                tp2.setFakeBoldText(false);
                tv3.setTextColor(Color.BLACK);
                tp3.setFakeBoldText(false);
                break;
            case 2:
                tv1.setTextColor(Color.BLACK);
                tp1.setFakeBoldText(false);
                tv2.setTextColor(Color.RED);
                tp2.setFakeBoldText(true);
                tv3.setTextColor(Color.BLACK);
                tp3.setFakeBoldText(false);
                break;
            case 3:
                tv1.setTextColor(Color.BLACK);
                tp1.setFakeBoldText(false);
                tv2.setTextColor(Color.BLACK);
                tp2.setFakeBoldText(false);
                tv3.setTextColor(Color.RED);
                tp3.setFakeBoldText(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home icon closes this screen; onCreate enabled the home button but turned off
            // the up arrow.
            case android.R.id.home:
                this.finish();
                return true;
            // Opens EmployeeActivity at index 0 only when GlobalData.personList has entries; its
            // request code is 0.
            case R.id.action_detail:
                if (GlobalData.personList.size() > 0) {
                    Intent intent = new Intent(AdminEmpolyee.this,
                            EmployeeActivity.class);
                    intent.putExtra("pos", 0);

                    startActivityForResult(intent, 0);
                }
                return true;
            // No bundle is sent for a new admin; the created record comes back through result code
            // 1.
            case R.id.add:

                Intent intent = new Intent(AdminEmpolyee.this,
                        AdminMyProfle.class);

                intent.putExtra("CreateNewAdmin", "0");
                startActivityForResult(intent, 10);
                return true;

            case R.id.action_enroll:
                intent = new Intent(AdminEmpolyee.this,
                        adminenroll.class);
                startActivityForResult(intent, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the logo and title are refreshed whenever this screen returns
        // from another activity.
        setIcon();
        super.onResume();
    }

    /**
     * Looks up the company logo in tblcompanylogoname by the name stored under appComapnyName. The
     * logo is stored as Base64 text.
     */
    private void setIcon() {

        // Starts empty, so when no row is found the fallback branch below applies.
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext()
                .getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        // When the key is missing, String.valueOf turns null into the text "null", and the query
        // compares against that text.
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // quotes in the company name are doubled so they stay inside the SQL literal
        Cursor cr = tododb
                .getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
                        + String.valueOf(iconname).replace("'", "''") + "'");
        // Only the first row's first column (logo) is read; the cursor is closed before the icon
        // is applied.
        if (cr != null) {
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


            // An empty logo or the text "N/A" means no logo, so the default left icon and a blank
            // title are shown.
            if (!icon.equals("") && !icon.equals("N/A")) {
                // Decodes the Base64 text to bytes and then to a Bitmap; the title is set only for
                // a non-empty company name, otherwise the blank title from onCreate stays.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                if(iconname!=null) {
                    if (!iconname.equals("")) {
                        getActionBar().setTitle(iconname);
                    }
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

    /**
     * The OK listener is empty because AlertDialog buttons dismiss the dialog on click by
     * themselves.
     */
    public void showdialog(String title,String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminEmpolyee.this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(msg);

        // Setting Positive "OK" Button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });


        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Rebuilds every row from listAdmin. For example, three admins, one named with the text
     * "null", give two rows; an empty list gives the single "Not registered user" placeholder.
     */
    public void addWegit(int tp) {
        mData.clear();
        adapter.notifyDataSetChanged();
        int n = listAdmin.size();

        if (n < 1) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", "Not registered user");
                map.put("info", "Please register users");

            map.put("img", R.drawable.guest);
            mData.add(map);
        } else {
            for (int i = 0; i < n; i++) {
                    adminList person = listAdmin.get(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    String personname = person.getName();
                    if (personname != null) {
                        // Both a real null name and the text "null" are left out, so the number of
                        // rows can be lower than listAdmin.size().
                        if (!personname.equals("null")) {
                            map.put("title", person.getName());
                            map.put("info", person.getId());
                            // The info line shows the admin's id; every row gets the same guest
                            // picture, loaded as a Bitmap for each row.
                            map.put("img", ExtApi.LoadBitmap(this.getResources(), R.drawable.guest));
                            mData.add(map);
                        }
                    }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null for an empty array rather than calling the decoder.
     */
    private Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * Resolves the company's id from its name through getmysqlid and passes both to the admin
     * query; the columns are looked up by name, so the query must return id, name, email, mobile,
     * password, status and country_code.
     */
    public void getAdminList() {
        listAdmin.clear();
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c = offlinedb.getAdminList(companyid,currentcompanyname);
        if (c != null) {
            if (c.getCount() > 0) {
                // A new cursor starts before its first row, so moveToNext visits every row,
                // starting with the first.
                while (c.moveToNext()) {
                    adminList aa = new adminList();
                    aa.setId(c.getString(c.getColumnIndex("id")));
                    aa.setName(c.getString(c.getColumnIndex("name")));
                    aa.setEmail(c.getString(c.getColumnIndex("email")));
                    aa.setMobile(c.getString(c.getColumnIndex("mobile")));
                    aa.setPassword(c.getString(c.getColumnIndex("password")));
                    aa.setStatus(c.getString(c.getColumnIndex("status")));
                    aa.setCountry_code(c.getString(c.getColumnIndex("country_code")));
                    listAdmin.add(aa);
                }
                try {
                    addWegit(1);
                }catch(Exception e){

                }
            }
        }
        c.close();
    }


    /**
     * Inflates two menu resources into the same menu; the search field lives in the search item's
     * action view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addmenu, menu);
        getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(true);
        MenuItem item3 = menu.findItem(R.id.add);
        item3.setVisible(true);

        searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem)
                .findViewById(R.id.searchEditText);
        searchEditText.requestFocus();
        searchEditText.setHint("Admin name, ID");
        // The keyboard is kept hidden when the screen opens, even though the search field requests
        // focus above.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs a database query after every edit: non-empty text filters the admins, and clearing
        // the field reloads the full list.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable edit) {

                if (!edit.toString().equals("")) {

                    if (edit.length() > 0) {
                        getAdminListBySearchCriteria(edit.toString());
                    }

                } else {
                    getAdminList();
                }
            }



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        return true;
    }

    /**
     * Clears listAdmin and calls addWegit first, so when the search finds nothing the placeholder
     * row is shown. For example, a search with no matches leaves one "Not registered user" row.
     */
    public void getAdminListBySearchCriteria(String searchstring) {

        listAdmin.clear();
        addWegit(1);
        // Filters by company name only, without the id lookup that getAdminList does.
        Cursor c = offlinedb.getAdminListBySearch(currentcompanyname, searchstring);
        if (c != null) {
            if (c.getCount() > 0) {
                while (c.moveToNext()) {

                    adminList aa = new adminList();
                    aa.setId(c.getString(c.getColumnIndex("id")));
                    aa.setName(c.getString(c.getColumnIndex("name")));
                    aa.setEmail(c.getString(c.getColumnIndex("email")));
                    aa.setMobile(c.getString(c.getColumnIndex("mobile")));
                    aa.setPassword(c.getString(c.getColumnIndex("password")));
                    aa.setStatus(c.getString(c.getColumnIndex("status")));
                    aa.setCountry_code(c.getString(c.getColumnIndex("country_code")));
                    listAdmin.add(aa);
                    listView.setAdapter(adapter);
                }
                try {
                    addWegit(1);
                }catch(Exception e){

                }
            }
            c.close();
        }
    }

    /**
     * Counts admins for the current company in the database, writes the total to the label and
     * returns the same number.
     */
    public int getAdminCount() {
        int totalusercount = offlinedb.getCountAdminRecords(currentcompanyname);
        txt_managerCount.setText("Total Admin Count : " + Integer.toString(totalusercount));
        return totalusercount;
    }

    @Override
    protected void onDestroy() {
        // Closes the offline database opened in onCreate.
        super.onDestroy();
        offlinedb.close();

    }


    /**
     * Posts the company name to send_admin_service.php under the base URL from the postreceiverurl
     * string and replaces listAdmin with the returned "data" array. As with any AsyncTask,
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread.
     */
    class getBasivInfo extends AsyncTask<Void, Void, JSONObject> {

        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The dialog can be cancelled, so it is dismissed only if it is still showing.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null result covers both a skipped request (no connection) and a request that
            // threw.
            if (result == null) {
                showdialog("Connection failed", "No internet connection");
            }else {
                try {
                    // listAdmin is cleared before parsing, so a JSONException partway through
                    // leaves it holding only the entries read so far, with the rows not rebuilt.
                    listAdmin.clear();
                    JSONArray jarray = result.getJSONArray("data");
                    for (int i = 0; i < jarray.length(); i++) {

                        adminList aa = new adminList();
                        aa.setId(jarray.getJSONObject(i).getString("id"));
                        aa.setName(jarray.getJSONObject(i).getString("name"));
                        aa.setEmail(jarray.getJSONObject(i).getString("email"));
                        aa.setMobile(jarray.getJSONObject(i).getString("mobile"));
                        aa.setPassword(jarray.getJSONObject(i).getString("password"));
                        aa.setStatus(jarray.getJSONObject(i).getString("status"));
                        aa.setCountry_code(jarray.getJSONObject(i).getString("country_code"));
                        listAdmin.add(aa);
                    }
                    try {
                        addWegit(1);
                    }catch(Exception e){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdminEmpolyee.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("company", currentcompanyname));

            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "send_admin_service.php";
            try {
                // The request is sent only when ConnectionDetector reports a connection; otherwise
                // json stays null.
                if(cd.isConnectingToInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    json = jsonParser.makeHttpRequest(postReceiverUrl, "post",
                            nameval);
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            return json;
        }
    }


    /**
     * Holds one admin's seven string fields, filled from database rows, the server response or the
     * extras returned to onActivityResult.
     */
    class adminList {
        String id, name, email, mobile, password, status, country_code;

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Orders by name ignoring case, then breaks ties by case: "Anna" and "anna" compare equal at
     * first, then 'A' (65) sorts before 'a' (97), so "Anna" comes first. A null name throws.
     */
    private static Comparator<adminList> ALPHABETICAL_ORDER = new Comparator<adminList>() {
        public int compare(adminList str1, adminList str2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getName(), str2.getName());
            if (res == 0) {
                res = str1.getName().compareTo(str2.getName());
            }
            return res;
        }
    };


}
