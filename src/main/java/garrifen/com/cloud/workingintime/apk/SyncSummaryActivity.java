/*
 * Shows how many records of each kind are stored in the offline database, along with the current
 * company's name. onCreate reads the current company id and name from the "usercompany"
 * preferences, and getCountMethods then runs fifteen count queries one after another. Each count
 * method queries OfflineDBClass once, writes the number into its TextView and returns it. Only the
 * user and job-card counts are given the company values; customers and suppliers are counted by a
 * type string. setIcon runs on every resume and may replace the default action-bar icon and title
 * set in onCreate.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

public class SyncSummaryActivity extends Activity {

    TextView  txt_userCount,txt_teamCount,txt_jobcardCount,txt_vehicleCount,txt_ContainerCount,txt_consumableCount,txt_partsProductCount,
            txt_taskCount,txt_FieldCount,txt_assetTagCount,txt_customerCount,txt_SupplierCount,txt_siteCount,txt_fuelCount,txt_projectCount,
            txt_companyName;


    /**
     * Private preference file "usercompany", which holds the selected company's id and name.
     */
    private SharedPreferences compniespreferences;

    OfflineDBClass offlinedb;

    private SharedPreferences.Editor editorcompany;

    /**
     * Both values are null when the preference file has no entry for them.
     */
    String currentcompany,currentcompanyname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_summary);

        ActionBar ab = getActionBar();
        // The home button is enabled with a custom left-arrow icon instead of the system up arrow;
        // onOptionsItemSelected handles its click.
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);

        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        txt_userCount  = findViewById(R.id.txt_userCount);
        txt_teamCount = findViewById(R.id.txt_teamCount);
        txt_jobcardCount = findViewById(R.id.txt_jobcardCount);
        txt_vehicleCount=findViewById(R.id.txt_vehicleCount);
        txt_ContainerCount=findViewById(R.id.txt_containerCount);
        txt_consumableCount=findViewById(R.id.txt_consumableCount);
        txt_partsProductCount=findViewById(R.id.txt_partsProductCount);
        txt_taskCount=findViewById(R.id.txt_taskCount);
        txt_FieldCount=findViewById(R.id.txt_FieldCount);
        txt_assetTagCount=findViewById(R.id.txt_assetTagCount);
        txt_customerCount=findViewById(R.id.txt_customerCount);
        txt_SupplierCount=findViewById(R.id.txt_SupplierCount);
        txt_siteCount=findViewById(R.id.txt_siteCount);
        txt_fuelCount=findViewById(R.id.txt_fuelCount);
        txt_projectCount=findViewById(R.id.txt_projectCount);
        txt_companyName=findViewById(R.id.txt_companyName);


        // Every count method below queries this helper; it is created before getCountMethods runs.
        offlinedb = new OfflineDBClass(this);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);

        txt_companyName.setText(currentcompanyname);

        getCountMethods();


    }

    /**
     * Runs all fifteen queries synchronously in the calling thread during onCreate; the returned
     * counts are not used here, only the TextView updates.
     */
    private void getCountMethods(){

        getUserCount();
        getTeamCount();
        getJobcardCount();
        getVehicleCount();
        getContainerCount();
        getCousumableCount();
        getpartsProductCount();
        getTaskCount();
        getFieldCount();
        getAssetTagCount();
        getCustomerCount();
        getSupplierCount();
        getSiteCount();
        getStorageTankCount();
        getProjectCount();

    }

    /**
     * Passes the company name first and the id second.
     */
    public int getUserCount(){
        int totalusercount=offlinedb.getCountUserRecords(currentcompanyname, currentcompany);
        txt_userCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getTeamCount(){
        int totalusercount=offlinedb.getCountTeamRecords();
        txt_teamCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getJobcardCount(){
        // Passes the company id first and the name second, the opposite order from getUserCount;
        // keep each order as it stands.
        int totalusercount=offlinedb.getJobcardRecords(currentcompany, currentcompanyname);
        txt_jobcardCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getVehicleCount(){
        int totalusercount=offlinedb.getCountVehicleRecords();
        txt_vehicleCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getContainerCount(){
        int totalusercount=offlinedb.getCountContainerRecords();
        txt_ContainerCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getCousumableCount(){
        int totalusercount=offlinedb.getCountConsumableRecords();
        txt_consumableCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getpartsProductCount(){
        int totalusercount=offlinedb.getCountPartsProducteRecords();
        txt_partsProductCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getTaskCount(){
        int totalusercount=offlinedb.getCountTaskRecords();
        txt_taskCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getFieldCount(){
        int totalusercount=offlinedb.getCountFieldsRecords();
        txt_FieldCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getAssetTagCount(){
        int totalusercount=offlinedb.getCountAssetTagRecords();
        txt_assetTagCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getCustomerCount(){
        // Customers and suppliers are counted through separate methods, each given a literal type
        // string ("customer" or "supplier").
        int totalusercount=offlinedb.getCountCustomerRecords("customer");
        txt_customerCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getSupplierCount(){
        int totalusercount=offlinedb.getCountSupplierRecords("supplier");
        txt_SupplierCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getSiteCount(){
        int totalusercount=offlinedb.getCountSiteRecords();
        txt_siteCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }

    public int getStorageTankCount(){
        // Counts fuel records and shows them in txt_fuelCount.
        int totalusercount=offlinedb.getCountFuelRecords();
        txt_fuelCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }
    public int getProjectCount(){
        int totalusercount=offlinedb.getCountProjectRecords();
        txt_projectCount.setText(Integer.toString(totalusercount));
        return totalusercount;
    }



    @Override
    protected void onResume() {
        // Refreshes the action-bar icon and title on every return to the screen, before the
        // superclass resume.
        setIcon();
        super.onResume();
    }

    private void setIcon(){
        // The icon is expected as a Base64 string and the title as plain text.
        String icon = "";
        String iconname = "";
        if (icon != null) {
            if (!icon.equals("") && !icon.equals("")) {
                // Decodes the Base64 text into image bytes, then into a Bitmap wrapped as a
                // drawable for the action bar.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(drawable);

                // The title is changed only when a non-empty name is present; otherwise the
                // current title is kept.
                if (iconname != null && !iconname.equals("")) {
                    getActionBar().setTitle(iconname);
                }
            } else {
                // Falls back to the default title and left-arrow icon used in onCreate.
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.left);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        switch (id){
            // Home closes the screen and reports the item as handled; every other item goes to the
            // superclass.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
