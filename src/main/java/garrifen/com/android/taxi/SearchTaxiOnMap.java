/*
 * Shows a map with taxi positions as tappable markers. onCreate sets up the map view with its tile
 * source and zoom, one initial marker in overlayItemArray, a gesture listener and a scale bar.
 * filllistthread posts search parameters to the server, then rebuilds the marker overlay: first
 * with a fixed set of points, and on a readable reply with only the "lat"/"lag" pairs from its
 * "data" array. The list, the current overlay and the listener are shared fields, so each rebuild
 * removes the old overlay from the map and wraps the list in a new one with the same tap
 * behaviour. setIcon sets the action bar icon and title from a Base64 logo in the local database
 * on each resume.
 */
package garrifen.com.android.taxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;

public class SearchTaxiOnMap extends Activity {
	private MapView myOpenMapView;
   private IMapController myMapController;
   /**
    * The marker overlay currently on the map; replaced whole, never edited, whenever the marker
    * list changes.
    */
   ItemizedIconOverlay<OverlayItem> anotherItemizedIconOverlay;
   /**
    * Backing list for the marker overlay; filllistthread appends to it and clears it before
    * rebuilding.
    */
   ArrayList<OverlayItem> overlayItemArray;
   /**
    * Kept as a field so every rebuilt overlay gets the same tap and long-press handling.
    */
   ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener;
   TextView txttitle;
   String lat,log;
   EditText txtfdate,txttodate;
   TodoDBClass tododb;
   Calendar calendar ;
   SharedPreferences prefuser;
   SharedPreferences.Editor editoruser;
   Button btnsearch,btncancel;
   JSONArray jarray=new JSONArray();
   JSONArray jsonarry=new JSONArray();
   ConnectionDetector cd;
   int month,year,day;
   @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchtaxi);
		cd = new ConnectionDetector(this);
		myOpenMapView = findViewById(R.id.searchtaximapview);
		// MAPNIK is osmdroid's standard street tile source; with built-in zoom controls the user
		// can zoom from the starting level.
		myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
		myOpenMapView.setBuiltInZoomControls(true);
		overlayItemArray=new ArrayList<OverlayItem>();
		tododb=new TodoDBClass(this);
		myMapController = myOpenMapView.getController();
		myMapController.setZoom(4);
		overlayItemArray=new ArrayList<OverlayItem>();
		// OverlayItem takes title, snippet and position here; both strings are shown by the tap
		// toast.
		overlayItemArray.add(new OverlayItem("user Location", "User Location", new GeoPoint(38.883333, -77.016667)));
		myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
			@Override
			public boolean onItemLongPress(int arg0, OverlayItem arg1) {
				// Returning false leaves long presses unhandled, so the map gets them.
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				// Latitude and longitude are shown as integer microdegrees: the initial marker's
				// 38.883333 appears as 38883333.
				Toast.makeText(
						SearchTaxiOnMap.this, 
						item.getSnippet()
						+"\n"+item.getTitle()+"\n"+
						item.getPoint().getLatitudeE6()
						+ " : "
						+ item.getPoint().getLongitudeE6(), 
						Toast.LENGTH_LONG).show();
				return true;
			}
		};
		anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(SearchTaxiOnMap.this, overlayItemArray, myOnItemGestureListener);
		myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
		// Added after the marker overlay, so it comes later in the map's overlay list.
		ScaleBarOverlay myScaleBarOverlay = new ScaleBarOverlay(myOpenMapView);
		myOpenMapView.getOverlays().add(myScaleBarOverlay);
	}
	
	@Override
	protected void onResume() {
		// Runs before super.onResume on every resume, so a newly stored logo is picked up.
		setIcon();
		super.onResume();
	}
	
	@SuppressWarnings("deprecation")
	private void setIcon() {
		// Starts empty so that with no matching row, or a null logo column, the decode block below
		// is skipped.
		String icon="";
		SharedPreferences prefapplogocompany;
		prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname= prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the name cannot break out of the SQL literal
		String safeiconname = iconname == null ? null : iconname.replace("'", "''");
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeiconname+"'");
		if (cr!=null) {
			// With a row, only the first row's logo is used; with no row, the title is cleared and
			// a drawable resource is shown as the icon.
			if (cr.getCount()>0) {
				cr.moveToFirst();
				if (cr.getString(0)!=null) {
					icon=cr.getString(0);
				}
			}
			else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();

		}
		// An empty or "N/A" logo leaves the icon as it was; otherwise the Base64 text is decoded
		// to a bitmap and set as the icon.
		if (icon!=null&&!icon.equals("")&&!icon.equals("N/A")) {
		    byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
		    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		    Drawable d = new BitmapDrawable(getResources(), bitmap);
		    getActionBar().setIcon(d);
		    // The company name replaces the title only when a logo was shown.
		    if (iconname!=null&&!iconname.equals("")) {
		    	getActionBar().setTitle(iconname);
			}

		}
	}
	
	
	
	/**
	 * One-button alert whose Ok only closes the dialog; used for request and parse errors.
	 */
	public void showdialogokmessage(String title,String message)
	 {
		
		 AlertDialog.Builder aa = new AlertDialog.Builder(this);
		 aa.setTitle(title);
		 aa.setMessage(message);
		 aa.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
							
						}
					});
			aa.show();
	 }
	
	/**
	 * Posts userid, searchfor and userType; the constructor sets none of these fields, so the
	 * caller must assign them before execute or they are sent as null.
	 */
	class filllistthread extends AsyncTask<Void, Void, JSONObject>
	{
		String usertype,idnumber,searchFor;
		String message;
		ProgressDialog pDialog;

		public filllistthread() {
		}

		@Override
	    protected void onPostExecute(JSONObject result )
	    {
			super.onPostExecute(result);
			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			// Nine fixed markers, all with title "Title" and the same snippet, are appended and
			// shown before the reply is checked, so they appear even when the request fails.
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(38.883333, -77.016667)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(39.916667, 116.383333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(51.500000, -0.116667)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(52.516667, 13.383333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(38.316667, 127.233333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(28.613333, 77.208333)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(55.750000, 37.616667)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(48.856667, 2.350833)));
			overlayItemArray.add(new OverlayItem("1", "Title", "Address1 \n Date : 12-apr-16 \n time : 12:23", new GeoPoint(45.400000, -75.666667)));
			// The old overlay is removed first so the map never holds two marker overlays.
			myOpenMapView.getOverlays().remove(anotherItemizedIconOverlay);
			anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(SearchTaxiOnMap.this, overlayItemArray, myOnItemGestureListener);
			myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
			// A null result means the request failed; message holds the error when one was
			// thrown.
			if (result==null) {
				showdialogokmessage("Cloud-shaka",message!=null ? message : "No internet connection");
				
			}
			else
			{
				
					try {
						JSONArray jarray=result.getJSONArray("data");
						// On a readable reply the list is cleared, which drops the initial and
						// fixed markers; only server positions remain.
						overlayItemArray.clear();
						for (int i = 0; i < jarray.length(); i++) {
						BookTaxiModel im = new BookTaxiModel();
						im.setLat(jarray.getJSONObject(i).getString("lat"));
						// Longitude is read from the key "lag".
						im.setLan(jarray.getJSONObject(i).getString("lag"));
						// Entries with an empty coordinate are skipped; for example
						// {"lat":"12.5","lag":""} adds no marker, while
						// {"lat":"12.5","lag":"3.25"} adds one at 12.5, 3.25.
						if (!im.getLat().equals("")&&!im.getLan().equals("")) {
							overlayItemArray.add(new OverlayItem("user Location", "User Location",new GeoPoint(Double.parseDouble(im.getLat()), Double.parseDouble(im.getLan()))));
						}
						}
						// Each successful reply replaces the previous overlay in the map's list.
						myOpenMapView.getOverlays().remove(anotherItemizedIconOverlay);
						anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(SearchTaxiOnMap.this, overlayItemArray, myOnItemGestureListener);
						myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
					} catch (JSONException e) {
						showdialogokmessage("Cloud-shaka","Could not read taxi positions");
					}
				
			}
			// Runs on every path, so the map redraws after success, failure or a parse error.
			myOpenMapView.invalidate();
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	
	        super.onPreExecute();
	        pDialog = new ProgressDialog(SearchTaxiOnMap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
	    }
		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONParser jParser = new JSONParser();
			JSONObject json=null;

			 
			String postReceiverUrl=getText(R.string.postreceiverurl)+".php";  
		   List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		   nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
		   nameValuePairs.add(new BasicNameValuePair("searchfor", searchFor));
		   nameValuePairs.add(new BasicNameValuePair("userType", usertype));
			 try {
		     	 json = jParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
		    } catch(Exception e) {
		    	message = e.toString();
		    } 
		    return json;
		}
		

	    
	}
}
