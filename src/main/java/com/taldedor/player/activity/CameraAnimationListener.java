/*
 * Animation listener that acts only when the animation ends: if the static camera held by
 * CameraActivity is open, it takes a still picture and passes the JPEG data to the activity's
 * pictureCallback.
 */
package com.taldedor.player.activity;

import android.view.animation.Animation;

final class CameraAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    CameraAnimationListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (CameraActivity.camera != null) {
            CameraActivity.camera.takePicture(null, null, activity.pictureCallback);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
