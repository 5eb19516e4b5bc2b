/*
 * Runs through PlayerApp.runInBackground when a download row's cancel button is tapped, and asks
 * the DownloadManager singleton to stop the download with the tapped item's product id.
 */
package com.taldedor.player.adapter;

import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.download.DownloadManager;

final class CancelRunnable implements Runnable {
    final DownloadListAdapter adapter;
    final DownloadItem item;

    CancelRunnable(DownloadListAdapter downloadListAdapter, DownloadItem downloadItem) {
        this.adapter = downloadListAdapter;
        this.item = downloadItem;
    }

    @Override
    public final void run() {
        DownloadManager.getInstance().stop(item.productId);
    }
}
