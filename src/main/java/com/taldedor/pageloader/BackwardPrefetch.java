/*
 * Starts a background load of the page before the given task's page, with no listeners, only while
 * the shared render cache exists with capacity above two.
 */
package com.taldedor.pageloader;

final class BackwardPrefetch implements Runnable {
    final PageLoadTask task;

    BackwardPrefetch(final PageLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (PageLoadTask.renderCache != null && PageLoadTask.renderCache.maxSize() > 2) {
            final PageLoadTask task = new PageLoadTask();
            // PrefetchCallback runs this only when pageIndex is above 1.
            task.init(this.task.book, this.task.pageIndex - 1,
                    null, null);
            task.execute();
        }
    }
}
