/*
 * Handles the detail request for ShopContentDetailActivity. A failure swaps the scroll view for
 * the error layout. A success passes the parsed data object to the static content's rating reader,
 * loads the content fragments and then makes the rating view touchable.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopContentDetailCallback implements ResponseListener {
    final ShopContentDetailActivity activity;

    ShopContentDetailCallback(ShopContentDetailActivity paramShopContentDetailActivity) {
        this.activity = paramShopContentDetailActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        // The connection message appears only when no network is available, while the IO error
        // report runs on every failure.
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        PlayerApp.onSafeIoError();
        activity.scrollView.setVisibility(android.view.View.GONE);
        activity.errorLayout.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        try {
            JSONObject localJSONObject = new JSONObject(paramJSONObject.getString("data"));
            ShopContentDetailActivity.content.readRating(localJSONObject);
            activity.loadContentFragments();
            // The listener is attached only after a successful parse, so a JSON error leaves the
            // rating view without it and the fragments unloaded.
            activity.ratingView.setOnTouchListener(new ShopContentTouchListener(activity, true));
        } catch (JSONException e) {
            String str = e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
