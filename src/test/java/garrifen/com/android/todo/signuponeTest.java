/*
 * Fills the six fields of the signupone form, saves, and waits for MainActivity to be started. It
 * then asks the web service's check_number script about the email just registered and expects
 * status 1. @After stops StandInWebService.
 */
package garrifen.com.android.todo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.MainActivity;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.webservice.StandInWebService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Sign-up (me)" registers the person on the web service and goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class signuponeTest {

	@After
	public void stop() {
		StandInWebService.stop();
	}

	@Test
	public void aPersonSignsUpAndCanCheckTheNumber() throws Exception {
		StandInWebService.start();
		signupone signup = Robolectric.buildActivity(signupone.class).setup().get();
		int[] views = { R.id.edittextfname, R.id.edittextlname, R.id.edittextemail, R.id.edittextmobno,
				R.id.edittextdob, R.id.edittextpassword };
		String[] values = { "Sam", "Dube", "sam@mail.test", "0821234567", "1/1/1990", "pw" };
		// views and values pair up by index, so both arrays must keep the same order and length.
		for (int i = 0; i < views.length; i++) {
			((EditText) signup.findViewById(views[i])).setText(values[i]);
		}
		signup.findViewById(R.id.btnsave).performClick();
		Intent next = null;
		// Polls at most 200 times at 50 ms, about 10 seconds, idling the main looper so the save's
		// result can start the next activity. If none starts, next stays null and the assertion
		// below throws NullPointerException.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(signup).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("Number", "sam@mail.test"));
		assertEquals("1", new JSONParser().makeHttpRequest("http://127.0.0.1:8765/service/check_number.php", "post", p)
				.getString("status"));
	}
}
