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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by onCreate, the click listeners and the inner AsyncTasks. The
 * tasks read the views directly when building requests or result intents.
 */
public class UpdateManager extends Activity{
EditText editfname,editlname,editemail,editpassword,editconfirmpassword,editcontactno,editaddress,editdob,editcompany;
/**
 * Values taken from the launching intent in non-Itself mode; id is also set from preferences in
 * Itself mode and is the key for every save and request.
 */
String id,email,contactno,address,dob,company,gender,status,name,usertype;
RadioGroup rdgender;
RadioButton radiomale,radiofemale;
/**
 * isItself holds the "Itself" extra, and every branch that compares it to "Itself" chooses between
 * self-edit behaviour and editing another manager. position is echoed back to the caller as "Pos"
 * so it can find the edited row.
 */
String isItself,position,password,countrycode;
/**
 * Result of splitting the full name on single spaces; only the first two parts reach the name
 * fields.
 */
String[] namesplits;
Button btnupdatemanager,btncancel,btndeletemanager,btndatepicker;
Spinner spinnercountrycode,spinnerusertype,spinnerstatus;
/**
 * adapter backs the status spinner and adapter1 the user type spinner; getPosition on them maps
 * stored strings back to spinner indexes.
 */
ArrayAdapter<CharSequence> adapter,adapter1;
CountryAdapter phoneadapter;
 /**
  * Today's date, used as the date picker's starting selection.
  */
 int mYear, mMonth, mDay;
boolean isComapnyAssigned; 
 /**
  * currentcompanyname fills the read-only company field in non-Itself mode; idnumber and userType
  * are read but only reach other code through these fields.
  */
 String currentcompany,currentcompanyname,userType="",idnumber;
 private SharedPreferences compniespreferences;
 private SharedPreferences.Editor editorcompany;
 ConnectionDetector cd;
 TodoDBClass tododb; 
 OfflineDBClass offlinedb;
  SharedPreferences prefuser;
  SharedPreferences pref;
  SharedPreferences.Editor editoruser;
  SharedPreferences.Editor editor;
    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addmanager);
    ActionBar ab = getActionBar();
	ab.setDisplayShowHomeEnabled(true);
	ab.setDisplayHomeAsUpEnabled(false);
	ab.setHomeButtonEnabled(true); 
	ab.setTitle("");
	ab.setIcon(R.drawable.left);
	offlinedb=new OfflineDBClass(this);
 company=getIntent().getStringExtra("Company");
	 prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
	 editoruser=prefuser.edit();
	 // Falls back to the "managerid" key when no "userid" is stored, so idnumber is the signed-in
	 // account's id under either key.
	 idnumber = prefuser.getString("userid", null);
	if(idnumber==null){
	 idnumber = prefuser.getString("managerid", null);
	}
	userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		 currentcompany=compniespreferences.getString("currentcompany", null); 
		currentcompanyname=compniespreferences.getString("currentcompanyname", null); 
			isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false); 
	tododb = new TodoDBClass(this);
	cd = new ConnectionDetector(UpdateManager.this);
	editfname=findViewById(R.id.editfname);
	editlname=findViewById(R.id.editlname);
	editemail=findViewById(R.id.editemail);
	editpassword=findViewById(R.id.editpassword);
	editconfirmpassword=findViewById(R.id.editconfirmpassword);
	editcontactno=findViewById(R.id.editcontactno);
	editaddress=findViewById(R.id.editaddress);
	editdob=findViewById(R.id.editdob);
    // The birth date can't be typed; it only changes through the date picker button below.
    editdob.setEnabled(false);
	editcompany=findViewById(R.id.editcompany);
	btndatepicker=findViewById(R.id.btndatepicker);
	rdgender=findViewById(R.id.radiogender);
	spinnercountrycode=findViewById(R.id.spinnercountrycode);
	spinnerusertype=findViewById(R.id.spinnerusertype);
	spinnerstatus=findViewById(R.id.spinnerstatus);
	radiomale=findViewById(R.id.radiomale);
	radiofemale=findViewById(R.id.radiofemale);
	btnupdatemanager=findViewById(R.id.btnupdatemanager);
	btndeletemanager=findViewById(R.id.btndeletemanager);
	btncancel=findViewById(R.id.btncancel);
	// Company is display-only and gets its text from preferences or the server profile, never from
	// the user.
	editcompany.setEnabled(false);
	SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
	SharedPreferences.Editor editoruserid = prefuser.edit();
	// The spinner's item order is Country.getMasterCountries(). The save path relies on this,
	// indexing the same list by the selected position to get the phone code.
	phoneadapter=new CountryAdapter(UpdateManager.this, R.layout.row_companyandrole, Country.getMasterCountries(), UpdateManager.this);
	spinnercountrycode.setAdapter(phoneadapter);

	adapter = ArrayAdapter.createFromResource(this, R.array.status_array,
			android.R.layout.simple_spinner_item);
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinnerstatus.setAdapter(adapter);
 
	adapter1 = ArrayAdapter.createFromResource(this, R.array.user_type_array,
			android.R.layout.simple_spinner_item);
	adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinnerusertype.setAdapter(adapter1);
	
	isItself=getIntent().getStringExtra("Itself");
	// Self-edit mode: the id comes from the stored "managerid" preference and the form is filled
	// once the server profile arrives.
	if (isItself !=null && isItself.equals("Itself")) {
		
		
		btndeletemanager.setVisibility(View.INVISIBLE);
		
		
		id=prefuser.getString("managerid", null);
		getManagerInfo task = new getManagerInfo();
		 // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
		 // queueing behind them on the serial executor.
		 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	else
	{
		
		
		 // Editing another manager: every field comes from extras. Missing DOB, Address, Password
		 // and ContactNo become empty strings, so setText below gets "" rather than null.
		 position=getIntent().getStringExtra("Position");
		 name=getIntent().getStringExtra("Name");
		 Log.e("managername", name);
		status=getIntent().getStringExtra("Status");
		
		email=getIntent().getStringExtra("Email");
		if(getIntent().getStringExtra("DOB")!=null){
		dob=getIntent().getStringExtra("DOB");
		}
		else
		{
			dob="";
		}
		if(getIntent().getStringExtra("Address")!=null){
			address=getIntent().getStringExtra("Address");
			}
			else
			{
				address="";
			}
		 usertype=getIntent().getStringExtra("UserType");
		 company=getIntent().getStringExtra("Company");
		 gender=getIntent().getStringExtra("Gender");
		 if(getIntent().getStringExtra("Password")!=null){
			 password=getIntent().getStringExtra("Password");
		 }
		 else
		 {
			 password="";
		 }
		 if(getIntent().getStringExtra("ContactNo")!=null){
			 contactno=getIntent().getStringExtra("ContactNo");
		 }
		 else
		 {
			 contactno="";
		 }
		 id=getIntent().getStringExtra("ManagerId");
		 countrycode=getIntent().getStringExtra("CountryCode");
		 namesplits=name.split(" ");
		 
		 
		 
		 
			btndeletemanager.setVisibility(View.VISIBLE);
		        // For a name such as "Ann Lee Smith", split gives three parts: first name Ann,
		        // last name Lee, and Smith is not shown. A single word fills only the first name.
		        // A name of spaces only splits to an empty array and is put whole into the first
		        // name field.
		        if (namesplits.length > 1) {
		        	editfname.setText(namesplits[0]);
		        	editlname.setText(namesplits[1]);
		        } else if (namesplits.length > 0) {
		        	editfname.setText(namesplits[0]);
		        	editlname.setText("");
		        } else {
		        	editfname.setText(name);
		        }
			editemail.setText(email);
			// Email is editable only when the record has none. An existing email is locked so the
			// focus check below normally never runs for it.
			if (email.equals("")) {
				editemail.setEnabled(true);
			} else {
				editemail.setEnabled(false);
			}
			editpassword.setText(password);
			editconfirmpassword.setText(password);
			editcontactno.setText(contactno);
			editaddress.setText(address);
			editdob.setText(dob);
			editcompany.setText(currentcompanyname);
			String countrycode=getIntent().getStringExtra("CountryCode");
			if(countrycode!=null && !countrycode.equals("")){
			spinnercountrycode.setSelection(Country.getposition(countrycode));
			}
			if(usertype!=null && !usertype.equals("")){
				// "Agent" in either capitalisation maps straight to spinner index 1. Any other
				// type is looked up by its exact text in user_type_array.
				if(usertype.equals("Agent") || usertype.equals("agent")) 
				{
				
				spinnerusertype.setSelection(1); 
			}
				else
				{
					spinnerusertype.setSelection(adapter1.getPosition(usertype));
				}
			}
			// Only the code "A" selects status index 1. Every other value selects index 2.
			if(status.equals("A"))
			spinnerstatus.setSelection(1);
			else
				spinnerstatus.setSelection(2);
			// A non-empty gender other than exactly "Male" is shown as female. Empty or null
			// leaves the radio group unchecked.
			if(gender!=null && !gender.equals("")){
			if(gender.equals("Male")){
				rdgender.check(R.id.radiomale);
			}
			else {
				rdgender.check(R.id.radiofemale);
			}
			}
			// Runs only in this mode; the self-edit form stays editable.
			disableAllFields();
	}
	
	
	// Each edit revalidates the field, so a bad character shows the error as it is typed. The
	// update button calls the same check again.
	editfname.addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			Is_Valid_Name(editfname);
		}
	});

	editlname.addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			Is_Valid_Name(editlname);
		}
	});
	

	// The picked date is accepted only if it is strictly before today; otherwise a dialog is shown
	// and the field keeps its old value.
	btndatepicker.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			// Launch Date Picker Dialog
			DatePickerDialog dpd = new DatePickerDialog(UpdateManager.this ,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Display Selected date in textbox
							int m=monthOfYear+1;

							boolean ismax = false;
							Calendar cc = Calendar.getInstance();

							// Checks from year down to day. Today's own date is rejected too,
							// because the day test uses <=, so the latest accepted date is
							// yesterday.
							if (cc.get(Calendar.YEAR) < year) {
								if (ismax == false) {
									showdialog("CloudShaka",
											"Date should be smaller than todays date");
								}
								ismax = true;
							} else if (cc.get(Calendar.YEAR) == year) {
								if (cc.get(Calendar.MONTH) < monthOfYear) {
									if (ismax == false) {
										showdialog("CloudShaka",
												"Date should be smaller than todays date");
									}
									ismax = true;
								} else if (cc.get(Calendar.MONTH) == monthOfYear) {
									if (cc.get(Calendar.DAY_OF_MONTH) <= dayOfMonth) {
										if (ismax == false) {
											showdialog("CloudShaka",
													"Date should be smaller than todays date");
										}
										ismax = true;
									}
								}
							}
							if (ismax == false) {
								// Written as day/month/year with no zero padding: day 5 in month
								// index 2 becomes "5/3/" followed by the year.
								editdob.setText(dayOfMonth
										+ "/" + m + "/"
										+ year);
							}
						}
					}, mYear, mMonth, mDay);
			dpd.getDatePicker().setMinDate(5); 
			dpd.show();

		}
	});
	
	
	// Closes without setResult, so the caller gets the default cancelled result and nothing is
	// saved.
	btncancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	});

	
	// Deletion happens only after the Yes button in a confirmation dialog. It changes only the
	// offline store and does not start DeleteUser.
	btndeletemanager.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateManager.this);
			alertDialog.setTitle("Cloud Shaka");
			alertDialog.setMessage("Do you want to delete manager?");
			alertDialog.setPositiveButton("Yes",
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.cancel();
			            	 // The id to delete comes from the "mid" extra, not from id. The same
			            	 // value is stored as deleted_id right after the row is removed.
			            	 String managerid=getIntent().getStringExtra("mid");
			            	 offlinedb.deleteManagerUser(managerid);
			            	 ContentValues cv = new ContentValues();
		                    	cv.put("deleted_id", managerid);
		                    	offlinedb.insertdeleted_manager(cv);
			                Toast.makeText(UpdateManager.this, "Manager deleted successfully",
			                        Toast.LENGTH_LONG).show();
			    			Intent intent1 = new Intent();
			    			intent1.putExtra("Pos", position);
 
			                // Result code 3 with "Pos" tells the caller to drop the row at that
			                // position. Code 2 is used for updates.
			                setResult(3, intent1);
			                finish();
			            }
			            
			        });
			alertDialog.setNegativeButton("No",
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.cancel();
			            }
			        });
			 
			// Showing Alert Message
			alertDialog.show();
		
		}
	});
	// When the email field loses focus with text in it, an online check runs to see if the address
	// is taken. Offline, a dialog explains why no check was made and the text is kept.
	editemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			if(arg1==false && !editemail.getText().toString().equals(""))
			{

				if (cd.isConnectingToInternet()) {
					ChckNumber ch = new ChckNumber();
					ch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
                    AlertDialog.Builder aa =new AlertDialog.Builder(UpdateManager.this);
				    aa.setTitle("Cloud shaka");
				    aa.setMessage("Please go online to check your email id is already exists or not");
				    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				    aa.show();
				
				}
				
			}
				
		}
	});
	  
	// Checks run top to bottom and stop at the first failure, which shows one toast. Nothing is
	// saved until every field passes.
	btnupdatemanager.setOnClickListener(new View.OnClickListener() {
		
		

		@Override
		public void onClick(View arg0) {
			if (editfname.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter First Name", Toast.LENGTH_SHORT).show();
			} else if (!Is_Valid_Name(editfname)) {
				Toast.makeText(getApplicationContext(),
						"Please  enter valid First Name", Toast.LENGTH_SHORT)
						.show();
			} else if (editlname.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter Last Name", Toast.LENGTH_SHORT).show();
			} else if (!Is_Valid_Name(editlname)) {
				Toast.makeText(getApplicationContext(),
						"Please  enter valid Last Name", Toast.LENGTH_SHORT)
						.show();
			} else if (editemail.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter Email", Toast.LENGTH_SHORT).show();
			}  
			    else if(!validateEmail(editemail.getText().toString())){ 
				Toast.makeText(getApplicationContext(), "Please enter valid Email ID",
						Toast.LENGTH_SHORT).show();
			} else if (editpassword.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter Password", Toast.LENGTH_SHORT).show();
			}
			else if (editconfirmpassword.getText().toString().equals("") ||!editconfirmpassword.getText().toString().equals(editpassword.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						"Please enter Password Again", Toast.LENGTH_SHORT).show();
			}
			else if (spinnercountrycode.getSelectedItem().toString()
					.equals("Select") || spinnercountrycode.getSelectedItemPosition()==0) {
				Toast.makeText(getApplicationContext(),
						"Please select Country Code", Toast.LENGTH_SHORT)
						.show();
			}else if (editcontactno.getText().toString().trim().equals("")) {
		    	Toast.makeText(UpdateManager.this, "Please enter Phone Number", Toast.LENGTH_SHORT).show();
		        editcontactno.requestFocus();
		    }else if (!validatephone(editcontactno.getText().toString().trim())) {
		        Toast.makeText(UpdateManager.this, "Please enter valid Phone Number", Toast.LENGTH_SHORT).show();
		        editcontactno.requestFocus();
		    }
			else if (editcontactno.getText().toString().equals("")
					|| editcontactno.getText().length() < 9) {
				Toast.makeText(getApplicationContext(),
						"Please enter Phone Number", Toast.LENGTH_SHORT).show();
			} 
			else if (editaddress.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter Address", Toast.LENGTH_SHORT).show();
			} 
			else if (editdob.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please select Date Of Birth", Toast.LENGTH_SHORT)
						.show();
			}
			else if (spinnerusertype.getSelectedItem().toString().equals("Select")) {
				Toast.makeText(getApplicationContext(),
						"Please select User Type", Toast.LENGTH_SHORT)
						.show();
			}
			
			else if (editcompany.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter Company", Toast.LENGTH_SHORT)
						.show();
			}
			else if (spinnerstatus.getSelectedItem().toString().equals("Select") || spinnerstatus.getSelectedItemPosition()==0) {
				Toast.makeText(getApplicationContext(),
						"Please select Status", Toast.LENGTH_SHORT)
						.show();
			}
			
		
			else {
				// Values are copied out of the views once, so the dialog callback below returns
				// exactly what was saved.
				String manageid=id;
				String fname_up=editfname.getText().toString();
				String lname_up=editlname.getText().toString();
				String email_up=editemail.getText().toString();
				String password_up=editpassword.getText().toString();
				String contact_up=editcontactno.getText().toString();
				String address_up=editaddress.getText().toString();
				String company_up=editcompany.getText().toString();
				String dob_up=editdob.getText().toString();
				String country_code="";
				try{
				 // Looks the code up in the master list by spinner position. Any exception here
				 // leaves the code as "".
				 country_code=Country.getMasterCountries().get(spinnercountrycode.getSelectedItemPosition()).getPhoneCode();
				}
				catch(Exception e){
					
				}
				String country_up=country_code;
				String status="";
				try{
			    status=spinnerstatus.getSelectedItem().toString();
				}
				catch(Exception e){
					
				}
				String status_up=status;
				String user="";
				try{
			    user=spinnerusertype.getSelectedItem().toString();
				}
				catch(Exception e){
					
				}
				String usertype_up=user;
				String gender;
				
				// Male is saved whenever Female is not checked, including when neither radio
				// button is checked.
				if (radiofemale.isChecked()) {
					gender = "Female";
				} else  {
					gender= "Male";
				}
				String gender_up=gender;
				
				
				
				
				   Calendar c = Calendar.getInstance();
					  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					  String strDate = sdf.format(c.getTime());
					 
						// Only an existing, non-empty id leads to a save. With an empty id the
						// click does nothing and shows no message.
						if(!manageid.equals("")){
						 ContentValues cv=new ContentValues();
						 // The full name is rebuilt as first and last name joined by one space.
						 // usertype is written to both the usertype and manager_type columns.
						 cv.put("name", fname_up+" "+lname_up);
						 cv.put("fname", fname_up);
						 cv.put("lname", lname_up);
						 cv.put("mobile",contact_up );
						 cv.put("country_code", country_up);
						 cv.put("email",email_up );
						 cv.put("usertype", usertype_up);
						 cv.put("password", password_up);
						 cv.put("company_name", company_up);
						 cv.put("address", address_up);
						 cv.put("gender", gender_up);
						 cv.put("date_of_birth", dob_up);
						 cv.put("manager_type", usertype_up);
						cv.put("status", status_up); 
						// These constants go into every update row: flagUpdate1–3 are set to 1 and
						// role_id to 2.
						cv.put("flagUpdate1", 1);
						cv.put("flagUpdate2", 1);
						cv.put("flagUpdate3", 1);
						cv.put("role_id", 2);
						boolean flag = false;
						// A self-edit saves through updateManagerUserID; editing another manager
						// uses updateManagerUser. Both return whether the offline write succeeded.
						if (isItself !=null && isItself.equals("Itself")) {
						flag=offlinedb.updateManagerUserID(cv,manageid); 
					}else{
						flag=offlinedb.updateManagerUser(cv,manageid);
					} 
					// A false result from the offline store shows nothing, and the form stays open
					// with the user's changes.
					if(flag==true)
					 {
						// A self-edit stays on screen after the success message. For another
						// manager, pressing OK returns code 2 with each edited value and closes
						// the activity.
						if (isItself !=null && isItself.equals("Itself")) {
							showdialog("Cloud shaka","Manager updated successfully");
						}
						else{
							
						AlertDialog.Builder aa =new AlertDialog.Builder(UpdateManager.this);
					    aa.setTitle("Cloud shaka");
					    aa.setMessage("Manager updated successfully");
					    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent intent = new Intent();
								// Result extras use the same keys as the extras read in onCreate,
								// except the name, which is split into Firstname and Lastname.
								intent.putExtra("ManagerId", manageid);
								intent.putExtra("Pos", position);

								intent.putExtra("Firstname", fname_up);
								intent.putExtra("Email", email_up);
								intent.putExtra("Lastname", lname_up);
								intent.putExtra("Status", status_up);
								intent.putExtra("DOB", dob_up);
								intent.putExtra("Address", address_up);
								intent.putExtra("UserType", usertype_up);
								intent.putExtra("Company", company_up);
								intent.putExtra("Gender", gender_up);
								intent.putExtra("Password", password_up);
								intent.putExtra("ContactNo", contact_up);
								intent.putExtra("CountryCode", country_up);
								setResult(2, intent);
								finish();
							}
						});
					    aa.show();
						}
					}
					}
			}
		}
		});
    
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the action bar shows no items; the home icon
		// is still handled below.
		return true;
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon, shown through setHomeButtonEnabled in onCreate, closes the screen without
		// a result.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * Shows a one-button message dialog. The button's listener is empty, so pressing it only
	 * dismisses the dialog.
	 */
	public void showdialog(String Title, String Message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				UpdateManager.this);
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();
	}
	
	  @SuppressWarnings("deprecation")
	    public boolean Is_Valid_Name(EditText edt) throws NumberFormatException {
	        if (edt.getText().toString().length() <= 0) {

	        } else if (edt.getText().toString().matches("[a-zA-Z ]+")) {

	            edt.setError(null);

	        } else{
	            edt.setError("Accept Alphabets Only.");
	            return false;
	        }
	        return true;
	    }

	    @Override
		protected void onResume() {
			// The logo is reloaded on every resume, so a company logo stored while this screen was
			// in the background shows up when it returns.
			setIcon();
			super.onResume();
		}
	    
	    /**
	     * Looks up the stored company name in tblcompanylogoname and shows that row's logo, stored
	     * as Base64 text, as the action bar icon, with the company name as the title. With no row,
	     * an empty logo or "N/A", the plain left drawable and a blank title are used.
	     */
	    private void setIcon()
	    {
	    	String icon="";
	    	SharedPreferences prefapplogocompany= 
					  getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE); 
					SharedPreferences.Editor  editorapplogocompany=prefapplogocompany.edit();
					String iconname=prefapplogocompany.getString("appComapnyName", null);

			// quotes in the company name are doubled so they stay inside the SQL literal
			Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+(iconname==null ? null : iconname.replace("'", "''"))+"'");

		if(cr!=null){
	    	// Only the first matching row is used; later rows with the same company name are
	    	// ignored.
	    	if(cr.getCount()>0){
	    	cr.moveToFirst();
		    if(cr.getString(0)!=null){
		    	icon=cr.getString(0);
		    }
	    	}
	    else
		    {
		    	 

		   		getActionBar().setTitle("");
		   		getActionBar().setIcon(R.drawable.left);
	    	}
	    	// The cursor is closed only when it isn't null.
	    	cr.close();
	    }
		if (icon!=null){
		if (!icon.equals("") && !icon.equals("N/A")) {
	   		// The stored text is Base64 of an encoded image; BitmapFactory turns those bytes back
	   		// into a bitmap for the icon.
	   		byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
	   		Bitmap bitmap;
	   		bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
	   				encodeByte.length);
	   		{
	   			Drawable d = new BitmapDrawable(getResources(), bitmap); 
	   			
	   		getActionBar().setIcon(d); 
	   		if(iconname !=null && !iconname.equals("")){
	   			getActionBar().setTitle(iconname); 
	   		}
	   		}
	   		
	   	 }
		else{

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
	    
	    
	 // function to verify email
	  	public boolean validateEmail(String email) {
	  		// Local part: letters, digits, underscore, dot, plus and hyphen. The host must start
	  		// and end with a letter or digit and be at least two characters before the final dot,
	  		// so a one-letter host fails. The last part needs at least two letters.
	  		String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
	  		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	  		Matcher matcher = pattern.matcher(email);
	  		return matcher.matches();

	  	}
	  	
	  	/**
	  	 * Makes the whole form read-only and removes the update and delete buttons, but only when
	  	 * the stored user type is exactly "Manager". Any other or missing type leaves the form as
	  	 * onCreate set it.
	  	 */
	  	void disableAllFields() {
			SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor editoruserid = prefuser.edit();
			String idnumber1 = prefuser.getString("managerid", null);
			String companyname = prefuser.getString("cmpname", null);
			String userType = prefuser.getString("type", null);
	        
			if (userType != null && userType.equals("Manager")) 
			{
					editfname.setEnabled(false);
					editlname.setEnabled(false);
					editemail.setEnabled(false);
					editpassword.setEnabled(false);
					spinnercountrycode.setEnabled(false);
					btndatepicker.setEnabled(false);
					radiofemale.setEnabled(false);
					radiomale.setEnabled(false);
		    	    spinnerusertype.setEnabled(false);
		    		spinnerstatus.setEnabled(false);
		    		editconfirmpassword.setEnabled(false);
		    		editcontactno.setEnabled(false);
		    		editaddress.setEnabled(false);
		    		editdob.setEnabled(false);
		    		editcompany.setEnabled(false);
		    		btnupdatemanager.setVisibility(View.GONE);
		    		btndeletemanager.setVisibility(View.GONE);
			}
			
		}
	  	
	  	public boolean validatephone(String phone) {
		    // Allows an optional leading plus and then 9 to 13 digits, with no spaces or dashes.
		    String regexStr = "^[+]?[0-9]{9,13}$";

		    // The inner test is reached only after the regex matches and then always gives true,
		    // so the result is the same as the regex match: nine digits pass, eight fail.
		    return phone.matches(regexStr) ? (phone.length() >= 9 || phone.length() <= 13 || phone.matches(regexStr) ? true : false) : false;
		}
	  	
	  	@Override
		protected void onDestroy() {
			super.onDestroy();
			// Closes the offline database opened in onCreate; it is closed after
			// super.onDestroy().
			offlinedb.close();
		}
	  	
	  	
	//Update Manager Information Start
		
	  	public class UpdateAsync extends AsyncTask<Void, Void, String> {

			ProgressDialog pDialog;
			String message,country_up,gender_up;

			/**
			 * Starts both fields empty so the result intent never gets null for them, even if the
			 * background step fails early.
			 */
			public UpdateAsync() {
				country_up="";
				gender_up="";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				if (pDialog.isShowing())
					pDialog.dismiss();
				// Message stays null when there is no connection, the request throws, or the
				// response has no "data" field; all show "Connection failed". Any other message
				// shows nothing.
				if (message == null) {
					Toast.makeText(getApplicationContext(), "Connection failed",
							Toast.LENGTH_SHORT).show();
				} else if (message.equals("success")) {
					// After a successful self-edit the screen stays open. Otherwise the values are
					// returned under the same keys the local save path uses.
					if (isItself !=null && isItself.equals("Itself")) {
					showdialog("Cloud shaka","Manager updated successfully");
					}else{
						
					AlertDialog.Builder aa =new AlertDialog.Builder(UpdateManager.this);
				    aa.setTitle("Cloud shaka");
				    aa.setMessage("Manager updated successfully");
				    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.putExtra("ManagerId", id);
							intent.putExtra("Pos", position);

							intent.putExtra("Firstname", editfname.getText()
									.toString());
							intent.putExtra("Email", editemail.getText()
									.toString());
							intent.putExtra("Lastname", editlname.getText()
									.toString());
							intent.putExtra("Status", spinnerstatus
									.getSelectedItem().toString());
							intent.putExtra("DOB", editdob.getText()
									.toString());
							intent.putExtra("Address", editaddress.getText()
									.toString());
							intent.putExtra("UserType", spinnerusertype
									.getSelectedItem().toString());
							intent.putExtra("Company", editcompany.getText().toString());
							intent.putExtra("Gender", gender_up);
							intent.putExtra("Password", editpassword.getText()
									.toString());
							intent.putExtra("ContactNo", editcontactno.getText()
									.toString());

							intent.putExtra("CountryCode", country_up);
						
							setResult(2, intent);
							finish();
						}
					});
				    aa.show();
					}
					
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pDialog = new ProgressDialog(UpdateManager.this);
				pDialog.setMessage("Please wait..");
				// Cancelable, so the user can dismiss the progress dialog while the request keeps
				// running.
				pDialog.setCancelable(true);
				pDialog.show();

			}

			@Override
			protected String doInBackground(Void... params) {
				String manageid=id;
				String fname_up=editfname.getText()
						.toString();
				String lname_up=editlname.getText()
						.toString();
				String email_up=editemail.getText()
						.toString();
				String password_up=editpassword.getText()
						.toString();
				String contact_up=editcontactno.getText()
						.toString();
				String address_up=editaddress.getText().toString();
				String dob_up=editdob.getText().toString();
				try{
				 // Same position lookup as the local save; on an exception country_up keeps the
				 // value it already had.
				 country_up=Country.getMasterCountries().get(spinnercountrycode.getSelectedItemPosition()).getPhoneCode();
				}
				catch(Exception e){
					
				}
				String status_up="";
				try{
			    status_up=spinnerstatus.getSelectedItem().toString();
				}
				catch(Exception e){
					
				}
				String usertype_up="";
				try{
			    usertype_up=spinnerusertype.getSelectedItem().toString();
				}
				catch(Exception e){
					
				}
				
				
				if (radiofemale.isChecked()) {
					gender_up = "Female";
				} else  {
					gender_up= "Male";
				}
				
				
				
				// Parameter names are the keys the update endpoint reads; gender is sent as "Male"
				// or "Female".
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("ManagerId", manageid));
				nameValuePairs.add(new BasicNameValuePair("FirstName", fname_up));
				nameValuePairs.add(new BasicNameValuePair("LastName", lname_up));
				nameValuePairs.add(new BasicNameValuePair("EmailId", email_up));
				nameValuePairs.add(new BasicNameValuePair("Password", password_up));
				nameValuePairs.add(new BasicNameValuePair("ContactNo",contact_up ));
				nameValuePairs.add(new BasicNameValuePair("Address", address_up));
				nameValuePairs.add(new BasicNameValuePair("Gender", gender_up));
				nameValuePairs.add(new BasicNameValuePair("DOB", dob_up));
				
				nameValuePairs.add(new BasicNameValuePair("manager_type", usertype_up));
				nameValuePairs.add(new BasicNameValuePair("status", status_up));
				nameValuePairs.add(new BasicNameValuePair("country_code", country_up));

				// The base URL comes from the postreceiverurl string resource, and each task adds
				// its own script name.
				String postReceiverUrl = getText(R.string.postreceiverurl) +"update_manager_service.php";
				JSONObject json = null;
				try {
					// When offline no request is made, message stays null, and onPostExecute
					// reports a connection failure.
					if (cd.isConnectingToInternet()) {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
						message=json.getString("data");
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return null;
			}
		}
	  	
	  	
	// Update Manager Information End
	  	
	// check number Start
	  	class ChckNumber extends AsyncTask<Void, Void, JSONObject> {
			ProgressDialog pDialog;
			String message;

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (pDialog.isShowing())
					pDialog.dismiss();

					// Any status other than "0", such as "1", warns "already exists", empties the
					// field and gives it focus. A null status after a failure leaves the email
					// unchanged.
					if (message != null && !message.equals("0")) {
						// Only clears the field if it still has text when the result arrives.
						if(!editemail.getText().toString().equals("")){
					    Toast.makeText(UpdateManager.this, "already exists",
								Toast.LENGTH_LONG).show();
					    editemail.requestFocus();
					    editemail.setText("");
						}
					}
				

			}

			protected JSONObject doInBackground(Void... params) {

				String num = editemail.getText()
						.toString();
				List<NameValuePair> nameval = new ArrayList<NameValuePair>();
				nameval.add(new BasicNameValuePair("Number", num));
				JSONObject json1 = null;

				String postReceiverUrl = getText(R.string.postreceiverurl)
						+ "check_number.php";
				try {
					if (cd.isConnectingToInternet()) {
						JSONParser obj = new JSONParser();
						json1 = obj.makeHttpRequest(
								postReceiverUrl, "post", nameval);
						message = json1.getString("status");
						} else {
							
						    json1 =tododb.checkEmail(num);
						    message=json1.getString("status");
						  
						}
				} catch (Exception e) {
					// Any failure is logged and leaves message null, which onPostExecute treats
					// the same as "not taken".
					Log.e("error", e.getMessage());
				}
				return json1;

			}

			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(UpdateManager.this);
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(true);
				pDialog.show();
			}
		}
	  	
	// check number ends
	  	
	  				// manager profile start

	  public class getManagerInfo extends AsyncTask<Void, Void, JSONObject> {

			ProgressDialog pDialog;

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				if (pDialog.isShowing())
					pDialog.dismiss();

				// A null result means either offline or a failed request; both show "Connection
				// failed" and leave the form empty.
				if (result == null) {
					Toast.makeText(getApplicationContext(), "Connection failed",
							Toast.LENGTH_SHORT).show();
				} else if (result != null) {

					// If a key is missing, a JSONException stops the fill part way: fields set
					// before it keep their server values and later ones stay empty.
					try {
						JSONArray jarray = result.getJSONArray("data");

						editfname.setText(jarray.getJSONObject(0).getString(
								"FirstName"));

						editlname.setText(jarray.getJSONObject(0).getString(
								"LastName"));

						// The server can send the literal text "null" for a missing value.
						// Address, Password, DOB and ContactNo turn that into an empty field
						// instead of showing the word.
						if(!(jarray.getJSONObject(0).getString("Address")==null ||jarray.getJSONObject(0).getString("Address").equals(("null")))){
						editaddress.setText(jarray.getJSONObject(0).getString(
								"Address"));
						}
						else
						{
							editaddress.setText("");
						}
						editcompany.setText(jarray.getJSONObject(0).getString(
								"company"));
						String pwd=jarray.getJSONObject(0).getString(
								"Password");
						if(!(pwd==null || pwd.equals("null"))){
						editpassword.setText(pwd);
						editconfirmpassword.setText(pwd);
						}
						else
						{
							editconfirmpassword.setText("");
							editpassword.setText("");
						}

						editemail.setText(jarray.getJSONObject(0).getString(
								"EmailId"));
						
						
						// The email is locked in self-edit mode, so the focus-change duplicate
						// check does not run for the user's own address.
						editemail.setEnabled(false);
						if(!(jarray.getJSONObject(0).getString("DOB")==null ||jarray.getJSONObject(0).getString("DOB").equals(("null")))){
						editdob.setText(jarray.getJSONObject(0).getString(
								"DOB"));
						}
						else
						{
							editdob.setText("");
						}
						if(!(jarray.getJSONObject(0).getString("ContactNo")==null ||jarray.getJSONObject(0).getString("ContactNo").equals(("null")))){
						editcontactno.setText(jarray.getJSONObject(0).getString(
								"ContactNo"));
						}
						else
						{
							editcontactno.setText("");
						}
						String countrycode=jarray
								.getJSONObject(0).getString("country_code");
						
						// The country spinner is selected by the position Country.getposition
						// gives for the stored phone code.
						spinnercountrycode.setSelection(Country.getposition(countrycode));
						String usertype=jarray
								.getJSONObject(0).getString("manager_type");
						// Type and status are matched by their exact text in the spinner arrays.
						// This differs from the intent path, which maps status "A" to index 1.
						spinnerusertype.setSelection(adapter1.getPosition(usertype));
						String status=jarray
								.getJSONObject(0).getString("Status");
						spinnerstatus.setSelection(adapter.getPosition(status));
						
						// Anything other than exactly "Male" checks the female button.
						if (jarray.getJSONObject(0).getString("Gender").equals("Male")) {
							radiomale.setChecked(true);
						} else {
							radiofemale.setChecked(true);
						}

					} catch (JSONException e) {
						
						  
						e.printStackTrace();
					}

				}
				
				
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pDialog = new ProgressDialog(UpdateManager.this);
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(true);
				pDialog.show();

			}

			@Override
			protected JSONObject doInBackground(Void... params) {

				JSONObject json = null;
		       
		    	  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    	     nameValuePairs.add(new BasicNameValuePair("userid", id));
		    	    
		    	    String postReceiverUrl = getText(R.string.postreceiverurl) +"get_manager_profile_service.php";
					try{
						// When offline json stays null, and onPostExecute shows the
						// connection-failure toast.
						if(cd.isConnectingToInternet()){
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
						}
					}catch(Exception ex)
					{ex.printStackTrace();}
					return json;
			}
	  }

	/**
	 * Asks the deletemanager endpoint to remove the manager with this id in this company. Success
	 * is the "data" field equal to "Success" with a capital S, which returns result code 3 with
	 * "Pos" like the local delete.
	 */
	class DeleteUser extends AsyncTask<Void, Void, String> {

		String messageresult;
		ProgressDialog pDialog;
		String userTypeInSync="";

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Null means offline or a failed request. Any other reply is shown as "Failed"
			// followed by the server's text, and the screen stays open.
			if (messageresult == null) {
				Toast.makeText(UpdateManager.this,"Please check your internet connection...",
						Toast.LENGTH_LONG).show();
			} else if (messageresult.equals("Success")) {
				Toast.makeText(UpdateManager.this, "Manager deleted successfully",
						Toast.LENGTH_LONG).show();
				Intent intent1 = new Intent();
				intent1.putExtra("Pos", position);

				setResult(3, intent1);
				finish();
			} else {

				Toast.makeText(getApplicationContext(), "Failed" + messageresult,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(UpdateManager.this);
			pDialog.setMessage("Changes is in progress..");
			pDialog.setCancelable(true);
			pDialog.show();
			// The stored user type is read here on the UI thread, before doInBackground starts.
			SharedPreferences prefuserForSync = getApplicationContext()
					.getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor editoruserIdProfile = prefuserForSync.edit();
			userTypeInSync= prefuserForSync.getString("type", null);

		}

		@Override
		protected String doInBackground(Void... params) {

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "deletemanager.php";
		    if(userTypeInSync!=null && !userTypeInSync.equals("Private Admin") && !userTypeInSync.equals("Private Manager") && !userTypeInSync.equals("Private User") && !userTypeInSync.equals("Admin") && !userTypeInSync.equals("Manager"))
			{

				}
			
			// The initial capacity of 2 matches the two parameters: the manager id and the company
			// name from the "Company" extra.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("idnumber", id));
			nameValuePairs.add(new BasicNameValuePair("companyname", company));
		
			try {
				// Offline, no request is sent, so messageresult stays null and the connection
				// message is shown.
				if(cd.isConnectingToInternet()){
				JSONParser obj=new JSONParser();
				JSONObject json= obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
				messageresult = json.getString("data");
				}

			} catch (Exception e) {

				Log.e("error", e.getMessage());
			}

			return null;

		}
	}
}
