/*
 * Shows the users of the company saved in shared preferences as a checkable list and returns the
 * ids the user ticked. onCreate reads the company and user settings, opens OfflineDBClass and
 * fills the list through getUserList. After each edit of the search box, the list is rebuilt from
 * either the full user query or the search query. checkedValue lives on the activity rather than
 * the adapter, so ticks survive every rebuild. The Done menu item joins those ids into the result,
 * and onDestroy closes the database.
 */
package garrifen.com.android.Clock;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Team.userinfo;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.OfflineDBClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchUseractivity extends Activity {

    ListView personlistview;
    ArrayList<UserIdAndUserNameModel> userlist;
    EditText txtsearch;
    ArrayList<String> usernames;
    OfflineDBClass db;


    String idnumber = "", currentcompany;
    String userType = "", currentcompanyname;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    private SharedPreferences compniespreferences;
    /**
     * Ids of the ticked users, in the order they were ticked. Each new CustomListAdapter reads its
     * checkbox states from this list, and the click handler keeps it free of duplicates.
     */
    ArrayList<String> checkedValue;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    boolean isComapnyAssigned;

    ArrayList<userinfo> listAdmin;

    // Case-insensitive name order, falling back to case-sensitive order on ties
    private static Comparator<userinfo> ALPHABETICAL_ORDER = new Comparator<userinfo>() {
        // For example, "adam" and "Adam" compare equal ignoring case, so compareTo breaks the tie
        // and puts "Adam" first, since 'A' (65) sorts before 'a' (97).
        public int compare(userinfo object1, userinfo object2) {

            int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getName(), object2.getName());
            if (res == 0)
                res = object1.getName().compareTo(object2.getName());
            return res;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_useractivity);

        // The user id and type fall back to null when they are absent from the "uerid"
        // preferences.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();

        idnumber = prefuser.getString("userid",null);
        userType = prefuser.getString("type", null);

        compniespreferences = getApplicationContext().getSharedPreferences(
                "usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();

        // currentcompanyname is what both list queries pass to the database, both directly and to
        // look up the company id.
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);

        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",
                false);

        db = new OfflineDBClass(this);
        txtsearch = findViewById(R.id.txtsearch);
        personlistview = findViewById(R.id.userlist);

        checkedValue = new ArrayList<String>();
        usernames = new ArrayList<String>();
        listAdmin = new ArrayList<userinfo>();
        userlist = new ArrayList<>();
        userlist.clear();


        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        // Fills the list once before the search watcher is attached, so the screen opens showing
        // every user.
        getUserList();

        personlistview.setTextFilterEnabled(true);

        txtsearch.addTextChangedListener(new TextWatcher() {

            // Runs after every edit. It first detaches the old adapter, then runs the search for
            // non-empty text or restores the full list when the box is emptied. Ticks are kept
            // because they live in checkedValue.
            public void afterTextChanged(Editable s) {
                personlistview.setAdapter(null);
                if (!s.toString().equals("")) {
                    if (s.length() > 0) {
                        getUserListBySearchCriteria(s.toString());
                    }
                } else {
                    getUserList();

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });


    }

    /**
     * Shows a dialog with the given title and message; its single Ok button cancels it.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.donemenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_done:

                // Return the checked user ids as a comma-separated list
                String strvalues = "";
                // Joins the ids with commas and no trailing comma. For example, ["12","7","30"]
                // gives "12,7,30" with size "3"; no ticks gives "" with size "0".
                if (checkedValue.size() > 0) {
                    for (int i = 0; i < checkedValue.size(); i++) {
                        if (i == checkedValue.size() - 1) {
                            strvalues = strvalues + checkedValue.get(i);
                        } else {
                            strvalues = strvalues + checkedValue.get(i) + ",";
                        }
                    }
                }
                Intent it = new Intent();
                it.putExtra("checkedvalue", strvalues);
                it.putExtra("size", String.valueOf(checkedValue.size()));
                // Returns to the caller with result code 3, carrying the "checkedvalue" and "size"
                // extras.
                setResult(3, it);
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the OfflineDBClass opened in onCreate, which both list queries use.
        db.close();
    }

    /**
     * Fills listAdmin with every user of the current company and binds a new adapter, whose rows
     * take their ticks from checkedValue.
     */
    public void getUserList() {
        listAdmin.clear();

        // Resolves the company id from the saved company name; the query takes both the id and the
        // name.
        String companyid = db.getmysqlid(currentcompanyname);
        Cursor c = db.getAlluserlistManualClock(companyid, currentcompanyname);

        if (c != null) {
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    userinfo ui = new userinfo();
                    ui.setId(c.getString(c.getColumnIndex("id")));
                    ui.setIdnumber(c.getString(c.getColumnIndex("id_Number")));
                    ui.setFname(c.getString(c.getColumnIndex("fname")));
                    ui.setLname(c.getString(c.getColumnIndex("lname")));

                        // A null or literal "null" name falls back to "lname fname". For example,
                        // lname "Smith" and fname "Ann" give "Smith Ann".
                        if(c.getString(c.getColumnIndex("name")) != null && !c.getString(c.getColumnIndex("name")).equals("null")){
                            ui.setName(c.getString(c.getColumnIndex("name")));
                        }else{
                            ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c.getColumnIndex("fname")));
                        }


                    ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                    ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                    ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));

                    // Null or the text "null" becomes "" for the bio enroll id, payroll code and
                    // team name. The staff number below is only checked for a real null.
                    if (c.getString(c.getColumnIndex("bio_enroll_id")) != null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")) {
                        ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                    } else {
                        ui.setBioenrollid("");
                    }

                    if (c.getString(c.getColumnIndex("payroll_code")) != null && !c.getString(c.getColumnIndex("payroll_code")).equals("null")) {
                        ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
                    } else {
                        ui.setPayrollcode("");
                    }

                    if (c.getString(c.getColumnIndex("staffNumber")) != null) {
                        ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
                    } else {
                        ui.setStaffno("");
                    }

                    if (c.getString(c.getColumnIndex("teamname")) != null && !c.getString(c.getColumnIndex("teamname")).equals("null")) {
                        ui.setTeamname(c.getString(c.getColumnIndex("teamname")));
                    } else {
                        ui.setTeamname("");
                    }

                    listAdmin.add(ui);
                    // Sorting after each add keeps listAdmin in ALPHABETICAL_ORDER once the loop
                    // ends.
                    Collections.sort(listAdmin, ALPHABETICAL_ORDER);
                }
            }

            // A new adapter is built over listAdmin on each call, so its per-position flags start
            // cleared while ticks come back from checkedValue.
            CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
            personlistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();

        }
        c.close();
    }

    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView lblidnumber, lblname, lblbienrollid, lblstaffno, lblpayrollcode, lblteam;
        CheckBox chkbox;
    }

    /**
     * Binds each userinfo to a row with labels and a checkbox. The list it receives is the
     * activity's listAdmin itself, so both refer to the same data.
     */
    public class CustomListAdapter extends BaseAdapter {

        List<userinfo> list = new ArrayList<userinfo>();
        private Activity activity;
        boolean[] itemChecked;

        public CustomListAdapter(Activity activity, List<userinfo> list) {
            this.activity = activity;
            this.list = list;
            // Per-position tick flags, sized to the list at construction. They are set by the
            // click handler but never read here.
            itemChecked = new boolean[list.size()];

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public userinfo getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and tags a row only when there is no view to reuse; otherwise it takes the
            // holder back from the tag.
            if (convertView == null) {

                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_team, null);
                holder = new ViewHolder();

                holder.lblname = convertView.findViewById(R.id.lblname);
                holder.lblbienrollid = convertView.findViewById(R.id.lblbioenrollid);
                holder.lblidnumber = convertView.findViewById(R.id.lblidnumber);
                holder.lblpayrollcode = convertView.findViewById(R.id.lblpayrollcode);
                holder.lblstaffno = convertView.findViewById(R.id.lblstaffno);
                holder.lblteam = convertView.findViewById(R.id.lblteam);
                holder.chkbox=convertView.findViewById(R.id.checkBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            userinfo us = new userinfo();
            us = list.get(position);
            final userinfo jcm = list.get(position);
            holder.lblidnumber.setText(jcm.getIdnumber());
            holder.lblname.setText(jcm.getName());
            holder.lblbienrollid.setText(jcm.getBioenrollid());
            holder.lblstaffno.setText(jcm.getStaffno());
            holder.lblpayrollcode.setText(jcm.getPayrollcode());
            holder.lblteam.setText(jcm.getTeamname());
            // Ticks come from checkedValue by user id, not by position. A recycled row, or a user
            // who moved position after a search, therefore still shows the right state.
            holder.chkbox.setChecked(checkedValue.contains(jcm.getId()));

            // A fresh listener is set on each bind, so a recycled checkbox acts on the user now in
            // this position.
            holder.chkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.chkbox.isChecked()) {
                        itemChecked[position] = true;
                        userinfo user1 = getItem(position);
                        // Adds the id only once, even if the same user is ticked again in a later
                        // rebuilt list.
                        if (!checkedValue.contains(user1.getId())) {
                            checkedValue.add(user1.getId());
                        }

                    } else {
                        itemChecked[position] = false;
                        userinfo user1 = getItem(position);

                        // Removes every copy of the id. The i-- step re-examines the element that
                        // shifts into the removed slot.
                        for (int i = 0; i < checkedValue.size(); i++) {
                            if (checkedValue.get(i).equals(user1.getId())) {
                                checkedValue.remove(i);
                                i--;
                            }
                        }
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Like getUserList, but it asks the database for users matching searchstring and maps each row
     * into userinfo the same way.
     */
    public void getUserListBySearchCriteria(String searchstring) {
        listAdmin.clear();

        String companyid = db.getmysqlid(currentcompanyname);
        Cursor c = db.getAllUserListBySearchManualClock(companyid, currentcompanyname,searchstring);

        if (c != null && c.getCount() > 0)
        {
            while (c.moveToNext())
            {
                userinfo ui = new userinfo();
                ui.setId(c.getString(c.getColumnIndex("id")));
                ui.setIdnumber(c.getString(c.getColumnIndex("id_Number")));
                ui.setFname(c.getString(c.getColumnIndex("fname")));
                ui.setLname(c.getString(c.getColumnIndex("lname")));

                if(c.getString(c.getColumnIndex("name")) != null && !c.getString(c.getColumnIndex("name")).equals("null")){
                    ui.setName(c.getString(c.getColumnIndex("name")));
                }else{
                    ui.setName(c.getString(c.getColumnIndex("lname"))+" "+c.getString(c.getColumnIndex("fname")));
                }


                ui.setProfile(c.getString(c.getColumnIndex("selfipicture")));
                ui.setPassport(c.getString(c.getColumnIndex("passportno")));
                ui.setDatecreated(c.getString(c.getColumnIndex("date_created")));

                if (c.getString(c.getColumnIndex("bio_enroll_id")) != null && !c.getString(c.getColumnIndex("bio_enroll_id")).equals("null")) {
                    ui.setBioenrollid(c.getString(c.getColumnIndex("bio_enroll_id")));
                } else {
                    ui.setBioenrollid("");
                }

                if (c.getString(c.getColumnIndex("payroll_code")) != null && !c.getString(c.getColumnIndex("payroll_code")).equals("null")) {
                    ui.setPayrollcode(c.getString(c.getColumnIndex("payroll_code")));
                } else {
                    ui.setPayrollcode("");
                }

                if (c.getString(c.getColumnIndex("staffNumber")) != null) {
                    ui.setStaffno(c.getString(c.getColumnIndex("staffNumber")));
                } else {
                    ui.setStaffno("");
                }

                if (c.getString(c.getColumnIndex("teamname")) != null && !c.getString(c.getColumnIndex("teamname")).equals("null")) {
                    ui.setTeamname(c.getString(c.getColumnIndex("teamname")));
                } else {
                    ui.setTeamname("");
                }

                listAdmin.add(ui);
                Collections.sort(listAdmin, ALPHABETICAL_ORDER);

            }
        }

        // The adapter is bound even when nothing matched, so the list then shows no rows instead
        // of the previous results.
        CustomListAdapter listadpter = new CustomListAdapter(this, listAdmin);
        personlistview.setAdapter(listadpter);
        listadpter.notifyDataSetChanged();

        c.close();
    }
}
