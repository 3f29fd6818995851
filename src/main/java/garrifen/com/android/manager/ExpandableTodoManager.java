/*
 * Shows the manager's main menu as an expandable list of groups and labelled child entries, and
 * routes each tapped entry to a screen, a browser page, a background request or a dialog.
 * prepareListData builds the group headers and the map from header to child labels, and which
 * optional groups appear depends on the stored user type. The child-click listener finds the
 * tapped label and compares it with each known label in turn. Before it starts a screen it checks
 * the stored login id and, for many entries, the user type. onResume re-reads the login and
 * company values from shared preferences and redraws the action-bar logo from the local database.
 * The options menu shows the current company name and opens the company picker, and two AsyncTask
 * classes post form data to the server and report the reply in dialogs.
 */
package garrifen.com.android.manager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManageFuelStorageActivity;
import garrifen.com.android.Chemicals.CreateChemicalActivity;
import garrifen.com.android.Chemicals.CreateContainerActivity;
import garrifen.com.android.Chemicals.ManageChemicalActivity;
import garrifen.com.android.Chemicals.ManageContainerActivity;
import garrifen.com.android.Chemicals.MixChemicalList;
import garrifen.com.android.Clock.ClockWithTaskList;
import garrifen.com.android.Clock.ManageFieldActivity;
import garrifen.com.android.CustomerSupport.AddCustomerActivity;
import garrifen.com.android.CustomerSupport.AddSiteActivity;
import garrifen.com.android.CustomerSupport.AddSupplierActivity;
import garrifen.com.android.CustomerSupport.CustomerList;
import garrifen.com.android.CustomerSupport.SiteList;
import garrifen.com.android.CustomerSupport.SupplierList;
import garrifen.com.android.Projects.ManageProjectActivity;
import garrifen.com.android.Team.CreateTeam;
import garrifen.com.android.Team.TeamList;
import garrifen.com.android.admin.AdminEmpolyee;
import garrifen.com.android.credit.BuyCreditForm;
import garrifen.com.android.credit.TransferCredit;
import garrifen.com.android.jobcard.AfterPhotoJobCardList;
import garrifen.com.android.jobcard.BeforeJobCardList;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.printpdf.PrintPdfTodo;
import garrifen.com.android.printpdf.SeletUserManager;
import garrifen.com.android.timesheet.timesheet;
import garrifen.com.android.todo.ExpandableListAdapter;
import garrifen.com.android.todo.InvitebyEmail;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.ShowRequest;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.cloud.workingintime.apk.EnrollActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.MenuActivity;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.Vehicle.CreateVehicle;
import garrifen.com.co.fgtit.Vehicle.VehicleList;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Activity whose state is mostly strings read from the "uerid" and "usercompany" preference files,
 * plus the header list and child map that drive the expandable list. Clicks are dispatched by the
 * visible label text, not by position, so a label in prepareListData and its string in
 * onChildClick must match exactly or the entry silently does nothing.
 */
public class ExpandableTodoManager extends Activity {
    boolean doubleBackToExitPressedOnce = false;
    String backactivity = "";
    /**
     * Options menu captured in onCreateOptionsMenu; onPrepareOptionsMenu reads it without a null
     * check, so it depends on the framework creating the menu before preparing it.
     */
    private Menu mainMenu;
    /**
     * Request code passed to startActivityForResult for the company picker and matched again in
     * onActivityResult; it is a compile-time constant, which is what lets it serve as a switch
     * case label.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    public final int SELECT_COMPANY_USER_CHANGED = 21;
    /**
     * Login preferences: keys "managerid", "userid", "type" and "cmpname" are read from here in
     * onCreate, onResume and onActivityResult.
     */
    SharedPreferences prefuser;
    /**
     * Login id, taken from "managerid" when present and from "userid" otherwise; a null or empty
     * value is what most click handlers treat as "not logged in".
     */
    String idnumber;
    /**
     * Stored role string such as "Admin", "Manager", "User", "Team Lead" or "Private User"; it
     * controls both which optional groups prepareListData adds and which click handlers show the
     * permission dialog.
     */
    String userType;
    Button btnlogin;
    GPSTracker gps;
    String buildversion = "";
    SharedPreferences.Editor editoruser;
    /**
     * Company preferences holding "currentcompany", "currentcompanyname", "isComapnyAssigned" and
     * "buildversion"; the options menu and both background tasks read the company name from the
     * values taken out of here.
     */
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    /**
     * currentcompany decides whether the company item in the options menu is visible, while
     * currentcompanyname is its title and the "company" field sent to the server.
     */
    String currentcompany, currentcompanyname, cmpname, companies, userpass;
    boolean isComapnyAssigned;
    /**
     * Network check used before opening the business screens, the sync screen and the credit
     * lookup.
     */
    ConnectionDetector cd;

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group headers in display order; a group's position in this list is the groupPosition the
     * click listener receives.
     */
    List<String> listDataHeader;
    /**
     * Child labels keyed by header text; a header with no entry here would make the click
     * listener's get(...) return null.
     */
    HashMap<String, List<String>> listDataChild;

