package com.pagerender.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the PDF renderer's page type, which can't be had (the renderer is a stand-in, see
 * com.docview.pdf.PageRenderer): a page of its size in points that renders to a bitmap. The app
 * holds the renderer's pages under this one type.
 */
public interface PageBitmapSource {
	float getPageWidth();

	float getPageHeight();

	Bitmap renderBitmap(int width, int height, boolean thumbnail);
}
