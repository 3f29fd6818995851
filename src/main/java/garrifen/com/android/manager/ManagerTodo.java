/*
 * Manager home screen: each button opens one feature screen, but only once a manager id is stored
 * in the uerid preferences; otherwise it opens the login screen with an extra naming the wanted
 * feature and closes itself. The stored id, user type and current company are read in onCreate and
 * read again in onResume, and the company name feeds the options menu and the credit query. Two
 * background tasks talk to the server: down_xml downloads an XML user list, saves it to external
 * storage and reloads GlobalData, and checkcredit fetches a credit message and shows it in a
 * dialog.
 */
package garrifen.com.android.manager;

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
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.credit.TransferCredit;
import garrifen.com.android.jobcard.CreateJobcard;
import garrifen.com.android.timesheet.timesheet;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.EnrollActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.MenuActivity;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ManagerTodo extends Activity {
	Button btnlogin, btnclockinonmap, btntimesheet, btnmanagerenroll,
			btnmanagerAdmin, btnRefreashxml,btncreatejobcard, btnbuycredit,btntransfercredit,btncheckcredit,btnhistoryreport;
	TodoDBClass tododb;
	String userType, cmpname;
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	/**
	 * Request code passed to startActivityForResult for SelectCompany and matched again in
	 * onActivityResult.
	 */
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	public final int SELECT_COMPANY_USER_CHANGED = 21;
	String idnumber, currentcompany, currentcompanyname;
	boolean isComapnyAssigned;
	private Menu mainMenu;
	ConnectionDetector cd;
	String userpass,companies;
	
	GPSTracker gps;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managertodo);
		
		btnclockinonmap = findViewById(R.id.button1);
		btntimesheet = findViewById(R.id.button2);
		btnmanagerenroll = findViewById(R.id.button3);
		btnmanagerAdmin = findViewById(R.id.button4);
		btnRefreashxml = findViewById(R.id.button5);
		btncreatejobcard = findViewById(R.id.btncreatejobcard);
		btnbuycredit = findViewById(R.id.btnbuycredit);
		btntransfercredit = findViewById(R.id.btntransfercredit);
		btncheckcredit = findViewById(R.id.btncheckcredit);
		btnhistoryreport = findViewById(R.id.btnhistoryreport);
		// The uerid preferences hold the logged-in identity: managerid gates every button, and
		// type decides the sync user code and whether choosing a company closes this screen.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("managerid", null);
		cmpname = prefuser.getString("cmpname", null);
		userType = prefuser.getString("type", null);
		cd = new ConnectionDetector(this);
		// get Actionbar
				ActionBar ab = getActionBar();

				// Home is enabled as a button; tapping it reaches onOptionsItemSelected as
				// android.R.id.home, which closes this screen.
				ab.setDisplayShowHomeEnabled(true);
				ab.setDisplayHomeAsUpEnabled(false);
				ab.setHomeButtonEnabled(true);
				// set text
				ab.setTitle("");
				 ab.setIcon(R.drawable.left);

		tododb = new TodoDBClass(ManagerTodo.this);
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		// setCompany repeats these reads on every resume, so the values set here only last until
		// onResume runs.
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		btncheckcredit.setOnClickListener((new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null manager id means no one is logged in: open login tagged with this feature
				// and finish, so this screen is not left on the back stack.
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this, Mainlogin.class);
					it.putExtra("activity", "login");
					startActivity(it);
					finish();
				} else {
					// Credit is fetched off the main thread, and the result appears in a dialog
					// from checkcredit.onPostExecute.
					new checkcredit().execute();
				}
			}
		}));
		
		btnhistoryreport.setOnClickListener((new	View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this, Mainlogin.class);
					it.putExtra("activity", "historyreport");
					startActivity(it);
					finish();
				} else {
					Intent it = new Intent(ManagerTodo.this, HistoryReport.class);
					startActivity(it);
				}
			}
		}));
		
		btncreatejobcard.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this, Mainlogin.class);
					it.putExtra("activity", "createjobcard");
					startActivity(it);
					finish();
				} else {
					Intent it = new Intent(ManagerTodo.this, CreateJobcard.class);
					startActivity(it);
				}
			}
		}));
		
		btntransfercredit.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this, Mainlogin.class);
					it.putExtra("activity", "transfercredit");
					startActivity(it);
					finish();
				} else {
					Intent it = new Intent(ManagerTodo.this, TransferCredit.class);
					startActivity(it);
				}
			}
		}));
		
		btnbuycredit.setOnClickListener((new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this, Mainlogin.class);
					it.putExtra("activity", "buycredit");
					startActivity(it);
					finish();
				} else {
					Intent it = new Intent(ManagerTodo.this, BuyCredit.class);
					startActivity(it);
				}
			}
		}));

		btntimesheet.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this, Mainlogin.class);
					it.putExtra("activity", "timesheetmanger");
					startActivity(it);
					finish();
				} else {
					Intent it = new Intent(ManagerTodo.this, timesheet.class);
					startActivity(it);
				}
			}
		}));

		btnmanagerenroll
				.setOnClickListener((new View.OnClickListener() {
					public void onClick(View v) {
						if (idnumber == null) {
							Intent it = new Intent(ManagerTodo.this,
									Mainlogin.class);
							it.putExtra("activity", "enrollmanger");
							startActivity(it);
							finish();
						} else {
							Intent it = new Intent(ManagerTodo.this,
									EnrollActivity.class);
							startActivity(it);
						}
					}
				}));

		btnmanagerAdmin
				.setOnClickListener((new View.OnClickListener() {
					public void onClick(View v) {
						if (idnumber == null) {
							Intent it = new Intent(ManagerTodo.this,
									Mainlogin.class);
							it.putExtra("activity", "adminmanager");
							startActivity(it);
							finish();
					
						} else {
							Intent it = new Intent(ManagerTodo.this,
									MenuActivity.class);
							startActivity(it);
						}

					}
				}));

		btnclockinonmap
				.setOnClickListener((new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (idnumber == null) {
							Intent it = new Intent(ManagerTodo.this,
									Mainlogin.class);
							it.putExtra("activity", "clockonmapmanger");
							startActivity(it);
							finish();
						} else {
							Intent it = new Intent(ManagerTodo.this,
									ClockinsOnmap.class);
							startActivity(it);
						}
					}
				}));

		btnRefreashxml.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (idnumber == null) {
					Intent it = new Intent(ManagerTodo.this,
							Mainlogin.class);
					it.putExtra("activity", "syncmanager");
					startActivity(it);
					finish();
		
				} else {
					// Connectivity is checked before the download starts, so an offline tap gets
					// an explanatory dialog instead of a request that fails.
					if (cd.isConnectingToInternet()) {
						new down_xml().execute();
					} else {
						showdialogmessage("Connection Failed",
								"No internet connection, Please turn on wifi/data connection");
					}
				}
			}
		}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a login or logout stored while this screen was in the
		// background applies to the button checks.
		idnumber = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);
		setCompany();
		setIcon();
	}

	/**
	 * Reads the selected company from the usercompany preferences into the fields that the options
	 * menu and checkcredit use.
	 */
	private void setCompany() {

		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		if (currentcompany == null) {
			if (isComapnyAssigned) {

			}
		} else {

		}

		// Makes the framework rebuild the menu, which runs onPrepareOptionsMenu to show or hide
		// the company item.
		invalidateOptionsMenu();
	}
	
	/**
	 * Sets the action bar logo and title from the company logo table, keyed by the company name
	 * saved under appComapnyName in the appcompany preferences.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences(
				"appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editoruser = prefapplogocompany.edit();
		// With no stored name, String.valueOf gives the text null, so the query then looks for a
		// company whose name is literally null.
		String  iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes in the company name are doubled so they stay inside the SQL literal
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+ String.valueOf(iconname).replace("'", "''")+"'");
		// Only the first matching row is used; with no row the bar falls back to an empty title
		// and the default left icon.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();

				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}

			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// The logo is stored as Base64 text; empty or N/A means there is no logo, and the icon
		// already set stays.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = null;
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);

			// The company name replaces the title only when a logo was found and decoded.
			if(iconname!=null && !iconname.equals(""))
			{
				getActionBar().setTitle(iconname);	
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Depends on mainMenu having been saved by onCreateOptionsMenu. currentcompany is not read
		// again here, so visibility follows the value from the last setCompany, while the title
		// uses the freshly read name.
		MenuItem item1 = mainMenu.findItem(R.id.select_company);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		if (currentcompany == null) {
			item1.setVisible(false);
		} else {
		item1.setVisible(true);
		item1.setTitle(currentcompanyname);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_selectcompany, menu);
		// Kept so that onPrepareOptionsMenu and onActivityResult can reach the company item later.
		mainMenu = menu;
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);

		MenuItem item1 = mainMenu.findItem(R.id.select_company);
		if (currentcompany == null) {
			item1.setVisible(false);
		} else {
			item1.setTitle(currentcompanyname);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.select_company:
			// Request code 20 returns control to onActivityResult when SelectCompany finishes.
			startActivityForResult(new Intent(this, SelectCompany.class),
					SELECT_COMPANY_RESULT_CODE);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Handled for every result code, including a cancelled selection.
		case SELECT_COMPANY_RESULT_CODE:
			if (mainMenu != null) {
				MenuItem item1 = mainMenu.findItem(R.id.select_company);
				// Uses the cached name; the menu rebuild below reads it again from preferences in
				// onPrepareOptionsMenu.
				item1.setTitle(currentcompanyname);
			}
			invalidateOptionsMenu();
			String typeofuserlogin = prefuser.getString("type", null);
			if (typeofuserlogin != null) {

				// The User and Admin types close this screen after choosing a company; any other
				// type, or none, stays here.
				if (typeofuserlogin.equals("User") || typeofuserlogin.equals("Admin")) {
					finish();
				}

			}
			break;

		}
	}

	/**
	 * Shows a one-button dialog whose Ok just cancels it; show returns at once, so the caller
	 * carries on without waiting.
	 */
	public void showdialogmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(ManagerTodo.this);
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
	 * Downloads the XML user list for the logged-in id. onPreExecute shows a progress dialog and
	 * reads the user type, doInBackground posts the request and stores the body in message, and
	 * onPostExecute saves and loads it on the main thread.
	 */
	class down_xml extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		String message;
		/**
		 * Replaced by the stored type in onPreExecute, so it can be null in doInBackground if no
		 * type is saved.
		 */
		String userTypeInSync = "";

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// message stays null when the request threw or the response had no entity.
			if (message == null) {
				showdialogmessage("Connection failed", "File wrote failed");
			} else {
				// An empty body is skipped without any dialog; only non-empty text is parsed.
				if (!message.equals("")) {
					try {

						// The downloaded XML is written to disk first, and GlobalData's directory
						// and lists are reloaded after that; the reported count is the size of
						// GlobalData.personList once they are loaded.
						stringtodoc();

						GlobalData.CreateDir();
						GlobalData.LoadFileList();
						GlobalData.LoadUsersList();
						GlobalData.LoadRecordsList();
						String totalimported = "" + GlobalData.personList.size();
						showdialogmessage("Data imported", "Total user import is " + totalimported);

						Toast.makeText(ManagerTodo.this,
								"Data Imported, Total " + totalimported,
								Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						Log.e("Exception", "File write failed: " + e.toString());
						// For a parse error, stringtodoc already showed a failure dialog before
						// rethrowing, so a second dialog is not shown.
						if (!(e instanceof SAXException)) {
							showdialogmessage("Failed", "Data import failed Total : 0");
						}
					}

				}

			}
			// Dismissed last, so the progress dialog stays up while the file is written and the
			// lists load.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

		}

		/**
		 * Parses message into a DOM document, then writes it to /sdcard/FGTIT/userslist5.xml
		 * through XmlParase.WriteXmlFile after deleting any existing file. Runs on the main
		 * thread, called from onPostExecute.
		 */
		public void stringtodoc() throws IOException,
				ParserConfigurationException, SAXException {

			Document d1 = null;

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				d1 = builder.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) {
				Log.e("Error", e.getMessage());
				showdialogmessage("Failed", "Data import failed Total : 0");
				throw e;
			}
			File f = new File("/sdcard/FGTIT/", "userslist5.xml");
			if (f.exists()) {

				f.delete();
			}
			XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml",
					"utf-8");

		}

		@Override
		protected String doInBackground(Void... params) {
			// The endpoint is the base URL string resource with a fixed script name appended.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "sendxmldata_25_March_2016.php";
			String usertypecode = "";

			// Maps the user type to a code: Admin gives 4, Manager gives 3, any other type gives
			// 1, and a null type leaves the code empty. For example, a stored type of User posts
			// UserType=1.
			if (userTypeInSync != null) {

				if (userTypeInSync.equals("Admin")) {
					usertypecode = "4";
				} else if (userTypeInSync.equals("Manager")) {
					usertypecode = "3";
				} else {

					usertypecode = "1";
				}
			}

			HttpClient httpClient = new DefaultHttpClient();
			// In a POST request, we don't pass the values in the URL.
			// Therefore we use only the web page URL as the parameter of the
			// HttpPost argument

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

			// idnumber is the manager id, which the button checked for null before starting this
			// task.
			nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
			nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));

			// Encoding POST data
			HttpPost httpPost = new HttpPost(postReceiverUrl);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {
				// log exception
				e.printStackTrace();
			}

			String uriString = httpPost.getURI().toString();
			HttpResponse response;
			try {
				response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {
					// Trimmed so a whitespace-only body becomes empty and is skipped in
					// onPostExecute.
					message = EntityUtils.toString(resEntity).trim();
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			// The return value is unused; the outcome reaches onPostExecute through the message
			// field.
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ManagerTodo.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
			SharedPreferences prefuserForSync = getApplicationContext()
					.getSharedPreferences("uerid", MODE_PRIVATE);
			SharedPreferences.Editor editoruserForSync = prefuserForSync
					.edit();
			userTypeInSync = prefuserForSync.getString("type", null);

		}
	}
	
	
	/**
	 * Fetches the credit text for the manager and current company and shows it in a dialog.
	 * message carries the outcome: null when no JSON reply was read, empty when the reply had no
	 * usable data key, otherwise the text to show.
	 */
	class checkcredit extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		String message;
		String userTypeInSync = "";

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);


			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			// Null covers the offline case: json stays null, so getString throws before message is
			// ever set.
			if(message==null)
			{
				showdialogmessage("CloudShaka", "No internet connection Please try again");
			}
			else
			{
				if (!message.equals("")) {

					showdialogmessage("Credit", message);
				} else {
					showdialogmessage("CloudShaka", "Error");
				}
			}

		}


		@Override
		protected String doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "send_credit_info_service.php";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
			// currentcompanyname comes from the last read of the usercompany preferences and is
			// null if no company is stored.
			nameValuePairs.add(new BasicNameValuePair("company", currentcompanyname));
			
			JSONObject json = null;

			try {
				// When offline the request is skipped, so json stays null and the next line throws
				// into the catch, leaving message null.
				if (cd.isConnectingToInternet()) {
					JSONParser jsonparser = new JSONParser();
					json = jsonparser.makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs);
					// Set to empty before data is read, so a reply without the data key ends as
					// empty and shows Error instead of the connection message.
					message = "";
				}
				message = json.getString("data");

			}

			catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ManagerTodo.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();
			
		}
	}
	
	
}
