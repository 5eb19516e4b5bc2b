/*
 * Opens ShopContentListTagActivity for a tapped tag label, passing the label text as the list
 * title and the view's tag as the tag id.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class ShopContentTagClickListener implements View.OnClickListener {
    final ShopContentDetailActivity activity;

    ShopContentTagClickListener(ShopContentDetailActivity paramShopContentDetailActivity) {
        this.activity = paramShopContentDetailActivity;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view;
        Intent localIntent = new Intent(activity, ShopContentListTagActivity.class);
        localIntent.putExtra("content_list_title", textView.getText());
        // The view must be a TextView for the cast above. String.valueOf turns a view with no tag
        // into the text "null".
        localIntent.putExtra("tag_id", String.valueOf(textView.getTag()));
        activity.startActivity(localIntent);
    }
}
