/*
 * Shows started job cards, queried from the offline database by user and company, and sends a
 * tapped card to a clock screen. onCreate loads the user and company from shared preferences.
 * getStartedJobCardList then fills jobcardlist from a cursor and binds it through
 * CustomListAdapter, which holds that same list, so a click position indexes the rows on screen. A
 * non-null vehicleid extra sends the tap to VehicleClockActivity; otherwise ClockWithPhoto_Main is
 * started for a result. The skip menu item, and an empty result when flag is "vehicle", both open
 * VehicleClockActivity with an empty jobcardid.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.Vehicle.VehicleClockActivity;
import garrifen.com.co.fgtit.clockwithphoto.ClockWithPhoto_Main;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartedJobCardList extends Activity {
    ListView joblist;
    /**
     * Filled by getStartedJobCardList and handed to the adapter as the same instance, so the
     * position given to onItemClick is an index into this list.
     */
    List<jobcardModel> jobcardlist;
    CustomListAdapter listadpter;
    private Menu mainMenu;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;

    String companies, currentcompany, currentcompanyname;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    String userType, userid, userpass;
    SimpleDateFormat sdate;
    boolean isComapnyAssigned;

    JSONArray jarray = new JSONArray();
    JSONParser jsonParser;
    ConnectionDetector cd;

    /**
     * Intent extras read in onCreate: vehicleid being non-null picks the vehicle path on tap, flag
     * decides what happens when no started card is found, and clocktype is passed on to the photo
     * clock.
     */
    String vehicleid = "";
    String clocktype = "";
    String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcards);
        // initilizing object and getting values form intent
        joblist = findViewById(R.id.joblistView);
        jobcardlist = new ArrayList<jobcardModel>();
        // The home icon shows the left drawable with an empty title; its press arrives as
        // android.R.id.home in onOptionsItemSelected.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.left);
        ab.setTitle("");
        offlinedb = new OfflineDBClass(this);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        vehicleid = this.getIntent().getStringExtra("vehicleid");
        clocktype = this.getIntent().getStringExtra("type");
        flag = this.getIntent().getStringExtra("flag");

        // initlizing user data
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // userType is read from the "userid" key here, but two lines below it is reassigned from
        // "type", so only the "type" value reaches the query.
        userType = prefuser.getString("userid", null);
        // The "managerid" entry is preferred as the query user; a null or empty value falls back
        // to "userid", e.g. managerid "" with userid "u1" gives userid "u1".
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else if (userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }
        // initializing company data
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // Runs before the click listener is attached; it fills jobcardlist, sets the adapter and
        // may show the skip dialog when the query returns no rows.
        getStartedJobCardList();

        joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jobcardModel obj = jobcardlist.get(position);
                // Any non-null vehicleid extra, even an empty one, picks the vehicle path; the
                // vehicleid, status, driver, drivertype and backactivity extras this screen
                // received are forwarded unchanged.
                if (vehicleid != null) {
                    Intent it = new Intent(StartedJobCardList.this, VehicleClockActivity.class);
                    // A card whose mysql_id column was null is sent by its userid_timestamp
                    // instead, under the same jobcardid key.
                    if (obj.getJobcardid() != null) {
                        it.putExtra("jobcardid", obj.getJobcardid());
                    } else {
                        it.putExtra("jobcardid", obj.getTimestamp());
                    }
                    it.putExtra("vehicleid", getIntent().getStringExtra("vehicleid"));
                    it.putExtra("status", getIntent().getStringExtra("status"));
                    it.putExtra("driver", getIntent().getStringExtra("driver"));
                    it.putExtra("drivertype", getIntent().getStringExtra("drivertype"));
                    it.putExtra("backactivity", getIntent().getStringExtra("backactivity"));
                    startActivity(it);
                } else {
                    // Photo path: jobcardid and timestamp go as separate extras, so a null
                    // jobcardid is passed as is; the screen is started for a result with request
                    // code 5.
                    Intent it = new Intent(StartedJobCardList.this, ClockWithPhoto_Main.class);
                    String checktxtpos = Integer.toString(position);
                    it.putExtra("jobcardid", obj.getJobcardid());
                    it.putExtra("timestamp", obj.getTimestamp());
                    it.putExtra("activity", getIntent().getStringExtra("activity"));
                    it.putExtra("status", getIntent().getStringExtra("status"));
                    it.putExtra("clocktype", clocktype);
                    startActivityForResult(it, 5);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.skipmenu, menu);
        mainMenu = menu;
        // Only a backactivity of VehicleModule, LogisticsModule or AgriModule gives the next item
        // the right drawable; any other value, or none, keeps the icon from skipmenu.
        if (getIntent().getStringExtra("backactivity") != null) {
            if (getIntent().getStringExtra("backactivity").equals("VehicleModule") || getIntent().getStringExtra("backactivity").equals("LogisticsModule") || getIntent().getStringExtra("backactivity").equals("AgriModule")) {
                mainMenu.findItem(R.id.next).setIcon(R.drawable.right);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // After the user confirms, opens VehicleClockActivity with an empty jobcardid and the
            // vehicle extras this screen received; "No" only dismisses the dialog.
            case R.id.next:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Do you want to skip this process ?");
                alertDialogBuilder.setTitle("Asset Impi");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                                Intent it = new Intent(StartedJobCardList.this, VehicleClockActivity.class);
                                it.putExtra("jobcardid", "");
                                it.putExtra("vehicleid", getIntent().getStringExtra("vehicleid"));
                                it.putExtra("status", getIntent().getStringExtra("status"));
                                it.putExtra("driver", getIntent().getStringExtra("driver"));
                                it.putExtra("drivertype", getIntent().getStringExtra("drivertype"));
                                it.putExtra("backactivity", getIntent().getStringExtra("backactivity"));
                                startActivity(it);
                            }
                        });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return true;

            // The home icon acts as back by finishing this activity.
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Shows a title and message with a single Ok button whose click cancels the dialog.
     */
    public void showdialogokmessage(String st, String st2) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(st);
        aa.setMessage(st2);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Reads the cursor row by row into jobcardModel objects, then closes the cursor and binds a
     * new adapter over jobcardlist. The list is not cleared first, so a second call appends the
     * same rows again. A null cursor skips both the rows and the empty-result dialog, but an empty
     * adapter is still bound.
     */
    public void getStartedJobCardList() {
        Cursor c = offlinedb.getAllStartedJobCardList(userid, userType, currentcompanyname, currentcompany);
        if (c != null) {
            int rows = c.getCount();
            if (c.getCount() > 0) {
                if (c != null) {
                    while (c.moveToNext()) {
                        jobcardModel obj = new jobcardModel();
                        obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
                        obj.setId(c.getString(c.getColumnIndex("id")));
                        // userid_timestamp becomes the card's timestamp and mysql_id its
                        // jobcardid; the tap handler uses the timestamp when jobcardid is null.
                        obj.setTimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
                        obj.setJobcardid(c.getString(c.getColumnIndex("mysql_id")));
                        obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
                        obj.setJobcardissue(c.getString(c.getColumnIndex("jobcardissue")));
                        obj.setDescription(c.getString(c.getColumnIndex("description")));
                        obj.setJobcardtype(c.getString(c.getColumnIndex("jobcardtype")));
                        obj.setJobcardnumber(c.getString(c.getColumnIndex("jobcardno")));
                        obj.setOrdernumber(c.getString(c.getColumnIndex("orderno")));
                        obj.setHelpdesknumber(c.getString(c.getColumnIndex("helpdeskno")));
                        obj.setReferencenumber(c.getString(c.getColumnIndex("referenceno")));
                        obj.setPriority(c.getString(c.getColumnIndex("priority")));
                        obj.setDateofcall(c.getString(c.getColumnIndex("dateofcall")));
                        obj.setStatus(c.getString(c.getColumnIndex("status")));
                        obj.setAssignto(c.getString(c.getColumnIndex("assignto")));
                        obj.setPercentcompleted(c.getString(c.getColumnIndex("per_complete")));
                        obj.setItemname(c.getString(c.getColumnIndex("item_name")));
                        obj.setItemprogress(c.getString(c.getColumnIndex("progress")));
                        obj.setItemhours(c.getString(c.getColumnIndex("hours")));
                        obj.setPlanedstartdate(c.getString(c.getColumnIndex("plannedstartdate")));
                        obj.setPlanedenddate(c.getString(c.getColumnIndex("plannedenddate")));
                        obj.setProject(c.getString(c.getColumnIndex("project")));
                        obj.setAvailability(c.getString(c.getColumnIndex("availability")));
                        obj.setExpectedmanhours(c.getString(c.getColumnIndex("manhours")));
                        obj.setCreatedby(c.getString(c.getColumnIndex("create_by")));
                        obj.setCustomer(c.getString(c.getColumnIndex("customer")));
                        obj.setSite1(c.getString(c.getColumnIndex("site1")));
                        obj.setSite2(c.getString(c.getColumnIndex("site2")));
                        obj.setSite3(c.getString(c.getColumnIndex("site3")));
                        obj.setSupplier(c.getString(c.getColumnIndex("supplier")));
                        obj.setVehicleid(c.getString(c.getColumnIndex("vehicleid")));
                        obj.setTeamlead(c.getString(c.getColumnIndex("teamleader")));
                        obj.setTeam(c.getString(c.getColumnIndex("team")));
                        obj.setCreated_by_id(c.getString(c.getColumnIndex("created_by_id")));
                        obj.setLastupdateddate(c.getString(c.getColumnIndex("last_updated")));
                        obj.setLastupdatedby(c.getString(c.getColumnIndex("last_updated_by")));
                        obj.setLastupdateusertype(c.getString(c.getColumnIndex("last_update_by_type")));
                        obj.setNeedfingeprintto(c.getString(c.getColumnIndex("fingerprintto")));
                        // assigndby and email are both taken from the assignto column.
                        obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
                        obj.setEmail(c.getString(c.getColumnIndex("assignto")));
                        obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
                        obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
                        // otherorg "1" replaces the assignee type with "other" and takes orgid
                        // from the row. Any other non-null value keeps the row's assign_user_type
                        // and sets orgid to "0". A null otherorg leaves orgid unset.
                        if (c.getString(c.getColumnIndex("otherorg")) != null) {
                            if (c.getString(c.getColumnIndex("otherorg")).equals("1")) {
                                obj.setAssignusertype("other");
                                obj.setOrgid(c.getString(c.getColumnIndex("orgid")));
                                obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
                            } else {
                                obj.setEmail(c.getString(c.getColumnIndex("assignto")));
                                obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));
                                obj.setOrgid("0");
                            }
                        }
                        // Tests the raw column, not the type replaced above, so a row with
                        // otherorg "1" but a different assign_user_type does not enter this
                        // branch.
                        if (c.getString(c.getColumnIndex("assign_user_type")).equals("other")) {

                            obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
                        }

                        obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
                        String approvebyname = "";
                        // For "Private User" the approver name comes from getApproveByPrivate, for
                        // other user types from getApproveByName; a null approve_by leaves the
                        // name as an empty string.
                        if (!userType.equals("Private User")) {

                            if (c.getString(c.getColumnIndex("approve_by")) != null) {
                                approvebyname = offlinedb.getApproveByName(c.getString(c.getColumnIndex("approve_by")));
                            }
                        } else {

                            if (c.getString(c.getColumnIndex("approve_by")) != null) {
                                approvebyname = offlinedb.getApproveByPrivate(c.getString(c.getColumnIndex("approve_by")));
                            }
                        }
                        obj.setApprovedby(approvebyname);

                        obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
                        obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
                        obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
                        obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
                        obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
                        obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
                        obj.setStockno(c.getString(c.getColumnIndex("stockno")));
                        obj.setStockused(c.getString(c.getColumnIndex("stockused")));
                        jobcardlist.add(obj);

                    }
                }

            } else {
                // Empty result: flag "photo" shows nothing, flag "vehicle" offers to skip straight
                // to VehicleClockActivity with an empty jobcardid, and any other flag value does
                // nothing.
                if (flag.equals("photo")) {

                } else if (flag.equals("vehicle")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage("Started job card not found.\nDo you want to skip this process ?");
                    alertDialogBuilder.setTitle("Asset Impi");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    Intent it = new Intent(StartedJobCardList.this, VehicleClockActivity.class);
                                    it.putExtra("jobcardid", "");
                                    it.putExtra("vehicleid", getIntent().getStringExtra("vehicleid"));
                                    it.putExtra("status", getIntent().getStringExtra("status"));
                                    it.putExtra("driver", getIntent().getStringExtra("driver"));
                                    it.putExtra("drivertype", getIntent().getStringExtra("drivertype"));
                                    it.putExtra("backactivity", getIntent().getStringExtra("backactivity"));
                                    startActivity(it);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        }

        // All needed columns have already been copied into jobcardlist, so the cursor can be
        // closed before binding.
        if (c != null) {
            c.close();
        }
        // The adapter keeps jobcardlist itself, not a copy, which keeps adapter rows and click
        // positions in step.
        CustomListAdapter listadpter = new CustomListAdapter(StartedJobCardList.this, jobcardlist);
        joblist.setAdapter(listadpter);
    }

    /**
     * Binds each jobcardModel to a manage_jobcard_details row through a ViewHolder stored as the
     * view's tag. The assignee text is worked out per row at bind time, either from the stored
     * email or by a name lookup in offlinedb.
     */
    public class CustomListAdapter extends BaseAdapter {

        private Activity activity;
        String status, jobcardid, comment_id, userid, reply_url, strcomment;
        JSONObject job;
        GPSTracker gps;

        /**
         * This initial empty list is replaced by the one passed to the constructor.
         */
        List<jobcardModel> list = new ArrayList<jobcardModel>();

        public CustomListAdapter(Activity activity, List<jobcardModel> list) {
            gps = new GPSTracker(activity);
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public jobcardModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id; the click listener uses
            // position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            String assigneename;
            // Only a newly inflated view looks up its children, hides both action layouts and
            // stores the holder. A recycled view reuses its holder, and since nothing makes those
            // layouts visible again, they stay hidden.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.manage_jobcard_details, null);
                holder = new ViewHolder();
                holder.txttitle = convertView.findViewById(R.id.title);
                holder.txtdetails = convertView.findViewById(R.id.txtdetails);
                holder.txtassignto = convertView.findViewById(R.id.txtassinedby);
                holder.txtissue = convertView.findViewById(R.id.txtissue);
                holder.btnedit1 = convertView.findViewById(R.id.btnedit1);
                holder.txtjobcardno = convertView.findViewById(R.id.txtjobcardno);
                holder.txtjobcardtype = convertView.findViewById(R.id.txtjobcardtype);
                holder.txtpriprity = convertView.findViewById(R.id.txtpriority);
                holder.txtaddress = convertView.findViewById(R.id.txtaddress);
                holder.txtpercent = convertView.findViewById(R.id.txtpercent);
                holder.txtstatus = convertView.findViewById(R.id.txtstatus);
                holder.btnaccept = convertView.findViewById(R.id.btnaccept);
                holder.btnreject = convertView.findViewById(R.id.btnregect);
                holder.btnedit = convertView.findViewById(R.id.btnedit);
                holder.btndelete = convertView.findViewById(R.id.btndelete);
                holder.layoutforaccepted = convertView.findViewById(R.id.layourforaccepted);
                holder.layoutforcreated = convertView.findViewById(R.id.layourforcreated);
                // Text is bound here and then again after the branch for the same position, so a
                // new view ends with the same values as a recycled one.
                jobcardModel obj = new jobcardModel();
                obj = list.get(position);
                holder.txttitle.setText(obj.getJobcardname());
                holder.txtdetails.setText(obj.getDescription());
                holder.txtissue.setText(obj.getJobcardissue());
                holder.txtjobcardno.setText(obj.getJobcardnumber());
                holder.txtjobcardtype.setText(obj.getJobcardtype());
                holder.txtpriprity.setText(obj.getPriority());
                holder.txtaddress.setText("");
                holder.txtpercent.setText(obj.getPercentcompleted());
                holder.txtstatus.setText(obj.getStatus());
                assigneename = "";

                // An assignee from another organisation is shown by email; otherwise the user type
                // is mapped to a role id for the name lookup, as in the rebinding below.
                if ("1".equals(obj.getAssignotherorg())) {
                    assigneename = obj.getAssignemail();

                } else {

                    String roleid = "";
                    if (obj.getAssignusertype().equals("User") || obj.getAssignusertype().equals("Private User")) {
                        roleid = "1";
                    } else if (obj.getAssignusertype().equals("Team Lead")) {
                        roleid = "5";
                    } else if (obj.getAssignusertype().equals("Manager")) {
                        roleid = "2";
                    } else if (obj.getAssignusertype().equals("Admin")) {
                        roleid = "3";
                    }
                    if (obj.getAssignto() != null) {
                        assigneename = offlinedb.getAssigntoName(obj.getAssignto(), roleid);
                    }
                }

                holder.txtassignto.setText(assigneename);
                jobcardid = obj.getJobcardid();
                status = obj.getStatus();
                holder.layoutforaccepted.setVisibility(View.GONE);
                holder.layoutforcreated.setVisibility(View.GONE);
                // Logs the status of each newly inflated row under the "status" tag.
                Log.e("status", status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            jobcardModel obj = new jobcardModel();
            // positem and jobcardidfreachrow record which row a recycled holder is showing now.
            holder.positem = position;
            obj = list.get(position);
            holder.txttitle.setText(obj.getJobcardname());
            holder.txtdetails.setText(obj.getDescription());
            holder.txtissue.setText(obj.getJobcardissue());
            holder.txtjobcardno.setText(obj.getJobcardnumber());
            holder.txtjobcardtype.setText(obj.getJobcardtype());
            holder.txtpriprity.setText(obj.getPriority());
            holder.txtaddress.setText("");
            holder.txtpercent.setText(obj.getPercentcompleted());
            holder.txtstatus.setText(obj.getStatus());
            assigneename = "";

            // Role ids: User or Private User give 1, Team Lead 5, Manager 2 and Admin 3, and
            // anything else gives an empty string. For example, "Team Lead" with assignto set
            // calls getAssigntoName(assignto, "5"). A null assignto leaves the text empty.
            if ("1".equals(obj.getAssignotherorg())) {
                assigneename = obj.getAssignemail();

            } else {

                String roleid = "";
                if (obj.getAssignusertype().equals("User") || obj.getAssignusertype().equals("Private User")) {
                    roleid = "1";
                } else if (obj.getAssignusertype().equals("Team Lead")) {
                    roleid = "5";
                } else if (obj.getAssignusertype().equals("Manager")) {
                    roleid = "2";
                } else if (obj.getAssignusertype().equals("Admin")) {
                    roleid = "3";
                }
                if (obj.getAssignto() != null) {
                    assigneename = offlinedb.getAssigntoName(obj.getAssignto(), roleid);
                }
            }

            holder.txtassignto.setText(assigneename);
            // jobcardid and status are shared across the whole adapter, so after binding they hold
            // the values of whichever row was bound last.
            jobcardid = obj.getJobcardid();
            status = obj.getStatus();


            holder.jobcardidfreachrow = obj.getJobcardid();



            return convertView;
        }
    }

    /**
     * Holds a row's views so getView skips the findViewById lookups when a view is recycled;
     * jobcardidfreachrow and positem are rewritten on every bind.
     */
    static class ViewHolder {
        TextView txttitle, txtdetails, txtassignto, txtissue, txtjobcardno, txtjobcardtype, txtpriprity, txtaddress, txtpercent, txtstatus;
        Button btnaccept, btnreject, btnedit, btnedit1, btndelete;
        LinearLayout layoutforaccepted, layoutforcreated;
        String jobcardidfreachrow;
        int positem;
        String timestamp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the offline database opened in onCreate, which the adapter's assignee lookups and
        // the started-card query use.
        offlinedb.close();
    }
}
