package garrifen.com.cloud.workingintime.apk;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;

public class UserMenu1 extends ActionBarActivity {

	Button btntimein,btntimeout;
	TodoDBClass tododb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermenuone);

		ActionBar ab = getActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);

		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		tododb = new TodoDBClass(UserMenu1.this);

		btntimein = findViewById(R.id.button1);
		btntimein.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(UserMenu1.this,
						TImeInActivity1.class);

				startActivity(intent);
			}
		});

		btntimeout = findViewById(R.id.button2);
		btntimeout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(UserMenu1.this,
						TimeOutActivity1.class);

				startActivity(intent);
			}
		});

	}

	/**
	 * Runs on every return to this screen, so a changed company name or logo shows without
	 * recreating the activity.
	 */
	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany",
						Context.MODE_PRIVATE);
		prefapplogocompany.edit();
		// With no stored name this is null, and the concatenation below turns it into the text
		// null, so the query then looks for a company named null.
		String iconname = prefapplogocompany.getString(
				"appComapnyName", null);
		// single quotes are doubled so the company name cannot break the query
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ (iconname == null ? null : iconname.replace("'", "''")) + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {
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

		// An empty or N/A logo leaves the icon as set earlier. Otherwise the column holds Base64
		// image bytes, which are decoded into the icon, and the title is set only for a non-empty
		// company name.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);

			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);

			if (iconname != null && !iconname.equals("")){
			getActionBar().setTitle(iconname);
			}
		}
	}

	
}
