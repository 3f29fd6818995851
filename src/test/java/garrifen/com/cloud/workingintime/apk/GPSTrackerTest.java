package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** GPSTracker reads the platform's last known fix, and says when location is off. */
@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

	private Application app;
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	@Test
	public void withoutFixGivesNullAndZero() {
		GPSTracker gps = new GPSTracker(app);
		assertTrue(gps.canGetLocation());
		assertNull(gps.getLocation());
		assertEquals(0.0, gps.getLatitude(), 0);
		assertEquals(0.0, gps.getLongitude(), 0);
	}

	@Test
	public void takesTheNewestFixOfTheProviders() {
		locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -26.2, 28.0, 1000));
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, -33.9, 18.4, 2000));
		GPSTracker gps = new GPSTracker(app);
		assertEquals(-33.9, gps.getLatitude(), 1e-9);
		assertEquals(18.4, gps.getLongitude(), 1e-9);

		locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -29.8, 31.0, 3000));
		assertEquals(-29.8, gps.getLocation().getLatitude(), 1e-9);
		assertEquals(31.0, gps.getLongitude(), 1e-9);
	}

	@Test
	public void locationOffCannotGetLocation() {
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, -33.9, 18.4, 2000));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		GPSTracker gps = new GPSTracker(app);
		assertFalse(gps.canGetLocation());
		assertNull(gps.getLocation());
	}

	private static Location fix(String provider, double lat, double lng, long time) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(time);
		return l;
	}
}
