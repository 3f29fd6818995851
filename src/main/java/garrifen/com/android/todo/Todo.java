package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobIdCards;
import garrifen.com.android.jobcard.JobRoleCardList;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Todo extends Activity{
	Button btnmanualclock;
	Button btnavailablepublic;
	Button btnavailablecompany;
	Button btnjobcards;
	Button btnfindavilable;
	Button btnshowrequest;
	Button btnnewuserregistration;
	Button btnavailableme;
	Button btnavailablebiz;
	Button btnavailableprivate;
	Button btnunavailable;
	Button btninviteuser;
	Button btnbizprofile;
	Button btninviteusercloud;
	Button btmanageorg;
	Button btmyprofile;
	Button btnjobidcard;
	Button btnjobrolecard;
	Button btnenrolluser;
	String userpass;
	ConnectionDetector cd;
	TodoDBClass tododb;
	GPSTracker gps;
	MethodsTocallBack md;
	/**
	 * The "usercompany" preferences file holds the keys currentcompany, currentcompanyname and
	 * isComapnyAssigned, which setCompany and the menu callbacks reread.
	 */
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String currentcompany;
	String currentcompanyname;
	String companies;
	private Menu mainMenu;
	/**
	 * Request code passed to startActivityForResult for SelectCompany and matched in
	 * onActivityResult.
	 */
	public final int SELECT_COMPANY_RESULT_CODE=20;
	/**
	 * When this is true and no currentcompany is stored, setCompany forces the user to pick a
	 * company.
	 */
	boolean isComapnyAssigned;
	private boolean calledFromButtonClick;
	/**
	 * The "uerid" preferences file holds the keys userid and type. The task classes open the same
	 * file name, so the name has to match everywhere it is used.
	 */
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String idnumber;
	String userType;
	/**
	 * Sent as the Status parameter with each clocking: the device model alone, or the model plus
	 * "@" and the IMEI below API 29.
	 */
	String deviceinfo;
	/**
	 * Binds the buttons, applies the action bar defaults that setIcon falls back to, loads company
	 * and user state, and attaches the click handlers.
	 */
	@SuppressLint({ "NewApi", "MissingPermission" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todo);
		btnmanualclock=findViewById(R.id.button1);
		btnavailablepublic=findViewById(R.id.button2);
		btnavailablecompany=findViewById(R.id.button3);
		btnjobcards=findViewById(R.id.btn_XMLRefreash);
		btnfindavilable=findViewById(R.id.button5);
		btnshowrequest=findViewById(R.id.button6);
		btnnewuserregistration=findViewById(R.id.btnnewuserRegistration);
		btnavailableme = findViewById(R.id.btnavailableme);
		btnavailablebiz = findViewById(R.id.btnavailablebiz);
		btnavailableprivate = findViewById(R.id.btnavailableprivate);
		btnunavailable = findViewById(R.id.btnunavailableall);
		btninviteuser = findViewById(R.id.btninviteuser);	
		btnbizprofile = findViewById(R.id.btnbizprofile);	
		btninviteusercloud = findViewById(R.id.btninvitcloud);
		btmanageorg = findViewById(R.id.btnmanageorg);
		btmyprofile = findViewById(R.id.btnmyprofile);
		btnjobidcard =findViewById(R.id.btnjobidcard);
		btnjobrolecard =findViewById(R.id.btnjobrolecard);
		// These defaults (an empty title and the left drawable) are the same ones setIcon restores
		// when no company logo is found.
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		calledFromButtonClick = false;
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);

		// These four buttons start hidden, and nothing in this class makes them visible again.
		btnavailableprivate.setVisibility(View.GONE);
		btnavailablecompany.setVisibility(View.GONE);
		btnshowrequest.setVisibility(View.GONE);
		btnavailablepublic.setVisibility(View.GONE);
		// Like every gated button below, an empty userpass routes to Mainlogin with an "activity"
		// extra naming the destination, here "jobrolecard". Otherwise the role card list opens
		// directly.
		btnjobrolecard.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					calledFromButtonClick = true;
					Intent it = new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity","jobrolecard");
					startActivity(it);
				}else{
					
					Intent it = new Intent(Todo.this,JobRoleCardList.class);
					startActivity(it);
					
				}
			}
		});
		// A signed-in user reaches Jobcard with the extra "activity" set to "manual".
		btnjobcards.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					calledFromButtonClick = true;
					Intent it = new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity","jobcard");
					startActivity(it);
				}
				else{
					Intent it = new Intent(Todo.this,Jobcard.class);
					it.putExtra("activity", "manual");
					startActivity(it);
				}
			}
		});
		// The helpers are created here, before any click can use them. The tasks read the GPS
		// coordinates only when they run, not at this point.
		gps=new GPSTracker(this);
		tododb=new TodoDBClass(this);
		cd=new ConnectionDetector(this);
		// Build.VERSION.SDK is the API level as a string, so it is parsed before being compared
		// with 29.
		if(Integer.valueOf(Build.VERSION.SDK) < 29){
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI_Number=null;
			// If getDeviceId throws SecurityException, IMEI_Number stays null. String
			// concatenation then writes it as the text null, so deviceinfo becomes the model
			// followed by "@null".
			try{
				IMEI_Number=telephonyManager.getDeviceId();
			}
			catch(SecurityException e){
			}
			Log.d("device IMEI number -->",String.valueOf(IMEI_Number));
			String model=android.os.Build.MODEL;
			deviceinfo=model+"@"+IMEI_Number;
		}
		else{
			String model=android.os.Build.MODEL;
			Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			deviceinfo=model;
		}
		// The registration button is shown only while no password is stored. onResume repeats this
		// check, so returning from SignUp or Mainlogin updates the button.
		userpass=tododb.getUserPassword();
		if(!(userpass.equals(""))){
			btnnewuserregistration.setVisibility(View.GONE);
		}
		else{
			btnnewuserregistration.setVisibility(View.VISIBLE);
		}
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		btnnewuserregistration.setOnClickListener(new  OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(Todo.this,SignUp.class);
				startActivity(it);
			}
		});
		// A signed-in user clocks in straight away: Sendclocking is started with "IN", which is
		// sent as clockstatus.
		btnmanualclock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "manual");
					startActivity(it);
				}
				else{
					new Sendclocking("IN").execute();
				}

			}
		});
		// The no-argument PublicAvailable keeps its default availableFor of "Public".
		btnavailablepublic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "public");
					startActivity(it);
				}
				else{
					new PublicAvailable().execute();
				}

			}
		});

		// The string given to PublicAvailable becomes the availablestatus parameter and also
		// chooses the success toast, here "You are now available."
		btnavailableme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity","Me");
					startActivity(it);
				}
				else{
					new PublicAvailable("Me").execute();
				}
			}
		});

		// "Business" is sent as the availability and produces the business-specific success toast.
		btnavailablebiz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity","Business");
					startActivity(it);
				}
				else{
					new PublicAvailable("Business").execute();
				}
			}
		});

		btnavailableprivate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity","Private");
					startActivity(it);
				}
				else{
					new PublicAvailable("Private").execute();
				}
			}
		});

		// Marks the user unavailable through Resetavilable.
		btnunavailable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity","unavailable");
					startActivity(it);
				}
				else{
					new Resetavilable().execute();
				}
			}
		});
		btnavailablecompany.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "company");
					startActivity(it);
				}
				else{
					Intent obj=new Intent(Todo.this,avaliblecmp.class);
					startActivity(obj);
				}
			}
		});
		// FindAvailable always receives status "company" from this button.
		btnfindavilable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "find");
					startActivity(it);
				}
				else{
					Intent it=new Intent(Todo.this,FindAvailable.class);
					it.putExtra("status", "company");
					startActivity(it);
				}
			}
		});

		btnshowrequest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "show");
					startActivity(it);
				}
				else{
					Intent it=new Intent(Todo.this,ShowRequest.class);
					startActivity(it);
				}
			}
		});
		// This button and the cloud invite button open the same InvitebyEmail screen and differ
		// only in the sendtype extra, "org" here and "cloud" below.
		btninviteuser.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "inviteorg");
					startActivity(it);
				}
				else{
					Intent iii = new Intent(Todo.this,InvitebyEmail.class);
					iii.putExtra("sendtype", "org");
					startActivity(iii);
				}
			}
		});
		btnbizprofile.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "biz");
					startActivity(it);
				}
				else{
					Intent it=new Intent(Todo.this,bizprofile.class);
					it.putExtra("status", "bizprofile");
					startActivity(it);
				}
			}
		});
		btninviteusercloud.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "invitecloud");
					startActivity(it);
				}
				else{
					Intent newintent=new Intent(Todo.this,InvitebyEmail.class);
					newintent.putExtra("sendtype", "cloud");
					startActivity(newintent);
				}
			}
		});
		btmanageorg.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "org");
					startActivity(it);
				}
				else{
					startActivity(new Intent(Todo.this,manageorg.class));
				}
			}
		});
		// Besides the login check, the profile screen needs a live connection; without one a toast
		// is shown and nothing opens.
		btmyprofile.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if(userpass.equals("")){
					calledFromButtonClick = true;
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "myprofile");
					
					startActivity(it);
				}
				else{
					if(cd.isConnectingToInternet() == true){
						Intent it=new Intent(Todo.this,manageuserprofile.class);
						it.putExtra("activity", "login");
						startActivity(it);
					}
					else{
						Toast.makeText(Todo.this, "No internet connection", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Unlike the other buttons, this one sends "login" rather than a feature name as the
		// Mainlogin extra.
		btnjobidcard.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(userpass.equals("")){
					Intent it=new Intent(Todo.this,Mainlogin.class);
					it.putExtra("activity", "login");
					startActivity(it);
				}
				else{
					
					Intent it=new Intent(Todo.this,JobIdCards.class);
					startActivity(it);
				}
			}
		});
	}
	/**
	 * Draws the company logo and name in the action bar. The company name comes from the
	 * "appcompany" preferences and the logo from the local tblcompanylogoname table. Any miss
	 * falls back to an empty title and the left drawable.
	 */
	private void setIcon() {
		String icon = "";
		String iconname = "";
		SharedPreferences prefapplogocompany;
		SharedPreferences.Editor editorapplogocompany;
		prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		editorapplogocompany = prefapplogocompany.edit();
		// A null name is concatenated as the text null, so the query then looks for a row whose
		// cmpname is 'null'.
		iconname = prefapplogocompany.getString("appComapnyName", null);
		// Single quotes are doubled so the name stays inside the SQL string literal
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+(iconname == null ? null : iconname.replace("'", "''"))+"'");
		// Only the first matching row's logo column is used, and a null logo leaves icon as the
		// empty string. With no matching row the defaults are applied here, and again below
		// because icon stays empty.
		if(cr != null){
			if(cr.getCount() > 0){
				cr.moveToFirst();
				if(!(cr.getString(0) == null)){
					icon = cr.getString(0);
				}
			}
			else{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		if(!(icon == null)){
			// Empty text or "N/A" means there is no logo. Otherwise the text is Base64, decoded to
			// bytes, then to a Bitmap, then wrapped as a Drawable for the action bar. The company
			// name replaces the title only in this branch.
			if(!(icon.equals("")) && !(icon.equals("N/A"))){
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(),bitmap);
				getActionBar().setIcon(d);
				if(!(iconname == null) && !(iconname.equals(""))){
					getActionBar().setTitle(iconname);
				}
			}
			else{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
		}
		else{
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}
	/**
	 * Runs on first start and on every return to this screen, so sign-in, user type and company
	 * changes made elsewhere show up here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userpass=tododb.getUserPassword();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		if(!(userpass.equals(""))){
			btnnewuserregistration.setVisibility(View.GONE);
		}
		else{
			btnnewuserregistration.setVisibility(View.VISIBLE);
		}
		// A null type leaves the profile button as the layout set it. "Admin" hides it, and any
		// other type shows it.
		if(userType != null){
			if(!userType.equals("Admin")){
				btmyprofile.setVisibility(View.VISIBLE);
			}
			else{
				btmyprofile.setVisibility(View.GONE);
			}
		}
		// Called last, so the menu is rebuilt from the values just reread.
		setCompany();
	}
	/**
	 * Rereads the company keys into the fields that the menu callbacks and onActivityResult use.
	 */
	private void setCompany() {
		currentcompany=compniespreferences.getString("currentcompany", null);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);

		// Example: isComapnyAssigned true with no currentcompany stored opens SelectCompany for a
		// result. False, or any company already stored, skips the picker.
		if(currentcompany == null && isComapnyAssigned == true){
			Intent ii=new Intent(Todo.this,SelectCompany.class);
			startActivityForResult(ii, SELECT_COMPANY_RESULT_CODE);
		}
		// Asks the framework to rebuild the options menu, so the company item and setIcon reflect
		// the reread values.
		invalidateOptionsMenu();
	}
	/**
	 * Works through mainMenu, which onCreateOptionsMenu stores. Visibility depends on the
	 * currentcompany field as last read by setCompany, while the title is reread from preferences
	 * here.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item1;
		item1=mainMenu.findItem(R.id.select_company);
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		if(currentcompany==null)
			item1.setVisible(false);
		else
			item1.setTitle(currentcompanyname);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_selectcompany, menu);
		// Kept so that onPrepareOptionsMenu and onActivityResult can reach the company item
		// outside this callback.
		mainMenu=menu;
		MenuItem item1;
		currentcompanyname=compniespreferences.getString("currentcompanyname", null);
		item1=mainMenu.findItem(R.id.select_company);
		// With no company the item is hidden. Otherwise it shows the stored company name.
		if(currentcompany==null)
			item1.setVisible(false);
		else
			item1.setTitle(currentcompanyname);

		// The logo is redrawn each time the menu is built, which includes every
		// invalidateOptionsMenu call.
		setIcon();
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		int id = item.getItemId();
		switch (id) {
		// The action bar icon acts as the home button, and tapping it closes this screen.
		case android.R.id.home:
			finish();
			break;
		// Lets the user switch company at any time. The same request code funnels the result into
		// onActivityResult.
		case R.id.select_company:
			startActivityForResult(new Intent(Todo.this,SelectCompany.class), SELECT_COMPANY_RESULT_CODE);
			break;

		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}
	/**
	 * onResume runs after this callback and calls setCompany, which rereads both company keys from
	 * preferences.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// resultCode is not checked, so a cancelled pick runs the same steps as a completed one.
		case SELECT_COMPANY_RESULT_CODE:
		{
			MenuItem item1;
			if(mainMenu != null){
				item1=mainMenu.findItem(R.id.select_company);
				// currentcompanyname still holds the value read before SelectCompany ran.
				// invalidateOptionsMenu then rereads preferences and retitles the item.
				item1.setTitle(currentcompanyname);
			}
			invalidateOptionsMenu();
			String typeofuserlogin = prefuser.getString("type", null);
			idnumber = prefuser.getString("userid", null);
			userType = prefuser.getString("type", null);
			// A user whose stored type is exactly "Manager" is handed to ManagerMain. finish
			// removes this screen from the back stack.
			if(typeofuserlogin!=null  && typeofuserlogin.equals("Manager")){
				Intent it = new Intent(Todo.this,ManagerMain.class);
				startActivity(it);
				finish();
			}
		}
		}
	}

	/**
	 * Shows a single-button message dialog; PublicAvailable uses it when neither the server nor
	 * the local store took the record.
	 */
	public void showdialogokmessage(String title,String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title); 
		aa.setMessage(message); 
		aa.setPositiveButton("Ok",new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			} 
		});
		aa.show();
	}
	/**
	 * Records one clocking with a location and timestamp, trying the server first and the local
	 * store second. inout is sent as clockstatus, and the manual clock button passes "IN".
	 */
	class Sendclocking extends AsyncTask<Void, Void, String>{
		String message;
		ProgressDialog pDialog;
		String userTypeInSync = "";
		String inout="";
		Sendclocking(String inout){
			this.inout=inout;
		}
		/**
		 * The result argument is always null; the outcome is carried in the message field set by
		 * doInBackground.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			// message stays null when neither the server nor the local store took the clocking,
			// and that is reported as a connection problem.
			if(message==null)
			{
				Toast.makeText(Todo.this,"No internet connection Please try again", Toast.LENGTH_LONG).show();
			}
			else
			{
				// The comparison is case-sensitive: only exactly "Success" counts as success, and
				// any other text shows the error toast.
				if(message.equals("Success"))
					Toast.makeText(Todo.this,"clocking Successfully..", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(Todo.this,"clocking Error",Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * The user type is read on the UI thread here so that doInBackground only has to map it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Todo.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();
			SharedPreferences prefuserForSync;
			SharedPreferences.Editor editorSync;
			prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editorSync = prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);

		}
		@Override
		protected String doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(R.string.postreceiverurl) + "user_att_service.php";
			Calendar c = Calendar.getInstance();
			// The formatted text splits at its single space into a yyyy-MM-dd date part and an
			// HH:mm:ss time part.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			String usertypecode = "";
			// Maps the type name to the code string sent as type. For example, "Private Manager"
			// gives "53" and any unlisted non-null name gives "1". A null type leaves the code
			// empty.
			if(userTypeInSync != null)
			{
				if(userTypeInSync.equals("Private Admin")){
					usertypecode = "54";
				}
				else if(userTypeInSync.equals("Private Manager")){
					usertypecode = "53";
				}
				else if(userTypeInSync.equals("Private User")){
					usertypecode = "51";
				}
				else if(userTypeInSync.equals("Admin")){
					usertypecode = "4";
				}
				else if(userTypeInSync.equals("Manager")){
					usertypecode = "3";
				}
				else{
					usertypecode = "1";
				}
			}
			// Coordinates are taken from GPSTracker at send time and sent as decimal text.
			double lat = gps.getLatitude();	
			double log = gps.getLongitude();
			// The 2 is only an initial capacity; the list grows to hold all nine parameters.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("UserId", idnumber)); 
			nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("type", usertypecode));
			nameValuePairs.add(new BasicNameValuePair("Latitude", lat + ""));
			nameValuePairs.add(new BasicNameValuePair("Longiude", log + ""));
			nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime", ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus", inout));
			// The company is sent by its display name, not by its stored id.
			nameValuePairs.add(new BasicNameValuePair("company", currentcompanyname));
			try{
				// With a connection the record goes to user_att_service.php; without one it goes
				// straight to the local store.
				if(cd.isConnectingToInternet() == true)
				{
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				}
				else
				{
					json=tododb.addclocking(idnumber,lat+"",log+"", usertypecode,deviceinfo,currentcompanyname,inout);
				}
				// Any exception here, including a null reply or a missing "success" key, leaves
				// message null.
				message=json.getString("success");
			}
			catch(Exception e){
				Log.e("error", String.valueOf(e.getMessage()));
			}
			// A null message, whichever path produced it, triggers one more local save. If that
			// also fails, onPostExecute reports a connection problem.
			if(message==null)
			{
				try{
					json=tododb.addclocking(idnumber,lat+"",log+"", usertypecode,deviceinfo,currentcompanyname,inout);
					message=json.getString("success");
				}
				catch(Exception e){
					Log.e("error", String.valueOf(e.getMessage()));
				}
			}
			return null;
		}
	}
	/**
	 * Posts the user's availability with status "Company" and companyname "N/A", reading the
	 * "status" key of the reply.
	 */
	class CompanyAvailable extends AsyncTask<Void, Void, String>{
		String message;
		ProgressDialog pDialog;
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			// Compared with lowercase "success". Any other status text is shown as the toast
			// itself.
			if(message.equals("success")){
				Toast.makeText(Todo.this,"send successfully.", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(Todo.this,message, Toast.LENGTH_LONG).show();			
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Todo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			double log = gps.getLongitude();
			double lat =  gps.getLatitude();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat",lat+""));
			nameval.add(new BasicNameValuePair("log",log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus","Company"));
			nameval.add(new BasicNameValuePair("companyname","N/A"));
			nameval.add(new BasicNameValuePair("date",cdate));
			nameval.add(new BasicNameValuePair("time",ctime));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "available_add_service.php";
			JSONObject json;
			try 
			{
				if(cd.isConnectingToInternet() == true)
				{
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message =json.getString("status");
				}
				else
				{
					// Offline, the sixth argument to addavailable is empty here, while
					// PublicAvailable passes "A".
					json=tododb.addavailable(idnumber,""+lat,""+log,"Company","N/A","",cdate,ctime);
					message =json.getString("status");	
				}

			}
			catch (Exception e) 
			{
			}

			return null;
		}
	}
	/**
	 * Sets the user unavailable: online through reset_available.php, offline or on failure through
	 * a local update with status "Unavailable" and flag "I".
	 */
	class Resetavilable extends AsyncTask<Void, Void, String>
	{
		String message;
		ProgressDialog pDialog;
		String userTypeInSync = "";
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			// The toast shows the status text exactly as the server or local store returned it.
			Toast.makeText(Todo.this,message,Toast.LENGTH_LONG).show();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(Todo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			SharedPreferences prefuserForSync;
			SharedPreferences.Editor editorSync;
			prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editorSync = prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);
		}
		@Override
		protected String doInBackground(Void... params) {
			JSONObject json;
			String usertypecode = "";
			// Only three codes are produced here. For example, "Private Admin" falls into "1",
			// whereas Sendclocking maps it to "54".
			if(userTypeInSync != null)
			{
				if(userTypeInSync.equals("Admin")){
					usertypecode = "4";
				}
				else if(userTypeInSync.equals("Manager")){
					usertypecode = "3";
				}
				else{
					usertypecode = "1";
				}
			}
			// The server request carries only the user id and type code. Coordinates and time are
			// used only by the local update.
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("userid",idnumber));
			nameval.add(new BasicNameValuePair("UserType",usertypecode));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "reset_available.php";
			double log = gps.getLongitude();
			double lat =  gps.getLatitude();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			try
			{
				if(cd.isConnectingToInternet() == true)
				{
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message =json.getString("status");	
				}
				else
				{
					json=tododb.updateavailable(idnumber,""+lat,""+log,"Unavailable","N/A","I",cdate,ctime);
					message =json.getString("status");	
				}
			}
			catch (Exception e) 
			{
			} 
			// This local call sits outside the try block, so only the status read that follows it
			// is guarded.
			if(message == null)
			{
				json=tododb.updateavailable(idnumber,""+lat,""+log,"Unavailable","N/A","I",cdate,ctime);
				try {
					message =json.getString("status");
				} catch (Exception e) {
				}	
			}
			return message;
		}
	}

	/**
	 * Started when the user confirms the reset dialog from PublicAvailable. It changes existing
	 * availability through change_available.php instead of adding a new record, and offline it
	 * updates locally with flag "A".
	 */
	class ResetAvailableToAnotherFor extends AsyncTask<Void, Void, String>
	{
		String message;
		ProgressDialog pDialog;
		String availableFor="Public";
		String userTypeInSync = "";
		ResetAvailableToAnotherFor(){

		}
		ResetAvailableToAnotherFor(String availableFor){
			this.availableFor = availableFor;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			// "No_net" is a status value compared here, separate from ConnectionDetector's check.
			if(message.equals("No_net"))
			{
				Toast.makeText(Todo.this,"No internet connection",Toast.LENGTH_LONG).show();
			}
			else if(message.equals("success"))
			{
				// The success toast depends on availableFor. For example, "Private" gives "You
				// have set your availability to Private."
				if(availableFor.equals("Business")){
					Toast.makeText(Todo.this, "Your business is now available", Toast.LENGTH_LONG).show();
				}
				else if(availableFor.equals("Me")){
					Toast.makeText(Todo.this, "You are now available.", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(Todo.this, "You have set your availability to "+availableFor+".", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(Todo.this,"Process failed to set your availability.",Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(Todo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			SharedPreferences prefuserForSync;
			SharedPreferences.Editor editorSync;
			prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editorSync = prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);
		}
		@Override
		protected String doInBackground(Void... params) {
			JSONObject json;
			double log = gps.getLongitude();
			double lat =  gps.getLatitude();
			if(availableFor=="")
				availableFor="Public";
			String usertypecode = "";			
			if(userTypeInSync != null)
			{
				if(userTypeInSync.equals("Admin")){
					usertypecode = "4";
				}
				else if(userTypeInSync.equals("Manager")){
					usertypecode = "3";
				}
				else{
					usertypecode = "1";
				}
			}
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());
			String[] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat",lat+""));
			nameval.add(new BasicNameValuePair("log",log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus",availableFor));
			nameval.add(new BasicNameValuePair("companyname","N/A"));
			// Flag "A" is sent, matching the flag the offline updateavailable call passes.
			nameval.add(new BasicNameValuePair("flag","A"));
			nameval.add(new BasicNameValuePair("date",cdate));
			nameval.add(new BasicNameValuePair("time",ctime));
			nameval.add(new BasicNameValuePair("UserType",usertypecode));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "change_available.php";
			try 
			{
				if(cd.isConnectingToInternet() == true)
				{
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message =json.getString("status");	
				}
				else
				{
					// Offline, this updates the stored availability rather than adding a row as
					// PublicAvailable does.
					json=tododb.updateavailable(idnumber,""+lat,""+log,availableFor,"N/A","A",cdate,ctime);
					message =json.getString("status");	
				}
			}
			catch (Exception e) {
			}
			// A null status from either path gets one more local update attempt.
			if(message == null)
			{
				json=tododb.updateavailable(idnumber,""+lat,""+log,availableFor,"N/A","A",cdate,ctime);
				try {
					message =json.getString("status");
				} catch (Exception e) {
				}	
			}

			return null;
		}
	}
	/**
	 * Adds an availability record for availableFor through available_add_service.php, or locally
	 * when offline or when the reply can't be read. Its post-execute step can chain into
	 * ResetAvailableToAnotherFor.
	 */
	class PublicAvailable extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;
		String availableFor="Public";
		String userTypeInSync = "";
		PublicAvailable(){

		}

		PublicAvailable(String availableFor){
			this.availableFor = availableFor;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			// message is null only when both the server and the local attempts failed to produce a
			// status.
			if(message == null)
			{
				showdialogokmessage("Connection failed", "Data sent to server failed");
			}
			else if(message.equals("No_net"))
			{
				Toast.makeText(Todo.this,"No internet connection",Toast.LENGTH_LONG).show();
			}
			else if(message.equals("success"))
			{
				if(availableFor.equals("Business")){
					Toast.makeText(Todo.this, "Your business is now available", Toast.LENGTH_LONG).show();
				}
				else if(availableFor.equals("Me")){
					Toast.makeText(Todo.this, "You are now available.", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(Todo.this, "You have set your availability to "+availableFor+".", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// Any other status text is shown with a reset question. "yes" starts
				// ResetAvailableToAnotherFor with the same availableFor, and "No" just closes the
				// dialog.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Todo.this);

				alertDialogBuilder
				.setMessage(message +"\nyou want to reset")
				.setPositiveButton("yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						new ResetAvailableToAnotherFor(availableFor).execute();
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(Todo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			SharedPreferences prefuserForSync;
			SharedPreferences.Editor editorSync;
			prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			editorSync = prefuserForSync.edit();
			userTypeInSync = prefuserForSync.getString("type", null);
		}

		@Override
		protected String doInBackground(Void... params) {
			JSONObject json = null;
			double log = gps.getLongitude();
			double lat =  gps.getLatitude();
			if(availableFor=="")
				availableFor="Public";
			String usertypecode = "";			
			// Private types fall into code "1" here as well, the same as in Resetavilable.
			if(userTypeInSync != null)
			{
				if(userTypeInSync.equals("Admin")){
					usertypecode = "4";
				}
				else if(userTypeInSync.equals("Manager")){
					usertypecode = "3";
				}
				else{
					usertypecode = "1";
				}
			}
			// Unlike CompanyAvailable, the server request here carries no date or time. Only the
			// local path computes them.
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat",lat+""));
			nameval.add(new BasicNameValuePair("log",log+""));
			nameval.add(new BasicNameValuePair("idnumber",idnumber));
			nameval.add(new BasicNameValuePair("availablestatus",availableFor));
			nameval.add(new BasicNameValuePair("companyname","N/A"));
			nameval.add(new BasicNameValuePair("flag","A"));
			nameval.add(new BasicNameValuePair("UserType",usertypecode));
			String postReceiverUrl = getText(R.string.postreceiverurl) + "available_add_service.php";
			try 
			{
				if(cd.isConnectingToInternet() == true)
				{
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
					message =json.getString("status");	
				}
				else
				{
					// The timestamp is built only on the offline path, in the same date and time
					// parts as the other tasks.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					String[] aar = strDate.split(" ");
					String cdate = aar[0];
					String ctime = aar[1];
					json=tododb.addavailable(idnumber,""+lat,""+log,availableFor,"N/A","A",cdate,ctime);
					message =json.getString("status");	
				}

			}
			catch (Exception e) {
			}
			// The fallback repeats the timestamp and local insert, and only the status read is
			// inside a try.
			if(message == null)
			{
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strDate = sdf.format(c.getTime());
				String[] aar = strDate.split(" ");
				String cdate = aar[0];
				String ctime = aar[1];
				json=tododb.addavailable(idnumber,""+lat,""+log,availableFor,"N/A","A",cdate,ctime);
				try {
					message =json.getString("status");
				} catch (Exception e) {
				}	
			}

			return null;
		}
	}
}
