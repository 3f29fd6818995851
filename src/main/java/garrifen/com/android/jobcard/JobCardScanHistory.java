/*
 * Lists the locally stored scan history of one barcode for the current company, read from the
 * offline database. onCreate reads the user and company values from two preference files and the
 * barcode from the launching intent. getJobCardScanHistory then turns each cursor row into a
 * jobcardModel and binds the list through CustomListAdapter. The adapter shows each card's text
 * fields and resolves an assignee name per row, again through the offline database, which
 * onDestroy closes.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.util.ArrayList;
import java.util.List;

public class JobCardScanHistory extends Activity {

    /**
     * The database is opened in onCreate and used both by the loader and by every adapter row, so
     * it stays open until onDestroy.
     */
    OfflineDBClass offlinedb;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    /**
     * Set from the intent's barcode extra, it filters the history query; a missing extra leaves it
     * null.
     */
    String barcode = "";
    String userid = "";
    String userType = "";
    ArrayList<jobcardModel> historylist;
    ListView historylistview;

    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    boolean isComapnyAssigned;
    String currentcompany;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    /**
     * The history lookup uses this company name, not currentcompany, mapping it to an id through
     * the offline database.
     */
    String currentcompanyname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_card_scan_history);

        historylistview = findViewById(R.id.scanhistorylistview);

		historylist = new ArrayList<jobcardModel>();
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);

        offlinedb = new OfflineDBClass(JobCardScanHistory.this);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        // The manager id wins; when it is absent or empty, the plain user id is used instead, so
        // managerid "" with userid "42" gives "42".
        if (userid == null) {

            userid = prefuser.getString("userid", null);

        } else if (userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        // This is read before getJobCardScanHistory runs, because that method needs both the
        // barcode and the company name loaded above.
        barcode = getIntent().getStringExtra("barcode");

        getJobCardScanHistory();

    }

    /**
     * Rebuilds historylist from the cursor; the list is cleared first so that a repeat call does
     * not duplicate rows.
     */
    public void getJobCardScanHistory() {

        // The stored company name is first mapped to an id in the offline database, and that id
        // together with the barcode selects the history rows.
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c = offlinedb.getJobCardScanHistory(companyid, barcode);
        historylist.clear();
        if (c != null) {
            if (c.getCount() > 0) {

                // The cursor starts before the first row, so moveToNext visits every row once.
                while (c.moveToNext()) {
                    jobcardModel obj = new jobcardModel();
                    // Each column is looked up by name, so the query must return all of these
                    // names. Several model fields are set more than once below, and the last write
                    // wins.
                    obj.setAssignemail(c.getString(c.getColumnIndex("assignemail")));
                    obj.setId(c.getString(c.getColumnIndex("id")));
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
                    // Assigndby and email both start as the assignto value, which the branches
                    // below may keep or replace.
                    obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
                    obj.setEmail(c.getString(c.getColumnIndex("assignto")));
                    obj.setAssignusertype(c.getString(c.getColumnIndex("assign_user_type")));

                    obj.setAssignotherorg(c.getString(c.getColumnIndex("otherorg")));
                    // When otherorg is "1", the user type becomes the literal other and orgid
                    // comes from its column. Any other non-null value sets orgid to "0" and
                    // re-applies the same email and type. A null otherorg leaves orgid unset.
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
                    // A row whose stored column says other gets assignto as assigndby; this reads
                    // the column, not the type just set on the model.
                    if (c.getString(c.getColumnIndex("assign_user_type")).equals("other")) {
                        obj.setAssigndby(c.getString(c.getColumnIndex("assignto")));
                    }
                    obj.setApprovedby(c.getString(c.getColumnIndex("approve_by")));
                    obj.setApprovebytype(c.getString(c.getColumnIndex("approve_by_type")));

                    obj.setIssuedate(c.getString(c.getColumnIndex("issuedate")));
                    obj.setPersondays(c.getString(c.getColumnIndex("persondays")));
                    obj.setPersondaystocomplete(c.getString(c.getColumnIndex("persondaystocomplete")));
                    obj.setDaystocomplete(c.getString(c.getColumnIndex("daystocomplete")));
                    obj.setStaffnumber(c.getString(c.getColumnIndex("staffnumber")));
                    obj.setStockitem(c.getString(c.getColumnIndex("stockitem")));
                    obj.setStockno(c.getString(c.getColumnIndex("stockno")));
                    obj.setStockused(c.getString(c.getColumnIndex("stockused")));
                    obj.setRejectedby(c.getString(c.getColumnIndex("rejected_by")));
                    obj.setAttachment(c.getString(c.getColumnIndex("attachment")));
                    obj.setAttachment_name(c.getString(c.getColumnIndex("attachment_name")));
                    obj.setScan1(c.getString(c.getColumnIndex("scan1")));
                    obj.setScan2(c.getString(c.getColumnIndex("scan2")));

                    historylist.add(obj);

                }
            }

            // The adapter is built even for zero rows, so an empty history clears the screen,
            // while a null cursor leaves the list view untouched.
            CustomListAdapter listadpter = new CustomListAdapter(this, historylist);
            historylistview.setAdapter(listadpter);
            listadpter.notifyDataSetInvalidated();

            // The cursor is closed only after all values have been copied into models, since the
            // adapter reads only the models.
            c.close();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar home icon, shown without an up arrow in onCreate, closes the screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows an alert with a single Ok button that only cancels it.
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
     * Caches one row's views as the row's tag, so a recycled row skips the findViewById calls.
     */
    static class ViewHolder {
        TextView txttitle;
        TextView txtdetails;
        TextView txtassignto;
        TextView txtissue;
        TextView txtjobcardno;
        TextView txtjobcardtype;
        TextView txtpriprity;
        String jobcardidfreachrow;
        int positem;
        String timestamp;
        TextView txtaddress;
        TextView txtpercent;
        TextView txtstatus;

    }

    /**
     * Renders historylist, which it holds by reference, using the scan history row layout.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        List<jobcardModel> list = new ArrayList<jobcardModel>();

        public CustomListAdapter(Activity activity, List<jobcardModel> list) {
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
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Views are looked up only when a row is first inflated; reused rows take them from
            // the tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_jobcardscan_history, null);

                holder = new ViewHolder();

                holder.txttitle = convertView.findViewById(R.id.title);
                holder.txtdetails = convertView.findViewById(R.id.txtdetails);
                holder.txtassignto = convertView.findViewById(R.id.txtassinedby);
                holder.txtissue = convertView.findViewById(R.id.txtissue);
                holder.txtjobcardno = convertView.findViewById(R.id.txtjobcardno);
                holder.txtjobcardtype = convertView.findViewById(R.id.txtjobcardtype);
                holder.txtpriprity = convertView.findViewById(R.id.txtpriority);
                holder.txtaddress = convertView.findViewById(R.id.txtaddress);
                holder.txtpercent = convertView.findViewById(R.id.txtpercent);
                holder.txtstatus = convertView.findViewById(R.id.txtstatus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            jobcardModel jcm = new jobcardModel();
            jcm = list.get(position);

            // These fields are written on every call, so a recycled row shows the new position's
            // values for them.
            holder.txttitle.setText(jcm.getJobcardname());
            holder.txtdetails.setText(jcm.getDescription());
            holder.txtstatus.setText(jcm.getStatus());
            holder.txtissue.setText(jcm.getJobcardissue());
            holder.txtjobcardno.setText(jcm.getJobcardnumber());
            holder.txtjobcardtype.setText(jcm.getJobcardtype());
            holder.txtpercent.setText(jcm.getPercentcompleted());
            holder.txtpriprity.setText(jcm.getPriority());

            String assigneename = "";
            // getAssignotherorg may be null. Rows assigned to another organisation show
            // the stored email. All others resolve a name from the offline database.
            if ("1".equals(jcm.getAssignotherorg())) {
                assigneename = jcm.getAssignemail();
            } else {
                // The assignee's type picks a role id for the name lookup: User and Private User
                // give 1, Team Lead 5, Manager 2 and Admin 3, and any other type keeps an empty
                // role id. For example, type Manager with assignto 17 calls getAssigntoName("17",
                // "2").
                String roleid = "";
                if (jcm.getAssignusertype().equals("User") || jcm.getAssignusertype().equals("Private User")) {
                    roleid = "1";
                } else if (jcm.assignusertype.equals("Team Lead")) {
                    roleid = "5";
                } else if (jcm.getAssignusertype().equals("Manager")) {
                    roleid = "2";
                } else if (jcm.getAssignusertype().equals("Admin")) {
                    roleid = "3";
                }
                // With no assignto, the name stays empty and the text view is cleared.
                if (jcm.getAssignto() != null) {
                    assigneename = offlinedb.getAssigntoName(jcm.getAssignto(), roleid);
                }
            }

            holder.txtassignto.setText(assigneename);
            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The offline database is closed only after super.onDestroy, because the adapter's name
        // lookups need it open until then.
        offlinedb.close();
    }
}
