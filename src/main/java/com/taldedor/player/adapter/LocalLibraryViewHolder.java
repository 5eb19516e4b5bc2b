/*
 * Caches one library row's views in its tag so they are found only when the row is first inflated.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LocalLibraryViewHolder {
    TextView title;
    TextView author;
    ImageView contentTypeIcon;
    ImageView cover;
    ImageView audioBookIcon;
    ImageView textBookIcon;
    RelativeLayout layout;
}
