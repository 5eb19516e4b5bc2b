/*
 * Drives the loading image of ShopParentActivity through LoadingListener, doing nothing when the
 * image is null.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;

final class ShopParentLoadingIndicator implements LoadingListener {
    final ShopParentActivity activity;
    final ImageView imageView;

    ShopParentLoadingIndicator(ShopParentActivity paramShopParentActivity, ImageView paramImageView) {
        this.activity = paramShopParentActivity;
        this.imageView = paramImageView;
    }

    @Override
    public final void showProgress() {
        if (this.imageView != null) {
            // The background is cast to AnimationDrawable and started on show. Hiding only sets
            // the view to GONE, exactly as in ShopParentFallbackLoadingIndicator.
            this.imageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) this.imageView.getBackground()).start();
        }
    }

    @Override
    public final void hideProgress() {
        if (this.imageView != null)
            this.imageView.setVisibility(View.GONE);
    }
}
