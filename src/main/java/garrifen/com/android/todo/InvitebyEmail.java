/*
 * Lets a signed-in user invite someone by e-mail. A button click checks connectivity, the manager
 * id and the typed address, then a background task posts the address to the server's invite script
 * and reports the reply in a dialog. The manager id comes from the "uerid" preferences and falls
 * back to the user id; when both are missing, the click sends the user to Mainlogin instead. An
 * options menu item shows the current company from the "usercompany" preferences and opens
 * SelectCompany, and the item is refreshed on return. Only a "success" reply closes the screen.
 */
package garrifen.com.android.todo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InvitebyEmail extends Activity {
	Button send;
	EditText emailid;
	String idnumber;
	String userid;
	ConnectionDetector cd=new ConnectionDetector(this);
	String companies;
	String currentcompany;
	boolean isComapnyAssigned;
	/**
	 * Used as the request code, not a result code, when starting SelectCompany; onActivityResult
	 * matches it against requestCode.
	 */
	public final int SELECT_COMPANY_RESULT_CODE =20;
	private Menu mainMenu;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	/**
	 * Stays empty when neither a manager id nor a user id is stored, and the click handler treats
	 * that case as logged out.
	 */
	String managerid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inviteuser);
		send=findViewById(R.id.btninvite);
		emailid=findViewById(R.id.txtinviteemail);

		SharedPreferences pref=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		pref.edit();
		// A missing user id defaults to an empty string, not null, so the fallback below can leave
		// managerid equal to "".
		userid=pref.getString("userid","");

		SharedPreferences prefuser=getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		prefuser.edit();

		// Without a stored manager id the user acts as their own manager
		idnumber=prefuser.getString("managerid",null);
		if(idnumber==null){
			managerid=userid;
		}else{
			managerid=idnumber;
		}

		compniespreferences=getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany=compniespreferences.edit();
		companies = compniespreferences.getString("companys", null); 
		// Read again in onCreateOptionsMenu, so the menu shows any change SelectCompany makes to
		// this preference.
		currentcompany = compniespreferences.getString("currentcompany", null); 
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mailid=emailid.getText().toString();
				if(cd.isConnectingToInternet()){
					// Example: with no stored manager id and no user id, managerid is "" and this
					// branch runs, so no invite request is made.
					if(managerid==null||managerid.equals("")){
						Intent in=new Intent(InvitebyEmail.this,Mainlogin.class);
						in.putExtra("activity", "login");
						startActivity(in);
						Toast.makeText(getApplicationContext(), "Please log in", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						if(mailid.equals("")){

							showdialog("Clock Shaka","Please enter the email address of user");
							emailid.requestFocus();

						}
						else if(!validateEmail(mailid)){

							showdialog("Clock Shaka","Please enter valid email id");
							emailid.requestFocus();

						}else{
							sendmail_thread ss=new sendmail_thread(mailid);
							// Runs on the shared thread pool, so each valid tap starts its own
							// request even while an earlier one is still running.
							ss.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);					
						}

					}

				}else{
					showdialog("Clock Shaka","Please turn on wifi/data connection");
				}			

			}
		});

	}
	
	public void showdialog(String title,String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);				
		alertDialogBuilder.setTitle(title);				
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show(); 
	}
	/**
	 * Used only for the success reply: pressing Ok also closes this activity.
	 */
	public void showdialogandfinish(String title,String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);				
		alertDialogBuilder.setTitle(title);				
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show(); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// mainMenu is assigned in onCreateOptionsMenu; a result that arrives before the menu is
		// created leaves the item to the menu's later creation.
		if (requestCode == SELECT_COMPANY_RESULT_CODE) {
			if (mainMenu != null) {
				MenuItem item1 = mainMenu.findItem(R.id.select_company);
				item1.setTitle(currentcompany);
			}

			// Rebuilds the menu through onCreateOptionsMenu, which re-reads "currentcompany" from
			// preferences. Any result code, including a cancel, triggers this refresh.
			invalidateOptionsMenu();

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_selectcompany, menu);

		mainMenu=menu;

		currentcompany = compniespreferences.getString("currentcompany", null); 
		MenuItem item1 = mainMenu.findItem(R.id.select_company);

		// With no company stored the item is hidden, so SelectCompany cannot be opened from this
		// screen.
		if (currentcompany==null){			
			item1.setVisible(false);
		}else{
			
			item1.setTitle(currentcompany);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			res= true;
			break;

		case R.id.select_company:

			startActivityForResult(new Intent(this, SelectCompany.class), SELECT_COMPANY_RESULT_CODE);

			res= true;
			break;
		default:
			res= super.onOptionsItemSelected(item);
		}
		return res;
	}
	public boolean validateEmail(String email) {

		String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();	

	}

	class sendmail_thread extends AsyncTask<Void, Void, String> { 
		ProgressDialog pDialog;
		String mailid;
		String message;
		sendmail_thread(String mailid){
			this.mailid=mailid;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			// message is null when the background check found no connection and also when the
			// request or the "data" lookup threw, so both cases show the no-connection text.
			if(message==null){
				showdialog("CloudShaka","no internet connection");
			}
			else if(message.equals("already exist")){
				showdialog("CloudShaka","This e-mail is already exist");
			}else if(message.equals("success")){
				showdialogandfinish("CloudShaka","Mail sent successfully");
			}else{
				showdialog("CloudShaka","Error,Failed to send mail");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InvitebyEmail.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Only the e-mail address is posted; the manager id and user id are not sent with it.
			nameValuePairs.add(new BasicNameValuePair("email", mailid));						
			
			// The server base address comes from a string resource, and the script name is
			// appended to it.
			String postReceiverUrl = getText(R.string.postreceiverurl)+"user_invite_service.php";
			try{
				// Connectivity is checked again here because it may have dropped since the click;
				// if it has, message stays null.
				if(cd.isConnectingToInternet()){
					JSONParser json=new JSONParser();
					JSONObject jsonobject=json.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
					message = jsonobject.getString("data");
				}
			}catch(Exception e){

			}
			return message;
		}		
	}

}
