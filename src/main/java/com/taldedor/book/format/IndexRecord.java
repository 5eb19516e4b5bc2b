package com.taldedor.book.format;

//This class represents an index block
final class IndexRecord
{
    //Index record fields
	public long offset;
    public int length;
    /**
     * readPages uses flags 0, 1 or 2 to choose the entry type.
     */
    public byte flags;
    //constructor
    IndexRecord(final long offset, final int length, final byte flags) {
        super();
        this.offset = offset;
        this.length = length;
        this.flags = flags;
    }
}
