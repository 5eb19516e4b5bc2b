/*
 * One-shot layout listener that, after a zoom relayout, scrolls the parent so the saved anchor
 * stays at the same spot on screen. The anchor's content position is its viewport position plus
 * the old scroll. Scaling that by scale/prevScale gives its new content position, and subtracting
 * the viewport position again gives the new scroll. For example, an anchor at 300 with old scroll
 * 100, zooming from 1.0 to 1.5, gives content position 600 and a new scroll of 300.
 */
package com.taldedor.reader;

import android.view.ViewTreeObserver;

import com.taldedor.player.utils.ui.TwoDScrollView;

final class ScrollToAnchorListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final LayoutRunnable layoutRunnable;
    final TwoDScrollView scrollView;

    ScrollToAnchorListener(LayoutRunnable layoutRunnable, TwoDScrollView scrollView)
    {
        this.layoutRunnable = layoutRunnable;
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout()
    {
        if (layoutRunnable.pageView.anchorPoint != null)
        {
            float newScreenCenterX = layoutRunnable.pageView.anchorPoint.x;
            float newScreenCenterY = layoutRunnable.pageView.anchorPoint.y;
            double newCenterX = (double) (layoutRunnable.pageView.anchorScroll.x + newScreenCenterX) * layoutRunnable.pageView.scale / layoutRunnable.pageView.prevScale;
            double newCenterY = (double) (layoutRunnable.pageView.anchorScroll.y + newScreenCenterY) * layoutRunnable.pageView.scale / layoutRunnable.pageView.prevScale;
            double newScrollX = newCenterX - newScreenCenterX;
            double newScrollY = newCenterY - newScreenCenterY;
            // Clamped at 0, since zooming out near the top or left edge can give negative values.
            scrollView.scrollTo(Math.max(0, (int) newScrollX), Math.max(0, (int) newScrollY));
        }
        // Removed after its first callback, even when no anchor was saved, so it acts only on the
        // layout that follows its own relayout.
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
