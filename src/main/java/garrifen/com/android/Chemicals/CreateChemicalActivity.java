/*
 * Screen for creating, editing or deleting one consumable row in the local table tbl_chemical.
 * onCreate reads the user and company from shared preferences and fills three spinners; if an "id"
 * extra is present it loads that row through getChemicalDeatails. The mixture spinner uses
 * MyAdapter, which draws each row with a checkbox and records ticks in two shared structures:
 * itemChecked, indexed by row position, and checkedValue, the ticked positions as strings. On
 * save, validate runs first, then the code inserts or updates depending on whether an id was
 * passed; delete removes the row and records it in the deleted-data table. itemChecked is only
 * allocated when MyAdapter is built, so the adapter must exist before an existing row is loaded.
 */
package garrifen.com.android.Chemicals;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateChemicalActivity extends Activity {

    ArrayAdapter<String> listadapter;
    ArrayAdapter<String> measureadapter;
    OfflineDBClass offlinedb;
    EditText txtchemicalname;
    Spinner splist,spmeasure,spmixture;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    /**
     * useridtimestamp is overwritten in onCreate by the "id" extra, which is null when none is
     * passed. Null means create mode and non-null means edit mode, and that decides the menu
     * items, the save branch and whether a row is loaded.
     */
    String currentcompany, currentcompanyname, useridtimestamp = "", idnumber = "", userType = "";

    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean isComapnyAssigned;
    /**
     * Positions of the ticked mixture rows as strings, in the order they were ticked. They are
     * joined with commas to form the stored mixture value.
     */
    ArrayList<String> checkedValue;
    private Menu mainMenu;
    /**
     * One flag per row of listVOs, telling whether that row's checkbox is ticked. It is allocated
     * by the MyAdapter constructor.
     */
    boolean[] itemChecked;
    /**
     * Rows of the mixture spinner: a count header at index 0, a "Select" prompt at index 1, then
     * the numbered amounts.
     */
    ArrayList<StateVO> listVOs=new ArrayList<StateVO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chemical);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        actionBar.setIcon(R.drawable.left);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // The id falls back to "managerid" when "userid" is absent and can still end up null. It
        // is later written as created_by.
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        // Compared with "Private User" on insert to decide which company_id is stored.
        userType = prefuser.getString("type", null);
        // User company details
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        offlinedb = new OfflineDBClass(CreateChemicalActivity.this);
        splist = findViewById(R.id.spinnerlist);
        spmeasure = findViewById(R.id.spinnermeasure);
        spmixture=findViewById(R.id.spinnermixureamounts);
        txtchemicalname = findViewById(R.id.txtchemicalname);
        useridtimestamp = getIntent().getStringExtra("id");
        checkedValue=new ArrayList<String>();

        // "Select" at index 0 is a placeholder that validate rejects; the text of the chosen entry
        // is what gets stored.
        List<String> list = new ArrayList<String>();
        list.add("Select");
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("All");
        listadapter = new ArrayAdapter<String>(CreateChemicalActivity.this,
                android.R.layout.simple_spinner_item, list);
        splist.setAdapter(listadapter);

        // The full label, for example "L (Litres)", is stored, and getChemicalDeatails matches it
        // back by exact string equality.
        List<String> Measures=new ArrayList<String>();
        Measures.add("Select");
        Measures.add("ML (Millilitres)");
        Measures.add("L (Litres)");
        Measures.add("Bags");
        Measures.add("KG (Kilograms)");
        Measures.add("T (Tonnes)");
        measureadapter = new ArrayAdapter<String>(CreateChemicalActivity.this,
                android.R.layout.simple_spinner_item, Measures);
        spmeasure.setAdapter(measureadapter);

       StateVO stateVO1 = new StateVO();
       stateVO1.setTitle("0 Selected");
       stateVO1.setSelected(false);
       listVOs.add(stateVO1);
       StateVO stateVO2 = new StateVO();
        stateVO2.setTitle("Select");
        stateVO2.setSelected(false);
        listVOs.add(stateVO2);

        // Titles "1" to "999" go to positions 2 to 1000, so listVOs has 1001 entries and each
        // row's position is its title plus one. Ticking the row titled "5" therefore records
        // position "6".
        for(int j=1;j<1000;j++)
        {
            StateVO stateVO = new StateVO();
            stateVO.setTitle(String.valueOf(j));
            stateVO.setSelected(false);
            listVOs.add(stateVO);
        }

       // Building the adapter allocates itemChecked with 1001 flags. getChemicalDeatails indexes
       // that array, so this line must come first.
       MyAdapter myAdapter = new MyAdapter(CreateChemicalActivity.this, 0, listVOs);
       spmixture.setAdapter(myAdapter);

       spmixture.setSelection(-1);
       spmeasure.setSelection(-1);
       splist.setSelection(-1);

        // A row is loaded only in edit mode; in create mode the form starts empty.
        if(useridtimestamp != null)
        {
            getChemicalDeatails(useridtimestamp);
        }
    }
    /**
     * Loads the row for this id and company into the form. An empty company id becomes "0" before
     * the query. The name goes into the text field, and the list and measure spinners move to the
     * entry whose text equals the stored value; if nothing matches, the selection is left
     * unchanged. Each stored mixture position is ticked in itemChecked and appended to
     * checkedValue. If the cursor is null or empty, the form is left unchanged.
     */
    public void getChemicalDeatails(String id)
    {
        String measure="";
        String name="";
        String mysqlid=offlinedb.getmysqlid(currentcompanyname);
        if(mysqlid.equals(""))
        {
            mysqlid="0";
        }

        Cursor cur = offlinedb.getChemicalDetails(id,mysqlid);
        if(cur!=null)
        {
            if(cur.getCount()>0)
            {
               cur.moveToFirst();

                measure=cur.getString(cur.getColumnIndex("measure"));
                name=cur.getString(cur.getColumnIndex("name"));
                txtchemicalname.setText(name);

                for(int i=0;i<splist.getCount();i++)
                {
                    if(splist.getItemAtPosition(i).toString().equals(cur.getString(cur.getColumnIndex("list"))))
                    {
                        splist.setSelection(i);
                    }
                }
                for(int i=0;i<spmeasure.getCount();i++)
                {
                    if(spmeasure.getItemAtPosition(i).toString().equals(cur.getString(cur.getColumnIndex("measure"))))
                    {
                        spmeasure.setSelection(i);
                    }
                }

                // Each comma-separated entry must be an integer from 0 to 1000 because it directly
                // indexes itemChecked. For example, "6,9" ticks positions 6 and 9, which are the
                // rows titled "5" and "8".
                String[] mixtures = cur.getString(cur.getColumnIndex("mixture")).split(",");
                for (int i=0;i<mixtures.length;i++)
                {
                    this.itemChecked[Integer.parseInt(mixtures[i])] = true;
                    checkedValue.add(mixtures[i]);
                }

                // Replace the header entry with the number of selected mixtures
                listVOs.remove(0);
                // A mixture of "6,9,12" gives "3 Selected". MyAdapter holds this same list as
                // listState, so the new header is what position 0 shows.
                String strmixtures=String.valueOf(mixtures.length)+" Selected";
                StateVO stateVO = new StateVO();
                stateVO.setTitle(strmixtures);
                stateVO.setSelected(false);
                listVOs.add(0,stateVO);
            }
            // The cursor is closed only when it is non-null, whether or not it had rows.
            cur.close();
        }
    }
    /**
     * Runs the checks in order and stops at the first failure, showing a dialog and returning
     * false. Only after the name, list, measure and at least one mixture tick all pass does it ask
     * checkChemicalExists about the same name, list, measure, comma-joined positions and company.
     * A result of "1" rejects the input as a duplicate; any other string passes. Both branches
     * make the same call, and in create mode the id passed is null.
     */
    public boolean validate()
    {
        boolean valid=false;

        if(txtchemicalname.getText().toString().trim().equals(""))
        {
            showdialogokmessage("Asset Impi", "Please enter Consumable");
            valid=false;
        }
        else if(splist.getSelectedItem().toString().equals("Select"))
        {
            showdialogokmessage("Asset Impi", "Please select List");
            valid=false;
        }
        else if(spmeasure.getSelectedItem().toString().equals("Select"))
        {
            showdialogokmessage("Asset Impi", "Please select Measure");
            valid=false;
        }
        else if(checkedValue.size()==0){
            showdialogokmessage("Asset Impi", "Please select Mixture of Amount");
            valid=false;
        }
        else
        {
            if(useridtimestamp!=null)
            {
                String mysqlid=offlinedb.getmysqlid(currentcompanyname);
                String result=offlinedb.checkChemicalExists(txtchemicalname.getText().toString(), splist.getSelectedItem().toString(),spmeasure.getSelectedItem().toString(),TextUtils.join(",", checkedValue),mysqlid,useridtimestamp);
                if(result.equals("1")){
                    showdialogokmessage("Asset Impi", "Consumable already exists");
                    valid = false;
                }
                else {
                    valid = true;
                }
            }
            else
            {
                String mysqlid=offlinedb.getmysqlid(currentcompanyname);
                String result=offlinedb.checkChemicalExists(txtchemicalname.getText().toString(), splist.getSelectedItem().toString(),spmeasure.getSelectedItem().toString(),TextUtils.join(",", checkedValue),mysqlid,useridtimestamp);
                if(result.equals("1")){
                    showdialogokmessage("Asset Impi", "Consumable already exists");
                    valid = false;
                }
                else {
                    valid = true;
                }
            }
        }
        return valid;
    }
    /**
     * Shows a message whose only button closes the dialog. The activity stays open, so the user
     * can correct the form.
     */
    public void showdialogokmessage(String title, String message)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                CreateChemicalActivity.this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.savemenu, menu);
        MenuItem saveItem;
        MenuItem deleteItem;
        mainMenu = menu;

        // Delete is shown only in edit mode, because create mode has no stored row to remove; Save
        // is always shown.
        if(useridtimestamp!=null)
        {
            saveItem= mainMenu.findItem(R.id.action_save);
            saveItem.setVisible(true);
            deleteItem=mainMenu.findItem(R.id.action_delete);
            deleteItem.setVisible(true);
        }
        else
        {
            saveItem= mainMenu.findItem(R.id.action_save);
            saveItem.setVisible(true);
            deleteItem=mainMenu.findItem(R.id.action_delete);
            deleteItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Home closes the screen without saving. Save validates and then inserts or updates. Delete
     * asks for confirmation first.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_save:
                if(validate())
                {
                    if(useridtimestamp==null)
                    {

                        // The current time in the pattern yyyy-MM-dd HH:mm:ss, using the device
                        // clock and zone. It becomes the new row's userid_timestamp key as well as
                        // its datetime and sqlite_modified_date.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c.getTime());

                        ContentValues cv=new ContentValues();
                        cv.put("userid_timestamp",formattedDate);
                        cv.put("name",txtchemicalname.getText().toString());
                        cv.put("list", splist.getSelectedItem().toString());
                        cv.put("measure", spmeasure.getSelectedItem().toString());
                        // Joins the ticks in tick order without a trailing comma, for example
                        // ["6","3","9"] gives "6,3,9". This is the same string TextUtils.join
                        // produced in validate, so the duplicate check and the stored value agree.
                        String mixture="";
                        for(int i=0;i<checkedValue.size();i++)
                        {
                            if(i==(checkedValue.size()-1))
                            {
                                mixture+=checkedValue.get(i);
                            }
                            else
                            {
                                mixture+=checkedValue.get(i)+",";
                            }
                        }
                        cv.put("mixture",mixture);


                       String mysqlid=offlinedb.getmysqlid(currentcompanyname);
                        // Private users get company "0"; other users get the id looked up from the
                        // current company name.
                        if(userType.equals("Private User"))
                        {
                            cv.put("company_id","0");
                        }
                        else
                        {
                            cv.put("company_id",mysqlid);
                        }

                        cv.put("created_by",idnumber);
                        cv.put("datetime",formattedDate);
                        cv.put("flagUpdate",1);
                        cv.put("sqlite_modified_date",formattedDate);

                        // After a successful insert, pressing OK closes the screen. After a
                        // failure the form stays open, so the save can be retried.
                        boolean result=offlinedb.insertintotable("tbl_chemical",cv);
                        if(result)
                        {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                    CreateChemicalActivity.this);
                            dialogBuilder.setTitle("Asset Impi");
                            dialogBuilder.setMessage("Consumable added successfully");
                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                    CreateChemicalActivity.this.finish();
                                }
                            });
                            dialogBuilder.show();
                        }
                        else
                        {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                    CreateChemicalActivity.this);
                            dialogBuilder.setTitle("Asset Impi");
                            dialogBuilder.setMessage("Failed to add Consumable");
                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });
                            dialogBuilder.show();
                        }

                    }
                    else
                    {

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c.getTime());

                        // Unlike the insert branch, an empty company id is replaced with "0"
                        // before it is used in the update.
                        String mysqlid=offlinedb.getmysqlid(currentcompanyname);

                        // Only the editable fields and timestamps are written, so
                        // userid_timestamp, created_by and company_id keep their stored values.
                        ContentValues cv=new ContentValues();
                        cv.put("name",txtchemicalname.getText().toString());
                        cv.put("list", splist.getSelectedItem().toString());
                        cv.put("measure", spmeasure.getSelectedItem().toString());
                        String mixture="";
                        for(int i=0;i<checkedValue.size();i++)
                        {
                            if(i==(checkedValue.size()-1))
                            {
                                mixture+=checkedValue.get(i);
                            }
                            else
                            {
                                mixture+=checkedValue.get(i)+",";
                            }
                        }
                        cv.put("mixture",mixture);
                        cv.put("flagUpdate",1);
                        cv.put("datetime",formattedDate);
                        cv.put("sqlite_modified_date",formattedDate);

                        if(mysqlid.equals(""))
                        {
                            mysqlid="0";
                        }
                        // The row is matched by its id together with the company id. Any positive
                        // result counts as success and closes the screen on OK.
                        long result=offlinedb.updatetable("tbl_chemical",cv,useridtimestamp,mysqlid);
                        if(result>0)
                        {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                    CreateChemicalActivity.this);
                            dialogBuilder.setTitle("Asset Impi");
                            dialogBuilder.setMessage("Consumable updated successfully");
                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                    CreateChemicalActivity.this.finish();
                                }
                            });
                            dialogBuilder.show();
                        }
                        else
                        {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                    CreateChemicalActivity.this);
                            dialogBuilder.setTitle("Asset Impi");
                            dialogBuilder.setMessage("Failed to update Consumable");
                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });
                            dialogBuilder.show();
                        }
                    }
                }
                return true;
            case R.id.action_delete:

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateChemicalActivity.this);
                alertDialog.setTitle("Asset Impi");
                alertDialog.setMessage("Do you want to delete Consumable ?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The local row is removed first; then a record with its id and type
                        // "chemical" is added to the deleted-data table.
                        offlinedb.deleteData("tbl_chemical", useridtimestamp);
                        ContentValues values = new ContentValues();
                        values.put("table_id", useridtimestamp);
                        values.put("type", "chemical");
                        values.put("flagUpdate", 1);
                        // The toast and closing the screen happen only if that record was
                        // inserted; otherwise the dialog just closes and the screen stays open
                        // without a message.
                        boolean inserted = offlinedb.insertintotbldeleteddata(values);
                        if (inserted) {
                            Toast.makeText(CreateChemicalActivity.this, "Consumable deleted successfully",Toast.LENGTH_LONG).show();
                            CreateChemicalActivity.this.finish();
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The database helper opened in onCreate is closed together with the activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
    }
    /**
     * Draws every mixture row, in both the closed spinner and its dropdown, as text plus a
     * checkbox. Tick state is kept in the outer activity's itemChecked and checkedValue rather
     * than in each StateVO.
     */
    public class MyAdapter extends ArrayAdapter<StateVO> {

        private ArrayList<StateVO> listState;
        private MyAdapter myAdapter;
        private boolean isFromView = false;
        private Context mContext;

        public MyAdapter(Context context, int resource,List<StateVO> objects) {
            super(context, resource, objects);
            mContext=context;
            // The cast requires the caller to pass an ArrayList. The adapter then reads the
            // caller's own list, so changes the activity makes to listVOs show through here.
            this.listState = (ArrayList<StateVO>) objects;
            // Replaces itemChecked with one false flag per row, so any ticks made before the
            // adapter is built are lost.
            itemChecked = new boolean[listState.size()];
            this.myAdapter = this;
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView,ViewGroup parent) {
            final ViewHolder holder;
            // New row views are inflated only when there is none to reuse; reused views get their
            // cached children back from the tag.
            if (convertView == null) {
                LayoutInflater layoutInflator = LayoutInflater.from(mContext);
                convertView = layoutInflator.inflate(R.layout.layout_for_chemical_checkbox, null);
                holder = new ViewHolder();
                holder.mTextView = convertView.findViewById(R.id.text);
                holder.mCheckBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(listState.get(position).getTitle());
            isFromView = true;
            holder.mCheckBox.setChecked(listState.get(position).isSelected());
            isFromView = false;

            // The first two entries are the header and the "Select" prompt
            if ((position == 0)||(position==1)) {
                holder.mCheckBox.setVisibility(View.INVISIBLE);
            } else {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            }

            // The final tick comes from itemChecked, overriding the StateVO flag set above, so a
            // reused view shows the tick state of the row it now displays.
            if(itemChecked[position])
                holder.mCheckBox.setChecked(true);
            else
                holder.mCheckBox.setChecked(false);

            // Rows 0 and 1 have hidden checkboxes and cannot be ticked. The tag records which
            // position this view now shows, so the click handler acts on the current row and not
            // on an earlier one the view was reused for.
            holder.mCheckBox.setTag(position);
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int getPosition = (Integer) holder.mCheckBox.getTag();
                    // A CheckBox toggles itself before onClick runs, so isChecked already gives
                    // the new state. A new tick appends its position, for example "6".
                    if(holder.mCheckBox.isChecked())
                    {
                        itemChecked[getPosition] = true;
                        StateVO stateVO = getItem(getPosition);
                        checkedValue.add(String.valueOf(getPosition));
                    }
                    else
                    {
                        itemChecked[getPosition] = false;
                        StateVO stateVO = getItem(getPosition);
                        // Removes every entry equal to this position, so unticking position 6
                        // drops "6" from the saved mixture.
                        for(int i=0;i<checkedValue.size();i++)
                        {
                            if(checkedValue.get(i).equals(String.valueOf(getPosition)))
                            {
                                checkedValue.remove(i);
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the row's text and checkbox views so reused rows skip findViewById.
         */
        private class ViewHolder {
            private TextView mTextView;
            private CheckBox mCheckBox;
        }
    }
}
