/*
 * Caches the title, indicator and background layout of one subject row, plus the adapter that
 * created it.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SubjectViewHolder {
	final SubjectExpandableAdapter owner;
	TextView title;
	ImageView indicator;
	RelativeLayout parentLayout;

	SubjectViewHolder(SubjectExpandableAdapter adapter) {
		owner = adapter;
	}
}
