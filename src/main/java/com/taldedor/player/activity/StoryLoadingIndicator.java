/*
 * Shows the StoryActivity page-loading image with its AnimationDrawable background started, and
 * hides it by setting the view to GONE.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class StoryLoadingIndicator implements LoadingListener {
    final StoryActivity activity;

    StoryLoadingIndicator(StoryActivity paramStoryActivity) {
        this.activity = paramStoryActivity;
    }

    @Override
    public final void showProgress() {
        // pageLoadingImage must be assigned on the activity before progress is first shown.
        activity.pageLoadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) activity.pageLoadingImage.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        activity.pageLoadingImage.setVisibility(View.GONE);
    }
}
