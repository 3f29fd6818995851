package garrifen.com.android.todo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.AssetTags.AssetTagModuleActivity;
import garrifen.com.android.Barcode.BarcodeActivity;
import garrifen.com.android.Barcode.ManageAssetTagActivity;
import garrifen.com.android.Chemicals.ChemicalActivity;
import garrifen.com.android.Chemicals.ChemicalMenuActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Clock.TeamClockActivity;
import garrifen.com.android.CustomerSupport.CustomerSupportModuleActivity;
import garrifen.com.android.Device.DeviceModuleActivity;
import garrifen.com.android.Map.GoogleMapActivity;
import garrifen.com.android.Notification.SharedPrefManager;
import garrifen.com.android.Photo.PhotoActivity;
import garrifen.com.android.SafetyCheck.SafetyCheckModuleActivity;
import garrifen.com.android.Team.CreateTeam;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.Team.TeamModule;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.credit.TransferCredit;
import garrifen.com.android.custom_manage.CustomModulesActivity;
import garrifen.com.android.custom_manage.PrivateUserActivity;
import garrifen.com.android.eventindaba.CreateMyIndaba;
import garrifen.com.android.jobcard.CreateJobcard;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.jobcard.JobCardModuleAcitivity;
import garrifen.com.android.jobcard.JobRoleCardList;
import garrifen.com.android.jobcard.Jobcard;
import garrifen.com.android.jobcard.MyJobCardList;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobcard.PendingJobCardList;
import garrifen.com.android.jobcard.listJobCardToUpdateDelete;
import garrifen.com.android.manager.ClockinsOnmap;
import garrifen.com.android.manager.ExpandableTodoManager;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.android.taxi.ManageTaxi;
import garrifen.com.android.taxi.SearchTaxiOnMap;
import garrifen.com.android.timesheet.timesheet;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageorg;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.cloud.workingintime.apk.AgriActivity;
import garrifen.com.cloud.workingintime.apk.EPWPModuleActivity;
import garrifen.com.cloud.workingintime.apk.EnrollActivity;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.LogisticsActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.MenuActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;
import garrifen.com.cloud.workingintime.apk.ScanActivity;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.Vehicle.VehicleModuleActivity;
import garrifen.com.co.fgtit.service.CheckConnection;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mainlogin extends Activity {
	/**
	 * Password field; its text is what Login and loginToApp receive together with the username in
	 * editText1.
	 */
	private EditText editText2;
	Spinner type;
	String idnumber;
	Button userreg, loginUser, textforgatpass, buttonDelete;
	/**
	 * Local database used here for stored logins, username suggestions, company rows, the role
	 * session table and every offline fallback (ckecklogin, addavailable, updateavailable,
	 * addclocking).
	 */
	TodoDBClass tododb;
	
	/**
	 * Taken from the launching intent's "userid" extra and posted as rec_id by SendRequest.
	 */
	String useridNumber;
	CheckBox chkrememberme;
	ConnectionDetector cd;
	JSONParser jsonParser;
	 /**
	  * A second OfflineDBClass instance besides offlinedb; loginToApp and GetJobCards go through
	  * offlinedb, not this one.
	  */
	 OfflineDBClass db;
	SimpleDateFormat sdf1;
	String dob;
	TextView managerlogin, normaluserreg;
	/**
	 * Posted as sender_id by SendRequest alongside useridNumber.
	 */
	String requsendrid;
	Button login_linkedin;
	private CallbackManager callbackManager;

	ArrayAdapter<String> myAdapter;
	String userpass;
	/**
	 * Username field with a drop-down of earlier usernames; its adapter is replaced on every
	 * keystroke by CustomAutoCompleteTextChangedListener.
	 */
	CustomAutoCompleteView editText1;
	/**
	 * Filled once READ_PHONE_STATE is granted: the telephony device id below SDK 29, otherwise
	 * Settings.Secure.ANDROID_ID.
	 */
	String imei = "";
	/**
	 * Reloaded from the "uerid" preference "type" when SelectCompany returns; it selects branches
	 * in onActivityResult and is posted as usertype by RegisterToken.
	 */
	String userType = "";
	String currentcompanyname="";
	String arr[] = { "User", "Manager" };
	/**
	 * Copy of the last successful login message, an "id,type[,company]" string, kept so the
	 * resultCode 0 branch of onActivityResult can store the id and type after SelectCompany
	 * returns.
	 */
	private String messagecopylogin = "";
	String usertype = "";
	/**
	 * Request code for SelectCompany; onActivityResult only handles this code, and other codes
	 * only reach the Facebook callback manager.
	 */
	final public int SELECT_COMPANY_RESULT_CODE = 20;
	TextView txtbuildversion;
	/**
	 * Request code matched in onRequestPermissionsResult for the phone-state permission asked for
	 * in onCreate.
	 */
	public final int REQUEST_READ_PHONE_STATE=21;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so callbackManager exists before registerCallback below uses
		// it and before onActivityResult forwards results to it.
		facebookSDKInitialize();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainlogin);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);// show or hide the default home
		// button
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		sdf1 = new SimpleDateFormat("dd/MM/yyyy");
		// The "uerid" file holds userid, managerid and type; the resultCode 0 and 5 branches of
		// onActivityResult write and clear it through this editor field.
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private
		editoruser = prefuser.edit();
		tododb = new TodoDBClass(this);
		offlinedb = new OfflineDBClass(this);
		db = new OfflineDBClass(this);
		
		userpass = tododb.getUserPassword();
		textforgatpass = findViewById(R.id.textforgatpass);
		userreg = findViewById(R.id.textuserreg);
		loginUser = findViewById(R.id.loginUserName);
		buttonDelete = findViewById(R.id.buttonDelete);
		System.out.println("Buttonnn 0");
		// Starting value only; a successful login replaces idnumber with the first comma-separated
		// field of the server or local message.
		idnumber = prefuser.getString("userid", null);
		gps = new GPSTracker(this);
		cd = new ConnectionDetector(this); // cd: ConnectionDetection
		jsonParser = new JSONParser();
		editText1 = findViewById(R.id.editText1); // username
		editText2 = findViewById(R.id.editText2); // password
		// permitAll lifts StrictMode's thread rules, so blocking I/O done on the UI thread, such
		// as the synchronous loginToApp lookup or sendData's HTTP call, does not raise StrictMode
		// violations.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Remember on
		chkrememberme = findViewById(R.id.chkrememberme);
		loginPreferences = getSharedPreferences("logincloud",
				MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

		// Restores the credentials that Login.onPostExecute and loginToApp saved in plain
		// preferences when the remember-me box was checked; without the flag both fields start
		// empty.
		boolean saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {

			editText1
					.setText(loginPreferences.getString("username", ""));
			editText2
					.setText(loginPreferences.getString("password", ""));

			chkrememberme.setChecked(true);
		}

		// The clicked suggestion view is cast to TableLayout, so the row layout used by the
		// adapter must have a TableLayout root whose first row starts with a TextView; that text
		// replaces the field content.
		editText1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long id) {
				TableLayout rl = (TableLayout) arg1;

				TextView tv = null;
				TableRow tr = (TableRow) rl.getChildAt(0);

				if (tr.getChildAt(0) instanceof TextView) {
					tv = (TextView) tr.getChildAt(0);
				}
				if (tv != null)
					editText1.setText(tv.getText().toString());
			}
		});

		editText1
				.addTextChangedListener(new CustomAutoCompleteTextChangedListener(
						this));

		 txtbuildversion = findViewById(R.id.txtbuildversion);

		// Starts with an empty array so the field has an adapter before the first keystroke
		// creates a populated one.
		myAdapter = new AutocompleteCustomArrayAdapter(this,
				R.layout.row_companyandrole, new String[0]);
		editText1.setAdapter(myAdapter);

		useridNumber = getIntent().getStringExtra("userid");

		// LOGIN function call here

		loginUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("Buttonnn 0 1");
				// Only two cases are rejected here: both fields empty, or an empty password; an
				// empty username with a password still goes on to a login attempt.
				String user = editText1.getText().toString();
				String pass = editText2.getText().toString();

				System.out.println("Buttonnn 2");
				if (user.equals("") && pass.equals("")) {
					Toast.makeText(Mainlogin.this,
							"Please enter Email Id & password", Toast.LENGTH_LONG)
							.show();
				} else if (pass.equals("")) {
					Toast.makeText(Mainlogin.this, "Please enter password",
							Toast.LENGTH_LONG).show();
				} else {
					// With a connection the network Login task runs on the thread pool; without
					// one loginToApp checks offlinedb synchronously on the UI thread and starts
					// SelectCompany itself on a match.
					if (checkConnection.isConnected(Mainlogin.this)) {
						Login task = new Login(user, pass);
						task.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						loginToApp(editText1.getText().toString(), editText2
								.getText().toString());
					}
				}
			}
		});
        // A result of 0 is PackageManager.PERMISSION_GRANTED. The sign-up and forgot-password
        // listeners are attached only in the granted branch here; after a request they are
        // attached in onRequestPermissionsResult once the user grants it.
        int permissionCheck = ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != 0) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE},REQUEST_READ_PHONE_STATE);
        } else {
            // Build.VERSION.SDK is the API level as a string. Below 29 the telephony device id is
            // read and deviceinfo becomes model plus "@" plus that id, for example model M and id
            // 5 give "M@5"; from 29 onward ANDROID_ID is stored in imei and deviceinfo is just the
            // model.
            if (Integer.valueOf(Build.VERSION.SDK) < 29)
            {
                TelephonyManager telephonyManager = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);

                 imei = telephonyManager.getDeviceId();
                Log.d("device IMEI number -->", String.valueOf(imei));
                String model = android.os.Build.MODEL;
                deviceinfo = model + "@" + imei;
            }
            else
            {
                String model = android.os.Build.MODEL;
                imei  = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                deviceinfo =model;
            }
            userreg.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(Mainlogin.this, SignUp.class);
                    startActivity(it);
                }
            });

            textforgatpass.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(Mainlogin.this, Forgotpassword.class);
                    startActivity(it);
                }
            });

            System.out.println("Buttonnn:: 4");
            // Registered with an empty body, so tapping this button has no effect.
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }


            //**********LOGIN WITH FACEBOOK************************************//
            LoginButton loginButton = findViewById(R.id.login_button);
            // Permissions requested from the Facebook login dialog; the profile, email and
            // birthday fields read below depend on what the user grants.
            loginButton.setReadPermissions("public_profile", "user_friends", "user_photos", "email", "user_birthday", "public_profile");
            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult login_result) {
                    // After Facebook login succeeds, a Graph "me" request for the fields set below
                    // is sent asynchronously; onCompleted runs when it returns.
                    GraphRequest request = GraphRequest.newMeRequest(
                            login_result.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    Log.i("LoginActivity", response.toString());
                                    try {
                                        Bundle bundle = new Bundle();
                                        // getString throws JSONException when "id" is absent; the
                                        // catch below then swallows it and no registration is
                                        // started.
                                        String id = object.getString("id");
                                        bundle.putString("idFacebook", id);
                                        if (object.has("first_name"))
                                            bundle.putString("first_name", object.optString("first_name"));

                                        if (object.has("last_name"))
                                            bundle.putString("last_name", object.optString("last_name"));
                                        if (object.has("email"))
                                            bundle.putString("email", object.optString("email"));
                                        if (object.has("gender"))
                                            bundle.putString("gender", object.optString("gender"));
                                        if (object.has("birthday"))
                                            bundle.putString("birthday", object.optString("birthday"));
                                        if (object.has("location")) {

                                            JSONObject location = object.getJSONObject("location");
                                            bundle.putString("location", location.getString("name"));

                                        }
                                        // optString gives "" for missing keys, so a profile
                                        // without an email still reaches LinkedInRegistration with
                                        // an empty email.
                                        linkfirstname = object.optString("first_name");
                                        linklastname = object.optString("last_name");
                                        linkemail = object.optString("email");

                                        // LinkedInRegistration copies linkemail into its own email
                                        // field when constructed, so the three link fields must be
                                        // set before this line.
                                        new LinkedInRegistration().execute();
                                        // Send Data to server

                                    } catch (org.json.JSONException e) {

                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Comma-separated Graph fields; "location" arrives as an object whose "name"
                    // is copied into the bundle above.
                    parameters.putString("fields", "id,first_name,last_name,email,gender, birthday, location");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }
            });
	}

	//****************FB LOGIN CODE***********************************************************//
	protected void facebookSDKInitialize(){
		// Initialises the Facebook SDK with the application context and creates the callback
		// manager that both the login button and onActivityResult use.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
	}
	/**
	 * Registers or signs in a Facebook or LinkedIn user through user_thirdpatry_login_service.php,
	 * posting email, first and last name. Result handling mirrors Login.onPostExecute, except that
	 * remember-me is not touched, "usercompany" is not cleared first, and SelectCompany gets no
	 * build version extra.
	 */
	public class LinkedInRegistration extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// A null message means neither the server nor the local ckecklogin gave a "success"
			// value; "Invalid User" and "Registered" come from that value.
			if (messageresult == null || messageresult.equals("Invalid User")) {
				Toast.makeText(Mainlogin.this,
						"User does not found, Please turn on wifi/data connection",
						Toast.LENGTH_LONG).show();
			} else if (messageresult.equals("Registered")) {
				Toast.makeText(Mainlogin.this, "User is Registered",
						Toast.LENGTH_LONG).show();
			} else if (messageresult.equals("failed")) {
				Toast.makeText(Mainlogin.this, "Something is wrong",
						Toast.LENGTH_LONG).show();
			} else {

				SharedPreferences compniespreferences = getApplicationContext()
						.getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences
						.edit();

				messagecopylogin = messageresult;
				// The message must hold at least "id,type", since arr[1] is read without a length
				// check; for example "7,User,Depot" gives idnumber "7" and the optional third
				// field "Depot".
				String[] arr = messageresult.split(",");
				String s1 = arr[0];
				idnumber = arr[0];
				String s2 = arr[1];
				String s3 = "";
				if (arr.length >= 3) {
					s3 = arr[2];
				}
				// pass is the empty string in this task, so the stored login for a third-party
				// user has an empty password.
				tododb.addLogin(linkemail, pass);
				tododb.addusernametoautosuggestion(linkemail);
				// Keys missing from the response leave these fields null; they become empty
				// strings so the equals tests and addAllCompanyRoleToDatabase below can run.
				if (companyofuser == null)
					companyofuser = "";

				if (companyofmanager == null)
					companyofmanager = "";

				if (companyfadmin == null)
					companyfadmin = "";

				if (companyofagent == null)
					companyofagent = "";

				if (companyofteamlead == null)
					companyofteamlead = "";

				// Clears stored role sessions before the companies for this login are written
				// again.
				tododb.deleteAlljobid("tblrolesession");

				// isComapnyAssigned is false only when the message and the user, manager, admin
				// and agent strings are all empty; the team lead string is not part of this test.
				if (messageresult.equals("") && companyofuser.equals("")
						&& companyofmanager.equals("")
						&& companyfadmin.equals("")
						&& companyofagent.equals("")) {
					editorcompany.putBoolean("isComapnyAssigned", false);
					editorcompany.commit();
				} else {
					editorcompany.putBoolean("isComapnyAssigned", true);
					editorcompany.commit();
				}

				// Writes one company row per role entry, then SelectCompany lets the user pick one
				// and its result code drives onActivityResult.
				addAllCompanyRoleToDatabase(messageresult, companyofuser,
						companyofmanager, companyfadmin, companyofagent,
						companyofteamlead);

				Intent it = new Intent(Mainlogin.this, SelectCompany.class);
				startActivityForResult(it, SELECT_COMPANY_RESULT_CODE);

			}

		}

		ProgressDialog pDialog;
		String messageresult;

		String companyofuser, companyofmanager, companyfadmin,
				companyofteamlead, companyofagent;
		/**
		 * email is captured from linkemail when the task object is built, not when it runs; pass
		 * stays "" for the offline lookup.
		 */
		String email = linkemail, pass = "", type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "user_thirdpatry_login_service.php";

			// Online path: each getString throws JSONException for a missing key, so reading stops
			// at the first absent key and the remaining company fields stay null.
			if (cd.isConnectingToInternet()) {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("email",
						linkemail));
				nameValuePairs.add(new BasicNameValuePair("firstname", linkfirstname));
				nameValuePairs.add(new BasicNameValuePair("lastname",  linklastname));
				try {
					JSONObject json = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs);

					messageresult = json.getString("success");

					companyofuser = json.getString("user");
					companyofmanager = json.getString("manager");
					companyfadmin = json.getString("Admin");
					companyofteamlead = json.getString("Team Lead");
					// org.json's getString throws instead of returning null, so this check passes
					// whenever "Agent" exists and a missing "Agent" ends the try through the
					// exception.
					if (json.getString("Agent") != null)
						companyofagent = json.getString("Agent");

				} catch (Exception e) {
				}
			} else {
				// Offline path: the local ckecklogin gives a JSON object with the same keys as the
				// server reply, using the captured email and the empty pass.
				try {
					JSONObject json = tododb.ckecklogin(email, pass);

					messageresult = json.getString("success");

					companyofuser = json.getString("user");
					companyofmanager = json.getString("manager");
					companyfadmin = json.getString("Admin");
					companyofteamlead = json.getString("Team Lead");
					if (json.getString("Agent") != null)
						companyofagent = json.getString("Agent");

				} catch (Exception e) {

				}
			}

			// A second local lookup runs when the chosen path left message null, for example after
			// a network failure or an unreadable server reply.
			if (messageresult == null) {
				try {
					JSONObject json = tododb.ckecklogin(email, pass);

					messageresult = json.getString("success");

					companyofuser = json.getString("user");
					companyofmanager = json.getString("manager");
					companyfadmin = json.getString("Admin");
					companyofteamlead = json.getString("Team Lead");
					if (json.getString("Agent") != null)
						companyofagent = json.getString("Agent");

				} catch (Exception e) {
				}
			}

			return null;
		}
	}

	//**************FB END**************************************//

	OfflineDBClass offlinedb;
	/**
	 * Preferences of the "uerid" file; both fields are reassigned in onCreate and again when
	 * resultCode 5 clears the file.
	 */
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	public static final String OAUTH_CALLBACK_HOST = "litestcalback";
	SharedPreferences loginPreferences;
	SharedPreferences.Editor loginPrefsEditor;
	/**
	 * Name and email of the last Facebook or LinkedIn profile; LinkedInRegistration posts them and
	 * uses linkemail for the stored login and suggestions.
	 */
	String linkfirstname, linklastname, linkemail;

	/**
	 * OAuth service and API client factory built once per activity from the consumer values in
	 * Config; linkedInLogin creates the API client from this factory after verification.
	 */
	final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService(
					Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);

	final LinkedInApiClientFactory factory = LinkedInApiClientFactory
			.newInstance(Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);

	LinkedInRequestToken liToken;
	LinkedInApiClient client;
	LinkedInAccessToken accessToken = null;

	GPSTracker gps;

	/**
	 * Opens LinkedinDialog and, once it reports a verifier, trades it for an access token, reads
	 * the current user's profile and starts LinkedInRegistration when a profile comes back. Any
	 * exception in that chain is logged and no registration starts. The progress dialog is passed
	 * into LinkedinDialog and shown here with a "Loading..." message.
	 */
	private void linkedInLogin() {
		final ProgressDialog progressDialog = new ProgressDialog(Mainlogin.this);

		LinkedinDialog d = new LinkedinDialog(Mainlogin.this, progressDialog);
		d.show();

		// verification and get accessToken
		d.setVerifierListener(new LinkedinDialog.OnVerifyListener() {
			@SuppressLint("NewApi")
			public void onVerify(String verifier) {
				try {
					Log.i("LinkedinSample", "verifier: " + verifier);

					// The request token and OAuth service come from LinkedinDialog's static
					// members, while the client used for the profile call is built from this
					// activity's own factory.
					accessToken = LinkedinDialog.oAuthService
							.getOAuthAccessToken(LinkedinDialog.liToken,
									verifier);
					LinkedinDialog.factory
							.createLinkedInApiClient(accessToken);
					client = factory.createLinkedInApiClient(accessToken);
					Log.i("LinkedinSample", "ln_access_token received");
					// Get Profile Data

					Person p = client.getProfileForCurrentUser(EnumSet.of(
							ProfileField.ID, ProfileField.FIRST_NAME,
							ProfileField.PHONE_NUMBERS,
							ProfileField.LAST_NAME, ProfileField.HEADLINE,
							ProfileField.INDUSTRY, ProfileField.PICTURE_URL,
							ProfileField.DATE_OF_BIRTH,
							ProfileField.LOCATION_NAME,
							ProfileField.MAIN_ADDRESS,
							ProfileField.EMAIL_ADDRESS,
							ProfileField.LOCATION_COUNTRY));
					if (p != null) {
						linkfirstname = p.getFirstName();
						linklastname = p.getLastName();
						linkemail = p.getEmailAddress();

						new LinkedInRegistration().execute();

					}

				} catch (final Exception ex) {
					Log.i("LinkedinSample", "error to get verifier");
					ex.printStackTrace();

				}
			}
		});

		// set progress dialog
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Shows a one-button alert; the OK handler does nothing beyond the default dismissal.
	 */
	public void showdialog(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Mainlogin.this);
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	// Reset available to another status
	class ResetAvailableToAnotherFor extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// "No_net", "success" and any other status choose among the three toasts; the status
			// comes from the server or local JSON "status" key.
			if (message.equals("No_net"))
				Toast.makeText(Mainlogin.this, "No internet connection",
						Toast.LENGTH_LONG).show();
			else if (message.equals("success")) {
				Toast.makeText(Mainlogin.this,
						"You have set your availability to " + availableFor
								+ ".", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(Mainlogin.this,
						"Process failed to set your availability.",
						Toast.LENGTH_LONG).show();
			}

		}

		ProgressDialog pDialog;
		String availableFor;

		ResetAvailableToAnotherFor(String availableFor) {
			this.availableFor = availableFor;
		}

		ResetAvailableToAnotherFor() {
			this.availableFor = "Public";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		String message;

		@Override
		protected String doInBackground(Void... arg0) {

			// Coordinates come from the GPSTracker created in onCreate and are sent as text.
			double log = gps.getLongitude();
			double lat = gps.getLatitude();
			if (availableFor == "")
				availableFor = "Public";

			Calendar c = Calendar.getInstance();
			// The formatted "yyyy-MM-dd HH:mm:ss" string splits on its single space into a date
			// part and an HH:mm:ss time part, sent as separate date and time values.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());

			String aar[] = strDate.split(" ");
			String cdate = aar[0];// ("yyyy-MM-dd");
			String ctime = aar[1];// ("HH:mm:ss");

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			nameval.add(new BasicNameValuePair("lat", "" + lat));
			nameval.add(new BasicNameValuePair("log", "" + log));
			nameval.add(new BasicNameValuePair("idnumber", idnumber));
			nameval.add(new BasicNameValuePair("availablestatus", availableFor));
			nameval.add(new BasicNameValuePair("companyname", "N/A"));
			nameval.add(new BasicNameValuePair("flag", "A"));
			nameval.add(new BasicNameValuePair("date", cdate));
			nameval.add(new BasicNameValuePair("time", ctime));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "change_available.php";

			try {
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					JSONObject json = obj.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					message = json.getString("status");
				} else {
					JSONObject json = tododb.addavailable(idnumber, "" + lat,
							"" + log, availableFor, "N/A", "A", cdate, ctime);
					message = json.getString("status");
				}
			} catch (Exception e) {
			}
			return null;
		}
	}

	class Resetavilable extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			Toast.makeText(Mainlogin.this, message, Toast.LENGTH_LONG)
					.show();
			Intent it = new Intent(Mainlogin.this, MainActivity.class);
			startActivity(it);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The progress dialog opened in onPreExecute is dismissed at the start of the
			// background work; onPostExecute checks isShowing before dismissing again.
			if (pDialog.isShowing())
				pDialog.dismiss();

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();

			nameval.add(new BasicNameValuePair("userid", idnumber));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "reset_available.php";

			try {

				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					JSONObject json = obj.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					message = json.getString("status");
				} else {

					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());

					String aar[] = strDate.split(" ");
					String cdate = aar[0];// ("yyyy-MM-dd");
					String ctime = aar[1];// ("HH:mm:ss");

					JSONObject json = tododb.updateavailable(idnumber, "", "",
							"Unavailable", "N/A", "I", cdate, ctime);
					message = json.getString("status");
				}
			} catch (Exception e) {
			}

			return message;
		}
	}

	class PublicAvailable extends AsyncTask<Void, Void, String> {

		PublicAvailable(String availableFor) {
			this.availableFor = availableFor;
		}

		PublicAvailable() {
			availableFor = "Public";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if (message.equals("success")) {
				if (availableFor.equals("Business"))
					Toast.makeText(Mainlogin.this,
							"Your business is now available", Toast.LENGTH_LONG)
							.show();
				else if (availableFor.equals("Me"))
					Toast.makeText(Mainlogin.this, "You are now available.",
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(Mainlogin.this,
							"You have set your availability to " + availableFor
									+ ".", Toast.LENGTH_LONG).show();

				finish();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Mainlogin.this);
				// The returned status text is shown as the first line of the reset question.
				alertDialogBuilder.setMessage(message + "\nyou want to reset");
				alertDialogBuilder.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								new ResetAvailableToAnotherFor().execute();

							}
						});

				alertDialogBuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}

		}

		ProgressDialog pDialog;
		String message;
		String availableFor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			double log = gps.getLongitude();
			double lat = gps.getLatitude();

			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());

			String aar[] = strDate.split(" ");
			String cdate = aar[0];// ("yyyy-MM-dd");
			String ctime = aar[1];// ("HH:mm:ss");

			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			// http post http/request.
			nameval.add(new BasicNameValuePair("lat", "" + lat));
			nameval.add(new BasicNameValuePair("log", "" + log));
			nameval.add(new BasicNameValuePair("idnumber", idnumber));
			nameval.add(new BasicNameValuePair("availablestatus", availableFor));
			nameval.add(new BasicNameValuePair("companyname", "N/A"));
			nameval.add(new BasicNameValuePair("flag", "A"));
			nameval.add(new BasicNameValuePair("date", cdate));
			nameval.add(new BasicNameValuePair("time", ctime));

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "available_add_service.php";

			try {
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					JSONObject json = obj.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					message = json.getString("status");
				} else {

					JSONObject json = tododb.addavailable(idnumber, "" + lat,
							"" + log, availableFor, "N/A", "A", cdate, ctime);
					message = json.getString("status");
				}
			} catch (Exception e) {
			}

			// When neither path set a status, the entry is written locally and its status read, so
			// an entry is added even after a failed network call.
			if (message == null) {
				JSONObject json = tododb.addavailable(idnumber, "" + lat, ""
						+ log, availableFor, "N/A", "A", cdate, ctime);

				try {
					message = json.getString("status");
				} catch (Exception e) {
				}

			}

			return null;
		}
	}

	/**
	 * Posts a request from requsendrid to useridNumber with the current GPS position to
	 * send_request_service.php; only the status "Invalid User" counts as failure in onPostExecute.
	 */
	class SendRequest extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			if (message.equals("Invalid User"))
				Toast.makeText(Mainlogin.this, "request send error..",
						Toast.LENGTH_LONG).show();

			else
				Toast.makeText(Mainlogin.this, "Request send successfully..",
						Toast.LENGTH_LONG).show();
		}

		ProgressDialog pDialog;
		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "send_request_service.php";

			double lat = gps.getLatitude();
			double lng = gps.getLongitude();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("rec_id", useridNumber));
			nameValuePairs.add(new BasicNameValuePair("sender_id", requsendrid));
			nameValuePairs.add(new BasicNameValuePair("lat", "" + lat));
			nameValuePairs.add(new BasicNameValuePair("lng", "" + lng));

			try {
				JSONObject json = new JSONParser().makeHttpRequest(
						postReceiverUrl, "post", nameValuePairs);

				message = json.getString("status");

			} catch (Exception e) {

			}

			return null;
		}
	}

	class Login extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// message is null only when no lookup produced a "success" value, which is treated as
			// a connectivity problem rather than bad credentials.
			if (message == null) {
				Toast.makeText(Mainlogin.this,
						"User does not found, Please turn on wifi/data connection",
						Toast.LENGTH_LONG).show();
				showdialog("",
						"User does not found, Please turn on wifi/data connection");
			} else if (message.equals("Invalid User")) {
				Toast.makeText(Mainlogin.this, "Invalid username & password",
						Toast.LENGTH_LONG).show();
				showdialog("", "Invalid username & password");
			} else {

				messagecopylogin = message;
				// A successful message is "id,type" with an optional third field;
				// "7,Manager,Depot" sets idnumber to "7", and the id and type are later stored by
				// onActivityResult from messagecopylogin.
				String[] arr = message.split(",");
				String s1 = arr[0];
				idnumber = arr[0];
				String s2 = arr[1];
				String s3 = "";
				if (arr.length >= 3) {
					s3 = arr[2];
				}

				// Records the login locally, then adds the email to the suggestion list read by
				// useridread.
				tododb.addLogin(email, pass);

				tododb.addusernametoautosuggestion(email);

				// Remember-me saves the email and password in the "logincloud" preferences that
				// onCreate reads back; unchecking clears the whole file.
				if (chkrememberme.isChecked()) {

					loginPrefsEditor.putBoolean("saveLogin", true);
					loginPrefsEditor.putString("username",
							email);
					loginPrefsEditor.putString("password", pass);
					loginPrefsEditor.commit();

				} else {
					loginPrefsEditor.clear();
					loginPrefsEditor.commit();
				}

				SharedPreferences compniespreferences = getApplicationContext()
						.getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences
						.edit();
				// "usercompany" is cleared before isComapnyAssigned is written, so values from an
				// earlier login do not survive.
				editorcompany.clear();
				editorcompany.commit();

				if (companyofuser == null)
					companyofuser = "";

				if (companyofmanager == null)
					companyofmanager = "";

				if (companyfadmin == null)
					companyfadmin = "";

				if (companyofagent == null)
					companyofagent = "";

				if (companyofteamlead == null)
					companyofteamlead = "";

				// Role sessions are cleared before the companies of this login are stored, so
				// SelectCompany works with this login's roles.
				tododb.deleteAlljobid("tblrolesession");

				if (message.equals("") && companyofuser.equals("")
						&& companyofmanager.equals("")
						&& companyfadmin.equals("")
						&& companyofagent.equals("")) {
					editorcompany.putBoolean("isComapnyAssigned", false);
					editorcompany.commit();
				} else {
					editorcompany.putBoolean("isComapnyAssigned", true);
					editorcompany.commit();
				}

				addAllCompanyRoleToDatabase(message, companyofuser,
						companyofmanager, companyfadmin, companyofagent,
						companyofteamlead);

				Intent it = new Intent(Mainlogin.this, SelectCompany.class);
				// Passes the build version text along to SelectCompany, which the offline
				// loginToApp path does not do.
				it.putExtra("buildversion", txtbuildversion.getText().toString());
				startActivityForResult(it, SELECT_COMPANY_RESULT_CODE);

			}

		}

		ProgressDialog pDialog;
		String message;
		String companyofuser, companyofmanager, companyfadmin,
				companyofteamlead, companyofagent;
		String email, pass, type, utype;

		public Login(String email, String pass) {
			this.email = email;
			this.pass = pass;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The service path is appended to the base URL string resource; only email and
			// password are posted.
			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "user_registration_login_service.php";

			if (cd.isConnectingToInternet()) {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("password", pass));

				try {
					JSONObject json = new JSONParser().makeHttpRequest(
							postReceiverUrl, "post", nameValuePairs);

					message = json.getString("success");

					companyofuser = json.getString("user");
					companyofmanager = json.getString("manager");
					companyfadmin = json.getString("Admin");
					companyofteamlead = json.getString("Team Lead");
					if (json.getString("Agent") != null)
						companyofagent = json.getString("Agent");

				} catch (Exception e) {
				}
			} else {
				try {
					JSONObject json = tododb.ckecklogin(email, pass);

					message = json.getString("success");

					companyofuser = json.getString("user");
					companyofmanager = json.getString("manager");
					companyfadmin = json.getString("Admin");
					companyofteamlead = json.getString("Team Lead");
					if (json.getString("Agent") != null)
						companyofagent = json.getString("Agent");

				} catch (Exception e) {

				}
			}

			if (message == null) {
				try {
					JSONObject json = tododb.ckecklogin(email, pass);

					message = json.getString("success");

					companyofuser = json.getString("user");
					companyofmanager = json.getString("manager");
					companyfadmin = json.getString("Admin");
					companyofteamlead = json.getString("Team Lead");
					if (json.getString("Agent") != null)
						companyofagent = json.getString("Agent");

				} catch (Exception e) {
				}
			}

			return null;
		}
	}

	/**
	 * Looks up the logo for the company named by "appComapnyName" in the "appcompany" preferences
	 * and shows it as the action bar icon. Single quotes in the name are doubled for the SQL
	 * literal, so A'B becomes A''B; a null name makes the query compare with the text null. No
	 * row, an empty logo or "N/A" keeps the default icon.
	 */
	private void setIcon() {
		String icon = "";
		SharedPreferences prefapplogocompany = getApplicationContext()
				.getSharedPreferences("appcompany", MODE_PRIVATE);
		prefapplogocompany.edit();
		String iconname = prefapplogocompany.getString("appComapnyName", null);
		Cursor cr = tododb
				.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '"
						+ (iconname == null ? null : iconname.replace("'", "''")) + "'");
		if (cr != null) {
			if (cr.getCount() > 0) {

				cr.moveToFirst();
				if (cr.getString(0) != null)
					icon = cr.getString(0);
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon(R.drawable.left);
			}
			cr.close();
		}
		if (icon != null) {
			if ((!icon.equals("")) && (!icon.equals("N/A"))) {
				// The stored logo is Base64 text; its decoded bytes are turned into a bitmap
				// wrapped as a drawable for the action bar.
				byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);

				Drawable d = new BitmapDrawable(getResources(), bitmap);

				getActionBar().setIcon(d);
				if (iconname != null) {
					if (!iconname.equals(""))
						getActionBar().setTitle(iconname);
					getActionBar().setTitle("");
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

	@Override
	protected void onResume() {
		super.onResume();
		// The icon is refreshed on every resume so a company picked elsewhere shows its logo when
		// this screen returns.
		setIcon();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {

		// Both the menu's return item and the home icon close the screen.
		case R.id.action_reture:
			finish();
			return true;
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passed to the Facebook callback manager first so its login result is delivered; that
		// request code matches no case here.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case SELECT_COMPANY_RESULT_CODE:
		
			// The "activity" extra of the intent that launched this screen names the destination;
			// type and userid are read again from "uerid" because they may have changed while
			// SelectCompany was open.
			String activity = getIntent().getStringExtra("activity");
			userType = prefuser.getString("type", null);
			idnumber = prefuser.getString("userid", null);
			// The push token is registered after every SelectCompany result, before any routing.
			RegisterToken task = new RegisterToken();
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);

			// A Private User is sent to PrivateUserActivity and the break leaves the switch,
			// skipping every result-code branch, including the sync service restart.
			if (userType != null) {
				if (userType.equals("Private User")) {

					Intent it = new Intent(Mainlogin.this,
							PrivateUserActivity.class);
					startActivity(it);
					break;
				}
			}
			
		
			// Result codes 2 and 3 form one routing group, with 3 also unlocking the manager tools
			// further down. The checks are separate ifs, so more than one can fire for a name;
			// "syncmanager", for example, matches both the non-Admin team block and the shared
			// list below.
			if ((resultCode == 2) || (resultCode == 3)) {
				if (activity.equals("AgriModule")) {
					Intent it = new Intent(Mainlogin.this,
							AgriActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("LogisticsModule")) {
					Intent it = new Intent(Mainlogin.this,
							LogisticsActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("PatrolModule")) {
					Intent it = new Intent(Mainlogin.this,
							PatrolActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("ManageAdminModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("BarcodeModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("ManageAssetTag")) {
					Intent it = new Intent(Mainlogin.this,
							ManageAssetTagActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("BarcodeActivity")) {
					Intent it = new Intent(Mainlogin.this, ScanActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("AssetTagModule")) {
					Intent it = new Intent(Mainlogin.this,
							AssetTagModuleActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("DeviceModule")) {
					Intent it = new Intent(Mainlogin.this,
							DeviceModuleActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("MapModule")) {
					Intent it = new Intent(Mainlogin.this,
							GoogleMapActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("PhotoModule")) {
					Intent it = new Intent(Mainlogin.this,
							PhotoActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("CustomerSupportModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("company")) {
					Intent it = new Intent(Mainlogin.this, avaliblecmp.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("ChemicalModule")) {
					Intent it = new Intent(Mainlogin.this,
							ChemicalActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("SafteyCheckModule")) {
					Intent it = new Intent(Mainlogin.this,
							SafetyCheckModuleActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("ManualClockModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("ChemicalMenuModule")) {
					Intent it = new Intent(Mainlogin.this,
							ChemicalMenuActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("VehicleModule")) {
					Intent it = new Intent(Mainlogin.this,
							VehicleModuleActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("find")) {
					Intent it = new Intent(Mainlogin.this, FindAvailable.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("myjobcards")) {
					Intent it = new Intent(Mainlogin.this, MyJobCardList.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("ClockModule")) {
					Intent it = new Intent(Mainlogin.this,
							ClockModuleActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("alljobcards")) {
					Intent it = new Intent(Mainlogin.this, Jobcard.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("show")) {
					Intent it = new Intent(Mainlogin.this, ShowRequest.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("JobCardModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("JobcardActivity")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("Module")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("CustomModule")) {
					Intent it = new Intent(Mainlogin.this,
							CustomModulesActivity.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("TeamClockActivity")) {
					Intent it = new Intent(Mainlogin.this,
							TeamClockActivity.class);
					startActivity(it);
					finish();
				}

				// Team screens are opened only for Admin in this group; other types get
				// ModulesActivity for the same names.
				if ((userType.equals("Admin"))) {
					if (activity.equals("createteam")) {
						Intent it = new Intent(Mainlogin.this, CreateTeam.class);
						startActivity(it);
						finish();
					}

					if (activity.equals("editteam")) {
						Intent it = new Intent(Mainlogin.this, garrifen.com.android.Team.TeamList.class);
						startActivity(it);
						finish();
					}
					if (activity.equals("TeamModule")) {
						Intent it = new Intent(Mainlogin.this, TeamModule.class);
						startActivity(it);
						finish();
					}
				} else {
					if (activity.equals("createteam")) {
						Intent it = new Intent(Mainlogin.this,
								ModulesActivity.class);
						startActivity(it);
						finish();
					}

					if (activity.equals("editteam")) {
						Intent it = new Intent(Mainlogin.this,
								ModulesActivity.class);
						startActivity(it);
						finish();
					}
					if (activity.equals("TeamModule")) {
						Intent it = new Intent(Mainlogin.this,
								ModulesActivity.class);
						startActivity(it);
						finish();
					}
					if (activity.equals("syncmanager")) {
						Toast.makeText(Mainlogin.this, "Login successful",
								Toast.LENGTH_LONG).show();
						finish();
					}
				}

				if (activity.equals("biz")) {
					Intent it = new Intent(Mainlogin.this, bizprofile.class);
					startActivity(it);
					finish();
				}

				// "org" goes to manageorg for Private User and Admin, while User only sees a
				// success toast.
				if (activity.equals("org") && userType.equals("Private User")) {
					Intent it = new Intent(Mainlogin.this, manageorg.class);
					startActivity(it);
					finish();
				} else if (activity.equals("org") && userType.equals("User")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();
					finish();
				}
				if (activity.equals("org") && userType.equals("Admin")) {
					Intent it = new Intent(Mainlogin.this, manageorg.class);
					startActivity(it);
					finish();
				}

				if (activity.equals("inviteorg")) {
					Intent it = new Intent(Mainlogin.this, InvitebyEmail.class);
					it.putExtra("sendtype", "org");
					startActivity(it);
					finish();
				}
				if (activity.equals("invitecloud")) {
					Intent it = new Intent(Mainlogin.this, InvitebyEmail.class);
					it.putExtra("sendtype", "cloud");
					startActivity(it);
					finish();
				}

				// Availability names run a task: "public" and "Me", "Business", "Private" go to
				// PublicAvailable with their kind, and "unavailable" runs Resetavilable.
				if (activity.equals("public")) {
					new PublicAvailable().execute();
				}
				if (activity.equals("Me")) {
					new PublicAvailable("Me").execute();
				} else if (activity.equals("Business")) {
					new PublicAvailable("Business").execute();
				} else if (activity.equals("Private")) {
					new PublicAvailable("Private").execute();
				} else if (activity.equals("unavailable")) {
					new Resetavilable().execute();
				}

				if (activity.equals("manageprofile")) {
					Intent it = new Intent(Mainlogin.this,
							manageuserprofile.class);
					startActivity(it);
				}

				// The result code is passed as text and Sendclocking maps it to a clocking type;
				// "manual" clocks IN and "manualout" clocks OUT.
				if (activity.equals("manual")) {
					new Sendclocking("IN", "" + resultCode).execute();
				}
				if (activity.equals("manualout")) {
					new Sendclocking("OUT", "" + resultCode).execute();
				}

				if (activity.equals("login")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();
					tododb.getRoleSessionInfo();
					// finish only schedules the close, so MainActivity is still started on the
					// next line.
					finish();
					Intent it = new Intent(Mainlogin.this, MainActivity.class);
					startActivity(it);

				}
				if (activity.equals("admin")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();
					tododb.getRoleSessionInfo();
					finish();
					Intent it = new Intent(Mainlogin.this,
							ExpandableTodoManagerAdmin.class);
					startActivity(it);
				}
				if (activity.equals("EPWP")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();

					tododb.getRoleSessionInfo();
					finish();

					Intent it = new Intent(Mainlogin.this,
							EPWPModuleActivity.class);
					startActivity(it);
				}

				if (activity.equals("createjobcardm")) {
					Intent it = new Intent(Mainlogin.this,
							NewCreateJobCard.class);
					startActivity(it);
				}

				if (activity.equals("pendingjobcards")) {
					Intent it = new Intent(Mainlogin.this,
							PendingJobCardList.class);
					startActivity(it);
				}

				if (activity.equals("updatejobcard")) {
					Intent it = new Intent(Mainlogin.this,
							listJobCardToUpdateDelete.class);
					startActivity(it);
				}

				if (activity.equals("jobcard")) {
					finish();
					Intent it = new Intent(Mainlogin.this, Jobcard.class);
					startActivity(it);
				}
				if (activity.equals("bizprofile")) {
					finish();
					Intent it = new Intent(Mainlogin.this, bizprofile.class);
					startActivity(it);
				}
				if (activity.equals("myprofile")) {
					finish();
					Intent it = new Intent(Mainlogin.this,
							manageuserprofile.class);
					startActivity(it);
				}

				if (activity.equals("manageyourtaxi")) {
					Intent it = new Intent(Mainlogin.this, ManageTaxi.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("searchTaxiOnMap")) {
					Intent it = new Intent(Mainlogin.this,
							SearchTaxiOnMap.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("createmyindaba")) {
					Intent it = new Intent(Mainlogin.this,
							CreateMyIndaba.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("jobrolecard")) {
					Intent it = new Intent(Mainlogin.this,
							JobRoleCardList.class);
					startActivity(it);
					finish();
				}

				// Each of these names gets a success toast, but screens open only for result code
				// 3; "syncmanager" and "historyreport" open nothing.
				if (activity.equals("timesheetmanger")
						|| activity.equals("enrollmanger")
						|| activity.equals("adminmanager")
						|| activity.equals("clockonmapmanger")
						|| activity.equals("syncmanager")
						|| activity.equals("createjobcard")
						|| activity.equals("buycredit")
						|| activity.equals("transfercredit")
						|| activity.equals("historyreport")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();
					if (resultCode == 3) {
						if (activity.equals("timesheetmanger")) {
							Intent it = new Intent(Mainlogin.this,
									timesheet.class);
							startActivity(it);
						}
						if (activity.equals("enrollmanger")) {
							Intent it = new Intent(Mainlogin.this,
									EnrollActivity.class);
							it.putExtra("isappopen", "yes");
							startActivity(it);
						}
						if (activity.equals("adminmanager")) {
							Intent it = new Intent(Mainlogin.this,
									MenuActivity.class);
							startActivity(it);
						}
						if (activity.equals("clockonmapmanger")) {
							Intent it = new Intent(Mainlogin.this,
									ClockinsOnmap.class);
							startActivity(it);
						}
						if (activity.equals("createjobcard")) {
							Intent it = new Intent(Mainlogin.this,
									CreateJobcard.class);
							startActivity(it);
						}
						if (activity.equals("buycredit")) {
							Intent it = new Intent(Mainlogin.this,
									BuyCredit.class);
							startActivity(it);
						}
						if (activity.equals("transfercredit")) {
							Intent it = new Intent(Mainlogin.this,
									TransferCredit.class);
							startActivity(it);
						}
					}
				}

				// The sync service is stopped and started again so it runs with the new login; the
				// screen then finishes whichever name matched.
				stopService(new Intent(this, Service_SyncWithWebDB.class));
				startService(new Intent(this, Service_SyncWithWebDB.class));

				finish();

			} else if ((resultCode == 1) || (resultCode == 4)) {
				if ((userType.equals("Manager"))) {
					if (activity.equals("createteam")) {
						Intent it = new Intent(Mainlogin.this, CreateTeam.class);
						startActivity(it);
						finish();
					}

					if (activity.equals("editteam")) {
						Intent it = new Intent(Mainlogin.this, garrifen.com.android.Team.TeamList.class);
						startActivity(it);
						finish();
					}
					if (activity.equals("TeamModule")) {
						Intent it = new Intent(Mainlogin.this, TeamModule.class);
						startActivity(it);
						finish();
					}
				}

				if (activity.equals("AgriModule")) {
					Intent it = new Intent(Mainlogin.this,
							AgriActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("PatrolModule")) {
					Intent it = new Intent(Mainlogin.this,
							PatrolActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("ManageAdminModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("BarcodeModule")) {
					Intent it = new Intent(Mainlogin.this,
							FullSyncActivity.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("BarcodeActivity")) {
					Intent it = new Intent(Mainlogin.this,
							BarcodeActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("LogisticsModule")) {
					Intent it = new Intent(Mainlogin.this,
							LogisticsActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("DeviceModule")) {
					Intent it = new Intent(Mainlogin.this,
							DeviceModuleActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("VehicleModule")) {
					Intent it = new Intent(Mainlogin.this,
							VehicleModuleActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("MapModule")) {
					Intent it = new Intent(Mainlogin.this,
							GoogleMapActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("CustomerSupportModule")) {
					Intent it = new Intent(Mainlogin.this,
							CustomerSupportModuleActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("AssetTagModule")) {
					Intent it = new Intent(Mainlogin.this,
							AssetTagModuleActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("EPWP")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();

					tododb.getRoleSessionInfo();
					finish();

					Intent it = new Intent(Mainlogin.this,
							EPWPModuleActivity.class);
					startActivity(it);
				}
				if (activity.equals("ChemicalMenuModule")) {
					Intent it = new Intent(Mainlogin.this,
							ChemicalMenuActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("PhotoModule")) {
					Intent it = new Intent(Mainlogin.this,
							PhotoActivity.class);

					startActivity(it);
					finish();
				}
				
				if (activity.equals("ChemicalModule")) {
					Intent it = new Intent(Mainlogin.this,
							ChemicalActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("ManualClockModule")) {
					Intent it = new Intent(Mainlogin.this,
							ManualClockActivity.class);

					startActivity(it);
					finish();
				}
				if (activity.equals("SafteyCheckModule")) {
					Intent it = new Intent(Mainlogin.this,
							SafetyCheckModuleActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("ClockModule")) {
					Intent it = new Intent(Mainlogin.this,
							ClockModuleActivity.class);

					startActivity(it);
					finish();
				}

				if (activity.equals("createjobcardm")) {
					Intent it = new Intent(Mainlogin.this,
							CreateJobcard.class);
					startActivity(it);
				}

				if (activity.equals("pendingjobcards")) {
					Intent it = new Intent(Mainlogin.this,
							PendingJobCardList.class);
					startActivity(it);
				}

				if (activity.equals("updatejobcard")) {
					Intent it = new Intent(Mainlogin.this,
							listJobCardToUpdateDelete.class);
					startActivity(it);
				}

				if (activity.equals("myjobcards")) {
					Intent it = new Intent(Mainlogin.this, MyJobCardList.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("alljobcards")) {
					Intent it = new Intent(Mainlogin.this, MyJobCardList.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("createteam")) {
					Intent it = new Intent(Mainlogin.this, CreateTeam.class);
					startActivity(it);
					finish();
				}

				if (activity.equals("editteam")) {
					Intent it = new Intent(Mainlogin.this, garrifen.com.android.Team.TeamList.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("JobCardModule")) {
					Intent it = new Intent(Mainlogin.this,
							JobCardModuleAcitivity.class);
					startActivity(it);
					finish();
				}
				if (activity.equals("JobCardActivity")) {
					Intent it = new Intent(Mainlogin.this,
							JobCardActivity.class);
					startActivity(it);
					finish();
				}

				
				if (activity.equals("login")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();
					tododb.getRoleSessionInfo();
					finish();
					Intent it = new Intent(Mainlogin.this, ManagerMain.class);
					startActivity(it);

				}
				if (activity.equals("admin")) {
					Toast.makeText(Mainlogin.this, "Login successful",
							Toast.LENGTH_LONG).show();
					tododb.getRoleSessionInfo();
					finish();
					Intent it = new Intent(Mainlogin.this,
							ExpandableTodoManager.class);
					startActivity(it);
				}
				// "Module" opens ModulesActivity without finishing, so this screen stays on the
				// back stack.
				if (activity.equals("Module")) {
					Intent it = new Intent(Mainlogin.this,
							ModulesActivity.class);
					startActivity(it);
				}
				if (activity.equals("CustomModule")) {
					Intent it = new Intent(Mainlogin.this,
							CustomModulesActivity.class);
					startActivity(it);
					finish();
				}

			} else if (resultCode == 0) {

				// Company not avail.
				Toast.makeText(Mainlogin.this, "Company not assigned to user",
						Toast.LENGTH_LONG).show();

				// With "7,Manager" the id goes to "managerid", with "7,User" to "userid", and in
				// both cases the type is stored under "type".
				String[] arr = messagecopylogin.split(",");
				// An offline sign-in without a private role leaves no "id,type" message to store.
				if (arr.length < 2) {
					finish();
					return;
				}
				String s1 = arr[0];
				idnumber = arr[0];
				String s2 = arr[1];
				if ((s2.equals("Manager"))) {
					editoruser.putString("managerid", s1);
					editoruser.commit();

				} else {
					editoruser.putString("userid", s1);
					editoruser.commit();

				}
				editoruser.putString("type", s2);
				editoruser.commit();
				finish();

			} else if (resultCode == 5) {

				// Result code 5 clears the stored password, the "uerid" and "usercompany"
				// preferences and the role session table.
				tododb.deleteUserPassword();
				prefuser = getApplicationContext().getSharedPreferences("uerid",
						MODE_PRIVATE); // 0 - for private

				editoruser = prefuser.edit().clear();
				editoruser.clear();
				editoruser.commit();

				SharedPreferences compniespreferences = getApplicationContext()
						.getSharedPreferences("usercompany", MODE_PRIVATE);
				SharedPreferences.Editor editorcompany = compniespreferences
						.edit();
				editorcompany.clear();
				editorcompany.commit();

				tododb.deleteAlljobid("tblrolesession");
			}

			break;
		}
	}

	/**
	 * Model, plus "@" and the device id below SDK 29; sent as the Status of a clocking.
	 */
	String deviceinfo;

	class Sendclocking extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		String message;
		String inout = "", userTypeInSync = "";
		String type;

		Sendclocking(String inout, String type) {
			this.inout = inout;
			this.type = type;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// The literal comes first so a null message shows the error toast; only an exact
			// "Success" counts.
			if ("Success".equals(message))
				Toast.makeText(Mainlogin.this, "Clocking Success",
						Toast.LENGTH_LONG).show();
			else

				Toast.makeText(Mainlogin.this, "Clocking Error",
						Toast.LENGTH_LONG).show();

			finish();

		}
		String currentcompanyname;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Mainlogin.this);
			pDialog.setMessage("Creating Product..");
			pDialog.setCancelable(true);
			pDialog.show();

			// Company and user type are read on the UI thread before the background work starts; a
			// missing key leaves them null.
			SharedPreferences compniespreferences = getApplicationContext()
					.getSharedPreferences("usercompany", MODE_PRIVATE);
			compniespreferences.edit();

			currentcompanyname = compniespreferences.getString(
					"currentcompanyname", null);

			SharedPreferences prefuser = getApplicationContext()
					.getSharedPreferences("uerid", MODE_PRIVATE);
			prefuser.edit();
			userTypeInSync = prefuser.getString("type", null);

		}

		@Override
		protected String doInBackground(Void... arg0) {
			String postReceiverUrl = getText(R.string.postreceiverurl)+ "user_att_service.php";

			String cdate, ctime;
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(c.getTime());

			String aar[] = strDate.split(" ");
			cdate = aar[0];// ("yyyy-MM-dd");
			ctime = aar[1];// ("HH:mm:ss");

			// Result codes map to clocking types, "2" to "1" and "3" to "4". Any stored user type
			// then overrides that mapping: Private Admin "54", Private Manager "53", Private User
			// "51", Admin "4", Manager "3", anything else "1". For example, a null type with code
			// "3" sends "4", while "Private Manager" sends "53" for any code.
			if ((type.equals("2"))) {

				type = "1";
			} else if ((type.equals("3"))) {
				type = "4";
			}
			//********** For Private User *************************************//

			//** User=51 , Manager = 53, Admin = 54 ***********//
			if (userTypeInSync != null) {
				if ((userTypeInSync.equals("Private Admin"))) {
					type = "54";

				} else if ((userTypeInSync.equals("Private Manager"))) {
					type = "53";
				} else if ((userTypeInSync.equals("Private User"))) {
					type = "51";
				} else if ((userTypeInSync.equals("Admin"))) {
					type = "4";
				} else if ((userTypeInSync.equals("Manager"))) {
					type = "3";
				} else {
					type = "1";
				}
			}
			

			double lat = gps.getLatitude();
			double log = gps.getLongitude();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// These parameter names are the fields the attendance service reads, so they are sent
			// exactly as written.
			nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
			nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
			nameValuePairs.add(new BasicNameValuePair("Latitude", "" + lat));
			nameValuePairs.add(new BasicNameValuePair("Longiude", "" + log));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
			nameValuePairs.add(new BasicNameValuePair("ctime", ctime));
			nameValuePairs.add(new BasicNameValuePair("clockstatus", inout));
			nameValuePairs.add(new BasicNameValuePair("company",
					currentcompanyname));

			try {
				JSONObject json;
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					json = obj.makeHttpRequest(postReceiverUrl, "post",
							nameValuePairs);

				} else {
					// The local record is written with the fixed type "1", not the mapped type
					// used for the server.
					json = tododb.addclocking(idnumber, "" + lat, "" + log, "1",
							deviceinfo, currentcompanyname, inout);
				}
				message = json.getString("success");
			} catch (Exception e) {
				Log.e("error", String.valueOf(e.getMessage()));
			}
			// A failed network call or an unreadable reply falls back to storing the clocking
			// locally.
			if (message == null) {
				try {
					message = tododb.addclocking(idnumber, "" + lat, "" + log, "1",
							deviceinfo, currentcompanyname, inout).getString("success");
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
				}
			}

			return null;
		}
	}
	
	/**
	 * Downloads job cards for the stored role sessions from send_data_service.php on the offline
	 * base URL and, on the UI thread, inserts each element of the "jobcards" array into
	 * tbl_jobcard through offlinedb. A key missing from an element throws JSONException and stops
	 * the loop; rows inserted before it stay stored.
	 */
	class GetJobCards extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null)
			{
				try {
					JSONArray jArray = result.getJSONArray("jobcards");
					if (jArray.length() > 0) {
						for (int i = 0; i < jArray.length(); i++) {
							// A fresh ContentValues per card, so no value carries over from the
							// previous element.
							ContentValues jobcardvalues = new ContentValues();

							jobcardvalues.put("mysql_id", jArray
									.getJSONObject(i).getString("id"));

							jobcardvalues.put("name", jArray.getJSONObject(i)
									.getString("name"));
							jobcardvalues.put("description", jArray
									.getJSONObject(i).getString("description"));

							jobcardvalues.put("attachment", jArray
									.getJSONObject(i).getString("attachment"));
							jobcardvalues.put("availability", jArray
									.getJSONObject(i).getString("availability"));
							jobcardvalues.put("assignto", jArray
									.getJSONObject(i).getString("assignto"));
							jobcardvalues.put("plannedstartdate",
									jArray.getJSONObject(i).getString(
											"plannedstartdate"));
							jobcardvalues.put("plannedstartdate",
									jArray.getJSONObject(i).getString(
											"plannedstartdate"));
							jobcardvalues.put("actualenddate", jArray
									.getJSONObject(i).getString("actualenddate"));
							jobcardvalues.put("per_complete", jArray
									.getJSONObject(i).getString("per_complete"));
							jobcardvalues
									.put("manhours",
											jArray.getJSONObject(i).getString(
													"manhours"));
							jobcardvalues.put("jobaddress", jArray
									.getJSONObject(i).getString("jobaddress"));
							jobcardvalues
									.put("create_by",
											jArray.getJSONObject(i).getString(
													"create_by"));
							jobcardvalues
									.put("project",
											jArray.getJSONObject(i).getString(
													"project"));
							jobcardvalues.put("frombiz", jArray
									.getJSONObject(i).getString("frombiz"));
							jobcardvalues.put("customer", jArray
									.getJSONObject(i).getString("customer"));
							jobcardvalues.put("cust_notification",
									jArray.getJSONObject(i).getString(
											"cust_notification"));
							jobcardvalues.put("customer_name",
									jArray.getJSONObject(i).getString(
											"customer_name"));
							jobcardvalues.put("customer_company_name",
									jArray.getJSONObject(i).getString(
											"customer_company_name"));
							jobcardvalues.put("customer_phone_num",
									jArray.getJSONObject(i).getString(
											"customer_phone_num"));
							jobcardvalues.put("customer_email",
									jArray.getJSONObject(i).getString(
											"customer_email"));
							jobcardvalues.put("customer_unit_num",
									jArray.getJSONObject(i).getString(
											"customer_unit_num"));
							jobcardvalues.put("customer_complex", jArray
									.getJSONObject(i).getString(
											"customer_complex"));
							jobcardvalues.put("customer_street_num",
									jArray.getJSONObject(i).getString(
											"customer_street_num"));
							jobcardvalues.put("customer_street_name",
									jArray.getJSONObject(i).getString(
											"customer_street_name"));
							jobcardvalues.put("customer_suburb", jArray
									.getJSONObject(i).getString(
											"customer_suburb"));
							jobcardvalues.put("customer_province",
									jArray.getJSONObject(i).getString(
											"customer_province"));
							jobcardvalues.put("customer_state",
									jArray.getJSONObject(i).getString(
											"customer_state"));
							jobcardvalues.put("item_name",
									jArray.getJSONObject(i).getString(
											"item_name"));
							jobcardvalues.put("progress",
									jArray.getJSONObject(i).getString(
											"progress"));
							jobcardvalues.put("hours",
									jArray.getJSONObject(i).getString("hours"));
							jobcardvalues.put("status",
									jArray.getJSONObject(i).getString("status"));
							jobcardvalues.put("date", jArray.getJSONObject(i)
									.getString("date"));
							jobcardvalues.put("time", jArray.getJSONObject(i)
									.getString("time"));
							jobcardvalues.put("lat",
									jArray.getJSONObject(i).getString("lat"));
							jobcardvalues.put("lng",
									jArray.getJSONObject(i).getString("lng"));
							jobcardvalues.put("fingerprintto",
									jArray.getJSONObject(i).getString(
											"fingerprintto"));
							jobcardvalues.put("usertype",
									jArray.getJSONObject(i).getString(
											"usertype"));
							jobcardvalues.put("company",
									jArray.getJSONObject(i).getString(
											"company"));
							jobcardvalues.put("created_by_id",
									jArray.getJSONObject(i).getString(
											"created_by_id"));
							jobcardvalues.put("",
									jArray.getJSONObject(i).getString(
											""));
							
							jobcardvalues.put("rejected_by",jArray.getJSONObject(i).getString("rejected_by"));
							
							jobcardvalues.put("last_updated",jArray.getJSONObject(i).getString("last_updated"));
							jobcardvalues.put("last_updated_by",jArray.getJSONObject(i).getString("last_updated_by"));
							jobcardvalues.put("last_update_by_type",jArray.getJSONObject(i).getString("last_update_by_type"));
							jobcardvalues.put("assign_user_type",jArray.getJSONObject(i).getString("assign_user_type"));
							jobcardvalues.put("signature",jArray.getJSONObject(i).getString("signature"));
							
							jobcardvalues.put("otherorg",jArray.getJSONObject(i).getString("otherorg"));
							jobcardvalues.put("orgid",jArray.getJSONObject(i).getString("orgid"));
							jobcardvalues.put("last_start",jArray.getJSONObject(i).getString("last_start"));
							jobcardvalues.put("actual_hours",jArray.getJSONObject(i).getString("actual_hours"));
							offlinedb.insertintotable("tbl_jobcard",jobcardvalues);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = null;

			String postReceiverUrl = getText(R.string.postreceiverurl_offline)
					+ "send_data_service.php";

			String data = "";
			// Every date is null, so each is posted as a name with no value next to the role data.
			String jobcard_date = null, jobcardprogress_date =null, jobcardsignature_date= null, company_date= null, user_date= null, sessioninfo_date= null, project_date= null;

			data = tododb.getRoleSessionInfo();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("role_data",data));
			nameValuePairs.add(new BasicNameValuePair("jobcard_date",jobcard_date));
			nameValuePairs.add(new BasicNameValuePair("jobcardprogress_date",jobcardprogress_date));
			nameValuePairs.add(new BasicNameValuePair("jobcardsignature_date",jobcardsignature_date));
			nameValuePairs.add(new BasicNameValuePair("company_date",company_date));
			nameValuePairs.add(new BasicNameValuePair("user_date",user_date));
			nameValuePairs.add(new BasicNameValuePair("sessioninfo_date",sessioninfo_date));
			nameValuePairs.add(new BasicNameValuePair("project_date",project_date));

			try {
				json = new JSONParser().makeHttpRequest(
						postReceiverUrl, "post", nameValuePairs);

			} catch (Exception e) {

			}
			return json;
		}
	}

	/**
	 * Turns the role strings of a login into company rows numbered by lastid. The private role
	 * "id,type[,company]" maps Admin or companyadmin to Private Admin, Manager to Private Manager
	 * and User to Private User, but only a Private User row is stored, with id "0". The other role
	 * strings are comma-separated "company???idnumber" entries; every call returns true.
	 */
	private boolean addAllCompanyRoleToDatabase(String praiveterole,
			String companyofuser, String companyofmanager, String companyofadmin, String companyofagent, String companyofteamlead) {

		int lastid = -1;
		if (!praiveterole.equals("")) {
			if (praiveterole.contains(",")) {
				String[] praiveterolearray = praiveterole.split(",");
				lastid++;
				String companyidnumber = null;
				String companyname = null;
				String type = null;
				companyidnumber = praiveterolearray[0];
				// A third field is optional; "7,User" gives an empty company name and type "User",
				// later renamed "Private User".
				companyname = praiveterolearray.length > 2 ? praiveterolearray[2] : "";
				type = praiveterolearray[1];
				if (type != null) {
					if ((type.equals("Admin"))
							|| (type.equals("companyadmin")))
						type = "Private Admin";
					else {
						if ((type.equals("Manager")))
							type = "Private Manager";
						else {
							if ((type.equals("User")))
								type = "Private User";
						}
					}

				}
				if ((type.equals("Private User"))) {
					lastid = 0;
					tododb.addcompany(Integer.toString(lastid),
							companyname, type, companyidnumber);

				}
			}
		}

		// GET COMPANY INFO IN SEPARATE ARRAY
		if (!companyofuser.equals("")) {
			// Each user entry is split on the quoted "???" and stored as company then id; with
			// lastid at -1, "North???11,South???12" gives rows "0" and "1", and lastid ends at 1.
			if (companyofuser.contains(",")) {
				String[] companyofuserarray = companyofuser.split(",");

				for (int i = 0; i < companyofuserarray.length; i++) {
					String[] companyidnumber = companyofuserarray[i]
							.split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(i),
							companyidnumber[0], "User", companyidnumber[1]);
					if (lastid < 0)
						lastid = i;
					else
						lastid++;
				}
			} else {

				// A single entry without a comma is stored only when it contains "???", but lastid
				// advances either way so later ids stay in step.
				String[] companyidnumber = companyofuser.split(Pattern.quote("???"));
				if (companyidnumber.length > 1)
					tododb.addcompany("0", companyidnumber[0],"User",

					companyidnumber[1]);
				if (lastid < 0)
					lastid = 0;
				else
					lastid++;
			}

		}
		// ******* MANAGER ROLE
		if (!companyofmanager.equals("")) {
			// Manager ids continue from lastid, which is incremented before use; after the two
			// user rows above, "East???13" becomes row "2".
			if (companyofmanager.contains(",")) {
				String[] companyofmanagerarray = companyofmanager.split(",");
				for (int i = 0; i < companyofmanagerarray.length; i++) {
					lastid++;
					String[] companyidnumber = companyofmanagerarray[i]
							.split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Manager",
							companyidnumber[1]);

				}
			} else {
				lastid++;
				String[] companyidnumber = companyofmanager.split(Pattern
						.quote("???"));
				if (companyidnumber.length > 1)

					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Manager",
							companyidnumber[1]);
			}

		}
		// ****** ADMIN ROLE
		if (!companyofadmin.equals("")) {
			// Admin entries follow the manager pattern and keep counting from lastid.
			if (companyofadmin.contains(",")) {
				String[] companyofadminarray = companyofadmin.split(",");
				for (int i = 0; i < companyofadminarray.length; i++) {
					lastid++;
					String[] companyidnumber = companyofadminarray[i]
							.split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Admin",
							companyidnumber[1]);

				}
			} else {
				lastid++;
				String[] companyidnumber = companyofadmin.split(Pattern
						.quote("???"));
				if (companyidnumber.length > 1)

					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Admin",
							companyidnumber[1]);

			}

		}
		// *******AGENT ROLE ********************//

		if (!companyofagent.equals("")) {
			// Agent entries follow the same pattern as admin, with the role text "Agent".
			if (companyofagent.contains(",")) {
				String[] companyofagentarray = companyofagent.split(",");
				for (int i = 0; i < companyofagentarray.length; i++) {
					lastid++;
					String[] companyidnumber = companyofagentarray[i]
							.split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Agent",
							companyidnumber[1]);

				}
			} else {
				lastid++;
				String[] companyidnumber = companyofagent.split(Pattern
						.quote("???"));
				if (companyidnumber.length > 1)

					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Agent",
							companyidnumber[1]);

			}

		}
		
		
		// *********** Team Lead
		
		if (!companyofteamlead.equals("")) {
			// Team lead entries are numbered last, after every other role.
			if (companyofteamlead.contains(",")) {
				String[] companyofteamleadarray = companyofteamlead.split(",");
				for (int i = 0; i < companyofteamleadarray.length; i++) {
					lastid++;
					String[] companyidnumber = companyofteamleadarray[i]
							.split(Pattern.quote("???"));
					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Team Lead",
							companyidnumber[1]);

				}
			} else {
				lastid++;
				String[] companyidnumber = companyofteamlead.split(Pattern
						.quote("???"));
				if (companyidnumber.length > 1)

					tododb.addcompany(Integer.toString(lastid),
							companyidnumber[0], "Team Lead",
							companyidnumber[1]);

			}

		}
		

		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Offline sign-in against offlinedb. getUser must return "found"; getRoledata then gives six
	 * "#"-separated fields: private role, user, manager, admin, agent and team lead companies. For
	 * example, "7,User#A???1####" yields a private "7,User", one user company and four empty
	 * strings. After the same remember-me and company handling as Login it starts SelectCompany.
	 */
	public void loginToApp(String username, String password) {
		String isFoundUser = offlinedb.getUser(username, password);
		System.out.print("Userrrrrrrr:" + isFoundUser);
		if (isFoundUser.equals("found")) {
			String[] rolearray = offlinedb
					.getRoledata(username, password).split("#");

			String comanyforprivateuser = rolearray[0];
			String companyofuser = rolearray[1];
			String companyofmanager = rolearray[2];
			String companyfadmin = rolearray[3];
			String companyofagent = rolearray[4];
			String companyofteamlead = rolearray[5];
			// Only the private role field is kept for the resultCode 0 branch; when it lacks
			// "id,type" that branch finishes without storing anything.
			messagecopylogin = comanyforprivateuser;
			tododb.addLogin(username, password);
			tododb.addusernametoautosuggestion(username);

			if (chkrememberme.isChecked()) {

				loginPrefsEditor.putBoolean("saveLogin", true);
				loginPrefsEditor.putString("username", username);
				loginPrefsEditor.putString("password", password);
				loginPrefsEditor.commit();

			} else {
				loginPrefsEditor.clear();
				loginPrefsEditor.commit();
			}

			SharedPreferences compniespreferences = getApplicationContext()
					.getSharedPreferences("usercompany", MODE_PRIVATE);
			SharedPreferences.Editor editorcompany = compniespreferences
					.edit();
			editorcompany.clear();
			editorcompany.commit();

			if (companyofuser == null)
				companyofuser = "";

			if (companyofmanager == null)
				companyofmanager = "";

			if (companyfadmin == null)
				companyfadmin = "";

			if (companyofagent == null)
				companyofagent = "";

			if (companyofteamlead == null)
				companyofteamlead = "";

			tododb.deleteAlljobid("tblrolesession");

			if (comanyforprivateuser.equals("") && companyofuser.equals("")
					&& companyofmanager.equals("") && companyfadmin.equals("")
					&& companyofagent.equals("")) {
				editorcompany.putBoolean("isComapnyAssigned", false);
				editorcompany.commit();
			} else {
				editorcompany.putBoolean("isComapnyAssigned", true);
				editorcompany.commit();
			}

			addAllCompanyRoleToDatabase(comanyforprivateuser, companyofuser,
					companyofmanager, companyfadmin, companyofagent,companyofteamlead);

			startActivityForResult(new Intent(this, SelectCompany.class),
					SELECT_COMPANY_RESULT_CODE);
		} else {
			showdialog("", "Invalid username & password");
		}

	}

	/**
	 * Synchronous version of GetJobCards' request on the calling thread; the reply is only checked
	 * for a "company" array and nothing is stored.
	 */
	public void sendData() {
		JSONObject json = null;

		String postReceiverUrl = getText(R.string.postreceiverurl_offline)
				+ "send_data_service.php";

		String data = tododb.getRoleSessionInfo();
		String jobcard_date = null, jobcardprogress_date =null, jobcardsignature_date= null, company_date= null, user_date= null, sessioninfo_date= null, project_date= null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("role_data",data));
		nameValuePairs.add(new BasicNameValuePair("jobcard_date",jobcard_date));
		nameValuePairs.add(new BasicNameValuePair("jobcardprogress_date",jobcardprogress_date));
		nameValuePairs.add(new BasicNameValuePair("jobcardsignature_date",jobcardsignature_date));
		nameValuePairs.add(new BasicNameValuePair("company_date",company_date));
		nameValuePairs.add(new BasicNameValuePair("user_date",user_date));
		nameValuePairs.add(new BasicNameValuePair("sessioninfo_date",sessioninfo_date));
		nameValuePairs.add(new BasicNameValuePair("project_date",project_date));

		try {
			json = new JSONParser().makeHttpRequest(
					postReceiverUrl, "post", nameValuePairs);

		} catch (Exception e) {

		}
		if(json!=null)
		{
		try {
			json.getJSONArray("company");
		} catch (JSONException e) {

		}
		}
	}

	/**
	 * Because this nested class is named TeamList, the intents above use the fully qualified Team
	 * package class instead of the short name.
	 */
	private class TeamList {
	}

	/**
	 * Adapter for the username suggestions that shows each string in the company text of the
	 * row_companyandrole layout, hides the role text and paints a cyan background.
	 */
	public class AutocompleteCustomArrayAdapter extends ArrayAdapter<String> {

		final String TAG = "AutocompleteCustomArrayAdapter.java";

		Context mContext;
		int layoutResourceId;

		String data[] = null;

		public AutocompleteCustomArrayAdapter(Context mContext,
				int layoutResourceId, String[] data) {

			super(mContext, layoutResourceId, data);

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;

			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// mContext must be a Mainlogin, since its layout inflater is reached through that
			// cast; any exception is only printed.
			try {
				/*
				 * convertView is a recycled row when it is not null; only
				 * inflate a new row layout when there is nothing to reuse.
				 */
				if (convertView == null) {
					// inflate the layout
					LayoutInflater inflater = ((Mainlogin) mContext)
							.getLayoutInflater();
					convertView = inflater.inflate(layoutResourceId, parent,
							false);
				}

				// object item based on the position
				String objectItem = data[position];

				// get the TextView and then set the text (item name)
				TextView textViewItem = (TextView) convertView
						.findViewById(R.id.txtcompany);
				textViewItem.setText(objectItem);

				TextView txtrole = (TextView) convertView
						.findViewById(R.id.txtrole);
				txtrole.setVisibility(View.GONE);

				textViewItem.setBackgroundColor(Color.CYAN);

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}

	}

	public class CustomAutoCompleteTextChangedListener implements
			TextWatcher {

		public static final String TAG = "CustomAutoCompleteTextChangedListener.java";
		Context context;

		public CustomAutoCompleteTextChangedListener(Context context) {
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		@SuppressLint("LongLogTag")
		public void onTextChanged(CharSequence userInput, int start,
				int before, int count) {

			try {
				Log.e(TAG + "", "User input: " + userInput);

				// query the database based on the user input

				// update the adapater
				Mainlogin mainActivity = ((Mainlogin) context);
				// The old adapter is notified before the new one replaces it, so the attached list
				// redraws with its current data first.
				mainActivity.myAdapter.notifyDataSetChanged();
				String[] myObjs = mainActivity.tododb
						.useridread(userInput.toString());

				mainActivity.myAdapter = new AutocompleteCustomArrayAdapter(
						mainActivity, R.layout.row_companyandrole, myObjs);
				mainActivity.editText1.setAdapter(mainActivity.myAdapter);

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Make sure it's our original READ_PHONE_STATE request
		switch (requestCode) {
			case REQUEST_READ_PHONE_STATE:

				// A grant attaches the sign-up and forgot-password listeners and computes
				// deviceinfo like onCreate; a denial or an empty result array leaves both without
				// listeners.
				if (grantResults.length > 0 && grantResults[0] ==
						PackageManager.PERMISSION_GRANTED) {
					userreg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(Mainlogin.this, SignUp.class));
						}
					});
					textforgatpass.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(Mainlogin.this, Forgotpassword.class));
						}
					});

					if (Integer.valueOf(Build.VERSION.SDK) < 29) {
					TelephonyManager telephonyManager = (TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE);

					// The permission is checked again right before getDeviceId, which requires it;
					// without it the method returns before imei and deviceinfo are set.
					if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

						return;
					}
					 imei = telephonyManager.getDeviceId();
					Log.d("device IMEI number -->", String.valueOf(imei));
					String model = android.os.Build.MODEL;
					deviceinfo = model + "@" + imei;
					}
					else
				{

					String model = android.os.Build.MODEL;
					imei  = Settings.Secure.getString(this.getContentResolver(),
							Settings.Secure.ANDROID_ID);

					deviceinfo =model;
				}
				}


				break;
		}
	}

	/**
	 * Returns true as soon as a running service's class name equals the given class name, and
	 * false if none matches in the list the platform returns.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Used by the login button to choose between the network Login task and the local loginToApp.
	 */
	CheckConnection checkConnection = new CheckConnection();

	/**
	 * Registers the push token stored by SharedPrefManager with register_device_service.php,
	 * together with idnumber and userType. The token is read when the task is constructed; when it
	 * is null an empty parameter list is still posted, and nothing is sent offline.
	 */
	class RegisterToken extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		String token = SharedPrefManager.getInstance(Mainlogin.this).getDeviceToken();

		String message;

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> nameval = new ArrayList<NameValuePair>();
			if (token != null) {
				nameval.add(new BasicNameValuePair("regId", token));
				nameval.add(new BasicNameValuePair("idnumber", idnumber));
				nameval.add(new BasicNameValuePair("usertype", userType));
			}

			String postReceiverUrl = getText(R.string.postreceiverurl)
					+ "register_device_service.php";

			try {
				if (cd.isConnectingToInternet()) {
					JSONParser obj = new JSONParser();
					JSONObject json = obj.makeHttpRequest(postReceiverUrl,
							"post", nameval);
					// The reply's "data" value becomes the task result, and onPostExecute ignores
					// it.
					message = json.getString("data");
				}

			} catch (Exception e) {
			}
			return message;
		}
	}


}
