/*
 * Runs a form for adding a manager under the company passed in the "Company" intent extra.
 * onCreate connects the views and spinners and registers the listeners: names are checked as the
 * user types, the email is checked against the server when the field loses focus while online, and
 * the date picker rejects today and later dates. The save button runs a fixed sequence of checks
 * and shows only the first failure as a toast. When every check passes, it writes a user row to
 * the offline database, adds a role row when the type is "Manager", and returns the entered values
 * through setResult(1, ...). onResume sets the action bar icon and title from a stored company
 * logo.
 */
package garrifen.com.android.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.phonecontrycode.Country;
import garrifen.com.android.phonecontrycode.CountryAdapter;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddManager extends Activity
{

	/**
	 * Read once from the "Company" extra. It is shown read-only in editcompany, and AddAsync sends
	 * it directly instead of reading the field.
	 */
	String company;
	CountryAdapter phoneadapter;
	ArrayAdapter<CharSequence> adapter;
	ArrayAdapter<CharSequence> adapter1;
	EditText editfname;
	EditText editlname;
	EditText editemail;
	EditText editcompany;
	EditText editpassword;
	EditText editconfirmpassword;
	EditText editcontactno;
	EditText editaddress;
	EditText editdob;
	OfflineDBClass offlinedb;
	Spinner spinnercountrycode;
	Spinner spinnerstatus;
	Spinner spinnerusertype;
	TextView textfname;
	TextView textlname;
	TextView textemail;
	TextView textcompany;
	TextView textpassword;
	TextView textconfirmpassword;
	TextView textcontactno;
	TextView textaddress;
	TextView textdob;
	TextView textgender;
	TextView textusertype;
	Button btncancel;
	Button btndatepicker;
	Button btnupdatemanager;
	Button btndeletemanager;
	/**
	 * Set to today's date on each click of the date button and used only as the date the picker
	 * opens on.
	 */
	int mYear;
	int mMonth;
	int mDay;
	RadioButton radiomale;
	RadioButton radiofemale;
	RadioGroup rdgender;
	ConnectionDetector cd;
	TodoDBClass tododb;
	/**
	 * The save handler inserts only while this is empty, and no code in this class assigns it
	 * another value.
	 */
	String idnumber="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmanager);

		// The left drawable is the default icon, and setIcon in onResume may replace it with the
		// company logo and name.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		// If the extra is absent, editcompany shows empty text and saving stops at "Please enter
		// Company".
		company = getIntent().getStringExtra("Company");
		// Opened here and closed in onDestroy, so it stays usable for the whole life of the
		// activity.
		offlinedb = new OfflineDBClass(this);	
		cd=new ConnectionDetector(AddManager.this);
		tododb = new TodoDBClass(AddManager.this);
		editfname = findViewById(R.id.editfname);
		editlname = findViewById(R.id.editlname);
		editemail = findViewById(R.id.editemail);
		editpassword = findViewById(R.id.editpassword);
		editconfirmpassword = findViewById(R.id.editconfirmpassword);
		editcontactno = findViewById(R.id.editcontactno);
		editaddress = findViewById(R.id.editaddress);
		editdob = findViewById(R.id.editdob);
		editcompany = findViewById(R.id.editcompany);
		spinnercountrycode = findViewById(R.id.spinnercountrycode);
		spinnerusertype = findViewById(R.id.spinnerusertype);
		spinnerstatus = findViewById(R.id.spinnerstatus);
		rdgender = findViewById(R.id.radiogender);
		
		radiomale = findViewById(R.id.radiomale);
		radiofemale = findViewById(R.id.radiofemale);
		// Male is preselected, so the saved gender is "Male" unless the female button is chosen.
		rdgender.check(R.id.radiomale);
		
		btnupdatemanager = findViewById(R.id.btnupdatemanager);
		btndeletemanager = findViewById(R.id.btndeletemanager);
		btncancel = findViewById(R.id.btncancel);
		btndatepicker = findViewById(R.id.btndatepicker);
		
		// The delete button is hidden because this screen only creates records.
		btndeletemanager.setVisibility(View.INVISIBLE);
		editcompany.setText(company);
		// Disabling these fields keeps the company fixed to the extra and lets the date of birth
		// be set only through the picker.
		editcompany.setEnabled(false);
		editdob.setEnabled(false);
		// The save handler reads the phone code from Country.getMasterCountries() at the selected
		// spinner position, so this adapter must list the same entries in the same order.
		phoneadapter = new CountryAdapter(this, R.layout.row_companyandrole ,Country.getMasterCountries(),AddManager.this);
		spinnercountrycode.setAdapter(phoneadapter);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		adapter = ArrayAdapter.createFromResource(this,
				R.array.status_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices
		// appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinnerstatus.setAdapter(adapter);
		
		// The chosen user type goes into both usertype and manager_type, and "Manager" also causes
		// a role row to be inserted.
		adapter1 = ArrayAdapter.createFromResource(this,R.array.user_type_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices
		// appears
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinnerusertype.setAdapter(adapter1);
		
		editfname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Called for its side effect of setting or clearing the field's error on each
				// edit. The boolean result is ignored here.
				Is_Valid_Name(editfname);
			}
		});
		editlname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				Is_Valid_Name(editlname);
			}
		});
		
		btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishes without calling setResult, so the caller receives the default cancelled
				// result.
				finish();
			}
		});
		editemail.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		    {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The lookup runs only when focus leaves a non-empty email field, not on every
					// keystroke.
					if(!hasFocus)
					{
						if(!editemail.getText().toString().equals(""))
						{
							
							if(cd.isConnectingToInternet()==true)
				    		{
							
								// THREAD_POOL_EXECUTOR lets this check run alongside other tasks
								// instead of waiting in the default serial queue.
								ChckNumber task=new ChckNumber();
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    		}
							else
							{
									
					    			// When offline, the user is only told that the check could not
					    			// run, and the email is kept as typed.
					    			AlertDialog.Builder aa = new AlertDialog.Builder(AddManager.this);	
									aa.setTitle("Cloud shaka");
									aa.setMessage("Please go online to check your email id is already exists or not");																	
									aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface dialog, int which) 
										{
											dialog.cancel();
										}
									});
									
									aa.show();	
							}
			   	    	}
					}
				}
		    	
		    	});
		
		btndatepicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Get current date by calender

				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// Launch Date Picker Dialog

				DatePickerDialog dpd = new DatePickerDialog(AddManager.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Display Selected date in text Box, rejecting today and future dates
								
								boolean ismax=false;
								// Converts the picker's 0-based month for display. For example,
								// day 15 of month index 0 in 1990 becomes "15/1/1990".
								int m = monthOfYear + 1;
							Calendar cc=Calendar.getInstance();
							// Rejects a later year, a later month in the current year, or a day on
							// or after today in the current month. If today is day 10 of month
							// index 4, picking day 10 is rejected and day 9 is accepted.
							if(cc.get(Calendar.YEAR)<year)
							{
								if(!ismax)
								{
								showdialog("CloudShaka","Date should be smaller than todays date");
								}
								ismax=true;
							}
							else if(cc.get(Calendar.YEAR)==year)
							{
								if(cc.get(Calendar.MONTH)<monthOfYear)
								{
									if(!ismax)
									{
									showdialog("CloudShaka","Date should be smaller than todays date");
									}
									ismax=true;
								}
								else if(cc.get(Calendar.MONTH)==monthOfYear)
								{
									if(cc.get(Calendar.DATE)<=dayOfMonth)
									{
										if(!ismax)
										{
										showdialog("CloudShaka","Date should be smaller than todays date");
										}
										ismax=true;
									}
								}
							}
								
								// The field is filled only when no branch above flagged the date,
								// so a rejected pick leaves the previous value in place.
								if(!ismax)
								{
									
								editdob
										.setText(dayOfMonth + "/" + (m)
												+ "/" + year);
								}

							}
						}, mYear, mMonth, mDay);
				dpd.getDatePicker().setMinDate(5);
				dpd.show();

			}
		});

		btnupdatemanager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in this order and stop at the first failure, so the user sees one
				// toast per tap.
				if(editfname.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter First Name",Toast.LENGTH_SHORT).show();
				}
				else if(!Is_Valid_Name(editfname)){ //valdate firstname
					Toast.makeText(getApplicationContext(), "Please  enter valid First Name",Toast.LENGTH_SHORT).show();
				}
				else if(editlname.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter Last Name",Toast.LENGTH_SHORT).show();
				}
				else if(!Is_Valid_Name(editlname)){//validate lastname
					Toast.makeText(getApplicationContext(), "Please  enter valid Last Name",Toast.LENGTH_SHORT).show();
				}
				else if(editemail.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter Email",Toast.LENGTH_SHORT).show();
				}
				else if(!validateEmail(editemail.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "Please enter valid Email ID",Toast.LENGTH_SHORT).show();
					
				}
				else if(editpassword.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter Password",Toast.LENGTH_SHORT).show();
				}
				else if(editconfirmpassword.getText().toString().equals("")||(!editconfirmpassword.getText().toString().equals(editpassword.getText().toString()))){
					Toast.makeText(getApplicationContext(), "Please enter Password Again",Toast.LENGTH_SHORT).show();
				}
				else if(spinnercountrycode.getSelectedItem().toString().equals("Select") || spinnercountrycode.getSelectedItemPosition() == 0)
				{
					Toast.makeText(getApplicationContext(), "Please select Country Code",Toast.LENGTH_SHORT).show();
				}
				else if(editcontactno.getText().toString().trim().equals("")){
					Toast.makeText(AddManager.this, "Please enter Phone Number",Toast.LENGTH_SHORT).show();
					editcontactno.requestFocus();
				}
				else if(!validatephone(editcontactno.getText().toString().trim())){
						Toast.makeText(AddManager.this, "Please enter valid Phone Number",Toast.LENGTH_SHORT).show();
						editcontactno.requestFocus();
				}
				else if(editaddress.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter Address",Toast.LENGTH_SHORT).show();
				}
				else if(editdob.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please select Date Of Birth",Toast.LENGTH_SHORT).show();
				}
				else if(spinnerusertype.getSelectedItem().toString().equals("Select")){
					Toast.makeText(getApplicationContext(), "Please select User Type",Toast.LENGTH_SHORT).show();
				}
				else 	if(editcompany.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter Company",Toast.LENGTH_SHORT).show();
				}
				else 	if(spinnerstatus.getSelectedItem().toString().equals("Select") || spinnerstatus.getSelectedItemPosition() == 0){
					Toast.makeText(getApplicationContext(), "Please select Status",Toast.LENGTH_SHORT).show();
				}
				else{
					
					// This single timestamp becomes userid_timestamp on the user row and also
					// userid, userid_timestamp and role_id on the role row, which ties the two
					// rows together.
					Calendar c = Calendar.getInstance();			 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					
					
					final String fname_up = editfname.getText().toString();
					final String lname_up = editlname.getText().toString();
					final String email_up = editemail.getText().toString();
					final String company_up = editcompany.getText().toString();
					final String password_up = editpassword.getText().toString();
					final String contact_up = editcontactno.getText().toString();
					final String address_up = editaddress.getText().toString();
					final String dob_up = editdob.getText().toString();
					String country_code = "";
					try
					{
						// Any exception while looking up the country, such as an index outside the
						// list, stores an empty country code instead of failing the save.
						Country country = Country.getMasterCountries().get(spinnercountrycode.getSelectedItemPosition());
						country_code = country.getPhoneCode();
					}
					catch(Exception e)
					{
						country_code = "";
					}
					
					final String country_up = country_code;
					String status_up = "";
					try
					{
						status_up = spinnerstatus.getSelectedItem().toString();
					}
					catch(Exception e)
					{
						status_up = "";
					}
						
					String usertype_up = "";
					try
					{
						usertype_up = spinnerusertype.getSelectedItem().toString();
					}
					catch(Exception e)
					{
						usertype_up = "";
					}
					// for gender radiofemale
					
					String gender;
					
					if(radiofemale.isChecked())
					{
						gender="Female";
					}
					else
					{
						gender="Male";
					}
					final String gender_up = gender;
					// Builds the user row: name joins first and last with a space, role_id is
					// fixed at 2, and all three update flags are set to 1.
					if(idnumber.equals(""))
					{
					ContentValues cv = new ContentValues();
					cv.put("userid_timestamp",strDate);
					cv.put("name",fname_up+" "+lname_up);
					cv.put("fname",fname_up);
					cv.put("lname", lname_up);
					cv.put("mobile", contact_up);
					cv.put("country_code", country_up);
					cv.put("email", email_up);
					cv.put("usertype",usertype_up);
					cv.put("password", password_up);
					cv.put("company_name", company_up);
					cv.put("address",address_up);
					cv.put("gender", gender_up);
					cv.put("date_of_birth", dob_up);
					cv.put("manager_type",usertype_up);
					cv.put("status",status_up);
					cv.put("flagUpdate1",1);
					cv.put("flagUpdate2",1);
					cv.put("flagUpdate3",1);
					cv.put("role_id", 2);
					
					// The role row, the success dialog and the return to the caller happen only
					// when this insert reports true. On false the screen stays open with no
					// message.
					boolean flag=offlinedb.insertAdminUser(cv);
						
					// Read whether or not the insert succeeded, and returned to the caller as
					// ManagerId.
					final String maxid=offlinedb.getMaxIDFromtbluser();
					if(flag)
					{
						// Matches the spinner text exactly, so only the "Manager" entry creates a
						// role row.
						if(usertype_up.equals("Manager"))
						{
							ContentValues cv1 = new ContentValues();
							// Formatted separately from strDate, so sqlite_modified_date can be
							// slightly later than the user row's timestamp.
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Calendar cal = Calendar.getInstance();
							String currentDateTime = sdff.format(cal.getTime());	
							cv1.put("userid",strDate);
							cv1.put("type","manager");
							cv1.put("userid_timestamp",strDate);
							cv1.put("company", company_up);
							cv1.put("role","manager");
							cv1.put("role_id",strDate);
							
							cv1.put("sqlite_modified_date",currentDateTime);
							cv1.put("flagUpdate",1);
							offlinedb.insertIntotbl_roleinfo(cv1);
						}
					AlertDialog.Builder aa = new AlertDialog.Builder(AddManager.this);	
					aa.setTitle("Cloud shaka");
					aa.setMessage("Manager Added successfully");																	
					aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.cancel();
							// Sends every entered value back under fixed keys with result code 1,
							// then finishes the activity.
							Intent intent = new Intent();
							intent.putExtra("ManagerId", maxid);
							intent.putExtra("Firstname", editfname.getText().toString());
							intent.putExtra("Email", editemail.getText().toString());
							intent.putExtra("Lastname", editlname.getText().toString());
							intent.putExtra("Status", spinnerstatus.getSelectedItem().toString());
							intent.putExtra("DOB", editdob.getText().toString());
							intent.putExtra("Address",editaddress.getText().toString());
							intent.putExtra("UserType", spinnerusertype.getSelectedItem().toString());
							intent.putExtra("Company", editcompany.getText().toString());
							intent.putExtra("Gender", gender_up);
							intent.putExtra("Password", editpassword.getText().toString());
							intent.putExtra("ContactNo", editcontactno.getText().toString());
							intent.putExtra("CountryCode", country_up);
							setResult(1,intent);
							finish();
						
						}
					});
					
					aa.show();	
					}
					
					}
					}
				
			}
		});
	}

	/**
	 * Shows a titled message whose OK button has an empty handler. Tapping OK only closes the
	 * dialog, which is the builder's default behaviour.
	 */
	public void showdialog(String s,String s1)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddManager.this);
 
        // Setting Dialog Title
        alertDialog.setTitle(s);
 
        // Setting Dialog Message
        alertDialog.setMessage(s1);
 
        
 
        // Setting OK Button
       alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                }
        });
 
        // Showing Alert Message
        alertDialog.show();
	}
	
	/**
	 * Returns true for empty text because emptiness is checked separately on save. Otherwise only
	 * letters and spaces pass: "Ann Marie" clears the error, while "Ann-Marie" sets "Accept
	 * Alphabets Only." and returns false.
	 */
	public boolean Is_Valid_Name(EditText edt) throws NumberFormatException {
		if (edt.getText().toString().length() <= 0)
		{
			return true;
		}
		else if (!edt.getText().toString().matches("[a-zA-Z ]+")) {
			edt.setError("Accept Alphabets Only.");
			return false;
		} else {
			edt.setError(null);
		}
		return true;
		

	}
	public boolean validateEmail(String email )
	{
		  String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		  Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		  Matcher matcher = pattern.matcher(email);
		  return matcher.matches();
			 
	}
	
	@Override
	protected void onResume() {
		// Runs on each resume, so a logo or company name stored while the screen was in the
		// background shows up when the user returns.
		setIcon();
		
		super.onResume();
	}
	
	/**
	 * Posts the form fields to the URL in postreceiverurl followed by add_manager_service.php.
	 * doInBackground always returns null, so the outcome reaches onPostExecute through the message
	 * and manager_id fields.
	 */
	public class AddAsync extends android.os.AsyncTask<Void, Void, String>
	{
		
		ProgressDialog pDialog;
		String message;

		String manager_id;

		@Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            
            if (pDialog.isShowing())
				pDialog.dismiss();
            // message stays null when offline or when the request or parsing throws, which shows
            // "Connection failed". Any reply other than "success" shows nothing.
            if(message==null){
            	Toast.makeText(getApplicationContext(),"Connection failed",Toast.LENGTH_SHORT).show();
            }
            else if(message.equals("success")){
            	AlertDialog.Builder aa = new AlertDialog.Builder(
                		AddManager.this);	
				aa.setTitle("Cloud shaka");
				aa.setMessage("Manager Added successfully");																	
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
						Intent intent = new Intent();
						intent.putExtra("ManagerId", manager_id);
						intent.putExtra("Firstname", editfname.getText().toString());
						intent.putExtra("Email", editemail.getText().toString());
						intent.putExtra("Lastname", editlname.getText().toString());
						intent.putExtra("Status", spinnerstatus.getSelectedItem().toString());
						intent.putExtra("DOB", editdob.getText().toString());
						intent.putExtra("Address",editaddress.getText().toString());
						intent.putExtra("UserType", spinnerusertype.getSelectedItem().toString());
						intent.putExtra("Company", editcompany.getText().toString());
						intent.putExtra("Gender", gender_up);
						intent.putExtra("Password", editpassword.getText().toString());
						intent.putExtra("ContactNo", editcontactno.getText().toString());
						intent.putExtra("CountryCode", country_up);
						setResult(1,intent);
						finish();
					}
				});
				aa.show();	
						
					}
        }
		/**
		 * These are fields rather than locals so that onPostExecute can include the values
		 * computed in doInBackground in the result intent.
		 */
		String gender_up="";
		String country_up="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Start Progress Dialog (Message)
			pDialog = new ProgressDialog(AddManager.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... arg0) {

			final String fname_up = editfname.getText().toString();
			final String lname_up = editlname.getText().toString();
			final String email_up = editemail.getText().toString();
			final String password_up = editpassword.getText().toString();
			final String contact_up = editcontactno.getText().toString();
			final String address_up = editaddress.getText().toString();
			final String dob_up = editdob.getText().toString();
			try
			{
				// If the lookup throws, country_up keeps its initial empty value.
				Country country = Country.getMasterCountries().get(spinnercountrycode.getSelectedItemPosition());
				country_up = country.getPhoneCode();
			}
			catch(Exception e)
			{
			}
			
			
			String status_up = "";
			try
			{
				status_up = spinnerstatus.getSelectedItem().toString();
			}
			catch(Exception e)
			{
				status_up = "";
			}
				
			String usertype_up = "";
			try
			{
				usertype_up = spinnerusertype.getSelectedItem().toString();
			}
			catch(Exception e)
			{
				usertype_up = "";
			}
			
			// for gender radiofemale
			if(radiofemale.isChecked())
			{
				gender_up="Female";
			}
			else
			{
				gender_up="Male";
			}
			
			
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("FirstName", fname_up));
			nameValuePairs1.add(new BasicNameValuePair("LastName", lname_up));
			nameValuePairs1.add(new BasicNameValuePair("EmailId", email_up));
			nameValuePairs1.add(new BasicNameValuePair("Password", password_up));
			nameValuePairs1.add(new BasicNameValuePair("ContactNo", contact_up));
			nameValuePairs1.add(new BasicNameValuePair("Address", address_up));
			nameValuePairs1.add(new BasicNameValuePair("Gender", gender_up));
			nameValuePairs1.add(new BasicNameValuePair("DOB", dob_up));
			nameValuePairs1.add(new BasicNameValuePair("manager_type", usertype_up));
			nameValuePairs1.add(new BasicNameValuePair("status", status_up));
			nameValuePairs1.add(new BasicNameValuePair("company", company));
			nameValuePairs1.add(new BasicNameValuePair("country_code", country_up));
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "add_manager_service.php";

			JSONObject json = null;

			
			try 
			{
				// When offline, no request is sent and message stays null.
				if (cd.isConnectingToInternet()) {

					json = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs1);

					message = json.getString("data");
					// manager_id is read after data, so a reply with "data" but no "manager_id"
					// throws here and leaves manager_id null while message is already set.
					manager_id = json.getString("manager_id");
					
				}

			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return null;

		}
			
		
	}
	
	/**
	 * Accepts an optional leading plus sign followed by 9 to 13 digits. For example,
	 * "+919876543210" with 12 digits passes, and "12345678" with 8 digits fails.
	 */
	public boolean validatephone(String phoneNo)
	{
		  String regexStr = "^[+]?[0-9]{9,13}$";
			
		    if (Pattern.matches(regexStr, phoneNo))
		    	{
		    		
		    		if(phoneNo.length()>=9 || phoneNo.length() <= 13 || phoneNo.matches(regexStr))
		    		return true;
		    	}
		    return false;
	}
	
	/**
	 * Sends the email text under the key "Number" to check_number.php and keeps the reply's
	 * "status" value. onPostExecute treats any status other than "0" as meaning the email is
	 * already taken.
	 */
	class ChckNumber extends AsyncTask<Void, Void, JSONObject>
	{

		
		ProgressDialog pDialog;

		String message;
		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// A null status, from being offline or a failed request, leaves the email untouched. A
			// taken email is cleared and focused so the user must enter another.
			if(message!=null && !message.equals("0"))
			{
				// Re-checks the field because the user may have cleared it while the request was
				// running.
				if(!editemail.getText().toString().equals(""))
				{
					Toast.makeText(AddManager.this, "already exists", Toast.LENGTH_LONG).show();
					editemail.requestFocus();
					editemail.setText("");
				}
			}
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) 
		{
			String num=editemail.getText().toString();
			String postReceiverUrl;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("Number",num));
			postReceiverUrl = getText(R.string.postreceiverurl)
						+ "check_number.php";
			JSONObject json=null;
			try
			{
				if (cd
						.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
					
							message = json.getString("status");
					}
			}
			
			catch (Exception e) 
			{
				Log.e("error", e.getMessage());
			}
			
			return json;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(AddManager.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the offline database that onCreate opened, after the superclass teardown.
		offlinedb.close();
	}	
	
	/**
	 * Looks up the company name stored under "appComapnyName" in the "appcompany" preferences,
	 * fetches its logo from tblcompanylogoname, and decodes the stored Base64 text into the action
	 * bar icon. If the row is missing, the logo is empty, or it is "N/A", the blank title and left
	 * icon are used instead.
	 */
	private void setIcon()
	{
		String icon="";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// Escape quotes so the stored company name cannot alter the query
		String safeName = iconname != null ? iconname.replace("'", "''") : null;
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeName+"'");
		if(cr!=null)
		{
			// Only the first matching row is read. If there are no rows, the defaults are restored
			// immediately, and the icon check below also falls back because icon stays empty.
			if(cr.getCount()>0)
			{
				cr.moveToFirst();
				if(cr.getString(0)!=null)
				{
					icon=cr.getString(0);
				}
			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
				
			}
		}
		if(cr!=null)
			cr.close();
		if(icon!=null)
		{
			// An empty logo or the marker "N/A" both mean no logo, so the defaults are used.
			if(!icon.equals("")&& !icon.equals("N/A"))
			{
				
				byte[] encodeByte=Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d  = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				// The title shows the company name only when one is stored. Otherwise the title
				// set earlier stays.
				if(iconname!=null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
				
			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
		}
		else
		{
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);
		}
	}	
	
}
