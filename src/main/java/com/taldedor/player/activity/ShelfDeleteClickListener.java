/*
 * Delete action for a category popup: removes the category whose id was captured when
 * ShelfItemLongClickListener built the menu, then refreshes the shelf through that listener's
 * activity.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.data.dao.LibraryCategoryStore;

final class ShelfDeleteClickListener implements View.OnClickListener {
    final int categoryId;
    final ShelfItemLongClickListener listener;

    ShelfDeleteClickListener(ShelfItemLongClickListener shelfItemLongClickListener, int categoryId) {
        this.listener = shelfItemLongClickListener;
        this.categoryId = categoryId;
    }

    @Override
    public final void onClick(View view) {
        new LibraryCategoryStore();
        LibraryCategoryStore.deleteCategory(this.categoryId);
        this.listener.activity.refreshShelf();
    }
}
