/*
 * Shows a list of before-photo job card entries. On start it reads rows from the local offline
 * database for the current company and user type and shows them in a ListView through
 * CustomListAdapter. A footer button then asks the server for the company's before photos and
 * replaces the list with the reply. User and company values come from two SharedPreferences stores
 * read in onCreate, and both loaders rebuild the adapter over the shared BeforePhotolist. The
 * footer button is disabled while a request runs, and onDestroy cancels the task, dismisses the
 * progress dialog and closes the offline database.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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

public class BeforeJobCardList extends Activity {
	ConnectionDetector cd;
	/**
	 * Backing list shared by both loaders and by every adapter they create; each load clears it
	 * before refilling it.
	 */
	List<BeforeAfterPhotoJobcardModel> BeforePhotolist;
	CustomListAdapter listAdapter;
	ListView beforelist;
	Button btnLoadMore;
	JSONParser jsonParser;
	OfflineDBClass offlinedb;
	TodoDBClass tododb;
	JSONArray jarray = new JSONArray();
	ProgressDialog pDialog;
	String userType, userid, userpass;
	SharedPreferences.Editor editoruser;
	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;
	private SharedPreferences.Editor editorcompany;
	String companies, currentcompany, currentcompanyname;
	boolean isComapnyAssigned;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	/**
	 * True from a footer click until onPostExecute runs; while it is true, the footer button stays
	 * disabled.
	 */
	boolean loadmore = false;
	LoadMoreData loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_job_card_list);
		beforelist = findViewById(R.id.joblistView);
		BeforePhotolist = new ArrayList<BeforeAfterPhotoJobcardModel>();
		BeforePhotolist.clear();
		listAdapter = new CustomListAdapter(BeforeJobCardList.this,
				BeforePhotolist);
		final ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setIcon(R.drawable.left);
		ab.setTitle("");
		btnLoadMore = new Button(BeforeJobCardList.this);
		btnLoadMore.setText("Load More");
		if (loadmore == true)
			btnLoadMore.setEnabled(false);
		// The footer is added before any adapter is set, which older Android versions require, so
		// it shows under every list the activity builds later.
		beforelist.addFooterView(btnLoadMore);
		offlinedb = new OfflineDBClass(BeforeJobCardList.this);
		tododb = new TodoDBClass(BeforeJobCardList.this);
		cd = new ConnectionDetector(BeforeJobCardList.this);
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		editoruser = prefuser.edit();
		userType = prefuser.getString("userid", null);
		userid = prefuser.getString("managerid", null);
		// This read replaces the value taken from "userid" just above, so userType ends up holding
		// the stored "type" value.
		userType = prefuser.getString("type", null);
		// userid takes managerid when that is set and not empty, otherwise the plain userid; both
		// reads may still give null.
		if (userid == null) {
			userid = prefuser.getString("userid", null);
		} else if (userid.equals("")) {
			userid = prefuser.getString("userid", null);
		}
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys", null);
		currentcompany = compniespreferences.getString("currentcompany", null);
		currentcompanyname = compniespreferences.getString("currentcompanyname",
				null);
		isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",
				false);
		// Fills the list from the local database before any server call, so the screen has data
		// without a connection.
		getbeforePhotoList();
		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// loadmore is set while a request runs so onResume keeps the button disabled.
				if (cd.isConnectingToInternet()) {
					loadmore = true;
					btnLoadMore.setEnabled(false);
					loadTask = new LoadMoreData();
					loadTask.execute();
				} else
					showdialogokmessage("Asset Impi",
							"No internet connection. Please retry");

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the action bar's home icon is the only item
		// handled below.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:

			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the button disabled if the activity resumes while a request is still running.
		if (loadmore == true)
			btnLoadMore.setEnabled(false);
	}

	/**
	 * One-button dialog; Ok only cancels it and starts nothing else.
	 */
	public void showdialogokmessage(String title, String message) {
		AlertDialog.Builder aa = new AlertDialog.Builder(BeforeJobCardList.this);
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
	 * Rebuilds the list from the offline database: the company name maps to its server id,
	 * userType maps to a numeric code, and each cursor row becomes a model object. For example,
	 * "Manager" gives code "3", any unlisted type gives "1", and a null userType leaves the code
	 * empty.
	 */
	public void getbeforePhotoList() {
		BeforePhotolist.clear();
		String comapnyid = offlinedb.getmysqlid(currentcompanyname);
		String usertypecode = "";
		if (userType != null) {
			if (userType.equals("Private Admin")) {
				usertypecode = "54";
			} else if (userType.equals("Private Manager")) {
				usertypecode = "53";
			} else if (userType.equals("Private User")) {
				usertypecode = "51";
			} else if (userType.equals("Admin")) {
				usertypecode = "4";
			} else if (userType.equals("Manager")) {
				usertypecode = "3";
			} else if (userType.equals("Team Lead")) {
				usertypecode = "5";
			} else {
				usertypecode = "1";
			}
		}
		// The query gets both the company id and its name, and both the numeric code and the raw
		// type string.
		Cursor c = offlinedb.getBeforePhotoList(comapnyid, currentcompanyname,
				usertypecode, userType);
		if (c != null) {
			c.getCount();
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();
					obj.setJobcardname(c.getString(c
							.getColumnIndex("JobcardName")));
					obj.setDatetime(c.getString(c
							.getColumnIndex("sqlite_modified_date")));
					obj.setLattitude(c.getString(c.getColumnIndex("latitude")));
					obj.setLongitude(c.getString(c.getColumnIndex("longiude")));
					obj.setPhoto(c.getString(c.getColumnIndex("picture")));
					obj.setStatus(c.getString(c.getColumnIndex("status")));
					// A row with a null name falls back to fname and lname joined by a space; for
					// example, fname A and lname B give "A B".
					if (c.getString(c.getColumnIndex("name")) != null) {
						obj.setUsername(c.getString(c.getColumnIndex("name")));
					} else {
						obj.setUsername(c.getString(c.getColumnIndex("fname"))
								+ " "
								+ c.getString(c.getColumnIndex("lname")));
					}
					BeforePhotolist.add(obj);
				}

			}
		}
		c.close();
		// A new adapter over the same list is set on the ListView, so the view redraws from the
		// first row.
		listAdapter = new CustomListAdapter(BeforeJobCardList.this,
				BeforePhotolist);
		listAdapter.notifyDataSetChanged();
		beforelist.setAdapter(listAdapter);

	}

	/**
	 * Fetches the current company's before photos from the server and, when the reply parses,
	 * replaces the list with them.
	 */
	private class LoadMoreData extends AsyncTask<Void, Void, JSONObject> {
		boolean connected;
		@Override
		protected void onPreExecute() {
			// The dialog can't be cancelled, so it stays up until onPostExecute or onDestroy
			// dismisses it.
			pDialog = new ProgressDialog(BeforeJobCardList.this);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// json stays null when offline or when the request throws. connected tells the two
			// cases apart in onPostExecute.
			JSONObject json = null;
			List<NameValuePair> nameval = new ArrayList<NameValuePair>(1);
			// The request sends only company_id, mapped from the current company name; the user
			// type plays no part in the server call.
			String companyid = offlinedb.getmysqlid(currentcompanyname);
			nameval.add(new BasicNameValuePair("company_id", companyid));
			// The endpoint is the base URL string resource with the script name appended.
			String postReceiverUrl = BeforeJobCardList.this.getText(
					R.string.postreceiverurl)
					+ "send_before_photo_service.php";
			try {
				if (cd.isConnectingToInternet()) {
					connected = true;
					json = new JSONParser().makeHttpRequest(postReceiverUrl,
							"post", nameval);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// These run before the result is checked, so the button is enabled again even when the
			// reply is null or malformed.
			loadmore = false;
			btnLoadMore.setEnabled(true);
			if (result == null) {
				showdialogokmessage("Asset Impi", connected
						? "Could not load data from the server. Please retry" : "No internet connection");
			} else {

				try {
					// A reply without a "beforephoto" array throws JSONException, which is only
					// logged; the earlier list then stays, and notifyDataSetChanged still runs.
					jarray = result.getJSONArray("beforephoto");
					BeforePhotolist.clear();
					if (jarray.length() > 0) {
						for (int i = 0; i < jarray.length(); i++) {
							BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();
							jarray.getJSONObject(i).getString("Latitude");
							obj.setLattitude(jarray.getJSONObject(i).getString(
									"Latitude"));
							// The reply carries only jobcard_id; the job card name is looked up in
							// the local database.
							String Name = offlinedb.getJobcardname(jarray
									.getJSONObject(i).getString("jobcard_id"));
							obj.setJobcardname(Name);
							obj.setDatetime(jarray.getJSONObject(i).getString(
									"modified_date"));
							obj.setLongitude(jarray.getJSONObject(i).getString(
									"Longiude"));
							obj.setPhoto(jarray.getJSONObject(i).getString(
									"picture"));
							obj.setStatus(jarray.getJSONObject(i).getString(
									"Status"));
							// The server's type code is turned into the type argument that
							// getUserNameDetails takes: "54" gives "Private Admin", "4" gives "3",
							// "3" gives "2", and unknown codes give "1".
							String usertype = jarray.getJSONObject(i).getString(
									"Type");
							String type = "";
							if (usertype.equals("54")) {
								type = "Private Admin";
							} else if (usertype.equals("53")) {
								type = "Private Manager";
							} else if (usertype.equals("51")) {
								type = "1";
							} else if (usertype.equals("4")) {
								type = "3";
							} else if (usertype.equals("3")) {
								type = "2";
							} else if (usertype.equals("5")) {
								type = "5";
							} else {
								type = "1";
							}
							String username = offlinedb.getUserNameDetails(
									jarray.getJSONObject(i).getString("UserID"),
									type);
							obj.setUsername(username);
							BeforePhotolist.add(obj);
						}

						// On an empty array this step is skipped; the list has already been
						// cleared and the old adapter shares it, so the toast shows over an empty
						// screen.
						listAdapter = new CustomListAdapter(
								BeforeJobCardList.this, BeforePhotolist);
						beforelist.setAdapter(listAdapter);
					} else {
						Toast.makeText(BeforeJobCardList.this,
								"No data available", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Binds each BeforeAfterPhotoJobcardModel to a row layout. It keeps the list it is given
	 * rather than a copy, so changes to BeforePhotolist appear after notifyDataSetChanged. Each
	 * rebuild also creates a new GPSTracker for the activity.
	 */
	public class CustomListAdapter extends BaseAdapter {
		JSONObject job;
		String reply_url;
		List<BeforeAfterPhotoJobcardModel> list = new ArrayList<BeforeAfterPhotoJobcardModel>();
		GPSTracker gps;

		private Activity activity;

		public CustomListAdapter(Activity _activity,
				List<BeforeAfterPhotoJobcardModel> _list) {
			gps = new GPSTracker(_activity);
			this.activity = _activity;
			this.list = _list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public BeforeAfterPhotoJobcardModel getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			// All rows report id 0, so ids can't tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is no view to recycle; its holder caches the six
			// text views and the image view in the view's tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_for_before_after_photo_list, null);
				holder = new ViewHolder();
				holder.txtjobcardname = (TextView) convertView
						.findViewById(R.id.txtjobcardname);
				holder.txtusername = (TextView) convertView
						.findViewById(R.id.txtusername);
				holder.txtdate = (TextView) convertView
						.findViewById(R.id.txtdatetime);
				holder.txtlattitude = (TextView) convertView
						.findViewById(R.id.txtlattitude);
				holder.txtlongitude = (TextView) convertView
						.findViewById(R.id.txtlongitude);
				holder.txtstatus = (TextView) convertView
						.findViewById(R.id.txtstatus);
				holder.imgphoto = (ImageView) convertView
						.findViewById(R.id.imgphoto);
				{
					BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();
					obj = list.get(position);
					holder.txtjobcardname.setText(obj.getJobcardname());
					holder.txtusername.setText(obj.getUsername());
					holder.txtdate.setText(obj.getDatetime());
					holder.txtlattitude.setText(obj.getLattitude());
					holder.txtlongitude.setText(obj.getLongitude());
					holder.txtstatus.setText(obj.getStatus());
					try {
						byte[] encodeByte = Base64.decode(obj.getPhoto(),
								Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								encodeByte, 0, encodeByte.length);
						holder.imgphoto.setImageBitmap(bitmap);
					} catch (IllegalArgumentException e) {

					}

				}

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			{
				BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();
				obj = list.get(position);
				holder.txtjobcardname.setText(obj.getJobcardname());
				holder.txtusername.setText(obj.getUsername());
				holder.txtdate.setText(obj.getDatetime());
				holder.txtlattitude.setText(obj.getLattitude());
				holder.txtlongitude.setText(obj.getLongitude());
				holder.txtstatus.setText(obj.getStatus());
				// Base64.decode throws IllegalArgumentException on malformed input. The image is
				// then cleared, as it is when bytes that are not an image make
				// decodeByteArray return null.
				try {
					byte[] encodeByte = Base64.decode(obj.getPhoto(),
							Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
							encodeByte.length);
					holder.imgphoto.setImageBitmap(bitmap);
				} catch (IllegalArgumentException e) {
					holder.imgphoto.setImageBitmap(null);
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds a row's views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView txtjobcardname, txtusername, txtdate, txtlattitude,
				txtlongitude, txtstatus;
		ImageView imgphoto;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		offlinedb.close();
	}

}
