/*
 * Runnable that starts the held PageLoadTask once a Handler runs it, letting PageLoadTask post a
 * prefetch with a delay.
 */
package com.taldedor.pageloader;

final class DelayedExecute implements Runnable {
    final PageLoadTask owner;
    final PageLoadTask task;

    DelayedExecute(final PageLoadTask owner, final PageLoadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        task.execute();
    }
}
