/*
 * Run through PlayerApp.runInBackground by the pause button, it pauses whatever download
 * DownloadManager has current, not a particular row's item.
 */
package com.taldedor.player.adapter;

import com.taldedor.player.download.DownloadManager;

final class PauseRunnable implements Runnable {

    final DownloadListAdapter adapter;

    PauseRunnable(DownloadListAdapter downloadListAdapter) {
        this.adapter = downloadListAdapter;
    }

    @Override
    public final void run() {
        DownloadManager.getInstance().pauseCurrent();
    }
}
