package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import garrifen.com.R;

/**
 * Clocks a vehicle in or out for the signed-in user. VehicleList (and StartedJobCardList, after a
 * started job card was chosen or skipped) opens it with "vehicleid" (mysql_id, else
 * userid_timestamp; "col" names which), "status" IN or OUT, the "jobcardid" the vehicle is used
 * for ("" when skipped), the vehicle's "driver" and "drivertype", and "backactivity", the module
 * the flow began in, which this screen has no use for: saving returns to the screen before, so
 * VehicleList's Swap (clock out here, back to the list to clock in) carries on there.
 * The clock is a tbl_sessioninfo row of clock_type "6" (the type VehicleList gives a skipped
 * vehicle step) with the vehicle, status, day and time, place, odometer reading and photo: the row
 * that getVehicleusestatus, getVehicleoutstatus and isVehivleinout read back. Its user is the one
 * VehicleList compares with (managerid, else userid). Sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class VehicleClockActivity extends VehicleRecordActivity {

    String userid, status;
    TextView txtstatus;
    EditText txtodometer;
    ImageView imgodometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_vehicle_clock);
        SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        userid = prefuser.getString("managerid", null);
        if (userid == null || userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }
        status = getIntent().getStringExtra("status");
        txtstatus = findViewById(R.id.txtstatus);
        txtodometer = findViewById(R.id.txtodometer);
        imgodometer = findViewById(R.id.imgodometer);
        txtstatus.setText("Vehicle " + offlinedb.getRegistrationNo(getIntent().getStringExtra("vehicleid"))
                + ("OUT".equals(status) ? " clock out" : " clock in"));
        photoOnTap(imgodometer);
    }

    public void save() {
        if (txtodometer.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Odometer reading", false);
            return;
        }
        String strDate = VehicleRecords.now();
        String[] aar = strDate.split(" ");
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("statusdate", aar[0]);
        cv.put("statustime", aar[1]);
        cv.put("status", status);
        cv.put("vehicleid", getIntent().getStringExtra("vehicleid"));
        cv.put("jobcardid", getIntent().getStringExtra("jobcardid") == null ? "" : getIntent().getStringExtra("jobcardid"));
        cv.put("latitude", String.valueOf(gps.getLatitude()));
        cv.put("longiude", String.valueOf(gps.getLongitude()));
        cv.put("company_id", user.companyid);
        cv.put("odometerimg", photo);
        cv.put("odometer", txtodometer.getText().toString().trim());
        cv.put("manager_id", userid);
        cv.put("type", "");
        cv.put("model", "");
        cv.put("imei", "");
        cv.put("clock_type", "6");
        cv.put("created_by", userid);
        cv.put("created_by_type", user.roleid);
        cv.put("driver", getIntent().getStringExtra("driver"));
        cv.put("drivertype", getIntent().getStringExtra("drivertype"));
        cv.put("sqlite_modified_date", strDate);
        cv.put("skippedentry", "0");
        cv.put("flagUpdate", 1);
        if (offlinedb.insertintotable("tbl_sessioninfo", cv)) {
            VehicleRecords.showdialogokmessage(this, "OUT".equals(status) ? "Vehicle clocked out successfully"
                    : "Vehicle clocked in successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to clock the vehicle", false);
        }
    }
}
