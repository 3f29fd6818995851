/*
 * Records fingerprint clock-ins and clock-outs for a user and company that were saved earlier in
 * shared preferences. onCreate reads that state, starts fused location updates and builds the list
 * of clocked people; onStart turns on Bluetooth, and setupChat creates the Bluetooth reader and
 * wires the scan and connect buttons. The reader reports back through mHandler, where a captured
 * template is scored against the templates stored in GlobalData.personList; a match adds a list
 * row and writes a clocking row to the offline database, with the in or out status taken from the
 * Intent extra "inout". FPInit registers AsyncFingerprint callbacks that chain image capture,
 * template generation, matching and the loading of stored templates into the sensor. TimerStart
 * and xTimerStart run one-second loops for the next fingerprint capture and for RFID card polling.
 */
package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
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
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.fpi.MtRfid;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android_serialport_api.AsyncFingerprint;
import garrifen.com.android_serialport_api.SerialPortManager;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.ImageSimpleAdapter;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.data.Record;
import garrifen.com.co.fgtit.device.BluetoothReader;
import garrifen.com.co.fgtit.fpcore.FPMatch;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.co.fgtit.utils.ExtApi;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Bluetooth, location, list and timer state live in fields of this one instance, which the
 * lifecycle callbacks, the handlers and the AsyncTask inner classes all read and write.
 */
public class SignOffActivity extends Activity {
	// Debugging
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	/**
	 * Dividing by 1 leaves the fastest interval equal to the normal one, so fixes arrive no more
	 * often than every 10000 ms.
	 */
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 1;

	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
	/**
	 * Request code passed to startResolutionForResult when the location settings dialog is shown;
	 * onActivityResult has no case for it, so the dialog's result passes through the switch with
	 * no action.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 3;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	private LocationCallback mLocationCallback;
	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;
	private Location mCurrentLocation;
	/**
	 * Boxed values that stay null until updateUI or insertClockinsToLocal gets a fix; a null is
	 * written as-is into the clocking row.
	 */
	Double lattitude, logitude;
	/**
	 * Each row map holds the keys title, info, dts and img, which adapter1 binds to the four views
	 * of the row layout.
	 */
	private ArrayList<HashMap<String, Object>> mData1;
	private SimpleAdapter adapter1;
	private ListView listView1;
	/**
	 * idnumber comes from the stored userid, or from managerid when there is none, and can still
	 * be null; the connect button checks for that and sends the user to the login screen.
	 */
	String idnumber = "", userType = "";
	/**
	 * When true, a captured image is uploaded and shown before its template is generated; when
	 * false, the template is generated straight away.
	 */
	private boolean bIsUpImage = true;
	/**
	 * Set by the back key so that a failed image capture is not retried while the activity is
	 * closing.
	 */
	private boolean bIsCancel = false;
	/**
	 * Guards FPProcess so that no second capture starts while one is in progress; the match and
	 * search callbacks clear it.
	 */
	private boolean bfpWork = false;
	/**
	 * Any non-null "Clocktype" extra makes the local clocking row use clock_type 8 and carry the
	 * jobcardid extra.
	 */
	String clocktype = "";
	// scan
	private TextView tvFpStatus;
	private AsyncFingerprint vFingerprint;
	private ImageView fpImage;

	private Handler startHandler;
	private Timer startTimer;
	private TimerTask startTask;
	Button btnconnect, btndone, btnscan;

	GPSTracker gps;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	OfflineDBClass offlinedb;
	TodoDBClass tododb;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	boolean isComapnyAssigned;

	ConnectionDetector cd;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String deviceinfo;
	private String devsn;
	String currentcompany, currentcompanyname;
	private ArrayAdapter<String> mListArrayAdapter2;
	private SoundPool soundPool;
	private int soundIda;
	/**
	 * Defaults to IN in onCreate and is written back into the Intent, so both the handler's extra
	 * lookup and Sendclocking see the same value.
	 */
	String inout;

	/**
	 * Selects the xHandler branch: 0 matches the card serial number against people, 1 reads a full
	 * card and 2 writes one.
	 */
	private int rfidtype = 0;
	private Timer xTimer = null;
	private TimerTask xTask = null;
	private Handler xHandler;
	/**
	 * Holds the 512-byte template copied in onUpCharSuccess, which MatchFinger posts as Base64;
	 * during template loading it holds each decoded template before PS_DownChar.
	 */
	private byte[] model1 = new byte[512];
	/**
	 * Set on the first successful empty so that the template loading sequence runs only once per
	 * activity instance.
	 */
	private boolean isFingerLoaded = false;
	/**
	 * The sensor slot (fingerid1 or fingerid2) under which onDownCharSuccess stores the template
	 * just downloaded.
	 */
	public int temppersonid;
	/**
	 * PersonIdcount is one past the index of the last person handled, so the next store callback
	 * resumes there; fingerLoadingId is 1 while template1 values load, 2 while template2 values
	 * load and 0 once loading is done.
	 */
	int PersonIdcount = 0;
	// fingerprint
	private int fingerLoadingId = 0;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;

	// Member object for the services
	private BluetoothReader mChatService = null;
	/**
	 * Cleared when location settings can't be changed from inside the app.
	 */
	private Boolean mRequestingLocationUpdates = false;

