package garrifen.com.android.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import garrifen.com.R;
import garrifen.com.android.manager.ClockinsOnmapTest;
import garrifen.com.android.manager.ShadowZoomButtonsController;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "Walk Perimeter" opens GoogleMapActivity, which records the walker's position. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class GoogleMapActivityTest {

	@Test
	public void walkingThePerimeterRecordsThePosition() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "User").commit();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-26.2041028);
		here.setLongitude(28.0473051);
		here.setTime(1000);
		shadowOf(lm).simulateLocation(here);

		final GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class,
				new Intent(app, GoogleMapActivity.class).putExtra("jobcardid", "J1")).setup().get();
		map.findViewById(R.id.btnstartperimeter).performClick();
		final OfflineDBClass db = new OfflineDBClass(app);
		ClockinsOnmapTest.waitFor(() -> {
			Cursor c = db.getPerimetrHistory("u1", "1");
			int n = c.getCount();
			c.close();
			return n > 0;
		});
		map.findViewById(R.id.btnstopperimeter).performClick();

		Cursor c = db.getPerimetrHistory("u1", "1");
		c.moveToFirst();
		assertEquals("-26.2041028 28.0473051", c.getString(c.getColumnIndex("lat")) + " " + c.getString(c.getColumnIndex("lng")));
		c.close();
		db.close();
	}
}
