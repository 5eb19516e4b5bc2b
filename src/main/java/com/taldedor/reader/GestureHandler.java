/*
 * Turns gestures detected on PageView into reader actions. A double tap posts a ZoomRunnable to
 * toggle zoom. A mostly horizontal fling in reading mode turns the page, and a confirmed single
 * tap goes to PageView.onClick. A page-turning fling sets the page view's suppressTap flag, so
 * onClick treats the next tap as already consumed.
 */
package com.taldedor.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
    final PageView pageView;

    GestureHandler(PageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        // The tap event is handed to the runnable, which later reads its coordinates to anchor the
        // zoom.
        pageView.handler.post(new ZoomRunnable(this, e));
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        PlayerApp.onSafeIoError();
        // Outside reading mode, or with a missing event, the fling is left to the default
        // handling, which returns false.
        if (pageView.getMode() != ViewMode.READING
                || e1 == null || e2 == null)
            return super.onFling(e1, e2, velocityX, velocityY);
        float dX = e2.getX() - e1.getX();
        float dY = e2.getY() - e1.getY();
        PlayerApp.onSafeIoError();
        // Only a swipe that is wider than it is tall turns pages; for example, dX=-200 and dY=50
        // counts as a left swipe.
        if (Math.abs(dX) > Math.abs(dY))
        {
            PlayerApp.onSafeIoError();
            pageView.suppressTap = true;
            // With the tab-on-right setting at 1, a rightward swipe goes to the previous page and
            // a leftward one to the next; any other value reverses this.
            if (dX > 0)
                if (AppSettings.getInstance().getTabOnRightBehaviour() == 1)
                    PlaybackController.getInstance().goToPreviousPage(false);
                else
                    PlaybackController.getInstance().goToNextPage();
            else if (AppSettings.getInstance().getTabOnRightBehaviour() == 1)
                PlaybackController.getInstance().goToNextPage();
            else
                PlaybackController.getInstance().goToPreviousPage(false);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        pageView.onClick();
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        return true;
    }
}
