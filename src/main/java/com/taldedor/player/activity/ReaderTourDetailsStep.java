/*
 * Reader tour hint for the info button with the product-details text. Four outer hops (guide,
 * search, bookmark step, activity) reach ReadActivity, and the ReaderTourSettingsStep built here
 * keeps the chain going.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourDetailsStep implements Runnable {
    final ReaderTourGuideStep outer;

    ReaderTourDetailsStep(ReaderTourGuideStep readerTourGuideStep) {
        this.outer = readerTourGuideStep;
    }

    @Override
    public final void run() {
        this.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.outer.infoButton, this.outer.outer.outer.outer.getString(R.string.player_hlp_product_details), new ReaderTourSettingsStep(this));
    }
}
