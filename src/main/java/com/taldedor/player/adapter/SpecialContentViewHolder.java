/*
 * Caches the title, cover and two label images of one special-content row.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SpecialContentViewHolder {
	public TextView title;
	public ImageView cover, offLabel, freeLabel;
}
