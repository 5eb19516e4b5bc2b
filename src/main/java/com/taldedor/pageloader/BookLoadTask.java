/*
 * Opens a BookFile from a path and activation key on a background thread and reports to a
 * BookLoadListener on the UI thread. configure must be called before execute. The book and any
 * error are kept in fields between doInBackground and onPostExecute.
 */
package com.taldedor.pageloader;

import android.os.AsyncTask;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

import java.io.IOException;

public final class BookLoadTask extends AsyncTask {
    private String path;
    private byte[] data;
    private BookLoadListener listener;
    private BookFile book;
    private Exception error;

    public final void configure(String uri, byte[] activationKey,
                                BookLoadListener callback) {
        path = uri;
        data = activationKey;
        listener = callback;
    }

    /**
     * IOException, RuntimeException and OutOfMemoryError are stored in error instead of thrown, so
     * onPostExecute still reaches the listener; only the IOException case shows the invalid format
     * message here.
     */
    private Void loadBook() {
        try {
            book = new BookFile(path, data);
        } catch (IOException e) {
            PlayerApp.showToast(PlayerApp
                    .getAppContext()
                    .getString(R.string.player_err_invalid_file_format));
            error = e;
        } catch (RuntimeException runtimeException) {
            error = runtimeException;
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.getMessage();
            outOfMemoryError.fillInStackTrace();
            PlayerApp.onSafeError();
            // Wrapped because error holds an Exception, and an Error is not one.
            error = new RuntimeException(outOfMemoryError);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadBook();
    }

    protected final void onPostExecute(Object result) {
        if (error == null) {
            listener.onBookLoaded(book);
        } else {
            error.getMessage();
            listener.onLoadFailed();
        }
    }
}
