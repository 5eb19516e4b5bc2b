/*
 * Maps the type keys found in listing JSON to enum values.
 */
package com.taldedor.player.content;

public enum ContentType {
    UNKNOWN            ("none"), 
	SPECIAL_CONTENT    ("single"),
	LIST_CONTENTS      ("list"), 
	WEBVIEW            ("ads"), 
	PUBLISHER          ("person"),
	SPECIAL_CONTENT_GROUP("group");

	private final String key;

	private ContentType(final String key) {
		this.key = key;
	}

	/**
	 * Linear scan by key; an unmatched or null key returns UNKNOWN, as does "none".
	 */
	public static ContentType fromKey(final String key) {
		for (final ContentType value : values()) {
			if (value.key.equals(key)) {
				return value;
			}
		}
		return UNKNOWN;
	}
}
