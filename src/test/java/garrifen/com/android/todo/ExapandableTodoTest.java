package garrifen.com.android.todo;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.userprofile.bizprofile;
import garrifen.com.android.userprofile.manageuserprofile;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user's menu (ExapandableTodo): the job ID card, the business profile and the requests sent to them. */
@RunWith(RobolectricTestRunner.class)
public class ExapandableTodoTest {

	/**
	 * The same value is sent as the sign-up id_number and stored as the userid, so the server
	 * account, the local login row and the preferences all name one user.
	 */
	static final String ANN = "8001015009087";

	@Before
	public void signedIn() {
		// Has to run before signUp, because signUp posts to this service over HTTP.
		StandInWebService.start();
		signUp("ann@mail.test", "Ann", ANN);
		Application app = RuntimeEnvironment.getApplication();
		// Stores the login row the menu checks for a signed-in user;
		// aUserWhoSignsInAndComesBackGetsTheSignedInMenu deletes it to get the signed-out layout.
		new TodoDBClass(app).addLogin(ANN, "pw");
		// commit writes synchronously, so the activity built next already sees the id and type.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", ANN).putString("type", "User").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/**
	 * Reads form as name, value pairs: post("x.php", "a", "1") sends one pair a=1, and an
	 * odd-length form throws ArrayIndexOutOfBoundsException at the last name. The response is
	 * discarded.
	 */
	public static void post(String script, String... form) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < form.length; i += 2) {
			p.add(new BasicNameValuePair(form[i], form[i + 1]));
		}
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/" + script, "post", p);
	}

	/**
	 * Only the e-mail, first name and id number vary between accounts; the password and last name
	 * are fixed.
	 */
	static void signUp(String email, String name, String number) {
		post("garrifen_signup_service.php", "username", email, "password", "pw", "firstname", name, "lastname", "Dube",
				"id_number", number);
	}

	/** Taps the menu entry and returns the screen it opens. */
	static Intent open(String entry) {
		// setup runs create, start and resume, so the expandable list already has its adapter when
		// it is read below.
		ExapandableTodo menu = Robolectric.buildActivity(ExapandableTodo.class).setup().get();
		ExpandableListView list = menu.findViewById(R.id.lvExp);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Walks every child of every group, and each child equal to entry is expanded and clicked.
		// When nothing matches, nothing is started and the method returns null.
		for (int g = 0; g < groups.getGroupCount(); g++) {
			for (int c = 0; c < groups.getChildrenCount(g); c++) {
				if (entry.equals(groups.getChild(g, c))) {
					// Expanding first lets getFlatListPosition map the packed (group, child)
					// position to a visible row; a child of a collapsed group has no flat row to
					// click.
					list.expandGroup(g);
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
				}
			}
		}
		// When two matching entries were clicked, this returns the intent started first.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void printMyJobIdCardShowsMyAccount() throws Exception {
		// Built from the intent the menu entry produced, so any extras the menu put on it reach
		// the card screen.
		JobIdCard card = Robolectric.buildActivity(JobIdCard.class, open("Print My Job ID Card")).setup().get();
		String url = shadowOf((WebView) card.findViewById(R.id.webView1)).getLastLoadedUrl();
		// Robolectric's WebView only records the URL, so the page is fetched from it directly and
		// checked for the name and id as element text.
		InputStream in = new URL(url).openStream();
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(page, page.contains(">Ann<") && page.contains(">" + ANN + "<"));
	}

	@Test
	public void aSignedInUserWithoutAStoredTypeGetsEachMenuUnderItsHeader() {
		// With no stored type, the menu falls back to the five-group layout checked below.
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().remove("type").commit();
		ExapandableTodo menu = Robolectric.buildActivity(ExapandableTodo.class).setup().get();
		ExpandableListAdapter groups = ((ExpandableListView) menu.findViewById(R.id.lvExp)).getExpandableListAdapter();
		String[] firsts = {"My Information (CV Summary)", "New Biz Setup", "My Summary", "Invite New User to Clock Shaka",
				"Print My Job ID Card"};
		// Only the first child of each group is compared, so the test fixes the group count and
		// order.
		assertEquals(firsts.length, groups.getGroupCount());
		for (int g = 0; g < firsts.length; g++) {
			assertEquals(firsts[g], groups.getChild(g, 0));
		}
	}

	@Test
	public void aUserWhoSignsInAndComesBackGetsTheSignedInMenu() {
		TodoDBClass db = new TodoDBClass(RuntimeEnvironment.getApplication());
		// With the login row gone, the menu builds its signed-out layout, and its fourth group is
		// checked next.
		db.deleteUserPassword();
		ActivityController<ExapandableTodo> screen = Robolectric.buildActivity(ExapandableTodo.class).setup();
		ExpandableListAdapter groups = ((ExpandableListView) screen.get().findViewById(R.id.lvExp)).getExpandableListAdapter();
		assertEquals("Backend Management and Reports", groups.getGroup(3));
		db.addLogin(ANN, "pw");
		// Pausing and resuming must rebuild the groups from the restored login; the adapter is
		// fetched again in case the list was given a new one.
		screen.pause().resume();
		groups = ((ExpandableListView) screen.get().findViewById(R.id.lvExp)).getExpandableListAdapter();
		assertEquals(5, groups.getGroupCount());
		assertEquals("Reports", groups.getGroup(2));
		assertEquals("My Summary", groups.getChild(2, 0));
	}

	@Test
	public void aManagerGetsEachMenuUnderItsHeader() {
		// The Manager type adds a "Create a Job Card" group, giving six groups instead of five.
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("type", "Manager").commit();
		ExapandableTodo menu = Robolectric.buildActivity(ExapandableTodo.class).setup().get();
		ExpandableListAdapter groups = ((ExpandableListView) menu.findViewById(R.id.lvExp)).getExpandableListAdapter();
		String[] firsts = {"My Information (CV Summary)", "Create a Job Card", "New Biz Setup", "My Summary",
				"Invite New User to Clock Shaka", "Print My Job ID Card"};
		assertEquals(firsts.length, groups.getGroupCount());
		for (int g = 0; g < firsts.length; g++) {
			assertEquals(firsts[g], groups.getChild(g, 0));
		}
	}

	@Test
	public void myInformationOpensForAUserWithoutAStoredType() {
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().remove("type").commit();
		// getComponent is null-safe only when an entry matched; an entry missing from the menu
		// fails here with a NullPointerException.
		assertEquals(manageuserprofile.class.getName(), open("My Information (CV Summary)").getComponent().getClassName());
	}

	@Test
	public void theCompanysLogoAndNameShowWhenTheNameHasAnApostrophe() {
		Application app = RuntimeEnvironment.getApplication();
		// Stores a logo row under a name that contains an apostrophe. The Base64 bytes are
		// arbitrary, and the two empty strings fill the remaining arguments.
		new TodoDBClass(app).addcompnaylogodata("O'Brien Cleaning", Base64.encodeToString(new byte[] {1, 2, 3}, Base64.DEFAULT), "", "");
		// The menu looks up the company under this key and shows its name as the action bar title.
		app.getSharedPreferences("appcompany", Context.MODE_PRIVATE).edit().putString("appComapnyName", "O'Brien Cleaning").commit();
		ExapandableTodo menu = Robolectric.buildActivity(ExapandableTodo.class).setup().get();
		assertEquals("O'Brien Cleaning", menu.getActionBar().getTitle());
	}

	@Test
	public void aFirstBusinessProfileSavesWithATypeFromTheServersList() throws Exception {
		final bizprofile biz = Robolectric.buildActivity(bizprofile.class, open("Business Profile")).setup().get();
		final Spinner types = biz.findViewById(R.id.spbiztype);
		// The type list arrives from the service in the background; more than one item means
		// server entries were added after the first, which must be the "Select" placeholder.
		waitFor(() -> types.getCount() > 1);
		assertEquals("Select", types.getItemAtPosition(0));
		// Position 2 is a server-supplied type, not the placeholder at 0.
		types.setSelection(2);
		// form and ids are parallel arrays: form[i] is typed into the field ids[i].
		String[] form = {"Dube Cleaning", "0821234567", "biz@mail.test", "Ann", "0821234567", "ann@mail.test"};
		int[] ids = {R.id.txtbizname, R.id.txtphonenumber, R.id.edittextemail, R.id.txtfcontactname,
				R.id.txtfcontactphone, R.id.txtfcontactemail};
		for (int i = 0; i < ids.length; i++) {
			((EditText) biz.findViewById(ids[i])).setText(form[i]);
		}
		biz.findViewById(R.id.btnsave).performClick();
		// The save reports through an alert dialog, and message() reads the latest one, so the
		// wait ends when the success dialog appears.
		waitFor(() -> "Profile updated successfully".equals(MainloginTest.message()));
		assertEquals("Profile updated successfully", MainloginTest.message());
	}

	@Test
	public void aBusinessProfileSavesOfflineWithoutTheTypeList() throws Exception {
		// The entry is opened while the network is still up, and connectivity is cut only before
		// the profile screen is built.
		Intent profile = open("Business Profile");
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the profile screen skips loading the type list, and the save
		// still has to succeed without a chosen type.
		shadowOf(net).setActiveNetworkInfo(null);
		final bizprofile biz = Robolectric.buildActivity(bizprofile.class, profile).setup().get();
		String[] form = {"Dube Cleaning", "0821234567", "biz@mail.test", "Ann", "0821234567", "ann@mail.test"};
		int[] ids = {R.id.txtbizname, R.id.txtphonenumber, R.id.edittextemail, R.id.txtfcontactname,
				R.id.txtfcontactphone, R.id.txtfcontactemail};
		for (int i = 0; i < ids.length; i++) {
			((EditText) biz.findViewById(ids[i])).setText(form[i]);
		}
		biz.findViewById(R.id.btnsave).performClick();
		waitFor(() -> "Profile updated successfully".equals(MainloginTest.message()));
		assertEquals("Profile updated successfully", MainloginTest.message());
	}

	@Test
	public void theRequestsScreenStaysOpenWhenTheServerDoesNotAnswer() throws Exception {
		Intent show = open("Show request");
		// Stopping the service after the entry is opened means the requests screen's fetch gets no
		// answer.
		StandInWebService.stop();
		ShowRequest requests = Robolectric.buildActivity(ShowRequest.class, show).setup().get();
		// The screen shows a dialog while it fetches. Once that dialog closes, the fetch has
		// ended, and the list must be left without an adapter rather than the screen failing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, ((ListView) requests.findViewById(R.id.listview1)).getAdapter());
	}

	@Test
	public void aRequestSentToMeOpensWithItsComment() throws Exception {
		// A second account acts as the sender, so the request has distinct sender and receiver
		// ids.
		signUp("bob@mail.test", "Bob", "8002025009088");
		// as Userdetails sends one
		post("send_request_service.php", "rec_id", ANN, "sender_id", "8002025009088", "lat", "-26.1", "lng", "28.0",
				"comment", "Can you start on Monday?");
		final ShowRequest requests = Robolectric.buildActivity(ShowRequest.class, open("Show request")).setup().get();
		final ListView list = requests.findViewById(R.id.listview1);
		// The list is filled from the service in the background; each row's item is the sender's
		// first name.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("Bob", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(requests).getNextStartedActivity();
		assertEquals(RequestDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("Can you start on Monday?", details.getStringExtra("comment"));
		// The longitude travels under the extra key "log", and the posted text "28.0" comes back
		// unchanged.
		assertEquals("28.0", details.getStringExtra("log"));
	}
}
