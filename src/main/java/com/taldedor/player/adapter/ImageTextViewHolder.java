/*
 * Holds two text views and one image view for a row.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {
	TextView firstText;
	TextView secondText;
	ImageView image;
}
