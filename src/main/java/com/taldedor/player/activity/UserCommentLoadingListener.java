/*
 * Switches the comments screen between a loading animation and the list. showProgress hides the
 * list and the empty text, then starts the animation; hideProgress hides the image and shows the
 * list.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class UserCommentLoadingListener implements LoadingListener {
    final UserCommentListActivity activity;

    UserCommentLoadingListener(UserCommentListActivity userCommentListActivity) {
        activity = userCommentListActivity;
    }

    @Override
    public final void showProgress() {
        // loadingImage's drawable must be an AnimationDrawable. hideProgress leaves the empty text
        // hidden, and the error handler shows it.
        activity.loadingImage.setVisibility(View.VISIBLE);
        activity.emptyText.setVisibility(View.GONE);
        activity.commentList.setVisibility(View.GONE);
        ((AnimationDrawable) activity.loadingImage.getDrawable()).start();
    }

    @Override
    public final void hideProgress() {
        activity.loadingImage.setVisibility(View.GONE);
        // Showing the list does not fill it; UserCommentResponseHandler sets its adapter.
        activity.commentList.setVisibility(View.VISIBLE);
    }
}
