/*
 * Opens the person list for a role row. The view's tag holds the flag bit that addRoleRow stored,
 * such as 2 for writers. The dialog receives that bit together with the product's items.
 */
package com.taldedor.player.activity.content;

import android.view.View;

import com.taldedor.player.activity.dialog.PersonListDialog;

final class MetaClickListener implements View.OnClickListener {
    final ProductFragment fragment;

    MetaClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int flagType = (Integer) v.getTag();
        new PersonListDialog(fragment.activity, fragment.product.getItems(), flagType).show();
    }
}
