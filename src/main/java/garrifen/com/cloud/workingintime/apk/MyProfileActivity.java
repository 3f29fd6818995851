/*
 * Routes the user from a profile screen to login, profile, job-card and rating screens. onCreate
 * loads the current company settings, builds a device string, and reads the locally stored
 * password and the user type. When the stored password is empty, the information and job-card
 * handlers open Mainlogin instead of their target screen. Otherwise the information handler opens
 * an admin or user profile screen only when online, and the job-card handler opens JobIdCards. The
 * rating handler opens its screen with no check.
 */
package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.JobCardRating.JobCardFinishedActivity;
import garrifen.com.android.jobcard.JobIdCards;
import garrifen.com.android.manager.AdminMyProfle;
import garrifen.com.android.todo.ExpandableListAdapter;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.MethodsTocallBack;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.HashMap;
import java.util.List;

public class MyProfileActivity extends Activity {
	Button btnlogin,btnmyinformation,btnjobidcard;
	
	
	MethodsTocallBack md;

	boolean isComapnyAssigned;
	private boolean calledFromButtonClick;
	String userType;
	String userpass;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	String buildversion = "";

	
	
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;



	String currentcompany,currentcompanyname,companies;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	
	
	String idnumber;
	private Menu mainMenu;

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	TodoDBClass tododb;
	String deviceinfo;
	ConnectionDetector cd;
	GPSTracker gps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		
		android.app.ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		calledFromButtonClick = false;
		
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		
		
		// If nothing is stored, isComapnyAssigned defaults to false and buildversion to null.
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		buildversion = compniespreferences.getString("buildversion", null);
		gps = new GPSTracker(this);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		
		// Same rule as the main menu: below API 29 with READ_PHONE_STATE granted, the string is
		// the model, "@" and the device id; otherwise it is the model alone.
		if (Integer.valueOf(Build.VERSION.SDK) < 29) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Without READ_PHONE_STATE, deviceinfo holds the model alone and the rest of onCreate
			// still runs.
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
		
		// The password is read only here, so the handlers below see the value from when the
		// activity was created. They call equals on it, so it must be non-null, and an empty
		// string means no one is logged in.
		userpass  = tododb.getUserPassword();
		if(userpass.equals("")){
			
		}
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		btnmyinformation = this.findViewById(R.id.btnmyinformation);
		btnjobidcard = this.findViewById(R.id.btnjobidcard);
		
		
		
	}

	/**
	 * With no stored password, opens Mainlogin with the "myprofile" extra and sets
	 * calledFromButtonClick. Otherwise, when online, an exact "Admin" type opens AdminMyProfle and
	 * any other type opens manageuserprofile, both with the "login" extra. When offline, it only
	 * shows a toast.
	 */
	public void btnmyinformation(View view){

	

			Intent it;
			
			if(userpass.equals("")){
				calledFromButtonClick = true;
				
				it = new Intent(MyProfileActivity.this, Mainlogin.class);
				it.putExtra("activity", "myprofile");
		        startActivity(it);
			}else{
				
				if (cd.isConnectingToInternet()) {
					if(userType.equals("Admin")){
						it = new Intent(MyProfileActivity.this, AdminMyProfle.class);
						it.putExtra("activity", "login");
				         startActivity(it);
					}else{
						it = new Intent(MyProfileActivity.this, manageuserprofile.class);
						it.putExtra("activity", "login");
				         startActivity(it);
					}
				
		         } else{
		        	 Toast.makeText(MyProfileActivity.this, "No internet connection",Toast.LENGTH_LONG).show();
		         }    
		      
		        
			}	
			
		

	}
	
	/**
	 * Uses the same empty-password check as the information button but sends the "login" extra to
	 * Mainlogin. It does not check the connection before opening JobIdCards.
	 */
	public void btnjobidcard(View view){
		Intent it;
		
		if(userpass.equals("")){
			
			it = new Intent(MyProfileActivity.this, Mainlogin.class);
			it.putExtra("activity", "login");
	         startActivity(it);
		}
		else{
			it = new Intent(MyProfileActivity.this, JobIdCards.class);
			startActivity(it);
		}
	}
	
	/**
	 * Opens JobCardFinishedActivity without checking the stored password or the connection.
	 */
	public void btnjobcardrating(View view){
		Intent it;
		it = new Intent(MyProfileActivity.this, JobCardFinishedActivity.class);
		startActivity(it);
	}
	
}
