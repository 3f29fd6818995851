/*
 * Shows the current company's permissions as a list with one team-lead checkbox per row, and saves
 * the choices to the local offline database table tbl_companypermission. onCreate reads the
 * logged-in id and the current company from shared preferences, then getpermissionlist fills plist
 * and the index-aligned string lists teamleadchecked and userchecked. It fills them from stored
 * company rows, or from the permission-name table with every flag defaulting to "1". The adapter
 * writes checkbox changes into teamleadchecked by row index. The save button calls
 * insertinto_tbl_companypermission, which updates existing rows or inserts new ones, then shows a
 * dialog that closes the screen.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class PermissionActivity extends Activity {
    String activity="";
    ConnectionDetector cd;
    ListView permissionlist;
    TextView txtteamleadpermission,txtuserpermission;
    Button btnsave;
    OfflineDBClass offlinedb;
    /**
     * Rows shown in the list; position i here matches position i in teamleadchecked and
     * userchecked.
     */
    ArrayList<permission> plist;
    CustomListAdapter listAdapter;
    /**
     * "1"/"0" flags per row; the adapter edits teamleadchecked and the save reads these lists
     * rather than the permission objects' own fields.
     */
    ArrayList<String> userchecked,teamleadchecked;
    SimpleDateFormat sdate;
    TodoDBClass tododb ;
    String userid,userType,currentcompanyname;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    String companies,currentcompany,userpass;
    private SharedPreferences compniespreferences;//For Company Name = compniespreferences//
    private SharedPreferences.Editor editorcompany;
    boolean isComapnyAssigned;
    JSONArray jarray = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        permissionlist=findViewById(R.id.permissionlist);
        plist=new ArrayList<>();
        userchecked=new ArrayList<>();
        teamleadchecked=new ArrayList<>();
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        offlinedb=new OfflineDBClass(this);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        userid = prefuser.getString("managerid", null);//managerid key is not present when user or team lead logs in
        userType = prefuser.getString("type", null);//Getting value of the login user


        if (userid == null) {//Here managerid is null because user type is team lead or user then Here value come from userid
            userid = prefuser.getString("userid", null);//Getting value from shared preference
        } else if (userid.equals("")) {//Here managerid is empty because user type is team lead or user then Here value come from userid
            userid = prefuser.getString("userid", null);//Assigned value
        }
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();/*Edit company name*/
        companies = compniespreferences.getString("companys", null);//Get all assiged companies
        currentcompany = compniespreferences.getString("currentcompany", null);//Get current company id
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);//Get current company name
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        btnsave=findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                insertinto_tbl_companypermission();
            }

        });
        // Loading here fills plist, which the save button later walks row by row.
        getpermissionlist();

    }

    /**
     * Chooses between update and insert by whether the company already has stored permission rows,
     * using the same company lookup as getpermissionlist so both address the same rows.
     */
    public void insertinto_tbl_companypermission()
    {
        boolean flag = false;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses 24-hour HH, so the stored lastupdated text sorts by time of day.
        String strDate = sdf.format(c.getTime());
        String companyid=offlinedb.getmysqlid(currentcompanyname);
        // This cursor is read only for its row count, which picks the update or insert branch.
        Cursor c1=offlinedb.getpermissionlist(companyid);
        if(c1!=null)
        {
            c1.getCount();
            // Stored rows exist, so each row loaded in getpermissionlist is updated through the
            // userid_timestamp key it was read with.
            if(c1.getCount()>0)
            {
                for(int i=0;i<plist.size();i++)
                {
                    permission pr = plist.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("company", companyid);
                    cv.put("permission",pr.getPermissionid());
                    pr.getTemleadpermission();
                    // Takes the value from teamleadchecked, the list the checkboxes edit, at the
                    // same index as pr.
                    cv.put("teamlead",  teamleadchecked.get(i));
                    pr.getUserpermission();
                    cv.put("user",  userchecked.get(i));
                    cv.put("flagUpdate", 1);
                    cv.put("createdby_id", userid);
                    cv.put("lastupdated", strDate);
                    // Each row is matched by its userid_timestamp key. flag stays true only if every
                    // row's update succeeds, and that result decides whether the success dialog appears.
                    flag=offlinedb.update_tbl_companypermission(cv,pr.getUseridtimestamp()) && (i==0 || flag);


                }
            }
            else
            {
                // First save for this company: one new row per permission, with every row stamped
                // with the same strDate.
                for(int i=0;i<plist.size();i++) {
                    permission pr = plist.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("company", companyid);
                    cv.put("permission", pr.getPermissionid());
                    pr.getTemleadpermission();
                    cv.put("teamlead",  teamleadchecked.get(i));
                    pr.getUserpermission();
                    cv.put("user",  userchecked.get(i));
                    cv.put("flagUpdate", 1);
                    cv.put("createdby_id", userid);
                    cv.put("lastupdated", strDate);
                    // The index suffix keeps keys distinct within one save: with three rows, the
                    // keys are strDate+"0", strDate+"1" and strDate+"2", even though they share
                    // the same second.
                    cv.put("userid_timestamp", strDate+i);
                    // Each pass overwrites flag, so after the loop it holds the result of the last
                    // insert only.
                    flag = offlinedb.insertintotable("tbl_companypermission", cv);
                }

            }
            c1.close();
        }

            // When plist is empty, or flag ends false, no dialog is shown and the
            // screen stays open.
            if(flag)
            {

                        /* Alert dilog to show response*/
                AlertDialog.Builder aa=new AlertDialog.Builder(PermissionActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Permissions updated successfully");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                        // Closing the screen only after the user confirms.
                        finish();
                    }
                });
                aa.show();
            }
    }
    /**
     * Clears plist and rebuilds it from the offline database. Stored rows for the company are used
     * when present. Otherwise every entry in the permission-name table is listed with team-lead
     * and user both set to "1". The adapter is then recreated.
     */
    public void getpermissionlist() {
        plist.clear();
        String companyid=offlinedb.getmysqlid(currentcompanyname);
        Cursor c=offlinedb.getpermissionlist(companyid);
        if(c!=null) {
            if(c.getCount()>0) {
                while (c.moveToNext()) {
                    permission obj = new permission();
                    // A missing key is kept as an empty string so later reads and update lookups
                    // never meet null.
                    if(c.getString(c.getColumnIndex("userid_timestamp"))==null)
                    {
                        obj.setUseridtimestamp("");
                    }
                    else
                    {
                        obj.setUseridtimestamp(c.getString(c.getColumnIndex("userid_timestamp")));
                    }

                    obj.setPermissionid(c.getString(c.getColumnIndex("permissionid")));
                    obj.setPermissionname(c.getString(c.getColumnIndex("permissionname")));
                    obj.setTemleadpermission(c.getString(c.getColumnIndex("teamlead")));
                    obj.setUserpermission(c.getString(c.getColumnIndex("user")));
                    // Appended in the same order as plist so index i refers to the same permission
                    // in all three lists.
                    teamleadchecked.add(c.getString(c.getColumnIndex("teamlead")));
                    userchecked.add(c.getString(c.getColumnIndex("user")));
                    plist.add(obj);
                }
            }
            else
            {
                // No stored permissions for this company: default every permission to granted
                c.close();
                // Permission names come from a separate table with its own column names ("id",
                // "permission").
                c=offlinedb.getpermissionname();
                if(c!=null) {
                    if(c.getCount()>0) {
                        while (c.moveToNext()) {
                            permission obj = new permission();
                            obj.setUseridtimestamp("");
                            obj.setPermissionid(c.getString(c.getColumnIndex("id")));
                            obj.setPermissionname(c.getString(c.getColumnIndex("permission")));
                            obj.setTemleadpermission("1");
                            obj.setUserpermission("1");
                            teamleadchecked.add("1");
                            userchecked.add("1");
                            plist.add(obj);
                        }
                    }
                }
                c.close();
            }
        }
        else
        {
            // A null cursor for the company takes the same default path as an empty one: every
            // permission granted.
            c=offlinedb.getpermissionname();
            if(c!=null) {
                if(c.getCount()>0) {
                    while (c.moveToNext()) {
                        permission obj = new permission();
                        obj.setUseridtimestamp("");
                        obj.setPermissionid(c.getString(c.getColumnIndex("id")));
                        obj.setPermissionname(c.getString(c.getColumnIndex("permission")));
                        obj.setTemleadpermission("1");
                        obj.setUserpermission("1");
                        teamleadchecked.add("1");
                        userchecked.add("1");
                        plist.add(obj);
                    }
                }
            }
        }
        c.close();
        // A new adapter is built on plist itself, so later changes to plist show on the next
        // redraw.
        listAdapter = new PermissionActivity.CustomListAdapter(this, plist);
        permissionlist.setAdapter(listAdapter);
        listAdapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
    }


    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtpermission;
        CheckBox teamleadcheck;
    }
    /**
     * Binds plist to rows; the checked state is read from and written to the activity's
     * teamleadchecked list by position, not stored in the views.
     */
    public class CustomListAdapter extends BaseAdapter {
        List<permission> list = new ArrayList<>();
        private Activity activity;
        permission pr = new permission();
        public CustomListAdapter(Activity context, List<permission> editItems) {
            activity = context;
            list = editItems;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public permission getItem(int i) {
            return list.get(i);
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(final int i, View view, ViewGroup parent) {
             final ViewHolder holder;
            // ListView passes null when no recycled row is available; only then is the layout
            // inflated and a holder attached.
            if (view == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.layout_for_permissions, null);
                holder = new ViewHolder();
                holder.txtpermission= view.findViewById(R.id.txtpermission);
                holder.teamleadcheck=view.findViewById(R.id.teamleadcheck);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            pr = list.get(i);
            // State is set on every bind because a recycled checkbox still shows whatever the
            // previous row left in it.
            if(teamleadchecked.get(i).equals("1"))
                {
                    holder.teamleadcheck.setChecked(true);
                }
                else
                {
                    holder.teamleadcheck.setChecked(false);
                }
            // A new listener replaces the old one on each bind, capturing the current position i,
            // so a recycled view writes to the row it now shows.
            holder.teamleadcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pr = list.get(i);
                    if(holder.teamleadcheck.isChecked())
                    {
                        pr.setTemleadpermission("1");
                        teamleadchecked.set(i,"1");
                    }
                    else
                    {
                        pr.setTemleadpermission("0");
                        teamleadchecked.set(i,"0");
                        // Redraws the visible rows after an uncheck.
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txtpermission.setText(pr.getPermissionname());
            return view;
        }
    }
    /**
     * One permission row: ids and names plus "1"/"0" string flags for team lead and user; the
     * CheckBox fields are set and read only through their accessors.
     */
    class permission
    {
        String permissionid,permissionname,temleadpermission,userpermission,useridtimestamp;
        CheckBox teamlead,user;
        public String getUseridtimestamp() {
            return useridtimestamp;
        }
        public void setUseridtimestamp(String useridtimestamp) {
            this.useridtimestamp = useridtimestamp;
        }

        public String getPermissionid() {
            return permissionid;
        }

        public void setPermissionid(String permissionid) {
            this.permissionid = permissionid;
        }

        public String getPermissionname() {
            return permissionname;
        }

        public void setPermissionname(String permissionname) {
            this.permissionname = permissionname;
        }

        public String getTemleadpermission() {
            return temleadpermission;
        }

        public void setTemleadpermission(String temleadpermission) {
            this.temleadpermission = temleadpermission;
        }

        public String getUserpermission() {
            return userpermission;
        }

        public void setUserpermission(String userpermission) {
            this.userpermission = userpermission;
        }

        public CheckBox getTeamlead() {
            return teamlead;
        }

        public void setTeamlead(CheckBox teamlead) {
            this.teamlead = teamlead;
        }

        public CheckBox getUser() {
            return user;
        }

        public void setUser(CheckBox user) {
            this.user = user;
        }
    }
}
