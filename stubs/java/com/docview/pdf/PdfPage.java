package com.docview.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pagerender.api.PageBitmapSource;

/**
 * Stand-in for the PDF renderer's page (the renderer can't be had): it knows its size, and
 * renders as a blank white bitmap of the size asked for.
 */
public final class PdfPage implements PageBitmapSource {
	private final float width;
	private final float height;

	PdfPage(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public float getPageWidth() {
		return width;
	}

	@Override
	public float getPageHeight() {
		return height;
	}

	@Override
	public Bitmap renderBitmap(int width, int height, boolean thumbnail) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}
}
