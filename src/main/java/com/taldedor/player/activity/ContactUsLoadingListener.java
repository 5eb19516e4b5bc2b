/*
 * Swaps the activity's submit button for an animated loading image while a request runs, then
 * swaps them back. It reads the activity's loadingImage and submitButton fields directly, so both
 * must be assigned before either method is called.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class ContactUsLoadingListener implements LoadingListener {

    final ContactUsActivity activity;

    ContactUsLoadingListener(final ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showProgress() {

        // The cast below requires loadingImage's background to be an AnimationDrawable.
        activity.loadingImage.setVisibility(View.VISIBLE);
        activity.submitButton.setVisibility(View.GONE);

        ((AnimationDrawable) activity.loadingImage.getBackground()).start();

    }

    @Override
    public final void hideProgress() {

        activity.loadingImage.setVisibility(View.GONE);
        activity.submitButton.setVisibility(View.VISIBLE);

    }

}
