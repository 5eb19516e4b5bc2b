/*
 * Decodes one binary index record from a byte array: a fixed header (offset, size, length,
 * version), two count-prefixed lists of short values, and a UTF-16LE title that fills the rest.
 * The constructor does all the parsing through BookFileReader helpers and derives a normalized
 * title with PersianText. TextEntry objects are appended later through addEntry, and the list
 * getters return read-only views over the live lists.
 */
package com.taldedor.book.format;

import com.taldedor.keys.PersianText;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookIndex {

    private IndexEntry book;
    private long offset;
    private int size;
    private final long endOffset; // not used
    private List primaryIndices;
    private List secondaryIndices;
    private List spareList;
    private long length;
    private int version;
    public String title;
    private String normalizedTitle;
    private List entries;

    public int reservedA;

    public int reservedB;

    public final long getOffset() {
        return this.offset;
    }

    /**
     * Entries start empty and grow only through this method; a view already returned by getEntries
     * shows later additions, since it wraps the same list.
     */
    final void addEntry(TextEntry entry) {
        this.entries.add(entry);
    }

    public final int getSize() {
        return this.size;
    }

    public final long getLength() {
        return this.length;
    }

    public final int getVersion() {
        return this.version;
    }

    final List getSecondaryIndices() {
        return Collections.unmodifiableList(this.secondaryIndices);
    }

    public final String getNormalizedTitle() {
        return this.normalizedTitle;
    }

    public final List getEntries() {
        return Collections.unmodifiableList(this.entries);
    }

    public final IndexEntry getBook() {
        return this.book;
    }

    BookIndex(byte[] content, IndexEntry book) throws IOException {
        this.book = book;
        this.primaryIndices = new ArrayList();
        this.secondaryIndices = new ArrayList();
        this.spareList = new ArrayList();
        this.entries = new ArrayList();
        ByteArrayInputStream bais = new ByteArrayInputStream(content);
        DataInputStream dis = new DataInputStream(bais);
        this.offset = BookFileReader.readLittleEndianLong(dis);
        this.size = BookFileReader.readLittleEndianInt(dis);
        this.endOffset = this.offset + this.size;
        this.length = BookFileReader.readLittleEndianLong(dis);
        this.version = BookFileReader.readLittleEndianInt(dis);
        short primaryLen = BookFileReader.readLittleEndianShort(dis);

        int i;
        for (i = 0; i < primaryLen; ++i) {
            this.primaryIndices.add(Short.valueOf(BookFileReader.readLittleEndianShort(dis)));
        }

        short secondaryLen = BookFileReader.readLittleEndianShort(dis);

        for (i = 0; i < secondaryLen; ++i) {
            this.secondaryIndices.add(Short.valueOf(BookFileReader.readLittleEndianShort(dis)));
        }

        // Whatever follows the header and the two short lists is the title: 28 is the width of the
        // six fixed fields read above (8+4+8+4+2+2). For a 40-byte array with 2 primary and 1
        // secondary values, titleLen = 40 - 28 - 4 - 2 = 6 bytes, three UTF-16 characters.
        int titleLen = content.length - 28 - primaryLen * 2 - secondaryLen * 2;
        this.title = new String(BookFileReader.readBytes(dis, titleLen), "UTF-16LE");
        // Zero-width non-joiners become spaces before normalization, so both title and
        // normalizedTitle carry the space.
        this.title = this.title.replace("\u200c", " ");
        this.normalizedTitle = PersianText.normalize(this.title);
        dis.close();
    }

    /**
     * Searches the raw title, not normalizedTitle, after mapping two Arabic letters to their
     * Persian forms; the term is compared as given, so it must already use the Persian letters to
     * match.
     */
    final int indexOfNormalized(String term, int start) {
        String str = this.title;
        str = str.replace('\u0643', '\u06a9'); // ك => ک
        str = str.replace('\u064a', '\u06cc'); // ي => ی
        return str.indexOf(term, start);
    }
}
