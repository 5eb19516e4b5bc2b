/*
 * Toggles zoom on a double tap: at exactly fitScale it jumps to maxScale, otherwise back to
 * fitScale, anchored on the tap point. It sets scale and runs the shared relayout directly on the
 * calling thread, so the anchor scroll uses scale/prevScale and onDraw stretches the old bitmap.
 * 100 ms later a ZoomInRunnable or ZoomOutRunnable commits the new scale so the page is
 * re-rendered.
 */
package com.taldedor.reader;

import android.view.MotionEvent;

final class ZoomRunnable implements Runnable
{
    final GestureHandler gestureHandler;
    final MotionEvent event;

    ZoomRunnable(GestureHandler gestureHandler, MotionEvent event)
    {
        this.gestureHandler = gestureHandler;
        this.event = event;
    }

    @Override
    public final void run()
    {
        // Any scale other than exactly fitScale, including one reached by pinching, zooms back out
        // to fit.
        if (gestureHandler.pageView.scale == gestureHandler.pageView.fitScale)
        {
            gestureHandler.pageView.saveAnchor(event);
            gestureHandler.pageView.scale = gestureHandler.pageView.maxScale;
            gestureHandler.pageView.refreshRunnable.run();
            gestureHandler.pageView.handler.postDelayed(new ZoomInRunnable(this), 100);
        } else
        {
            gestureHandler.pageView.saveAnchor(event);
            gestureHandler.pageView.scale = gestureHandler.pageView.fitScale;
            gestureHandler.pageView.refreshRunnable.run();
            gestureHandler.pageView.handler.postDelayed(new ZoomOutRunnable(this), 100);
        }
    }
}
