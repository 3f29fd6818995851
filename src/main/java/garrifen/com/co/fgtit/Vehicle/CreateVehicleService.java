package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.jobcard.jobcardModel;

import java.util.ArrayList;

/**
 * Records a service of one vehicle in tbl_vehicleservice: its date, time, odometer reading and
 * the job card it was done under (optional), the fields VehicleServicesActivity lists (with the
 * job card's name and number). VehicleServicesActivity's add item opens it with the "vehicleid"
 * it was itself opened with (ChooseVehicleActivity's "service" mode). The table keeps no
 * datetime; the row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class CreateVehicleService extends VehicleRecordActivity {

    String vehicleid;
    EditText txtdate, txttime, txtodometer;
    Spinner spinnerjobcard;
    ArrayList<jobcardModel> jobcardlist = new ArrayList<jobcardModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_create_vehicle_service);
        vehicleid = getIntent().getStringExtra("vehicleid");
        txtdate = findViewById(R.id.txtdate);
        txttime = findViewById(R.id.txttime);
        txtodometer = findViewById(R.id.txtodometer);
        spinnerjobcard = findViewById(R.id.spinnerjobcard);
        String[] now = VehicleRecords.now().split(" ");
        txtdate.setText(now[0]);
        txttime.setText(now[1]);
        getAllJobcardList();
    }

    /** The company's job cards, as VehicleToJobCardActivity offers them, after a "Select" entry. */
    public void getAllJobcardList() {
        String currentcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE)
                .getString("currentcompany", null);
        jobcardModel select = new jobcardModel();
        select.setTimestamp("");
        select.setJobcardid("");
        select.setJobcardname("Select Job Card");
        jobcardlist.add(select);
        Cursor c = offlinedb.getAllJobCardList(user.currentcompanyname, currentcompany, user.userType);
        if (c != null) {
            while (c.moveToNext()) {
                jobcardModel obj = new jobcardModel();
                obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
                obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
                obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
                jobcardlist.add(obj);
            }
            c.close();
        }
        spinnerjobcard.setAdapter(new SpinnerAdapter(this, R.layout.spinnerlist_name, jobcardlist));
    }

    public void save() {
        if (txtdate.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Date", false);
            return;
        } else if (txtodometer.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Odometer reading", false);
            return;
        }
        jobcardModel jobcard = jobcardlist.get(spinnerjobcard.getSelectedItemPosition());
        ContentValues cv = user.newRow("created_by_type", gps);
        cv.remove("datetime");
        cv.put("vehicleid", vehicleid);
        // A job card is named by its server id, else by its userid_timestamp, as the service list
        // looks it up.
        cv.put("jobcardid", jobcard.getJobcardid() != null ? jobcard.getJobcardid() : jobcard.getTimestamp());
        cv.put("date", txtdate.getText().toString().trim());
        cv.put("time", txttime.getText().toString().trim());
        cv.put("odometer", txtodometer.getText().toString().trim());
        if (offlinedb.insertintotable("tbl_vehicleservice", cv)) {
            VehicleRecords.showdialogokmessage(this, "Vehicle Service saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Vehicle Service", false);
        }
    }
}
