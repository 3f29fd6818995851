package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android_serialport_api.AsyncFingerprint;
import garrifen.com.android_serialport_api.SerialPortManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Enrols a user of the current company, or changes one: the "idnumber" extra (ViewUser's rows,
 * a scanned Job ID Card) names the user to change; without it a new user is added, carrying the
 * "newbarcode" extra (a scanned, unknown barcode) as its barcode. The user is kept in the offline
 * database's tbl_user, where ViewUser lists it, and flagged for the sync to send. A fingerprint
 * can be taken with the built-in reader; the user is saved with or without it.
 */
public class EnrollActivity extends BackIconActivity {

	OfflineDBClass offlinedb;
	EditText txtidnumber, txtfname, txtlname, txtemail, txtmobile, txtstaffno, txtpassport;
	TextView txtfpstatus;
	Button btncapture, btnsave, btncancel;
	String idnumber, userid, currentcompanyname, newbarcode;
	/** The stored row's key (mysql_id, else userid_timestamp) when a user is changed. */
	String userkey;
	FingerCapture capture;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_enroll);

		offlinedb = new OfflineDBClass(this);
		SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		userid = prefuser.getString("userid", null);
		if (userid == null) {
			userid = prefuser.getString("managerid", null);
		}
		SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		txtidnumber = findViewById(R.id.txtidnumber);
		txtfname = findViewById(R.id.txtfname);
		txtlname = findViewById(R.id.txtlname);
		txtemail = findViewById(R.id.txtemail);
		txtmobile = findViewById(R.id.txtmobile);
		txtstaffno = findViewById(R.id.txtstaffno);
		txtpassport = findViewById(R.id.txtpassport);
		txtfpstatus = findViewById(R.id.txtfpstatus);
		btncapture = findViewById(R.id.btncapture);
		btnsave = findViewById(R.id.btnsave);
		btncancel = findViewById(R.id.btncancel);

		idnumber = getIntent().getStringExtra("idnumber");
		newbarcode = getIntent().getStringExtra("newbarcode");
		if (idnumber != null) {
			loadUser();
		}

		capture = new FingerCapture(txtfpstatus);
		btncapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture.press();
			}
		});
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Fills the form from the stored user; its ID number then stays as it is. */
	void loadUser() {
		Cursor c = offlinedb.getUserByIdNumber(idnumber, currentcompanyname);
		if (c.moveToFirst()) {
			String mysqlid = c.getString(c.getColumnIndex("mysql_id"));
			userkey = mysqlid != null && !mysqlid.equals("") ? mysqlid
					: c.getString(c.getColumnIndex("userid_timestamp"));
			txtfname.setText(c.getString(c.getColumnIndex("fname")));
			txtlname.setText(c.getString(c.getColumnIndex("lname")));
			txtemail.setText(c.getString(c.getColumnIndex("email")));
			txtmobile.setText(c.getString(c.getColumnIndex("mobile")));
			txtstaffno.setText(c.getString(c.getColumnIndex("staffNumber")));
			txtpassport.setText(c.getString(c.getColumnIndex("passportno")));
			if ("1".equals(c.getString(c.getColumnIndex("fingerprint")))) {
				txtfpstatus.setText("Fingerprint enrolled");
			}
		}
		c.close();
		txtidnumber.setText(idnumber);
		txtidnumber.setEnabled(false);
	}

	void save() {
		String number = txtidnumber.getText().toString().trim();
		String fname = txtfname.getText().toString().trim();
		String lname = txtlname.getText().toString().trim();
		if (number.equals("")) {
			showdialogokmessage("Asset Impi", "Please enter ID number");
			return;
		}
		if (fname.equals("") || lname.equals("")) {
			showdialogokmessage("Asset Impi", "Please enter first and last name");
			return;
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();
		cv.put("id_Number", number);
		cv.put("fname", fname);
		cv.put("lname", lname);
		cv.put("name", fname + " " + lname);
		cv.put("email", txtemail.getText().toString().trim());
		cv.put("mobile", txtmobile.getText().toString().trim());
		cv.put("staffNumber", txtstaffno.getText().toString().trim());
		cv.put("passportno", txtpassport.getText().toString().trim());
		cv.put("sqlite_modified_date", now);
		cv.put("flagUpdate1", 1);
		if (capture.template != null) {
			cv.put("fingerprint", "1");
			cv.put("fingerprint1", Base64.encodeToString(capture.template, Base64.DEFAULT));
			cv.put("flagUpdate3", 1);
		}
		String message;
		if (userkey != null) {
			offlinedb.updatetblbyuseridstamp("tbl_user", cv, userkey);
			message = "User updated successfully";
		} else {
			Cursor c = offlinedb.getUserByIdNumber(number, currentcompanyname);
			boolean exists = c.moveToFirst() && currentcompanyname != null
					&& currentcompanyname.equals(c.getString(c.getColumnIndex("company_name")));
			c.close();
			if (exists) {
				showdialogokmessage("Asset Impi", "A user with this ID number is already enrolled");
				return;
			}
			cv.put("userid_timestamp", now);
			cv.put("role_id", 1);
			cv.put("usertype", "User");
			cv.put("type", "user");
			cv.put("status", "A");
			cv.put("company_name", currentcompanyname);
			cv.put("company_id", offlinedb.getmysqlid(currentcompanyname));
			cv.put("added_by", userid);
			cv.put("date_created", now);
			cv.put("barcode1d", newbarcode);
			if (capture.template == null) {
				cv.put("fingerprint", "0");
			}
			cv.put("flagUpdate2", 1);
			cv.put("flagUpdate3", 1);
			cv.put("flagNewUser", 1);
			if (offlinedb.insertIntotbl_user(cv) == -1) {
				showdialogokmessage("Asset Impi", "User enrolment failed");
				return;
			}
			message = "User enrolled successfully";
		}
		showdialogandfinish("Asset Impi", message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SerialPortManager.getInstance().closeSerialPort();
		offlinedb.close();
	}

	/**
	 * Takes one fingerprint template with the built-in reader, a press of the finger for each
	 * press of Capture: the first fills buffer 1, the second buffer 2, and the two are merged into
	 * the template. The steps are told in the status view; template stays null until the merge
	 * is read back. EnrollDemo takes its finger the same way.
	 */
	static class FingerCapture {
		final TextView status;
		final AsyncFingerprint vFingerprint;
		int count = 1;
		byte[] template;

		FingerCapture(TextView status) {
			this.status = status;
			vFingerprint = SerialPortManager.getInstance().getNewAsyncFingerprint();
			vFingerprint.setOnGetImageExListener(new AsyncFingerprint.OnGetImageExListener() {
				public void onGetImageExSuccess() {
					FingerCapture.this.status.setText("Being processed...");
					vFingerprint.PS_GenCharEx(count);
				}

				public void onGetImageExFail() {
					FingerCapture.this.status.setText("No finger read, please press Capture again");
				}
			});
			vFingerprint.setOnGenCharExListener(new AsyncFingerprint.OnGenCharExListener() {
				public void onGenCharExSuccess(int bufferId) {
					if (bufferId == 1) {
						count = 2;
						FingerCapture.this.status.setText("Lift the finger, then press Capture with the same finger");
					} else {
						vFingerprint.PS_RegModel();
					}
				}

				public void onGenCharExFail() {
					count = 1;
					FingerCapture.this.status.setText("Failed to generate eigenvalues");
				}
			});
			vFingerprint.setOnRegModelListener(new AsyncFingerprint.OnRegModelListener() {
				public void onRegModelSuccess() {
					vFingerprint.PS_UpChar();
				}

				public void onRegModelFail() {
					count = 1;
					FingerCapture.this.status.setText("Synthetic template failure");
				}
			});
			vFingerprint.setOnUpCharListener(new AsyncFingerprint.OnUpCharListener() {
				public void onUpCharSuccess(byte[] model) {
					count = 1;
					template = model;
					FingerCapture.this.status.setText("Successful registration");
				}

				public void onUpCharFail() {
					count = 1;
					FingerCapture.this.status.setText("Registration Failed");
				}
			});
		}

		void press() {
			status.setText("Please press the finger on the reader");
			vFingerprint.PS_GetImageEx();
		}
	}
}
