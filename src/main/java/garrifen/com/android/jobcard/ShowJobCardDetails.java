/*
 * Shows one job card's details, filled from extras of the launching intent, and turns stored ids
 * such as customer, supplier, vehicle, sites, approver and project into names through the local
 * offline database. onCreate fills the text views and then reads comment, photo and signature
 * history from local tables into three list views, each with its own BaseAdapter. The AsyncTask
 * inner classes fetch the same kinds of lists from a server endpoint and, when run, replace the
 * adapter of the matching list view held in the shared fields. The offline database opened in
 * onCreate stays open until onDestroy closes it, and the back key returns result code 6 to the
 * caller.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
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

/**
 * Activity whose fields hold its views, adapters and helpers; onCreate assigns most of them, and
 * the inner tasks and adapters read and replace the list views and adapters stored here.
 */
public class ShowJobCardDetails extends Activity {

	private EditText editText1, editText2;
	// Connection detector class
	ConnectionDetector cd;
	JSONParser jsonParser;
	private Menu mainMenu;
	GPSTracker gps;

	Button btnviewmap;
	/**
	 * Read from the "usercompany" preferences in onCreate, with false as the default when the key
	 * is absent.
	 */
	boolean isComapnyAssigned;
	/**
	 * Company name from preferences; onCreate passes it to the offline database to look up the
	 * company id that scopes the name lookups.
	 */
	String currentcompanyname;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;

	CustomJobListAdapter_sign adaptersign;
	CustomphotolistAdapter adapterphotolist;

	/**
	 * Download progress state; showProgress assigns dialog, cur_val and pb so that later updates
	 * can reach the progress dialog's views.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val, lblfinishedjob;
	String dwnload_file_path = "";
	Dialog dialog;
	ProgressBar pb;
	String statusFromserver = "", perFromServer = "", userid, userpass;

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	GPSTracker gpstracker;
	TodoDBClass tododb;
	OfflineDBClass offlinedb;

	TextView txtjobcardname, txtassignedby, txtjobcardissue, txtjobcartype,

	txtjobcardnumber, txtorderno, txthelpdeskno, txtrefernceno, txtpriority, txtdateofcall, txtdescription, txtissuedate, txtpersondaystocomplete, txtdaystocomplete, txtstaffnumber, txtcustomer, txtsite1, txtsite2, txtsite3, txtsupplier, txtvehicle,
			txtpublicprivate, txtstartdate, txtplannedend, txtplannedstartdate, txtexpectedmanhour, txtactualend, txttitle, txtplannedendadte, txtcreatedby, txtlastupdatedby, txtlastupdatedatetime,

			txtavaialblity, txtapprovedby, txtdproject, txtstatus, txtjobaddress, txtpersondays;

	ImageView myphoto;

	String companies, currentcompany;

	/**
	 * Raw "jobcardid" extra, with no fallback; JobCardListAsync and PhotoHistory post it to the
	 * server.
	 */
	String mainjobcardid, status;

