/*
 * Drives the demo enrolment screen under Robolectric with a name typed but no finger read. It taps
 * capture, runs two seconds of the main looper's posted work, then taps save. It expects a
 * fingerprint toast, a screen still open and an empty demoenroll table.
 */
package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The demo enrolment keeps nothing while the reader gives no finger. */
@RunWith(RobolectricTestRunner.class)
public class EnrollDemoTest {

	@Test
	public void nothingIsEnrolledWithoutAFinger() {
		EnrollDemo demo = Robolectric.buildActivity(EnrollDemo.class).setup().get();
		((EditText) demo.findViewById(R.id.txtname)).setText("Ann");
		demo.findViewById(R.id.btncapture).performClick();
		// Work that capture posts with a delay runs only when the paused main looper is advanced,
		// so two seconds lets it finish before save is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		demo.findViewById(R.id.btnsave).performClick();

		assertEquals("Please capture fingerprint", ShadowToast.getTextOfLatestToast());
		assertFalse(demo.isFinishing());
		Cursor c = new TodoDBClass(demo).getDatabaseValuefromQuery("select * from demoenroll");
		assertEquals(0, c.getCount());
		c.close();
	}
}
