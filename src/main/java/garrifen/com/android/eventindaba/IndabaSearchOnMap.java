/*
 * Shows events on an OpenStreetMap view and lets the user search them by category. The Search
 * button picks a category from three radio buttons and starts filllistthread, which posts the
 * category to the server in the background and then, on the UI thread, turns each returned record
 * with coordinates into a map marker. Tapping such a marker opens a dialog that keeps the marker's
 * uid in BookingId until the user cancels. BookIndabaThread posts a registration with the device's
 * GPS position and current date and time. On each resume, setIcon puts a company logo from the
 * local database on the action bar.
 */
package garrifen.com.android.eventindaba;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class IndabaSearchOnMap extends Activity {
	GPSTracker gps;
	String lat, log, userType;
	Calendar calendar;
	EditText txtfdate, txttodate;
	int year,day,month;
	TextView txttitle;
	ConnectionDetector cd;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	String idnumber;
	RadioButton rdinvitation, rdmyindaba, rdpublicindaba;
	/**
	 * Uid of the marker last tapped on the map; the empty string means none is selected, and the
	 * Cancel button of the marker dialog resets it to that.
	 */
	String BookingId = "";
	JSONArray jarray = new JSONArray();
	Button btnsearch, btncancel;
	JSONArray jsonarry = new JSONArray();
	TodoDBClass tododb;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indabaonmap);

		cd = new ConnectionDetector(this);
		prefuser = getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
		editoruser = prefuser.edit();

		// User id and type come from the private "uerid" preferences; either is null when it was
		// never stored.
		idnumber =prefuser.getString("userid", null);
		userType =prefuser.getString("type", null);


		rdmyindaba = findViewById(R.id.radio0);
		rdpublicindaba = findViewById(R.id.radio1);
		rdinvitation = findViewById(R.id.radio2);

		btnsearch = findViewById(R.id.button1);
		btncancel = findViewById(R.id.button2);

		// The home icon is enabled so that taps on it reach onOptionsItemSelected as
		// android.R.id.home, which goes back.
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true) ;
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true) ;
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		tododb = new TodoDBClass(this);

		// The map uses the MAPNIK tile source and built-in zoom buttons, and it starts at zoom
		// level 4.
		myOpenMapView = findViewById(R.id.searchindabamapview);
		myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
		myOpenMapView.setBuiltInZoomControls(true);

		gps = new GPSTracker(this);

		overlayItemArray = new ArrayList<OverlayItem>();

		myMapController = myOpenMapView.getController();
		myMapController.setZoom(4);

		// The marker list starts with one item at latitude and longitude 0; filllistthread appends
		// to this same list and clears it when the response holds a data array.
		overlayItemArray = new ArrayList<OverlayItem>();
		OverlayItem myLocationOverlayItem = new OverlayItem("user Location", "User Location", new GeoPoint(0.0, 0.0));
		overlayItemArray.add(myLocationOverlayItem);

		// Tap handler shared by the overlays that filllistthread builds: a single tap opens a
		// dialog with the item's title and snippet and stores its uid in BookingId, while a long
		// press is not consumed.
		myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

			@Override
			public boolean onItemLongPress(int arg0, OverlayItem arg1) {

				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int index, final OverlayItem item) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(IndabaSearchOnMap.this);
				dialog.setTitle("Register Indaba");
				dialog.setMessage("Title : "+item.getTitle()+"\nAddress : "+item.getSnippet());
				BookingId = item.getUid();
				dialog.setPositiveButton("Register", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Register shows the not-found message only when BookingId is empty; in
						// every case the dialog then closes.
						if(BookingId.equals("")){
							showdialogokmessage("CloudShaka", "Indaba not found");
						}

						dialog.cancel();
					}
				});
				dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						BookingId = "";
						dialog.cancel();
					}
				});
				dialog.show();
				return true;
			}

		};

		// The first checked radio button decides the searchfor value: my_indaba, public or invite.
		// With none checked, no request starts. User type and id are passed as empty strings, and
		// any exception from starting the task is swallowed.
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(rdmyindaba.isChecked()){
						new filllistthread("my_indaba","","").execute();
					}else if(rdpublicindaba.isChecked()){
						new filllistthread("public","","").execute();
					}else if(rdinvitation.isChecked()){
						new filllistthread("invite","","").execute();
					}
				}catch(Exception ss){}
			}
		});
		// A second, separate overlay with the locc marker is put on the map; its single tap shows
		// only the title and snippet, with no register option.
		Drawable myLocationMarker = this.getResources().getDrawable(R.drawable.locc);
		MyOwnItemizedOverlay anotherItemizedOverlay = new MyOwnItemizedOverlay(myLocationMarker,this);

		myOpenMapView.getOverlays().add(anotherItemizedOverlay.getOverlay());

	}

	/**
	 * Maps the action bar home tap to the back action; every other item goes to the default
	 * handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) { 
		case android.R.id.home: 
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Wraps an ItemizedIconOverlay that starts with an empty item list and draws every item with
	 * the given marker. Taps are forwarded to onSingleTapUpHelper, and long presses return true,
	 * so they are consumed without any action.
	 */
	public class MyOwnItemizedOverlay
	{
		protected ItemizedIconOverlay<OverlayItem> mOverlay;
		protected Drawable mMarker;
		protected Context mContext;

		public MyOwnItemizedOverlay(Drawable marker, Context context)
		{
			mContext = context;
			final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
			ResourceProxy rp = new DefaultResourceProxyImpl(mContext);
			mMarker = marker;

			mOverlay = new ItemizedIconOverlay<OverlayItem>(
					items,
					mMarker,
					new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
						public boolean onItemSingleTapUp(final int index,
								final OverlayItem item) {
							return onSingleTapUpHelper(index, item);
						}

						public boolean onItemLongPress(final int index,
								final OverlayItem item) {
							return true;
						}
					}, rp);
		}

		/**
		 * Shows the item's title and snippet in a dialog with no buttons and reports the tap as
		 * handled.
		 */
		public boolean onSingleTapUpHelper(final int i, final OverlayItem item)
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(item.getTitle());  
			dialog.setMessage(item.getSnippet());
			dialog.show();

			return true;
		}

		public void addItem(OverlayItem item)
		{
			mOverlay.addItem(item);
		}

		public ItemizedIconOverlay<OverlayItem> getOverlay()
		{
			return mOverlay;
		}
	}
	private MapView myOpenMapView;
	private IMapController myMapController;
	ArrayList<OverlayItem> overlayItemArray;
	/**
	 * Overlay most recently built by filllistthread; each search assigns a new one, and earlier
	 * ones stay in the map's overlay list because none is removed.
	 */
	ItemizedIconOverlay<OverlayItem> anotherItemizedIconOverlay;
	ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener;
	/**
	 * Background search task. Its idnumber field hides the activity's field of that name, so the
	 * request sends the values given to the constructor, not the ones read from preferences.
	 */
	class filllistthread extends AsyncTask<Void, Void, JSONObject>{
		String message;
		ProgressDialog pDialog;
		String searchFor, usertype, idnumber;
		public filllistthread(String searchFor, String usertype, String idnumber) {
			this.searchFor = searchFor;
			this.usertype = usertype;
			this.idnumber = idnumber;
		}

		/**
		 * Runs on the UI thread after doInBackground: it dismisses the progress dialog, then
		 * either reports a null result as no connection or rebuilds the marker list from the
		 * response.
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(38.883333, -77.016667)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(39.916667, 116.383333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(51.5, -0.116667)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(52.516667, 13.383333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 /n Date : 12-apr-16 /n time : 12:23", new GeoPoint(38.316667, 127.233333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 /n Date : 12-apr-16 /n time : 12:23", new GeoPoint(28.613333, 77.208333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 /n Date : 12-apr-16 /n time : 12:23", new GeoPoint(55.75, 37.616667)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 /n Date : 12-apr-16 /n time : 12:23", new GeoPoint(48.856667, 2.350833)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 /n Date : 12-apr-16 /n time : 12:23", new GeoPoint(45.4, -75.666667)));
			anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem> (IndabaSearchOnMap.this,
					overlayItemArray, myOnItemGestureListener);
			myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
			// A null result means the request threw or returned nothing, because doInBackground
			// catches every exception and then returns null.
			if(result==null){
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}else{
				try {
					// Each element of "data" must have all thirteen string keys read below. A
					// missing key throws JSONException, which ends the loop silently with the list
					// already cleared, and then no new overlay is added.
					JSONArray jarray = result.getJSONArray("data");
					overlayItemArray.clear();
					for(int i=0; i<jarray.length(); i++){
						IndabaModel im = new IndabaModel();
						im.setname(jarray.getJSONObject(i).getString("name"));
						im.setdiscription(jarray.getJSONObject(i).getString("description"));
						im.setplannedstartdate(jarray.getJSONObject(i).getString("plannedstartdate"));
						im.setplannedenddate(jarray.getJSONObject(i).getString("plannedenddate"));
						im.setplannedstarttime(jarray.getJSONObject(i).getString("plannedstarttime"));
						im.setplannedendtime(jarray.getJSONObject(i).getString("plannedendtime"));
						im.setaddress(jarray.getJSONObject(i).getString("address"));
						im.settype(jarray.getJSONObject(i).getString("type"));
						im.setcity(jarray.getJSONObject(i).getString("city"));
						im.setpreregistrationrequired(jarray.getJSONObject(i).getString("preregistrationrequired"));
						im.setpublicprivate(jarray.getJSONObject(i).getString("publicprivate"));
						im.setlag(jarray.getJSONObject(i).getString("lag"));
						im.setlat(jarray.getJSONObject(i).getString("lat"));

						//------- map ---------
						if(!im.getlat().equals("") && !im.getlag().equals("")) {
							// lat becomes the latitude and lag the longitude, so lat "51.5" with
							// lag "-0.1" gives GeoPoint(51.5, -0.1). Each marker gets the fixed
							// title "user Location" and snippet "User Location", not the event's
							// fields.
							OverlayItem myLocationOverlayItem = new OverlayItem("user Location", "User Location", new GeoPoint(Double.parseDouble(im.getlat()),Double.parseDouble(im.getlag())));
							overlayItemArray.add(myLocationOverlayItem);
						}
					}
					anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem> (IndabaSearchOnMap.this,
							overlayItemArray, myOnItemGestureListener);
					myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
				} catch (JSONException e) {
				} 
			}

			// Redraws the map so the overlays added above appear.
			myOpenMapView.invalidate();
		}

		/**
		 * Shows a cancelable progress dialog before the request; cancelling it does not stop the
		 * task, and onPostExecute dismisses it if it is still showing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(IndabaSearchOnMap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Posts userid, searchfor and userType to the address in the postreceiverurl string
		 * resource with ".php" appended, through JSONParser.makeHttpRequest; any exception leaves
		 * the result null.
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(R.string.postreceiverurl)+".php";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs.add(new BasicNameValuePair("searchfor", searchFor));
			nameValuePairs.add(new BasicNameValuePair("userType", usertype));

			try{
				JSONParser obj = new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);	

			}catch(Exception ex){}
			return json;
		}
	}
	/**
	 * Registration task: posts the event id with the device position and a timestamp, and reads
	 * the response's "data" string into message, which decides the dialog shown afterwards.
	 */
	class BookIndabaThread extends AsyncTask<Void, Void, JSONObject>{
		ProgressDialog pDialog;
		String message, Indaba_id;
		IndabaModel bk;
		public BookIndabaThread(String Indaba_id) {
			this.Indaba_id = Indaba_id;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// message stays null when the request failed, the response was null or it had no
			// "data" string, since each of these throws inside the swallowed try block; all three
			// are reported as no connection.
			if(message == null){
				showdialogokmessage("Cloud-shaka", "No internet connection");
			}else if(message.contains("success")){
				AlertDialog.Builder aa = new AlertDialog.Builder(IndabaSearchOnMap.this);
				aa.setTitle("Cloud shaka");
				aa.setMessage("Registered successfully");
				aa.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				});
				aa.show();
			}else{
				showdialogokmessage("Cloud-shaka", "Failed to store");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(IndabaSearchOnMap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;
			String postReceiverUrl = getText(R.string.postreceiverurl)+".php";
			// The position is read from GPSTracker at request time and is sent as text built by
			// concatenating the doubles.
			double log = gps.getLongitude();
			double lat = gps.getLatitude();

			//date and time
			Calendar c = Calendar.getInstance();
			// The current time is formatted with Locale.US as a date and a time separated by one
			// space, then split on that space, so aar[0] holds the yyyy-MM-dd part and aar[1] the
			// HH:mm:ss part.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String strDate = sdf.format(c.getTime());
			String [] aar = strDate.split(" ");
			String cdate = aar[0];
			String ctime = aar[1];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Indaba_id", Indaba_id));
			nameValuePairs.add(new BasicNameValuePair("lat", lat+""));
			nameValuePairs.add(new BasicNameValuePair("log", log+""));
			nameValuePairs.add(new BasicNameValuePair("date", cdate));
			nameValuePairs.add(new BasicNameValuePair("time", ctime));
			// Unlike filllistthread, this uses the activity's idnumber and userType from
			// preferences, sent under the keys userid and uerType.
			nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
			nameValuePairs.add(new BasicNameValuePair("uerType", userType));

			try{
				JSONParser obj = new JSONParser();
				json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);	
				message = json.getString("data");
			}catch(Exception ex){}
			return json;
		}
	}


	/**
	 * Refreshes the company branding before the normal resume handling each time the activity
	 * comes to the front.
	 */
	@Override
	protected void onResume() {
		setIcon();
		super.onResume();
	}

	/**
	 * Looks up the stored company name in tblcompanylogoname and, when a logo is found, shows it
	 * as the action bar icon. When no name is stored, safeIconname is null and string
	 * concatenation puts the text null between the quotes.
	 */
	private void setIcon(){
		String icon = "";
		SharedPreferences prefcompany = getApplicationContext().getSharedPreferences("appcompany",MODE_PRIVATE);
		String iconname = prefcompany.getString("appComapnyName", null);
		// escape quotes so the company name cannot break the SQL literal
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" +safeIconname+"'");

		if (cr!=null) {

			// With no matching row, the title and icon go back to the defaults set in onCreate; a
			// row whose logo column is null leaves icon empty, so nothing changes.
			if (cr.getCount()>0) {
				cr.moveToFirst();

				if(cr.getString(0) != null){
					icon = cr.getString(0);
				}

			}else{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}

		if(icon != null){
			// The logo is stored as Base64 text, and "N/A" or the empty string mean no logo. The
			// decoded bytes become a bitmap icon, and the company name becomes the title only when
			// it is non-empty.
			if(!icon.equals("") && !icon.equals("N/A")){
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				getActionBar().setIcon(d);
				if(iconname != null)
					if(!iconname.equals(""))
						getActionBar().setTitle(iconname);
			}
		}
	}

	/**
	 * One-button dialog used for the error and status messages; Ok only closes it.
	 */
	public void showdialogokmessage(String title, String message){
		AlertDialog.Builder aa = new AlertDialog.Builder(IndabaSearchOnMap.this);
		aa.setTitle(title);
		aa.setMessage(message);
		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		aa.show();
	}
}
