/*
 * Reader tour step that points the overlay at the undo button with the back-navigation hint and
 * hands over a ReaderTourNextPageStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourNavigationBackStep implements Runnable {
    final ReaderTourNavigationStep outer;

    ReaderTourNavigationBackStep(ReaderTourNavigationStep readerTourNavigationStep) {
        this.outer = readerTourNavigationStep;
    }

    @Override
    public final void run() {
        // Seven hops, in order: navigation, settings, details, guide, search, the bookmark step,
        // then the activity itself.
        this.outer.outer.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.outer.outer.outer.outer.undoButton, this.outer.outer.outer.outer.outer.outer.outer.getString(R.string.product_hlp_page_navigation_back), new ReaderTourNextPageStep(this));
    }
}
