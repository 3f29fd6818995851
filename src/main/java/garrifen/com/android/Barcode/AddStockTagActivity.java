package garrifen.com.android.Barcode;

import garrifen.com.R;

/**
 * Add/edit screen for one stock tag of tbl_stocktags: AddAssetTagActivity over the stock table,
 * with the order, delivery and invoice numbers that only stock tags keep. ManageStockTagActivity
 * opens it to add, or with "id" and "useridtimestamp" to edit; BarcodeModuleActivity's scan menu
 * with "update", and its "New Barcode" choice "Stock" with "newbarcode". Its type is "Stock" (a
 * scanned barcode of any type that BarcodeModuleActivity does not name opens this screen) and a
 * deletion goes to the sync as "stocktag".
 */
public class AddStockTagActivity extends AddAssetTagActivity {

    @Override
    protected int layout() {
        return R.layout.activity_add_stock_tag;
    }

    @Override
    protected String table() {
        return "tbl_stocktags";
    }

    @Override
    protected String tagType() {
        return "Stock";
    }

    @Override
    protected String deletedType() {
        return "stocktag";
    }

    @Override
    protected String label() {
        return "Stock Tag";
    }

    @Override
    protected String[] columns() {
        return new String[]{"scan1", "assetname", "make", "model", "description", "status", "comment",
                "ordernumber", "deliverynumber", "invoicenumber"};
    }

    @Override
    protected int[] views() {
        return new int[]{R.id.txtbarcode, R.id.txtname, R.id.txtmake, R.id.txtmodel, R.id.txtdescription,
                R.id.txtstatus, R.id.txtcomment, R.id.txtordernumber, R.id.txtdeliverynumber, R.id.txtinvoicenumber};
    }
}
