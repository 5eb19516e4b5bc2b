/*
 * Handles the outcome of the BookLoadTask started by PlaybackController.openBook. On failure it
 * shows the invalid activation key message and finishes the screen. On success it stores the book,
 * loads its audio when orientation is 0 and no stream exists yet, and then opens the requested
 * page with the saved selection, highlight and position.
 */
package com.taldedor.pageloader;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class BookLoadCallback implements BookLoadListener {
    final PlaybackController controller;
    final int pageIndex;
    final int selectedIndex;
    final int highlightIndex;
    final double position;

    BookLoadCallback(PlaybackController playerController, int index,
                     int windowBegin, int action, double time) {
        controller = playerController;
        pageIndex = index;
        selectedIndex = windowBegin;
        highlightIndex = action;
        position = time;
    }

    @Override
    public final void onLoadFailed() {
        PlayerApp.showToast(PlayerApp
                .getAppContext()
                .getString(R.string.player_err_invalid_activation_key));
        controller.controls.finish();

    }

    @Override
    public final void onBookLoaded(BookFile book) {
        controller.book = book;
        // The isLoaded check matters because loadBookAudio replaces any stream that is already
        // open.
        if (controller.book.getOrientation() == 0
                && !AudioManager.getInstance().isLoaded()) {
            AudioManager.getInstance().loadBookAudio(controller.book);
        }

        controller.openPageAt(pageIndex, selectedIndex, highlightIndex,
                position);
    }
}
