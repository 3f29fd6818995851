package garrifen.com.android.SafetyCheck;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManageEquipmentActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.ModuleDrawer;
import garrifen.com.cloud.workingintime.apk.ModuleDrawerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The safety (equipment) check, opened by EPWPModuleActivity's safety-check and equipment buttons
 * (with the job card in "jobcardid"), by ManageAdminActivity's equipment button and by Mainlogin
 * for "SafteyCheckModule". EPWPModuleActivity moves on once isEquipmentcheck finds a
 * tbl_equipmentcheck row of the user for today, and the sync sends that table; this screen writes
 * it. It lists the company's equipment (tbl_equipment); Done
 * writes one row per item, status "OK" when ticked and "Not OK" when not; txtnext skips the step
 * with one row marked skippedentry "1", as ChemicalActivity skips its step. Beside that it carries
 * the drawer and header buttons of every module screen and opens ManageEquipmentActivity, which no
 * other screen starts.
 */
public class SafetyCheckModuleActivity extends ModuleDrawerActivity {

    ListView equipmentlist;
    ArrayList<String> equipmentids = new ArrayList<String>();
    String jobcardid;
    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_check_module);
        drawer = new ModuleDrawer(this, "SafteyCheckModule");
        jobcardid = getIntent().getStringExtra("jobcardid");
        gps = new GPSTracker(this);
        equipmentlist = findViewById(R.id.equipmentlist);

        findViewById(R.id.btndone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawer.isSignedIn()) {
                    drawer.signIn();
                    return;
                }
                int saved = 0;
                for (int i = 0; i < equipmentids.size(); i++) {
                    if (insertCheck(equipmentids.get(i), equipmentlist.isItemChecked(i) ? "OK" : "Not OK", "0")) {
                        saved++;
                    }
                }
                if (saved > 0) {
                    finish();
                }
            }
        });

        drawer.btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawer.isSignedIn()) {
                    drawer.signIn();
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SafetyCheckModuleActivity.this);
                alertDialogBuilder.setMessage("Do you want to skip this process ?");
                alertDialogBuilder.setTitle("Asset Impi");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (insertCheck("", "", "1")) {
                            finish();
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialogBuilder.create().show();
            }
        });

        findViewById(R.id.btnmanageequipment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isSignedIn()) {
                    startActivity(new Intent(SafetyCheckModuleActivity.this, ManageEquipmentActivity.class));
                } else {
                    drawer.signIn();
                }
            }
        });
    }

    /** The company's equipment; an item is known by its server id, or its local key before sync. */
    void getEquipmentList() {
        equipmentids.clear();
        ArrayList<String> names = new ArrayList<String>();
        Cursor c = drawer.offlinedb.getEquipmentList(drawer.offlinedb.getmysqlid(drawer.currentcompanyname));
        while (c.moveToNext()) {
            String mysqlid = c.getString(c.getColumnIndex("mysql_id"));
            equipmentids.add(mysqlid != null ? mysqlid : c.getString(c.getColumnIndex("userid_timestamp")));
            names.add(c.getString(c.getColumnIndex("assetname")));
        }
        c.close();
        equipmentlist.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
    }

    /**
     * One tbl_equipmentcheck row of the signed-in user, dated now and placed at the last fix; the
     * created_by, company_id, datetime and usertype columns are those isEquipmentcheck matches.
     */
    boolean insertCheck(String equipmentid, String status, String skippedentry) {
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        String userType = drawer.userType;
        String roleid = "";
        if (userType.equals("Private User") || userType.equals("User")) {
            roleid = "1";
        } else if (userType.equals("Manager")) {
            roleid = "2";
        } else if (userType.equals("Admin")) {
            roleid = "3";
        } else if (userType.equals("Team Lead")) {
            roleid = "5";
        }
        ContentValues cv = new ContentValues();
        cv.put("userid_timestamp", strDate + "_" + equipmentid);
        cv.put("jobcardid", jobcardid == null ? "" : jobcardid);
        cv.put("equipmentid", equipmentid);
        cv.put("status", status);
        cv.put("comment", "");
        cv.put("picture1", "");
        cv.put("lat", gps.getLatitude());
        cv.put("lng", gps.getLongitude());
        cv.put("datetime", strDate);
        cv.put("created_by", drawer.idnumber);
        cv.put("usertype", roleid);
        cv.put("company_id", drawer.offlinedb.getmysqlid(drawer.currentcompanyname));
        cv.put("skippedentry", skippedentry);
        cv.put("sqlite_modified_date", strDate);
        cv.put("flagUpdate", 1);
        return drawer.offlinedb.insertintotable("tbl_equipmentcheck", cv);
    }

    /** Reloaded on every return, so equipment added in ManageEquipmentActivity shows. */
    @Override
    protected void onResume() {
        super.onResume();
        getEquipmentList();
    }
}
