package garrifen.com.co.fgtit.clockwithphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.CheckConnection;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class ClockWith_Note extends Activity {

	/**
	 * Tag used only by the location-settings log lines in startLocationUpdates.
	 */
	private static final String TAG = ClockWith_Note.class.getSimpleName();

	/**
	 * Request code used when asking the user to resolve the location settings.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;

	/**
	 * The desired interval for location updates. Inexact. Updates may be more or less frequent.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000; // 10sec

	/**
	 * The fastest rate for active location updates. Updates will never be more frequent
	 * than this value.
	 */
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000; //10sec

	/**
	 * Set in onCreate: from the telephony device id below API 29 when READ_PHONE_STATE is granted,
	 * from Settings.Secure.ANDROID_ID on API 29 and above, and left null below 29 without the
	 * permission; it is sent as "imei" and passed to addclockingWithNote.
	 */
	String IMEI_Number;



	Button btnSubmit, btnNext;
	EditText txtnote;
	ImageView img;
	Double lattitude;
	Double logitude;
	/**
	 * Keeps the location refresh thread looping; onCreate sets it to true just before starting the
	 * thread and onDestroy sets it to false.
	 */
	boolean flag = false;
	/**
	 * Request codes that onActivityResult uses to tell camera and gallery results apart from
	 * REQUEST_CHECK_SETTINGS.
	 */
	public final int SELECT_PHOTO_CAMERA = 13;
	public final int SELECT_PHOTO_GALARY = 14;
	/**
	 * Holds the request code of the most recent camera or gallery result.
	 */
	int defaultactivity = 0;
	/**
	 * Image path sent as the "path" parameter; reset to "" after a server success, after a
	 * successful offline store, and when an unexpected request code returns.
	 */
	String FilePath = "";
	/**
	 * GPSTracker supplies both the on-screen location and the latitude and longitude that are
	 * uploaded; fused location results only reach lattitude and logitude.
	 */
	GPSTracker gps;
	TextView txtlocation;
	/**
	 * Created at field initialisation on the main thread, so runnables posted from the refresh
	 * thread run where views may be touched.
	 */
	Handler mHandler = new Handler();

	/**
	 * Sent as the "Status" parameter: the model alone, or "model@id" below API 29 when the
	 * phone-state permission is granted.
	 */
	String deviceinfo;
	OfflineDBClass offlineDBClass;
	ConnectionDetector cd;
	TodoDBClass tododb;
	CheckConnection checkConnection = new CheckConnection();
	/**
	 * idnumber comes from "userid" with "managerid" as fallback; userType is read here but the
	 * upload reads "type" again from preferences.
	 */
	String idnumber = "", userType = "";
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String companies;
	boolean isComapnyAssigned;
	/**
	 * currentcompanyname is sent as "company" and is also the key getmysqlid uses to find the
	 * local company id.
	 */
	String currentcompany,currentcompanyname;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	/**
	 * Provides access to the Fused Location Provider API.
	 */
	private FusedLocationProviderClient mFusedLocationClient;
	/**
	 * Provides access to the Location Settings API.
	 */
	private SettingsClient mSettingsClient;
	/**
	 * Stores parameters for requests to the FusedLocationProviderApi.
	 */
	private LocationRequest mLocationRequest;
	/**
	 * Stores the types of location services the client is interested in using. Used for checking
	 * settings to determine if the device has optimal location settings.
	 */
	private LocationSettingsRequest mLocationSettingsRequest;
	/**
	 * Callback for Location events.
	 */
	private LocationCallback mLocationCallback;
	/**
	 * Represents a geographical location.
	 */
	private Location mCurrentLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clockwithnote_main);
		btnSubmit = this.findViewById(R.id.button1);
		txtnote = this.findViewById(R.id.txtnote);

		txtlocation = this.findViewById(R.id.txtlocation);
		// Created before the refresh thread starts, because that thread calls gps.getLocation
		// every cycle.
		gps = new GPSTracker(this);


		// Initialize the FusedLocationClient.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		// The order matters: buildLocationSettingsRequest reads mLocationRequest, and
		// startLocationUpdates needs the callback, the request and the settings request to exist
		// already.
		createLocationCallback();

		createLocationRequest();

		buildLocationSettingsRequest();


		startLocationUpdates();

		prefuser = getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE);
		editoruser = prefuser.edit();
		// When "userid" is absent, the manager id is used as the user id for both the upload and
		// the offline record.
		idnumber = prefuser.getString("userid",null);
		if ( idnumber == null){
			idnumber = prefuser.getString("managerid",null);
		}
		userType = prefuser.getString("type",null);

		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", Context.MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany =  compniespreferences.getString("currentcompany", null);
		currentcompanyname =  compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

		tododb = new TodoDBClass(this);
		offlineDBClass = new OfflineDBClass(this);
		cd = new ConnectionDetector(this);


		// Default bar state with an empty title and the back icon; setIcon in onResume may replace
		// it with the company logo and name.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		// Build.VERSION.SDK is parsed as an integer. For example, on API 28 with the permission
		// granted, deviceinfo becomes the model plus "@" plus the device id; without the
		// permission it is just the model.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) < 29) {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(ClockWith_Note.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				deviceinfo = Build.MODEL;
			} else {
			IMEI_Number = telephonyManager.getDeviceId();
			Log.d("device IMEI number -->", String.valueOf(IMEI_Number));

			String mdeviceinfo = Build.MODEL;
			deviceinfo = mdeviceinfo + "@" + IMEI_Number;
			}
		} else {
			String mdeviceinfo = Build.MODEL;
			// On API 29 and above the Android ID fills IMEI_Number, but deviceinfo stays the plain
			// model.
			@SuppressLint("MissingPermission") String imeiNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			IMEI_Number = imeiNo;
			Log.d("device IMEI number -->", String.valueOf(IMEI_Number));
			System.out.println("IMEIIIIIIIIIIIII::11 " + IMEI_Number);

			deviceinfo = mdeviceinfo;
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String notevalue = txtnote.getText().toString().trim();
				// The note is trimmed before the check, so a note of only spaces counts as empty,
				// shows the dialog and returns focus to the field.
				if(notevalue.equals("")){

					showdialogokmessage("ClockShaka", "Note can not be empty");
					txtnote.requestFocus();

				}else {

					UploadFile task = new UploadFile();
					// Runs on the thread pool so the upload does not queue behind other AsyncTasks
					// on the default serial executor.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}

			}
		});


		// Set before the thread starts so that its while loop is entered on the first check.
		flag = true;

		// Refreshes the displayed location every 5 seconds while the activity is active
		new Thread(new Runnable() {
			public void run() {
				while (flag) {
					try {
						Thread.sleep(5000);
						// Posted to mHandler because updateLoc sets text on a view; a null
						// location from GPSTracker is skipped, and any exception in the cycle is
						// ignored while flag stays true.
						mHandler.post(new Runnable() {
							public void run() {
								Location lastLocation = gps.getLocation();

								if(lastLocation!=null){

									updateLoc(lastLocation);

								}
							}
						});
					} catch (Exception e) {
					}
				}
			}
		}).start();


	}

	private void loadImage() {
		// Launches the camera capture; the result comes back to the SELECT_PHOTO_CAMERA branch of
		// onActivityResult.
		Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, SELECT_PHOTO_CAMERA);
	}

	/**
	 * Builds the location label. For example, latitude 4.6 and longitude -74.08 give "Latitude:
	 * 4.6  Longitude: -74.08".
	 */
	private void updateLoc(Location loc){
		GeoPoint gp1 = new GeoPoint(loc.getLatitude(), loc.getLongitude());

		Log.e("lotitude", loc.getLatitude() + "");
		Log.e("Longitude", loc.getLongitude() + "");
		StringBuffer s = new StringBuffer(256);
		s.append("Latitude: ");
		s.append(loc.getLatitude());
		s.append("  Longitude: ");
		s.append(loc.getLongitude());
		txtlocation.setText(s.toString());

	}

	/**
	 * Shows a titled message with a single Ok button that only cancels the dialog.
	 */
	public void showdialogokmessage(String TITLE, String MESSAGE) {

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(TITLE);
		b.setMessage(MESSAGE);

		b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		b.show();

	}

	/**
	 * The home icon closes the screen; any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results resolve the content URI to a file path and show a resized preview, and
		// camera results save the returned bitmap. REQUEST_CHECK_SETTINGS results pass through
		// untouched, and any other code resets the form.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SELECT_PHOTO_GALARY) {

			defaultactivity = SELECT_PHOTO_GALARY;

			if(resultCode == RESULT_OK ){

				if(null != data){
					Uri Imageuri = data.getData();

					String path = getRealPathFromUri(this, Imageuri);
					FilePath = path;
					File imagefile = null;
					try{
						// new File(null) throws NullPointerException, which is caught here;
						// imagefile then stays null and the preview step is skipped.
						imagefile = new File(path);

					}catch(Exception e){
						Log.e(path, e.getMessage());
					}


					if(imagefile !=null)
					{
						Bitmap bm = ImagePicker.getImageResized(this, Imageuri);
						img.setImageBitmap(bm);
					}
				}

			}


		} else if (requestCode == SELECT_PHOTO_CAMERA) {

			defaultactivity = SELECT_PHOTO_CAMERA;
			if(resultCode == RESULT_OK ){
				// The camera returns its image in the "data" extra, which is stored as a file
				// below so that FilePath can point to it.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				img.setImageBitmap(bm);

				File sddir = null;
				File directory = null;
				// The image goes into a "ClockShaka" folder on external storage, and the folder is
				// created when it is missing.
				sddir = Environment.getExternalStorageDirectory();
				if (sddir != null) {
					directory = new File(sddir, "ClockShaka");
					if (!directory.exists()) {
						directory.mkdirs();
					}
				}

				// A random UUID keeps every capture in its own file, named like Clock_<uuid>.png.
				String imgName = UUID.randomUUID().toString();
				imgName = "Clock_"+ imgName + ".png";
				File myImage = new File(directory, imgName);

				try {
					FileOutputStream out = new FileOutputStream(myImage);
					// PNG is lossless, so Android ignores the quality value of 100 for this
					// format.
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					Log.e("background image   : ", "onBitmapLoaded stored");

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				String path = myImage.getPath();
				// FilePath is set from the intended file path after the try block, whatever the
				// write did.
				FilePath = path;


			}

		}else if (requestCode != REQUEST_CHECK_SETTINGS) {
            // Any other request code except REQUEST_CHECK_SETTINGS lands here and clears the
            // image, the note and FilePath.
            img.setImageResource(R.drawable.no_image_present);
            txtnote.setText("");
            new Toast(ClockWith_Note.this).makeText(ClockWith_Note.this, "Image load failed", Toast.LENGTH_SHORT).show();
            FilePath = "";

        }

	}

	/**
	 * Queries MediaStore for the DATA column of the given URI through the activity-managed cursor
	 * and returns that column from the first row.
	 */
	public static String getRealPathFromUri(Activity activity, Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Runs on the UI thread in onPreExecute and onPostExecute, and off it in doInBackground.
	 * nameValuePairs is built in doInBackground and read by position in onPostExecute (1 Status, 2
	 * Latitude, 3 Longiude, 4 type, 7 clockstatus), so the order of the adds must be kept.
	 */
	public class UploadFile extends AsyncTask<Void, Void, String> {

		/**
		 * Holds the server's "data" value after doInBackground, and is then overwritten with the
		 * offline store's "success" value in onPostExecute.
		 */
		String message;
		ProgressDialog pDialog_Sec;
		boolean isAbleToshowProgress;
		List<NameValuePair> nameValuePairs;
		/**
		 * doInBackground sets this to 200 when the server answers "Success" and to 0 for any other
		 * answer.
		 */
		int serverResponseCode = 0;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog_Sec.isShowing())
				pDialog_Sec.dismiss();

			// On server success, the local record is written with a final argument of 0, but only
			// after the user taps Ok; the activity then closes.
			if (result!= null && result.equals("Success")) {
				FilePath = "";
				// Looks up the local company id by company name, and this id is stored in place of
				// the name.
				String companyid = offlineDBClass.getmysqlid(currentcompanyname);
				AlertDialog.Builder aa = new AlertDialog.Builder(ClockWith_Note.this);
				aa.setTitle("Cloud Shaka");

				aa.setMessage("Clocking with note successful");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.cancel();

						//add clocking with note
						String textNote = txtnote.getText().toString();
						// Arguments in order: user id, latitude, longitude, user type code, device
						// status, company id, clock status, note, IMEI and flag. The note is read
						// again from the field when Ok is tapped.
						JSONObject json2 = offlineDBClass.addclockingWithNote(idnumber,
								nameValuePairs.get(2).getValue(),
								nameValuePairs.get(3).getValue(),
								nameValuePairs.get(4).getValue(),
								nameValuePairs.get(1).getValue(),
								companyid, nameValuePairs.get(7).getValue(),textNote,IMEI_Number,0);

						System.out.println("Noteee:::2 "+textNote);
						System.out.println("IMEIIIIIIIIIIIII::22 " +IMEI_Number);
						System.out.println("jsoonn1"+json2);
						try {
							// If the JSON has no "success" key, the exception is printed and
							// message keeps its earlier value.
							message = json2.getString("success");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						new Toast(ClockWith_Note.this).makeText(ClockWith_Note.this, "Clocking with note successful", Toast.LENGTH_LONG).show();
						ClockWith_Note.this.finish();

					}

				});

				aa.show();



			} else {
				// Reached when there is no connection, on any exception in doInBackground, or on a
				// non-"Success" answer; the record is stored right away with a final argument of
				// 1.
				String companyid = offlineDBClass.getmysqlid(currentcompanyname);
				//add clocking with note
				String textNote = txtnote.getText().toString();
				JSONObject json2 = offlineDBClass.addclockingWithNote(idnumber,
						nameValuePairs.get(2).getValue(),
						nameValuePairs.get(3).getValue(),
						nameValuePairs.get(4).getValue(),
						nameValuePairs.get(1).getValue(),
						companyid, nameValuePairs.get(7).getValue(),textNote ,IMEI_Number,1);

				System.out.println("Noteee:::1 "+textNote);
				System.out.println("IMEIIIIIIIIIIIII::33 " +IMEI_Number);
				System.out.println("jsoonn2"+json2);

				try {
					message = json2.getString("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("msgggg:::: " +message);
				// Only a "Success" from the offline store clears the path and the note; any other
				// value shows the failure dialog, and the note is kept.
				if(message!=null && message.equals("Success")){
					FilePath = "";
					new Toast(ClockWith_Note.this).makeText(ClockWith_Note.this, "Clock in stored for offline", Toast.LENGTH_SHORT).show();
					txtnote.setText("");

				}else {
					showdialogokmessage("Failed", "Failed to upload image");

				}

			}


		}

		@Override
		protected String doInBackground(Void... arg0) {

			// The formatted timestamp is split at its single space into the date part (yyyy-MM-dd)
			// and the time part (HH:mm:ss), which are sent as cdate and ctime.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String arr[] = strDate.split(" ");
			String cdate = arr[0];
			String ctime = arr[1];

			// The uploaded position comes from GPSTracker at send time, not from the fused
			// location fields.
			double lat = gps.getLatitude();
			double log = gps.getLongitude();

			String usertypecode = "";

			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorForSync = prefuserForSync.edit();
			String userTypeInSync = prefuserForSync.getString("type", null);

			// Maps the stored user type to the code sent as "type", for example "Team Lead" gives
			// "5". Any other type gives "1", and a missing type leaves the code empty.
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
				} else if(userTypeInSync.equals("Team Lead")){
					usertypecode = "5";
				}else {
					usertypecode = "1";
				}
			}

			String note = txtnote.getText().toString();

			// The list grows past its initial capacity as the twelve pairs are added, and their
			// order fixes the indices read in onPostExecute.
			nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
			nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("Latitude", "" + lat));
			nameValuePairs.add(new BasicNameValuePair("Longiude", "" + log));
			nameValuePairs.add(new BasicNameValuePair("type", "" + usertypecode));
			nameValuePairs.add(new BasicNameValuePair("cdate", "" + cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime", "" + ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus", "IN"));
			nameValuePairs.add(new BasicNameValuePair("imei", IMEI_Number));
			nameValuePairs.add(new BasicNameValuePair("company", currentcompanyname));
			nameValuePairs.add(new BasicNameValuePair("path", FilePath));
			nameValuePairs.add(new BasicNameValuePair("note", "" + note));

			// The endpoint is the base URL from the postreceiverurl string resource with
			// "clock_with_note.php" added.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "clock_with_note.php";

			System.out.println("URLLLL:::: " + postReceiverUrl);

			for(int i=0;i<nameValuePairs.size();i++){

				System.out.println("URLLLL::::11 " + nameValuePairs.get(i).getName()+" : "+nameValuePairs.get(i).getValue());

			}

			try {
				// Without a connection no request is made; message then stays at its field value,
				// null on a new task, and onPostExecute takes the offline branch.
				if (checkConnection.isConnected(ClockWith_Note.this)) {
					JSONParser jParser = new JSONParser();
					JSONObject json = jParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);

					// The server reply's "data" field decides success; any exception here,
					// including a missing field, is swallowed and the current message is returned.
					message = json.getString("data");
					if (message.equals("Success")) {
						serverResponseCode = 200;
					} else {
						serverResponseCode = 0;
					}
				}

			} catch (Exception e) {
			}
			return message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable progress dialog stays up until onPostExecute dismisses it.
			pDialog_Sec = new ProgressDialog(ClockWith_Note.this);
			pDialog_Sec.setMessage("Please wait..");
			pDialog_Sec.setCancelable(false);
			pDialog_Sec.show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing flag lets the refresh thread leave its loop after the current sleep; removing
		// updates stops the fused callback.
		flag = false;
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	@Override
	protected void onResume() {
		// Called on every resume, so the bar reflects the company name stored in preferences each
		// time the screen returns.
		setIcon();
		super.onResume();
	}
	/**
	 * Reads the company name from preferences and fetches its base64 logo from tblcompanylogoname.
	 * It shows the decoded logo, plus the name as the title when the name is non-empty. With no
	 * row, an empty logo or "N/A", the bar falls back to the back icon and an empty title.
	 */
	private void setIcon(){
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", Context.MODE_PRIVATE);
        SharedPreferences.Editor editerapplogocompany = prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName",null);

        // Quotes in the company name are doubled so they stay inside the SQL literal
        String safeIconname = iconname == null ? null : iconname.replace("'", "''");
        String query = "Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeIconname+"'";

        // When the cursor is null, icon stays "" and the default icon branch below applies.
        Cursor cr = tododb.getDatabaseValuefromQuery(query);
        if(cr !=null){
            if(cr.getCount()>0){
                cr.moveToFirst();
                if(cr.getString(0) != null){
                    icon = cr.getString(0);
                }
            }else{

				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
            }
        }

        if(icon != null) {
            if (!icon.equals("") && !icon.equals("N/A")) {
                // The stored logo is base64 text; its decoded bytes are turned into a bitmap for
                // the bar icon.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap resultImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                Drawable d = new BitmapDrawable(getResources(), resultImage);

                getActionBar().setIcon(d);

				if(iconname != null && !iconname.equals(""))
					getActionBar().setTitle(iconname);
            }else{
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
        }else{
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.left);
        }
    }


	/**
	 * Uses a {@link LocationSettingsRequest.Builder} to build
	 * a {@link LocationSettingsRequest} that is used for checking
	 * if a device has the needed location settings.
	 */
	private void buildLocationSettingsRequest() {
		// mLocationRequest must already be built by createLocationRequest, or the settings check
		// would be built without it.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Requests location updates from the FusedLocationApi.
	 */
	private void startLocationUpdates() {
		// Begin by checking if the device has the necessary location settings.
		mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
					// Updates are requested on the calling thread's looper, the main thread when
					// called from onCreate, so the callback runs there.
					@SuppressLint("MissingPermission")
					@Override
					public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
						Log.i(TAG, "All location settings are satisfied.");

						mFusedLocationClient.requestLocationUpdates(mLocationRequest,
								mLocationCallback, Looper.myLooper());
						updateUI();
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							// Shows the system dialog to change the settings; its result returns
							// with REQUEST_CHECK_SETTINGS, which onActivityResult passes over
							// without clearing the form.
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
										"location settings ");
								try {
									// Show the dialog by calling startResolutionForResult(), and check the
									// result in onActivityResult().
									ResolvableApiException rae = (ResolvableApiException) e;
									rae.startResolutionForResult(ClockWith_Note.this, REQUEST_CHECK_SETTINGS);
								} catch (IntentSender.SendIntentException sie) {
									Log.i(TAG, "PendingIntent unable to execute request.");
								}
								break;
							// Settings that cannot be fixed from a dialog only produce a log line
							// and a toast; other status codes go straight to updateUI.
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								String errorMessage = "Location settings are inadequate, and cannot be " +
										"fixed here. Fix in Settings.";
								Log.e(TAG, errorMessage);
								Toast.makeText(ClockWith_Note.this, errorMessage, Toast.LENGTH_LONG).show();
						}
						updateUI();
					}
				});
	}


	/**
	 * Copies the latest fused location into lattitude and logitude; both stay null until the first
	 * location result arrives.
	 */
	private void updateUI() {
		if (mCurrentLocation != null) {
			lattitude = mCurrentLocation.getLatitude();
			logitude = mCurrentLocation.getLongitude();

		}
	}

	/**
	 * Sets up the location request with a 10 second update interval and high accuracy.
	 */
	private void createLocationRequest() {
		// Asks for high-accuracy updates with both the desired and the fastest interval at 10
		// seconds.
		mLocationRequest = new LocationRequest();

		// Sets the desired interval for active location updates. This interval is
		// inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than
		// requested if other applications are requesting location at a faster interval.
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

		// Sets the fastest rate for active location updates. This interval is exact, and your
		// application will never receive updates faster than this value.
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}


	/**
	 * Creates a callback for receiving location events.
	 */
	private void createLocationCallback() {
		// Each batch of results replaces mCurrentLocation with its most recent fix, which updateUI
		// then copies out.
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);

				mCurrentLocation = locationResult.getLastLocation();
				updateUI();
			}
		};
	}

}
