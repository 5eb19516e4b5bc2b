/*
 * Receives one page of content groups for ShopContentGroupItemsActivity and appends it to the
 * activity's items list. The pageIndex, canLoadMore and loading flags live on the activity and are
 * updated here. After either outcome the loading bar is hidden, and the error layout reflects
 * whether the list is still empty.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopContentGroupItemsCallback implements ResponseListener {
    final ShopContentGroupItemsActivity activity;

    ShopContentGroupItemsCallback(ShopContentGroupItemsActivity paramShopContentGroupItemsActivity) {
        this.activity = paramShopContentGroupItemsActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        PlayerApp.showShortToast(paramString);
        activity.canLoadMore = true;
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.items.size() == 0)
            activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        // pageIndex advances on every response, even an empty or unparsable one, while onError
        // leaves it unchanged.
        activity.pageIndex++;
        activity.canLoadMore = true;

        try {
            JSONArray jsonArray = new JSONArray(paramJSONObject.getString("data"));
            if (jsonArray.length() == 0) {
                activity.loading = true;
            } else {
                // Group entries go through parseGroupContentList, whereas the person and tag list
                // callbacks use parseContentList.
                ArrayList localArrayList = ContentParser.parseGroupContentList(jsonArray);
                activity.items.addAll(localArrayList);
                activity.refreshAdapter();
            }
        } catch (JSONException jsonException) {
            String str = jsonException.getMessage();
            jsonException.fillInStackTrace();
            PlayerApp.onSafeError();
        }

        activity.loadingBar.setVisibility(View.GONE);
        // Example: a first page that fails to parse leaves items empty, so the error layout shows.
        // Once any page has added items, the layout is hidden after each later response.
        if (activity.items.size() == 0)
            activity.errorLayout.setVisibility(View.VISIBLE);
        else
            activity.errorLayout.setVisibility(View.GONE);
    }
}
