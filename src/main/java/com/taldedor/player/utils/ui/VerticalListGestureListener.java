/*
 * Turns gestures on the vertical list into list actions. A down highlights the touched child and
 * stops any scroll, and a fling hands over the vertical velocity. A scroll adds its distance to
 * scrollY and asks for a relayout, and taps and long presses call the list's listeners with
 * adapter positions. Each handler first finds the touched child by a screen hit test, which also
 * clears every child's selection.
 */
package com.taldedor.player.utils.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class VerticalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * touchedChild and touchedIndex are rewritten by every findTouchedChild call and read right
     * after it.
     */
    private View touchedChild;
    private int touchedIndex;
    final VerticalListView verticalListView;

    VerticalListGestureListener(VerticalListView paramVerticalListView) {
        this.verticalListView = paramVerticalListView;
    }

    /**
     * Clears the selection on every child and records the last child whose screen rectangle holds
     * the raw touch point; both use screen coordinates. If no child holds it, touchedChild is null
     * and touchedIndex is -1.
     */
    private void findTouchedChild(MotionEvent paramMotionEvent) {
        this.touchedChild = null;
        this.touchedIndex = -1;
        int childCount = this.verticalListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.verticalListView.getChildAt(i);
            child.setSelected(false);
            Rect childRect = new Rect();
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            int left = location[0];
            int right = left + child.getWidth();
            int top = location[1];
            childRect.set(left, top, right, top + child.getHeight());
            if (!childRect.contains((int) paramMotionEvent.getRawX(), (int) paramMotionEvent.getRawY()))
                continue;
            this.touchedChild = child;
            this.touchedIndex = i;
        }
    }

    @Override
    public final boolean onDown(MotionEvent paramMotionEvent) {
        findTouchedChild(paramMotionEvent);
        // findTouchedChild has just cleared all children, so at most one child is selected after a
        // down.
        if (this.touchedChild != null)
            this.touchedChild.setSelected(true);
        return this.verticalListView.stopScroll();
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // Horizontal velocity and both events are ignored; only the vertical speed reaches the
        // list.
        return this.verticalListView.fling(velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent paramMotionEvent) {
        findTouchedChild(paramMotionEvent);
        // Child index i maps to position firstPosition + 1 + i. touchedChild is null if the touch
        // did not hit a child.
        if (this.touchedChild == null)
            return;
        // The listener is optional. Example: firstPosition 4 and touchedIndex 2 report position 7
        // and the adapter id for item 7.
        if (this.verticalListView.onItemLongClickListener != null)
            this.verticalListView.onItemLongClickListener.onItemLongClick(this.verticalListView, this.touchedChild, 1 + (this.verticalListView.firstPosition + this.touchedIndex), this.verticalListView.adapter.getItemId(1 + (this.verticalListView.firstPosition + this.touchedIndex)));
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // distanceY is the scroll since the previous call. It is truncated to int and added to
        // scrollY under the list's lock before a relayout.
        findTouchedChild(downEvent);
        synchronized (this.verticalListView) {
            // A positive distanceY, from a finger moving up, raises scrollY; a distance of 2.7
            // adds 2.
            this.verticalListView.scrollY += (int) distanceY;
        }
        this.verticalListView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        findTouchedChild(paramMotionEvent);
        // A tap that misses every child is still reported as handled.
        if (this.touchedChild == null)
            return true;
        if (this.verticalListView.onItemClickListener != null)
            this.verticalListView.onItemClickListener.onItemClick(this.verticalListView, this.touchedChild, 1 + (this.verticalListView.firstPosition + this.touchedIndex), this.verticalListView.adapter.getItemId(1 + (this.verticalListView.firstPosition + this.touchedIndex)));
        // This is the same position the click listener gets, with the terms in another order.
        if (this.verticalListView.onItemSelectedListener != null)
            this.verticalListView.onItemSelectedListener.onItemSelected(this.verticalListView, this.touchedChild, this.verticalListView.firstPosition + (1 + this.touchedIndex), this.verticalListView.adapter.getItemId(1 + (this.verticalListView.firstPosition + this.touchedIndex)));
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        // Clears every child's selection when a tap's finger lifts, and reports the event as not
        // handled.
        findTouchedChild(paramMotionEvent);
        return false;
    }
}
