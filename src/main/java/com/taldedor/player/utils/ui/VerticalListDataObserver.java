package com.taldedor.player.utils.ui;

import android.database.DataSetObserver;

final class VerticalListDataObserver extends DataSetObserver {
    final VerticalListView verticalListView;

    VerticalListDataObserver(VerticalListView paramVerticalListView) {
        this.verticalListView = paramVerticalListView;
    }

    @Override
    public final void onChanged() {
        // The reset holds the list's monitor, the same lock onScroll holds while changing nextY.
        synchronized (verticalListView) {
            verticalListView.reset();
        }
        // A redraw and a relayout follow both a data change and an invalidation.
        verticalListView.invalidate();
        verticalListView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        verticalListView.resetLayout();
        verticalListView.invalidate();
        verticalListView.requestLayout();
    }
}
