/*
 * Reader tour step two outer hops from ReadActivity. It restarts the countdown, shows the
 * in-product search hint on the search button and queues a ReaderTourGuideStep built around
 * itself.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourSearchStep implements Runnable {
    final ReaderTourBookmarkStep outer;

    ReaderTourSearchStep(ReaderTourBookmarkStep readerTourBookmarkStep) {
        this.outer = readerTourBookmarkStep;
    }

    @Override
    public final void run() {
        this.outer.outer.resetHideCountdown();
        this.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.searchButton, this.outer.outer.getString(R.string.player_hlp_search_in_product), new ReaderTourGuideStep(this));
    }
}
