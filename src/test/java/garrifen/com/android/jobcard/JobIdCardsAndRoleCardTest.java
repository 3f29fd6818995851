/*
 * Checks three job card screens under Robolectric. Tapping the passport icon on the JobIdCards hub
 * starts ListCameraUpload with an "IntentFor" extra of "PassportID". JobRoleCardProgress shows the
 * name and role it gets as extras, and picks its buttons or its finished label from the "finished"
 * extra. JobRoleCardList asks StandInWebService for cards once a user id and type are stored in
 * the "uerid" preferences, and shows "No job card" when none come back.
 */
package garrifen.com.android.jobcard;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.webservice.StandInWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The menus' "Job ID Card" hub and the role job card progress, opened under the names their callers use. */
@RunWith(RobolectricTestRunner.class)
public class JobIdCardsAndRoleCardTest {

	@Test
	public void jobIdCardsOpensTheDocumentOfTheTappedIcon() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// the click.
		JobIdCards hub = Robolectric.buildActivity(JobIdCards.class).setup().get();
		hub.findViewById(R.id.imgidpassport).performClick();
		// getNextStartedActivity returns the intent the click started without launching it, so the
		// test can check its target class and extra.
		Intent it = shadowOf(hub).getNextStartedActivity();
		assertEquals(ListCameraUpload.class.getName(), it.getComponent().getClassName());
		assertEquals("PassportID", it.getStringExtra("IntentFor"));
	}

	@Test
	public void roleCardProgressShowsTheCardJobRoleCardListSends() {
		// Every value goes in as a string, "finished" included, and the screen chooses its state
		// from that extra.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), JobRoleCardProgress.class);
		it.putExtra("id", "12");
		it.putExtra("name", "Usher");
		it.putExtra("role", "Door");
		// "S" is the value the button checks below show the screen treating as a started card.
		it.putExtra("finished", "S");
		JobRoleCardProgress progress = Robolectric.buildActivity(JobRoleCardProgress.class, it).setup().get();
		assertEquals("Usher", ((TextView) progress.findViewById(R.id.txttitle)).getText().toString());
		assertEquals("Door", ((TextView) progress.findViewById(R.id.txtrole)).getText().toString());
		// a started card can only be stopped
		assertEquals(View.GONE, progress.findViewById(R.id.btnstart).getVisibility());
		assertEquals(View.VISIBLE, progress.findViewById(R.id.btnstop).getVisibility());
	}

	@Test
	public void roleCardProgressTellsThatAFinishedCardIsFinished() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), JobRoleCardProgress.class);
		// Only id and finished are sent, with no name or role, and the screen still builds and
		// shows the finished label.
		it.putExtra("id", "12");
		it.putExtra("finished", "Y");
		JobRoleCardProgress progress = Robolectric.buildActivity(JobRoleCardProgress.class, it).setup().get();
		assertEquals(View.VISIBLE, progress.findViewById(R.id.lblfinishedjob).getVisibility());
	}

	@Test
	public void roleCardListAsksTheServiceForTheCards() throws Exception {
		// The user id and type are committed before the list is built, so they are in place when
		// it asks the service for cards.
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "8001")
				.putString("type", "User").commit();
		StandInWebService.start();
		try {
			// The answer comes after setup() returns, so the test polls the latest toast with
			// waitFor before asserting it.
			Robolectric.buildActivity(JobRoleCardList.class).setup();
			// the service answers with no role cards, not "No internet connection"
			waitFor(() -> "No job card".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("No job card", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping in finally keeps the service from staying up for later tests when an
			// assertion fails.
			StandInWebService.stop();
		}
	}
}
