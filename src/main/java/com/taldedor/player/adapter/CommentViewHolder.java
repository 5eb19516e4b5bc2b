/*
 * Caches the container and three text views of one user-comment row.
 */
package com.taldedor.player.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentViewHolder {
	RelativeLayout item;
	TextView title;
	TextView details;
	TextView description;
}
