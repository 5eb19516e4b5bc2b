/*
 * Plays the given animation on the action bar, the navigator and the seek bar, then hides all
 * three.
 */
package com.taldedor.player.activity;

import android.view.View;

final class ControlsHideTask implements Runnable {

    final ControlsHideRunnable parent;

    ControlsHideTask(ControlsHideRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Hide tool bars
        parent.activity.actionBar.startAnimation(parent.animation);
        parent.activity.navigatorLayout.startAnimation(parent.animation);
        parent.activity.seekBarLayout.startAnimation(parent.animation);

        parent.activity.actionBar.setVisibility(View.GONE);
        parent.activity.navigatorLayout.setVisibility(View.GONE);
        parent.activity.seekBarLayout.setVisibility(View.GONE);

        // The countdown thread checks barsVisible before posting, so clearing it prevents a second
        // hide, and zeroing the countdown ends any countdown loop that is still running.
        parent.activity.barsVisible = false;
        parent.activity.hideCountdown = 0;
    }
}
