/*
 * Removes the player notification by its PLAYER id, and does nothing while the static manager
 * field is still null.
 */
package com.taldedor.player.notify;

import android.app.NotificationManager;

public final class PlayerNotifier {

    private static NotificationManager notificationManager = null;

    /**
     * Removes player notification
     */
    public static void cancelPlayerNotification() {
        if (PlayerNotifier.notificationManager != null) {
            PlayerNotifier.notificationManager.cancel(NotificationType.PLAYER.getId());
        }
    }
}
