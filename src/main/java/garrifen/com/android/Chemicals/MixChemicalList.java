/*
 * Shows the current company's mixed-chemical records from the offline database as a list, and lets
 * the user delete one after a confirmation dialog. onCreate reads the signed-in user and the
 * current company from shared preferences, then getChemicalList turns cursor rows into
 * MixChemicalModel objects and attaches a fresh CustomListAdapter. onResume repeats that load so
 * the list reflects changes made elsewhere. The adapter holds the same list object as
 * chemicallist, so its delete handler removes rows from the list the loader fills, after deleting
 * the database row and logging the deletion in a deleted-data table.
 */
package garrifen.com.android.Chemicals;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixChemicalList extends Activity {
    OfflineDBClass offlinedb;
    TodoDBClass tododb;
    ListView mixchemicallist;
    List<MixChemicalModel> chemicallist;
    ConnectionDetector cd;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    String userid, userpass, userType;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String companies, currentcompany, currentcompanyname;
    boolean isComapnyAssigned;
    CustomListAdapter listAdapter;
    SimpleDateFormat sdate;
    String activity = "";
    JSONArray jarray = new JSONArray();
    private int posJobcardprogress = 0;
    public final int SELECT_COMPANY_RESULT_CODE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_chemical_list);

        mixchemicallist = findViewById(R.id.mixchemicallist);
        chemicallist = new ArrayList<MixChemicalModel>();
        chemicallist.clear();
        // This adapter is not attached to the ListView; getChemicalList replaces it with a new one
        // and sets that on the view.
        listAdapter = new CustomListAdapter(this, chemicallist);

        // The home icon shows the left-arrow drawable and is tappable; onOptionsItemSelected turns
        // a tap on it into finish().
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        offlinedb = new OfflineDBClass(this);
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
        editoruser = prefuser.edit();
        // managerid wins when it is present and non-empty; otherwise userid is used, e.g.
        // managerid "" and userid "7" gives "7".
        userid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);
        if (userid == null) {
            userid = prefuser.getString("userid", null);
        } else if (userid.equals("")) {
            userid = prefuser.getString("userid", null);
        }
        // currentcompanyname is the key later passed to getmysqlid both when loading and when
        // deleting, so the list is scoped to that company.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        // The pattern uses "hh", the 12-hour clock field, not the 24-hour "HH".
        sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        getChemicalList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no menu entries appear; the home icon is still
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onResume follows onCreate, so the list loads twice; the clear at the top
        // of getChemicalList keeps rows from doubling.
        getChemicalList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds chemicallist from scratch for the current company and rebinds the ListView, so
     * calling it any number of times gives the same rows.
     */
    public void getChemicalList() {
        chemicallist.clear();
        // The company name is resolved to its stored id once, and that id scopes the cursor, the
        // chemical-name lookups and the creator lookup.
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        Cursor c = offlinedb.getMixChemicalDetails(companyid);
        // A null or empty cursor leaves the list empty, but the adapter is still reset below, so
        // rows from an earlier load disappear.
        if(c!=null){
            int count = c.getCount();
            if(c.getCount() > 0) {
                  while (c.moveToNext()) {
                        MixChemicalModel obj = new MixChemicalModel();
                        obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
                        obj.setContainersize(c.getString(c.getColumnIndex("containersize")));
                        obj.setNoofcontainers(c.getString(c.getColumnIndex("noofcontiners")));
                        String companyId=offlinedb.getmysqlid(currentcompanyname);
                      obj.setDatetime(c.getString(c.getColumnIndex("datetime")));
                        // Each chemical id is mapped to its name and shown with its size after a
                        // space, e.g. name "A" and size "5" gives "A 5".
                        String chemical1 = offlinedb.getChemicalname(c.getString(c.getColumnIndex("chemical1")), companyid);
                        obj.setChemical1(chemical1 + " " + c.getString(c.getColumnIndex("sizeofchemical1")));
                        String chemical2 = offlinedb.getChemicalname(c.getString(c.getColumnIndex("chemical2")), companyid);
                        obj.setChemical2(chemical2 + " " + c.getString(c.getColumnIndex("sizeofchemical2")));
                        String chemical3 = offlinedb.getChemicalname(c.getString(c.getColumnIndex("chemical3")), companyid);
                        obj.setChemical3(chemical3 + " " + c.getString(c.getColumnIndex("sizeofchemical3")));
                        obj.setImgphoto(c.getString(c.getColumnIndex("picture")));
                        // The creator's display name is looked up from the row's user id and type
                        // within the same company.
                        String username=offlinedb.getusernamebyid(c.getString(c.getColumnIndex("userid")),c.getString(c.getColumnIndex("type")),companyid,currentcompanyname);
                      obj.setCreatedby(username);
                        chemicallist.add(obj);
                    }
                }
            }
            if (c != null) c.close();
            // A new adapter wraps the same chemicallist object each time, so the delete handler
            // and this loader work on one shared list.
            listAdapter = new CustomListAdapter(MixChemicalList.this, chemicallist);
            mixchemicallist.setAdapter(listAdapter);
            listAdapter.notifyDataSetInvalidated();
        }

    /**
     * Caches a row's views, plus the id of the record last bound to it, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView txtcontainersize, txtnoofconatiners, txtchemical1, txtchemical2, txtchemical3, txtdatetime, txtcreatedby;
        ImageView imgphoto, imgdelete;
        String id;
    }

    /**
     * Binds MixChemicalModel entries to list rows and handles the per-row delete button.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        List<MixChemicalModel> list = new ArrayList<MixChemicalModel>();
        JSONObject job;
        String reply_url;

        public CustomListAdapter(Activity activity, List<MixChemicalModel> list) {
            // The gps field initializer runs before this constructor body, so the ThreadLocal
            // already exists here; the tracker is stored only for the thread that builds the
            // adapter.
            this.gps.set(new GPSTracker(activity));
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MixChemicalModel getItem(int location) {
            return list.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the record's own key lives in the model and in
            // ViewHolder.id.
            return 0L;
        }

        final ThreadLocal<GPSTracker> gps = new ThreadLocal<GPSTracker>();
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder boundHolder;
            ViewHolder holder;
            // A new row is inflated and its holder stored as the view's tag; a recycled row gets
            // its holder back from that tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_for_mixchemical_list, null);
                holder = new ViewHolder();
                holder.txtcontainersize = convertView.findViewById(R.id.txtcontinersize);
                holder.txtnoofconatiners = convertView.findViewById(R.id.txtnoofcontiners);
                holder.txtchemical1 = convertView.findViewById(R.id.txtchemical1);
                holder.txtchemical2 = convertView.findViewById(R.id.txtchemical2);
                holder.txtchemical3 = convertView.findViewById(R.id.txtchemical3);
                holder.txtdatetime = convertView.findViewById(R.id.txtdatetime);
                holder.txtcreatedby = convertView.findViewById(R.id.txtcreatedby);
                holder.imgphoto = convertView.findViewById(R.id.imgphoto);
                holder.imgdelete = convertView.findViewById(R.id.imgdelete);
                holder.imgdelete.setTag(position);

                MixChemicalModel jcm = new MixChemicalModel();
                jcm = list.get(position);
                holder.txtcontainersize.setText(jcm.getContainersize());
                holder.txtnoofconatiners.setText(jcm.getNoofcontainers());
                holder.txtchemical1.setText(jcm.getChemical1());
                holder.txtchemical2.setText(jcm.getChemical2());
                holder.id = jcm.getId();
                holder.txtchemical3.setText(jcm.getChemical3());
                holder.txtcreatedby.setText(jcm.getCreatedby());
                // Only the text before the first space is shown, i.e. the date part of a "date
                // time" value; getDatetime must not be null here.
                String[] arr = jcm.getDatetime().split(" ");
                holder.txtdatetime.setText(arr[0]);
                // Base64.decode throws IllegalArgumentException on malformed input; here the row
                // keeps whatever image the layout inflated.
                try {
                    byte[] encodeByte = Base64.decode(jcm.getImgphoto(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    holder.imgphoto.setImageBitmap(bitmap);
                } catch (IllegalArgumentException e) {

                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled row must point its delete button at the current position
            holder.imgdelete.setTag(position);
            MixChemicalModel jcm = new MixChemicalModel();
            jcm = list.get(position);
            holder.txtcontainersize.setText(jcm.getContainersize());
            holder.txtnoofconatiners.setText(jcm.getNoofcontainers());
            holder.txtchemical1.setText(jcm.getChemical1());
            holder.id = jcm.getId();
            holder.txtchemical2.setText(jcm.getChemical2());
            holder.txtchemical3.setText(jcm.getChemical3());
            holder.txtcreatedby.setText(jcm.getCreatedby());
            String[] arr = jcm.getDatetime().split(" ");
            holder.txtdatetime.setText(arr[0]);
            try {
                byte[] encodeByte = Base64.decode(jcm.getImgphoto(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                holder.imgphoto.setImageBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                // Clearing the bitmap stops a recycled row from showing the previous record's
                // photo when this record's data will not decode.
                holder.imgphoto.setImageBitmap(null);
            }
             // A final copy is needed so the dialog's listener can read the holder's current
             // delete tag when it is clicked.
             boundHolder = holder;

            // The listener is replaced on every bind, so it always captures the position of the
            // row's latest binding.
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(MixChemicalList.this);
                    adb.setTitle("Asset Impi");
                    adb.setMessage("Are you sure you want to delete");
                    final int positionToRemove = position;
                    adb.setNegativeButton("Cancel", null);
                    adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The record to delete is looked up by the position captured when this
                            // row was bound.
                            MixChemicalModel cm = chemicallist.get(position);
                            String id = cm.getId();
                          String companyid= offlinedb.getmysqlid(currentcompanyname);
                          // The row is deleted by record id and company id, then a row with
                          // table_id, type "mixchemical" and flagUpdate 1 is written to the
                          // deleted-data table.
                          offlinedb.deleteDatabycompanyid("tbl_mix_chemical", id, companyid);
                            ContentValues cv = new ContentValues();
                            cv.put("table_id", id);
                            cv.put("type", "mixchemical");
                            cv.put("flagUpdate", 1);
                            offlinedb.insertintotbldeleteddata(cv);

                            // The index comes from the tag set on the row's latest bind; because
                            // list and chemicallist are one object, removing here also drops the
                            // entry from chemicallist.
                            Integer index = (Integer) boundHolder.imgdelete.getTag();
                            list.remove(index.intValue());
                            listAdapter.notifyDataSetChanged();

                        }
                    });
                    adb.show();
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The offline database stays open for the activity's whole life, since getChemicalList and
        // the delete handler both use it.
        offlinedb.close();
    }
}
