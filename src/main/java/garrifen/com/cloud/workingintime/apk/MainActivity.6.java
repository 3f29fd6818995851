package garrifen.com.cloud.workingintime.apk;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Background tasks that fetch dashboard data, run the test sync,
 * and send offline data to the server.
 */
public class MainActivity extends Activity {

    /**
     * These fields are read by the tasks below on their worker threads and in onPostExecute. They
     * must be assigned before any task is executed, and obj must be non-null before
     * async_getjobcardstat finishes.
     */
    ConnectionDetector cd;
    String idnumber, userType, currentcompanyname;
    TodoDBClass tododb;
    TextView txtClockInTIMEDATE, txtClockOutTIMEDATE, txttimediff,
            txtjobcardcount, txtmyjobcardssec, txtcurrentjobcardsection,
            txtLmonthCmonth, txtLmonthCmonthLayout1;
    jobcardModel obj;

    /**
     * Posts the user and company to the test sync endpoint and tells the user the outcome in one
     * of three dialogs.
     */
    class TestSync extends AsyncTask<Void, Void, String> {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("userType", userType));
            // an empty or missing company name is sent as a single space
            if (currentcompanyname == null || currentcompanyname.equals("")) {
                params1.add(new BasicNameValuePair("currentcompany", " "));
            } else {
                params1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            }

            // This task alone builds its address from postreceiverurl_offline. The dashboard and
            // send tasks use postreceiverurl.
            String url_test_sync = (String) getText(R.string.postreceiverurl_offline) + "test_sync.php";

            try {
                message = new JSONParser().makeHttpRequest(url_test_sync, "post", params1).getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return message;
        }

