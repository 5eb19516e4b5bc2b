/*
 * Searches the current book off the UI thread and feeds each batch of results into SearchActivity.
 * doInBackground hands the query in params[0] and this task as listener to the book's search.
 * onItemsChanged republishes each list, so onProgressUpdate can append it to the activity on the
 * UI thread.
 */
package com.taldedor.player.activity;

import android.os.AsyncTask;

import com.taldedor.reader.ItemsListener;
import com.taldedor.pageloader.PlaybackController;

import java.util.List;

final class SearchTask extends AsyncTask implements ItemsListener {
    /**
     * Set from outside to stop the search; the next batch then cancels the task instead of being
     * shown.
     */
    boolean cancelled = false;
    private SearchActivity searchActivity;

    public SearchTask(SearchActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public final void onItemsChanged(List list) {
        if (this.cancelled) {
            cancel(true);
        } else {
            publishProgress(new List[]{list});
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        PlaybackController.getInstance().book.search((String) params[0], this);
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        this.searchActivity.addResults(((List[]) values)[0]);
    }
}
