/*
 * Opens the screen for a tapped list entry. A ContentSummary opens another
 * ShopContentDetailActivity keyed by its id. Any other PriceableItem opens
 * ShopContentGroupItemsActivity with its id and name.
 */
package com.taldedor.player.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;

import java.util.ArrayList;

final class ShopContentItemClickListener implements AdapterView.OnItemClickListener {
    final ShopContentDetailActivity activity;
    final ArrayList items;
    final Context context;

    ShopContentItemClickListener(ShopContentDetailActivity paramShopContentDetailActivity, ArrayList paramArrayList, Context paramContext) {
        this.activity = paramShopContentDetailActivity;
        this.items = paramArrayList;
        this.context = paramContext;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int paramInt, long paramLong) {
        // The adapter position indexes straight into items, so the list must follow the adapter's
        // order. Every entry must be a PriceableItem, or the cast fails.
        PriceableItem localContent = (PriceableItem) items.get(paramInt);
        if ((localContent instanceof ContentSummary)) {
            Intent localIntent = new Intent(context, ShopContentDetailActivity.class);
            localIntent.putExtra("contentId", localContent.getId());
            activity.startActivity(localIntent);
        } else {
            Intent localIntent = new Intent(context, ShopContentGroupItemsActivity.class);
            // Here the group id is passed as a String, whereas contentId above keeps the type
            // returned by getId.
            localIntent.putExtra("content_group_id", String.valueOf(localContent.getId()));
            localIntent.putExtra("content_list_title", localContent.getName());
            activity.startActivity(localIntent);
        }
    }
}
