/*
 * Reader tour step for the guide button. Three outer hops (search step, bookmark step, activity)
 * reach ReadActivity; after the countdown restarts it shows the review hint and passes on a
 * ReaderTourDetailsStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourGuideStep implements Runnable {
    final ReaderTourSearchStep outer;

    ReaderTourGuideStep(ReaderTourSearchStep readerTourSearchStep) {
        this.outer = readerTourSearchStep;
    }

    @Override
    public final void run() {
        this.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.guideButton, this.outer.outer.outer.getString(R.string.player_hlp_guide_review), new ReaderTourDetailsStep(this));
    }
}
