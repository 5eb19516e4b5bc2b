/*
 * Disagree button handler for the login terms dialog: it sends AccountApi.loginWithTerms with the
 * entered username and password, false as the flag argument and a fresh login callback, then
 * dismisses the dialog.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.TermsDialog;
import com.taldedor.player.api.AccountApi;

final class TermsRejectListener implements View.OnClickListener {

    final LoginResponseHandler loginHandler;
    final TermsDialog termsDialog;

    TermsRejectListener(LoginResponseHandler loginHandler, TermsDialog termsDialog) {
        this.loginHandler = loginHandler;
        this.termsDialog = termsDialog;
    }

    public final void onClick(View v) {
        AccountApi.loginWithTerms(
                loginHandler.loginActivity,
                loginHandler.loginActivity.usernameEdit.getText().toString(),
                loginHandler.loginActivity.passwordEdit.getText().toString(),
                false,
                loginHandler.loginActivity.createLoginCallback());
        // The request is sent before the dialog closes, and the text fields are read at click
        // time.
        termsDialog.dismiss();
    }
}
