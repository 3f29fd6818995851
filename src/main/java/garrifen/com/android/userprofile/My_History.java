/*
 * Shows a change-history report for the current company. onCreate reads the company and user
 * settings from shared preferences and starts GetHistoryReport on the thread pool. That task posts
 * the date range, user id, user type and company name to the history service. Back on the UI
 * thread, it turns each row of the returned data array into a HistoryModel, which HistoryAdapter1
 * draws into the list. A null response shows a connection-failed dialog, and a first row flagged
 * as out of credit offers BuyCredit instead of the list. onResume separately swaps the action-bar
 * icon and title for a Base64 company logo stored in the local database.
 */
package garrifen.com.android.userprofile;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.manager.HistoryModel;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.timesheet.timesheetmodelforday;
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

public class My_History extends Activity {

	String currentcompany,currentcompanyname,managerid,userType;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	SharedPreferences.Editor editoruser;
	JSONObject jsonobj=new JSONObject();
	/**
	 * Replaced in onPostExecute by the response's data array, so it always holds the rows of the
	 * most recent report.
	 */
	JSONArray jsonarry=new JSONArray();
	JSONArray jarray=new JSONArray();
	Spinner spusername;
	String[] username={"Alex","Blake","Casey"};
	boolean isdialog=true;
	/**
	 * A fresh list is created on every response, so the adapter is only ever built from the latest
	 * report's rows.
	 */
	List<HistoryModel> historylist;
	ListView userhistorylistview;
	HistoryAdapter1 historyadapter;
	MySpinnerAdapter managerListadapter,UserListadapter;
	ConnectionDetector cd;
	boolean isComapnyAssigned;
	JSONParser jsonParser;
	SharedPreferences prefuser;
	String userpass;
	TodoDBClass tododb;
	String companies;
	MySpinnerAdapter AdminListadapter;
	List<timesheetmodelforday> timesheetdaylist;
	TextView txttitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__history);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		userhistorylistview=findViewById(R.id.listViewHistory);
		txttitle=findViewById(R.id.textHistoryLabel);
		cd = new ConnectionDetector(this);			
		tododb=new TodoDBClass(My_History.this);		
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); 				
		editorcompany = compniespreferences.edit();
		currentcompany=compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
		HistoryModel model=new HistoryModel();
		ArrayList<UserIdAndUserNameModel> userlist=new ArrayList<>();
		userlist.clear();
		// All three spinner adapters are built on the same userlist object.
		UserListadapter=new MySpinnerAdapter(My_History.this,
				android.R.layout.simple_spinner_item,
				userlist);
		managerListadapter=new MySpinnerAdapter(My_History.this,
				android.R.layout.simple_spinner_item,
				userlist);

		AdminListadapter=new MySpinnerAdapter(My_History.this,
				android.R.layout.simple_spinner_item,
				userlist);

		// The "uerid" file holds the login. managerid falls back to userid when it is missing or
		// empty; for example, managerid "" with userid "42" sends "42" as the userid parameter.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); 		
		editoruser=prefuser.edit();
		managerid=prefuser.getString("managerid", null);
		userType=prefuser.getString("type", null);
		if(managerid==null)
		{
			managerid=prefuser.getString("userid", null);
		}
		else
		{
			if(managerid.equals("")==true)
			{
				managerid=prefuser.getString("userid", null);
			}
		}

		// Both dates are empty strings, so the request posts startdate and enddate with no value.
		GetHistoryReport task=new GetHistoryReport("","");
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);



	}

	@Override
	protected void onResume() {
		// Runs on every resume so the action bar matches whatever company logo is currently stored
		// when the screen returns to the front.
		setIcon();
		super.onResume();
	}

	private void setIcon()
	{
		// Starts as an empty string so that a missing row or a null logo column falls through to
		// the default left icon and blank title.
		String icon="";
		SharedPreferences prefapplogocompany= getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editoapplogo=prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);
		// Quotes in the company name are doubled so they stay inside the SQL literal
		String safeiconname=iconname==null ? null : iconname.replace("'", "''");
		// Column 0 is the logo and column 1 the company name; only the first matching row is read.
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
			// "N/A" is treated like an empty logo and restores the default icon.
			if(icon.equals("")==false && icon.equals("N/A")==false)
			{
				// Base64.decode throws IllegalArgumentException on malformed input, and
				// decodeByteArray returns null when the bytes are not an image.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				// The company name only becomes the title when a logo was actually shown and the
				// name is non-empty.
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

	/**
	 * Shows a one-button dialog; pressing Ok sets isdialog back to true before closing it.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder aa=new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isdialog=true;
				dialog.cancel();
			}
		});
		aa.show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The home icon is enabled in onCreate without the up arrow, and tapping it closes this
		// screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Renders one HistoryModel per row. getItem returns null, so row data has to be read from the
	 * list by position.
	 */
	public class HistoryAdapter1 extends BaseAdapter
	{
		private List<HistoryModel> vals;
		private Context ct;
		public HistoryAdapter1(Context ct,List<HistoryModel> vals)
		{
			this.ct=ct;
			this.vals=vals;
		}
		@Override
		public int getCount() {
			return vals.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int pos) {
			return pos;
		}
		@Override
		public View getView(int pos, View convertview, ViewGroup parent) {
			LayoutInflater inflater=(LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every call inflates a new row; convertview is not reused.
			View vrow=inflater.inflate(R.layout.myhistorylist_row, parent,false);
			TextView txtname=vrow.findViewById(R.id.txtname);
			TextView txtidnumber=vrow.findViewById(R.id.txtid);
			TextView txtdate=vrow.findViewById(R.id.txtdate);
			TextView txtftime=vrow.findViewById(R.id.txtftime);
			TextView txtltime=vrow.findViewById(R.id.txtltime);
			TextView txthour=vrow.findViewById(R.id.txthours);
			// Fields fill the row views in header order: user_id, change_type, changed_by,
			// change_user_type, fields_changed, changed_time. Each null field shows as an empty
			// string.
			HistoryModel obj=vals.get(pos);
			if(obj.getUser_id()==null)
			{
				txtname.setText("");
			}
			else
			{
				txtname.setText(obj.getUser_id());
			}
			if(obj.getChange_type()==null)
			{
				txtidnumber.setText("");
			}
			else
			{
				txtidnumber.setText(obj.getChange_type());
			}
			if(obj.getChanged_by()==null)
			{
				txtdate.setText("");
			}
			else
			{
				txtdate.setText(obj.getChanged_by());
			}
			if(obj.getChange_user_type()==null)
			{
				txtftime.setText("");
			}
			else
			{
				txtftime.setText(obj.getChange_user_type());
			}
			if(obj.getFields_changed()==null)
			{
				txtltime.setText("");
			}
			else
			{
				txtltime.setText(obj.getFields_changed());
			}
			if(obj.getChanged_time()==null)
			{
				txthour.setText("");
			}
			else
			{
				txthour.setText(obj.getChanged_time());
			}
			return vrow;
		}

	}
	/**
	 * onPreExecute shows the progress dialog before the background request, and onPostExecute
	 * dismisses it. sdate and edate are sent as startdate and enddate.
	 */
	class GetHistoryReport extends AsyncTask<Void, Void, JSONObject>
	{
		ProgressDialog pDialog;
		String status;
		String message;
		String sdate,edate;
		public GetHistoryReport(String sdate,String edate)
		{
			this.sdate=sdate;
			this.edate=edate;
		}
		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject json=null;
			List<NameValuePair> nameval=new ArrayList<>();
			nameval.add(new BasicNameValuePair("startdate", sdate));			
			nameval.add(new BasicNameValuePair("enddate", edate));			
			nameval.add(new BasicNameValuePair("userid", managerid));
			nameval.add(new BasicNameValuePair("UserType", userType));
			nameval.add(new BasicNameValuePair("company", currentcompanyname));

			// The base address comes from the postreceiverurl string resource, with the service
			// file name appended.
			String postReceiverUrl=My_History.this.getText(R.string.postreceiverurl)+"send_history_report_service.php";
			
			// With no connection, or on any exception from the request, json stays null, and
			// onPostExecute reports it as a lost connection.
			if(cd.isConnectingToInternet())
			{
				try
				{
					json=new JSONParser().makeHttpRequest(postReceiverUrl,"post",nameval);
				}
				catch(Exception e)
				{

				}
			}
			return json;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user may already have closed it; hence the
			// isShowing check.
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			historylist=new ArrayList<>();
			if(result==null)
			{
				showdialogokmessage("Connection failed", "Internet connection lost");
			}
			else
			{
				try
				{

					// A missing "data" key throws JSONException, which is caught below with no
					// message to the user. An empty array also leaves the screen unchanged.
					jsonarry=result.getJSONArray("data");
					if(jsonarry.length()>0)
					{
						// The server reports an exhausted credit balance through the first row's user_id
						if(jsonarry.getJSONObject(0).getString("user_id").equals("No Credit...") == true){
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									My_History.this);
							alertDialogBuilder
									.setMessage("Credit has reached, Do you want to buy credits?");
							alertDialogBuilder.setPositiveButton("yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											Intent it = new Intent(
													My_History.this,
													BuyCredit.class);
											startActivity(it);
										}
									});
							alertDialogBuilder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							// Create the alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							// Show the alert dialog
							alertDialog.show();
						}else {

							// Each row must carry all six keys. A missing key throws out of the
							// loop before setAdapter, so nothing from that response is shown.
							for (int i = 0; i < jsonarry.length(); i++) {
								HistoryModel obj = new HistoryModel();
								obj.setUser_id(jsonarry.getJSONObject(i).getString("user_id"));
								obj.setChange_type(jsonarry.getJSONObject(i).getString("change_type"));
								obj.setChanged_by(jsonarry.getJSONObject(i).getString("changed_by"));
								obj.setChange_user_type(jsonarry.getJSONObject(i).getString("change_user_type"));
								obj.setFields_changed(jsonarry.getJSONObject(i).getString("fields_changed"));
								obj.setChanged_time(jsonarry.getJSONObject(i).getString("changed_time"));


								historylist.add(obj);

							}
							txttitle.setVisibility(View.VISIBLE);
							// The space-padded header lines up roughly with the six row columns.
							txttitle.setText("USER_ID       CHANGE_TYPE        CHANGED_BY             CHANGE_USER_TYPE        FIELDS_CHANGED                              CHANGED_TIME");
							userhistorylistview.setVisibility(View.VISIBLE);
							if (historylist.isEmpty() == false) {
								historyadapter = new HistoryAdapter1(My_History.this, historylist);
								userhistorylistview.setAdapter(historyadapter);
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(My_History.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

	}

}
