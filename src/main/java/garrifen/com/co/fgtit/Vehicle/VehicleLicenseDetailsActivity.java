/*
 * Shows a vehicle license disk record decoded from a scan and saves it to the local offline
 * database. The "licdata" extra is split on '%' in showdevicemanager, which fills the form along
 * with the current date-time and GPS position, or closes the activity if the record is missing,
 * empty or not exactly 15 fields. The save menu action maps the stored user type to a role id and
 * looks up the company id. It then either updates the existing disk row for that registration
 * number and company, plus the matching vehicle row, or inserts a new disk row. Every outcome ends
 * in a dialog whose button closes the activity.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * User identity and current company are read from shared preferences once in onCreate and reused
 * unchanged by the save action, so a change to those preferences made while this screen is open is
 * not seen here.
 */
public class VehicleLicenseDetailsActivity extends Activity {

    /**
     * The save action reads its values back from these fields rather than from the scanned array,
     * so whatever the fields hold when save is pressed is what gets stored.
     */
    EditText txtdatetime,txtno,txtexpirydate,txtlicenseno,txtdescription,txtmake,txtmodel,txtcolor,
    txtvehicleregno,txtvin,txtenginenumber,txtlat,txtlng;

          public  final int SELECT_COMPANY_RESULT_CODE = 20;
          /**
           * Read twice: once in showdevicemanager to fill txtlat and txtlng, and again at save
           * time, so the stored position is the one at the moment of saving, not the one
           * displayed.
           */
          GPSTracker gps;
          SharedPreferences.Editor  editoruser,editorcompany;
         SharedPreferences prefuser,compniespreferences;
         /**
          * idnumber is stored as created_by and userType selects the role id at save time.
          */
         String idnumber,userType,currentcompany,currentcompanyname,companies;
         boolean isComapnyAssigned;

