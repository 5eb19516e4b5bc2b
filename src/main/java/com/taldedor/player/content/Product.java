/*
 * Purchasable format of a content item, read from JSON by fromJson and later updated with
 * activation state through parseActivation. Price is kept as the JSON string and parsed to int
 * when needed; the discount, availability and limit checks all use the discounted price and the
 * activation counters. Tags are held as raw JSON and turned into Badge objects only when getTags
 * is called.
 */
package com.taldedor.player.content;

import com.taldedor.player.ConfigStrings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.bookdata.ContentParser;
import com.faraketab.irancell.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Product extends ItemList {
    /**
     * Marked transient, so Java serialization skips it.
     */
    private transient JSONArray tags;
    private String downloadLink, size;
    private int fileSize;
    private boolean activated = false, noActivation = false;
    private int activationTotal, activationUsed;
    private int discountPercent;
    private String price, currency = "";

    /**
     * people and discount_percent are optional; every other key is required, and a missing one
     * makes getString or getInt throw.
     */
    public static Product fromJson(final JSONObject json) throws JSONException {
        final Product result = new Product();
        result.setId(json.getLong("id"));
        result.setSortOrder(json.getInt("format_id"));
        result.price = json.getString("price");
        if (json.has("people"))
            result.setItemsJson(json.getString("people"));
        if (json.has("discount_percent"))
            result.discountPercent = json.getInt("discount_percent");
        result.setGroupsJson(json.getString("attributes"));
        final String tags = json.getString("tags");
        result.tags = new JSONArray(tags);
        result.downloadLink = json.getString("download_link");
        result.size = json.getString("size");
        result.fileSize = json.getInt("file_size");
        return result;
    }

    /**
     * If the tags fail to parse, onSafeError is called and an empty list is returned instead of
     * throwing.
     */
    public final ArrayList<Badge> getTags() {
        try {
            return ContentParser.parseTags(tags);
        } catch (JSONException e) {
            PlayerApp.onSafeError();
        }
        return new ArrayList<Badge>();
    }

    /**
     * Shows the undiscounted price; only the exact string "0" yields the free label.
     */
    public final String getPriceText() {
        final String cloc = currency.equals("") ? ConfigStrings.emptyText : currency;
        return price.matches("0") ? PlayerApp.getAppContext().getString(R.string.shop_lbl_free) : price + " " + cloc;
    }

    public final void setDownloadLink(final String url) {
        this.downloadLink = url;
    }

    public final void setActivationTotal(final int count) {
        this.activationTotal = count;
    }

    public final String getFormattedPrice() {
        final String cloc = currency.equals("") ? ConfigStrings.emptyText : currency;
        return price.matches("0") ? PlayerApp.getAppContext().getString(R.string.shop_lbl_free) : String.valueOf(getDiscountedPrice()) + " " + cloc;
    }

    /**
     * An activation value of exactly "{}" marks the product as having no activation data;
     * otherwise total and used treat "null" or an empty string as zero. Currency is read only in
     * that branch, so until then prices show ConfigStrings.emptyText.
     */
    public final void parseActivation(final JSONObject json) throws JSONException {
        // "{}" means the product carries no activation data
        if (json.getString("activation").equals("{}"))
            noActivation = true;
        else {
            final JSONObject act = new JSONObject(json.getString("activation"));
            if (act.getString("total").equals("null") || act.getString("total").equals(""))
                activationTotal = 0;
            else
                activationTotal = act.getInt("total");
            if (act.getString("used").equals("null") || act.getString("used").equals(""))
                activationUsed = 0;
            else
                activationUsed = act.getInt("used");
            activated = act.getBoolean("activated");
            currency = json.getString("currency");
        }
    }

    public final void setActivationUsed(final int count) {
        this.activationUsed = count;
    }

    /**
     * Throws NumberFormatException if price is not an integer string. Price "2500" at 20 percent
     * gives 2500 - 50000 / 100 = 2000.
     */
    public final int getDiscountedPrice() {
        final int pr = Integer.valueOf(price);
        return pr - pr * discountPercent / 100;
    }

    /**
     * Without activation data only a non-zero price is needed; with it, the product must also be
     * unactivated with both counters at zero.
     */
    public final boolean isAvailable() {
        if (noActivation)
            return (getDiscountedPrice() != 0);
        else
            return(!activated && getDiscountedPrice() != 0 && activationTotal == 0  && activationUsed == 0);
    }

    public final boolean isLimitReached() {
        return (getDiscountedPrice() == 0 || activated || activationTotal >= activationUsed);
    }

    /**
     * True for an unactivated paid product with a positive total that used has reached, for
     * example total 3 and used 3.
     */
    public final boolean isActivationExhausted() {
        return (!activated && getDiscountedPrice() != 0 && activationTotal <= activationUsed && activationTotal > 0);
    }

    public final String getDownloadLink() {
        return downloadLink;
    }

    public final String getSize() {
        return size;
    }

    public final int getFileSize() {
        return fileSize;
    }

    public final boolean hasDiscount() {
        return discountPercent > 0;
    }
}
