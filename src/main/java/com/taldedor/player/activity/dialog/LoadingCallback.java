/*
 * Toggles CommentsDialog's views around a request. showProgress starts the loading animation and
 * hides the list and its empty text, and hideProgress hides the animation and shows the list
 * again.
 */
package com.taldedor.player.activity.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class LoadingCallback implements LoadingListener {
    final CommentsDialog instance;

    LoadingCallback(CommentsDialog instance) {
        this.instance = instance;
    }

    @Override
    public void showProgress() {
        instance.loadingImage.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable ad = (AnimationDrawable) instance.loadingImage.getBackground();
        ad.start();
        instance.commentsList.setVisibility(View.GONE);
        instance.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        instance.loadingImage.setVisibility(View.GONE);
        instance.commentsList.setVisibility(View.VISIBLE);
    }
}
