/*
 * Byte offset and length that locate one block in the file.
 */
package com.taldedor.book.format;

final class BlockRef
{
    public long offset;
    public int size;
    //constructor
    BlockRef(long o, int s)
    {
        super();
        this.offset = o;
        this.size = s;
    }
}
