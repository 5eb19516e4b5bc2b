/*
 * Bounded cache of decrypted blocks whose synchronized get and put delegate to an access-ordered
 * LruMap that evicts beyond maxSize entries.
 */
package app.buffer;

import java.util.LinkedHashMap;

public final class LruCache2 {

	int maxSize = 10;
	private LinkedHashMap map;
	
	public LruCache2() {
		super();
		this.map = new LruMap(this, (int) Math.ceil(maxSize / 0.75f) + 1);
	}
	
	public final synchronized Object get(Object key) {
		return map.get(key);
	}

	public final synchronized void put(Object key, Object value) {
		map.put(key, value);	
	}
}
