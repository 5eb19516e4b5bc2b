/*
 * Opens a SubjectListDialog listing the categories of the content held in
 * ShopContentDetailActivity's static content field whenever the bound view is clicked.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.SubjectListDialog;

final class ShopContentCommentClickListener implements View.OnClickListener {
    final ShopContentDetailActivity activity;

    ShopContentCommentClickListener(ShopContentDetailActivity paramShopContentDetailActivity) {
        this.activity = paramShopContentDetailActivity;
    }

    @Override
    public void onClick(View view) {
        new SubjectListDialog(activity, ShopContentDetailActivity.content.getCategories()).show();
    }
}
