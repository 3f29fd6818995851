/*
 * Lists vehicles from the local offline database and routes a tapped row to clock, jobcard or edit
 * screens, depending on the mode picked by the "activity" intent extra. A null extra gives the
 * full list, where tapping a row opens CreateVehicle for editing; "vehicleout" and any other value
 * give two filtered lists whose rows lead to VehicleClockActivity or StartedJobCardList. Each
 * loader clears the shared vehiclelist, refills it from an offlinedb cursor, then attaches a new
 * CustomListAdapter over that same list, so click positions index vehiclelist directly. onResume
 * and an emptied search box reload the current mode's list, and typed search text switches to a
 * search query. The "next" menu item writes a skipped entry into tbl_sessioninfo and closes the
 * screen.
 */
package garrifen.com.co.fgtit.Vehicle;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.jobcard.StartedJobCardList;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleList extends Activity {
	/**
	 * Orders vehicles by creator name ignoring case, then breaks ties case-sensitively: "alice"
	 * and "Alice" compare equal at first, and compareTo then puts "Alice" first because 'A' (65)
	 * sorts before 'a' (97).
	 */
	private static Comparator<VehicleModel> ALPHABETICAL_ORDER = new Comparator<VehicleModel>() {
		@Override
		public int compare(VehicleModel str1, VehicleModel str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getCreatedby(), str2.getCreatedby());
			if (res == 0) {
				res = str1.getCreatedby().compareTo(str2.getCreatedby());
			}
			return res;
		}
	};
	/**
	 * Shows the number from getVehicleCount, which is set once in onCreate and is not refreshed by
	 * onResume or by searching.
	 */
	TextView txt_vehicleCount;
	private Menu mainMenu;
	MenuItem searchMenuItem;
	EditText searchEditText, seachtextview;
	ConnectionDetector cd;
	TodoDBClass tododb;
	OfflineDBClass offlinedb;
	SimpleDateFormat sdate;
	boolean isComapnyAssigned;
	String userid, userpass;
	ListView beforelist;
	String userType;
	/**
	 * Mode selector that getModeVehicleList and the row click handler both branch on. onCreate
	 * overwrites this default with the intent extra, which may be null, and null selects the full
	 * editable list.
	 */
	String activity = "";
	/**
	 * Numeric role code for the current userType, compared against each vehicle's
	 * getCreatedbytype() when checking private vehicles. Several methods declare a local roleid
	 * with the same mapping that hides this field.
	 */
	String roleid = "";
	/**
	 * The single list behind every adapter this screen creates; loaders clear and refill it in
	 * place rather than replacing it.
	 */
	List<VehicleModel> vehiclelist;
	JSONArray jarray = new JSONArray();
	/**
	 * Both this adapter and name are reassigned by CustomListAdapter.getView for every row it
	 * binds, so after a scroll they hold the data of the last bound row.
	 */
	ArrayAdapter<String> adapter;
	ArrayList<String> name;
	JSONParser jsonParser;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	private SharedPreferences compniespreferences;
	String companies;
	private SharedPreferences.Editor editorcompany;
	String currentcompany, currentcompanyname;
	private int posJobcardprogress = 0;
	public final int SELECT_COMPANY_RESULT_CODE = 20;
	/**
	 * Row holding the vehicle count; it is hidden in onCreate, and only getVehicleList makes it
	 * visible, so the count appears only in the full-list mode.
	 */
	LinearLayout linearLayoutVehicleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_list);
		beforelist = findViewById(R.id.joblistView);
		txt_vehicleCount= findViewById(R.id.txt_vehicleCount);
		linearLayoutVehicleList=findViewById(R.id.layoutVehicleCount);
		// Hidden here so the filtered modes, which never touch this row, keep it out of view.
		linearLayoutVehicleList.setVisibility(View.GONE);
		vehiclelist = new ArrayList<VehicleModel>();
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);
		offlinedb = new OfflineDBClass(this);
		tododb = new TodoDBClass(this);
		cd = new ConnectionDetector(this);
		// The value may be null when the caller set no extra; that case is the full-list mode.
		activity = getIntent().getStringExtra("activity");
		prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0
																				// -
																				// for
																				// private
																				// mode
		editoruser = prefuser.edit();
		// A stored manager id takes precedence; when it is absent or empty the plain "userid" is
		// used instead, e.g. managerid "" with userid "42" gives userid "42".
		userid = prefuser.getString("managerid", null);
		userType = prefuser.getString("type", null);
		if (userid == null) {
			userid = prefuser.getString("userid", null);
		} else if (userid.equals("")) {
			userid = prefuser.getString("userid", null);
		}
		compniespreferences = getApplicationContext().getSharedPreferences(
				"usercompany", MODE_PRIVATE);
		editorcompany = compniespreferences.edit();
		companies = compniespreferences.getString("companys",
				null);
		currentcompany = compniespreferences.getString(
				"currentcompany", null);
		currentcompanyname = compniespreferences.getString(
				"currentcompanyname", null);
		isComapnyAssigned = compniespreferences.getBoolean(
				"isComapnyAssigned", false);
		sdate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// Maps user types to role codes: "Private User" and "User" give "1", "Manager" "2",
		// "Admin" "3", "Team Lead" "5". Any other type leaves roleid as "", which matches no
		// created-by type in the private-vehicle check.
		if (userType.equals("Private User") || userType.equals("User")) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}
		name = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, name);
		// The list is loaded before the click listener is attached. Because onResume also calls
		// getModeVehicleList, the first start loads the list twice.
		getModeVehicleList();
		getVehicleCount();
		beforelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Positions index vehiclelist directly; this holds because the adapter is
				// built on that same list.
				final VehicleModel obj = vehiclelist.get(position);
				// Three routes: "vehicleout" only checks who holds the vehicle, any other non-null
				// mode runs the jobcard and clock-in checks, and null opens the edit screen.
				if (activity != null) {
					if (activity.equals("vehicleout")) {
						// usedby is the id of whoever holds the vehicle; only when it equals the
						// current userid may this user go on to the clock screen.
						String usedby = offlinedb.getVehicleusestatus(obj
								.getUserid_timstamp(), obj.getMysqlid());
						String assignedname = offlinedb
								.getAssignedUserName(usedby);
						if (usedby.equals(userid)) {
							Intent it = new Intent(VehicleList.this,
									VehicleClockActivity.class);
							// A vehicle is addressed by its mysql id once it has one, otherwise by
							// its local userid_timestamp; "col" tells the next screen which column
							// the id belongs to. The same pattern repeats in every branch below.
							if (obj.getMysqlid() == null) {
								it.putExtra("vehicleid", obj.getUserid_timstamp());
								it.putExtra("col", "userid_timestamp");
							} else {
								it.putExtra("vehicleid", obj.getMysqlid());
								it.putExtra("col", "mysql_id");
							}
							it.putExtra("status", getIntent().getStringExtra(
									"status"));
							it.putExtra("backactivity", getIntent()
									.getStringExtra("backactivity"));
							// In this mode the jobcard id comes from the vehicle model, whereas
							// the other clock branches forward the jobcardid extra this screen was
							// opened with.
							it.putExtra("jobcardid", obj.getJobcardid());

							it.putExtra("driver", obj.getDriver());
							it.putExtra("drivertype", obj.getDrivertype());
							startActivity(it);
						} else {
							AlertDialog.Builder aa = new AlertDialog.Builder(
									VehicleList.this);
							aa.setTitle("Asset Impi");
							aa.setMessage("This vehicle is in use by "
									+ assignedname + ". ");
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

					} else {

						// Only the date part before the space is kept (cdate, "yyyy-MM-dd"), since
						// vehiclestatus is queried per day; the 24-hour pattern here differs from
						// the 12-hour field sdate.
						Calendar c = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String strDate = sdf.format(c.getTime());
						String[] aar = strDate.split(" ");
						String cdate = aar[0];
						String s = aar[1];
						// a status other than "0" means a jobcard is running for this vehicle today
						if (!offlinedb.vehiclestatus(obj.getUserid_timstamp(),
								obj.getMysqlid(), cdate).equals("0")) {
							// A result of "1" lets the user continue with this vehicle although a
							// jobcard is running today; any other value shows the "Jobcard is
							// started" message and nothing opens.
							String assignto = offlinedb.getJobcardassignedto(
									obj.getUserid_timstamp(), obj.getMysqlid(),
									userid, userType);
							if (assignto.equals("1")) {
								String vehicleinstatus = offlinedb
										.getVehicleinstatus(userid);
								// "not present" is the only value that lets the pick proceed; any
								// other result makes the user clock out the vehicle named by its
								// registration number first, or use Swap.
								if (vehicleinstatus.equals("not present")) {
									// && binds tighter than ||, so this reads as (status P or p,
									// created by this user, and created with this user's role
									// code) or status S or s. A shared vehicle always passes; a
									// private one passes only for its creator at the same role; an
									// empty status fails and shows the private-vehicle message.
									if ((obj.getVehiclestatus().equals("P")
											|| obj.getVehiclestatus().equals(
													"p"))
											&& obj.getCreatedbyid().equals(
													userid)
											&& obj.getCreatedbytype().equals(
													roleid)
											|| obj.getVehiclestatus().equals(
													"S")
											|| obj.getVehiclestatus().equals(
													"s")) {
										// With no backactivity extra neither screen is started and
										// the tap has no effect.
										if (getIntent().getStringExtra(
												"backactivity") != null) {
											// With a jobcardid extra the vehicle goes straight to
											// VehicleClockActivity together with that jobcard;
											// without one, StartedJobCardList opens with flag
											// "vehicle" so a jobcard can be picked for it.
											if (getIntent().getStringExtra(
													"jobcardid") != null) {
												Intent it = new Intent(
														VehicleList.this,
														VehicleClockActivity.class);
												if (obj.getMysqlid() == null) {
													it.putExtra("vehicleid", obj
															.getUserid_timstamp());
													it.putExtra("col",
															"userid_timestamp");
												} else {
													it.putExtra("vehicleid", obj
															.getMysqlid());
													it.putExtra("col", "mysql_id");
												}
												it.putExtra("status",
														getIntent()
																.getStringExtra(
																		"status"));
												it.putExtra(
														"backactivity",
														getIntent()
																.getStringExtra(
																		"backactivity"));
												it.putExtra(
														"jobcardid",
														getIntent()
																.getStringExtra(
																		"jobcardid"));
												it.putExtra("driver",
														obj.getDriver());
												it.putExtra("drivertype",
														obj.getDrivertype());
												startActivity(it);
											} else {
												Intent it = new Intent(
														VehicleList.this,
														StartedJobCardList.class);
												if (obj.getMysqlid() == null) {
													it.putExtra("vehicleid", obj
															.getUserid_timstamp());
													it.putExtra("col",
															"userid_timestamp");
												} else {
													it.putExtra("vehicleid", obj
															.getMysqlid());
													it.putExtra("col", "mysql_id");
												}
												it.putExtra(
														"backactivity",
														getIntent()
																.getStringExtra(
																		"backactivity"));
												it.putExtra("status",
														getIntent()
																.getStringExtra(
																		"status"));
												it.putExtra("driver",
														obj.getDriver());
												it.putExtra("drivertype",
														obj.getDrivertype());
												it.putExtra("flag", "vehicle");

												startActivity(it);
											}
										}
									} else {
										AlertDialog.Builder aa = new AlertDialog.Builder(
												VehicleList.this);
										aa.setTitle("Asset Impi");
										aa.setMessage("Admin or Manager has change the vehicle status as Private Vehicle.");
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
								} else {
									String vehicleoutstatus = offlinedb
											.getVehicleoutstatus(userid);
									String regNo = offlinedb.getRegistrationNo(vehicleoutstatus);
									AlertDialog.Builder aa = new AlertDialog.Builder(
											VehicleList.this);
									aa.setTitle("Asset Impi");
									aa.setMessage("You are busy using vehicle REGISTRATION NO:"
											+regNo+", please clock this vehicle out first or click Swap below to clock this vehicle out and clock the new one in. Or click Cancel");
									// Swap opens a new VehicleList in "vehicleout" mode with
									// status OUT, so the held vehicle can be clocked out; this
									// screen is not finished and stays underneath.
									aa.setPositiveButton("Swap",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													Intent it = new Intent(
															VehicleList.this,
															VehicleList.class);
													it.putExtra("activity",
															"vehicleout");
													it.putExtra("status", "OUT");
													it.putExtra(
															"backactivity",
															"VehicleModule");
													startActivity(it);

												}
											});
									aa.setNegativeButton("Cancel",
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

							} else {
								AlertDialog.Builder aa = new AlertDialog.Builder(
										VehicleList.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("Jobcard is started for this vehicle.");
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

						} else {
							// No jobcard is running for this vehicle today, so the assignment
							// check is skipped and only the clock-in state and the private/shared
							// rule apply, with the same outcomes as above.
							String vehicleinstatus = offlinedb
									.getVehicleinstatus(userid);
							if (vehicleinstatus.equals("not present")) {
								if ((obj.getVehiclestatus().equals("P") || obj
										.getVehiclestatus().equals("p"))
										&& obj.getCreatedbyid().equals(userid)
										&& obj.getCreatedbytype().equals(roleid)
										|| obj.getVehiclestatus().equals("S")
										|| obj.getVehiclestatus().equals("s")) {
									if (getIntent()
											.getStringExtra("backactivity") != null) {
										if (getIntent().getStringExtra(
												"jobcardid") != null) {
											Intent it = new Intent(
													VehicleList.this,
													VehicleClockActivity.class);
											if (obj.getMysqlid() == null) {
												it.putExtra(
														"vehicleid",
														obj
																.getUserid_timstamp());
												it.putExtra("col",
														"userid_timestamp");
											} else {
												it.putExtra("vehicleid", obj
														.getMysqlid());
												it.putExtra("col", "mysql_id");
											}
											it.putExtra("status", getIntent()
													.getStringExtra("status"));
											it.putExtra("backactivity",
													getIntent().getStringExtra(
															"backactivity"));
											it.putExtra("jobcardid", getIntent()
													.getStringExtra(
															"jobcardid"));
											it.putExtra("driver",
													obj.getDriver());
											it.putExtra("drivertype",
													obj.getDrivertype());
											startActivity(it);
										} else {
											Intent it = new Intent(
													VehicleList.this,
													StartedJobCardList.class);
											if (obj.getMysqlid() == null) {
												it.putExtra(
														"vehicleid",
														obj
																.getUserid_timstamp());
												it.putExtra("col",
														"userid_timestamp");
											} else {
												it.putExtra("vehicleid", obj
														.getMysqlid());
												it.putExtra("col", "mysql_id");
											}
											it.putExtra("backactivity",
													getIntent().getStringExtra(
															"backactivity"));
											it.putExtra("status", getIntent()
													.getStringExtra("status"));
											it.putExtra("driver",
													obj.getDriver());
											it.putExtra("drivertype",
													obj.getDrivertype());
											it.putExtra("flag", "vehicle");
											startActivity(it);
										}

									}

								} else {
									AlertDialog.Builder aa = new AlertDialog.Builder(
											VehicleList.this);
									aa.setTitle("Asset Impi");
									aa.setMessage("Admin or Manager has change the vehicle status as Private Vehicle.");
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
							} else {
								String vehicleoutstatus = offlinedb
										.getVehicleoutstatus(userid);
								String regNo = offlinedb.getRegistrationNo(vehicleoutstatus);
								AlertDialog.Builder aa = new AlertDialog.Builder(
										VehicleList.this);
								aa.setTitle("Asset Impi");
								aa.setMessage("You are busy using vehicle REGISTRATION NO:"
										+regNo+", please clock this vehicle out first or click Swap below to clock this vehicle out and clock the new one in. Or click Cancel");
								aa.setPositiveButton("Swap",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												Intent it = new Intent(
														VehicleList.this,
														VehicleList.class);
												it.putExtra("activity",
														"vehicleout");
												it.putExtra("status", "OUT");
												it.putExtra("backactivity",
														"VehicleModule");
												startActivity(it);

											}
										});
								aa.setNegativeButton("Cancel",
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
				} else {
					// Full-list mode: tapping edits the vehicle. When a jobcard is running for it
					// today the user confirms first; otherwise the permission check below runs
					// directly.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String strDate = sdf.format(c.getTime());
					String[] aar = strDate.split(" ");
					String cdate = aar[0];
					String s = aar[1];
					if (!offlinedb.vehiclestatus(obj.getUserid_timstamp(),
							obj.getMysqlid(), cdate).equals("0")) {
						AlertDialog.Builder aa = new AlertDialog.Builder(
								VehicleList.this);
						aa.setTitle("Asset Impi");
						aa.setMessage("Jobcard is started for this vehicle.\n Do you want to edit the vehicle?");
						aa.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										
										// Team Lead, Private User and User may edit only vehicles
										// whose created_by equals their id; every other type edits
										// any vehicle. The edit screen is always given
										// userid_timestamp with col "userid_timestamp", even when
										// a mysql id exists.
										if (userType.equals("Team Lead")|| userType.equals("Private User")|| userType.equals("User")) {
											if (userid.equals(obj.getCreatedbyid())) {
												Intent it = new Intent(VehicleList.this, CreateVehicle.class);
												it.putExtra("vehicleid", obj.getUserid_timstamp());
												it.putExtra("col", "userid_timestamp");
												it.putExtra("createdbytype",obj.getCreatedbytype());
												it.putExtra("vehiclestatus",obj.getVehiclestatus());
												it.putExtra("createdbyname",obj.getCreatedby());
												it.putExtra("createdbyid",obj.getCreatedbyid());
												startActivity(it);
											} else {
												AlertDialog.Builder aa = new AlertDialog.Builder(VehicleList.this);
												aa.setTitle("Asset Impi");
												aa.setMessage("Users can only edit vehicles they have created themselves.");
												aa.setPositiveButton("Ok",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog, int which) {
																dialog.cancel();
															}
														});

												aa.show();
											}
										}else{

											Intent it = new Intent(VehicleList.this, CreateVehicle.class);

											it.putExtra("vehicleid", obj.getUserid_timstamp());
											it.putExtra("col", "userid_timestamp");
											it.putExtra("createdbytype",obj.getCreatedbytype());
											it.putExtra("vehiclestatus",obj.getVehiclestatus());
											it.putExtra("createdbyname",obj.getCreatedby());
											it.putExtra("createdbyid",obj.getCreatedbyid());
											startActivity(it);
										}
									}
								});
						aa.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});

						aa.show();
					} else {

                        // Same permission rule as the confirmed path above, applied without asking
                        // first.
                        if (userType.equals("Team Lead")|| userType.equals("Private User")|| userType.equals("User")) {
                            if (userid.equals(obj.getCreatedbyid())) {
                                Intent it = new Intent(VehicleList.this, CreateVehicle.class);
                                it.putExtra("vehicleid", obj.getUserid_timstamp());
                                it.putExtra("col", "userid_timestamp");
                                it.putExtra("createdbytype",obj.getCreatedbytype());
                                it.putExtra("vehiclestatus",obj.getVehiclestatus());
                                it.putExtra("createdbyname",obj.getCreatedby());
                                it.putExtra("createdbyid",obj.getCreatedbyid());
                                startActivity(it);
                            } else {
                                AlertDialog.Builder aa = new AlertDialog.Builder(VehicleList.this);
                                aa.setTitle("Asset Impi");
                                aa.setMessage("Users can only edit vehicles they have created themselves.");
                                aa.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                aa.show();
                            }
                        }else {
                            Intent it = new Intent(VehicleList.this,
                                    CreateVehicle.class);
                            it.putExtra("vehicleid",
                                    obj.getUserid_timstamp());
                            it.putExtra("col",
                                    "userid_timestamp");
                            it.putExtra("createdbytype",
                                    obj.getCreatedbytype());
                            it.putExtra("vehiclestatus",
                                    obj.getVehiclestatus());
                            it.putExtra("createdbyname",
                                    obj.getCreatedby());
                            it.putExtra("createdbyid",
                                    obj.getCreatedbyid());
                            startActivity(it);
                        }

					}

				}

			}
		});
	}

	/**
	 * home closes the screen, add opens CreateVehicle with no vehicle extras, and next asks
	 * whether to skip; each handled item returns true, and anything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.add:
			Intent intent = new Intent(VehicleList.this, CreateVehicle.class);
			startActivity(intent);
			break;
		case R.id.next:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			// set dialog message
			alertDialogBuilder
					.setMessage("Do you want to skip this process ?");

			// set title
			alertDialogBuilder.setTitle("Asset Impi");
			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// stores a skipped clock entry in the session table
							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String strDate = sdf.format(c.getTime());
							String[] aar = strDate.split(" ");
							String cdate = aar[0];
							String ctime = aar[1];
							// Local copy of the role mapping; it hides the field of the same name
							// and gives the same result.
							String roleid = "";
							if ((userType.equals("Private User") || userType
									.equals("User"))) {
								roleid = "1";
							} else if (userType.equals("Manager")) {
								roleid = "2";
							} else if (userType.equals("Admin")) {
								roleid = "3";
							} else if (userType.equals("Team Lead")) {
								roleid = "5";
							}

							String currentDateTime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss").format(Calendar
									.getInstance().getTime());

							// The company id is looked up by company name; unlike the list
							// loaders, an empty result is stored as it is instead of being
							// replaced by "0".
							String companyid = offlinedb
									.getmysqlid(currentcompanyname);

							ContentValues cv = new ContentValues();
							cv.put("userid", userid);
							cv.put("statusdate", cdate);
							cv.put("statustime", ctime);
							// Both branches store "SKIP", so the mode has no effect on the row
							// written.
							if ("vehicleout".equals(activity)) {
								cv.put("status", "SKIP");
							} else {
								cv.put("status", "SKIP");
							}

							// Vehicle, jobcard, location, odometer and device fields are written
							// empty; only the user, company, role, date, time and the fixed
							// markers below carry values.
							cv.put("vehicleid", "");
							cv.put("jobcardid", "");
							cv.put("latitude", "");
							cv.put("longiude", "");
							cv.put("company_id", companyid);
							cv.put("odometerimg", "");
							cv.put("odometer", "");
							cv.put("manager_id", userid);
							cv.put("type", "");
							cv.put("model", "");
							cv.put("imei", "");
							cv.put("clock_type", "6");
							cv.put("created_by", userid);
							cv.put("created_by_type", roleid);
							cv.put("sqlite_modified_date", currentDateTime);
							cv.put("flagUpdate", 1);
							cv.put("skippedentry", "1");
							boolean chk = offlinedb.insertintotable(
									"tbl_sessioninfo", cv);

							// The screen closes only when the insert reports success; on failure
							// the dialog has already gone and the list stays open with nothing
							// written.
							if (chk) {
								finish();
							}
						}
					});

			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// if this button is clicked, just close
							// the dialog box and do nothing
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Reloads the current mode's list so changes made on the edit or clock screens show when the
	 * user returns; any text left in the search box is not reapplied.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getModeVehicleList();
	}

	public void showdialogokmessage(String title, String message) {

		AlertDialog.Builder aa = new AlertDialog.Builder(VehicleList.this);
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
	 * Picks the loader for the current mode: "vehicleout" uses getoutvehiclelist, any other
	 * non-null mode uses getinVehicleList, and null uses getVehicleList.
	 */
	void getModeVehicleList() {
		if (activity != null) {
			if (activity.equals("vehicleout")) {
				getoutvehiclelist();
			} else {
				getinVehicleList();
			}
		} else {
			getVehicleList();
		}
	}

	/**
	 * Loads every vehicle for the company visible to this user and role, and is the only loader
	 * that shows the count row. An empty company id is sent as "0".
	 */
	public void getVehicleList() {
		linearLayoutVehicleList.setVisibility(View.VISIBLE);
		vehiclelist.clear();
		String roleid = "";
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if (companyid.equals("")) {
			companyid = "0";
		}
		if ((userType.equals("Private User") || userType.equals("User"))) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}

		Cursor c = offlinedb.getVehicleList(companyid, userid, roleid,
				currentcompanyname, userType);
		if (c != null) {
			c.getCount();
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					VehicleModel obj = new VehicleModel();
					obj.setRegno(c.getString(c.getColumnIndex("regno")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));
					obj.setUserid_timstamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					obj.setDatetime(c.getString(c.getColumnIndex("datetime")));
					obj.setDrivertype(c.getString(c.getColumnIndex("drivertype")));
					obj.setDriver(c.getString(c
							.getColumnIndex("driver")));
					// The creator name comes from "name", else from "fname lname" when both are
					// set, else "", so it is never null for the adapter or comparator.
					if (c.getString(c.getColumnIndex("name")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("name")));
					} else if (c.getString(c.getColumnIndex("fname")) != null
							&& c.getString(c.getColumnIndex("lname")) != null) {
						obj.setCreatedby(
								c.getString(c.getColumnIndex("fname")) + " "+ c.getString(c.getColumnIndex("lname")));
					} else {
						obj.setCreatedby("");
					}
					obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setPhoto(c.getString(c.getColumnIndex("frontimage")));
					obj.setCreatedbyid(c.getString(c
							.getColumnIndex("created_by")));
					obj.setCreatedbytype(c.getString(c
							.getColumnIndex("usertype")));
					// A null "active" becomes "", which the adapter labels by creator type and the
					// click rules treat as neither private nor shared.
					if (c.getString(c.getColumnIndex("active")) != null) {
						obj.setVehiclestatus(c.getString(c
								.getColumnIndex("active")));
					} else {
						obj.setVehiclestatus("");
					}
					vehiclelist.add(obj);
				}

			}
		}
		c.close();
		// A new adapter is built over the same vehiclelist on every load, replacing the one
		// attached before.
		CustomListAdapter listadpter = new CustomListAdapter(this,
				vehiclelist);
		beforelist.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	/**
	 * Same steps as getVehicleList, except the query also receives today's date and a null
	 * created_by is stored as "" so the click handler's equality test has a string to compare.
	 */
	public void getinVehicleList() {
		vehiclelist.clear();
		String roleid = "";
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if (companyid.equals("")) {
			companyid = "0";
		}
		if ((userType.equals("Private User") || userType.equals("User"))) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(cal.getTime());
		// Keeps only the date part, e.g. "yyyy-MM-dd HH:mm:ss" split at the space gives the date
		// first and the time second.
		String[] aar = strDate.split(" ");
		String cdate = aar[0];
		String s = aar[1];

		Cursor c = offlinedb.getinVehicleList(companyid, userid, roleid,
				currentcompanyname, userType, cdate);
		if (c != null) {
			c.getCount();
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					VehicleModel obj = new VehicleModel();
					obj.setRegno(c.getString(c.getColumnIndex("regno")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));
					obj.setUserid_timstamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					obj.setDatetime(c.getString(c.getColumnIndex("datetime")));
					obj.setDrivertype(c.getString(c
							.getColumnIndex("drivertype")));
					obj.setDriver(c.getString(c
							.getColumnIndex("driver")));
					if (c.getString(c.getColumnIndex("name")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("name")));
					} else if (c.getString(c.getColumnIndex("fname")) != null
							&& c.getString(c.getColumnIndex("lname")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("fname"))
								+ " "
								+ c.getString(c.getColumnIndex("lname")));
					} else {
						obj.setCreatedby("");
					}
					obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setPhoto(c.getString(c.getColumnIndex("frontimage")));
					obj.setCreatedbytype(c.getString(c
							.getColumnIndex("usertype")));
					if (c.getString(c.getColumnIndex("created_by")) != null) {
						obj.setCreatedbyid(c.getString(c
								.getColumnIndex("created_by")));
					} else {
						obj.setCreatedbyid("");
					}
					if (c.getString(c.getColumnIndex("active")) != null) {
						obj.setVehiclestatus(c.getString(c
								.getColumnIndex("active")));
					} else {
						obj.setVehiclestatus("");
					}
					vehiclelist.add(obj);
				}

			}
		}
		c.close();
		CustomListAdapter listadpter = new CustomListAdapter(this,
				vehiclelist);
		beforelist.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	/**
	 * Same steps as getVehicleList without a date filter. created_by is not read here, so
	 * createdbyid stays as VehicleModel leaves it; the "vehicleout" click path only compares the
	 * current holder with userid and does not use it.
	 */
	public void getoutvehiclelist() {
		vehiclelist.clear();
		String roleid = "";
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if (companyid.equals("")) {
			companyid = "0";
		}
		if ((userType.equals("Private User") || userType.equals("User"))) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}

		Cursor c = offlinedb.getoutVehicleList(companyid, userid, roleid,
				currentcompanyname, userType);
		if (c != null) {
			c.getCount();
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					VehicleModel obj = new VehicleModel();
					obj.setRegno(c.getString(c.getColumnIndex("regno")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));
					obj.setUserid_timstamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					obj.setDatetime(c.getString(c.getColumnIndex("datetime")));
					obj.setDrivertype(c.getString(c
							.getColumnIndex("drivertype")));
					obj.setDriver(c.getString(c
							.getColumnIndex("driver")));
					if (c.getString(c.getColumnIndex("name")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("name")));
					} else if (c.getString(c.getColumnIndex("fname")) != null
							&& c.getString(c.getColumnIndex("lname")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("fname"))
								+ " "
								+ c.getString(c.getColumnIndex("lname")));
					} else {
						obj.setCreatedby("");
					}
					obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setPhoto(c.getString(c.getColumnIndex("frontimage")));
					obj.setCreatedbytype(c.getString(c
							.getColumnIndex("usertype")));
					if (c.getString(c.getColumnIndex("active")) != null) {
						obj.setVehiclestatus(c.getString(c
								.getColumnIndex("active")));
					} else {
						obj.setVehiclestatus("");
					}
					vehiclelist.add(obj);
				}

			}
		}
		c.close();
		CustomListAdapter listadpter = new CustomListAdapter(this,
				vehiclelist);
		beforelist.setAdapter(listadpter);
		listadpter.notifyDataSetInvalidated();
	}

	/**
	 * Caches a row's child views on the row's tag so recycled rows skip findViewById;
	 * txtassignedto is never set in getView.
	 */
	static class ViewHolder {

		TextView txtregno;
		TextView txtmake;
		TextView txtmodel;
		TextView txtdatetime;
		TextView txtvehicleuse;
		TextView txtcreatedby;
		TextView txtinuesedby;
		TextView txtassignedto;
		Spinner spinassignto;
		ImageView imgphoto;

	}

	public class CustomListAdapter extends BaseAdapter
	{
		List<VehicleModel> list = new ArrayList<VehicleModel>();
		private Activity activity;
		GPSTracker gps;
		JSONObject job;
		String reply_url;

		public CustomListAdapter(Activity activity, List<VehicleModel> list) {
			gps = new GPSTracker(activity);
			this.activity = activity;
			// The adapter keeps the activity's own vehiclelist, not a copy, so a loader's
			// clear() empties the rows of the adapter still attached until the new one is set.
			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public VehicleModel getItem(int index) {
			return list.get(index);
		}

		/**
		 * Every row reports id 0; the click handler looks rows up by position instead.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {

			return super.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are inflated and looked up only for a new row; a recycled convertView already
			// carries its holder as its tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_for_vehicleinoutlist, null);
				ViewHolder holder = new ViewHolder();
				holder.txtregno = (TextView) convertView
						.findViewById(R.id.txtregno);
				holder.txtmake = (TextView) convertView
						.findViewById(R.id.txtmake);
				holder.txtmodel = (TextView) convertView
						.findViewById(R.id.txtmodel);
				holder.txtcreatedby = (TextView) convertView
						.findViewById(R.id.txtcreatedby);
				holder.txtdatetime = (TextView) convertView
						.findViewById(R.id.txtdatetime);
				holder.txtvehicleuse = (TextView) convertView
						.findViewById(R.id.txtvehicleuse);

				holder.txtinuesedby = (TextView) convertView
						.findViewById(R.id.txtinusedby);
				holder.imgphoto = (ImageView) convertView
						.findViewById(R.id.imgphoto);
				holder.spinassignto = (Spinner) convertView
						.findViewById(R.id.spinassignto);

				holder.spinassignto
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parenr, View view,
									int pos, long id) {

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}
						});

				convertView.setTag(holder);
			}

			final ViewHolder holder = (ViewHolder) convertView.getTag();
			final VehicleModel jcm = new VehicleModel();
			final VehicleModel obj = list.get(position);
			holder.txtregno.setText(obj.getRegno());
			holder.txtmake.setText(obj.getMake());
			holder.txtmodel.setText(obj.getModel());
			holder.txtcreatedby.setText(obj.getCreatedby());
			holder.txtdatetime.setText(obj.getDatetime());
			// Labels the row: P or p gives Private; otherwise creator type "2" or "3" gives
			// Shared; otherwise S or s gives Shared; otherwise an empty status gives Private,
			// since the creator type was already ruled out. Any other status leaves whatever text
			// the recycled view last showed.
			if (obj.getVehiclestatus().equals("P")
					|| obj.getVehiclestatus().equals("p")) {
				holder.txtvehicleuse.setText("Private");
			} else {
				if (obj.getCreatedbytype().equals("2") || obj.getCreatedbytype().equals("3")) {
					holder.txtvehicleuse.setText("Shared");
				} else {

					if (obj.getVehiclestatus().equals("S")|| obj.getVehiclestatus().equals("s")) {
						holder.txtvehicleuse.setText("Shared");
					} else {
						if (obj.vehiclestatus.equals("")) {
							if (obj.getCreatedbytype().equals("2") || obj.getCreatedbytype().equals("3")) {
								holder.txtvehicleuse.setText("Shared");
							} else {
								holder.txtvehicleuse.setText("Private");
							}
						}
					}
				}
				

			}
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(cal.getTime());
			String[] aar = strDate.split(" ");
			final String cdate = aar[0];
			final String s = aar[1];
			String vehiclestatus = offlinedb.vehiclestatus(obj.getUserid_timstamp(), obj.getMysqlid(), cdate);
			// A holder id of "0" means nobody holds the vehicle and the field is blanked; any
			// other id is shown as that user's name.
			String usedby = offlinedb.getVehicleusestatus(obj.getUserid_timstamp(), obj.getMysqlid());
			if (!usedby.equals("0")) {
				String assignedname = offlinedb.getAssignedUserName(usedby);
				holder.txtinuesedby.setText(assignedname);
			} else {
				holder.txtinuesedby.setText("");
			}
			// Builds the spinner entries for this row by replacing the activity's name list. Here
			// the fallback is "lname fname", the reverse of the order the loaders use for the
			// creator name.
			name = new ArrayList<String>();
			name.clear();
			Cursor c = offlinedb.getvehicleassignedUserList(
					obj.getUserid_timstamp(), obj.getMysqlid());
			if (c != null) {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						if (c.getString(c.getColumnIndex("name")) != null) {
							name.add(c.getString(c.getColumnIndex("name")));
						} else {
							name.add(c.getString(c.getColumnIndex("lname"))
									+ " "
									+ c.getString(c.getColumnIndex("fname")));
						}
					}

				}
				c.close();

				// Each bind creates a new spinner adapter; when the cursor is null the spinner
				// keeps whatever adapter the recycled row had.
				adapter = new ArrayAdapter<String>(VehicleList.this,
						android.R.layout.simple_spinner_item, name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				holder.spinassignto.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			// Photos are stored as Base64 text. Missing or malformed Base64 throws, which clears
			// the view; bytes that decode but are no image give a null bitmap, which
			// clears the view.
			try {
				byte[] encodeByte = Base64.decode(obj.getPhoto(),
						Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory
						.decodeByteArray(encodeByte, 0, encodeByte.length);
				holder.imgphoto.setImageBitmap(bitmap);
			} catch (RuntimeException e) {
				holder.imgphoto.setImageBitmap(null);
			}

			return convertView;
		}

	}

	/**
	 * Inflates two menu resources into one menu, then wires the search field in the action view of
	 * action_search so each edit reloads the list.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate(R.menu.addmenu, menu);
		getMenuInflater().inflate(R.menu.add_search_jobcard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		MenuItem item3 = menu.findItem(R.id.add);
		item3.setVisible(true);
		searchEditText = (EditText) MenuItemCompat.getActionView(
				searchMenuItem).findViewById(R.id.searchEditText);

		searchEditText.requestFocus();

		searchEditText.setHint("Register No, Make, Model");
		Window window = VehicleList.this.getWindow();
		// Keeps the keyboard hidden when the screen opens, even though the search field has just
		// asked for focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				// The old adapter is detached before reloading; the loaders attach a new one,
				// except the search query when its cursor is null, which leaves the list empty.
				beforelist.setAdapter(null);

				if (!s.toString().equals("")) {
					if (s.length() > 0) {
						getVehicleListBySearchCriteria(s.toString());

					}

				} else {
					// Clearing the text reloads the list of the mode that opened the screen.
					getModeVehicleList();
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}
		});

		// return true so that the menu pop up is opened
		return true;
	}

	/**
	 * Same steps as getVehicleList, with searchstring passed to the query, which the hint
	 * describes as register number, make or model. The count row's visibility is not changed here.
	 */
	public void getVehicleListBySearchCriteria(String searchstring) {
		vehiclelist.clear();
		String roleid = "";
		String companyid = offlinedb.getmysqlid(currentcompanyname);
		if (companyid.equals("")) {
			companyid = "0";
		}
		if ((userType.equals("Private User") || userType.equals("User"))) {
			roleid = "1";
		} else if (userType.equals("Manager")) {
			roleid = "2";
		} else if (userType.equals("Admin")) {
			roleid = "3";
		} else if (userType.equals("Team Lead")) {
			roleid = "5";
		}

		Cursor c = offlinedb.getVehicleListBySearch(companyid, userid, roleid,
				currentcompanyname, userType, searchstring);
		if (c != null) {
			c.getCount();
			if (c.getCount() > 0) {

				while (c.moveToNext()) {
					VehicleModel obj = new VehicleModel();
					obj.setRegno(c.getString(c.getColumnIndex("regno")));
					obj.setMake(c.getString(c.getColumnIndex("make")));
					obj.setModel(c.getString(c.getColumnIndex("model")));
					obj.setUserid_timstamp(c.getString(c
							.getColumnIndex("userid_timestamp")));
					obj.setDatetime(c.getString(c.getColumnIndex("datetime")));
					obj.setDrivertype(c.getString(c
							.getColumnIndex("drivertype")));
					obj.setDriver(c.getString(c
							.getColumnIndex("driver")));
					if (c.getString(c.getColumnIndex("name")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("name")));
					} else if (c.getString(c.getColumnIndex("fname")) != null
							&& c.getString(c.getColumnIndex("lname")) != null) {
						obj.setCreatedby(c.getString(c.getColumnIndex("fname"))
								+ " "
								+ c.getString(c.getColumnIndex("lname")));
					} else {
						obj.setCreatedby("");
					}
					obj.setMysqlid(c.getString(c.getColumnIndex("mysql_id")));
					obj.setPhoto(c.getString(c.getColumnIndex("frontimage")));
					obj.setCreatedbyid(c.getString(c
							.getColumnIndex("created_by")));
					obj.setCreatedbytype(c.getString(c
							.getColumnIndex("usertype")));
					if (c.getString(c.getColumnIndex("active")) != null) {
						obj.setVehiclestatus(c.getString(c
								.getColumnIndex("active")));
					} else {
						obj.setVehiclestatus("");
					}
					vehiclelist.add(obj);

				}
			}
			// Unlike the other loaders, the close and the new adapter sit inside the null check,
			// so a null cursor leaves the list detached.
			c.close();
			CustomListAdapter listadpter = new CustomListAdapter(this,
					vehiclelist);
			beforelist.setAdapter(listadpter);
			listadpter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Shows and returns the count given by getCountVehicleRecords, which does not depend on the
	 * mode or on the search text.
	 */
	public int getVehicleCount() {
		int totalusercount = offlinedb.getCountVehicleRecords();
		txt_vehicleCount.setText(Integer.toString(totalusercount));
		return totalusercount;
	}


	/**
	 * Closes the offline database that this activity and its adapters query.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		offlinedb.close();
	}

}
