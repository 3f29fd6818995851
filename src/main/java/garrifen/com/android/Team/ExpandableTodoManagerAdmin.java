/*
 * Shows an administrator menu as a two-level expandable list and turns each tapped entry into a
 * screen launch, a dialog or a background request. onCreate reads the login identity and role from
 * the "uerid" preferences and the selected company from "usercompany". It then builds the group
 * and child labels in prepareListData and installs a click listener that matches the tapped
 * label's text against fixed strings. onResume re-reads identity, role and company and refreshes
 * the action-bar logo and the company menu item. Two AsyncTask inner classes post form fields to
 * the server: one imports a user list into an XML file, the other shows a credit balance.
 */
package garrifen.com.android.Team;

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
import garrifen.com.android.Barcode.AddAssetTagActivity;
import garrifen.com.android.Barcode.ManageAssetTagActivity;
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
import garrifen.com.android.admin.AdminEmpolyee;
import garrifen.com.android.credit.BuyCreditForm;
import garrifen.com.android.credit.TransferCredit;
import garrifen.com.android.jobcard.AfterPhotoJobCardList;
import garrifen.com.android.jobcard.BeforeJobCardList;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.manager.AddRole;
import garrifen.com.android.manager.ClockinsOnmap;
import garrifen.com.android.manager.HistoryReport;
import garrifen.com.android.manager.ManagerEmpolyee;
import garrifen.com.android.manager.SightingPhotoHistory;
import garrifen.com.android.manager.VehicleInspectionList;
import garrifen.com.android.manager.ViewUser;
import garrifen.com.android.printpdf.PrintPdfTodo;
import garrifen.com.android.printpdf.SeletUserManager;
import garrifen.com.android.productpart.AddStockEquipmentPartActivity;
import garrifen.com.android.productpart.ManageStockEquipActivity;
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
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The fields are filled in onCreate and several are refreshed in onResume. The click listener and
 * the inner tasks read them at the moment they run, so a role or login change made in another
 * screen affects the next tap. The group list itself is built once, so it does not change when the
 * role changes.
 */
public class ExpandableTodoManagerAdmin extends Activity {
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Group labels in display order. The group position reported by the list view is an index into
     * this list, and each label is also the key into listDataChild, so two groups with the same
     * label would share one child list.
     */
    List<String> listDataHeader;
    /**
     * Maps each group label to its child labels. The click handler looks up the tapped text as
     * listDataChild.get(listDataHeader.get(group)).get(child), so the strings stored here are
     * exactly the strings the handler compares against.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Preferences file "uerid", holding the login identity under "managerid" or "userid" and the
     * role under "type". It is read in onCreate, in onResume and in down_xml.onPreExecute.
     */
    SharedPreferences prefuser;
    SharedPreferences.Editor editoruser;
    boolean doubleBackToExitPressedOnce = false;
    String backactivity = "";
    GPSTracker gps;
    private Menu mainMenu;
    /**
     * Request code passed to startActivityForResult when the company picker is opened, and matched
     * in onActivityResult to react to the picker's return.
     */
    public final int SELECT_COMPANY_RESULT_CODE = 20;
    public final int SELECT_COMPANY_USER_CHANGED = 21;
    /**
     * Preferences file "usercompany", holding the selected company id and name, the
     * "isComapnyAssigned" flag and the build version that is forwarded to the company picker.
     */
    private SharedPreferences compniespreferences;
    private SharedPreferences.Editor editorcompany;
    String companies;
    Button btnlogin;
    String buildversion = "";
    /**
     * Selected company id. A null value hides the company item in the options menu. It is reloaded
     * in setCompany, not in the menu callbacks, which only re-read the company name.
     */
    String currentcompany;
    String currentcompanyname;
    /**
     * idnumber is the manager id when one is stored, otherwise the user id. A null or empty value
     * is treated as not logged in, and most entries then route to the login screen. userType is
     * the role string used both to choose trailing groups and to refuse entries to some roles.
     */
    String idnumber, cmpname, userType;
    boolean isComapnyAssigned;
    /**
     * Local database opened here and queried by setIcon for a stored company logo.
     */
    TodoDBClass tododb;
    /**
     * Connectivity check used before sync, before the business screens, and inside the credit
     * request.
     */
    ConnectionDetector cd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before findViewById, so lvExp can be found. The identity is read
        // before prepareListData, because that method decides the trailing groups from userType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todoexpandable);

        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        editoruser = prefuser.edit();
        // A stored manager id takes precedence, and the user id is used only when no manager id is
        // saved. Example: with managerid absent and userid "17", idnumber becomes "17". A stored
        // empty managerid is kept as empty and counts as not logged in.
        idnumber = prefuser.getString("managerid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("userid", null);
        }
        cmpname = prefuser.getString("cmpname", null);
        userType = prefuser.getString("type", null);
        cd = new ConnectionDetector(this);


