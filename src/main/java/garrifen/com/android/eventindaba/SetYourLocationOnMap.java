/*
 * Lets the user pick a point on an osmdroid map and hand its coordinates back to the activity that
 * started it. The map opens on a fixed point with one marker in overlayItemArray. One menu action
 * replaces that marker with one at the current map centre. Another reads overlayItemArray's first
 * item and returns it as "Lat" and "Lon" string extras with result code 1. On each resume the
 * action bar gets a company logo and name from preferences and the local database, and an inner
 * AsyncTask can fill the marker list from a server response.
 */
package garrifen.com.android.eventindaba;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class SetYourLocationOnMap extends Activity {
	private IMapController myMapController;
	private MapView myOpenMapView;
	/**
	 * Marker list shared by the overlays, the set action and the background task; the set action
	 * always reads element 0, so whichever code last rebuilt this list decides the returned
	 * location.
	 */
	ArrayList<OverlayItem> overlayItemArray;
	
	ConnectionDetector cd;
	TodoDBClass tododb;
	JSONArray jarray=new JSONArray();
	JSONArray jsonarry=new JSONArray();
	String lat,log;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	
	Button btnsearch,btncancel;
	EditText txtfdate,txttodate;
	TextView txttitle;
	int year;
	int month;
	int day;
	Calendar calendar;
	ItemizedIconOverlay<OverlayItem> anotherItemizedIconOverlay;
	ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener; 
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setlocation);
		cd = new ConnectionDetector(this);
		// Result code 0 is what the caller receives if the user leaves by back or home; only the
		// set action switches it to 1.
		setResult(0);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		
		tododb = new TodoDBClass(this);
		myOpenMapView = findViewById(R.id.searchindabamapview);
        myOpenMapView.setTileSource(TileSourceFactory.MAPNIK);
        myOpenMapView.setBuiltInZoomControls(true);
		
        overlayItemArray = new ArrayList<OverlayItem>();
		
		myMapController = myOpenMapView.getController();
		myMapController.setZoom(11);
		overlayItemArray = new ArrayList<OverlayItem>();
		// The first marker and the map centre use the same coordinates, so choosing set right away
		// returns this point.
		OverlayItem newMyLocationItem = new OverlayItem("user Location", "User Location", new GeoPoint(-33.922389, 18.419326));//(Lat, Lon)
        overlayItemArray.add(newMyLocationItem);
        myMapController.setCenter(new GeoPoint(-33.922389, 18.419326));
        
        myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>(){

            @Override
            public boolean onItemLongPress(int arg0, OverlayItem arg1) {
                return false;
            }

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                Toast.makeText(SetYourLocationOnMap.this, 
                        item.getSnippet() + "\n"+item.getTitle()+"\n"+item.getPoint().getLatitudeE6()+" : "+item.getPoint().getLongitudeE6(), Toast.LENGTH_LONG).show();
                return true;
            }
        };
        
        overlayItemArray.get(0).getPoint();
        
        // The overlay is built over the current overlayItemArray, so it shows the single starting
        // marker.
        anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(SetYourLocationOnMap.this, overlayItemArray, myOnItemGestureListener);
        
        myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_btset:
			Intent ii=new Intent();
			
			if(overlayItemArray.size()==0)
				showdialogokmessage("CloudShaka", "Please check your location");
			else{
			// E6 values are integer microdegrees; dividing by 1e6 gives degrees, e.g. 18419326 /
			// 1e6 = 18.419326.
			double lat=overlayItemArray.get(0).getPoint().getLatitudeE6()/1e6;
			double lon=overlayItemArray.get(0).getPoint().getLongitudeE6()/1e6;
			ii.putExtra("Lat",""+lat);
			ii.putExtra("Lon",""+lon);
			// Code 1 together with the string extras tells the caller a location was chosen;
			// finish then returns to it.
			setResult(1,ii);
			finish();
			}
			
			// After break, the return value comes from the superclass call below.
			break;
		
		case R.id.action_print:
			// Every overlay is removed first, so after setOverlayLoc only the new marker is drawn.
			myOpenMapView.getOverlays().clear();
			// The map centre is the point the user has panned or zoomed to, and it becomes the new
			// marker.
			IGeoPoint locGeoPoint = myOpenMapView.getMapCenter();
			
			double latitude = locGeoPoint.getLatitudeE6()/1e6;
			double longitude = locGeoPoint.getLongitudeE6()/1e6;
			
			LocationManager systemService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// This Location only carries the centre coordinates into setOverlayLoc, which builds a
			// GeoPoint from it.
			Location loca=new Location("gps");
			loca.setLatitude(latitude);
			loca.setLongitude(longitude);
			
			Log.e("lotitude",""+loca.getLatitude());
			Log.e("Longitude",""+loca.getLongitude());
			
            setOverlayLoc(loca);
            // Redraw so the replaced overlay appears at once.
            myOpenMapView.invalidate();
		}
		return super.onOptionsItemSelected(item);
	}
	