          /**
           * Opened in onCreate and closed in onDestroy; every lookup, insert and update in this
           * activity goes through this one instance.
           */
          OfflineDBClass db;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_license_details);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);


        // idnumber falls back to the "managerid" key when "userid" is absent, so it stays null
        // only when neither key is stored.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - mode private
        editoruser = prefuser.edit();
        idnumber=prefuser.getString("userid",null);
        if(idnumber==null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType=prefuser.getString("type",null);

        // Only currentcompanyname is used later, as the key for looking up the company id when
        // saving.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - mode private
        editorcompany =  compniespreferences.edit();
        currentcompany=compniespreferences.getString("currentcompany",null);
        currentcompanyname=compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);

       db=new OfflineDBClass(this);
               
        gps = new GPSTracker(this);


        txtno=findViewById(R.id.txtno);
        txtlicenseno=findViewById(R.id.txtlicenseno);
        txtlat=findViewById(R.id.txtlat);
        txtlng=findViewById(R.id.txtlng);
        txtdatetime=findViewById(R.id.txtdatetime);
        txtenginenumber=findViewById(R.id.txtenginenumber);
        txtvehicleregno=findViewById(R.id.txtvehicleregno);
        txtexpirydate=findViewById(R.id.txtexpirydate);
        txtcolor=findViewById(R.id.txtcolor);
        txtdescription=findViewById(R.id.txtdescription);
        txtvin=findViewById(R.id.txtvin);
        txtmake=findViewById(R.id.txtmake);
        txtmodel=findViewById(R.id.txtmodel);


        // A null or empty extra makes showdevicemanager close the activity straight away.
        String encodedData=getIntent().getStringExtra("licdata");


       // Must run after the findViewById calls and after gps is created, because it writes into
       // the text fields and reads the position.
       showdevicemanager(encodedData);

    }

    /**
     * Indices 0 to 4 of the split record are not shown; 5 to 14 go to the form: 5 disk number, 6
     * license number, 7 registration number, 8 description, 9 make, 10 model, 11 color, 12 VIN, 13
     * engine number, 14 expiry date.
     */
    private void showdevicemanager(String encodedData) {

        if (encodedData != null) {
            if (!encodedData.equals("")) {

                // Scanned license disk data is a '%'-separated record of 15 fields
                String[] aaa = encodedData.split("%");
                // String.split drops trailing empty strings, so a record whose last fields are
                // empty yields fewer than 15 pieces and is rejected here just like a record with
                // 14 or 16 fields.
                if (aaa.length == 15) {

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = sdf.format(c.getTime());
                    // The formatted "yyyy-MM-dd HH:mm:ss" text has a single space, so splitting
                    // gives exactly the date and time parts; they are rejoined with a space at the
                    // display, and save splits that field on the space again, so the field must
                    // keep this shape.
                    String[] aar = strDate.split(" ");
                    String cdate = aar[0];
                    String ctime = aar[1];


                    double log = gps.getLongitude();
                    double lat = gps.getLatitude();

                    txtlicenseno.setText(aaa[6]);

                    txtcolor.setText(aaa[11]);
                    txtmake.setText(aaa[9]);
                    txtmodel.setText(aaa[10]);
                    txtdescription.setText(aaa[8]);

                    txtexpirydate.setText(aaa[14]);
                    txtno.setText(aaa[5]);
                    txtvehicleregno.setText(aaa[7]);
                    txtvin.setText(aaa[12]);
                    txtenginenumber.setText(aaa[13]);

                    txtdatetime.setText(cdate + " " + ctime);
                    txtlat.setText(String.valueOf(lat));
                    txtlng.setText(String.valueOf(log));




                }
                else
                {
                   // finish only takes effect after onCreate returns, so the screen never becomes
                   // usable for saving.
                   finish();
                   }
            } else {
                finish();
            }
        } else {
            finish();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manu_save, menu);


        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle presses on the action bar items

        int id = menuItem.getItemId();

        // Home closes the screen without saving anything.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:


                // strDate is the save time; it goes into sqlite_modified_date, while the date and
                // time columns keep the time captured when the scan was shown.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());

                String roleid="";


                // "Private User" and "User" map to 1, "Manager" to 2, "Admin" to 3 and "Team Lead"
                // to 5; any other type leaves roleid as the empty string, which is stored as
                // created_by_type as is.
                if(userType.equals("Private User")||userType.equals("User")) {

                    roleid="1";

                }//manager
                else  if(userType.equals("Manager"))
                {
                    roleid="2";
                }
                else  if(userType.equals("Admin"))
                {
                    roleid="3";
                } else  if(userType.equals("Team Lead"))
                {
                    roleid="5";

                }



                // The same company id is used both to find an existing disk row and as the stored
                // company_id.
                String companyid=db.getmysqlid(currentcompanyname);







                // Only the exact string "1" selects the update path; any other returned value
                // falls through to inserting a new row.
                String found=db.checkVehicleisExists(txtvehicleregno.getText().toString(),companyid);

                if(found.equals("1"))
                {
                    // The two tables use different keys for the same data: this one has
                    // "lincenseno" and "description", while the vehicle update below uses
                    // "licenseno" and "type".
                    ContentValues cv=new ContentValues();

                    cv.put("licensediskno", txtno.getText().toString());
                    cv.put("lincenseno",txtlicenseno.getText().toString());
                    cv.put("model",txtmodel.getText().toString());
                    cv.put("description",txtdescription.getText().toString());
                    cv.put("make",txtmake.getText().toString());
                    cv.put("color",txtcolor.getText().toString());

                    cv.put("expirydate",txtexpirydate.getText().toString());
                    cv.put("vehicleregno",txtvehicleregno.getText().toString());
                    cv.put("vin",txtvin.getText().toString());
                    cv.put("engineno",txtenginenumber.getText().toString());
                    // The date and time come from the display field, so they record when the scan
                    // was shown, not when save was pressed.
                    String[] arr=txtdatetime.getText().toString().split(" ");
                    cv.put("date",arr[0]);
                    cv.put("time",arr[1]);
                    // Position is read again from gps here instead of from txtlat and txtlng.
                    cv.put("lat", gps.getLatitude());
                    cv.put("lng",gps.getLongitude());
                    cv.put("created_by",idnumber);
                    cv.put("company_id",companyid);
                    cv.put("sqlite_modified_date",strDate);
                    cv.put("flagUpdate",1);
                    cv.put("created_by_type",roleid);


                   // A result of -1 is treated as failure and any other value as success.
                   long response= db.updatevehiceldisktable("tbl_vehicle_licensedisk",cv,txtvehicleregno.getText().toString(),companyid);

                    if(response!=-1)
                    {

                        // Second update to the vehicle row, matched on registration number alone
                        // with no company id; its result is not checked, so the success dialog
                        // depends only on the disk-table update above.
                        ContentValues cv1=new ContentValues();


                        cv1.put("licensediskno", txtno.getText().toString());
                        cv1.put("licenseno",txtlicenseno.getText().toString());
                        cv1.put("model",txtmodel.getText().toString());
                        cv1.put("type",txtdescription.getText().toString());
                        cv1.put("make",txtmake.getText().toString());
                        cv1.put("color",txtcolor.getText().toString());
                         cv1.put("expirydate",txtexpirydate.getText().toString());
                        cv1.put("vin",txtvin.getText().toString());
                        cv1.put("engineno",txtenginenumber.getText().toString());
                        cv1.put("sqlite_modified_date",strDate);

                         db.updatetbl_vehiclebyregno(cv1,txtvehicleregno.getText().toString());


                        // Closing the dialog also finishes the activity, so after any save result
                        // the user returns to the previous screen.
                        AlertDialog.Builder aa=new AlertDialog.Builder(this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Vehicle License Disk updated successfully");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                finish();

                            }
                        });
                        aa.show();


                    }
                    else
                    {
                        AlertDialog.Builder aa=new AlertDialog.Builder(this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Failed to update Vehicle License Disk");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                finish();

                            }
                        });
                        aa.show();


                    }

                }
                else {

                    // Same values as the update path plus userid_timestamp, which is set only when
                    // a row is first inserted.
                    ContentValues cv=new ContentValues();
                    cv.put("userid_timestamp",strDate);
                    cv.put("licensediskno", txtno.getText().toString());
                    cv.put("lincenseno",txtlicenseno.getText().toString());
                    cv.put("model",txtmodel.getText().toString());
                    cv.put("description",txtdescription.getText().toString());
                    cv.put("make",txtmake.getText().toString());
                    cv.put("color",txtcolor.getText().toString());

                    cv.put("expirydate",txtexpirydate.getText().toString());
                    cv.put("vehicleregno",txtvehicleregno.getText().toString());
                    cv.put("vin",txtvin.getText().toString());
                    cv.put("engineno",txtenginenumber.getText().toString());
                    String[] arr=txtdatetime.getText().toString().split(" ");
                    cv.put("date",arr[0]);
                    cv.put("time",arr[1]);
                    cv.put("lat", gps.getLatitude());
                    cv.put("lng",gps.getLongitude());
                    cv.put("created_by",idnumber);
                    cv.put("company_id",companyid);
                    cv.put("sqlite_modified_date",strDate);
                    cv.put("flagUpdate",1);
                    cv.put("created_by_type",roleid);

                    // Unlike the update path, this insert reports success as a boolean.
                    boolean response=db.insertintotable("tbl_vehicle_licensedisk",cv);

                    if(response)
                    {
                        AlertDialog.Builder aa=new AlertDialog.Builder(this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Vehicle License Disk added successfully");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                finish();

                            }
                        });
                        aa.show();


                    }
                    else
                    {
                        AlertDialog.Builder aa=new AlertDialog.Builder(this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Failed to add Vehicle License Disk");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                finish();

                            }
                        });
                        aa.show();


                    }

                }




                // Returning true marks the save item as handled, even though the outcome is shown
                // later through a dialog.
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

            // Closing here pairs with the open in onCreate; no database call in this activity may
            // come after this point.
            db.close();

    }

}
