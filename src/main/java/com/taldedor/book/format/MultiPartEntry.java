/*
 * Index entry made of several BookIndex parts, parsed from one decrypted record: a table of part
 * sizes followed by the parts back to back. matchOffset returns a running count of parts reached
 * rather than 0, and search numbers highlights per part. Parts are exposed read-only through
 * getParts, which BookFileReader.readPages walks to add each part's text entries.
 */
package com.taldedor.book.format;

import com.taldedor.reader.Highlight;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultiPartEntry extends IndexEntry
{
    /**
     * Created only by the byte-array constructor; the no-argument constructor leaves it unset.
     */
    private List parts;
    
    public MultiPartEntry()
    {
        super();
    }
    
    MultiPartEntry(final byte[] bytes) throws IOException
    {
        super();
        this.parts = new ArrayList();
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        // The leading int is the table's byte length, with 12 bytes per ref: 24 gives 2 parts.
        final int n = BookFileReader.readLittleEndianInt((DataInput)dataInputStream) / 12;
        final List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < n; ++i) {
            // Each ref's 8-byte offset is read and discarded; only the 4-byte size is kept, since
            // the parts follow the table in order.
            BookFileReader.readLittleEndianLong((DataInput)dataInputStream);
            list.add(BookFileReader.readLittleEndianInt((DataInput)dataInputStream));
        }
        for (final Integer n2 : list) {
            final byte[] bytes2 = BookFileReader.readBytes((DataInput)dataInputStream, n2);
            this.parts.add(new BookIndex(bytes2, this));
        }
    }
    
    @Override
    final int matchOffset(final long n, final long n2)
    {
        // Walks the parts in order. An empty part adds one to the counter. The first matching part
        // adds one and is remembered. The next non-empty part after that, whether it matches or
        // not, ends the walk and returns the counter, as does the end of the parts. For example,
        // [empty, match, other] and [empty, match] return 2.
        if (this.parts.size() > 0) {
            // The first part that matched; once it is set, the next non-empty part ends the walk.
            BookIndex bookIndex = null;
            int n3 = 0;
            for (final BookIndex bookIndex2 : (List<BookIndex>)this.parts) {
                if (bookIndex2.getSize() == 0) {
                    ++n3;
                }
                else {
                    final long offset = bookIndex2.getOffset();
                    final long n5 = offset + bookIndex2.getSize();
                    if ((n >= offset - 5L && n < n5) || (n >= n2 && Math.abs(n2 - n5) <= 2000L)) {
                        if (bookIndex != null) {
                            return n3;
                        }
                        ++n3;
                        bookIndex = bookIndex2;
                    }
                    else if (bookIndex != null) {
                        return n3;
                    }
                }
            }
            if (bookIndex != null) {
                return n3;
            }
        }
        // Reached with no parts, or when no non-empty part matched; empty parts alone never count
        // as a match.
        return -1;
    }
    
    @Override
    final int search(final String s, final int startOffset, int n, final List list)
    {
        // Same per-hit Highlight as the single-part entries, but n advances once per part, null
        // ones included, so each part gets its own running number and the result is n plus the
        // number of parts.
        for (final BookIndex bookIndex : (List<BookIndex>)this.parts) {
            if (bookIndex != null) {
                int indexOf = bookIndex.indexOfNormalized(s, 0);
                while (indexOf != -1) {
                    final Highlight highlight = new Highlight();
                    highlight.startOffset = startOffset;
                    highlight.endOffset = n;
                    highlight.noteText = bookIndex.getNormalizedTitle();
                    highlight.startPage = indexOf;
                    highlight.endPage = s.length();
                    list.add(highlight);
                    indexOf = bookIndex.indexOfNormalized(s, ++indexOf);
                }
            }
            ++n;
        }
        return n;
    }
    
    public final List getParts()
    {
        // A read-only view over the live list, so callers cannot add or remove parts.
        return Collections.unmodifiableList(this.parts);
    }
}
