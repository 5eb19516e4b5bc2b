/*
 * Shows the profile screen's loading image and starts its animation, or hides it; the image is
 * looked up by id once, in the constructor.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

final class ProfileLoadingListener implements LoadingListener {

    ImageView loadingImage;
    final ProfileActivity activity;

    ProfileLoadingListener(ProfileActivity activity) {
        this.activity = activity;
        // Build this after the activity's layout is set; otherwise findViewById returns null and
        // showProgress fails.
        loadingImage = (ImageView) activity.findViewById(R.id.imgProfileLoading);
    }

    @Override
    public final void showProgress() {
        loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
    }

    @Override
    public final void hideProgress() {
        loadingImage.setVisibility(View.GONE);
    }
}
