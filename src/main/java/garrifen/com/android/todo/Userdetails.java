/*
 * Shows one user's profile, handed over as Intent extras, and lets the current user route to that
 * user's position or send them a request. onCreate copies each extra into its view, decodes the
 * Base64 photo and wires two buttons. The map button opens a Google Maps route from the device's
 * GPS fix to the stored "lat"/"log". The save button runs SendRequest, which posts both user ids,
 * the device position and the typed comment to the server on a background thread. onResume
 * refreshes the action bar logo and title from the local company-logo table.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Userdetails  extends Activity{
	
	

	private EditText txtcomment,editText1,editText2;
	ImageView myphoto;
	Button btnsave,btnmap;
	 GPSTracker gps;
	 ConnectionDetector cd;
	 /**
	  * lat and log are kept as the raw extra strings, so they go into the maps URL unchanged;
	  * useridnumber is the receiver's id and is sent as "rec_id".
	  */
	 String lat,log,useridnumber;
	 /**
	  * Sender id, read from the "uerid" preferences under key "userid"; null if nobody has stored
	  * it.
	  */
	 String requsendrid;
	 TodoDBClass tododb;
	JSONParser jsonParser;
	SharedPreferences prefuser;
	SharedPreferences.Editor editor,editoruser;
	SharedPreferences pref;
	TextView txtuserid,txtfname,txtlname,txtemail,txtmobile,txtdob,txtotherjobtype,txtclosestcity,txtenterarea,txtaddress,txtworkexperience;
    TextView txthavejobnow,txtlookingjob,txtcjobtitle,txtyearincjob,txtworkhistory,txtexpandskill,txtreferance,txtljob,txtmainskill,txtyearinlastjob;
    TextView edittextqualification,edittextexpskill;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetails);
		 
		 txtfname=findViewById(R.id.textfname);
		 txtlname=findViewById(R.id.edittextlname);
		 txtemail=findViewById(R.id.edittextemail);
		 txtmobile=findViewById(R.id.edittextmobno);
		 txtdob=findViewById(R.id.edittextdob);
		 txtotherjobtype=findViewById(R.id.edittextotherjob);
		 txtclosestcity=findViewById(R.id.edittextclosestcity);
		 txtenterarea=findViewById(R.id.edittextarea);
		 txtaddress=findViewById(R.id.edittextaddress);
		 txtworkexperience=findViewById(R.id.edittextexpyear);
		 txthavejobnow=findViewById(R.id.edittexthavejob);
		 txtlookingjob=findViewById(R.id.edittextlookingjob);
		 txtcjobtitle=findViewById(R.id.edittextcjobtitle);
		 txtyearincjob=findViewById(R.id.edittextexpyearincjob);
		 txtworkhistory=findViewById(R.id.edittextextworkhistory);
		 txtexpandskill=findViewById(R.id.edittextexpskill);
		 edittextqualification=findViewById(R.id.edittextqualification);
		 myphoto=findViewById(R.id.imageView1);
		 txtreferance=findViewById(R.id.edittextreferences);
		 txtljob=findViewById(R.id.edittextlastjob);
		 txtmainskill=findViewById(R.id.edittextmainskill);
		 txtyearinlastjob=findViewById(R.id.edittextextyearinlastjob);
		 myphoto=findViewById(R.id.imageView1);
		 btnsave=findViewById(R.id.btnsave);
		btnmap=findViewById(R.id.btnmaplocation);

		 // The preference file name "uerid" must match the one the writer of "userid" uses, or
		 // requsendrid stays null.
		 prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);  
		 editoruser=prefuser.edit();
		  requsendrid=prefuser.getString("userid", null);
		  // This tracker is the one SendRequest reads in the background; the map button makes its
		  // own fresh instance.
		  gps=new GPSTracker(Userdetails.this);	
		  tododb=new TodoDBClass(Userdetails.this);
		
		  txtfname.setText(getIntent().getStringExtra("fname"));
		  txtlname.setText(getIntent().getStringExtra("lname"));
		  txtemail.setText(getIntent().getStringExtra("Email"));
		  txtmobile.setText(getIntent().getStringExtra("mobile"));
		  txtdob.setText(getIntent().getStringExtra("dob"));
		  txtotherjobtype.setText(getIntent().getStringExtra("otherjobtype"));
		  txtclosestcity.setText(getIntent().getStringExtra("closestcity"));
		  txtenterarea.setText(getIntent().getStringExtra("area"));
		  txtaddress.setText(getIntent().getStringExtra("address"));
		  txtmainskill.setText(getIntent().getStringExtra("mainskill"));
		  txtworkexperience.setText(getIntent().getStringExtra("yearexpinskill"));
		  txthavejobnow.setText(getIntent().getStringExtra("havejobnow"));
		  txtlookingjob.setText(getIntent().getStringExtra("joblookingfor"));
		  txtcjobtitle.setText(getIntent().getStringExtra("currentjobtitle"));
		  txtyearincjob.setText(getIntent().getStringExtra("yearsincjob"));
		  txtljob.setText(getIntent().getStringExtra("ljob"));
		  txtworkhistory.setText(getIntent().getStringExtra("workhistory"));
		  txtexpandskill.setText(getIntent().getStringExtra("expandskill"));
		  edittextqualification.setText(getIntent().getStringExtra("qualification"));
		  txtreferance.setText(getIntent().getStringExtra("referane"));
		  txtcomment=findViewById(R.id.txtcomment);
		
		
		  lat=getIntent().getStringExtra("lat");
		  log=getIntent().getStringExtra("log");
		  useridnumber=getIntent().getStringExtra("UserID");
		
		  // The photo arrives as Base64 text; decodeByteArray returns null for bytes it cannot
		  // decode, and setImage then leaves the view untouched.
		  String imgdada=getIntent().getStringExtra("image");
		  byte[] encodeByte = Base64.decode(imgdada, Base64.DEFAULT);
          Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		
		   setImage(bitmap);
		  
		 
		  btnmap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// If no fix is available, clat and clog stay empty, so the route's start
					// becomes just "," while the settings prompt is shown and the map still opens.
					GPSTracker gps=new GPSTracker(Userdetails.this);
					String clat="";
					String clog="";
					
					if(gps.canGetLocation()){
						   clat=Double.toString(gps.getLatitude());
						   clog=Double.toString(gps.getLongitude());
						         
		            }
		            else
		            {
		                // GPS or network is not enabled; ask the user to enable it in settings
		                gps.showSettingsAlert();
		            }
					// Route from the current position to the user's stored position
					String rt=	  "http://maps.google.com/maps?saddr="+ "" + clat + "," + "" + clog + "&daddr=" + lat + "," + log ;
					
					Intent in = new Intent(android.content.Intent.ACTION_VIEW,
					          Uri.parse(rt));
					startActivity(in);
				}	
			});
	
		  btnsave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A new task is made on each click, since an AsyncTask instance can run only
					// once.
					new SendRequest().execute();
					
				}
			});
	     
	}
	/**
	 * Scales to a fixed 140 by 140 pixels without keeping aspect ratio, so a 280x140 photo is
	 * squashed to a square.
	 */
	public void setImage(Bitmap paramBitmap)
	{
		if (paramBitmap == null)
			return;

		Bitmap localBitmap = Bitmap.createScaledBitmap(paramBitmap, 140, 140,true);

		myphoto.setImageBitmap(localBitmap);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id=item.getItemId();
	    // The Up button and the menu's return item both just close this screen.
	    if(id==android.R.id.home){
	    	finish();
	        return true;
	    }
	    switch (id) {
	    
	    case R.id.action_reture:
	    	finish();
	        return true;
	    	   default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	@Override
	protected void onResume() {
		 // Runs on every resume, so a logo saved while the screen was hidden appears on return.
		 setIcon();
		super.onResume();
	}
	private void setIcon(){
		final Cursor cr;

		
		String icon="";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);  
		prefapplogocompany.edit();
		String iconname=prefapplogocompany.getString("appComapnyName", null);
		// Single quotes are doubled because the name is spliced into an SQL string literal; a
		// stored name a'b becomes a''b. A missing name stays null and is spliced in as the word
		// null.
		String cmpname = iconname != null ? iconname.replace("'", "''") : null;

		cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+cmpname+"'");

		if(cr!=null)
		{
			// With no matching row, the title is cleared and the default left icon shown; a
			// matching row with a null logo changes nothing.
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

		// "N/A" is treated like an empty logo, so the action bar is left as set above.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A"))
		{
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			// The title is replaced only when a logo was found, so a company name without a logo
			// never shows.
			if(iconname!=null && !iconname.equals(""))
			{	
				getActionBar().setTitle(iconname);
			}

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result codes 0 and 1 are passed back to this screen's caller before closing; any
		// other code, including RESULT_OK (-1), leaves this screen open.
		switch (resultCode) {
			case 0:
				setResult(0);
				finish();
				break;
			case 1:
				setResult(1);
				finish();
				break;
			default:
		}
	}

	/**
	 * Posts the request off the UI thread; the outcome travels in the message field, not in the
	 * returned value, which is always null.
	 */
	class SendRequest extends AsyncTask<Void, Void ,String>
	{
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();


			// message stays null when the request or the "status" lookup throws, since the
			// exception is swallowed; both that and "Invalid User" show the error toast, every
			// other status the success toast.
			if(message == null || message.equals("Invalid User"))
			{
				Toast.makeText(Userdetails.this, "request send error..", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(Userdetails.this, "Request send successfully..", Toast.LENGTH_LONG).show();
			}

			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Userdetails.this);
			pDialog.setMessage("Please wait..");
			// Cancelling the dialog only hides it; the request keeps running.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {
			String url = getText(R.string.postreceiverurl)+
					"send_request_service.php";

			// The position sent is the tracker's current reading, formatted by string
			// concatenation of the doubles.
			double lat=gps.getLatitude();
			double lng=gps.getLongitude();
			String comment=	txtcomment.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("rec_id",useridnumber));
			params.add(new BasicNameValuePair("sender_id",requsendrid));
			params.add(new BasicNameValuePair("lat",""+lat));
			params.add(new BasicNameValuePair("lng",""+lng));
			params.add(new BasicNameValuePair("comment",comment));

			try {
				message = new JSONParser().makeHttpRequest(
						url,
						"post", params).getString("status");
			}
			catch (Exception e) {
			}
			return null;
		}
	}

	
}
