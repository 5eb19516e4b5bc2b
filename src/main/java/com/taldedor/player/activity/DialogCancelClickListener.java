/*
 * Click handler that dismisses the MessageDialog it was built with and changes nothing else on the
 * login screen.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class DialogCancelClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final MessageDialog dialog;

    DialogCancelClickListener(LoginActivity loginactivity, MessageDialog messagedialog) {
        activity = loginactivity;
        dialog = messagedialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
