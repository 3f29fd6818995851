package garrifen.com.android.printpdf;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.jobidcards.SearchuserJobId;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

public class PrintPdfTodo extends Activity {
	/**
	 * The "uerid" preferences hold "userid" and "type"; either read gives null when the key was
	 * never stored.
	 */
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	Button btnprintbizprofile, btnprintmycompanyprofile, btnprintuseprofile,btnprintjobcard,btnprintjobidcard;
	Button btnprintmyprofile;
	String userType;
	String idnumber;
	String userpass;
	String deviceinfo;
	String ismanager;
	GPSTracker gps;
	Button btnlogin;
	/**
	 * Used both in onCreate to read the password and in setIcon to query the company logo.
	 */
	TodoDBClass tododb;
	ConnectionDetector cd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printpdfstodo);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();

		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		btnprintbizprofile = findViewById(R.id.btnprintbizprofile);
		btnprintmycompanyprofile = findViewById(R.id.btnprintmycompanyprofile);
		btnprintuseprofile = findViewById(R.id.btnprintuseprofile);
		btnprintjobcard = findViewById(R.id.btnprintjobcard);
		btnprintmyprofile = findViewById(R.id.btnprintmyprofile);
		btnprintjobidcard = findViewById(R.id.btnprintjobidcard);
		
		tododb = new TodoDBClass(this);
		// The buttons check this value as read here; it is not read again on resume.
		userpass = tododb.getUserPassword();
		// This extra is consulted only when no user type is stored.
		ismanager = getIntent().getStringExtra("ismanager");
		// Without a stored user type, the "ismanager" extra decides which buttons show
		if (userType == null) {
			// A missing extra is handled like any value other than "manager": the two manager
			// buttons are hidden and the user buttons stay.
			if (ismanager == null) {
				btnprintmycompanyprofile.setVisibility(View.GONE);
				btnprintuseprofile.setVisibility(View.GONE);
			} else if (ismanager.equals("manager")) {
				btnprintbizprofile.setVisibility(View.GONE);
				btnprintjobcard.setVisibility(View.GONE);
				btnprintjobidcard.setVisibility(View.GONE);
				btnprintmyprofile.setVisibility(View.GONE);
			} else {
				btnprintmycompanyprofile.setVisibility(View.GONE);
				btnprintuseprofile.setVisibility(View.GONE);
			}
		} else if (userType.equals("User")) {
			btnprintmycompanyprofile.setVisibility(View.GONE);
			btnprintuseprofile.setVisibility(View.GONE);
		} else if (userType.equals("Manager")) {
			btnprintbizprofile.setVisibility(View.GONE);
			btnprintjobcard.setVisibility(View.GONE);
			btnprintjobidcard.setVisibility(View.GONE);
			btnprintmyprofile.setVisibility(View.GONE);
		} else if (userType.equals("Admin")) {
			
		}
		// The left drawable stands in for a back arrow, and taps on it reach onOptionsItemSelected
		// as android.R.id.home.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		btnprintbizprofile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// An empty stored password opens Mainlogin with "activity" set to "login" instead
				// of printing.
				if (userpass.equals("")) {
					Intent it = new Intent(PrintPdfTodo.this, Mainlogin.class);
					it.putExtra("activity", "login");
					startActivity(it);
				} else {
					// Comparing from the literal side makes a null userType fall through to the
					// else branch. An Admin first picks a manager, while others print their own
					// profile through JobIdCard.
					if ("Admin".equals(userType)) {
						Intent it = new Intent(PrintPdfTodo.this, SeletUserManager.class);
						it.putExtra("PdfFor","print_biz_profiles_manager");
						startActivity(it);
					}else{
					Intent it = new Intent(PrintPdfTodo.this, JobIdCard.class);
					it.putExtra("useridfrm", idnumber);
					it.putExtra("PdfFor", "print_biz_profiles");
					startActivity(it);
					}
				}
			}
		});

		// These two buttons skip the password check and are shown only to manager-side roles or
		// Admin.
		btnprintmycompanyprofile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent it = new Intent(PrintPdfTodo.this, SeletUserManager.class);
				it.putExtra("PdfFor", "my_company_user_profile");
				startActivity(it);
			}
		});

		btnprintuseprofile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent it = new Intent(PrintPdfTodo.this, SeletUserManager.class);
				it.putExtra("PdfFor", "user_profile_manager");
				startActivity(it);
			}
		});
		btnprintjobcard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (userpass.equals("")) {
					Intent it = new Intent(PrintPdfTodo.this, Mainlogin.class);
					it.putExtra("activity", "login");
					startActivity(it);
				} else {
					// The job card flow goes through SeletUserManager to choose a user, so no user
					// id is passed.
					Intent it = new Intent(PrintPdfTodo.this, SeletUserManager.class);
					it.putExtra("PdfFor", "job_card_user");
					startActivity(it);
				}
			}
		});
		btnprintmyprofile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (userpass.equals("")) {
					Intent it = new Intent(PrintPdfTodo.this, Mainlogin.class);
					it.putExtra("activity", "login");
					startActivity(it);
				} else {
					// The two branches differ only in the "PdfFor" value sent to JobIdCard.
					if ("Admin".equals(userType)) {
						Intent it = new Intent(PrintPdfTodo.this, JobIdCard.class);
						it.putExtra("useridfrm", idnumber);
						it.putExtra("PdfFor", "print_user_profiles_admin");
						startActivity(it);
					}else{
						Intent it = new Intent(PrintPdfTodo.this, JobIdCard.class);
						it.putExtra("useridfrm", idnumber);
						it.putExtra("PdfFor", "print_user_profiles");
						startActivity(it);
					}
				}
			}
		});
		btnprintjobidcard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// There is no password check here. An Admin searches for a user in
				// SearchuserJobId, and any other user prints their own card.
				if ("Admin".equals(userType)) {
				Intent it = new Intent(PrintPdfTodo.this, SearchuserJobId.class);
					it.putExtra("useridfrm", idnumber);
					it.putExtra("PdfFor", "job_id_card");
					startActivity(it);
				}else{
					Intent it = new Intent(PrintPdfTodo.this, JobIdCard.class);
					it.putExtra("useridfrm", idnumber);
					it.putExtra("PdfFor", "jobidcard");
					startActivity(it);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
	
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		// It runs on every resume, so a logo changed on another screen appears after returning.
		setIcon();
		super.onResume();
	}

	// Shows the stored company logo and name in the action bar, if any
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		// The company name stored under this key picks the logo row in the query below.
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// Single quotes are doubled so the name stays one SQL string literal; for example, Joe's
		// becomes 'Joe''s'. A null name is turned into the text "null" by String.valueOf.
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ String.valueOf(iconname).replace("'", "''") + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				// Only the first matching row's logo is used; a null logo leaves icon as "".
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}
			} else {
				// With no matching company row, the title and icon go back to the plain back-arrow
				// look.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// The logo is stored as Base64 text of an image; empty text or "N/A" means there is no
		// logo, and the current icon is kept.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			// The title is replaced only when a logo was shown and the stored name is not empty.
			if (iconname != null && !iconname.equals("")) {
				getActionBar().setTitle(iconname);
			}
		}
	}
	public void showdialogokmessage(String title, String message) {

		AlertDialog.Builder aa = new AlertDialog.Builder(PrintPdfTodo.this);
		aa.setTitle(title);
		aa.setMessage(message);
		// The OK button only cancels the dialog; no other action follows.
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();

			}
		});
		aa.show();
	}
}