	/**
	 * Reads the user and company, starts location, builds the list and status adapters, works out
	 * the device string and the in or out status, then leaves if the device has no Bluetooth
	 * adapter.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_off);
		// The action bar begins with an empty title and the left icon; setIcon in onResume
		// replaces them with the company logo and name when one is stored.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		// The preference file name "uerid" has to stay as written, because insertClockinsToLocal
		// and other screens read the same file.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		this.idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			this.idnumber = prefuser.getString("managerid", null);
		}
		this.userType = prefuser.getString("type", null);

		// currentcompanyname is later turned into a company id by offlinedb when a clocking row is
		// written.
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		this.currentcompany = compniespreferences.getString("currentcompany",
				null);
		this.currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		this.isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		// GPSTracker supplies the last known fix that insertClockinsToLocal prefers over the fused
		// value and that Sendclocking reads directly.
		gps = new GPSTracker(this);
		// Set up the location client, request and settings objects and start updates.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		// The order matters: startLocationUpdates registers mLocationCallback and sends
		// mLocationSettingsRequest, and buildLocationSettingsRequest needs mLocationRequest
		// already built.
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();
		startLocationUpdates();
		listView1 = findViewById(R.id.listView1);
		mData1 = new ArrayList<HashMap<String, Object>>();
		// The from keys and to view ids pair up by position, so title goes to R.id.title, info to
		// R.id.info, dts to R.id.dts and img to R.id.img.
		adapter1 = new ImageSimpleAdapter(this, mData1,
			R.layout.listview_signitem, new String[] { "title", "info", "dts",
					"img" }, new int[] { R.id.title, R.id.info, R.id.dts,
					R.id.img });
		listView1.setAdapter(this.adapter1);
		clocktype = getIntent().getStringExtra("Clocktype");
		offlinedb = new OfflineDBClass(this);
		btnscan = findViewById(R.id.button2);
		btnconnect = findViewById(R.id.button3);
		btndone = findViewById(R.id.btndone);
		cd = new ConnectionDetector(this);
		tododb = new TodoDBClass(this);
		pref = getApplicationContext().getSharedPreferences("NewUserId", MODE_PRIVATE);
		editor = pref.edit();

		// AddStatus and SetStatus write the status lines into this adapter.
		this.mListArrayAdapter2 = new ArrayAdapter<String>(this,
				R.layout.list_item);

		this.tvFpStatus = findViewById(R.id.textView1);
		this.tvFpStatus.setText("");
		// fingerprint
		this.fpImage = findViewById(R.id.imageView1);
		this.fpImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// Done calls finish directly; the back key and the home item also stop the RFID timer and
		// close the RFID and serial ports first.
		btndone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();

			}
		});

		// The SDK string is parsed as an int; below API level 29 the device id is read from
		// TelephonyManager, and from 29 on only the model name is used.
		int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (myversion < 29) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone state permission the device id is skipped
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				String IMEI_Number = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", String.valueOf(IMEI_Number));
				String model = android.os.Build.MODEL;

				// For example, a model of X1 and a device id of 123 give the string X1@123;
				// without the permission deviceinfo stays null here.
				deviceinfo = model + "@" + IMEI_Number;
			}
		} else {
			String model = android.os.Build.MODEL;

			Settings.Secure.getString(
					this.getContentResolver(), Settings.Secure.ANDROID_ID);

			deviceinfo = model;

		}

		// Refresh finger data
		AddStatus("Please wait");
		// Up to 16 streams on stream type 3, the music stream; the loaded sound plays each time
		// xHandler reads a card.
		this.soundPool = new SoundPool(16, 3, 0);
		this.soundIda = this.soundPool.load(this, R.raw.dong, 1);
		inout = getIntent().getStringExtra("inout");
		if (inout == null) {
			inout = "IN";
		}
		// Putting the defaulted value back means later getStringExtra("inout") calls return IN
		// even when the launching Intent had no such extra.
		getIntent().putExtra("inout", inout);

		
		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			// Calling finish inside onCreate makes Android skip onStart, so onStart never sees a
			// null mBluetoothAdapter.
			finish();
		}
	}

	/**
	 * Either asks the user to turn Bluetooth on, with setup continuing in onActivityResult, or
	 * sets up the reader directly.
	 */
	public void onStart() {
		super.onStart();
		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else {
			// The null check stops a second reader from being created each time the activity comes
			// back to the foreground.
			if (mChatService == null)
				setupChat();
		}
	}

