/*
 * Each task is set up with init, which creates both static LRU caches on first use, and is then
 * executed. loadPage runs in the background under a lock on the book, takes the page from a cache
 * or loads it and caches it, and onPostExecute delivers the result. A task with a progress
 * listener then schedules a forward prefetch of the next page two seconds later, and that
 * prefetch's callback may start a backward load of the previous page.
 */
package com.taldedor.pageloader;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.LruCache;

import com.taldedor.book.format.BookFile;
import com.taldedor.book.format.NameValuePair;
import com.taldedor.book.format.PageIndex;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.widget.PageLayout;
import com.pagerender.api.PageBitmapSource;

/**
 * Loads one page off the UI thread. Books whose "view-type" is application/pdf yield a rendered
 * PdfPage, and all others yield a PageIndex with its PageLayout. Results go to the LoadCallback
 * on the UI thread.
 */
public final class PageLoadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Both caches are keyed by page index and shared by every task; clearCaches drops them so that
	 * the next init rebuilds both.
	 */
	private static LruCache viewCache;
	static LruCache renderCache;

	private OutOfMemoryError memoryError;
	private PageBitmapSource renderedPage;
	private PageIndex pageContent;
	private PageLayout pageView;

    /** Load target **/
    int pageIndex;
	BookFile book;

	/** Listeners **/
	private LoadCallback listener;
	private LoadingListener progressListener;

	public static void clearCaches() {
		viewCache = null;
		renderCache = null;
	}

	private Void loadPage() {
		// The lock stops prefetch tasks and the foreground task from using the book at once, since
		// BookFile keeps its open file in one field per read.
		synchronized (book) {
			try {
				// Only the first view-type property counts; without one, the page is read as text.
				boolean fixed = false;
				for (final Object item : book.getMetadata().properties) {
					final NameValuePair p = (NameValuePair) item;
					if (p.name.compareTo("view-type") == 0) {
						fixed = "application/pdf".equals(p.value);
						break;
					}
				}
				if (fixed) {
					/** reflow off **/
					renderedPage = (PageBitmapSource) renderCache.get(pageIndex);
					if (renderedPage == null) {
						renderedPage = book.getRenderedPage(pageIndex);
						if (renderedPage != null) {
							renderCache.put(pageIndex, renderedPage);
						}
					}
					pageContent = null;
					pageView = null;
				} else {
					/** reflow on **/
					pageView = (PageLayout) viewCache.get(pageIndex);
					if (pageView == null) {
						// A null page leaves pageView null, so nothing is cached and the callback
						// receives neither result.
						pageContent = book.readPage(pageIndex);
						if (pageContent != null) {
							pageView = new PageLayout(pageContent, book.getMetadata()
									.getViewType());
							viewCache.put(pageIndex, pageView);
						}
					} else {
						pageContent = pageView.getChapter();
					}
					renderedPage = null;
				}
			} catch (final Exception e) {
				PlayerApp.onSafeIoError();
			} catch (final OutOfMemoryError e) {
				PlayerApp.onSafeIoError();
				memoryError = e;
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public final void init(final BookFile book, final int page,
			final LoadingListener progressListener, final LoadCallback listener) {

		// Caches are created only while renderCache is null, with 5 entries from Honeycomb on and
		// 2 before.
		synchronized (PlayerApp.getAppContext()) {
			this.book = book;
			pageIndex = page;
			this.progressListener = progressListener;
			this.listener = listener;

			if (renderCache == null) {

				viewCache = new LruCache(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 5
						: 2);
				renderCache = new LruCache(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 5
						: 2);

			}
		}
	}

	@Override
	protected final Void doInBackground(final Void... params) {
		return loadPage();
	}

	@Override
	protected final void onPostExecute(final Void result) {
		synchronized (PlayerApp.getAppContext()) {
			if (listener != null) {
				if (pageContent != null && pageView != null) {
					listener.onPageLoaded(pageContent, pageView);
				} else if (renderedPage != null) {
					listener.onPageRendered(renderedPage);
				} else if (memoryError != null) {

				} else {

				}
			}

			if (progressListener != null) {
					PageLoadTask task;
				progressListener.hideProgress();

				final Handler h = new Handler();
				// No prefetch after the last page. Example: with 10 pages, finishing index 8
				// schedules index 9, and finishing index 9 schedules nothing.
				if (pageIndex < book.getPageCount() - 1) {
					final BackwardPrefetch bnext = new BackwardPrefetch(this);
					task = new PageLoadTask();
					// The prefetch task has no progress listener, so it schedules nothing when it
					// finishes; its PrefetchCallback may start the backward load instead.
					task.init(book, pageIndex + 1, null,
							new PrefetchCallback(this, bnext));
					h.postDelayed(new DelayedExecute(this, task),
							2000);
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		synchronized (PlayerApp.getAppContext()) {
			super.onPreExecute();
			if (progressListener != null) {
				progressListener.showProgress();
			}
		}
	}
}
