/*
 * Builds a tree of categories from JSON, recursing into a children array so that each node holds
 * its id, its name and its child nodes.
 */
package com.taldedor.player.content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryNode {
	public int id;
	public String name;
	public ArrayList children;

	public CategoryNode() {
		name = "";
	}

	public static CategoryNode fromJson(final JSONObject json)
			throws JSONException {
		final CategoryNode result = new CategoryNode();
		result.id = json.getInt("id");
		result.name = json.getString("name");
		result.children = new ArrayList();
		if (json.has("children")) {
			// The children value is read as a string and parsed again; an empty string or an
			// absent key leaves a leaf with an empty children list.
			if (!json.getString("children").matches("")) {
				final JSONArray children = new JSONArray(
						json.getString("children"));
				for (int i = 0; i < children.length(); i++) {
					final CategoryNode child = fromJson(children
							.getJSONObject(i));
					result.children.add(child);
				}
			}
		}
		return result;
	}
}
