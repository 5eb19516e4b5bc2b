/*
 * Yes button of the notice dialog that startDownload shows on API level 7 or lower. It closes the
 * dialog and queues the same download that startDownload queues directly on newer systems.
 */
package com.taldedor.player.activity.content;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.ShopContentDetailActivity;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.download.DownloadManager;

final class ConfirmDownloadListener implements View.OnClickListener {
    final ProductFragment fragment;
    final MessageDialog dialog;

    ConfirmDownloadListener(ProductFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        PlayerApp.onSafeIoError();
        // Both buttons stay disabled until refreshState enables them again, which blocks a second
        // enqueue from repeated taps.
        this.fragment.downloadButton.setEnabled(false);
        this.fragment.resumeButton.setEnabled(false);
        DownloadManager.getInstance().enqueueDownload(ShopContentDetailActivity.getContent(), this.fragment.product);
    }
}
