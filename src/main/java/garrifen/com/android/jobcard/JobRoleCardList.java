package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobRoleCardList extends Activity {

    ListView joblist;
    /**
     * Shared by the adapter and the click listener: the adapter is built over this very list, so a
     * ListView position is also an index here.
     */
    List<JobRoleCardModel> jobcardlist;
    TodoDBClass tododb;
    String userid, userType, userpass, companies, currentcompany;
    /**
     * Kept per thread: the detector set in onCreate belongs to the UI thread, so doInBackground
     * runs on a worker thread and finds null there, which makes it create its own.
     */
    final ThreadLocal<ConnectionDetector> cd = new ThreadLocal<ConnectionDetector>();
    JSONParser jsonParser;
    SharedPreferences.Editor editoruser;
    SimpleDateFormat sdate;
    /**
     * Replaced in onPostExecute by the response's "data" array.
     */
    JSONArray jarray = new JSONArray();
    boolean isComapnyAssigned;
    SharedPreferences prefuser;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    private int posJobcardprogress = 0;
    /**
     * Compared against requestCode in onActivityResult to decide when the options menu is rebuilt.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcards);

        joblist = findViewById(R.id.joblistView);
        jobcardlist = new ArrayList<>();
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        prefuser = getApplicationContext()
                .getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // Either value is null when its key was never stored; it is then put into the request
        // pairs unchanged.
        userid = prefuser.getString("userid", null);

        userType = prefuser.getString("type", null);
        tododb = new TodoDBClass(JobRoleCardList.this);
        cd.set(new ConnectionDetector(JobRoleCardList.this));
        new getjobcardDetails().execute();

        Log.e("useriiiiiiid", "" + userid);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        //writing here onclick listener
        joblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Rows exist only after onPostExecute has filled jobcardlist and set the adapter,
                // so any clicked position is a valid index.
                JobRoleCardModel obj = jobcardlist.get(position);
                // Every model field except username travels as a string extra under the key shown.
                Intent it = new Intent(JobRoleCardList.this, JobRoleCardProgress.class);
                it.putExtra("id", obj.getid());
                it.putExtra("name", obj.getname());
                it.putExtra("desc", obj.getdesc());
                it.putExtra("role", obj.getrole());
                it.putExtra("jobaddress", obj.getjobaddress());
                it.putExtra("createdby", obj.getcreatedby());
                it.putExtra("startdate", obj.getstartdate());
                it.putExtra("starttime", obj.getstarttime());
                it.putExtra("enddate", obj.getenddate());
                it.putExtra("endtime", obj.getendtime());
                it.putExtra("finished", obj.getfinished());
                posJobcardprogress = position;
                startActivity(it);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The home icon, set to the left arrow in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            default:
                break;

        }
        if (requestCode == 5 && resultCode == 5) {
            data.getStringExtra("MESSAGE");

        }
        if (requestCode == SELECT_COMPANY_RESULT_CODE) {
            // Makes the system call onCreateOptionsMenu again.
            invalidateOptionsMenu();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the front, so a company change made on another screen
        // shows up on return.
        setIcon();
        super.onResume();
    }

    /**
     * Looks up the base64 logo for the stored company name. A row with a usable logo turns its
     * decoded bitmap into the bar icon and the name into the title. No row clears the title and
     * restores the left arrow. A row whose logo is null, empty or "N/A" leaves the bar unchanged.
     */
    private void setIcon() {
        String icon = "";

        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // quotes in the company name are doubled so they stay inside the SQL literal
        String safeIconname = iconname == null ? null : iconname.replace("'", "''");

        // With no stored company name, the concatenation places the text null inside the quotes.
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
                + safeIconname + "'");
        if (cr != null) {

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                if (cr.getString(0) != null) {
                    icon = cr.getString(0);
                }

            } else {

                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);

            }
            cr.close();

        }
        if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
            // Base64.DEFAULT decoding; BitmapFactory returns null when the bytes are not an image
            // it can read.
            byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            getActionBar().setIcon(d);

            if (iconname != null && !iconname.equals("")) {
                getActionBar().setTitle(iconname);
            }
        }
    }

    /**
     * Simple message dialog used by onPostExecute; Ok only cancels it.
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
     * Row views for the shared card list. Each row shows title, role and address, and alternate
     * rows are shaded.
     */
    public class CustomListAdapter extends BaseAdapter {

        private Activity activity;
        List<JobRoleCardModel> list = new ArrayList<>();
        String comment_id, reply_url, status, strcomment, userid, jobcardid;
        JSONObject job;
        GPSTracker gps;

        public CustomListAdapter(Activity activity, List<JobRoleCardModel> list) {
            gps = new GPSTracker(activity);
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public JobRoleCardModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, so every text, visibility and background below is set on
            // each call; otherwise values from an earlier row would remain.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.manage_jobcard_details, null);
            }
            final TextView title = convertView.findViewById(R.id.title);
            TextView deteils = convertView.findViewById(R.id.txtdetails);

            TextView txtassin = convertView.findViewById(R.id.txtassinedby);

            final TextView lblreportingperson = convertView.findViewById(R.id.lblreportingperson);
            final TextView lbldetails = convertView.findViewById(R.id.lbldetails);
            final TextView lbltitle = convertView.findViewById(R.id.lbltitle);
            final Button btnaccept = convertView.findViewById(R.id.btnaccept);
            final Button btnregec = convertView.findViewById(R.id.btnregect);


            // Accept and reject are hidden on every row; a card is opened through the list's item
            // click listener instead.
            btnaccept.setVisibility(View.GONE);
            btnregec.setVisibility(View.GONE);
            lblreportingperson.setText("Address :- ");
            lbldetails.setText("Role :- ");
            lbltitle.setText("Title :- ");
            // The new model is discarded at once; the row always shows the list entry at this
            // position.
            JobRoleCardModel jcm = new JobRoleCardModel();
            jcm = list.get(position);
            title.setText(jcm.getname());
            deteils.setText(jcm.getrole());
            txtassin.setText(jcm.getjobaddress());
            // Rows 0, 2, 4 and so on get the opaque grey-purple tint. Odd rows are reset to
            // transparent.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.argb(255, 181, 172, 189));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

    }

    /**
     * onPreExecute shows a progress dialog, doInBackground fetches the JSON off the UI thread, and
     * onPostExecute fills jobcardlist and binds the adapter.
     */
    class getjobcardDetails extends AsyncTask<Void, Void, JSONObject> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The dialog is cancelable, so the user may already have dismissed it with back.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (result == null) {
                // message is set only when doInBackground caught an exception; any other null
                // result shows the default text.
                showdialogokmessage("Connection failed", message != null ? message : "No internet connection");
            } else {
                try {

                    // getJSONArray throws JSONException when "data" is missing or not an array,
                    // which the catch below only logs.
                    jarray = result.getJSONArray("data");

                    if (jarray.length() > 0) {
                        // getString throws on any of the eleven keys being absent. That ends the
                        // loop; the cards appended so far stay in jobcardlist, but no adapter is
                        // set.
                        for (int i = 0; i < jarray.length(); i++) {
                            JobRoleCardModel obj = new JobRoleCardModel();
                            obj.setid(jarray.getJSONObject(i).getString("id"));
                            obj.setname(jarray.getJSONObject(i).getString("name"));
                            obj.setdesc(jarray.getJSONObject(i).getString("description"));
                            obj.setrole(jarray.getJSONObject(i).getString("jobrole"));
                            obj.setjobaddress(jarray.getJSONObject(i).getString("jobaddress"));
                            obj.setcreatedby(jarray.getJSONObject(i).getString("create_by"));
                            obj.setstartdate(jarray.getJSONObject(i).getString("start_date"));
                            obj.setstarttime(jarray.getJSONObject(i).getString("start_time"));
                            obj.setenddate(jarray.getJSONObject(i).getString("end_date"));
                            obj.setendtime(jarray.getJSONObject(i).getString("end_time"));
                            obj.setfinished(jarray.getJSONObject(i).getString("finished"));
                            jobcardlist.add(obj);
                        }
                        // The adapter holds jobcardlist itself, not a copy, so later changes to
                        // the list would reach it.
                        CustomListAdapter listadpter = new CustomListAdapter(JobRoleCardList.this, jobcardlist);
                        joblist.setAdapter(listadpter);


                    } else {
                        // For example, {"data":[]} yields this toast and leaves the list view
                        // empty.
                        Toast.makeText(JobRoleCardList.this, "No job card", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(JobRoleCardList.this);
            pDialog.setMessage("Please wait..");
            // Cancelling only closes the dialog; the task keeps running and onPostExecute still
            // fills the list.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("userid", userid));
            nameval.add(new BasicNameValuePair("UserType", userType));
            // Endpoint is the base URL from the postreceiverurl string resource followed by the
            // script name.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "send_role_job_service.php";
            try {
                if (cd.get() == null) {
                    cd.set(new ConnectionDetector(JobRoleCardList.this));
                }
                if (cd.get().isConnectingToInternet()) {
                    // Sent as a POST with the userid and UserType pairs.
                    json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
                } else {
                    // offline: read the job cards stored locally
                    json = tododb.getjobcard();
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = "Could not load job cards";
            }
            return json;

        }
    }

}
