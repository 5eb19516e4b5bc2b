/*
 * Next-to-last reader tour step: nine outer hops reach ReadActivity, and the overlay points at the
 * previous-page button. The ReaderTourFinishStep built from this step is the one that runs next.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourPreviousPageStep implements Runnable {
    final ReaderTourNextPageStep outer;

    ReaderTourPreviousPageStep(ReaderTourNextPageStep readerTourNextPageStep) {
        this.outer = readerTourNextPageStep;
    }

    @Override
    public final void run() {
        this.outer.outer.outer.outer.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.outer.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.outer.outer.outer.outer.outer.outer.prevPageButton, this.outer.outer.outer.outer.outer.outer.outer.outer.outer.getString(R.string.player_lbl_previous_page), new ReaderTourFinishStep(this));
    }
}
