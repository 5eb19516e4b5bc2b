/*
 * Cancel button of a shelf MessageDialog: it only dismisses the dialog and leaves the shelf
 * unchanged, whereas the confirm listener opens the shop first.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class ShelfDialogCancelListener implements View.OnClickListener {
    final ShelfViewActivity activity;
    final MessageDialog dialog;

    ShelfDialogCancelListener(ShelfViewActivity shelfViewActivity, MessageDialog messageDialog) {
        this.activity = shelfViewActivity;
        this.dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
