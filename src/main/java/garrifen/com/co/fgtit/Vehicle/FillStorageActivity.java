package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;

import garrifen.com.R;

/**
 * Records a fill-up of one fuel storage tank in tbl_fuelstorage: the amount put in, the level it
 * reaches and the registration number of the vehicle that delivered it. ManageFuelStorageActivity
 * opens it from the "Fill up Storage Tank" choice (when started with "fuelstorage") with the
 * tank's "id" (mysql_id, else userid_timestamp), kept as tankid, and "backactivity", which this
 * screen has no use for: saving returns to the tank list. StorageLevelActivity with one more
 * field.
 */
public class FillStorageActivity extends StorageLevelActivity {

    EditText txtvehicleregno;

    @Override
    protected int layout() {
        return R.layout.activity_fill_storage;
    }

    @Override
    protected String table() {
        return "tbl_fuelstorage";
    }

    @Override
    protected String label() {
        return "Storage tank fill up";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtvehicleregno = findViewById(R.id.txtvehicleregno);
    }

    @Override
    protected void putValues(ContentValues cv) {
        super.putValues(cv);
        cv.put("vehicleregno", txtvehicleregno.getText().toString().trim());
    }
}
