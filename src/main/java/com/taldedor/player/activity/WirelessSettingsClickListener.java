/*
 * Button handler for a message dialog that opens the system wireless and network settings screen,
 * then dismisses the dialog.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class WirelessSettingsClickListener implements View.OnClickListener {
    final AvaaActivity activity;
    final MessageDialog dialog;

    WirelessSettingsClickListener(AvaaActivity avaaActivity, MessageDialog messageDialog) {
        activity = avaaActivity;
        dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        // The action string is the same as Settings.ACTION_WIRELESS_SETTINGS.
        activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        dialog.dismiss();
    }
}
