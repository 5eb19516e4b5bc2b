/*
 * Updates the rating count and average shown by LocalProductInfoFragment from a rating-summary
 * reply. One instance handles the request made in loadContent, and another is handed to
 * RatingDialog by RatingTouchListener.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class RatingSummaryCallback implements ResponseListener {

	final LocalProductInfoFragment owner;

	RatingSummaryCallback(final LocalProductInfoFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onError(int,
	 *      java.lang.String)
	 */
	@Override
	public final void onError(int code, String msg) {
		PlayerApp.showToast(msg);
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onResponse(org.json.JSONObject)
	 */
	@Override
	public final void onResponse(JSONObject response) {
		try {
			// The "data" object's count goes into content's duration and avg into its progress,
			// the fields that bindContentInfo also reads. For example, count 12 and avg 3.5 show
			// "(12)" and set the bar's rating to 3.5.
			owner.content.setDuration(response.getJSONObject("data").getInt("count"));
			owner.content.setProgress((float)response.getJSONObject("data").getDouble("avg"));
			owner.rateCountView.setText("("+owner.content.getDuration()+")");
			owner.ratingBar.setRating(owner.content.getProgress());
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
