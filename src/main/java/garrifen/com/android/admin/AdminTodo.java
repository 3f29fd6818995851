/*
 * Shows the administrator's landing screen with buttons that open the clock-ins map, timesheet,
 * enrollment, enrollment demo and the admin menu. onCreate wires each button to start its screen,
 * and onResume replaces the action bar icon and title with a company logo stored in the local
 * database. Result codes 0 and 1 arriving in onActivityResult are passed on to this screen's
 * caller before it closes.
 */
package garrifen.com.android.admin;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.EnrollDemo;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

public class AdminTodo extends Activity {
	Button btnlogin;
	Button btnclockinonmap;
	Button btntimesheet;
	Button btnmanagerenroll;
	Button enrolldemo;
	Button btnmanagerAdmin;
	String idnumber;
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	 String userpass;

	GPSTracker gps;
	 TodoDBClass tododb;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admintodo);
		ActionBar ab = getActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);

		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		btnclockinonmap =findViewById(R.id.button1);
		btntimesheet =findViewById(R.id.button2);
		btnmanagerenroll =findViewById(R.id.button3);
		// The button with id btn_XMLRefreash is the one that opens AdminMenu.
		btnmanagerAdmin =findViewById(R.id.btn_XMLRefreash);
		enrolldemo =findViewById(R.id.button5);
		// Same uerid preferences that AdminMenu reads, but here the userid key is loaded rather
		// than managerid.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);

		// Must be created in onCreate because onResume, which follows, calls setIcon and queries
		// this database.
		tododb=new TodoDBClass(AdminTodo.this);

		btntimesheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent it = new Intent(AdminTodo.this, Admintimesheet.class);
				startActivity(it);

			}
		});
		enrolldemo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent it = new Intent(AdminTodo.this, EnrollDemo.class);
				startActivity(it);

			}
		});

		btnmanagerenroll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AdminTodo.this, adminenroll.class);
				startActivity(it);

			}
		});

		btnmanagerAdmin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AdminTodo.this, AdminMenu.class);
				startActivity(it);

			}
		});
		
		
		btnclockinonmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent it = new Intent(AdminTodo.this, AdminClockinsonMap.class);
				startActivity(it);

			}
		});


		
	}

	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	/**
	 * Same lookup as in AdminMenu: a found logo other than empty or N/A is Base64-decoded and
	 * shown with the company name as title when that name is non-empty, and no matching row
	 * restores the blank title and left icon.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString(
				"appComapnyName", null);
		// quotes in the company name are doubled so they stay inside the SQL literal
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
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
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			if (iconname != null && !iconname.equals("")) {
				getActionBar().setTitle(iconname);
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
			// Both home and the return menu item just close the screen without setting a result.
			case android.R.id.home:
				finish();
				break;
			case R.id.action_reture:
				finish();
				break;

			default:

				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result codes 0 and 1 are forwarded to this screen's own caller, closing it; any
		// other code leaves the screen open, and requestCode is not checked.
		switch (resultCode) {
			case 0:
				setResult(0);
				finish();
				break;
			case 1:
				setResult(1);
				finish();
				break;
		}
	}

}
