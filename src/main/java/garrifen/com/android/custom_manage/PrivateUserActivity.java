package garrifen.com.android.custom_manage;

import android.os.Bundle;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.ModuleDrawer;
import garrifen.com.cloud.workingintime.apk.ModuleDrawerActivity;

/**
 * Where Mainlogin sends a "Private User" (a person signed in to no company) after sign-in: the
 * module screens' drawer, header and menu (ModuleDrawer), whose items reach the
 * private user's own profile, a new business and sign-out, and no modules.
 */
public class PrivateUserActivity extends ModuleDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_user);
        drawer = new ModuleDrawer(this, "login");
    }
}
