/*
 * Collects sign-up details in a form, checks them locally, and posts them to a remote signup
 * script from a background task. When the email field loses focus, a background check asks the
 * server, or the local database when offline, whether the email is taken, and a status of "0"
 * reveals the business-name row prefilled with the email. Ticking the location checkbox reads a
 * GPS fix into latt and longi and starts a reverse-geocoding task that fills the address views,
 * which registration then sends with the coordinates. The date of birth arrives only through a
 * date picker opened from the image, and on resume the action bar shows a company logo stored in
 * the local database.
 */
package garrifen.com.android.todo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SignUp extends Activity {
   EditText username,password,firstname,lastname,phoneno,businessname,edtIdNumber;
   String strusername,strpassword,strfirstname,strlastname;
   LinearLayout layoutbusiness;
   ConnectionDetector cd;
   TodoDBClass tododb;
   EditText ver_password,txtdate;
   Button  register;
   GPSTracker gpstracker;
   /**
    * String forms of latt and longi, set in the register click handler just before the
    * registration task starts; the task reads them from here.
    */
   String lat,lon;
   Location lastLocation;
   ImageView imageView1;
   /**
    * Filled only when the checkbox is ticked and a fix exists, so they stay 0.0 until then;
    * unticking clears the address views but leaves these values.
    */
   double latt,longi;
   TextView txt_StreetNo,txt_Location ,txt_Area,txt_Town,txtmsg;
   EditText txt_Province;
   Geocoder geocoder;
   CheckBox chkusecurrentlocation;
   /**
    * One-based current month, only logged; cmonth keeps the zero-based Calendar value.
    */
   int month;
 
	/**
	 * Starting date of the date picker, captured once in onCreate, so the picker opens on the day
	 * the screen was created.
	 */
	int cyear;
	int cmonth;
	int cday;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_two);
		username=findViewById(R.id.username);
		password=findViewById(R.id.password);
		ver_password=findViewById(R.id.ver_password);
		firstname=findViewById(R.id.firstname);
		lastname=findViewById(R.id.lastname);
		imageView1=findViewById(R.id.imageView1);
		register=findViewById(R.id.register);
		txtdate=findViewById(R.id.edittextdob);
		phoneno=findViewById(R.id.phoneno);
		businessname=findViewById(R.id.businessname);
		layoutbusiness=findViewById(R.id.layoutbusiness);
		// Stays hidden until ChckNumber reaches the branch that shows it.
		layoutbusiness.setVisibility(View.GONE);
		chkusecurrentlocation=findViewById(R.id.chkusecurrentlocation);
		// Starts unchecked, so the register checks force a tick, and the tick is what fetches the
		// location.
		chkusecurrentlocation.setChecked(false);
		txt_Town=findViewById(R.id.txttown);
		txt_Area=findViewById(R.id.txtarea);
		txt_Province=findViewById(R.id.txtprovince);
		txt_StreetNo=findViewById(R.id.txtstreetno);
		txt_Location=findViewById(R.id.txtlocation);
		edtIdNumber=findViewById(R.id.edtIdNumber);
		geocoder= new Geocoder(this, Locale.getDefault());
		gpstracker = new GPSTracker(this);
		LinearLayout layout = findViewById(R.id.lindob);
		 final Calendar c = Calendar.getInstance();
	       cyear = c.get(Calendar.YEAR);
	       month = c.get(Calendar.MONTH) + 1;
	       Log.e("month", "" + month);
	       cmonth = c.get(Calendar.MONTH);
	       cday = c.get(Calendar.DAY_OF_MONTH);
	       tododb = new TodoDBClass(this);
		cd=new ConnectionDetector(this);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		          // The id is ignored by onCreateDialog, which always builds the date picker; the
		          // activity creates that dialog once and reuses it on later clicks.
		          showDialog(0);
			}
		});
		
		// TYPE_NULL keeps the soft keyboard from typing into the field, so text only comes from
		// the picker listener.
		txtdate.setInputType(InputType.TYPE_NULL);
		register.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Boolean checkBoxState = chkusecurrentlocation.isChecked();
				// Checks run top to bottom and only the first failure is reported; with an empty
				// last name and a bad email, only the last-name message appears.
				if (firstname.getText().toString().equals("")) {
					showdialog1("Clock Shaka", "Please enter First Name");
					firstname.requestFocus();
				} else if (lastname.getText().toString().equals("")) {
					 showdialog1("Clock Shaka", "Please enter Last Name");
					lastname.requestFocus();
				} else if (username.getText().toString().equals("")) {
					showdialog1("Clock Shaka","Please enter email");
					username.requestFocus();
				} else if (!validateEmail(username.getText().toString().toString())) {
					showdialog1("Clock Shaka", "Please enter valid Email");
					username.requestFocus();
				} else if (phoneno.getText().toString().equals("")) {
					showdialog1("Clock Shaka", "Please enter phone no");
					phoneno.requestFocus();
				} else if (!validatephone(phoneno.getText().toString().trim())) {
					showdialog1("Clock Shaka", "Please enter valid phone number");
					phoneno.requestFocus();
				}
				else if (txtdate.getText().toString().equals("")) {
					// No focus request here, because the field takes no typing; the user must open
					// the picker from the image.
					showdialog1("Clock Shaka", "Please enter date of birth");
				} else if (password.getText().toString().equals("")) {
					 showdialog1("Clock Shaka", "Please enter Password");
					password.requestFocus();
				}else if (ver_password.getText().toString().equals("")) {
					showdialog1("Clock Shaka", "Please enter Password again");
					ver_password.requestFocus();
				} else if (!ver_password.getText().toString().equals("")
						&& !ver_password.getText().toString().equals(
								password.getText().toString())){
					showdialog1("Clock Shaka", "Please Re-Enter Password");
					ver_password.requestFocus();
				}  else if(checkBoxState==false){
					 // The tick is required because it is what fills latt, longi and the address
					 // views.
					 Toast.makeText(getApplicationContext(), "Select current Location", Toast.LENGTH_SHORT).show();
				}
				else if (edtIdNumber.getText().toString().equals("")) {
					showdialog1("Clock Shaka", "Please enter Id Number");
					edtIdNumber.requestFocus();
				} else {
					// These four values are copied into fields because the registration task reads
					// them from the activity; it reads the remaining values from the views itself.
					strusername=username.getText().toString();
					strpassword=password.getText().toString();
					strfirstname=firstname.getText().toString();
					strlastname=lastname.getText().toString();
					// With no fix taken, latt is 0.0 and lat becomes "0.0".
					lat=String.valueOf(latt);
					lon=String.valueOf(longi);
					String streetno=txt_StreetNo.getText().toString().trim();
					String loc=txt_Location.getText().toString().trim();
					String town=txt_Town.getText().toString().trim();
					String area=txt_Area.getText().toString().trim();
					String province=txt_Province.getText().toString().trim();
					String IdNumber=edtIdNumber.getText().toString().trim();
					registration task=new registration();
					// THREAD_POOL_EXECUTOR lets this run alongside other tasks, such as the email
					// check, instead of queuing behind them on the serial executor.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
				
		});
		// Any loss of focus starts the availability check, even when the field is empty.
		username.setOnFocusChangeListener(new  View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(!hasFocus){
					ChckNumber task=new ChckNumber();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		firstname.requestFocus();
	}
	
	/**
	 * Ticking builds a fresh tracker and reads a fix; with a fix it stores the coordinates, shows
	 * them as text in txt_Location and starts GetAddress, otherwise a toast reports no fix.
	 * Unticking clears every address view.
	 */
	@SuppressWarnings("deprecation")
	public void onCheckboxClicked(View view) {
	    boolean checked = ((CheckBox) view).isChecked();
        switch(view.getId()) {
            case R.id.chkusecurrentlocation:
                if (checked) {
                	// Replaces the tracker made in onCreate; GetAddress reads gpstracker, so it
                	// queries this one.
                	gpstracker = new GPSTracker(SignUp.this);
                	lastLocation = gpstracker.getLocation();
                	
        			if (lastLocation != null) {
        				StringBuffer sb = new StringBuffer(256);

        				latt=lastLocation.getLatitude();
        				longi=lastLocation.getLongitude();
        				sb.append("Latitude: ");
        				sb.append(lastLocation.getLatitude());
        				sb.append("  Longitude: ");
        				sb.append(lastLocation.getLongitude());
        				txt_Location.setText(sb.toString());
    					// GetAddress asks the tracker for a location again rather than using
    					// lastLocation.
    					GetAddress task=new GetAddress();
    					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        			}
        			else{
        				Toast.makeText(this, "Latitude and Longitude not found", Toast.LENGTH_SHORT).show();
        			}
	                
                	}
                else{
                	txt_StreetNo.setText("");
            		txt_Location.setText("");
            		txt_Area.setText("");
            		txt_Town.setText("");
            		txt_Province.setText("");

                }
            break;
        }
	}
	
	/**
	 * The home icon acts as back; the superclass result is returned in every case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so a logo saved while the screen was paused appears on return.
		setIcon();
		super.onResume();
	}
	 /**
	  * Reads the company name saved under "appcompany", selects its logo from the local table,
	  * decodes the Base64 text into a bitmap for the action bar icon and uses the name as the
	  * title. With no matching row the title is cleared and the left icon set; an empty or "N/A"
	  * logo leaves the icon unchanged.
	  */
	 private void setIcon() {
			String icon="";
			SharedPreferences prefapplogocompany = getApplicationContext()
					.getSharedPreferences("appcompany", MODE_PRIVATE);
			prefapplogocompany.edit();
			String iconname = prefapplogocompany.getString("appComapnyName",
					null);
			// escape quotes so the name can be used inside the SQL literal
			String safeIconName = iconname == null ? null : iconname.replace("'", "''");
			// With no saved name, safeIconName is null and string concatenation puts the text null
			// into the literal.
			Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeIconName + "'");
			if(cr!=null){
				if(cr.getCount()>0){
					cr.moveToFirst();
					// Only column 0, the logo, is read; cmpname is selected but unused.
					if(cr.getString(0)!=null){
						icon=cr.getString(0); 
					}
				}
				else{
					getActionBar().setTitle("");
					getActionBar().setIcon(R.drawable.left);
				}
				cr.close();
			}
			if(icon!=null)
			{
				
				if(!icon.equals("")&&!icon.equals("N/A")){
					byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					Drawable d = new BitmapDrawable(getResources(), bitmap);
					getActionBar().setIcon(d);
					if(iconname!=null&&!iconname.equals("")){
						getActionBar().setTitle(iconname);
					}
				}
			}
			
		}
	/**
	 * The OK handler is empty; the dialog still closes because alert buttons dismiss it.
	 */
	public void showdialog(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignUp.this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {	
				}
			});
		alertDialog.show();
	}
	public boolean validateEmail(String email) {

		String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	/**
	 * The result equals whether the pattern matches, since a match already implies a length of 9
	 * to 14. An optional plus then 9 to 13 digits: "+27821234567" passes, while text with spaces
	 * fails.
	 */
	public boolean validatephone(String phone) {
		String regexStr = "^[+]?[0-9]{9,13}$";
		
		return Pattern.matches(regexStr, phone) && (((phone.length() >= 9)  || (phone.length() <= 13)) || phone.matches(regexStr));
	}
	/**
	 * Used for every validation message; OK cancels the dialog.
	 */
	public void showdialog1(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignUp.this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	/**
	 * monthOfYear is zero-based like Calendar.MONTH, so comparisons need no shift. Picking day 12,
	 * monthOfYear 0, year Y, when that is earlier than today, writes "12/1/Y"; today or any later
	 * date shows one dialog and leaves the field unchanged.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
	       public void onDateSet(DatePicker view, int year, int monthOfYear,
	                             int dayOfMonth) {
	            // only dates before today are accepted
	            boolean ismax=false;
	            // The one-based month is only for the displayed text.
	            int m = (monthOfYear+1);
	            Calendar cc = Calendar.getInstance();
	            if(cc.get(Calendar.YEAR) < year){
	           	 if(ismax == false){
	           	 showdialog1("CloudShaka","Date should be smaller than todays date");}
	           	 ismax=true; }
	            else if(cc.get(Calendar.YEAR) == year){
	           	 if(cc.get(Calendar.MONTH) < monthOfYear){
	           		 if(ismax == false){
	           		 showdialog1("CloudShaka","Date should be smaller than todays date");}
	           		 ismax=true;
	           	 }else if (cc.get(Calendar.MONTH) == monthOfYear){
	           		 if(cc.get(Calendar.DAY_OF_MONTH) <= dayOfMonth){
	           			 if(ismax == false){
	           			 showdialog1("CloudShaka","Date should be smaller than todays date");}
	           			 ismax=true;
	           		 }
	           	 } 
	            }
	            if (!ismax) {
	           	 // Day/month/year with no zero padding; this exact text is sent as dateofbirth.
	           	 txtdate.setText(dayOfMonth +"/"+m+"/"+ year);
		            }
	       }
	   };
	  
	
	/**
	 * Builds the picker for any id, starting at the date captured in onCreate.
	 */
	@Deprecated
	protected Dialog onCreateDialog(int id) { 
		return new DatePickerDialog(this, datePickerListener, cyear, cmonth, cday);
	}
	class ChckNumber extends AsyncTask<Void, Void, JSONObject> {
		String message;
		ProgressDialog pDialog;
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// pDialog is always set here because onPreExecute runs on the UI thread before the
			// background work.
			if (pDialog.isShowing())
				pDialog.dismiss();
				// A status of "0" means the email is free. Any other status clears a non-empty
				// email field and returns focus to it. Without a status the check could not be made.
				if (message == null) {
					showdialog1("Clock Shaka", "Please turn on wifi/data connection");
				} else if (!message.equals("0")
						&& !username.getText().toString().equals("")) {
					Toast.makeText(SignUp.this, "Email id already exists",
							Toast.LENGTH_LONG).show();
					username.requestFocus();
					username.setText("");
				} else {
					// This branch also runs when the email field is empty, whatever the status, so
					// an empty email still reveals the business row.
					layoutbusiness.setVisibility(View.VISIBLE);
					businessname.setText(username.getText().toString());					
				}
		}
		@Override
		protected JSONObject doInBackground(Void... params) {
			String num = username.getText().toString();
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("Number", num));
			// The script name is appended to the postreceiverurl resource with no separator added.
			String postReceiverUrl = getText(R.string.postreceiverurl) + "check_number.php";
			JSONObject json1 = null;
			try {
				if (cd.isConnectingToInternet()) {
					json1 = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
					// getString throws when the response is null or has no "status", which leaves
					// message null for onPostExecute.
					message = json1.getString("status");
				}
				else{
	   				json1 = tododb.checkEmail(num);
	   				message = json1.getString("status");
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json1;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SignUp.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
	}
	/**
	 * Posts fifteen form fields to the signup script; the response's "data" value decides the
	 * outcome: "dup", "success", or anything else as failure. A null message means no response was
	 * parsed.
	 */
	class registration extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			if(message==null)
			{
				showdialog1("Clock Shaka", "Please turn on wifi/data connection");
			}
			else if(message.equals("dup"))
			{
				showdialog1("Clock Shaka", "User name already exist");
			}
			else if(message.equals("success")){
				Toast.makeText(SignUp.this, "Registered successfully", Toast.LENGTH_LONG).show(); 
				// The activity closes only on success, returning to the previous screen.
				finish();
			}
			else{
				Toast.makeText(SignUp.this, "Registered failed unexpectedly", Toast.LENGTH_LONG).show(); 
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SignUp.this);
			pDialog.setMessage("Creating user...");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			String postReceiverUrl =getText(R.string.postreceiverurl) + "garrifen_signup_service.php";
			String phone=phoneno.getText().toString();
			String business=businessname.getText().toString();
			String dateofbirth=txtdate.getText().toString();
			String streetno=txt_StreetNo.getText().toString();
			String loc=txt_Location.getText().toString(); 
			String area=txt_Area.getText().toString();
			String town=txt_Town.getText().toString(); 
			String province=txt_Province.getText().toString(); 
			String IdNumber=edtIdNumber.getText().toString();
			
			// The 2 is only an initial capacity; the list grows to hold all fifteen pairs.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", strusername));
			nameValuePairs.add(new BasicNameValuePair("password", strpassword));
			nameValuePairs.add(new BasicNameValuePair("firstname", strfirstname));
			nameValuePairs.add(new BasicNameValuePair("lastname", strlastname));
			nameValuePairs.add(new BasicNameValuePair("phone", phone));
			nameValuePairs.add(new BasicNameValuePair("dateofbirth",dateofbirth));
			// Sends whatever the business field holds, which ChckNumber fills with the email.
			nameValuePairs.add(new BasicNameValuePair("orgsname", business));
			nameValuePairs.add(new BasicNameValuePair("lat", lat));
			nameValuePairs.add(new BasicNameValuePair("lng", lon));
			nameValuePairs.add(new BasicNameValuePair("street", streetno));
			nameValuePairs.add(new BasicNameValuePair("location", loc));
			nameValuePairs.add(new BasicNameValuePair("town", town));
			nameValuePairs.add(new BasicNameValuePair("area", area));
			nameValuePairs.add(new BasicNameValuePair("province", province));
			nameValuePairs.add(new BasicNameValuePair("id_number", IdNumber));
			try {
				JSONObject json = null;
				// When offline, json stays null, getString below throws, message stays null, and
				// onPostExecute shows the connection dialog.
				if (cd.isConnectingToInternet()) {
					
					json = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs);
				}
				else{
					Toast.makeText(SignUp.this, "Please turn on wifi/data connection", Toast.LENGTH_SHORT).show();
				}
				message = json.getString("data");
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			// The return value is unused; onPostExecute reads message instead.
			return null;
		}

	}
	/**
	 * Reverse-geocodes the tracker's current location to at most one Address, storing its admin
	 * area, premises, locality and first address line in fields that onPostExecute copies into the
	 * views. The returned string is a status: empty on success, otherwise a message.
	 */
	class GetAddress extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;
		String city=null,streetname=null,locality=null,addressline=null;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
				if (txtmsg != null) {
					// A non-empty result is one of the messages from doInBackground; an empty
					// result means an address was found and no status text is shown.
					if (result == null) {
						txtmsg.setText("No address found");
					} else if (!result.equals("")) {
						txtmsg.setText("Address could not be created from GPS coordinates");
					}
				}
				txt_StreetNo.setText(result);
				txt_StreetNo.setText(streetname);
				// Area gets the full first address line, Town the locality, and Province the admin
				// area held in city.
				txt_Area.setText(addressline);
				txt_Town.setText(locality);
				txt_Province.setText(city);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			String errorMessage = "";
			String customeraddress=null;
			Location location = gpstracker.getLocation();
			List<Address> addresses = null;
			try {
				// Get a single address for the latitude / longitude
				addresses = geocoder.getFromLocation(
						location.getLatitude(),
						location.getLongitude(),
						1);

			} catch (IOException ioException) {
				// Catch network or other I/O problems
				customeraddress = "Service not available";
				Log.e("Parsing lat long", errorMessage, ioException);
			} catch (IllegalArgumentException illegalArgumentException) {
				// Catch invalid latitude or longitude values
				customeraddress = "Invalid latitude or longitude used";
				Log.e("Parsing lat long", errorMessage + ". "
						+ "Latitude = " + location.getLatitude()
						+ ", Longitude = " + location.getLongitude(),
						illegalArgumentException);
			}
			

			// Handle case where no address was found
			if (addresses == null || addresses.size() == 0) {
				// errorMessage stays empty throughout, so any null or empty address list,
				// including after a caught exception, ends with "Address not found".
				if (errorMessage.isEmpty()) {
					customeraddress = "Address not found";
					Log.e("Parsing lat long", errorMessage);
				}
			} else {
				// The empty string marks success for onPostExecute.
				customeraddress = "";
				// Address found using the Geocoder.
				Address address = addresses.get(0);
				
				// city holds the admin area, such as a province or state, which onPostExecute puts
				// in txt_Province.
				city=address.getAdminArea();
				streetname=address.getPremises();
				locality=  address.getLocality();
				addressline= address.getAddressLine(0);

			}
			return customeraddress;
		}

	}
}
