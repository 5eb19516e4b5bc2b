/*
 * Base for shop records with a price range, an optional discount range and a currency, plus
 * builders for display text. Subclasses call readJson for the shared fields, then set id, name and
 * note. Differing min and max prices go through a string-resource template whose min_price and
 * max_price placeholders PlayerApp.translate fills. An empty currency shows
 * ConfigStrings.emptyText instead.
 */
package com.taldedor.player.content;

import com.taldedor.player.ConfigStrings;
import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PriceableItem {
	private int id;
	private String name;
	private String note;
	private int type;
	private int minPrice;
	private int maxPrice;
	private String currency = "";
	private String display;

	private int minDiscountPercent;
	private int maxDiscountPercent;

	/**
	 * Uses integer arithmetic: price 999 at 15 percent gives 999 - 14985 / 100 = 999 - 149 = 850.
	 * percent * price is formed before dividing, so it must fit in an int.
	 */
	private static int applyDiscount(final int price, final int percent) {
		return price - percent * price / 100;
	}

	public final int getId() {
		return id;
	}

	/**
	 * Equal min and max prices give either the free label (both zero) or one amount, such as "500"
	 * followed by the currency; otherwise the range template is filled with both prices and the
	 * currency is appended.
	 */
	public final String getPriceText(final boolean showLabel) {
		String result = "";
		final String cloc = currency.equals("") ? ConfigStrings.emptyText
				: currency;
		if (showLabel)
			result = PlayerApp.getAppContext().getString(R.string.shop_lbl_paid_price)
					+ " : ";
		if (minPrice == maxPrice) {
			if (minPrice == 0)
				result = result
						+ PlayerApp.getAppContext().getString(R.string.shop_lbl_free);
			else
				result = result + String.valueOf(minPrice) + " " + cloc;
		} else {
			final String text = PlayerApp.getAppContext()
					.getString(R.string.shop_lbl_price)
					+ " "
					+ PlayerApp.getAppContext().getString(R.string.shop_lbl_price_min_max);
			String[] rep = { "min_price", "max_price" };
			final String[] values = { String.valueOf(minPrice),
					String.valueOf(maxPrice) };
			result = PlayerApp.translate(text, rep, values) + " " + cloc;
		}
		return result;
	}

	protected final void setId(final int id) {
		this.id = id;
	}

	protected final void setName(final String name) {
		this.name = name;
	}

	/**
	 * Required keys throw JSONException when missing; currency and the two discount percents are
	 * optional and keep their current values when absent.
	 */
	public void readJson(final JSONObject jsonObject) throws JSONException {
		type = jsonObject.getInt("type_id");
		if (jsonObject.has("currency"))
			currency = jsonObject.getString("currency");
		display = jsonObject.getString("display");

		minPrice = jsonObject.getInt("product_min_price");
		maxPrice = jsonObject.getInt("product_max_price");

		if (jsonObject.has("discount_min_percent"))
			minDiscountPercent = jsonObject.getInt("discount_min_percent");

		if (jsonObject.has("discount_max_percent"))
			maxDiscountPercent = jsonObject.getInt("discount_max_percent");
	}

	public final String getName() {
		return name;
	}

	public final void setNote(final String note) {
		this.note = note;
	}

	public final int getType() {
		return type;
	}

	/**
	 * The display field is a JSON array whose elements are JSON object texts; each element adds a
	 * line "title: name", and an empty array gives an empty string.
	 */
	public final String getDetailText() throws JSONException {
		final JSONArray array = new JSONArray(display);
		final StringBuilder detail = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			final JSONObject temp = new JSONObject(array.getString(i));
			detail.append("\n").append(temp.getString("title")).append(": ")
					.append(temp.getString("name"));
		}
		String result = detail.toString();
		// drop the leading line break
		if (result.length() > 2)
			result = result.substring(1);
		return result;
	}

	public final String getNote() {
		return note;
	}

	public final boolean hasDiscount() {
		return minDiscountPercent > 0 || maxDiscountPercent > 0;
	}

	/**
	 * Equal prices show the free label or the single price cut by the maximum percent. Differing
	 * prices with one shared percent show the discounted range, so 1000 and 2000 at 10 percent
	 * give 900 and 1800. Otherwise only the percent range is shown, without currency.
	 */
	public final String getDiscountedPriceText() {
		String result = "";
		final String cloc = currency.equals("") ? ConfigStrings.emptyText
				: currency;
		if (minPrice == maxPrice) {
			if (minPrice == 0)
				result = " " + PlayerApp.getAppContext().getString(R.string.shop_lbl_free);
			else
				result = " "
						+ String.valueOf(applyDiscount(minPrice,
								maxDiscountPercent)
								+ " " + cloc);
		} else if (minDiscountPercent == maxDiscountPercent) {
			final String text = PlayerApp.getAppContext()
					.getString(R.string.shop_lbl_price)
					+ " "
					+ PlayerApp.getAppContext().getString(R.string.shop_lbl_price_min_max);
			String[] rep = { "min_price", "max_price" };
			final String[] values = {
					String.valueOf(applyDiscount(minPrice, minDiscountPercent)),
					String.valueOf(applyDiscount(maxPrice, minDiscountPercent)) };
			result = PlayerApp.translate(text, rep, values) + " " + cloc;
		}
		else {
			final String text = PlayerApp.getAppContext()
					.getString(R.string.shop_lbl_discount)
					+ " "
					+ PlayerApp.getAppContext().getString(R.string.shop_lbl_discount_min_max);
			String[] rep = { "min_percent", "max_percent" };
			final String[] values = {
					String.valueOf(minDiscountPercent),
					String.valueOf(maxDiscountPercent) };
			result = PlayerApp.translate(text, rep, values);
		}
		return result;
	}

	/**
	 * Only the minimum is checked, so a range starting at zero counts as free.
	 */
	public final boolean isFree() {
		return minPrice == 0;
	}
}
