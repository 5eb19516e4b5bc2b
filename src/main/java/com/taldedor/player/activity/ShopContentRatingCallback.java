/*
 * Receives the result of a rating sent from RatingDialog and copies the new count and average into
 * the static content. It then refreshes the count label and the rating bar of the detail activity,
 * which it reaches through the touch listener.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopContentRatingCallback implements ResponseListener {
    final ShopContentTouchListener touchListener;

    ShopContentRatingCallback(ShopContentTouchListener paramShopContentTouchListener) {
        this.touchListener = paramShopContentTouchListener;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            touchListener.activity.showConnectionError();
        PlayerApp.showToast(paramString);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        try {
            // The count is stored with setDuration and the average with setProgress. Example: data
            // with count 12 and avg 3.5 shows "(12)" and a 3.5 rating.
            ShopContentDetailActivity.content.setDuration(paramJSONObject.getJSONObject("data").getInt("count"));
            ShopContentDetailActivity.content.setProgress((float) paramJSONObject.getJSONObject("data").getDouble("avg"));
            touchListener.activity.rateCountView.setText("(" + ShopContentDetailActivity.content.getDuration() + ")");
            touchListener.activity.ratingView.setRating(ShopContentDetailActivity.content.getProgress());
        } catch (JSONException e) {
            String str = e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
