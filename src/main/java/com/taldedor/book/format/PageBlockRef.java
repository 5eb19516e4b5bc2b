package com.taldedor.book.format;

/**
 * An image block: its id, where it lies, its size (the 16-byte IV included), and its flags.
 */
final class PageBlockRef
{
    public short id;
    public long offset;
    public int size;
    public byte flags;

    PageBlockRef(short id, long offset, int size, byte flags)
    {
        this.id = id;
        this.offset = offset;
        this.size = size;
        this.flags = flags;
    }
}
