/*
 * Base for listing entries that carry a title and a type key.
 */
package com.taldedor.player.content;

import com.taldedor.player.utils.FontUtils;

public abstract class ContentEntry {
	private String title;
	private String type;

	public final String getTitle() {
		return title;
	}

	/**
	 * Stores the output of FontUtils.reshape, so getTitle returns the reshaped text rather than
	 * the string passed in.
	 */
	public final void setTitle(final String title) {
		this.title = FontUtils.reshape(title);
	}

	public final String getType() {
		return type;
	}

	public final void setType(final String type) {
		this.type = type;
	}
}
