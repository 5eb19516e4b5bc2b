/*
 * Shows the image view passed in by the news category activity and starts its animation, or hides
 * it, as that activity's loading indicator.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;

final class NewsCategoryLoadingListener implements LoadingListener {

    final ImageView imageView;
    final NewsCategoryActivity activity;

    NewsCategoryLoadingListener(NewsCategoryActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void showProgress() {
        // The cast requires the view's background to be an AnimationDrawable; hideProgress changes
        // only the visibility.
        imageView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) imageView.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        imageView.setVisibility(View.GONE);
    }
}
