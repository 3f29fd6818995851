package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;

import garrifen.com.R;

/**
 * "Settings Manager" ("System settings, etc.") of MenuActivity and AdminMenu. The first commit
 * shows nothing of this screen beyond its name and that it is opened, so it is the plainest
 * screen: its title and the home icon that closes it.
 */
public class SystemActivity extends BackIconActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_system);
    }
}
