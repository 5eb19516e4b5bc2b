/*
 * Runnable whose only action is asking the wrapped list view for a fresh layout pass; it holds no
 * other state.
 */
package com.taldedor.player.utils.ui;

final class VerticalListLayoutRunnable
        implements Runnable {
    final VerticalListView listView;

    VerticalListLayoutRunnable(VerticalListView paramVerticalListView) {
        this.listView = paramVerticalListView;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
