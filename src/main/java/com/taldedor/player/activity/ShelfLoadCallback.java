/*
 * Handles the purchased-content response for the shelf. The data field holds a JSON array as a
 * string, which is parsed and then passed to ContentParser. Purchased contents are shown both on
 * success and on a request error.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShelfLoadCallback implements ResponseListener {
    final ShelfViewActivity activity;

    ShelfLoadCallback(ShelfViewActivity shelfViewActivity) {
        this.activity = shelfViewActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            JSONArray array = new JSONArray(response.getString("data"));
            if (this.activity.bookList.size() > 0) {
                this.activity.bookList = ContentParser.parse(array);
            }
            this.activity.showPurchasedContents();
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            // On a parse failure, showPurchasedContents is skipped and the failure is passed to
            // PlayerApp's error handler instead.
            PlayerApp.onSafeError();
        }
    }

    @Override
    public final void onError(int code, String message) {
        this.activity.showPurchasedContents();
        PlayerApp.isNetworkAvailable();
    }
}
