/*
 * Receives the sent-status broadcast for the password-retrieval SMS sent from the login screen. On
 * success it shows a waiting dialog with an empty title. On the four listed SmsManager failure
 * codes it toasts an SMS failure message, and it ignores any other code.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

final class SmsResultReceiver extends BroadcastReceiver {

    final LoginActivity loginActivity;

    SmsResultReceiver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // Show please wait dialog
                MessageDialog progressDialog = PlayerApp.showConfirmDialog(
                        loginActivity,
                        "", FontUtils.getResourceText(R.string.player_msg_sms_retrieving_pass_waiting));
                // The listener holds both this receiver and the dialog it is attached to.
                progressDialog.setOnDismissListener(new SmsDialogDismissListener(this, progressDialog));
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                PlayerApp.showToast(FontUtils.getResourceText(R.string.profile_err_sms_fail));
                break;
            // Other codes, including Activity.RESULT_CANCELED, fall through and show nothing.
            default:
                break;
        }
    }
}
