/*
 * A long press on a shelf item opens a popup of item actions, whose clicks go to a
 * ShelfActionClickListener for that item. The position field holds the category the list belongs
 * to, or -1 for a list outside any category. It decides which category action is hidden and is
 * read back later when an item is removed.
 */
package com.taldedor.player.activity;

import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.content.LocalContent;
import com.taldedor.player.widget.PopupMenuHelper;
import com.faraketab.irancell.R;

import java.util.List;

final class ShelfItemActionsListener implements AdapterView.OnItemLongClickListener {
    final ShelfViewActivity activity;
    final List items;
    final int position;

    ShelfItemActionsListener(ShelfViewActivity shelfViewActivity, List list, int position) {
        this.activity = shelfViewActivity;
        this.items = list;
        this.position = position;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int itemPosition, long id) {
        LocalContent localContent = (LocalContent) this.items.get(itemPosition);
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(view);
        popupMenuHelper.setContentLayout(R.layout.qa_lib_actions, new int[]{R.id.txtDelete, R.id.txtDetails, R.id.txtJoinToCat, R.id.txtLeaveFromCat});
        popupMenuHelper.setClickListener(new ShelfActionClickListener(this, localContent));
        // Both the icon ids and the label ids are clickable, so either part of a row triggers the
        // same action.
        popupMenuHelper.setClickableIds(new int[]{R.id.btnDelete, R.id.btnDetails, R.id.txtDelete, R.id.txtDetails, R.id.btnJoinToCat, R.id.txtJoinToCat, R.id.btnLeaveFromCat, R.id.txtLeaveFromCat});
        // Without a category only "add to category" makes sense, inside one only "remove"
        if (this.position == -1) {
            popupMenuHelper.hideViews(R.id.qaiRemoveFromCat);
        } else {
            popupMenuHelper.hideViews(R.id.qaiAddToCat);
        }
        popupMenuHelper.showAtOffset(-5, 0);
        // True marks the long press as consumed, so the item's normal click does not also fire.
        return true;
    }
}
