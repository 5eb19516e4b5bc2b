/*
 * Posts and removes the app-update notification. showUpdateNotification builds it from the update
 * title and message strings, a sound URI and a tap action that opens HomeActivity, and keeps the
 * NotificationManager in a static field. cancelUpdateNotification uses that field, so it does
 * nothing until a show call has run in this process. Both use the APP_UPDATE id, so a new post
 * replaces the old one.
 */
package com.taldedor.player.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.HomeActivity;
import com.faraketab.irancell.R;

public final class AppUpdateNotifier {

    private static NotificationManager notificationManager = null;

    /**
     * Removes app update notification
     */
    public static void cancelUpdateNotification() {
        if (AppUpdateNotifier.notificationManager != null) {
            AppUpdateNotifier.notificationManager.cancel(NotificationType.APP_UPDATE.getId());
        }
    }

    public static void showUpdateNotification(Context context) {
        String contentTitle = context.getString(R.string.player_cfm_update_notify_title);
        String contentText = context.getString(R.string.player_cfm_update_notify_message);

        // The sound URI is built from the running package name plus a fixed number after the
        // slash.
        String notificationSoundPath = "android.resource://" + PlayerApp.getAppContext().getPackageName() + "/2131034112";
        Uri uri = Uri.parse(notificationSoundPath);

        AppUpdateNotifier.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progressNotification = new NotificationCompat.Builder(context)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentText)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                .setSound(uri).build();
        // This assignment replaces any flags the builder set; auto-cancel removes the notification
        // once it is tapped.
        progressNotification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(context, HomeActivity.class);
        // The new-task flag lets the activity start from a notification tap that has no existing
        // activity stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With FLAG_ONE_SHOT the pending intent can be sent only once, so a second tap on the same
        // notification does nothing.
        progressNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        AppUpdateNotifier.notificationManager.notify(NotificationType.APP_UPDATE.getId(), progressNotification);
    }
}
