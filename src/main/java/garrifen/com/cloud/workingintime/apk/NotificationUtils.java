/*
 * Posts each push message as its own notification on a single channel, which is created on API 26
 * and later, and tapping it opens the caller's intent. notificationId is static and shared by all
 * instances. It serves as both the notification id and the PendingIntent request code, so each new
 * message appears alongside the earlier ones instead of replacing them.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import garrifen.com.R;

/**
 * Shows a received push message as a notification that opens the given screen when tapped.
 */
public class NotificationUtils {

	private static final String CHANNEL_ID = "push_messages";
	private static int notificationId = 100;
	private final Context mContext;

	public NotificationUtils(Context context) {
		this.mContext = context;
	}

	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Calling this again with an existing channel id does not create a duplicate, so it is
		// safe on every message.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
				.setSmallIcon(R.drawable.asset_impi)
				.setContentTitle(title)
				.setContentText(message)
				.setSubText(timeStamp)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// Post-increment: the first message gets 100, the next 101, and so on.
		manager.notify(notificationId++, builder.build());
	}
}
