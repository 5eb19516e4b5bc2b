/*
 * Second step of a double-tap zoom out, run 100 ms after the scale returns to fitScale. Like
 * ZoomInRunnable, it commits prevScale and relays out without an anchor. It also sets
 * needsScrollRestore so the next draw recentres the content horizontally.
 */
package com.taldedor.reader;

final class ZoomOutRunnable implements Runnable
{
    final ZoomRunnable parentRunnable;

    ZoomOutRunnable(ZoomRunnable parentRunnable)
    {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public final void run()
    {
        parentRunnable.gestureHandler.pageView.prevScale = parentRunnable.gestureHandler.pageView.scale;
        parentRunnable.gestureHandler.pageView.anchorScroll = null;
        parentRunnable.gestureHandler.pageView.anchorPoint = null;
        parentRunnable.gestureHandler.pageView.needsScrollRestore = true;
        parentRunnable.gestureHandler.pageView.refreshRunnable.run();
    }
}
