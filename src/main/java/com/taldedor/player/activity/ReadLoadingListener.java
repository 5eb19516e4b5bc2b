/*
 * Shows the reading activity's loading image and starts its animation on showProgress, and hides
 * it on hideProgress.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class ReadLoadingListener implements LoadingListener {

    final ReadActivity activity;

    ReadLoadingListener(ReadActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast works only if the loading image's background is an AnimationDrawable, or it throws
     * ClassCastException.
     */
    @Override
    public final void showProgress() {
        // Show loading image
        activity.loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) activity.loadingImage.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        // Hide loading image
        activity.loadingImage.setVisibility(View.GONE);
    }
}
