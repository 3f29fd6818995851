package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.jobcard.JobcardTraining;
import garrifen.com.android.jobcard.JobcardTrainingGroupPhoto;
import garrifen.com.android.jobcard.NewCreateJobCard_Training;
import garrifen.com.android.manager.ViewUserBankTraining;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Holds the user, company and location state read by the button handlers, the location listener
 * and the background tasks; many fields get their values in onCreate or from location callbacks
 * rather than at declaration.
 */
public class TrainingActivity extends Activity {
	/**
	 * Checked by both dashboard tasks before each request; when it reports no connection the
	 * request is skipped and the task returns null.
	 */
	ConnectionDetector cd;
	/**
	 * Time of day of the last successful clocking in "hh:mm:ss aa" form; doWork parses it as the
	 * start of the elapsed count, and while it is still empty the parse throws and doWork's catch
	 * swallows the error.
	 */
	String myDate = "";
	/**
	 * Ticker started on clock-in; insertClockinsToLocal interrupts the current one before
	 * replacing it or on clock-out.
	 */
	public Thread myThread = null;
	Button btnloginoutmain,btnAddTraining,btnManageStudents,btnMyJobCards,btnCamera,btnOut,btnloginout;

	/**
	 * Last known coordinates, null until a location callback fires; each clocking row stores them
	 * as they are, so a clocking before any fix stores null latitude and longitude.
	 */
	Double lattitude, logitude;
	private SharedPreferences compniespreferences;
	String currentcompanyname;
	OfflineDBClass offlinedb;
	TextView txtLatitude,txtLongitude,txtClockInToday,txtLmonthCmonth,txtClockInTIMEDATE,txtClockOutTIMEDATE,
	txtLmonthCmonthLayout1;
	String useridNumber;
	String requsendrid;
	/**
	 * Read only by SendRequest, for the coordinates it posts.
	 */
	GPSTracker gps;
	private EditText editText1, editText2;
	DrawerLayout mdrawerly;
	ListView mdrawerlist;
	ActionBarDrawerToggle mdrawertoggle;
	private MapView myOpenMapView;
	ArrayList<OverlayItem> overlayItemArray;
	private Location mCurrentLocation;
	private IMapController myMapController;
	TextView txttimediff,txtcurrentclockin,txttimer;
	TextView btnnext,btnback,btndefault,btnhome;
	SharedPreferences prefuser;
	private Menu mainMenu;
	String idnumber;
	SharedPreferences pref;
	SharedPreferences.Editor editoruser; 
	String deviceinfo;
	Location clocation;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Source of the stored password that gates every action button on this screen.
	 */
	TodoDBClass tododb;
	String userpass = "123";
	String userType = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        // The company name is read once here; every clocking row turns it into a company id
        // through offlinedb.getmysqlid.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        offlinedb = new OfflineDBClass(this);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        
        // The "uerid" file supplies the user id and type; both feed the clocking row, the per-user
        // clock-in preference name and the server queries, and a missing value is read as null.
        prefuser =getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            idnumber = prefuser.getString("userid", null);
        userType = prefuser.getString("type", null);
        
