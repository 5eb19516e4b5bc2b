/*
 * Listing entry whose content is a JSON array of nested entries, parsed by
 * ContentParser.parseEntries during construction; request parameters are set separately
 * afterwards.
 */
package com.taldedor.player.content;

import com.taldedor.player.bookdata.ContentParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ContentGroupEntry extends ContentEntry {
	private ArrayList items;
	private String requestParams;

	/**
	 * Throws JSONException if content is not JSON array text.
	 */
	public ContentGroupEntry(final String content) throws JSONException {
		super();
		items = ContentParser.parseEntries(new JSONArray(content));
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setRequestParams(final String params) {
		requestParams = params;
	}

	public final String getRequestParams() {
		return requestParams;
	}
}
