/*
 * Records a time-in attendance entry for a user id kept in the NewUserId preference file, using
 * the activity_time_inone layout. onCreate shows that id and starts getDateTime, which fetches the
 * server date and time as text and fills two fields behind a blocking dialog. The submit button
 * runs SendUserAttendance, which posts the id, status IN and GPS coordinates, toasts the outcome
 * from the reply's success value and finishes the activity. A camera capture path separately shows
 * a scaled thumbnail.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TImeInActivity1 extends ActionBarActivity {
    EditText date, time, number;
    Button submit, cancle;
    ImageView myphoto;
    double lat, log;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String uid;
    ProgressDialog prodialog;
    /**
     * Set from the server reply in getDateTime.onPostExecute; cdate and da hold the date part and
     * ti the time part, and they remain null when the reply lacks a space.
     */
    String cdate, da, ti;
    GPSTracker gps;
    Bitmap cbp;
    //WebService Parameteres
    public final String SOAP_ACTION_DATE = "http://tempuri.org/ReturnCurrentDateTime";
    public final String DATE_METHOD_NAME = "ReturnCurrentDateTime";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://webservice.example/Service.asmx";
    public final String SOAP_ACTION = "http://tempuri.org/ExecuteQuery";
    public final String METHOD_NAME = "ExecuteQuery";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_inone);
        myphoto = findViewById(R.id.imageView2);
        date = findViewById(R.id.nametxt);
        time = findViewById(R.id.edttimeindate);
        gps = new GPSTracker(this);

        number = findViewById(R.id.numbertext);
        cancle = findViewById(R.id.cancelUserBtn);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The key Nubmer is used as written; a missing entry leaves uid null, which shows as User
        // Id:-null and is posted as a null UserId value.
        pref = getApplicationContext().getSharedPreferences("NewUserId", MODE_PRIVATE);
        editor = pref.edit();
        uid = pref.getString("Nubmer", null);
        number.setText("User Id:-" + uid);
        //Fetch the current date and time from the server
        new getDateTime().execute();

        //button for updating the user attendance table

        submit = findViewById(R.id.SaveuserBtn);
        // A fresh task is started on every tap, so quick repeated taps can send several IN posts.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SendUserAttendance().execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Swallows the settings item without action; anything else falls through to the
            // default handler.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the system camera with request code 0; the result is handled in onActivityResult.
     */
    public void onClick(View v) {
        Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cInt, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code is handled regardless of requestCode; RESULT_OK reads the camera's small
        // bitmap from the data extra.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bp = (Bitmap) data.getExtras().get("data");

            cbp = bp;
            setImage(bp);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
        }
    }

    public void setImage(Bitmap paramBitmap) {
        if (paramBitmap != null) {
            // Forces a 140 by 140 size with filtering, so aspect ratio is not kept; a null bitmap
            // changes nothing.
            Bitmap localBitmap = Bitmap.createScaledBitmap(paramBitmap, 140, 140, true);
            myphoto.setImageBitmap(localBitmap);
        }
    }

    //Send the IN attendance with the current location
    class SendUserAttendance extends AsyncTask<Void, Void, String> {
        /**
         * Remains null if the request throws or the reply has no success field, which leads to the
         * not-inserted toast.
         */
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if ("Success".equals(message)) {
                Toast.makeText(TImeInActivity1.this,
                        "Record Inserted Successfully..", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(TImeInActivity1.this,
                        "Record  Not Inserted ", Toast.LENGTH_LONG).show();

            }
            // Finishing happens on both paths, so a failure is shown only by the toast.
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TImeInActivity1.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The postreceiverurl resource is joined directly with the service file name.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "user_att_service.php";
            // Location is sampled on the worker thread when the post is made, and each double
            // becomes text by concatenation.
            double lat = gps.getLatitude();
            double log = gps.getLongitude();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId", uid));
            nameValuePairs.add(new BasicNameValuePair("Status", "IN"));
            nameValuePairs.add(new BasicNameValuePair("Latitude", lat + ""));
            // Four fields are posted: UserId, Status IN, Latitude and Longiude, with names sent
            // exactly as written.
            nameValuePairs.add(new BasicNameValuePair("Longiude", log + ""));

            try {
                JSONParser jParser = new JSONParser();

                JSONObject jObj = jParser.makeHttpRequest(
                        postReceiverUrl, "post", nameValuePairs);
                // Only the success field of the returned JSON object is read.
                message = jObj.getString("success");

            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return null;
        }
    }

    //get Date and Time From Server ..
    private class getDateTime extends AsyncTask<Void, Void, String> {
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity's prodialog field and non-cancelable, so input is blocked
            // until the reply is handled.
            prodialog = new ProgressDialog(TImeInActivity1.this);
            prodialog.setMessage("Please wait......");
            prodialog.setCancelable(false);
            prodialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String responseStr = "";
            String postReceiverUrl = getText(R.string.postreceiverurl) + "date_time_service.php";
            // Posts with no body and reads the whole reply entity as a string.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // Trimmed so trailing newlines or spaces do not affect the later split.
                    responseStr = EntityUtils.toString(resEntity).trim();

                }

            } catch (Exception e) {
                Log.e("error", e.getMessage());
            } finally {
                // Shuts the connection manager down on both success and failure.
                httpClient.getConnectionManager().shutdown();
            }

            // An empty string here means the request failed or returned no entity.
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (prodialog.isShowing()) {
                prodialog.dismiss();

            }
            // A reply such as A 10:15:00 gives Date:-A and Time:-10:15:00; tokens after the second
            // are ignored, and an empty or spaceless reply leaves both fields unchanged.
            if (!result.equals("") && result.contains(" ")) {
                String[] dt = result.split(" ");
                cdate = dt[0];
                da = dt[0];
                ti = dt[1];
                date.setText("Date:-" + dt[0]);
                time.setText("Time:-" + dt[1]);

            }

        }
    }

}
