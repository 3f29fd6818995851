/*
 * Posts the user id and type stored in shared preferences to a PHP endpoint and lists the first
 * name of each record it returns. onCreate reads those preferences and starts the Reuestdetails
 * task, which runs in the background. When the task finishes, it stores the "userinfo" array in
 * jarray and fills the ListView from it. Tapping a row reads the same index from jarray and passes
 * that record's fields to RequestDetails. onResume replaces the action bar icon and title with a
 * company logo stored as Base64 in the local database.
 */
package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRequest extends Activity{
	
	/**
	 * Shared by the task and the click listener; it starts empty, and the list has no rows until
	 * the task replaces it.
	 */
	JSONArray jarray=new JSONArray();
	ConnectionDetector cd;
	ListView list1;
	String[] username;
	TodoDBClass tododb;
	String idnumber,type;
	
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String lat,log;
	
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showrequest);
		
		list1=findViewById(R.id.listview1);
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
	    ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		 
		// A missing "userid" or "type" leaves the field null, and it is still posted as a
		// parameter.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
	    idnumber=prefuser.getString("userid", null);
	    type=prefuser.getString("type", null);
		
		tododb=new TodoDBClass(this);
		
		cd=new ConnectionDetector(this);
		Reuestdetails task= new Reuestdetails();
		// The thread-pool executor lets this task run alongside other AsyncTasks instead of
		// waiting on the serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
		
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

	Intent it=new Intent(ShowRequest.this,RequestDetails.class);
	
	try {
		// Row positions match jarray indices because username is built from jarray in the same
		// order. A record missing any of these keys throws, the catch drops the error, and nothing
		// opens.
		String name=jarray.getJSONObject(position).getString("Fname");
		it.putExtra("fname", name);
		
		it.putExtra("UserID", jarray.getJSONObject(position).getString("UserID"));
		it.putExtra("lname", jarray.getJSONObject(position).getString("Lname"));
		it.putExtra("Email", jarray.getJSONObject(position).getString("Email"));
		 it.putExtra("mobile", jarray.getJSONObject(position).getString("Mobile"));
		 it.putExtra("address", jarray.getJSONObject(position).getString("Address"));
		 it.putExtra("comment", jarray.getJSONObject(position).getString("comment"));
		 
		 it.putExtra("lat", jarray.getJSONObject(position).getString("lat"));
		 it.putExtra("log", jarray.getJSONObject(position).getString("lng"));
		 startActivity(it);
	} catch (JSONException e) {
	}catch (Exception e) {
	} 
		
		
		}		
		});
		
		
	}
	
	
	
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	@Override
	protected void onResume() { 
		// Called on every resume, so a logo stored while another screen was open appears on
		// return.
		setIcon();
		super.onResume();
	}
		
   @SuppressWarnings("deprecation")
	private void setIcon(){
	   String icon="";
	   SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences(
				"appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
	   // String.valueOf turns a null company name into the text "null", so the escaped query still
	   // parses and simply finds no matching row.
	   Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = " + DatabaseUtils.sqlEscapeString(String.valueOf(iconname)));

		if (cr != null) {
			if(cr.getCount()>0){
			cr.moveToFirst();
			if(cr.getString(0)!=null){
				icon=cr.getString(0);
			}
			}else{
				// With no matching row, the action bar falls back to the default arrow icon and an
				// empty title.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
	   
	   // An empty logo or "N/A" counts as no logo; the company name becomes the title only when a
	   // logo is shown.
	   if(icon!=null&&!icon.equals("")&&!icon.equals("N/A")){
		   byte[] encodeByte = Base64.decode(icon,Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			Drawable d=new BitmapDrawable(getResources(),bitmap);  
			getActionBar().setIcon(d);
			if(iconname!=null&&!iconname.equals("")){
				getActionBar().setTitle(iconname);
			} 
	   }
   }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        switch (id) {
		case R.id.action_reture:{
			finish();
			break;
		}
		case android.R.id.home:
			finish();
			break;
			
		default:
			return super.onOptionsItemSelected(item);
		}
        return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result codes 0 (the same value as RESULT_CANCELED) and 1 are passed to this screen's
		// caller and close it; any other code leaves this screen open.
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
	
	class Reuestdetails extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;
		String message;
		String searchtype;
		String searchvalue;

		@Override
		protected void onPostExecute(JSONObject result) {
			
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// "No_int" is set only when there is no connection; then the list stays empty.
			if (message == "No_int") {
				Toast.makeText(ShowRequest.this,"Please turn on wifi/data connection", Toast.LENGTH_LONG).show();

			} else if (result != null) {

				try {
					jarray=result.getJSONArray("userinfo");
					// Holds the display text for each row, index for index with jarray. For
					// example, three records give three rows.
					username=new String[jarray.length()];
					if (jarray.length()>0) {
						for (int i = 0; i < jarray.length(); i++) {

				             String fname=jarray.getJSONObject(i).getString("Fname");
				             username[i]=fname;
				          
				             
					}
						ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(ShowRequest.this, android.R.layout.simple_list_item_1,username);
						list1.setAdapter(arrayAdapter);
					}else {
						Toast.makeText(ShowRequest.this, "Record not found..", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}  

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pDialog = new ProgressDialog(ShowRequest.this);
			pDialog.setMessage("Please wait..");
			// Cancelling hides only the dialog; the request keeps running and still fills the
			// list.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "request_detail.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("userid",idnumber));
		
			nameValuePairs.add(new BasicNameValuePair("type",type));
			
			try {
				// If the request throws, the catch drops the error and json stays null, so
				// onPostExecute shows nothing.
				if (cd.isConnectingToInternet()) {
				
					    JSONParser jParser = new JSONParser();
					    json = jParser.makeHttpRequest(postReceiverUrl, "post",nameValuePairs);
						// Set even if the parser returns null; onPostExecute then skips the list
						// because result is null.
						message = "success";
				}else {
					message = "No_int";
				}

			} catch (Exception e) {
			 
			}
			return json;
		}
	}
	
}
