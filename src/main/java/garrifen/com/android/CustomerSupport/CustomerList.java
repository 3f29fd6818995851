/*
 * Lists the current company's customers from the local offline database, with a record count, a
 * search box in the action bar, and taps that open AddCustomerActivity. onCreate reads the user
 * and company settings from two SharedPreferences files and then loads the list. getCustomerlist,
 * or getCustListBySearchCriteria while text is typed, refills the shared clist field from a cursor
 * and binds a new CustomListAdapter. The adapter and the click listener both index clist by
 * position, so clist must stay the list the current adapter was built with. onResume reloads the
 * list, and onDestroy closes the offline database helper.
 */
package garrifen.com.android.CustomerSupport;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class CustomerList extends Activity {
    /**
     * Shared by both loaders, the adapter and the item click listener. It is cleared and refilled
     * in place, so a row's position in the list view is also its index here.
     */
    ArrayList<CustomerModel> clist;
    ListView customerlistview;
    final public int SELECT_COMPANY_RESULT_CODE = 20;
    EditText searchEditText,seachtextview;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ConnectionDetector cd;
    /**
     * userid holds the manager id when one is stored, otherwise the plain user id.
     * currentcompanyname is the key the loaders use to look up the company id.
     */
    String userType,userid,companies,currentcompany,currentcompanyname;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    boolean isComapnyAssigned;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
     TextView txt_customerCount;
    MenuItem searchMenuItem;
    /**
     * Comparator to sort list in alphabetical order
     */
    private static Comparator<CustomerModel> ALPHABETICAL_ORDER = new Comparator<CustomerModel>() {
        @Override
        public int compare(CustomerModel object1, CustomerModel object2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getCustname(), object2.getCustname());
            if (res == 0) {
                res = object1.getCustname().compareTo(object2.getCustname());
            }
            return res;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);

        customerlistview = findViewById(R.id.customerlistview);
        txt_customerCount= findViewById(R.id.txt_customerCount);

        // The icon acts as the home button. Tapping it arrives in onOptionsItemSelected as
        // android.R.id.home, which finishes the activity.
        ActionBar ab=  getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);


        offlinedb = new OfflineDBClass(this);
        tododb=new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        clist = new ArrayList<CustomerModel>();
        clist.clear();

        // The preferences file name is used as it stands. The "managerid" key is preferred, and a
        // missing or empty value falls back to "userid". For example, managerid "" with userid "7"
        // gives userid "7".
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else if (userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        // This is the first load. onResume, which runs right after onCreate, loads the list again.
        getCustomerlist();
        getCustomerCount();
        customerlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes clist directly, which works because the adapter was built
                // from this same list. The id passed on is the server id or, failing that, the
                // local userid_timestamp key.
                CustomerModel jcm = clist.get(i);
                Intent it = new Intent(CustomerList.this, AddCustomerActivity.class);
                it.putExtra("id", jcm.getId());
                startActivity(it);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows customers added or edited in AddCustomerActivity on return, with
        // their count. On first start it runs right after onCreate's own load.
        getCustomerlist();
        getCustomerCount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items handled here return true to consume the event. Any other item returns whatever the
        // superclass decides.
        boolean b = true;
        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.add:
                Intent intent = new Intent(CustomerList.this, AddCustomerActivity.class);
                // Uses request code 12. The list picks up a newly added customer through the
                // reload in onResume when this activity returns to the front.
                startActivityForResult(intent, 12);
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }
    /**
     * Clears clist, resolves the company id from the current company name and queries its
     * "customer" rows. Each row is mapped into a CustomerModel, the cursor is closed and a new
     * adapter is bound.
     */
    public void getCustomerlist(){
        clist.clear();

        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c= offlinedb.getCustomerList(companyid,"customer");

        // A null or empty cursor adds nothing. The adapter is still rebuilt below, so rows from an
        // earlier load disappear.
        if (c == null || c.getCount() <= 0){
        }else{
            while(c.moveToNext()){
                CustomerModel cc = new CustomerModel();
                // Offline records without a server id fall back to their local key
                if(c.getString(c.getColumnIndex("mysql_id"))!=null) {
                    cc.setId(c.getString(c.getColumnIndex("mysql_id")));
                }else
                    cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));
                cc.setStreet(c.getString(c.getColumnIndex("street")));
                cc.setArea(c.getString(c.getColumnIndex("area")));
                cc.setTown(c.getString(c.getColumnIndex("town")));
                cc.setState(c.getString(c.getColumnIndex("state")));
                cc.setContactname(c.getString(c.getColumnIndex("contactname")));
                cc.setCustname(c.getString(c.getColumnIndex("name")));
                cc.setEmail(c.getString(c.getColumnIndex("email")));
                cc.setPhone1(c.getString(c.getColumnIndex("phone1")));
                clist.add(cc);
            }
        }
        // The cursor is closed only after the loop. The null check is needed because the query may
        // return no cursor.
        if (c != null) {
            c.close();
        }
        CustomListAdapter listadpter = new CustomListAdapter(this, clist);
        customerlistview.setAdapter(listadpter);
        listadpter.notifyDataSetChanged();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addmenu, menu);
        getMenuInflater().inflate(R.menu.add_search_jobcard, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(true);
        MenuItem item3 = menu.findItem(R.id.add);
        item3.setVisible(true);

        // The search field lives inside the action view of the search menu item, which comes from
        // the add_search_jobcard menu.
        searchEditText = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.searchEditText);
        searchEditText.requestFocus();
        searchEditText.setHint("Customer Name,Contact Name,Email,Area");
        // Keeps the soft keyboard hidden when the screen opens, even though the field asked for
        // focus just above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is detached first. If the search query returns a null cursor, no new
                // adapter is set and the list stays empty.
                customerlistview.setAdapter(null);

                // Non-empty text filters the list, and clearing the text reloads every customer.
                // The inner length check always passes once the text is non-empty.
                if (!s.toString().equals("")) {

                    if (s.length() > 0) {

                        getCustListBySearchCriteria(s.toString());
                    }

                } else {
                    getCustomerlist();
                }

            }

        });

        return true;
    }
    /**
     * Uses the same column mapping as getCustomerlist but passes the search string to the query. A
     * new adapter is bound only when a cursor is returned.
     */
    public void getCustListBySearchCriteria(String searchstring) {
        clist.clear();

        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c =offlinedb.getCustomerListBySearch(companyid,"customer",searchstring);
        if (c != null) {
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    CustomerModel cc = new CustomerModel();
                    if (c.getString(c.getColumnIndex("mysql_id")) != null) {
                        cc.setId(c.getString(c.getColumnIndex("mysql_id")));
                    } else {
                        cc.setId(c.getString(c.getColumnIndex("userid_timestamp")));
                    }

                    cc.setStreet(c.getString(c.getColumnIndex("street")));
                    cc.setArea(c.getString(c.getColumnIndex("area")));
                    cc.setTown(c.getString(c.getColumnIndex("town")));
                    cc.setState(c.getString(c.getColumnIndex("state")));
                    cc.setContactname(c.getString(c.getColumnIndex("contactname")));
                    cc.setCustname(c.getString(c.getColumnIndex("name")));
                    cc.setEmail(c.getString(c.getColumnIndex("email")));
                    cc.setPhone1(c.getString(c.getColumnIndex("phone1")));

                    clist.add(cc);
                }
            }
            c.close();
            CustomListAdapter listadpter = new CustomListAdapter(this, clist);
            customerlistview.setAdapter(listadpter);
            listadpter.notifyDataSetChanged();
        }
    }
    /**
     * Each load or search builds a new instance, and each one creates a GPSTracker. getCount uses
     * the list it was given, while getView reads rows from the outer clist by position.
     */
    public class CustomListAdapter extends BaseAdapter {

        List<CustomerModel> list = new ArrayList<CustomerModel>();
        private Activity activity;
        GPSTracker gps;

        public CustomListAdapter(Activity activity, List<CustomerModel> list) {
            this.gps = new GPSTracker(activity);
            this.activity = activity;
            this.list = list;


        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CustomerModel getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Always returns 0. Clicks are resolved by position, not by item id.
            return 0;
        }

        String reply_url;
        JSONObject job;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates a row once and caches its text views in a ViewHolder stored as the view's
            // tag. Recycled rows reuse the holder and skip the findViewById lookups. Newly
            // inflated rows get their text set here and again below.
            if (view == null) {

                view = activity.getLayoutInflater().inflate(R.layout.layout_for_customer_list, null);
                holder = new ViewHolder();
                holder.txtcustname= view.findViewById(R.id.txtcustomername);
                holder.txtstreet= view.findViewById(R.id.txtstreet);
                holder.txtarea= view.findViewById(R.id.txtarea);
                holder.txttown= view.findViewById(R.id.txttown);
                holder.txtstate= view.findViewById(R.id.txtstate);
                holder.txtcontactname= view.findViewById(R.id.txtcontactname);
                holder.txtemail= view.findViewById(R.id.txtemail);
                holder.txttel= view.findViewById(R.id.txttel);

                CustomerModel jcm = new CustomerModel();
                jcm = clist.get(i);
                holder.txtcustname.setText(jcm.getCustname());
                holder.txtstate.setText(jcm.getState());
                holder.txtarea.setText(jcm.getArea());
                holder.txttown.setText(jcm.getTown());
                holder.txtstreet.setText(jcm.getStreet());
                holder.txtcontactname.setText(jcm.getContactname());
                holder.txtemail.setText(jcm.getEmail());
                holder.txttel.setText(jcm.getPhone1());
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Binding must run on both paths, because a recycled view still shows the text of the
            // row it held before.
            CustomerModel jcm = new CustomerModel();
            jcm = clist.get(i);
            holder.txtcustname.setText(jcm.getCustname());
            holder.txtstate.setText(jcm.getState());
            holder.txtarea.setText(jcm.getArea());
            holder.txttown.setText(jcm.getTown());
            holder.txtstreet.setText(jcm.getStreet());
            holder.txtcontactname.setText(jcm.getContactname());
            holder.txtemail.setText(jcm.getEmail());
            holder.txttel.setText(jcm.getPhone1());

            return view;
        }

    }

    public int getCustomerCount() {
        // The count call is given only the table name, not the company id that the list queries
        // pass. The number shown can therefore differ from the number of rows listed.
        int totalusercount = offlinedb.getCountCustomerRecords("customer");
        txt_customerCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    /**
     * Static, so each holder keeps only the text views of one row and holds no reference to the
     * activity.
     */
    static class ViewHolder{
        TextView txtcustname,txtstreet,txtarea,txttown,txtstate,txtcontactname,txtemail,txttel;
    }

    private EditText editText1;
    private EditText editText2;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the offline database helper that onCreate opened, after the superclass teardown.
        offlinedb.close();
    }



}
