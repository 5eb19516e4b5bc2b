/*
 * Adds a shelf item to the category picked from a dialog list, then saves it, refreshes the shelf
 * and closes the dialog. The category's value collects item ids and its description collects
 * product ids, both comma-separated. These are the same lists that ShelfActionClickListener trims
 * on removal.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.data.dao.LibraryCategoryStore;
import com.taldedor.player.content.ContentOption;
import com.taldedor.player.content.LocalContent;

import java.util.ArrayList;

final class ShelfCategoryPickListener implements AdapterView.OnItemClickListener {
    final ShelfViewActivity activity;
    final LocalContent item;
    final ArrayList items;
    final Dialog dialog;

    ShelfCategoryPickListener(ShelfViewActivity shelfViewActivity, ArrayList arrayList, LocalContent localContent, Dialog dialog) {
        this.activity = shelfViewActivity;
        this.items = arrayList;
        this.item = localContent;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ContentOption contentOption = (ContentOption) this.items.get(position);
        // Append this item's ids to the category's comma-separated lists
        if (this.item.getId() != 0) {
            // With value "3" and id 7 the result is "3,7"; with an empty value the Long is
            // appended alone, giving "7".
            contentOption.value += contentOption.value.length() > 0 ? "," + this.item.getId() : Long.valueOf(this.item.getId());
        }
        if (this.item.getProductId() != 0) {
            contentOption.description += contentOption.description.length() > 0 ? "," + this.item.getProductId() : Long.valueOf(this.item.getProductId());
        }
        new LibraryCategoryStore();
        LibraryCategoryStore.updateCategory(contentOption);
        this.activity.refreshShelf();
        this.dialog.dismiss();
    }
}
