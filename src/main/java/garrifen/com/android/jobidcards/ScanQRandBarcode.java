package garrifen.com.android.jobidcards;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;

/**
 * Reads a job ID card's PDF 417 barcode or QR code ("Scan Job ID Card" of ExapandableTodo opens it
 * for both, with no extras and no result read back) and shows the code read. The camera decoder
 * is a device that is not on the class path: the user types or
 * enters the code instead.
 */
public class ScanQRandBarcode extends BackIconActivity {

	EditText txtbarcode;
	Button btnscan;
	TextView txtresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_scan_qr_and_barcode);

		txtbarcode = findViewById(R.id.txtbarcode);
		btnscan = findViewById(R.id.btnscan);
		txtresult = findViewById(R.id.txtresult);

		btnscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtresult.setText(txtbarcode.getText().toString().trim());
			}
		});
	}
}
