/*
 * Shows the device's name, assignee, self clock-in setting and identifier. Values cached in the
 * "cloud_device_info" preferences are displayed at once. A background post of the identifier then
 * refreshes the cache and redraws the fields. Below Android 10 the identifier is the IMEI, read
 * only when READ_PHONE_STATE is granted; on newer versions it is the Android ID.
 */
package garrifen.com.android.userprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceManager extends Activity {

	ConnectionDetector cd;
	TextView txtdevicename,txtassignedto,txtimeino,txtselfclockin;
	SharedPreferences prefuser;
	SharedPreferences.Editor editordevice;
	TodoDBClass tododb;
	String IMEI_Number;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceinfo);

		cd = new ConnectionDetector(DeviceManager.this);
		tododb = new TodoDBClass(DeviceManager.this);

		// Below Android 10 the IMEI is readable; newer versions fall back to the Android ID
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
			TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			
			
			// Without the permission, onCreate returns before the views are bound, so no field is
			// filled and no request is sent.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				
            return;
        }
    
			IMEI_Number = tMgr.getDeviceId();
			Log.d("device IMEI number -->",String.valueOf(IMEI_Number));
			String deviceName = Build.MODEL;
		}else{
			String deviceName = Build.MODEL;
			IMEI_Number = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		txtdevicename = findViewById(R.id.txtdevicename);
		txtassignedto = findViewById(R.id.txtassignedto);
		txtimeino = findViewById(R.id.txtimeino);
		txtselfclockin = findViewById(R.id.txtselfclockin);

		prefuser = getApplicationContext().getSharedPreferences("cloud_device_info", MODE_PRIVATE);
		editordevice = prefuser.edit();

		showdevicemanager();

		getdeviceinfo task = new getdeviceinfo();
		// The thread-pool executor lets this run in parallel rather than queue behind other tasks
		// on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
		
	}
	private void showdevicemanager() {
		
	
		// Empty cached values, as on the first run before any successful fetch, are shown as
		// "wait..".
		String devicename = prefuser.getString("devicename", "");
		String	assignedto = prefuser.getString("assignedto", "");
		String	selfclockin = prefuser.getString("selfclockin", "");
		if(devicename.equals("")){
			devicename="wait..";
		}
		if(assignedto.equals("")){
			assignedto="wait..";
		}
		if(selfclockin.equals("")){
			selfclockin="wait..";
		}
		txtdevicename.setText("Device Name : "+devicename);
		txtassignedto.setText("Assigned to : "+assignedto);
		txtselfclockin.setText("Self Clock : "+selfclockin);
		txtimeino.setText("IMEI # : "+IMEI_Number);
	}
	public class getdeviceinfo extends AsyncTask<Void, Void, JSONObject> {

		String message;
		JSONArray jarray = new JSONArray();
	
		ProgressDialog pDialog;

		protected void onPostExecute(JSONObject result) {
		
			super.onPostExecute(result);

			// A null result means the request threw or returned nothing, and all three fields say
			// "not connected".
			if (result == null) {

				txtdevicename.setText("Device Name : "+"not connected");
				txtassignedto.setText("Assigned to : "+"not connected");
				txtselfclockin.setText("Self Clock : "+"not connected");

			} else {
				try {
					// Only the first element of the "data" array is cached. If "data" is not an
					// array, this throws, the cache is left as it was, and the old values are
					// redrawn.
					jarray = result.getJSONArray("data");

					editordevice.putString("devicename",jarray.getJSONObject(0).getString("device_name"));
					editordevice.putString("assignedto",jarray.getJSONObject(0).getString("assign_to"));
					editordevice.putString("selfclockin",jarray.getJSONObject(0).getString("self_clock"));
					// Committed before showdevicemanager so the redraw reads the new values.
					editordevice.commit();

				} catch (Exception e) {

				}
					showdevicemanager();

				try {
					// When "data" holds the plain string "Not Assigned", that text overrides all
					// three fields. When it is an array, getString returns the array's JSON text,
					// which never matches.
					message = result.getString("data");

					if (message != null) {
						if (message.equals("Not Assigned")) {

							txtdevicename.setText("Device Name : "+message);
							txtassignedto.setText("Assigned to : "+message);
							txtselfclockin.setText("Self Clock : "+message);

						}
					}


				}catch (Exception e) {


				}
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
	
			

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			// The device identifier is the only parameter sent. Any exception leaves json null,
			// which onPostExecute shows as not connected.
			String postReceiverUrl = getText(R.string.postreceiverurl)+ "send_device_info_service.php";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("IMEI", IMEI_Number));
				try {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,"post", nameValuePairs);

				} catch (Exception e) {

				}
				return json;		
		}
	}
}