    /**
     * Local database helper, used only by setIcon to look up the company logo.
     */
    TodoDBClass tododb;

    /**
     * Loads the login and company values, styles the action bar, builds the list data and installs
     * the expand and click listeners. prepareListData must run before the adapter is created,
     * because the adapter receives the header list and child map as they stand at that moment.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todoexpandable);

        // The file name "uerid" must stay the same everywhere: onResume and down_xml.onPreExecute
        // open the same file to read the role.
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();

        // A manager id takes precedence; for example, with managerid "12" and userid "40" the id
        // is "12", and with no managerid it falls back to "40".
        idnumber = prefuser.getString("managerid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("userid", null);
        }
        cmpname = prefuser.getString("cmpname", null);
        userType = prefuser.getString("type", null);
        cd = new ConnectionDetector(this);
        // The home button stays enabled with the up arrow hidden, so the icon itself is the tap
        // target handled as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        // Default icon and empty title; setIcon later replaces both when a company logo is found.
        ab.setIcon(R.drawable.left);
        // The database helper must exist before onResume calls setIcon, which the activity
        // lifecycle guarantees because onCreate runs first.
        tododb = new TodoDBClass(this);

        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        // Build version is only forwarded to the company picker as an intent extra.
        buildversion = compniespreferences.getString("buildversion", null);

        // get the listview
        expListView = findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        // The adapter shares the header list and child map built just above.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);


        // Keep only one group expanded: collapse the previously expanded group
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Holds the last expanded group so that expanding a new one collapses it; it starts at
            // -1 because no group is open yet.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Re-expanding the same group skips the collapse, so a group is never collapsed by
                // its own expansion.
                if (groupPosition != previousItem)
                    expListView.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });


        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Resolves the tapped label as listDataChild[listDataHeader[group]][child] and runs
            // every matching if-block below; the blocks are independent ifs, not else-ifs, so a
            // label handled in two places runs both unless one returns. Returning false leaves the
            // click unconsumed.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Sync entry: requires a login id, refuses only the "Private User" role, and needs
                // a connection before opening the full sync screen.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Update ( sync )")) {
                    if (idnumber == null || idnumber.equals("")) {
                        // With no login id the login screen opens, and the "activity" extra tells
                        // it which flow the user came from; here it is "syncmanager".
                        Intent it = new Intent(ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity", "syncmanager");
                        startActivity(it);
                    } else {
                        // Only the "Private User" role is refused here, so "User" and "Team Lead"
                        // can still reach sync, unlike most admin entries below.
                        if (userType.equals("Private User")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            if (cd.isConnectingToInternet()) {
                                Intent it = new Intent(
                                        ExpandableTodoManager.this,
                                        FullSyncActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP makes an existing sync screen in the
                                // task come to the front instead of stacking a second copy.
                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                            } else {
                                // The offline case shows an OK-only dialog and starts nothing.
                                Builder aa = new Builder(ExpandableTodoManager.this);
                                aa.setTitle("Asset Impi");
                                aa.setMessage("Please turn on wifi/data connection");
                                aa.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.cancel();
                                            }
                                        });
                                aa.show();
                            }
                        }
                    }
                }

                // Enrolment entry: with no login id it shows the permission dialog instead of
                // opening the login screen, and the three roles "Private User", "User" and "Team
                // Lead" are refused.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Add People ( Staff / Users )")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Builder aa = new Builder(ExpandableTodoManager.this);
                        aa.setTitle("Asset Impi");
                        aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                        aa.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                        aa.show();
                    } else {
                        // The refused-role check is the same three-way comparison used by most
                        // admin entries; a null userType with a non-empty id reaches equals on
                        // null here.
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();

                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    EnrollActivity.class);
                            // The "isappopen" extra set to "yes" is passed to the enrolment
                            // screen.
                            it.putExtra("isappopen", "yes");
                            startActivity(it);
                        }
                    }
                }


                // Lists admins: not logged in opens the login screen with "login"; the three
                // restricted roles get the dialog; any other role opens the admin list.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("List Admins")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    AdminEmpolyee.class);
                            startActivity(it);
                        }
                    }
                }


                // Same gating as the admin list, but the target is the manager list.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("List Manager")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    ManagerEmpolyee.class);
                            startActivity(it);
                        }
                    }
                }

                // Staff admin entry: unlike most, the not-logged-in path also finishes this
                // activity after starting the login screen with "adminmanager", so returning from
                // login will not land back on this menu.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Staff Admin")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity", "adminmanager");
                        startActivity(it);
                        finish();
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    MenuActivity.class);
                            startActivity(it);
                        }
                    }
                }


                // The three staff-profile labels all open the same PDF screen with the "ismanager"
                // extra set to "manager" and need no login id or role.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("View a Staff User Profile")) {
                    Intent ii = new Intent(ExpandableTodoManager.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);
                }
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Print a Staff User Profile")) {
                    Intent ii = new Intent(ExpandableTodoManager.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);
                }
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Print & View a Staff User Profile")) {
                    Intent ii = new Intent(ExpandableTodoManager.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);
                }


                // All job cards: only a login id is required and the "activity" extra is "manual";
                // no role restriction applies.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("View All Job Cards")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Jobcard.class);
                        it.putExtra("activity",
                                "manual");
                        startActivity(it);
                    }
                }


                // Own job cards: same login-only gating and "manual" extra as the list of all job
                // cards, different target.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("View My Job Cards")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                MyJobCardList.class);
                        it.putExtra("activity",
                                "manual");
                        startActivity(it);
                    }
                }


                // Request list: login-only gating.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Show request")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                ShowRequest.class);
                        startActivity(it);
                    }
                }


                // PDF job card: opens the user picker with "PdfFor" set to "job_card_user", which
                // tells the picker what the chosen user is for.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Create a PDF Job Card")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                SeletUserManager.class);
                        it.putExtra("PdfFor",
                                "job_card_user");

                        startActivity(it);
                    }
                }


                // Job card creation: the login screen is told "createjobcard" so it can continue
                // to this flow after sign-in.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Create a Job Card")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "createjobcard");
                        startActivity(it);
                    } else {

                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                NewCreateJobCard.class);
                        startActivity(it);
                    }
                }


                // Job card update/delete list: login-only gating.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Update Job Card")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ExpandableTodoManager.this, listJobCardToUpdateDelete.class);
                        startActivity(it);
                    }
                }


                // This portal entry and the ones below open a web address with ACTION_VIEW,
                // leaving the choice of browser to the system; no login is needed.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Cloud Shaka Login")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.portal-a.example"));
                    startActivity(i);
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Biz Shaka Login")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.portal-b.example"));
                    startActivity(i);
                }


                // This platform web-login entry returns false right after starting the browser, so
                // no later check runs for this click.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Cloud Shaka Platform Web Login")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://platform.example"));
                    startActivity(i);
                    return false;
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Biz Shaka Platform Web Login")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.portal-b.example"));
                    startActivity(i);
                }


                // Business entry: needs only a connection, with no login or role check, and shows
                // a long toast when offline.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Business")) {
                    if (cd.isConnectingToInternet()) {
                        startActivity(new Intent(ExpandableTodoManager.this, manageorg.class));
                    } else {
                        Toast.makeText(ExpandableTodoManager.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }

                // These placeholder entries only show an informational dialog and start nothing.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Users")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Job Cards")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Projects")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Synchronise Once off or Real-time")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Biz ID Card")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("View Biz ID Card")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Print Biz ID Card")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                // Time sheet report: the login screen receives "timesheetmanger"; the three
                // restricted roles get the dialog; other roles open the time sheet screen.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Time Sheet Report")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "timesheetmanger");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    timesheet.class);
                            startActivity(it);
                        }
                    }
                }


                // Map of clock-ins: gated like the time sheet entry, with "clockonmapmanger"
                // passed to the login screen.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Clockins on Map")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "clockonmapmanger");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    ClockinsOnmap.class);
                            startActivity(it);
                        }
                    }
                }


                // History report: same role gating, with "historyreport" passed to the login
                // screen.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("History Report")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "historyreport");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    HistoryReport.class);
                            startActivity(it);
                        }
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Cloud Shaka Platform Web Login")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://platform.example"));
                    startActivity(i);
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Check Biz Balance")) {

                }


                // Balance check: only a null id counts as logged out here, so an empty id goes on
                // to the network request; the logged-out path also finishes this activity.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Check My Balance")) {
                    if (idnumber == null) {
                        Intent it = new Intent(ExpandableTodoManager.this, Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                        finish();
                    } else {
                        // Starts the credit lookup task on a fresh instance, since an AsyncTask
                        // can be executed only once.
                        new checkcredit().execute();
                    }
                }


                // Start-photo history: login and role gated like the reports.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Start Photo History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    BeforeJobCardList.class);
                            startActivity(it);
                        }
                    }
                }


                // Sighting photo history: login and role gated like the reports.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Sighting Photo History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    SightingPhotoHistory.class);
                            startActivity(it);
                        }
                    }
                }


                // Chemical mixture history: login and role gated like the reports.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Chemical Mixture History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    MixChemicalList.class);
                            startActivity(it);
                        }
                    }
                }


                // Vehicle inspection history: login and role gated like the reports.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Vehicle Inspection History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    VehicleInspectionList.class);
                            startActivity(it);
                        }
                    }
                }


                // Finish-photo history: login and role gated like the reports.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Finish Photo History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User")
                                || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    AfterPhotoJobCardList.class);
                            startActivity(it);
                        }
                    }
                }


                // Buy credits: a null-only id check, with "buycredit" passed to the login screen
                // and this activity finished.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Buy Credits")) {
                    if (idnumber == null) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "buycredit");
                        startActivity(it);
                        finish();
                    } else {
                        Intent it = new Intent(ExpandableTodoManager.this, BuyCreditForm.class);
                        startActivity(it);
                    }
                }


                // Transfer credits: a null-only id check, with "transfercredit" passed to the
                // login screen and this activity finished.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Transfer Credits")) {
                    if (idnumber == null) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "transfercredit");
                        startActivity(it);
                        finish();
                    } else {
                        Intent it = new Intent(ExpandableTodoManager.this, TransferCredit.class);
                        startActivity(it);
                    }
                }


                // Invitation entry: login-only gating; the invite screen gets "sendtype" set to
                // "cloud". The same handling appears for the "Invite" label and for another invite
                // label further down.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Invite New User to Clock Shaka")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "invitecloud");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, InvitebyEmail.class);
                        newintent.putExtra("sendtype", "cloud");
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Invite")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "invitecloud");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, InvitebyEmail.class);
                        newintent.putExtra("sendtype", "cloud");
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Who is Available")) {

                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("I am Available (me)")) {

                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("I & Biz are Busy (Unavailable)")) {

                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("My Biz is Available")) {

                }


                // The label compared here must have exactly the same characters as the entry added
                // in prepareListData, or the click falls through every check.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("List My Indabaâ€™s (Events)")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Create an Indaba (Event)")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Create Indaba Groups")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                // Role assignment: gated like the admin entries. The try/catch only logs a stack
                // trace if starting the screen throws, and the items array is not used on this
                // path.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Assign Role")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            final CharSequence[] items = {"Add Role"};
                            try {
                                Intent it = new Intent(ExpandableTodoManager.this,
                                        AddRole.class);

                                startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Edit people: gated like the admin entries, opening the user view screen.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit People ( Staff / Users )")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    ViewUser.class);
                            startActivity(it);
                        }
                    }
                }


                // Team creation: gated like the admin entries.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Create Team")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    CreateTeam.class);
                            startActivity(it);
                        }
                    }
                }


                // Team list for editing: gated like the admin entries.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Teams")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            Intent it = new Intent(
                                    ExpandableTodoManager.this,
                                    TeamList.class);
                            startActivity(it);
                        }
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Invite New User to Cloud Shaka")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "invitecloud");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, InvitebyEmail.class);
                        newintent.putExtra("sendtype", "cloud");
                        startActivity(newintent);
                    }
                }


                // This vehicle, customer, task, fuel, project, field, site, supplier, chemical and
                // container block and the ones after it need only a login id, with "login" passed
                // to the login screen, and have no role check.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Create Vehicle")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, CreateVehicle.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Vehicle")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, VehicleList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Add Customer")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, AddCustomerActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Manage Task (Activity)")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, ClockWithTaskList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Manage Fuel Storage")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, ManageFuelStorageActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Manage Projects")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, ManageProjectActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Manage Fields (Activity)")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, ManageFieldActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Customer")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, CustomerList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Add Site")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, AddSiteActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Site")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, SiteList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Add Supplier")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, AddSupplierActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Supplier")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, SupplierList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Add Chemical")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, CreateChemicalActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Chemical")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, ManageChemicalActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Add Container")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, CreateContainerActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("Edit Container")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(
                                ExpandableTodoManager.this,
                                Mainlogin.class);
                        it.putExtra("activity",
                                "login");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManager.this, ManageContainerActivity.class);
                        startActivity(newintent);
                    }
                }


                // New business setup uses a different refused set: "Manager", "User" and "Team
                // Lead" are refused, while "Private User" and "Admin" may proceed.
                if (listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition).equals("New Biz Setup")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManager.this, Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);

                    } else {
                        if (userType.equals("Manager") || userType.equals("User") || userType.equals("Team Lead")) {
                            Builder aa = new Builder(ExpandableTodoManager.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin or Create a New Business");
                            aa.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            aa.show();
                        } else {
                            // The business screen is opened with "For" set to "New", which tells
                            // it to start a new record rather than edit, and needs a connection.
                            if (cd.isConnectingToInternet()) {
                                Intent ii = new Intent(ExpandableTodoManager.this, manageorg.class);
                                ii.putExtra("For", "New");
                                startActivity(ii);
                            } else {
                                Toast.makeText(ExpandableTodoManager.this, "No internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                // Reached after every label check; false tells the list the click was not
                // consumed.
                return false;
            }
        });

    }


    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Builds fresh collections each call, so the adapter created in onCreate holds the
        // instances made here.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Update ( sync )");
        // The seventeen fixed headers take indexes 0 to 16, and the listDataChild.put calls below
        // rely on exactly this order.
        listDataHeader.add("Manage People (Staff/Users)");
        listDataHeader.add("Manage Teams");
        listDataHeader.add("Manage Job Cards");
        listDataHeader.add("Reports & History");
        listDataHeader.add("Manage Vehicles");
        listDataHeader.add("Manage Containers");
        listDataHeader.add("Manage Consumables");
        listDataHeader.add("Manage Products & Parts");
        listDataHeader.add("Manage Task Activities");
        listDataHeader.add("Manage Asset Tags");
        listDataHeader.add("Manage Devices");
        listDataHeader.add("Manage Customers");
        listDataHeader.add("Manage Suppliers");
        listDataHeader.add("Manage Sites");
        listDataHeader.add("Manage Fuel Storage");
        listDataHeader.add("Manage Projects");
        // "Business" is added for every role except "Manager", including when no role is stored.
        if (userType != null) {
            if (userType.equals("Manager") == false) {
                listDataHeader.add("Business");
            }
        } else {
            listDataHeader.add("Business");
        }

        // Backend management is added unless the role is "Admin", and "Invite" is added only when
        // a non-Admin role is actually stored. For example, "Manager" gets headers 17 Backend and
        // 18 Invite; "Admin" gets 17 Business only; "User" gets 17 Business, 18 Backend and 19
        // Invite; no role gets 17 Business and 18 Backend.
        if (userType != null) {
            if (userType.equals("Admin") == false) {
                listDataHeader.add("Backend Management and Reports");
                listDataHeader.add("Invite");
            }
        } else {
            listDataHeader.add("Backend Management and Reports");
        }


        // Each child list below holds the labels that onChildClick compares against; adding a
        // label here without a matching handler makes it visible but inert.
        List<String> Sync = new ArrayList<String>();
        Sync.add("Update ( sync )");


        // People group: these labels map to the enrolment, user view, manager list, admin list and
        // role screens.
        List<String> People = new ArrayList<String>();
        People.add("Add People ( Staff / Users )");
        People.add("Edit People ( Staff / Users )");
        People.add("List Manager");
        People.add("List Admins");
        People.add("Assign Role");

        List<String> Staff_Admin = new ArrayList<String>();
        Staff_Admin.add("Staff Admin");

        // Team group: create and edit.
        List<String> Teams = new ArrayList<String>();
        Teams.add("Create Team");
        Teams.add("Edit Teams");

        List<String> Job_Cards = new ArrayList<String>();
        Job_Cards.add("Print & View a Staff User Profile");


        // Vehicle, container, consumable, part, task, asset-tag and device groups each carry
        // add/edit style labels.
        List<String> Vehicle = new ArrayList<String>();
        Vehicle.add("Create Vehicle");
        Vehicle.add("Edit Vehicle");

        List<String> Container = new ArrayList<String>();
        Container.add("Add Container");
        Container.add("Edit Container");

        List<String> Consumables = new ArrayList<String>();
        Consumables.add("Add Consumables");
        Consumables.add("Edit Consumables");

        List<String> Stock_equipment_part = new ArrayList<String>();
        Stock_equipment_part.add("Add Parts & Product Items");
        Stock_equipment_part.add("Edit Parts & Product Items");

        List<String> Task = new ArrayList<String>();
        Task.add("Manage Task (Activity)");
        Task.add("Manage Fields (Activity)");


        List<String> AssetTag = new ArrayList<String>();
        AssetTag.add("Add Asset Tag");
        AssetTag.add("Edit Asset Tag");


        List<String> Device = new ArrayList<String>();
        Device.add("Add Device");
        Device.add("Edit Device");

        List<String> Customer = new ArrayList<String>();
        Customer.add("Add Customer");
        Customer.add("Edit Customer");

        List<String> Supplier = new ArrayList<String>();
        Supplier.add("Add Supplier");
        Supplier.add("Edit Supplier");

        List<String> Site = new ArrayList<String>();
        Site.add("Add Site");
        Site.add("Edit Site");

        // This group's single child repeats the header text, so the header and child labels match.
        List<String> fs = new ArrayList<String>();
        fs.add("Manage Fuel Storage");

        List<String> projescts = new ArrayList<String>();
        projescts.add("Manage Projects");


        // Job card group: attached to header index 3.
        List<String> My_Stuff = new ArrayList<String>();
        My_Stuff.add("Create a Job Card");
        My_Stuff.add("View All Job Cards");
        My_Stuff.add("View My Job Cards");
        My_Stuff.add("Show request");
        My_Stuff.add("Update Job Card");
        My_Stuff.add("Create a PDF Job Card");



        // Attached to the backend-management header, which is index 17 for managers and index 18
        // otherwise.
        List<String> Full_Web_System = new ArrayList<String>();
        Full_Web_System.add("Cloud Shaka Platform Web Login");

        List<String> Scan_Job_ID_Card = new ArrayList<String>();
        Scan_Job_ID_Card.add("Biz ID Card");
        Scan_Job_ID_Card.add("View Biz ID Card");
        Scan_Job_ID_Card.add("Print Biz ID Card");

        // Report group: every label here has a role-gated handler in onChildClick.
        List<String> report = new ArrayList<String>();
        report.add("Time Sheet Report");
        report.add("Clockins on Map");
        report.add("History Report");
        report.add("Start Photo History");
        report.add("Finish Photo History");
        report.add("Vehicle Inspection History");
        report.add("Sighting Photo History");
        report.add("Chemical Mixture History");

        // Attached to the "Business" header when that header exists.
        List<String> business = new ArrayList<String>();
        business.add("New Biz Setup");

        List<String> My_Shaka_Wallet = new ArrayList<String>();
        My_Shaka_Wallet.add("Check My Balance");
        My_Shaka_Wallet.add("Buy Credits");
        My_Shaka_Wallet.add("Transfer Credits");


        List<String> Available_for_Work_Business = new ArrayList<String>();
        Available_for_Work_Business.add("Who is Available");
        Available_for_Work_Business.add("I am Available (me)");
        Available_for_Work_Business.add("I & Biz are Busy (Unavailable)");
        Available_for_Work_Business.add("My Biz is Available");

        List<String> My_Indaba = new ArrayList<String>();
        My_Indaba.add("List My Indabaâ€™s (Events)");
        My_Indaba.add("View ALL Indabaâ€™s (Events)");
        My_Indaba.add("Create an Indaba (Event)");
        My_Indaba.add("Create Indaba Groups");

        // Attached to the "Invite" header; its only label opens the invite screen.
        List<String> Invite = new ArrayList<String>();
        Invite.add("Invite New User to Clock Shaka");
        // Binds child lists to headers by index; the index must point at the header whose children
        // these are, since the map key is the header text.
        listDataChild.put(listDataHeader.get(0), Sync); // Header, Child data
        listDataChild.put(listDataHeader.get(1), People);
        listDataChild.put(listDataHeader.get(2), Teams);
        listDataChild.put(listDataHeader.get(3), My_Stuff);
        listDataChild.put(listDataHeader.get(4), report);
        listDataChild.put(listDataHeader.get(5), Vehicle);
        listDataChild.put(listDataHeader.get(6), Container);
        listDataChild.put(listDataHeader.get(7), Consumables);
        listDataChild.put(listDataHeader.get(8), Stock_equipment_part);
        listDataChild.put(listDataHeader.get(9), Task);
        listDataChild.put(listDataHeader.get(10), AssetTag);
        listDataChild.put(listDataHeader.get(11), Device);
        listDataChild.put(listDataHeader.get(12), Customer);
        listDataChild.put(listDataHeader.get(13), Supplier);
        listDataChild.put(listDataHeader.get(14), Site);
        listDataChild.put(listDataHeader.get(15), fs);
        // projescts sits at index 16; the fixed part of the list ends here.
        listDataChild.put(listDataHeader.get(16), projescts);
        // The optional headers follow "Manage Projects" (index 16)
        if (userType != null) {
            // For "Manager", "Business" was skipped, so index 17 is the backend header and 18 is
            // "Invite".
            if (userType.equals("Manager")) {
                listDataChild.put(listDataHeader.get(17), Full_Web_System);
                listDataChild.put(listDataHeader.get(18), Invite);
            } else {
                // For any other stored role, index 17 is "Business"; "Admin" stops there because
                // it added no backend or invite header.
                listDataChild.put(listDataHeader.get(17), business);
                if(userType.equals("Admin") == false) {
                    listDataChild.put(listDataHeader.get(18), Full_Web_System);
                    listDataChild.put(listDataHeader.get(19), Invite);
                }
            }
        } else {
            // With no stored role, index 17 is "Business" and 18 is the backend header; no
            // "Invite" header was added in this case, so nothing is put for index 19.
            listDataChild.put(listDataHeader.get(17), business);
            listDataChild.put(listDataHeader.get(18), Full_Web_System);
        }
    }

    /**
     * Refreshes the login id and role each time the screen returns, for example after the login
     * screen saves new values. The header list built in onCreate is not rebuilt here, so a new
     * role changes the click gating but not which optional groups are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        idnumber = prefuser.getString("managerid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("userid", null);
        }
        userType = prefuser.getString("type", null);
        // Company values are reloaded and the options menu invalidated before the logo is redrawn.
        setCompany();
        setIcon();
    }

    /**
     * Re-reads the company preferences into the fields and calls invalidateOptionsMenu, which
     * makes the framework call onPrepareOptionsMenu so the company item's visibility and title
     * follow the new values.
     */
    private void setCompany() {
        currentcompany = compniespreferences.getString("currentcompany",
                null);
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean(
                "isComapnyAssigned", false);
        if (currentcompany == null) {
            if (isComapnyAssigned) {

            }
        }
        invalidateOptionsMenu();
    }

