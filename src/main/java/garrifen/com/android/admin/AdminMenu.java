/*
 * Shows the administrator menu as a list of eight entries and routes each tapped position to
 * another screen, an About dialog or a clock-in. onCreate builds the list from getData, reads the
 * manager id from preferences and derives a device string, then creates the GPS, connectivity and
 * local database helpers that the Sendclocking task later uses. On each resume setIcon swaps the
 * action bar icon and title for a company logo stored in the local database. Sendclocking reads
 * company and user type on the UI thread, then posts the clocking to the server when online or
 * stores it locally otherwise, and reports the result with a toast.
 */
package garrifen.com.android.admin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.Managerfind;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.RecordsActivity;
import garrifen.com.cloud.workingintime.apk.SettingsActivity;
import garrifen.com.cloud.workingintime.apk.SystemActivity;
import garrifen.com.cloud.workingintime.apk.Userlogin;
import garrifen.com.cloud.workingintime.apk.UtilitiesActivity;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdminMenu extends Activity {

    SharedPreferences.Editor editoruser;
    SharedPreferences prefuser;
    /**
     * Manager id read from the uerid preferences in onCreate; sent as UserId with every clocking
     * and passed to the local store when offline. Null when no manager id has been saved.
     */
    String mid;
    /**
     * Holds the list last built by getData, the same list the adapter shows.
     */
    private List<Map<String, Object>> mData;
    private ListView listView;
    /**
     * Device string sent as Status with each clocking; set once in onCreate from the model and,
     * when allowed, the IMEI.
     */
    String deviceinfo;
    GPSTracker gps;
    ConnectionDetector cd;
TodoDBClass tododb;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminmenu);
        ActionBar ab = getActionBar();

        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);

        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        listView= findViewById(R.id.listView1);


        // The title, info and img keys of each map bind to the matching views of a row; the row
        // order from getData fixes the positions handled by the click switch below.
        SimpleAdapter adapter = new SimpleAdapter(this, getData(),
                R.layout.listview_menuitem, new String[]{"title", "info", "img"},
                new int[]{R.id.title, R.id.info, R.id.img});
        listView.setAdapter(adapter);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        mid = prefuser.getString("managerid", null);

        // Below API 29 the IMEI is read only when READ_PHONE_STATE is granted, giving model@IMEI;
        // without the permission, and on API 29 and later, deviceinfo is just Build.MODEL.
        if (Integer.valueOf(Build.VERSION.SDK) < 29) {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                deviceinfo = Build.MODEL;
            } else {
            String IMEI_Number = telephonyManager.getDeviceId();
            Log.d("device IMEI number -->", String.valueOf(IMEI_Number));
            String model = Build.MODEL;
            deviceinfo = model + "@" + IMEI_Number;
            }

        } else {

            String Model = Build.MODEL;
            String serial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceinfo = Model;
        }

        gps = new GPSTracker(AdminMenu.this);
        cd = new ConnectionDetector(AdminMenu.this);
        tododb = new TodoDBClass(AdminMenu.this);
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // pos is the row index from getData: 0 records, 1 staff, 2 data transfer, 3
                // settings, 4 About dialog, 5 find available, 6 manual clock through user login, 7
                // the manager's own clock-in. Reordering getData shifts which action each row
                // triggers.
                switch (pos) {
                    case 0:
                        Intent intent0 = new Intent(AdminMenu.this, RecordsActivity.class);
                        AdminMenu.this.startActivity(intent0);
                        break;

                    case 1:
                        Intent intent=new Intent(AdminMenu.this,AdminEmpolyee.class);
                        AdminMenu.this.startActivity(intent);

                        break;

                    case 2:
                        Intent intent1 = new Intent(AdminMenu.this, UtilitiesActivity.class);
                        AdminMenu.this.startActivity(intent1);

                        break;
                    case 3:

                        Intent intent2 = new Intent(AdminMenu.this, SystemActivity.class);
                        AdminMenu.this.startActivity(intent2);


                        break;

                    case 4:
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AdminMenu.this);
                        dialog.setTitle("About - FingerMap System");
                        dialog.setMessage("\tFingermap System.\n\t  \n\tAll rights reserved,2010-2014.\n ");
                        dialog.setPositiveButton("Close",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();

                            }
                        });
                        dialog.show();
                        break;



                    case 5:

                        Intent intent5=new Intent(AdminMenu.this,Managerfind.class);
                                AdminMenu.this.startActivity(intent5);
                        break;

                    case 6:
                        Intent intent6=new Intent(AdminMenu.this,Userlogin.class);
                                AdminMenu.this.startActivity(intent6);                        break;

                    case 7:
                        // A new task is created for each tap because an AsyncTask instance can
                        // execute only once; it clocks in the manager id held in mid.
                        new Sendclocking("IN").execute();
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Builds one map per menu row with a title, an info line and a drawable id. The eight rows are
     * added in the order the click switch expects for cases 0 to 7, so a row added or moved here
     * needs a matching change there.
     */
    private List<Map<String, Object>> getData() {

        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
        Map<String, Object> map=new HashMap<String,Object>();

        map=new HashMap<String, Object>();
        map.put("title", "Certified Records");
        map.put("info", "View certification record information");
        map.put("img", R.drawable.view_details);
        list.add(map);

        map=new HashMap<String, Object>();
        map.put("title", "Personnel information");
        map.put("info", "See registration information to modify staff");
        map.put("img", R.drawable.group);
        list.add(map);

        map=new HashMap<String, Object>();
        map.put("title", "Data transmission");
        map.put("info", "Upload and download data");
        map.put("img", R.drawable.reload);
        list.add(map);

        map=new HashMap<String, Object>();
        map.put("title", "Settings Manager");
        map.put("info", "System settings, etc.");
        map.put("img", R.drawable.engineering);
        list.add(map);

        map=new HashMap<String, Object>();
        map.put("title", "About");
        map.put("info", "About this program");
        map.put("img", R.drawable.about);
        list.add(map);


        map = new HashMap<String, Object>();
        map.put("title", "Find available");
        map.put("info", "Find availabe users");
        map.put("img", R.drawable.view_details);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "Manual clock");
        map.put("info", "Manual colck for user");
        map.put("img", R.drawable.view_details);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "My Clock In");
        map.put("info", "My colck for manager");
        map.put("img", R.drawable.reload);
        list.add(map);
        mData =list;

        return list;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.system, menu);
        return true;
    }

    @Override
    protected void onResume() {
        // Runs on every resume so a logo saved while another screen was open appears on return.
        setIcon();
        super.onResume();
    }

    /**
     * Looks up the logo column for the company name saved under appComapnyName in the appcompany
     * preferences. A found non-null logo is Base64-decoded into a bitmap and set as the action bar
     * icon, with the company name as title when non-empty. No matching row resets the bar to a
     * blank title and the left icon.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext()
                .getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString(
                "appComapnyName", null);
        // quotes in the company name are doubled so they stay inside the SQL literal
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
                + (iconname == null ? null : iconname.replace("'", "''")) + "'");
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
        // Only a real logo string is decoded; empty means no row or a null logo column, and N/A
        // counts as no logo, so in those cases the bar keeps its current icon and title.
        if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
            byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            getActionBar().setIcon(d);
            if (iconname != null && !iconname.equals("")) {
                getActionBar().setTitle(iconname);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Result code 1 tells the caller the menu was left through home; back in onKeyDown
                // returns the same code.
                setResult(1);
                finish();
                break;
            case R.id.action_settings:
                Intent intent = new Intent(AdminMenu.this, SettingsActivity.class);
                startActivity(intent);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Sends one clocking event whose status comes from the constructor argument, such as IN.
     * onPreExecute shows a progress dialog and reads preferences on the UI thread, doInBackground
     * sends or stores the record and fills message, and onPostExecute reads message rather than
     * the returned value, which is always null.
     */
    class Sendclocking extends AsyncTask<Void, Void, String> {
        String inout = "";
        Sendclocking(String InOut) {
            inout = InOut;
        }

        ProgressDialog pDialog;

        /**
         * Value of the success key from the server or local store; stays null when anything in
         * doInBackground throws, which leads to the error toast.
         */
        String message;
        String currentcompanyname;
        String userTypeInSync="";

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Only the exact text Success counts; a null message from a failed request also shows
            // Clocking Error.
            if ("Success".equals(message)) {
                Toast.makeText(AdminMenu.this,"Clocking Success",Toast.LENGTH_LONG).show();

            }else {
                Toast.makeText(AdminMenu.this,"Clocking Error",Toast.LENGTH_LONG).show();
            }


        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdminMenu.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();

            SharedPreferences compniespreferences=getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
            compniespreferences.edit();
            // Company name and user type are read before the background step starts so
            // doInBackground can send them; either is null when nothing has been saved.
            currentcompanyname=compniespreferences.getString("currentcompanyname", null);


            SharedPreferences prefuserForSync= getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
            prefuserForSync.edit();
            userTypeInSync=prefuserForSync.getString("type",null);   //user ,manager, admin ...
        }

        @Override
        protected String doInBackground(Void... params) {
            // The endpoint is the postreceiverurl string resource with user_att_service.php
            // appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "user_att_service.php";
            final Calendar c = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());

            // Splitting the yyyy-MM-dd HH:mm:ss text at its single space yields the date part and
            // the time part, sent as cdate and ctime.
            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];

            // Maps the stored user type to a numeric code, for example Private Manager gives 53
            // and Manager gives 3; any other non-null type gives 1, and a null type leaves the
            // code empty.
            String usertypecode="";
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
                } else {
                    usertypecode = "1";
                }
            }
            double lat = gps.getLatitude();
            double log = gps.getLongitude();
            // The initial capacity is only a hint; the list grows to hold the nine pairs added
            // below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId", mid));
            nameValuePairs.add(new BasicNameValuePair (
                    "Status", deviceinfo));
            nameValuePairs.add(new BasicNameValuePair("Latitude", lat + ""));
            nameValuePairs.add(new BasicNameValuePair("Longiude", log + ""));
            nameValuePairs.add(new BasicNameValuePair("type", usertypecode));
            nameValuePairs.add(new BasicNameValuePair("cdate",cdate));
            nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
            nameValuePairs.add(new BasicNameValuePair("clockstatus",inout));
            nameValuePairs.add(new BasicNameValuePair("company",currentcompanyname));
            try {

                JSONObject json;
                // Online, the pairs are posted to the server; offline, the same manager id,
                // coordinates, type code, device string, company and status go to the local
                // database through addclocking, which receives no cdate or ctime.
                if (cd.isConnectingToInternet()) {
                    JSONParser obj = new JSONParser();
                    // getting JSON string from URL

                    json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);



                }
                else {
                    json = tododb.addclocking(mid, lat+"", log+"", usertypecode, deviceinfo, currentcompanyname,inout);

                }


                // Both paths must yield a JSON object with a success key; a null object or a
                // missing key throws, is caught below, and leaves message null.
                message = json.getString("success");
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is acted on only for the key-down event, finishing with result 1 like the home
        // button; every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(1);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
