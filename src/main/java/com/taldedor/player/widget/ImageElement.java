/*
 * Lays out an image decoded from an index entry's payload, with the entry's text laid out below it
 * by the superclass. layoutAt decodes the bitmap, falling back to a downsampled decode when the
 * full decode fails or runs out of memory. It then fits the image to the screen width minus
 * padding and lays out the text starting under the image. draw and hitTest use the box computed
 * there, so layoutAt must run first for the image to appear.
 */
package com.taldedor.player.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.taldedor.book.format.BookIndex;
import com.taldedor.book.format.MixedIndexEntry;
import com.taldedor.player.PlayerApp;

public final class ImageElement extends BaseElement implements LayoutElement
{
  private float left;
  private MixedIndexEntry model;
  private Bitmap bitmap;
  private byte[] imageData;
  /**
   * height includes one padding strip below the image; width is the drawn width.
   */
  private float height, width;

  public ImageElement(MixedIndexEntry item)
  {
    super();
    this.model = item;
    this.imageData = item.decoded.payload;
  }

  @Override
  public final LayoutElement hitTest(float x, float y)
  {
    // The image box, including its padding strip, counts as a hit on this element; other points go
    // to the superclass hitTest.
    if(y >= getTop() && y <= getTop() + height && x >= left && x <= left + width)
      return this;
    return super.hitTest(x, y);
  }

  @Override
  public final void layoutAt(int level, float sectionPosition, int sectionNumber)
  {
    setIndex(level);
    try
    {
      bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }
    catch(OutOfMemoryError e)
    {
      // A failed allocation is handled like a failed decode, so the downsampling path below gets a
      // chance.
      bitmap = null;
    }
    if(bitmap == null)
    {
      byte[] data = imageData;
      int reqWidth = PlayerApp.getScreenWidth();
      int reqHeight = PlayerApp.getScreenHeight();

      // First decode with inJustDecodeBounds=true to check dimensions
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);

      // Calculate inSampleSize
      int inSampleSize = 1;
      final int height = options.outHeight;
      final int width = options.outWidth;
      // Example with a 1080 by 1920 screen and a 4000 by 3000 image: heightRatio rounds 1.56 to 2
      // and widthRatio rounds 3.70 to 4, so the smaller value, 2, is used.
      if(height > reqHeight || width > reqWidth)
      {
        // Calculate ratios of height and width to requested height and width
        final int heightRatio = Math.round((float) height / (float) reqHeight);
        final int widthRatio = Math.round((float) width / (float) reqWidth);

        // Choose the smallest ratio as inSampleSize value.
        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
      }

      // Decode bitmap with inSampleSize set
      options.inSampleSize = inSampleSize;
      options.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
      // If even the reduced decode fails, top and height keep their earlier values and the text is
      // not laid out.
      if(bitmap == null)
        return;
    }
    setTop(sectionPosition);
    // Drawable width: screen width minus padding on both sides.
    float max = PlayerApp.getScreenWidth() - PageLayout.getPaddingPx() * 2;
    float w = bitmap.getWidth();
    // Narrow images are centred at natural size; wider ones are scaled down to max with their
    // aspect ratio kept. Example: a 2000 by 1500 bitmap with max 1000 gives hScale 2 and an image
    // height of 750 plus padding.
    if(w <= max)
    {
      left = PageLayout.getPaddingPx() + (max - w) / 2;
      height = PageLayout.getPaddingPx() + bitmap.getHeight();
      width = w;
    }
    else
    {
      float hScale = (w / max);
      height = PageLayout.getPaddingPx() + bitmap.getHeight() / hScale;
      left = PageLayout.getPaddingPx();
      width = max;
    }
    // Text starts below the image and its padding strip; the element's height adds the text, the
    // image and padding above and below.
    float textHeight = super.layoutChildren(sectionPosition + height, sectionNumber, false);
    setHeight(textHeight + height + PageLayout.getPaddingPx() * 2);
  }

  @Override
  public final void draw(Canvas g)
  {
    if(bitmap != null)
    {
      Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      // The destination box leaves out the padding strip included in height, so the gap under the
      // image stays empty.
      RectF dst = new RectF(left, getTop(), left + width, getTop() + height - PageLayout.getPaddingPx());
      g.drawBitmap(bitmap, src, dst, PageLayout.getTitlePaint());
    }
    super.draw(g);
  }

  @Override
  protected final void collectItems()
  {
    addItem(model.content);
  }

  @Override
  protected final Paint getPaint()
  {
    return PageLayout.getTitlePaint();
  }

  @Override
  protected final int getPaddingPx()
  {
    return PageLayout.getPaddingPx();
  }

  public final byte[] getImageData()
  {
    return imageData;
  }

  public final BookIndex getModel()
  {
    return model.content;
  }
}
