/*
 * Shows the vehicle details from a scanned licence disk and posts them to a server script. The
 * scanned string arrives in the "licdata" intent extra and must split on '%' into exactly 15
 * fields, or the activity closes. A valid scan fills ten detail labels plus the current date, time
 * and GPS position. The same values go to a background task, together with the user id and user
 * type that onCreate loads from preferences before showdevicemanager starts the task.
 */
package garrifen.com.android.jobidcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import garrifen.com.R;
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
import org.json.JSONObject;

public class LicDiskScanReport extends Activity {
	ConnectionDetector cd;
	TodoDBClass tododb;

	TextView txtlicno,txtcolor,txtmake,txtmodel,txtdisc,txtexpiry,txtlicdiskno,txtvehreg,txtvin,txtengno,txtlati,txtlongi,txtdate,txttime;

	GPSTracker gps; 
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	SharedPreferences.Editor editordevice;
	String idnumber,userType;

	public final int SELECT_COMPANY_RESULT_CODE = 20;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String companies;
	String currentcompany;
	boolean isComapnyAssigned;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehdiskreport);

		cd=new ConnectionDetector(this);
		tododb=new TodoDBClass(this);

		txtlicno=findViewById(R.id.txtlicno);
		txtcolor=findViewById(R.id.txtcolor);
		txtmake=findViewById(R.id.txtmake);
		txtmodel=findViewById(R.id.txtmodel);
		txtdisc=findViewById(R.id.txtdisc);
		txtexpiry=findViewById(R.id.txtexpiry);
		txtlicdiskno=findViewById(R.id.txtlicdiskno);
		txtvehreg=findViewById(R.id.txtvehreg);
		txtvin=findViewById(R.id.txtvin);
		txtengno=findViewById(R.id.txtengno);

		txtdate=findViewById(R.id.txtdate);
		txttime=findViewById(R.id.txttime);
		txtlati=findViewById(R.id.txtlati);
		txtlongi=findViewById(R.id.txtlongi);

		gps=new GPSTracker(this);
		// The preferences file name "uerid" must match the name used where these keys are written;
		// if a key was never stored, the field is null and is posted as such.
		prefuser=getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser=prefuser.edit();
		idnumber=prefuser.getString("userid", null);
		userType=prefuser.getString("type", null);


		compniespreferences=this.getApplicationContext().getSharedPreferences("usercompany", Context.MODE_PRIVATE);
		editorcompany=compniespreferences.edit();
		companies=compniespreferences.getString("companys", null);
		currentcompany=compniespreferences.getString("currentcompany", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);

		// A missing extra gives null, which showdevicemanager treats like an empty or malformed
		// scan and closes the activity.
		String barscanresult=getIntent().getStringExtra("licdata");

		showdevicemanager(barscanresult);

	}



	// Expects the scanned licence disk data as 15 '%'-separated fields; closes otherwise
	private void showdevicemanager(String barscanresult) {

		if(barscanresult!=null){
			if(!barscanresult.equals("")){
				// String.split drops trailing empty strings, so "a%b%%" yields 2 fields, not 4; a
				// disk string whose last fields are blank fails the 15-field check below.
				String[] fields=barscanresult.split("%");

				// Only indexes 5 through 14 are shown and posted; the first five fields are
				// checked for count but not read.
				if(fields.length==15){
					Calendar c = Calendar.getInstance(); 
					// The pattern puts exactly one space between the date and time parts, so the
					// split below always yields two elements: index 0 is the date, index 1 the
					// time, in the device's default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					String[] getDateTime=strDate.split(" ");
					String cdate=getDateTime[0];
					String ctime=getDateTime[1];
					// The position is read once here, so the labels and the posted values carry
					// the same coordinates.
					double log=gps.getLongitude();
					double lat=gps.getLatitude();
					
					txtlicno.setText("Lic no :  "+fields[6]);
					txtcolor.setText("Color : "+fields[11]);
					txtmake.setText("Make : "+fields[9]);
					txtmodel.setText("Model : "+fields[10]);
					txtdisc.setText("Description : "+fields[8]);
					txtexpiry.setText("Expiry date : "+fields[14]);
					txtlicdiskno.setText("Lic disk no : "+fields[5]);
					txtvehreg.setText("Veh. Reg. : "+fields[7]);
					txtvin.setText("Vin : "+fields[12]);
					txtengno.setText("Eng no. : "+fields[13]);

					txtdate.setText("Date : "+cdate);
					txttime.setText("Time : "+ctime);
					txtlati.setText("Latitude : "+lat);
					txtlongi.setText("Longitude : "+log);

					
					// Coordinates are turned into strings by concatenation before being handed to
					// the task, which posts them unchanged.
					new getdeviceinfo(fields,""+lat,""+log,cdate,ctime).execute();



				}else{
					finish();
				}
			}else{
				finish();
			}
		}else{
			finish();
		}

	}



	/**
	 * Posts one scan to the server; the constructor captures the split fields and the time and
	 * position strings so the background thread reads no widgets.
	 */
	public class getdeviceinfo extends AsyncTask<Void, Void, JSONObject>{
		JSONArray jarray=new JSONArray();
		ProgressDialog pDialog;
		String message;

		String lat,log,cdate,ctime;
		String[] fields;
		getdeviceinfo(String[] fields,String lat,String log,String cdate,String ctime){
			this.fields=fields;
			this.lat=lat;
			this.log=log;
			this.cdate=cdate;
			this.ctime=ctime;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try {
				message=result.getString("data");
				if(message==null || !message.equals("Success")){
				}
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json=null;

			// The base address comes from the postreceiverurl string resource; the script name is
			// appended directly, so the resource must end with a path separator.
			String postReceiverUrl =getText(R.string.postreceiverurl)+"license_disk_service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// Each field index here matches the label filled from the same index in
			// showdevicemanager, e.g. index 6 is both "Lic no" and "licno".
			nameValuePairs.add(new BasicNameValuePair("licno",fields[6]));
			nameValuePairs.add(new BasicNameValuePair("color",fields[11]));
			nameValuePairs.add(new BasicNameValuePair("make",fields[9]));
			nameValuePairs.add(new BasicNameValuePair("model",fields[10]));
			nameValuePairs.add(new BasicNameValuePair("description",fields[8]));
			nameValuePairs.add(new BasicNameValuePair("expirydate",fields[14]));
			nameValuePairs.add(new BasicNameValuePair("licdiskno",fields[5]));
			nameValuePairs.add(new BasicNameValuePair("vehreg",fields[7]));
			nameValuePairs.add(new BasicNameValuePair("vin",fields[12]));
			nameValuePairs.add(new BasicNameValuePair("engno",fields[13]));

			nameValuePairs.add(new BasicNameValuePair("date",cdate));
			nameValuePairs.add(new BasicNameValuePair("time",ctime));
			nameValuePairs.add(new BasicNameValuePair("lat",""+lat));
			nameValuePairs.add(new BasicNameValuePair("lng",""+log));
			// idnumber and userType are read from the enclosing activity, set in onCreate before
			// the task exists.
			nameValuePairs.add(new BasicNameValuePair("userid",idnumber));
			nameValuePairs.add(new BasicNameValuePair("usertype",userType));

			try {
				JSONParser jParser = new JSONParser(); 
				// Any exception leaves json null, which onPostExecute absorbs.
				json = jParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs); 

			}catch (Exception e) {
			}

			return json;

		}
	}

}
