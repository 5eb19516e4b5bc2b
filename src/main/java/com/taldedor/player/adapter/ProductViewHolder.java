/*
 * Public title and cover views of one product row.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ProductViewHolder {
	public TextView title;
	public ImageView cover;
}
