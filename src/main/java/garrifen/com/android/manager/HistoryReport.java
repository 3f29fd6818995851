/*
 * Shows a change-history report for the current company between two dates picked in date dialogs.
 * The from-date listener keeps the parsed from date in myDate, and the to-date listener compares
 * against it, so a from date must be picked before a to date is accepted. Search posts both date
 * strings to a remote service on a background task and lists one row per returned entry. Alerts
 * share the isdialog flag, cleared when one opens and set again when it closes, so validation
 * messages don't stack. Radio buttons load user, manager or admin names into a spinner through
 * similar tasks, and onResume loads the action bar logo from a local database.
 */
package garrifen.com.android.manager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.timesheet.timesheetmodelforday;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the activity_history_report layout; its network tasks are inner classes so they
 * can read its fields and update its views directly.
 */
public class HistoryReport extends Activity {

	/**************
	 * Global Declaration Part
	 *********************/
	private EditText editText1, editText2;
	/**
	 * Preferences file "uerid" supplies managerid and type, which every name lookup sends to the
	 * server.
	 */
	SharedPreferences prefuser;
	String managerid;
	SharedPreferences.Editor editoruser;
	Calendar calendar;
	int year, month, day;
	JSONParser jsonParser;
	TableLayout txttitle;
	/**
	 * currentcompanyname, read from the "usercompany" preferences, is the company value posted by
	 * every request; it is null when that key was never stored.
	 */
	String userType, currentcompany, currentcompanyname, companies;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;
	JSONObject jsonobj = new JSONObject();
	/**
	 * jsonarry holds the last history response array and jarray the last name-list array; each
	 * task overwrites its field when it completes.
	 */
	JSONArray jsonarry = new JSONArray(), jarray = new JSONArray();
	EditText txtfdate, txttodate;
	TextView textView1;
	ListView userhistorylistview;
	RadioGroup rgaearchavavaible;
	ConnectionDetector cd;
	RadioButton rdmanager, rdadmin, rduser, rdbyday, rdbyclock;
	RadioGroup rrdgtimesheettype;
	Spinner spusername;
	String[] username = { "Alex", "Sam", "Robin" };
	Button btnsearch, btncancel, btnreset;
	HistoryAdapter historyadapter;
	/**
	 * Rebuilt from scratch on every history response, so rows from an earlier search never carry
	 * over.
	 */
	List<HistoryModel> historylist;

	List<timesheetmodelforday> timesheetdaylist;
	TextView txthours;
	/**
	 * One spinner adapter per radio choice; each is replaced by its lookup task once the server
	 * answers.
	 */
	MySpinnerAdapter managerListadapter, UserListadapter, AdminListadapter;

