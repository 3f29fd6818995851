/*
 * Loads the trainer's training cards into a spinner behind a hint entry, takes a photo through the
 * camera's image-capture intent, and on save writes that photo into the chosen card's row. The
 * isimage flag links the two steps: it turns true only once a returned bitmap is shown, and save
 * refuses until then. The spinner names and the card keys come from the same cursor rows, so one
 * position picks both.
 */
package garrifen.com.android.jobcard;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.SaveFormActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The group photo of a training, opened from TrainingActivity's camera button with no extras: the
 * trainer picks one of the training job cards (those JobcardTraining lists), takes the photo as in
 * GroupPhoto, and saving keeps it, Base64 PNG, in the card's group_photo column with flagUpdate 1,
 * which the sync sends with the card.
 */
public class JobcardTrainingGroupPhoto extends SaveFormActivity {

	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	OfflineDBClass db;
	Spinner spinjobcard;
	ImageView drivingimg;
	/**
	 * Index 0 is the hint with number "", and the cards follow in cursor order, so spinner
	 * position i matches jobcardlist.get(i).
	 */
	ArrayList<UserIdAndUserNameModel> jobcardlist;
	boolean isimage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_jobcard_training_group_photo);

		db = new OfflineDBClass(this);
		spinjobcard = findViewById(R.id.spinjobcard);
		drivingimg = findViewById(R.id.drivingimageView);

		SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		// The same training cards as JobcardTraining: the company's cards run by this trainer, who
		// goes by the managerid, else the userid.
		String trainer = prefuser.getString("managerid", "");
		Cursor c = db.getViewAllJobCardList_Training(compniespreferences.getString("currentcompanyname", null),
				compniespreferences.getString("currentcompany", null), prefuser.getString("type", null),
				trainer.equals("") ? prefuser.getString("userid", null) : trainer);
		jobcardlist = new ArrayList<UserIdAndUserNameModel>();
		UserIdAndUserNameModel none = new UserIdAndUserNameModel();
		none.setnumber("");
		none.setname("Select training job card");
		jobcardlist.add(none);
		while (c.moveToNext()) {
			UserIdAndUserNameModel card = new UserIdAndUserNameModel();
			// The card's userid_timestamp is the key that save later hands to
			// updateJobcardtblsyncid.
			card.setnumber(c.getString(c.getColumnIndex("userid_timestamp")));
			card.setname(c.getString(c.getColumnIndex("jobcardname")));
			jobcardlist.add(card);
		}
		c.close();
		spinjobcard.setAdapter(new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, jobcardlist));
	}

	public void getDrivingImg(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 8 is how onActivityResult recognises this camera answer.
		startActivityForResult(intent, 8);
	}

	public void setImage1(Bitmap paramBitmap) {
		if (paramBitmap != null) {
			// The preview is scaled to 140x140, and save reads this scaled bitmap back from the
			// ImageView, so the stored PNG is 140x140 as well.
			drivingimg.setImageBitmap(Bitmap.createScaledBitmap(paramBitmap, 140, 140, true));
			isimage = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, or an answer without the "data" extra (the camera's small bitmap),
		// leaves the current photo and isimage unchanged.
		if (requestCode == 8 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			setImage1((Bitmap) data.getExtras().get("data"));
		}
	}

	public void save() {
		int pos = spinjobcard.getSelectedItemPosition();
		// Position 0 is the hint, and -1 (nothing selected) is caught by the same check.
		if (pos <= 0) {
			showdialogokmessage("Training", "Please select a training job card");
			return;
		}
		if (!isimage) {
			showdialogokmessage("Training", "Please take the group photo");
			return;
		}
		// The cast holds because setImageBitmap gave the ImageView a BitmapDrawable, and isimage
		// proves that happened.
		Bitmap bitmap = ((BitmapDrawable) drivingimg.getDrawable()).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

		ContentValues cv = new ContentValues();
		// Base64.DEFAULT breaks the text into lines of 76 characters, unlike the NO_WRAP used for
		// signatures.
		cv.put("group_photo", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
		cv.put("sqlite_modified_date", now);
		cv.put("flagUpdate", 1);
		// On failure the form stays open with the photo still shown, so saving can be tried again.
		if (db.updateJobcardtblsyncid(cv, jobcardlist.get(pos).getnumber())) {
			showdialogandfinish("Training", "Group photo saved successfully");
		} else {
			showdialogokmessage("Training", "Please try Again");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after super, so the store stays open for as long as the activity lives.
		db.close();
	}
}
