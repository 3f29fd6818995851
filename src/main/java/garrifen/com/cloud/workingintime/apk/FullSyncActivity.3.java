package garrifen.com.cloud.workingintime.apk;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;
import garrifen.com.android.todo.OfflineDBClass;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FullSyncActivity extends Activity {
    OfflineDBClass db;
    String currentcompanyname,deviceinfo;
    String imei="",userType,idnumber,buildversion="";

    /**
     * Opens ModulesActivity without finishing this activity, so it stays on the back stack.
     */
    private void goNextPage() {
        Toast.makeText(this, "Sync completed", Toast.LENGTH_LONG).show();
        Intent it = new Intent(this, ModulesActivity.class);
        startActivity(it);
    }
    private void inserttosynclog(String startdate, String starttime)
    {
       String mysqldate=  db.getlastsyncdate();
       // The stored last sync value must hold a space between date and time, because aar[1] throws
       // ArrayIndexOutOfBoundsException when there is none. That value becomes the sync end date
       // and time.
       String [] aar=mysqldate.split(" ");
        String cdate=aar[0];
        String ctime=aar[1];

        boolean isWiFi=false,ismobiledata=false;
        WifiManager wifiManger = (WifiManager)  getSystemService(WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // connected to the internet
        }
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            isWiFi=true;
        }
        if (activeNetwork != null && activeNetwork.getType()== ConnectivityManager.TYPE_MOBILE) {
            ismobiledata=true;
        }
        WifiInfo wifiInfo = wifiManger.getConnectionInfo();
        String speedMbps = String.valueOf(wifiInfo.getLinkSpeed());

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);

        // Without READ_PHONE_STATE the permission is only requested (request code 21) and the row
        // is still written, so imei and deviceinfo keep their earlier values.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    21);
        } else {
            int myversion = Integer.valueOf(Build.VERSION.SDK);
            // Below API 29 the device ID is read and model and ID are joined with "@". From 29 on,
            // deviceinfo holds the model alone.
            if(myversion<29)
            {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", imei);
                String devicename = Build.MODEL;
                deviceinfo = devicename + "@" + imei;
            }
            else {
                // Android 10+ no longer exposes the IMEI, so the Android ID is used instead
                String devicename = Build.MODEL;
                imei= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);;
                deviceinfo = devicename;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String currentDate = "";
        currentDate = dateFormat.format(Calendar.getInstance().getTime());


        String tablename = "tbl_synclog";
        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("type", userType);
        cv.put("syncstartdate", startdate);
        cv.put("syncstarttime", starttime);
        cv.put("syncenddate", cdate);
        cv.put("syncendtime", ctime);

        // On Wi-Fi the link speed is stored in Mbps, so a link speed of 72 becomes "72mbps".
        if (isWiFi) {
            String speed=speedMbps+"mbps";
            cv.put("dataspeed", speed);
        }
        // Mobile data gets a fixed nominal speed for its network class. Any class outside 1 to 5,
        // including 0 for an unknown type, leaves dataspeed unset.
        if (ismobiledata)
        {
            int type=getNetworkType(this);
            int networkClass=getNetworkClass(type);
            if (networkClass==1)
            {
                String speed="50kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==2)
            {
                String speed="150 kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==3)
            {
                String speed="550 kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==4)
            {
                String speed="2000 kbps";
                cv.put("dataspeed",speed);
            }
            if (networkClass==5)
            {
                String speed="3000kbps";
                cv.put("dataspeed",speed);
            }
        }
        cv.put("model", deviceinfo);
        cv.put("imei", imei);
        String companyid=  db.getmysqlid(currentcompanyname);
        // An empty company id is stored as "0" so the column never holds an empty string.
        if (companyid.equals(""))
        {
            companyid="0";
        }
        cv.put("companyid", companyid);
        cv.put("buildversion", buildversion);

        cv.put("sqlite_modified_date", currentDate);
        cv.put("flagUpdate", 1);
        cv.put("appcount", 1);
        cv.put("webcount", 1);

        // A failed insert is only reported by a toast and is not retried.
        boolean isinserted = db.insertintotable(tablename, cv);
            if (isinserted == true) {
                Toast.makeText(FullSyncActivity.this, "data inserted ..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FullSyncActivity.this, "data inserting failed..", Toast.LENGTH_SHORT).show();
            }


    }
    /**
     * Returns the class from the framework's hidden method when reflection works. Any exception
     * there falls back to the local switch below, which returns 0 for types it does not list.
     */
    public int getNetworkClass(int networkType) {
        int ret;
        try {
            ret = getNetworkClassReflect(networkType);
        }catch(Exception ex) {
            // hidden framework method unavailable: map the network type locally (1 = 2G, 2 = 3G, 3 = 4G)
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case 11: // NETWORK_TYPE_IDEN
                case 16: // NETWORK_TYPE_GSM
                    ret = 1; break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case 12: // NETWORK_TYPE_EVDO_B
                case 14: // NETWORK_TYPE_EHRPD
                case 15: // NETWORK_TYPE_HSPAP
                case 17: // NETWORK_TYPE_TD_SCDMA
                    ret = 2; break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 18: // NETWORK_TYPE_IWLAN
                    ret = 3; break;
                default:
                    ret= 0; break;

            }
        }
        return ret;
    }
    private int getNetworkClassReflect(int networkType) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // Throws NoSuchMethodException where the platform has no such method, which sends the
        // caller to the fallback.
        Method getNetworkClass = TelephonyManager.class.getDeclaredMethod("getNetworkClass", int.class);

        if(!getNetworkClass.isAccessible()){
            getNetworkClass.setAccessible(true);
        }
        // The null receiver means the method is called as a static method.
        return (int)getNetworkClass.invoke(null, networkType);
    }

    /**
     * Returns the raw TelephonyManager NETWORK_TYPE_* value, not a class.
     */
    public static int getNetworkType(Context context) {
        TelephonyManager telMan = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telMan.getNetworkType();
        return networkType;
    }
}
