/*
 * Exercises GoogleMapActivity's perimeter recording with a GPS provider faked through
 * Robolectric's LocationManager shadow. locate() signs u1 in and sets the fix, open() builds the
 * screen for job card J1, and recordOnce() starts the recorder, waits for session 1's first row
 * and stops it. The tests check the stored coordinates and the shown text. They check that the
 * thread held in Backgroundthread outlives a missing fix, yet ends on stop, on a second start or
 * on destroy. They also check how insertLatLng redraws the markers.
 */
package garrifen.com.android.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.manager.ClockinsOnmapTest;
import garrifen.com.android.manager.ShadowZoomButtonsController;
import garrifen.com.android.todo.OfflineDBClass;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** "Walk Perimeter" opens GoogleMapActivity, which records the walker's position. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class GoogleMapActivityTest {

	/** Signs u1 in to the app's preferences and lets the GPS provider report the fix (none when lat is null). */
	static void locate(Double lat, double lng) {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "User").commit();
		// Permission and an enabled GPS provider are set before the screen is built, so open()
		// starts with them in place.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With lat null no location is simulated, so the provider has no fix at all.
		if (lat != null) {
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(lat);
			here.setLongitude(lng);
			here.setTime(1000);
			shadowOf(lm).simulateLocation(here);
		}
	}

	static GoogleMapActivity open() {
		Application app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(GoogleMapActivity.class,
				new Intent(app, GoogleMapActivity.class).putExtra("jobcardid", "J1")).setup().get();
	}

	/** Starts recording, waits for the first row of session 1 and stops; returns that recording thread. */
	static Thread recordOnce(GoogleMapActivity map, final OfflineDBClass db) throws Exception {
		map.findViewById(R.id.btnstartperimeter).performClick();
		// Read right after the click, so it holds the thread this start launched.
		Thread recording = map.Backgroundthread;
		ClockinsOnmapTest.waitFor(() -> {
			Cursor c = db.getPerimetrHistory("u1", "1");
			int n = c.getCount();
			c.close();
			return n > 0;
		});
		// Stop is clicked only once a row exists, so at least one point has been written.
		map.findViewById(R.id.btnstopperimeter).performClick();
		return recording;
	}

	@Test
	public void walkingThePerimeterRecordsThePosition() throws Exception {
		locate(-26.2041028, 28.0473051);
		GoogleMapActivity map = open();
		OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
		recordOnce(map, db);

		Cursor c = db.getPerimetrHistory("u1", "1");
		c.moveToFirst();
		// Both coordinates come back with all seven decimals.
		assertEquals("-26.2041028 28.0473051", c.getString(c.getColumnIndex("lat")) + " " + c.getString(c.getColumnIndex("lng")));
		c.close();
		db.close();
	}

	@Test
	public void aShortFixIsShownWhole() {
		locate(12.5, 28.0473051);
		GoogleMapActivity map = open();
		assertEquals("Latitude : 12.5", ((TextView) map.findViewById(R.id.txtLatitude)).getText().toString());
		// Latitude 12.5 is shown as is, while the longitude shows to five decimals: 28.0473051
		// appears as 28.04730.
		assertEquals("Longitude : 28.04730", ((TextView) map.findViewById(R.id.txtLongitude)).getText().toString());
	}

	@Test
	public void recordingBeforeTheFirstFixKeepsWaitingForIt() throws Exception {
		locate(null, 0);
		GoogleMapActivity map = open();
		map.findViewById(R.id.btnstartperimeter).performClick();
		Thread recording = map.Backgroundthread;
		// Waits up to one second; a thread still alive then means it keeps waiting for a fix
		// instead of ending.
		recording.join(1000);
		assertTrue(recording.isAlive());
		map.findViewById(R.id.btnstopperimeter).performClick();
	}

	/** A second start ends the recording already running, so stop leaves none behind. */
	@Test
	public void startingTwiceLeavesNoRecordingAfterStop() throws Exception {
		locate(null, 0);
		GoogleMapActivity map = open();
		map.findViewById(R.id.btnstartperimeter).performClick();
		// The first thread is kept here, since the second start may put another one in
		// Backgroundthread.
		Thread first = map.Backgroundthread;
		map.findViewById(R.id.btnstartperimeter).performClick();
		map.findViewById(R.id.btnstopperimeter).performClick();
		first.join(1000);
		// Within a second of stop, the first thread has ended too, not only the second.
		assertFalse(first.isAlive());
	}

	@Test
	public void closingTheScreenEndsTheRecording() throws Exception {
		locate(null, 0);
		ActivityController<GoogleMapActivity> screen = Robolectric.buildActivity(GoogleMapActivity.class).setup();
		screen.get().findViewById(R.id.btnstartperimeter).performClick();
		Thread recording = screen.get().Backgroundthread;
		// Destroying the screen, with no stop click, must end the thread within a second.
		screen.destroy();
		recording.join(1000);
		assertFalse(recording.isAlive());
	}

	/** Every 30 s the recording thread redraws the session: one marker layer, changed on the UI thread, and the session's cursor closed. */
	@Test
	public void eachRecordingReplacesTheSessionsMarkers() throws Exception {
		locate(-26.2041028, 28.0473051);
		final GoogleMapActivity map = open();
		OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
		// join waits until the recorder has fully ended, so nothing else changes the map while the
		// overlays are compared.
		recordOnce(map, db).join();
		shadowOf(Looper.getMainLooper()).idle();
		MapView view = map.findViewById(R.id.openmapview);
		// A copy, because view.getOverlays() is the live list that the redraw changes.
		List<Overlay> before = new ArrayList<Overlay>(view.getOverlays());
		final List<Cursor> read = new ArrayList<Cursor>();
		// Replaces the screen's db with one that keeps every cursor getPerimetrHistory opens and
		// always hands back the first, so the test can check that it was closed.
		map.db = new OfflineDBClass(RuntimeEnvironment.getApplication()) {
			@Override
			public Cursor getPerimetrHistory(String userid, String sessionid) {
				read.add(super.getPerimetrHistory(userid, sessionid));
				return read.get(0);
			}
		};
		// insertLatLng runs off the main thread, as the recorder runs it; Robolectric's paused
		// main looper holds any UI work it posts.
		Thread next = new Thread(() -> map.insertLatLng("1"));
		next.start();
		next.join();
		// Right after the call the overlays are unchanged, so the worker thread did not touch the
		// map itself.
		assertEquals(before, new ArrayList<Overlay>(view.getOverlays()));
		assertTrue(read.get(0).isClosed());

		// Running the posted UI work applies the redraw.
		shadowOf(Looper.getMainLooper()).idle();
		List<ItemizedIconOverlay<?>> markers = new ArrayList<ItemizedIconOverlay<?>>();
		for (Overlay o : view.getOverlays()) {
			if (o instanceof ItemizedIconOverlay) {
				markers.add((ItemizedIconOverlay<?>) o);
			}
		}
		// Exactly one ItemizedIconOverlay remains after a second redraw, not one per recording.
		assertEquals(1, markers.size());
		// "My Location" and the session's two rows, once each
		assertEquals(3, markers.get(0).size());
		db.close();
	}
}
