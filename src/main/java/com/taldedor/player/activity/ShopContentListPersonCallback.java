/*
 * Receives one page of content for ShopContentListPersonActivity, parses it with parseContentList
 * and appends it to the activity's items. It updates the pageIndex, canLoadMore and loading flags
 * that live on the activity. Both outcomes end with the loading bar hidden, and the error layout
 * is shown only while no item has been loaded.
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

final class ShopContentListPersonCallback implements ResponseListener {
    final ShopContentListPersonActivity activity;

    ShopContentListPersonCallback(ShopContentListPersonActivity paramShopContentListPersonActivity) {
        this.activity = paramShopContentListPersonActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        PlayerApp.showShortToast(paramString);
        // An error sets canLoadMore to true without moving pageIndex. The error layout appears
        // only when no earlier page added items.
        activity.canLoadMore = true;
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.items.size() == 0)
            activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        activity.pageIndex++;
        activity.canLoadMore = true;

        try {
            JSONArray jsonArray = new JSONArray(paramJSONObject.getString("data"));
            // A zero-length array sets loading to true and skips refreshAdapter, so the list stays
            // as it was.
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

        activity.loadingBar.setVisibility(View.GONE);
        if (activity.items.size() == 0)
            activity.errorLayout.setVisibility(View.VISIBLE);
        else
            activity.errorLayout.setVisibility(View.GONE);
    }
}
