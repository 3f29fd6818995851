/*
 * Screen that records a user's clock-out. On creation it fetches the server's current date and
 * time and shows them, and the submit button posts the stored user id, status OUT, GPS coordinates
 * and type 2 to an attendance service, then closes. The id comes from the "userId" preferences
 * file, the base URL from the postreceiverurl string resource, and the coordinates from a
 * GPSTracker built in onCreate. Network work runs in AsyncTask subclasses whose onPostExecute
 * methods write back into the activity's views and fields on the UI thread. A camera capture path
 * can place a scaled thumbnail in the image view.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.ByteArrayOutputStream;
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

public class TimeOutActivity extends ActionBarActivity {
    EditText date, time, number;
    public final String SOAP_ACTION_DATE = "http://tempuri.org/ReturnCurrentDateTime";
    public final String DATE_METHOD_NAME = "ReturnCurrentDateTime";

    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://webservice.example/Service/CloudWebService.asmx";
    public final String SOAP_ACTION = "http://tempuri.org/ExecuteQuery";
    public final String METHOD_NAME = "ExecuteQuery";
    Button cancle, submit;
    ImageView myphoto;
    /**
     * Full-size bitmap from the last successful camera result; the view itself only gets the
     * 140x140 copy.
     */
    Bitmap cbp;
    /**
     * Filled by getDateTime from the server reply: cdate and da both get the date token and ti
     * gets the time token. They stay null if the reply is empty or has no space.
     */
    String cdate, ti, da;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * User id read once in onCreate and sent as the UserId form field on submit.
     */
    String uid;
    GPSTracker gps;
    double lat, log;
    /**
     * Shared by senddata and getDateTime; each onPreExecute replaces it, and the matching
     * onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog prodialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_out);
        myphoto = findViewById(R.id.imageView2);
        date = findViewById(R.id.nametxt);
        time = findViewById(R.id.edttimeindate);
        number = findViewById(R.id.numbertext);
        pref = getApplicationContext().getSharedPreferences("userId", MODE_PRIVATE);
        editor = pref.edit();
        // The key is spelled "Nubmer" and must match the writer's key exactly. With no stored
        // value uid is null, and string concatenation shows "User Id:-null".
        uid = pref.getString("Nubmer", null);
        number.setText("User Id:-" + uid);
        cancle = findViewById(R.id.cancelUserBtn);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeOutActivity.this.finish();
            }
        });

        // The date fetch starts before gps exists, which is fine because getDateTime never reads
        // gps.
        new getDateTime().execute();
        // Must be set before any SendUserAttendance runs; that holds because the task only starts
        // from a click, after onCreate returns.
        gps = new GPSTracker(TimeOutActivity.this);
        submit = findViewById(R.id.SaveuserBtn);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SendUserAttendance().execute();

            }
        });

    }

    /**
     * Opens the camera with request code 0. onActivityResult ignores requestCode, so any returned
     * result is handled as this capture.
     */
    public void onClick(View v) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap under
            // the "data" extra.
            Bitmap bp = (Bitmap) data.getExtras().get("data");
            cbp = bp;
            setImage(bp);
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
        }
    }

    public void setImage(Bitmap paramBitmap) {
        if (paramBitmap != null) {
            // The size is fixed at 140x140 whatever the source shape, so a 320x240 thumbnail is
            // stretched to a square.
            Bitmap localBitmap = Bitmap.createScaledBitmap(paramBitmap, 140, 140, true);
            myphoto.setImageBitmap(localBitmap);
        }
    }

    /**
     * Posts the clock-out record. The outcome travels through the message field rather than the
     * task result, and the screen closes afterwards whatever the outcome.
     */
    class SendUserAttendance extends AsyncTask<Void, Void, String> {

        ProgressDialog pDialog;
        String message;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Because the dialog is cancellable, the user may already have dismissed it, so
            // dismiss is only called while it still shows.
            if (pDialog.isShowing()){
                pDialog.dismiss();
            }

            // message stays null when the request failed
            if ("Success".equals(message)) {
                // The literal goes first in the comparison, so a null message falls through to the
                // failure toast.
                Toast.makeText(TimeOutActivity.this, "Record Inserted Successfully..", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(TimeOutActivity.this, "Record  Not Inserted ", Toast.LENGTH_LONG).show();
            }
            // The activity closes on both success and failure.
            TimeOutActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TimeOutActivity.this);
            pDialog.setMessage("Creating Product..");
            // Back can close the dialog, but the background request keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            // Resource text plus the script name gives the full endpoint.
            String postReceiverUrl = getText(R.string.postreceiverurl)+"user_att_service.php";
            double lat = gps.getLatitude();
            double log = gps.getLongitude();
            // The capacity of 2 is only an initial size; the list grows to hold all five pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId", uid));
            nameValuePairs.add(new BasicNameValuePair("Status", "OUT"));
            // "" + lat uses Double.toString, so 12.5 is sent as "12.5"; unchanged defaults from
            // the tracker are sent as-is.
            nameValuePairs.add(new BasicNameValuePair("Latitude", "" +lat));
            nameValuePairs.add(new BasicNameValuePair("Longiude", "" +log));
            nameValuePairs.add(new BasicNameValuePair("type", "2"));
            try {
                JSONParser jParser = new JSONParser();
                JSONObject json = jParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
                // Any exception, whether network, JSON or a missing "success" key, skips this
                // assignment, so message keeps its previous value (null on a fresh task).
                message = (json.getString("success"));
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            // The result is always null; onPostExecute reads message instead.
            return null;
        }
    }

    /**
     * Reads the date and time text, PNG-encodes the image view's bitmap to Base64 and reads the
     * coordinates, then returns the task's message field. onPostExecute closes the screen only
     * when that field equals "true".
     */
    private class senddata extends AsyncTask<Void, Void, String> {
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prodialog = new ProgressDialog(TimeOutActivity.this);
            prodialog.setMessage("Please wait......");
            prodialog.setCancelable(false);
            prodialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            ImageView myphoto = findViewById(R.id.imageView2);
            EditText date = findViewById(R.id.nametxt);
            EditText time = findViewById(R.id.edttimeindate);
            String udate = date.getText().toString();
            String age = time.getText().toString();
            // The cast requires the view to hold a BitmapDrawable, as set by setImage.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) myphoto.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks in the encoded text.
            String img_str = Base64.encodeToString(byteArray, 0);
            String lat = "" + gps.getLatitude();
            String longi = "" + gps.getLongitude();
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }

            if (message.equals("true")) {
                Toast.makeText(TimeOutActivity.this, "Record inserted Successfully", Toast.LENGTH_LONG).show();
                TimeOutActivity.this.finish();
            } else {
                Toast.makeText(TimeOutActivity.this, "Record not inserted", Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * Fetches the server's current date and time, splits the reply on spaces and shows the first
     * two tokens. While it runs, a non-cancellable dialog blocks the screen.
     */
    private class getDateTime extends AsyncTask<Void, Void, String> {
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prodialog = new ProgressDialog(TimeOutActivity.this);
            prodialog.setMessage("Please wait......");
            prodialog.setCancelable(false);
            prodialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Stays "" on any failure, which onPostExecute treats as "no data".
            String responseStr = "";
            String postReceiverUrl = getText(R.string.postreceiverurl)+"date_time_service.php";
            HttpClient httpClient = new DefaultHttpClient();
            // In a POST request, we don't pass the values in the URL.
            //Therefore we use only the web page URL as the parameter of the HttpPost argument
            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                // The POST has no body; the script needs only the URL.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    responseStr = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            } finally {
                // Runs on success and failure alike, so the client's connections are released
                // every time.
                httpClient.getConnectionManager().shutdown();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }
            // A reply without a space is ignored, so the fields keep their layout text and
            // cdate/ti/da stay null.
            if (!result.equals("") && result.contains(" ")) {
                // "A B" gives dt = [A, B]. "A  B" with two spaces gives [A, "", B], so the time
                // shows empty. Tokens after the second are dropped.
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
