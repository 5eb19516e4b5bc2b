/*
 * Routes taps on the shelf's cloud content. A list entry with id 0 opens the shop, and a
 * ContentSummary opens its detail page. Any other priceable item is treated as a group and opens
 * its item list, titled with its name. The one-argument constructor leaves the list null and
 * serves as a plain click listener that opens CloudLibraryActivity.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;

import java.util.List;

final class ShelfContentClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
    final ShelfViewActivity activity;
    final List items;

    ShelfContentClickListener(ShelfViewActivity shelfViewActivity, List list) {
        this.activity = shelfViewActivity;
        this.items = list;
    }

    // the bought products' header opens the whole cloud library
    ShelfContentClickListener(ShelfViewActivity shelfViewActivity) {
        this(shelfViewActivity, null);
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, CloudLibraryActivity.class));
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent;
        PriceableItem priceableItem = (PriceableItem) this.items.get(position);
        if (priceableItem.getId() == 0) {
            intent = new Intent(this.activity.getBaseContext(), ShopActivity.class);
        } else if (priceableItem instanceof ContentSummary) {
            intent = new Intent(this.activity, CloudContentDetailActivity.class);
            // The id goes in as getId returns it, while the group branch below sends it as a
            // String; each receiving activity must read the matching type.
            intent.putExtra("contentId", priceableItem.getId());
        } else {
            intent = new Intent(this.activity, CloudContentGroupItemsActivity.class);
            intent.putExtra("content_group_id", String.valueOf(priceableItem.getId()));
            intent.putExtra("content_list_title", priceableItem.getName());
        }
        this.activity.startActivity(intent);
    }
}
