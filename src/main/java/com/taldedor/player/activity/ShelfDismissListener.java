/*
 * Refreshes the shelf each time the attached dialog is dismissed, whether that comes from a
 * button, a cancel or code.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

final class ShelfDismissListener implements DialogInterface.OnDismissListener {
    final ShelfViewActivity activity;

    ShelfDismissListener(ShelfViewActivity shelfViewActivity) {
        this.activity = shelfViewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.refreshShelf();
    }
}
