/*
 * Handles the server's reply to a purchase-by-activation request. It copies the download link and
 * the activation counts from that reply into the fragment's product. Both the success path and the
 * error path end by calling refreshState, so the buttons match the product's new state.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationCallback implements ResponseListener {
    final ProductFragment fragment;

    ActivationCallback(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String message) {
        // On failure the server message is shown, and the view is redrawn from the product's
        // unchanged state.
        PlayerApp.showShortToast(message);
        this.fragment.refreshState();
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            this.fragment.product.setDownloadLink(response.getJSONObject("data").getString("download_url"));
            // The activation field holds JSON text rather than a nested object, so it is parsed a
            // second time.
            JSONObject activation = new JSONObject(response.getJSONObject("data").getString("activation"));

            // A JSON null reads back as the text "null"; that text and an empty value both count
            // as 0. For example, total "" with used "3" stores 0 and 3.
            if (activation.getString("total").equals("null") || activation.getString("total").equals(""))
                this.fragment.product.setActivationTotal(0);
            else
                this.fragment.product.setActivationTotal(activation.getInt("total"));

            if (activation.getString("used").equals("null") || activation.getString("used").equals(""))
                this.fragment.product.setActivationUsed(0);
            else
                this.fragment.product.setActivationUsed(activation.getInt("used"));
            PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_msg_buy_successfully));
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        // This runs after the try block, so the view refreshes even when parsing stopped part way.
        this.fragment.refreshState();
    }
}