	/**
	 * The comment, signature and photo list views; the async tasks overwrite their adapters with
	 * server data.
	 */
	ListView lview, signaturelist, photolistview;
	CustomJobListAdapter adapter1;
	jobCardProgressListAdapter listadpter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_job_card_details);

		// The home icon is enabled as a button with the left-arrow drawable; a tap arrives as
		// android.R.id.home in onOptionsItemSelected, which finishes the activity.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

		txtjobcardname = findViewById(R.id.txttitle);
		txtassignedby = findViewById(R.id.txtassinedby);
		txtjobcardissue = findViewById(R.id.txtissueproblem);
		txtjobcardnumber = findViewById(R.id.txtjobcardnumber);
		txtjobcartype = findViewById(R.id.txtjobcardtype);

		txtorderno = findViewById(R.id.txtordernumber);
		txthelpdeskno = findViewById(R.id.txthelpdesknumber);
		txtrefernceno = findViewById(R.id.txtreferenceno);
		txtpriority = findViewById(R.id.txtpriority);

		txtdateofcall = findViewById(R.id.txtdateofcall);
		txtdescription = findViewById(R.id.txtdescription);
		txtissuedate = findViewById(R.id.txtissuedate);
		txtpersondaystocomplete = findViewById(R.id.txtpersondaystocomplete);
		txtdaystocomplete = findViewById(R.id.txtdaystocomplete);

		txtstaffnumber = findViewById(R.id.txtstaffnumber);
		txtcustomer = findViewById(R.id.txtcustname);
		txtsite1 = findViewById(R.id.txtsite1);
		txtsite2 = findViewById(R.id.txtsite2);
		txtsite3 = findViewById(R.id.txtsite3);

		txtsupplier = findViewById(R.id.txtsupplier);
		txtvehicle = findViewById(R.id.txtvehicle);

		txtavaialblity = findViewById(R.id.txtpublicprivate);
		txtplannedstartdate = findViewById(R.id.txtstartdate);

		txtplannedendadte = findViewById(R.id.txtplannedend);
		txtexpectedmanhour = findViewById(R.id.txtexpectedmanhour);

		txtlastupdatedatetime = findViewById(R.id.txtlastupdatedate);
		txtlastupdatedby = findViewById(R.id.txtlastupdateby);

		offlinedb = new OfflineDBClass(this);

		btnviewmap = findViewById(R.id.btnshowmap);

		txtcreatedby = findViewById(R.id.txtcreatedby);
		txtapprovedby = findViewById(R.id.txtapprovedby);
		txtdproject = findViewById(R.id.txtdproject);
		txtstatus = findViewById(R.id.txtstatus);

		// Company selection shared with other screens through the "usercompany" preferences file;
		// the two company strings are null when unset.
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

		mainjobcardid = getIntent().getStringExtra("jobcardid");

		txtdescription.setText(getIntent().getStringExtra("description"));
		txtjobcardissue.setText(getIntent().getStringExtra("jobcardissue"));
		txtjobcartype.setText(getIntent().getStringExtra("jobcardtype"));

		txtjobcardnumber.setText(getIntent().getStringExtra("jobcardnumber"));
		txtorderno.setText(getIntent().getStringExtra("ordernumber"));
		txthelpdeskno.setText(getIntent().getStringExtra("helpdesknumber"));
		txtrefernceno.setText(getIntent().getStringExtra("referencenumber"));
		txtpriority.setText(getIntent().getStringExtra("priority"));
		txtavaialblity.setText(getIntent().getStringExtra("txtpublicprivate"));

		// The customer lookup on the next line receives this id before the empty-to-"0"
		// substitution, so for a blank id it queries with "" while vehicle, supplier and sites
		// query with "0".
		String companyid = offlinedb.getmysqlid(currentcompanyname);

		String customername = offlinedb.getCustomerName(getIntent().getStringExtra("customer"), companyid, "customer");
		txtcustomer.setText(customername);

		txtdateofcall.setText(getIntent().getStringExtra("dateofcall"));
		txtdaystocomplete.setText(getIntent().getStringExtra("daystocomplete"));
		txtpersondaystocomplete.setText(getIntent().getStringExtra("persondaystocomplete"));
		txtissuedate.setText(getIntent().getStringExtra("issuedate"));

		// Example: getmysqlid returns "" for an unknown company, so the vehicle, supplier and site
		// lookups below run with company id "0".
		if (companyid.equals("")) {
			companyid = "0";
		}

		String vehiclename = offlinedb.getVehiclename(getIntent().getStringExtra("vehicleid"), companyid);
		txtvehicle.setText(vehiclename);

		String suppliername = offlinedb.getCustomerName(getIntent().getStringExtra("supplier"), companyid, "supplier");
		txtsupplier.setText(suppliername);

		txtstaffnumber.setText(getIntent().getStringExtra("staffnumber"));

		String site3 = offlinedb.getSitename(getIntent().getStringExtra("site3"), companyid);
		String site2 = offlinedb.getSitename(getIntent().getStringExtra("site2"), companyid);
		String site1 = offlinedb.getSitename(getIntent().getStringExtra("site1"), companyid);

		txtsite3.setText(site3);
		txtsite2.setText(site2);
		txtsite1.setText(site1);

		txtjobcardname.setText(getIntent().getStringExtra("title"));
		txtassignedby.setText(getIntent().getStringExtra("person"));
		txtplannedstartdate.setText(getIntent().getStringExtra("plannedstartdate"));
		txtplannedendadte.setText(getIntent().getStringExtra("plannedenddate"));
		txtexpectedmanhour.setText(getIntent().getStringExtra("txtexpectedmanhour"));

		// Extras can carry the literal text "null", so both a missing extra and that text leave
		// the field at its layout default.
		if (getIntent().getStringExtra("txtcreatedby") != null && !getIntent().getStringExtra("txtcreatedby").equals("null")) {
			txtcreatedby.setText(getIntent().getStringExtra("txtcreatedby"));
		}

		// Maps the approver type to a role id for the name lookup: "Admin" gives "3", "Private
		// User" gives "1", any other non-null text gives "2", and a missing extra leaves "".
		String roleid = "";
		if (getIntent().getStringExtra("approvebytype") != null) {
			if (getIntent().getStringExtra("approvebytype").equals("Admin")) {
				roleid = "3";
			} else if (getIntent().getStringExtra("approvebytype").equals("Private User")) {
				roleid = "1";
			} else {
				roleid = "2";
			}
		}

		String approvebyname = offlinedb.getAssigntoName(getIntent().getStringExtra("txtapprovedby"), roleid);
		txtapprovedby.setText(approvebyname);

		String projectname = offlinedb.getProjectName(getIntent().getStringExtra("project"));
		txtdproject.setText(projectname);

		txtstatus.setText(getIntent().getStringExtra("Status"));

		txtlastupdatedatetime.setText(getIntent().getStringExtra("Lastupdateddate"));

		String lastupdateby = getIntent().getStringExtra("Lastupdatedby");
		String lastupdtaetype = getIntent().getStringExtra("Lastupdatedtype");

		// The label is blank only when both extras are null or both are the text "null"; otherwise
		// it reads "name (type)", so one missing value shows as "X (null)".
		if (lastupdateby == null && lastupdtaetype == null) {
			txtlastupdatedby.setText("");
		}
		else if ("null".equals(lastupdateby) && "null".equals(lastupdtaetype)) {
			txtlastupdatedby.setText("");
		}
		else {
			txtlastupdatedby.setText(getIntent().getStringExtra("Lastupdatedby") + " (" + getIntent().getStringExtra("Lastupdatedtype") + ")");
		}

		signaturelist = findViewById(R.id.Signaturelisthistory);
		lview = findViewById(R.id.JobcardList1);
		photolistview = findViewById(R.id.photolistview);

		tododb = new TodoDBClass(this);

		gps = new GPSTracker(this);
		cd = new ConnectionDetector(this);

		// Local history is keyed by the job card id, or by the "userid_timestamp" extra when no id
		// was passed, for example for a card created offline.
		String jobcardid = getIntent().getStringExtra("jobcardid");

		if (jobcardid == null) {

			jobcardid = getIntent().getStringExtra("userid_timestamp");

		}

		// The list field is initialised at construction, before onCreate runs, so it is non-null
		// here; clearing it drops rows from any earlier fill.
		list.clear();
		Cursor c = offlinedb.getCommentHistory(jobcardid);
		if (c != null) {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					JobCardList jobCard = new JobCardList();

					String comment = c.getString(c.getColumnIndex("comment"));

					// Rows whose comment is null, empty or the literal "null" are skipped, so
					// photo-only history rows stay out of the comment list.
					if (comment != null && !comment.equals("null") && !comment.equals("")) {
						jobCard.setPhoto(c.getString(c.getColumnIndex("photo")));
						jobCard.setComment(c.getString(c.getColumnIndex("comment")));
						jobCard.setfName(c.getString(c.getColumnIndex("name")));
						jobCard.setlName("");
						// Date and time columns are joined with a space into one display string,
						// for example "date time".
						jobCard.setDateTime(c.getString(c.getColumnIndex("date")) + " " + c.getString(c.getColumnIndex("time")));

						list.add(jobCard);
					}
				}
			}
			// Each cursor is closed after use; the database itself stays open until onDestroy.
			c.close();
		}

		adapter1 = new CustomJobListAdapter(getApplicationContext(), list);
		lview.setAdapter(adapter1);



		List<JobCardList> photos = new ArrayList<JobCardList>();

		photos.clear();
		Cursor c1 = offlinedb.getPhotoHistory(jobcardid);
		if (c1 != null) {
			if (c1.getCount() > 0) {
				while (c1.moveToNext()) {
					JobCardList jobCard = new JobCardList();
					// A photo row is kept only when its photo string has more than 1000
					// characters, so empty or short photo strings never reach the photo adapter,
					// which decodes without a guard.
					if (c1.getString(c1.getColumnIndex("photo")) != null && !c1.getString(c1.getColumnIndex("photo")).equals("") && c1.getString(c1.getColumnIndex("photo")).length() > 1000) {
						jobCard.setPhoto(c1.getString(c1.getColumnIndex("photo")));
						jobCard.setComment(c1.getString(c1.getColumnIndex("comment")));
						jobCard.setfName(c1.getString(c1.getColumnIndex("name")));
						jobCard.setlName("");
						jobCard.setDateTime(c1.getString(c1.getColumnIndex("date")) + " " + c1.getString(c1.getColumnIndex("time")));
						photos.add(jobCard);
					}

				}
			}
			c1.close();
		}

		adapterphotolist = new CustomphotolistAdapter(getApplicationContext(), photos);
		photolistview.setAdapter(adapterphotolist);

		// Signature rows are shown without filtering; the signature adapter catches decode
		// failures itself.
		List<SignatureHistory> signatures = new ArrayList<SignatureHistory>();

		Cursor c3 = offlinedb.getSignatureList(jobcardid);
		if (c3 != null) {
			if (c3.getCount() > 0) {
				while (c3.moveToNext()) {

					String name = c3.getString(c3.getColumnIndex("name"));
					String photo = c3.getString(c3.getColumnIndex("signature"));
					String dateTime = c3.getString(c3.getColumnIndex("datetime"));

					SignatureHistory jobCard = new SignatureHistory();
					jobCard.setSign_img(photo);
					jobCard.setName(name);
					jobCard.setDatetime(dateTime);
					signatures.add(jobCard);

				}
			}
			c3.close();
		}
		adaptersign = new CustomJobListAdapter_sign(getApplicationContext(), signatures);
		signaturelist.setAdapter(adaptersign);

	}

	/**
	 * Backing list of the first comment adapter, filled in onCreate; the async tasks use their own
	 * lists instead.
	 */
	List<JobCardList> list = new ArrayList<JobCardList>();
	/**
	 * Becomes true once setImage has shown a bitmap.
	 */
	Boolean isimage = false;

	/**
	 * Scales to a fixed 140x140 square, ignoring aspect ratio, and shows it in myphoto; a null
	 * bitmap leaves the view and the flag unchanged.
	 */
	public void setImage(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap = Bitmap.createScaledBitmap(bitmap, 140, 140, true);
			myphoto.setImageBitmap(bitmap);
			isimage = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);

		return true;
	}
	@Override
	public void onBackPressed() {
		// Sets result code 6 before finishing so the caller can tell a back-key exit apart;
		// leaving through the menu items calls finish without setting a result.
		setResult(6);
		super.onBackPressed();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

			// The return menu item and the action bar home button both just finish the activity.
			case R.id.action_reture:
				finish();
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
	protected void onResume() {
		super.onResume();
	}

	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		// When the key is missing, String.valueOf below turns the null into the text "null", so
		// the query then looks for a company named "null".
		String iconname = prefapplogocompany.getString("appComapnyName", null);

		// Quotes in the company name are doubled so they cannot break out of the SQL literal
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''") + "'");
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
		}

		// The left-arrow icon with an empty title is the fallback when no row is found, when the
		// logo is empty or "N/A", or when the cursor is null and the logo stays "".
		if (icon != null) {
			if (!icon.equals("") && !icon.equals("N/A")) {
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);

				if (iconname != null && !iconname.equals("")) {
					getActionBar().setTitle(iconname);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results with request code 10 are ignored; any other OK result must carry a Bitmap under
		// the "data" extra, which setImage then displays.
		if (requestCode != 10) {
			if (resultCode == RESULT_OK) {

				Bitmap bp = (Bitmap) data.getExtras().get("data");
				setImage(bp);

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Simple one-button alert; Ok only cancels the dialog.
	 */
	public void showdialogokmessage(String title, String message) {

		AlertDialog.Builder aa = new AlertDialog.Builder(this);
		aa.setTitle(title);
		aa.setMessage(message);

		aa.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		aa.show();
	}

	/**
	 * Posts the toast through runOnUiThread, so this can be called from a background thread.
	 */
	void showError(final String err) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ShowJobCardDetails.this, err, Toast.LENGTH_LONG).show();

			}
		});
	}
	/**
	 * Builds a borderless progress dialog and stores its text view and bar in cur_val and pb; the
	 * views are looked up from the dialog's own layout.
	 */
	void showProgress(String file_path) {
		dialog = new Dialog(ShowJobCardDetails.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setTitle("Download Progress");

		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading file from ... " + file_path);
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The offline database is closed after super.onDestroy; it must not be used by code still
		// running after this point.
		offlinedb.close();
	}

	/**
	 * Fetches the card's comments from the comment service and replaces the comment list's
	 * adapter; its own list shadows the activity field of the same name.
	 */
	public class JobCardListAsync extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		List<JobCardList> list = new ArrayList<JobCardList>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ShowJobCardDetails.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			JSONObject json = null;
			// The "jobcardid" field is posted even when it is null, since it has no
			// userid_timestamp fallback.
			nameval.add(new BasicNameValuePair("jobcardid", mainjobcardid));

			String postReceiverUrl = getText(R.string.postreceiverurl) + "jobcard_comment_service.php";

			try {

				JSONParser jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
			} catch (Exception ex) {
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				// A null result throws here and the catch below handles it, so the list view is
				// then set to an empty list rather than the activity crashing.
				JSONArray Jarray = result.getJSONArray("comments");

				for (int i = 0; i < Jarray.length(); i++) {
					JSONObject u = Jarray.getJSONObject(i);
					String comment = u.getString("comment");
					String photo = u.getString("photo");
					String dateTime = u.getString("datetime");
					String name = u.getString("Name");

					// Entries with an empty comment are left out; a malformed entry stops the
					// loop, so the entries before it are kept and the later ones are lost.
					if (!comment.equals("")) {
						JobCardList jobCard = new JobCardList();
						jobCard.setPhoto(photo);
						jobCard.setComment(comment);
						jobCard.setfName(name);
						jobCard.setlName("");
						jobCard.setDateTime(dateTime);
						list.add(jobCard);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			lview = findViewById(R.id.JobcardList1);

			adapter1 = new CustomJobListAdapter(getApplicationContext(), list);
			lview.setAdapter(adapter1);
			// The progress dialog is dismissed only after the new adapter is in place.
			pDialog.dismiss();

			super.onPostExecute(result);

		}

	}

	/**
	 * Comment row adapter: every call inflates a fresh row without reusing convertView, hides the
	 * photo view and shows the comment text.
	 */
	public class CustomJobListAdapter extends BaseAdapter {

		List<JobCardList> JobCardList1 = new ArrayList<JobCardList>();
		Context context1;
		LayoutInflater inflater1;

		public CustomJobListAdapter(Context context1, List<JobCardList> jobCardList) {
			super();
			this.context1 = context1;
			// Keeps the caller's list itself, so later changes to that list show up after
			// notifyDataSetChanged.
			JobCardList1 = jobCardList;
			inflater1 = (LayoutInflater) context1.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return JobCardList1.size();
		}

		@Override
		public Object getItem(int position) {
			return JobCardList1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomJobListAdapter.Holder holder = new Holder();
			View rowView;

			rowView = inflater1.inflate(R.layout.layout_jobcard_list, null);
			holder.photo = rowView.findViewById(R.id.photoJobCard);
			holder.fName = rowView.findViewById(R.id.txtFName);
			holder.lName = rowView.findViewById(R.id.txtLName);
			holder.Comment = rowView.findViewById(R.id.txtComment);
			holder.DateTime = rowView.findViewById(R.id.txtDate);
			holder.photo.setVisibility(View.GONE);
			holder.Comment.setVisibility(View.VISIBLE);
			Bitmap bitmap1 = null;
			// Any exception from decoding leaves bitmap1 null, and the hidden photo view keeps its
			// default image.
			try {

				byte[] decodedString = Base64.decode(JobCardList1.get(position).getPhoto(), Base64.DEFAULT);
				bitmap1 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap1 != null) {
				holder.photo.setImageBitmap(bitmap1);
			}

			holder.fName.setText(JobCardList1.get(position).getfName());
			holder.lName.setText(JobCardList1.get(position).getlName());
			holder.Comment.setText(JobCardList1.get(position).getComment());
			holder.DateTime.setText(JobCardList1.get(position).getDateTime());

			return rowView;
		}

		public class Holder {
			ImageView photo;
			TextView fName, lName, Comment, DateTime;
		}

	}

	/**
	 * Photo row adapter: shows the photo and hides the comment; unlike the other adapters it does
	 * not catch decode errors, so it relies on the callers' non-empty photo filters.
	 */
	public class CustomphotolistAdapter extends BaseAdapter {

		List<JobCardList> JobCardList = new ArrayList<JobCardList>();
		Context context1;
		LayoutInflater inflater1;

		public CustomphotolistAdapter(Context context1, List<JobCardList> jobCardList) {
			super();
			this.context1 = context1;
			JobCardList = jobCardList;
			inflater1 = (LayoutInflater) context1.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return JobCardList.size();
		}

		@Override
		public Object getItem(int position) {
			return JobCardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder1 = new Holder();
			View rowView;

			rowView = inflater1.inflate(R.layout.layout_jobcard_list, null);
			holder1.photo = rowView.findViewById(R.id.photoJobCard);
			holder1.fName = rowView.findViewById(R.id.txtFName);
			holder1.lName = rowView.findViewById(R.id.txtLName);
			holder1.Comment = rowView.findViewById(R.id.txtComment);
			holder1.DateTime = rowView.findViewById(R.id.txtDate);
			holder1.photo.setVisibility(View.VISIBLE);
			holder1.Comment.setVisibility(View.GONE);
			Bitmap bitmap1 = null;

			byte[] decodedString = Base64.decode(JobCardList.get(position).getPhoto(), Base64.DEFAULT);
			bitmap1 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

			// decodeByteArray returns null for bytes it cannot decode, and a null bitmap leaves
			// the image view empty.
			holder1.photo.setImageBitmap(bitmap1);
			holder1.fName.setText(JobCardList.get(position).getfName());
			holder1.lName.setText(JobCardList.get(position).getlName());
			holder1.Comment.setText(JobCardList.get(position).getComment());
			holder1.DateTime.setText(JobCardList.get(position).getDateTime());

			return rowView;
		}

		public class Holder {
			ImageView photo;
			TextView fName, lName, Comment, DateTime;
		}

	}

	/**
	 * Same request as JobCardListAsync, but it keeps the entries with a non-empty photo and
	 * replaces the photo list's adapter.
	 */
	public class PhotoHistory extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		String message;

		List<JobCardList> list = new ArrayList<JobCardList>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ShowJobCardDetails.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			JSONObject json = null;
			nameval.add(new BasicNameValuePair("jobcardid", mainjobcardid));

			String postReceiverUrl = getText(R.string.postreceiverurl) + "jobcard_comment_service.php";

			try {

				JSONParser jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
			} catch (Exception ex) {
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				JSONArray Jarray = result.getJSONArray("comments");

				for (int i = 0; i < Jarray.length(); i++) {
					JSONObject u = Jarray.getJSONObject(i);
					String comment = u.getString("comment");
					String photo = u.getString("photo");
					String dateTime = u.getString("datetime");
					String name = u.getString("Name");

					if (!photo.equals("")) {
						JobCardList jobCard = new JobCardList();
						jobCard.setPhoto(photo);
						jobCard.setComment(comment);
						jobCard.setfName(name);
						jobCard.setlName("");
						jobCard.setDateTime(dateTime);
						list.add(jobCard);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			photolistview = findViewById(R.id.photolistview);

			adapterphotolist = new CustomphotolistAdapter(getApplicationContext(), list);
			photolistview.setAdapter(adapterphotolist);
			pDialog.dismiss();

			super.onPostExecute(result);

		}

	}

	/**
	 * Fetches the signatures for the id given to the constructor from the signature service and
	 * replaces the signature list's adapter; entries are not filtered.
	 */
	public class JobCardSignList extends AsyncTask<Void, Void, JSONObject> {

		ProgressDialog pDialog;
		String jobcardid;

		public JobCardSignList(String jobcardid) {

			this.jobcardid = jobcardid;
		}

		List<SignatureHistory> list = new ArrayList<SignatureHistory>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ShowJobCardDetails.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			JSONObject json = null;
			nameval.add(new BasicNameValuePair("jobcardid", jobcardid));

			String postReceiverUrl = getText(R.string.postreceiverurl) + "send_jobcard_signatures.php";

			try {

				JSONParser jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
			} catch (Exception ex) {
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject result) {

			try {
				// A null result or a missing "jobcard_signs" array throws here and is caught,
				// leaving an empty signature list.
				JSONArray Jarray = result.getJSONArray("jobcard_signs");

				for (int i = 0; i < Jarray.length(); i++) {
					JSONObject u = Jarray.getJSONObject(i);
					String name = u.getString("name");
					String photo = u.getString("signature");
					String dateTime = u.getString("datetime");

					SignatureHistory jobCard = new SignatureHistory();
					jobCard.setSign_img(photo);
					jobCard.setName(name);
					jobCard.setDatetime(dateTime);
					list.add(jobCard);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			adaptersign = new CustomJobListAdapter_sign(getApplicationContext(), list);
			signaturelist.setAdapter(adaptersign);
			pDialog.dismiss();

			super.onPostExecute(result);

		}

	}

	/**
	 * Signature row adapter: shows the signer's name, the time and the decoded signature image;
	 * last name and comment are blanked because the row layout is shared with comments.
	 */
	public class CustomJobListAdapter_sign extends BaseAdapter {

		List<SignatureHistory> signatures = new ArrayList<SignatureHistory>();
		Context context1;
		LayoutInflater inflater1;

		public CustomJobListAdapter_sign(Context context1, List<SignatureHistory> signatureList) {
			super();
			this.context1 = context1;
			signatures = signatureList;
			inflater1 = (LayoutInflater) context1.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return signatures.size();
		}

		@Override
		public Object getItem(int position) {
			return signatures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder1 = new Holder();
			View rowView;

			rowView = inflater1.inflate(R.layout.layout_jobcard_list, null);
			holder1.photo = rowView.findViewById(R.id.photoJobCard);
			holder1.fName = rowView.findViewById(R.id.txtFName);
			holder1.lName = rowView.findViewById(R.id.txtLName);
			holder1.Comment = rowView.findViewById(R.id.txtComment);
			holder1.DateTime = rowView.findViewById(R.id.txtDate);
			holder1.photo.setVisibility(View.VISIBLE);
			holder1.Comment.setVisibility(View.VISIBLE);
			Bitmap bitmap1 = null;
			try {
				byte[] decodedString = Base64.decode(signatures.get(position).getSign_img(), Base64.DEFAULT);
				bitmap1 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap1 != null) {
				holder1.photo.setImageBitmap(bitmap1);
			}
			holder1.fName.setText(signatures.get(position).getName());
			holder1.lName.setText("");
			holder1.Comment.setText("");
			holder1.DateTime.setText(signatures.get(position).getDatetime());

			return rowView;
		}

		public class Holder {
			ImageView photo;
			TextView fName, lName, Comment, DateTime;
		}

	}

	/**
	 * Adapter for job card progress items, each with a percentage field whose edits are written
	 * back into the backing list item.
	 */
	public class CustomListAdapter extends BaseAdapter {

		List<JobCardItem> list = new ArrayList<JobCardItem>();
		GPSTracker gps;
		private Activity activity;
		String reply_url, userid, strcomment, status, jobcardid, comment_id;
		JSONObject job;

		public CustomListAdapter(Activity activity, List<JobCardItem> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public JobCardItem getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Unlike the other adapters this one reuses convertView, inflating only when none is
			// given.
			if (convertView == null)
				convertView = activity.getLayoutInflater().inflate(R.layout.list_jobcardprogress, null);
			TextView name = convertView.findViewById(R.id.txtdetails);
			final EditText txtperc = convertView.findViewById(R.id.txtpercentitem);
			TextView hours = convertView.findViewById(R.id.txthours);

			// Limits typed input to whole numbers from 0 to 100.
			txtperc.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });

			txtperc.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				// Writes the field's text back into the item at this position, storing "0" when
				// the field is cleared, so the list always holds the latest percentages.
				@Override
				public void afterTextChanged(Editable s) {
					String percentagess = s.toString();
					JobCardItem jcm = new JobCardItem();
					jcm = list.get(position);

					if (percentagess.equals("")) {

						jcm.setpercent("0");
					} else {
						jcm.setpercent(percentagess);
					}
				}

			});

			JobCardItem jcm = new JobCardItem();
			jcm = list.get(position);
			name.setText(jcm.getname());
			// The watcher is attached before this setText, so filling the field also fires it and
			// writes the same value back into the item.
			txtperc.setText(jcm.getpercent());
			hours.setText(jcm.gethours());

			return convertView;
		}

	}

	/**
	 * Rejects edits whose resulting number lies outside an inclusive range; the bounds may be
	 * given in either order.
	 */
	public class InputFilterMinMax implements InputFilter {

		private int min, max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public InputFilterMinMax(String min, String max) {
			// Non-numeric bounds make parseInt throw a NumberFormatException from the constructor.
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				// The candidate is the existing text with the new characters appended, whatever
				// the cursor position: with dest "10", typing "1" gives 101, which is rejected,
				// while with dest "5", typing "0" gives 50, which is accepted.
				int input = Integer.parseInt(dest.toString() + source.toString());
				if (isInRange(min, max, input))
					return null;
			} catch (NumberFormatException nfe) {
			}
			// Returning "" discards the typed characters; returning null above keeps them. Input
			// that does not parse, such as "-" or an overflowing number, lands here.
			return "";
		}

		private boolean isInRange(int a, int b, int c) {
			// Checks c against the bounds in either order: (0, 100, 50) and (100, 0, 50) are both
			// true, and (0, 100, 101) is false.
			return b > a ? c >= a && c <= b : c >= b && c <= a;
		}
	}

}
