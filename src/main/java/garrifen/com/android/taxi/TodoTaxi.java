/*
 * Gates three taxi features behind a stored login and brands the action bar with the saved
 * company's logo. Each of the three wired buttons checks the password held in the local database.
 * An empty one opens Mainlogin with an "activity" extra chosen per button, and anything else opens
 * the feature screen directly. On every resume, setIcon looks up the company name saved in shared
 * preferences, reads that company's Base64 logo from a local table, and shows it with the name in
 * the action bar.
 */
package garrifen.com.android.taxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;

public class TodoTaxi extends Activity {
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	Button btnlistoftaxi, btnmanageyurtaxi, btnbooktaxi, btnbooktransport,
			btnsearchtaxi, btnavailable, btnunavailable;
	String idnumber;
	TodoDBClass tododb;
	ConnectionDetector cd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todotaxi);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// Null when no user id has been saved under "userid" in the "uerid" preferences file.
		idnumber = prefuser.getString("userid", null);

		btnlistoftaxi = findViewById(R.id.btnlistoftaxi);
		btnmanageyurtaxi = findViewById(R.id.btnmanageyurtaxi);
		btnbooktaxi = findViewById(R.id.btnbooktaxi);
		btnbooktransport = findViewById(R.id.btnbooktransport);
		btnsearchtaxi = findViewById(R.id.btnsearchtaxi);

		btnavailable = findViewById(R.id.btnavailable);
		btnunavailable = findViewById(R.id.btnunavailable);

		// Both availability buttons start hidden and get no click listeners in this class.
		btnavailable.setVisibility(View.GONE);
		btnunavailable.setVisibility(View.GONE);

		btnmanageyurtaxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty stored password counts as logged out, so the login screen opens, tagged
				// "manageyourtaxi", instead of ManageTaxi.
				if (tododb.getUserPassword().equals("")) {
					Intent it = new Intent(TodoTaxi.this, Mainlogin.class);
					it.putExtra("activity", "manageyourtaxi");
					startActivity(it);
				} else {
					Intent it = new Intent(TodoTaxi.this, ManageTaxi.class);
					startActivity(it);

				}

			}
		});
		btnsearchtaxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tododb.getUserPassword().equals("")) {
					Intent it = new Intent(TodoTaxi.this, Mainlogin.class);
					it.putExtra("activity", "searchTaxiOnMap");
					startActivity(it);
				} else {
					Intent it = new Intent(TodoTaxi.this, SearchTaxiOnMap.class);
					startActivity(it);
				}

			}
		});
		btnlistoftaxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tododb.getUserPassword().equals("")) {
					Intent it = new Intent(TodoTaxi.this, Mainlogin.class);
					// This button tags the login request with the generic "login" value rather
					// than a screen name.
					it.putExtra("activity", "login");
					startActivity(it);
				} else {
					Intent it = new Intent(TodoTaxi.this, ListOfTaxi.class);
					startActivity(it);
				}

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The action bar's up arrow, enabled in onCreate, behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a logo or company name changed elsewhere shows
		// up without recreating the activity.
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// escape single quotes so the name cannot break the SQL literal
		String cmpname = iconname == null ? null : iconname.replace("'", "''");
		// For a saved name such as "Joe's", the literal becomes 'Joe''s' and matches the stored
		// "Joe's".
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ cmpname + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {
				// Only the first matching row is used, and only its logo column is read.
				cr.moveToFirst();
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// "N/A" is treated like an empty logo. When a row exists but has no usable logo, the
		// action bar is left as it was.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);

			getActionBar().setIcon(d);

			if (iconname != null && !iconname.equals("")) {
				getActionBar().setTitle(iconname);
			}
		}
	}

}
