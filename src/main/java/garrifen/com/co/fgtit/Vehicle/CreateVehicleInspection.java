package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import garrifen.com.R;

/**
 * Records an inspection of one vehicle in tbl_vehicleinspection. ChooseVehicleActivity opens it
 * in its "chooseflag" mode (VehicleModuleActivity's inspection button) with the chosen vehicle's
 * "vehicleid" (mysql_id, else userid_timestamp). The inspection keeps what
 * VehicleInspectionDetailActivity shows of it: the odometer reading and photos of the licence
 * disk, the driver's licence, the odometer and the five wheels (tap a picture to take it), as
 * Base64 without line breaks, "" for a photo not taken; and a description, in the column "desc",
 * which has to be named quoted. lastinspectiondate is the day it is made; the creator's role goes
 * in usertype, as the inspection list reads it. Saved with flagUpdate 1 for Service_SyncWithWebDB.
 */
public class CreateVehicleInspection extends VehicleRecordActivity {

    /** The photo columns, taken with request codes 1 to 8 by the pictures of the same index. */
    static final String[] PHOTO_COLUMNS = {"licensediskimage", "driverlicenseimage", "odometerimage",
            "wheel1", "wheel2", "wheel3", "wheel4", "wheel5"};
    static final int[] PHOTO_VIEWS = {R.id.imglicensedisk, R.id.imgdriverlicense, R.id.imgodometer,
            R.id.imgwheel1, R.id.imgwheel2, R.id.imgwheel3, R.id.imgwheel4, R.id.imgwheel5};
    String vehicleid;
    EditText txtodometer, txtdescription;
    ImageView[] images = new ImageView[PHOTO_VIEWS.length];
    String[] photos = new String[PHOTO_VIEWS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_create_vehicle_inspection);
        vehicleid = getIntent().getStringExtra("vehicleid");
        txtodometer = findViewById(R.id.txtodometer);
        txtdescription = findViewById(R.id.txtdescription);
        for (int i = 0; i < PHOTO_VIEWS.length; i++) {
            photos[i] = "";
            images[i] = findViewById(PHOTO_VIEWS[i]);
            final int requestCode = i + 1;
            images[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VehicleRecords.takePhoto(CreateVehicleInspection.this, requestCode);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode >= 1 && requestCode <= PHOTO_VIEWS.length) {
            String photo = VehicleRecords.photo(data, images[requestCode - 1]);
            if (photo != null) {
                photos[requestCode - 1] = photo;
            }
        }
    }

    public void save() {
        if (txtodometer.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Odometer reading", false);
            return;
        }
        ContentValues cv = user.newRow("usertype", gps);
        cv.put("vehicleid", vehicleid);
        cv.put("odometer", txtodometer.getText().toString().trim());
        cv.put("`desc`", txtdescription.getText().toString().trim());
        cv.put("lastinspectiondate", VehicleRecords.now().split(" ")[0]);
        for (int i = 0; i < PHOTO_COLUMNS.length; i++) {
            cv.put(PHOTO_COLUMNS[i], photos[i]);
        }
        if (offlinedb.insertintotable("tbl_vehicleinspection", cv)) {
            VehicleRecords.showdialogokmessage(this, "Vehicle Inspection saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Vehicle Inspection", false);
        }
    }
}
