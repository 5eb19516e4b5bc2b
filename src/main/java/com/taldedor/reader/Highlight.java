/*
 * Plain data holder for one highlight: its start and end offsets, its start and end pages, and its
 * note text.
 */
package com.taldedor.reader;

public final class Highlight
{
    public int startOffset;
    public int endOffset;
    public int startPage;
    public int endPage;
    public String noteText;
}
