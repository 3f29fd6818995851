package garrifen.com.android.jobcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import garrifen.com.android.todo.OfflineDBClass;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The sign step before a job card is finished: a dialog in which the person signs with a finger.
 * Done reports 1 to the caller when something was signed, and 0 when the pad was left empty;
 * Cancel reports 0. A signature is kept in tbl_jobcardsignatures under the card's key (mysql_id,
 * else userid_timestamp, as its progress rows), with the signed-in person's name and the time, as
 * Base64 PNG, with flagUpdate 1 for the sync; ShowJobCardDetails lists it.
 */
public class ActivitySignJob {

	public interface onDialogClick {
		void onclick(int val);
	}

	private final Activity activity;
	private int result = 0;

	public ActivitySignJob(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the dialog for the card; the choice arrives later through listener. Returns the value
	 * of the previous sign step (0 before the first).
	 */
	public int dialog_action(final jobcardModel card, final onDialogClick listener) {
		final SignaturePad pad = new SignaturePad(activity);
		pad.setMinimumHeight((int) (200 * activity.getResources().getDisplayMetrics().density));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Sign job card");
		builder.setMessage("Sign below to finish the job card");
		builder.setView(pad);
		builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!pad.isSigned()) {
					Toast.makeText(activity, "Please sign first", Toast.LENGTH_SHORT).show();
				} else {
					keep(card, pad);
				}
				report(listener, pad.isSigned() ? 1 : 0);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				report(listener, 0);
			}
		});
		builder.show();
		return result;
	}

	private void keep(jobcardModel card, SignaturePad pad) {
		SharedPreferences prefuser = activity.getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE);
		String managerid = prefuser.getString("managerid", null);
		if (managerid == null || managerid.equals("")) {
			managerid = prefuser.getString("userid", null);
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		OfflineDBClass db = new OfflineDBClass(activity);
		ContentValues cv = new ContentValues();
		cv.put("userid_timestamp", now);
		cv.put("jobcardid", card.getJobcardid() == null ? card.getTimestamp() : card.getJobcardid());
		cv.put("name", db.getApproveByName(managerid));
		cv.put("signature", pad.image());
		cv.put("datetime", now);
		cv.put("sqlite_modified_date", now);
		cv.put("flagUpdate", 1);
		db.insertintotable("tbl_jobcardsignatures", cv);
		db.close();
	}

	private void report(onDialogClick listener, int val) {
		result = val;
		listener.onclick(val);
	}

	/** Draws the strokes of the finger. */
	static class SignaturePad extends View {
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean signed = false;

		SignaturePad(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		}

		boolean isSigned() {
			return signed;
		}

		/** The strokes on white, as Base64 PNG. */
		String image() {
			Bitmap bp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bp));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY());
				signed = true;
				invalidate();
				return true;
			default:
				return false;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}
	}
}