        // The home-as-up arrow enabled here is handled in onOptionsItemSelected, where
        // android.R.id.home finishes this activity.
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // This default icon is replaced in setIcon, which runs from onResume right after onCreate,
        // when a company logo is stored.
        ab.setIcon(R.drawable.toggle_icon);

        tododb = new TodoDBClass(this);
        compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
        editorcompany = compniespreferences.edit();


        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);
        // buildversion is used only as an extra handed to the company picker in
        // onOptionsItemSelected.
        buildversion = compniespreferences.getString("buildversion", null);


        expListView = findViewById(R.id.lvExp);
        // prepareListData must run before the adapter is built, because the adapter receives the
        // header list and child map that it fills.
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        expListView.setAdapter(listAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the group opened last. It lives in the anonymous listener, so it
            // survives between calls, and it is -1 until the first expand.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously expanded group, so at most one group stays open.
                // Expanding group 3 and then group 5 collapses 3. Expanding a group equal to
                // previousItem skips the collapse.
                if (groupPosition != previousItem)
                    expListView.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });

//Setting on click listiners
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Each branch below is a separate if rather than an else-if, so every tapped label is
            // compared against all of them, and a label matching two branches runs both. Matching
            // is by exact text, so a label changed in prepareListData needs the same change here,
            // or the tap matches nothing and does nothing.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Sync entry. With no login it opens the login screen tagged "syncmanager". The
                // role "Private User" gets a refusal dialog. Any other role needs a network
                // connection before FullSyncActivity starts, and gets a dialog when offline.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Update ( sync )")) {
                    // The usual not-logged-in test: idnumber is null or empty. Most entries use
                    // this form, and a few credit entries check only for null.
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "syncmanager");
                        startActivity(it);
                    } else {
                        // Only "Private User" is refused sync. Every other role, including "User"
                        // and "Team Lead", continues to the connectivity check.
                        if (userType.equals("Private User")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            if (cd.isConnectingToInternet()) {
                                Intent it = new Intent(ExpandableTodoManagerAdmin.this, FullSyncActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing FullSyncActivity in
                                // this task to the top and finishes the activities above it,
                                // instead of stacking a second copy.
                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                            } else {
                                AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                                aa.setTitle("Working In Time");
                                aa.setMessage("Please turn on wifi/data connection");
                                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                aa.show();
                            }

                        }

                    }


                }


                // Unlike most entries, a missing login here shows a dialog instead of opening the
                // login screen. The roles "Private User", "User" and "Team Lead" are refused, and
                // any other role, such as "Admin" or "Manager", opens EnrollActivity.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add People ( Staff / Users )")) {

                    if (idnumber == null || idnumber.equals("")) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                        aa.setTitle("Working In Time");
                        aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();

                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Asset Impi");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, EnrollActivity.class);
                            it.putExtra("isappopen", "yes");
                            startActivity(it);
                        }

                    }

                }


                // The entries for consumables, parts, customers, sites, tasks, fields, fuel
                // storage, suppliers, containers and vehicles all share one shape. With no login
                // they open Mainlogin with activity "admin". Otherwise the matching screen opens
                // with no role check.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Consumables")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        // The "activity" extra names the entry that sent the user to log in. Its
                        // value differs per entry, for example "admin", "syncmanager",
                        // "createjobcard", "login" or "timesheetmanger", so keep each value paired
                        // with its entry.
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, CreateChemicalActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Parts & Product Items")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, AddStockEquipmentPartActivity.class);
                        startActivity(newintent);

                    }


                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Parts & Product Items")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageStockEquipActivity.class);
                        startActivity(newintent);

                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Customer")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, AddCustomerActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Customer")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, CustomerList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Site")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, AddSiteActivity.class);
                        startActivity(newintent);
                    }
                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Site")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, SiteList.class);
                        startActivity(newintent);
                    }
                }


                // Tasks open ClockWithTaskList. The neighbouring "Manage Fields (Activity)" entry
                // opens ManageFieldActivity under the same login-only check.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Manage Task (Activity)")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ClockWithTaskList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Manage Fuel Storage")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageFuelStorageActivity.class);
                        startActivity(newintent);
                    }
                }


                // Projects refuse only "Private User" and "User", so "Team Lead" may open
                // ManageProjectActivity. This is a narrower refusal than the staff and report
                // entries use.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Manage Projects")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else if (userType.equals("Private User") || userType.equals("User")) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                        aa.setTitle("Working In Time");
                        aa.setMessage("Please Login as a Business Admin / Manager  to Create a Project");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageProjectActivity.class);
                        startActivity(newintent);
                    }

                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Manage Fields (Activity)")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageFieldActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Supplier")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, AddSupplierActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Supplier")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, SupplierList.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Consumables")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageChemicalActivity.class);
                        startActivity(newintent);
                    }
                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Container")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, CreateContainerActivity.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Container")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageContainerActivity.class);
                        startActivity(newintent);
                    }
                }


                // The admin and manager listings refuse "Private User", "User" and "Team Lead".
                // They open AdminEmpolyee or ManagerEmpolyee for every other role.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("List Admins")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, AdminEmpolyee.class);
                            startActivity(it);
                        }

                    }


                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("List Manager")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, ManagerEmpolyee.class);
                            startActivity(it);
                        }

                    }


                }

                // With no login, this entry also finishes the current activity after starting the
                // login screen. Leaving the login screen with back therefore does not return to
                // this menu.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Staff Admin")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "adminmanager");
                        startActivity(it);
                        finish();

                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            // For permitted roles, MenuActivity opens on top of this menu and is
                            // reached with no extras.
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, MenuActivity.class);
                            startActivity(it);
                        }

                    }

                }

                // The three staff-profile labels all open PrintPdfTodo with "ismanager" set to
                // "manager". None of them has a login or role check.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View a Staff User Profile")) {
                    Intent ii = new Intent(ExpandableTodoManagerAdmin.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print a Staff User Profile")) {
                    Intent ii = new Intent(ExpandableTodoManagerAdmin.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print & View a Staff User Profile")) {
                    Intent ii = new Intent(ExpandableTodoManagerAdmin.this, PrintPdfTodo.class);
                    ii.putExtra("ismanager", "manager");
                    startActivity(ii);


                }

                // Both job card listings pass activity "manual" to the opened screen. All Job
                // Cards opens Jobcard, and My Job Cards opens MyJobCardList.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View All Job Cards")) {
                    if (idnumber == null || idnumber.equals("")) {

                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Jobcard.class);
                        it.putExtra("activity", "manual");
                        startActivity(it);
                    }

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View My Job Cards")) {
                    if (idnumber == null || idnumber.equals("")) {

                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, MyJobCardList.class);
                        it.putExtra("activity", "manual");
                        startActivity(it);
                    }

                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Show request")) {
                    if (idnumber == null || idnumber.equals("")) {

                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, ShowRequest.class);
                        startActivity(it);
                    }

                }

                // The PDF entry opens the user selector with PdfFor "job_card_user", so that
                // screen knows which PDF is being prepared.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create a PDF Job Card")) {
                    if (idnumber == null || idnumber.equals("")) {

                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, SeletUserManager.class);
                        it.putExtra("PdfFor", "job_card_user");
                        startActivity(it);
                    }

                }

                // Creating a job card uses its own login tag, "createjobcard", and has no role
                // check once logged in.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create a Job Card")) {
                    if (idnumber == null || idnumber.equals("")) {

                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "createjobcard");
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, NewCreateJobCard.class);
                        startActivity(it);
                    }

                }


                // Start and Finish Photo History refuse "Private User", "User" and "Team Lead".
                // For other roles they open BeforeJobCardList or AfterPhotoJobCardList.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Start Photo History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, BeforeJobCardList.class);
                            startActivity(it);
                        }
                    }
                }

                // Vehicle inspection and sighting photo history send a missing login to Mainlogin
                // with activity "login" rather than "admin". Their role check matches the other
                // report entries.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Vehicle Inspection History")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, VehicleInspectionList.class);
                            startActivity(it);
                        }

                    }

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Sighting Photo History")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, SightingPhotoHistory.class);
                            startActivity(it);
                        }

                    }

                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Finish Photo History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, AfterPhotoJobCardList.class);
                            startActivity(it);
                        }


                    }
                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Update Job Card")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, listJobCardToUpdateDelete.class);
                            startActivity(it);
                        }


                    }
                }


                // The web login entries hand a fixed address to whichever app handles ACTION_VIEW
                // for it. There is no login check, and startActivity is not wrapped here.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Cloud Shaka Login")) {


                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal-one.example"));
                    startActivity(i);

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Biz Shaka Login")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal-two.example"));
                    startActivity(i);

                }
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Cloud Shaka Platform Web Login")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal-one.example"));
                    startActivity(i);

                }if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Biz Shaka Platform Web Login")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal-two.example"));
                    startActivity(i);

                }

                // The Business entry opens manageorg without the "For" extra when a connection
                // exists. Offline, it shows a long toast instead of a dialog.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Business")) {
                    if (cd.isConnectingToInternet()) {
                        startActivity(new Intent(ExpandableTodoManagerAdmin.this, manageorg.class));

                    } else {
                        Toast.makeText(ExpandableTodoManagerAdmin.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }

                // Placeholder entries show a fixed single-button dialog through showdialogmessage
                // and start nothing.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Users")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Job Cards")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Projects")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Synchronise Once off or Real-time")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Biz ID Card")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("View Biz ID Card")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Print Biz ID Card")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }

                // The time sheet report uses login tag "timesheetmanger" and refuses "Private
                // User", "User" and "Team Lead". It opens timesheet for other roles.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Time Sheet Report")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "timesheetmanger");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();

                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, timesheet.class);
                            startActivity(it);
                        }


                    }

                }


                // Clock-ins on the map use login tag "clockonmapmanger" and the same three refused
                // roles before opening ClockinsOnmap.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Clockins on Map")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "clockonmapmanger");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, ClockinsOnmap.class);
                            startActivity(it);
                        }


                    }

                }


                // The history report uses login tag "historyreport" and the same role refusal
                // before opening HistoryReport.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("History Report")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "historyreport");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, HistoryReport.class);
                            startActivity(it);
                        }

                    }

                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Cloud Shaka Platform Web Login")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal-one.example"));
                    startActivity(i);

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Check Biz Balance")) {

                }

                // The credit entries test only for a null idnumber, so an empty stored id counts
                // as logged in here. A null id opens login with an entry-specific tag and finishes
                // this screen.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Check My Balance")) {
                    if (idnumber == null) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                        finish();
                    } else {
                        // The balance request runs in a new checkcredit each tap, because an
                        // AsyncTask instance can be executed only once.
                        new checkcredit().execute();
                    }


                }

                // Buying credits uses login tag "buycredit". Once logged in it opens BuyCreditForm
                // with no role check.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Buy Credits")) {
                    if (idnumber == null) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "buycredit");
                        startActivity(it);
                        finish();
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, BuyCreditForm.class);
                        startActivity(it);
                    }

                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create Vehicle")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, CreateVehicle.class);
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Vehicle")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, VehicleList.class);
                        startActivity(newintent);
                    }
                }


                // Transferring credits uses login tag "transfercredit" and opens TransferCredit
                // with no role check.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Transfer Credits")) {
                    if (idnumber == null) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "transfercredit");
                        startActivity(it);
                        finish();
                    } else {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, TransferCredit.class);
                        startActivity(it);
                    }

                }

                // All three invite labels open InvitebyEmail with sendtype "cloud". With no login
                // they open Mainlogin tagged "invitecloud".
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Invite New User to Clock Shaka")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "invitecloud");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, InvitebyEmail.class);
                        newintent.putExtra("sendtype", "cloud");
                        startActivity(newintent);
                    }
                }


                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Invite")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "invitecloud");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, InvitebyEmail.class);
                        newintent.putExtra("sendtype", "cloud");
                        startActivity(newintent);
                    }
                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Who is Available")) {

                }
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("I am Available (me)")) {

                }
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("I & Biz are Busy (Unavailable)")) {

                }
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("My Biz is Available")) {

                }

                // The label contains escaped characters and must match the literal in
                // prepareListData character for character, or this branch never runs.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("List My Indaba\u00e2\u0080\u0099s (Events)")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create an Indaba (Event)")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create Indaba Groups")) {
                    showdialogmessage("CloudShaka", "Coming soon");
                }


                // Assigning a role refuses "Private User", "User" and "Team Lead", and opens
                // AddRole for the rest.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Assign Role")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {

                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            CharSequence colors[] = new CharSequence[]{"Add Role"};

                            // The launch is wrapped, so an exception thrown by startActivity, such
                            // as ActivityNotFoundException, is printed instead of ending the click
                            // handler.
                            try {
                                Intent it = new Intent(ExpandableTodoManagerAdmin.this, AddRole.class);
                                startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }


                }


                // Editing people opens ViewUser after the usual login check and the three-role
                // refusal.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit People ( Staff / Users )")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {

                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, ViewUser.class);
                            startActivity(it);
                        }

                    }

                }


                // CreateTeam and TeamList are used without imports, so they resolve from this
                // class's own package, garrifen.com.android.Team.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Create Team")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, CreateTeam.class);
                            startActivity(it);
                        }

                    }


                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Teams")) {


                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, TeamList.class);
                            startActivity(it);
                        }


                    }

                }

                // Consumable mixture history uses login tag "login" and the three-role refusal
                // before opening MixChemicalList.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Consumable Mixture History")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "login");
                        startActivity(it);
                    } else {
                        if (userType.equals("Private User") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin / Manager  or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            Intent it = new Intent(ExpandableTodoManagerAdmin.this, MixChemicalList.class);
                            startActivity(it);
                        }

                    }
                }

                // Asset tag entries refuse only "Private User". "User" and "Team Lead" may add or
                // edit tags, with the refusal message naming the action.
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Add Asset Tag")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else if (userType.equals("Private User")) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                        aa.setTitle("Working In Time");
                        aa.setMessage("Please Login as a Business Admin / Manager  to Create a Asset Tag");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, AddAssetTagActivity.class);
                        startActivity(newintent);
                    }

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Edit Asset Tag")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "admin");
                        startActivity(it);
                    } else if (userType.equals("Private User")) {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                        aa.setTitle("Working In Time");
                        aa.setMessage("Please Login as a Business Admin / Manager  to Edit a Asset Tag");
                        aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aa.show();
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, ManageAssetTagActivity.class);
                        startActivity(newintent);
                    }

                }

                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Invite New User to Cloud Shaka")) {

                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "invitecloud");
                        startActivity(it);
                    } else {
                        Intent newintent = new Intent(ExpandableTodoManagerAdmin.this, InvitebyEmail.class);
                        newintent.putExtra("sendtype", "cloud");
                        startActivity(newintent);
                    }
                }

                // New business setup refuses "Manager", "User" and "Team Lead", so "Admin" and the
                // private roles may continue. A connection is then required before manageorg opens
                // with "For" set to "New".
                if (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("New Biz Setup")) {
                    if (idnumber == null || idnumber.equals("")) {
                        Intent it = new Intent(ExpandableTodoManagerAdmin.this, Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);
                    } else {
                        if (userType.equals("Manager") || userType.equals("User") || userType.equals("Team Lead")) {
                            AlertDialog.Builder aa = new AlertDialog.Builder(ExpandableTodoManagerAdmin.this);
                            aa.setTitle("Working In Time");
                            aa.setMessage("Please Login as a Business Admin or Create a New Business");
                            aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            aa.show();
                        } else {
                            if (cd.isConnectingToInternet()) {
                                Intent ii = new Intent(ExpandableTodoManagerAdmin.this, manageorg.class);
                                ii.putExtra("For", "New");
                                startActivity(ii);

                            } else {
                                Toast.makeText(ExpandableTodoManagerAdmin.this, "No internet connection", Toast.LENGTH_LONG).show();
                            }


                        }

                    }


                }


                // Returning false reports the click to the ExpandableListView as not handled.
                return false;
            }
        });
    }

    /**
     * Builds the group labels and child lists, then binds them by position, so
     * listDataHeader.get(i) becomes the key for the i-th child list. The first 17 groups are
     * fixed. The trailing groups depend on userType, and the put calls at the end repeat the same
     * conditions, so every header in each case gets a child list.
     */
    private void prepareListData() {
        // Both collections are created anew, so a second call replaces them rather than appending
        // duplicate groups.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader.add("Update ( sync )");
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

        // The Business group is added for every role except "Manager", and also when no role is
        // stored.
        if (userType != null) {
            if (!userType.equals("Manager")) {
                listDataHeader.add("Business");
            }

        } else {
            listDataHeader.add("Business");
        }


        // The Backend and Invite groups are added for every role except "Admin", and only Backend
        // is added when no role is stored. Examples: "Manager" gives 19 headers, with Backend at
        // 17 and Invite at 18. "Admin" gives 18, ending with Business at 17. "User" gives 20:
        // Business 17, Backend 18, Invite 19. No role gives 19: Business 17, Backend 18.
        if (userType != null) {
            if (!userType.equals("Admin")) {
                listDataHeader.add("Backend Management and Reports");
                listDataHeader.add("Invite");
            }

        } else {
            listDataHeader.add("Backend Management and Reports");
        }


        // The child lists follow. Each child string is also the text that the click handler in
        // onCreate compares against, so the two must be edited together.
        List<String> Sync = new ArrayList<String>();
        Sync.add("Update ( sync )");


        // People children bind to group 1. Each of the five labels has its own branch in the click
        // handler.
        List<String> People = new ArrayList<String>();
        People.add("Add People ( Staff / Users )");
        People.add("Edit People ( Staff / Users )");
        People.add("List Manager");
        People.add("List Admins");
        People.add("Assign Role");


        List<String> Staff_Admin = new ArrayList<String>();
        Staff_Admin.add("Staff Admin");

        List<String> Teams = new ArrayList<String>();
        Teams.add("Create Team");
        Teams.add("Edit Teams");

        List<String> Job_Cards = new ArrayList<String>();
        Job_Cards.add("Print & View a Staff User Profile");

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

        List<String> fs = new ArrayList<String>();
        fs.add("Manage Fuel Storage");

        List<String> projescts = new ArrayList<String>();
        projescts.add("Manage Projects");

        // These six job card actions bind to group 3, "Manage Job Cards".
        List<String> My_Stuff = new ArrayList<String>();
        My_Stuff.add("Create a Job Card");
        My_Stuff.add("View All Job Cards");
        My_Stuff.add("View My Job Cards");
        My_Stuff.add("Show request");
        My_Stuff.add("Update Job Card");
        My_Stuff.add("Create a PDF Job Card");


        // The single web login entry becomes the children of the Backend group when that group
        // exists.
        List<String> Full_Web_System = new ArrayList<String>();
        Full_Web_System.add("Cloud Shaka Platform Web Login");

        List<String> Scan_Job_ID_Card = new ArrayList<String>();
        Scan_Job_ID_Card.add("Biz ID Card");
        Scan_Job_ID_Card.add("View Biz ID Card");
        Scan_Job_ID_Card.add("Print Biz ID Card");

        // The report entries bind to group 4, "Reports & History". Each entry has its own
        // role-checked branch in the click handler.
        List<String> report = new ArrayList<String>();

        report.add("Time Sheet Report");
        report.add("Clockins on Map");
        report.add("History Report");
        report.add("Start Photo History");
        report.add("Finish Photo History");
        report.add("Vehicle Inspection History");
        report.add("Sighting Photo History");
        report.add("Consumable Mixture History");


        // "New Biz Setup" is the only child of the Business group.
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
        My_Indaba.add("List My Indaba\u00e2\u0080\u0099s (Events)");
        My_Indaba.add("View ALL Indaba\u00e2\u0080\u0099s (Events)");
        My_Indaba.add("Create an Indaba (Event)");
        My_Indaba.add("Create Indaba Groups");

        List<String> Invite = new ArrayList<String>();

        Invite.add("Invite New User to Clock Shaka");

        // Header, Child data
        listDataChild.put(listDataHeader.get(0), Sync);
        // Indices 0 to 16 pair with the fixed headers added above in the same order. Reordering
        // headers without reordering these puts would attach children to the wrong group.
        listDataChild.put(listDataHeader.get(1), People);

        // Group 2 ("Manage Teams") takes Teams, the team entries, not Staff_Admin.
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
        listDataChild.put(listDataHeader.get(16), projescts);


        // These puts rely on the header counts produced by the two conditional blocks above.
        // "Manager" fills 17 and 18. Other named roles fill 17, and unless the role is "Admin",
        // also 18 and 19. No role fills 17 and 18. An index past the list end would throw
        // IndexOutOfBoundsException.
        if (userType != null) {
            if (userType.equals("Manager")) {
                listDataChild.put(listDataHeader.get(17), Full_Web_System);
                listDataChild.put(listDataHeader.get(18), Invite);
            } else {
                listDataChild.put(listDataHeader.get(17), business);
                if (!userType.equals("Admin")) {
                    listDataChild.put(listDataHeader.get(18), Full_Web_System);
                    listDataChild.put(listDataHeader.get(19), Invite);
                }
            }
        } else {
            listDataChild.put(listDataHeader.get(17), business);
            listDataChild.put(listDataHeader.get(18), Full_Web_System);
        }


    }

    @Override
    protected void onResume() {
        // Re-reads identity and role, so a login completed in another screen is seen when this one
        // returns. The group list is not rebuilt, so group visibility still reflects the role read
        // in onCreate.
        super.onResume();

        idnumber = prefuser.getString("managerid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("userid", null);
        }
        userType = prefuser.getString("type", null);
        // Company fields are refreshed before the logo, and setCompany also invalidates the
        // options menu, so the company item is redrawn.
        setCompany();
        setIcon();

    }

    /**
     * Reloads the company id, name and assignment flag from preferences. It then invalidates the
     * options menu, so onPrepareOptionsMenu re-applies the company item's visibility and title.
     */
    @SuppressWarnings("unused")
    private void setCompany() {

        currentcompany = compniespreferences.getString("currentcompany", null);
        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned", false);

        if (currentcompany == null) {
            if (isComapnyAssigned) {
            }
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Looks up a Base64 logo for the company named in the "appcompany" preferences and shows it,
     * with that name, in the action bar. Every miss falls back to an empty title and the default
     * toggle icon.
     */
    private void setIcon() {

        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
        prefapplogocompany.edit();
        // String.valueOf turns a missing name into the text "null", so with no stored name the
        // query searches for a company literally named null.
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // Quotes in the name are doubled so the SQL literal stays intact
        Cursor cr = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + String.valueOf(iconname).replace("'", "''") + "'");
        if (cr != null) {
            // Only the first matching row is read. An empty result resets the title and icon
            // immediately, and icon stays "", which the later check also treats as no logo.
            if (cr.getCount() > 0) {
                cr.moveToFirst();

                if (cr.getString(0) != null) {
                    icon = cr.getString(0);
                }


            } else {

                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);
            }
            cr.close();
        }
        if (icon != null) {
            // Empty text and "N/A" both mean no stored logo. For example, a column value "N/A"
            // takes the else branch and restores the default icon.
            if (!icon.equals("") && !icon.equals("N/A")) {

                // Base64.decode throws IllegalArgumentException on malformed input, and
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image.
                byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                getActionBar().setIcon(d);

                // The company name becomes the title only when a logo was found and the name is
                // non-empty. Otherwise the title keeps its earlier value.
                if (iconname != null) {
                    if (!iconname.equals("")) {
                        getActionBar().setTitle(iconname);
                    }
                }


            } else {

                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.toggle_icon);

            }
        } else {
            getActionBar().setTitle("");
            getActionBar().setIcon(R.drawable.toggle_icon);
        }
    }

    /**
     * Uses mainMenu, captured in onCreateOptionsMenu, which the framework calls first, rather than
     * the menu argument. Visibility follows the currentcompany field, while the title is the name
     * re-read from preferences, so a changed company id shows only after setCompany has reloaded
     * that field.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item1 = mainMenu.findItem(R.id.select_company);

        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        if (currentcompany == null) {

            item1.setVisible(false);
        } else {
            item1.setTitle(currentcompanyname);
        }


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_selectcompany, menu);
        // mainMenu is kept so that onPrepareOptionsMenu and onActivityResult can reach the company
        // item after this callback returns.
        mainMenu = menu;

        currentcompanyname = compniespreferences.getString("currentcompanyname", null);
        MenuItem item1 = mainMenu.findItem(R.id.select_company);

        // Same visibility rule as onPrepareOptionsMenu: a null company id hides the item,
        // otherwise its title becomes the stored company name.
        if (currentcompany == null) {

            item1.setVisible(false);
        } else {
            item1.setTitle(currentcompanyname);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                //Back action
                finish();

                break;
            case R.id.select_company:
                // Opens the company picker for a result under request code 20, passing the stored
                // build version as an extra.
                Intent it = new Intent(this, SelectCompany.class);
                it.putExtra("buildversion", buildversion);
                startActivityForResult(it, SELECT_COMPANY_RESULT_CODE);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled for both the home and the company cases. Other
        // ids are passed to the superclass instead.
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts to the picker's return whatever resultCode or data it carries. Other request
        // codes are ignored.
        switch (requestCode) {
            case SELECT_COMPANY_RESULT_CODE:


                if (mainMenu != null) {
                    MenuItem item1 = mainMenu.findItem(R.id.select_company);
                    // The title comes from the name field as last loaded. invalidateOptionsMenu
                    // then lets onPrepareOptionsMenu re-read the name from preferences and
                    // overwrite it.
                    item1.setTitle(currentcompanyname);
                }
                invalidateOptionsMenu();

                String typeofuserlogin = prefuser.getString("type", null);
                if (typeofuserlogin != null) {
                    // For these login types the menu closes after a company is chosen. "Manager"
                    // and "Team Lead" keep it open, and so does a missing type.
                    if (typeofuserlogin.equals("User") || typeofuserlogin.equals("Admin") || typeofuserlogin.equals("Private Admin") || typeofuserlogin.equals("Private Manager") || typeofuserlogin.equals("Private User")) {

                        finish();
                    }
                }


                break;


        }
    }

    /**
     * Shared single-button dialog used by the placeholder entries and by both background tasks. It
     * is built on this activity, so it needs the activity to still be showing.
     */
    public void showdialogmessage(String title, String message) {
        AlertDialog.Builder aa = new AlertDialog.Builder(this);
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
     * Downloads a user list as XML, writes it to external storage and reloads the GlobalData
     * lists. onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a
     * worker thread, so fields set in the worker are read after it finishes.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        /**
         * Trimmed response body. It stays null when the request throws or the response has no
         * entity, and onPostExecute reports that as a connection failure.
         */
        String message;
        /**
         * Role captured in onPreExecute and turned into a numeric code in doInBackground.
         */
        String userTypeInSync = "";


        /**
         * Parses message into a DOM document and rewrites userslist5.xml from it. It is called
         * from onPostExecute, so the parsing and the file write run on the UI thread.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
            Document d1 = null;

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations so the server response cannot pull in external entities
            factory.setExpandEntityReferences(false);
            // Not every parser implementation knows the disallow-doctype-decl feature. When it is
            // rejected, the error is logged and parsing continues with only entity expansion
            // turned off.
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                Log.e("Error", "DOCTYPE feature not supported");
            }
            DocumentBuilder builder;
            try {

                builder = factory.newDocumentBuilder();
                // The already downloaded text is parsed from memory through a StringReader, so no
                // file is read at this step.
                d1 = builder.parse(new InputSource(new StringReader(message)));

            } catch (SAXException e) {

                Log.e("Error", e.getMessage());
                // The failure dialog is shown before rethrowing. The catch in onPostExecute then
                // logs the exception and skips the GlobalData reload.
                showdialogmessage("Failed", "Data import failed Total : 0");
                throw e;
            }
            // The old file is removed only after a successful parse, so a failed parse keeps it.
            File f = new File("/sdcard/FGTIT/", "userslist5.xml");
            if (f.exists()) {
                f.delete();
            }
            // Writes the parsed document to the same path with utf-8 encoding, through the
            // project's XmlParase helper.
            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml",
                    "utf-8");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Three outcomes. A null message means the request failed. Non-empty text is parsed
            // and imported. An empty body shows nothing and only closes the progress dialog.
            if (message == null) {

                showdialogmessage("Connection failed", "Connection failed,please try again later");
            } else if (!message.equals("")) {
                try {

                    stringtodoc();
                    // The GlobalData loads follow the file write, and personList's size after them
                    // is reported as the number of users imported, both in a dialog and in a
                    // toast.
                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();
                    String totalimported = "" + GlobalData.personList.size();
                    showdialogmessage("Company Name - " + currentcompanyname, "Total user import is " + totalimported);

                    Toast.makeText(ExpandableTodoManagerAdmin.this, "Data Imported, Total " + totalimported, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }
            // The progress dialog is dismissed last in every outcome, including a caught
            // exception, after any result dialog has been shown.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }


        }

        @Override
        protected String doInBackground(Void... params) {
            // Endpoint is the base URL from the postreceiverurl string resource followed by a
            // fixed script name.
            String postReceiverUrl = ExpandableTodoManagerAdmin.this.getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
            String usertypecode = "";
            // Role to server code: "Admin" gives "4", "Manager" gives "3", any other non-null role
            // gives "1", and no role gives an empty string. Example: "Team Lead" sends "1".
            if (userTypeInSync != null) {
                if (userTypeInSync.equals("Admin")) {
                    usertypecode = "4";
                } else if (userTypeInSync.equals("Manager")) {
                    usertypecode = "3";
                } else {
                    usertypecode = "1";
                }
            } else {
                usertypecode = "";
            }

            HttpClient httpClient = new DefaultHttpClient();
            // The capacity 2 is only the initial size of the list; three fields are added and the
            // list grows.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
            nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));
            HttpPost httpPost = new HttpPost(postReceiverUrl);


            try {
                // If encoding the form throws, the exception is printed and the post is still
                // executed, without a body entity.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.getURI().toString();

            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();


                if (resEntity != null) {
                    // EntityUtils.toString reads the whole body. Trimming means a whitespace-only
                    // response counts as empty and takes the silent branch in onPostExecute.
                    message = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception e) {
                // Any failure while executing or reading is logged and leaves message as it was,
                // null on a first run.
                Log.e("error", e.getMessage());
            }


            // The returned value is ignored; the result reaches onPostExecute through the message
            // field instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so the user can close it while the request keeps running
            // in the background.
            pDialog = new ProgressDialog(ExpandableTodoManagerAdmin.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();

            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
            prefuserForSync.edit();
            // The role is read on the UI thread before doInBackground starts, from the same
            // "uerid" preferences that the activity uses.
            userTypeInSync = prefuserForSync.getString("type", null);


        }
    }


    /**
     * Fetches the credit balance for idnumber and the current company name, and shows the server's
     * "data" text in a dialog.
     */
    class checkcredit extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        String message;
        String userTypeInSync = "";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Here the progress dialog is dismissed before the result dialog is shown, whereas
            // down_xml dismisses it last.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // message is null when offline, when the request throws, or when reading "data"
            // throws. Empty text shows a generic error, and anything else is shown as the balance
            // text as received.
            if (message == null) {

                showdialogmessage("CloudShaka", "No internet connection Please try again");
            } else if (!message.equals("")) {

                showdialogmessage("Credit", message);


            } else {

                showdialogmessage("CloudShaka", "Error");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ExpandableTodoManagerAdmin.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            // Endpoint is the same base URL resource followed by the credit script name.
            String postReceiverUrl = ExpandableTodoManagerAdmin.this.getText(R.string.postreceiverurl) + "send_credit_info_service.php";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
            nameValuePairs.add(new BasicNameValuePair("company", currentcompanyname));
            JSONParser jsonParser = new JSONParser();
            try {
                // Connectivity is checked on the worker thread. When offline, no request is made
                // and message stays null, which onPostExecute reports as no internet.
                if (cd.isConnectingToInternet()) {
                    // Posts UserId and company through the project's JSONParser and takes the
                    // "data" string from the returned object. Any exception, including a missing
                    // field, is logged and leaves message unset.
                    message = jsonParser.makeHttpRequest(postReceiverUrl,
                            "post", nameValuePairs).getString("data");

                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            // Returns null; onPostExecute ignores its argument and reads the message field.
            return null;
        }
    }
}
