/*
 * Caches the two views of one person row and keeps a reference to the adapter that made it.
 */
package com.taldedor.player.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class PersonViewHolder {
  public RelativeLayout layout;
  public TextView name;
  final PersonListAdapter parent;

  PersonViewHolder(final PersonListAdapter adapter) {
    this.parent = adapter;
  }
}
