/*
 * Lets the user pick which organization an email address is assigned to and hands that choice back
 * to the calling screen. onCreate reads the emailToBeAssign extra and, only when it is non-empty,
 * runs getorganization on the thread-pool executor to post the email to get_Company.php. The task
 * turns the returned company array into Organization objects and shows them in the spinner.
 * Pressing OK writes the selected organization's id, its user id, a private-user flag and a
 * display role into the intent that started this activity, then returns it with result code 1.
 */
package garrifen.com.android.jobcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOrganizationforAssign extends Activity {
	OfflineDBClass offlinedb;
	ConnectionDetector cd;
	String email,companyselected="";
	Spinner spinorg;
	Button btnok;
	JSONArray jarray=new JSONArray();
	ArrayList<Organization> listorg ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_organizationfor_assign);
		offlinedb=new OfflineDBClass(this);
		spinorg=findViewById(R.id.spinorg);
		cd=new ConnectionDetector(this);
		listorg=new ArrayList<Organization>();
		btnok=findViewById(R.id.btnokk);
		// Without this email no fetch runs, the spinner stays empty and OK does nothing.
		email=getIntent().getStringExtra("emailToBeAssign");
		if(email!=null&&!email.equals(""))
		{
			getorganization ts=new getorganization();
			ts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(spinorg!=null)
				{
					int count=spinorg.getCount();
					// Any exception while reading the selection is swallowed, and the activity
					// stays open without a result.
					try
					{
						// An empty spinner leaves the screen open with no result set.
						if(count==0)
						{

						}else
						{
							Organization org=(Organization)spinorg.getSelectedItem();
							// A Private User entry gets the flag 1 and passes its name as the
							// role. Every other entry gets 0, and its server role is mapped to a
							// label: companyadmin becomes Admin, manager becomes Manager, and
							// anything else becomes User.
							if(org.getOrgname().equals("Private User"))
							{
								// The launching intent itself is reused as the result, so the
								// caller also gets back the extras it sent, such as
								// emailToBeAssign.
								Intent ii=SelectOrganizationforAssign.this.getIntent();
								ii.putExtra("orgid", org.getOrgID());
								ii.putExtra("Private User", "1");
								ii.putExtra("userid", org.getUserid());
								ii.putExtra("assignuserrole", "Private User");
								SelectOrganizationforAssign.this.setResult(1, ii);
								SelectOrganizationforAssign.this.finish();
							}else
							{
								Intent ii=SelectOrganizationforAssign.this.getIntent();
								ii.putExtra("orgid", org.getOrgID());
								ii.putExtra("Private User", "0");
								ii.putExtra("userid", org.getUserid());
								if(org.getRole().equals("companyadmin"))
								{
									ii.putExtra("assignuserrole", "Admin");
								}
							else	if(org.getRole().equals("manager"))
								{
									ii.putExtra("assignuserrole", "Manager");
								}else
								{
									ii.putExtra("assignuserrole", "User");
								}
								SelectOrganizationforAssign.this.setResult(1, ii);
								SelectOrganizationforAssign.this.finish();
							}
						}

					}
					catch (Exception e) {
					}
				}

			}
		});

	}
	/**
	 * Fetches the companies linked to email off the UI thread and fills the spinner with them when
	 * done.
	 */
	class getorganization extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pDialog;
		String message;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			List<NameValuePair> nameval=new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("email", email));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "get_Company.php";
			try
			{

				// When offline, or when the request throws, json stays null, and onPostExecute
				// reports that with the Connection failed dialog.
				if (cd.isConnectingToInternet()) {
					JSONParser jParser = new JSONParser();
					json = jParser.makeHttpRequest(postReceiverUrl, "post", nameval);
				} else{
					Toast.makeText(SelectOrganizationforAssign.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(result==null)
			{

				showdialogokmessage("Connection failed","No internet connection");
			}else{
				try {
					// The list is cleared first so a repeated fetch replaces it rather than
					// appending to it. A missing company key throws a JSONException, which is only
					// logged and leaves the list empty.
					listorg.clear();
					jarray=result.getJSONArray("company");
					// An empty array sets no adapter, so the spinner count stays zero and OK does
					// nothing.
					if(jarray.length()>0)
					{
						{
							for (int i = 0; i < jarray.length(); i++) {
								Organization obj=new Organization ();
								obj.setOrgID(jarray.getJSONObject(i).getString("id"));
								obj.setRole(jarray.getJSONObject(i).getString("role"));
								obj.setOrgname(jarray.getJSONObject(i).getString("company"));
								obj.setUserid(jarray.getJSONObject(i).getString("userid"));
								listorg.add(obj);
							}
							organizationadapter listadpter = new organizationadapter(SelectOrganizationforAssign.this,R.layout.layout_assignorganization_list,listorg,SelectOrganizationforAssign.this);
							spinorg.setAdapter(listadpter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}


	/**
	 * Shows a one-button alert whose Ok button only dismisses it.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder aa=new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}

}
