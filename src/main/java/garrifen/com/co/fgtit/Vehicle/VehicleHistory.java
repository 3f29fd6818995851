/*
 * Shows the vehicle history of the company currently selected in shared preferences. onCreate
 * reads the user and company values from the "uerid" and "usercompany" preference files, then
 * calls getVehicleHistory. getVehicleHistory turns each row of the offline database query into a
 * VehicleHistoryModel in historylist and binds that list to the ListView through
 * CustomListAdapter, whose rows reuse views through ViewHolder. The OfflineDBClass opened in
 * onCreate is closed in onDestroy.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class VehicleHistory extends Activity {
    ArrayList<VehicleHistoryModel> historylist;
    ListView historylistview;
    private SharedPreferences compniespreferences;
    String currentcompany;
    String currentcompanyname;
    private SharedPreferences.Editor editorcompany;
    boolean isComapnyAssigned;
    SharedPreferences.Editor editoruser;
    SharedPreferences prefuser;
    String userid = "";
    String userType = "";
    OfflineDBClass offlinedb;
    /**
     * Result code constant kept on the activity; nothing shown here reads it.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_history);
        historylistview = findViewById(R.id.historylistview);
        historylist = new ArrayList<>();
        ActionBar ab = getActionBar();
        // The home icon is replaced by a left-arrow drawable below, and onOptionsItemSelected
        // treats a tap on it as a request to close the screen.
        ab.setDisplayShowHomeEnabled(true); // show or hide the default home button
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);

        ab.setTitle("");
        ab.setIcon(R.drawable.left);



        offlinedb = new OfflineDBClass(this);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();

        // The manager id is preferred; the plain user id is used only when the manager id is
        // missing or empty, e.g. managerid "" and userid "17" gives userid "17".
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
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


        getVehicleHistory();
    }

    public void getVehicleHistory() {
        // The company id for the query is looked up from the stored company name, not from the
        // "currentcompany" value.
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c=offlinedb.getVehicleHistory(companyid);
        // Clearing first means a second call rebuilds the list instead of appending duplicate
        // rows.
        historylist.clear();
        if(c!=null){
            if(c.getCount()>0){
                // A fresh cursor starts before the first row, so moveToNext visits every row in
                // query order.
                while(c.moveToNext()){
                    VehicleHistoryModel hs=new VehicleHistoryModel();
                    hs.setDatetime(c.getString(c.getColumnIndex("datetime")));
                    // The creator's display name is resolved per row from the creator id and its
                    // type, so each row costs one extra database lookup.
                    String name = offlinedb.getUserNameDetails(c.getString(c.getColumnIndex("created_by")), c.getString(c.getColumnIndex("created_by_type")));
                    hs.setCreatedby(name);
                    hs.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
                    // No reason is read from the row, so the reason text view always shows an
                    // empty string.
                    hs.setReason("");
                    hs.setType(c.getString(c.getColumnIndex("type")));
                    // The vehicle label joins registration, make and model with single spaces,
                    // e.g. "ABC123 Toyota Hilux".
                    hs.setVehicle(c.getString(c.getColumnIndex("regno")) + " " + c.getString(c.getColumnIndex("make")) + " " + c.getString(c.getColumnIndex("model")));
                    historylist.add(hs);
                }
            }
            // A new adapter is bound on every call and holds the same historylist reference, so it
            // shows whatever the list holds now; with zero rows the list view is simply empty.
            CustomListAdapter listadpter = new CustomListAdapter(this, this.historylist);
            historylistview.setAdapter(listadpter);
            listadpter.notifyDataSetInvalidated();

            // The cursor is closed only after all rows are copied into models, since the adapter
            // never reads it.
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
            case android.R.id.home:

                // finishing activity
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Caches one row's text views in the row's tag so a recycled row skips the six findViewById
     * calls.
     */
    static class ViewHolder {
        TextView txtvehicle;
        TextView txttype;
        TextView txtreason;
        TextView txtjobcardname;
        TextView txtcreatedby;
        TextView txtdatetime;



    }


    public class CustomListAdapter extends BaseAdapter {

        private Activity activity;
        List<VehicleHistoryModel> list = new ArrayList<VehicleHistoryModel>();

        public CustomListAdapter(Activity activity, List<VehicleHistoryModel> list) {
            this.activity = activity;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VehicleHistoryModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list has no stable per-row ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its holder built only when the ListView has no recycled view
            // to hand back; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.layout_for_vehicle_history, null);
                holder = new ViewHolder();
                holder.txtvehicle = convertView.findViewById(R.id.txtvehicle);
                holder.txttype = convertView.findViewById(R.id.txttype);
                holder.txtreason = convertView.findViewById(R.id.txtreason);
                holder.txtjobcardname = convertView.findViewById(R.id.txtjobcardname);
                holder.txtcreatedby = convertView.findViewById(R.id.txtcreatedby);
                holder.txtdatetime = convertView.findViewById(R.id.txtdatetime);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            VehicleHistoryModel jcm = new VehicleHistoryModel();
            jcm = list.get(position);
            // Every field is set on every call, so a recycled row never keeps text from the item
            // it showed before.
            holder.txtvehicle.setText(jcm.getVehicle());
            holder.txttype.setText(jcm.getType());
            holder.txtreason.setText(jcm.getReason());
            holder.txtjobcardname.setText(jcm.getJobcardname());
            holder.txtdatetime.setText(jcm.getDatetime());
            holder.txtcreatedby.setText(jcm.getCreatedby());


            return convertView;
        }
    }

    /**
     * Shows a modal dialog with the given title and message; its single Ok button only cancels the
     * dialog.
     */
    public void showdialogokmessage(String status, String info) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(status);
        aa.setMessage(info);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        aa.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper created in onCreate.
        offlinedb.close();
    }

}
