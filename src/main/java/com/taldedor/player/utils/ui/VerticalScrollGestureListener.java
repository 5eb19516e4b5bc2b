/*
 * Gesture listener for the vertical scroll view that claims a scroll only when it moves more
 * vertically than horizontally: dx 5 and dy 12 give true, and a tie gives false.
 */
package com.taldedor.player.utils.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class VerticalScrollGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final VerticalScrollView verticalScrollView;

    VerticalScrollGestureListener(VerticalScrollView paramVerticalScrollView) {
        this.verticalScrollView = paramVerticalScrollView;
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
