/*
 * Runs a background two-way sync between the app's local database tables and a set of .php
 * endpoints whose base URL comes from the postreceiverurl_offline string resource. onStartCommand
 * starts one worker thread that calls getData, sleeps five minutes and repeats until onDestroy
 * clears Make_thread_Run. Each getData pass runs only when ConnectionDetector reports a
 * connection. It applies deletions sent by the server, posts each table's pending local rows and
 * clears their flags when the reply says Success, then pulls rows changed since the stored server
 * dates and inserts or updates them. Getsyncdata runs one pass behind a progress dialog.
 */
package garrifen.com.android.todo;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import garrifen.com.R;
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

/**
 * Everything network-bound lives in getData, which blocks for the whole pass, so the shown callers
 * run it on Backgroundthread or on a Getsyncdata worker. onCreate, onStartCommand and onDestroy
 * run on the main thread and only create, start or stop that work.
 */
public class Service_SyncWithWebDB extends Service {

    /**
     * Holds the single sync worker created in onStartCommand. Whether it is alive decides if a new
     * start creates a thread or only interrupts the running one, and onDestroy interrupts it to
     * cut the five-minute wait short.
     */
    Thread Backgroundthread;
    Thread SendBackgroundThread;
    Handler mHandler = new Handler();
    /**
     * Controls the worker loop. It is volatile because onDestroy writes it on the main thread
     * while the worker reads it; without that the worker could keep seeing true. Nothing in this
     * class sets it back to true once onDestroy has cleared it.
     */
    volatile boolean Make_thread_Run = true;
    String tag = "TestService";
    /**
     * Supplies the role and session string that every pull request posts as role_data.
     */
    TodoDBClass tododb;
    /**
     * Local database used for everything else: reading pending rows to push, clearing their flags
     * after an acknowledgement, applying server deletions, and inserting or updating pulled rows.
     */
    OfflineDBClass db;
    /**
     * Consulted once at the start of each getData pass. Later requests in the same pass do not
     * check connectivity again, so a connection lost midway shows up only as failed requests.
     */
    ConnectionDetector cd;
    private ProgressDialog dialog;
    ProgressDialog pDialog;
    SharedPreferences prefcompany;
    SharedPreferences.Editor editorcompany;


    /**
     * Builds the helpers that getData reads and seeds the role table. Android always calls
     * onCreate before the first onStartCommand, so these fields are assigned before the worker
     * thread can touch them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Each helper receives the service as its Context. They are created once per service
        // instance and shared by the worker thread and by any Getsyncdata task started through
        // this instance.
        tododb = new TodoDBClass(this);
        cd = new ConnectionDetector(this);
        db = new OfflineDBClass(this);
        tododb.getRoleSessionInfo();

        // Seeds four role names only when the role table has no rows at all, so restarting the
        // service does not add duplicates; a table holding even one row is left as it is.
        Cursor c1 = db.getRoleTable();
        if (c1.getCount() == 0) {
            db.insertIntotbl_role("Admin");
            db.insertIntotbl_role("Manager");
            db.insertIntotbl_role("User");
            db.insertIntotbl_role("Private User");
        }
        // The cursor is needed only for its row count, so it is closed right after the check on
        // both the seeded and the unseeded path.
        c1.close();
        prefcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
        editorcompany = prefcompany.edit();
    }

    /**
     * Binding is not supported: a client that calls bindService receives no IBinder, and all work
     * is driven through onStartCommand instead.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs one getData pass on an AsyncTask worker thread while a modal ProgressDialog covers the
     * screen. The String arguments passed to execute are ignored, and the task returns no result.
     */
    public class Getsyncdata extends AsyncTask<String, Void, Void> {
        ProgressDialog pDialog;
        /**
         * Used only to build the dialog, so it has to be a context that can host a window, such as
         * an Activity; showing a dialog from an application context fails on Android.
         */
        Context appContext;

        /**
         * Stores the context for onPreExecute and does nothing else, so creating the task costs
         * nothing until execute is called.
         */
        public Getsyncdata(Context ctx) {
            appContext = ctx;
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is already visible when the
         * first network request starts.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(appContext);
            // Neither an outside tap nor the back key closes the dialog. It stays up until getData
            // has returned and onPostExecute dismisses it.
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please Wait Updating Data From...");
            pDialog.show();
        }

