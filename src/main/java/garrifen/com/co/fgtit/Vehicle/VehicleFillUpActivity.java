package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import garrifen.com.R;

/**
 * Records a fuel fill-up of one vehicle in tbl_vehiclefillup: the litres, the odometer reading and
 * a photo (picture1; tap the picture to take it). ChooseVehicleActivity opens it in its "fillup"
 * mode (ManageFuelStorageActivity's "Fill up Vehicle" choice) with the chosen vehicle's
 * "vehicleid" (mysql_id, else userid_timestamp), its "driver" and "drivertype", kept with the
 * fill-up, and the module the flow started from as "activity", which this screen has no use for:
 * saving returns to the screen before. The row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class VehicleFillUpActivity extends VehicleRecordActivity {

    String vehicleid;
    EditText txtlitres, txtodometer;
    ImageView imgphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_vehicle_fill_up);
        vehicleid = getIntent().getStringExtra("vehicleid");
        txtlitres = findViewById(R.id.txtlitres);
        txtodometer = findViewById(R.id.txtodometer);
        imgphoto = findViewById(R.id.imgphoto);
        photoOnTap(imgphoto);
    }

    public void save() {
        if (txtlitres.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Litres", false);
            return;
        } else if (txtodometer.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Odometer reading", false);
            return;
        }
        ContentValues cv = user.newRow("created_by_type", gps);
        cv.put("vehicleid", vehicleid);
        cv.put("driver", getIntent().getStringExtra("driver"));
        cv.put("drivertype", getIntent().getStringExtra("drivertype"));
        cv.put("litres", txtlitres.getText().toString().trim());
        cv.put("odometer", txtodometer.getText().toString().trim());
        cv.put("picture1", photo);
        if (offlinedb.insertintotable("tbl_vehiclefillup", cv)) {
            VehicleRecords.showdialogokmessage(this, "Vehicle Fill Up saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Vehicle Fill Up", false);
        }
    }
}
