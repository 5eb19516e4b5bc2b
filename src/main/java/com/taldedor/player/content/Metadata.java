/*
 * Plain public data holder with a key, value, position and note.
 */
package com.taldedor.player.content;

public final class Metadata {
    public String key;
    public String value;
    public int position;
    public String note;
}
