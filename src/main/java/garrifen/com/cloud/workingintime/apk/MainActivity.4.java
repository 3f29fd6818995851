package garrifen.com.cloud.workingintime.apk;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public class MainActivity extends Activity {
	private TextView txtView ;
	TextView txtLatitude;
	TextView txtLongitude;
	private MapView myOpenMapView;
	private IMapController myMapController;
	ArrayList<OverlayItem> overlayItemArray;
	TextView txttimer;

	OfflineDBClass offlinedb;
	String myDate;
	ConnectionDetector cd;
	String idnumber;
	String currentcompanyname;
	String userType;

	jobcardModel obj;

	TextView txtClockInTIMEDATE;
	TextView txtClockOutTIMEDATE;
	TextView txttimediff;
	TextView txtClockInToday;

	TextView txtjobcardcount;
	TextView txtmyjobcardssec;
	TextView txtcurrentjobcardsection;


	//GPS
	private GpsStatus.Listener gpsListener;
	private LocationListener gpslocationListener;
	private LocationListener netlocationListener;
	/**
	 * Shared by both the network and GPS listeners, so every fix is labelled "Net Location". A
	 * null location clears GlobalData.glocal and leaves the last glat/glng values in place.
	 */
	private void GetLocationInfo(android.location.Location location) {
		if (location != null) {
			GlobalData.glocal=true;
			GlobalData.glat=location.getLatitude();
			GlobalData.glng=location.getLongitude();

			txtView.setText("Net Location :  " + String.valueOf(location.getLatitude()) + ","
					+ String.valueOf(location.getLongitude()));

		} else {
			GlobalData.glocal=false;
			txtView.setText("No location found");

		}
	}
	/**
	 * Coarse accuracy with high power allowed. Updates are requested every 5000 ms with no minimum
	 * distance. Nothing is registered unless fine or coarse location permission is already
	 * granted.
	 */
	private void NetLocationInit() {
		android.location.LocationManager locationManager =(android.location.LocationManager)getSystemService(Context.LOCATION_SERVICE);

		Criteria myCriteria = new Criteria();
		myCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		myCriteria.setAltitudeRequired(false);
		myCriteria.setBearingRequired(false);
		myCriteria.setCostAllowed(true);
		myCriteria.setPowerRequirement(Criteria.POWER_HIGH);
		myCriteria.setSpeedRequired(false);

		// The true argument limits the choice to providers that are currently enabled.
		String provider =locationManager.getBestProvider(myCriteria, true);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			android.location.Location mylocation = locationManager.getLastKnownLocation(provider);

			// Updates are requested in both branches. A cached fix is only shown first so the
			// label is filled before the first callback arrives.
			if (mylocation == null) {
				locationManager.requestLocationUpdates(provider, 5000, 0, netlocationListener);
			} else {
				GetLocationInfo(mylocation);
				locationManager.requestLocationUpdates(provider, 5000, 0, netlocationListener);
			}
		}

	}


	/**
	 * Fine accuracy with a minimum time and distance of 0, so the listener gets every fix the
	 * provider delivers.
	 */
	private void GpsLocationInit() {
		android.location.LocationManager gpslocationManager =(android.location.LocationManager)getSystemService(Context.LOCATION_SERVICE);

		Criteria myCriteria = new Criteria();
		myCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		myCriteria.setAltitudeRequired(false);
		myCriteria.setBearingRequired(false);
		myCriteria.setCostAllowed(true);
		myCriteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider =gpslocationManager.getBestProvider(myCriteria, true);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			android.location.Location mylocation = gpslocationManager.getLastKnownLocation(provider);

			if (mylocation == null) {
				gpslocationManager.requestLocationUpdates(provider, 0, 0, gpslocationListener);
			} else {
				GetLocationInfo(mylocation);
				gpslocationManager.requestLocationUpdates(provider, 0, 0, gpslocationListener);
			}

			// The GPS status listener is added only inside the permission check, together with the
			// updates.
			gpslocationManager.addGpsStatusListener(gpsListener);
		}
	}


	public void updateDashboard() {
		// The background tasks start only with a connection. Everything below reads the local
		// database either way.
		if (cd.isConnectingToInternet())
		{
			new AsyncLastMonth().execute(new Void[0]);
			new AsyncJobCard().execute(new Void[0]);
		}

		String typeeee = "";
		// A null userType leaves the code as "" and the queries below still run with it. Any
		// unlisted non-null type maps to "1".
		if (userType != null) {
			if (userType.equals("Private Admin")) {
				typeeee = "54";
			} else if (userType.equals("Private Manager")) {
				typeeee = "53";
			} else if (userType.equals("Private User")) {

				typeeee = "51";
			} else if (userType.equals("Admin")) {

				typeeee = "4";
			} else if (userType.equals("Manager")) {
				typeeee = "3";
			} else if (userType.equals("Team Lead")) {
				typeeee = "5";
			} else {
				typeeee = "1";
			}

		}
		String companyid =offlinedb.getmysqlid(currentcompanyname);
////////////CLOCK INS
		String time1 = "";
		String time2 = "";
		txtClockInTIMEDATE.setText("00:00:00");
		Cursor c1 = offlinedb.getClockins(idnumber, typeeee, companyid);
		if (c1 != null && c1.getCount() > 0) {
			c1.moveToFirst();
			time1 = c1.getString(c1.getColumnIndex("statustime"));
			String date7 = c1.getString(c1.getColumnIndex("statusdate"));
			if (time1 == null && date7 == null) {
				txtClockInTIMEDATE.setText("00:00:00");
			} else {
				Date date11 = null;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date11 = format.parse(date7);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Reformats the stored yyyy-MM-dd date as dd MMM yyyy, with the month abbreviated
				// in the default locale.
				DateFormat df2 = new SimpleDateFormat("dd MMM yyyy");

				String startDateString2 = df2.format(date11);
				// Time on the first line, date on the second.
				txtClockInTIMEDATE.setText(c1.getString(c1.getColumnIndex("statustime")) + "\n" + startDateString2);
			}
		}

///////Clockins OUT
		txtClockOutTIMEDATE.setText("00:00:00");
		Cursor c2 = offlinedb.getClockout(idnumber, typeeee, companyid);
		if (c2 != null && c2.getCount() > 0) {

			c2.moveToFirst();
			time2 = c2.getString(c2.getColumnIndex("statustime"));
			String date8 = c2.getString(c2.getColumnIndex("statusdate"));
			if (time2 == null && date8 == null) {
				txtClockOutTIMEDATE.setText("00:00:00");
			} else {
				Date date11 = null;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date11 = format.parse(date8);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				DateFormat df2 = new SimpleDateFormat("dd MMM yyyy");

				String startDateString2 = df2.format(date11);
				txtClockOutTIMEDATE.setText(c2.getString(c2.getColumnIndex("statustime")) + "\n" + startDateString2);
			}
		}

		/////LAST DAY IN
		txtClockInToday.setText("00:00:00");
		Cursor c3 = offlinedb.getlastClockins(idnumber, typeeee, companyid);
		if (c3 != null && c3.getCount() > 0) {

			c3.moveToFirst();
			String time3 = c3.getString(c3.getColumnIndex("statustime"));
			String date9 = c3.getString(c3.getColumnIndex("statusdate"));
			if (time3 == null && date9 == null) {
				txtClockInToday.setText("00:00:00");
			} else {
				Date date11 = null;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date11 = format.parse(date9);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				DateFormat df2 = new SimpleDateFormat("dd MMM yyyy");

				String startDateString2 = df2.format(date11);
				txtClockInToday.setText(c3.getString(c3.getColumnIndex("statustime")) + "\n" + startDateString2);

			}
		}
		///////
		txttimediff.setText("00:00");
		if (time1 != null && time2 != null) {

			// Both times are parsed onto the same base day, so only time of day counts and days is
			// normally 0.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			try {
				Date date3 = format.parse(time1);
				Date date4 = format.parse(time2);
				// For in 08:15:00 and out 17:40:30, the difference is 33,930,000 ms, which gives 9
				// hours, 25 minutes and "9:25". Seconds are dropped.
				long difference = date4.getTime() - date3.getTime();
				int days = (int) (difference / (1000 * 60 * 60 * 24));
				int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
				int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
				// Values are not zero-padded, so 9 h 5 min shows as "9:5". Longer strings are cut
				// to two characters.
				String hrs = String.valueOf(hours);
				if (hrs.length() > 1) {
					hrs = hrs.substring(0, 2);
				}
				String minutes = String.valueOf(min);
				if (minutes.length() > 1) {
					minutes = minutes.substring(0, 2);
				}
				String diff = hrs + ":" + minutes;
				txttimediff.setText(diff);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		/////JOB CARDS
		if (userType != null&&currentcompanyname!=null) {
			/////////COUNT

			offlinedb.getjobcardcount();

			int myjobcardcount = offlinedb.getmyjobcardcount(idnumber,userType,currentcompanyname);
			int alljobcardcount = offlinedb.getalljobcardcount(idnumber,userType,currentcompanyname);
			txtjobcardcount.setText(String.valueOf(alljobcardcount));
			int unassignedjobcardcount = offlinedb.getunassignedjobcardcount(idnumber,userType,currentcompanyname);
			int pendingjobcardcount = offlinedb.getpendingjobcardcount(idnumber,userType,currentcompanyname);

			// Shown as, for example, "UA:3  P:1 A:2": unassigned, pending and the user's own
			// count.
			txtmyjobcardssec.setText("UA:"+String.valueOf(unassignedjobcardcount)+"  P:"+String.valueOf(pendingjobcardcount)+" A:"+String.valueOf(myjobcardcount));


			// Private users look up job cards with company id "0" instead of the id for the
			// company name.
			if (userType.equals("Private User")) {
				companyid = "0";
			} else {
				companyid =offlinedb.getmysqlid(currentcompanyname);
			}

			Cursor c = offlinedb.getJobcard(companyid, idnumber, userType);

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					String pt ;
					// A null or empty planned-hours value becomes "0", which turns off the
					// percentage below.
					if(c.getString(c.getColumnIndex("manhours"))!=null&&!c.getString(c.getColumnIndex("manhours")).equals("")){
						pt=( c.getString(c.getColumnIndex("manhours")));
					}else{

						pt="0";
					}
					String at ;
					if(c.getString(c.getColumnIndex("actual_hours"))!=null&&!c.getString(c.getColumnIndex("actual_hours")).equals("")){
						at=( c.getString(c.getColumnIndex("actual_hours")));
					}else{
						at="00";
					}

					// The literal text "null" is treated like a missing actual-hours value.
					if(at.equals("null")||at==null){
						at="00";
					}



					// Percent is actual over planned times 100, truncated. With pt "8" and at "6"
					// it is 75%. A pt of exactly "0" gives 0%.
					double t = 0;
					if(!pt.equals("0")) {
						t= ((Double.parseDouble(at) / Double.parseDouble(pt)) * 100);
					}
					int percent = (int)t;

					txtcurrentjobcardsection .setText("PT:"+pt+" AT:"+at+"="+percent+"%");




					// obj is a field reused on every refresh. Any field not set in a branch keeps
					// its value from the previous call.
					obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));

					obj.setId(c.getString(c.getColumnIndex("id")));
					obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
					obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
					obj.setJobcardissue(c.getString(c.getColumnIndex("jobcardissue")));
					obj.setDescription(c.getString(c.getColumnIndex("description")));
					obj.setJobcardtype(c.getString(c.getColumnIndex("jobcardtype")));
					obj.setJobcardnumber(c.getString(c.getColumnIndex("jobcardno")));
					obj.setOrdernumber(c.getString(c.getColumnIndex("orderno")));
					obj.setHelpdesknumber(c.getString(c.getColumnIndex("helpdeskno")));
					obj.setReferencenumber(c.getString(c.getColumnIndex("referenceno")));
					obj.setPriority(c.getString(c.getColumnIndex("priority")));
					obj.setDateofcall(c.getString(c.getColumnIndex("dateofcall")));
					obj.setStatus(c.getString(c.getColumnIndex("status")));
					obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
					obj.setPercentcompleted(c.getString(c.getColumnIndex("per_complete")));
					obj.setItemname(c.getString(c.getColumnIndex("item_name")));
					obj.setItemprogress(c.getString(c.getColumnIndex("progress")));
					obj.setItemhours(c.getString(c.getColumnIndex("hours")));
					obj.setPlanedstartdate(c.getString(c.getColumnIndex("plannedstartdate")));
					obj.setPlanedenddate(c.getString(c.getColumnIndex("plannedenddate")));
					obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
					obj.setStockno(c.getString(c.getColumnIndex("stockno")));
					obj.setStockused(c.getString(c.getColumnIndex("stockused")));
					obj.setProject(c.getString(c.getColumnIndex("project")));
					obj.setAvailability(c.getString(c.getColumnIndex("availability")));
					obj.setExpectedmanhours(c.getString(c.getColumnIndex("manhours")));
					obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
					obj.setCustomer(c.getString(c.getColumnIndex("customer")));
					obj.setSite1(c.getString(c.getColumnIndex("site1")));
					obj.setSite2(c.getString(c.getColumnIndex("site2")));
					obj.setSite3(c.getString(c.getColumnIndex("site3")));
					obj.setSupplier(c.getString(c.getColumnIndex("supplier")));
					obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
					obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));
					obj.setTeam(c.getString(c.getColumnIndex("team")));
					obj.setCreated_by_id(c.getString(c.getColumnIndex("created_by_id")));
					obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
					obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
					obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
					obj.setNeedfingeprintto(c.getString(c.getColumnIndex("fingerprintto")));
					obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					obj.setEmail(c.getString(c.getColumnIndex("assignto")));
					obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
					obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
					// otherorg "1" marks the assignment as "other" and takes orgid from the row.
					// Any other non-null value sets orgid to "0". A null otherorg leaves orgid as
					// it was.
					if(c.getString(c.getColumnIndex("otherorg"))!=null){
						if(c.getString(c.getColumnIndex("otherorg")).equals("1")){
							obj.setAssignusertype("other");
							obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
							obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));

						}else{
							obj.setEmail(c.getString(c.getColumnIndex("assignto")));
							obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
							obj.setOrgid("0");
						}
					}
					if(c.getString(c.getColumnIndex("assign_user_type")).equals("other")){
						obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
					}


					obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
					String approvebyname = "";
					// Private users resolve the approver name with a different lookup. A null
					// approve_by leaves the name "".
					if (!userType.equals("Private User")) {
						if (c.getString(c.getColumnIndex("approve_by")) != null) {
							approvebyname = offlinedb.getApproveByName(c.getString(c.getColumnIndex("approve_by")));
						}
					} else {
						if (c.getString(c.getColumnIndex("approve_by")) != null) {
							approvebyname = offlinedb.getApproveByPrivate(c.getString(c.getColumnIndex("approve_by")));
						}
					}
					obj.setApprovedby(approvebyname);
					obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
					obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
					obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
					obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
					obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
					obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
					// A null last_updated_by is stored as "" rather than null, replacing the value
					// set earlier.
					if (c.getString(c.getColumnIndex("last_updated_by")) != null) {
						obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
					} else {
						obj.setLastupdatedby("");
					}

					if (c.getString(c.getColumnIndex("last_update_by_type")) != null) {
						obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
					} else {
						obj.setLastupdateusertype("");
					}


					obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
					// Runs after the earlier setAssigndby calls, so create_by is the value that
					// remains.
					obj.setAssigndby(c.getString(c.getColumnIndex("create_by")));




				}else{

					// Only the fields listed here are reset. Others such as priority or customer
					// keep the previous row's values.
					txtcurrentjobcardsection .setText("PT:00 AT:00 = 00%");


					obj.setTimestamp("");
					obj.setJobcardid("");
					obj.setId("");
					obj.setJobcardname("");
					obj.setDescription("");

					obj.setStatus("");
					obj.setPercentcompleted("");
					obj.setItemname("");
					obj.setItemprogress("");
					obj.setItemhours("");

					obj.setDescription("");
					obj.setPlanedstartdate("");
					obj.setPlanedenddate("");
					obj.setProject("");
					obj.setAvailability("");
					obj.setExpectedmanhours("");
					obj.setCreatedby("");
					obj.setApprovedby("");
					obj.setCustomer("");
					obj.setLastupdateddate("");
					obj.setLastupdatedby("");
					obj.setLastupdateusertype("");

				}





			}


		}
	}

	/**
	 * Centers the map on the fix, shows the full coordinate text, replaces the marker and redraws.
	 */
	private void updateLoc(Location loc) {
		GeoPoint locGeoPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());
		myMapController.setCenter(locGeoPoint);
		Log.e("lotitude", ""+loc.getLatitude());
		Log.e("Longitude", ""+loc.getLongitude());

		StringBuffer sb = new StringBuffer(256);
		sb.append("Latitude: ");
		sb.append( loc.getLatitude());
		sb.append( "  Longitude: ");
		sb.append( loc.getLongitude());


		Double lattitude=loc.getLatitude();
		Double logitude=  loc.getLongitude();
		String lat=String.valueOf(lattitude);
		String longi=String.valueOf(logitude);
		txtLatitude.setText("Latitude : "+lat.substring(0,lat.length()));
		txtLongitude.setText("Longitude : "+longi.substring(0,longi.length()));
          /* Add Location Marker on the Current Location */
		setOverlayLoc(loc);

          /* Invalidate View */
		myOpenMapView.invalidate();
	}
	/**
	 * Clears the list first, so it holds only the latest position marker.
	 */
	private void setOverlayLoc(Location overlayloc){

		GeoPoint overlocGeoPoint = new GeoPoint(overlayloc);
		/* Clear all the existing OverlayItem */
		overlayItemArray.clear();

          /* Create a New OverlayItem with current Lat and Lon */
		OverlayItem newMyLocationItem = new OverlayItem("My Location",
				"My Location", overlocGeoPoint);

          /* Add the new OverlayItem */
		overlayItemArray.add(newMyLocationItem);
	}


	/**
	 * Posted to the UI thread because it writes txttimer.
	 */
	public void doWork() {
		runOnUiThread(new Runnable()  {
			@Override
			public void run()
			{
				try{
					// 12-hour format with AM/PM. Now and myDate are both reduced to time of day
					// with this pattern, and abs makes their order irrelevant.
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
					Date systemDate = Calendar.getInstance().getTime();
					String myDate1 = sdf.format(systemDate);
					Date Date1 = sdf.parse(myDate1);
					Date Date2 = sdf.parse(myDate);
					long mills = Math.abs(Date1.getTime() - Date2.getTime());
					// For myDate "09:00:00 AM" and now "11:30:15 AM", mills is 9,015,000, giving
					// "2:30:15". Parts are not zero-padded.
					int Hours = (int) (mills/(1000 * 60 * 60));
					int Mins = (int) (mills/(1000*60)) % 60;
					long Secs = (int) (mills / 1000) % 60;
					String diff = Hours + ":" + Mins + ":" + Secs;
					String prefname="";
					// The preferences file name is per user, keyed by userType and idnumber.
					// Private users share the "currentclockininfoPrivate" prefix.
					if(userType.equals("Private User")){
						prefname="currentclockininfoPrivate"+idnumber;
					}else{
						prefname="currentclockininfo"+userType+idnumber;
					}
					final SharedPreferences prefclockin = getApplicationContext().getSharedPreferences(prefname, 0);
					prefclockin.edit();
					prefclockin.getString("Clockout", "false");
					// the timer only runs while the user is clocked in
					String pre = prefclockin.getString("Clockout", "true");
					// A missing Clockout key reads as "true", so the timer changes only once the
					// key is stored as "false". Any exception, including a null userType or
					// unparsable myDate, is swallowed and leaves the text as it was.
					if (pre.equals("false")) {
						txttimer .setText(diff);
					}

				} catch (Exception e){ }
			}
		});
	}
}
