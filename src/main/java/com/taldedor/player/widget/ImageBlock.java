/*
 * Draws an entry's image centered on the screen, scaled to the screen width, or to the screen
 * height when that would be too tall, with the entry's content laid out as text below it. layoutAt
 * decodes the image bytes once for bounds only and once at a reduced sample size. It then computes
 * the drawn size and position, and lays out the children starting under the image. draw and
 * hitTest use the values layoutAt stores.
 */
package com.taldedor.player.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.taldedor.book.format.MixedIndexEntry;
import com.taldedor.player.PlayerApp;

/**
 * Image block used in child mode
 */
public final class ImageBlock extends BaseElement
		implements LayoutElement
{
	private MixedIndexEntry image;
	/**
	 * Encoded image data, taken from the entry's decoded payload when the block is built.
	 */
	private byte imageBytes[];
	private Bitmap bitmap;
	private float imageWidth;
	private float imageHeight;
	/**
	 * Horizontal offset that centers the image; layoutAt sets it.
	 */
	private float offsetX;

	public ImageBlock(MixedIndexEntry e)
	{
		this.image = e;
		this.imageBytes = e.decoded.payload;
	}

	@Override
	public final void draw(Canvas canvas)
	{
		if(this.bitmap != null)
		{
			Rect desRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
			// The target rectangle is cut short by the padding at the bottom, leaving a gap above
			// the text.
			RectF destinationRectangle = new RectF(this.offsetX, this.getTop(), this.offsetX + this.imageWidth,
					this.getTop() + this.imageHeight - (float) PageLayout.getPaddingPx());
			canvas.drawBitmap(this.bitmap, desRect, destinationRectangle, PageLayout.getTitlePaint());
		}
		super.draw(canvas);
	}

	@Override
	public final LayoutElement hitTest(float h, float v)
	{
		// Points at or above the image's bottom edge hit this block itself; lower points go to the
		// text children.
		if(v > this.getTop() + this.imageHeight)
			return super.hitTest(h, v);
		else return this;
	}

	@Override
	public final void layoutAt(int idx, float offset, int direction)
	{
		super.setIndex(idx);
		int sampleSize;
		int screenWidth = PlayerApp.getScreenWidth();
		int screenHeight = PlayerApp.getScreenHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the dimensions, without allocating pixels.
		BitmapFactory.decodeByteArray(this.imageBytes, 0, this.imageBytes.length, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		sampleSize = 1;

		if(imageHeight > screenHeight || imageWidth > screenWidth)
		{
			// The smaller rounded ratio is used, e.g. a 4000 wide by 2000 tall image on a
			// 1080x1920 screen gives ratios 1 and 4, so the sample size is 1.
			int scaleHeight = Math.round((float) imageHeight / (float) screenHeight);
			int scaleWidth = Math.round((float) imageWidth / (float) screenWidth);
			if(scaleHeight < scaleWidth)
			{
				sampleSize = scaleHeight;
			}
			else
			{
				sampleSize = scaleWidth;
			}
		}

		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		this.bitmap = BitmapFactory.decodeByteArray(this.imageBytes, 0, this.imageBytes.length, options);
		// The drawn width is the full screen width, and the height keeps the aspect ratio; a
		// failed decode leaves both at 0.
		this.imageWidth = this.bitmap == null ? 0f : (float) PlayerApp.getScreenWidth();
		this.imageHeight = this.bitmap == null ? 0f
				: this.imageWidth / this.bitmap.getWidth() * this.bitmap.getHeight();
		// If that is taller than the screen, the height is fitted to the screen and the width
		// shrinks by the same ratio.
		if(this.imageHeight > PlayerApp.getScreenHeight())
		{
			this.imageHeight = PlayerApp.getScreenHeight();
			this.imageWidth = this.imageHeight / this.bitmap.getHeight() * this.bitmap.getWidth();
		}

		// Centers the image vertically on the screen.
		this.setTop((PlayerApp.getScreenHeight() - this.imageHeight) / 2);
		this.offsetX = (PlayerApp.getScreenWidth() - this.imageWidth) / 2;
		// Children start below the image, and the block's height adds the image height to the
		// value layoutChildren returns.
		this.setHeight(
				super.layoutChildren(offset + this.imageHeight, direction, false) + this.imageHeight);
	}

	@Override
	protected final void collectItems()
	{
		// The entry's content is the only item, laid out as text under the image.
		super.addItem(this.image.content);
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
}
