/*
 * Handles a tap on a shelf item: an entry whose content id is 0 opens the shop, and any other
 * opens its content in the shelf activity. The position indexes the list captured at construction,
 * so that list must match the adapter's data.
 */
package com.taldedor.player.activity;

import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.content.LocalContent;

import java.util.List;

final class ShelfItemClickListener implements AdapterView.OnItemClickListener {
    final ShelfViewActivity activity;
    final List items;

    ShelfItemClickListener(ShelfViewActivity shelfViewActivity, List list) {
        this.activity = shelfViewActivity;
        this.items = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LocalContent localContent = (LocalContent) this.items.get(position);
        if (localContent.getContentId() == 0) {
            this.activity.showShop();
        } else {
            localContent.openContent(this.activity);
        }
    }
}
