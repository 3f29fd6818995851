/*
 * Runs the screen that edits one existing team, whose id arrives as the "teamid" intent extra. It
 * fills the manager and team-leader spinners, a searchable staff list with checkboxes, and a panel
 * of the users currently picked. All picking goes through the shared checkedValue list: ticking,
 * select-all, or removing from the panel edits it, and getCheckedValues turns it into the id list
 * that getselecteduserlist queries to redraw the panel. Save rewrites the team row, detaches every
 * current member and then assigns each picked id. Delete and the enable/disable button change the
 * team row directly and then close the screen.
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

/**
 * This class is doing following function:
 * 1.Viewing team details
 * 2.Updating team details
 * 3.Deleting team from current company
 */
public class EditTeam extends Activity {
    /**
     * btndisbale is labelled "Disable" or "Enable" from the "status" extra, and its click handler
     * reads that label back to decide which status to write.
     */
    Button btnsave,btndelete,btndisbale;


    /**
     * managerlist and teamleaderlist back the two spinners; each starts with a "Select"
     * placeholder numbered "-1", and save reads the chosen entry from these lists by spinner
     * position, so they must stay the same lists handed to the spinner adapters.
     */
    ArrayList<UserIdAndUserNameModel> teamleaderlist,managerlist,userlist;

    /**
     * Both adapters are built empty here and replaced each time getManagerlist or
     * getTeamleaderlist reloads its list.
     */
    MySpinnerAdapter AdminListadapter,adapter;
    /**
     * Team key from the intent; it is passed as both key arguments to update_tblteam and written
     * as the team_id and team values of each member on save.
     */
    String teamid="";
EditText txtteamname,txtsearchview;
/**
 * managerid falls back to the stored "userid" when "managerid" is missing or empty.
 */
String managerid,userType;
    OfflineDBClass db;
    SharedPreferences  prefuser;
    SharedPreferences.Editor editoruser;

