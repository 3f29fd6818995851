/*
 * Records a chemical mix: the user picks a container size and count, up to three chemicals with a
 * per-container amount for each, a worker and optionally a photo, and the screen shows each
 * chemical total and the container total as count times size. The pick lists come from the local
 * OfflineDBClass store, keyed by the company id looked up from the company name held in shared
 * preferences. A finished entry, or a blank entry when the step is skipped, is inserted into
 * tbl_mix_chemical together with the time, the creator and the last fused-location fix. A side
 * drawer and an options menu, whose entries depend on whether a password is stored locally, handle
 * sign-in, logout, sync and navigation. Location updates start in onCreate, are removed in onPause
 * and are requested again in onResume, and the callback keeps lattitude and logitude current for
 * both kinds of save.
 */
package garrifen.com.android.Chemicals;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.JobCardModuleAcitivity;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.manager.MySpinnerAdapter;
import garrifen.com.android.manager.UpdateManager;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.Service_SyncWithWebDB;
import garrifen.com.android.todo.SignUp;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android.userprofile.DeviceManager;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.AgriActivity;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GCMClientManager;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.LogisticsActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.ManageAdminActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;
import garrifen.com.cloud.workingintime.apk.SetDefaultModuleActivity;
import garrifen.com.cloud.workingintime.apk.ref_fragmant;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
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
 * The chemical, container and user lists each back one spinner, and handlers read them with the
 * spinner's selected position. Each list and its adapter must therefore stay in the same order,
 * with the "Select" placeholder at index 0.
 */
public class ChemicalActivity extends Activity {

    /**
     * Plain holder of eight string fields for a person record, each with a getter and a setter; no
     * value is checked or changed on the way in or out.
     */
    public class userinfo {
        String id,fname,lname,name,profile,fingerprint,passport,datecreated;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getLname() {
            return lname;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getDatecreated() {
            return datecreated;
        }

        public void setDatecreated(String datecreated) {
            this.datecreated = datecreated;
        }
    }

    Button btndone,btnphoto;
    Button btnmixagain;
    TextView txtchemical1total,txtchemical2total,txtchemical3total,txttotal;
    TextView btnback,btnnext,btndefault,btnhome;
    OfflineDBClass db;
    Spinner spinnernoofcontainer,spinnercontainersize,spinnersize1,spinnersize2,spinnersize3,spinnerchemical1,spinnerchemical2,spinnerchemical3,spinneruserlist;
    /**
     * Set to 1 by onActivityResult once a camera thumbnail has been shown in btnphototaken.
     */
    int phototaken = 0;
    ImageView btnphototaken;
    MyChemicalSpinnerAdapater adapter;
    MyContainerSpinnerAdapter spadapter;
    MySpinnerAdapter useradapter;
    /**
     * Size of the last container picked, parsed from ContainerModel.getSize(). It stays 0 until a
     * real container is chosen, and the count spinner's handler does nothing while it is 0.
     */
    int continersize = 0;
    /**
     * Type text of the last container picked; it is appended after the container total, e.g. "100
     * L".
     */
    String containertpe = "";
    /**
     * Logged-in user id read from the "uerid" preferences. When it is null or empty the photo and
     * Done buttons send the user to the login screen instead.
     */
    String idnumber = "";
    /**
     * Role text from preferences, such as "Manager" or "Admin". It picks the numeric usertype
     * stored with each record and the drawer entries shown.
     */
    String userType = "";
    ConnectionDetector cd;

    /**
     * Each list holds a "Select" placeholder followed by the rows from the database, and feeds one
     * chemical spinner. They are filled only when the query returns at least one row.
     */
    List<ChemicalModel> chemicallist1,chemicallist2,chemicallist3;
    /**
     * Users for the worker spinner, sorted by name with a "Select" entry put at index 0 after
     * sorting.
     */
    List<UserIdAndUserNameModel> userlist;
    /**
     * Containers for the size spinner. One database row whose size text holds several
     * comma-separated values becomes several entries here.
     */
    List<ContainerModel> containerlist;
    GPSTracker gps;
    /**
     * These stay null until the location callback, or a settings success with a known location,
     * calls updateUI. A record saved before the first fix therefore passes null coordinates to
     * ContentValues.
     */
    Double lattitude,logitude;
    TodoDBClass tododb;
    /**
     * Both intervals are 10000 ms, so the fused provider is asked for a fix about every 10 seconds
     * and is not to deliver updates faster than that.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Request code given to startResolutionForResult when the location-settings check reports that
     * the user can resolve the problem.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Log entries from the location code on this screen are tagged with MainActivity's simple
     * class name.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Last fix delivered to mLocationCallback; updateUI copies its latitude and longitude into the
     * fields used when saving.
     */
    private Location mCurrentLocation;
    private LocationCallback mLocationCallback;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chemical);

