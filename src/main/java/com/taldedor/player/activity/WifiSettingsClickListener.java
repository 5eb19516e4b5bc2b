/*
 * Button handler for a message dialog that opens the system Wi-Fi settings screen and then
 * dismisses the dialog.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class WifiSettingsClickListener implements View.OnClickListener {
    final AvaaActivity activity;
    final MessageDialog dialog;

    WifiSettingsClickListener(AvaaActivity avaaActivity, MessageDialog messageDialog) {
        activity = avaaActivity;
        dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        // The action string is the same as Settings.ACTION_WIFI_SETTINGS.
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        dialog.dismiss();
    }
}
