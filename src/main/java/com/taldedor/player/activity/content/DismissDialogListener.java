/*
 * No button of the fragment's notice dialogs. It only closes the dialog and leaves the pending
 * purchase or download untouched.
 */
package com.taldedor.player.activity.content;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class DismissDialogListener implements View.OnClickListener {
    final ProductFragment fragment;
    final MessageDialog dialog;

    DismissDialogListener(ProductFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
