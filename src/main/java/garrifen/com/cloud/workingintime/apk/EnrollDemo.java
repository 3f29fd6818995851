package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android_serialport_api.SerialPortManager;

/**
 * AdminTodo's enrol demo: a name and one fingerprint taken with the built-in reader, kept in the
 * local demoenroll table (TodoDBClass.insertintoDemoEnroll). Nothing is saved without a finger.
 */
public class EnrollDemo extends BackIconActivity {

	TodoDBClass tododb;
	EditText txtname;
	TextView txtfpstatus;
	Button btncapture, btnsave;
	EnrollActivity.FingerCapture capture;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_enroll_demo);

		tododb = new TodoDBClass(this);
		txtname = findViewById(R.id.txtname);
		txtfpstatus = findViewById(R.id.txtfpstatus);
		btncapture = findViewById(R.id.btncapture);
		btnsave = findViewById(R.id.btnsave);
		// Made once for the screen, so its press count and template carry over from one Capture
		// press to the next.
		capture = new EnrollActivity.FingerCapture(txtfpstatus);

		btncapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture.press();
			}
		});
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = txtname.getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(EnrollDemo.this, "Please enter name", Toast.LENGTH_LONG).show();
				} else if (capture.template == null) {
					Toast.makeText(EnrollDemo.this, "Please capture fingerprint", Toast.LENGTH_LONG).show();
				} else {
					// Reached only with a non-empty name and a finished capture; the raw template
					// bytes are stored as Base64 text.
					tododb.insertintoDemoEnroll(name, Base64.encodeToString(capture.template, Base64.DEFAULT));
					Toast.makeText(EnrollDemo.this, "Enrolled successfully", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the serial port held by SerialPortManager, the source of FingerCapture's reader,
		// however the screen is left.
		SerialPortManager.getInstance().closeSerialPort();
	}
}
