/*
 * Counts StoryActivity's hideCountdown down once a second. When it reaches zero, it posts
 * StoryHideViewsRunnable through the handler, but only if the menu is shown and the guide is
 * closed.
 */
package com.taldedor.player.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.taldedor.player.PlayerApp;

final class StoryHideTimerRunnable implements Runnable {
    final StoryActivity storyActivity;
    final Animation fadeAnimation;
    final Handler handler;

    StoryHideTimerRunnable(StoryActivity paramStoryActivity, Animation paramAnimation, Handler paramHandler) {
        this.storyActivity = paramStoryActivity;
        this.fadeAnimation = paramAnimation;
        this.handler = paramHandler;
    }

    @Override
    public final void run() {
        StoryHideViewsRunnable localStoryHideViewsRunnable = new StoryHideViewsRunnable(this);

        // The count is read on each pass, so resetting it while the loop runs lengthens the wait;
        // example: 3 means about three seconds. Each pass sleeps, which blocks whichever thread
        // runs this.
        while (storyActivity.hideCountdown > 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException localInterruptedException) {
                String str = localInterruptedException.getMessage();
                localInterruptedException.fillInStackTrace();
                PlayerApp.onSafeError();
            }
            storyActivity.hideCountdown = (-1 + storyActivity.hideCountdown);
        }
        if ((storyActivity.menuVisible) && (!storyActivity.guideOpen))
            this.handler.post(localStoryHideViewsRunnable);
    }
}
