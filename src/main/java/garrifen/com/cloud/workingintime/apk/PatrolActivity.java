package garrifen.com.cloud.workingintime.apk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManagePatrolTagActivity;

/**
 * The patrol module, opened from the home screen's icon, by SetDefaultModuleActivity and the modules'
 * default buttons, and by Mainlogin for "PatrolModule": the drawer and header buttons of every
 * module screen, and the one patrol screen no other screen starts, ManagePatrolTagActivity (for a
 * signed-in user, as ManageAdminActivity opens the tag lists).
 */
public class PatrolActivity extends ModuleDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol);
        drawer = new ModuleDrawer(this, "PatrolModule");
        findViewById(R.id.btnmanagepatroltags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isSignedIn()) {
                    startActivity(new Intent(PatrolActivity.this, ManagePatrolTagActivity.class));
                } else {
                    drawer.signIn();
                }
            }
        });
    }
}
