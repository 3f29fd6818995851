/*
 * Shows the main menu as a list of eight entries and turns each tap into an action: opening
 * another screen, showing an about dialog, or sending the manager's own clock-in. onCreate builds
 * the list from getData, reads the manager id and user type from the "uerid" preferences, and
 * builds a device string; the Sendclocking task later reads these fields. onResume refreshes the
 * action bar logo and title from the local company logo table each time the screen comes back. The
 * back key and the home icon both finish the activity with result code 1.
 */
package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.Managerfind;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MenuActivity extends Activity {
	private ListView listView;
	private List<Map<String, Object>> mData;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	TodoDBClass tododb;
	String deviceinfo, mid,userType;
	GPSTracker gps;
	ConnectionDetector cd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu);
		
		android.app.ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		
		listView = findViewById(R.id.listView1);

		// The adapter binds the map keys "title", "info" and "img" to the row views in that order,
		// so every map from getData must use exactly these keys.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.listview_menuitem, new String[] { "title", "info",
						"img" },
				new int[] { R.id.title, R.id.info, R.id.img });

		listView.setAdapter(adapter);

		// mid is null when "managerid" was never stored; Sendclocking sends it as UserId online
		// and passes it to addclocking offline.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		mid=prefuser.getString("managerid", null);
		userType=prefuser.getString("type", null);
		
		// Below API 29 with READ_PHONE_STATE granted, deviceinfo becomes the model, "@" and the
		// telephony device id; in every other case it is the model alone. Sendclocking sends this
		// string as the Status field.
		if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.Q ) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceinfo = Build.MODEL;
            } else {
			
			String IMEI_Number = telephonyManager.getDeviceId();
			Log.d("device IMEI number -->", String.valueOf(IMEI_Number));
			deviceinfo = Build.MODEL + "@" + IMEI_Number;
			}
			
		} else {
			Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
			deviceinfo = Build.MODEL;
			
		}		
		gps = new GPSTracker(this);
		cd = new ConnectionDetector(this);
		tododb = new TodoDBClass(this);
		// The position is the row's index in the list built by getData, so reordering or inserting
		// entries there means changing these case numbers to match.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				Intent intent;
				switch (position) {
				case 0:
					Intent it = new Intent(MenuActivity.this, RecordsActivity.class);
					startActivity(it);
					break;
				case 1:
					intent = new Intent(MenuActivity.this,EmployeesActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(MenuActivity.this,UtilitiesActivity.class);
					startActivity(intent);
					break;

				case 3:
					intent = new Intent(MenuActivity.this,SystemActivity.class);
					startActivity(intent);
					break;

				case 4:
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							MenuActivity.this);
					dialog.setTitle("About - Northwind Attendance");
					dialog.setMessage("\tNorthwind Attendance.\n\t  \n\tAll rights reserved,2010-2015.\n ");
					dialog.setPositiveButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.cancel();
								}
							});
					dialog.show();
					break;
				case 5:
					 intent = new Intent(MenuActivity.this, Managerfind.class);
					startActivity(intent);
					break;

				// Position 6 is the "Manual clock" row, which opens Userlogin rather than clocking
				// directly.
				case 6:
					 intent = new Intent(MenuActivity.this, Userlogin.class);
					startActivity(intent);
					break;
				// Position 7 is "My Clock In". An AsyncTask instance can run only once, so each
				// tap creates a new task with the "IN" status.
				case 7:
					new Sendclocking("IN").execute();
					break;

				}
			}
		});
		
		
		
		
	}

	/**
	 * Each call builds eight fresh maps, one per row, in the order the click switch expects. The
	 * list is also kept in mData.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("title", "Certified Records");
		map.put("info", "View certification record information");
		map.put("img", R.drawable.view_details);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", "Personal information");
		map.put("info", "See registration information to modify staff");
		map.put("img", R.drawable.group);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", "Data transmission");
		map.put("info", "Upload and download data");
		map.put("img", R.drawable.reload);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", "Settings Manager");
		map.put("info", "System settings, etc.");
		map.put("img", R.drawable.engineering);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", "About");
		map.put("info", "About this program");
		map.put("img", R.drawable.about);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "Find available");
		map.put("info", "Find availabe users");
		map.put("img", R.drawable.view_details);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "Manual clock");
		map.put("info", "Manual colck for user");
		map.put("img", R.drawable.view_details);
		list.add(map);
		
		
		map = new HashMap<String, Object>();
		map.put("title", "My Clock In");
		map.put("info", "My colck for manager");
		map.put("img", R.drawable.reload);
		list.add(map);

		mData = list;
		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.system, menu);
		return true;
	}

	
	/**
	 * The home icon behaves like the back key in onKeyDown: it sets result 1 and then finishes.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(1);
			MenuActivity.this.finish();
			break;
		case R.id.action_settings:
			Intent intent;
			intent = new Intent(MenuActivity.this, SettingsActivity.class);
			startActivity(intent);

			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	
	@Override
	protected void onResume() {
		// The logo is refreshed on every resume, so a company logo stored while another screen was
		// open shows up when the user returns here.
		setIcon();
		super.onResume();
	}
	
	/**
	 * Looks up the stored company name in the local logo table. When the row holds a Base64 logo,
	 * it decodes it into a bitmap and uses it as the action bar icon, with the company name as the
	 * title.
	 */
	private void setIcon(){
		String icon ="";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the stored company name cannot break the SQL literal
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		
		Cursor cr  = tododb.getDatabaseValuefromQuery("Select logo,cmpname from "+"`tblcompanylogoname` "+" where `cmpname` = '"+safeIconname+"'");
		
			// A null cursor changes nothing. Zero rows reset the title and the default icon. A row
			// with a null logo leaves icon as "", so the check below skips decoding.
			if (cr != null) {
				if (cr.getCount() > 0) {
					cr.moveToFirst();
					if( cr.getString(0)!= null ){
						icon =cr.getString(0);
					}
				}else{
					getActionBar().setTitle("");
					getActionBar().setIcon(R.drawable.left);
				}
				cr.close();
			}
			
		// Empty and "N/A" logos are both treated as having no logo, and the icon and title set
		// earlier stay in place.
		if ( icon != null && !icon.equals("") && !icon.equals("N/A") ){
			// Base64.DEFAULT decoding turns the stored text into raw image bytes. BitmapFactory
			// returns null if those bytes are not a decodable image.
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
	        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

			Drawable d = new BitmapDrawable(this.getResources(), bitmap);
			
			getActionBar().setIcon(d);
			
			if( iconname!= null && !iconname.equals("")){
				getActionBar().setTitle(iconname);
			}
		}
		
	}
	
	
	
	/**
	 * Only a back key press going down finishes with result 1. Every other key is passed to the
	 * framework unchanged.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(1);
			MenuActivity.this.finish();

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
	
	
	/**
	 * Sends one clocking. onPreExecute reads the user type and current company name from
	 * preferences on the UI thread. doInBackground builds the fields and either posts them or
	 * stores them locally. onPostExecute reports the outcome from the message field, not from the
	 * returned value.
	 */
	class Sendclocking extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		String message;
		String userTypeInSync="";
		String inout = "";
		String currentcompanyname ;
		 Sendclocking(String inout){
			this.inout =inout;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// message stays null whenever doInBackground threw, including when no JSON came back,
			// so every such failure shows the no-connection text.
			if( message == null ){
				Toast.makeText
				(MenuActivity.this,"No internet connection Please try leter.",
				         Toast.LENGTH_LONG).show();
			
			}else{
			if( message.equals("Success") ){
				Toast.makeText
		        (MenuActivity.this,"Clocking Success",
		         Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText
		        (MenuActivity.this,"Clocking Error",
		         Toast.LENGTH_LONG).show();
			}
		}
			
			
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(MenuActivity.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();

			SharedPreferences prefuserForSync = MenuActivity.this
					.getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			prefuserForSync.edit();
			userTypeInSync =  prefuserForSync.getString("type", null);
			
			SharedPreferences compniespreferences = MenuActivity.this.getApplicationContext().getSharedPreferences(
					"usercompany", MODE_PRIVATE);
			compniespreferences.edit();
			
			currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		}

		@Override
		protected String doInBackground(Void... params) {
			
			
			// The endpoint is the base URL from the postreceiverurl string resource with
			// "user_att_service.php" appended.
			String	postReceiverUrl = MenuActivity.this.getText(R.string.postreceiverurl) + "user_att_service.php";
			
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strDate = sdf.format(c.getTime());
				// Splitting at the single space in the "yyyy-MM-dd HH:mm:ss" pattern gives exactly
				// two parts: the date part and the "HH:mm:ss" time part.
				String [] aar =strDate.split(" ");
				 String cdate=aar[0];
				 String ctime=aar[1];
				 String usertypecode="";
				 
				 // Maps the stored type name to a numeric code. For example, "Private Manager"
				 // gives "53" and "Manager" gives "3". Any unrecognised name gives "1", and a null
				 // type leaves the code as "".
				 if( userTypeInSync != null ){
						if( userTypeInSync.equals("Private Admin")){
							usertypecode="54";
						}else if( userTypeInSync.equals("Private Manager")){
							usertypecode="53";
						}else if( userTypeInSync.equals("Private User")){
							usertypecode="51";
						}else if( userTypeInSync.equals("Admin")){
								usertypecode="4";
						}else if( userTypeInSync.equals("Manager") ){
								usertypecode="3";
						}else{
								usertypecode="1";	
						}
					}
				 // The position comes from GPSTracker at the moment the task runs, not from when
				 // the row was tapped.
				 double lat = gps.getLatitude();
				 double log = gps.getLongitude();
				
				// The parameter names, including the spelling "Longiude", are sent exactly as
				// written, so renaming one changes what the receiving script gets.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("UserId", mid));
				nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
				nameValuePairs.add(new BasicNameValuePair(
						"Latitude", lat+""));
				nameValuePairs.add(new BasicNameValuePair(
						"Longiude", log+""));
				nameValuePairs.add(new BasicNameValuePair(
						"type", usertypecode));
				
				nameValuePairs.add(new BasicNameValuePair(
						"cdate",cdate));
				nameValuePairs.add(new BasicNameValuePair(
						"ctime",ctime));
				nameValuePairs.add(new BasicNameValuePair(
						"clockstatus",inout));
				nameValuePairs.add(new BasicNameValuePair(
						"company",currentcompanyname));
				

				try {
				JSONObject json;
				// When online, the fields are posted as form data. When offline, addclocking
				// stores the clocking locally and returns a JSON object, so both paths are read
				// the same way below.
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs);

				} else {
					json = tododb.addclocking(mid, lat+""
							        ,log+"", usertypecode,deviceinfo,currentcompanyname,inout);
				}

				// Only the exact text "Success" in this field produces the success toast. Any
				// other value produces the error toast.
				message = json.getString("success");


				}
				catch (Exception e) {
                    Log.e("error", e.getMessage()); }


				// The result is always null; the outcome travels through the message field
				// instead.
				return null;
		}
		}
	}
