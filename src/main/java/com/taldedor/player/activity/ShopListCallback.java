/*
 * Appends each page of content returned for ShopListActivity to its items and refreshes the
 * adapter. The pageIndex, canLoadMore, loading and items fields live on the activity and are
 * updated here. After a response the loading bar is hidden, and the error layout is shown only
 * while items is empty.
 */
package com.taldedor.player.activity;

import android.view.View;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;
import com.faraketab.irancell.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopListCallback implements ResponseListener {
    final ShopListActivity activity;

    ShopListCallback(ShopListActivity paramShopListActivity) {
        this.activity = paramShopListActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();

        PlayerApp.showShortToast(paramString);
        activity.canLoadMore = true;
        activity.loadingBar.setVisibility(View.GONE);
        // On failure the error layout appears only if no earlier page added items.
        if (activity.items.size() == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        // pageIndex moves on for every response, including an empty page or one that fails to
        // parse.
        activity.pageIndex++;
        activity.canLoadMore = true;

        try {
            JSONArray jsonArray = new JSONArray(paramJSONObject.getString("data"));
            if (jsonArray.length() == 0) {
                activity.loading = true;
                // An empty page also sets errorText to the list-empty message. Example: an empty
                // first page leaves items at 0, so the error layout is made visible below.
                TextView localTextView = activity.errorText;
                String str = activity.getString(R.string.public_msg_list_empty);
                localTextView.setText(str);
            } else {
                ArrayList localArrayList = ContentParser.parseContentList(jsonArray);
                activity.items.addAll(localArrayList);
                activity.refreshAdapter();
            }
        } catch (JSONException jsonException) {
            String str1 = jsonException.getMessage();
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
