/*
 * Turns one JSON listing entry into the ContentEntry subclass named by its type key. It passes the
 * nested content string to that subclass's constructor and then sets the shared title and type.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentEntryFactory {
	public static ContentEntry parseEntry(final JSONObject json)
			throws JSONException {
		ContentEntry result = null;
		final ContentType type = ContentType.fromKey(json.getString("type"));
		// Group and list entries both become ContentGroupEntry with request_params; an unknown or
		// unmatched key falls to default, and the method returns null without reading the title.
		switch (type) {
		case SPECIAL_CONTENT:
			result = new SingleContentEntry(json.getString("content"));
			break;
		case SPECIAL_CONTENT_GROUP:
			result = new ContentGroupEntry(json.getString("content"));
			((ContentGroupEntry) result).setRequestParams(json
					.getString("request_params"));
			break;
		case LIST_CONTENTS:
			result = new ContentGroupEntry(json.getString("content"));
			((ContentGroupEntry) result).setRequestParams(json
					.getString("request_params"));
			break;
		case WEBVIEW:
			result = new WebviewEntry(json.getString("content"));
			break;
		case PUBLISHER:
			result = new PublisherEntry(json.getString("content"));
			((PublisherEntry) result).setRequestParams(json.getString("request_params"));
			break;
		default:
			break;
		}
		if (result != null) {
			result.setTitle(json.getString("title"));
			result.setType(json.getString("type"));
		}
		return result;
	}
}
