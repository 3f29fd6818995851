/*
 * Lists the service records of one vehicle within the current company and opens a screen for
 * adding another. onCreate reads the user and company from shared preferences and the "vehicleid"
 * extra, then builds the list; onResume rebuilds it, so on first start it runs twice and a service
 * added in CreateVehicleService appears on return. getVehicleServiceList queries the offline
 * database, copies each row's date, time, odometer and job card fields into VehicleServiceModel
 * objects, and binds a fresh CustomListAdapter. The database opened in onCreate is closed in
 * onDestroy.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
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

public class VehicleServicesActivity extends Activity {

    ListView vehicleservicelistview;
    /**
     * One list instance for the whole activity: it is cleared and refilled on each rebuild and
     * passed by reference to every new adapter.
     */
    List<VehicleServiceModel> vehicleservicelist;
    OfflineDBClass offlinedb;
    /**
     * Selects which vehicle's services are queried; taken from the launching intent's extra.
     */
    String vehicleid="";
    public  final int SELECT_COMPANY_RESULT_CODE = 20;
    SharedPreferences.Editor  editoruser,editorcompany,editor;
    SharedPreferences prefuser,compniespreferences,pref;
    /**
     * Only currentcompanyname is used below, to look up the company id for the query.
     */
    String idnumber="",userType="",currentcompany,currentcompanyname;
    boolean isComapnyAssigned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_services);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - mode private
        editoruser = prefuser.edit();

        idnumber=prefuser.getString("userid",null);
        if(idnumber==null)
        {
            idnumber=prefuser.getString("managerid",null);
        }
        userType=prefuser.getString("type",null);
        // The list shows only this vehicle's services in the company.
        vehicleid=getIntent().getStringExtra("vehicleid");
        // Current company details

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - mode private
        editorcompany =  compniespreferences.edit();
        currentcompany=compniespreferences.getString("currentcompany",null);
        currentcompanyname=compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned=compniespreferences.getBoolean("isComapnyAssigned",false);

        // Used by every list rebuild and closed in onDestroy.
        offlinedb=new OfflineDBClass(this);
        vehicleservicelistview=findViewById(R.id.vehicleservicelistview);
        vehicleservicelist=new ArrayList<>();
        getVehicleServiceList();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addmenu, menu);
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the list each time the screen comes back to the front, which is how a newly
        // added service becomes visible.
        getVehicleServiceList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle presses on the action bar items

        int id = menuItem.getItemId();

        switch (id) {

            case android.R.id.home:
                finish();
                return true;
            case R.id.add:



                // The vehicle id is forwarded so the new service is created for the same vehicle
                // shown here; the list refreshes through onResume when that screen closes.
                Intent intent=new Intent(VehicleServicesActivity.this,CreateVehicleService.class);
                intent.putExtra("vehicleid",getIntent().getStringExtra("vehicleid"));
                startActivityForResult(intent,12);

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Rebuilds the list from the database: clears it, resolves the company id, copies each cursor
     * row into a model and binds a new adapter; with a null cursor or no rows the list is left
     * empty and the view is cleared.
     */
    public void getVehicleServiceList()
    {
        vehicleservicelist.clear();

        String companyid=offlinedb.getmysqlid(currentcompanyname);
        // An empty company id is replaced by "0", so the query still runs, for example when the
        // current company name has no match.
        if(companyid.equals(""))
        {
            companyid="0";
        }

        Cursor c=offlinedb.getVehicleServiceList(companyid,vehicleid);

        if(c!=null)
        {
            if(c.getCount()>0)
            {
                // moveToNext starts from before the first row, so this walks every row once and
                // stops after the last.
                while(c.moveToNext())
                {
                    VehicleServiceModel obj=new VehicleServiceModel();
                    obj.setDate(c.getString(c.getColumnIndex("date")));
                    obj.setTime(c.getString(c.getColumnIndex("time")));
                    // The odometer column is shown as the km value.
                    obj.setKm(c.getString(c.getColumnIndex("odometer")));
                    obj.setJobcardname(c.getString(c.getColumnIndex("jobcardname")));
                    obj.setJobcardno(c.getString(c.getColumnIndex("jobcardno")));

                    vehicleservicelist.add(obj);



                }
            }
            // Closed once every row has been copied into model objects, so the adapter never
            // touches the cursor.
            c.close();
        }

        // A new adapter is created on each rebuild but shares vehicleservicelist, so it sees the
        // list as just refilled.
        CustomListAdapter listadpter=new CustomListAdapter(VehicleServicesActivity.this,vehicleservicelist);
        vehicleservicelistview.setAdapter(listadpter);
        listadpter.notifyDataSetInvalidated();

    }


    /**
     * Caches the five text views of one row view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtdate,txtjobcardname,txtjobcardno,txttime,txtkm;
    }
    /**
     * Wraps the activity's list; getItemId returns 0 for every position.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        List<VehicleServiceModel> list= new ArrayList<VehicleServiceModel>();


        public CustomListAdapter( Activity activity,List<VehicleServiceModel> list){
            this.activity=activity;
            this.list=list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VehicleServiceModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A fresh row view is inflated and its holder stored as the tag; a recycled view gets
            // its holder back from the tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate( R.layout.layout_for_vehicleservicelist, null);
                holder = new ViewHolder();

                holder.txtdate=convertView.findViewById(R.id.txtdate);
                holder.txttime=convertView.findViewById(R.id.txttime);
                holder.txtkm=convertView.findViewById(R.id.txtkm);
                holder.txtjobcardname=convertView.findViewById(R.id.txtjobcardname);
                holder.txtjobcardno=convertView.findViewById(R.id.txtjobcardno);

                VehicleServiceModel jcm=new VehicleServiceModel();


                holder.txtdate.setText(jcm.getDate());
                holder.txttime.setText(jcm.getTime());
                holder.txtkm.setText(jcm.getKm());
                holder.txtjobcardname.setText(jcm.getJobcardname());
                holder.txtjobcardno.setText(jcm.getJobcardno());


                convertView.setTag(holder);
            }
            else
            {

                holder = (ViewHolder) convertView.getTag();
            }


            VehicleServiceModel jcm=new VehicleServiceModel();

            // Text is set from the model at this position on every call, overwriting whatever a
            // recycled view showed for its previous row.
            jcm=list.get(position);

            holder.txtdate.setText(jcm.getDate());
            holder.txttime.setText(jcm.getTime());
            holder.txtkm.setText(jcm.getKm());
            holder.txtjobcardname.setText(jcm.getJobcardname());
            holder.txtjobcardno.setText(jcm.getJobcardno());

            return convertView;
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the database opened in onCreate; getVehicleServiceList must not run after
        // this.
        offlinedb.close();
    }
}
