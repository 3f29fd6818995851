/*
 * Checks what PrintPdfTodo's two pickers offer, with StandInWebService running for each test. The
 * first signs up three people, two in Acme and one in Other, signs Ann in as Admin, follows the
 * job ID card button into SearchuserJobId and expects only the Acme names. The second signs up and
 * syncs through MainloginTest, saves two job cards through JobCardScreensTest, syncs them up, and
 * expects both in SeletUserManager's spinner. Each next screen is built from the intent
 * PrintPdfTodo started, since Robolectric does not launch it.
 */
package garrifen.com.android.printpdf;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static garrifen.com.android.todo.ExapandableTodoTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobCardScreensTest;
import garrifen.com.android.jobcard.NewCreateJobCard;
import garrifen.com.android.jobidcards.SearchuserJobId;
import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.MainloginTest;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.webservice.StandInWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Printing job ID cards: a business's admin picks the person from the people of their business. */
@RunWith(RobolectricTestRunner.class)
public class PrintPdfTodoTest {

	@Before
	public void start() {
		StandInWebService.start();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/** The names a spinner offers, each followed by a space. */
	static String offered(Spinner spinner) {
		// Items must be UserIdAndUserNameModel or the cast fails; an empty spinner yields "".
		String offered = "";
		for (int i = 0; i < spinner.getCount(); i++) {
			offered += ((UserIdAndUserNameModel) spinner.getItemAtPosition(i)).getname() + " ";
		}
		return offered;
	}

	@Test
	public void anAdminPicksTheJobIdCardOfAPersonOfTheirOwnBusinessOnly() throws Exception {
		// Each row: user name, first name, id number, organisation; Cid's organisation differs, so
		// he must not be offered.
		String[][] people = {{"ann@mail.test", "Ann", "8001015009087", "Acme"}, {"bob@mail.test", "Bob", "8002025009088", "Acme"},
				{"cid@mail.test", "Cid", "8003035009089", "Other"}};
		for (String[] p : people) {
			post("garrifen_signup_service.php", "username", p[0], "password", "pw", "firstname", p[1], "id_number", p[2],
					"orgsname", p[3]);
		}
		Application app = RuntimeEnvironment.getApplication();
		// Ann's id number serves as her login, userid and managerid.
		new TodoDBClass(app).addLogin("8001015009087", "pw");
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001015009087")
				.putString("managerid", "8001015009087").putString("type", "Admin").commit();

		PrintPdfTodo print = Robolectric.buildActivity(PrintPdfTodo.class).setup().get();
		print.findViewById(R.id.btnprintjobidcard).performClick();
		// Building from the recorded intent hands SearchuserJobId the same extras PrintPdfTodo put
		// on it.
		SearchuserJobId search = Robolectric.buildActivity(SearchuserJobId.class, shadowOf(print).getNextStartedActivity())
				.setup().get();
		final Spinner users = search.findViewById(R.id.spinner1);
		waitFor(() -> users.getCount() > 0);
		// Only Ann and Bob of Acme, in this order, each followed by a space.
		assertEquals("Ann Bob ", offered(users));
	}

	@Test
	public void thePrintListOffersTheCardsMadeInTheApp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		MainloginTest.signUp();
		// the sync that sign-in starts brings Acme down with its server id, under which the cards are kept
		MainloginTest.sync(MainloginTest.signedIn("ann@mail.test", "pw1", 1));
		// Two cards, Gate and Roof, are saved locally and then pushed up by syncJobcards.
		JobCardScreensTest.fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class).setup().get(), "Gate", 0);
		JobCardScreensTest.fillAndSave(Robolectric.buildActivity(NewCreateJobCard.class).setup().get(), "Roof", 0);
		JobCardScreensTest.syncJobcards();

		PrintPdfTodo print = Robolectric.buildActivity(PrintPdfTodo.class).setup().get();
		print.findViewById(R.id.btnprintjobcard).performClick();
		SeletUserManager pickCard = Robolectric.buildActivity(SeletUserManager.class,
				shadowOf(print).getNextStartedActivity()).setup().get();
		final Spinner cards = pickCard.findViewById(R.id.spinner1);
		waitFor(() -> cards.getCount() > 0);
		// Both synced cards are offered, in the order they were made.
		assertEquals("Gate Roof ", offered(cards));
	}
}
