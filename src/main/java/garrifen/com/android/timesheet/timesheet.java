/*
 * Shows timesheet records for a chosen person and date range, fetched from web services in one of
 * two layouts: one row per clock event or one row per day. The role radio buttons decide which
 * name list fills the spinner. Each list is loaded by getUsersName, getManagerName or getAdminName
 * and cached in one of three adapter fields. The view-mode radio buttons decide whether a search
 * runs GetTimeSheet or GetTimeSheetday; each of these replaces its row list, resets the shared
 * page state and shows the first page of ten rows. Next and Previous then re-slice that list using
 * pageno, lastrecordIndex and Totalpage, while selectedAdapter records which list is on screen.
 * Two date pickers fill the from and to fields, and onResume sets the action-bar logo from a local
 * table.
 */
package garrifen.com.android.timesheet;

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
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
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
 * All background tasks here run on AsyncTask.THREAD_POOL_EXECUTOR, so several can be in flight at
 * once. Their onPostExecute methods run on the UI thread and write the shared fields below;
 * whichever finishes last wins.
 */
public class timesheet extends Activity {

	JSONObject jsonobj = new JSONObject();
	/**
	 * Holds the "data" array of the latest timesheet response. GetTimeSheet and GetTimeSheetday
	 * both overwrite it before reading it.
	 */
	JSONArray jsonarry = new JSONArray();
	Spinner spusername;
	ListView userTimesheetlistview;

	/**
	 * Lets only one date-range warning show at a time. The Ok button of either message dialog, or
	 * cancelling a date warning, sets it back to true.
	 */
	boolean isdialog = true;
	/**
	 * Holds the "data" array of the latest name-list response. It is written by all three
	 * name-loading tasks.
	 */
	JSONArray jarray = new JSONArray();

	EditText txtfdate, txttodate;
	private EditText editText1, editText2;
	TextView txthours,textView1,txttitle;
	Button btnsearch, btncancel, btnreset;
	TableLayout titlebyclocks, titlebydays;
	String[] username = { "Alex", "Blake", "Casey" };
	/**
	 * year, month and day hold today's date as read in onCreate, with month 0-based as Calendar
	 * returns it. They are the initial date of both picker dialogs.
	 */
	Calendar calendar;
	/**
	 * fromDate is set only by showFromDate. It stays null until a from-date has been picked and
	 * parsed, and while it is null toDateListener refuses every to-date.
	 */
	Date fromDate = null;
	Date toDate = null;
	int year;
	int month;
	int day;

	
	RadioButton rdbyclock, rdbyday,rduser,rdmanager,rdadmin;
	RadioGroup rrdgtimesheettype;
	ImageView imageView1, imageView2;
	/**
	 * Paging state shared by both row lists. pageno is the 0-based page on screen, listcount is
	 * the page size, lastrecordIndex is the row at which the next render starts, and Totalpage is
	 * the index of the last page.
	 */
	int pageno = 0;
	int listcount = 10;
	int lastrecordIndex = 0;
	int Totalpage = 0;
	String userType;
	String userpass;
	String companies;
	String currentcompany;
	String currentcompanyname;
	String managerid;
	/**
	 * Tells Next and Previous which list to page: 0 before any rows were shown, 1 after
	 * GetTimeSheet (clock rows), 2 after GetTimeSheetday (day rows).
	 */
	int selectedAdapter = 0;
	Button btnnext, btnprevious;

	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	boolean isComapnyAssigned;
	/**
	 * Clock-event rows, fully replaced by each GetTimeSheet response and sliced into pages by
	 * setCustomListAdpterToList.
	 */
	List<TimesheetModel> usertimesheetlist;
	/**
	 * One cached spinner adapter per role. onRadioButtonClicked refetches a role's names whenever
	 * its adapter reports zero entries, and reuses the adapter otherwise.
	 */
	MySpinnerAdapter UserListadapter;

	MySpinnerAdapter managerListadapter;
	MySpinnerAdapter AdminListadapter;
	
