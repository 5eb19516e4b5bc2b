/*
 * Shows or hides an optional loading image for ShopParentActivity. With a null image, both calls
 * do nothing.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;

final class ShopParentFallbackLoadingIndicator implements LoadingListener {
    final ShopParentActivity activity;
    final ImageView imageView;

    ShopParentFallbackLoadingIndicator(ShopParentActivity paramShopParentActivity, ImageView paramImageView) {
        this.activity = paramShopParentActivity;
        this.imageView = paramImageView;
    }

    @Override
    public final void showProgress() {
        if (this.imageView != null) {
            // The image's background must be an AnimationDrawable; it is started each time
            // progress is shown, while hideProgress only sets the view to GONE.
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
