/*
 * Shows a request's details taken from intent extras and offers directions to where it was sent.
 * The map button builds a maps URL from the current position to the extras "lat" and "log". On
 * resume the action bar takes the company logo and name from the local database. SendRequest posts
 * the receiver id, the sender id from the "uerid" preferences, the location, the current date and
 * time, and the comment. onActivityResult passes result codes 0 and 1 back up and closes.
 */
package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestDetails extends Activity {
	private TextView txtfname,txtlname,txtaddress,txtcontactno,txtemaild,txtcomment;
	TodoDBClass tododb;
	Button btncancel,btnmap;
	ImageView myphoto ;
	SharedPreferences prefuser,pref;
	SharedPreferences.Editor editoruser,editor;
	ConnectionDetector cd;
	JSONParser jsonParser;
	GPSTracker gps;
	/**
	 * useridnumber comes from the "UserID" extra and is sent as rec_id; lat and log are the
	 * destination coordinates as text, placed into the map URL unchanged.
	 */
	String useridnumber,lat,log;
	String requsendrid;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showrequestdetails);
		txtfname = findViewById(R.id.txtfname);
		txtlname = findViewById(R.id.txtlname);
		txtaddress = findViewById(R.id.txtaddress);
		txtcontactno= findViewById(R.id.txtcontactno);
		txtemaild = findViewById(R.id.txtemailid);
		txtcomment= findViewById(R.id.txtcomment);
		btnmap= findViewById(R.id.btnshowmap);

		// The "uerid" preferences supply the sender id under key "userid"; it is null if nothing
		// was saved.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		requsendrid = prefuser.getString("userid", null);
		gps = new GPSTracker(this);
		tododb = new TodoDBClass(this);
		txtfname.setText(getIntent().getStringExtra("fname"));
		txtlname.setText(getIntent().getStringExtra("lname"));
		txtemaild.setText(getIntent().getStringExtra("Email"));
		txtcontactno.setText(getIntent().getStringExtra("mobile"));
		txtaddress.setText(getIntent().getStringExtra("address"));
		txtcomment.setText(getIntent().getStringExtra("comment"));
		lat =getIntent().getStringExtra("lat");
		log =getIntent().getStringExtra("log");
		useridnumber = getIntent().getStringExtra("UserID");
		btncancel= findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		}); 
		btnmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A fresh tracker is created on each click instead of reusing the gps field.
				GPSTracker gps = new GPSTracker(RequestDetails.this);
				// Without a location these stay empty, so the URL carries "saddr=," with no
				// coordinates.
				String slat = "";
				String slog="";
				// check if GPS enabled
				if(gps.canGetLocation()){

					double latitude = gps.getLatitude();
					double longitude = gps.getLongitude();
					slat =Double.toString(latitude);
					slog = Double.toString(longitude);

				}else{
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}
				// The intent starts even after the settings alert is shown. Example: a current
				// position of 10.5, 20.25 with extras "11.0" and "21.0" gives
				// saddr=10.5,20.25&daddr=11.0,21.0.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("http://maps.google.com/maps?saddr="+slat+","+slog+"&daddr="+lat+","+log));
				startActivity(intent);
			}
		}); 

	}
	/**
	 * A null image is ignored; any other image is scaled to exactly 140 by 140 pixels with
	 * filtering, so non-square images are stretched.
	 */
	public void setImage(Bitmap image){
		if(image != null){
			Bitmap resized = Bitmap.createScaledBitmap(image,140,140, true);
			myphoto.setImageBitmap(resized);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);

		return true;
	}

	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	/**
	 * Uses the same lookup as the login screen. The name saved under "appComapnyName" selects the
	 * row, a missing row resets the title and icon, and a Base64 logo other than "N/A" becomes the
	 * icon with the name as the title.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname =prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the company name cannot break out of the SQL literal
		String safeName = iconname == null ? null : iconname.replace("'", "''");
		// A null name is concatenated as the text null, so the query then looks for a company
		// named null.
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeName+"'");
		if(cr!=null){
			if(cr.getCount() > 0){
				cr.moveToFirst();
				if(cr.getString(0)!=null)
					icon = cr.getString(0);				
			}else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// A row with a null, empty or "N/A" logo leaves the current icon and title unchanged.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A")){
			byte[] encodeByte=Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap); 
			getActionBar().setIcon(drawable);
			if(iconname!=null && !iconname.equals("")){
				getActionBar().setTitle(iconname);	
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_reture:
			finish();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The switch uses resultCode; 0 (RESULT_CANCELED) and 1 close this screen and pass the
		// code up, while any other code keeps it open.
		switch(resultCode)
		{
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
	/**
	 * Posts the request with the coordinates, the split timestamp and the comment text, and
	 * reports by the response's "status". A null status or "Invalid User" is treated as failure.
	 */
	class SendRequest extends AsyncTask<Void, Void,String>{

		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			if(message == null || message.equals("Invalid User")){
				Toast.makeText(RequestDetails.this, "request send error..", Toast.LENGTH_LONG).show();
							}else{
				Toast.makeText(RequestDetails.this, "Request send successfully..", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(RequestDetails.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl)+"send_request_service.php";
			double lat =gps.getLatitude();
			double lng = gps.getLongitude();
			String comment = txtcomment.getText().toString();
			final Calendar c = Calendar.getInstance();
			// The default time zone and locale apply, and the single space in the pattern splits
			// the result into two parts: the date as yyyy-MM-dd and the time as HH:mm:ss.
			SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = df.format(c.getTime());
			String [] parts = date.split(" ");
			String cdate = parts[0];
			String ctime= parts[1];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("rec_id", useridnumber)); 
			nameValuePairs.add(new BasicNameValuePair("sender_id",requsendrid)); 
			nameValuePairs.add(new BasicNameValuePair("lat",lat+""));
			nameValuePairs.add(new BasicNameValuePair("lng",lng+""));
			nameValuePairs.add(new BasicNameValuePair("cdate",cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
			nameValuePairs.add(new BasicNameValuePair("comment",comment));
			JSONObject json;
			try{
				JSONParser obj=new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				 // An exception or a missing "status" leaves message null, which onPostExecute
				 // shows as a send error.
				 message = json.getString("status");
				 

			}catch(Exception e){

			}
			return null;
		}

	}
	

}
