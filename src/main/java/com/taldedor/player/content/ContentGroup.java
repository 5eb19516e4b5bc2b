/*
 * Price-bearing group record read from JSON: the base readJson fills the type, currency, display
 * and price fields, then this class reads the id, name, content count and small cover link.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentGroup extends PriceableItem {
	private int contentCount;

	public ContentGroup(final JSONObject json) throws JSONException {
		super();
		readJson(json);
	}

	@Override
	public final void readJson(final JSONObject json) throws JSONException {
		super.readJson(json);
		setId(json.getInt("group_id"));
		setName(json.getString("group_name"));
		contentCount = json.getInt("content_count");
		setNote(json.getString("small_group_cover_link"));
	}
}
