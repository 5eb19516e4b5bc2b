/*
 * Caches the text and page views of one search row.
 */
package com.taldedor.player.adapter;

import android.widget.TextView;

final class SearchViewHolder {
  TextView text;
  TextView page;
}
