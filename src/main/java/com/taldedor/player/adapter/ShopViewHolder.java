package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views of a shop list row, kept in the row's tag.
 */
final class ShopViewHolder {
	public RelativeLayout layout;
	public TextView title, display, price, offPrice;
	public ImageView cover, typeIcon, offLabel, freeLabel;
}
