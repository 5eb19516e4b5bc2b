/*
 * Switches the ratings screen between a loading animation and the list. showProgress hides the
 * list and the empty view, then starts the animation; hideProgress hides the image and shows the
 * list.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class UserRateLoadingListener implements LoadingListener {
    final UserRateListActivity activity;

    UserRateLoadingListener(UserRateListActivity userRateListActivity) {
        activity = userRateListActivity;
    }

    @Override
    public final void showProgress() {
        // loadingImage's drawable must be an AnimationDrawable. hideProgress leaves the empty view
        // hidden, and the error handler shows it.
        activity.loadingImage.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        activity.ratesListView.setVisibility(View.GONE);
        ((AnimationDrawable) activity.loadingImage.getDrawable()).start();
    }

    @Override
    public final void hideProgress() {
        activity.loadingImage.setVisibility(View.GONE);
        // Showing the list does not fill it; UserRateResponseHandler sets its adapter.
        activity.ratesListView.setVisibility(View.VISIBLE);
    }
}
