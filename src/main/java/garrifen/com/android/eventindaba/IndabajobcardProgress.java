/*
 * Shows one job card whose details arrive as Intent extras, and lets the user photograph the job
 * and post a start or stop status to a server. onCreate fills the text views and uses the
 * "finished" extra to choose which of the start and stop buttons is shown. Confirming either
 * button's dialog runs SendStatus, which sends the job id, status, GPS position, current date and
 * time and the image view's picture. On a "success" reply the activity returns result code 5 and
 * finishes. onResume swaps the action bar icon and title for a company logo stored as Base64 in
 * the local database, and GetStatus maps a "status,percentage" string from the server or local
 * database onto the same button states.
 */
package garrifen.com.android.eventindaba;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The id field is written in onCreate and read by both background tasks; statusFromserver and
 * perFromServer are written from GetStatus's background thread.
 */
public class IndabajobcardProgress extends Activity{

    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;

    String userpass;
    String userid;
    GPSTracker gps;
    ConnectionDetector cd;
    JSONParser jsonParser;
    TodoDBClass tododb;
    String statusFromserver = "";
    String perFromServer = "";
    String id = "";
    TextView txttitle;
    TextView txtdescription;
    TextView txtrole;
    TextView txtjobaddress;
    TextView txtcreatedby;
    TextView txtstartdate;
    TextView txtplannedend;
    TextView txtendtime;
    TextView txtstarttime;
    Button btnstart;
    Button btnstop;
    TextView lblfinishedjob;
    String status;
    ImageView myphoto;
    /**
     * Set true only by setImage once a captured photo is shown; nothing in this class reads it
     * before sending.
     */
    Boolean isimage = false;
    String mainjobcardid;
    @SuppressLint({ "NewApi", "NewApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobrolecardprogess);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);

        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        txttitle = findViewById(R.id.txttitle);
        txtdescription = findViewById(R.id.txtdescription);
        txtrole = findViewById(R.id.txtrole);
        txtjobaddress = findViewById(R.id.txtjobaddress);
        txtendtime= findViewById(R.id.txtendtime);
        txtstarttime= findViewById(R.id.txtstarttime);
        txtstartdate = findViewById(R.id.txtstartdate);
        txtplannedend = findViewById(R.id.txtplannedend);
        txtcreatedby = findViewById(R.id.txtcreatedby);
        btnstart = findViewById(R.id.btnstart);
        btnstop = findViewById(R.id.btnstop);
        lblfinishedjob= findViewById(R.id.lblfinishedjob);
        lblfinishedjob.setVisibility(View.GONE);

        myphoto = findViewById(R.id.imageView1);
        id =  getIntent().getStringExtra("id");
        String title =  getIntent().getStringExtra("name");
        String desc = getIntent().getStringExtra("desc");
        String role = getIntent().getStringExtra("role");
        String jobaddress = getIntent().getStringExtra("jobaddress");
        String createdby = getIntent().getStringExtra("createdby");
        String startdate = getIntent().getStringExtra("startdate");
        String enddate = getIntent().getStringExtra("enddate");
        String starttime = getIntent().getStringExtra("starttime");
        String endtime = getIntent().getStringExtra("endtime");
        String statusfinished = getIntent().getStringExtra("finished");

        txttitle.setText(title);
        txtdescription.setText(desc);
        txtrole.setText(role);
        txtjobaddress.setText(jobaddress);
        txtcreatedby.setText(createdby);
        txtstartdate.setText(startdate);
        txtplannedend.setText(enddate);
        txtstarttime.setText(starttime);
        txtendtime.setText(endtime);

        tododb = new TodoDBClass(this);
        gps = new GPSTracker(this);
        cd = new ConnectionDetector(this);
        // The "finished" extra is dereferenced directly, so callers must supply it. "S" shows only
        // stop, "Y" hides start and shows the finished label with a red stop button, and "N" shows
        // only start; any other value leaves the layout's own visibility.
        if(statusfinished .equals("S")){
            btnstop.setVisibility(View.VISIBLE);
            btnstart.setVisibility(View.GONE);
            btnstart.setClickable(false);
        }
        if(statusfinished .equals("Y")){
            btnstop.setBackgroundResource(R.drawable.stopred);
            btnstart.setVisibility(View.GONE);
            lblfinishedjob.setText("This Job has been finished");
            lblfinishedjob.setVisibility(View.VISIBLE);
        }
        if(statusfinished .equals("N")){
            btnstop.setVisibility(View.GONE);
            btnstart.setVisibility(View.VISIBLE);
        }

        // Request code 0 is not checked in onActivityResult, so any result delivered to this
        // activity is treated as a camera result.
        myphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(intent, 0);
            }
        });
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        IndabajobcardProgress.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want to start job?");

                // The word passed here becomes the status parameter and also builds the success
                // text in onPostExecute's last branch, e.g. "Start" gives "Job has Started
                // successfully".
                alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new SendStatus("Start").execute();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        btnstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        IndabajobcardProgress.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want to stop and finish job?");

                alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Takes the same path as Start; the fallback message turns "Stop" into
                        // "Job has Stoped successfully".
                        new SendStatus("Stop").execute();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });


    }

    public void setImage(Bitmap myBitmap) {
        if (myBitmap != null)
        {
            // Scaled to a fixed 140 by 140 regardless of the source's aspect ratio, with filtering
            // on; this scaled copy is what SendStatus later encodes and sends.
            Bitmap resizeshotimages	= Bitmap.createScaledBitmap(myBitmap, 140, 140,true);
            myphoto.setImageBitmap(resizeshotimages);
            isimage = true;
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }
    /**
     * Back returns code 6, which differs from the 5 set after a successful send; the up and return
     * menu items call finish without setting a result, so the caller gets RESULT_CANCELED there.
     */
    public  void onBackPressed() {
        setResult(6);
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_reture:
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * setIcon runs on every resume, including after returning from the camera, so the logo is
     * re-read each time.
     */
    protected void onResume() {
        setIcon();
        super.onResume();
    }

    private void setIcon() {
        String icon = "";

        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        SharedPreferences.Editor editorapplogocom = prefapplogocompany.edit();
        // If no company name is stored, String.valueOf turns the null into the text "null", so the
        // query looks for a company literally named "null".
        String iconname = prefapplogocompany.getString("appComapnyName", null);

        // quotes in the company name are doubled so they stay inside the SQL literal
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"+String.valueOf(iconname).replace("'", "''")+"'");
        // Only the first matching row's logo is used; with no rows the title is cleared and the
        // default icon restored.
        if(cr != null)
        {
            if(cr.getCount() > 0)
            {
                cr.moveToFirst();
                if(cr.getString(0) != null)
                    icon = cr.getString(0);
            }
            else
            {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);

            }
            cr.close();
        }
        // An empty logo or "N/A" counts as no logo, leaving the icon set earlier; the title is
        // replaced only when a non-empty company name is stored.
        if(icon != null)
            if(!icon.equals("") && !icon.equals("N/A"))
            {
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);

                getActionBar().setIcon(d);

                if(iconname != null)
                {
                    if(!iconname.equals(""))
                        getActionBar().setTitle(iconname);
                }
            }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Without an output URI the camera app returns a small thumbnail Bitmap under the "data"
        // extra; any result code other than OK or CANCELED shows the failure toast.
        if (resultCode == RESULT_OK) {
            Bitmap bp = (Bitmap) data.getExtras().get("data");

            setImage(bp);

        } else if (resultCode == RESULT_CANCELED) {
            // User cancelled the image capture
            Toast.makeText(this, "User cancelled image capture",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Image capture failed, advise user
            Toast.makeText(this, "Sorry! Failed to capture image",
                    Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * A plain dialog whose Ok button only closes it.
     */
    public void showdialogokmessage(String title,String message) {

        AlertDialog.Builder aa= new AlertDialog.Builder(
                this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        aa.show();

    }

    /**
     * Posts one status change for the job; jobstatus is fixed by the constructor, and message
     * stays null unless a server reply is parsed.
     */
    class SendStatus extends AsyncTask<Void, Void, String>{
        String jobstatus;
        ProgressDialog pDialog;
        String message;
        String itemname = "";
        String itemprogress = "";
        String hurs = "";

        public SendStatus(String status){
            jobstatus = status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The wait dialog may already be gone because it is cancelable, hence the isShowing
            // check.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The constant goes first so a null message, from being offline or a failed request,
            // falls to the error toast instead of throwing.
            if("success".equals(message)){



                AlertDialog.Builder aa =new AlertDialog.Builder(
                        IndabajobcardProgress.this);
                aa.setTitle("Cloud Shaka");

                // Update, Complete, Pause and Continue have fixed texts; every other status,
                // including Start and Stop from this screen, is built by appending "ed".
                if(jobstatus.equals("Update"))
                    aa.setMessage("Job has updated successfully ");
                else if(jobstatus.equals("Complete"))
                    aa.setMessage("Job has completed successfully ");
                else if(jobstatus.equals("Pause"))
                    aa.setMessage("Job has paused successfully ");
                else if(jobstatus.equals("Continue"))
                    aa.setMessage("Job has continued successfully ");
                else
                    aa.setMessage("Job has "+jobstatus +"ed successfully ");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        //send back an intent
                        dialog.cancel();
                        // Result code 5 tells the caller the send succeeded; the MESSAGE extra
                        // carries itemprogress, which this task leaves at its initial empty
                        // string.
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE",itemprogress);
                        setResult(5, intent);
                        finish();
                    }
                });
                aa.show();
            }else
            {
                Toast	.makeText(IndabajobcardProgress.this, "sending Error", Toast.LENGTH_LONG)
                        .show();
            }



        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(IndabajobcardProgress.this);

            pDialog.setMessage("Please wait..");

            // Cancelling the wait dialog only hides it; the request keeps running and
            // onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {

            // The position is read at send time from the tracker created in onCreate.
            double lat = gps.getLatitude();
            double lng = gps.getLongitude();
            String cdate;
            String ctime;
            Calendar c = Calendar.getInstance();

            // Locale.US keeps the digits ASCII; splitting on the single space gives a yyyy-MM-dd
            // date part and an HH:mm:ss time part sent as separate fields.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            String strDate = sdf.format(c.getTime());
            String [] aar = strDate.split(" ");
            cdate = aar[0];
            ctime =aar[1];


            // Whatever drawable the image view holds at send time is sent, photo or not; the cast
            // needs it to be a BitmapDrawable. PNG is lossless, so the quality value 100 has no
            // effect.
            Bitmap bitmap = ((BitmapDrawable)myphoto.getDrawable()).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
            String encodedImage = Base64.encodeToString(byteArray, 0);




            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("id", id));
            nameval.add(new BasicNameValuePair("status", jobstatus));
            nameval.add(new BasicNameValuePair("lat", lat+""));
            nameval.add(new BasicNameValuePair("lng", lng+""));
            nameval.add(new BasicNameValuePair("cdate", cdate));
            nameval.add(new BasicNameValuePair("ctime", ctime));
            nameval.add(new BasicNameValuePair("image", encodedImage));


            // The endpoint is the base URL from the string resource with the script name appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "update_role_job_service.php";
            try {
                // When offline no request is made, and any exception is swallowed, so in both
                // cases message keeps its previous value and the user sees "sending Error".
                if (cd.isConnectingToInternet())
                {
                    JSONParser obj = new JSONParser();
                    JSONObject json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
                    String datastring = json.getString("data");
                    message = json.getString("data");

                }

            } catch (Exception e) {
            }

            return message;

        }

    }

    /**
     * Reads the job's "status,percentage" pair, from the server when connected or from the local
     * database otherwise, and sets the buttons to match. For a reply "Start,40", statusFromserver
     * becomes "Start" and perFromServer "40".
     */
    class GetStatus extends AsyncTask<Void, Void, String>{
        String mainid;
        ProgressDialog pDialog;
        String message;

        public GetStatus(String mainid){
            this.mainid = mainid;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Nothing else in this method accesses status before the comparisons; "Start" and
            // "Stop" mirror the "S" and "Y" cases in onCreate.
            String status = result;
            if(status.equals("Start"))
            {

                btnstop.setVisibility(View.VISIBLE);
                btnstart.setVisibility(View.GONE);
                btnstart.setClickable(false);
            }
            if(status.equals("Stop")){
                btnstop.setBackgroundResource(R.drawable.stopred);
                btnstart.setVisibility(View.GONE);
                lblfinishedjob.setText("This Job has been finished");
                lblfinishedjob.setVisibility(View.VISIBLE);
            }
            // An empty or "null" status shows only the start button; any other value, e.g.
            // "Pause", leaves the buttons as they are.
            if(status.equals("")|| status.equals("null")){
                btnstop.setVisibility(View.GONE);
                btnstart.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(IndabajobcardProgress.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {


            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("id", id));
            // The endpoint here is the base URL with only ".php" appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + ".php";
            try {

                if (cd.isConnectingToInternet())
                {
                    JSONParser obj = new JSONParser();
                    JSONObject json = obj.makeHttpRequest(postReceiverUrl, "post", nameval);
                    message = json.getString("data");

                    String[] stringarr;

                    // "status,percentage"
                    stringarr = message.split(",");

                    // A reply without a comma, e.g. "Stop", still sets statusFromserver before the
                    // next line throws; the exception is swallowed, the database update is
                    // skipped, and "Stop" is returned.
                    statusFromserver = stringarr[0];
                    perFromServer = stringarr[1];
                    // When connected, deletejobcardDetails is called first, then mainid, status
                    // and percentage are inserted; the offline branch reads the pair back through
                    // getStatus(mainid) in the same comma form.
                    tododb.deletejobcardDetails();
                    tododb.insertintoJobcarddetails(mainid,"" , "","", statusFromserver, "", perFromServer);




                }
                else
                {
                    JSONObject json = tododb.getStatus(mainid);
                    message = json.getString("data");

                    String[] stringarr;

                    // "status,percentage"
                    stringarr = message.split(",");

                    statusFromserver = stringarr[0];
                    perFromServer = stringarr[1];

                }

            } catch (Exception e) {
            }

            // If both branches fail before assigning it, the field keeps its last value, initially
            // "", which onPostExecute shows as the start state.
            return statusFromserver;

        }

    }
}
