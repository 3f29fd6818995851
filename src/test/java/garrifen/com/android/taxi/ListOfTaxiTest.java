/*
 * Adds one taxi for user u1 through add_taxi_service.php, fetches u1's taxis through
 * get_taxi_service.php, and hands that reply to ListOfTaxi's filllistthread callbacks on the test
 * thread, with no background step. Passing means the last dialog is still onPreExecute's progress
 * dialog, so onPostExecute opened no error dialog.
 */
package garrifen.com.android.taxi;

import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The taxi list reads the taxis that the service answers. */
@RunWith(RobolectricTestRunner.class)
public class ListOfTaxiTest {

	@Before
	public void start() {
		StandInWebService.start();
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void aListedTaxiIsReadWithoutError() throws Exception {
		String service = "http://127.0.0.1:" + StandInWebService.PORT + "/service/";
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("address", "1 Long St"));
		p.add(new BasicNameValuePair("drivername", "Sam"));
		p.add(new BasicNameValuePair("taxino", "CA 123"));
		p.add(new BasicNameValuePair("userid", "u1"));
		new JSONParser().makeHttpRequest(service + "add_taxi_service.php", "post", p);
		// subList(3, 4) sends only the userid pair, so the query lists u1's taxis.
		JSONObject taxis = new JSONParser().makeHttpRequest(service + "get_taxi_service.php", "post", p.subList(3, 4));

		ListOfTaxi list = Robolectric.buildActivity(ListOfTaxi.class).setup().get();
		// filllistthread is an inner class, so it is created on the activity instance.
		ListOfTaxi.filllistthread load = list.new filllistthread();
		// Calling the callbacks directly skips doInBackground and puts the fetched reply into
		// onPostExecute.
		load.onPreExecute();
		load.onPostExecute(taxis);

		// no "Failed to load taxis" dialog after the progress dialog
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
