/*
 * Checks the manager sign-in that opens MenuActivity, first online and then offline. With
 * StandInWebService up and a signed-up user, a correct sign-in opens the menu and leaves a stored
 * password that differs from the one typed. With the network removed, the device then signs the
 * same user in, refuses a wrong password with a toast and still accepts a password found stored as
 * typed. signIn and opened share Robolectric's started-activity queue.
 */
package garrifen.com.cloud.workingintime.apk;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.todo.MainloginTest;
import garrifen.com.webservice.StandInWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The manager sign-in that opens the menu: online against the web service, offline against the device. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * opened is called before the click to empty the queue, so a later opened call returns only
     * what this click started.
     */
    static LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText(user);
        ((EditText) login.findViewById(R.id.editText2)).setText(password);
        opened(login);
        login.findViewById(R.id.button1).performClick();
        return login;
    }

    /** The last screen started since the last look (one queue for the whole app). */
    static String opened(LoginActivity login) {
        String last = null;
        ShadowActivity.IntentForResult next;
        // Keeps the class name of the last screen started; the result stays null when nothing was
        // started since the previous look.
        while ((next = shadowOf(login).getNextStartedActivityForResult()) != null) {
            last = next.intent.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void aManagerSignedInOnceSignsInOfflineWithAPasswordTheDeviceDoesNotKeepInClear() throws Exception {
        StandInWebService.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        try {
            MainloginTest.signUp();
            final LoginActivity online = signIn("ann@mail.test", "pw1");
            final String[] next = new String[1];
            // Draining inside the wait empties the queue, so the one-slot array keeps the class
            // name when found; a second opened call would return null.
            waitFor(() -> (next[0] = opened(online)) != null);
            assertEquals(MenuActivity.class.getName(), next[0]);
        } finally {
            StandInWebService.stop();
        }
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("Manager", Context.MODE_PRIVATE);
        assertNotEquals("pw1", kept.getString("pass", null));

        // Removing the active network sends the sign-ins that follow through the device's own
        // record.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(MenuActivity.class.getName(), opened(signIn("ann@mail.test", "pw1")));
        assertEquals(null, opened(signIn("ann@mail.test", "pw2")));
        assertEquals("Invalid Emailid and Password", ShadowToast.getTextOfLatestToast());
        // a password that an earlier build kept in clear still signs in
        kept.edit().putString("pass", "pw1").commit();
        assertEquals(MenuActivity.class.getName(), opened(signIn("ann@mail.test", "pw1")));
    }
}
