/*
 * Handles the response that assigns a shop. The data field is a JSON string holding shop_id, which
 * is stored in AppSettings before the activity loads the shop.
 */
package com.taldedor.player.activity;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopCallback implements ResponseListener {
    final ShopActivity activity;

    ShopCallback(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            AppSettings.getInstance().setShopId(new JSONObject(response.getString("data")).getString("shop_id"));
            // A JSON error in either parsing step skips loadShop.
            this.activity.loadShop();
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public final void onError(int code, String message) {
        // The connection error screen appears only when the device is offline, but the server
        // message is toasted on every error.
        if (!PlayerApp.isNetworkAvailable()) {
            this.activity.showConnectionError();
        }
        PlayerApp.showToast(message);
    }
}
