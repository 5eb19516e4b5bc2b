/*
 * Caches the heading, page number and expander views of one table-of-contents row, plus its
 * adapter.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TocViewHolder {
	final TocExpandableAdapter owner;
	TextView title;
	TextView pageNumber;
	ImageView indicator;

	TocViewHolder(TocExpandableAdapter adapter) {
		owner = adapter;
	}
}