	TodoDBClass tododb;
	ImageView imageView1, imageView2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_report);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		// Allow "up" navigation via the home button
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		spusername = findViewById(R.id.spinner1);
		userhistorylistview = findViewById(R.id.listView1);
		txtfdate = findViewById(R.id.txtfdate);
		txttodate = findViewById(R.id.txttodate);
		textView1 = findViewById(R.id.textView1);
		txttitle = findViewById(R.id.titleRow);
		txthours = findViewById(R.id.txthour);
		rgaearchavavaible = findViewById(R.id.rgaearchavavaible);
		btnsearch = findViewById(R.id.button1);
		btncancel = findViewById(R.id.button2);
		btnreset = findViewById(R.id.btnreset);
		rrdgtimesheettype = findViewById(R.id.rdgtimesheet);
		rdbyday = findViewById(R.id.rdbydays);
		rdbyclock = findViewById(R.id.rdbyclocks);
		imageView1 = findViewById(R.id.imageView1); // this image
																// view is for
																// from date
		imageView2 = findViewById(R.id.imageView2); // this image
																// view is for
																// to date
		rduser = findViewById(R.id.radio0);
		rdmanager = findViewById(R.id.radio1);
		rdadmin = findViewById(R.id.radio2);
		cd = new ConnectionDetector(HistoryReport.this);
		tododb = new TodoDBClass(HistoryReport.this);
		// The type selector, the name spinner, its label and the search-by group all start hidden.
		rrdgtimesheettype.setVisibility(View.GONE);
		spusername.setVisibility(View.GONE);
		textView1.setVisibility(View.GONE);
		rgaearchavavaible.setVisibility(View.GONE);

		/****************** User Company Details *********************/

		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();

		// Either value may be null when the preferences lack it.
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);

		new HistoryModel();

		// One empty list backs all three adapters, giving each a count of zero so
		// onRadioButtonClicked fetches names the first time its button is chosen.
		ArrayList<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
		userlist.clear();
		UserListadapter = new MySpinnerAdapter(HistoryReport.this,
				android.R.layout.simple_spinner_item, userlist);
		managerListadapter = new MySpinnerAdapter(HistoryReport.this,
				android.R.layout.simple_spinner_item, userlist);
		AdminListadapter = new MySpinnerAdapter(HistoryReport.this,
				android.R.layout.simple_spinner_item, userlist);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);
		/******************* Date Picker *********************/

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String sdate = txtfdate.getText().toString();
				String edate = txttodate.getText().toString();
				// Only emptiness is checked here; the yyyy-MM-dd form and the date range come from
				// the picker listeners that fill these fields.
				if (sdate.equals("") || edate.equals("")) {
					// The message appears only when no other alert from this activity is open;
					// showdialogokmessage sets isdialog back to true when that alert closes.
					if (isdialog) {
						showdialogokmessage("CloudShaka",
								"Please Enter Dates");
						isdialog = false;
					}

				} else {
					// THREAD_POOL_EXECUTOR runs the search alongside any name lookup still in
					// flight instead of queuing it behind that task.
					GetHistoryReport task = new GetHistoryReport(sdate, edate);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btnreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears both dates and hides the title row and list; myDate keeps the last from
				// date, so the to-date check still compares against it until a new from date is
				// picked.
				try {
					txtfdate.setText("");
					txttodate.setText("");
					txttitle.setVisibility(View.GONE);
					userhistorylistview.setAdapter(null);
				} catch (Exception e) {
				}

			}
		});

		// dates are picked through the image views only
		txttodate.setInputType(InputType.TYPE_NULL);

		imageView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Id 999 maps to the from-date picker in onCreateDialog; Activity.showDialog
				// creates the dialog once per id and reuses it afterwards.
				showDialog(999);
			}

		});

		txtfdate.setInputType(InputType.TYPE_NULL);

		imageView2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Id 998 opens the to-date picker, whose listener refuses a date until a from date
				// is set.
				showDialog(998);

			}

		});
		// end for image view
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated; the only item handled is the home button.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		// The home icon, shown as the left arrow set in onCreate, closes this screen.
		case android.R.id.home:
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both pickers open on the date captured in onCreate; 999 writes the from field and 998
		// the to field through their listeners.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		} else if (id == 998) {
			return new DatePickerDialog(this, myDateListener1, year, month, day);
		}
		return null;
	}

	/* date dialog selection for from date start */
	boolean isdialog = true;

	/**
	 * Rejects a from date later than today by comparing year, then month, then day against the
	 * current calendar, with ismax marking a rejection. Example: today in month index 4, picking
	 * month index 5 of the same year sets ismax, shows one message and leaves the field unchanged.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1,
				int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			boolean ismax = false;

			Calendar cc = Calendar.getInstance();
			// A later year is refused outright; an earlier year skips the month and day checks and
			// is accepted.
			if (cc.get(Calendar.YEAR) < arg1) {
				if (!ismax) {
					if (isdialog) {
						showdialogokmessage("CloudShaka",
								"Date should be smaller than todays date");
						isdialog = false;
					}

				}
				ismax = true;
			} else if (cc.get(Calendar.YEAR) == arg1) {

				// Within the current year a later month is refused, an earlier month accepted, and
				// only the same month falls through to the day comparison.
				if (cc.get(Calendar.MONTH) < arg2) {
					if (!ismax) {
						if (isdialog) {
							showdialogokmessage("CloudShaka",
									"Date should be smaller than todays date");
							isdialog = false;
						}
						ismax = true;
					}
				} else if (cc.get(Calendar.MONTH) == arg2) {
					if (cc.get(Calendar.DATE) < arg3) {
						if (!ismax) {
							if (isdialog) {
								showdialogokmessage("CloudShaka",
										"Date should be smaller than todays date");
								isdialog = false;
							}
							ismax = true;
						}
					}

				}

			}
			/*
			 * for limitation for max. date end
			 */

			if (!ismax) {
				// DatePicker months are zero-based, so one is added before formatting; the to-date
				// path makes the same shift.
				showDate(arg1, arg2 + 1, arg3);
			}

		}
	};

	/**
	 * Parsed from date shared with the to-date listener; it stays null until a from date parses,
	 * which is how that listener knows none was chosen.
	 */
	Date myDate = null;

	/**
	 * Zero-pads month and day to two digits, so month 3 and day 7 become "03" and "07", matching
	 * the yyyy-MM-dd pattern that parses the text into myDate before the field shows the same
	 * text.
	 */
	private void showDate(int year, int month, int day) {
		String mm = "" + month;
		String dd = "" + day;
		if (mm.length() == 1) {
			mm = "0" + mm;
		}
		if (dd.length() == 1) {
			dd = "0" + dd;
		}
		String date = year + "-" + mm + "-" + dd;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Cleared first so a failed parse leaves myDate null rather than holding the previous from
		// date.
		myDate = null;
		try {
			myDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		txtfdate.setText(new StringBuilder().append(year).append("-")
				.append(mm).append("-").append(dd));
	}

	// end for fromdate
	private void showDate1(int year, int month, int day) {
		// Same padding as showDate, but only the to-date field is written and no Date is kept,
		// since the comparison already happened in the listener.
		String mm = "" + month;
		String dd = "" + day;
		if (mm.length() == 1) {
			mm = "0" + mm;
		}
		if (dd.length() == 1) {
			dd = "0" + dd;
		}
		txttodate.setText(new StringBuilder().append(year).append("-")
				.append(mm).append("-").append(dd));

	}

	// end for todate

	// Date picker for to date
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		// Validates a to date in three steps: the same not-after-today check as the from date,
		// then a required from date, then not earlier than the from date; the field is written
		// only when all pass.
		@Override
		public void onDateSet(DatePicker arg0, int arg1,
				int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			boolean ismax = false;

			Calendar cc = Calendar.getInstance();
			if (cc.get(Calendar.YEAR) < arg1) {
				if (!ismax) {
					if (isdialog) {
						showdialogokmessage("CloudShaka",
								"Date should be smaller than todays date");
						isdialog = false;
					}

				}
				ismax = true;
			} else if (cc.get(Calendar.YEAR) == arg1) {

				if (cc.get(Calendar.MONTH) < arg2) {
					if (!ismax) {
						if (isdialog) {
							showdialogokmessage("CloudShaka",
									"Date should be smaller than todays date");
							isdialog = false;
						}

					}
					ismax = true;
				} else if (cc.get(Calendar.MONTH) == arg2) {
					if (cc.get(Calendar.DATE) < arg3) {
						if (!ismax) {
							if (isdialog) {
								showdialogokmessage("CloudShaka",
										"Date should be smaller than todays date");
								isdialog = false;
							}
							ismax = true;
						}
					}

				}

			}

			// The picked date is rebuilt as yyyy-MM-dd and parsed so it is compared with myDate as
			// a Date rather than as text.
			String mm = "" + (arg2 + 1);
			String dd = "" + (arg3);
			if (mm.length() == 1) {
				mm = "0" + mm;
			}
			if (dd.length() == 1) {
				dd = "0" + dd;
			}
			String date = arg1 + "-" + mm + "-" + dd;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date myDate1 = null;
			try {
				myDate1 = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// No from date yet, so the to date is refused here whatever the future-date check
			// decided.
			if (myDate == null) {
				// means the from date is not yet set here
				showdialogokmessage("CloudShaka",
						"Please select from date");
				isdialog = false;

			} else if (myDate1.before(myDate)) {
				if (isdialog) {
					showdialogokmessage("CloudShaka",
							"Date should not be smaller than From date");
					isdialog = false;
				}

			} else {
				// ismax still applies, so a to date after today is dropped even when it follows
				// the from date.
				if (!ismax) {
					showDate1(arg1, arg2 + 1, arg3);
				}

			}

		}
	};

	// end for todate

	public void onRadioButtonClicked(View vv) {
		// Each case reuses its cached adapter when it holds names and starts a lookup task only
		// while that adapter's count is zero.
		boolean checked = ((RadioButton) vv).isChecked();
		switch (vv.getId()) {
		case R.id.radio0:
			if (checked) {
				// A lookup that came back empty also leaves an empty adapter, so choosing this
				// button again repeats the request.
				if (UserListadapter.getCount() == 0) {
					getUsersName task = new getUsersName(managerid, userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					spusername.setAdapter(UserListadapter);
				}
				textView1.setText("Select User:-");
			}
			break;
		case R.id.radio1:
			if (checked) {
				if (managerListadapter.getCount() == 0) {
					getManagerName task = new getManagerName(managerid, userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					spusername.setAdapter(managerListadapter);
				}
				textView1.setText("Select Manager:-");
			}
			break;
		case R.id.radio2:
			if (checked) {
				if (AdminListadapter.getCount() == 0) {
					getAdminName task = new getAdminName(managerid, userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					spusername.setAdapter(AdminListadapter);
				}
				textView1.setText("Select Admin:-");
			}
			break;
		}
	}

	// Routine to set the actionbar icon from local database
	@Override
	protected void onResume() {
		// Runs on every resume, so a logo stored while another screen was in front appears on
		// returning here.
		setIcon();
		super.onResume();
	}

	/**
	 * Looks up the company name from the "appcompany" preferences in the local logo table; a
	 * stored Base64 logo becomes the action bar icon and the name its title.
	 */
	private void setIcon() {

		String icon = "";

		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapplogocompany = prefapplogocompany
				.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// escape quotes so the company name stays a single SQL literal
		String escapedname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where "
						+ "`cmpname` = '" + escapedname + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {
				// Only the first matching row is read; column 0 holds the logo text.
				cr.moveToFirst();
				if (cr.getString(0) != null) {
					icon = cr.getString(0);
				}
			} else { // If no Image in Database, default logo is used
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		// Empty text and the marker "N/A" both mean no logo, leaving the icon set earlier in
		// place.
		if (icon != null) {
			if (!icon.equals("") && !icon.equals("N/A")) {

				// The logo is stored as Base64 text; it is decoded to bytes and then to a bitmap
				// for the drawable.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);

				Drawable d = new BitmapDrawable(this.getResources(), bitmap);

				getActionBar().setIcon(d);

				// The title changes to the company name only together with a decoded logo.
				if (iconname != null) {
					if (!iconname.equals(""))
						getActionBar().setTitle(iconname);
				}
			}
		}

	}

	// end for routines
	public void showdialogokmessage(String title, String message) {

		// Restores isdialog to true whether the user taps Ok or dismisses the alert another way,
		// so callers that cleared the flag can show their next message.
		AlertDialog.Builder aa = new AlertDialog.Builder(HistoryReport.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isdialog = true;
				// cancel() also fires the cancel listener below, which sets the same flag; that
				// listener alone covers back-button or outside-touch dismissal.
				dialog.cancel();
			}
		});
		aa.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isdialog = true;
			}
		});

		aa.show();

	}

	/************************************************ Get history Report ********************************/

	class GetHistoryReport extends
			AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		String message;
		String status;
		String sdate, edate;

		public GetHistoryReport(String startdate, String enddate) {
			this.sdate = startdate;
			this.edate = enddate;
		}

		@Override
		protected JSONObject doInBackground(Void... para1) {

			// Posts the two yyyy-MM-dd strings and the company name; the URL is the
			// postreceiverurl string resource plus the report script name.
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("startdate", sdate));
			nameval.add(new BasicNameValuePair("enddate", edate));
			nameval.add(new BasicNameValuePair("company", currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "send_history_report_service.php";
			JSONObject json = null;
			// With no connection, or when the request throws, json stays null and onPostExecute
			// reports a lost connection.
			if (cd.isConnectingToInternet()) {
				try {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
				} catch (Exception e) {
				}
			}
			return json;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// pDialog exists here because onPreExecute created it before the background work; it
			// may already be closed if the user cancelled it.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// A fresh list per response; it is bound to the view only in the success branch.
			historylist = new ArrayList<HistoryModel>();
			if (result == null) {
				showdialogokmessage("Connection failed",
						"Internet connection lost");
			} else {
				try {

					jsonarry = result.getJSONArray("data");
					// An empty data array shows nothing and leaves the previous list and title row
					// as they were.
					if (jsonarry.length() > 0) {
						// The server marks exhausted credit with "No Credit..." in the first row's
						// user_id; only that row is checked, and Yes opens the BuyCredit screen.
						if (jsonarry.getJSONObject(0).getString("user_id")
								.equals("No Credit...")) {
							// show dialog for no credits
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									HistoryReport.this);

							// set dialog message
							alertDialogBuilder
									.setMessage("Credit has reached, Do you want to buy credits?");
							alertDialogBuilder.setPositiveButton("yes",
									new DialogInterface.OnClickListener() {

								@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
									Intent it = new Intent(HistoryReport.this,
											BuyCredit.class);
									startActivity(it);

										}
									});
							alertDialogBuilder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

										}
									});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();

						} else {
							// end for dialog code

							for (int i = 0; i < jsonarry.length(); i++) {
								// Each row needs all six keys; a missing one throws JSONException,
								// which ends the loop before the adapter is set, so no rows appear
								// for that response.
								HistoryModel obj = new HistoryModel();
								obj.setUser_id(jsonarry.getJSONObject(i)
										.getString("user_id"));
								obj.setChange_type(jsonarry.getJSONObject(i)
										.getString("change_type"));
								obj.setChanged_by(jsonarry.getJSONObject(i)
										.getString("changed_by"));
								obj.setChange_user_type(jsonarry
										.getJSONObject(i).getString(
												"change_user_type"));
								obj.setFields_changed(jsonarry.getJSONObject(i)
										.getString("fields_changed"));
								obj.setChanged_time(jsonarry.getJSONObject(i)
										.getString("changed_time"));
								historylist.add(obj);
							}
							// The title row is revealed only here, and the reset button hides it
							// again.
							txttitle.setVisibility(View.VISIBLE);
							userhistorylistview.setVisibility(View.VISIBLE);

							historyadapter = new HistoryAdapter(
									HistoryReport.this, historylist);
							userhistorylistview.setAdapter(historyadapter);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can close the wait dialog, but the request keeps running and
			// onPostExecute still updates the screen.
			pDialog = new ProgressDialog(HistoryReport.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

	}

	/************************************************ Get history report ends ****************************/

	/************************************************ Call Users name *******************************************/
	class getUsersName extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		String message;
		String mid, usertypecode;

		public getUsersName(String managerId, String usertypecode) {
			this.mid = managerId;
			this.usertypecode = usertypecode;

		}

		@Override
		protected JSONObject doInBackground(Void... para1) {

			// Sends the company under the key currentcompany, while the manager and admin lookups
			// use cmpname.
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("managerid", mid));
			nameval.add(new BasicNameValuePair("UserType", usertypecode));
			nameval.add(new BasicNameValuePair("currentcompany",
					currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_manager_service.php";
			JSONObject json = null;
			try {
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
					// json is assigned before this call, so it is returned even when the data
					// array is missing; the call only logs that case, and onPostExecute then hits
					// the same JSONException and shows nothing.
					json.getJSONArray("data");
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {

					// Stored in the shared jarray field, which the manager and admin tasks also
					// overwrite.
					jarray = result.getJSONArray("data");
					String[] aa = new String[jarray.length()];
					List<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
					userlist.clear();

					// A leading "All" entry with number -1 is added only when real names exist;
					// two returned users give a spinner of three entries.
					if (jarray.length() > 0) {

						// added this to add All in spinner
						UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
						aaa.setnumber("-1");
						aaa.setname("All");
						userlist.add(aaa);

						for (int i = 0; i < jarray.length(); i++) {
							final UserIdAndUserNameModel aa1 = new UserIdAndUserNameModel();
							// Each entry pairs the server's Number value with its name.
							aa1.setnumber(jarray.getJSONObject(i).getString(
									"Number"));
							aa1.setname(jarray.getJSONObject(i).getString(
									"name"));
							aa[i] = jarray.getJSONObject(i).getString("name");
							userlist.add(aa1);
						}
						// Replacing the cached adapter lets later selections of this radio button
						// reuse these names without another request.
						UserListadapter = new MySpinnerAdapter(HistoryReport.this,
								android.R.layout.simple_spinner_item, userlist);

						spusername.setAdapter(UserListadapter);

					} else {
						// The empty list still gets its own adapter, keeping the count at zero so
						// the next selection asks the server again.
						Toast.makeText(HistoryReport.this, "No Users",
								Toast.LENGTH_SHORT).show();

						UserListadapter = new MySpinnerAdapter(HistoryReport.this,
								android.R.layout.simple_spinner_item, userlist);
						spusername.setAdapter(UserListadapter);

					}
				} else {
					// A null result covers both no connection and a request that threw before
					// returning.
					showdialogokmessage("Connection failed",
							"No internet connection available");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HistoryReport.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

	}

	/************************************************ Call Users name *******************************************/

	/************************************************ Call Manager name *******************************************/

	class getManagerName
			extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		String message;
		String mid, usertypecode;

		public getManagerName(String managerId, String usertypecode) {
			this.mid = managerId;
			this.usertypecode = usertypecode;

		}

		@Override
		protected JSONObject doInBackground(Void... para1) {

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("managerid", mid));
			nameval.add(new BasicNameValuePair("UserType", usertypecode));
			// requestFor picks managers from the shared get_all_user_service script; the admin
			// task sends Admin to the same script.
			nameval.add(new BasicNameValuePair("requestFor", "Manager"));
			nameval.add(new BasicNameValuePair("cmpname", currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_all_user_service.php";
			JSONObject json = null;
			try {
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
					// As in the user lookup, json is returned even if this throws; the call only
					// logs a missing data array.
					json.getJSONArray("data");
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {

					jarray = result.getJSONArray("data");
					String[] aa = new String[jarray.length()];
					List<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
					userlist.clear();

					// Same list building as the user lookup, including the leading All entry with
					// number -1.
					if (jarray.length() > 0) {

						// added this to add All in spinner
						UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
						aaa.setnumber("-1");
						aaa.setname("All");
						userlist.add(aaa);

						for (int i = 0; i < jarray.length(); i++) {
							final UserIdAndUserNameModel aa1 = new UserIdAndUserNameModel();
							aa1.setnumber(jarray.getJSONObject(i).getString(
									"Number"));
							aa1.setname(jarray.getJSONObject(i).getString(
									"name"));
							aa[i] = jarray.getJSONObject(i).getString("name");
							userlist.add(aa1);
						}
						// Cached so later radio1 selections reuse the manager list.
						managerListadapter = new MySpinnerAdapter(HistoryReport.this,
								android.R.layout.simple_spinner_item, userlist);

						spusername.setAdapter(managerListadapter);

					} else {
						Toast.makeText(HistoryReport.this, "No Users",
								Toast.LENGTH_SHORT).show();
						managerListadapter = new MySpinnerAdapter(HistoryReport.this,
								android.R.layout.simple_spinner_item, userlist);
						spusername.setAdapter(managerListadapter);
					}
				} else {
					showdialogokmessage("Connection failed",
							"No internet connection available");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HistoryReport.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

	}

	/************************************************ Call Manager name *******************************************/

	/************************************************ Call Admin name *******************************************/
	class getAdminName extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		String message;
		String mid, usertypecode;

		public getAdminName(String managerId, String usertypecode) {
			this.mid = managerId;
			this.usertypecode = usertypecode;

		}

		@Override
		protected JSONObject doInBackground(Void... para1) {

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("managerid", mid));
			nameval.add(new BasicNameValuePair("UserType", usertypecode));
			// Same request as the manager lookup except requestFor is Admin.
			nameval.add(new BasicNameValuePair("requestFor", "Admin"));
			nameval.add(new BasicNameValuePair("cmpname", currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_all_user_service.php";
			JSONObject json = null;
			try {
				if (cd.isConnectingToInternet()) {
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
					json.getJSONArray("data");
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {

					jarray = result.getJSONArray("data");
					String[] aa = new String[jarray.length()];
					List<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
					userlist.clear();

					if (jarray.length() > 0) {

						// added this to add All in spinner
						UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
						aaa.setnumber("-1");
						aaa.setname("All");
						userlist.add(aaa);

						for (int i = 0; i < jarray.length(); i++) {
							final UserIdAndUserNameModel aa1 = new UserIdAndUserNameModel();
							aa1.setnumber(jarray.getJSONObject(i).getString(
									"Number"));
							aa1.setname(jarray.getJSONObject(i).getString(
									"name"));
							aa[i] = jarray.getJSONObject(i).getString("name");
							userlist.add(aa1);
						}
						// Cached so later radio2 selections reuse the admin list.
						AdminListadapter = new MySpinnerAdapter(HistoryReport.this,
								android.R.layout.simple_spinner_item, userlist);

						spusername.setAdapter(AdminListadapter);

					} else {
						Toast.makeText(HistoryReport.this, "No Users",
								Toast.LENGTH_SHORT).show();
						AdminListadapter = new MySpinnerAdapter(HistoryReport.this,
								android.R.layout.simple_spinner_item, userlist);
						spusername.setAdapter(AdminListadapter);
					}
				} else {
					// Reached when there was no connection or the request failed before returning.
					showdialogokmessage("Connection failed",
							"No internet connection available");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each lookup has its own wait dialog, so overlapping tasks each show one.
			pDialog = new ProgressDialog(HistoryReport.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

	}
	/************************************************ Call Admin name *******************************************/

}
