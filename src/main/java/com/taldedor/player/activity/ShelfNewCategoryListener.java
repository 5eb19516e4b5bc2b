/*
 * Create button of the new-category dialog: it reads the typed name and inserts it as a category.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.taldedor.player.data.dao.LibraryCategoryStore;

final class ShelfNewCategoryListener implements View.OnClickListener {
    final ShelfViewActivity activity;
    final Dialog dialog;
    final EditText text;

    ShelfNewCategoryListener(ShelfViewActivity shelfViewActivity, EditText editText, Dialog dialog) {
        this.activity = shelfViewActivity;
        this.text = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String name = this.text.getText().toString();
        // An empty name does nothing and keeps the dialog open. Otherwise the dialog always
        // closes, but the shelf is refreshed only when the insert does not return -1.
        if (name.length() != 0) {
            new LibraryCategoryStore();
            if (LibraryCategoryStore.insertCategory(name) != -1) {
                this.activity.refreshShelf();
            }
            this.dialog.dismiss();
        }
    }
}
