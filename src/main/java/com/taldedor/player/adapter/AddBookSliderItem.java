/*
 * Supplies the fixed add-book image for the slider by decoding a drawable resource once and
 * caching it in the inherited bitmap field, so later calls return the cached bitmap.
 */
package com.taldedor.player.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

public final class AddBookSliderItem extends SliderItem {
    public AddBookSliderItem() {
        // Id 0 and cover id 0 are used because getBitmap below never reads the cover id.
        super(0, 0);
    }

    @Override
    public final Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outWidth = 10;
                options.outHeight = 12;
                bitmap = BitmapFactory.decodeResource(PlayerApp.getAppResources(), R.drawable.slider_add_book, options);
            } catch (OutOfMemoryError error) {
                error.getMessage();
                error.fillInStackTrace();
                // After an out-of-memory error the bitmap stays null, so the next call tries the
                // decode again.
                PlayerApp.onSafeError();
            }
        }
        return bitmap;
    }
}
