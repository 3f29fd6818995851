package garrifen.com.android.custom_manage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.ModuleDrawer;

/**
 * Where Mainlogin sends a "Private User" (a person signed in to no company) after sign-in. The
 * first commit shows nothing of it beyond its name and that call, so it is the plainest home
 * screen: the module screens' drawer, header and menu (ModuleDrawer), whose items reach the
 * private user's own profile, a new business and sign-out, and no modules.
 */
public class PrivateUserActivity extends Activity {

    ModuleDrawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_user);
        drawer = new ModuleDrawer(this, "login");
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
