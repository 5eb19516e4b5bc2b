/*
 * Index entry built from decrypted record bytes: a little-endian page id, then a BookIndex of the
 * remaining bytes. readPages then adds the text entries its secondary indices refer to, and the
 * entry takes part in offset matching and search.
 */
package com.taldedor.book.format;

import com.taldedor.reader.Highlight;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class TextIndexEntry extends IndexEntry
{
    public short pageId;
    public BookIndex content;
    
    TextIndexEntry(final byte[] bytes) throws IOException
    {
        super();
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        this.pageId = BookFileReader.readLittleEndianShort((DataInput)dataInputStream);
        final byte[] bytes2 = BookFileReader.readBytes((DataInput)dataInputStream, bytes.length - 2);
        this.content = new BookIndex(bytes2, this);
    }
    
    @Override
    final int matchOffset(final long n, final long n2)
    {
        // Matches when n falls within 5 bytes before the content's start up to its end, or when n
        // is at least n2 and the content ends within 2000 of n2. For offset 100 and size 50, n
        // from 95 to 149 matches. A match returns 0; otherwise it returns -1.
        int n3 = -1;
        if (this.content != null) {
            final long offset = this.content.getOffset();
            final long n4 = offset + this.content.getSize();
            if ((n >= offset - 5L && n < n4) || (n >= n2 && Math.abs(n2 - n4) <= 2000L)) {
                n3 = 0;
            }
        }
        return n3;
    }

    @Override
    final int search(final String s, final int startOffset, int n, final List list) {
        
        // Each occurrence gives a Highlight holding startOffset, this entry's running number n,
        // the match position and the query length. Searching resumes one past each hit, so
        // overlapping matches are all found.
        int indexOf = this.content.indexOfNormalized(s, 0);
        if (this.content != null) {
            while (indexOf != -1) {
                final Highlight highlight = new Highlight();
                highlight.startOffset = startOffset;
                highlight.endOffset = n;
                highlight.noteText = this.content.getNormalizedTitle();
                highlight.startPage = indexOf;
                highlight.endPage = s.length();
                list.add(highlight);
                indexOf = this.content.indexOfNormalized(s, ++indexOf);
            }
        }
        // The counter advances by exactly one per text entry, with or without hits.
        return ++n;
    }
}
