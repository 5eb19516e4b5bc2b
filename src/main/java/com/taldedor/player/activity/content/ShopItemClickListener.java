/*
 * Opens the matching shop screen when a tile in a shop grid is tapped. A single content item goes
 * to its detail screen; anything else is treated as a group and opens the group list with its id
 * and name.
 */
package com.taldedor.player.activity.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.activity.ShopContentDetailActivity;
import com.taldedor.player.activity.ShopContentGroupItemsActivity;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;

import java.util.ArrayList;

final class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final ShopLibraryFragment fragment;
    final ArrayList components;
    final Context context;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list given to the grid's adapter, so both must hold the items
        // in the same order.
        PriceableItem component = (PriceableItem) components.get(position);
        Intent intent;
        // Only ContentSummary counts as single content; any other PriceableItem takes the group
        // path.
        if (component instanceof ContentSummary) {
            intent = new Intent(context, ShopContentDetailActivity.class);
            intent.putExtra("contentId", component.getId());
            fragment.startActivity(intent);
        } else {
            intent = new Intent(context, ShopContentGroupItemsActivity.class);
            // The group id is sent as a string, so id 42 becomes "42", while the detail path
            // passes getId() as it is.
            intent.putExtra("content_group_id", String.valueOf(component.getId()));
            intent.putExtra("content_list_title", component.getName());
            fragment.startActivity(intent);
        }
    }

    ShopItemClickListener(ShopLibraryFragment fragment, ArrayList components, Context context) {
        this.fragment = fragment;
        this.components = components;
        this.context = context;
    }
}