        String lati = String.valueOf(lattitude);
        String lati1 = String.valueOf(logitude);
        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault =findViewById(R.id.txtdefault);
        btnhome =findViewById(R.id.txthome);
        txtClockInTIMEDATE = findViewById(R.id.txtClockInTIMEDATE);
        txtClockOutTIMEDATE = findViewById(R.id.txtCLockOutTIMEDATE);
        txttimediff = findViewById(R.id.txtClockInHours);
        txtLmonthCmonthLayout1 = findViewById(R.id.txtLmonthCmonthLayout1);
        // Home opens CustomModulesActivity with "activity" set to "home" and finishes this screen,
        // while the default link below leaves this screen on the back stack.
        btnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(TrainingActivity.this,CustomModulesActivity.class);
				it.putExtra("activity", "home");
				startActivity(it);
				finish();
			}
		});
        btndefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(TrainingActivity.this,ModulesActivity.class);
				startActivity(it);
			}
		});
       
        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);
        overlayItemArray = new ArrayList<OverlayItem>();
        DefaultResourceProxyImpl defaultResourceProxyImpl = new DefaultResourceProxyImpl(
                this);
        btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
        // Both overrides call invalidateOptionsMenu, so the options menu is rebuilt each time the
        // drawer opens or closes.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly,
               R.drawable.toggle_icon,
               R.string.drawer_open, R.string.drawer_close) {
           public void onDrawerOpened(View drawerView) {
               super.onDrawerOpened(drawerView);
               invalidateOptionsMenu();
           }

           public void onDrawerClosed(View drawerView) {
               super.onDrawerClosed(drawerView);
               invalidateOptionsMenu();
           }

       };
       mdrawerly.setDrawerListener(mdrawertoggle);

       mdrawerly.setDrawerListener(mdrawertoggle);
       btnAddTraining = findViewById(R.id.btnTrainingPlus);
       // An empty stored password sends the user to Mainlogin tagged "training"; otherwise the job
       // card creation screen opens directly.
       btnAddTraining.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
            	 userpass = tododb.getUserPassword();
            	 
				if (userpass.equals("")) {	
					Intent it = new Intent(TrainingActivity.this, Mainlogin.class);
					it.putExtra("activity", "training");
					startActivity(it); 
				}
				else
				{
					Intent it = new Intent(TrainingActivity.this, NewCreateJobCard_Training.class);
					startActivity(it); 					
				}
		      }
      });
       btnCamera = findViewById(R.id.btnGroupPhoto);
       btnCamera.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
			   
   			userpass = tododb.getUserPassword();
			if (userpass.equals("")) {	
				Intent it = new Intent(TrainingActivity.this, Mainlogin.class);
				it.putExtra("activity", "training");
				startActivity(it); 
			}
			else
			{
					Intent it = new Intent(TrainingActivity.this, JobcardTrainingGroupPhoto.class);
					startActivity(it); 					
				
			}
		      }
     });
       // The user bank is opened with "calledfrom" set to "main" and an empty JobCardNo.
       btnManageStudents = findViewById(R.id.btnManageStudents);
       btnManageStudents.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
			   
     			userpass = tododb.getUserPassword();
				if (userpass.equals("")) {	
					Intent it = new Intent(TrainingActivity.this, Mainlogin.class);
					it.putExtra("activity", "training");
					startActivity(it); 
				}
				else
				{
					Intent it = new Intent(TrainingActivity.this, ViewUserBankTraining.class);
				it.putExtra("calledfrom", "main");
				it.putExtra("JobCardNo", "");
				startActivity(it);					
				}
		      }
       });
       
       btnMyJobCards = findViewById(R.id.btnMyJobCards);
       btnMyJobCards.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
			   
     			userpass = tododb.getUserPassword();
				if (userpass.equals("")) {	
					Intent it = new Intent(TrainingActivity.this, Mainlogin.class);
					it.putExtra("activity", "training");
					startActivity(it); 
				}
				else
				{
					Intent it = new Intent(TrainingActivity.this, JobcardTraining.class);
					startActivity(it);					
				}
		      }
       });
       //clockIn
       
       btnloginout=findViewById(R.id.btnclockin);
       // Clock-in tags its login redirect "manual" instead of "training", and writes a clocking
       // only when a password is stored.
       btnloginout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			userpass = tododb.getUserPassword();
				if (userpass.equals("")) {	
					Intent it = new Intent(TrainingActivity.this, Mainlogin.class);
					it.putExtra("activity", "manual");
					startActivity(it); 
				}
				else{
					insertClockinsToLocal("IN");
					
				}
			
			}
       });
       
       btnOut = findViewById(R.id.btnLogout);
       btnOut.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
			   
     			
				// Like the other buttons, this rereads the password before checking it.
				userpass = tododb.getUserPassword();
				if (userpass.equals("")) {	
					Intent it = new Intent(TrainingActivity.this, Mainlogin.class);
					it.putExtra("activity", "manualout");
					startActivity(it); 
				}
				else
				{
					insertClockinsToLocal("OUT");
					offlinedb.getmysqlid(currentcompanyname);
					
				}
		      }
     });
        
    }
   
    /**
     * Records one clocking: it builds a tbl_sessioninfo row from the current time, user, location,
     * device and company. Only when the insert succeeds does it update the clock-in preference,
     * start or stop the ticker and trigger both dashboard refreshes; a failed insert shows a toast
     * and changes nothing else. Any status other than "IN" takes the clock-out path.
     */
    public void insertClockinsToLocal(String status) {

		SharedPreferences prefuserForSync = getApplicationContext()
				.getSharedPreferences("uerid", MODE_PRIVATE);
		prefuserForSync.edit();
		// The type is reread here, separately from the userType field, and only this copy decides
		// the numeric type code.
		String userTypeInSync = prefuserForSync.getString("type", null);

		Calendar c = Calendar.getInstance();
		// A single timestamp is split at its space, so the date part before it and the HH:mm:ss
		// part after it come from the same instant.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());

		String[] aar = strDate.split(" ");
		String cdate = aar[0];// For Date
		String ctime = aar[1];// For Time

		// Maps the type name to a numeric code string, e.g. "Manager" gives "3" and "Private
		// Admin" gives "54"; any other non-null name falls to "1", and with no stored type the
		// code stays empty.
		String usertypecode = "";
		if (userTypeInSync != null) {
			if (userTypeInSync.equals("Private Admin")) {
				usertypecode = "54";
			} else if (userTypeInSync.equals("Private Manager")) {
				usertypecode = "53";
			} else if (userTypeInSync.equals("Private User")) {
				usertypecode = "51";
			} else if (userTypeInSync.equals("Admin")) {
				usertypecode = "4";
			} else if (userTypeInSync.equals("Manager")) {
				usertypecode = "3";
			} else if (userTypeInSync.equals("Team Lead")) {
				usertypecode = "5";
			} else {
				usertypecode = "1";
			}
		}
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The clocking is written with or without READ_PHONE_STATE. Below API 29 the device id is
		// read when it is granted; from API 29 ordinary apps cannot read it, so ANDROID_ID is kept.
		String imei = "";
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 29) {
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} else if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			imei = mngr.getDeviceId();
		}
			// Taken from a second clock read and stored as sqlite_modified_date, so it can differ
			// slightly from statusdate and statustime.
			String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Calendar.getInstance().getTime());
			ContentValues cv = new ContentValues();
			cv.put("userid", idnumber);
			cv.put("statusdate", cdate);
			cv.put("statustime", ctime);
			cv.put("status", status);
			cv.put("latitude", lattitude);
			cv.put("longiude", logitude);
			// The same user id fills both userid and manager_id.
			cv.put("manager_id", idnumber);
			cv.put("type", Integer.parseInt(usertypecode));
			cv.put("model", deviceinfo);
			// The id is looked up by name on every clocking, but the name itself comes from the
			// value read in onCreate.
			String companyid = offlinedb.getmysqlid(currentcompanyname);
			cv.put("company_id", companyid);
			cv.put("clock_type", "12");
			cv.put("imei", imei);
			cv.put("sqlite_modified_date", currentDateTime);
			cv.put("flagUpdate", 1);
			if (offlinedb.insertintotable("tbl_sessioninfo", cv)) {
				Toast.makeText(TrainingActivity.this, "Clocking success..",
						Toast.LENGTH_SHORT).show();
				// myDate uses the 12-hour pattern that doWork parses, so the two stay comparable;
				// the date and clocktime strings are kept only for the preference record.
				SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss aa");
				Date systemDate = Calendar.getInstance().getTime();
				myDate = sdf1.format(systemDate);

				DateFormat df = new SimpleDateFormat("d MMM yyyy");
				String date = df.format(Calendar.getInstance().getTime());

				DateFormat df2 = new SimpleDateFormat("hh:mm:ss");
				String date2 = df2.format(Calendar.getInstance().getTime());

				if (status.equals("IN")) {
					// For Time Count
					String prefname;
					// The file name is per user: "Private User" gets a fixed prefix plus the id,
					// other types embed the type, e.g. "Manager" with id 7 gives
					// "currentclockininfoManager7". The OUT branch and doWork repeat this rule,
					// and all three must match to reach the same file.
					if (userType.equals("Private User")) {
						prefname = "currentclockininfoPrivate" + idnumber;
					} else {
						prefname = "currentclockininfo" + userType
								+ idnumber;
					}
					SharedPreferences prefclockin = getApplicationContext()
							.getSharedPreferences(prefname, MODE_PRIVATE);
					SharedPreferences.Editor edittt = prefclockin.edit();
					edittt.putString("currentclockintime", myDate);
					edittt.putString("Clockout", "false");
					edittt.putString("userid", idnumber);
					edittt.putString("company", currentcompanyname);
					edittt.putString("clockdate", date);
					edittt.putString("clocktime", date2);
					// commit writes synchronously, so the clock-in state is stored before the
					// ticker starts reading it.
					edittt.commit();
					// Each clock-in starts a new ticker thread and replaces myThread. Any previous
					// ticker is interrupted first.
					if (myThread != null) {
						myThread.interrupt();
					}
					myThread = null;
					Runnable myRunnableThread = new CountDownRunner();
					myThread = new Thread(myRunnableThread);
					myThread.start();
				} else {
					String prefname;
					if (userType.equals("Private User")) {
						prefname = "currentclockininfoPrivate" + idnumber;
					} else {
						prefname = "currentclockininfo" + userType
								+ idnumber;
					}
					SharedPreferences prefclockin = getApplicationContext()
							.getSharedPreferences(prefname, MODE_PRIVATE);
					SharedPreferences.Editor edittt = prefclockin.edit();
					// Clock-out overwrites the record with placeholder values and sets Clockout to
					// "true", the value doWork reads as clocked out.
					edittt.putString("currentclockintime", "00:00:00");
					edittt.putString("clockdate", "00:00:00");
					edittt.putString("clocktime", "00:00:00");
					edittt.putString("userid", "0");
					edittt.putString("company", "0");
					edittt.putString("Clockout", "true");
					edittt.commit();
					// The preference is already marked clocked out at this point, so a tick that
					// runs before the interrupt lands sees Clockout "true".
					if (myThread != null) {
						myThread.interrupt();
						myThread = null;
					}

				}

				// Both refreshes run after every successful clocking in either direction; offline,
				// each skips its request and ignores the null result.
				new AsyncClockInOut().execute();
				new AsyncLastMonth().execute();

			} else {
				Toast.makeText(TrainingActivity.this, "Clocking failed..",
						Toast.LENGTH_SHORT).show();
			}

	}
    
    
    /**
     * Centres the osmdroid map on a fix, shows its coordinates, rebuilds the marker list and
     * stores the coordinates for the next clocking row.
     */
    private void updateLoc(Location loc) 
    {
            GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(),
                    loc.getLongitude());
            myMapController.setCenter(locGeoPoint);
            Log.e("lotitude", loc.getLatitude() + "");
            Log.e("Longitude", loc.getLongitude() + "");
            StringBuffer sb = new StringBuffer(256);
            sb.append("Latitude: ");
            sb.append(loc.getLatitude());
            sb.append("  Longitude: ");
            sb.append(loc.getLongitude());
            // These locals shadow the fields of the same names, so they are copied into the
            // fields written into clock-in rows.
            Double lattitude, logitude;

            lattitude = loc.getLatitude();
            logitude = loc.getLongitude();
            TrainingActivity.this.lattitude = lattitude;
            TrainingActivity.this.logitude = logitude;

            String lati = String.valueOf(lattitude);
            String lati1 = String.valueOf(logitude);
            // substring(0, length) returns the whole string, so the label shows every digit of the
            // double.
            txtLatitude.setText("Latitude : " + lati.substring(0, lati.length()));
            txtLongitude.setText("Longitude : "
                    + lati1.substring(0, lati1.length()));
            setOverlayLoc(loc);
            myOpenMapView.invalidate();
    }

    /**
     * Clearing first keeps the list at exactly one "My Location" item, however many updates came
     * before.
     */
    private void setOverlayLoc(Location overlayloc) {
            GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
            overlayItemArray.clear();
            OverlayItem newMyLocationItem = new OverlayItem("My Location",
                    "My Location", overlocGeoPoint);
            overlayItemArray.add(newMyLocationItem);
    }

    // Computes the time elapsed since clock-in on the UI thread
    public void doWork() {
		// The work is posted to the UI thread on each tick, so the ticker thread itself only
		// sleeps between posts.
		runOnUiThread(new Runnable() {
			public void run() {
				try 
				{
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
						Date systemDate = Calendar.getInstance().getTime();
						String myDate1 = sdf.format(systemDate);
						// Both values are parsed with the same time-of-day pattern, so they share
						// a base date and only the time of day differs; Math.abs keeps the
						// difference positive.
						Date Date1 = sdf.parse(myDate1);
						Date Date2 = sdf.parse(myDate);
						long mills = Math.abs(Date1.getTime() - Date2.getTime());
						// Example: clock-in 09:15:00 AM, now 11:47:30 AM gives 9,150,000 ms, so
						// Hours 2, Mins 152 % 60 = 32, Secs 9150 % 60 = 30, i.e. "2:32:30"; parts
						// are not zero-padded, so five minutes shows "0:5:0".
						int Hours = (int) (mills / (1000 * 60 * 60));
						int Mins = (int) (mills / (1000 * 60)) % 60;
						long Secs = (int) (mills / 1000) % 60;
						String diff = Hours + ":" + Mins + ":" + Secs;
						
						String prefname;
						if (userType.equals("Private User")) {
							prefname = "currentclockininfoPrivate" + idnumber;
						} else {
							prefname = "currentclockininfo" + userType
									+ idnumber;
						}
						// The Clockout flag defaults to "true" when absent, so a user with no
						// stored record counts as clocked out.
						SharedPreferences prefclockin = getApplicationContext()
								.getSharedPreferences(prefname, MODE_PRIVATE);
						prefclockin.edit();
						prefclockin.getString("Clockout", "false");
						if (prefclockin.getString("Clockout", "true").equals("false")) { // Not Clocked out...

						}
					
				} catch (Exception e) {

				}
			}
		});
	}

    /**
     * Calls doWork once a second until its thread is interrupted; an interrupt during sleep is
     * caught and the flag is set again, which ends the inner loop, then running is cleared and the
     * outer loop ends too.
     */
    class CountDownRunner implements Runnable {
		// This is where you do long running task.
		private volatile boolean running = true;

		public void run() {

			while (running) {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						doWork();
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					} catch (Exception e) {
					}
				}
				running = false;
			}
		}

		/**
		 * Interrupts the activity's current myThread, not necessarily the thread running this
		 * instance.
		 */
		public void stopThread() {
			running = false;
			myThread.interrupt();
		}
	}
    
    /**
     * Posts receiver id, sender id and the GPS tracker's coordinates to send_request_service.php
     * behind a cancelable progress dialog, then toasts from the response status: "Invalid User"
     * reports an error, any other value success.
     */
    class SendRequest extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();
			if (message.equals("Invalid User")) {
				Toast.makeText(TrainingActivity.this, "request send error..",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(TrainingActivity.this,
						"Request send successfully..", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(TrainingActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// The base address comes from the postreceiverurl string resource; each request here
			// appends a script name to it.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "send_request_service.php";
			// JSON Object
			JSONObject obj;
			double lat = gps.getLatitude();
			double lng = gps.getLongitude();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					"rec_id", useridNumber));
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					"sender_id", requsendrid));
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					"lat", lat + ""));
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					"lng", lng + ""));
			try {
				obj = new JSONParser().makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);
				// Only the status is kept in message; doInBackground returns null, so
				// onPostExecute reads message rather than its argument.
				message = obj.getString("status");

			} catch (Exception e) {
			}

			return result;
		}

	}
    /**
     * Receives fixes from the Baidu location SDK, builds a label for the fix type and copies the
     * coordinates into the activity fields and the coordinate labels; a null fix is ignored.
     */
    public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			StringBuffer sb = new StringBuffer(256);
			// Fix types other than GPS, offline and network all get the failure label, but their
			// coordinates are still copied below.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:// 61： GPS定位结果
				sb.append("Satellite positioning");
				break;
			case BDLocation.TypeOffLineLocation:// 66： 离线定位结果
				sb.append("Offline positioning");
				break;
			case BDLocation.TypeNetWorkLocation:// 161： 网络定位结果
				sb.append("Network positioning");
				break;
			default:
				sb.append("Positioning failure");
			}
			sb.append("  Time: ");
			sb.append(location.getTime());
			sb.append("\nLatitude: ");
			sb.append(location.getLatitude());
			sb.append("  Longitude: ");
			sb.append(location.getLongitude());
			// As in updateLoc, these locals shadow the fields, so they are copied into the
			// activity's lattitude and logitude.
			Double lattitude, logitude;

			lattitude = location.getLatitude();
			logitude = location.getLongitude();
			TrainingActivity.this.lattitude = lattitude;
			TrainingActivity.this.logitude = logitude;

			String lati = String.valueOf(lattitude);
			String lati1 = String.valueOf(logitude);

			txtLatitude.setText("Latitude : " + lati.substring(0, lati.length()));
			txtLongitude.setText("Longitude : "
					+ lati1.substring(0, lati1.length()));

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
		}

	}
    
    /**
     * Fetches timesheet totals from dashboard_timesheet.php for the current user and type and
     * writes one summary line: last month, weeks 5 down to 1, the current week and the current
     * month. Offline or after a request error the result is null and the label keeps its old text.
     */
    public class AsyncLastMonth extends
			AsyncTask<Void, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(R.string.postreceiverurl) + "dashboard_timesheet.php?";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs.add(new BasicNameValuePair("UserType", userType));
			try {

				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameValuePairs);
				}

			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {

					
					// The whole string is built before setText, so a missing key throws
					// JSONException, which is logged and leaves the label unchanged.
					txtLmonthCmonthLayout1.setText("L-Mth: "
							+ result.getString("last_month") + " Wk5:"
							+ result.getString("week5") + " Wk4:"
							+ result.getString("week4") + " Wk3:"
							+ result.getString("week3") + " Wk2:"
							+ result.getString("week2") + " Wk1:"
							+ result.getString("week1") + " C-Wk0:"
							+ result.getString("current_week") + " C-Mth:"
							+ result.getString("current_month"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}
    
    /**
     * Fetches the last clock-in and clock-out from dashboard_clockins.php and shows each as time
     * above date, plus the ClockinTime value in the hours label.
     */
    public class AsyncClockInOut extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(R.string.postreceiverurl) + "dashboard_clockins.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs.add(new BasicNameValuePair("UserType", userType));
			try {

				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameValuePairs);
				}

			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				try {

					// All values come from the nested "clockins" object; if a key is missing, the
					// exception is logged and labels set before that key keep their new text.
					JSONObject json = result.getJSONObject("clockins");

					txtClockInTIMEDATE.setText(json.getString("LastClockinTime")+ "\n"+ json.getString("LastClockinDate"));
					txtClockOutTIMEDATE.setText(json.getString("LastClockoutTime")+ "\n" + json.getString("LastClockoutDate"));
					txttimediff.setText(json.getString("ClockinTime"));
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
