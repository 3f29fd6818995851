package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;

import garrifen.com.R;

/**
 * The "Settings" item of the system menu of MenuActivity and AdminMenu: a screen of its title,
 * with the home icon that closes it.
 */
public class SettingsActivity extends BackIconActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_settings);
    }
}
