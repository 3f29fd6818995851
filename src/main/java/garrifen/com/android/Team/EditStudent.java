/*
 * Edits one existing team, whose id comes from the intent, against the offline database: it fills
 * the manager and team-leader spinners, a searchable list of the company's users and a lower list
 * of chosen members, then saves, enables or disables, or deletes the team. The shared state is
 * checkedValue, the list of chosen users' id numbers. Ticks in the upper list add to it or remove
 * from it. getCheckedValues turns it into a quoted, comma-separated string, and
 * getselecteduserlist queries with that string to rebuild the lower list, adding every returned id
 * back into checkedValue. The spinners must be filled before onCreate looks for the manager and
 * team-leader names from the intent. Saving blanks the team on all of the team's users, then
 * assigns it to each checked id.
 */
package garrifen.com.android.Team;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditStudent extends Activity {
    /**
     * Id of the user last removed through a delete icon in the lower list. getView forces ticks in
     * select-all mode only while this is "", and confirming select-all resets it to "".
     */
    String iddeleted = "";
    ListView Stafflistview;
    Button btnsave;
    Button btndelete;
    OfflineDBClass db;
    CheckBox chkselectAll;
    String userType;
    /**
     * listAdmin backs the upper user list and listAdmin1 backs the lower member list. Both objects
     * are kept and cleared before each load, so the adapters wrap the same instances that the
     * loaders refill.
     */
    ArrayList<userinfo> listAdmin, listAdmin1;
    EditText txtsearchview;
    /**
     * Id numbers of the users chosen as members, kept free of duplicates by checkIDexists.
     * validate requires it to be non-empty, and save writes the team to each entry.
     */
    ArrayList<String> checkedValue;
    String currentcompany, currentcompanyname;
    private SharedPreferences compniespreferences;
    SharedPreferences prefuser;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences.Editor editoruser;
    String companies, managerid;

    Spinner spinmanager, spinteamleader;
    MySpinnerAdapter AdminListadapter;
    MySpinnerAdapter adapter;
    EditText txtteamname;
    ListView selectedstafflistview;
    /**
     * allchecked is true only from a confirmed select-all until the box is unticked again.
     */
    boolean isComapnyAssigned, allchecked = false;
    /**
     * getManagerlist and getTeamleaderlist replace these lists. The save handler indexes the
     * current lists by spinner position, so index 0 is always the "Select" placeholder.
     */
    ArrayList<UserIdAndUserNameModel> managerlist, teamleaderlist, userlist;
    Button btndisbale;
    /**
     * Read from the intent in onCreate. It is passed as both id arguments to update_tblteam, and
     * it is the value written to team_id and team on member rows.
     */
    String teamid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen holds text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spinmanager = findViewById(R.id.spinmanager);
        spinteamleader = findViewById(R.id.spinteamleader);
        txtteamname = findViewById(R.id.txtteamname);
        Stafflistview = findViewById(R.id.stafflistview);
        // Let the list scroll on its own inside the scrolling parent
        Stafflistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        selectedstafflistview = findViewById(R.id.selectedstafflistview);
        // Same as for the staff list above: the parent is stopped from taking the gesture, and
        // returning false lets the list handle the touch itself.
        selectedstafflistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        btnsave = findViewById(R.id.buttoncreateteam);
        btndelete = findViewById(R.id.btndeleteteam);
        btndisbale = findViewById(R.id.btndisableteam);
        db = new OfflineDBClass(EditStudent.this);
        txtsearchview = findViewById(R.id.txtsearchview);
        chkselectAll = findViewById(R.id.chkselectAll);
        checkedValue = new ArrayList<String>();
        checkedValue.clear();
        listAdmin = new ArrayList<userinfo>();
        listAdmin1 = new ArrayList<userinfo>();

        prefuser = this.getApplicationContext().getSharedPreferences("uerid",
                this.MODE_PRIVATE);
        editoruser = prefuser.edit();
        // Falls back to the stored "userid" when "managerid" is missing or empty. For example, a
        // stored "" gives the userid value.
        managerid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        if (managerid == null) {
            managerid = prefuser.getString("userid", null);
        } else if (managerid.equals("")) {
            managerid = prefuser.getString("userid", null);
        }
        // Shows R.drawable.left as the home icon with the up arrow turned off. A tap reaches the
        // android.R.id.home case in onOptionsItemSelected, which finishes the activity.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        compniespreferences = getApplicationContext().getSharedPreferences(
                "usercompany", this.MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        managerlist = new ArrayList<>();
        managerlist.clear();
        teamleaderlist = new ArrayList<>();
        teamleaderlist.clear();
        userlist = new ArrayList<>();
        userlist.clear();
        // Both adapters start over empty lists. getManagerlist and getTeamleaderlist build new
        // lists and new adapters and attach them to the spinners.
        AdminListadapter = new MySpinnerAdapter(EditStudent.this, android.R.layout.simple_spinner_item, managerlist);
        adapter = new MySpinnerAdapter(EditStudent.this, R.layout.spinnerlist_name, teamleaderlist);
        // teamid must be set before the member query below, which uses it.
        teamid=getIntent().getStringExtra("teamid");
        // Order matters here: the spinners get their adapters before the name-matching loops
        // further down, and the existing members are loaded last. The string from
        // getSelectedTeammemberlist takes the place of getCheckedValues output, so
        // getselecteduserlist marks each current member in checkedValue and save keeps them.
        getManagerlist();
        getTeamleaderlist();
        getUserList();
        String selectedteammembers=db.getSelectedTeammemberlist(teamid,currentcompanyname);
        getselecteduserlist(selectedteammembers);
        chkselectAll
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                                                 boolean b) {
                        // Turning select-all on must be confirmed. "Yes" clears the selection,
                        // reloads the list and adds every listed user, drawn on screen or not.
                        // "Cancel" unchecks the box again. Turning it off after a confirmed
                        // select-all clears every checked id, including existing members.
                        if (b == true) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Are you sure , you want to move all users to another team ?");
                            aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    iddeleted="";
                                    checkedValue.clear();
                                    allchecked = true;
                                    getUserList();
                                    for (userinfo ui : listAdmin) {
                                        checkIDexists(ui.getId());
                                    }

                                }
                            });
                            aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    chkselectAll.setChecked(false);

                                }
                            });
                            aa.show();

                        } else if (allchecked) {
                            allchecked = false;
                            checkedValue.clear();
                            getUserList();


                        }
                    }
                });

        txtsearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is detached first. If the query returns a null cursor, the list then
                // stays empty instead of showing old rows. For example, typing "ab" lists users
                // matching "ab", and clearing the field reloads the full list.
                Stafflistview.setAdapter(null);
                String aa = s.toString();
                if (aa.equals("")) {
                    getUserList();
                } else {
                    if (s.length() > 0) {
                        getUserListBySearchCriteria(s.toString());
                    }
                }
            }
        });

        String managername = getIntent().getStringExtra("manager");
        String teamleadername = getIntent().getStringExtra("teamleader");
        String teamname = getIntent().getStringExtra("teamname");
        // A "status" extra of "1" means the team is enabled, so the button offers Disable. Any
        // other value makes it offer Enable.
        if(getIntent().getStringExtra("status").equals("1")){
            btndisbale.setText("Disable");
        }else{
            btndisbale.setText("Enable");
        }
        txtteamname.setText(teamname);
        // Both spinners default to the "Select" placeholder. Each loop then selects the first row
        // whose name equals the intent extra. Names are built as "fname lname", so the extra "Ann
        // Lee" matches the row whose fname is "Ann" and lname is "Lee".
        spinmanager.setSelection(0);
        spinteamleader.setSelection(0);
        for (int i = 0; i < spinmanager.getCount(); i++) {
            UserIdAndUserNameModel user = (UserIdAndUserNameModel) spinmanager
                    .getItemAtPosition(i);
            if (managername.equals(user.getname())) {
                spinmanager.setSelection(i);
                break;
            }
        }

        for (int j = 0; j < spinteamleader.getCount(); j++) {
            UserIdAndUserNameModel user1 = (UserIdAndUserNameModel) spinteamleader
                    .getItemAtPosition(j);
            if (teamleadername.equals(user1.getname())) {
                spinteamleader.setSelection(j);
                break;
            }
        }
        // The button's label picks the action. "Enable" writes status "1" and "Disable" writes
        // "0", both with flagUpdate 1. The confirming dialog, and the finish it leads to, appear
        // only when update_tblteam reports more than zero rows. Otherwise the screen stays as it
        // is without a message.
        btndisbale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(btndisbale.getText().toString().equals("Enable")){
                    long result = 0;
                    ContentValues cv = new ContentValues();
                    String status="1";
                    cv.put("status",status);
                    cv.put("flagUpdate", 1);
                    result = db.update_tblteam(cv, teamid, teamid);
                    if (result > 0) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Team Enabled");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                finish();


                            }
                        });
                        aa.show();
                    }

                }else if(btndisbale.getText().toString().equals("Disable")){
                    long result = 0;
                    ContentValues cv = new ContentValues();
                    String status="0";
                    cv.put("status",status);
                    cv.put("flagUpdate", 1);
                    result = db.update_tblteam(cv, teamid, teamid);
                    if (result > 0) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Team Disabled");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                finish();


                            }
                        });
                        aa.show();
                    }


                }


            }
        });
        // After confirmation, the steps run in this order: delete the team row, record the
        // deletion in the deleted-data table with flagUpdate 1, then blank team_id and team on
        // users linked to teamid. Result code 1 returns the caller's "position" extra under "Pos".
        btndelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Do you want to delete team?");
                aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        db.deleteData("tbl_team", teamid);
                        ContentValues cv = new ContentValues();
                        cv.put("table_id", teamid);
                        cv.put("type", "team");
                        cv.put("flagUpdate", 1);
                        db.insertintotbldeleteddata(cv);
                        ContentValues cv3 = new ContentValues();
                        cv3.put("team_id", "");
                        cv3.put("team", "");
                        db.updatetbluser_teambyid(cv3, teamid);
                        Toast.makeText(EditStudent.this, "Team deleted successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("Pos",
                                getIntent().getStringExtra("position"));
                        setResult(1, intent);
                        finish();

                    }
                });
                aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();

                    }
                });
                aa.show();
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate has already shown its own dialog when it returns false, so nothing else
                // happens here.
                if (validate() == true) {
                    String teamname = txtteamname.getText().toString();
                    String mid = "";
                    String teamleaderid = "";
                    // The selected position indexes managerlist. The placeholder gives an empty
                    // id, and so does any exception, because mid keeps "". Otherwise the id is the
                    // row's mysql_id, or userid_timestamp when mysql_id was null.
                    if (spinmanager != null) {
                        if (spinmanager.getCount() != 0) {
                            try {
                                UserIdAndUserNameModel selectedManager = managerlist
                                        .get(spinmanager.getSelectedItemPosition());
                                if (!selectedManager.getname().equals("Select"))
                                    mid = selectedManager.getnumber();
                                else
                                    mid = "";
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        mid = "";
                    }
                    if (spinteamleader != null) {
                        if (spinteamleader.getCount() != 0) {
                            try {
                                UserIdAndUserNameModel selectedTeamLeader = teamleaderlist
                                        .get(spinteamleader.getSelectedItemPosition());
                                if (!selectedTeamLeader.getname().equals("Select")) {
                                    teamleaderid = selectedTeamLeader.getnumber();
                                } else {
                                    teamleaderid = "";
                                }
                            } catch (Exception ee) {
                                ee.getMessage();
                            }
                        }
                    } else {
                        teamleaderid = "";
                    }

                    long result = 0;
                    ContentValues cv = new ContentValues();
                    new SimpleDateFormat(
                            "ddMMyyyyhhmmss").format(Calendar.getInstance()
                            .getTime());
                    // The team's company is stored as the id that getmysqlid finds for the current
                    // company name.
                    String companyid = db.getmysqlid(currentcompanyname);
                    cv.put("company", companyid);
                    cv.put("name", teamname);
                    cv.put("manager", mid);
                    cv.put("teamleader", teamleaderid);
                    cv.put("flagUpdate", 1);
                    // On success, every user of this team is cleared first and then each checked
                    // id is assigned, so unticked users leave the team. For example, members A and
                    // B with B and C checked end up as B and C. Each member row also gets
                    // flagUpdate1, flagUpdate2 and flagUpdate3 set to 1.
                    result = db.update_tblteam(cv,teamid,teamid);
                    if (result > 0) {
                        ContentValues cv3 = new ContentValues();
                        cv3.put("team_id", "");
                        cv3.put("team", "");
                        db.updatetbluser_teambyid(cv3, teamid);
                        if (checkedValue.size() > 0) {
                            for (int j = 0; j < checkedValue.size(); j++) {
                                ContentValues cv1 = new ContentValues();
                                cv1.put("team_id", teamid);
                                cv1.put("team", teamid);
                                cv1.put("flagUpdate1", 1);
                                cv1.put("flagUpdate2", 1);
                                cv1.put("flagUpdate3", 1);
                                String s = checkedValue.get(j);
                                db.updatetbluser_team(cv1,checkedValue.get(j));
                            }

                        }
                        AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Team updated successfully");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                finish();


                            }
                        });
                        aa.show();
                    }
                }
            }
        });
    }

    /**
     * Checks the team name first, then the selection, and shows one dialog for the first problem
     * it finds. A name made only of spaces counts as entered, because only "" fails.
     */
    public boolean validate() {
        boolean isvalidate = false;
        if (txtteamname.getText().toString()
                .equals("")) {
            showdialogokmessage("Asset Impi", "Please enter team name");
        } else if (checkedValue.size() == 0) {
            showdialogokmessage("Asset Impi", "Please select User");

        } else {
            isvalidate = true;
        }
        return isvalidate;
    }


    /**
     * Builds managerlist with the placeholder ("-1", "Select") at index 0, followed by one entry
     * per cursor row. An entry's number is mysql_id, or userid_timestamp when mysql_id is null,
     * and setColname records which column was used. The name is "fname lname".
     */
    public void getManagerlist() {
        Cursor c1;
        c1 = db.getApprovedByManagerList(currentcompanyname);

        if (c1 != null) {
            managerlist = new ArrayList<UserIdAndUserNameModel>();
            managerlist.clear();
            UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
            aaa.setnumber("-1");
            aaa.setname("Select");
            managerlist.add(aaa);
            if (c1.getCount() > 0) {

                while (c1.moveToNext()) {
                    UserIdAndUserNameModel aa = new UserIdAndUserNameModel();

                    if (c1.getString(c1
                            .getColumnIndex("mysql_id")) == null) {
                        aa.setnumber(c1.getString(c1
                                .getColumnIndex("userid_timestamp")));
                        aa.setColname("userid_timestamp");

                    } else {
                        aa.setnumber(c1.getString(c1
                                .getColumnIndex("mysql_id")));
                        aa.setColname("mysql_id");

                    }

                    aa.setname(c1.getString(c1.getColumnIndex("fname"))
                            + " "
                            + c1.getString(c1
                            .getColumnIndex("lname")));
                    managerlist.add(aa);
                }
            }
            AdminListadapter =
                    new MySpinnerAdapter(EditStudent.this, android.R.layout.simple_spinner_item,
                            managerlist);
            spinmanager.setAdapter(AdminListadapter);


        }
        c1.close();


    }

    /**
     * Caches one staff row's views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView lblidnumber;
        TextView lblpayrollcode;
        TextView lblbienrollid;
        TextView lblstaffno;
        TextView lblteam;
        TextView lblname;
        CheckBox chkbox;
    }

    /**
     * Rebuilds listAdmin from all users of the current company and attaches a new adapter, so that
     * adapter's itemChecked array matches the new size. Bio enroll id, payroll code and team name
     * become "" when null or the text "null". Staff number becomes "" only when null.
     */
    public void getUserList() {
        listAdmin.clear();
        Cursor c;
        c = db.getAllUserList(currentcompanyname);

        if (c != null) {
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    userinfo ui = new userinfo();
                    ui.setId(c.getString(c.getColumnIndex("id_Number")));
                    ui.setFname(c.getString(c.getColumnIndex("fname")));
                    ui.setLname(c.getString(c.getColumnIndex("lname")));
                    // The sort key is "lname fname", while rows display "fname lname".
                    ui.setName(c.getString(c.getColumnIndex("lname"))
                            + " " + c.getString(c.getColumnIndex("fname")));
                    ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                    ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                    ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
                    if(c.getString(c.getColumnIndex("bio_enroll_id")) != null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")){
                        ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                    }else{
                        ui.setBioenrollid("");
                    }
                    if(c.getString(c.getColumnIndex("payroll_code")) != null && !c.getString(c.getColumnIndex("payroll_code")).equals("null")){
                        ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
                    }else{
                        ui.setPayrollcode("");
                    }
                    if(c.getString(c.getColumnIndex("staffNumber")) != null){
                        ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
                    }else{
                        ui.setStaffno("");
                    }
                    if(c.getString(c.getColumnIndex("teamname")) != null && !c.getString(c.getColumnIndex("teamname")).equals("null")){
                        ui.setTeamname(c.getString(c.getColumnIndex("teamname")));
                    }else{
                        ui.setTeamname("");
                    }
                    listAdmin.add(ui);

                    // The list is sorted after each added row, so its final order is the same as
                    // one sort at the end.
                    Collections.sort(listAdmin, ALPHABETICAL_ORDER);
                }
            }
            CustomListAdapter listadpter = new CustomListAdapter(EditStudent.this, listAdmin);
            Stafflistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();


        }
        c.close();
    }

    /**
     * Compares case-insensitively and breaks ties case-sensitively. For example, "lee ann" and
     * "Lee Ann" tie at first, then compareTo puts "Lee Ann" first because 'L' (76) is less than
     * 'l' (108).
     */
    private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
        public int compare(userinfo str1, userinfo str2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(
                    str1.getName(), str2.getName());
            if (res == 0) {
                res = str1.getName().compareTo(str2.getName());
            }
            return res;
        }
    };

    /**
     * Works like getUserList, but lists only the users that getAllUserListBySearch returns for the
     * search text. The adapter is replaced only when the cursor is not null.
     */
    public void getUserListBySearchCriteria(String searchstring) {
        listAdmin.clear();
        Cursor c;
        c = db.getAllUserListBySearch(currentcompanyname, searchstring);

        if (c != null) {
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    userinfo ui = new userinfo();
                    ui.setId(c.getString(c.getColumnIndex("id_Number")));
                    ui.setFname(c.getString(c.getColumnIndex("fname")));
                    ui.setLname(c.getString(c.getColumnIndex("lname")));
                    ui.setName(c.getString(c.getColumnIndex("lname"))
                            + " " + c.getString(c.getColumnIndex("fname")));
                    ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                    ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                    ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
                    if(c.getString(c.getColumnIndex("bio_enroll_id")) != null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")){
                        ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                    }else{
                        ui.setBioenrollid("");
                    }
                    if(c.getString(c.getColumnIndex("payroll_code")) != null && !c.getString(c.getColumnIndex("payroll_code")).equals("null")){
                        ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));

                    }else{
                        ui.setPayrollcode("");
                    }
                    if(c.getString(c.getColumnIndex("staffNumber")) != null){
                        ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));

                    }else{
                        ui.setStaffno("");
                    }
                    if(c.getString(c.getColumnIndex("teamname")) != null && !c.getString(c.getColumnIndex("teamname")).equals("null")){
                        ui.setTeamname(c.getString(c.getColumnIndex("teamname")));
                    }else{
                        ui.setTeamname("");
                    }
                    listAdmin.add(ui);

                    Collections.sort(listAdmin, ALPHABETICAL_ORDER);
                }
            }
            CustomListAdapter listadpter = new CustomListAdapter(EditStudent.this, listAdmin);
            Stafflistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();


            c.close();
        }
    }

    /**
     * Builds teamleaderlist in the same shape as managerlist. getCount is never negative, so any
     * non-null cursor gets the "Select" placeholder. A null cursor shows a "No data" dialog and
     * attaches the list as it already stands.
     */
    public void getTeamleaderlist() {
        Cursor c1;
        c1 = db.getTeamleaderList(currentcompanyname);

        if (c1 != null) {
            teamleaderlist = new ArrayList<UserIdAndUserNameModel>();
            teamleaderlist.clear();
            if (c1.getCount() >= 0) {
                UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
                aaa.setnumber("-1");
                aaa.setname("Select");
                teamleaderlist.add(aaa);

                while (c1.moveToNext()) {

                    UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
                    if (c1.getString(c1
                            .getColumnIndex("mysql_id")) == null) {
                        aa.setnumber(c1.getString(c1
                                .getColumnIndex("userid_timestamp")));
                        aa.setColname("userid_timestamp");

                    } else {
                        aa.setnumber(c1.getString(c1
                                .getColumnIndex("mysql_id")));
                        aa.setColname("mysql_id");

                    }
                    aa.setname(c1.getString(c1.getColumnIndex("fname"))
                            + " "
                            + c1.getString(c1
                            .getColumnIndex("lname")));
                    teamleaderlist.add(aa);
                }

            }


        } else {
            showdialogokmessage("No data", "Data Not Available");
        }
        adapter = new MySpinnerAdapter(EditStudent.this, android.R.layout.simple_spinner_item,
                teamleaderlist);
        spinteamleader.setAdapter(adapter);
        if (c1 != null) {
            c1.close();
        }
    }

    /**
     * Returns true without adding any menu items. The action bar's home icon is handled in
     * onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Shows a dialog with one "Ok" button that only dismisses it. validate and getTeamleaderlist
     * use it for their messages.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Closes the database helper that was opened in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Adapter for the upper user list. itemChecked is sized to the list when the adapter is built
     * and is set on each tick, but the drawn tick comes from checkedValue.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        List<userinfo> list = new ArrayList<userinfo>();
        boolean[] itemChecked;

        public CustomListAdapter(Activity activity, List<userinfo> list) {
            this.activity = activity;
            this.list = list;
            itemChecked = new boolean[list.size()];
        }

        public int getCount() {
            return list.size();
        }

        public userinfo getItem(int index) {

            return list.get(index);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each call fills a row and takes its tick from checkedValue. Each call also rebuilds the
         * lower list through getCheckedValues and getselecteduserlist, so drawing rows keeps both
         * lists in step.
         */
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.layout_for_team, null);
                holder = new ViewHolder();
                holder.lblname = (TextView) convertView
                        .findViewById(R.id.lblname);
                holder.lblbienrollid = convertView.findViewById(R.id.lblbioenrollid);
                holder.lblidnumber = convertView.findViewById(R.id.lblidnumber);
                holder.lblpayrollcode = convertView.findViewById(R.id.lblpayrollcode);
                holder.lblstaffno = convertView.findViewById(R.id.lblstaffno);
                holder.lblteam = convertView.findViewById(R.id.lblteam);
                holder.chkbox = (CheckBox) convertView
                        .findViewById(R.id.checkBox);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            userinfo jcm = new userinfo();
            jcm = list.get(position);
            holder.lblidnumber.setText(jcm.getId());
            holder.lblname.setText(jcm.getFname() + " " + jcm.getLname());
            holder.lblbienrollid.setText(jcm.getBioenrollid());
            holder.lblstaffno.setText(jcm.getStaffno());
            holder.lblpayrollcode.setText(jcm.getPayrollcode());
            holder.lblteam.setText(jcm.getTeamname());


            // In select-all mode every listed user was added to checkedValue when "Yes" was
            // chosen, so a drawn row takes its tick from checkedValue and an unticked row stays
            // unticked.
            if (allchecked == true) {


                if (iddeleted.equals("")) {
                    holder.chkbox.setChecked(true);

                }
                String result = getCheckedValues();
                getselecteduserlist(result);
            } else {
                String result = getCheckedValues();
                getselecteduserlist(result);

            }

            // This runs after the select-all branch and decides the final tick for every row,
            // recycled rows included.
            if (checkedValue.contains(jcm.getId())) {
                holder.chkbox.setChecked(true);
            } else {
                holder.chkbox.setChecked(false);
            }

            // Ticking a user with no team, or a user already in this team, adds the id at once. A
            // user in another team needs confirmation first, and Cancel only unticks the box
            // without touching checkedValue. Unticking removes the id. Since checkIDexists keeps
            // ids unique, the loop removes at most one entry.
            holder.chkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.chkbox.isChecked()) {
                        itemChecked[position] = true;
                        userinfo user = getItem(position);
                        if (user.getTeamname().equals("")) {
                            itemChecked[position] = true;
                            checkIDexists(user.getId());
                            String result = getCheckedValues();
                            getselecteduserlist(result);
                        } else if (!user.getTeamname().equals(getIntent().getStringExtra("teamname"))) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(EditStudent.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Are you sure , you want to move this user to another team ?");
                            aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    userinfo user = getItem(position);
                                    itemChecked[position] = true;
                                    checkIDexists(user.getId());
                                    String result = getCheckedValues();
                                    getselecteduserlist(result);

                                }
                            });
                            aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    holder.chkbox.setChecked(false);


                                }
                            });
                            aa.show();

                        } else {
                            userinfo user1 = getItem(position);
                            itemChecked[position] = true;
                            checkIDexists(user1.getId());
                            String result = getCheckedValues();
                            getselecteduserlist(result);

                        }

                    } else {
                        itemChecked[position] = false;
                        userinfo user = getItem(position);
                        for (int i = 0; i < checkedValue.size(); i++) {
                            if (checkedValue.get(i).equals(user.getId())) {
                                checkedValue.remove(i);
                            }
                        }
                    }
                    // This also runs while the move-confirmation dialog is still open, so the
                    // lower list shows the state before the user answers Yes.
                    String result = getCheckedValues();
                    getselecteduserlist(result);

                }
            });


            return convertView;
        }


    }

    /**
     * Queries team members with the company's id, its name and a quoted id string, then fills
     * listAdmin1 and attaches a new adapter to the lower list. Every returned id is also passed to
     * checkIDexists, so users found by the query become checked. Team name is not read here.
     */
    public void getselecteduserlist(String chekvalues) {

        String companyid=db.getmysqlid(currentcompanyname);
        listAdmin1.clear();
        Cursor c = db.getTeamMembers(companyid, currentcompanyname, chekvalues);
        if (c != null) {
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    userinfo ui = new userinfo();
                    ui.setId(c.getString(c.getColumnIndex("id_Number")));
                    checkIDexists(c.getString(c.getColumnIndex("id_Number")));
                    ui.setFname(c.getString(c.getColumnIndex("fname")));
                    ui.setLname(c.getString(c.getColumnIndex("lname")));
                    ui.setName(c.getString(c.getColumnIndex("lname"))
                            + " " + c.getString(c.getColumnIndex("fname")));
                    ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                    ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                    ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));
                    if(c.getString(c.getColumnIndex("bio_enroll_id")) != null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")){
                        ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                    }else{
                        ui.setBioenrollid("");
                    }
                    if(c.getString(c.getColumnIndex("payroll_code")) != null && !c.getString(c.getColumnIndex("payroll_code")).equals("null")){
                        ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));

                    }else{
                        ui.setPayrollcode("");
                    }

                    if(c.getString(c.getColumnIndex("staffNumber")) != null){
                        ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));

                    }else{
                        ui.setStaffno("");
                    }
                    listAdmin1.add(ui);

                    Collections.sort(listAdmin1, ALPHABETICAL_ORDER);
                }
            }
            CustomSelectListAdapter listadpter = new CustomSelectListAdapter(EditStudent.this, listAdmin1);
            selectedstafflistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();
            c.close();


        }
    }

    /**
     * Adds the id only when it is absent, using a linear scan. For example, ["A"] stays the same
     * when "A" is added again and becomes ["A","B"] when "B" is added.
     */
    public void checkIDexists(String idnumber) {
        boolean isexists = false;
        if (checkedValue.size() > 0) {
            for (int k = 0; k < checkedValue.size(); k++) {
                if (checkedValue.get(k).equals(idnumber)) {
                    isexists = true;
                }
            }
            if (isexists == false) {
                checkedValue.add(idnumber);
            }
        } else {
            checkedValue.add(idnumber);
        }
    }

    /**
     * Quotes each id and joins the results with commas. For example, ["A","B"] gives "'A','B'" and
     * an empty list gives "".
     */
    public String getCheckedValues() {
        String result = "";
        for (int j = 0; j < checkedValue.size(); j++) {
            if (j == checkedValue.size() - 1) {
                result += "'" + checkedValue.get(j) + "'";
            } else {
                result += "'" + checkedValue.get(j) + "',";
            }
        }
        return result;
    }

    /**
     * Caches one row of the lower list: the labels and the delete icon.
     */
    static class ViewHolder1 {
        TextView lblidnumber;
        TextView lblpayrollcode;
        TextView lblbienrollid;
        TextView lblstaffno;
        TextView lblname;
        ImageView imgdelete;
    }

    /**
     * Adapter for the lower list of chosen members. It wraps listAdmin1, which getselecteduserlist
     * refills.
     */
    public class CustomSelectListAdapter extends BaseAdapter {
        private Activity activity;
        List<userinfo> list = new ArrayList<userinfo>();

        public CustomSelectListAdapter(Activity activity, List<userinfo> list) {
            this.activity = activity;
            this.list = list;

        }

        public int getCount() {
            return list.size();
        }

        public userinfo getItem(int index) {

            return list.get(index);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final ViewHolder1 holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.layout_for_team_selected, null);
                holder = new ViewHolder1();
                holder.lblname = (TextView) convertView
                        .findViewById(R.id.lblname);
                holder.lblbienrollid = convertView.findViewById(R.id.lblbioenrollid);
                holder.lblidnumber = convertView.findViewById(R.id.lblidnumber);
                holder.lblpayrollcode = convertView.findViewById(R.id.lblpayrollcode);
                holder.lblstaffno = convertView.findViewById(R.id.lblstaffno);
                holder.imgdelete = convertView.findViewById(R.id.imgdelete);
                holder.imgdelete.setTag(position);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            userinfo jcm = new userinfo();
            jcm = list.get(position);
            holder.lblidnumber.setText(jcm.getId());
            holder.lblname.setText(jcm.getFname() + " " + jcm.getLname());
            holder.lblbienrollid.setText(jcm.getBioenrollid());
            holder.lblstaffno.setText(jcm.getStaffno());
            holder.lblpayrollcode.setText(jcm.getPayrollcode());

            // Records the row's id in iddeleted, removes it from the wrapped list and from
            // checkedValue, then reloads the upper list. Drawing the upper rows then rebuilds the
            // lower list from the reduced checkedValue. Because iddeleted is no longer empty,
            // select-all mode stops forcing rows on.
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    userinfo user3 = listAdmin1.get(position);
                    iddeleted = user3.getId();
                    Integer index = (Integer) holder.imgdelete.getTag();
                    list.remove(index);
                    for (int i = 0; i < checkedValue.size(); i++) {
                        if (checkedValue.get(i).equals(iddeleted)) {
                            checkedValue.remove(i);
                        }
                    }
                    getUserList();
                }
            });


            return convertView;
        }

    }
}
