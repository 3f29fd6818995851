package garrifen.com.cloud.workingintime.apk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import garrifen.com.R;

/**
 * Reads one barcode or tag code for the screen that asked for it (BarcodeModuleActivity with its
 * request codes 25 to 29 and 33, QuickScanDetailsActivity and PatrolScanActivity with 26) and hands it
 * back in the "barcode" extra of the result, which those callers read. Leaving without a code
 * returns no data, which the callers ignore. The camera decoder of a scanner is a device that is
 * not on the class path: here the user types or enters the code (a keyboard-wedge scanner types
 * it too) and it goes back exactly as a scan would.
 */
public class ScanActivity extends BackIconActivity {

	EditText txtbarcode;
	Button btnscan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_scan);

		txtbarcode = findViewById(R.id.txtbarcode);
		btnscan = findViewById(R.id.btnscan);

		btnscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String barcode = txtbarcode.getText().toString().trim();
				if (barcode.equals("")) {
					AlertDialog.Builder aa = new AlertDialog.Builder(ScanActivity.this);
					aa.setTitle("Asset Impi");
					aa.setMessage("Please enter the barcode");
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					aa.show();
				} else {
					Intent data = new Intent();
					data.putExtra("barcode", barcode);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}
}
