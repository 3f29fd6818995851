package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;

import garrifen.com.R;

/**
 * "Settings Manager" ("System settings, etc.") of MenuActivity and AdminMenu: a screen of its
 * title, with the home icon that closes it.
 */
public class SystemActivity extends BackIconActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_system);
    }
}
