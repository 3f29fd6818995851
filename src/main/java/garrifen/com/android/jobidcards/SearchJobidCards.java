/*
 * Lets the user search job ID cards by card number, first name, surname, passport id and company.
 * A search button runs findUser, which posts the field values to a server script and turns each
 * returned record into a SearchResultView. A non-empty result list is sent to
 * Searchjobidcard_list; an empty one shows a toast, and a failed request shows a dialog with the
 * error text or a no-connection message. Every onResume replaces the action bar icon and title
 * with the company logo stored in the local database, when one exists.
 */
package garrifen.com.android.jobidcards;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobidCards extends Activity {
	ConnectionDetector cd;
	TodoDBClass tododb;
	Button btnlogin,btnreset,btncancel,btnsearch;
	private EditText txtfirstname,txtsurname,txtcompany,txtjobidcardno,txtpassportid;
	Spinner sptrade;
	ArrayAdapter<String> adtrade;
	List<String> listtrade;
	SearchResultView[] sendtolist;

	String userpass;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String idnumber;

	public final int PICKFILE_RESULT_CODE=5;

	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchjobidcards);
		tododb=new TodoDBClass(this);
		cd=new ConnectionDetector(this);
		// The home icon acts as a back button: onOptionsItemSelected finishes the activity when it
		// is tapped.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);


		btnsearch=findViewById(R.id.btnsearch);
		btncancel=findViewById(R.id.btncancel);
		btnreset=findViewById(R.id.btnreset);
		sptrade=findViewById(R.id.sptrade);
		txtjobidcardno=findViewById(R.id.txtjobidcardno);
		txtfirstname=findViewById(R.id.txtfirstname);
		txtsurname=findViewById(R.id.txtsurname);
		txtpassportid=findViewById(R.id.txtpassportid);
		txtcompany=findViewById(R.id.txtcompany);
		
		listtrade=new ArrayList<String>();
		adtrade=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listtrade);



		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new task on the shared thread pool, so repeated taps can run
				// several searches at once, each with its own progress dialog.
				sendtolist=null;
				findUser task=new findUser();
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		});

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset clears only the five text fields; the trade spinner is left as it is.
				txtjobidcardno.setText("");
				txtfirstname.setText("");
				txtsurname.setText("");
				txtpassportid.setText("");
				txtcompany.setText("");
			}
		});

	}

	/**
	 * Shows a simple one-button alert; used by findUser for request and connection failures.
	 */
	public void showdialogmessage(String title,String message){
		AlertDialog.Builder builder=new AlertDialog.Builder(SearchJobidCards.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onResume() {
		// Running setIcon on every resume picks up a logo or company name that changed while
		// another screen was in front.
		setIcon();
		super.onResume();
	}

	// Shows the stored company logo and name in the action bar
	private void setIcon() {
		Cursor cr;
		String icon="";
		SharedPreferences prefapplogocompany=this.getApplicationContext().getSharedPreferences("appcompany", Context.MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);
		// Single quotes in the name are doubled so a name containing an apostrophe stays inside
		// the SQL literal; a null name is concatenated as the text null, giving where cmpname =
		// 'null'.
		cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname" +
				" from `tblcompanylogoname`  where `cmpname` = '"+(iconname==null ? null : iconname.replace("'", "''"))+"'");
		if(cr!=null){
			if(cr.getCount()>0){
				cr.moveToFirst();


				if(cr.getString(0)!=null){
					
					icon=cr.getString(0);
				}
			}else{
				// With no matching company row, the action bar falls back to the empty title and
				// default icon; icon stays "" so the block below does nothing.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}


		if(icon!=null){
			if(!icon.equals("")){
				// "N/A" is treated as no logo; any other non-empty value is taken as Base64 image
				// data and decoded into the icon.
				if(!icon.equals("N/A")){
					byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					Drawable d = new BitmapDrawable(getResources(), bitmap);

					getActionBar().setIcon(d);
					// The title is set only together with a decoded logo and only when the stored
					// name is non-empty.
					if(iconname!=null){
						if(!iconname.equals("")){
							getActionBar().setTitle(iconname);
						}
					}

				
				}
			}
		}
	}




	/**
	 * Runs one search: onPreExecute shows a progress dialog, doInBackground posts the form,
	 * onPostExecute dismisses the dialog and routes to the result list, a toast or an error
	 * dialog.
	 */
	class findUser extends AsyncTask<Void, Void, JSONObject>{
		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// pDialog is always created in onPreExecute, so it is non-null here.
			if (pDialog.isShowing()) {
				pDialog.dismiss();

			}
			JSONArray jarray=new JSONArray();

			// doInBackground returns null on any request failure. A thrown error is reported with
			// its message, otherwise it is reported as no connection.
			if(result!=null){
				try {

					// The reply must hold a "data" array whose objects each have "trade1" and
					// "UserID"; a missing key throws JSONException and shows the unexpected-reply
					// toast instead of a partial list.
					jarray = result.getJSONArray("data");
					ArrayList<SearchResultView> sendtolistmaian=new ArrayList<SearchResultView>();
					if(jarray.length()>0){

						for(int i=0;i<jarray.length();i++){
							SearchResultView sendtolistq =new SearchResultView();

							sendtolistq.setstr1(jarray.getJSONObject(i).getString("trade1"));

							// Only the first line of each row carries data; the other three are
							// blank strings, which the list adapter shows as empty text.
							sendtolistq.setstr2("");
							sendtolistq.setstr3("");
							sendtolistq.setstr4("");
							sendtolistq.setuserid(jarray.getJSONObject(i).getString("UserID"));
							sendtolistmaian.add(sendtolistq);

						}
						
						Intent intent = new Intent(SearchJobidCards.this, Searchjobidcard_list.class);
						// The list travels as a Serializable extra and is read back under the same
						// key by Searchjobidcard_list.
						intent.putExtra("MySearchViewList", sendtolistmaian);
						startActivity(intent);

					}else{


						Toast.makeText(SearchJobidCards.this, "Record not found..", Toast.LENGTH_LONG).show();

					}



				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SearchJobidCards.this, "Unexpected server reply", Toast.LENGTH_LONG).show();
				}

			}else if(message!=null){
				showdialogmessage("Request Failed", message);
			}else{


				showdialogmessage("Connection Failed", "No internet connection");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchJobidCards.this);
			pDialog.setMessage("Please wait..");
			// Cancelling the dialog only hides it; the task keeps running and its result is still
			// handled.
			pDialog.setCancelable(true);
			pDialog.show();

		}


		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json=null;

			// The base address comes from the postreceiverurl string resource with the script name
			// appended directly.
			String postReceiverUrl =getText(R.string.postreceiverurl)+"search_jobidcard_service.php";

			String strtxtjobidcardno=txtjobidcardno.getText().toString();
			String strtxtfirstname=txtfirstname.getText().toString();
			String strtxtsurname=txtsurname.getText().toString();
			String strtxtpassportid=txtpassportid.getText().toString();
			String strtxtcompany=txtcompany.getText().toString();


			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();



			// The trade parameter is always sent empty; the spinner value is not read.
			nameValuePairs.add(new BasicNameValuePair("trade", ""));
			nameValuePairs.add(new BasicNameValuePair("number", strtxtjobidcardno));
			nameValuePairs.add(new BasicNameValuePair("fname", strtxtfirstname));
			nameValuePairs.add(new BasicNameValuePair("lname", strtxtsurname));
			nameValuePairs.add(new BasicNameValuePair("company",strtxtcompany));
			nameValuePairs.add(new BasicNameValuePair("passport", strtxtpassportid));


			try {
				JSONParser jParser = new JSONParser(); 
				json = jParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs); 

			}catch (Exception e) {
				e.printStackTrace();
				// The exception text is kept so onPostExecute can show it; if the request returns
				// null without throwing, message stays null and the no-connection dialog is shown
				// instead.
				message=e.toString();
			}

			return json;

		}
	}





}
