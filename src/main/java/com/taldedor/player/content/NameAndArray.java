/*
 * Pairs a label with a JSONArray; the constructor stores the given array reference as is.
 */
package com.taldedor.player.content;

import org.json.JSONArray;

public final class NameAndArray {
    public String label;
    public JSONArray items;
    
    public NameAndArray(String label, JSONArray items) {
        this.label = label;
        this.items = items;
    }
}
