/*
 * Shows the image view supplied by the news list activity and starts its animation while content
 * loads, and hides it when loading ends.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;

final class NewsListLoadingListener implements LoadingListener {

    final ImageView imageView;
    final NewsListActivity activity;

    NewsListLoadingListener(NewsListActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void showProgress() {
        // The cast requires the view's background to be an AnimationDrawable; hideProgress only
        // changes visibility and leaves the animation as it was.
        imageView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) imageView.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        imageView.setVisibility(View.GONE);
    }
}
