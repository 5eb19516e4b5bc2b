/*
 * Dismisses the given MessageDialog on click and, when built with the flag set, also finishes the
 * HomeActivity.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final boolean finishOnDismiss;
    final HomeActivity activity;
    final MessageDialog dialog;

    DialogDismissClickListener(HomeActivity homeactivity, MessageDialog messagedialog, boolean flag) {
        activity = homeactivity;
        dialog = messagedialog;
        finishOnDismiss = flag;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed first, so the activity never finishes while its dialog window is
        // still attached.
        if (finishOnDismiss)
            activity.finish();
    }
}
