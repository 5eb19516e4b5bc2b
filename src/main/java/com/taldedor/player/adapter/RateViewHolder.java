/*
 * Caches the views of one rating row for RateAdapter.
 */
package com.taldedor.player.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class RateViewHolder {
  RelativeLayout layout;
  TextView title;
  TextView date;
  TextView rate;
}
