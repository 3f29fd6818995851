package garrifen.com.co.fgtit.Vehicle;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;

import java.util.ArrayList;

/**
 * Adds a vehicle to tbl_vehicle, or edits one. VehicleList's add item, ExpandableTodoManager and
 * ExpandableTodoManagerAdmin open it to add; VehicleList's rows open it with "vehicleid" (the
 * row's userid_timestamp, "col" naming that column) and the creator's "createdbyname",
 * "createdbyid", "createdbytype" and "vehiclestatus"; BarcodeModuleActivity opens it with the
 * scanned licence disk as "licdata" (the '%'-separated record of 15 fields that
 * VehicleLicenseDetailsActivity reads, filled in here the same way) or with the "vehicleid"
 * (mysql_id, else userid_timestamp) of a scanned vehicle.
 * The vehicle keeps what the other vehicle screens read: registration number, make, model, the
 * licence disk fields, the odometer and service fields, its driver (user id, with the role id as
 * drivertype, handed on to the clock and fill-up screens), active "P" (private: only its creator
 * may clock it) or "S" (shared), which only an Admin or Manager may set, and a front photo, the
 * Base64 image that VehicleList and ChooseVehicleActivity show ("" when none, which they decode to
 * no picture). Rows are saved with flagUpdate 1 for Service_SyncWithWebDB.
 */
public class CreateVehicle extends VehicleRecordActivity {

