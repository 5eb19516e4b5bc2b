/*
 * Caches the views of one notification row for NotificationAdapter.
 */
package com.taldedor.player.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class NotificationViewHolder {
  RelativeLayout layout;
  TextView subject;
  TextView date;
  TextView time;
  TextView badge;
}
