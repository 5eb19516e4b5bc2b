/*
 * Spinner shown in the fragment while the sell request from PurchaseCallback runs. It swaps the
 * buy and download buttons for an animated image.
 */
package com.taldedor.player.activity.content;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class LoadingIndicator implements LoadingListener {
    final ProductFragment fragment;

    LoadingIndicator(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showProgress() {
        this.fragment.loadingImage.setVisibility(View.VISIBLE);
        this.fragment.buyButton.setVisibility(View.GONE);
        this.fragment.downloadButton.setVisibility(View.GONE);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable loadingAnimation = (AnimationDrawable) this.fragment.loadingImage.getBackground();
        loadingAnimation.start();
    }

    @Override
    public void hideProgress() {
        // Only the image is hidden here; the buttons come back when refreshState runs after the
        // response.
        this.fragment.loadingImage.setVisibility(View.GONE);
    }
}
