/*
 * Pauses the current download. ProductFragment runs this through PlayerApp.runInBackground when
 * the pause button is pressed.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.download.DownloadManager;

final class SyncRunnable implements Runnable {
    final ProductFragment fragment;

    SyncRunnable(ProductFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        DownloadManager.getInstance().pauseCurrent();
    }
}
