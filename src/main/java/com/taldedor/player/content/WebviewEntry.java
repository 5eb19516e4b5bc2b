/*
 * Listing entry read from JSON object text with required url and src strings; a missing key makes
 * the constructor throw JSONException.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebviewEntry extends ContentEntry {
	private String url, src;

	public WebviewEntry(final String content) throws JSONException {
		super();
		final JSONObject json = new JSONObject(content);
		url = json.getString("url");
		src = json.getString("src");
	}

	public final String getUrl() {
		return url;
	}

	public final String getSrc() {
		return src;
	}
}
