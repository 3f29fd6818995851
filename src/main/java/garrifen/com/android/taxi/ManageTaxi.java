/*
 * Lets the signed-in user view and edit one taxi record: address, driver name and taxi number.
 * onCreate reads the user id from preferences and starts filltaxithread, which posts that id to
 * the server and fills the three fields from the reply. The save menu item starts
 * managetaxithread, which posts the current field values with the same id and closes the activity
 * once the user acknowledges a success reply. On every resume, setIcon sets the action bar icon
 * and title from a Base64 logo stored in the local database. Both tasks check the shared destroyed
 * flag before touching the UI.
 */
package garrifen.com.android.taxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;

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

public class ManageTaxi extends Activity {
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	ConnectionDetector cd;
	TodoDBClass tododb;
	private EditText txtaddress;
	private EditText txtdrivername;
	private EditText txttaxino;
	String idnumber;
	/**
	 * Set in onDestroy and checked first in both tasks' onPostExecute, so a reply that arrives
	 * after the activity is gone shows no dialog and writes to no field.
	 */
	private boolean destroyed;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managetaxi);
		tododb=new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		txtaddress = findViewById(R.id.txtaddress);
		txtdrivername = findViewById(R.id.txtdrivername);
		txttaxino = findViewById(R.id.txttaxino);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// Null when the preference was never written; the value is sent as the userid parameter in
		// both requests.
		idnumber = prefuser.getString("userid", null);
		// Started only after the three fields are bound, because onPostExecute writes into them.
		new filltaxithread().execute();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.manu_save, menu);		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and save consume the event and return true; any other item is passed to the
		// superclass.
		boolean returnvalue = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_save:
			// Each tap starts a new task; the field values are read in its background step, so
			// they reflect the text at that moment.
			new managetaxithread().execute();
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
			break;
		}
		return returnvalue;
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so a logo stored while the activity was in the background is
		// picked up.
		setIcon();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void setIcon() {
		// Starts empty so that with no matching row, or a null logo column, the decode block below
		// is skipped.
		String icon="";
		SharedPreferences prefapplogocompany;
		prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname= prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the name cannot break out of the SQL literal
		String safeiconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeiconname+"'");
		if (cr!=null) {
			// With a row, only the first row's logo is used; with no row, the title is cleared and
			// a drawable resource is shown as the icon.
			if (cr.getCount()>0) {
				cr.moveToFirst();
				if (cr.getString(0)!=null) {
					icon=cr.getString(0);
				}
			}
			else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// "N/A" is treated like an empty logo and leaves the icon as it was.
		if (icon!=null&&!icon.equals("")&&!icon.equals("N/A")) {
		    // The logo column holds Base64 image bytes, which are decoded into a bitmap and
		    // wrapped as a drawable for the action bar.
		    byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
		    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		    Drawable d = new BitmapDrawable(getResources(), bitmap);
		    getActionBar().setIcon(d);
		    // The company name replaces the title only when a logo was actually shown.
		    if (iconname!=null&&!iconname.equals("")) {
		    	getActionBar().setTitle(iconname);
			}

		}
	}
		 
	/**
	 * One-button alert whose Ok only closes the dialog; used for every error and failure message
	 * in this activity.
	 */
	public void showdialogokmessage(String title,String message)
	 {
		
		 AlertDialog.Builder aa = new AlertDialog.Builder(this);
		 aa.setTitle(title);
		 aa.setMessage(message);
		 aa.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
							
						}
					});
			aa.show();
	 }
	/**
	 * Loads the stored taxi record: shows a progress dialog, posts the user id to
	 * get_taxi_service.php in the background, then fills the fields from the reply.
	 */
	class filltaxithread extends AsyncTask<Void, Void, JSONObject>
	{

		String message;
		ProgressDialog pDialog;
		@Override
	    protected void onPostExecute(JSONObject result )
	    {
			super.onPostExecute(result);
			if (destroyed) {
				return;
			}
			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			// Null means the request threw or the parser returned nothing; both cases are reported
			// as no connection.
			if (result==null) {
				showdialogokmessage("CLoud-shaka","No internet connection");
				
			}
			else
			{
				
					try {
						// Only element 0 of the "data" array is read; an empty array or a missing
						// key throws JSONException, which is swallowed and leaves the fields
						// unchanged.
						JSONArray jarray=result.getJSONArray("data");
						txtaddress.setText(jarray.getJSONObject(0).getString("address"));
						txtdrivername.setText(jarray.getJSONObject(0).getString("drivername"));
						txttaxino.setText(jarray.getJSONObject(0).getString("taxino"));
					} catch (JSONException e) {
					}
				
			}
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	
	        super.onPreExecute();
	        pDialog = new ProgressDialog(ManageTaxi.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
	    }
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONParser jParser = new JSONParser();
			JSONObject json=null;

			 
			// The endpoint is the base URL string resource with the script name appended.
			String postReceiverUrl=getText(R.string.postreceiverurl)+"get_taxi_service.php";  
		     
	         List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
	         nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			 try {
		     	 json = jParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
		     
		    } catch(Exception e) {
		    } 
		    return json;
		}
		

	    
	}

	/**
	 * Saves the record: posts address, drivername, taxino and userid to add_taxi_service.php and
	 * reports the outcome from the reply's "data" string.
	 */
	class managetaxithread extends AsyncTask<Void, Void, JSONObject>
	{

		String message;
		ProgressDialog pDialog;
		@Override
	    protected void onPostExecute(JSONObject result )
	    {
			super.onPostExecute(result);
			if (destroyed) {
				return;
			}
			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			// message stays null when the request threw, when the parser returned null (getString
			// then throws and is caught), or when "data" is missing; all three cases show the
			// no-connection dialog.
			if (message==null) {
				showdialogokmessage("CLoud-shaka","No internet connection");
			}
			else
			{
				// A substring test, so any "data" text containing "success", such as "insert
				// success", counts as stored.
				if(message.contains("success"))
				{
					AlertDialog.Builder aa = new AlertDialog.Builder(
					ManageTaxi.this);
					aa.setTitle("Cloud shaka");
					aa.setMessage("Taxi stored successfully");
					aa.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// The activity closes only after the user taps Ok on the
									// success dialog.
									ManageTaxi.this.finish();
									
								}
					});
					aa.show();
				}
				else
				{
					showdialogokmessage("CLoud-shaka","Failed to store");
				}
				
			}
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	
	        super.onPreExecute();
	        pDialog = new ProgressDialog(ManageTaxi.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
	    }
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONParser jParser = new JSONParser();
			JSONObject json=null;
			String address=txtaddress.getText().toString();
			String drivername=txtdrivername.getText().toString();
			String taxino=txttaxino.getText().toString();
			String postReceiverUrl=getText(R.string.postreceiverurl)+"add_taxi_service.php";  
		   List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		   nameValuePairs.add(new BasicNameValuePair("address", address));
		   nameValuePairs.add(new BasicNameValuePair("drivername", drivername));
		   nameValuePairs.add(new BasicNameValuePair("taxino", taxino));
		   nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			 try {
		     	 json = jParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
		     	message = json.getString("data");	
		     	
			 }
		      catch(Exception e) 
			 {
		      
			 }    
	         
		    
		    return json;
		}
	    
	}
	
}
