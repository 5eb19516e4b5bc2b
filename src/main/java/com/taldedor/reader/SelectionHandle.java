/*
 * Computes and caches the square touch area of one selection end, anchored on a glyph and 50dp on
 * each side. START sits mostly above the glyph and END mostly below it. Horizontally, START
 * centres on the glyph's right edge and END on its left edge, and the two swap when the direction
 * is -2. Bounds are computed only on the first call, so later moves of the glyph are not
 * reflected.
 */
package com.taldedor.reader;

import android.graphics.RectF;

import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.widget.GlyphElement;

final class SelectionHandle
{
    public HandlePosition position;
    GlyphElement      page;
    private RectF cachedBounds;

    SelectionHandle(HandlePosition position, GlyphElement page)
    {
        this.position = position;
        this.page = page;
    }
    public final RectF getBounds()
    {
        if(cachedBounds == null)
        {
            RectF corrected;
            if(position == HandlePosition.START)
            {
                int h = PlayerApp.dpToPixels(50);
                float x = page.getRight() - h / 2;
                if(PlaybackController.getInstance().getDirection() == -2)
                    x = page.getX() - h / 2;
                // With h=150px, START spans from top-112 to top+38 because of integer division,
                // and END spans from bottom-25 to bottom+125.
                float y = page.getTop() - (3 * h) / 4;
                corrected = new RectF(x, y, x + h, y + h);
            } else
            {
                int h = PlayerApp.dpToPixels(50);
                float x = page.getX() - h / 2;
                if(PlaybackController.getInstance().getDirection() == -2)
                    x = page.getRight() - h / 2;
                float y = page.getBottom() - h / 6;
                corrected = new RectF(x, y, x + h, y + h);
            }
            cachedBounds = corrected;
        }
        return cachedBounds;
    }
}
