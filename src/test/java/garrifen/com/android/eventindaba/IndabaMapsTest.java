/*
 * Checks the event screens against the local web service. Before each test one event with a name,
 * an end date and a map point is posted to add_indaba_service.php, and the service is stopped
 * again afterwards. IndabaSearchOnMap and SetYourLocationOnMap must each place one marker at that
 * point. CreateMyIndaba must fill its name and planned end date fields from the same event. Each
 * test waits for its background work through ClockinsOnmapTest.waitFor before it asserts.
 */
package garrifen.com.android.eventindaba;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.ClockinsOnmapTest;
import garrifen.com.android.manager.ShadowZoomButtonsController;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The event maps mark the events that were saved with a point; the event form reads one back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class IndabaMapsTest {

	/**
	 * Runs before every test, so each one starts with exactly one saved event at latitude -33.9
	 * and longitude 18.4, on a freshly started service.
	 */
	@Before
	public void saveAnEvent() throws Exception {
		StandInWebService.start();
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("userid", "u1"));
		p.add(new BasicNameValuePair("name", "Launch"));
		p.add(new BasicNameValuePair("enddate", "2026-05-02"));
		p.add(new BasicNameValuePair("latmap", "-33.9"));
		p.add(new BasicNameValuePair("lanmap", "18.4"));
		new JSONParser().makeHttpRequest("http://127.0.0.1:" + StandInWebService.PORT + "/service/add_indaba_service.php", "post", p);
	}

	@After
	public void stop() {
		// Stopping the service after each test lets the next @Before start it again.
		StandInWebService.stop();
	}

	@Test
	public void theSearchMarksTheSavedEvent() throws Exception {
		IndabaSearchOnMap map = Robolectric.buildActivity(IndabaSearchOnMap.class).setup().get();
		map.findViewById(R.id.radio1).performClick();
		map.findViewById(R.id.button1).performClick();
		// The search runs behind a progress dialog, so the test is held until the latest dialog
		// has closed before the markers are read.
		ClockinsOnmapTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertEquals(1, map.overlayItemArray.size());
		// The 1e-6 delta allows for rounding in the coordinates as the marker point stores them.
		assertEquals(-33.9, map.overlayItemArray.get(0).getPoint().getLatitude(), 1e-6);
		assertEquals(18.4, map.overlayItemArray.get(0).getPoint().getLongitude(), 1e-6);
	}

	@Test
	public void theLocationMapMarksTheSavedEvent() throws Exception {
		SetYourLocationOnMap map = Robolectric.buildActivity(SetYourLocationOnMap.class).setup().get();
		// filllistthread is an inner AsyncTask of the activity, so it has to be created through
		// map.new. An AsyncTask reports FINISHED only after its onPostExecute has run, so the
		// markers are in place by then.
		final SetYourLocationOnMap.filllistthread events = map.new filllistthread();
		events.execute();
		ClockinsOnmapTest.waitFor(() -> events.getStatus() == AsyncTask.Status.FINISHED);

		assertEquals(1, map.anotherItemizedIconOverlay.size());
		assertEquals(-33.9, map.overlayItemArray.get(0).getPoint().getLatitude(), 1e-6);
		assertEquals(18.4, map.overlayItemArray.get(0).getPoint().getLongitude(), 1e-6);
	}

	@Test
	public void theEventFormIsFilledWithTheSavedEvent() throws Exception {
		CreateMyIndaba form = Robolectric.buildActivity(CreateMyIndaba.class).setup().get();
		// The same pattern as above, for the task that loads the saved event into the form.
		final CreateMyIndaba.filltaxithread event = form.new filltaxithread();
		event.execute();
		ClockinsOnmapTest.waitFor(() -> event.getStatus() == AsyncTask.Status.FINISHED);

		assertEquals("Launch", ((TextView) form.findViewById(R.id.txtname)).getText().toString());
		assertEquals("2026-05-02", ((TextView) form.findViewById(R.id.txtlblplannedenddate)).getText().toString());
	}
}
