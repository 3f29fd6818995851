package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.PasswordHash;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private EditText editText1;
	private EditText editText2;
	SharedPreferences pref ;
	SharedPreferences.Editor editor;
	JSONParser jsonParser; 
	TodoDBClass tododb;
	ConnectionDetector cd;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		 cd= new ConnectionDetector(LoginActivity.this);
		 jsonParser = new JSONParser();
		 pref = getApplicationContext().getSharedPreferences("Manager", MODE_PRIVATE);
 		 editor = pref.edit();
 		
		 tododb  = new TodoDBClass(this);
		 editText1 = findViewById(R.id.editText1);
			editText2 = findViewById(R.id.editText2);
			editText1.setText("user@mail.example");
			editText2.setText("PASSWORD_PLACEHOLDER");
			
		Button btnlogin=findViewById(R.id.button1);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				
				String user = editText1.getText().toString();
					String pass = editText2.getText().toString();
					if (user.equals("") || pass.equals(""))
						Toast.makeText(LoginActivity.this, "Enter UserId and Password",
									Toast.LENGTH_LONG).show();
					else
					{
						if(cd.isConnectingToInternet())
						{
							new loginManager().execute();
						}else
						{
							String use = pref.getString("userid", null);
							String pass1 =  pref.getString("pass", null);
							
							if(use != null && !use.equals("")){
								if(use.equals(user) && PasswordHash.matches(pass, pass1)){
									Intent intent = new Intent(LoginActivity.this,MenuActivity.class);
									startActivityForResult(intent, 0);
								}else{
									Toast.makeText(LoginActivity.this, "Invalid Emailid and Password", Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(LoginActivity.this, "Please connect to internate", Toast.LENGTH_LONG).show();
							}
						}
					}
			}
		});
		
		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);
	}
	 


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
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
	protected void onResume() {
		
		setIcon();
		super.onResume();
	}
	
	private void setIcon() {

		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences(
				"appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany
				.getString("appComapnyName", null);

		// quotes are doubled so the name stays inside the SQL string literal
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ "" + (iconname == null ? null : iconname.replace("'", "''")) + "'");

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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			setResult(0);
			finish();
			break;
		case 1:
			setResult(1);
			finish();

			break;
		default:
			break;
		}

	}
	
	class loginManager extends AsyncTask<Void,Void,String>
	{
		String message;
		boolean failed;
		ProgressDialog pDialog;
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			
			if(failed){
				Toast.makeText(LoginActivity.this, "Unable to login, please try again later", Toast.LENGTH_LONG).show();
			}else if(message == null || message.equals("Invalid User")){
				Toast.makeText(LoginActivity.this, "Invalid user and password try again later ", Toast.LENGTH_LONG).show();
			
			}else{
				String user = editText1.getText().toString();
				String pass = editText2.getText().toString();
				
				editor.putString("Nubmer", message);
				editor.putString("userid", user);
				editor.putString("pass", PasswordHash.hash(pass));
				editor.commit();
				Intent intent = new Intent(LoginActivity.this,MenuActivity.class);
				startActivityForResult(intent, 0);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String user = editText1.getText().toString();
			String pass = editText2.getText().toString();
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("emailId", user));
			nameval.add(new BasicNameValuePair("password", pass));
			String postReceiverUrl = getText(R.string.postreceiverurl)	+ "user_registration_login_service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email", user));
			nameValuePairs.add(new BasicNameValuePair("password", pass));
			nameValuePairs.add(new BasicNameValuePair("type", "Manager"));
			
			try {
				JSONObject json1 = new JSONParser().makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
				message = json1.getString("success");
			} catch (Exception e) {
				failed = true;
			}
			return null;
		}
		
	}

}
