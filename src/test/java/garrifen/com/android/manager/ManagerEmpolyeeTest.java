/*
 * Seeds one Acme manager straight into the local OfflineDBClass database, opens ManagerEmpolyee,
 * and checks its list row, the intents that a row click and the add menu item start for a result,
 * and the re-read after a result code of 3. A second test checks that AddRole's save asks for a
 * user when none can be picked. No server runs here; all data is local.
 */
package garrifen.com.android.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The company's managers open in UpdateManager and AddManager, and are read again on return. */
@RunWith(RobolectricTestRunner.class)
public class ManagerEmpolyeeTest {

	@Test
	public void managersOpenForUpdateAndAreReadAgainOnReturn() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
		OfflineDBClass db = new OfflineDBClass(app);
		ContentValues cv = new ContentValues();
		// This timestamp is the row's key: the screen passes it as both ManagerId and mid, and
		// deleteManagerUser removes the row by it.
		cv.put("userid_timestamp", "2024-01-01 10:00:00");
		cv.put("fname", "Ann");
		cv.put("lname", "Lee");
		cv.put("email", "ann@acme.test");
		cv.put("usertype", "Manager");
		cv.put("company_name", "Acme");
		cv.put("status", "A");
		cv.put("role_id", 2);
		db.insertAdminUser(cv);

		ActivityController<ManagerEmpolyee> screen = Robolectric.buildActivity(ManagerEmpolyee.class).setup();
		ListView rows = screen.get().findViewById(R.id.listView1);
		// Each adapter item is a Map whose "title" is first and last name joined by one space.
		assertEquals("Ann Lee", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("title"));
		shadowOf(rows).performItemClick(0);
		// Robolectric only records the started activity; its intent is read back to check the
		// target class and extras.
		Intent update = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		assertEquals(UpdateManager.class.getName(), update.getComponent().getClassName());
		assertEquals("Ann Lee", update.getStringExtra("Name"));
		assertEquals("2024-01-01 10:00:00", update.getStringExtra("ManagerId"));
		assertEquals("2024-01-01 10:00:00", update.getStringExtra("mid"));
		assertEquals("A", update.getStringExtra("Status"));
		// No DOB was inserted, so the screen passes an empty string, not null.
		assertEquals("", update.getStringExtra("DOB"));

		shadowOf(screen.get()).clickMenuItem(R.id.add);
		Intent add = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		assertEquals(AddManager.class.getName(), add.getComponent().getClassName());
		assertEquals("Acme", add.getStringExtra("Company"));

		// UpdateManager deletes the row, then answers 3.
		db.deleteManagerUser("2024-01-01 10:00:00");
		// Answering 3 makes the screen read the table again; with no Acme manager left, the first
		// row is the "Not registered manager" entry.
		shadowOf(screen.get()).receiveResult(update, 3, new Intent());
		assertEquals("Not registered manager", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("title"));
		db.close();
	}

	@Test
	public void addRoleAsksForAUserWhenTheCompanyHasNone() {
		RuntimeEnvironment.getApplication().getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit()
				.putString("currentcompanyname", "Acme").commit();
		AddRole role = Robolectric.buildActivity(AddRole.class).setup().get();
		// This test's database holds no Acme users, so save stops with the toast.
		role.findViewById(R.id.btnsave).performClick();
		assertEquals("Please Select Username", ShadowToast.getTextOfLatestToast());
	}
}
