/*
 * Keeps a special-content tile's name and cover views in its tag for reuse.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SpecialContentViewHolder2 {
    public TextView name;
    public ImageView cover;

}
