package com.taldedor.player.utils.ui;

import android.database.DataSetObserver;

final class VerticalListDataObserver extends DataSetObserver {
    final VerticalListView verticalListView;

    VerticalListDataObserver(VerticalListView paramVerticalListView) {
        this.verticalListView = paramVerticalListView;
    }

    @Override
    public final void onChanged() {
        // The flag is set under the list's monitor, the same lock onScroll holds while changing
        // scrollY; the next layout pass rebuilds the children.
        synchronized (verticalListView) {
            verticalListView.dataChanged = true;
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
