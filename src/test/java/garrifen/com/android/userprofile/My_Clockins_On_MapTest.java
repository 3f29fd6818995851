/*
 * Seeds clock-ins through ClockinsOnmapTest.seed and signs in as userid u2 of type User. It then
 * checks that My_Clockins_On_Map puts exactly one item in its overlay list, at latitude -26.3.
 * ShadowZoomButtonsController is registered as a Robolectric shadow for this class, and @After
 * stops StandInWebService.
 */
package garrifen.com.android.userprofile;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import garrifen.com.android.manager.ClockinsOnmapTest;
import garrifen.com.android.manager.ShadowZoomButtonsController;
import garrifen.com.webservice.StandInWebService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user sees their own clock-ins in the current company on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class My_Clockins_On_MapTest {

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void ownClockinsShowOnTheMap() throws Exception {
		new ClockinsOnmapTest().seed();
		Context app = RuntimeEnvironment.getApplication();
		// The user type and userid are set after seeding, so the map loads with u2 as the
		// signed-in user.
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u2").putString("type", "User").commit();

		final My_Clockins_On_Map map = Robolectric.buildActivity(My_Clockins_On_Map.class).setup().get();
		// overlayItemArray is filled in the background, so its size is awaited before it is
		// checked.
		ClockinsOnmapTest.waitFor(() -> map.overlayItemArray.size() > 0);
		assertEquals(1, map.overlayItemArray.size());
		// The latitude is a double, so it is compared within 1e-6.
		assertEquals(-26.3, map.overlayItemArray.get(0).getPoint().getLatitude(), 1e-6);
	}
}
