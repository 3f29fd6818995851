package garrifen.com.android.todo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that MainActivity starts when its screen opens. It does no work of its
 * own (MainActivity's own thread uploads the data kept offline, once a minute).
 */
public class offlinebackground extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
