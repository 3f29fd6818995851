/*
 * Collects an event's details (name, description, start and end dates and times, address, city,
 * type, pre-registration lead time, public or private, optional map location) and posts them to a
 * web service. onCreate reads the caller's id from preferences, binds the views and fills the
 * spinners. The date and time fields open picker dialogs seeded through shared fields. A map
 * screen returns a latitude and longitude. The save menu runs manageindabathread, which posts the
 * form in the background and reports the result. onResume swaps the action bar icon for a company
 * logo kept in the local database, and filltaxithread can refill the form from the server's first
 * record.
 */
package garrifen.com.android.eventindaba;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CreateMyIndaba extends Activity {

	/**
	 * Seeds shared by the four picker dialogs: each click handler overwrites them from its own
	 * field just before showDialog. With the managed-dialog API, onCreateDialog runs only the
	 * first time each id is shown, so these seeds shape that first dialog.
	 */
	int cday, cyear, cmonth, hour, min;

	/**
	 * Text of these fields is read in manageindabathread.doInBackground and posted under the
	 * matching keys.
	 */
	EditText txtname, txtlbljobcarddiscription, txtlblplannedstartdate,
			txtlblplannedenddate, txtlblplannedstarttime,
			txtlblplannedendtime, txtaddress, txtcity;
	ImageView imgstartdate, imgenddate;
	Spinner sptype, sppreregistrationrequired, sppublicprivate;
	/**
	 * Set in onCreate from the stored id that fits the login type; stays null when the type is
	 * missing or is neither User nor Manager.
	 */
	String idnumber;
	/**
	 * Spinner items: the selected string itself is posted, and filltaxithread matches server
	 * strings against these arrays to restore selections.
	 */
	String[] publicprivate = { "Public", "Private", };
	String[] manag = { "Vote", "Meeting", "Conference", "Training", "Exam",
			"School", "Function", "My Own" };
	String[] timebefore = { "1 hr", "2 hrs", "4 hrs", "6 hrs", "12 hrs",
			"1 Day", "2 Days", "3 Days", "5 Days", "7 Days", "14 Days",
			"28 Days", };
	String usertype;
	Button btngotosetlatlog;
	TextView lbllocationonmap;
	/**
	 * Strings handed back by the map screen; until a location is picked they stay null and are
	 * posted as null values.
	 */
	String latmap, lanmap;
	ConnectionDetector cd;
	TodoDBClass tododb;
	/**
	 * Preferences file holding the login type and the user or manager id.
	 */
	SharedPreferences prefuser;
	Editor editoruser;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createmyindaba);
		tododb = new TodoDBClass(CreateMyIndaba.this);
		cd = new ConnectionDetector(CreateMyIndaba.this);

		// The home icon is drawn with R.drawable.left and enabled as a button, which
		// onOptionsItemSelected turns into back navigation.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		prefuser = getApplicationContext().getSharedPreferences("uerid",
				MODE_PRIVATE);
		editoruser = prefuser.edit();
		usertype = prefuser.getString("type", null);
		if (usertype != null) {
			if (usertype.equals("User"))
				idnumber = prefuser.getString("userid", null);
			else if (usertype.equals("Manager"))
				idnumber = prefuser.getString("managerid", null);
		}

		// Captured once at creation, so the parse-failure fallbacks in the click handlers use this
		// moment, not the time of the click.
		final Calendar calendar = Calendar.getInstance();
		cyear = calendar.get(Calendar.YEAR);
		cmonth = calendar.get(Calendar.MONTH);
		cday = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		txtname = findViewById(R.id.txtname);
		txtlbljobcarddiscription = findViewById(R.id.txtlbljobcarddiscription);
		txtlblplannedstartdate = findViewById(R.id.txtlblplannedstartdate);
		txtlblplannedenddate = findViewById(R.id.txtlblplannedenddate);
		txtlblplannedstarttime = findViewById(R.id.txtlblplannedstarttime);
		txtlblplannedendtime = findViewById(R.id.txtlblplannedendtime);
		txtaddress = findViewById(R.id.txtaddress);
		txtcity = findViewById(R.id.txtcity);

		imgstartdate = findViewById(R.id.imgstartdate);
		imgenddate = findViewById(R.id.imgenddate);

		sptype = findViewById(R.id.sptype);
		sppreregistrationrequired = findViewById(R.id.sppreregistrationrequired);

		sppublicprivate = findViewById(R.id.sppublicprivate);
		btngotosetlatlog = findViewById(R.id.btngotosetlatlog);
		lbllocationonmap = findViewById(R.id.lbllocationonmap);

		ArrayAdapter adapter = new ArrayAdapter(CreateMyIndaba.this,
				android.R.layout.simple_spinner_item, manag);
		sptype.setAdapter(adapter);

		adapter = new ArrayAdapter(CreateMyIndaba.this,
				android.R.layout.simple_spinner_item, timebefore);
		sppreregistrationrequired.setAdapter(adapter);

		adapter = new ArrayAdapter(CreateMyIndaba.this,
				android.R.layout.simple_spinner_item, publicprivate);
		sppublicprivate.setAdapter(adapter);

		// TYPE_NULL keeps the soft keyboard away, so dates arrive only through the picker opened
		// by the calendar image.
		txtlblplannedstartdate.setInputType(InputType.TYPE_NULL);
		imgstartdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is split as day/month/year, the order the date listeners write. For
				// example, parts "12" and "4" give cday 12 and cmonth 3, because pickers count
				// months from zero. Empty text splits to one empty part, parseInt throws, and the
				// seeds fall back to the creation date.
				String[] sarray = { "", "", "" };
				String s = txtlblplannedstartdate.getText().toString();
				sarray = s.split("/");
				try {
					cday = Integer.parseInt(sarray[0]);
					cmonth = Integer.parseInt(sarray[1]) - 1;
					cyear = Integer.parseInt(sarray[2]);

				} catch (NumberFormatException n) {
					cyear = calendar.get(Calendar.YEAR);
					cmonth = calendar.get(Calendar.MONTH);
					cday = calendar.get(Calendar.DAY_OF_MONTH);
				}
				// Id 0 makes onCreateDialog build the start-date picker.
				showDialog(0);
			}
		});

		txtlblplannedenddate.setInputType(InputType.TYPE_NULL);
		imgenddate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] sarray = { "", "", "" };
				String s = txtlblplannedenddate.getText().toString();
				sarray = s.split("/");
				try {
					cday = Integer.parseInt(sarray[0]);
					cmonth = Integer.parseInt(sarray[1]) - 1;
					cyear = Integer.parseInt(sarray[2]);

				} catch (NumberFormatException n) {
					cyear = calendar.get(Calendar.YEAR);
					cmonth = calendar.get(Calendar.MONTH);
					cday = calendar.get(Calendar.DAY_OF_MONTH);
				}
				// Id 1 selects the end-date picker.
				showDialog(1);

			}
		});

		// Time fields take the click on the field itself rather than on an icon.
		txtlblplannedstarttime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] sarray = { "", "" };
				String s = txtlblplannedstarttime.getText().toString();
				// Parsed as hour:minute, matching the time listeners. For example, "9:5" seeds
				// hour 9 and min 5, while empty text falls back to the creation time.
				sarray = s.split(":");
				try {
					hour = Integer.parseInt(sarray[0]);
					min = Integer.parseInt(sarray[1]);
				} catch (NumberFormatException n) {
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					min = calendar.get(Calendar.MINUTE);
				}
				// Id 2 selects the start-time picker.
				showDialog(2);
			}
		});

		txtlblplannedendtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] sarray = { "", "" };
				String s = txtlblplannedendtime.getText().toString();
				sarray = s.split(":");
				try {
					hour = Integer.parseInt(sarray[0]);
					min = Integer.parseInt(sarray[1]);
				} catch (NumberFormatException n) {
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					min = calendar.get(Calendar.MINUTE);
				}
				// Id 3 selects the end-time picker.
				showDialog(3);
			}
		});
		btngotosetlatlog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CreateMyIndaba.this,
						SetYourLocationOnMap.class);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(i, 1);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.manu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True marks the item as handled; only unknown items defer to the superclass.
		boolean retValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_save:
			// A fresh task is needed on each tap, since an AsyncTask instance can execute only
			// once.
			new manageindabathread().execute();
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0 and 1 give date pickers, and 2 gives the start-time picker. Any other id gets the
		// end-time picker. Time pickers run in 24-hour mode.
		return id == 0 ? new DatePickerDialog(this, datePickerListener, cyear,
				cmonth, cday) : (id == 1) ? new DatePickerDialog(this,
				datePickerListenerforenddate, cyear, cmonth, cday)
				: (id == 2) ? new TimePickerDialog(this, timesettostart, hour,
						min, true) : new TimePickerDialog(this, timesettoend,
						hour, min, true);
	}

	private OnDateSetListener datePickerListener = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The picker's zero-based month is shifted to 1..12 for display; the click handlers
			// subtract one again when reseeding.
			selectedMonth = selectedMonth + 1;
			txtlblplannedstartdate.setText(selectedDay + "/" + selectedMonth
					+ "/" + selectedYear);
		}
	};
	private OnDateSetListener datePickerListenerforenddate = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			selectedMonth = selectedMonth + 1;
			txtlblplannedenddate.setText(selectedDay + "/" + selectedMonth
					+ "/" + selectedYear);
		}
	};
	private TimePickerDialog.OnTimeSetListener timesettostart = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Minutes are not zero-padded, so five past nine shows as "9:5", which the click
			// handler parses back unchanged.
			txtlblplannedstarttime.setText(hourOfDay + ":" + minute);

		}
	};
	private TimePickerDialog.OnTimeSetListener timesettoend = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			txtlblplannedendtime.setText(hourOfDay + ":" + minute);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the map request counts, and only result code 1 is read as carrying the Lat and Lon
		// extras.
		if (requestCode == 1 && resultCode != RESULT_CANCELED) {
			if (resultCode == 1) {
				latmap = data.getStringExtra("Lat");
				lanmap = data.getStringExtra("Lon");
				lbllocationonmap.setText("map location : " + latmap + " , "
						+ lanmap);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// Runs on every resume, so a logo stored while another screen was open appears on return.
		setIcon();
		super.onResume();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setIcon() {
		// Stays empty when no row or no logo is found, so the default icon set in onCreate
		// remains.
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		Editor editorapplogocompany = prefapplogocompany.edit();

		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// quotes in the company name are doubled so they stay inside the SQL literal
		String s = "Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
				+ (iconname == null ? null : iconname.replace("'", "''")) + "'";
		// The cursor can be null, in which case neither the reset nor the logo step below runs.
		Cursor cc = tododb.getDatabaseValuefromQuery(s);
		if (cc != null) {
			if (cc.getCount() > 0) {
				cc.moveToFirst();

				if (cc.getString(0) != null) {
					icon = cc.getString(0);
				}
			} else {
				// No matching company row: title cleared and the arrow icon restored.
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);

			}
			cc.close();
		}

		// "N/A" is treated like an empty value. Otherwise the Base64 text is decoded to a bitmap
		// for the icon, and the company name becomes the title only when a logo was applied.
		if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
			byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
			Bitmap bitmapimage = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			Drawable d = new BitmapDrawable(getResources(), bitmapimage);
			getActionBar().setIcon(d);

			if (iconname != null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
		}

	}

	/**
	 * Single-button dialog used for connection and failure notices.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CreateMyIndaba.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * Posts only the user id and fills the form from the first element of the returned "data"
	 * array. Spinner positions are restored by comparing server strings with the item arrays.
	 */
	class filltaxithread extends AsyncTask<Void, Void, JSONObject> {
		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);
			// pDialog is built in onPreExecute on the UI thread before this runs, so it is set
			// here.
			if (pDialog.isShowing())
				pDialog.dismiss();
			// A null result means the request threw or returned nothing.
			if (result == null) {
				showdialogokmessage("CLoud-shaka", "No internet connection");

			} else {

				// A missing key throws JSONException, which is swallowed. Fields already set keep
				// their new text, and the rest keep what they had.
				try {

					JSONArray jarray = result.getJSONArray("data");
					txtname.setText(jarray.getJSONObject(0).getString("name"));
					txtlbljobcarddiscription.setText(jarray.getJSONObject(0)
							.getString("description"));
					txtlblplannedstartdate.setText(jarray.getJSONObject(0)
							.getString("plannedstartdate"));
					txtlblplannedenddate.setText(jarray.getJSONObject(0)
							.getString("plannedenddate"));
					txtlblplannedstarttime.setText(jarray.getJSONObject(0)
							.getString("plannedstarttime"));
					txtlblplannedendtime.setText(jarray.getJSONObject(0)
							.getString("plannedendtime"));
					txtaddress.setText(jarray.getJSONObject(0).getString(
							"address"));
					txtcity.setText(jarray.getJSONObject(0).getString("address"));

					// Each loop stops at its first match; with no match the spinner keeps its
					// current selection.
					for (int i = 0; i < publicprivate.length; i++) {
						if (jarray.getJSONObject(0).getString("type")
								.equals(manag[i])) {
							sptype.setSelection(i);
							break;
						}
					}

					for (int i = 0; i < publicprivate.length; i++) {
						if (jarray.getJSONObject(0).getString("preregistrationrequired")
								.equals(timebefore[i])) {
							sppreregistrationrequired.setSelection(i);
							break;
						}
					}

					for (int i = 0; i < publicprivate.length; i++) {
						if (jarray.getJSONObject(0).getString("publicprivate")
								.equals(publicprivate[i])) {
							sppublicprivate.setSelection(i);
							break;
						}
					}

				} catch (JSONException e) {
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(CreateMyIndaba.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			// Endpoint is the base URL resource followed by ".php".
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ ".php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));

			try {
				JSONParser jParser = new JSONParser();

				json = jParser.makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);

			} catch (Exception e) {
			}
			return json;
		}
	}

	/**
	 * Sends the whole form to the add service and reports success or failure; on success the user
	 * is taken back out of this screen.
	 */
	class manageindabathread extends AsyncTask<Void, Void, JSONObject> {
		String message;
		ProgressDialog pDialog;

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// message stays null if the request or the read of "data" threw, which is shown as a
			// connection problem.
			if (message == null) {
				showdialogokmessage("CLoud-shaka", "No internet connection");
			} else if (message.contains("insert") || message.contains("update")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CreateMyIndaba.this);
				builder.setTitle("Cloud shaka");
				builder.setMessage("Event stored successfully");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
				builder.show();

			} else {

				// Any other reply text is reported as a failed store.
				showdialogokmessage("CLoud-shaka", "Failed to store");

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(CreateMyIndaba.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			// Snapshot of the form taken when the task starts its background work.
			String name = txtname.getText().toString();
			String discription = txtlbljobcarddiscription.getText().toString();
			String startdate = txtlblplannedstartdate.getText().toString();
			String enddate = txtlblplannedenddate.getText().toString();
			String starttime = txtlblplannedstarttime.getText().toString();
			String endtime = txtlblplannedendtime.getText().toString();
			String address = txtaddress.getText().toString();
			String city = txtcity.getText().toString();
			String type = "", registrationrequired = "", publicprivate = "";

			// If any spinner lookup throws, that value and those after it stay as empty strings.
			try {
				type = sptype.getSelectedItem().toString();
				registrationrequired = sppreregistrationrequired
						.getSelectedItem().toString();
				publicprivate = sppublicprivate.getSelectedItem().toString();
			} catch (Exception e) {
			}

			// Endpoint is the base URL resource followed by the add service script name.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "add_indaba_service.php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("address", address));
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("discription", discription));
			nameValuePairs.add(new BasicNameValuePair("startdate", startdate));
			nameValuePairs.add(new BasicNameValuePair("enddate", enddate));
			nameValuePairs.add(new BasicNameValuePair("starttime", starttime));
			nameValuePairs.add(new BasicNameValuePair("endtime", endtime));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("registrationrequired",
					registrationrequired));
			nameValuePairs.add(new BasicNameValuePair("city", city));
			nameValuePairs.add(new BasicNameValuePair("publicprivate",
					publicprivate));
			// Identity and map location travel with the form; userid and usertype are null when no
			// login type was stored.
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs.add(new BasicNameValuePair("usertype", usertype));
			nameValuePairs.add(new BasicNameValuePair("latmap", latmap));
			nameValuePairs.add(new BasicNameValuePair("lanmap", lanmap));

			try {
				JSONParser jParser = new JSONParser();

				json = jParser.makeHttpRequest(postReceiverUrl, "post",
						nameValuePairs);
				// A null response throws here and is caught, leaving message null for
				// onPostExecute.
				message = json.getString("data");

			} catch (Exception e) {
			}
			return json;
		}
	}
}
