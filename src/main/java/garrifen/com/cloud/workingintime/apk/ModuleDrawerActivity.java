package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A module screen that carries a ModuleDrawer: the screen builds the drawer after setContentView,
 * and this hands it the screen's lifecycle and menu calls.
 */
public abstract class ModuleDrawerActivity extends Activity {

    protected ModuleDrawer drawer;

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
