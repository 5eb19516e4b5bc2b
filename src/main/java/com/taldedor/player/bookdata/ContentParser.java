package com.taldedor.player.bookdata;

import com.taldedor.player.content.Badge;
import com.taldedor.player.content.Comment;
import com.taldedor.player.content.ContentGroup;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.FlaggedItem;
import com.taldedor.player.content.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's JSON arrays into lists of content models; a JSON error goes to the caller,
 * and an absent (null) array of people or badges gives an empty list.
 */
public final class ContentParser {
    public static ArrayList<FlaggedItem> parseFlaggedItems(JSONArray array) throws JSONException {
        ArrayList<FlaggedItem> items = new ArrayList<FlaggedItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            FlaggedItem item = new FlaggedItem();
            item.id = json.getInt("id");
            item.name = json.getString("name");
            item.flags = json.getInt("flags");
            items.add(item);
        }
        return items;
    }

    public static ArrayList<FlaggedItem> parseContributors(JSONArray array) throws JSONException {
        return parseFlaggedItems(array);
    }

    public static ArrayList<Badge> parseGroups(JSONArray array) throws JSONException {
        ArrayList<Badge> badges = new ArrayList<Badge>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Badge badge = new Badge();
            badge.code = json.getInt("code");
            badge.label = json.getString("label");
            badge.color = json.getString("color");
            badges.add(badge);
        }
        return badges;
    }

    public static ArrayList<Badge> parseTags(JSONArray array) throws JSONException {
        return parseGroups(array);
    }

    public static ArrayList<Product> parseProducts(JSONArray array) throws JSONException {
        ArrayList<Product> products = new ArrayList<Product>();
        for (int i = 0; i < array.length(); i++)
            products.add(Product.fromJson(array.getJSONObject(i)));
        return products;
    }

    /**
     * A list item with a "group_id" is a ContentGroup, any other a ContentSummary.
     */
    public static ArrayList parseEntries(JSONArray array) throws JSONException {
        ArrayList items = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            items.add(json.has("group_id") ? new ContentGroup(json) : new ContentSummary(json));
        }
        return items;
    }

    public static ArrayList parseContentList(JSONArray array) throws JSONException {
        return parseEntries(array);
    }

    public static ArrayList parseGroupContentList(JSONArray array) throws JSONException {
        return parseEntries(array);
    }

    public static ArrayList parseGroupItems(JSONArray array) throws JSONException {
        return parseEntries(array);
    }

    public static ArrayList parseItems(JSONArray array) throws JSONException {
        return parseEntries(array);
    }

    public static ArrayList parse(JSONArray array) throws JSONException {
        return parseEntries(array);
    }

    public static ArrayList<Comment> parseReviews(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<Comment> comments = new ArrayList<Comment>();
        for (int i = 0; i < array.length(); i++)
            comments.add(Comment.fromJson(array.getJSONObject(i)));
        return comments;
    }
}