        // Preferences file "uerid" holds userid, type and managerid. The editor kept here is
        // replaced when the user logs out.
        prefuser =  getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid",null);
        userType = prefuser.getString("type",null);
        // Company preferences give the current company name. db.getmysqlid turns that name into
        // the company_id used for every list query and every save.
        compniespreferences =  getApplicationContext() .getSharedPreferences("usercompany", MODE_PRIVATE); // 0 - for private mode
        editorcompany = compniespreferences.edit();
        currentcompany = compniespreferences.getString("currentcompany",null);
        currentcompanyname = compniespreferences.getString("currentcompanyname",null);
        isComapnyAssigned = compniespreferences.getBoolean("isComapnyAssigned",false);
        // The local database is opened here and closed in onDestroy.
        db = new OfflineDBClass(this);
        tododb= new TodoDBClass(this);
        btnback = findViewById(R.id.txtback);
        btnnext = findViewById(R.id.txtnext);
        btndefault = findViewById(R.id.txtdefault);
        btnhome = findViewById(R.id.txthome);
        cd = new ConnectionDetector(this);
        spinnercontainersize = findViewById(R.id.spinnercontainersize);
        spinnernoofcontainer = findViewById(R.id.spinnernoofcontainers);
        spinnerchemical1 = findViewById(R.id.spinnerchemical1);
        spinnerchemical2 = findViewById(R.id.spinnerchemical2);
        spinnerchemical3 = findViewById(R.id.spinnerchemical3);
        spinnersize1 = findViewById(R.id.spinnersize1);
        spinnersize2 = findViewById(R.id.spinnersize2);
        spinnersize3 = findViewById(R.id.spinnersize3);
        spinneruserlist = findViewById(R.id.spinneruserlist);
        txttotal = findViewById(R.id.txttotal);
        txtchemical1total = findViewById(R.id.txtchemical1totalsize);
        txtchemical2total = findViewById(R.id.txtchemical1totalsize2);
        txtchemical3total = findViewById(R.id.txtchemical1totalsize3);
        txtchemical1total.setText("");
        txtchemical2total.setText("");
        txtchemical3total.setText("");
        txttotal.setText("");
        // This order is needed because startLocationUpdates reads mLocationSettingsRequest,
        // mLocationRequest and mLocationCallback, so the callback, the request and the settings
        // request must all be built before it runs.
        gps = new GPSTracker(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
        btnphoto = findViewById(R.id.btnphoto);
        btnphototaken = findViewById(R.id.btnphototaken);
        btndone = findViewById(R.id.btndone);
        btnmixagain = findViewById(R.id.btnmixagain);
        chemicallist1 = new ArrayList<ChemicalModel>();
        chemicallist2 = new ArrayList<ChemicalModel>();
        chemicallist3 = new ArrayList<ChemicalModel>();
        containerlist = new ArrayList<ContainerModel>();
        userlist = new ArrayList<UserIdAndUserNameModel>();


        // The amount spinners hold only "Select" until a chemical is chosen, when the chemical
        // handlers replace their adapters.
        String[] amountofml = { "Select" };
        spinnersize1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, amountofml));
        spinnersize2.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, amountofml));
        spinnersize3.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, amountofml));

        // Container counts are 1 to 20, stored as strings; the handlers parse the selected text
        // back to an int.
        List noofcontainers = new ArrayList();
        for(int i=1;i<=20;i++)
        {
            noofcontainers.add(Integer.toString(i));
        }
        ArrayAdapter<Integer> spinnerArrayAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item,noofcontainers); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnernoofcontainer.setAdapter(spinnerArrayAdapter);

        // getChemicalList1 attaches list 1's adapter to all three chemical spinners, and the next
        // two calls then give spinners 2 and 3 their own lists. If list 1 were loaded last,
        // spinners 2 and 3 would show list 1 while their handlers index lists 2 and 3.
        getChemicalList1();
        getChemicalList2();
        getChemicalList3();
        getContainerList();

        // Opened from a job card, the team assigned to it decides which workers can be picked.
        if(getIntent().getStringExtra("jobcardid") != null)
        {
            String teamid="";
            String teamleaderid="";
            Cursor c = db.getTeam( getIntent().getStringExtra("jobcardid"));
            if(c != null && c.getCount() >0)
            {
                c.moveToFirst();
                teamid = c.getString(c.getColumnIndex("team"));
                teamleaderid = c.getString(c.getColumnIndex("teamleader"));
            }
            if(c != null) c.close();
            // A non-empty team id limits the worker spinner to that team's members and leader. A
            // missing job card or team falls back to all users of the company.
            if(teamid!=null && !(teamid.equals("") ))
            {
                getTeamMemberlist(teamid,teamleaderid);
            }
            else
            {
                getUserList();
            }
        }
        else
        {
            getUserList();
        }
        // Opens the modules screen and keeps this activity on the back stack.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it= new Intent(ChemicalActivity.this,ModulesActivity.class);
                startActivity(it);
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Asks for confirmation, then saves a blank mix record so the step counts as skipped.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChemicalActivity.this);
                alertDialogBuilder.setMessage("Do you want to skip this process ?");
                alertDialogBuilder.setTitle("Asset Impi");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Timestamp in "yyyy-MM-dd HH:mm:ss", e.g. "2020-01-05 14:03:09", which
                        // serves as userid_timestamp, datetime and sqlite_modified_date alike.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        // All mix fields are empty strings. Only company, creator, time, location,
                        // flagUpdate and the role are filled, and jobcardid is stored empty even
                        // when a job card extra is present.
                        ContentValues cv = new ContentValues();
                        cv.put("userid_timestamp", strDate);
                        cv.put("containersize", "");
                        cv.put("noofcontiners", "");
                        cv.put("totalsize", "");
                        cv.put("chemical1","");
                        cv.put("sizeofchemical1", "");
                        cv.put("totalchemical1", "");
                        cv.put("chemical2", "");
                        cv.put("sizeofchemical2","");
                        cv.put("totalchemical2","");
                        cv.put("chemical3", "");
                        cv.put("sizeofchemical3","");
                        cv.put("totalchemical3","");
                        cv.put("picture", "");
                        cv.put("userid", "");
                        String companyid = db.getmysqlid(currentcompanyname);
                        cv.put("company_id", companyid);
                        cv.put("created_by",idnumber);
                        cv.put("datetime",strDate);
                        cv.put("lat",lattitude);
                        cv.put("lng",logitude);
                        cv.put("jobcardid","");
                        cv.put("flagUpdate", 1);
                        // skippedentry "1" marks this record as a skip; the Done path stores "0".
                        cv.put("skippedentry","1");
                        // Maps the role text to a stored code: "Private User" or "User" gives "1",
                        // "Manager" "2", "Admin" "3", "Team Lead" "5", and anything else, null
                        // included, leaves "". The equals calls are made on the literal, so a null
                        // userType is handled.
                        String roleid="";
                        if("Private User".equals(userType) || "User".equals(userType))
                        {
                            roleid="1";
                        }
                        else if("Manager".equals(userType))
                        {
                            roleid="2";
                        }
                        else if("Admin".equals(userType))
                        {
                            roleid="3";
                        }
                        else if("Team Lead".equals(userType))
                        {
                            roleid="5";
                        }
                        cv.put("usertype", roleid);
                        cv.put("sqlite_modified_date",strDate);
                        // The screen closes only when the insert succeeds; after a failed insert
                        // it stays open with no message.
                        boolean result = db.insertintotable("tbl_mix_chemical", cv);
                        if(result) {
                            finish();
                        }
                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the stored default-module label and opens the matching module activity,
                // with a final else branch that opens the job card module screen.
                String defaultmodule = db.getlastDefualtmodule();
                if(!defaultmodule.equals("") && defaultmodule !=null){
                    Intent it;
                    if(defaultmodule.equals("Clock Shaka")){
                        // For the first label, Managers go to ManagerMain and every other role, or
                        // no role at all, goes to MainActivity.
                        if(userType!=null)
                        {
                            if (userType.equals("Manager")) {
                                it = new Intent(ChemicalActivity.this, ManagerMain.class);
                                startActivity(it);
                            }else {
                                it = new Intent(ChemicalActivity.this, MainActivity.class);
                                startActivity(it);
                            }
                        }
                        else
                        {
                            it = new Intent(ChemicalActivity.this, MainActivity.class);
                            startActivity(it);
                        }
                    }
                    else if(defaultmodule.equals("EPWP")){
                        it = new Intent(ChemicalActivity.this, EPWPModuleActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Admin")){
                        it = new Intent(ChemicalActivity.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Home")){
                        it = new Intent(ChemicalActivity.this, ModulesActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Clock")){
                        it = new Intent(ChemicalActivity.this, ClockModuleActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Clock Task")){
                        if(idnumber!=null){
                            it = new Intent(ChemicalActivity.this, ClockWithTaskActivity.class);
                            startActivity(it);
                        }
                    }
                    else if(defaultmodule.equals("Manual Clock")){
                        it = new Intent(ChemicalActivity.this, ManualClockActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Barcode")){
                        it = new Intent(ChemicalActivity.this, BarcodeModuleActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Manage Admin")){
                        it = new Intent(ChemicalActivity.this, ManageAdminActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Agri")){
                        it = new Intent(ChemicalActivity.this, AgriActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Patrol")){
                        it = new Intent(ChemicalActivity.this, PatrolActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Logistics")){
                        it = new Intent(ChemicalActivity.this, LogisticsActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Job Card")){
                        it = new Intent(ChemicalActivity.this, JobCardActivity.class);
                        startActivity(it);
                    }
                    else
                    {
                        it = new Intent(ChemicalActivity.this, JobCardModuleAcitivity.class);
                        startActivity(it);
                    }
                }
            }
        });

        // Choosing a chemical rebuilds the amount spinner from that chemical's mixture text.
        // Choosing "Select" clears the chemical's total and leaves the amount spinner holding only
        // "Select".
        spinnerchemical1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's position is used to index chemicallist1, so the list and the
                // adapter must hold the same items in the same order.
                ChemicalModel ch = chemicallist1.get(spinnerchemical1.getSelectedItemPosition());
                if(ch.getChemicalname().equals("Select")){
                    txtchemical1total.setText("");
                    ArrayList<String> Values = new ArrayList<String>();
                    Values.add("Select");
                    spinnersize1.setAdapter(new ArrayAdapter(ChemicalActivity.this, android.R.layout.simple_spinner_item, Values));
                }
                else{
                    // An empty company id becomes "0", the same fallback the list loaders use.
                    String companyid = db.getmysqlid(currentcompanyname);
                    if(companyid.equals("")) companyid ="0";
                    String mixture = db.getMixture(ch.getChemicalname(),companyid);
                    // The mixture is a comma-separated list of integers. For example "6,11"
                    // becomes ["6","11"], and each value minus 1 becomes an amount entry: "5 ML"
                    // and "10 ML" for a millilitre chemical.
                    String [] arrayofmixture =  mixture.split(",");
                    ArrayList<String> Values = new ArrayList<String>();
                    Values.add("Select");
                    String str="";
                    String chemeasure = ch.getMeasure();
                    String chmeasure="";

                    // The measure label is shortened to a unit. Labels not matched here, including
                    // an empty one, become "T". The unit is the second word of each amount entry,
                    // which later handlers split on the space.
                    if(chemeasure.equals("ML (Millilitres)")) chmeasure = "ML";
                    else if(chemeasure.equals("L (Litres)")) chmeasure = "L";
                    else if(chemeasure.equals("Bags")) chmeasure = "Bags";
                    else if(chemeasure.equals("KG (Kilograms)")) chmeasure = "KG";
                    else chmeasure = "T";


                    if(arrayofmixture.length == 0)
                    {
                        str = String.valueOf(Integer.parseInt(mixture)-1);
                        Values.add(str+" "+chmeasure);
                    }
                    else
                    {
                        // Any value that is not an integer makes Integer.parseInt throw inside
                        // this handler.
                        for(int i=0;i<arrayofmixture.length;i++)
                        {
                            str = String.valueOf(Integer.parseInt(arrayofmixture[i])-1);
                            Values.add(str+" "+chmeasure);
                        }

                    }
                    // Replacing the adapter resets the amount spinner to "Select", which its own
                    // handler ignores, so the previous chemical total stays on screen until a new
                    // amount is picked.
                    spinnersize1.setAdapter(new ArrayAdapter(ChemicalActivity.this, android.R.layout.simple_spinner_item, Values));

                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same handling as chemical 1, using chemicallist2, spinnersize2 and txtchemical2total.
        spinnerchemical2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChemicalModel ch = chemicallist2.get(spinnerchemical2.getSelectedItemPosition());
                if(ch.getChemicalname().equals("Select")){
                    txtchemical2total.setText("");
                    ArrayList<String> Values = new ArrayList<String>();
                    Values.add("Select");
                    spinnersize2.setAdapter(new ArrayAdapter(ChemicalActivity.this, android.R.layout.simple_spinner_item, Values));
                }
                else{
                    String companyid = db.getmysqlid(currentcompanyname);
                    if(companyid.equals("")) companyid ="0";
                    String mixture = db.getMixture(ch.getChemicalname(),companyid);
                    String [] arrayofmixture =  mixture.split(",");
                    ArrayList<String> Values = new ArrayList<String>();
                    Values.add("Select");
                    String str="";
                    String chemeasure = ch.getMeasure();
                    String chmeasure="";


                    if(chemeasure.equals("ML (Millilitres)")) chmeasure = "ML";
                    else if(chemeasure.equals("L (Litres)")) chmeasure = "L";
                    else if(chemeasure.equals("Bags")) chmeasure = "Bags";
                    else if(chemeasure.equals("KG (Kilograms)")) chmeasure = "KG";
                    else chmeasure = "T";

                    if(arrayofmixture.length == 0)
                    {
                        str = String.valueOf(Integer.parseInt(mixture)-1);
                        Values.add(str+" "+chmeasure);
                    }
                    else
                    {
                        for(int i=0;i<arrayofmixture.length;i++)
                        {
                            str = String.valueOf(Integer.parseInt(arrayofmixture[i])-1);
                            Values.add(str+" "+chmeasure);
                        }

                    }

                    spinnersize2.setAdapter(new ArrayAdapter(ChemicalActivity.this, android.R.layout.simple_spinner_item, Values));
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same handling as chemical 1, using chemicallist3, spinnersize3 and txtchemical3total.
        spinnerchemical3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChemicalModel ch = chemicallist3.get(spinnerchemical3.getSelectedItemPosition());
                if(ch.getChemicalname().equals("Select")){
                    txtchemical3total.setText("");
                    ArrayList<String> Values = new ArrayList<String>();
                    Values.add("Select");
                    spinnersize3.setAdapter(new ArrayAdapter(ChemicalActivity.this, android.R.layout.simple_spinner_item, Values));
                }
                else{
                    String companyid = db.getmysqlid(currentcompanyname);
                    if(companyid.equals("")) companyid ="0";
                    String mixture = db.getMixture(ch.getChemicalname(),companyid);
                    String [] arrayofmixture =  mixture.split(",");
                    ArrayList<String> Values = new ArrayList<String>();
                    Values.add("Select");
                    String str="";
                    String chemeasure = ch.getMeasure();
                    String chmeasure="";


                    if(chemeasure.equals("ML (Millilitres)")) chmeasure = "ML";
                    else if(chemeasure.equals("L (Litres)")) chmeasure = "L";
                    else if(chemeasure.equals("Bags")) chmeasure = "Bags";
                    else if(chemeasure.equals("KG (Kilograms)")) chmeasure = "KG";
                    else chmeasure = "T";


                    if(arrayofmixture.length == 0)
                    {
                        str = String.valueOf(Integer.parseInt(mixture)-1);
                        Values.add(str+" "+chmeasure);
                    }
                    else
                    {
                        for(int i=0;i<arrayofmixture.length;i++)
                        {
                            str = String.valueOf(Integer.parseInt(arrayofmixture[i])-1);
                            Values.add(str+" "+chmeasure);
                        }

                    }

                    spinnersize3.setAdapter(new ArrayAdapter(ChemicalActivity.this, android.R.layout.simple_spinner_item, Values));
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        // Choosing a container stores its size and type in the fields and shows the total as size
        // times count. For example size "25", type "L" and count "4" show "100 L"; choosing
        // "Select" clears the total.
        spinnercontainersize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {




                ContainerModel cm = containerlist.get(spinnercontainersize.getSelectedItemPosition());
                if(cm.getSize().equals("Select")){
                    txttotal.setText("");
                }
                else{
                    // The selected count is read as text from the count spinner; both branches
                    // below multiply the size by it.
                    String str = spinnernoofcontainer.getSelectedItem().toString();


                    if(str.equals("1")){
                        containertpe = cm.getType();
                        continersize = Integer.parseInt(cm.getSize());
                        int totalamount = continersize*1;
                        txttotal.setText(String.valueOf(totalamount) + " "+containertpe);
                    }
                    else{
                        containertpe = cm.getType();
                        continersize = Integer.parseInt(cm.getSize());
                        int totalamount = continersize*Integer.parseInt(str);
                        txttotal.setText(String.valueOf(totalamount) + " "+containertpe);
                    }



                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Changing the count recomputes the container total and each chemical total, but only
        // after a container size has been picked, when continersize is no longer 0.
        spinnernoofcontainer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!(continersize==0)){
                    ContainerModel cm = containerlist.get(spinnercontainersize.getSelectedItemPosition());
                    if(cm.getSize().equals("Select")){
                        txttotal.setText("");
                    }
                    else{
                        // The new count is read from the handler's own position, because the
                        // spinner's selected item may not be updated yet.
                        int totalamount = (continersize*Integer.parseInt(parent.getItemAtPosition(position).toString()));
                        txttotal.setText(String.valueOf(totalamount)+" "+containertpe);
                    }
                    // Each amount entry is "number unit". With "5 ML" and count 3, arr1 is
                    // ["5","ML"] and the total shows "15 ML". Chemicals still at "Select" keep
                    // their current text.
                    String selecteditem1 = spinnersize1.getSelectedItem().toString();
                    if(!selecteditem1.equals("Select")) {
                        String[] arr1 = selecteditem1.split(" ");
                        int total1 = Integer.parseInt(arr1[0]) * Integer.parseInt(parent.getItemAtPosition(position).toString());
                        txtchemical1total.setText(String.valueOf(total1) + " " + arr1[1]);
                    }
                    String selecteditem2 = spinnersize2.getSelectedItem().toString();
                    if(!selecteditem2.equals("Select")) {
                        String[] arr2 = selecteditem2.split(" ");
                        int total2 = Integer.parseInt(arr2[0]) * Integer.parseInt(parent.getItemAtPosition(position).toString());
                        txtchemical2total.setText(String.valueOf(total2) + " " + arr2[1]);
                    }
                    String selecteditem3 = spinnersize3.getSelectedItem().toString();
                    if(!selecteditem3.equals("Select")) {
                        String[] arr3 = selecteditem3.split(" ");
                        int total3 = Integer.parseInt(arr3[0]) * Integer.parseInt(parent.getItemAtPosition(position).toString());
                        txtchemical3total.setText(String.valueOf(total3) + " " + arr3[1]);

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // With nothing selected the count is taken as 1, so the total equals the container
                // size.
                if(!(continersize==0)){
                    int totalamount = (continersize*1);
                    txttotal.setText(String.valueOf(totalamount)+" "+containertpe);
                }


            }
        });
        // An amount entry such as "10 L" times the selected count, say "2", gives "20 L" for
        // chemical 1. "Select" leaves the shown total unchanged.
        spinnersize1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(!(parent.getItemAtPosition(position).toString().equals("Select"))) {

                        String[] arr = parent.getItemAtPosition(position).toString().split(" ");
                        int totalamount = (Integer.parseInt(arr[0]) * Integer.parseInt(spinnernoofcontainer.getSelectedItem().toString()));
                        txtchemical1total.setText(String.valueOf(totalamount) +" "+arr[1]);

                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same calculation as amount 1, written to chemical 2's total.
        spinnersize2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(!(parent.getItemAtPosition(position).toString().equals("Select"))){
                    String[] arr = parent.getItemAtPosition(position).toString().split(" ");
                    int totalamount = (Integer.parseInt(arr[0])*Integer.parseInt(spinnernoofcontainer.getSelectedItem().toString()));
                    txtchemical2total.setText(String.valueOf(totalamount)+" "+arr[1]);
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same calculation as amount 1, written to chemical 3's total.
        spinnersize3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(!(parent.getItemAtPosition(position).toString().equals("Select"))){
                    String[] arr = parent.getItemAtPosition(position).toString().split(" ");
                    int totalamount = (Integer.parseInt(arr[0])*Integer.parseInt(spinnernoofcontainer.getSelectedItem().toString()));
                    txtchemical3total.setText(String.valueOf(totalamount)+" "+arr[1]);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });






        // The home button in the action bar toggles the drawer in onOptionsItemSelected; the empty
        // title and transparent icon leave only that button showing.
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        getActionBar().setIcon(android.R.color.transparent);
        // The "activeuser" file holds the isactive flag that logout resets to null.
        pref = getApplicationContext().getSharedPreferences("activeuser", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        mdrawerly = findViewById(R.id.drawer_layout);
        mdrawerlist = findViewById(R.id.drawer_list);

        // Opening or closing the drawer rebuilds the options menu through invalidateOptionsMenu.
        mdrawertoggle = new ActionBarDrawerToggle(this, mdrawerly, R.drawable.toggle_icon, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);

                invalidateOptionsMenu();


            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mdrawerly.setDrawerListener(mdrawertoggle);


        // These four starting entries are replaced by invalidatedrawerlist, which runs later in
        // onCreate and again on every resume.
        list_drawer_menu_logedin = new ArrayList<String>();
        list_drawer_menu_logedin.add("LOG IN");
        list_drawer_menu_logedin.add("New User Signup");
        list_drawer_menu_logedin.add("New Biz Setup");
        list_drawer_menu_logedin.add("Device Information");

        add_login = new ArrayAdapter<String>(this,
                R.layout.drawer_list, list_drawer_menu_logedin);

        mdrawerlist.setAdapter(add_login);
        // Drawer taps are matched on the exact entry text, so a label here must match the text
        // added in invalidatedrawerlist for its branch to run.
        mdrawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ref_fragmant rrr = new ref_fragmant();
                Bundle bb = new Bundle();
                mdrawerlist.getAdapter().getItem(arg2).toString();
                bb.putString("name", mdrawerlist.getAdapter().getItem(arg2).toString());
                rrr.setArguments(bb);
                FragmentManager fragmangar = getFragmentManager();
                FragmentTransaction ft = fragmangar.beginTransaction();
                ft.commit();
                mdrawerly.closeDrawer(mdrawerlist);



                // Sync starts Service_SyncWithWebDB when online and it is not already running.
                // When a company is also set, it downloads the user list XML in the background.
                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Update (Sync)"))
                {
                    if(cd.isConnectingToInternet()) {
                        Toast.makeText(ChemicalActivity.this,"Updating...",Toast.LENGTH_SHORT).show();
                        Boolean b = isMyServiceRunning(Service_SyncWithWebDB.class);
                        if (!b)
                            startService(new Intent(ChemicalActivity.this, Service_SyncWithWebDB.class));

                    }
                    if (cd.isConnectingToInternet() && !(currentcompanyname == null || currentcompanyname.equals("")))
                    {
                        down_xml task = new down_xml();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                }
                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sync test"))
                {

                    // Runs the server round-trip check when online; without a connection a dialog
                    // asks the user to turn data on.
                    if(cd.isConnectingToInternet())
                    {
                        new TestSync().execute();
                    }
                    else
                    {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
                        aa.setTitle("Asset Impi");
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

                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Full Sync(First Sync)"))
                {
                    // The full sync screen opens with FLAG_ACTIVITY_CLEAR_TOP, which clears
                    // activities above an existing instance of it.
                    if(cd.isConnectingToInternet()) {
                        Intent it = new Intent(ChemicalActivity.this,FullSyncActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    }
                    else
                    {
                        AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
                        aa.setTitle("Asset Impi");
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


                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Device Information"))
                {
                    startActivity(new Intent(ChemicalActivity.this, DeviceManager.class));
                }


                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Set Default Boot Screen"))
                {
                    Intent it = new Intent(ChemicalActivity.this,SetDefaultModuleActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Home Screen"))
                {
                    Intent it = new Intent(ChemicalActivity.this,ModulesActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }



                // Logout resets isactive, deletes the stored password, and clears both the user
                // and company preference files. It then unregisters push messaging for the current
                // id before blanking idnumber.
                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("LOG OUT") || mdrawerlist.getAdapter().getItem(arg2).toString().equals( "LOG OUT"))
                {
                    editor.putString("isactive", null);
                    editor.commit();
                    tododb.deleteUserPassword();
                    prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                    // prefuser is fetched again and its editor replaced, so later reads in this
                    // activity see the cleared file.
                    editoruser =  prefuser.edit().clear();
                    editoruser.clear();
                    editoruser.commit();
                    SharedPreferences compniespreferences = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                    SharedPreferences.Editor editorcompany = compniespreferences.edit();
                    editorcompany.clear();
                    editorcompany.commit();
                    GCMClientManager pushClientManager = new GCMClientManager(ChemicalActivity.this, "YOUR_GCM_SENDER_ID", idnumber);
                    pushClientManager.UnregisterInBackground();
                    idnumber = "";
                    showdialogokmessage("Asset Impi","Log out successful");
                    invalidateOptionsMenu();

                }
                // The "ChemicalModule" extra tells the login screen which module asked for the
                // login.
                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("Sign-in") )
                {
                    Intent it = new Intent(ChemicalActivity.this,Mainlogin.class);
                    it.putExtra("activity", "ChemicalModule");
                    startActivity(it);

                }
                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("New User Signup"))
                {
                    Intent it=new Intent(ChemicalActivity.this,SignUp.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                // Business setup needs a stored password. Without one the login screen opens with
                // the "org" extra; with one, the setup screen opens in "New" mode when online.
                if( mdrawerlist.getAdapter().getItem(arg2).toString().equals("New Biz Setup"))
                {

                    if(userpass.equals(""))
                    {
                        Intent it = new Intent(ChemicalActivity.this,Mainlogin.class);
                        it.putExtra("activity", "org");
                        startActivity(it);
                    }
                    else
                    {
                        if(cd.isConnectingToInternet()) {
                            Intent ii = new Intent(ChemicalActivity.this, manageorg.class);
                            ii.putExtra("For", "New");
                            startActivity(ii);
                        }
                        else {
                            Toast.makeText(ChemicalActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                        }
                    }


                }

                // The company name is read again because a logout above may have cleared it.
                currentcompanyname = compniespreferences.getString("currentcompanyname",null);
                if(currentcompanyname!=null)
                {
                    if(mdrawerlist.getAdapter().getItem(arg2).toString().contains(currentcompanyname+" : "+prefuser.getString("type","")))
                    {

                    }
                }

                // The drawer is rebuilt after every tap, so entries follow any login or logout the
                // tap caused.
                invalidatedrawerlist();

            }
        });

        // Builds the real drawer entries from the stored password and the role.
        invalidatedrawerlist();

        // Setting a click listener replaces any earlier one on the same view, so a Home tap opens
        // the modules screen with the "home" extra and closes this activity.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ChemicalActivity.this,ModulesActivity.class);
                it.putExtra("activity","home");
                startActivity(it);
                finish();
            }
        });

        // Undoes the lock set after a successful save: every input is enabled again and set back
        // to its first item, the totals are cleared and the photo preview is blanked.
        btnmixagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spinnercontainersize.setEnabled(true);
                spinnernoofcontainer.setEnabled(true);
                spinnerchemical1.setEnabled(true);
                spinnersize1.setEnabled(true);
                txtchemical1total.setEnabled(true);
                txttotal.setEnabled(true);
                spinnerchemical2.setEnabled(true);
                spinnersize2.setEnabled(true);
                txtchemical2total.setEnabled(true);
                spinnerchemical3.setEnabled(true);
                spinnersize3.setEnabled(true);
                txtchemical3total.setEnabled(true);
                spinneruserlist.setEnabled(true);
                btnphoto.setEnabled(true);
                btndone.setEnabled(true);

                // Each setSelection(0) picks the "Select" placeholder. The selection handlers then
                // clear the chemical totals and rebuild the amount spinners.
                spinnercontainersize.setSelection(0);
                spinnernoofcontainer.setSelection(0);
                spinnerchemical1.setSelection(0);
                spinnersize1.setSelection(0);
                txtchemical1total.setText("");
                spinnerchemical2.setSelection(0);
                spinnersize2.setSelection(0);
                txtchemical2total.setText("");
                spinnerchemical3.setSelection(0);
                spinnersize3.setSelection(0);
                txtchemical3total.setText("");
                spinneruserlist.setSelection(0);
                btnphototaken.setImageResource(R.drawable.emptywhite);
                txttotal.setText("");
            }
        });

        // The camera needs a logged-in user. The thumbnail comes back to onActivityResult with
        // request code 7; without a user id the login screen opens instead.
        btnphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(idnumber!=null && !(idnumber.equals(""))){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 7);
                }
                else
                {
                    Intent it = new Intent(ChemicalActivity.this,Mainlogin.class);
                    it.putExtra("activity", "ChemicalModule");
                    startActivity(it);
                }

            }
        });

        // This listener replaces any earlier one on btndefault. It handles four stored labels, and
        // an empty stored label opens the modules screen.
        btndefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String defaultmodule = db.getlastDefualtmodule();
                if(!defaultmodule.equals("") && defaultmodule !=null){
                    Intent it;
                    if(defaultmodule.equals("Clock Shaka")){
                        it = new Intent(ChemicalActivity.this, MainActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("EPWP")){
                        it = new Intent(ChemicalActivity.this, EPWPModuleActivity.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Admin")){
                        it = new Intent(ChemicalActivity.this, ExpandableTodoManagerAdmin.class);
                        startActivity(it);
                    }
                    else if(defaultmodule.equals("Home")){
                        it = new Intent(ChemicalActivity.this, ModulesActivity.class);
                        startActivity(it);
                    }
                }
                else{
                    Intent it= new Intent(ChemicalActivity.this,ModulesActivity.class);
                    startActivity(it);
                }
            }
        });

        // A save needs a logged-in user and a passing validate(). It inserts the full mix record,
        // and after a successful insert the Ok button locks the inputs until "mix again" is
        // tapped.
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(idnumber!=null && !(idnumber.equals("")))
                {
                    if(validate())
                    {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = sdf.format(c.getTime());
                        ContentValues cv = new ContentValues();
                        cv.put("userid_timestamp", strDate);
                        // Stored as "size type", e.g. "25 L", or empty when the placeholder is
                        // selected. Any exception while reading leaves it empty.
                        String container = "";
                        if(spinnercontainersize!=null && spinnercontainersize.getCount()!=0){
                            try{
                                ContainerModel tempnumber = containerlist.get(spinnercontainersize.getSelectedItemPosition());
                                if(!tempnumber.getSize().equals("Select")){
                                    container = tempnumber.getSize()+" "+tempnumber.getType();
                                }
                            }
                            catch(Exception e){

                            }
                        }

                        cv.put("containersize", container);
                        // The count spinner always has 1 to 20, so its selected text is stored
                        // as-is.
                        cv.put("noofcontiners", spinnernoofcontainer.getSelectedItem().toString());
                        cv.put("totalsize", txttotal.getText().toString());
                        // A chemical id is the database mysql_id or, when that is null, its
                        // userid_timestamp, chosen in the list loaders. "Select" stores an empty
                        // id.
                        String chemicalid1 = "";
                        String chemicalid2 = "";
                        String chemicalid3 = "";

                        if(spinnerchemical1!=null && spinnerchemical1.getCount()!=0){
                            try{
                                ChemicalModel tempnumber = chemicallist1.get(spinnerchemical1.getSelectedItemPosition());
                                if(!tempnumber.getChemicalname().equals("Select")){
                                    chemicalid1 = tempnumber.getId();
                                }
                                else{
                                    chemicalid1 ="";
                                }
                            }
                            catch(Exception e){

                            }
                        }

                        if(spinnerchemical2!=null && spinnerchemical2.getCount()!=0){
                            try{
                                ChemicalModel tempnumber = chemicallist2.get(spinnerchemical2.getSelectedItemPosition());
                                if(!tempnumber.getChemicalname().equals("Select")){
                                    chemicalid2 = tempnumber.getId();
                                }
                                else
                                {
                                    chemicalid2 ="";
                                }
                            }
                            catch(Exception e){

                            }
                        }

                        if(spinnerchemical3!=null && spinnerchemical3.getCount()!=0){
                            try{
                                ChemicalModel tempnumber = chemicallist3.get(spinnerchemical3.getSelectedItemPosition());
                                if(!tempnumber.getChemicalname().equals("Select")){
                                    chemicalid3 = tempnumber.getId();
                                }
                                else{
                                    chemicalid3 = "";
                                }
                            }
                            catch(Exception e){

                            }
                        }

                        cv.put("chemical1", chemicalid1);
                        // The amount is stored as the full entry text, e.g. "5 ML", or empty when
                        // still at "Select".
                        if(spinnersize1.getSelectedItem().toString().equals("Select")){
                            cv.put("sizeofchemical1", "");
                        }
                        else{
                            cv.put("sizeofchemical1", spinnersize1.getSelectedItem().toString());
                        }
                        // The totals are stored as the text on screen, e.g. "15 ML", so they
                        // reflect the last handler that updated them.
                        cv.put("totalchemical1",txtchemical1total.getText().toString());

                        cv.put("chemical2", chemicalid2);
                        if(spinnersize2.getSelectedItem().toString().equals("Select")){
                            cv.put("sizeofchemical2", "");
                        }
                        else{
                            cv.put("sizeofchemical2", spinnersize2.getSelectedItem().toString());
                        }
                        cv.put("totalchemical2", txtchemical2total.getText().toString());
                        cv.put("chemical3", chemicalid3);
                        if(spinnersize3.getSelectedItem().toString().equals("Select")){
                            cv.put("sizeofchemical3", "");
                        }
                        else{
                            cv.put("sizeofchemical3", spinnersize3.getSelectedItem().toString());
                        }
                        cv.put("totalchemical3",txtchemical3total.getText().toString());


                        // The picture is read back from the preview ImageView, so what is saved is
                        // the 80 by 80 copy set in onActivityResult, as PNG bytes in Base64. With
                        // no drawable set, an empty string is stored.
                        Bitmap bitmap;
                        byte[] byteArray;
                        String encodedImage = "";
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) btnphototaken.getDrawable());
                        if (bitmapDrawable != null) {
                            bitmap = bitmapDrawable.getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byteArray = stream.toByteArray();
                            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }

                        cv.put("picture", encodedImage);
                        String userid ="";
                        String type ="";
                        // The worker id and type come from the selected user entry; the
                        // placeholder leaves both empty.
                        if(spinneruserlist!=null && spinneruserlist.getCount()!=0){
                            try{
                                UserIdAndUserNameModel tempnumber = userlist.get(spinneruserlist.getSelectedItemPosition());
                                if(!tempnumber.getname().equals("Select")){
                                    userid = tempnumber.getnumber();
                                    type = tempnumber.getType();
                                }
                            }
                            catch(Exception e){

                            }
                        }
                        // Same role-to-code mapping as the skip path: "Private User" or "User" is
                        // "1", "Manager" "2", "Admin" "3", "Team Lead" "5", and any other role "".
                        String roleid="";
                        if(userType.equals("Private User") || userType.equals("User"))
                        {
                            roleid="1";
                        }
                        else if(userType.equals("Manager"))
                        {
                            roleid="2";
                        }
                        else if(userType.equals("Admin"))
                        {
                            roleid="3";
                        }
                        else if(userType.equals("Team Lead"))
                        {
                            roleid="5";
                        }


                        cv.put("userid",userid);
                        cv.put("type",type);
                        // The company id is looked up again by name at save time, so it follows
                        // the current company preference.
                        String companyid = db.getmysqlid(currentcompanyname);
                        cv.put("company_id", companyid);
                        cv.put("created_by",idnumber);
                        cv.put("datetime",strDate);

                        cv.put("lat",lattitude );
                        cv.put("lng",logitude);
                        // The job card id from the launching intent is stored, or an empty string
                        // when there was none.
                        if(getIntent().getStringExtra("jobcardid") == null) {
                            cv.put("jobcardid", "");
                        }
                        else
                        {
                            cv.put("jobcardid", getIntent().getStringExtra("jobcardid"));
                        }
                        // Each saved record has flagUpdate 1 and skippedentry "0", which tell it
                        // apart from the blank records saved by the skip path.
                        cv.put("flagUpdate",1);
                        cv.put("usertype", roleid);
                        cv.put("skippedentry","0");
                        cv.put("sqlite_modified_date",strDate);
                        if(db.insertintotable("tbl_mix_chemical",cv))
                        {
                            {
                                AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
                                aa.setTitle("Asset Impi");
                                aa.setMessage("Mixture added Sucessfully");
                                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After a successful save, all inputs stay disabled until
                                        // "mix again" enables them, so one dialog confirmation
                                        // cannot lead to a second tap on Done saving twice.
                                        spinnercontainersize.setEnabled(false);
                                        spinnernoofcontainer.setEnabled(false);
                                        spinnerchemical1.setEnabled(false);
                                        spinnersize1.setEnabled(false);
                                        txtchemical1total.setEnabled(false);
                                        txttotal.setEnabled(false);
                                        spinnerchemical2.setEnabled(false);
                                        spinnersize2.setEnabled(false);
                                        txtchemical2total.setEnabled(false);
                                        spinnerchemical3.setEnabled(false);
                                        spinnersize3.setEnabled(false);
                                        txtchemical3total.setEnabled(false);
                                        spinneruserlist.setEnabled(false);
                                        btnphoto.setEnabled(false);
                                        btndone.setEnabled(false);
                                        dialog.cancel();
                                    }
                                });
                                aa.show();
                            }

                        }
                    }


                }
                else{

                    Intent it = new Intent(ChemicalActivity.this,Mainlogin.class);
                    it.putExtra("activity", "ChemicalModule");
                    startActivity(it);


                }


            }
        });





    }
    /**
     * Handles only request code 7 with RESULT_OK. Cancelled captures and other request codes leave
     * the preview unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7 && resultCode == RESULT_OK) {
            // The camera intent had no output file, so the result extras carry a small Bitmap
            // under "data".
            Bitmap bp = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            String str = Base64.encodeToString(b, Base64.DEFAULT);

            // The preview is scaled to 80 by 80 pixels with filtering, and that scaled bitmap is
            // the one btndone later encodes.
            Bitmap localBitmap = Bitmap.createScaledBitmap(bp, 80, 80, true);
            btnphototaken.setImageBitmap(localBitmap);
            phototaken =1;
        }
    }
    /**
     * Fills the worker spinner with the team's members from the database and, for each one,
     * records which id column its number came from.
     */
    public void getTeamMemberlist(String teamid,String teamleaderid){
        userlist.clear();
        String companyid = db.getmysqlid(currentcompanyname);

        Cursor c= db.getTeammemberlist(teamid,companyid,currentcompanyname,teamleaderid);
        if(c!=null){
            if(c.getCount() > 0){

                while(c.moveToNext()){
                    UserIdAndUserNameModel ui = new UserIdAndUserNameModel();
                    // The mysql_id column is preferred as the user's number, with userid_timestamp
                    // used when it is null; setColname records which column was used.
                    if(c.getString(c.getColumnIndex("mysql_id")) == null)
                    {
                        ui.setnumber(c.getString(c.getColumnIndex("userid_timestamp")));
                        ui.setColname("userid_timestamp");
                    }
                    else
                    {
                        ui.setnumber(c.getString(c.getColumnIndex("mysql_id")));
                        ui.setColname("mysql_id");
                    }

                    // With a null "name" column, the display name is fname and lname joined with a
                    // space.
                    if(c.getString(c.getColumnIndex("name")) == null)
                        ui.setname(c.getString(c.getColumnIndex("fname"))+" "+c.getString(c.getColumnIndex("lname")));
                    else
                        ui.setname(c.getString(c.getColumnIndex("name")));
                    ui.setType(c.getString(c.getColumnIndex("usertype")));
                    userlist.add(ui);
                    // The list is sorted by name after each row, with String.compareTo, which is
                    // case-sensitive. The final order is ascending by name.
                    Collections.sort(userlist, new Comparator<UserIdAndUserNameModel>() {
                        @Override
                        public int compare(UserIdAndUserNameModel u1, UserIdAndUserNameModel t1) {
                            return u1.getname().compareTo(t1.getname());
                        }
                    });
                }
            }
        }
        c.close();

        // The placeholder is inserted at index 0 after sorting, so "Select" stays first whatever
        // the names are.
        UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
        aaa.setnumber("");
        aaa.setname("Select");
        userlist.add(0, aaa);
        useradapter = new MySpinnerAdapter(this, R.layout.spinnerlist_name, userlist);
        spinneruserlist.setAdapter(useradapter);




    }
    /**
     * Same as getTeamMemberlist, but for all users returned for the company id and name, and
     * without recording the id column.
     */
    public void getUserList(){
        userlist.clear();
        String companyid = db.getmysqlid(currentcompanyname);
        Cursor c= db.getAlluserlist(companyid,currentcompanyname);
        if(c!=null){
            if(c.getCount() > 0){

                while(c.moveToNext()){
                    UserIdAndUserNameModel ui = new UserIdAndUserNameModel();
                    if(c.getString(c.getColumnIndex("mysql_id")) == null)
                    {
                        ui.setnumber(c.getString(c.getColumnIndex("userid_timestamp")));
                    }
                    else
                    {
                        ui.setnumber(c.getString(c.getColumnIndex("mysql_id")));
                    }

                    if(c.getString(c.getColumnIndex("name")) == null)
                        ui.setname(c.getString(c.getColumnIndex("fname"))+" "+c.getString(c.getColumnIndex("lname")));
                    else
                        ui.setname(c.getString(c.getColumnIndex("name")));
                    ui.setType(c.getString(c.getColumnIndex("usertype")));
                    userlist.add(ui);

                    Collections.sort(userlist, new Comparator<UserIdAndUserNameModel>() {
                        @Override
                        public int compare(UserIdAndUserNameModel u1, UserIdAndUserNameModel t1) {
                            return u1.getname().compareTo(t1.getname());
                        }
                    });
                }
            }
        }
        c.close();

        UserIdAndUserNameModel aaa = new UserIdAndUserNameModel();
        aaa.setnumber("");
        aaa.setname("Select");
        userlist.add(0, aaa);
        useradapter = new MySpinnerAdapter(this, R.layout.spinnerlist_name, userlist);
        spinneruserlist.setAdapter(useradapter);




    }
    /**
     * Checks the form in a fixed order and stops at the first problem with a dialog. Container,
     * chemical 1, amount 1 and user are required; chemicals 2 and 3 are optional, but each
     * chemical needs its amount and each amount needs its chemical.
     */
    public boolean validate(){
        boolean res= true;

        // A container spinner with no items, meaning no container rows for the company, skips this
        // check.
        if(spinnercontainersize!=null && spinnercontainersize.getCount()!=0){
            ContainerModel cm = containerlist.get(spinnercontainersize.getSelectedItemPosition());
            if(cm.getSize().equals("Select")){
                showdialogokmessage("Asset Impi","Please select Container Size");
                return false;
            }
        }

        if(spinnerchemical1!=null && spinnerchemical1.getCount()!=0){
            try{
                ChemicalModel tempnumber = chemicallist1.get(spinnerchemical1.getSelectedItemPosition());
                if(tempnumber.getChemicalname().equals("Select")){

                    showdialogokmessage("Asset Impi","Please select Chemical 1");
                    return false;
                }
            }
            catch(Exception e){

            }
        }

        // This runs whatever chemical 1's spinner holds. With no chemicals loaded the amount
        // spinner still holds only "Select", so validation stops here.
        if(spinnersize1.getSelectedItem().toString().equals("Select")){
            showdialogokmessage("Asset Impi","Please select amount of Chemical 1");
            return false;
        }




        // An amount without a chemical, e.g. amount 2 "5 ML" while chemical 2 is still "Select",
        // fails with "Please select Chemical 2".
        if(!(spinnersize2.getSelectedItem().toString().equals("Select"))){
            if(spinnerchemical2!=null && spinnerchemical2.getCount()!=0){
                try{
                    ChemicalModel tempnumber = chemicallist2.get(spinnerchemical2.getSelectedItemPosition());
                    if(tempnumber.getChemicalname().equals("Select")){

                        showdialogokmessage("Asset Impi","Please select Chemical 2");
                        return false;
                    }
                }
                catch(Exception e){

                }
            }




        }

        // The reverse case: a chemical chosen with its amount still at "Select" fails with "Please
        // select amount of Chemical 2".
        if(spinnerchemical2!=null && spinnerchemical2.getCount()!=0){
            try{
                ChemicalModel tempnumber = chemicallist2.get(spinnerchemical2.getSelectedItemPosition());
                if(!tempnumber.getChemicalname().equals("Select")){
                    if(spinnersize2.getSelectedItem().toString().equals("Select")){

                        showdialogokmessage("Asset Impi","Please select amount of Chemical 2");
                        return false;
                    }
                }
            }
            catch(Exception e){

            }
        }


        // Same pair of checks for chemical 3 as for chemical 2.
        if(!(spinnersize3.getSelectedItem().toString().equals("Select"))){
            if(spinnerchemical3!=null && spinnerchemical3.getCount()!=0){
                try{
                    ChemicalModel tempnumber = chemicallist3.get(spinnerchemical3.getSelectedItemPosition());
                    if(tempnumber.getChemicalname().equals("Select")){

                        showdialogokmessage("Asset Impi","Please select Chemical 3");
                        return false;
                    }
                }
                catch(Exception e){

                }
            }



        }

        if(spinnerchemical3!=null && spinnerchemical3.getCount()!=0){
            try{
                ChemicalModel tempnumber = chemicallist3.get(spinnerchemical3.getSelectedItemPosition());
                if(!tempnumber.getChemicalname().equals("Select")){
                    if(spinnersize3.getSelectedItem().toString().equals("Select")){

                        showdialogokmessage("Asset Impi","Please select amount of Chemical 3");
                        return false;
                    }
                }
            }
            catch(Exception e){

            }
        }

        // The user spinner always has at least the placeholder, so a worker must be chosen for the
        // save to go on.
        if(spinneruserlist!=null && spinneruserlist.getCount()!=0){
            try{
                UserIdAndUserNameModel tempnumber = userlist.get(spinneruserlist.getSelectedItemPosition());
                if(tempnumber.getname().equals("Select")){
                    showdialogokmessage("Asset Impi","Please select user");
                    return false;
                }
            }
            catch(Exception e){

            }
        }


        // res is never changed, so reaching this line returns true.
        return res;
    }
    /**
     * Loads list-1 chemicals for the company into chemicallist1 and attaches that list's adapter
     * to all three chemical spinners. getChemicalList2 and getChemicalList3 then replace the
     * adapters on spinners 2 and 3.
     */
    public void getChemicalList1(){
        chemicallist1.clear();
        String companyid = db.getmysqlid(currentcompanyname);
        if(companyid.equals("")) companyid = "0";
        Cursor c = db.getChemicalListbyList(companyid,"1");
        if(c!=null){
            if(c.getCount() >0){

                // The placeholder is added only when the query returns rows; with no rows the list
                // stays empty and the spinner has no items.
                ChemicalModel cm = new ChemicalModel();
                cm.setId("");
                cm.setMixture("");
                cm.setMeasure("");
                cm.setList("");
                cm.setChemicalname("Select");
                chemicallist1.add(cm);

                while(c.moveToNext()){
                    ChemicalModel obj = new ChemicalModel();
                    obj.setChemicalname(c.getString(c.getColumnIndex("name")));
                    obj.setList(c.getString(c.getColumnIndex("list")));
                    obj.setMeasure(c.getString(c.getColumnIndex("measure")));
                    obj.setMixture(c.getString(c.getColumnIndex("mixture")));

                    // The id is mysql_id when present, else userid_timestamp, and it is stored as
                    // chemical1, chemical2 or chemical3 in the saved record.
                    if(c.getString(c.getColumnIndex("mysql_id"))!=null)
                        obj.setId(c.getString(c.getColumnIndex("mysql_id")));
                    else
                        obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));

                    chemicallist1.add(obj);
                }
            }
        }
        c.close();




        adapter = new MyChemicalSpinnerAdapater(this, R.layout.spinnerlist_name, chemicallist1);
        spinnerchemical1.setAdapter(adapter);
        spinnerchemical2.setAdapter(adapter);
        spinnerchemical3.setAdapter(adapter);



    }

    /**
     * Loads list-2 chemicals into chemicallist2 and attaches them to spinner 2 only; list "2"
     * selects the set passed to getChemicalListbyList.
     */
    public void getChemicalList2(){
        chemicallist2.clear();
        String companyid = db.getmysqlid(currentcompanyname);
        if(companyid.equals("")) companyid = "0";
        Cursor c = db.getChemicalListbyList(companyid,"2");
        if(c!=null){
            if(c.getCount() > 0){

                ChemicalModel cm = new ChemicalModel();
                cm.setId("");
                cm.setMixture("");
                cm.setMeasure("");
                cm.setList("");
                cm.setChemicalname("Select");
                chemicallist2.add(cm);
                while(c.moveToNext()){
                    ChemicalModel obj = new ChemicalModel();
                    obj.setChemicalname(c.getString(c.getColumnIndex("name")));
                    obj.setList(c.getString(c.getColumnIndex("list")));
                    obj.setMeasure(c.getString(c.getColumnIndex("measure")));
                    obj.setMixture(c.getString(c.getColumnIndex("mixture")));

                    if(c.getString(c.getColumnIndex("mysql_id"))!=null)
                        obj.setId(c.getString(c.getColumnIndex("mysql_id")));
                    else
                        obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));

                    chemicallist2.add(obj);
                }
            }
        }
        c.close();


        adapter = new MyChemicalSpinnerAdapater(this, R.layout.spinnerlist_name, chemicallist2);
        spinnerchemical2.setAdapter(adapter);

    }

    /**
     * Loads list-3 chemicals into chemicallist3 and attaches them to spinner 3 only.
     */
    public void getChemicalList3(){
        chemicallist3.clear();
        String companyid = db.getmysqlid(currentcompanyname);
        if(companyid.equals("")) companyid = "0";
        Cursor c = db.getChemicalListbyList(companyid,"3");
        if(c!=null){
            if(c.getCount() >0){

                ChemicalModel cm = new ChemicalModel();
                cm.setId("");
                cm.setMixture("");
                cm.setMeasure("");
                cm.setList("");
                cm.setChemicalname("Select");
                chemicallist3.add(cm);
                while(c.moveToNext()){
                    ChemicalModel obj = new ChemicalModel();
                    obj.setChemicalname(c.getString(c.getColumnIndex("name")));
                    obj.setList(c.getString(c.getColumnIndex("list")));
                    obj.setMeasure(c.getString(c.getColumnIndex("measure")));
                    obj.setMixture(c.getString(c.getColumnIndex("mixture")));

                    if(c.getString(c.getColumnIndex("mysql_id"))!=null)
                        obj.setId(c.getString(c.getColumnIndex("mysql_id")));
                    else
                        obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));

                    chemicallist3.add(obj);
                }
            }
        }
        c.close();

        adapter = new MyChemicalSpinnerAdapater(this, R.layout.spinnerlist_name, chemicallist3);
        spinnerchemical3.setAdapter(adapter);
    }
    /**
     * Builds the container entries for the company. Each size value is stored minus 1, and a row
     * can give more than one entry.
     */
    public void getContainerList(){
        containerlist.clear();
        String companyid = db.getmysqlid(currentcompanyname);
        if(companyid.equals("")) companyid = "0";
        Cursor c = db.getContainerList(companyid);
        if(c!=null){
            if(c.getCount() > 0){

                ContainerModel cm = new ContainerModel();
                cm.setId("");
                cm.setSize("Select");
                cm.setType("");
                containerlist.add(cm);
                while(c.moveToNext()){
                    String allsize = c.getString(c.getColumnIndex("size"));
                    // A row with size "6,11" and type "L" gives two entries, "5" and "10", both
                    // "L" and both with that row's id. A single size "26" gives "25".
                    if(allsize.contains(",")){
                        String [] strarray = allsize.split(",");
                        for(int i=0;i<strarray.length;i++){
                            ContainerModel obj = new ContainerModel();
                            obj.setType(c.getString(c.getColumnIndex("type")));
                            // Each value must parse as an integer; other text makes
                            // Integer.parseInt throw and stops the load.
                            obj.setSize(String.valueOf(Integer.parseInt(strarray[i])-1));
                            if(c.getString(c.getColumnIndex("mysql_id"))!=null)
                                obj.setId(c.getString(c.getColumnIndex("mysql_id")));
                            else
                                obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));

                            containerlist.add(obj);
                        }
                    }
                    else{
                        ContainerModel obj = new ContainerModel();
                        obj.setType(c.getString(c.getColumnIndex("type")));
                        obj.setSize(String.valueOf(Integer.parseInt(c.getString(c.getColumnIndex("size")))-1));
                        if(c.getString(c.getColumnIndex("mysql_id"))!=null)
                            obj.setId(c.getString(c.getColumnIndex("mysql_id")));
                        else
                            obj.setId(c.getString(c.getColumnIndex("userid_timestamp")));
                        containerlist.add(obj);
                    }
                }
            }
        }
        c.close();
        spadapter = new MyContainerSpinnerAdapter(this, R.layout.spinnerlist_name, containerlist);
        spinnercontainersize.setAdapter(spadapter);
    }
    /**
     * Sets the default button's top icon from the stored default-module label; an empty label
     * shows the home icon, and a label not listed leaves the icon as it was.
     */
    public void setDefaultScreen(){
        String defaultmodule = db.getlastDefualtmodule();
        if(!defaultmodule.equals("") && defaultmodule !=null){
            if(defaultmodule.equals("Clock Shaka")){

                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clockshaka_default,0,0);

            }
            else if(defaultmodule.equals("EPWP")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.moatsamlll,0,0);
            }
            else if(defaultmodule.equals("Admin")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.admin_default,0,0);
            }
            else if(defaultmodule.equals("Home")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home,0,0);
            }
            else if(defaultmodule.equals("Manage Admin")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.manageadminsmall,0,0);
            }
            else if(defaultmodule.equals("Agri")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.agrismall,0,0);
            }
            else if(defaultmodule.equals("Patrol")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.patrolsmall,0,0);
            }
            else if(defaultmodule.equals("Logistics")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.logisticssmall,0,0);
            }else if(defaultmodule.equals("Job Card")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.jobcardsmall,0,0);
            }

            else if(defaultmodule.equals("Barcode")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.barcodesmall,0,0);
            }
            else if(defaultmodule.equals("Clock Task")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clocktasksmall,0,0);
            }
            else if(defaultmodule.equals("Clock")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clocksmall,0,0);
            }
            else if(defaultmodule.equals("Manual Clock")){
                btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.manualclocksmall,0,0);
            }

        }
        else{
            btndefault.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.home,0,0);
        }
    }




    //********************************************Menu Bar
    DrawerLayout mdrawerly;
    ListView mdrawerlist;
    ArrayAdapter<String> add_login;
    ActionBarDrawerToggle mdrawertoggle;
    public final int SELECT_COMPANY_RESULT_CODE=20;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences prefuser;
    private SharedPreferences compniespreferences;
    SharedPreferences.Editor editoruser;
    private SharedPreferences.Editor editorcompany;
    private  Menu mainMenu;
    /**
     * Company name from the "usercompany" preferences, null when none is set; it is read again
     * during drawer handling and drawer rebuilds.
     */
    String currentcompanyname;
    String currentcompany;
    String userpass="";
    boolean isComapnyAssigned;
    ArrayList<String> list_drawer_menu_logedin;
    /**
     * Compares the class name of every running service the ActivityManager reports with the given
     * class. Any match returns true, so a second sync service is not started.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Shows a dialog whose only action, "Ok", dismisses it. Callers that return false right after
     * it leave the user on the form.
     */
    public void showdialogokmessage(String title,String message){
        AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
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
     * The menu depends on the stored password. With none, the profile item becomes "Login" and the
     * refresh item is hidden. With one, the refresh item becomes "LOG OUT" and the last sync date
     * is shown when known.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        userpass = tododb.getUserPassword();
        if(userpass.equals(""))
        {
            MenuItem item1 = mainMenu.findItem(R.id.action_manageprofile);
            item1.setIcon(R.drawable.login);
            item1.setTitle("Login");

            MenuItem item2 = mainMenu.findItem(R.id.action_refresh);
            item2.setVisible(false);
        }
        else {
            // The last sync item is visible only when the database returns a non-empty date, e.g.
            // "Last sync:" followed by that date on a new line.
            MenuItem item1 = mainMenu.findItem(R.id.action_lastsync);
            item1.setVisible(false);
            String lastsyncdate = db.getlastsyncdate();
            if(lastsyncdate != null && !lastsyncdate.equals("")){
                item1.setVisible(true);
                item1.setTitle("Last sync:\n"+lastsyncdate);

            }
            mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
            MenuItem item3 = mainMenu.findItem(R.id.action_refresh);
            item3.setVisible(true);
            item3.setIcon(R.drawable.logout);
            item3.setTitle("LOG OUT");


        }
        // Any stored role shows the logout item, even without a stored password, and an Admin role
        // hides the profile item.
        userType = prefuser.getString("type", null);
        if (userType != null) {
            MenuItem item3 = mainMenu.findItem(R.id.action_refresh);
            item3.setVisible(true);
            item3.setIcon(R.drawable.logout);
            item3.setTitle("LOG OUT");
            if(userType.equals("Admin"))
            {
                mainMenu.findItem(R.id.action_manageprofile).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_lastsync:
                break;
            // The refresh item acts as logout, doing the same steps as the drawer's "LOG OUT"
            // entry plus an immediate drawer rebuild and clearing userpass.
            case R.id.action_refresh:
                editor.putString("isactive", null);
                editor.commit();
                tododb.deleteUserPassword();
                prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
                editoruser =  prefuser.edit().clear();
                editoruser.clear();
                editoruser.commit();
                SharedPreferences compniespreferences =  getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);
                SharedPreferences.Editor editorcompany = compniespreferences.edit();
                editorcompany.clear();
                editorcompany.commit();
                invalidateOptionsMenu();
                invalidatedrawerlist();
                showdialogokmessage("Asset Impi","Log out successful");
                new GCMClientManager(ChemicalActivity.this, "YOUR_GCM_SENDER_ID", idnumber).UnregisterInBackground();
                idnumber = "";
                userpass = "";
                break;


            // Without a password the login screen opens. Online, Managers go to UpdateManager with
            // the "Itself" extra and other roles to the user profile screen; offline a toast is
            // shown.
            case R.id.action_manageprofile:
                if (userpass.equals("")){
                    Intent it = new Intent(ChemicalActivity.this,Mainlogin.class);
                    it.putExtra("activity", "ChemicalModule");
                    startActivity(it);
                }

                else {
                    if(cd.isConnectingToInternet())
                    {
                        if("Manager".equals(userType))
                        {
                            Intent ii = new Intent(ChemicalActivity.this, UpdateManager.class);
                            ii.putExtra("Itself", "Itself");
                            startActivity(ii);
                        }
                        else
                        {
                            Intent it;
                            it = new Intent(ChemicalActivity.this, manageuserprofile.class);
                            it.putExtra("activity", "ChemicalModule");
                            startActivity(it);




                        }
                    }
                    else {
                        Toast.makeText(ChemicalActivity.this,"No internet connection",Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // The action bar home button opens the drawer when it is closed and closes it when it
            // is open.
            case android.R.id.home:
                boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);
                if(!isdraweropend)
                {
                    mdrawerly.openDrawer(mdrawerlist);
                }
                else
                {
                    mdrawerly.closeDrawer(mdrawerlist);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
    /**
     * Runs after onCreate and after returning from login or other screens, so it rereads the user
     * id, role and default icon and rebuilds the menu and drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        // Managers may have only a managerid stored, so it is used when userid is absent.
        idnumber = prefuser.getString("userid",null);
        if(idnumber == null)
            idnumber = prefuser.getString("managerid",null);

        userType = prefuser.getString("type",null);
        setDefaultScreen();
        invalidatedrawerlist();


        // Rebuilds the location client, request and settings request, and asks for updates again
        // with the callback from onCreate, on every resume.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while paused; onResume requests them again.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }
    /**
     * Rebuilds the drawer entries from the stored password and the role. The ArrayAdapter's clear
     * and add update the list view by default.
     */
    private void invalidatedrawerlist() {
        userpass = tododb.getUserPassword();
        // Logged out: sign-in, sign-up, default screen, home and device entries.
        if(userpass.equals(""))
        {
            add_login.clear();
            add_login.add("Sign-in");
            add_login.add("New User Signup");
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");
            // The business setup entry appears for "Private User", for "Admin", and when no role
            // is stored.
            if(userType!=null) {
                if(userType.equals("Private User") || userType.equals("Admin")) {
                    add_login.add("New Biz Setup");
                }
            }
            else
            {
                add_login.add("New Biz Setup");

            }
            add_login.notifyDataSetChanged();
        }
        else
        {
            add_login.clear();
            add_login.add("LOG OUT");
            add_login.add("Update (Sync)");
            // The identity line reads "company : type : id", using managerid for Managers and
            // userid otherwise. Without a company it reads "type : id".
            currentcompanyname = compniespreferences.getString("currentcompanyname",null);

            if(currentcompanyname!=null)
            {
                if(prefuser.getString("type","").equals("Manager"))
                {
                    add_login.add(currentcompanyname + " : "+ prefuser.getString("type","")+ " : "+  prefuser.getString("managerid",""));
                }
                else
                {
                    add_login.add(currentcompanyname + " : "+ prefuser.getString("type","")+ " : "+  prefuser.getString("userid",""));
                }

            }
            else
            {
                add_login.add(prefuser.getString("type","") + " : "+  prefuser.getString(prefuser.getString("type","").equals("Manager") ? "managerid" : "userid",""));
            }
            add_login.add("Set Default Boot Screen");
            add_login.add("Home Screen");
            add_login.add("Device Information");

            if(userType!=null) {
                if(userType.equals("Private User") || userType.equals("Admin")) {


                    add_login.add("New Biz Setup");


                }
            }

            else
            {
                add_login.add("New Biz Setup");

            }
        }


    }
    /**
     * Marks the drawer row at the given position as checked, if the drawer list exists.
     */
    private void selectItem(int position) {

        if (mdrawerlist != null)
            mdrawerlist.setItemChecked(position, true);
    }

    /**
     * Syncs the drawer toggle icon with the drawer's open or closed state once the activity is set
     * up.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mdrawertoggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isdraweropend = mdrawerly.isDrawerOpen(mdrawerlist);

        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Downloads the user list XML for the current user and company, saves it to storage, and
     * reloads GlobalData's lists from the files. The response is kept in message, not in the
     * task's result.
     */
    class down_xml extends AsyncTask<Void, Void, String> {
        String message;
        /**
         * Filled in onPreExecute on the main thread from the "uerid" preferences; it stays null
         * when no role is stored.
         */
        String userTypeInSync = "";
        /**
         * Parses message into a DOM and writes it out as UTF-8 with XmlParase. A parse error is
         * logged and rethrown, so onPostExecute skips the GlobalData loads.
         */
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilder builder;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep the server response from pulling in external entities
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                Log.e("Error", "Parser does not support entity features");
            }
            try {
                builder = factory.newDocumentBuilder();
                d1 = builder.parse(new InputSource(new StringReader(message)));
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
                throw e;
            }
            // Written to a fixed path. Any older copy is deleted only after the response parses.
            File f = new File("/sdcard/FGTIT/" , "userslist5.xml");
            if(f.exists()) {
                f.delete();
            }
            XmlParase.WriteXmlFile(d1,"/sdcard/FGTIT/userslist5.xml", "utf-8");
        }
        /**
         * Runs on the main thread, and only when the response text is non-empty. The file write
         * and the GlobalData loads run here; any exception from them is logged and the rest are
         * skipped.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (message != null && !message.equals("")) {
                try {
                    stringtodoc();
                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();
                    String s= "" + GlobalData.personList.size();

                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }
        }
        /**
         * Posts idnumber, a numeric user type and the company name as a form to the sendxmldata
         * script under the postreceiverurl string resource, and keeps the trimmed response body in
         * message.
         */
        @Override
        protected String doInBackground(Void... params) {
            String postReceiverUrl = getText(R.string.postreceiverurl)+ "sendxmldata_25_March_2016.php";
            // "Admin" sends "4", "Manager" "3", and any other stored role "1". A null role sends
            // an empty code.
            String usertypecode="";
            if(userTypeInSync!=null)
            {
                if(userTypeInSync.equals("Admin")) {
                    usertypecode = "4";
                }
                else if(userTypeInSync.equals("Manager")) {
                    usertypecode = "3";
                }
                else {
                    usertypecode = "1";
                }
            }

            // Create a new HttpClient and Post Header
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("idnumber", idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType", usertypecode));
            nameValuePair.add(new BasicNameValuePair("company", currentcompanyname));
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
                    // A failed request is logged and leaves message null, so onPostExecute does
                    // nothing.
                    message = EntityUtils.toString(resEntity).trim();
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            // The return value is always empty; the result travels in the message field instead.
            return "";
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
            SharedPreferences.Editor editoruserForSync = prefuserForSync.edit();
            userTypeInSync = prefuserForSync.getString("type",null);
        }

    }
    /**
     * Checks the connection to the server: a non-cancelable progress dialog stays up while userid,
     * userType and company are posted to test_sync, and a dialog then reports the outcome.
     */
    class TestSync extends AsyncTask<Void,Void,String> {
        String message;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ChemicalActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs1.add(new BasicNameValuePair("userType", userType));
            // With no company, a single space is sent as the company value.
            if(currentcompanyname == null || currentcompanyname.equals(""))
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", " "));
            else
                nameValuePairs1.add(new BasicNameValuePair("currentcompany", currentcompanyname));
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);

            String postReceiverUrl = getText(R.string.postreceiverurl_offline)+ "test_sync.php";
            try
            {
                // The answer is the "data" field of the JSON response. Any exception, such as no
                // response or no such field, leaves message null.
                message = new JSONParser().makeHttpRequest(postReceiverUrl,"post",nameValuePairs1).getString("data");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(pDialog.isShowing()) {
                pDialog.dismiss();
            }


            // A null message shows "Test sync failed", the exact text "Success" shows success, and
            // any other text shows "Connection failed to server".
            if(message==null) {
                AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync failed");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();
            }
            else if(message.equals("Success")) {
                AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Test sync successful");
                aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                aa.show();
            }

            else{
                AlertDialog.Builder aa = new AlertDialog.Builder(ChemicalActivity.this);
                aa.setTitle("Asset Impi");
                aa.setMessage("Connection failed to server");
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
    @Override
    protected void onDestroy() {
        // Closes the OfflineDBClass opened in onCreate; db is not used again after this point.
        super.onDestroy();
        db.close();
    }




    //********************************* Location Services
    private void buildLocationSettingsRequest() {
        // Wraps the single high-accuracy request so that the settings check tests the device
        // settings against exactly that request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }
    /**
     * Asks the settings client whether the device meets mLocationRequest. On success and with fine
     * or coarse permission granted, updates go to mLocationCallback on the calling thread's
     * looper; failures are handled in the failure listener.
     */
    private void startLocationUpdates() {

        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");


                        // Either fine or coarse permission is enough. Without either, no updates
                        // are requested and the fields keep their old values.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        {
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());
                            // Copies any location already held into the fields; before the first
                            // callback mCurrentLocation is null and nothing changes.
                            updateUI();
                        }


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(ChemicalActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // Settings that cannot be fixed from the app get a logged error and a
                            // long toast; other status codes fall through to updateUI alone.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(ChemicalActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        updateUI();
                    }
                });
    }
    /**
     * Copies latitude and longitude from mCurrentLocation into the fields that the skip and Done
     * saves store; with no location yet it leaves them as they are.
     */
    private void updateUI() {

        if (mCurrentLocation != null) {
            lattitude = mCurrentLocation.getLatitude();
            logitude = mCurrentLocation.getLongitude();
        }
    }
    private void createLocationRequest() {
        // High accuracy with a 10 second interval and a 10 second fastest interval;
        // buildLocationSettingsRequest must run after this line, because it reads
        // mLocationRequest.
        mLocationRequest = new LocationRequest();


        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);


        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);


        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    /**
     * The callback is created once in onCreate and reused by onPause and onResume to remove and
     * request updates, so the same instance must be kept.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // getLastLocation returns the newest fix in the batch, which updateUI then copies
                // into lattitude and logitude.
                mCurrentLocation = locationResult.getLastLocation();

                updateUI();

            }
        };
    }





}
