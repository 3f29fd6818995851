/*
 * Shows one category of a user's ID-card documents, chosen by the IntentFor extra, as a list after
 * syncing that category from the server into the local database. onCreate picks a SQL query and a
 * server op for the category. Getuserdata then posts the op with the stored user id and role,
 * replaces the category's table rows with the reply and calls fillList, which reads the table back
 * into objjoblist for CustomListAdapter. Tapping a row or the create menu opens the category's
 * edit screen with request code 1, and onActivityResult removes, reloads or relabels rows
 * according to the result code. The Finger category skips the database and builds ten fixed rows
 * straight from the server reply.
 */
package garrifen.com.android.jobcard;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobidcards.FingerPrint;
import garrifen.com.android.jobidcards.ManageBankdetails;
import garrifen.com.android.jobidcards.ManageCertificate;
import garrifen.com.android.jobidcards.ManageChildrenCheck;
import garrifen.com.android.jobidcards.ManageCriminalCheck;
import garrifen.com.android.jobidcards.ManageDrivingLicence;
import garrifen.com.android.jobidcards.ManageMedicalCheck;
import garrifen.com.android.jobidcards.ManageOffceaddress;
import garrifen.com.android.jobidcards.ManagePersonalPhoto;
import garrifen.com.android.jobidcards.ManageReferncedoc;
import garrifen.com.android.jobidcards.ManageSaftycheck;
import garrifen.com.android.jobidcards.ManageSkill;
import garrifen.com.android.jobidcards.ManageTrade;
import garrifen.com.android.jobidcards.ManageWorkPermit;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCameraUpload extends Activity {
	ListView list_alljobs;
	/**
	 * Wraps the very list object held in objjoblist, so any code that changes objjoblist and then
	 * calls notifyDataSetChanged redraws the screen without building a new adapter.
	 */
	CustomListAdapter listadpter;
	/**
	 * Rows currently shown; refilled by fillList, built directly by the finger branch of
	 * Getuserdata, and edited in place by onActivityResult.
	 */
	List<JobDetailsModel> objjoblist;
	TodoDBClass tododb;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	/**
	 * Read once in onCreate from shared preferences and sent as the userid and role form fields of
	 * every server request; either stays null when its key was never stored.
	 */
	String idnumber, userType;
	ConnectionDetector cd;
	JSONParser jsonParser;
	/**
	 * Index of the row last tapped; onActivityResult removes or relabels the row at this index, so
	 * it is set before each edit screen starts.
	 */
	private int pos;
	/**
	 * Result codes of the edit screens; onActivityResult compares against the literals 0, 2 and 3,
	 * which equal RESULT_ITEM_DELETED, RESULT_ITEM_UPDATED and RESULT_ITEM_INSERTED here.
	 */
	public final int RESULT_ITEM_SELECTED = 1;
	public final int RESULT_ITEM_DELETED = 0;
	public final int RESULT_ITEM_UPDATED = 2;
	public final int RESULT_ITEM_INSERTED = 3;
	public final int RESULT_ITEM_BACK = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listcamerauploads);
		list_alljobs = findViewById(R.id.lscameraanduploads);
		objjoblist = new ArrayList<JobDetailsModel>();
		listadpter = new CustomListAdapter(this, objjoblist);
		list_alljobs.setAdapter(listadpter);
		tododb = new TodoDBClass(this);
		// Login details come from the preferences file named uerid, where the id is stored under
		// the key userid and the role under type.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		idnumber = prefuser.getString("userid", null);
		userType = prefuser.getString("type", null);
		cd = new ConnectionDetector(this);
		// Sets the category key shared by the whole screen; every branch below, the menu, the
		// click listener and the adapter call equals on it, so the starting intent must carry an
		// IntentFor extra.
		intentfor = getIntent().getStringExtra("IntentFor");

		// The home icon is shown as the left arrow drawable with an empty title and made
		// clickable; onOptionsItemSelected finishes the screen when it is pressed, and setIcon may
		// later replace both icon and title.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		// Each category first sets the query fillList will run after the sync and on later
		// reloads, then starts the matching server op. The query is assigned before execute
		// because onPostExecute reads the field. fillList reads jobcardid, date, time and type by
		// index 0 to 3, so every query keeps that column order.
		if (intentfor.equals("PassportID")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,`passportorid`,`image` from `tbl_passport`";
			// Connectivity is tested here only to show the offline dialog instead of a progress
			// dialog; doInBackground tests again before sending.
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getpassport").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}

		}
		// The address tables select no descriptive column, so their image sits at index 4 instead
		// of 5; fillList special-cases HomeAddress and OfficeAddress for this.
		if (intentfor.equals("HomeAddress")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,`image` from `tbl_homwaddress`";

			if (cd.isConnectingToInternet()) {
				new Getuserdata("gethomeaddress").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("Bank")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,`proofofacc`,`image` from `tbl_bank`";

			if (cd.isConnectingToInternet()) {
				new Getuserdata("getbankdetails").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}

		if (intentfor.equals("Referance")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,name,`image` from `tbl_refernce`";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getref").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("Trade")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,company,`image` from `tbl_tradeuser`";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("gettradeuser").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("Skill")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,dowell,`image` from `tbl_skill`";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getskill").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("Certificate")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,name,`image` from `tbl_certificate`";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getcertificate").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("CriminalCheck")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,doctype,`image` from tbl_criminalcheck";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getcriminalcheck").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("Driver")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,typeoflic,`image` from tbl_driveinglicence";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getdrivinglicense").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("SaftyCheck")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,typeofdoc,`image` from tbl_saftycheck";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getsafetycheck").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("WorkPermit")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,typeofdoc,`image` from tbl_workpermit";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getworkpermit").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("ChildrenCheck")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,typeofdoc,`image` from tbl_schildrencheck";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getchildrencheck").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("MedicalCheck")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,typeofdoc,`image` from tbl_medicalcheck";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getmedicalcheck").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("OfficeAddress")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,`image` from `tbl_officeaddress`";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getofficeaddress").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		if (intentfor.equals("PersonPhoto")) {
			selectionQueryForDatabase = "Select "
					+ "`jobcardid`,`date`,`time`,`type`,title,`image` from `tbl_personalphoto`";
			if (cd.isConnectingToInternet()) {
				new Getuserdata("getphoto").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		// Finger sets no query: its rows come only from the server reply, and onActivityResult
		// relabels them without rereading any table.
		if (intentfor.equals("Finger")) {
			if (cd.isConnectingToInternet()) {
				new Getuserdata("finger").execute();
			} else {
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}
		}
		// A tap opens the edit screen for the current category, passing the tapped row's jobcardid
		// and saving its index in pos; request code 1 routes the answer back to onActivityResult.
		// The if blocks test distinct strings, so at most one screen starts per tap.
		list_alljobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					if (intentfor.equals("PersonPhoto")) {
						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManagePersonalPhoto.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}
					if (intentfor.equals("PassportID")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManagePassport.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}
					if (intentfor.equals("HomeAddress")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageHomeAdd.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Bank")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageBankdetails.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Referance")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageReferncedoc.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Trade")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageTrade.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Skill")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageSkill.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Certificate")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageCertificate.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("CriminalCheck")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageCriminalCheck.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Driver")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageDrivingLicence.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("SaftyCheck")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageSaftycheck.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("WorkPermit")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageWorkPermit.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("ChildrenCheck")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageChildrenCheck.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("MedicalCheck")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageMedicalCheck.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("OfficeAddress")) {

						JobDetailsModel jm = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								ManageOffceaddress.class);
						ii.putExtra("jobcardid", jm.jobcardid);
						pos = position;
						startActivityForResult(ii, 1);
					}

					if (intentfor.equals("Finger")) {

						JobDetailsModel model = objjoblist.get(position);
						Intent ii = new Intent(ListCameraUpload.this,
								FingerPrint.class);
						// Finger rows carry no jobcardid, so the row index, 0 for the first finger
						// through 9 for the tenth, is passed as fingerno instead.
						ii.putExtra("fingerno", position);
						pos = position;
						startActivityForResult(ii, 1);
					}
				}
			
		});
	}

	// Fill listView
	private boolean fillList(String query) {
		// Rebuilds objjoblist from the rows of query and returns true when the database gave a
		// cursor. A null cursor leaves the list cleared and shows the no-records dialog; a cursor
		// with zero rows gives an empty list and still returns true.
		boolean status = false;

		Cursor cr = tododb.getDatabaseValuefromQuery(query);
		// Clearing first means the sync in onPostExecute and both reload paths in onActivityResult
		// replace the rows instead of appending duplicates.
		objjoblist.clear();
		if (cr == null) {

			showdialogokmessage("Cloud Shaka",
					"No records Please click on + menu");
		} else {
			// moveToFirst followed by do/while visits each row exactly once; the count check keeps
			// an empty cursor from being read at an invalid position.
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				do {
					JobDetailsModel jm = new JobDetailsModel();
					jm.setjobcardid(cr.getString(0));
					jm.setdate(cr.getString(1));
					// Column 3 is the type; 0 marks a camera row whose image column holds base64
					// text for the thumbnail, any other value an uploaded file whose image column
					// is not read. For Bank the columns are jobcardid, date, time, type,
					// proofofacc, image, so the image comes from index 5 and the proof text from
					// index 4.
					if (cr.getString(3).equals("0")) {
						jm.setisCamera(true);
						// address tables have no extra column, so the image sits at index 4
						if (intentfor.equals("HomeAddress") || intentfor.equals("OfficeAddress")) {
							jm.setimg(cr.getString(4));
						} else {
							jm.setimg(cr.getString(5));
						}

					}else{
						jm.setisCamera(false);
					}
					jm.settime(cr.getString(2));
					// For the two address tables column 4 is the image, so what stays unset and
					// the adapter hides that label.
					if (intentfor.equals("HomeAddress") || intentfor.equals("OfficeAddress")) {
					}else{
						jm.setwhat(cr.getString(4));
					}
					objjoblist.add(jm);

				} while (cr.moveToNext());
			}
			// The cursor can be closed before notifying because the adapter only reads the model
			// objects built above.
			cr.close();
			listadpter.notifyDataSetChanged();
			status = true;
		}

		return status;

	}

	/**
	 * Static, so every instance of this screen shares the value written by the latest onCreate;
	 * the adapter, the listener and the async task read it directly.
	 */
	private static String intentfor;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Finger has no create action, so the menu holding mncreate is inflated only for the
		// document categories.
		if (!intentfor.equals("Finger")) {
			getMenuInflater().inflate(R.menu.menu_createjobids, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With only a default label every request code enters; the test below limits handling to
		// code 1, the only code any startActivityForResult call here uses.
		switch (requestCode) {

		// if result is coming from manage job id screen ,it will come here
		default:
			if (requestCode == 1) {
				// Code 0 drops the row saved in pos from the list without rereading the table.
				if (resultCode == 0) {
					objjoblist.remove(pos);
					listadpter.notifyDataSetChanged();
					Toast.makeText(this, "deleted", Toast.LENGTH_LONG).show();
				}
				// Code 2 rereads the whole table with the query saved in onCreate, so changed
				// fields and images of the edited record show up.
				if (resultCode == 2) {
					objjoblist.clear();
					listadpter.notifyDataSetChanged();
					fillList(selectionQueryForDatabase);
					listadpter.notifyDataSetChanged();
					Toast.makeText(this, "updated", Toast.LENGTH_LONG).show();
				}

				// Code 3 means a record was added. For Finger the tapped row is simply relabelled
				// Registered, since no table backs it; other categories reread the table so the
				// new row appears with its stored values.
				if (resultCode == 3) {
					if (intentfor.equals("Finger")) {
						objjoblist.get(pos).setwhat("Registered");
						listadpter.notifyDataSetChanged();
					} else {
						objjoblist.clear();
						try {
							listadpter.notifyDataSetChanged();
						} catch (Exception e) {
						}
						fillList(selectionQueryForDatabase);
						listadpter.notifyDataSetChanged();
					}
					Toast.makeText(this, "Inserted", Toast.LENGTH_LONG).show();
				} else
					listadpter.notifyDataSetChanged();

			}
			break;
		}

	}

	@Override
	protected void onResume() {
		// setIcon runs on every resume, so a company logo stored while another screen was on top
		// shows when this one returns.
		setIcon();
		super.onResume();
	}

	private void setIcon() {
		// Shows the logo stored for the company name kept in the appcompany preferences, with the
		// name as title. icon starts empty, so a missing row or a null logo column leaves the
		// arrow icon set in onCreate.
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapplogocompany = prefapplogocompany
				.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// Single quotes in the name are doubled so the name stays inside the SQL string literal; a
		// null name concatenates as the text null.
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname` "
						+ " where `cmpname` = '"
						+ (iconname == null ? null : iconname.replace("'", "''")) + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null) {

					icon = cr.getString(0);
				}
			} else {
				// With no matching row the title and icon are reset to the defaults from onCreate.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();

		}

		// Only text other than empty and N/A is treated as a logo; it is base64 image bytes that
		// BitmapFactory turns into the action bar icon.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {

			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			if (iconname != null && !iconname.equals("")) {
				getActionBar().setTitle(iconname);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The create item opens the category's edit screen with an empty jobcardid, the value
		// those screens receive for a new record; their result code 3 then reloads the list.
		// Returning true marks every item as handled, including ids with no case.
		int id = item.getItemId();
		switch (id) {
		// respond to menu item selection
		case R.id.mncreate:

			if (intentfor.equals("PersonPhoto")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManagePersonalPhoto.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}
			if (intentfor.equals("PassportID")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManagePassport.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}
			if (intentfor.equals("HomeAddress")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageHomeAdd.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("Bank")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageBankdetails.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("Referance")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageReferncedoc.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("Trade")) {
				Intent ii = new Intent(ListCameraUpload.this, ManageTrade.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("Skill")) {
				Intent ii = new Intent(ListCameraUpload.this, ManageSkill.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("Certificate")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageCertificate.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("CriminalCheck")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageCriminalCheck.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("Driver")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageDrivingLicence.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("SaftyCheck")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageSaftycheck.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("WorkPermit")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageWorkPermit.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("ChildrenCheck")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageChildrenCheck.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("MedicalCheck")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageMedicalCheck.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}

			if (intentfor.equals("OfficeAddress")) {
				Intent ii = new Intent(ListCameraUpload.this,
						ManageOffceaddress.class);

				ii.putExtra("jobcardid", "");
				startActivityForResult(ii, 1);
			}
			if (intentfor.equals("Finger")) {
			}

			break;
		// The home icon, enabled in onCreate, closes this screen.
		case android.R.id.home:
			finish();
			break;

		}
		return true;
	}

	/**
	 * Shows a dialog whose single Ok button only dismisses it; used for offline, failed and
	 * empty-result messages.
	 */
	public void showdialogokmessage(String title, String message) {

		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);

		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}

		});

		aa.show();
	}

	// For getting jobid details form server

	class Getuserdata extends AsyncTask<Void, Void, JSONObject> {
		/**
		 * Created in onPreExecute on the UI thread and dismissed in onPostExecute before the reply
		 * is handled.
		 */
		ProgressDialog pDialog;
		String status;
		/**
		 * Server operation name; it selects both the script URL in doInBackground and the parsing
		 * branch in onPostExecute.
		 */
		String op;
		String message;
		/**
		 * Holds the data array of the reply once onPostExecute has read it.
		 */
		JSONArray jarray = new JSONArray();

		Getuserdata(String op) {
			this.op = op;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A null result means the request was not sent or failed in doInBackground, and is
			// reported as a connection failure.
			if (result != null) {
				try {
					// Every op expects its records under data; a missing key throws JSONException,
					// which is caught below and only printed, leaving the list as it was.
					jarray = result.getJSONArray("data");
					// Each op branch follows one pattern: delete the category's local rows, insert
					// one row per server record keyed by the server id, then run fillList on the
					// saved query. In the passport, trade and home address branches the delete
					// only happens when data is non-empty, so an empty reply keeps the old rows.
					if (op.equals("getpassport")) {
						if (jarray.length() > 0) {
							tododb.deleteAllPassportId();
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								// The id arrives as text and becomes the local key;
								// Integer.parseInt needs decimal digits and throws
								// NumberFormatException otherwise, which the JSONException catch
								// does not cover.
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String passport_no = jarray.getJSONObject(ii)
										.getString("passport_no");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");

								tododb.addupdatepassportid(id, userid,
										passport_no, number, expiry_date,
										image, file, type, date, time);

							}
							// Runs once after all inserts so the list reflects the whole replaced
							// table.
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("gettradeuser")) {
						if (jarray.length() > 0) {
							tododb.deleteAlljobid("tbl_tradeuser");
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String trade = jarray.getJSONObject(ii)
										.getString("trade");
								String company = jarray.getJSONObject(ii)
										.getString("company");
								String employer = jarray.getJSONObject(ii)
										.getString("employer");
								String employeephone = jarray.getJSONObject(ii)
										.getString("employeephone");
								String location = jarray.getJSONObject(ii)
										.getString("location");
								String desctrade = jarray.getJSONObject(ii)
										.getString("desctrade");
								String startdate = jarray.getJSONObject(ii)
										.getString("startdate");
								String enddate = jarray.getJSONObject(ii)
										.getString("enddate");
								String typeofwork = jarray.getJSONObject(ii)
										.getString("typeofwork");
								String whatdat = jarray.getJSONObject(ii)
										.getString("whatdat");
								String starttime = jarray.getJSONObject(ii)
										.getString("starttime");
								String endtime = jarray.getJSONObject(ii)
										.getString("endtime");
								String titleposition = jarray.getJSONObject(ii)
										.getString("titleposition");
								String descwhat = jarray.getJSONObject(ii)
										.getString("descwhat");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");

								// employeephone is read fifth but passed after descwhat; the
								// argument order, not the order the keys are read, decides where
								// each value is stored.
								tododb.addupdatetradeuser(id, userid, trade,
										company, employer, location, desctrade,
										startdate, enddate, typeofwork, whatdat,
										starttime, endtime, titleposition,
										descwhat, employeephone, image, file,
										type, date, time);

							}
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("gethomeaddress")) {
						if (jarray.length() > 0) {
							tododb.deleteAlljobid("tbl_homwaddress");
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String city = jarray.getJSONObject(ii)
										.getString("city");
								String area = jarray.getJSONObject(ii)
										.getString("area");
								String address = jarray.getJSONObject(ii)
										.getString("address");

								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");

								tododb.addupdatehomeaddress(id, userid, city,
										area, address, image, file, type, date,
										time);

							}
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getbankdetails")) {
						// From here on the table is cleared before the length check, so an empty
						// data array empties the local table; fillList is then skipped and the
						// screen keeps its current rows until the next reload.
						tododb.deleteAlljobid("tbl_bank");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String branch_code = jarray.getJSONObject(ii)
										.getString("branch_code");
								String account_number = jarray.getJSONObject(
										ii).getString("account_no");
								String proof = jarray.getJSONObject(ii)
										.getString("proof");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");

								tododb.addupdatebank(id, userid, branch_code,
										account_number, proof, image, file,
										type, date, time);

							}
							fillList(selectionQueryForDatabase);
						}

					}

					if (op.equals("getref")) {
						tododb.deleteAlljobid("tbl_refernce");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								// The server keys document_picture and file_name feed docorpic and
								// name; name is the column the Referance query shows as the row
								// label.
								String docorpic = jarray.getJSONObject(ii)
										.getString("document_picture");
								String name = jarray.getJSONObject(ii)
										.getString("file_name");
								String desccontent = jarray.getJSONObject(ii)
										.getString("content");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");

								tododb.addupdatereferance(id, userid, docorpic,
										name, desccontent, image, file, type,
										date, time);

							}
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getcertificate")) {
						tododb.deleteAlljobid("tbl_certificate");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								// doctype and descontent are the server keys for the certificate
								// type and text; name is the column the list shows.
								String docorpic = jarray.getJSONObject(ii)
										.getString("doctype");
								String name = jarray.getJSONObject(ii)
										.getString("name");
								String desccontent = jarray.getJSONObject(ii)
										.getString("descontent");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdatecertificate(id, userid,
										docorpic, name, desccontent, image,
										file, type, date, time);

							}
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getofficeaddress")) {
						tododb.deleteAlljobid("tbl_officeaddress");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								// The office town arrives as closest_town and is stored through
								// the same city slot the home address branch fills.
								String city = jarray.getJSONObject(ii)
										.getString("closest_town");
								String area = jarray.getJSONObject(ii)
										.getString("area");
								String address = jarray.getJSONObject(ii)
										.getString("address");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdateofficeaddress(id, userid, city,
										area, address, image, file, type, date,
										time);

							}
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getskill")) {
						tododb.deleteAlljobid("tbl_skill");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String expertise = jarray.getJSONObject(ii)
										.getString("expertise");
								String trained = jarray.getJSONObject(ii)
										.getString("training");
								String line_of_work = jarray.getJSONObject(ii)
										.getString("line_of_work");
								String hours_spent = jarray.getJSONObject(ii)
										.getString("hours_spent");
								String description = jarray.getJSONObject(ii)
										.getString("description");
								String good = jarray.getJSONObject(ii)
										.getString("good");
								String waiting = jarray.getJSONObject(ii)
										.getString("waiting");
								String see_skill = jarray.getJSONObject(ii)
										.getString("see_skill");

								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								// An empty string fills the slot after see_skill; no server key
								// supplies that value.
								tododb.addupdateskill(id, userid, expertise,
										trained, line_of_work, hours_spent,
										description, good, waiting, see_skill,
										"", image, file, type, date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getcriminalcheck")) {
						tododb.deleteAlljobid("tbl_criminalcheck");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String doctype = jarray.getJSONObject(ii)
										.getString("typeofdoc");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdatecriminalcheck(id, userid,
										doctype, number, expiry_date, image,
										file, type, date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getdrivinglicense")) {
						tododb.deleteAlljobid("tbl_driveinglicence");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String typeoflic = jarray.getJSONObject(ii)
										.getString("typeofdoc");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdatedrivinglicens(id, userid,
										typeoflic, number, expiry_date, image,
										file, type, date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getsafetycheck")) {
						tododb.deleteAlljobid("tbl_saftycheck");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String typeoflic = jarray.getJSONObject(ii)
										.getString("typeofdoc");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdatesftycheck(id, userid, typeoflic,
										number, expiry_date, image, file, type,
										date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getworkpermit")) {
						tododb.deleteAlljobid("tbl_workpermit");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String typeoflic = jarray.getJSONObject(ii)
										.getString("typeofdoc");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdateworkpermit(id, userid, typeoflic,
										number, expiry_date, image, file, type,
										date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getchildrencheck")) {
						tododb.deleteAlljobid("tbl_schildrencheck");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String typeoflic = jarray.getJSONObject(ii)
										.getString("typeofdoc");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdatechildrencheck(id, userid, typeoflic,
										number, expiry_date, image, file, type,
										date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getmedicalcheck")) {
						tododb.deleteAlljobid("tbl_medicalcheck");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String typeoflic = jarray.getJSONObject(ii)
										.getString("typeofdoc");
								String number = jarray.getJSONObject(ii)
										.getString("number");
								String expiry_date = jarray.getJSONObject(ii)
										.getString("expiry_date");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								tododb.addupdatemedicalcheck(id, userid, typeoflic,
										number, expiry_date, image, file, type,
										date, time);

							}
							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("getphoto")) {
						tododb.deleteAlljobid("tbl_personalphoto");
						if (jarray.length() > 0) {
							for (int ii = 0; ii < jarray.length(); ii++) {
								String stris = jarray.getJSONObject(ii)
										.getString("id");
								int id = Integer.parseInt(stris);
								String userid = jarray.getJSONObject(ii)
										.getString("UserID");
								String like_this = jarray.getJSONObject(ii)
										.getString("like_this");
								String picture_title = jarray.getJSONObject(ii)
										.getString("picture_title");
								String note = jarray.getJSONObject(ii)
										.getString("note");
								String image = jarray.getJSONObject(ii)
										.getString("image");
								String file = jarray.getJSONObject(ii)
										.getString("file");
								String type = jarray.getJSONObject(ii)
										.getString("type");
								String date = jarray.getJSONObject(ii)
										.getString("date");
								String time = jarray.getJSONObject(ii)
										.getString("time");
								// picture_title is passed before like_this, the reverse of the
								// order they are read; title is the column the list shows.
								tododb.addupdatepersonalphoto(id, userid,
										picture_title, like_this, note, image,
										file, type, date, time);

							}

							fillList(selectionQueryForDatabase);
						}
					}

					if (op.equals("finger")) {
						// one row per finger, read from keys finger1 .. finger10
						if (jarray.length() > 0) {
							// Only the first record of data is read. For example, finger3 equal to
							// yes labels row 2 Registered, while any other value is shown as sent.
							for (int i = 0; i < 10; i++) {
								JobDetailsModel jm = new JobDetailsModel();
								jm.setjobcardid("0");
								jm.setdate("");

								JobDetailsModel jmm = new JobDetailsModel();
								jmm.setjobcardid("");
								jmm.setdate("");
								jmm.setisCamera(false);
								jmm.settime("");
								if (jarray.getJSONObject(0)
										.getString("finger" + (i + 1))
										.equals("yes")) {
									jmm.setwhat("Registered");
								} else {
									jmm.setwhat(jarray.getJSONObject(0)
											.getString("finger" + (i + 1)));
								}
								// Rows are appended without clearing objjoblist; on the paths
								// shown it is still empty because Finger never runs fillList.
								objjoblist.add(jmm);
							}
							// A new adapter over the same list replaces the one from onCreate and
							// is stored in listadpter, so later notify calls in onActivityResult
							// reach the adapter the ListView uses.
							listadpter = new CustomListAdapter(
									ListCameraUpload.this, objjoblist);
							list_alljobs.setAdapter(listadpter);
						} else {
							// With no record at all, each of the ten rows is labelled no.
							for (int i = 0; i < 10; i++) {
								JobDetailsModel jm = new JobDetailsModel();
								jm.setjobcardid("0");
								jm.setdate("");

								JobDetailsModel jmm = new JobDetailsModel();
								jmm.setjobcardid("");
								jmm.setdate("");
								jmm.setisCamera(false);
								jmm.settime("");
								jmm.setwhat("no");
								objjoblist.add(jmm);
							}
							listadpter = new CustomListAdapter(
									ListCameraUpload.this, objjoblist);
							list_alljobs.setAdapter(listadpter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Shown for any null reply, whether the device was offline or the request threw.
				showdialogokmessage("Failed", "No internet connection");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can dismiss the wait dialog; the request keeps running and
			// onPostExecute still handles the reply.
			pDialog = new ProgressDialog(ListCameraUpload.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;
			// The form posts op, userid and role; idnumber or userType may be null when the
			// preferences lacked them.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("op", op));
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs.add(new BasicNameValuePair("role", userType));
			String postReceiverUrl;
			// finger goes to its own script; every other op shares one script that receives the op
			// field. Both URLs append the script name to the base URL in the postreceiverurl
			// string resource.
			if (op.equals("finger")) {
				postReceiverUrl = getText(R.string.postreceiverurl)
						+ "send_finger_reg_service.php";
			} else {
				postReceiverUrl = getText(R.string.postreceiverurl)
						+ "get_idcard_info_service.php";
			}

			// Connectivity is checked again on the worker thread; being offline or any exception
			// from the request leaves json null, which onPostExecute reports as a failure.
			if (cd.isConnectingToInternet()) {
				try {
					json = new JSONParser().makeHttpRequest(postReceiverUrl, "post",
							nameValuePairs);
				} catch (Exception e) {
				}
			}

			return json;
		}

	}

	/**
	 * Query for the current category, set in onCreate before the sync starts and reused by every
	 * reload; it stays empty for Finger.
	 */
	private String selectionQueryForDatabase = "";

	// CustomListAdapter
	public class CustomListAdapter extends BaseAdapter {
		JSONObject job;
		String userid;
		String jobcardid;
		GPSTracker gps;
		String reply_url;
		String strcomment;
		String comment_id;
		String status;
		/**
		 * Replaced in the constructor by the caller's list, so the adapter reads objjoblist itself
		 * and sees every change made to it.
		 */
		List<JobDetailsModel> list = new ArrayList<JobDetailsModel>();
		private Activity activity;

		public CustomListAdapter(Activity activity, List<JobDetailsModel> list) {
			this.activity = activity;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public JobDetailsModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the id because rows carry no stable numeric key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps whatever an earlier row set on it unless a branch below
			// overwrites that view; a null convertView inflates a fresh row layout.
			View viewholder = convertView;
			if (convertView == null)
				viewholder = (activity.getLayoutInflater().inflate(
						R.layout.list_jobdetailsupdate, null));

			TextView date = viewholder.findViewById(R.id.lbldate);

			TextView time = viewholder.findViewById(R.id.lbltime);

			ImageView imgcameraorupload = (ImageView) viewholder
					.findViewById(R.id.imguploadorcamera);
			ImageView imgperson = (ImageView) viewholder
					.findViewById(R.id.imgperson);
			TextView what = viewholder.findViewById(R.id.lblwhat);
			TextView lbldate = viewholder.findViewById(R.id.date);
			TextView lbltime = viewholder.findViewById(R.id.time);

			JobDetailsModel jdm = new JobDetailsModel();
			jdm = list.get(position);

			// The leading icon depends only on the category, so every row of one list shares it.
			if (intentfor.equals("PassportID"))
				imgperson.setImageResource(R.drawable.imgidpassport);
			if (intentfor.equals("HomeAddress"))
				imgperson.setImageResource(R.drawable.imghomeaddress);
			if (intentfor.equals("Bank"))
				imgperson.setImageResource(R.drawable.imgbankingdetails);

			if (intentfor.equals("CriminalCheck"))
				imgperson.setImageResource(R.drawable.imgcriminalcheck);
			if (intentfor.equals("Driver"))
				imgperson.setImageResource(R.drawable.imgdrivinglicens);
			if (intentfor.equals("Certificate"))
				imgperson.setImageResource(R.drawable.imgcertificate);
			if (intentfor.equals("Skill"))
				imgperson.setImageResource(R.drawable.imgskillverified);
			if (intentfor.equals("Trade"))
				imgperson.setImageResource(R.drawable.imgtradesverified);
			if (intentfor.equals("Referance"))
				imgperson.setImageResource(R.drawable.imgworkrecommendatin);
			if (intentfor.equals("SaftyCheck"))
				imgperson.setImageResource(R.drawable.imgsafetycheck);

			if (intentfor.equals("WorkPermit"))
				imgperson.setImageResource(R.drawable.imgworkpermit);

			if (intentfor.equals("ChildrenCheck"))
				imgperson.setImageResource(R.drawable.imgchildrencheck);

			if (intentfor.equals("MedicalCheck"))
				imgperson.setImageResource(R.drawable.imgmedicalcheck);

			if (intentfor.equals("OfficeAddress"))
				imgperson.setImageResource(R.drawable.imgofficeaddress);
			if (intentfor.equals("PersonPhoto"))
				imgperson.setImageResource(R.drawable.imgphotoperson);
			if (intentfor.equals("Finger")) {
				// Finger rows replace the generic fingerprint icon with one per position, r1 for
				// row 0 through r10 for row 9, and blank the date and time captions.
				imgperson.setImageResource(R.drawable.imgfingerprint);
				switch (position) {
				case 0:
					imgperson.setImageResource(R.drawable.r1);
					break;
				case 1:
					imgperson.setImageResource(R.drawable.r2);
					break;
				case 2:
					imgperson.setImageResource(R.drawable.r3);
					break;
				case 3:
					imgperson.setImageResource(R.drawable.r4);
					break;
				case 4:
					imgperson.setImageResource(R.drawable.r5);
					break;
				case 5:
					imgperson.setImageResource(R.drawable.r6);
					break;
				case 6:
					imgperson.setImageResource(R.drawable.r7);
					break;
				case 7:
					imgperson.setImageResource(R.drawable.r8);
					break;
				case 8:
					imgperson.setImageResource(R.drawable.r9);
					break;
				case 9:
					imgperson.setImageResource(R.drawable.r10);
					break;
				}
				lbldate.setText("");
				lbltime.setText("");
			}

			else {
				// Camera rows first show the camera drawable, then swap in a thumbnail decoded
				// from the row's base64 image; when BitmapFactory returns null the camera drawable
				// stays.
				if (jdm.iscamera()) {
					imgcameraorupload.setImageResource(R.drawable.imgjobcamera);
					byte[] encodeByte = Base64.decode(jdm.getimg(),
							Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
							encodeByte.length);
					if (bitmap != null) {
						// Scaling to a fixed 140 by 140 with filtering ignores the photo's aspect
						// ratio, so for example a 640 by 480 image is squeezed to a square.
						Bitmap localBitmap = Bitmap.createScaledBitmap(bitmap,
								140, 140, true);
						imgcameraorupload.setImageBitmap(localBitmap);
					}

				} else {
					imgcameraorupload.setImageResource(R.drawable.imgjobupload);
				}
			}

			// The descriptive label is hidden when what is null or empty, which covers address
			// rows and records with a blank field.
			if (jdm.getwhat() == null) {
				what.setVisibility(View.GONE);
			} else if (jdm.getwhat().equals("")) {
				what.setVisibility(View.GONE);
			} else {
				what.setVisibility(View.VISIBLE);
				what.setText(jdm.getwhat());
			}
			// Date and time come from columns 1 and 2 of the query, or empty strings for Finger
			// rows.
			date.setText(jdm.getjdate());
			time.setText(jdm.gettime());

			return viewholder;

		}
	}

}
