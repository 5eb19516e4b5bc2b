package com.taldedor.book.format;

/**
 * A footnote text block: its id, where it lies, its size, and in flags the 1-based position of
 * its marker in the sentence.
 */
final class TextBlockRef
{
    public short id;
    public long offset;
    public int size;
    public short flags;

    TextBlockRef(short id, long offset, int size, short flags)
    {
        this.id = id;
        this.offset = offset;
        this.size = size;
        this.flags = flags;
    }
}
