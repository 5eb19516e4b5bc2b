/*
 * Shows or hides the animated lazy-loading image on the subjects screen.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

final class SubjectsLazyLoadingIndicator implements LoadingListener {
    final SubjectsActivity activity;
    ImageView lazyImage;

    SubjectsLazyLoadingIndicator(SubjectsActivity subjectsActivity) {
        activity = subjectsActivity;
        // Looked up once at construction, so the listener has to be created after the activity's
        // layout is set, or findViewById returns null.
        lazyImage = (ImageView) activity.findViewById(R.id.imgLazyLoading);
    }

    @Override
    public final void showProgress() {
        // The image's background, not its source drawable, must be an AnimationDrawable for the
        // cast that follows.
        lazyImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) lazyImage.getBackground()).start();
    }

    @Override
    public final void hideProgress() {
        lazyImage.setVisibility(View.GONE);
    }
}
