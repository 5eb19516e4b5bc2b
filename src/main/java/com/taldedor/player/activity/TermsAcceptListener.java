/*
 * Agree button handler for the login terms dialog: it repeats the login with the credentials the
 * user entered, then dismisses the dialog, reaching the activity through its LoginResponseHandler.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.TermsDialog;

final class TermsAcceptListener implements View.OnClickListener {

    final LoginResponseHandler loginHandler;
    final TermsDialog termsDialog;

    TermsAcceptListener(LoginResponseHandler loginHandler, TermsDialog termsDialog) {
        this.loginHandler = loginHandler;
        this.termsDialog = termsDialog;
    }

    @Override
    public final void onClick(View v) {
        loginHandler.loginActivity.loginWithEnteredCredentials();
        termsDialog.dismiss();
    }
}
