/*
 * LoadingListener for the shop whose show and hide callbacks both do nothing, so this listener
 * displays no progress indicator during loading.
 */
package com.taldedor.player.activity;

import com.taldedor.player.utils.LoadingListener;

final class ShopActionListener implements LoadingListener {
    final ShopActivity activity;

    ShopActionListener(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final void showProgress() {
    }

    @Override
    public final void hideProgress() {
    }
}