    /**
     * finish after the default back handling, so this activity is closed on back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Finds the logo for the stored company name in the local table and shows it in the action bar
     * with the name as title; on any miss it restores the default icon and an empty title.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();

        // Company name key read from the "appcompany" preference file.
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // Escape single quotes so the name cannot break out of the SQL literal
        String iconnameSql = iconname != null ? iconname.replace("'", "''") : null;
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + iconnameSql + "'");
        // A null cursor leaves the current title and icon unchanged and skips straight to the
        // decode checks with icon still empty.
        if (cr != null) {
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                // Only the first row's logo column is read; a null column keeps icon as the empty
                // string.
                if (cr.getString(0) != null) {
                    icon = cr.getString(0);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
            // The cursor is closed on both the found and the not-found branches.
            cr.close();
        }

        // icon starts as "" and is only assigned non-null values, so this check always passes; the
        // empty and "N/A" tests below decide the outcome.
        if (icon != null) {
            if (icon.equals("") == false) {
                // "N/A" is treated as "no logo" and falls back to the default icon.
                if (icon.equals("N/A") == false) {
                    // The stored logo is Base64 text; decoding yields image bytes that
                    // BitmapFactory turns into a bitmap for the action bar.
                    byte[] encodeByte = Base64.decode(icon,
                            Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    Drawable d = new BitmapDrawable(getResources(),
                            bitmap);
                    getActionBar().setIcon(d);
                    // The title is set only when the name is non-empty; otherwise the title set
                    // earlier stays.
                    if (iconname != null) {
                        if (iconname.equals("") == false) {
                            getActionBar().setTitle(iconname);

                        }
                    }
                } else {
                    getActionBar().setTitle("");
                    getActionBar().setIcon(R.drawable.left);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.left);
        }

    }

    /**
     * Runs on each menu invalidation, for example from setCompany; it hides the company item when
     * no company id is stored and otherwise shows the stored company name. It uses mainMenu rather
     * than the menu argument, relying on onCreateOptionsMenu having already run.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item1 = mainMenu.findItem(R.id.select_company);
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);
        if (currentcompany == null) {
            item1.setVisible(false);
        } else {
            item1.setTitle(currentcompanyname);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the company menu, keeps a reference in mainMenu for later updates, and applies the
     * same hide-or-title rule as onPrepareOptionsMenu; returning true displays the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selectcompany, menu);
        mainMenu = menu;
        currentcompanyname = compniespreferences.getString(
                "currentcompanyname", null);
        MenuItem item1 = mainMenu.findItem(R.id.select_company);
        if (currentcompany == null) {
            item1.setVisible(false);
        } else {
            item1.setTitle(currentcompanyname);
        }
        return true;
    }

    /**
     * The company item opens the picker for a result, passing buildversion; the home icon closes
     * this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.select_company:
                Intent it = new Intent(this, SelectCompany.class);
                it.putExtra("buildversion", buildversion);
                startActivityForResult(it, SELECT_COMPANY_RESULT_CODE);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Handles the return from the company picker regardless of resultCode. It sets the menu title
     * from the cached currentcompanyname, invalidates the menu so onPrepareOptionsMenu reloads the
     * name, and finishes this activity for the listed roles.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_COMPANY_RESULT_CODE:
                if (mainMenu != null) {
                    MenuItem item1 = mainMenu.findItem(R.id.select_company);
                    item1.setTitle(currentcompanyname);
                }
                invalidateOptionsMenu();
                String typeofuserlogin = prefuser.getString("type", null);
                if (typeofuserlogin != null) {
                    // Finishes for "User", "Admin", "Private Admin", "Private Manager" and
                    // "Private User"; for "Manager" and "Team Lead" the menu stays open.
                    if (typeofuserlogin.equals("User") || typeofuserlogin.equals("Admin") || typeofuserlogin.equals("Private Admin") || typeofuserlogin.equals("Private Manager") || typeofuserlogin.equals("Private User")) {
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Background download of the user list as XML. onPreExecute reads the role and shows a
     * progress dialog; doInBackground posts the id, a role code and the company name and stores
     * the reply in message; onPostExecute writes and reloads the user files, then reports the
     * count.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        /**
         * The server reply after trimming; it stays null when the request fails or returns no
         * entity, which onPostExecute reports as a connection failure.
         */
        String message;
        String userTypeInSync = "";

