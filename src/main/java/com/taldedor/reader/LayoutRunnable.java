/*
 * Relays out the page view and its TwoDScrollView parent after a scale change, then restores the
 * scroll around a saved anchor once layout finishes. It records the current scroll as the anchor
 * scroll if none was saved. It then registers a one-shot ScrollToAnchorListener that scrolls after
 * the new layout.
 */
package com.taldedor.reader;

import android.graphics.Point;

import com.taldedor.player.utils.ui.TwoDScrollView;

final class LayoutRunnable implements Runnable
{
    final PageView pageView;

    LayoutRunnable(PageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public final synchronized void run()
    {
        TwoDScrollView scrollParent = (TwoDScrollView) pageView.getParent();
        // Keeps a scroll already saved by saveAnchor and fills one in only when none exists.
        if (pageView.anchorScroll == null)
            pageView.anchorScroll = new Point(scrollParent.getScrollX(), scrollParent.getScrollY());
        scrollParent.requestLayout();
        scrollParent.invalidate();
        pageView.requestLayout();
        pageView.invalidate();
        scrollParent.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToAnchorListener(this, scrollParent));
        // Leaves fit mode, since after a scale change the view may no longer be at the fit scale.
        scrollParent.exitFitMode();
    }
}
