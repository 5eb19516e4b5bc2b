/*
 * Mutable holder for a title, an int position and three short fields; it has no behaviour.
 */
package com.taldedor.book.format;

public final class TocEntry {
    public String title;
    public int position;
    public short parentIndex;
    public short level;
    public short flags;
}
