/*
 * Fills the barcode field from a scan and saves it with the typed ID number and name as one row.
 * The scan button starts ScanActivity for a result under SCAN_RICA, and onActivityResult copies
 * that result's "barcode" extra into the field, which can also be typed into by hand. save(),
 * called from the form's save item, stops at the first empty required field. Otherwise it adds the
 * three trimmed values to the row that newRow starts and inserts it into tbl_rica. On success, the
 * dialog's Ok closes the screen.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.ScanActivity;

/**
 * Records a RICA verification in tbl_rica: a scanned code (scan1, from the project's scan screen
 * as BarcodeModuleActivity scans) with the ID number and name of its owner. BarcodeModuleActivity's
 * Verify RICA button opens it, with no extras, for a signed-in user. Service_SyncWithWebDB sends
 * the row (flagUpdate 1).
 */
public class VerifyRicaActivity extends VehicleRecordActivity {

    /**
     * This code differs from PHOTO (7), so the base class's photo handling, reached through super,
     * leaves scan results alone.
     */
    static final int SCAN_RICA = 30;
    EditText txtbarcode, txtidnumber, txtname;
    Button btnscan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_verify_rica);
        txtbarcode = findViewById(R.id.txtbarcode);
        txtidnumber = findViewById(R.id.txtidnumber);
        txtname = findViewById(R.id.txtname);
        btnscan = findViewById(R.id.btnscan);
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(VerifyRicaActivity.this, ScanActivity.class), SCAN_RICA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or one without a "barcode" extra leaves the field as it was; resultCode
        // is not checked, so any result that carries the extra fills the field.
        if (requestCode == SCAN_RICA && data != null && data.getExtras() != null
                && data.getExtras().getString("barcode") != null) {
            txtbarcode.setText(data.getExtras().getString("barcode"));
        }
    }

    public void save() {
        // Only barcode and ID number are required, checked in that order; the name may stay empty,
        // and a field of only spaces counts as empty after trim.
        if (txtbarcode.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please scan the Barcode", false);
            return;
        } else if (txtidnumber.getText().toString().trim().equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter ID Number", false);
            return;
        }
        ContentValues cv = user.newRow("created_by_type", gps);
        cv.put("scan1", txtbarcode.getText().toString().trim());
        cv.put("idnumber", txtidnumber.getText().toString().trim());
        cv.put("name", txtname.getText().toString().trim());
        if (offlinedb.insertintotable("tbl_rica", cv)) {
            VehicleRecords.showdialogokmessage(this, "RICA saved successfully", true);
        } else {
            VehicleRecords.showdialogokmessage(this, "Failed to save RICA", false);
        }
    }
}
