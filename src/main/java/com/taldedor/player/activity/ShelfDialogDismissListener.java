/*
 * Click listener that closes the given plain Dialog and takes no further action, unlike the
 * MessageDialog listeners, which are bound to their own dialog type.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.view.View;

final class ShelfDialogDismissListener implements View.OnClickListener {
    final ShelfViewActivity activity;
    final Dialog dialog;

    ShelfDialogDismissListener(ShelfViewActivity shelfViewActivity, Dialog dialog) {
        this.activity = shelfViewActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
