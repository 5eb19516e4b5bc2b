/*
 * Caches the heading and page text views of one bookmark row.
 */
package com.taldedor.player.adapter;

import android.widget.TextView;

final class BookmarkViewHolder {
	TextView title, page;
}
