/*
 * When the dialog this listener is attached to is dismissed, it dismisses the stored MessageDialog
 * too, so the two close together; the login activity is only held.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

import com.taldedor.player.activity.dialog.MessageDialog;

final class RetrieveDialogDismissListener implements DialogInterface.OnDismissListener {

    final LoginActivity loginActivity;
    final MessageDialog progressDialog;

    RetrieveDialogDismissListener(LoginActivity loginActivity, MessageDialog progressDialog) {
        this.loginActivity = loginActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        progressDialog.dismiss();
    }
}
