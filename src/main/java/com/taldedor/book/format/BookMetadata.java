/*
 * Holds the book's metadata lists, filled by BookFileReader.readBookMetadata, and answers
 * direction and view-type questions by searching the name/value pairs in properties. Every list
 * starts empty, so lookups on a book without a properties block fall back to their defaults.
 */
package com.taldedor.book.format;

import com.taldedor.player.PlayerApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookMetadata
{
    public byte[] coverImage;
    public byte[] thumbnailImage;
    public List bookmarks;
    public List highlights;
    public List annotations;
    public NameValuePair viewState;
    public List indexTitles;
    public List searchTexts;
    public List properties;
    public List pageInfos;
    public BookMetadata()
    {
        this.bookmarks = new ArrayList();
        this.highlights = new ArrayList();
        this.annotations = new ArrayList();
        this.viewState = new NameValuePair();
        this.indexTitles = new ArrayList();
        this.searchTexts = new ArrayList();
        this.properties = new ArrayList();
        this.pageInfos = new ArrayList();
    }
    
    /**
     * Returns the value of the first property whose name is exactly "direction" (case-sensitive),
     * or "rtl" when there is none.
     */
    public final String getDirection() {
        final Iterator<NameValuePair> iterator = this.properties.iterator();
        while (iterator.hasNext()) {
            final NameValuePair nameValuePair = iterator.next();
            if (nameValuePair.name.compareTo("direction") == 0) {
                return nameValuePair.value;
            }
        }
        return "rtl";
    }
    
    /**
     * Looks up the "directions" property, matched case-insensitively, whose value is a JSON array
     * of objects with Page, Index and IsRtl. The first object matching both n and n2 decides: with
     * [{"Page":3,"Index":0,"IsRtl":false}], arguments 3 and 0 give "ltr". With no match, no
     * property, or malformed JSON (reported through PlayerApp.onSafeError), it falls back to
     * getDirection.
     */
    public final String getPageDirection(final int n, final int n2) {
        String s = "[]";
        final Iterator<NameValuePair> iterator = this.properties.iterator();
        while (iterator.hasNext()) {
            final NameValuePair nameValuePair = iterator.next();
            if (nameValuePair.name.toLowerCase().compareTo("directions") == 0) {
                s = nameValuePair.value;
                break;
            }
        }
        try {
            final JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("Page") == n && jsonObject.getInt("Index") == n2) {
                    if (jsonObject.getBoolean("IsRtl")) {
                        return "rtl";
                    }
                    return "ltr";
                }
            }
        }
        catch (JSONException ex) {
        	ex.getMessage();
        	ex.fillInStackTrace();
        	PlayerApp.onSafeError();
        }
        return this.getDirection();
    }
    
    /**
     * Returns the first exact "view-type" property value, defaulting to "book".
     */
    public final String getViewType() {
        final Iterator<NameValuePair> iterator = this.properties.iterator();
        while (iterator.hasNext()) {
            final NameValuePair nameValuePair = iterator.next();
            if (nameValuePair.name.compareTo("view-type") == 0) {
                return nameValuePair.value;
            }
        }
        return "book";
    }
}
