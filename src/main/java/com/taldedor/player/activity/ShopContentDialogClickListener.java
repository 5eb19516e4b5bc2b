/*
 * Opens a PersonListDialog over the static content's contributor list, starting at the index
 * stored as the clicked view's tag.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.PersonListDialog;

final class ShopContentDialogClickListener implements View.OnClickListener {
    final ShopContentDetailActivity activity;

    ShopContentDialogClickListener(ShopContentDetailActivity paramShopContentDetailActivity) {
        this.activity = paramShopContentDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; a view with no tag fails when the value is unboxed.
        int index = (Integer) view.getTag();

        new PersonListDialog(activity, ShopContentDetailActivity.content.getContributorList(), index).show();
    }
}
