package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Notification.SharedPrefManager;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("rawtypes")
public class FullSyncActivity extends Activity {
	OfflineDBClass db;
	TextView txt_syncdatetime, 
			txt_jobcard_syncdatetime,
			txt_user_syncdatetime;
	String strSyncDate, syncStaus, syncTypeflag,idnumber,userType;
	ConnectionDetector cd;

	@SuppressLint("SimpleDateFormat")
	public void getStatus() {
		syncStaus = "1";
		
		// A new tbl_syncstatus row is inserted only while at least one of the three sync labels is
		// still empty. Otherwise the existing row for syncTypeflag just gets a new timestamp.
		if (validate()) {
			Calendar c = Calendar.getInstance();
			// hh is the 12-hour clock, so the aa marker is what separates morning from afternoon
			// times.
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
			strSyncDate = df.format(c.getTime());
			ContentValues cv = new ContentValues();

			cv.put("syncstaus", syncStaus);
			cv.put("syncdatetime", strSyncDate);
			cv.put("syncstatustype", syncTypeflag);
			db.insertintotable("tbl_syncstatus", cv);
		} else {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
			strSyncDate = df.format(c.getTime());
			ContentValues cv = new ContentValues();
			cv.put("syncdatetime", strSyncDate);
			db.updatesynctable("tbl_syncstatus", cv, syncTypeflag);
		}
		// Called after the write in both branches.
		checkSyncStatus(syncTypeflag);
	}

	@SuppressLint("SimpleDateFormat")
	private boolean validate() {
		boolean validate = false;
		String strsync = txt_syncdatetime.getText().toString();
		String strsyncjobcard = txt_jobcard_syncdatetime.getText().toString();
		String strsyncuser =txt_user_syncdatetime.getText().toString();

		if (strsync.equals(""))
			validate = true;
		if (strsyncjobcard.equalsIgnoreCase(""))
			validate = true;
		if (strsyncuser.equalsIgnoreCase(""))
			validate = true;
		return validate;

	}

	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		Drawable d;
		String icon = "";
		String iconname = "";
		
		if (icon != null) {
			// An empty or "N/A" icon falls back to the left drawable with a blank title.
			if (icon.equals("") || icon.equals("N/A")) {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			} else {
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				d = new BitmapDrawable(getResources(), bmp);
				getActionBar().setIcon(d);
				if(iconname!=null){
					if(!iconname.equals("")){
						getActionBar().setTitle(iconname);
					}
				}
			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The action bar home button closes this screen.
		case android.R.id.home:
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	class RegisterToken extends AsyncTask<Void, Void, String> {
		final String token;
		String message;
		ProgressDialog pDialog;

		RegisterToken() {
			// The token is read once, when the task is constructed, not inside doInBackground.
			token = SharedPrefManager.getInstance(FullSyncActivity.this).getDeviceToken();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String stream) {
			super.onPostExecute(stream);

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if ("Success".equals(message)) {
			}

		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<>();
			// With a null token, the request is posted with no parameters.
			if (token != null) {
				nameval.add(new BasicNameValuePair("regId", token));
				nameval.add(new BasicNameValuePair("idnumber", idnumber));
				nameval.add(new BasicNameValuePair("usertype", userType));
			}

			String postReceiverUrl = (String) getText(R.string.postreceiverurl)
					+ "register_device_service.php";

			try {
				if (cd.isConnectingToInternet()) {
					JSONParser n = new JSONParser();
					JSONObject json = n.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					
					// message stays null when offline or when the request throws, so only a
					// returned "Success" matches in onPostExecute.
					message = json.getString("data");
				}
			} catch (Exception e) {
			}

			return message;
		}

	}
}
