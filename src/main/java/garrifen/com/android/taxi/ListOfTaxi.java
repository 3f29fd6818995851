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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.eventindaba.IndabaModel;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfTaxi extends Activity {

	ListView joblist;
	List<IndabaModel> jobcardlist;
	JSONArray jarray;
	/**
	 * The stored "userid" preference; it is sent as "userid" in both server requests.
	 */
	String idnumber;
	ConnectionDetector cd;
	JSONParser jsonParser;
	/**
	 * Supplies the latitude and longitude read when a booking is sent.
	 */
	GPSTracker gps;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	TodoDBClass tododb;
	SimpleDateFormat sdate;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcards);
		
		  jarray = new JSONArray();
		
		    joblist=findViewById(R.id.joblistView);
			jobcardlist=new ArrayList<IndabaModel>();
			getActionBar().setDisplayHomeAsUpEnabled(true);
			
		    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
			editoruser=prefuser.edit();
			idnumber=prefuser.getString("userid", null);
			
			 gps=new GPSTracker(this);
			 tododb=new TodoDBClass(this);
			 
			 cd = new ConnectionDetector(this);
		joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// The tapped row is cast to BookTaxiModel, so the list view's adapter must hold
				// BookTaxiModel items. It is final so the yes-button listener can pass it to
				// BookTaxiThread.
				final BookTaxiModel bk = (BookTaxiModel) parent.getItemAtPosition(position);
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOfTaxi.this);
		           alertDialogBuilder.setMessage("Do you want to book Taxi");

		           alertDialogBuilder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog,int id) {
		            	   new BookTaxiThread(bk).execute();
		               }
		           });
		           alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog,int which) {
		            	   dialog.dismiss();
		           }
		           });

		           AlertDialog alertDialog = alertDialogBuilder.create();
		           alertDialog.show();
			}
		});
	}
	
	
	
	
	  @Override 
	  public boolean onOptionsItemSelected(MenuItem item) { 
	    switch (item.getItemId()) { 
	    case android.R.id.home: 
	      onBackPressed(); 
	      return true; 
	    } 
	     
	    return super.onOptionsItemSelected(item); 
	    }
	  @Override
	  protected void onResume() {
		  // Runs on every resume, so a logo or company name changed elsewhere shows up when the
		  // user returns.
		  setIcon();
		super.onResume();
	}
	  
	  private void setIcon() {
			SharedPreferences prefapplogocompany =getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE); // 0 - for private mode
			prefapplogocompany.edit();
	    	String icon="";
	    	String iconname=prefapplogocompany.getString("appComapnyName", null);
	    	// escape quotes so the company name can't break the query
	    	String safeiconname=iconname==null ? null : iconname.replace("'", "''");
	    	// Reads the Base64 logo text for the company named in the "appcompany" preferences.
	    	// Only the first matching row is used.
	    	Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeiconname+"'");
			if(cr!=null){
				if(cr.getCount()>0){
					cr.moveToFirst();
					// If the row exists but its logo is null, icon stays empty and the action bar
					// is left unchanged.
					if(cr.getString(0)!=null){
						icon=cr.getString(0);
					}
				}else{
					// With no matching company row, the title is cleared and the default
					// left-arrow icon is used.
					getActionBar().setTitle(""); 
					getActionBar().setIcon(R.drawable.left);	
				}
				cr.close();
			}
			// The value "N/A" is treated like an empty logo and skipped. Otherwise the Base64 text
			// is decoded to bytes and then to a bitmap, which becomes the action bar icon. The
			// company name becomes the title only when one is stored.
			if(icon!=null && !icon.equals("") && !icon.equals("N/A")){
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				
				getActionBar().setIcon(d);
				if(iconname!=null && !iconname.equals("")){
					getActionBar().setTitle(iconname);	
				}
			}
		}
	  /**
	   * Shows a titled dialog with a single Ok button that only closes it.
	   */
	  public void showdialogokmessage(String title,String message){
			AlertDialog.Builder aa=new AlertDialog.Builder(this);
			aa.setTitle(title);
			aa.setMessage(message);
			 aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				    dialog.cancel();
				   }
				});	
			 aa.show();
		}
	  
	  
	  
	  
	  
	  /**
	   * Adapter for BookTaxiModel rows, drawn with the job card detail layout. The labels are
	   * renamed to driver name and taxi number, and the title and accept/reject buttons are
	   * hidden.
	   */
	  public class CustomListAdapter extends BaseAdapter {

			List<BookTaxiModel> list = new ArrayList<BookTaxiModel>();
			String userid,jobcardid,comment_id,status,strcomment;
			private Activity activity;
			JSONObject job;
			String reply_url;
			GPSTracker gps;
			public CustomListAdapter(Activity activity, List<BookTaxiModel> list) {
				super();
				gps=new GPSTracker(activity);
				this.activity = activity;
				this.list = list;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public BookTaxiModel getItem(int index) {
				return list.get(index);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only the inflation is skipped for recycled views; every child view is looked up
				// again and reset on each call.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.manage_jobcard_details, null);}
					final TextView title = convertView.findViewById(R.id.title);
					final TextView deteils = convertView.findViewById(R.id.txtdetails);
					TextView txtassin = convertView.findViewById(R.id.txtassinedby);
					
					TextView lblreportingperson = convertView.findViewById(R.id.lblreportingperson);
					TextView lbldetails = convertView.findViewById(R.id.lbldetails);
					TextView lbltitle = convertView.findViewById(R.id.lbltitle);
					
					Button btnaccept = convertView.findViewById(R.id.btnaccept);
					Button btnregec = convertView.findViewById(R.id.btnregect);
					
					btnaccept.setVisibility(View.GONE);
					btnregec.setVisibility(View.GONE);
					
					lblreportingperson.setText("Driver Name :- ");
					lbldetails.setText("Taxi No. :- ");
					lbltitle.setVisibility(View.GONE);
					BookTaxiModel jcm =new BookTaxiModel();

					jcm =list.get(position);
					title.setVisibility(View.GONE);
					deteils.setText(jcm.gettaxino());
					txtassin.setText(jcm.getdrivername());
					
					// Even positions (0, 2, 4...) get a grey-violet background and odd ones are
					// set to transparent. Setting both cases matters because a recycled view keeps
					// whatever background it had before.
					if(position%2==0){
						convertView.setBackgroundColor(Color.argb(255,181,172,189));
					}else{
						convertView.setBackgroundColor(Color.TRANSPARENT);
					}
				return convertView;
			}

		}
	  
	  
	  
	  class BookTaxiThread extends AsyncTask<Void, Void, JSONObject>
		{
		   ProgressDialog pDialog;
		   String message;
		   BookTaxiModel bk;
		   public BookTaxiThread(BookTaxiModel bk) {
			   this.bk=bk;
		}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// The progress dialog is cancelable, so the user may already have dismissed it;
				// the check avoids dismissing it twice.
				if (pDialog.isShowing())
					pDialog.dismiss();
				// message stays null whenever the request throws or returns null, because
				// json.getString then fails inside the catch. Both cases are reported as no
				// internet connection.
				if (message == null) {
					showdialogokmessage("Sample-app", "No internet connection");

				} else if (message.contains("success")) {

					AlertDialog.Builder aa = new AlertDialog.Builder(ListOfTaxi.this);
					aa.setTitle("Sample app");
					aa.setMessage("Taxi stored successfully");
					aa.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									ListOfTaxi.this.finish();
								}
							});
					aa.show();
				} else {
					showdialogokmessage("Sample-app", "Failed to store");
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(ListOfTaxi.this);
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(true);
				pDialog.show();
			}
			
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject json = null;
				String postReceiverUrl = "";
				// The endpoint is the postreceiverurl string resource with ".php" appended.
				postReceiverUrl = getText(R.string.postreceiverurl) + ".php";
				double log=gps.getLongitude();
				double lat=gps.getLatitude();
				Calendar c = Calendar.getInstance();
				// Formatting as "yyyy-MM-dd HH:mm:ss" and splitting at the single space puts the
				// date part in aar[0] and the time part in aar[1]. These are sent as separate
				// "date" and "time" fields.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String[] aar=sdf.format(c.getTime()).split(" ");
				String cdate=aar[0];
				String ctime=aar[1];
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("address",bk.getaddress()));
				nameValuePairs.add(new BasicNameValuePair("drivername" , bk.getdrivername()));
				nameValuePairs.add(new BasicNameValuePair("taxino",bk.gettaxino()));
				// Coordinates come from the device at send time, not from the taxi's own lat/lan
				// fields, and are sent as decimal text under the keys "lat" and "log".
				nameValuePairs.add(new BasicNameValuePair("lat", lat+""));
				nameValuePairs.add(new BasicNameValuePair("log", log+""));
				nameValuePairs.add(new BasicNameValuePair("date", cdate));
				nameValuePairs.add(new BasicNameValuePair("time", ctime));
				nameValuePairs.add(new BasicNameValuePair("userid", idnumber));

				try {
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(
							postReceiverUrl, "post",
							nameValuePairs);

					message = json.getString("data");
				} catch (Exception ex) {

				}
				return json;
			
			}
			
			
		}	  
	  
	  
	  
	  
	  
	  class filllistthread extends AsyncTask<Void, Void, JSONObject>
		{
		   ProgressDialog pDialog;
		   String message;
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				if (pDialog.isShowing())
					pDialog.dismiss();

				// A null result means the request threw or returned nothing, and is shown as no
				// internet connection.
				if (result == null) {
					showdialogokmessage("SAmple-app", "No internet connection");

				} else {

					try {
						// Each element of the "data" array must have address, drivername and
						// taxino. A missing field, or a missing "data" array, throws JSONException
						// and shows the failure dialog.
						JSONArray jarray = result.getJSONArray("data");


				        for(int i=0;i<jarray.length();i++){

				        	BookTaxiModel im = new BookTaxiModel();
				        	im.setaddress(jarray.getJSONObject(i).getString("address"));
				        	im.setdrivername(jarray.getJSONObject(i).getString("drivername"));
				        	im.settaxino(jarray.getJSONObject(i).getString("taxino"));

				        }


					} catch (JSONException e) {
						showdialogokmessage("SAmple-app", "Failed to load taxis");

					}
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(ListOfTaxi.this);
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(true);
				pDialog.show();
			}
			@Override
			protected JSONObject doInBackground(Void... params) {
				JSONObject json = null;
				String postReceiverUrl = "";
				postReceiverUrl = getText(R.string.postreceiverurl) + ".php";

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Only the user id is posted; the same endpoint resource as the booking request is
				// used.
				nameValuePairs.add(new BasicNameValuePair("userid", idnumber));

				try {
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(
							postReceiverUrl, "post",
							nameValuePairs);
				} catch (Exception ex) {

				}
				return json;
			}
		}	  
	  
}
