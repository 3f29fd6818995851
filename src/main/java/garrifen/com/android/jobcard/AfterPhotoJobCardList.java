/*
 * Shows a list of after-photo job card records for the current company. Each row holds a job card
 * name, user name, time, coordinates, status and a photo decoded from Base64. On creation the
 * screen reads the user and company from shared preferences and fills the list from the local
 * offline database. A "Load More" footer button starts an AsyncTask that posts the company id to a
 * server script and, on success, fills the list from the returned "afterphoto" array. Both paths
 * write into the same BeforePhotolist and then set a fresh CustomListAdapter on the ListView, and
 * onDestroy uses the shared task and dialog fields to cancel and dismiss them.
 */
package garrifen.com.android.jobcard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterPhotoJobCardList extends Activity {

    ListView beforelist;
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ConnectionDetector cd;
    CustomListAdapter listAdapter;
    /**
     * The one list that the adapter, the local query and the server load all share; each load
     * clears it before adding rows.
     */
    List<BeforeAfterPhotoJobcardModel> BeforePhotolist;
    /**
     * Created anew in each load's onPreExecute and dismissed in onPostExecute or onDestroy,
     * whichever comes first.
     */
    ProgressDialog pDialog;
    /**
     * Holds the last "afterphoto" array read from a server reply.
     */
    JSONArray jarray = new JSONArray();

    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    String userType, userid, userpass;

    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;

    String currentcompany;
    String currentcompanyname;
    boolean isComapnyAssigned;
    String companies;
    public final int SELECT_COMPANY_RESULT_CODE = 20;

    JSONParser jsonParser;
    Button btnLoadMore;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    LoadMoreData loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_photo_job_card_list);
        beforelist = findViewById(R.id.joblistView);
        BeforePhotolist = new ArrayList<BeforeAfterPhotoJobcardModel>();
        BeforePhotolist.clear();
        // An adapter must exist before getafterPhotoList runs, because that method calls
        // notifyDataSetChanged on it for each row.
        listAdapter = new CustomListAdapter(this, BeforePhotolist);

        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        // The footer is added before any adapter is set, which older Android versions require for
        // footer views.
        beforelist.addFooterView(btnLoadMore);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        // The left-arrow icon acts as the home button, and tapping it finishes the activity
        // through onOptionsItemSelected.
        ab.setIcon(R.drawable.left);

        offlinedb = new OfflineDBClass(AfterPhotoJobCardList.this);
        tododb = new TodoDBClass(AfterPhotoJobCardList.this);
        cd = new ConnectionDetector(AfterPhotoJobCardList.this);

        prefuser = getApplicationContext().getSharedPreferences("uerid",MODE_PRIVATE);
        editoruser = prefuser.edit();
        // userType ends up holding the "type" value, because the assignment two lines down
        // overwrites this one.
        userType = prefuser.getString("userid",null);
        userid = prefuser.getString("managerid",null);
        userType = prefuser.getString("type",null);
        // userid prefers "managerid" and falls back to "userid" when that key is missing or empty.
        if(userid==null){
            userid = prefuser.getString("userid",null);
        }
        else if(userid.equals("")){
            userid = prefuser.getString("userid",null);
        }

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        // Of these values, the shown code only reads currentcompanyname, which both loads use to
        // look up the company id.
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);


        // The list first shows local database rows; server rows come only when Load More is
        // tapped.
        getafterPhotoList();

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is disabled only while a request is running.
                if (cd.isConnectingToInternet()) {
                    btnLoadMore.setEnabled(false);
                    loadTask = new LoadMoreData();
                    loadTask.execute();
                } else {
                    // Offline, the list stays as it is and only this dialog is shown.
                    showdialogokmessage("Asset Impi", "No internet connection. Please retry");

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating a menu, so the action bar shows only the home icon.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toreturn = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                toreturn = super.onOptionsItemSelected(item);
                break;
        }
        return toreturn;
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
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView txtdate, txtlattitude, txtlongitude, txtstatus, txtusername, txtjobcardname;
        ImageView imgphoto;
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, so changes to BeforePhotolist
     * appear after notifyDataSetChanged.
     */
    public class CustomListAdapter extends BaseAdapter {

        GPSTracker gps;
        JSONObject job;
        String reply_url;
        List<BeforeAfterPhotoJobcardModel> list = new ArrayList<BeforeAfterPhotoJobcardModel>();
        private Activity activity;

        public CustomListAdapter(Activity activity, List<BeforeAfterPhotoJobcardModel> list) {
            gps = new GPSTracker(activity);
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public BeforeAfterPhotoJobcardModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder filled here; the common binding further down
            // then runs for new and recycled rows alike.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(
                        R.layout.layout_for_before_after_photo_list, null);
                holder = new ViewHolder();
                holder.txtjobcardname = (TextView) view
                        .findViewById(R.id.txtjobcardname);
                holder.txtusername = (TextView) view
                        .findViewById(R.id.txtusername);
                holder.txtdate = (TextView) view
                        .findViewById(R.id.txtdatetime);
                holder.txtlattitude = (TextView) view
                        .findViewById(R.id.txtlattitude);
                holder.txtlongitude = (TextView) view
                        .findViewById(R.id.txtlongitude);
                holder.txtstatus = (TextView) view
                        .findViewById(R.id.txtstatus);
                holder.imgphoto = view.findViewById(R.id.imgphoto);

                BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();
                obj = list.get(position);

                holder.txtjobcardname.setText(obj.getJobcardname());
                holder.txtusername.setText(obj.getUsername());
                holder.txtdate.setText(obj.getDatetime());
                holder.txtlattitude.setText(obj.getLattitude());
                holder.txtlongitude.setText(obj.getLongitude());
                holder.txtstatus.setText(obj.getStatus());

                try {
                    // The photo is stored as a Base64 string. Bad Base64 throws
                    // IllegalArgumentException, and the binding below then clears the image
                    // view.
                    byte[] encodeByte = Base64.decode(obj.getPhoto(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                    holder.imgphoto.setImageBitmap(bitmap);
                } catch (IllegalArgumentException e) {

                }
                // Storing the holder lets later calls on a recycled view read it back through
                // getTag.
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // This binding runs on every call, so a recycled view shows the data for the current
            // position, not the one it was first inflated for.
            BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();
            obj = list.get(position);

            holder.txtjobcardname.setText(obj.getJobcardname());
            holder.txtusername.setText(obj.getUsername());
            holder.txtdate.setText(obj.getDatetime());
            holder.txtlattitude.setText(obj.getLattitude());
            holder.txtlongitude.setText(obj.getLongitude());
            holder.txtstatus.setText(obj.getStatus());
            // BitmapFactory.decodeByteArray returns null when the bytes are not an image, so
            // setImageBitmap then leaves the view empty.
            try {
                byte[] encodeByte = Base64.decode(obj.getPhoto(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                holder.imgphoto.setImageBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                holder.imgphoto.setImageBitmap(null);
            }
            return view;
        }
    }

    /**
     * Shows a modal message with a single Ok button that only closes the dialog.
     */
    public void showdialogokmessage(String titles, String Description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                AfterPhotoJobCardList.this);
        builder.setTitle(titles);
        builder.setMessage(Description)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Rebuilds the list from the offline database for the current company and user type, then sets
     * a new adapter on the ListView.
     */
    public void getafterPhotoList() {
        BeforePhotolist.clear();
        Cursor c = null;
        BeforeAfterPhotoJobcardModel obj;
        // The company is stored by name in preferences, and its id is looked up locally from that
        // name.
        String comapnyid = offlinedb.getmysqlid(currentcompanyname);
        String usertypecode = "";

        // Maps the user type text to a numeric code: "Manager" gives "3", "Private User" gives
        // "51", and any unlisted type gives "1". A null userType leaves the code empty.
        if (userType != null) {
            if (userType.equals("Private Admin")) {
                usertypecode = "54";
            } else if (userType.equals("Private Manager")) {
                usertypecode = "53";
            } else if (userType.equals("Private User")) {
                usertypecode = "51";
            } else if (userType.equals("Admin")) {
                usertypecode = "4";
            } else if (userType.equals("Manager")) {
                usertypecode = "3";
            } else if (userType.equals("Team Lead")) {
                usertypecode = "5";
            } else {
                usertypecode = "1";
            }
        }

        // The query gets the company id and name together with both the numeric code and the type
        // text.
        c = offlinedb.getAfterPhotoList(comapnyid, currentcompanyname, usertypecode, userType);

        if (c != null) {
            c.getCount();
            // Rows are added in cursor order, so the list shows them in the order the query
            // returns them.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {

                    obj = new BeforeAfterPhotoJobcardModel();
                    // Column names are read as stored, including "longiude" for the longitude.
                    obj.setJobcardname(c.getString(c
                            .getColumnIndex("JobcardName")));

                    obj.setDatetime(c.getString(c
                            .getColumnIndex("sqlite_modified_date")));

                    obj.setLattitude(c.getString(c
                            .getColumnIndex("latitude")));

                    obj.setLongitude(c.getString(c
                            .getColumnIndex("longiude")));

                    obj.setPhoto(c.getString(c
                            .getColumnIndex("picture")));

                    obj.setStatus(c.getString(c
                            .getColumnIndex("status")));
                    // When the "name" column is null, the user name is built from first and last
                    // name: fname "A" and lname "B" give "A B".
                    if (c.getString(c
                            .getColumnIndex("name")) != null) {
                        obj.setUsername(c.getString(c
                                .getColumnIndex("name")));
                    } else {

                        obj.setUsername(c.getString(c
                                .getColumnIndex("fname")) + " " + c.getString(c
                                .getColumnIndex("lname")));

                    }
                    BeforePhotolist.add(obj);
                    // Notifies the adapter created in onCreate once for each added row.
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
        // The cursor is closed once every row has been copied into model objects.
        c.close();

        // A new adapter over the same list replaces the one from onCreate.
        listAdapter = new CustomListAdapter(this, BeforePhotolist);
        beforelist.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    private void notifyAdapter() {
        runOnUiThread(new Runnable() {
            public void run() {
                beforelist.setAdapter(null);
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background request, and a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so no dialog is shown after the activity is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (pDialog != null && pDialog.isShowing()) {
            // The dialog is dismissed here so it does not outlive its activity's window.
            pDialog.dismiss();
        }
        offlinedb.close();
    }

    /**
     * Posts the company id to the server and, on the UI thread, turns the "afterphoto" array into
     * list rows.
     */
    private class LoadMoreData extends AsyncTask<Void, Void, JSONObject> {
        boolean connected;
        protected void onPreExecute() {
            pDialog = new ProgressDialog(AfterPhotoJobCardList.this);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            // The dialog can't be cancelled, so the user waits for the request; the Load More
            // button is enabled again in onPostExecute.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected JSONObject doInBackground(Void... arg0) {
            JSONObject json = null;
            String companyid = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            // The company id is looked up on the background thread, in the same way as in
            // getafterPhotoList.
            companyid = offlinedb.getmysqlid(currentcompanyname);
            nameval.add(new BasicNameValuePair("company_id", companyid));
            // The URL is the base address from the string resource with the script name appended.
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "send_after_photo_service.php";
            try {
                // A null result means either no connection or a failed request; connected tells
                // them apart.
                if (cd.isConnectingToInternet()) {
                    connected = true;
                    json = new JSONParser().makeHttpRequest(
                            postReceiverUrl, "post", nameval);
                }
            } catch (Exception e) {
                // Any exception is only logged and leaves json null, which onPostExecute reports
                // as a failed load when a connection was found.
                e.printStackTrace();
            }
            return json;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // The button is enabled again after every result, success or failure.
            btnLoadMore.setEnabled(true);

            if (result == null) {
                // A null result is reported as a lost connection only when no connection was
                // found.
                if (connected) {
                    showdialogokmessage("Asset Impi", "Could not load data from the server. Please retry");
                } else {
                    showdialogokmessage("Asset Impi", "No internet connection");
                }
            } else {
                try {
                    // If the key is missing, getJSONArray throws before the clear below, so the
                    // list keeps its current rows.
                    jarray = result.getJSONArray("afterphoto");
                    // Server rows replace every current row, local ones included, rather than
                    // being appended.
                    BeforePhotolist.clear();
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            BeforeAfterPhotoJobcardModel obj = new BeforeAfterPhotoJobcardModel();

                            jarray.getJSONObject(i)
                                    .getString("Latitude");
                            obj.setLattitude(jarray.getJSONObject(i)
                                    .getString("Latitude"));

                            String jobcardid = jarray.getJSONObject(i)
                                    .getString("jobcard_id");

                            String jobcardname = "";

                            // The server sends only the job card id, and its name is looked up in
                            // the offline database.
                            jobcardname = offlinedb.getJobcardname(jobcardid);

                            obj.setJobcardname(jobcardname);
                            obj.setDatetime(jarray.getJSONObject(i)
                                    .getString("modified_date"));
                            obj.setLongitude(jarray.getJSONObject(i)
                                    .getString("Longiude"));
                            obj.setPhoto(jarray.getJSONObject(i).getString("picture"));
                            obj.setStatus(jarray.getJSONObject(i)
                                    .getString("Status"));

                            // The server's numeric type is turned into the type value that
                            // getUserNameDetails takes: "4" gives "3", "3" gives "2", and "51" or
                            // any unlisted code gives "1".
                            String usertype = jarray.getJSONObject(i).getString("Type");

                            String type = null;

                            if (usertype.equals("54")) {
                                type = "Private Admin";
                            } else if (usertype.equals("53")) {
                                type = "Private Manager";
                            } else if (usertype.equals("51")) {
                                type = "1";
                            } else if (usertype.equals("4")) {
                                type = "3";
                            } else if (usertype.equals("3")) {
                                type = "2";
                            } else if (usertype.equals("5")) {
                                type = "5";
                            } else {
                                type = "1";
                            }

                            // The user name is looked up locally from the server's UserID and the
                            // type mapped above.
                            String username = offlinedb.getUserNameDetails(jarray
                                    .getJSONObject(i).getString("UserID"), type);

                            obj.setUsername(username);

                            BeforePhotolist.add(obj);

                        }
                        // A new adapter is set only when at least one row arrived.
                        listAdapter = new CustomListAdapter(
                                AfterPhotoJobCardList.this, BeforePhotolist);
                        beforelist.setAdapter(listAdapter);
                    } else {
                        // An empty array has already cleared the list, so the adapter is notified
                        // and this toast is shown.
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(AfterPhotoJobCardList.this,
                                "No data available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A JSON error partway through the loop leaves the rows added so far in the
                    // list, and the refresh below shows them.
                    e.printStackTrace();
                    listAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
