/*
 * Reads the sighting-photo records for the current company from the local offline database and
 * shows them in a list. Each row shows latitude, longitude, creator, date-time and a photo decoded
 * from a Base64 string. onCreate reads the user and company values from two SharedPreferences
 * files, then getSightingPhotoList queries the database, turns each cursor row into a
 * SightingModel and attaches a fresh CustomListAdapter over that list. onResume runs the same load
 * again, so the list reflects the database whenever the screen returns to the foreground. The
 * database helper opened in onCreate is closed in onDestroy.
 */
package garrifen.com.android.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SightingPhotoHistory extends Activity {
    /**
     * Binds each SightingModel in the list to a row view. It keeps the same list reference it was
     * given, so it and BeforePhotolist see the same entries.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        List<SightingModel> list = new ArrayList<SightingModel>();

        JSONObject job;
        GPSTracker gps;
        String reply_url;

        public CustomListAdapter(Activity activity, List<SightingModel> list) {
            gps = new GPSTracker(activity);
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public SightingModel getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so a row can only be identified by its position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder viewHolder = null;
            // A row view is inflated only when the ListView offers no recycled view. The
            // ViewHolder caches the five child views on the row's tag, so a recycled row skips
            // findViewById.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.layout_for_sighting_history, null);
                viewHolder = new ViewHolder();
                viewHolder.txtlattitude= convertView.findViewById(R.id.txtlattitude);
                viewHolder.txtlongitude= convertView.findViewById(R.id.txtlongitude);
                viewHolder.txtcreatedby = convertView.findViewById(R.id.txtcreatedby);
                viewHolder.txtdatetime = convertView.findViewById(R.id.txtdatetime);
                viewHolder.imgphoto = convertView.findViewById(R.id.imgphoto);

                SightingModel jcm = new SightingModel();
                jcm = list.get(position);
                viewHolder.txtlongitude.setText(jcm.getLongitude());
                viewHolder.txtlattitude.setText(jcm.getLattitude());
                viewHolder.txtcreatedby.setText(jcm.getCreatedby());
                viewHolder.txtdatetime.setText(jcm.getDatetime());
                // Base64.decode throws IllegalArgumentException on malformed input, and this catch
                // keeps that from stopping the row from being built, so the text fields stay
                // filled.
                try {
                    // The photo is stored as a Base64-encoded image
                    byte[] encodeByte = Base64.decode(jcm.getPhoto(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                            encodeByte.length);
                    viewHolder.imgphoto.setImageBitmap(bitmap);
                }
                catch (IllegalArgumentException e){

                }
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Binding runs for both fresh and recycled rows, so a recycled view is overwritten
            // with the data at the current position.
            SightingModel jcm = new SightingModel();
            jcm = list.get(position);
            viewHolder.txtlattitude.setText(jcm.getLattitude());
            viewHolder.txtlongitude.setText(jcm.getLongitude());
            viewHolder.txtcreatedby.setText(jcm.getCreatedby());
            viewHolder.txtdatetime.setText(jcm.getDatetime());
            try {
                // If the bytes decode but are not a readable image, BitmapFactory returns null and
                // the row shows no picture.
                byte[] encodeByte = Base64.decode(jcm.getPhoto(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
                viewHolder.imgphoto.setImageBitmap(bitmap);
            }
            catch (IllegalArgumentException e){
                // A malformed string clears the image, so a recycled row does not keep the photo
                // of the row it showed before.
                viewHolder.imgphoto.setImageBitmap(null);
            }

            return convertView;
        }
    }

    ListView beforelist;
    /**
     * Backing list shared with the adapter; it is cleared and refilled on each load.
     */
    List<SightingModel> BeforePhotolist;

    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ConnectionDetector cd;
    SharedPreferences prefuser;
    String userid, userpass,userType;
    SharedPreferences.Editor editoruser;

    String currentcompany;
    String currentcompanyname;
    String companies;
    boolean isComapnyAssigned;
    JSONParser jsonParser;
    String activity = "";
    SimpleDateFormat sdate;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    JSONArray jarray = new JSONArray();
    private int posJobcardprogress=0;

    public final int SELECT_COMPANY_RESULT_CODE =20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sighting_photo_history);
        beforelist = findViewById(R.id.joblistView);
        BeforePhotolist = new ArrayList<SightingModel>();
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        offlinedb = new OfflineDBClass(this);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);



        // The manager id from the "uerid" preferences file takes precedence over the plain user
        // id.
        prefuser = getApplicationContext()
                .getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);

        // Fall back to the plain user id when no manager id is stored
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else {
            // An empty manager id is treated like a missing one; for example, managerid "" with
            // userid "42" gives userid "42".
            if (userid.equals("")) {
                userid = prefuser.getString("userid", null);
            }
        }

        // The current company name read here is what getSightingPhotoList uses to find and filter
        // the records.
        compniespreferences = getApplicationContext()
                .getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean(
                "isComapnyAssigned", false);

        // Runs after the preference reads above, because the query depends on currentcompanyname
        // and userType.
        getSightingPhotoList();
    }
    /**
     * Rebuilds the list from scratch. The company name is mapped to its server id through
     * getmysqlid, and the query is given that id, the name and the user type.
     */
    public void getSightingPhotoList()
    {
        BeforePhotolist.clear();
        String companyid=offlinedb.getmysqlid(currentcompanyname);
        Cursor c = offlinedb
                .getSightingPhotoList(companyid,currentcompanyname,userType);

        // Rows are read only when the cursor exists and has results; otherwise the list stays
        // empty and the adapter shows no rows.
        if (c != null && c.getCount() > 0) {
            int count = c.getCount();
            if (count > 0) {
                while (c.moveToNext())
                {

                    SightingModel obj = new SightingModel();
                    obj.setLattitude(c.getString(c.getColumnIndex("latitude")));
                    obj.setLongitude(c.getString(c.getColumnIndex("longiude")));
                    // Date and time come from separate columns joined by one space; a null in
                    // either part appears as the text "null" because of string concatenation.
                    obj.setDatetime(c.getString(c.getColumnIndex("statusdate"))+" "+c.getString(c.getColumnIndex("statustime")));

                    // The creator comes from the name column when it is set. Otherwise the first
                    // and last names are joined with a space, so fname "A" and lname "B" give "A
                    // B".
                    if(c.getString(c.getColumnIndex("name"))!=null)
                    {
                        obj.setCreatedby(c.getString(c.getColumnIndex("name")));
                    }
                    else
                    {
                        obj.setCreatedby(c.getString(c.getColumnIndex("fname"))+" "+c.getString(c.getColumnIndex("lname")));
                    }

                    obj.setPhoto(c.getString(c.getColumnIndex("picture")));

                    BeforePhotolist.add(obj);
                }
            }
        }
        // The cursor is closed whether or not it had rows. The models already hold their own
        // String values, so nothing reads the cursor afterwards.
        if (c != null) {
            c.close();
        }
        // A new adapter is built and attached on every load, replacing any earlier one on the
        // ListView.
        CustomListAdapter Before_listadpter = new CustomListAdapter(SightingPhotoHistory.this, BeforePhotolist);
        beforelist.setAdapter(Before_listadpter);
        Before_listadpter.notifyDataSetInvalidated();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home icon set up in onCreate closes this screen.
            case android.R.id.home:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSightingPhotoList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any menu resource shows an empty options menu.
        return true;
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Closes the database helper opened in onCreate. The list rows no longer need it, since
        // every value was copied into models during the load.
        offlinedb.close();
    }

    /**
     * Row-view cache stored in each row's tag, so getView can rebind a recycled row without
     * looking up its children again.
     */
    static class ViewHolder {
        TextView txtlattitude;
        TextView txtlongitude;
        TextView txtcreatedby;
        TextView txtdatetime;
        ImageView imgphoto;
    }

}
