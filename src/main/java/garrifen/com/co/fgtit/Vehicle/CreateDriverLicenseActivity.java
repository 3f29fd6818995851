/*
 * Shows a driver licence form and, on creation, splits the scanned licence text from the
 * "driverlicdata" extra on '%' and shows each piece as a toast. onCreate reads the user and
 * company preferences, opens the offline database, binds the nine text fields and then calls
 * showdevicemanager, which only raises toasts and leaves the fields as the layout sets them. The
 * options menu comes from R.menu.enroll; the save and delete items are consumed with no further
 * action, and the home icon closes the screen.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

public class CreateDriverLicenseActivity extends Activity{

	private Menu mainMenu;
	EditText txtlicensediskno,txtidno,txtbirthdate,txtgender,txtvalid,txtissuedate,txtfirstissue,txtcode,txtvehiclerestriction;
	OfflineDBClass offlinedb;
	String userType="", driverlicdata="",idnumber="";
	GPSTracker gps;
	String currentcompany,currentcompanyname;
	boolean isComapnyAssigned;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	 SharedPreferences prefuser;SharedPreferences.Editor editoruser;
	 SharedPreferences.Editor editor;
	 
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_create_driver_license);

	    ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		// The user id takes priority; managerid is used only when userid is null, so an empty
		// stored userid is kept as it is.
		idnumber = prefuser.getString("userid", null);
		if(idnumber==null)idnumber = prefuser.getString("managerid", null);		
		userType = prefuser.getString("type", null);
		
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
         editorcompany = compniespreferences.edit();
       
         currentcompany = compniespreferences.getString("currentcompany", null);
         currentcompanyname= compniespreferences.getString("currentcompanyname", null);
         isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned", false);
     	
     	offlinedb = new OfflineDBClass(CreateDriverLicenseActivity.this);
	    // Null when the caller sent no such extra; showdevicemanager skips null and empty input.
	    driverlicdata=getIntent().getStringExtra("driverlicdata");
	    
	    txtlicensediskno=findViewById(R.id.txtlicensediskno);
	    txtidno=findViewById(R.id.txtidno);
	    txtbirthdate=findViewById(R.id.txtbirthdate);
	    txtgender=findViewById(R.id.txtgender);
	    txtvalid=findViewById(R.id.txtvalid);
	    txtissuedate=findViewById(R.id.txtissuedate);
	    txtfirstissue=findViewById(R.id.txtfirstissue);
	    txtcode=findViewById(R.id.txtcode);
	    txtvehiclerestriction=findViewById(R.id.txtvehiclerestriction);

	    showdevicemanager(driverlicdata);
	  }

	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	         getMenuInflater().inflate(R.menu.enroll, menu);	        
	         mainMenu=menu;
	        return true;
	    }

	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean ret=false;
	        switch (item.getItemId()) {
	            // Returning true consumes the save and delete taps so they are not passed on to
	            // the superclass.
	            case R.id.action_save:
	            	
	            	
	            	ret=true;
	            	break;
	            case R.id.action_delete:
	               
	                
	                ret=true;
	                break;
	            // The home icon shown in the action bar closes the screen.
	            case android.R.id.home:
	                finish();
	                ret=true;
	                break;
	            default:
	                ret = super.onOptionsItemSelected(item);
	                break;
	        }
	        return ret;
	    }


	// Shows each '%'-separated field of the scanned licence data as a toast.
	private void showdevicemanager(String driverbarcode) {
		String aaa []; 
		// For example "A%B%C" gives three toasts, A then B then C; Android queues toasts, so each
		// one stays up for the long duration in turn.
		if(driverbarcode != null && !driverbarcode.equals("")){
		aaa=driverbarcode.split("%");
		
			// Needed because split drops trailing empty strings, so input of only separators such
			// as "%%" yields an empty array and no toasts.
			if(aaa.length != 0){
				
			
				for (int i = 0; i < aaa.length; i++) {
					Toast.makeText(this, aaa[i],
                            Toast.LENGTH_LONG).show();
				}				
			}
		
		
		}	
	}
		
}
