/*
 * Listing entry that wraps one ShopItem parsed from its content string, which must be JSON object
 * text.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class SingleContentEntry extends ContentEntry {
	private ShopItem product;

	public SingleContentEntry(final String content) throws JSONException {
		super();
		product = ShopItem.fromJson(new JSONObject(content));
	}

	public final ShopItem getProduct() {
		return product;
	}

}
