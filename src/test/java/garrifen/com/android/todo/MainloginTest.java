package garrifen.com.android.todo;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.AssetTags.AssetTagModuleActivity;
import garrifen.com.android.Chemicals.CreateChemicalActivity;
import garrifen.com.android.Chemicals.ManageChemicalActivity;
import garrifen.com.android.Team.TeamList;
import garrifen.com.android.custom_manage.PrivateUserActivity;
import garrifen.com.android.manager.AddManager;
import garrifen.com.android.manager.AddRole;
import garrifen.com.android.manager.ManagerEmpolyee;
import garrifen.com.android.manager.ManagerMain;
import garrifen.com.cloud.workingintime.apk.FullSyncActivity;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.cloud.workingintime.apk.SelectCompany;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sign up on SignUp, then sign in on Mainlogin: SelectCompany lists the roles and each opens its screen,
 * and the sync that sign-in starts brings down what the signed-in screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class MainloginTest {

	@Before
	public void start() {
		StandInWebService.start();
		// Mainlogin joins its sign-up and forgot-password buttons only when the phone state may be read
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/**
	 * Throws if the id is missing from the layout or is not an EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The "activity" extra selects Mainlogin's flow: with "login" a Manager row opens ManagerMain,
	 * and with "editteam" it opens TeamList, as the tests below show.
	 */
	public static Mainlogin login(String activity) {
		Intent it = new Intent().putExtra("activity", activity);
		return Robolectric.buildActivity(Mainlogin.class, it).setup().get();
	}

	/** Signs in on the screen and returns the SelectCompany that it opens for a result. */
	public static SelectCompany signIn(final Mainlogin login, String user, String password) throws Exception {
		type(login, R.id.editText1, user);
		type(login, R.id.editText2, password);
		// The credential check runs in the background, so the started intent is polled instead of
		// being read at once.
		login.findViewById(R.id.loginUserName).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> {
			ShadowActivity.IntentForResult r;
			// Drains every queued for-result start, skips those with a negative request code, and
			// keeps the last remaining intent; the wait ends once a real for-result start has been
			// seen.
			while ((r = shadowOf(login).getNextStartedActivityForResult()) != null) {
				next[0] = r.requestCode < 0 ? next[0] : r.intent;
			}
			return next[0] != null;
		});
		// Building SelectCompany from that intent carries Mainlogin's extras into the role list.
		return Robolectric.buildActivity(SelectCompany.class, next[0]).setup().get();
	}

	/** Picks a row of SelectCompany and hands its result back to Mainlogin; returns the screen opened. */
	public static String pick(Mainlogin login, SelectCompany select, int row) {
		ListView list = select.findViewById(R.id.spinner1);
		// The row index serves as both the position and the item id.
		list.performItemClick(null, row, row);
		// Choosing a row sets a result and finishes SelectCompany. Robolectric does not deliver
		// that result on its own, so the next line hands it to Mainlogin.
		assertTrue(select.isFinishing());
		// Passing select.getIntent() as the request lets Robolectric match it to the request code
		// Mainlogin used when it started SelectCompany.
		shadowOf(login).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		// Throws a NullPointerException if Mainlogin started nothing for the chosen row.
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Renders one row through the adapter and joins its two texts: a row with company C and role
	 * User gives "C:User".
	 */
	static String role(SelectCompany select, int row) {
		ListView list = select.findViewById(R.id.spinner1);
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.txtcompany)).getText() + ":"
				+ ((TextView) v.findViewById(R.id.txtrole)).getText();
	}

	/**
	 * Returns the message of the most recent alert dialog in the test, or null before any dialog.
	 * A dialog from an earlier step still counts, so callers wait for one specific text.
	 */
	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Ann signs up on SignUp, opened from Mainlogin, with the business Acme and the password "pw1". */
	public static void signUp() throws Exception {
		signUp("Acme");
	}

	/** Ann signs up with the given business name, or keeps the one SignUp gives (her e-mail) when null. */
	static void signUp(String business) throws Exception {
		Mainlogin login = login("login");
		// This link works only because start granted the phone-state permission.
		login.findViewById(R.id.textuserreg).performClick();
		Intent toSignUp = shadowOf(login).getNextStartedActivity();
		assertEquals(SignUp.class.getName(), toSignUp.getComponent().getClassName());
		final SignUp signup = Robolectric.buildActivity(SignUp.class, toSignUp).setup().get();
		type(signup, R.id.firstname, "Ann");
		type(signup, R.id.lastname, "Dube");
		// Focusing the e-mail field before typing and moving focus away afterwards produces the
		// focus change that triggers the check described below.
		signup.findViewById(R.id.username).requestFocus();
		type(signup, R.id.username, "ann@mail.test");
		signup.findViewById(R.id.firstname).requestFocus();
		// leaving the email field checks it; a free one opens the business field, given the email
		waitFor(() -> signup.findViewById(R.id.layoutbusiness).getVisibility() == View.VISIBLE);
		// SignUp fills the business name with the e-mail, which this confirms before any override.
		assertEquals("ann@mail.test", ((EditText) signup.findViewById(R.id.businessname)).getText().toString());
		// Passing null keeps the e-mail as the business name.
		if (business != null) {
			type(signup, R.id.businessname, business);
		}
		type(signup, R.id.phoneno, "0821234567");
		type(signup, R.id.edittextdob, "1/1/1990");
		type(signup, R.id.password, "pw1");
		type(signup, R.id.ver_password, "pw1");
		// pick later stores this id number as the userid in the "uerid" preferences, as
		// aRegisteredUserSignsInAndEachRoleOpensItsScreen checks.
		type(signup, R.id.edtIdNumber, "8001015009087");
		signup.findViewById(R.id.chkusecurrentlocation).performClick();
		signup.findViewById(R.id.register).performClick();
		// Registering posts in the background and finishes SignUp when it is done, so finishing is
		// the success signal.
		waitFor(() -> signup.isFinishing());
		assertTrue(signup.isFinishing());
	}

	/** Signs in and picks the row of SelectCompany; returns Mainlogin, which started the sync service. */
	public static Mainlogin signedIn(String user, String password, int row) throws Exception {
		Mainlogin login = login("login");
		// pick's returned screen name is not needed here; callers use the Mainlogin, which now has
		// the sync service queued.
		pick(login, signIn(login, user, password), row);
		return login;
	}

	/** Runs the first pass of the sync service that the signed-in screen started, then stops it. */
	public static void sync(Mainlogin login) throws Exception {
		// Built from the intent Mainlogin started, so its extras reach onStartCommand, which runs
		// once with flags 0 and start id 1.
		ServiceController<Service_SyncWithWebDB> service = Robolectric.buildService(Service_SyncWithWebDB.class,
				shadowOf(login).getNextStartedService()).create().startCommand(0, 1);
		// The last sync date reads as empty until a pass has recorded one, so a non-empty value
		// marks the first pass as done.
		waitFor(() -> !new OfflineDBClass(login).getlastsyncdate().equals(""));
		service.destroy();
	}

	/** Max, a manager of Acme that the server holds, as add_manager_service.php adds one. */
	public static void managerMax() throws Exception {
		// Posts the fields add_manager_service.php takes as name/value pairs, so the manager
		// exists only on the server and not on the device.
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		String[] form = {"FirstName", "Max", "EmailId", "max@mail.test", "Password", "pw2", "company", "Acme"};
		for (int i = 0; i < form.length; i += 2) {
			p.add(new BasicNameValuePair(form[i], form[i + 1]));
		}
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/add_manager_service.php", "post", p);
	}

	/** The signed-in manager adds Zoe (password "pw3") on AddManager, opened from ManagerEmpolyee. */
	public static void addManagerZoe() {
		ManagerEmpolyee managers = Robolectric.buildActivity(ManagerEmpolyee.class).setup().get();
		// The add item starts AddManager for a result, and the intent recorded for it is used to
		// build the screen.
		shadowOf(managers).clickMenuItem(R.id.add);
		AddManager add = Robolectric.buildActivity(AddManager.class,
				shadowOf(managers).getNextStartedActivityForResult().intent).setup().get();
		int[] fields = {R.id.editfname, R.id.editlname, R.id.editemail, R.id.editpassword, R.id.editconfirmpassword,
				R.id.editcontactno, R.id.editaddress, R.id.editdob};
		// values[i] is typed into fields[i], and the password is entered twice for the confirm
		// field.
		String[] values = {"Zoe", "Nel", "zoe@mail.test", "pw3", "pw3", "0821234567", "1 Main Rd", "1/1/1990"};
		for (int i = 0; i < fields.length; i++) {
			type(add, fields[i], values[i]);
		}
		((Spinner) add.findViewById(R.id.spinnercountrycode)).setSelection(1);
		((Spinner) add.findViewById(R.id.spinnerusertype)).setSelection(2);
		((Spinner) add.findViewById(R.id.spinnerstatus)).setSelection(1);
		// The three spinners were moved off position 0 before saving. The result dialog is already
		// showing after the click, so message() is read without waiting.
		add.findViewById(R.id.btnupdatemanager).performClick();
		assertEquals("Manager Added successfully", message());
	}

	@Test
	public void aRegisteredUserSignsInAndEachRoleOpensItsScreen() throws Exception {
		signUp();

		Mainlogin login = login("login");
		SelectCompany select = signIn(login, "ann@mail.test", "pw1");
		// The new account has exactly two roles under its sign-up business: Profile and User.
		assertEquals(2, ((ListView) select.findViewById(R.id.spinner1)).getAdapter().getCount());
		assertEquals("Acme:Profile", role(select, 0));
		assertEquals("Acme:User", role(select, 1));
		// The User row opens MainActivity and stores the id number as the userid.
		assertEquals(MainActivity.class.getName(), pick(login, select, 1));
		assertEquals("8001015009087", login.getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("userid", null));
		// the device keeps that she signed in, not her password
		assertFalse(new TodoDBClass(login).getUserPassword().endsWith(",pw1"));

		// A second sign-in that picks the Profile row opens PrivateUserActivity instead.
		Mainlogin again = login("login");
		assertEquals(PrivateUserActivity.class.getName(), pick(again, signIn(again, "ann@mail.test", "pw1"), 0));
	}

	@Test
	public void anEmailCheckThatGetsNoAnswerAsksForAConnection() throws Exception {
		Mainlogin login = login("login");
		login.findViewById(R.id.textuserreg).performClick();
		SignUp signup = Robolectric.buildActivity(SignUp.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Stopping the service after SignUp opens means the e-mail check gets no answer.
		StandInWebService.stop();
		signup.findViewById(R.id.username).requestFocus();
		type(signup, R.id.username, "ann@mail.test");
		signup.findViewById(R.id.firstname).requestFocus();
		waitFor(() -> "Please turn on wifi/data connection".equals(message()));
		assertEquals("Please turn on wifi/data connection", message());
	}

	@Test
	public void aManagerSigningInToEditTeamsLandsOnTheTeamList() throws Exception {
		managerMax();
		Mainlogin login = login("editteam");
		// In the "editteam" flow, the manager's row 0 leads to TeamList instead of ManagerMain.
		assertEquals(TeamList.class.getName(), pick(login, signIn(login, "max@mail.test", "pw2"), 0));
	}

	@Test
	public void onAFreshStartSignUpAndForgotPasswordWorkOnceThePhoneStateMayBeRead() {
		// Denying the permission first makes Mainlogin ask for it when it is created.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Mainlogin login = login("login");
		ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		// Robolectric does not deliver permission results on its own, so the grant is passed back
		// with the request code Mainlogin used.
		login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		login.findViewById(R.id.textuserreg).performClick();
		assertEquals(SignUp.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.textforgatpass).performClick();
		assertEquals(Forgotpassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Mainlogin gives no job to Managerlogin's Login (button1) or to Delete
		assertEquals(View.GONE, login.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.buttonDelete).getVisibility());
	}

	@Test
	public void offlineSignInGivesTheIdThatOnlineSignInGave() throws Exception {
		// she keeps her e-mail as the business name, as SignUp fills it in
		signUp(null);
		Mainlogin login = login("login");
		// Row 1 is the User role; the userid it stores is compared with the one the offline
		// sign-in stores later.
		pick(login, signIn(login, "ann@mail.test", "pw1"), 1);
		String online = login.getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("userid", null);
		// the user sync brings Ann's account to this device
		final FullSyncActivity sync = Robolectric.buildActivity(FullSyncActivity.class).setup().get();
		// The user sync copies the account into OfflineDBClass, where offline sign-in looks it up;
		// getUser returns "found" for a matching e-mail and password.
		sync.findViewById(R.id.btnSyncUser).performClick();
		waitFor(() -> sync.isFinishing());
		assertEquals("found", new OfflineDBClass(login).getUser("ann@mail.test", "pw1"));

		// Clearing userid ensures that the value read at the end comes from the offline sign-in.
		login.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().remove("userid").commit();
		// A null active network sends Mainlogin to its offline path.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Mainlogin offline = login("login");
		SelectCompany select = signIn(offline, "ann@mail.test", "pw1");
		// Offline, the only row is the User role, under the e-mail that was kept as the business
		// name.
		assertEquals("ann@mail.test:User", role(select, 0));
		pick(offline, select, 0);
		// The preferences are app-wide, so reading them through the first Mainlogin sees what the
		// offline sign-in wrote.
		assertEquals(online, login.getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("userid", null));
	}

	@Test
	public void aManagerTheServerHoldsLandsOnManagerMainAndTheManagerTheyAddSignsInAfterASync() throws Exception {
		managerMax();
		Mainlogin login = login("login");
		SelectCompany select = signIn(login, "max@mail.test", "pw2");
		assertEquals("Acme:Manager", role(select, 0));
		// A manager known only to the server is offered a Manager row that opens ManagerMain.
		assertEquals(ManagerMain.class.getName(), pick(login, select, 0));

		// Max adds a manager on AddManager; the sync that sign-in started sends her up, and she signs in
		addManagerZoe();
		sync(login);
		Mainlogin again = login("login");
		SelectCompany zoe = signIn(again, "zoe@mail.test", "pw3");
		assertEquals("Acme:Manager", role(zoe, 0));
		// The manager added on the device can sign in only after the sync pass has run.
		assertEquals(ManagerMain.class.getName(), pick(again, zoe, 0));
	}

	@Test
	public void aConsumableSavedForTheBusinessNamedOnSignUpIsListed() throws Exception {
		signUp();
		// Row 1 picks the User role, and the sync pass brings down the data that the consumable
		// screens read.
		sync(signedIn("ann@mail.test", "pw1", 1));
		ActivityController<ManageChemicalActivity> manage = Robolectric.buildActivity(ManageChemicalActivity.class)
				.setup();
		// The add item starts CreateChemicalActivity for a result, and its recorded intent builds
		// the screen.
		shadowOf(manage.get()).clickMenuItem(R.id.add);
		CreateChemicalActivity create = Robolectric.buildActivity(CreateChemicalActivity.class,
				shadowOf(manage.get()).getNextStartedActivityForResult().intent).setup().get();
		type(create, R.id.txtchemicalname, "Bleach");
		((Spinner) create.findViewById(R.id.spinnerlist)).setSelection(1);
		((Spinner) create.findViewById(R.id.spinnermeasure)).setSelection(2);
		Spinner mixture = create.findViewById(R.id.spinnermixureamounts);
		// The mixture spinner's rows carry checkboxes; clicking the one in row 2's rendered view
		// selects that amount.
		mixture.getAdapter().getView(2, null, mixture).findViewById(R.id.checkbox).performClick();
		shadowOf(create).clickMenuItem(R.id.action_save);
		assertEquals("Consumable added successfully", message());
		// Pausing and resuming reloads the list, which should now hold the one saved consumable.
		manage.pause().resume();
		assertEquals(1, ((ListView) manage.get().findViewById(R.id.chemicallistview)).getAdapter().getCount());
	}

	@Test
	public void aUserGivenTheManagerRoleOnAddRoleSignsInAsAManagerAfterASync() throws Exception {
		signUp();
		managerMax();
		// Row 0 is the manager's Manager role.
		signedIn("max@mail.test", "pw2", 0);
		// Max starts the sync service from a module's drawer ("Update (Sync)"); its pass brings Ann down
		AssetTagModuleActivity tags = Robolectric.buildActivity(AssetTagModuleActivity.class).setup().get();
		((ListView) tags.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
		// Built from the intent that the drawer's sync entry started, and only created, so each
		// pass is started explicitly in the loop.
		ServiceController<Service_SyncWithWebDB> service = Robolectric.buildService(Service_SyncWithWebDB.class,
				shadowOf(tags).getNextStartedService()).create();
		final OfflineDBClass db = new OfflineDBClass(tags);
		// Pass 0 brings the signed-up user down so that AddRole can list her, and pass 1 runs
		// after the role is added.
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) {
				// Max makes Ann a manager on AddRole; the service's next pass sends the role up
				AddRole add = Robolectric.buildActivity(AddRole.class).setup().get();
				((Spinner) add.findViewById(R.id.spinnerusername)).setSelection(1);
				((Spinner) add.findViewById(R.id.spinnerrole)).setSelection(2);
				((Spinner) add.findViewById(R.id.spinnerstatus)).setSelection(1);
				add.findViewById(R.id.btnsave).performClick();
				assertEquals("Role Added For User successfully", message());
				Thread.sleep(1100);
			}
			// A pass is detected when the last sync date changes from its value before the start,
			// which also works after the first pass has set it.
			final String before = db.getlastsyncdate();
			// The two passes use start ids 1 and 2.
			service.startCommand(0, pass + 1);
			waitFor(() -> !db.getlastsyncdate().equals(before));
		}
		service.destroy();
		Mainlogin login = login("login");
		SelectCompany select = signIn(login, "ann@mail.test", "pw1");
		// The added Manager role appears as the third row, after Profile and User.
		assertEquals("Acme:Manager", role(select, 2));
		assertEquals(ManagerMain.class.getName(), pick(login, select, 2));
		// as a manager she is the manager row AddRole made, whose name her job cards show
		String managerid = login.getSharedPreferences("uerid", Context.MODE_PRIVATE).getString("managerid", null);
		// Looks up the stored managerid under the role value "2" and expects the full name from
		// sign-up.
		assertEquals("Ann Dube", db.getCreatedByName(managerid, "2"));
	}

	@Test
	public void anUnregisteredUserIsRefused() throws Exception {
		final Mainlogin login = login("login");
		type(login, R.id.editText1, "nobody@mail.test");
		type(login, R.id.editText2, "pw");
		login.findViewById(R.id.loginUserName).performClick();
		waitFor(() -> "Invalid username & password".equals(message()));
		assertEquals("Invalid username & password", message());
		// A refused sign-in leaves nothing started for a result.
		assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
	}
}
