/*
 * Checks that FriendList lists only the users whose ManagerId matches the managerid in the "uerid"
 * preferences. Each user is named by first and last name joined by a space.
 */
package garrifen.com.android.jobcard;

import static garrifen.com.android.manager.ClockinsOnmapTest.waitFor;
import static garrifen.com.android.todo.ExapandableTodoTest.post;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import garrifen.com.R;
import garrifen.com.webservice.StandInWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FriendList: the names of the signed-in manager's users, as the service gives them. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

	@Test
	public void theManagersUsersAreListedByName() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("managerid", "m1")
				.putString("type", "Manager").commit();
		StandInWebService.start();
		try {
			// Stores two users on the local service, one under m1 and one under m2; only the first
			// should be listed.
			post("offline_users_service.php", "data", "[{\"Number\":\"u1\",\"Fname\":\"Ann\",\"Lname\":\"Dube\",\"ManagerId\":\"m1\"},"
					+ "{\"Number\":\"u2\",\"Fname\":\"Ben\",\"ManagerId\":\"m2\"}]");
			FriendList screen = Robolectric.buildActivity(FriendList.class).setup().get();
			final ListView names = screen.findViewById(R.id.searchjobidlist);
			// The list fills in the background, so the test waits for the first row before it
			// counts.
			waitFor(() -> names.getCount() > 0);
			assertEquals(1, names.getCount());
			assertEquals("Ann Dube", ((FriendListModel) names.getItemAtPosition(0)).getfriendname());
		} finally {
			StandInWebService.stop();
		}
	}
}
