/*
 * Fetches the current account's timesheet from a web service and shows it ten rows at a time,
 * either as single clock records or as per-day summaries. onCreate reads the account id, role and
 * company name from shared preferences, then starts one of two AsyncTasks depending on which radio
 * button is checked; onRadioButtonClicked starts the same tasks when the choice changes. Each task
 * posts the same five form fields, parses the returned data array into a model list held in an
 * activity field, resets the shared paging counters and hands the first page to a paging method
 * that installs a fresh adapter. The next and previous buttons move through pages with pageno,
 * lastrecordIndex and Totalpage, and selectedAdapter tells them which of the two lists is on
 * screen. On each resume the action bar shows a company logo and name from a local database table,
 * or a default icon.
 */
package garrifen.com.android.userprofile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.timesheet.TimesheetModel;
import garrifen.com.android.timesheet.timesheetmodelforday;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Timesheet extends Activity
{
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__timesheet);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        actionBar.setIcon(R.drawable.left);
        userTimesheetlistview = findViewById(R.id.listViewMyTimesheet);
        titlebyclocks = findViewById(R.id.titleByClocks);
        titlebydays = findViewById(R.id.titlebydays);
        rrdgtimesheettype = findViewById(R.id.rdgtimesheet);
        rdbyday = findViewById(R.id.rdbydays);
        rdbyclock = findViewById(R.id.rdbyclocks);
        tododb = new TodoDBClass(My_Timesheet.this);
        btnprevious = findViewById(R.id.btnprevious);
        btnnext = findViewById(R.id.btnnext);
        cd = new ConnectionDetector(My_Timesheet.this);
        // The company name read here is sent as the company form field by both fetch tasks; if the
        // preference is absent it stays null.
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany",null);
        currentcompanyname = compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
        TimesheetModel obj = new TimesheetModel();
        ArrayList<UserIdAndUserNameModel> userlist = new ArrayList<UserIdAndUserNameModel>();
        userlist.clear();
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // A non-empty managerid takes priority; when it is missing or empty the user's own id is
        // used instead, so with managerid "" and userid "42" the timesheet is requested for 42.
        managerid = prefuser.getString("managerid",null);
        if(managerid == null)
            managerid = prefuser.getString("userid",null);
        else if(managerid.equals(""))
            managerid = prefuser.getString("userid",null);
        // The stored type is passed to the fetch tasks and sent to the server as the role field.
        userType = prefuser.getString("type",null);
        this.userTimesheetlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        usertimesheetlist = new ArrayList<TimesheetModel>();
        timesheetdaylist = new ArrayList<timesheetmodelforday>();
        usertimesheetlist.add(obj);
        // The first fetch follows the checked state the layout gives the radio buttons;
        // GetTimeSheetday runs whenever the clocks button is not checked.
        if(rdbyclock.isChecked()){
            GetTimeSheet asbc = new GetTimeSheet(managerid,"","",userType);
            // On the thread pool this fetch can overlap one started from the radio buttons;
            // whichever result parses last resets the shared paging fields and replaces the
            // adapter.
            asbc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            GetTimeSheetday asbc = new GetTimeSheetday(managerid,"","",userType);
            asbc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        btnnext.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Totalpage is the last page's index. With 25 records it is 2, so
                // next works while pageno is 0 or 1, giving pages that start at 0, 10 and 20.
                if(pageno<Totalpage)
                {
                    // No start index is computed here: lastrecordIndex already points past the
                    // page on screen, because the paging method moved it there when that page
                    // filled up.
                    pageno++;
                    // selectedAdapter is 0 until a fetch has parsed, in which case neither list is
                    // paged.
                    if(selectedAdapter == 2)
                    {
                        settimesheetbydayadapterToList();
                    }
                    else if(selectedAdapter == 1)
                        setCustomListAdpterToList();
                }
            }
        });

        btnprevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(pageno !=0)
                {
                    pageno--;
                    // Going back cannot reuse lastrecordIndex, which points past the current page,
                    // so the start is rebuilt from the page number: from pageno 2 it becomes 1 and
                    // the page starts at index 10.
                    lastrecordIndex = pageno * listcount;
                    if(lastrecordIndex<0)
                    {
                        lastrecordIndex =0;
                    }
                    // Repainting moves lastrecordIndex past the restored page again, so a
                    // following next press continues from there.
                    if(selectedAdapter == 2)
                    {
                        settimesheetbydayadapterToList();
                    }
                    else if(selectedAdapter == 1)
                        setCustomListAdpterToList();
                }
            }
        });

    }
    String currentcompany,currentcompanyname;
    boolean isComapnyAssigned;
    private EditText editText1,editText2;
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    JSONParser jsonParser;
    JSONObject jsonobj = new JSONObject();
    /**
     * Holds the last data array parsed by either fetch task.
     */
    JSONArray jsonarry = new JSONArray();
    TodoDBClass tododb ;
    Button btnprevious,btnnext;
    Spinner spusername;
    /**
     * Set back to true by the OK button of both message dialogs.
     */
    boolean isdialog = true;
    ConnectionDetector cd;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    JSONArray jarray = new JSONArray();
    /**
     * Full unpaged clock records; each clock fetch result replaces it with a new list.
     */
    List<TimesheetModel> usertimesheetlist;
    /**
     * Full unpaged per-day records; each per-day fetch result replaces it with a new list.
     */
    List<timesheetmodelforday> timesheetdaylist;
    TableLayout titlebyclocks,titlebydays;
    RadioGroup rrdgtimesheettype;
    RadioButton rdbyday,rdbyclock;
    TextView txttitle;
    String username[] = {"Alice","Bob","Carol"};
    Calendar calendar;
    int day,month,year;
    String companies;
    Date myDate = null;
    /**
     * Zero-based index of the page on screen.
     */
    int pageno = 0;
    /**
     * Page size; both fetch tasks reset it to 10 before paging.
     */
    int listcount = 10;
    /**
     * Index in the full list where the next page to show starts.
     */
    int lastrecordIndex=0;
    /**
     * Zero-based index of the last page, computed by the fetch task that filled the list.
     */
    int Totalpage =0;
    /**
     * 1 when the clock list is on screen, 2 for the per-day list, 0 before any fetch has parsed.
     */
    int selectedAdapter = 0;
    ListView userTimesheetlistview;
    String managerid,userpass,userType;

    // get time sheet by clocks.
    class GetTimeSheet extends AsyncTask<Void,Void,JSONObject> {
        /**
         * Created and shown in onPreExecute, then dismissed first thing in onPostExecute.
         */
        ProgressDialog pDialog;
        String status,message;
        String uname,sdate,edate,role;
        /**
         * Both callers in this class pass the account id, empty start and end dates and the user
         * type.
         */
        public GetTimeSheet( String username,String sdate,String edate,String role)
        {
            this.uname = username;
            this.sdate = sdate;
            this.edate = edate;
            this.role = role;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            // The list is replaced before the result is checked, so after a failed fetch this
            // field is empty even if an earlier page is still shown.
            usertimesheetlist = new ArrayList<TimesheetModel>();
            if(result == null)
            {
                showdialogokmessage("Connection failed","Internet connection lost");
            }
            else
            {
                try{
                    jsonarry = result.getJSONArray("data");
                    if (jsonarry.length()>0) {

                        String strleft = "";
                        // The first Name is read on its own so that a missing key leaves strleft
                        // empty and falls through to the loop below, where the same missing key
                        // ends parsing in the outer catch.
                        try {
                            strleft = jsonarry.getJSONObject(0).getString("Name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A first record whose Name is this sentinel text means the credit balance
                        // is used up; no rows are shown and the user is offered the BuyCredit
                        // screen instead.
                        if (strleft.equals("No Credit..."))
                        {
                            // No credit found
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    My_Timesheet.this);
                            String msg = "Credit limit has reached, Do you want to buy credits?";
                            // Setting Dialog Message
                            alertDialogBuilder.setMessage(msg);
                            // Setting Positive "Yes" Button
                            alertDialogBuilder.setPositiveButton("yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            Intent it = new Intent(
                                                    My_Timesheet.this,
                                                    BuyCredit.class);
                                            // BuyCredit is started without finishing this
                                            // activity, so this screen stays beneath it.
                                            startActivity(it);
                                        }
                                    });
                            // Setting Negative "NO" Button
                            alertDialogBuilder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {


                                        }
                                    });

                            // Showing Alert Message
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                        else{

                            // Name, Number, StatusDate, StatusTime, Latitude and Longiude are
                            // required; a missing one throws to the outer catch, leaving the list
                            // partly filled and no new page shown.
                            for(int i=0;i<jsonarry.length();i++)
                            {
                                TimesheetModel obj = new TimesheetModel();
                                obj.setName(jsonarry.getJSONObject(i).getString("Name"));
                                obj.setIdnumber(jsonarry.getJSONObject(i).getString("Number"));
                                obj.setDate(jsonarry.getJSONObject(i).getString("StatusDate"));
                                obj.setTime(jsonarry.getJSONObject(i).getString("StatusTime"));
                                obj.setLat(jsonarry.getJSONObject(i).getString("Latitude"));
                                obj.setLng(jsonarry.getJSONObject(i).getString("Longiude"));
                                // StaffNumber alone is optional: a record without it is still
                                // added, with staffno left at the model's default.
                                try {
                                    obj.setStaffno(jsonarry.getJSONObject(i).getString("StaffNumber"));
                                }
                                catch(JSONException e) {
                                    e.printStackTrace();
                                }
                                usertimesheetlist.add(obj);
                            }
                            // The clock header row is shown and the per-day header hidden so the
                            // column titles match the rows.
                            titlebyclocks.setVisibility(View.VISIBLE);
                            titlebydays.setVisibility(View.GONE);
                            userTimesheetlistview.setVisibility(View.VISIBLE);
                            TimesheetCustomListAdpter1 cl = new TimesheetCustomListAdpter1(My_Timesheet.this,usertimesheetlist);
                            // Paging restarts at the first page for every new result, whatever
                            // page the previous list was on.
                            pageno = 0;
                            listcount = 10;
                            lastrecordIndex=0;
                            // Ceiling division gives the page count, minus one for the last index:
                            // 7 records give (7 + 9) / 10 - 1 = 0, a single page.
                            Totalpage = (usertimesheetlist.size() + listcount - 1)/listcount - 1;
                            setCustomListAdpterToList();
                            // Set after the first page is drawn; from here the next and previous
                            // buttons page the clock list.
                            selectedAdapter = 1;
                        }
                    }
                    else
                    {
                        // An empty data array means the server found no records; the list view is
                        // hidden rather than cleared.
                        showdialogokmessage("Cloud-shaka","There is no clock ins/out of selected user");
                        userTimesheetlistview.setVisibility(View.INVISIBLE);
                    }
                }catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(My_Timesheet.this);
            pDialog.setMessage("Please wait..");
            // Cancelable here, so the user may dismiss the dialog early; onPostExecute checks
            // isShowing before dismissing.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Runs off the UI thread; the dates are sent as given, empty from every caller in this
            // class.
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("username",uname));
            nameval.add(new BasicNameValuePair("startdate",sdate));
            nameval.add(new BasicNameValuePair("enddate",edate));
            nameval.add(new BasicNameValuePair("role",role));
            nameval.add(new BasicNameValuePair("company",currentcompanyname));
            // The endpoint name is appended to the base address held in the postreceiverurl string
            // resource.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "search_user_service.php";
            JSONObject json = null;
            if (cd.isConnectingToInternet())
            {
                try{
                    JSONParser jsonParser = new JSONParser();
                    json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                    // Reading data here only tests the response; if it is missing the exception is
                    // caught and the object is still returned, so onPostExecute meets the same
                    // JSONException and just logs it.
                    json.getJSONArray("data");
                }catch(Exception e)
                {

                }
            }
            return json;
        }
    }

    // get time sheet by days.
    class GetTimeSheetday extends AsyncTask<Void,Void,JSONObject> {
        /**
         * Same flow as GetTimeSheet against the per-day endpoint, except that its progress dialog
         * cannot be cancelled.
         */
        ProgressDialog pDialog;
        String status,message;
        String uname,sdate,edate,role;
        public GetTimeSheetday( String username,String sdate,String edate,String role)
        {
            this.uname = username;
            this.sdate = sdate;
            this.edate = edate;
            this.role = role;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            // As in the clock task, the list is emptied before the result is checked.
            timesheetdaylist = new ArrayList<timesheetmodelforday>();
            if(result == null)
            {
                showdialogokmessage("Connection failed","Internet connection lost");
            }
            else
            {
                try{
                    jsonarry = result.getJSONArray("data");
                    if (jsonarry.length()>0) {
                        // Unlike the clock task, a missing fullname on the first record throws
                        // straight to the outer catch and nothing is shown.
                        String strleft = jsonarry.getJSONObject(0).getString("fullname");
                        if (strleft.equals("No Credit...")) {
                            // No credit found
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    My_Timesheet.this);
                            String msg = "Credit has reached, Do you want to buy credits?";
                            // Setting Dialog Message
                            alertDialogBuilder.setMessage(msg);
                            // Setting Positive "Yes" Button
                            alertDialogBuilder.setPositiveButton("yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            Intent it = new Intent(
                                                    My_Timesheet.this,
                                                    BuyCredit.class);
                                            startActivity(it);
                                        }
                                    });
                            // Setting Negative "NO" Button
                            alertDialogBuilder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {


                                        }
                                    });

                            // Showing Alert Message
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                        else {

                            // All seven keys are required here, StaffNumber included; a missing
                            // key stops parsing with the list partly filled.
                            for(int i=0;i<jsonarry.length();i++)
                            {
                                timesheetmodelforday obj = new timesheetmodelforday();
                                obj.setName(jsonarry.getJSONObject(i).getString("fullname"));
                                obj.setIdnumber(jsonarry.getJSONObject(i).getString("uid"));
                                obj.setDate(jsonarry.getJSONObject(i).getString("date"));
                                obj.setfirsttime(jsonarry.getJSONObject(i).getString("intime"));
                                obj.setlasttime(jsonarry.getJSONObject(i).getString("outtime"));
                                obj.sethours(jsonarry.getJSONObject(i).getString("hours"));
                                obj.setstaffno(jsonarry.getJSONObject(i).getString("StaffNumber"));
                                timesheetdaylist.add(obj);
                            }
                            // The per-day header row is shown and the clock header hidden.
                            titlebydays.setVisibility(View.VISIBLE);
                            titlebyclocks.setVisibility(View.GONE);
                            userTimesheetlistview.setVisibility(View.VISIBLE);
                            timesheetbydayadapter1 cl = new timesheetbydayadapter1(My_Timesheet.this,timesheetdaylist);
                            pageno = 0;
                            listcount = 10;
                            lastrecordIndex=0;
                            // Same page formula as the clock list: 14 records give (14 + 9) / 10 -
                            // 1 = 1, so pages start at 0 and 10.
                            Totalpage = (timesheetdaylist.size() + listcount - 1)/listcount - 1;
                            settimesheetbydayadapterToList();
                            // From here the next and previous buttons page the per-day list.
                            selectedAdapter = 2;
                        }
                    }
                    else
                    {
                        showdialogokmessage("Cloud-shaka","There is no clock ins/out of selected user");
                        userTimesheetlistview.setVisibility(View.INVISIBLE);
                    }
                }catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(My_Timesheet.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("username",uname));
            nameval.add(new BasicNameValuePair("startdate",sdate));
            nameval.add(new BasicNameValuePair("enddate",edate));
            nameval.add(new BasicNameValuePair("role",role));
            nameval.add(new BasicNameValuePair("company",currentcompanyname));
            String postReceiverUrl = getText(R.string.postreceiverurl) + "inout_timesheet_service.php";
            JSONObject json = null;
            if (cd.isConnectingToInternet())
            {
                try{
                    JSONParser jsonParser = new JSONParser();
                    json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                    json.getJSONArray("data");
                }catch(Exception e)
                {

                }
            }
            return json;
        }
    }

    /**
     * Has the public void (View) shape that an android:onClick layout attribute needs.
     */
    public void onRadioButtonClicked(View vv) {
        // Is the button now checked?
        boolean checked = ((RadioButton) vv).isChecked();

        // Check which radio button was clicked
        switch(vv.getId()) {
            case R.id.rdbyclocks:
                // Clicking a radio button leaves it checked, so selecting the mode already on
                // screen fetches it again.
                if (checked)
                {
                    GetTimeSheet as = new GetTimeSheet(managerid,"","",userType);
                    as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }                    break;
            case R.id.rdbydays:
                if (checked)
                {
                    GetTimeSheetday as = new GetTimeSheetday(managerid,"","",userType);
                    as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Both the return item and the home icon close the screen; other items go to the default
        // handling.
        int id = item.getItemId();
        switch(id)
        {
            case R.id.action_reture:
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the result code is used: 0 (Activity.RESULT_CANCELED) or 1 (RESULT_FIRST_USER) is
        // passed up to this activity's caller and the screen closes; other codes such as RESULT_OK
        // (-1) are ignored.
        switch(resultCode)
        {
            case 0:
                setResult(0);
                finish();
                break;
            case 1:
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // The action bar is refreshed each time the activity comes back to the foreground, so a
        // logo or company name stored elsewhere shows up without recreating the screen.
        setIcon();
        super.onResume();
    }

    private void setIcon()
    {
        // Stays empty unless a matching row with a non-null logo is found; empty leads to the
        // default icon below.
        String icon="";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        // Reads the company name that picks the logo row and becomes the action bar title.
        String iconname = prefapplogocompany.getString("appComapnyName",null);

        // escape quotes so the company name cannot break the query
        String safeiconname = iconname == null ? null : iconname.replace("'", "''");
        // With no stored company name the null is concatenated as the text null, so the query
        // looks for a company literally named null.
        Cursor cr =  tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeiconname + "'");
        if(cr!=null)
        {
            // Only the first matching row is used; with no match the default title and icon are
            // set at once.
            if(cr.getCount() >0)
            {
                cr.moveToFirst();
                if(cr.getString(0)!=null)
                {
                    icon = cr.getString(0);
                }
            }
            else
            {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
            // The cursor is closed on both paths before the logo is decoded.
            cr.close();
        }

        if(icon!=null){
            // Besides empty text, the value N/A also means no logo and gives the default icon.
            if(!icon.equals("") && (!icon.equals("N/A")))
            {
                // The logo is stored as Base64 text; it is decoded to bytes, then to a bitmap
                // wrapped in a drawable for the action bar.
                byte[] encodeByte=Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);
                // The title is replaced only by a non-empty company name; otherwise the current
                // title stays.
                if(iconname!=null)
                {
                    if(!iconname.equals(""))
                    {
                        getActionBar().setTitle(iconname);
                    }
                }
            }
            else
            {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
        }
        else
        {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.left);
        }
    }

    /**
     * Shows a one-button alert; pressing OK sets isdialog to true and closes the dialog.
     */
    public void showdialogokmessage(String title,String message)
    {
        AlertDialog.Builder aa = new AlertDialog.Builder(My_Timesheet.this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isdialog = true;
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Behaves the same as showdialogokmessage, since this and My_Timesheet.this are the same
     * activity.
     */
    public void showdialogokmessage1(String title,String message)
    {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isdialog = true;
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Adapter over one page of clock records; getItem returns null, so rows must be read from the
     * page list, not through getItem.
     */
    class TimesheetCustomListAdpter1 extends BaseAdapter
    {

        private Context ct;

        private List<TimesheetModel> vals;

        public TimesheetCustomListAdpter1(Context ct,List<TimesheetModel> vals)
        {
            this.ct = ct;
            this.vals = vals;
        }

        @Override
        public int getCount() {
            return vals.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is never reused.
            View vrow= ((LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mytimesheet_list_row, parent, false);
            // Get the data item for this position

            TextView txtname = vrow.findViewById(R.id.txtname1);
            TextView txtidnumber = vrow.findViewById(R.id.txtid1);
            TextView txtdate = vrow.findViewById(R.id.txtdate1);
            TextView txttime = vrow.findViewById(R.id.txtftime1);
            TextView txtlat = vrow.findViewById(R.id.txtlat1);
            TextView txtlng = vrow.findViewById(R.id.txtlng1);
            TextView txtstaffno = vrow.findViewById(R.id.txtstaffno1);


            // Each row shows one record's seven text fields as stored in the model.
            TimesheetModel obj = vals.get(position);
            txtname.setText(obj.getName());
            txtidnumber.setText(obj.getIdnumber());
            txtdate.setText(obj.getDate());
            txttime.setText(obj.getTime());
            txtlat.setText(obj.getLat());
            txtlng.setText(obj.getLng());
            txtstaffno.setText(obj.getStaffno());

            return vrow;
        }

    }

    /**
     * Copies up to listcount records from lastrecordIndex into a new list and installs a new
     * adapter over it. lastrecordIndex moves past the page only when the page fills; on a short
     * last page it stays at that page's start. With 25 records, starting at 20 copies 20 to 24 and
     * leaves lastrecordIndex at 20.
     */
    void setCustomListAdpterToList() {
        int listRecordCount = 0;
        int n = usertimesheetlist.size();
        TimesheetModel model;
        ArrayList<TimesheetModel> pagedlist = new ArrayList<TimesheetModel>();

        for(int i = lastrecordIndex ;i <n ;i++)
        {
            listRecordCount = listRecordCount + 1;
            model = usertimesheetlist.get(i);
            pagedlist.add(model);
            if(listRecordCount == listcount)
            {
                // Moved only on a full page, so the next call starts right after it.
                lastrecordIndex = i + 1;
                break;
            }
        }
        TimesheetCustomListAdpter1 adpter = new TimesheetCustomListAdpter1(My_Timesheet.this, pagedlist);
        userTimesheetlistview.setAdapter(adpter);
    }

    /**
     * Adapter over one page of per-day records; like the clock adapter it inflates a new row on
     * every call and getItem returns null.
     */
    public class timesheetbydayadapter1 extends BaseAdapter
    {
        private Context ct;

        private List<timesheetmodelforday> vals;

        public timesheetbydayadapter1(Context ct,List<timesheetmodelforday> vals)
        {
            this.ct = ct;
            this.vals = vals;
        }

        @Override
        public int getCount() {
            return vals.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vrow= ((LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mytimesheet_by_day_row, parent, false);
            // Get the data item for this position

            TextView txtname = vrow.findViewById(R.id.txtname_day);
            TextView txtidnumber = vrow.findViewById(R.id.txtid_day);
            TextView txtdate = vrow.findViewById(R.id.txtdate_day);
            TextView txtftime = vrow.findViewById(R.id.txtINtime_day);
            TextView txtlasttime = vrow.findViewById(R.id.txtOUTtime_day);
            TextView txthour = vrow.findViewById(R.id.txtHOUR_day);
            TextView txtstaffno = vrow.findViewById(R.id.txtstaffno_day);


            timesheetmodelforday obj = vals.get(position);
            if (obj != null)
            {
                txtname.setText(obj.getName());
                txtidnumber.setText(obj.getIdnumber());
                txtdate.setText(obj.getDate());
            }

            // Empty in time, out time and staff number values are shown as a single space rather
            // than empty text.
            if (obj.getfirstTime().equals(""))
            {
                txtftime.setText(" ");
            }
            else
            {
                txtftime.setText(obj.getfirstTime());
            }

            if (obj.getlastTime().equals(""))
            {
                txtlasttime.setText(" ");
            }
            else
            {
                txtlasttime.setText(obj.getlastTime());
            }

            if (obj.gethours().equals("0"))
            {
                txthour.setText("0");
            }
            else
            {
                txthour.setText(obj.gethours());
            }

            if (obj.getstaffno().equals(""))
            {
                txtstaffno.setText(" ");
            }
            else
            {
                txtstaffno.setText(obj.getstaffno());
            }

            return vrow;
        }

    }

    /**
     * Pages the per-day list the same way: with 14 records the first call shows 0 to 9 and sets
     * lastrecordIndex to 10, and the next shows 10 to 13 and leaves it at 10.
     */
    void settimesheetbydayadapterToList() {
        int listRecordCount = 0;
        int n = timesheetdaylist.size();
        timesheetmodelforday model;
        ArrayList<timesheetmodelforday> pagedlist = new ArrayList<timesheetmodelforday>();

        for(int i = lastrecordIndex ;i <n ;i++)
        {
            listRecordCount = listRecordCount + 1;
            model = timesheetdaylist.get(i);
            pagedlist.add(model);
            if(listRecordCount == listcount)
            {
                lastrecordIndex = i + 1;
                break;
            }
        }
        timesheetbydayadapter1 adptr = new timesheetbydayadapter1(My_Timesheet.this, pagedlist);
        userTimesheetlistview.setAdapter(adptr);
    }

}