        /**
         * Runs on the UI thread after doInBackground returns, whether getData completed or threw.
         * The isShowing check avoids dismissing a dialog that is already gone.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                getData();
            } catch (Exception e) {
                e.printStackTrace();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            return null;
        }
    }


    /**
     * One blocking sync pass in a fixed order: apply server deletions, push local deletions and
     * pending rows table by table, pull changed rows, then record the sync time. The whole body
     * sits inside the ConnectionDetector check, so with no connection nothing is read or written,
     * not even the sync time. Pushing comes before pulling because each pull upsert overwrites the
     * matching row and writes flagUpdate 0, which would replace a local edit that had not yet
     * reached the server.
     */
    public void getData() {
        ///////////////Receiver
        if (cd.isConnectingToInternet()) {
            ///////deleted_data
            String postReceiverUrl = getText(R.string.postreceiverurl_offline) + "send_deleted_data.php";
            // The cutoff posted as deleted_date comes from getmaxdate. The loop below records each
            // applied entry's modified_date through updatetbl_maxdate or insertinto_max_date.
            String deleted_max_date = db.getmaxdate();
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("deleted_date", deleted_max_date));
            JSONParser jsonParser;
            JSONObject json = null;
            // json starts as null, so if makeHttpRequest throws here the null check below skips
            // the deletion step entirely and nothing is applied.
            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameValuePairs);
            } catch (Exception e) {
                // Errors are only logged. The OutOfMemoryError catch keeps an oversized reply from
                // ending the worker thread, and the pass then goes on to the push phase.
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {
                    // A reply without a deleted_data array throws JSONException into the catch
                    // below, so no deletion is applied and no date is stored.
                    JSONArray jArray_deleteddata = json.getJSONArray("deleted_data");
                    if (jArray_deleteddata.length() > 0) {
                        // Entries are handled in array order. The try surrounds the whole loop, so
                        // one entry missing type, table_id or modified_date aborts every entry
                        // after it, while the entries already handled stay applied.
                        for (int i = 0; i < jArray_deleteddata.length(); i++) {
                            // Rebuilt for each entry, so only the current entry's modified_date is
                            // written.
                            ContentValues deletedvalues = new ContentValues();
                            // The type comparison is exact and case-sensitive. user, manager and
                            // admin deletions all go to deleteManagerUser with the server's
                            // table_id, so a type such as "User" matches no branch.
                            if (jArray_deleteddata.getJSONObject(i).getString("type").equals("user") || jArray_deleteddata.getJSONObject(i).getString("type").equals("manager") || jArray_deleteddata.getJSONObject(i).getString("type").equals("admin")) {
                                db.deleteManagerUser(jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("jobcard")) {
                                db.deleteData("tbl_jobcard", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                                db.deleteData("tbl_jobcardpropgress", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                                db.deleteData("tbl_jobcardsignatures", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("company")) {
                                db.deleteData("tbl_company", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("project")) {
                                db.deleteData("tbl_project", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("assettag")) {
                                db.deleteData("tbl_assettags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("stocktag")) {
                                db.deleteData("tbl_stocktags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("patroltag")) {
                                db.deleteData("tbl_patroltags", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("equipment")) {
                                db.deleteData("tbl_equipment", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            } else if (jArray_deleteddata.getJSONObject(i).getString("type").equals("team")) {
                                db.deleteData("tbl_team", jArray_deleteddata.getJSONObject(i).getString("table_id"));
                            }

                            ///////getlastmodifieddate
                            String lastmodifieddate = db.getlastmodifieddate();
                            // Runs for every entry whether or not a branch matched, so after the
                            // loop the stored value is the modified_date of the last entry in the
                            // array, which need not be the largest. An empty result from
                            // getlastmodifieddate selects insertinto_max_date; any other value
                            // selects updatetbl_maxdate.
                            if (!lastmodifieddate.equals("") && lastmodifieddate != null) {
                                deletedvalues.put("modifieddate", jArray_deleteddata.getJSONObject(i).getString("modified_date"));
                                db.updatetbl_maxdate(deletedvalues);
                            } else {
                                deletedvalues.put("modifieddate", jArray_deleteddata.getJSONObject(i).getString("modified_date"));
                                db.insertinto_max_date(deletedvalues);
                            }

                        }
                    }

                } catch (JSONException e) {
                    // Only the stack trace is printed and nothing is rolled back, so deletions
                    // applied before the failing entry remain.
                    e.printStackTrace();
                }
            }

            //////Sending Data To WebDB
            ////deleteddata
            String sendalldeleteddata = db.sendData("tbl_deleted_data");

            // sendData turns the pending rows of tbl_deleted_data into one string; an empty string
            // means nothing is pending and no request is made. Local deletions go out before any
            // pending inserts or updates.
            if (!sendalldeleteddata.equals("")) {
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_deleted_data.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                Log.e("deleteddata", sendalldeleteddata);
                nameValuePairspush.add(new BasicNameValuePair("deleted_data", sendalldeleteddata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {
                    Log.e("error", "error");
                    // A failed post leaves json null, which skips the acknowledgement check below
                    // and keeps the deletion log for the next pass.
                    json = null;
                }

                if (json != null) {
                    try {
                        // The server answers in a data string. A reply without that key throws
                        // JSONException, the empty catch swallows it, and the log is kept, so the
                        // same deletions are posted again on the next pass.
                        String message = json.getString("data");

                        // contains is a case-sensitive substring test: a data value of "Success"
                        // or "Successfully saved" counts as acknowledged, while "success" or
                        // "Failed" does not. The same test guards every push below.
                        if (message.contains("Success")) {
                            // The local deletion log is cleared only after an acknowledgement, so
                            // an unacknowledged batch is sent again on the next pass and the
                            // server can receive the same deletions more than once.
                            db.delete_tbl_deleted_alldata();
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ////////delete Manager Data ToWeb
            String senddeletemanagerdata = db.senddeletemanagerToWeb();

            // senddeletemanagerToWeb builds the pending manager deletions as a string; an empty
            // string means there is nothing to send and the block is skipped.
            if (!senddeletemanagerdata.equals("")) {
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_delete_manager.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                // The whole string goes out in one manager_data field to
                // offline_delete_manager.php, with no batching.
                nameValuePairspush.add(new BasicNameValuePair("manager_data", senddeletemanagerdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        // A reply without a data key throws JSONException, and the empty catch
                        // leaves the manager deletion log untouched.
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            // Only the manager deletion log is cleared, and only when the reply's
                            // data string contains Success; otherwise the same rows are posted
                            // again on the next pass.
                            db.delete_tbl_deleted_manager();
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            ////////delete user Data ToWeb
            String senddeleteuserdata = db.senddeleteuserToWeb();

            // Same scheme as the manager deletions, but the string comes from senddeleteuserToWeb
            // and is posted as user_data to offline_delete_user.php.
            if (!senddeleteuserdata.equals("")) {
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_delete_user.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("user_data", senddeleteuserdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            // Clears just the user deletion log; the manager and general deletion
                            // logs handled above are not affected by this reply.
                            db.delete_tbl_deleted_user();
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            ////////Company Permission Data
            String sendpermissiondata = db.sendData("tbl_companypermission");

            // Pending company permission rows from sendData go to
            // offline_companypermission_service.php in the companypermission_data field; an empty
            // string skips the post.
            if (!sendpermissiondata.equals("")) {
                Log.e("fetching", "sendpermissiondata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_companypermission_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("companypermission_data", sendpermissiondata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            db.updatetableforFlagUpdate("tbl_companypermission", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            //////Team Data
            String sendteamdata = db.sendData("tbl_team");

            // Pending team rows go to offline_team_service.php as team_data; an empty sendData
            // string skips the post.
            if (!sendteamdata.equals("")) {
                Log.e("fetching", "sendteamdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_team_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("team_data", sendteamdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {
                    // On failure json is set to null, so the acknowledgement check below is
                    // skipped and the team rows stay pending.
                    json = null;
                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            // flagUpdate 0 is the same value pulled team rows are stored with.
                            // updatetableforFlagUpdate receives only the table and the values, no
                            // row ids, unlike the per-id variant used for the user batches below.
                            cv.put("flagUpdate", 0);
                            db.updatetableforFlagUpdate("tbl_team", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////User Basic Data
            JSONArray userData = new JSONArray();
            // Pending basic user data comes back as a JSONArray rather than a string, so emptiness
            // is tested by length and the rows can be sent in small batches.
            JSONArray userd = db.senduserbasicdataJSONDatatoweb("tbl_user");

            // Repeats until the query returns an empty array or a batch goes unacknowledged. The
            // break on failure stops the pass from posting the same rows over and over while the
            // server keeps refusing them; they are tried again on the next pass.
            while (userd.length() > 0) {
                userData = userd;
                // Reset to false for each batch. Only an acknowledged reply sets it, and a false
                // value ends the loop right after this batch.
                boolean usersent = false;

                if (userData.length() != 0) {
                    Log.e("checking", "Userdata");
                    Log.e("checking", userData.toString());
                    JSONArray userid = new JSONArray();
                    JSONArray usedata = new JSONArray();

                    // Builds one batch of at most two entries. userid holds their ids in the same
                    // order as the objects in usedata, so the acknowledgement can clear exactly
                    // the rows that were posted.
                    for (int i = 0; i < 2; i++) {
                        if (i <= userData.length()) {
                            try {
                                // Both puts sit in the same try, so an entry whose id cannot be
                                // read is left out of both arrays together and the batch stays
                                // consistent.
                                userid.put(userData.getJSONObject(i).getString("id"));
                                usedata.put(userData.getJSONObject(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }

                    }
                    String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_users_service.php";
                    List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                    // Only this batch is posted, turned into compact JSON text by toString, in the
                    // user_data field.
                    nameValuePairspush.add(new BasicNameValuePair("user_data", usedata.toString()));

                    try {
                        JSONParser obj = new JSONParser();
                        json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                    } catch (Exception e) {
                        // A failed post nulls json, so usersent stays false and the loop ends for
                        // this pass.
                        json = null;
                    }

                    if (json != null) {
                        try {
                            String message = json.getString("data");

                            // A reply without the data key throws JSONException, which is logged;
                            // usersent then stays false and the loop ends as it does for a
                            // refusal.
                            if (message.contains("Success")) {
                                ContentValues cv = new ContentValues();
                                cv.put("flagUpdate1", 0);
                                // Sets flagUpdate1 to 0 only for the ids in this batch, with mode
                                // "basic"; the remaining flagged rows are left for the next query.
                                db.updatetableforFlagUpdateidwise("tbl_user", cv, userid, "basic");
                                usersent = true;
                            }
                        } catch (JSONException e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                }
                if (!usersent) {
                    break;
                }
                // Re-querying rather than slicing the first array picks up whatever is still
                // flagged. If each cleared batch drops out of the query, five flagged rows go out
                // as batches of 2, 2 and 1, and the fourth query returns an empty array that ends
                // the loop.
                userd = db.senduserbasicdataJSONDatatoweb("tbl_user");
            }


            //////User Aditional Data

            JSONArray userAdditionalData = new JSONArray();
            // Second user pass, for additional profile data. It uses the same two-entry batching
            // and the same endpoint and user_data field as the basic pass; only the query that
            // builds the payload and the flag cleared afterward differ.
            userd = db.senduseradditionaldatadataJSONDatatoweb("tbl_user");

            // Runs once the basic loop has finished or stopped, so a refusal there does not keep
            // this loop from trying its own rows.
            while (userd.length() > 0) {
                userAdditionalData = userd;
                boolean usersent = false;

                if (userAdditionalData.length() != 0) {
                    Log.e("checking", "Userdata");
                    Log.e("checking", userAdditionalData.toString());
                    JSONArray userid = new JSONArray();
                    JSONArray usedata = new JSONArray();

                    // At most two entries per request, their ids kept in userid for the per-id
                    // flag update.
                    for (int i = 0; i < 2; i++) {
                        if (i <= userAdditionalData.length()) {
                            try {
                                userid.put(userAdditionalData.getJSONObject(i).getString("id"));
                                usedata.put(userAdditionalData.getJSONObject(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }

                    }
                    // Posts to the same offline_users_service.php under the same user_data field
                    // as the basic loop; nothing else in the request tells the two kinds of
                    // payload apart.
                    String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_users_service.php";
                    List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                    nameValuePairspush.add(new BasicNameValuePair("user_data", usedata.toString()));

                    try {
                        JSONParser obj = new JSONParser();
                        json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                    } catch (Exception e) {

                    }

                    if (json != null) {
                        try {
                            String message = json.getString("data");

                            if (message.contains("Success")) {
                                ContentValues cv = new ContentValues();
                                // Clears flagUpdate2 for the posted ids only, with mode
                                // "additional".
                                cv.put("flagUpdate2", 0);
                                db.updatetableforFlagUpdateidwise("tbl_user", cv, userid, "additional");
                                usersent = true;
                            }
                        } catch (JSONException e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                }
                if (!usersent) {
                    break;
                }
                // Re-query for rows still pending additional data; an empty result ends the loop.
                userd = db.senduseradditionaldatadataJSONDatatoweb("tbl_user");
            }

            //////User Photo Data

            JSONArray userPhotoData = new JSONArray();
            // Third user pass, for photo data, following the same batch, acknowledge and re-query
            // cycle as the two passes above.
            userd = db.senduserphotodataJSONDatatoweb("tbl_user");

            // Runs even when the basic or additional loop stopped on a refusal, since each loop
            // only breaks out of itself.
            while (userd.length() > 0) {
                userPhotoData = userd;
                boolean usersent = false;

                if (userPhotoData.length() != 0) {
                    Log.e("checking", "Userdata");
                    Log.e("checking", userPhotoData.toString());
                    JSONArray userid = new JSONArray();
                    JSONArray usedata = new JSONArray();

                    // Batch of up to two entries with their ids collected alongside, as in the
                    // other user passes.
                    for (int i = 0; i < 2; i++) {
                        if (i <= userPhotoData.length()) {
                            try {
                                userid.put(userPhotoData.getJSONObject(i).getString("id"));
                                usedata.put(userPhotoData.getJSONObject(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }

                    }
                    String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_users_service.php";
                    List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                    nameValuePairspush.add(new BasicNameValuePair("user_data", usedata.toString()));

                    try {
                        JSONParser obj = new JSONParser();
                        json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                    } catch (Exception e) {

                    }

                    if (json != null) {
                        try {
                            // The acknowledgement is read from the data string exactly as in the
                            // other user passes; a missing key is logged and ends the loop.
                            String message = json.getString("data");

                            if (message.contains("Success")) {
                                ContentValues cv = new ContentValues();
                                // Clears flagUpdate3 for the posted ids, with mode "photo".
                                cv.put("flagUpdate3", 0);
                                db.updatetableforFlagUpdateidwise("tbl_user", cv, userid, "photo");
                                usersent = true;
                            }
                        } catch (JSONException e) {
                            Log.e("error", e.getMessage());
                        }
                    }

                }
                if (!usersent) {
                    break;
                }
                // Re-query; the loop continues while photo data is still pending and the last
                // batch was acknowledged.
                userd = db.senduserphotodataJSONDatatoweb("tbl_user");
            }


            ////////ManagerData

            String sendmanagerData = db.sendManagerDataToWeb();

            // sendManagerDataToWeb returns all pending manager rows as a single string, so
            // managers are sent in one request to offline_manager_service.php, with no batching as
            // in the user passes.
            if (!sendmanagerData.equals("")) {
                Log.e("checking", "Managerdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_manager_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("user_data", sendmanagerData));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        // One acknowledgement covers all three flag columns at once, because
                        // manager rows are not split into basic, additional and photo requests.
                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate1", 0);
                            cv.put("flagUpdate2", 0);
                            cv.put("flagUpdate3", 0);
                            // Matched by the type "manager" rather than by ids, so the flags are
                            // cleared for tbl_user rows of that type as a group.
                            db.updatetableforFlagUpdateTypewise("tbl_user", cv, "manager");
                        }
                    } catch (JSONException e) {

                    }
                }
            }


            ////////AdminData

            String sendadminData = db.sendAdminDataToWeb();

            // Admin rows follow the manager pattern: one string from sendAdminDataToWeb, one
            // request to offline_admin_service.php, posted as user_data.
            if (!sendadminData.equals("")) {
                Log.e("checking", "Admindata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_admin_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("user_data", sendadminData));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate1", 0);
                            cv.put("flagUpdate2", 0);
                            cv.put("flagUpdate3", 0);
                            // Clears flagUpdate1 to flagUpdate3 by the type "admin" as a group,
                            // the same way the manager acknowledgement does for "manager".
                            db.updatetableforFlagUpdateTypewise("tbl_user", cv, "admin");
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////Vehicle Data

            JSONArray vehicleData = new JSONArray();
            // sendJSONDatatoweb returns a JSONArray, replacing the empty array assigned just
            // above; length 0 skips the post.
            vehicleData = db.sendJSONDatatoweb("tbl_vehicle");

            if (vehicleData.length() != 0) {
                Log.e("fetching", "sendvehicledata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicle_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                // toString turns the array into compact JSON text for the vehicle_data form field.
                nameValuePairspush.add(new BasicNameValuePair("vehicle_data", vehicleData.toString()));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // After acknowledgement, tbl_vehicle gets flagUpdate 0 through the
                            // table-wide update, matching the value pulled vehicles are stored
                            // with.
                            db.updatetableforFlagUpdate("tbl_vehicle", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }


            ///////vehicle inspectiondata
            JSONArray vehicleInspectionData = new JSONArray();
            // Vehicle inspections use the same JSONArray path as vehicles and are pushed right
            // after them, to offline_vehicleinspection_service.php.
            vehicleInspectionData = db.sendJSONDatatoweb("tbl_vehicleinspection");

            if (vehicleInspectionData.length() != 0) {
                Log.e("fetching", "sendvehicleinspectiondata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleinspection_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehicleinspection_data", vehicleInspectionData.toString()));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // tbl_vehicleinspection flags go to 0 only after its own
                            // acknowledgement; a refused vehicle post above does not stop this
                            // one.
                            db.updatetableforFlagUpdate("tbl_vehicleinspection", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }


            //////Customer Data
            String Sendcustomerdata = db.sendData("tbl_customer");

            // Customer rows, logged in full before sending, go as customer_data to
            // offline_customer_service.php; an empty string skips the post.
            if (!Sendcustomerdata.equals("")) {
                Log.e("checking", "Sendcustomerdata");
                Log.e("fetching", Sendcustomerdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_customer_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("customer_data", Sendcustomerdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_customer flags. The pull phase later writes customer rows
                            // with flagUpdate 0 as well, so both paths leave the same value.
                            db.updatetableforFlagUpdate("tbl_customer", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            //////site Data
            String sendsitedata = db.sendData("tbl_site");

            // Site rows are pushed after customers, so within one pass the server receives new
            // customers before the sites sent afterward.
            if (!sendsitedata.equals("")) {
                Log.e("checking", "sendsitedata");
                Log.e("fetching", sendsitedata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_site_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("site_data", sendsitedata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Table-wide flag reset for tbl_site after the site acknowledgement;
                            // the table name must match the one read by sendData above, or the
                            // sent rows would stay flagged.
                            db.updatetableforFlagUpdate("tbl_site", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////Jobcard Data
            String sendJobcarddata = db.sendData("tbl_jobcard");

            // Job cards are pushed before their progress and signature rows, so in one pass the
            // card rows reach the server first.
            if (!sendJobcarddata.equals("")) {
                Log.e("checking", "jobcarddata");
                Log.e("fetching", sendJobcarddata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_jobcards_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("jobcards_data", sendJobcarddata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_jobcard flags after acknowledgement; progress and
                            // signature rows keep theirs until their own posts succeed.
                            db.updatetableforFlagUpdate("tbl_jobcard", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////Jobcardprogress Data
            String sendJobcardprogressdata = db.sendData("tbl_jobcardpropgress");

            // Job card progress rows. The table name tbl_jobcardpropgress is spelled this way in
            // the deletion step, here and in the pull phase, and every use must match exactly.
            if (!sendJobcardprogressdata.equals("")) {
                Log.e("checking", "jobcardprogressdata");
                Log.e("checking", sendJobcardprogressdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_jobcard_progress_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("jobcardprogress_data", sendJobcardprogressdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears flags in tbl_jobcardpropgress, the same spelling used when
                            // the rows were read.
                            db.updatetableforFlagUpdate("tbl_jobcardpropgress", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////Jobcardsignatures Data
            String sendJobcardsignaturedata = db.sendData("tbl_jobcardsignatures");

            // Signature rows for job cards, sent third after cards and progress, as
            // jobcardsignature_data.
            if (!sendJobcardsignaturedata.equals("")) {
                Log.e("checking", "jobcardsignaturedata");
                Log.e("checking", sendJobcardsignaturedata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_jobcard_signature_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("jobcardsignature_data", sendJobcardsignaturedata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Signature flags are reset only on this acknowledgement, independent
                            // of the card and progress replies.
                            db.updatetableforFlagUpdate("tbl_jobcardsignatures", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////roledata
            String sendroledata = db.sendData("tbl_user_roleinfo");

            // Role assignments from tbl_user_roleinfo go to offline_role_service.php as role_data,
            // the same field name the pull requests use for the session role string.
            if (!sendroledata.equals("")) {
                Log.e("fetching", "roledata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_role_service.php";
                Log.e("checking", sendroledata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("role_data", sendroledata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_user_roleinfo flags; the user pull below stores the
                            // server's role rows into this same table.
                            db.updatetableforFlagUpdate("tbl_user_roleinfo", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////Clockindata
            String sendClockindata = db.sendClockinDataToWeb();

            // Clock-in data comes from sendClockinDataToWeb rather than sendData; it is logged in
            // full and posted as clockin_data.
            if (!sendClockindata.equals("")) {
                Log.e("checking", "clockindata");
                Log.e("checking", sendClockindata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_clockin_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("clockin_data", sendClockindata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // The acknowledgement clears flags in tbl_sessioninfo, the table whose
                            // server date is posted as sessioninfo_date in the final pull.
                            db.updatetableforFlagUpdate("tbl_sessioninfo", cv);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar calReturn = Calendar.getInstance();
                            // Calendar.add with -30 days moves back across month and year
                            // boundaries as needed, so the cutoff is thirty calendar days before
                            // now in device local time.
                            calReturn.add(Calendar.DATE, -30);
                            String strDate = sdf.format(calReturn.getTime());
                            // deleteClockWithPhoto gets that cutoff formatted as yyyy-MM-dd
                            // HH:mm:ss. It is called only after an acknowledged clock-in push, so
                            // without one it is not called at all.
                            db.deleteClockWithPhoto(strDate);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////equipment checkdata

            String sendequipmentcheckdata = db.sendData("tbl_equipmentcheck");

            // Equipment check rows go to offline_equipmentcheck_service.php as
            // equipmentcheck_data. The pull phase neither posts a date nor reads an array for this
            // table.
            if (!sendequipmentcheckdata.equals("")) {
                Log.e("fetching", "sendequipmentcheckdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_equipmentcheck_service.php";
                Log.e("checking", sendequipmentcheckdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("equipmentcheck_data", sendequipmentcheckdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Table-wide flag reset for tbl_equipmentcheck, the same name sendData
                            // read.
                            db.updatetableforFlagUpdate("tbl_equipmentcheck", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////chemicaldata
            String sendchemicaldata = db.sendData("tbl_chemical");

            // Chemical rows go as chemical_data; they are pushed before containers and mixed
            // chemicals.
            if (!sendchemicaldata.equals("")) {
                Log.e("fetching", "sendchemicaldata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_chemical_service.php";
                Log.e("checking", sendchemicaldata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("chemical_data", sendchemicaldata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_chemical flags; pulled chemicals are later upserted by
                            // userid_timestamp with flagUpdate 0.
                            db.updatetableforFlagUpdate("tbl_chemical", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////containerdata
            String sendcontainerdata = db.sendData("tbl_container");

            // Container rows, posted as container_data to offline_container_service.php.
            if (!sendcontainerdata.equals("")) {
                Log.e("fetching", "sendcontainerdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_container_service.php";
                Log.e("checking", sendcontainerdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("container_data", sendcontainerdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_container flags after acknowledgement.
                            db.updatetableforFlagUpdate("tbl_container", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }


            /////////Mix Chemical
            String sendmixchemicaldata = db.sendData("tbl_mix_chemical");

            // Mixed chemical rows, posted as mix_chemical_data; like equipment checks, this table
            // is push-only in this method.
            if (!sendmixchemicaldata.equals("")) {
                Log.e("fetching", "sendmixchemicaldata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_mix_chemical_service.php";
                Log.e("checking", sendmixchemicaldata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("mix_chemical_data", sendmixchemicaldata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_mix_chemical flags.
                            db.updatetableforFlagUpdate("tbl_mix_chemical", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////Clockwithtask

            String sendclockwithtaskdata = db.sendData("tbl_clock_with_task");

            // Clock-with-task definitions go to offline_clockwithtask_service.php. The related
            // activity rows from tbl_clock_task are pushed later to a separate endpoint.
            if (!sendclockwithtaskdata.equals("")) {
                Log.e("checking", "sendclockwithtaskdata");
                Log.e("fetching", sendclockwithtaskdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_clockwithtask_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("clockwithtask_data", sendclockwithtaskdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_clock_with_task flags.
                            db.updatetableforFlagUpdate("tbl_clock_with_task", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////vehiclefillup

            String sendvehiclefillupdata = db.sendData("tbl_vehiclefillup");

            // Vehicle fill-up rows, posted as vehiclefillup_data; push-only here, with no matching
            // pull array.
            if (!sendvehiclefillupdata.equals("")) {
                Log.e("checking", "sendvehiclefillupdata");
                Log.e("fetching", sendvehiclefillupdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehiclefillup_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehiclefillup_data", sendvehiclefillupdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_vehiclefillup flags.
                            db.updatetableforFlagUpdate("tbl_vehiclefillup", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            /////perimeter history data
            String sendperimeterhistorydata = db.sendData("tbl_perimeterhistory");

            // Perimeter history rows, posted as perimeterhistory_data.
            if (!sendperimeterhistorydata.equals("")) {
                Log.e("checking", "sendperimeterhistorydata");
                Log.e("fetching", sendperimeterhistorydata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_perimeterhistory_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("perimeterhistory_data", sendperimeterhistorydata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_perimeterhistory flags; the pull phase asks for newer
                            // perimeter history with perimeterhistory_date.
                            db.updatetableforFlagUpdate("tbl_perimeterhistory", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            /////areahistorydata
            String sendpeareahistorydata = db.sendData("tbl_areahistory");

            // Area history rows, posted as areahistory_data; push-only in this method.
            if (!sendpeareahistorydata.equals("")) {
                Log.e("checking", "sendpeareahistorydata");
                Log.e("fetching", sendpeareahistorydata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_areahistory_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("areahistory_data", sendpeareahistorydata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_areahistory flags.
                            db.updatetableforFlagUpdate("tbl_areahistory", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////clock_task
            String sendclocktaskdata = db.sendData("tbl_clock_task");

            // Rows of tbl_clock_task go to offline_clockwithtask_activity_service.php as
            // clockwithtask_activity_data; in the pull they come back in the
            // clockwithtaskactivity_data array.
            if (!sendclocktaskdata.equals("")) {
                Log.e("checking", "sendclocktaskdata");
                Log.e("fetching", sendclocktaskdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_clockwithtask_activity_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("clockwithtask_activity_data", sendclocktaskdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_clock_task flags.
                            db.updatetableforFlagUpdate("tbl_clock_task", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ///////fieldrecord
            String sendfieldrecorddata = db.sendData("tbl_fieldrecords");

            // Field record rows, posted as fieldrecord_data.
            if (!sendfieldrecorddata.equals("")) {
                Log.e("checking", "sendfieldrecorddata");
                Log.e("fetching", sendfieldrecorddata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_fieldrecord_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("fieldrecord_data", sendfieldrecorddata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_fieldrecords flags.
                            db.updatetableforFlagUpdate("tbl_fieldrecords", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            ///////patroltag
            String sendpatrotagdata = db.sendData("tbl_patroltags");

            // Patrol tag rows, posted as patroltag_data. Patrol tag deletions from the server were
            // applied at the very start of the pass, before this push.
            if (!sendpatrotagdata.equals("")) {
                Log.e("checking", "sendpatrotagdata");
                Log.e("fetching", sendpatrotagdata);
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_patroltags_service.php";
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("patroltag_data", sendpatrotagdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_patroltags flags.
                            db.updatetableforFlagUpdate("tbl_patroltags", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            //////assetdata
            String sendassetdata = db.sendData("tbl_assettags");

            // Asset tag rows go to offline_assettags_service.php as assettag_data.
            if (!sendassetdata.equals("")) {
                Log.e("fetching", "sendassetdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_assettags_service.php";
                Log.e("checking", sendassetdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("assettag_data", sendassetdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_assettags flags.
                            db.updatetableforFlagUpdate("tbl_assettags", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////stockdata
            String sendstockdata = db.sendData("tbl_stocktags");

            // Stock tag rows, posted as stocktag_data.
            if (!sendstockdata.equals("")) {
                Log.e("fetching", "sendstockdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_stocktags_service.php";
                Log.e("checking", sendstockdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("stocktag_data", sendstockdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_stocktags flags.
                            db.updatetableforFlagUpdate("tbl_stocktags", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            //////equipmentdata
            String sendequipmentdata = db.sendData("tbl_equipment");

            // Equipment rows, posted as equipment_data; a separate table from the equipment check
            // rows pushed earlier.
            if (!sendequipmentdata.equals("")) {
                Log.e("fetching", "sendequipmentdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_equipment_service.php";
                Log.e("checking", sendequipmentdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("equipment_data", sendequipmentdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_equipment flags.
                            db.updatetableforFlagUpdate("tbl_equipment", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            //////vehiclelicensediskdata
            String sendvehiclelicensediskdata = db.sendData("tbl_vehicle_licensedisk");

            // First of two pushes of tbl_vehicle_licensedisk: here as vehiclelicensedisk_data to
            // offline_vehiclelicensedisk_service.php.
            if (!sendvehiclelicensediskdata.equals("")) {
                Log.e("fetching", "sendvehiclelicensediskdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehiclelicensedisk_service.php";
                Log.e("checking", sendvehiclelicensediskdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehiclelicensedisk_data", sendvehiclelicensediskdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_vehicle_licensedisk flags after this first
                            // acknowledgement; the second push further down reads the same table
                            // again through sendData.
                            db.updatetableforFlagUpdate("tbl_vehicle_licensedisk", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            /////vehicleissue
            String sendvehicleissuedata = db.sendData("tbl_vehicleissue");

            // Vehicle issue rows, posted as vehicleissue_data.
            if (!sendvehicleissuedata.equals("")) {
                Log.e("fetching", "sendvehicleissuedata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleissue_service.php";
                Log.e("checking", sendvehicleissuedata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehicleissue_data", sendvehicleissuedata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_vehicleissue flags.
                            db.updatetableforFlagUpdate("tbl_vehicleissue", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////vehicleapprovelitres
            String sendvehicleapprovelitresdata = db.sendData("tbl_vehicleapprovedlitres");

            // Approved litres per vehicle, from tbl_vehicleapprovedlitres, posted as
            // vehicleapprovedlitres_data; the pull reads them back from vehicleapprove_data.
            if (!sendvehicleapprovelitresdata.equals("")) {
                Log.e("fetching", "sendvehicleapprovelitresdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleapprovedlitres_service.php";
                Log.e("checking", sendvehicleapprovelitresdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehicleapprovedlitres_data", sendvehicleapprovelitresdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_vehicleapprovedlitres flags.
                            db.updatetableforFlagUpdate("tbl_vehicleapprovedlitres", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////ricadata
            String sendricadata = db.sendData("tbl_rica");

            // Rows of tbl_rica, posted as rica_data; push-only in this method.
            if (!sendricadata.equals("")) {
                Log.e("fetching", "sendricadata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_rica_service.php";
                Log.e("checking", sendricadata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("rica_data", sendricadata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_rica flags.
                            db.updatetableforFlagUpdate("tbl_rica", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }


            //////barcodescanhistorydata
            String sendbarcodescandata = db.sendData("tbl_barcodescanhistory");

            // Barcode scan history rows go to offline_barcodehistory_service.php as
            // barcodescanhistory_data.
            if (!sendbarcodescandata.equals("")) {
                Log.e("fetching", "sendbarcodescandata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_barcodehistory_service.php";
                Log.e("checking", sendbarcodescandata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("barcodescanhistory_data", sendbarcodescandata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_barcodescanhistory flags.
                            db.updatetableforFlagUpdate("tbl_barcodescanhistory", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////storage tankdata
            String sendstoragetankdata = db.sendData("tbl_storagetank");

            // Storage tank rows are pushed before storage level and fuel storage rows, whose
            // pulled counterparts carry a tankid.
            if (!sendstoragetankdata.equals("")) {
                Log.e("fetching", "sendstoragetankdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_storagetank_service.php";
                Log.e("checking", sendstoragetankdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("storagetank_data", sendstoragetankdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_storagetank flags.
                            db.updatetableforFlagUpdate("tbl_storagetank", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            ///////storage leveldata
            String sendstorageleveldata = db.sendData("tbl_storagelevel");

            // Storage level rows, posted as storagelevel_data. The pull posts no date for this
            // table, though it reads its array.
            if (!sendstorageleveldata.equals("")) {
                Log.e("fetching", "sendstorageleveldata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_storagelevel_service.php";
                Log.e("checking", sendstorageleveldata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("storagelevel_data", sendstorageleveldata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_storagelevel flags.
                            db.updatetableforFlagUpdate("tbl_storagelevel", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            /////fuel storage data
            String sendfuelstoragedata = db.sendData("tbl_fuelstorage");

            // Fuel storage rows, posted as fuelstorage_data.
            if (!sendfuelstoragedata.equals("")) {
                Log.e("fetching", "sendfuelstoragedata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_fuelstorage_service.php";
                Log.e("checking", sendfuelstoragedata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("fuelstorage_data", sendfuelstoragedata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_fuelstorage flags.
                            db.updatetableforFlagUpdate("tbl_fuelstorage", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            ////////vehiclelicensedata
            String sendvehiclelicensedata = db.sendData("tbl_vehicle_licensedisk");

            // Second push of tbl_vehicle_licensedisk, this time as vehiclelicense_data to
            // offline_vehiclelicense_service.php; it sends whatever sendData returns for that
            // table at this point.
            if (!sendvehiclelicensedata.equals("")) {
                Log.e("fetching", "sendvehiclelicensedata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehiclelicense_service.php";
                Log.e("checking", sendvehiclelicensedata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehiclelicense_data", sendvehiclelicensedata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_vehicle_licensedisk flags again after this second
                            // acknowledgement.
                            db.updatetableforFlagUpdate("tbl_vehicle_licensedisk", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            ///////vehicleservicedata
            String sendvehicleservicedata = db.sendData("tbl_vehicleservice");

            // Vehicle service rows, posted as vehicleservice_data; push-only here.
            if (!sendvehicleservicedata.equals("")) {
                Log.e("fetching", "sendvehicleservicedata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_vehicleservice_service.php";
                Log.e("checking", sendvehicleservicedata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("vehicleservice_data", sendvehicleservicedata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_vehicleservice flags.
                            db.updatetableforFlagUpdate("tbl_vehicleservice", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            ////////project data
            String sendprojectdata = db.sendData("tbl_project");

            // Project rows are pushed near the end, after the job cards that carry a project
            // field.
            if (!sendprojectdata.equals("")) {
                Log.e("fetching", "sendprojectdata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_project_service.php";
                Log.e("checking", sendprojectdata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("project_data", sendprojectdata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_project flags.
                            db.updatetableforFlagUpdate("tbl_project", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            /////nfcscanhistorydata
            String sendnfcscandata = db.sendData("tbl_nfcscanhistory");

            // NFC scan history rows, the last push before the pull phase begins.
            if (!sendnfcscandata.equals("")) {
                Log.e("fetching", "sendnfcscandata");
                String postsenduserdataurl = getText(R.string.postreceiverurl_offline) + "offline_nfchistory_service.php";
                Log.e("checking", sendnfcscandata);
                List<NameValuePair> nameValuePairspush = new ArrayList<NameValuePair>();
                nameValuePairspush.add(new BasicNameValuePair("nfcscanhistory_data", sendnfcscandata));

                try {
                    JSONParser obj = new JSONParser();
                    json = obj.makeHttpRequest(postsenduserdataurl, "post", nameValuePairspush);
                } catch (Exception e) {

                }

                if (json != null) {
                    try {
                        String message = json.getString("data");

                        if (message.contains("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("flagUpdate", 0);
                            // Clears tbl_nfcscanhistory flags.
                            db.updatetableforFlagUpdate("tbl_nfcscanhistory", cv);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            //////////Receiving Data From WebDB
            ////Company Data
            String postReceiverUrlcompany = getText(R.string.postreceiverurl_offline) + "send_company_data_service.php";
            // role_data is the session string from getRoleSessionInfo; it is fetched again before
            // each pull request instead of once per pass.
            String datacompany = tododb.getRoleSessionInfo();
            Log.e("roledata", datacompany);
            // company_date is the stored server date for tbl_company. Each pulled company writes
            // its modified_date into mysql_modified_date, the column that these date lookups are
            // named after.
            String company_date = db.getMysqlModifiedDate("tbl_company");
            Log.e("companydata", datacompany);

            List<NameValuePair> nameValuePairscompany;
            nameValuePairscompany = new ArrayList<NameValuePair>();
            nameValuePairscompany.add(new BasicNameValuePair("role_data", datacompany));
            nameValuePairscompany.add(new BasicNameValuePair("company_date", company_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrlcompany, "post", nameValuePairscompany);
                Log.e("namevale", nameValuePairscompany.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }
            try {
                // With no reply the ternary yields an empty array and the loop is skipped; a reply
                // that lacks a company key still throws JSONException into the catch below.
                JSONArray jArray_company = json != null ? json.getJSONArray("company") : new JSONArray();

                if (jArray_company.length() > 0) {
                    Log.e("Checking", "companydata");
                    for (int i = 0; i < jArray_company.length(); i++) {
                        ContentValues companyValues = new ContentValues();


                        // The server's id becomes mysql_id and is also the lookup key below, so
                        // company rows are matched by server id, not by a timestamp.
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
                        // The server field references is stored in the references1 column.
                        companyValues.put("references1", jArray_company.getJSONObject(i).getString("references"));
                        companyValues.put("ratings", jArray_company.getJSONObject(i).getString("ratings"));
                        companyValues.put("showonexport", jArray_company.getJSONObject(i).getString("showonexport"));
                        // mysql_modified_date keeps the server's modified_date for the company
                        // date lookup.
                        companyValues.put("mysql_modified_date", jArray_company.getJSONObject(i).getString("modified_date"));
                        companyValues.put("activation_key", jArray_company.getJSONObject(i).getString("activation_key"));
                        // flagUpdate 0 is the value the push phase writes after an acknowledged
                        // send, so a pulled company is stored as already in sync.
                        companyValues.put("flagUpdate", 0);
                        // isExistUseridtimestamp is passed the server id here; "found" selects
                        // updatetbl_company keyed by that id, and any other result inserts a new
                        // row.
                        String inserted = db.isExistUseridtimestamp("tbl_company", jArray_company.getJSONObject(i).getString("id"));
                        if (inserted.equals("found")) {
                            db.updatetbl_company(companyValues,
                                    jArray_company.getJSONObject(i).getString("id"));

                        } else {
                            db.insertintotable("tbl_company", companyValues);
                        }

                    }
                }
            } catch (JSONException e) {
                // A missing field in one company aborts all later companies in the array; rows
                // written before it are kept.
                e.printStackTrace();
            }

            //////////user data
            String postReceiverUrlusers = getText(R.string.postreceiverurl_offline) + "send_user_data_service.php";
            // The users pull posts three values: the role string, the stored date for user-type
            // rows of tbl_user, and the stored date for tbl_user_roleinfo.
            String datausers = tododb.getRoleSessionInfo();
            Log.e("userdata", datausers);
            // getMysqlModifiedDatebyusers is asked with "User" here, while the manager and admin
            // pulls below ask the same table with "Manager" and "Admin", because all three kinds
            // of account are stored in tbl_user.
            String user_date = db.getMysqlModifiedDatebyusers("tbl_user", "User");
            Log.e("userdatedata", user_date);
            // roleinfo_date is sent because this reply also carries role_data rows for
            // tbl_user_roleinfo; it is read again before the final pull.
            String roleinfo_date = db.getMysqlModifiedDate("tbl_user_roleinfo");
            Log.e("roleinfodata", roleinfo_date);

            List<NameValuePair> nameValuePairsuser;
            nameValuePairsuser = new ArrayList<NameValuePair>();
            nameValuePairsuser.add(new BasicNameValuePair("role_data", datausers));
            nameValuePairsuser.add(new BasicNameValuePair("user_date", user_date));
            nameValuePairsuser.add(new BasicNameValuePair("roleinfo_date", roleinfo_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrlusers, "post", nameValuePairsuser);
                Log.e("namevale", nameValuePairsuser.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }
            // Users and roles share one try: a reply without a users array throws before role_data
            // is read, so role rows are skipped as well.
            if (json != null) {
                try {
                    JSONArray jArray_UserData = json.getJSONArray("users");

                    if (jArray_UserData.length() > 0) {
                        Log.e("Checking", "users1");
                        Log.e("userdatatt", String.valueOf(jArray_UserData.length()));
                        int inc = 1;
                        for (int i = 0; i < jArray_UserData.length(); i++) {
                            ContentValues userValues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            String cdate = strDate + String.valueOf(inc);
                            inc++;

                            // UserId_Timestamp is the key used below to find an existing local
                            // user; UserID becomes mysql_id and is also copied into the role link
                            // row on insert.
                            userValues.put("userid_timestamp", jArray_UserData.getJSONObject(i).getString("UserId_Timestamp"));
                            userValues.put("mysql_id", jArray_UserData.getJSONObject(i).getString("UserID"));
                            userValues.put("number", jArray_UserData.getJSONObject(i).getString("Number"));
                            userValues.put("id_Number", jArray_UserData.getJSONObject(i).getString("Id_Number"));
                            userValues.put("name", jArray_UserData.getJSONObject(i).getString("Name"));
                            userValues.put("managerid", jArray_UserData.getJSONObject(i).getString("ManagerId"));
                            userValues.put("password", jArray_UserData.getJSONObject(i).getString("Password"));
                            userValues.put("mobile", jArray_UserData.getJSONObject(i).getString("Mobile"));
                            userValues.put("passportno", jArray_UserData.getJSONObject(i).getString("PassportNo"));
                            userValues.put("staffNumber", jArray_UserData.getJSONObject(i).getString("StaffNumber"));
                            userValues.put("pictureid", jArray_UserData.getJSONObject(i).getString("PictureID"));
                            userValues.put("lastjob", jArray_UserData.getJSONObject(i).getString("LastJob"));
                            userValues.put("lastjobemployer", jArray_UserData.getJSONObject(i).getString("LastJobEmployer"));
                            userValues.put("lastjobyear", jArray_UserData.getJSONObject(i).getString("LastJobYear"));
                            userValues.put("linkedin", jArray_UserData.getJSONObject(i).getString("Linkedin"));
                            userValues.put("selfipicture", jArray_UserData.getJSONObject(i).getString("SelfiPicture"));
                            userValues.put("picturepassport", jArray_UserData.getJSONObject(i).getString("PicturePassport"));
                            userValues.put("picturedriverlicense", jArray_UserData.getJSONObject(i).getString("PictureDriverLicense"));
                            userValues.put("otherpicture", jArray_UserData.getJSONObject(i).getString("OtherPicture"));
                            // The server key is fingerPrint with a capital P. getString keys are
                            // case-sensitive, so the spelling must match exactly or the whole user
                            // array stops here.
                            userValues.put("fingerprint", jArray_UserData.getJSONObject(i).getString("fingerPrint"));
                            userValues.put("identity", jArray_UserData.getJSONObject(i).getString("Identity"));
                            userValues.put("emailid", jArray_UserData.getJSONObject(i).getString("EmailId"));
                            userValues.put("fname", jArray_UserData.getJSONObject(i).getString("Fname"));
                            userValues.put("lname", jArray_UserData.getJSONObject(i).getString("Lname"));
                            userValues.put("email", jArray_UserData.getJSONObject(i).getString("Email"));
                            userValues.put("org_email", jArray_UserData.getJSONObject(i).getString("org_email"));
                            userValues.put("date_of_birth", jArray_UserData.getJSONObject(i).getString("Date_Of_Birth"));
                            userValues.put("job_type", jArray_UserData.getJSONObject(i).getString("Job_Type"));
                            userValues.put("other_job_type", jArray_UserData.getJSONObject(i).getString("Other_Job_Type"));
                            userValues.put("closest_city", jArray_UserData.getJSONObject(i).getString("Closest_City"));
                            userValues.put("area", jArray_UserData.getJSONObject(i).getString("Area"));
                            userValues.put("address", jArray_UserData.getJSONObject(i).getString("Address"));
                            userValues.put("main_skill", jArray_UserData.getJSONObject(i).getString("Main_Skill"));
                            userValues.put("year_experience_skill", jArray_UserData.getJSONObject(i).getString("Year_Experience_Skill"));
                            userValues.put("have_job_now", jArray_UserData.getJSONObject(i).getString("Have_Job_Now"));
                            userValues.put("job_looking_for", jArray_UserData.getJSONObject(i).getString("Job_Looking_For"));
                            userValues.put("current_job_title", jArray_UserData.getJSONObject(i).getString("Current_Job_Title"));
                            userValues.put("year_in_current_job", jArray_UserData.getJSONObject(i).getString("Year_In_Current_Job"));
                            userValues.put("work_history", jArray_UserData.getJSONObject(i).getString("Work_History"));
                            userValues.put("experience_and_skill", jArray_UserData.getJSONObject(i).getString("Experience_And_Skill"));
                            userValues.put("qualification_and_certificates", jArray_UserData.getJSONObject(i).getString("Qualification_And_Certificates"));
                            userValues.put("reference", jArray_UserData.getJSONObject(i).getString("Reference"));
                            userValues.put("fullName", jArray_UserData.getJSONObject(i).getString("FullName"));
                            userValues.put("last_Job", jArray_UserData.getJSONObject(i).getString("Last_Job"));
                            userValues.put("year_in_last_job", jArray_UserData.getJSONObject(i).getString("Year_In_Last_job"));
                            userValues.put("send_online", jArray_UserData.getJSONObject(i).getString("send_online"));
                            userValues.put("added_by", jArray_UserData.getJSONObject(i).getString("added_by"));
                            userValues.put("add_admin", jArray_UserData.getJSONObject(i).getString("add_admin"));
                            userValues.put("employee_code", jArray_UserData.getJSONObject(i).getString("employee_code"));
                            userValues.put("pay_point_code", jArray_UserData.getJSONObject(i).getString("pay_point_code"));
                            userValues.put("blacklisted", jArray_UserData.getJSONObject(i).getString("blacklisted"));
                            userValues.put("deleted", jArray_UserData.getJSONObject(i).getString("deleted"));
                            userValues.put("active", jArray_UserData.getJSONObject(i).getString("active"));
                            userValues.put("medical_type", jArray_UserData.getJSONObject(i).getString("Medical_Type"));
                            userValues.put("medical_number", jArray_UserData.getJSONObject(i).getString("Medical_Number"));
                            userValues.put("medical_expiry", jArray_UserData.getJSONObject(i).getString("Medical_Expiry"));
                            userValues.put("availability", jArray_UserData.getJSONObject(i).getString("availability"));
                            userValues.put("contract", jArray_UserData.getJSONObject(i).getString("contract"));
                            userValues.put("gender", jArray_UserData.getJSONObject(i).getString("gender"));
                            userValues.put("face", jArray_UserData.getJSONObject(i).getString("face"));
                            userValues.put("agent_verified", jArray_UserData.getJSONObject(i).getString("agent_verified"));
                            userValues.put("fully_verified", jArray_UserData.getJSONObject(i).getString("fully_verified"));
                            userValues.put("uploaded", jArray_UserData.getJSONObject(i).getString("uploaded"));
                            userValues.put("passport", jArray_UserData.getJSONObject(i).getString("passport"));
                            userValues.put("bank_name", jArray_UserData.getJSONObject(i).getString("bank_name"));
                            userValues.put("account_number", jArray_UserData.getJSONObject(i).getString("account_number"));
                            userValues.put("tradev", jArray_UserData.getJSONObject(i).getString("tradev"));
                            userValues.put("certificate", jArray_UserData.getJSONObject(i).getString("certificate"));
                            userValues.put("safety_check", jArray_UserData.getJSONObject(i).getString("safety_check"));
                            userValues.put("work_permit", jArray_UserData.getJSONObject(i).getString("work_permit"));
                            userValues.put("work_children", jArray_UserData.getJSONObject(i).getString("work_children"));
                            userValues.put("medical_check", jArray_UserData.getJSONObject(i).getString("medical_check"));
                            userValues.put("criminal_check", jArray_UserData.getJSONObject(i).getString("criminal_check"));
                            userValues.put("driving_license", jArray_UserData.getJSONObject(i).getString("driving_license"));
                            userValues.put("fingerprint_auth", jArray_UserData.getJSONObject(i).getString("fingerprint_auth"));
                            userValues.put("office_address", jArray_UserData.getJSONObject(i).getString("office_address"));
                            userValues.put("updated", jArray_UserData.getJSONObject(i).getString("updated"));
                            userValues.put("exp", jArray_UserData.getJSONObject(i).getString("exp"));
                            userValues.put("year", jArray_UserData.getJSONObject(i).getString("year"));
                            userValues.put("cert", jArray_UserData.getJSONObject(i).getString("cert"));
                            userValues.put("points", jArray_UserData.getJSONObject(i).getString("points"));
                            userValues.put("spec", jArray_UserData.getJSONObject(i).getString("spec"));
                            userValues.put("level", jArray_UserData.getJSONObject(i).getString("level"));
                            userValues.put("job_role", jArray_UserData.getJSONObject(i).getString("job_role"));
                            userValues.put("top_image", jArray_UserData.getJSONObject(i).getString("top_image"));
                            userValues.put("side_image", jArray_UserData.getJSONObject(i).getString("side_image"));
                            userValues.put("full_image", jArray_UserData.getJSONObject(i).getString("full_image"));
                            userValues.put("country_code", jArray_UserData.getJSONObject(i).getString("country_code"));
                            userValues.put("shift", jArray_UserData.getJSONObject(i).getString("shift"));
                            userValues.put("status", jArray_UserData.getJSONObject(i).getString("status"));
                            userValues.put("country", jArray_UserData.getJSONObject(i).getString("country"));
                            userValues.put("province", jArray_UserData.getJSONObject(i).getString("province"));
                            userValues.put("suburbTown", jArray_UserData.getJSONObject(i).getString("suburbTown"));
                            userValues.put("medicalcompny", jArray_UserData.getJSONObject(i).getString("medicalcompny"));
                            userValues.put("otherskill", jArray_UserData.getJSONObject(i).getString("otherskill"));
                            userValues.put("expotherskill", jArray_UserData.getJSONObject(i).getString("expotherskill"));
                            userValues.put("licencepermits", jArray_UserData.getJSONObject(i).getString("licencepermits"));
                            userValues.put("ratings", jArray_UserData.getJSONObject(i).getString("ratings"));
                            userValues.put("highestqualification", jArray_UserData.getJSONObject(i).getString("highestqualification"));
                            userValues.put("iddocument", jArray_UserData.getJSONObject(i).getString("iddocument"));
                            userValues.put("currentemployer", jArray_UserData.getJSONObject(i).getString("currentemployer"));
                            userValues.put("DeviceToken", jArray_UserData.getJSONObject(i).getString("DeviceToken"));
                            userValues.put("role1", jArray_UserData.getJSONObject(i).getString("role1"));
                            userValues.put("role2", jArray_UserData.getJSONObject(i).getString("role2"));
                            userValues.put("ph_complex_name", jArray_UserData.getJSONObject(i).getString("ph_complex_name"));
                            userValues.put("ph_street_name", jArray_UserData.getJSONObject(i).getString("ph_street_name"));
                            userValues.put("ph_suburb", jArray_UserData.getJSONObject(i).getString("ph_suburb"));
                            userValues.put("ph_province", jArray_UserData.getJSONObject(i).getString("ph_province"));
                            userValues.put("ph_code", jArray_UserData.getJSONObject(i).getString("ph_code"));
                            userValues.put("postal1", jArray_UserData.getJSONObject(i).getString("postal1"));
                            userValues.put("postal2", jArray_UserData.getJSONObject(i).getString("postal2"));
                            userValues.put("postal_suburb", jArray_UserData.getJSONObject(i).getString("postal_suburb"));
                            userValues.put("postal_province", jArray_UserData.getJSONObject(i).getString("postal_province"));
                            userValues.put("postal_code", jArray_UserData.getJSONObject(i).getString("postal_code"));
                            userValues.put("emg_contact1_name", jArray_UserData.getJSONObject(i).getString("emg_contact1_name"));
                            userValues.put("emg_contact1_email", jArray_UserData.getJSONObject(i).getString("emg_contact1_email"));
                            userValues.put("emg_contact1_phone", jArray_UserData.getJSONObject(i).getString("emg_contact1_phone"));
                            userValues.put("emg_contact2_name", jArray_UserData.getJSONObject(i).getString("emg_contact2_name"));
                            userValues.put("emg_contact2_email", jArray_UserData.getJSONObject(i).getString("emg_contact2_email"));
                            userValues.put("emg_contact2_phone", jArray_UserData.getJSONObject(i).getString("emg_contact2_phone"));
                            userValues.put("policy_name1", jArray_UserData.getJSONObject(i).getString("policy_name1"));
                            userValues.put("policy_number1", jArray_UserData.getJSONObject(i).getString("policy_number1"));
                            userValues.put("policy_name2", jArray_UserData.getJSONObject(i).getString("policy_name2"));
                            userValues.put("policy_number2", jArray_UserData.getJSONObject(i).getString("policy_number2"));
                            userValues.put("policy_name3", jArray_UserData.getJSONObject(i).getString("policy_name3"));
                            userValues.put("policy_number3", jArray_UserData.getJSONObject(i).getString("policy_number3"));
                            userValues.put("division", jArray_UserData.getJSONObject(i).getString("division"));
                            userValues.put("team", jArray_UserData.getJSONObject(i).getString("team"));
                            // The server sends teamid; it is stored as team_id.
                            userValues.put("team_id", jArray_UserData.getJSONObject(i).getString("teamid"));
                            userValues.put("date_created", jArray_UserData.getJSONObject(i).getString("date_created"));
                            userValues.put("surname", jArray_UserData.getJSONObject(i).getString("surname"));
                            userValues.put("fingerprint1", jArray_UserData.getJSONObject(i).getString("fingerprint1"));
                            // Keys that start with a digit, 1dbarcode and 2dbarcode, are stored as
                            // barcode1d and barcode2d.
                            userValues.put("barcode1d", jArray_UserData.getJSONObject(i).getString("1dbarcode"));
                            userValues.put("barcode2d", jArray_UserData.getJSONObject(i).getString("2dbarcode"));
                            userValues.put("card", jArray_UserData.getJSONObject(i).getString("card"));
                            userValues.put("fingerid", jArray_UserData.getJSONObject(i).getString("fingerid"));
                            userValues.put("bfingerprint", jArray_UserData.getJSONObject(i).getString("bfingerprint"));
                            userValues.put("bfingerprint1", jArray_UserData.getJSONObject(i).getString("bfingerprint1"));
                            userValues.put("fingerprint2", jArray_UserData.getJSONObject(i).getString("fingerprint2"));
                            userValues.put("fingerprint3", jArray_UserData.getJSONObject(i).getString("fingerprint3"));
                            userValues.put("fingerprint4", jArray_UserData.getJSONObject(i).getString("fingerprint4"));
                            userValues.put("fingerprint5", jArray_UserData.getJSONObject(i).getString("fingerprint5"));
                            userValues.put("fingerprint6", jArray_UserData.getJSONObject(i).getString("fingerprint6"));
                            userValues.put("fingerprint7", jArray_UserData.getJSONObject(i).getString("fingerprint7"));
                            userValues.put("fingerprint8", jArray_UserData.getJSONObject(i).getString("fingerprint8"));
                            userValues.put("fingerprint9", jArray_UserData.getJSONObject(i).getString("fingerprint9"));
                            userValues.put("fingerprint1Image", jArray_UserData.getJSONObject(i).getString("fingerprint1Image"));
                            userValues.put("fingerprint2Image", jArray_UserData.getJSONObject(i).getString("fingerprint2Image"));
                            userValues.put("fingerprint3Image", jArray_UserData.getJSONObject(i).getString("fingerprint3Image"));
                            userValues.put("fingerprint4Image", jArray_UserData.getJSONObject(i).getString("fingerprint4Image"));
                            userValues.put("fingerprint5Image", jArray_UserData.getJSONObject(i).getString("fingerprint5Image"));
                            userValues.put("fingerprint6Image", jArray_UserData.getJSONObject(i).getString("fingerprint6Image"));
                            userValues.put("fingerprint7Image", jArray_UserData.getJSONObject(i).getString("fingerprint7Image"));
                            userValues.put("fingerprint8Image", jArray_UserData.getJSONObject(i).getString("fingerprint8Image"));
                            userValues.put("fingerprint9Image", jArray_UserData.getJSONObject(i).getString("fingerprint9Image"));
                            userValues.put("fingerprintImage", jArray_UserData.getJSONObject(i).getString("fingerprintImage"));
                            // This value is replaced a few lines down by the modified_date field,
                            // because ContentValues.put keeps only the last value written under a
                            // key.
                            userValues.put("mysql_modified_date", jArray_UserData.getJSONObject(i).getString("updated"));
                            // companyname becomes company_name; the raw companyname also decides
                            // usertype just below.
                            userValues.put("company_name", jArray_UserData.getJSONObject(i).getString("companyname"));
                            userValues.put("type", jArray_UserData.getJSONObject(i).getString("type"));
                            userValues.put("nickname", jArray_UserData.getJSONObject(i).getString("nickname"));
                            userValues.put("company_id", jArray_UserData.getJSONObject(i).getString("company_id"));
                            userValues.put("employee_key", jArray_UserData.getJSONObject(i).getString("employee_key"));
                            userValues.put("import_from_canepro", jArray_UserData.getJSONObject(i).getString("import_from_canepro"));
                            // Role derivation, exact and case-sensitive: type "user" with
                            // companyname "Private" gives role_id 1 and usertype "Private User";
                            // type "user" with any other company gives role_id 1 and "User"; any
                            // other type value gives role_id 5 and "Team Lead".
                            if (jArray_UserData.getJSONObject(i).getString("type").equals("user")) {
                                userValues.put("role_id", 1);
                                if (jArray_UserData.getJSONObject(i).getString("companyname").equals("Private")) {
                                    userValues.put("usertype", "Private User");
                                } else {
                                    userValues.put("usertype", "User");
                                }
                                Log.e("type", jArray_UserData.getJSONObject(i).getString("type"));
                            } else {
                                Log.e("type", jArray_UserData.getJSONObject(i).getString("type"));
                                userValues.put("role_id", 5);
                                userValues.put("usertype", "Team Lead");
                            }

                            // The final mysql_modified_date for the row, taken from modified_date.
                            userValues.put("mysql_modified_date", jArray_UserData.getJSONObject(i).getString("modified_date"));
                            // All three push flags are written as 0, the value the user push loops
                            // write after an acknowledged batch.
                            userValues.put("flagUpdate1", 0);
                            userValues.put("flagUpdate2", 0);
                            userValues.put("flagUpdate3", 0);
                            userValues.put("bio_enroll_id", jArray_UserData.getJSONObject(i).getString("bio_enroll_id"));
                            userValues.put("payroll_code", jArray_UserData.getJSONObject(i).getString("payroll_code"));
                            userValues.put("emp_start_date", jArray_UserData.getJSONObject(i).getString("emp_start_date"));
                            userValues.put("manager_fname", jArray_UserData.getJSONObject(i).getString("manager_fname"));
                            userValues.put("manager_lname", jArray_UserData.getJSONObject(i).getString("manager_lname"));
                            // The server key is spelled manger_id_no; it is stored as
                            // manager_id_no.
                            userValues.put("manager_id_no", jArray_UserData.getJSONObject(i).getString("manger_id_no"));
                            userValues.put("initials", jArray_UserData.getJSONObject(i).getString("initials"));
                            userValues.put("disability", jArray_UserData.getJSONObject(i).getString("disability"));
                            userValues.put("department", jArray_UserData.getJSONObject(i).getString("department"));
                            userValues.put("groupname", jArray_UserData.getJSONObject(i).getString("groupname"));
                            userValues.put("job_title", jArray_UserData.getJSONObject(i).getString("job_title"));
                            userValues.put("default_activity", jArray_UserData.getJSONObject(i).getString("default_activity"));
                            userValues.put("site_id", jArray_UserData.getJSONObject(i).getString("site_id"));
                            userValues.put("site_name", jArray_UserData.getJSONObject(i).getString("site_name"));
                            userValues.put("vehicle_reg_no", jArray_UserData.getJSONObject(i).getString("vehicle_reg_no"));
                            userValues.put("gove_grant", jArray_UserData.getJSONObject(i).getString("gove_grant"));
                            userValues.put("first_lang", jArray_UserData.getJSONObject(i).getString("first_lang"));
                            userValues.put("other_lang1", jArray_UserData.getJSONObject(i).getString("other_lang1"));
                            userValues.put("other_lang2", jArray_UserData.getJSONObject(i).getString("other_lang2"));
                            userValues.put("high_education", jArray_UserData.getJSONObject(i).getString("high_education"));
                            userValues.put("district", jArray_UserData.getJSONObject(i).getString("district"));
                            userValues.put("village", jArray_UserData.getJSONObject(i).getString("village"));
                            userValues.put("ward_no", jArray_UserData.getJSONObject(i).getString("ward_no"));
                            userValues.put("nationality", jArray_UserData.getJSONObject(i).getString("nationality"));
                            // household_people is stored in a column spelled househole_people, and
                            // the next two fields are renamed the same way: dependant_people to
                            // dependent_people and childrens to childerns.
                            userValues.put("househole_people", jArray_UserData.getJSONObject(i).getString("household_people"));
                            userValues.put("dependent_people", jArray_UserData.getJSONObject(i).getString("dependant_people"));
                            userValues.put("childerns", jArray_UserData.getJSONObject(i).getString("childrens"));
                            userValues.put("utype", jArray_UserData.getJSONObject(i).getString("utype"));

                            // Users are matched by UserId_Timestamp; "found" updates the existing
                            // row, anything else inserts.
                            String inserted = db.isExistUseridtimestamp("tbl_user", jArray_UserData.getJSONObject(i).getString("UserId_Timestamp"));


                            if (inserted.equals("found")) {
                                Log.e("Checking", "updated");
                                Log.e("userid", jArray_UserData.getJSONObject(i).getString("UserId_Timestamp"));
                                // updatetbl_usersync rewrites the row with the same timestamp; no
                                // role link row is added on this branch.
                                db.updatetbl_usersync(userValues,
                                        jArray_UserData.getJSONObject(i).getString("UserId_Timestamp"));
                            } else {

                                Log.e("Checking", "inserted");
                                Log.e("userid", jArray_UserData.getJSONObject(i).getString("UserId_Timestamp"));
                                // insertIntotbl_user returns the new local row id; -1 means
                                // nothing was inserted, and then no role link is written for this
                                // user.
                                long tbl_user_id = db.insertIntotbl_user(userValues);
                                if (tbl_user_id != -1) {
                                    // The link row joins the new local id to role_id 1, the
                                    // company name and the server UserID.
                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", tbl_user_id);
                                    user_role_values.put("role_id", 1);
                                    user_role_values.put("companyname", jArray_UserData.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_UserData.getJSONObject(i).getString("UserID"));
                                    db.insertIntotbl_user_role(user_role_values);
                                }
                            }

                        }
                    }

                    // role_data rows are processed after all users in the same reply and upserted
                    // into tbl_user_roleinfo.
                    JSONArray jArray_roles = json.getJSONArray("role_data");

                    if (jArray_roles.length() > 0) {
                        Log.e("checking", "roles");
                        for (int i = 0; i < jArray_roles.length(); i++) {
                            ContentValues roleValues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            // The server id goes into webid here, not into mysql_id as in the
                            // other tables.
                            roleValues.put("webid", jArray_roles.getJSONObject(i).getString("id"));
                            roleValues.put("userid", jArray_roles.getJSONObject(i).getString("userid"));
                            roleValues.put("userid_timestamp", jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));
                            roleValues.put("type", jArray_roles.getJSONObject(i).getString("type"));
                            roleValues.put("company", jArray_roles.getJSONObject(i).getString("company"));
                            roleValues.put("role", jArray_roles.getJSONObject(i).getString("role"));
                            roleValues.put("role_id", jArray_roles.getJSONObject(i).getString("role_id"));
                            roleValues.put("mysql_modified_date", jArray_roles.getJSONObject(i).getString("modified_date"));
                            roleValues.put("flagUpdate", 0);
                            // Matched by UserId_Timestamp; "found" updates through
                            // updatetbl_userroleinfo with that timestamp, otherwise a new row is
                            // inserted.
                            String inserted = db.isExistUseridtimestamp("tbl_user_roleinfo", jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetbl_userroleinfo(roleValues,
                                        jArray_roles.getJSONObject(i).getString("UserId_Timestamp"));
                            } else {
                                db.insertintotable("tbl_user_roleinfo", roleValues);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /////////vehicle data
            String postReceiverUrlvehicle = getText(R.string.postreceiverurl_offline) + "send_vehicle_data_service.php";
            // Vehicles and inspections come back from one request, so two dates are posted: one
            // for tbl_vehicle and one for tbl_vehicleinspection.
            String datavehicle = tododb.getRoleSessionInfo();
            Log.e("data", datavehicle);
            String vehicle_date = db.getMysqlModifiedDate("tbl_vehicle");
            String vehicle_inspection_date = db.getMysqlModifiedDate("tbl_vehicleinspection");

            List<NameValuePair> nameValuePairsvehicle;
            nameValuePairsvehicle = new ArrayList<NameValuePair>();
            nameValuePairsvehicle.add(new BasicNameValuePair("role_data", datavehicle));
            nameValuePairsvehicle.add(new BasicNameValuePair("vehicle_date", vehicle_date));
            nameValuePairsvehicle.add(new BasicNameValuePair("vehicle_inspection_date", vehicle_inspection_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrlvehicle, "post", nameValuePairsvehicle);
                Log.e("namevale", nameValuePairsvehicle.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {
                    // A reply without vehicle_data throws before vehicleinspection_data is read,
                    // so both arrays are skipped.
                    JSONArray jArray_vehicle = json.getJSONArray("vehicle_data");

                    if (jArray_vehicle.length() > 0) {
                        Log.e("checking", "vehicle");
                        for (int i = 0; i < jArray_vehicle.length(); i++) {
                            ContentValues vehicleValues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            // id becomes mysql_id; userid_timestamp, spelled with an underscore in
                            // this array, is the match key.
                            vehicleValues.put("mysql_id", jArray_vehicle.getJSONObject(i).getString("id"));
                            vehicleValues.put("userid_timestamp", jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));
                            vehicleValues.put("regno", jArray_vehicle.getJSONObject(i).getString("regno"));
                            vehicleValues.put("make", jArray_vehicle.getJSONObject(i).getString("make"));
                            vehicleValues.put("model", jArray_vehicle.getJSONObject(i).getString("model"));
                            vehicleValues.put("color", jArray_vehicle.getJSONObject(i).getString("color"));
                            vehicleValues.put("lat", jArray_vehicle.getJSONObject(i).getString("lat"));
                            vehicleValues.put("lng", jArray_vehicle.getJSONObject(i).getString("lng"));
                            vehicleValues.put("frontimage", jArray_vehicle.getJSONObject(i).getString("frontimage"));
                            vehicleValues.put("backimage", jArray_vehicle.getJSONObject(i).getString("backimage"));
                            vehicleValues.put("licensediskimage", jArray_vehicle.getJSONObject(i).getString("licensediskimage"));
                            vehicleValues.put("driverlicenseimage", jArray_vehicle.getJSONObject(i).getString("driverlicenseimage"));
                            vehicleValues.put("odometerimage", jArray_vehicle.getJSONObject(i).getString("odometerimage"));
                            vehicleValues.put("odometer", jArray_vehicle.getJSONObject(i).getString("odometer"));
                            vehicleValues.put("dateoflastservice", jArray_vehicle.getJSONObject(i).getString("dateoflastservice"));
                            vehicleValues.put("serviceinterval", jArray_vehicle.getJSONObject(i).getString("serviceinterval"));
                            vehicleValues.put("created_by", jArray_vehicle.getJSONObject(i).getString("created_by"));
                            vehicleValues.put("company_id", jArray_vehicle.getJSONObject(i).getString("company_id"));
                            vehicleValues.put("status", jArray_vehicle.getJSONObject(i).getString("status"));
                            vehicleValues.put("datetime", jArray_vehicle.getJSONObject(i).getString("datetime"));
                            vehicleValues.put("usertype", jArray_vehicle.getJSONObject(i).getString("usertype"));
                            vehicleValues.put("driver", jArray_vehicle.getJSONObject(i).getString("driver"));
                            vehicleValues.put("drivertype", jArray_vehicle.getJSONObject(i).getString("drivertype"));
                            vehicleValues.put("totalapprovedlitres", jArray_vehicle.getJSONObject(i).getString("totalapprovedlitres"));
                            vehicleValues.put("remaininglitres", jArray_vehicle.getJSONObject(i).getString("remaininglitres"));
                            vehicleValues.put("licensediskno", jArray_vehicle.getJSONObject(i).getString("licensediskno"));
                            vehicleValues.put("licenseno", jArray_vehicle.getJSONObject(i).getString("licenseno"));
                            vehicleValues.put("type", jArray_vehicle.getJSONObject(i).getString("type"));
                            vehicleValues.put("vin", jArray_vehicle.getJSONObject(i).getString("vin"));
                            vehicleValues.put("engineno", jArray_vehicle.getJSONObject(i).getString("engineno"));
                            vehicleValues.put("expirydate", jArray_vehicle.getJSONObject(i).getString("expirydate"));
                            vehicleValues.put("mysql_modified_date", jArray_vehicle.getJSONObject(i).getString("modified_date"));
                            vehicleValues.put("flagUpdate", 0);

                            // Match by userid_timestamp: "found" updates through
                            // updatetbl_vehiclesync, otherwise the row is inserted with flagUpdate
                            // 0.
                            String inserted = db.isExistUseridtimestamp("tbl_vehicle", jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetbl_vehiclesync(vehicleValues,
                                        jArray_vehicle.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_vehicle", vehicleValues);
                            }
                        }
                    }

                    // Inspection rows are handled after vehicles from the same reply, each
                    // carrying the server's vehicleid.
                    JSONArray jArray_vehicleinspection = json.getJSONArray("vehicleinspection_data");

                    if (jArray_vehicleinspection.length() > 0) {
                        Log.e("checking", "vehicleinspection");
                        for (int i = 0; i < jArray_vehicleinspection.length(); i++) {
                            ContentValues vehicleinspectionValues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            vehicleinspectionValues.put("mysql_id", jArray_vehicleinspection.getJSONObject(i).getString("id"));
                            vehicleinspectionValues.put("userid_timestamp", jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));
                            vehicleinspectionValues.put("vehicleid", jArray_vehicleinspection.getJSONObject(i).getString("vehicleid"));
                            vehicleinspectionValues.put("wheel1", jArray_vehicleinspection.getJSONObject(i).getString("wheel1"));
                            vehicleinspectionValues.put("wheel2", jArray_vehicleinspection.getJSONObject(i).getString("wheel2"));
                            vehicleinspectionValues.put("wheel3", jArray_vehicleinspection.getJSONObject(i).getString("wheel3"));
                            vehicleinspectionValues.put("wheel4", jArray_vehicleinspection.getJSONObject(i).getString("wheel4"));
                            vehicleinspectionValues.put("lat", jArray_vehicleinspection.getJSONObject(i).getString("lat"));
                            vehicleinspectionValues.put("lng", jArray_vehicleinspection.getJSONObject(i).getString("lng"));
                            vehicleinspectionValues.put("wheel5", jArray_vehicleinspection.getJSONObject(i).getString("wheel5"));
                            vehicleinspectionValues.put("licensediskimage", jArray_vehicleinspection.getJSONObject(i).getString("licensediskimage"));
                            vehicleinspectionValues.put("driverlicenseimage", jArray_vehicleinspection.getJSONObject(i).getString("driverlicenseimage"));
                            vehicleinspectionValues.put("odometerimage", jArray_vehicleinspection.getJSONObject(i).getString("odometerimage"));
                            vehicleinspectionValues.put("odometer", jArray_vehicleinspection.getJSONObject(i).getString("odometer"));
                            vehicleinspectionValues.put("lastinspectiondate", jArray_vehicleinspection.getJSONObject(i).getString("lastinspectiondate"));
                            vehicleinspectionValues.put("created_by", jArray_vehicleinspection.getJSONObject(i).getString("created_by"));
                            vehicleinspectionValues.put("company_id", jArray_vehicleinspection.getJSONObject(i).getString("company_id"));
                            vehicleinspectionValues.put("datetime", jArray_vehicleinspection.getJSONObject(i).getString("datetime"));
                            vehicleinspectionValues.put("usertype", jArray_vehicleinspection.getJSONObject(i).getString("usertype"));
                            vehicleinspectionValues.put("mysql_modified_date", jArray_vehicleinspection.getJSONObject(i).getString("modified_date"));
                            vehicleinspectionValues.put("flagUpdate", 0);

                            // Same upsert rule for inspections, keyed on their own
                            // userid_timestamp and updated through
                            // updatetbl_vehicleinspectionsync.
                            String inserted = db.isExistUseridtimestamp("tbl_vehicleinspection", jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetbl_vehicleinspectionsync(vehicleinspectionValues,
                                        jArray_vehicleinspection.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_vehicleinspection", vehicleinspectionValues);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //////////manager data
            String postReceiverUrlmanager = getText(R.string.postreceiverurl_offline) + "send_manager_data_service.php";
            String datamanager = tododb.getRoleSessionInfo();
            Log.e("data", datamanager);
            // Date for manager-type rows of tbl_user, posted as manager_date.
            String manager_date = db.getMysqlModifiedDatebyusers("tbl_user", "Manager");

            List<NameValuePair> nameValuePairsmanager;
            nameValuePairsmanager = new ArrayList<NameValuePair>();
            nameValuePairsmanager.add(new BasicNameValuePair("role_data", datamanager));
            nameValuePairsmanager.add(new BasicNameValuePair("manager_date", manager_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrlmanager, "post", nameValuePairsmanager);
                Log.e("namevale", nameValuePairsmanager.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {
                    // A reply without managers throws JSONException and the whole manager step is
                    // skipped.
                    JSONArray jArray_managers = json.getJSONArray("managers");

                    if (jArray_managers.length() > 0) {
                        Log.e("Checking", "managerdata");
                        for (int i = 0; i < jArray_managers.length(); i++) {
                            ContentValues managerssvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            managerssvalues.put("userid_timestamp", jArray_managers.getJSONObject(i).getString("UserId_Timestamp"));
                            // ManagerId fills both mysql_id and managerid, so both columns hold
                            // the server id for manager rows.
                            managerssvalues.put("mysql_id", jArray_managers.getJSONObject(i).getString("ManagerId"));
                            managerssvalues.put("managerid", jArray_managers.getJSONObject(i).getString("ManagerId"));
                            managerssvalues.put("number", jArray_managers.getJSONObject(i).getString("Number"));
                            // The server keys here have their own names: FirstName, LastName,
                            // EmailId, DOB and ContactNo become fname, lname, email, date_of_birth
                            // and mobile.
                            managerssvalues.put("fname", jArray_managers.getJSONObject(i).getString("FirstName"));
                            managerssvalues.put("lname", jArray_managers.getJSONObject(i).getString("LastName"));
                            managerssvalues.put("email", jArray_managers.getJSONObject(i).getString("EmailId"));
                            managerssvalues.put("password", jArray_managers.getJSONObject(i).getString("Password"));
                            managerssvalues.put("status", jArray_managers.getJSONObject(i).getString("Status"));
                            managerssvalues.put("address", jArray_managers.getJSONObject(i).getString("Address"));
                            managerssvalues.put("date_of_birth", jArray_managers.getJSONObject(i).getString("DOB"));
                            managerssvalues.put("gender", jArray_managers.getJSONObject(i).getString("Gender"));
                            // usertype and role_id are fixed for every row of this array, Manager
                            // and 2, rather than read from the reply.
                            managerssvalues.put("usertype", "Manager");
                            managerssvalues.put("registrationdate", jArray_managers.getJSONObject(i).getString("RegistrationDate"));
                            managerssvalues.put("mobile", jArray_managers.getJSONObject(i).getString("ContactNo"));
                            managerssvalues.put("company_name", jArray_managers.getJSONObject(i).getString("companyname"));
                            managerssvalues.put("send_online", jArray_managers.getJSONObject(i).getString("send_online"));
                            managerssvalues.put("added_by", jArray_managers.getJSONObject(i).getString("added_by"));
                            managerssvalues.put("manager_type", jArray_managers.getJSONObject(i).getString("manager_type"));
                            managerssvalues.put("handler", jArray_managers.getJSONObject(i).getString("handler"));
                            managerssvalues.put("comission", jArray_managers.getJSONObject(i).getString("comission"));
                            managerssvalues.put("country_code", jArray_managers.getJSONObject(i).getString("country_code"));
                            managerssvalues.put("mysql_modified_date", jArray_managers.getJSONObject(i).getString("modified_date"));
                            managerssvalues.put("flagUpdate1", 0);
                            managerssvalues.put("flagUpdate2", 0);
                            managerssvalues.put("flagUpdate3", 0);
                            managerssvalues.put("role_id", 2);
                            // isExistManagerMysqlid is given the timestamp, the company name and
                            // "Manager", and the update below is keyed by the same three values.
                            String inserted = db.isExistManagerMysqlid(jArray_managers.getJSONObject(i).getString("UserId_Timestamp"), jArray_managers.getJSONObject(i).getString("companyname"), "Manager");
                            if (inserted.equals("found")) {
                                Log.e("Checking", "updtaed");
                                db.updatetbl_managersync(managerssvalues,
                                        jArray_managers.getJSONObject(i).getString("UserId_Timestamp"), jArray_managers.getJSONObject(i).getString("companyname"), "Manager");
                            } else {

                                Log.e("Checking", "inserted");
                                // A new manager gets a tbl_user row and, when the insert returned
                                // an id other than -1, a role link row with role_id 2 and the
                                // server ManagerId.
                                long tbl_user_id = db.insertIntotbl_user(managerssvalues);
                                if (tbl_user_id != -1) {
                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", tbl_user_id);
                                    user_role_values.put("role_id", 2);
                                    user_role_values.put("companyname", jArray_managers.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_managers.getJSONObject(i).getString("ManagerId"));
                                    db.insertIntotbl_user_role(user_role_values);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //////////admin data
            String postReceiverUrladmin = getText(R.string.postreceiverurl_offline) + "send_admin_data_service.php";
            String dataadmin = tododb.getRoleSessionInfo();
            Log.e("data", dataadmin);
            // Date for admin-type rows of tbl_user, posted as admin_date.
            String admin_date = db.getMysqlModifiedDatebyusers("tbl_user", "Admin");

            List<NameValuePair> nameValuePairsadmin;
            nameValuePairsadmin = new ArrayList<NameValuePair>();
            nameValuePairsadmin.add(new BasicNameValuePair("role_data", dataadmin));
            nameValuePairsadmin.add(new BasicNameValuePair("admin_date", admin_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrladmin, "post", nameValuePairsadmin);
                Log.e("namevale", nameValuePairsadmin.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {
                    // Admins follow the manager pattern with role_id 3 and usertype Admin; a
                    // missing admins key skips this step.
                    JSONArray jArray_admins = json.getJSONArray("admins");

                    if (jArray_admins.length() > 0) {
                        Log.e("Checking", "admindata");
                        for (int i = 0; i < jArray_admins.length(); i++) {
                            ContentValues adminsValues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            adminsValues.put("userid_timestamp", jArray_admins.getJSONObject(i).getString("UserId_Timestamp"));
                            // The server id field for admins is id, not ManagerId.
                            adminsValues.put("mysql_id", jArray_admins.getJSONObject(i).getString("id"));
                            adminsValues.put("name", jArray_admins.getJSONObject(i).getString("name"));
                            adminsValues.put("email", jArray_admins.getJSONObject(i).getString("email"));
                            adminsValues.put("mobile", jArray_admins.getJSONObject(i).getString("mobile"));
                            adminsValues.put("password", jArray_admins.getJSONObject(i).getString("password"));
                            adminsValues.put("company_name", jArray_admins.getJSONObject(i).getString("companyname"));
                            adminsValues.put("usertype", "Admin");
                            adminsValues.put("status", jArray_admins.getJSONObject(i).getString("status"));
                            adminsValues.put("country_code", jArray_admins.getJSONObject(i).getString("country_code"));
                            adminsValues.put("mysql_modified_date", jArray_admins.getJSONObject(i).getString("modified_date"));
                            adminsValues.put("flagUpdate1", 0);
                            adminsValues.put("flagUpdate2", 0);
                            adminsValues.put("flagUpdate3", 0);
                            adminsValues.put("role_id", 3);
                            // Lookup and update both use the timestamp, the company name and
                            // "Admin".
                            String inserted = db.isExistManagerMysqlid(jArray_admins.getJSONObject(i).getString("UserId_Timestamp"), jArray_admins.getJSONObject(i).getString("companyname"), "Admin");
                            if (inserted.equals("found")) {
                                Log.e("Checking", "updtaed");
                                db.updatetbl_managersync(adminsValues,
                                        jArray_admins.getJSONObject(i).getString("UserId_Timestamp"), jArray_admins.getJSONObject(i).getString("companyname"), "Admin");
                            } else {
                                // The role link for a new admin is written with the generic
                                // insertintotable on tbl_user_role with role_id 3, whereas users
                                // and managers go through insertIntotbl_user_role.
                                long tbl_user_id = db.insertIntotbl_user(adminsValues);
                                if (tbl_user_id != -1) {
                                    Log.e("Checking", "inserted");
                                    ContentValues user_role_values = new ContentValues();
                                    user_role_values.put("userid", tbl_user_id);
                                    user_role_values.put("role_id", 3);
                                    user_role_values.put("companyname", jArray_admins.getJSONObject(i).getString("companyname"));
                                    user_role_values.put("mysql_userid", jArray_admins.getJSONObject(i).getString("id"));
                                    db.insertintotable("tbl_user_role", user_role_values);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            ////////////jobcard
            String postReceiverUrljobcard = getText(R.string.postreceiverurl_offline) + "send_jobcard_data_service.php";
            // One request returns job cards, their progress rows and their signatures, so three
            // table dates are posted.
            String datajobcard = tododb.getRoleSessionInfo();
            Log.e("data", datajobcard);
            String jobcard_date = db.getMysqlModifiedDate("tbl_jobcard");
            String jobcardprogress_date = db.getMysqlModifiedDate("tbl_jobcardpropgress");
            String jobcardsignature_date = db.getMysqlModifiedDate("tbl_jobcardsignatures");

            List<NameValuePair> nameValuePairsjobacrd;
            nameValuePairsjobacrd = new ArrayList<NameValuePair>();
            nameValuePairsjobacrd.add(new BasicNameValuePair("role_data", datajobcard));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcard_date", jobcard_date));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcardprogress_date", jobcardprogress_date));
            nameValuePairsjobacrd.add(new BasicNameValuePair("jobcardsignature_date", jobcardsignature_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrljobcard, "post", nameValuePairsjobacrd);
                Log.e("namevale", nameValuePairsjobacrd.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {
                    // The arrays are read in the order jobcards, jobcardprogress,
                    // jobcardsignatures inside one try; a missing key stops the rest.
                    JSONArray jArray_ForJobcard = json.getJSONArray("jobcards");

                    if (jArray_ForJobcard.length() > 0) {
                        Log.e("Checking", "jobcarddata");
                        int inc = 1;
                        for (int i = 0; i < jArray_ForJobcard.length(); i++) {
                            ContentValues jobcardvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            String cdate = strDate + String.valueOf(inc);
                            inc++;

                            // This array names its key useridtimestamp, without an underscore; the
                            // same spelling is used for the lookup below.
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
                            // Several server keys differ from the local columns: creatby goes to
                            // create_by, issueupdate to issuedate and last_update_by to
                            // last_updated_by.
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
                            // assignemail is read only when otherorg is the string "1"; for any
                            // other value the row's values carry no assignemail key, and the field
                            // need not be present in the reply.
                            if (jArray_ForJobcard.getJSONObject(i).getString("otherorg").equals("1")) {
                                jobcardvalues.put("assignemail", jArray_ForJobcard.getJSONObject(i).getString("assignemail"));
                            }
                            jobcardvalues.put("orgid", jArray_ForJobcard.getJSONObject(i).getString("orgid"));
                            jobcardvalues.put("last_start", jArray_ForJobcard.getJSONObject(i).getString("last_start"));
                            jobcardvalues.put("actual_hours", jArray_ForJobcard.getJSONObject(i).getString("actual_hours"));
                            jobcardvalues.put("flagUpdate", 0);
                            // Match by useridtimestamp; the result is logged before choosing
                            // between updateJobcardtblsync and insert.
                            String inserted = db.isExistUseridtimestamp("tbl_jobcard", jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));
                            Log.e("inserted", inserted);
                            if (inserted.equals("found")) {
                                db.updateJobcardtblsync(
                                        jobcardvalues, jArray_ForJobcard.getJSONObject(i).getString("useridtimestamp"));
                                Log.e("Checking", "updated jobcard");
                            } else {
                                db.insertintotable("tbl_jobcard",
                                        jobcardvalues);
                            }
                        }
                    }

                    JSONArray jArray_JobcardProgress = json.getJSONArray("jobcardprogress");

                    if (jArray_JobcardProgress.length() > 0) {
                        Log.e("Checking", "jobcardprogress1");
                        for (int i = 0; i < jArray_JobcardProgress.length(); i++) {

                            ContentValues jobcardprogressvalues = new ContentValues();

                            // Progress rows use userid_timestamp with an underscore and point to
                            // their card through mainid.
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

                            // Upserted into tbl_jobcardpropgress, the same spelling used by the
                            // push and deletion steps.
                            String inserted = db.isExistUseridtimestamp("tbl_jobcardpropgress", jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.update_tbljobcardprogress(jobcardprogressvalues, jArray_JobcardProgress.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_jobcardpropgress", jobcardprogressvalues);
                            }

                        }
                    }


                    /////////jobcardsignatures
                    JSONArray jArray_JobcardSignature = json.getJSONArray("jobcardsignatures");

                    if (jArray_JobcardSignature.length() > 0) {
                        Log.e("Checking", "jobcardsignatures1");
                        for (int i = 0; i < jArray_JobcardSignature.length(); i++) {

                            ContentValues jobcardsignvalues = new ContentValues();
                            // Signature rows point to their card through jobcardid.
                            jobcardsignvalues.put("mysql_id", jArray_JobcardSignature.getJSONObject(i).getString("id"));
                            jobcardsignvalues.put("userid_timestamp", jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));
                            jobcardsignvalues.put("jobcardid", jArray_JobcardSignature.getJSONObject(i).getString("jobcardid"));
                            jobcardsignvalues.put("name", jArray_JobcardSignature.getJSONObject(i).getString("name"));
                            jobcardsignvalues.put("signature", jArray_JobcardSignature.getJSONObject(i).getString("signature"));
                            jobcardsignvalues.put("datetime", jArray_JobcardSignature.getJSONObject(i).getString("datetime"));
                            jobcardsignvalues.put("type", jArray_JobcardSignature.getJSONObject(i).getString("type"));
                            jobcardsignvalues.put("mysql_modified_date", jArray_JobcardSignature.getJSONObject(i).getString("modified_date"));
                            jobcardsignvalues.put("flagUpdate", 0);

                            // Upsert keyed on userid_timestamp into tbl_jobcardsignatures.
                            String inserted = db.isExistUseridtimestamp("tbl_jobcardsignatures", jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.update_tbljobcardsignatures(jobcardsignvalues, jArray_JobcardSignature.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_jobcardsignatures", jobcardsignvalues);
                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            ///////////All
            String postReceiverUrlall = getText(R.string.postreceiverurl_offline) + "send_all_data_service.php";
            // The last request gathers the remaining tables; the role string is fetched once more.
            String data = tododb.getRoleSessionInfo();
            Log.e("data", data);
            String sessioninfo_date = db.getMysqlModifiedDate("tbl_sessioninfo");
            String project_date = db.getMysqlModifiedDate("tbl_project");
            // roleinfo_date is read again because the user pull above may have stored newer role
            // rows since it was first read.
            roleinfo_date = db.getMysqlModifiedDate("tbl_user_roleinfo");
            String chemical_date = db.getMysqlModifiedDate("tbl_chemical");
            String container_date = db.getMysqlModifiedDate("tbl_container");
            String customer_date = db.getMysqlModifiedDate("tbl_customer");
            String perimeterhistory_date = db.getMysqlModifiedDate("tbl_perimeterhistory");
            String clocktask_date = db.getMysqlModifiedDate("tbl_clock_task");
            String fieldrecord_date = db.getMysqlModifiedDate("tbl_fieldrecords");
            String assettag_date = db.getMysqlModifiedDate("tbl_assettags");
            String stocktag_date = db.getMysqlModifiedDate("tbl_stocktags");
            String patroltag_date = db.getMysqlModifiedDate("tbl_patroltags");
            String equipment_date = db.getMysqlModifiedDate("tbl_equipment");
            String vehicleissue_date = db.getMysqlModifiedDate("tbl_vehicleissue");
            String vehicleapprovedate = db.getMysqlModifiedDate("tbl_vehicleapprovedlitres");
            String storagetank_date = db.getMysqlModifiedDate("tbl_storagetank");
            // Seventeen table dates are posted. The site, team, clock-with-task, storage level and
            // company permission arrays below are read without a date of their own, while the
            // session and role dates have no array in this reply.
            String fuelstorage_date = db.getMysqlModifiedDate("tbl_fuelstorage");

            List<NameValuePair> nameValuePairsall;
            nameValuePairsall = new ArrayList<NameValuePair>();
            nameValuePairsall.add(new BasicNameValuePair("role_data", data));
            nameValuePairsall.add(new BasicNameValuePair("sessioninfo_date", sessioninfo_date));
            nameValuePairsall.add(new BasicNameValuePair("project_date", project_date));
            nameValuePairsall.add(new BasicNameValuePair("roleinfo_date", roleinfo_date));
            nameValuePairsall.add(new BasicNameValuePair("chemical_date", chemical_date));
            nameValuePairsall.add(new BasicNameValuePair("container_date", container_date));
            nameValuePairsall.add(new BasicNameValuePair("customer_date", customer_date));
            nameValuePairsall.add(new BasicNameValuePair("perimeterhistory_date", perimeterhistory_date));
            // tbl_clock_task's date is posted as clockwithtaskactivity_date, matching the array
            // name the reply uses for those rows.
            nameValuePairsall.add(new BasicNameValuePair("clockwithtaskactivity_date", clocktask_date));
            nameValuePairsall.add(new BasicNameValuePair("fieldrecord_date", fieldrecord_date));
            nameValuePairsall.add(new BasicNameValuePair("assettag_date", assettag_date));
            nameValuePairsall.add(new BasicNameValuePair("stocktag_date", stocktag_date));
            nameValuePairsall.add(new BasicNameValuePair("patroltag_date", patroltag_date));
            nameValuePairsall.add(new BasicNameValuePair("equipment_date", equipment_date));
            nameValuePairsall.add(new BasicNameValuePair("vehicleissue_date", vehicleissue_date));
            nameValuePairsall.add(new BasicNameValuePair("vehicleapprove_date", vehicleapprovedate));
            nameValuePairsall.add(new BasicNameValuePair("storagetank_date", storagetank_date));
            nameValuePairsall.add(new BasicNameValuePair("fuelstorage_date", fuelstorage_date));

            try {
                jsonParser = new JSONParser();
                json = jsonParser.makeHttpRequest(postReceiverUrlall, "post", nameValuePairsall);
                Log.e("namevale", nameValuePairsall.toString());
            } catch (Exception e) {
                Log.e("error", "error");
            } catch (OutOfMemoryError e) {
                // handle the out of memory error
                Log.e("outofmemoryerror", "Out of memory error");
            }

            if (json != null) {
                try {
                    // Twenty arrays are read in a fixed order inside one try, so a missing key
                    // stops everything after it; for example, a reply without team_data leaves
                    // chemicals through company permissions unprocessed.
                    JSONArray jArray_projects = json.getJSONArray("projects");

                    if (jArray_projects.length() > 0) {
                        Log.e("Checking", "projectdata");
                        for (int i = 0; i < jArray_projects.length(); i++) {

                            ContentValues projectsValues = new ContentValues();

                            projectsValues.put("mysql_id", jArray_projects.getJSONObject(i).getString("id"));
                            projectsValues.put("userid_timestamp", jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            // Three columns are renamed on the way in: project to project1, lead
                            // to lead1 and status to status1.
                            projectsValues.put("project1", jArray_projects.getJSONObject(i).getString("project"));
                            projectsValues.put("details", jArray_projects.getJSONObject(i).getString("details"));
                            projectsValues.put("lead1", jArray_projects.getJSONObject(i).getString("lead"));
                            projectsValues.put("status1", jArray_projects.getJSONObject(i).getString("status"));
                            projectsValues.put("company", jArray_projects.getJSONObject(i).getString("company"));
                            projectsValues.put("mysql_modified_date", jArray_projects.getJSONObject(i).getString("modified_date"));

                            // Projects are upserted by userid_timestamp through
                            // updatetbl_projectsync or insert.
                            String inserted = db.isExistUseridtimestamp("tbl_project", jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                db.updatetbl_projectsync(projectsValues,
                                        jArray_projects.getJSONObject(i).getString("userid_timestamp"));
                            } else {

                                db.insertintotable("tbl_project", projectsValues);
                            }

                        }
                    }
                    JSONArray jArray_team = json.getJSONArray("team_data");

                    if (jArray_team.length() > 0) {
                        Log.e("checking", "team");
                        for (int i = 0; i < jArray_team.length(); i++) {
                            ContentValues teamValues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            teamValues.put("mysql_id", jArray_team.getJSONObject(i).getString("id"));
                            teamValues.put("userid_timestamp", jArray_team.getJSONObject(i).getString("userid_timestamp"));
                            teamValues.put("name", jArray_team.getJSONObject(i).getString("name"));
                            teamValues.put("manager", jArray_team.getJSONObject(i).getString("manager"));
                            // The server's lead field is stored as teamleader for teams.
                            teamValues.put("teamleader", jArray_team.getJSONObject(i).getString("lead"));
                            teamValues.put("company", jArray_team.getJSONObject(i).getString("company"));
                            teamValues.put("status", jArray_team.getJSONObject(i).getString("status"));
                            teamValues.put("mysql_modified_date", jArray_team.getJSONObject(i).getString("modified_date"));
                            teamValues.put("flagUpdate", 0);
                            // Team rows match on userid_timestamp and update through
                            // updatetbl_teamsync.
                            String inserted = db.isExistUseridtimestamp("tbl_team", jArray_team.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetbl_teamsync(teamValues,
                                        jArray_team.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_team", teamValues);
                            }
                        }
                    }

                    JSONArray jArray_chemical = json.getJSONArray("chemical_data");

                    if (jArray_chemical.length() > 0) {
                        Log.e("checking", "chemical");
                        for (int i = 0; i < jArray_chemical.length(); i++) {
                            ContentValues chemicalvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            // From chemicals on, updates use the generic updatetblbyuseridstamp,
                            // passing the table name, the values and the timestamp.
                            chemicalvalues.put("mysql_id", jArray_chemical.getJSONObject(i).getString("id"));
                            chemicalvalues.put("userid_timestamp", jArray_chemical.getJSONObject(i).getString("userid_timestamp"));
                            chemicalvalues.put("name", jArray_chemical.getJSONObject(i).getString("name"));
                            chemicalvalues.put("list", jArray_chemical.getJSONObject(i).getString("list"));
                            chemicalvalues.put("measure", jArray_chemical.getJSONObject(i).getString("measure"));
                            chemicalvalues.put("mixture", jArray_chemical.getJSONObject(i).getString("mixture"));
                            chemicalvalues.put("created_by", jArray_chemical.getJSONObject(i).getString("created_by"));
                            chemicalvalues.put("company_id", jArray_chemical.getJSONObject(i).getString("company_id"));
                            chemicalvalues.put("mysql_modified_date", jArray_chemical.getJSONObject(i).getString("modified_date"));
                            chemicalvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_chemical", jArray_chemical.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_chemical", chemicalvalues,
                                        jArray_chemical.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_chemical", chemicalvalues);
                            }
                        }
                    }

                    JSONArray jArray_container = json.getJSONArray("container_data");

                    if (jArray_container.length() > 0) {
                        Log.e("checking", "container");
                        for (int i = 0; i < jArray_container.length(); i++) {
                            ContentValues continaervalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            continaervalues.put("mysql_id", jArray_container.getJSONObject(i).getString("id"));
                            continaervalues.put("userid_timestamp", jArray_container.getJSONObject(i).getString("userid_timestamp"));
                            continaervalues.put("size", jArray_container.getJSONObject(i).getString("size"));
                            continaervalues.put("type", jArray_container.getJSONObject(i).getString("type"));
                            // container_size from the server is stored in the container column;
                            // size and type are separate fields.
                            continaervalues.put("container", jArray_container.getJSONObject(i).getString("container_size"));
                            continaervalues.put("created_by", jArray_container.getJSONObject(i).getString("created_by"));
                            continaervalues.put("company_id", jArray_container.getJSONObject(i).getString("company_id"));
                            continaervalues.put("mysql_modified_date", jArray_container.getJSONObject(i).getString("modified_date"));
                            continaervalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_container", jArray_container.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_container", continaervalues,
                                        jArray_container.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_container", continaervalues);
                            }
                        }
                    }

                    JSONArray jArray_customer = json.getJSONArray("customer_data");

                    if (jArray_customer.length() > 0) {
                        Log.e("checking", "customer");
                        for (int i = 0; i < jArray_customer.length(); i++) {
                            ContentValues customervalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            customervalues.put("mysql_id", jArray_customer.getJSONObject(i).getString("id"));
                            // Customers use the useridtimestamp key without an underscore, both
                            // for the stored value and for the lookup.
                            customervalues.put("userid_timestamp", jArray_customer.getJSONObject(i).getString("useridtimestamp"));
                            customervalues.put("name", jArray_customer.getJSONObject(i).getString("name"));
                            customervalues.put("street", jArray_customer.getJSONObject(i).getString("street"));
                            customervalues.put("area", jArray_customer.getJSONObject(i).getString("area"));
                            customervalues.put("town", jArray_customer.getJSONObject(i).getString("town"));
                            customervalues.put("state", jArray_customer.getJSONObject(i).getString("state"));
                            customervalues.put("contactname", jArray_customer.getJSONObject(i).getString("contactname"));
                            customervalues.put("phone1", jArray_customer.getJSONObject(i).getString("phone1"));
                            customervalues.put("phone2", jArray_customer.getJSONObject(i).getString("phone2"));
                            customervalues.put("email", jArray_customer.getJSONObject(i).getString("email"));
                            customervalues.put("type", jArray_customer.getJSONObject(i).getString("type"));
                            customervalues.put("company_id", jArray_customer.getJSONObject(i).getString("company_id"));
                            customervalues.put("mysql_modified_date", jArray_customer.getJSONObject(i).getString("modified_date"));
                            customervalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_customer", jArray_customer.getJSONObject(i).getString("useridtimestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_customer", customervalues,
                                        jArray_customer.getJSONObject(i).getString("useridtimestamp"));
                            } else {
                                db.insertintotable("tbl_customer", customervalues);
                            }
                        }
                    }

                    JSONArray jArray_site = json.getJSONArray("site_data");

                    if (jArray_site.length() > 0) {
                        Log.e("checking", "site");
                        for (int i = 0; i < jArray_site.length(); i++) {
                            ContentValues sitevalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            sitevalues.put("mysql_id", jArray_site.getJSONObject(i).getString("id"));
                            // Sites also use useridtimestamp.
                            sitevalues.put("userid_timestamp", jArray_site.getJSONObject(i).getString("useridtimestamp"));
                            sitevalues.put("sitename", jArray_site.getJSONObject(i).getString("sitename"));
                            sitevalues.put("description", jArray_site.getJSONObject(i).getString("description"));
                            sitevalues.put("street", jArray_site.getJSONObject(i).getString("street"));
                            sitevalues.put("town", jArray_site.getJSONObject(i).getString("town"));
                            sitevalues.put("area", jArray_site.getJSONObject(i).getString("area"));
                            sitevalues.put("state", jArray_site.getJSONObject(i).getString("state"));
                            sitevalues.put("customer", jArray_site.getJSONObject(i).getString("customer"));
                            sitevalues.put("contactname", jArray_site.getJSONObject(i).getString("contactname"));
                            sitevalues.put("phone1", jArray_site.getJSONObject(i).getString("phone1"));
                            sitevalues.put("phone2", jArray_site.getJSONObject(i).getString("phone2"));
                            sitevalues.put("email", jArray_site.getJSONObject(i).getString("email"));
                            sitevalues.put("sitecode", jArray_site.getJSONObject(i).getString("sitecode"));
                            sitevalues.put("fieldno", jArray_site.getJSONObject(i).getString("fieldno"));
                            sitevalues.put("zone", jArray_site.getJSONObject(i).getString("zone"));
                            sitevalues.put("size", jArray_site.getJSONObject(i).getString("size"));
                            sitevalues.put("lat", jArray_site.getJSONObject(i).getString("lat"));
                            sitevalues.put("lng", jArray_site.getJSONObject(i).getString("lng"));
                            sitevalues.put("created_by", jArray_site.getJSONObject(i).getString("created_by"));
                            sitevalues.put("company_id", jArray_site.getJSONObject(i).getString("company_id"));
                            sitevalues.put("mysql_modified_date", jArray_site.getJSONObject(i).getString("modified_date"));
                            sitevalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_site", jArray_site.getJSONObject(i).getString("useridtimestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_site", sitevalues,
                                        jArray_site.getJSONObject(i).getString("useridtimestamp"));
                            } else {
                                db.insertintotable("tbl_site", sitevalues);
                            }
                        }
                    }

                    JSONArray jArray_clockwithtask = json.getJSONArray("clockwithtask_data");

                    if (jArray_clockwithtask.length() > 0) {
                        Log.e("checking", "clockwithtask");
                        for (int i = 0; i < jArray_clockwithtask.length(); i++) {
                            ContentValues clockwithtaskvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            clockwithtaskvalues.put("mysql_id", jArray_clockwithtask.getJSONObject(i).getString("id"));
                            // Clock-with-task rows use useridtimestamp as well.
                            clockwithtaskvalues.put("userid_timestamp", jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));
                            clockwithtaskvalues.put("taskactivity", jArray_clockwithtask.getJSONObject(i).getString("taskactivity"));
                            clockwithtaskvalues.put("activitycode", jArray_clockwithtask.getJSONObject(i).getString("activitycode"));
                            clockwithtaskvalues.put("description", jArray_clockwithtask.getJSONObject(i).getString("description"));
                            clockwithtaskvalues.put("usertype", jArray_clockwithtask.getJSONObject(i).getString("usertype"));
                            clockwithtaskvalues.put("created_by", jArray_clockwithtask.getJSONObject(i).getString("created_by"));
                            clockwithtaskvalues.put("company_id", jArray_clockwithtask.getJSONObject(i).getString("company_id"));
                            clockwithtaskvalues.put("mysql_modified_date", jArray_clockwithtask.getJSONObject(i).getString("modified_date"));
                            clockwithtaskvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_clock_with_task", jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_clock_with_task", clockwithtaskvalues,
                                        jArray_clockwithtask.getJSONObject(i).getString("useridtimestamp"));
                            } else {
                                db.insertintotable("tbl_clock_with_task", clockwithtaskvalues);
                            }
                        }
                    }

                    JSONArray jArray_perimeterhistory = json.getJSONArray("perimeterhistory_data");

                    if (jArray_perimeterhistory.length() > 0) {
                        Log.e("checking", "perimeterhistory_data");
                        for (int i = 0; i < jArray_perimeterhistory.length(); i++) {
                            ContentValues perimeterhistoryvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            perimeterhistoryvalues.put("mysql_id", jArray_perimeterhistory.getJSONObject(i).getString("id"));
                            // Perimeter history rows use useridtimestamp and carry sessionid,
                            // userid and jobcardid references from the server.
                            perimeterhistoryvalues.put("userid_timestamp", jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));
                            perimeterhistoryvalues.put("sessionid", jArray_perimeterhistory.getJSONObject(i).getString("sessionid"));
                            perimeterhistoryvalues.put("userid", jArray_perimeterhistory.getJSONObject(i).getString("userid"));
                            perimeterhistoryvalues.put("jobcardid", jArray_perimeterhistory.getJSONObject(i).getString("jobcardid"));
                            perimeterhistoryvalues.put("lat", jArray_perimeterhistory.getJSONObject(i).getString("lat"));
                            perimeterhistoryvalues.put("lng", jArray_perimeterhistory.getJSONObject(i).getString("lng"));
                            perimeterhistoryvalues.put("distance", jArray_perimeterhistory.getJSONObject(i).getString("distance"));
                            perimeterhistoryvalues.put("date", jArray_perimeterhistory.getJSONObject(i).getString("date"));
                            perimeterhistoryvalues.put("time", jArray_perimeterhistory.getJSONObject(i).getString("time"));
                            perimeterhistoryvalues.put("usertype", jArray_perimeterhistory.getJSONObject(i).getString("usertype"));
                            perimeterhistoryvalues.put("company_id", jArray_perimeterhistory.getJSONObject(i).getString("company_id"));
                            perimeterhistoryvalues.put("mysql_modified_date", jArray_perimeterhistory.getJSONObject(i).getString("modified_date"));
                            perimeterhistoryvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_perimeterhistory", jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_perimeterhistory", perimeterhistoryvalues,
                                        jArray_perimeterhistory.getJSONObject(i).getString("useridtimestamp"));
                            } else {
                                db.insertintotable("tbl_perimeterhistory", perimeterhistoryvalues);
                            }
                        }
                    }

                    JSONArray jArray_clockwithtaskactivity = json.getJSONArray("clockwithtaskactivity_data");

                    if (jArray_clockwithtaskactivity.length() > 0) {
                        Log.e("checking", "clockwithtaskactivity");
                        for (int i = 0; i < jArray_clockwithtaskactivity.length(); i++) {
                            ContentValues clockwithtaskactivityvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            clockwithtaskactivityvalues.put("mysql_id", jArray_clockwithtaskactivity.getJSONObject(i).getString("id"));
                            // Clock task activity rows switch back to userid_timestamp.
                            clockwithtaskactivityvalues.put("userid_timestamp", jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));
                            clockwithtaskactivityvalues.put("taskactivity", jArray_clockwithtaskactivity.getJSONObject(i).getString("taskactivity"));
                            clockwithtaskactivityvalues.put("activitycode", jArray_clockwithtaskactivity.getJSONObject(i).getString("activitycode"));
                            clockwithtaskactivityvalues.put("usertype", jArray_clockwithtaskactivity.getJSONObject(i).getString("usertype"));
                            clockwithtaskactivityvalues.put("fieldname", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldname"));
                            clockwithtaskactivityvalues.put("fieldcode", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldcode"));
                            clockwithtaskactivityvalues.put("status", jArray_clockwithtaskactivity.getJSONObject(i).getString("status"));
                            clockwithtaskactivityvalues.put("photo1", jArray_clockwithtaskactivity.getJSONObject(i).getString("photo1"));
                            clockwithtaskactivityvalues.put("datetime", jArray_clockwithtaskactivity.getJSONObject(i).getString("datetime"));
                            clockwithtaskactivityvalues.put("percent", jArray_clockwithtaskactivity.getJSONObject(i).getString("percent"));
                            clockwithtaskactivityvalues.put("site", jArray_clockwithtaskactivity.getJSONObject(i).getString("site"));
                            clockwithtaskactivityvalues.put("fieldno", jArray_clockwithtaskactivity.getJSONObject(i).getString("fieldno"));
                            clockwithtaskactivityvalues.put("comment", jArray_clockwithtaskactivity.getJSONObject(i).getString("comment"));
                            clockwithtaskactivityvalues.put("photo", jArray_clockwithtaskactivity.getJSONObject(i).getString("photo"));
                            clockwithtaskactivityvalues.put("lat", jArray_clockwithtaskactivity.getJSONObject(i).getString("lat"));
                            clockwithtaskactivityvalues.put("lng", jArray_clockwithtaskactivity.getJSONObject(i).getString("lng"));
                            clockwithtaskactivityvalues.put("amount", jArray_clockwithtaskactivity.getJSONObject(i).getString("amount"));
                            // This array names its fields createdby and companyid; they are stored
                            // as created_by and company_id like the other tables.
                            clockwithtaskactivityvalues.put("created_by", jArray_clockwithtaskactivity.getJSONObject(i).getString("createdby"));
                            clockwithtaskactivityvalues.put("company_id", jArray_clockwithtaskactivity.getJSONObject(i).getString("companyid"));
                            clockwithtaskactivityvalues.put("mysql_modified_date", jArray_clockwithtaskactivity.getJSONObject(i).getString("modified_date"));
                            clockwithtaskactivityvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_clock_task", jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                db.updatetblbyuseridstamp("tbl_clock_task", clockwithtaskactivityvalues,
                                        jArray_clockwithtaskactivity.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_clock_task", clockwithtaskactivityvalues);
                            }
                        }
                    }

                    JSONArray jArray_fieldrecordactivity = json.getJSONArray("fieldrecord_data");

                    if (jArray_fieldrecordactivity.length() > 0) {
                        Log.e("checking", "fieldrecordactivity");
                        for (int i = 0; i < jArray_fieldrecordactivity.length(); i++) {
                            ContentValues fieldrecordactivityvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            fieldrecordactivityvalues.put("mysql_id", jArray_fieldrecordactivity.getJSONObject(i).getString("id"));
                            fieldrecordactivityvalues.put("userid_timestamp", jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));
                            fieldrecordactivityvalues.put("fieldname", jArray_fieldrecordactivity.getJSONObject(i).getString("fieldname"));
                            fieldrecordactivityvalues.put("fieldkey", jArray_fieldrecordactivity.getJSONObject(i).getString("fieldkey"));
                            fieldrecordactivityvalues.put("fielddescription", jArray_fieldrecordactivity.getJSONObject(i).getString("fielddescription"));
                            fieldrecordactivityvalues.put("site", jArray_fieldrecordactivity.getJSONObject(i).getString("site"));
                            fieldrecordactivityvalues.put("usertype", jArray_fieldrecordactivity.getJSONObject(i).getString("usertype"));
                            fieldrecordactivityvalues.put("datetime", jArray_fieldrecordactivity.getJSONObject(i).getString("datetime"));
                            fieldrecordactivityvalues.put("created_by", jArray_fieldrecordactivity.getJSONObject(i).getString("created_by"));
                            fieldrecordactivityvalues.put("company_id", jArray_fieldrecordactivity.getJSONObject(i).getString("company_id"));
                            fieldrecordactivityvalues.put("mysql_modified_date", jArray_fieldrecordactivity.getJSONObject(i).getString("modified_date"));
                            fieldrecordactivityvalues.put("flagUpdate", 0);

                            // Field records upsert on userid_timestamp into tbl_fieldrecords.
                            String inserted = db.isExistUseridtimestamp("tbl_fieldrecords", jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "fieldrecordactivity");
                                db.updatetblbyuseridstamp("tbl_fieldrecords", fieldrecordactivityvalues,
                                        jArray_fieldrecordactivity.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_fieldrecords", fieldrecordactivityvalues);
                            }
                        }
                    }

                    JSONArray jArray_assettags = json.getJSONArray("assettag_data");

                    if (jArray_assettags.length() > 0) {
                        Log.e("checking", "assettags");
                        for (int i = 0; i < jArray_assettags.length(); i++) {
                            ContentValues assettagvalues = new ContentValues();

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            // Asset tags carry five scan values, scan1 to scan5, and each key must
                            // be present in the reply.
                            assettagvalues.put("mysql_id", jArray_assettags.getJSONObject(i).getString("id"));
                            assettagvalues.put("userid_timestamp", jArray_assettags.getJSONObject(i).getString("userid_timestamp"));
                            assettagvalues.put("scan1", jArray_assettags.getJSONObject(i).getString("scan1"));
                            assettagvalues.put("scan2", jArray_assettags.getJSONObject(i).getString("scan2"));
                            assettagvalues.put("scan3", jArray_assettags.getJSONObject(i).getString("scan3"));
                            assettagvalues.put("scan4", jArray_assettags.getJSONObject(i).getString("scan4"));
                            assettagvalues.put("scan5", jArray_assettags.getJSONObject(i).getString("scan5"));
                            assettagvalues.put("assetname", jArray_assettags.getJSONObject(i).getString("assetname"));
                            assettagvalues.put("make", jArray_assettags.getJSONObject(i).getString("make"));
                            assettagvalues.put("model", jArray_assettags.getJSONObject(i).getString("model"));
                            assettagvalues.put("description", jArray_assettags.getJSONObject(i).getString("description"));
                            assettagvalues.put("type", jArray_assettags.getJSONObject(i).getString("type"));
                            assettagvalues.put("status", jArray_assettags.getJSONObject(i).getString("status"));
                            assettagvalues.put("datepurchased", jArray_assettags.getJSONObject(i).getString("datepurchased"));
                            assettagvalues.put("dateinstalled", jArray_assettags.getJSONObject(i).getString("dateinstalled"));
                            assettagvalues.put("color", jArray_assettags.getJSONObject(i).getString("color"));
                            assettagvalues.put("ipaddress", jArray_assettags.getJSONObject(i).getString("ipaddress"));
                            assettagvalues.put("company", jArray_assettags.getJSONObject(i).getString("company"));
                            assettagvalues.put("site", jArray_assettags.getJSONObject(i).getString("site"));
                            assettagvalues.put("supplier", jArray_assettags.getJSONObject(i).getString("supplier"));
                            assettagvalues.put("comment", jArray_assettags.getJSONObject(i).getString("comment"));
                            assettagvalues.put("lat", jArray_assettags.getJSONObject(i).getString("lat"));
                            assettagvalues.put("lng", jArray_assettags.getJSONObject(i).getString("lng"));
                            assettagvalues.put("warrentyperiod", jArray_assettags.getJSONObject(i).getString("warrentyperiod"));
                            assettagvalues.put("warrentyend", jArray_assettags.getJSONObject(i).getString("warrentyend"));
                            assettagvalues.put("datetime", jArray_assettags.getJSONObject(i).getString("datetime"));
                            assettagvalues.put("created_by", jArray_assettags.getJSONObject(i).getString("created_by"));
                            assettagvalues.put("created_by_type", jArray_assettags.getJSONObject(i).getString("created_by_type"));
                            assettagvalues.put("company_id", jArray_assettags.getJSONObject(i).getString("company_id"));
                            assettagvalues.put("mysql_modified_date", jArray_assettags.getJSONObject(i).getString("modified_date"));
                            assettagvalues.put("username", jArray_assettags.getJSONObject(i).getString("username"));
                            assettagvalues.put("password", jArray_assettags.getJSONObject(i).getString("password"));
                            assettagvalues.put("flagUpdate", 0);


                            // Upsert into tbl_assettags by userid_timestamp; the found branch also
                            // logs.
                            String inserted = db.isExistUseridtimestamp("tbl_assettags", jArray_assettags.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "assettag");
                                db.updatetblbyuseridstamp("tbl_assettags", assettagvalues,
                                        jArray_assettags.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_assettags", assettagvalues);
                            }
                        }
                    }


                    JSONArray jArray_stocktags = json.getJSONArray("stocktag_data");

                    if (jArray_stocktags.length() > 0) {
                        Log.e("checking", "stocktags");
                        for (int i = 0; i < jArray_stocktags.length(); i++) {
                            ContentValues stocktagvalues = new ContentValues();

                            // Stock tags share the asset layout and add order, delivery, sign-off
                            // and invoice fields.
                            stocktagvalues.put("mysql_id", jArray_stocktags.getJSONObject(i).getString("id"));
                            stocktagvalues.put("userid_timestamp", jArray_stocktags.getJSONObject(i).getString("userid_timestamp"));
                            stocktagvalues.put("scan1", jArray_stocktags.getJSONObject(i).getString("scan1"));
                            stocktagvalues.put("scan2", jArray_stocktags.getJSONObject(i).getString("scan2"));
                            stocktagvalues.put("scan3", jArray_stocktags.getJSONObject(i).getString("scan3"));
                            stocktagvalues.put("scan4", jArray_stocktags.getJSONObject(i).getString("scan4"));
                            stocktagvalues.put("scan5", jArray_stocktags.getJSONObject(i).getString("scan5"));
                            stocktagvalues.put("assetname", jArray_stocktags.getJSONObject(i).getString("assetname"));
                            stocktagvalues.put("make", jArray_stocktags.getJSONObject(i).getString("make"));
                            stocktagvalues.put("model", jArray_stocktags.getJSONObject(i).getString("model"));
                            stocktagvalues.put("description", jArray_stocktags.getJSONObject(i).getString("description"));
                            stocktagvalues.put("type", jArray_stocktags.getJSONObject(i).getString("type"));
                            stocktagvalues.put("status", jArray_stocktags.getJSONObject(i).getString("status"));
                            stocktagvalues.put("datepurchased", jArray_stocktags.getJSONObject(i).getString("datepurchased"));
                            stocktagvalues.put("dateinstalled", jArray_stocktags.getJSONObject(i).getString("dateinstalled"));
                            stocktagvalues.put("color", jArray_stocktags.getJSONObject(i).getString("color"));
                            stocktagvalues.put("ipaddress", jArray_stocktags.getJSONObject(i).getString("ipaddress"));
                            stocktagvalues.put("ordernumber", jArray_stocktags.getJSONObject(i).getString("ordernumber"));
                            stocktagvalues.put("deliverynumber", jArray_stocktags.getJSONObject(i).getString("deliverynumber"));
                            stocktagvalues.put("signoffdate", jArray_stocktags.getJSONObject(i).getString("signoffdate"));
                            stocktagvalues.put("invoicenumber", jArray_stocktags.getJSONObject(i).getString("invoicenumber"));
                            stocktagvalues.put("company", jArray_stocktags.getJSONObject(i).getString("company"));
                            stocktagvalues.put("site", jArray_stocktags.getJSONObject(i).getString("site"));
                            stocktagvalues.put("supplier", jArray_stocktags.getJSONObject(i).getString("supplier"));
                            stocktagvalues.put("comment", jArray_stocktags.getJSONObject(i).getString("comment"));
                            stocktagvalues.put("warrentyperiod", jArray_stocktags.getJSONObject(i).getString("warrentyperiod"));
                            stocktagvalues.put("warrentyend", jArray_stocktags.getJSONObject(i).getString("warrentyend"));
                            stocktagvalues.put("lat", jArray_stocktags.getJSONObject(i).getString("lat"));
                            stocktagvalues.put("lng", jArray_stocktags.getJSONObject(i).getString("lng"));
                            stocktagvalues.put("datetime", jArray_stocktags.getJSONObject(i).getString("datetime"));
                            stocktagvalues.put("created_by", jArray_stocktags.getJSONObject(i).getString("created_by"));
                            stocktagvalues.put("created_by_type", jArray_stocktags.getJSONObject(i).getString("created_by_type"));
                            stocktagvalues.put("company_id", jArray_stocktags.getJSONObject(i).getString("company_id"));
                            stocktagvalues.put("mysql_modified_date", jArray_stocktags.getJSONObject(i).getString("modified_date"));
                            stocktagvalues.put("username", jArray_stocktags.getJSONObject(i).getString("username"));
                            stocktagvalues.put("password", jArray_stocktags.getJSONObject(i).getString("password"));
                            stocktagvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_stocktags", jArray_stocktags.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "stocktag");
                                db.updatetblbyuseridstamp("tbl_stocktags", stocktagvalues,
                                        jArray_stocktags.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_stocktags", stocktagvalues);
                            }
                        }
                    }

                    JSONArray jArray_patroltags = json.getJSONArray("patroltag_data");

                    if (jArray_patroltags.length() > 0) {
                        Log.e("checking", "patroltag");
                        for (int i = 0; i < jArray_patroltags.length(); i++) {
                            ContentValues patroltagvalues = new ContentValues();

                            // Patrol tags carry a single scan value.
                            patroltagvalues.put("mysql_id", jArray_patroltags.getJSONObject(i).getString("id"));
                            patroltagvalues.put("userid_timestamp", jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));
                            patroltagvalues.put("scan1", jArray_patroltags.getJSONObject(i).getString("scan1"));
                            patroltagvalues.put("patroltagname", jArray_patroltags.getJSONObject(i).getString("patroltagname"));
                            patroltagvalues.put("description", jArray_patroltags.getJSONObject(i).getString("description"));
                            patroltagvalues.put("company", jArray_patroltags.getJSONObject(i).getString("company"));
                            patroltagvalues.put("site", jArray_patroltags.getJSONObject(i).getString("site"));
                            patroltagvalues.put("supplier", jArray_patroltags.getJSONObject(i).getString("supplier"));
                            patroltagvalues.put("lat", jArray_patroltags.getJSONObject(i).getString("lat"));
                            patroltagvalues.put("lng", jArray_patroltags.getJSONObject(i).getString("lng"));
                            patroltagvalues.put("datetime", jArray_patroltags.getJSONObject(i).getString("datetime"));
                            patroltagvalues.put("created_by", jArray_patroltags.getJSONObject(i).getString("created_by"));
                            patroltagvalues.put("created_by_type", jArray_patroltags.getJSONObject(i).getString("created_by_type"));
                            patroltagvalues.put("company_id", jArray_patroltags.getJSONObject(i).getString("company_id"));
                            patroltagvalues.put("mysql_modified_date", jArray_patroltags.getJSONObject(i).getString("modified_date"));
                            patroltagvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_patroltags", jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "patroltags");
                                db.updatetblbyuseridstamp("tbl_patroltags", patroltagvalues,
                                        jArray_patroltags.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_patroltags", patroltagvalues);
                            }
                        }
                    }

                    JSONArray jArray_equipment = json.getJSONArray("equipment_data");

                    if (jArray_equipment.length() > 0) {
                        Log.e("checking", "equipment");
                        for (int i = 0; i < jArray_equipment.length(); i++) {
                            ContentValues equipmentvalues = new ContentValues();

                            // Equipment rows add temprature, level and amount to the asset layout;
                            // the key temprature is spelled this way on both sides.
                            equipmentvalues.put("mysql_id", jArray_equipment.getJSONObject(i).getString("id"));
                            equipmentvalues.put("userid_timestamp", jArray_equipment.getJSONObject(i).getString("userid_timestamp"));
                            equipmentvalues.put("scan1", jArray_equipment.getJSONObject(i).getString("scan1"));
                            equipmentvalues.put("scan2", jArray_equipment.getJSONObject(i).getString("scan2"));
                            equipmentvalues.put("scan3", jArray_equipment.getJSONObject(i).getString("scan3"));
                            equipmentvalues.put("scan4", jArray_equipment.getJSONObject(i).getString("scan4"));
                            equipmentvalues.put("scan5", jArray_equipment.getJSONObject(i).getString("scan5"));
                            equipmentvalues.put("assetname", jArray_equipment.getJSONObject(i).getString("assetname"));
                            equipmentvalues.put("make", jArray_equipment.getJSONObject(i).getString("make"));
                            equipmentvalues.put("model", jArray_equipment.getJSONObject(i).getString("model"));
                            equipmentvalues.put("description", jArray_equipment.getJSONObject(i).getString("description"));
                            equipmentvalues.put("type", jArray_equipment.getJSONObject(i).getString("type"));
                            equipmentvalues.put("status", jArray_equipment.getJSONObject(i).getString("status"));
                            equipmentvalues.put("datepurchased", jArray_equipment.getJSONObject(i).getString("datepurchased"));
                            equipmentvalues.put("dateinstalled", jArray_equipment.getJSONObject(i).getString("dateinstalled"));
                            equipmentvalues.put("color", jArray_equipment.getJSONObject(i).getString("color"));
                            equipmentvalues.put("ipaddress", jArray_equipment.getJSONObject(i).getString("ipaddress"));
                            equipmentvalues.put("company", jArray_equipment.getJSONObject(i).getString("company"));
                            equipmentvalues.put("site", jArray_equipment.getJSONObject(i).getString("site"));
                            equipmentvalues.put("supplier", jArray_equipment.getJSONObject(i).getString("supplier"));
                            equipmentvalues.put("temprature", jArray_equipment.getJSONObject(i).getString("temprature"));
                            equipmentvalues.put("level", jArray_equipment.getJSONObject(i).getString("level"));
                            equipmentvalues.put("amount", jArray_equipment.getJSONObject(i).getString("amount"));
                            equipmentvalues.put("comment", jArray_equipment.getJSONObject(i).getString("comment"));
                            equipmentvalues.put("lat", jArray_equipment.getJSONObject(i).getString("lat"));
                            equipmentvalues.put("lng", jArray_equipment.getJSONObject(i).getString("lng"));
                            equipmentvalues.put("warrentyperiod", jArray_equipment.getJSONObject(i).getString("warrentyperiod"));
                            equipmentvalues.put("warrentyend", jArray_equipment.getJSONObject(i).getString("warrentyend"));
                            equipmentvalues.put("datetime", jArray_equipment.getJSONObject(i).getString("datetime"));
                            equipmentvalues.put("created_by", jArray_equipment.getJSONObject(i).getString("created_by"));
                            equipmentvalues.put("created_by_type", jArray_equipment.getJSONObject(i).getString("created_by_type"));
                            equipmentvalues.put("company_id", jArray_equipment.getJSONObject(i).getString("company_id"));
                            equipmentvalues.put("mysql_modified_date", jArray_equipment.getJSONObject(i).getString("modified_date"));
                            equipmentvalues.put("username", jArray_equipment.getJSONObject(i).getString("username"));
                            equipmentvalues.put("password", jArray_equipment.getJSONObject(i).getString("password"));
                            equipmentvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_equipment", jArray_equipment.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "equipment");
                                db.updatetblbyuseridstamp("tbl_equipment", equipmentvalues,
                                        jArray_equipment.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_equipment", equipmentvalues);
                            }
                        }
                    }

                    JSONArray jArray_storagetank = json.getJSONArray("storagetank_data");

                    if (jArray_storagetank.length() > 0) {
                        Log.e("checking", "storage tank");
                        for (int i = 0; i < jArray_storagetank.length(); i++) {
                            ContentValues storagetankvalues = new ContentValues();
                            // Storage tanks carry three scan values and a volume.
                            storagetankvalues.put("mysql_id", jArray_storagetank.getJSONObject(i).getString("id"));
                            storagetankvalues.put("userid_timestamp", jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));
                            storagetankvalues.put("scan1", jArray_storagetank.getJSONObject(i).getString("scan1"));
                            storagetankvalues.put("scan2", jArray_storagetank.getJSONObject(i).getString("scan2"));
                            storagetankvalues.put("scan3", jArray_storagetank.getJSONObject(i).getString("scan3"));
                            storagetankvalues.put("tankname", jArray_storagetank.getJSONObject(i).getString("tankname"));
                            storagetankvalues.put("volume", jArray_storagetank.getJSONObject(i).getString("volume"));
                            storagetankvalues.put("make", jArray_storagetank.getJSONObject(i).getString("make"));
                            storagetankvalues.put("model", jArray_storagetank.getJSONObject(i).getString("model"));
                            storagetankvalues.put("description", jArray_storagetank.getJSONObject(i).getString("description"));
                            storagetankvalues.put("type", jArray_storagetank.getJSONObject(i).getString("type"));
                            storagetankvalues.put("datepurchased", jArray_storagetank.getJSONObject(i).getString("datepurchased"));
                            storagetankvalues.put("dateinstalled", jArray_storagetank.getJSONObject(i).getString("dateinstalled"));
                            storagetankvalues.put("warrentyperiod", jArray_storagetank.getJSONObject(i).getString("warrentyperiod"));
                            storagetankvalues.put("warrentyend", jArray_storagetank.getJSONObject(i).getString("warrentyend"));
                            storagetankvalues.put("site", jArray_storagetank.getJSONObject(i).getString("site"));
                            storagetankvalues.put("supplier", jArray_storagetank.getJSONObject(i).getString("supplier"));
                            storagetankvalues.put("level", jArray_storagetank.getJSONObject(i).getString("level"));
                            storagetankvalues.put("amount", jArray_storagetank.getJSONObject(i).getString("amount"));
                            storagetankvalues.put("comment", jArray_storagetank.getJSONObject(i).getString("comment"));
                            storagetankvalues.put("lat", jArray_storagetank.getJSONObject(i).getString("lat"));
                            storagetankvalues.put("lng", jArray_storagetank.getJSONObject(i).getString("lng"));
                            storagetankvalues.put("datetime", jArray_storagetank.getJSONObject(i).getString("datetime"));
                            storagetankvalues.put("created_by", jArray_storagetank.getJSONObject(i).getString("created_by"));
                            storagetankvalues.put("created_by_type", jArray_storagetank.getJSONObject(i).getString("created_by_type"));
                            storagetankvalues.put("company_id", jArray_storagetank.getJSONObject(i).getString("company_id"));
                            storagetankvalues.put("mysql_modified_date", jArray_storagetank.getJSONObject(i).getString("modified_date"));
                            storagetankvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_storagetank", jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "storage tank");
                                db.updatetblbyuseridstamp("tbl_storagetank", storagetankvalues,
                                        jArray_storagetank.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_storagetank", storagetankvalues);
                            }
                        }
                    }

                    JSONArray jArray_fuelstorage = json.getJSONArray("fuelstorage_data");

                    if (jArray_fuelstorage.length() > 0) {
                        Log.e("checking", "fuel storage");
                        for (int i = 0; i < jArray_fuelstorage.length(); i++) {
                            ContentValues fuelstoragevalues = new ContentValues();
                            // Fuel storage rows point to their tank through tankid and record the
                            // vehicle registration.
                            fuelstoragevalues.put("mysql_id", jArray_fuelstorage.getJSONObject(i).getString("id"));
                            fuelstoragevalues.put("userid_timestamp", jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));
                            fuelstoragevalues.put("tankid", jArray_fuelstorage.getJSONObject(i).getString("tankid"));
                            fuelstoragevalues.put("amount", jArray_fuelstorage.getJSONObject(i).getString("amount"));
                            fuelstoragevalues.put("level", jArray_fuelstorage.getJSONObject(i).getString("level"));
                            fuelstoragevalues.put("vehicleregno", jArray_fuelstorage.getJSONObject(i).getString("vehicleregno"));
                            fuelstoragevalues.put("picture1", jArray_fuelstorage.getJSONObject(i).getString("picture1"));
                            fuelstoragevalues.put("picture2", jArray_fuelstorage.getJSONObject(i).getString("picture2"));
                            fuelstoragevalues.put("lat", jArray_fuelstorage.getJSONObject(i).getString("lat"));
                            fuelstoragevalues.put("lng", jArray_fuelstorage.getJSONObject(i).getString("lng"));
                            fuelstoragevalues.put("datetime", jArray_fuelstorage.getJSONObject(i).getString("datetime"));
                            fuelstoragevalues.put("created_by", jArray_fuelstorage.getJSONObject(i).getString("created_by"));
                            fuelstoragevalues.put("created_by_type", jArray_fuelstorage.getJSONObject(i).getString("created_by_type"));
                            fuelstoragevalues.put("company_id", jArray_fuelstorage.getJSONObject(i).getString("company_id"));
                            fuelstoragevalues.put("mysql_modified_date", jArray_fuelstorage.getJSONObject(i).getString("modified_date"));
                            fuelstoragevalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_fuelstorage", jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "fuel storage");
                                db.updatetblbyuseridstamp("tbl_fuelstorage", fuelstoragevalues,
                                        jArray_fuelstorage.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_fuelstorage", fuelstoragevalues);
                            }
                        }
                    }

                    JSONArray jArray_storagelevel = json.getJSONArray("storagelevel_data");

                    if (jArray_storagelevel.length() > 0) {
                        Log.e("checking", " storage level");
                        for (int i = 0; i < jArray_storagelevel.length(); i++) {
                            ContentValues storagelevelvalues = new ContentValues();
                            // Storage level rows also point to a tank through tankid.
                            storagelevelvalues.put("mysql_id", jArray_storagelevel.getJSONObject(i).getString("id"));
                            storagelevelvalues.put("userid_timestamp", jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));
                            storagelevelvalues.put("tankid", jArray_storagelevel.getJSONObject(i).getString("tankid"));
                            storagelevelvalues.put("amount", jArray_storagelevel.getJSONObject(i).getString("amount"));
                            storagelevelvalues.put("level", jArray_storagelevel.getJSONObject(i).getString("level"));
                            storagelevelvalues.put("picture1", jArray_storagelevel.getJSONObject(i).getString("picture1"));
                            storagelevelvalues.put("picture2", jArray_storagelevel.getJSONObject(i).getString("picture2"));
                            storagelevelvalues.put("lat", jArray_storagelevel.getJSONObject(i).getString("lat"));
                            storagelevelvalues.put("lng", jArray_storagelevel.getJSONObject(i).getString("lng"));
                            storagelevelvalues.put("datetime", jArray_storagelevel.getJSONObject(i).getString("datetime"));
                            storagelevelvalues.put("created_by", jArray_storagelevel.getJSONObject(i).getString("created_by"));
                            storagelevelvalues.put("created_by_type", jArray_storagelevel.getJSONObject(i).getString("created_by_type"));
                            storagelevelvalues.put("company_id", jArray_storagelevel.getJSONObject(i).getString("company_id"));
                            storagelevelvalues.put("mysql_modified_date", jArray_storagelevel.getJSONObject(i).getString("modified_date"));
                            storagelevelvalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_storagelevel", jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "storagelevel");
                                db.updatetblbyuseridstamp("tbl_storagelevel", storagelevelvalues,
                                        jArray_storagelevel.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_storagelevel", storagelevelvalues);
                            }
                        }
                    }

                    JSONArray jArray_vehicleissue = json.getJSONArray("vehicleissue_data");

                    if (jArray_vehicleissue.length() > 0) {
                        Log.e("checking", "vehicleissue");
                        for (int i = 0; i < jArray_vehicleissue.length(); i++) {
                            ContentValues vehicleissuevalues = new ContentValues();

                            // Vehicle issues carry five picture fields plus issue and description
                            // text.
                            vehicleissuevalues.put("mysql_id", jArray_vehicleissue.getJSONObject(i).getString("id"));
                            vehicleissuevalues.put("userid_timestamp", jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));
                            vehicleissuevalues.put("picture1", jArray_vehicleissue.getJSONObject(i).getString("picture1"));
                            vehicleissuevalues.put("picture2", jArray_vehicleissue.getJSONObject(i).getString("picture2"));
                            vehicleissuevalues.put("picture3", jArray_vehicleissue.getJSONObject(i).getString("picture3"));
                            vehicleissuevalues.put("picture4", jArray_vehicleissue.getJSONObject(i).getString("picture4"));
                            vehicleissuevalues.put("picture5", jArray_vehicleissue.getJSONObject(i).getString("picture5"));
                            vehicleissuevalues.put("issue", jArray_vehicleissue.getJSONObject(i).getString("issue"));
                            vehicleissuevalues.put("issuedesc", jArray_vehicleissue.getJSONObject(i).getString("issuedesc"));
                            vehicleissuevalues.put("lat", jArray_vehicleissue.getJSONObject(i).getString("lat"));
                            vehicleissuevalues.put("lng", jArray_vehicleissue.getJSONObject(i).getString("lng"));
                            vehicleissuevalues.put("datetime", jArray_vehicleissue.getJSONObject(i).getString("datetime"));
                            vehicleissuevalues.put("created_by", jArray_vehicleissue.getJSONObject(i).getString("created_by"));
                            vehicleissuevalues.put("created_by_type", jArray_vehicleissue.getJSONObject(i).getString("created_by_type"));
                            vehicleissuevalues.put("company_id", jArray_vehicleissue.getJSONObject(i).getString("company_id"));
                            vehicleissuevalues.put("mysql_modified_date", jArray_vehicleissue.getJSONObject(i).getString("modified_date"));
                            vehicleissuevalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_vehicleissue", jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "equipment");
                                db.updatetblbyuseridstamp("tbl_vehicleissue", vehicleissuevalues,
                                        jArray_vehicleissue.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_vehicleissue", vehicleissuevalues);
                            }
                        }
                    }

                    JSONArray jArray_vehicleapprove = json.getJSONArray("vehicleapprove_data");

                    if (jArray_vehicleapprove.length() > 0) {
                        Log.e("checking", "vehicleissue");
                        for (int i = 0; i < jArray_vehicleapprove.length(); i++) {
                            ContentValues vehicleapprovevalues = new ContentValues();
                            // Approved litres per vehicle arrive in vehicleapprove_data and go to
                            // tbl_vehicleapprovedlitres.
                            vehicleapprovevalues.put("mysql_id", jArray_vehicleapprove.getJSONObject(i).getString("id"));
                            vehicleapprovevalues.put("userid_timestamp", jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));
                            vehicleapprovevalues.put("vehicleid", jArray_vehicleapprove.getJSONObject(i).getString("vehicleid"));
                            vehicleapprovevalues.put("approvedlitres", jArray_vehicleapprove.getJSONObject(i).getString("approvedlitres"));
                            vehicleapprovevalues.put("datetime", jArray_vehicleapprove.getJSONObject(i).getString("datetime"));
                            vehicleapprovevalues.put("created_by", jArray_vehicleapprove.getJSONObject(i).getString("created_by"));
                            vehicleapprovevalues.put("created_by_type", jArray_vehicleapprove.getJSONObject(i).getString("created_by_type"));
                            vehicleapprovevalues.put("company_id", jArray_vehicleapprove.getJSONObject(i).getString("company_id"));
                            vehicleapprovevalues.put("mysql_modified_date", jArray_vehicleapprove.getJSONObject(i).getString("modified_date"));
                            vehicleapprovevalues.put("flagUpdate", 0);

                            String inserted = db.isExistUseridtimestamp("tbl_vehicleapprovedlitres", jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));

                            if (inserted.equals("found")) {
                                Log.e("checking", "tbl_vehicleapprovedlitres");
                                db.updatetblbyuseridstamp("tbl_vehicleapprovedlitres", vehicleapprovevalues,
                                        jArray_vehicleapprove.getJSONObject(i).getString("userid_timestamp"));
                            } else {
                                db.insertintotable("tbl_vehicleapprovedlitres", vehicleapprovevalues);
                            }
                        }
                    }

                    JSONArray jArray_permission = json.getJSONArray("companypermission_data");

                    if (jArray_permission.length() > 0) {
                        Log.e("checking", "permission");
                        for (int i = 0; i < jArray_permission.length(); i++) {
                            ContentValues permissionvalue = new ContentValues();
                            // Company permission rows carry a lastupdated value from the server
                            // instead of modified_date.
                            permissionvalue.put("userid_timestamp", jArray_permission.getJSONObject(i).getString("userid_timestamp"));
                            permissionvalue.put("mysql_id", jArray_permission.getJSONObject(i).getString("id"));
                            permissionvalue.put("company", jArray_permission.getJSONObject(i).getString("company"));
                            permissionvalue.put("permission", jArray_permission.getJSONObject(i).getString("permission"));
                            permissionvalue.put("teamlead", jArray_permission.getJSONObject(i).getString("teamlead"));
                            permissionvalue.put("user", jArray_permission.getJSONObject(i).getString("user"));
                            permissionvalue.put("createdby_id", jArray_permission.getJSONObject(i).getString("createdby_id"));
                            permissionvalue.put("lastupdated", jArray_permission.getJSONObject(i).getString("lastupdated"));
                            permissionvalue.put("flagUpdate", 0);
                            // Matched by userid_timestamp; this is the last array processed in the
                            // pass.
                            String inserted = db.isExistUseridtimestamp("tbl_companypermission", jArray_permission.getJSONObject(i).getString("userid_timestamp"));
                            if (inserted.equals("found")) {
                                Log.e("checking", "tbl_companypermission");
                                db.updatetblbyuseridstamp("tbl_companypermission", permissionvalue, jArray_permission.getJSONObject(i).getString("userid_timestamp"));

                            } else {
                                db.insertintotable("tbl_companypermission", permissionvalue);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Arrays and rows processed before a failing row stay written.
                    e.printStackTrace();
                }
            }
            // Runs after every pull whether or not the individual requests succeeded, as long as
            // the connection check at the top passed.
            String lastsyncdate = db.getlastsyncdate();
            // An empty result from getlastsyncdate selects the insert branch and any other value
            // the update branch, so only the first pass that reaches this point creates the row.
            if (!lastsyncdate.equals("") && lastsyncdate != null) {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The yyyy-MM-dd HH:mm:ss pattern gives zero-padded fields in 24-hour time in the
                // device's default time zone, so such strings sort in time order as text.
                String strDate = sdf.format(c.getTime());
                cv.put("datetime", strDate);
                db.updatetbl_syncdate(cv);

            } else {
                ContentValues cv = new ContentValues();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(c.getTime());
                cv.put("datetime", strDate);
                db.insertinto_lastsyncdate(cv);

            }
        }
    }


    /**
     * Called on the main thread for each startService call; it only starts or nudges the worker
     * and returns at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start does not create a second thread. Interrupting a sleeping worker makes
        // Thread.sleep throw, and the loop goes straight into another getData, so a repeat start
        // acts as a request to sync now. If the worker is inside getData, the interrupt flag stays
        // set and its next sleep returns at once, giving the same effect after the current pass.
        if (Backgroundthread != null && Backgroundthread.isAlive()) {
            Backgroundthread.interrupt();
            return START_NOT_STICKY;
        }
        // The worker uses no intent data; every pass reads its inputs from the database and the
        // role session.
        Backgroundthread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends only when onDestroy clears the flag.
                while (Make_thread_Run) {

                    // Checked again so that a destroy landing between iterations skips getData; a
                    // pass already inside getData runs to its end, because getData never reads the
                    // flag.
                    if (Make_thread_Run) {
                        getData();
                    }
                    try {

                        /////////////For Every 5 minutes
                        int duration = (1000 * 60 * 5);
                        Thread.sleep(duration);

                    } catch (InterruptedException e) {
                        // Interruption is only logged; the loop goes straight back to the flag
                        // check, which is how both a repeat start and onDestroy shorten the wait.
                        e.printStackTrace();
                    }
                }

            }
        });
        // start returns immediately; onStartCommand does not wait for the first pass.
        Backgroundthread.start();

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something calls startService again.
        return START_NOT_STICKY;

    }

    /**
     * Stops the worker loop and wakes it.
     */
    @Override
    public void onDestroy() {
        // Cleared first so the worker leaves its loop after the current sleep or pass instead of
        // running another one.
        Make_thread_Run = false;
        try {
            mHandler.removeCallbacks(Backgroundthread);
            if (Backgroundthread != null) {
                // The interrupt wakes the worker from sleep so it sees the false flag and exits
                // promptly instead of waiting up to five minutes.
                Backgroundthread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the worker has been told to stop, but does not wait for it to finish a pass
        // that is in progress.
        super.onDestroy();
    }


}
