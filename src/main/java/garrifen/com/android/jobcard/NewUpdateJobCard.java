package garrifen.com.android.jobcard;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.InputFilterMinMax;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.UserRoles;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Updates the progress of a job card, as the Update action of JobcardProgress does: the card
 * (keyed by the "timestamp" extra) takes status "Updated" and the percentage complete, and a
 * tbl_jobcardpropgress row records the update with its comment, location and an optional photo,
 * both with flagUpdate 1 for the sync. The job card lists open it with request code 5 and the
 * card's fields as extras; on success it answers result code 5 with the card's item progress as
 * "MESSAGE", which they put on the row they opened.
 */
public class NewUpdateJobCard extends BackIconActivity {

	OfflineDBClass db;
	String userid, managerid, userType;
	TextView txttitle, txtdescription, txtstatus;
	EditText txtpercent, txtcomment;
	ImageView myphoto;
	boolean isimage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_new_update_job_card);

		db = new OfflineDBClass(this);
		SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		userid = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		managerid = prefuser.getString("managerid", null);
		if (managerid == null || managerid.equals("")) {
			managerid = userid;
		}

		txttitle = findViewById(R.id.txttitle);
		txtdescription = findViewById(R.id.txtdescription);
		txtstatus = findViewById(R.id.txtstatus);
		txtpercent = findViewById(R.id.txtpercent);
		txtcomment = findViewById(R.id.txtcomment);
		myphoto = findViewById(R.id.imageView1);
		Button btnupdate = findViewById(R.id.btnupdate);

		txttitle.setText(getIntent().getStringExtra("title"));
		txtdescription.setText(getIntent().getStringExtra("description"));
		txtstatus.setText(getIntent().getStringExtra("Status"));
		txtpercent.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
		txtpercent.setText(getIntent().getStringExtra("percent"));

		myphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
			}
		});
		btnupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}

	public void update() {
		String id = getIntent().getStringExtra("timestamp");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		String percent = txtpercent.getText().toString();

		ContentValues cv = new ContentValues();
		cv.put("status", "Updated");
		cv.put("per_complete", percent);
		cv.put("last_updated", now);
		cv.put("last_updated_by", db.getCreatedByName(managerid, UserRoles.roleid(userType)));
		cv.put("last_update_by_type", userType);
		cv.put("sqlite_modified_date", now);
		cv.put("flagUpdate", 1);
		if (!db.updateJobcardtblsyncid(cv, id)) {
			showdialogokmessage("Job Card", "Please try Again");
			return;
		}

		String[] datetime = now.split(" ");
		GPSTracker gps = new GPSTracker(this);
		ContentValues progressValues = new ContentValues();
		progressValues.put("status", "Updated");
		// The progress of a synced card is kept under its server id, that of an unsynced one
		// under its local key.
		String jobcardid = getIntent().getStringExtra("jobcardid");
		progressValues.put("mainid", jobcardid == null ? id : jobcardid);
		progressValues.put("date", datetime[0]);
		progressValues.put("time", datetime[1]);
		progressValues.put("lat", String.valueOf(gps.getLatitude()));
		progressValues.put("lng", String.valueOf(gps.getLongitude()));
		progressValues.put("comment", txtcomment.getText().toString());
		progressValues.put("photo", isimage ? photoBase64() : "");
		progressValues.put("name", db.getApproveByName(managerid));
		progressValues.put("per_complete", percent);
		progressValues.put("sqlite_modified_date", now);
		progressValues.put("userid_timestamp", now);
		progressValues.put("flagUpdate", 1);
		if (!db.insertintotable("tbl_jobcardpropgress", progressValues)) {
			showdialogokmessage("Job Card", "Please try Again");
			return;
		}

		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle("Job Card");
		aa.setMessage("Job has Updated successfully ");
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", getIntent().getStringExtra("itemprogress"));
				setResult(5, intent);
				finish();
			}
		});
		aa.show();
	}

	String photoBase64() {
		Bitmap bitmap = ((BitmapDrawable) myphoto.getDrawable()).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without EXTRA_OUTPUT the camera hands back a thumbnail in the "data" extra.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				myphoto.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 140, 140, true));
				isimage = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
