/*
 * Keeps one in-progress download notification plus per-product completion notifications.
 * showDownloadStarted records the current item, builds the progress notification around a custom
 * layout and posts it; updateProgress then rewrites its percent text and bar from that item. The
 * manager, notification and item live in static fields shared with DownloadCoverCallback, so
 * updateProgress does nothing before showDownloadStarted has run. fetchCoverAndNotify starts the
 * cover load whose callback posts the completion notification.
 */
package com.taldedor.player.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.DownloadsActivity;
import com.taldedor.player.content.DownloadItem;
import com.squareup.picasso.Picasso;
import com.faraketab.irancell.R;

@SuppressWarnings("deprecation")
public final class DownloadNotifier
{
	static NotificationManager notificationManager = null;
	static Notification progressNotification = null;
	private static DownloadItem currentItem = null;
	// Holds the cover target strongly while the image loads.
	private static DownloadCoverCallback coverCallback = null;

    /**
     * If download in progress, updates notification with current progress
     */
    public static void updateProgress()
    {
        if (progressNotification != null && notificationManager != null && currentItem != null)
        {
            int progress = 0;
            // Guards the division: an unknown or zero size shows 0%. The math is integer, e.g. 512
            // of 2048 KB gives 512*100/2048 = 25.
            if (currentItem.getSizeKb() > 0)
            {
                progress = currentItem.getDownloadedKb() * 100 / currentItem.getSizeKb();
            }
            progressNotification.contentView.setTextViewText(R.id.txtStatus, progress + "%");
            progressNotification.contentView.setProgressBar(R.id.prgDownload, 100, progress, false);

            notificationManager.notify(NotificationType.DOWNLOAD.getId(), progressNotification);
        }
    }

    public static void cancelDownloadNotification(long productId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) PlayerApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Uses the same id formula as DownloadCoverCallback, so this removes that product's
        // completion notification, not the progress one.
        notificationManager.cancel((int)(NotificationType.DOWNLOAD.getId() + 50 + productId));
    }

    /**
     * Shows download progress notification
     *
     * @param item {@link DownloadItem} download item
     */
    public static void showDownloadStarted(DownloadItem item)
    {
        Context context = PlayerApp.getAppContext();
        currentItem = item;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        progressNotification = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.shop_lbl_download_started))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .build();
        progressNotification.flags = Notification.FLAG_AUTO_CANCEL;
        progressNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.not_download);
        progressNotification.contentView.setTextViewText(R.id.txtTitle, item.checksum);
        Intent intent = new Intent(context, DownloadsActivity.class);
        intent.putExtra("productId", item.productId);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later download's productId extra
        // overwrites this one in the existing pending intent.
        progressNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // load cover image into the notification view
        Picasso.with(context).load(item.url).into(progressNotification.contentView, R.id.imgCover, NotificationType.DOWNLOAD.getId(), progressNotification);
        // Posts the notification right away at its current progress instead of waiting for the
        // cover.
        updateProgress();
    }

    public static void cancelDownload()
    {
        if (notificationManager != null)
        {
            // Removes only the progress notification; completion notifications use other ids.
            notificationManager.cancel(NotificationType.DOWNLOAD.getId());
        }
    }

    public static void fetchCoverAndNotify(final DownloadItem item)
    {
        // Replacing the static field keeps only the latest target reachable.
        coverCallback = new DownloadCoverCallback(item);
        Picasso.with(PlayerApp.getAppContext()).load(item.url).into(coverCallback);
    }

}
