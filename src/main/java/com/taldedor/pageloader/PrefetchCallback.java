/*
 * Callback for a forward prefetch that, on either kind of result, runs the follow-up Runnable only
 * when the original task's page index is above 1.
 */
package com.taldedor.pageloader;

import com.taldedor.book.format.PageIndex;
import com.taldedor.player.widget.PageLayout;
import com.pagerender.api.PageBitmapSource;

final class PrefetchCallback implements LoadCallback {
    final PageLoadTask task;
    final Runnable next;

    PrefetchCallback(final PageLoadTask task, final Runnable next) {
        this.task = task;
        this.next = next;
    }

    @Override
    public final void onPageRendered(final PageBitmapSource page) {
        // Example: a task at index 3 prefetches index 4 and then, through next, index 2; a task at
        // index 1 prefetches only index 2.
        if (task.pageIndex > 1) {
            next.run();
        }
    }

    @Override
    public final void onPageLoaded(final PageIndex pageContent,
            final PageLayout pageAdapter) {
        if (task.pageIndex > 1) {
            next.run();
        }
    }
}
