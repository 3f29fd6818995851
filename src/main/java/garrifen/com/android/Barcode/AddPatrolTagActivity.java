package garrifen.com.android.Barcode;

import garrifen.com.R;

import java.util.Arrays;
import java.util.List;

/**
 * Add/edit screen for one patrol tag of tbl_patroltags (its barcode, name, description, site and
 * supplier, the fields that BarcodeModuleActivity hands on to PatrolScanActivity):
 * AddAssetTagActivity over the patrol table. ManagePatrolTagActivity opens it to add, or with
 * "id" and "useridtimestamp" to edit; BarcodeModuleActivity from its scan menu (with "update") and
 * for a new barcode ("newbarcode"). Its type is "Patrol"; a deletion goes to the sync as
 * "patroltag".
 */
public class AddPatrolTagActivity extends AddAssetTagActivity {

    @Override
    protected int layout() {
        return R.layout.activity_add_patrol_tag;
    }

    @Override
    protected String table() {
        return "tbl_patroltags";
    }

    @Override
    protected String tagType() {
        return "Patrol";
    }

    @Override
    protected String deletedType() {
        return "patroltag";
    }

    @Override
    protected String label() {
        return "Patrol Tag";
    }

    @Override
    protected String[] columns() {
        return new String[]{"scan1", "patroltagname", "description"};
    }

    @Override
    protected int[] views() {
        return new int[]{R.id.txtbarcode, R.id.txtname, R.id.txtdescription};
    }

    @Override
    protected List<String> stateColumns() {
        return Arrays.asList("description");
    }
}
