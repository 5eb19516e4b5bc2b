/*
 * Blocks its thread in one-second steps while the activity's hideCountdown is above zero, then, if
 * the controls are still shown and no dialog is open, posts a HideControlsTask to the handler so
 * the view changes run on the handler's thread.
 */
package com.taldedor.player.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.taldedor.player.PlayerApp;

final class AudioHideTask implements Runnable {
    final Handler handler;
    final Animation animation;
    final AudioPlayerActivity activity;

    AudioHideTask(AudioPlayerActivity audioPlayerActivity,Animation animation, Handler handler) {
        this.activity = audioPlayerActivity;
        this.animation = animation;
        this.handler = handler;
    }

    public final void run() {
        HideControlsTask hideControlsTask=new HideControlsTask(this);
        // Count down once per second before hiding the controls
        while (activity.hideCountdown > 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                PlayerApp.onSafeError();
            }
            // Decremented even after an interrupted sleep, so an interruption only shortens that
            // step.
            activity.hideCountdown--;
        }
        if (activity.controlsVisible && !activity.dialogOpen)
            handler.post(hideControlsTask);
    }
}
