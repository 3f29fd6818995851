package garrifen.com.android.userprofile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Userregistration extends Activity{

	EditText txtfname,txtlname,txtemailid,txtmobno,txtuserid,txtfullname,txtpassword,txtdate;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String dob,fname,lname,emaiid,mobileno,uid,password;
	private EditText editText1;
	private EditText editText2;
	Button btnsave,btncancel;
	/**
	 * cmonth keeps the zero-based month that DatePickerDialog expects, while month is one-based
	 * for display.
	 */
	int cyear,cmonth,cday,month;
	JSONParser jsonParser;
	TodoDBClass tododb;
	ConnectionDetector cd;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		ActionBar ab=getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
	 	ab.setHomeButtonEnabled(true);
	 	ab.setTitle("");
 		ab.setIcon(R.drawable.left);
 		
		txtfullname=findViewById(R.id.edittextfullname);
		 
		txtdate=findViewById(R.id.edittextdob);
		txtfname=findViewById(R.id.edittextfname);
		txtlname=findViewById(R.id.edittextlname);
		txtuserid=findViewById(R.id.textfname);
		txtemailid=findViewById(R.id.edittextemail);
		txtmobno=findViewById(R.id.edittextmobno);
		txtpassword=findViewById(R.id.edittextpassword);
		
		btnsave=findViewById(R.id.btnsave);
		btncancel=findViewById(R.id.btncancel);
		 
		tododb=new TodoDBClass(Userregistration.this);
		cd=new ConnectionDetector(Userregistration.this);

		Calendar c = Calendar.getInstance(); 
	    cyear=c.get(Calendar.YEAR);
	    // Calendar.MONTH counts from zero, so in March month is 3 and cmonth is 2; the field
	    // starts as today in day/month/year form.
	    month=c.get(Calendar.MONTH) + 1;
	    Log.e("month",""+month);
	    cmonth=c.get(Calendar.MONTH);
	    cday=c.get(Calendar.DAY_OF_MONTH);
	    txtdate.setText(cday+"/"+month+"/"+cyear);
		 
		// offline only: check the local database for an existing e-mail id
		txtemailid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
 				JSONObject jbsobject=new JSONObject();
				
				try{
					// The lookup runs only when focus leaves the field and there is no connection;
					// when online, nothing is checked here.
					if(hasFocus==false && !cd.isConnectingToInternet())   	
					{
						jbsobject=tododb.checkEmail(txtemailid.getText().toString());
						// A status of "1" means the address is already stored, so focus goes back
						// to the e-mail field; otherwise focus moves on to the mobile number. Any
						// exception, such as a missing status key, is swallowed and focus is left
						// alone.
						if((jbsobject.getString("status").equals("1")))
						{
							Toast.makeText(Userregistration.this, "Emailid allready exist", Toast.LENGTH_LONG).show();
							txtemailid.requestFocus();
						}
						else
						{
							txtmobno.requestFocus();
						}
	    		     }
				}catch(Exception e)
				{
					
				}
			}
		});
		 
		
		btncancel.setOnClickListener(new View.OnClickListener() {		
			
			public void onClick(View v) {
				Userregistration.this.finish();
			}
		}); 
		
		txtdate.setOnClickListener(new View.OnClickListener() {		
			
			public void onClick(View v) {
				// onCreateDialog ignores the id and always returns the date picker seeded with
				// today's date.
				showDialog(0);
			}
		});
	 		
		btnsave.setOnClickListener(new View.OnClickListener() {		
			
			public void onClick(View v) {
				fname=txtfname.getText().toString();
				lname=txtlname.getText().toString();
				emaiid=txtemailid.getText().toString();
				mobileno=txtmobno.getText().toString();
				dob=txtdate.getText().toString();
				password=txtpassword.getText().toString();
				
				// The checks run in order and stop at the first failure, so only one toast
				// appears. Emptiness is tested before format, so an empty mobile number reports
				// "Enter mobile no" rather than invalid. Full name is never checked.
				if(fname.equals(""))
				{
					Toast.makeText(Userregistration.this, "Enter first name", Toast.LENGTH_LONG).show();
					 
				}else if(lname.equals(""))
				{ 
					Toast.makeText(Userregistration.this, "Enter last name", Toast.LENGTH_LONG).show();
				}
				else if(emaiid.equals(""))
				{
					Toast.makeText(Userregistration.this, "Enter email ", Toast.LENGTH_LONG).show();
				}
				else if(mobileno.equals(""))
				{
					Toast.makeText(Userregistration.this, "Enter mobile no", Toast.LENGTH_LONG).show();
				}
				else if(dob.equals(""))
				{
					Toast.makeText(Userregistration.this, "Enter Date of birth", Toast.LENGTH_LONG).show();
				}
				else if(password.equals(""))
				{
					Toast.makeText(Userregistration.this, "Enter password ", Toast.LENGTH_LONG).show();
				}
				else if(!isValidPhoneNumber(mobileno))
				{
					Toast.makeText(Userregistration.this, "Enter valid mobile no", Toast.LENGTH_LONG).show();
				}
				else if(!isValidEmail(emaiid))
				{
					Toast.makeText(Userregistration.this, "Enter valid email id", Toast.LENGTH_LONG).show();
				}
				
    			else {
    				// A new task is created on each click because an AsyncTask instance can be
    				// executed only once.
    				new Registration().execute();
				}	 
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {		
			
			public void onClick(View v) {
				Userregistration.this.finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		
	 	return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		boolean result = true;
	 
		int id = item.getItemId();
		// The home icon and action_reture both just close the screen; any other item goes to the
		// superclass.
		switch (id) {
		
		case android.R.id.home:
			this.finish();
			break;
		case R.id.action_reture: {
			Userregistration.this.finish();
			break;
		}
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
 	@Override
 	protected void onResume() {
 		// Running on every resume means a company logo stored while this screen was hidden appears
 		// when the user returns.
 		setIcon();

 		super.onResume();
 	}
 	
 	
 	// shows the stored company logo and name in the action bar
 	private void setIcon()
	{
		String icon="",iconname="";
		Cursor cr;
		SharedPreferences prefapplogocompany=getApplicationContext().getSharedPreferences("appcompany",Context.MODE_PRIVATE);
		prefapplogocompany.edit();
		iconname=prefapplogocompany.getString("appComapnyName", null);

		// Doubling single quotes keeps a name that contains an apostrophe inside the SQL string
		// literal. When the preference is absent, concatenating null puts the text null into the
		// query.
		String safeIconname=(iconname==null)?null:iconname.replace("'", "''");
		cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeIconname+"'");
		if (cr!=null)
		{
			// With no matching row, the title is cleared and the default icon restored. A row
			// whose logo is null leaves icon empty, so the action bar is not changed below.
			if (cr.getCount()>0)
			{
				cr.moveToFirst();
				if (cr.getString(0)!=null)
				{
					icon=cr.getString(0);
				}
			}
			else
			{
				getActionBar().setTitle("");
		 		getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		
		if(icon!=null && !icon.equals(""))
		{
			// "N/A" marks a company without a logo; any other value is treated as Base64 image
			// bytes. The title is set only when a logo is shown.
			if(!icon.equals("N/A"))
			{
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);					
				
				Drawable d = new BitmapDrawable(getResources(), bitmap); 
				getActionBar().setIcon(d);
				if(iconname!=null && !iconname.equals(""))
				{
					getActionBar().setTitle(iconname);
				}
			} 
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is examined: 0 passes a cancel back to the caller and 1 passes 1 back,
		// and both close this screen. Any other code keeps it open.
		switch(resultCode){
		case 0: {
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		case 1:{
			setResult(1);
			finish();
			break;
		}
	}
}
	
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		 return new DatePickerDialog(this, datePickerListener, cyear, cmonth, cday);
	}

	private DatePickerDialog.OnDateSetListener datePickerListener=new DatePickerDialog.OnDateSetListener()
	{		
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			// selectedMonth is zero-based, so December arrives as 11 and is shown as 12.
			int a=selectedMonth+1;
			txtdate.setText( selectedDay + "/" + a + "/" + selectedYear);
		}
	}; 
	

 	 
	/**
	 * onPreExecute shows the progress dialog, doInBackground stores the outcome in the message
	 * field and returns null, and onPostExecute reads message rather than its result argument.
	 */
	class Registration extends AsyncTask<Void, Void, String> {
		String message;
		ProgressDialog pDialog;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// message holds the returned userid. It stays null when the request or the local
			// insert threw, and the value "failed" also counts as failure. Both branches close the
			// screen and open MainActivity.
			if(message!=null && !(message.equals("failed")))
			{
				Toast.makeText(Userregistration.this, "Registration successfully... ", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Userregistration.this, "Invalid user and password try again later ", Toast.LENGTH_LONG).show();
			}
			Userregistration.this.finish(); 
			Intent it=new Intent(Userregistration.this,MainActivity.class);
			startActivity(it);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Userregistration.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The fields are read again here rather than taken from the values saved in the click
			// handler, and full name is added.
			String fname=txtfname.getText().toString();
			String lname=txtlname.getText().toString();
			String email=txtemailid.getText().toString();
			String phoneno=txtmobno.getText().toString();
			String dob=txtdate.getText().toString();
			String password=txtpassword.getText().toString();
			String fulln=txtfullname.getText().toString();
			
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("fname",fname));
			nameval.add(new BasicNameValuePair("lname",lname));
			nameval.add(new BasicNameValuePair("email",email));
			nameval.add(new BasicNameValuePair("mob", phoneno));
			nameval.add(new BasicNameValuePair("dob", dob));
			nameval.add(new BasicNameValuePair("pass", password));
			nameval.add(new BasicNameValuePair("fullname", fulln));
			
			// The service file name is appended to the base URL held in the postreceiverurl string
			// resource.
			String postReceiverUrl=Userregistration.this.getText(R.string.postreceiverurl)+"user_registration_service.php";
		 
			try 
			{
				JSONObject obj=new JSONObject();
				JSONParser jsonParser = new JSONParser(); 
				if(cd.isConnectingToInternet())
				{
					obj=jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
					message=obj.getString("userid");	  
					 
				}
				else{
					// offline: register the user in the local database
					JSONObject jbsobject=new JSONObject();
					jbsobject=tododb.newUserregistration(fname,lname,fulln,email,phoneno,dob,password);
					message=jbsobject.getString("userid").toString();
				}

			} catch (Exception e) {
				
			}
			
			
			return null;
		}

}
	 public boolean isValidPhoneNumber(CharSequence target)
		{
			// Length counts every character, separators included, so only ten-character strings
			// reach the Patterns.PHONE match, which must cover the whole string.
			if (target.length() != 10 ) {
				return false;
			}else {
			    return Patterns.PHONE.matcher(target).matches();
			}
		}
		private boolean isValidEmail(String email) {
			String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			Pattern pattern = Pattern.compile(EMAIL_PATTERN);
			Matcher matcher = pattern.matcher(email);
			return matcher.matches();

		}
	 /**
	  * Both strings are parsed as yyyy-MM-dd, and the result is true when selectdate is not after
	  * cdate, so equal dates give true. A parse failure prints the stack trace and returns false.
	  */
	 boolean checkdate(String cdate,String selectdate)
     {
		boolean val=false; 
     	String date1=cdate;
		String date2=selectdate;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {

		    Date d1 = sdf.parse(date1);
		    Date d2 = sdf.parse(date2);

		   if(!d2.after(d1)){
			   val=true;
		    } else {
		    	val=false;
		    }

		} catch (ParseException e) {
			
		    e.printStackTrace();
		    

		}
		return val;
     }
}
