/*
 * Listing entry holding a list of publishers parsed from a JSON array of objects with id, name and
 * logo_link.
 */
package com.taldedor.player.content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PublisherEntry extends ContentEntry {
    private ArrayList<Option> publishers = new ArrayList<Option>();
	private String requestParams;

	public PublisherEntry(final String content) throws JSONException {
		super();
		parsePublishers(content);
	}

	/**
	 * Appends in array order; a missing key throws JSONException, and the constructor fails.
	 */
	private void parsePublishers(final String content) throws JSONException {
		final JSONArray pubs = new JSONArray(content);
		for (int i = 0; i < pubs.length(); i++) {
			final JSONObject pub = pubs.getJSONObject(i);
			final Option item = Option.create(pub.getInt("id"), pub.getString("name"), pub.getString("logo_link"));
			publishers.add(item);
		}
	}

	public final ArrayList<Option> getPublishers() {
		return publishers;
	}

    /**
     * ContentEntryFactory calls this after construction, so the value is null until then.
     */
    public final void setRequestParams(final String params) {
        requestParams = params;
    }

    public final String getRequestParams() {
        return requestParams;
    }
}
