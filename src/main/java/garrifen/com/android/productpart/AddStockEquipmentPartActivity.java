/*
 * Edits one product/part record in the local table tbl_stockequipment through OfflineDBClass,
 * covering add, update and delete. An "id" extra switches the screen to edit mode.
 * getStokEquipmentData loads that row and replaces useridtimestamp with the stored key. Whether
 * that key is null decides if Save inserts or updates and if Delete is shown in the menu. Every
 * write sets flagUpdate to 1, and a delete also records the key in the deleted-data table. The
 * database helper opened in onCreate is closed in onDestroy.
 */
package garrifen.com.android.productpart;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddStockEquipmentPartActivity extends Activity {

    EditText edtStockEquipment;
    EditText edtstockEquipQty;
    EditText edtstockequipItem;
    private Menu mainMenu;
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    /**
     * null means a new record. Otherwise it holds the key of the record being edited, or "" when
     * the given id matched no row.
     */
    String useridtimestamp = "", idnumber = "";
    OfflineDBClass offlinedb;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    String userType = "";
    private SharedPreferences compniespreferences;
    String currentcompany, currentcompanyname;
    private SharedPreferences.Editor editorcompany;
    boolean isComapnyAssigned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stock_equipment_part);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // Falls back to the stored manager id when no user id was saved. The chosen id is written
        // as created_by on insert.
        idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        userType = prefuser.getString("type", null);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        offlinedb = new OfflineDBClass(this);
        edtStockEquipment = findViewById(R.id.txtstockequipname);
        edtstockequipItem = findViewById(R.id.txtstockequipItem);
        edtstockEquipQty = findViewById(R.id.txtstockequipqty);
        edtStockEquipment.requestFocus();
        // Only an incoming "id" extra triggers the lookup. Without it, useridtimestamp stays null
        // and the form starts empty.
        useridtimestamp = getIntent().getStringExtra("id");
        if (useridtimestamp != null) {
            getStokEquipmentData(useridtimestamp);
        }
    }

    /**
     * Looks the record up by key together with the current company's id. getmysqlid maps the
     * company name to an id, and an empty result is replaced by "0", so an unmapped company
     * queries with company id "0".
     */
    public void getStokEquipmentData(String id) {
        String companyid = offlinedb.getmysqlid(currentcompanyname);
        if (companyid.equals("")) {
            companyid = "0";
        }
        Cursor c = offlinedb.getStockEquipmentDetails(id, companyid);
        if (c != null) {
            if (c.getCount() > 0) {
                // Only the first matching row is shown. Its stored userid_timestamp becomes the
                // key later used by update and delete.
                c.moveToFirst();
                edtStockEquipment.setText(c.getString(c.getColumnIndex("name")));
                edtstockequipItem.setText(c.getString(c.getColumnIndex("item")));
                edtstockEquipQty.setText(c.getString(c.getColumnIndex("quantity")));
                useridtimestamp = c.getString(c.getColumnIndex("userid_timestamp"));
            } else {
                // When nothing matches, the key becomes "" rather than null, so the screen remains
                // in edit mode.
                useridtimestamp = "";
            }
        }
        c.close();
    }

    /**
     * Checks first that no other product already uses the entered code. getproductName receives
     * that code and the current key, and on a match the code field is cleared and false is
     * returned. Then name, code and quantity are checked in that order, and only the first empty
     * one is reported. For example, a filled name, a new code "P1" and an empty quantity gives the
     * "Price" message and returns false.
     */
    public boolean validate() {
        boolean temp = false;
        String code = edtstockequipItem.getText().toString().trim();
        try {
            Cursor c = offlinedb.getproductName(code, useridtimestamp);
            if (c.getCount() > 0) {
                showdialogokmessage("Asset Impi", "Product Code Already Exists. Please Enter Different Code. ");
                edtstockequipItem.setText("");
                return temp;
            }
        } catch (Exception e) {
            // A failed duplicate lookup is only printed, and validation continues with the field
            // checks.
            e.printStackTrace();
        }
        if (edtStockEquipment.getText().toString().trim().equals("")) {
            showdialogokmessage("Asset Impi", "Please enter Product/Part Name");
        } else if (edtstockequipItem.getText().toString().trim().equals("")) {
            showdialogokmessage("Asset Impi", "Please enter Product/Part Code");
        } else if (edtstockEquipQty.getText().toString().trim().equals("")) {
            showdialogokmessage("Asset Impi", "Please enter Product/Part Price");
        } else {
            temp = true;
        }
        return temp;
    }

    public void showdialogokmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(AddStockEquipmentPartActivity.this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Runs after onCreate, so useridtimestamp already reflects the id extra and the lookup. Save
     * is always shown; Delete only appears when editing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.savemenu, menu);
        mainMenu = menu;
        if (useridtimestamp != null) {
            MenuItem item2 = mainMenu.findItem(R.id.action_save);
            item2.setVisible(true);
            item2 = mainMenu.findItem(R.id.action_delete);
            item2.setVisible(true);
        } else {
            MenuItem item2 = mainMenu.findItem(R.id.action_save);
            item2.setVisible(true);
            mainMenu.findItem(R.id.action_delete).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                if (validate()) {
                    if (useridtimestamp == null) {
                        // The new key is the current time as digits: day, month, four-digit year,
                        // hour on the 12-hour clock, minutes and seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyhhmmss");
                        String strUseridTimestamp = sdf.format(Calendar.getInstance().getTime());
                        Calendar c = Calendar.getInstance();
                        // The stored timestamps use the 24-hour "yyyy-MM-dd HH:mm:ss" form. The
                        // same value fills both datetime and sqlite_modified_date.
                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        cv.put("userid_timestamp", strUseridTimestamp);
                        cv.put("name", edtStockEquipment.getText().toString());
                        cv.put("item", edtstockequipItem.getText().toString());
                        cv.put("quantity", edtstockEquipQty.getText().toString());
                        String companyid = offlinedb.getmysqlid(currentcompanyname);
                        // Private users always store company "0". Other users store the id
                        // returned by getmysqlid as it is.
                        if (userType.equals("Private User")) {
                            cv.put("company_id", "0");
                        } else {
                            cv.put("company_id", companyid);
                        }
                        cv.put("created_by", idnumber);
                        cv.put("datetime", strDate);
                        // flagUpdate 1 marks the row as changed locally.
                        cv.put("flagUpdate", 1);
                        cv.put("sqlite_modified_date", strDate);
                        // On success, Ok closes both the dialog and the activity. On failure only
                        // the dialog closes, so the form stays filled for another attempt.
                        boolean result = offlinedb.insertintotable("tbl_stockequipment", cv);
                        if (result) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddStockEquipmentPartActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Product/Parts added successfully");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                            aa.show();
                        } else {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddStockEquipmentPartActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Failed to add Product/Parts");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        }
                    } else {
                        // -------------- For Update -----------
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        cv.put("name", edtStockEquipment.getText().toString());
                        cv.put("item", edtstockequipItem.getText().toString());
                        cv.put("quantity", edtstockEquipQty.getText().toString());
                        cv.put("flagUpdate", 1);
                        cv.put("datetime", strDate);
                        cv.put("sqlite_modified_date", strDate);
                        String companyid = offlinedb.getmysqlid(currentcompanyname);
                        // The same empty-to-"0" substitution as in getStokEquipmentData keeps the
                        // update aimed at the row that was loaded.
                        if (companyid.equals("")) {
                            companyid = "0";
                        }
                        // A result above zero means at least one row matched the key and company
                        // id and was changed.
                        long i = offlinedb.updatetable("tbl_stockequipment", cv, useridtimestamp, companyid);
                        if (i > 0) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddStockEquipmentPartActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Product/Parts updated successfully");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            aa.show();
                        } else {
                            AlertDialog.Builder aa = new AlertDialog.Builder(AddStockEquipmentPartActivity.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Failed to update Product/Parts");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        }
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            // Deleting needs confirmation; "No" just closes the prompt.
            case R.id.action_delete:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddStockEquipmentPartActivity.this);
                alertDialog.setTitle("Asset Impi");
                alertDialog.setMessage("Do you want to delete Product/Part ?");
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The row is removed by its key alone. A record with the same key is then
                        // added to the deleted-data table with type "stock" and flagUpdate 1.
                        offlinedb.deleteData("tbl_stockequipment", useridtimestamp);
                        ContentValues cv = new ContentValues();
                        cv.put("table_id", useridtimestamp);
                        cv.put("type", "stock");
                        cv.put("flagUpdate", 1);
                        boolean isInsertedTblDeleted = offlinedb.insertintotbldeleteddata(cv);
                        // The toast and finish() happen only if that record was inserted.
                        // Otherwise the dialog closes and the form stays open.
                        if (isInsertedTblDeleted) {
                            Toast.makeText(AddStockEquipmentPartActivity.this, "Product/Parts deleted successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // Showing Alert Message
                alertDialog.show();
                return true;
            default:
        }
        // Menu items not handled above are passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper created in onCreate, after the activity's own teardown.
        offlinedb.close();
    }
}
