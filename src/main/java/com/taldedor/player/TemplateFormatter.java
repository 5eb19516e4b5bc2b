/*
 * Fills {key} placeholders in a string with values looked up in a map supplied at construction.
 */
package com.taldedor.player;

import java.util.Map;

public final class TemplateFormatter {
	private Map values;

	public TemplateFormatter(final Map values) {
		this.values = values;
	}

	// Replaces every {key} in the text with its value from the map.
	public final String format(final String str) {
		final StringBuffer result = new StringBuffer();
		final char[] chars = str.toCharArray();
		int i = 0;
		// The loop stops before the last character, which the check after the loop appends. For
		// example, with x mapped to "1", "a{x}b" gives "a1b". An unclosed "{ab" is copied as is. A
		// key absent from the map appends the text "null".
		while (i < chars.length - 1) {
			if (chars[i] == '{') {
				final int j = i + 1;
				i = j;
				while (i < chars.length && chars[i] != '}') {
					i++;
				}
				if (i == chars.length) {
					result.append(str.substring(j - 1));
					break;
				}
				result.append((String) values.get(str.substring(j, i)));
				i++;
			} else {
				result.append(chars[i]);
				i++;
			}
		}
		if (i < chars.length) {
			result.append(chars[i]);
		}
		return result.toString();
	}

}
