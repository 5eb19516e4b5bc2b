/*
 * Handles a payment request result for the profile screen and ignores anything that is not a
 * JSONObject. A response with html_content opens PaymentGatewayActivity with that HTML and the
 * success URL and expects a result under request code 10002. Otherwise the message is toasted and
 * the profile reloads when data reports success "1".
 */
package com.taldedor.player.activity;

import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfilePaymentCallback implements ResultCallback {

    final ProfileActivity activity;

    ProfilePaymentCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        if (!(result instanceof JSONObject)) return;

        JSONObject responseJson = (JSONObject) result;

        try {
            if (responseJson.has("html_content")) {
                String htmlContent = responseJson.getString("html_content");
                // Open the payment gateway page
                Intent intent = new Intent(activity, PaymentGatewayActivity.class);
                intent.putExtra("html_text", htmlContent);
                intent.putExtra("success_url", responseJson.getString("success_url"));
                activity.startActivityForResult(intent, 10002);

            } else {
                PlayerApp.showToast(responseJson.getString("msg"));
                // The data field is itself a JSON string that is parsed again; a missing or
                // malformed value ends in onSafeError with no reload.
                JSONObject data = new JSONObject(responseJson.getString("data"));
                if (data.getString("success").equals("1")) activity.loadProfile();
            }
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
