/*
 * Holds a selection over a list of glyph items as start and end indexes and draws it, with anchor
 * bitmaps at both ends. The setters can keep start from passing end by swapping the two.
 * handleSide tracks which handle the user grabbed and flips when a swap happens. Handle rectangles
 * are built from the items at the current indexes, so drawing and hit tests need both indexes to
 * be valid positions in the list.
 */
package com.taldedor.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.widget.GlyphElement;
import com.faraketab.irancell.R;

import java.util.List;

final class SelectionHandles
{
    private final List items;
    /**
     * The end the user grabbed, set by hitTestHandle; it is null until a handle is hit.
     */
    private HandlePosition handleSide;
    private int startIndex;
    private int endIndex;

    Bitmap anchorUpBitmap, anchorDownBitmap;

    SelectionHandles(List itemsList)
    {
        items = itemsList;
        anchorUpBitmap = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), R.drawable.anchor_up);
        anchorDownBitmap = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), R.drawable.anchor_down);
    }

    /**
     * Swaps the indexes and flips handleSide so the grabbed handle keeps following the finger
     * after crossing the other end; a null side becomes END.
     */
    private void swapHandles()
    {
        int newEnd = startIndex;
        startIndex = endIndex;
        endIndex = newEnd;
        handleSide = handleSide == HandlePosition.END
                ? HandlePosition.START : HandlePosition.END;
    }

    public final int getStartIndex()
    {
        return startIndex;
    }

    /**
     * With preventInverse, moving start past end swaps them: start 5 with end 3 becomes start 3,
     * end 5, and the grabbed side flips to END.
     */
    final void setStartIndex(int value, boolean preventInverse)
    {
        startIndex = value;
        if (preventInverse && value > endIndex)
            swapHandles();
    }

    /**
     * Fills a rectangle around each item from start to end inclusive, padded 2 dp on each side, 4
     * dp above and 12 dp below. It then centres the up anchor on the start handle bounds and the
     * down anchor on the end handle bounds.
     */
    public final void drawSelection(Canvas canvas)
    {
        int diflect = PlayerApp.dpToPixels(2);
        Paint selPaint = new Paint();
        selPaint.setColor(AppSettings.getInstance().getBlueHighlightColor());
        for (int i = startIndex; i <= endIndex; i++)
        {
            GlyphElement ciElm = (GlyphElement) items.get(i);
            canvas.drawRect(ciElm.getX() - diflect, ciElm.getTop() - (diflect * 2), ciElm
                    .getRight() + diflect, ciElm.getBottom() + (diflect * 6), selPaint);
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(3);

        RectF rectf = startHandleRect().getBounds();
        float nX = rectf.left + (rectf.width() - anchorUpBitmap.getWidth()) / 2f;
        float nY = rectf.top + (rectf.height() - anchorUpBitmap.getHeight()) / 2f;
        canvas.drawBitmap(anchorUpBitmap, nX, nY, paint);

        rectf = endHandleRect().getBounds();
        nX = rectf.left + (rectf.width() - anchorUpBitmap.getWidth()) / 2f;
        nY = rectf.top + (rectf.height() - anchorUpBitmap.getHeight()) / 2f;
        canvas.drawBitmap(anchorDownBitmap, nX, nY, paint);
    }

    /**
     * A null item is ignored; an item not in the list gives index -1, which PageView's
     * selectionValid treats as invalid.
     */
    public final void setStartItem(GlyphElement value)
    {
        if (value != null)
            setStartIndex(items.indexOf(value), true);
    }

    /**
     * Start is checked first, so where the two handles overlap the start handle is chosen and
     * recorded as the grabbed side.
     */
    public final boolean hitTestHandle(PointF pointF)
    {
        if (startHandleRect().getBounds().contains(pointF.x, pointF.y))
        {
            handleSide = HandlePosition.START;
            PlayerApp.onSafeIoError();
            return true;
        } else if (endHandleRect().getBounds().contains(pointF.x, pointF.y))
        {
            handleSide = HandlePosition.END;
            PlayerApp.onSafeIoError();
            return true;
        } else
            return false;
    }

    public final int getEndIndex()
    {
        return endIndex;
    }

    /**
     * Mirror of setStartIndex: with preventInverse, an end moved before start swaps the two.
     */
    final void setEndIndex(int value, boolean preventInverse)
    {
        endIndex = value;
        if (preventInverse && startIndex > value)
            swapHandles();
    }

    public final void setEndItem(GlyphElement value)
    {
        if (value != null)
            setEndIndex(items.indexOf(value), true);
    }

    /**
     * Builds a new SelectionHandle from the item at startIndex on each call; an index outside the
     * list makes items.get throw.
     */
    final SelectionHandle startHandleRect()
    {
        GlyphElement item = (GlyphElement) items.get(startIndex);
        return new SelectionHandle(HandlePosition.START, item);
    }

    final SelectionHandle endHandleRect()
    {
        GlyphElement item = (GlyphElement) items.get(endIndex);
        return new SelectionHandle(HandlePosition.END, item);
    }

    public final boolean isStartHandle()
    {
        return handleSide == HandlePosition.START;
    }

    public final boolean isEndHandle()
    {
        return handleSide == HandlePosition.END;
    }

    /**
     * Collapses both ends to index 0; handleSide is left as it was.
     */
    public final void resetSelection()
    {
        startIndex = 0;
        endIndex = 0;
    }
}
