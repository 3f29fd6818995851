package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.Barcode.BarcodeModuleActivity;
import garrifen.com.android.Clock.ClockModuleActivity;
import garrifen.com.android.Clock.ClockWithTaskActivity;
import garrifen.com.android.Clock.ManualClockActivity;
import garrifen.com.android.Team.ExpandableTodoManagerAdmin;
import garrifen.com.android.jobcard.JobCardActivity;
import garrifen.com.android.manager.ManagerMain;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: Splash_Screen opens it, and every module's drawer ("Home Screen") and default
 * button come back to it. It shows the twelve module icons in the order CustomManageActivity lists
 * them (the positions its saved permissions refer to); a tap opens the module the way
 * SetDefaultModuleActivity and the modules' default buttons open it by name. The drawer, header
 * buttons and options menu are those of every module screen (ModuleDrawer).
 */
public class ModulesActivity extends ModuleDrawerActivity {

    /** Module names by icon position, in CustomManageActivity's applist order. */
    public static final String[] MODULES = {"Manage Admin", "Clock Shaka", "EPWP", "Agri", "Patrol",
            "Logistics", "Job Card", "Barcode", "Clock Task", "Set Default Boot Screen", "Clock",
            "Manual Clock"};
    public static final int[] ICONS = {R.drawable.manage_admin, R.drawable.clockshaka_new, R.drawable.moat,
            R.drawable.agri, R.drawable.patrol, R.drawable.logistics, R.drawable.job_cards,
            R.drawable.barcodes, R.drawable.clock_task, R.drawable.setdefaultmod, R.drawable.clockmod,
            R.drawable.manual_clock};

    GridView modulegrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modules);
        drawer = new ModuleDrawer(this, "Module");
        modulegrid = findViewById(R.id.modulegrid);
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < MODULES.length; i++) {
            positions.add(i);
        }
        showModules(this, modulegrid, positions, drawer);
    }

    /**
     * The screen that opens a module by its stored name, as the default buttons dispatch it:
     * "Clock Shaka" is ManagerMain for a Manager and MainActivity for everyone else, "Clock Task"
     * needs a stored id (null without one), and an empty or unknown name is this home screen.
     */
    public static Intent moduleIntent(Context context, String module, String userType, String idnumber) {
        Class<?> screen = ModulesActivity.class;
        if ("Clock Shaka".equals(module)) {
            screen = "Manager".equals(userType) ? ManagerMain.class : MainActivity.class;
        } else if ("EPWP".equals(module)) {
            screen = EPWPModuleActivity.class;
        } else if ("Admin".equals(module)) {
            screen = ExpandableTodoManagerAdmin.class;
        } else if ("Clock".equals(module)) {
            screen = ClockModuleActivity.class;
        } else if ("Clock Task".equals(module)) {
            if (idnumber == null) {
                return null;
            }
            screen = ClockWithTaskActivity.class;
        } else if ("Manual Clock".equals(module)) {
            screen = ManualClockActivity.class;
        } else if ("Barcode".equals(module)) {
            screen = BarcodeModuleActivity.class;
        } else if ("Manage Admin".equals(module)) {
            screen = ManageAdminActivity.class;
        } else if ("Agri".equals(module)) {
            screen = AgriActivity.class;
        } else if ("Patrol".equals(module)) {
            screen = PatrolActivity.class;
        } else if ("Logistics".equals(module)) {
            screen = LogisticsActivity.class;
        } else if ("Job Card".equals(module)) {
            screen = JobCardActivity.class;
        } else if ("Set Default Boot Screen".equals(module)) {
            screen = SetDefaultModuleActivity.class;
        }
        return new Intent(context, screen);
    }

    /**
     * Fills the grid with the icons at the given positions; a tap opens that module, and Clock Task
     * without a signed-in user goes to sign-in first.
     */
    public static void showModules(final Activity activity, GridView grid, final List<Integer> positions,
                                   final ModuleDrawer drawer) {
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return positions.size();
            }

            public Object getItem(int position) {
                return MODULES[positions.get(position)];
            }

            public long getItemId(int position) {
                return positions.get(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView icon = convertView == null ? new TextView(activity) : (TextView) convertView;
                icon.setGravity(Gravity.CENTER);
                icon.setPadding(8, 8, 8, 8);
                icon.setText(MODULES[positions.get(position)]);
                icon.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[positions.get(position)], 0, 0);
                return icon;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = moduleIntent(activity, MODULES[positions.get(position)], drawer.userType,
                        drawer.idnumber);
                if (it == null) {
                    drawer.signIn();
                } else {
                    activity.startActivity(it);
                }
            }
        });
    }
}
