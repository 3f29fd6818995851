/*
 * Lets the user pick one company-and-role pairing from the local rolesession table and records
 * that choice for the calling screen. onCreate loads the rows into the list, restores the saved
 * row index, and wires two exits: tapping a row, or the close button, which falls back to the
 * first row when nothing was chosen yet. Each exit writes the "usercompany", "appcompany" and
 * "uerid" preference files and the logo request table, then sets a result code per role and
 * finishes. Tapping a row also appends a "Login" row to the offline login/logout log through
 * inserttologinlogoutlog.
 */
package garrifen.com.cloud.workingintime.apk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.CompanyRoleAdapter;
import garrifen.com.android.todo.CompanyRoleModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SelectCompany extends Activity {
	/**
	 * The role and company of the last tapped row are copied into userType, companyname and userid
	 * so that inserttologinlogoutlog can read them after the tap handler has set them.
	 */
	String companyselected="";
	String jobid,userPasswordParts[],companyname="";
	String companies;
	String imei="";
	SharedPreferences prefuser,prefcompany,prefapplogocompany;
	SharedPreferences.Editor editoruser,editorcompany,editorapplogocompany;
	TodoDBClass tododb;
	String userType="";
	ListView sp;
	Button btnclose;
	/**
	 * While fromdefaultselection is true, onItemClick ignores clicks; onCreate sets it only while
	 * filling the list and restoring the selection.
	 */
	private boolean fromdefaultselection,isComapnyAssigned;
	String buildversion="",userid="";
	public final int REQUEST_READ_PHONE_STATE = 21;
	String deviceinfo;
	CompanyRoleModel list = new CompanyRoleModel();
	public final int SELECT_COMPANY_CHANGED = 21;
	public final int SELECT_COMPANY_CANCLED = 22;


	/**
	 * currentcompany holds the saved row index as a string, for example "2", or null when no row
	 * has been chosen yet.
	 */
	String currentcompany,currentcompanyname="";
	/**
	 * Rows are kept in the order the rolesession query returns them, so a stored index is only
	 * meaningful while that order stays the same.
	 */
	ArrayList<CompanyRoleModel> adapterspineer;
    OfflineDBClass offlinedb;
    String idnumber;

    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcompany);
        offlinedb  =new OfflineDBClass(this);
		buildversion= getIntent().getStringExtra("buildversion");
		prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		editorapplogocompany = prefapplogocompany.edit(); 
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit(); 
		
		prefcompany = getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
		editorcompany =prefcompany.edit();
		currentcompany=prefcompany.getString("currentcompany", null);	
		tododb=new TodoDBClass(this);		
		isComapnyAssigned=prefcompany.getBoolean("isComapnyAssigned",false);
		// Result code 5 is what the caller receives if the screen closes, for example by the back
		// key, before any branch below sets another code.
		setResult(5);
		sp=findViewById(R.id.spinner1);
		btnclose=findViewById(R.id.btnclose);
		adapterspineer=new ArrayList<CompanyRoleModel>();
		// The title is the first comma-separated part of getUserPassword(), or a single space when
		// that part is the literal text "null".
		String aaa[]=tododb.getUserPassword().split(",");
        if(aaa[0]!= null) {
            if (aaa[0].equals("null")) {
                setTitle(" ");
            } else {
                setTitle(aaa[0]);
            }
        }else {
            setTitle(" ");
        }
		sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,android.view.View view, int position, long id) {
				
				// Manager gets result 1, User and Team Lead get 2, Admin 3, Agent 4, and the three
				// Private roles 6; any other role leaves the result at 5.
				if(!fromdefaultselection){
					Intent newIntent =getIntent();
					newIntent.putExtra("currentcompanyselected", position);
					// The position is saved as text and parsed back with Integer.parseInt in
					// onCreate to restore the selection. For example, tapping the third row stores
					// "2".
					editorcompany.putString("currentcompany",String.valueOf(position));
					editorcompany.putString("buildversion",buildversion);
					editorcompany.putString("currentcompanyname",adapterspineer.get(position).getCompany());

					// The logo request table is emptied before the insert, so it holds exactly one
					// row: the selected company.
					tododb.deleteAlljobid("tblrequestcompanylogoname");
					tododb.addrequestcompanylogo(adapterspineer.get(position).getCompany());
					
					editorcompany.commit();
					
					
					// appcompany is cleared before the write, so afterwards it holds only
					// appComapnyName.
					editorapplogocompany.clear();
					editorapplogocompany.putString("appComapnyName",adapterspineer.get(position).getCompany());
					editorapplogocompany.commit();
					// Clearing uerid removes the previous role's userid or managerid before the
					// matching branch writes new keys. If no role matches, the file stays empty
					// and the log row gets a null type.
					editoruser.clear();
					editoruser.commit();
					currentcompany=prefcompany.getString("currentcompany",null);
					CompanyRoleModel list=adapterspineer.get(position);
					if(list.getRole().equals("Manager")){
						userType=list.getRole();
						companyname=list.getCompany();
						userid=list.getIdnumber();
						editoruser.putString("managerid",list.getIdnumber());
						editoruser.putString("type","Manager");
						editoruser.putString("cmpname", list.getCompany());
						editoruser.commit();
						setResult(1,newIntent);
					}else if(list.getRole().equals("User")){
						userType=list.getRole();
						companyname=list.getCompany();
						userid=list.getIdnumber();
						editoruser.putString("userid",list.getIdnumber());
						editoruser.putString("type","User");
						editoruser.putString("cmpname", list.getCompany());
						setResult(2,newIntent);
						editoruser.commit();
					}else if(list.getRole().equals("Admin")){
						userType=list.getRole();
						companyname=list.getCompany();
						userid=list.getIdnumber();
						editoruser.putString("userid",list.getIdnumber());
						editoruser.putString("managerid",list.getIdnumber());
						editoruser.putString("cmpname",list.getCompany());
						editoruser.putString("type", "Admin");
						setResult(3,newIntent);
						editoruser.commit();
					}else if(list.getRole().equals("Agent")){
						userType=list.getRole();
						companyname=list.getCompany();
						userid=list.getIdnumber();
						editoruser.putString("managerid",list.getIdnumber());
						editoruser.putString("cmpname",list.getCompany());
						editoruser.putString("type", "Agent");
						setResult(4,newIntent);
						editoruser.commit();
					}else if(list.getRole().equals("Private Admin") || list.getRole().equals("Private Manager")  || list.getRole().equals("Private User")){
						userType=list.getRole();
						companyname=list.getCompany();
						userid=list.getIdnumber();
						editoruser.putString("userid",list.getIdnumber());
						editoruser.putString("type", list.getRole());
						// Unlike the other branches, this result is set without newIntent, so the
						// caller does not receive the currentcompanyselected extra.
						setResult(6);
						editoruser.commit();
					}
					else if(list.getRole().equals("Team Lead")){
						userType=list.getRole();
						companyname=list.getCompany();
						userid=list.getIdnumber();
						editoruser.putString("userid",list.getIdnumber());
						editoruser.putString("cmpname",list.getCompany());
						editoruser.putString("type", "Team Lead");
						setResult(2,newIntent);
						editoruser.commit();
					}
					// The log row must be written before finish(), because it reads the type that
					// was just committed to uerid.
					inserttologinlogoutlog("Login");
					finish();
				}
			}
		});
		btnclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The close button falls back to the first row only when no index was ever saved,
				// a company is assigned and the list has rows. In that case it stores index "0" as
				// if that row had been tapped, but without writing a log row.
				if(currentcompany==null && isComapnyAssigned && !adapterspineer.isEmpty()){
				CompanyRoleModel list=adapterspineer.get(0);
				if(list.getRole().equals("Manager")){
					editoruser.putString("managerid",list.getIdnumber());
					editoruser.putString("type","Manager");
					editoruser.putString("cmpname", list.getCompany());
					editoruser.commit();
					setResult(1);
				}else if(list.getRole().equals("User")){
					editoruser.putString("userid",list.getIdnumber());
					editoruser.putString("type","User");
					setResult(2);
					editoruser.commit();
				}else if(list.getRole().equals("Admin")){
					editoruser.putString("userid",list.getIdnumber());
					editoruser.putString("managerid",list.getIdnumber());
					editoruser.putString("cmpname",list.getCompany());
					editoruser.putString("type", "Admin");
					setResult(3);
					editoruser.commit();
				}else if(list.getRole().equals("Agent")){
					editoruser.putString("managerid",list.getIdnumber());
					editoruser.putString("cmpname",list.getCompany());
					editoruser.putString("type", "Agent");
					setResult(4);
					editoruser.commit();
				}else if(list.getRole().equals("Private Admin") || list.getRole().equals("Private Manager")  || list.getRole().equals("Private User")){
					editoruser.putString("userid",list.getIdnumber());
					editoruser.putString("type", list.getRole());
					
					setResult(6);
					editoruser.commit();
				}
					// The company keys are written for whatever role the first row has, even when
					// none of the role branches above matched it.
					editorcompany.putString("currentcompany", "0");	
					editorcompany.putString("currentcompanyname", list.getCompany());

					tododb.deleteAlljobid("tblrequestcompanylogoname");
					tododb.addrequestcompanylogo(list.getCompany());
					
					editorcompany.commit();
					

					editorapplogocompany.clear();
					editorapplogocompany.putString("appComapnyName",list.getCompany());
					editorapplogocompany.commit();
				}
				else if(!isComapnyAssigned){
					setResult(0);
				}
				finish();
			}
		});
		// Without an assigned company, the activity closes at once with result 0 and the list is
		// never filled.
		if(!isComapnyAssigned){
			setResult(0);
			finish();
		}
		else {
			
			Cursor c = tododb.getDatabaseValuefromQuery("Select cmpname,role,idnumber from tblrolesession");
			// A null cursor is treated as "no company assigned". The stored flag is reset so that
			// later launches also close with result 0.
			if (c == null) {
				editorcompany.putBoolean("isComapnyAssigned",false);
				editorcompany.commit();
				isComapnyAssigned=false;
				setResult(0);
				finish();
			}else{
				fromdefaultselection=true;
				// Columns are read by index in query order: 0 is cmpname, 1 is role and 2 is
				// idnumber.
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						CompanyRoleModel list = new CompanyRoleModel();
						list.setRole(c.getString(1));
						list.setCompany(c.getString(0));
						list.setIdnumber(c.getString(2));
						adapterspineer.add(list);

					} while (c.moveToNext());
				}
				c.close();
			
				
			CompanyRoleAdapter adapterrole=new CompanyRoleAdapter(this, R.layout.row_companyandrole,adapterspineer,SelectCompany.this);
            sp.setAdapter(adapterrole);
            // The saved index is restored with setSelection; onItemClick still ignores input here
            // because fromdefaultselection is true until the next line.
            if(currentcompany!=null){
        	sp.setSelection(Integer.parseInt(currentcompany));
            }
				fromdefaultselection=false;
			}
		}
		
		
		
	}


	/**
	 * Shows a modal message with a single Ok button that dismisses it.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		
		super.finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_PHONE_STATE: {
				// This callback only fills imei and deviceinfo for later use; it does not write or
				// rewrite any log row.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Before Android 10 the IMEI is readable; later versions use ANDROID_ID instead
					if(Integer.valueOf(android.os.Build.VERSION.SDK) < 29) {
						TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) ==
								PackageManager.PERMISSION_GRANTED) {
							imei = tManager.getDeviceId();
							Log.d("device IMEI number -->", String.valueOf(imei));
							String devicename = android.os.Build.MODEL;
							deviceinfo = devicename + "@" + imei;
						}
					} else {
						String devicename = android.os.Build.MODEL;
						imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						deviceinfo = devicename;
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Builds one tbl_loginlogoutlog row with the given status, flagged flagUpdate=1, and inserts
	 * it through offlinedb.
	 */
	private void inserttologinlogoutlog(String status)
	{
		SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		prefuserForSync.edit();
		// The type is read back from the uerid file that the tap handler has just committed,
		// rather than taken from the field.
		userType=prefuserForSync.getString("type", null);
		Calendar cal = Calendar.getInstance();
		// The "yyyy-MM-dd HH:mm:ss" text is split at its single space, so parts[0] is the date and
		// parts[1] is the time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(cal.getTime());
		String[] parts = strDate.split(" ");
		String cdate = parts[0];
		String ctime = parts[1];


		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		// A non-zero result means the permission is not granted (granted is 0). The request is
		// asynchronous, so this row is written with whatever imei ("" at first) and deviceinfo
		// (null at first) already hold.
		if (permissionCheck != 0) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
		} else {
			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
			// On API 29 and above, ANDROID_ID fills imei and deviceinfo is the model alone. Below
			// 29, deviceinfo is model@IMEI.
			if (myversion < 29) {
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				imei = tManager.getDeviceId();
				Log.d("device IMEI number -->", String.valueOf(imei));
				String devicename = android.os.Build.MODEL;
				deviceinfo = devicename + "@" + imei;
			} else {
				String devicename = android.os.Build.MODEL;
				imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				deviceinfo = devicename;
			}
		}

		// This is a second timestamp, taken after the device lookup, and is used only for
		// sqlite_modified_date.
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		ContentValues tblclockinclockoutstatus = new ContentValues();
		tblclockinclockoutstatus.put("userid", userid);
		tblclockinclockoutstatus.put("statusdate", cdate);
		tblclockinclockoutstatus.put("statustime", ctime);
		tblclockinclockoutstatus.put("status", status);
		tblclockinclockoutstatus.put("type", userType);
		tblclockinclockoutstatus.put("model",deviceinfo);
		String companyid=offlinedb.getmysqlid(companyname);
		// When getmysqlid finds no id for the company name and returns "", the row stores
		// companyid "0".
		if(companyid.equals("")){
			companyid="0";
		}
		tblclockinclockoutstatus.put("companyid", companyid);
		tblclockinclockoutstatus.put("imei", imei);
		tblclockinclockoutstatus.put("buildversion",buildversion);
		tblclockinclockoutstatus.put("sqlite_modified_date",currentDateTime);
		tblclockinclockoutstatus.put("flagUpdate",1);

		offlinedb.insertintotable("tbl_loginlogoutlog",tblclockinclockoutstatus);
	}




}
