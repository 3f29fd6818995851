package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

/**
 * Records a fuel fill-up of one vehicle in tbl_vehiclefillup: the litres, the odometer reading and
 * a photo (picture1; tap the picture to take it). ChooseVehicleActivity opens it in its "fillup"
 * mode (ManageFuelStorageActivity's "Fill up Vehicle" choice) with the chosen vehicle's
 * "vehicleid" (mysql_id, else userid_timestamp), its "driver" and "drivertype", kept with the
 * fill-up, and the module the flow started from as "activity", which this screen has no use for:
 * saving returns to the screen before. The row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class VehicleFillUpActivity extends Activity {

    static final int FILLUP_PHOTO = 7;
    OfflineDBClass offlinedb;
    GPSTracker gps;
    VehicleRecords user;
    String vehicleid;
    String picture1 = "";
    EditText txtlitres, txtodometer;
    ImageView imgphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_fill_up);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        offlinedb = new OfflineDBClass(this);
        gps = new GPSTracker(this);
        user = new VehicleRecords(this, offlinedb);
        vehicleid = getIntent().getStringExtra("vehicleid");
        txtlitres = (EditText) findViewById(R.id.txtlitres);
        txtodometer = (EditText) findViewById(R.id.txtodometer);
        imgphoto = (ImageView) findViewById(R.id.imgphoto);
        imgphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleRecords.takePhoto(VehicleFillUpActivity.this, FILLUP_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILLUP_PHOTO && resultCode == RESULT_OK) {
            String photo = VehicleRecords.photo(data, imgphoto);
            if (photo != null) {
                picture1 = photo;
            }
        }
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
        cv.put("picture1", picture1);
        if (offlinedb.insertintotable("tbl_vehiclefillup", cv)) {
            VehicleRecords.showdialogokmessage(this, "Vehicle Fill Up saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Vehicle Fill Up", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
    }
}
