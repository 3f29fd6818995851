package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;

import garrifen.com.R;

/**
 * Records the litres of fuel approved for one vehicle in tbl_vehicleapprovedlitres.
 * ChooseVehicleActivity opens it in its "approved" mode (VehicleModuleActivity's approved litres
 * button) with the chosen vehicle's "vehicleid" (mysql_id, else userid_timestamp). The first
 * commit shows nothing more of this screen than that and the table's columns (it keeps no place).
 * The row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class VehicleApprovedLitresActivity extends VehicleRecordActivity {

    String vehicleid;
    EditText txtapprovedlitres;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_vehicle_approved_litres);
        vehicleid = getIntent().getStringExtra("vehicleid");
        txtapprovedlitres = findViewById(R.id.txtapprovedlitres);
    }

    public void save() {
        if (txtapprovedlitres.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Approved Litres", false);
            return;
        }
        ContentValues cv = user.newRow("created_by_type", gps);
        cv.remove("lat");
        cv.remove("lng");
        cv.put("vehicleid", vehicleid);
        cv.put("approvedlitres", txtapprovedlitres.getText().toString().trim());
        if (offlinedb.insertintotable("tbl_vehicleapprovedlitres", cv)) {
            VehicleRecords.showdialogokmessage(this, "Approved Litres saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Approved Litres", false);
        }
    }
}
