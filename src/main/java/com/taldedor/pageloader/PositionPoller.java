/*
 * Background loop that posts the update task to the handler every 500 ms until interrupted, so the
 * task runs on the handler's thread rather than on this one.
 */
package com.taldedor.pageloader;

import android.os.Handler;

import com.taldedor.player.PlayerApp;

final class PositionPoller implements Runnable {
    final AudioManager owner;
    final Handler handler;
    final Runnable task;

    PositionPoller(AudioManager audio, Handler timer, Runnable action) {
        owner = audio;
        handler = timer;
        task = action;
    }

    public final void run() {
        try {
            while (true) {
                handler.post(task);
                Thread.sleep(500);

            }
        } catch (InterruptedException ex) {
            PlayerApp.onSafeIoError();
        }
    }
}
