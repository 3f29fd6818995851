package garrifen.com.android.Barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;

/**
 * "Barcode and tags" of Manage Admin (ManageAdminActivity's btnbarcodeandtags opens it, and
 * Mainlogin after a login asked for from it): opens the lists that keep the tags and coded items
 * which the Barcode module scans, ManagePatrolTagActivity, ManageStockTagActivity and
 * ManageEquipmentActivity, which no other screen opens. Asset tags have their own Manage Admin
 * button. The callers put no extras and read no result back.
 */
public class BarcodeActivity extends BackIconActivity {

	Button btnpatroltags, btnstocktags, btnequipment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_barcode);

		btnpatroltags = findViewById(R.id.btnpatroltags);
		btnstocktags = findViewById(R.id.btnstocktags);
		btnequipment = findViewById(R.id.btnequipment);

		btnpatroltags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BarcodeActivity.this, ManagePatrolTagActivity.class));
			}
		});
		btnstocktags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BarcodeActivity.this, ManageStockTagActivity.class));
			}
		});
		btnequipment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BarcodeActivity.this, ManageEquipmentActivity.class));
			}
		});
	}
}
