/*
 * Posts one named position, Rank at -26.2, 28.04 for user u1, through add_indaba_service.php, then
 * runs SearchTaxiOnMap's filllistthread for real and waits for it to finish. Passing means exactly
 * one marker, at that latitude and longitude. ShadowZoomButtonsController lets the osmdroid
 * MapView run under Robolectric.
 */
package garrifen.com.android.taxi;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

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

import java.util.ArrayList;
import java.util.List;

/** The taxi search map draws the positions that the service answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class SearchTaxiOnMapTest {

	@Before
	public void start() throws Exception {
		StandInWebService.start();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void theAnsweredPositionIsDrawn() throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("userid", "u1"));
		p.add(new BasicNameValuePair("name", "Rank"));
		p.add(new BasicNameValuePair("latmap", "-26.2"));
		p.add(new BasicNameValuePair("lanmap", "28.04"));
		// latmap and lanmap carry the latitude and longitude the map is expected to draw.
		new JSONParser().makeHttpRequest("http://127.0.0.1:" + StandInWebService.PORT + "/service/add_indaba_service.php", "post", p);

		SearchTaxiOnMap map = Robolectric.buildActivity(SearchTaxiOnMap.class).setup().get();
		// A new task on the activity instance, so its status can be polled below.
		final SearchTaxiOnMap.filllistthread search = map.new filllistthread();
		search.execute();
		// An AsyncTask becomes FINISHED only after onPostExecute has run, and waitFor idles the
		// main looper so that callback gets to run.
		ClockinsOnmapTest.waitFor(() -> search.getStatus() == AsyncTask.Status.FINISHED);

		// One stored position gives one marker; the coordinates are compared within 1e-6 because
		// they are parsed doubles.
		assertEquals(1, map.anotherItemizedIconOverlay.size());
		assertEquals(-26.2, map.overlayItemArray.get(0).getPoint().getLatitude(), 1e-6);
		assertEquals(28.04, map.overlayItemArray.get(0).getPoint().getLongitude(), 1e-6);
	}
}
