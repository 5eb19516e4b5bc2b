/*
 * Handles replies to the paged library request and builds up the activity's item list one page at
 * a time. A success increments pageIndex, reopens canLoadMore and parses the data string as a JSON
 * array. Items from ContentParser.parseItems are then appended and the adapter refreshed. A
 * failure toasts the message, adds a connection error when the network is down and leaves the page
 * index alone. Either way the loading bar is hidden, and the error layout shows only while no
 * items exist.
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

final class CloudLibraryResponseHandler implements ResponseListener {
    final CloudLibraryActivity activity;

    CloudLibraryResponseHandler(CloudLibraryActivity cloudLibraryActivity) {
        activity = cloudLibraryActivity;
    }

    @Override
    public final void onError(int i, String str) {
        if (!PlayerApp.isNetworkAvailable()) {
            activity.showConnectionError();
        }
        PlayerApp.showShortToast(str);
        // Reset here too, so a failed page can be requested again with the same pageIndex.
        activity.canLoadMore = true;
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.items.size() == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        // Incremented before the data is parsed, so a malformed page is skipped rather than
        // retried.
        activity.pageIndex = activity.pageIndex + 1;
        activity.canLoadMore = true;
        try {
            JSONArray jSONArray = new JSONArray(jSONObject.getString("data"));
            // An empty page stops the paging, as in ShopListCallback, and leaves the adapter untouched.
            if (jSONArray.length() == 0) {
                activity.loading = true;
            } else {
                ArrayList parseItems = ContentParser.parseItems(jSONArray);
                activity.items.addAll(parseItems);
                activity.refreshAdapter();
            }
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        activity.loadingBar.setVisibility(View.GONE);
        // An empty list shows the error layout even after a successful but empty reply.
        if (activity.items.size() == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.errorLayout.setVisibility(View.GONE);
        }
    }
}
