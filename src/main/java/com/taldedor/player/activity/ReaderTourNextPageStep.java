/*
 * Reader tour step that labels the next-page button with the next-page string and queues
 * ReaderTourPreviousPageStep; eight outer hops lead to ReadActivity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourNextPageStep implements Runnable {
    final ReaderTourNavigationBackStep outer;

    ReaderTourNextPageStep(ReaderTourNavigationBackStep readerTourNavigationBackStep) {
        this.outer = readerTourNavigationBackStep;
    }

    @Override
    public final void run() {
        // If a step is inserted or removed earlier in the chain, this hop count changes and must
        // be updated to match.
        this.outer.outer.outer.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.outer.outer.outer.outer.outer.nextPageButton, this.outer.outer.outer.outer.outer.outer.outer.outer.getString(R.string.player_lbl_next_page), new ReaderTourPreviousPageStep(this));
    }
}
