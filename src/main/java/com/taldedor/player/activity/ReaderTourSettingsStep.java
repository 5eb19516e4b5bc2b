package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Settings step; five outer hops reach ReadActivity. The hide countdown restarts before every
 * hint.
 */
final class ReaderTourSettingsStep implements Runnable {
    final ReaderTourDetailsStep outer;

    ReaderTourSettingsStep(ReaderTourDetailsStep readerTourDetailsStep) {
        this.outer = readerTourDetailsStep;
    }

    @Override
    public final void run() {
        this.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.outer.outer.outer.configButton, this.outer.outer.outer.outer.outer.getString(R.string.player_hlp_settings), new ReaderTourNavigationStep(this));
    }
}