    /** Key of the vehicle edited; null while adding. */
    String vehicleid;
    String useridtimestamp;
    EditText txtregno, txtmake, txtmodel, txttype, txtcolor, txtlicensediskno, txtlicenseno, txtvin, txtengineno,
            txtexpirydate, txtodometer, txtdateoflastservice, txtserviceinterval;
    TextView txtcreatedby;
    Spinner spinnerstatus, spinnerdriver;
    ImageView imgfront;
    ArrayList<String> driverids = new ArrayList<String>();
    ArrayList<String> drivertypes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_create_vehicle);

        txtregno = findViewById(R.id.txtregno);
        txtmake = findViewById(R.id.txtmake);
        txtmodel = findViewById(R.id.txtmodel);
        txttype = findViewById(R.id.txttype);
        txtcolor = findViewById(R.id.txtcolor);
        txtlicensediskno = findViewById(R.id.txtlicensediskno);
        txtlicenseno = findViewById(R.id.txtlicenseno);
        txtvin = findViewById(R.id.txtvin);
        txtengineno = findViewById(R.id.txtengineno);
        txtexpirydate = findViewById(R.id.txtexpirydate);
        txtodometer = findViewById(R.id.txtodometer);
        txtdateoflastservice = findViewById(R.id.txtdateoflastservice);
        txtserviceinterval = findViewById(R.id.txtserviceinterval);
        txtcreatedby = findViewById(R.id.txtcreatedby);
        spinnerstatus = findViewById(R.id.spinnerstatus);
        spinnerdriver = findViewById(R.id.spinnerdriver);
        imgfront = findViewById(R.id.imgfront);
        photoOnTap(imgfront);

        ArrayAdapter<String> status = new ArrayAdapter<String>(this, R.layout.spinnerlist_name,
                new String[]{"Private", "Shared"});
        spinnerstatus.setAdapter(status);
        // A new vehicle of an Admin or Manager is shared, anyone else's private (the rule
        // VehicleToJobCardActivity applies to vehicles without the flag).
        spinnerstatus.setSelection(user.roleid.equals("2") || user.roleid.equals("3") ? 1 : 0);
        spinnerstatus.setEnabled(user.roleid.equals("2") || user.roleid.equals("3"));
        getDriverList();

        vehicleid = getIntent().getStringExtra("vehicleid");
        if (getIntent().getStringExtra("createdbyname") != null) {
            txtcreatedby.setText("Created by: " + getIntent().getStringExtra("createdbyname"));
        }
        if (vehicleid != null) {
            getVehicleDetails(vehicleid);
        } else {
            showlicencedisk(getIntent().getStringExtra("licdata"));
        }
    }

    /** The company's users, after a "Select Driver" entry whose id is "". */
    public void getDriverList() {
        ArrayList<String> names = new ArrayList<String>();
        names.add("Select Driver");
        driverids.add("");
        drivertypes.add("");
        Cursor c = offlinedb.getAlluserlist(user.companyid, user.currentcompanyname);
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("mysql_id"));
            if (id == null) {
                id = c.getString(c.getColumnIndex("userid_timestamp"));
            }
            String name = c.getString(c.getColumnIndex("name"));
            if (name == null) {
                name = c.getString(c.getColumnIndex("fname")) + " " + c.getString(c.getColumnIndex("lname"));
            }
            names.add(name);
            driverids.add(id);
            drivertypes.add(c.getString(c.getColumnIndex("role_id")));
        }
        c.close();
        spinnerdriver.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnerlist_name, names));
    }

    /** Fills the form from a scanned licence disk: fields 5 to 14 of its 15. */
    void showlicencedisk(String encodedData) {
        if (encodedData != null) {
            String[] diskfields = encodedData.split("%");
            if (diskfields.length == 15) {
                txtlicensediskno.setText(diskfields[5]);
                txtlicenseno.setText(diskfields[6]);
                txtregno.setText(diskfields[7]);
                txttype.setText(diskfields[8]);
                txtmake.setText(diskfields[9]);
                txtmodel.setText(diskfields[10]);
                txtcolor.setText(diskfields[11]);
                txtvin.setText(diskfields[12]);
                txtengineno.setText(diskfields[13]);
                txtexpirydate.setText(diskfields[14]);
            }
        }
    }

    public void getVehicleDetails(String vehicleid) {
        Cursor c = offlinedb.getVehicleDetails(vehicleid);
        if (c.moveToFirst()) {
            useridtimestamp = c.getString(c.getColumnIndex("userid_timestamp"));
            txtregno.setText(c.getString(c.getColumnIndex("regno")));
            txtmake.setText(c.getString(c.getColumnIndex("make")));
            txtmodel.setText(c.getString(c.getColumnIndex("model")));
            txttype.setText(c.getString(c.getColumnIndex("type")));
            txtcolor.setText(c.getString(c.getColumnIndex("color")));
            txtlicensediskno.setText(c.getString(c.getColumnIndex("licensediskno")));
            txtlicenseno.setText(c.getString(c.getColumnIndex("licenseno")));
            txtvin.setText(c.getString(c.getColumnIndex("vin")));
            txtengineno.setText(c.getString(c.getColumnIndex("engineno")));
            txtexpirydate.setText(c.getString(c.getColumnIndex("expirydate")));
            txtodometer.setText(c.getString(c.getColumnIndex("odometer")));
            txtdateoflastservice.setText(c.getString(c.getColumnIndex("dateoflastservice")));
            txtserviceinterval.setText(c.getString(c.getColumnIndex("serviceinterval")));
            String active = c.getString(c.getColumnIndex("active"));
            if (active != null && !active.equals("")) {
                spinnerstatus.setSelection(active.equalsIgnoreCase("S") ? 1 : 0);
            }
            int driver = driverids.indexOf(c.getString(c.getColumnIndex("driver")));
            if (driver > 0) {
                spinnerdriver.setSelection(driver);
            }
            if (c.getString(c.getColumnIndex("frontimage")) != null) {
                photo = c.getString(c.getColumnIndex("frontimage"));
                try {
                    byte[] encodeByte = Base64.decode(photo, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    if (bitmap != null) {
                        imgfront.setImageBitmap(bitmap);
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        } else {
            useridtimestamp = "";
        }
        c.close();
    }

    /** The registration number is needed, and no other vehicle of the company may have it. */
    public boolean validate() {
        String regno = txtregno.getText().toString().trim();
        if (regno.equals("")) {
            VehicleRecords.showdialogokmessage(this, "Please enter Registration No", false);
            return false;
        }
        if (offlinedb.checkVehicleExists(regno, user.companyid, vehicleid == null ? "" : useridtimestamp).equals("1")) {
            VehicleRecords.showdialogokmessage(this, "Vehicle with this Registration No already exists", false);
            return false;
        }
        return true;
    }

    public void save() {
        if (!validate()) {
            return;
        }
        ContentValues cv = vehicleid == null ? user.newRow("usertype", gps) : new ContentValues();
        cv.put("regno", txtregno.getText().toString().trim());
        cv.put("make", txtmake.getText().toString().trim());
        cv.put("model", txtmodel.getText().toString().trim());
        cv.put("type", txttype.getText().toString().trim());
        cv.put("color", txtcolor.getText().toString().trim());
        cv.put("licensediskno", txtlicensediskno.getText().toString().trim());
        cv.put("licenseno", txtlicenseno.getText().toString().trim());
        cv.put("vin", txtvin.getText().toString().trim());
        cv.put("engineno", txtengineno.getText().toString().trim());
        cv.put("expirydate", txtexpirydate.getText().toString().trim());
        cv.put("odometer", txtodometer.getText().toString().trim());
        cv.put("dateoflastservice", txtdateoflastservice.getText().toString().trim());
        cv.put("serviceinterval", txtserviceinterval.getText().toString().trim());
        cv.put("active", spinnerstatus.getSelectedItemPosition() == 1 ? "S" : "P");
        cv.put("driver", driverids.get(spinnerdriver.getSelectedItemPosition()));
        cv.put("drivertype", drivertypes.get(spinnerdriver.getSelectedItemPosition()));
        cv.put("frontimage", photo);
        if (vehicleid == null) {
            if (offlinedb.insertintotable("tbl_vehicle", cv)) {
                VehicleRecords.showdialogokmessage(this, "Vehicle added successfully", true);
            } else {
                VehicleRecords.showdialogokmessage(this, "Failed to add Vehicle", false);
            }
        } else {
            String strDate = VehicleRecords.now();
            cv.put("datetime", strDate);
            cv.put("sqlite_modified_date", strDate);
            cv.put("flagUpdate", 1);
            if (offlinedb.updatetable("tbl_vehicle", cv, useridtimestamp, user.companyid) > 0) {
                VehicleRecords.showdialogokmessage(this, "Vehicle updated successfully", true);
            } else {
                VehicleRecords.showdialogokmessage(this, "Failed to update Vehicle", false);
            }
        }
    }
}
