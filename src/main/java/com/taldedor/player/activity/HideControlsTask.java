/*
 * Runs on the handler's thread when AudioHideTask's countdown ends: starts the hide animation on
 * the action bar, navigator and seek bar layouts, sets each to GONE and records the controls as
 * hidden.
 */
package com.taldedor.player.activity;

import android.view.View;

final class HideControlsTask implements Runnable
{
    final AudioHideTask hideTask;

    HideControlsTask(AudioHideTask audiohidetask)
    {
        hideTask = audiohidetask;
    }

    public final void run()
    {
        hideTask.activity.actionBar.startAnimation(hideTask.animation);
        hideTask.activity.navigatorLayout.startAnimation(hideTask.animation);
        hideTask.activity.seekBarLayout.startAnimation(hideTask.animation);
        hideTask.activity.actionBar.setVisibility(View.GONE);
        hideTask.activity.navigatorLayout.setVisibility(View.GONE);
        hideTask.activity.seekBarLayout.setVisibility(View.GONE);
        hideTask.activity.controlsVisible = false;
        // Resetting the countdown together with controlsVisible leaves both shared fields saying
        // that no hide is pending.
        hideTask.activity.hideCountdown = 0;
    }
}
