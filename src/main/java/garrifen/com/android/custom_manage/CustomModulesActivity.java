package garrifen.com.android.custom_manage;

import android.os.Bundle;
import android.widget.GridView;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.ModuleDrawer;
import garrifen.com.cloud.workingintime.apk.ModuleDrawerActivity;
import garrifen.com.cloud.workingintime.apk.ModulesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen for the signed-in role: the module icons of ModulesActivity, but only those whose
 * positions CustomManageActivity saved in tbl_custommanage for this role ("type") in the current
 * company, shown in ModulesActivity's order. A role with no saved row shows all the icons, as
 * ModulesActivity does; a row with no positions shows none. The modules' home buttons open it;
 * Mainlogin comes back to it through "CustomModule".
 */
public class CustomModulesActivity extends ModuleDrawerActivity {

    GridView modulegrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_modules);
        drawer = new ModuleDrawer(this, "CustomModule");
        modulegrid = findViewById(R.id.modulegrid);
    }

    /** The stored appid is a comma-separated list of icon positions, such as "0,3". */
    void showAllowedModules() {
        String companyid = drawer.offlinedb.getmysqlid(drawer.currentcompanyname);
        List<Integer> positions = new ArrayList<Integer>();
        if (drawer.userType != null
                && drawer.offlinedb.isExistapppermission(drawer.userType, companyid).equals("found")) {
            String appstatus = drawer.offlinedb.getapppermissionstatus(drawer.userType, companyid);
            if (!appstatus.equals("not present")) {
                List<String> allowed = Arrays.asList(appstatus.split(","));
                for (int i = 0; i < ModulesActivity.MODULES.length; i++) {
                    if (allowed.contains(String.valueOf(i))) {
                        positions.add(i);
                    }
                }
            }
        } else {
            for (int i = 0; i < ModulesActivity.MODULES.length; i++) {
                positions.add(i);
            }
        }
        ModulesActivity.showModules(this, modulegrid, positions, drawer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled on every resume: a sign-in or sign-out on another screen changes the role.
        showAllowedModules();
    }
}
