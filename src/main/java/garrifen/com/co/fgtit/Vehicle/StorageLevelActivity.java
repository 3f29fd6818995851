package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;

/**
 * Records a level check of one fuel storage tank in tbl_storagelevel: the level and the amount it
 * holds. ManageFuelStorageActivity opens it when started with "storagelevel" (VehicleModuleActivity's
 * storage level button), with the tapped tank's "id" (its mysql_id, else its userid_timestamp),
 * kept as the row's tankid. The row is sent by Service_SyncWithWebDB (flagUpdate 1).
 */
public class StorageLevelActivity extends VehicleRecordActivity {

    String tankid;
    TextView txttankname;
    EditText txtlevel, txtamount;

    protected int layout() {
        return R.layout.activity_storage_level;
    }

    protected String table() {
        return "tbl_storagelevel";
    }

    protected String label() {
        return "Storage level";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(layout());
        tankid = getIntent().getStringExtra("id");
        txttankname = findViewById(R.id.txttankname);
        txtlevel = findViewById(R.id.txtlevel);
        txtamount = findViewById(R.id.txtamount);
        // The tank is named as ManageFuelStorageActivity lists it.
        Cursor c = offlinedb.getStorageTankList(user.companyid);
        while (c.moveToNext()) {
            if (tankid != null && (tankid.equals(c.getString(c.getColumnIndex("mysql_id")))
                    || tankid.equals(c.getString(c.getColumnIndex("userid_timestamp"))))) {
                txttankname.setText(c.getString(c.getColumnIndex("tankname")));
            }
        }
        c.close();
    }

    /** Level and amount are both needed. */
    public boolean validate() {
        if (txtlevel.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Level", false);
            return false;
        } else if (txtamount.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Amount", false);
            return false;
        }
        return true;
    }

    protected void putValues(ContentValues cv) {
        cv.put("tankid", tankid);
        cv.put("level", txtlevel.getText().toString().trim());
        cv.put("amount", txtamount.getText().toString().trim());
    }

    public void save() {
        if (validate()) {
            ContentValues cv = user.newRow("created_by_type", gps);
            putValues(cv);
            if (offlinedb.insertintotable(table(), cv)) {
                VehicleRecords.showdialogokmessage(this, label() + " saved successfully", true);
            } else {
                VehicleRecords.showdialogokmessage(this, "Failed to save " + label(), false);
            }
        }
    }
}
