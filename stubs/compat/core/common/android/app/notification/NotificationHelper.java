// Stand-in for the SDP Android compat library's notification helper (compat.core, not served):
// the app's one notification channel for its foreground services, made on first use.
package compat.core.common.android.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    /** The channel id of the app: its package name. */
    public static String getChannelId(Context context) {
        return context.getPackageName();
    }

    /** Creates the channel (API 26+); creating an existing channel changes nothing. */
    public static void createChannel(String channelId, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW));
        }
    }
}
