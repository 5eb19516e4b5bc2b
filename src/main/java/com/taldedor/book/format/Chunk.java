/*
 * Holds a short code, payload bytes and a flags byte; the array passed in is kept, not copied.
 */
package com.taldedor.book.format;

public final class Chunk {
    public short code;

    public byte[] payload;
    public byte flags;

    Chunk(short code, byte[] content, byte flags) {
        this.code = code;
        this.payload = content;
        this.flags = flags;
    }
}
