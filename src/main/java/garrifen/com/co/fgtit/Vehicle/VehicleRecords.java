package garrifen.com.co.fgtit.Vehicle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.UserRoles;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * What the vehicle and fuel record screens (CreateVehicle, CreateVehicleInspection,
 * CreateVehicleService, VehicleIssueActivity, VehicleApprovedLitresActivity, VehicleFillUpActivity,
 * VehicleClockActivity, FillStorageActivity, StorageLevelActivity, VerifyRicaActivity) share: the
 * signed-in user, role and company as the vehicle screens beside them read them, the columns every
 * synced row carries, the Ok dialogs, and a camera thumbnail kept as Base64 text, the form in which
 * VehicleList and VehicleInspectionDetailActivity decode the stored images.
 */
public final class VehicleRecords {

    final String idnumber;
    final String userType;
    final String roleid;
    final String currentcompanyname;
    /** The company's server id, "0" when it has none (the vehicle lists query the same). */
    final String companyid;
    /** The time that the last row's key was made of (see newKey). */
    private static long lastKey;

    VehicleRecords(Activity activity, OfflineDBClass offlinedb) {
        SharedPreferences prefuser = activity.getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE);
        String id = prefuser.getString("userid", null);
        if (id == null) {
            id = prefuser.getString("managerid", null);
        }
        idnumber = id;
        userType = prefuser.getString("type", null);
        SharedPreferences compniespreferences = activity.getApplicationContext().getSharedPreferences("usercompany", Context.MODE_PRIVATE);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        String company = offlinedb.getmysqlid(currentcompanyname);
        companyid = company.equals("") ? "0" : company;
        roleid = UserRoles.roleid(userType);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * A new row's key: the time to the second, in the form the other screens key their rows by;
     * a row made in the same second as the last one takes the next second, so each row has its own.
     */
    public static synchronized String newKey() {
        lastKey = Math.max(Calendar.getInstance().getTimeInMillis() / 1000 * 1000, lastKey + 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastKey));
    }

    /**
     * A new row of a synced table: its key, time, creator, the creator's role under typecolumn
     * (usertype or created_by_type, as the table names it), company, place and the flag that
     * Service_SyncWithWebDB sends it by.
     */
    ContentValues newRow(String typecolumn, GPSTracker gps) {
        String strDate = now();
        ContentValues cv = new ContentValues();
        cv.put("userid_timestamp", newKey());
        cv.put("datetime", strDate);
        cv.put("created_by", idnumber);
        cv.put(typecolumn, roleid);
        cv.put("company_id", companyid);
        cv.put("lat", String.valueOf(gps.getLatitude()));
        cv.put("lng", String.valueOf(gps.getLongitude()));
        cv.put("sqlite_modified_date", strDate);
        cv.put("flagUpdate", 1);
        return cv;
    }

    /** Shows the message; Ok closes the screen when finish is set. */
    static void showdialogokmessage(final Activity activity, String message, final boolean finish) {
        AlertDialog.Builder aa = new AlertDialog.Builder(activity);
        aa.setTitle("Asset Impi");
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (finish) {
                    activity.finish();
                }
            }
        });
        aa.show();
    }

    /** Opens the camera; without EXTRA_OUTPUT it hands back a small bitmap as "data". */
    static void takePhoto(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** The camera's bitmap as Base64 (no line breaks), shown in the view; null when none came back. */
    static String photo(Intent data, ImageView into) {
        if (data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
            return null;
        }
        Bitmap bp = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        into.setImageBitmap(bp);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
