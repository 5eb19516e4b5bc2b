/*
 * Stores the shop id from a response in the AppSettings singleton, then asks ShopParentActivity to
 * load its categories.
 */
package com.taldedor.player.activity;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopParentShopIdCallback implements ResponseListener {
    final ShopParentActivity activity;

    ShopParentShopIdCallback(ShopParentActivity paramShopParentActivity) {
        this.activity = paramShopParentActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        PlayerApp.showToast(paramString);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        try {
            AppSettings.getInstance().setShopId(new JSONObject(paramJSONObject.getString("data")).getString("shop_id"));
        } catch (JSONException e) {
            String str = e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        // This call sits outside the try, so categories load even when the shop id could not be
        // parsed. An error response never reaches it.
        activity.loadCategories();
    }
}
