package garrifen.com.cloud.workingintime.apk;
import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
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

public class FullSyncActivity extends Activity {
    OfflineDBClass db;
    TodoDBClass tododb;
    private long fileSize = 0;

    String message = "";
    String currentRoledata;

    /**
     * Runs one full sync pass. Uploads come before downloads, so a downloaded row that matches a
     * local one is written over it with flagUpdate 0 only after the local changes have been
     * posted. Network and JSON failures are caught and logged or ignored rather than thrown to the
     * caller.
     */
    public int getSyncJobcard() {

        int totaldatasendfromapptoweb = 0;
        int totaldatasendfromwebtoapp = 0;
        JSONObject json = null;

        // The loop body runs at most once per instance. fileSize starts at 0 and is set to 1000 at
        // the end of the first pass, so a second call on the same object skips every step and
        // still returns 100.
        while (fileSize < 100) {


            /**        **********Jobcard Start**********      **/
            String sendJobcarddata = db.sendData("tbl_jobcard");

            // The dump is "#"-separated, one part per record, so "a#b#c" gives 3. An empty dump
            // still splits into one element, which is why the count is added only inside the
            // non-empty check.
            String[] tbl_jobcarddata = sendJobcarddata.split("#");

            if (!sendJobcarddata.equals("")) {
                // The count is added before the request is made, so it counts records sent, not
                // records the server accepted.
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_jobcarddata.length;
                int length = tbl_jobcarddata.length;
                Log.e("checking", "jobcarddata");
                Log.e("fetching", sendJobcarddata);
                // getText returns a CharSequence. The cast holds only while this string resource
                // carries no styling markup; a styled resource comes back as a spanned type and
                // the cast throws.
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_jobcards_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("jobcards_data", sendJobcarddata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {
                }

                // Flags are cleared only when the reply's data field contains Success. A reply
                // without data, or with any other text, leaves the table's flagUpdate values as
                // they were.
                if (json != null) {
                    try {
                        String message = json.getString("data");


                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcard", cv);
                        }


                    } catch (JSONException e) {

                    }
                }

            }

            /**        **********Jobcard End**********      **/


            /**        **********Jobcard rating Start**********      **/
            String sendjobcardratingdata = db.sendData("tbl_jobcardrating");

            sendjobcardratingdata.split("#");

            if (!sendjobcardratingdata.equals("")) {

                Log.e("fetching", "sendjobcardratingdata");

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "add_rating.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("rating_data", sendjobcardratingdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcardrating", cv);
                        }


                    } catch (JSONException e) {

                    }
                }

            }

            /**        **********Jobcard rating End**********      **/


            /**        **********Jobcard Progress Start**********      **/
            String sendJobcardprogressdata = db.sendData("tbl_jobcardpropgress");

            String[] tbl_jobcardpropgressdata = sendJobcardprogressdata.split("#");


            if (!sendJobcardprogressdata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_jobcardpropgressdata.length;
                Log.e("checking", "jobcardprogressdata");
                Log.e("checking", sendJobcardprogressdata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_jobcard_progress_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("jobcardprogress_data", sendJobcardprogressdata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");


                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcardpropgress", cv);
                        }


                    } catch (JSONException e) {

                    }
                }
            }


            /**        **********Jobcard Progress End**********      **/


            /**        **********Jobcard Signature Start**********      **/
            String sendJobcardsignaturedata = db.sendData("tbl_jobcardsignatures");

            String[] tbl_jobcardsignaturesdata = sendJobcardsignaturedata.split("#");

            if (!sendJobcardsignaturedata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_jobcardsignaturesdata.length;
                Log.e("checking", "jobcardsignaturedata");
                Log.e("checking", sendJobcardsignaturedata);

                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_jobcard_signature_service.php";
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("jobcardsignature_data", sendJobcardsignaturedata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {

                }
                if (json != null) {
                    try {
                        String message = json.getString("data");


                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_jobcardsignatures", cv);
                        }


                    } catch (JSONException e) {

                    }
                }
            }
            /**        **********Jobcard Signature End**********      **/

            /**        **********Role Start**********      **/
            String sendroledata = db.sendData("tbl_user_roleinfo");

            String[] tbl_user_roleinfodata = sendroledata.split("#");
            // This section is gated and counted by the tbl_user_roleinfo dump, but the value
            // posted as role_data is currentRoledata.
            if (!sendroledata.equals("")) {
                totaldatasendfromapptoweb = totaldatasendfromapptoweb + tbl_user_roleinfodata.length;
                Log.e("fetching", "roledata");
                String postsenduserdataurl = (String) getText(R.string.postreceiverurl_offline) + "offline_role_service.php";
                Log.e("checking", sendroledata);
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                nameValuePairs1.add(new BasicNameValuePair("role_data", currentRoledata));
                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairs1);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_user_roleinfo", cv);
                        }


                    } catch (JSONException e) {

                    }
                }


            }
            /**        **********Role END**********      **/




            /**        **********Company Start*****************      **/

            String postReceiverUrlcompany = (String) getText(R.string.postreceiverurl_offline) + "send_company_data_service.php";

            String datacompany = tododb.getRoleSessionInfo();

            Log.e("data", datacompany);

            String datausers = tododb.getRoleSessionInfo();
            Log.e("data", datausers);

            // The newest server-modified date already stored for tbl_company goes out with the
            // request alongside the role session data.
            String company_date = db.getMysqlModifiedDate("tbl_company");
            List<NameValuePair> nameValuePairscompany = new ArrayList<NameValuePair>();
            nameValuePairscompany.add(new BasicNameValuePair("role_data", datausers));
            nameValuePairscompany.add(new BasicNameValuePair("company_date", company_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrlcompany, "post", nameValuePairscompany);
                Log.e("namevale", nameValuePairscompany.toString());
            } catch (Exception e) {

                Log.e("error", "error");

            } catch (OutOfMemoryError e) {

                Log.e("outofmemoryerror", "Out of memory error");

            }
            if (json != null) {
                try {


                    // getJSONArray throws if the reply has no company key. The catch below then
                    // skips the whole company step, and the job card step still runs.
                    JSONArray jArray_company = json.getJSONArray("company");

                    if (jArray_company.length() > 0) {

                        Log.e("Checking", "companydata");


                        // Rows are counted before any of them is written, so the total includes
                        // rows later skipped by a parse failure.
                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_company.length();
                        // A row missing any of the listed keys makes getString throw, which leaves
                        // this loop. Rows already written stay, and the later rows are skipped.
                        for (int i = 0; i < jArray_company.length(); i++) {

                            ContentValues companyValues = new ContentValues();


                            companyValues.put("mysql_id", jArray_company.getJSONObject(i).getString("id"));
                            companyValues.put("company", jArray_company.getJSONObject(i).getString("company"));
                            companyValues.put("address", jArray_company.getJSONObject(i).getString("address"));
                            companyValues.put("status", jArray_company.getJSONObject(i).getString("status"));
                            companyValues.put("added_by", jArray_company.getJSONObject(i).getString("added_by"));
                            companyValues.put("added_under", jArray_company.getJSONObject(i).getString("added_under"));
                            companyValues.put("owner", jArray_company.getJSONObject(i).getString("owner"));
                            companyValues.put("phone", jArray_company.getJSONObject(i).getString("phone"));
                            companyValues.put("email", jArray_company.getJSONObject(i).getString("email"));
                            companyValues.put("website", jArray_company.getJSONObject(i).getString("website"));
                            companyValues.put("c1_name", jArray_company.getJSONObject(i).getString("c1_name"));
                            companyValues.put("c1_email", jArray_company.getJSONObject(i).getString("c1_email"));
                            companyValues.put("c1_phone", jArray_company.getJSONObject(i).getString("c1_phone"));
                            companyValues.put("c2_name", jArray_company.getJSONObject(i).getString("c2_name"));
                            companyValues.put("c2_email", jArray_company.getJSONObject(i).getString("c2_email"));
                            companyValues.put("c2_phone", jArray_company.getJSONObject(i).getString("c2_phone"));
                            companyValues.put("area", jArray_company.getJSONObject(i).getString("area"));
                            companyValues.put("city", jArray_company.getJSONObject(i).getString("city"));
                            companyValues.put("distributor", jArray_company.getJSONObject(i).getString("distributor"));
                            companyValues.put("country_code", jArray_company.getJSONObject(i).getString("country_code"));
                            companyValues.put("c1_country_code", jArray_company.getJSONObject(i).getString("c1_country_code"));
                            companyValues.put("c2_country_code", jArray_company.getJSONObject(i).getString("c2_country_code"));
                            companyValues.put("fblink", jArray_company.getJSONObject(i).getString("fblink"));
                            companyValues.put("lnklink", jArray_company.getJSONObject(i).getString("lnklink"));
                            companyValues.put("province", jArray_company.getJSONObject(i).getString("province"));
                            companyValues.put("country", jArray_company.getJSONObject(i).getString("country"));
                            companyValues.put("combined_yr_exp", jArray_company.getJSONObject(i).getString("combined_yr_exp"));
                            companyValues.put("main_service", jArray_company.getJSONObject(i).getString("main_service"));
                            companyValues.put("service_offered", jArray_company.getJSONObject(i).getString("service_offered"));
                            companyValues.put("about_company", jArray_company.getJSONObject(i).getString("about_company"));
                            companyValues.put("slogan", jArray_company.getJSONObject(i).getString("slogan"));
                            companyValues.put("credit_limit", jArray_company.getJSONObject(i).getString("credit_limit"));
                            companyValues.put("suburbTown", jArray_company.getJSONObject(i).getString("suburbTown"));

                            // The server key references is stored in column references1, and
                            // modified_date in mysql_modified_date.
                            companyValues.put("references1", jArray_company.getJSONObject(i).getString("references"));
                            companyValues.put("ratings", jArray_company.getJSONObject(i).getString("ratings"));
                            companyValues.put("showonexport", jArray_company.getJSONObject(i).getString("showonexport"));
                            companyValues.put("mysql_modified_date", jArray_company.getJSONObject(i).getString("modified_date"));
                            companyValues.put("activation_key", jArray_company.getJSONObject(i).getString("activation_key"));


                            // Downloaded rows get flagUpdate 0, the same value an upload sets
                            // after the server accepts it.
                            companyValues.put("flagUpdate", 0);

                            // Company rows are matched on the server id. Job cards, progress and
                            // signatures are matched on the userid timestamp instead.
                            String inserted = db.isExistUseridtimestamp("tbl_company", jArray_company.getJSONObject(i).getString("id"));

                            // Only the exact text found counts as an existing row. Any other
                            // result inserts a new one.
                            if (inserted.equals("found")) {
                                db.updatetbl_company(companyValues, jArray_company.getJSONObject(i).getString("id"));
                            } else {

                                db.insertintotable("tbl_company", companyValues);
                            }


                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            /**        **********Company End**********      **/



            /**        **********Jobcard Start**********      **/

            String postReceiverUrljobcard = (String) getText(R.string.postreceiverurl_offline) + "send_jobcard_data_service.php";

            String datajobcard = tododb.getRoleSessionInfo();

            Log.e("data", datajobcard);

            // The three dates are read after the uploads above have run, and all three go out in
            // one request.
            String jobcard_date = db.getMysqlModifiedDate("tbl_jobcard");

            String jobcardprogress_date = db.getMysqlModifiedDate("tbl_jobcardpropgress");


            String jobcardsignature_date = db.getMysqlModifiedDate("tbl_jobcardsignatures");


            List<NameValuePair> nameValuePairsjobacrd = new ArrayList<NameValuePair>();
            // role_data here is the currentRoledata field, whereas the company request sends the
            // value from getRoleSessionInfo.
            nameValuePairsjobacrd.add(new BasicNameValuePair("role_data", currentRoledata));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcard_date", jobcard_date));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcardprogress_date", jobcardprogress_date));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcardsignature_date", jobcardsignature_date));
            try {
                JSONParser obj = new JSONParser();
                json = obj.makeHttpRequest(postReceiverUrljobcard, "post", nameValuePairsjobacrd);
                Log.e("namevale", nameValuePairsjobacrd.toString());
            } catch (Exception e) {

                Log.e("error", "error");

            } catch (OutOfMemoryError e) {

                Log.e("outofmemoryerror", "Out of memory error");

            }
            if (json != null) {
                try {
                    JSONArray jArray_ForJobcard = json.getJSONArray("jobcards");


                    if (jArray_ForJobcard.length() > 0) {
                        // This inner catch keeps a bad job card row inside the job card loop. Rows
                        // before it stay written and the rest are skipped, while progress and
                        // signatures are still processed.
                        try {

                            totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_ForJobcard.length();
                            Log.e("Checking", "jobcarddata");

                            int inc = 1;
                            for (int i = 0; i < jArray_ForJobcard.length(); i++) {

                                ContentValues jobcardvalues = new ContentValues();
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String strDate = sdf.format(c.getTime());
                                String getid = strDate + String.valueOf(inc);
                                inc = inc + 1;
                                // Job card rows carry the key useridtimestamp; progress and
                                // signature rows spell it userid_timestamp.
                                jobcardvalues.put("userid_timestamp", jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));
                                jobcardvalues.put("mysql_id", jArray_ForJobcard.getJSONObject(i).getString("id"));
                                jobcardvalues.put("jobcardname", jArray_ForJobcard.getJSONObject(i).getString("jobcardname"));
                                jobcardvalues.put("description", jArray_ForJobcard.getJSONObject(i).getString("description"));
                                jobcardvalues.put("jobcardissue", jArray_ForJobcard.getJSONObject(i).getString("jobcardissue"));
                                jobcardvalues.put("jobcardtype", jArray_ForJobcard.getJSONObject(i).getString("jobcardtype"));
                                jobcardvalues.put("jobcardno", jArray_ForJobcard.getJSONObject(i).getString("jobcardno"));
                                jobcardvalues.put("orderno", jArray_ForJobcard.getJSONObject(i).getString("orderno"));
                                jobcardvalues.put("helpdeskno", jArray_ForJobcard.getJSONObject(i).getString("helpdeskno"));
                                jobcardvalues.put("dateofcall", jArray_ForJobcard.getJSONObject(i).getString("dateofcall"));
                                jobcardvalues.put("referenceno", jArray_ForJobcard.getJSONObject(i).getString("referenceno"));
                                jobcardvalues.put("priority", jArray_ForJobcard.getJSONObject(i).getString("priority"));
                                jobcardvalues.put("attachment", jArray_ForJobcard.getJSONObject(i).getString("attachment"));
                                jobcardvalues.put("availability", jArray_ForJobcard.getJSONObject(i).getString("availability"));
                                jobcardvalues.put("assignto", jArray_ForJobcard.getJSONObject(i).getString("assignto"));
                                jobcardvalues.put("plannedstartdate", jArray_ForJobcard.getJSONObject(i).getString("plannedstartdate"));
                                jobcardvalues.put("plannedenddate", jArray_ForJobcard.getJSONObject(i).getString("plannedenddate"));
                                jobcardvalues.put("per_complete", jArray_ForJobcard.getJSONObject(i).getString("per_complete"));
                                jobcardvalues.put("manhours", jArray_ForJobcard.getJSONObject(i).getString("manhours"));
                                // Several server keys differ from the column names: creatby,
                                // issueupdate, last_update_by, jobcard_no and ticket_no feed
                                // create_by, issuedate, last_updated_by, jobcardidno and
                                // txttickitno.
                                jobcardvalues.put("create_by", jArray_ForJobcard.getJSONObject(i).getString("creatby"));
                                jobcardvalues.put("approve_by", jArray_ForJobcard.getJSONObject(i).getString("approve_by"));
                                jobcardvalues.put("project", jArray_ForJobcard.getJSONObject(i).getString("project"));
                                jobcardvalues.put("customer", jArray_ForJobcard.getJSONObject(i).getString("customer"));
                                jobcardvalues.put("site1", jArray_ForJobcard.getJSONObject(i).getString("site1"));
                                jobcardvalues.put("site2", jArray_ForJobcard.getJSONObject(i).getString("site2"));
                                jobcardvalues.put("site3", jArray_ForJobcard.getJSONObject(i).getString("site3"));
                                jobcardvalues.put("supplier", jArray_ForJobcard.getJSONObject(i).getString("supplier"));
                                jobcardvalues.put("vehicleid", jArray_ForJobcard.getJSONObject(i).getString("vehicleid"));
                                jobcardvalues.put("teamleader", jArray_ForJobcard.getJSONObject(i).getString("teamleader"));
                                jobcardvalues.put("team", jArray_ForJobcard.getJSONObject(i).getString("team"));
                                jobcardvalues.put("issuedate", jArray_ForJobcard.getJSONObject(i).getString("issueupdate"));
                                jobcardvalues.put("persondays", jArray_ForJobcard.getJSONObject(i).getString("persondays"));
                                jobcardvalues.put("persondaystocomplete", jArray_ForJobcard.getJSONObject(i).getString("persondaystocomplete"));
                                jobcardvalues.put("staffnumber", jArray_ForJobcard.getJSONObject(i).getString("staffnumber"));
                                jobcardvalues.put("daystocomplete", jArray_ForJobcard.getJSONObject(i).getString("daystocomplete"));
                                jobcardvalues.put("stockitem", jArray_ForJobcard.getJSONObject(i).getString("stockitem"));
                                jobcardvalues.put("stockno", jArray_ForJobcard.getJSONObject(i).getString("stockno"));
                                jobcardvalues.put("stockused", jArray_ForJobcard.getJSONObject(i).getString("stockused"));
                                jobcardvalues.put("item_name", jArray_ForJobcard.getJSONObject(i).getString("item_name"));


                                jobcardvalues.put("progress", jArray_ForJobcard.getJSONObject(i).getString("progress"));
                                jobcardvalues.put("hours", jArray_ForJobcard.getJSONObject(i).getString("hours"));
                                jobcardvalues.put("status", jArray_ForJobcard.getJSONObject(i).getString("status"));
                                jobcardvalues.put("date", jArray_ForJobcard.getJSONObject(i).getString("date"));
                                jobcardvalues.put("time", jArray_ForJobcard.getJSONObject(i).getString("time"));
                                jobcardvalues.put("lat", jArray_ForJobcard.getJSONObject(i).getString("lat"));
                                jobcardvalues.put("lng", jArray_ForJobcard.getJSONObject(i).getString("lng"));
                                jobcardvalues.put("fingerprintto", jArray_ForJobcard.getJSONObject(i).getString("fingerprintto"));
                                jobcardvalues.put("usertype", jArray_ForJobcard.getJSONObject(i).getString("usertype"));
                                jobcardvalues.put("company", jArray_ForJobcard.getJSONObject(i).getString("company"));

                                jobcardvalues.put("created_by_id", jArray_ForJobcard.getJSONObject(i).getString("created_by_id"));
                                jobcardvalues.put("mysql_modified_date", jArray_ForJobcard.getJSONObject(i).getString("modified_date"));
                                jobcardvalues.put("rejected_by", jArray_ForJobcard.getJSONObject(i).getString("rejected_by"));
                                jobcardvalues.put("last_updated", jArray_ForJobcard.getJSONObject(i).getString("last_updated"));
                                jobcardvalues.put("last_updated_by", jArray_ForJobcard.getJSONObject(i).getString("last_update_by"));
                                jobcardvalues.put("last_update_by_type", jArray_ForJobcard.getJSONObject(i).getString("last_update_by_type"));
                                jobcardvalues.put("assign_user_type", jArray_ForJobcard.getJSONObject(i).getString("assign_user_type"));


                                jobcardvalues.put("signature", jArray_ForJobcard.getJSONObject(i).getString("signature"));


                                jobcardvalues.put("otherorg", jArray_ForJobcard.getJSONObject(i).getString("otherorg"));


                                // assignemail is read only when otherorg is exactly "1". Otherwise
                                // the key is absent from the values and the reply need not contain
                                // it.
                                if (jArray_ForJobcard.getJSONObject(i).getString("otherorg").equals("1")) {
                                    jobcardvalues.put("assignemail", jArray_ForJobcard.getJSONObject(i).getString("assignemail"));
                                }

                                jobcardvalues.put("orgid", jArray_ForJobcard.getJSONObject(i).getString("orgid"));


                                jobcardvalues.put("last_start", jArray_ForJobcard.getJSONObject(i).getString("last_start"));


                                jobcardvalues.put("actual_hours", jArray_ForJobcard.getJSONObject(i).getString("actual_hours"));


                                jobcardvalues.put("trainer_Id", jArray_ForJobcard.getJSONObject(i).getString("trainer_Id"));


                                jobcardvalues.put("studentids", jArray_ForJobcard.getJSONObject(i).getString("studentids"));

                                jobcardvalues.put("group_photo", jArray_ForJobcard.getJSONObject(i).getString("group_photo"));
                                jobcardvalues.put("studattend_photo", jArray_ForJobcard.getJSONObject(i).getString("studattend_photo"));
                                jobcardvalues.put("other_photo1", jArray_ForJobcard.getJSONObject(i).getString("other_photo1"));
                                jobcardvalues.put("other_photo2", jArray_ForJobcard.getJSONObject(i).getString("other_photo2"));
                                jobcardvalues.put("jobcardidno", jArray_ForJobcard.getJSONObject(i).getString("jobcard_no"));
                                jobcardvalues.put("txttickitno", jArray_ForJobcard.getJSONObject(i).getString("ticket_no"));


                                jobcardvalues.put("flagUpdate", 0);

                                // The match key is the userid timestamp from the server. When it
                                // is found, the row is updated by that key rather than inserted.
                                String inserted = db.isExistUseridtimestamp("tbl_jobcard", jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));

                                Log.e("inserted", inserted);
                                if (inserted.equals("found")) {
                                    db.updateJobcardtblsync(jobcardvalues, jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));
                                    Log.e("Checking", "updated jobcard");
                                } else {

                                    db.insertintotable("tbl_jobcard", jobcardvalues);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A missing jobcardprogress key, or a bad progress row, throws out to the
                    // outer catch, which also skips the signature step.
                    JSONArray jArray_JobcardProgress = json.getJSONArray("jobcardprogress");

                    if (jArray_JobcardProgress.length() > 0) {
                        Log.e("Checking", "jobcardprogress1");

                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_JobcardProgress.length();


                        for (int i = 0; i < jArray_JobcardProgress.length(); i++) {

                            ContentValues jobcardprogressvalues = new ContentValues();


                            jobcardprogressvalues.put("mysql_id", jArray_JobcardProgress.getJSONObject(i).getString("id"));

                            jobcardprogressvalues.put("userid_timestamp", jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));

                            jobcardprogressvalues.put("mainid", jArray_JobcardProgress.getJSONObject(i).getString("mainid"));

                            jobcardprogressvalues.put("status", jArray_JobcardProgress.getJSONObject(i).getString("status"));

                            jobcardprogressvalues.put("date", jArray_JobcardProgress.getJSONObject(i).getString("date"));

                            jobcardprogressvalues.put("time", jArray_JobcardProgress.getJSONObject(i).getString("time"));


                            jobcardprogressvalues.put("lat", jArray_JobcardProgress.getJSONObject(i).getString("lat"));


                            jobcardprogressvalues.put("lng", jArray_JobcardProgress.getJSONObject(i).getString("lng"));


                            jobcardprogressvalues.put("mysql_modified_date", jArray_JobcardProgress.getJSONObject(i).getString("modified_date"));

                            jobcardprogressvalues.put("comment", jArray_JobcardProgress.getJSONObject(i).getString("comment"));

                            jobcardprogressvalues.put("photo", jArray_JobcardProgress.getJSONObject(i).getString("photo"));


                            jobcardprogressvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_jobcardpropgress", jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.update_tbljobcardprogress(jobcardprogressvalues, jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));
                            } else {

                                db.insertintotable("tbl_jobcardpropgress", jobcardprogressvalues);
                            }


                        }

                    }


                    // Signatures are processed last, so any earlier failure in the job card reply
                    // leaves them unprocessed for this pass.
                    JSONArray jArray_JobcardSignature = json.getJSONArray("jobcardsignatures");

                    if (jArray_JobcardSignature.length() > 0) {
                        Log.e("Checking", "jobcardsignatures1");

                        totaldatasendfromwebtoapp = totaldatasendfromwebtoapp + jArray_JobcardSignature.length();


                        for (int i = 0; i < jArray_JobcardSignature.length(); i++) {

                            ContentValues jobcardsignvalues = new ContentValues();


                            jobcardsignvalues.put("mysql_id", jArray_JobcardSignature.getJSONObject(i).getString("id"));

                            jobcardsignvalues.put("userid_timestamp", jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));

                            jobcardsignvalues.put("jobcardid", jArray_JobcardSignature.getJSONObject(i).getString("jobcardid"));

                            jobcardsignvalues.put("name", jArray_JobcardSignature.getJSONObject(i).getString("name"));

                            jobcardsignvalues.put("signature", jArray_JobcardSignature.getJSONObject(i).getString("signature"));

                            jobcardsignvalues.put("datetime", jArray_JobcardSignature.getJSONObject(i).getString("datetime"));

                            jobcardsignvalues.put("type", jArray_JobcardSignature.getJSONObject(i).getString("type"));

                            jobcardsignvalues.put("mysql_modified_date", jArray_JobcardSignature.getJSONObject(i).getString("modified_date"));


                            jobcardsignvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_jobcardsignatures", jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.update_tbljobcardsignatures(jobcardsignvalues, jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));
                            } else {

                                db.insertintotable("tbl_jobcardsignatures", jobcardsignvalues);
                            }


                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**        **********Jobcard End**********      **/
            fileSize = 1000;

        }
        // The result is always 100, whatever happened above. Neither counter nor any upload or
        // download outcome reaches the caller.
        return 100;


    }
}
