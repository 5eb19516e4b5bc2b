/*
 * Reads one user comment from JSON: user, date, text and content id are required, while
 * content_name is optional. Fields are set only by fromJson and exposed through getters.
 */
package com.taldedor.player.content;

import org.json.JSONException;
import org.json.JSONObject;

public final class Comment {
	private String user;
	private String date;
	private String comment;
	private int contentId;
	private String contentName;

	public static Comment fromJson(final JSONObject json) throws JSONException {
		final Comment result = new Comment();
		result.user = json.getString("user");
		result.date = json.getString("date");
		result.comment = json.getString("comment");
		result.contentId = json.getInt("content_id");
		// Without content_name the field stays null, so getContentName can return null.
		if (json.has("content_name"))
			result.contentName = json.getString("content_name");
		return result;
	}

	public final String getUser() {
		return user;
	}

	public final String getDate() {
		return date;
	}

	public final String getComment() {
		return comment;
	}

	public final String getContentName() {
		return contentName;
	}
}
