/*
 * Base for page-index entries that answer offset matches and text searches.
 */
package com.taldedor.book.format;

import java.util.List;

public abstract class IndexEntry
{
    abstract int matchOffset(final long p0, final long p1);
    
    abstract int search(final String p0, final int p1, final int p2, final List p3);
}
