/*
 * Handles taps in the popup menu built for a shelf item's long press; the button and label ids of
 * each action lead to the same branch. Details opens the item, delete shows its content options,
 * and join opens the category picker. Leave edits two comma-separated lists on the category's
 * ContentOption: value holds item ids and description holds product ids.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.data.dao.LibraryCategoryStore;
import com.taldedor.player.content.ContentOption;
import com.taldedor.player.content.LocalContent;
import com.faraketab.irancell.R;

final class ShelfActionClickListener implements View.OnClickListener {
    final LocalContent item;
    final ShelfItemActionsListener listener;

    ShelfActionClickListener(ShelfItemActionsListener shelfItemActionsListener, LocalContent localContent) {
        this.listener = shelfItemActionsListener;
        this.item = localContent;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnDetails || view.getId() == R.id.txtDetails) {
            this.item.launchFromActivity(this.listener.activity);
        } else if (view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete) {
            this.listener.activity.showContentOptions(this.item);
        } else if (view.getId() == R.id.btnJoinToCat || view.getId() == R.id.txtJoinToCat) {
            this.listener.activity.showCategoryPicker(this.item);
        } else if (view.getId() == R.id.btnLeaveFromCat || view.getId() == R.id.txtLeaveFromCat) {
            new LibraryCategoryStore();
            // The category is looked up by the position the long-press listener was created with;
            // that listener hides this action when the position is -1.
            ContentOption category = LibraryCategoryStore.getCategory(this.listener.position);
            // Rebuild the comma-separated id lists without this item's ids
            String joined = "";
            // Example: value "3,7,9" with item id 7 builds ",3,9", which is trimmed below to
            // "3,9"; every copy of the id is dropped.
            for (String part : category.value.split(",")) {
                if (!part.equals(String.valueOf(this.item.getId()))) {
                    joined = joined + "," + part;
                }
            }
            category.value = joined;
            // The leading comma is cut off. If the item's id was the only entry, joined stays
            // empty and the list becomes empty.
            if (joined.length() > 0) {
                category.value = joined.substring(1);
            }
            joined = "";
            for (String part : category.description.split(",")) {
                if (!part.equals(String.valueOf(this.item.getProductId()))) {
                    joined = joined + "," + part;
                }
            }
            category.description = joined;
            if (joined.length() > 0) {
                category.description = joined.substring(1);
            }
            // Both lists are written back in one update before the shelf is refreshed.
            LibraryCategoryStore.updateCategory(category);
            this.listener.activity.refreshShelf();
        }
    }
}
