/*
 * Handles replies to the paged request for a group's items and appends each parsed page to the
 * activity's list. A success moves pageIndex on and parses the data string as a JSON array. When
 * the page has items they are added and the adapter refreshed. An error toasts the message and
 * shows a connection error when offline. Both paths hide the loading bar and show the error layout
 * while the list is still empty.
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

final class CloudContentGroupItemsResponseHandler implements ResponseListener {
    final CloudContentGroupItemsActivity activity;

    CloudContentGroupItemsResponseHandler(CloudContentGroupItemsActivity cloudContentGroupItemsActivity) {
        activity = cloudContentGroupItemsActivity;
    }

    @Override
    public final void onError(int i, String str) {
        if (!PlayerApp.isNetworkAvailable()) {
            activity.showConnectionError();
        }
        PlayerApp.showShortToast(str);
        // Re-enabled on failure as well, with pageIndex unchanged, so another load can request the
        // same page again.
        activity.canLoadMore = true;
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.items.size() == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        // Advanced before parsing, so a reply whose data cannot be parsed still moves on to the
        // next page.
        activity.pageIndex = activity.pageIndex + 1;
        activity.canLoadMore = true;
        try {
            JSONArray jSONArray = new JSONArray(jSONObject.getString("data"));
            if (jSONArray.length() == 0) {
                activity.loading = true;
            } else {
                ArrayList parseGroupItems = ContentParser.parseGroupItems(jSONArray);
                activity.items.addAll(parseGroupItems);
                activity.refreshAdapter();
            }
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        activity.loadingBar.setVisibility(View.GONE);
        // Checked after both the success and parse-failure paths; the error layout stays hidden
        // once at least one item has been loaded.
        if (activity.items.size() == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.errorLayout.setVisibility(View.GONE);
        }
    }
}