    Spinner spinmanager,spinteamleader;
    ListView Stafflistview,selectedstafflistview;
    CheckBox chkselectAll;
    /**
     * When true, every staff row drawn while iddeleted is empty adds its user id to checkedValue.
     * Confirming select-all also adds every listed user id at once.
     */
    boolean allchecked=false;
    /**
     * Ids of the users to be assigned on save; ids are added only through checkIDexists, so each
     * id appears at most once, and validate refuses to save while it is empty.
     */
    ArrayList<String> checkedValue;
    /**
     * Id of the last user removed from the selected panel or unticked in the staff list. While it
     * is non-empty, select-all stops
     * re-adding ids as rows are drawn, so the removed user stays out.
     */
    String iddeleted="";
    /**
     * The "usercompany" preferences supply currentcompanyname, which is the company key passed to
     * every database query on this screen.
     */
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String companies,currentcompany,currentcompanyname;
    boolean isComapnyAssigned;
    /**
     * Wires up the whole screen; the loads must run before the spinner selection loops and
     * listeners that read their results, and the current members are loaded last so they seed
     * checkedValue before the user changes anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_team);
        // Keeps the soft keyboard closed when the screen opens, even though the name and search
        // fields can take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spinmanager=findViewById(R.id.spinmanager) ;
        spinteamleader=findViewById(R.id.spinteamleader) ;
        txtteamname=findViewById(R.id.txtteamname) ;
        Stafflistview=findViewById(R.id.stafflistview);
        // Asks the enclosing views not to intercept touches on the staff list, so dragging scrolls
        // the list itself; returning false still lets the list handle the event normally.
        Stafflistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        selectedstafflistview=findViewById(R.id.selectedstafflistview);
        // Same touch handling for the selected-members list.
        selectedstafflistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        btnsave=findViewById(R.id.buttoncreateteam);
        btndelete=findViewById(R.id.btndeleteteam);
        btndisbale=findViewById(R.id.btndisableteam);
        db=new OfflineDBClass(this);
        txtsearchview=findViewById(R.id.txtsearchview);
        chkselectAll=findViewById(R.id.chkselectAll);
        // checkedValue must exist before any list loads, because drawing staff rows and loading
        // members both write into it.
        checkedValue=new ArrayList<String>();
        checkedValue.clear();
        // listAdmin feeds the staff list and listAdmin1 the selected-members panel; both are
        // created once and cleared on each reload.
        listAdmin=new ArrayList<userinfo>();
        listAdmin1=new ArrayList<userinfo>();
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser =prefuser.edit();
        managerid=prefuser.getString("managerid",null);
        userType=prefuser.getString("type",null);
        // A null or empty manager id both fall back to the user id, so managerid is only null if
        // "userid" is also missing.
        if(managerid==null){
            managerid=prefuser.getString("userid",null);
        }
        else if(managerid.equals("")){
            managerid=prefuser.getString("userid",null);
        }
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true); // show or hide the default home button
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(""); // set the title to empty
        ab.setIcon(R.drawable.left);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); //mode 0 = private.
        editorcompany = compniespreferences.edit();
        // These keys read null or false if the company preferences were never written.
        currentcompany=compniespreferences.getString("currentcompany",null);
        currentcompanyname=compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);
        managerlist=new ArrayList<UserIdAndUserNameModel>();
        managerlist.clear();
        teamleaderlist=new ArrayList<UserIdAndUserNameModel>();
        teamleaderlist.clear();
        userlist=new ArrayList<UserIdAndUserNameModel>();
        userlist.clear();
        AdminListadapter = new MySpinnerAdapter(EditTeam.this, android.R.layout.simple_spinner_item, managerlist);
        adapter=new MySpinnerAdapter(EditTeam.this, R.layout.spinnerlist_name,teamleaderlist );
        teamid=getIntent().getStringExtra("teamid");
        // The spinners are filled before the name-matching loops below, which walk their items;
        // getUserList draws the staff list.
        getManagerlist();

        getTeamleaderlist();
        getUserList();



        // Loads the team's current members and fills the panel; getselecteduserlist adds each
        // returned id to checkedValue, so saving without changes keeps the existing members.
        String selectedteammembers=db.getSelectedTeammemberlist(teamid,currentcompanyname);
        getselecteduserlist(selectedteammembers);
        chkselectAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Select-all only takes effect after confirmation. Cancel unticks the box, which
                // leaves the selection as it was.
                if(b==true){
                    AlertDialog.Builder aa = new AlertDialog.Builder(EditTeam.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Are you sure , you want to move all users to another team ?");
                    aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing iddeleted re-enables the per-row auto-add in getView;
                            // checkedValue is emptied and then refilled with every id in the
                            // freshly loaded staff list.
                            iddeleted = "";
                            checkedValue.clear();
                            allchecked = true;
                            getUserList();
                            for(int i=0;i<listAdmin.size();i++){
                                checkIDexists(listAdmin.get(i).getId());
                            }
                        }
                    });
                    aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unticking here fires the listener again with false; allchecked is
                            // still false at that point, so the else-if branch does nothing and
                            // the selection is untouched.
                            chkselectAll.setChecked(false);

                        }
                    });
                    aa.show();

                }
                else if(allchecked){
                    // Unticking a confirmed select-all drops the whole selection, including the
                    // members loaded for this team.
                    allchecked=false;
                    checkedValue.clear();

                    // Reloading gives the staff list a new adapter, so every visible row redraws
                    // with its checkbox taken from the now empty checkedValue.
                    getUserList();
                }
            }
        });
        txtsearchview.addTextChangedListener(new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old adapter is dropped first; a non-empty text runs the search query and
                // clearing the text brings back the full list.
                Stafflistview.setAdapter(null);

                if (!s.toString().equals("")) {
                    if (s.length() > 0 ) {
                        getUserListBySearchCriteria(s.toString());
                    }

                }
                else {
                    getUserList();
                }
            }
        });
        // Manager and team-leader names are matched below by display name against the spinner
        // entries, so they must use the same "fname lname" form that the spinner loaders build.
        String managername=getIntent().getStringExtra("manager");
        final String teamleadername=getIntent().getStringExtra("teamleader");
        String teamname=getIntent().getStringExtra("teamname");
// A status of "1" marks an enabled team, so the button offers to disable it; any other value
// offers to enable it.
if(getIntent().getStringExtra("status").equals("1")){
    btndisbale.setText("Disable");

}
        else{
    btndisbale.setText("Enable");
}

        // Selection starts on the "Select" placeholder at index 0 and stays there when no entry
        // name matches the intent extra.
        txtteamname.setText(teamname);
        spinmanager.setSelection(0);
        spinteamleader.setSelection(0);

        // The first entry whose name equals the extra is chosen, so with two users of the same
        // full name the earlier one in list order wins.
        for (int i = 0; i < spinmanager.getCount(); i++) {

            UserIdAndUserNameModel user=(UserIdAndUserNameModel)spinmanager.getItemAtPosition(i);
            if (managername.equals(user.getname())) {
                spinmanager.setSelection(i);
                break;
            }
        }
        for (int j = 0; j < spinteamleader.getCount(); j++) {

            UserIdAndUserNameModel user=(UserIdAndUserNameModel)spinteamleader.getItemAtPosition(j);
            if (teamleadername.equals(user.getname())) {
                spinteamleader.setSelection(j);
                break;
            }
        }
        btndisbale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enable writes status "1" and disable writes "0", each with flagUpdate 1; the
                // confirmation dialog, and with it finishing the screen, appears only when the
                // update reports more than zero rows.
                if(btndisbale.getText().toString().equals("Enable")){
                    ContentValues cv = new ContentValues();
                    cv.put("status", "1");
                    cv.put("flagUpdate",1);
                    long result = db.update_tblteam(cv, teamid,teamid);
                    if (result > 0) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(EditTeam.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Team Enabled");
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

                else  if(btndisbale.getText().toString().equals("Disable")){
                    ContentValues cv = new ContentValues();
                    cv.put("status", "0");
                    cv.put("flagUpdate",1);
                    long result = db.update_tblteam(cv, teamid,teamid);
                    if (result > 0) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(EditTeam.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Team Disabled");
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
            }
        });
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms in this dialog.
                AlertDialog.Builder aa = new AlertDialog.Builder(EditTeam.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Do you want to delete team?");
                aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the team row, records it in the deleted-data table with type
                        // "team" and flagUpdate 1, then blanks team_id and team on every user
                        // still linked to this team.
                        db.deleteData("tbl_team",teamid);
                        ContentValues cv=new ContentValues();
                        cv.put("table_id",teamid);
                        cv.put("type","team");
                        cv.put("flagUpdate",1);
                        db.insertintotbldeleteddata(cv);

                        ContentValues cv3=new ContentValues();
                        cv3.put("team_id","");
                        cv3.put("team","");
                        db.updatetbluser_teambyid(cv3,teamid);
                        Toast.makeText(EditTeam.this, "Team deleted successfully", Toast.LENGTH_SHORT).show();
                        // Hands the caller result code 1 with the "position" extra it passed in,
                        // returned under the "Pos" key.
                        Intent intent1 = new Intent();
                        intent1.putExtra("Pos", getIntent().getStringExtra("position"));
                        setResult(1, intent1);
                        finish();
                    }
                });
                aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();

            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless the team has a name and at least one user is picked.
                if (validate()) {
                    String teamname = txtteamname.getText().toString();
                    String mid = "",teamleaderid="";
                    // The manager id is the entry's number, which is its mysql_id or its
                    // userid_timestamp; the placeholder, an empty spinner or any exception while
                    // reading leaves it as "".
                    if (spinmanager != null && spinmanager.getCount() != 0) {
                        try {
                            UserIdAndUserNameModel selectedManager = managerlist.get(spinmanager.getSelectedItemPosition());
                            if (!selectedManager.getname().equals("Select")) {
                                mid = selectedManager.getnumber();
                            } else {
                                mid = "";
                            }
                        }catch (Exception e){}


                    }
                    else{
                        mid = "";
                    }
                    // The team leader is resolved the same way as the manager; an exception here
                    // leaves teamleaderid as "".
                    if (spinteamleader != null && spinteamleader.getCount() != 0) {
                        try {
                            UserIdAndUserNameModel selectedTeamLeader = teamleaderlist.get(spinteamleader.getSelectedItemPosition());
                            if (!selectedTeamLeader.getname().equals("Select")) {
                                teamleaderid = selectedTeamLeader.getnumber();
                            } else {
                                teamleaderid = "";
                            }
                        }catch (Exception ee){
                            ee.getMessage();
                        }


                    }else{
                        teamleaderid = "";
                    }

                    ContentValues cv = new ContentValues();
                    String pattern = "ddMMyyyyhhmmss";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                    String date = simpleDateFormat.format(Calendar.getInstance().getTime());
                    // The team row stores the company's id from getmysqlid, not the company name
                    // used for queries.
                    String companyid=db.getmysqlid(currentcompanyname);
                    cv.put("company", companyid);
                    cv.put("name", teamname);
                    cv.put("manager", mid);
                    cv.put("teamleader", teamleaderid);
                    cv.put("flagUpdate",1);
                    // Memberships are rewritten only when the team row update reports more than
                    // zero rows; otherwise no dialog is shown and the screen stays open.
                    long result = db.update_tblteam(cv,teamid,teamid);
                    if (result > 0) {

                        // detach all current members, then assign the checked users to this team
                        ContentValues cv3=new ContentValues();
                        cv3.put("team_id","");
                        cv3.put("team","");
                        db.updatetbluser_teambyid(cv3,teamid);
                        // Each picked id gets team_id and team set to this team's id and all three
                        // flagUpdate columns set to 1; the detach above runs first, so users who
                        // were unticked end up with no team.
                        if(checkedValue.size()>0){
                            for(int j=0;j<checkedValue.size();j++){
                                ContentValues cv1 = new ContentValues();
                                cv1.put("team_id",teamid);
                                cv1.put("team",teamid);
                                cv1.put("flagUpdate1",1);
                                cv1.put("flagUpdate2",1);
                                cv1.put("flagUpdate3",1);
                                String s1=checkedValue.get(j);
                               db.updatetbluser_team(cv1,checkedValue.get(j));

                            }
                        }
                        AlertDialog.Builder aa = new AlertDialog.Builder(EditTeam.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Team updated successfully");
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
            }
        });



    }
    /**
     * Shows a dialog for the first failing check and returns false; for example, the name "Alpha"
     * with an empty checkedValue yields "Please select User".
     */
    public boolean validate() {
        boolean isValid = false;

        if (txtteamname.getText().toString().equals("")) {
            showdialogokmessage("Asset Impi", "Please enter team name");
        }
        else if(checkedValue.size()==0){
            showdialogokmessage("Asset Impi", "Please select User");

        }else {

            isValid = true;
        }
        return isValid;
    }
    /**
     * Rebuilds managerlist with the "Select" placeholder first, then one entry per cursor row
     * named "fname lname", and gives the spinner a new adapter over the new list.
     */
    public void getManagerlist() {


        Cursor c1 = db.getApprovedByManagerList(currentcompanyname);
        if (c1 != null) {
            managerlist =new ArrayList<UserIdAndUserNameModel>();
            managerlist.clear();
            UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
            aaa.setnumber("-1");
            aaa.setname("Select");
            managerlist.add(aaa);
            if (c1.getCount() > 0) {
                while (c1.moveToNext()) {
                    UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
                    // A user without a mysql_id is keyed by userid_timestamp instead, and
                    // setColname records which column the number came from.
                    if (c1.getString(c1.getColumnIndex("mysql_id")) == null) {
                        aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
                        aa.setColname("userid_timestamp");
                    } else {
                        aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
                        aa.setColname("mysql_id");
                    }
                    aa.setname(c1.getString(c1.getColumnIndex("fname")) + " " + c1.getString(c1.getColumnIndex("lname")));
                    managerlist.add(aa);

                }
            }
            AdminListadapter = new MySpinnerAdapter(EditTeam.this, android.R.layout.simple_spinner_item, managerlist);

            spinmanager.setAdapter(AdminListadapter);

        }
        c1.close();


    }
    /**
     * Reloads every user of the current company into listAdmin and gives the staff list a new
     * adapter, which redraws all rows and re-syncs their checkboxes from checkedValue.
     */
    public void getUserList(){
        listAdmin.clear();
        Cursor c=db.getAllUserList(currentcompanyname);



        if(c!=null){
            if(c.getCount()>0){

                while(c.moveToNext()){

                    userinfo ui=new userinfo();


                    ui.setId(c.getString(c.getColumnIndex("id_Number")));
                    ui.setFname(c.getString(c.getColumnIndex("fname")));
                    ui.setLname(c.getString(c.getColumnIndex("lname")));
                    // The sort key is "lname fname", while the row label shows "fname lname".
                    ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c.getColumnIndex("fname")));
                    ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                    ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                    ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));

