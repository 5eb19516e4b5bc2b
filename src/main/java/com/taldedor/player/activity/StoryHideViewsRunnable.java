/*
 * Fades out and hides the action bar, navigator and seek bar of StoryActivity using the timer's
 * shared animation. It then marks the menu hidden and zeroes the countdown.
 */
package com.taldedor.player.activity;

import android.view.View;

final class StoryHideViewsRunnable implements Runnable {
    final StoryHideTimerRunnable timerTask;

    StoryHideViewsRunnable(StoryHideTimerRunnable paramStoryHideTimerRunnable) {
        this.timerTask = paramStoryHideTimerRunnable;
    }

    @Override
    public final void run() {
        timerTask.storyActivity.actionBar.startAnimation(timerTask.fadeAnimation);
        timerTask.storyActivity.navigatorLayout.startAnimation(timerTask.fadeAnimation);
        timerTask.storyActivity.seekBarLayout.startAnimation(timerTask.fadeAnimation);
        timerTask.storyActivity.actionBar.setVisibility(View.GONE);
        timerTask.storyActivity.navigatorLayout.setVisibility(View.GONE);
        timerTask.storyActivity.seekBarLayout.setVisibility(View.GONE);
        // With menuVisible false, a later timer run does not post this again until something sets
        // the flag back to true.
        timerTask.storyActivity.menuVisible = false;
        timerTask.storyActivity.hideCountdown = 0;
    }
}
