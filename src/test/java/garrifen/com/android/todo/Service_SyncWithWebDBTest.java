package garrifen.com.android.todo;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The background sync that "Update (Sync)" and sign-in start: up what waits, down what others sent. */
@RunWith(RobolectricTestRunner.class)
public class Service_SyncWithWebDBTest {

	ServiceController<Service_SyncWithWebDB> service;

	@Before
	public void start() {
		StandInWebService.start();
	}

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		StandInWebService.stop();
	}

	@Test
	public void theStartedServiceSendsTheWaitingClockingAndBringsDownAnotherDevicesProject() throws Exception {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("project_data", "[{\"userid_timestamp\":\"9-2024\",\"project\":\"Bridge\"}]"));
		new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/offline_project_service.php", "post", p);
		Application app = RuntimeEnvironment.getApplication();
		final OfflineDBClass db = new OfflineDBClass(app);
		db.addclockingWithNote("7", "-26.1", "28.0", "1", "phone", "0", "OUT", "", "", 1);

		service = Robolectric.buildService(Service_SyncWithWebDB.class).create().startCommand(0, 1);
		waitFor(() -> db.getCountProjectRecords() == 1 && !db.getlastsyncdate().equals(""));
		assertEquals(1, db.getCountProjectRecords());
		assertEquals("", db.sendClockinDataToWeb());
		String down = new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/send_sessioninfo_data_service.php",
				"post", new ArrayList<NameValuePair>()).getJSONArray("sessioninfodata").getJSONObject(0).getString("Status");
		assertEquals("OUT", down);
	}
}
