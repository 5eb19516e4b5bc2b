/*
 * Handles the final charge response: it passes the server JSON to the dialog's ResultCallback,
 * then closes the dialog whether the call succeeded, failed or could not be parsed.
 */
package com.taldedor.player.activity.dialog;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentResultCallback implements ResponseListener {
    final PaymentItem option;
    final RechargeDialog dialog;

    PaymentResultCallback(RechargeDialog dialog, PaymentItem selectedItem) {
        this.dialog = dialog;
        option = selectedItem;
    }

    @Override
    public final void onError(int responseCode, String responseMessage)
    {

        // A failure is shown as a short toast with the server message, and no result is sent to
        // paymentHost.
        PlayerApp.showShortToast(responseMessage);
        dialog.dismiss();
    }

    @Override
    public final void onResponse(JSONObject jsonModel)
    {
        try
        {
            // When the response carries HTML content, the chosen plan's token is added as
            // "success_url" before the JSON is passed on; other responses are passed on unchanged.
            if (jsonModel.has("html_content"))
            {
                jsonModel.put("success_url", option.token);
                dialog.paymentHost.onResult(jsonModel);
            }
            else
            {
                dialog.paymentHost.onResult(jsonModel);
            }
        }
        catch (JSONException e)
        {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        // Runs after the catch as well, so a JSONException still closes the dialog after
        // onSafeError.
        dialog.dismiss();
    }
}