/**
 * Replaces overlayItemArray with a new list holding one "My Location" marker at the given position
 * and adds a new overlay over it. Because the set action reads element 0 of this list, the point
 * becomes the returned location. The caller clears the old overlays beforehand.
 */
private void setOverlayLoc(Location overlayloc) {

        GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
        overlayItemArray.clear();
        overlayItemArray = new ArrayList<OverlayItem>();
        OverlayItem newMyLocationItem = new OverlayItem("My Location", "My Location", overlocGeoPoint);
        overlayItemArray.add(newMyLocationItem);
		
        anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(SetYourLocationOnMap.this, overlayItemArray, myOnItemGestureListener);
        
        myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.printer, menu);
		// Titles are set by position, so the item order in the printer menu resource decides which
		// action reads "Check" and which reads "Set".
		menu.getItem(0).setTitle("Check");
		menu.getItem(1).setTitle("Set");
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		// Running this on every resume makes a logo or company name stored while the screen was
		// hidden appear on return.
		setIcon();
		super.onResume();
	}

	/**
	 * Looks up the company name stored under "appComapnyName" and reads its logo from the local
	 * table. A non-empty logo other than "N/A" is decoded from Base64 into a bitmap and shown as
	 * the action bar icon, with the name as title. When no row matches, the title is blanked and
	 * the default icon is restored.
	 */
	private void setIcon()
	{
		String icon="";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE); 
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		// escape quotes so the company name cannot break out of the SQL literal
		String escapedname = iconname == null ? null : iconname.replace("'", "''");
		
		// With no stored name, escapedname is null and string concatenation inserts the text
		// "null" into the query.
		Cursor cr=tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+escapedname+"'");
		
		if(cr!=null)
		{
			if(cr.getCount()>0)
			{
				cr.moveToFirst();
				if(cr.getString(0)!=null)
				{
					icon=cr.getString(0);
				}
			}
			else
			{
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		
		// icon starts as "", so a null cursor, no row or a null logo column all skip the image
		// branch.
		if(icon!=null && !icon.equals("") && !icon.equals("N/A"))
		{
		byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
		 Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		Drawable d = new BitmapDrawable(getResources() , bitmap);
			getActionBar().setIcon(d);
		
		if(iconname!=null && !iconname.equals(""))
		{
			getActionBar().setTitle(iconname);
		}
		}
	}

	/**
	 * Shows a dialog whose only Ok button closes it.
	 */
	public void showdialogokmessage(String title, String message)
	{
		AlertDialog.Builder aa = new AlertDialog.Builder(this);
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
	 * Shows a progress dialog and posts an empty "userid" to the server URL built from the
	 * postreceiverurl resource plus ".php". In onPostExecute it turns each entry of the response's
	 * "data" array into an IndabaModel and adds a marker for each entry that has coordinates.
	 */
	class filllistthread extends AsyncTask<Void, Void, JSONObject>
	{
   	 	ProgressDialog pDialog;
       	String message;
   	    @Override
   	    protected void onPreExecute() {
   	        super.onPreExecute();
   	        pDialog = new ProgressDialog(SetYourLocationOnMap.this);
   	        pDialog.setMessage("Please wait..");
   	        pDialog.setCancelable(true);
   	        pDialog.show();
   	    }
   	    @Override
   	    protected JSONObject doInBackground(Void... params) {
   	    	JSONObject json = null;
   	    	String postReceiverUrl = getText(R.string.postreceiverurl)+".php";
	    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    	nameValuePairs.add(new BasicNameValuePair("userid", ""));
	    	try {
	    		JSONParser jsonParser = new JSONParser();
	    		json = jsonParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
	    	}
	    	catch (Exception e) {}
   	        return json;

   	    }
   	    @Override
   	    protected void onPostExecute(JSONObject result) {
   	        super.onPostExecute(result);
   	        // pDialog is cancelable, so it may already be gone; dismiss only if still showing.
   	        if (pDialog.isShowing())
   	        	pDialog.dismiss();
   	     if(result==null)
	    	{
	    		showdialogokmessage("CLoud-shaka","No internet connection");
	    	}
	    	else
	    	{
	    		try
	    		{
	    			JSONArray jarray=result.getJSONArray("data");
	    			// The list is emptied so it holds only server events before the new overlay is
	    			// built on it.
	    			overlayItemArray.clear();
	    			for (int i = 0; i <jarray.length(); i++) {
						IndabaModel im=new IndabaModel();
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
			        // Entries with an empty "lat" or "lag" get no marker; "lag" is passed as the
			        // longitude argument.
			        if(!im.getlat().equals("") && !im.getlag().equals(""))	
			        overlayItemArray.add(new OverlayItem("user Location", "User Location", new GeoPoint(Double.parseDouble(im.getlat()), Double.parseDouble(im.getlag()))));//(Lat, Lon)   
	    			}
	    	        anotherItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(SetYourLocationOnMap.this, overlayItemArray, myOnItemGestureListener);
	                myOpenMapView.getOverlays().add(anotherItemizedIconOverlay);
		            
	    		} catch (JSONException e) 
	    		{
	    			// A missing "data" array or a missing field in any entry ends up here, after
	    			// earlier entries were already added to the list.
	    			showdialogokmessage("CLoud-shaka","Could not load events");
				}
				
	    	}
   	    }
	}
	
	/**
	 * Wraps an ItemizedIconOverlay that starts empty and draws every item with the given marker
	 * drawable; items come in through addItem, a single tap opens a dialog with the item's title
	 * and snippet, and a long press is consumed with no action.
	 */
	public class MyOwnItemizedOverlay 
	{
	        protected Context mContext;
	        protected ItemizedIconOverlay<OverlayItem> mOverlay;
	        protected Drawable mMarker;

	       public  MyOwnItemizedOverlay(Drawable marker, Context context) 
	       {
	            mContext = context;
	            ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	            ResourceProxy resourceProxy = new DefaultResourceProxyImpl(mContext);
	            mMarker = marker;
	            mOverlay = new ItemizedIconOverlay<OverlayItem>(items, mMarker, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() 
	            {
	                public boolean onItemSingleTapUp(int i, OverlayItem item) 
	                {
	                    return onSingleTapUpHelper(i, item);
	                }
	                 
	                public boolean onItemLongPress(int i, OverlayItem item) {
	                    return true;
	                }
	            }, resourceProxy);
	        }

	        public boolean onSingleTapUpHelper(int i, OverlayItem item) 
	        {
	        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
	            dialog.setTitle(item.getTitle());
	            dialog.setMessage(item.getSnippet());
	            dialog.show();                      
	            return true;
	        }
	         
	        public void addItem(OverlayItem item) {
	            mOverlay.addItem(item);
	        }
	         
	        public ItemizedIconOverlay<OverlayItem> getOverlay() {
	            return mOverlay;
	        }
	}

}
