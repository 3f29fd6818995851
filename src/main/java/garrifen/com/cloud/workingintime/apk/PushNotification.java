/*
 * Turns each incoming GCM message into a user-visible notification. onMessageReceived reads
 * message, sender and created_at from the bundle and substitutes a fixed timestamp when created_at
 * is absent. It builds an intent for MainActivity that carries the message and passes all of this
 * to NotificationUtils. sendNotification is a second path: it posts directly through
 * NotificationCompat with sound, vibration and lights. onMessageReceived does not call it.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import garrifen.com.R;

import com.google.android.gms.gcm.GcmListenerService;

public class PushNotification extends GcmListenerService {
    /**
     * A constant id makes each post from sendNotification replace the previous one instead of
     * stacking.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 43534;
    NotificationUtils notificationUtils;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String title=data.getString("sender");
        String timestamp=data.getString("created_at");
        data.getString("subject");
        Log.d("", "From: " + from);
        Log.d("", "Message: " + message);
        // Gives NotificationUtils a non-null timestamp string when the payload has no created_at.
        if(timestamp==null) {
            timestamp="10-12-2016 00:00:00";
        }
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
            resultIntent.putExtra("message", message);
            showNotificationMessage(getApplicationContext(),title,message,timestamp,resultIntent);
    }
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent)
    {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK makes
        // MainActivity open in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }
    NotificationCompat.Builder mBuilder = null;
    private void sendNotification(String title,String  body){
        Context context = getBaseContext();
        Intent mIntent = new Intent(context, MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("intetion", "All");
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent resultPIntent = PendingIntent.getActivity(context, 0, mIntent,
                PendingIntent.FLAG_ONE_SHOT);
        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.asset_impi)
                .setContentTitle(title).setContentText(body)
                .setContentIntent(resultPIntent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The pattern alternates wait and vibrate durations of 1000 ms each.
        mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        mBuilder.setAutoCancel(true);
        // The LED is on for 3000 ms, then off for 3000 ms, repeating.
        mBuilder.setLights(Color.RED, 3000, 3000);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }

}
