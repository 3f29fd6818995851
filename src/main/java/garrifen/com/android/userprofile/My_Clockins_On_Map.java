/*
 * Builds the clock-in query from the stored user id, role and current company plus two date texts,
 * posts it on a background task, and turns each returned row into an OverlayItem. The items are
 * handed to ClockinMarkers, which owns the map view. Each search builds a fresh item list. Errors
 * in the answer are logged, not shown, and whatever items were parsed before the error still reach
 * the map.
 */
package garrifen.com.android.userprofile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.manager.ClockinMarkers;
import garrifen.com.cloud.workingintime.apk.BackIconActivity;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * "My Clockins On Map": the signed-in user's own clock-ins in the current company, one marker each
 * on an osmdroid map; all of them when it opens, then between two optional dates. They come from
 * search_user_service.php, as My_Timesheet lists them.
 */
public class My_Clockins_On_Map extends BackIconActivity {

	EditText txtfdate, txttodate;
	Button btnsearch;
	String idnumber, userType, currentcompanyname;

	ArrayList<OverlayItem> overlayItemArray;
	ClockinMarkers markers;

	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_my_clockins_on_map);
		txtfdate = findViewById(R.id.txtfdate);
		txttodate = findViewById(R.id.txttodate);
		btnsearch = findViewById(R.id.button1);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		idnumber = prefuser.getString("userid", null);
		if (idnumber == null) {
			// The id falls back to "managerid" when no "userid" is stored.
			idnumber = prefuser.getString("managerid", null);
		}
		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		// currentcompanyname comes from the "usercompany" preferences and may be null, in which
		// case the post carries no company value.
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		ClockinMarkers.pickDateOnTap(txtfdate);
		ClockinMarkers.pickDateOnTap(txttodate);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date texts are read at tap time and posted as they stand; the opening search
				// passes two empty strings.
				new GetMyClockins(txtfdate.getText().toString(), txttodate.getText().toString()).execute();
			}
		});

		overlayItemArray = new ArrayList<OverlayItem>();
		markers = new ClockinMarkers(this, findViewById(R.id.openmapview), overlayItemArray);

		new GetMyClockins("", "").execute();
	}

	/** Puts one marker on the map for each of the user's clock-ins; the date text is the time. */
	class GetMyClockins extends AsyncTask<Void, Void, JSONObject> {
		String sdate, edate;
		ProgressDialog pDialog;

		public GetMyClockins(String sdate, String edate) {
			this.sdate = sdate;
			this.edate = edate;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(My_Clockins_On_Map.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("username", idnumber));
			nameval.add(new BasicNameValuePair("startdate", sdate));
			nameval.add(new BasicNameValuePair("enddate", edate));
			nameval.add(new BasicNameValuePair("role", userType));
			nameval.add(new BasicNameValuePair("company", currentcompanyname));
			// Nothing here catches a failed request; a null answer makes getJSONArray throw in
			// onPostExecute, where the catch logs it.
			return new JSONParser().makeHttpRequest(getText(R.string.postreceiverurl)
					+ "search_user_service.php", "post", nameval);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A new list per search keeps items from an earlier search out of this one; the list
			// given to the ClockinMarkers constructor is not reused.
			overlayItemArray = new ArrayList<OverlayItem>();
			try {
				JSONArray jsonarry = result.getJSONArray("data");
				// When noCredit returns true the method returns before markers.show, so no new
				// items are shown.
				if (markers.noCredit(jsonarry)) {
					return;
				}
				for (int i = 0; i < jsonarry.length(); i++) {
					JSONObject o = jsonarry.getJSONObject(i);
					// "Longiude" is the key as the service spells it.
					overlayItemArray.add(new OverlayItem(o.getString("StatusDate") + " " + o.getString("StatusTime"),
							o.getString("Name"), new GeoPoint(Double.parseDouble(o.getString("Latitude")),
									Double.parseDouble(o.getString("Longiude")))));
				}
			} catch (Exception e) {
				// e.getMessage() can be null, hence the concatenation. Since markers.show runs
				// after the catch, a bad latitude in the third row still leaves the first two rows
				// as markers.
				Log.e("My_Clockins_On_Map", e.getMessage() + "");
			}
			markers.show(overlayItemArray);
		}
	}
}
