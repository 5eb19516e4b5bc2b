/*
 * Switches the notification screen between its loading animation and its list as loading starts
 * and ends.
 */
package com.taldedor.player.activity.content;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class LoadingViewUpdater implements LoadingListener {
    final NotificationListFragment screen;

    @Override
    public final void showProgress() {
        // The loading view's background must be an AnimationDrawable, because showProgress casts
        // it and starts it after hiding the other two views.
        screen.loadingView.setVisibility(View.VISIBLE);
        screen.emptyView.setVisibility(View.GONE);
        screen.listView.setVisibility(View.GONE);
        ((AnimationDrawable) screen.loadingView.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        // emptyView is not touched here, so it stays as showProgress left it.
        screen.loadingView.setVisibility(View.GONE);
        screen.listView.setVisibility(View.VISIBLE);
    }

    LoadingViewUpdater(final NotificationListFragment screen) {

        this.screen = screen;
    }
}
