/*
 * Picasso target that turns a loaded cover image into a download-finished notification for one
 * item. When the bitmap arrives, it is scaled to the platform large-icon size. The shared manager
 * in DownloadNotifier is created if missing, and a notification titled with the item's checksum is
 * posted under an id derived from the product id. Tapping it broadcasts an ACTION_VIEW intent
 * carrying that product id to DownloadCompletedReceiver. If the image fails to load, no
 * notification is posted.
 */
package com.taldedor.player.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.receivers.DownloadCompletedReceiver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.faraketab.irancell.R;

final class DownloadCoverCallback implements Target
{
    final DownloadItem item;

    DownloadCoverCallback(DownloadItem item)
    {
        this.item = item;
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable)
    {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
        String contentTitle = item.checksum;

        // Lazily fills DownloadNotifier's static manager, so this works even when no progress
        // notification was shown first.
        if (DownloadNotifier.notificationManager == null)
        {
            DownloadNotifier.notificationManager = (NotificationManager) PlayerApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String notificationSoundPath = "android.resource://" + PlayerApp.getAppContext().getPackageName() + "/2131034112";
        Uri uri = Uri.parse(notificationSoundPath);

        String contentText = "\u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a. \u0628\u0631\u0627\u06cc \u0645\u0637\u0627\u0644\u0639\u0647\u060c \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f";

        // Scale image to the large icon size on API 11 and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            Resources res = PlayerApp.getAppContext().getResources();
            float height = res.getDimension(android.R.dimen.notification_large_icon_height);
            float width = res.getDimension(android.R.dimen.notification_large_icon_width);
            // Fit-inside scale: a 64x64 icon area and a 128x96 cover give min(0.5, 0.667) = 0.5,
            // so the cover becomes 64x48 and keeps its aspect ratio.
            float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());

            int scaledWidth = (int) (bitmap.getWidth() * scale);
            int scaledHeight = (int) (bitmap.getHeight() * scale);

            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        }

        // Kept local, so the shared progress notification used by updateProgress is left untouched.
        Notification notification = new NotificationCompat.Builder(PlayerApp.getAppContext())
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentText)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(bitmap)
                .setSound(uri).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(PlayerApp.getAppContext(), DownloadCompletedReceiver.class);
        // Using the product id as the data URI makes each product's intent distinct, so request
        // code 0 with no flags still yields a separate pending intent per product.
        intent.setData(Uri.parse(String.valueOf(item.productId)));
        intent.setAction(Intent.ACTION_VIEW);
        notification.contentIntent = PendingIntent.getBroadcast(PlayerApp.getAppContext(), 0, intent, 0);

        // The id is DOWNLOAD's id plus 50 plus the product id, computed as a long and then
        // truncated to int; cancelDownloadNotification uses the same formula to remove it.
        DownloadNotifier.notificationManager.notify((int) (NotificationType.DOWNLOAD.getId() + 50 + item.productId), notification);
    }

    @Override
    public final void onBitmapFailed(Drawable drawable)
    {
    }
}
