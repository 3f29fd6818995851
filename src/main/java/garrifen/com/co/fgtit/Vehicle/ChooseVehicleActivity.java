/*
 * Lists the vehicles stored in the local offline database for the current company and user, and
 * hands the tapped vehicle on to a follow-up screen or back to the caller. onCreate reads the
 * routing extras and two preference files ("uerid" and "usercompany") into fields, then
 * getVehicleList queries the database, builds VehicleModel rows and binds them through
 * CustomListAdapter. onResume runs the same query again each time the screen returns to the
 * foreground. The click listener indexes into the same vehiclelist the adapter displays, so the
 * two stay in step only while that list is rebuilt through getVehicleList. The database opened in
 * onCreate is closed in onDestroy.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChooseVehicleActivity extends Activity {

    /**
     * Filled from shared preferences in onCreate; userType and currentcompanyname feed the
     * database query in getVehicleList.
     */
    String companies, currentcompany, currentcompanyname, userType, userid, userpass;
    boolean isComapnyAssigned;

    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    ConnectionDetector cd;
    ListView beforelist;
    List<VehicleModel> vehiclelist;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    SimpleDateFormat sdate;
    /**
     * Routing flags copied from intent extras in onCreate; the click handler only tests them for
     * null, so an extra sent with any value, even an empty string, selects its branch.
     */
    String isvehicleselected = "";
    String activity = "";
    String isfillup = "";
    String isissue = "";
    String isapproved = "";
    String isservice = "";
    public final int SELECT_COMPANY_RESULT_CODE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vehicle);
        beforelist = findViewById(R.id.joblistView);

        vehiclelist = new ArrayList<VehicleModel>();


        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        // The click handler checks these in a fixed order (chooseflag, fillup, issue, approved,
        // service) and the first one that is not null wins; if none was sent, the tapped vehicle
        // is returned to the caller with setResult.
        isvehicleselected = getIntent().getStringExtra("chooseflag");
        isfillup = getIntent().getStringExtra("fillup");
        isissue = getIntent().getStringExtra("issue");
        isservice = getIntent().getStringExtra("service");
        isapproved = getIntent().getStringExtra("approved");
        activity = getIntent().getStringExtra("activity");
        offlinedb = new OfflineDBClass(ChooseVehicleActivity.this);
        tododb = new TodoDBClass(ChooseVehicleActivity.this);
        cd = new ConnectionDetector(ChooseVehicleActivity.this);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // The manager id takes priority; the plain user id is used when managerid is missing or
        // empty, for example managerid "" and userid "42" gives "42".
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else if (userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        // First load; because onResume always follows onCreate, the list is queried a second time
        // on first launch.
        getVehicleList();
        beforelist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // get the selected row
                        VehicleModel obj = vehiclelist.get(position);

                        // Every branch sends the row's mysql_id as "vehicleid" when it has one,
                        // and otherwise its userid_timestamp key, so rows with no mysql_id can
                        // still be identified.
                        if (isvehicleselected != null) {
                            Intent intent = new Intent(ChooseVehicleActivity.this, CreateVehicleInspection.class);
                            if (obj.getMysqlid() == null) {
                                intent.putExtra("vehicleid", obj.getUserid_timstamp());
                            } else {
                                intent.putExtra("vehicleid", obj.getMysqlid());
                            }
                            startActivity(intent);
                        } else if (isfillup != null) {
                            Intent intent = new Intent(ChooseVehicleActivity.this, VehicleFillUpActivity.class);
                            if (obj.getMysqlid() == null) {
                                intent.putExtra("vehicleid", obj.getUserid_timstamp());
                            } else {
                                intent.putExtra("vehicleid", obj.getMysqlid());
                            }
                            // The fill-up screen is the only follow-up screen that also receives
                            // the driver, the driver type and the caller's "activity" extra.
                            intent.putExtra("driver", obj.getDriver());
                            intent.putExtra("drivertype", obj.getDrivertype());
                            intent.putExtra("activity", activity);
                            startActivity(intent);
                        } else if (isissue != null) {
                            Intent intent = new Intent(ChooseVehicleActivity.this, VehicleIssueActivity.class);
                            if (obj.getMysqlid() == null) {
                                intent.putExtra("vehicleid", obj.getUserid_timstamp());
                            } else {
                                intent.putExtra("vehicleid", obj.getMysqlid());
                            }
                            startActivity(intent);
                        } else if (isapproved != null) {
                            Intent intent = new Intent(ChooseVehicleActivity.this, VehicleApprovedLitresActivity.class);
                            if (obj.getMysqlid() == null) {
                                intent.putExtra("vehicleid", obj.getUserid_timstamp());
                            } else {
                                intent.putExtra("vehicleid", obj.getMysqlid());
                            }
                            startActivity(intent);
                        } else if (isservice != null) {
                            Intent intent = new Intent(ChooseVehicleActivity.this, VehicleServicesActivity.class);
                            if (obj.getMysqlid() == null) {
                                intent.putExtra("vehicleid", obj.getUserid_timstamp());
                            } else {
                                intent.putExtra("vehicleid", obj.getMysqlid());
                            }
                            startActivity(intent);
                        } else {
                            // The result intent has no target class; the caller receives result
                            // code 1 with vehicleid, driver and drivertype.
                            Intent intent = new Intent();
                            if (obj.getMysqlid() == null) {
                                intent.putExtra("vehicleid", obj.getUserid_timstamp());
                            } else {
                                intent.putExtra("vehicleid", obj.getMysqlid());
                            }
                            intent.putExtra("driver", obj.getDriver());

                            intent.putExtra("drivertype", obj.getDrivertype());
                            setResult(1, intent); //send result to parent activity
                        }
                        finish(); // finish this activity

                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the menu stays empty; the home icon set in onCreate is still
        // handled in onOptionsItemSelected.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The home icon closes the screen without setting a result.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list, so rows changed elsewhere show up when the user comes back to this
        // screen.
        getVehicleList();
    }

    /**
     * Shows a dialog with a single Ok button that only dismisses it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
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
     * Rebuilds vehiclelist from the offline database and attaches a new adapter; clearing first
     * keeps repeated calls from onCreate and onResume from duplicating rows.
     */
    public void getVehicleList() {

        vehiclelist.clear();
        // The company's server id is looked up by its name; an empty result becomes "0" before it
        // is passed to the query.
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }

        String roleid = "";
        // Maps the stored user type to a role id: "Private User" and "User" give "1", "Manager"
        // "2", "Admin" "3", "Team Lead" "5"; any other type leaves roleid as "".
        if (userType.equals("Private User") || userType.equals("User")) {
            roleid = "1";
        } else if (userType.equals("Manager")) {
            roleid = "2";
        } else if (userType.equals("Admin")) {
            roleid = "3";
        } else if (userType.equals("Team Lead")) {
            roleid = "5";
        }

        // A null cursor skips the loop and leaves the list empty, and the screen then shows no
        // rows.
        Cursor c = offlinedb.getVehicleList(companyid, userid, roleid, currentcompanyname, userType);
        if (c != null) {
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    VehicleModel obj = new VehicleModel();
                    obj.setRegno(c.getString(c.getColumnIndex("regno")));
                    obj.setMake(c.getString(c.getColumnIndex("make")));
                    obj.setModel(c.getString(c.getColumnIndex("model")));
                    obj.setUserid_timstamp(c.getString(c.getColumnIndex("userid_timestamp")));
                    obj.setDatetime(c.getString(c.getColumnIndex("datetime")));
                    // The creator label uses the name column when present, otherwise first and
                    // last name joined by a space when both are present (fname "A", lname "B"
                    // gives "A B"), otherwise an empty string.
                    if (c.getString(c.getColumnIndex("name")) != null) obj.setCreatedby(c.getString(c.getColumnIndex("name")));
                    else if (c.getString(c.getColumnIndex("fname")) != null && c.getString(c.getColumnIndex("lname")) != null)
                        obj.setCreatedby(c.getString(c.getColumnIndex("fname")) + " " + c.getString(c.getColumnIndex("lname")));
                    else obj.setCreatedby("");
                    obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));
                    obj.setPhoto(c.getString(c.getColumnIndex("frontimage")));
                    obj.setDriver(c.getString(c.getColumnIndex("driver")));
                    obj.setDrivertype(c.getString(c.getColumnIndex("drivertype")));

                    vehiclelist.add(obj);
                }
            }
            // Closed whether or not it returned rows, so each refresh releases its cursor.
            c.close();
        }

        // The adapter is given a reference to vehiclelist itself, so clicks and rows read the same
        // objects by position.
        CustomListAdapter listadpter = new CustomListAdapter(ChooseVehicleActivity.this,
                vehiclelist);
        beforelist.setAdapter(listadpter);
        listadpter.notifyDataSetInvalidated();

    }

    /**
     * Renders one vehicle per row from the list it was given, using ViewHolder to avoid repeated
     * view lookups on recycled rows.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        GPSTracker gps;
        List<VehicleModel> list = new ArrayList<VehicleModel>();

        public CustomListAdapter(Activity activityAppoint, List<VehicleModel> list2) {
            gps = new GPSTracker(activityAppoint);
            activity = activityAppoint;
            list = list2;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VehicleModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler in onCreate looks rows up by position
            // instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached in a holder stored as the view's tag; a
            // recycled row only needs the tag read back.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_vehiclelist, null);
                holder = new ViewHolder();
                holder.txtregno = convertView.findViewById(R.id.txtregno);
                holder.txtmake = convertView.findViewById(R.id.txtmake);
                holder.txtmodel = convertView.findViewById(R.id.txtmodel);
                holder.txtcreatedby = convertView.findViewById(R.id.txtcreatedby);
                holder.txtdatetime = convertView.findViewById(R.id.txtdatetime);
                holder.imgphoto = convertView.findViewById(R.id.imgphoto);
                VehicleModel jcm = new VehicleModel();
                jcm = list.get(position);
                holder.txtregno.setText(jcm.getRegno());
                holder.txtmake.setText(jcm.getMake());
                holder.txtmodel.setText(jcm.getModel());
                holder.txtcreatedby.setText(jcm.getCreatedby());
                holder.txtdatetime.setText(jcm.getDatetime());

                try {
                    // The photo column holds Base64 image bytes. A missing or invalid value
                    // clears the image view. Bytes that are not an image give a null
                    // bitmap, which clears the view.
                    byte[] encodeByte = Base64.decode(jcm.getPhoto(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    holder.imgphoto.setImageBitmap(bitmap);
                } catch (RuntimeException e) {
                    holder.imgphoto.setImageBitmap(null);
                }

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Binding runs on every call because a recycled row still shows the values of the
            // vehicle it last displayed; for new rows it repeats the binding done just above.
            VehicleModel jcm = new VehicleModel();
            jcm = list.get(position);
            holder.txtregno.setText(jcm.getRegno());
            holder.txtmake.setText(jcm.getMake());
            holder.txtmodel.setText(jcm.getModel());
            holder.txtcreatedby.setText(jcm.getCreatedby());
            holder.txtdatetime.setText(jcm.getDatetime());

            try {
                // Decoding again here replaces a recycled row's old image, or clears it when this
                // vehicle's photo cannot be decoded.
                byte[] encodeByte = Base64.decode(jcm.getPhoto(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                holder.imgphoto.setImageBitmap(bitmap);
            } catch (RuntimeException e) {
                holder.imgphoto.setImageBitmap(null);
            }

            return convertView;
        }
    }

    /**
     * Static, so holders keep no reference to the activity; one is stored in each row view's tag.
     */
    static class ViewHolder {
        TextView txtregno;
        TextView txtmake;
        TextView txtmodel;
        TextView txtcreatedby;
        TextView txtdatetime;
        ImageView imgphoto;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the offline database opened in onCreate.
        offlinedb.close();
    }
}
