/*
 * Covers two ways into buying credits. BuyCredit, with an amount entered and buy tapped, must
 * refuse the purchase in a dialog and stay open. BuyCreditForm, opened with "For" set to "View",
 * must hide its buy button and say that pricing is unavailable.
 */
package garrifen.com.android.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Credits are bought only through the billing service, which takes no payment here. */
@RunWith(RobolectricTestRunner.class)
public class BuyCreditTest {

	@Test
	public void anUnpaidPurchaseBuysNothing() {
		// The current company name is set before the activity is built, so it is in place when the
		// activity is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit()
				.putString("currentcompanyname", "Acme").commit();
		BuyCredit buy = Robolectric.buildActivity(BuyCredit.class).setup().get();
		((EditText) buy.findViewById(R.id.txtcredits)).setText("100");
		buy.findViewById(R.id.btnbuy).performClick();

		assertEquals("The payment was not completed, no credits were bought",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Not finishing means the refused purchase leaves the user on the screen, free to try
		// again.
		assertFalse(buy.isFinishing());
	}

	@Test
	public void viewPricingOffersNoPurchase() {
		Intent view = new Intent(RuntimeEnvironment.getApplication(), BuyCreditForm.class).putExtra("For", "View");
		BuyCreditForm form = Robolectric.buildActivity(BuyCreditForm.class, view).setup().get();
		assertEquals(View.GONE, form.findViewById(R.id.btnbuy).getVisibility());
		assertEquals("Pricing is not available", ((TextView) form.findViewById(R.id.txtpricing)).getText().toString());
	}
}
