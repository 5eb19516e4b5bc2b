/*
 * One decrypted text string with the two short values from its block ref; view is left unset by
 * the constructor.
 */
package com.taldedor.book.format;

import com.taldedor.player.widget.GlyphElement;

//This class represents a block that contains strings
public final class TextEntry
{
	public String text;
    public short page;
    public short indent;
    public GlyphElement view;
    TextEntry(final String text, final short page, final short indent)
    {
        super();
        this.text = text;
        this.page = page;
        this.indent = indent;
    }
}
