/*
 * Detailed shop record for one content item, built by fromJson from a JSON object whose nested
 * values (rate, products, subjects, systags, tags) arrive as JSON texts and are parsed again.
 * Subjects and system tags are arrays of category paths, and the category and name methods walk
 * those paths on each call. readRating later merges per-product activation state into the products
 * list that fromJson created, so fromJson must run first.
 */
package com.taldedor.player.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.bookdata.ContentParser;
import com.taldedor.player.utils.LabeledText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopItem extends ContentItem {
	private String price = "";
	private String description;
	private String toc;
	private boolean visible = true;
	private boolean accountActive;
	private String coverLink, largeCoverLink;
	private String backCoverLink, largeBackCoverLink;
	private ArrayList products;
	private JSONArray subjects;
	private JSONArray tags2;
	private JSONArray systags;

	/**
	 * Each element becomes a LabeledText from its id and name; an element that fails is skipped
	 * after onSafeIoError, and a null array gives an empty list.
	 */
	private static ArrayList parseNamedItems(final JSONArray array) {
		final ArrayList items = new ArrayList();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					final LabeledText item = new LabeledText();
					item.code = array.getJSONObject(i).getString("id");
					item.title = array.getJSONObject(i).getString("name");
					items.add(item);
				} catch (final JSONException e) {
					e.getMessage();
					PlayerApp.onSafeIoError();
				}
			}
		}
		return items;
	}

	/**
	 * subtitle and price are optional, and price stays empty when absent; every other key is
	 * required. The rate object's count goes to setDuration and its avg to setProgress.
	 */
	public static ShopItem fromJson(final JSONObject json) throws JSONException {
		final ShopItem item = new ShopItem();
		item.setContentId(json.getInt("id"));
		item.setTitle(json.getString("name"));
		if (json.has("subtitle"))
			item.setPublisher(json.getString("subtitle"));
		item.description = json.getString("description");
		item.accountActive = json.getBoolean("account_active");
		if (json.has("price"))
			item.price = json.getString("price");
		final JSONObject rate = new JSONObject(json.getString("rate"));
		item.setDuration(rate.getInt("count"));
		item.setProgress((float) rate.getDouble("avg"));
		item.setTypeId(json.getInt("type_id"));
		final String products = json.getString("products");
		item.products = ContentParser.parseProducts(new JSONArray(products));
		item.setContributors(json.getString("people"));
		item.setTags(json.getString("attributes"));
		final String systags = json.getString("systags");
		item.systags = new JSONArray(systags);
		final String subjects = json.getString("subjects");
		item.subjects = new JSONArray(subjects);

		final String tags = json.getString("tags");
		item.tags2 = new JSONArray(tags);
		item.toc = json.getString("toc");

		item.largeCoverLink = json.getString("large_cover_link");
		item.coverLink = json.getString("cover_link");
		item.largeBackCoverLink = json.getString("large_back_cover_link");
		item.backCoverLink = json.getString("back_cover_link");

		return item;
	}

	/**
	 * Flattens every subject path into one list of CategoryNode, keeping the first node for each
	 * id in order of first appearance, so paths [1,2] and [1,3] give 1, 2, 3. A path that fails to
	 * parse loses its remaining nodes, calls onSafeError, and the loop moves on to the next path.
	 */
	public final ArrayList getCategories() {
		final ArrayList nodes = new ArrayList();
		if (subjects != null) {
			for (int i = 0; i < subjects.length(); i++) {
				try {
					final JSONArray parents = new JSONArray(
							subjects.getString(i));
					for (int j = 0; j < parents.length(); j++) {
						// skip nodes whose id is already in the list
						boolean contain = false;
						final CategoryNode newNode = CategoryNode
								.fromJson(parents.getJSONObject(j));
						for (final Object element : nodes) {
							final CategoryNode node = (CategoryNode) element;
							if (newNode.id == node.id) {
								contain = true;
								break;
							}
						}
						if (!contain)
							nodes.add(newNode);
					}
				} catch (final JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					PlayerApp.onSafeError();
				}
			}
		}
		return nodes;
	}

	/**
	 * Joins the names in each subject path with "/", so a path A then B gives "A/B"; substring
	 * drops the leading slash, and empty paths add nothing. A failing path is skipped after
	 * onSafeError.
	 */
	public final ArrayList getSubjectNames() {
		final ArrayList names = new ArrayList();
		if (subjects != null) {
			for (int i = 0; i < subjects.length(); i++) {
				try {
					final JSONArray parents = new JSONArray(subjects.getString(i));
					String id = "";
					for (int j = 0; j < parents.length(); j++) {
						id += "/" + parents.getJSONObject(j).getString("name");
					}
					if (id.length() > 0)
						names.add(id.substring(1));
				} catch (final JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					PlayerApp.onSafeError();
				}
			}
		}
		return names;
	}

	/**
	 * Applies the same path joining as getSubjectNames to the system tags.
	 */
	public final ArrayList getSystagNames() {
		final ArrayList names = new ArrayList();
		if (systags != null) {
			for (int i = 0; i < systags.length(); i++) {
				try {
					final JSONArray parents = new JSONArray(systags.getString(i));
					String id = "";
					for (int j = 0; j < parents.length(); j++) {
						id += "/" + parents.getJSONObject(j).getString("name");
					}
					if (id.length() > 0)
						names.add(id.substring(1));
				} catch (final JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					PlayerApp.onSafeError();
				}
			}
		}
		return names;
	}

	/**
	 * Builds a new list from the raw tag array on every call.
	 */
	public final ArrayList getTags() {
		return parseNamedItems(tags2);
	}

	public final String getToc() {
		return toc;
	}

	public final String getCoverLink() {
		return coverLink;
	}

	public final String getLargeCoverLink() {
		return largeCoverLink;
	}

	public final String getBackCoverLink() {
		return backCoverLink;
	}

	public final String getLargeBackCoverLink() {
		return largeBackCoverLink;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final boolean isAccountActive() {
		return accountActive;
	}

	/**
	 * Runs the base rating read, then for each stored product finds entries in the products array
	 * with the same id and applies their activation data; products without a match keep their
	 * current state.
	 */
	@Override
	public final void readRating(final JSONObject json) throws JSONException {
		super.readRating(json);
		final JSONArray jsonProducts = new JSONArray(json.getString("products"));
		for (final Object element : products) {
			final Product pd = (Product) element;
			for (int i = 0; i < jsonProducts.length(); i++) {
				if (pd.getId() == jsonProducts.getJSONObject(i).getInt("id"))
					pd.parseActivation(jsonProducts.getJSONObject(i));
			}
		}
	}

	public final String getDescription() {
		return description;
	}

	public final ArrayList getProducts() {
		return products;
	}
}
