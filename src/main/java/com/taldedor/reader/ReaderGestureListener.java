/*
 * Turns horizontal flings into page turns while the reader is in READING mode, and updates the
 * selection drag while it is SELECTING. A handled fling sets reader.suppressClick, so the tap that
 * ReaderView sees after the gesture does not also act as a click. The tab-on-right setting decides
 * direction: with value 1 a rightward fling goes to the previous page, and with any other value it
 * goes to the next page.
 */
package com.taldedor.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;

final class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ReaderView reader;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        PlayerApp.onSafeIoError();
        if (reader.getMode() == SelectionMode.READING && e1 != null && e2 != null) {
            float deltaY = e2.getY() - e1.getY();
            float deltaX = e2.getX() - e1.getX();
            PlayerApp.onSafeIoError();
            // Only mostly horizontal flings turn pages. For example, dx=-120 and dy=40 is a
            // leftward swipe, while dx=30 and dy=-200 leaves the result false.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                PlayerApp.onSafeIoError();
                reader.suppressClick = true;
                if (deltaX > 0.0f) {
                    if (AppSettings.getInstance().getTabOnRightBehaviour() == 1) {
                        PlaybackController.getInstance().goToPreviousPage(false);
                    } else {
                        PlaybackController.getInstance().goToNextPage();
                    }
                } else {
                    if (AppSettings.getInstance().getTabOnRightBehaviour() == 1) {
                        PlaybackController.getInstance().goToNextPage();
                    } else {
                        PlaybackController.getInstance().goToPreviousPage(false);
                    }
                }
                result = true;
            }
        } else {
            // Also reached in reading mode when either event is null; then only the default
            // handling runs.
            if (reader.getMode() == SelectionMode.SELECTING) {
                reader.updateSelectionDrag();
            }
            result = super.onFling(e1, e2, velocityX, velocityY);
        }
        return result;
    }

    ReaderGestureListener(ReaderView readerview)
    {
        reader = readerview;
    }
}
