/*
 * Shows the projects stored in the local offline database as a list, with a total count, a search
 * box and edit and delete actions on each row. onCreate reads the user and company preferences,
 * then getProjectList fills projectlist from a cursor and binds a fresh CustomListAdapter to it.
 * onResume repeats this, so changes made in CreateProjectActivity appear when this screen returns.
 * Typing in the action-bar search field swaps in getProjectBySearchCriteria results, and clearing
 * the field reloads the full list. projectlist is shared by reference between the activity and
 * every adapter, so each reload clears it before adding rows, and a row deleted in the adapter is
 * removed from that same list.
 */
package garrifen.com.android.Projects;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ManageProjectActivity extends Activity {

    ListView  projectlistview;
    String  currentcompany;
    TextView txt_projectCount;
    String currentcompanyname;
    CustomListAdapter listadpter;
    OfflineDBClass offlinedb;
    /**
     * Single backing list handed by reference to each CustomListAdapter; reloads and deletions
     * change it in place rather than replacing it.
     */
    List<ProjectModel> projectlist;
    SharedPreferences  pref,prefuser;
    SharedPreferences.Editor editor,editoruser;
    String idnumber="",userType="";
    boolean isComapnyAssigned;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    EditText seachtextview;
    EditText searchEditText;
    MenuItem searchMenuItem;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_project);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left_new_back);
        // Uses the same "uerid" preference file and keys that Splash_Screen reads; the id prefers
        // "userid" and falls back to "managerid", so it may still be null.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null)
        {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany =compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        offlinedb = new OfflineDBClass(this);
        projectlistview = findViewById(R.id.projectlistview);
        txt_projectCount = findViewById(R.id.txt_projectCount);
        projectlist = new ArrayList<ProjectModel>();
        // getProjectList replaces this adapter straight away with a new one bound to the ListView.
        listadpter = new CustomListAdapter(ManageProjectActivity.this, projectlist);
        getProjectList();
        getProjectCount();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up projects added or edited in CreateProjectActivity,
        // including edits started with plain startActivity.
        getProjectList();
        getProjectCount();
    }

    public  boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch(id){

            case android.R.id.home:
                finish();
                break;

            case R.id.add:
                Intent intent = new Intent(ManageProjectActivity.this, CreateProjectActivity.class);
                // Request code 12 is passed, but the list itself is refreshed by onResume when
                // this screen comes back.
                startActivityForResult(intent,12);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return  true;
    }

    /**
     * Rebuilds projectlist from every row that offlinedb.getProjectList returns. Each row's id is
     * mysql_id when that column is set, otherwise userid_timestamp, so a project that has no
     * server id yet still has a key for edit and delete. A new adapter is bound each time, which
     * also restores the ListView after the search watcher has set its adapter to null.
     */
    public void getProjectList()
    {
        projectlist.clear();
        Cursor c = offlinedb.getProjectList();
        if(c!=null) {
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    ProjectModel obj = new ProjectModel();
                    // getString returns null for a SQL NULL column, and that null is what selects
                    // the userid_timestamp fallback.
                    if(c.getString(c.getColumnIndex("mysql_id")) == null) {
                        obj.setProjectid(c.getString(c.getColumnIndex("userid_timestamp")));
                        Log.e("data", "useridtest");
                    }
                    else {
                            obj.setProjectid(c.getString(c.getColumnIndex("mysql_id")));
                            Log.e("data", "mysqlidtest");
                            Log.e("data", c.getString(c.getColumnIndex("mysql_id")));

                    }
                    obj.setProjectname(c.getString(c.getColumnIndex("project1")));
                    obj.setProjectdetails(c.getString(c.getColumnIndex("details")));
                    projectlist.add(obj);
                }
            }
        }
        c.close();
        listadpter = new CustomListAdapter(ManageProjectActivity.this, projectlist);
        projectlistview.setAdapter(listadpter);
        // Invalidating makes the ListView rebuild all of its rows from the new adapter.
        listadpter.notifyDataSetInvalidated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Both menu resources are inflated into the same menu, so findItem below can locate add
        // and action_search whichever resource defines them.
        getMenuInflater().inflate(R.menu.addmenu, menu);
        getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(true);
        MenuItem addItem = menu.findItem(R.id.add);
        addItem.setVisible(true);
        // The search field sits inside the search item's action view, so it is found through
        // MenuItemCompat rather than in the activity layout.
        searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
        searchEditText.requestFocus();
        searchEditText.setHint("Project Name, Details");
        // Keeps the soft keyboard hidden at start, even though the field has just requested focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Unbinding first empties the ListView. The full reload always rebinds it, while
                // the search path rebinds it only when the database returns a cursor.
                projectlistview.setAdapter(null);
                if (!s.toString().equals("")) {
                    if (s.length() > 0)
                    getProjectBySearchCriteria(s.toString());
                } else {
                    // An emptied field restores the unfiltered list.
                    getProjectList();
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
     return  true;
    }


    /**
     * Uses the same row-to-ProjectModel mapping as getProjectList, but the rows come from
     * offlinedb.getProjectSearchList filtered by searchstring. Each keystroke runs a new query and
     * binds a new adapter over the shared projectlist. If the query returns a null cursor, the
     * list stays cleared and nothing is bound.
     */
    public  void getProjectBySearchCriteria(String searchstring){
        projectlist.clear();
        projectlist.clear();
        Cursor c = offlinedb.getProjectSearchList(searchstring);
        if (c != null) {

            if (c.getCount()>0){
                while (c.moveToNext()) {
                ProjectModel obj = new ProjectModel();
                if(c.getString(c.getColumnIndex("mysql_id")) == null) {
                    obj.setProjectid(c.getString(c.getColumnIndex("userid_timestamp")));
                    Log.e("data", "useridtest");
                }
                else {
                        obj.setProjectid(c.getString(c.getColumnIndex("mysql_id")));
                        Log.e("data", "mysqlidtest");
                        Log.e("data", c.getString(c.getColumnIndex("mysql_id")));
                }
                obj.setProjectname(c.getString(c.getColumnIndex("project1")));
                obj.setProjectdetails(c.getString(c.getColumnIndex("details")));
                projectlist.add(obj);
             }
            }

            // This adapter is a local variable, so the listadpter field still refers to the one
            // built by the last full reload.
            CustomListAdapter listadpter = new CustomListAdapter(ManageProjectActivity.this, projectlist);
            projectlistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();
            c.close();
        }
    }


    /**
     * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView txtname, txtdetails;
        ImageView imgdelete, imgedit;
    }

    /**
     * The total comes from the database rather than projectlist.size(), so the label shows all
     * projects even while a search is filtering the list.
     */
    public int getProjectCount() {
        int totalusercount=offlinedb.getCountProjectRecords();
        txt_projectCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    /**
     * Holds the activity's list by reference, so removing a row here also removes it from
     * projectlist.
     */
    public class CustomListAdapter extends BaseAdapter
    {
        private Activity activity;
        List<ProjectModel> list=new ArrayList<ProjectModel>();
        public CustomListAdapter(Activity a, List<ProjectModel> d)
        {
            activity = a;
            list=d;
        }

        public int getCount() {
            return list.size();
        }

        public ProjectModel getItem(int index)
        {
            return list.get(index);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through ViewHolder, binds the name and details, then attaches new
         * edit and delete listeners that capture this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_projectlist, null);
                holder = new ViewHolder();
                holder.txtname = convertView.findViewById(R.id.txtprojectname);
                holder.txtdetails = convertView.findViewById(R.id.txtprojectdetails);
                holder.imgdelete = convertView.findViewById(R.id.imgdelete);
                holder.imgedit = convertView.findViewById(R.id.imgedit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows must carry the position they currently show
            holder.imgdelete.setTag(Integer.valueOf(position));

            ProjectModel jcm = new ProjectModel();
            jcm = list.get(position);
            holder.txtname.setText(jcm.getProjectname());
            holder.txtdetails.setText(jcm.getProjectdetails());
            // Edit opens CreateProjectActivity with the project's id as the "id" extra; the change
            // is shown through onResume.
            holder.imgedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectModel jcm = new ProjectModel();
                    jcm = list.get(position);

                    Intent it = new Intent(ManageProjectActivity.this, CreateProjectActivity.class);
                    it.putExtra("id", jcm.getProjectid());
                    startActivity(it);

                }
            });
            final ViewHolder boundHolder = holder;
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageProjectActivity.this);
                    builder.setTitle("Asset Impi");
                    builder.setMessage("Do you want to delete Project?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {




                            ProjectModel jcm =new ProjectModel();
                            jcm=list.get(position);
                            // Deletes the local project row, then records the deletion in the
                            // deleted-data table with type "project" and flagUpdate 1, keyed by
                            // the same id that edit uses.
                            offlinedb.deleteData("tbl_project", jcm.getProjectid());
                            ContentValues cv=new ContentValues();
                            cv.put("table_id",jcm.getProjectid());
                            cv.put("type","project");
                            cv.put("flagUpdate",1);
                            offlinedb.insertintotbldeleteddata(cv);
                            // The index to remove is read back from the delete icon's tag instead
                            // of the captured position.
                            Integer index = (Integer) boundHolder.imgdelete.getTag();

                            list.remove(index.intValue());
                            CustomListAdapter.this.notifyDataSetChanged();
                            Toast.makeText(ManageProjectActivity.this,"Project deleted successfully",Toast.LENGTH_SHORT).show();

                        }
                    });


                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();


                }
            });

            return convertView;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        offlinedb.close();
    }

    /**
     * Sorts by name ignoring case, then breaks case-only ties with case-sensitive compareTo. For
     * example, "alpha" and "Alpha" first compare equal, and compareTo then puts "Alpha" first
     * because 'A' sorts before 'a'.
     */
    private static Comparator<ProjectModel> ALPHABETICAL_ORDER = new Comparator<ProjectModel>()
    {
        public int compare(ProjectModel object1, ProjectModel object2)
        {
            int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getProjectname(), object2.getProjectname());
            if (res == 0)
            {
                res = object1.getProjectname().compareTo(object2.getProjectname());
            }
            return res;
        }
    };
}
