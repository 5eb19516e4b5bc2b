/*
 * Handles the reply to LocalProductInfoFragment.loadRating. The "data" field is a JSON string that
 * is parsed into an object and passed to content.readRating. The rating bar then gets a ratable
 * touch listener, so a tap opens the rating dialog. onError does nothing, so a failed request
 * leaves the bar unratable.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductRefreshCallback implements ResponseListener {

	final LocalProductInfoFragment owner;

	ProductRefreshCallback(final LocalProductInfoFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onError(int,
	 *      java.lang.String)
	 */
	@Override
	public final void onError(int code, String msg) {
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onResponse(org.json.JSONObject)
	 */
	@Override
	public final void onResponse(JSONObject response) {
		try {
			final JSONObject data = new JSONObject(response.getString("data"));
			owner.content.readRating(data);
			owner.ratingBar.setOnTouchListener(owner.createTouchListener(true));
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
