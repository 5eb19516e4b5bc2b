/*
 * Runs a smooth scroll on a background thread. It moves a counter one unit at a time from
 * startPosition toward 250, posting one AutoScrollStepRunnable to the scroll view per unit and
 * sleeping between units. The activity's scrolling flag is shared with this loop as a stop signal.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;

final class AutoScrollRunnable implements Runnable {

    final ReadActivity activity;
    final int startPosition;

    AutoScrollRunnable(ReadActivity readActivity, int startPosition) {
        activity = readActivity;
        this.startPosition = startPosition;
    }

    @Override
    public final void run() {
        // Cleared first so the loop can run; if anything sets it to true during the run, the loop
        // ends before its next step.
        activity.scrolling = false;
        int currentPosition = startPosition;
        while (currentPosition != 250 && !activity.scrolling) {
            if (currentPosition > 250) --currentPosition;
            else ++currentPosition;

            activity.scrollView.post(new AutoScrollStepRunnable(this));

            // Wait between steps, clamped to 1..10 ms
            try {
                // Example: startPosition 100 gives 5 ms; 20 gives 25, clamped to 10; 600 gives 0,
                // raised to 1; 0 skips the division entirely.
                int scrollWait = (startPosition != 0) ? (500 / startPosition) : 0;
                if (scrollWait <= 0) {
                    scrollWait = 1;
                }
                else if (scrollWait > 10) {
                    scrollWait = 10;
                }
                Thread.sleep(scrollWait);
            }
            catch (InterruptedException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        activity.scrolling = true;
    }
}
