/*
 * Scrolls one pixel on the UI thread for each posted step: down when the task's start position is
 * above 250, up when below, and not at all at exactly 250.
 */
package com.taldedor.player.activity;

final class AutoScrollStepRunnable implements Runnable {

    final AutoScrollRunnable task;

    AutoScrollStepRunnable(AutoScrollRunnable autoScrollRunnable) {
        task = autoScrollRunnable;
    }

    @Override
    public final void run() {
        if (task.startPosition > 250) task.activity.scrollView.scrollBy(0, 1);
        else if (task.startPosition < 250) task.activity.scrollView.scrollBy(0, -1);
    }
}
