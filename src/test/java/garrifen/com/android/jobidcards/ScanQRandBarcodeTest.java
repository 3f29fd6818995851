/*
 * Drives ScanQRandBarcode under Robolectric: a code typed into the barcode field must appear in
 * the result view, without its surrounding spaces, once the scan button is clicked.
 */
package garrifen.com.android.jobidcards;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A job ID card code read on ScanQRandBarcode is shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRandBarcodeTest {

	@Test
	public void codeReadIsShown() {
		ScanQRandBarcode scan = Robolectric.buildActivity(ScanQRandBarcode.class).setup().get();
		((EditText) scan.findViewById(R.id.txtbarcode)).setText(" 8001015009087 ");
		scan.findViewById(R.id.btnscan).performClick();
		assertEquals("8001015009087", ((TextView) scan.findViewById(R.id.txtresult)).getText().toString());
	}
}
