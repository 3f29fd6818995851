/*
 * Points GlobalData's private sDir at a temporary folder and puts one person in
 * GlobalData.personList. It then follows a name change from EmployeesActivity's list into
 * EmployeeActivity and back. The change is checked in the refreshed list row and again after
 * reloading the users file from that folder. personList is static, so the test sets it back to
 * null at the end.
 */
package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.Person;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The terminal's people: a row opens the person, whose change is saved to the users file and listed. */
@RunWith(RobolectricTestRunner.class)
public class EmployeesActivityTest {

	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();

	@Test
	public void aPersonChangedFromTheListIsSavedAndListed() throws Exception {
		// sDir is private, so reflection sets it; passing null as the target works only because
		// the field is static.
		Field dir = GlobalData.class.getDeclaredField("sDir");
		dir.setAccessible(true);
		dir.set(null, sdcard.getRoot().getPath());
		Person person = new Person();
		person.id = "12";
		person.name = "Ann";
		GlobalData.personList = new ArrayList<Person>();
		GlobalData.personList.add(person);

		ActivityController<EmployeesActivity> list = Robolectric.buildActivity(EmployeesActivity.class).setup();
		ListView rows = list.get().findViewById(R.id.listView1);
		shadowOf(rows).performItemClick(0);
		// Clicking the row opens the person for a result, with its list position 0 as pos.
		Intent open = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		assertEquals(0, open.getIntExtra("pos", -1));

		EmployeeActivity employee = Robolectric.buildActivity(EmployeeActivity.class, open).setup().get();
		assertEquals("12", ((android.widget.TextView) employee.findViewById(R.id.txtid)).getText().toString());
		((EditText) employee.findViewById(R.id.txtname)).setText("Anne");
		shadowOf(employee).clickMenuItem(R.id.action_save);
		assertTrue(employee.isFinishing());

		// Robolectric does not pass the result between the two activities, so it is delivered to
		// the list by hand, with result code 0 and no data.
		shadowOf(list.get()).receiveResult(open, 0, null);
		// Each row is a map, with the name under the title key.
		assertEquals("Anne", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("title"));
		// Reloading from the folder shows the change reached the users file, not just the list in
		// memory.
		GlobalData.LoadFileList();
		GlobalData.LoadUsersList();
		assertEquals("Anne", GlobalData.personList.get(0).name);
		// Cleared so the static list does not carry into other tests.
		GlobalData.personList = null;
	}
}
