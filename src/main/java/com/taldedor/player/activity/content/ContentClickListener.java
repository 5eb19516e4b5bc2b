/*
 * Opens the detail screen for one featured shop item when its card is tapped, with the owning
 * fragment launching the activity.
 */
package com.taldedor.player.activity.content;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taldedor.player.activity.ShopContentDetailActivity;
import com.taldedor.player.content.ShopItem;

final class ContentClickListener implements View.OnClickListener {
    final ShopLibraryFragment fragment;
    final ShopItem content;
    final FragmentActivity activity;

    @Override
    public final void onClick(View v) {
        // The item travels through a static setter on the detail activity, not an intent extra, so
        // it is set before the activity starts.
        ShopContentDetailActivity.setContent(content);
        Intent intent = new Intent(activity, ShopContentDetailActivity.class);
        fragment.startActivity(intent);
    }

    ContentClickListener(ShopLibraryFragment fragment, ShopItem content, FragmentActivity activity) {
        this.fragment = fragment;
        this.content = content;
        this.activity = activity;
    }
}
