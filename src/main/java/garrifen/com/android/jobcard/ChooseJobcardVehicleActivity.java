package garrifen.com.android.jobcard;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chooses another vehicle for a job card whose vehicle is in use. Jobcard, MyJobCardList and
 * JobcardTraining open it (request code 5) when a card about to be started or carried on has a
 * vehicle that vehiclestatus finds taken today, with the card's extras, of which this screen reads
 * "jobcardid" (mysql_id) and "timestamp" (userid_timestamp). It lists the vehicles that
 * VehicleToJobCardActivity offers (a Team Lead's or User's own, else all of the company) that are
 * free today, and a tap sets the card's vehicleid as VehicleToJobCardActivity does. It sets no
 * result: the callers reload their lists when they come back, and read a result only when it
 * carries a progress message.
 */
public class ChooseJobcardVehicleActivity extends BackIconActivity {

    OfflineDBClass offlinedb;
    ListView vehiclelistview;
    ArrayList<String> vehicleids = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    String idnumber, userType, currentcompanyname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_choose_jobcard_vehicle);
        SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        currentcompanyname = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE)
                .getString("currentcompanyname", null);
        offlinedb = new OfflineDBClass(this);
        vehiclelistview = findViewById(R.id.joblistView);
        getVehicleList();
        vehiclelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                assignVehicle(vehicleids.get(position));
            }
        });
    }

    public void getVehicleList() {
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }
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
        Cursor c;
        if (userType.equals("Team Lead") || userType.equals("User")) {
            c = offlinedb.getActiveVehicleListforuser(companyid, idnumber, roleid);
        } else {
            c = offlinedb.getActiveVehicleList(companyid);
        }
        String cdate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        while (c.moveToNext()) {
            String useridtimestamp = c.getString(c.getColumnIndex("userid_timestamp"));
            String mysqlid = c.getString(c.getColumnIndex("mysql_id"));
            if (offlinedb.vehiclestatus(useridtimestamp, mysqlid, cdate).equals("0")) {
                vehicleids.add(mysqlid != null ? mysqlid : useridtimestamp);
                String name = "";
                for (String column : new String[]{"regno", "make", "model"}) {
                    if (c.getString(c.getColumnIndex(column)) != null) {
                        name = (name + " " + c.getString(c.getColumnIndex(column))).trim();
                    }
                }
                names.add(name);
            }
        }
        c.close();
        vehiclelistview.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnerlist_name, names));
    }

    /** Sets the card's vehicle, naming the card by its server id when it has one. */
    public void assignVehicle(String vehicleid) {
        ContentValues cv = new ContentValues();
        cv.put("vehicleid", vehicleid);
        boolean result;
        if (getIntent().getStringExtra("jobcardid") != null) {
            result = offlinedb.updateJobcardtbl(cv, getIntent().getStringExtra("jobcardid"), "mysql_id");
        } else {
            result = offlinedb.updateJobcardtbl(cv, getIntent().getStringExtra("timestamp"), "userid_timestamp");
        }
        if (result) {
            showdialogandfinish("Asset Impi", "Job Card updated successfully");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
    }
}
