/*
 * Receives the result of a page load on the UI thread: either a parsed page with its layout or a
 * rendered page.
 */
package com.taldedor.pageloader;

import com.taldedor.book.format.PageIndex;
import com.taldedor.player.widget.PageLayout;
import com.pagerender.api.PageBitmapSource;

public interface LoadCallback {
	void onPageLoaded(PageIndex manager, PageLayout adapter);

	void onPageRendered(PageBitmapSource page);
}