	/**
	 * The reader is given mHandler before Setup and Start, so its state and capture messages reach
	 * the handler from the first one on.
	 */
	private void setupChat() {
		mChatService = new BluetoothReader();
		mChatService.SetMessageHandler(mHandler);
		mChatService.Setup(this);
		mChatService.Start();
		
		this.btnscan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The capture result is handled by mHandler in its branch for message 8.
				mChatService.CaptureHost();
			}
		});
		
		
		this.btnconnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no stored user or manager id the login screen opens, tagged ClockModule;
				// otherwise the device list opens, and its chosen address returns through
				// onActivityResult.
				if (idnumber == null) {
					Intent serverIntent = new Intent(SignOffActivity.this,
							Mainlogin.class);
					serverIntent.putExtra("activity", "ClockModule");
					startActivity(serverIntent);

				} else {
					Intent serverIntent = new Intent(SignOffActivity.this,
							DeviceListActivity.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
				}

			}
		});
	}
	
	/**
	 * Handles two request codes: a device picked from DeviceListActivity is connected by address,
	 * and the Bluetooth enable prompt either sets up the reader or closes the activity when
	 * refused.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				// Connect to the device
				mChatService.connect(device);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				setupChat();
			} else {
				// User did not enable Bluetooth or an error occurred
				Toast.makeText(this, "Bluetooth is not enabled leaving...",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	
	/**
	 * Created as a field while the activity is being built on the main thread, so its messages run
	 * on that thread and may update views.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what selects the kind of report: 1 is the connection state, 8 a capture result, 9 a
			// match result and 7 an enroll result.
			switch (msg.what) {
			// arg1 gives the connection state: 3 connected, 2 connecting, 1 or 0 not connected.
			case 1:
				// connection state of the reader
				switch (msg.arg1) {
				case 3:
					SignOffActivity.this.tvFpStatus
							.setText("State : Connected");
					break;
				case 2:
					SignOffActivity.this.tvFpStatus
							.setText("State : Connecting");
					break;
				case 1:
				case 0:
					SignOffActivity.this.tvFpStatus
							.setText("State : not Connected");
					break;
				}
				break;
			// arg1 of 1 means the capture succeeded and obj holds the captured template bytes; any
			// other value is reported as a failed capture.
			case 8:
				switch (msg.arg1) {
				case 1:
					SignOffActivity.this.tvFpStatus.setText("capture success");
					byte[] model = (byte[]) msg.obj;
					// For each person, templates 1 to 10 are tried in order; the first one that
					// scores above 50 clocks that person and its break leaves this loop, so at
					// most one person is clocked per capture.
					for (int i = 0; i < GlobalData.personList.size(); i++) {
						if (GlobalData.personList.get(i).template1 != "") {
							byte[] ref = null;
							Log.e("checking", "template1");
							Log.e("Checking", model.toString());
							// Only templates longer than 512 characters are decoded and scored, so
							// empty or short ones never reach the matcher; a Base64 error skips
							// just that template.
							if (GlobalData.personList.get(i).template1.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template1);
									// The score from MatchTemplate must be above 50 to count as a
									// match, which is below the 60 that onUpCharSuccess asks for.
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										// The matched id is stored under the key "Nubmer" in the
										// NewUserId preferences before the local clocking row is
										// written.
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										// The status comes from the inout extra, which onCreate
										// defaults to IN.
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										// This text is how the check after the loop learns that a
										// match happened.
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										// Inside the nested if and try this break still leaves the
										// loop over persons.
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}
						// Templates 2 to 10 repeat the steps used for template1: the length check,
						// decoding, a score above 50, a row, the stored id and a local clocking
						// row.
						if (GlobalData.personList.get(i).template2 != "") {
							if (GlobalData.personList.get(i).template2.length() > 512) {
								byte[] ref = null;
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template2);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}

							}
						}

						if (GlobalData.personList.get(i).template3 != "") {
							byte[] ref = null;
							Log.e("checking", "template3");
							if (GlobalData.personList.get(i).template3.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template3);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

						if (GlobalData.personList.get(i).template4 != "") {
							byte[] ref = null;
							Log.e("checking", "template4");
							if (GlobalData.personList.get(i).template4.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template4);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

						if (GlobalData.personList.get(i).template5 != "") {
							byte[] ref = null;
							Log.e("checking", "template5");
							if (GlobalData.personList.get(i).template5.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template5);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

						// template6
						if (GlobalData.personList.get(i).template6 != "") {
							byte[] ref = null;
							Log.e("checking", "template6");
							if (GlobalData.personList.get(i).template6.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template6);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

						// template 7
						if (GlobalData.personList.get(i).template7 != "") {
							byte[] ref = null;
							Log.e("checking", "template7");
							if (GlobalData.personList.get(i).template7.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template7);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

						// template 8
						if (GlobalData.personList.get(i).template8 != "") {
							byte[] ref = null;
							Log.e("checking", "template8");
							if (GlobalData.personList.get(i).template8.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template8);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}
						// template 9
						if (GlobalData.personList.get(i).template9 != "") {
							byte[] ref = null;
							Log.e("checking", "template9");
							if (GlobalData.personList.get(i).template9.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template9);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

						// template 10

						if (GlobalData.personList.get(i).template10 != "") {
							byte[] ref = null;
							Log.e("checking", "template10");
							if (GlobalData.personList.get(i).template10
									.length() > 512) {
								try {
									ref = ExtApi
											.Base64ToBytes(GlobalData.personList
													.get(i).template10);
									if (FPMatch.getInstance().MatchTemplate(
											ref, model) > 50) {
										AddPersonItem(GlobalData.personList
												.get(i));
										SignOffActivity.this.tvFpStatus
												.setText("Matched");
										Person p = GlobalData.personList.get(i);
										editor.putString("Nubmer", p.id);
										editor.commit();
										insertClockinsToLocal(getIntent()
												.getStringExtra("inout"), p.id);
										SignOffActivity.this.tvFpStatus
												.setText("Match success");
										break;

									}
								} catch (IllegalArgumentException e) {
								}
							}
						}

					}
					// The status text is the only record of a match; for example, if nobody
					// matched it still reads capture success, so Match failed is shown.
					if (SignOffActivity.this.tvFpStatus.getText().toString()
							.equals("Match success")) {
						SignOffActivity.this.tvFpStatus.setText("Matched");
					} else {
						SignOffActivity.this.tvFpStatus
								.setText("Match failed");
					}
					break;
				default:
					SignOffActivity.this.tvFpStatus.setText("capture failed");
					break;
				}
				break;
			// A match done on the reader reports only success or failure in arg1; no person is
			// looked up here.
			case 9:
				if (msg.arg1 == 1) {
					SignOffActivity.this.tvFpStatus.setText("Matched");
				} else {
					SignOffActivity.this.tvFpStatus.setText("match failed");
				}
				break;
			// Only an enroll failure is shown; this is the last case, so no break is needed.
			case 7:
				if (msg.arg1 != 1) {
					SignOffActivity.this.tvFpStatus.setText("Enroll failed");
				}
			}
		}

	};

	/**
	 * Builds a Record with the current time and the GlobalData coordinates rather than this
	 * activity's lattitude and logitude, saves it through GlobalData.AppendRecord and recordList,
	 * then adds a list row for it.
	 */
	private void AddPersonItem(Person person) {

		Record rs = new Record();
		rs.id = person.id;
		rs.name = person.name;
		rs.datetime = ExtApi.getStringDate();
		rs.lat = String.valueOf(GlobalData.glat);
		rs.lng = String.valueOf(GlobalData.glng);
		GlobalData.AppendRecord(rs);
		GlobalData.recordList.add(rs);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", rs.name);
		map.put("info", rs.id);
		map.put("dts", rs.datetime);
		String imgda = person.photo;
		imgda.length();
		// An empty photo, Base64 that throws IllegalArgumentException, or bytes BitmapFactory
		// cannot decode (null bitmap) all fall back to the guest drawable.
		if (!person.photo.equals("")) {
			try {
				byte[] encodeByte = Base64.decode(person.photo, Base64.NO_WRAP);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);
				if (bitmap != null) {
					// Decoded photos are scaled to 140 by 140 pixels so every row image has the
					// same size.
					Bitmap localBitmap = Bitmap.createScaledBitmap(bitmap, 140,
							140, true);
					map.put("img", localBitmap);
				} else {
					map.put("img",
							ExtApi.LoadBitmap(getResources(),
									R.drawable.guest));
				}
			} catch (IllegalArgumentException e) {
				map.put("img",
						ExtApi.LoadBitmap(getResources(), R.drawable.guest));
			}
		} else {
			map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
		}
		this.mData1.add(map);
		this.adapter1.notifyDataSetChanged();
		// The scroll is posted so it runs after the list has handled the data change; the row just
		// added means the count is at least 1.
		ScrollListViewToBottom();
	}

	/**
	 * Adds a placeholder row with fixed labels, the current time and the guest image.
	 */
	private void AddItem() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", "Name");
		map.put("info", "Number");
		map.put("dts", ExtApi.getStringDate());
		map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
		this.mData1.add(map);
		this.adapter1.notifyDataSetChanged();
	}

	private void ScrollListViewToBottom() {
		this.listView1.post(new Runnable() {
			public void run() {
				// Selects the last row, index count minus 1.
				listView1.setSelection(adapter1.getCount() - 1);
			}
		});
	}

	private void AddStatus(String text) {
		mListArrayAdapter2.add(text);
	}

	/**
	 * SetStatus replaces every status line with one, while AddStatus appends.
	 */
	private void SetStatus(String text) {
		mListArrayAdapter2.clear();
		mListArrayAdapter2.add(text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sign_off, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// action_sign is consumed with no action, action_screen clears the rows and hands the item
		// on to the superclass, and home stops RFID polling, closes the ports and finishes.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_sign: {

			break;
		}
		case R.id.action_screen: {
			this.mData1.clear();
			this.adapter1.notifyDataSetChanged();
			return super.onOptionsItemSelected(item);
		}
		case android.R.id.home: {
			xTimerStop();
			MtRfid.getInstance().RfidClose();
			SerialPortManager.getInstance().closeSerialPort();
			finish();
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key and the HOME key are consumed here; other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// bIsCancel is set first so that a capture failure arriving during shutdown does not
			// call PS_GetImageEx again.
			this.bIsCancel = true;
			xTimerStop();
			MtRfid.getInstance().RfidClose();
			SerialPortManager.getInstance().closeSerialPort();
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate on first launch, so the location setup done there is
		// repeated here, with the callback from onCreate.
		setIcon();
		// New clients replace the ones from onCreate, but mLocationCallback is the same object
		// each time, which is what lets onPause remove it.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		createLocationRequest();
		buildLocationSettingsRequest();
		startLocationUpdates();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removal matches by callback object; since every registration uses mLocationCallback,
		// this stops updates until the next onResume registers again.
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	/**
	 * Looks up the logo for the company name saved in the appcompany preferences and, when a
	 * usable logo is found, shows it with the name in the action bar.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		// Doubling single quotes keeps the name inside the SQL string literal; for example a'b
		// becomes a''b, and a null name is concatenated as the text null.
		final String iconname = prefapplogocompany.getString("appComapnyName",
				null);
		// Quotes in the company name are doubled for the SQL literal
		String escapedName = iconname != null ? iconname.replace("'", "''")
				: null;

		// Show the app icon on left corner of the app
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ escapedName + "'");
		// With no matching row the title and icon are reset; a row whose logo is null leaves icon
		// empty, so nothing further changes.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}

			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);

			}
			cr.close();
		}
		// An empty logo or the value N/A counts as having no logo; otherwise the Base64 text is
		// decoded with DEFAULT flags into a bitmap.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {

			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			// App Icon
			getActionBar().setIcon(d);
			// The title is set to the company name only when a logo was also found.
			if (iconname != null && !iconname.equals("")) {

				// App Name
				getActionBar().setTitle(iconname);

			}
		}
	}

	/*
	 * 
	 * FP scaning
	 */
	private void FPProcess() {
		// Runs only when no capture is in progress; if PS_GetImageEx throws, the exception is
		// swallowed and bfpWork stays false, so the next call can try again.
		if (!bfpWork) {
			try {
				SetStatus("Please begin certification");
				tvFpStatus.setText("Please press your finger\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
				vFingerprint.PS_GetImageEx();
				bfpWork = true;
			} catch (Exception e) {
			}
		}
	}
	/*
	 * Fp scanning
	 */
	private void FPInit() {
		// Each success callback starts the next sensor step: image capture leads to an image
		// upload or straight to template generation, generation leads to PS_UpChar, and the
		// uploaded template is matched.
		vFingerprint
				.setOnGetImageExListener(new AsyncFingerprint.OnGetImageExListener() {
					public void onGetImageExSuccess() {
						if (bIsUpImage) {
							vFingerprint.PS_UpImageEx();
							tvFpStatus.setText("Display fingerprint image...");
						} else {
							tvFpStatus.setText("Being processed...");
							vFingerprint.PS_GenCharEx(1);
						}
					}

					// A failed capture is retried immediately, in a loop, until a capture succeeds
					// or the back key sets bIsCancel.
					public void onGetImageExFail() {
						if (!bIsCancel) {
							vFingerprint.PS_GetImageEx();
						}
					}
				});
		vFingerprint
				.setOnUpImageExListener(new AsyncFingerprint.OnUpImageExListener() {
					public void onUpImageExSuccess(byte[] data) {
						Bitmap image = BitmapFactory.decodeByteArray(
								data, 0,
								data.length);
						fpImage.setImageBitmap(image);
						vFingerprint.PS_GenCharEx(1);
						tvFpStatus.setText("Being processed...");
					}

					// Clearing bfpWork lets a later FPProcess call start a new capture.
					public void onUpImageExFail() {
						bfpWork = false;
					}
				});
		vFingerprint
				.setOnGenCharExListener(new AsyncFingerprint.OnGenCharExListener() {
					public void onGenCharExSuccess(int bufferId) {
						tvFpStatus.setText("Being identified...");
						vFingerprint.PS_UpChar();
					}

					public void onGenCharExFail() {
						tvFpStatus
								.setText("Failed to generate eigenvalues\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
					}
				});

		vFingerprint.setOnUpCharListener(new AsyncFingerprint.OnUpCharListener() {
			public void onUpCharSuccess(byte[] model) {
				// The first 512 bytes of the sensor template go into model1, which MatchFinger
				// encodes and posts.
				System.arraycopy(model, 0, model1, 0, 512);
				byte[] ref = null;
				// Only template1 and template2 are checked here, and a score above 60 is needed;
				// the first match posts the clocking through Sendclocking and stops the scan.
				for (int i = 0; i < GlobalData.personList.size(); i++) {
					// check if template 1 is available for matching
					if (GlobalData.personList.get(i).template1.length() > 512) {
						ref = ExtApi
								.Base64ToBytes(GlobalData.personList.get(i).template1);
						if (FPMatch.getInstance().MatchTemplate(
								model, ref) > 60) {
							AddPersonItem(GlobalData.personList.get(i));
							tvFpStatus.setText("Matched");
							Person p = GlobalData.personList.get(i);
							editor.putString("Nubmer", p.id);
							editor.commit();
							new Sendclocking(p.id).execute();

							break;
						}
					}
					// template 2
					if (GlobalData.personList.get(i).template2.length() > 512) {
						ref = ExtApi
								.Base64ToBytes(GlobalData.personList.get(i).template2);
						if (FPMatch.getInstance().MatchTemplate(
								model, ref) > 60) {
							AddPersonItem(GlobalData.personList.get(i));
							tvFpStatus.setText("Matched");
							Person p = GlobalData.personList.get(i);
							editor.putString("Nubmer", p.id);
							editor.commit();
							new Sendclocking(p.id).execute();
							break;
						}
					}
				}
				// After the scan, whether or not anyone matched, the timer brings the next
				// FPProcess call about one second later.
				bfpWork = false;
				TimerStart();
			}

			public void onUpCharFail() {
				tvFpStatus.setText("Sending Failed\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
			}
		});
		this.vFingerprint.setOnSearchListener(new AsyncFingerprint.OnSearchListener() {
			// pageId is the sensor slot that matched; every person whose fingerid1 or fingerid2
			// equals it gets a row and a Sendclocking post, because the loop does not break.
			public void onSearchSuccess(int pageId, int matchScore) {
				boolean foundid = false;
				for (int i = 0; i < GlobalData.personList.size(); i++) {
					if (GlobalData.personList.get(i).fingerid1 == pageId) {
						foundid = true;
						AddPersonItem(GlobalData.personList.get(i));
						Person p = GlobalData.personList.get(i);
						tvFpStatus
								.setText("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
						editor.putString("Nubmer", p.id);
						editor.commit();
						new Sendclocking(p.id).execute();
					} else if (GlobalData.personList.get(i).fingerid2 == pageId) {
						foundid = true;
						AddPersonItem(GlobalData.personList.get(i));
						Person p = GlobalData.personList.get(i);
						tvFpStatus
								.setText("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
						editor.putString("Nubmer", p.id);
						editor.commit();
						new Sendclocking(p.id).execute();
					}
				}

				// A slot that belongs to no current person is deleted from the sensor.
				if (!foundid) {
					vFingerprint.PS_DeleteChar(pageId, 1);
				}

				bfpWork = false;
				TimerStart();
			}

			public void onSearchFail() {
				tvFpStatus.setText("Recognition fail\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
				bfpWork = false;
				TimerStart();
			}
		});

		vFingerprint
				.setOnEmptyListener(new AsyncFingerprint.OnEmptyListener() {
					// After the sensor is cleared, this loads the stored templates into it one at
					// a time: each PS_DownChar is followed by onDownCharSuccess, then
					// PS_StoreChar, then onStoreCharSuccess, which moves on to the next person.
					public void onEmptySuccess() {
						Toast.makeText(SignOffActivity.this,
								"Previous data empty sucessful",
								Toast.LENGTH_LONG).show();
						// For example, with three people whose template1 is empty, set and empty,
						// the loop sets PersonIdcount to 1 and then 2, downloads person 1 and
						// returns, and onStoreCharSuccess resumes at index 2.
						if (!isFingerLoaded) {
							isFingerLoaded = true;
							PersonIdcount = 0;
							fingerLoadingId = 1;
							boolean fromFingerId1Completed = false;
							if (GlobalData.personList.size() == 0) {
								SetStatus("No finger data to load");
							}
							// An empty personList skips both loops, so loading ends with only the
							// status message and no capture is started.
							for (int i1 = 0; i1 < GlobalData.personList.size(); i1++) {
								PersonIdcount = i1 + 1;
								// template 1 information loading to device
								if (GlobalData.personList.get(i1).template1
										.equals("")) {

									// Template 2 Information loading
									if (PersonIdcount >= GlobalData.personList
											.size()) {
										// When the last person has an empty template1, phase 2
										// begins in this same call, with the flag that lets the
										// template2 loop below run.
										fingerLoadingId = 2;
										fromFingerId1Completed = true;
										PersonIdcount = 0;
									}
								} else {

									model1 = Base64.decode(
											GlobalData.personList.get(i1).template1,
											Base64.DEFAULT);

									temppersonid = GlobalData.personList
											.get(i1).fingerid1;
									vFingerprint.PS_DownChar(model1);
									// When the template just sent belongs to the last person,
									// phase 2 is set up to start from index 0 once the store
									// completes.
									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 2;
										PersonIdcount = 0;
									}
									return;
								}
							}

							// Template 2 loading
							if (fromFingerId1Completed
									&& fingerLoadingId == 2) {
								// This template2 pass runs here only when every template1 was
								// empty; otherwise onStoreCharSuccess handles phase 2.
								PersonIdcount = 0;
								for (int i1 = 0; i1 < GlobalData.personList
										.size(); i1++) {
									PersonIdcount = i1 + 1;
									if (GlobalData.personList.get(i1).template2
											.equals("")) {

										// End the Finger load

										if (PersonIdcount >= GlobalData.personList
												.size()) {
											// Loading ends by resetting the phase to 0 and
											// starting the first fingerprint capture.
											fingerLoadingId = 0;
											SetStatus("Please begin certification");
											vFingerprint.PS_GetImageEx();
										}
									} else {
										model1 = Base64
												.decode(GlobalData.personList
														.get(i1).template2,
														Base64.DEFAULT);

										temppersonid = GlobalData.personList
												.get(i1).fingerid2;
										vFingerprint.PS_DownChar(model1);

										if (PersonIdcount >= GlobalData.personList
												.size()) {
											fingerLoadingId = 0;
											SetStatus("Please begin certification");
											vFingerprint.PS_GetImageEx();
										}
										return;
									}
								}
							}

						}
					}

					@Override
					public void onEmptyFail() {
						Toast.makeText(SignOffActivity.this,
								"Privious data empty failed, Please refresh finger data again",
								Toast.LENGTH_LONG).show();
						SetStatus("Error,loading unsucessful");
					}
				});

		vFingerprint
				.setOnDownCharListener(new AsyncFingerprint.OnDownCharListener() {
					// Buffer 2 is stored into slot temppersonid; success continues the loading in
					// onStoreCharSuccess, while a failure only shows a toast and loads nothing
					// further.
					public void onDownCharSuccess() {
						vFingerprint.PS_StoreChar(2, temppersonid);
					}

					@Override
					public void onDownCharFail() {
						Toast.makeText(SignOffActivity.this,
								"Failed to save the fingerprint",
								Toast.LENGTH_SHORT).show();
					}
				});
		vFingerprint
				.setOnStoreCharListener(new AsyncFingerprint.OnStoreCharListener() {
					@Override
					public void onStoreCharSuccess() {

						// For example, with two people who both have template1 but only the second
						// has template2: one store downloads person 1 and switches to phase 2 at
						// index 0; the next skips person 0, downloads person 1's template2 and
						// ends loading.
						boolean fromFingerId1Completed = false;
						// finger load for Template 1
						if (fingerLoadingId == 1) {
							// Phase 1 resumes at PersonIdcount, skips empty template1 values, and
							// returns after each download to wait for its store callback.
							for (int i1 = PersonIdcount; i1 < GlobalData.personList
									.size(); i1++) {
								PersonIdcount = i1 + 1;
								// Template1 information loading
								if (GlobalData.personList.get(i1).template1
										.equals("")) {

									// Template 2 information loading
									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 2;
										fromFingerId1Completed = true;
										PersonIdcount = 0;
									}
								} else {
									model1 = Base64.decode(
											GlobalData.personList.get(i1).template1,
											Base64.DEFAULT);

									temppersonid = GlobalData.personList
											.get(i1).fingerid1;
									vFingerprint.PS_DownChar(model1);
									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 2;
										PersonIdcount = 0;
									}
									return;
								}
							}
						}
						// Template 2 Information loading
						else if (fingerLoadingId == 2) {
							// Phase 2 uses break rather than return, which is harmless because the
							// flag checked below is still false in this branch.
							for (int i1 = PersonIdcount; i1 < GlobalData.personList
									.size(); i1++) {
								PersonIdcount = i1 + 1;
								if (GlobalData.personList.get(i1).template2
										.equals("")) {

									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 0;
										SetStatus("Please begin certification");
										vFingerprint.PS_GetImageEx();
									}
								} else {
									model1 = Base64.decode(
											GlobalData.personList.get(i1).template2,
											Base64.DEFAULT);

									temppersonid = GlobalData.personList
											.get(i1).fingerid2;
									vFingerprint.PS_DownChar(model1);
									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 0;
										SetStatus("Please begin certification");
										vFingerprint.PS_GetImageEx();
									}
									break;
								}
							}
						}

						// Set only when phase 1 reached the last person on an empty template1
						// during this call, so phase 2 starts at once from index 0 instead of
						// waiting for another store callback.
						if (fromFingerId1Completed) {

							for (int i1 = PersonIdcount; i1 < GlobalData.personList
									.size(); i1++) {
								PersonIdcount = i1 + 1;
								if (GlobalData.personList.get(i1).template2
										.equals("")) {

									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 0;
										SetStatus("Please begin certification");
										vFingerprint.PS_GetImageEx();
									}
								} else {
									model1 = Base64.decode(
											GlobalData.personList.get(i1).template2,
											Base64.DEFAULT);

									temppersonid = GlobalData.personList
											.get(i1).fingerid2;
									vFingerprint.PS_DownChar(model1);
									if (PersonIdcount >= GlobalData.personList
											.size()) {
										fingerLoadingId = 0;
										SetStatus("Please begin certification");
										vFingerprint.PS_GetImageEx();
									}
									return;
								}
							}
						}

					}

					@Override
					public void onStoreCharFail() {
						Toast.makeText(SignOffActivity.this,
								"Failed to save the fingerprint",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Only one timer can exist at a time; the timer thread sends message 1, and the handler stops
	 * the timer before calling FPProcess, so each TimerStart gives a single capture about one
	 * second later.
	 */
	public void TimerStart() {
		if (startTimer == null) {
			startTimer = new Timer();
			this.startHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					TimeStop();
					FPProcess();
				}
			};
			this.startTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					startHandler.sendMessage(message);
				}
			};
			// The period repeats every 1000 ms, but TimeStop in the handler cancels the timer
			// after its first tick.
			startTimer.schedule(startTask, 1000, 1000);
		}
	}

	/**
	 * The null check means repeated calls do nothing once the timer is gone.
	 */
	public void TimeStop() {
		if (startTimer != null) {
			startTimer.cancel();
			startTimer = null;
			startTask.cancel();
			startTask = null;
		}
	}

	/**
	 * Polls the RFID reader every second from a Timer thread, handing each tick to xHandler; a
	 * result of 0 from RfidGetSn means a card is present.
	 */
	public void xTimerStart() {
		this.xTimer = new Timer();
		this.xHandler = new Handler() {
			public void handleMessage(Message msg) {
				int[] sn = new int[8];
				int result = MtRfid.getInstance().RfidGetSn(sn);
				if (result == 0) {
					int[] buffer = new int[4096];
					switch (rfidtype) {
					// The serial number is the low byte of each of the first four ints in hex,
					// uppercase and without padding; for example 0x0A, 0x0B, 0x1C and 0x02 give
					// AB1C2.
					case 0: {
						// card serial number
						String cardsn = Integer.toHexString(sn[0] & 0xFF)
								.toUpperCase()
								+ Integer.toHexString(sn[1] & 0xFF)
										.toUpperCase()
								+ Integer.toHexString(sn[2] & 0xFF)
										.toUpperCase()
								+ Integer.toHexString(sn[3] & 0xFF)
										.toUpperCase();
						SetStatus("SN:" + cardsn);
						for (int i = 0; i < GlobalData.personList.size(); i++) {
							// A person matches when their stored cardsn contains the read string;
							// every such person gets a row, and no clocking is written.
							if (GlobalData.personList.get(i).cardsn
									.indexOf(cardsn) >= 0) {
								AddPersonItem(GlobalData.personList.get(i));
								SetStatus("Card Recognition Success");
							}
						}
						break;
					}
					// Reads 256 words of card data into buffer when a card is present.
					case 1:
						// Fullcard
						result = MtRfid.getInstance().RfidReadFullCard(sn,
								buffer, 256);
						if (result == 0) {
							MtRfid.getInstance().IntArrayToByteArray(
									buffer, 256);
						}
						break;
					// Writes the bytes of Test at the start of buffer, with the rest of the 256
					// words left as zeros.
					case 2: {
						String txt = "Test";
						byte[] b = txt.getBytes();
						int[] ir = MtRfid.getInstance().ByteArrayToIntArray(b,
								b.length);
						for (int i = 0; i < ir.length; i++) {
							buffer[i] = ir[i];
						}

						result = MtRfid.getInstance().RfidWriteFullCard(sn,
								buffer, 256);
						if (result == 0) {
						}
						break;
					}
					}
					// The sound plays after every successful serial read, whichever branch ran.
					soundPool.play(soundIda, 1.0F, 0.5F, 1, 0, 1.0F);
				}
				super.handleMessage(msg);
			}
		};
		this.xTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				xHandler.sendMessage(message);
			}
		};
		this.xTimer.schedule(this.xTask, 1000L, 1000L);
	}

	/**
	 * Does nothing when polling was never started, so the back key and home item can always call
	 * it.
	 */
	public void xTimerStop() {
		if (this.xTimer != null) {
			this.xTimer.cancel();
			this.xTimer = null;
			this.xTask.cancel();
			this.xTask = null;
		}
	}

	/**
	 * Writes one clocking row for the person number to tbl_sessioninfo, flagged with flagUpdate 1.
	 * Below API 29 without READ_PHONE_STATE, the row is written with the model alone and no device
	 * id.
	 */
	public void insertClockinsToLocal(String status, String number) {
		// The user type is read again from the uerid preferences, so a change saved after onCreate
		// is picked up here.
		SharedPreferences prefuserForSync = getApplicationContext()
				.getSharedPreferences("uerid", MODE_PRIVATE);
		prefuserForSync.edit();
		String userTypeInSync = prefuserForSync.getString("type", null);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		// The formatted string is split at its one space into a date part and a time part, which
		// go into statusdate and statustime.
		String[] aar = strDate.split(" ");
		String cdate = aar[0];
		String ctime = aar[1];
		// GPSTracker's last known fix replaces the fused coordinates when it has one; otherwise
		// the values from updateUI, or null, are used.
		if (gps.getLocation() != null) {
			lattitude = gps.getLatitude();
			logitude = gps.getLongitude();
		}
		// User Type
		String usertypecode = "";
		// A null stored type leaves usertypecode empty, and any type not listed maps to 1.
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

		// Model information

		int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
		String imei = "";
		// Recomputes deviceinfo into the shared field that Sendclocking also sends; from API level
		// 29 the imei column holds ANDROID_ID.
		if (myversion < 29) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				deviceinfo = android.os.Build.MODEL;
			} else {
			imei = telephonyManager.getDeviceId();
			Log.d("device IMEI number -->", String.valueOf(imei));
			String model = android.os.Build.MODEL;
			deviceinfo = model + "@" + imei;
			}
		} else {
			String model = android.os.Build.MODEL;

			imei = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			deviceinfo = model;
		}
		SimpleDateFormat df11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateTime = df11.format(Calendar.getInstance().getTime());
		// roleid follows its own mapping, separate from usertypecode: for example Manager gives
		// type 3 but created_by_type 2, and Private Admin or Private Manager leave roleid empty.
		String roleid = "";
		if (userType.equals("Private User") || userType.equals("User")) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}
		// ContentValues keys are the column names of tbl_sessioninfo, so each string, including
		// longiude, has to stay as the table spells it.
		ContentValues cv = new ContentValues();
		cv.put("userid", number);
		cv.put("statusdate", cdate);
		cv.put("statustime", ctime);
		cv.put("status", status);
		// Latitude and longitude are the device's last known fix read above, else those of the
		// fused location updates, which stay null until their first fix.
		cv.put("latitude", lattitude);
		cv.put("longiude", logitude);
		// manager_id comes from the launching Intent's userid extra, while created_by is the id
		// read from preferences in onCreate.
		cv.put("manager_id", getIntent().getStringExtra("userid"));
		cv.put("type", usertypecode);
		// clocktype is non-null only when the screen was opened with a Clocktype extra.
		if (clocktype != null) {
			cv.put("clock_type", "8");
			cv.put("jobcardid", getIntent().getStringExtra("jobcardid"));
		} else {
			cv.put("clock_type", "2");
		}
		cv.put("model", deviceinfo);
		cv.put("created_by", this.idnumber);
		cv.put("created_by_type", roleid);
		// The company id is looked up in the offline database by company name.
		String companyid = offlinedb.getmysqlid(this.currentcompanyname);
		cv.put("company_id", companyid);
		cv.put("imei", imei);
		cv.put("sqlite_modified_date", currentDateTime);
		cv.put("flagUpdate", 1);
		// Reports with a toast whether insertintotable wrote the row.
		if (offlinedb.insertintotable("tbl_sessioninfo", cv)) {
			Toast.makeText(SignOffActivity.this, "Clocking success..",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SignOffActivity.this, "Clocking failed..",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * offlinedb is opened in onCreate before the Bluetooth check, so it exists even when onCreate
	 * finishes early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
	}

	/**
	 * Shows a progress dialog, posts the template in model1 to the match service in the
	 * background, then dismisses the dialog and shows a toast based on the success value.
	 */
	class MatchFinger extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			super.onPostExecute(file_url);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if (message.equals("Success")) {
				Toast.makeText(SignOffActivity.this, "Match successful",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SignOffActivity.this, "Match failed",
						Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SignOffActivity.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The service URL is the postreceiverurl string resource with the script name
			// appended.
			String postReceiverUrl = SignOffActivity.this
					.getText(R.string.postreceiverurl)
					+ "fingerprint_match_service.php";
			// Flag 0 is Base64.DEFAULT.
			String Matchfingerdata = Base64.encodeToString(model1, 0);
			// Post details
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("fingerdata",
					Matchfingerdata));

			JSONObject json = null;
			try {
				JSONParser obj = new JSONParser();
				if (cd.isConnectingToInternet()) {

					json = obj.makeHttpRequest(postReceiverUrl, "post",
							nameValuePairs);
					message = json.getString("success");

				} else {

					message = json.getString("success");
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return null;
		}
	}

	class Sendclocking extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		String message;
		String currentcompanyname;
		String idnum;

		public Sendclocking(String id) {
			this.idnum = id;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			super.onPostExecute(file_url);
			if (pDialog.isShowing())
				pDialog.dismiss();

		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SignOffActivity.this);
			pDialog.setMessage("Creating Product..");
			pDialog.show();
			// The company name is read on the main thread in onPreExecute into a field that
			// shadows the activity's field of the same name, and doInBackground uses it.
			SharedPreferences compniespreferences = getApplicationContext()
					.getSharedPreferences("usercompany", MODE_PRIVATE);
			compniespreferences.edit();
			currentcompanyname = compniespreferences.getString(
					"currentcompanyname", null);
		}

		@Override
		protected String doInBackground(Void... params) {
			String postReceiverUrl = SignOffActivity.this
					.getText(R.string.postreceiverurl)
					+ "user_att_service.php";
			// Clock Timing
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			// Coordinates come straight from GPSTracker here, not from the fused location values.
			double lat = gps.getLatitude();
			double log = gps.getLongitude();

			// Post details
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("UserId", idnum));
			// The Status parameter carries the device string and clockstatus carries inout; type
			// is always 2.
			nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("Latitude", "" + lat));
			nameValuePairs.add(new BasicNameValuePair("Longiude", "" + log));
			nameValuePairs.add(new BasicNameValuePair("type", "2"));
			nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime", ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus", inout));
			nameValuePairs.add(new BasicNameValuePair("company",
					currentcompanyname));
			JSONObject json = null;
			try {
				JSONParser obj = new JSONParser();
				// When connected, the success value comes from the server's JSON; otherwise the
				// clocking goes to the local database.
				if (cd.isConnectingToInternet()) {

					json = obj.makeHttpRequest(postReceiverUrl, "post",
							nameValuePairs);
					message = json.getString("success");

				} else {
					json = tododb.addclocking(idnum, "" + lat, "" + log, "2",
							deviceinfo, currentcompanyname, inout);
					message = json.getString("success");
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			// If either path left no success value, because of an exception or a missing key, the
			// clocking is stored locally through addclocking.
			if (message == null) {
				json = tododb.addclocking(idnum, "" + lat, "" + log, "2",
						deviceinfo, currentcompanyname, inout);
				try {
					message = json.getString("success");
				} catch (Exception e) {
					Log.e("error", e.getMessage());
				}
			}
			return null;
		}
	}

	/*
	 * 
	 * Build the location, request and settings objects
	 */
	private void buildLocationSettingsRequest() {

		// mLocationRequest must already exist, because the builder adds it to the settings
		// request.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Checks the device location settings against the request; on success, and with fine or coarse
	 * permission granted, it starts updates, while a failure may show the system dialog to change
	 * the settings.
	 */
	private void startLocationUpdates() {
		mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
							@Override
							public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
								Log.i(TAG, "All location settings are satisfied.");

								// With neither permission granted, no updates are requested and no
								// permission prompt is shown here.
								if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

									if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

										if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

											if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
												// These listeners are bound to the activity and run
												// on the main thread, so Looper.myLooper() delivers
												// location callbacks there; updateUI then copies any
												// fix already received.
												mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
												updateUI();
											}
										} else {
											return;
										}
									} else {
										return;
									}
								}
							}
						})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							// A fixable settings problem opens the system resolution dialog with
							// REQUEST_CHECK_SETTINGS.
							case CommonStatusCodes.RESOLUTION_REQUIRED:
								Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
								try {
									// Show the dialog by calling startResolutionForResult(), and check the
									// result in onActivityResult().
									ResolvableApiException rae = (ResolvableApiException) e;
									rae.startResolutionForResult(SignOffActivity.this, REQUEST_CHECK_SETTINGS);
								} catch (IntentSender.SendIntentException sie) {
									Log.i(TAG, "PendingIntent unable to execute request.");
								}
								break;
							// A problem that can't be fixed from the app is logged and shown in a
							// toast, and mRequestingLocationUpdates is cleared.
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								final String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
								Log.e(TAG, errorMessage);
								Toast.makeText(SignOffActivity.this, errorMessage, Toast.LENGTH_LONG).show();
								mRequestingLocationUpdates = false;
						}
						updateUI();
					}
				});
	}

	/**
	 * Copies the latest fused fix into lattitude and logitude; with no fix yet, the earlier
	 * values, null at first, stay as they are.
	 */
	private void updateUI() {
		if (mCurrentLocation != null) {
			lattitude = mCurrentLocation.getLatitude();
			logitude = mCurrentLocation.getLongitude();
		}
	}

	/**
	 * Creates the location request with a fixed interval and high accuracy.
	 */
	private void createLocationRequest() {

		// A 10 second interval at high accuracy, with the same fastest interval.
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);/// we want the best location

	}

	private void createLocationCallback() {

		// Keeps only the last location of each result batch and passes it straight on to updateUI.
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
