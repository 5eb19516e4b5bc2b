/*
 * Keeps a slider row's single ImageView in the row's tag for reuse.
 */
package com.taldedor.player.adapter;

import android.widget.ImageView;

final class SliderViewHolder {
    ImageView image;
}
