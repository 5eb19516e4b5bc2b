/*
 * Long press on a shelf category header: for type 0 categories, a popup with a single delete
 * action appears, wired to a ShelfDeleteClickListener that carries the category id. Both tags read
 * here must be Integer values set on the view.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

final class ShelfItemLongClickListener implements View.OnLongClickListener {
    final ShelfViewActivity activity;

    ShelfItemLongClickListener(ShelfViewActivity shelfViewActivity) {
        this.activity = shelfViewActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int categoryType = ((Integer) view.getTag(R.id.local_category_type_tag_key)).intValue();
        int categoryId = ((Integer) view.getTag(R.id.local_category_id_tag_key)).intValue();
        boolean handled = false;
        // Only categories of type 0 offer the delete action
        if (categoryType == 0) {
            PopupMenuHelper popupMenuHelper = new PopupMenuHelper(view);
            popupMenuHelper.setContentLayout(R.layout.qa_lib_category, new int[]{R.id.txtDelete});
            popupMenuHelper.setClickListener(new ShelfDeleteClickListener(this, categoryId));
            popupMenuHelper.setClickableIds(new int[]{R.id.btnDelete});
            popupMenuHelper.showAtOffset(-5, 0);
            handled = true;
        }
        // Other types return false, which leaves the long press unconsumed, so no popup appears
        // and normal handling continues.
        return handled;
    }
}
