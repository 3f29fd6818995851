package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import garrifen.com.R;

/**
 * Reports an issue with one vehicle in tbl_vehicleissue: the issue, its description and a photo
 * (picture1; tap the picture to take it). ChooseVehicleActivity opens it in its "issue" mode
 * (VehicleModuleActivity's issue button) with the chosen vehicle's "vehicleid" (mysql_id, else
 * userid_timestamp). The row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class VehicleIssueActivity extends VehicleRecordActivity {

    String vehicleid;
    EditText txtissue, txtissuedesc;
    ImageView imgphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_vehicle_issue);
        vehicleid = getIntent().getStringExtra("vehicleid");
        txtissue = findViewById(R.id.txtissue);
        txtissuedesc = findViewById(R.id.txtissuedesc);
        imgphoto = findViewById(R.id.imgphoto);
        photoOnTap(imgphoto);
    }

    public void save() {
        if (txtissue.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Issue", false);
            return;
        }
        ContentValues cv = user.newRow("created_by_type", gps);
        cv.put("vehicleid", vehicleid);
        cv.put("issue", txtissue.getText().toString().trim());
        cv.put("issuedesc", txtissuedesc.getText().toString().trim());
        cv.put("picture1", photo);
        if (offlinedb.insertintotable("tbl_vehicleissue", cv)) {
            VehicleRecords.showdialogokmessage(this, "Vehicle Issue saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Vehicle Issue", false);
        }
    }
}
