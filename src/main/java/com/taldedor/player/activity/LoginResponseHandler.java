/*
 * Handles the login request result. On error it shows the connection error when offline and toasts
 * the message in every case. On success the "data" field holds a JSON string: if it has terms, a
 * TermsDialog opens, and its agree and disagree buttons reach the login activity through this
 * handler; if it has a ticket, the session is saved and the login screen closes.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.TermsDialog;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login response listener
 */
final class LoginResponseHandler implements ResponseListener {

    final LoginActivity loginActivity;

    LoginResponseHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onError(int code, String message) {
        if (!PlayerApp.isNetworkAvailable())
            loginActivity.showConnectionError();
        PlayerApp.showShortToast(message);
    }

    @Override
    public final void onResponse(JSONObject responseJson) {
        try {
            String dataStr = responseJson.getString("data");
            // An empty data string is ignored, and so is data that has neither terms nor ticket; a
            // parse failure is reported only through onSafeError.
            if (!dataStr.matches("")) {
                JSONObject data = new JSONObject(dataStr);
                if (data.has("terms")) {
                    final TermsDialog termsDialog = new TermsDialog(loginActivity, data.getString("terms"));
                    termsDialog.show();
                    termsDialog.setAgreeListener(new TermsAcceptListener(this, termsDialog));
                    termsDialog.setDisagreeListener(new TermsRejectListener(this, termsDialog));
                }
                else if (data.has("ticket")) {
                    LoginSession.saveLogin(data.getString("user_id"), data.getString("username"), data.getString("ticket"));
                    PlayerApp.showToast(responseJson.getString("msg"));
                    loginActivity.finish();
                }
            }
        }
        catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
