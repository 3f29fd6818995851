package garrifen.com.cloud.workingintime.apk;
import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.JSONParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullSyncActivity extends Activity {
	OfflineDBClass db;
	TodoDBClass tododb;
	private long fileSize = 0;
	String message = "";
	String currentRoledata;

	String imei = "";
	String deviceinfo;
	String userid = "";

	public int getUserSyncData() {
		JSONObject json = null;
		int totaldatasendfromapptoweb = 0;
		int totaldatasendfromwebtoapp = 0;
		int user_cnt = 0;

		WifiManager wifiManger = (WifiManager) getSystemService(WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
		}

		if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
		}
		WifiInfo wifiInfo = wifiManger.getConnectionInfo();
		int linkSpeed = wifiInfo.getLinkSpeed(); // measured using WifiInfo.LINK_SPEED_UNITS
		String speed = String.valueOf(linkSpeed);
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							21);
		} else {
			int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if(myversion<29){
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				imei = telephonyManager.getDeviceId();
				Log.d("device IMEI number -->", imei);
				String devicename = Build.MODEL;
				deviceinfo=devicename+"@"+imei;
			}
			else{
				String devicename = Build.MODEL;
				imei = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
				deviceinfo=devicename;
			}
		}
		String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		String user_date = "";
		String datausers = null;
		List<NameValuePair> nameValuePairs1 = null;

		// send user data to web

		while (fileSize < 100) {
			JSONArray Userdata1 = new JSONArray();
			Userdata1 = db.senduserbasicdataJSONDatatoweb("tbl_user");
			while (Userdata1.length() > 0) {

				if (Userdata1.length() != 0) {
					totaldatasendfromapptoweb += Userdata1.length();
					Log.e("checking", "Userdata1");
					Log.e("checking", Userdata1.toString());
					JSONArray receivedjsonarruserUserIdTimestamp = new JSONArray();
					JSONArray received1jsonarruser = new JSONArray();
					for (int i = 0; i < 2; i++) {
						if (i <= Userdata1.length()) {
							try {

								receivedjsonarruserUserIdTimestamp
										.put(Userdata1.getJSONObject(i)
												.getString("id"));
								received1jsonarruser.put(Userdata1
										.getJSONObject(i));
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

					}
					String postsenduserdataurl  = (String) getText(R.string.postreceiverurl_offline);
					postsenduserdataurl=postsenduserdataurl+"offline_users_service.php";
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("user_data",
							received1jsonarruser.toString()));
					try {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postsenduserdataurl, "post",
								nameValuePairs);

					} catch (Exception e) {
					}
					if (json != null) {
						try {
							String resultjson3 = json.getString("data");
							if (resultjson3.contains("Success")) {

								user_cnt += received1jsonarruser.length();

								ContentValues cv9 = new ContentValues();
								cv9.put("flagUpdate1", 0);
								db.updatetableforFlagUpdateidwise("tbl_user",
										cv9,
										receivedjsonarruserUserIdTimestamp,
										"basic");

							}
						} catch (JSONException e1) {
							Log.e("error", e1.getMessage());
						}
					}

				}
				Userdata1 = db.senduserbasicdataJSONDatatoweb("tbl_user");

			}

			JSONArray Userdata2 = new JSONArray();

			Userdata2 = db
					.senduseradditionaldatadataJSONDatatoweb("tbl_user");
			while (Userdata2.length() > 0) {

				if (Userdata2.length() != 0) {
					totaldatasendfromapptoweb += Userdata2.length();

					Log.e("checking", "Userdata2");
					Log.e("checking", Userdata2.toString());
					JSONArray receivedjsonarruserUserIdTimestamp2 = new JSONArray();
					JSONArray received1jsonarruser = new JSONArray();
					for (int i = 0; i < 2; i++) {
						if (i <= Userdata2.length()) {
							try {
								receivedjsonarruserUserIdTimestamp2
										.put(Userdata2.getJSONObject(i)
												.getString("id"));
								received1jsonarruser.put(Userdata2
										.getJSONObject(i));
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

					}
					String postsenduserdataurl  = (String) getText(R.string.postreceiverurl_offline);
					postsenduserdataurl=postsenduserdataurl+"offline_users_service.php";
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("user_data",
							received1jsonarruser.toString()));
					try {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postsenduserdataurl, "post",
								nameValuePairs);

					} catch (Exception e) {
					}

					if (json != null) {
						try {

							String resultjson3 = json.getString("data");

							if (resultjson3.contains("Success")) {
								ContentValues cv9 = new ContentValues();
								cv9.put("flagUpdate2", 0);
								db.updatetableforFlagUpdateidwise("tbl_user",
										cv9,
										receivedjsonarruserUserIdTimestamp2,
										"additional");

							}
						} catch (JSONException e1) {
							Log.e("error", e1.getMessage());
						}
					}

				}
				Userdata2 = db
						.senduseradditionaldatadataJSONDatatoweb("tbl_user");
			}
			JSONArray Userdata3 = new JSONArray();
			Userdata3 = db.senduserphotodataJSONDatatoweb("tbl_user");
			while (Userdata3.length() > 0) {
				if (Userdata3.length() != 0) {
					totaldatasendfromapptoweb += Userdata3.length();
					Log.e("checking", "Userdata3");
					Log.e("checking", Userdata3.toString());
					JSONArray receivedjsonarruserUserIdTimestamp3 = new JSONArray();
					JSONArray received1jsonarruser = new JSONArray();
					for (int i = 0; i < 2; i++) {
						if (i <= Userdata3.length()) {
							try {
								receivedjsonarruserUserIdTimestamp3
										.put(Userdata3.getJSONObject(i)
												.getString("id"));
								received1jsonarruser.put(Userdata3
										.getJSONObject(i));
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

					}
					String postsenduserdataurl  = (String) getText(R.string.postreceiverurl_offline);
					postsenduserdataurl=postsenduserdataurl+"offline_users_service.php";
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("user_data",
							received1jsonarruser.toString()));
					try {
						JSONParser obj = new JSONParser();
						json = obj.makeHttpRequest(postsenduserdataurl, "post",
								nameValuePairs);

					} catch (Exception e) {
					}
					if (json != null) {
						try {

							String resultjson3 = json.getString("data");

							if (resultjson3.contains("Success")) {
								ContentValues cv9 = new ContentValues();
								cv9.put("flagUpdate3", 0);
								db.updatetableforFlagUpdateidwise("tbl_user",
										cv9,
										receivedjsonarruserUserIdTimestamp3,
										"photo");

							}
						} catch (JSONException e1) {
							Log.e("error", e1.getMessage());
						}
					}

				}
				Userdata3 = db.senduserphotodataJSONDatatoweb("tbl_user");
			}

			// get users
			String postReceiverUrlusers  = (String) getText(R.string.postreceiverurl_offline);
			postReceiverUrlusers=postReceiverUrlusers+"send_user_data_service_04-Oct-21.php";
			datausers = tododb.getRoleSessionInfo(); 
			Log.e("data", datausers);
			user_date = db.getMysqlModifiedDatebyusers("tbl_user", "User");
			nameValuePairs1 = new ArrayList<NameValuePair>();
			JSONArray jsonData_1 = null;
			String users[] = datausers.split("@");
			for (int usercount = 0; usercount < users.length; usercount++) {
				String user = users[usercount].trim();
				nameValuePairs1.clear();
				nameValuePairs1.add(new BasicNameValuePair("role_data",currentRoledata));
				nameValuePairs1.add(new BasicNameValuePair("user_date", user_date));

				try {
					JSONParser obj = new JSONParser(); // Send request and
														// get response
					json = obj.makeHttpRequest(postReceiverUrlusers,"post", nameValuePairs1);
					Log.e("namevale", nameValuePairs1.toString());
				} catch (Exception e) {
					Log.e("error", "error");
				} catch (OutOfMemoryError e) {
					Log.e("outofmemoryerror", "Out of memory error");
				}

				if (json != null) // Received result from web service
				{
					try {

						jsonData_1 = null;
						jsonData_1 = json.getJSONArray("users");

						if (jsonData_1.length() > 0) {
							Log.e("Checking", "users1");
							Log.e("userdatatt",String.valueOf(jsonData_1.length()));
							totaldatasendfromwebtoapp += jsonData_1.length();
							int inc = 1;
							for (int i = 0; i < jsonData_1.length(); i++) {
								ContentValues userValues = new ContentValues();
								Calendar c = Calendar.getInstance();
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String strDate = sdf.format(c.getTime());
								String useridtimestamp_web = strDate
										+ String.valueOf(inc);
								inc++;
								userValues.put("userid_timestamp", jsonData_1.getJSONObject(i).getString("UserId_Timestamp"));
								userValues.put("mysql_id", jsonData_1.getJSONObject(i).getString("UserID"));
								userValues.put("number", jsonData_1.getJSONObject(i).getString("Number"));
								userValues.put("id_Number", jsonData_1.getJSONObject(i).getString("Id_Number"));
								userValues.put("name", jsonData_1.getJSONObject(i).getString("Name"));
								userValues.put("managerid", jsonData_1.getJSONObject(i).getString("ManagerId"));
								userValues.put("password", jsonData_1.getJSONObject(i).getString("Password"));
								userValues.put("mobile", jsonData_1.getJSONObject(i).getString("Mobile"));
								userValues.put("passportno", jsonData_1.getJSONObject(i).getString("PassportNo"));
								userValues.put("staffNumber", jsonData_1.getJSONObject(i).getString("StaffNumber"));
								userValues.put("pictureid", jsonData_1.getJSONObject(i).getString("PictureID"));
								userValues.put("lastjob", jsonData_1.getJSONObject(i).getString("LastJob"));
								userValues.put("lastjobemployer", jsonData_1.getJSONObject(i).getString("LastJobEmployer"));
								userValues.put("lastjobyear", jsonData_1.getJSONObject(i).getString("LastJobYear"));
								userValues.put("linkedin", jsonData_1.getJSONObject(i).getString("Linkedin"));
								userValues.put("selfipicture", jsonData_1.getJSONObject(i).getString("SelfiPicture"));
								userValues.put("picturepassport", jsonData_1.getJSONObject(i).getString("PicturePassport"));
								userValues.put("picturedriverlicense", jsonData_1.getJSONObject(i).getString("PictureDriverLicense"));
								userValues.put("otherpicture", jsonData_1.getJSONObject(i).getString("OtherPicture"));
								userValues.put("preassess_photo", jsonData_1.getJSONObject(i).getString("preassess_photo"));
								userValues.put("postassess_photo", jsonData_1.getJSONObject(i).getString("postassess_photo"));
								userValues.put("jobcardid", jsonData_1.getJSONObject(i).getString("jobcardid"));
								userValues.put("lattitude", jsonData_1.getJSONObject(i).getString("lat"));
								userValues.put("logitude", jsonData_1.getJSONObject(i).getString("lng"));
								userValues.put("fingerprint", jsonData_1.getJSONObject(i).getString("fingerPrint"));
								userValues.put("identity", jsonData_1.getJSONObject(i).getString("Identity"));
								userValues.put("emailid", jsonData_1.getJSONObject(i).getString("EmailId"));
								userValues.put("fname", jsonData_1.getJSONObject(i).getString("Fname"));
								userValues.put("lname", jsonData_1.getJSONObject(i).getString("Lname"));
								userValues.put("email", jsonData_1.getJSONObject(i).getString("Email"));
								userValues.put("org_email", jsonData_1.getJSONObject(i).getString("org_email"));
								userValues.put("date_of_birth", jsonData_1.getJSONObject(i).getString("Date_Of_Birth"));
								userValues.put("job_type", jsonData_1.getJSONObject(i).getString("Job_Type"));
								userValues.put("other_job_type", jsonData_1.getJSONObject(i).getString("Other_Job_Type"));
								userValues.put("closest_city", jsonData_1.getJSONObject(i).getString("Closest_City"));
								userValues.put("area", jsonData_1.getJSONObject(i).getString("Area"));
								userValues.put("address", jsonData_1.getJSONObject(i).getString("Address"));
								userValues.put("main_skill", jsonData_1.getJSONObject(i).getString("Main_Skill"));
								userValues.put("year_experience_skill",
										jsonData_1.getJSONObject(i)
												.getString(
														"Year_Experience_Skill"));
								userValues.put("have_job_now", jsonData_1
										.getJSONObject(i).getString(
												"Have_Job_Now"));
								userValues.put("job_looking_for",
										jsonData_1.getJSONObject(i)
												.getString(
														"Job_Looking_For"));
								userValues.put("current_job_title",
										jsonData_1.getJSONObject(i)
												.getString(
														"Current_Job_Title"));
								userValues.put("year_in_current_job",
										jsonData_1.getJSONObject(i)
												.getString(
														"Year_In_Current_Job"));
								userValues.put("work_history", jsonData_1
										.getJSONObject(i).getString(
												"Work_History"));
								userValues.put("experience_and_skill",
										jsonData_1.getJSONObject(i)
												.getString(
														"Experience_And_Skill"));
								userValues.put(
										"qualification_and_certificates",
										jsonData_1
												.getJSONObject(i)
												.getString(
														"Qualification_And_Certificates"));
								userValues.put("reference", jsonData_1
										.getJSONObject(i).getString(
												"Reference"));
								userValues.put("fullName", jsonData_1
										.getJSONObject(i).getString(
												"FullName"));
								userValues.put("last_Job", jsonData_1
										.getJSONObject(i).getString(
												"Last_Job"));
								userValues.put("year_in_last_job",
										jsonData_1.getJSONObject(i)
												.getString(
														"Year_In_Last_job"));
								userValues.put("send_online", jsonData_1
										.getJSONObject(i).getString(
												"send_online"));
								userValues.put("added_by", jsonData_1
										.getJSONObject(i).getString(
												"added_by"));
								userValues.put("add_admin", jsonData_1
										.getJSONObject(i).getString(
												"add_admin"));
								userValues.put("employee_code", jsonData_1
										.getJSONObject(i).getString(
												"employee_code"));
								userValues.put("pay_point_code", jsonData_1
										.getJSONObject(i).getString(
												"pay_point_code"));
								userValues.put("blacklisted", jsonData_1
										.getJSONObject(i).getString(
												"blacklisted"));
								userValues.put("deleted", jsonData_1
										.getJSONObject(i).getString(
												"deleted"));
								userValues.put("active", jsonData_1
										.getJSONObject(i).getString(
												"active"));
								userValues.put("medical_type", jsonData_1
										.getJSONObject(i).getString(
												"Medical_Type"));
								userValues.put("medical_number", jsonData_1
										.getJSONObject(i).getString(
												"Medical_Number"));
								userValues.put("medical_expiry", jsonData_1
										.getJSONObject(i)
										.getString("Medical_Expiry"));
								userValues.put("availability", jsonData_1
										.getJSONObject(i).getString(
												"availability"));
								userValues.put("contract", jsonData_1
										.getJSONObject(i).getString(
												"contract"));
								userValues.put("gender", jsonData_1
										.getJSONObject(i).getString(
												"gender"));
								userValues.put("face", jsonData_1
										.getJSONObject(i).getString("face"));
								userValues.put("agent_verified", jsonData_1
										.getJSONObject(i).getString(
												"agent_verified"));
								userValues.put("fully_verified", jsonData_1
										.getJSONObject(i).getString(
												"fully_verified"));
								userValues.put("uploaded", jsonData_1
										.getJSONObject(i).getString(
												"uploaded"));
								userValues.put("passport", jsonData_1
										.getJSONObject(i).getString(
												"passport"));
								userValues.put("bank_name", jsonData_1
										.getJSONObject(i).getString(
												"bank_name"));
								userValues.put("account_number",
										jsonData_1.getJSONObject(i)
												.getString("account_number"));
								userValues.put(
										"tradev",
										jsonData_1.getJSONObject(i)
												.getString("tradev"));
								userValues.put(
										"certificate",
										jsonData_1.getJSONObject(i)
												.getString("certificate"));
								userValues.put(
										"safety_check",
										jsonData_1.getJSONObject(i)
												.getString("safety_check"));
								userValues.put(
										"work_permit",
										jsonData_1.getJSONObject(i)
												.getString("work_permit"));
								userValues.put(
										"work_children",
										jsonData_1.getJSONObject(i)
												.getString("work_children"));
								userValues.put(
										"medical_check",
										jsonData_1.getJSONObject(i)
												.getString("medical_check"));
								userValues.put(
										"criminal_check",
										jsonData_1.getJSONObject(i)
												.getString("criminal_check"));
								userValues.put(
										"driving_license",
										jsonData_1.getJSONObject(i)
												.getString("driving_license"));
								userValues.put("fingerprint_auth",
										jsonData_1.getJSONObject(i)
												.getString("fingerprint_auth"));
								userValues.put("office_address",
										jsonData_1.getJSONObject(i)
												.getString("office_address"));
								userValues.put(
										"updated",
										jsonData_1.getJSONObject(i)
												.getString("updated"));
								userValues.put("exp", jsonData_1
										.getJSONObject(i).getString("exp"));
								userValues
										.put("year", jsonData_1
												.getJSONObject(i).getString(
														"year"));
								userValues
										.put("cert", jsonData_1
												.getJSONObject(i).getString(
														"cert"));
								userValues.put(
										"points",
										jsonData_1.getJSONObject(i)
												.getString("points"));
								userValues.put(
										"spec",
										jsonData_1.getJSONObject(i)
												.getString("spec"));
								userValues.put(
										"level",
										jsonData_1.getJSONObject(i)
												.getString("level"));
								userValues.put(
										"job_role",
										jsonData_1.getJSONObject(i)
												.getString("job_role"));
								userValues.put("top_image", jsonData_1
										.getJSONObject(i).getString(
												"top_image"));
								userValues.put("side_image", jsonData_1
										.getJSONObject(i).getString(
												"side_image"));
								userValues.put("full_image", jsonData_1
										.getJSONObject(i).getString(
												"full_image"));
								userValues
										.put("country_code",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"country_code"));
								userValues.put(
										"shift",
										jsonData_1.getJSONObject(i)
												.getString("shift"));
								userValues.put(
										"status",
										jsonData_1.getJSONObject(i)
												.getString("status"));
								userValues
										.put("country",
												jsonData_1
														.getJSONObject(i)
														.getString("country"));
								userValues
										.put("province",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"province"));
								userValues.put(
										"suburbTown",
										jsonData_1.getJSONObject(i)
												.getString("suburbTown"));
								userValues.put(
										"medicalcompny",
										jsonData_1.getJSONObject(i)
												.getString("medicalcompny"));
								userValues.put(
										"otherskill",
										jsonData_1.getJSONObject(i)
												.getString("otherskill"));
								userValues.put(
										"expotherskill",
										jsonData_1.getJSONObject(i)
												.getString("expotherskill"));
								userValues.put(
										"licencepermits",
										jsonData_1.getJSONObject(i)
												.getString("licencepermits"));
								userValues.put(
										"ratings",
										jsonData_1.getJSONObject(i)
												.getString("ratings"));
								userValues.put(
										"highestqualification",
										jsonData_1.getJSONObject(i)
												.getString(
														"highestqualification"));
								userValues
										.put("division",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"division"));
								userValues.put("team", jsonData_1
										.getJSONObject(i).getString("team"));
								userValues.put("team_id", jsonData_1
										.getJSONObject(i).getString(
												"teamid"));
								userValues.put("date_created", jsonData_1
										.getJSONObject(i).getString(
												"date_created"));
								userValues.put("card", jsonData_1
										.getJSONObject(i).getString("card"));
								userValues.put("mysql_modified_date",
										jsonData_1.getJSONObject(i)
												.getString("updated"));

								userValues
										.put("company_name",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"companyname"));
								userValues
										.put("type",
												jsonData_1
														.getJSONObject(i)
														.getString("type"));
								userValues.put(
										"nickname",
										jsonData_1.getJSONObject(i)
												.getString("nickname"));
								userValues
										.put("company_id",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"company_id"));
								userValues
										.put("employee_key",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"employee_key"));
								userValues
										.put("import_from_canepro", jsonData_1
														.getJSONObject(i)
														.getString(
																"import_from_canepro"));
								if (jsonData_1.getJSONObject(i)
										.getString("type").equals("user")) {
									userValues.put("role_id", 1);
									if (jsonData_1
											.getJSONObject(i)
											.getString("companyname")
											.equals("Private")) {
										userValues.put("usertype",
												"Private User");
									} else {
										userValues.put("usertype", "User");
									}
									Log.e("type",
											jsonData_1.getJSONObject(i)
													.getString("type"));
								} else {
									Log.e("type", jsonData_1
											.getJSONObject(i).getString(
													"type"));
									userValues.put("role_id", 5);// 5 is
																	// for
																	// team
																	// lead
									userValues.put("usertype", "Team Lead");
								}
								userValues.put(
										"mysql_modified_date",
										jsonData_1.getJSONObject(i)
												.getString("modified_date"));
								userValues.put("flagUpdate1", 0);
								userValues.put("flagUpdate2", 0);
								userValues.put("flagUpdate3", 0);
								userValues
										.put("iddocument",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"iddocument"));
								userValues
										.put("currentemployer",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"currentemployer"));
								userValues
										.put("DeviceToken",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"DeviceToken"));
								userValues.put("role1", jsonData_1
										.getJSONObject(i)
										.getString("role1"));
								userValues.put("role2", jsonData_1
										.getJSONObject(i)
										.getString("role2"));
								userValues.put(
										"ph_complex_name",
										jsonData_1.getJSONObject(i)
												.getString("ph_complex_name"));
								userValues.put(
										"ph_street_name",
										jsonData_1.getJSONObject(i)
												.getString("ph_street_name"));
								userValues
										.put("ph_suburb",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"ph_suburb"));
								userValues
										.put("ph_province",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"ph_province"));
								userValues
										.put("ph_code",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"ph_code"));
								userValues
										.put("postal1",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"postal1"));
								userValues
										.put("postal2",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"postal2"));
								userValues
										.put("postal_suburb",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"postal_suburb"));
								userValues
										.put("postal_province",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"postal_province"));
								userValues
										.put("postal_code",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"postal_code"));
								userValues
										.put("emg_contact1_name",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"emg_contact1_name"));
								userValues
										.put("emg_contact1_email",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"emg_contact1_email"));
								userValues
										.put("emg_contact1_phone",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"emg_contact1_phone"));
								userValues
										.put("emg_contact2_name",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"emg_contact2_name"));
								userValues
										.put("emg_contact2_email",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"emg_contact2_email"));
								userValues
										.put("emg_contact2_phone",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"emg_contact2_phone"));
								userValues
										.put("policy_name1",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"policy_name1"));
								userValues
										.put("policy_number1",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"policy_number1"));
								userValues
										.put("policy_name2",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"policy_name2"));
								userValues
										.put("policy_number2",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"policy_number2"));
								userValues
										.put("policy_name3",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"policy_name3"));
								userValues
										.put("policy_number3",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"policy_number3"));
								userValues
										.put("department",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"department"));
								userValues.put("utype", jsonData_1
										.getJSONObject(i).getString("utype"));
								String inserted = db
										.isExistUseridtimestamp(
												"tbl_user",
												jsonData_1
														.getJSONObject(i)
														.getString(
																"UserId_Timestamp"));
								if (inserted.equals("found")) {
									Log.e("Checking", "updated");
									Log.e("userid", jsonData_1
											.getJSONObject(i).getString(
													"UserId_Timestamp"));
									db.updatetbl_usersync(
											userValues,
											jsonData_1
													.getJSONObject(i)
													.getString(
															"UserId_Timestamp"));
								} else {
									Log.e("Checking", "inserted");
									Log.e("userid", jsonData_1
											.getJSONObject(i).getString(
													"UserId_Timestamp"));
									long success = db
											.insertIntotbl_user(userValues);
									if (success != -1) {
										ContentValues user_role_values = new ContentValues();
										user_role_values.put("userid",
												success);
										user_role_values.put("role_id", 1);
										user_role_values
												.put("companyname",
														jsonData_1
																.getJSONObject(
																		i)
																.getString(
																		"companyname"));
										user_role_values
												.put("mysql_userid",
														jsonData_1
																.getJSONObject(
																		i)
																.getString(
																		"UserID"));
										db.insertIntotbl_user_role(user_role_values);
									}
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			fileSize = 1000;
		}
		return 100;
	}

}
