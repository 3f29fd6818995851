/*
 * Takes a camera photo, adds the device position, a note and the user's details, and saves them as
 * a clocking row in a local database table. It also has a server upload path that falls back to
 * local storage. onCreate reads the user and company preferences and the intent extras, starts
 * fused location updates and a polling thread for the on-screen position, then opens the camera.
 * onActivityResult turns the returned picture into Base64 text in imgData and a PNG file whose
 * path goes into FilePath. Either button saves only once FilePath is set, and isNextClockPhot, set
 * by the button pressed, decides whether the camera reopens or the activity leaves.
 */
package garrifen.com.co.fgtit.clockwithphoto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Photo.PhotoActivity;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class ClockWithPhoto_Main extends Activity {
    Button btnSubmit,btnNext;
    ImageView img;
    Uri mCapturedImageURI;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    TextView txtlocation;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Gives the position shown on screen and the coordinates used by the upload path; the local
     * insert uses the fused-location fields instead.
     */
    GPSTracker gps;
    /**
     * Stays empty until the phone-state permission is granted, either at start-up or in
     * onRequestPermissionsResult.
     */
    String imei="";
    EditText txtnote;
    /**
     * Base64 PNG of the last photo, stored in the "picture" column; cleared after a successful
     * local save.
     */
    String imgData="";
    /**
     * Log tag, taken from another activity's class name, so log lines from here appear under that
     * name.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Sent as the "Status" and "model" values; it stays null if the phone-state permission is
     * refused.
     */
    String deviceinfo;
    public final int REQUEST_READ_PHONE_STATE =21;
    /**
     * Stored with the row only when the "status" extra is present.
     */
    String jobcardid="";
    /**
     * Keeps the polling thread's loop running; set to true just before the thread starts and to
     * false in onDestroy.
     */
    boolean flag = false;
    private SharedPreferences compniespreferences;
    SharedPreferences prefuser;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences.Editor editoruser;
    String currentcompany;
    String currentcompanyname;
    boolean isComapnyAssigned;
    /**
     * Boxed values written by updateUI from the fused provider; they stay null until the first fix
     * arrives, and those nulls go into the saved row.
     */
    Double lattitude,logitude;
    private LocationCallback mLocationCallback;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =10000;
    /**
     * Only ever set to false, when the location settings cannot be fixed from here.
     */
    private Boolean mRequestingLocationUpdates = false;
    // Provides access to the Fused Location Provider API.
    private FusedLocationProviderClient mFusedLocationClient;
    // Provides access to the Location Settings API.
    private SettingsClient mSettingsClient;
    // Stores parameters for requests to the FusedLocationProviderApi.
    private LocationRequest mLocationRequest;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int REQUEST_CHECK_SETTINGS = 1;
    // Stores the types of location services the client is interested in using. Used for checking
    // settings to determine if the device has optimal location settings.
    private LocationSettingsRequest mLocationSettingsRequest;
    // Represents a geographical location.
    private Location mCurrentLocation;
    OfflineDBClass db;
    TodoDBClass tododb;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; only the
     * camera code is used to launch an activity here.
     */
    public final int SELECT_PHOTO = 12;
    public final int SELECT_PHOTO_CAMERA = 13;
    public final int SELECT_PHOTO_GALARY = 14;
    int defaultactivity=0;
    /**
     * Path of the saved photo file. An empty value means there is no photo yet, so the buttons
     * reopen the camera instead of saving.
     */
    String FilePath="";
    /**
     * Intent extra that picks the saved clock_type, the success message and the screen opened
     * after saving; null means the default type "3".
     */
    String clocktype="";
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it from
     * the polling thread run on the UI thread.
     */
    Handler mHandler = new Handler();
    String companies;
    String idnumber="";
    String userType="";
    /**
     * When the launching intent carries "status", that value becomes the clock status and the row
     * is flagged for the job card; otherwise "IN" is used.
     */
    String status = "";
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    /**
     * True when the Next button was pressed, so a successful save reopens the camera; false makes
     * the activity leave instead.
     */
    boolean isNextClockPhot =true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockwithphoto_main);
        btnSubmit= findViewById(R.id.button1);
        btnNext= findViewById(R.id.button2);
        txtnote=findViewById(R.id.txtnote);
        img=findViewById(R.id.img);
        img.setImageResource(R.drawable.no_image_present);
        txtlocation=findViewById(R.id.txtlocation);
        // Separate position source, read by the polling thread for display and by the upload path.
        gps=new GPSTracker(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // The callback and the request must exist before the settings request is built from them
        // and before startLocationUpdates uses all three.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        // The preference file named "uerid" holds the signed-in identity; a manager's id is used
        // when no user id is stored.
        prefuser = this.getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid",null);
        if(idnumber==null) {
            idnumber = prefuser.getString("managerid",null);
        }
        userType = prefuser.getString("type",null);
        compniespreferences = this.getApplicationContext().getSharedPreferences("usercompany",MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany",null);
        currentcompanyname = compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
        tododb = new TodoDBClass(this);
        status = getIntent().getStringExtra("status");
        jobcardid = getIntent().getStringExtra("jobcardid");
        // Without a "jobcardid" extra, the "timestamp" extra takes its place; both may be null.
        if(jobcardid==null){
            jobcardid = getIntent().getStringExtra("timestamp");
        }
        tododb = new TodoDBClass(this);
        db = new OfflineDBClass(this);
        clocktype = getIntent().getStringExtra("clocktype");
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        actionBar.setIcon(R.drawable.left);

        // Device details need READ_PHONE_STATE; if it is missing, the request is made and the
        // values are filled in by onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ClockWithPhoto_Main.this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        } else {
            // Build.VERSION.SDK is a string, so it is parsed before comparing. From API level 29
            // the telephony device id is not open to regular apps, so ANDROID_ID is used and
            // deviceinfo holds only the model.
            if(Integer.valueOf(android.os.Build.VERSION.SDK) < 29) {
                TelephonyManager tmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                imei = tmgr.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String model = android.os.Build.MODEL;
                deviceinfo = model + "@" + imei;
            } else {
                String model = android.os.Build.MODEL;
                imei = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceinfo = model;
            }
        }


        // Next saves the current photo and keeps the screen open for another one.
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Set before saving, because the success dialog reads it later to choose between
                // reopening the camera and leaving.
                isNextClockPhot = true;
                // No photo taken yet, so the camera opens again instead of saving.
                if(FilePath.equals("")){
                    loadImage();

                } else{
                   if(status!=null){
                       insertClockinsToLocal(status);
                    } else {
                       insertClockinsToLocal("IN");
                   }

                }

            }
        });

        // Submit saves the current photo and then leaves the screen, or opens the follow-up screen
        // chosen by clocktype.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNextClockPhot = false;
                if(FilePath.equals("")){
                    loadImage();

                } else{
                    if(status!=null){
                        insertClockinsToLocal(status);
                    } else {
                        insertClockinsToLocal("IN");
                    }

                }

            }
        });
        flag = true;

        // Refreshes the shown location every 5 seconds while the activity is alive.
        new Thread(new Runnable() {
            // Sleeps on the background thread, then posts the read and UI update to mHandler,
            // because views may only be touched on the main thread. After onDestroy clears flag,
            // at most one more post runs before the loop ends.
            public void run() {

                while (flag) {
                    try {
                        Thread.sleep(5000);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Returns null while there is no fix, in which case the label
                                // keeps its old text.
                                Location location = gps.getLocation();
                                if(location!=null) {

                                    updateLoc(location);


                                }
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        }).start();

        // Opens the camera straight away, so the screen starts with a photo being taken.
        loadImage();

    }
    /**
     * ACTION_IMAGE_CAPTURE is launched without an output file, so the camera returns a small
     * bitmap in the "data" extra. That bitmap is handled by the SELECT_PHOTO_CAMERA branch of
     * onActivityResult.
     */
    private void loadImage(){

        Intent in = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(in,
                SELECT_PHOTO_CAMERA);

    }
    private void uploadPhotoWithCLockin() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(calendar.getTime());
        // Formatting once and splitting at the space keeps the date and the time from the same
        // instant: the first part is the date and the second the time of day.
        String aar[] = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];
        double lat = gps.getLatitude();
        double log = gps.getLongitude();
        String usertypecode = "";
        SharedPreferences prefuserForSync = this.getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
        SharedPreferences.Editor editoruser = prefuserForSync.edit();
        String userTypeInSync = prefuserForSync.getString("type",null);
        // Maps the stored type name to a numeric code, for example "Private Manager" to "53". Any
        // other non-null name gives "1", and a null name leaves the code empty. "Team Lead" falls
        // to "1" here, while insertClockinsToLocal gives it "5".
        if(userTypeInSync!=null)
        {
            if(userTypeInSync.equals("Private Admin")){
                usertypecode = "54";
            } else if(userTypeInSync.equals("Private Manager")){
                usertypecode = "53";
            } else if(userTypeInSync.equals("Private User")){
                usertypecode = "51";
            } else  if(userTypeInSync.equals("Admin")){
                usertypecode = "4";
            } else  if(userTypeInSync.equals("Manager")){
                usertypecode = "3";
            }else{
                usertypecode = "1";

            }
        }
        String note = txtnote.getText().toString();
        // The order of these adds fixes the indexes that the offline fallback reads: 0 UserId, 1
        // Status, 2 Latitude, 3 Longiude, 4 type, 5 cdate, 6 ctime, 7 clockstatus, 8 company, 9
        // path, 10 note. The initial capacity of 2 only sets the first allocation; the list grows
        // as needed.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("UserId",
                idnumber));
        nameValuePairs.add(new BasicNameValuePair("Status",
                deviceinfo));
        nameValuePairs.add(new BasicNameValuePair("Latitude",
                "" + lat));
        nameValuePairs.add(new BasicNameValuePair("Longiude",
                "" + log));
        nameValuePairs.add(new BasicNameValuePair("type",
                usertypecode));
        nameValuePairs.add(new BasicNameValuePair("cdate",
                cdate));
        nameValuePairs.add(new BasicNameValuePair("ctime",
                ctime));
        nameValuePairs.add(new BasicNameValuePair("clockstatus",
                "IN"));
        nameValuePairs.add(new BasicNameValuePair("company", currentcompanyname));
        nameValuePairs.add(new BasicNameValuePair("path", FilePath));
        nameValuePairs.add(new BasicNameValuePair("note", note));
        // Builds a query string beginning "?&UserId=..." from the same values, passed to
        // UploadFile next to the pair list.
        String ParameterReceiverUrl = "?";
        ParameterReceiverUrl += "&UserId="+idnumber;
        ParameterReceiverUrl += "&Status="+deviceinfo;
        ParameterReceiverUrl += "&Latitude="+lat;
        ParameterReceiverUrl += "&Longiude="+log;
        ParameterReceiverUrl += "&type="+usertypecode;
        ParameterReceiverUrl += "&cdate="+cdate;
        ParameterReceiverUrl += "&ctime="+ctime;
        ParameterReceiverUrl += "&clockstatus=IN";
        ParameterReceiverUrl += "&company="+currentcompanyname;
        ParameterReceiverUrl += "&note="+note;

        new UploadFile(FilePath,this,getText(R.string.postreceiverurl)+"clock_with_photo_image_upload.php",ParameterReceiverUrl,nameValuePairs,true,new UploadFile.UploadTaskCompleted(){

            @Override
            public void uploadCompleted(String message,List<NameValuePair> nameValuePairs) {
                // Only the exact text "Success" counts; null or any other reply takes the offline
                // branch.
                if(message!=null && message.equals("Success")){
                    // Cleared at once, so a button press before the dialog closes reopens the
                    // camera instead of saving the same file again.
                    FilePath="";
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClockWithPhoto_Main.this);
                    builder.setTitle("Clock Shaka");
                    builder.setMessage("Clocking with photo successful");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            img.setImageResource(R.drawable.no_image_present);
                            txtnote.setText("");
                            if(isNextClockPhot){
                                loadImage();
                            }
                            else {
                                Toast toast = new Toast(ClockWithPhoto_Main.this);
                                Toast.makeText(ClockWithPhoto_Main.this, "Clocking with photo successful", Toast.LENGTH_LONG).show();
                                ClockWithPhoto_Main.this.finish();
                            }
                        }
                    });
                    builder.show();
                } else {
                    // Upload failed: keep the clocking locally for a later sync.
                    JSONObject sucessjson = tododb.addclockingImage(idnumber, nameValuePairs.get(2).getValue(), nameValuePairs.get(3).getValue(),
                            nameValuePairs.get(4).getValue(), nameValuePairs.get(1).getValue(),
                            nameValuePairs.get(8).getValue(),nameValuePairs.get(7).getValue(),nameValuePairs.get(9).getValue(),nameValuePairs.get(10).getValue());

                    // If the result has no "success" key, message keeps the server's reply, which
                    // is not "Success", so the failure dialog is shown.
                    try {
                        message = sucessjson.getString("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(message!=null && message.equals("Success")){
                        FilePath="";
                        Toast toast = new Toast(ClockWithPhoto_Main.this);
                        Toast.makeText(ClockWithPhoto_Main.this, "Clock in stored for offline", Toast.LENGTH_SHORT).show();
                        img.setImageResource(R.drawable.no_image_present);
                        txtnote.setText("");
                        if(isNextClockPhot){
                            loadImage();
                        }
                        else {
                            Toast toast1 = new Toast(ClockWithPhoto_Main.this);
                            Toast.makeText(ClockWithPhoto_Main.this, "Clocking with photo successful", Toast.LENGTH_LONG).show();
                            ClockWithPhoto_Main.this.finish();
                        }
                    }
                    else {
                        showdialogokmessage("Failed", "Failed to upload image");
                    }
                }
            }}).execute();
    }

    /**
     * Shows the given position in the location label as "Latitude: x  Longitude: y".
     */
    private void updateLoc(Location loc) {
        GeoPoint loc1 = new GeoPoint(
                loc.getLatitude(),
                loc.getLongitude());
        Log.e("lotitude", loc.getLatitude() + "");
        Log.e("Longitude", loc.getLongitude() + "");
        StringBuffer sb = new StringBuffer(256);
        sb.append("Latitude: ");
        sb.append(loc.getLatitude());
        sb.append("  Longitude: ");
        sb.append(loc.getLongitude());
        txtlocation.setText(sb.toString());
    }
    /**
     * Shows a dialog with one Ok button that only closes it.
     */
    public void  showdialogokmessage(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(ClockWithPhoto_Main.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The action bar's home icon, which shows a back arrow, closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

            // Gallery result: resolves the picked image to a file path and Base64-encodes it into
            // imgData. The preview image is not changed here.
            if(requestCode== SELECT_PHOTO_GALARY){
                defaultactivity = SELECT_PHOTO_GALARY;
                if (resultCode == RESULT_OK) {
                    // user has picked an image from gallery
                    if (intent != null) {

                        Uri imageUri = intent.getData();
                        FilePath=getRealPathFromUri(ClockWithPhoto_Main.this, imageUri);
                        // A null path makes the File constructor throw; the catch leaves editfile
                        // null, so encoding is skipped while FilePath stays null.
                        File editfile = null;
                        try {
                            editfile =new File(FilePath);
                        } catch (Exception e) {
                            Log.e(FilePath, e.getMessage());
                        }
                        if (editfile != null) {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] byteArrayImage = baos.toByteArray();
                                String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                                imgData = encodedImage;
                            } catch (IOException e) {
                            }

                        }
                    }
                }} else  if (requestCode == SELECT_PHOTO_CAMERA){
                defaultactivity = SELECT_PHOTO_CAMERA;

                if (resultCode == RESULT_OK) {
                    // Present because no output file was passed to the capture intent; it holds
                    // the small preview-size image.
                    Bitmap photo = (Bitmap) intent.getExtras().get("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    // The same PNG bytes are kept twice: as Base64 text for the database row and
                    // as a file for the upload path.
                    String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    imgData = encodedImage;
                    img.setImageBitmap(photo);
                    File direct;
                    File myDir = null;
                    // Photos go in a "ClockShaka" folder at the root of external storage; if no
                    // directory is found, myDir stays null and the file name is used as a relative
                    // path.
                    if(Environment.getExternalStorageDirectory() != null){
                        direct = Environment.getExternalStorageDirectory();
                        if (direct != null) {
                            myDir = new File(direct, "ClockShaka");
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }
                        }
                    }
                    // A random UUID in the name keeps each capture from overwriting an earlier
                    // one.
                    String unique = UUID.randomUUID().toString();
                    String namefile = "Clock_"+unique+".png";
                    File file = new File(myDir, namefile);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        Log.e("background image   : ","onBitmapLoaded stored");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Set even if the write above failed; a non-empty FilePath is what lets the
                    // buttons save instead of reopening the camera.
                    FilePath=file.getPath();

                }
            } else if (requestCode != REQUEST_CHECK_SETTINGS) {
                img.setImageResource(R.drawable.no_image_present);
                txtnote.setText("");
                Toast toast = new Toast(this);
                Toast.makeText(this, "Image load failed", Toast.LENGTH_SHORT).show();
                FilePath="";
            }

    }
    /**
     * Reads the DATA column of the first row for the given content URI. managedQuery leaves the
     * cursor's lifecycle to the activity, so it is not closed here. An empty result leaves the
     * cursor unpositioned, and getString then throws.
     */
    public static String getRealPathFromUri(Activity activity, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    @Override
    protected void onResume() {

        // Runs on every return to the screen, so a company logo saved elsewhere shows up without
        // restarting the activity.
        setIcon();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Same sequence as onCreate, and in the same order, since the settings request is built
        // from the newly created location request; the callback from onCreate is reused.
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the fused updates that onResume starts, using the same callback object, so no
        // updates arrive while the screen is hidden.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Sets the action bar icon and title from a stored company logo. The logo is Base64 image text
     * looked up by the company name saved in the "appcompany" preferences. Without a match, a
     * stored logo, or with "N/A", it falls back to an empty title and the default back-arrow icon.
     */
    private void setIcon() {
        String icon="";
        SharedPreferences prefapplogocompany = this.getApplicationContext().getSharedPreferences("appcompany",MODE_PRIVATE);
        SharedPreferences.Editor editoruser = prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName",null);
        // Doubles single quotes so the name stays inside the SQL string literal, for example A'B
        // becomes A''B. A null name is concatenated as the text null.
        String safeIconName = iconname == null ? null : iconname.replace("'", "''");
        Cursor c = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+safeIconName+"'");
        if(c!=null){
            if(c.getCount()>0) {

                c.moveToFirst();
                // A matching row with a null logo leaves icon empty, which leads to the default
                // icon below.
                if (c.getString(0) != null) {
                    icon = c.getString(0);
                }
            } else{
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
            c.close();
        }
        if(icon!=null){
            if(!icon.equals("") && !icon.equals("N/A")){
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable dbimage = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(dbimage);
                if(iconname!=null && !iconname.equals("")){
                    getActionBar().setTitle(iconname);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);

            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.left);
        }
    }


    /**
     * Saves one clocking row into tbl_sessioninfo with the photo as Base64, the fused-location
     * coordinates, the note, the user and company ids, the device details and the job-card flag.
     * On success it shows a message chosen by clocktype and clockStatus. After Ok it reopens the
     * camera or goes to the screen chosen by clocktype and the "activity" extra.
     */
    public void insertClockinsToLocal(String clockStatus) {
        SharedPreferences prefuserForSync = this.getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        SharedPreferences.Editor editoruser = prefuserForSync.edit();
        String userTypeInSync = prefuserForSync.getString("type", null);
        Calendar calendar = Calendar.getInstance();
        // Splitting one formatted instant keeps statusdate and statustime consistent with each
        // other.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(calendar.getTime());
        String aar[] = strDate.split(" ");
        String cdate = aar[0];
        String ctime = aar[1];
        double lat = gps.getLatitude();
        double log = gps.getLongitude();

        String usertypecode = "";

        if (userTypeInSync != null) {
            if (userTypeInSync.equals("Private Admin")) {
                usertypecode = "54";
            } else if (userTypeInSync.equals("Private Manager")) {
                usertypecode = "53";
            } else if (userTypeInSync.equals("Private User")) {
                usertypecode = "51";
            } else if (userTypeInSync.equals("Admin")) {
                usertypecode = "4";
            } else if (userTypeInSync.equals("Manager")) {
                usertypecode = "3";
            } else if (userTypeInSync.equals("Team Lead")) {
                usertypecode = "5";
            } else {
                usertypecode = "1";

            }
        }
        // Read again from the clock, so it can differ by a second from statusdate and statustime.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // Looks up the company's id by the display name held in the "usercompany" preferences.
        String companyid = db.getmysqlid(currentcompanyname);

        ContentValues cv = new ContentValues();
        cv.put("userid", idnumber);
        cv.put("statusdate", cdate);
        cv.put("statustime", ctime);
        cv.put("status", clockStatus);
        // Coordinates come from the fused callback via updateUI, not from gps as in the upload
        // path.
        cv.put("latitude", lattitude);
        cv.put("longiude", logitude);
        cv.put("company_id", companyid);
        cv.put("picture", imgData);

        String note = txtnote.getText().toString();
        cv.put("note", note);
        cv.put("manager_id", idnumber);

        // A null stored type leaves usertypecode empty, and Integer.parseInt then throws. A value must
        // therefore be saved under "type" before a clocking is inserted. Every listed or unlisted
        // non-null type yields a number.
        cv.put("type", Integer.parseInt(usertypecode));
        cv.put("model", deviceinfo );

         // No "clocktype" extra means the row is saved with type "3".
         if(clocktype!=null){
           cv.put("clock_type", clocktype);
         } else {
             cv.put("clock_type", "3");
         }
        // A "status" extra marks the row with epwp_flag 1 and ties it to the job card; without it
        // the flag is 0 and no job card is stored.
        if(status!=null){
            cv.put("epwp_flag", "1");
            cv.put("jobcardid", jobcardid);
        } else {
            cv.put("epwp_flag", "0");
        }
        cv.put("imei", imei);
        cv.put("sqlite_modified_date", currentDateTime);
        // Marks the row as changed locally.
        cv.put("flagUpdate", 1);
        boolean isInserted = db.insertintotable("tbl_sessioninfo", cv);

        if (isInserted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ClockWithPhoto_Main.this);
            builder.setTitle("Asset Impi");
            // Type "5" always gets the sighting text, and type "7" gets start or finish text by
            // status. Any other non-null clocktype, or type "7" with another status, sets no
            // message and the dialog shows only its title.
            if(clocktype!=null){
                if(clocktype.equals("5")){
                    builder.setMessage("Sighting successful");
                } else if(clocktype.equals("7")&&clockStatus.equals("IN")) {
                    builder.setMessage("Start photo successful");
                } else if(clocktype.equals("7")&&clockStatus.equals("OUT")) {
                    builder.setMessage("Finish photo successful");
                }
            } else {
                builder.setMessage("Clocking with photo successful");
            }

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    img.setImageResource(R.drawable.no_image_present);
                    txtnote.setText("");
                    // Cleared so the next button press opens the camera instead of saving the same
                    // photo again.
                    FilePath="";
                    imgData="";
                    if (isNextClockPhot) {
                        loadImage();
                    } else {
                        // For clocktype "5" or "7" the launching intent must carry an "activity"
                        // extra, because its value is compared with no null check. "epwp", "clock"
                        // and "patrol" pick the module screen; any other combination opens
                        // PhotoActivity. NEW_TASK with CLEAR_TOP returns to an existing instance
                        // of that screen if one is in the task.
                        if(clocktype!=null) {
                            if (clocktype.equals("7") && getIntent().getStringExtra("activity").equals("epwp")) {
                                Intent intent1 = new Intent(ClockWithPhoto_Main.this, EPWPModuleActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            } else if (clocktype.equals("7") && getIntent().getStringExtra("activity").equals("clock")) {
                                    Intent intent1 = new Intent(ClockWithPhoto_Main.this, ClockModuleActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent1);}
                                 else if (clocktype.equals("7") && getIntent().getStringExtra("activity").equals("patrol")) {
                                Intent intent1 = new Intent(ClockWithPhoto_Main.this, PatrolActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            }  else if (clocktype.equals("5") && getIntent().getStringExtra("activity").equals("clock")) {
                                    Intent intent1 = new Intent(ClockWithPhoto_Main.this, ClockModuleActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent1);
                            } else if (clocktype.equals("5") && getIntent().getStringExtra("activity").equals("epwp")) {
                                    Intent intent1 = new Intent(ClockWithPhoto_Main.this, EPWPModuleActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent1);
                            } else if (clocktype.equals("5") && getIntent().getStringExtra("activity").equals("patrol")) {
                                Intent intent1 = new Intent(ClockWithPhoto_Main.this, PatrolActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(ClockWithPhoto_Main.this, PhotoActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            }}

                        // Always runs on this path, so without clocktype the screen simply closes.
                        ClockWithPhoto_Main.this.finish();
                    }
                }
            });
            builder.show();
        } else {
            showdialogokmessage("Asset Impi", "Clock with Photo failed");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Fills in the same device details as onCreate once the permission is granted; a
            // refusal leaves imei empty and deviceinfo null.
            case REQUEST_READ_PHONE_STATE : {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(Integer.valueOf(android.os.Build.VERSION.SDK) < 29) {
                        TelephonyManager tmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        imei = tmgr.getDeviceId();
                        Log.d("device IMEI number -->", String.valueOf(imei));
                        String model = android.os.Build.MODEL;
                        deviceinfo = model + "@" + imei;
                    } else {
                        String model = android.os.Build.MODEL;
                        imei = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        deviceinfo = model;
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling thread's loop before the database is closed.
        flag = false;
        db.close();

    }

    /**
     * Copies the latest fused fix into lattitude and logitude, which insertClockinsToLocal stores;
     * with no fix yet they keep their previous values.
     */
    private void updateUI() {
        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }

    // Location Service Code
    /**
     * Sets up the location request with a 10 second update interval and high accuracy.
     */
    private void createLocationRequest() {
        // Both intervals are 10 seconds, so updates arrive about every 10 seconds and never
        // faster.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Creates a callback for receiving location events.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // getLastLocation is the newest position in the batch the provider delivered.
                mCurrentLocation = locationResult.getLastLocation();
                updateUI();
            }
        };
    }


    /**
     * Uses a {@link SettingsClient} to check whether the device's location settings are
     * satisfied for the current location request, and requests location updates if so.
     * Otherwise tries to resolve the settings or reports that they cannot be fixed here.
     */
    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {

        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");

                        // Updates are delivered on the looper of the thread running this listener,
                        // the main thread here, so updateUI runs there.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException for its status code; the two cases
                        // below cover the resolvable and the unfixable setting states.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Opens the system dialog to change location settings. Its
                                    // result arrives in onActivityResult with
                                    // REQUEST_CHECK_SETTINGS, which leaves the photo untouched,
                                    // and the check runs again when onResume follows.
                                    rae.startResolutionForResult(ClockWithPhoto_Main.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(ClockWithPhoto_Main.this, errorMessage, Toast.LENGTH_LONG).show();
                                mRequestingLocationUpdates = false;
                        }
                        // Refreshes the stored coordinates from any fix already received, even
                        // though updates were not started.
                        updateUI();
                    }
                });
    }
    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        // Builds the settings request from mLocationRequest, so createLocationRequest must run
        // first, as onCreate and onResume both do.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

}
