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
 * Reports an issue with one vehicle in tbl_vehicleissue: the issue, its description and a photo
 * (picture1; tap the picture to take it). ChooseVehicleActivity opens it in its "issue" mode
 * (VehicleModuleActivity's issue button) with the chosen vehicle's "vehicleid" (mysql_id, else
 * userid_timestamp). The first commit shows nothing more of this screen than that and the
 * table's columns. The row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class VehicleIssueActivity extends Activity {

    static final int ISSUE_PHOTO = 7;
    OfflineDBClass offlinedb;
    GPSTracker gps;
    VehicleRecords user;
    String vehicleid;
    String picture1 = "";
    EditText txtissue, txtissuedesc;
    ImageView imgphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_issue);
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
        txtissue = (EditText) findViewById(R.id.txtissue);
        txtissuedesc = (EditText) findViewById(R.id.txtissuedesc);
        imgphoto = (ImageView) findViewById(R.id.imgphoto);
        imgphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleRecords.takePhoto(VehicleIssueActivity.this, ISSUE_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ISSUE_PHOTO && resultCode == RESULT_OK) {
            String photo = VehicleRecords.photo(data, imgphoto);
            if (photo != null) {
                picture1 = photo;
            }
        }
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
        cv.put("picture1", picture1);
        if (offlinedb.insertintotable("tbl_vehicleissue", cv)) {
            VehicleRecords.showdialogokmessage(this, "Vehicle Issue saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save Vehicle Issue", false);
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
