/*
 * Holds four strings read from one JSON object by fromJson, the only code that sets them; the
 * getters return them as read.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionInfo {
	private String md5;
	private String content;
	private String type;
	private String action;

	/**
	 * Every key is required: a missing md5, content, type or action makes getString throw
	 * JSONException, and no object is returned.
	 */
	public static ActionInfo fromJson(final JSONObject json)
			throws JSONException {
		final ActionInfo result = new ActionInfo();
		result.md5 = json.getString("md5");
		result.content = json.getString("content");
		result.type = json.getString("type");
		result.action = json.getString("action");
		return result;
	}

	public final String getMd5() {
		return md5;
	}

	public final String getContent() {
		return content;
	}

	public final String getType() {
		return type;
	}

	public final String getAction() {
		return action;
	}
}
