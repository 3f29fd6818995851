/*
 * Lets a signed-in manager or user pick one entry from a spinner, then opens JobIdCard with that
 * entry's number as "useridfrm" and the incoming "PdfFor" value passed on. On creation it reads
 * the login and company preferences and starts one of two background tasks. When PdfFor is
 * "job_card_user" it loads job cards; otherwise it loads users. Each task posts an id and user
 * type to a server script, then on the UI thread refills the shared userlist and installs a new
 * adapter built from it. The search button maps the spinner's selected position back into
 * userlist, so the list and the adapter must stay in the same order.
 */
package garrifen.com.android.printpdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeletUserManager extends Activity {
    ConnectionDetector cd;
    Spinner spusername;
    Button btnsearch, btncancel;
    MySpinnerAdapter adapter;
    /**
     * Backs the spinner's adapter. Each task clears and refills it before setting an adapter, and
     * the search handler indexes it by the spinner's selected position.
     */
    List<UserIdAndUserNameModel> userlist;
    TextView txttitle, textView1;
    int year, month, day;
    Calendar calendar;
    EditText txtfdate, txttodate;
    /**
     * Holds the last "data" array parsed by whichever task finished, replacing any earlier value.
     */
    JSONArray jarray = new JSONArray();
    SharedPreferences prefuser;
    String managerid, userpass, userType;
    SharedPreferences.Editor editoruser;
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String companies, currentcompany, currentcompanyname;
    String[] username = {""};
    JSONArray jsonarry = new JSONArray();

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allusersofcompany);
        cd = new ConnectionDetector(this);
        spusername = findViewById(R.id.spinner1);
        btnsearch = findViewById(R.id.btnsearch);
        btncancel = findViewById(R.id.btncancel);
        textView1 = findViewById(R.id.textView1);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // Stays null if no manager id was saved at login. For some user types it is overwritten
        // below before the job-card request.
        managerid = prefuser.getString("managerid", null);
        userType = prefuser.getString("type", null);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        companies = compniespreferences.getString("companys", null);
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);

        // This first adapter is not attached to the spinner, so the spinner shows nothing until a
        // task's onPostExecute sets one.
        userlist = new ArrayList<UserIdAndUserNameModel>();
        userlist.clear();
        adapter = new MySpinnerAdapter(this, R.layout.spinnerlist_name, userlist);
        String PdfForjobcard = getIntent().getStringExtra("PdfFor");
        if (PdfForjobcard != null) {
            if (PdfForjobcard.equals("job_card_user")) {

                // For these four user types the job-card request is keyed on the logged-in user's
                // own "userid" rather than the stored manager id.
                if (userType.equals("User") || userType.equals("Private User") || userType.equals("Team Lead") || userType.equals("Admin")) {
                    managerid = prefuser.getString("userid", null);
                }
                setTitle("Job card");
                getjobcards task = new getjobcards(managerid, userType);
                // executeOnExecutor on THREAD_POOL_EXECUTOR runs the task alongside other
                // AsyncTasks instead of waiting in the default serial queue.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Any PdfFor value other than "job_card_user" loads users from
                // get_manager_service.php.
                textView1.setText("Select Job : ");
                getUsersName task = new getUsersName(managerid, userType);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // With no PdfFor extra at all, the screen behaves as the user-selection case.
            textView1.setText("Select Job : ");
            getUsersName task = new getUsersName(managerid, userType);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        btnsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If any step below throws, the exception is ignored and finish() is skipped, so
                // the screen stays open.
                try {
                    // With an empty spinner getSelectedItem() returns null, so the user is told
                    // nothing is selected and the screen stays open.
                    if (spusername.getSelectedItem() == null) {
                        Toast.makeText(SeletUserManager.this, "Nothing selected", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String contact_selected = spusername.getSelectedItem().toString();
                    int abc = spusername.getSelectedItemPosition();
                    // Reading userlist by the spinner position works because the adapter was built
                    // from this same list in this order. For example, picking the third row
                    // (position 2) reads userlist.get(2) and sends its number.
                    UserIdAndUserNameModel tempnumber = userlist.get(spusername.getSelectedItemPosition());
                    Intent it = new Intent(SeletUserManager.this, JobIdCard.class);
                    it.putExtra("useridfrm", tempnumber.getnumber());

                    String PdfFor = getIntent().getStringExtra("PdfFor");
                    // Only these four PdfFor values start JobIdCard, and each is copied unchanged
                    // into the new intent. With any other value, or none, nothing is started, but
                    // finish() still closes the screen.
                    if (PdfFor != null) {
                        if (PdfFor.equals("user_profile_manager")) {
                            it.putExtra("PdfFor", "user_profile_manager");
                            startActivity(it);
                        } else if (PdfFor.equals("my_company_user_profile")) {
                            it.putExtra("PdfFor", "my_company_user_profile");
                            startActivity(it);
                        } else if (PdfFor.equals("job_card_user")) {
                            it.putExtra("PdfFor", "job_card_user");
                            startActivity(it);
                        } else if (PdfFor.equals("print_biz_profiles_manager")) {
                            it.putExtra("PdfFor", "print_biz_profiles_manager");
                            startActivity(it);
                        }
                    }
                    finish();
                } catch (Exception e) {
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a one-button alert. Ok only cancels the dialog, leaving the activity as it was.
     */
    public void showdialogmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(SeletUserManager.this);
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
     * Posts managerid and UserType to get_manager_service.php. Each element of the response's
     * "data" array becomes a model with "Number" as its number and "name" as its label.
     */
    class getUsersName extends AsyncTask<Void, Void, JSONObject> {
        String mid, message;
        ProgressDialog pDialog;
        String usertypecode;

        /**
         * Values are captured when the task is built, so later changes to the activity's fields do
         * not affect the request.
         */
        public getUsersName(String arg, String usertypecode) {
            mid = arg;
            this.usertypecode = usertypecode;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // pDialog was created in onPreExecute, which always runs before this method. It is
            // dismissed only if still showing, because setCancelable(true) lets the user close it
            // early.
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                // A null result is treated as a connection failure. This covers both the skipped
                // request when no connection is detected and a request that threw before json was
                // assigned.
                if (result != null) {
                    jarray = result.getJSONArray("data");
                    String[] ss = new String[jarray.length()];
                    // Clearing first keeps spinner positions aligned with the new data, even when
                    // the list already held entries.
                    userlist.clear();
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
                            aa.setnumber(jarray.getJSONObject(i).getString("Number"));
                            aa.setname(jarray.getJSONObject(i).getString("name"));
                            userlist.add(aa);
                        }
                        adapter = new MySpinnerAdapter(SeletUserManager.this, R.layout.spinnerlist_name, userlist);
                        spusername.setAdapter(adapter);
                    } else {
                        Toast.makeText(SeletUserManager.this, "No Users", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty ArrayAdapter blanks the spinner, so getSelectedItem() returns null
                    // and the search button only shows "Nothing selected".
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SeletUserManager.this, android.R.layout.simple_spinner_item, new String[]{});
                    spusername.setAdapter(adapter);
                    showdialogmessage("Connection Failed", "No internet connection");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SeletUserManager.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... param) {
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("managerid", mid));
            nameval.add(new BasicNameValuePair("UserType", usertypecode));
            // The endpoint is the postreceiverurl string resource with the script name appended.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "get_manager_service.php";
            try {
                // Without connectivity no request is made and null is returned.
                if (cd.isConnectingToInternet()) {
                    json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
                    // A response lacking "data" throws here and is only logged. json has already
                    // been assigned, so that response is still returned and onPostExecute meets
                    // the same missing key.
                    JSONArray jarray = json.getJSONArray("data");
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            return json;
        }
    }

    /**
     * Follows the same request-and-fill flow as getUsersName, but posts to
     * send_jobcard_service.php and maps each "id" and "jobcardname" into the models.
     */
    class getjobcards extends AsyncTask<Void, Void, JSONObject> {
        String mid, message;
        ProgressDialog pDialog;
        String usertypecode;

        public getjobcards(String arg, String usertypecode) {
            mid = arg;
            this.usertypecode = usertypecode;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Dismissed only if the user has not already cancelled it.
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                if (result != null) {
                    jarray = result.getJSONArray("data");
                    String[] ss = new String[jarray.length()];
                    // Clearing first keeps positions matched to the job-card rows about to be
                    // added.
                    userlist.clear();
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            UserIdAndUserNameModel aa = new UserIdAndUserNameModel();
                            aa.setnumber(jarray.getJSONObject(i).getString("id"));
                            aa.setname(jarray.getJSONObject(i).getString("jobcardname"));
                            userlist.add(aa);
                        }
                        adapter = new MySpinnerAdapter(SeletUserManager.this, R.layout.spinnerlist_name, userlist);
                        spusername.setAdapter(adapter);
                    } else {
                        // An empty job-card list shows both a toast and an alert, and leaves the
                        // spinner with whatever adapter it had.
                        Toast.makeText(SeletUserManager.this, "No job card assigned", Toast.LENGTH_SHORT).show();
                        showdialogmessage("CloudShaka", "No job card assigned");
                    }
                } else {
                    // An empty adapter makes the search button report "Nothing selected" instead
                    // of opening JobIdCard.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SeletUserManager.this, android.R.layout.simple_spinner_item, new String[]{});
                    spusername.setAdapter(adapter);
                    showdialogmessage("Connection Failed", "No internet connection");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SeletUserManager.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... param) {
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("managerid", mid));
            nameval.add(new BasicNameValuePair("UserType", usertypecode));
            // The company is sent by its display name from "currentcompanyname", not by the
            // "currentcompany" value.
            nameval.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            String postReceiverUrl = getText(R.string.postreceiverurl) + "send_jobcard_service.php";
            try {
                if (cd.isConnectingToInternet()) {
                    json = new JSONParser().makeHttpRequest(postReceiverUrl, "post", nameval);
                    JSONArray jarray = json.getJSONArray("data");
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return json;
        }
    }
}
