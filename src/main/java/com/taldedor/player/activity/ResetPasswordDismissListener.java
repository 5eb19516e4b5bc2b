/*
 * When the reset-password activity's dialog closes, by any route, this listener opens
 * LoginActivity from that activity's context.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class ResetPasswordDismissListener implements DialogInterface.OnDismissListener {
    final ResetForgotPasswordActivity activity;

    ResetPasswordDismissListener(ResetForgotPasswordActivity resetForgotPasswordActivity) {
        this.activity = resetForgotPasswordActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        // Activities above an existing LoginActivity in the task are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ResetForgotPasswordActivity is not finished here; it stays in the task unless clear-top
        // removes it.
        this.activity.startActivity(intent);
    }
}
