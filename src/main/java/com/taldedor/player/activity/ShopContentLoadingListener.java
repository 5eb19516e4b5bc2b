/*
 * Shows and hides the imgLoading animation of ShopContentDetailActivity for any loader that
 * reports progress through LoadingListener.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

final class ShopContentLoadingListener implements LoadingListener {
    final ShopContentDetailActivity activity;
    ImageView loadingImage;

    ShopContentLoadingListener(ShopContentDetailActivity paramShopContentDetailActivity) {
        this.activity = paramShopContentDetailActivity;
        // The view is looked up once, here, so the activity's layout must already be set.
        // Otherwise the field is null and showProgress fails.
        this.loadingImage = ((ImageView) paramShopContentDetailActivity.findViewById(R.id.imgLoading));
    }

    @Override
    public final void showProgress() {
        // The background must be an AnimationDrawable. hideProgress only hides the image and leaves
        // the animation running.
        this.loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) this.loadingImage.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        this.loadingImage.setVisibility(View.GONE);
    }
}
