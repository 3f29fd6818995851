/*
 * Lets the user create, edit or delete a field record (name, key, description and optional site)
 * in the local SQLite store reached through OfflineDBClass. onCreate reads the user and company
 * preferences, fills the site spinner from the database and, when an "id" extra is present,
 * pre-fills the form with the record's values for editing. The menu's save action validates with
 * checkinputdata, then inserts a new row or updates the existing one in tbl_fieldrecords. Delete
 * removes the row and logs it through insertintotbldeleteddata. Whether useridtimestamp is null
 * chooses between create and edit behaviour in the menu, the validation and the save path, and the
 * database opened in onCreate is closed in onDestroy.
 */
package garrifen.com.android.Clock;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.CustomerSupport.MySiteSpinnerAdapter;
import garrifen.com.android.CustomerSupport.SiteModel;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddFieldRecordActivity extends Activity {
	
	EditText txtfieldname,txtfieldkey,txtdescription;
	Spinner txtsite;
	
	private Menu mainMenu;
	
	SharedPreferences pref,prefuser;
	SharedPreferences.Editor editor,editoruser;
	
	String idnumber="",userType="";
	
	//**Database**
	 OfflineDBClass offlinedb;
	 /**
	  * Key of the record being edited, taken from the "id" extra; null means a new record is being
	  * created.
	  */
	 String useridtimestamp="";
	 
	 //**Company Section**
		private SharedPreferences compniespreferences;
		private SharedPreferences.Editor editorcompany;
		
		String currentcompany,currentcompanyname;
		boolean isComapnyAssigned;
		
		/**
		 * Backing list for the site spinner; when the site query returns a cursor, position 0
		 * holds a "Select" placeholder rather than a real site.
		 */
		ArrayList<SiteModel> sitelist;
	     MySiteSpinnerAdapter adapter2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_field_record);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		// Falls back to the manager id when no user id is stored; the result is saved as
		// created_by on insert.
		if (idnumber == null) {
			idnumber = prefuser.getString("managerid", null);
		}
		// Read here and mapped to a numeric role id only when a new record is saved.
		userType = prefuser.getString("type", null);


		//**Company Section**
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		// The company name, not the id, is what each database call passes to getmysqlid to resolve
		// the company id.
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);


		//*opening database
		offlinedb = new OfflineDBClass(AddFieldRecordActivity.this);
		useridtimestamp = getIntent().getStringExtra("id");
		
		txtfieldkey = findViewById(R.id.txtfieldkey);
		txtfieldname = findViewById(R.id.txtfieldname);
		txtdescription = findViewById(R.id.txtfielddescription);
		txtsite = findViewById(R.id.txtsite);
		
		//sitelist
		sitelist = new ArrayList<SiteModel>();
		adapter2 = new MySiteSpinnerAdapter(AddFieldRecordActivity.this, R.layout.spinnerlist_name, sitelist);
		
		// Must run before the pre-fill below, because the site is matched against spinner items
		// that only exist once the adapter is set.
		getSiteList();
		
		if(useridtimestamp != null){
			txtfieldname.setText(getIntent().getStringExtra("fieldname"));
			txtfieldkey.setText(getIntent().getStringExtra("fieldkey"));
			txtdescription.setText(getIntent().getStringExtra("fielddescription"));
			
			// Scans the spinner items for the first one whose site name equals the passed site and
			// selects it; if none matches, the spinner stays on its first item.
			String site = getIntent().getStringExtra("site");
			int j1 = txtsite.getCount();
			if(site!=""){
				for (int i = 0; i < j1; i++) {
					SiteModel user = (SiteModel) txtsite.getItemAtPosition(i);
					if(user.getSitename().equals(site)){
						txtsite.setSelection(i);
						break;
					}
				}
			}
		}
	}
	
	//Loads the site list from the local database
	public void getSiteList(){
		// Cleared first so a repeated call rebuilds the list instead of appending duplicates.
		sitelist.clear();

		String companyid = offlinedb.getmysqlid(currentcompanyname);
		
		Cursor c = offlinedb.getSiteList(companyid);
		if (c != null) {
			// The placeholder row has empty fields and the name "Select"; the save paths store an
			// empty site when it is chosen. It is only added when the cursor is not null.
			SiteModel ccc = new SiteModel();
			ccc.setId("");
			ccc.setAddress("");
			ccc.setSitename("Select");
			ccc.setEmail("");
			ccc.setPhone1("");
			ccc.setSitecode("");
			ccc.setContactname("");
			ccc.setDescription("");
			ccc.setArea("");
			ccc.setCustomername("");			
			ccc.setPhone2("");
			sitelist.add(ccc);

			if (c.getCount() > 0)
			{
				while (c.moveToNext())
				{
					SiteModel cc = new SiteModel();
					// The id prefers mysql_id and falls back to userid_timestamp when that column
					// is null.
					if(c.getString(c.getColumnIndex("mysql_id")) !=null){
						cc.setId(c.getString(c.getColumnIndex("mysql_id")));
					}
					else{
						cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));
					}
					// Runs one extra customer-name lookup for each site row.
					String custname = offlinedb.getCustomerName(c.getString(c.getColumnIndex("customer")),
							companyid, "customer");
					cc.setCustomername(custname);
					cc.setSitename(c.getString(c.getColumnIndex("sitename")));
					cc.setDescription(c.getString(c.getColumnIndex("description")));
					// Joins street, town, area and state with single spaces, so "1 Main Rd",
					// "Oakton", "North", "WA" gives "1 Main Rd Oakton North WA".
					cc.setAddress(c.getString(c.getColumnIndex("street")) + " "
							+ c.getString(c.getColumnIndex("town")) + " "
							+ c.getString(c.getColumnIndex("area")) + " "
							+ c.getString(c.getColumnIndex("state")));
					cc.setEmail(c.getString(c.getColumnIndex("email")));
					cc.setPhone1(c.getString(c.getColumnIndex("phone1")));					
					cc.setContactname(c.getString(c.getColumnIndex("contactname")));
					cc.setSitecode(c.getString(c.getColumnIndex("sitecode")));

					sitelist.add(cc);
				}
			}

			c.close();
		}
		
		// Replaces the adapter built in onCreate so the spinner shows the freshly loaded list.
		adapter2 = new MySiteSpinnerAdapter(AddFieldRecordActivity.this, R.layout.spinnerlist_name, sitelist);
		txtsite.setAdapter(adapter2);		
		adapter2.notifyDataSetChanged();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.savemenu, menu);
		mainMenu = menu;
		
		// In edit mode both save and delete are shown; for a new record only save is visible.
		if(useridtimestamp != null){
			MenuItem item2 = mainMenu.findItem(R.id.action_delete);
			item2.setVisible(true);
			
			MenuItem item3 = mainMenu.findItem(R.id.action_save);
            item3.setVisible(true);
			
		}else{
			MenuItem item2 = mainMenu.findItem(R.id.action_save);
			item2.setVisible(true);
			
			MenuItem item3 = mainMenu.findItem(R.id.action_delete);
            item3.setVisible(false);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		
		case R.id.action_save:
			if(checkinputdata()){
				// The "yyyy-MM-dd HH:mm:ss" string is used both as datetime and
				// sqlite_modified_date and, on insert, as the new row's userid_timestamp key.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strDate = sdf.format(c.getTime());

				if(useridtimestamp==null){
					// Maps the stored user type to a role id: Private User or User gives 1,
					// Manager 2, Admin 3, Team Lead 5; any other type leaves an empty string.
					String roleid="";
					if(userType.equals("Private User")||userType.equals("User")){
						roleid = "1";
					}else if(userType.equals("Manager")){
						roleid = "2";
					}else if(userType.equals("Admin")){
						roleid = "3";
					}
					else if (userType.equals("Team Lead")) {
						roleid = "5";
					}

					ContentValues cv = new ContentValues();
					cv.put("userid_timestamp",strDate);
					cv.put("fieldname",txtfieldname.getText().toString());
					cv.put("fieldkey",txtfieldkey.getText().toString());
					cv.put("fielddescription",txtdescription.getText().toString());

					SiteModel s1 = (SiteModel) txtsite.getSelectedItem();

					// Choosing the "Select" placeholder saves an empty site rather than the
					// placeholder text.
					if(s1.getSitename().toString().equals("Select")){
						cv.put("site","");
					}else{
						cv.put("site",s1.getSitename());
					}


					cv.put("created_by", idnumber);
					String companyid = offlinedb.getmysqlid(currentcompanyname);
					cv.put("company_id", companyid);

					cv.put("datetime",strDate);
					cv.put("sqlite_modified_date",strDate);
					// flagUpdate is set to 1 on insert, on update and on the deleted-data entry.
					cv.put("flagUpdate",1);
					cv.put("usertype",roleid);

					// Either outcome shows a dialog whose Ok button closes the activity, so the
					// user returns after success or failure alike.
					boolean flag = offlinedb.insertintotable("tbl_fieldrecords", cv);
					if(flag){
						AlertDialog.Builder aa = new AlertDialog.Builder(AddFieldRecordActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Field Record added successfully");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.cancel(); 
								finish();
							}
						});
						aa.show();
					}else{
						AlertDialog.Builder aa = new AlertDialog.Builder(AddFieldRecordActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Failed to add Field Record");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.cancel(); 
								finish();
							}
						});
						aa.show();
					}
				}else{

					// The update writes only the edited fields and timestamps; userid_timestamp,
					// created_by, company_id and usertype keep their stored values.
					ContentValues cv = new ContentValues();

					cv.put("fieldname",txtfieldname.getText().toString());
					cv.put("fieldkey",txtfieldkey.getText().toString());
					cv.put("fielddescription",txtdescription.getText().toString());
					SiteModel s1 = (SiteModel) txtsite.getSelectedItem();
					if(s1.getSitename().toString().equals("Select")){
						cv.put("site","");
					}else{
						cv.put("site",s1.getSitename());
					}

					String companyid = offlinedb.getmysqlid(currentcompanyname);
					cv.put("datetime",strDate);
					cv.put("sqlite_modified_date",strDate);
					cv.put("flagUpdate",1);

					// The row is found by its key and the current company id; a return of -1 is
					// treated as failure and any other value as success.
					long flag = offlinedb.updatetable("tbl_fieldrecords", cv, useridtimestamp, companyid);
					if(flag != -1){
						AlertDialog.Builder aa = new AlertDialog.Builder(AddFieldRecordActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Field Record updated successfully");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.cancel(); 
								finish();
							}
						});
						aa.show();
					}else{
						AlertDialog.Builder aa = new AlertDialog.Builder(AddFieldRecordActivity.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Failed to update Field Record");
						aa.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.cancel(); 
								finish();
							}
						});
						aa.show();
					}
				}
			}
			return true;
			
		case R.id.action_delete:
			// Nothing is deleted until the user confirms with Yes; No only dismisses the dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddFieldRecordActivity.this);
	        // Setting Dialog Title
	        alertDialog.setTitle("Asset Impi");
	        // Setting Dialog Message
	        alertDialog.setMessage("Do you want to delete Field Record ?");
	        // Setting Positive "Yes" Button
	        alertDialog.setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.cancel();
	                        String companyid = offlinedb.getmysqlid(currentcompanyname);
	                        // The row is removed first, then an entry with table_id, type
	                        // "fieldrecord" and flagUpdate 1 is written through
	                        // insertintotbldeleteddata.
	                        offlinedb.deleteDatabycompanyid("tbl_fieldrecords", useridtimestamp,companyid);

	                        ContentValues cv = new ContentValues();
	        				cv.put("table_id",useridtimestamp);
	        				cv.put("type","fieldrecord");
	        				cv.put("flagUpdate",1);
	        				boolean b = offlinedb.insertintotbldeleteddata(cv);
	        				// The toast and finish happen only when that insert reports success;
	        				// otherwise the activity stays open with no message.
	        				if (b) {
	        					Toast.makeText(AddFieldRecordActivity.this,"Field Record deleted successfully", Toast.LENGTH_LONG).show();
								finish();
							}
	        				
	                    }
	                });
	        // Setting Negative "NO" Button
	        alertDialog.setNegativeButton("No",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.cancel();
	                    }
	                });
	        // Showing Alert Message
	        alertDialog.show();
			return true;
			
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Checks run in order and stop at the first failure, so only one dialog appears per save:
	 * empty name, then empty key, then the duplicate lookup. A blank value is caught by trim, so "
	 * " counts as empty. In edit mode the duplicate check also passes the record key and the
	 * "colname" extra, and for a new record an empty string. A result of "1" blocks the save.
	 */
	public boolean checkinputdata(){
		boolean flag = true;
		if(txtfieldname.getText().toString().trim().equals("")){
			showdialogokmessage("Asset Impi","Please enter Field Name");
			txtfieldname.requestFocus();
			flag = false;
		}else if(txtfieldkey.getText().toString().trim().equals("")){
			showdialogokmessage("Asset Impi","Please enter Field Key");
			txtfieldkey.requestFocus();
			flag = false;
		}
		else if (useridtimestamp != null) {
			String companyid = offlinedb.getmysqlid(currentcompanyname);
			String count = offlinedb.checkFieldExists(txtfieldname.getText().toString(),txtfieldkey.getText().toString(), companyid ,useridtimestamp,getIntent().getStringExtra("colname"));
			if(count.equals("1")){
				flag = false;
				showdialogokmessage("Asset Impi","Field Record already exists");
			}		
		}
		else{
			String companyid = offlinedb.getmysqlid(currentcompanyname);
			String count = offlinedb.checkFieldExists(txtfieldname.getText().toString(),txtfieldkey.getText().toString(),companyid,useridtimestamp,"");
			if(count.equals("1")){
				flag = false;
				showdialogokmessage("Asset Impi","Field Record already exists");
			}
		}
		return flag;
	}
	
	/**
	 * Shows a dialog with a single Ok button that only dismisses it, leaving the activity open so
	 * the user can correct the input.
	 */
	public void showdialogokmessage(String title,String message)
	{
		AlertDialog.Builder aa = new AlertDialog.Builder(AddFieldRecordActivity.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel(); 
			}
		});
		aa.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		offlinedb.close();//closing sqlite connection
	}


}
