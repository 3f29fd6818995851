/*
 * Drives the launch activity under Robolectric and checks what it leaves in the database.
 * runSplash builds the splash, lets its delayed work run and asserts that ModulesActivity was
 * started and the splash is finishing. column flattens one cursor column into a comma-separated
 * string for comparison. The tests then read OfflineDBClass for the seeded role rows, and for the
 * session row written for a user already stored in the "uerid" preferences.
 */
package garrifen.com.android.SplashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash seeds the roles, clocks a signed-in user in, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class Splash_ScreenTest {

    /**
     * Advancing the main looper three seconds runs whatever the splash posted with a delay up to
     * then; without it no activity would have been started yet and getNextStartedActivity would
     * return null.
     */
    private Splash_Screen runSplash() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ModulesActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash;
    }

    /**
     * Reads from the cursor's current position to the end and puts a comma before every value but
     * the first, so rows Admin and Manager give "Admin,Manager" and an empty cursor gives "". The
     * cursor is closed either way.
     */
    private static String column(Cursor c, String name) {
        StringBuilder values = new StringBuilder();
        while (c.moveToNext()) {
            values.append(values.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex(name)));
        }
        c.close();
        return values.toString();
    }

    @Test
    public void startReachesTheHomeScreenWithTheRolesSeededOnce() {
        runSplash();
        // A second launch on the same database must not add the roles again, so four names are
        // expected, not eight.
        runSplash();
        OfflineDBClass db = new OfflineDBClass(RuntimeEnvironment.getApplication());
        assertEquals("Admin,Manager,User,Private User", column(db.getRoleTable(), "role"));
    }

    @Test
    public void aSignedInUserIsClockedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The "uerid" file with userid and type marks the user as signed in before launch; the
        // session row must then carry this userid with status IN.
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "User").commit();
        runSplash();
        OfflineDBClass db = new OfflineDBClass(app);
        assertEquals("u1 IN",
                column(db.getReadableDatabase().rawQuery("SELECT userid || ' ' || status AS s FROM tbl_sessioninfo", null), "s"));
    }

    @Test
    public void theClockInKeepsTheDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "u1").putString("type", "User").commit();
        runSplash();
        OfflineDBClass db = new OfflineDBClass(app);
        assertEquals("a1b2", column(db.getReadableDatabase().rawQuery("SELECT imei FROM tbl_sessioninfo", null), "imei"));
    }
}
