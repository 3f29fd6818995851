/*
 * Lets a user add, edit or delete a supplier record kept in a local offline database, and can fill
 * the address fields from the device's GPS position. onCreate reads the signed-in user and current
 * company from shared preferences. When the launching intent carries an "id" extra, it loads that
 * supplier into the form. The same key decides whether delete is offered and whether saving
 * inserts or updates. Saving runs checkinputdata first and then writes a ContentValues row with
 * timestamps and flagUpdate set to 1. Checking the location box shows coordinates at once and
 * starts GetAddress, whose reverse-geocoded parts are written back into the address fields on the
 * UI thread.
 */
package garrifen.com.android.CustomerSupport;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSupplierActivity extends Activity {
	/**
	 * Form fields map to table columns by their put keys; note txtprovince is stored as "state"
	 * and txtstreet as "street".
	 */
	EditText txtcustname,txtstreet,txtarea,txtprovince,txtphone1,txttown,txtphone2;
	EditText txtcontactname,txtemail;
	/**
	 * idnumber becomes created_by on every save; userType is read but not used by this activity.
	 */
	String idnumber="",userType="";
	SharedPreferences prefuser;
	OfflineDBClass offlinedb;
	SharedPreferences.Editor editoruser;
	CheckBox chkusecurrentloaction;
	TextView txtlocation,txtmsg;
	GPSTracker gpstracker;
	private SharedPreferences compniespreferences;
	ConnectionDetector cd;
	private SharedPreferences.Editor editorcompany;
	String currentcompany,currentcompanyname;
	private Menu mainMenu;
	boolean isComapnyAssigned;
	/**
	 * Null means add mode; otherwise it is the existing row's key, used for loading, updating,
	 * deleting and the duplicate-email check.
	 */
	String useridtimestamp="";
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	/**
	 * Shared with GetAddress, which calls it from a background thread.
	 */
	Geocoder geocoder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_supplier);
		// The home icon is replaced by a left arrow and the title blanked; tapping it reaches the
		// android.R.id.home case, which finishes the activity.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true); 
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true); 
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		prefuser = getApplicationContext().getSharedPreferences(
				"uerid", MODE_PRIVATE); 
		editoruser=prefuser.edit();
		// Prefers "userid" and falls back to "managerid"; if both are absent idnumber stays null
		// and is saved as a null created_by.
		idnumber=prefuser.getString("userid",null);
		if(idnumber==null)
		{
			idnumber=prefuser.getString("managerid",null);	
		}
		userType=prefuser.getString("type", null);
		compniespreferences = getApplicationContext()
				.getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany=compniespreferences.edit();
		currentcompany=compniespreferences.getString("currentcompany",null);
		currentcompanyname=compniespreferences.getString("currentcompanyname",null);
		isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);
		offlinedb=new OfflineDBClass(this);
		
		// A missing "id" extra yields null, putting the screen into add mode.
		useridtimestamp=getIntent().getStringExtra("id");
		
		gpstracker=new GPSTracker(this);
		geocoder = new Geocoder(this, Locale.getDefault());
		txtcustname=findViewById(R.id.txtcustname);
		txtstreet=findViewById(R.id.txtstreetno);
		txtarea=findViewById(R.id.txtarea);
		txtprovince=findViewById(R.id.txtprovince);
		txtphone1=findViewById(R.id.txtphone1);
		txttown=findViewById(R.id.txttown);
		txtphone2=findViewById(R.id.txtphone2);
		txtcontactname=findViewById(R.id.txtcontactname);
		txtemail=findViewById(R.id.txtemail);
		
		txtlocation=findViewById(R.id.txtlatlong);
		txtmsg=findViewById(R.id.txtmessage);
		chkusecurrentloaction=findViewById(R.id.chkusecurrentlocation);
		// Starts unchecked so address fields change only after the user opts in.
		chkusecurrentloaction.setChecked(false);
		
		// Runs after every view is bound, because getCustomerDetails writes into those views.
		if(useridtimestamp!=null){
			getCustomerDetails(useridtimestamp);
		}
		
	}
	/**
	 * Resolves the company's id from its name via getmysqlid, then queries supplier rows by key
	 * and company; only the first row fills the form, and no row leaves the fields empty.
	 */
	public void getCustomerDetails(String useridtimestamp)
	{
		String companyid=offlinedb
				.getmysqlid(currentcompanyname);
		Cursor c=offlinedb.getCustomerDetails(useridtimestamp,companyid,"supplier");
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
			
				txtcustname.setText(c.getString(c
						.getColumnIndex("name")));
				txtphone1.setText(c.getString(c
						.getColumnIndex("phone1")));
				txtcontactname.setText(c.getString(c
						.getColumnIndex("contactname")));
				txtstreet.setText(c.getString(c.getColumnIndex("street")));
				txttown.setText(c.getString(c
						.getColumnIndex("town")));
				txtarea.setText(c.getString(c
						.getColumnIndex("area")));
				txtprovince.setText(c.getString(c
						.getColumnIndex("state")));
				txtemail.setText(c.getString(c
						.getColumnIndex("email")));
				txtphone2.setText(c.getString(c
						.getColumnIndex("phone2")));
				
		}
		// Closed whether or not a row was found, so the cursor is released on the empty path too.
		if(c!=null)
		{
			c.close();
		}
	}
	/**
	 * Checking reads one GPS fix, shows it as text and starts geocoding in the background;
	 * unchecking clears the coordinates and the four address fields but leaves txtmsg as it was.
	 */
	public void onCheckboxClicked(View view) {
	    // Is the view now checked?
	    boolean checked = ((CheckBox) view).isChecked()	;
	    switch(view.getId()) {
	        case R.id.chkusecurrentlocation:
	            if (checked)
	            {
					Location lastLocation = gpstracker
							.getLocation();
					// With no fix the fields stay untouched and the checkbox remains checked.
					if (lastLocation != null) {
						StringBuffer sb = new StringBuffer(
								256);
						sb.append("Latitude: ");
						sb.append(lastLocation
								.getLatitude());
						sb.append("  Longitude: ");
						sb.append(lastLocation
								.getLongitude());
						txtlocation
								.setText(sb.toString());
						GetAddress task=new GetAddress();
						// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
						// instead of queuing behind them.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						Toast.makeText(this, "Latitude and Longitude not found", Toast.LENGTH_SHORT).show();	
					}
	            }
	            else
	            {
	            	txtstreet.setText("");
					txtlocation.setText("");
					txtarea.setText("");
					txttown.setText("");
					txtprovince.setText("");
	            }
	            break;
	       default:
	    	   break;
	    }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.savemenu, menu);
		mainMenu = menu;
		// Save is always shown; delete appears only in edit mode, when there is a row key to
		// delete.
		if(useridtimestamp!=null)
		{
			MenuItem mi = mainMenu.findItem(R.id.action_save);
			mi.setVisible(true);
			mi = mainMenu.findItem(R.id.action_delete);
			mi.setVisible(true);
		}
		else
		{
			MenuItem mi = mainMenu.findItem(R.id.action_save);
			mi.setVisible(true);
			mi = mainMenu.findItem(R.id.action_delete);
			mi.setVisible(false);
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		
		case R.id.action_save: {
			// Failed validation saves nothing; checkinputdata has already shown its own dialog.
			if(checkinputdata())
			{
			
				if(useridtimestamp==null)
				{
					// The "yyyy-MM-dd HH:mm:ss" string is second-resolution and serves as the new
					// row's key, its datetime and its sqlite_modified_date.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					ContentValues cv=new ContentValues();
					cv.put("userid_timestamp", strDate);
					cv.put("name", txtcustname.getText().toString());
					cv.put("street", txtstreet.getText().toString());
					cv.put("area", txtarea.getText().toString());
					cv.put("town",txttown.getText().toString());
					cv.put("state", txtprovince.getText().toString());
					cv.put("contactname", txtcontactname.getText().toString());
					cv.put("phone1",txtphone1.getText().toString());
					cv.put("phone2",txtphone2.getText().toString());
					cv.put("email",txtemail.getText().toString());
					
					cv.put("created_by", idnumber);
					cv.put("type", "supplier");
					String companyid=offlinedb
							.getmysqlid(currentcompanyname);
					cv.put("company_id", companyid);
					cv.put("datetime", strDate);
					cv.put("sqlite_modified_date",strDate);
					cv.put("flagUpdate", 1);
					
					// Both outcomes close the activity once the user taps Ok.
					boolean flag = offlinedb.insertintotable("tbl_customer", cv);
					if(flag){
						AlertDialog.Builder aa = new AlertDialog.Builder(
								AddSupplierActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Supplier added successfully");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										finish();
									}
								});
						aa.show();
					   }	
					else{
						AlertDialog.Builder aa = new AlertDialog.Builder(
								AddSupplierActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Failed to add supplier");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										finish();
									}
								});
						aa.show();
					}
				}
				else
				{
					// Update writes the same columns as insert except userid_timestamp, so the key
					// never changes; created_by is overwritten with the current user.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					ContentValues cv=new ContentValues();
					
					cv.put("name", txtcustname.getText().toString());
					cv.put("street", txtstreet.getText().toString());
					cv.put("area", txtarea.getText().toString());
					cv.put("town",txttown.getText().toString());
					cv.put("state", txtprovince.getText().toString());
					cv.put("contactname", txtcontactname.getText().toString());
					cv.put("phone1",txtphone1.getText().toString());
					cv.put("phone2",txtphone2.getText().toString());
					cv.put("email",txtemail.getText().toString());
					
					cv.put("created_by", idnumber);
					cv.put("type", "supplier");
					String companyid=offlinedb
							.getmysqlid(currentcompanyname);
					cv.put("company_id", companyid);
					cv.put("datetime", strDate);
					cv.put("sqlite_modified_date",strDate);
					cv.put("flagUpdate", 1);
					
					// Counts as success only when at least one row is affected; on failure the
					// dialog just dismisses, leaving the form open for another try.
					if(offlinedb.updatetblsupplier(cv, useridtimestamp, companyid)>0){
						AlertDialog.Builder aa = new AlertDialog.Builder(
								AddSupplierActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Supplier updated successfully");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										finish();
									}
								});
						aa.show();
					}
					else{
						AlertDialog.Builder aa = new AlertDialog.Builder(
								AddSupplierActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Failed to update Supplier");
						aa.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										
									}
								});
						aa.show();
					}
				}
			}
			break;
		}
		// After confirmation it deletes by key and company, then records the key in a deleted-data
		// table with flagUpdate 1. The toast and finish happen only if that record is inserted;
		// otherwise the activity stays open with no message.
		case R.id.action_delete: {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					AddSupplierActivity.this);
		    alertDialog.setTitle("Asset Impi");
		    alertDialog.setMessage("Do you want to delete Supplier ?");
		    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int which) {
		        	dialog.cancel();	
					String companyid=offlinedb
							.getmysqlid(currentcompanyname);
		        	offlinedb.deleteCustomer(useridtimestamp,companyid,"supplier");
		        	ContentValues cv = new ContentValues();
					cv.put("table_id", useridtimestamp);
		    		cv.put("type","supplier");
		    		cv.put("flagUpdate", 1);
		    		boolean b = offlinedb.insertintotbldeleteddata(cv);
		    		if (b) {
				     Toast.makeText(AddSupplierActivity.this, "Supplier deleted successfully", Toast.LENGTH_LONG).show();
				     finish();
		    		}	
		        }
		    });
		    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		        }
		    });
		    alertDialog.show();
	    	break;
		}
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Every case handled above reports the menu event as consumed.
		return true;
	}		
	public boolean validateEmail(String email) {
			String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
					Pattern pattern = Pattern.compile(EMAIL_PATTERN);
					Matcher matcher = pattern.matcher(email);
						return matcher.matches();
					}	
	/**
	 * Accepts an optional leading plus followed by 9 to 13 digits. For example "+27821234567" (11
	 * digits) passes, while "12345678" (8 digits) or "082-123-4567" (contains dashes) fail.
	 */
	public boolean validatephone(String phone) {
		String regexStr = "^[+]?[0-9]{9,13}$";

		return phone.matches(regexStr) ? (phone.length()>=9 || phone.length()<=13?true:false)
				: false;
	}
	/**
	 * Checks run in order and stop at the first failure, which shows one dialog and focuses that
	 * field. The name is required; phones and email are optional, but each must match its pattern
	 * when non-empty. The duplicate lookup runs last, only when the email is non-empty, and a
	 * result of "1" blocks the save.
	 */
	public boolean checkinputdata()
	{
	boolean flag=true;
	if(txtcustname.getText().toString().trim().equals(""))
	{
		showdialogokmessage("Asset Impi","Please enter Supplier Name");
		txtcustname.requestFocus();
		flag=false;	
	}
    else if(!txtphone1.getText().toString().trim().equals("") && !validatephone(txtphone1.getText().toString().trim()))
    {
		showdialogokmessage("Asset Impi","Please enter valid Phone 1");
		txtphone1.requestFocus();
		flag=false;
    }
    else if(!txtphone2.getText().toString().trim().equals("") && !validatephone(txtphone2.getText().toString().trim()))
    {
		showdialogokmessage("Asset Impi","Please enter valid Phone 2");
		txtphone2.requestFocus();
		flag=false;
    }
    else if(!txtemail.getText().toString().trim().equals("") && !validateEmail(txtemail.getText().toString().trim()))
    {
		showdialogokmessage("Asset Impi","Please enter valid Email");
		txtemail.requestFocus();
		flag=false;
    } 
    else {
    		  // Both branches make the same lookup; they differ only in passing the row key, which
    		  // is null in add mode.
    		  if(useridtimestamp!=null){
    		   	 String companyid=offlinedb
 							.getmysqlid(currentcompanyname);
    		   	 if(!txtemail.getText().toString().trim().equals("") && offlinedb.checkCustomerSupplierExists(txtcustname.getText().toString(),txtemail.getText().toString(),companyid,useridtimestamp,"supplier").equals("1"))
    		   	 {
    		   		 flag=false;
    		   		 showdialogokmessage("Asset Impi","Supplier with same  email address is already exists. Please change email address  or update existing customer details.");
    		   	 }
    		    }else{
    		   	 String companyid=offlinedb
							.getmysqlid(currentcompanyname);
    		   	 if(!txtemail.getText().toString().trim().equals("") && offlinedb.checkCustomerSupplierExists(txtcustname.getText().toString(),txtemail.getText().toString(),companyid,useridtimestamp,"supplier").equals("1"))
    		   	 {
    		   		 flag=false;
    		   		 showdialogokmessage("Asset Impi","Supplier with same  email address is already exists. Please change email address  or update existing customer details.");
    		   	 }
    		    }
    	   }
	 return flag;
	}
	/**
	 * Single-button dialog that only dismisses, unlike the save dialogs, which also finish the
	 * activity.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(
				AddSupplierActivity.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = aa.create();
		alert.show();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Closes the database opened in onCreate, after the framework teardown.
		offlinedb.close();
	}
	/**
	 * The four address parts are set in doInBackground on a worker thread and read in
	 * onPostExecute on the UI thread. The returned string is a status message, or an empty string
	 * on success.
	 */
	class GetAddress extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		/**
		 * These stay null unless an address is found, so a failed lookup clears the address fields
		 * in onPostExecute.
		 */
		String city=null,streetname=null,locality=null,addressline=null;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result shows "No address found", a non-empty status shows the coordinate
			// message, and an empty string leaves txtmsg unchanged.
			if (result == null) {
				txtmsg.setText("No address found");
			}
			else
			{
				if(!result.equals(""))
				{
					txtmsg.setText("Address could not be created from GPS coordinates");
				}
			}
			// The second setText replaces the first, so the street field ends up holding the
			// premises value.
			txtstreet.setText(result);
			txtstreet.setText(streetname);
			txtarea.setText(addressline);
			txttown.setText(locality);
			txtprovince.setText(city);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String errorMessage = "";
			// Takes a fresh fix rather than the one shown in txtlocation, and asks the geocoder
			// for at most one result.
			Location location=gpstracker.getLocation();
			List<Address> addresses = null;
			String customeraddress = null;
			try {
				addresses = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(),
						1);
			} catch (IOException ioException) {
				customeraddress = "Service not available";
				Log.e("Parsing lat long", errorMessage,
						ioException);
			} catch (IllegalArgumentException illegalArgumentException) {
				customeraddress = "Invalid latitude or longitude used";
				Log.e("Parsing lat long", errorMessage + ". "
						+ "Latitude = " + location.getLatitude()
						+ ", Longitude = " + location.getLongitude(),
						illegalArgumentException);
			}
			// Because errorMessage stays empty, any null or empty result, including one after a
			// caught exception, ends as "Address not found".
			if (addresses == null || addresses.size() == 0) {
				if (errorMessage.isEmpty()) {
					customeraddress = "Address not found";
					Log.e("Parsing lat long", errorMessage);
				}

			} else {
				// An empty string signals success to onPostExecute. The admin area, premises,
				// locality and first address line feed the province, street, town and area fields.
				customeraddress = "";
				Address address = addresses.get(0);
				city=address.getAdminArea();
				streetname= address.getPremises();
				locality=address.getLocality();
				addressline=address.getAddressLine(0);
			}
			return customeraddress;
		}
	}
}
