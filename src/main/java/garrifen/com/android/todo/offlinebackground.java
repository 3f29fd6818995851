package garrifen.com.android.todo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that MainActivity starts when its screen opens. The first commit shows
 * nothing of it beyond its name and that start, so it is the plainest service: it does no work
 * of its own (MainActivity's own thread uploads the data kept offline, once a minute).
 */
public class offlinebackground extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
