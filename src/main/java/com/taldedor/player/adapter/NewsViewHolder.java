/*
 * Caches the views of one news row so NewsAdapter can rebind a recycled row without looking them
 * up again.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class NewsViewHolder {
  public ImageView icon;
  public RelativeLayout layout;
  public TextView title;
  public TextView category;
  public TextView date;
  public TextView viewCount;
}
