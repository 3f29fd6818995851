package garrifen.com.android.manager;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import garrifen.com.R;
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
 * The manager's "Clock-ins on map": the clock-ins of the current company's users, of one user or
 * of all, between two optional dates, one marker each on an osmdroid map. The manager's side of
 * AdminClockinsonMap, which also picks the company; the company here is the current one. Users
 * come from get_company_users_service.php, clock-ins from search_user_service.php.
 */
public class ClockinsOnmap extends BackIconActivity {

	Spinner spusername;
	EditText txtfdate, txttodate;
	Button btnsearch, btncancel;
	String currentcompanyname, userType;
	JSONArray jsonarray = new JSONArray();

	ArrayList<OverlayItem> overlayItemArray;
	ClockinMarkers markers;

	SharedPreferences prefuser;
	private SharedPreferences compniespreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_clockinsonmap);
		spusername = findViewById(R.id.userspinner);
		txtfdate = findViewById(R.id.txtfdate);
		txttodate = findViewById(R.id.txttodate);
		btnsearch = findViewById(R.id.button1);
		btncancel = findViewById(R.id.button2);

		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
		userType = prefuser.getString("type", null);
		compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
		currentcompanyname = compniespreferences.getString("currentcompanyname", null);

		ClockinMarkers.pickDateOnTap(txtfdate);
		ClockinMarkers.pickDateOnTap(txttodate);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the placeholder, sent as an empty name: all users.
				String uname = "";
				if (spusername.getSelectedItemPosition() > 0) {
					uname = spusername.getSelectedItem().toString();
				}
				new GetMapLocationData(uname, txtfdate.getText().toString(),
						txttodate.getText().toString()).execute();
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		overlayItemArray = new ArrayList<OverlayItem>();
		markers = new ClockinMarkers(this, findViewById(R.id.openmapview), overlayItemArray);

		new GetUsrName(currentcompanyname).execute();
	}

	/** Fills the user spinner behind a "Select User Name" placeholder. */
	class GetUsrName extends AsyncTask<Void, Void, JSONObject> {
		String cmpname;

		public GetUsrName(String company) {
			cmpname = company;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("company", cmpname));
			return new JSONParser().makeHttpRequest(getText(R.string.postreceiverurl)
					+ "get_company_users_service.php", "post", nameval);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				jsonarray = result.getJSONArray("data");
				String[] names = new String[jsonarray.length() + 1];
				names[0] = "Select User Name";
				for (int i = 0; i < jsonarray.length(); i++) {
					names[i + 1] = jsonarray.getJSONObject(i).getString("Name");
				}
				spusername.setAdapter(new ArrayAdapter<String>(ClockinsOnmap.this,
						android.R.layout.simple_spinner_item, names));
			} catch (Exception e) {
				Log.e("ClockinsOnmap", "users: " + e.getMessage());
			}
		}
	}

	/** Puts one marker on the map for each clock-in returned. */
	class GetMapLocationData extends AsyncTask<Void, Void, JSONObject> {
		String uname, sdate, edate;
		ProgressDialog pDialog;

		public GetMapLocationData(String username, String sdate, String edate) {
			uname = username;
			this.sdate = sdate;
			this.edate = edate;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(ClockinsOnmap.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("company", currentcompanyname));
			nameval.add(new BasicNameValuePair("username", uname));
			nameval.add(new BasicNameValuePair("startdate", sdate));
			nameval.add(new BasicNameValuePair("enddate", edate));
			nameval.add(new BasicNameValuePair("role", userType));
			return new JSONParser().makeHttpRequest(getText(R.string.postreceiverurl)
					+ "search_user_service.php", "post", nameval);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			overlayItemArray = new ArrayList<OverlayItem>();
			try {
				JSONArray jsonarry = result.getJSONArray("data");
				if (markers.noCredit(jsonarry)) {
					return;
				}
				for (int i = 0; i < jsonarry.length(); i++) {
					JSONObject o = jsonarry.getJSONObject(i);
					// "Longiude" is the key as the service spells it.
					overlayItemArray.add(new OverlayItem(o.getString("Name"), o.getString("Number"),
							new GeoPoint(Double.parseDouble(o.getString("Latitude")),
									Double.parseDouble(o.getString("Longiude")))));
				}
			} catch (Exception e) {
				Log.e("ClockinsOnmap", "clock-ins: " + e.getMessage());
			}
			markers.show(overlayItemArray);
		}
	}
}
