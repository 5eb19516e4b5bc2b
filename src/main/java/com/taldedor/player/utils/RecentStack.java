/*
 * A string stack whose toString lists at most the ten newest entries, top first, joined by commas;
 * e.g. pushing a, b, c gives "c,b,a", and an empty stack gives "".
 */
package com.taldedor.player.utils;

import java.util.Stack;

public final class RecentStack extends Stack<String> {
	private static int maxToStringItems = 10;

	@Override
	public final synchronized String toString() {
		String query = "";
		int startIndex = (elementCount > maxToStringItems) ? (elementCount - maxToStringItems) : 0;
		for (int i=elementCount-1; i>=startIndex; i--) {
			query += "," + (String) elementData[i];
		}

		if (query.startsWith(",")) query = query.substring(1);
		return query;
	}
}
