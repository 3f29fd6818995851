/*
 * Shows the signed-in user's timesheet totals. onCreate reads userid and type from the "uerid"
 * preferences, binds the summary text views, hides the Today row and starts AsyncLastMonth on the
 * thread pool. The task posts those two values to the dashboard timesheet service. Back on the UI
 * thread, it writes each returned total into its view with a " : " prefix. onResume separately
 * loads the company logo from the local database into the action bar, falling back to the default
 * left icon and a blank title.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class My_Summary extends Activity {
	TextView txtToday,txtCurrentWeek,txtLastWeek,txtCurrentWeek2,txtCurrentMonth,txtLastMonth,labelToday;
	TextView txtWeek1,txtWeek2,txtWeek3,txtWeek4,txtWeek5;
	TodoDBClass tododb;
	ConnectionDetector cd;
	SharedPreferences pref,prefuser;
	SharedPreferences.Editor editor,editoruser;
	/**
	 * These defaults are overwritten in onCreate and may become null if the preferences lack the
	 * keys.
	 */
	String idnumber="",userType="",userpass="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__summary);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		cd = new ConnectionDetector(this);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser=prefuser.edit();
		// The user's own id is sent, with no managerid fallback.
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type",null);
		tododb=new TodoDBClass(My_Summary.this);
	
		txtToday=findViewById(R.id.txtToday);
		txtCurrentWeek=findViewById(R.id.txtCurrentWeek);
		txtLastWeek=findViewById(R.id.txtLastWeek);
		txtWeek1=findViewById(R.id.txtWeek1);
		txtWeek2=findViewById(R.id.txtWeek2);
		txtWeek3=findViewById(R.id.txtWeek3);
		txtWeek4=findViewById(R.id.txtWeek4);
		txtWeek5=findViewById(R.id.txtWeek5);
		txtCurrentWeek2=findViewById(R.id.txtCurrentWeek2);
		txtCurrentMonth=findViewById(R.id.txtCurrentMonth);
		txtLastMonth=findViewById(R.id.txtLastMonth);
		// The Today label and value are hidden; onPostExecute still writes a placeholder into the
		// value view.
		labelToday=findViewById(R.id.textView40);
		labelToday.setVisibility(View.GONE);
		txtToday.setVisibility(View.GONE);
		AsyncLastMonth task=new AsyncLastMonth();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}


	private void setIcon()
	{
		// Same lookup as the history screen: a non-empty Base64 logo other than "N/A" becomes the
		// icon, and anything else restores the default icon and blank title.
		String icon="";
		SharedPreferences prefapplogocompany= getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editoapplogo=prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);
		// Quotes in the company name are doubled so they stay inside the SQL literal
		String safeiconname=iconname==null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeiconname + "'");
		if(cr!=null)
		{
			if(cr.getCount()>0)
			{
				cr.moveToFirst();
				if(cr.getString(0)!=null)
				{
					icon=cr.getString(0);
				}
			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		if(icon!=null)
		{
			if(icon.equals("")==false && icon.equals("N/A")==false)
			{
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				if(iconname!=null && iconname.equals("")==false)
				{
					getActionBar().setTitle(iconname);
				}

			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
		}
		else
		{
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}
	public class AsyncLastMonth extends AsyncTask<Void, Void, JSONObject>
	{
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(My_Summary.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override 
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject json=null;
			// The trailing "?" is part of the address passed to JSONParser, together with the post
			// method and the two pairs.
			String postReceiverUrl=My_Summary.this.getText(R.string.postreceiverurl)+"dashboard_timesheet.php?";
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",idnumber));
			nameValuePairs.add(new BasicNameValuePair("UserType",userType));
			// No connection, or any exception, leaves json null. onPostExecute then only closes
			// the dialog, and the views keep their layout text.
			try {
				if(cd.isConnectingToInternet())
				{
					json=new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				}
			}
			catch(Exception e)
			{
			}
			return json;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			// Dismissed unconditionally, including when the user has already cancelled it.
			pDialog.dismiss();
			if(result!=null)
			{
				try {
					txtToday.setText(" : - -");
					// getString throws when a key is missing. Views set before the failing key
					// keep their new text, and later ones keep their old text.
					txtCurrentWeek.setText(" : "+result.getString("current_week"));
					// The Last week row and the Week 1 row both show the week1 value.
					txtLastWeek.setText(" : "+result.getString("week1"));
					txtWeek1.setText(" : " + result.getString("week1"));
					txtWeek2.setText(" : " + result.getString("week2"));
					txtWeek3.setText(" : " + result.getString("week3"));
					txtWeek4.setText(" : " + result.getString("week4"));
					txtWeek5.setText(" : " + result.getString("week5"));
					txtCurrentWeek2.setText(" : "+result.getString("current_week"));
					txtCurrentMonth.setText(" : "+result.getString("current_month"));
					txtLastMonth.setText(" : "+result.getString("last_month"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The base call comes after the views are filled.
			super.onPostExecute(result);
		}

	}
}
