package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.credit.TransferCredit;
import garrifen.com.android.eventindaba.CreateMyIndaba;
import garrifen.com.android.fpi.MtRfid;
import garrifen.com.android.jobcard.CreateJobcard;
import garrifen.com.android.jobcard.JobRoleCardList;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.manager.ClockinsOnmap;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.taxi.ManageTaxi;
import garrifen.com.android.taxi.SearchTaxiOnMap;
import garrifen.com.android.timesheet.timesheet;
import garrifen.com.android.todo.FindAvailable;
import garrifen.com.android.todo.InvitebyEmail;
import garrifen.com.android.todo.ShowRequest;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.todo.avaliblecmp;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.android_serialport_api.AsyncFingerprint;
import garrifen.com.android_serialport_api.SerialPortManager;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.data.Record;
import garrifen.com.co.fgtit.device.BluetoothReader;
import garrifen.com.co.fgtit.fpcore.FPMatch;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginUsingFingerPrint extends Activity 
{
	/**
	 * Local database helper used for offline login, company-role rows, the company logo lookup and
	 * offline availability and clocking records.
	 */
	TodoDBClass tododb;
	/**
	 * Preferences file "NewUserId"; the Bluetooth match path stores the matched person's id in it
	 * under the key "Nubmer".
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
	 * Serial fingerprint sensor; every step of capture, upload, matching and template loading
	 * reports back through the listeners registered in FPInit.
	 */
	private AsyncFingerprint vFingerprint;
	/**
	 * When true, a successful capture first uploads the image so it can be shown in fpImage before
	 * features are generated; when false the image step is skipped and PS_GenCharEx runs at once.
	 */
	private boolean bIsUpImage = true;
	private TextView tvFpStatus;
	private ImageView fpImage;
	/**
	 * Set by the back key so that onGetImageExFail stops re-requesting a capture once the screen
	 * is closing.
	 */
	private boolean bIsCancel = false;
	/**
	 * Guards FPProcess so that only one capture is in flight; it is cleared after an image-upload
	 * failure, after a characteristic upload is matched, and after a search result.
	 */
	private boolean bfpWork=false;
	private SimpleAdapter adapter1;//内容适配器
	private ListView listView1;
	private ListView listView2;
	private ArrayAdapter<String> mListArrayAdapter2;
	/**
	 * Backing rows for the recognition list; each row is a map with the keys title, info, dts and
	 * img.
	 */
	private ArrayList<HashMap<String, Object>> mData1;
	private String devsn;
	
	/**
	 * Source of the latitude and longitude sent with login, availability and clocking requests.
	 */
	GPSTracker gps;
	Person person;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_off);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true); 
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true); //设置返回按钮可点击
		actionBar.setTitle("");
		actionBar.setIcon(R.drawable.left);

		mData1 = new ArrayList<HashMap<String, Object>>();//初始化列表类

		// Preferences file "uerid" holds the logged-in id under userid or managerid, plus the user
		// type; Sendclocking reads the type back.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser=prefuser.edit();

		cd=new ConnectionDetector(this);
		tododb=new TodoDBClass(this);

		btnscan=findViewById(R.id.button2);
		btnconnect=findViewById(R.id.button3);

		gps=new GPSTracker(this);
		pref = this.getApplicationContext().getSharedPreferences("NewUserId", MODE_PRIVATE); // 0 - for private mode
		editor = pref.edit();

		tvFpStatus = this.findViewById(R.id.textView1);
		tvFpStatus.setText("");
		fpImage = this.findViewById(R.id.imageView1);
		fpImage.setOnClickListener( new View.OnClickListener(){ 
			@Override 
			public void onClick(View v) { 
			} 

		});
		// Build.VERSION.SDK is the API level as a string, so it is parsed first; for example "28"
		// becomes 28, which is below 29 and takes the telephony branch.
		if (Integer.valueOf(Build.VERSION.SDK) <29) {
		    String ph = android.content.Context.TELEPHONY_SERVICE;

		    TelephonyManager phoneMgr = (TelephonyManager) getSystemService(ph);
		    // The device id may only be read with READ_PHONE_STATE granted; without it, deviceinfo
		    // falls back to the model name alone.
		    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
		        // Without the permission the device id cannot be read
		        deviceinfo=Build.MODEL;
		    } else {
		    String IMEI_Number = phoneMgr.getDeviceId();
		     
		    Log.d("device IMEI number -->", String.valueOf(IMEI_Number));
		 
		    String deviceName = Build.MODEL;
			
		    // Gives the form model@IMEI; this string is sent as the Status field by Login and
		    // Sendclocking.
		    deviceinfo=deviceName+"@"+IMEI_Number;
		    }
		} else {
		
			String deviceName = Build.MODEL;
			
			String serial = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
			// On API 29 and above only the model name goes into deviceinfo.
			deviceinfo=deviceName;
		}
	
		AddStatus("Please wait");
		
		// Pool of up to 16 streams on the music stream; soundIda is the tone played each time the
		// RFID poll reads a card serial.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		soundIda = soundPool.load(this, R.raw.dong, 1);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Calling finish inside onCreate skips onStart, and onStart dereferences
		// mBluetoothAdapter, so finishing and returning here keeps a device without Bluetooth from
		// reaching that call.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

	}

	@SuppressLint("NewApi")
	private void AddPersonItem(Person rd){
		Record rs=new Record();
		rs.id=rd.id;
		rs.name=rd.name;
		rs.datetime=ExtApi.getStringDate();
		rs.lat=String.valueOf(GlobalData.glat);
		rs.lng=String.valueOf(GlobalData.glng);

		GlobalData.AppendRecord(rs);
		GlobalData.recordList.add(rs); 

		HashMap<String, Object> map = new HashMap<String, Object>();  
		map.put("title", rs.name);
		map.put("info", rs.id);
		map.put("dts", rs.datetime);
		if(rd.photo.length()>1000){
			map.put("img", ExtApi.Bytes2Bimap(ExtApi.Base64ToBytes(rd.photo)));
		}else{
			map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
		}
		mData1.add(map);

		ScrollListViewToBottom();
	}

	@SuppressLint("NewApi")
	private void AddItem(){
		HashMap<String, Object> map = new HashMap<String, Object>();  

		map.put("title", "Name");
		map.put("info", "Number");
		map.put("dts", ExtApi.getStringDate());
		map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
		mData1.add(map);
	}

	private void ScrollListViewToBottom() {
	}

	private void AddStatus(String str) {
	}

	private void SetStatus(String str) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch(id)
		{
		case R.id.action_screen:
			mData1.clear();
			return super.onOptionsItemSelected(item);
		case android.R.id.home: //接收左上角返回按钮事件

			// The timer is stopped before the reader is closed so that no tick polls a closed RFID
			// device.
			xTimerStop();

			MtRfid.getInstance().RfidClose();
			SerialPortManager.getInstance().closeSerialPort();
			finish();
			break;
		case R.id.action_sign:
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			bIsCancel = true;

			xTimerStop();

			MtRfid.getInstance().RfidClose();
			SerialPortManager.getInstance().closeSerialPort();
			finish();
		}else if(keyCode==KeyEvent.KEYCODE_HOME)
		{

		}else return super.onKeyDown(keyCode, event);

		return true;
	}

	@Override
	protected void onResume() {
		// The company logo is re-read on every resume, so a company chosen on another screen shows
		// here when the user comes back.
		setIcon();
		super.onResume();
	}

	/**
	 * Shows the company logo and name in the action bar. It reads appComapnyName from the
	 * "appcompany" preferences, looks up that company's logo in tblcompanylogoname, and decodes
	 * the Base64 logo into the icon. The title becomes the company name only when a usable logo
	 * was found; when there is no row, the title is blank and the default icon is used.
	 */
	private void setIcon()
	{
		String icon="";

		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapp=prefapplogocompany.edit();

		String iconname=prefapplogocompany.getString("appComapnyName", null);

		// quotes are doubled so the name stays a single SQL string literal
		String safeiconname=(iconname==null) ? null : iconname.replace("'", "''");

		// String concatenation turns a null name into the text null, so with no saved name the
		// query compares cmpname with the word null.
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeiconname+"'");

		if(cr!=null)
		{
			if(cr.getCount()>0)
			{
				cr.moveToFirst();
				// The logo column may be null, which leaves icon empty so the decode below is
				// skipped.
				if(cr.getString(0)!=null)
				{
					icon=cr.getString(0);
				}
			}else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}

		// Empty text and the marker "N/A" both mean no logo, so only a real Base64 string reaches
		// the decoder.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A"))
		{
			byte[] encodeByte = Base64.decode(icon,Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);

			Drawable d = new BitmapDrawable(getResources(), bitmap);

			getActionBar().setIcon(d);

			if(iconname!=null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
		}
	}



	/**
	 * Starts one sensor capture when none is running. bfpWork is set only after PS_GetImageEx
	 * returns, so a call that throws leaves the flag clear and the exception is dropped.
	 */
	private void FPProcess() {
		if(bfpWork==false){
			try 
			{
				SetStatus("Please begin certification");
				tvFpStatus.setText("Please press your finger");
				vFingerprint.PS_GetImageEx();
				bfpWork=true;
			} 
			catch (Exception ex) 
			{

			}
		}
	}

	/**
	 * Wires the sensor callbacks into two chains. Login: a capture leads, through an optional
	 * image upload, to PS_GenCharEx(1) and then PS_UpChar, whose result is matched against
	 * personList. Template loading: emptying the sensor leads to PS_DownChar and then PS_StoreChar
	 * for each stored template in turn. Most failure paths call TimerStart, which retries the
	 * capture after one second.
	 */
	private void FPInit() {

		vFingerprint.setOnGetImageExListener(new AsyncFingerprint.OnGetImageExListener() {
			@Override
			public void onGetImageExSuccess() {
				if(bIsUpImage==true) 
				{
					// The image is uploaded first; onUpImageExSuccess then asks for the feature
					// generation, so GenChar is requested on only one of the two paths.
					vFingerprint.PS_UpImageEx();
					tvFpStatus.setText("Display fingerprint image...");
				} 
				else {  
					tvFpStatus.setText("Being processed...");

					vFingerprint.PS_GenCharEx(1);
				}
			}
			@Override
			public void onGetImageExFail() {
				// A failed capture, typically with no finger on the sensor, is retried at once,
				// which keeps the sensor polling until the back key sets bIsCancel.
				if(!bIsCancel) 
				{

					vFingerprint.PS_GetImageEx();
				}
			}     
		});

		vFingerprint.setOnUpImageExListener(new AsyncFingerprint.OnUpImageExListener() {
			@Override
			public void onUpImageExSuccess(byte[] data) {

				Bitmap image=BitmapFactory.decodeByteArray(data, 0, data.length);

				fpImage.setImageBitmap(image);

				vFingerprint.PS_GenCharEx(1);
				tvFpStatus.setText("Being processed...");
			}

			@Override
			public void onUpImageExFail() {
				// Only the flag is cleared here, and no timer is started, so capture resumes only
				// when something else calls FPProcess or TimerStart.
				bfpWork=false;
			}
		});

		vFingerprint.setOnGenCharExListener(new AsyncFingerprint.OnGenCharExListener() {
			@Override
			public void onGenCharExSuccess(int iBufferId) {
				tvFpStatus.setText("Being identified...");

				vFingerprint.PS_UpChar();
			}

			@Override
			public void onGenCharExFail() {
				tvFpStatus.setText("Failed to generate eigenvalues");
				showdialogokmessage("CloudShaka","Failed to generate eigenvalues");
				// TimerStart schedules FPProcess one second later, and FPProcess starts a capture
				// only while bfpWork is false.
				TimerStart();
			}
		});
		vFingerprint.setOnUpCharListener(new AsyncFingerprint.OnUpCharListener() {
			@Override
			public void onUpCharSuccess(byte[] model) {

				// The uploaded characteristic must hold at least 512 bytes; exactly 512 are copied
				// into model1.
				System.arraycopy(model, 0, model1, 0, 512);

				boolean found=false;
				for(int i=0;i<GlobalData.personList.size();i++)
				{
					// Only templates whose Base64 text is longer than 512 characters are scored;
					// shorter or empty entries are skipped. A score above 60 counts as a match.
					if(GlobalData.personList.get(i).template1.length()>512)
					{
						byte[] bb2=ExtApi.Base64ToBytes(GlobalData.personList.get(i).template1);
						int iScore=FPMatch.getInstance().MatchTemplate(model,bb2);

						if(iScore>60){

							tvFpStatus.setText("Matched");
							Person p=GlobalData.personList.get(i);
							found=true;
							new Login(p.id).execute();
							// The break stops the scan at the first matching person, so at most
							// one Login starts, and template2 is scored only when template1 did
							// not match.
							break;
						}
					}

					if(GlobalData.personList.get(i).template2.length()>512)
					{

						byte[] bb2=ExtApi.Base64ToBytes(GlobalData.personList.get(i).template2);
						int iScore=FPMatch.getInstance().MatchTemplate(model,bb2);

						if(iScore>60){
							tvFpStatus.setText("Matched");
							Person p=GlobalData.personList.get(i);
							found=true;

							new Login(p.id).execute();

							break;
						}
					}
				}

				// The mismatch dialog appears only when no person scored above 60 on either
				// template.
				if(found==false){
					showdialogokmessage("CloudShaka","Login failed,Mismatch fingerprints");
				}

				// After both outcomes the flag is cleared and the timer is restarted, so the next
				// capture begins about one second later.
				bfpWork=false;
				TimerStart();

			}

			@Override
			public void onUpCharFail() {
				tvFpStatus.setText("Sending Failed");
				TimerStart();
			}
		});
		vFingerprint.setOnSearchListener(new AsyncFingerprint.OnSearchListener() {
			@Override
			public void onSearchSuccess(int iMbAddr, int iMuBanQuality) {
				boolean foundid=false;
				for(int i=0;i<GlobalData.personList.size();i++)
				{
					if(GlobalData.personList.get(i).fingerid1==iMbAddr || GlobalData.personList.get(i).fingerid2==iMbAddr)
					{
						foundid=true;
						Person p=GlobalData.personList.get(i);
						tvFpStatus.setText("working");
						new Login(p.id).execute();
					}
				}

				// A slot that belongs to no loaded person is deleted from the sensor, one entry
				// starting at iMbAddr.
				if(foundid==false)
				{
					vFingerprint.PS_DeleteChar(iMbAddr, 1);
				}

				bfpWork=false;
				TimerStart();
			}

			@Override
			public void onSearchFail() {
				tvFpStatus.setText("Recognition fail");
				bfpWork=false;
				TimerStart();
			}
		});

		vFingerprint.setOnEmptyListener(new AsyncFingerprint.OnEmptyListener() {
			@Override
			public void onEmptySuccess() {
				Toast.makeText(LoginUsingFingerPrint.this, "Previous data empty sucessful", Toast.LENGTH_LONG).show();
				if(isFingerLoaded==false){
					isFingerLoaded=true;
					PersonIdcount=0;
					fingerLoadingId=1;
					boolean isdone=false;
					// With an empty person list both loops are skipped, so no template is
					// downloaded and no capture is requested here.
					if(GlobalData.personList.size()==0)
					{
						SetStatus("No finger data to load");
					}
					for(int i=0;i<GlobalData.personList.size();i++)
					{
						PersonIdcount=i+1;
						if(GlobalData.personList.get(i).template1.equals("")){
							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=2;
								isdone=true;
								PersonIdcount=0;
							}
						}else{
							model1 = android.util.Base64.decode(GlobalData.personList.get(i).template1, Base64.DEFAULT);
							temppersonid=GlobalData.personList.get(i).fingerid1;
							// Trace with two people who both have template1: index 0 sets
							// PersonIdcount to 1, downloads, and breaks. The store callback then
							// handles index 1, where 2 >= 2 switches the pass to 2 and resets the
							// count to 0.
							vFingerprint.PS_DownChar(model1);
							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=2;
								PersonIdcount=0;
							}
							break;
						}

					}
					// isdone is set only when the template1 pass ran off the end on empty entries.
					// No download was issued then, so no store callback would follow, and the
					// template2 pass has to start here instead.
					if(isdone==true && fingerLoadingId==2){
						PersonIdcount=0;
						for(int i=0;i<GlobalData.personList.size();i++)
						{
							PersonIdcount=i+1;
							if(GlobalData.personList.get(i).template2.equals("")){
								if(PersonIdcount>=GlobalData.personList.size()){
									fingerLoadingId=0;
									SetStatus("Please begin certification");
									// When the last template2 is empty the load is over, so the
									// login capture starts straight away.
									vFingerprint.PS_GetImageEx();
								}
							}else{
								model1 = android.util.Base64.decode(GlobalData.personList.get(i).template2, Base64.DEFAULT);
								temppersonid=GlobalData.personList.get(i).fingerid2;
								vFingerprint.PS_DownChar(model1);
								if(PersonIdcount>=GlobalData.personList.size()){
									fingerLoadingId=0;
									SetStatus("Please begin certification");
									// The capture is requested right after the last download is
									// issued, in the same step.
									vFingerprint.PS_GetImageEx();
								}
								break;
							}
						}
					}
				}
			}

			@Override
			public void onEmptyFail() {
				Toast.makeText(LoginUsingFingerPrint.this, "Privious data empty failed, Please refresh finger data again", Toast.LENGTH_LONG).show();
				SetStatus("Error,loading unsucessful");
			}
		});

		vFingerprint.setOnDownCharListener(new AsyncFingerprint.OnDownCharListener() {
			@Override
			public void onDownCharSuccess() {
				// Saves the downloaded characteristic from buffer 2 into slot temppersonid; its
				// success callback moves the load on to the next template.
				vFingerprint.PS_StoreChar(2, temppersonid);
			}
			@Override
			public void onDownCharFail() {
				Toast.makeText(LoginUsingFingerPrint.this, "Failed to save the fingerprint", Toast.LENGTH_SHORT).show();
			}
		});

		vFingerprint.setOnStoreCharListener(new AsyncFingerprint.OnStoreCharListener() {
			@Override
			public void onStoreCharSuccess() {
				// Continues the two-pass template load from PersonIdcount. Once fingerLoadingId is
				// 0 (load finished), a store success changes nothing. isdone has the same role as
				// in onEmptySuccess: a template1 pass that ends on empty entries in this callback
				// rolls straight into the template2 pass from index 0.
				boolean isdone=false;

				if(fingerLoadingId==1)
				{
					for(int i=PersonIdcount;i<GlobalData.personList.size();i++)
					{
						PersonIdcount=i+1;
						if(GlobalData.personList.get(i).template1.equals("")){
							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=2;
								isdone=true;
								PersonIdcount=0;
							}
						}else{
							model1 = android.util.Base64.decode(GlobalData.personList.get(i).template1, Base64.DEFAULT);
							temppersonid=GlobalData.personList.get(i).fingerid1;
							vFingerprint.PS_DownChar(model1);
							if(PersonIdcount>=GlobalData.personList.size()){
								// Only the pass number changes here; the pending download's own
								// store callback then enters the fingerLoadingId 2 branch.
								fingerLoadingId=2;
								PersonIdcount=0;
							}
							break;
						}
					}
				}else if(fingerLoadingId==2){
					for(int i=PersonIdcount;i<GlobalData.personList.size();i++)
					{
						PersonIdcount=i+1;
						if(GlobalData.personList.get(i).template2.equals("")){
							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=0;
								SetStatus("Please begin certification");
								vFingerprint.PS_GetImageEx();
							}
						}else{
							model1 = android.util.Base64.decode(GlobalData.personList.get(i).template2, Base64.DEFAULT);
							temppersonid=GlobalData.personList.get(i).fingerid2;
							vFingerprint.PS_DownChar(model1);

							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=0;
								SetStatus("Please begin certification");
								vFingerprint.PS_GetImageEx();
							}
							break;
						}
					}
				}
				// Reached only from the template1 branch. The else-if above does not run in the
				// same call, so this block begins the template2 pass.
				if(isdone==true){
					for(int i=PersonIdcount;i<GlobalData.personList.size();i++)
					{
						PersonIdcount=i+1;
						if(GlobalData.personList.get(i).template2.equals("")){
							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=0;
								SetStatus("Please begin certification");
								vFingerprint.PS_GetImageEx();
							}
						}else{
							model1 = android.util.Base64.decode(GlobalData.personList.get(i).template2, Base64.DEFAULT);
							temppersonid=GlobalData.personList.get(i).fingerid2;
							vFingerprint.PS_DownChar(model1);
							if(PersonIdcount>=GlobalData.personList.size()){
								fingerLoadingId=0;
								SetStatus("Please begin certification");
								vFingerprint.PS_GetImageEx();
							}
							break;
						}
					}
				}
			}

			@Override
			public void onStoreCharFail() {
				Toast.makeText(LoginUsingFingerPrint.this, "Failed to save the fingerprint", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Timer, task and handler that run FPProcess one second after a TimerStart.
	 */
	private Handler startHandler;
	private TimerTask startTask;
	private Timer startTimer;
	/**
	 * Shows a dialog whose only button closes it.
	 */
	public void showdialogokmessage(String title,String message){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		});
		alertBuilder.show();
	}
	/**
	 * Arranges for FPProcess to run one second later. A timer is created only when none exists, so
	 * repeated calls do not stack. The TimerTask runs on the timer's own thread and posts a
	 * message, which moves the work onto the handler's thread, where the views can be changed. The
	 * handler stops the timer before calling FPProcess, so each start produces a single tick.
	 */
	public void TimerStart() {
		if (startTimer == null) {
			startTimer = new Timer();
			startHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					TimeStop();
					FPProcess();
				}
			};
			startTask = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					startHandler.sendMessage(message);
				}
			};
			startTimer.schedule(startTask, 1000, 1000);
		}
	}

	/**
	 * Cancels and clears the timer and the task, so the next TimerStart builds fresh ones; it does
	 * nothing when no timer is active.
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
	 * Request codes that onActivityResult uses to tell the device picker apart from the
	 * enable-Bluetooth prompt.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	Button btnscan,btnconnect;


	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Bluetooth fingerprint reader created in setupChat; its capture, enroll, match and connection
	 * events come back through mHandler.
	 */
	private BluetoothReader mChatService = null;
	@Override
	public void onStart() {
		super.onStart();

		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

		} else {
			if (mChatService == null) setupChat();
		}
	}

	/**
	 * Creates the reader, attaches mHandler and starts it. Scan asks the connected reader for a
	 * capture; connect opens DeviceListActivity, and the chosen address comes back as
	 * REQUEST_CONNECT_DEVICE.
	 */
	private void setupChat() {

		mChatService = new BluetoothReader();
		mChatService.SetMessageHandler(mHandler);
		mChatService.Setup(this);
		mChatService.Start();

		btnscan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				mChatService.CaptureHost();

			}
		});

		btnconnect.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent serverIntent = new Intent(LoginUsingFingerPrint.this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);

			}
		});

	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:// capture result
				if(msg.arg1==1){
					tvFpStatus.setText("capture success");
					byte[] btm=(byte[]) msg.obj;

					boolean found=false;
					for(int i=0;i<GlobalData.personList.size();i++)
					{
						if(GlobalData.personList.get(i).template1.length()>512)
						{
							byte[] bb2=ExtApi.Base64ToBytes(GlobalData.personList.get(i).template1);
							int iScore=FPMatch.getInstance().MatchTemplate(bb2,btm);

							if(iScore>50){

								AddPersonItem(GlobalData.personList.get(i));
								tvFpStatus.setText("Matched");
								Person p=GlobalData.personList.get(i);
								editor.putString("Nubmer", p.id);
								editor.commit();
								Login logindet=new Login(p.id);
								// Runs Login on the thread pool instead of the default serial
								// executor, so it does not queue behind other AsyncTasks.
								logindet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								found=true;
								tvFpStatus.setText("Match success");
								// The break stops at the first person matched, so one capture logs
								// in at most one person.
								break;
							}
						}

						if(GlobalData.personList.get(i).template2.length()>512)
						{

							byte[] bb2=ExtApi.Base64ToBytes(GlobalData.personList.get(i).template2);
							int iScore=FPMatch.getInstance().MatchTemplate(bb2,btm);

							if(iScore>50){
								AddPersonItem(GlobalData.personList.get(i));
								tvFpStatus.setText("Matched");
								Person p=GlobalData.personList.get(i);
								editor.putString("Nubmer", p.id);
								editor.commit();
								Login logindet=new Login(p.id);
								logindet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								found=true;
								tvFpStatus.setText("Match success");
								break;
							}
						}
					}

					if(found==false){
						showdialogokmessage("CloudShaka","Login failed,Mismatch fingerprints");
						tvFpStatus.setText("Match failed");
					}
				}else{
					tvFpStatus.setText("capture failed");
				}

				break;
			case 7:// enroll result
				if(msg.arg1!=1){
					tvFpStatus.setText("Enroll failed");
				}
				break;
			case 9:// match result
				if(msg.arg1!=1){
					tvFpStatus.setText("match failed");
				}
				break;
			// arg1 carries the reader's connection state: 3 is shown as connected, 2 as
			// connecting, and 1 or 0 as not connected.
			case 1:// connection state change
				switch (msg.arg1)
				{
				case 3:
					tvFpStatus.setText("State : Connected");


					break;
				case 2:
					tvFpStatus.setText("State : Connecting");
					break;
				case 1:
				case 0:
					tvFpStatus.setText("State : not Connected");
					break;
				default:break;
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {

				String address = data.getExtras()
						.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);

				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

				mChatService.connect(device);

			}
			break;
		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				setupChat();
			} else {
				Toast.makeText(this, "Bluetooth is not enabled leaving...", Toast.LENGTH_SHORT).show();
				finish();
			}

			break;




			case SELECT_COMPANY_RESULT_CODE:

				// The launching intent must carry the "activity" extra for result codes 2 and 3,
				// because equals is called on it directly.
				String isActivity=getIntent().getStringExtra("activity");
				// Codes 2 and 3 lead to the screen or task named by the extra; 1 and 4 hand the
				// extra to ManagerMain; 0 saves the id with no company; 5 clears the saved login.
				if(resultCode==2 || resultCode== 3)
				{

					if(isActivity.equals("company"))
					{

						Intent it=new Intent(LoginUsingFingerPrint.this,avaliblecmp.class);
						startActivity(it);
						finish();

					}

					if(isActivity.equals("find"))
					{

						Intent it=new Intent(LoginUsingFingerPrint.this,FindAvailable.class);
						startActivity(it);
						finish();
					}
					if(isActivity.equals("show"))
					{

						Intent it=new Intent(LoginUsingFingerPrint.this,ShowRequest.class);
						startActivity(it);
						finish();
					}
					if(isActivity.equals("biz"))
					{
						Intent it=new Intent(LoginUsingFingerPrint.this,bizprofile.class);
						startActivity(it);
						finish();
					}
					if(isActivity.equals("org"))
					{
						Intent it=new Intent(LoginUsingFingerPrint.this,manageorg.class);
						startActivity(it);
						finish();
					}

					if(isActivity.equals("inviteorg"))
					{
						Intent it=new Intent(LoginUsingFingerPrint.this,InvitebyEmail.class);
						it.putExtra("sendtype", "org");
						startActivity(it);
						finish();
					}
					if(isActivity.equals("invitecloud"))
					{
						Intent it=new Intent(LoginUsingFingerPrint.this,InvitebyEmail.class);
						it.putExtra("sendtype", "cloud");
						startActivity(it);
						finish();
					}
					// "public" uses the default constructor, so the status sent is Public. The Me,
					// Business, Private and unavailable checks form a separate chain.
					if(isActivity.equals("public"))
					{
						new LoginUsingFingerPrint.PublicAvailable().execute();

					}
					if(isActivity.equals("Me"))
					{
						new LoginUsingFingerPrint.PublicAvailable("Me").execute();
					}
					else if(isActivity.equals("Business"))
					{
						new LoginUsingFingerPrint.PublicAvailable("Business").execute();
					}else if(isActivity.equals("Private"))
					{
						new LoginUsingFingerPrint.PublicAvailable("Private").execute();
					}
					else if(isActivity.equals("unavailable"))
					{
						new LoginUsingFingerPrint.Resetavilable().execute();
					}

					if(isActivity.equals("manageprofile"))
					{
						Intent it=new Intent(LoginUsingFingerPrint.this,manageuserprofile.class);
						startActivity(it);

					}
					if(isActivity.equals("manual"))
					{
						// The result code goes in as the type text; Sendclocking maps "2" to "1"
						// and "3" to "4", unless a saved user type overrides it.
						new LoginUsingFingerPrint.Sendclocking("IN",""+resultCode).execute();
					}
					if(isActivity.equals("manualout"))
					{
						new LoginUsingFingerPrint.Sendclocking("OUT",""+resultCode).execute();
					}
					if(isActivity.equals("login"))
					{
						Toast.makeText(LoginUsingFingerPrint.this, "Login successfull", Toast.LENGTH_LONG).show();
						finish();
					}

					if(isActivity.equals("jobcard"))
					{
						
						finish();
						Intent it=new Intent(LoginUsingFingerPrint.this,Jobcard.class);
						startActivity(it);

					}
					if(isActivity.equals("bizprofile"))
					{
						
						finish();
						Intent it=new Intent(LoginUsingFingerPrint.this,bizprofile.class);
						startActivity(it);

					}
					if(isActivity.equals("myprofile"))
					{
						
						finish();
						Intent it=new Intent(LoginUsingFingerPrint.this,manageuserprofile.class);
						startActivity(it);

					}
					 if(isActivity.equals("manageyourtaxi")){

					 	Intent it=new Intent(LoginUsingFingerPrint.this,ManageTaxi.class);
						startActivity(it);
						finish();
					 }

					 if(isActivity.equals("searchTaxiOnMap")){

					 	Intent it=new Intent(LoginUsingFingerPrint.this,SearchTaxiOnMap.class);
						startActivity(it);
						finish();
					 }


					 if(isActivity.equals("createmyindaba")){

					 	Intent it=new Intent(LoginUsingFingerPrint.this,CreateMyIndaba.class);
						startActivity(it);
						finish();
					 }

					 if(isActivity.equals("jobrolecard")){

					 	Intent it=new Intent(LoginUsingFingerPrint.this, JobRoleCardList.class);
						startActivity(it);
						finish();
					 }
					// Each of these values shows the success toast, but only result code 3 opens a
					// target screen. syncmanager and historyreport have no target, so they only
					// finish.
					if(isActivity.equals("timesheetmanger") || isActivity.equals("enrollmanger") || isActivity.equals("adminmanager") ||
							isActivity.equals("clockonmapmanger") || isActivity.equals("syncmanager") || isActivity.equals("createjobcard") || isActivity.equals("buycredit") || isActivity.equals("transfercredit") || isActivity.equals("historyreport")){
						
						Toast.makeText(LoginUsingFingerPrint.this,"Login successfull",Toast.LENGTH_LONG).show();
						if(resultCode==3)
						{
							if(isActivity.equals("timesheetmanger"))
							{
								Intent it=new Intent(LoginUsingFingerPrint.this,timesheet.class);
								startActivity(it);
							}
							if(isActivity.equals("enrollmanger"))
							{
								Intent it=new Intent(LoginUsingFingerPrint.this,EnrollActivity.class);
								it.putExtra("isappopen", "yes");
								startActivity(it);

							}
							if(isActivity.equals("adminmanager"))
							{
								Intent it=new Intent(LoginUsingFingerPrint.this,MenuActivity.class);
								startActivity(it);
							}
							if(isActivity.equals("clockonmapmanger")){
								Intent it=new Intent(LoginUsingFingerPrint.this,ClockinsOnmap.class);
								startActivity(it);
							}
							if(isActivity.equals("createjobcard")){
								Intent it=new Intent(LoginUsingFingerPrint.this,CreateJobcard.class);
								startActivity(it);
							}
							if(isActivity.equals("buycredit")){
								Intent it=new Intent(LoginUsingFingerPrint.this,BuyCredit.class);
								startActivity(it);
							}
							if(isActivity.equals("transfercredit")){
								Intent it=new Intent(LoginUsingFingerPrint.this,TransferCredit.class);
								startActivity(it);
							}
						}
						finish();
					}
				}
				else if(resultCode==1 || resultCode==4){
					Intent it=new Intent(LoginUsingFingerPrint.this,ManagerMain.class);
					it.putExtra("activity", isActivity);
					// finish comes before startActivity here; the new screen still launches
					// because finish only schedules closing.
					finish();
					startActivity(it);

				}
				else if(resultCode==0){

					Toast.makeText(LoginUsingFingerPrint.this, "Company not assigned to user", Toast.LENGTH_LONG).show();
					String[] arr=messagecopylogin.split(",");
					String id=arr[0];
					
					idnumber=arr[0];
					
					String typeee=arr[1];
					if(typeee.equals("Manager")){
						editoruser.putString("managerid", id);
						editoruser.commit();
					}
					else{
						editoruser.putString("userid", id);
						editoruser.commit();
					}
					editoruser.putString("type", typeee);
					editoruser.commit();
					finish();
				}else if(resultCode==5){

					tododb.deleteUserPassword();
					prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
					editoruser=prefuser.edit().clear();
					editoruser.clear();
					editoruser.commit();
					
					SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
					SharedPreferences.Editor editorcompany=compniespreferences.edit();
					editorcompany.clear();
					editorcompany.commit();
					
					tododb.deleteAlljobid("tblrolesession");
				}
			break;
		}

	}

	/**
	 * Request code for SelectCompany; 20 is clear of the Bluetooth request codes 1 and 2.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	
	/**
	 * Pass of the template load: 0 idle or finished, 1 loading template1, 2 loading template2.
	 */
	private int fingerLoadingId = 0;
	private boolean isFingerLoaded = false;


	/**
	 * Holds the first 512 bytes of the last uploaded characteristic, and during loading the
	 * decoded template being downloaded.
	 */
	private byte[] model1=new byte[512]; 
	/**
	 * Sensor slot that the pending PS_StoreChar writes to, taken from the person's fingerid1 or
	 * fingerid2.
	 */
	public int temppersonid; 
	/**
	 * One past the index of the last person the template load visited; 0 starts a pass from the
	 * beginning.
	 */
	int PersonIdcount=0;

	ConnectionDetector cd;
	/**
	 * Id taken from the first field of the login reply; the availability and clocking tasks send
	 * it.
	 */
	String idnumber;

	/**
	 * Raw login reply, kept so the result-code-0 branch can parse it after SelectCompany returns.
	 */
	private String messagecopylogin="";

	/**
	 * Logs in the matched person id. In the background it posts the id, device info, position,
	 * type "2" and the current date and time, or checks the local database when offline or when
	 * the post yields no message. On the UI thread it stores the company roles and opens
	 * SelectCompany.
	 */
	class Login extends AsyncTask<Void, Void, String>{

		ProgressDialog pDialog;String message,email,pass,type;
		String companyofuser,companyofmanager,companyfadmin,companyofagent;
		
		String idnum;
		
		public Login(String id)
		{
			idnum=id;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			// A null message means neither the server nor the local check gave an answer.
			if(message==null)
			{
				Toast.makeText(LoginUsingFingerPrint.this,"User does not found, Please turn on wifi/data cnnection",Toast.LENGTH_LONG).show();
			}
			else if (message.equals("Invalid User")) {
				Toast.makeText(LoginUsingFingerPrint.this,"Invalid user",Toast.LENGTH_LONG).show();
			}else {	

				messagecopylogin=message;
				// The reply is comma-separated, with the id first and the user type second; a
				// third field is read only when present.
				String[] arr=message.split(",");
				String id=arr[0];
				
				idnumber=arr[0];
				
				String type=arr[1];
				if(arr.length>=3){
					String isadmin=arr[2];
				}

				tododb.addLogin(email,pass);
				
				// The "usercompany" preferences are wiped before the new company flag is written,
				// so no company from the last session survives.
				SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
				SharedPreferences.Editor editorcompany=compniespreferences.edit();
				editorcompany.clear();
				editorcompany.commit();

				// Missing role lists become empty text, so the checks below and
				// addAllCompanyRoleToDatabase never see null.
				if(companyofuser==null)
				{
					companyofuser="";
				}
				if(companyofmanager==null)
				{
					companyofmanager="";
				}
				if(companyfadmin==null)
				{
					companyfadmin="";
				}
				if(companyofagent==null)
				{
					companyofagent="";
				}
				
				// The role session table is emptied before the new roles are added, so rows are
				// not duplicated across logins.
				tododb.deleteAlljobid("tblrolesession");
				
				// The user counts as having no company only when all four role lists are empty.
				if(companyofuser.equals("") && companyofmanager.equals("") && companyfadmin.equals("") && companyofagent.equals(""))
				{
					editorcompany.putBoolean("isComapnyAssigned", false);
					editorcompany.commit();
				}else
				{
					editorcompany.putBoolean("isComapnyAssigned", true);
					editorcompany.commit();
				}
				

				addAllCompanyRoleToDatabase(companyofuser,companyofmanager,companyfadmin,companyofagent);

				Intent it=new Intent(LoginUsingFingerPrint.this, SelectCompany.class);

				startActivityForResult(it, SELECT_COMPANY_RESULT_CODE);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginUsingFingerPrint.this); 
			pDialog.setMessage("Creating Product.."); 

			pDialog.show();
			SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
			SharedPreferences.Editor editorcompany=compniespreferences.edit();
			currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		}

		String currentcompanyname;
		@Override
		protected String doInBackground(Void... args) {

			String postReceiverUrl = LoginUsingFingerPrint.this.getText(R.string.postreceiverurl) + "fingerprint_login_service.php";
			Calendar c = Calendar.getInstance(); 	   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());

			// The formatted time has one space between its parts, so splitting on it gives the
			// date part and the time-of-day part.
			String aar[] = strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];
			double lat=gps.getLatitude();
			double log=gps.getLongitude();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("number",idnum));
			nameValuePairs.add(new BasicNameValuePair("Status",deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("Latitude",lat+""));
			nameValuePairs.add(new BasicNameValuePair("Longiude",log+""));
			nameValuePairs.add(new BasicNameValuePair("type","2"));
			nameValuePairs.add(new BasicNameValuePair("cdate",cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
			nameValuePairs.add(new BasicNameValuePair("company",currentcompanyname));
			
			JSONParser obj = new JSONParser();
			JSONObject json;
			try {
				if (cd.isConnectingToInternet()) {
					json=obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
					// If the post throws, the catch leaves message null, and the local lookup
					// below runs instead.
					message=json.getString("success"); 
				}else
				{
					json=  tododb.ckeckloginFromFinger(idnum);
					message=json.getString("success");
				}
				message=json.getString("success");

				// getString throws when a key is missing, which ends the try after message has
				// been set; the role fields then stay null until onPostExecute replaces them with
				// empty text.
				companyofuser=json.getString("user");
				companyofmanager=json.getString("manager");
				companyfadmin=json.getString("Admin");
				if(json.getString("Agent")!=null)
				{
					companyofagent=json.getString("Agent");
				}

			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}

			// The local database is consulted again only when no message was obtained.
			if(message==null)
			{
				try {
					json=  tododb.ckeckloginFromFinger(idnum);
					message=json.getString("success");
				} catch (Exception e) {
					Log.e("error", e.getMessage());
				}
			}
			return null;
		}
	}

	/**
	 * Stores each role's companies as rows with ids counted across all roles. Each list holds
	 * comma-separated entries, and each entry is split on the literal "???" into two parts;
	 * Pattern.quote is needed because ? is a regex symbol. For example, user "A???1,B???2" and
	 * manager "C???3" give ids 0 and 1 as User and 2 as Manager. Every entry must contain the
	 * separator, or reading part 1 throws. It always returns true.
	 */
	private boolean addAllCompanyRoleToDatabase(String user,String manager,String Admin,String agent) {

		// Starting at -1 means that, when the user list is empty, the first entry of the next role
		// gets id 0 after the increment.
		int lastid=-1;

		if(!user.equals(""))
		{
			if(user.contains(","))
			{
				String[] best = user.split(",");

				for (int i = 0; i <best.length; i++) {
					String companyidnumber[]=best[i].split(Pattern.quote("???"));

					tododb.addcompany(Integer.toString(i), companyidnumber[0], "User", companyidnumber[1]);
					lastid=i;
				}
			}else
			{
				String companyidnumber[]=user.split(Pattern.quote("???"));

				tododb.addcompany("0", companyidnumber[0], "User", companyidnumber[1]);
				
				lastid=0;
			}
		}
		if(!manager.equals(""))
		{
			if(manager.contains(","))
			{
				String[] best = manager.split(",");

				for (int i = 0; i <best.length; i++) {
					lastid++;
					String companyidnumber[]=best[i].split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid), companyidnumber[0], "Manager", companyidnumber[1]);
				}
			}else
			{
				lastid++;
				String companyidnumber[]=manager.split(Pattern.quote("???"));

				tododb.addcompany(Integer.toString(lastid), companyidnumber[0], "Manager", companyidnumber[1]);
			}
		}
		if(!Admin.equals(""))
		{
			if(Admin.contains(","))
			{
				String[] best = Admin.split(",");

				for (int i = 0; i <best.length; i++) {
					lastid++;
					String companyidnumber[]=best[i].split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid), companyidnumber[0], "Admin", companyidnumber[1]);
				}
			}else
			{
				lastid++;
				String companyidnumber[]=Admin.split(Pattern.quote("???"));

				tododb.addcompany(Integer.toString(lastid), companyidnumber[0], "Admin", companyidnumber[1]);
			}
		}
		if(!agent.equals(""))
		{
			if(agent.contains(","))
			{
				String[] best = agent.split(",");

				for (int i = 0; i <best.length; i++) {
					lastid++;
					String companyidnumber[]=best[i].split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid), companyidnumber[0], "Agent", companyidnumber[1]);
				}
			}else
			{
				lastid++;
				String companyidnumber[]=agent.split(Pattern.quote("???"));

				tododb.addcompany(Integer.toString(lastid), companyidnumber[0], "Agent", companyidnumber[1]);
			}
		}

		return true;
	}
	
	/**
	 * Preferences file "uerid" and its editor, shared by onCreate, the result-code 0 and 5
	 * branches and Sendclocking.
	 */
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	private SoundPool soundPool;
	private int soundIda; 


	/**
	 * Timer, task and handler for the one-second RFID poll; rfidtype chooses what a read does.
	 */
	private TimerTask xTask=null; 
	private Timer xTimer=null; 
	private int rfidtype=0;
	private Handler xHandler;
	/**
	 * Polls the RFID reader every second, starting after one second. Each tick posts to xHandler,
	 * which tries to read a card serial. When the read returns 0, the handler acts according to
	 * rfidtype and plays the tone.
	 */
	public void xTimerStart() {
		xTimer = new Timer();
		xHandler = new Handler(){
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				int[] snr=new int[8];

				if(MtRfid.getInstance().RfidGetSn(snr)==0){
					int[] buffer = new int[4096];
					switch(rfidtype){
					case 0://IO

						// The first four serial values are masked to their low byte and written in
						// upper-case hex without zero padding. For example, 0x0A, 0xFF, 0x01 and
						// 0x23 give "AFF123".
						String cardno=Integer.toHexString(snr[0] & 0xFF).toUpperCase()+Integer.toHexString(snr[1] & 0xFF).toUpperCase()+Integer.toHexString(snr[2] & 0xFF).toUpperCase()+Integer.toHexString(snr[3] & 0xFF).toUpperCase();

						SetStatus("SN:"+cardno);
						for(int i=0;i<GlobalData.personList.size();i++)
						{
							// indexOf matches when the person's cardsn contains the number
							// anywhere, and with no break every such person is recorded.
							if(GlobalData.personList.get(i).cardsn.indexOf(cardno)>=0)
							{
								AddPersonItem(GlobalData.personList.get(i));
								SetStatus("Card Recognition Success");
							}


						}
						break;
					case 1://FULL
						// Reads 256 values from the card into buffer, and converts them only when
						// the read returns 0.
						int ret=MtRfid.getInstance().RfidReadFullCard(snr, buffer, 256);
						if(ret==0){
							MtRfid.getInstance().IntArrayToByteArray(buffer, 256);
						}
						break;
					case 2://Write
						String text="Test";

						// The text's bytes fill the front of the 4096-entry buffer, so they must
						// fit in it, and 256 values are written to the card.
						byte[] bb=text.getBytes();
						int[] iv=MtRfid.getInstance().ByteArrayToIntArray(bb, bb.length);
						for(int i=0;i<iv.length;i++)
							buffer[i]=iv[i];

						ret=MtRfid.getInstance().RfidWriteFullCard(snr, buffer, 256);
						if(ret==0){

						}
						break;
					}

					// The tone plays after every successful serial read, whatever the mode and
					// whether or not a person matched.
					soundPool.play(soundIda, 1, 0.5f, 1, 0, 1);
				}
				super.handleMessage(msg);
			}
		};
		xTask=new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				xHandler.sendMessage(message);
			}
		};
		xTimer.schedule(xTask, 1000, 1000);
	}

	/**
	 * Stops the RFID poll and clears its references; it does nothing when no timer is running.
	 */
	public void xTimerStop(){
		if (xTimer != null) {
			xTimer.cancel();
			xTimer = null;

			xTask.cancel();
			xTask = null;
		}
	}





	/**
	 * Sends the chosen availability status (Public by default) with position, date and time to the
	 * server, or to the local database when offline. On "success" it shows a message for that
	 * status and finishes. Otherwise it offers a reset, and yes runs ResetAvailableToAnotherFor
	 * with its default status Public.
	 */
	class PublicAvailable extends AsyncTask<Void, Void, String>{

		ProgressDialog pDialog;
		String message;
		String availableFor;

		PublicAvailable(String availableFor)
		{
			this.availableFor=availableFor;
		}

		PublicAvailable()
		{
			this.availableFor="Public";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if(message.equals("success"))
			{
				if(availableFor.equals("Business"))
				{
					Toast.makeText(LoginUsingFingerPrint.this,"Your business is now available",Toast.LENGTH_LONG).show();
				}else if(availableFor.equals("Me"))
				{
					Toast.makeText(LoginUsingFingerPrint.this,"You are now available.",Toast.LENGTH_LONG).show();
				}else
				{
					Toast.makeText(LoginUsingFingerPrint.this,"You have set your availability to "+availableFor +".",Toast.LENGTH_LONG).show();
				}
				finish();
			}else
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginUsingFingerPrint.this);
				alertDialogBuilder.setMessage(message+"\nyou want to reset");
				alertDialogBuilder.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						new ResetAvailableToAnotherFor().execute();
					}
				});

				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//if this button is clicked, just close
						finish();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginUsingFingerPrint.this); 
			pDialog.setMessage("Please wait.."); 
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... args) {
			double log=gps.getLongitude();
			double lat=gps.getLatitude();

			Calendar c = Calendar.getInstance(); 	   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String aar[] = strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat", lat+""));
			nameval.add(new BasicNameValuePair("log", log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus",availableFor));
			nameval.add(new BasicNameValuePair("companyname", "N/A"));
			nameval.add(new BasicNameValuePair("flag", "A"));
			nameval.add(new BasicNameValuePair("date",cdate));
			nameval.add(new BasicNameValuePair("time",ctime));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "available_add_service.php";
			try {
				if (cd.isConnectingToInternet()) {

					JSONParser obj = new JSONParser();
					message=obj.makeHttpRequest(postReceiverUrl, "post", nameval).getString("status");
				} else {
					message=tododb.addavailable(idnumber,lat+"",log+"",availableFor ,"N/A" ,"A",cdate,ctime).getString("status");

				}
			} catch (Exception e) {
			}
			// A failed post or a missing status falls back to recording the availability in the
			// local database.
			if(message==null) {
				JSONObject object=tododb.addavailable(idnumber,lat+"",log+"",availableFor ,"N/A" ,"A",cdate,ctime);
				try {
					message=object.getString("status");
				} catch (Exception e) {
				}
			}

			return null;
		}
	}

	class Resetavilable extends AsyncTask<Void, Void, String>{
		ProgressDialog pDialog;
		String message;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			Toast.makeText(LoginUsingFingerPrint.this,message,Toast.LENGTH_LONG).show();
			Intent it=new Intent(LoginUsingFingerPrint.this,MainActivity.class);
			startActivity(it);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginUsingFingerPrint.this); 
			pDialog.setMessage("Please wait.."); 
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... args) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("userid",idnumber));

			String postReceiverUrl =LoginUsingFingerPrint.this. getText(R.string.postreceiverurl) + "reset_available.php";
			try {
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();

					message=obj.makeHttpRequest(postReceiverUrl, "post", nameval).getString("status");
				} else {
					Calendar c = Calendar.getInstance(); 	   
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					String aar[] = strDate.split(" ");
					String cdate=aar[0];
					String ctime=aar[1];

					message=tododb. updateavailable(idnumber,"" ,"" ,"Unavailable","N/A","I",cdate,ctime).getString("status");

				}
			} catch (Exception e) {
			}

			return message;
		}
	}

	/**
	 * Changes the user's availability to availableFor (Public by default) through the change
	 * service, or adds it locally when offline, then shows a message for "No_net", "success" or
	 * anything else.
	 */
	class ResetAvailableToAnotherFor extends AsyncTask<Void, Void, String>{

		ProgressDialog pDialog;
		String message;
		String availableFor;
		ResetAvailableToAnotherFor(String availableFor)
		{
			this.availableFor=availableFor;
		}

		ResetAvailableToAnotherFor()
		{
			this.availableFor="Public";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// The constant comes first in equals, so a null message falls through to the failure
			// message instead of throwing.
			if("No_net".equals(message))
			{
				Toast.makeText(LoginUsingFingerPrint.this,"No internet connection",Toast.LENGTH_LONG).show();
			}else if("success".equals(message))
			{
				Toast.makeText(LoginUsingFingerPrint.this,"You have set your availability to "+availableFor +".",Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(LoginUsingFingerPrint.this,"Process failed to set your availability.",Toast.LENGTH_LONG).show();

			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginUsingFingerPrint.this); 
			pDialog.setMessage("Please wait.."); 
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... args) {

			double log=gps.getLongitude();
			double lat=gps.getLatitude();
			if(availableFor=="")
			{
				availableFor="Public";
			}

			Calendar c = Calendar.getInstance(); 	   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());

			String aar[] = strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat", lat+""));
			nameval.add(new BasicNameValuePair("log", log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus",availableFor));
			nameval.add(new BasicNameValuePair("companyname", "N/A"));
			nameval.add(new BasicNameValuePair("flag","A"));
			nameval.add(new BasicNameValuePair("date",cdate));
			nameval.add(new BasicNameValuePair("time",ctime));

			String postReceiverUrl =LoginUsingFingerPrint.this. getText(R.string.postreceiverurl) + "change_available.php";
			try {
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();

					message=obj.makeHttpRequest(postReceiverUrl, "post", nameval).getString("status");
				} else {
					message=tododb.addavailable(idnumber,lat+"",log+"",availableFor ,"N/A" ,"A",cdate,ctime).getString("status");

				}
			} catch (Exception e) {
			}

			return null;
		}
	}

	/**
	 * Device description built in onCreate (model, or model@IMEI) and sent as the Status field.
	 */
	String deviceinfo;
	/**
	 * Records a clock IN or OUT for idnumber with position, device info, date, time, the current
	 * company and a clocking type. It posts to the attendance service, or stores the record
	 * locally when offline or when no success value is read. Afterwards it shows a success or
	 * error toast and finishes.
	 */
	class Sendclocking extends AsyncTask<Void, Void, String>{

		String inout,currentcompanyname,type,userTypeInSync;

		ProgressDialog pDialog;
		String message;
		
		Sendclocking(String inout,String type)
		{
			this.inout=inout;
			this.type=type;
			userTypeInSync="";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			// Only the exact text "Success", with that capital letter, counts as a successful
			// clocking.
			if ("Success".equals(message)) {
				Toast.makeText(LoginUsingFingerPrint.this,"Clocking Success",Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(LoginUsingFingerPrint.this,"Clocking Error",Toast.LENGTH_LONG).show();
			}
			finish();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginUsingFingerPrint.this); 
			pDialog.setMessage("Creating Product.."); 
			pDialog.setCancelable(true);
			pDialog.show();
			// Preferences are read here on the UI thread, before the background work needs the
			// company and the stored user type.
			SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
			SharedPreferences.Editor editorcompany=compniespreferences.edit();
			currentcompanyname=compniespreferences.getString("currentcompanyname", null);
			
			SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor editoruserForSync=prefuserForSync.edit();
			userTypeInSync=prefuserForSync.getString("type", null);
		}
		
		@Override
		protected String doInBackground(Void... args) {
			String postReceiverUrl = LoginUsingFingerPrint.this.getText(R.string.postreceiverurl) + "user_att_service.php";
			JSONObject json;

			Calendar c = Calendar.getInstance(); 	   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());

			String aar[] = strDate.split(" ");
			String cdate=aar[0];
			String ctime=aar[1];
			
			// The incoming type is the result-code text: "2" becomes "1" and "3" becomes "4". A
			// saved user type then overrides it; for example, code "3" with the saved type Manager
			// ends as "3".
			if(type.equals("2")){
				type="1";
			}else if(type.equals("3")){
				type="4";
			}
			
			if(userTypeInSync!=null)
            {
		        	if(userTypeInSync.equals("Private Admin"))
		        	{
		        		type="54";
		        	}else if(userTypeInSync.equals("Private Manager"))
		        	{
		        		type="53";
		        	}else if(userTypeInSync.equals("Private User"))
		        	{
		        		type="51";
		        	}else if(userTypeInSync.equals("Admin"))
		        	{
		        		// for admin clocking
		        		type="4";
		        	}else if(userTypeInSync.equals("Manager"))
		        	{
		        		// for manager clocking
		        		type="3";
		        	}else{
		        		// for user clocking
		        		type="1";
		        	}
            }
			double lat=gps.getLatitude();
			double log=gps.getLongitude();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("UserId",idnumber));
			nameValuePairs.add(new BasicNameValuePair("Status",deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("Latitude",lat+""));
			nameValuePairs.add(new BasicNameValuePair("Longiude",log+""));
			nameValuePairs.add(new BasicNameValuePair("type",type));
			nameValuePairs.add(new BasicNameValuePair("cdate",cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus",inout));
			nameValuePairs.add(new BasicNameValuePair("company",currentcompanyname));
			try {
				if (cd.isConnectingToInternet()) {

					JSONParser obj = new JSONParser();
					// Both branches leave a JSON object whose "success" value decides the outcome.
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				} else {
					json = tododb.addclocking(idnumber,lat+"",log+"",type,deviceinfo,currentcompanyname,inout);
				}

				message=json.getString("success"); 

				if(message==null)
				{
					json = tododb.addclocking(idnumber,lat+"",log+"",type,deviceinfo,currentcompanyname,inout);
				}

				message=json.getString("success"); 
			} catch (Exception e) {
				Log.e("error", String.valueOf(e.getMessage()));
			}

			// An exception anywhere above leaves message null, so the clocking is written to the
			// local database here as a last resort.
			if(message==null)
			{
				try {
					json = tododb.addclocking(idnumber,lat+"",log+"",type,deviceinfo,currentcompanyname,inout);
					message=json.getString("success");
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
				}
			}

			return null;
		}
	}

}
