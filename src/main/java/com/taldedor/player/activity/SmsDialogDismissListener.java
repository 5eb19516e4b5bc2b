/*
 * SmsResultReceiver attaches this to the same progress dialog it stores, so dismissing that dialog
 * calls dismiss on it once more; the receiver reference is only held.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

import com.taldedor.player.activity.dialog.MessageDialog;

final class SmsDialogDismissListener implements DialogInterface.OnDismissListener {

    final SmsResultReceiver receiver;
    final MessageDialog progressDialog;

    SmsDialogDismissListener(SmsResultReceiver receiver, MessageDialog progressDialog) {
        this.receiver = receiver;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        progressDialog.dismiss();
    }
}
