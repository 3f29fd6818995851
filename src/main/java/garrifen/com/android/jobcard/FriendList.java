/*
 * Shows the names the server returns for the manager id stored in preferences. onCreate starts a
 * getFriends task, which posts that id in the background. Back on the UI thread, the task fills
 * the shared list_search and binds a fiendsearchadapter to the ListView, or reports an empty
 * result or a failed connection. On each resume, setIcon looks up the stored company name in the
 * local logo table and puts the decoded logo and the name in the action bar, whose home icon
 * closes the screen.
 */
package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists names returned by the server for the signed-in manager's id, fetched as the screen opens.
 * getFriends fills list_search and sets the adapter, and setIcon brands the action bar from the
 * stored company.
 */
public class FriendList extends Activity {
    ListView lv;
    /**
     * The activity creates this list and passes the same reference to the adapter, so clearing it
     * here also empties what the adapter shows.
     */
    List<FriendListModel> list_search;
    /**
     * The local database is opened in onCreate, and setIcon reads the company logo table through
     * it, so it must exist before the first onResume.
     */
    TodoDBClass tododb;

    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    ConnectionDetector cd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serachjobidlist);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(FriendList.this);
        lv = findViewById(R.id.searchjobidlist);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);

        // Home stays shown and clickable but has no up arrow, so the left drawable acts as the
        // back control that onOptionsItemSelected handles.
        ab.setDisplayHomeAsUpEnabled(false);

        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        list_search = new ArrayList<>();

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        // The manager id is put on the task before execute because doInBackground reads it from
        // the mid field; a missing preference leaves it null.
        getFriends task = new getFriends();
        task.mid = prefuser.getString("managerid", null);
        task.execute();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    protected void onResume() {

        // This runs on every resume, so the action bar shows whatever company name is stored when
        // the screen comes back to the front.
        setIcon();

        super.onResume();
    }

    private void setIcon() {

        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        // When no name is stored, String.valueOf turns the null into the text null, and the query
        // then looks for that text.
        String iconname = prefapplogocompany.getString("appComapnyName", null);

        // quotes in the company name are doubled so the SQL literal stays intact
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''") + "'");
        if (cr != null) {
            // Only the first matching row is read; with no match, the action bar is reset to the
            // blank title and the left drawable.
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
        // An empty or N/A logo keeps the current icon. Otherwise the stored Base64 text is decoded
        // to bytes and then to a bitmap for the icon, and the title is set only when a non-empty
        // company name exists.
        if (icon != null)
            if (!icon.equals("") && !icon.equals("N/A")) {

                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);

                getActionBar().setIcon(d);
                if (iconname != null)
                    if (!iconname.equals("")) {
                        getActionBar().setTitle(iconname);
                    }
            }

    }

    public void showdialogmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(FriendList.this);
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
     * Only doInBackground runs off the UI thread, and it touches no views; the progress dialog and
     * all list and view changes happen in onPreExecute and onPostExecute.
     */
    class getFriends extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String mid;
        String message;

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The dialog is cancelable, so a back press may already have closed it; cancelling it
            // does not stop the task.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            JSONArray jarray = new JSONArray();

            try {

                // doInBackground returns null when the device reported no connection or the
                // request gave nothing back.
                if (result != null) {
                    // A result without a data array throws here, before the list is cleared, and
                    // the catch only prints it, so the list stays as it was.
                    jarray = result.getJSONArray("data");
                    list_search.clear();
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            FriendListModel mm = new FriendListModel();
                            // Each array element is read in its string form, so a data array of
                            // two names gives two rows with one name each.
                            mm.setfriendname(jarray.getString(i).toString());
                            list_search.add(mm);

                        }

                        fiendsearchadapter fsa = new fiendsearchadapter(FriendList.this, list_search);
                        lv.setAdapter(fsa);
                    } else {
                        // Empty array: a toast is shown, no new adapter is set and any current
                        // adapter is told its list is now empty.
                        if (lv.getAdapter() != null) {
                            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                        }
                        Toast.makeText(FriendList.this, "No Users", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showdialogmessage("Connection Failed", "No internet connection");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FriendList.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject json = null;

            List<NameValuePair> nameval = new ArrayList<NameValuePair>();

            // The request carries a single form field, managerid, posted to the URL built from the
            // postreceiverurl string resource with .php appended.
            nameval.add(new BasicNameValuePair("managerid", mid));
            String postReceiverUrl = getText(R.string.postreceiverurl) + ".php";

            try {

                if (cd.isConnectingToInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                    // This call only checks the reply: if data is missing it throws and is logged,
                    // yet json still holds the parsed reply and is returned.
                    json.getJSONArray("data");

                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return json;
        }

    }

    public class fiendsearchadapter extends BaseAdapter {
        private Activity activity;
        private List<FriendListModel> list;

        public fiendsearchadapter(Activity activity, List<FriendListModel> list) {
            this.activity = activity;
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, but its text and the three hidden views are set
            // again on every call, so nothing from the earlier position remains.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.list_searchjobidcards, null);
            }
            TextView str1 = convertView.findViewById(R.id.txtstrfirst);
            TextView str2 = convertView.findViewById(R.id.txtstrsecond);

            TextView str3 = convertView.findViewById(R.id.txtstrthird);
            TextView str4 = convertView.findViewById(R.id.txtstrfur);

            FriendListModel jdm = new FriendListModel();
            jdm = list.get(position);
            str1.setText(jdm.getfriendname());
            str2.setVisibility(View.GONE);
            str3.setVisibility(View.GONE);
            str4.setVisibility(View.GONE);
            return convertView;
        }

    }
}
