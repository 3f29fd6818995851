/*
 * Shows one vehicle inspection record. onCreate reads the user id and the company from shared
 * preferences, takes the record id from the launching intent's "id" extra, looks up all the views,
 * and only then calls getInspectionDetail. getInspectionDetail queries the offline database, fills
 * four text views from the first matching row, and decodes eight Base64 image columns into bitmaps
 * for the image views. The cursor is closed in a finally block, and the database helper is closed
 * in onDestroy.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

public class VehicleInspectionDetailActivity extends Activity {
    String id="";
    OfflineDBClass offlinedb;
    TextView txtregno;
    TextView txtcolor;
    TextView txtdesc;
    TextView txtodmeter;
    ImageView imglicensedisk;
    ImageView imgdriverlicense;
    ImageView imgodometer;
    ImageView imgwheel1;
    ImageView imgwheel2;
    ImageView imgwheel3;
    ImageView imgwheel4;
    ImageView imgwheel5;
    String defaultactivity="";
    private SharedPreferences compniespreferences;
    String currentcompany;
    String currentcompanyname;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences.Editor editoruser;
    SharedPreferences prefuser;

    String idnumber = "";
    String userType = "";

    boolean isComapnyAssigned;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_inspection_detail);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true); // show or hide the default home button
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();

        // Unlike VehicleHistory, the plain user id is preferred here and the manager id is used
        // only when the user id is missing; an empty user id is kept as is.
        idnumber = prefuser.getString("userid", null);

        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();

        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        // The record id comes from the "id" string extra and is null if the caller did not supply
        // it.
        id=getIntent().getStringExtra("id");
        offlinedb=new OfflineDBClass(this);

        txtregno = findViewById(R.id.txtregno);
        txtdesc =findViewById(R.id.txtdescription);
        txtcolor =findViewById(R.id.txtcolor);
        txtodmeter =findViewById(R.id.txtododmeter);

        imglicensedisk = findViewById(R.id.imglicensedisk);
        imgdriverlicense = findViewById(R.id.imgdriverlicense);
        imgodometer = findViewById(R.id.imgodometer);
        imgwheel1 = findViewById(R.id.imgwheel1);
        imgwheel2 = findViewById(R.id.imgwheel2);
        imgwheel3 = findViewById(R.id.imgwheel3);
        imgwheel4 = findViewById(R.id.imgwheel4);
        imgwheel5 = findViewById(R.id.imgwheel5);

        // This call must stay after the findViewById calls, because it writes straight into those
        // views.
        getInspectionDetail(id);

    }

    public void getInspectionDetail(String id){
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        // The query is narrowed by company id, user id, company name and the record id from the
        // intent.
        Cursor c=offlinedb.getVehicleinspectionDetail(companyid,idnumber,currentcompanyname,id);
        if(c!=null){
            try {
            // Only the first row is shown; any further matching rows are ignored, and with no rows
            // every view keeps its layout defaults.
            if(c.getCount()>0){
                c.moveToFirst();
                txtregno.setText(c.getString(c.getColumnIndex("regno")));
                // The description is make and model joined by one space, e.g. "Toyota Hilux".
                txtdesc.setText(c.getString(c.getColumnIndex("make"))+" "+c.getString(c.getColumnIndex("model")));
                txtcolor.setText(c.getString(c.getColumnIndex("color")) );
                txtodmeter.setText(c.getString(c.getColumnIndex("odometer")));

                // Each image column holds Base64 text decoded without line-wrap handling;
                // BitmapFactory returns null for bytes it cannot read as an image, and
                // setImageBitmap(null) then leaves that view blank.
                byte[] licensediskBytes = Base64.decode(c.getString(c.getColumnIndex("licensediskimage")), Base64.NO_WRAP);
                Bitmap licensediskBitmap = BitmapFactory.decodeByteArray(licensediskBytes, 0, licensediskBytes.length);
                imglicensedisk.setImageBitmap(licensediskBitmap);

                byte[] driverlicenseBytes = Base64.decode(c.getString(c.getColumnIndex("driverlicenseimage")), Base64.NO_WRAP);
                Bitmap driverlicenseBitmap = BitmapFactory.decodeByteArray(driverlicenseBytes, 0, driverlicenseBytes.length);
                imgdriverlicense.setImageBitmap(driverlicenseBitmap);

                byte[] odometerBytes = Base64.decode(c.getString(c.getColumnIndex("odometerimage")), Base64.NO_WRAP);
                Bitmap odometerBitmap = BitmapFactory.decodeByteArray(odometerBytes, 0, odometerBytes.length);
                imgodometer.setImageBitmap(odometerBitmap);

                // Wheels map by column name, wheel1 to imgwheel1 through wheel5 to imgwheel5.
                byte[] wheel1Bytes = Base64.decode(c.getString(c.getColumnIndex("wheel1")), Base64.NO_WRAP);
                Bitmap wheel1Bitmap = BitmapFactory.decodeByteArray(wheel1Bytes, 0, wheel1Bytes.length);
                imgwheel1.setImageBitmap(wheel1Bitmap);

                byte[] wheel2Bytes = Base64.decode(c.getString(c.getColumnIndex("wheel2")), Base64.NO_WRAP);
                Bitmap wheel2Bitmap = BitmapFactory.decodeByteArray(wheel2Bytes, 0, wheel2Bytes.length);
                imgwheel2.setImageBitmap(wheel2Bitmap);

                byte[] wheel3Bytes = Base64.decode(c.getString(c.getColumnIndex("wheel3")), Base64.NO_WRAP);
                Bitmap wheel3Bitmap = BitmapFactory.decodeByteArray(wheel3Bytes, 0, wheel3Bytes.length);
                imgwheel3.setImageBitmap(wheel3Bitmap);

                byte[] wheel4Bytes = Base64.decode(c.getString(c.getColumnIndex("wheel4")), Base64.NO_WRAP);
                Bitmap wheel4Bitmap = BitmapFactory.decodeByteArray(wheel4Bytes, 0, wheel4Bytes.length);
                imgwheel4.setImageBitmap(wheel4Bitmap);

                byte[] wheel5Bytes = Base64.decode(c.getString(c.getColumnIndex("wheel5")), Base64.NO_WRAP);
                Bitmap wheel5Bitmap = BitmapFactory.decodeByteArray(wheel5Bytes, 0, wheel5Bytes.length);
                imgwheel5.setImageBitmap(wheel5Bitmap);





            }
            } finally {
                c.close();
            }
        }


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an options menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The left-arrow icon set in onCreate arrives as the home item, and tapping it closes
            // the screen.
            case android.R.id.home:
                // finishing activity
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        offlinedb.close();
    }
}
