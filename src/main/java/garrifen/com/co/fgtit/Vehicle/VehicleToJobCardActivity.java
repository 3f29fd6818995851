/*
 * Links a vehicle to a job card in the local offline database. onCreate reads the user id, user
 * type and current company from shared preferences, then fills the vehicle spinner and the job
 * card spinner, each with a placeholder "Select" row at index 0. The two selection listeners keep
 * the jobcardid, selectedcolumn and vehicleid fields in step with the spinners, and picking a job
 * card also preselects the vehicle already linked to it. The save button checks both ids with
 * CheckInput, writes vehicleid into the chosen job card row, confirms, and closes the screen. The
 * database opened in onCreate is closed in onDestroy.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.OfflineDBClass;

import java.util.ArrayList;
import java.util.List;

public class VehicleToJobCardActivity extends Activity {
    Spinner spinnervehicle,spinnerjobcard;
    SpinnerAdapter spadapter;
    MyVehicleSpinnerAdapter vehicleadapter;
    Button btnassign;
    OfflineDBClass db;
    /**
     * Each id starts as "", which CheckInput treats as nothing selected. selectedcolumn names the
     * job card key column that jobcardid must be matched against when saving.
     */
    String companyid = "",vehicleid="",jobcardid="",selectedcolumn="";
    List<jobcardModel> jobcardlist ;
    ArrayList<VehicleModel> vlist;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    String currentcompany;
    String currentcompanyname;
    private SharedPreferences compniespreferences;
    boolean isComapnyAssigned;
    String idnumber="";
    String userType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_to_job_card);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // A manager login may store its id under "managerid" instead of "userid", so that key is
        // read as a fallback.
        idnumber = prefuser.getString("userid", null);
        if(idnumber==null)
        {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        spinnerjobcard =findViewById(R.id.spinnerjobcard);
        spinnervehicle = findViewById(R.id.spinnervehicle);
        btnassign = findViewById(R.id.btnsave);
        db = new OfflineDBClass(this);
        jobcardlist = new ArrayList<>();
        jobcardlist.clear();
        vlist = new ArrayList<>();
        // vlist is shared by reference with the adapter, so the rows added by getAllVehicleList
        // are the rows the spinner shows.
        vehicleadapter = new MyVehicleSpinnerAdapter(this, R.layout.spinnerlist_name, vlist);
        // Vehicles load before job cards, so vlist is filled by the time the job card listener
        // searches it for a linked vehicle.
        getAllVehicleList();
        getAllJobcardList();
        spinnerjobcard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Rows are fetched by spinner position, so position 0 is always the "Select"
                    // placeholder added first by getAllJobcardList.
                    jobcardModel tempnumber = jobcardlist.get(spinnerjobcard.getSelectedItemPosition());
                    if(!tempnumber.getJobcardname().equals("Select"))
                    {
                        // Rows that have no server id yet are keyed by userid_timestamp. Rows that
                        // have one are keyed by mysql_id. The chosen column is kept for the update
                        // on save.
                        if(tempnumber.getJobcardid()==null)
                        {
                            jobcardid = tempnumber.getTimestamp();
                            selectedcolumn = "userid_timestamp";
                        }
                        else
                        {
                            jobcardid = tempnumber.getJobcardid();
                            selectedcolumn = "mysql_id";
                        }
                        String linkedid = tempnumber.getVehicleid();
                        // The previous vehicle choice is cleared first, so a job card with no
                        // matching vehicle leaves vehicleid empty and the spinner on the
                        // placeholder.
                        vehicleid = "";
                        int j = vlist.size();
                        if(linkedid==null || linkedid.equals("")) {
                            spinnervehicle.setSelection(0);
                        }
                        else {
                            spinnervehicle.setSelection(0);
                            // Preselect the vehicle already linked to this job card
                            for (int i = 0; i < j; i++) {
                                // Each vehicle is compared by its mysql id, or by its timestamp id
                                // when the mysql id is null. This mirrors how the job card stored
                                // the link. The first match wins.
                                String id1 = (vlist.get(i).getMysqlid());
                                if(id1==null){ id1 = vlist.get(i).getUserid_timstamp();}
                                if (id1!=null && id1.equals(linkedid)) {
                                    vehicleid = id1;
                                    spinnervehicle.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // Returning to the placeholder clears both ids, so saving is refused until
                        // a job card is chosen again.
                        jobcardid ="";
                        vehicleid = "";
                    }
                }
                catch (Exception ex)
                {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnervehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The vehicle is resolved the same way as a job card: mysql id first, then the
                // timestamp id when that is null. For the placeholder row, getMake() is "" and its
                // mysql id is "", so vehicleid still ends up "" and CheckInput rejects it.
                VehicleModel tempnumber = vlist.get(spinnervehicle.getSelectedItemPosition());
                if(!(tempnumber.getMake()).equals("Select"))
                {
                    vehicleid = tempnumber.getMysqlid();
                    if(vehicleid==null) {
                        vehicleid = tempnumber.getUserid_timstamp();
                    }
                }
                else
                {
                    vehicleid ="";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnassign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckInput shows its own error dialog, so an invalid form simply does nothing
                // more here.
                if(CheckInput())
                {
                    ContentValues cv = new ContentValues();
                    // Only the vehicleid column is written. The row is matched where
                    // selectedcolumn equals jobcardid, so a job card without a server id is
                    // updated by its timestamp.
                    cv.put("vehicleid",vehicleid);
                    boolean result = db.updateJobcardtbl(cv,jobcardid,selectedcolumn);
                    // A false result shows no message and keeps the screen open.
                    if(result)
                    {
                        AlertDialog.Builder aa = new AlertDialog.Builder(VehicleToJobCardActivity.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Job Card updated successfully");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The screen closes only after the user acknowledges the success
                                // dialog.
                                finish();
                            }
                        });
                        aa.show();
                    }
                }
            }
        });
    }
    public void getAllJobcardList()
    {
        // A company with no stored mysql id falls back to "0".
        companyid = db.getmysqlid(currentcompanyname);
        if(companyid.equals(""))
        {
            companyid = "0";
        }
        jobcardlist.clear();
        // The job card query filters by company name, company id and user type.
        Cursor c = db.getAllJobCardList(currentcompanyname,currentcompany,userType);
        // The placeholder is added, and the adapter set, only when a cursor comes back. A null
        // cursor leaves the job card spinner without an adapter.
        if(c!=null) {
            jobcardModel obj1 = new jobcardModel();
            obj1.setTimestamp("");
            obj1.setJobcardid("");
            obj1.setJobcardname("Select");
            jobcardlist.add(obj1);
            // Each cursor row becomes one model. The vehicleid column holds the already linked
            // vehicle that the selection listener looks for.
            if(c.getCount()>0) {
                while (c.moveToNext()) {
                    jobcardModel obj = new jobcardModel();
                    obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
                    obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
                    obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
                    obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
                    jobcardlist.add(obj);
                }
            }
            c.close();
            spadapter= new SpinnerAdapter(VehicleToJobCardActivity.this,R.layout.spinnerlist_name,jobcardlist);
            spinnerjobcard.setAdapter(spadapter);
        }
    }
    public void getAllVehicleList()
    {
        String roleid = "";
        // The role id sent to the per-user query is "1" for "Private User" or "User", "2" for
        // Manager, "3" for Admin and "5" for Team Lead. Any other type leaves it "".
        if (userType.equals("Private User") || userType.equals("User")) {
            roleid = "1";
        } else if (userType.equals("Manager")) {
            roleid = "2";
        } else if (userType.equals("Admin")) {
            roleid = "3";
        } else if (userType.equals("Team Lead")) {
            roleid = "5";
        }
        companyid = db.getmysqlid(currentcompanyname);
        if(companyid.equals(""))
        {
            companyid = "0";
        }

        Cursor c;
        // Only "Team Lead" and "User" get the list limited to their own id and role. Every other
        // type, including "Private User", gets every active vehicle of the company.
        if (userType.equals("Team Lead") || userType.equals("User")) {
            c = db.getActiveVehicleListforuser(companyid,idnumber,roleid);
        } else {
            c = db.getActiveVehicleList(companyid);
        }
        if(c!=null) {
                // The placeholder carries "Select" in its model field and "" in every other field,
                // including the id fields, so selecting it yields an empty vehicleid.
                VehicleModel ccc = new VehicleModel();
                ccc.setMysqlid("");
                ccc.setMake("");
                ccc.setRegno("");
                ccc.setModel("Select");
                ccc.setRegno("");
                ccc.setUserid_timstamp("");
                ccc.setVehiclestatus("");
                vlist.add(ccc);
            if(c.getCount()>0) {
                while (c.moveToNext()) {
                    VehicleModel obj = new VehicleModel();
                    obj.setRegno(c.getString(c.getColumnIndex("regno")));
                    obj.setMake(c.getString(c.getColumnIndex("make")));
                    obj.setModel(c.getString(c.getColumnIndex("model")));
                    obj.setUserid_timstamp(c.getString(c.getColumnIndex("userid_timestamp")));
                    obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));
                    obj.setCreatedbytype(c.getString(c.getColumnIndex("usertype")));
                    // Without an explicit P/S flag the status follows the creator's user type
                    if (c.getString(c.getColumnIndex("active")) == null || c.getString(c.getColumnIndex("active")).equals("") || c.getString(c.getColumnIndex("active")).equals(null)) {
                        // For example, when active is null and usertype is "2", the vehicle is
                        // "Shared". When active is null and usertype is "1", it is "Private".
                        if (!c.getString(c.getColumnIndex("usertype")).equals("2") && !c.getString(c.getColumnIndex("usertype")).equals("3")) {
                            obj.setVehiclestatus("Private");
                        } else {
                            obj.setVehiclestatus("Shared");
                        }
                    } else {
                        // Only P or S, in either case, counts as an explicit flag. Any other
                        // value, such as "X", falls through to the user type rule below.
                        if (c.getString(c.getColumnIndex("active")).equals("P") || c.getString(c.getColumnIndex("active")).equals("p")) {
                            obj.setVehiclestatus("Private");
                        } else if (c.getString(c.getColumnIndex("active")).equals("S") || c.getString(c.getColumnIndex("active")).equals("s")) {
                            obj.setVehiclestatus("Shared");
                        } else {
                            if (!c.getString(c.getColumnIndex("usertype")).equals("2") && !c.getString(c.getColumnIndex("usertype")).equals("3")) {
                                obj.setVehiclestatus("Private");
                            } else {
                                obj.setVehiclestatus("Shared");
                            }
                        }
                    }

                    vlist.add(obj);
                }
            }
            c.close();
        }
        // Unlike the job card list, the adapter is set even when the cursor is null, leaving an
        // empty spinner.
        vehicleadapter = new MyVehicleSpinnerAdapter(this,R.layout.spinnerlist_name,vlist);
        spinnervehicle.setAdapter(vehicleadapter);
        vehicleadapter.notifyDataSetChanged();
    }
    /**
     * Used for validation messages. It only dismisses the dialog and leaves the screen open.
     */
    public void showdialogokmessage(String title, String message)
    {
        AlertDialog.Builder aa = new AlertDialog.Builder(VehicleToJobCardActivity.this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        aa.show();
    }
    /**
     * The job card is checked before the vehicle, so at most one message appears per tap. The
     * method returns true only when both ids are non-empty.
     */
    public boolean CheckInput()
    {
        boolean isSubmit = false;
        if(jobcardid.equals(""))
        {
            showdialogokmessage("Asset Impi","Please select Job Card");
        }
        else if(vehicleid.equals(""))
        {
            showdialogokmessage("Asset Impi","Please select Vehicle");
        }
        else
        {
            isSubmit = true;
        }
        return isSubmit;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the action bar carries no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        int id = item.getItemId();
        switch (id)
        {
            // The action bar icon is set up as a back arrow with the home button enabled, so
            // tapping it closes the screen.
            case android.R.id.home:
                finish();
                returnVal =  true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate. The save handler needs it open until then.
        db.close();
    }
}
