/*
 * Lists the vehicle inspections in the local offline database for the current company and user,
 * showing registration number, creator and date-time on each row. Tapping a row opens a detail
 * screen. onCreate reads the user id and company name from SharedPreferences, then
 * getVehicleInspectionList queries the database, maps each row to a VehicleModel and attaches a
 * new CustomListAdapter over the shared list. The click listener reads from that same list, so it
 * depends on the adapter and the list staying in step. onResume reloads the list whenever the
 * screen returns, and onDestroy closes the database helper.
 */
package garrifen.com.android.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.Vehicle.VehicleInspectionDetailActivity;
import garrifen.com.co.fgtit.Vehicle.VehicleModel;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleInspectionList extends Activity {
    /**
     * Binds each VehicleModel to a row view, keeping the same list reference it was given so it
     * shares entries with BeforePhotolist.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        List<VehicleModel> list = new ArrayList<VehicleModel>();

        JSONObject job;
        GPSTracker gps;
        String reply_url;

        public CustomListAdapter(Activity activity, List<VehicleModel> list) {
            gps = new GPSTracker(activity);
            this.activity = activity;
            this.list = list;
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
            // Every row reports id 0; the click handler therefore looks rows up by position, not
            // by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder viewHolder = null;
            // A row view is inflated only when no recycled view is offered, and its three text
            // views are cached on the tag through a ViewHolder.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.layout_for_vehicle_inspection_list, null);
                viewHolder = new ViewHolder();
                viewHolder.txtregno= convertView.findViewById(R.id.txtregno);
                viewHolder.txtcreatedby = convertView.findViewById(R.id.txtcreatedby);
                viewHolder.txtdatetime = convertView.findViewById(R.id.txtdatetime);


                VehicleModel jcm = new VehicleModel();
                jcm = list.get(position);
                viewHolder.txtregno.setText(jcm.getRegno());
                viewHolder.txtcreatedby.setText(jcm.getCreatedby());
                viewHolder.txtdatetime.setText(jcm.getDatetime());

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Binding runs for both fresh and recycled rows, so a reused view always shows the
            // entry at the current position.
            VehicleModel jcm = new VehicleModel();
            jcm = list.get(position);
            viewHolder.txtregno.setText(jcm.getRegno());
            viewHolder.txtcreatedby.setText(jcm.getCreatedby());
            viewHolder.txtdatetime.setText(jcm.getDatetime());

            return convertView;
        }
    }

    ListView beforelist;
    /**
     * Holds the loaded inspections; it is cleared and refilled by each load and read by both the
     * adapter and the click handler.
     */
    List<VehicleModel> BeforePhotolist;

    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ConnectionDetector cd;
    SharedPreferences prefuser;
    String userid, userpass,userType;
    SharedPreferences.Editor editoruser;

    String currentcompany;
    String currentcompanyname;
    String companies;
    boolean isComapnyAssigned;
    JSONParser jsonParser;

    SimpleDateFormat sdate;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    JSONArray jarray = new JSONArray();
    private int posJobcardprogress=0;

    public final int SELECT_COMPANY_RESULT_CODE =20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_inspection_list);

        beforelist = findViewById(R.id.joblistView);

        BeforePhotolist = new ArrayList<VehicleModel>();

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        offlinedb = new OfflineDBClass(this);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);

        prefuser = getApplicationContext()
                .getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // The manager id takes precedence; the plain user id is used when the manager id is
        // missing or empty.
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);

        // Fall back to the plain user id when no manager id is stored
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else {
            // For example, managerid "" with userid "42" resolves to "42", which then filters the
            // inspection query.
            if (userid.equals("")) {
                userid = prefuser.getString("userid", null);
            }
        }

        // The current company name from the "usercompany" file drives both the company-id lookup
        // and the query below.
        compniespreferences = getApplicationContext()
                .getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean(
                "isComapnyAssigned", false);

        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");


        // The first load happens before the click listener is attached, and onResume loads the
        // list again.
        getVehicleInspectionList();

        beforelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // The position indexes BeforePhotolist directly, which matches the rows because
                // the adapter was built over this same list.
                VehicleModel obj=BeforePhotolist.get(position);
                Intent it = new Intent(VehicleInspectionList.this, VehicleInspectionDetailActivity.class);
                // Synced records are opened by their server id, unsynced ones by their local key
                if(obj.getMysqlid()!=null)
                {
                    it.putExtra("id", obj.getMysqlid());
                }
                else
                {
                    it.putExtra("id", obj.getUserid_timstamp());
                }
                startActivity(it);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getVehicleInspectionList();
    }

    /**
     * Shows a title and message with a single Ok button that cancels the dialog; no result is
     * passed back to the caller.
     */
    public void showdialogokmessage(String title,String message)
    {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.cancel();
                    }
                });
        aa.show();
    }
    /**
     * Rebuilds the list from scratch: it resolves the company id, queries the inspections, copies
     * each row into a model and attaches a fresh adapter.
     */
    public void getVehicleInspectionList()
    {
        BeforePhotolist.clear();
        String companyid=offlinedb.getmysqlid(currentcompanyname);
        // An empty id from getmysqlid is replaced by "0" before it reaches the query; "15" would
        // pass through unchanged.
        if(companyid.equals(""))
        {
            companyid="0";
        }
        // The query is filtered by the company id, the resolved user id and the company name.
        Cursor c = offlinedb
                .getVehicleinspectionList(companyid,userid, currentcompanyname);

        if (c != null && c.getCount() > 0) {
            int count = c.getCount();
            if (count > 0) {
                while (c.moveToNext())
                {

                    VehicleModel obj = new VehicleModel();
                    obj.setRegno(c.getString(c.getColumnIndex("regno")));
                    // userid_timestamp is the key the click handler passes when mysql_id is null.
                    obj.setUserid_timstamp(c.getString(c.getColumnIndex("userid_timestamp")));
                    obj.setDatetime(c.getString(c.getColumnIndex("datetime")));

                    // The creator comes from the name column when it is set. Otherwise the first
                    // and last names are joined with a space, so fname "A" and lname "B" give "A
                    // B".
                    if(c.getString(c.getColumnIndex("name"))!=null)
                    {
                        obj.setCreatedby(c.getString(c.getColumnIndex("name")));
                    }
                    else
                    {
                        obj.setCreatedby(c.getString(c.getColumnIndex("fname"))+" "+c.getString(c.getColumnIndex("lname")));
                    }

                    // Whether this value is null decides which id the detail screen receives.
                    obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));

                    BeforePhotolist.add(obj);
                }
            }
        }
        // The cursor is closed whether or not it returned rows, since the models already hold
        // their own values.
        if (c != null) {
            c.close();
        }
        // A new adapter replaces any earlier one on each load, so the list view always reflects
        // the latest query.
        CustomListAdapter Before_listadpter = new CustomListAdapter(VehicleInspectionList.this, BeforePhotolist);
        beforelist.setAdapter(Before_listadpter);
        Before_listadpter.notifyDataSetInvalidated();
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Closes the database helper opened in onCreate, after the framework's own teardown.
        offlinedb.close();
    }

    /**
     * Row-view cache stored on each row's tag, so a recycled row is rebound without looking up its
     * children again.
     */
    static class ViewHolder {
        TextView txtregno;
        TextView txtcreatedby;
        TextView txtdatetime;
    }

}
