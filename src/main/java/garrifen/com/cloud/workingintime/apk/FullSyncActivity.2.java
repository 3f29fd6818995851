package garrifen.com.cloud.workingintime.apk;
import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
    private long fileSize = 0;
    TodoDBClass tododb;
    String message = "";
    String imei = "";
    String deviceinfo;
    String caldate, caltime;
    Calendar cal;
    String strDate1;
    String buildversion = "";
    String idnumber;
    String userType;
    String currentRoledata;
    String currentcompanyname;

    
    private int getData() {
        while (fileSize < 100) {

            JSONObject json = null;
            // Per-table counters written to the sync log
            int user_cnt = 0, jobcard_cnt = 0, clockins_cnt = 0, vehicle_cnt = 0, chenical_cnt = 0, site_cnt = 0, customer_cnt = 0;
            int equipment_cnt = 0, asset_cnt = 0, patrol_cnt = 0, stock_cnt = 0, clocktask_cnt = 0, team_cnt = 0, stockequipcnt = 0;

            int totaldatasendfromapptoweb = 0;
            int totaldatasendfromwebtoapp = 0;
            cal = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              strDate1 = sdf1.format(cal.getTime());
            String[] aa = strDate1.split(" ");
            caldate = aa[0];
            caltime = aa[1];

            WifiManager wifiManger=(WifiManager) getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            }
            boolean isWiFi;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isWiFi = true;
            } else {
                isWiFi = false;
            }

            boolean ismobiledata;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                ismobiledata = true;
            } else {
                ismobiledata = false;
            }

            WifiInfo wifiInfo = wifiManger.getConnectionInfo();
            String speedMbps = String.valueOf(wifiInfo.getLinkSpeed());

            if (ContextCompat.checkSelfPermission(FullSyncActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FullSyncActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 21);
            } else {
                int myversion = Integer.valueOf(android.os.Build.VERSION.SDK);
                if (myversion < 29) {
                    TelephonyManager telephonyManager = (TelephonyManager)
                            this.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                    Log.d("device IMEI number -->", imei);
                    String devicemodel = android.os.Build.MODEL;
                    deviceinfo = devicemodel + "@" + imei;
                } else {
                    String devicemodel = android.os.Build.MODEL;
                    imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    deviceinfo = devicemodel;
                }
            }
            SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDate11 = sdf11.format(Calendar.getInstance().getTime());


            String postReceiverUrl = (String) getText(R.string.postreceiverurl_offline) + "send_deleted_data.php";
            String deleted_max_date = db.getmaxdate();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("deleted_date", deleted_max_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {

                    JSONArray jArray_deleteddata = json.getJSONArray("deleted_data");
                    if (jArray_deleteddata.length() > 0) {
                        for (int i = 0; i < jArray_deleteddata.length(); i++) {
                            ContentValues deletedvalues = new ContentValues();
                            if (jArray_deleteddata.getJSONObject(i).getString("type").equals("user") || jArray_deleteddata.getJSONObject(i).getString("type").equals("manager") || jArray_deleteddata.getJSONObject(i).getString("type").equals("admin")) {
                                db.deleteManagerUser(jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("jobcard")) {
                                db.deleteData("tbl_jobcard", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                                db.deleteData("tbl_jobcardpropgress", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                                db.deleteData("tbl_jobcardsignatures", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("company")) {
                                db.deleteData("tbl_company", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("project")) {
                                db.deleteData("tbl_project", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("assettag")) {
                                db.deleteData("tbl_assettags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("stocktag")) {
                                db.deleteData("tbl_stocktags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("patroltag")) {
                                db.deleteData("tbl_patroltags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("equipment")) {
                                db.deleteData("tbl_equipment", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("team")) {
                                db.deleteData("tbl_team", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            }
                            String lastmodifieddate = db.getlastmodifieddate();
                            if (!lastmodifieddate.equals("") && lastmodifieddate != null) {
                                deletedvalues.put("modifieddate", jArray_deleteddata.getJSONObject(i).getString("modified_date"));
                                db.updatetbl_maxdate(deletedvalues);
                            } else {
                                deletedvalues.put("modifieddate", jArray_deleteddata.getJSONObject(i).getString("modified_date"));
                                db.insertinto_max_date(deletedvalues);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            String sendalldeleteddata = db.sendData("tbl_deleted_data");
            String[] deleteddata = sendalldeleteddata.split("#");
            int deleteddatafromapp = deleteddata.length;
            if (!sendalldeleteddata.equals("")) {

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_deleted_data.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                Log.e("deleteddata", sendalldeleteddata);
                nameValuePairs1.add(new BasicNameValuePair("deleted_data", sendalldeleteddata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            db.delete_tbl_deleted_alldata();
                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String senddeletemanagerdata = db.senddeletemanagerToWeb();
            String[] deletemanager = senddeletemanagerdata.split("#");
            deleteddatafromapp = deleteddatafromapp + deletemanager.length;
            if (!senddeletemanagerdata.equals("")) {

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_delete_manager.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("manager_data", senddeletemanagerdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            db.delete_tbl_deleted_manager();
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String senddeleteuserdata = db.senddeleteuserToWeb();
            String[] deleteuser = senddeleteuserdata.split("#");
            deleteddatafromapp = deleteddatafromapp + deleteuser.length;
            if (!senddeleteuserdata.equals("")) {

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_delete_user.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("user_data", senddeleteuserdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            db.delete_tbl_deleted_user();
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendpermissiondata = db.sendData("tbl_companypermission");
            if (!sendpermissiondata.equals("")) {
                Log.e("fetching", "sendpermissiondata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_companypermission_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("companypermission_data", sendpermissiondata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_companypermission", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendteamdata = db.sendData("tbl_team");
            String[] teamddata = sendteamdata.split("#");
            if (!sendteamdata.equals("")) {
                totaldatasendfromapptoweb = teamddata.length;
                team_cnt = teamddata.length;
                Log.e("fetching", "sendteamdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_team_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("team_data", sendteamdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }
                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_team", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendstockeuipdata = db.sendData("tbl_stockequipment");
            String[] stockequipdata = sendstockeuipdata.split("#");
            if (!sendstockeuipdata.equals("")) {
                totaldatasendfromapptoweb = stockequipdata.length;
                stockequipcnt = stockequipdata.length;
                Log.e("fetching", "sendstockequipdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_stockequipment_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("stockequipment_data", sendstockeuipdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }
                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_stockequipment", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendcustomdata = db.sendData("tbl_custommanage");
            String[] customdata = sendcustomdata.split("#");
            if (!sendcustomdata.equals("")) {
                totaldatasendfromapptoweb = customdata.length;
                Log.e("fetching", "sendcustomdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_custommanage_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("app_data", sendcustomdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_custommanage", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendmanagerData = db.sendManagerDataToWeb();
            String[] managerdata = sendmanagerData.split("#");

            if (!sendmanagerData.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + managerdata.length;
                Log.e("checking", "Managerdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_manager_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("user_data", sendmanagerData));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate1", 0);
                            cv.put("flagUpdate2", 0);
                            cv.put("flagUpdate3", 0);
                            db.updatetableforFlagUpdateTypewise("tbl_user", cv, "manager");
                        }

                    } catch (JSONException e) {
                    }
                }
            }

            String sendadminData = db.sendAdminDataToWeb();
            String[] admindata = sendadminData.split("#");

            if (!sendadminData.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + admindata.length;
                Log.e("checking", "Admindata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_admin_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("user_data", sendadminData));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate1", 0);
                            cv.put("flagUpdate2", 0);
                            cv.put("flagUpdate3", 0);
                            db.updatetableforFlagUpdateTypewise("tbl_user", cv, "admin");
                        }

                    } catch (JSONException e) {
                    }
                }
            }

            JSONArray d2 = new JSONArray();
            d2 = db.sendJSONDatatoweb("tbl_vehicle");
            if (d2.length() != 0) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + d2.length();
                vehicle_cnt = d2.length();
                Log.e("fetching", "sendvehicledata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehicle_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicle_data", d2.toString()));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicle", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            JSONArray d3 = new JSONArray();
            d3 = db.sendJSONDatatoweb("tbl_vehicleinspection");
            if (d3.length() != 0) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + d3.length();
                Log.e("fetching", "sendvehicleinspectiondata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehicleinspection_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleinspection_data", d3.toString()));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleinspection", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String Sendcustomerdata = db.sendData("tbl_customer");
            String[] tbl_customerdata = Sendcustomerdata.split("#");
            if (!Sendcustomerdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_customerdata.length;
                customer_cnt = tbl_customerdata.length;
                Log.e("checking", "Sendcustomerdata");
                Log.e("fetching", Sendcustomerdata);
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_customer_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("customer_data", Sendcustomerdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_customer", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendsitedata = db.sendData("tbl_site");
            String[] tbl_sitedata = sendsitedata.split("#");
            if (!sendsitedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_sitedata.length;
                site_cnt = tbl_sitedata.length;
                Log.e("checking", "sendsitedata");
                Log.e("fetching", sendsitedata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_site_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("site_data", sendsitedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_site", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendroledata = db.sendData("tbl_user_roleinfo");
            String[] tbl_user_roleinfodata = sendroledata.split("#");
            if (!sendroledata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_user_roleinfodata.length;
                Log.e("fetching", "roledata");
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_role_service.php";
                Log.e("checking", sendroledata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("role_data", currentRoledata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_user_roleinfo", cv);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendLogindata = db.sendLoginDataToWeb();
            String[] Logindata = sendLogindata.split("#");
            if (!sendLogindata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + Logindata.length;
                Log.e("checking", "logindata");
                Log.e("checking", sendLogindata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "login_logout_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("login_data", sendLogindata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_loginlogoutlog", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendClockindata = db.sendClockinDataToWeb();
            String[] Clockindata = sendClockindata.split("#");
            if (!sendClockindata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + Clockindata.length;
                clockins_cnt = Clockindata.length;
                Log.e("checking", "clockindata");
                Log.e("checking", sendClockindata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_clockin_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("clockin_data", sendClockindata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_sessioninfo", cv);
                            // Clock-ins older than 30 days have their photos removed
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar calReturn = Calendar.getInstance();
                            calReturn.add(Calendar.DATE, -30);
                            String str = sdf.format(calReturn.getTime());

                            db.deleteClockWithPhoto(str);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendequipmentcheckdata = db.sendData("tbl_equipmentcheck");
            String[] equipmentcheckdata = sendequipmentcheckdata.split("#");
            if (!sendequipmentcheckdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + equipmentcheckdata.length;
                Log.e("fetching", "sendequipmentcheckdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_equipmentcheck_service.php";
                Log.e("checking", sendequipmentcheckdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("equipmentcheck_data", sendequipmentcheckdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_equipmentcheck", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendchemicaldata = db.sendData("tbl_chemical");
            String[] chemicaldata = sendchemicaldata.split("#");
            if (!sendchemicaldata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + chemicaldata.length;
                chenical_cnt = chemicaldata.length;
                Log.e("fetching", "sendchemicaldata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_chemical_service.php";
                Log.e("checking", sendchemicaldata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("chemical_data", sendchemicaldata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_chemical", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String sendcontainerdata = db.sendData("tbl_container");
            String[] containerdata = sendcontainerdata.split("#");
            if (!sendcontainerdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + containerdata.length;
                Log.e("fetching", "sendcontainerdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_container_service.php";
                Log.e("checking", sendcontainerdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("container_data", sendcontainerdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_container", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendmixchemicaldata = db.sendData("tbl_mix_chemical");
            String[] tbl_mix_chemicaldata = sendmixchemicaldata.split("#");

            if (!sendmixchemicaldata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_mix_chemicaldata.length;
                Log.e("fetching", "sendmixchemicaldata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_mix_chemical_service.php";
                Log.e("checking", sendmixchemicaldata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("mix_chemical_data", sendmixchemicaldata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_mix_chemical", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendclockwithtaskdata = db.sendData("tbl_clock_with_task");
            String[] clockwithtaskdata = sendclockwithtaskdata.split("#");

            if (!sendclockwithtaskdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + clockwithtaskdata.length;
                Log.e("checking", "sendclockwithtaskdata");
                Log.e("fetching", sendclockwithtaskdata);
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_clockwithtask_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("clockwithtask_data", sendclockwithtaskdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_clock_with_task", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String sendvehiclefillupdata = db.sendData("tbl_vehiclefillup");
            String[] tbl_vehiclefillupdata = sendvehiclefillupdata.split("#");

            if (!sendvehiclefillupdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehiclefillupdata.length;
                Log.e("checking", "sendvehiclefillupdata");
                Log.e("fetching", sendvehiclefillupdata);
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehiclefillup_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehiclefillup_data", sendvehiclefillupdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehiclefillup", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String sendperimeterhistorydata = db.sendData("tbl_perimeterhistory");
            String[] tbl_perimeterhistorydata = sendperimeterhistorydata.split("#");

            if (!sendperimeterhistorydata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_perimeterhistorydata.length;
                Log.e("checking", "sendperimeterhistorydata");
                Log.e("fetching", sendperimeterhistorydata);
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_perimeterhistory_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("perimeterhistory_data", sendperimeterhistorydata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_perimeterhistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }





            String sendpeareahistorydata = db.sendData("tbl_areahistory");
            String[] tbl_areahistorydata = sendpeareahistorydata.split("#");

            if (!sendpeareahistorydata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_areahistorydata.length;
                Log.e("checking", "sendpeareahistorydata");
                Log.e("fetching", sendpeareahistorydata);
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_areahistory_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("areahistory_data", sendpeareahistorydata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_areahistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String sendclocktaskdata = db.sendData("tbl_clock_task");
            String[] tbl_clock_taskdata = sendclocktaskdata.split("#");
            if (!sendclocktaskdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_clock_taskdata.length;
                clocktask_cnt = tbl_clock_taskdata.length;
                Log.e("checking", "sendclocktaskdata");
                Log.e("fetching", sendclocktaskdata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_clockwithtask_activity_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("clockwithtask_activity_data", sendclocktaskdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_clock_task", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendfieldrecorddata = db.sendData("tbl_fieldrecords");
            String[] tbl_fieldrecordsdata = sendfieldrecorddata.split("#");
            if (!sendfieldrecorddata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_fieldrecordsdata.length;
                Log.e("checking", "sendfieldrecorddata");
                Log.e("fetching", sendfieldrecorddata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_fieldrecord_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("fieldrecord_data", sendfieldrecorddata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_fieldrecords", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendpatrotagdata = db.sendData("tbl_patroltags");
            String[] tbl_patroltagsdata = sendpatrotagdata.split("#");
            if (!sendpatrotagdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_patroltagsdata.length;
                patrol_cnt = tbl_patroltagsdata.length;
                Log.e("checking", "sendpatrotagdata");
                Log.e("fetching", sendpatrotagdata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_patroltags_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("patroltag_data", sendpatrotagdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_patroltags", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendassetdata = db.sendData("tbl_assettags");
            String[] tbl_assettagsdata = sendassetdata.split("#");
            if (!sendassetdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_assettagsdata.length;
                asset_cnt = tbl_assettagsdata.length;
                Log.e("fetching", "sendassetdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_assettags_service.php";
                Log.e("checking", sendassetdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("assettag_data", sendassetdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_assettags", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendstockdata = db.sendData("tbl_stocktags");
            String[] tbl_stocktagsdata = sendstockdata.split("#");
            if (!sendstockdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_stocktagsdata.length;
                stock_cnt = tbl_stocktagsdata.length;
                Log.e("fetching", "sendstockdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_stocktags_service.php";
                Log.e("checking", sendstockdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("stocktag_data", sendstockdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_stocktags", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendequipmentdata = db.sendData("tbl_equipment");
            String[] tbl_equipmentdata = sendequipmentdata.split("#");
            if (!sendequipmentdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_equipmentdata.length;
                equipment_cnt = tbl_equipmentdata.length;
                Log.e("fetching", "sendequipmentdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_equipment_service.php";
                Log.e("checking", sendequipmentdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("equipment_data", sendequipmentdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_equipment", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendvehiclelicensediskdata = db.sendData("tbl_vehicle_licensedisk");
            String[] tbl_vehicle_licensediskdata = sendvehiclelicensediskdata.split("#");
            if (!sendvehiclelicensediskdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicle_licensediskdata.length;
                Log.e("fetching", "sendvehiclelicensediskdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehiclelicensedisk_service.php";
                Log.e("checking", sendvehiclelicensediskdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehiclelicensedisk_data", sendvehiclelicensediskdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicle_licensedisk", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendvehicleissuedata = db.sendData("tbl_vehicleissue");
            String[] tbl_vehicleissuedata = sendvehicleissuedata.split("#");
            if (!sendvehicleissuedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicleissuedata.length;
                Log.e("fetching", "sendvehicleissuedata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehicleissue_service.php";
                Log.e("checking", sendvehicleissuedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleissue_data", sendvehicleissuedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleissue", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendvehicleapprovelitresdata = db.sendData("tbl_vehicleapprovedlitres");
            String[] tbl_vehicleapprovedlitresdata = sendvehicleapprovelitresdata.split("#");
            if (!sendvehicleapprovelitresdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicleapprovedlitresdata.length;
                Log.e("fetching", "sendvehicleapprovelitresdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehicleapprovedlitres_service.php";
                Log.e("checking", sendvehicleapprovelitresdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleapprovedlitres_data", sendvehicleapprovelitresdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleapprovedlitres", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendricadata = db.sendData("tbl_rica");
            String[] tbl_ricadata = sendricadata.split("#");
            if (!sendricadata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_ricadata.length;
                Log.e("fetching", "sendricadata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_rica_service.php";
                Log.e("checking", sendricadata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("rica_data", sendricadata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_rica", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendbarcodescandata = db.sendData("tbl_barcodescanhistory");
            String[] tbl_barcodescanhistorydata = sendbarcodescandata.split("#");
            if (!sendbarcodescandata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_barcodescanhistorydata.length;
                Log.e("fetching", "sendbarcodescandata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_barcodehistory_service.php";
                Log.e("checking", sendbarcodescandata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("barcodescanhistory_data", sendbarcodescandata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_barcodescanhistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendstoragetankdata = db.sendData("tbl_storagetank");
            String[] tbl_storagetankdata = sendstoragetankdata.split("#");
            if (!sendstoragetankdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_storagetankdata.length;
                Log.e("fetching", "sendstoragetankdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_storagetank_service.php";
                Log.e("checking", sendstoragetankdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("storagetank_data", sendstoragetankdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_storagetank", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }


            String sendstorageleveldata = db.sendData("tbl_storagelevel");
            String[] tbl_storageleveldata = sendstorageleveldata.split("#");
            if (!sendstorageleveldata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_storageleveldata.length;
                Log.e("fetching", "sendstorageleveldata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_storagelevel_service.php";
                Log.e("checking", sendstoragetankdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("storagelevel_data", sendstorageleveldata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_storagelevel", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendfuelstoragedata = db.sendData("tbl_fuelstorage");
            String[] tbl_fuelstoragedata = sendfuelstoragedata.split("#");
            if (!sendfuelstoragedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_fuelstoragedata.length;
                Log.e("fetching", "sendfuelstoragedata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_fuelstorage_service.php";
                Log.e("checking", sendfuelstoragedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("fuelstorage_data", sendfuelstoragedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_fuelstorage", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendvehiclelicensedata = db.sendData("tbl_vehicle_licensedisk");
            String[] tbl_vehiclelicensediskdata = sendvehiclelicensedata.split("#");
            if (!sendvehiclelicensedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehiclelicensediskdata.length;
                Log.e("fetching", "sendvehiclelicensedata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehiclelicense_service.php";
                Log.e("checking", sendvehiclelicensedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehiclelicense_data", sendvehiclelicensedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicle_licensedisk", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendvehicleservicedata = db.sendData("tbl_vehicleservice");
            String[] tbl_vehicleservicedata = sendvehicleservicedata.split("#");
            if (!sendvehicleservicedata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_vehicleservicedata.length;
                Log.e("fetching", "sendvehicleservicedata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_vehicleservice_service.php";
                Log.e("checking", sendvehicleservicedata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("vehicleservice_data", sendvehicleservicedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_vehicleservice", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }

            String sendprojectdata = db.sendData("tbl_project");
            String[] tbl_projectdata = sendprojectdata.split("#");
            if (!sendprojectdata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_projectdata.length;
                Log.e("fetching", "sendprojectdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_project_service.php";
                Log.e("checking", sendprojectdata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("project_data", sendprojectdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_project", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }



            String sendnfcscandata = db.sendData("tbl_nfcscanhistory");
            String[] tbl_nfcscanhistorydata = sendnfcscandata.split("#");
            if (!sendnfcscandata.equals("")) {

                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_nfcscanhistorydata.length;
                Log.e("fetching", "sendnfcscandata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_nfchistory_service.php";
                Log.e("checking", sendnfcscandata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

                nameValuePairs1.add(new BasicNameValuePair("nfcscanhistory_data", sendnfcscandata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_nfcscanhistory", cv);

                        }

                    } catch (JSONException e) {
                    }
                }

            }
            // Fetching the session info data from the web into SQLite

            String postReceiverUrlsessioninfo = (String) getText(R.string.postreceiverurl_offline) + "send_sessioninfo_data_service.php";
            String datasessioninfo = tododb.getRoleSessionInfo();
            Log.e("data", datasessioninfo);

            db.getMysqlModifiedDate("tbl_sessioninfo");

            List<NameValuePair> nameValuePairssession = new ArrayList<NameValuePair>();

            nameValuePairssession.add(new BasicNameValuePair("role_data", currentRoledata));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlsessioninfo, "post", nameValuePairssession);
                Log.e("namevale", nameValuePairssession.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            try {

                JSONArray jArray_session = json.getJSONArray("sessioninfodata");
                if (jArray_session.length() > 0) {

                    Log.e("Checking", "sessioninfodata");

                    for (int i = 0; i < jArray_session.length(); i++) {

                        ContentValues sessionValues = new ContentValues();
                        sessionValues.put("userid", jArray_session.getJSONObject(i).getString("UserID"));
                        sessionValues.put("number", jArray_session.getJSONObject(i).getString("Number"));
                        sessionValues.put("statusdate", jArray_session.getJSONObject(i).getString("StatusDate"));
                        sessionValues.put("statustime", jArray_session.getJSONObject(i).getString("StatusTime"));
                        sessionValues.put("status", jArray_session.getJSONObject(i).getString("Status"));
                        sessionValues.put("type", jArray_session.getJSONObject(i).getString("Type"));
                        sessionValues.put("clock_type", jArray_session.getJSONObject(i).getString("clock_type"));
                        sessionValues.put("company_id", jArray_session.getJSONObject(i).getString("company_id"));
                        sessionValues.put("sqlite_modified_date", jArray_session.getJSONObject(i).getString("modified_date"));
                        sessionValues.put("jobcardid", jArray_session.getJSONObject(i).getString("jobcard_id"));
                        sessionValues.put("vehicleid", jArray_session.getJSONObject(i).getString("vehicle_id"));
                        sessionValues.put("odometer", jArray_session.getJSONObject(i).getString("odometer"));
                        sessionValues.put("created_by", jArray_session.getJSONObject(i).getString("created_by"));
                        sessionValues.put("created_by_type", jArray_session.getJSONObject(i).getString("created_by_type"));
                        sessionValues.put("clockreason", jArray_session.getJSONObject(i).getString("clockreason"));
                        sessionValues.put("driver", jArray_session.getJSONObject(i).getString("driver"));
                        sessionValues.put("drivertype", jArray_session.getJSONObject(i).getString("drivertype"));

                        sessionValues.put("flagUpdate", 0);
                        String inserted = db.isExistUseridtimestamp("tbl_sessioninfo", (jArray_session.getJSONObject(i).getString("modified_date")));

                        if (!inserted.equals("found")) {

                            db.insertintotable("tbl_sessioninfo", sessionValues);

                        }


                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

            // Fetching the custom manage data from the web into SQLite
            String postReceiverUrlcustommanage = (String) getText(R.string.postreceiverurl_offline) + "send_custommanage_data_service.php";
            String datacustommanage = tododb.getCompanyname();
            Log.e("data", datacustommanage);

            nameValuePairssession.add(new BasicNameValuePair("companyid", datacustommanage));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlcustommanage, "post", nameValuePairssession);
                Log.e("namevale", nameValuePairssession.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            try {

                JSONArray jArray_apppermission = json.getJSONArray("custommanage_data");
                if (jArray_apppermission.length() > 0) {

                    Log.e("checking", "apppermission");

                    for (int i = 0; i < jArray_apppermission.length(); i++) {
                        ContentValues apppermissionvalue = new ContentValues();
                        apppermissionvalue.put("id", jArray_apppermission.getJSONObject(i).getString("id"));
                        apppermissionvalue.put("appid", jArray_apppermission.getJSONObject(i).getString("appid"));
                        apppermissionvalue.put("role", jArray_apppermission.getJSONObject(i).getString("role"));
                        apppermissionvalue.put("companyid", jArray_apppermission.getJSONObject(i).getString("companyid"));
                        apppermissionvalue.put("createdby", jArray_apppermission.getJSONObject(i).getString("createdby"));
                        apppermissionvalue.put("flagUpdate", 0);

                        String inserted = db.isExistapppermission(jArray_apppermission.getJSONObject(i).getString("role"), jArray_apppermission.getJSONObject(i).getString("companyid"));
                        if (inserted.equals("found")) {
                            Log.e("checking", "tbl_custommanage");
                            db.updatetbl_custommanage(apppermissionvalue, jArray_apppermission.getJSONObject(i).getString("role"), jArray_apppermission.getJSONObject(i).getString("companyid"));


                        } else {
                            db.insertintotable("tbl_custommanage", apppermissionvalue);
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

            // Fetching the company data from the web into SQLite
            String postReceiverUrlcompany = (String) getText(R.string.postreceiverurl_offline) + "send_company_data_service.php";
            String datacompany = tododb.getRoleSessionInfo();
            Log.e("data", datacompany);
            String datausers = tododb.getRoleSessionInfo();
            Log.e("data", datausers);

            String company_date = db.getMysqlModifiedDate("tbl_company");

            List<NameValuePair> nameValuePairscompany = new ArrayList<NameValuePair>();

            nameValuePairscompany.add(new BasicNameValuePair("role_data", datausers));
            nameValuePairscompany.add(new BasicNameValuePair("company_date", company_date));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlcompany, "post", nameValuePairscompany);
                Log.e("namevale", nameValuePairscompany.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            try {

                JSONArray jArray_company = json.getJSONArray("company");
                if (jArray_company.length() > 0) {

                    Log.e("Checking", "companydata");
                    totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_company.length();

                    for (int i = 0; i < jArray_company.length(); i++) {
                        ContentValues companyValues = new ContentValues();

                        companyValues.put("mysql_id", jArray_company.getJSONObject(i).getString("id"));
                        companyValues.put("company", jArray_company.getJSONObject(i).getString("company"));
                        companyValues.put("address", jArray_company.getJSONObject(i).getString("address"));
                        companyValues.put("status", jArray_company.getJSONObject(i).getString("status"));
                        companyValues.put("added_by", jArray_company.getJSONObject(i).getString("added_by"));
                        companyValues.put("added_under", jArray_company.getJSONObject(i).getString("added_under"));
                        companyValues.put("owner", jArray_company.getJSONObject(i).getString("owner"));
                        companyValues.put("phone", jArray_company.getJSONObject(i).getString("phone"));
                        companyValues.put("email", jArray_company.getJSONObject(i).getString("email"));
                        companyValues.put("website", jArray_company.getJSONObject(i).getString("website"));
                        companyValues.put("c1_name", jArray_company.getJSONObject(i).getString("c1_name"));
                        companyValues.put("c1_email", jArray_company.getJSONObject(i).getString("c1_email"));
                        companyValues.put("c1_phone", jArray_company.getJSONObject(i).getString("c1_phone"));
                        companyValues.put("c2_name", jArray_company.getJSONObject(i).getString("c2_name"));
                        companyValues.put("c2_email", jArray_company.getJSONObject(i).getString("c2_email"));
                        companyValues.put("c2_phone", jArray_company.getJSONObject(i).getString("c2_phone"));
                        companyValues.put("area", jArray_company.getJSONObject(i).getString("area"));
                        companyValues.put("city", jArray_company.getJSONObject(i).getString("city"));
                        companyValues.put("distributor", jArray_company.getJSONObject(i).getString("distributor"));
                        companyValues.put("country_code", jArray_company.getJSONObject(i).getString("country_code"));
                        companyValues.put("c1_country_code", jArray_company.getJSONObject(i).getString("c1_country_code"));
                        companyValues.put("c2_country_code", jArray_company.getJSONObject(i).getString("c2_country_code"));
                        companyValues.put("fblink", jArray_company.getJSONObject(i).getString("fblink"));
                        companyValues.put("lnklink", jArray_company.getJSONObject(i).getString("lnklink"));
                        companyValues.put("province", jArray_company.getJSONObject(i).getString("province"));
                        companyValues.put("country", jArray_company.getJSONObject(i).getString("country"));
                        companyValues.put("combined_yr_exp", jArray_company.getJSONObject(i).getString("combined_yr_exp"));
                        companyValues.put("main_service", jArray_company.getJSONObject(i).getString("main_service"));
                        companyValues.put("service_offered", jArray_company.getJSONObject(i).getString("service_offered"));
                        companyValues.put("about_company", jArray_company.getJSONObject(i).getString("about_company"));
                        companyValues.put("slogan", jArray_company.getJSONObject(i).getString("slogan"));
                        companyValues.put("credit_limit", jArray_company.getJSONObject(i).getString("credit_limit"));
                        companyValues.put("suburbTown", jArray_company.getJSONObject(i).getString("suburbTown"));
                        companyValues.put("references1", jArray_company.getJSONObject(i).getString("references"));
                        companyValues.put("ratings", jArray_company.getJSONObject(i).getString("ratings"));
                        companyValues.put("showonexport", jArray_company.getJSONObject(i).getString("showonexport"));
                        companyValues.put("mysql_modified_date", jArray_company.getJSONObject(i).getString("modified_date"));
                        companyValues.put("activation_key", jArray_company.getJSONObject(i).getString("activation_key"));
                        companyValues.put("flagUpdate", 0);

                        String inserted = db.isExistUseridtimestamp("tbl_company", jArray_company.getJSONObject(i).getString("id"));
                        if (inserted.equals("found")) {
                            db.updatetbl_company(companyValues, jArray_company.getJSONObject(i).getString("id"));

                        } else {

                            db.insertintotable("tbl_company", companyValues);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

            String postReceiverUrlusers = (String) getText(R.string.postreceiverurl_offline) + "send_user_data_service_04-Oct-21.php";
            Log.e("data", datausers);

            String user_date = db.getMysqlModifiedDatebyusers("tbl_user", "User");


            List<NameValuePair> nameValuePairsuser = new ArrayList<NameValuePair>();
            String delimiter1 = "@";
            String[] separated = datausers.split(delimiter1);
            for (int usercount = 0; usercount < separated.length; usercount++) {

                separated[usercount] = separated[usercount].trim();


                nameValuePairsuser.clear();

                nameValuePairsuser.add(new BasicNameValuePair("role_data", currentRoledata));
                nameValuePairsuser.add(new BasicNameValuePair("user_date", user_date));


                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postReceiverUrlusers, "post", nameValuePairsuser);
                    Log.e("namevale", nameValuePairsuser.toString());
                } catch (Exception ex) {
                    Log.e("error", "error");
                } catch (OutOfMemoryError ex) {
                    Log.e("outofmemoryerror", "Out of memory error");
                }

                if (json != null) {
                    try {

                        JSONArray jArray_roles = json.getJSONArray("role_data");
                        if (jArray_roles.length() > 0) {
                            Log.e("checking", "roles");
                            totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_roles.length();
                            for (int i = 0; i < jArray_roles.length(); i++) {

                                ContentValues roleValues = new ContentValues();
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String strDate = sdf.format(c.getTime());

                                roleValues.put("webid", jArray_roles.getJSONObject(i).getString("id"));
                                roleValues.put("userid", jArray_roles.getJSONObject(i).getString("userid"));
                                roleValues.put("userid_timestamp", jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));
                                roleValues.put("type", jArray_roles.getJSONObject(i).getString("type"));
                                roleValues.put("company", jArray_roles.getJSONObject(i).getString("company"));
                                roleValues.put("role", jArray_roles.getJSONObject(i).getString("role"));
                                roleValues.put("role_id", jArray_roles.getJSONObject(i).getString("role_id"));
                                roleValues.put("mysql_modified_date", jArray_roles.getJSONObject(i).getString("modified_date"));
                                roleValues.put("flagUpdate", 0);


                                String inserted = db.isExistUseridtimestamp("tbl_user_roleinfo", jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));
                                if (inserted.equals("found")) {
                                    db.updatetbl_userroleinfo(roleValues, jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));

                                } else {

                                    db.insertintotable("tbl_user_roleinfo", roleValues);
                                }


                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

            }


            String postReceiverUrlvehicle = (String) getText(R.string.postreceiverurl_offline) + "send_vehicle_data_service.php";
            String datavehicle = tododb.getRoleSessionInfo();
            Log.e("data", datavehicle);

            String vehicle_date = db.getMysqlModifiedDate("tbl_vehicle");
            String vehicle_inspection_date = db.getMysqlModifiedDate("tbl_vehicleinspection");

            List<NameValuePair> nameValuePairsvehicle = new ArrayList<NameValuePair>();

            nameValuePairsvehicle.add(new BasicNameValuePair("role_data", currentRoledata));
            nameValuePairsvehicle.add(new BasicNameValuePair("vehicle_date", vehicle_date));
            nameValuePairsvehicle.add(new BasicNameValuePair("vehicle_inspection_date", vehicle_inspection_date));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlvehicle, "post", nameValuePairsvehicle);
                Log.e("namevale", nameValuePairsvehicle.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            if (json != null) {
                try {
                    JSONArray jArray_vehicle = json.getJSONArray("vehicle_data");
                    if (jArray_vehicle.length() > 0) {
                        Log.e("checking", "vehicle");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicle.length();
                        for (int i = 0; i < jArray_vehicle.length(); i++) {
                            ContentValues vehicleValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            vehicleValues.put("mysql_id", jArray_vehicle.getJSONObject(i).getString("id"));
                            vehicleValues.put("userid_timestamp", jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));
                            vehicleValues.put("regno", jArray_vehicle.getJSONObject(i).getString("regno"));
                            vehicleValues.put("make", jArray_vehicle.getJSONObject(i).getString("make"));
                            vehicleValues.put("model", jArray_vehicle.getJSONObject(i).getString("model"));
                            vehicleValues.put("color", jArray_vehicle.getJSONObject(i).getString("color"));
                            vehicleValues.put("lat", jArray_vehicle.getJSONObject(i).getString("lat"));
                            vehicleValues.put("lng", jArray_vehicle.getJSONObject(i).getString("lng"));
                            vehicleValues.put("frontimage", jArray_vehicle.getJSONObject(i).getString("frontimage"));
                            vehicleValues.put("backimage", jArray_vehicle.getJSONObject(i).getString("backimage"));
                            vehicleValues.put("licensediskimage", jArray_vehicle.getJSONObject(i).getString("licensediskimage"));
                            vehicleValues.put("driverlicenseimage", jArray_vehicle.getJSONObject(i).getString("driverlicenseimage"));
                            vehicleValues.put("odometerimage", jArray_vehicle.getJSONObject(i).getString("odometerimage"));
                            vehicleValues.put("odometer", jArray_vehicle.getJSONObject(i).getString("odometer"));
                            vehicleValues.put("dateoflastservice", jArray_vehicle.getJSONObject(i).getString("dateoflastservice"));
                            vehicleValues.put("serviceinterval", jArray_vehicle.getJSONObject(i).getString("serviceinterval"));
                            vehicleValues.put("created_by", jArray_vehicle.getJSONObject(i).getString("created_by"));
                            vehicleValues.put("company_id", jArray_vehicle.getJSONObject(i).getString("company_id"));
                            vehicleValues.put("status", jArray_vehicle.getJSONObject(i).getString("status"));
                            vehicleValues.put("datetime", jArray_vehicle.getJSONObject(i).getString("datetime"));
                            vehicleValues.put("usertype", jArray_vehicle.getJSONObject(i).getString("usertype"));
                            vehicleValues.put("driver", jArray_vehicle.getJSONObject(i).getString("driver"));
                            vehicleValues.put("drivertype", jArray_vehicle.getJSONObject(i).getString("drivertype"));
                            vehicleValues.put("totalapprovedlitres", jArray_vehicle.getJSONObject(i).getString("totalapprovedlitres"));
                            vehicleValues.put("remaininglitres", jArray_vehicle.getJSONObject(i).getString("remaininglitres"));
                            vehicleValues.put("licensediskno", jArray_vehicle.getJSONObject(i).getString("licensediskno"));
                            vehicleValues.put("licenseno", jArray_vehicle.getJSONObject(i).getString("licenseno"));
                            vehicleValues.put("type", jArray_vehicle.getJSONObject(i).getString("type"));
                            vehicleValues.put("vin", jArray_vehicle.getJSONObject(i).getString("vin"));
                            vehicleValues.put("engineno", jArray_vehicle.getJSONObject(i).getString("engineno"));
                            vehicleValues.put("expirydate", jArray_vehicle.getJSONObject(i).getString("expirydate"));
                            vehicleValues.put("mysql_modified_date", jArray_vehicle.getJSONObject(i).getString("modified_date"));
                            vehicleValues.put("active", jArray_vehicle.getJSONObject(i).getString("active"));

                            vehicleValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicle", jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_vehiclesync(vehicleValues, jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_vehicle", vehicleValues);
                            }
                        }
                    }


                    JSONArray jArray_vehicleinspection = json.getJSONArray("vehicleinspection_data");
                    if (jArray_vehicleinspection.length() > 0) {
                        Log.e("checking", "vehicleinspection");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicleinspection.length();
                        for (int i = 0; i < jArray_vehicleinspection.length(); i++) {
                            ContentValues vehicleinspectionValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            vehicleinspectionValues.put("mysql_id", jArray_vehicleinspection.getJSONObject(i).getString("id"));
                            vehicleinspectionValues.put("userid_timestamp", jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));
                            vehicleinspectionValues.put("vehicleid", jArray_vehicleinspection.getJSONObject(i).getString("vehicleid"));
                            vehicleinspectionValues.put("wheel1", jArray_vehicleinspection.getJSONObject(i).getString("wheel1"));
                            vehicleinspectionValues.put("wheel2", jArray_vehicleinspection.getJSONObject(i).getString("wheel2"));
                            vehicleinspectionValues.put("wheel3", jArray_vehicleinspection.getJSONObject(i).getString("wheel3"));
                            vehicleinspectionValues.put("wheel4", jArray_vehicleinspection.getJSONObject(i).getString("wheel4"));
                            vehicleinspectionValues.put("lat", jArray_vehicleinspection.getJSONObject(i).getString("lat"));
                            vehicleinspectionValues.put("lng", jArray_vehicleinspection.getJSONObject(i).getString("lng"));
                            vehicleinspectionValues.put("wheel5", jArray_vehicleinspection.getJSONObject(i).getString("wheel5"));
                            vehicleinspectionValues.put("licensediskimage", jArray_vehicleinspection.getJSONObject(i).getString("licensediskimage"));
                            vehicleinspectionValues.put("driverlicenseimage", jArray_vehicleinspection.getJSONObject(i).getString("driverlicenseimage"));
                            vehicleinspectionValues.put("odometerimage", jArray_vehicleinspection.getJSONObject(i).getString("odometerimage"));
                            vehicleinspectionValues.put("odometer", jArray_vehicleinspection.getJSONObject(i).getString("odometer"));
                            vehicleinspectionValues.put("lastinspectiondate", jArray_vehicleinspection.getJSONObject(i).getString("lastinspectiondate"));
                            vehicleinspectionValues.put("created_by", jArray_vehicleinspection.getJSONObject(i).getString("created_by"));
                            vehicleinspectionValues.put("company_id", jArray_vehicleinspection.getJSONObject(i).getString("company_id"));
                            vehicleinspectionValues.put("datetime", jArray_vehicleinspection.getJSONObject(i).getString("datetime"));
                            vehicleinspectionValues.put("usertype", jArray_vehicleinspection.getJSONObject(i).getString("usertype"));
                            vehicleinspectionValues.put("mysql_modified_date", jArray_vehicleinspection.getJSONObject(i).getString("modified_date"));
                            vehicleinspectionValues.put("picture1", jArray_vehicleinspection.getJSONObject(i).getString("picture1"));
                            vehicleinspectionValues.put("picture2", jArray_vehicleinspection.getJSONObject(i).getString("picture2"));
                            vehicleinspectionValues.put("picture3", jArray_vehicleinspection.getJSONObject(i).getString("picture3"));
                            vehicleinspectionValues.put("picture4", jArray_vehicleinspection.getJSONObject(i).getString("picture4"));
                            vehicleinspectionValues.put("picture5", jArray_vehicleinspection.getJSONObject(i).getString("picture5"));
                            vehicleinspectionValues.put("picture6", jArray_vehicleinspection.getJSONObject(i).getString("picture6"));
                            vehicleinspectionValues.put("picture7", jArray_vehicleinspection.getJSONObject(i).getString("picture7"));
                            vehicleinspectionValues.put("picture8", jArray_vehicleinspection.getJSONObject(i).getString("picture8"));
                            vehicleinspectionValues.put("picture9", jArray_vehicleinspection.getJSONObject(i).getString("picture9"));
                            vehicleinspectionValues.put("picture10", jArray_vehicleinspection.getJSONObject(i).getString("picture10"));
                            vehicleinspectionValues.put("desc", jArray_vehicleinspection.getJSONObject(i).getString("desc"));

                            vehicleinspectionValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleinspection", jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_vehicleinspectionsync(vehicleinspectionValues, jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_vehicleinspection", vehicleinspectionValues);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String postReceiverUrlmanager = (String) getText(R.string.postreceiverurl_offline) + "send_manager_data_service.php";
            String datamanager = tododb.getRoleSessionInfo();
            Log.e("data", datamanager);

            db.getMysqlModifiedDatebyusers("tbl_user", "Manager");

            List<NameValuePair> nameValuePairsmanager = new ArrayList<NameValuePair>();

            nameValuePairsmanager.add(new BasicNameValuePair("role_data", currentRoledata));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlmanager, "post", nameValuePairsmanager);
                Log.e("namevale", nameValuePairsmanager.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            if (json != null) {
                try {

                    JSONArray jArray_managers = json.getJSONArray("managers");
                    if (jArray_managers.length() > 0) {

                        Log.e("Checking", "managerdata");

                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_managers.length();
                        for (int i = 0; i < jArray_managers.length(); i++) {
                            ContentValues managerssvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            managerssvalues.put("userid_timestamp", jArray_managers.getJSONObject(i).getString("UserId_Timestamp"));
                            managerssvalues.put("mysql_id", jArray_managers.getJSONObject(i).getString("ManagerId"));
                            managerssvalues.put("managerid", jArray_managers.getJSONObject(i).getString("ManagerId"));
                            managerssvalues.put("number", jArray_managers.getJSONObject(i).getString("Number"));
                            managerssvalues.put("fname", jArray_managers.getJSONObject(i).getString("FirstName"));
                            managerssvalues.put("lname", jArray_managers.getJSONObject(i).getString("LastName"));
                            managerssvalues.put("email", jArray_managers.getJSONObject(i).getString("EmailId"));
                            managerssvalues.put("password", jArray_managers.getJSONObject(i).getString("Password"));
                            managerssvalues.put("status", jArray_managers.getJSONObject(i).getString("Status"));
                            managerssvalues.put("address", jArray_managers.getJSONObject(i).getString("Address"));
                            managerssvalues.put("date_of_birth", jArray_managers.getJSONObject(i).getString("DOB"));
                            managerssvalues.put("gender", jArray_managers.getJSONObject(i).getString("Gender"));
                            managerssvalues.put("usertype", "Manager");
                            managerssvalues.put("registrationdate", jArray_managers.getJSONObject(i).getString("RegistrationDate"));
                            managerssvalues.put("mobile", jArray_managers.getJSONObject(i).getString("ContactNo"));
                            managerssvalues.put("company_name", jArray_managers.getJSONObject(i).getString("companyname"));
                            managerssvalues.put("send_online", jArray_managers.getJSONObject(i).getString("send_online"));
                            managerssvalues.put("added_by", jArray_managers.getJSONObject(i).getString("added_by"));
                            managerssvalues.put("manager_type", jArray_managers.getJSONObject(i).getString("manager_type"));
                            managerssvalues.put("handler", jArray_managers.getJSONObject(i).getString("handler"));
                            managerssvalues.put("comission", jArray_managers.getJSONObject(i).getString("comission"));
                            managerssvalues.put("country_code", jArray_managers.getJSONObject(i).getString("country_code"));
                            managerssvalues.put("mysql_modified_date", jArray_managers.getJSONObject(i).getString("modified_date"));
                            managerssvalues.put("flagUpdate1", 0);
                            managerssvalues.put("flagUpdate2", 0);
                            managerssvalues.put("flagUpdate3", 0);
                            managerssvalues.put("role_id", 2);
                            String inserted = db.isExistManagerMysqlid(jArray_managers.getJSONObject(i).getString("UserId_Timestamp"), jArray_managers.getJSONObject(i).getString("companyname"), "Manager");
                            if (inserted.equals("found")) {
                                Log.e("Checking", "updtaed");
                                db.updatetbl_managersync(managerssvalues, jArray_managers.getJSONObject(i).getString("UserId_Timestamp"), jArray_managers.getJSONObject(i).getString("companyname"), "Manager");

                            } else {
                                Log.e("Checking", "inserted");

                                long success = db.insertIntotbl_user(managerssvalues);
                                if (success != -1) {
                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", success);
                                    user_role_values.put("role_id", 2);
                                    user_role_values.put("companyname", jArray_managers.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_managers.getJSONObject(i).getString("ManagerId"));
                                    db.insertIntotbl_user_role(user_role_values);
                                }


                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String postReceiverUrladmin = (String) getText(R.string.postreceiverurl_offline) + "send_admin_data_service.php";
            String dataadmin = tododb.getRoleSessionInfo();
            Log.e("data", dataadmin);

            db.getMysqlModifiedDatebyusers("tbl_user", "Admin");

            List<NameValuePair> nameValuePairsadmin = new ArrayList<NameValuePair>();

            nameValuePairsadmin.add(new BasicNameValuePair("role_data", currentRoledata));


            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrladmin, "post", nameValuePairsadmin);
                Log.e("namevale", nameValuePairsadmin.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            if (json != null) {
                try {

                    JSONArray jArray_admins = json.getJSONArray("admins");

                    if (jArray_admins.length() > 0) {

                        Log.e("Checking", "admindata");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_admins.length();

                        for (int i = 0; i < jArray_admins.length(); i++) {
                            ContentValues adminsValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            adminsValues.put("userid_timestamp", jArray_admins.getJSONObject(i).getString("UserId_Timestamp"));
                            adminsValues.put("mysql_id", jArray_admins.getJSONObject(i).getString("id"));
                            adminsValues.put("name", jArray_admins.getJSONObject(i).getString("name"));
                            adminsValues.put("email", jArray_admins.getJSONObject(i).getString("email"));
                            adminsValues.put("mobile", jArray_admins.getJSONObject(i).getString("mobile"));
                            adminsValues.put("password", jArray_admins.getJSONObject(i).getString("password"));
                            adminsValues.put("company_name", jArray_admins.getJSONObject(i).getString("companyname"));
                            adminsValues.put("usertype", "Admin");
                            adminsValues.put("status", jArray_admins.getJSONObject(i).getString("status"));
                            adminsValues.put("country_code", jArray_admins.getJSONObject(i).getString("country_code"));
                            adminsValues.put("mysql_modified_date", jArray_admins.getJSONObject(i).getString("modified_date"));
                            adminsValues.put("flagUpdate1", 0);
                            adminsValues.put("flagUpdate2", 0);
                            adminsValues.put("flagUpdate3", 0);
                            adminsValues.put("role_id", 3);

                            String inserted = db.isExistManagerMysqlid(jArray_admins.getJSONObject(i).getString("UserId_Timestamp"), jArray_admins.getJSONObject(i).getString("companyname"), "Admin");
                            if (inserted.equals("found")) {
                                Log.e("Checking", "updtaed");
                                db.updatetbl_managersync(adminsValues, jArray_admins.getJSONObject(i).getString("UserId_Timestamp"), jArray_admins.getJSONObject(i).getString("companyname"), "Admin");

                            } else {
                                long success = db.insertIntotbl_user(adminsValues);
                                if (success != -1) {
                                    Log.e("Checking", "inserted");

                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", success);
                                    user_role_values.put("role_id", 3);
                                    user_role_values.put("companyname", jArray_admins.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_admins.getJSONObject(i).getString("id"));
                                    db.insertintotable("tbl_user_role", user_role_values);
                                }


                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            String postReceiverUrl1 = (String) getText(R.string.postreceiverurl_offline) + "send_all_data_service.php";

            String data = tododb.getRoleSessionInfo();
            Log.e("data", data);
            String sessioninfo_date = db.getMysqlModifiedDate("tbl_sessioninfo");
            String project_date = db.getMysqlModifiedDate("tbl_project");
            String roleinfo_date = db.getMysqlModifiedDate("tbl_user_roleinfo");
            String chemical_date = db.getMysqlModifiedDate("tbl_chemical");
            String container_date = db.getMysqlModifiedDate("tbl_container");
            String customer_date = db.getMysqlModifiedDate("tbl_customer");
            String perimeterhistory_date = db.getMysqlModifiedDate("tbl_perimeterhistory");
            String clocktask_date = db.getMysqlModifiedDate("tbl_clock_task");
            String fieldrecord_date = db.getMysqlModifiedDate("tbl_fieldrecords");
            String assettag_date = db.getMysqlModifiedDate("tbl_assettags");
            String stocktag_date = db.getMysqlModifiedDate("tbl_stocktags");
            String patroltag_date = db.getMysqlModifiedDate("tbl_patroltags");
            String equipment_date = db.getMysqlModifiedDate("tbl_equipment");
            String vehicleissue_date = db.getMysqlModifiedDate("tbl_vehicleissue");
            String vehicleapprovedate = db.getMysqlModifiedDate("tbl_vehicleapprovedlitres");
            String storagetank_date = db.getMysqlModifiedDate("tbl_storagetank");
            String fuelstorage_date = db.getMysqlModifiedDate("tbl_fuelstorage");
            String stockequipment_date = db.getMysqlModifiedDate("tbl_stockequipment");

            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

            nameValuePairs1.add(new BasicNameValuePair("role_data", currentRoledata));
            nameValuePairs1.add(new BasicNameValuePair("sessioninfo_date", sessioninfo_date));
            nameValuePairs1.add(new BasicNameValuePair("project_date", project_date));
            nameValuePairs1.add(new BasicNameValuePair("roleinfo_date", roleinfo_date));
            nameValuePairs1.add(new BasicNameValuePair("stockequipment_date", stockequipment_date));
            nameValuePairs1.add(new BasicNameValuePair("chemical_date", chemical_date));
            nameValuePairs1.add(new BasicNameValuePair("container_date", container_date));
            nameValuePairs1.add(new BasicNameValuePair("customer_date", customer_date));
            nameValuePairs1.add(new BasicNameValuePair("perimeterhistory_date", perimeterhistory_date));
            nameValuePairs1.add(new BasicNameValuePair("clockwithtaskactivity_date", clocktask_date));
            nameValuePairs1.add(new BasicNameValuePair("fieldrecord_date", fieldrecord_date));
            nameValuePairs1.add(new BasicNameValuePair("assettag_date", assettag_date));
            nameValuePairs1.add(new BasicNameValuePair("stocktag_date", stocktag_date));
            nameValuePairs1.add(new BasicNameValuePair("patroltag_date", patroltag_date));
            nameValuePairs1.add(new BasicNameValuePair("equipment_date", equipment_date));
            nameValuePairs1.add(new BasicNameValuePair("vehicleissue_date", vehicleissue_date));
            nameValuePairs1.add(new BasicNameValuePair("vehicleapprove_date", vehicleapprovedate));
            nameValuePairs1.add(new BasicNameValuePair("storagetank_date", storagetank_date));
            nameValuePairs1.add(new BasicNameValuePair("fuelstorage_date", fuelstorage_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrl1, "post", nameValuePairs1);
                Log.e("namevale", nameValuePairs1.toString());
            } catch (Exception ex) {
                Log.e("error", "error");
            } catch (OutOfMemoryError ex) {
                Log.e("outofmemoryerror", "Out of memory error");
            }


            if (json != null) {
                try {
                    JSONArray jArray_assettags = json.getJSONArray("assettag_data");
                    if (jArray_assettags.length() > 0) {
                        Log.e("checking", "assettags");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_assettags.length();

                        for (int i = 0; i < jArray_assettags.length(); i++) {
                            ContentValues assettagvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            assettagvalues.put("mysql_id", jArray_assettags.getJSONObject(i).getString("id"));
                            assettagvalues.put("userid_timestamp", jArray_assettags.getJSONObject(i).getString("userid_timestamp"));
                            assettagvalues.put("scan1", jArray_assettags.getJSONObject(i).getString("scan1"));
                            assettagvalues.put("scan2", jArray_assettags.getJSONObject(i).getString("scan2"));
                            assettagvalues.put("scan3", jArray_assettags.getJSONObject(i).getString("scan3"));
                            assettagvalues.put("scan4", jArray_assettags.getJSONObject(i).getString("scan4"));
                            assettagvalues.put("scan5", jArray_assettags.getJSONObject(i).getString("scan5"));
                            assettagvalues.put("assetname", jArray_assettags.getJSONObject(i).getString("assetname"));
                            assettagvalues.put("make", jArray_assettags.getJSONObject(i).getString("make"));
                            assettagvalues.put("model", jArray_assettags.getJSONObject(i).getString("model"));
                            assettagvalues.put("description", jArray_assettags.getJSONObject(i).getString("description"));
                            assettagvalues.put("type", jArray_assettags.getJSONObject(i).getString("type"));
                            assettagvalues.put("status", jArray_assettags.getJSONObject(i).getString("status"));
                            assettagvalues.put("datepurchased", jArray_assettags.getJSONObject(i).getString("datepurchased"));
                            assettagvalues.put("dateinstalled", jArray_assettags.getJSONObject(i).getString("dateinstalled"));
                            assettagvalues.put("color", jArray_assettags.getJSONObject(i).getString("color"));
                            assettagvalues.put("ipaddress", jArray_assettags.getJSONObject(i).getString("ipaddress"));
                            assettagvalues.put("company", jArray_assettags.getJSONObject(i).getString("company"));
                            assettagvalues.put("site", jArray_assettags.getJSONObject(i).getString("site"));
                            assettagvalues.put("supplier", jArray_assettags.getJSONObject(i).getString("supplier"));
                            assettagvalues.put("comment", jArray_assettags.getJSONObject(i).getString("comment"));
                            assettagvalues.put("lat", jArray_assettags.getJSONObject(i).getString("lat"));
                            assettagvalues.put("lng", jArray_assettags.getJSONObject(i).getString("lng"));
                            assettagvalues.put("warrentyperiod", jArray_assettags.getJSONObject(i).getString("warrentyperiod"));
                            assettagvalues.put("warrentyend", jArray_assettags.getJSONObject(i).getString("warrentyend"));
                            assettagvalues.put("datetime", jArray_assettags.getJSONObject(i).getString("datetime"));
                            assettagvalues.put("created_by", jArray_assettags.getJSONObject(i).getString("created_by"));
                            assettagvalues.put("created_by_type", jArray_assettags.getJSONObject(i).getString("created_by_type"));
                            assettagvalues.put("company_id", jArray_assettags.getJSONObject(i).getString("company_id"));
                            assettagvalues.put("mysql_modified_date", jArray_assettags.getJSONObject(i).getString("modified_date"));
                            assettagvalues.put("username", jArray_assettags.getJSONObject(i).getString("username"));
                            assettagvalues.put("password", jArray_assettags.getJSONObject(i).getString("password"));
                            assettagvalues.put("picture1", jArray_assettags.getJSONObject(i).getString("picture1"));
                            assettagvalues.put("picture2", jArray_assettags.getJSONObject(i).getString("picture2"));
                            assettagvalues.put("picture3", jArray_assettags.getJSONObject(i).getString("picture3"));
                            assettagvalues.put("picture4", jArray_assettags.getJSONObject(i).getString("picture4"));
                            assettagvalues.put("usedby", jArray_assettags.getJSONObject(i).getString("usedby"));
                            assettagvalues.put("belongsto", jArray_assettags.getJSONObject(i).getString("belongsto"));
                            assettagvalues.put("barcodedesc1", jArray_assettags.getJSONObject(i).getString("barcodedesc1"));
                            assettagvalues.put("barcodedesc2", jArray_assettags.getJSONObject(i).getString("barcodedesc2"));
                            assettagvalues.put("barcodedesc3", jArray_assettags.getJSONObject(i).getString("barcodedesc3"));
                            assettagvalues.put("barcodedesc4", jArray_assettags.getJSONObject(i).getString("barcodedesc4"));
                            assettagvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_assettags", jArray_assettags.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "assettag");
                                db.updatetblbyuseridstamp("tbl_assettags", assettagvalues, jArray_assettags.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_assettags", assettagvalues);
                            }

                        }
                    }
                    JSONArray jArray_team = json.getJSONArray("team_data");
                    if (jArray_team.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_team.length();
                        Log.e("checking", "team");

                        for (int i = 0; i < jArray_team.length(); i++) {
                            ContentValues teamValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            teamValues.put("mysql_id", jArray_team.getJSONObject(i).getString("id"));
                            teamValues.put("userid_timestamp", jArray_team.getJSONObject(i).getString("userid_timestamp"));
                            teamValues.put("name", jArray_team.getJSONObject(i).getString("name"));
                            teamValues.put("manager", jArray_team.getJSONObject(i).getString("manager"));
                            teamValues.put("teamleader", jArray_team.getJSONObject(i).getString("lead"));
                            teamValues.put("company", jArray_team.getJSONObject(i).getString("company"));
                            teamValues.put("status", jArray_team.getJSONObject(i).getString("status"));
                            teamValues.put("mysql_modified_date", jArray_team.getJSONObject(i).getString("modified_date"));

                            teamValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_team", jArray_team.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_teamsync(teamValues, jArray_team.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_team", teamValues);
                            }
                        }
                    }

                    JSONArray jArray_projects = json.getJSONArray("projects");
                    if (jArray_projects.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_projects.length();
                        Log.e("Checking", "projectdata");

                        for (int i = 0; i < jArray_projects.length(); i++) {
                            ContentValues projectsValues = new ContentValues();
                            projectsValues.put("mysql_id", jArray_projects.getJSONObject(i).getString("id"));
                            projectsValues.put("userid_timestamp", jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            projectsValues.put("project1", jArray_projects.getJSONObject(i).getString("project"));
                            projectsValues.put("details", jArray_projects.getJSONObject(i).getString("details"));
                            projectsValues.put("lead1", jArray_projects.getJSONObject(i).getString("lead"));
                            projectsValues.put("status1", jArray_projects.getJSONObject(i).getString("status"));
                            projectsValues.put("company", jArray_projects.getJSONObject(i).getString("company"));
                            projectsValues.put("mysql_modified_date", jArray_projects.getJSONObject(i).getString("modified_date"));

                            String inserted = db.isExistUseridtimestamp("tbl_project", jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_projectsync(projectsValues, jArray_projects.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_project", projectsValues);
                            }
                        }
                    }

                    JSONArray jArray_stockequip = json.getJSONArray("stockequipment_data");
                    if (jArray_stockequip.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_stockequip.length();
                        Log.e("checking", "stock_equip");

                        for (int i = 0; i < jArray_stockequip.length(); i++) {
                            ContentValues stockValues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());


                            stockValues.put("mysql_id", jArray_stockequip.getJSONObject(i).getString("id"));
                            stockValues.put("userid_timestamp", jArray_stockequip.getJSONObject(i).getString("userid_timestamp"));
                            stockValues.put("name", jArray_stockequip.getJSONObject(i).getString("name"));
                            stockValues.put("created_by", jArray_stockequip.getJSONObject(i).getString("created_by"));
                            stockValues.put("item", jArray_stockequip.getJSONObject(i).getString("item"));
                            stockValues.put("quantity", jArray_stockequip.getJSONObject(i).getString("quantity"));
                            stockValues.put("company_id", jArray_stockequip.getJSONObject(i).getString("company_id"));
                            stockValues.put("datetime", jArray_stockequip.getJSONObject(i).getString("datetime"));
                            stockValues.put("mysql_modified_date", jArray_stockequip.getJSONObject(i).getString("modified_date"));
                            stockValues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_stockequipment", jArray_stockequip.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_stockequipsync(stockValues, jArray_stockequip.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_stockequipment", stockValues);
                            }
                        }
                    }

                    JSONArray jArray_chemical = json.getJSONArray("chemical_data");
                    if (jArray_chemical.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_chemical.length();
                        Log.e("checking", "chemical");

                        for (int i = 0; i < jArray_chemical.length(); i++) {
                            ContentValues chemicalvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            chemicalvalues.put("mysql_id", jArray_chemical.getJSONObject(i).getString("id"));
                            chemicalvalues.put("userid_timestamp", jArray_chemical.getJSONObject(i).getString("userid_timestamp"));
                            chemicalvalues.put("name", jArray_chemical.getJSONObject(i).getString("name"));
                            chemicalvalues.put("list", jArray_chemical.getJSONObject(i).getString("list"));
                            chemicalvalues.put("measure", jArray_chemical.getJSONObject(i).getString("measure"));
                            chemicalvalues.put("mixture", jArray_chemical.getJSONObject(i).getString("mixture"));
                            chemicalvalues.put("created_by", jArray_chemical.getJSONObject(i).getString("created_by"));
                            chemicalvalues.put("company_id", jArray_chemical.getJSONObject(i).getString("company_id"));
                            chemicalvalues.put("mysql_modified_date", jArray_chemical.getJSONObject(i).getString("modified_date"));
                            chemicalvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_chemical", jArray_chemical.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_chemical", chemicalvalues, jArray_chemical.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_chemical", chemicalvalues);
                            }

                        }
                    }

                    JSONArray jArray_container = json.getJSONArray("container_data");
                    if (jArray_container.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_container.length();
                        Log.e("checking", "container");

                        for (int i = 0; i < jArray_container.length(); i++) {
                            ContentValues continaervalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            continaervalues.put("mysql_id", jArray_container.getJSONObject(i).getString("id"));
                            continaervalues.put("userid_timestamp", jArray_container.getJSONObject(i).getString("userid_timestamp"));
                            continaervalues.put("size", jArray_container.getJSONObject(i).getString("size"));
                            continaervalues.put("type", jArray_container.getJSONObject(i).getString("type"));
                            continaervalues.put("container", jArray_container.getJSONObject(i).getString("container_size"));
                            continaervalues.put("created_by", jArray_container.getJSONObject(i).getString("created_by"));
                            continaervalues.put("company_id", jArray_container.getJSONObject(i).getString("company_id"));
                            continaervalues.put("mysql_modified_date", jArray_container.getJSONObject(i).getString("modified_date"));
                            continaervalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_container", jArray_container.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_container", continaervalues, jArray_container.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_container", continaervalues);
                            }

                        }
                    }

                    JSONArray jArray_customer = json.getJSONArray("customer_data");
                    if (jArray_customer.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_customer.length();
                        Log.e("checking", "customer");

                        for (int i = 0; i < jArray_customer.length(); i++) {
                            ContentValues customervalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            customervalues.put("mysql_id", jArray_customer.getJSONObject(i).getString("id"));
                            customervalues.put("userid_timestamp", jArray_customer.getJSONObject(i).getString("useridtimestamp"));
                            customervalues.put("name", jArray_customer.getJSONObject(i).getString("name"));
                            customervalues.put("street", jArray_customer.getJSONObject(i).getString("street"));
                            customervalues.put("area", jArray_customer.getJSONObject(i).getString("area"));
                            customervalues.put("town", jArray_customer.getJSONObject(i).getString("town"));
                            customervalues.put("state", jArray_customer.getJSONObject(i).getString("state"));
                            customervalues.put("contactname", jArray_customer.getJSONObject(i).getString("contactname"));
                            customervalues.put("phone1", jArray_customer.getJSONObject(i).getString("phone1"));
                            customervalues.put("phone2", jArray_customer.getJSONObject(i).getString("phone2"));
                            customervalues.put("email", jArray_customer.getJSONObject(i).getString("email"));
                            customervalues.put("type", jArray_customer.getJSONObject(i).getString("type"));
                            customervalues.put("company_id", jArray_customer.getJSONObject(i).getString("company_id"));
                            customervalues.put("mysql_modified_date", jArray_customer.getJSONObject(i).getString("modified_date"));
                            customervalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_customer", jArray_customer.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_customer", customervalues, jArray_customer.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_customer", customervalues);
                            }

                        }
                    }

                    JSONArray jArray_site = json.getJSONArray("site_data");
                    if (jArray_site.length() > 0) {
                        Log.e("checking", "site");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_site.length();
                        for (int i = 0; i < jArray_site.length(); i++) {
                            ContentValues sitevalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            sitevalues.put("mysql_id", jArray_site.getJSONObject(i).getString("id"));
                            sitevalues.put("userid_timestamp", jArray_site.getJSONObject(i).getString("useridtimestamp"));
                            sitevalues.put("sitename", jArray_site.getJSONObject(i).getString("sitename"));
                            sitevalues.put("description", jArray_site.getJSONObject(i).getString("description"));
                            sitevalues.put("street", jArray_site.getJSONObject(i).getString("street"));
                            sitevalues.put("town", jArray_site.getJSONObject(i).getString("town"));
                            sitevalues.put("area", jArray_site.getJSONObject(i).getString("area"));
                            sitevalues.put("state", jArray_site.getJSONObject(i).getString("state"));
                            sitevalues.put("customer", jArray_site.getJSONObject(i).getString("customer"));
                            sitevalues.put("contactname", jArray_site.getJSONObject(i).getString("contactname"));
                            sitevalues.put("phone1", jArray_site.getJSONObject(i).getString("phone1"));
                            sitevalues.put("phone2", jArray_site.getJSONObject(i).getString("phone2"));
                            sitevalues.put("email", jArray_site.getJSONObject(i).getString("email"));
                            sitevalues.put("sitecode", jArray_site.getJSONObject(i).getString("sitecode"));
                            sitevalues.put("fieldno", jArray_site.getJSONObject(i).getString("fieldno"));
                            sitevalues.put("zone", jArray_site.getJSONObject(i).getString("zone"));
                            sitevalues.put("size", jArray_site.getJSONObject(i).getString("size"));
                            sitevalues.put("lat", jArray_site.getJSONObject(i).getString("lat"));
                            sitevalues.put("lng", jArray_site.getJSONObject(i).getString("lng"));
                            sitevalues.put("created_by", jArray_site.getJSONObject(i).getString("created_by"));
                            sitevalues.put("company_id", jArray_site.getJSONObject(i).getString("company_id"));
                            sitevalues.put("mysql_modified_date", jArray_site.getJSONObject(i).getString("modified_date"));
                            sitevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_site", jArray_site.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_site", sitevalues, jArray_site.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_site", sitevalues);
                            }

                        }
                    }


                    JSONArray jArray_clockwithtask = json.getJSONArray("clockwithtask_data");
                    if (jArray_clockwithtask.length() > 0) {
                        Log.e("checking", "clockwithtask");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_clockwithtask.length();
                        for (int i = 0; i < jArray_clockwithtask.length(); i++) {
                            ContentValues clockwithtaskvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            clockwithtaskvalues.put("mysql_id", jArray_clockwithtask.getJSONObject(i).getString("id"));
                            clockwithtaskvalues.put("userid_timestamp", jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));
                            clockwithtaskvalues.put("taskactivity", jArray_clockwithtask.getJSONObject(i).getString("taskactivity"));
                            clockwithtaskvalues.put("activitycode", jArray_clockwithtask.getJSONObject(i).getString("activitycode"));
                            clockwithtaskvalues.put("description", jArray_clockwithtask.getJSONObject(i).getString("description"));
                            clockwithtaskvalues.put("usertype", jArray_clockwithtask.getJSONObject(i).getString("usertype"));
                            clockwithtaskvalues.put("created_by", jArray_clockwithtask.getJSONObject(i).getString("created_by"));
                            clockwithtaskvalues.put("company_id", jArray_clockwithtask.getJSONObject(i).getString("company_id"));
                            clockwithtaskvalues.put("mysql_modified_date", jArray_clockwithtask.getJSONObject(i).getString("modified_date"));
                            clockwithtaskvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_clock_with_task", jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_clock_with_task", clockwithtaskvalues, jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_clock_with_task", clockwithtaskvalues);
                            }


                        }
                    }

                    JSONArray jArray_perimeterhistory = json.getJSONArray("perimeterhistory_data");
                    if (jArray_perimeterhistory.length() > 0) {
                        Log.e("checking", "perimeterhistory_data");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_perimeterhistory.length();
                        for (int i = 0; i < jArray_perimeterhistory.length(); i++) {
                            ContentValues perimeterhistoryvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            perimeterhistoryvalues.put("mysql_id", jArray_perimeterhistory.getJSONObject(i).getString("id"));
                            perimeterhistoryvalues.put("userid_timestamp", jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));
                            perimeterhistoryvalues.put("sessionid", jArray_perimeterhistory.getJSONObject(i).getString("sessionid"));
                            perimeterhistoryvalues.put("userid", jArray_perimeterhistory.getJSONObject(i).getString("userid"));
                            perimeterhistoryvalues.put("jobcardid", jArray_perimeterhistory.getJSONObject(i).getString("jobcardid"));
                            perimeterhistoryvalues.put("lat", jArray_perimeterhistory.getJSONObject(i).getString("lat"));
                            perimeterhistoryvalues.put("lng", jArray_perimeterhistory.getJSONObject(i).getString("lng"));
                            perimeterhistoryvalues.put("distance", jArray_perimeterhistory.getJSONObject(i).getString("distance"));
                            perimeterhistoryvalues.put("date", jArray_perimeterhistory.getJSONObject(i).getString("date"));
                            perimeterhistoryvalues.put("time", jArray_perimeterhistory.getJSONObject(i).getString("time"));
                            perimeterhistoryvalues.put("usertype", jArray_perimeterhistory.getJSONObject(i).getString("usertype"));
                            perimeterhistoryvalues.put("company_id", jArray_perimeterhistory.getJSONObject(i).getString("company_id"));
                            perimeterhistoryvalues.put("mysql_modified_date", jArray_perimeterhistory.getJSONObject(i).getString("modified_date"));
                            perimeterhistoryvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_perimeterhistory", jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_perimeterhistory", perimeterhistoryvalues, jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));

                            } else {
                                db.insertintotable("tbl_perimeterhistory", perimeterhistoryvalues);
                            }


                        }
                    }

                    JSONArray jArray_clockwithtaskactivity = json.getJSONArray("clockwithtaskactivity_data");
                    if (jArray_clockwithtaskactivity.length() > 0) {
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_clockwithtaskactivity.length();
                        Log.e("checking", "clockwithtaskactivity");

                        for (int i = 0; i < jArray_clockwithtaskactivity.length(); i++) {
                            ContentValues clockwithtaskactivityvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            clockwithtaskactivityvalues.put("mysql_id", jArray_clockwithtaskactivity.getJSONObject(i).getString("id"));
                            clockwithtaskactivityvalues.put("userid_timestamp", jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));
                            clockwithtaskactivityvalues.put("taskactivity", jArray_clockwithtaskactivity.getJSONObject(i).getString("taskactivity"));
                            clockwithtaskactivityvalues.put("activitycode", jArray_clockwithtaskactivity.getJSONObject(i).getString("activitycode"));
                            clockwithtaskactivityvalues.put("usertype", jArray_clockwithtaskactivity.getJSONObject(i).getString("usertype"));
                            clockwithtaskactivityvalues.put("fieldname", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldname"));
                            clockwithtaskactivityvalues.put("fieldcode", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldcode"));
                            clockwithtaskactivityvalues.put("status", jArray_clockwithtaskactivity.getJSONObject(i).getString("status"));
                            clockwithtaskactivityvalues.put("photo1", jArray_clockwithtaskactivity.getJSONObject(i).getString("photo1"));
                            clockwithtaskactivityvalues.put("datetime", jArray_clockwithtaskactivity.getJSONObject(i).getString("datetime"));
                            clockwithtaskactivityvalues.put("percent", jArray_clockwithtaskactivity.getJSONObject(i).getString("percent"));
                            clockwithtaskactivityvalues.put("site", jArray_clockwithtaskactivity.getJSONObject(i).getString("site"));
                            clockwithtaskactivityvalues.put("fieldno", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldno"));
                            clockwithtaskactivityvalues.put("comment", jArray_clockwithtaskactivity.getJSONObject(i).getString("comment"));
                            clockwithtaskactivityvalues.put("photo", jArray_clockwithtaskactivity.getJSONObject(i).getString("photo"));
                            clockwithtaskactivityvalues.put("lat", jArray_clockwithtaskactivity.getJSONObject(i).getString("lat"));
                            clockwithtaskactivityvalues.put("lng", jArray_clockwithtaskactivity.getJSONObject(i).getString("lng"));
                            clockwithtaskactivityvalues.put("amount", jArray_clockwithtaskactivity.getJSONObject(i).getString("amount"));
                            clockwithtaskactivityvalues.put("created_by", jArray_clockwithtaskactivity.getJSONObject(i).getString("createdby"));
                            clockwithtaskactivityvalues.put("company_id", jArray_clockwithtaskactivity.getJSONObject(i).getString("companyid"));
                            clockwithtaskactivityvalues.put("mysql_modified_date", jArray_clockwithtaskactivity.getJSONObject(i).getString("modified_date"));
                            clockwithtaskactivityvalues.put("picture1", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture1"));
                            clockwithtaskactivityvalues.put("picture2", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture2"));
                            clockwithtaskactivityvalues.put("picture3", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture3"));
                            clockwithtaskactivityvalues.put("picture4", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture4"));
                            clockwithtaskactivityvalues.put("picture5", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture5"));
                            clockwithtaskactivityvalues.put("picture6", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture6"));
                            clockwithtaskactivityvalues.put("picture7", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture7"));
                            clockwithtaskactivityvalues.put("picture8", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture8"));
                            clockwithtaskactivityvalues.put("picture9", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture9"));
                            clockwithtaskactivityvalues.put("picture10", jArray_clockwithtaskactivity.getJSONObject(i).getString("picture10"));


                            clockwithtaskactivityvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_clock_task", jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_clock_task", clockwithtaskactivityvalues, jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));

                            } else {

                                db.insertintotable("tbl_clock_task", clockwithtaskactivityvalues);
                            }
                        }
                    }

                    JSONArray jArray_fieldrecordactivity = json.getJSONArray("fieldrecord_data");
                    if (jArray_fieldrecordactivity.length() > 0) {
                        Log.e("checking", "fieldrecordactivity");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_fieldrecordactivity.length();
                        for (int i = 0; i < jArray_fieldrecordactivity.length(); i++) {
                            ContentValues fieldrecordactivityvalues = new ContentValues();
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            fieldrecordactivityvalues.put("mysql_id", jArray_fieldrecordactivity.getJSONObject(i).getString("id"));
                            fieldrecordactivityvalues.put("userid_timestamp", jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));
                            fieldrecordactivityvalues.put("fieldname", jArray_fieldrecordactivity.getJSONObject(i).getString("fieldname"));
                            fieldrecordactivityvalues.put("fieldkey", jArray_fieldrecordactivity.getJSONObject(i).getString("fieldkey"));
                            fieldrecordactivityvalues.put("fielddescription", jArray_fieldrecordactivity.getJSONObject(i).getString("fielddescription"));
                            fieldrecordactivityvalues.put("site", jArray_fieldrecordactivity.getJSONObject(i).getString("site"));
                            fieldrecordactivityvalues.put("usertype", jArray_fieldrecordactivity.getJSONObject(i).getString("usertype"));
                            fieldrecordactivityvalues.put("datetime", jArray_fieldrecordactivity.getJSONObject(i).getString("datetime"));
                            fieldrecordactivityvalues.put("created_by", jArray_fieldrecordactivity.getJSONObject(i).getString("created_by"));
                            fieldrecordactivityvalues.put("company_id", jArray_fieldrecordactivity.getJSONObject(i).getString("company_id"));
                            fieldrecordactivityvalues.put("mysql_modified_date", jArray_fieldrecordactivity.getJSONObject(i).getString("modified_date"));

                            fieldrecordactivityvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_fieldrecords", jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "fieldrecordactivity");
                                db.updatetblbyuseridstamp("tbl_fieldrecords", fieldrecordactivityvalues, jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_fieldrecords", fieldrecordactivityvalues);
                            }


                        }
                    }

                    JSONArray jArray_stocktabs = json.getJSONArray("stocktag_data");
                    if (jArray_stocktabs.length() > 0) {

                        Log.e("checking", "stocktags");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_stocktabs.length();
                        for (int i = 0; i < jArray_stocktabs.length(); i++) {
                            ContentValues stocktagvalues = new ContentValues();
                            stocktagvalues.put("mysql_id", jArray_stocktabs.getJSONObject(i).getString("id"));
                            stocktagvalues.put("userid_timestamp", jArray_stocktabs.getJSONObject(i).getString("userid_timestamp"));
                            stocktagvalues.put("scan1", jArray_stocktabs.getJSONObject(i).getString("scan1"));
                            stocktagvalues.put("scan2", jArray_stocktabs.getJSONObject(i).getString("scan2"));
                            stocktagvalues.put("scan3", jArray_stocktabs.getJSONObject(i).getString("scan3"));
                            stocktagvalues.put("scan4", jArray_stocktabs.getJSONObject(i).getString("scan4"));
                            stocktagvalues.put("scan5", jArray_stocktabs.getJSONObject(i).getString("scan5"));
                            stocktagvalues.put("assetname", jArray_stocktabs.getJSONObject(i).getString("assetname"));
                            stocktagvalues.put("make", jArray_stocktabs.getJSONObject(i).getString("make"));
                            stocktagvalues.put("model", jArray_stocktabs.getJSONObject(i).getString("model"));
                            stocktagvalues.put("description", jArray_stocktabs.getJSONObject(i).getString("description"));
                            stocktagvalues.put("type", jArray_stocktabs.getJSONObject(i).getString("type"));
                            stocktagvalues.put("status", jArray_stocktabs.getJSONObject(i).getString("status"));
                            stocktagvalues.put("datepurchased", jArray_stocktabs.getJSONObject(i).getString("datepurchased"));
                            stocktagvalues.put("dateinstalled", jArray_stocktabs.getJSONObject(i).getString("dateinstalled"));
                            stocktagvalues.put("color", jArray_stocktabs.getJSONObject(i).getString("color"));
                            stocktagvalues.put("ipaddress", jArray_stocktabs.getJSONObject(i).getString("ipaddress"));
                            stocktagvalues.put("ordernumber", jArray_stocktabs.getJSONObject(i).getString("ordernumber"));
                            stocktagvalues.put("deliverynumber", jArray_stocktabs.getJSONObject(i).getString("deliverynumber"));
                            stocktagvalues.put("signoffdate", jArray_stocktabs.getJSONObject(i).getString("signoffdate"));
                            stocktagvalues.put("invoicenumber", jArray_stocktabs.getJSONObject(i).getString("invoicenumber"));
                            stocktagvalues.put("company", jArray_stocktabs.getJSONObject(i).getString("company"));
                            stocktagvalues.put("site", jArray_stocktabs.getJSONObject(i).getString("site"));
                            stocktagvalues.put("supplier", jArray_stocktabs.getJSONObject(i).getString("supplier"));
                            stocktagvalues.put("comment", jArray_stocktabs.getJSONObject(i).getString("comment"));
                            stocktagvalues.put("warrentyperiod", jArray_stocktabs.getJSONObject(i).getString("warrentyperiod"));
                            stocktagvalues.put("warrentyend", jArray_stocktabs.getJSONObject(i).getString("warrentyend"));
                            stocktagvalues.put("lat", jArray_stocktabs.getJSONObject(i).getString("lat"));
                            stocktagvalues.put("lng", jArray_stocktabs.getJSONObject(i).getString("lng"));
                            stocktagvalues.put("datetime", jArray_stocktabs.getJSONObject(i).getString("datetime"));
                            stocktagvalues.put("created_by", jArray_stocktabs.getJSONObject(i).getString("created_by"));
                            stocktagvalues.put("created_by_type", jArray_stocktabs.getJSONObject(i).getString("created_by_type"));
                            stocktagvalues.put("company_id", jArray_stocktabs.getJSONObject(i).getString("company_id"));
                            stocktagvalues.put("mysql_modified_date", jArray_stocktabs.getJSONObject(i).getString("modified_date"));
                            stocktagvalues.put("username", jArray_stocktabs.getJSONObject(i).getString("username"));
                            stocktagvalues.put("password", jArray_stocktabs.getJSONObject(i).getString("password"));
                            stocktagvalues.put("picture1", jArray_stocktabs.getJSONObject(i).getString("picture1"));
                            stocktagvalues.put("picture2", jArray_stocktabs.getJSONObject(i).getString("picture2"));
                            stocktagvalues.put("picture3", jArray_stocktabs.getJSONObject(i).getString("picture3"));
                            stocktagvalues.put("picture4", jArray_stocktabs.getJSONObject(i).getString("picture4"));
                            stocktagvalues.put("usedby", jArray_stocktabs.getJSONObject(i).getString("usedby"));
                            stocktagvalues.put("belongsto", jArray_stocktabs.getJSONObject(i).getString("belongsto"));
                            stocktagvalues.put("barcodedesc1", jArray_stocktabs.getJSONObject(i).getString("barcodedesc1"));
                            stocktagvalues.put("barcodedesc2", jArray_stocktabs.getJSONObject(i).getString("barcodedesc2"));
                            stocktagvalues.put("barcodedesc3", jArray_stocktabs.getJSONObject(i).getString("barcodedesc3"));
                            stocktagvalues.put("barcodedesc4", jArray_stocktabs.getJSONObject(i).getString("barcodedesc4"));
                            stocktagvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_stocktags", jArray_stocktabs.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "stocktag");
                                db.updatetblbyuseridstamp("tbl_stocktags", stocktagvalues, jArray_stocktabs.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_stocktags", stocktagvalues);
                            }


                        }
                    }

                    JSONArray jArray_patroltags = json.getJSONArray("patroltag_data");
                    if (jArray_patroltags.length() > 0) {
                        Log.e("checking", "patroltag");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_patroltags.length();
                        for (int i = 0; i < jArray_patroltags.length(); i++) {
                            ContentValues patroltagvalues = new ContentValues();
                            patroltagvalues.put("mysql_id", jArray_patroltags.getJSONObject(i).getString("id"));
                            patroltagvalues.put("userid_timestamp", jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));
                            patroltagvalues.put("scan1", jArray_patroltags.getJSONObject(i).getString("scan1"));
                            patroltagvalues.put("patroltagname", jArray_patroltags.getJSONObject(i).getString("patroltagname"));
                            patroltagvalues.put("description", jArray_patroltags.getJSONObject(i).getString("description"));
                            patroltagvalues.put("company", jArray_patroltags.getJSONObject(i).getString("company"));
                            patroltagvalues.put("site", jArray_patroltags.getJSONObject(i).getString("site"));
                            patroltagvalues.put("supplier", jArray_patroltags.getJSONObject(i).getString("supplier"));
                            patroltagvalues.put("lat", jArray_patroltags.getJSONObject(i).getString("lat"));
                            patroltagvalues.put("lng", jArray_patroltags.getJSONObject(i).getString("lng"));
                            patroltagvalues.put("datetime", jArray_patroltags.getJSONObject(i).getString("datetime"));
                            patroltagvalues.put("created_by", jArray_patroltags.getJSONObject(i).getString("created_by"));
                            patroltagvalues.put("created_by_type", jArray_patroltags.getJSONObject(i).getString("created_by_type"));
                            patroltagvalues.put("company_id", jArray_patroltags.getJSONObject(i).getString("company_id"));
                            patroltagvalues.put("mysql_modified_date", jArray_patroltags.getJSONObject(i).getString("modified_date"));
                            patroltagvalues.put("picture1", jArray_patroltags.getJSONObject(i).getString("picture1"));
                            patroltagvalues.put("picture2", jArray_patroltags.getJSONObject(i).getString("picture2"));
                            patroltagvalues.put("picture3", jArray_patroltags.getJSONObject(i).getString("picture3"));
                            patroltagvalues.put("picture4", jArray_patroltags.getJSONObject(i).getString("picture4"));
                            patroltagvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_patroltags", jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "patroltags");
                                db.updatetblbyuseridstamp("tbl_patroltags", patroltagvalues, jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_patroltags", patroltagvalues);
                            }

                        }
                    }

                    JSONArray jArray_equipment = json.getJSONArray("equipment_data");
                    if (jArray_equipment.length() > 0) {
                        Log.e("checking", "equipment");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_equipment.length();
                        for (int i = 0; i < jArray_equipment.length(); i++) {
                            ContentValues equipmentvalues = new ContentValues();
                            equipmentvalues.put("mysql_id", jArray_equipment.getJSONObject(i).getString("id"));
                            equipmentvalues.put("userid_timestamp", jArray_equipment.getJSONObject(i).getString("userid_timestamp"));
                            equipmentvalues.put("scan1", jArray_equipment.getJSONObject(i).getString("scan1"));
                            equipmentvalues.put("scan2", jArray_equipment.getJSONObject(i).getString("scan2"));
                            equipmentvalues.put("scan3", jArray_equipment.getJSONObject(i).getString("scan3"));
                            equipmentvalues.put("scan4", jArray_equipment.getJSONObject(i).getString("scan4"));
                            equipmentvalues.put("scan5", jArray_equipment.getJSONObject(i).getString("scan5"));
                            equipmentvalues.put("assetname", jArray_equipment.getJSONObject(i).getString("assetname"));
                            equipmentvalues.put("make", jArray_equipment.getJSONObject(i).getString("make"));
                            equipmentvalues.put("model", jArray_equipment.getJSONObject(i).getString("model"));
                            equipmentvalues.put("description", jArray_equipment.getJSONObject(i).getString("description"));
                            equipmentvalues.put("type", jArray_equipment.getJSONObject(i).getString("type"));
                            equipmentvalues.put("status", jArray_equipment.getJSONObject(i).getString("status"));
                            equipmentvalues.put("datepurchased", jArray_equipment.getJSONObject(i).getString("datepurchased"));
                            equipmentvalues.put("dateinstalled", jArray_equipment.getJSONObject(i).getString("dateinstalled"));
                            equipmentvalues.put("color", jArray_equipment.getJSONObject(i).getString("color"));
                            equipmentvalues.put("ipaddress", jArray_equipment.getJSONObject(i).getString("ipaddress"));
                            equipmentvalues.put("company", jArray_equipment.getJSONObject(i).getString("company"));
                            equipmentvalues.put("site", jArray_equipment.getJSONObject(i).getString("site"));
                            equipmentvalues.put("supplier", jArray_equipment.getJSONObject(i).getString("supplier"));
                            equipmentvalues.put("temprature", jArray_equipment.getJSONObject(i).getString("temprature"));
                            equipmentvalues.put("level", jArray_equipment.getJSONObject(i).getString("level"));
                            equipmentvalues.put("amount", jArray_equipment.getJSONObject(i).getString("amount"));
                            equipmentvalues.put("comment", jArray_equipment.getJSONObject(i).getString("comment"));
                            equipmentvalues.put("lat", jArray_equipment.getJSONObject(i).getString("lat"));
                            equipmentvalues.put("lng", jArray_equipment.getJSONObject(i).getString("lng"));
                            equipmentvalues.put("warrentyperiod", jArray_equipment.getJSONObject(i).getString("warrentyperiod"));
                            equipmentvalues.put("warrentyend", jArray_equipment.getJSONObject(i).getString("warrentyend"));
                            equipmentvalues.put("datetime", jArray_equipment.getJSONObject(i).getString("datetime"));
                            equipmentvalues.put("created_by", jArray_equipment.getJSONObject(i).getString("created_by"));
                            equipmentvalues.put("created_by_type", jArray_equipment.getJSONObject(i).getString("created_by_type"));
                            equipmentvalues.put("company_id", jArray_equipment.getJSONObject(i).getString("company_id"));
                            equipmentvalues.put("mysql_modified_date", jArray_equipment.getJSONObject(i).getString("modified_date"));
                            equipmentvalues.put("username", jArray_equipment.getJSONObject(i).getString("username"));
                            equipmentvalues.put("password", jArray_equipment.getJSONObject(i).getString("password"));
                            equipmentvalues.put("picture1", jArray_equipment.getJSONObject(i).getString("picture1"));
                            equipmentvalues.put("picture2", jArray_equipment.getJSONObject(i).getString("picture2"));
                            equipmentvalues.put("picture3", jArray_equipment.getJSONObject(i).getString("picture3"));
                            equipmentvalues.put("picture4", jArray_equipment.getJSONObject(i).getString("picture4"));
                            equipmentvalues.put("usedby", jArray_equipment.getJSONObject(i).getString("usedby"));
                            equipmentvalues.put("belongsto", jArray_equipment.getJSONObject(i).getString("belongsto"));
                            equipmentvalues.put("barcodedesc1", jArray_equipment.getJSONObject(i).getString("barcodedesc1"));
                            equipmentvalues.put("barcodedesc2", jArray_equipment.getJSONObject(i).getString("barcodedesc2"));
                            equipmentvalues.put("barcodedesc3", jArray_equipment.getJSONObject(i).getString("barcodedesc3"));
                            equipmentvalues.put("barcodedesc4", jArray_equipment.getJSONObject(i).getString("barcodedesc4"));
                            equipmentvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_equipment", jArray_equipment.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "equipment");
                                db.updatetblbyuseridstamp("tbl_equipment", equipmentvalues, jArray_equipment.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_equipment", equipmentvalues);
                            }


                        }

                    }


                    JSONArray jArray_storagetank = json.getJSONArray("storagetank_data");
                    if (jArray_storagetank.length() > 0) {
                        Log.e("checking", "storage tank");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_storagetank.length();
                        for (int i = 0; i < jArray_storagetank.length(); i++) {
                            ContentValues storagetankvalues = new ContentValues();
                            storagetankvalues.put("mysql_id", jArray_storagetank.getJSONObject(i).getString("id"));
                            storagetankvalues.put("userid_timestamp", jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));
                            storagetankvalues.put("scan1", jArray_storagetank.getJSONObject(i).getString("scan1"));
                            storagetankvalues.put("scan2", jArray_storagetank.getJSONObject(i).getString("scan2"));
                            storagetankvalues.put("scan3", jArray_storagetank.getJSONObject(i).getString("scan3"));
                            storagetankvalues.put("tankname", jArray_storagetank.getJSONObject(i).getString("tankname"));
                            storagetankvalues.put("volume", jArray_storagetank.getJSONObject(i).getString("volume"));
                            storagetankvalues.put("make", jArray_storagetank.getJSONObject(i).getString("make"));
                            storagetankvalues.put("model", jArray_storagetank.getJSONObject(i).getString("model"));
                            storagetankvalues.put("description", jArray_storagetank.getJSONObject(i).getString("description"));
                            storagetankvalues.put("type", jArray_storagetank.getJSONObject(i).getString("type"));
                            storagetankvalues.put("datepurchased", jArray_storagetank.getJSONObject(i).getString("datepurchased"));
                            storagetankvalues.put("dateinstalled", jArray_storagetank.getJSONObject(i).getString("dateinstalled"));
                            storagetankvalues.put("warrentyperiod", jArray_storagetank.getJSONObject(i).getString("warrentyperiod"));
                            storagetankvalues.put("warrentyend", jArray_storagetank.getJSONObject(i).getString("warrentyend"));
                            storagetankvalues.put("site", jArray_storagetank.getJSONObject(i).getString("site"));
                            storagetankvalues.put("supplier", jArray_storagetank.getJSONObject(i).getString("supplier"));
                            storagetankvalues.put("level", jArray_storagetank.getJSONObject(i).getString("level"));
                            storagetankvalues.put("amount", jArray_storagetank.getJSONObject(i).getString("amount"));
                            storagetankvalues.put("comment", jArray_storagetank.getJSONObject(i).getString("comment"));
                            storagetankvalues.put("lat", jArray_storagetank.getJSONObject(i).getString("lat"));
                            storagetankvalues.put("lng", jArray_storagetank.getJSONObject(i).getString("lng"));

                            storagetankvalues.put("datetime", jArray_storagetank.getJSONObject(i).getString("datetime"));
                            storagetankvalues.put("created_by", jArray_storagetank.getJSONObject(i).getString("created_by"));
                            storagetankvalues.put("created_by_type", jArray_storagetank.getJSONObject(i).getString("created_by_type"));
                            storagetankvalues.put("company_id", jArray_storagetank.getJSONObject(i).getString("company_id"));
                            storagetankvalues.put("mysql_modified_date", jArray_storagetank.getJSONObject(i).getString("modified_date"));
                            storagetankvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_storagetank", jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "storage tank");
                                db.updatetblbyuseridstamp("tbl_storagetank", storagetankvalues, jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_storagetank", storagetankvalues);
                            }


                        }
                    }

                    JSONArray jArray_fuelstorage = json.getJSONArray("fuelstorage_data");
                    if (jArray_fuelstorage.length() > 0) {
                        Log.e("checking", "fuel storage");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_fuelstorage.length();
                        for (int i = 0; i < jArray_fuelstorage.length(); i++) {
                            ContentValues fuelstoragevalues = new ContentValues();
                            fuelstoragevalues.put("mysql_id", jArray_fuelstorage.getJSONObject(i).getString("id"));
                            fuelstoragevalues.put("userid_timestamp", jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));
                            fuelstoragevalues.put("tankid", jArray_fuelstorage.getJSONObject(i).getString("tankid"));
                            fuelstoragevalues.put("amount", jArray_fuelstorage.getJSONObject(i).getString("amount"));
                            fuelstoragevalues.put("level", jArray_fuelstorage.getJSONObject(i).getString("level"));
                            fuelstoragevalues.put("vehicleregno", jArray_fuelstorage.getJSONObject(i).getString("vehicleregno"));
                            fuelstoragevalues.put("picture1", jArray_fuelstorage.getJSONObject(i).getString("picture1"));
                            fuelstoragevalues.put("picture2", jArray_fuelstorage.getJSONObject(i).getString("picture2"));
                            fuelstoragevalues.put("lat", jArray_fuelstorage.getJSONObject(i).getString("lat"));
                            fuelstoragevalues.put("lng", jArray_fuelstorage.getJSONObject(i).getString("lng"));
                            fuelstoragevalues.put("datetime", jArray_fuelstorage.getJSONObject(i).getString("datetime"));
                            fuelstoragevalues.put("created_by", jArray_fuelstorage.getJSONObject(i).getString("created_by"));
                            fuelstoragevalues.put("created_by_type", jArray_fuelstorage.getJSONObject(i).getString("created_by_type"));
                            fuelstoragevalues.put("company_id", jArray_fuelstorage.getJSONObject(i).getString("company_id"));
                            fuelstoragevalues.put("mysql_modified_date", jArray_fuelstorage.getJSONObject(i).getString("modified_date"));
                            fuelstoragevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_fuelstorage", jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "fuel storage");
                                db.updatetblbyuseridstamp("tbl_fuelstorage", fuelstoragevalues, jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_fuelstorage", fuelstoragevalues);
                            }


                        }
                    }

                    JSONArray jArray_storagelevel = json.getJSONArray("storagelevel_data");
                    if (jArray_storagelevel.length() > 0) {
                        Log.e("checking", " storage level");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_storagelevel.length();
                        for (int i = 0; i < jArray_storagelevel.length(); i++) {
                            ContentValues storagelevelvalues = new ContentValues();
                            storagelevelvalues.put("mysql_id", jArray_storagelevel.getJSONObject(i).getString("id"));
                            storagelevelvalues.put("userid_timestamp", jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));
                            storagelevelvalues.put("tankid", jArray_storagelevel.getJSONObject(i).getString("tankid"));
                            storagelevelvalues.put("amount", jArray_storagelevel.getJSONObject(i).getString("amount"));
                            storagelevelvalues.put("level", jArray_storagelevel.getJSONObject(i).getString("level"));
                            storagelevelvalues.put("picture1", jArray_storagelevel.getJSONObject(i).getString("picture1"));
                            storagelevelvalues.put("picture2", jArray_storagelevel.getJSONObject(i).getString("picture2"));
                            storagelevelvalues.put("lat", jArray_storagelevel.getJSONObject(i).getString("lat"));
                            storagelevelvalues.put("lng", jArray_storagelevel.getJSONObject(i).getString("lng"));
                            storagelevelvalues.put("datetime", jArray_storagelevel.getJSONObject(i).getString("datetime"));
                            storagelevelvalues.put("created_by", jArray_storagelevel.getJSONObject(i).getString("created_by"));
                            storagelevelvalues.put("created_by_type", jArray_storagelevel.getJSONObject(i).getString("created_by_type"));
                            storagelevelvalues.put("company_id", jArray_storagelevel.getJSONObject(i).getString("company_id"));
                            storagelevelvalues.put("mysql_modified_date", jArray_storagelevel.getJSONObject(i).getString("modified_date"));
                            storagelevelvalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_storagelevel", jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "storagelevel");
                                db.updatetblbyuseridstamp("tbl_storagelevel", storagelevelvalues, jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_storagelevel", storagelevelvalues);
                            }


                        }
                    }

                    JSONArray jArray_vehicleissue = json.getJSONArray("vehicleissue_data");
                    if (jArray_vehicleissue.length() > 0) {
                        Log.e("checking", "vehicleissue");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicleissue.length();
                        for (int i = 0; i < jArray_vehicleissue.length(); i++) {
                            ContentValues vehicleissuevalues = new ContentValues();
                            vehicleissuevalues.put("mysql_id", jArray_vehicleissue.getJSONObject(i).getString("id"));
                            vehicleissuevalues.put("userid_timestamp", jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));
                            vehicleissuevalues.put("picture1", jArray_vehicleissue.getJSONObject(i).getString("picture1"));
                            vehicleissuevalues.put("picture2", jArray_vehicleissue.getJSONObject(i).getString("picture2"));
                            vehicleissuevalues.put("picture3", jArray_vehicleissue.getJSONObject(i).getString("picture3"));
                            vehicleissuevalues.put("picture4", jArray_vehicleissue.getJSONObject(i).getString("picture4"));
                            vehicleissuevalues.put("picture5", jArray_vehicleissue.getJSONObject(i).getString("picture5"));
                            vehicleissuevalues.put("issue", jArray_vehicleissue.getJSONObject(i).getString("issue"));
                            vehicleissuevalues.put("issuedesc", jArray_vehicleissue.getJSONObject(i).getString("issuedesc"));
                            vehicleissuevalues.put("lat", jArray_vehicleissue.getJSONObject(i).getString("lat"));
                            vehicleissuevalues.put("lng", jArray_vehicleissue.getJSONObject(i).getString("lng"));
                            vehicleissuevalues.put("datetime", jArray_vehicleissue.getJSONObject(i).getString("datetime"));
                            vehicleissuevalues.put("created_by", jArray_vehicleissue.getJSONObject(i).getString("created_by"));
                            vehicleissuevalues.put("created_by_type", jArray_vehicleissue.getJSONObject(i).getString("created_by_type"));
                            vehicleissuevalues.put("company_id", jArray_vehicleissue.getJSONObject(i).getString("company_id"));
                            vehicleissuevalues.put("mysql_modified_date", jArray_vehicleissue.getJSONObject(i).getString("modified_date"));
                            vehicleissuevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleissue", jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "equipment");
                                db.updatetblbyuseridstamp("tbl_vehicleissue", vehicleissuevalues, jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_vehicleissue", vehicleissuevalues);
                            }

                        }

                    }

                    JSONArray jArray_vehicleapprove = json.getJSONArray("vehicleapprove_data");
                    if (jArray_vehicleapprove.length() > 0) {
                        Log.e("checking", "vehicleissue");
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_vehicleapprove.length();
                        for (int i = 0; i < jArray_vehicleapprove.length(); i++) {
                            ContentValues vehicleapprovevalues = new ContentValues();
                            vehicleapprovevalues.put("mysql_id", jArray_vehicleapprove.getJSONObject(i).getString("id"));
                            vehicleapprovevalues.put("userid_timestamp", jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));
                            vehicleapprovevalues.put("vehicleid", jArray_vehicleapprove.getJSONObject(i).getString("vehicleid"));
                            vehicleapprovevalues.put("approvedlitres", jArray_vehicleapprove.getJSONObject(i).getString("approvedlitres"));
                            vehicleapprovevalues.put("datetime", jArray_vehicleapprove.getJSONObject(i).getString("datetime"));
                            vehicleapprovevalues.put("created_by", jArray_vehicleapprove.getJSONObject(i).getString("created_by"));
                            vehicleapprovevalues.put("created_by_type", jArray_vehicleapprove.getJSONObject(i).getString("created_by_type"));
                            vehicleapprovevalues.put("company_id", jArray_vehicleapprove.getJSONObject(i).getString("company_id"));
                            vehicleapprovevalues.put("mysql_modified_date", jArray_vehicleapprove.getJSONObject(i).getString("modified_date"));
                            vehicleapprovevalues.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleapprovedlitres", jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "tbl_vehicleapprovedlitres");
                                db.updatetblbyuseridstamp("tbl_vehicleapprovedlitres", vehicleapprovevalues, jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_vehicleapprovedlitres", vehicleapprovevalues);
                            }

                        }

                    }
                    JSONArray jArray_permission = json.getJSONArray("companypermission_data");
                    if (jArray_permission.length() > 0) {
                        Log.e("checking", "permission");

                        for (int i = 0; i < jArray_permission.length(); i++) {
                            ContentValues permissionvalue = new ContentValues();
                            permissionvalue.put("userid_timestamp", jArray_permission.getJSONObject(i).getString("userid_timestamp"));
                            permissionvalue.put("mysql_id", jArray_permission.getJSONObject(i).getString("id"));
                            permissionvalue.put("company", jArray_permission.getJSONObject(i).getString("company"));
                            permissionvalue.put("permission", jArray_permission.getJSONObject(i).getString("permission"));
                            permissionvalue.put("teamlead", jArray_permission.getJSONObject(i).getString("teamlead"));
                            permissionvalue.put("user", jArray_permission.getJSONObject(i).getString("user"));
                            permissionvalue.put("createdby_id", jArray_permission.getJSONObject(i).getString("createdby_id"));
                            permissionvalue.put("lastupdated", jArray_permission.getJSONObject(i).getString("lastupdated"));
                            permissionvalue.put("flagUpdate", 0);
                            String inserted = db.isExistUseridtimestamp("tbl_companypermission", jArray_permission.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "tbl_companypermission");
                                db.updatetblbyuseridstamp("tbl_companypermission", permissionvalue, jArray_permission.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_companypermission", permissionvalue);
                            }


                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            String lastsyncdate = db.getlastsyncdate();
            if (!lastsyncdate.equals("") && lastsyncdate != null) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("datetime", strDate);
                db.updatetbl_syncdate(cv);

            } else {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("datetime", strDate);
                db.insertinto_lastsyncdate(cv);
            }

            ContentValues cv = new ContentValues();
            String count = String.valueOf(totaldatasendfromwebtoapp);
            String count1 = String.valueOf(totaldatasendfromapptoweb);
            cv.put("userid", idnumber);
            cv.put("type", userType);
            cv.put("syncstartdate", caldate);
            cv.put("syncstarttime", caltime);
            String lastsyncdateupdate = db.getlastsyncdate();
            String aar[] = lastsyncdateupdate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            cv.put("syncenddate", cdate);
            cv.put("syncendtime", ctime);

            if (isWiFi) {
                String speed = speedMbps + " mbps";
                cv.put("dataspeed", speed);
            }
            if (ismobiledata) {
                // Network class 1..5 mapped to an estimated mobile data speed
                int networkClass = getNetworkClass(getNetworkType(FullSyncActivity.this));
                if (networkClass == 1) {
                    cv.put("dataspeed", "50 kbps");

                } if (networkClass == 2) {
                    cv.put("dataspeed", "150 kbps");
                } if (networkClass == 3) {
                    cv.put("dataspeed", "550 kbps");
                } if (networkClass == 4) {
                    cv.put("dataspeed", "2000 kbps");
                } if (networkClass == 5) {
                    cv.put("dataspeed", "3000 kbps");
                }
            }

            cv.put("model", deviceinfo);
            cv.put("imei", imei);
            String companyid = db.getmysqlid(currentcompanyname);
            cv.put("companyid", companyid);
            cv.put("buildversion", buildversion);

            cv.put("sqlite_modified_date", currentDate11);
            cv.put("flagUpdate", 1);
            cv.put("user_cnt", user_cnt);
            cv.put("jobcard_cnt", jobcard_cnt);
            cv.put("clockins_cnt", clockins_cnt);
            cv.put("vehicle_cnt", vehicle_cnt);
            cv.put("chemical_cnt", chenical_cnt);
            cv.put("site_cnt", site_cnt);
            cv.put("customer_cnt", customer_cnt);
            cv.put("equipment_cnt", equipment_cnt);
            cv.put("asset_cnt", asset_cnt);
            cv.put("patrol_cnt", patrol_cnt);
            cv.put("stock_cnt", stock_cnt);
            cv.put("clocktask_cnt", clocktask_cnt);
            cv.put("team_cnt", team_cnt);
            cv.put("stockequipcnt", stockequipcnt);

            boolean inserted = db.insertintotable("tbl_synclog", cv);
            if (inserted) {

            }


            String sendsyncdata = db.sendSyncDataToWeb();
            if (!sendsyncdata.equals("")) {
                Log.e("checking", "syncdata");
                Log.e("checking", sendsyncdata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "sync_log_service.php";
                List<NameValuePair> syncvaluepair = new ArrayList<NameValuePair>();

                syncvaluepair.add(new BasicNameValuePair("sync_data", sendsyncdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", syncvaluepair);
                } catch (Exception ex) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");
                        if (message.contains("Success")) {
                            ContentValues cv1 = new ContentValues();
                            cv1.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_synclog", cv1);
                            goNextPage();

                        }

                    } catch (JSONException e) {
                    }
                }
            }

                fileSize = 1000;


}
return 100;
    }

}
