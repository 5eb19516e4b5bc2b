/*
 * Second step of a double-tap zoom in, run 100 ms after the scale jump. It sets prevScale to the
 * new scale so onDraw re-renders at full size, then clears the anchor and relays out without
 * moving the scroll.
 */
package com.taldedor.reader;

final class ZoomInRunnable implements Runnable
{
    final ZoomRunnable parentRunnable;

    ZoomInRunnable(ZoomRunnable parentRunnable)
    {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public final void run()
    {
        parentRunnable.gestureHandler.pageView.prevScale = parentRunnable.gestureHandler.pageView.scale;
        parentRunnable.gestureHandler.pageView.anchorScroll = null;
        parentRunnable.gestureHandler.pageView.anchorPoint = null;
        parentRunnable.gestureHandler.pageView.refreshRunnable.run();
    }
}
