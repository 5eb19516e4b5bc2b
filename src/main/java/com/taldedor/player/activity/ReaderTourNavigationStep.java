/*
 * Reader tour step for the page seek bar, using the page-navigation hint;
 * ReaderTourNavigationBackStep follows it.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourNavigationStep implements Runnable {
    final ReaderTourSettingsStep outer;

    ReaderTourNavigationStep(ReaderTourSettingsStep readerTourSettingsStep) {
        this.outer = readerTourSettingsStep;
    }

    @Override
    public final void run() {
        // Six hops: settings, details, guide, search, the bookmark step, then ReadActivity.
        this.outer.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.outer.outer.outer.pageSeekBar, this.outer.outer.outer.outer.outer.outer.getString(R.string.product_hlp_page_navigation), new ReaderTourNavigationBackStep(this));
    }
}
