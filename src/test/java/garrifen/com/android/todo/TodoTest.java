package garrifen.com.android.todo;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.credit.BuyCredit;
import garrifen.com.android.manager.ClockinsOnmapTest;
import garrifen.com.android.userprofile.My_Summary;
import garrifen.com.android.userprofile.My_Timesheet;
import garrifen.com.webservice.StandInWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's screen: clocking in online, then the timesheet and summary screens list it. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

	@Before
	public void signedIn() {
		Application app = RuntimeEnvironment.getApplication();
		new TodoDBClass(app).addLogin("7", "pw");
		// The userid must match the login row added above, since the timesheet test expects the id
		// 7 in its first row.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "User").commit();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/**
	 * Reads the text of a TextView found under a row or a window's decor view; it throws
	 * ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aClockInShowsOnTheTimesheetAndInThisWeeksSummary() throws Exception {
		ClockinsOnmapTest.startWithCredit("Acme");
		Todo todo = Robolectric.buildActivity(Todo.class).setup().get();
		todo.findViewById(R.id.button1).performClick();
		// The toast is the only sign that the background send has finished, so the test waits for
		// it rather than asserting at once.
		waitFor(() -> "clocking Successfully..".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("clocking Successfully..", ShadowToast.getTextOfLatestToast());
		// and out, as the Manual Clock-out entries send it
		ShadowToast.reset();
		todo.new Sendclocking("OUT").execute();
		waitFor(() -> "clocking Successfully..".equals(ShadowToast.getTextOfLatestToast()));

		final My_Timesheet sheet = Robolectric.buildActivity(My_Timesheet.class).setup().get();
		final ListView days = sheet.findViewById(R.id.listViewMyTimesheet);
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
		View row = days.getAdapter().getView(0, null, days);
		assertEquals("7", text(row, R.id.txtid_day));
		// Length 8 checks the shape of each time rather than its value, which depends on when the
		// test runs; one such value would be 09:15:30.
		assertEquals(8, text(row, R.id.txtINtime_day).length());
		assertEquals(8, text(row, R.id.txtOUTtime_day).length());

		final My_Summary summary = Robolectric.buildActivity(My_Summary.class).setup().get();
		// The summary fills its text in the background, so the week text is awaited first and the
		// month text is checked only after it.
		waitFor(() -> text(summary.getWindow().getDecorView(), R.id.txtCurrentWeek).equals(" : 1"));
		assertEquals(" : 1", text(summary.getWindow().getDecorView(), R.id.txtCurrentWeek));
		assertEquals(" : 1", text(summary.getWindow().getDecorView(), R.id.txtCurrentMonth));
	}

	@Test
	public void aClockInTheServerDoesNotTakeIsKeptForTheSync() throws Exception {
		// the web service is not running
		Todo todo = Robolectric.buildActivity(Todo.class).setup().get();
		// No server was started in this test, yet the clock-in still reports success.
		todo.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("clocking Successfully..", ShadowToast.getTextOfLatestToast());
		// sendOfflineClocking returns the unsent rows as text; the check needs only its start, a 1
		// and the userid 7, each followed by a star.
		assertTrue(new TodoDBClass(todo).sendOfflineClocking().startsWith("1*7*"));
	}

	@Test
	public void aClockingWithANoteIsStored() throws Exception {
		TodoDBClass db = new TodoDBClass(RuntimeEnvironment.getApplication());
		// The returned JSON object's success field must read Success, and the count query then
		// proves the note column itself was written.
		assertEquals("Success", db.addclockingWithNote("7", "-26.1", "28.0", "1", "phone", "Acme", "IN", "gate")
				.getString("success"));
		assertEquals(1, db.getReadableDatabase().compileStatement("SELECT count(*) FROM tbl_sessioninfo WHERE note='gate'")
				.simpleQueryForLong());
	}

	@Test
	public void withoutCreditTheTimesheetOffersToBuyCredits() throws Exception {
		// The server runs but no credit was set up for the company here, so the timesheet shows
		// the buy-credits prompt instead of rows.
		StandInWebService.start();
		My_Timesheet sheet = Robolectric.buildActivity(My_Timesheet.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith("has reached, Do you want to buy credits?"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's click start the next activity before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BuyCredit.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aUserWhoSetsThemselvesAvailableIsFoundBySearch() throws Exception {
		StandInWebService.start();
		// Ann (7), an electrician, and Bob (8), an available plumber who was an electrician's mate
		String[][] people = {{"ann@mail.test", "Ann", "7", "Electrician", ""}, {"bob@mail.test", "Bob", "8", "Plumber",
				"Electrician's mate"}};
		for (String[] person : people) {
			ExapandableTodoTest.post("garrifen_signup_service.php", "username", person[0], "password", "pw",
					"firstname", person[1], "id_number", person[2]);
			ExapandableTodoTest.post("manage_profile_service.php", "idnumber", person[2], "Job_Type", person[3],
					"Work_History", person[4]);
		}
		ExapandableTodoTest.post("available_add_service.php", "idnumber", "8", "availablestatus", "Available");

		Todo todo = Robolectric.buildActivity(Todo.class).setup().get();
		todo.findViewById(R.id.btnavailableme).performClick();
		waitFor(() -> "You are now available.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("You are now available.", ShadowToast.getTextOfLatestToast());

		todo.findViewById(R.id.button5).performClick();
		FindAvailable find = Robolectric.buildActivity(FindAvailable.class, shadowOf(todo).getNextStartedActivity())
				.setup().get();
		// search businesses by job type: Electrician
		((Spinner) find.findViewById(R.id.cmpsp)).setSelection(1);
		// Idling lets the company selection take effect before the radio button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		find.findViewById(R.id.radio1).performClick();
		final Spinner types = find.findViewById(R.id.sp1);
		// The job type list is expected to hold the two job types entered above.
		waitFor(() -> types.getCount() == 2);
		assertEquals("Electrician", types.getItemAtPosition(0));
		types.setSelection(0);
		find.findViewById(R.id.btnsearch).performClick();
		final ListView found = find.findViewById(R.id.listview1);
		waitFor(() -> found.getAdapter() != null);
		// Only one match: the second person has Electrician only in their work history and Plumber
		// as job type, so a search by job type leaves them out.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Ann", ((WhoIsAvl_model) found.getAdapter().getItem(0)).getFname());
	}
}
