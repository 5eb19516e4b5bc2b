/*
 * Counts the activity's hideCountdown down once a second on a background thread, then posts
 * ControlsHideTask through the handler so the bars are hidden on the handler's thread. The count
 * is re-read on every pass, so raising it from elsewhere makes the wait longer.
 */
package com.taldedor.player.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.taldedor.player.PlayerApp;

final class ControlsHideRunnable implements Runnable {

    final ReadActivity activity;
    final Animation animation;
    final Handler handler;

    ControlsHideRunnable(ReadActivity activity, Animation animation, Handler handler) {
        this.activity = activity;
        this.animation = animation;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final Runnable updateRunnable = new ControlsHideTask(this);
        while (activity.hideCountdown > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
            activity.hideCountdown--;
        }
        // Posts nothing when the bars are already hidden or the guide tour is showing.
        if (activity.barsVisible && !activity.guideShown) {
            handler.post(updateRunnable);
        }
    }
}
