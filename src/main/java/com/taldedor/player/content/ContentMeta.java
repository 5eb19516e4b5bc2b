/*
 * Plain public data holder with a code, label, level and hint.
 */
package com.taldedor.player.content;

public final class ContentMeta {
    public int code;
    public String label;
    public int level;
    public String hint;
}
