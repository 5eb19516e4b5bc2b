/*
 * Handles each page of tagged content for ShopContentListTagActivity. The data string is parsed as
 * a JSON array, turned into content items and appended to the activity's list before the adapter
 * is refreshed. The pageIndex, canLoadMore and loading flags live on the activity and are updated
 * here, and the loading bar and error layout are settled after every response.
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

final class ShopContentListTagCallback implements ResponseListener {
    final ShopContentListTagActivity activity;

    ShopContentListTagCallback(ShopContentListTagActivity paramShopContentListTagActivity) {
        this.activity = paramShopContentListTagActivity;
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
        // Both fields change before parsing, so a malformed page still increments pageIndex.
        activity.pageIndex++;
        activity.canLoadMore = true;

        try {
            JSONArray jsonArray = new JSONArray(paramJSONObject.getString("data"));
            if (jsonArray.length() == 0) {
                activity.loading = true;
            } else {
                ArrayList localArrayList = ContentParser.parseContentList(jsonArray);
                activity.items.addAll(localArrayList);
                activity.refreshAdapter();
            }
        } catch (JSONException jsonException) {
            String str = jsonException.getMessage();
            jsonException.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        // Example: items already holds 20 entries and an empty page arrives. loading becomes true,
        // and the error layout is hidden because the list is not empty.
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.items.size() == 0)
            activity.errorLayout.setVisibility(View.VISIBLE);
        else
            activity.errorLayout.setVisibility(View.GONE);
    }
}
