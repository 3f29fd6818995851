/*
 * Lets an admin pick a company, then optionally one of its users and a date range, and shows the
 * matching clock-in locations as markers on an osmdroid map. onCreate wires the views, reads the
 * admin id from shared preferences and starts getCompanyName, whose reply fills the company
 * spinner and jarray. Picking a company starts GetUsrName to fill the user spinner, and the search
 * button starts GetMapLocationData, which swaps the marker overlay. Each task posts form fields
 * through JSONParser to a script path appended to the postreceiverurl string resource and reads a
 * "data" array from the reply. Company spinner positions match jarray only because a placeholder
 * sits at index 0 and names start at 1.
 */
package garrifen.com.android.admin;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;

public class AdminClockinsonMap extends Activity {

	TodoDBClass tododb;
	Button btncancel, btnsearch;
	TextView txttitle;
	Spinner spcmpname, spusername;
	EditText txtfdate, txttodate;
	Calendar calendar;
	/**
	 * Start date for both pickers, taken from the clock once in onCreate; picking a date does not
	 * change these fields.
	 */
	int year, month, day;
	String adminid;
	/**
	 * Company records from the last getCompanyName reply; record i is shown at spinner position i
	 * + 1.
	 */
	JSONArray jarray = new JSONArray();
	/**
	 * Records of the last map search, one per marker.
	 */
	JSONArray jsonarry = new JSONArray();

