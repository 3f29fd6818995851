/*
 * Password-recovery screen. The entered email must be non-blank, must match validateEmail and
 * needs a network connection. Then the sendmailto AsyncTask posts it to the server's
 * forgot_password_service.php and toasts a message based on the "status" field of the JSON reply.
 * On each resume, the action bar logo and title are loaded from the local company-logo table for
 * the saved company name. The home button and the action_reture menu item close the screen, and
 * result codes 0 and 1 from a started activity are passed up before it closes.
 */
package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Forgotpassword extends Activity {
	EditText emaiid;
	Button b1;
	TodoDBClass tododb;
	ConnectionDetector cd;
	JSONParser jsonParser;

	String userpass;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		// Home is enabled as a button without the up arrow, so a tap on the left icon still
		// reaches the android.R.id.home case, which finishes.
		ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
		emaiid = findViewById(R.id.editText1);
		b1 = findViewById(R.id.button1);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);

		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (emaiid.getText().toString().trim().equals("")) {
					showdialog1("Clock Shaka", "Please enter email id");
				} else if (!(validateEmail(emaiid.getText().toString()))) {
					showdialog1("Clock Shaka", "Please enter valid email id");
				} else {
					if ((cd.isConnectingToInternet())) {
						sendmailto task = new sendmailto();
						// The thread-pool executor lets this task run alongside other AsyncTasks
						// instead of waiting in the default serial queue.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						Toast.makeText(Forgotpassword.this,
								"Please turn on wifi/data connection", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
	}

	/**
	 * Shows a dialog with a single OK button, which only closes the dialog.
	 */
	public void showdialog1(String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
		alertDialog.show();

	}

	/**
	 * Builds a body with "</br>" breaks holding the email and password, then calls sendMail with
	 * an empty first argument. The boolean result is only logged and never shown to the user.
	 */
	public void sendPasswordMail(String emailid, String pass) {
		final sendmail mail = new sendmail();
		String subject = "Cshaka - Forgot Password";
		String body = "Hello,</br>Your login details are as follows </br>Email ID:-"
				+ emailid + "</br>Password:-" + pass + "</br>";
		boolean b = mail.sendMail("", emailid, subject, body);
		if (b == true) {
			Log.e("sdfasdd", "send");
		} else {
			Log.e("sdfasdd", "not sendsend");
		}

	}

	/**
	 * onPreExecute shows the progress dialog, doInBackground makes the request and stores the
	 * reply status in message, and onPostExecute reads that message to choose the toast.
	 */
	class sendmailto extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		String message;

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user may already have closed it; dismissing only
			// while it shows avoids a second dismiss.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A null message is reported as no connection. "success" becomes a fixed confirmation,
			// and any other text, including the fallback set on failure, is shown verbatim.
			if (message == null) {
				Toast.makeText(Forgotpassword.this, "No internet connection", Toast.LENGTH_LONG)
						.show();
			} else if (message.equals("success")) {
				Toast.makeText(Forgotpassword.this, "Mail sent successfully",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Forgotpassword.this, message,
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Forgotpassword.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The email is read from the field when the task runs rather than passed in as a
			// parameter.
			String email = emaiid.getText().toString();

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("email", email));

			// getText returns a CharSequence; concatenating it with the service file name gives
			// the full URL string.
			String url = getText(R.string.postreceiverurl)
					+ "forgot_password_service.php";
			try {
				JSONObject json = new JSONParser().makeHttpRequest(url, "post",
						nameval);
				// Any exception, such as a network failure, a null JSON object or a missing
				// "status" key, is caught below. message then always holds text for onPostExecute.
				message = json.getString("status");
			} catch (Exception e) {
				Log.e("Forgotpassword", "forgot password request failed", e);
				message = "Unable to process request, please try again";
			}

			return message;
		} // end doinbackground
	} // end asynch class

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		// The return item in the login menu closes the screen, just as home does.
		case R.id.action_reture:
			finish();
		break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	/**
	 * Same lookup as on the other screens: the company name saved in "appcompany" selects a row in
	 * tblcompanylogoname. A Base64 logo other than "" or "N/A" becomes the icon, with the name as
	 * title, and a missing row resets to an empty title and the left drawable.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// escape single quotes so the name cannot break the SQL literal
		String cmpname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ cmpname + "'");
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
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);

			getActionBar().setIcon(d);

			if (iconname != null && !iconname.equals("")) {
				getActionBar().setTitle(iconname);
			}
		}
	}

	public boolean validateEmail(String email) {
		String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. 0 (Activity.RESULT_CANCELED) and 1 are passed up and
		// close this screen, and any other code leaves it open.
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
