/*
 * Reads the user id and current company from shared preferences, shows the company and the prices
 * CreditBilling lists, and on Buy checks the company and the typed count before asking
 * CreditBilling to purchase. Only an answer equal to CreditBilling.PAID leads to the success
 * dialog, whose Ok closes the screen; each failed check shows an Ok dialog and leaves the form
 * open.
 */
package garrifen.com.android.credit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.billing.CreditBilling;

import java.util.List;

/**
 * Buys credits for the current company through the billing service (CreditBilling): "Buy Credits"
 * of the manager and admin menus. With the "For" extra "View" ("View Pricing") it only shows the
 * prices the service lists. It holds the prices, the number of credits and Buy. The service's
 * stand-in lists no prices and answers every purchase unpaid, so nothing is bought.
 */
public class BuyCreditForm extends Activity {

	TextView txtcompany, txtpricing;
	EditText txtcredits;
	Button btnbuy, btncancel;
	String idnumber, currentcompanyname;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_credit_form);
		setTitle("Buy Credit");

		// Both values are read once, at creation; a null company shows as "No company assigned"
		// here and stops buy() at its first check.
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		idnumber = prefs.getString("userid", null);
		SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		txtcompany = findViewById(R.id.txtcompany);
		txtpricing = findViewById(R.id.txtpricing);
		txtcredits = findViewById(R.id.txtcredits);
		btnbuy = findViewById(R.id.btnbuy);
		btncancel = findViewById(R.id.btncancel);

		txtcompany.setText(currentcompanyname == null ? "No company assigned" : currentcompanyname);
		List<String> prices = CreditBilling.getInstance().prices();
		// Each listed price goes on its own line, and an empty list shows the fallback text
		// instead.
		txtpricing.setText(prices.isEmpty() ? "Pricing is not available" : TextUtils.join("\n", prices));

		// View mode hides the credit field and Buy, so buy() cannot be reached, while Cancel still
		// closes the screen.
		if ("View".equals(getIntent().getStringExtra("For"))) {
			setTitle("Pricing");
			txtcredits.setVisibility(View.GONE);
			btnbuy.setVisibility(View.GONE);
		}
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnbuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	/**
	 * Checks run in order (company, parse, positive count), and the purchase is asked for only
	 * when all three pass.
	 */
	void buy() {
		if (currentcompanyname == null || currentcompanyname.equals("")) {
			showdialogokmessage("Cloud Shaka", "No company assigned");
			return;
		}
		int credits;
		try {
			// The text is trimmed first, so " 5 " gives 5; empty text, "2.5" or a value past the
			// int range throws and shows the prompt.
			credits = Integer.parseInt(txtcredits.getText().toString().trim());
		} catch (NumberFormatException e) {
			showdialogokmessage("Cloud Shaka", "Please enter the number of credits");
			return;
		}
		// Zero and negatives such as "-3" parse without error, so they are stopped here before any
		// purchase.
		if (credits <= 0) {
			showdialogokmessage("Cloud Shaka", "Credits can not be zero");
			return;
		}
		String answer = CreditBilling.getInstance().purchase(currentcompanyname, idnumber, credits);
		// The constant is on the left, so a null answer also counts as unpaid.
		if (!CreditBilling.PAID.equals(answer)) {
			showdialogokmessage("Cloud Shaka", "The payment was not completed, no credits were bought");
			return;
		}
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle("Cloud Shaka");
		aa.setMessage(credits + " credits bought for " + currentcompanyname);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Only this success path closes the activity.
				finish();
			}
		});
		aa.show();
	}

	/**
	 * Dismissing this dialog keeps the activity open, so the user can correct the input and try
	 * again.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}
}
