/*
 * Shows a job card's name, assignee and creator, and saves a star rating with an optional review.
 * onCreate opens the database helper, reads the rater's id and type and the company name from
 * shared preferences, and fills the labels from the intent extras. save reads the same extras
 * again together with the rating bar and review text, then inserts one row. It either closes the
 * screen with a thank-you dialog or leaves it open so the user can try again.
 */
package garrifen.com.android.JobCardRating;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.SaveFormActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Rates a finished job card. JobCardFinishedActivity opens it with the card's jobcardid and
 * jobcardname, the assignee's name ("assignto"), id and type, and who created it. Saving stores a
 * tbl_jobcardrating row (stars, review, the card, the assignee's id, who rated and when) with
 * flagUpdate 1, which FullSyncActivity's job card sync ("Sync Jobcard") sends to add_rating.php.
 */
public class ReviewAndRatingActivity extends SaveFormActivity {

	OfflineDBClass offlinedb;
	TextView txtjobcardname, txtassignto, txtcreatedby;
	RatingBar ratingBar;
	EditText txtreview;
	String managerid, userType, currentcompanyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_review_and_rating);

		offlinedb = new OfflineDBClass(this);
		SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		userType = prefuser.getString("type", null);
		// The rater is the manager id, falling back to the user id when the manager id is missing
		// or empty.
		managerid = prefuser.getString("managerid", null);
		if (managerid == null || managerid.equals("")) {
			managerid = prefuser.getString("userid", null);
		}
		currentcompanyname = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE)
				.getString("currentcompanyname", null);

		txtjobcardname = findViewById(R.id.txtjobcardname);
		txtassignto = findViewById(R.id.txtassignto);
		txtcreatedby = findViewById(R.id.txtcreatedby);
		ratingBar = findViewById(R.id.ratingBar);
		txtreview = findViewById(R.id.txtreview);

		txtjobcardname.setText(getIntent().getStringExtra("jobcardname"));
		// nz keeps a missing extra from showing as the word null in the labels.
		txtassignto.setText("Assigned to: " + nz(getIntent().getStringExtra("assignto")));
		txtcreatedby.setText("Created by: " + nz(getIntent().getStringExtra("createdby")));
	}

	/**
	 * Turns null into an empty string and returns any other value unchanged.
	 */
	static String nz(String value) {
		return value == null ? "" : value;
	}

	public void save() {
		// The bar's float rating is truncated, so 3.5 stars are stored as 3 and anything under one
		// star counts as zero.
		int rating = (int) ratingBar.getRating();
		// Zero means no rating was given; the message leaves the screen open and nothing is
		// written.
		if (rating == 0) {
			showdialogokmessage("Job Card Rating", "Please give a rating");
			return;
		}
		// One timestamp serves as the row key, the rating time and the modified date.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues cv = new ContentValues();
		cv.put("userid_timestamp", now);
		cv.put("jobcardid", getIntent().getStringExtra("jobcardid"));
		cv.put("jobcardname", getIntent().getStringExtra("jobcardname"));
		cv.put("rating", String.valueOf(rating));
		cv.put("review", txtreview.getText().toString());
		// The assignee column takes the assigntoid extra, not the assignto name shown in the
		// label.
		cv.put("assignto", getIntent().getStringExtra("assigntoid"));
		cv.put("assigntotype", getIntent().getStringExtra("assigntotype"));
		cv.put("createdby", getIntent().getStringExtra("createdby"));
		cv.put("createdbyid", getIntent().getStringExtra("createdbyid"));
		cv.put("rated_by", managerid);
		cv.put("rated_by_type", userType);
		cv.put("company_id", offlinedb.getmysqlid(currentcompanyname));
		cv.put("datetime", now);
		cv.put("sqlite_modified_date", now);
		// flagUpdate 1 marks the row as waiting for upload.
		cv.put("flagUpdate", 1);
		if (offlinedb.insertintotable("tbl_jobcardrating", cv)) {
			showdialogandfinish("Job Card Rating", "Thank you, your rating is saved");
		} else {
			// On failure the screen stays open with its input, so the user can save again.
			showdialogokmessage("Job Card Rating", "Please try Again");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
	}
}
