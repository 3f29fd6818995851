/*
 * Shows and edits the signed-in user's business profile in a form, and submits it to a server or,
 * when that fails, to a local database. onCreate reads the user id and type from shared
 * preferences, binds the business-type spinner to a list, and starts two background tasks:
 * getbusinesstype fills the spinner and getBasivInfo fills the fields and photo. Both tasks select
 * the spinner entry stored in businesstype, so the right type ends up selected whichever task
 * finishes last. Save runs validate and then validateemails, and only when both pass does
 * updateprofile send every field plus the photo as Base64 PNG. setIcon runs on each resume and
 * sets the action bar logo and title from a company row in the local database.
 */
package garrifen.com.android.userprofile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bizprofile extends Activity {
	
	ImageView myphoto;
	/**
	 * businesstype starts as the spinner's "Select" placeholder, so a type list that loads before
	 * the profile selects the placeholder. getBasivInfo later replaces it with the stored type.
	 */
	String idnumber,businesstype="Select";
	String userType;
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	/**
	 * txtyouremail is hidden in onCreate but still filled from the profile's email and sent as
	 * "yourmail" on save.
	 */
	EditText txtbusinessname,txtslogan,txtphone,txtemail,txtwebsite,txtfcontactname,txtscontactname,txtfcontactphone,
	         txtscontactphone,txtfcontactemail,txtscontactemail,txtfacebooklink,txtlinkedinlink,
	         txtserviceorder,txtbusinessdescription,txtaddress,txtarea,txtcity,txtyouremail;
	Button submit,btncancel;
	ImageView imageView1;
	
	
	ConnectionDetector cd;
	private Menu mainMenu;
	String companies;
	String currentcompany;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;
	/**
	 * Checked as a request code in onActivityResult, where a matching result rebuilds the options
	 * menu.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	
	TodoDBClass tododb;
	Spinner spbiztype;
	ArrayList<String> businessType;
	ArrayAdapter<String> adspbusinesstype; 

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bizprofile);
		
		ActionBar ab = getActionBar();
    	ab.setDisplayShowHomeEnabled(true);
    	ab.setDisplayHomeAsUpEnabled(false);
    	ab.setHomeButtonEnabled(true);
    	ab.setTitle("");
    	ab.setIcon(R.drawable.left);
    	
    	
    	cd = new ConnectionDetector(this);
    	tododb = new TodoDBClass(this);
		
		    txtbusinessname=findViewById(R.id.txtbizname);
		    txtslogan=findViewById(R.id.txtslogan);
		    txtphone = findViewById(R.id.txtphonenumber);
		    txtemail=findViewById(R.id.edittextemail);
		    txtwebsite=findViewById(R.id.txtwebsite);
		    txtfcontactname=findViewById(R.id.txtfcontactname);
		    // The watchers call Is_Valid_Name after every edit, so a bad character shows an inline
		    // error at once; saving is still blocked only by validate.
		    txtfcontactname.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					Is_Valid_Name(txtfcontactname);
					
				}
			});
		    txtscontactname=findViewById(R.id.txtscontactname);
		    txtscontactname.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					Is_Valid_Name(txtscontactname);
					
				}
			});
		    txtfcontactphone=findViewById(R.id.txtfcontactphone);
		    txtscontactphone=findViewById(R.id.txtscontactphone);
		    txtfcontactemail=findViewById(R.id.txtfcontactemail);
		    txtscontactemail=findViewById(R.id.txtscontactemail);
		    txtfacebooklink=findViewById(R.id.txtfacebooklink);
		    txtlinkedinlink=findViewById(R.id.txtlinkedinlink);
		    txtserviceorder=findViewById(R.id.txtservicesoffered);
		    txtbusinessdescription=findViewById(R.id.txtbusnessdiscription);
		    
		    txtaddress=findViewById(R.id.txtaddress);
		    txtarea=findViewById(R.id.txtarea);
		    txtcity=findViewById(R.id.txtcity);
		    txtcity.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					Is_Valid_Name(txtcity);
					
				}
			});
		    txtyouremail=findViewById(R.id.txtyouremail);
		    txtyouremail.setVisibility(View.GONE);
		    
		    
		    btncancel = findViewById(R.id.btncancel);
		    myphoto = findViewById(R.id.imageView1);
		    
		    submit = findViewById(R.id.btnsave);
		    
		    spbiztype = findViewById(R.id.spbiztype);
		    
		    businessType=new ArrayList<String>();
		    
		    // The adapter wraps the businessType list itself, so getbusinesstype can refill that
		    // list and call notifyDataSetChanged instead of building a new adapter.
		    adspbusinesstype = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item,
					businessType);
		    
		    spbiztype.setAdapter(adspbusinesstype);
		    
		    // idnumber and userType must be read before the tasks start, because both
		    // doInBackground methods send them. Either is null when it was never stored.
		    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		    editoruser = prefuser.edit();
		    idnumber = prefuser.getString("userid", null);
		    userType = prefuser.getString("type", null);
		    
		    compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
			editorcompany = compniespreferences.edit();
			companies = compniespreferences.getString("companys",null);
			currentcompany = compniespreferences.getString("currentcompany",null);
			isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
		    
		    // These two tasks run independently, and getbusinesstype has no progress dialog, so
		    // only the profile load shows a wait dialog.
		    new getbusinesstype().execute();
		    new getBasivInfo().execute();
		    
		    btncancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

		    
		   
		    
		    
		    submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// validate checks the required fields and validateemails checks the optional
					// second-contact email. Each shows its own dialog on the first failure and
					// returns false, so nothing is sent.
					if(validate())
					{
				       if(validateemails())
				       {
					    new updateprofile().execute();
				       }
					}
				}

			});
		    
		    
						
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// The action bar home icon, set to a left arrow in onCreate, acts like the back key.
		case android.R.id.home:
			onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
	}

	return handled;
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
	      super.onActivityResult(requestCode, resultCode, data);
	      // The photo handling below runs for every request code, not just the camera's. RESULT_OK
	      // always reads the "data" extra as a Bitmap.
	      if(requestCode == SELECT_COMPANY_RESULT_CODE){
	    	  invalidateOptionsMenu();
	      } 
	      
	      if(resultCode == RESULT_OK){
				// A capture intent started without an output location returns a small thumbnail
				// Bitmap under the "data" extra, and setImage then scales it.
				Bitmap bp = (Bitmap) data.getExtras().get("data");
				setImage(bp);
				}else if(resultCode == RESULT_CANCELED){
				Toast.makeText(this, "User cancelled image capture", 
				Toast.LENGTH_SHORT).show();
				}else{
				Toast.makeText(this, "Sorry! Failed to capture image", 
				Toast.LENGTH_SHORT).show();
				}
	    
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	  protected void onResume() {
	    
		// Runs on every resume, so a logo or company-name change made on another screen shows up
		// when the user returns here.
		setIcon();
		
	    super.onResume();
	  }
	
	private void setIcon()
	{
		// icon stays empty when no row matches or the logo column is null, and the check further
		// down then leaves the action bar as it is.
		String icon = "";
		SharedPreferences prefapplogocompany;
	   prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
	   prefapplogocompany.edit();
	   
	   String iconname = prefapplogocompany.getString("appComapnyName", null);
	   // quotes are doubled so the name cannot break out of the SQL literal
	   String safeIconname = iconname == null ? null : iconname.replace("'", "''");
	   // The query selects logo first, so cr.getString(0) below is the Base64 logo text.
	   Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeIconname+"'");
		
		if(cr != null)
		{
			if(cr.getCount() > 0)
			{
				cr.moveToFirst();
				if(cr.getString(0) != null)
				{
					icon = cr.getString(0);
				}
			}
			else
			{
				// When no company row matches, the title and icon go back to the defaults set in
				// onCreate.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			
			cr.close();
		}
		
		// The literal "N/A" is treated the same as no logo.
		if(null != icon && !icon.equals("") && !icon.equals("N/A"))
		{
			byte[] encodeByte=Base64.decode(icon, Base64.DEFAULT);
			// decodeByteArray returns null when the bytes are not an image, and the BitmapDrawable
			// then has no bitmap.
			Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			
			 getActionBar().setIcon(d);
			 // The company name becomes the title only when a logo was also found.
			 if(null != iconname && !iconname.equals(""))
			 {
			   getActionBar().setTitle(iconname);
			 }
			 
		}
		
		
	}
	
	
	/**
	 * Needs at least one character, all of them ASCII letters or spaces. "New York" passes, while
	 * "St. Louis" and an empty string fail.
	 */
	public boolean validateedittext(String data) {
		String PATTERN = "^[a-zA-Z ]+$";
		Pattern pattern = Pattern.compile(PATTERN);
		Matcher matcher = pattern.matcher(data);
		boolean validacct = matcher.matches();

		return validacct;

	}
	
	/**
	 * An empty field counts as valid, and no error is set for it. "Ann2" sets the inline error and
	 * returns false, and a later valid entry such as "Ann" clears the error with setError(null).
	 */
	public boolean Is_Valid_Name(EditText edt)
			throws NumberFormatException{
		boolean valid=true;
	if(edt.getText().toString().length()>0)
	{
		if (edt.getText().toString().matches("[a-zA-Z ]+") == false)
		{
			edt.setError("Accept Alphabets Only.");
			valid = false;
		} else {
			edt.setError(null);
		}
	   }

		return valid;
	}

	
	/**
	 * The checks run in order and stop at the first failure, which shows one dialog and usually
	 * focuses the field, so the user fixes one problem per Save. City is only checked through
	 * Is_Valid_Name, which accepts an empty value, so city is optional but must be letters and
	 * spaces when given.
	 */
	private boolean validate() {
		boolean valid = false;
	
	    // Compared with the "Select" placeholder that getbusinesstype puts first, so a real type
	    // must be picked when one is selected.
	    Object selectedType = spbiztype.getSelectedItem();
	    String race = selectedType == null ? "" : selectedType.toString();
	
		if (txtbusinessname.getText().toString().trim().equals("")) {
			showdialogokmessage("DemoCorp","Please Enter Business Name");
			txtbusinessname.requestFocus();
		} 
		
		else if(race.equals("Select"))
		{
			showdialogokmessage("DemoCorp", "Please select business type");
		}
		
		else if (txtphone.getText().toString().equals("")) {
			showdialogokmessage("DemoCorp", "Please Enter Phone number");
			txtphone.requestFocus();
		} 
		
		else if (txtphone.length() < 10) {
			showdialogokmessage("DemoCorp", "Please Enter 10 digit number");
			txtphone.requestFocus();
		} 
		else if (txtemail.getText().toString().trim().equals("")) {
			showdialogokmessage("DemoCorp", "Please Enter email");
			txtemail.requestFocus();
		} 
		
		else if (!validateEmail(txtemail.getText().toString())) {
			showdialogokmessage("DemoCorp", "Please Enter valid email");
			txtemail.requestFocus();

		} 
		else if (txtfcontactname.getText().toString().trim().equals("")) {
			showdialogokmessage("DemoCorp", "Please Enter  Name");
			txtfcontactname.requestFocus();
		}  
		 else if (!Is_Valid_Name(txtfcontactname)) {
			showdialogokmessage("DemoCorp", "Please Enter Valid Name");
			txtfcontactname.requestFocus();

		} 
		
		else if (txtfcontactphone.getText().toString().trim().equals("")) {
			showdialogokmessage("DemoCorp", "Please Enter Phone number");
			txtfcontactphone.requestFocus();
		} 
		
		else if (txtfcontactemail.getText().toString().trim().equals("")) {
			showdialogokmessage("DemoCorp", "Please Enter email");
			txtfcontactemail.requestFocus();
		}  
		else if (!validateEmail(txtfcontactemail.getText().toString())) {
			showdialogokmessage("DemoCorp", "Please Enter valid email");
			txtfcontactemail.requestFocus();

		}
		
		
		else if (!Is_Valid_Name(txtcity))
		{
			showdialogokmessage("DemoCorp", "Please Enter Valid City");
			txtcity.requestFocus();
		}
		

		else {
			valid = true;
		}

		return valid;

	}
	
	/**
	 * The first contact's email was already required and checked in validate, so in practice only
	 * the second contact's email can fail here, and only when it is not blank.
	 */
	private boolean validateemails()
	{
		boolean valid = false;
		if (!txtfcontactemail.getText().toString().trim().equals("")
				&& !validateEmail(txtfcontactemail.getText().toString())) {
			showdialogokmessage("Error", "Please enter valid contact 1: email");
			txtfcontactemail.requestFocus();

		}
		
		else if (!txtscontactemail.getText().toString().trim().equals("")
				&& !validateEmail(txtscontactemail.getText().toString())) {
			showdialogokmessage("Error", "Please enter valid contact 2: email");
			txtscontactemail.requestFocus();

		}
		
		else {
			valid = true;
		}
		return valid;
	}
	
	public  boolean validateEmail(String email) {
 		// Compiles the given regular expression into a pattern.
		
		String EMAIL_PATTERN = "^[\\w\\.+-]+@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

 		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
 		// Match the given input against this pattern
 		Matcher matcher = pattern.matcher(email);
 		return matcher.matches();
 	}
	
	/**
	 * Starts the camera with request code 0, and the picture comes back through onActivityResult.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent,0);
		}
	
	/**
	 * The image is forced to 140x140 whatever its aspect ratio, and a null bitmap leaves the
	 * current photo unchanged.
	 */
	public void setImage(Bitmap bitmap) {
		int width = 140, height = 140;
		if(bitmap != null){
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		myphoto.setImageBitmap(bitmap);
		}
		}
	
	public void showdialogokmessage(String title,String message)
	{
		// Each call shows a new dialog. The Ok button only closes it and leaves the screen open.
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();

			}
		});
		aa.show();
	}
	
	/**
	 * Loads the profile in the background and copies the first object of the "userinfo" array into
	 * the form, the spinner and the photo.
	 */
	class getBasivInfo extends AsyncTask<Void, Void, JSONObject>
	{
      ProgressDialog pDialog;
      String message;
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			if(pDialog.isShowing())
				pDialog.dismiss();
			
			// result is null when the request or local read returned nothing or threw, so a "No
			// internet connection" dialog is also shown for server or local-data failures.
			if(result == null)
			{
				showdialogokmessage("Connection failed", "No internet connection");
			}
			
			else
				
			{
				try {
					// getString throws JSONException when a key is missing. The catch then skips
					// every field after that key, leaving the ones already set in place.
					JSONArray jarray = result.getJSONArray("userinfo");
					
					txtbusinessname.setText(jarray.getJSONObject(0).getString("business_name"));
					txtslogan.setText(jarray.getJSONObject(0).getString("slogan"));
					txtphone.setText(jarray.getJSONObject(0).getString("phone"));
					txtemail.setText(jarray.getJSONObject(0).getString("email"));
					txtwebsite.setText(jarray.getJSONObject(0).getString("website"));
					txtfcontactname.setText(jarray.getJSONObject(0).getString("c1_name"));
					
					
					txtscontactname.setText(jarray.getJSONObject(0).getString("c2_name"));
					txtfcontactphone.setText(jarray.getJSONObject(0).getString("c1_phone"));
					
					txtscontactphone.setText(jarray.getJSONObject(0).getString("c2_phone"));
					txtfcontactemail.setText(jarray.getJSONObject(0).getString("c1_email"));
					
					txtscontactemail.setText(jarray.getJSONObject(0).getString("c2_email"));
					txtfacebooklink.setText(jarray.getJSONObject(0).getString("facebook_link"));
					
					
					txtlinkedinlink.setText(jarray.getJSONObject(0).getString("linkedin_link"));
					
					
					txtserviceorder.setText(jarray.getJSONObject(0).getString("services_offered"));
					
					txtbusinessdescription.setText(jarray.getJSONObject(0).getString("business_description"));
					txtaddress.setText(jarray.getJSONObject(0).getString("address"));
					
					
					txtarea.setText(jarray.getJSONObject(0).getString("area"));
					txtcity.setText(jarray.getJSONObject(0).getString("city"));
					txtyouremail.setText(jarray.getJSONObject(0).getString("email"));
					businesstype = jarray.getJSONObject(0).getString("business_type");
					// getPosition gives -1 when the type is not in the list, for example when
					// getbusinesstype has not finished. That task repeats the selection with this
					// same businesstype value once it does.
					int position = adspbusinesstype.getPosition(businesstype);
					spbiztype.setSelection(position);
					
					String img = jarray.getJSONObject(0).getString("image");
					// The image arrives as Base64 text and goes through setImage, so it is scaled
					// to 140x140 before display.
					byte[] encodeByte=Base64.decode(img, Base64.DEFAULT);
					Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					setImage(bitmap);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(bizprofile.this);
			pDialog.setMessage("Please wait..");
			// The wait dialog can be closed with back, but the task keeps running and fills the
			// form anyway.
			pDialog.setCancelable(true);
			pDialog.show();
			
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			
			JSONObject json = null;
			
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("idnumber", idnumber));
			nameval.add(new BasicNameValuePair("UserType",userType));
			
			String postReceiverUrl = getText(R.string.postreceiverurl)+"get_business_profile.php";
			
			try
			{
				
				// With a connection the profile comes from the server. Without one it comes from
				// the local store through getNewUserData, keyed by the same idnumber.
				if(cd.isConnectingToInternet())
				{
					
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl,
									"post", nameval);
				}
				
				else
					
				{
					json = tododb.getNewUserData(idnumber);
				}
				
			}
			
			catch(Exception e)
			{
				Log.e("error", e.getMessage());
			}
			
			
			return json;
		}
		
	}
	
	/**
	 * Saves the form in the background and reports the outcome through the message field, since
	 * doInBackground always returns null.
	 */
	class updateprofile extends AsyncTask<Void, Void, String>
	{
	    ProgressDialog pDialog;
	    String message;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(pDialog.isShowing())
				pDialog.dismiss();
			
			// message is null only when neither the server nor the local store returned an
			// "update" value.
			if(message == null)
			{
				showdialogokmessage("Connection failed", "Profile updated failed/Internet connection failed");
			}
			
			else
				
			{
		
			
		   // Only the exact text "Success" counts as success and closes the screen once Ok is
		   // tapped. Any other value shows a failure dialog.
		   if(message.equals("Success"))
		   {
			   AlertDialog.Builder aa = new AlertDialog.Builder(bizprofile.this);
				aa.setTitle("Demo corp");
				aa.setMessage("Profile updated successfully");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						finish();

					}
				});
				aa.show();
		   }
		   
		   else{
			   
			   
			   showdialogokmessage("Connection failed", "Profile updated failed");
			   
		   }
		   
			}
		   
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(bizprofile.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			
		}

		@Override
		protected String doInBackground(Void... params) {
			
			String strbusinessname,strslogan,strphone,stremail,strwebsite,strfcontactname,strscontactname,strfcontactphone,
	         strscontactphone,strfcontactemail,strscontactemail,strfacebooklink,strlinkedinlink,
	         strserviceorder,strbusinessdescription,straddress,strarea,strcity,stryouremail,strbusinesstype;
			
			
			
			 strbusinessname=txtbusinessname.getText().toString();
			 strslogan=txtslogan.getText().toString();
			 strphone = txtphone.getText().toString();
			 stremail=txtemail.getText().toString();
			 strwebsite=txtwebsite.getText().toString();
			 strfcontactname=txtfcontactname.getText().toString();
			 strscontactname=txtscontactname.getText().toString();
			 strfcontactphone=txtfcontactphone.getText().toString();
			strscontactphone=txtscontactphone.getText().toString();
			strfcontactemail=txtfcontactemail.getText().toString();
			strscontactemail=txtscontactemail.getText().toString();
			strfacebooklink=txtfacebooklink.getText().toString();
			 strlinkedinlink=txtlinkedinlink.getText().toString();
			 strserviceorder=txtserviceorder.getText().toString();
			 strbusinessdescription=txtbusinessdescription.getText().toString();
			 straddress=txtaddress.getText().toString();
			 strarea=txtarea.getText().toString();
			strcity=txtcity.getText().toString();
			stryouremail=txtyouremail.getText().toString();
			
			strbusinesstype = "";
			
			try
			{
				// getSelectedItem is null when the spinner list is empty, and the catch then
				// leaves the type as an empty string.
				strbusinesstype = spbiztype.getSelectedItem().toString();
			}
			
			catch(Exception e)
			{
				
			}
			
				
			
			
			// The photo is read from whatever the ImageView holds, either the layout's image or
			// the last bitmap passed to setImage.
			BitmapDrawable bitmapDrawable = ((BitmapDrawable)myphoto.getDrawable());
			Bitmap bitmap = bitmapDrawable .getBitmap();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 0 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
			byte[] byteArray = stream .toByteArray();

			// Base64.DEFAULT adds line breaks to long output, and the encoded image is sent as the
			// "Image" parameter.
			String encodedImage= Base64.encodeToString(byteArray, Base64.DEFAULT);
			
			JSONObject json = null;
			
						
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			// Some parameter names here differ from the keys read in getBasivInfo, for example
			// "c1name" versus "c1_name". Keep each list matching its own endpoint.
			nameValuePairs.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePairs.add(new BasicNameValuePair("business_name",strbusinessname));
			nameValuePairs.add(new BasicNameValuePair("slogan",strslogan));
			nameValuePairs.add(new BasicNameValuePair("phone", strphone));
			nameValuePairs.add(new BasicNameValuePair("email",stremail));
			nameValuePairs.add(new BasicNameValuePair("website",strwebsite));
			nameValuePairs.add(new BasicNameValuePair("c1name",strfcontactname));
			nameValuePairs.add(new BasicNameValuePair("c2name",strscontactname));
			nameValuePairs.add(new BasicNameValuePair("c1phone",strfcontactphone));
			nameValuePairs.add(new BasicNameValuePair("c2phone",strscontactphone));
			nameValuePairs.add(new BasicNameValuePair("c1email",strfcontactemail));
			nameValuePairs.add(new BasicNameValuePair("c2email",strscontactemail));
			nameValuePairs.add(new BasicNameValuePair("facebook_link",strfacebooklink));
			
			nameValuePairs.add(new BasicNameValuePair("linkedin_link",strlinkedinlink));
			nameValuePairs.add(new BasicNameValuePair("services_offered",strserviceorder));
			nameValuePairs.add(new BasicNameValuePair("business_description",strbusinessdescription));
			
			
			nameValuePairs.add(new BasicNameValuePair("address",straddress));
			nameValuePairs.add(new BasicNameValuePair("area",strarea));
			
			nameValuePairs.add(new BasicNameValuePair("city",strcity));
			nameValuePairs.add(new BasicNameValuePair("yourmail",stryouremail));
			nameValuePairs.add(new BasicNameValuePair("business_type",strbusinesstype));
			
			nameValuePairs.add(new BasicNameValuePair("Image",encodedImage));
			
			nameValuePairs.add(new BasicNameValuePair("UserType",userType));
			
			
			 String postReceiverUrl = getText(R.string.postreceiverurl)+"business_profile_service.php";
			
			try
			{
				
				// With a connection the server's "update" value becomes message. A null response
				// or missing key throws, the catch leaves message null, and the save falls through
				// to the local store below.
				if(cd.isConnectingToInternet())
				{
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl,
									"post", nameValuePairs);
					message = json.getString("update");
				}
				
				
				else
					
				{
					json = tododb.addbizprofile(strbusinessname, strslogan, strphone, stremail,strwebsite, strfcontactname, strscontactname,
							strfcontactphone, strscontactphone, strfcontactemail, strscontactemail, strfacebooklink,
							strlinkedinlink, strserviceorder, strbusinessdescription, straddress, strarea, strcity, stryouremail,strbusinesstype,idnumber,encodedImage);
					
					message = json.getString("update");
				}
				
			}
			
			catch(Exception e)
			{
				
			}
			
			// fall back to the local store when the server gave no answer
			if(message == null)
			{
				json = tododb.addbizprofile(strbusinessname, strslogan, strphone, stremail,strwebsite, strfcontactname, strscontactname,
						strfcontactphone, strscontactphone, strfcontactemail, strscontactemail, strfacebooklink,
						strlinkedinlink, strserviceorder, strbusinessdescription, straddress, strarea, strcity, stryouremail,strbusinesstype,idnumber,encodedImage);
				
				try {
					message = json.getString("update");
				} catch (Exception e) {
					
				}
			}
			
			
			// onPostExecute ignores this return value and reads message instead.
			return null;
		}
		
	}
	
	/**
	 * Loads the list of business types for the spinner, with "Select" as the first entry ahead of
	 * the server's values.
	 */
	class getbusinesstype extends AsyncTask<Void, Void, JSONObject>
	{
		ProgressDialog pDialog;
		String message;
		String type;
		/**
		 * jsonarray is replaced by the response's "data" array, and a missing "data" key throws
		 * JSONException, which leaves the spinner untouched.
		 */
		JSONArray jsonarray = new JSONArray();
		
		/**
		 * Only "&amp;" is turned back into "&"; other entities are kept as received.
		 */
		private String decode(String url) {

			// "Food &amp; Drink" becomes "Food & Drink".
			return url.replace("&amp;", "&");

		}
		
		
  
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			
			// result is null when offline or when the request failed. A "No internet" toast is
			// shown and the spinner keeps its empty list, which validate treats as no selection.
			if(result != null)
			{
				try {
					jsonarray = result.getJSONArray("data");
					
					if(jsonarray.length() > 0)
					{
						 
						 // The list is cleared before refilling so that a second load does not
						 // duplicate the entries.
						 businessType.clear();
						 
						 // first entry is the "Select" placeholder, followed by the server's types
						 for(int i=0;i<=jsonarray.length();i++)
						 {
							 
							 if(i==0)
							 {
								 businessType.add("Select");
							 }
					
						 else
						 {
							 businessType.add(decode(jsonarray.getString(i - 1)));
						 }
					 }
						 adspbusinesstype.notifyDataSetChanged();
						 
						 
						 
							// Restores the selection from businesstype, which holds "Select" or
							// the profile's type if getBasivInfo finished first.
							int position = adspbusinesstype.getPosition(businesstype);
							spbiztype.setSelection(position);
						 
						 
						 
					}
					
					else
						
					{
						Toast.makeText(bizprofile.this, "No bussiness type", Toast.LENGTH_SHORT).show();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			else
			{
				Toast.makeText(bizprofile.this, "No internet", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			
			JSONObject json = null;
			
						
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			
			// The type parameter asks the service for business types.
			nameval.add(new BasicNameValuePair("type", "business"));
						
			 String postReceiverUrl = getText(R.string.postreceiverurl)+"send_type_service.php";
			 
			  try
				{
					
					// There is no local fallback here, so without a connection json stays null and
					// onPostExecute shows the "No internet" toast.
					if(cd.isConnectingToInternet())
					{
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postReceiverUrl,
										"post", nameval);
					}
				
			} catch (Exception e) {
				
			}
			
			return json;
		}
		
	}


}
