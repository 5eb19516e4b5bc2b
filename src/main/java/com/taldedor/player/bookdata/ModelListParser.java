/*
 * Turns JSON text or arrays from the server into lists of content objects, one static method per
 * shape of data. Each method builds its list in order and returns what was parsed before any
 * JSONException. Only parseLists keeps going after a bad element. parseLayouts also writes the
 * currency into the shared ConfigStrings.emptyText.
 */
package com.taldedor.player.bookdata;

import com.taldedor.player.ConfigStrings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.CategoryNode;
import com.taldedor.player.content.ContentEntryFactory;
import com.taldedor.player.content.ContentFilter;
import com.taldedor.player.content.NameAndArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelListParser {
    public static ArrayList parseItems(String jsonStr) {
        ArrayList items = null;
        // matches("") is true only for the empty string, so "" gives null while any other text
        // gives a list. A null string throws NullPointerException here.
        if (!jsonStr.matches("")) {
            items = new ArrayList();
            // A JSONException, including one from non-array text, ends the loop; objects already
            // added stay in the returned list.
            try {
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    items.add(CategoryNode.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return items;
    }

    /**
     * Null input gives an empty list, never null.
     */
    public static ArrayList parseItemArray(JSONArray jsonArray) {
        ArrayList items = new ArrayList();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    items.add(ContentEntryFactory.parseEntry(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return items;
    }

    public static ArrayList parseLayouts(JSONObject jsonObject) {
        ArrayList layouts = new ArrayList();
        if (jsonObject != null) {
            try {
                // "data" holds JSON encoded as a string, so it is parsed a second time before its
                // fields are read.
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                // The currency is stored before the layout is read, so it is set even when the
                // layout part fails.
                ConfigStrings.emptyText = data.getString("currency");
                JSONArray layout = data.getJSONArray("layout");
                int count = layout.length();
                for (int i = 0; i < count; i++) {
                    JSONObject band = layout.getJSONObject(i);
                    // Each layout entry pairs its "title" with its raw "bands" array, which is not
                    // parsed here.
                    layouts.add(new NameAndArray(band.getString("title"), band.getJSONArray("bands")));
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
        return layouts;
    }

    public static ArrayList parseLists(JSONArray array) {
        ArrayList loadedList = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // The try sits inside the loop, so a bad element is skipped and the remaining
                // elements are still parsed.
                try {
                    loadedList.add(ContentFilter.fromJson(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }
        }
        return loadedList;
    }
}
