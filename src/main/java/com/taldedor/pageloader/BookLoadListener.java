/*
 * Results of a BookLoadTask, delivered from onPostExecute on the UI thread.
 */
package com.taldedor.pageloader;

import com.taldedor.book.format.BookFile;

public interface BookLoadListener {
    void onLoadFailed();

    void onBookLoaded(BookFile book);
}
