/*
 * From a login screen dialog, opens the password recovery URL held in a string resource with an
 * ACTION_VIEW intent, so whichever app handles that URI shows it, then dismisses the dialog.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;
import com.faraketab.irancell.R;

final class RecoverPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final MessageDialog dialog;

    RecoverPasswordClickListener(LoginActivity loginactivity, MessageDialog messagedialog) {
        activity = loginactivity;
        dialog = messagedialog;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(
                "android.intent.action.VIEW",
                Uri.parse(activity.getString(R.string.public_url_recover_password))
        );
        // If no app handles the URI, startActivity throws ActivityNotFoundException and the dialog
        // stays open.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
