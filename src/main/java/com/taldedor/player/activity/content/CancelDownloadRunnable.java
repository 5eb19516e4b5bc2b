/*
 * Stops the download of the fragment's product, looked up by its id. ProductFragment runs this
 * through PlayerApp.runInBackground when the cancel button is pressed.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.download.DownloadManager;

final class CancelDownloadRunnable implements Runnable {
    final ProductFragment fragment;

    CancelDownloadRunnable(ProductFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        DownloadManager.getInstance().stop(fragment.product.getId());
    }
}
