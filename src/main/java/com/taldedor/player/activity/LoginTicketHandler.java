/*
 * Handles a ticket login response. An error is shown in a confirm dialog with an empty title. If
 * the "data" JSON string holds a ticket, the user id, username and ticket are saved to
 * LoginSession, the message is reshaped for display and toasted, and the login activity closes.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTicketHandler implements ResponseListener {
    final LoginActivity loginActivity;

    LoginTicketHandler(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onError(int i, String s) {
        PlayerApp.showConfirmDialog(loginActivity, "", s);
    }

    public final void onResponse(JSONObject jsonobject) {
        try {
            String s = jsonobject.getString("data");
            // Empty data, data without a ticket or a JSONException all leave the login activity
            // open; the exception goes only to onSafeError.
            if (!s.matches("")) {
                JSONObject data = new JSONObject(s);
                if (data.has("ticket")) {
                    LoginSession.saveLogin(data.getString("user_id"), data.getString("username"), data.getString("ticket"));
                    PlayerApp.showToast(FontUtils.reshape(jsonobject.getString("msg")));
                    loginActivity.finish();
                }
            }
        } catch (JSONException jsonexception) {
            jsonexception.getMessage();
            jsonexception.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
