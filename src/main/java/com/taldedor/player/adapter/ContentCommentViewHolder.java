/*
 * Caches the description and details text views of a product comment row.
 */
package com.taldedor.player.adapter;

import android.widget.TextView;

final class ContentCommentViewHolder {
	TextView description;
	TextView details;
}
