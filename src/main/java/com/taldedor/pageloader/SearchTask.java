/*
 * Searches on a background thread for the first page that matches a searched item and time, then
 * opens it from the UI thread through publishProgress. Pages are scanned in order from 0, and the
 * scan stops at the first match. A page that fails to read is skipped. If nothing matches and
 * audio is idle, AudioManager.savePosition seeks again to the current position.
 */
package com.taldedor.pageloader;

import android.os.AsyncTask;

import com.taldedor.reader.ProgressCallback;
import com.taldedor.book.format.BookFile;
import com.taldedor.book.format.PageIndex;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.widget.PageLayout;

final class SearchTask extends AsyncTask implements ProgressCallback {
    final AudioManager owner;


    SearchTask(AudioManager audio) {
        owner = audio;
    }

    private Void searchPages(Long... params) {
        Long searchedItem = params[0];
        Long currentTime = params[1];
        boolean found = false;
        // A null parameter skips both the search and the reset.
        if (searchedItem != null && currentTime != null) {
            PlaybackController playbackController = PlaybackController.getInstance();
            BookFile book = playbackController.book;

            for (int i = 0; i < book.getPageCount(); i++) {
                try {
                    PageIndex page = book.readPage(i);
                    // -1 means no match on this page.
                    int index = page.findPageIndex(searchedItem, currentTime);
                    if (index != -1) {
                        found = true;
                        PageLayout pageLayout = new PageLayout(page,
                                book.getMetadata().getViewType());
                        pageLayout.selectPage(index);
                        // Page, sentence index and time travel as strings and are parsed back in
                        // onProgressUpdate.
                        this.onUpdate(i, index, searchedItem);
                        break;
                    }
                } catch (Exception ex) {

                    ex.getMessage();
                    ex.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }
            if (!found) {
                onReset();
            }
        }
        return null;
    }

    @Override
    public final void onReset() {
        if (!AudioManager.getInstance().isPlaying()) {
            AudioManager.getInstance().savePosition();
        }
    }

    @Override
    public final void onUpdate(int page, int position, long time) {
        this.publishProgress(new String[]{
                String.valueOf(page),
                String.valueOf(position),
                String.valueOf(time)});
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return searchPages((Long[]) params);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        String[] stringValues = (String[])values;
        super.onProgressUpdate(stringValues);
        // With the flag raised, openPage does not pause the playing audio.
        if (!AudioManager.getInstance().isSeeking()) {
            AudioManager.getInstance().setSeeking(true);
        }
        PlaybackController playbackController = PlaybackController.getInstance();
        int pageIndex = Integer.parseInt(stringValues[0]);
        int index = Integer.parseInt(stringValues[1]);
        long time = Long.parseLong(stringValues[2]);
        // The search time becomes the saved position, which showSentence uses for audio-type books
        // when audio is idle.
        playbackController.openPageAt(pageIndex, index, 0, time);

    }

}