	/**
	 * The "uerid" preferences supply managerid and the login type. Both are sent to the name
	 * services, and the type also decides whether the admin radio button is shown.
	 */
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	/**
	 * Per-day rows, fully replaced by each GetTimeSheetday response and sliced into pages by
	 * settimesheetbydayadapterToList.
	 */
	List<timesheetmodelforday> timesheetdaylist;
	TodoDBClass tododb;
	ConnectionDetector cd;
	JSONParser jsonParser;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_timesheet);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		titlebyclocks = findViewById(R.id.titleByClocks);
		titlebydays = findViewById(R.id.titlebydays);
		spusername = findViewById(R.id.spinner1);
		userTimesheetlistview = findViewById(R.id.listView1);
		txtfdate = findViewById(R.id.txtfdate);
		txttodate = findViewById(R.id.txttodate);
		txthours = findViewById(R.id.txthour);
		textView1=findViewById(R.id.textView1);
		btnsearch = findViewById(R.id.button1);
		btncancel = findViewById(R.id.button2);
		btnreset = findViewById(R.id.btnreset);
		rrdgtimesheettype = findViewById(R.id.rdgtimesheet);
		rdbyday = findViewById(R.id.rdbydays);
		rdbyclock = findViewById(R.id.rdbyclocks);
		imageView1 = findViewById(R.id.imageView1);
		imageView2 = findViewById(R.id.imageView2);
		
		rduser=findViewById(R.id.radio0);
		rdmanager=findViewById(R.id.radio1);
		rdadmin=findViewById(R.id.radio2);

		btnprevious = findViewById(R.id.btnprevious);
		btnnext = findViewById(R.id.btnnext);
		cd = new ConnectionDetector(this);
		// currentcompanyname, read here once, is posted as the company with every request this
		// screen makes.
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",
				false);

		TimesheetModel obj = new TimesheetModel();
		
		
		// The three adapters start on this one shared empty list, so each reports count 0 until
		// its own fetch swaps in a new adapter.
		final ArrayList<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
		userlist.clear();
		
		 UserListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item,userlist);
		 managerListadapter= new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item,userlist);
		 AdminListadapter=new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item,userlist);
		prefuser = getApplicationContext().getSharedPreferences("uerid",
				MODE_PRIVATE);
		editoruser = prefuser.edit();
		managerid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);

		userTimesheetlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		Log.e("mnagerid", managerid);
		tododb = new TodoDBClass(timesheet.this);

		// The user names are loaded at start whatever role radio button the layout leaves checked,
		// so the spinner fills with users first.
		getUsersName task1 = new getUsersName(managerid, userType);
		task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Managers cannot look up admins
		if (userType.equals("Manager")) {
			rdadmin.setVisibility(View.GONE);
		}

		obj.setName("alex sample");
		obj.setIdnumber("123456");
		obj.setDate("10/10/2012");
		obj.setTime("10:10:10");
		obj.setLat("52.231245");
		obj.setLng("45.454545245");

		// Today's date is captured once here; the pickers open on it and the date validators
		// compare against a fresh Calendar instead.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		String s = Integer.toString(day) + "/" + Integer.toString(month) + "/"
				+ Integer.toString(year);

		usertimesheetlist = new ArrayList<TimesheetModel>();
		timesheetdaylist = new ArrayList<timesheetmodelforday>();

		// This entry is the first row of usertimesheetlist until GetTimeSheet replaces the whole
		// list.
		usertimesheetlist.add(obj);

		// The first fetch uses an empty user and empty dates. Whichever mode and role radio
		// buttons the layout leaves checked choose the task; if no role is checked, nothing is
		// fetched.
		if (rdbyclock.isChecked()) {
			if (rdadmin.isChecked()) {
				GetTimeSheet task = new GetTimeSheet("", "", "","Admin");
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if (rdmanager.isChecked()) {
				GetTimeSheet task = new GetTimeSheet("", "", "","Manager");
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(rduser.isChecked()){
				GetTimeSheet task = new GetTimeSheet("", "", "","User");
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else {
			
			if (rdadmin.isChecked()) {
				GetTimeSheetday task = new GetTimeSheetday("", "", "", "Admin");
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if (rdmanager.isChecked()) {
				GetTimeSheetday task = new GetTimeSheetday("", "", "", "Manager");
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(rduser.isChecked()){
				GetTimeSheetday task = new GetTimeSheetday("", "", "", "User");
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

		btnreset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Reset clears the dates and the list and restores the header for the current
					// view mode. It does not change selectedAdapter, but with Totalpage back at 0
					// the Next button does nothing until a new search.
					txtfdate.setText("");
					txttodate.setText("");

					titlebyclocks.setVisibility(View.INVISIBLE);
					titlebydays.setVisibility(View.INVISIBLE);
					if (rdbyclock.isChecked()) {
						titlebyclocks.setVisibility(View.VISIBLE);
						titlebydays.setVisibility(View.INVISIBLE);
					} else {
						titlebydays.setVisibility(View.VISIBLE);
						titlebyclocks.setVisibility(View.INVISIBLE);
					}
					// A null adapter empties the list view without touching the row lists held in
					// the fields.
					userTimesheetlistview.setAdapter(null);

					pageno = 0;
					listcount = 10;
					lastrecordIndex = 0;
					Totalpage = 0;
					// Position 0 is the "All" entry when the spinner was filled by a non-empty
					// name fetch.
					if (spusername != null && spusername.getCount() > 0) {
						spusername.setSelection(0, true);
					}
				} catch (Exception ex) {

				}

			}
		});

		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while reading the spinner or starting a task ends the click
				// silently, with no request sent.
				try {
					// The selected item's number, not its name, is sent as the username, so
					// choosing "All" sends "-1".
					UserIdAndUserNameModel selecteduser = (UserIdAndUserNameModel) spusername
							.getAdapter().getItem(
									spusername.getSelectedItemPosition());
					String uname = selecteduser.getnumber();
					// Empty date fields are sent as empty strings; the date pickers keep the
					// from-date on or before the to-date and both no later than today.
					String sdate = txtfdate.getText().toString();
					String edate = txttodate.getText().toString();

					if (rdbyclock.isChecked()) {

						if (rdadmin.isChecked()) {
							GetTimeSheet task = new GetTimeSheet(uname, sdate, edate,"Admin");
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else if (rdmanager.isChecked()) {
							GetTimeSheet task = new GetTimeSheet(uname, sdate, edate,"Manager");
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else if(rduser.isChecked()){
							GetTimeSheet task = new GetTimeSheet(uname, sdate, edate,"User");
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {

						if (rdadmin.isChecked()) {
							GetTimeSheetday task = new GetTimeSheetday(uname, sdate, edate,"Admin");
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else if (rdmanager.isChecked()) {
							GetTimeSheetday task = new GetTimeSheetday(uname, sdate, edate,"Manager");
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else if(rduser.isChecked()){
							GetTimeSheetday task = new GetTimeSheetday(uname, sdate, edate,"User");
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						
					}

				} catch (Exception ex) {

				}
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		 Log.e("mmmmid", managerid);
		// TYPE_NULL keeps the soft keyboard from opening for these fields, so their text comes
		// from the date pickers.
		txttodate.setInputType(InputType.TYPE_NULL);
		// imageView1 opens dialog 999, which onCreateDialog binds to fromDateListener and so fills
		// txtfdate.
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(999);
			}
		});

		txtfdate.setInputType(InputType.TYPE_NULL);
		// imageView2 opens dialog 998, which is bound to toDateListener and so fills txttodate.
		imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(998);

			}
		});

		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page is advanced only up to Totalpage. The render starts at lastrecordIndex,
				// which the previous full page left at its end. With 25 rows: page 0 shows rows 0
				// to 9 and leaves 10; Next shows 10 to 19 and leaves 20; Next shows 20 to 24; a
				// further Next is ignored because pageno equals Totalpage 2.
				if (pageno < Totalpage) {
					pageno++;
					if (selectedAdapter == 2)
						settimesheetbydayadapterToList();
					else if (selectedAdapter == 1)
						setCustomListAdpterToList();

				}

			}
		});

		btnprevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back cannot rely on lastrecordIndex, which points past the shown page, so
				// it is recomputed from the page number. From page 2 with page size 10 this gives
				// 10, and rows 10 to 19 are shown again.
				if (pageno != 0) {
					pageno--;
					lastrecordIndex = pageno * listcount;
					if (lastrecordIndex < 0) {
						lastrecordIndex = 0;
					}
					if (selectedAdapter == 2)
						settimesheetbydayadapterToList();
					else if (selectedAdapter == 1)
						setCustomListAdpterToList();
				}

			}
		});

	}
	

	/**
	 * Handles a click on one of the three role radio buttons. It shows that role's cached adapter
	 * or, when the cache is empty, starts the matching name fetch, whose onPostExecute sets the
	 * spinner adapter. A fetch that returned no names leaves the count at 0, so the next click
	 * fetches again.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio0:

			if (checked) {
				if(UserListadapter.getCount()==0){
					getUsersName task = new getUsersName(managerid, userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else{spusername.setAdapter(UserListadapter);}
				// The label is changed at once, even while the name fetch for this role is still
				// running.
				textView1.setText("Select User:-");
			}
			break;
		case R.id.radio1:
			if (checked) {
				if(managerListadapter.getCount()==0){
					getManagerName task = new getManagerName(managerid, userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else{spusername.setAdapter(managerListadapter);}
				textView1.setText("Select Manager:-");
			}
			break;
		case R.id.radio2:
			if (checked) {
				if(AdminListadapter.getCount()==0){
					getAdminName task = new getAdminName(managerid, userType);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else{spusername.setAdapter(AdminListadapter);}
				textView1.setText("Select Admin:-");
			}
			break;
		

		}
	}

	/**
	 * Activity dialogs made here are created once per id and reused on later showDialog calls, so
	 * a reopened picker keeps its last state instead of going back to today.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, fromDateListener, year, month, day);
		}
		if (id == 998) {
			return new DatePickerDialog(this, toDateListener, year, month, day);
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Rejects a from-date later than today by comparing the year first, then the month, then the
	 * day. For example, a pick in a later month of the current year fails the month test and only
	 * shows the warning. Passing dates are handed on with the month shifted to 1-based. A rejected
	 * pick leaves the earlier fromDate and text unchanged.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			boolean ismax = false;

			Calendar cc = Calendar.getInstance();
			// The isdialog check lets at most one warning be open; the flag is cleared here and
			// restored when that dialog is dismissed with Ok or cancelled.
			if (cc.get(Calendar.YEAR) < selectedYear) {
				if (!(ismax)) {
					if (isdialog) {
						showdialogokmessage1("TimeTrack",
								"Date should be smaller than todays date");
						isdialog = false;
					}
				}
				ismax = true;

			} else {
				if (cc.get(Calendar.YEAR) == selectedYear) {
					if (cc.get(Calendar.MONTH) < selectedMonth) {

						if (!(ismax)) {
							if (isdialog) {
								showdialogokmessage1("TimeTrack",
										"Date should be smaller than todays date");
								isdialog = false;
							}
						}
						ismax = true;
					} else if (cc.get(Calendar.MONTH) == selectedMonth) {
						if (cc.get(Calendar.DAY_OF_MONTH) < selectedDay) {
							if (!(ismax)) {
								if (isdialog) {
									showdialogokmessage1("TimeTrack",
											"Date should be smaller than todays date");
									isdialog = false;
								}
							}
							ismax = true;
						}
					}
				}
			}

			if (!(ismax)) {
				// DatePicker months are 0-based, while showFromDate expects 1-based months for its
				// text.
				showFromDate(selectedYear, selectedMonth + 1, selectedDay);
			}
		}
	};

	/**
	 * month arrives 1-based. Single digits are zero-padded so the text matches yyyy-MM-dd; month 3
	 * and day 7 become "03" and "07". If parsing fails, fromDate stays null, which then blocks the
	 * to-date.
	 */
	private void showFromDate(int year, int month, int day) {
		String mm = "" + month;
		String dd = "" + day;
		if (mm.length() == 1)
			mm = "0" + mm;
		if (dd.length() == 1)
			dd = "0" + dd;
		String date = year + "-" + mm + "-" + dd;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// fromDate is cleared before parsing, so a failed parse cannot leave an older from-date in
		// force.
		fromDate = null;
		try {
			fromDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The field shows the same yyyy-MM-dd text that was parsed into fromDate.
		txtfdate.setText(new StringBuilder().append(year)
				.append("-").append(mm).append("-").append(dd));
	}

	/**
	 * Validates the to-date in two stages. The first stage repeats the future-date test of
	 * fromDateListener, but it warns about the missing from-date instead when none is set. The
	 * second stage, after parsing, checks the pick against fromDate. Only a date that passes both
	 * stages reaches showToDate.
	 */
	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			boolean ismax = false;

			Calendar cc = Calendar.getInstance();
			if (cc.get(Calendar.YEAR) < selectedYear) {
				if (!(ismax)) {
					if (isdialog) {
						// The missing from-date message takes precedence over the future-date
						// message, because a to-date cannot be accepted anyway without a
						// from-date.
						if (fromDate == null) {
							showdialogokmessage1("TimeTrack",
									"Please select from date");
							isdialog = false;
						} else {
							showdialogokmessage1("TimeTrack",
									"Date should be smaller than todays date");
							isdialog = false;
						}
					}
				}
				ismax = true;

			} else {
				if (cc.get(Calendar.YEAR) == selectedYear) {
					if (cc.get(Calendar.MONTH) < selectedMonth) {

						if (!(ismax)) {
							if (isdialog) {
								if (fromDate == null) {
									showdialogokmessage1("TimeTrack",
											"Please select from date");
									isdialog = false;
								} else {
									showdialogokmessage1("TimeTrack",
											"Date should be smaller than todays date");
									isdialog = false;
								}
							}
						}
						ismax = true;
					} else if (cc.get(Calendar.MONTH) == selectedMonth) {
						if (cc.get(Calendar.DAY_OF_MONTH) < selectedDay) {
							if (!(ismax)) {
								if (isdialog) {
									if (fromDate == null) {
										showdialogokmessage1("TimeTrack",
												"Please select from date");
										isdialog = false;
									} else {
										showdialogokmessage1("TimeTrack",
												"Date should be smaller than todays date");
										isdialog = false;
									}
								}
							}
							ismax = true;
						}
					}
				}
			}

			// The same zero-padded yyyy-MM-dd text as showFromDate builds, so both dates parse
			// with one pattern. For example, 0-based month 2 with day 9 becomes "03" and "09".
			String mm = "" + (selectedMonth + 1);
			String dd = "" + selectedDay;
			if (mm.length() == 1)
				mm = "0" + mm;
			if (dd.length() == 1)
				dd = "0" + dd;

			String date = selectedYear + "-" + mm + "-" + dd;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			Date selectedToDate = null;
			try {
				selectedToDate = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A to-date needs a from-date, held in fromDate and set only by showFromDate, and must not
			// fall before it. The same day is accepted because before() is strict. The
			// missing-from-date message is shown whatever isdialog holds.
			if (fromDate == null) {
				showdialogokmessage1("TimeTrack", "Please select from date");
				isdialog = false;
			} else if (selectedToDate.before(fromDate)) {
				if (isdialog) {
					showdialogokmessage1("TimeTrack",
							"Date should not be smaller than From date");
					isdialog = false;
				}
			} else if (!(ismax)) {
				showToDate(selectedYear, selectedMonth + 1, selectedDay);
			}

		}
	};

	/**
	 * Same formatting as showFromDate, but it fills txttodate and toDate.
	 */
	private void showToDate(int year, int month, int day) {
		String mm = "" + month;
		String dd = "" + day;
		if (mm.length() == 1)
			mm = "0" + mm;
		if (dd.length() == 1)
			dd = "0" + dd;
		String date = year + "-" + mm + "-" + dd;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		toDate = null;
		try {
			toDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		txttodate.setText(new StringBuilder().append(year)
				.append("-").append(mm).append("-").append(dd));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu supplies action_reture, handled below.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	/**
	 * Both the home icon and action_reture close this screen without starting anything.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;

		case R.id.action_reture:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 or 1 from a child activity is passed up unchanged, and this screen
		// closes with it; any other code is ignored and the screen stays open.
		switch (resultCode) {
		case 0:
			setResult(0);
			finish();
			break;
		case 1:
			setResult(1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed already finishes an Activity by default; the extra finish leaves it
		// finished if that default is overridden higher up.
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		// The logo is refreshed on every resume, so a company change made on another screen shows
		// when the user returns.
		setIcon();
		super.onResume();
	}
	

	/* Logo set according to application code start */

	private void setIcon() {
		// icon starts empty. So a missing table row, a null cursor or a null logo column all reach
		// the branch that restores the default icon and blank title.
		String icon = "";

		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorcompanyappcompany = prefapplogocompany
				.edit();

		// The company name stored under "appComapnyName" is both the key into the local logo table
		// and the title shown next to the logo.
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// Quotes are doubled so the company name cannot break out of the SQL literal
		String safeIconName = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ safeIconName + "'");

		// Only the first matching row is read; getDatabaseValuefromQuery may return null, in which
		// case no row is read and icon stays empty.
		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				if (cr.getString(0) != null)
					icon = cr.getString(0);

			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		if (icon != null) {
			// "N/A" is treated like an empty logo and gives the default icon.
			if ((!icon.equals("")) && (!icon.equals("N/A"))) {
				// The stored logo is Base64 text; it is decoded to bytes and then to a bitmap for
				// the action bar.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);

				Drawable d = new BitmapDrawable(getResources(), bitmap);

				getActionBar().setIcon(d);

				// The title is set only when the logo decoded and the name is non-empty; otherwise
				// the title set earlier stays.
				if (iconname != null) {
					if (!iconname.equals("")) {
						getActionBar().setTitle(iconname);
					}
				}
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);

			}
		} else {
			getActionBar().setTitle("");
			getActionBar().setIcon(R.drawable.left);

		}

	}

	/* Logo set according to application code end */

	public void showdialogokmessage(String title, String message) {
		// Shows an Ok-only message. Only the Ok button sets isdialog back to true, and dismissing
		// it any other way leaves the flag unchanged.
		AlertDialog.Builder aa = new AlertDialog.Builder(timesheet.this);

		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isdialog = true;
				dialog.cancel();
			}
		});
		aa.show();
	}

	public void showdialogokmessage1(String title, String message) {
		// Variant of showdialogokmessage used by the date pickers; the cancel listener also
		// restores isdialog when the dialog is closed with Back or a tap outside, so later date
		// warnings can still appear.
		AlertDialog.Builder aa = new AlertDialog.Builder(timesheet.this);
		aa.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isdialog = true;
			}
		});

		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isdialog = true;
				dialog.cancel();
			}
		});
		aa.show();
	}

	/**
	 * Builds one page of clock rows: copies up to listcount rows starting at lastrecordIndex into
	 * a new list and sets a fresh adapter for it. lastrecordIndex moves only when the page fills,
	 * so after a short last page it keeps pointing at that page's first row.
	 */
	void setCustomListAdpterToList() {
		int listRecordCount = 0;
		// This is a reference to the field, not a copy, so it sees whatever list the last
		// GetTimeSheet stored.
		List<TimesheetModel> usertimesheetlistfintemp = usertimesheetlist;
		int ListSize = usertimesheetlistfintemp.size();
		ArrayList<TimesheetModel> pagedlist = new ArrayList<TimesheetModel>();
		for (int i = lastrecordIndex; i < ListSize; i++) {
			listRecordCount += 1;
			TimesheetModel model = usertimesheetlistfintemp.get(i);
			pagedlist.add(model);
			// When the page is full, the next render must start right after the last copied row;
			// for the page starting at 10 with size 10 that is 20.
			if (listRecordCount == listcount) {
				lastrecordIndex = i + 1;
				break;
			}
		}
		TimesheetCustomListAdpter adpter = new TimesheetCustomListAdpter(this,
				pagedlist);
		userTimesheetlistview.setAdapter(adpter);
	}

	/**
	 * Same paging as setCustomListAdpterToList, applied to the per-day rows and their adapter.
	 */
	void settimesheetbydayadapterToList() {
		int listRecordCount = 0;
		List<timesheetmodelforday> usertimesheetlistfintemp = timesheetdaylist;
		int ListSize = usertimesheetlistfintemp.size();
		ArrayList<timesheetmodelforday> pagedlist = new ArrayList<timesheetmodelforday>();
		for (int i = lastrecordIndex; i < ListSize; i++) {
			listRecordCount += 1;
			timesheetmodelforday model = usertimesheetlistfintemp.get(i);
			pagedlist.add(model);
			if (listRecordCount == listcount) {
				lastrecordIndex = i + 1;
				break;
			}
		}
		timesheetbydayadapter adptr = new timesheetbydayadapter(this, pagedlist);
		userTimesheetlistview.setAdapter(adptr);
	}

	/**
	 * Fetches per-day totals (first in, last out, hours) for the given user number, date range and
	 * role from inout_timesheet_service.php. The response fills timesheetdaylist, and the first
	 * page is shown through the day header.
	 */
	class GetTimeSheetday extends
			AsyncTask<Void, Void, JSONObject> {
		// AsyncTask is used to that process performs in background and does not
		// affect the activity performance
		ProgressDialog pDialog;
		String message;
		String status;
		String uname;
		String sdate, edate;
		String role;

		public GetTimeSheetday(String username, String sdate, String edate,String role) {
			this.uname = username;
			this.sdate = sdate;
			this.edate = edate;
			this.role=role;
		}

		@Override
		protected void onPostExecute(JSONObject result) { // Once Background
															// work done the
															// this method
															// execute to do UI
															// work.
			super.onPostExecute(result);
			// The dialog is cancelable, so it may already be gone; the task still runs to here
			// after a cancel.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// The day list is replaced before the response is checked, so a failed, empty or
			// credit-limited fetch leaves it empty.
			timesheetdaylist = new ArrayList<timesheetmodelforday>();
			// A null result means there was no connection or the request threw in doInBackground.
			if(result==null){
				showdialogokmessage("Connection failed", "Internet connection lost");
			}
			else{
			try {

				// A response without a "data" array throws here, and the catch below only logs it,
				// leaving the screen unchanged.
				jsonarry = result.getJSONArray("data");
				if (jsonarry.length() > 0) {
					
					// When the first row's fullname is this marker, the whole response is read as
					// a credit notice instead of rows, and the user is offered the credit purchase
					// screen.
					if(jsonarry.getJSONObject(0).getString("fullname").equals("No Credit..."))
					{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(timesheet.this);
						alertDialogBuilder.setMessage("Credit has reached, Do you want to buy credits?");
						alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent it = new Intent(timesheet.this, BuyCredit.class);
								startActivity(it);

							}
						}); 

						alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							
							}
						});

						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();
					}else{
					// Every key read here must exist in each row; a missing one throws out of the
					// loop, the catch only logs it, and the list keeps the rows parsed so far
					// without being shown.
					for (int i = 0; i < jsonarry.length(); i++) {
						timesheetmodelforday obj = new timesheetmodelforday();

						obj.setName(jsonarry.getJSONObject(i).getString(
								"fullname"));
						obj.setIdnumber(jsonarry.getJSONObject(i).getString(
								"uid"));
						obj.setDate(jsonarry.getJSONObject(i).getString("date"));
						obj.setfirsttime(jsonarry.getJSONObject(i).getString("intime"));
						obj.setlasttime(jsonarry.getJSONObject(i).getString("outtime"));
						obj.sethours(jsonarry.getJSONObject(i).getString("hours"));
						obj.setstaffno(jsonarry.getJSONObject(i).getString("StaffNumber"));
						timesheetdaylist.add(obj);
					}

					// Day mode hides the hours text and shows the day header in place of the clock
					// header.
					txthours.setVisibility(View.INVISIBLE);
					titlebydays.setVisibility(View.VISIBLE);
					titlebyclocks.setVisibility(View.GONE);
					userTimesheetlistview.setVisibility(View.VISIBLE);
					timesheetbydayadapter adptr111=new timesheetbydayadapter(
							timesheet.this, timesheetdaylist);

					// A new result always starts at page 0 with pages of 10 rows.
					pageno = 0;
					listcount = 10;
					lastrecordIndex = 0;
					// The last page's index: 25 rows give Totalpage 2, so pageno runs from 0 to 2
					// and the pages hold 10, 10 and 5 rows.
					Totalpage = (timesheetdaylist.size() + listcount - 1) / listcount - 1;
					settimesheetbydayadapterToList();

					// Set after the first render, so Next and Previous page this list from now on.
					selectedAdapter = 2;
				}
				}

				else {
					// A "data" array with no rows gets this message and hides the list.
					showdialogokmessage("Time-track",
							"There is no clock ins/out of selected user");
					txthours.setVisibility(View.GONE);
					userTimesheetlistview.setVisibility(View.INVISIBLE);
				}

			}

			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(timesheet.this);
			pDialog.setMessage("Please wait..");
			// Cancelling the progress dialog only hides it; the request keeps running.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("username", uname));
			nameval.add(new BasicNameValuePair("startdate", sdate));
			nameval.add(new BasicNameValuePair("enddate", edate));
			nameval.add(new BasicNameValuePair("role", role));
			// The company sent here is the name read from preferences in onCreate, not the id.
			nameval.add(new BasicNameValuePair("company", currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "inout_timesheet_service.php";
			JSONParser jsonParser;
			JSONObject jsonresult = null;
			if (cd.isConnectingToInternet()) {
				try {
					jsonParser = new JSONParser();
					jsonresult = jsonParser.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					// Reading "data" here only tests the response. If it throws, the exception is
					// swallowed but jsonresult is still returned, and onPostExecute then fails on
					// the same read.
					JSONArray jarray = jsonresult.getJSONArray("data");

				} catch (Exception e) {
				}
			}

			return jsonresult;
		}
	}

	/**
	 * Fetches clock events (date, time, position) for the given user number, date range and role
	 * from search_user_service.php, fills usertimesheetlist and shows its first page under the
	 * clock header.
	 */
	class GetTimeSheet extends
			AsyncTask<Void, Void, JSONObject> {
		// AsyncTask is used to that process performs in background and does not
		// affect the activity performance
		ProgressDialog pDialog;
		String message;
		String status;
		String uname;
		String sdate, edate;
		String role;

		public GetTimeSheet(String username, String sdate, String edate,String role) {
			this.uname = username;
			this.sdate = sdate;
			this.edate = edate;
			this.role=role;
		}

		@Override
		protected void onPostExecute(JSONObject result) { // Once Background
															// work done the
															// this method
															// execute to do UI
															// work.
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// The clock list is replaced before the response is checked, so a failed fetch also
			// drops the rows fetched before.
			usertimesheetlist = new ArrayList<TimesheetModel>();
			if(result==null){
				showdialogokmessage("Connection failed", "Internet connection lost");
			}
			else{
			try {

				jsonarry = result.getJSONArray("data");
				if (jsonarry.length() > 0) {
					String name="";
					
						// The first row's Name is read on its own, so a response whose first row
						// lacks Name leaves name empty and goes on to row parsing instead of
						// failing here.
						try {
							 name = jsonarry.getJSONObject(0).getString(
								"Name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					// This Name marker means the response is a credit notice, not timesheet rows.
					if(name.equals("No Credit..."))
					{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(timesheet.this);
						alertDialogBuilder.setMessage("Credit limit has reached, Do you want to buy credits?");
						alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent it = new Intent(timesheet.this, BuyCredit.class);
								startActivity(it);

							}
						}); 

						alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							
							}
						});

						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();
					}
					else{
					// All keys except StaffNumber are required in each row; a missing one throws
					// out of the loop to the outer catch, which only logs.
					for (int i = 0; i < jsonarry.length(); i++) {
						TimesheetModel obj = new TimesheetModel();

						obj.setName(jsonarry.getJSONObject(i).getString(
								"Name"));
						obj.setIdnumber(jsonarry.getJSONObject(i).getString(
								"Number"));
						obj.setDate(jsonarry.getJSONObject(i).getString(
								"StatusDate"));
						obj.setTime(jsonarry.getJSONObject(i).getString(
								"StatusTime"));
						obj.setLat(jsonarry.getJSONObject(i).getString(
								"Latitude"));
						obj.setLng(jsonarry.getJSONObject(i).getString(
								"Longiude"));
						// StaffNumber is optional; a row without it is still added, with no staff
						// number set.
						try{
						obj.setStaffno(jsonarry.getJSONObject(i).getString(
								"StaffNumber"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						usertimesheetlist.add(obj);
					}
 
					// Clock mode shows the clock header and hides the day header.
					titlebyclocks.setVisibility(View.VISIBLE);
					titlebydays.setVisibility(View.GONE);
					userTimesheetlistview.setVisibility(View.VISIBLE);
					TimesheetCustomListAdpter adpter = new TimesheetCustomListAdpter(
							timesheet.this, usertimesheetlist);

					pageno = 0;
					listcount = 10;
					lastrecordIndex = 0;
					// The last page's index, as in the day list: 25 rows give Totalpage 2, so there
					// are three pages of 10, 10 and 5 rows.
					Totalpage = (usertimesheetlist.size() + listcount - 1) / listcount - 1;
					setCustomListAdpterToList();

					// From here on, Next and Previous page usertimesheetlist.
					selectedAdapter = 1;
				 }
				}

				else {
					showdialogokmessage("Time-track",
							"There is no clock ins/out of selected user");
					txthours.setVisibility(View.GONE);
					userTimesheetlistview.setVisibility(View.INVISIBLE);
				}

			}

			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(timesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("username", uname));
			nameval.add(new BasicNameValuePair("startdate", sdate));
			nameval.add(new BasicNameValuePair("enddate", edate));
			nameval.add(new BasicNameValuePair("role", role));
			nameval.add(new BasicNameValuePair("company", currentcompanyname));

			// Same parameters as the per-day request, sent to a different service.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "search_user_service.php";
			JSONParser jsonParser;
			JSONObject jsonresult = null;
			if (cd.isConnectingToInternet()) {
				try {
					jsonParser = new JSONParser();
					jsonresult = jsonParser.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					JSONArray jarray = jsonresult.getJSONArray("data");

				} catch (Exception e) {
				}
			}

			return jsonresult;
		}
	}

	/**
	 * Loads the admin names of the current company for the spinner. It is started only from
	 * onRadioButtonClicked while AdminListadapter is empty.
	 */
	class getAdminName extends AsyncTask<Void, Void, JSONObject> {
		// AsyncTask is used to that process performs in background and does not
		// affect the activity performance
		String mid, usertypecode, message;
		ProgressDialog pDialog;

		public getAdminName(String managerId, String usertypecode) {
			this.mid = managerId;
			this.usertypecode = usertypecode;
		}

		@Override
		protected void onPostExecute(JSONObject result) { // Once Background
															// work done the
															// this method
															// execute to do UI
															// work.
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					// The "data" array is stored in the shared jarray field, which the other two
					// name tasks also overwrite.
					jarray = result.getJSONArray("data");
					String name[] = new String[jarray.length()];

					final List<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
					userlist.clear();

					if (jarray.length() > 0) {

						// An "All" entry numbered "-1" is put first so a search can cover everyone
						// in the role; the spinner reset selects it.
						UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
						aaa.setnumber("-1");
						aaa.setname("All");
						userlist.add(aaa);

						for (int i = 0; i < jarray.length(); i++) {
							UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
							aa.setnumber(jarray.getJSONObject(i).getString(
									"Number"));
							aa.setname(jarray.getJSONObject(i)
									.getString("name"));
							name[i] = jarray.getJSONObject(i).getString("name");
							userlist.add(aa);
						}

						// A new adapter replaces the cached one, so later clicks on this role
						// reuse it without another fetch.
						AdminListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item, (ArrayList<UserIdAndUserNameModel>) userlist);
						
						 spusername.setAdapter(AdminListadapter);
					} else {
						// With no admins the spinner gets an empty adapter; its count stays 0, so
						// the next click on this role fetches again.
						Toast.makeText(timesheet.this, "No Users",
								Toast.LENGTH_SHORT).show();
						
						
						AdminListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item, (ArrayList<UserIdAndUserNameModel>) userlist);
						
						 spusername.setAdapter(AdminListadapter);
					}
				} else {
					// A null result, from no connection or a request that threw, gets this message
					// and leaves the cached adapter as it was.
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
			pDialog = new ProgressDialog(timesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			
				// requestFor tells get_all_user_service.php which role's names to return, here
				// "Admin"; managerid and UserType come from the "uerid" preferences.
				nameval.add(new BasicNameValuePair("managerid",	mid));
			nameval.add(new BasicNameValuePair("UserType",	usertypecode));
			nameval.add(new BasicNameValuePair("requestFor",	"Admin"));
			nameval.add(new BasicNameValuePair("cmpname",	currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_all_user_service.php";
			JSONParser jsonParser;
			try {
				if (cd.isConnectingToInternet()) {
					jsonParser = new JSONParser();
					json = jsonParser.makeHttpRequest(postReceiverUrl, "post",
							nameval);
					// This read only tests the response; if it throws, the catch logs the error
					// but the response object is still returned.
					json.getJSONArray("data");
				}

			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json;
		}
	}

	/**
	 * Loads the manager names for the spinner in the same way as getAdminName, posting requestFor
	 * "Manager" and filling managerListadapter.
	 */
	class getManagerName extends AsyncTask<Void, Void, JSONObject> {
		// AsyncTask is used to that process performs in background and does not
		// affect the activity performance
		String mid, usertypecode, message;
		ProgressDialog pDialog;

		public getManagerName(String managerId, String usertypecode) {
			this.mid = managerId;
			this.usertypecode = usertypecode;
		}

		@Override
		protected void onPostExecute(JSONObject result) { // Once Background
															// work done the
															// this method
															// execute to do UI
															// work.
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					// The same list building as for admins: "All" first, then one entry per row
					// with its Number and name.
					jarray = result.getJSONArray("data");
					String name[] = new String[jarray.length()];

					final List<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
					userlist.clear();

					if (jarray.length() > 0) {

						UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
						aaa.setnumber("-1");
						aaa.setname("All");
						userlist.add(aaa);

						for (int i = 0; i < jarray.length(); i++) {
							UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
							aa.setnumber(jarray.getJSONObject(i).getString(
									"Number"));
							aa.setname(jarray.getJSONObject(i)
									.getString("name"));
							name[i] = jarray.getJSONObject(i).getString("name");
							userlist.add(aa);
						}

						managerListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item, (ArrayList<UserIdAndUserNameModel>) userlist);
						
						 spusername.setAdapter(managerListadapter);
					} else {
						Toast.makeText(timesheet.this, "No Users",
								Toast.LENGTH_SHORT).show();
						
						
						// An empty result leaves managerListadapter with count 0, so the next
						// click on the manager role fetches again.
						managerListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item, (ArrayList<UserIdAndUserNameModel>) userlist);
						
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
			pDialog = new ProgressDialog(timesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			
			nameval.add(new BasicNameValuePair("managerid",	mid));
			nameval.add(new BasicNameValuePair("UserType",	usertypecode));
			// Same service as the admin list; only requestFor differs.
			nameval.add(new BasicNameValuePair("requestFor",	"Manager"));
			nameval.add(new BasicNameValuePair("cmpname",	currentcompanyname));


			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_all_user_service.php";
			JSONParser jsonParser;
			try {
				if (cd.isConnectingToInternet()) {
					jsonParser = new JSONParser();
					json = jsonParser.makeHttpRequest(postReceiverUrl, "post",
							nameval);
					json.getJSONArray("data");
				}

			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json;
		}
	}

	/**
	 * Loads the user names for the spinner from get_manager_service.php and fills UserListadapter.
	 * It runs once from onCreate and again from onRadioButtonClicked while that adapter is empty.
	 */
	class getUsersName extends AsyncTask<Void, Void, JSONObject> {
		// AsyncTask is used to that process performs in background and does not
		// affect the activity performance
		String mid, usertypecode, message;
		ProgressDialog pDialog;

		public getUsersName(String managerId, String usertypecode) {
			this.mid = managerId;
			this.usertypecode = usertypecode;
		}

		@Override
		protected void onPostExecute(JSONObject result) { // Once Background
															// work done the
															// this method
															// execute to do UI
															// work.
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					jarray = result.getJSONArray("data");
					String name[] = new String[jarray.length()];

					final List<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
					userlist.clear();

					// A non-empty list gets "All" numbered "-1" first, so after loading the
					// spinner shows that entry at position 0.
					if (jarray.length() > 0) {

						UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
						aaa.setnumber("-1");
						aaa.setname("All");
						userlist.add(aaa);

						for (int i = 0; i < jarray.length(); i++) {
							UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
							aa.setnumber(jarray.getJSONObject(i).getString(
									"Number"));
							aa.setname(jarray.getJSONObject(i)
									.getString("name"));
							name[i] = jarray.getJSONObject(i).getString("name");
							userlist.add(aa);
						}

						UserListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item, (ArrayList<UserIdAndUserNameModel>) userlist);
						
						 spusername.setAdapter(UserListadapter);
					} else {
						Toast.makeText(timesheet.this, "No Users",
								Toast.LENGTH_SHORT).show();
						
						// With no users the spinner gets an empty adapter, and a later click on
						// the user role fetches again.
						UserListadapter = new MySpinnerAdapter(timesheet.this,android.R.layout.simple_spinner_item, (ArrayList<UserIdAndUserNameModel>) userlist);
						
						 spusername.setAdapter(UserListadapter);
				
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
			pDialog = new ProgressDialog(timesheet.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("managerid",	mid));
			nameval.add(new BasicNameValuePair("UserType",	usertypecode));
			// This service takes the company name under "currentcompany", where the other name
			// services use "cmpname", and it sends no requestFor.
			nameval.add(new BasicNameValuePair("currentcompany",	currentcompanyname));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "get_manager_service.php";
			JSONParser jsonParser;
			try {
				if (cd.isConnectingToInternet()) {
					jsonParser = new JSONParser();
					json = jsonParser.makeHttpRequest(postReceiverUrl, "post",
							nameval);
					json.getJSONArray("data");
				}

			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return json;
		}
	}
}
