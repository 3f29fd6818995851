/*
 * Checks that CustomModulesActivity builds its icon grid from the tbl_custommanage row of the
 * signed-in role in the current company. Without such a row it falls back to the full
 * ModulesActivity.MODULES list. pickRolesAndSave drives CustomManageActivity the way an Admin
 * would. It picks roles on the spinner one after another and then saves. The second test uses it
 * to check that ticks saved for one role never leak into another.
 */
package garrifen.com.android.custom_manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;
import garrifen.com.cloud.workingintime.apk.PatrolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The role's home screen shows only the icons CustomManageActivity saved for the role, all until some are saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomModulesActivityTest {

    @Test
    public void showsOnlyTheIconsSavedForTheRoleInTheCompany() {
        Application app = RuntimeEnvironment.getApplication();
        OfflineDBClass db = new OfflineDBClass(app);
        ContentValues company = new ContentValues();
        company.put("company", "Acme");
        company.put("mysql_id", "12");
        // tbl_custommanage rows point at the company by this mysql_id, while the preferences name
        // it "Acme", so both rows are needed before the saved icons can be found.
        db.insertintotable("tbl_company", company);
        // The row CustomManageActivity inserts when an Admin ticks Patrol, then Manage Admin, for User.
        ContentValues cv = new ContentValues();
        cv.put("role", "User");
        cv.put("companyid", "12");
        cv.put("createdby", "1");
        cv.put("flagUpdate", 1);
        cv.put("appid", "4,0");
        // Read with the comment above, "4,0" is Patrol and then Manage Admin in tick order. The
        // grid still lists Manage Admin first, so the home screen does not follow the stored
        // order.
        db.insertintotable("tbl_custommanage", cv);
        app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();

        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "7").putString("type", "User").commit();
        CustomModulesActivity home = Robolectric.buildActivity(CustomModulesActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.modulegrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Manage Admin", grid.getAdapter().getItem(0));
        assertEquals("Patrol", grid.getAdapter().getItem(1));
        // Clicking position 1, the Patrol icon, must start PatrolActivity, so a click maps to the
        // icon as shown.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        assertEquals(PatrolActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A role with nothing saved gets the icons of the home screen, ModulesActivity.
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("type", "Manager").commit();
        home = Robolectric.buildActivity(CustomModulesActivity.class).setup().get();
        // Manager has no tbl_custommanage row for company 12, so the grid must show every module
        // in ModulesActivity.MODULES.
        assertEquals(ModulesActivity.MODULES.length, ((GridView) home.findViewById(R.id.modulegrid)).getAdapter().getCount());
    }

    /** CustomManageActivity opened by an Admin, with the roles picked in turn, then saved. */
    static void pickRolesAndSave(int... roles) {
        CustomManageActivity manage = Robolectric.buildActivity(CustomManageActivity.class).setup().get();
        for (int role : roles) {
            ((Spinner) manage.findViewById(R.id.sprole)).setSelection(role);
            // Idling after each pick lets the spinner's selection callback run before the next
            // pick, so every role change is handled in turn rather than only the last.
            shadowOf(Looper.getMainLooper()).idle();
        }
        manage.findViewById(R.id.btnsave).performClick();
    }

    @Test
    public void eachRoleKeepsOnlyItsOwnTicks() {
        Application app = RuntimeEnvironment.getApplication();
        OfflineDBClass db = new OfflineDBClass(app);
        ContentValues company = new ContentValues();
        company.put("company", "Acme");
        company.put("mysql_id", "12");
        db.insertintotable("tbl_company", company);
        ContentValues cv = new ContentValues();
        cv.put("role", "User");
        cv.put("companyid", "12");
        cv.put("appid", "4,0");
        db.insertintotable("tbl_custommanage", cv);
        app.getSharedPreferences("usercompany", Context.MODE_PRIVATE).edit().putString("currentcompanyname", "Acme").commit();
        app.getSharedPreferences("uerid", Context.MODE_PRIVATE).edit().putString("userid", "1").putString("type", "Admin").commit();

        // User, then Manager: the Manager is saved with nothing ticked
        pickRolesAndSave(4, 2);
        // For a role with no saved row, getapppermissionstatus returns "not present". Moving from
        // User to Manager must therefore not carry User's ticks over to Manager.
        assertEquals("not present", db.getapppermissionstatus("Manager", "12"));
        // User, Manager and User again: the User's ticks are saved once
        pickRolesAndSave(4, 2, 4);
        // Returning to User and saving must leave exactly "4,0", with no ticks added twice.
        assertEquals("4,0", db.getapppermissionstatus("User", "12"));
    }
}
