/*
 * Keeps one payment row's layout, title and icon views in the row's tag for reuse.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class NewsCategoryViewHolder {
    public RelativeLayout layout;
    public TextView title;
    public ImageView icon;

}
