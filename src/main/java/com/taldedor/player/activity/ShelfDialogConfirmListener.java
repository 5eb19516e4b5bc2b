/*
 * Confirm button of a shelf MessageDialog: it first asks the shelf activity to show the shop, and
 * only after that call returns does it dismiss the dialog.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class ShelfDialogConfirmListener implements View.OnClickListener {
    final ShelfViewActivity activity;
    final MessageDialog dialog;

    ShelfDialogConfirmListener(ShelfViewActivity shelfViewActivity, MessageDialog messageDialog) {
        this.activity = shelfViewActivity;
        this.dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showShop();
        this.dialog.dismiss();
    }
}