                    // A null value or the literal text "null" both become "" for the enroll id,
                    // payroll code and team name; staffNumber is only checked for null.
                    if(c.getString(c.getColumnIndex("bio_enroll_id"))!=null){
                        if(!c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")){
                            ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                        }else{
                            ui.setBioenrollid("");
                        }

                    }else{
                        ui.setBioenrollid("");
                    }

                    if(c.getString(c.getColumnIndex("payroll_code"))!=null){
                        if(!c.getString(c.getColumnIndex("payroll_code")).equals("null")){
                            ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
                        }else{
                            ui.setPayrollcode("");
                        }


                    }else{
                        ui.setPayrollcode("");
                    }

                    if(c.getString(c.getColumnIndex("staffNumber"))!=null){
                        ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
                    }else{
                        ui.setStaffno("");
                    }

                    // An empty team name is what the checkbox handler reads as a user in no team.
                    if(c.getString(c.getColumnIndex("teamname"))!=null){
                        if(!c.getString(c.getColumnIndex("teamname")).equals("null")){
                            ui.setTeamname(c.getString(c.getColumnIndex("teamname")));
                        }else{
                            ui.setTeamname("");

                        }

                    }else{

                        ui.setTeamname("");
                    }

                    listAdmin.add(ui);
                    // Sorting after every add still leaves the list in name order once the loop
                    // ends.
                    Collections.sort(listAdmin, ALPHABETICAL_ORDER);

                }}

            CustomListAdapter listadpter = new CustomListAdapter(EditTeam.this, listAdmin);


            Stafflistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();

        }

        c.close();
    }
    /**
     * Same row mapping as getUserList, but the rows come from the search query for the typed text.
     */
    public void getUserListBySearchCriteria(String searchstring){
        listAdmin.clear();
        Cursor c=db.getAllUserListBySearch(currentcompanyname,searchstring);

        if(c!=null){
            if(c.getCount()>0){
                while(c.moveToNext()){

                    userinfo ui=new userinfo();
                    ui.setId(c.getString(c.getColumnIndex("id_Number")));
                    ui.setFname(c.getString(c.getColumnIndex("fname")));
                    ui.setLname(c.getString(c.getColumnIndex("lname")));
                    ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c.getColumnIndex("fname")));
                    ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                    ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                    ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));

                    if(c.getString(c.getColumnIndex("bio_enroll_id"))!=null){
                        if(!c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")){
                            ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));

                        }else{
                            ui.setBioenrollid("");
                        }
                    }else{
                        ui.setBioenrollid("");
                    }

                    if(c.getString(c.getColumnIndex("payroll_code"))!=null){
                        if(!c.getString(c.getColumnIndex("payroll_code")).equals("null")){
                            ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
                        }else{
                            ui.setPayrollcode("");
                        }
                    }else{
                        ui.setPayrollcode("");
                    }

                    if(c.getString(c.getColumnIndex("staffNumber"))!=null){
                        ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
                    }else{
                        ui.setStaffno("");
                    }

                    if(c.getString(c.getColumnIndex("teamname"))!=null){
                        if(!c.getString(c.getColumnIndex("teamname")).equals("null")){
                            ui.setTeamname(c.getString(c.getColumnIndex("teamname")));
                        }else{
                            ui.setTeamname("");
                        }
                    }else{
                        ui.setTeamname("");
                    }

                    listAdmin.add(ui);
                    Collections.sort(listAdmin, ALPHABETICAL_ORDER);

                }
            }

            CustomListAdapter listadpter = new CustomListAdapter(EditTeam.this, listAdmin);

            Stafflistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();
            c.close();

        }

    }
    /**
     * Rebuilds teamleaderlist; a cursor count is never negative, so a non-null cursor always gets
     * the "Select" placeholder, even with no rows.
     */
    public void getTeamleaderlist() {


        Cursor c1 = db.getTeamleaderList(currentcompanyname);
        if (c1 != null) {
            teamleaderlist =new ArrayList<UserIdAndUserNameModel>();
            teamleaderlist.clear();
            if (c1.getCount() >= 0) {
                UserIdAndUserNameModel aaa=new UserIdAndUserNameModel();
                aaa.setnumber("-1");
                aaa.setname("Select");
                teamleaderlist.add(aaa);
                while (c1.moveToNext()) {
                    UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
                    if (c1.getString(c1.getColumnIndex("mysql_id")) == null) {
                        aa.setnumber(c1.getString(c1.getColumnIndex("userid_timestamp")));
                        aa.setColname("userid_timestamp");
                    } else {
                        aa.setnumber(c1.getString(c1.getColumnIndex("mysql_id")));
                        aa.setColname("mysql_id");
                    }
                    aa.setname(c1.getString(c1.getColumnIndex("fname")) + " " + c1.getString(c1.getColumnIndex("lname")));
                    teamleaderlist.add(aa);

                }
            }


        }
        else {
            showdialogokmessage("No data", "Data Not Available");
        }
        adapter = new MySpinnerAdapter(EditTeam.this, android.R.layout.simple_spinner_item, teamleaderlist);
        spinteamleader.setAdapter(adapter);
        c1.close();
    }
    /**
     * Shows a one-button dialog; "Ok" only dismisses it.
     */
    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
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
     * Returning true without inflating anything leaves the options menu with no items; only the
     * action-bar home icon acts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;


        }


        return super.onOptionsItemSelected(item);

    }

    /**
     * Closes the database helper opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }



    /**
     * Each adapter holds the same list object it was given, so clearing one of these lists also
     * empties what the current adapter shows until a new adapter replaces it.
     */
    ArrayList<userinfo> listAdmin,listAdmin1;
    /**
     * Staff rows, each with a checkbox whose state comes from checkedValue; itemChecked is sized
     * once at construction and only written by the click handler.
     */
    public class CustomListAdapter extends BaseAdapter {


        List<userinfo> list = new ArrayList<userinfo>();
        boolean[] itemChecked;
        private Activity activity;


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
         * Recycles row views through ViewHolder; binding a row can also change the selection,
         * because it may add the row's id and it rebuilds the selected panel.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team, null);
                holder = new ViewHolder();
                holder.lblname=convertView.findViewById(R.id.lblname);
                holder.lblbienrollid=convertView.findViewById(R.id.lblbioenrollid);
                holder.lblidnumber=convertView.findViewById(R.id.lblidnumber);
                holder.lblpayrollcode=convertView.findViewById(R.id.lblpayrollcode);
                holder.lblstaffno=convertView.findViewById(R.id.lblstaffno);
                holder.lblteam=convertView.findViewById(R.id.lblteam);
                holder.chkbox=convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            userinfo jcm = new userinfo();
            jcm = list.get(position);
            holder.lblidnumber.setText(jcm.getId());
            holder.lblname.setText(jcm.getFname()+" "+jcm.getLname());
            holder.lblbienrollid.setText(jcm.getBioenrollid());
            holder.lblstaffno.setText(jcm.getStaffno());
            holder.lblpayrollcode.setText(jcm.getPayrollcode());
            holder.lblteam.setText(jcm.getTeamname());

            // While select-all is active and nothing has been removed since, every row drawn adds
            // its id, so rows reached by scrolling also join the selection.
            if(allchecked==true){
                if(iddeleted.equals("")){
                    holder.chkbox.setChecked(true);
                    checkIDexists(jcm.getId());
                }

                // Both branches rebuild the selected panel from the current checkedValue each time
                // a row is drawn.
                String result=getCheckedValues();
                getselecteduserlist(result);

            }
            else {
                String result=getCheckedValues();
                getselecteduserlist(result);
            }
            // The final checkbox state always comes from checkedValue, overriding the earlier
            // setChecked and any state left on a recycled view.
            if(checkedValue.contains(jcm.getId())){
                holder.chkbox.setChecked(true);
            }
            else
            {
                holder.chkbox.setChecked(false);
            }

            final ViewHolder finalHolder = holder;
            // The listener is set again on every bind, so a recycled checkbox acts on the row it
            // now shows.
            holder.chkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // The checkbox has already toggled when this runs, so isChecked gives the new
                    // state.
                    if (finalHolder.chkbox.isChecked()) {
                        itemChecked[position] = true;
                        userinfo user1=getItem(position);
                        if(!user1.getTeamname().equals("")){
                            // user already belongs to another team: ask before moving
                            if(!user1.getTeamname().equals(getIntent().getStringExtra("teamname"))){
                                AlertDialog.Builder aa = new AlertDialog.Builder(EditTeam.this);
                                aa.setTitle("Asset Impi");
                                aa.setMessage("Are you sure , you want to move this user to another team ?");
                                aa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        userinfo user1=getItem(position);
                                        itemChecked[position] = true;


                                        checkIDexists(user1.getId());

                                        String result = getCheckedValues();
                                        getselecteduserlist(result);
                                    }
                                });
                                aa.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finalHolder.chkbox.setChecked(false);

                                    }
                                });
                                aa.show();
                            }else{
                                userinfo user2=getItem(position);


                                itemChecked[position] = true;


                                checkIDexists(user2.getId());

                                String result = getCheckedValues();
                                getselecteduserlist(result);
                            }

                        }else{
                            userinfo user2=getItem(position);


                            itemChecked[position] = true;


                            checkIDexists(user2.getId());

                            String result = getCheckedValues();
                            getselecteduserlist(result);
                        }


                    } else {

                        // Unticking records the user in iddeleted, so an active select-all stops
                        // re-adding ids as rows are drawn, and then removes the id from
                        // checkedValue.
                        itemChecked[position] = false;
                        userinfo user1=getItem(position);
                        iddeleted=user1.getId();
                        // checkIDexists keeps one copy of each id, so this loop finds at most one
                        // match.
                        for(int i=0;i<checkedValue.size();i++){
                            if(checkedValue.get(i).equals(user1.getId())){
                                checkedValue.remove(i);
                            }
                        }
                    }

                    // Runs for every click; when a confirmation dialog is open, the panel is
                    // redrawn before the answer and changes again only if the user taps "Yes".
                    String result = getCheckedValues();
                    getselecteduserlist(result);





                }
            });

            return convertView;
        }




    }
    /**
     * Queries team members using a quoted id list such as getCheckedValues returns, adds each
     * returned id to checkedValue through checkIDexists, and shows the rows, sorted by name, in
     * the selected panel through a new adapter.
     */
    public void getselecteduserlist(String chekvalues) {


        String companyid=db.getmysqlid(currentcompanyname);
        listAdmin1.clear();
                Cursor c = db.getTeamMembers(companyid,currentcompanyname,chekvalues);


                if (c != null) {
                    if (c.getCount() > 0) {
                        while (c.moveToNext()) {

                            userinfo ui = new userinfo();
                            ui.setId(c.getString(c.getColumnIndex("id_Number")));
                            // Adding ids here is how the members loaded in onCreate enter the
                            // selection without any ticking.
                            checkIDexists(c.getString(c.getColumnIndex("id_Number")));
                            ui.setFname(c.getString(c.getColumnIndex("fname")));
                            ui.setLname(c.getString(c.getColumnIndex("lname")));
                            ui.setName(c.getString(c.getColumnIndex("lname")) + " " + c.getString(c.getColumnIndex("fname")));

                            ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                            ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                            ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));

                            if (c.getString(c.getColumnIndex("bio_enroll_id")) != null) {
                                if (!c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")) {
                                    ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                                } else {
                                    ui.setBioenrollid("");
                                }
                            } else {
                                ui.setBioenrollid("");
                            }

                            if (c.getString(c.getColumnIndex("payroll_code")) != null) {
                                if (!c.getString(c.getColumnIndex("payroll_code")).equals("null")) {
                                    ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
                                } else {
                                    ui.setPayrollcode("");
                                }
                            } else {
                                ui.setPayrollcode("");
                            }

                            if (c.getString(c.getColumnIndex("staffNumber")) != null) {
                                ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
                            } else {
                                ui.setStaffno("");
                            }

                            listAdmin1.add(ui);
                            Collections.sort(listAdmin1, ALPHABETICAL_ORDER);

                        }
                    }

                    CustomSelectListAdapter listadpter = new CustomSelectListAdapter(EditTeam.this, listAdmin1);

                    selectedstafflistview.setAdapter(listadpter);


                    listadpter.notifyDataSetChanged();
                    c.close();

                }




    }
    /**
     * Adds id only if it is not already present; for example ["a","b"] with "b" stays unchanged,
     * and with "c" becomes ["a","b","c"].
     */
    public void checkIDexists(String id){
        boolean found=false;
        // The empty case skips the scan and adds the id directly.
        if(checkedValue.size()>0){
            for(int k=0;k<checkedValue.size();k++){
                if(checkedValue.get(k).equals(id)){
                    found=true;
                }
            }
            if(found==false){
                checkedValue.add(id);
            }
        }
        else{
            checkedValue.add(id);
        }

    }
    // Builds a quoted, comma-separated list of the checked ids, e.g. 'a','b'
    public String getCheckedValues(){
        // An empty checkedValue returns ""; for ["7","9"], j=0 gives "'7'," and j=1, the last
        // index, appends "'9'" with no trailing comma.
        String result="";

        for(int j=0;j<checkedValue.size();j++){
            if(j==checkedValue.size()-1) {
                result=result+"'"+checkedValue.get(j)+"'";
            }
            else{
                result=result+"'"+checkedValue.get(j)+"',";
            }
        }
        return result;

    }
    /**
     * Rows of the selected panel, each with a delete image that drops that user from the
     * selection.
     */
    public class CustomSelectListAdapter extends BaseAdapter {
        List<userinfo> list1 =new ArrayList<userinfo>();
        private Activity activity;

        public CustomSelectListAdapter(Activity activity, List<userinfo> list) {
            this.activity = activity;
            list1 = list;
        }

        public int getCount() {
            return list1.size();
        }

        public userinfo getItem(int index) {
            return list1.get(index);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through ViewHolder1; the delete image's tag is set only when a view is
         * first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder1 holder1;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team_selected, null);
                holder1 = new ViewHolder1();
                holder1.lblname=convertView.findViewById(R.id.lblname);
                holder1.lblbienrollid=convertView.findViewById(R.id.lblbioenrollid);
                holder1.lblidnumber=convertView.findViewById(R.id.lblidnumber);
                holder1.lblpayrollcode=convertView.findViewById(R.id.lblpayrollcode);
                holder1.lblstaffno=convertView.findViewById(R.id.lblstaffno);
                holder1.imgdelete=convertView.findViewById(R.id.imgdelete);
                holder1.imgdelete.setTag(position);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }

            userinfo jcm = new userinfo();
            jcm = list1.get(position);
            holder1.lblidnumber.setText(jcm.getId());
            holder1.lblname.setText(jcm.getFname()+" "+jcm.getLname());
            holder1.lblbienrollid.setText(jcm.getBioenrollid());
            holder1.lblstaffno.setText(jcm.getStaffno());
            holder1.lblpayrollcode.setText(jcm.getPayrollcode());
            // Removal records iddeleted, drops the id from checkedValue and reloads the staff
            // list; the redrawn staff rows call getselecteduserlist with the smaller list, and
            // that rebuilds this panel.
            holder1.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is read from listAdmin1 by the bound position, the same list this
                    // adapter was built over.
                    userinfo user3=listAdmin1.get(position);
                    iddeleted=user3.getId();
                    Integer index=(Integer)holder1.imgdelete.getTag();
                    list1.remove(index);
                    for(int i=0;i<checkedValue.size();i++){
                        if(checkedValue.get(i).equals(iddeleted)){
                            checkedValue.remove(i);
                        }
                    }
                    getUserList();
                }
            });


            return convertView;
        }



    }
    /**
     * Holds the views of one selected-panel row, so findViewById runs once per inflated view.
     */
    static class ViewHolder1 {
        TextView lblidnumber;

        TextView lblpayrollcode;
        TextView lblstaffno;
        TextView lblbienrollid;
        TextView lblname;
        ImageView imgdelete;


    }
    /**
     * Holds the views of one staff row, including the checkbox that getView re-syncs on every
     * bind.
     */
    static class ViewHolder {
        TextView lblidnumber;
        TextView lblteam;

        TextView lblpayrollcode;
        TextView lblstaffno;
        TextView lblbienrollid;
        TextView lblname;
        CheckBox chkbox;


    }
    /**
     * Orders users by getName, which is "lname fname", ignoring case, and breaks ties by
     * case-sensitive order; for example "Adams Ann" and "adams ann" tie at first, then 'A' (65)
     * sorts before 'a' (97).
     */
    private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
        public int compare(userinfo str1, userinfo str2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getName(), str2.getName());
            if (res == 0) {
                res = str1.getName().compareTo(str2.getName());
            }
            return res;
        }
    };

}
