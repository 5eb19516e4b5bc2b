/*
 * Fetches a tag's display name for ShopContentListTagActivity. When the response has a data field,
 * its string is parsed as an object, and the name becomes both the activity's title and the filter
 * text.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopContentTagInfoCallback implements ResponseListener {
    final ShopContentListTagActivity activity;

    ShopContentTagInfoCallback(ShopContentListTagActivity paramShopContentListTagActivity) {
        this.activity = paramShopContentListTagActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        PlayerApp.onSafeIoError();
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        // Without a data field nothing changes and the previous title stays. A parse failure is
        // reported through onSafeIoError rather than onSafeError.
        if (paramJSONObject.has("data")) {
            JSONObject localJSONObject;
            try {
                localJSONObject = new JSONObject(paramJSONObject.getString("data"));
                activity.title = localJSONObject.getString("name");
                activity.filterText.setText(activity.title);
            } catch (JSONException e) {
                String str = e.getMessage();
                PlayerApp.onSafeIoError();
            }
        }
    }
}