	private MapView myOpenMapView;
	private IMapController myMapController;
	ArrayList<OverlayItem> overlayItemArray;
	ItemizedIconOverlay<OverlayItem> anotherItemizedIconOverlay;
	ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	/**
	 * Names shown in the user spinner, with the placeholder at index 0.
	 */
	String cname[];
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adminclockinonmap);
		spcmpname = findViewById(R.id.cmpspinner);
		spusername = findViewById(R.id.userspinner);
		txtfdate = findViewById(R.id.txtfdate);
		txttodate = findViewById(R.id.txttodate);
		txttitle = findViewById(R.id.textView4);
		btnsearch = findViewById(R.id.button1);
		btncancel = findViewById(R.id.button2);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// DatePickerDialog expects a zero-based month
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		tododb = new TodoDBClass(this);

		prefuser = getApplicationContext().getSharedPreferences("uerid",
				MODE_PRIVATE);
		editoruser = prefuser.edit();

		// Null when the key was never stored; the company request is still sent with that value.
		adminid = prefuser.getString("adminid", null);
		Log.e("mnagerid", String.valueOf(adminid));
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		// Runs once per activity creation, so the user spinner stays empty until a company is
		// picked.
		new getCompanyName(adminid).execute();
		txtfdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 999 and 998 are the ids matched in onCreateDialog: 999 fills the from-date, 998
				// the to-date.
				showDialog(999);

			}
		});

		txttodate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(998);

			}
		});
		spcmpname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking the placeholder loads nothing, so the user spinner keeps its previous
				// list; any failure reading jarray is swallowed.
				if (position >= 1) {
					try {
						// entry 0 of the spinner is the placeholder
						String cname = jarray.getJSONObject(position - 1).getString(
								"company");
						new GetUsrName(cname).execute();
					} catch (Exception ex) {

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Object selectedCompany = spcmpname.getSelectedItem();
				// With no company adapter yet (the load failed or was empty) there is nothing
				// selected and the search is skipped.
				if (selectedCompany == null) {
					return;
				}
				final String cmpname = selectedCompany.toString();
				Object selectedUser = spusername.getSelectedItem();
				// The company text is sent as shown, while a missing user selection or the user
				// placeholder becomes an empty username.
				String uname = selectedUser == null ? "" : selectedUser.toString();
				// Dates are sent in the year/month/day form written by showDate and showDate1, or
				// as empty strings if never picked.
				final String sdate = txtfdate.getText().toString();
				final String edate = txttodate.getText().toString();
				if (uname.equals("Select User Name")) {
					uname = "";
				}
				new GetMapLocationData(cmpname, uname, sdate, edate).execute();
			}
		});

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
				
			}
		});
		
		
		
		myOpenMapView = findViewById(R.id.openmapview);
		myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
		myOpenMapView.setBuiltInZoomControls(true);
		overlayItemArray = new ArrayList<OverlayItem>();

		myMapController = myOpenMapView.getController();
		// Zoom level 2 gives a near world-wide view; searches add markers without moving or
		// zooming the map.
		myMapController.setZoom(2);
		overlayItemArray = new ArrayList<OverlayItem>();
		myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

			@Override
			public boolean onItemLongPress(int index, OverlayItem item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				// The text shows the snippet (Number), the title (Name) and the point in
				// microdegrees, so a latitude of 12.5 shows as 12500000; returning true consumes
				// the tap.
				Toast.makeText(
						AdminClockinsonMap.this,
						item.getSnippet() + "\n"
								+ item.getTitle() + "\n"
								+ item.getPoint().getLatitudeE6() + " : "
								+ item.getPoint().getLongitudeE6(),
						Toast.LENGTH_LONG).show();

				return true;
			}

		};
		// An empty overlay is added here so the first search has an overlay object to remove
		// before adding its own.
		anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(this,
				overlayItemArray, myOnItemGestureListener);
		myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);

		ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
		myOpenMapView.getOverlays().add(myScaleBarOverlay);

	}

	/**
	 * User records from the last GetUsrName reply; only that task reads them.
	 */
	JSONArray jsonarray = new JSONArray();

	class getCompanyName extends AsyncTask<Void, Void, JSONObject> {
		String message;
		ProgressDialog pDialog;
		String aid;

		public getCompanyName(String adminId) {
			aid = adminId;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is cancelable, so the user may already have closed it with back; it is
			// only dismissed if still showing.
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			try {
				// A null result or a reply without "data" throws here, and the catch only prints
				// it, so the spinner keeps its old adapter.
				jarray = result.getJSONArray("data");
				// One extra slot for the placeholder: two companies give an array of three,
				// placeholder then both names.
				String name[] = new String[jarray.length() + 1];
				name[0] = "Select Company Name";
				if (jarray.length() > 0) {
					for (int i = 0; i < jarray.length(); i++) {
						name[i + 1] = jarray.getJSONObject(i).getString(
								"company");

					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							AdminClockinsonMap.this,
							android.R.layout.simple_spinner_item, name);
					
					spcmpname.setAdapter(adapter);
					
				} else
					Toast.makeText(AdminClockinsonMap.this, "No Users",
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AdminClockinsonMap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_admin_service.php";

			JSONObject json = null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("adminid", aid));
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl,
						"post", nameval);
				// The value is discarded; this only checks that "data" exists, and a failure is
				// just logged, so json is returned either way.
				json.getJSONArray("data");
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}

			return json;

		}
	}

	class GetUsrName extends AsyncTask<Void, Void, JSONObject> {
		String message;
		ProgressDialog pDialog;
		String cmpname;

		public GetUsrName(String company) {
			cmpname = company;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			try {
				// Any failure here, including a null result or a record without "Name", lands in
				// the catch, which leaves just the placeholder.
				jsonarray = result.getJSONArray("data");

				// An empty "data" array gives a list of only the placeholder, with no toast,
				// unlike the catch below.
				cname = new String[jsonarray.length() + 1];
				cname[0] = "Select User Name";
				for (int i = 0; i < jsonarray.length(); i++) {
					String nnn = jsonarray.getJSONObject(i).getString("Name");
					cname[i + 1] = nnn;
				}
				ArrayAdapter<String> adp = new ArrayAdapter<String>(
						AdminClockinsonMap.this,
						android.R.layout.simple_spinner_item, cname);
				spusername.setAdapter(adp);

			} catch (Exception e) {
				cname = new String[] { "Select User Name" };
				spusername.setAdapter(new ArrayAdapter<String>(
						AdminClockinsonMap.this,
						android.R.layout.simple_spinner_item, cname));
				Toast.makeText(AdminClockinsonMap.this, "No Users",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_company_users_service.php";
			JSONObject json = null;
			try {
				List<NameValuePair> nameval = new ArrayList<NameValuePair>();
				nameval.add(new BasicNameValuePair("company", cmpname));
				json = new JSONParser().makeHttpRequest(postReceiverUrl,
						"post", nameval);
				json.getJSONArray("data");
			} catch (Exception ex) {
				Log.e("error", ex.getMessage());
			}
			return json;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AdminClockinsonMap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both pickers open at the date read in onCreate; any other id gets no dialog.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		} else if (id == 998) {
			return new DatePickerDialog(this, myDateListener1, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// The picker's zero-based month gets 1 added and no zero padding, so the first month's
			// fifth day reads year/1/5.
			showDate(arg1, arg2 + 1, arg3);
		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate1(arg1, arg2 + 1, arg3);
		}
	};

	/**
	 * The text written here is exactly what the search button sends as startdate; showDate1 does
	 * the same for enddate.
	 */
	private void showDate(int year, int month, int day) {
		txtfdate.setText(new StringBuilder().append(year).append("/")
				.append(month).append("/").append(day));
	}

	private void showDate1(int year, int month, int day) {
		txttodate.setText(new StringBuilder().append(year).append("/")
				.append(month).append("/").append(day));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both handled items end the activity like the cancel button and report the event as
		// consumed.
		boolean ReturnValue = true;
		int id = item.getItemId();
		switch (id) {
		case R.id.action_reture:
			finish();
			break;
		case android.R.id.home:
			finish();
			break;

		default:
			ReturnValue = super.onOptionsItemSelected(item);
			break;
		}

		return ReturnValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Switches on the result code, not the request code: 0 (RESULT_CANCELED) and 1 are passed
		// up unchanged before finishing, other codes are ignored.
		switch (resultCode) {
		case 0:
			setResult(0);
			finish();
			break;
		case 1:
			setResult(1);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Looks up a base64 logo for the company name stored in the "appcompany" preferences and sets
	 * it as the action-bar icon, with that name as the title.
	 */
	private void setIcon() {

		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();

		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the stored name cannot alter the query
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ safeIconname + "'");
		// With a null cursor nothing changes; with no matching row the title is cleared and the
		// default icon restored.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null)
					icon = cr.getString(0);

			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);

			}
		}
		// An empty value or "N/A" means the company has no logo, so the action bar is left as it
		// is.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {

			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);

			Drawable d = new BitmapDrawable(getResources(), bitmap);
			getActionBar().setIcon(d);
			if (iconname != null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
		}

	}

	class GetMapLocationData extends AsyncTask<Void, Void, JSONObject> {

		String uname, cmpname, sdate, edate;
		ProgressDialog pDialog;
		String message;
		String status;

		/**
		 * Arguments come company first, then user name, which differs from the order of the field
		 * declaration.
		 */
		public GetMapLocationData(String cmpname, String username, String sdate,
				String edate) {
			uname = username;
			this.sdate = sdate;
			this.edate = edate;
			this.cmpname = cmpname;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Closes the progress dialog only if the user has not already dismissed it.
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			// Replaced before parsing, so each search builds its markers from an empty list.
			overlayItemArray = new ArrayList<OverlayItem>();
			try {
				// A null result or missing "data" throws before the old overlay is removed, so the
				// previous markers stay on screen.
				jsonarry = result.getJSONArray("data");
				// The markers of the last search go, whatever this one finds.
				myOpenMapView.getOverlays().remove(anotherItemizedIconOverlay);

				// An empty "data" array leaves the map with no marker overlay at all, since the
				// old one is already removed.
				if (jsonarry.length() > 0) {
					for (int i = 0; i < jsonarry.length(); i++) {
						String uname = jsonarry.getJSONObject(i).getString(
								"Name");
						String idnumber = jsonarry.getJSONObject(i).getString(
								"Number");
						String lat = jsonarry.getJSONObject(i).getString(
								"Latitude");
						String lng = jsonarry.getJSONObject(i).getString(
								"Longiude");
						// A non-numeric coordinate throws NumberFormatException into the catch,
						// after the old overlay is gone, so the map is left without markers.
						double lat1 = Double.parseDouble(lat);
						double lng1 = Double.parseDouble(lng);
						overlayItemArray.add(new OverlayItem(uname, idnumber,
								new GeoPoint(lat1, lng1)));

					}

					// Each search adds its own overlay in place of the last one.
					anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(
							AdminClockinsonMap.this, overlayItemArray,
							myOnItemGestureListener);
					myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);

				} else
					Toast.makeText(AdminClockinsonMap.this, "NO Data",
							Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AdminClockinsonMap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("company", cmpname));
			nameval.add(new BasicNameValuePair("username", uname));
			nameval.add(new BasicNameValuePair("startdate", sdate));
			nameval.add(new BasicNameValuePair("enddate", edate));
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "search_user_service.php";
			JSONObject json = null;

			// Exceptions are swallowed without logging; a null json is handled by the catch in
			// onPostExecute.
			try {
				json = new JSONParser().makeHttpRequest(postReceiverUrl,
						"post", nameval);
				json.getJSONArray("data");
			} catch (Exception ex) {

			}

			return json;
		}
	}

}
