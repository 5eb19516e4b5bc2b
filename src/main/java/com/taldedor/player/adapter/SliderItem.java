/*
 * One slider entry: id selects the product record and coverId the cover. getBitmap loads the cover
 * lazily, caches it, and retries while the result is null.
 */
package com.taldedor.player.adapter;

import android.graphics.Bitmap;

import com.taldedor.player.content.ContentItem;

public class SliderItem {
    protected Bitmap bitmap;
    public long id;
    private int coverId;

    public SliderItem(long id, int coverId) {
        this.id = id;
        this.coverId = coverId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = ContentItem.loadCover(coverId);
        }
        return bitmap;
    }
}
