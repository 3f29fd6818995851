/*
 * Shows dashboard figures for finished job cards. These cover the current week, five numbered
 * weeks, the current month and the last month, for the user id and type saved in the "uerid"
 * preferences. One background POST fetches a JSON object, and each figure is copied into its row
 * with a leading " : ". On resume the action bar shows the company logo and name from the local
 * database, or falls back to the default icon.
 */
package garrifen.com.android.userprofile;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Last_Completed_Job_Cards extends Activity {

	TextView txtToday,txtCurrentWeek,txtLastWeek,txtWeek1,txtWeek2,txtWeek3,txtWeek4,txtWeek5,txtCurrentWeek2,txtCurrentMonth,txtLastMonth;
	ConnectionDetector cd;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * The empty-string defaults are overwritten in onCreate by getString calls whose default is
	 * null, so missing preferences become null here.
	 */
	String idnumber="",userType="",userpass="";
	TodoDBClass tododb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last__completed__job__cards);
		
		
		ActionBar ab = getActionBar(); 
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		cd = new ConnectionDetector(Last_Completed_Job_Cards.this);
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber=prefuser.getString("userid", null);
		userType=prefuser.getString("type", null);
		tododb = new TodoDBClass(Last_Completed_Job_Cards.this);

		txtToday=findViewById(R.id.txtToday1);
		txtCurrentWeek=findViewById(R.id.txtCurrentWeek1);
		txtLastWeek=findViewById(R.id.txtLastWeek1);
		txtWeek1=findViewById(R.id.txt1Week1);
		txtWeek2=findViewById(R.id.txt1Week2);
		txtWeek3=findViewById(R.id.txt1Week3);
		txtWeek4=findViewById(R.id.txt1Week4);
		txtWeek5=findViewById(R.id.txt1Week5);
		txtCurrentWeek2=findViewById(R.id.txt1CurrentWeek2);
		txtCurrentMonth=findViewById(R.id.txtCurrentMonth1);
		txtLastMonth=findViewById(R.id.txtLastMonth1);
		
		
		AsyncJobCard task=new AsyncJobCard();
		// Runs on the thread pool so it does not wait behind other tasks on the default serial
		// executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
	}
	@Override
	protected void onResume() {
		setIcon();		
		super.onResume();
	}
	
	/**
	 * Unlike the other screens' versions, this one also resets to the default title and icon when
	 * the logo is empty, "N/A" or missing.
	 */
	private void setIcon()
	{
		String icon = "";			
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);	
		// Doubling single quotes keeps a name such as O'Brien inside the SQL string literal.
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+ safeIconname + "'");
		if(cr!=null)
		{	
			if(cr.getCount() > 0)
			{
				cr.moveToFirst();	
				
					if(cr.getString(0)!=null)
					{				  
						icon =cr.getString(0);
					}
			}
			else 
			{
				getActionBar().setTitle("");		
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}	
			// The stored logo is a Base64 encoded bitmap
			if (icon != null)
			{
				// An empty or "N/A" logo counts as no logo.
				if (!icon.equals("") && !icon.equals("N/A") ) {			
					  byte[] encodeByte =Base64.decode(icon,Base64.DEFAULT);
					  Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					  Drawable d = new BitmapDrawable(getResources(), bitmap);
					  getActionBar().setIcon(d);
					  if (iconname != null && !iconname.equals("")) {
						  getActionBar().setTitle(iconname);
					  }
				}
				else {
					getActionBar().setTitle("");		
					getActionBar().setIcon(R.drawable.left);
				}
			}
			else {
				getActionBar().setTitle("");		
				getActionBar().setIcon(R.drawable.left);
			}
		
	}
	 public class AsyncJobCard extends AsyncTask<Void, Void, JSONObject> {
		 
		 ProgressDialog pDialog;

		    @Override
		    protected void onPreExecute() {
		    	
		    	pDialog = new ProgressDialog(Last_Completed_Job_Cards.this);
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(true);
				pDialog.show();
			
		    	
		    	super.onPreExecute();
		    }

			@Override
		    protected JSONObject doInBackground(Void... params) {
		    	
		    	JSONObject json = null;

	    	
		 	   	 String postReceiverUrl = getText(R.string.postreceiverurl)+ "dashboard_finished_jobcards.php?";

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		       	
						 nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
					    nameValuePairs.add(new BasicNameValuePair("UserType", userType));
              try{
	                   // When offline, json stays null, so onPostExecute only closes the dialog
	                   // and leaves the layout's text.
	                   if(cd.isConnectingToInternet()){
						
						json = new JSONParser().makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
	
					}
              }
              catch(Exception E){
            	  
              } 

			return json;
		    
		    }
		    
		    @Override
		    protected void onPostExecute(JSONObject result) {
		    	 
		    	// Dismissed before the null check so the dialog closes even when nothing came
		    	// back.
		    	pDialog.dismiss();
		    	if(result != null){
		         try {

		
					
	
					// Today always shows "- -", because the response has no field for it.
					txtToday.setText(" : "+"- -");
				 	txtCurrentWeek.setText(" : "+result.getString("current_week"));
				 	// The last-week row shows the "week1" value, the same one shown in the first
				 	// week row. "current_week" likewise fills two rows.
				 	txtLastWeek.setText(" : "+result.getString("week1"));
					txtWeek1.setText(" : "+result.getString("week1"));
					txtWeek2.setText(" : "+result.getString("week2"));
					txtWeek3.setText(" : "+result.getString("week3"));
					txtWeek4.setText(" : "+result.getString("week4"));
					txtWeek5.setText(" : "+result.getString("week5"));
					txtCurrentWeek2.setText(" : "+result.getString("current_week"));
					txtCurrentMonth.setText(" : "+result.getString("current_month"));
					txtLastMonth.setText(" : "+result.getString("last_month"));	
	 	

		            
		        } catch (JSONException e) {
		            // A missing key stops at that row: earlier rows keep their new text and later
		            // rows keep the layout's text.
		            e.printStackTrace();
		        }
		    	}
		        super.onPostExecute(result);
		    }
		}
}
