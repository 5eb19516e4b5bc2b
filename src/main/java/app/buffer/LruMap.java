/*
 * LinkedHashMap in access order, so get moves an entry to the tail; after any put that leaves more
 * than owner.maxSize entries, the eldest entry is evicted.
 */
package app.buffer;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {

	final LruCache2 owner;
	
    @SuppressWarnings("unchecked")
	LruMap(LruCache2 owner, int capacity) {
        super(capacity, 0.75f, true);
		this.owner = owner;
    }

    @Override protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > owner.maxSize;
    }
}
