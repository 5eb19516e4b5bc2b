/*
 * Global layout callback that computes the text width once the view has its size, then justifies
 * the text.
 */
package com.taldedor.player.utils.ui;

import android.view.ViewTreeObserver;

final class JustifiedTextLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final JustifiedTextView view;

    JustifiedTextLayoutListener(JustifiedTextView paramJustifiedTextView) {
        this.view = paramJustifiedTextView;
    }

    @Override
    public final void onGlobalLayout() {
        // laidOut makes this run only once; later layout passes do nothing.
        if (!this.view.laidOut) {
            this.view.laidOut = true;
            this.view.textWidth = (this.view.getWidth() - (this.view.getPaddingLeft() + this.view.getPaddingRight()));
            this.view.justify();
        }
    }
}
