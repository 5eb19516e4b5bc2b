package com.taldedor.player.activity;

import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity paramSplashActivity) {
        this.activity = paramSplashActivity;
    }

    @Override
    public final void run() {
        // wait needs this object's monitor, hence the block. It pauses for up to 700 ms.
        synchronized (this) {
            try {
                wait(700L);
            } catch (InterruptedException localInterruptedException) {
                String str = localInterruptedException.getMessage();
                localInterruptedException.fillInStackTrace();
                PlayerApp.onSafeError();
            }
            // After an interrupt the error is reported and the app still moves on to HomeActivity,
            // closing the splash, unless the splash is already closing.
            if (activity.isFinishing()) {
                return;
            }
            Intent localIntent = new Intent(activity.getBaseContext(), HomeActivity.class);
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            activity.startActivity(localIntent);
            activity.finish();
        }
    }
}
