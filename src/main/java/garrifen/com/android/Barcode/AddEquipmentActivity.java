package garrifen.com.android.Barcode;

import garrifen.com.R;

import java.util.Arrays;
import java.util.List;

/**
 * Add/edit screen for one item of tbl_equipment: AddAssetTagActivity over the equipment table,
 * with the temperature, level and amount that only equipment keeps (readings, so an "update" may
 * change them too). ManageEquipmentActivity opens it to add, or with "id" and "useridtimestamp"
 * to edit; BarcodeModuleActivity after an equipment scan (with "barcode"), from its scan menu
 * (with "update") and for a new barcode ("newbarcode"). Its type is "Equipment"; a deletion goes
 * to the sync as "equipment".
 */
public class AddEquipmentActivity extends AddAssetTagActivity {

    @Override
    protected int layout() {
        return R.layout.activity_add_equipment;
    }

    @Override
    protected String table() {
        return "tbl_equipment";
    }

    @Override
    protected String tagType() {
        return "Equipment";
    }

    @Override
    protected String deletedType() {
        return "equipment";
    }

    @Override
    protected String label() {
        return "Equipment";
    }

    @Override
    protected String[] columns() {
        return new String[]{"scan1", "assetname", "make", "model", "description", "status", "comment",
                "temprature", "level", "amount"};
    }

    @Override
    protected int[] views() {
        return new int[]{R.id.txtbarcode, R.id.txtname, R.id.txtmake, R.id.txtmodel, R.id.txtdescription,
                R.id.txtstatus, R.id.txtcomment, R.id.txttemperature, R.id.txtlevel, R.id.txtamount};
    }

    @Override
    protected List<String> stateColumns() {
        return Arrays.asList("status", "comment", "temprature", "level", "amount");
    }
}