        /**
         * Parses message as an XML document and writes it to a fixed file path, deleting any
         * previous copy first. A parse error logs, shows a failure dialog and is rethrown, so the
         * caller's catch skips the reload steps.
         */
        public void stringtodoc() throws IOException,
                ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                d1 = builder.parse(new InputSource(new StringReader(message)));
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                showdialogmessage("Failed", "Data import failed Total : 0");
                throw e;
            }
            // The old file is deleted before writing so that none of its content remains.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Three outcomes: null means the request failed and a dialog says so; non-empty means
            // import; an empty reply shows nothing. In every case the progress dialog is dismissed
            // at the end.
            if (message == null) {
                showdialogmessage("Connection failed",
                        "Connection failed,please try again later");
            } else {
                if (message.equals("") == false) {
                    try {

                        // Order matters: the XML file must be written before GlobalData loads the
                        // lists, and personList is read only after LoadUsersList.
                        stringtodoc();
                        GlobalData.CreateDir();
                        GlobalData.LoadFileList();
                        GlobalData.LoadUsersList();
                        GlobalData.LoadRecordsList();
                        // The count shown is the size of the reloaded person list; for example, 25
                        // loaded people yields "Total user import is 25".
                        String totalimported = "" + GlobalData.personList.size();
                        showdialogmessage("Company Name - "
                                        + currentcompanyname,
                                "Total user import is " + totalimported);
                        Toast.makeText(ExpandableTodoManager.this, "Data Imported, Total " + totalimported, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                    }

                }
            }
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // The endpoint is the base address from the string resources plus a fixed script name.
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "sendxmldata_25_March_2016.php";
            String usertypecode = "";
            // Maps the role to the code the server expects: "Admin" becomes "4", "Manager" becomes
            // "3" and any other role becomes "1". A null role leaves the code as an empty string.
            if (userTypeInSync != null) {
                if (userTypeInSync.equals("Admin")) {
                    usertypecode = "4";
                } else if (userTypeInSync.equals("Manager")) {
                    usertypecode = "3";
                } else {
                    usertypecode = "1";
                }
            }
            HttpClient httpClient = new DefaultHttpClient();
            // The initial capacity of 2 is only a sizing hint; the list grows to hold the three
            // fields.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
            nameValuePair.add(new BasicNameValuePair("company",
                    currentcompanyname));
            HttpPost httpPost = new HttpPost(postReceiverUrl);

            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpPost.getURI().toString();
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // The body is trimmed so that surrounding whitespace does not make an empty
                    // reply look non-empty.
                    message = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            // The result value is not used; onPostExecute reads message instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is cancelable, so the user can close it while the request is
            // still running.
            pDialog = new ProgressDialog(ExpandableTodoManager.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();

            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();


            // The role is read here on the UI thread, before doInBackground runs, so the
            // background code only reads a field that is already set.
            userTypeInSync = prefuserForSync.getString("type", null);

        }

    }

    /**
     * Shows a dialog with the given title and message and a single OK button that cancels it; it
     * creates a new builder on each call, so repeated calls stack dialogs.
     */
    public void showdialogmessage(String title, String message) {
        Builder aa = new Builder(this);
        aa.setTitle(title);
        aa.setMessage(message);
        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        aa.show();
    }

    /**
     * Background credit lookup. onPreExecute shows a progress dialog; doInBackground posts the
     * user id and company name and keeps the reply's "data" string; onPostExecute dismisses the
     * progress dialog and shows the balance or an error.
     */
    class checkcredit extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        /**
         * Holds the reply's "data" value; it stays null when offline or when the request or JSON
         * read throws.
         */
        String message;
        String userTypeInSync = "";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed before the result dialog so the two do not overlap.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Null means offline or failed; an empty "data" value shows a generic error; any other
            // text is shown as the credit message itself.
            if (message == null) {
                showdialogmessage("CloudShaka", "No internet connection Please try again");
            } else {
                if (message.equals("") == false) {
                    showdialogmessage("Credit", message);
                } else {
                    showdialogmessage("CloudShaka", "Error");
                }
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ExpandableTodoManager.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();


        }

        @Override
        protected String doInBackground(Void... params) {
            // The same base address resource as the sync task, with the credit script name
            // appended.
            String postReceiverUrl = getText(R.string.postreceiverurl)
                    + "send_credit_info_service.php";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId",
                    idnumber));
            nameValuePairs.add(new BasicNameValuePair("company",
                    currentcompanyname));


            JSONParser jobparser = null;

            try {
                // The connection check is repeated on the background thread; when offline, no
                // request is made and message stays null, which onPostExecute reports as no
                // connection.
                if (cd.isConnectingToInternet()) {
                    jobparser = new JSONParser();
                    JSONObject json = jobparser.makeHttpRequest(
                            postReceiverUrl, "post", nameValuePairs);
                    // getString throws if the reply has no "data" key; the catch below then logs
                    // it and message stays null.
                    String jobfrmWeb = json.getString("data");

                    message = jobfrmWeb;
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            // The return value is unused because onPostExecute works only from message.
            return null;
        }

    }

}
