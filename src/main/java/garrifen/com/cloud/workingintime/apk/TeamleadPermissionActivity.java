/*
 * Lets a user set two team-lead permissions for the current company and saves them locally.
 * onCreate loads the user id and the company selection from two preference files, then wires the
 * save button to teamlead. teamlead writes one row per permission through OfflineDBClass, taking
 * the company value from preferences.
 */
package garrifen.com.cloud.workingintime.apk;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class TeamleadPermissionActivity extends AppCompatActivity {
    CheckBox tadmin,taddbusiness;
    Button btnsave;
    ConnectionDetector cd;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    String activity="";
    JSONArray jarray = new JSONArray();
    String companies,currentcompany,currentcompanyname,userid,userpass,userType;
    boolean isComapnyAssigned;
    SimpleDateFormat sdate;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamlead_permission);
        tadmin=findViewById(R.id.tadmin);
        taddbusiness=findViewById(R.id.taddbusiness);
        btnsave=findViewById(R.id.btnsave);

        offlinedb = new OfflineDBClass(this);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);

        // managerid takes precedence; when it is missing or empty the userid key is used instead,
        // and userid can still end up null.
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else if (userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        // This is the company value written into each permission row; it is null if none was
        // saved.
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamlead();
            }
        });

    }
/**
 * Writes two rows to tbl_companypermission per call: permission 1 from the tadmin box and
 * permission 2 from the taddbusiness box. Each row gets teamlead 1 when its box is checked and 0
 * otherwise, e.g. only taddbusiness checked gives (company, 1, 0) then (company, 2, 1).
 */
public void teamlead(){
    ContentValues cv=new ContentValues();
    if (tadmin.isChecked()) {
        cv.put("company", currentcompany);
        cv.put("permission", 1);
        cv.put("teamlead", 1);
        offlinedb.insertintotable("tbl_companypermission", cv);
    }else{
        cv.put("company", currentcompany);
        cv.put("permission", 1);
        cv.put("teamlead", 0);
        offlinedb.insertintotable("tbl_companypermission", cv);
    }
    // The same ContentValues is reused; each put replaces the earlier value for that key, so the
    // second row holds only its own settings.
    if (taddbusiness.isChecked()) {
        cv.put("company", currentcompany);
        cv.put("permission", 2);
        cv.put("teamlead", 1);
        offlinedb.insertintotable("tbl_companypermission", cv);
    }else{
        cv.put("company", currentcompany);
        cv.put("permission", 2);
        cv.put("teamlead", 0);
        offlinedb.insertintotable("tbl_companypermission", cv);
    }
}
}
