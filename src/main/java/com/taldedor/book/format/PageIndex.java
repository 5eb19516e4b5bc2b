/*
 * Ordered collection of index entries built by BookFileReader.readPages through addEntry.
 * findPageIndex asks each entry in turn to match an offset, and search threads a running counter
 * through the entries so highlights carry a per-entry or per-part number. isRightToLeft compares
 * values from the first and last entries that have content and caches the answer on first use.
 */
package com.taldedor.book.format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PageIndex
{
    private List entries;
    private Boolean rtlCache = null; // cached result of isRightToLeft()
    
    PageIndex()
    {
        this.entries = new ArrayList();
    }
    
    /**
     * Returns the result of the first entry whose matchOffset is not -1, so the earlier entry wins
     * when several match; -1 when none does.
     */
    public final int findPageIndex(final long n, final long n2)
    {
        for (final IndexEntry indexEntry : Collections.unmodifiableList((List<? extends IndexEntry>)this.entries)) {
            final int matchOffset = indexEntry.matchOffset(n, n2);
            if (matchOffset != -1) {
                return matchOffset;
            }
        }
        return -1;
    }
    
    public final List getEntries()
    {
        return Collections.unmodifiableList(this.entries);
    }
    
    final void addEntry(final IndexEntry indexEntry)
    {
        this.entries.add(indexEntry);
    }
    
    /**
     * n2 starts at 0 and each entry returns it advanced: by one for a text or mixed entry, or by
     * its number of parts for a multi-part entry.
     */
    public final void search(final String s, final int n, final List list)
    {
        int n2 = 0;
        Iterator<? extends IndexEntry> iterator = Collections.unmodifiableList((List<? extends IndexEntry>)this.entries).iterator();
        
        while (iterator.hasNext()) {
            final IndexEntry indexEntry = iterator.next();
            n2 = indexEntry.search(s, n, n2, list);
        }
    }
    //Checks whether the first non-empty entry starts before the last
    //non-empty entry ends. The result is cached.
    public final boolean isRightToLeft()
    {
    	boolean rtl;
        if (this.rtlCache !=null)
        	rtl = this.rtlCache;
        else
        {
        	// Set before computing, so an empty entry list caches false. addEntry never clears the
        	// cache, so this should be called only after all entries are added.
        	rtlCache = false;
        	if (Collections.unmodifiableList(entries).size() > 0) 
        	{
        		IndexEntry first = null, last = null;
        		int i;
            	//First entries
            	firstSearch:
                for (i=0; i< Collections.unmodifiableList(entries).size(); i++)
                {
        			// An entry counts as having content if its content size is positive or, for a
        			// multi-part entry, if any part's size is positive.
        			first = (IndexEntry)Collections.unmodifiableList(entries).get(i);
        			if ((first instanceof TextIndexEntry && ((TextIndexEntry)first).content.getSize() > 0) ||
        				(first instanceof MixedIndexEntry && ((MixedIndexEntry)first).content.getSize() > 0))
        				break;
        			if (first instanceof MultiPartEntry) 
        			{
        				MultiPartEntry mp = ((MultiPartEntry)first);
        				if (mp.getParts().size() > 0) 
        				{
        					for (int j=0; j<mp.getParts().size(); j++)
        					{
        						if (((BookIndex)mp.getParts().get(j)).getSize() > 0)
        							break firstSearch;
        					}
        				}
        			}
        		}
        		// no entry with content found
        		if (i >= Collections.unmodifiableList(entries).size())
        			first = null;
        		//Last Entries
        		lastSearch:
            	for (i=Collections.unmodifiableList(entries).size()-1; i>=0; i--)
        		{
        			last = (IndexEntry)Collections.unmodifiableList(entries).get(i);
        			if ((last instanceof TextIndexEntry && ((TextIndexEntry)last).content.getSize() > 0) ||
        				(last instanceof MixedIndexEntry && ((MixedIndexEntry)last).content.getSize() > 0))
        				break;
        			if (last instanceof MultiPartEntry)
        			{
        				MultiPartEntry mp = ((MultiPartEntry)last);
        				if (mp.getParts().size() > 0) 
        				{
        					for (int j=mp.getParts().size()-1; j>=0; j--)
        					{
        						if (((BookIndex)mp.getParts().get(j)).getSize() > 0)
        							break lastSearch;
        					}
        				}
        			}
        		}
        		// no entry with content found
        		if (i < 0)
        			last = null;
        		// Both stay 0 when no entry with content is found, and 0 < 0 is false.
        		long f_start = 0;
        		long l_end = 0;
    			
        		if (first instanceof TextIndexEntry)
        			f_start = ((TextIndexEntry)first).content.getLength();
        		
    			if (first instanceof MixedIndexEntry)
    				f_start = ((MixedIndexEntry)first).content.getLength();
    			
    			// For a multi-part entry the start comes from part 0, whatever that part's size.
    			if (first instanceof MultiPartEntry)
    			{
    				MultiPartEntry mp = ((MultiPartEntry)first);
    				if (mp.getParts().size() > 0)
    					f_start = ((BookIndex)mp.getParts().get(0)).getLength();
    			}
        		
        		// The end value is getLength plus getVersion of the last entry's content.
        		if (last instanceof TextIndexEntry)
        			l_end = ((TextIndexEntry)last).content.getLength() +
        					((TextIndexEntry)last).content.getVersion();

        		if (last instanceof MixedIndexEntry)
    				l_end = ((MixedIndexEntry)last).content.getLength() +
					((MixedIndexEntry)last).content.getVersion();
        		
        		// For a multi-part entry, the end comes from the last part with a positive
        		// getLength.
        		if (last instanceof MultiPartEntry)
    			{
    				MultiPartEntry mp = ((MultiPartEntry)last);
    				if (mp.getParts().size() > 0)
    				{
    					for (int k=mp.getParts().size()-1; k>=0; k--)
    					{
    						if (((BookIndex)mp.getParts().get(k)).getLength() > 0)
		    				{
		    					l_end = ((BookIndex)mp.getParts().get(k)).getLength() + 
		    						((BookIndex)mp.getParts().get(k)).getVersion();
		    					break;
		    				}
    					}
    				}
    			}

        		
        		// For example, f_start 10 and l_end 8 + 5 = 13 give true.
        		rtlCache = (f_start < l_end) ? true : false;
        	}
        	rtl = rtlCache;
        }
        return rtl;
    }
}
