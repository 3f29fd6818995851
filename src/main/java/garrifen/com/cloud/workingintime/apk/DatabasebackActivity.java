package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;

import garrifen.com.R;

/**
 * "Backup DB to Server", which every module's drawer offers to a signed-in user and opens only with
 * a connection. The first commit shows nothing of this screen beyond its name and that it is
 * opened (no backup script is named anywhere), so it is the plainest screen: its title and the
 * home icon that closes it.
 */
public class DatabasebackActivity extends BackIconActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_databaseback);
    }
}