        /**
         * The result parameter and the message field hold the same value, because doInBackground
         * returns message.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog cannot be cancelled by the user, so this is the only place it goes away
            // once the task finishes.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // message is still null if the request threw or "data" was missing. That case is
            // reported as a failed test sync rather than a connection failure.
            if (message == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Asset Impi");
                builder.setMessage("Test sync failed");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (message.equals("Success")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Asset Impi");
                builder.setMessage("Test sync successful");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Asset Impi");
                builder.setMessage("Connection failed to server");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Fetches the last clock-in and clock-out times and the clocked-in duration for the dashboard.
     */
    public class AsyncClockInOut extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getuserclockins = (String) getText(R.string.postreceiverurl) + "dashboard_clockins.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            try {
                // Without a connection no request is made, the task returns null and onPostExecute
                // leaves the labels unchanged.
                if (cd.isConnectingToInternet()) {
                    jsonObject = jobcardParser.makeHttpRequest(url_getuserclockins, "post", params1);
                }
            } catch (Exception e) {
            }
            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            if (jsonObject != null) {

                try {

                    // A missing key throws partway through. Text views already set keep the new
                    // value and the rest keep their old text.
                    JSONObject clocks = jsonObject.getJSONObject("clockins");
                    txtClockInTIMEDATE.setText(clocks.getString("LastClockinTime") + "\n" + clocks.getString("LastClockinDate"));
                    txtClockOutTIMEDATE.setText(clocks.getString("LastClockoutTime") + "\n" + clocks.getString("LastClockoutDate"));
                    txttimediff.setText(clocks.getString("ClockinTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Fetches the timesheet summary for the last month and the recent weeks.
     */
    public class AsyncLastMonth extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getlastmonth = (String) getText(R.string.postreceiverurl) + "dashboard_timesheet.php?";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            try {
                if (cd.isConnectingToInternet()) {
                    jsonObject = jobcardParser.makeHttpRequest(url_getlastmonth, "post", params1);
                }
            } catch (Exception e) {
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            if (jsonObject != null) {

                try {

                    // Shows the last month, weeks five down to one, the current week and the
                    // current month. For example, last_month "160" and week5 "32" start the text
                    // as "L-Mth: 160 Wk5:32". Any missing key throws and leaves the previous text.
                    txtLmonthCmonthLayout1.setText("L-Mth: " + jsonObject.getString("last_month") + " Wk5:" + jsonObject.getString("week5") + " Wk4:" + jsonObject.getString("week4") + " Wk3:" + jsonObject.getString("week3") + " Wk2:" + jsonObject.getString("week2") + " Wk1:" + jsonObject.getString("week1") + " C-Wk0:" + jsonObject.getString("current_week") + " C-Mth:" + jsonObject.getString("current_month"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(jsonObject);

        }

    }

    /**
     * Fetches the finished job card counts for the last month and the recent weeks.
     */
    public class AsyncJobCard extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getallmanagers = (String) getText(R.string.postreceiverurl) + "dashboard_finished_jobcards.php?";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            try {
                if (cd.isConnectingToInternet()) {
                    jsonObject = jobcardParser.makeHttpRequest(url_getallmanagers, "post", params1);
                }
            } catch (Exception e) {
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            if (jsonObject != null) {

                try {

                    // Uses the same label layout as the timesheet summary but writes to a
                    // different text view. A missing key leaves the old text.
                    txtLmonthCmonth.setText("L-Mth: " + jsonObject.getString("last_month") + " Wk5:" + jsonObject.getString("week5") + " Wk4:" + jsonObject.getString("week4") + " Wk3:" + jsonObject.getString("week3") + " Wk2:" + jsonObject.getString("week2") + " Wk1:" + jsonObject.getString("week1") + " C-Wk0:" + jsonObject.getString("current_week") + " C-Mth:" + jsonObject.getString("current_month"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(jsonObject);

        }

    }

    /**
     * Fetches job card totals and the user's current job card, and copies the card into obj.
     */
    public class async_getjobcardstat extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_getallmanagersmain = (String) getText(R.string.postreceiverurl) + "dashboard_jobcards_stats.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("userid", idnumber));
            params1.add(new BasicNameValuePair("UserType", userType));
            if (cd.isConnectingToInternet()) {
                jsonObject = jobcardParser.makeHttpRequest(url_getallmanagersmain, "post", params1);
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {

                if (jsonObject != null) {

                    txtjobcardcount.setText(jsonObject.getString("total"));
                    // For example, unassigned "2", pending "3" and assigned "5" show "UA:2  P:3
                    // A:5".
                    txtmyjobcardssec.setText("UA:" + jsonObject.getString("unassigned") + "  P:" + jsonObject.getString("pending") + " A:" + jsonObject.getString("assigned"));
                    JSONObject currentjobcarddata = jsonObject.getJSONObject("current_jobcard_data");
                    if (currentjobcarddata != null) {
                        // Builds the current job card line. For example, manhours "8",
                        // actual_hours "6" and percent_complete "75" show "PT:8 AT:6=75%".
                        txtcurrentjobcardsection.setText("PT:" + currentjobcarddata.getString("manhours") + " AT:" + currentjobcarddata.getString("actual_hours") + "=" + currentjobcarddata.getString("percent_complete") + "%");

                        // Any missing key from here on throws and skips every later setter,
                        // leaving obj partly filled with the new card and partly with earlier
                        // values.
                        obj.setJobcardid(currentjobcarddata.getString("mainid"));
                        String userid_timestamp = currentjobcarddata.getString("userid_timestamp");
                        obj.setTimestamp(currentjobcarddata.getString("userid_timestamp"));
                        obj.setJobcardname(currentjobcarddata.getString("jobcardname"));
                        obj.setDescription(currentjobcarddata.getString("description"));
                        String Assignedby_id = currentjobcarddata.getString("FirstName");
                        String Assignedby_name = currentjobcarddata.getString("LastName");
                        obj.setStatus(currentjobcarddata.getString("status"));
                        obj.setPercentcompleted(currentjobcarddata.getString("per_complete"));
                        obj.setItemname(currentjobcarddata.getString("item_name"));
                        obj.setItemprogress(currentjobcarddata.getString("progress"));
                        obj.setItemhours(currentjobcarddata.getString("hours"));
                        obj.setDescription(currentjobcarddata.getString("description"));
                        obj.setPlanedstartdate(currentjobcarddata.getString("plannedstartdate"));
                        obj.setPlanedenddate(currentjobcarddata.getString("plannedenddate"));
                        obj.setProject(currentjobcarddata.getString("project"));
                        obj.setAvailability(currentjobcarddata.getString("availability"));
                        obj.setExpectedmanhours(currentjobcarddata.getString("manhours"));
                        obj.setCreatedby(currentjobcarddata.getString("create_by"));
                        obj.setApprovedby(currentjobcarddata.getString("ApproveBy"));
                        obj.setCustomer(currentjobcarddata.getString("customer"));
                        obj.setLastupdateddate(currentjobcarddata.getString("last_updated"));
                        obj.setLastupdatedby(currentjobcarddata.getString("last_updated_by"));
                        obj.setLastupdateusertype(currentjobcarddata.getString("last_update_by_type"));

                        // Attachment is optional. A missing key is ignored here so the assigned-by
                        // name below is still set.
                        try {

                            obj.setAttachment(currentjobcarddata.getString("attachment"));
                        } catch (
                                JSONException e
                                )

                        {

                        }

                        // Joins the two name parts with one space. For example, "Ann" and "Lee"
                        // give "Ann Lee".
                        obj.setAssigndby(Assignedby_id + " " + Assignedby_name);

                    } else {
                        // Without a current job card the fields are reset to empty strings so
                        // nothing from an earlier card remains in obj.
                        txtcurrentjobcardsection.setText("PT:00 AT:00 = 00%");
                        obj.setTimestamp("");
                        obj.setJobcardid("");
                        obj.setId("");
                        obj.setJobcardname("");
                        obj.setDescription("");
                        obj.setStatus("");
                        obj.setPercentcompleted("");
                        obj.setItemname("");
                        obj.setItemprogress("");
                        obj.setItemhours("");
                        obj.setDescription("");
                        obj.setPlanedstartdate("");
                        obj.setPlanedenddate("");
                        obj.setProject("");
                        obj.setAvailability("");
                        obj.setExpectedmanhours("");
                        obj.setCreatedby("");
                        obj.setApprovedby("");
                        obj.setCustomer("");
                        obj.setLastupdateddate("");
                        obj.setLastupdatedby("");
                        obj.setLastupdateusertype("");

                    }
                }//jsonObject != null
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } //onPostExecute

    }


    /**
     * Asks the server for the user's medical expiry date and warns the user only when that date is
     * today.
     */
    public class getmedicalexpirytdate extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String jobcareddate, message;

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (message != null) {
                if (!message.equals("")) {
                    Calendar c = Calendar.getInstance();
                    // Today's date is formatted with the device's default time zone. The alert
                    // appears only on an exact string match, so the server value must use the same
                    // month/day/year order with two-digit month and day.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String strDate = sdf.format(c.getTime());
                    if (strDate.equals(message)) {
                        String dialogmesg = "Today is you last day of medical expiry";
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        // The dialog cannot be cancelled, so the OK button is the only way to
                        // close it. The empty handler still lets the button dismiss it.
                        builder.setMessage(dialogmesg)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    } // onClick
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_create_project = (String) getText(R.string.postreceiverurl) + "send_medical_info_service.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("userid", idnumber));
            try {
                // No connectivity check is made here. A failed request or a missing "data" key
                // leaves message null, and no alert is shown.
                jsonObject = jobcardParser.makeHttpRequest(url_create_project, "post", params1);

                message = jsonObject.getString("data");
            } catch (Exception e) {

            }

            return jsonObject;

        }


    }


    /**
     * Sends the given job card progress text as the "jobcard" parameter, then clears the synced
     * progress rows.
     */
    public class SendofflinejobcardProgress extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String jobcareddate, message;

        public SendofflinejobcardProgress(String jobcardprogress) {
            this.jobcareddate = jobcardprogress;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_update_jobcard_progress = (String) getText(R.string.postreceiverurl) + "offline_jobcard_progress_service.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("jobcard", jobcareddate));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_update_jobcard_progress, "post", params1);

                message = jsonObject.getString("data");
                // This delete runs only after the request returned an object with a "data" key,
                // whatever that value says. If the request throws or returns null, or "data" is
                // absent, the exception is swallowed and the local job card progress rows stay in
                // place.
                tododb.deleteSyncJobcardprogress();
            } catch (Exception e) {

            }

            return jsonObject;
        }
    }


    /**
     * Sends the profile text to send_online_data.php under the key "profile". Sendofflinecenroll
     * uses the same endpoint with the key "enroll".
     */
    public class SendofflineProfile extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String message, clockdata;

        public SendofflineProfile(String clock) {
            this.clockdata = clock;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_clock_online = (String) getText(R.string.postreceiverurl) + "send_online_data.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("profile", clockdata));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_clock_online, "post", params1);

                message = jsonObject.getString("data");
                // The local profile is deleted only when the response carries a "data" key. Any
                // failure before this point leaves it stored.
                tododb.deleteUserProfile();
            } catch (Exception e) {

            }


            return jsonObject;

        }


    }

    /**
     * Sends enrolment text to send_online_data.php under the key "enroll", then clears the local
     * enrolment rows.
     */
    public class Sendofflinecenroll extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String message, clockdata;

        public Sendofflinecenroll(String clock) {
            this.clockdata = clock;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_clock_online = (String) getText(R.string.postreceiverurl) + "send_online_data.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("enroll", clockdata));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_clock_online, "post", params1);

                message = jsonObject.getString("data");
                // Enrolment rows are deleted only after a response with a "data" key. A failed or
                // keyless response keeps them.
                tododb.deleteAllenroll();
            } catch (Exception e) {

            }


            return jsonObject;

        }


    }

    /**
     * Sends the availability text as "availabledata", then clears all local availability rows.
     */
    public class Sendofflineavailability extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pDialog;
        String searchtype, searchvalue;
        JSONArray jarray = new JSONArray();
        String message, availabledata;

        public Sendofflineavailability(String clock) {
            this.availabledata = clock;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;

            String url_send_offline_availabilty = (String) getText(R.string.postreceiverurl) + "offline_availability_service.php";

            JSONParser jobcardParser = new JSONParser();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();


            params1.add(new BasicNameValuePair("availabledata", availabledata));

            try {
                jsonObject = jobcardParser.makeHttpRequest(url_send_offline_availabilty, "post", params1);

                message = jsonObject.getString("data");
                // Availability rows are deleted only after a response with a "data" key. Otherwise
                // they stay in the local database.
                tododb.deleteAllAvailability();
            } catch (Exception e) {

            }


            return jsonObject;

        }


    }

}
