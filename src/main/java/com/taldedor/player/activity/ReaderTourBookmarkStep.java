/*
 * Innermost link of the reader tour chain, holding ReadActivity directly. It restarts the
 * countdown, points the guide overlay at the bookmark button and passes on a ReaderTourSearchStep
 * built around itself.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourBookmarkStep implements Runnable {
    final ReadActivity outer;

    ReaderTourBookmarkStep(ReadActivity readActivity) {
        this.outer = readActivity;
    }

    @Override
    public final void run() {
        this.outer.resetHideCountdown();
        this.outer.guideOverlay.showHintWithAction(this.outer.bookmarkButton, this.outer.getString(R.string.player_hlp_bookmark), new ReaderTourSearchStep(this));
    }
}
