/*
 * Parses the data string of a category response with ModelListParser and hands the resulting list
 * to ShopParentActivity.showCategories. Failures only show a toast or report the parse error.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ModelListParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopParentListCallback implements ResponseListener {
    final ShopParentActivity activity;

    ShopParentListCallback(ShopParentActivity paramShopParentActivity) {
        this.activity = paramShopParentActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        // A connection error message is added only when the network is down; the server's message
        // is toasted on every error.
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        PlayerApp.showToast(paramString);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        try {
            // getString throws a JSONException when data is missing, which lands in the catch
            // below and skips showCategories.
            ArrayList localArrayList = ModelListParser.parseItems(paramJSONObject.getString("data"));
            // A null or empty list leaves the screen untouched. Only a list with at least one item
            // goes on to showCategories.
            if ((localArrayList != null) && (localArrayList.size() > 0))
                ShopParentActivity.showCategories(activity, localArrayList);
        } catch (JSONException e) {
            String str = e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
