/*
 * Action 2 is MotionEvent.ACTION_MOVE. Down, up and cancel return false and reach the view's own
 * handling, so taps still work while drags are swallowed.
 */
package com.taldedor.player.activity;

import android.view.MotionEvent;
import android.view.View;

final class ShelfTouchListener implements View.OnTouchListener {
    final ShelfViewActivity activity;

    ShelfTouchListener(ShelfViewActivity shelfViewActivity) {
        this.activity = shelfViewActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes move events only
        return motionEvent.getAction() == 2;
    }
}
