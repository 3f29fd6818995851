package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManagePatrolTagActivity;

/**
 * The patrol module, opened from the home screen's icon, by SetDefaultModuleActivity and the modules'
 * default buttons, and by Mainlogin for "PatrolModule". The first commit shows nothing of it beyond
 * that it is opened, so it is the plainest module screen: the drawer and header buttons of every
 * module screen, and the one patrol screen no other screen starts, ManagePatrolTagActivity (for a
 * signed-in user, as ManageAdminActivity opens the tag lists).
 */
public class PatrolActivity extends Activity {

    ModuleDrawer drawer;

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

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawer.onPostCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        drawer.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawer.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        drawer.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        drawer.close();
    }
}
