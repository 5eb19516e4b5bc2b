/*
 * Content record with price fields, read from JSON or created from a title alone.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentSummary extends PriceableItem {
	private int productCount;

	public ContentSummary(final JSONObject json) throws JSONException {
		super();
		readJson(json);
	}

	/**
	 * Title-only instances keep the base defaults, so prices are zero, isFree returns true and
	 * currency is empty.
	 */
	public ContentSummary(final String title) {
		super();
		setId(0);
		setName(title);
	}

	@Override
	public final void readJson(final JSONObject json) throws JSONException {
		super.readJson(json);
		setId(json.getInt("content_id"));
		setName(json.getString("name"));
		productCount = json.getInt("product_count");
		setNote(json.getString("cover_link"));
	}
}
