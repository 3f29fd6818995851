/*
 * Shows a menu screen whose three buttons open the event screens: the map search, the location
 * picker and event creation. Creating an event needs a stored password; without one the user goes
 * to Mainlogin with "createmyindaba" passed under "activity". On each resume the action bar shows
 * the stored company logo and name, loaded through the same lookup as the location picker.
 */
package garrifen.com.android.eventindaba;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;

public class TodoIndaba extends Activity {
	TodoDBClass tododb;
	Button btnlistofmyevent,btncreatemyindaba,btnlistallevent;
	String idnumber;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	
	ConnectionDetector cd;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todoindaba);
		
		tododb=new TodoDBClass(this);
		cd=new ConnectionDetector(this);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		// The user id is read from the "uerid" preferences file and is null when nothing is stored
		// there.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); 
		editoruser = prefuser.edit();
		idnumber=prefuser.getString("userid",null);
		
		btnlistofmyevent=findViewById(R.id.btnlistofmyevent);
		btncreatemyindaba=findViewById(R.id.btncreatemyindaba);
		btnlistallevent=findViewById(R.id.btnlistallevent);
		btncreatemyindaba.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// without a stored password the user has to log in first
				if(tododb.getUserPassword().equals("")){
					Intent it=new Intent(TodoIndaba.this,Mainlogin.class);
					// The login screen receives which screen was requested under the key
					// "activity".
					it.putExtra("activity","createmyindaba");
					startActivity(it);
				}
				 
			else
			{
				Intent it=new Intent(TodoIndaba.this,CreateMyIndaba.class);
				startActivity(it);
				}
			}
		});
		
		
		btnlistofmyevent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(TodoIndaba.this,IndabaSearchOnMap.class);
				startActivity(it);
			}
		});
		
		btnlistallevent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// startActivity is used rather than startActivityForResult, so the location this
				// picker returns is not received here.
				Intent it=new Intent(TodoIndaba.this,SetYourLocationOnMap.class);
				startActivity(it);
			}
		});
		
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}
	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	/**
	 * Loads the logo for the company name in "appcompany" preferences from the local table. A
	 * non-empty value other than "N/A" is decoded from Base64 into the action bar icon. No
	 * matching row resets the title and the default icon.
	 */
	private void setIcon()
	{
		String icon="";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE); 
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the company name cannot break out of the SQL literal
		String escapedname = iconname == null ? null : iconname.replace("'", "''");
		
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+escapedname+"'");
		
		if(cr!=null)
		{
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
			cr.close();
		}
		
		// icon stays "" when the cursor is null, empty or holds a null logo, so the icon from
		// onCreate is kept.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A"))
		{
	    	 byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
		      Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources() , bitmap);
				getActionBar().setIcon(d);
			
			if(iconname!=null && !iconname.equals(""))
			{
				getActionBar().setTitle(iconname);
			}
		}
	}
}
