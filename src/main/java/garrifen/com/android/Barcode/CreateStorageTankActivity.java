package garrifen.com.android.Barcode;

import garrifen.com.R;

import java.util.Arrays;
import java.util.List;

/**
 * Add/edit screen for one fuel storage tank of tbl_storagetank: AddAssetTagActivity over the tank
 * table (its barcode, name, volume, make, model, description, site, supplier and comment; the
 * table keeps no company name). ManageFuelStorageActivity opens it to add, or with "id" and
 * "useridtimestamp" to edit when it was opened with neither "storagelevel" nor "fuelstorage";
 * BarcodeModuleActivity from its scan menu (with "update") and for a new barcode ("newbarcode").
 * Its type is "Fuel Storage", the name BarcodeModuleActivity gives it. The sync's deleted_data
 * names no tank type, so a tank is not deleted here.
 */
public class CreateStorageTankActivity extends AddAssetTagActivity {

    @Override
    protected int layout() {
        return R.layout.activity_create_storage_tank;
    }

    @Override
    protected String table() {
        return "tbl_storagetank";
    }

    @Override
    protected String tagType() {
        return "Fuel Storage";
    }

    @Override
    protected String deletedType() {
        return null;
    }

    @Override
    protected String label() {
        return "Storage Tank";
    }

    @Override
    protected boolean hasCompanyColumn() {
        return false;
    }

    @Override
    protected String[] columns() {
        return new String[]{"scan1", "tankname", "volume", "make", "model", "description", "comment"};
    }

    @Override
    protected int[] views() {
        return new int[]{R.id.txtbarcode, R.id.txtname, R.id.txtvolume, R.id.txtmake, R.id.txtmodel,
                R.id.txtdescription, R.id.txtcomment};
    }

    @Override
    protected List<String> stateColumns() {
        return Arrays.asList("comment");
    }
}
