/*
 * Checks that FingerPrint, opened with a "fingerno" of 0, reads a card serial through MtRfid,
 * matches it against GlobalData.personList, and on a match adds a record for that person and shows
 * "Card Recognition Success". The test sets static fields by reflection: MtRfid's instance becomes
 * CardInField and GlobalData's sDir becomes a temporary folder. Afterwards unplug resets them and
 * clears both GlobalData lists, because these statics outlive a single test.
 */
package garrifen.com.android.jobidcards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.fpi.MtRfid;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.data.Record;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The finger enrolment screen that ListCameraUpload opens, with its RFID card polling. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintTest {

	/**
	 * A temporary folder, deleted after each test, serves as the data directory.
	 */
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();
	/**
	 * Keeps GlobalData.sDir's earlier value so that unplug can restore it.
	 */
	String sDir;

	/** A reader with the card 0A 1B 2C 3D in its field. */
	static class CardInField extends MtRfid {
		/**
		 * Writes four bytes into the caller's array and returns 0 on every call, so each poll sees
		 * the same card.
		 */
		@Override
		public int RfidGetSn(int[] sn) {
			sn[0] = 0x0A;
			sn[1] = 0x1B;
			sn[2] = 0x2C;
			sn[3] = 0x3D;
			return 0;
		}
	}

	/**
	 * Sets a static field, private ones included, by reflection and returns its previous value.
	 * The null passed to get and set works only for static fields.
	 */
	static Object swap(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, value);
		return old;
	}

	@After
	public void unplug() throws Exception {
		// MtRfid's instance goes back to null, not to the value it held before the test.
		swap(MtRfid.class, "instance", null);
		swap(GlobalData.class, "sDir", sDir);
		GlobalData.personList = null;
		GlobalData.recordList = null;
	}

	@Test
	public void aStoredPersonsCardIsRecognised() throws Exception {
		swap(MtRfid.class, "instance", new CardInField());
		sDir = (String) swap(GlobalData.class, "sDir", sdcard.getRoot().getPath());
		GlobalData.recordList = new ArrayList<Record>();
		GlobalData.personList = new ArrayList<Person>();
		Person ann = new Person();
		ann.id = "u1";
		ann.name = "Ann";
		// The test expects this cardsn to match the serial CardInField reports.
		ann.cardsn = "A1B2C3D";
		GlobalData.personList.add(ann);
		FingerPrint screen = Robolectric.buildActivity(FingerPrint.class,
				new Intent(RuntimeEnvironment.getApplication(), FingerPrint.class).putExtra("fingerno", 0)).setup().get();
		ListView status = screen.findViewById(R.id.listView2);
		// Polls up to 60 times 50 ms, about 3 s, and idles the main looper each time so that
		// callbacks posted to it run. It stops as soon as a record appears.
		for (int i = 0; i < 60 && GlobalData.recordList.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Ann", GlobalData.recordList.get(0).name);
		assertEquals("Card Recognition Success", status.getAdapter().getItem(0));
		// Stopping the timer keeps the card polling from running on past the test.
		screen.xTimerStop();
	}
}
