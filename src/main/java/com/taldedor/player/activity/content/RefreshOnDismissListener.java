/*
 * Redraws the fragment when the payment gate dialog closes, whether or not a purchase went
 * through.
 */
package com.taldedor.player.activity.content;

import android.content.DialogInterface;

final class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    final ProductFragment fragment;

    RefreshOnDismissListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.fragment.refreshState();
    }
}
